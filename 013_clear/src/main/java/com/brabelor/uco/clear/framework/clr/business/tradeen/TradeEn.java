/*
 * Builds and runs SQL that copies DJPX-type trade rows from the staging table R_D_OS_TRADE into
 * T_D_AC_TRADE_EN, then patches due amounts and settlement dates on rows already there. Most
 * statements limit ports to those in R_D_CLR_PARAM. Every entry point reads the cfgCode, date and
 * mkt fields, so one instance serves one configuration code on one business date. init() must run
 * first, because nearly every insert uses the two SqlBuilder fields it creates for column lists
 * and placeholder binding. Delete methods clear earlier rows so inserts can rerun, and most
 * failures are written to the detail error table and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeen;

import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeen.config.TradeEnEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.uco.support.comm.data.ac.djpx.dao.DjpxSqlBuilder;
import com.brabelor.uco.support.comm.data.ac.djpx.pojo.Djpx;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import com.brabelor.framework.api.service.YssServiceFactory;
import dataservice.service.IDjpxDataService;
import com.brabelor.framework.api.util.YssFun;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamService;
import java.sql.Connection;
import java.util.Iterator;
import com.brabelor.uco.clear.framework.param.settca.SettCaBuilderAdmin;
import java.sql.Statement;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import java.util.Date;

/**
 * Extends BaseClrProcess, which supplies conn, cfgCode, date, mkt, runLog, logger, businessKey and
 * the log wrapper used throughout. None of these is declared in this class. Every method talks to
 * the database only through conn and leaves commit to the caller.
 */
public class TradeEn extends BaseClrProcess {

    /**
     * Supplies LEFT JOIN fragments (settlement account, settlement days, invest class, parameter
     * values, rate tables) under the alias names passed in. The select lists built below refer to
     * those aliases, so an alias name changed here must change in the select text too.
     */
    private SqlAssistant sqlAssist = null;
    /**
     * Builder for the T_D_AC_TRADE_EN target. buildInsSql gives the INSERT head, setFieldToMaps
     * loads a named column mapping such as 'DJPX_HLTZ', and buildFieldAsSql turns it into the
     * outer select list. setStatement binds the builder's own placeholders and returns the index
     * the caller continues binding from.
     */
    private SqlBuilder sqlbuilder = null;
    /**
     * Builder for the R_D_OS_TRADE staging table. It gives the table name and alias-prefixed
     * column lists, optionally passed through a replacement map filled from a named mapping such
     * as 'RELA_INVEST_CLS'.
     */
    private SqlBuilder sqlbuilder_trade = null;

