/*
 * Holds one member's account details as plain strings, filled through setters, read through
 * getters and dumped on one line by toString. Money amounts and times are stored as
 * already-formatted text, so nothing here parses, validates or computes them, and every field
 * stays null until its setter runs.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

public class MemberDetailResultData {
    private String memberName;//会员名
    private String memberMobileNo;//手机
    private String memberRealName;//真实姓名
    /**
     * Each field is independent: no setter touches another field and no total is derived, so the
     * total-asset text is not checked against the balance and frozen amounts.
     */
    private String memberTotalAsset;//总资产
    /**
     * Amounts are strings, so comparing or summing them needs parsing first; string order is not
     * numeric order ("9" sorts after "10").
     */
    private String memberBalanceAmount;//可用余额
    private String memberFrozenAmount;//冻结余额
    private String memberInvestAmount;//总投资额
    private String memberWithdrawAmount;//总提现额
    private String memberProfitAmount;//总收益额
    /**
     * Both times are kept as text in whatever format the producer chose; nothing here converts
     * them to a date type.
     */
    private String memberRegistTime;//注册时间
    private String memberLastLoginTime;//上次登陆时间

    public String getMemberName() {
        return memberName;
    }

    public String getMemberMobileNo() {
        return memberMobileNo;
    }

    public void setMemberMobileNo(String memberMobileNo) {
        this.memberMobileNo = memberMobileNo;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberRealName() {
        return memberRealName;
    }

    public void setMemberRealName(String memberRealName) {
        this.memberRealName = memberRealName;
    }

    public String getMemberTotalAsset() {
        return memberTotalAsset;
    }

    public void setMemberTotalAsset(String memberTotalAsset) {
        this.memberTotalAsset = memberTotalAsset;
    }

    public String getMemberBalanceAmount() {
        return memberBalanceAmount;
    }

    public void setMemberBalanceAmount(String memberBalanceAmount) {
        this.memberBalanceAmount = memberBalanceAmount;
    }

    public String getMemberFrozenAmount() {
        return memberFrozenAmount;
    }

    public void setMemberFrozenAmount(String memberFrozenAmount) {
        this.memberFrozenAmount = memberFrozenAmount;
    }

    public String getMemberInvestAmount() {
        return memberInvestAmount;
    }

    public void setMemberInvestAmount(String memberInvestAmount) {
        this.memberInvestAmount = memberInvestAmount;
    }

    public String getMemberWithdrawAmount() {
        return memberWithdrawAmount;
    }

    public void setMemberWithdrawAmount(String memberWithdrawAmount) {
        this.memberWithdrawAmount = memberWithdrawAmount;
    }

    public String getMemberProfitAmount() {
        return memberProfitAmount;
    }

    public void setMemberProfitAmount(String memberProfitAmount) {
        this.memberProfitAmount = memberProfitAmount;
    }

    public String getMemberRegistTime() {
        return memberRegistTime;
    }

    public void setMemberRegistTime(String memberRegistTime) {
        this.memberRegistTime = memberRegistTime;
    }

    public String getMemberLastLoginTime() {
        return memberLastLoginTime;
    }

    public void setMemberLastLoginTime(String memberLastLoginTime) {
        this.memberLastLoginTime = memberLastLoginTime;
    }

    /**
     * The output covers every field except memberMobileNo, so the phone number never appears in
     * text built by this method; unset fields print as the word null.
     */
    @Override
    public String toString() {
        return "MemberDetailResultData [memberName=" + memberName
                + ", memberRealName=" + memberRealName + ", memberTotalAsset="
                + memberTotalAsset + ", memberBalanceAmount="
                + memberBalanceAmount + ", memberFrozenAmount="
                + memberFrozenAmount + ", memberInvestAmount="
                + memberInvestAmount + ", memberWithdrawAmount="
                + memberWithdrawAmount + ", memberProfitAmount="
                + memberProfitAmount + ", memberRegistTime=" + memberRegistTime
                + ", memberLastLoginTime=" + memberLastLoginTime + "]";
    }

}
