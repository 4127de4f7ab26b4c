package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.KhzlMgr;

import java.util.HashMap;
import java.util.List;

/**
 * 客户信令管理service
 */
public interface IKhzlMgrService extends IServiceBus {

    /**
     * 功  能：得到客户指令的指令类型
     *@param params
     *@return String
     */
    String getOrdNum(HashMap<String, Object> params);

    /**
     * 功  能：客户指令确认
     *@param khzls
     *@return String
     */
    String confirmKhzl(List<KhzlMgr> khzls);

    /**
     * 功  能：客户指令撤销
     *@param khzls
     *@return String
     */
    @Deprecated
    String recallKhzl(List<KhzlMgr> khzls);

    /**
     * 功  能：客户指令止损
     *@param list
     *@return String
     */
    @Deprecated
    String stopKhzl(List<KhzlMgr> list);

    /**
     * 功  能：客户指令复核通过
     *@param khzls
     *@return String
     */
    @Deprecated
    String reviewKhzlOK(List<KhzlMgr> khzls);

    /**
     * 功  能：客户指令复核退回
     *@param khzls
     *@return String
     */
    @Deprecated
    String reviewKhzlFail(List<KhzlMgr> khzls);

    /**
     * 功  能：客户指令发送
     *@param khzl
     *@return String
     */
    @Deprecated
    String sendKhzl(KhzlMgr khzl);

    /**
     * 功  能：客户指令复核通过
     *
     *@param khzls
     *@return String
     */
    String confirmOK(List<KhzlMgr> khzls);

    /**
     * 功  能：客户指令确认无效
     *
     *@param khzls
     *@return String
     */
    String confirmInvaildOK(List<KhzlMgr> khzls);

    /**
     * 功  能：客户指令无效复核退回
     *
     *@param khzls
     *@return String
     */
    String invaildConfirmFail(List<KhzlMgr> khzls);

    /**
     * 功  能：客户指令复核退回
     *
     *@param khzls
     *@return String
     */
    String confirmFail(List<KhzlMgr> khzls);

    /**
     * 功  能：客户指令置为无效
     *
     *@param khzls
     *@return String
     */
    String invaildHkzl(List<KhzlMgr> khzls);

    /**
     * 功  能：客户指令生成word
     *
     *@param khzls
     *@return String
     */
    List<String> generateWord(List<KhzlMgr> khzls);

    /**
     * @param list
     * @return
     */
    @Deprecated
    String invaildkhzl(List<KhzlMgr> list);

    /**
     * 功 能：指令公共执行动作
     *
     *@param ids
     * @param task_type
     *@return int
     */
    int commonAfterDoTask(List<String> ids, int task_type);

    /**
     * Step run after an instruction is committed, for the given ids and task type; returns an int
     * count or status.
     */
    int afterCommit(List<String> ids, int task_type);

    /**
     * Step run after review, with the same arguments as afterCommit.
     */
    int afterReview(List<String> ids, int task_type);

    /**
     * Step run after check, with the same arguments as afterCommit.
     */
    int afterCheck(List<String> ids, int task_type);

    /**
     *@param c_sub_id
     *@return java.lang.String
     */
    String getSubIdCnt(String c_sub_id);
    
    /**
     * Updates the send order number for the given ids.
     */
    String updateSendOrdNum(String ids,String num);
    
    
    /**
     *@param ids
     *@return java.lang.String
     */
    String getFlowStateById(String ids);
}
