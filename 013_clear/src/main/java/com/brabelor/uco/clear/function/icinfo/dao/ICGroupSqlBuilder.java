/*
 * Builds SQL text for the interface-group table and for tree queries that mix groups with
 * interface details. Tree queries give detail rows the group column names: code as c_group_code,
 * name as c_group_name, owning group as c_group_code_p. This lets one result set describe parents
 * and children alike, and later variants add c_is_detail ('1' detail, '0' group) and c_order_by.
 * Code lists are bound through TABLE(?), which in Oracle expects a collection rather than a
 * scalar. Placeholders are positional, so the bind order noted on each method must match.
 */
package com.brabelor.uco.clear.function.icinfo.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 *<p>类名称：ICGroupSqlBuilder.java</p>
 *<p>功能描述：接口分组相关的sql构建</p>
 */
public class ICGroupSqlBuilder implements SQLBuilder
{

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildInsertSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildUpdateSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildDeleteSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildSelectSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getTableName(DBNameResolver dbNameResolver)
	{
		// The constant renders as T_C_IC_GROUP; only the save, check and delete statements go
		// through this resolver, while the tree queries name their tables literally.
		return dbNameResolver.getTableName(ICGroupTableName.userInfo);
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getColumnNameByProperty(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver, java.lang.String)
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String propertyName)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getRecycleTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getLogSequenceName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getQueryConditionSql(java.util.List)
	 */
	@Override
	public String getQueryConditionSql(List<String> columndNames)
			throws Exception
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getQueryConditionCountSql(java.util.List)
	 */
	@Override
	public String getQueryConditionCountSql(List<String> columndNames)
			throws Exception
	{
		return null;
	}
	
	/**
	 * getSaveICGroupSQL:保存接口分组sql
	 * @param dbNameResolver
	 * @return
	 */
	public String getSaveICGroupSQL(DBNameResolver dbNameResolver)
	{
		// Four placeholders in column order: identifier, group code, group name, parent group
		// code.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" insert into ");
		sqlBuff.append(this.getTableName(dbNameResolver));
		sqlBuff.append(" (c_iden,c_group_code,c_group_name,c_group_code_p)");
		sqlBuff.append(" values(?,?,?,?)");
		return sqlBuff.toString();
	}
	
	/**
	 * 功能：根据编号查询系统分组是否存在
	 * @param dbNameResolver
	 * @return
	 */
	public String getCheckICGroupByCode(DBNameResolver dbNameResolver)
	{
		// Returns a row of 1 per matching SYS group, so an empty result means the code is not a
		// system group; groups with other flags are not seen.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" select 1 from ");
		sqlBuff.append(this.getTableName(dbNameResolver));
		sqlBuff.append(" where c_group_code = ?");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		return sqlBuff.toString();
	}
	
	/**
	 * getDeleteICGroupSQL:删除接口分组sql
	 * @param dbNameResolver
	 * @return
	 */
	public String getDeleteICGroupSQL(DBNameResolver dbNameResolver)
	{
		// Removes only SYS rows for the code; details referring to that group are not touched by
		// this statement.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" delete from ");
		sqlBuff.append(this.getTableName(dbNameResolver));
		sqlBuff.append(" where c_group_code = ?");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		return sqlBuff.toString();
	}
	
	/**
	 * getICGroupAndICDetailSQL:获取树形结构sql
	 * @return
	 */
	public String getICGroupAndICDetailSQL()
	{
		// No placeholders. Branch one lists SYS groups, and branch two lists SYS details as
		// children of their group. Branch two drops any detail whose group code has no row of any
		// flag in t_c_ic_group, so no leaf points at a missing parent. The last two branches add
		// fixed nodes 'unpublic' and 'public' whose parent is '[root]'.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" select c_group_code,c_group_name,c_group_code_p");
		sqlBuff.append(" from t_c_ic_group where c_idf_flag = 'SYS'");
		sqlBuff.append(" union all");
		sqlBuff.append(" select c_ic_code as c_group_code,c_ic_name as c_group_name,c_group_code c_group_code_p");
		sqlBuff.append(" from t_c_ic_detail tcid");
		sqlBuff.append(" where exists (select 1 from t_c_ic_group tcig  where tcig.c_group_code = tcid.c_group_code)");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		sqlBuff.append(" union all");
		sqlBuff.append(" select 'unpublic' as c_group_code,'非公共信息' as c_group_name,'[root]' as c_group_code_p from dual");
		sqlBuff.append(" union all");
		sqlBuff.append(" select 'public' as c_group_code,'公共信息' as c_group_name,'[root]' as c_group_code_p from dual");
		return sqlBuff.toString();
	}
	
