package com.brabelor.uco.clear.framework.clr.business.accash;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class AcCash extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;

	/** 资金汇划业务－保证金调整 */
	public String doBzjtzProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// Field mapping for the "YFX_BZJ" target. doZjhhCrjProcess passes "" instead, so the
			// two inserts may map columns differently.
			sqlbuilder.setFieldToMaps(hmReplace, "YFX_BZJ");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM (");
			// 第一部分字段
			bufSql.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_BZJTZ' AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_TRADE AS D_TRADE, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" ABS(A.N_TD_MONEY) AS N_TD_MONEY, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE, ");
			// 判断结算账户
			if ("INFI_JY_FUNDFLOW".equals(cfgCode)) {
				// For the fund-flow config the direction comes from the sign of N_TD_MONEY. A
				// positive amount goes out of the settlement account into the bail account; zero
				// or negative goes the other way. The amount itself is written as ABS, so the sign
				// survives only in the account choice.
				bufSql.append(" CASE WHEN A.N_TD_MONEY > 0 THEN B.C_CA_CODE_SETT");
				bufSql.append(" ELSE B.C_CA_CODE_BAIL END AS C_CA_CODE_SETT_DUE,");
				// The inflow side always mirrors the outflow side: each CASE here must swap the
				// two accounts and currencies of the CASE above, or both legs would land on the
				// same account.
				bufSql.append(" CASE WHEN A.N_TD_MONEY > 0 THEN B.C_CA_CODE_BAIL");
				bufSql.append(" ELSE B.C_CA_CODE_SETT END C_CA_CODE_SETT_DUE_I,");
				bufSql.append(" CASE WHEN A.N_TD_MONEY > 0 THEN B.BZ1");
				bufSql.append(" ELSE B.BZ2 END AS C_DC_CODE,");
				bufSql.append(" CASE WHEN A.N_TD_MONEY > 0 THEN B.BZ2");
				bufSql.append(" ELSE B.BZ1 END C_DC_CODE_I,");
			} else {
				// Other configs take direction from C_AUX_SIGN instead of the sign. Any value
				// other than '提交预付金', null included, falls to the ELSE branch and is treated as
				// the reverse direction.
				bufSql.append(" CASE WHEN A.C_AUX_SIGN = '提交预付金' THEN B.C_CA_CODE_SETT");
				bufSql.append(" ELSE B.C_CA_CODE_BAIL END AS C_CA_CODE_SETT_DUE,");
				bufSql.append(" CASE WHEN A.C_AUX_SIGN = '提交预付金' THEN B.C_CA_CODE_BAIL");
				bufSql.append(" ELSE B.C_CA_CODE_SETT END C_CA_CODE_SETT_DUE_I,");
				bufSql.append(" CASE WHEN A.C_AUX_SIGN = '提交预付金'  THEN B.BZ1");
				bufSql.append(" ELSE B.BZ2 END AS C_DC_CODE,");
				bufSql.append(" CASE WHEN A.C_AUX_SIGN = '提交预付金' THEN B.BZ2");
				bufSql.append(" ELSE B.BZ1 END C_DC_CODE_I,");
			}
			// 方向赋值完毕
			bufSql.append(" A.D_TRADE AS D_SETT_FACT, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE_I, ");
			bufSql.append(" ABS(A.N_TD_MONEY) AS N_TD_MONEY_I, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE_I, ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT_I, ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			bufSql.append(" ? AS D_DATE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O, ");
			bufSql.append(" ' ' AS C_FEE_CODE_I, ");
			bufSql.append(" ' ' AS C_CASH_FLOW_CODE, ");
			bufSql.append(" '' AS C_DESC ");

			bufSql.append(" FROM ");
			bufSql.append(sqlbuilder_trade.getTabName()).append(" A ");
			// Inner JOIN: trade rows with no checked settlement setup for their port and channel,
			// valid on the run date, produce no output rows at all. LEFT JOINs to the cash-account
			// table leave BZ1 or BZ2 null when an account is unchecked or missing.
			bufSql.append(" JOIN (");
			// DISTINCT collapses duplicate setup rows from the view, but two different valid
			// setups for one port and channel would still multiply each trade row.
			bufSql.append(" SELECT DISTINCT SE.C_PORT_CODE, SE.C_CA_CODE_SETT, SE.C_CA_CODE_BAIL, SE.C_TD_CHAN_CODE,");
			bufSql.append(" AC1.C_DC_CODE AS BZ1, AC2.C_DC_CODE AS BZ2");
			bufSql.append(" FROM V_P_CO_CASH_SETT SE");
			bufSql.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE =1 ) AC1");
			bufSql.append(" ON SE.C_CA_CODE_SETT = AC1.C_CA_CODE");
			bufSql.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE =1) AC2 ");
			bufSql.append(" ON SE.C_CA_CODE_BAIL = AC2.C_CA_CODE");
			// 所属业务不同取数不同
			if ("INFI_JY_FUNDFLOW".equals(cfgCode)) {
				bufSql.append(" WHERE SE.N_CHECK_STATE = 1 and SE.C_BUSI_TYPE = 'ZJHH_SYHHYW' ");
			} else {
				bufSql.append(" WHERE SE.N_CHECK_STATE = 1 and SE.C_BUSI_TYPE = 'ZJHH_CWQQYW' ");
			}

			bufSql.append(" AND ? BETWEEN SE.D_BEGIN AND SE.D_END)"
					+ " B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			// 过滤条件
			bufSql.append(" WHERE  A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.D_TRADE = ? ");
			// 保证金调整标识
			bufSql.append(" AND A.C_DT_TYPE IN ('ZJHH_BZJTZ')");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" )");

			// Placeholder order in the SQL: any set by sqlbuilder.setStatement first, then D_DATE,
			// then the validity-window date in the B subquery, then A.D_TRADE, then cfgCode. The
			// binds below follow that text order, so moving a fragment that holds a "?" means
			// reordering the binds too.
			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// This first date fills the "? AS D_DATE" column, not a filter; the next two dates
			// fill the BETWEEN window and the trade-date filter.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));// 子查询
			pst.setDate(index++, DbFun.sqlDate(date));// 过滤条件一
			pst.setString(index++, cfgCode);// 过滤条件二
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("资金汇划业务-保证金调整 ", rowCount);
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * 资金汇划业务
	 * 
	 * @throws Exception
	 */
	public String doFbzjhbProcess() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		PreparedStatement pst3 = null;
		int rows1 = 0;
		int rows2 = 0;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			sqlbuilder.setFieldToMaps(map, "YFX_BZJ");
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(map, ""));
			buf.append(" FROM (");
			buf.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			buf.append(" A.YWLX AS C_DV_TYPE_SUB, ");
			buf.append(" A.CJRQ AS D_TRADE, ");
			// A grouped code that resolves through FZBM_O wins over the raw ZHMD_O; the inflow
			// port falls back further to the outflow port when neither of its own values is
			// present.
			buf.append(" nvl(FZBM_O.C_PORT_CODE,A.ZHMD_O) AS C_PORT_CODE, ");
			buf.append(" A.JYBZ_O AS C_DC_CODE, ");
			buf.append(" ROUND(A.CJJE_O,2) AS N_TD_MONEY, ");
			buf.append(" A.JSRQ_O AS D_SETT_DUE, ");
			// The account code is a single space when XJZH_O is null. Otherwise it is the
			// fund-account code, then the scene mapping, and a single space again if neither
			// matches.
			buf.append(" NVL(NVL2(A.XJZH_O,NVL(ACC1.C_CA_CODE,ZHZD_O.C_T_CODE),' '),' ') AS C_CA_CODE_SETT_DUE, ");
			buf.append(" A.JSRQ_O AS D_SETT_FACT, ");
			buf.append(" COALESCE(FZBM_I.C_PORT_CODE,A.ZHDM_I,A.ZHMD_O) AS C_PORT_CODE_I, ");
			buf.append(" NVL(A.JYBZ_I,A.JYBZ_O) AS C_DC_CODE_I, ");
			// 入账金额为0时视为原币划款，入账原币金额取出账原币金额
			buf.append(" case when round(A.CJJE_I,2)=0 then round(A.CJJE_O,2) else A.Cjje_i end AS N_TD_MONEY_I, ");
			buf.append(" NVL(NVL2(A.XJZH_I,NVL(ACC2.C_CA_CODE,ZHZD_I.C_T_CODE),' '),' ') AS C_CA_CODE_SETT_DUE_I, ");

			// 入账日期为默认日期1900-01-01时取出账结算日期
			buf.append(" case when A.JSRQ_I = date'1900-01-01' then A.JSRQ_O else A.jsrq_i end AS D_SETT_DUE_I, ");

			buf.append(" A.JSRQ_O AS D_SETT_FACT_I, ");
			buf.append(" 'INFI_QT_ZJHB_DATA' AS C_CFG_CODE, ");
			buf.append(" 'Z' AS C_DATA_IDF, ");
			buf.append(" A.CJRQ AS D_DATE, ");
			buf.append(" A.C_DESC AS C_DESC, ");

			// The fee amount rides in C_FEE_CODE_O as 'QTL_HKF' plus the rounded amount, e.g.
			// 'QTL_HKF12.5'. The second statement reads it back from character 8 on, so the
			// 7-character prefix and this format must stay in step.
			buf.append(" 'QTL_HKF'|| round(A.FYJE,2) AS C_FEE_CODE_O, ");
			buf.append(" ' ' AS C_FEE_CODE_I ");

			buf
					.append(" FROM T_D_OD_ZJHB_DATA A ");
			// These JOIN keywords contain a full-width space, not an ASCII space, between LEFT and
			// JOIN.
			buf
					.append(" LEFT　JOIN (SELECT C_CA_CODE,C_PORT_CODE,C_OPEN_ACC_NO FROM T_C_CP_FUND_ACC where N_CHECK_STATE = 1) ACC1 ON A.XJZH_O = ACC1.C_OPEN_ACC_NO ");
			buf.append(" AND A.ZHMD_O = ACC1.C_PORT_CODE ");
			buf.append(" LEFT JOIN T_P_BI_CASH_ACC B ");
			buf.append(" ON ACC1.C_CA_CODE = B.C_CA_CODE ");
			buf
					.append(" LEFT　JOIN (select c_s_code,c_t_code from T_V_D_GROUP_DETAIL where c_group_code in ( select c_group_code from T_V_D_GROUP where c_dv_scene = 'SCENE_ZJHZXJZH')) ZHZD_O ");
			buf.append(" ON ZHZD_O.c_s_code = A.XJZH_O");
			buf
					.append(" LEFT　JOIN (SELECT C_CA_CODE,C_PORT_CODE,C_OPEN_ACC_NO FROM T_C_CP_FUND_ACC where N_CHECK_STATE = 1) ACC2 ON A.XJZH_I = ACC2.C_OPEN_ACC_NO ");
			buf.append(" AND A.ZHDM_I = ACC2.C_PORT_CODE ");
			buf.append(" LEFT JOIN T_P_BI_CASH_ACC C ");
			buf.append(" ON ACC2.C_CA_CODE = C.C_CA_CODE ");
			buf
					.append(" LEFT　JOIN (select c_s_code,c_t_code from T_V_D_GROUP_DETAIL where c_group_code in ( select c_group_code from T_V_D_GROUP where c_dv_scene = 'SCENE_ZJHZXJZH')) ZHZD_I ");
			buf.append(" ON ZHZD_I.c_s_code = A.XJZH_I");
			buf
					.append(" LEFT　JOIN ( select t.c_port_code,t.c_grouped_code from T_P_AB_PORT_GROUPED t where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and t.n_check_state = '1' ) FZBM_O ");
			buf.append(" ON FZBM_O.c_grouped_code = A.FZBM_O ");
			buf
					.append(" LEFT　JOIN ( select t.c_port_code,t.c_grouped_code from T_P_AB_PORT_GROUPED t where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and t.n_check_state = '1' ) FZBM_I ");
			buf.append(" ON FZBM_I.c_grouped_code = A.FZBM_I ");

			buf.append(" WHERE ");
			buf.append(" A.YWLX IN ('ZJHH_HB','ZJHH_HH','ZJHH_LXJZ','ZJHH_BZJTZ') ");
			buf.append(" AND A.CJRQ = ? ");
			buf.append(" AND ( A.ZHMD_O IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) or ");
			buf
					.append("		A.FZBM_O IN ( select t.c_grouped_code from T_P_AB_PORT_GROUPED t where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and t.n_check_state = '1' )) ");

			// This unqualified C_CFG_CODE is resolved by the database against whichever joined
			// table has that column.
			buf.append(" AND C_CFG_CODE = 'INFI_QT_ZJHB_DATA') ");
			pst1 = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst1, index);
			pst1.setDate(index++, YssFun.toSqlDate(date));
			// The three statements must run in order. Fee rows are derived from the encoded
			// C_FEE_CODE_O, and only afterwards is that field blanked. Reversing them would insert
			// no fee rows.
			rows1 = pst1.executeUpdate();

			/**
			 * 处理草稿表的费用数据
			 **/
			StringUtil.clearStringBuffer(buf);// 清除
			// Reads back every draft row of this config, date and port scope, including rows left
			// by earlier runs that were not yet blanked. Rows whose amount is zero are skipped by
			// the <> 0 test.
			buf.append(" insert into t_d_ac_cash_fee (c_iden,c_fee_code, n_fee_money)");
			buf
					.append(" select a.c_iden as c_iden, 'QTL_HKF', nvl(substr(a.C_FEE_CODE_O,8),0) as n_fee_money ");
			buf.append(" from t_d_ac_cash a ");
			buf
					.append(" where a.c_data_idf = 'Z' and a.c_cfg_code = 'INFI_QT_ZJHB_DATA' ");
			buf
					.append(" and a.D_TRADE = ? and a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_FEE_CODE_O like 'QTL_HKF%' and to_number(nvl(substr(a.C_FEE_CODE_O,8),0)) <> 0 ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setDate(1, YssFun.toSqlDate(date));
			rows2 = pst2.executeUpdate();

			/**
			 * 更新草稿费用字段数据 更新资金划拨的手续费值 为空格
			 */
			StringUtil.clearStringBuffer(buf);// 清除
			// Blanks the encoded fee on the same scope, so a rerun on the same date does not
			// insert the fees a second time from these rows.
			buf.append(" update t_d_ac_cash a set a.C_FEE_CODE_O = ' '");
			buf
					.append(" where a.c_data_idf = 'Z' and a.c_cfg_code = 'INFI_QT_ZJHB_DATA' ");
			buf
					.append(" and a.D_TRADE = ? and a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and  C_FEE_CODE_O like 'QTL_HKF%' ");
			pst3 = conn.prepareStatement(buf.toString());
			pst3.setDate(1, YssFun.toSqlDate(date));
			pst3.executeUpdate();

			runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
			runLog.appendFormartMes("资金汇划业务", rows1);
			runLog.appendFormartMes("资金汇划业务费用", rows2);
			runLog.getRecord().setC_Mes_Text("清算执行成功");
		} catch (Exception ex) {
			// The stack trace is printed here and the exception still rethrown; the success status
			// below is set only when all three statements complete.
			ex.printStackTrace();
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst1, pst2, pst3);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 资金汇划业务-期货出入金
	 * 
	 * @throws Exception
	 */
	public String doZjhhCrjProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			// 第一部分字段
			bufSql.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_CRJQH' AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_TRADE AS D_TRADE, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" A.N_TD_MONEY AS N_TD_MONEY, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE,  ");
			// When C_AUX_SIGN is '40125' the outflow is from the bail account and the inflow into
			// the settlement account; any other value, null included, takes the reverse.
			// N_TD_MONEY is used signed here, unlike the ABS in doBzjtzProcess.
			bufSql
					.append(" CASE WHEN A.C_AUX_SIGN = '40125' THEN ");
			bufSql.append(" B.C_CA_CODE_BAIL ");
			bufSql.append(" ELSE  B.C_CA_CODE_SETT ");
			bufSql.append(" END AS C_CA_CODE_SETT_DUE, ");
			bufSql
					.append(" CASE WHEN A.C_AUX_SIGN = '40125' THEN ");
			bufSql.append(" B.C_CA_CODE_SETT ");
			bufSql.append(" ELSE B.C_CA_CODE_BAIL ");
			bufSql.append(" END C_CA_CODE_SETT_DUE_I, ");
			bufSql.append(" CASE WHEN A.C_AUX_SIGN =  '40125' THEN ");
			bufSql.append(" B.BZ2 ELSE B.BZ1 ");
			bufSql.append(" END AS C_DC_CODE,  ");
			bufSql.append(" CASE WHEN A.C_AUX_SIGN = '40125' THEN ");
			bufSql.append(" B.BZ1 ELSE B.BZ2 ");
			bufSql.append(" END C_DC_CODE_I,  ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT,  ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE_I,  ");
			bufSql.append(" A.N_TD_MONEY AS N_TD_MONEY_I,  ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE_I,  ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT_I,  ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			// D_DATE comes from the source row, so this statement has one fewer date bind than
			// doBzjtzProcess.
			bufSql.append(" A.D_DATE AS D_DATE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O, ");
			bufSql.append(" ' ' AS C_FEE_CODE_I, ");
			bufSql.append(" ' ' AS C_CASH_FLOW_CODE, ");
			bufSql.append(" ''  AS C_DESC ");
			bufSql.append(" FROM  ");
			bufSql.append(sqlbuilder_trade.getTabName()).append(" A ");
			bufSql.append(" JOIN ( ");
			bufSql.append(" SELECT DISTINCT SE.C_PORT_CODE, SE.C_CA_CODE_SETT,  SE.C_CA_CODE_BAIL, SE.C_TD_CHAN_CODE, ");
			bufSql
					.append(" AC1.C_DC_CODE  AS BZ1, AC2.C_DC_CODE AS BZ2 ");
			bufSql.append(" FROM V_P_CO_CASH_SETT SE ");
			bufSql
					.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) AC1 ");
			bufSql.append(" ON SE.C_CA_CODE_SETT = AC1.C_CA_CODE ");
			bufSql
					.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) AC2 ");
			bufSql.append(" ON SE.C_CA_CODE_BAIL = AC2.C_CA_CODE   ");
			bufSql.append(" WHERE SE.N_CHECK_STATE = 1 ");
			// 所属业务不同取数不同
			bufSql.append(" AND SE.C_BUSI_TYPE = 'ZJHH_QHCRJ' AND");
			bufSql.append(" ? BETWEEN SE.D_BEGIN AND SE.D_END) B ");
			bufSql
					.append(" ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			// 过滤条件
			bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.D_TRADE = ? ");
			bufSql.append(" AND A.C_DT_TYPE IN ('ZJHH_CRJQH') ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" )");
			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));// 子查询
			pst.setDate(index++, DbFun.sqlDate(date));// 过滤条件一
			pst.setString(index++, cfgCode);// 过滤条件二
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("资金汇划业务-期货出入金 ", rowCount);
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

}
