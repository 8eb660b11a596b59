package com.ixrirel.wjdsalesmanmodel.engine.transceiver;

import com.ixrirel.wjdsalesmanmodel.base.spec.communication.IServiceData;

/**
 * 
 * 网络通信结果回调接口
 * 
 */
public interface TransactionReslut {
    /**
     * 请求成功回调
     */
    public IServiceData netSuccess(String method, IServiceData results);

    /**
     * 请求失败回调
     */
    public void netFail(String results);
}
