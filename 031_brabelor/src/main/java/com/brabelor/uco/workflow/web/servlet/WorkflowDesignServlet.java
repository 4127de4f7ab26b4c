/*
 * Handles workflow design and administration requests, mapping each operate code to a
 * WorkFlowManageServices call. The calls cover group and flow queries, creation, deletion,
 * deployment, start and stop. exportFlow writes an XML file download straight to the response and
 * returns null. Codes with no branch render a template of that name. getService fills the service
 * field lazily under lock, and doCustomMethod reads the field directly, so getService must have
 * created it first.
 */
package com.brabelor.uco.workflow.web.servlet;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.fast.webplus.support.util.SessionUtil;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.workflow.web.service.WorkFlowManageServices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WorkflowDesignServlet extends BaseServlet {

    private static final long serialVersionUID = 5698051697372679673L;
    public static final String BUNDLE_PATH = "/fast/workflow";// 请填写资源包路径

    /* 请填写当前SERVLET处理的功能编码 */
    public static final String FUNC_CODE = "workflowDesign";
    /**
     * Volatile so that the double-checked creation in getService is seen complete by other
     * threads.
     */
    private volatile WorkFlowManageServices workFlowManageServices;

    private Object lock = new Object();
    private final Logger logger = LogManager.getLogger (JobsManageServlet.class);

    @Override
    public BaseService getService () {
        if (workFlowManageServices == null) {
            synchronized (lock) {
                if (workFlowManageServices == null) {
                    workFlowManageServices = new WorkFlowManageServices (null);
                }
            }
        }
        return workFlowManageServices;
    }

    @Override
    protected ResultDto doCustomMethod (HttpServletRequest request,
                                        HttpServletResponse response, Parameter parameter) {
        ResultDto result = new ResultDto ();
        try {
            String oper = parameter.getOperate ();
            if ("queryAllGroupFlow".equalsIgnoreCase(oper)) {
                String name = (String)parameter.get("name");
                // Only the name parameter is passed, so the service gets no other criteria.
                result = workFlowManageServices.queryAllGroupFlow(name);
            } else if("addNewFlow".equalsIgnoreCase(oper)){
                result = workFlowManageServices.addWorkFlow(parameter);
            }  else if("getHolidays".equalsIgnoreCase(oper)){
                //查询节假日
                result = workFlowManageServices.getHolidays(parameter);
            }  else if("getProcessType".equalsIgnoreCase(oper)){
                //查询流程模型类型
                result = workFlowManageServices.getProcessType(parameter);
            }  else if("getProcInstType".equalsIgnoreCase(oper)){
                //查询流程实例类型
                result = workFlowManageServices.getProcInstType(parameter);
            }  else if("getAssociBusySel".equalsIgnoreCase(oper)){
                //查询关联业务标识
                result = workFlowManageServices.getAssociBusySel(parameter);
            } else if("addNewModel".equalsIgnoreCase(oper)) {
                result = workFlowManageServices.addNewModel(parameter);

            } else if("deleteFlow".equalsIgnoreCase(oper)){
                // deleteFlow takes its code from the request data map under c_PROCESS_GROUP_CODE
                // rather than from a named parameter.
                Map<String,String> data = (Map<String, String>) parameter.getData();
                String processCode = data.get("c_PROCESS_GROUP_CODE");
                result = workFlowManageServices.deleteWorkFlow(processCode);
            } else if("exportFlow".equalsIgnoreCase(oper)){
                String processCode = (String)parameter.get("processCode");
                result = workFlowManageServices.exportWorkFlow(processCode);
                if(result.isSuccess()){
                    Map<String,String> results = (Map<String, String>) result.getData ();
                    // The file name is URL-encoded as UTF-8 before .xml is appended, so a name "a
                    // b" becomes "a+b.xml".
                    String fileName = URLEncoder.encode(results.get("fileName"), "UTF-8")+".xml";
                    // The encoded name passes through headerManipulation1 before it goes into the
                    // Content-Disposition header.
                    fileName = PreventInjectionUtility.headerManipulation1 (fileName);
                    response.setHeader("content-disposition", "attachment;filename="+fileName);
                    response.setContentType("text/xml;charset=utf-8");

                    // The XML string becomes UTF-8 bytes, which are streamed back in 1024-byte
                    // chunks.
                    InputStream is = new ByteArrayInputStream(results.get("xmlResult").getBytes("UTF-8"));
                    ServletOutputStream outputStream = response.getOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while((len = is.read(buffer)) != -1){
                        // Each chunk is passed through isCrossSiteScript, and the returned array
                        // replaces buffer before len bytes of it are written.
                        buffer = (byte[]) PreventInjectionUtility.isCrossSiteScript (buffer);
                        ((OutputStream) outputStream).write(buffer, 0, len);
                    }
                    ((OutputStream) outputStream).close();
                    // Both streams are closed, and null is returned because the body has already
                    // been written here.
                    is.close();
                    return null;
                } else{
                    // On failure the success flag is kept false, and the service's result is
                    // returned as normal data.
                    result.setSuccess(false);
                }
            } else if("deploymentFlow".equalsIgnoreCase(oper)){
                // deploymentFlow receives the raw request rather than the parsed parameter.
                result = workFlowManageServices.deploymentFlow(request);
            } else if("startFlow".equalsIgnoreCase(oper)){
                String id = (String)parameter.get("id");
                result = workFlowManageServices.startFlow(id);
            } else if("stopFlow".equalsIgnoreCase(oper)){
                String id = (String)parameter.get("id");
                result = workFlowManageServices.stopFlow(id);
            } else if("queryGroupTree".equalsIgnoreCase(oper)){
                result = workFlowManageServices.queryGroupTree();
            } else if("addGroup".equalsIgnoreCase(oper)){
                String groupName = (String)parameter.get("groupName");
                String groupParent = (String)parameter.get("groupParent");
                // The group owner is the code of the user in the current session, not a value from
                // the request.
                String userCode = SessionUtil.getCurrentUserCode();
                result = workFlowManageServices.addGroup(userCode,groupName,groupParent);
            } else if("delGroup".equalsIgnoreCase(oper)){
                String id = (String)parameter.get("id");
                result = workFlowManageServices.delGroup(id);
            } else if("delWorkflow".equalsIgnoreCase(oper)){
                String id = (String)parameter.get("id");
                result = workFlowManageServices.delWorkflow(id);
            } else if("queryModelId".equalsIgnoreCase(oper)){
                String id = (String)parameter.get("id");
                result = workFlowManageServices.queryModelId (id);
            } else {
                // Any other code is used as a template name.
                result = initModelMap (request, result);
                outTemplate (request, response, workFlowManageServices, result,
                        getTemplateName (oper));
                return null;
            }
        } catch (IOException e) {
            // Also catches UnsupportedEncodingException from URLEncoder.encode and getBytes, since
            // it is an IOException. The result set so far is returned.
            logger.error ("", e);
            return result;
        }
        return result;
    }

    @Override
    public String getBundlePath () {
        return BUNDLE_PATH;
    }

    @Override
    public String getFuncCode () {
        return FUNC_CODE;
    }
}
