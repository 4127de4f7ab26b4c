/*
 * Flattens one monitor log result together with its index, category, portfolio, data class and
 * combination into a single row bean. Most fields are named after columns, and every one of those,
 * dates and states included, is a String, so values arrive and leave as text in whatever format
 * the query produced. Generic extra slots and the item fields sit beside them. Every accessor only
 * stores or returns its field.
 */
package com.brabelor.uco.monitor.summary.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import java.util.Date;

/**
 * 监控结果汇总的一行: a monitor log row with its index, type, portfolio and group.
 */
public class MonitorItemSummary extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * The accessor names keep the column spelling, and java.beans.Introspector lowers only the
	 * leading letter. So getC_IDEN gives the bean property c_IDEN, while the field is C_IDEN, and
	 * tools that bind by property and tools that bind by field see different names.
	 */
	private String C_IDEN;
	private String C_PORT_CODE;
	private String C_PORT_NAME;
	private String C_DAT_CLS;
	private String C_DAT_NAME;
	private String C_INDEX_CODE;
	private String C_INDEX_NAME;
	private String C_INDEX_TYPE;
	private String C_TYPE_CODE;
	private String C_TYPE_NAME;
	/**
	 * The monitor date and the check and update times are text, not Date. Sorting or comparing
	 * them is right only if every row uses one zero-padded layout; for example, a month written as
	 * "9" sorts after "10".
	 */
	private String C_MONITOR_DATE;
	private String C_MONITOR_STATE;
	private String C_EXE_RESULT;
	private String C_BIZ_PERIOD;
	private String C_COMMENT;
	/**
	 * The check state is a String here, so compare it against string values such as "1", not
	 * against ints.
	 */
	private String C_CHECK_STATE;
	private String C_CHECK_BY;
	private String C_CHECK_TIME;
	private String C_UPDATE_TIME;
	/**
	 * Unlike the other column fields, this one uses mixed case, so its accessor is getC_Task_Code
	 * and its Introspector property is c_Task_Code. A case-sensitive mapper needs exactly that
	 * spelling.
	 */
	private String C_Task_Code;
	/**
	 * These three text slots have no fixed meaning in this class. The code that fills them decides
	 * what they hold, and any left unset read null.
	 */
	private String extraString_1;
	private String extraString_2;
	private String extraString_3;
	/**
	 * extraDate_1 is the only Date field and is held by reference, so changing the Date passed to
	 * the setter changes this row too.
	 */
	private Date extraDate_1;
	/**
	 * indexLevel is a primitive int, so a row that never got a level reads 0 and cannot be told
	 * apart from an explicit level 0.
	 */
	private int indexLevel;
	/**
	 * The item fields are set separately from the log columns. Nothing here checks that itemCode
	 * matches the combination that C_INDEX_CODE belongs to.
	 */
	private String itemCode;
	private String itemName;
	private String mergeType;

	public String getC_IDEN() {
		return C_IDEN;
	}

	public void setC_IDEN(String C_IDEN) {
		this.C_IDEN = C_IDEN;
	}

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getC_PORT_NAME() {
		return C_PORT_NAME;
	}

	public void setC_PORT_NAME(String C_PORT_NAME) {
		this.C_PORT_NAME = C_PORT_NAME;
	}

	public String getC_DAT_CLS() {
		return C_DAT_CLS;
	}

	public void setC_DAT_CLS(String C_DAT_CLS) {
		this.C_DAT_CLS = C_DAT_CLS;
	}

	public String getC_DAT_NAME() {
		return C_DAT_NAME;
	}

	public void setC_DAT_NAME(String C_DAT_NAME) {
		this.C_DAT_NAME = C_DAT_NAME;
	}

	public String getC_INDEX_CODE() {
		return C_INDEX_CODE;
	}

	public void setC_INDEX_CODE(String C_INDEX_CODE) {
		this.C_INDEX_CODE = C_INDEX_CODE;
	}

	public String getC_INDEX_NAME() {
		return C_INDEX_NAME;
	}

	public void setC_INDEX_NAME(String C_INDEX_NAME) {
		this.C_INDEX_NAME = C_INDEX_NAME;
	}

	public String getC_INDEX_TYPE() {
		return C_INDEX_TYPE;
	}

	public void setC_INDEX_TYPE(String C_INDEX_TYPE) {
		this.C_INDEX_TYPE = C_INDEX_TYPE;
	}

	public String getC_TYPE_CODE() {
		return C_TYPE_CODE;
	}

	public void setC_TYPE_CODE(String C_TYPE_CODE) {
		this.C_TYPE_CODE = C_TYPE_CODE;
	}

	public String getC_TYPE_NAME() {
		return C_TYPE_NAME;
	}

	public void setC_TYPE_NAME(String C_TYPE_NAME) {
		this.C_TYPE_NAME = C_TYPE_NAME;
	}

	public String getC_MONITOR_DATE() {
		return C_MONITOR_DATE;
	}

	public void setC_MONITOR_DATE(String C_MONITOR_DATE) {
		this.C_MONITOR_DATE = C_MONITOR_DATE;
	}

	public String getC_MONITOR_STATE() {
		return C_MONITOR_STATE;
	}

	public void setC_MONITOR_STATE(String C_MONITOR_STATE) {
		this.C_MONITOR_STATE = C_MONITOR_STATE;
	}

	public String getC_EXE_RESULT() {
		return C_EXE_RESULT;
	}

	public void setC_EXE_RESULT(String C_EXE_RESULT) {
		this.C_EXE_RESULT = C_EXE_RESULT;
	}

	public String getC_BIZ_PERIOD() {
		return C_BIZ_PERIOD;
	}

	public void setC_BIZ_PERIOD(String C_BIZ_PERIOD) {
		this.C_BIZ_PERIOD = C_BIZ_PERIOD;
	}

	public String getC_COMMENT() {
		return C_COMMENT;
	}

	public void setC_COMMENT(String C_COMMENT) {
		this.C_COMMENT = C_COMMENT;
	}

	public String getC_CHECK_STATE() {
		return C_CHECK_STATE;
	}

	public void setC_CHECK_STATE(String C_CHECK_STATE) {
		this.C_CHECK_STATE = C_CHECK_STATE;
	}

	public String getC_CHECK_BY() {
		return C_CHECK_BY;
	}

	public void setC_CHECK_BY(String C_CHECK_BY) {
		this.C_CHECK_BY = C_CHECK_BY;
	}

	public String getC_CHECK_TIME() {
		return C_CHECK_TIME;
	}

	public void setC_CHECK_TIME(String C_CHECK_TIME) {
		this.C_CHECK_TIME = C_CHECK_TIME;
	}

	public String getC_UPDATE_TIME() {
		return C_UPDATE_TIME;
	}

	public void setC_UPDATE_TIME(String C_UPDATE_TIME) {
		this.C_UPDATE_TIME = C_UPDATE_TIME;
	}

	public String getC_Task_Code() {
		return C_Task_Code;
	}

	public void setC_Task_Code(String C_Task_Code) {
		this.C_Task_Code = C_Task_Code;
	}

	public String getExtraString_1() {
		return extraString_1;
	}

	public void setExtraString_1(String extraString_1) {
		this.extraString_1 = extraString_1;
	}

	public String getExtraString_2() {
		return extraString_2;
	}

	public void setExtraString_2(String extraString_2) {
		this.extraString_2 = extraString_2;
	}

	public String getExtraString_3() {
		return extraString_3;
	}

	public void setExtraString_3(String extraString_3) {
		this.extraString_3 = extraString_3;
	}

	public Date getExtraDate_1() {
		return extraDate_1;
	}

	public void setExtraDate_1(Date extraDate_1) {
		this.extraDate_1 = extraDate_1;
	}

	public int getIndexLevel() {
		return indexLevel;
	}

	public void setIndexLevel(int indexLevel) {
		this.indexLevel = indexLevel;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getMergeType() {
		return mergeType;
	}

	public void setMergeType(String mergeType) {
		this.mergeType = mergeType;
	}
}
