/*
 * Builds the SQL text that AutoGenHkzlDao runs. The generic SQLBuilder build and table-name
 * methods return null, while three query builders return complete statements. getHkTypeQuerySql
 * lists batch instruction types. getCountSql and getFeeCountSql count today's source rows that
 * have no matching T_C_CM_MGR entry yet, embedding today's date as a to_date literal. None of the
 * builders keeps state between calls.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.DateUtil;

import java.util.List;

public class AutoGenHkzlSqlBuilder implements SQLBuilder {

	public AutoGenHkzlSqlBuilder() {
	}

	/**
	 * Returns null, as do the other build, condition and table-name methods down to getTableName.
	 */
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * buildUpdateSql
	 * 
	 * @param dbNameResolver DBNameResolver
	 * @return String
	 */
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		return null;
	}

	/**
	 * getQueryConditionCountSql
	 * 
	 * @param paraNameList List
	 * @throws Exception
	 * @return String
	 */
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * 获取划款指令查询SQL<br>
	 * 
	 * @return
	 */
	public String getHkTypeQuerySql() {
		StringBuffer buf = new StringBuffer();

		buf.append("SELECT t1.C_IDEN, t1.C_HK_CODE, t1.C_HK_NAME, t1.C_HK_CODE_P,t1.C_DV_EXE_TYPE ");
		// Self join in which t is t1's parent row, found by parent code. The left join keeps types
		// whose parent has no row.
		buf.append("FROM T_S_HK_TYPE t1 left join T_S_HK_TYPE t on t.c_hk_code=t1.c_hk_code_p ");
		// A type qualifies when it is HK_BATCH and either its parent is also HK_BATCH or its
		// parent code is [root]. For example, a batch type under a non-batch parent is dropped.
		buf.append("where t1.C_DV_EXE_TYPE = 'HK_BATCH' and (t.C_DV_EXE_TYPE = 'HK_BATCH' or t1.c_hk_code_p='[root]') ");
		buf.append("order by C_IDEN ");
		return buf.toString();
	}

	/**
	 * getLogSequenceName
	 * 
	 * @param dbNameResolver DBNameResolver
	 * @return String
	 */
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		// The log sequence is resolved from the constant for T_S_HK_TYPE.
		return dbNameResolver.getLogSequenceName(AutoGenHkzlTableName.userInfo);
	}

	/**
	 * 申购查询
	 * 
	 * @param c_dt_code
	 * @return
	 */
	public String getCountSql(String c_dt_code) {
		// The date is read when the SQL is built, so a statement built just before midnight still
		// filters on the earlier day.
		String nowDate = DateUtil.getNow("yyyy-MM-dd");
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT count(*) AS CNT FROM (SELECT");
		buf.append(" t.c_port_code, t.d_sett_due as D_ORD,t.n_td_money as N_ORD_MONEY,");
		buf.append(" t.c_open_addr as c_open_addr_i, t.c_open_acc_no as c_open_acc_no_i, t.c_open_acc_name as c_open_acc_name_i, ");
		buf.append(" tt.c_open_addr as c_open_addr, tt.c_open_acc_no as c_open_acc_no, tt.c_open_acc_name as c_open_acc_name,");
		buf.append(" tt.C_PAY_TYPE FROM T_D_AC_TRADE_IPO t ");
		buf.append(" join T_P_SV_SEC_BASE tp ");
		buf.append(" on t.C_SEC_CODE = tp.C_SEC_CODE ");
		buf.append(" join T_C_CP_AUTO tt");
		// The join key depends on the code: market code for XGSG_SQ and security variety code for
		// XZSG_SQ. Each is matched against C_DV_RAL_TYPE of a checked auto rule for the same
		// portfolio.
		if (c_dt_code.equals("XGSG_SQ")) {
			buf.append(" on t.c_mkt_code = tt.c_dv_ral_type");
		} else if (c_dt_code.equals("XZSG_SQ")) {
			buf.append(" on t.c_sec_var_code = tt.c_dv_ral_type");
		}
		buf.append(" and t.c_port_code = tt.c_port_code");
		buf.append(" and tt.n_check_state = 1");
		buf.append(" where t.N_CHECK_STATE = 1"); // 已复核

		// The filters split the same way: share subscriptions need a GP_GP variety prefix, and
		// convertible bonds need a ZQ_KZZ prefix.
		if (c_dt_code.equals("XGSG_SQ")) {
			buf.append(" and t.c_dt_code = 'XGSG_SQ'"); // 新股申购
			buf.append(" and t.C_SEC_VAR_CODE like 'GP_GP%'");
		} else if (c_dt_code.equals("XZSG_SQ")) {
			buf.append(" and t.c_dt_code = 'XZSG_SQ'");
			buf.append(" and t.C_SEC_VAR_CODE like 'ZQ_KZZ%'"); // 转债
		}
		buf.append(" and t.D_TRADE = to_date('" + nowDate + "', 'yyyy-MM-dd') ");
		buf.append(" and t.N_TD_MONEY > 0");
		buf.append(" ) t");
		// A row is counted only when no T_C_CM_MGR entry dated today matches its portfolio,
		// amount, pay type and both sides' account name, bank and number. A difference in any of
		// these leaves the row counted.
		buf.append("  where not exists");
		buf.append(" (select 1 from T_C_CM_MGR tc ");
		buf.append(" where TC.D_ORD = to_date('" + nowDate + "', 'yyyy-MM-dd')");
		buf.append(" and t.C_PORT_CODE = TC.C_PORT_CODE ");
		buf.append(" and t.N_ORD_MONEY = TC.N_ORD_MONEY ");
		buf.append(" and T.C_OPEN_ACC_NAME = TC.C_OPEN_ACC_NAME ");
		buf.append(" and T.C_OPEN_ADDR = TC.C_OPEN_ADDR ");
		buf.append(" and T.C_OPEN_ACC_NO = TC.C_OPEN_ACC_NO ");
		buf.append(" and t.C_OPEN_ACC_NAME_I = TC.C_OPEN_ACC_NAME_I");
		buf.append(" AND T.C_OPEN_ADDR_I = TC.C_OPEN_ADDR_I");
		buf.append(" AND T.C_OPEN_ACC_NO_I = TC.C_OPEN_ACC_NO_I");
		buf.append(" AND T.C_PAY_TYPE = TC.C_PAY_TYPE)");
		return buf.toString();
	}

	/**
	 * 费用划款查询
	 * 
	 * @return
	 */
	public String getFeeCountSql() {
		StringBuffer buf = new StringBuffer();
		String nowDate = DateUtil.getNow("yyyy-MM-dd");
		buf.append(" SELECT count(*) AS CNT FROM (SELECT");
		// Fee amounts are summed per group, so rows of 100 and 50 in one group give N_ORD_MONEY
		// 150, and the existence check compares that sum.
		buf.append(" SUM(A.N_MONEY_PAY) AS N_ORD_MONEY, A.c_Port_Code, A.D_TRADE, B.C_OPEN_ACC_NAME, B.C_OPEN_ADDR, B.C_OPEN_ACC_NO,B.C_OPEN_ACC_NAME_I,B.C_OPEN_ADDR_I, B.C_OPEN_ACC_NO_I,");
		buf.append(" B.C_PAY_TYPE FROM t_d_ac_trade_sett A"); // 基金费用发生表
		buf.append(" JOIN (SELECT C_PORT_CODE, C_DC_CODE, ");
		buf.append(" auto.C_OPEN_ACC_NAME,C_OPEN_ADDR,"); // 对方帐号名称,开户行,对方帐号
		buf.append(" C_OPEN_ACC_NO, C_OPEN_ACC_NAME_I,C_OPEN_ADDR_I, C_OPEN_ACC_NO_I, C_SYS_CODE,"); // 本方开户账号名称,本方开户行,本方账号
		buf.append(" C_USAGE, C_DESC,C_PAY_TYPE, C_DV_RAL_TYPE,C_RAL_VALUE, "); // 用途,描述,自动划款类型
		buf.append(" C_DV_ORD_TYPE, AUTO.C_ZD_TA_PRVS_ACC_NO"); // 自动划款指令类型
		buf.append(" FROM T_C_CP_AUTO auto");
		// Only checked auto rules with the three fee pay types take part. A fee row joins a rule
		// when the portfolio, fee code and pay type, DC code, and CA code and C_DV_RAL_TYPE all
		// match.
		buf.append("  where n_check_state = 1 and C_PAY_TYPE IN ('YYL_GLF','YYL_TGF' ,'YFL_YJ')) B");
		buf.append("  ON A.C_PORT_CODE = B.C_PORT_CODE");
		buf.append("  AND a.c_fee_code = b.C_PAY_TYPE  AND A.C_DC_CODE = B.C_DC_CODE");
		buf.append("  AND A.C_CA_CODE = B.C_DV_RAL_TYPE left join T_S_DC_CURY ts  on TS.C_DC_CODE = a.C_DC_CODE ");
		buf.append("  LEFT JOIN T_D_AC_TRADE_SETT_RELA PAY ON A.C_IDEN = PAY.C_IDEN_RELA  AND PAY.C_FIELD_TYPE = 'C_PAY_TIME'");
		buf.append("  LEFT JOIN T_D_AC_TRADE_SETT_RELA SETT ON A.C_IDEN = SETT.C_IDEN_RELA AND SETT.C_FIELD_TYPE = 'C_SETT_TIME'");
		buf.append("  LEFT JOIN (SELECT C_IDEN_RELA, C_FIELD_VALUE FROM T_D_AC_TRADE_SETT_RELA WHERE C_FIELD_TYPE = 'D_BEGIN') D_BEGIN");
		buf.append("  ON A.C_IDEN = D_BEGIN.C_IDEN_RELA");
		buf.append("  LEFT JOIN (SELECT C_IDEN_RELA, C_FIELD_VALUE FROM T_D_AC_TRADE_SETT_RELA  WHERE C_FIELD_TYPE = 'D_END') D_END");
		buf.append("  ON A.C_IDEN = D_END.C_IDEN_RELA");
		// Fee rows must be checked, positive and traded today. They must also be either YYSZ
		// income with one of the two fee codes, or JJYF_YJ with any fee code.
		buf.append("  where a.n_check_state = 1 and ((a.C_IE_CODE = 'YYSZ' and A.C_FEE_CODE IN('YYL_GLF','YYL_TGF')) or a.C_IE_CODE = 'JJYF_YJ') and A.N_MONEY_PAY > 0");
		buf.append("  and A.D_TRADE = to_date('" + nowDate + "', 'yyyy-MM-dd') ");
		// Pay time, settle time, begin and end values from the relation table are grouping keys.
		// Rows that differ in any of them form separate groups and are counted separately.
		buf.append("  GROUP BY A.C_PORT_CODE, A.D_TRADE, B.C_OPEN_ACC_NAME, B.C_OPEN_ADDR,");
		buf.append("  B.C_OPEN_ACC_NO, B.C_OPEN_ACC_NAME_I, B.C_OPEN_ADDR_I,B.C_OPEN_ACC_NO_I,");
		buf.append("  B.C_SYS_CODE,B.C_USAGE,B.C_DESC,B.C_PAY_TYPE,PAY.C_FIELD_VALUE,");
		buf.append("  SETT.C_FIELD_VALUE,D_BEGIN.C_FIELD_VALUE, D_END.C_FIELD_VALUE) t");
		buf.append("  where not exists ");
		buf.append(" (select 1 from T_C_CM_MGR tc");
		buf.append("  where TC.D_ORD = to_date('" + nowDate + "', 'yyyy-MM-dd')");
		buf.append("  and t.C_PORT_CODE = TC.C_PORT_CODE");
		buf.append("  and t.N_ORD_MONEY = TC.N_ORD_MONEY ");
		buf.append("  and T.C_OPEN_ACC_NAME = TC.C_OPEN_ACC_NAME ");
		buf.append("  and T.C_OPEN_ADDR = TC.C_OPEN_ADDR ");
		buf.append("  and T.C_OPEN_ACC_NO = TC.C_OPEN_ACC_NO ");
		buf.append("  and t.C_OPEN_ACC_NAME_I = TC.C_OPEN_ACC_NAME_I ");
		buf.append("  AND T.C_OPEN_ADDR_I = TC.C_OPEN_ADDR_I ");
		buf.append("  AND T.C_OPEN_ACC_NO_I = TC.C_OPEN_ACC_NO_I ");
		buf.append("  AND T.C_PAY_TYPE = TC.C_PAY_TYPE)");
		return buf.toString();
	}
}
