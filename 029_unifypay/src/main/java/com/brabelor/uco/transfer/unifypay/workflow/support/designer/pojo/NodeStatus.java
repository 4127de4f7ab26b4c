/*
 * Describes how one node of a designed workflow process is shown and handled: its process and node
 * codes, a node key, a status and status name, the icon and label of its button, a business class
 * name, and four hook strings for before and after steps on the front and back end. All twelve
 * instance fields are Strings that start as "" and change only through their setters, and the
 * class adds no logic over AuditableParamPojo.
 */
package com.brabelor.uco.transfer.unifypay.workflow.support.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class NodeStatus extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;
		private String c_PROCESS_CODE = "";
		public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
			this.c_PROCESS_CODE = c_PROCESS_CODE;
		}
		public String getC_PROCESS_CODE(){
			return c_PROCESS_CODE;
		}
		
		private String c_NODE_CODE = "";
		public void setC_NODE_CODE(String c_NODE_CODE) {
			this.c_NODE_CODE = c_NODE_CODE;
		}
		public String getC_NODE_CODE(){
			return c_NODE_CODE;
		}
		
		private String c_NODE_KEY = "";
		public void setC_NODE_KEY(String c_NODE_KEY) {
			this.c_NODE_KEY = c_NODE_KEY;
		}
		public String getC_NODE_KEY(){
			return c_NODE_KEY;
		}
		
		/**
		 * c_STATUS and c_STATUS_NAME are set independently and nothing here maps one to the other,
		 * so both must be written together.
		 */
		private String c_STATUS="";
		public void setC_STATUS(String c_STATUS) {
			this.c_STATUS = c_STATUS;
		}
		public String getC_STATUS() {
			return c_STATUS;
		}
		
		private String c_STATUS_NAME="";
		public void setC_STATUS_NAME(String c_STATUS_NAME) {
			this.c_STATUS_NAME = c_STATUS_NAME;
		}
		public String getC_STATUS_NAME() {
			return c_STATUS_NAME;
		}
		
		private String c_BUTTON_ICON="";
		public void setC_BUTTON_ICON(String c_BUTTON_ICON) {
			this.c_BUTTON_ICON = c_BUTTON_ICON;
		}
		public String getC_BUTTON_ICON() {
			return c_BUTTON_ICON;
		}
		
		private String c_BUTTON_NAME="";
		public void setC_BUTTON_NAME(String c_BUTTON_NAME) {
			this.c_BUTTON_NAME = c_BUTTON_NAME;
		}
		public String getC_BUTTON_NAME() {
			return c_BUTTON_NAME;
		}
		
		
		/**
		 * Holds a class name only as text; this bean neither loads nor checks it.
		 */
		private String c_BUSINESS_CLASS= "";
		public String getC_BUSINESS_CLASS() {
			return c_BUSINESS_CLASS;
		}
		public void setC_BUSINESS_CLASS(String c_BUSINESS_CLASS) {
			this.c_BUSINESS_CLASS = c_BUSINESS_CLASS;
		}
		
		/**
		 * The four hook fields are independent and may be left empty, and this class enforces no
		 * call order between them.
		 */
		private String c_FOREEND_BEFORE_OPER= "";
		public String getC_FOREEND_BEFORE_OPER() {
			return c_FOREEND_BEFORE_OPER;
		}
		public void setC_FOREEND_BEFORE_OPER(String c_FOREEND_BEFORE_OPER) {
			this.c_FOREEND_BEFORE_OPER = c_FOREEND_BEFORE_OPER;
		}
		
		private String c_FOREEND_AFTER_OPER= "";
		public String getC_FOREEND_AFTER_OPER() {
			return c_FOREEND_AFTER_OPER;
		}
		public void setC_FOREEND_AFTER_OPER(String c_FOREEND_AFTER_OPER) {
			this.c_FOREEND_AFTER_OPER = c_FOREEND_AFTER_OPER;
		}
		
		private String c_BACKEND_BEFORE_OPER= "";
		public String getC_BACKEND_BEFORE_OPER() {
			return c_BACKEND_BEFORE_OPER;
		}
		public void setC_BACKEND_BEFORE_OPER(String c_BACKEND_BEFORE_OPER) {
			this.c_BACKEND_BEFORE_OPER = c_BACKEND_BEFORE_OPER;
		}
		
		private String c_BACKEND_AFTER_OPER= "";
		public String getC_BACKEND_AFTER_OPER() {
			return c_BACKEND_AFTER_OPER;
		}
		public void setC_BACKEND_AFTER_OPER(String c_BACKEND_AFTER_OPER) {
			this.c_BACKEND_AFTER_OPER = c_BACKEND_AFTER_OPER;
		}
		
}
