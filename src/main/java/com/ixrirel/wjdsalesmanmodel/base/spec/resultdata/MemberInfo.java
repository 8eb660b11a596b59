package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

/**
 * 会员列表中的一个会员
 *
 */
public class MemberInfo {
    private String memberId;//会员ID
    private String memberName;//会员名
    private String memberRealName;//真实姓名
    private String memberTotalAsset;//总资产
    private String memberBalanceAmount;//可用余额
    private String memberFrozenAmount;//冻结资金
    private String memberInvestAmount;//待收金额
    private String memberRegistTime;//注册时间

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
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

    public String getMemberRegistTime() {
        return memberRegistTime;
    }

    public void setMemberRegistTime(String memberRegistTime) {
        this.memberRegistTime = memberRegistTime;
    }

}
