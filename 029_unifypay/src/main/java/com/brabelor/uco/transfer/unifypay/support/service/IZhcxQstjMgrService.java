package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contract for clearing statistics account data.
 */
public interface IZhcxQstjMgrService extends IServiceBus{
    /**
     * 根据id查询银行账户信息
     * @param strIds
     * @return
     */
    Map<String, String> queryByIds(String strIds);
    /**
     * 插入账户信息列表
     * @param recordsList
     * @return
     */
    String insertPojos(List recordsList);
    /**
     * 发送到上证通
     * @param params
     * @return
     */
    String sendSzt(HashMap<String, Object> params);
   /**
     * 删除历史数据
     * @param date
     * @param filter
     * @return
     */
    String deleteHistoryData(String date, String filter);
    /**
     * 份额确认发送文件
     * @param portCode 组合代码
     * @return
     */
    String getTGHNHCode(String portCode);
}
