/*
 * Supplies process views to the web layer from two services created from the factory as each
 * instance is built: the BPM service gives diagram layout JSON for a process definition and
 * highlight JSON for a process instance, and the monitor service gives the instance's task
 * handling history. The history is sorted newest first and flattened into string maps for display.
 */
package com.brabelor.uco.workflow.web.service;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.WFTaskHandleHistory;
import com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

public class ProcessServices extends BaseService {
    private IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);
    private IProcMonitorService procMonitorService = (IProcMonitorService)YssServiceFactory.getInstance().createService(IProcMonitorService.class);

    public ProcessServices(IServiceBus service) {
    }

    /**
     * Returns null; this service is not bound to a pojo type.
     */
    public Class<?> getPojoClass() {
        return null;
    }
    public ResultDto getLayoutJson(String processDefinition){
        // The second argument is passed as null; a null result becomes an empty string, so the
        // caller always gets a string.
        ObjectNode resultJson = bpmService.getDiagramJSON(processDefinition, null);
        ResultDto resultRe = new ResultDto();
        resultRe.setData(resultJson==null ? "" : resultJson.toString());
        return resultRe;
    }
    public ResultDto getHighLightJson(String procInstId){
        ObjectNode resultJson = bpmService.getHighlighted(procInstId);
        ResultDto resultRe = new ResultDto();
        resultRe.setData(resultJson==null ? "" : resultJson.toString());
        return resultRe;
    }
    public ResultDto getProcessList(String procInstId){
        List<Object> result = new ArrayList<Object>();
        QueryRes res = procMonitorService.queryWFTaskHandleHistory(procInstId);
        List<BasePojo> basePojolist = res.getDataList();
        List<WFTaskHandleHistory> list = new ArrayList<WFTaskHandleHistory>();
        // Each history row is cast to WFTaskHandleHistory, so a row of another type throws
        // ClassCastException.
        for(int i=0;i<basePojolist.size();i++){
            WFTaskHandleHistory obj = (WFTaskHandleHistory)basePojolist.get(i);
            list.add(obj);
        }
        // newest handle date first
        Collections.sort(list, new Comparator<WFTaskHandleHistory>() {
            @Override
            public int compare(WFTaskHandleHistory p1, WFTaskHandleHistory p2) {
                if(ObjectUtils.compare(p1.getHandleDate(), p2.getHandleDate())==0){
                    return 0;
                }else{
                    if(ObjectUtils.compare(p1.getHandleDate(), p2.getHandleDate())<0){
                        return 1;
                    }else {
                        return -1;
                    }
                }
            }
        });
        for(int i=0;i<list.size();i++){
            Map<String, String> jsonObj = new HashMap<String, String>();
            WFTaskHandleHistory obj = list.get(i);
            // Shows the handler, or the promoter when there is no handler, and "" when both are
            // null.
            jsonObj.put("handlerName",ObjectUtils.defaultIfNull((obj.getHandler()!=null?obj.getHandler():obj.getPromoter()),""));
            jsonObj.put("taskName",ObjectUtils.defaultIfNull(obj.getTaskName(), ""));
            // Every field falls back to "", so the maps never hold null values.
            jsonObj.put("handleDate",ObjectUtils.defaultIfNull(obj.getHandleDate(), ""));
            jsonObj.put("handleResult",ObjectUtils.defaultIfNull(obj.getHandleResult(), ""));
            jsonObj.put("handleReason",ObjectUtils.defaultIfNull(obj.getReason(), ""));
            result.add(jsonObj);
        }
        ResultDto resultRe = new ResultDto();
        resultRe.setDatas(result);
        return resultRe;
    }

    /**
     * Returns null; nothing in this class uses a service bus.
     */
    @Override public IServiceBus initService() {
        return null;
    }
}
