/*
 * Calls a remote web service to query transfer data. sendGet builds a GBK-declared XML request
 * from a parameter map with setRequestParam, then resolves the endpoint from the "IACheck"
 * configuration through getURLInfo. It invokes the QueryTransferData method through the inherited
 * factory. Failures in building or sending are logged and rethrown as ServiceException.
 */
package com.brabelor.uco.transfer.unifypay.mgr.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.protocol.webService.AbstractWebService;
import com.brabelor.framework.protocol.webService.IWebServiceInfoLoader;
import com.brabelor.framework.protocol.webService.impl.DefaultWebServiceInfoLoader;

import java.util.Map;

public class BoseraIAWebService extends AbstractWebService{
	private static final Logger logger  = LogManager.getLogger(BoseraIAWebService.class);
	/**
	 * Loads the "boseraIA" configuration into a local loader only; sendGet loads its own "IACheck"
	 * configuration on each call.
	 */
	public BoseraIAWebService(){
		DefaultWebServiceInfoLoader webService = new DefaultWebServiceInfoLoader();
        webService.load("boseraIA");
	}
	@Override
	public String getURLInfo(IWebServiceInfoLoader info) {
		StringBuffer urlBuf = new StringBuffer("http://");
        urlBuf.append(info.getIp()).append("/");
        urlBuf.append(info.getServer());
        logger.log("调用远程服务url："+urlBuf.toString());
		return urlBuf.toString();
	}

	@Override
	public String getTargetNamespace(IWebServiceInfoLoader info) {
		return info.getTargetNamespace();
	}
	
  /**
   * 获取查询信息的接口；
   * @param paramMap
   * @return
   */
	public String sendGet(Map paramMap){
		String param = "";
		String result = "";
		try {
			DefaultWebServiceInfoLoader webService = new DefaultWebServiceInfoLoader();
			webService.load("IACheck");
	        IWebServiceInfoLoader loder = webService;
	        String url = this.getURLInfo(loder);
			param = setRequestParam(paramMap);
			// The timeout is passed as the fixed string "2000000" rather than read from the loaded
			// configuration.
			result = factory.invoke(url, param, "QueryTransferData", "2000000");
			logger.log("调用服务返回数据："+result);
			return result;
		} catch (Exception ex) {
			logger.log((new StringBuilder("发送GET请求出现异常！")).append(ex).toString());
			throw new ServiceException("发送GET请求出现异常！", ex);
		}
	}
	/**
   * 设置接口请求参数
   * */	
	public String setRequestParam(Map paramMap)
	{
		StringBuffer sb = null;
		sb = new StringBuffer();
		try {
			
			// Missing keys become empty strings, so all five elements are always written, empty
			// when absent.
			String fundId=paramMap.get("FUND_ID")==null?"":paramMap.get("FUND_ID").toString();
			String date=paramMap.get("DATE")==null?"":paramMap.get("DATE").toString();
			String busType=paramMap.get("BUSINESS_TYPE")==null?"":paramMap.get("BUSINESS_TYPE").toString();
			String clearHouse=paramMap.get("CLEARING_HOUSE")==null?"":paramMap.get("CLEARING_HOUSE").toString();
			String taTradeType=paramMap.get("TA_ACCOUNT_TYPE")==null?"":paramMap.get("TA_ACCOUNT_TYPE").toString();
			
			sb.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			sb.append("<FUND>\n");
	        sb.append("<FUND_ID>");
	        sb.append(escapeXml(fundId));
	        sb.append("</FUND_ID>\n");
	        sb.append("<DATE>");
	        // Dashes are stripped before escaping, so a date in yyyy-MM-dd form is sent as
	        // yyyyMMdd.
	        sb.append(escapeXml(date.replaceAll("-", "")));
	        sb.append("</DATE>\n");
	        sb.append("<BUSINESS_TYPE>");
	        sb.append(escapeXml(busType));
	        sb.append("</BUSINESS_TYPE>\n");
	        sb.append("<CLEARING_HOUSE>");
	        sb.append(escapeXml(clearHouse));
	        sb.append("</CLEARING_HOUSE>\n");
	        sb.append("<TA_ACCOUNT_TYPE>");
	        sb.append(escapeXml(taTradeType));
	        sb.append("</TA_ACCOUNT_TYPE>\n");
	        sb.append("</FUND>");
	        logger.log((new StringBuilder("xmlInfo:+\n")).append(sb.toString()).toString());
	        

		} catch (Exception e) {
			logger.log((new StringBuilder("设置请求参数出错")).append(e).toString());
			throw new ServiceException("设置请求参数出错", e);
		}
		return sb.toString();
	}

	/**
	 * 转义XML文本中的特殊字符
	 */
	private static String escapeXml(String value) {
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again. With this order "<" becomes "&lt;"; replacing "&" last would turn it into
		// "&amp;lt;". A null value would throw, but setRequestParam passes only non-null strings.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
