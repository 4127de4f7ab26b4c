/*
 * Builds the read-only SQL for the security ledger report. The holdings query starts from a stock
 * snapshot, adds later activity up to the business date, and joins security details and the latest
 * market price. getMyQueryConditionSql appends a WHERE clause made from the parameter names, and
 * getMyQueryConditionCountSql wraps the same filtered query in a COUNT. Both dates are written
 * into the SQL text, so the only placeholders are the ones setWhereSql adds, which the DAO binds
 * in list order.
 */
package com.brabelor.uco.pool.report.securitybook.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;

import java.util.Date;
import java.util.List;

public class SecurityBookSqlBuilder implements SQLBuilder {

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(SecurityBookTableName.cashAttribute);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// Looks up the column by SecurityBookColumnName constant name, so a name that is not one
		// of its constants makes valueOf throw.
		return dbNameResolver.getColumnName(SecurityBookColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(SecurityBookTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(SecurityBookTableName.cashAttribute);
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
	 * Places the WHERE after the final join, so its conditions can refer to the E and F aliases.
	 */
	public String getMyQueryConditionSql(List<String> paraNameList,String date,Date currentDate) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf=new StringBuffer(); //valueFieldbuf表示 WHERE 条件
		String sql = getAllSql(date,currentDate);
		setWhereSql(valueFieldbuf, paraNameList);
		buf.append(sql);
		if(valueFieldbuf.length()>0){
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}
	 
	
	/**
	 * Runs the same filtered query as the listing as a subquery, so the outer COUNT(*) matches the
	 * listing's row count.
	 */
	public String getMyQueryConditionCountSql(List<String> paraNameList,String date,Date currentDate) throws Exception {

		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf=new StringBuffer();
		String sql = getAllSql(date,currentDate);
		setWhereSql(valueFieldbuf, paraNameList);
		if(valueFieldbuf.length()>0){
			sql += " where ";
			sql += valueFieldbuf.toString();
		}
		buf.append(" select COUNT(*) AS CNT from ");
		buf.append("(").append(sql).append(")");
		return buf.toString();
	}
	//持仓表
	public String getAllSql(String d_date,Date currentDate){
		//业务日期
		String busidate = YssFun.formatDate(currentDate, "yyyy-MM-dd");
		// Selects n_INVEST_DUTY as 0 for the DAO to replace with each row's share. n_ASSET_MONEY1
		// is units times close price, which the DAO uses for net-worth securities.
		StringBuffer buf = new StringBuffer();
		buf.append(" select E.C_SEC_CODE,E.C_SEC_NAME,E.N_AMOUNT,F.n_price_close, ");
		buf.append("  E.c_Dv_Pi_Mod,E.c_Sec_Var_Code,n_ASSET_MONEY,");
		buf.append(" E.N_AMOUNT * F.n_price_close as n_ASSET_MONEY1,");
		buf.append(" 0 as n_INVEST_DUTY from ( ");
		buf.append(" select C.N_AMOUNT,C.N_PORT_MONEY as n_ASSET_MONEY, ");
		buf.append(" C.C_SEC_CODE,C.C_PORT_CODE,D.C_SEC_NAME,D.c_Dv_Pi_Mod, D.c_Sec_Var_Code from ( ");
		buf.append(" select sum(N_PORT_MONEY) as N_PORT_MONEY,sum(N_AMOUNT) as N_AMOUNT, C_SEC_CODE,C_PORT_CODE from ( ");
		buf.append(" select sum(N_PORT_MONEY) as N_PORT_MONEY,sum(N_AMOUNT) as N_AMOUNT,");
		buf.append("  C_SEC_CODE,C_PORT_CODE from (");
		// Snapshot part: rows on the stock date for the three listed item codes, skipping
		// year-month values ending in 00, with units and money signed by the item's N_FUND_WAY.
		buf.append(" SELECT A.N_AMOUNT * B.N_FUND_WAY AS N_AMOUNT, ");
		buf.append(" A.N_ORIG_MONEY * B.N_FUND_WAY AS N_ORIG_MONEY, ");
		buf.append(" A.N_PORT_MONEY * B.N_FUND_WAY AS N_PORT_MONEY, ");
		buf.append("  A.C_SEC_CODE,A.C_PORT_CODE ");
		buf.append(" FROM T_D_AI_STOCK A, T_S_DAI_ITEM B ");
		buf.append(" WHERE substr(a.c_year_month, -2, 2) <> '00' ");
		buf.append(" and A.C_DAI_CODE = B.C_DAI_CODE ");
		buf.append(" and A.C_DAI_CODE in ('ZQTZ_CB', 'YSLX_ZQ','YSK_GL') ");
		buf.append(" AND A.D_STOCK = to_date('");
		buf.append( d_date);
		buf.append("', 'yyyy-MM-dd') ");
		buf.append("  ) group by C_SEC_CODE,C_PORT_CODE");
		//库存日之后至业务日的发生额
		buf.append(" union all ");
		buf.append(" select sum(N_PORT_MONEY) as N_PORT_MONEY,sum(N_AMOUNT) as N_AMOUNT ,");
		buf.append("  C_SEC_CODE,C_PORT_CODE from (");
		// Activity part: postings checked after the stock date up to and including the business
		// date, signed by both the row's N_WAY and the item's N_FUND_WAY.
		buf.append(" SELECT  A.N_AMOUNT * A.N_WAY * B.N_FUND_WAY AS N_AMOUNT, ");
		buf.append(" A.N_ORIG_MONEY * A.N_WAY * B.N_FUND_WAY AS N_ORIG_MONEY, ");
		buf.append(" A.N_PORT_MONEY * A.N_WAY * B.N_FUND_WAY AS N_PORT_MONEY, ");
		buf.append(" A.C_SEC_CODE,A.C_PORT_CODE ");
		buf.append(" FROM T_D_AI_ACT_VAL A, T_S_DAI_ITEM B ");
		buf.append(" WHERE A.C_DAI_CODE = B.C_DAI_CODE ");
		// 资产负债相关会计核算品种不统计
		buf.append(" and A.c_Sec_Code not like 'DYZC%' and A.c_Sec_Code not like  'DYFZ%'");
		buf.append("  and A.C_DAI_CODE in ('ZQTZ_CB', 'YSLX_ZQ','YSK_GL') ");
		buf.append(" AND A.D_CHK_ACC > to_date('");
		buf.append( d_date);
		buf.append("', 'yyyy-MM-dd') ");
		buf.append(" AND A.D_CHK_ACC <= to_date('");
		buf.append( busidate);
		buf.append("', 'yyyy-MM-dd') ");
		buf.append("  )group by C_SEC_CODE,C_PORT_CODE");
		// Sums the union per security and portfolio into one row each; for example, a snapshot of
		// 500 units plus later postings of +200 and -100 gives 600.
		buf.append(" ) group by C_SEC_CODE,C_PORT_CODE )C left join t_p_sv_sec_base D on C.c_sec_code=D.c_sec_code ) E  ");//关联证券基本信息，获取证券名称、资产估值方式、证券变量代码
		buf.append(" left join ");
		// F holds each security's row on its latest market date on or before the business date,
		// which the D_MKT filter then requires for net-worth securities.
		buf.append(" ( select h.* from T_D_MP_SEC_MKT h ");
		buf.append(" join (select max(t.d_mkt) as d_mkt  ,t.c_sec_code as c_sec_code ");
		buf.append(" from T_D_MP_SEC_MKT t ");
		buf.append(" where t.d_mkt <= to_date('");
		buf.append(busidate);
		buf.append("', 'yyyy-MM-dd') ");
		buf.append(" group by t.c_sec_code)k ");
		buf.append(" on h.c_sec_code = k.c_sec_code and h.d_mkt = k.d_mkt) ");
		buf.append(" F on E.c_sec_code=F.c_Sec_Code  ");

		return buf.toString();
	}


	/**
	 * Adds one condition with one placeholder for portCode and for D_MKT; other names add nothing
	 * to the WHERE text.
	 */
	private void setWhereSql(StringBuffer valueFieldbuf,List<String> paraNameList){
		for (String fieldedName : paraNameList) {
			if (fieldedName.equals("portCode")) {
				valueFieldbuf.append(" E.c_port_code  = ? AND ");
			}
			// With D_MKT set, NETWORTH securities need a market row on their latest date on or
			// before it, and other modes pass. A NULL mode fails both tests under SQL comparison
			// rules, so that row drops out.
			if (fieldedName.equals("D_MKT")) {
				valueFieldbuf.append(" (((F.d_Mkt,F.c_Sec_Code) in (select max(d_Mkt),c_sec_code  from T_D_MP_SEC_MKT ");
				valueFieldbuf.append(" where d_Mkt <= to_date(?, 'yyyy-MM-dd') group by c_sec_code) ");
				valueFieldbuf.append(" and E.c_dv_pi_mod='NETWORTH' )");
				valueFieldbuf.append(" or (E.c_dv_pi_mod !='NETWORTH')) AND ");
			}
		}
		if(valueFieldbuf.length()>0){
			// Trims the trailing AND that the last condition leaves.
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}
}
