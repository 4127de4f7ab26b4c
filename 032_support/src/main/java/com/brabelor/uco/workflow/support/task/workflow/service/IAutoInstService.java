/*
 * Declares operations for automatic instances keyed by task code: linking a task to a process
 * instance code, checking whether its date is old, sending exception messages and recording the
 * scheduler server name.
 */
package com.brabelor.uco.workflow.support.task.workflow.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

@RestfulSupported
public interface IAutoInstService extends IServiceBus {
    void updateAutomaticInstanceId(String taskCode,String procInstCode);
    boolean checkAutomaticInstanceDateOld(String taskCode);
    void sendAutoExceptionMsg(String infType, String status);
    void updateAutoSchedulerMachine(String serverName);
}
