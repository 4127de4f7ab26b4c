/*
 * Builds the DVP trade list and count queries for the framework DAO and resolves table and column
 * names through DVPTableName and DVPColumnName; the other builders return null. The list query
 * joins the trade view to relation rows, dictionary names and contract and order status records,
 * then applies the setWhereSql conditions. The count query wraps the whole list query, so both
 * filter alike.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class DVPSqlBuilder implements SQLBuilder {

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

	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(DVPTableName.dvptrade);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
										  String name) {
		// Property names must equal a DVPColumnName constant, such as c_TD_NO, or valueOf throws
		// IllegalArgumentException.
		return dbNameResolver.getColumnName(DVPColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();

		setWhereSql(valueFieldbuf, paraNameList);
		buf.append(" SELECT * FROM ( ");
		// A blank or missing execution state is shown as ZL_WZZ, and the C_DV_ORD_STATE filter
		// repeats this expression so that it matches the shown value.
		buf.append("  select A.*,nvl(trim(b.C_DV_ORD_STATE),'ZL_WZZ') as C_DV_ORD_STATE, ");
		// Span type and parent node are the same dictionary name and trade-mode name joined by a
		// dash, so rows with equal span types share one parent key, while the child node is the
		// row's own id.
		buf.append("  C.C_DV_NAME||'-'||B.C_DT_NAME as C_SPAN_TYPE, ");
		buf.append("  A.C_IDEN as C_CHILD_NOD, ");
		buf.append("  C.C_DV_NAME||'-'||B.C_DT_NAME as C_PARENT_NOD ");
		buf.append(" ,ZL.C_ORDER_STAS,HT.C_ASSET_STAS,HT.C_CONT_STAS ");
		buf.append("  from V_D_AC_TRADE_IVT_HT A ");
		buf.append("  left join T_D_AC_DVP_RELA b on a.C_IDEN = b.C_IDEN_RELA ");
		buf.append("  left join ( ");
		buf.append("   select c_dt_code,c_dt_name from T_S_DT_TD_MODE ");
		buf.append("   where c_busi_type in ('ZQJY','HGJY') ");
		buf.append("  ) b on a.c_dt_code = b.c_dt_code left join ( ");
		buf.append("   select c_dv_code,c_dv_name from v_s_dv_voc ");
		buf.append("   where c_dv_type in ('ZQJY','HGJY','C_TD_TYPE') ");
		buf.append("  ) c on a.C_DV_TYPE_SUB = c.c_dv_code ");
		// Contract and order status both come from T_D_AC_TRADE_ZZD, told apart by C_CFG_CODE and
		// joined by trade number.
		buf.append(" left join (select C_TD_NO,C_ASSET_STAS,C_CONT_STAS from T_D_AC_TRADE_ZZD where C_CFG_CODE='INFI_DVP_JSHT') HT on A.C_TD_NO=HT.C_TD_NO ");
		buf.append(" left join (select C_TD_NO,C_ORDER_STAS from T_D_AC_TRADE_ZZD where C_CFG_CODE='INFI_DVP_JSZL') ZL on A.C_TD_NO=ZL.C_TD_NO ");
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		buf.append(" order by N_SETT_MONEY_DUE ");
		buf.append(" ) ");
		return buf.toString();
	}

	private void setWhereSql(StringBuffer valueFieldbuf,
							 List<String> paraNameList) {
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
		// Each recognized name appends one fragment ending in ' AND ', in list order, so values
		// must be bound in paraNameList order; unknown names add nothing. C_SETT_ORG and C_DV_JSJG
		// both filter a.C_SETT_ORG.
		for (String fieldedName : paraNameList) {
			if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
				valueFieldbuf.append(" a.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
			} else if (fieldedName.equals("C_MADE_TIME")) {
				valueFieldbuf.append(" b.C_MADE_TIME = ? AND ");
			} else if (fieldedName.equals("C_DV_TYPE_SUB")) {
				valueFieldbuf.append(" a.C_DV_TYPE_SUB = ? AND ");
			} else if (fieldedName.equals("C_SETT_ORG")) {//结算机构
				valueFieldbuf.append(" a.C_SETT_ORG = ? AND ");
			}else if (fieldedName.equals("C_DV_ORD_STATE")) {
				valueFieldbuf.append(" nvl(trim(b.C_DV_ORD_STATE),'ZL_WZZ') = ? AND ");
			}else if (fieldedName.equals("D_SETT_FACT")) {
				valueFieldbuf.append(" to_char(a.D_SETT_FACT,'yyyy-MM-dd') = ? AND ");
			}else if (fieldedName.equals("C_DT_CODE")) {//交易品种
				valueFieldbuf.append(" a.C_DT_CODE = ? AND ");
			}else if (fieldedName.equals("C_DV_JSJG")) {
				valueFieldbuf.append(" a.C_SETT_ORG = ? AND ");
			}else if (fieldedName.equals("C_ZLCD_STATE_WCD")) {
				// The not-cancelled case also matches rows whose state is empty or only spaces,
				// because trim turns those into null.
				valueFieldbuf.append(" (b.C_ZLCD_STATE = ? or trim(b.C_ZLCD_STATE) is null) AND ");
			}else if (fieldedName.equals("C_ZLCD_STATE_YCD")) {
				valueFieldbuf.append(" b.C_ZLCD_STATE = ? AND ");
			}
		}
		// For example, [C_DT_CODE, D_SETT_FACT] yields 'a.C_DT_CODE = ? AND
		// to_char(a.D_SETT_FACT,'yyyy-MM-dd') = ?' after any check-state clause, once the trailing
		// separator is removed, followed by the XCFE market condition. When no fragment exists at
		// all, the market condition is not added.
		if (valueFieldbuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
			// 仅查询银行间市场数据
			valueFieldbuf.append(" AND C_MKT_CODE = 'XCFE' ");
		}
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" select COUNT(*) AS CNT from (")
		    .append(getQueryConditionSql(paraNameList))
		    .append(")");
		return buf.toString();
	}
}
