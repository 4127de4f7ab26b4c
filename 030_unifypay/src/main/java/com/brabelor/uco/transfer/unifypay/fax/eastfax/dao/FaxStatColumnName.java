package com.brabelor.uco.transfer.unifypay.fax.eastfax.dao;

/**
 * Each constant maps to its column name in the fax status table; toString returns that column
 * name, not the constant name.
 */
public enum FaxStatColumnName {
	send_Account("Send_Account"), //发送帐号
	send_Begin("Send_Begin"), //发送时间
	retry_Time("Retry_Time"), //重试次数
	total_Page("Total_Page"), //总页数
	status("Status"), //状态
	ord_No("Ord_No"), //指令号
	recv_Index("Recv_Index"), //接收方的编号
	recv_Number("Recv_Number"), //接收号码
	recv_Name("Recv_Name"), //接收名称
	recv_Company("Recv_Company"), //接收单位
	send_Cnt("Send_Cnt"),//发送标志
	sended_Page("Sended_Page"), //已发送页数
	/**
	 * id has an empty column name, so using it in SQL built from toString yields an empty
	 * identifier.
	 */
	id("");
	
	private String value;
	
	private FaxStatColumnName(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return value.toString();	
	}
}
