package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.List;

/**
 * Process node definition with its details and form; the strings default to "" but the list and
 * form default to null.
 */
public class NodeInfo extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;

	private String c_PROCESS_CODE = "";
	private String c_NODE_CODE = "";
	private String c_NODE_NAME = "";
	private String c_NODE_TYPE = "";
	private String nodeItemCode = "";
	/**
	 * Null until set, not an empty list, so callers must check for null before iterating.
	 */
	private List<NodeDetails> nodeDetailsList = null;
	private FormInfo formInfo = null;
	/**
	 * @return the {@link #c_PROCESS_CODE}
	 */
	public String getC_PROCESS_CODE() {
		return c_PROCESS_CODE;
	}
	/** 
	 * @param c_PROCESS_CODE the {@link #c_PROCESS_CODE} to set
	 */
	public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
		this.c_PROCESS_CODE = c_PROCESS_CODE;
	}
	/** 
	 * @return the {@link #c_NODE_CODE}
	 */
	public String getC_NODE_CODE() {
		return c_NODE_CODE;
	}
	/** 
	 * @param c_NODE_CODE the {@link #c_NODE_CODE} to set
	 */
	public void setC_NODE_CODE(String c_NODE_CODE) {
		this.c_NODE_CODE = c_NODE_CODE;
	}
	/** 
	 * @return the {@link #c_NODE_NAME}
	 */
	public String getC_NODE_NAME() {
		return c_NODE_NAME;
	}
	/** 
	 * @param c_NODE_NAME the {@link #c_NODE_NAME} to set
	 */
	public void setC_NODE_NAME(String c_NODE_NAME) {
		this.c_NODE_NAME = c_NODE_NAME;
	}
	/** 
	 * @return the {@link #c_NODE_TYPE}
	 */
	public String getC_NODE_TYPE() {
		return c_NODE_TYPE;
	}
	/** 
	 * @param c_NODE_TYPE the {@link #c_NODE_TYPE} to set
	 */
	public void setC_NODE_TYPE(String c_NODE_TYPE) {
		this.c_NODE_TYPE = c_NODE_TYPE;
	}
	/** 
	 * @return the {@link #nodeItemCode}
	 */
	public String getNodeItemCode() {
		return nodeItemCode;
	}
	/** 
	 * @param nodeItemCode the {@link #nodeItemCode} to set
	 */
	public void setNodeItemCode(String nodeItemCode) {
		this.nodeItemCode = nodeItemCode;
	}
	/** 
	 * @return the {@link #nodeDetailsList}
	 */
	public List<NodeDetails> getNodeDetailsList() {
		return nodeDetailsList;
	}
	/** 
	 * @param nodeDetailsList the {@link #nodeDetailsList} to set
	 */
	public void setNodeDetailsList(List<NodeDetails> nodeDetailsList) {
		this.nodeDetailsList = nodeDetailsList;
	}
	/** 
	 * @return the {@link #formInfo}
	 */
	public FormInfo getFormInfo() {
		return formInfo;
	}
	/** 
	 * @param formInfo the {@link #formInfo} to set
	 */
	public void setFormInfo(FormInfo formInfo) {
		this.formInfo = formInfo;
	}
	
}
