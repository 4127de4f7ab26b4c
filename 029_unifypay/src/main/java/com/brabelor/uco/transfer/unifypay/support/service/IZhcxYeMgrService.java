package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.AccTgBalance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contract for account balance data and cash differences per portfolio.
 */
public interface IZhcxYeMgrService extends IServiceBus{
    /**
     * 根据id查询银行账户信息
     * @param strIds
     * @return
     */
    Map<String, String> queryByIds(String strIds);
    /**
     * 插入账户交易明细列表
     * @param recordsList
     * @return
     */
    String insert(List recordsList);
    /**
     * 发送到上证通
     * @param params
     * @return
     */
    String sendSzt(HashMap<String, Object> params);
    /**
     * 删除历史数据
     * @param deleteDateStr
     * @param strPortCode
     * @param strBankCode
     * @return
     */
    // No implementation of this method stands in the tree.
    default String deleteHistoryData(String deleteDateStr, String strPortCode, String strBankCode) {
    	throw new UnsupportedOperationException("deleteHistoryData");
    }
    /**
     * 根据组合返回现金差异
     * @param portCode
     * @return
     */
    // No implementation of this method stands in the tree.
    default Map<String, AccTgBalance> queryByPortCode(String portCode) {
    	throw new UnsupportedOperationException("queryByPortCode");
    }
    /**
     * 同步XD持仓数据
     * @param params
     * @return
     */
    // No implementation of this method stands in the tree.
    default String sendSzt2(HashMap<String, Object> params) {
    	throw new UnsupportedOperationException("sendSzt2");
    }
}
