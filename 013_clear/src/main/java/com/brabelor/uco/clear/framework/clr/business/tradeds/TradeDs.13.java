package com.brabelor.uco.clear.framework.clr.business.tradeds;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import java.sql.PreparedStatement;
import java.util.Date;

public class TradeDs extends BaseClrProcess {

	private SqlAssistant sqlAssist = null;

	/**
	 * 按证券变动数据更新交易明细表的数量和金额
	 * 
	 * @param dtType 证券变动的业务类型
	 * @return 更新的行数
	 */
	private int updateSgQzsp(String dtType) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int row = 0;
		try {
			// Only these interface configs update; any other config returns 0 with no SQL run.
			if ("INFI_QY_ZQBD_SH".equals(cfgCode)
					|| "INFI_QY_JGNEW_SZ".equals(cfgCode)
					|| "INFI_JY_ZQBD_GGT".equals(cfgCode)
					|| "INFI_QY_BJSJG".equals(cfgCode)) {
				buf.append("UPDATE T_D_AC_TRADE_DS DS");
				buf.append(" SET C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ?");
				buf.append(" ,DS.N_TD_AMOUNT = NVL((SELECT A.N_TD_AMOUNT FROM ");
				// The issue mode from holdings overrides the trade's own mode. Trades without a
				// matching holding keep their own mode for the match against DS.
				buf.append(" (SELECT A.C_PORT_CODE , A.C_SEC_CODE , A.D_TRADE , A.C_DT_TYPE , A.C_DV_INVEST_CLS , A.C_DV_ISSUE_MODE , A.N_TD_AMOUNT , nvl(STOCK.C_DV_ISSUE_MODE,A.C_DV_ISSUE_MODE)as C_DV_ISSUE_MODE_I ");
				buf.append(" FROM R_D_OS_TRADE A ");
				buf.append(" LEFT JOIN ");
				// Picks one issue mode per portfolio and security from cost holdings dated before
				// the business date. When several modes exist, the smallest mode code wins, e.g.
				// holdings under two modes give the alphabetically lower one.
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE from ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				// dtType is put straight into the SQL text rather than bound, so it adds no
				// parameter to the binding order.
				buf.append(" WHERE A.D_TRADE = ? AND A.C_DT_TYPE = '"
						+ dtType + "'");
				buf.append("  ) A  WHERE A.C_PORT_CODE = DS.C_PORT_CODE");
				buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE");
				buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS");
				buf.append(" AND  A.C_DV_ISSUE_MODE_I = DS.C_DV_ISSUE_MODE");
				// ROWNUM = 1 keeps the scalar subquery to one row when several trades match. NVL
				// sets the amount to 0 when none match, so a matched DS row with no trade of this
				// key is zeroed.
				buf.append(" AND ROWNUM = 1),0)");
				buf.append(" ,DS.N_TD_MONEY = NVL((SELECT A.N_TD_MONEY FROM ");
				buf.append(" (SELECT A.C_PORT_CODE , A.C_SEC_CODE , A.D_TRADE , A.C_DT_TYPE ,  A.C_DV_INVEST_CLS , A.C_DV_ISSUE_MODE , A.N_TD_MONEY , nvl(STOCK.C_DV_ISSUE_MODE,A.C_DV_ISSUE_MODE)as C_DV_ISSUE_MODE_I ");
				buf.append(" FROM R_D_OS_TRADE A ");
				buf.append(" LEFT JOIN ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE from ");
				buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK ");
				buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
				buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
				buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
				buf.append(" ) STOCK ");
				buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
				buf.append(" WHERE A.D_TRADE = ? AND A.C_DT_TYPE = '"
						+ dtType + "'");
				buf.append("  ) A  WHERE A.C_PORT_CODE = DS.C_PORT_CODE");
				buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE");
				buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS");
				buf.append(" AND  A.C_DV_ISSUE_MODE_I = DS.C_DV_ISSUE_MODE");
				buf.append(" AND ROWNUM = 1),0)");
				// Rows updated here are marked 'Z'. The EXISTS below only picks rows still marked
				// 'S', so a second run skips rows already updated.
				buf.append(" ,DS.C_DATA_IDF = 'Z'");
				buf.append(" WHERE EXISTS (SELECT 1 FROM R_D_OS_TRADE A");
				if ("ZQSP_SG".equals(dtType)) {
					if ("INFI_JY_TA2FA02".equals(cfgCode)
							|| "INFI_JY_ZRTXHYXX".equals(cfgCode)) {
						buf.append(sqlAssist.buildJoinSecSql("B",
								"B.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE"));
						buf.append(" WHERE 1=1 ");
					} else {
						buf.append(sqlAssist.buildJoinSecSql("B",
								"B.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE and B.C_MKT_CODE = ? "));
						buf.append(" WHERE A.C_MKT_CODE = ? ");
					}
					buf.append(" AND A.C_DT_TYPE = 'ZQSP_SG'");
					buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
					buf.append(" AND A.D_TRADE = ?");
					buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE AND A.C_SEC_CODE = DS.C_SEC_CODE");
					// A subscription may be recorded on the trade date or one working day later
					// via GETDAY_MKT, so both DS dates qualify.
					buf.append(" AND (DS.D_TRADE = GETDAY_MKT(?,A.D_TRADE,1,'W') or DS.D_TRADE = A.D_TRADE) AND B.N_CHECK_STATE = 1 AND DS.C_DATA_IDF = 'S') ");
				} else {
					buf.append(sqlAssist.buildJoinSecSql("B",
							"B.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE"));
					buf.append(" WHERE A.C_MKT_CODE = ?");
					buf.append(" AND A.C_DT_TYPE = 'ZQSP_QZSP'");
					buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
					buf.append(" AND A.D_TRADE = ?");
					buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE AND A.C_SEC_CODE = DS.C_SEC_CODE");
					// Non-subscription types only match DS rows on the same trade date.
					buf.append(" AND DS.D_TRADE = A.D_TRADE AND B.N_CHECK_STATE = 1 AND DS.C_DATA_IDF = 'S') ");
				}
				int i = 1;
				pst = conn.prepareStatement(buf.toString());
				// Updater and checker are both set to the current user and time.
				pst.setString(i++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
				pst.setString(i++, YssFun.formatDate(new java.util.Date(),"yyyyMMdd HH:mm:ss"));
				pst.setString(i++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
				pst.setString(i++, YssFun.formatDate(new java.util.Date(),"yyyyMMdd HH:mm:ss"));
				// The two subqueries in SET each bind the stock cutoff date and then the trade
				// date, so these four dates follow SET order: stock date, trade date, stock date,
				// trade date.
				pst.setDate(i++, DbFun.sqlDate(date));
				pst.setDate(i++, DbFun.sqlDate(date));
				pst.setDate(i++, DbFun.sqlDate(date));
				pst.setDate(i++, DbFun.sqlDate(date));
				// Parameter order must match the WHERE EXISTS text. In the ZQSP_SG market branch
				// that is the market in the security join, the market on A, the trade date, then
				// the market passed to GETDAY_MKT.
				if ("ZQSP_SG".equals(dtType)) {
					if ("INFI_JY_TA2FA02".equals(cfgCode)
							|| "INFI_JY_ZRTXHYXX".equals(cfgCode)) {
					} else {
						pst.setString(i++, mkt);
						pst.setString(i++, mkt);
					}
					pst.setDate(i++, DbFun.sqlDate(date));
					pst.setString(i++, mkt);
				} else {
					pst.setString(i++, mkt);
					pst.setDate(i++, DbFun.sqlDate(date));
				}
				row = pst.executeUpdate();
				runLog.appendFormartMes("更新配股数据", row);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return row;
	}

}
