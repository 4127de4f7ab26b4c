/*
 * HTTP entry point for the form task service under function code "formwf". Custom requests are
 * routed by their "operate" parameter to completeTask or getHisContent, and the standard query is
 * handled by the base servlet through the service that getService returns.
 */
package com.brabelor.uco.workflow.form.servlet;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.IBaseService;
import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.fast.webplus.support.util.WebUtil;
import com.brabelor.uco.workflow.form.service.FormTaskService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormTaskServlet extends BaseServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public IBaseService getService() {
		// A new service instance is created on every call.
		return new FormTaskService();
	}

	@Override
	public String getBundlePath() {
		return "";
	}

	@Override
	public String getFuncCode() {
		return "formwf";
	}

    @Override
    protected ResultDto doCustomMethod(final HttpServletRequest request,
        final HttpServletResponse response, final Parameter parameter) {
        final String method = WebUtil.getString(request, "operate");
        ResultDto result = new ResultDto();
        // Matching ignores case; a missing or unknown operate value returns the empty ResultDto
        // created above. The cast holds because getService always creates a FormTaskService.
        if ("completeTask".equalsIgnoreCase(method)) {
            result = ((FormTaskService) getService()).completeTask(parameter);
        }else if ("getHisContent".equalsIgnoreCase(method)) {
            result = ((FormTaskService) getService()).getHisContent(parameter);
        }
        return result;
    }
}
