package com.brabelor.uco.dataintegration.support.api.imp.tabdata.service;

import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.api.imp.tabdata.pojo.ImpTabQuery;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 描述：导数前端调用接口
 */
@GenericPojo(pojo = ImpTabQuery.class)
@RestfulSupported
public interface IImpDataQueryService extends IServiceBus {

	/**
	 * 导数运行LOG
	 * 
	 * @param params
	 */
	public List<String> getRunLog(HashMap<String, Object> params);
}
