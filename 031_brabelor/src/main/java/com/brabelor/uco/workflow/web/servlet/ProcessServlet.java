/*
 * Serves process diagram data from ProcessServices. Layout and highlight operations fetch JSON for
 * a definition or an instance and write it back as JSONP, wrapped in the request's callback name.
 * processList only returns the result. The service is created once per servlet instance under lock
 * and is reached through getService.
 */
package com.brabelor.uco.workflow.web.servlet;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.workflow.web.service.ProcessServices;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProcessServlet extends BaseServlet {

	private static final long serialVersionUID = 2320520848203730142L;
	
	public static final String BUNDLE_PATH = "/fast/workflow";// 请填写资源包路径

    /* 请填写当前SERVLET处理的功能编码 */
    public static final String FUNC_CODE = "process";
      
    private volatile ProcessServices processServices;
    
    private Object lock = new Object ();

    private final Logger logger = LogManager.getLogger (JobsManageServlet.class);

    
	@Override
	protected ResultDto doCustomMethod(HttpServletRequest request,
			HttpServletResponse response, Parameter parameter) {
		ResultDto result = new ResultDto();
		String opType = parameter.getOperate();
		// This operation reads the hyphenated key process-definition, unlike the camelCase key
		// read by processList.
		if ("layout-definition".equalsIgnoreCase(opType)) {
			String processDefinition = (String)parameter.get("process-definition");
			result = ((ProcessServices) this.getService()).getLayoutJson(processDefinition);
			exportJsonp(response,result,parameter);
		}else if ("highLight".equalsIgnoreCase(opType)) {
			String processInstance = (String)parameter.get("process-instance");
			result = ((ProcessServices) this.getService()).getHighLightJson(processInstance);
			exportJsonp(response,result,parameter);
		}else if ("processList".equalsIgnoreCase(opType)) {
			String processInstance = (String)parameter.get("processInstance");
			// Nothing is written to the response here. Unknown operate codes also return an empty
			// ResultDto.
			result = ((ProcessServices) this.getService()).getProcessList(processInstance);
		}
		return result;
	}

	/**
	 * 注入Service...
	 * */
	@Override
	public BaseService getService() {
		if(this.processServices==null){
			synchronized(lock){
				if(this.processServices==null){
					// Double-checked on a volatile field, so only one service is built even when
					// requests race.
					this.processServices = new ProcessServices(null);
				}
			}
		}
		return this.processServices;
	}

	/**
	 * 取得数据的资源包的路径
	 * @return string
	 */
	@Override
	public String getBundlePath() {
		return BUNDLE_PATH;
	}
	
	/**
     * 取得数据的功能编码
     * 
     * @return string
     */
	@Override
	public String getFuncCode() {
		return FUNC_CODE;
	}
	
	/**
	 * 以jsonp形式输出json数据到前台
	 * @param response
	 * @param result
	 * @param parameter
	 */
	private void exportJsonp(HttpServletResponse response,ResultDto result, Parameter parameter){
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json; charset=utf-8");
		PrintWriter out = null;
		try {
			String callbackFunName = (String)parameter.get("callback");
			// Builds callback(data): with callback cb and data {"a":1}, the text is cb({"a":1}).
			StringBuilder stringBuilder = new StringBuilder(callbackFunName);
			stringBuilder.append("(");
			stringBuilder.append(result.getData().toString());
			stringBuilder.append(")");
			out = response.getWriter();
			//过滤响应体,防止跨站脚本攻击
			String jsonpText = stringBuilder.toString () ;
			// The whole wrapped text, including the callback name, goes through isCrossSiteScript
			// before it is written.
			jsonpText = PreventInjectionUtility.isCrossSiteScript (jsonpText);
			// println adds a line separator after the payload. The writer is closed in finally
			// even if writing fails.
			out.println(jsonpText);
		} catch (IOException e) {
			logger.error("",e);
		}finally {
			if(out!=null){
				out.close();
			}
		}
	}

}
