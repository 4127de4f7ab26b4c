/*
 * Declares two operations: one takes a parameter map and returns a list of strings, and the other
 * resolves an account number from a related portfolio.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

public interface IZhcxYeMxMgrService extends IServiceBus{
    /**
     * 发送到上证通
     * @param params
     * @return
     */
    List<String> sendLoad(HashMap<String, Object> params);
    /**
     * 根据关联组合获取账号
     * @param relaPort
     * @return
     */
    String getAccNoByRelaPort(String relaPort);
}
