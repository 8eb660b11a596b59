/*
 * Plain holder for a login reply: just the salesman ID string, with getter and setter.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

/**
 * 登陆
 *
 */
public class LoginResultData {
    private String userId;//业务员ID

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
