/*
 * Groups four month-to-date promotion figures as strings: user count, deposits, commission and
 * withdrawals. They sit behind plain getters and setters, and toString lists all four; nothing
 * here computes or checks them, and each is null until its setter runs.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

public class MonthDataResultData {
    /**
     * The same four figures exist per day in MemberIndexResultData and as running totals in
     * TotalDataResultData; nothing here links the three, so keeping them consistent is the
     * producer's job.
     */
    private String userMonthPromotionNo;//本月推广用户数
    private String userMonthPromotionDepositAmount;//本月推广用户充值金额
    private String userMonthPromotionCommissionAmount;//本月推广用户佣金
    private String userMonthPromotionWithdrawAmount;//本月推广用户提现金额

    public String getUserMonthPromotionNo() {
        return userMonthPromotionNo;
    }

    public void setUserMonthPromotionNo(String userMonthPromotionNo) {
        this.userMonthPromotionNo = userMonthPromotionNo;
    }

    public String getUserMonthPromotionDepositAmount() {
        return userMonthPromotionDepositAmount;
    }

    public void setUserMonthPromotionDepositAmount(
            String userMonthPromotionDepositAmount) {
        this.userMonthPromotionDepositAmount = userMonthPromotionDepositAmount;
    }

    public String getUserMonthPromotionCommissionAmount() {
        return userMonthPromotionCommissionAmount;
    }

    public void setUserMonthPromotionCommissionAmount(
            String userMonthPromotionCommissionAmount) {
        this.userMonthPromotionCommissionAmount = userMonthPromotionCommissionAmount;
    }

    public String getUserMonthPromotionWithdrawAmount() {
        return userMonthPromotionWithdrawAmount;
    }

    public void setUserMonthPromotionWithdrawAmount(
            String userMonthPromotionWithdrawAmount) {
        this.userMonthPromotionWithdrawAmount = userMonthPromotionWithdrawAmount;
    }

    /**
     * Unset figures print as the word null, so the output stays readable when only some figures
     * were filled.
     */
    @Override
    public String toString() {
        return "MonthDataResultData [userMonthPromotionNo="
                + userMonthPromotionNo + ", userMonthPromotionDepositAmount="
                + userMonthPromotionDepositAmount
                + ", userMonthPromotionCommissionAmount="
                + userMonthPromotionCommissionAmount
                + ", userMonthPromotionWithdrawAmount="
                + userMonthPromotionWithdrawAmount + "]";
    }

}
