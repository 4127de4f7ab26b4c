/*
 * Builds the SQL for the debt trade DAO against T_D_NS_TRADE. The condition queries share
 * setWhereSql, which emits one ? per recognised parameter name in list order and always adds the
 * FZJY trade type and FZ_FZ% variety filters. queryTdNoSql, queryRealSql and querySGMoney return
 * fixed SQL whose placeholders DebtTradeDao binds itself. Table and column names are resolved
 * through DebtTradeTableName and DebtTradeColumnName.
 */
package com.brabelor.uco.pool.trade.debttrade.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 普通负债表 SQL构建器
 * 
 */
public class DebtTradeSqlBuilder implements SQLBuilder {


    public String buildDeleteSql(DBNameResolver dbnameresolver) {
        return null;
    }

    public String buildInsertSql(DBNameResolver dbnameresolver) {
        return null;
    }

    public String buildSelectSql(DBNameResolver dbnameresolver) {
        return null;
    }

    public String buildUpdateSql(DBNameResolver dbnameresolver) {
        return null;
    }

    public String getColumnNameByProperty(DBNameResolver dbnameresolver, String propertyName) {
        // valueOf needs the exact constant name, such as c_PORT_CODE, and throws
        // IllegalArgumentException for any other property name.
        return dbnameresolver.getColumnName(DebtTradeColumnName.valueOf(propertyName));
    }

    public String getRecycleTableName(DBNameResolver dbnameresolver) {
        return dbnameresolver.getTableName(DebtTradeTableName.recycle);
    }

    @Override
    public String getTableName(DBNameResolver dbnameresolver) {
        return dbnameresolver.getTableName(DebtTradeTableName.userInfo);
    }

    /**
     * 获取查询条件例数的SQL语句
     * 
     * @param paraNameList 字段名清单
     */
    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf, paraNameList);
        buf.append(" select COUNT(*) AS CNT from T_D_NS_TRADE A ");
        // setWhereSql always appends the two fixed filters, so this test always passes and WHERE
        // is always added.
        if (valueFieldbuf.length() > 0)
            buf.append(" WHERE ").append(valueFieldbuf);
        return buf.toString();
    }

    /**
     * 获取查询条件的语句
     */
    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf, paraNameList);
        buf.append(" select A.* ")
            .append(" from T_D_NS_TRADE A ");
        if (valueFieldbuf.length() > 0) {
            buf.append(" where ").append(valueFieldbuf);
            // ORDER BY sits inside the same test, so it is likewise always present.
            buf.append(" ORDER BY a.N_CHECK_STATE, a.C_IDEN ");   
        }
        return buf.toString();
    }    
    
    /**
     * 构建查询SQL WHERE语句
     * @param valueFieldbuf ：语句内容
     * @param paraNameList ：字段名清单
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList){
    	
        // The check-state clause comes first, so its placeholders, if any, precede those of the
        // fields below.
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
        // Names not matched here add no clause. Example: [C_SEC_CODE, D_BEGIN] yields A.C_SEC_CODE
        // = ? AND a.D_TRADE >= to_date(?,'yyyy-MM-dd') ahead of the fixed filters.
        for (String fieldedName : paraNameList) {
            if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
                valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
            } else if (fieldedName.equals("C_SEC_CODE")){ 
            	valueFieldbuf.append(" A.C_SEC_CODE = ?  AND "); 
            } else if (fieldedName.equals("C_DT_CODE")) {
                valueFieldbuf.append(" A.C_DT_CODE = ? AND ");
            } else if (fieldedName.equals("D_BEGIN")) {
                valueFieldbuf.append(" a.D_TRADE >= to_date(?,'yyyy-MM-dd') AND ");
            } else if (fieldedName.equals("D_END")) {
                valueFieldbuf.append(" a.D_TRADE <= to_date(?,'yyyy-MM-dd') AND ");
            } else if (fieldedName.equals("DT_CODE"))  {
              
                // Matches FZJY_SG rows as well as the bound code.
                valueFieldbuf.append(" a.C_DT_CODE in ('FZJY_SG',?) AND ");
            } else if ("C_TD_NO".equals(fieldedName))    { 
                valueFieldbuf.append(" A.C_TD_NO = ? AND "); 
            }
        }	
        valueFieldbuf.append(" a.c_td_type ='FZJY' AND ");
        // In LIKE the underscore matches any single character, so this also matches varieties
        // whose third character is not an underscore.
        valueFieldbuf.append(" a.C_SEC_VAR_CODE like 'FZ_FZ%' AND ");
        // Removes the trailing AND left by the last appended clause.
        if (valueFieldbuf.length() > 0)
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
    }

	public String getLogSequenceName(DBNameResolver dbNameResolver) {		
		return dbNameResolver.getLogSequenceName(DebtTradeTableName.userInfo);
	}
	
	public String queryTdNoSql(String tdNo){	
		// The tdNo argument is not embedded in the text; the DAO binds it to the single
		// placeholder.
		String sql = "select C_TD_NO as TDNO from T_D_NS_TRADE where c_td_type='FZJY' and C_SEC_VAR_CODE like 'FZ_FZ%' and  C_TD_NO=?";
		return sql;	
	}
	
	public String queryRealSql(String taskNo, String type) 
	{
		StringBuffer buf = new StringBuffer();
		buf.append(" select *from  T_D_NS_TRADE ");
		// The method's arguments are not used in the text; the DAO binds type first and taskNo
		// second.
		buf.append(" where  C_TD_TYPE=?");
        buf.append(" and C_TASK_NO=?");
		return buf.toString();
	}
	
	public String querySGMoney(String c_sec_code) 
	{
		StringBuffer buf = new StringBuffer();
		buf.append(" select a.d_sett_first,a.n_td_money,a.c_dt_code,");
        buf.append(" b.C_DV_LOCK_RANS from T_D_NS_TRADE a ");
        buf.append(" left join T_P_NS_BASE b on a.c_sec_code=b.c_sec_code");
        buf.append(" where a.c_td_type='FZJY' and a.c_dt_code ='FZJY_SG'");
        buf.append(" and a.c_sec_code=?");
        // UNION ALL keeps every row, so subscription rows with identical date, amount and RANS
        // are each counted.
        buf.append(" union all");
        // The aggregate branch has no GROUP BY, so it yields exactly one row even when there are
        // no redemptions. The constant date and lock field only align its columns with the first
        // branch, and the DAO recognises the row by its FZJY_SH code.
        buf.append(" select to_date('9998-12-30','yyyy-MM-dd') as d_sett_first,"); 
        buf.append(" sum(a.n_td_money) as n_td_money,'FZJY_SH' as c_dt_code,");
        buf.append(" '' as C_DV_LOCK_RANS from T_D_NS_TRADE a");
        buf.append(" where a.c_td_type='FZJY' and a.c_dt_code ='FZJY_SH'");
        buf.append(" and a.c_sec_code=?");
		return buf.toString();	
	}

  
}
