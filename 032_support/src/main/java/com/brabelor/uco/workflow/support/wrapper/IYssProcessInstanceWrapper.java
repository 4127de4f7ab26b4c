/*
 * Declares read-only accessors for a process instance: its ids, current activity, business key,
 * definition, tenant, variables, and ended and suspended flags.
 */
package com.brabelor.uco.workflow.support.wrapper;

import java.util.Map;

public interface IYssProcessInstanceWrapper {
  String getActivityId();

  String getId();

  String getParentId();

  String getProcessInstanceId();

  boolean isEnded();

  String getBusinessKey();

  String getName();

  String getProcessDefinitionId();

  Map<String,Object> getProcessVariables();

  String getTenantId();

  boolean isSuspended();
}
