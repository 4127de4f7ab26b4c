/*
 * Abstracts a model record that IBPMService creates with newModel and persists with saveModel;
 * name, key, category, version, meta info, deployment and tenant ids are settable, while id and
 * timestamps are read-only.
 */
package com.brabelor.uco.workflow.support.wf.bpm.model;

import java.util.Date;

public interface IModel {

	  String getId();

	  String getName();

	  void setName(String name);

	  String getKey();

	  void setKey(String key);

	  String getCategory();

	  void setCategory(String category);

	  Date getCreateTime();

	  Date getLastUpdateTime();

	  Integer getVersion();

	  void setVersion(Integer version);

	  String getMetaInfo();

	  void setMetaInfo(String metaInfo);

	  String getDeploymentId();

	  void setDeploymentId(String deploymentId);

	  void setTenantId(String tenantId);

	  String getTenantId();

	  boolean isEmpty();
}
