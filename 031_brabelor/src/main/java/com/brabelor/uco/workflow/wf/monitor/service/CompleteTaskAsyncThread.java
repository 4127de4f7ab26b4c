/*
 * Hands one task completion to a separate thread. The caller creates it with the service, calls
 * init with the business keys, task, service type, function code, button operation and user code,
 * and then calls start. run passes those same values to the service's asynchronous completion
 * method.
 */
package com.brabelor.uco.workflow.wf.monitor.service;

import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;

import java.util.List;

public class CompleteTaskAsyncThread extends Thread
{
    List<String> _businessKeys = null;
    TaskInfo _task = null;    
    String _serviceType = "";
    String _funCode = "";
    NodeStatus _oper = null;
    ProcMonitorService _service = null;
    String _user = "";
    
    public CompleteTaskAsyncThread(ProcMonitorService svc)
    {
        this._service = svc;
    }
    
    /**
     * Call this before start; otherwise run passes the null and empty defaults set on the fields.
     */
    public void init(List<String> businessKeys, TaskInfo task, 
            String serviceType, String funCode, NodeStatus oper, String user)
    {
        this._businessKeys = businessKeys;
        this._task = task;
        this._serviceType = serviceType;
        this._funCode = funCode;
        this._oper = oper;
        this._user = user;
    }
    
    @Override
    public void run()
    {
        this._service.completeTaskAsync(this._businessKeys, this._task, 
                this._serviceType, this._funCode, this._oper, this._user);
    }
    
}
