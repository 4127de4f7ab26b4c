/*
 * Calls a remote web service identified by a configured service id. Each call loads that id's
 * settings through a DefaultWebServiceInfoLoader, invokes the named method through the inherited
 * factory, and returns its string reply. Other methods assemble a wsdl address or read the
 * namespace or timeout from loader objects.
 */
package com.brabelor.uco.transfer.unifypay.webservice.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.protocol.webService.AbstractWebService;
import com.brabelor.framework.protocol.webService.IWebServiceInfoLoader;
import com.brabelor.framework.protocol.webService.impl.DefaultWebServiceInfoLoader;

public class WebServiceUtil extends AbstractWebService
{
    private static final Logger logger = LogManager.getLogger(WebServiceUtil.class);
    /**
     * 服务的ID，在寻址的时候使用
     */
    private String webServiceId;

    /**
     * <p>
     * 构造函数
     * </p>
     * 
     */
    public WebServiceUtil(String webServiceId)
    {
        this.webServiceId = webServiceId;
    }


    /**
     * <p>
     * 将从IWebServiceInfoLoader获取的服务信息拼装生成远程服务的wsdl地址。
     * </p>
     * 
     * @param info
     *            包含服务信息的对象 <br>
     */
    public String getURLInfo(IWebServiceInfoLoader info)
    {
        StringBuffer urlBuf = new StringBuffer("http://");
        // 将ip、端口拼装成一个请求地址
        urlBuf.append(info.getIp()).append(":");
        urlBuf.append(info.getPort()).append("/");
        urlBuf.append(info.getServer()).append("?wsdl");
        logger.debug("调用远程服务url：" + urlBuf.toString());
        return urlBuf.toString();
    }

    /**
     * <p>
     * 获取命名空间来请求服务提供者
     * </p>
     * 
     */
    public String getTargetNamespace(IWebServiceInfoLoader info)
    {
        return info.getTargetNamespace();
    }

    /**
     * <p>
     * 获取服务配置的超时时间
     * </p>
     * 
     */
    public String getDate()
    {
        // A new loader is built and reloaded from webServiceId on every call, so nothing is cached
        // between calls.
        DefaultWebServiceInfoLoader webService = new DefaultWebServiceInfoLoader();
        webService.load(webServiceId);
        return webService.getTimeout();
    }

    /**
     * <p>
     * 选择远程服务并发出请求
     * </p>
     * 
     * @param args
     *            调用远程服务所需的参数 <br>
     */
    public String getResponse(Object args[], String methodName)
    {
        String resultStr = "";
        DefaultWebServiceInfoLoader webService = new DefaultWebServiceInfoLoader();
        try
        {
            // Loading happens inside the try, so a failed lookup is wrapped in the same
            // ServiceException as a failed call.
            webService.load(webServiceId);
            String url = webService.getServer();
            logger.debug("调用服务url：" + url);
            logger.debug("调用服务method：" + methodName);
            // args must be non-null and hold at least one element. Otherwise this logging line
            // throws, and the caller gets a ServiceException.
            logger.debug("调用服务args[0]" + args[0]);
            logger.debug("调用服务timeout：" + webService.getTimeout());
            // Unlike getURLInfo, this passes the loader's server value unchanged as the address,
            // together with the loaded timeout and a fixed "false" argument.
            resultStr = factory.invoke(url, args, methodName, webService.getTimeout(), "false");
            logger.debug("调用服务返回数据：" + resultStr);
            return resultStr;
        }
        catch(Exception ex)
        {
            logger.log(ex.getMessage());
            throw new ServiceException("调用webservice服务[" + webServiceId + "]异常！", ex);
        }
    }
}
