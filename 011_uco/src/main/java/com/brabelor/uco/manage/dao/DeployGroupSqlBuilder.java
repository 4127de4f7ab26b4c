/*
 * Supplies the SQL text that DeployGroupDao runs against the deploy-group table. From the
 * SQLBuilder contract, only the table name and the property-to-column lookup are implemented, both
 * through the name enums; the other contract methods return null. The query methods return Oracle
 * SQL with positional placeholders, including CONNECT BY hierarchy walks. The batch delete is the
 * exception: it builds its IN list from literals.
 */
package com.brabelor.uco.manage.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class DeployGroupSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(DeployGroupTableName.DeployGroup);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// valueOf needs the exact constant name, such as c_GROUP_NAME; any other property name
		// throws IllegalArgumentException.
		return dbNameResolver.getColumnName(DeployGroupColumnName.valueOf(name));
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
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}

	/**
	 * @param groupCodes
	 *            数据组编码对象
	 * @return 数据组删除sql语句
	 */
	public String getDeleteDeployGroupsByCodes(List<String> groupCodes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < groupCodes.size(); i++) {
			// 单引号转义，防止拼接的编码破坏SQL
			String code = String.valueOf(groupCodes.get(i)).replace("'", "''");
			// Codes are joined with ',' and the outer quotes close the list, so ["a", "b'c"]
			// becomes in ( 'a','b''c' ).
			if (i == 0) {
				sb.append(code);
			} else {
				sb.append("','").append(code);
			}
		}
		return "delete from T_S_DEPLOY_GROUP where C_GROUP_CODE in ( '" + sb.toString() + "' ) ";
	}

	/**
	 *
	 * @return 分组信息查询sql语句
	 */
	public String queryDeployGroupListByTypeSql() {
		String sql = "select g.* from T_S_DEPLOY_GROUP g where g.C_TYPE = ? order by g.n_order asc";
		return sql;
	}

	/*
	 * 树结构从属的所有基础分组列表的查询sql语句，包括根节点
	 */
	public String queryGroupTreeListByTypeSql() {
		// The walk starts at the row whose code is the type followed by _[root], so type A starts
		// at A_[root], and descends through the parent codes. The type filter is applied to the
		// walked rows.
		String sql = "select g.*,level from T_S_DEPLOY_GROUP g where g.C_TYPE = ? " + " start with c_GROUP_CODE=g.C_TYPE || '_[root]' "
				+ " connect by prior  g.c_GROUP_CODE = g.c_GROUP_CODE_P ORDER SIBLINGS BY n_order asc ";
		return sql;
	}

	/*
	 * 根据分组编码返查询分组实体语句
	 */
	public String getGroupByCodeSql() {
		String sql = " select * from T_S_DEPLOY_GROUP where c_group_code = ? ";
		return sql;
	}

	/*
	 * 根据分组编码修改分组名称
	 */
	public String updateGroupNameByCode() {
		return "update T_S_DEPLOY_GROUP g set g.C_GROUP_NAME = ? where g.C_TYPE = ? and C_GROUP_CODE = ?";
	}

	/*
	 * 根据分组编码删除分组实体
	 */
	public String deleteGroupByCode() {
		return "delete from T_S_DEPLOY_GROUP g where g.C_TYPE = ? and C_GROUP_CODE = ?";
	}

	/**
	 * 拼接获取Map组code、Map父节点code、map组名的集合的sql语句
	 * 
	 * @return 从选中部署项向上查询所属分组的sql语句
	 */
	public String getGroupMapSQL() {

		StringBuilder sb = new StringBuilder();
		sb.append(" SELECT A.*, LEVEL FROM  ");
		sb.append(" ( ");
		// Group rows and item rows share one shape, with an item's group code as its parent, so a
		// single walk climbs from items through groups.
		sb.append("  SELECT C_GROUP_CODE AS C_CODE, C_GROUP_CODE_P AS C_CODE_P, C_GROUP_NAME AS C_NAME, 'group' AS C_TYPE ");
		sb.append(" FROM T_S_DEPLOY_GROUP  WHERE C_TYPE = ? ");
		sb.append(" UNION ALL ");
		sb.append(" SELECT C_DATA_CODE AS C_CODE, C_GROUP_CODE AS C_CODE_P, C_NAME, 'detail' AS C_TYPE ");
		sb.append(" FROM T_S_DEPLOY_ITEM WHERE C_TYPE = ? ");
		sb.append(" ) A ");
		sb.append(" START WITH C_CODE IN( SELECT * FROM table(?)) ");
		// PRIOR on the parent column makes the walk go upward: each step finds the row whose code
		// equals the previous row's parent. The starting rows get LEVEL 1.
		sb.append(" CONNECT BY C_CODE = PRIOR C_CODE_P ");

		return sb.toString();
	}

}
