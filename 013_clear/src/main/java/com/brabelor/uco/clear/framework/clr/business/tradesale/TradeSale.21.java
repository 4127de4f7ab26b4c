package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSale extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	public String doRgQr() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {

			sqlbuilder.setFieldToMaps(hmReplace, "JJRGQR");

			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");

			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" A2.C_TD_NO, ");
			// Settlement due is the A2 amount less A1's trade money and A1's fee; with no matching
			// A2 row the whole difference is null and NVL turns it into 0.
			buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_JYFY, 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" 'CWSS_RG' AS C_DV_TYPE_SUB, ");
			buf.append(" A1.D_SETT AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( ");

			// 认购确认开放式
			buf.append(" SELECT ID_D_AC_TD_IVT, N_TD_AMOUNT, N_TD_MONEY,N_LX, ");
			buf.append(" C_APP_NO, D_TRADE, C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE, C_DC_CODE, C_MKT_CODE, ");
			buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
			buf.append(" C_DV_INVEST_CLS,C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
			buf.append(" C_DC_CODE_SETT, C_CFG_CODE,D_DATE,C_DV_PLAT, C_BUSI_TYPE,N_JYFY ");
			buf.append(" FROM R_D_OS_TRADE "); // 业务交易表
			buf.append(" WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_DT_TYPE = 'CWSS_RGQR' ");
			buf.append(" AND C_TD_TYPE = ? ");
			buf.append(" AND C_DATA_STATE <> 'DEL'");
			
			buf.append(" ) A1 ");

			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// A2 only matches sale rows whose D_DATE falls between GETDAY_SEC(code, date, -5, 'W')
			// and GETDAY_SEC(code, date, 0, 'H'), both computed per security from the business
			// date.
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= D_DATE ");
			buf.append(" AND D_DATE >= ");
			buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			// The A1 application number must equal the A2 trade number, so each confirmation links
			// only to the sale row it came from.
			buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");

			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));

			buf.append(" ) ");// 完成插入数据的主体语句

			// Placeholder order follows the text: the builder's own parameters first, then
			// C_TD_TYPE in A1, C_DT_CODE in A2, then the two window dates; reordering the SQL
			// means reordering the binds below.
			pst = conn.prepareStatement(buf.toString());

			int index = 0;

			index = sqlbuilder.setStatement(pst, index);

			pst.setString(index++, "CWSS");
			// A2 is filtered on C_DT_CODE 'CWSS_RGSQ' while A1 reads 'CWSS_RGQR' rows, so
			// confirmations join to the rows written for the matching application.
			pst.setString(index++, "CWSS_RGSQ");

			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));

			int rowCount = pst.executeUpdate();

			runLog.appendFormartMes("场外申赎认购确认", rowCount);

			// 生成认购确认的费用信息
			this.doFeeProcess("CWSS_RGQR", "场外申赎认购确认费用");

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	public String doShQr() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String whereSql = null;
		try {

			sqlbuilder.setFieldToMaps(hmReplace, "JJRGQR");

			// Only rows marked 中签 with type CWSS_SHQR are taken; other redemption confirmations
			// add nothing here.
			whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_AUX_SIGN = '中签'  AND C_DT_TYPE ='CWSS_SHQR' AND C_DATA_STATE <> 'DEL'";

			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");

			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			buf.append(" FROM ( SELECT A1.*, ");
			// Unlike doRgQr, settlement due comes from A1 alone (summed money less summed fee),
			// and C_IDEN_SUB is fixed to '[root]' rather than taken from A2.
			buf.append(" A1.N_TD_MONEY - N_JYFY AS N_SETT_MONEY_DUE, ");
			buf.append(" '[root]' AS C_IDEN_SUB, ");
			buf.append(" 'CWSS_SH' AS C_DV_TYPE_SUB, ");
			buf.append(" A1.D_SETT AS D_SETT_DUE , ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( SELECT  ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" SUM(N_JYFY) AS N_JYFY, ");
			buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
			buf.append(" C_TD_NO,"); // 合并字段
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			// The GROUP BY must list every non-aggregated column of the select above, including
			// C_TD_NO, or the statement fails.
			buf.append(" ,C_DA_CODE,C_TD_NO"); // 合并字段
			buf.append(") A1 ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= D_DATE ");
			buf.append(" AND D_DATE >= ");
			buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");

			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));

			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());

			int index = 0;

			// Binds after the builder's: C_TD_TYPE in whereSql, C_DT_CODE 'CWSS_SHSQ', then the
			// two window dates.
			index = sqlbuilder.setStatement(pst, index);

			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SHSQ");

			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));

			int rowCount = pst.executeUpdate();

			runLog.appendFormartMes("场外申赎赎回确认", rowCount);

			// 生成赎回确认的费用信息
			doFeeProcess("CWSS_SHQR", "场外申赎赎回确认费用");

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 生成费用信息
	 * 
	 * @param cfg_code 业务类型
	 * @param message 日志信息
	 * @throws Exception
	 */

	public void doFeeProcess(String cfg_code, String message) throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {

			buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
			buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A2.C_IDEN AS C_IDEN_RELA,  ");
			buf.append(" CASE WHEN A1.C_DT_TYPE in ('CWSS_RGQR', 'CWSS_RGSQ') THEN 'XSL_RGF' ");
			buf.append(" WHEN A1.C_DT_TYPE IN ('CWSS_SGQR','CWSS_SGSQ') THEN 'XSL_SGF' ");
			buf.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ");
			buf.append(" N_JYFY  AS N_FEE_MONEY ");
			buf.append(" FROM ( SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_JYFY) AS N_JYFY,");
			buf.append(" C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" OPENFUND ");
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ");
			buf.append(" AND C_TD_TYPE = 'CWSS' ");
			// Trades with zero fee are skipped, so no zero-amount fee rows are made.
			buf.append(" AND  N_JYFY<>0 ");
			// A trade is left out when a related flow matches it: a live trade matches flows in
			// states other than 900, 904 and 909, and a deleted trade matches flows in states
			// other than 909.
			buf.append(" AND NOT EXISTS( SELECT 1 FROM T_C_CM_MGR MGR  ");
			buf.append(" JOIN T_D_OS_TRADE_RELA RELA");
			buf.append(" ON RELA.C_PORT_CODE = MGR.C_PORT_CODE AND RELA.C_IVT_ID = MGR.C_IDEN_LINK");
			buf.append(" WHERE RELA.C_PORT_CODE = OPENFUND.C_PORT_CODE AND RELA.C_TD_TYPE= OPENFUND.C_TD_TYPE ");
			buf.append(" AND ((OPENFUND.C_DATA_STATE<>'DEL' AND MGR.FLOWSTATE NOT IN ('900','904','909')) OR (OPENFUND.C_DATA_STATE ='DEL' AND MGR.FLOWSTATE NOT IN ('909')) )");
			buf.append(" AND MGR.D_ORD= OPENFUND.D_TRADE ");
			buf.append(" AND RELA.C_DATA_ID = OPENFUND.C_BUSI_TYPE )");
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ) A1  ");
			buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1 "); // 已审核
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' )A2 ");
			buf.append(" ON  A1.D_TRADE=A2.D_TRADE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			// The sale row is matched by trade date, portfolio, security and equal total money.
			// This is no key, so two sale rows with the same values give a fee row for each.
			buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY  ");

			pst = conn.prepareStatement(buf.toString());

			pst.setString(1, cfg_code);
			// cfg_code is bound both as the source C_DT_TYPE and as the sale C_DT_CODE; the third
			// bind uses the instance's cfgCode field, not the parameter.
			pst.setString(2, cfg_code);

			pst.setString(3, cfgCode);


			int rowCount = pst.executeUpdate();

			runLog.appendFormartMes(message, rowCount);

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 修改场外申赎申购申请
	 * @return
	 * @throws Exception
	 */
	public String doSgsqForUpdate() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			
			sqlbuilder.setFieldToMaps(hmReplace, "JJRGSQ");
			
			String whereSql = " WHERE OPENFUND.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND OPENFUND.C_DT_TYPE = ? AND OPENFUND.C_DATA_STATE = 'REV' ";

			buf.append(" MERGE INTO T_D_AC_TRADE_SALE A ");

			buf.append(" USING ( SELECT ");
			buf.append(" SALE_C_IDEN AS SALE_C_IDEN,");// 关联的子单ID，用于匹配要更新的子单
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" 'CWSS_SG' AS C_DV_TYPE_SUB, ");
			buf.append(" A1.D_SETT AS D_SETT_F, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , A1.C_DV_INVEST_CLS AS C_INVEST_CLS ");
			buf.append(" FROM ( ");  

			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			// MAX picks a single C_VALUE3 when several relation rows join to the same group, so
			// each group targets at most one sale row.
			buf.append(" ID_D_AC_TD_IVT, C_APP_NO,C_TD_NO, MAX(RELA.C_VALUE3) AS SALE_C_IDEN,"); // 取C_VALUE3的最大值
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" OPENFUND ");
			buf.append(" JOIN R_D_OD_MGR_RELA RELA ");			
			buf.append(" ON RELA.C_VALUE1 = OPENFUND.C_PORT_CODE AND RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE ");
			buf.append(whereSql);
			// Trades are skipped while a live relation row in a state other than 900, 904 or 909
			// matches them on portfolio, business type, data type and trade date.
			buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE1 =OPENFUND.C_PORT_CODE  ");
			buf.append(" AND RELA.C_VALUE7<>'DEL' AND RELA.C_VALUE4 NOT IN ('900','904','909') ");
			buf.append(" AND RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE ");
			buf.append(" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE  AND RELA.D_DATE1=OPENFUND.D_TRADE)");
			buf.append(" GROUP BY ");
			buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO"); // 合并字段
			buf.append(") A1 ");

			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));

			buf.append(" ) ) B");

			// 合并条目标识
			buf.append(" ON (A.D_TRADE = B.D_TRADE and A.c_port_code=B.c_port_code AND A.C_IDEN=B.SALE_C_IDEN ) ");

			buf.append(buildSql());
			
			pst = conn.prepareStatement(buf.toString());

			int index = 0;

			index = sqlbuilder.setStatement(pst, index);

			// This binds the OPENFUND.C_DT_TYPE placeholder in whereSql, the only one after the
			// builder's parameters.
			pst.setString(index++, "CWSS_SGSQ");
			
			int rowCount = pst.executeUpdate();
			if (rowCount > 0) {
				runLog.appendFormartMes("修改场外申赎申购申请", rowCount);

				// 生成申购申请的费用信息
				doFeeProcessForUpdate("CWSS_SGSQ", "修改场外申赎申购申请费用");				
			}
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

}
