/*
 * Maps fax-send property names to database column names. FaxSendSqlBuilder resolves a property
 * with valueOf(name), so each constant's name must match the property name exactly, case included.
 * An unknown name throws IllegalArgumentException.
 */
package com.brabelor.uco.transfer.unifypay.faxsend.dao;

public enum FaxSendColumnName {
	
	/**
	 * 唯一标识
	 */
	id("C_IDEN"), 
	
	/**
	 * 功能编码
	 */
	c_FUN_CODE("C_FUN_CODE"),
	
	/**
	 * 口岸代码
	 */
	c_PORT_CODE("C_PORT_CODE"),
	
    /**
     * 发送的文件（多个F_PATH,以分号分隔）
     */
	c_FILES("C_FILES"),
	
    /**
     * 传真库的编号（唯一索引）
     */
	c_FAX_ID("C_FAX_ID"),
	
    /**
     * 传真号码
     */
	c_FAX_NO("C_FAX_NO"),

    /**
     * 收件人
     */
	c_RECEIVER("C_RECEIVER"),
	
	/**
	 * 收件人分机号码
	 */
	c_FAX_EXT("C_FAX_EXT"),

    /**
     * 传真标题
     */
	c_SUBJECT("C_SUBJECT"),
	



    /**
     * 登录名称
     */
	c_USER_CODE("C_USER_CODE"),
	
    /**
     * 传真状态
     */
	c_DV_STATE("C_DV_STATE"),
	
    /**
     * 客户端发送时间
     */
	c_SEND_TIME("C_SEND_TIME"),

    /**
     * 完成时间
     */
	c_FINISH_TIME("C_FINISH_TIME"),

    /**
     * 邮件
     */
	c_EMAIL("C_EMAIL");



	private String value;

	FaxSendColumnName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the column string, such as "C_FAX_NO", rather than the constant's name.
        return value.toString();
    }

}
