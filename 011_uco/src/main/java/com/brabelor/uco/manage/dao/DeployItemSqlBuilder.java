/*
 * SQL text for the deploy item DAO. Most statements are fixed strings with ? placeholders whose
 * order the DAO must bind exactly. updateItemStatusByCode varies its text by whether a create time
 * is given, and getDeleteDeployItemsByGroups writes its IN list directly into the string. Of the
 * SQLBuilder overrides, only the table and column name lookups delegate to the resolver, and the
 * others return null.
 */
package com.brabelor.uco.manage.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 部署自定义分组
 * 
 */
public class DeployItemSqlBuilder implements SQLBuilder {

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
		// Resolves the physical name through the resolver from the enum constant rather than from
		// a literal table string.
		return dbNameResolver.getTableName(DeployItemTableName.DeployItem);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String variableName) {
		return dbNameResolver.getColumnName(DeployItemColumnName.valueOf(variableName));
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
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		return null;
	}

	/**
	 * 删除 根据id
	 * 
	 */
	public String delItemByCode() {
		return "delete from T_S_DEPLOY_ITEM g where g.C_TYPE = ? and C_CODE = ?";
	}
	
	/**
	 * 更改用该分组，主要是用于更改部署分组
	 * 
	 */
	public String modifyItemGroupByCode() {
		return "update T_S_DEPLOY_ITEM g set g.C_GROUP_CODE = ?,g.N_ORDER = ? where g.C_TYPE = ? and C_CODE = ?";
	}
	
	/**
	 * 更改用该分组，主要是用于更改部署分组
	 * 
	 */
	public String modifyItemGroupByDataCode() {
		return "update T_S_DEPLOY_ITEM g set g.C_GROUP_CODE = ?,g.N_ORDER = ? where g.C_TYPE = ? and C_DATA_CODE = ?";
	}
	
	/**
	 * 根据编号更改名称
	 * 
	 */
	public String updateItemNameByCode() {
		return "update T_S_DEPLOY_ITEM g set g.C_NAME = ? where g.C_TYPE = ? and C_CODE = ?";
	}
	
	/**
	 * 根据数据编号更改名称
	 * 
	 */
	public String updateItemNameByDataCode() {
		return "update T_S_DEPLOY_ITEM g set g.C_NAME = ? where g.C_TYPE = ? and c_data_code = ?";
	}
	
	/**
	 * 更改状态定义
	 * 
	 */
	public String updateItemStatusByCode(String createTime) {
		// Blank means null, empty or whitespace only; such a value leaves c_create_time untouched
		// and drops its placeholder, which moves the WHERE parameters from positions 5 and 6 to 4
		// and 5.
		if(StringUtils.isBlank(createTime)){
			return "update T_S_DEPLOY_ITEM g set g.c_status = ? , c_update_by = ? , c_update_time = ? where g.C_TYPE = ? and C_CODE = ? ";
		}
		return "update T_S_DEPLOY_ITEM g set g.c_status = ? , c_update_by = ? , c_update_time = ? , c_create_time = ? where g.C_TYPE = ? and C_CODE = ?  ";
	}
	
	/**
	 * 根据分组删除所有的项目信息
	 * 
	 */
	public String getDeleteDeployItemsByGroups(List<String> groupCodes) {
		StringBuffer sb = new StringBuffer();
		// Example: codes A and B'x build the text A','B''x, which the outer quotes turn into in (
		// 'A','B''x' ); an empty list still produces a statement, with the list reduced to in ( ''
		// ).
		for (int i = 0; i < groupCodes.size(); i++) {
			// 单引号转义，防止破坏 SQL 字面量
			String groupCode = StringUtils.replace(groupCodes.get(i), "'", "''");
			if(i==0){
				sb.append(groupCode);
			}else{
				sb.append("','").append(groupCode);
			}
		}
		
		return "delete from T_S_DEPLOY_ITEM where C_GROUP_CODE in ( '" + sb.toString() + "' ) ";
	}
	
	/**
	 * 根据组查询所有的项目信息
	 * 
	 */
	public String getDeployItemsByGroup() {
		return "select * from T_S_DEPLOY_ITEM where C_GROUP_CODE = ? order by n_order asc";
	}
	
	/**
	 * 根据类型查询所有的项目信息
	 * 
	 */
	public String getDeployItemsByType(){
		return "select * from T_S_DEPLOY_ITEM where C_TYPE = ? order by n_order asc";
	}

	/**
	 * 根据组编号查询信息
	 * 
	 */
	public String getGroupItemByCodeSql(){
		return "select * from T_S_DEPLOY_ITEM where C_CODE = ? order by n_order asc";
	}
	
	/**
	 * 查询指定分组编码下的所有子孙下的所有子项
	 * 
	 */
	public String getQueryAllChildrenItemByGroupsSql(){
		// Starting from the given group codes, connect by walks T_S_DEPLOY_GROUP down through rows
		// whose c_group_code_p is a prior row's code, so items in the starting groups and in all
		// their descendant groups match.
		return "select * from T_S_DEPLOY_ITEM t where exists "
				+ "( select 1"
				+ "    from T_S_DEPLOY_GROUP p"
				+ "    where p.c_group_code = t.c_group_code"
				+ "   start with p.c_group_code in (select * from table(?))"
				+ "  connect by prior p.c_group_code = p.c_group_code_p"
				+ ")";
	}
}
