/*
 * Builds SQL for fax number records. The insert, update, delete, select and recycle builders
 * return null. The table name comes from FaxTableName.userInfo, and columns come from
 * FaxColumnName by constant name. The condition query joins each fax to the org code of the
 * lowest-id link per code, and the count query applies the same filters without that join.
 * getFaxInfoSql stacks four lookups, from port plus pay type down to organisation alone.
 */
package com.brabelor.uco.transfer.unifypay.fax.faxnumbermgr.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class FaxSqlBuilder implements SQLBuilder
{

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
		return dbNameResolver.getTableName(FaxTableName.userInfo);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// valueOf needs the exact constant name, so "c_PORT_CODE" resolves while "C_PORT_CODE"
		// throws IllegalArgumentException.
		return dbNameResolver.getColumnName(FaxColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(FaxTableName.userInfo);
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		String retSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		try {
			setWhereSql(valueFieldbuf,paraNameList);
			buf.append(" select a.*,b.c_org_code from T_P_BI_FAX a left join (select rn,c_org_code,c_rela_code,c_rela_type from ");
			// Numbers the links per c_rela_code by c_iden, and the type filter applies after
			// numbering. A code whose lowest-id link is not type 'fax' therefore gets no org code.
			buf.append("(select ROW_NUMBER() OVER(PARTITION BY c_rela_code order by au.c_iden ) rn,au.* from T_P_BI_ORG_RELA au)");
			buf.append("where rn =1  and c_rela_type = 'fax')b ");
			// The left join keeps faxes with no link, leaving c_org_code null.
			buf.append(" on(a.c_Assist_Code = c_Rela_code) ");
			if (valueFieldbuf.length() > 0) {
				buf.append(" where ").append(valueFieldbuf);
			}
			buf.append("   order by a.C_Assist_Code asc,a.N_CHECK_STATE asc,c_update_time desc,c_check_time desc,c_iden   ");
			retSql = buf.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(valueFieldbuf);
		}
		return retSql;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		String retSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		try {
			setWhereSql(valueFieldbuf,paraNameList);
			// No join is needed here, because the where clauses reference only alias a and a
			// subquery.
			buf.append(" select count(*) as CNT from T_P_BI_FAX a ");
			if (valueFieldbuf.length() > 0) {
				buf.append(" where ").append(valueFieldbuf);
			}
			
			retSql = buf.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(valueFieldbuf);
		}
		return retSql;
	}
	
	public String getFaxInfoSql() throws Exception 
	{
		StringBuffer buf = new StringBuffer();
		try {
			//查询传真，匹配所有|匹配机构+银行账户|匹配机构+指令类型|匹配机构
			buf.append(" select * from (select a.* from T_P_BI_FAX a where ");
			buf.append("  a.c_Assist_Code in(select c_Rela_code from T_P_BI_ORG_RELA where c_org_code = ? and c_rela_type = 'fax') AND  ");
			buf.append("  a.c_port_code = ? and a.c_pay_type = ? and a.n_check_state=1 order by c_assist_code) ");
			buf.append(" union all select * from ( ");
			buf.append(" select a.* from T_P_BI_FAX a where ");
			buf.append("  a.c_Assist_Code in(select c_Rela_code from T_P_BI_ORG_RELA where c_org_code = ? and c_rela_type = 'fax') AND  ");
			buf.append("  a.c_port_code = ? and a.c_pay_type is null and a.n_check_state=1 order by c_assist_code) ");
			buf.append(" union all select * from ( ");
			buf.append(" select a.* from T_P_BI_FAX a where ");
			buf.append("  a.c_Assist_Code in(select c_Rela_code from T_P_BI_ORG_RELA where c_org_code = ? and c_rela_type = 'fax') AND  ");
			buf.append("  a.c_port_code is null and a.c_pay_type = ? and a.n_check_state=1 order by c_assist_code) ");
			buf.append(" union all select * from ( ");
			buf.append(" select a.* from T_P_BI_FAX a where ");
			buf.append("  a.c_Assist_Code in(select c_Rela_code from T_P_BI_ORG_RELA where c_org_code = ? and c_rela_type = 'fax') AND  ");
			buf.append("  a.c_port_code is null and a.c_pay_type is null and a.n_check_state=1 order by c_assist_code) ");
		} catch (Exception ex) {
			throw ex;
		}
		
		return buf.toString();
	}
	
	private void setWhereSql(StringBuffer valueFieldbuf,List<String> paraNameList)
	{
		// Placeholders are appended in paraNameList order, so callers must bind values in that
		// order. Names other than C_ORG_CODE and C_PAY_TYPE add no SQL here.
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList,"a"));
		for(String fieldedName : paraNameList) 
		{
			if(fieldedName.equals("C_ORG_CODE")) {
				valueFieldbuf.append(" a.c_Assist_Code in(select c_Rela_code from T_P_BI_ORG_RELA where c_org_code = ? and c_rela_type = 'fax') AND ");
			} else if(fieldedName.equals("C_PAY_TYPE")) {
				// instr matches when the parameter occurs anywhere in the stored pay type. For
				// example, stored "01,02" with parameter "02" matches.
				valueFieldbuf.append(" instr(a.C_PAY_TYPE,?) <> 0 AND ");
			} 
		}
		// Strips the trailing " AND " left by the last appended clause.
		if(valueFieldbuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}

	
	

}
