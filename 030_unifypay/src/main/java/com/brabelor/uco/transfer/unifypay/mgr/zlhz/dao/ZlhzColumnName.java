/*
 * Maps each log column constant to its upper-case database name; toString returns that stored
 * name, so id prints as C_IDEN.
 */
package com.brabelor.uco.transfer.unifypay.mgr.zlhz.dao;

public enum ZlhzColumnName {
	
	c_ORD_ID("C_ORD_ID"),//指令编号
	c_TIMESTMP("C_TIMESTMP"),//统一付款发送时间
	c_SEND_TYPE("C_SEND_TYPE"),//发送类型
	c_RESULT("C_RESULT"),//结果
	c_REMARK("C_REMARK"), //发送结果描述
	c_SEQ_NO("C_SEQ_NO"),//统一付款流水号
	c_CHECKER_CODE("C_CHECKER_CODE"), //复核人编码
	id("C_IDEN");
	
	private String value;
	
	private ZlhzColumnName(String value){
		this.value = value;
	}
	
	 public String toString(){
		 return this.value.toString();
	   }
}
