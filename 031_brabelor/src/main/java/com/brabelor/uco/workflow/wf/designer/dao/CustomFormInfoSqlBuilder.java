/*
 * Supplies the SQL text for CustomFormInfoDao's own queries, plus the table and column names that
 * GeneralDao resolves through a DBNameResolver. The generic insert, update, delete, select,
 * recycle-table and log-sequence hooks return null. The condition query and its count run against
 * the form table and are scoped to the current user. Statements with parameters use ? placeholders
 * that the DAO binds in order.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;

import java.util.List;

/**
 * 自定义表单语句生成器
 * 
 *
 */
public class CustomFormInfoSqlBuilder implements SQLBuilder {
	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(CustomFormInfoTableName.T_S_WF_CUSTOM_FORM);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// Enum.valueOf needs the exact constant name of a CustomFormInfoColumnName; any other
		// property name throws IllegalArgumentException.
		return dbNameResolver.getColumnName(CustomFormInfoColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf=new StringBuffer(); 
		StringBuffer valueFieldbuf = new StringBuffer();
		
		setWhereSql(valueFieldbuf, paraNameList);
		
		buf.append(" SELECT * FROM T_S_WF_CUSTOM_FORM ");
		// Rows are limited to those created by the user code taken from the current context; that
		// value is written into the text rather than bound as a parameter.
		buf.append(" WHERE c_CREATED_BY='").append(ContextFactory.getContext().getUserCode()).append("' ");
		
		// Extra conditions are appended only if at least one recognised parameter name was given.
		if(valueFieldbuf.length()>0){
			buf.append(" AND ").append(valueFieldbuf);
		}
		return buf.toString();
	}

	private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
		// Only C_FORM_ID and C_FORM_NAME, matched case-insensitively, add a LIKE clause with its
		// own ? placeholder, in list order. Other names add nothing and no placeholder. For
		// example, [C_FORM_NAME, X] leaves " C_FORM_NAME like ? AND " in the buffer before the
		// delimiter call.
		for(String fieldedName : paraNameList){
			if(fieldedName.equalsIgnoreCase("C_FORM_ID")){
				valueFieldbuf.append(" C_FORM_ID like ? AND ");
			}else if(fieldedName.equalsIgnoreCase("C_FORM_NAME")){
				valueFieldbuf.append(" C_FORM_NAME like ? AND ");
			}
		}
		if(valueFieldbuf.length()>0){
			StringUtil.delLastSplitMark( valueFieldbuf, " AND ") ;
		}
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf=new StringBuffer();

        // Wraps the full condition query as a subquery, so the count uses the same user scope and
        // placeholders.
        buf.append(" SELECT COUNT(*) FROM ( ").append(getQueryConditionSql(paraNameList)).append(")");
		
		return buf.toString();
	}
	
	/**
	 * 查询所有自定义表单
	 * 
	 * @return
	 */
	public String getQueryAllCustomFormInfoList() {
		StringBuilder sb = new StringBuilder();
		// 自定义表单
		sb.append(" select * from T_S_WF_CUSTOM_FORM ");
		return sb.toString();
	}
	
	/**
	 * 查询用于WEB界面展示的自定义表单数据
	 * @return
	 */
	public String getQueryWebCustomFormInfoList() {
		StringBuilder sb = new StringBuilder();
		// 自定义表单
		sb.append(" select * from T_S_WF_CUSTOM_FORM where C_FORM_TYPE='1'");
		return sb.toString();
	}
	
	/**
	 * 根据流程实例信息，查询流程绑定的自定义表单对象
	 * 
	 * @return
	 */
	public String buildQueryCustomFormsByProCodeSql() {
		StringBuilder sb = new StringBuilder();
		// 自定义表单
		sb.append(" select b.* from t_s_Wf_Node_Details a, t_s_Wf_Custom_Form b ");
		sb.append(" where a.c_node_value = b.c_form_id ");
		// The only parameter is the process code; 'formKey' picks the node-detail rows whose value
		// is a form id.
		sb.append(" and c_process_code = ? and c_NODE_KEY = 'formKey'");

		return sb.toString();
	}
	
	/**
	 * 根据自定义表单ID或名称获取自定义表单
	 * 
	 * @return
	 */
	public String buildQueryCustomFormsByIdAndNameSql() {
		StringBuilder sb = new StringBuilder();
		// 自定义表单
		sb.append(" select b.* from t_s_Wf_Custom_Form b ");
		sb.append(" where b.c_form_id = ? or b.c_form_name=?");

		return sb.toString();
	}
	
	/**
	 * 根据表单ID，从动态表单节点配置表中查询流程定义信息
	 * 
	 * @return
	 */
	public String buildGetBundledProcessListSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("select t1.c_process_code,t2.c_process_name from t_s_Wf_Node_Details t1, t_s_Wf_Process_Info t2 where ");
		sb.append(" t1.c_process_code = t2.c_process_code ");
		sb.append(" and t1.c_node_key='formKey' and t1.c_node_value=? and t2.N_DEPLOY_STATE=1");
		return sb.toString();
	}
	
	/**
	 * 根据自定义表单ID集合删除自定义表单对象信息
	 * 
	 * @return
	 */
	public String buildDeleteBatchSql(String formIds) {
		StringBuilder sb = new StringBuilder();
		// 自定义表单
		sb.append(" delete from t_s_Wf_Custom_Form t where t.c_form_id in(").append(formIds).append(")");

		return sb.toString();
	}
}
