package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IService;

/**
 * Contract for showing the result of an interface call; it extends IService, not IServiceBus.
 */
public interface IRetInfoProcessService extends IService {

    /**
     *显示接口返回信息
     * @param msgType， 消息类型
     * @param retCode, 结果类型， 1表示成功S,0表示异常
     * @param retMessage  返回信息
     * @return String 处理结果
     * @throws Exception
     */
    public String  showRetInfo(String msgType, String retCode, String retMessage)
            throws Exception;
}
