/*
 * Builds the SQL the DAO layer uses to page and count account water records. Only the conditional
 * query and count methods produce SQL, and both share setWhereSql for their WHERE clause. The main
 * query unions balance rows from t_c_cp_accbalance with detail rows from T_C_CP_ACCWATER into one
 * result, and gives each row a node key and a parent key so the rows can be shown as a tree. The
 * fund account and organisation joins sit outside the union so that one filter list applies to
 * both kinds of row.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.accwater.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class AccWaterSqlBuilder implements SQLBuilder{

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
		return "T_C_CP_ACCWATER";
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		 // The incoming property name is passed as-is to AccWaterColumnName.valueOf, so it must
		 // match that type's constant name exactly, and the resolver then returns the physical
		 // column name.
		 return dbNameResolver.getColumnName(AccWaterColumnName.valueOf(name));	
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * The WHERE fragment is built first, into its own buffer, so that the keyword " where " is
	 * appended only when at least one condition exists.
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();

        try {
            setWhereSql(valueFieldbuf,paraNameList);
            
            buf.append(" select a.* from ( ");         
			// For a balance row, c_NODE is the date formatted as yyyyMMdd, then the account
			// number, then 'balance'. Its parent key is c_iden plus 'ye', and c_seq_code is fixed
			// at '1'. Columns that exist only on detail rows are filled with null or '' so both
			// branches of the union have matching column lists.
			buf.append(" select to_char(d_t_date,'yyyyMMdd')||c_acc_no||'balance' as c_NODE,c_iden||'ye' as c_NODE_P,'1' as c_seq_code,'余额' as C_DATA_TYPE,c_port_code,d_t_date,c_acc_no, c_acc_name, ");
			buf.append(" null as n_DEBIT, null as n_CREDIT, c_iden,c_update_by,c_update_time, ");
			buf.append(" c_check_by,c_check_time, n_check_state,n_balance,n_balance_aval, ");
			buf.append(" '' as c_OPP_ACC_NO,'' as c_Opp_Acc_Name,'' as c_SUMMARY,'' as c_NOTE, ");
			buf.append(" '' as c_USAGE from t_c_cp_accbalance ");
			buf.append(" union all ");
			// For a detail row, c_NODE_P is built from the same date, account number and 'balance'
			// formula, so each detail row points at the balance row of the same day and account as
			// its parent.
			buf.append(" select c_iden||'mx' as c_NODE,to_char(d_t_date,'yyyyMMdd')||c_acc_no||'balance' as c_NODE_P,c_seq_code,'明细' as C_DATA_TYPE,c_PORT_CODE,d_T_DATE,c_ACC_NO,c_Acc_Name, ");          
			buf.append(" n_DEBIT,n_CREDIT,C_IDEN, C_UPDATE_BY, C_UPDATE_TIME, ");          
			buf.append(" C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,N_BALANCE,null as n_balance_aval, ");               
			buf.append(" c_OPP_ACC_NO,c_Opp_Acc_Name,c_SUMMARY,c_NOTE, ");           
			buf.append(" c_USAGE from T_C_CP_ACCWATER) a ");
			// These joins exist for filtering: the C_BANK condition reads c.c_org_code_p and
			// c.c_org_code, so removing the joins would break that filter.
			buf.append(" left join T_C_CP_FUND_ACC b on a.c_acc_no = b.c_open_acc_no ");
			buf.append(" left join T_P_BI_ORG c on b.c_org_code = c.c_org_code "); 
			
			if(valueFieldbuf.length()>0){
				buf.append(" where ").append(valueFieldbuf);
			}
			// Rows sort by portfolio, then date, then account, then data type, then sequence,
			// which keeps each balance row next to its detail rows.
			buf.append(" order by a.c_port_code,a.d_t_date,a.c_acc_no,a.c_data_type,a.c_seq_code ");
           
            retSql = buf.toString();
        }catch (Exception ex){
            throw ex;
        }finally{
            // The result string is taken before the buffers are cleared, so clearing them does not
            // affect the returned SQL.
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }

		return retSql;	
		}
	

	/**
	 * Counts the same rows as getQueryConditionSql, using the same joins and the same setWhereSql
	 * output, so paging totals match the data query.
	 */
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();

        try {
            setWhereSql(valueFieldbuf,paraNameList);
            
            // The union branches are in the opposite order and the node columns are left out here.
            // Neither change affects count(*), but any column a filter refers to must stay in both
            // branches.
            buf.append(" select count(*) from ( "); 
			buf.append(" select c_seq_code,'明细' as C_DATA_TYPE,c_PORT_CODE,d_T_DATE,c_ACC_NO,c_Acc_Name, ");          
			buf.append(" n_DEBIT,n_CREDIT,C_IDEN, C_UPDATE_BY, C_UPDATE_TIME, ");          
			buf.append(" C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,N_BALANCE,null as n_balance_aval, ");               
			buf.append(" c_OPP_ACC_NO,c_Opp_Acc_Name,c_SUMMARY,c_NOTE, ");           
			buf.append(" c_USAGE from T_C_CP_ACCWATER ");
			buf.append(" union all ");
			buf.append(" select c_seq_code,'余额' as C_DATA_TYPE,c_port_code,d_t_date,c_acc_no, c_acc_name, ");
			buf.append(" null as n_DEBIT, null as n_CREDIT, c_iden,c_update_by,c_update_time, ");
			buf.append(" c_check_by,c_check_time, n_check_state,n_balance,n_balance_aval, ");
			buf.append(" '' as c_OPP_ACC_NO,'' as c_Opp_Acc_Name,'' as c_SUMMARY,'' as c_NOTE, ");
			buf.append(" '' as c_USAGE from t_c_cp_accbalance) a ");
			buf.append(" left join T_C_CP_FUND_ACC b on a.c_acc_no = b.c_open_acc_no ");
			buf.append(" left join T_P_BI_ORG c on b.c_org_code = c.c_org_code "); 
			if(valueFieldbuf.length()>0){
				buf.append(" where ").append(valueFieldbuf);
			}
           
            retSql = buf.toString();
        }catch (Exception ex){
            throw ex;
        }finally{
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }

		return retSql;	
	}

	
	/**
     * 设置where sql
     * @param valueFieldbuf
     * @param paraNameList
     */
    private void setWhereSql(StringBuffer valueFieldbuf,List<String> paraNameList){
        //set where sql 
        for (String fieldName : paraNameList) {
            // Each recognised name adds one fragment with a single ? placeholder, followed by "
            // AND ". Placeholders therefore appear in the order of paraNameList, and values must
            // be bound in that same order. Names not matched here add nothing in this loop.
            if (fieldName.equals("D_SEARCH_START")) {
				valueFieldbuf.append(" A.D_T_DATE >= to_date(?,'yyyy-MM-dd') AND ");//查询开始日期
			} 
			else if (fieldName.equals("D_SEARCH_END")) {
				valueFieldbuf.append(" A.D_T_DATE <= to_date(?,'yyyy-MM-dd') AND ");//查询结束日期
			} else if (fieldName.trim().equals("ARRAY_C_PORT_CODE")) {//组合代码
	            valueFieldbuf.append(" a.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
	        } else if (fieldName.trim().equals("C_BANK")) {
	            valueFieldbuf.append(" nvl(c.c_org_code_p,c.c_org_code) = ? AND ");
	        } else if (fieldName.trim().equals("C_DATA_TYPE")){
	        	valueFieldbuf.append(" a.c_data_type = ? AND ");
	        }
            
        }
         // 拼接 验证状态 where 条件
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));

        // The trailing " AND " is stripped only when something was appended. For example,
        // ["D_SEARCH_START","C_BANK"] ends as " A.D_T_DATE >= to_date(?,'yyyy-MM-dd') AND
        // nvl(c.c_org_code_p,c.c_org_code) = ? ", plus any check-state clause.
        if (valueFieldbuf.length() > 0){
        	StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
        
    }

}
