package com.brabelor.uco.transfer.unifypay.para.rightsmgr.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.List;
import java.util.Map;

/**
 * Service contract for rights configuration; both the tree and the product lookup take a user code
 * and a post code together.
 */
public interface IRightsMgrService extends IServiceBus {
    /**
     * 生成权限树
     * @param c_USER_CODE 用户代码
     * @param c_POST_CODE 岗位代码
     * @return QueryRes 树结构
     */
    public QueryRes createTree(String c_USER_CODE, String c_POST_CODE);

    /**
     * 获取组合映射
     * @return Map<String, String>
     */
    public Map<String, String> getPortMap();

    /**
     * 获取岗位映射
     * @return Map<String, String>
     */
    public Map<String, String> getPostMap();
    
    /**
     * 开启或关闭权限配置
     * @param c_DV_ENABLE 是否开启
     * @return String
     */
    public String setEnable(String c_DV_ENABLE);

    /**
     * 获取权限是否开启标识
     * @return String
     */
    public String getRightsState();
    
    /**
     * 获取具有权限的产品代码
     * @param c_USER_CODE 用户代码
     * @param c_POST_CODE 岗位代码
     * @return List<String> 产品列表
     */
    public List<String> getProducts(String c_USER_CODE, String c_POST_CODE);
}
