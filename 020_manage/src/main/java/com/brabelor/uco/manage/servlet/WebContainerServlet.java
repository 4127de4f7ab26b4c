/*
 * Serves HTTP calls that pick an operation by the FUN parameter: marking an application or the
 * platform as started or stopped, returning service maps as JSON, and querying reminders. GET is
 * routed to POST, so both methods accept the same parameters. Each branch reads its inputs, works
 * through the YssContextFactory or YssServiceFactory singletons, writes "true" or a JSON body and
 * closes the writer. Exceptions outside the stop branch are printed and rethrown as
 * ServletException.
 */
package com.brabelor.uco.manage.servlet;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.co.AppStartInfo;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.platform.support.comm.pojo.Remind;
import com.brabelor.platform.support.comm.pojo.RemindPolicy;
import com.brabelor.platform.support.workspace.panel.IRemindPanelListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web容器的Servlet
 */
public class WebContainerServlet  extends HttpServlet {

	private static final long serialVersionUID = 4490054693453226801L;

	public void destroy() {
	
	}
	
	@Override
	public void init(ServletConfig config) throws ServletException {
	}
	
	/**
	 * GET is handled exactly like POST, so FUN and the other parameters may come from the query
	 * string as well as a form body.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)throws ServletException, IOException {
		doPost(req,resp);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The request encoding must be set before any getParameter call, or the parameters are
		// decoded with the container default instead of UTF-8.
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html; UTF-8");
        PrintWriter pw = null;
        try{
	        pw = response.getWriter();
	        // Branches match FUN ignoring case. If FUN is absent, fun is null and the
	        // equalsIgnoreCase call throws, which the outer catch turns into a ServletException.
	        String fun = request.getParameter("FUN");
	        String data = request.getParameter("DATA");
	        if(fun.equalsIgnoreCase("test")){
	        	pw.write("true");
	        	pw.close();
	        	return ;
	        }else if(fun.equalsIgnoreCase("start")){
	        	// DATA holds an AppStartInfo in JSON. Only its app code is used, to find that
	        	// application's context and mark its local application as started.
	        	AppStartInfo appStartInfo = JsonUtil.toBean(data, AppStartInfo.class);
	        	Context context = YssContextFactory.getInstance().getAppContext(appStartInfo.getAppCode());
	        	IApplication app = context.getLocalAppInfo();
	        	app.setState(ApplicationState.started);
	        	pw.write("true");
	        	pw.close();
	        	return ;
	        } else if(fun.equalsIgnoreCase("startPlatformListener")){
	        	// The platform wrapper is registered with the context factory first and only then
	        	// marked started.
	        	Application appInfo = JsonUtil.toBean(data, com.brabelor.framework.api.common.co.Application.class);
	        	ApplicationWrapper wrapper = new ApplicationWrapper(appInfo);
	        	YssContextFactory.getInstance().setPlatformInfo(wrapper);
	        	wrapper.setState(ApplicationState.started);
	        	pw.write("true");
	        	pw.close();
	        	return ;
	        } else if(fun.equalsIgnoreCase("stop")){
	        	// Unlike the other branches, stop catches its own errors and writes the exception
	        	// message as the response body in place of "true", so the caller sees text rather
	        	// than a servlet error.
	        	try{
		        	AppStartInfo appStartInfo = JsonUtil.toBean(data, AppStartInfo.class);
		        	Context context = YssContextFactory.getInstance().getAppContext(appStartInfo.getAppCode());
		        	IApplication app = context.getLocalAppInfo();
		        	app.setState(ApplicationState.stoped);
		        	pw.write("true");
	        	}catch(Exception ex){
	        		pw.write(ex.getMessage());
	        	}
	        	pw.close();
	        	return ;
	        } else if(fun.equalsIgnoreCase("loadfun")){
	        	// loadfun answers with an empty body.
	        	String json = "";
	        	pw.write(json);
	        	pw.close();
	        	return ;
	        } else if(fun.equalsIgnoreCase("loadservice")){
	        	// All service maps known to the context factory are returned as one JSON object,
	        	// keyed by string.
	        	Map<String,ServiceMap> map = YssContextFactory.getInstance().getServiceMaps();
	        	String json = JsonUtil.toString(map);
	        	pw.write(json);
	        	pw.close();
	        	return ;
	        }else if(fun.equalsIgnoreCase("remindType")){
	        	// If no IRemindPanelListener service is available, the empty map is serialized
	        	// instead.
	        	Map<String,String> map = new HashMap<String,String>();
	        	IRemindPanelListener listener =YssServiceFactory.getInstance().createService(IRemindPanelListener.class);
	        	if(listener != null)
	        		map = listener.getRemindType();
	        	String json = JsonUtil.toString(map);
	        	pw.write(json);
	        	pw.close();
	        } else if(fun.equalsIgnoreCase("remindByType")){
	        	Map<String,String> map = new HashMap<String,String>();
	        	// TYPE is passed to the listener as given, including null when absent.
	        	String type = request.getParameter("TYPE");
	        	IRemindPanelListener listener =YssServiceFactory.getInstance().createService(IRemindPanelListener.class);
	        	if(listener != null)
	        		map = listener.getRemindByType(type);
	        	String json = JsonUtil.toString(map);
	        	pw.write(json);
	        	pw.close();
	        } else if(fun.equalsIgnoreCase("remindInfo")){
	        	List<Remind> remindList =new ArrayList<Remind>();
	        	String policyJson = request.getParameter("POLICY");
	        	String portJson = request.getParameter("PORT");
	        	String type = request.getParameter("TYPE");
	        	List<RemindPolicy> plocyList = new ArrayList<RemindPolicy>();
	        	// POLICY (a JSON list of RemindPolicy) and PORT (a JSON map of strings) are
	        	// optional. When either is null or empty, an empty list or map is used.
	        	if(policyJson!= null && !"".equals(policyJson)){
	        		plocyList = JsonUtil.toList(policyJson, RemindPolicy.class);
	        	}
	        	Map<String,String> portMap = new HashMap<String,String>();
	        	if(portJson!= null && !"".equals(portJson)){
	        		portMap = JsonUtil.toMap(portJson, String.class);
	        	}
	        	IRemindPanelListener listener =YssServiceFactory.getInstance().createService(IRemindPanelListener.class);
	        	if(listener != null)
	        		remindList = listener.getReminds(plocyList, portMap, type);
	        	String json = JsonUtil.toString(remindList);
	        	pw.write(json);
	        	pw.close();
	        } else if(fun.equalsIgnoreCase("dbupdateprocess")){
	        	// DBUPDATESTATE is handed to the context factory, and this branch writes nothing
	        	// to the response.
	        	String state = request.getParameter("DBUPDATESTATE");
	        	YssContextFactory.getInstance().setPlatformDbUpState(state);
	        }
        }catch(Exception ex){
        	// The stack trace is printed before wrapping, so the failure is logged even if the
        	// container reports the ServletException differently.
        	ex.printStackTrace();
        	throw new ServletException(ex);
        }
	}
}
