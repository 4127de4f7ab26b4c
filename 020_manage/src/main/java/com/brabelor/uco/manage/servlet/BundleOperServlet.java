/*
 * Runs start, stop or uninstall on the bundles named in the bundleName parameter, split on ||, and
 * always answers with a one-element JSON list of MessageInfo. An empty type and message mean
 * success; on any exception type is fail and the message names the operation and the error.
 */
package com.brabelor.uco.manage.servlet;

import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.manage.bean.MessageInfo;
import com.brabelor.uco.manage.service.IBundleOperService;
import com.brabelor.uco.manage.service.impl.BundleOperService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BundleOperServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		doPost(request, response);
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException{
			
			response.setContentType("application/json");
			request.setCharacterEncoding("UTF-8");
			response.setCharacterEncoding("UTF-8");
			String methodName=request.getParameter("methodName");
			String bundleName=request.getParameter("bundleName");
			// The regex splits on a literal ||, e.g. a||b gives a and b.
			String[] bundleNames=bundleName.split("\\|\\|");
			String type="";
			String message="";
			String oper="";
			try {
				IBundleOperService bundleOperService=new BundleOperService();

				// An unknown or missing methodName runs nothing and is reported as success.
				if("start".equals(methodName)){
					oper="启用";
					bundleOperService.startBundle(bundleNames);
				}else if("stop".equals(methodName)){
					oper="停止";
					bundleOperService.stopBundle(bundleNames);
				}else if("uninstall".equals(methodName)){
					oper="卸载";
					// Only uninstall reads appCode, which selects the plugin folder and the
					// application's uninstall hook.
					String appCode=request.getParameter("appCode");
					bundleOperService.uninstallBundle(bundleNames,appCode);
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
				type="fail";
				message=oper+" Bundle失败 "+ex.getMessage();
			}

			MessageInfo info=new MessageInfo();
			info.setType(type);
			info.setMessage(message);
			List<MessageInfo> list=new ArrayList<MessageInfo>();
			list.add(info);
			String json=JsonUtil.toString(list);	
			PrintWriter pw=response.getWriter();
			pw.print(json);
			pw.flush();
		
	}
	
	

}
