/*
 * Declares a getter and setter pair for reading and replacing the workflow task record an object
 * holds.
 */
package com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service;

import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.WFTaskInfo;

public interface IWFBasePojo {
    WFTaskInfo getWFTask();
    void setWFTask( WFTaskInfo wfTaskInfo );
}
