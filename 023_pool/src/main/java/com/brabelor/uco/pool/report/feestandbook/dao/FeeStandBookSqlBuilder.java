/*
 * Builds the Oracle SQL behind the fee balance report. getAllSql combines stock rows on the
 * snapshot date with accounted entries after that date, up to the business date. It sums them per
 * fee, port and direction and labels each direction. setWhereSql adds TABLE(?) filters on port and
 * fee code. getMyQueryConditionSql appends those filters directly, and getMyQueryConditionCountSql
 * puts the filtered query inside a COUNT(*) query. The generic SQLBuilder methods here return
 * null, and name lookups go through DBNameResolver with the two enums.
 */
package com.brabelor.uco.pool.report.feestandbook.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;

import java.util.Date;
import java.util.List;

public class FeeStandBookSqlBuilder implements SQLBuilder {
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	public String buildInsertSql(DBNameResolver dbResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbResolver) {
		return dbResolver.getTableName(FeeStandBookTableName.cashAttribute);
	}

	/**
	 * valueOf needs the exact constant name, so "c_FEE_TYPE" resolves while "C_FEE_TYPE" throws
	 * IllegalArgumentException.
	 */
	public String getColumnNameByProperty(DBNameResolver dbResolver,
			String propertyName) {
		return dbResolver.getColumnName(FeeStandBookColumnName
				.valueOf(propertyName));
	}

	public String getRecycleTableName(DBNameResolver dbResolver) {
		return dbResolver.getTableName(FeeStandBookTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(FeeStandBookTableName.cashAttribute);
	}
	/**
	 * 获取条件查询sql
	 * @param paraNameList
	 * @param date 
	 * @param currDate 
	 * @return
	 * @throws Exception
	 */
	public String getMyQueryConditionSql(List<String> paraNameList, String date, Date currDate) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		String sql = getAllSql(date,currDate);
		setWhereSql(valueFieldbuf,paraNameList);
		buf.append(sql);
		// WHERE is added only when at least one filter exists; the filters refer to the outer
		// alias C.
		if(valueFieldbuf.length()>0){
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}
	/**
	 * 获取条件查询条数sql
	 * @param paraNameList
	 * @param date 
	 * @param currDate 
	 * @return
	 * @throws Exception
	 */
	public String getMyQueryConditionCountSql(List<String> paraNameList, String date, Date currDate) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		String sql = getAllSql(date,currDate);
		setWhereSql(valueFieldbuf,paraNameList);
		if(valueFieldbuf.length()>0){
			sql += " where ";
			sql += valueFieldbuf.toString();
		}
		// The full filtered balance query becomes a subquery, so the count equals the number of
		// rows that getMyQueryConditionSql returns for the same inputs.
		buf.append(" select COUNT(*) AS CNT from ");
		buf.append("(").append(sql).append(")");
		return buf.toString();
	}
	/**
	 * 获取全部sql
	 * @param d_date 
	 * @param currDate 
	 * @return
	 */
	public String getAllSql(String d_date, Date currDate) {
		// currDate is the inclusive upper bound for accounted entries.
		String busidate = YssFun.formatDate(currDate, "yyyy-MM-dd");
		StringBuffer buf = new StringBuffer();
		buf.append(" select C.N_PORT_MONEY as N_BALAN_FEE_MONEY,C.C_FEE_CODE as C_FEE_TYPE, ");
		// decode maps N_FUND_WAY 1 to '流入' and every other value to '流出'.
		buf.append(" decode(C.N_FUND_WAY,1,'流入','流出') as C_FEE_INCOME  From (  ");
		// Rows from both branches are summed per fee code, port and direction, giving one output
		// row per combination.
		buf.append("  select sum(N_PORT_MONEY) as N_PORT_MONEY,C_FEE_CODE,C_PORT_CODE,N_FUND_WAY  from (");
		// Stock amounts take the sign of the item's direction; for example, 100 with N_FUND_WAY -1
		// gives -100.
		buf.append(" SELECT A.N_PORT_MONEY * B.N_FUND_WAY AS N_PORT_MONEY,A.C_FEE_CODE,A.C_PORT_CODE,B.N_FUND_WAY ");
		buf.append(" FROM T_D_AI_STOCK A, T_S_DAI_ITEM B ");
		// Rows whose year-month value ends in '00' are excluded.
		buf.append(" WHERE substr(a.c_year_month, -2, 2) <> '00' ");
		buf.append(" and A.C_DAI_CODE = B.C_DAI_CODE and A.C_DAI_CODE in('YFK_FY','YSK_FY','YSK_QTK','YFK_FY_JY') ");
		// d_date is placed straight into the SQL text, which is why the DAO formats it as
		// yyyy-MM-dd.
		buf.append(" AND A.D_STOCK = to_date('").append(d_date);
		buf.append("','yyyy-MM-dd')");
		buf.append(" and trim(A.c_Sec_Var_Code) is not null");
		buf.append("  union all ");
		// Entry amounts are multiplied by both their own N_WAY and the item direction; for
		// example, 100 × -1 × 1 gives -100.
		buf.append(" SELECT A.N_PORT_MONEY * A.N_WAY* B.N_FUND_WAY  AS N_PORT_MONEY,A.C_FEE_CODE,A.C_PORT_CODE,B.N_FUND_WAY ");
		buf.append("  FROM T_D_AI_ACT_VAL A,T_S_DAI_ITEM B ");
		buf.append(" WHERE  A.C_DAI_CODE in('YFK_FY','YSK_FY','YSK_QTK','YFK_FY_JY') ");
		buf.append("  and A.C_DAI_CODE = B.C_DAI_CODE");
		buf.append(" and A.N_FL_NUM not in('2')");
		// Entries count only when strictly after the snapshot date and on or before the business
		// date. The snapshot date itself is covered by the stock branch alone.
		buf.append(" AND A.D_CHK_ACC >to_date('").append(d_date);
		buf.append("','yyyy-MM-dd') ");
		buf.append("  AND A.D_CHK_ACC <= to_date('").append(busidate);
		buf.append("','yyyy-MM-dd') ");
		buf.append("     ) group by C_FEE_CODE,C_PORT_CODE,N_FUND_WAY");
		buf.append(" ) C  ");
		return  buf.toString();
	}

	/**
	 * 处理where条件sql
	 * @param valueFieldbuf
	 * @param paraNameList
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
		// Each matching name adds one condition and one placeholder in list order; a repeated name
		// adds its condition again.
		for(String fieldedName:paraNameList){
			if(fieldedName.equals("ARRAY_C_PORT_CODE")){
				valueFieldbuf.append(" C.c_port_code IN (SELECT * FROM TABLE(?)) AND ");
			}
			if(fieldedName.equals("ARRAY_C_FEE_CODE")){
				valueFieldbuf.append(" C.c_fee_code IN(SELECT * FROM TABLE(?)) AND ");
			}
		}
		// The trailing " AND " is handed to StringUtil only when a condition was added.
		if (valueFieldbuf.length()>0){
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}

}
