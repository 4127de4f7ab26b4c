/*
 * Declares send-state and order-sequence operations on relation records keyed by an id string.
 * Each method declares a checked Exception, so callers must catch or rethrow it.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

/**
 * 专用资金划拨附件管理交易通道指令表的接口
 */
public interface IMgrRelaService extends IServiceBus {
    /**
     * 根据内部指令代码修改发送状态
     * @param c_ord_id
     * @param state
     * @return
     * @throws Exception
     */
    String updateSendStateByRelaId(String c_ord_id, String state) throws Exception;

    String getStateById(String id) throws Exception;

    /**
     * Stores an order sequence number together with a state for the given instruction id.
     */
    String saveOrdSeq(String c_ord_id, String ordSeq, String state) throws Exception;

    /**
     * Returns fax send statuses for the given instruction id and state.
     */
    List<String> getFaxSendStatus(String c_ord_id, String state) throws Exception;
}
