/*
 * Records the value entered for one form element within a process run: the process instance id,
 * node key, node instance id and element id that place it, and the value itself as a string. It is
 * a plain data holder, and all fields start null and change only through the accessors, with no
 * checks on any of them.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class CustomFormelemInst extends BasePojo {
	private static final long serialVersionUID = 1L;

	private String c_PROC_INST_ID;
	
	private String c_NODE_KEY;
	
	private String c_NODE_INST_ID;
	
	private String c_ELE_INST_VALUE;
	
	private String c_ELE_ID;

	public String getC_PROC_INST_ID() {
		return c_PROC_INST_ID;
	}

	public void setC_PROC_INST_ID(String c_PROC_INST_ID) {
		this.c_PROC_INST_ID = c_PROC_INST_ID;
	}

	public String getC_NODE_KEY() {
		return c_NODE_KEY;
	}

	public void setC_NODE_KEY(String c_NODE_KEY) {
		this.c_NODE_KEY = c_NODE_KEY;
	}

	public String getC_NODE_INST_ID() {
		return c_NODE_INST_ID;
	}

	public void setC_NODE_INST_ID(String c_NODE_INST_ID) {
		this.c_NODE_INST_ID = c_NODE_INST_ID;
	}

	public String getC_ELE_INST_VALUE() {
		return c_ELE_INST_VALUE;
	}

	public void setC_ELE_INST_VALUE(String c_ELE_INST_VALUE) {
		this.c_ELE_INST_VALUE = c_ELE_INST_VALUE;
	}

	public String getC_ELE_ID() {
		return c_ELE_ID;
	}

	public void setC_ELE_ID(String c_ELE_ID) {
		this.c_ELE_ID = c_ELE_ID;
	}
	
}
