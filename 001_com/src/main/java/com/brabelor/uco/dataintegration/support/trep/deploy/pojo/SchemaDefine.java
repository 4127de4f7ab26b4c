/*
 * Holds one schema entry for a report: a report code, a tag, and column and row counts, with text
 * defaulting to "" and counts to 0. It orders entries by numeric id, so sorting a list of them
 * yields ascending id order.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * schema定义pojo,schema作用是描述报表格式
 * 
 * C_REPORT_CODE: 报表编号
 * C_TAG: 标签
 * N_COL_NUM: 具体行描述分割成列的数量
 * N_ROW_NUM: 具体行描述分割成行的数量
 */
public class SchemaDefine extends BasePojo implements Comparable<SchemaDefine> {
	
	

	private static final long serialVersionUID = 605679993048012723L;

	private String reportCode = "";
	
	private String tag = "";
	
	/**
	 * Counts start at 0, and the setters accept any int, negatives included.
	 */
	private int colNum = 0;
	
	private int rowNum = 0;

	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getColNum() {
		return colNum;
	}

	public void setColNum(int colNum) {
		this.colNum = colNum;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	/** 按数字化的 id 升序排列 */
	@Override
	public int compareTo(SchemaDefine o) {
		// Compares ids as numbers: with this id 9 and the other 10, the other is greater, so -1 is
		// returned and 9 sorts first. Equal ids return 0, and a stable sort such as
		// Collections.sort then keeps them in input order.
		if(Integer.valueOf(o.getId())>Integer.valueOf(this.getId())){
			return -1;
		}else if(Integer.valueOf(o.getId())<Integer.valueOf(this.getId())){
			return 1;
		}else{
			return 0;
		}
	}

	
	
	

}
