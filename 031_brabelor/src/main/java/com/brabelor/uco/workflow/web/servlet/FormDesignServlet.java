/*
 * Routes form-design requests by operate code. Data operations call FormDesignServices and return
 * its ResultDto, while template operations render a page through outTemplate and return null.
 * getService creates the service lazily, using double-checked locking on lock. doCustomMethod
 * reads the same field directly, so getService must have run before it.
 */
package com.brabelor.uco.workflow.web.servlet;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.workflow.web.service.FormDesignServices;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormDesignServlet extends BaseServlet {

	private static final long serialVersionUID = 8958461734602418202L;

	public static final String BUNDLE_PATH = "/fast/workflow";// 请填写资源包路径
	
	public static final String FUNC_CODE = "formDesign"; // 请填写当前SERVLET处理的功能编码
	
	/**
	 * Volatile so that a service built inside the synchronized block is seen fully constructed by
	 * threads that read it without the lock.
	 */
	private volatile FormDesignServices formDesignServices;
	
	private Object lock = new Object ();
	private final Logger logger = LogManager.getLogger (FormDesignServlet.class);

	@Override
	public BaseService getService () {
		// The first null check skips locking once the service exists. The second check, inside the
		// lock, stops two racing threads from each building one.
		if (formDesignServices == null) {
			synchronized (lock) {
				if (formDesignServices == null) formDesignServices = new FormDesignServices (null);
			}
		}
		return formDesignServices;
	}
	
	@Override
	protected ResultDto doCustomMethod (HttpServletRequest request,
			HttpServletResponse response, Parameter parameter) {
		ResultDto result = new ResultDto ();
		try
		{
			String oper = parameter.getOperate ();
			if ("queryAllForms".equalsIgnoreCase (oper))
			{
				String filter = (String) parameter.get ("filter");
				// An absent filter becomes an empty string, so the service always receives a
				// non-null filter value.
				if (filter == null) filter = "";
				parameter.put ("filter", filter);
				result = formDesignServices.queryAllForms(parameter);
			}
			else if ("_addNewForm".equalsIgnoreCase (oper))
			{
				try
				{
					result = initModelMap (request, result);
					outTemplate (request, response, formDesignServices, result,
							getTemplateName (oper));
				}
				catch (IOException e)
				{
					logger.error ("输出模版页面的内容失败", e);
				}
				// Returning null signals that the page was written directly. An IOException here
				// is logged and null is still returned.
				return null;
			}
			else if ("saveNewForm".equalsIgnoreCase (oper))
			{
				result = formDesignServices.saveNewForm(parameter);
			}
			else if ("deleteForm".equalsIgnoreCase (oper))
			{
				result = formDesignServices.deleteForm(parameter);
			}
			else if ("modifyForm".equalsIgnoreCase (oper))
			{
				// 修改表单暂不处理,直接返回空结果
			}
			else if ("_showFormDetail".equalsIgnoreCase (oper))
			{
				result = initModelMap (request, result);
				
				// The html entry is added after initModelMap, so it lands in the map that
				// initModelMap returned.
				result.put ("html", formDesignServices.queryFormHTMLByID (parameter));
				
				outTemplate (request, response, formDesignServices, result,
						getTemplateName (oper));
				return null;
			}
			else
			{
				// Any unrecognised operate code is treated as a template name.
				result = initModelMap (request, result);
				outTemplate (request, response, formDesignServices, result,
						getTemplateName (oper));
				return null;
			}
			
		}
		catch (IOException e)
		{
			// Reached from outTemplate in _showFormDetail or the default branch. The method then
			// returns whatever result held at that point.
			logger.error ("web流程执行自定义方法出错",e);
		}
		return result;
	}

	public  String getBundlePath() {
		return BUNDLE_PATH;
	}
	
	@Override
	public String getFuncCode() {
		return FUNC_CODE;
	}
}
