/*
 * Handles pending-task requests, dispatching on the operate code to TaskManageServices. Query,
 * trace, form-URL and task-processing operations return a ResultDto. getImage streams an image
 * straight into the response, and template operations fill the model and render a page; both of
 * these return null. The service is built lazily under lock. Some branches use the field directly
 * and others call getService, which returns the same instance once it has been created.
 */
package com.brabelor.uco.workflow.web.servlet;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.uco.workflow.web.service.TaskManageServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Description:待办任务管理
 */
public class JobsManageServlet extends BaseServlet{
    private static final long serialVersionUID = -9047437715390178898L;


    public static final String BUNDLE_PATH = "/fast/workflow";// 请填写资源包路径

    /* 请填写当前SERVLET处理的功能编码 */
    public static final String FUNC_CODE = "jobsManage";
    /**
     * Volatile so that double-checked creation in getService publishes a fully built service to
     * other request threads.
     */
    private volatile TaskManageServices taskManageServices;

    /**
     * Private monitor that guards only the one-time creation of the service.
     */
    private Object lock = new Object();

    private final Logger logger = LogManager.getLogger (JobsManageServlet.class);

    @Override
    public BaseService getService () {
        if (this.taskManageServices == null) {
            synchronized (this.lock) {
                if (this.taskManageServices == null) {
                    this.taskManageServices = new TaskManageServices (null);
                }
            }
        }
        return this.taskManageServices;
    }

    /**
     * 处理待办任务相关的自定义方法,模版页直接输出并返回null
     * @param request
     * @param response
     * @param parameter
     * @return
     */
    @Override
    protected ResultDto doCustomMethod (HttpServletRequest request,
                                        HttpServletResponse response, Parameter parameter) {
        ResultDto result = new ResultDto ();
        try {
            final String oper = parameter.getOperate ();
            if ("queryByPage".equalsIgnoreCase(oper)) {
                String taskPara = (String)parameter.get("taskPara");
                String startTime = (String)parameter.get("startTime");
                String endTime = (String)parameter.get("endTime");
                // Defaults apply only when all three criteria are missing. If any one of them is
                // sent, the other two are passed on as null.
                if(taskPara==null && startTime==null && endTime==null){
                    // 未传查询条件时使用默认状态和最近五天的时间范围
                    taskPara = "101|102|103";
                    endTime = DateUtil.getNow("yyyy-MM-dd");
                    startTime = DateUtil.nextDay(-5,"yyyy-MM-dd");
                }
                // The values are written back so the service reads the defaulted criteria from the
                // same parameter object.
                parameter.put("taskPara",taskPara);
                parameter.put("startTime",startTime);
                parameter.put("endTime",endTime);
                result  = this.taskManageServices.queryTaskByPage(parameter);
            } else if("getImage".equalsIgnoreCase(oper)){
                result = this.taskManageServices.getImageByID(parameter);
                // The service's data is cast to a map, and the image stream is read from it under
                // the key imageStream.
                Map<String, InputStream> results = (Map<String, InputStream>) result.getData ();
                InputStream in = results.get("imageStream");
                response.setContentType("image/jpeg");
                byte[] b = new byte[1024];
                int len = -1;
                try {
                    // Copies up to 1024 bytes per read until read returns -1. Exactly len bytes
                    // are written each time, so a short last chunk is not padded.
                    while((len = in.read(b, 0, 1024)) != -1){
                        response.getOutputStream().write(b, 0, len);
                    }
                } catch (IOException e) {
                    logger.error("",e);
                }
                // Null tells the caller the body is already written. A read failure partway
                // through is logged, and the bytes already sent stay sent.
                return null;
            } else if("getTrace".equalsIgnoreCase(oper)){
                result = this.taskManageServices.getTraces(parameter);
            } else if("_task_schedule".equalsIgnoreCase(oper)){
                //显示任务中心模版页
                result.put("pid",parameter.get("id"));
                // The id sent as pid was put into result just above, so it is in the map handed to
                // initModelMap.
                result = initModelMap (request,result);
                outTemplate (request, response, this.taskManageServices, result,
                        getTemplateName (oper));
                return null;
            } else if ("_handleJob".equalsIgnoreCase(oper)){
                Map<String, Object> map = ((TaskManageServices)getService ()).perProcessTask (parameter);
                // Every entry from perProcessTask is merged into the model before the template
                // renders.
                result.putAll (map);
                result = initModelMap (request,result);
                outTemplate (request, response, this.taskManageServices, result,
                        getTemplateName (oper));
                return null;
            } else if("getFormRedirectUrl".equalsIgnoreCase(oper)){
                // 获取到表单的地址
                Map<String, Object> map = ((TaskManageServices)getService ()).perProcessTask (parameter);
                // Runs the same perProcessTask preparation as _handleJob but returns only its
                // formRedirectUrl entry as data.
                result.setData (map.get("formRedirectUrl"));
            } else if("processTask".equalsIgnoreCase(oper)){
                // 任务流转
                String processResult = ((TaskManageServices)getService ()).processTask (parameter);
                result.setData (processResult);
            } else if("_index1".equalsIgnoreCase(oper)){
                // These two ids go on the request as attributes, not into the result map, so the
                // template reads them from request scope.
                request.setAttribute("processDefinitionId",parameter.get("processDefinitionId"));
                request.setAttribute("processInstanceId",parameter.get("processInstanceId"));
                result = initModelMap (request,result);
                outTemplate (request, response, this.taskManageServices, result,
                        getTemplateName (oper));
                return null;
            }else{
                // Any other operate code is rendered as a template of that name.
                result = initModelMap (request,result);
                outTemplate (request, response, this.taskManageServices, result,
                        getTemplateName (oper));
                return null;
            }
        } catch (IOException e) {

            // Catches an IOException from outTemplate, then returns the result assigned so far.
            logger.error("",e);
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
