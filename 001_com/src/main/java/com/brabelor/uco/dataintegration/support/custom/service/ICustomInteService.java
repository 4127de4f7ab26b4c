package com.brabelor.uco.dataintegration.support.custom.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.custom.pojo.CustomInte;

import java.util.Map;

/**
 * 客户接口的通用方法，包括：<br/>
 * 1）根据接口类型获取所有对应的接口 <br/>
 * 2）根据编码获取编码Bean <br/>
 */
@RestfulSupported
public interface ICustomInteService extends IServiceBus{
    /**
     * 根据接口类型获取所有对应的接口
     * @param inteType
     */
    public Map<String, CustomInte> getCustomIntesByType(String inteType);

    /**
     * 根据编码获取编码Bean
     *
     * @param inteCode
     * @param inteClsCode
     */
    public CustomInte getCustomInteByCode(String inteCode, String inteClsCode);
}
