/*
 * Serves management calls sent as a raw request body and returns a compressed JSON string. The
 * body is either form style FUN=...&DATA=json, whose DATA is parsed into a TransStructure, or the
 * format ClientDataTransferServerData decodes; either way doMethod runs it through ManageService
 * when a ServiceMap is registered for its class name. Form-style and server calls get the result
 * serialized as is, while client calls get it reshaped into a TransDataObj. Login info from the
 * logininfo header is put on the thread context before the call and removed in finally; any
 * failure becomes a TransferErrorMessage with the A401 header set.
 */
package com.brabelor.uco.manage.servlet;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.InterceptorRes;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.exception.pojo.TransferErrorMessage;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.manage.IManageService;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.servlet.pojo.TransDataObj;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.util.ClientDataTransferServerData;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.manage.service.impl.ManageService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApplicationManageServlet extends HttpServlet {

	private static final long serialVersionUID = -6253280983035757258L;

	/**
	 * Separator characters for request parameters; toString gives the bare character, which
	 * getParaMap passes to String.split as a regex, where & and = match literally.
	 */
	private static enum RequestParameterSlashChara{
		Begin("?"),
		MidInParamters("&"),
		equal("=");

		private String value;
		private RequestParameterSlashChara(String value){
			this.value=value;
		}

		@Override
		public String toString() {
			return value.toString();
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Object returnObject=null;
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; UTF-8");
		// Must run before doMethod so the service sees this request's login info; it is cleared in
		// finally whatever the outcome.
		createThreadContext(request);

		String result="";

		PrintWriter pw = response.getWriter();

		String clientStr=SysUtil.getBytesStringFromClient(request);
		ClientDataTransferServerData transfer=new ClientDataTransferServerData();
		try{
			TransStructure transStruct=null;
			// The test is on the whole body, so both markers only need to appear somewhere in it
			// to take the form-style path.
			if(clientStr.contains("FUN=") && clientStr.contains("DATA=")){
				HashMap<String, String> paraStrMap=getParaMap(clientStr);
				String data=paraStrMap.get("DATA"); 
				transStruct=(TransStructure)JsonUtil.toBean(data, TransStructure.class);
				result=JsonUtil.toString(doMethod(transStruct));
			}else{
				transStruct=transfer.getTransStructureObj(clientStr);
				// Server-side callers get plain JSON of the result; client callers get the
				// TransDataObj wrapping built by getReturnValueStr.
				if("true".equalsIgnoreCase(transStruct.getIsFromServer()))
					result=JsonUtil.toString(doMethod(transStruct));
				else{
					returnObject = doMethod(transStruct);
					result=getReturnValueStr(returnObject, transStruct);//添加处理返回类为QueryRes时的转换
				}
			}

		}catch(Exception ex){
			// Errors still produce a normal response body; the A401 header is what marks it as an
			// error.
			response.setHeader("A401","error");
			Exception ex1=YssException.getUnReflectException(ex);//处理反射调用返回exception的那一层exception
			TransferErrorMessage transErrorMess=new TransferErrorMessage();

			// A YssRuntimeException carries its own message chain and stack traces and is not
			// logged here; any other exception is wrapped as a single message and logged.
			if(ex1 instanceof YssRuntimeException){
				StackTraceElement[] stackTraces=((YssRuntimeException)ex1).getStackTraces();
				List<String> messList=((YssRuntimeException)ex1).getMessages();
				transErrorMess.setStacks(stackTraces);
				transErrorMess.setMessagesLink(messList);
			}else{
				List<String> list=new ArrayList<String>();
				list.add(ex1.getMessage());
				transErrorMess.setMessagesLink(list);
				transErrorMess.setStacks(ex1.getStackTrace());
				Logger logger=LogManager.getLogger(this.getClass());
				logger.log(ex1.getMessage());
			}
			result=JsonUtil.toString(transErrorMess);
		}finally{
			YssContextFactory.getInstance().removeThreadObject();
		}
		result=StringUtil.compress(result, "UTF-8");
		pw.write(result);
		pw.flush();

	}
	private Object doMethod(TransStructure transStruct) throws Exception{
		Object result="";
		String interfaceName=transStruct.getClassName();
		ServiceMap serviceMap=YssContextFactory.getInstance().getServiceMap(interfaceName);

		// With no ServiceMap for the class name the call is not run and the string "false" is
		// returned instead.
		if(serviceMap!=null){
			IManageService mangeService=new ManageService();
			result=mangeService.doMethod(transStruct);
		}else{
			result="false";
		}

		return result;
	}


	private void createThreadContext(HttpServletRequest request){
		String json=request.getHeader("logininfo");
		// Without the header, or if it parses to null, no thread context is set and the call runs
		// without login info.
		if(json !=null){
			LoggingInfo logInfo=(LoggingInfo)JsonUtil.toBean(json,LoggingInfo.class);
			YssContextFactory factory=YssContextFactory.getInstance();
			if(logInfo != null){
				factory.setLocalLogInfo(logInfo);
				factory.setRequest(request);
			}
		}
	}


	private HashMap<String,String> getParaMap(String clientStr){
		HashMap<String, String> paraMap=new HashMap<String,String>();
		String[] paraKeyValueStrings=null;
		String[] paraContent=null;
		// Example: FUN=query&DATA={"a":"b=c"} maps FUN to query and DATA to the whole JSON text,
		// since DATA pairs are not split on =.
		paraKeyValueStrings=clientStr.split(RequestParameterSlashChara.MidInParamters.toString());
		for(String paraKeyValuePair:paraKeyValueStrings){
			// replace removes every DATA= in the pair, not only the leading one.
			if(paraKeyValuePair.contains("DATA=")){
				String s=paraKeyValuePair.replace("DATA=", "");//可能包含xml的分割符"=",不能再切了
				paraMap.put("DATA", s);
			}else{
				// Any other pair must contain =, or paraContent[1] throws
				// ArrayIndexOutOfBoundsException, which doPost reports as an error; text after a
				// second = is dropped and a repeated key keeps its last value.
				paraContent=paraKeyValuePair.split(RequestParameterSlashChara.equal.toString());
				paraMap.put(paraContent[0], paraContent[1]);
			}
		}
		return paraMap;
	}
	/**
	 * 目前三种类型：单独返回值、QueryRes、InterceptorRes
	 * @param returnObject
	 * @param transStruct
	 * @return
	 */
	private String getReturnValueStr(Object returnObject,TransStructure transStruct) {
		String retStr = "";
		QueryRes resObj = new QueryRes();
		TransDataObj transObj = new TransDataObj();
		//adjust returnobject to queryRes type
		if(returnObject == null)
			return retStr;
		// Class equality, not instanceof, so subclasses of QueryRes or InterceptorRes take the
		// plain-value branch.
		if(QueryRes.class.equals(returnObject.getClass()))
			resObj = (QueryRes)returnObject;
		else if(InterceptorRes.class.equals(returnObject.getClass()))
			resObj.setRetValue(getIncErrInfo((InterceptorRes)returnObject));
		else{
			resObj.setRetValue(returnObject);
			// Plain values also get the menu id of the service registered under the call's class
			// name.
			resObj.setMenuId(YssContextFactory.getInstance().getServiceMap(transStruct.getClassName()).getServiceInfo().getMenuId());
		}

		setQueryResToTransDataObj(resObj, transObj);
		retStr = JsonUtil.toString(transObj);
		return retStr;
	}
	/**
	 * 从错误层获取错误信息，在设定retvalue info信息
	 * @param incRes
	 * @return
	 */
	private String getIncErrInfo(InterceptorRes incRes) {
		StringBuffer buf = new StringBuffer();
		String retStr = "";
		buf.append(incRes.getExecMessage()); 
		retStr = buf.toString();
		// The exec message goes in as the second argument with an empty first one, and the
		// generated string becomes the retValue.
		retStr=ReturnInfoGenerator.getDataCheckFaultStr("", retStr);
		StringUtil.clearStringBuffer(buf);
		return retStr;
	}
	/**
	 * 将QueryRes中非空的属性转换为字符串后设置到TransDataObj
	 * @param res
	 * @param transObj
	 * @return
	 */
	private TransDataObj setQueryResToTransDataObj(QueryRes res, TransDataObj transObj){
		String dataListStr = "";
		String headKeyListStr = "";
		String pageStr = "";
		String retValueStr = "";
		String showConvertAssembleStr = "";

		// Each optional part becomes a JSON string, or stays empty when null, so the client always
		// receives strings.
		List<BasePojo> dataList = res.getDataList();
		if(dataList != null)
			dataListStr = JsonUtil.toString(dataList);
		List<HeadKey> headKeyList = res.getHeadKeyList();
		if(headKeyList != null)
			headKeyListStr = JsonUtil.toString(headKeyList);
		PageInation page = res.getPage(); 
		if(page != null)
			pageStr = JsonUtil.toString(page);
		Object retValueObj = res.getRetValue();
		// Base types are written with String.valueOf, e.g. Integer 5 becomes 5 rather than JSON;
		// any other object is serialized as JSON.
		if(retValueObj != null)
			if(SysUtil.isBaseType(retValueObj.getClass()))
				retValueStr = String.valueOf(retValueObj);
			else
				retValueStr = JsonUtil.toString(retValueObj);
		HashMap<String, HashMap<String, String>> showConvertAssemble = res.getShowConvertAssemble();
		if(showConvertAssemble != null)
			showConvertAssembleStr = JsonUtil.toString(showConvertAssemble);
		transObj.setDataList(dataListStr);
		transObj.setHeadKeyList(headKeyListStr);
		// These three are copied unchanged, null included.
		transObj.setListDataClass(res.getListDataClass());
		transObj.setMenuId(res.getMenuId());
		transObj.setOperRes(res.getOperRes());
		transObj.setPage(pageStr);
		transObj.setRetValue(retValueStr);
		transObj.setShowConvertAssemble(showConvertAssembleStr);
		return transObj;
	}
}
