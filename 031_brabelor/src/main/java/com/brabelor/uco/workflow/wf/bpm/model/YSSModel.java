/*
 * Adapts an Activiti repository Model to the IModel interface by forwarding each getter and setter
 * straight to the wrapped object, so reads and writes act on that object and nothing is cached
 * here.
 */
package com.brabelor.uco.workflow.wf.bpm.model;

import com.brabelor.uco.workflow.support.wf.bpm.model.IModel;

import java.util.Date;

import org.activiti.engine.repository.Model;

public class YSSModel implements IModel {

    /**
     * May be null; only isEmpty checks for that, and every other method dereferences it and would
     * throw NullPointerException.
     */
    private Model model;

    /**
     * Passing null is accepted and gives a wrapper for which isEmpty returns true.
     */
    public YSSModel(Model model) {
        this.model = model;
    }

    @Override
    public String getId() {
        return model.getId();
    }

    @Override
    public String getName() {
        return model.getName();
    }

    @Override
    public void setName(String name) {
        model.setName(name);
    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    @Override
    public void setKey(String key) {
        model.setKey(key);
    }

    public String getCategory() {
        return model.getCategory();
    }

    public void setCategory(String category) {
        model.setCategory(category);
    }

    public Date getCreateTime() {
        return model.getCreateTime();
    }

    public Date getLastUpdateTime() {
        return model.getLastUpdateTime();
    }

    public Integer getVersion() {
        return model.getVersion();
    }

    public void setVersion(Integer version) {
        model.setVersion(version);
    }

    @Override
    public String getMetaInfo() {
        return model.getMetaInfo();
    }

    @Override
    public void setMetaInfo(String metaInfo) {
        model.setMetaInfo(metaInfo);
    }

    public String getDeploymentId() {
        return model.getDeploymentId();
    }

    public void setDeploymentId(String deploymentId) {
        model.setDeploymentId(deploymentId);
    }

    public void setTenantId(String tenantId) {
        model.setTenantId(tenantId);
    }

    public String getTenantId() {
        return model.getTenantId();
    }

    /**
     * Reports whether any model was supplied, not whether its fields are blank.
     */
    @Override
    public boolean isEmpty() {
        return model == null;
    }
}
