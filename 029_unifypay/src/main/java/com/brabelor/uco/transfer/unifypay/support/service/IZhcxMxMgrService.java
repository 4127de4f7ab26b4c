package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

/**
 * Contract for account transaction detail: insert, send and delete history.
 */
public interface IZhcxMxMgrService extends IServiceBus{
    /**
     * 插入账户交易明细列表
     * @param recordsList
     * @return
     */
    String insert(List recordsList);
    /**
     * 插入账户交易明细列表
     * @param recordsList 请求交易明细列表
     * @param bankCode 网银流水号
     * @return
     */
    // No implementation of this method stands in the tree.
    default String insert(List recordsList, String bankCode) {
    	throw new UnsupportedOperationException("insert");
    }
    /**
     * 获取主办户子路径
     * @param params
     * @return
     */
    List<String> getZlFile(HashMap<String, Object> params);
    /**
     * 发送到上证通
     * @param params
     * @return
     */
    String sendSzt(HashMap<String, Object> params);
    /**
     * 删除历史数据
     * @param startDate
     * @param endDate
     * @param portCode
     * @param bankCode
     * @return
     */
    // No implementation of this method stands in the tree.
    default String deleteHistoryData(String startDate, String endDate, String portCode, String bankCode) {
    	throw new UnsupportedOperationException("deleteHistoryData");
    }
    /**
     * 发送到上证通
     * @param params
     * @return
     */
    // No implementation of this method stands in the tree.
    default String sendSzt2(HashMap<String, Object> params) {
    	throw new UnsupportedOperationException("sendSzt2");
    }
}
