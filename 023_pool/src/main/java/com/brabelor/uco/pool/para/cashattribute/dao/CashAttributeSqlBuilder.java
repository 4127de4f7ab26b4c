/*
 * Supplies SQL for the cash-attribute tables. It resolves table, column and sequence names through
 * a DBNameResolver, builds paged and count queries with an optional WHERE clause, and returns
 * fixed relation queries and an insert statement. The fixed queries use the placeholder order that
 * CashAttributeDao binds. The generic insert, update, delete and select builders return null.
 */
package com.brabelor.uco.pool.para.cashattribute.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * <p>Description: 头寸 SQL处理类</p>
 */
public class CashAttributeSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(CashAttributeTableName.cashAttribute);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// relaList has no column of its own, so it maps to an empty name instead of going to the
		// resolver.
		if("relaList".equals(name)){
			return "";
		}
		return dbNameResolver.getColumnName(CashAttributeColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(CashAttributeTableName.recycle);
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(CashAttributeTableName.cashAttribute);

	}

	/**
     * 取得不带分页的查询SQL
     * 
     * @return
     */
	@Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        this.setWhereSql(valueFieldbuf, paraNameList);

        // The WHERE keyword is added only when setWhereSql produced conditions, so an empty
        // parameter list yields an unfiltered select.
        buf.append(" select A.* from T_P_NS_CASH_ATTR A ");
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        return buf.toString();
    }

    /**
     * 取得查询分页的总数条件SQL
     * 
     * @return
     */
	@Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        this.setWhereSql(valueFieldbuf, paraNameList);
        // This uses the same WHERE text as the paged query, so the count and the rows stay
        // consistent for one parameter list.
        buf.append(" select COUNT(*) AS CNT from T_P_NS_CASH_ATTR A ");
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        return buf.toString();
    }
    
    /**
     * 拼接查询条件SQL
     * 
     * @param valueFieldbuf
     * @param paraNameList
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
        // The check-state clause goes first, then conditions follow in paraNameList order, so
        // bound values must follow that order; names other than C_UPDATE_BY and N_DAYS add
        // nothing.
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
        for (String fieldedName : paraNameList) {
        	if ("C_UPDATE_BY".equals(fieldedName)) {
                valueFieldbuf.append("A.C_UPDATE_BY = ? AND ");
            }
            if ("N_DAYS".equals(fieldedName)) {
                valueFieldbuf.append("A.N_DAYS = ? AND ");
            }
        }
        if (valueFieldbuf.length() > 0) {
            // This strips the trailing " AND "; for example, ["C_UPDATE_BY","N_DAYS"] with no
            // check-state text becomes "A.C_UPDATE_BY = ? AND A.N_DAYS = ?".
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }
    
    /**
	 * <p>查询证券关联信息</p>
	 * @return
	 */
	public String getQuerySecSql(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("select a.* from t_p_sv_sec_base a join    ");
		buffer.append("T_P_NS_CASH_ATTR_REAL b on a.C_SEC_CODE = ");
		// Only 'sec' relations are joined, and results are limited to checked securities whose
		// variety code starts with LC or JJ.
		buffer.append("b.C_CODE_REAL where b.C_REAL_TYPE = 'sec' ");
		buffer.append("and b.c_cash_attr_code = ? and a.n_check_state = 1 ");
		buffer.append("and (a.C_SEC_VAR_CODE like 'LC%' or a.C_SEC_VAR_CODE like 'JJ%')");
		return buffer.toString();
	}
	
	/**
	 * <p>查询现金账户关联信息</p>
	 * @return
	 */
	public String getQueryCashSql(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("select a.* from T_P_BI_CASH_ACC a join     ");
		buffer.append("T_P_NS_CASH_ATTR_REAL b on a.C_CA_CODE =   ");
		// This is the cash counterpart of getQuerySecSql and returns checked accounts linked
		// through 'cash' relations.
		buffer.append("b.C_CODE_REAL where b.C_REAL_TYPE = 'cash' ");
		buffer.append("and b.c_cash_attr_code = ? and a.n_check_state = 1");
		return buffer.toString();
	}
	
	/**
	 * <p>查询关联本属性及未关联任何属性的证券信息</p>
	 * @return
	 */
	public String getQuerySecSqlAll(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("select a.* from t_p_sv_sec_base a join T_P_NS_CASH_ATTR_REAL b     ");
		// The first branch takes securities linked to the given attribute; the second takes those
		// with no 'sec' link to any attribute. The branches cannot overlap, so union all adds no
		// duplicates.
		buffer.append("on a.C_SEC_CODE = b.C_CODE_REAL where b.C_REAL_TYPE = 'sec' and    ");
		buffer.append("b.c_cash_attr_code = ? and (a.C_SEC_VAR_CODE like 'LC%' or a.C_SEC_VAR_CODE ");
		buffer.append("like 'JJ%') union all select a.* from t_p_sv_sec_base a ");
		buffer.append("where not exists (select 1 from T_P_NS_CASH_ATTR_REAL b where a.c_sec_code ");
		buffer.append("= b.c_code_real and b.c_real_type = 'sec') and a.n_check_state = 1 ");
		buffer.append("and (a.c_sec_var_code like 'LC%' or a.c_sec_var_code like 'JJ%')");
		return buffer.toString();
	}
	
	/**
	 * <p>查询关联本属性及未关联任何属性的现金账户信息</p>
	 * @return
	 */
	public String getQueryCashAccSqlAll(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("select a.* from T_P_BI_CASH_ACC a join T_P_NS_CASH_ATTR_REAL b     ");
		buffer.append("on a.C_CA_CODE = b.C_CODE_REAL where b.C_REAL_TYPE = 'cash' and    ");
		// The single placeholder binds the attribute code in the first branch; the second branch
		// lists checked accounts that have no 'cash' link at all.
		buffer.append("b.c_cash_attr_code = ? union all select a.* from T_P_BI_CASH_ACC a     ");
		buffer.append("where not exists (select 1 from T_P_NS_CASH_ATTR_REAL b where a.C_CA_CODE ");
		buffer.append("= b.c_code_real and b.c_real_type = 'cash') and a.n_check_state = 1");
		return buffer.toString();
	}
	
	/**
	 * <p>保存关联表信息SQL</p>
	 * @return
	 */
	public String getInsertRelaSql(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("insert into T_P_NS_CASH_ATTR_REAL(C_IDEN,C_CASH_ATTR_CODE,");
		// C_IDEN comes from the sequence, and the three placeholders are attribute code, related
		// code and type, matching insertRela's binding order.
		buffer.append("C_CODE_REAL,C_REAL_TYPE) values(SEQU_P_NS_CASH_ATTR_REAL.Nextval,?,?,?)");
		return buffer.toString();
	}
}
