package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

/**
 * Clearing process for the T_D_AC_TRADE_EN trade detail rows. It uses the connection, cfgCode,
 * date and port context inherited from BaseClrProcess.
 */
public class TradeEn extends BaseClrProcess {

	private SqlAssistant sqlAssist = null;

	/**
	 * Deletes the historical trade detail rows of the configured code,
	 * choosing the statement by config code.
	 */
	public String deleteHis() throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer buf1 = new StringBuffer();
		PreparedStatement pst = null, pst1 = null;

		try {
			//股份库、结果库的对价派息数据
			if (cfgCode.equals("INFI_QY_GF_SZ")
					|| cfgCode.equals("INFI_QY_JG_SZ")
					|| cfgCode.equals("INFI_QY_JGNEW_SZ")
					|| "INFI_QY_JGNEW_FZMC".equals(cfgCode)
			) {
				try {
					//清除股份库，结果库的分红数据
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf.append(" A WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND A.C_CFG_CODE = ?");
					buf.append(" AND A.C_TD_TYPE = 'DJPX' ");
					buf.append(" AND A.C_DATA_IDF = 'Z' ");
					buf.append(" AND A.N_CHECK_STATE = 1 ");
					buf.append(" AND A.D_REG = ? ");

					pst = conn.prepareStatement(buf.toString());
					pst.setString(1, cfgCode);
					pst.setDate(2, DbFun.sqlDate(date));
					pst.executeUpdate();

				} catch (Exception e) {
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("股份库,结果库历史数据");
					loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股份库,结果库历史数据").toString());
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

					// Each branch writes the error-table log itself before throwing
					// LogedException, so the outer catch must not log again.
					throw new LogedException("删除股份库,结果库历史数据失败!", e);
				}
			} else if (cfgCode.equals("INFI_JY_JSMX")) {
				//清除结算明细库历史数据
				try {
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_CFG_CODE = ?");
					buf.append(" AND D_REG = ? ");
					buf.append(" AND C_TD_TYPE = 'DJPX' ");
					buf.append(" AND C_DATA_IDF = 'Z' ");
					buf.append(" AND N_CHECK_STATE = 1 ");

					pst = conn.prepareStatement(buf.toString());
					pst.setString(1, cfgCode);
					pst.setDate(2, DbFun.sqlDate(date));
					pst.executeUpdate();
				} catch (Exception e) {
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("结算明细库历史数据");
					loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("结算明细库历史数据").toString());
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

					throw new LogedException("删除结算明细库历史数据失败!", e);
				}
			} else if (cfgCode.equals("INFI_JY_JSMX_GGT")) {
				//清除港股通历史数据
				try {
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_CFG_CODE = ?");
					// The Stock Connect branch matches on D_DATE, unlike the settlement-detail
					// branch, which matches on D_REG.
					buf.append(" AND D_DATE = ? ");
					buf.append(" AND C_TD_TYPE = 'DJPX' ");
					buf.append(" AND C_DATA_IDF = 'Z' ");
					buf.append(" AND N_CHECK_STATE = 1 ");

					pst = conn.prepareStatement(buf.toString());
					pst.setString(1, cfgCode);
					pst.setDate(2, DbFun.sqlDate(date));
					pst.executeUpdate();
				} catch (Exception e) {
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("港股通历史数据");
					loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通历史数据").toString());
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

					throw new LogedException("删除港股通历史数据失败!", e);
				}
			} else if (cfgCode.equals("INFI_JY_ZRTXHYXX")) {//转融通
				try {
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name()).append(" TA ");
					buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_CFG_CODE = ?");
					buf.append(" AND C_TD_TYPE = 'DJPX' ");
					// The date column is compared with a holiday-calendar function of the run
					// date, not with the run date itself. This query has no C_DATA_IDF filter.
					buf.append(" AND D_TRADE = getday_hday('CN', ? , 1, 'W') ");
					buf.append(" AND N_CHECK_STATE = 1 ");

					pst = conn.prepareStatement(buf.toString());
					pst.setString(1, cfgCode);
					pst.setDate(2, DbFun.sqlDate(date));
					pst.executeUpdate();
				} catch (Exception e) {
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("转融通历史数据");
					loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("转融通历史数据").toString());
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

