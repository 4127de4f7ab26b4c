package com.brabelor.uco.transfer.unifypay.support.service;

/**
 * 前端向后台发送通知时使用的接口
 */
public interface IBsMgrService {
    /**
     * 前端接收指令
     * @param dataInfo: CBusinessData 类型JSON字符串
     * @return
     */
    public String receiveOrder(String dataInfo) throws Exception;
}
