/*
 * Declares two callbacks, before and after a task, each taking a task id, user and action list.
 */
package com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service;

import java.util.List;

public interface IWFTaskCoService {
    void beforeDoTask( String taskId, String user, List<String> excucAction);
    void afterDoTask( String taskId, String user, List<String> excucAction);
}
