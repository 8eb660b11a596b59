/*
 * Holds four cumulative promotion figures as strings: user count, deposits, commission and
 * withdrawals. They are exposed through plain getters and setters, with toString listing all four;
 * no value is computed or validated, and each is null until set.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

/**
 * 累计数据
 *
 */
public class TotalDataResultData {
    /**
     * Counts and amounts are text, so checking for instance that a total is at least this month's
     * value needs parsing first; the class enforces no such relation.
     */
    private String userTotalPromotionNo;//累计推广用户数
    private String userTotalPromotionDepositAmount;//累计推广用户充值金额
    private String userTotalPromotionCommissionAmount;//累计推广用户佣金
    private String userTotalPromotionWithdrawAmount;//累计推广用户提现金额

    public String getUserTotalPromotionNo() {
        return userTotalPromotionNo;
    }

    public void setUserTotalPromotionNo(String userTotalPromotionNo) {
        this.userTotalPromotionNo = userTotalPromotionNo;
    }

    public String getUserTotalPromotionDepositAmount() {
        return userTotalPromotionDepositAmount;
    }

    public void setUserTotalPromotionDepositAmount(
            String userTotalPromotionDepositAmount) {
        this.userTotalPromotionDepositAmount = userTotalPromotionDepositAmount;
    }

    public String getUserTotalPromotionCommissionAmount() {
        return userTotalPromotionCommissionAmount;
    }

    public void setUserTotalPromotionCommissionAmount(
            String userTotalPromotionCommissionAmount) {
        this.userTotalPromotionCommissionAmount = userTotalPromotionCommissionAmount;
    }

    public String getUserTotalPromotionWithdrawAmount() {
        return userTotalPromotionWithdrawAmount;
    }

    public void setUserTotalPromotionWithdrawAmount(
            String userTotalPromotionWithdrawAmount) {
        this.userTotalPromotionWithdrawAmount = userTotalPromotionWithdrawAmount;
    }

    /**
     * Fields print in declaration order, and unset ones show as the word null.
     */
    @Override
    public String toString() {
        return "TotalDataResultData [userTotalPromotionNo="
                + userTotalPromotionNo + ", userTotalPromotionDepositAmount="
                + userTotalPromotionDepositAmount
                + ", userTotalPromotionCommissionAmount="
                + userTotalPromotionCommissionAmount
                + ", userTotalPromotionWithdrawAmount="
                + userTotalPromotionWithdrawAmount + "]";
    }

}
