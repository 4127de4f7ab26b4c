package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;

/**
 * Contract for ending review workflows and reading default reviewers.
 */
public interface IWFChkSetService extends IServiceBus {

    /**
     *
     * @param code
     * @param ordStatus 复核之后对应的指令的状态
     * @param ordId 指令的id
     * @param userId 指令复核人
     * @return
     */
    public boolean endWf(String code, String ordStatus, String ordId, String userId) throws Exception;

    /**
     * Ends workflows for several ids at once; the result maps each id to whether its workflow
     * ended.
     */
    public HashMap<String,Boolean> endWfByIds(String[] ids, String userIds) throws Exception;

    /**
     * Returns the default user for an order id and state.
     */
    public String getDefaultUser(String c_ord_id, String state) throws Exception;

    /**
     * Returns the check setting as a string.
     */
    public String getCHK();

}
