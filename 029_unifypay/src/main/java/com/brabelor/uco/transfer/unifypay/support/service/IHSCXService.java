package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

/**
 * Contract for position query data: inserting records per exchange and sending them.
 */
public interface IHSCXService extends IServiceBus{
	 /**
     * 插入上证通持仓数据
     * @param recordsList
     * @param exchangeId
     * @return
     */
    String insert(List recordsList, String exchangeId);

    /**
     * 发送上证通持仓指令的方法
     * @param dataMap
     * @return
     */
    String sendSzt(HashMap<String,Object> dataMap);
    
    /**
     * 查询C_Value为”123“的
     * 
     * @return 存在即返回”1",否则返回”0“
     */
    String getTGHCode();
}
