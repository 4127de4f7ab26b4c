package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * 对比主办户，法人，托管划账记录清算台账表的接口
 */
public interface IZhClearLedgerService extends IServiceBus {

    /**
     * 设置法人获未登陆的,
     *
     * @param table
     * @param filedName
     * @param userId
     * @param password
     * @param password1
     * @param state
     * @param remark
     * @return String
     */
    public String updateUser(String table, String filedName, String userId, String password, String password1,String state, String remark);
}
