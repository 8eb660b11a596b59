/*
 * One member row of a list reply: the fields inherited from MemberDetailResultData plus its own
 * memberId string.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

/**
 * 会员列表中的一个会员：会员ID及其详情中列表所示的各项
 *
 */
public class MemberInfo extends MemberDetailResultData {
    private String memberId;//会员ID

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
