/*
 * Names the columns of dispatch execution history: the plan columns of DispatchColumnName except
 * c_APPLY_PORT, plus execution date, user, state, operator code, type, business start and end
 * times, end time and remarks. DispatchHisSqlBuilder.getColumnNameByProperty finds constants with
 * valueOf, so a bean property maps to a column only when its name equals a constant name exactly,
 * case included.
 */
package com.brabelor.uco.workflow.schedulingscheme.dao;

public enum DispatchHisColumnName {

	c_PLAN_CODE("C_PLAN_CODE"),
	c_PLAN_NAME("C_PLAN_NAME"),
	c_PLAN_CODE_P("C_PLAN_CODE_P"),
	c_FUN_CODE("C_FUN_CODE"),
	c_ITEM_CODE("C_ITEM_CODE"),
	c_ITEM_NAME("C_ITEM_NAME"),
	c_ITEM_CODE_P("C_ITEM_CODE_P"),
	n_ENABLE("N_ENABLE"),
	n_Order("N_ORDER"),
	n_Plan_Order("N_PLAN_ORDER"),
	n_Shared("N_SHARED"),
	c_AUTO_EXECUTE("C_AUTO_EXECUTE"),
	c_HDAY_CODE("C_HDAY_CODE"),
	n_DAYS_OFFSET("N_DAYS_OFFSET"),
	c_DESC("C_DESC"),
	c_DATA_IDF("C_DATA_IDF"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	id("C_IDEN"),
	c_SHOW_ITEM(""),
	
	d_EXECUTE_DATE("D_EXECUTE_DATE"),
	c_USER_CODE("C_USER_CODE"),
	c_EXECUTE_STATE("C_EXECUTE_STATE"),
	c_EXECUTE_OPER_CODE("C_EXECUTE_OPER_CODE"),
	c_EXEC_TYPE("C_EXEC_TYPE"),
	d_BIZ_START_TIME("D_BIZ_START_TIME"),
	d_BIZ_END_TIME("D_BIZ_END_TIME"),
	d_ENDTIME("d_ENDTIME"),
	c_REMARKS("C_REMARKS"),

	;

	private String value;

	private DispatchHisColumnName(String val) {
		this.value = val;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