					throw new LogedException("删除转融通历史数据失败!", e);
				}
			} else if (cfgCode.equals("INFI_QY_BJSJG")) {//北交所对价
				//清除北交所对价派息历史数据
				try {
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_CFG_CODE = ?");
					// D_TRADE is compared with a NEEQ market-day function of the run date.
					buf.append(" AND D_TRADE = GETDAY_MKT('NEEQ', ? , 1, 'W') ");
					buf.append(" AND C_TD_TYPE = 'DJPX' ");
					buf.append(" AND C_DATA_IDF = 'Z' ");
					buf.append(" AND N_CHECK_STATE = 1 ");

					pst = conn.prepareStatement(buf.toString());
					pst.setString(1, cfgCode);
					pst.setDate(2, DbFun.sqlDate(date));
					pst.executeUpdate();
				} catch (Exception e) {
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("对价派息历史数据");
					loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("历史数据").toString());
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

					throw new LogedException("删除对价派息历史数据失败!", e);
				}
			} else if (cfgCode.equals("INFI_JY_JYLS_HS")) {
				//红利投资分红派息、股票分红派息、债券分红派息
				try {
					// 获取服务工厂
					IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
					// 获取服务操作类
					IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();

					// Each map entry holds a port parameter value, and its value is a port list
					// that getPortArray turns into the array for TABLE(?). If a map is empty, its
					// loop runs zero times and nothing of that category is deleted.
					HashMap<String, String> hmFhDzclGp = aoParaService.getPortParams("CO_FH_DZCL_GP", this.getPortCodes(), this.date);

					HashMap<String, String> hmFhDzclZq = aoParaService.getPortParams("CO_FH_DZCL_ZQ", this.getPortCodes(), this.date);

					HashMap<String, String> hmFhDzclZq2 = aoParaService.getPortParams("CO_FH_DZCL_CWZQ", this.getPortCodes(), this.date);
					//处理股票分红数据
					for (Map.Entry<String, String> kv : hmFhDzclGp.entrySet()) {
						// The same buffer serves every loop pass and the later statement, so it
						// must be emptied first, or the SQL would be appended onto the previous
						// text.
						buf.setLength(0);
						buf.append("DELETE FROM ");
						buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
						// TABLE(?) unnests the array bound at index 1, so these deletes are
						// limited to the ports of this entry rather than every port in
						// R_D_CLR_PARAM.
						buf.append(" WHERE C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
						buf.append(" AND C_CFG_CODE = ?");
						buf.append(" AND C_TD_TYPE = 'DJPX' ");
						buf.append(" AND C_DATA_IDF = 'Z' ");
						buf.append(" AND C_SEC_VAR_CODE like 'GP%' ");
						buf.append(" AND N_CHECK_STATE = 1 ");
						buf.append(" AND D_SETT_DUE = ? ");

						pst = conn.prepareStatement(buf.toString());

						pst.setArray(1, this.getPortArray(kv.getValue()));
						pst.setString(2, cfgCode);
						pst.setDate(3, DbFun.sqlDate(this.date));
						pst.executeUpdate();
					}
					//处理场内债券分红数据
					for (Map.Entry<String, String> kv : hmFhDzclZq.entrySet()) {
						buf.setLength(0);
						buf.append("DELETE FROM ");
						buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
						buf.append(" A WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
						buf.append(" AND A.C_CFG_CODE = ?");
						buf.append(" AND A.C_TD_TYPE = 'DJPX' ");
						buf.append(" AND A.C_DATA_IDF = 'Z' ");
						buf.append(" AND A.N_CHECK_STATE = 1 ");
						buf.append(" AND A.C_SEC_VAR_CODE like 'ZQ%' ");
						// Only bond rows whose market has C_DV_MKT_TYPE 'FTM' are removed here.
						// The 'OTC' rows are left to the next loop, so the two bond loops never
						// touch the same row.
						buf.append(" AND EXISTS (SELECT 1 FROM T_P_BI_MKT B ");
						buf.append(" WHERE B.N_CHECK_STATE = 1 AND A.C_MKT_CODE = B.C_MKT_CODE ");
						buf.append(" AND B.C_DV_MKT_TYPE = 'FTM') ");
						buf.append(" AND A.D_SETT_DUE = ? ");

						pst = conn.prepareStatement(buf.toString());
						pst.setArray(1, this.getPortArray(kv.getValue()));
						pst.setString(2, cfgCode);
						pst.setDate(3, DbFun.sqlDate(this.date));
						pst.executeUpdate();
					}
					//处理场外的
					for (Map.Entry<String, String> kv : hmFhDzclZq2.entrySet()) {
						buf.setLength(0);
						buf.append("DELETE FROM ");
						buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
						buf.append(" A WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
						buf.append(" AND A.C_CFG_CODE = ?");
						buf.append(" AND A.C_TD_TYPE = 'DJPX' ");
						buf.append(" AND A.C_DATA_IDF = 'Z' ");
						buf.append(" AND A.N_CHECK_STATE = 1 ");
						buf.append(" AND A.C_SEC_VAR_CODE like 'ZQ%' ");
						buf.append(" AND A.D_SETT_DUE = ? ");
						// This is the counterpart of the FTM loop. Bond rows are split by the
						// market type in T_P_BI_MKT.
						buf.append(" AND EXISTS (SELECT 1 FROM T_P_BI_MKT B ");
						buf.append(" WHERE B.N_CHECK_STATE = 1 AND A.C_MKT_CODE = B.C_MKT_CODE ");
						buf.append(" AND B.C_DV_MKT_TYPE = 'OTC') ");

						pst = conn.prepareStatement(buf.toString());
						pst.setArray(1, this.getPortArray(kv.getValue()));
						pst.setString(2, cfgCode);
						pst.setDate(3, DbFun.sqlDate(this.date));
						pst.executeUpdate();
					}
					//处理红利投资
					buf.setLength(0);
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf.append(" WHERE C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
					buf.append(" AND C_CFG_CODE = ?");
					buf.append(" AND D_TRADE = ? ");
					buf.append(" AND C_TD_TYPE = 'DJPX' ");
					buf.append(" AND C_DATA_IDF = 'Z' ");
					buf.append(" AND N_CHECK_STATE = 1 ");
					buf.append(" AND C_DT_CODE in ('DJPX_HLTZ') ");

					pst = conn.prepareStatement(buf.toString());

					pst.setArray(1, this.getPortArray());
					pst.setString(2, cfgCode);
					pst.setDate(3, DbFun.sqlDate(date));

					pst.executeUpdate();
				} catch (Exception e) {
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("红利投资分红派息、股票分红派息、债券分红派息历史数据");
					loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("历史数据").toString());
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

					throw new LogedException("删除对价派息历史数据失败!", e);
				}
			} else if ("INFI_QY_ZQBD_SH".equals(cfgCode)) {

				buf.append("DELETE FROM ");
				buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
				buf.append(" WHERE (C_PORT_CODE,D_TRADE) IN ");
				// For DJPX_HLTZ rows the trade date is shifted by the port's parameter. Other rows
				// keep the run date, and the outer (C_PORT_CODE, D_TRADE) pair then selects what
				// is deleted.
				buf.append(" (select a.c_port_code,CASE WHEN a.C_DT_CODE = 'DJPX_HLTZ' ");
				buf.append(" THEN GETDAY_MKT('XSHG',?,to_number(b.C_DV_PARAMS_VALUE),'W') ELSE ? END ");
				buf.append(" as d_trade from T_D_AC_TRADE_EN a ");
				// sqlAssist is read only in this branch. It joins the CO_ZQBD_SJSHLTZYQ parameter,
				// whose value is the day offset passed to GETDAY_MKT when the row is DJPX_HLTZ.
				buf.append(sqlAssist.buildLeftJoinParamSql("A", "B", "CO_ZQBD_SJSHLTZYQ"));
				buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" WHERE C_CFG_CODE = ? AND C_TD_TYPE = 'DJPX' AND C_DATA_IDF = 'Z' ");
				buf.append(" AND C_CFG_CODE = ?");
				buf.append(" AND D_DATE = ? ");
				buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM))");

				buf.append(" AND C_DT_CODE = 'DJPX_HLTZ' ");
				buf.append(" AND C_DATA_IDF = 'Z' ");
				buf.append(" AND N_CHECK_STATE = 1 ");
				buf.append(" AND C_CFG_CODE = 'INFI_QY_ZQBD_SH' ");

				pst = conn.prepareStatement(buf.toString());

				// Parameter indexes follow the order of the '?' marks in the text built above, so
				// any clause added or moved means renumbering these setters.
				pst.setDate(1, DbFun.sqlDate(date));
				pst.setDate(2, DbFun.sqlDate(date));
				pst.setDate(3, DbFun.sqlDate(date));
				pst.setString(4, cfgCode);
				pst.setString(5, cfgCode);
				pst.setDate(6, DbFun.sqlDate(date));
				pst.executeUpdate();
			} else if (cfgCode.equals("INFI_CN_HBJJ_HLTZ")) {
				//清除场内货币基金对价派息（红利投资）历史数据
				try {
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_DATA_IDF = 'Z' ");
					buf.append(" AND N_CHECK_STATE = 1 ");
					buf.append(" AND d_trade = ? ");
					buf.append(" AND C_CFG_CODE = ? ");
					buf.append(" AND C_TD_TYPE = 'DJPX' ");
					buf.append(" AND C_DT_CODE = 'DJPX_HLTZ' ");

					pst = conn.prepareStatement(buf.toString());

					pst.setDate(1, DbFun.sqlDate(date));
					pst.setString(2, cfgCode);
					pst.executeUpdate();

					//同时清除在 R_D_OS_TRADE 中有对应记录的 INFI_QY_ZQBD_SH 红利投资数据
					buf1.append("DELETE FROM ");
					buf1.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf1.append(" A WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf1.append(" AND C_DATA_IDF = 'Z' ");
					buf1.append(" AND N_CHECK_STATE = 1 ");
					buf1.append(" AND d_trade = ? ");
					buf1.append(" AND C_CFG_CODE = 'INFI_QY_ZQBD_SH' ");
					buf1.append(" AND C_TD_TYPE = 'DJPX' ");
					buf1.append(" AND C_DT_CODE = 'DJPX_HLTZ' ");
					// Only INFI_QY_ZQBD_SH reinvestment rows that have a matching R_D_OS_TRADE row
					// (same port, security, trade date and C_DTA_CODE) are removed. Rows without a
					// match are kept.
					buf1.append(" AND EXISTS ( ");
					buf1.append(" select * from R_D_OS_TRADE B ");
					buf1.append(" WHERE B.C_DT_TYPE = 'DJPX_HLTZ' ");
					buf1.append(" and B.C_PORT_CODE = a.C_PORT_CODE ");
					buf1.append(" and B.c_sec_code = a.c_sec_code ");
					buf1.append(" and B.d_trade = a.d_trade ");
					buf1.append(" and B.C_DTA_CODE = a.c_dta_code ");
					buf1.append(" ) ");

					pst1 = conn.prepareStatement(buf1.toString());
					pst1.setDate(1, DbFun.sqlDate(date));
					pst1.executeUpdate();
				} catch (Exception e) {
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("港股通历史数据");
					loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通历史数据").toString());
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

					throw new LogedException("删除港股通历史数据失败!", e);
				}
			} else {
				try {
					buf.append(" DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf.append(" A WHERE A.C_CFG_CODE = ?");
					buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
					buf.append(" AND A.D_DATE = ? ");
					buf.append(" AND A.C_TD_TYPE = 'DJPX' ");
					buf.append(" AND A.C_DATA_IDF = 'Z' ");
					buf.append(" AND A.N_CHECK_STATE = 1 ");

					pst = conn.prepareStatement(buf.toString());
					pst.setString(1, cfgCode);
					pst.setDate(2, DbFun.sqlDate(date));

					pst.executeUpdate();

				} catch (Exception e) {
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("对价派息历史数据");
					loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("对价派息历史数据").toString());
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

					throw new LogedException("删除对价派息业务历史数据失败!", e);
				}
			}
		} catch (Exception ex) {
			// Both paths rethrow unchanged. LogedException is singled out only to show it has
			// already been logged.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				throw ex;
			}
		} finally {
			// Runs on success and failure alike. Statements that were never prepared are still
			// null here.
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(buf1);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pst1);
		}

		return null;
	}

}
