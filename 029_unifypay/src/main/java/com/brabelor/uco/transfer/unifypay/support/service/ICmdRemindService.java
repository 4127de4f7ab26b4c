/*
 * Declares a service-bus contract with a single call that returns the pending and to-be-reminded
 * instruction data as strings.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

public interface ICmdRemindService extends IServiceBus {
    /**
     * 获取待办、待提醒指令数据
     * @return
     */
    public List<String> getRemindInfos();
}
