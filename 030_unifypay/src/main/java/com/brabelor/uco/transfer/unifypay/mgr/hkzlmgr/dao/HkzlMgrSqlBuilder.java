/*
 * Builds Oracle SQL text for the instruction table T_C_CM_MGR and a few related tables, resolving
 * table names through a DBNameResolver and the name enums. The list and count queries share one
 * WHERE clause, which setWhereSql builds from a list of parameter names, so callers bind values in
 * the order of that list. Most other methods return fixed statements whose placeholders the caller
 * binds.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class HkzlMgrSqlBuilder implements SQLBuilder {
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

	@Override
	public String getColumnNameByProperty(DBNameResolver dbnameresolver, String propertyName) {
		// Maps a property name to its column through HkzlMgrColumnName; a name with no enum
		// constant makes valueOf throw IllegalArgumentException.
		return dbnameresolver.getColumnName(HkzlMgrColumnName.valueOf(propertyName));
	}
	
	/**
	 * 获得回收站表名
	 * @param resolver
	 * @return
	 */
	public String getRecycleTableName(DBNameResolver resolver) {
		return resolver.getTableName(HkzlMgrTableName.recycle);
	}

	/**
	 * 获得表名
	 * @param resolver
	 * @return
	 */
	@Override
	public String getTableName(DBNameResolver resolver) {
		return resolver.getTableName(HkzlMgrTableName.zlMgr);
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		setWhereSql(valueFieldbuf, paraNameList);
		// Uses alias A so the clauses from setWhereSql, which qualify columns with A, apply
		// unchanged.
		buf.append(" select COUNT(*) AS CNT from T_C_CM_MGR A ");
		// The WHERE keyword is added only when at least one clause was built.
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		setWhereSql(valueFieldbuf, paraNameList);
		// Rows with no FAX_NUM_PAYEE relation row from join b get a fixed text label instead of a
		// null fund send state.
		buf.append(" select nvl(trim(b.c_dv_send_state),'非开基业务指令') as c_fund_send_state,");
		//基金和银行传真号
		buf.append("F_GETFAX_FUND_ZHZLMGR(a.c_open_acc_no,a.c_port_code,a.c_pay_type) as C_FAX_NO_FUND, ");
		// Bank fax falls back in three steps: a non-blank temporary number wins; otherwise
		// HAND_MADE rows keep their temporary value; otherwise it is looked up by payee account,
		// product and channel. The assistant and phone columns below follow the same pattern.
		buf.append("nvl2(trim(a.C_FAX_NO_BANK_TEMP),a.C_FAX_NO_BANK_TEMP,");
		buf.append("decode (a.c_data_idf,'HAND_MADE',a.c_fax_no_bank_temp,");
		buf.append("F_GETFAX_BANK_ZHZLMGR(a.c_open_acc_no_i,a.c_port_code,a.c_pay_type))) as C_FAX_NO_BANK, ");
		// 发送方式
		buf.append(" case when a.C_DV_SEND_STATE ='SEND' and a.C_DV_SEND_WAY = 'ZL_SZT' "
				+ " then '深证通' "
				+ " when a.C_DV_SEND_STATE ='SEND' and (trim(a.C_DV_SEND_WAY) is null or a.C_DV_SEND_WAY='') "
				+ " then '传真' "
				+ " when a.C_DV_SEND_STATE ='SEND' and a.C_DV_SEND_WAY='ZL_MAILSEND' "
				+ " then '邮件' "
				+ " when a.C_DV_SEND_STATE ='SEND' and a.C_DV_SEND_WAY = 'SENDBYHAND' "
				+ " then '手工' "
				+ "else ' ' end as C_DV_SEND_WAY_STR, ");
		//协助人
		buf.append(" nvl2(trim(a.c_assist_name_temp),a.c_assist_name_temp,"
				+ "decode (a.c_data_idf,'HAND_MADE',a.c_assist_name_temp,"
				+ "F_GETFAX_ASSIST_NAME(a.c_open_acc_no_i,a.c_port_code,a.c_pay_type))) as C_ASSIST_NAME, ");
		//联系电话
		buf.append(" nvl2(trim(a.c_phone_temp),a.c_phone_temp,"
				+ "decode (a.c_data_idf,'HAND_MADE',a.c_phone_temp,"
				+ "F_GETFAX_PHONE(a.c_open_acc_no_i,a.c_port_code,a.c_pay_type))) as C_PHONE, ");
		// Sequence number of the matching SZT_BEGIN log row, null when the instruction has no such
		// entry.
		buf.append(" c.c_seq_no as C_SEQ_NO_SZT, ");
		// When no ZHZL send-way row exists for the product and channel, ZL_SZT is reported; the
		// next column does the same with ZL_FAXSEND_A for FJ rows.
		buf.append(" case when trim(sw.c_dv_send_way) is null then 'ZL_SZT' else sw.c_dv_send_way end as C_DV_SEND_WAY_TEMP, ");
		buf.append(" case when trim(sw1.c_dv_send_way) is null then 'ZL_FAXSEND_A' else sw1.c_dv_send_way end as C_DV_SEND_WAY_ATTACH, ");
		buf.append(" a.* ");
		
		buf.append(" from  T_C_CM_MGR a ");
		buf.append(" left join (select * from t_s_zl_send_way where c_data_type = 'ZHZL') sw on a.c_port_code=sw.c_port_code and a.c_pay_type = sw.c_pay_type  ");
		buf.append(" left join (select * from t_s_zl_send_way where c_data_type = 'FJ') sw1 on a.c_port_code=sw1.c_port_code and a.c_pay_type= sw1.c_pay_type  ");
		buf.append(" left join t_c_cm_mgr_real b on a.c_iden = b.c_iden_real and b.c_dv_real_type='FAX_NUM_PAYEE' ");
		
		// 深证通备份表
		buf.append(" left join ( ");
		// Keeps the part of c_ord_id before its first underscore so it can match a.c_iden, e.g.
		// 'X1_3' becomes 'X1'; an id with no underscore yields null and matches nothing.
		buf.append(" select distinct substr(c_ord_id, 0, instr(c_ord_id,'_',1,1)-1) as c_ord_id,  c_seq_no,c_send_type from t_c_cm_mgr_log where c_send_type='SZT_BEGIN') c ");
		buf.append(" on a.c_iden = c.c_ord_id ");
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		// Orders by flow state, then check state, then last update time.
		buf.append(" ORDER BY A.FLOWSTATE,A.N_CHECK_STATE,A.C_UPDATE_TIME  ");
		return buf.toString();
	}

	/**
	 * Both placeholders take the same date value.
	 */
	public String getOrdNumQuerySql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" select * from T_C_CM_MGR_NUM T ");
		// Left joining one FAXNO_SET parameter row on 1=1 attaches it to every row; with no such
		// parameter the value is null, neither branch of the WHERE holds, and nothing is returned.
		buf.append(" left join (select C_PARAMS_VALUE from T_S_UNIFYPAY_PARAMS where C_PARAMS_CODE='FAXNO_SET' and rownum=1) P on 1=1 ");
		// With ANNUALLY_SET1 the date is cut to January 1 of its year, so one numbering row serves
		// the whole year; AND binds tighter than OR, so the two lines are alternatives.
		buf.append(" where P.C_PARAMS_VALUE = 'ANNUALLY_SET1' and d_ord = trunc(?,'YYYY')   ");
		// 配置为ANNUALLY_SET1时按年初日期查询，否则按当天日期查询
		buf.append("  or P.C_PARAMS_VALUE!='ANNUALLY_SET1' and  d_ord = ? ");
		return buf.toString();
	}

	/**
	 * Each recognised name appends one clause ending in " AND " with one placeholder, in list
	 * order; unrecognised names add nothing. The equality tests come before the contains tests, so
	 * D_ORD_START and D_ORD_END never reach the plain D_ORD branch.
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
		for (String fieldedName : paraNameList) {
			if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
				// TABLE(?) expects a collection bound to the placeholder, giving an IN over its
				// elements.
				valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
			} else if (fieldedName.equals("ARRAY_C_DV_ORD_TYPE")) {
				valueFieldbuf.append(" A.C_DV_ORD_TYPE IN (SELECT * FROM TABLE(?)) AND ");
			} else if (fieldedName.equals("ARRAY_C_PAY_TYPE")) {
				valueFieldbuf.append(" A.C_PAY_TYPE IN (SELECT * FROM TABLE(?)) AND ");
			}else if (fieldedName.equals("D_ORD_START")) {
				valueFieldbuf.append("A.D_ORD >= to_date(?,'yyyy-MM-dd') AND ");
			} else if (fieldedName.equals("D_ORD_END")) {
				valueFieldbuf.append("A.D_ORD <= to_date(?,'yyyy-MM-dd') AND ");
			} else if(fieldedName.equals("C_DEL_TIME_START")){ // 可根据删除时间查询
				valueFieldbuf.append(" a.C_DEL_TIME >= ? AND ");
			}else if(fieldedName.equals("C_DEL_TIME_END")){ // 可根据删除时间查询
				valueFieldbuf.append(" a.C_DEL_TIME <= ? AND ");
			// 流程状态多选过滤
			} else if(fieldedName.equals("ARRAY_FLOWSTATE")) { 
				valueFieldbuf.append(" a.FLOWSTATE in (SELECT * FROM TABLE(?)) AND ");
			}else if (fieldedName.equals("C_IDEN")) {
				valueFieldbuf.append(" a.C_IDEN = ? AND ");
			}else if (fieldedName.equals("C_IDEN_SUB")) {//外部编号子类
				valueFieldbuf.append(" a.C_IDEN_SUB = ? AND ");
			}else if (fieldedName.equals("N_ORD_NUM")) {
				valueFieldbuf.append(" a.N_ORD_NUM = ? AND ");
			}else if(fieldedName.equals("ARRAY_DV_SEND_STATE")){
				valueFieldbuf.append(" a.C_DV_SEND_STATE in (SELECT * FROM TABLE(?)) AND ");
			}else if(fieldedName.equals("C_DV_ORD_TYPE")){
				valueFieldbuf.append(" A.C_DV_ORD_TYPE = ? AND ");
			}else if (fieldedName.contains("USERPOST_")) {
				//用户角色关联查询
				String paramsPart = fieldedName.substring("USERPOST_".length());
				// The suffix must hold user code and post code split by a comma, e.g.
				// "USERPOST_u1,p1"; without a comma parts[1] throws
				// ArrayIndexOutOfBoundsException. The codes are written as literals, and the added
				// '1' = ? keeps one placeholder per name so binding stays aligned.
				String[] parts = paramsPart.split(",");
				valueFieldbuf.append(" A.C_PAY_TYPE in (select distinct decode(C_DATA_CODE,'[root]',C_PORT_CODE,C_DATA_CODE) ");
					valueFieldbuf.append(" as C_DATA_CODE from T_S_DATA_RIGHTS where C_USER_CODE = " + toSqlLiteral(parts[0]));
					valueFieldbuf.append(" AND C_POST_CODE = " + toSqlLiteral(parts[1]) + ") AND '1' = ? AND ");
			}else if(fieldedName.contains("PRODUCT_")){
				String paramsPart = fieldedName.substring("PRODUCT_".length());
				String[] parts = paramsPart.split(",");
				// Rights-table product codes are cut before their last underscore, e.g. 'P01_A'
				// becomes 'P01', before matching A.C_PORT_CODE.
				valueFieldbuf.append("A.C_PORT_CODE in (select distinct substr(C_PORT_CODE,1,instr(C_PORT_CODE,'_',-1,1) - 1) from T_S_DATA_RIGHTS where ");
				valueFieldbuf.append("C_USER_CODE = " + toSqlLiteral(parts[0]));
				valueFieldbuf.append(" and C_POST_CODE = " + toSqlLiteral(parts[1]) + ") AND '1' = ? AND ");
			}else if (fieldedName.equals("ARRAY_C_IDEN")) {
				valueFieldbuf.append(" A.C_IDEN IN (SELECT * FROM TABLE(?)) AND ");
			}else if (fieldedName.equals("C_SERIAL_NO")) {
				valueFieldbuf.append(" A.C_SERIAL_NO = ? AND ");
			}else if (fieldedName.equals("ARRAY_C_DATA_IDF")) {
				valueFieldbuf.append(" A.C_DATA_IDF IN (SELECT * FROM TABLE(?)) AND ");
			}else if (fieldedName.contains("C_DV_SEND_WAY")) {
				valueFieldbuf.append(" a.C_DV_SEND_WAY = ? AND ");
			}else if (fieldedName.contains("D_ORD")) {
				valueFieldbuf.append(" a.D_ORD = to_date(?,'yyyy-MM-dd') AND ");
			}else if (fieldedName.contains("C_DV_SEND_STATE")) {
				valueFieldbuf.append(" a.C_DV_SEND_STATE = ? AND ");
			} else if (fieldedName.equals("ARRAY_C_CREATE_BY")) {
				//创建人数组
				valueFieldbuf.append(" A.C_CREATE_BY IN (SELECT * FROM TABLE(?)) AND ");
			}
			
		}
		// 未指定指令类型时排除付汇指令
		if(!paraNameList.contains("C_DV_ORD_TYPE")){
			// Only the exact name C_DV_ORD_TYPE turns this exclusion off; ARRAY_C_DV_ORD_TYPE
			// leaves it in place.
			valueFieldbuf.append(" A.C_DV_ORD_TYPE <> 'QSZLLX_HK' ");
		}
		if (valueFieldbuf.length() > 0)
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
	}
	
	private static String toSqlLiteral(String value) {
		// Wraps the value in single quotes and doubles any quote inside, e.g. ab'c becomes
		// 'ab''c'.
		return "'" + value.replace("'", "''") + "'";
	}

	public String getUpdateDelStatusSql(){
		// Binds the delete flag, then SEQ_NO and FSN.
		return " update jjhkzl a set a.FDELBZ = ? where a.SEQ_NO = ? and a.FSN = ? ";
	}

	public String getUpdateDzBbInfoSql(){
		// Binds four new values, then fsn and the current file type, so the file type is both
		// matched and overwritten.
		return " update TDzbbinfo a set a.FFiletype= ?,a.Frpttype=?,a.FIssend=?,a.Fsh=? where a.fsn = ? and a.FFiletype = ?";
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(HkzlMgrTableName.zlMgr);
	}
	
	/**
	 * 复核sql
	 * @return
	 */
	public String getReCheckSql(){
		// Binds reviewer, review time, then C_IDEN.
		return " update T_C_CM_MGR a set a.C_REVIEW_BY = ? , a.C_REVIEW_TIME = ? where a.C_IDEN = ? ";
	}
	public String updateSendStatusSql(){
		StringBuffer buf = new StringBuffer();
		buf.append(" UPDATE T_C_CM_MGR SET C_DV_SEND_STATE = ? WHERE C_IDEN = ? ");
		return buf.toString();
	}
	public String updateSendStatusSqlBatch(){
		StringBuffer buf = new StringBuffer();
		// The second placeholder takes a collection of ids, giving all of them the one send state.
		buf.append(" UPDATE T_C_CM_MGR SET C_DV_SEND_STATE = ? WHERE C_IDEN in (select * from table(?)) ");
		return buf.toString();
	}
	/**
	 * 插入历史备忘sql
	 */
	public String getInsertHisMemoSql() {
		StringBuffer buf = new StringBuffer();
		// Four placeholders; D_DATE comes from the database clock.
		buf.append(" INSERT INTO T_C_CP_MEMO_HISTORY (C_CENTENT, C_DV_TYPE, C_PAY_TYPE, C_PORT_CODE, D_DATE) VALUES (?, ?, ?, ?, SYSDATE) ");
		return buf.toString();
	}
}
