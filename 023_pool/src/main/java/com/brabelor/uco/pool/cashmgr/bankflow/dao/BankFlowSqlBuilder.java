/*
 * Produces the SQL text for bank flow reconciliation. It resolves table and column names through
 * DBNameResolver for the framework's generic paths, builds a parameterised condition query for
 * listing, and builds literal-valued statements that BankFlowDao runs. Literal values pass through
 * escapeSql before being placed inside quotes.
 */
package com.brabelor.uco.pool.cashmgr.bankflow.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class BankFlowSqlBuilder implements SQLBuilder {
	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		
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
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		
		return null;
	}


	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		// BankFlowColumnName.valueOf throws IllegalArgumentException for a name that is not one of
		// its constants, so c_TD_NO resolves while C_TD_NO fails.
		return dbNameResolver.getColumnName(BankFlowColumnName.valueOf(propertyName));
	}
	
	public String getRecycleTableName(DBNameResolver dbNameResolver){
		return dbNameResolver.getTableName(BankFlowTableName.recycle);
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(BankFlowTableName.DYHTJY);
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();	
		// Wraps the full condition query as a subquery so the count applies the same joins and
		// filters; it expects the same bind values in the same order.
		buf.append(" select COUNT(*) AS CNT from (");
		buf.append(getQueryConditionSql(paraNameList)).append(")");		
		return buf.toString();
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer valueFieldbuf = new StringBuffer();
		setWhereSql(valueFieldbuf, paraNameList);
		StringBuffer buf = new StringBuffer();
		buf.append(" select d.c_task_no,d.c_open_addr,d.c_open_addr_i,");
		buf.append(" d.c_port_code,d.c_org_code,");
		// Oracle treats '' as null, so rows without a linked cash task are labelled unmatched and
		// the rest matched.
		buf.append(" decode(d.c_task_no,'','未匹配','已匹配') as C_GROUP_STAT,c.*");
		buf.append("from ( ");
		buf.append(" select b.c_iden_task,");
		buf.append(" a.C_CHECK_TIME,a.N_CHECK_STATE,");
        buf.append("  decode(a.C_BALANCE_FLAG,'1','是','否') as C_BALANCE_FLAG,");
        buf.append(" a.C_CFG_CODE,a.C_DATA_IDF,a.C_DESC,a.C_OPEN_ACC_NAME,a.C_OPEN_ACC_NO,");
        buf.append(" a.C_OPEN_ACC_NO_I,a.C_REMARK,a.C_TD_NO,a.C_USE,a.D_DATE,a.D_TRADE,a.C_IDEN,");
        buf.append("  a.C_UPDATE_BY,a.C_UPDATE_TIME,a.N_BALANCE,a.N_CREDIT, a.N_DEBIT,a.C_CHECK_BY");
   		buf.append(" from T_D_OD_BANK_FLOW a");
   		// Left joins keep bank flow rows that have no link or no task, leaving the task columns
   		// null.
   		buf.append(" left join T_D_NS_TB_REAL b on a.c_iden=b.c_iden_bf ");
        buf.append(" ) c left join T_D_NS_CASH_TASK d on d.c_iden=c.c_iden_task ");
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}
	
	/**
	 * Appends one clause with one placeholder for each recognised name, in list order, and ignores
	 * other names, so callers must bind values in that order. Example: [C_OPEN_ACC_NO_I,
	 * D_TRADE_END] gives C.C_OPEN_ACC_NO_I like ? AND C.D_TRADE <= to_date(?,'yyyy-MM-dd'). The
	 * port code clause also admits rows with a null port code, that is, unmatched rows.
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
		for (String fieldedName : paraNameList) {
			if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
				valueFieldbuf.append(" (D.C_PORT_CODE IN (SELECT * FROM TABLE(?)) or D.C_PORT_CODE is null) AND ");
			}else if(fieldedName.equals("C_OPEN_ACC_NO_I")){
				valueFieldbuf.append(" C.C_OPEN_ACC_NO_I like ? AND ");
			}else if(fieldedName.equals("D_TRADE_START")){
				valueFieldbuf.append("C.D_TRADE >= to_date(?,'yyyy-MM-dd') AND ");
			}else if(fieldedName.equals("D_TRADE_END")){
				valueFieldbuf.append("C.D_TRADE <= to_date(?,'yyyy-MM-dd') AND ");
			}
		}
		// Strips the trailing AND; the length check skips this when no name was recognised.
		if (valueFieldbuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(BankFlowTableName.DYHTJY);
	}

	/**
	 * 删除未匹配的银行流水对账数据
	 */
	public String deleteBankFlowSql() {
		// The left join filtered on b.C_IDEN_BF is not null keeps only linked rows, so every row
		// without a T_D_NS_TB_REAL link is deleted.
		StringBuffer buf = new StringBuffer();
		buf.append(" delete from T_D_OD_BANK_FLOW where c_iden not in(");
		buf.append(" select a.c_iden From T_D_OD_BANK_FLOW a left join T_D_NS_TB_REAL b on ");
		buf.append(" a.c_iden=b.C_IDEN_BF  where b.C_IDEN_BF is not null)");
		return buf.toString();
	}

	/**
	 * 查询未匹配的银行流水对账的条数
	 */
	public String queryBankFlowCountSql() {
		StringBuffer buf = new StringBuffer();
		// Uses the same predicate as deleteBankFlowSql, so the count covers the same rows the
		// delete removes.
		buf.append(" select count(*) as COUNTNUM from T_D_OD_BANK_FLOW where c_iden not in(");
		buf.append(" select a.c_iden From T_D_OD_BANK_FLOW a left join T_D_NS_TB_REAL b on ");
		buf.append(" a.c_iden=b.C_IDEN_BF  where b.C_IDEN_BF is not null)");
		return buf.toString();
	}

	/**
	 * 查询T_D_OD_YHLS中不在已匹配银行流水内的条数
	 */
	public String queryExportBankFlowCount() {
		StringBuffer buf = new StringBuffer();
		// Compares pairs of trade number and trade date, with every '.0' removed from the number,
		// so '12345.0' and '12345' are treated as equal.
		buf.append(" select count(*) as COUNTNUM from ( ");
		buf.append(" select e.* from T_D_OD_YHLS e ");
		buf.append(" where (REPLACE(e.c_td_no,'.0',''),e.d_trade) not in( ");
		buf.append(" select  REPLACE(f.c_td_no,'.0',''),f.d_trade from T_D_OD_BANK_FLOW f ");
		buf.append(" where f.c_iden in( ");
		buf.append(" select a.c_iden from T_D_OD_BANK_FLOW a ");
		buf.append("  right join T_D_NS_TB_REAL b on a.c_iden=b.c_iden_bf ");
		buf.append("  ))) ");
		return buf.toString();
	}

	public String selectBankFlowSql(String cashId) {
		StringBuffer buf = new StringBuffer();
		buf.append("select A.C_IDEN, A.D_TRADE, A.D_DATE, A.C_DATA_IDF, A.C_TD_NO, C.C_TASK_NO,A.N_DEBIT,A.N_CREDIT  ");
		buf.append(" from T_D_OD_BANK_FLOW A left join T_D_NS_TB_REAL B on A.c_Iden=B.C_IDEN_BF ");
		buf.append(" left join T_D_NS_CASH_TASK C on B.c_Iden_Task=C.C_IDEN ");
		// Filtering on B's task id drops rows without a link, so the left join to B behaves as an
		// inner join.
		buf.append(" where B.c_Iden_Task='" + escapeSql(cashId)+"'");
		return buf.toString();
	}

	public String updateBalanceState(String C_OPEN_ACC_NO_I, String d_trade) {
		StringBuffer buf = new StringBuffer();
		buf.append(" update  T_D_OD_BANK_FLOW a set a.C_BALANCE_FLAG='0'");
		buf.append(" where a.c_open_acc_no_i='"+escapeSql(C_OPEN_ACC_NO_I)+"'");
		buf.append(" and a.d_trade=to_date('"+escapeSql(d_trade)+"','yyyy-MM-dd')");
		return buf.toString();
	}

	public String updateBalanceStateById(String Id) {
		StringBuffer buf = new StringBuffer();
		buf.append(" update  T_D_OD_BANK_FLOW a set a.C_BALANCE_FLAG='1'");
		buf.append(" where a.c_IDEN='"+escapeSql(Id)+"'");
		return buf.toString();
	}

	public String queryExeTTDataSql(String c_open_acc_no_i, String date) {
		StringBuffer buf = new StringBuffer();
		// Returns cash confirmation rows on the given date for portfolios whose cash accounts
		// belong to the given opening account number; the DAO only checks whether a row exists.
		buf.append("select *from  T_D_AI_ACCOUNT_CASH_CONFIRM ");
		buf.append(" where c_port_code in(");
		buf.append(" select b.c_port_code from T_C_CP_FUND_ACC a left join T_P_BI_CASH_ACC b");
		buf.append(" on a.c_ca_code=b.c_ca_code");
		buf.append(" where a.c_open_acc_no='"+escapeSql(c_open_acc_no_i)+"'");
		buf.append(") and d_confirm_date=to_date('"+escapeSql(date)+"','yyyy-MM-dd')");
		return buf.toString();
	}

	// doubles single quotes so a value cannot terminate the SQL string literal
	private static String escapeSql(String value) {
		// A null value returns null, which string concatenation in the callers turns into the text
		// null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}
}
