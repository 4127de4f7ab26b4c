/*
 * Serves process-model requests through ModelServices. The json, querySelect and queryFormList
 * operations write the service's data to the response as JSON via exportJson and still return the
 * result. savemodel parses a form-encoded request body into a map and saves it. The remaining
 * query operations only return the result. Every service call goes through getService, which
 * builds the service once under lock.
 */
package com.brabelor.uco.workflow.web.servlet;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.workflow.web.service.ModelServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 流程模型相关请求处理
 *
 */
public class ModelServlet  extends BaseServlet{


	private static final long serialVersionUID = -5681629628134853752L;
	
	private volatile ModelServices modelServices;
	
	private Object lock = new Object ();
	
	public static final String BUNDLE_PATH = "/fast/workflow/model";// 请填写资源包路径

    /* 请填写当前SERVLET处理的功能编码 */
    public static final String FUNC_CODE = "model";
      
    private final Logger logger = LogManager.getLogger (ModelServlet.class);

    
	



	@Override
	protected ResultDto doCustomMethod(HttpServletRequest request,
			HttpServletResponse response, Parameter parameter) {
		ResultDto result = new ResultDto();
		String opType = parameter.getOperate();
		// Unknown operate codes match no branch and return an empty ResultDto.
		if ("json".equalsIgnoreCase(opType)) {
			String model = (String)parameter.get("modelId");
			result = ((ModelServices) this.getService()).getModelJson(model);
			exportJson(response, result);
		}else if ("savemodel".equalsIgnoreCase(opType)) {
			// Lines are appended without separators, so line breaks in the body are dropped before
			// parsing.
			StringBuffer json = new StringBuffer();
	        String line = null;
			try{
				BufferedReader   reader = request.getReader();  
				while((line = reader.readLine()) != null) {
					json.append(line);
				}
		    }catch(Exception  e)  { 
		    	logger.error("",e);
		    }
			String requestFormData = json.toString();
			Map<String, String> requestMap = new HashMap<String, String>();
			for(String req:requestFormData.split("&")){
				try {
					// Keys are kept raw and only values are URL-decoded as UTF-8; the body
					// "name=a%20b&flag" gives name="a b" and flag="". A pair like "k=x=y" keeps
					// only "x". A decoding error is logged and that pair is skipped.
					requestMap.put(req.split("=")[0], req.split("=").length>1?URLDecoder.decode(req.split("=")[1],"UTF-8"):"");
				} catch (Exception e) {
					logger.error("",e);
				}
			}
			// The model id comes from the request parameters, not from the parsed body.
			result = ((ModelServices) this.getService()).saveModel((String)parameter.get("modelId"), requestMap);
		}else if ("querySelect".equalsIgnoreCase(opType)) {
			result = ((ModelServices) this.getService()).querySelect();
			exportJson(response, result);
		}else if ("queryFormList".equalsIgnoreCase(opType)) {
			result = ((ModelServices) this.getService()).queryFormList();
			exportJson(response, result);
		}else if ("queryBindBusiness".equalsIgnoreCase(opType)) {
			result = ((ModelServices) this.getService()).queryBindBusiness();
		}else if ("queryServiceRealizeClass".equalsIgnoreCase(opType)) {
			result = ((ModelServices) this.getService()).queryServiceRealizeClass();
		}else if ("queryUserTree".equalsIgnoreCase(opType)) {
			result = ((ModelServices) this.getService()).queryUserTree();
		}else if ("queryCustomListeners".equalsIgnoreCase(opType)) {
			result = ((ModelServices) this.getService()).queryCustomListeners();
		}
		return result;
	}

	/**
	 * 注入Service...
	 * */
	@Override
	public BaseService getService() {
		if(this.modelServices==null){
			synchronized(lock){
				if(this.modelServices==null){
					// Double-checked on the volatile field, so racing requests still build only
					// one service.
					this.modelServices = new ModelServices(null);
				}
			}
		}
		return this.modelServices;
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
	 * @return string
	 */
	@Override
	public String getFuncCode() {
		return FUNC_CODE;
	}
	
	/**
	 * 输出json数据到前台
	 * @param response
	 * @param result
	 */
	private void exportJson(HttpServletResponse response,ResultDto result){
		// The encoding is set before getWriter is called, so the writer uses UTF-8.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json; charset=utf-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			// Writes the data's toString form as is. An IOException is dropped without logging,
			// and the writer is closed in finally if it was obtained.
			out.write(result.getData().toString());
		} catch (IOException e) {
			return;
		}finally {
			if(out!=null){
				out.close();
			}
		}
	}
}