	/**
	 * getICGroupAndICDetailByCodesSQL:根据编码获取分组树形结构+明细代码树形结构SQL
	 * @return
	 */
	public String getICGroupAndICDetailByCodesSQL()
	{
		// Both placeholders take the same code collection. The first branch returns the matching
		// SYS details, and the second only their immediate groups, found through v_c_ic_detail.
		// There is no walk to higher ancestors, and neither branch filters on the public flag.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" select c_ic_code as c_group_code,c_ic_name as c_group_name,c_group_code c_group_code_p");
		sqlBuff.append(" from t_c_ic_detail ");
		sqlBuff.append(" where c_ic_code in (select * from table(?))");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		sqlBuff.append(" union all");
		sqlBuff.append(" select c_group_code,c_group_name,c_group_code_p");
		sqlBuff.append(" from t_c_ic_group");
		sqlBuff.append(" where c_group_code in");
		sqlBuff.append(" (select distinct c_group_code from v_c_ic_detail where c_ic_code in (select * from table(?)))");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		return sqlBuff.toString();
	}
	
	/**
	 * getICGroupAndICDetailByTypeSQL:获取分组树(带有明细代码)(过滤公共非公共信息)
	 * @return
	 */
	public String getICGroupAndICDetailByTypeSQL()
	{
		// Binds four values in order: code collection, public flag, code collection, public flag.
		// The group branch starts at the groups owning matching details and climbs toward the top,
		// because CONNECT BY PRIOR c_group_code_p = c_group_code moves from child to parent. For
		// example, group G2 with parent G1 yields G2, then G1. Without DISTINCT, an ancestor
		// reached from two starting groups appears twice.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" select c_iden,c_ic_code as c_group_code,c_ic_name as c_group_name,c_group_code c_group_code_p");
		sqlBuff.append(" from t_c_ic_detail");
		sqlBuff.append(" where c_ic_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select * from table(?)");
		sqlBuff.append(" )");
		sqlBuff.append(" and c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		sqlBuff.append(" union all");
		sqlBuff.append(" select c_iden,c_group_code,c_group_name,c_group_code_p");
		sqlBuff.append(" from t_c_ic_group ");
		sqlBuff.append(" start with c_group_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select c_group_code from t_c_ic_detail ");
		sqlBuff.append(" where c_ic_code in (select * from table(?))");
		sqlBuff.append(" and c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		sqlBuff.append(" )");
		sqlBuff.append(" connect by prior c_group_code_p = c_group_code ");
		sqlBuff.append(" order by c_group_code");
		return sqlBuff.toString();
	}
	
	/**
	 * 获取系统、用户定义的分组树(带有明细代码)(过滤公共非公共信息)
	 * @return
	 */
	public String getICGroupAndICDetailByTypeAndIdfSQL() {
		// Seven placeholders in order: code collection, public flag, detail flag, group flag, code
		// collection, public flag, detail flag. Oracle applies the WHERE on c_idf_flag after
		// CONNECT BY, so the climb passes through groups of any flag but returns only those with
		// the bound flag. DISTINCT collapses ancestors reached from several starting groups, and
		// details sort by c_exe_order, renamed c_order_by, before the code.
		StringBuffer sqlBuff = new StringBuffer();
		// 按【t_c_ic_detail】表的【c_ispub】字段过滤公共/非公共信息
		sqlBuff.append(" select c_iden,c_ic_code as c_group_code,c_ic_name as c_group_name,c_group_code c_group_code_p,c_idf_flag, c_exe_order as c_order_by,'1' as c_is_detail");
		sqlBuff.append(" from t_c_ic_detail");
		sqlBuff.append(" where c_ic_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select * from table(?)");
		sqlBuff.append(" )");
		sqlBuff.append(" and c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = ?");
		sqlBuff.append(" union all");
		sqlBuff.append(" select distinct c_iden,c_group_code,c_group_name,c_group_code_p,c_idf_flag,c_order_by,'0' as c_is_detail");
		sqlBuff.append(" from t_c_ic_group where c_idf_flag = ? ");
		sqlBuff.append(" start with c_group_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select c_group_code from t_c_ic_detail ");
		sqlBuff.append(" where c_ic_code in (select * from table(?))");
		sqlBuff.append(" and c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = ?");
		sqlBuff.append(" )");
		sqlBuff.append(" connect by prior c_group_code_p = c_group_code ");
		sqlBuff.append(" order by c_order_by,c_group_code");
		return sqlBuff.toString();
	}
	
	/**
	 * 获取系统定义的分组和未被用户分组的明细接口
	 * @return
	 */
	public String getUngroupedICGroupAndICDetailByTypeAndIdfSQL() {
		// Six placeholders: code collection, public flag, public flag, code collection, public
		// flag, public flag. A SYS detail is dropped when its code also has a 'USEED' row with the
		// same public flag. Groups are climbed only from details that pass this test, so a group
		// appears only as an ancestor of at least one kept detail.
		StringBuffer sqlBuff = new StringBuffer();
		// 按【t_c_ic_detail】表的【c_ispub】字段过滤公共/非公共信息
		sqlBuff.append(" select c_iden,c_ic_code as c_group_code,c_ic_name as c_group_name,c_group_code as c_group_code_p,c_idf_flag, c_exe_order as c_order_by,'1' as c_is_detail");
		sqlBuff.append(" from t_c_ic_detail");
		sqlBuff.append(" where c_ic_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select * from table(?)");
		sqlBuff.append(" )");
		sqlBuff.append(" and c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		// 过滤已被用户定义的分组中的明细,只保留未被用户定义且是系统的明细
		sqlBuff.append(" and c_ic_code not in");
		sqlBuff.append(" (select c_ic_code from t_c_ic_detail");
		sqlBuff.append(" where  c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = 'USEED')");
		sqlBuff.append(" union all");
		sqlBuff.append(" select distinct c_iden,c_group_code,c_group_name,c_group_code_p,c_idf_flag,c_order_by,'0' as c_is_detail");
		sqlBuff.append(" from t_c_ic_group where c_idf_flag = 'SYS' "); // 只判断系统定义的分组
		sqlBuff.append(" start with c_group_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select c_group_code from t_c_ic_detail ");
		sqlBuff.append(" where c_ic_code in (select * from table(?))");
		// 也是对明细的过滤，逻辑也是过滤未被用户分组的系统分组中的明细
		sqlBuff.append(" and c_ic_code not in");
		sqlBuff.append(" (select c_ic_code from t_c_ic_detail");
		sqlBuff.append(" where  c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = 'USEED')");
		sqlBuff.append(" and c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		sqlBuff.append(" )");
		sqlBuff.append(" connect by prior c_group_code_p = c_group_code ");
		sqlBuff.append(" order by c_order_by,c_group_code");
		return sqlBuff.toString();
	}
	
	/**
	 * 获取所有信息分组的父编码
	 * @return
	 */
	public String getAllIcGroupCodeSQL() {
		// No placeholders and no flag filter. The inner union lists every group and every detail
		// whose group exists, and DISTINCT keeps their parent codes. The result is each code that
		// has at least one child, listed once however many children it has.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" SELECT DISTINCT C_GROUP_CODE_P FROM (");
		sqlBuff.append(" select c_group_code,c_group_name,c_group_code_p");
		sqlBuff.append(" from t_c_ic_group");
		sqlBuff.append(" union all");
		sqlBuff.append(" select c_ic_code as c_group_code,c_ic_name as c_group_name, c_group_code c_group_code_p");
		sqlBuff.append(" from t_c_ic_detail tcid");
		// 只取所属分组存在的明细
		sqlBuff.append(" where exists (select 1 from t_c_ic_group tcig  where tcig.c_group_code = tcid.c_group_code)");
		sqlBuff.append(" )");
		return sqlBuff.toString();
	}
	
	/**
	 * 获取已审核分组及其明细的树形结构，同一编码优先取用户定义(USEED)的记录
	 * @return
	 */
	public String getCheckSQL() {
		// Five placeholders: code collection, public flag, code collection, public flag, detail
		// flag. Each half builds a WITH temp inside an inline view, then keeps per c_group_code
		// the 'USEED' rows plus 'SYS' rows with no 'USEED' twin. If code A exists as both, only
		// the 'USEED' row survives; if only as 'SYS', that row stays; other flags are dropped. The
		// final ORDER BY covers both halves.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" select c_iden, c_group_code,c_group_name,c_group_code_p,c_idf_flag,c_order_by,c_is_detail from (");
		sqlBuff.append(" with temp as (");
		sqlBuff.append(" select distinct t.c_iden, t.c_ic_code as c_group_code, t.c_ic_name as c_group_name, t.c_group_code as c_group_code_p,t.c_idf_flag, t."
				+ "c_exe_order as c_order_by,'1' as c_is_detail");
		sqlBuff.append(" from t_c_ic_detail t");
		// The join keeps only details whose group has n_check_state = 1; this half filters on the
		// public flag but not on c_idf_flag.
		sqlBuff.append(" join (select c_group_code from t_c_ic_group where n_check_state = 1) t1 ");
		sqlBuff.append("  on t.c_group_code = t1.c_group_code ");
		sqlBuff.append(" where c_ic_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select * from table(?)");
		sqlBuff.append(" )");
		sqlBuff.append(" and c_ispub = ?");
		sqlBuff.append(" )");
		// 确保只产生一条具有相同c_group_code的语句，且能优先选择c_idf_flag为USEED的项
		sqlBuff.append(" select * from temp where c_idf_flag = 'USEED'");
		sqlBuff.append(" union all");
		sqlBuff.append(" select * from temp a where c_idf_flag = 'SYS' and not exists (select * from temp b where b.c_idf_flag = 'USEED'"
				+ " and b.c_group_code=a.c_group_code)");
		sqlBuff.append(" )");
		sqlBuff.append(" union all");
		// Group half: climbs from the groups of matching details with the bound flag, returns only
		// groups with n_check_state = 1, then applies the same 'USEED'-over-'SYS' preference.
		sqlBuff.append(" select c_iden, c_group_code,c_group_name,c_group_code_p,c_idf_flag,c_order_by,c_is_detail from (");
		sqlBuff.append(" with temp as (");
		sqlBuff.append(" select distinct c_iden,c_group_code,c_group_name,c_group_code_p,c_idf_flag,c_order_by,'0' as c_is_detail");
		sqlBuff.append(" from t_c_ic_group where n_check_state = 1 "); // 只取审核状态为1的分组
		sqlBuff.append(" start with c_group_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select c_group_code from t_c_ic_detail ");
		sqlBuff.append(" where c_ic_code in (select * from table(?))");
		sqlBuff.append(" and c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = ?");
		sqlBuff.append(" )");
		sqlBuff.append(" connect by prior c_group_code_p = c_group_code ");
		sqlBuff.append(" )");
		sqlBuff.append(" select * from temp where c_idf_flag = 'USEED'");
		sqlBuff.append(" union all");
		sqlBuff.append(" select * from temp a where c_idf_flag = 'SYS' and not exists (select * from temp b where b.c_idf_flag = 'USEED'"
				+ " and b.c_group_code=a.c_group_code)");
		sqlBuff.append(" )");
		sqlBuff.append(" order by c_order_by,c_group_code");
		return sqlBuff.toString();
	}
	
	/**
	 * @Description: 获取所有已分组的字段
	 * @return
	 */
	public String getQsfzSQL() {
		// Six placeholders: code collection, public flag, public flag, code collection, public
		// flag, public flag. The detail branch keeps details in groups with n_check_state = 1 and
		// has no c_idf_flag filter. It therefore removes every row whose code has a 'USEED' row
		// with that public flag, the 'USEED' row itself included.
		StringBuffer sqlBuff = new StringBuffer();
		// 按【t_c_ic_detail】表的【c_ispub】字段过滤公共/非公共信息
		sqlBuff.append(" select t.c_iden, t.c_ic_code as c_group_code, t.c_ic_name as c_group_name, t.c_group_code as c_group_code_p,t.c_idf_flag, t."
				+ "c_exe_order as c_order_by,'1' as c_is_detail");
		sqlBuff.append(" from t_c_ic_detail t");
		sqlBuff.append(" join (select c_group_code from t_c_ic_group where n_check_state = 1) t1 ");
		sqlBuff.append("  on t.c_group_code = t1.c_group_code ");
		sqlBuff.append(" where c_ic_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select * from table(?)");
		sqlBuff.append(" )");
		sqlBuff.append(" and c_ispub = ?");
		// 过滤已被用户定义的分组中的明细
		sqlBuff.append(" and c_ic_code not in");
		sqlBuff.append(" (select c_ic_code from t_c_ic_detail");
		sqlBuff.append(" where  c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = 'USEED')");
		
		// union all 后面的sql是查询分组树
		sqlBuff.append(" union all");
		sqlBuff.append(" select distinct c_iden,c_group_code,c_group_name,c_group_code_p,c_idf_flag,c_order_by,'0' as c_is_detail");
		sqlBuff.append(" from t_c_ic_group where n_check_state = 1 "); // 只取审核状态为1的分组
		sqlBuff.append(" start with c_group_code in");
		sqlBuff.append(" (");
		sqlBuff.append(" select c_group_code from t_c_ic_detail ");
		sqlBuff.append(" where c_ic_code in (select * from table(?))");
		// 也是对明细的过滤，逻辑也是过滤未被用户分组的系统分组中的明细
		sqlBuff.append(" and c_ic_code not in");
		sqlBuff.append(" (select c_ic_code from t_c_ic_detail");
		sqlBuff.append(" where  c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = 'USEED')");
		sqlBuff.append(" and c_ispub = ?");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		sqlBuff.append(" )");
		// Climbs from group to parent, starting only from SYS details that passed the same
		// exclusion; DISTINCT above collapses ancestors shared by several starting groups.
		sqlBuff.append(" connect by prior c_group_code_p = c_group_code ");
		sqlBuff.append(" order by c_order_by,c_group_code");
		return sqlBuff.toString();
	}
}
