/*
 * Declares read-only accessors for a historic task record: identity, assignment, timing, process
 * and execution links, and process and task-local variables; no setters are declared.
 */
package com.brabelor.uco.workflow.support.wrapper;

import java.util.Date;
import java.util.Map;

public interface IYssHistoricTaskInstanceWrapper {

  Date getTime();

  String getAssignee();

  String getCategory();

  Date getClaimTime();

  String getDeleteReason();

  String getDescription();

  Date getDueDate();

  Long getDurationInMillis();

  Date getEndTime();

  String getExecutionId();

  String getFormKey();

  String getId();

  String getName();

  String getOwner();

  String getParentTaskId();

  /**
   * Priority is a primitive int, so unlike the Long durations it cannot be null.
   */
  int getPriority();

  String getProcessDefinitionId();

  String getProcessInstanceId();

  Map<String,Object> getProcessVariables();

  Date getStartTime();

  String getTaskDefinitionKey();

  Map<String,Object> getTaskLocalVariables();

  String getTenantId();

  Long getWorkTimeInMillis();

}