    /**
     * Must run before any other method. The builders below dereference these three fields, so
     * calling a business method first ends in NullPointerException.
     */
    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(TradeEnEnum.T_D_AC_TRADE_EN, this);
        sqlbuilder_trade = new SqlBuilder(TradeTabEnum.R_D_OS_TRADE, this);
        sqlAssist = new SqlAssistant();
    }


	/**
	 * Deletes the historical trade detail rows of the configured code,
	 * choosing the statement by config code.
	 */
	public String deleteHis() throws Exception {
		// buf holds the statement of whichever branch runs. buf1 and pst1 are used only by the
		// INFI_CN_HBJJ_HLTZ branch, which issues a second delete.
		StringBuffer buf = new StringBuffer();
		StringBuffer buf1 = new StringBuffer();
		PreparedStatement pst = null, pst1 = null;

		// Exactly one branch runs, chosen by cfgCode; cfgCode must be non-null because the first
		// test calls cfgCode.equals. Each branch deletes DJPX rows of this config for cleared
		// ports. The date column compared with the business date differs by branch: D_REG for the
		// GF/JG and JSMX codes, D_DATE for GGT and the fallback, a function of the date on D_TRADE
		// for ZRT and BJSJG, and D_SETT_DUE per parameter group for INFI_JY_JYLS_HS.
		try {
			//股份库、结果库的对价派息数据
			if (cfgCode.equals("INFI_QY_GF_SZ")
					|| cfgCode.equals("INFI_QY_JG_SZ")
					|| cfgCode.equals("INFI_QY_JGNEW_SZ")
					|| "INFI_QY_JGNEW_FZMC".equals(cfgCode)
			) {
				// Each branch has its own try so the error-table entry can name the data set that
				// failed before the generic outer catch sees the exception.
				try {
					//清除股份库，结果库的分红数据
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					// Port scope comes from R_D_CLR_PARAM inside the SQL, not from a bound list,
					// so the delete covers exactly the ports present in that table when the
					// statement runs.
					buf.append(" A WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND A.C_CFG_CODE = ?");
					buf.append(" AND A.C_TD_TYPE = 'DJPX' ");
					// Only rows flagged C_DATA_IDF 'Z' with check state 1 are removed. Rows with
					// other flags, such as the 'S' rows that update methods later rewrite, survive
					// the rerun.
					buf.append(" AND A.C_DATA_IDF = 'Z' ");
					buf.append(" AND A.N_CHECK_STATE = 1 ");
					buf.append(" AND A.D_REG = ? ");

					// Placeholders bind in text order: 1 is the config code, 2 is the business
					// date converted through DbFun.sqlDate.
					pst = conn.prepareStatement(buf.toString());
					pst.setString(1, cfgCode);
					pst.setDate(2, DbFun.sqlDate(date));
					pst.executeUpdate();

				} catch (Exception e) {
					// On failure the error goes to the execute-detail error table with code E005,
					// naming the data set, and is rethrown as LogedException. The outer catch
					// passes LogedException through unchanged.
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("股份库,结果库历史数据");
					loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股份库,结果库历史数据").toString());
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);

					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

					throw new LogedException("删除股份库,结果库历史数据失败!", e);
				}
			} else if (cfgCode.equals("INFI_JY_JSMX")) {
				//清除结算明细库历史数据
				try {
					// Same filter as the first branch, written without a table alias; D_REG is
					// still the date column matched against the business date.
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
					// Here D_DATE, not D_REG, is compared with the business date. Type, flag and
					// check state filters are the same as the branches above.
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_CFG_CODE = ?");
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
				// D_TRADE is matched against the value getday_hday('CN', date, 1, 'W') returns,
				// computed by the database. This branch does not filter C_DATA_IDF, so checked
				// DJPX rows of this config with that trade date go whatever their flag.
				try {
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name()).append(" TA ");
					buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_CFG_CODE = ?");
					buf.append(" AND C_TD_TYPE = 'DJPX' ");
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
					// D_TRADE is compared with GETDAY_MKT('NEEQ', date, 1, 'W'), the database's
					// result for the business date on the NEEQ calendar, while flag and state
					// filters match the other branches.
					buf.append("DELETE FROM ");
					buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_CFG_CODE = ?");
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

					// As this code uses it, getPortParams returns a map from parameter value to a
					// comma-separated list of port codes. Each entry drives one delete bound to
					// that port subset through getPortArray and TABLE(?). Three lookups split the
					// ports by the GP, in-market bond and OTC bond parameters.
					HashMap<String, String> hmFhDzclGp = aoParaService.getPortParams("CO_FH_DZCL_GP", this.getPortCodes(), this.date);

					HashMap<String, String> hmFhDzclZq = aoParaService.getPortParams("CO_FH_DZCL_ZQ", this.getPortCodes(), this.date);

					HashMap<String, String> hmFhDzclZq2 = aoParaService.getPortParams("CO_FH_DZCL_CWZQ", this.getPortCodes(), this.date);
					//处理股票分红数据
					for (Map.Entry<String, String> kv : hmFhDzclGp.entrySet()) {
						// The buffer is emptied at the top of each pass so the text of one pass
						// does not run on into the next.
						buf.setLength(0);
						buf.append("DELETE FROM ");
						buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
						buf.append(" WHERE C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
						buf.append(" AND C_CFG_CODE = ?");
						buf.append(" AND C_TD_TYPE = 'DJPX' ");
						buf.append(" AND C_DATA_IDF = 'Z' ");
						// Only varieties starting with GP are matched here, and the date column is
						// D_SETT_DUE rather than D_TRADE.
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
						// The EXISTS on T_P_BI_MKT keeps only bonds whose market is checked and
						// typed 'FTM'. The following loop uses the same shape with 'OTC' and the
						// CO_FH_DZCL_CWZQ port groups.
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
						// Same delete as the loop above, limited to markets typed 'OTC', with
						// ports grouped by the CO_FH_DZCL_CWZQ parameter.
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
					// A last delete removes 'DJPX_HLTZ' rows for every port from the no-argument
					// getPortArray(), matched on D_TRADE. Rows of this type are not selected by
					// the GP or ZQ variety loops above.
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

				// Deletes 'DJPX_HLTZ' rows of INFI_QY_ZQBD_SH whose (port, trade date) pair
				// appears in a subquery. For 'DJPX_HLTZ' rows that pair's date is GETDAY_MKT on
				// XSHG with the port's CO_ZQBD_SJSHLTZYQ value as the day count; for others it is
				// the bound date. This branch has no inner try, so a failure reaches the outer
				// catch without an error-table entry.
				buf.append("DELETE FROM ");
				buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
				buf.append(" WHERE (C_PORT_CODE,D_TRADE) IN ");
				buf.append(" (select a.c_port_code,CASE WHEN a.C_DT_CODE = 'DJPX_HLTZ' ");
				buf.append(" THEN GETDAY_MKT('XSHG',?,to_number(b.C_DV_PARAMS_VALUE),'W') ELSE ? END ");
				buf.append(" as d_trade from T_D_AC_TRADE_EN a ");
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
					// First delete removes this config's 'DJPX_HLTZ' rows whose d_trade is the
					// business date. The second, on buf1/pst1, removes INFI_QY_ZQBD_SH 'DJPX_HLTZ'
					// rows of the same date that have a matching R_D_OS_TRADE row by port,
					// security, trade date and DTA code.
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
					// buf1 and pst1 exist so the second statement does not reuse pst, which the
					// finally block closes separately.
					buf1.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
					buf1.append(" A WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf1.append(" AND C_DATA_IDF = 'Z' ");
					buf1.append(" AND N_CHECK_STATE = 1 ");
					buf1.append(" AND d_trade = ? ");
					buf1.append(" AND C_CFG_CODE = 'INFI_QY_ZQBD_SH' ");
					buf1.append(" AND C_TD_TYPE = 'DJPX' ");
					buf1.append(" AND C_DT_CODE = 'DJPX_HLTZ' ");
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
					// Fallback for every other cfgCode: removes checked 'Z' DJPX rows whose D_DATE
					// is the business date.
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
			// Rethrows the caught exception either way. A LogedException from the inner catches
			// has already been written to the error table.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				throw ex;
			}
		} finally {
			// Both buffers are cleared and both statements closed whichever branch ran.
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(buf1);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pst1);
		}

		// Returns null on success; the delete counts are not passed back.
		return null;
	}

	/**
	 * Entry point for the main insert. It selects the generator by cfgCode, then lets updateDjpx
	 * rework rows of the codes it handles.
	 */
	public String doBusiness() throws Exception {
		String res =null;
		
		// Dispatch order: the GF/JG codes and INFI_JY_HSCWJY go to doSJSGFBusiness; INFI_ZX_ABCSJ,
		// INFI_ZX_ZSMX and INFI_QY_BJZSMX to doHlbsBusiness; INFI_JY_ZRTXHYXX to doZRTBusiness;
		// INFI_JY_JYLS_HS to doTradeEnForHs; INFI_JY_TA2FA02 to doTAFABusiness. Any other code,
		// including null, falls to doEnBusiness, because the literal-first equals tolerates null.
		if( "INFI_QY_GF_SZ".equals( cfgCode ) || "INFI_QY_JG_SZ".equals( cfgCode ) || "INFI_QY_JGNEW_SZ".equals( cfgCode ) || "INFI_JY_HSCWJY".equals( cfgCode )|| "INFI_QY_JGNEW_FZMC".equals( cfgCode )){
			res =doSJSGFBusiness();
		}else if( "INFI_ZX_ABCSJ".equals( cfgCode )|| "INFI_ZX_ZSMX".equals( cfgCode ) || "INFI_QY_BJZSMX".equals( cfgCode )){
			res =doHlbsBusiness();
		}else if( "INFI_JY_ZRTXHYXX".equals( cfgCode )){
			res =doZRTBusiness();
		}else if( "INFI_JY_JYLS_HS".equals( cfgCode )){
			res =doTradeEnForHs();
		}else if( "INFI_JY_TA2FA02".equals( cfgCode )){
			res =doTAFABusiness();
		}else{
			res =doEnBusiness();
		}
		
		// updateDjpx runs after every branch but only acts for four config codes, returning 0
		// otherwise; its count is not used here.
		updateDjpx();
		
		// Returns the branch result; each branch called here returns null.
		return res;
	}

	/**
	 * Removes registration-day detail rows for a fixed set of config codes before they are
	 * regenerated. For any other code it executes nothing and returns null.
	 */
	public String deleteDjpx() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			
			// cfgCode must be non-null because the first test calls cfgCode.equals. The listed
			// codes share one statement; every other code skips the delete.
			if( cfgCode.equals("INFI_QY_GF_SZ") || cfgCode.equals("INFI_QY_JG_SZ") || cfgCode.equals("INFI_QY_JGNEW_SZ") || cfgCode.equals("INFI_QY_JGNEW_FZMC")|| cfgCode.equals("INFI_JY_JSMX") || cfgCode.equals("INFI_JY_JSMX_FZMC") || cfgCode.equals("INFI_QY_BJSJG") || "INFI_QT_KFSJJ_HT".equals( cfgCode ) || "INFI_JY_QSMXMC".equals( cfgCode ) || cfgCode.equals("INFI_JY_FH_YFDHG")){
				buf.append( "DELETE FROM " );
				buf.append( TradeEnEnum.T_D_AC_TRADE_EN.name() );
				buf.append( " A WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " );
				buf.append( " AND A.C_CFG_CODE = ?" );
				buf.append( " AND A.C_TD_TYPE = 'DJPX' " );
				// Unlike deleteHis, only three detail codes are removed and the date is always
				// D_REG. 'DJPX_HLTZ' and other rows of the same config stay.
				buf.append( " AND A.C_DT_CODE IN ('DJPX_FHPX','DJPX_FHTQSY','DJPX_LSZXJ') " );
				buf.append( " AND A.C_DATA_IDF = 'Z' " );
				buf.append( " AND A.N_CHECK_STATE = 1 " );
				buf.append( " AND A.D_REG = ? " );
				
				pst = conn.prepareStatement( buf.toString() );
				pst.setString( 1, cfgCode );
				pst.setDate( 2, DbFun.sqlDate( date ) );
				pst.executeUpdate();
			}
		} catch (Exception ex) {
			// Failure is recorded with code E005 under a fixed item name and wrapped in
			// LogedException; the statement and buffer are released in finally.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId( FunEnum.assetclear );
			placeHolder.setAnything( "对价派息历史数据" );
			loginBuilder.setBusiItemName( "对价派息" );
			loginBuilder.buildSelfInfo( SelfInfoType.E005, placeHolder, ClearActivator.class, ex );
			getLogWraper().getExecuteDetailLog().createErrorTableLog( loginBuilder );
			throw new LogedException( "删除对价派息历史数据执行失败!", ex );
		} finally {
			StringUtil.clearStringBuffer( buf );
			DbFun.closeStatementFinal( pst );
		}
		return null;
	}

	/**
	 * Removes already-settled rows that staging now supplies again, for four config codes only.
	 */
	public String deleteFhpx() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			
			if( "INFI_JY_JSMX".equals( cfgCode ) || "INFI_QY_JGNEW_SZ".equals( cfgCode ) || "INFI_JY_ZQBD_GGT".equals( cfgCode ) || "INFI_QY_BJSJG".equals( cfgCode )) {
				buf.append( "DELETE FROM " );
				buf.append( TradeEnEnum.T_D_AC_TRADE_EN.name() +" EN" );
				buf.append( " WHERE EN.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " );
				buf.append( " AND EN.N_CHECK_STATE = 1 " );
				// Targets 'S' and 'S_H' flagged rows, not 'Z'. A 'DJPX_FHPX' or 'ZQJY_HBFX' row is
				// deleted once R_D_OS_TRADE holds a row with the same port, security, issue mode,
				// DTA code and invest class whose D_SETT equals the row's D_TRADE. No date
				// parameter is bound, so the staging contents alone decide the scope.
				buf.append( " AND (EN.C_DT_CODE = 'DJPX_FHPX' OR EN.C_DT_CODE = 'ZQJY_HBFX') AND EN.C_DATA_IDF IN ('S','S_H') " );
				buf.append( " AND EXISTS ( " );
				buf.append( " SELECT 1 FROM R_D_OS_TRADE R WHERE R.C_PORT_CODE = EN.C_PORT_CODE " );
				buf.append( " AND R.C_SEC_CODE = EN.C_SEC_CODE AND R.C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE " );
				buf.append( " AND R.C_DTA_CODE = EN.C_DTA_CODE AND R.C_DV_INVEST_CLS = EN.C_DV_INVEST_CLS " );
				buf.append( " AND R.D_SETT = EN.D_TRADE " );
				buf.append( " ) " );
				
				pst = conn.prepareStatement( buf.toString() );
				pst.executeUpdate();
			}
		} catch (Exception ex) {
			// Exceptions pass through without an error-table entry, unlike most methods here.
			throw ex;
		} finally {
			StringUtil.clearStringBuffer( buf );
			DbFun.closeStatementFinal( pst );
		}
		return null;
	}
	
	
	/**
	 * Inserts rows for the 'DJPX_FHPX', 'DJPX_XJDJ' and 'DJPX_HLBS' types of market mkt on the
	 * business date, aggregated and with computed due amounts and class levels.
	 */
	private String doHlbsBusiness() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst2 = null;
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		HashMap<String,String> hmReplaceInvestCls = new HashMap<String,String>();
		
		try {
			buf.setLength( 0 );
			// The statement is INSERT ... SELECT: the builder's INSERT head, then the
			// 'DJPX_HLBS_YFD' select list over an aggregating subquery.
			buf.append( sqlbuilder.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace,"DJPX_HLBS_YFD");
			buf.append("SELECT ");
			buf.append( sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			// This middle SELECT groups the joined rows and sums the numeric columns. Several
			// staging rows sharing every grouped key become one inserted row; e.g. two rows with
			// N_TD_MONEY 60 and 40 become one row with 100.
			buf.append(" B.ID_D_AC_TD_IVT,B.C_PORT_CODE,B.C_CFG_CODE,B.D_DATE,B.D_TRADE,B.C_DT_TYPE,B.C_SH_ACC_CODE,B.C_SEC_MKT_CODE,");
			buf.append(" B.C_SEC_CODE,B.C_DC_CODE,B.C_SEC_CODE_OLD,B.C_MKT_CODE,B.C_TD_TYPE,B.C_TD_CHAN_CODE,SUM(B.N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(B.N_TD_PRICE) AS N_TD_PRICE,");
			buf.append(" SUM(B.N_TD_MONEY) AS N_TD_MONEY,B.C_APP_NO,B.C_SEC_VAR_CODE,B.C_DTA_CODE,B.C_DV_ISSUE_MODE,B.C_DV_INVEST_CLS,B.C_AUX_SIGN,B.D_SETT, ");
			buf.append(" SUM(B.N_SETT_MONEY_T) AS N_SETT_MONEY_T,B.C_DC_CODE_SETT,SUM(B.N_SETT_MONEY_S) AS N_SETT_MONEY_S,SUM(B.N_RATE) AS N_RATE,B.C_TD_NO,SUM(B.N_JYFY) AS N_JYFY,SUM(B.N_YJ) AS N_YJ,SUM(B.N_LX) AS N_LX,");
			buf.append(" B.C_PATH,B.C_DV_QUT_MOD,B.C_DV_PLAT,B.C_DA_CODE,B.D_SETT_FACT,B.C_DV_TYPE_SUB,B.C_BUSI_TYPE,SUM(B.N_JYJ) AS N_JYJ, " );
			buf.append(" B.C_CA_CODE,B.C_IDEN_SUB,B.C_DS_CODE,SUM(B.N_SETT_MONEY_DUE) AS N_SETT_MONEY_DUE,B.D_EXR,B.D_FINAL,' ' as C_CLS_LEVEL ");
			buf.append(" FROM (SELECT ");
			// The invest-class map is filled before buildTableField reads it, so the inner column
			// list comes out with the replacements applied.
			sqlbuilder_trade.setFieldToMaps( hmReplaceInvestCls, "RELA_INVEST_CLS");
			buf.append( sqlbuilder_trade.buildTableField( "A", hmReplaceInvestCls ));
			// The settlement account defaults to '01' here, while the other generators in this
			// class default to a blank.
			buf.append(" ,NVL(SETTCA.C_CA_CODE, '01') AS C_CA_CODE, ");
			buf.append( "  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
			buf.append(" B.C_DS_CODE, ");
		        // Due amount: the listed codes take N_TD_MONEY as is. GP or JJ asset codes
		        // multiply amount by the equity ratio, pre-tax N_EQU_RATIO_PT when the per-port
		        // setting F, or failing that the plan setting D, says 'PRE_FAX', else
		        // N_EQU_RATIO_AT. Others use the rate from C the same way. Results round to 2
		        // places; e.g. 1000 × 0.355 = 355.00, and a missing ratio counts as 0.
		        buf.append( " CASE ");
		        buf.append( " when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJZSMX','INFI_QY_BJZSMXFK') then A.N_TD_MONEY  ");
		        
				buf.append( " when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
				buf.append( " (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
				buf.append( " ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
				buf.append( " ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
				buf.append( " (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
				buf.append( " ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
				buf.append( " ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
				buf.append(" END AS N_SETT_MONEY_DUE, ");
				// The ex-right date falls back to the trade date when no equity row matched.
				buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR, ");
				// C_CLS_LEVEL is filled only when the port's CO_HLBS_SFQFDLXG value is '1', the
				// code is ABCSJ or ZSMX, the type is 'DJPX_HLBS' and the port has class PCT_CHHK.
				// Then c_desc '0' gives 'PCLC_HK' and any other c_desc 'PCLC_CHINA'; every other
				// row gets a blank.
				buf.append(" case when cls.C_DV_PARAMS_VALUE='1' then ");
				buf.append(" case when A.C_CFG_CODE in ('INFI_ZX_ABCSJ','INFI_ZX_ZSMX') AND A.C_DT_TYPE = 'DJPX_HLBS' ");
				buf.append(" and EXISTS ( SELECT 1 FROM T_P_AA_PORT_CLS CLS WHERE CLS.C_DV_PORT_CLS_TYPE='PCT_CHHK' AND A.C_PORT_CODE=CLS.C_PORT_CODE) then  ");
				buf.append("   case when a.c_desc='0' then 'PCLC_HK' when a.c_desc!='0' then 'PCLC_CHINA' end  ");
				buf.append(" else ' ' end ");
				buf.append(" else ' ' end  ");
				buf.append("  as C_CLS_LEVEL , ");
				// D_FINAL comes from getDay_MKT on the trade's market, starting at the trade date
				// with the settlement-day count from the SETTDAY join and the 'W' mode.
				buf.append(" getDay_MKT(a.C_MKT_CODE,a.D_TRADE,settDay.N_SETT_DAYS,'W') as D_FINAL");
				buf.append(" FROM ");
				buf.append( sqlbuilder_trade.getTabName() ).append(" A ");
		
				// Equity rows join only when checked, of class 'DJ', and their ex-right date
				// equals the trade date; otherwise B columns are null and the NVL fallbacks above
				// apply.
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM T_D_MP_SEC_EQU ");
				buf.append(" WHERE C_EQU_CLS = 'DJ' ");
				buf.append(" AND N_CHECK_STATE = 1) B ");
				buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
				buf.append(" AND B.D_EXR = A.D_TRADE " );
		
				// These helper joins provide the aliases CLS, SETTDAY, SETTCA, C, E, D, F and
				// SETTINVEST used by the select list. The extra condition strings limit D and F to
				// the period covering B.D_EXR and tie F to the trade's port.
				buf.append( sqlAssist.buildLeftJoinParamSql( "A", "CLS", "CO_HLBS_SFQFDLXG"));
				buf.append( sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY" ));
				buf.append( sqlAssist.buildLeftJoinSettCaSql("A","SETTCA" ));
				buf.append( sqlAssist.buildLeftJoinFiSql("A", "C","B.D_EXR" ));
				buf.append( sqlAssist.buildLeftJoinPlanRelaSql("A","E","AO_FI"));
				buf.append( sqlAssist.buildLeftJoinFiActSql("A","D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));	
				buf.append( sqlAssist.buildLeftJoinFiActMethodSql("A","F", "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"   ));
				buf.append( sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST" ));
		        
				
				
				// WHERE placeholders: market, three type codes, trade date. Market and types are
				// bound as values rather than written into the text.
				buf.append(" WHERE A.C_MKT_CODE = ? ");
				buf.append(" AND (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
				buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND A.D_TRADE = ? ");
				buf.append( " ) B GROUP BY ");
				buf.append(" B.ID_D_AC_TD_IVT,B.C_PORT_CODE,B.C_CFG_CODE,B.D_DATE,B.D_TRADE,B.C_DT_TYPE,B.C_SH_ACC_CODE,B.C_SEC_MKT_CODE,");
				buf.append(" B.C_SEC_CODE,B.C_DC_CODE,B.C_SEC_CODE_OLD,B.C_MKT_CODE,B.C_TD_TYPE,B.C_TD_CHAN_CODE,");
				buf.append(" B.C_APP_NO,B.C_SEC_VAR_CODE,B.C_DTA_CODE,B.C_DV_ISSUE_MODE,B.C_DV_INVEST_CLS,B.C_AUX_SIGN,B.D_SETT, ");
				buf.append(" B.C_DC_CODE_SETT,B.C_TD_NO,");
				buf.append(" B.C_PATH,B.C_DV_QUT_MOD,B.C_DV_PLAT,B.C_DA_CODE,B.D_SETT_FACT,B.C_DV_TYPE_SUB,B.C_BUSI_TYPE, B.C_CA_CODE,B.C_IDEN_SUB,B.C_DS_CODE,B.D_EXR,B.D_FINAL ");
				buf.append(" ) ");
		
				pst2 = conn.prepareStatement( buf.toString() );
				// After the builder's own placeholders come two dates, then market, the three
				// types and the trade date. The two dates bound ahead of mkt fill placeholders
				// that appear earlier in the text than the WHERE clause.
				int index = 1;
				index = sqlbuilder.setStatement( pst2, index );

				pst2.setDate( index++, DbFun.sqlDate( date ) );
				pst2.setDate( index++, DbFun.sqlDate( date ) );
				pst2.setString( index++, mkt );
				pst2.setString( index++, "DJPX_FHPX" );
				pst2.setString( index++, "DJPX_XJDJ" );
				pst2.setString( index++, "DJPX_HLBS" );
				pst2.setDate( index++, DbFun.sqlDate( date ) );

				// The insert count goes to the success table log under this method's item name.
				int count = pst2.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName( new StringBuilder( "[" ).append( getBusPrefixName() ).append( "]" ).append( "红利补税业务" ).toString() );
				getLogWraper().getExecuteDetailLog().createSuccessTableLog( count, loginBuilder );
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId( FunEnum.assetclear );
				placeHolder.setAnything( "红利补税业务" );
				loginBuilder.setBusiItemName( new StringBuilder( "[" ).append( getBusPrefixName() ).append( "]" ).append( "红利补税业务" ).toString() );
				loginBuilder.buildSelfInfo( SelfInfoType.E006, placeHolder, ClearActivator.class, ex );
				getLogWraper().getExecuteDetailLog().createErrorTableLog( loginBuilder );
				throw new LogedException( "执行红利补税业务时失败", ex );
			} finally {
				DbFun.closeStatementFinal( pst2 );
				StringUtil.clearStringBuffer( buf );
			}
			
		return null;
	}

  /**
   * Reads, without inserting, the rows that doBusinessHLTZ and doCJYLBusinessFHZT turn into
   * statistics, mapping each to a Djpx bean. Returns null, not an empty list, when nothing
   * matches, so callers must handle null.
   */
  private List<Djpx> inCome() throws Exception {
    PreparedStatement pst2 = null;
    ResultSet rs = null;
    StringBuffer buf = new StringBuffer();
    List<Djpx> pojoList = new ArrayList<Djpx>();
    HashMap<String, String> hmReplace = new HashMap<String, String>();
    try {
      // The 'DJPX_HLTZ' mapping fixes the outer column list; the inner select supplies the
      // computed columns it draws from.
      this.sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ");
      //拼接sql
      buf.append("SELECT ");
      buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
      buf.append(" FROM ( ");
      buf.append(" SELECT ");
      buf.append(sqlbuilder_trade.buildTableField("A"));
      buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
      buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
      buf.append(" B.C_DS_CODE, ");
      // Same due-amount rule as doHlbsBusiness, but the fixed-amount codes here are INFI_ZX_ABCSJ,
      // INFI_ZX_ZSMX and INFI_QY_BJSJG.
      buf.append(" CASE ");
      //这三个清算配置直接以成交金额作为金额
      buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG')  then A.N_TD_MONEY ");
      buf.append(" when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
      buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
      buf.append(" ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
      buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
      buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
      buf.append(" ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
      buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
      buf.append(" END AS N_SETT_MONEY_DUE, ");
      // N_TD_MONEY1 is amount times the security's face value n_fv_issue, falling back to the
      // plain amount when the face value is blank or '0'; e.g. 200 units at 100 give 20000, and at
      // '0' give 200.
      buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR,CASE WHEN trim(ff.n_fv_issue) is null or ff.n_fv_issue = '0' then N_TD_AMOUNT else N_TD_AMOUNT*ff.n_fv_issue end AS N_TD_MONEY1, ");
      // N_INCOME and C_DV_PARAMS_VALUE are constant zeros, giving this select the same column
      // names as the insert in doBusinessHLTZ.
      buf.append(" '0' AS N_INCOME,0 AS C_DV_PARAMS_VALUE   ");
      buf.append(" FROM ");
      buf.append(sqlbuilder_trade.getTabName()).append(" A ");
      buf.append(" LEFT JOIN (SELECT * ");
      buf.append(" FROM T_D_MP_SEC_EQU ");
      buf.append(" WHERE C_EQU_CLS = 'DJ' ");
      buf.append(" AND N_CHECK_STATE = 1) B ");
      buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
      buf.append(" AND B.D_EXR = A.D_TRADE ");

      buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
      buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
      buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
      buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
      buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
      // 设置FI费用核算方式
      buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F", "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));

      buf.append(" left join t_p_sv_sec_base ff on A.C_MKT_CODE = ff.C_MKT_CODE and A.C_SEC_CODE = ff.C_SEC_CODE  ");

      buf.append(" WHERE A.C_MKT_CODE = ? ");
      // Four types here, 'DJPX_HLTZ' included, one more than doHlbsBusiness reads.
      buf.append(" AND (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
      //与清算参数中组合的交易单元进行关联
      buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      buf.append(" AND A.D_TRADE = ? ");
      buf.append(" ) ");
      pst2 = conn.prepareStatement(buf.toString());
      // Binding order follows the placeholder order in the text: builder placeholders, one date,
      // market, four types, trade date.
      int index = 1;
      index = this.sqlbuilder.setStatement(pst2, index);
      pst2.setDate(index++, DbFun.sqlDate(this.date));
      pst2.setString(index++, this.mkt);
      pst2.setString(index++, "DJPX_FHPX");
      pst2.setString(index++, "DJPX_XJDJ");
      pst2.setString(index++, "DJPX_HLBS");
      pst2.setString(index++, "DJPX_HLTZ");
      pst2.setDate(index++, DbFun.sqlDate(this.date));
      // 执行并将结果保存到rs中
      rs = pst2.executeQuery();
      // This local DjpxSqlBuilder hides the sqlbuilder field within the rest of the method. It
      // only serves ResultSetTools for mapping result columns onto Djpx.
      DjpxSqlBuilder sqlbuilder = new DjpxSqlBuilder();
      ResultSetTools rsTools = new ResultSetTools(new DefaultDBNameResolver(), sqlbuilder);

      while (rs.next()) {
        // Security, port and D_REG are set explicitly after the generic mapping, so these three
        // come from their column names whatever the mapper does with them.
        Djpx t = (Djpx) rsTools.ResultToBean(rs, Djpx.class);
        t.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
        t.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
        t.setD_REG(rs.getString("D_REG"));
        pojoList.add(t);
      }
      // pojoList is never null here; the size test alone decides between the list and null.
      if (pojoList != null && pojoList.size() > 0) {
        return pojoList;
      }

      return null;
    } catch (Exception ex) {
      // Errors are logged with code E006 and wrapped in LogedException; callers that check for
      // LogedException rethrow it without logging again.
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("对价派息");
      loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "对价派息");
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("对价派息业务执行失败", ex);
    } finally {
      DbFun.closeResultSetFinal(rs);
      DbFun.closeStatementFinal(pst2);
      StringUtil.clearStringBuffer(buf);
    }
  }

  /**
   * Like inCome but only for 'DJPX_HLTZ' rows, with due amount and income forced to 0 and without
   * the rate, plan or settlement-day joins. doUnstandardTradeHLTZBusiness feeds the result to
   * statsSecStock.
   */
  private List<Djpx> inComeUnstandardTradeHLTZ() throws Exception {
    PreparedStatement pst = null;
    ResultSet rs = null;
    StringBuffer buf = new StringBuffer();
    List<Djpx> pojoList = new ArrayList<Djpx>();
    HashMap<String, String> hmReplace = new HashMap<String, String>();
    try {
      this.sqlbuilder.setFieldToMaps(hmReplace, "UNSTANDARDTRADEEN_HLTZ");
      buf.append("SELECT ");
      buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
      buf.append(" FROM ( ");
      buf.append(" SELECT ");
      buf.append(sqlbuilder_trade.buildTableField("A"));
      buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
      // Here the root marker goes to 'DJPX_HLTZ' rows, whereas inCome marks 'DJPX_FHPX' rows.
      buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_HLTZ' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
      buf.append(" 0 AS N_SETT_MONEY_DUE, ");
      buf.append(" 0 AS N_INCOME, ");
      buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR ");
      buf.append(" FROM ");
      buf.append(sqlbuilder_trade.getTabName()).append(" A ");
      buf.append(" LEFT JOIN (SELECT * ");
      buf.append(" FROM T_D_MP_SEC_EQU ");
      buf.append(" WHERE C_EQU_CLS = 'DJ' ");
      buf.append(" AND N_CHECK_STATE = 1) B ");
      buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
      buf.append(" AND B.D_EXR = A.D_TRADE ");
      buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
      buf.append(" WHERE  A.C_DT_TYPE = ?");
      //与清算参数中组合的交易单元进行关联
      buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      buf.append(" AND A.D_TRADE = ? ");//根据清算日直接拿到登记日当天的记录
      buf.append(" ) ");

      pst = conn.prepareStatement(buf.toString());
      int index = 1;
      // Builder placeholders first, then the type code and the trade date, in text order.
      index = this.sqlbuilder.setStatement(pst, index);
      pst.setString(index++, "DJPX_HLTZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      // 执行并将结果保存到rs中
      rs = pst.executeQuery();
      // A local builder with the field's name hides the field here too; it is used only for bean
      // mapping.
      DjpxSqlBuilder sqlbuilder = new DjpxSqlBuilder();
      ResultSetTools rsTools = new ResultSetTools(new DefaultDBNameResolver(), sqlbuilder);

      while (rs.next()) {

        Djpx t = (Djpx) rsTools.ResultToBean(rs, Djpx.class);
        t.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
        t.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
        t.setD_REG(rs.getString("D_REG"));
        pojoList.add(t);
      }
      // Returns null when nothing matched, so the caller receives either a non-empty list or null.
      if (pojoList != null && pojoList.size() > 0) {
        return pojoList;
      }

      return null;
    } catch (Exception e) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("登记日当天应收股利");
      loginBuilder.setBusiItemName("登记日当天应收股利");
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("登记日当天应收股利执行失败!", e);
    } finally {
      DbFun.closeResultSetFinal(rs);
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(buf);
    }
  }

    /**
     * 红利投资
     */
    public String doBusinessHLTZ() throws Exception {
        // Builds the income statistics for the day, stores them in R_D_ACT_AIDE, then inserts
        // 'DJPX_HLTZ' rows whose income is read back from that table. Which inserts run depends on
        // cfgCode.
        StringBuffer buf = new StringBuffer();
        int count = 0;
        int index = 1;
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        // The data service is created before the try, so a failure creating it is not written to
        // the error table.
        IDjpxDataService djpxService = (IDjpxDataService) YssServiceFactory.getInstance().createService(IDjpxDataService.class);
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();
        try {
            // inCome returns null when no row matches; the three fund codes test for that before
            // using the list.
            List<Djpx> pojoList = inCome();
            // Keys are 'port,security' strings, as extractYsNums expects when it splits them on
            // the comma.
            HashMap<String, Double> secYsgl = new HashMap<String, Double>();
            // For the three fund codes, amounts come from two sources: staging rows with a
            // non-zero settlement amount, read by getJsJeMap, and statistics for the remaining
            // beans, from statsSecYSGLByParam.
            if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_QT_KFSJJ_HT".equals(cfgCode)
                    || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
                if (pojoList != null && pojoList.size() > 0) {
                    /**
                     * 1、获取实际计算结果和用于数据统计的参数
                     */
                    // 实际计算结果存放计算结果集合
                    HashMap<String, Double> jsjeMap = new HashMap<String, Double>();
                    // tjList receives the beans that still need statistics; jsjeMap receives the
                    // amounts taken straight from staging.
                    List<Djpx> tjList = new ArrayList<Djpx>();
                    // 获取返回结果（分成两个部分jsjeMap和tjList）
                    getJsJeMap(getConn(), pojoList, jsjeMap, tjList);

                    /**
                     * 2、获取统计结果并且合并集合
                     */
                    // 调用统计方法获取统计结果
                    if (tjList != null && tjList.size() > 0) {
                        // statsSecYSGLByParam replaces secYsgl, so the directly read amounts have
                        // to be merged in afterwards.
                        secYsgl = djpxService.statsSecYSGLByParam(getConn(), tjList, date);
                    }
                    //合并 实际计算出的结果
                    if (jsjeMap != null || !jsjeMap.isEmpty()) {
                        // putAll lets a staging settlement amount win over a statistic for the
                        // same port and security.
                        secYsgl.putAll(jsjeMap);
                    }
                }
            } else {
                // Other codes take statistics for all beans from statsSecYSGLNoCb.
                secYsgl = djpxService.statsSecYSGLNoCb(getConn(), pojoList);
            }

            // R_D_ACT_AIDE is rewritten only when there is something to write. Otherwise its
            // earlier contents stay, and the AIDE joins below read them.
            if (secYsgl.size() > 0) {
                List<Object[]> ysNums = extractYsNums(secYsgl);
                deleteYsglTable(getConn());
                insertYsglTable(getConn(), ysNums);
            }

            if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_QT_KFSJJ_HT".equals(cfgCode)
                    || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
                /**
                 * 红利投资数据（排除已有分红派息的成交）
                 */
                buf.setLength(0);
                // First insert for the fund codes: 'DJPX_HLTZ' rows from COTC trades on the
                // business date. It leaves out trades whose port, security and trade number
                // already have a 'DJPX_FHPX' row dated on or before the business date.
                buf.append(sqlbuilder.buildInsSql());
                sqlbuilder.setFieldToMaps(hmReplace, "TP_HLTZ");
                buf.append("SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( ");
                buf.append(" SELECT ");
                sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
                buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
                buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append(" '[root]' AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
                buf.append(" 0 AS N_SETT_MONEY_DUE, 'DJPX_HLTZ' as C_DT_CODE, ");
                // c_value3 holds the amount as text written by insertYsglTable (String.valueOf of
                // a Double), so TO_NUMBER converts it back; e.g. '125.5' becomes 125.5, and a
                // missing row gives 0.
                buf.append(" TO_NUMBER(NVL(TRIM(AIDE.c_value3), 0)) AS N_INCOME ");
                buf.append(" FROM  ");
                buf.append(" R_D_OS_TRADE A ");
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append(" LEFT JOIN R_D_ACT_AIDE AIDE ON  A.C_PORT_CODE = AIDE.c_value1 AND  A.C_SEC_CODE = AIDE.c_value2  ");
                buf.append(" WHERE A.C_MKT_CODE = 'COTC'  AND A.C_DT_TYPE = 'DJPX_HLTZ'");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                // Two dates follow the builder placeholders: the outer trade date, then the bound
                // on D.D_TRADE inside the NOT EXISTS.
                buf.append(" AND A.D_TRADE = ? AND NOT EXISTS (SELECT D.C_PORT_CODE,D.C_SEC_CODE,D.C_TD_NO FROM T_D_AC_TRADE_EN D WHERE  "); // 计算日期
                buf.append(" D.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D.C_DT_CODE = 'DJPX_FHPX' AND D.D_TRADE <= ? AND ");
                buf.append(" A.C_PORT_CODE = D.C_PORT_CODE ");
                buf.append(" and A.C_SEC_CODE = D.C_SEC_CODE ");
                buf.append(" and A.C_TD_NO = D.C_TD_NO) ) ");
                // pst1 is kept separate from pst2 so finally can close both statements.
                pst1 = conn.prepareStatement(buf.toString());
                index = sqlbuilder.setStatement(pst1, index);
                pst1.setDate(index++, DbFun.sqlDate(date));
                pst1.setDate(index++, DbFun.sqlDate(date));
                count = pst1.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                        .append("红利投资数据").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

                /**
                 * 分红转投子数据(区分份额)
                 */
                buf.setLength(0);
                // Second insert: COTC 'DJPX_HLTZ' trades that do match a 'DJPX_FHPX' row by trade
                // number produce rows coded 'DJPX_FHPX'. They are linked through B.C_IDEN as
                // C_IDEN_SUB and carry the staging settlement amount as income.
                buf.append(sqlbuilder.buildInsSql());
                sqlbuilder.setFieldToMaps(hmReplace, "TP_HLTZ");
                buf.append("SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( ");
                buf.append(" SELECT ");
                sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
                buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
                buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append(" B.C_IDEN AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
                buf.append(" 0 AS N_SETT_MONEY_DUE, 'DJPX_FHPX' as C_DT_CODE, ");
                buf.append(" A.N_SETT_MONEY_S AS N_INCOME ");
                buf.append(" FROM  ");
                buf.append(" R_D_OS_TRADE A ");
                buf.append(" JOIN (SELECT C_PORT_CODE,C_SEC_CODE, C_TD_NO, C_IDEN FROM T_D_AC_TRADE_EN  ");
                buf.append("        WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND D_TRADE <=? "); // 交易日期
                buf.append(" AND C_DT_CODE = 'DJPX_FHPX' ) B ");
                buf.append(" ON  A.C_PORT_CODE = B.C_PORT_CODE");
                buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
                buf.append(" AND A.C_TD_NO = B.C_TD_NO");
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append("  WHERE A.C_MKT_CODE = 'COTC' AND A.C_DT_TYPE = 'DJPX_HLTZ' ");
                buf.append("   AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_TRADE =? " +
                        " )"); // 计算日期
                // Two dates again: the first bounds the B subquery's D_TRADE, the second is the
                // outer trade date, in text order.
                pst2 = conn.prepareStatement(buf.toString());
                index = 1;
                index = sqlbuilder.setStatement(pst2, index);
                pst2.setDate(index++, DbFun.sqlDate(date));
                pst2.setDate(index++, DbFun.sqlDate(date));
                count = pst2.executeUpdate();
                loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                        .append("分红转投子数据").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            } else if ("INFI_QT_JJ_HBJJZHFH_CJYL".equals(cfgCode)) {
                // For INFI_QT_JJ_HBJJZHFH_CJYL one insert runs: blank sub-identifier, due amount
                // equal to trade money, income from R_D_ACT_AIDE.
                buf.setLength(0);
                buf.append(sqlbuilder.buildInsSql());
                sqlbuilder.setFieldToMaps(hmReplace, "TP_HLTZ");
                buf.append("SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( ");
                buf.append(" SELECT ");
                sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
                buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
                buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append(" ' ' AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
                buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, 'DJPX_HLTZ' as C_DT_CODE, ");
                buf.append(" TO_NUMBER(NVL(TRIM(AIDE.c_value3), 0)) AS N_INCOME ");
                buf.append(" FROM  ");
                buf.append(" R_D_OS_TRADE A ");
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                buf.append(" LEFT JOIN R_D_ACT_AIDE AIDE ON  A.C_PORT_CODE = AIDE.c_value1 AND  A.C_SEC_CODE = AIDE.c_value2  ");
                buf.append("  WHERE A.C_MKT_CODE = 'COTC' AND A.C_DT_TYPE = 'DJPX_HLTZ' ");
                buf.append("   AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_TRADE =? "); // 计算日期
                buf.append(" )");
                pst2 = conn.prepareStatement(buf.toString());
                index = 1;
                index = sqlbuilder.setStatement(pst2, index);
                pst2.setDate(index++, DbFun.sqlDate(date));
                count = pst2.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                        .append("示例客户红利投资数据").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            } else {
                // 初始化STOCK_MID
                initStockMid("DJPX_HLTZ");

                /**
                 * 按库存中间表数量生成红利投资数据
                 */
                buf.setLength(0);
                // initStockMid has just rebuilt R_D_AI_STOCK_MID. Quantities here prefer its
                // STOCK_SUB or STOCK_NOT_SUB rows over the trade amount, so a trade split across
                // several holdings yields one inserted row per split.
                buf.append(sqlbuilder.buildInsSql());
                sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ");
                buf.append("SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( ");
                buf.append(" SELECT A.ID_D_OS_TRADE, A.ID_D_AC_TD_IVT, A.C_PORT_CODE, A.C_CFG_CODE, A.D_DATE, ");
                buf.append(" A.D_TRADE, A.C_DT_TYPE, A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE, ");
                // Each NVL(STOCK..., A...) takes the split holding's value when a stock row
                // matched and the trade's own value otherwise.
                buf.append(" A.C_DC_CODE,A.C_SEC_CODE_OLD,A.C_MKT_CODE, A.C_TD_TYPE, A.C_TD_CHAN_CODE,NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) N_TD_AMOUNT, ");
                buf.append(" A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO,A.C_SEC_VAR_CODE, NVL(STOCK.C_DTA_CODE,A.C_DTA_CODE) C_DTA_CODE, ");
                buf.append(" NVL(STOCK.C_DV_ISSUE_MODE,A.C_DV_ISSUE_MODE) C_DV_ISSUE_MODE,NVL(STOCK.C_DV_INVEST_CLS,NVL(SETTINVEST.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS))  AS C_DV_INVEST_CLS, ");
                buf.append(" A.C_AUX_SIGN, A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,A.N_SETT_MONEY_S, ");
                buf.append(" A.N_RATE, A.C_TD_NO, A.N_JYFY,A.N_YJ, A.N_LX, A.C_PATH, A.C_DV_QUT_MOD, ");
                buf.append(" A.C_DV_PLAT, A.C_DA_CODE, A.D_SETT_FACT, A.C_DV_TYPE_SUB, A.C_BUSI_TYPE ");
                buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
                buf.append(" B.C_DS_CODE, ");
                buf.append(" CASE ");
                buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG') then A.N_TD_MONEY when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
                buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
                buf.append(" ROUND (NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) * NVL (B.N_EQU_RATIO_PT, 0),2) ");
                buf.append(" ELSE ROUND (NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
                buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
                buf.append(" ROUND (NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) * NVL (C.N_INCOME_PT, 0),2) ");
                buf.append(" ELSE ROUND (NVL(STOCK.N_AMOUNT,A.N_TD_AMOUNT) * NVL (C.N_INCOME_AT, 0),2) END) ");
                buf.append(" END AS N_SETT_MONEY_DUE, ");
                buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR,CASE WHEN trim(ff.n_fv_issue) is null or ff.n_fv_issue = '0' then NVL(STOCK.N_AMOUNT, A.N_TD_AMOUNT)  else NVL(STOCK.N_AMOUNT, A.N_TD_AMOUNT)*ff.n_fv_issue end AS N_TD_MONEY1, ");
                buf.append(" TO_NUMBER(NVL(TRIM(AIDE.c_value3), 0)) AS N_INCOME, ");
                buf.append(" TO_NUMBER(PARAM.C_DV_PARAMS_VALUE) AS C_DV_PARAMS_VALUE  ");
                buf.append(" FROM ");
                buf.append(sqlbuilder_trade.getTabName()).append(" A ");
                buf.append(" LEFT JOIN ");
                buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
                buf.append(" ON ");
                buf.append(" A.C_PORT_CODE = STOCK.C_PORT_CODE ");
                buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE  ");
                buf.append(" AND A.C_DT_TYPE = STOCK.C_DT_TYPE  ");
                // Issue-mode matching: when the port and security have both 'SS' and other-mode
                // trades, or exactly one non-'SS' trade and no 'SS', the first two characters of
                // the issue modes must agree. Otherwise both sides become ' ' and every stock row
                // for the port, security and type matches. E.g. counts SS=1, WSS=2 compare
                // prefixes; SS=2, WSS=0 match all.
                buf.append(" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
                buf.append(" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END) ");
                buf.append(" LEFT JOIN (SELECT * ");
                buf.append(" FROM T_D_MP_SEC_EQU ");
                buf.append(" WHERE C_EQU_CLS = 'DJ' ");
                buf.append(" AND N_CHECK_STATE = 1) B ");
                buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
                buf.append(" AND B.D_EXR = A.D_TRADE ");
                buf.append(" LEFT JOIN R_D_ACT_AIDE AIDE ON  A.C_PORT_CODE = AIDE.c_value1 AND  A.C_SEC_CODE = AIDE.c_value2  ");
                buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
                buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
                // The CO_ZQBD_SJSHLTZYQ parameter value is exposed through alias PARAM and
                // converted to a number as C_DV_PARAMS_VALUE.
                buf.append(sqlAssist.buildLeftJoinParamSql("A", "PARAM", "CO_ZQBD_SJSHLTZYQ"));

                buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
                buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F", "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
                // 处理n_fv_issue为0结果也为0的情况。
                buf.append(" left join t_p_sv_sec_base ff on A.C_MKT_CODE = ff.C_MKT_CODE and A.C_SEC_CODE = ff.C_SEC_CODE  ");
                buf.append(" WHERE A.C_MKT_CODE = ? ");
                buf.append(" AND (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_TRADE = ? "); // 计算日期
                buf.append(" ) ");
                pst2 = conn.prepareStatement(buf.toString());
                index = 1;
                index = sqlbuilder.setStatement(pst2, index);
                // Two dates, market, four type codes and the trade date, in text order after the
                // builder placeholders.
                pst2.setDate(index++, DbFun.sqlDate(date));
                pst2.setDate(index++, DbFun.sqlDate(date));
                pst2.setString(index++, mkt);
                pst2.setString(index++, "DJPX_FHPX");
                pst2.setString(index++, "DJPX_XJDJ");
                pst2.setString(index++, "DJPX_HLBS");
                pst2.setString(index++, "DJPX_HLTZ");
                pst2.setDate(index++, DbFun.sqlDate(date));
                count = pst2.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                        .append("处理").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            }
        } catch (Exception e) {
            // A LogedException raised by a helper has already been logged and passes through;
            // anything else is logged once here with E006.
            if (e instanceof LogedException)
                throw ((LogedException) e);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利投资业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
                    .append("红利投资业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行红利投资业务时失败", e);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }



    /**
     * 红利投资业务_沪深插入数据
     *
     * @return
     * @throws Exception
     */
    public String doBusinessHLTZforHs() throws Exception {
        // Inserts 'DJPX_XJDJ', 'DJPX_HLBS' and 'DJPX_HLTZ' rows of any market on the business
        // date. The amounts are copied from the trade rather than computed from ratios.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();

        try {
            buf.setLength(0);
            // Uses the 'DJPX_HLTZ' mapping with the invest-class replacement map on the staging
            // columns.
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");

            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
            buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            buf.append(" B.C_DS_CODE, ");
            // Due amount and N_TD_MONEY1 both copy the trade money, and income is taken from N_LX.
            buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
            buf.append(" A.N_TD_MONEY AS N_TD_MONEY1, ");
            buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR, A.N_LX AS N_INCOME,    ");
            buf.append(" 0 as c_dv_params_value ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = 'DJ' ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.D_EXR = A.D_TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
            buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
            buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
            buf.append(" left join t_p_sv_sec_base ff on A.C_MKT_CODE = ff.C_MKT_CODE and A.C_SEC_CODE = ff.C_SEC_CODE  ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE ");
            // No market filter, unlike inCome, so every market is covered; 'DJPX_FHPX' is not
            // among the three types.
            buf.append("  (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");


            pst2 = conn.prepareStatement(buf.toString());

            int index = 1;

            // Builder placeholders, then one date, three type codes and the trade date.
            index = sqlbuilder.setStatement(pst2, index);
            pst2.setDate(index++, DbFun.sqlDate(date));
            pst2.setString(index++, "DJPX_XJDJ");
            pst2.setString(index++, "DJPX_HLBS");
            pst2.setString(index++, "DJPX_HLTZ");
            pst2.setDate(index++, DbFun.sqlDate(date));

            //运行日志追加显示
            int count = pst2.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利投资业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行红利投资业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    /**
     * 红利投资业务_场内插入数据（跳过已存在的红利投资记录）
     *
     * @return
     * @throws Exception
     */
    public String doBusinessHLTZCN() throws Exception {
        // Inserts 'DJPX_HLTZ' rows from staging for the business date and skips those an 'SS' row
        // already covers, so a rerun does not duplicate them.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();

        int index = 1;
        int count = 0;

        try {
            buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "HLTZ_CN");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");

            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
            buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
            // The settlement account column is filled from the trade's currency code c_DC_CODE,
            // not from the SETTCA join the other generators use.
            buf.append(" ,A.c_DC_CODE AS C_CA_CODE, ");
            buf.append(" '[root]' AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
            buf.append(" 0 AS N_SETT_MONEY_DUE, 'DJPX_HLTZ' as C_DT_CODE, ");
            // Check state comes from C_AUX_SIGN through to_number, so a non-numeric sign makes the
            // whole insert fail.
            buf.append(" 0 AS N_INCOME,to_number(a.c_aux_sign) as n_check_state ");
            buf.append(" FROM  ");
            buf.append(" R_D_OS_TRADE A ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_DT_TYPE = 'DJPX_HLTZ'");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Skips trades for which a 'DJPX_HLTZ' row with issue mode 'SS' and the same port, DTA
            // code, invest class and security already exists on that trade date.
            buf.append(" AND A.D_TRADE = ? AND NOT EXISTS (SELECT 1 FROM T_D_AC_TRADE_EN D WHERE  ");
            buf.append(" D.C_DT_CODE = 'DJPX_HLTZ' AND ");
            buf.append(" D.D_TRADE = ? AND ");
            buf.append(" A.C_PORT_CODE = D.C_PORT_CODE AND A.C_DTA_CODE=D.C_DTA_CODE ");
            buf.append(" AND D.C_DV_ISSUE_MODE='SS' ");
            buf.append(" and A.C_DV_INVEST_CLS = D.C_DV_INVEST_CLS ");
            buf.append(" and A.C_SEC_CODE = D.C_SEC_CODE) ) ");

            pst1 = conn.prepareStatement(buf.toString());

            index = sqlbuilder.setStatement(pst1, index);
            pst1.setDate(index++, DbFun.sqlDate(date));
            pst1.setDate(index++, DbFun.sqlDate(date));

            //运行日志追加显示
            count = pst1.executeUpdate();
            // The count goes to runLog instead of the detail success table.
            runLog.appendFormartMes("红利投资数据", count);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入红利投资_场内数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务_场内");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行红利投资数据时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    /**
     * 红利投资数据_COTC市场插入数据
     *
     * @return
     * @throws Exception
     */
    public String doCJYLBusinessFHZT() throws Exception {
        // Inserts COTC 'DJPX_HLTZ' rows whose income is one total taken from statsSecStock over
        // the inCome beans.
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();

        IDjpxDataService djpxService = (IDjpxDataService) YssServiceFactory.getInstance()
                .createService(IDjpxDataService.class);
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        //收入
        List<Djpx> pojoList = inCome();
        // n_YSK_GL stays 0 when inCome found nothing. This code runs before the try, so a failure
        // in statsSecStock skips this method's error log.
        double n_YSK_GL = 0;
        if(pojoList != null){
            n_YSK_GL = djpxService.statsSecStock(getConn(), pojoList);
        }

        int index = 1;
        int count = 0;

        try {
            buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "TP_HLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");

            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" ' ' AS C_IDEN_SUB, A.D_SETT_FACT as D_EXR, ");
            buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, 'DJPX_HLTZ' as C_DT_CODE, ");
            // The total is concatenated into the SQL as a literal, so every inserted row receives
            // the same income value.
            buf.append(n_YSK_GL + " AS N_INCOME ");
            buf.append(" FROM  ");
            buf.append(" R_D_OS_TRADE A ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append("  WHERE A.C_MKT_CODE = 'COTC' AND A.C_DT_TYPE = 'DJPX_HLTZ' ");
            buf.append("   AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  AND A.D_TRADE =? )");

            pst2 = conn.prepareStatement(buf.toString());

            index = 1;

            // Only the builder placeholders and the trade date are bound.
            index = sqlbuilder.setStatement(pst2, index);
            pst2.setDate(index++, DbFun.sqlDate(date));

            //运行日志追加显示
            count = pst2.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利投资数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行红利投资数据时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    /**
     * Default generator for doBusiness: inserts 'DJPX_FHPX', 'DJPX_XJDJ' and 'DJPX_HLBS' rows on
     * the business date, with computed due amounts and a separate settlement date D_SETT_FH.
     */
    private String doEnBusiness() throws Exception {
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();


        try {
            // Mapping by config: INFI_JY_KFJJCWYW uses 'CWSS_PHPX', INFI_TZJY_QR_HS uses
            // 'HS_FHPX', everything else 'BJSJG_FHPX'.
            if ("INFI_JY_KFJJCWYW".equals(cfgCode)) {
                sqlbuilder.setFieldToMaps(hmReplace, "CWSS_PHPX");
            } else if("INFI_TZJY_QR_HS".equals(cfgCode)){
                sqlbuilder.setFieldToMaps(hmReplace, "HS_FHPX");
            } else {
                sqlbuilder.setFieldToMaps(hmReplace, "BJSJG_FHPX");
            }

	        buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");

            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
            buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            buf.append(" B.C_DS_CODE, ");
            buf.append(" CASE ");
            // The fixed-amount list is longer here, adding the three fund codes and
            // INFI_QT_JJ_HBJJZHFH_CJYL to the usual three.
            buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG','INFI_JY_KFSJJ_TP','INFI_JY_KFJJGY_EXCEL','INFI_QT_JJ_HBJJZHFH_CJYL')  then A.N_TD_MONEY ");
	        buf.append(" when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
			buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
			buf.append(" ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
			buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
			buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
			buf.append(" ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
			buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
			buf.append(" END AS N_SETT_MONEY_DUE, ");
            // The ex-right date falls back to D_SETT here, not to D_TRADE as in the other
            // generators.
            buf.append(" nvl(B.D_FINAL,a.D_SETT) as D_EXR, ");
			// D_SETT_FH: for INFI_QY_BJSJG cash rows (FHPX or XJDJ) whose GP or ZQ parameter is
			// '0', use B.D_FINAL; when that is null use the next NEEQ day for NEEQ trades, else
			// the trade date. Other BJSJG cash rows take D_SETT_FACT, and every other row keeps
			// D_SETT.
			buf.append(" CASE WHEN (A.C_DT_TYPE = 'DJPX_FHPX' OR A.C_DT_TYPE = 'DJPX_XJDJ')  AND A.C_CFG_CODE = 'INFI_QY_BJSJG' AND ");
			buf.append(" ( (A.C_SEC_VAR_CODE LIKE'GP%' AND  PGp.C_DV_PARAMS_VALUE = '0') OR ");
			buf.append(" ( A.C_SEC_VAR_CODE LIKE'ZQ%' AND  PZq.C_DV_PARAMS_VALUE = '0')) THEN ");
			buf.append(" (CASE WHEN B.D_FINAL IS NULL THEN ( ");
			buf.append(" CASE WHEN A.C_MKT_CODE = 'NEEQ'  THEN GETDAY_MKT('NEEQ', A.D_TRADE, 1, 'W') ");
			buf.append(" ELSE A.D_TRADE END)  ELSE B.D_FINAL END ) ");
			buf.append(" WHEN (A.C_DT_TYPE = 'DJPX_FHPX' OR A.C_DT_TYPE = 'DJPX_XJDJ' ) AND A.C_CFG_CODE = 'INFI_QY_BJSJG' THEN ");
			buf.append(" A.D_SETT_FACT ELSE A.D_SETT END AS D_SETT_FH ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = 'DJ' ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.D_EXR = A.D_TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
            buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
            buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
			buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F", "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PGp", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PZq", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PZq", "CO_FH_DZCL_CWZQ"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" where ");
            // The market clause and its binding are added under the same test, so placeholder
            // positions line up whether mkt is empty or not.
            if (!StringUtil.IsNullOrEmptyT(mkt)) {
                buf.append(" A.C_MKT_CODE = ? AND ");
            }
            buf.append(" (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ?  ");
            buf.append(" ) ");


            pst2 = conn.prepareStatement(buf.toString());

            int index = 1;

            // Builder placeholders, three dates, the optional market, three types, then the trade
            // date.
            index = sqlbuilder.setStatement(pst2, index);
            pst2.setDate(index++, DbFun.sqlDate(date));
            pst2.setDate(index++, DbFun.sqlDate(date));
            pst2.setDate(index++, DbFun.sqlDate(date));
            if (!StringUtil.IsNullOrEmptyT(mkt)) {
                pst2.setString(index++, mkt);
            }
            pst2.setString(index++, "DJPX_FHPX");
            pst2.setString(index++, "DJPX_XJDJ");
            pst2.setString(index++, "DJPX_HLBS");
            pst2.setDate(index++, DbFun.sqlDate(date));

            //运行日志追加显示
            int count = pst2.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利投资业务");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "红利投资业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行红利投资业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    //子基金投资母基金红利投资业务
    public void doBusinessHLTZHBJJ() throws Exception {
        // Regenerates this config's 'DJPX_HLTZ' rows for the business date from 'DJPX_HLTZ_HBJJ'
        // staging rows, deleting the earlier rows first so a rerun replaces them.
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        PreparedStatement pstdel = null;
        StringBuffer bufdel = new StringBuffer();
        int index = 1;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The delete matches the config, trade date, type 'DJPX_HLTZ' and flag 'Z', with no
            // check-state filter.
            bufdel.append("DELETE FROM ");
            bufdel.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            bufdel.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufdel.append(" AND C_CFG_CODE = ?");
            bufdel.append(" AND D_TRADE = ? ");
            bufdel.append(" AND C_DT_CODE = 'DJPX_HLTZ' ");
            bufdel.append(" AND C_DATA_IDF = 'Z' ");

            pstdel = conn.prepareStatement(bufdel.toString());
            pstdel.setString(1, cfgCode);
            pstdel.setDate(2, DbFun.sqlDate(date));
            pstdel.executeUpdate();

            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "ZJJHLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");

            buf.append(" SELECT ");
            buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");
            // Trade money is N_JYFY minus N_TD_MONEY, and rows where that difference is 0 are
            // skipped; e.g. 500 and 480 give 20.
            buf.append(" A.N_JYFY-A.N_TD_MONEY AS N_TD_MONEY,0 AS N_SETT_MONEY_DUE,A.D_SETT,A.D_SETT_FACT, ");
            buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");
            buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB,N_TD_AMOUNT,N_SETT_MONEY_S AS N_INCOME ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE ");
            buf.append(" A.N_JYFY-A.N_TD_MONEY <> 0 ");
            buf.append(" AND A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            index = sqlbuilder.setStatement(pst, index);
            // The source rows are read with type 'DJPX_HLTZ_HBJJ', bound as a value.
            pst.setString(index++, "DJPX_HLTZ_HBJJ");
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金红利投资业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("子基金投资母基金红利投资业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金红利投资业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行子基金投资母基金红利投资业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pstdel);
            StringUtil.clearStringBuffer(bufdel);
        }
    }


    //分红處理业务
    private String doTAFABusiness() throws Exception {
        // Two inserts from the same 'DJPX_FHPX' staging rows: first a 'ZJJDJPX' row, then a
        // 'ZJJHLTZ' row for each trade whose fee and money differ.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            // First insert: due amount equals the trade money, with no computed ratio.
            sqlbuilder.setFieldToMaps(hmReplace, "ZJJDJPX");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");

            buf.append(" SELECT ");
            buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");
            buf.append(" A.N_TD_MONEY as N_SETT_MONEY_DUE,A.D_SETT,A.D_SETT_FACT, ");
            buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");
            buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst1 = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst1, index);
            pst1.setString(index++, "DJPX_FHPX");
            pst1.setDate(index++, DbFun.sqlDate(date));
            int count = pst1.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金对价派息业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

            buf.setLength(0);
            buf.append(sqlbuilder.buildInsSql());
            // Second insert re-reads the same trades under mapping 'ZJJHLTZ'. Trade money becomes
            // N_JYFY − N_TD_MONEY, due amount 0, and rows where that difference is 0 are skipped.
            sqlbuilder.setFieldToMaps(hmReplace, "ZJJHLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");

            buf.append(" SELECT ");
            buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");
            buf.append(" A.N_JYFY-A.N_TD_MONEY AS N_TD_MONEY,0 AS N_SETT_MONEY_DUE,A.D_SETT,A.D_SETT_FACT, ");
            buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");
            buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB,N_TD_AMOUNT,N_SETT_MONEY_S AS N_INCOME ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE ");
            buf.append(" A.N_JYFY-A.N_TD_MONEY <> 0 ");
            buf.append(" AND A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst2 = conn.prepareStatement(buf.toString());
            index = 1;
            index = sqlbuilder.setStatement(pst2, index);
            pst2.setString(index++, "DJPX_FHPX");
            pst2.setDate(index++, DbFun.sqlDate(date));
            count = pst2.executeUpdate();
            loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金红利投资业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("子基金投资母基金红利投资业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("子基金投资母基金红利投资业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("子基金投资母基金红利投资业务执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1);
            DbFun.closeStatementFinal(pst2);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    public String doHsTzBusiness() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //红利投资（回售）
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "HS_HLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");

            // A.* passes every staging column through. Income is the previous day's 'YSK_GL' stock
            // balance, and only for INFI_TZJY_QR_HS rows.
            buf.append(" SELECT A.* , ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            buf.append(" CASE WHEN A.c_Cfg_Code = 'INFI_TZJY_QR_HS' then nvl(k.n_orig_money,0) ");
            buf.append(" else 0 END AS N_INCOME, ");
            buf.append(" CASE　WHEN A.C_CFG_CODE = 'INFI_TZJY_QR_HS' AND A.C_DT_TYPE = 'DJPX_HLTZ' THEN A.N_TD_MONEY ELSE 0 END AS N_SETT_MONEY_DUE_S ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT * FROM ");
            buf.append(sqlbuilder_trade.getTabName());
            // No date filter: every 'DJPX_HLTZ' row of the cleared ports in staging is inserted,
            // whatever its trade date.
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ) ");
            buf.append(" A ");
            // Stock k is matched on stock date GETDAY_MKT('CNY', trade date, -1, 'W') together
            // with security and port, using balance class 'KC_ZC'.
            buf.append(" left join (select * from t_d_ai_stock where c_dv_km_cls = 'KC_ZC' and c_dai_code = 'YSK_GL') k ");
            buf.append(" ON k.D_STOCK =  GETDAY_MKT('CNY',A.D_TRADE,-1,'W') and k.c_sec_code = A.C_SEC_CODE and k.c_port_code = A.c_port_code ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" ) ");

            pst2 = conn.prepareStatement(buf.toString());
            int index = 1;
            index = sqlbuilder.setStatement(pst2, index);
            pst2.setString(index++, "DJPX_HLTZ");
            int count = pst2.executeUpdate();
            runLog.appendFormartMes("对价派息业务", count);


        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("对价派息业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("对价派息业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行对价派息业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

	/**
	 * 转融通对价派息业务：插入尚未生成的数据
	 */
	private String doZRTBusiness() throws Exception {
		// Inserts 'DJPX_FHPX', 'DJPX_XJDJ' and 'DJPX_HLBS' rows from DJPX staging rows whose
		// D_DATE is the business date, skipping rows already present. It then calls
		// updateZRTPxOper to copy settlement dates.
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			buf.setLength(0);
			buf.append(sqlbuilder.buildInsSql());

			// The 'ZRT' mapping fixes the outer column list; the inner selects compute the money
			// and date columns it uses.
			sqlbuilder.setFieldToMaps(hmReplace, "ZRT");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			// The wrapper AA lets the NOT EXISTS compare the computed N_TD_MONEY and D_SETT
			// against rows already in T_D_AC_TRADE_EN, so reruns skip what was inserted before.
			buf.append("SELECT  *  FROM  ( ");
			buf.append(" select  A.C_PORT_CODE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE, ");
			buf.append(" A.C_SEC_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_TYPE,A.C_TD_CHAN_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_AUX_SIGN, A.C_TD_NO AS C_TD_NO,A.C_DV_PLAT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");

			// Bond 'DJPX_FHPX' rows get trade money 0 while N_SETT_MONEY_T keeps the original;
			// other rows keep the summed money.
			buf.append(" CASE WHEN C_DT_TYPE = 'DJPX_FHPX' and sec.C_SEC_VAR_CODE like 'ZQ%' THEN 0  ELSE N_TD_MONEY END AS N_TD_MONEY, ");
			buf.append(" N_TD_MONEY as N_SETT_MONEY_T, ");

			// D_SETT for 'DJPX_FHPX' is the equity ex-right date when one was found. Failing that,
			// bonds use the day after the latest coupon period end, and others getDay_MKT(market,
			// trade date, 1, 'W'). Other types use the ex-right date or the trade date.
			buf.append(" case when A.C_DT_TYPE = 'DJPX_FHPX' and B.D_EXR is not null then B.D_EXR ");
			buf.append(" when A.C_DT_TYPE = 'DJPX_FHPX' and sec.C_SEC_VAR_CODE like 'ZQ%' and pay.D_END is not null then pay.D_END + 1 ");
			buf.append(" when A.C_DT_TYPE = 'DJPX_FHPX' then getDay_MKT(a.C_MKT_Code,a.d_trade,1,'W') ");
			buf.append(" else nvl(B.D_EXR,a.d_trade) end as D_SETT, ");
			buf.append(" case when A.C_DT_TYPE = 'DJPX_FHPX' then A.D_SETT_FACT ");

			buf.append(" else nvl(B.D_FINAL,a.d_trade) end as D_SETT_FACT,C_CFG_CODE,D_DATE from ( ");
			// Staging rows of type DJPX are grouped on inventory id and all descriptive keys,
			// summing absolute values so opposite signs add up instead of cancelling; e.g. −100
			// and 100 give 200.
			buf.append(" SELECT A1.C_DA_CODE, A1.ID_D_AC_TD_IVT, A1.D_SETT_FACT, ");
			buf.append(" MAX(A1.N_RATE) AS N_RATE, SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			buf.append(" SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY, SUM(ABS(N_LX)) AS N_INCOME, ");
			buf.append(" MAX(A1.N_TD_PRICE) as N_TD_PRICE, SUM(ABS(N_SETT_MONEY_S)) AS N_SETT_MONEY_S, ");
			buf.append(" SUM(ABS(N_SETT_MONEY_T)) AS N_SETT_MONEY_T, A1.D_TRADE,A1.C_DT_TYPE, A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_TD_NO FROM R_D_OS_TRADE A1 where A1.C_TD_TYPE = 'DJPX' ");
			buf.append(" GROUP BY A1.C_DA_CODE, A1.ID_D_AC_TD_IVT,A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
			buf.append(" A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, ");
			buf.append(" A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT, ");
			buf.append(" A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.D_SETT_FACT,A1.C_TD_NO ) A ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = 'DJ' ");
			// Equity rows are joined on security only, restricted to those whose d_final equals
			// getday_hday('CN', date, 1, 'W').
			buf.append(" AND N_CHECK_STATE = 1 and d_final = getday_hday('CN',?,1,'W')) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");

			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM t_p_sv_sec_base ");
			// Security base data joins only when the business date falls between the listing and
			// delisting dates.
			buf.append(" WHERE N_CHECK_STATE = 1 AND ? BETWEEN D_TO_LIST AND D_OFF_LIST) sec ");
			buf.append(" ON A.C_SEC_CODE = sec.C_SEC_CODE  ");

			// pay supplies, per security, the latest checked coupon period end before the same
			// shifted date used for B.
			buf.append(" left join (select max(a.D_END) as D_END, a.c_sec_code from T_D_SV_FI_PAY a ");
			buf.append(" where a.n_check_state = 1 and a.D_END < getday_hday('CN',?,1,'W')  group by a.c_sec_code) pay ");
			buf.append(" on pay.c_sec_code = A.C_SEC_CODE ");

			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_DATE = ? ");
			buf.append(" ) ");
			// The duplicate test compares eleven columns, trade money and the computed D_SETT
			// against D_TRADE included, so a row whose money changed counts as new.
			buf.append(" AA WHERE NOT EXISTS (SELECT 1 ");
			buf.append(" FROM T_D_AC_TRADE_EN BB WHERE AA.C_SEC_CODE = BB.C_SEC_CODE AND AA.C_PORT_CODE = BB.C_PORT_CODE  ");
			buf.append(" AND AA.C_DT_TYPE = BB.C_DT_CODE  AND aa.C_TD_TYPE = BB.C_TD_TYPE  ");
			buf.append(" AND AA.C_DTA_CODE = BB.C_DTA_CODE AND  AA.C_DV_INVEST_CLS = BB.C_DV_INVEST_CLS ");
			buf.append(" AND AA.N_TD_MONEY = BB.N_TD_MONEY AND AA.D_SETT = BB.D_TRADE AND AA.C_SEC_VAR_CODE = BB.C_SEC_VAR_CODE   ");
			buf.append(" AND AA.C_DC_CODE = BB.C_DC_CODE AND AA.C_MKT_CODE = BB.C_MKT_CODE  )) ");

			pst2 = this.conn.prepareStatement(buf.toString());
			int index = 1;
			// Three dates (B, sec and pay), three types, then the D_DATE filter, after the builder
			// placeholders.
			index = sqlbuilder.setStatement(pst2, index);
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setString(index++, "DJPX_FHPX");
			pst2.setString(index++, "DJPX_XJDJ");
			pst2.setString(index++, "DJPX_HLBS");
			pst2.setDate(index++, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();
			// updateZRTPxOper copies settlement dates onto matching 'S' rows before the insert
			// count is logged.
			updateZRTPxOper();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "转融通业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转融通业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "转融通业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行转融通对价派息业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 港股通业务 先插表 然后再做下面更新操作
	 */
	public String doGgtBusiness() throws Exception {
		// Inserts 'DJPX_FHPX' rows for GGT trades that match a specific equity record, then runs
		// three checks that report or fix mismatches against settlement data.
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
		// The clearing parameter is read before the try. A null result would throw at
		// hmReadMole.equals, and that failure is not logged by this method.
		String hmReadMole = aoParaService.getClrParams("CO_GG_GGTQYSJDTCLFS", " ", date);// 清算方式获取
		try {
			buf.append(sqlbuilder.buildInsSql());

			sqlbuilder.setFieldToMaps(hmReplace, "GGTPX");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			// With mode 'GG_HBCL' and INFI_JY_JSMX_GGT, an extra level merges rows per security,
			// ex-right date, port and invest class, summing money and taking MAX of descriptive
			// columns. Its GROUP BY is appended after the inner query, so both tests must stay
			// identical.
			if (hmReadMole.equals("GG_HBCL")) {
				if (cfgCode.equals("INFI_JY_JSMX_GGT")) {
					buf.append("  from (select C_PORT_CODE, C_SEC_CODE,C_INVEST_CLS, max(C_DT_TYPE) as C_DT_TYPE,");
					buf.append("max(C_TD_TYPE) as C_TD_TYPE,max(C_TD_CHAN_CODE) as C_TD_CHAN_CODE, ");
					buf.append(" max(C_DV_INVEST_CLS) as C_DV_INVEST_CLS,max(C_DTA_CODE) as C_DTA_CODE,max(C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,max(C_SH_ACC_CODE) as C_SH_ACC_CODE, ");
					buf.append("sum(N_TD_MONEY) as N_TD_MONEY,sum(N_SETT_MONEY_S) as N_SETT_MONEY_S,max(D_SETT_FH) as D_SETT_FH,max(C_CA_CODE) as C_CA_CODE, ");
					buf.append("max(C_SEC_VAR_CODE) as C_SEC_VAR_CODE,max(C_DC_CODE) as C_DC_CODE, ");
					buf.append("  max(C_DC_CODE_SETT) as C_DC_CODE_SETT, max(C_MKT_CODE) as C_MKT_CODE,max(C_AUX_SIGN) as C_AUX_SIGN,max(C_TD_NO) as C_TD_NO, max(C_IDEN_SUB) as C_IDEN_SUB,D_EXR ");
				}
			}

			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
			buf.append(" B.C_DS_CODE, ");
			buf.append(" B.D_FINAL, ");
			buf.append(" B.D_EXR, ");
			// D_SETT_FH is the trade date when the GP, in-market bond or OTC bond parameter is
			// '1'; otherwise the equity row's D_FINAL.
			buf.append(" CASE WHEN (A.C_SEC_VAR_CODE LIKE'GP%' AND  PGp.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(A.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND PZq.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(A.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" THEN A.D_TRADE ELSE B.D_FINAL END AS D_SETT_FH ");
			// DISTINCT removes exact duplicate staging rows of this config, market and type before
			// the join.
			buf.append(" FROM (SELECT DISTINCT A1.* FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A1");
			buf.append(" where a1.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and a1.c_cfg_code =?  and a1.c_mkt_code =? and a1.c_dt_type =? ");
			// An inner join: trades with no checked 'DJ' equity row of the same security, ex date,
			// market and currency whose C_DESC equals the trade number produce nothing.
			buf.append(" ) A JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = 'DJ' ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND B.D_EXR = A.D_TRADE ");
			buf.append(" AND B.C_MKT_CODE = A.C_MKT_CODE  and  a.c_dc_code = B.c_dc_code  ");
			buf.append(" AND A.C_TD_NO = B.C_DESC ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PGp", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "PZq", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("A", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON A.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));// 结算投资类别参数
			buf.append(" WHERE A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");
			// Closes the grouping wrapper opened by the same condition before the FROM.
			if (hmReadMole.equals("GG_HBCL")) {
				if (cfgCode.equals("INFI_JY_JSMX_GGT")) {
					buf.append(" group by c_sec_code,d_exr,c_port_code,C_INVEST_CLS) ");
				}
			}
			pst2 = this.conn.prepareStatement(buf.toString());
			int index = 1;
			// Builder placeholders, then cfgCode, mkt and type for A1, three dates, and the type
			// and trade date of the outer WHERE.
			index = sqlbuilder.setStatement(pst2, index);
			pst2.setString(index++, cfgCode);
			pst2.setString(index++, mkt);
			pst2.setString(index++, "DJPX_FHPX");
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setString(index++, "DJPX_FHPX");
			pst2.setDate(index++, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "港股通发放红利业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

			// Three follow-up passes: the first two only report, the third also updates rows. Each
			// returned text is appended in red to the run record when non-empty.
			String log = findMorePayData();// 后续处理
			if (log != null && log.length() > 0) {
				getLogWraper().getRecord().appendDetailMes_Red(log);
			}

			log = findDataForLog();
			if (log != null && log.length() > 0) {
				getLogWraper().getRecord().appendDetailMes_Red(log);
			}

			log = findDataForUpdate();
			if (log != null && log.length() > 0) {
				getLogWraper().getRecord().appendDetailMes_Red(log);
			}

			// The statement is closed here and again in finally.
			DbFun.closeStatementFinal(pst2);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通发放红利业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "港股通发放红利业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通发放红利业务执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

    /**
     * 港股通结算明细有多笔到账
     * @return 日志信息
     * @throws Exception
     */
    private String findMorePayData() throws Exception{

        // Reports securities whose settlement detail has more than one matching line on the
        // business date, as a warning text; empty when none.
        PreparedStatement pst = null;
        ResultSet rs = null;

        StringBuffer buf = new StringBuffer();
        StringBuffer log = new StringBuffer();

        try {
            // Reads T_D_OD_GGTJSMX on the QSRQ date with the record filters below and groups by
            // security, settle date and port. HAVING count > 1 keeps only repeats.
            buf.append(" select a.zqdm1, e.c_sec_code, a.qsrq, a.jsrq, c.c_port_code, NVL(e.c_sec_name, ' ') AS c_sec_name, count(1) ");
            buf.append(" FROM T_D_OD_GGTJSMX a ");
            buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_Rela_Code, c_dv_type_code ");
            buf.append(" FROM T_P_AB_PORT_RELA WHERE n_check_state = 1 AND C_Rela_type = 'RELA_SH_ACC') c ");
            // The account is left-padded to 10 characters to match C_Rela_Code, and the security
            // code to 5 with '0' to match C_SEC_MKT_CODE.
            buf.append(" ON LPAD (a.ZQZH, 10)  = c.C_Rela_Code ");
            buf.append(" left JOIN (SELECT c_sec_code, c_sec_name, C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE ");
            buf.append(" WHERE n_check_state = 1 AND C_MKT_CODE = 'HKCG') e ");
            buf.append(" ON e.C_SEC_MKT_CODE = LPAD(a.ZQDM1, 5, 0) ");
            buf.append(" where a.QSRQ = ? ");
            buf.append(" and a.JLGS= 'H02' and a.SCDM = '05' and a.JLLX = '001' and a.JYFS = '003' ");
            buf.append(" and a.JSFS = '001' and a.YWLX in ('H54','H55','H67') ");
            buf.append(" and a.QSBZ in ('H54','H55','H67') and a.QYLB='HL' and a.JGDM = '0000' ");
            buf.append(" AND c.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" group by a.zqdm1, e.c_sec_code, a.qsrq, a.jsrq, c.c_port_code, e.c_sec_name ");
            buf.append(" having count(1) >1 ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(date));

            rs = pst.executeQuery();

            // One warning line per repeated group, ended with CRLF.
            while(rs != null && rs.next()){

                log.append("组合： ");
                log.append(rs.getString("c_port_code"));
                log.append(", ");
                log.append(rs.getString("c_sec_code"));
                // Full-width spaces are stripped from the name; the NVL in the query guarantees a
                // non-null name for replace.
                log.append(rs.getString("c_sec_name").replace("　", ""));
                log.append(rs.getDate("jsrq"));

                log.append(" 港股通结算明细接口有多笔到账数据，请注意！ ");
                log.append("\r\n");
            }

            // toString copies the text before finally clears the buffer, so the returned string
            // stays intact.
            return log.toString();
        }catch(Exception ex){
            throw ex;
        }finally{
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(log);
        }
    }

    /**
     * 查询数据量供日志记录使用
     */
    private String findDataForLog() throws Exception{

        // Lists staging 'DJPX_FHPX' rows with no open root row to settle against, one warning line
        // each.
        PreparedStatement pst = null;
        ResultSet rs = null;

        StringBuffer buf = new StringBuffer();
        StringBuffer log = new StringBuffer();

        try {

            // A staging row is reported when no root 'DJPX_FHPX' row of the same security, port,
            // variety and market has D_TRADE before the staging trade date and D_SETT_DUE on or
            // after it.
            buf.append(" SELECT DISTINCT B.C_SEC_CODE, B.C_PORT_CODE, ");
            buf.append(" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_MKT_CODE, B.D_TRADE, B.D_SETT, NVL(SEC.C_SEC_NAME, ' ') AS C_SEC_NAME ");
            buf.append(" FROM R_D_OS_TRADE B LEFT JOIN t_p_sv_sec_base SEC ");
            buf.append(" ON B.c_sec_code = SEC.c_sec_code  ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B.C_DT_TYPE = 'DJPX_FHPX' AND B.D_TRADE = ? ");
            buf.append(" AND NOT EXISTS ");
            buf.append(" (SELECT T.C_SEC_CODE, T.C_PORT_CODE, T.C_DT_TYPE, T.C_SEC_VAR_CODE, ");
            buf.append(" T.C_MKT_CODE, T.D_TRADE AS D_TRADE, T.D_SETT ");
            buf.append(" FROM (SELECT B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, ");
            buf.append(" B.C_MKT_CODE, B.D_TRADE AS D_TRADE, B.D_SETT, A.D_TRADE AS d_exr, A.D_SETT_DUE ");
            buf.append(" FROM (SELECT DISTINCT B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, ");
            buf.append(" B.C_MKT_CODE,B.D_TRADE,B.D_SETT FROM R_D_OS_TRADE B ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B.C_DT_TYPE = 'DJPX_FHPX' AND B.D_TRADE = ? ) B ");
            buf.append(" LEFT JOIN T_D_AC_TRADE_EN A ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE AND A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.C_DT_CODE = B.C_DT_TYPE AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(" WHERE A.D_TRADE < B.D_TRADE AND B.D_TRADE <= A.D_SETT_DUE AND A.C_TD_TYPE = 'DJPX' ");
            buf.append(" AND A.C_DT_CODE = 'DJPX_FHPX' AND A.C_IDEN_SUB = '[root]') T ");
            buf.append(" WHERE T.C_SEC_CODE = b.C_SEC_CODE AND T.C_PORT_CODE = b.C_PORT_CODE ");
            buf.append(" and T.C_DT_TYPE = B.C_DT_TYPE  and T.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            buf.append(" AND T.C_MKT_CODE = B.C_MKT_CODE AND T.D_TRADE = B.D_TRADE ");
            buf.append(" AND T.D_SETT = B.D_SETT) ");

            pst = conn.prepareStatement(buf.toString());

            // Both placeholders are the business date: the outer staging filter and the one inside
            // the NOT EXISTS.
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setDate(2, DbFun.sqlDate(date));

            rs = pst.executeQuery();

            while(rs != null && rs.next()){

                log.append("组合：");
                log.append(rs.getString("c_port_code"));
                log.append(",");
                log.append("证券：");
                log.append(rs.getString("c_sec_code"));
                log.append(rs.getString("c_sec_name").replace("　", ""));
                log.append(", 港股通结算明细接口有到账数据，到账日期：");
                log.append(rs.getDate("D_SETT"));
                log.append(", 对价派息业务没有相应数据，请注意！");
                log.append("\r\n");
            }

            return log.toString();
        }catch(Exception ex){
            throw ex;
        }finally{
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(log);
        }
    }

    /**
     * 查询到账数据并更新对价派息业务，返回日志信息
     */
    private String findDataForUpdate() throws Exception{

        // Matches today's staging 'DJPX_FHPX' settlements to open root rows. It writes the settled
        // amount and dates onto the earliest matching root per port and security and returns
        // warnings for other cases.
        PreparedStatement pst = null;
        ResultSet rs = null;

        StringBuffer buf = new StringBuffer();
        StringBuffer log = new StringBuffer();
        HashMap<String, String> tempMap = new HashMap();
        ArrayList<Djpx> enList = new ArrayList<Djpx>();
        String key = "";

        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
                                                       .getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
        // Ports whose CO_ZQJSMS value is 'DJPX_MS_QSMS' take D_SETT_DUE from the staging trade
        // date, others from D_SETT. The port list is split on commas into a set, and a missing or
        // empty value gives an empty set.
        HashMap<String, String> zqJsMsMap = aoParaService.getPortParams("CO_ZQJSMS", getPortCodes(), date);
        Set<String> qsJsMsSet = null;
        String qsJsMsPortsStr=zqJsMsMap.get("DJPX_MS_QSMS");
        if (qsJsMsPortsStr != null && qsJsMsPortsStr.length() > 0) {
            qsJsMsSet = new HashSet<String>(Arrays.asList((qsJsMsPortsStr).split(",")));
        } else {
            qsJsMsSet = Collections.emptySet();
        }

        try {

            // Staging rows are grouped per security, port, type, variety, market, trade and settle
            // date, and N_SETT_MONEY_S is summed as the due amount.
            buf.append(" SELECT B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_MKT_CODE, B.D_TRADE AS D_TRADE,  ");
            buf.append(" B.D_SETT, B.N_SETT_MONEY_DUE, A.D_TRADE AS d_exr, A.D_SETT_DUE, NVL(SEC.C_SEC_NAME, ' ') AS C_SEC_NAME FROM ( ");
            buf.append(" SELECT B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_MKT_CODE, B.D_TRADE,  ");
            buf.append(" B.D_SETT, SUM(B.N_SETT_MONEY_S) AS N_SETT_MONEY_DUE FROM R_D_OS_TRADE B WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE ");
            buf.append(" FROM R_D_CLR_PARAM) AND B.C_DT_TYPE = 'DJPX_FHPX' AND B.D_TRADE = ? ");
            buf.append(" GROUP BY B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_MKT_CODE, B.D_TRADE, B.D_SETT ");
            buf.append(" ) B left join T_D_AC_TRADE_EN A ON A.C_SEC_CODE = B.C_SEC_CODE AND A.C_PORT_CODE = B.C_PORT_CODE AND A.C_DT_CODE = B.C_DT_TYPE ");
            buf.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE AND A.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(" left join t_p_sv_sec_base SEC on B.c_sec_code = SEC.c_sec_code ");
            buf.append(" WHERE A.D_TRADE < B.D_TRADE AND B.D_TRADE <= A.D_SETT_DUE AND A.C_TD_TYPE = 'DJPX' AND A.C_DT_CODE = 'DJPX_FHPX' AND A.C_IDEN_SUB = '[root]' ");
            buf.append(" order by A.D_TRADE asc ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(date));

            rs = pst.executeQuery();

            // Rows arrive ordered by the root's D_TRADE, so the first row seen for a port and
            // security is the earliest open root.
            while(rs != null && rs.next()){

                if(rs.getDate("d_exr") == null){
                    //存在有到账没有未到账的数据
                    log.append("组合： ");
                    log.append(rs.getString("c_port_code"));
                    log.append(", ");
                    log.append(rs.getString("c_sec_code"));
                    log.append(rs.getString("c_sec_name").replace("　", ""));
                    log.append(rs.getDate("D_SETT"));
                    log.append(" 没有未到账数据，请注意！ ");
                    log.append("\r\n");

                }else{

                    // The key is port and security joined without a separator, e.g. 'P01' +
                    // '600000'. The first match is queued for update; later ones for the same key
                    // are only reported.
                    key = rs.getString("C_PORT_CODE") + rs.getString("C_SEC_CODE");

                    if(tempMap.containsKey(key)){

                        log.append("组合： ");
                        log.append(rs.getString("c_port_code"));
                        log.append(", ");
                        log.append(rs.getString("c_sec_code"));
                        log.append(rs.getString("c_sec_name").replace("　", ""));
                        log.append(rs.getDate("D_SETT"));
                        log.append(",对价派息业务存在多笔未到账数据，请注意！ ");
                        log.append("\r\n");
                    }else{

                        // The map records only that the key was taken; the stored date string is
                        // not read back.
                        tempMap.put(key, rs.getDate("d_exr").toString());
                        //把查询到的数据更新至表T_D_AC_TRADE_EN中
                        Djpx djpxPojo = new Djpx();
                        djpxPojo.setN_SETT_MONEY_DUE(Double.toString(rs.getDouble("N_SETT_MONEY_DUE")));
                        djpxPojo.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                        // Settlement mode decides the due date; the actual settlement date is
                        // always the staging D_SETT.
                        if(qsJsMsSet.contains(djpxPojo.getC_PORT_CODE())){
                            djpxPojo.setD_SETT_DUE(rs.getDate("D_TRADE").toString());
                        } else {
                            djpxPojo.setD_SETT_DUE(rs.getDate("D_SETT").toString());
                        }

                        djpxPojo.setD_SETT_FACT(rs.getDate("D_SETT").toString());
                        djpxPojo.setD_TRADE(rs.getDate("d_exr").toString());
                        djpxPojo.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
                        djpxPojo.setC_SEC_VAR_CODE(rs.getString("C_SEC_VAR_CODE"));
                        djpxPojo.setC_MKT_CODE(rs.getString("C_MKT_CODE"));
                        enList.add(djpxPojo);
                    }
                }
            }
            //更新业务(T_D_AC_TRADE_EN 表)
            updateEnByList(enList);

            // The returned text is a copy, so clearing log in finally does not affect it.
            return log.toString();
        }catch(Exception ex){
            throw ex;
        }finally{
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(log);
        }
    }

    /**
     * 功能综述: updateEnByList .
     * @param enList
     * @throws SQLException
     */
    private void updateEnByList(ArrayList<Djpx> enList) throws SQLException {
        // A null list returns at once; an empty list still prepares and runs an empty batch.
        if (enList == null) {
            return;
        }
        StringBuffer updateSQL = new StringBuffer();
        PreparedStatement updatePstmt = null;
        try {
            // Updates only root 'DJPX_FHPX' rows matching port, ex date, security, variety and
            // market; each queued Djpx supplies one parameter set.
            updateSQL.append(" UPDATE T_D_AC_TRADE_EN A  ");
            updateSQL.append(" SET N_SETT_MONEY_DUE = ? , D_SETT_DUE = ?, D_SETT_FACT = ? ");
            updateSQL.append(" where A.C_TD_TYPE = 'DJPX' ");
            updateSQL.append(" AND A.C_DT_CODE = 'DJPX_FHPX' ");
            updateSQL.append(" AND A.C_IDEN_SUB = '[root]' ");
            updateSQL.append(" AND A.C_PORT_CODE = ? ");
            updateSQL.append(" AND A.D_TRADE = ? ");
            updateSQL.append(" AND A.C_SEC_CODE = ? ");
            updateSQL.append(" AND A.C_SEC_VAR_CODE = ? ");
            updateSQL.append(" AND A.C_MKT_CODE = ? ");

            updatePstmt = conn.prepareStatement(updateSQL.toString());

            int count = 0;
            for (Djpx djpxPojo : enList) {
                if (djpxPojo == null) return;

                updatePstmt.setDouble(1, YssFun.toDouble(djpxPojo.getN_SETT_MONEY_DUE()));
                // The date strings come from java.sql.Date.toString, which is yyyy-MM-dd, the
                // pattern parsed here.
                updatePstmt.setDate(2, YssFun.toSqlDate(YssFun.toDate(djpxPojo.getD_SETT_DUE(), "yyyy-MM-dd")));
                updatePstmt.setDate(3, YssFun.toSqlDate(YssFun.toDate(djpxPojo.getD_SETT_FACT(), "yyyy-MM-dd")));
                updatePstmt.setString(4, djpxPojo.getC_PORT_CODE());
                updatePstmt.setDate(5, YssFun.toSqlDate(YssFun.toDate(djpxPojo.getD_TRADE(), "yyyy-MM-dd")));
                updatePstmt.setString(6, djpxPojo.getC_SEC_CODE());
                updatePstmt.setString(7, djpxPojo.getC_SEC_VAR_CODE());
                updatePstmt.setString(8, djpxPojo.getC_MKT_CODE());

                updatePstmt.addBatch();
                count++;
            }

            updatePstmt.executeBatch();
            // The logged count is the number of queued entries, not the number of rows the batch
            // changed.
            runLog.appendFormartMes("更新对价派息业务", count);

        } catch (SQLException e) {
            // SQLException propagates; any other exception, such as a date that fails to parse, is
            // only written to logger and the method returns normally.
            throw e;
        } catch (Exception e) {
            logger.log(e.getMessage());
        } finally {
            DbFun.closeStatementFinal(updatePstmt);
            StringUtil.clearStringBuffer(updateSQL);
        }
    }

    /**
     * 对价派息操作
     * @throws Exception 
     */
    public void updateGGTPxOper() throws Exception {
        // Copies settled amount and dates from today's staging 'DJPX_FHPX' rows onto the open root
        // rows they belong to.
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            // The SET subquery and the EXISTS carry the same conditions, so rows with no staging
            // counterpart keep their values instead of being set to null.
            buf.append(" UPDATE T_D_AC_TRADE_EN A SET ");
            buf.append(" (N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT)= ");
            buf.append(" (SELECT N_SETT_MONEY_S,D_SETT,D_SETT_FACT ");
            buf.append(" FROM R_D_OS_TRADE B ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B.C_DT_TYPE = ? AND B.C_TD_TYPE = ? ");
            buf.append(" AND B.D_TRADE = ? ");
            // A staging row belongs to a root when its trade date lies between the root's D_TRADE
            // and D_SETT_DUE inclusive.
            buf.append(" AND (B.D_TRADE BETWEEN A.D_TRADE AND A.D_SETT_DUE) ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
            buf.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            // The root's equity currency C_DC_CODE_EQU is matched against the staging currency.
            buf.append(" AND A.C_DC_CODE_EQU = B.C_DC_CODE ");
            buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
            // The trade number matches by C_TD_NO, by C_DESC, or not at all when the root's number
            // is blank.
            buf.append(" AND (A.C_TD_NO = B.C_TD_NO OR A.C_TD_NO = B.C_DESC or trim(A.C_TD_NO) is null) ");//外部编号为空时也匹配
            buf.append(" ) ");
            buf.append(" WHERE A.C_TD_TYPE = ? ");
            buf.append(" AND A.C_DT_CODE = ? ");
            buf.append(" AND A.C_IDEN_SUB = '[root]' ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND EXISTS(SELECT * ");
            buf.append(" FROM R_D_OS_TRADE B ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B.C_DT_TYPE = ? ");
            buf.append(" AND B.D_TRADE = ? ");
            buf.append(" AND B.D_TRADE BETWEEN A.D_TRADE AND A.D_SETT_DUE ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
            buf.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            buf.append(" AND A.C_DC_CODE_EQU = B.C_DC_CODE ");
            buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(" AND (A.C_TD_NO = B.C_TD_NO or A.C_TD_NO = B.C_DESC or trim(A.C_TD_NO) is null) ");//外部编号为空时也匹配
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            // Seven placeholders in text order: type, trade type and date for SET; trade type and
            // type for the outer WHERE; type and date for the EXISTS.
            int index = 1;
            //SET 子查询
            pst.setString(index++, "DJPX_FHPX");// B 整体派息语句查询类型
            pst.setString(index++, "DJPX");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            //两个where条件
            pst.setString(index++, "DJPX");
            pst.setString(index++, "DJPX_FHPX");// A 整体派息语句查询类型
            //exists 子语句
            pst.setString(index++, "DJPX_FHPX");// B 整体派息语句查询类型
            pst.setDate(index++, DbFun.sqlDate(this.date));
            // The update count is written to the success table under this method's item name.
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
                    .append("更新对价派息业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("更新对价派息业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
                    .append("更新对价派息业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("更新对价派息业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
    
    /**
     * 转融通对价派息操作
     * @throws Exception
     */
    public void updateZRTPxOper() throws Exception {
        // Sets due and actual settlement dates of 'S' root rows to the staging D_SETT_FACT.
        PreparedStatement pst=null;
        StringBuffer buf=new StringBuffer();
        try{
            // Matching covers trade money and staging D_SETT equal to the row's D_TRADE, the same
            // key doZRTBusiness uses for its duplicate test.
            buf.append(" UPDATE T_D_AC_TRADE_EN A SET  ");
            buf.append(" (D_SETT_DUE,D_SETT_FACT) =  ");
            buf.append(" (SELECT D_SETT_FACT,D_SETT_FACT  ");
            buf.append(" FROM R_D_OS_TRADE B   ");
            buf.append(" WHERE  B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)   ");
            buf.append(" AND B.C_TD_TYPE = 'DJPX'  ");
            buf.append(" AND (B.C_DT_TYPE = 'DJPX_FHPX' OR B.C_DT_TYPE = 'DJPX_XJDJ' OR B.C_DT_TYPE = 'DJPX_HLBS')  ");
            buf.append(" AND B.D_DATE =  ?  " );
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE AND B.C_PORT_CODE = A.C_PORT_CODE   ");
            buf.append(" AND B.C_DT_TYPE = A.C_DT_CODE  AND B.C_TD_TYPE = A.C_TD_TYPE   ");
            buf.append(" AND  B.C_DTA_CODE = A.C_DTA_CODE AND  B.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS  ");
            buf.append(" AND B.N_TD_MONEY = A.N_TD_MONEY AND B.D_SETT = A.D_TRADE   ");
            buf.append(" AND B.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE  ");
            buf.append(" AND B.C_DC_CODE = A.C_DC_CODE  ");
            buf.append(" AND B.C_MKT_CODE = A.C_MKT_CODE  ");
            buf.append("  )  ");
            buf.append(" WHERE A.C_TD_TYPE = 'DJPX'  ");
            buf.append(" AND  (A.C_DT_CODE = 'DJPX_FHPX' OR A.C_DT_CODE = 'DJPX_XJDJ' OR A.C_DT_CODE = 'DJPX_HLBS')  ");
            buf.append(" AND A.C_IDEN_SUB = '[root]'   ");
            // Only 'S'-flagged rows are touched, so the 'Z' rows doZRTBusiness just inserted are
            // not.
            buf.append(" AND A.C_DATA_IDF ='S'  ");
            buf.append( " AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)   ");
            buf.append( " AND EXISTS(SELECT *   ");
            buf.append(" FROM R_D_OS_TRADE B   ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)   ");
            buf.append("   AND B.C_TD_TYPE = 'DJPX'  ");
            buf.append("   AND (B.C_DT_TYPE = 'DJPX_FHPX' OR B.C_DT_TYPE = 'DJPX_XJDJ' OR B.C_DT_TYPE = 'DJPX_HLBS')  ");
            buf.append("   AND B.D_DATE = ?   ");
            buf.append("   AND A.C_SEC_CODE = B.C_SEC_CODE AND B.C_PORT_CODE = A.C_PORT_CODE   ");
            buf.append("   AND B.C_DT_TYPE = A.C_DT_CODE  AND B.C_TD_TYPE = A.C_TD_TYPE   ");
            buf.append("   AND  B.C_DTA_CODE = A.C_DTA_CODE AND  B.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS  ");
            buf.append("   AND B.N_TD_MONEY = A.N_TD_MONEY AND B.D_SETT = A.D_TRADE   ");
            buf.append("   AND B.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE   ");
            buf.append("   AND B.C_DC_CODE = A.C_DC_CODE   ");
            buf.append("   AND B.C_MKT_CODE = A.C_MKT_CODE   ");
            buf.append("   )  ");
            
            pst=this.conn.prepareStatement(buf.toString());
            // Two dates: the SET subquery's D_DATE, then the EXISTS D_DATE.
            int index=1;
            //SET 子查询的占位符
            pst.setDate(index++, DbFun.sqlDate(this.date));

            //exists 条件的占位符
            pst.setDate(index++, DbFun.sqlDate(this.date));
        
             
            int count=pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("更新转融通对价派息业务")
                    .toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
        }catch(Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("更新转融通对价派息业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append(
            		"更新转融通对价派息业务").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("更新转融通对价派息业务时失败",ex);
        }finally{
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        }

    
    
    /**
     * 港股通分红转投业务
     * @throws Exception 
     */
    public String doGgtHLTZBusiness() throws Exception {
        // Inserts 'GGT_HLTZ' rows for today's 'DJPX_HLTZ' staging trades, each linked to the root
        // 'DJPX_FHPX' row of the same holding.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String,String> hmReplace=new HashMap<String,String>();

        try {
            
            
            // The 'GGT_HLTZ' mapping builds the outer list from the columns the nested query
            // computes.
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace,"GGT_HLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" ,C_IDEN_RELA,N_TD_MONEY_ZT,D_EXR,N_TD_AMOUNT_ZT,N_SETT_MONEY_DUE, ");
            buf.append("  A.C_DC_CODE_FH as C_DC_CODE_EQU,A.C_CA_CODE_SETT_DUE as C_CA_CODE_SETT_DUE ");
            // N_TD_MONEY_ZT = round(staging amount × equity N_PRICE_PLAC, 2); e.g. 1000 × 3.456 =
            // 3456.00. The root row's C_IDEN becomes C_IDEN_RELA.
            buf.append(" FROM (SELECT B1.*, ROUND(B2.N_TD_AMOUNT * B3.N_PRICE_PLAC,2) AS N_TD_MONEY_ZT, ");
            buf.append(" B1.C_IDEN AS C_IDEN_RELA,B3.D_EXR,B2.N_TD_AMOUNT AS N_TD_AMOUNT_ZT,");
            buf.append(" B2.ID_D_OS_TRADE,B2.C_BUSI_TYPE,' ' AS C_DV_TYPE_SUB,B2.C_DA_CODE, ");
            buf.append(" B2.C_DV_QUT_MOD,B2.C_PATH,B2.N_LX,B2.N_YJ,B2.N_JYFY, ");
            buf.append(" B2.N_SETT_MONEY_S,B2.N_SETT_MONEY_T,B2.D_SETT,B2.C_APP_NO, ");
            buf.append(" B2.N_TD_PRICE,B2.C_SEC_CODE_OLD,B2.C_SEC_MKT_CODE, ");
            buf.append(" B2.C_DT_TYPE,B2.ID_D_AC_TD_IVT,B2.N_JYJ, ");
            buf.append(" B2.C_DC_CODE AS C_DC_CODE_FH ");
            buf.append(" FROM T_D_AC_TRADE_EN B1 ");
            buf.append(" JOIN R_D_OS_TRADE B2 ");
            buf.append(" ON B1.C_PORT_CODE = B2.C_PORT_CODE ");
            buf.append(" AND B1.C_TD_TYPE = B2.C_TD_TYPE ");
            buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
            buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
            buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
            buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
            buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
            buf.append(" AND B1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
            buf.append(" AND B1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS ");
            // B3 takes the latest D_EXR for each combination of the other equity columns in market
            // mkt.
            buf.append(" JOIN (SELECT C_SEC_CODE,C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,N_PRICE_PLAC,");
            buf.append(" C_DC_CODE,C_DTA_CODE,MAX(D_EXR) AS D_EXR,C_MKT_CODE,C_EQU_CLS FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_DS_CODE = 'DJPX_FHPX' AND C_EQU_CLS='DJ' AND C_MKT_CODE= ? ");
            buf.append(" GROUP BY C_SEC_CODE,C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,N_PRICE_PLAC,");
            buf.append(" C_DC_CODE,C_DTA_CODE,C_MKT_CODE,C_EQU_CLS) B3 ");
            // B3 must have the root row's trade date as its ex date, and the staging row's
            // currency, security and market.
            buf.append(" ON B3.C_DS_CODE = B1.C_DT_CODE ");
            buf.append(" AND B3.D_EXR = B1.D_TRADE ");
            buf.append(" AND B3.C_DC_CODE = B2.C_DC_CODE ");
            buf.append(" AND B3.C_SEC_CODE = B2.C_SEC_CODE ");
            buf.append(" AND B3.C_MKT_CODE = B2.C_MKT_CODE ");
            // Only root rows coded 'DJPX_FHPX' join, so each staging trade links to such a parent.
            buf.append(" WHERE B1.C_DT_CODE = 'DJPX_FHPX' ");
            buf.append(" AND B2.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B2.C_DT_TYPE = ? ");
            buf.append(" AND B2.D_TRADE = ? ");
            buf.append(" ) A )");
            
            pst2 = conn.prepareStatement(buf.toString());
            // Builder placeholders, then mkt for B3, the staging type and the trade date.
            int index=1;
            //sqlbuilder 自身的占位符
            index=this.sqlbuilder.setStatement(pst2, index);
            //查询条件的占位符
            pst2.setString(index++,this.mkt);
            pst2.setString(index++,"DJPX_HLTZ");
            pst2.setDate(index++, DbFun.sqlDate(this.date));
            int count=pst2.executeUpdate(); 
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("港股通分红转投业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
                
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通分红转投业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append(
                    "港股通分红转投业务").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("港股通分红转投业务执行失败!", ex);
        }finally{
            DbFun.closeStatementFinal(pst1,pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
        
    }
    
    
    /**
     * 删除qdii接口导入的数据
     * @throws Exception 
     */
    public String doQdiiBusnissClear() throws Exception{
        // Removes imported rows for a rerun of this config on the trade date.
        StringBuffer bufSql = null;
        String sql = "";
        PreparedStatement pst = null;
        try {
            bufSql = new StringBuffer();
            // Deletes every 'Z' DJPX row of this config whose D_TRADE is the business date, with
            // no check-state or type filter.
            bufSql.append(" DELETE FROM T_D_AC_TRADE_EN A ");
            bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A.C_CFG_CODE = ? ");
            bufSql.append(" AND A.D_TRADE = ? ");
            bufSql.append(" AND A.C_TD_TYPE = 'DJPX' ");
            bufSql.append(" AND A.C_DATA_IDF = 'Z' ");
     
            sql=bufSql.toString();
            
            pst = conn.prepareStatement(sql);

            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            pst.executeUpdate();
            
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("qdii接口导入的数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append(
                    "qdii接口导入的数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除qdii接口导入的数据时失败!", ex);
        }finally{
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * Inserts 'DJPX_GF' rows once per port group defined by the GP and ZQ parameters, then reworks
     * 'S' rows whose registration date has a staging trade.
     */
    private String doSJSGFBusiness() throws Exception {
        PreparedStatement pst2 = null;
        StringBuffer buf = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // Each GP parameter value maps to a port list. Within that list the ZQ parameter is
            // looked up, giving one insert per (GP value, ZQ value) pair over that port subset.
            AoParamService aoParaService = new AoParamService();
            HashMap<String,String> hmFhGp = aoParaService.getPortParams("CO_FH_DZCL_GP",this.getPortCodes(), date);
            int count = 0;
            for (Map.Entry<String,String> kvGp : hmFhGp.entrySet()){
                aoParaService = new AoParamService();
                HashMap<String,String> hmFhZq = aoParaService.getPortParams("CO_FH_DZCL_ZQ",kvGp.getValue().split(","), date);
                HashMap<String,String> hmFhZq2 = aoParaService.getPortParams("CO_FH_DZCL_ZQ",kvGp.getValue().split(","), date);
                for (Map.Entry<String,String> kvZq : hmFhZq.entrySet()){
                    buf = new StringBuffer();
                    String paramValueGp = kvGp.getKey();
                    String paramValueZq = kvZq.getKey();
                    // sjsgfSqlBuilder writes both parameter values into the text, so each pair
                    // produces its own statement.
                    sjsgfSqlBuilder(buf,hmReplace,paramValueGp,paramValueZq);
                    pst2 = conn.prepareStatement(buf.toString());
                    // After the builder placeholders: the D_REG date, an extra date for the JGNEW
                    // stock join, then market/date pairs for B, sec and pay, pay's market, the
                    // outer market, three types, the port array and the trade date.
                    int index = 1;

                    index = sqlbuilder.setStatement(pst2,index);

                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                        pst2.setDate(index++, DbFun.sqlDate(this.date));
                    }
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setString(index++, this.mkt);
                    pst2.setString(index++, "DJPX_FHPX");
                    pst2.setString(index++, "DJPX_XJDJ");
                    pst2.setString(index++, "DJPX_HLBS");
                    pst2.setArray(index++, this.getPortArray(kvZq.getValue()));

                    pst2.setDate(index++, DbFun.sqlDate(this.date));

                    // count holds the row count of the most recent insert.
                    count = pst2.executeUpdate();
                    DbFun.closeStatementFinal(pst2);
                }
                for (Map.Entry<String,String> kvZq : hmFhZq2.entrySet()){
                    buf = new StringBuffer();
                    String paramValueGp = kvGp.getKey();
                    String paramValueZq = kvZq.getKey();
                    sjsgfSqlBuilder(buf,hmReplace,paramValueGp,paramValueZq);
                    pst2 = conn.prepareStatement(buf.toString());
                    int index = 1;

                    index = sqlbuilder.setStatement(pst2,index);

                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
                        pst2.setDate(index++, DbFun.sqlDate(this.date));
                    }
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setDate(index++, DbFun.sqlDate(this.date));
                    pst2.setString(index++, this.mkt);
                    pst2.setString(index++, this.mkt);
                    pst2.setString(index++, "DJPX_FHPX");
                    pst2.setString(index++, "DJPX_XJDJ");
                    pst2.setString(index++, "DJPX_HLBS");
                    pst2.setArray(index++, this.getPortArray(kvZq.getValue()));
                    pst2.setDate(index++, DbFun.sqlDate(this.date));

                    count = pst2.executeUpdate();
                    DbFun.closeStatementFinal(pst2);
                }
            }


            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+ this.getBusPrefixName() + "]"+"处理");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
            buf.setLength(0);
            buf
                    .append(" UPDATE t_d_ac_trade_en A SET  C_CFG_CODE = ?, ");
            buf
                    .append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? ,D_REG = ?,N_SETT_MONEY_DUE = ");
            buf
                    .append(" (SELECT B.N_TD_MONEY FROM R_D_OS_TRADE B  ");
            buf
                    .append(" WHERE B.C_TD_TYPE = 'DJPX' AND N_CHECK_STATE = 1 AND A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND B.D_TRADE = A.D_REG AND ROWNUM = 1) ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_TD_TYPE = 'DJPX' AND C_DATA_IDF = 'S' ");
            buf
                    .append(" AND EXISTS (SELECT 1 FROM R_D_OS_TRADE B  ");
            buf
                    .append(" WHERE B.C_TD_TYPE = 'DJPX' AND N_CHECK_STATE = 1 AND A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND B.D_TRADE = A.D_REG) ");
            pst2 = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst2,index);
            pst2.setDate(index++, DbFun.sqlDate(this.date));
            pst2.executeUpdate();
            loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("["+ this.getBusPrefixName() + "]"+"更新债券派息业务");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
            return null;
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("对价派息业务");
            loginBuilder.setBusiItemName("["+ this.getBusPrefixName() + "]"+"生成分红派息数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("执行对价派息业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst2);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
    }

    /**
     * Appends to buf the INSERT ... SELECT for the 'DJPX_GF' mapping. paramValueGp and
     * paramValueZq are pasted into the text as literals, so they must not contain quotes.
     */
    private void sjsgfSqlBuilder(StringBuffer buf, HashMap<String, String> hmReplace,String paramValueGp, String paramValueZq) {

        buf.append(sqlbuilder.buildInsSql());
        sqlbuilder.setFieldToMaps(hmReplace, "DJPX_GF");
        buf.append("SELECT ");
        buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
        buf.append(" FROM ( ");
        // D_REG is a bound date selected as a constant column on every row.
        buf.append(" SELECT ? as D_REG, F.*, ");
        // For cash types: if the variety's parameter is '0', use D_FINAL, or D_EXR when D_FINAL is
        // null (the DECODE); otherwise the trade date. Other types get null, as the CASE has no
        // ELSE. D_SETT_FACT_FH repeats the rule.
        buf.append(" CASE WHEN (F.C_DT_TYPE = 'DJPX_FHPX' OR F.C_DT_TYPE = 'DJPX_XJDJ') AND ");
        buf.append(" ((F.C_SEC_VAR_CODE LIKE'GP%'  AND '"+paramValueGp+"' = '0') OR ");
        buf.append(" (F.C_SEC_VAR_CODE LIKE'ZQ%'  AND '"+paramValueZq+"' = '0')) THEN ");
        buf.append(" DECODE(F.D_FINAL, NULL, F.D_EXR, F.D_FINAL) ");
        buf.append(" WHEN (F.C_DT_TYPE = 'DJPX_FHPX' OR C_DT_TYPE = 'DJPX_XJDJ') THEN ");
        buf.append(" F.D_TRADE ");
        buf.append(" END AS D_SETT_DUE_FH, ");
        buf.append(" CASE WHEN (F.C_DT_TYPE = 'DJPX_FHPX' OR F.C_DT_TYPE = 'DJPX_XJDJ') AND ");
        buf.append(" ((F.C_SEC_VAR_CODE LIKE'GP%'  AND '"+paramValueGp+"' = '0') OR ");
        buf.append(" (F.C_SEC_VAR_CODE LIKE'ZQ%'  AND '"+paramValueZq+"' = '0')) THEN ");
        buf.append(" DECODE(F.D_FINAL, NULL, F.D_EXR, F.D_FINAL) ");
        buf.append(" WHEN (F.C_DT_TYPE = 'DJPX_FHPX' OR F.C_DT_TYPE = 'DJPX_XJDJ') THEN ");
        buf.append(" F.D_TRADE ");
        buf.append(" END AS D_SETT_FACT_FH FROM ( ");
        buf.append(" SELECT ");
        buf
                .append(" A.C_PORT_CODE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE, ");
        buf.append(" A.C_SEC_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_TYPE,A.C_TD_CHAN_CODE, ");
        // For INFI_QY_JGNEW_SZ a blank issue mode on 'DJPX_XJDJ' rows is filled from the latest
        // holding before the date.
        if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
            buf
                    .append(" A.C_SEC_VAR_CODE,A.C_DTA_CODE,case when A.C_DT_TYPE='DJPX_XJDJ' then nvl(trim(A.C_DV_ISSUE_MODE),STOCK.C_DV_ISSUE_MODE) else A.C_DV_ISSUE_MODE end  as C_DV_ISSUE_MODE, ");
        } else {
            buf
                    .append(" A.C_SEC_VAR_CODE,A.C_DTA_CODE,A.C_DV_ISSUE_MODE, ");
        }
        buf
                .append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
        buf.append(" A.C_AUX_SIGN,A.C_TD_NO,A.C_DV_PLAT, ");
        buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
        buf
                .append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
        // Bond 'DJPX_FHPX' rows carry 0 trade money; the original sum moves to the due amount.
        buf
                .append(" CASE WHEN C_DT_TYPE = 'DJPX_FHPX' and sec.C_SEC_VAR_CODE like 'ZQ%' THEN 0  ELSE N_TD_MONEY END AS N_TD_MONEY, ");
        buf.append(" N_TD_MONEY AS N_SETT_MONEY_DUE, ");
        // GF_TRADE uses the same fallback chain as D_SETT in doZRTBusiness: equity ex date, day
        // after the last coupon end for bonds, else getDay_MKT one step on.
        buf
                .append(" case when A.C_DT_TYPE = 'DJPX_FHPX' and B.D_EXR is not null then B.D_EXR ");
        buf
            .append(" when A.C_DT_TYPE = 'DJPX_FHPX' and sec.C_SEC_VAR_CODE like 'ZQ%' and pay.D_END is not null then pay.D_END + 1 ");
        buf
                .append(" when A.C_DT_TYPE = 'DJPX_FHPX' then getDay_MKT(a.C_MKT_Code,a.d_trade,1,'W') ");
        buf.append(" else nvl(B.D_EXR,a.d_trade) end as GF_TRADE, ");
        buf
                .append(" case when A.C_DT_TYPE = 'DJPX_FHPX' then getDay_MKT(a.C_MKT_Code,a.d_trade,1,'W')  ");
        buf.append(" else nvl(B.D_FINAL,a.d_trade) end as D_EXR, ");
        buf.append(" D_SETT,C_CFG_CODE,D_DATE, EQU.D_FINAL,A.D_trade ");

        buf.append(" FROM ");
        // Staging rows are summed by money over all descriptive keys plus ID_D_AC_TD_IVT, so
        // duplicates of one inventory item merge.
        buf.append(" (SELECT sum(N_TD_MONEY) as N_TD_MONEY,D_TRADE,C_DT_TYPE, ");
        buf
                .append(" C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_MKT_CODE,C_TD_TYPE, ");
        buf
                .append(" C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
        buf.append(" C_DV_INVEST_CLS,C_AUX_SIGN,C_PORT_CODE,C_SEC_VAR_CODE, ");
        buf
                .append(" D_SETT,C_DC_CODE_SETT,C_CFG_CODE,D_DATE,C_DV_PLAT, ");
        buf
                .append(" C_BUSI_TYPE,C_TD_NO FROM R_D_OS_TRADE GROUP BY ID_D_AC_TD_IVT, ");
        buf
                .append(" D_TRADE,C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE,"
                        + " C_DC_CODE,C_MKT_CODE, ");
        buf
                .append(" C_TD_TYPE,C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
        buf
                .append(" C_DV_INVEST_CLS, C_AUX_SIGN,C_PORT_CODE,C_SEC_VAR_CODE,D_SETT, ");
        buf
                .append(" C_DC_CODE_SETT,C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE,C_TD_NO) A ");
        // Latest 'ZQTZ_CB' holding before the bound date per port and security, taking the
        // smallest issue mode when several exist.
        if ("INFI_QY_JGNEW_SZ".equals(this.cfgCode)) {
            buf.append(" LEFT JOIN ");
            buf
                    .append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE from ");
            buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
            buf.append(" FROM T_D_AI_STOCK ");
            buf
                    .append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
            buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
            buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
            buf.append(" ) STOCK ");
            buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
            buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
        }
        // B joins on security only, restricted to equity rows whose d_final is getDay_MKT of the
        // bound market and date.
        buf.append(" LEFT JOIN (SELECT * ");
        buf.append(" FROM T_D_MP_SEC_EQU ");
        buf.append(" WHERE C_EQU_CLS = 'DJ' ");
        buf.append(" AND N_CHECK_STATE = 1 and d_final = getDay_MKT(?,?,1,'W')) B ");
        buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");

        // EQU gives D_FINAL for the cash types whose ex date equals the trade date.
        buf.append(" LEFT JOIN (SELECT C_SEC_CODE, D_EXR, D_FINAL FROM T_D_MP_SEC_EQU ");
        buf.append(" WHERE C_DS_CODE IN ('DJPX_XJDJ', 'DJPX_FHPX') "
                + "AND N_CHECK_STATE = 1) EQU ");
        buf.append(" ON EQU.C_SEC_CODE = a.C_SEC_CODE AND EQU.D_EXR = A.D_TRADE ");
        buf.append(" LEFT JOIN (SELECT * ");
        buf.append(" FROM t_p_sv_sec_base ");
        // Security base data for the bound market, limited to securities listed on the bound date.
        buf.append(" WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = ? AND ? BETWEEN D_TO_LIST AND D_OFF_LIST) sec ");
        buf.append(" ON A.C_SEC_CODE = sec.C_SEC_CODE ");
        buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
        buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
        // Latest checked coupon period end before the shifted date, per security, for the bound
        // market.
        buf.append(" left join (select max(a.D_END) as D_END, a.c_sec_code from T_D_SV_FI_PAY a ");
        buf.append(" where a.n_check_state = 1 and a.D_END < getday_mkt(?,?,1,'W') and a.c_mkt_code = ? group by a.c_sec_code) pay ");
        buf.append(" on pay.c_sec_code = A.C_SEC_CODE ");
        buf.append(" WHERE A.C_MKT_CODE = ? ");
        buf.append(" AND (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
        // Ports come from the bound array, which is the port subset of this parameter pair.
        buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
        buf.append(" AND A.D_TRADE = ? ");
        // Skips trades with an existing checked DJPX row of the same port and security whose D_REG
        // equals the trade date.
        buf.append(" AND NOT EXISTS (SELECT 1 FROM T_D_AC_TRADE_EN B ");
        buf
                .append(" WHERE B.C_TD_TYPE = 'DJPX' AND N_CHECK_STATE = 1 AND A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE ");
        buf.append(" AND B.D_REG = A.D_TRADE )");
        buf
                .append(" ) F ) ");
    }


    /**
     * Regenerates 'DJPX_FHPX', 'DJPX_XJDJ' and 'DJPX_HLBS' rows for the business date after
     * deleting the previous day's 'DJPX_FHPX' rows of this config.
     */
    public String doUnstandardTradeBusiness() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;

        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
            // 删除数据
            buf.append("DELETE FROM ");
            // The delete removes this config's 'Z' 'DJPX_FHPX' DJPX rows.
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            // D_TRADE + 1 uses database date arithmetic, so rows whose trade date is the calendar
            // day before the business date are removed.
            buf.append(" AND D_TRADE + 1 = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            buf.append(" AND C_DT_CODE = 'DJPX_FHPX' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");

            pst1 = conn.prepareStatement(buf.toString());

            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));

            pst1.executeUpdate();

            // 生成插入交易相关信息统计除权除息信息的SQL语句
            buf.setLength(0);

            // The 'UNSTANDARDTRADEEN' mapping is loaded before the INSERT head is built;
            // buildFieldAsSql reads the map afterwards.
            sqlbuilder.setFieldToMaps(hmReplace, "UNSTANDARDTRADEEN");

            buf.append(sqlbuilder.buildInsSql());

            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            // 交易表所需要的字段
            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            buf.append(" B.C_DS_CODE, ");
            buf.append(" CASE ");
            // 利息
            buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG')  then A.N_TD_MONEY "); // 暂时先按照利息的来
            buf.append(" when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
            buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
            buf.append(" ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
            buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
            buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
            buf.append(" ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
            buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
            buf.append(" END AS N_SETT_MONEY_DUE, ");
            buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR "); // 对价派息后更新统计信息表的交易日
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");

            // 读取当前交易日经过的除权除息信息
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = 'DJ' ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.D_EXR = A.D_TRADE ");

            // 交收天数连接条件
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));

            // 交易币种连接条件
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));

            // 读取品种当日的派息方式
            buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));

            // 读取组合与计划的关联
            buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));

            // 读取计划与实际派息方式的关联
            buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D",
                    "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));

            // 读取单个证券单个组合的派息方式，重写套账中的配置
            buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F",
                    "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));

            // No market filter, so every market's rows of the three types on the trade date are
            // inserted.
            buf.append(" WHERE  ");
            buf.append("  (A.C_DT_TYPE = ? " + "OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst2 = conn.prepareStatement(buf.toString());

            int index = 1;
            // Builder placeholders, one date, three types, then the trade date.
            index = sqlbuilder.setStatement(pst2, index);

            pst2.setDate(index++, DbFun.sqlDate(date));
            pst2.setString(index++, "DJPX_FHPX");
            pst2.setString(index++, "DJPX_XJDJ"); // 现金对价
            pst2.setString(index++, "DJPX_HLBS");

            pst2.setDate(index++, DbFun.sqlDate(date));

            int count = pst2.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("对价派息业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // 生成带占位符的表达式
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("对价派息业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("对价派息业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,
                    placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("执行对价派息业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);

            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * 生成红利转投业务数据
     */
    public String doUnstandardTradeHLTZBusiness() throws Exception {
        // Regenerates this config's 'DJPX_HLTZ' rows for the business date, giving each inserted
        // row the single total from statsSecStock as income.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;

        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        IDjpxDataService djpxService = (IDjpxDataService) YssServiceFactory.getInstance().createService(IDjpxDataService.class);
        try {

            // 对价划拨的数据统计
            List<Djpx> pojoList = inComeUnstandardTradeHLTZ();
            // The statistic is computed before the delete, from 'DJPX_HLTZ' staging rows of the
            // trade date.
            double n_YSK_GL = djpxService.statsSecStock(this.getConn(), pojoList);
            // 删除数据
            buf.append("DELETE FROM ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            // The delete matches D_TRADE exactly, unlike the day-before match in
            // doUnstandardTradeBusiness.
            buf.append(" AND D_TRADE  = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            buf.append(" AND C_DT_CODE = 'DJPX_HLTZ' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");

            pst1 = conn.prepareStatement(buf.toString());

            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));

            pst1.executeUpdate();

            // 生成插入交易相关信息统计除权除息信息的SQL语句
            buf.setLength(0);

            sqlbuilder.setFieldToMaps(hmReplace, "UNSTANDARDTRADEEN_HLTZ");

            buf.append(sqlbuilder.buildInsSql());

            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            // 交易表所需要的字段
            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_HLTZ' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
            buf.append(" 0 AS N_SETT_MONEY_DUE, ");
            // The total is concatenated into the text as a literal, so every row inserted here
            // gets the same N_INCOME.
            buf.append(" " + n_YSK_GL + " AS N_INCOME, ");
            buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR "); // 对价派息后更新统计信息表的交易日
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");

            // 读取当前交易日经过的除权除息信息
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = 'DJ' ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND B.D_EXR = A.D_TRADE ");

            // 交易币种连接条件
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));

            buf.append(" WHERE  A.C_DT_TYPE = ?");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst2 = conn.prepareStatement(buf.toString());

            int index = 1;
            // Builder placeholders, then type 'DJPX_HLTZ' and the trade date.
            index = sqlbuilder.setStatement(pst2, index);

            pst2.setString(index++, "DJPX_HLTZ");
            pst2.setDate(index++, DbFun.sqlDate(date));

            int count = pst2.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("红利转投业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            // 生成带占位符的表达式
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("红利转投业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("红利转投业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,
                    placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("执行红利转投业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);

            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * Regenerates 'DJPX_TQSY' rows for the business date from every staging row of the cleared
     * ports, after deleting this config's 'Z' rows of that date.
     */
    public String doBusinessSYTC() throws Exception {
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;

        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();

        try {

            // 删除数据
            buf.append("DELETE FROM ");
            // The delete has no type filter: every 'Z' DJPX row of this config on the trade date
            // goes.
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");

            pst1 = conn.prepareStatement(buf.toString());

            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));

            pst1.executeUpdate();

            // 生成插入交易相关信息统计除权除息信息的SQL语句
            buf.setLength(0);

            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_TQSY");

            buf.append(sqlbuilder.buildInsSql());

            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            // 交易表所需要的字段
            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
            buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // Every inserted row is marked root and uses the trade date as ex date.
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" a.D_TRADE as D_EXR ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");

            // 交收天数连接条件
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));

            // 交易币种连接条件
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));

            // 统计口径所需要的字段
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));

            // No type filter: every staging row of the cleared ports on the trade date is
            // inserted.
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());

            int index = 1;
            // Builder placeholders, then the trade date.
            index = sqlbuilder.setStatement(pst, index);

            pst.setDate(index++, DbFun.sqlDate(date));

            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收益提取业务 \t").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {

            // 生成带占位符的表达式
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("插入收益提取业务数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收益提取业务 \t").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,
                    placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("执行收益提取业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst, pst1);

            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    /**
     * Copies amounts and dates from 'DJPX_FHPXDZ' staging rows onto this config's 'DJPX_FHPX'
     * rows.
     */
    public String doBusinessFHPXDZ() throws Exception {

        PreparedStatement pst = null;

        StringBuffer buf = new StringBuffer();

        try {

            // 更新分红派息数据的到账金额到交易数据上
            buf.append("UPDATE ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" A SET (N_SETT_MONEY_DUE,D_SETT_DUE,N_SETT_MONEY_FACT,D_SETT_FACT) = ");
            buf.append(" (SELECT NVL(B.N_SETT_MONEY_S,0),B.D_SETT,NVL(B.N_SETT_MONEY_S,0),B.D_SETT_FACT FROM R_D_OS_TRADE B ");
            // The staging row is found by C_DESC equal to the row's trade number and the same
            // port; NVL turns a null staging amount into 0.
            buf.append(" WHERE B.C_DT_TYPE='DJPX_FHPXDZ' AND B.C_DESC = A.C_TD_NO AND B.C_PORT_CODE = A.C_PORT_CODE) ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND C_DT_CODE = 'DJPX_FHPX' ");

            pst = conn.prepareStatement(buf.toString());

            pst.setString(1, cfgCode);

            pst.executeUpdate();

            // 更新分红派息数据的到账金额到交易数据上
            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("更新分红派息到账数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // 生成带占位符的表达式
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("分红派息到账业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("更新分红派息到账数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,
                    placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("执行分红派息到账业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);

            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

	/**
	 * 红利补税业务：用成交数据更新事由表中对应记录的交易金额和交收日期
	 * @return
	 * @throws Exception
	 */
	public String doBusinessBJZSMSFK() throws Exception {

		// Updates existing 'Z' 'DJPX_HLBS' rows of INFI_QY_BJZSMX with staging money and
		// settlement dates.
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			/**
			 * 更新红利补税业务中数据标识为Z的数据的交易金额、应交收日期和实际交收日期
			 */
			buf.append("MERGE INTO ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			// The MERGE matches every staging row on port, security and trade number, with no port
			// or date filter on the staging side. The database raises an error if two staging rows
			// match one target row.
			buf.append(" A USING (SELECT T.C_PORT_CODE , T.C_SEC_CODE , T.C_TD_NO , T.N_TD_MONEY , T.D_SETT , T.D_SETT_FACT  from R_D_OS_TRADE T) B");
			buf.append(" ON (B.C_PORT_CODE = A.C_PORT_CODE and B.C_SEC_CODE = A.C_SEC_CODE AND B.C_TD_NO = A.C_TD_NO)");
			buf.append(" WHEN MATCHED THEN");
			buf.append(" UPDATE SET ");
			// The WHERE after UPDATE SET limits changes to the config, type, trade type and flag
			// listed, in cleared ports.
			buf.append(" A.N_TD_MONEY = B.N_TD_MONEY , A.D_SETT_DUE = B.D_SETT , A.D_SETT_FACT = B.D_SETT_FACT ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = 'INFI_QY_BJZSMX'");
			buf.append(" AND C_DT_CODE = 'DJPX_HLBS' ");
			buf.append(" AND C_TD_TYPE = 'DJPX' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("红利补税业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入红利补税业务数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("红利补税业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行对价派息－红利补税业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 获取YsRecords中的有用信息
	 *
	 */
	private List<Object[]> extractYsNums(HashMap<String, Double> YsRecords) {
		// Turns the 'port,security' → amount map into rows for insertYsglTable.
		List<Object[]> matchConds = new ArrayList<Object[]>();
		for (Iterator<Map.Entry<String, Double>> portIter = YsRecords.entrySet().iterator(); portIter.hasNext();) {
			Map.Entry<String, Double> entry = portIter.next();
			String PortSec = entry.getKey();//组合,证券
			// A key 'P01,600000' splits into port 'P01' and security '600000'. A key without a
			// comma would throw ArrayIndexOutOfBoundsException at str[1].
			String[] str = PortSec.split(",");
			String PortCode = str[0];
			String secCode = str[1];
			// The amount becomes text, e.g. 12.5 becomes '12.5'; the AIDE joins convert it back
			// with TO_NUMBER.
			String Ysgl = String.valueOf(entry.getValue());
			Object[] eachValue = { PortCode, secCode, Ysgl };
			matchConds.add(eachValue);
		}
		return matchConds;
	}

	/**
	 * 将应收资料插入到临时表中
	 *
	 * @param conn
	 * @param values
	 * @throws SQLException
	 */
	public void insertYsglTable(Connection conn, List<Object[]> values) throws SQLException {
		// Stores one row per entry: c_value1 port, c_value2 security, c_value3 amount text. The
		// AIDE joins elsewhere read them by port and security.
		String sql = "INSERT   INTO R_D_ACT_AIDE (c_value1,c_value2,c_value3) VALUES (?,?,?)";
		PreparedStatement pst = null;
		try {
			// All rows go in one batch; an empty list runs an empty batch.
			pst = conn.prepareStatement(sql);
			for (int i = 0; i < values.size(); i++) {
				Object[] eachValue = values.get(i);
				pst.setString(1, (String) eachValue[0]);
				pst.setString(2, (String) eachValue[1]);
				pst.setString(3, (String) eachValue[2]);
				pst.addBatch();
			}
			pst.executeBatch();
			pst.clearBatch();
		} catch (SQLException ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入估值方法方案");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("插入估值方法方案").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(("插入估值方法方案时失败!"), ex);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 删除临时表中的数据
	 *
	 * @throws SQLException
	 */
	public void deleteYsglTable(Connection conn) throws SQLException {
		PreparedStatement stat = null;
		try {
			// Empties R_D_ACT_AIDE completely, with no port filter, so it must precede
			// insertYsglTable in each pass.
			stat = conn.prepareStatement("DELETE FROM  R_D_ACT_AIDE");
			stat.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("临时表中的全部数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除临时表中的全部数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(("删除临时表中的全部数据时失败!"), e);
		} finally {
			DbFun.closeStatementFinal(stat);
		}
	}

	/**
	 * Runs the 'DJPX_FHPX' pipeline in a fixed order.
	 */
	public void doFhpxBusinessPorcess() throws Exception {
		// initStockMid rebuilds the split holdings. updateFhpxData reads them to refresh existing
		// rows, and insertFhpxData then adds only trades no existing row covers.
		initStockMid("DJPX_FHPX");
		updateFhpxData();
		insertFhpxData();
	}

	/**
	 * 插入分红派息数据，已存在于事由表中的记录不再插入
	 */
	private void insertFhpxData() throws Exception {
		// Inserts 'DJPX_FHPX' and 'ZQJY_HBFX' rows from staging, split across holdings, skipping
		// trades an existing checked 'DJPX_FHPX' row already covers.
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			int count = 0;
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			// INFI_JY_TA2FA02 uses its own mapping; every other code uses 'FHPX'.
			if ("INFI_JY_TA2FA02".equals(cfgCode)) {
				sqlbuilder.setFieldToMaps(hmReplace, "TA2FA02");
			} else {
				sqlbuilder.setFieldToMaps(hmReplace, "FHPX");
			}
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");

			// For INFI_JY_KFJJGY_EXCEL both D_REG and D_TRADE are the staging trade date, and
			// D_SETT is taken as is.
			if ("INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
				buf.append(" SELECT TRADE.D_TRADE AS D_REG, TRADE.D_TRADE AS D_TRADE,");
				buf.append(" TRADE.D_SETT as D_SETT,");
			} else {
				// Elsewhere D_REG is the staging trade date and D_TRADE the staging settle date.
				buf.append(" SELECT TRADE.D_TRADE AS D_REG, TRADE.D_SETT AS D_TRADE,");

				// D_SETT is the trade date when the variety's parameter is '1' (GP; bonds by FTM
				// or OTC market; JJ); otherwise the actual settle date.
				buf.append(" CASE WHEN ( (TRADE.C_SEC_VAR_CODE LIKE 'GP%' AND GP.C_DV_PARAMS_VALUE = '1') OR ");
				buf.append(" (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') OR ");
				buf.append(" (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') OR ");
				buf.append(" (TRADE.C_SEC_VAR_CODE LIKE 'JJ%' AND JJ.C_DV_PARAMS_VALUE = '1') ");
				buf.append(" ) ");
				buf.append(" THEN TRADE.D_TRADE ");
				buf.append(" ELSE TRADE.D_SETT_FACT END AS D_SETT, ");
			}
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE, NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.N_TD_MONEY, TRADE.N_TD_PRICE, TRADE.N_TD_AMOUNT, NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS) as C_DV_INVEST_CLS, TRADE.C_PORT_CODE,NVL(SETTDAY.N_SETT_DAYS, 0) AS N_SETT_DAYS ");
			buf.append(" FROM ( ");

			// This level groups the split rows and sums money and price.
			buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_SEC_CODE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_TD_NO, ");
			buf.append(" A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_CHAN_CODE,A.C_TD_TYPE,A.C_DV_ISSUE_MODE,A.C_DTA_CODE, ");
			buf.append(" A.C_DC_CODE,A.C_MKT_CODE,A.C_SEC_VAR_CODE,SUM(A.N_TD_MONEY) N_TD_MONEY, ");
			buf.append(" SUM(A.N_TD_PRICE) N_TD_PRICE,A.N_TD_AMOUNT,A.C_DV_INVEST_CLS,A.C_PORT_CODE,A.D_TRADE, ");
			buf.append(" A.D_SETT_FACT,A.D_SETT,A.D_DATE FROM /* R_D_OS_TRADE A */ ");

			// Split holdings override money, price, issue mode, DTA code and invest class, so one
			// staging row can become several rows, one per split.
			buf.append(" (SELECT R.ID_D_AC_TD_IVT,R.C_SEC_CODE,R.C_DT_TYPE,R.C_SH_ACC_CODE,R.C_TD_NO, ");
			buf.append(" R.C_AUX_SIGN,R.C_DV_PLAT,R.C_TD_CHAN_CODE,R.C_TD_TYPE,NVL(STOCK.C_DV_ISSUE_MODE, R.C_DV_ISSUE_MODE) C_DV_ISSUE_MODE,NVL(STOCK.C_DTA_CODE, R.C_DTA_CODE) C_DTA_CODE, ");
			buf.append(" R.C_DC_CODE,R.C_MKT_CODE,R.C_SEC_VAR_CODE,NVL(STOCK.N_SETT_MONEY_FACT, R.N_TD_MONEY) N_TD_MONEY, R.N_TD_AMOUNT, ");
			buf.append(" NVL(STOCK.N_TD_MONEY, R.N_TD_PRICE) N_TD_PRICE,NVL(SETTINVEST.C_DV_INVEST_CLS,NVL(STOCK.C_DV_INVEST_CLS, R.C_DV_INVEST_CLS)) C_DV_INVEST_CLS,R.C_PORT_CODE,R.D_TRADE, ");
			buf.append(" R.D_SETT_FACT,R.D_SETT,R.D_DATE FROM R_D_OS_TRADE R ");

			buf.append(" LEFT JOIN ");
			buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
			buf.append(" ON  R.C_PORT_CODE = STOCK.C_PORT_CODE ");
			buf.append(" AND R.C_DT_TYPE = STOCK.C_DT_TYPE  ");

			buf.append(" AND R.C_SEC_CODE = STOCK.C_SEC_CODE ");
			// Same issue-mode prefix rule as in doBusinessHLTZ, based on the SS and non-SS trade
			// counts.
			buf.append(" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
			buf.append(" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("R", "SETTINVEST"));
			buf.append(" ) A ");

			buf.append(" WHERE NOT EXISTS (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, C_DV_INVEST_CLS, D_TRADE  ");
			buf.append(" FROM T_D_AC_TRADE_EN EN WHERE EN.C_PORT_CODE = A.C_PORT_CODE AND EN.C_SEC_CODE = A.C_SEC_CODE ");
			buf.append(" AND EN.C_DV_ISSUE_MODE = A.C_DV_ISSUE_MODE AND EN.C_DTA_CODE = A.C_DTA_CODE AND EN.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS ");
			// A trade is skipped when an existing row of the same port, security, issue mode, DTA
			// code and invest class matches on any date: its D_TRADE equals our D_SETT, its D_REG
			// our D_TRADE, or its D_SETT_FACT our D_TRADE or the day after.
			buf.append(" AND (EN.D_TRADE = A.D_SETT or EN.D_REG = A.D_TRADE or A.D_TRADE = EN.d_Sett_Fact or A.D_TRADE+1 = EN.d_Sett_Fact ) AND EN.C_DT_CODE = 'DJPX_FHPX' AND EN.N_CHECK_STATE = 1  ) ");

			// Only the two types handled by initStockMid('DJPX_FHPX') are read here.
			buf.append(" AND (A.C_DT_TYPE = 'DJPX_FHPX' OR A.C_DT_TYPE = 'ZQJY_HBFX') ");

			buf.append(" GROUP BY A.ID_D_AC_TD_IVT,A.C_SEC_CODE,A.C_DT_TYPE,A.C_SH_ACC_CODE,A.C_TD_NO, ");
			buf.append(" A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_CHAN_CODE,A.C_TD_TYPE,A.C_DV_ISSUE_MODE, ");
			buf.append(" A.C_DTA_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_SEC_VAR_CODE,A.N_TD_AMOUNT,A.C_DV_INVEST_CLS, ");
			buf.append(" A.C_PORT_CODE,A.D_TRADE,A.D_SETT_FACT,A.D_SETT,A.D_DATE) TRADE ");

			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "GP", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "JJ", "CO_FH_DZCL_JJ"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			// Settlement days come from the first checked 'DJPX_FHPX' entry whose variety code
			// occurs inside the trade's variety (INSTR > 0).
			buf.append(" LEFT JOIN (SELECT C_MKT_CODE,  C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, C_SEC_CODE, C_SH_ACC_CODE, N_SETT_DAYS FROM T_P_CO_TD_SETT_DAYS WHERE C_DT_CODE = 'DJPX_FHPX' AND N_CHECK_STATE = '1') SETTDAY ");
			buf.append(" ON TRADE.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			buf.append(" AND INSTR(TRADE.C_SEC_VAR_CODE, SETTDAY.C_SEC_VAR_CODE) > 0 ");
			buf.append(" AND rownum = 1 ");
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON TRADE.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");

			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");

			sql = buf.toString();
			
				pst = conn.prepareStatement(sql);
				int index = 0;
				index = sqlbuilder.setStatement(pst, index);

				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				count += pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("插入分红派息数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入对价派息分红派息数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("插入分红派息数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入对价派息业务时失败", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}

    /**
     * Rebuilds R_D_AI_STOCK_MID for dtType. It writes a STOCK_DATE row per port and STOCK_DETAIL
     * holdings, then STOCK_NOT_SUB and STOCK_SUB rows splitting each staging trade over those
     * holdings in proportion.
     */
    private void initStockMid(String dtType) throws Exception {

        StringBuffer buf = null;
        buf = new StringBuffer();

        PreparedStatement pst = null;
        PreparedStatement pst2 = null;
        Statement pst1 = null;
        int count = 0;

        try {
            // For types other than 'DJPX_HLTZ', duplicate staging rows are merged first so each
            // trade is counted once.
            if (!"DJPX_HLTZ".equals(dtType)) {
                sumOsTradeByType(dtType);
            }

            pst1 = conn.createStatement();
            // The whole table is emptied, not only the current ports.
            buf.append("DELETE R_D_AI_STOCK_MID");
            pst1.executeUpdate(buf.toString());

            String andSql = "";
            // andSql lists the staging types of the group: four codes for 'DJPX_HLTZ', two for
            // 'DJPX_FHPX'.
            if ("DJPX_HLTZ".equals(dtType)) {
                andSql = " 'DJPX_FHPX','DJPX_XJDJ','DJPX_HLBS','DJPX_HLTZ' ";
            } else if ("DJPX_FHPX".equals(dtType)) {
                andSql = " 'DJPX_FHPX','ZQJY_HBFX' ";
            }

            //将摊销库存取成登记日前一天的库存
            buf.setLength(0);
            // STOCK_DATE per port is the day before the earliest registration date, or before the
            // trade date when no equity row matched. E.g. registration on day D gives stock date
            // D−1.
            buf.append(
                    " insert into R_D_AI_STOCK_MID (C_PORT_CODE, D_STOCK, C_FLAG)  SELECT R.C_PORT_CODE,MIN(NVL(E.D_REG,R.D_TRADE))-1 D_STOCK,  'STOCK_DATE' FROM ");
            buf.append(new StringBuilder(" (SELECT R.C_SEC_CODE, R.C_PORT_CODE,R.D_TRADE,R.D_SETT,R.C_MKT_CODE FROM R_D_OS_TRADE R WHERE R.C_DT_TYPE IN (")
                    .append(andSql).append(")) R LEFT JOIN ").toString());
            buf.append(
                    " (SELECT  E.D_REG , E.C_SEC_CODE,D_FINAL,E.D_EXR FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = 'DJPX_FHPX' AND E.N_CHECK_STATE = 1) E ");
            // For 'DJPX_FHPX' the equity row matches on registration date, next working day equal
            // to D_FINAL, or D_FINAL itself; for 'DJPX_HLTZ' on the ex date.
            if ("DJPX_FHPX".equals(dtType)) {
                buf.append(
                        " ON E.C_SEC_CODE = R.C_SEC_CODE AND (R.D_TRADE = E.D_REG OR GETDAY_MKT(R.C_MKT_CODE, R.D_TRADE, 1, 'W') = E.D_FINAL OR R.D_TRADE = E.D_FINAL )");
            } else if ("DJPX_HLTZ".equals(dtType)) {
                buf.append(" ON E.C_SEC_CODE = R.C_SEC_CODE AND R.D_TRADE = E.D_EXR");
            }
            buf.append(" GROUP BY  R.C_PORT_CODE");
            pst = conn.prepareStatement(buf.toString());
            count = pst.executeUpdate();

            buf.setLength(0);
            // STOCK_DETAIL rows hold, per port, security, invest class, issue mode and DTA code,
            // the balance on the stock date plus later movements up to the registration date,
            // scaled by N_FUND_WAY.
            buf.append(
                    " INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE,C_DTA_CODE, N_AMOUNT, N_TD_MONEY, N_SETT_MONEY_DUE, N_SETT_MONEY_FACT, N_IS_MAX, C_FLAG,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            buf.append(" SELECT ? D_STOCK,");
            buf.append(
                    "A.C_PORT_CODE,  A.C_SEC_CODE,  A.C_DV_INVEST_CLS,  A.C_DV_ISSUE_MODE,A.C_DTA_CODE,  A.N_AMOUNT, R.N_TD_PRICE N_TD_MONEY,R.N_SETT_MONEY_T N_SETT_MONEY_DUE,R.N_TD_MONEY N_SETT_MONEY_FACT,");
            // Within each port, security and, when both SS and other modes exist, issue-mode
            // prefix, non-'SS' rows sort before 'SS' rows and then by size descending; the first
            // gets N_IS_MAX 1. E.g. SS 500 and XX 300: XX 300 is flagged.
            buf.append(
                    "  DECODE ((ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE,CASE WHEN A.N_SS_COUNT >0 AND A.N_WSS_COUNT > 0 THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END  ORDER BY DECODE(A.C_DV_ISSUE_MODE,'SS',1,0) ,A.N_AMOUNT DESC) ),1,1,0)   N_IS_MAX,'STOCK_DETAIL' C_FLAG,R.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT FROM ");
            // N_SS_COUNT and N_WSS_COUNT are the numbers of 'SS' and other-mode staging trades for
            // the port and security, from the R join below.
            buf.append("   (SELECT  C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, SUM(N_AMOUNT) N_AMOUNT, max(N_SS_COUNT) N_SS_COUNT , max(N_WSS_COUNT) N_WSS_COUNT");
            buf.append("  FROM (SELECT STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,  STOCK.C_DTA_CODE, STOCK.N_AMOUNT*B.N_FUND_WAY N_AMOUNT, STOCK_DATE.D_STOCK");
            buf.append("    FROM T_D_AI_STOCK STOCK");
            buf.append("    JOIN T_S_DAI_ITEM B ON STOCK.C_DAI_CODE = B.C_DAI_CODE");
            buf.append(
                    "    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append(
                    "      ON STOCK.C_PORT_CODE = STOCK_DATE.C_PORT_CODE AND STOCK.D_STOCK = STOCK_DATE.D_STOCK");
            buf.append(new StringBuilder(
                    "     JOIN (SELECT A.D_REG, A.C_SEC_CODE, A.D_FINAL, A.C_MKT_CODE, A.D_EXR FROM T_D_MP_SEC_EQU A  WHERE A.C_DS_CODE IN (")
                    .append(andSql)
                    .append(") AND A.N_CHECK_STATE = 1 ) EQU ON STOCK.C_SEC_CODE = EQU.C_SEC_CODE")
                    .toString());
            if ("DJPX_FHPX".equals(dtType)) {
                buf.append(
                        " AND (STOCK_DATE.D_STOCK+1 = EQU.D_REG OR GETDAY_MKT(EQU.C_MKT_CODE, STOCK_DATE.D_STOCK+1, 1, 'W') = EQU.D_FINAL OR STOCK_DATE.D_STOCK+1 = EQU.D_FINAL) ");
            } else if ("DJPX_HLTZ".equals(dtType)) {
                buf.append("   AND EQU.D_EXR = ? ");
            }
            buf.append(
                    "   WHERE STOCK.C_DAI_CODE = 'ZQTZ_CB' AND STOCK.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Year-month codes ending in '00' are left out, and only balances dated before the
            // registration date count.
            buf.append("   AND  SUBSTR(STOCK.C_YEAR_MONTH, -2, 2) <> '00' AND STOCK.D_STOCK < EQU.D_REG");
            // The second part adds movements booked after the stock date and no later than the
            // registration date, signed by N_WAY.
            buf.append("  UNION ALL");
            buf.append(
                    "    SELECT VAL.C_PORT_CODE,  VAL.C_SEC_CODE,  VAL.C_DV_INVEST_CLS,  VAL.C_DV_ISSUE_MODE,  VAL.C_DTA_CODE, VAL.N_AMOUNT * VAL.N_WAY*B.N_FUND_WAY N_AMOUNT, STOCK_DATE.D_STOCK");
            buf.append("    FROM T_D_AI_ACT_VAL VAL");
            buf.append("    JOIN T_S_DAI_ITEM B ON VAL.C_DAI_CODE = B.C_DAI_CODE");
            buf.append(
                    "    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON VAL.C_PORT_CODE = STOCK_DATE.C_PORT_CODE");
            buf.append(new StringBuilder(
                    "    JOIN (SELECT A.D_REG, A.C_SEC_CODE, A.D_FINAL, A.C_MKT_CODE, A.D_EXR FROM T_D_MP_SEC_EQU A  WHERE A.C_DS_CODE IN (")
                    .append(andSql).append(
                            ") AND A.N_CHECK_STATE = 1) EQU ON VAL.C_SEC_CODE = EQU.C_SEC_CODE").toString());
            if ("DJPX_FHPX".equals(dtType)) {
                buf.append(
                        " AND (STOCK_DATE.D_STOCK+1 = EQU.D_REG OR GETDAY_MKT(EQU.C_MKT_CODE, STOCK_DATE.D_STOCK+1, 1, 'W') = EQU.D_FINAL OR STOCK_DATE.D_STOCK+1 = EQU.D_FINAL) ");
            } else if ("DJPX_HLTZ".equals(dtType)) {
                buf.append("   AND EQU.D_EXR = ? ");
            }
            buf.append(
                    "   WHERE VAL.C_DAI_CODE = 'ZQTZ_CB' AND VAL.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND VAL.D_CHK_ACC > STOCK_DATE.D_STOCK AND VAL.D_CHK_ACC <=EQU.D_REG) STOCK");
            // Only holdings of securities with staging trades of the group are kept, and the
            // SS/non-SS counts come from those trades.
            buf.append(new StringBuilder(
                    " join (select C_PORT_CODE C_PORT_CODE_R ,C_SEC_CODE C_SEC_CODE_R,sum(decode(C_DV_ISSUE_MODE,'SS',1,0)) N_SS_COUNT ,sum(decode(C_DV_ISSUE_MODE,'SS',0,1)) N_WSS_COUNT from R_D_OS_TRADE where C_DT_TYPE IN (")
                    .append(andSql)
                    .append(") GROUP BY C_PORT_CODE ,C_SEC_CODE) R ON STOCK.C_SEC_CODE = R.C_SEC_CODE_R AND STOCK.C_PORT_CODE = R.C_PORT_CODE_R ")
                    .toString());
            // Securities are limited to those with a staging trade of the cleared ports on the
            // business date.
            buf.append(
                    "  WHERE STOCK.C_SEC_CODE IN (SELECT C_SEC_CODE FROM R_D_OS_TRADE D WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D.D_TRADE = ?) ");
            buf.append(
                    "   GROUP BY  STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,STOCK.C_DTA_CODE,STOCK.D_STOCK) A JOIN ");
            buf.append(
                    new StringBuilder("   R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE IN (")
                    .append(andSql).append(")").toString());
            buf.append(
                    " AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            pst2 = conn.prepareStatement(buf.toString());
            // For 'DJPX_FHPX' the two placeholders are the D_STOCK constant and the trade-date
            // filter. 'DJPX_HLTZ' adds two ex-date filters between them, so four dates are bound,
            // all the business date.
            pst2.setDate(1, DbFun.sqlDate(date));
            pst2.setDate(2, DbFun.sqlDate(date));

            if ("DJPX_HLTZ".equals(dtType)) {
                pst2.setDate(3, DbFun.sqlDate(date));
                pst2.setDate(4, DbFun.sqlDate(date));
            }
            count = pst2.executeUpdate();

            // 冲减
            buf.setLength(0);
            // Each non-max holding receives trunc(trade amount × holding ÷ total), with money
            // columns rounded to 2 places the same way. E.g. trade 1001, holdings 1 and 2 (total
            // 3): the smaller gets trunc(1001 × 1 / 3) = 333.
            buf.append(
                    "INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            buf.append(
                    "  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, trunc(R.N_TD_AMOUNT*A.N_AMOUNT/B.N_AMOUNT_SUM) N_AMOUNT, 'STOCK_NOT_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,ROUND(A.N_TD_MONEY*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_TD_MONEY,ROUND(A.N_SETT_MONEY_DUE*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_DUE,ROUND(A.N_SETT_MONEY_FACT*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT ");
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            buf.append(" where C_FLAG = 'STOCK_DETAIL' AND N_IS_MAX = 0) A");
            buf.append(
                    " JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT_SUM ");
            buf.append(
                    " ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE ");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append(" where C_FLAG = 'STOCK_DETAIL'");
            buf.append(" GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(
                    " ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE");
            buf.append(
                    " AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END =  ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END )  ");
            buf.append(
                    " LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(
                    " AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");

            // Runs on the plain Statement pst1 because this text has no placeholders.
            count = pst1.executeUpdate(buf.toString());

            // 最大持仓记录承接冲减后的余额
            buf.setLength(0);
            // The max holding takes the remainder, trade amount minus the non-max shares, so the
            // split adds back to the trade exactly; continuing the example, 1001 − 333 = 668.
            // Money columns subtract the same way.
            buf.append(
                    " INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_SS_COUNT,N_WSS_COUNT)");
            buf.append(
                    "  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, R.N_TD_AMOUNT - NVL(B.N_AMOUNT,0) N_AMOUNT, 'STOCK_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,A.N_TD_MONEY - NVL(B.N_TD_MONEY,0) N_TD_MONEY,A.N_SETT_MONEY_DUE - NVL(B.N_SETT_MONEY_DUE,0) N_SETT_MONEY_DUE,A.N_SETT_MONEY_FACT - NVL(B.N_SETT_MONEY_FACT,0) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_SS_COUNT,A.N_WSS_COUNT ");
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            buf.append("  where C_FLAG = 'STOCK_DETAIL'");
            buf.append("   AND N_IS_MAX = 1) A  ");
            buf.append(
                    " LEFT JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT,SUM(N_TD_MONEY) N_TD_MONEY,SUM(N_SETT_MONEY_DUE) N_SETT_MONEY_DUE,SUM(N_SETT_MONEY_FACT) N_SETT_MONEY_FACT ");
            buf.append(
                    " ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE ");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append("  where C_FLAG = 'STOCK_NOT_SUB'");
            buf.append("  AND N_IS_MAX = 0 GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(
                    "  ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(
                    "  ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            buf.append(
                    " AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            buf.append(
                    " LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(
                    " AND  (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(
                    " CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            count = pst1.executeUpdate(buf.toString());

            // The helper fills its temporary data for handle type 'STOCK_CLS', and the two
            // statements it returns are run against issue mode and DTA code.
            SettCaBuilderAdmin settCaBuilderAdmin = new SettCaBuilderAdmin(this);
            settCaBuilderAdmin.setHandleType("STOCK_CLS");
            settCaBuilderAdmin.buildDataToTempTable();
            pst1.executeUpdate(settCaBuilderAdmin.getDeleteSql("C_DV_ISSUE_MODE"));
            pst1.executeUpdate(settCaBuilderAdmin.getDeleteSql("C_DTA_CODE"));


        } catch (Exception e) {
            // On failure the run log records a failure under businessKey and the original
            // exception is rethrown unwrapped.
            runLog.Failure(businessKey, "清算失败，插入库存临时中间表失败！");
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst, pst1, pst2);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
    }
    
    /**
     * 功能： 将R_D_OS_TRADE表中当前清算编号下C_DT_TYPE属于
     * 'DJPX_FHPX','DJPX_XJDJ','DJPX_HLBS','DJPX_HLTZ' 或 'DJPX_FHPX','ZQJY_HBFX' 的数据
     * 按交易日期与业务类型将拆成多条的业务汇总成一条 参数：cDtType 业务类型
     * */
    private void sumOsTradeByType(String cDtType) throws Exception {
        // Merges staging rows of one group for this config so each appears once with totals;
        // callers pass 'DJPX_FHPX' or 'DJPX_HLTZ'.
        PreparedStatement pst = null;
        StringBuffer sqlBuf = null;

        try {
        	sqlBuf = new StringBuffer();
        	String andSql = "";
            if ("DJPX_HLTZ".equals(cDtType)) {
            	andSql = " 'DJPX_FHPX','DJPX_XJDJ','DJPX_HLBS','DJPX_HLTZ' ";
            }else if ("DJPX_FHPX".equals(cDtType)) {
            	andSql = " 'DJPX_FHPX','ZQJY_HBFX' ";
            }
            // Every row of a group (port, config, trade date, type, security, issue mode) receives
            // the group's sums. E.g. two rows with amounts 100 and 50 both become 150.
            sqlBuf.append(" MERGE INTO R_D_OS_TRADE A");
            sqlBuf.append(" USING (SELECT C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE,");
            sqlBuf.append("               SUM(NVL(N_FXJ, 0)) N_FXJ, SUM(NVL(N_GHF, 0)) N_GHF, ");
            sqlBuf.append("               SUM(NVL(N_JSOF, 0)) N_JSOF, SUM(NVL(N_JSUF, 0)) N_JSUF, SUM(NVL(N_JYFY, 0)) N_JYFY,");
            sqlBuf.append("               SUM(NVL(N_JYJ, 0)) N_JYJ, SUM(NVL(N_LX, 0)) N_LX,  SUM(NVL(N_PAWN_MONEY, 0)) N_PAWN_MONEY,");
            sqlBuf.append("               SUM(NVL(N_QTF, 0)) N_QTF,  SUM(NVL(N_SBCB, 0)) N_SBCB, SUM(NVL(N_SBGZZZ, 0)) N_SBGZZZ,");
            sqlBuf.append("               SUM(NVL(N_SETT_MONEY_S, 0)) N_SETT_MONEY_S,  SUM(NVL(N_SETT_MONEY_T, 0)) N_SETT_MONEY_T,");
            sqlBuf.append("               SUM(NVL(N_TD_AMOUNT, 0)) N_TD_AMOUNT, SUM(NVL(N_TD_MONEY, 0)) N_TD_MONEY,");
            sqlBuf.append("               SUM(NVL(N_TD_PRICE, 0)) N_TD_PRICE, SUM(NVL(N_YHS, 0)) N_YHS, SUM(NVL(N_YJ, 0)) N_YJ, SUM(NVL(N_ZGF, 0)) N_ZGF");
            sqlBuf.append("          FROM R_D_OS_TRADE WHERE C_CFG_CODE = ? "+" and C_DT_TYPE in ( "+ andSql+")");
            sqlBuf.append("         GROUP BY C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE) B");
            
            // Rows with a null key column fall outside the ON match and keep their own amounts.
            sqlBuf.append(" ON (A.C_PORT_CODE = B.C_PORT_CODE AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND A.C_DT_TYPE = B.C_DT_TYPE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE)");
            sqlBuf.append(" WHEN MATCHED THEN");
            sqlBuf.append("   UPDATE SET A.N_FXJ = B.N_FXJ, A.N_GHF = B.N_GHF, A.N_JSOF = B.N_JSOF, A.N_JSUF = B.N_JSUF,");
            sqlBuf.append("          A.N_JYFY = B.N_JYFY, A.N_JYJ = B.N_JYJ, A.N_LX = B.N_LX, A.N_PAWN_MONEY = B.N_PAWN_MONEY, A.N_QTF = B.N_QTF,");
            sqlBuf.append("          A.N_SBCB = B.N_SBCB, A.N_SBGZZZ = B.N_SBGZZZ, A.N_SETT_MONEY_S = B.N_SETT_MONEY_S,");
            sqlBuf.append("          A.N_SETT_MONEY_T = B.N_SETT_MONEY_T, A.N_TD_AMOUNT = B.N_TD_AMOUNT,");
            sqlBuf.append("          A.N_TD_MONEY = B.N_TD_MONEY, A.N_TD_PRICE = B.N_TD_PRICE, A.N_YHS = B.N_YHS, A.N_YJ = B.N_YJ, A.N_ZGF = B.N_ZGF");
            pst = conn.prepareStatement(sqlBuf.toString());
            // The one placeholder is the config code inside the USING subquery.
            pst.setString(1, cfgCode);           
            pst.executeUpdate();
            sqlBuf.setLength(0);
            DbFun.closeStatementFinal(pst);
            
            // Then every row but the highest ID in its group gets a blank type, so type filters
            // downstream see each group once with its totals. E.g. IDs 7 and 9 both hold 150, 9
            // keeps its type and 7 is blanked.
            sqlBuf.append(" UPDATE  R_D_OS_TRADE SET C_DT_TYPE = ' '");//清空被合并掉的数据的业务类型
            sqlBuf.append("  WHERE ID_D_OS_TRADE IN");
            sqlBuf.append("        (SELECT A.ID_D_OS_TRADE");
            sqlBuf.append("           FROM R_D_OS_TRADE A");
            sqlBuf.append("           JOIN (SELECT MAX(ID_D_OS_TRADE) ID_D_OS_TRADE, C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE,C_DV_ISSUE_MODE");
            sqlBuf.append("                  FROM R_D_OS_TRADE A");
            sqlBuf.append("                 WHERE C_CFG_CODE = ?"+" AND C_DT_TYPE in ( "+ andSql+")");
            sqlBuf.append("                 GROUP BY C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE) B");
            sqlBuf.append("             ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND");
            sqlBuf.append("                A.C_DT_TYPE = B.C_DT_TYPE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE AND A.ID_D_OS_TRADE != B.ID_D_OS_TRADE)");
            sqlBuf.append("  AND C_CFG_CODE = ?"+" AND C_DT_TYPE in ( "+ andSql+")");
            pst = conn.prepareStatement(sqlBuf.toString());
            // The config code is bound twice: inside the grouping subquery and in the outer
            // filter.
            pst.setString(1, cfgCode);         
            pst.setString(2, cfgCode);
            pst.executeUpdate();
        } catch (Exception ex) {
            runLog.Failure(businessKey, "清算失败，处理多条记录中的相关金额汇总到一条时失败！");
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            if (sqlBuf != null) {
                StringUtil.clearStringBuffer(sqlBuf);
            }
        }

    }
    
    /**
     * Refreshes existing 'S' and 'S_H' rows of types 'DJPX_FHPX' and 'ZQJY_HBFX' that have a
     * staging counterpart, then flags them 'Z'.
     */
    private void updateFhpxData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		try {

			int count = 0;
			buf = new StringBuffer();
			// The config code, updater and checker, and times are rewritten, so a refreshed row
			// belongs to the current config.
			buf.append(" UPDATE T_D_AC_TRADE_EN EN SET  C_CFG_CODE = ?, ");
			buf.append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? ,C_DATA_IDF='Z', ");
			// D_REG takes the staging trade date for GP varieties; NVL keeps the old value when
			// the subquery gives null.
			buf.append(" D_REG=NVL((SELECT DISTINCT  CASE when  R.C_SEC_VAR_CODE LIKE 'GP%' THEN D_TRADE ELSE null END  FROM R_D_OS_TRADE R WHERE (C_DT_TYPE = 'DJPX_FHPX' OR C_DT_TYPE = 'ZQJY_HBFX') AND C_PORT_CODE = EN.C_PORT_CODE AND C_SEC_CODE = EN.C_SEC_CODE AND C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE  AND C_DTA_CODE = EN.C_DTA_CODE AND C_DV_INVEST_CLS = EN.C_DV_INVEST_CLS AND D_SETT = EN.D_TRADE),D_REG) ,");
			// The due amount comes from the split stock row for the same keys with D_STOCK equal
			// to the row's trade date, else stays unchanged.
			buf.append(" N_SETT_MONEY_DUE = NVL((SELECT NVL(N_SETT_MONEY_DUE, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_PORT_CODE = EN.C_PORT_CODE AND C_DT_TYPE = EN.C_DT_CODE ");
			buf.append(" AND C_SEC_CODE = EN.C_SEC_CODE AND C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = EN.C_DTA_CODE AND C_DV_INVEST_CLS = EN.C_DV_INVEST_CLS ");
			buf.append(" AND D_STOCK = EN.D_TRADE), N_SETT_MONEY_DUE), ");
			// Due and actual settle dates follow the parameter rule in insertFhpxData: trade date
			// when the variety's parameter is '1', else actual settle date.
			buf.append(" D_SETT_DUE = NVL(( ");
			buf.append(" SELECT DISTINCT CASE WHEN ( (T.C_SEC_VAR_CODE LIKE 'GP%' AND GP.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'JJ%' AND JJ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" ) ");
			buf.append(" THEN T.D_TRADE ");
			buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_DUE ");
			buf.append(" FROM R_D_OS_TRADE T ");
			// 关联 交易与结算投资类型
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("T", "SETTINVEST"));
			
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "GP", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "JJ", "CO_FH_DZCL_JJ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(" WHERE (T.C_DT_TYPE = 'DJPX_FHPX' OR T.C_DT_TYPE = 'ZQJY_HBFX') AND T.C_PORT_CODE = EN.C_PORT_CODE ");
			buf.append(" AND T.C_SEC_CODE = EN.C_SEC_CODE AND T.C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = EN.C_DTA_CODE AND NVL(SETTINVEST.C_DV_INVEST_CLS,T.C_DV_INVEST_CLS) = EN.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT = EN.D_TRADE ");
			buf.append(" ), D_SETT_DUE), ");
			buf.append(" D_SETT_FACT = NVL(( ");
			buf.append(" SELECT DISTINCT CASE WHEN ( (T.C_SEC_VAR_CODE LIKE 'GP%' AND GP.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR　(T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'JJ%' AND JJ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" ) ");
			buf.append(" THEN T.D_TRADE ");
			buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_FACT ");
			buf.append(" FROM R_D_OS_TRADE T ");
			// 关联 交易与结算投资类型
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("T", "SETTINVEST"));
			
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "GP", "CO_FH_DZCL_GP"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(sqlAssist.buildLeftJoinParamSql("T", "JJ", "CO_FH_DZCL_JJ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(" WHERE (T.C_DT_TYPE = 'DJPX_FHPX' OR T.C_DT_TYPE = 'ZQJY_HBFX') AND T.C_PORT_CODE = EN.C_PORT_CODE ");
			buf.append(" AND T.C_SEC_CODE = EN.C_SEC_CODE AND T.C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = EN.C_DTA_CODE AND  NVL(SETTINVEST.C_DV_INVEST_CLS,T.C_DV_INVEST_CLS) = EN.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT = EN.D_TRADE ");
			buf.append(" ), D_SETT_FACT)");
			buf.append(" WHERE EN.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND EN.N_CHECK_STATE = 1 ");
			buf.append(" AND (EN.C_DT_CODE = 'DJPX_FHPX' OR EN.C_DT_CODE = 'ZQJY_HBFX') AND EN.C_DATA_IDF IN ('S','S_H') ");
			// Only rows with a staging counterpart on the same port, security, issue mode, DTA
			// code, invest class and settle date are touched.
			buf.append(" AND EXISTS ( ");
			buf.append(" SELECT 1 FROM R_D_OS_TRADE R ");
			// 关联 交易与结算投资类型
			buf.append(" LEFT JOIN (SELECT C_PORT_CODE, ");
			buf.append(" C_MKT_CODE,C_DV_INVEST_CLS, C_SEC_VAR_CODE,C_SEC_CODE ");
			buf.append(" FROM R_P_CO_TD_SETT_INVEST) SETTINVEST ");
			buf.append(" ON R.C_PORT_CODE = SETTINVEST.C_PORT_CODE ");
			buf.append(" AND R.C_MKT_CODE = SETTINVEST.C_MKT_CODE ");
			buf.append(" AND R.C_SEC_VAR_CODE = SETTINVEST.C_SEC_VAR_CODE ");
			buf.append(" AND R.C_SEC_CODE = SETTINVEST.C_SEC_CODE ");
			buf.append(" WHERE R.C_PORT_CODE = EN.C_PORT_CODE ");
			buf.append(" AND R.C_SEC_CODE = EN.C_SEC_CODE AND R.C_DV_ISSUE_MODE = EN.C_DV_ISSUE_MODE ");
			buf.append(" AND R.C_DTA_CODE = EN.C_DTA_CODE ");
			buf.append(" AND NVL(SETTINVEST.C_DV_INVEST_CLS,R.C_DV_INVEST_CLS) = EN.C_DV_INVEST_CLS ");
			buf.append(" AND R.D_SETT = EN.D_TRADE )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			// Five SET values first, then eight dates; the text written here has no placeholders
			// after the SET list, so the dates fill ones the sqlAssist join fragments contribute.
			pst.setString(index++, cfgCode);
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			// Update and check time share one format, 'yyyyMMdd HH:mm:ss', taken from the local
			// clock at binding.
			pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			count += pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("更新对价派息数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新对价派息业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("更新对价派息数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新对价派息业务时失败", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
			    StringUtil.clearStringBuffer(buf);
			}
		}
	}
	/**
	 * 深圳分红派息分红提取收益分录
	 * @throws Exception
	 */
	public void doSzFhtqsyProcess() throws Exception {
		// Computes per-security statistics for 'DJPX_FHTQSY' staging rows, stores them in
		// R_D_ACT_AIDE, and inserts the rows with the stored value as price.
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<>();
		IDjpxDataService djpxService = (IDjpxDataService) YssServiceFactory.getInstance().
				createService(IDjpxDataService.class);
		//获取分红提取收益所需数据pojo集合
		List<Djpx> pojoList = fhsytqIncome();
		//获取分配红股收益和资金分配比例
		HashMap<String, Double> secYsgl = new HashMap<>();
		// Statistics run before the try, so their failures propagate without this method's error
		// log. R_D_ACT_AIDE is rewritten only when the map is non-empty.
		secYsgl =  djpxService.statsSecYSGL(getConn(), pojoList);
		//重写YSGL表数据
		if (secYsgl.size() > 0) {
			// Keys split into port and security as in the other callers of extractYsNums.
			List<Object[]> YsNums = extractYsNums(secYsgl);
			deleteYsglTable(getConn());
			insertYsglTable(getConn(), YsNums);
		}		
		try {
			int count = 0;
			buf = new StringBuffer();
			buf.append(sqlbuilder
					.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace,"DJPX_FHTQSY");
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			// D_REG is the staging trade date, D_TRADE the staging settle date and D_SETT the
			// actual settle date.
			buf.append(" SELECT TRADE.D_TRADE AS D_REG, TRADE.D_SETT AS D_TRADE,");
			buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
			// For INFI_QY_JGNEW_SZ a blank issue mode is filled from the latest holding before the
			// business date.
			if("INFI_QY_JGNEW_SZ".equals(cfgCode))
			{
				buf.append(" TRADE.C_TD_TYPE,nvl(trim(TRADE.C_DV_ISSUE_MODE),STOCK.C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,TRADE.C_DTA_CODE, ");
			}
			else
			{
				buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,TRADE.C_DTA_CODE, ");
			}
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
			// Price is the stored statistic when R_D_ACT_AIDE has one for the port and security,
			// else the staging price.
			buf.append(" TRADE.N_TD_MONEY,TO_NUMBER(NVL(TRIM(AIDE.c_value3), TRADE.N_TD_PRICE )) AS N_TD_PRICE, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_DT_TYPE = 'DJPX_FHTQSY' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) TRADE ");
			buf.append(" LEFT JOIN R_D_ACT_AIDE AIDE ON  TRADE.C_PORT_CODE = AIDE.c_value1 AND  TRADE.C_SEC_CODE = AIDE.c_value2  ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			if("INFI_QY_JGNEW_SZ".equals(cfgCode))
			{
				buf.append("LEFT JOIN (SELECT MAX(D_STOCK) AS D_STOCK, C_PORT_CODE, C_SEC_CODE,min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE ");
				buf.append(" from (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK  WHERE C_PORT_CODE in(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND C_DAI_CODE = 'ZQTZ_CB'  and D_STOCK < ?  GROUP BY C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE) ");
				buf.append(" group by C_PORT_CODE, C_SEC_CODE) STOCK ON TRADE.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND TRADE.C_SEC_CODE = STOCK.C_SEC_CODE ");
			}
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The JGNEW stock join adds the single date placeholder; other codes bind only the
			// builder's placeholders.
			if("INFI_QY_JGNEW_SZ".equals(cfgCode))
			{
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			count += pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
			    .append(getBusPrefixName()).append("]").append("插入分红提取收益数据").toString());
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) { // 异常捕获及处理
			if(ex instanceof LogedException)
				throw (LogedException)ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入分红提取收益数据");
			loginBuilder.setBusiItemName(new StringBuilder("[")
			    .append(getBusPrefixName()).append("]").append("插入分红提取收益数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("插入分红提取收益数据时失败", ex);
			// 业务日志结束----------------------------------

		} finally { // 关闭资源
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
	/**
	 * 深股通红利再投资业务
	 */
	public String doSgtHLZTBusiness() throws Exception {
		// 资源定义
		PreparedStatement pst1 = null;
		// Inserts 'SGT_HLZT' rows for today's 'DJPX_HLTZ' staging trades, linked to their root
		// 'DJPX_FHPX' row, with a settlement-currency amount.
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			buf.append(sqlbuilder.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace,"SGT_HLZT");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,N_TD_MONEY_ZT,N_SETT_MONEY_DUE_ZT,C_CA_CODE_SETT_DUE_ZT,");
			buf.append(" C_DC_CODE_SETT_ZT,C_IDEN_RELA,N_TD_AMOUNT_ZT,C_DC_CODE_EQU, C_IDEN_SUB");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("B2"));
			// Security amount = round(staging amount × N_PRICE_PLAC, 2), as in doGgtHLTZBusiness.
			buf.append(" ,ROUND(B2.N_TD_AMOUNT * B3.N_PRICE_PLAC, 2) AS N_TD_MONEY_ZT,");//证券金额
			// Converted with the close price of the pair 'tradeCurrency/settleCurrency' on the
			// trade date, 0 when none; e.g. 3456.00 × 0.9 = 3110.40.
			buf.append("   NVL(round(ROUND(B2.N_TD_AMOUNT * B3.N_PRICE_PLAC, 2) * B4.N_PRICE_CLOSE, 2), 0) AS N_SETT_MONEY_DUE_ZT,");//资金金额
			buf.append(" nvl(SETTCA.C_CA_CODE,' ') as C_CA_CODE_SETT_DUE_ZT,");//应收交收账户
			buf.append(" nvl(SETTCA.C_DC_CODE,' ') as C_DC_CODE_SETT_ZT,");//应收交收币种
			buf.append(" B1.C_IDEN AS C_IDEN_RELA,");//来源证券池代码
			buf.append(" B2.N_TD_AMOUNT AS N_TD_AMOUNT_ZT,");//成交数量
			buf.append(" B2.C_DC_CODE AS C_DC_CODE_EQU,");//证券交易币种
			buf.append(" ' ' as C_IDEN_SUB");
			buf.append(" FROM T_D_AC_TRADE_EN B1 ");
			buf.append(" JOIN R_D_OS_TRADE B2 ");
			buf.append(" ON B1.C_PORT_CODE = B2.C_PORT_CODE ");
			buf.append(" AND B1.C_TD_TYPE = B2.C_TD_TYPE ");
			buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
			// Unlike the GGT version, the root row must share the staging trade date.
			buf.append(" AND B1.D_TRADE = B2.D_TRADE ");
			buf.append(" JOIN (SELECT C_SEC_CODE,C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,N_PRICE_PLAC,");
			buf.append(" C_DC_CODE,C_DTA_CODE,MAX(D_EXR) AS D_EXR,C_MKT_CODE,C_EQU_CLS FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_DS_CODE = 'DJPX_FHPX' AND C_EQU_CLS='DJ' AND C_MKT_CODE= ? ");
			buf.append(" GROUP BY C_SEC_CODE,C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,N_PRICE_PLAC,");
			buf.append(" C_DC_CODE,C_DTA_CODE,C_MKT_CODE,C_EQU_CLS) B3 ");
			buf.append(" ON B3.C_DS_CODE = B1.C_DT_CODE ");
			// The equity row may have any ex date up to the trade date, not only equal to it.
			buf.append(" AND B3.D_EXR <= B2.D_TRADE ");
			buf.append(" AND B3.C_DC_CODE = B2.C_DC_CODE ");
			buf.append(" AND B3.C_SEC_CODE = B2.C_SEC_CODE ");
			buf.append(" AND B3.C_MKT_CODE = B2.C_MKT_CODE ");
			buf.append(" LEFT JOIN (SELECT C_PORT_CODE,");
			buf.append("  C_MKT_CODE, ");
			buf.append(" C_CA_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append("  C_DC_CODE ");
			buf.append(" FROM T_P_CO_TD_SETT_CA) SETTCA ");
			buf.append(" ON B2.C_PORT_CODE = SETTCA.C_PORT_CODE ");
			buf.append(" AND B2.C_MKT_CODE = SETTCA.C_MKT_CODE ");
			buf.append(" AND B1.C_DT_CODE = SETTCA.C_DT_CODE ");
			buf.append(" AND B2.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
			buf.append(" left join (select N_PRICE_CLOSE,D_MKT,C_SEC_CODE from T_D_MP_SEC_MKT) B4 ");
			buf.append(" on B4.D_MKT = B2.d_Trade ");
			buf.append(" and B4.C_SEC_CODE = b2.C_DC_CODE || '/' || SETTCA.C_DC_CODE ");
			buf.append(" WHERE B1.C_DT_CODE = 'DJPX_FHPX' ");
			buf.append(" AND B2.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND B2.C_DT_TYPE = ? ");
			buf.append(" AND B2.D_TRADE = ? ");
			buf.append(" ) A ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" )");
			pst2 = conn.prepareStatement(buf.toString());
			// Builder placeholders, then mkt for B3, type 'DJPX_HLTZ' and the trade date.
			int index = 1;
			index = sqlbuilder.setStatement(pst2, index);
			pst2.setString(index++, mkt);
			pst2.setString(index++, "DJPX_HLTZ");
			pst2.setDate(index++,
					DbFun.sqlDate((date)));
			// 执行
			int count = pst2.executeUpdate();
			// 成功日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
			    .append(getBusPrefixName()).append("]").append("深港通分红转投业务").toString());
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(count, loginBuilder);
			// 业务日志结束----------------------------------
		} catch (Exception ex) { // 异常捕获及处理
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通分红转投业务");
			loginBuilder.setBusiItemName(new StringBuilder("[")
			    .append(getBusPrefixName()).append("]").append("深港通分红转投业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("执行深港通分红转投业务时失败", ex);
			// 业务日志结束----------------------------------
		} finally { // 资源销毁
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return  null; 
	}
	/**
	 * 深港通现金红利业务
	 * @throws Exception
	 */
	public String doSgtXJHLBusiness() throws Exception {
		// Sets equity final dates from staging settle dates, then updates due amounts and dates
		// per settlement-mode port group.
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		// 获取参数配置接口
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
				.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory
				.getNewInstance();
		// 获取港股通权益数据处理方式
		String hmReadMole = aoParaService.getClrParams("CO_GG_GGTQYSJDTCLFS", " ", date);
		try {
			// D_FINAL of the latest checked equity row per security (by D_EXR, up to the business
			// date) becomes the staging settle date. With mode 'GG_ABHPP' the match also needs
			// C_DESC to equal the trade number.
			buf.append("UPDATE T_D_MP_SEC_EQU T "); // 深股通更新对价派息表的最终分配日为交收日期
			buf.append("SET T.D_FINAL = ( ");
			buf.append(" SELECT D_SETT FROM (SELECT "
					+ "RANK() OVER(PARTITION BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) rn,");
			buf.append(" A.C_IDEN,B.D_SETT FROM T_D_MP_SEC_EQU A, "
					+ "(SELECT DISTINCT C_SEC_CODE ,C_DT_TYPE,D_SETT ");
			if (hmReadMole.equals("GG_ABHPP")) {
				buf.append(" , C_TD_NO ");
			}
			buf.append(" FROM R_D_OS_TRADE WHERE C_PORT_CODE IN (SELECT "
					+ "C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_DT_TYPE = 'DJPX_FHPX') B WHERE A.C_SEC_CODE = "
					+ "B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE AND "
					+ "A.N_CHECK_STATE = 1 AND A.D_EXR <= ? ");
			if (hmReadMole.equals("GG_ABHPP")) {
				buf.append("AND A.C_DESC = B.C_TD_NO ");
			}
			buf.append(" ) C WHERE rn = 1 AND T.C_IDEN = C.C_IDEN) ");
			// The EXISTS repeats the subquery so equity rows without a match keep their D_FINAL.
			buf.append("WHERE EXISTS (SELECT D_SETT FROM (SELECT RANK() OVER(PARTITION"
					+ " BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) rn,");
			buf.append(" A.C_IDEN,B.D_SETT FROM T_D_MP_SEC_EQU A, (SELECT DISTINCT "
					+ "C_SEC_CODE ,C_DT_TYPE,D_SETT, C_TD_NO FROM R_D_OS_TRADE ");
			buf.append("WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
					+ "AND C_DT_TYPE = 'DJPX_FHPX') B ");
			buf.append("WHERE A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE"
					+ " AND A.N_CHECK_STATE = 1 AND A.D_EXR <= ? ");
			if (hmReadMole.equals("GG_ABHPP")) {
				buf.append("AND A.C_DESC = B.C_TD_NO ");
			}
			buf.append(") C WHERE rn = 1 AND T.C_IDEN = C.C_IDEN)");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setDate(1, DbFun.sqlDate(date));
			pst2.setDate(2, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();
			// The count goes to runLog.
			runLog.appendFormartMes("更新对价派息信息", count);
			// 按组合获取证券交收模式
			HashMap<String, String> zqJsMsMap = aoParaService.getPortParams("CO_ZQJSMS",
					getPortCodes(), date);
			// One updateSgtPxOper call per CO_ZQJSMS value, each with its comma-separated port
			// list.
			for(Map.Entry<String, String> msMap:zqJsMsMap.entrySet()) {
				updateSgtPxOper(msMap.getKey(), msMap.getValue(), hmReadMole);
			}
		} catch (Exception ex) {
			// Failures are wrapped in a plain Exception, without an error-table entry here.
			throw new Exception("深港通现金红利业务处理失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 更新深港通现金红利业务的应收交收金额及交收日期
	 * 
	 * @throws Exception
	 */
	private void updateSgtPxOper(String zqJsMs, String portCodesStr,String hmReadMole) throws Exception {

		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			//----------------------更新深港通现金红利业务数据----------------------//
			buf.append(" MERGE INTO T_D_AC_TRADE_EN EN");
			buf.append(" USING (");
			// Two shapes. Mode 'GG_HBCL' with INFI_JY_ZQBD_SGT groups staging by security, port
			// and trade date and matches on port too. Otherwise settle money is summed per trade
			// number and matched by number, a blank number on either side matching any.
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				buf.append(" SELECT DISTINCT N_SETT_MONEY_S, D_SETT, D_SETT_FACT,C_TD_NO, C_SEC_CODE,D_DATE,D_EXR,C_PORT_CODE ");
			}else{
				buf.append(" SELECT DISTINCT N_SETT_MONEY_S, D_SETT, D_SETT_FACT,C_TD_NO, C_SEC_CODE,D_DATE,D_EXR ");
			}
			buf.append(" FROM (SELECT RANK() OVER(PARTITION BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) RN,");
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				buf.append(" A.C_SEC_CODE,B.D_SETT,A.D_EXR,B.D_SETT_FACT,B.N_SETT_MONEY_S,C_TD_NO,B.D_DATE,C_PORT_CODE ");
			}else{
				buf.append(" A.C_SEC_CODE,B.D_SETT,A.D_EXR,B.D_SETT_FACT,B.N_SETT_MONEY_S,C_TD_NO,B.D_DATE ");
			}
			buf.append(" FROM T_D_MP_SEC_EQU A, ");
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				buf.append(" (SELECT C_SEC_CODE,max(C_DT_TYPE) as C_DT_TYPE,max(D_SETT) as D_SETT,max(D_DATE) as D_DATE, ");
				buf.append(" max(D_SETT_FACT) as D_SETT_FACT,max(N_SETT_MONEY_S) AS N_SETT_MONEY_S,max(C_TD_NO) as C_TD_NO,C_PORT_CODE FROM R_D_OS_TRADE");
			}else{
				buf.append(" (SELECT C_SEC_CODE,C_DT_TYPE,D_SETT,D_SETT_FACT,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S,C_TD_NO, max(D_DATE) as D_DATE  FROM R_D_OS_TRADE");
			}
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM WHERE R_D_CLR_PARAM.C_PORT_CODE IN (SELECT * FROM TABLE(?))) AND C_DT_TYPE = 'DJPX_FHPX' ");
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				buf.append(" GROUP BY C_SEC_CODE,C_PORT_CODE,D_TRADE) B ");
			}else{
				buf.append(" GROUP BY C_SEC_CODE,C_DT_TYPE,D_SETT,D_SETT_FACT,C_TD_NO,C_PORT_CODE) B ");
			}
			buf.append(" WHERE A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE ");
			buf.append(" AND A.N_CHECK_STATE = 1 AND A.D_EXR <= ? ");
			// Only 'Z'-flagged equity rows with an ex date up to the business date are considered.
			buf.append(" AND A.C_DATA_IDF='Z' ");
			if(hmReadMole.equals("GG_HBCL")&&cfgCode.equals("INFI_JY_ZQBD_SGT")){
				buf.append(" ) C WHERE RN = 1) A ");
				buf.append(" ON (en.C_PORT_CODE = A.C_PORT_CODE and EN.C_SEC_CODE = A.C_SEC_CODE AND EN.D_TRADE = A.D_EXR) ");
			}else{
				buf.append(" AND nvl(trim(A.C_DESC),B.C_TD_NO) = B.C_TD_NO ) C WHERE RN = 1) A ");
				buf.append(" ON (EN.C_SEC_CODE = A.C_SEC_CODE AND EN.D_TRADE = A.D_EXR AND nvl(trim(EN.C_TD_NO),A.C_TD_NO) = A.C_TD_NO) ");
			}
			buf.append(" WHEN MATCHED THEN ");
			buf.append(" UPDATE SET EN.N_SETT_MONEY_DUE = A.N_SETT_MONEY_S,");
			// 交收模式为DJPX_MS_QSMS时应交收日期取D_DATE，否则取D_SETT
			if ("DJPX_MS_QSMS".equals(zqJsMs)){
				// Ports in mode 'DJPX_MS_QSMS' take the staging D_DATE as due date; the others
				// take D_SETT.
				buf.append("EN.D_SETT_DUE = A.D_DATE,");
			}else{
				buf.append("EN.D_SETT_DUE = A.D_SETT,");
			}
			buf.append("EN.D_SETT_FACT = A.D_SETT_FACT ");
			pst = conn.prepareStatement(buf.toString());
			// Port array for the R_D_CLR_PARAM subset first, then the business date.
			pst.setArray(1, this.getPortArray(portCodesStr));
			pst.setDate(2, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深港通现金红利业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通现金红利业务");
			
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深港通现金红利业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行深港通现金红利业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

	}
	/**
	 * 生成股票及债券分红派息的交易数据
	 * @throws Exception
	 */
	public String doTradeEnForHs() throws Exception {
		// Inserts 'DJPX_HS' rows for GP varieties and in-market bonds on the business date, one
		// insert per parameter port group.
		PreparedStatement pre = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		HashMap<String, String> hmReplaceInvestCls = new HashMap<String, String>();
		// message names the current pass, so an error is reported against the pass that failed.
		String message = "股票分红派息";
		try {
			IBaseServiceFactory serviceFactory =
				(IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
			// First pass: GP varieties grouped by CO_FH_DZCL_GP. The second pass uses
			// CO_FH_DZCL_ZQ for bonds in 'FTM' markets.
			HashMap<String, String> hmFhDzcl = aoParaService.getPortParams("CO_FH_DZCL_GP", this.getPortCodes(), date);
			for (Map.Entry<String, String> kv : hmFhDzcl.entrySet()) {
				buf.setLength(0);
				buf.append(sqlbuilder.buildInsSql());
				sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HS");
				buf.append(" select ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append(" from ( ").append(" Select ");
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
				buf.append(" ,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
				buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX'" +
						" THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
				buf.append(" B.C_DS_CODE, ");
				buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
				// D_REG comes from the equity row, or the trade date when none matched.
				buf.append(" nvl(B.D_REG,A.D_TRADE) AS D_REG, ");
				// D_EXR is the equity ex date when the trade date is its registration or final
				// date, or the next working day is the final date; otherwise the trade date.
				buf.append(" case when (a.d_trade = b.d_reg or a.d_trade = b.d_final " +
						"or getday_mkt(a.c_mkt_code,a.d_trade,1,'W') = b.d_final) ");
				buf.append(" then b.d_exr else a.d_trade end AS D_EXR, ");
				// 参数值为0时取B.D_FINAL（为空时按市场取日期），为1时取A.D_SETT_FACT
				buf.append(" CASE WHEN (A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " OR A.C_DT_TYPE = 'DJPX_XJDJ'"
						+ ") AND " + "'" + kv.getKey() + "'" + " = '0'  THEN ");
				// kv.getKey() is pasted as a literal, so for a port group the CASE collapses to
				// one branch. '0' takes D_FINAL (or next NEEQ day / trade date when null), '1'
				// takes D_SETT_FACT, any other value B.D_EXR.
				buf.append(" (CASE WHEN B.D_FINAL IS NULL THEN ( ");
				buf.append(" CASE WHEN A.C_MKT_CODE = 'NEEQ'  THEN GETDAY_MKT('NEEQ', A.D_TRADE, 1, 'W') ");
				buf.append(" ELSE A.D_TRADE END)  ELSE B.D_FINAL END ) ");
				buf.append(" WHEN (A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " OR A.C_DT_TYPE = 'DJPX_XJDJ' ) "
						+ " AND " + "'" + kv.getKey() + "'" + " = '1' THEN ");
				buf.append(" A.D_SETT_FACT ELSE B.D_EXR END AS D_SETT_FH ");
				buf.append(" FROM ");
				buf.append(sqlbuilder_trade.getTabName()).append(" A ");
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM T_D_MP_SEC_EQU ");
				buf.append(" WHERE C_EQU_CLS = 'DJ' ");
				buf.append(" AND N_CHECK_STATE = 1) B ");
				buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
				// The equity row is picked when the trade date lies between its registration and
				// ex dates inclusive.
				buf.append(" AND A.D_TRADE >=b.d_reg and a.d_trade<=d_exr ");
				buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
				buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
				buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
				buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
				buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(" WHERE A.C_DT_TYPE = ? ");
				buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				buf.append(" AND A.D_TRADE = ? ");
				buf.append(" AND A.C_SEC_VAR_CODE like 'GP%' ");
				buf.append(" ) ");
				pre = conn.prepareStatement(buf.toString());
				int index = 1;
				// Builder placeholders, one date, the type, the port array of this group and the
				// trade date.
				index = sqlbuilder.setStatement(pre, index);
				pre.setDate(index++, DbFun.sqlDate(date));
				pre.setString(index++, "DJPX_FHPX");
				pre.setArray(index++, getPortArray(kv.getValue()));
				pre.setDate(index++, DbFun.sqlDate(date));
				int count = pre.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + message);
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			}
			message = "债券分红派息";
			hmFhDzcl = aoParaService.getPortParams("CO_FH_DZCL_ZQ", this.getPortCodes(), date);
			// Same statement shape as the first loop with a market join added; only bonds in
			// markets typed 'FTM' qualify.
			for (Map.Entry<String, String> kv : hmFhDzcl.entrySet()) {
				buf.setLength(0);
				buf.append(sqlbuilder.buildInsSql());
				sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HS");
				buf.append(" select ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append(" from ( ").append(" Select ");
				sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls, "RELA_INVEST_CLS");
				buf.append(sqlbuilder_trade.buildTableField("A", hmReplaceInvestCls));
				buf.append(" ,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
				buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
				buf.append(" B.C_DS_CODE, ");
				buf.append(" A.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
				buf.append(" nvl(B.D_REG,A.D_TRADE) AS D_REG, ");
				buf.append(" case when (a.d_trade = b.d_reg or a.d_trade = b.d_final or " +
						"getday_mkt(a.c_mkt_code,a.d_trade,1,'W') = b.d_final) ");
				buf.append(" then b.d_exr else a.d_trade end AS D_EXR, ");
				buf.append(" CASE WHEN (A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " OR A.C_DT_TYPE = 'DJPX_XJDJ'" + ") AND "
						+ "'" + kv.getKey() + "'" + " = '0'  THEN ");
				buf.append(" (CASE WHEN B.D_FINAL IS NULL THEN ( ");
				buf.append(" CASE WHEN A.C_MKT_CODE = 'NEEQ'  THEN GETDAY_MKT('NEEQ', A.D_TRADE, 1, 'W') ");
				buf.append(" ELSE A.D_TRADE END)  ELSE B.D_FINAL END ) ");
				buf.append(" WHEN (A.C_DT_TYPE = 'DJPX_FHPX'"
						+ " OR A.C_DT_TYPE = 'DJPX_XJDJ' ) "
						+ " AND " + "'" + kv.getKey() + "'" + " = '1' THEN ");
				buf.append(" A.D_SETT_FACT ELSE B.D_EXR END AS D_SETT_FH ");
				buf.append(" FROM ");
				buf.append(sqlbuilder_trade.getTabName()).append(" A ");
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM T_D_MP_SEC_EQU ");
				buf.append(" WHERE C_EQU_CLS = 'DJ' ");
				buf.append(" AND N_CHECK_STATE = 1) B ");
				buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
				buf.append(" AND A.D_TRADE >=b.d_reg and a.d_trade<=d_exr ");
				buf.append(" LEFT JOIN (SELECT * ");
				buf.append(" FROM T_P_BI_MKT ");
				buf.append(" WHERE N_CHECK_STATE = 1) MKT ");
				buf.append(" ON A.C_MKT_CODE = MKT.C_MKT_CODE ");
				buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
				buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
				buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
				buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
				buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
				
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
				buf.append(" WHERE A.C_DT_TYPE = ? ");
				buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				buf.append(" AND A.D_TRADE = ? ");
				buf.append(" AND A.C_SEC_VAR_CODE like 'ZQ%' ");
				buf.append(" AND MKT.C_DV_MKT_TYPE = 'FTM' ");
				buf.append(" ) ");
				pre = conn.prepareStatement(buf.toString());
				int index = 1;
				index = sqlbuilder.setStatement(pre, index);
				pre.setDate(index++, DbFun.sqlDate(date));
				pre.setString(index++, "DJPX_FHPX");
				pre.setArray(index++, getPortArray(kv.getValue()));
				pre.setDate(index++, DbFun.sqlDate(date));
				int count = pre.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + message);
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything(message);
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + message);
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行" + message + "时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pre);
		}
		return null;
	}

    /**
     * Inserts every 'DJPX_LSZXJ' staging row of the cleared ports, with no date filter, under
     * mapping 'DJPX_LSZXJ'.
     */
    public String doLszxjProcess() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        String sql = "";
        ResultSet rs = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            int count = 0;
            buf = new StringBuffer();
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_LSZXJ");
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            // D_REG takes the staging settle date and D_SETT the actual settle date.
            buf.append(" SELECT TRADE.D_TRADE AS D_TRADE, TRADE.D_SETT AS D_REG,");
            buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
            buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,SETTCA.C_CA_CODE,TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.N_TD_MONEY, TRADE.N_TD_PRICE, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_DT_TYPE = 'DJPX_LSZXJ' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(" ) ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            count += pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u63d2\u5165\u96f6\u788e\u80a1\u8f6c\u73b0\u91d1\u6570\u636e").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u63d2\u5165\u96f6\u788e\u80a1\u8f6c\u73b0\u91d1\u6570\u636e");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u63d2\u5165\u96f6\u788e\u80a1\u8f6c\u73b0\u91d1\u6570\u636e").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("\u63d2\u5165\u5bf9\u4ef7\u6d3e\u606f-\u96f6\u788e\u80a1\u8f6c\u73b0\u91d1\u6570\u636e\u6267\u884c\u5931\u8d25!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
        return null;
    }

    /**
     * Inserts every 'DJPX_HLTZ_ZT' staging row of the cleared ports, with no date filter, under
     * mapping 'DJPX_HLTZ_ZT'.
     */
    public String doHltzProcess() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        String sql = "";
        ResultSet rs = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            int count = 0;
            buf = new StringBuffer();
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ_ZT");
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            // Same date mapping as doLszxjProcess, without the settlement account join.
            buf.append(" SELECT TRADE.D_TRADE AS D_TRADE, TRADE.D_SETT AS D_REG,");
            buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
            buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.N_TD_MONEY, TRADE.N_TD_AMOUNT, TRADE.N_TD_PRICE, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_DT_TYPE = 'DJPX_HLTZ_ZT' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(" ) ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            count += pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u57fa\u91d1\u7ea2\u5229\u518d\u6295\u6240\u5f97\u4efd\u989d").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u63d2\u5165\u57fa\u91d1\u7ea2\u5229\u518d\u6295\u6240\u5f97\u4efd\u989d");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u57fa\u91d1\u7ea2\u5229\u518d\u6295\u6240\u5f97\u4efd\u989d").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("\u6267\u884c\u57fa\u91d1\u7ea2\u5229\u518d\u6295\u6240\u5f97\u4efd\u989d\u65f6\u5931\u8d25",ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
        return null;
    }

    /**
     * Reads the dividend income extraction records from the trade table.
     * @return the records found, or null when there are none
     * @throws Exception
     */
    private List<Djpx> fhsytqIncome() throws Exception {
        // Only 'DJPX_FHTQSY' staging rows of cleared ports are read, with no date filter.
        PreparedStatement pst = null;
        ResultSet rs = null;
        StringBuffer buf = new StringBuffer();
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        List<Djpx> pojoList = new ArrayList<Djpx>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "DJPX_FHTQSY");
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            // D_REG is one calendar day before the staging trade date.
            buf.append(" SELECT TRADE.D_TRADE-1 AS D_REG, TRADE.D_SETT AS D_TRADE,");
            buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
            buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE AS C_DT_CODE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
            buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,SETTCA.C_CA_CODE,TRADE.C_DTA_CODE, ");
            buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.N_TD_MONEY, TRADE.N_TD_PRICE, TRADE.C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_DT_TYPE = 'DJPX_FHTQSY' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(" )");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            rs = pst.executeQuery();
            // A local builder with the field's name hides the field here; it only maps result rows
            // to beans.
            DjpxSqlBuilder sqlbuilder = new DjpxSqlBuilder();
            ResultSetTools rsTools = new ResultSetTools(new DefaultDBNameResolver(),
                                                        sqlbuilder);
            while (rs.next()) {
                Djpx t = rsTools.ResultToBean(rs, Djpx.class);
                t.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
                t.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                t.setD_REG(rs.getString("D_REG"));
                pojoList.add(t);
            }
            // pojoList is never null, so the size test alone decides between the list and null.
            if (pojoList != null && pojoList.size() > 0) {
                return pojoList;
            } else {
                return null;
            }

        } catch (Exception ex) {
            // The message goes to logger as well as the error table before wrapping.
            logger.log(ex.getMessage());
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u5206\u7ea2\u63d0\u53d6\u6536\u76ca\u4e1a\u52a1");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u5206\u7ea2\u63d0\u53d6\u6536\u76ca\u4e1a\u52a1").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("\u6267\u884c\u5206\u7ea2\u63d0\u53d6\u6536\u76ca\u4e1a\u52a1\u65f6\u5931\u8d25",ex);

        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Clears this config's 'Z' 'DJPX_FHPX' DJPX rows on the trade date before the FISP insert
     * reruns.
     */
    public String deleteHisForFispFhpx() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_DT_CODE in ('DJPX_FHPX') ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u5206\u7ea2\u6d3e\u606f\u5386\u53f2\u6570\u636e");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u5206\u7ea2\u6d3e\u606f\u5386\u53f2\u6570\u636e").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("\u5220\u9664\u5206\u7ea2\u6d3e\u606f\u5386\u53f2\u6570\u636e\u7684\u65f6\u5931\u8d25",ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    /**
     * Same delete for 'DJPX_HLTZ' rows.
     */
    public String deleteHisForFispHltz() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.setLength(0);
            buf.append("DELETE FROM ");
            buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ?");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_TD_TYPE = 'DJPX' ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_DT_CODE in ('DJPX_HLTZ') ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode);
            pst.setDate(2, DbFun.sqlDate(date));
            pst.executeUpdate();

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u7ea2\u5229\u6295\u8d44\u5386\u53f2\u6570\u636e");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("\u7ea2\u5229\u6295\u8d44\u5386\u53f2\u6570\u636e").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("\u5220\u9664\u7ea2\u5229\u6295\u8d44\u5386\u53f2\u6570\u636e\u65f6\u5931\u8d25",ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

	/**
	 * @Description 将FISP基金对价派息分红派息数据插入目标表.
	 *
	 * @return 固定返回null
	 * @throws Exception
	 */
	public String doBusinessForFispFhpx() throws Exception {
		// Inserts today's 'DJPX_FHPX' staging rows under mapping 'FISP_DJPXFHPX'.
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			buf.setLength(0);

			// insert目的建表sql
			buf.append(sqlbuilder.buildInsSql());
			
			//构造查询结果集字段的 setFieldToMaps方法
			sqlbuilder.setFieldToMaps(hmReplace, "FISP_DJPXFHPX");

			buf.append("SELECT ");

			// 查询字段build
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");

			buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE,").append(
					"NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");//C_DV_INVEST_CLS 投资类别
			buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");

			buf.append(" A.N_TD_MONEY,A.N_TD_PRICE,A.D_SETT,A.D_SETT_FACT, ");

			buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");

			buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO,A.C_DA_CODE,A.C_APP_NO, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");


			//递归层
			buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			// Self-join with the grouped 'DJPX_FHPX' keys; a row with a null in port, security,
			// trade date, asset code or application number finds no partner and drops out.
			buf.append(" JOIN (SELECT B.C_PORT_CODE,B.C_SEC_CODE,B.D_TRADE,B.C_DT_TYPE,B.C_DA_CODE,B.C_APP_NO ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" B ");
			buf.append(" WHERE B.C_DT_TYPE").append(" = 'DJPX_FHPX' GROUP BY  ");
			buf.append(" B.C_PORT_CODE,B.C_SEC_CODE,B.D_TRADE,B.C_DT_TYPE,B.C_DA_CODE,B.C_APP_NO) C ");
			buf.append(" ON A.C_PORT_CODE = C.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = C.C_SEC_CODE ");
			buf.append(" AND A.D_TRADE = C.D_TRADE ");
			buf.append(" AND A.C_DT_TYPE = C.C_DT_TYPE ");
			buf.append(" AND A.C_DA_CODE = C.C_DA_CODE ");
			buf.append(" AND A.C_APP_NO = C.C_APP_NO ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A","SETTCA"));//调用自定义拼sql方法
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));//调用自定义拼sql方法
			buf.append(" WHERE A.C_DT_TYPE ").append("= ? ");//业务相关可替换参数
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");

			//外查询
			buf.append(" ) ");


			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// Builder placeholders first, then type and date.
			index = sqlbuilder.setStatement(pst, index);
			
			//构造查询业务参数时where中的参数值
			pst.setString(index++, "DJPX_FHPX");
			pst.setDate(index++, DbFun.sqlDate(date));//交易日期
			

			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP基金对价派息分红派息业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP基金对价派息分红派息业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP基金对价派息分红派息业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行FISP基金对价派息分红派息业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * @Description 将FISP基金对价派息红利投资数据插入目标表.
	 *
	 * @return 固定返回null
	 * @throws Exception
	 */
	public String doBusinessForFispHltz() throws Exception {
		// Same as doBusinessForFispFhpx for 'DJPX_HLTZ' rows under mapping 'FISP_DJPXHLTZ'.
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			buf.setLength(0);

			// insert目的建表sql
			buf.append(sqlbuilder.buildInsSql());
			
			//构造查询结果集字段的 setFieldToMaps方法
			sqlbuilder.setFieldToMaps(hmReplace, "FISP_DJPXHLTZ");

			buf.append("SELECT ");

			// 查询字段build
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");

			buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE,").append(
					"NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");//C_DV_INVEST_CLS 投资类别
			buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");

			buf.append(" A.N_TD_MONEY,A.N_TD_PRICE,A.D_SETT,A.D_SETT_FACT, ");

			buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");

			buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO,A.C_DA_CODE,A.C_APP_NO, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");


			//递归层
			buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_HLTZ' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			// The join keys and null behaviour match the FHPX version.
			buf.append(" JOIN (SELECT B.C_PORT_CODE,B.C_SEC_CODE,B.D_TRADE,B.C_DT_TYPE,B.C_DA_CODE,B.C_APP_NO ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" B ");
			buf.append(" WHERE B.C_DT_TYPE").append(" = 'DJPX_HLTZ' GROUP BY  ");
			buf.append(" B.C_PORT_CODE,B.C_SEC_CODE,B.D_TRADE,B.C_DT_TYPE,B.C_DA_CODE,B.C_APP_NO) C ");
			buf.append(" ON A.C_PORT_CODE = C.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = C.C_SEC_CODE ");
			buf.append(" AND A.D_TRADE = C.D_TRADE ");
			buf.append(" AND A.C_DT_TYPE = C.C_DT_TYPE ");
			buf.append(" AND A.C_DA_CODE = C.C_DA_CODE ");
			buf.append(" AND A.C_APP_NO = C.C_APP_NO ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A","SETTCA"));//调用自定义拼sql方法
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));//调用自定义拼sql方法
			buf.append(" WHERE A.C_DT_TYPE ").append("= ? ");//业务相关可替换参数
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");

			//外查询
			buf.append(" ) ");


			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			
			//构造查询业务参数时where中的参数值
			pst.setString(index++, "DJPX_HLTZ");
			pst.setDate(index++, DbFun.sqlDate(date));//交易日期
			

			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP基金对价派息红利投资业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP基金对价派息红利投资业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP基金对价派息红利投资业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行FISP基金对价派息红利投资业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Inserts every staging row of trade type and type 'DJPX' in cleared ports, with no date
	 * filter, under mapping 'DJPX'.
	 */
	public String doDjpxProcess() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "DJPX");

			// Both placeholders get 'DJPX': trade type and type.
			String whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");

			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT TRADE.*, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			// The staging table name sits inside parentheses as a derived source aliased TRADE.
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ) TRADE ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(whereSql);
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "DJPX");
			pst.setString(index++, "DJPX");

			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("场外基金申赎_对价派息").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外基金申赎_对价派息");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("场外基金申赎_对价派息").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行场外基金申赎_对价派息时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 查找临时表中结算金额不为0的分红转投数据
	 * @param conn
	 * @param pojoList
	 * @param jsjeMap
	 * @param tjList
	 * @throws SQLException
	 */
	public void getJsJeMap(Connection conn,List<Djpx> pojoList, HashMap<String, Double> jsjeMap, List<Djpx> tjList) throws SQLException {
		// Splits pojoList. Keys of COTC 'DJPX_HLTZ' rows with non-zero settlement money go to
		// jsjeMap with that amount, a later row of the same key overwriting; beans whose key is
		// absent go to tjList.
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buf = new StringBuffer();
		String keyName = "";
		try {
			buf.setLength(0);
			buf.append(" SELECT  * FROM  R_D_OS_TRADE A  ");
			// Only the business date's rows of cleared ports are read.
			buf.append(" WHERE A.C_MKT_CODE = 'COTC'  AND A.C_DT_TYPE = 'DJPX_HLTZ' and A.N_SETT_MONEY_S <> 0");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				// Key format 'port,security' matches extractYsNums and the bean keys below.
				keyName = rs.getString("C_PORT_CODE") + "," + rs.getString("C_SEC_CODE");
				jsjeMap.put(keyName, rs.getDouble("N_SETT_MONEY_S"));
			}
			if(jsjeMap != null && !jsjeMap.isEmpty()) {
				for(int i = 0 ; i < pojoList.size() ; i++) {
					keyName = pojoList.get(i).getC_PORT_CODE() + "," + pojoList.get(i).getC_SEC_CODE();
					if(!jsjeMap.containsKey(keyName)) {
						tjList.add(pojoList.get(i));
					}
				}
			} else {
				// With no staging amounts, every bean needs statistics.
				tjList.addAll(pojoList);
			}
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成开放式基金业务清算接口查找临时表中结算金额不为0的分红转投数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("查找临时表中结算金额不为0的分红转投数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("开放式基金业务清算接口查找临时表中结算金额不为0的分红转投数据执行错误", e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if(buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}

	/**
	 * Sets D_FINAL of the latest checked equity row per security, up to the business date, to the
	 * staging 'DJPX_FHPX' settle date.
	 */
	public String doUpdateGgtBusiness() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			buf = new StringBuffer();
			// The EXISTS repeats the subquery so unmatched equity rows keep D_FINAL.
			buf.append("UPDATE T_D_MP_SEC_EQU T SET T.D_FINAL = ( ");
			buf.append(" SELECT D_SETT FROM (SELECT RANK() OVER(PARTITION BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) rn,");
			buf.append(" A.C_IDEN,B.D_SETT FROM T_D_MP_SEC_EQU A, (SELECT DISTINCT C_SEC_CODE ,C_DT_TYPE,D_SETT ");
			buf.append(" FROM R_D_OS_TRADE WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_DT_TYPE = 'DJPX_FHPX') B WHERE A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE AND A.N_CHECK_STATE = 1 AND A.D_EXR <= ?) C ");
			buf.append(" WHERE rn = 1 AND T.C_IDEN = C.C_IDEN) WHERE EXISTS (SELECT D_SETT FROM (SELECT RANK() OVER(PARTITION BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) rn,");
			buf.append(" A.C_IDEN,B.D_SETT FROM T_D_MP_SEC_EQU A, (SELECT DISTINCT C_SEC_CODE ,C_DT_TYPE,D_SETT FROM R_D_OS_TRADE ");
			buf.append("WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'DJPX_FHPX') B ");
			buf.append("WHERE A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE AND A.N_CHECK_STATE = 1 AND A.D_EXR <= ?) C WHERE rn = 1 AND T.C_IDEN = C.C_IDEN)");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));

			int count = pst.executeUpdate();
			// The count goes to runLog; statement and buffer are released here and again in
			// finally.
			runLog.appendFormartMes("更新对价派息信息", count);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if(buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
		return null;
	}

	/**
	 * FBJYSJ—对价分笔数据点子任务
	 */
	public String doFbjysjBusiness() throws Exception {
		// Replaces this config's 'DJPX_FHPX' and 'DJPX_HLTZ' rows for the day with fresh
		// split-trade rows, then links them to instruction rows.
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			buf.append( " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append( " AND C_CFG_CODE = ?");
			// 'DJPX_FHPX' rows go when getDay_MKT one working day after their trade date is the
			// business date; 'DJPX_HLTZ' rows when their trade date is the business date.
			buf.append(" AND ((C_DT_CODE = ? AND GETDAY_MKT(C_MKT_CODE,D_TRADE,1,'W') = ?) OR (C_DT_CODE = ? AND D_TRADE = ?)) ");
			buf.append(" AND C_TD_TYPE = 'DJPX' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");

			pst1 = conn.prepareStatement(buf.toString());
			// Five placeholders in text order: config, first type, date, second type, date.
			pst1.setString(1, cfgCode);
			pst1.setString(2, "DJPX_FHPX");
			pst1.setDate(3, DbFun.sqlDate(date));
			pst1.setString(4, "DJPX_HLTZ");
			pst1.setDate(5, DbFun.sqlDate(date));
			pst1.executeUpdate();

			buf.setLength(0);
			// 插入
			sqlbuilder.setFieldToMaps(hmReplace, "INFI_JY_FBJYSJ_HT"); // 导入配置的Code
			buf.append(sqlbuilder.buildInsSql());
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");

			buf.append(" SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			// The account comes from the ACC join first, then SETTCA, then blank.
			buf.append(" ,NVL(ACC.C_CA_CODE, NVL(SETTCA.C_CA_CODE,' ')) AS C_CA_CODE, ");
			buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
			buf.append(" A.C_PAY_NUMBER, ");
			// 证券信息
			buf.append(" B.C_DS_CODE, ");
			buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR, ");
			// Income is the port's 'YSK_GL' balance on the working day before the trade date, 0
			// when absent.
			buf.append(" NVL(STOCK.N_PORT_MONEY,0) AS N_INCOME ");
			buf.append(" FROM ");
			// D_STOCK 为交易日的上一个工作日，用于关联持仓
			buf.append("(SELECT R.*,GETDAY_MKT(R.C_MKT_CODE,R.D_TRADE,-1,'W') AS D_STOCK FROM ");
			// D_STOCK is GETDAY_MKT(market, trade date, -1, 'W') and is matched with the stock
			// date.
			buf.append(sqlbuilder_trade.getTabName()).append(" R WHERE  ");
			buf.append(" (R.C_DT_TYPE = ? OR R.C_DT_TYPE = ?) ");
			buf.append(" AND R.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND R.D_TRADE = ? ");
			buf.append(")");
			buf.append(" A ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = 'DJ' ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");

			buf.append(" AND B.D_EXR = A.D_TRADE ");

			// 拿证券持仓
			buf.append(" LEFT JOIN T_D_AI_STOCK STOCK ON  A.C_SEC_CODE = STOCK.C_SEC_CODE ");
			buf.append(" AND A.D_STOCK = STOCK.D_STOCK ");
			buf.append(" AND A.C_PORT_CODE = STOCK.C_PORT_CODE ");
			buf.append(" AND STOCK.C_DAI_CODE = 'YSK_GL' ");
			// Year-month codes ending in '00' are left out of the stock join.
			buf.append(" AND substr(STOCK.c_year_month, -2, 2) != '00'  ");

			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinFbFundSql("A", "ACC"));
			buf.append(" ) ");

			pst2 = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst2, index);
			// Builder placeholders, then the two types and the trade date.
			pst2.setString(index++, "DJPX_FHPX");
			pst2.setString(index++, "DJPX_HLTZ");
			pst2.setDate(index++, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("对价派息业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			// The link update runs only when rows were inserted.
			if (count > 0) {
				// 更新分笔数据与划款指令表的关联关系
				updateMgrData();
			}
		}
		catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("对价派息业务");
			loginBuilder.setBusiItemName("对价派息业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行对价派息业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	// 更新 T_C_CM_MGR 与 T_D_AC_TRADE_EN 的关联关系
	private void updateMgrData() throws Exception {
		// Sets C_IDEN_LINK on instruction rows whose serial number equals a staging pay number, to
		// the C_IDEN of the matching inserted row.
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();

		try {
			buf.append(" MERGE INTO T_C_CM_MGR A ");
			buf.append(" USING ( ");
			buf.append(" SELECT A1.C_PORT_CODE, A2.C_IDEN AS C_IDEN, A1.C_PAY_NUMBER AS ZLLSH ");
			buf.append(" FROM (SELECT C_PAY_NUMBER,D_DATE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_TYPE FROM R_D_OS_TRADE WHERE C_TD_TYPE = 'DJPX' ");
			buf.append(" AND (C_DT_TYPE = ? OR C_DT_TYPE = ?) AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ?  ");
			buf.append(" ) A1 INNER JOIN (SELECT C_IDEN,D_DATE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_CODE FROM ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			buf.append(" WHERE C_TD_TYPE = 'DJPX' AND N_CHECK_STATE = 1  ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = 'INFI_JY_FBJYSJ_HT' AND C_DATA_IDF = 'Z')A2 ");
			buf.append(" ON A1.D_DATE = A2.D_DATE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			buf.append(" AND A2.C_DT_CODE = A1.C_DT_TYPE  ");
			buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY) B ");
			// Staging and target rows pair on date, port, security, type and money; the
			// instruction row then matches on serial number and port.
			buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) ");
			buf.append(" WHEN MATCHED THEN UPDATE SET ");
			buf.append(" A.C_IDEN_LINK = B.C_IDEN ");

			pst = conn.prepareStatement(buf.toString());
			// Two types and the trade date.
			pst.setString(1,"DJPX_FHPX");
			pst.setString(2,"DJPX_HLTZ");
			pst.setDate(3, DbFun.sqlDate(date));
			pst.executeUpdate();

		} catch (Exception e) {
			// Only a fixed message is logged; the exception is rethrown unchanged.
			logger.error("更新蓝湾非标-交易数据与划款指令表关联失败！");
			throw e;
		} finally {
			buf = null;
			DbFun.closeStatementFinal(pst);
		}

	}

	/**
	 * 更新对价派息交易数据到交易表
	 */
	public int updateDjpx() throws Exception {
		// For four config codes, copies due date and amount onto checked 'S' 'DJPX_FHPX' rows from
		// a 'Z' twin updated today, then flags them 'Z'.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// For any other code no statement runs and 0 is returned.
			if (("INFI_JY_JSMX".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode) ||
					"INFI_JY_ZQBD_GGT".equals(cfgCode) || "INFI_QY_BJSJG".equals(cfgCode))) {
				// Four audit values come first, then the two dates.
				buf.append("UPDATE T_D_AC_TRADE_EN A SET C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ?,");
				buf.append(" A.D_SETT_DUE = NVL((SELECT B.D_SETT_DUE FROM T_D_AC_TRADE_EN B WHERE A.C_PORT_CODE=B.C_PORT_CODE");
				buf.append(" AND A.C_SEC_CODE=B.C_SEC_CODE AND B.C_DT_CODE='DJPX_FHPX' AND A.D_TRADE = B.D_TRADE AND B.C_DATA_IDF = 'Z'");
				// 只取更新时间在业务日期当天的记录
				buf.append(" AND TO_DATE(SUBSTR(B.C_UPDATE_TIME,1,8),'yyyymmdd') = ? AND ROWNUM = 1),A.D_SETT_DUE),");
				// The twin has the same port, security and trade date, flag 'Z', and an update
				// time on the business date; ROWNUM = 1 takes one when several exist, and NVL
				// keeps the old value when none.
				buf.append(" A.N_SETT_MONEY_DUE = NVL((SELECT B.N_SETT_MONEY_DUE FROM T_D_AC_TRADE_EN B WHERE A.C_PORT_CODE=B.C_PORT_CODE");
				buf.append(" AND A.C_SEC_CODE=B.C_SEC_CODE AND B.C_DT_CODE='DJPX_FHPX' AND A.D_TRADE = B.D_TRADE AND B.C_DATA_IDF = 'Z'");
				buf.append(" AND TO_DATE(SUBSTR(B.C_UPDATE_TIME,1,8),'yyyymmdd') = ? AND ROWNUM = 1),A.N_SETT_MONEY_DUE),");
				buf.append(" A.C_DATA_IDF = 'Z'");
				buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DT_CODE='DJPX_FHPX' AND A.C_DATA_IDF = 'S' AND A.N_CHECK_STATE = 1");
				buf.append(" AND A.C_DT_CODE='DJPX_FHPX' AND EXISTS (SELECT 1 FROM R_D_OS_TRADE B WHERE A.C_PORT_CODE=B.C_PORT_CODE AND A.C_SEC_CODE=B.C_SEC_CODE");
				buf.append(" AND A.D_TRADE = B.D_TRADE AND A.C_DT_CODE = B.C_DC_CODE)");
				int index = 1;
				pst = conn.prepareStatement(buf.toString());
				pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
				pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
				pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
				pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
				// Both dates compare with the twin's update-time day, parsed from the first 8
				// characters of C_UPDATE_TIME.
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setDate(index++, DbFun.sqlDate(date));
				rowCount = pst.executeUpdate();
				runLog.appendFormartMes("更新对价派息数据", rowCount);
			}
		}
		catch(Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return rowCount;
	}

	/**
	 * 删除业务日期、当前配置下的开放式基金红利投资确认数据
	 */
	public void deleteKJHLTZ() {
		// Deletes this config's 'Z' rows of any type on the trade date in cleared ports.
		String deletesql = "delete  from  T_D_AC_TRADE_EN where d_trade= ?  and c_cfg_code=? and c_data_idf='Z' and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
		PreparedStatement pst = null;
		try {
			pst = getConn().prepareStatement(deletesql);
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			int count = pst.executeUpdate();
			logger.debug("删除开放式基金红利投资确认数据：" + count + " 条");
		}
		catch(Exception e) {
			// 删除失败时忽略
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 开放式基金红利投资业务确认
	 */
	public String doKJHLTZProcess() throws Exception {
		// Inserts today's 'DJPX_HLTZ' staging rows under mapping 'DJPX_HLTZ_KJHLTZ' with computed
		// due amounts.
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			buf.setLength(0);
			// 数据插入
			buf.append(sqlbuilder.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ_KJHLTZ");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");

			// C_TD_CHAN_CODE is blanked; every other staging column passes through.
			buf.append(" SELECT A.ID_D_OS_TRADE, A.ID_D_AC_TD_IVT, A.C_PORT_CODE, A.C_CFG_CODE, A.D_DATE, ");
			buf.append(" A.D_TRADE, A.C_DT_TYPE, A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE, ");
			buf.append(" A.C_DC_CODE,A.C_SEC_CODE_OLD,A.C_MKT_CODE, A.C_TD_TYPE, ' ' as C_TD_CHAN_CODE,A.N_TD_AMOUNT, ");
			buf.append(" A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO,A.C_SEC_VAR_CODE, A.C_DTA_CODE, ");
			buf.append(" A.C_DV_ISSUE_MODE,NVL(SETTINVEST.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_AUX_SIGN, A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,A.N_SETT_MONEY_S, ");
			buf.append(" A.N_RATE, A.C_TD_NO, A.N_JYFY,A.N_YJ, A.N_LX, A.C_PATH, A.C_DV_QUT_MOD, ");
			buf.append(" A.C_DV_PLAT, A.C_DA_CODE, A.D_SETT_FACT, A.C_DV_TYPE_SUB, A.C_BUSI_TYPE ");

			buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Every row is a root.
			buf.append("   '[root]' AS C_IDEN_SUB, ");
			// 证券信息
			buf.append(" B.C_DS_CODE, ");
			// 对价金额
			buf.append(" CASE ");
			// 指定配置下交收金额等于成交金额
			buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG') then A.N_TD_MONEY when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
			buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
			buf.append(" ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
			buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
			buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
			buf.append(" ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
			buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
			buf.append(" END AS N_SETT_MONEY_DUE, ");
			buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR,CASE WHEN trim(ff.n_fv_issue) is null or ff.n_fv_issue = '0' then N_TD_AMOUNT else N_TD_AMOUNT*ff.n_fv_issue end AS N_TD_MONEY1, ");
			buf.append("  N_INCOME  AS N_INCOME    ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = 'DJ' ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");

			buf.append(" AND B.D_EXR = A.D_TRADE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
			buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
			buf.append(sqlAssist.buildLeftJoinFiActSql(
					"A",
					"D",
					"AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"
					));
			buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F",
					"AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));

			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" left join t_p_sv_sec_base ff on A.C_MKT_CODE = ff.C_MKT_CODE and A.C_SEC_CODE = ff.C_SEC_CODE  ");

			buf.append(" WHERE ");
			buf.append(" A.C_DT_TYPE = ?    ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");

			pst2 = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst2, index);
			// Builder placeholders, one date, the type and the trade date.
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setString(index++, "DJPX_HLTZ");
			pst2.setDate(index++, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();

			runLog.appendFormartMes("对价派息业务", count);
		}catch(Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
    
    /** 
     * 场外申赎业务接口（北京）－红利投资处理
     */
    public String doBusinessForBjcwssHltz() throws Exception {
    	// Inserts today's 'DJPX_HLTZ' staging rows of this config under mapping 'BJCWSS_HLTZ'.
    	PreparedStatement pst = null;
    	StringBuffer buf = new StringBuffer();
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	buf.setLength(0);
        	buf.append(sqlbuilder.buildInsSql());
        	sqlbuilder.setFieldToMaps(hmReplace, "BJCWSS_HLTZ");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS, ");
			buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE,A.N_TD_AMOUNT, ");
			buf.append(" A.N_TD_MONEY,A.N_TD_PRICE,A.D_SETT,A.D_SETT_FACT, ");
			buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");
			buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO,A.C_DA_CODE,A.C_APP_NO, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");
			// D_EXR is the bound business date, and C_IDEN_SUB marks each 'DJPX_HLTZ' row as root.
			buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_HLTZ' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB,C_CFG_CODE,? AS D_EXR ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" WHERE A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The date for D_EXR, then type, trade date and config code, in text order.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "DJPX_HLTZ");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int count = pst.executeUpdate();
            // 处理日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎业务（北京）红利投资处理"); // 业务类型
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
        	// 已记录过日志的异常直接抛出
        	if (ex instanceof LogedException) {
        		throw (LogedException) ex;
        	}
        	// 特定化异常时参数
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);           // 功能模块
            placeHolder.setAnything("场外申赎业务（北京）红利投资处理");            // 功能间异常描述说明
 
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎业务（北京）红利投资处理"); // 业务类型
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
 
            throw new LogedException("执行场外申赎业务（北京）红利投资处理时失败" , ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
        
    	return null;
    }
    
    /** 
     * 删除场外申赎中对价派息的流水及其子流水
     */
    public String deleteNFCWSS_FH() throws Exception {
    	// Removes this config's 'Z' DJPX rows on D_DATE together with their child rows; returns
    	// "SUCCESS".
    	StringBuffer buf = new StringBuffer();
    	PreparedStatement delChildernInfoPst = null;
    	PreparedStatement delPst = null;
        
		try {

			// Children go first: rows whose C_IDEN_SUB is the C_IDEN of a parent. Deleting parents
			// first would leave the children, since their ids would no longer be found.
			buf.append(" DELETE FROM ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name()).append(" a ");
			buf.append(" WHERE C_IDEN_SUB IN ");
			buf.append(" (select C_IDEN as C_IDEN_SUB from ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? AND C_TD_TYPE = 'DJPX' AND C_DATA_IDF = 'Z' AND D_DATE = ?) ");

			delChildernInfoPst = conn.prepareStatement(buf.toString());
			delChildernInfoPst.setString(1, cfgCode);
			delChildernInfoPst.setDate(2, DbFun.sqlDate(date));
			delChildernInfoPst.executeUpdate();
			
			StringUtil.clearStringBuffer(buf);

			// Then the parents themselves, matched on config, trade type, flag and D_DATE.
			buf.append(" DELETE FROM ");
			buf.append(TradeEnEnum.T_D_AC_TRADE_EN.name());
			buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? AND C_TD_TYPE = 'DJPX' AND C_DATA_IDF = 'Z' AND D_DATE = ? ");

			delPst = conn.prepareStatement(buf.toString());
			delPst.setString(1, cfgCode);
			delPst.setDate(2, DbFun.sqlDate(date));
			delPst.executeUpdate();

		} catch (Exception ex) {
			// 特定化异常时参数
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear); // 功能模块
			placeHolder.setAnything("删除场外申赎处理"); // 功能间异常描述说明

			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除场外申赎处理"); // 业务类型
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("删除场外申赎处理", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(delChildernInfoPst,delPst);
		}
		return "SUCCESS";
    }
    
    /** 
     * 场外申赎分红派息处理：插入分红派息流水，再按分红到账数据更新应结算金额和日期
     */
    public String doNFCWSSProcess_FHPX() throws Exception {
    	// Inserts every 'DJPX_FHPX' staging row under mapping 'NFCWSS_DJPX', then overwrites due
    	// amount and dates from matching 'DJPX_FHDZ' staging rows.
    	PreparedStatement fhpxPst = null;
    	PreparedStatement fhdzPst = null;
    	ResultSet rs = null;	
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			StringBuffer sqlBuilder = new StringBuffer();
			sqlBuilder.append(sqlbuilder.buildInsSql());//插入
			sqlbuilder.setFieldToMaps(hmReplace, "NFCWSS_DJPX");
			//查询语句
			sqlBuilder.append(" SELECT ");
			sqlBuilder.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			sqlBuilder.append(" FROM( ");

			sqlBuilder.append(" SELECT ");
			// Initially due amount is the trade money, due date the settle date and D_REG the
			// staging D_DATE.
			sqlBuilder.append("	FHPX.*, FHPX.n_Td_Money as n_Sett_Money_Due, FHPX.d_Sett as D_Sett_Due, FHPX.d_Date as D_REG, ' ' as c_Iden_Sub, ");
			sqlBuilder.append("	NVL(SETTCA.C_CA_CODE,' ') AS c_ca_code_sett_due ");
			sqlBuilder.append(" FROM R_D_OS_TRADE FHPX ");
			
			// 添加左关联SETTCA
			sqlBuilder.append(sqlAssist.buildLeftJoinSettCaSql("FHPX", "SETTCA"));
			
			// No port or date filter here; the staging contents define the scope.
			sqlBuilder.append("WHERE FHPX.C_DT_TYPE = 'DJPX_FHPX' ");
			
			sqlBuilder.append(" ) ");
			
			String sql = sqlBuilder.toString();
			fhpxPst = conn.prepareStatement(sql);
			int index = 0;
			sqlbuilder.setStatement(fhpxPst, index);
			int count = fhpxPst.executeUpdate();
			
			//修改应结算金额/应结算日期/实际结算日期
			StringUtil.clearStringBuffer(sqlBuilder);
			
			// A 'DJPX_FHDZ' row matches on port, security, trade date and channel, and its money
			// and settle date are copied.
			sqlBuilder.append(" UPDATE T_D_AC_TRADE_EN FHPX SET(N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT) = ");
			sqlBuilder.append("(SELECT FHDZ.N_TD_MONEY AS N_SETT_MONEY_DUE,FHDZ.D_SETT AS D_SETT_DUE,FHDZ.D_SETT AS D_SETT_FACT ");
			sqlBuilder.append(" FROM R_D_OS_TRADE FHDZ WHERE FHDZ.C_DT_TYPE = 'DJPX_FHDZ' AND FHPX.C_PORT_CODE = FHDZ.C_PORT_CODE AND FHPX.C_SEC_CODE = FHDZ.C_SEC_CODE AND ");	
			sqlBuilder.append(" FHPX.D_TRADE = FHDZ.D_TRADE AND FHPX.C_TD_CHAN_CODE = FHDZ.C_TD_CHAN_CODE) ");
			// The EXISTS repeats the match so rows without a 'DJPX_FHDZ' counterpart keep their
			// values.
			sqlBuilder.append(" WHERE EXISTS (SELECT FHDZ.N_TD_MONEY AS N_SETT_MONEY_DUE,FHDZ.D_SETT AS D_SETT_DUE  ");
			sqlBuilder.append(" FROM R_D_OS_TRADE FHDZ WHERE FHDZ.C_DT_TYPE = 'DJPX_FHDZ' AND FHPX.C_PORT_CODE = FHDZ.C_PORT_CODE AND FHPX.C_SEC_CODE = FHDZ.C_SEC_CODE AND ");	
			sqlBuilder.append(" FHPX.D_TRADE = FHDZ.D_TRADE AND FHPX.C_TD_CHAN_CODE = FHDZ.C_TD_CHAN_CODE ) AND FHPX.C_DT_CODE = 'DJPX_FHPX' ");

			fhdzPst = conn.prepareStatement(sqlBuilder.toString());
			int updateCount = fhdzPst.executeUpdate();

			// 处理日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// One builder is reused: the insert count is logged first, then the name changes and
			// the update count is logged.
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "对价派息(分红派息)"); // 业务类型
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
			// 处理日志
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新对价派息(分红派息)"); // 业务类型
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(updateCount, loginBuilder);
		} catch (Exception ex) {
			// 特定化异常时参数
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear); // 功能模块
			placeHolder.setAnything("场外申赎分红派息处理"); // 功能间异常描述说明

			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎分红派息处理"); // 业务类型
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("场外申赎分红派息处理", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(fhpxPst);
			DbFun.closeStatementFinal(fhdzPst);
		}
		return "SUCCESS";
    }
    
    /** 
     * 场外申赎分红转投处理：按已生成的分红派息流水插入分红转投流水
     */
    public String doNFCWSSProcess_FHZT() throws Exception {
    	// Inserts a child row per 'DJPX_FHQZT' staging row, joined to the stored 'DJPX_FHPX' row
    	// of the same port, security, trade date and channel.
    	PreparedStatement pst = null;
    	ResultSet rs = null;	
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			StringBuffer sqlBuilder = new StringBuffer();
			sqlBuilder.append(sqlbuilder.buildInsSql());//插入
			sqlbuilder.setFieldToMaps(hmReplace, "NFCWSS_DJPX");
			//查询语句
			sqlBuilder.append(" SELECT ");
			sqlBuilder.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			sqlBuilder.append(" FROM( SELECT "); 
			sqlBuilder.append("   FHQZT.C_PORT_CODE,FHQZT.C_SEC_CODE,FHQZT.C_DC_CODE,FHPX.C_TD_CHAN_CODE,FHPX.C_DV_INVEST_CLS,FHPX.c_Sh_Acc_Code,FHPX.D_TRADE,FHQZT.C_DV_PLAT,FHQZT.C_DT_TYPE, ");
			// Due amount is the parent's money minus this row's, nulls as 0; e.g. 1000 − 600 =
			// 400.
			sqlBuilder.append("   FHQZT.n_Td_Amount,FHQZT.n_Td_Money,(nvl(FHPX.n_Td_Money,0) - nvl(FHQZT.n_Td_Money,0)) as n_Sett_Money_Due,FHQZT.d_Sett as D_Sett_Due,FHQZT.C_TD_NO,FHPX.C_DV_ISSUE_MODE, ");
			// C_IDEN_SUB takes the parent's C_IDEN, which is how deleteNFCWSS_FH later finds these
			// rows.
			sqlBuilder.append("   FHPX.c_Ca_Code_Sett_Due,FHQZT.d_Sett as D_REG,FHPX.c_Iden as c_Iden_Sub,FHQZT.C_AUX_SIGN,FHQZT.C_SEC_VAR_CODE,FHQZT.D_SETT_FACT,FHQZT.c_Mkt_Code,FHQZT.C_DTA_CODE ");
			sqlBuilder.append(" FROM (SELECT * FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'DJPX_FHQZT') FHQZT ");
			sqlBuilder.append(" JOIN (SELECT DISTINCT * FROM T_D_AC_TRADE_EN WHERE C_DT_CODE = 'DJPX_FHPX') FHPX "); 
			sqlBuilder.append(" ON (FHPX.C_PORT_CODE = FHQZT.C_PORT_CODE AND FHPX.C_SEC_CODE = FHQZT.C_SEC_CODE AND FHPX.D_TRADE = FHQZT.D_TRADE AND FHPX.C_TD_CHAN_CODE = FHQZT.C_TD_CHAN_CODE)) ");
			String sql = sqlBuilder.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();

			// 处理日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "对价派息(分红转投)"); // 业务类型
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			// 特定化异常时参数
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear); // 功能模块
			placeHolder.setAnything("场外申赎分红转投处理"); // 功能间异常描述说明

			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎分红转投处理"); // 业务类型
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("场外申赎分红转投处理", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return "SUCCESS";
    }
    
    /**
     * 从交易数据表导入对价派息业务数据
     */
    public String doDjpxYwProcess() throws Exception {
    	// Inserts staging rows of trade type DJPX for this config and business date under mapping
    	// 'DJPX_FHPX' spelled 'DJPXYW_PHPX'.
    	StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "DJPXYW_PHPX");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// The account is blank for C_BUSI_TYPE 'DJPX_HLTZ' and comes from SETTCA otherwise.
			buf.append(" FROM (SELECT TRADE.*, CASE WHEN C_BUSI_TYPE='DJPX_HLTZ' THEN ' '  ELSE SETTCA.C_CA_CODE END AS C_CA_CODE FROM ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_TD_TYPE = ? AND C_CFG_CODE = ? AND D_TRADE = ? ) TRADE ");
			
			// 添加左关联SETTCA
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// Trade type, config code from getCfgCode() and trade date follow the builder
			// placeholders.
			pst.setString(index++, "DJPX");
			pst.setString(index++, this.getCfgCode());
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			// The count goes to runLog; failures are rethrown without an error-table entry.
			runLog.appendFormartMes("对价派息业务接口－对价派息", rowCount);
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
    }
}
