/*
 * Calls the web service configured under "fundStock". getResponse loads that configuration and
 * builds a WSDL URL with getURLInfo. It then invokes the named method with the caller's XML
 * parameters through the inherited factory, using the configured timeout. The response is logged
 * and returned; any failure is logged and rethrown as ServiceException.
 */
package com.brabelor.uco.transfer.unifypay.mgr.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.protocol.webService.AbstractWebService;
import com.brabelor.framework.protocol.webService.IWebServiceInfoLoader;
import com.brabelor.framework.protocol.webService.impl.DefaultWebServiceInfoLoader;

public class RemoteServiceFundStock extends AbstractWebService {
	private static final Logger logger = LogManager.getLogger(RemoteServiceFundStock.class);

	/**
	 * 构造函数
	 */
	public RemoteServiceFundStock() {
		// This loader is local and discarded, and getResponse reloads the configuration on every
		// call.
		DefaultWebServiceInfoLoader webService = new DefaultWebServiceInfoLoader();
		webService.load("fundStock");
	}

	public String getURLInfo(IWebServiceInfoLoader info) {
		StringBuffer urlBuf = new StringBuffer("http://");
		urlBuf.append(info.getIp()).append(":");
		urlBuf.append(info.getPort()).append("/");
		urlBuf.append(info.getServer()).append("?wsdl");
		logger.log("调用远程服务url："+urlBuf.toString());
		return urlBuf.toString();
	}

	public String getTargetNamespace(IWebServiceInfoLoader info) {
		return info.getTargetNamespace();
	}

	/**
	 * 调用3.0服务 返回数据
	 * @param params 请求参数xml格式
	 * @param method 方法名
	 * @return
	 */
public String getResponse(String params, String method) {
		String resultStr = "";
		DefaultWebServiceInfoLoader webService = new DefaultWebServiceInfoLoader();
		try {
			webService.load("fundStock");
	        IWebServiceInfoLoader loder = webService;
	        String url = this.getURLInfo(loder);
			resultStr = factory.invoke(url, params, method, loder.getTimeout());
			logger.log((new StringBuilder("调用服务返回数据：")).append(resultStr).toString());  
			return resultStr;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new ServiceException((new StringBuilder("调用3.0获取数据异常！"))
					.toString(), ex);
		}
	}

}
