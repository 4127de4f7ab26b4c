/*
 * A bean that carries one record's process-group fields (code, name, parent, check and deploy
 * state, who updated or checked it and when, a process code) together with tree-node display flags
 * used when the records are shown as a tree. It extends BasePojo, and every field is reached only
 * through its plain getter and setter, with no derived values or checks between them.
 */
package com.brabelor.uco.workflow.web.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class WorkFlowManage extends BasePojo {
    private static final long serialVersionUID = -2145083193333340216L;
    /**
     * The three group fields start as empty strings, so their getters return "" rather than null
     * before any setter runs; the other String fields start as null.
     */
    private String c_PROCESS_GROUP_CODE = "";
    private String c_PROCESS_GROUP_NAME = "";
    private String c_PROCESS_GROUP_PARENT = "";
    /**
     * A primitive int, so it reads 0 until set and can never be null.
     */
    private int n_CHECK_STATE;
    private String c_UPDATE_BY;
    private String c_UPDATE_TIME;
    private String c_CHECK_BY;
    private String c_CHECK_TIME;
    private String c_IDEN;
    private String c_PROCESS_CODE;
    /**
     * Held as a String, unlike the int check state, and c_DEPLOY_STATE_TEXT is set on its own
     * rather than derived from it here.
     */
    private String n_DEPLOY_STATE;
    private String c_DEPLOY_STATE_TEXT;


    //树形结构节点操作使用
    protected String parentId;
    /**
     * A boxed Integer starting at 0; setLevel(null) is accepted, after which getLevel returns null
     * and a caller that unboxes it would throw.
     */
    protected Integer level = 0;
    /**
     * A new node starts collapsed, not a leaf (leaf defaults to false) and marked as already
     * loaded.
     */
    protected boolean expanded = false;
    protected boolean leaf;
    protected boolean loaded = true;
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getC_PROCESS_GROUP_CODE() {
        return c_PROCESS_GROUP_CODE;
    }

    public void setC_PROCESS_GROUP_CODE(String c_PROCESS_GROUP_CODE) {
        this.c_PROCESS_GROUP_CODE = c_PROCESS_GROUP_CODE;
    }

    public String getC_PROCESS_GROUP_NAME() {
        return c_PROCESS_GROUP_NAME;
    }

    public void setC_PROCESS_GROUP_NAME(String c_PROCESS_GROUP_NAME) {
        this.c_PROCESS_GROUP_NAME = c_PROCESS_GROUP_NAME;
    }

    public String getC_PROCESS_GROUP_PARENT() {
        return c_PROCESS_GROUP_PARENT;
    }

    public void setC_PROCESS_GROUP_PARENT(String c_PROCESS_GROUP_PARENT) {
        this.c_PROCESS_GROUP_PARENT = c_PROCESS_GROUP_PARENT;
    }

    public int getN_CHECK_STATE() {
        return n_CHECK_STATE;
    }

    public void setN_CHECK_STATE(int n_CHECK_STATE) {
        this.n_CHECK_STATE = n_CHECK_STATE;
    }

    public String getC_UPDATE_BY() {
        return c_UPDATE_BY;
    }

    public void setC_UPDATE_BY(String c_UPDATE_BY) {
        this.c_UPDATE_BY = c_UPDATE_BY;
    }

    public String getC_UPDATE_TIME() {
        return c_UPDATE_TIME;
    }

    public void setC_UPDATE_TIME(String c_UPDATE_TIME) {
        this.c_UPDATE_TIME = c_UPDATE_TIME;
    }

    public String getC_CHECK_BY() {
        return c_CHECK_BY;
    }

    public void setC_CHECK_BY(String c_CHECK_BY) {
        this.c_CHECK_BY = c_CHECK_BY;
    }

    public String getC_CHECK_TIME() {
        return c_CHECK_TIME;
    }

    public void setC_CHECK_TIME(String c_CHECK_TIME) {
        this.c_CHECK_TIME = c_CHECK_TIME;
    }

    public String getC_IDEN() {
        return c_IDEN;
    }

    public void setC_IDEN(String c_IDEN) {
        this.c_IDEN = c_IDEN;
    }

    public String getC_PROCESS_CODE() {
        return c_PROCESS_CODE;
    }

    public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
        this.c_PROCESS_CODE = c_PROCESS_CODE;
    }

    public String getN_DEPLOY_STATE() {
        return n_DEPLOY_STATE;
    }

    public void setN_DEPLOY_STATE(String n_DEPLOY_STATE) {
        this.n_DEPLOY_STATE = n_DEPLOY_STATE;
    }

    public String getC_DEPLOY_STATE_TEXT() {
        return c_DEPLOY_STATE_TEXT;
    }

    public void setC_DEPLOY_STATE_TEXT(String c_DEPLOY_STATE_TEXT) {
        this.c_DEPLOY_STATE_TEXT = c_DEPLOY_STATE_TEXT;
    }

    /**
     * Static accessor that returns the serialization constant declared above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
