/*
 * Holds a process definition as designed: code, name, file, group code, start type and start
 * parameter, holiday scheme, description and deploy state. Nested lists carry the rest of the
 * design: BusOperInfo items in busOperInfoList and NodeInfo items in nodeInfoList, and each
 * NodeInfo in turn holds NodeDetails and NodeStatus lists. c_PROCESS_GROUP_CODE ties the process
 * to a ProcessGroup. The class only stores values and runs no checks.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.ArrayList;
import java.util.List;

public class ProcessInfo extends AuditableParamPojo {
	/**
	 * 流程信息对象
	 */
	
	private static final long serialVersionUID = 1L;
	//流程编号
	private String c_PROCESS_CODE = "";

	public void setC_PROCESS_CODE(String c_PROCESS_CODE){

		this.c_PROCESS_CODE = c_PROCESS_CODE;

	}

	public String getC_PROCESS_CODE(){

		return this.c_PROCESS_CODE;

	}
	
	
	//流程名称
	private String c_PROCESS_NAME = "";
	//流程名称

	public void setC_PROCESS_NAME(String c_PROCESS_NAME){

		this.c_PROCESS_NAME = c_PROCESS_NAME;

	}
	//流程名称

	public String getC_PROCESS_NAME(){

		return this.c_PROCESS_NAME;

	}

	
	
	
	
	
	//流程文件名
	private String c_PROCESS_FILE = "";
	//流程文件名

	public void setC_PROCESS_FILE(String c_PROCESS_FILE){

		this.c_PROCESS_FILE = c_PROCESS_FILE;

	}
	//流程文件名

	public String getC_PROCESS_FILE(){

		return this.c_PROCESS_FILE;

	}
	
	
	//流程组编号
	private String c_PROCESS_GROUP_CODE = "";
	//流程组编号

	public void setC_PROCESS_GROUP_CODE(String c_PROCESS_GROUP_CODE){

		this.c_PROCESS_GROUP_CODE = c_PROCESS_GROUP_CODE;

	}
	//流程组编号

	public String getC_PROCESS_GROUP_CODE(){

		return this.c_PROCESS_GROUP_CODE;

	}
	
	
	//启动方式
	private String c_START_TYPE = "";
	//启动方式

	public void setC_START_TYPE(String c_START_TYPE){

		this.c_START_TYPE = c_START_TYPE;

	}
	//启动方式

	public String getC_START_TYPE(){

		return this.c_START_TYPE;

	}
	
	

	/**
	 * Business operation as a single string, kept apart from busOperInfoList. Setting either one
	 * leaves the other unchanged.
	 */
	private String c_BUS_OPER = "";



	public void setC_BUS_OPER(String C_BUS_OPER){

		c_BUS_OPER = C_BUS_OPER;

	}

	public String getC_BUS_OPER(){

		return c_BUS_OPER;

	}
	
	/**
	 * 业务功能集合
	 */
	private List<BusOperInfo> busOperInfoList = new ArrayList<BusOperInfo>();

	/**
	 * 业务功能集合
	 */
	public void setBusOperInfoList(List<BusOperInfo> busOperInfoList) {
		// Replaces the default empty ArrayList with the caller's list. Passing null makes
		// getBusOperInfoList return null, whereas a fresh object returns an empty, modifiable
		// list.
		this.busOperInfoList = busOperInfoList;
	}

	/**
	 * 业务功能集合
	 */
	public List<BusOperInfo> getBusOperInfoList() {
		return busOperInfoList;
	}
	
	//节假日方案
	private String c_HOLIDAY_GROUP = "";
	//节假日方案

	public void setC_HOLIDAY_GROUP(String c_HOLIDAY_GROUP){

		this.c_HOLIDAY_GROUP = c_HOLIDAY_GROUP;

	}
	//节假日方案

	public String getC_HOLIDAY_GROUP(){

		return this.c_HOLIDAY_GROUP;

	}
	
	//流程启动参数
	private String c_START_PARAM = "";
	//流程启动参数

	public void setC_START_PARAM(String c_START_PARAM){

		this.c_START_PARAM = c_START_PARAM;

	}
	//流程启动参数

	public String getC_START_PARAM(){

		return this.c_START_PARAM;

	}
	
	
	
	//描述信息
	private String c_DESC = "";
	//描述信息

	public void setC_DESC(String c_DESC){

		this.c_DESC = c_DESC;

	}
	//描述信息

	public String getC_DESC(){

		return this.c_DESC;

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
        // There is no range check: any int is stored, including values outside the documented 0, 1
        // and 10. A new object reads 0.
        this.n_DEPLOY_STATE = n_DEPLOY_STATE;
    }
    
    /**
     * 流程状态
     */
    public int getN_DEPLOY_STATE() {
        return n_DEPLOY_STATE;
    }



	/**
	 * 流程点集合
	 */
	private List<NodeInfo> nodeInfoList = null;
	
	/**
	 * 流程点集合
	 */
	public List<NodeInfo> getNodeInfoList() {
		// Returns null until setNodeInfoList is called, unlike getBusOperInfoList, so iterate only
		// after a null check.
		return nodeInfoList;
	}
	/**
	 * 流程点集合
	 */
	public void setNodeInfoList(List<NodeInfo> nodeInfoList) {
		this.nodeInfoList = nodeInfoList;
	}
	
	
	
	
}
