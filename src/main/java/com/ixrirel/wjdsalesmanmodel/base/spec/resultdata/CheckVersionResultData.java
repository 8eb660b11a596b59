/*
 * Plain holder for a version-check reply: an update address and an update description, each with a
 * getter and setter and no checks on the values.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.resultdata;

/**
 * 版本检查
 *
 */
public class CheckVersionResultData {
    private String updateUrl;//更新地址，无更新时为空
    private String updateDesc;//更新说明

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

}
