package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.List;
import java.util.Map;

/**
 * 系统权限管理Service
 */
public interface IRightsMgrService extends IServiceBus {

    /**
     *@param rootId, rootId
     * @param pojos  查询结果
     *@return QueryRes
     */
    public QueryRes createTree(String rootId, String pojos);
    /**
     * 功  能：获取所有组合信息的集合，用于权限设置的组合信息
     *@return Map<String, String>
     */
    public Map<String, String> getPortMap();
    /**
     * 功  能：获取所有信息的集合，用于权限设置的信息   角色信息
     *@return Map<String, String>
     */
    public Map<String, String> getPostMap();
   
    /**
        *@param ids
        *@return java.lang.String
    */
    public String setEnable(String ids);
    /**
     *@return java.lang.String
     */
    public String getRightsState();
    /**
     * 
     * @功能:获得法人信息的权限 
     *[c_post, keyZlb]
     *
     * @return java.util.List<java.lang.String>
     */
    public List<String> getProducts(String c_post,String keyZlb);
}
