/*
 * Holds one page of MemberInfo rows for a member-list reply; getMemberList hands back the held
 * list itself, not a copy.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

import java.util.ArrayList;

/**
 * 会员列表
 *
 */
public class MemberListResultData {
    private ArrayList<MemberInfo> memberList;//本页会员

    public ArrayList<MemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(ArrayList<MemberInfo> memberList) {
        this.memberList = memberList;
    }

}
