/*
 * Declares the fax-status service contract on top of IServiceBus: getting the next sequence value,
 * getting the map from status code to text, and querying fax status records by a map of
 * conditions.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IFaxStatService extends IServiceBus {

    /**
    *      获取数据序列Seq值的方法抽象
    * @return
    */
    public String getSequNexval();
    /**
    * 获取状态Map
    * @return
    */
   public Map<String, String> getStatMap() ;
    /**
    * 传真状态数据根据条件查询服务方法抽象
    * @param paraMap
    * @return
    */
   public List<BasePojo> getFaxStatByCondition(HashMap<String, Object> paraMap);
   
}
