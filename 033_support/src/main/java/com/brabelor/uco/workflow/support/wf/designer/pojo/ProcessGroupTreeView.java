/*
 * Extends ProcessGroup with a process code, a numeric deploy state and a text form of that state,
 * so one object can carry both group data and process data.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

public class ProcessGroupTreeView extends ProcessGroup {


	private static final long serialVersionUID = 1L;
	
	/**
	 * 流程类型编号
	 */
	private String c_PROCESS_CODE = "";

	/**
	 * The text is stored separately, and setN_DEPLOY_STATE does not update it. Callers must set
	 * both to keep them matching.
	 */
	public void setC_DEPLOY_STATE_TEXT(String c_DEPLOY_STATE_TEXT) {
		this.c_DEPLOY_STATE_TEXT = c_DEPLOY_STATE_TEXT;
	}

	public String getC_DEPLOY_STATE_TEXT() {
		return c_DEPLOY_STATE_TEXT;
	}

    /**
     * 流程状态：
     * 0---保存
     * 1---部署
     * 10---修改
     */
    private int n_DEPLOY_STATE = 0;
    /**
     * 流程状态
     */
    public void setN_DEPLOY_STATE(int n_DEPLOY_STATE) {
        this.n_DEPLOY_STATE = n_DEPLOY_STATE;
    }

    /**
     * 流程状态
     */
    public int getN_DEPLOY_STATE() {
        return n_DEPLOY_STATE;
    }
    /**
     * 流程状态文字描述
     */
	private String c_DEPLOY_STATE_TEXT = "";




	/**
	 * 流程类型编号
	 */
	public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
		this.c_PROCESS_CODE = c_PROCESS_CODE;
	}

	/**
	 * 流程类型编号
	 */
	public String getC_PROCESS_CODE() {
		return c_PROCESS_CODE;
	}
	
	
	
	
}
