/*
 * Carries the figures for a salesperson's home screen: name and rank, the gap to the next rank,
 * today's promotion count and amounts, and a member ID. All values are strings passed through
 * plain accessors; the class does no arithmetic or formatting, and toString prints every field,
 * memberId included.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

/**
 * 用户首页
 *
 */
public class MemberIndexResultData {
    private String username;//业务员姓名
    private String userRank;//业务员等级
    /**
     * The difference is stored as given; nothing here derives it from the rank or from today's
     * figures.
     */
    private String userDifference;//升级差值
    /**
     * Counts and amounts alike are strings, so a caller must parse them before summing or
     * comparing; null means the value was never set.
     */
    private String userTodayPromotionNo;//今日推广用户数
    private String userTodayPromotionDepositAmount;//今日推广用户充值金额
    private String userTodayPromotionCommissionAmount;//今日推广用户佣金
    private String userTodayPromotionWithdrawAmount;//今日推广用户提现金额
    /**
     * memberId is the only identifier in the object and is kept as text, not as a number.
     */
    private String memberId;//会员ID

    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getUserDifference() {
        return userDifference;
    }

    public void setUserDifference(String userDifference) {
        this.userDifference = userDifference;
    }

    public String getUserTodayPromotionNo() {
        return userTodayPromotionNo;
    }

    public void setUserTodayPromotionNo(String userTodayPromotionNo) {
        this.userTodayPromotionNo = userTodayPromotionNo;
    }

    public String getUserTodayPromotionDepositAmount() {
        return userTodayPromotionDepositAmount;
    }

    public void setUserTodayPromotionDepositAmount(
            String userTodayPromotionDepositAmount) {
        this.userTodayPromotionDepositAmount = userTodayPromotionDepositAmount;
    }

    public String getUserTodayPromotionCommissionAmount() {
        return userTodayPromotionCommissionAmount;
    }

    public void setUserTodayPromotionCommissionAmount(
            String userTodayPromotionCommissionAmount) {
        this.userTodayPromotionCommissionAmount = userTodayPromotionCommissionAmount;
    }

    public String getUserTodayPromotionWithdrawAmount() {
        return userTodayPromotionWithdrawAmount;
    }

    public void setUserTodayPromotionWithdrawAmount(
            String userTodayPromotionWithdrawAmount) {
        this.userTodayPromotionWithdrawAmount = userTodayPromotionWithdrawAmount;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Unset fields appear as the word null, so an empty object still prints every field name.
     */
    @Override
    public String toString() {
        return "MemberIndexResultData [username=" + username
                + ", userRank=" + userRank + ", userDifference="
                + userDifference + ", userTodayPromotionNo="
                + userTodayPromotionNo + ", userTodayPromotionDepositAmount="
                + userTodayPromotionDepositAmount
                + ", userTodayPromotionCommissionAmount="
                + userTodayPromotionCommissionAmount
                + ", userTodayPromotionWithdrawAmount="
                + userTodayPromotionWithdrawAmount + ", memberId=" + memberId
                + "]";
    }

}
