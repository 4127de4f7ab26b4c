/*
 * Serves a page for trying out workflow processes. Starting a web process, listing enabled
 * processes and completing a web task each call WorkflowProcessTestService and return its result.
 * Other operate codes render a template, with the request parameters copied into the model. The
 * service is created once under lock in getService and read directly in doCustomMethod.
 */
package com.brabelor.uco.workflow.web.servlet;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.IBaseService;
import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.workflow.web.service.WorkflowProcessTestService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WorkflowProcessTestServlet extends BaseServlet {

	private static final long serialVersionUID = -6605469298803716039L;
	
	/**
	 * Volatile so that the double-checked creation publishes a fully built service.
	 */
	private volatile WorkflowProcessTestService workflowProcessTestService;

    private Object lock = new Object ();
    
    public static final String BUNDLE_PATH = "/fast/workflow";// 请填写资源包路径

    /* 请填写当前SERVLET处理的功能编码 */
    public static final String FUNC_CODE = "workflowProcessTest";
    
    private final Logger logger = LogManager.getLogger (JobsManageServlet.class);

    @Override
	public IBaseService getService () {
    	if(this.workflowProcessTestService==null){
			synchronized(lock){
				if(this.workflowProcessTestService==null){
					this.workflowProcessTestService = new WorkflowProcessTestService(null);
				}
			}
		}
		return this.workflowProcessTestService;
	}
	
	
	@Override
	public String getBundlePath () {
		return BUNDLE_PATH;
	}


	@Override
	public String getFuncCode () {
		return FUNC_CODE;
	}

	@Override
	protected ResultDto doCustomMethod (HttpServletRequest request,
			HttpServletResponse response, Parameter parameter) {
		ResultDto result = new ResultDto ();
		try
		{
			String oper = parameter.getOperate ();
			if ("startWebProcess".equalsIgnoreCase (oper))
			{
				result = workflowProcessTestService.startWebProcess (parameter);
			}
			else if ("queryEnabledProcess"
					.equalsIgnoreCase (oper))
			{
				result = workflowProcessTestService.queryEnabledProcess (parameter);
			}
			else if ("completeWebTask".equalsIgnoreCase (oper))
			{
				result = workflowProcessTestService.completeWebTask (parameter);
			}
			else
			{
				// All request parameters are copied into the result first, so the template can
				// read them alongside what initModelMap adds.
				result.putAll (parameter);
				result = initModelMap (request, result);
				outTemplate (request, response, workflowProcessTestService, result,
						getTemplateName (oper));
				return null;
			}
		}
		catch (IOException e)
		{
			// Only outTemplate can raise this here. The result built so far is then returned.
			logger.error ("",e);
		}
		return result;
	}
}
