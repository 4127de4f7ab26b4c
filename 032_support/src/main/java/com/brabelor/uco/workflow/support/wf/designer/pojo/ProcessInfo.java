/*
 * Carries one predefined workflow definition as a bean: its code, name, group, file, start
 * settings, description and deploy state, with the business operations and nodes bound to it.
 * Getters and setters pass values straight through without validation, so callers decide what is
 * consistent. Most String fields default to empty strings, and c_POST_USER_CODE and
 * c_RELEATE_CYCLE_BUSI default to null. The process type, instance type and start type fields
 * start from fixed defaults. The operation list starts empty, while the node list starts null.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 预定义的流程名称
 */
public class ProcessInfo extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Default for c_PROCESS_TYPE; the javadoc of IProcDefService.queryProcessByProcType names this
	 * constant and CUSTOM_PROCESS as the values that method takes.
	 */
	private static final String NORMAL_PROCESS="normalProcess";
	private static final String CUSTOM_PROCESS="customProcess";
	private static final String PROC_INST_TYPE="normal";
	private static final String PROCESS_TYPE_CHECK="checkProcess";
	/**
	 * Starts as "normal" from PROC_INST_TYPE until a setter call changes it.
	 */
	private String c_PROC_INST_TYPE = PROC_INST_TYPE;

	public String getC_PROC_INST_TYPE() {
		return c_PROC_INST_TYPE;
	}

	public void setC_PROC_INST_TYPE(String c_PROC_INST_TYPE) {
		this.c_PROC_INST_TYPE = c_PROC_INST_TYPE;
	}

	/**
	 * Has no default, so the getter returns null until it is set.
	 */
	private String c_POST_USER_CODE;

	public String getC_POST_USER_CODE() {
		return c_POST_USER_CODE;
	}

	public void setC_POST_USER_CODE(String c_POST_USER_CODE) {
		this.c_POST_USER_CODE = c_POST_USER_CODE;
	}

	/**
	 * 流程类型 1.普通流程 2.自定义类流程
	 */
	private String c_PROCESS_TYPE=NORMAL_PROCESS;

	public String getC_PROCESS_TYPE() {
		return c_PROCESS_TYPE;
	}

	public void setC_PROCESS_TYPE(String c_PROCESS_TYPE) {
		this.c_PROCESS_TYPE = c_PROCESS_TYPE;
	}

	private String c_RELEATE_CYCLE_BUSI;

	public String getC_RELEATE_CYCLE_BUSI() {
		return c_RELEATE_CYCLE_BUSI;
	}

	public void setC_RELEATE_CYCLE_BUSI(String c_RELEATE_CYCLE_BUSI) {
		this.c_RELEATE_CYCLE_BUSI = c_RELEATE_CYCLE_BUSI;
	}
	
	/**流程代码*/
	private String c_PROCESS_CODE = "";
	
	public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
		this.c_PROCESS_CODE = c_PROCESS_CODE;
	}
	public String getC_PROCESS_CODE() {
		return c_PROCESS_CODE;
	}
	/**流程名称*/
	private String c_PROCESS_NAME = "";

	public void setC_PROCESS_NAME(String c_PROCESS_NAME) {
		this.c_PROCESS_NAME = c_PROCESS_NAME;
	}

	public String getC_PROCESS_NAME() {
		return c_PROCESS_NAME;
	}

	/**流程文件*/
	private String c_PROCESS_FILE = "";
	
	public void setC_PROCESS_FILE(String c_PROCESS_FILE) {
		this.c_PROCESS_FILE = c_PROCESS_FILE;
	}

	public String getC_PROCESS_FILE() {
		return c_PROCESS_FILE;
	}
	/**流程组代码*/
	private String c_PROCESS_GROUP_CODE = "";
	
	
	public void setC_PROCESS_GROUP_CODE(String c_PROCESS_GROUP_CODE) {
		this.c_PROCESS_GROUP_CODE = c_PROCESS_GROUP_CODE;
	}
	public String getC_PROCESS_GROUP_CODE() {
		return c_PROCESS_GROUP_CODE;
	}
	

	/**启动方式*/	
	private String c_START_TYPE = "LCQDSX_A";
	
	/**
	 * Replaces the fixed default start type; the value is stored unchecked.
	 */
	public void setC_START_TYPE(String c_START_TYPE) {
		this.c_START_TYPE = c_START_TYPE;
	}

	public String getC_START_TYPE() {
		return c_START_TYPE;
	}
	
	/**业务操作*/
	private String c_BUS_OPER = "";
	
	public void setC_BUS_OPER(String C_BUS_OPER) {
		this.c_BUS_OPER = C_BUS_OPER;
	}

	public String getC_BUS_OPER() {
		return c_BUS_OPER;
	}
	
	/*流程定义对应的业务操作列表*/
	private List<BusOperInfo> busOperInfoList = new ArrayList<BusOperInfo>();

	/**
	 * Keeps the caller's list itself and may replace the empty default with null, after which
	 * getBusOperInfoList returns null.
	 */
	public void setBusOperInfoList(List<BusOperInfo> busOperInfoList){
		this.busOperInfoList = busOperInfoList;
	}
	
	/**
	 * Returns the live list, so adding to it changes this definition's operations.
	 */
	public List<BusOperInfo> getBusOperInfoList(){
		return busOperInfoList;
	}
	
	/**假日组*/
	private String c_HOLIDAY_GROUP = "";
	
	public void setC_HOLIDAY_GROUP(String c_HOLIDAY_GROUP) {
		this.c_HOLIDAY_GROUP = c_HOLIDAY_GROUP;
	}
	
	public String getC_HOLIDAY_GROUP() {
		return c_HOLIDAY_GROUP;
	}
	/**启动参数*/
	private String c_START_PARAM = "";

	public void setC_START_PARAM(String c_START_PARAM) {
		this.c_START_PARAM = c_START_PARAM;
	}
	
	public String getC_START_PARAM() {
		return c_START_PARAM;
	}
	/**流程说明,描述*/
	private String c_DESC = "";
	
	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}
	
	public String getC_DESC() {
		return c_DESC;
	}

	/**流程部署的状态,0未部署 1已部署*/
	private int n_DEPLOY_STATE = 0;

	/**
	 * Takes any int; 0 and 1 match UNDEPLOYED and DEPLOYED in IProcDefService.ProcessDeployStatus,
	 * but nothing here converts or checks the value.
	 */
	public void setN_DEPLOY_STATE(int n_DEPLOY_STATE) {
		this.n_DEPLOY_STATE = n_DEPLOY_STATE;
	}

	public int getN_DEPLOY_STATE() {
		return n_DEPLOY_STATE;
	}

	/**
	 * Unlike busOperInfoList this starts null, so callers must check it before iterating.
	 */
	private List<NodeInfo> nodeInfoList = null;
	
	public List<NodeInfo> getNodeInfoList(){
		return this.nodeInfoList;
	}
	
	public void setNodeInfoList(List<NodeInfo> nodeInfoList){
		this.nodeInfoList = nodeInfoList;
	}

	private String c_SYS_DATA_TYPE = "";

	public String getC_SYS_DATA_TYPE() {
		return c_SYS_DATA_TYPE;
	}

	public void setC_SYS_DATA_TYPE(String c_SYS_DATA_TYPE) {
		this.c_SYS_DATA_TYPE = c_SYS_DATA_TYPE;
	}
}
