/*
 * Data holder for one sent-fax record, read by EpiFile to build the EPI file and filled from the
 * fax send table. Most property names match FaxSendColumnName constants, which is how the SQL
 * builder maps properties to columns.
 */
package com.brabelor.uco.transfer.unifypay.faxsend.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class FaxSend extends BasePojo {
    
	private static final long serialVersionUID = 2875620976172685944L;
	
	public FaxSend() {
		
    }

    /**
     * 传真库的编号（唯一索引）
     */
	private String c_FAX_ID;
	
    /**
     * 传真号码
     */
	private String c_FAX_NO;

    /**
     * 传真标题
     */
	private String c_SUBJECT;
	
    /**
     * 登录名称
     */
	private String c_USER_CODE;
	
    /**
     * 传真状态
     */
	private String c_DV_STATE;
	
    /**
     * 客户端发送时间
     */
	private String c_SEND_TIME;

    /**
     * 完成时间
     */
	private String c_FINISH_TIME;
	
	/**
	 * 发送的文件（多个F_PATH,以分号分隔）
	 */
	private String c_FILES;
	
	private String c_RECEIVER;
	
	private String c_EMAIL;
	
	/**
	 * 口岸代码
	 */
	private String c_PORT_CODE;
	
	/**
	 * 报文所属功能编码
	 */
	private String c_FUN_CODE;

	public String getC_FAX_ID() {
		return c_FAX_ID;
	}

	public void setC_FAX_ID(String c_FAX_ID) {
		this.c_FAX_ID = c_FAX_ID;
	}

	public String getC_FAX_NO() {
		return c_FAX_NO;
	}

	public void setC_FAX_NO(String c_FAX_NO) {
		this.c_FAX_NO = c_FAX_NO;
	}

	public String getC_SUBJECT() {
		return c_SUBJECT;
	}

	public void setC_SUBJECT(String c_SUBJECT) {
		this.c_SUBJECT = c_SUBJECT;
	}

	public String getC_USER_CODE() {
		return c_USER_CODE;
	}

	public void setC_USER_CODE(String c_USER_CODE) {
		this.c_USER_CODE = c_USER_CODE;
	}

	public String getC_DV_STATE() {
		return c_DV_STATE;
	}

	public void setC_DV_STATE(String c_DV_STATE) {
		this.c_DV_STATE = c_DV_STATE;
	}

	public String getC_SEND_TIME() {
		return c_SEND_TIME;
	}

	public void setC_SEND_TIME(String c_SEND_TIME) {
		this.c_SEND_TIME = c_SEND_TIME;
	}

	public String getC_FINISH_TIME() {
		return c_FINISH_TIME;
	}

	public void setC_FINISH_TIME(String c_FINISH_TIME) {
		this.c_FINISH_TIME = c_FINISH_TIME;
	}

	public String getC_FILES() {
		return c_FILES;
	}

	public void setC_FILES(String c_FILES) {
		this.c_FILES = c_FILES;
	}

	public String getC_RECEIVER() {
		return c_RECEIVER;
	}

	public void setC_RECEIVER(String c_RECEIVER) {
		this.c_RECEIVER = c_RECEIVER;
	}

	public String getC_EMAIL() {
		return c_EMAIL;
	}

	public void setC_EMAIL(String c_EMAIL) {
		this.c_EMAIL = c_EMAIL;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}
	
}
