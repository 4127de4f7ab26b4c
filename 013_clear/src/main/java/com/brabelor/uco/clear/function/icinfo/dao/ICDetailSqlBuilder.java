/*
 * Builds SQL text for the interface-detail table and its companion set table, using JDBC "?"
 * placeholders bound in the order the columns appear. Methods that take a DBNameResolver get the
 * detail table's name by passing the ICDetailTableName constant to the resolver in getTableName.
 * getSaveICDetailSetSQL and getInterfaceNameByCodeSQL write their table names literally. The
 * SQLBuilder overrides other than getTableName return null. MERGE and sequence NEXTVAL tie the
 * text to Oracle.
 */
package com.brabelor.uco.clear.function.icinfo.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 *<p>类名称：ICDetailSqlBuilder.java</p>
 *<p>功能描述：接口明细相关的sql语句构建</p>
 */
public class ICDetailSqlBuilder implements SQLBuilder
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
		// The enum constant's toString yields T_C_IC_DETAIL, and the resolver decides the final
		// name; every resolver-based statement below reaches the table through this call.
		return dbNameResolver.getTableName(ICDetailTableName.userInfo);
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
	 * getSaveICDetailSQL:保存接口明细的sql 
	 * @param dbNameResolver
	 * @return 
	 */
	public String getSaveICDetailSQL(DBNameResolver dbNameResolver)
	{
		// Five placeholders, bound in the listed column order: identifier, interface code,
		// interface name, group code, public flag. No c_idf_flag value is set by this statement.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" insert into ");
		sqlBuff.append(this.getTableName(dbNameResolver));
		sqlBuff.append(" (c_iden,c_ic_code,c_ic_name,c_group_code,c_ispub)");
		sqlBuff.append(" values (?,?,?,?,?)");
		return sqlBuff.toString();
	}
	
	/**
	 * getSaveICDetailSetSQL:将接口明细合并到明细设置表的sql 
	 * @return 
	 */
	public String getSaveICDetailSetSQL()
	{
		// Takes one parameter, the interface code. A set row is inserted only for detail rows
		// carrying that code that have no set row with the same code, so running it again for a
		// code already in the set table adds nothing. A code absent from T_C_IC_DETAIL gives an
		// empty USING set and changes nothing. The identifier comes from SEQU_C_IC_DETAIL_SET
		// rather than being bound.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" MERGE INTO T_C_IC_DETAIL_SET ST");
		sqlBuff.append(" USING (SELECT * FROM T_C_IC_DETAIL D WHERE D.C_IC_CODE = ?) D");
		sqlBuff.append(" ON (ST.C_IC_CODE = D.C_IC_CODE)");
		sqlBuff.append(" WHEN NOT MATCHED THEN");
		sqlBuff.append("   INSERT  (ST.C_IDEN,ST. C_IC_CODE, ST.C_IC_NAME, ST.C_GROUP_CODE, ST.C_ISPUB)");
		sqlBuff.append("   VALUES  (SEQU_C_IC_DETAIL_SET.NEXTVAL, D.C_IC_CODE, D.C_IC_NAME, D.C_GROUP_CODE, D.C_ISPUB)");
		return sqlBuff.toString();
	}
	
	/**
	 * getCheckICDetailGroupSQL:校验分组下是否存在明细
	 * @param dbNameResolver
	 * @return 
	 */
	public String getCheckICDetailGroupSQL(DBNameResolver dbNameResolver)
	{
		// count(1) always returns exactly one row; a value of 0 means the group holds no
		// SYS-flagged detail, and details with other flags are not counted.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" select count(1) from ");
		sqlBuff.append(this.getTableName(dbNameResolver));
		sqlBuff.append(" where c_group_code = ?");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		return sqlBuff.toString();
	}
	
	/**
	 * getDelICDetailByCode:根据code删除明细sql
	 * @param dbNameResolver
	 * @return 
	 */
	public String getDelICDetailByCode(DBNameResolver dbNameResolver)
	{
		// One parameter, the interface code; only SYS rows for that code are removed, and rows
		// with other flags for the same code stay.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" delete from ");
		sqlBuff.append(this.getTableName(dbNameResolver));
		sqlBuff.append(" where c_ic_code = ?");
		sqlBuff.append(" and c_idf_flag = 'SYS'");
		return sqlBuff.toString();
	}
	
	/**
	 * getInterfaceNameByCodeSQL:查询系统接口明细代码及名称的sql
	 * @return 
	 */
	public String getInterfaceNameByCodeSQL()
	{
		// Takes no parameters and returns code and name for every SYS detail row, whatever its
		// group or public flag.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" select c_ic_code,c_ic_name from t_c_ic_detail where c_idf_flag = 'SYS'");
		return sqlBuff.toString();
	}
}
