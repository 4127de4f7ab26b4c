// Stand-in for the maker's class com.brabelor.fast.webplus.support.servlet.BaseServlet: web-plus page servlet; reads the operation, runs list or the subclass's custom method, writes the answer as JSON or through a FreeMarker template of the bundle.
package com.brabelor.fast.webplus.support.servlet;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.IBaseService;
import com.brabelor.framework.api.util.JsonUtil;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** Request parameter naming the operation; without it the last segment of the path is used. */
	public static final String OPERATE = "operate";

	private transient Configuration templates;

	public abstract IBaseService getService();

	public abstract String getBundlePath();

	public abstract String getFuncCode();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		Parameter parameter = new Parameter();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			parameter.put(name, request.getParameter(name));
		}
		String operate = request.getParameter(OPERATE);
		if (operate == null && request.getPathInfo() != null) {
			String path = request.getPathInfo();
			operate = path.substring(path.lastIndexOf('/') + 1);
		}
		if (operate == null || operate.isEmpty()) {
			operate = "list";
		}
		parameter.setOperate(operate);
		ResultDto result;
		// the page's service is made before any operation runs (servlets keep it in a field)
		IBaseService service = getService();
		if ("list".equalsIgnoreCase(operate)) {
			result = list(request, response, service, parameter);
		} else {
			try {
				result = doCustomMethod(request, response, parameter);
			} catch (RuntimeException e) {
				// an operation that throws (a refused upload) answers its failure and message, as the platform's servlets do
				result = new ResultDto();
				result.setSuccess(false);
				result.setMessage(e.getMessage());
				result.setDetailMesssage(e);
			}
		}
		if (result != null && !response.isCommitted()) {
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().write(JsonUtil.toString(result));
		}
	}

	public ResultDto list(HttpServletRequest request, HttpServletResponse response, IBaseService service, Parameter parameter)
			throws IOException {
		return null;
	}

	protected ResultDto doCustomMethod(HttpServletRequest request, HttpServletResponse response, Parameter parameter) {
		return null;
	}

	/** Name of a page template: the function code followed by the operation, e.g. deploy_index. */
	protected String getTemplateName(String operate) {
		return getFuncCode() + operate;
	}

	/** Renders templates/<name>.ftl from the servlet's own bundle with the result as its model. */
	protected void outTemplate(HttpServletRequest request, HttpServletResponse response, IBaseService service, ResultDto result,
			String templateName) throws IOException {
		try {
			Template template = getTemplates().getTemplate(templateName + ".ftl");
			response.setContentType("text/html;charset=UTF-8");
			template.process(result, response.getWriter());
		} catch (freemarker.template.TemplateNotFoundException e) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "template " + templateName + " not found");
		} catch (freemarker.template.TemplateException e) {
			throw new IOException(e);
		}
	}

	private synchronized Configuration getTemplates() {
		if (templates == null) {
			templates = new Configuration(Configuration.VERSION_2_3_32);
			templates.setTemplateLoader(new ClassTemplateLoader(getClass(), "/templates"));
			templates.setDefaultEncoding("UTF-8");
		}
		return templates;
	}

	/** The model of a page template: the request parameters, the bundle path and the function code. */
	protected ResultDto initModelMap(HttpServletRequest request, ResultDto result) {
		ResultDto model = result == null ? new ResultDto() : result;
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			if (!model.containsKey(name)) {
				model.put(name, request.getParameter(name));
			}
		}
		model.put("contextPath", request.getContextPath());
		model.put("bundlePath", getBundlePath());
		model.put("funcCode", getFuncCode());
		return model;
	}
}
