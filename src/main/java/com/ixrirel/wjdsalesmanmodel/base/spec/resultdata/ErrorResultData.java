/*
 * Plain holder for an error reply: one reason string with a getter and setter.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

/**
 * 错误信息
 *
 */
public class ErrorResultData {
    private String reason;//错误原因

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
