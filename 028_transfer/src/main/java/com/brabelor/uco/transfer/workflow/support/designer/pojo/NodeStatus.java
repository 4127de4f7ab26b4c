/*
 * Holds one row of workflow node configuration: the process and node it belongs to, the node's
 * status number and display name, its button, and the front-end and back-end hooks around a status
 * change. Every String field starts as an empty string and n_STATUS starts as 0, so an unset field
 * reads as "" or 0 rather than null. The setters store what they are given as is, including null.
 */
package com.brabelor.uco.transfer.workflow.support.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 节点状态的操作表
 */
public class NodeStatus extends AuditableParamPojo {
	/**
	 * Fixed serialization version; change it only when older serialized NodeStatus data should no
	 * longer load.
	 */
	private static final long serialVersionUID = 1L;

	// 流程代码：为当前流程的唯一标示
	private String c_PROCESS_CODE = "";

	public void setC_PROCESS_CODE(String C_PROCESS_CODE) {
		this.c_PROCESS_CODE = C_PROCESS_CODE;
	}

	public String getC_PROCESS_CODE() {
		return this.c_PROCESS_CODE;
	}

	// 节点代码：对应环节表中配置的节点代码
	private String c_NODE_CODE = "";

	public void setC_NODE_CODE(String C_NODE_CODE) {
		this.c_NODE_CODE = C_NODE_CODE;
	}

	public String getC_NODE_CODE() {
		return this.c_NODE_CODE;
	}

	// 节点唯一标示：由流程代码+”_“+节点代码组成，为当前节点的唯一标示
	private String c_NODE_KEY = "";

	/**
	 * The key is never built from the other fields here. For example, process code P1 and node
	 * code N2 should give P1_N2, but this setter stores whatever string it receives, unchecked.
	 */
	public void setC_NODE_KEY(String C_NODE_KEY) {
		this.c_NODE_KEY = C_NODE_KEY;
	}

	public String getC_NODE_KEY() {
		return this.c_NODE_KEY;
	}

	// 节点状态：为每一个环节的状态，主要就是用于标示状态，形成任务的执行池
	private int n_STATUS = 0;

	/**
	 * Any int is accepted; no range or known status set is enforced.
	 */
	public void setN_STATUS(int n_STATUS) {
		this.n_STATUS = n_STATUS;
	}

	public int getN_STATUS() {
		return this.n_STATUS;
	}

	// 节点状态名称：为每一个环节的状态名称，多套用于显示用
	private String c_STATUS_NAME = "";

	public void setC_STATUS_NAME(String c_STATUS_NAME) {
		this.c_STATUS_NAME = c_STATUS_NAME;
	}

	public String getC_STATUS_NAME() {
		return this.c_STATUS_NAME;
	}

	// 按钮名称：如果每个环节都需要提供一个按钮，则可以将按钮库提供的按钮直接显示为图标
	private String c_BUTTON_NAME = "";

	public void setC_BUTTON_NAME(String c_BUTTON_NAME) {
		this.c_BUTTON_NAME = c_BUTTON_NAME;
	}

	public String getC_BUTTON_NAME() {
		return this.c_BUTTON_NAME;
	}
	
    //BS端执行节点：各操作执行BS层执行的类，意在实现不同的处理机制，包括银行的接口处理，导出文件，合并文件，自动同步持仓等功能，然后对于接口可能会有对应的返回值，可能会有异常处理，所以这个字段只用于API模式
	//这里的接口有两种方式：一种是webservice的接口模式，另一种是EJB的接口模式
	private String c_BUSINESS_CLASS = "";
	public String getC_BUSINESS_CLASS() {
		return c_BUSINESS_CLASS;
	}
	/**
	 * Stores the class reference as plain text; this class never loads or checks it.
	 */
	public void setC_BUSINESS_CLASS(String c_BUSINESS_CLASS) {
		this.c_BUSINESS_CLASS = c_BUSINESS_CLASS;
	}
	
	//前端执行前操作，这里要执行JS脚本的操作，在执行节点状态变迁的操作前要完成的，这里对应的是按钮，这里执行包括任务池的一些操作等
	private String c_FOREEND_BEFORE_OPER = "";
	public String getC_FOREEND_BEFORE_OPER() {
		return c_FOREEND_BEFORE_OPER;
	}
	/**
	 * Only the script text is kept here; this class never runs it before or after the status
	 * change.
	 */
	public void setC_FOREEND_BEFORE_OPER(String c_FOREEND_BEFORE_OPER) {
		this.c_FOREEND_BEFORE_OPER = c_FOREEND_BEFORE_OPER;
	}
	
	//前段执行后操作，在执行节点状态变迁完成后做的操作，这里的节点对应的js就是选中的按钮，各个按钮的JS逻辑可能不一样，这里就要根据实际的业务来进行逻辑模板的定制
	private String c_FOREEND_AFTER_OPER = "";
	public String getC_FOREEND_AFTER_OPER() {
		return c_FOREEND_AFTER_OPER;
	}
	public void setC_FOREEND_AFTER_OPER(String c_FOREEND_AFTER_OPER) {
		this.c_FOREEND_AFTER_OPER = c_FOREEND_AFTER_OPER;
	}
	
    //后端执行前操作，这里执行BS的脚本或者BS的处理类，这里是在节点的业务类BC2之前做的，但是这里有一些问题，就是一个按钮，这里映射处理的业务类是一条还是多条？？
	private String c_BACKEND_BEFORE_OPER = "";

	public String getC_BACKEND_BEFORE_OPER() {
		return c_BACKEND_BEFORE_OPER;
	}

	/**
	 * Like the front-end hooks, this is stored text only, with no check on what it names.
	 */
	public void setC_BACKEND_BEFORE_OPER(String c_BACKEND_BEFORE_OPER) {
		this.c_BACKEND_BEFORE_OPER = c_BACKEND_BEFORE_OPER;
	}
	
	//后端执行后操作，和上面的类同
	private String c_BACKEND_AFTER_OPER = "";

	public String getC_BACKEND_AFTER_OPER() {
		return c_BACKEND_AFTER_OPER;
	}

	public void setC_BACKEND_AFTER_OPER(String c_BACKEND_AFTER_OPER) {
		this.c_BACKEND_AFTER_OPER = c_BACKEND_AFTER_OPER;
	}

}
