/*
 * Calls whichever web service is configured under the identifier given to the constructor. Each
 * getResponse call loads that configuration afresh and uses the configured server value itself as
 * the endpoint URL. It logs the URL, parameters, method and timeout, then invokes the method
 * through the inherited factory. Errors are rethrown as ServiceException naming the service
 * identifier.
 */
package com.brabelor.uco.transfer.unifypay.mgr.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.protocol.webService.AbstractWebService;
import com.brabelor.framework.protocol.webService.IWebServiceInfoLoader;
import com.brabelor.framework.protocol.webService.impl.DefaultWebServiceInfoLoader;

/**
 * 按服务标识调用webService的工具类
 * 
 */
public class WebServiceUtil extends AbstractWebService {
	private static final Logger logger = LogManager.getLogger(WebServiceUtil.class);
	private String webServiceId;
	
	public WebServiceUtil(String serviceId){
		this.webServiceId = serviceId;
	}
		
	/**
	 * getResponse does not call this method; it uses the configured server value directly as the
	 * URL.
	 */
	public String getURLInfo(IWebServiceInfoLoader info) {
		StringBuffer urlBuf = new StringBuffer("http://");
		urlBuf.append(info.getIp()).append(":");
		urlBuf.append(info.getPort()).append("/");
		urlBuf.append(info.getServer()).append("?wsdl");
		logger.debug("调用远程服务url："+urlBuf.toString());
		return urlBuf.toString();
	}

	public String getTargetNamespace(IWebServiceInfoLoader info) {
		return info.getTargetNamespace();
	}

	/**
	 * 获取webservice 返回数据
	 * @param params 请求参数xml格式
	 * @param method 方法名
	 * @return
	 */
	public String getResponse(String params, String method) {
		String resultStr = "";
		DefaultWebServiceInfoLoader webService = new DefaultWebServiceInfoLoader();
		try {
			// Loading inside the try means any exception from loading is also wrapped in the
			// ServiceException below.
			webService.load(webServiceId);
			String url = webService.getServer();
			logger.log("调用服务url："+url);
			logger.log("调用服务params："+params);
			logger.log("调用服务method："+method);
			logger.log("调用服务timeout："+webService.getTimeout());
			resultStr = factory.invoke(url, params, method, webService.getTimeout());
			// The response is logged only at debug level, while the request details above use the
			// normal log call.
			logger.debug((new StringBuilder("调用服务返回数据：")).append(resultStr).toString());  
			return resultStr;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new ServiceException(
					(new StringBuilder("调用webservice服务[")).append(
							webServiceId).append("]异常！").toString(),
					ex);
		}
	}
}
