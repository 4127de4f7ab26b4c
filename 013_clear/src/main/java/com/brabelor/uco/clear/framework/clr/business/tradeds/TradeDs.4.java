package com.brabelor.uco.clear.framework.clr.business.tradeds;

import com.brabelor.dayf.act.util.TempTableUtil;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeDs extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	private SqlAssistant sqlAssist = null;

	/**
	 * 股份对价业务
	 */
	public String Gfdj() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap<>();
		HashMap<String, String> hmReplaceInvestCls = new HashMap<>();
		try {
			/** 通用部分 */
			sqlbuilder.setFieldToMaps(hmRepFields, "GFDJ");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			//JGNEW配置：发行方式为空时取持仓中的发行方式
			if ("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				buf.append(" A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
				buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
				buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
				buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, A.C_AUX_SIGN,");
				buf.append("A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
				buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,");
				buf.append("A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
				buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,");
				buf.append("A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
				buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,");
				buf.append("A.c_pay_number, A.c_pay_usage, A.c_desc,");
				buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
				// Trade's own issue mode wins; blanks are trimmed to null so the holding's issue
				// mode fills them.
				buf.append("  NVL(trim(A.C_DV_ISSUE_MODE),STOCK.C_DV_ISSUE_MODE) AS DV_ISSUE_MODE ");
			} else {
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
			}
			// BJSJG rows keep the traded amount and the trade date; others get amount times the
			// equity ratio rounded to 2 places, e.g. 1000 × 0.35 = 350.00, and 0 when no ratio row
			// matches.
			buf.append(" ,CASE WHEN A.C_CFG_CODE='INFI_QY_BJSJG' THEN A.N_TD_AMOUNT ELSE " +
					"ROUND(A.N_TD_AMOUNT * ");
			// 生成比例
			buf.append(" NVL(B.N_EQU_RATIO_AT, 0), 2) END AS N_TD_AMOUNT_DUE, ");
			buf.append(" A.D_SETT AS d_sett_due, ");
			buf.append(" CASE WHEN A.C_CFG_CODE='INFI_QY_BJSJG' THEN A.D_TRADE ELSE ");
			// Settlement day count of 0 or null becomes 1, so the date is moved at least one
			// working day on the market calendar.
			buf.append(" getDay_MKT(a.C_MKT_CODE,a.D_TRADE,decode(SETTDAY.N_SETT_DAYS,0,1,NVL" +
					"(SETTDAY.N_SETT_DAYS,1)),'W') END AS D_EXR, ");
			// With no matching equity row the DS code falls back to the share consideration code.
			buf.append(" nvl(B.C_DS_CODE,'ZQSP_GFDJ')  AS C_DS_CODE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// 股票的生成金额 默认为0
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			buf.append(" B.D_FINAL, ");
			// 分类之后的证券代码
			buf.append(" NVL(B.C_SEC_CODE_TAG,C.C_SEC_CODE)  AS C_SEC_CODE_I, ");
			buf.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" C.C_DC_CODE AS C_DC_CODE_I ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			//如果是JGNEW配置
			if ("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				buf.append(" LEFT JOIN ");
				// Takes the latest cost holding before the trade date per portfolio and security;
				// min() picks one issue mode when several exist, so the join adds at most one row
				// per trade.
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE)" +
						" C_DV_ISSUE_MODE from ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
			}
			buf.append(" left JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = ? ");
			buf.append(" AND C_DS_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			// Gfdj matches the equity record on the ex-right date, while Qzsp matches on the
			// registration date.
			buf.append(" AND B.D_EXR = A.D_TRADE ");
			buf.append(sqlAssist.buildJoinSecSql("C", "C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_MKT_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");
			// Placeholder order must match the text: builder fields first, then the STOCK holding
			// date (JGNEW only), then equity class and DS code for B, then market, DT type and
			// trade date.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			//如果是JGNEW配置
			if ("INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				//接收持仓日期
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			/** 对价参数 */
			pst.setString(index++, "SP");
			/** 股份对价 */
			pst.setString(index++, "ZQSP_GFDJ");
			/** 市场代码 */
			pst.setString(index++, mkt);
			// 股份对价
			pst.setString(index++, "ZQSP_GFDJ");
			/** 交易日期 */
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append(
					"]").append("股份对价业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			logger.log("股份对价业务处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股份对价业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append(
					"]").append("股份对价业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行股份对价业务时失败", ex);
		} finally {
			// Runs after both success and failure, closing the statement and emptying the SQL
			// buffer.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Returns null on success; the effect is the inserted rows and the success log.
		return null;
	}
	/**
	 * 权证送配业务
	 */
	public String Qzsp() throws Exception {
		// Runs before the try, so its failures bypass this method's error log.
		updateSgQzsp("ZQSP_QZSP");
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap<>();
		HashMap<String, String> hmReplaceInvestCls = new HashMap<>();
		HashMap<String, HashMap<String, Double>> stockPortSec = new HashMap<>();
		try {
			// These three configurations only keep trades whose portfolio and classified security
			// have a positive holding, staged in R_D_ACT_AIDE and joined as TEMP further down.
			if ("INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_JGNEW_FZMC".equals(cfgCode)) {
				// 1.先按份额取一次对应的证券份额
				stockPortSec = getStockMsg();
				// 2.将份额数据放入R_D_ACT_AIDE，用于关联
				if (stockPortSec != null && !stockPortSec.isEmpty()) {
					// Each row is portfolio key, unused slot, security key, amount as text, and an
					// empty fifth value; slots 0 and 2 line up with c_value1 and c_value2 in the
					// join below.
					List<Object[]> stockDateList = new ArrayList<>();
					// 清空临时表
					TempTableUtil.deleteActAideTable(conn);
					// 转为入库需要的list
					for (Map.Entry<String, HashMap<String, Double>> eachEntry : stockPortSec.entrySet()) {
						HashMap<String, Double> secAmountMap = new HashMap<>();
						secAmountMap = eachEntry.getValue();
						for (Map.Entry<String, Double> eachEntry2 : secAmountMap.entrySet()) {
							// Zero or negative holdings are skipped, so those securities drop out
							// at the inner join.
							if (eachEntry2.getValue() > 0) {
								Object[] os = new Object[5];
								os[0] = eachEntry.getKey();
								os[2] = eachEntry2.getKey();
								os[3] = eachEntry2.getValue().toString();
								os[4] = "";
								stockDateList.add(os);
							}
						}
					}
					// 正式入库
					TempTableUtil.insertActAideTable(conn, stockDateList);
				}
			}
			sqlbuilder.setFieldToMaps(hmRepFields, "QZSP");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			// Opens an AA wrapper so the staged holdings can be inner joined on the classified
			// code C_SEC_CODE_I, which exists only after the inner select.
			if ("INFI_QY_JG_SZ".equals(cfgCode)||"INFI_QY_JGNEW_SZ".equals(cfgCode)|| "INFI_QY_JGNEW_FZMC".equals(cfgCode)) {
				buf.append("  AA.* FROM (SELECT ");
			}
			// 查交易表的字段
			if (!"INFI_QY_ZQBD_SH".equals(cfgCode) && !"INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
			} else {
				buf.append(" A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
				buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
				buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, " +
						"A.C_SEC_VAR_CODE,");
				buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A" +
						".C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A" +
						".C_DC_CODE_SETT,");
				buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path," +
						"A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
				buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs," +
						"A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
				buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,");
				buf.append("A.c_pay_number, A.c_pay_usage, A.c_desc,");
				buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
				buf.append("  NVL(trim(A.C_DV_ISSUE_MODE),STOCK.C_DV_ISSUE_MODE) AS DV_ISSUE_MODE ");
			}
			buf.append(" ,getDay_MKT(a.C_MKT_CODE,a.D_TRADE,decode(SETTDAY.N_SETT_DAYS,0,1,NVL" +
					"(SETTDAY.N_SETT_DAYS,1)),'W') AS D_SETT_DUE, ");
			// The DS code is bound as a parameter here, which makes it the first placeholder after
			// the builder fields.
			buf.append(" ?  AS C_DS_CODE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// 股票的生成金额 默认为0
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			buf.append(" B.D_FINAL, ");
			// 分类之后的证券代码
			buf.append(" NVL(B.C_SEC_CODE_TAG,C.C_SEC_CODE)  AS C_SEC_CODE_I, ");
			buf.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" C.C_DC_CODE AS C_DC_CODE_I ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			// This join must appear exactly for the configurations that bind the holding date
			// below, otherwise the placeholder count breaks.
			if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				buf.append(" LEFT JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE)" +
						" C_DV_ISSUE_MODE from ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ," +
						"C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
			}
			buf.append(" left JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = ? ");
			buf.append(" AND C_DS_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND B.D_REG = A.D_TRADE ");
			buf.append(sqlAssist.buildJoinSecSql("C", "C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_MKT_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");
			if ("INFI_QY_JG_SZ".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) || "INFI_QY_JGNEW_FZMC".equals(cfgCode)) {
				// Closes the AA wrapper opened above; the final ')' belongs to the wrapper, so the
				// outer FROM stays balanced.
				buf.append(" AA INNER JOIN R_D_ACT_AIDE TEMP");
				buf.append(" on AA.C_PORT_CODE = TEMP.c_value1 ");
				buf.append(" and AA.C_SEC_CODE_I = TEMP.c_value2 )");
			}
			// 过滤掉重复的数据，不能再次插入
			buf.append(" WHERE NOT EXISTS (SELECT 1 FROM T_D_AC_TRADE_DS DS LEFT JOIN ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(" ON  A.C_PORT_CODE = DS.C_PORT_CODE AND A.C_SEC_CODE = DS.C_SEC_CODE");
			buf.append(" AND DS.D_TRADE = A.D_TRADE WHERE DS.C_DT_CODE = 'ZQSP_QZSP'  " +
					"AND N_CHECK_STATE = 1 AND (DS.C_CFG_CODE = ? OR DS.C_DATA_IDF = 'Z') ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// Binding order here is: builder fields, the C_DS_CODE select value, the holding date
			// (ZQBD and JGNEW only), B's two parameters, market, DT type, trade date, and finally
			// cfgCode for the NOT EXISTS check; adding a placeholder anywhere shifts every later
			// index.
			index = sqlbuilder.setStatement(pst, index);
			/** 权证送配 */
			pst.setString(index++, "ZQSP_QZSP");
			//如果是JGNEW、ZQBD配置
			if ("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)) {
				//接收持仓日期
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			/** 对价参数 */
			pst.setString(index++, "SP");
			/** 权证送配 */
			pst.setString(index++, "ZQSP_QZSP");
			/** 市场代码 */
			pst.setString(index++, mkt);
			// 权证送配
			pst.setString(index++, "ZQSP_QZSP");
			/** 交易日期 */
			pst.setDate(index++, DbFun.sqlDate(date));
			// Feeds DS.C_CFG_CODE in the duplicate filter, so rows already checked under this
			// configuration, or flagged with data identifier Z, are not inserted again.
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证送配业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			logger.log("权证送配业务处理时失败!", ex);
			// An already-logged exception is rethrown unchanged to avoid a second error log.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("权证送配业务");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证送配业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行权证送配业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		return null;
	}

}
