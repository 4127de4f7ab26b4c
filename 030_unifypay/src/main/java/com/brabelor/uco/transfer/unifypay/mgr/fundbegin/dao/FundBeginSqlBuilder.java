/*
 * Builds Oracle SQL text for fund-sale trade records: a filtered list query and its count query,
 * two selects that turn trades into payment-instruction rows, a state update on T_D_OD_TRADE_SALE,
 * and updates on T_D_TRADE_SALE_RELA. The list and count queries share setWhereSql, so both get
 * the same WHERE fragment for the same condition names. Callers must bind parameters in the order
 * the names appear in paraNameList, after any placeholders from the check-state clause. Table,
 * column and log-sequence names for the SQLBuilder contract come from the DBNameResolver, keyed by
 * FundBeginTableName and FundBeginColumnName.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class FundBeginSqlBuilder implements SQLBuilder {

	/**
	 * Returns null rather than a statement, as do the update, delete, select and recycle-table
	 * builders.
	 */
	public String buildInsertSql(DBNameResolver nameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver nameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver nameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver nameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver nameResolver) {
		return nameResolver.getTableName(FundBeginTableName.userInfo);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver nameResolver, String property) {
		// Enum valueOf is case-sensitive: a property that is not exactly a FundBeginColumnName
		// constant throws IllegalArgumentException, and a null property throws
		// NullPointerException.
		return nameResolver.getColumnName(FundBeginColumnName.valueOf(property));
	}

	public String getRecycleTableName(DBNameResolver nameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver nameResolver) {
		// Uses the same userInfo key as getTableName, so the sequence and the table resolve from
		// one mapping.
		return nameResolver.getLogSequenceName(FundBeginTableName.userInfo);
	}
	
	/**
	 * 拼接查询用的SQL
	 * @param paraNameList 条件的NAME
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		String retSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		try {
			// The fragment is built first because its length decides whether a where keyword is
			// appended at all.
			setWhereSql(valueFieldbuf,paraNameList);
			buf.append(" select a.*, ");
			// The bank fax number tries four lookups in order: flag 0 with the trade type, flag 0
			// with '', flag 1 with the trade type, then flag 1 with ''; nvl keeps the first
			// non-null result.
			buf.append(" nvl(nvl(nvl(F_GETFAX_BANK_FUNDBEGIN(a.c_asunit_code,a.c_dv_trd_type,0,a.c_dv_trd_type),F_GETFAX_BANK_FUNDBEGIN(a.c_asunit_code,a.c_dv_trd_type,0,'')),F_GETFAX_BANK_FUNDBEGIN(a.c_asunit_code,a.c_dv_trd_type,1,a.c_dv_trd_type)),F_GETFAX_BANK_FUNDBEGIN(a.c_asunit_code,a.c_dv_trd_type,1,'')) as c_FAX_NO_BANK, ");
			// The fund fax number tries the trade type first and falls back to ''.
			buf.append(" nvl(F_GETFAX_FUND_FUNDBEGIN(a.c_fund_code,a.c_dv_trd_type),F_GETFAX_FUND_FUNDBEGIN(a.c_fund_code,'')) as c_FAX_NO_FUND ");
			buf.append(" from T_D_OD_TRADE_SALE a ");
			if (valueFieldbuf.length() > 0) {
				buf.append(" where ").append(valueFieldbuf);
			}
			retSql = buf.toString();
		} catch(Exception ex) {
			// Rethrows unchanged; the finally block still clears both buffers.
			throw ex;
		} finally {
			// retSql already holds the toString copy, so clearing the buffers does not change the
			// returned text.
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(valueFieldbuf);
		}
		return retSql;
	}
	
	/**
	 * 获取带条件的查询GRID的条数SQL
	 * @param paraNameList 条件的NAME
	 */
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		String retSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		try {
			setWhereSql(valueFieldbuf,paraNameList);
			// Counts from the view V_D_TRADE_SALE under the same alias a, so every fragment from
			// setWhereSql must name columns that exist on this view.
			buf.append(" select count(*) as CNT from V_D_TRADE_SALE a ");
			if (valueFieldbuf.length() > 0) {
				buf.append(" where ").append(valueFieldbuf);
			}
			retSql = buf.toString();
		} catch(Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(valueFieldbuf);
		}
		return retSql;
	}
	
	/**
	 * 根据条件名称设置后面的where语句
	 * @param valueFieldbuf
	 * @param paraNameList
	 */
	private void setWhereSql(StringBuffer valueFieldbuf,List<String> paraNameList) {
		//增加前面的审核状态条件
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList,"a"));
		// Each recognised name appends one condition with one placeholder; unknown names are
		// skipped without a placeholder, and a repeated name adds its condition twice. A null list
		// throws NullPointerException here.
		for(String fieldedName : paraNameList) {
			if (fieldedName.equals("C_ORG_CODE")) {
				// Restricts trades to identifiers that T_P_BI_ORG_RELA links to the bound
				// organisation with relation type 'fax'.
				valueFieldbuf.append(" a.C_iden in(select c_Rela_code from T_P_BI_ORG_RELA where c_org_code = ? and c_rela_type = 'fax') AND ");
			}
			else if (fieldedName.equals("C_DV_TRD_TYPE")) {
				valueFieldbuf.append(" a.C_DV_TRD_TYPE = ? AND ");
			}
			else if (fieldedName.equals("C_DV_ORD_STATE")) {
				valueFieldbuf.append(" a.C_DV_ORD_STATE = ? AND ");
			}
			else if (fieldedName.equals("D_TRADE_START")) {
				// The date is bound as text in the yyyy-MM-dd pattern; the fragments without a
				// leading space rely on the trailing space of the one before.
				valueFieldbuf.append("A.D_TRADE >= to_date(?,'yyyy-MM-dd') AND ");
			}
			else if (fieldedName.equals("D_TRADE_END")) {
				valueFieldbuf.append("A.D_TRADE <= to_date(?,'yyyy-MM-dd') AND ");
			}
			else if (fieldedName.equals("D_TRADE")) {
				valueFieldbuf.append("A.D_TRADE = to_date(?,'yyyy-MM-dd') AND ");
			}
			else if (fieldedName.equals("C_IDEN")) {
				valueFieldbuf.append("A.C_IDEN = ? AND ");
			}
			else if (fieldedName.equals("ARRAY_C_IDEN")) {
				// A single placeholder takes a whole collection, which TABLE() expands into rows
				// for the IN list.
				valueFieldbuf.append("A.C_IDEN IN (SELECT * FROM TABLE(?)) AND ");
			}
			else if (fieldedName.equals("CHECK_STATE")) {
				valueFieldbuf.append(" a.N_CHECK_STATE = ? AND ");
			}
		}
		// Strips the trailing separator, e.g. names C_DV_TRD_TYPE and CHECK_STATE leave
		// "a.C_DV_TRD_TYPE = ? AND  a.N_CHECK_STATE = ?".
		if (valueFieldbuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldbuf," AND ");	
		}
	}

	/**
	 * 将处理的订单设置为状态在指令
	 * @param type 1:单笔执行 其他:批量执行
	 * @param c_idens 批量执行时的查询条件
	 */
	public String updateOrdState(int type, String c_idens) {
		String whereid = "";
		// Type 1 binds one identifier; any other value puts c_idens inside the parentheses as
		// given, so it must already be a comma-separated SQL list, e.g. "'A1','A2'" gives " where
		// C_IDEN in ('A1','A2') ".
		if(type == 1) {
			whereid = " where C_IDEN = ? ";
		} else {
			whereid = new StringBuilder(" where C_IDEN in (").append(c_idens).append(") ").toString();
		}
		return new StringBuilder(" update T_D_OD_TRADE_SALE set C_DV_ORD_STATE = 'ZL_YZZ' ")
				.append(whereid)
				.toString();
	}

	/**
	 * 查询实例数据
	 */
	//type 操作类型 1:单笔执行 2:批量执行
	//ids批量执行时的查询条件
	public String getSelectMgrSql(int type, String ids) {
		// Type and ids behave as in updateOrdState; the result has one row per selected trade,
		// with fixed instruction values such as order type and send state.
		StringBuffer buf = new StringBuffer();
		buf.append(" select y.* from ( ");
		buf.append(" select x.*, ");
		// The left joins can repeat a trade; numbering rows per c_iden and keeping rn = 1 leaves
		// one. Because the ordering uses the partition key itself, which duplicate survives is
		// unspecified.
		buf.append(" row_number() over(partition by x.c_iden order by x.c_iden desc) as rn from ( ");
		buf.append(" select t.c_iden,t.C_PORT_CODE, SYSDATE AS D_ORD, to_char(sysdate, 'yyyy-MM-dd HH24:MI:SS') AS C_ORD_TIME, ");
		buf.append(" t.D_TRADE as D_PAY, t.D_TRADE as D_SETT, '' as C_PAY_TIME, '' as C_SETT_TIME, ");
		buf.append(" t.N_MONEY as N_ORD_MONEY, ");
		//分钱
		buf.append(" nvl(f1.C_OPEN_ACC_NO, nvl(f2.C_OPEN_ACC_NO, nvl(f3.C_OPEN_ACC_NO,nvl(f4.C_OPEN_ACC_NO,' ')))) as C_OPEN_ACC_NO, ");
		buf.append(" nvl(f1.C_OPEN_ACC_NAME, nvl(f2.C_OPEN_ACC_NAME, nvl(f3.C_OPEN_ACC_NAME,nvl(f4.C_OPEN_ACC_NAME,' ')))) as C_OPEN_ACC_NAME, ");
		buf.append(" nvl(f1.C_OPEN_ADDR, nvl(f2.C_OPEN_ADDR, nvl(f3.C_OPEN_ADDR,nvl(f4.C_OPEN_ADDR,' ')))) as C_OPEN_ADDR, ");
		buf.append(" nvl(f1.C_DC_CODE,nvl(f2.C_DC_CODE, nvl(f3.C_DC_CODE,f4.C_DC_CODE))) as C_DC_CODE, ");
		//收钱
		buf.append(" nvl(fa2.C_OPEN_ACC_NO,fa1.C_OPEN_ACC_NO) as C_OPEN_ACC_NO_I,nvl(fa2.C_OPEN_ACC_NAME,fa1.C_OPEN_ACC_NAME) as C_OPEN_ACC_NAME_I,nvl(fa2.C_OPEN_ADDR,fa1.C_OPEN_ADDR) as C_OPEN_ADDR_I,nvl(fa2.C_DC_CODE,fa1.C_DC_CODE) as C_DC_CODE_I, ");
		// Usage comes from F_KJ_USAGE with the memo text yt; the description prefers the
		// vocabulary name for the invest class over fa2's own description.
		buf.append(" F_KJ_USAGE(yt.c_centent,t.C_PORT_CODE,t.C_DV_TRD_TYPE,SYSDATE,t.C_FUND_CODE,t.C_FUND_NAME) as C_USAGE,NVL(voc.c_dv_name,fa2.C_DESC) as C_DESC,nvl(fa2.C_SYS_CODE,fa1.C_SYS_CODE) as C_SYS_CODE, ");
		//其他固定字段
		buf.append(" t.C_DV_TRD_TYPE as C_PAY_TYPE, ");
		buf.append(" 'ZHZLLX_HK' as C_DV_ORD_TYPE, t.n_Money as N_OUT_MONEY, 'COMMON' as C_urg_level, ");
		buf.append(" t.c_dv_invest_cls as C_DV_INVEST_CLS, 'FUND' as C_DATA_IDF,'UNSEND' as C_DV_SEND_STATE,T.C_PATH, ");
		buf.append(" t.C_FUND_CODE, t.C_FUND_NAME ");
		buf.append(" from V_D_TRADE_SALE t ");
		buf.append(" left join  T_C_CP_TPL_RELA tr on ");
		buf.append(" tr.c_port_code = t.c_port_code and tr.c_pay_type = t.c_dv_trd_type and tr.n_check_state = 1 ");//分转
		buf.append(" left join  T_C_CP_TPL_RELA tr1 on ");
		// trim(...) is null matches templates whose pay type is null or only spaces, giving the
		// fallback template tr1.
		buf.append(" tr1.c_port_code = t.c_port_code and trim(tr1.c_pay_type) is null and tr1.n_check_state = 1 ");//自动
		buf.append(" left join T_C_CP_FUND_ACC fa1 on  ");
		buf.append("  tr1.C_OPEN_ACC_NO_I = fa1.C_OPEN_ACC_NO and fa1.n_check_state = 1 ");
		buf.append(" left join T_C_CP_FUND_ACC fa2 on  ");
		buf.append("  tr.C_OPEN_ACC_NO_I = fa2.C_OPEN_ACC_NO and fa2.n_check_state = 1 ");
		buf.append(" left join T_P_BI_ORG tp2 on TP2.C_ORG_CODE = FA2.C_ORG_CODE AND TP2.N_CHECK_STATE = 1 ");
		buf.append(" left join T_P_SV_SEC_BASE s1 on s1.c_sec_mkt_code = t.c_Fund_Code and s1.n_check_state = 1 ");
		// f1 requires both the security's organisation as holder and fa2's parent organisation, or
		// fa2's own when it has no parent; f2 keeps only the holder condition.
		buf.append(" left join T_C_CP_FUND_ACC f1 on s1.c_org_code = f1.c_holder and f1.c_org_code = nvl(TP2.C_ORG_CODE_P, TP2.C_ORG_CODE) and f1.n_check_state = 1 ");
		buf.append(" left join T_C_CP_FUND_ACC f2 on f2.c_holder = s1.c_org_code and f2.n_check_state = 1 ");
		buf.append("left join T_P_BI_ORG tp3 ");
		// tp3 finds the fund manager's organisation by name, and f3 and f4 repeat the f1 and f2
		// pattern for it.
		buf.append("on tp3.c_dv_org_type='ORG_JJGS' ");
		buf.append("and tp3.c_org_name=t.C_FUND_MANGER ");
		buf.append("and tp3.n_check_state=1 ");
		buf.append("left join T_C_CP_FUND_ACC f3 ");
		buf.append("on f3.c_holder = tp3.c_org_code ");
		buf.append("and f3.c_org_code = nvl(tp3.C_ORG_CODE_P, tp3.C_ORG_CODE) ");
		buf.append("and f3.n_check_state = 1 ");
		buf.append("left join T_C_CP_FUND_ACC f4  ");
		buf.append("on f4.c_holder = tp3.c_org_code ");
		buf.append("and f4.n_check_state = 1 ");
		buf.append(" left join v_s_dv_voc voc on t.c_dv_invest_cls = voc.c_dv_code");
		//用途取值
		buf.append(" left join (select c_centent,c_pay_type from t_c_cp_memo where c_dv_type='YT' and n_check_state = 1) yt on t.C_DV_TRD_TYPE = yt.c_pay_type");
		if(type == 1)
			buf.append(" where t.c_iden = ? ");
		else
			buf.append(new StringBuilder(" where t.c_iden in (").append(ids).append(") ").toString()); 
		// Closes the inner selects X and Y so the rn filter applies after numbering.
		buf.append(" ) X ) Y where Y.rn = 1 ");
		return buf.toString();
	}
	
	/**
	 * Same row shape as getSelectMgrSql, but the port code comes from T_P_AB_PORT via the asset
	 * unit code. Receiving templates and accounts are limited to organisations that CONNECT BY
	 * reaches from a fixed root code, and the payer falls back only f1 to f2.
	 */
	public String getSelectMgrSqlCCB(int type, String ids) {
		StringBuffer buf = new StringBuffer();
		buf.append(" select y.* from ( ");
		buf.append(" select x.*, ");
		buf.append(" row_number() over(partition by x.c_iden order by x.c_iden desc) as rn from ( ");
		buf.append(" select t.c_iden,TP.C_PORT_CODE, SYSDATE AS D_ORD, to_char(sysdate, 'yyyy-MM-dd HH24:MI:SS') AS C_ORD_TIME, ");
		buf.append(" t.D_TRADE as D_PAY, t.D_TRADE as D_SETT, '' as C_PAY_TIME, '' as C_SETT_TIME, ");
		buf.append(" t.N_MONEY as N_ORD_MONEY, ");
		//分钱
		buf.append(" nvl(f1.C_OPEN_ACC_NO,f2.C_OPEN_ACC_NO) as C_OPEN_ACC_NO ,nvl(f1.C_OPEN_ACC_NAME,f2.C_OPEN_ACC_NAME) as C_OPEN_ACC_NAME, ");
		buf.append(" nvl(f1.C_OPEN_ADDR,f2.C_OPEN_ADDR) as C_OPEN_ADDR,nvl(f1.C_DC_CODE,f2.C_DC_CODE) as C_DC_CODE, ");
		//收钱
		buf.append(" tr.C_OPEN_ACC_NO_I,tr.C_OPEN_ACC_NAME_I,fa2.c_open_addr as C_OPEN_ADDR_I,fa2.C_DC_CODE as C_DC_CODE_I, ");
		buf.append(" fa2.C_USAGE,NVL(voc.c_dv_name,fa2.C_DESC) as c_desc,fa2.C_SYS_CODE, ");
		//其他固定字段
		buf.append(" t.C_DV_TRD_TYPE as C_PAY_TYPE, ");
		buf.append(" 'ZHZLLX_HK' as C_DV_ORD_TYPE, t.n_Money as N_OUT_MONEY, 'COMMON' as C_urg_level, ");
		buf.append(" t.c_dv_invest_cls as C_DV_INVEST_CLS, 'FUND' as C_DATA_IDF,'UNSEND' as C_DV_SEND_STATE,T.C_PATH, ");
		buf.append(" t.C_FUND_CODE, t.C_FUND_NAME ");
		buf.append(" from V_D_TRADE_SALE t ");
		//通过C_ASUNIT_CODE关联T_P_AB_PORT取组合代码
		buf.append(" left join T_P_AB_PORT tp ");
		buf.append("  on TP.C_ASS_CODE = T.C_ASUNIT_CODE and TP.N_CHECK_STATE = 1 "); 
		buf.append(" left join  T_C_CP_TPL_RELA tr on ");
		buf.append(" tr.c_port_code = tp.c_port_code and tr.c_pay_type = t.c_dv_trd_type and tr.n_check_state = 1 ");//分转
		buf.append(" and tr.C_OPEN_ACC_NO_I IN ( SELECT C_OPEN_ACC_NO FROM　T_C_CP_FUND_ACC WHERE c_org_code IN (select C_ORG_CODE from T_P_BI_ORG CONNECT BY PRIOR C_ORG_CODE = C_ORG_CODE_P start with C_ORG_CODE = 'ccb'))");
		buf.append(" left join T_C_CP_FUND_ACC fa2 on  ");
		buf.append(" tr.C_OPEN_ACC_NO_I = fa2.C_OPEN_ACC_NO and fa2.n_check_state = 1 ");
		buf.append(" and fa2.c_org_code IN (select C_ORG_CODE from T_P_BI_ORG CONNECT BY PRIOR C_ORG_CODE = C_ORG_CODE_P start with C_ORG_CODE = 'ccb')");
		buf.append(" left join T_P_BI_ORG tp2 on TP2.C_ORG_CODE = FA2.C_ORG_CODE AND TP2.N_CHECK_STATE = 1 ");
		buf.append(" left join T_P_SV_SEC_BASE s1 on s1.c_sec_mkt_code = t.c_Fund_Code and s1.n_check_state = 1 ");
		buf.append(" left join T_C_CP_FUND_ACC f1 on s1.c_org_code = f1.c_holder and f1.c_org_code = nvl(TP2.C_ORG_CODE_P, TP2.C_ORG_CODE) and f1.n_check_state = 1 ");
		buf.append(" left join T_C_CP_FUND_ACC f2 on f2.c_holder = s1.c_org_code and f2.n_check_state = 1 ");
		buf.append(" left join v_s_dv_voc voc on t.c_dv_invest_cls = voc.c_dv_code");
		if(type == 1)
			buf.append(" where t.c_iden = ? ");
		else
			buf.append(new StringBuilder(" where t.c_iden in (").append(ids).append(") ").toString()); 
		buf.append(" ) X ) Y where Y.rn = 1 ");
		return buf.toString();
	}
	
	/**
	 * 更新独立划款投资类型的SQL
	 */
	public String getUpdateInvClsSql() {
		// Binds the new invest class first, then a collection of relation identifiers for TABLE().
		return "update T_D_TRADE_SALE_RELA set C_DV_INVEST_CLS = ? where C_IDEN_RELA IN (select * from table(?)) ";
	}

	/**
	 * 更新独立划款组合名称的SQL
	 */
	public String getUpdatePortNameStSql() {
		return "update T_D_TRADE_SALE_RELA set C_PORT_CODE = ? where C_IDEN_RELA IN (select * from table(?)) ";
	}
	
	/**
	 * 更新指令发送、回盘等状态
	 */
	public String getUpdateSendStateSql(String updateCol) {
		// updateCol becomes the column name as given, so it must be a real column of
		// T_D_TRADE_SALE_RELA; the value is bound first, then C_IDEN_RELA.
		return new StringBuilder("update T_D_TRADE_SALE_RELA set ").append(updateCol)
				.append(" = ? where C_IDEN_RELA = ?").toString();
	}
}
