/*
 * Plain bean for one column of an export table: column number, width, header name and alignment,
 * all held as strings; each field starts out holding its own description text.
 */
package com.brabelor.uco.dataintegration.support.api.exp;

/**
*字段的设置，当前元数据如下
*			 num="列号"
*			 wigth="宽度"
*			 headname="名称"
*			 alignment="对齐方式(0-左对齐，1-右对齐；2-居中)"
**/
public class Col{
	private String num="列号";
	private String wigth="宽度";
	private String headname="名称";
	/**
	 * By the default text, alignment code 0 means left, 1 means right and 2 means centre.
	 */
	private String alignment="对齐方式(0-左对齐，1-右对齐；2-居中)";
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getWigth() {
		return wigth;
	}
	public void setWigth(String wigth) {
		this.wigth = wigth;
	}
	public String getHeadname() {
		return headname;
	}
	public void setHeadname(String headname) {
		this.headname = headname;
	}
	public String getAlignment() {
		return alignment;
	}
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}


}
