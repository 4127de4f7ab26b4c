package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesale.config.TradeSaleEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.sql.ResultSet;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import java.util.Date;
import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.YssServiceFactory;

public class TradeSale extends BaseClrProcess {
	/**
	 * 运行数据SqlBuilder
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * 注销数据sqlBuilder
	 */
	private SqlBuilder revokeSqlBuilder = null;
	
	private SqlAssistant sqlAssist = null;

	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * This must run before any processing method, because they all use these builders and
	 * assistants, which are null until set here.
	 */
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(TradeSaleEnum.T_D_AC_TRADE_SALE, this);
		revokeSqlBuilder = new SqlBuilder(TradeSaleEnum.T_D_AC_TRADE_SALE_REVOKE, this);
		sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
		sqlAssist = new SqlAssistant();
	}

	/**
	 * 删除场外基金申购赎回确认的数据
	 *
	 * @return null
	 * @throws Exception
	 */
	public String Delete() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		PreparedStatement ps = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		PreparedStatement pst3 = null;
		buf = new StringBuffer();

		// For INFI_JY_XTJY only, this first removes rows from other dates whose C_IDEN_SUB points
		// at a row dated today. Fees go before their parent rows, because the fee delete finds its
		// targets through those rows.
		try {
			// 删除交易流水数据之前已确认的交易数据
			if ("INFI_JY_XTJY".equals(cfgCode)) {
				
				// （申赎确认库 删除 取消的申赎申请 对应库 的交易费用数据）
				buf.append("DELETE FROM ");
				buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
				buf.append(" A WHERE EXISTS( ");
				buf.append(" SELECT * FROM ");
				buf.append(sqlbuilder.getTabName());
				buf.append(" A1 WHERE ");
				buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND A1.C_CFG_CODE = ? ");
				buf.append(" AND A1.D_DATE <> ? ");
				buf.append(" AND A1.C_DATA_IDF = 'Z' ");
				buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
				buf.append(" AND EXISTS(SELECT * FROM ");
				buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE.name());
				buf.append(" B WHERE B.C_PORT_CODE = A1.C_PORT_CODE AND B.C_DATA_IDF = 'Z' AND A1.C_TD_TYPE = 'CWSS' ");
				buf.append(" AND B.D_DATE = ? AND B.C_IDEN = A1.C_IDEN_SUB )");
				buf.append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");

				// Parameters in order: the config code, the date for D_DATE <>, and the same date
				// again for B.D_DATE in the inner EXISTS.
				pst = conn.prepareStatement(buf.toString());
				pst.setString(1, this.cfgCode);
				pst.setDate(2, DbFun.sqlDate(this.date));
				pst.setDate(3, DbFun.sqlDate(this.date));
				pst.executeUpdate();
				buf.setLength(0);
				
				// （申赎申请 删除 取消的申赎申请 原始数据）
				buf.append("DELETE FROM ");
				buf.append(sqlbuilder.getTabName());
				buf.append(" A1 WHERE ");
				buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND A1.C_CFG_CODE = ? ");
				buf.append(" AND A1.D_DATE <> ? ");
				buf.append(" AND A1.C_DATA_IDF = 'Z' ");
				buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
				buf.append(" AND EXISTS(SELECT * FROM ");
				buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE.name());
				buf.append(" B WHERE B.C_PORT_CODE = A1.C_PORT_CODE AND B.C_DATA_IDF = 'Z' AND A1.C_TD_TYPE = 'CWSS' ");
				buf.append(" AND B.D_DATE = ? AND B.C_IDEN = A1.C_IDEN_SUB )");
				ps = conn.prepareStatement(buf.toString());
				ps.setString(1, this.cfgCode);
				ps.setDate(2, DbFun.sqlDate(this.date));
				ps.setDate(3, DbFun.sqlDate(this.date));
				ps.executeUpdate();
			}
			buf.setLength(0);
			
			// 删除申购费用数据
			buf.append("DELETE FROM ");
			buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
			buf.append(" A WHERE EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
			// INFI_JY_KFSJJ_TP deletes fees whatever the check state. Every other config deletes
			// only rows with N_CHECK_STATE = 1, so unchecked rows and their fees stay.
			if (!"INFI_JY_KFSJJ_TP".equals(cfgCode)) {
				buf.append(" AND A1.N_CHECK_STATE = 1 ");
			}
			buf.append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, this.cfgCode);
			pst1.setDate(2, DbFun.sqlDate(this.date));
			pst1.executeUpdate();

			// 删除当日申购申请所关联的申赎数据
			if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
				buf.setLength(0);
				buf.append(" DELETE FROM ");
				buf.append(sqlbuilder.getTabName());
				buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
				buf.append(" AND EXISTS(SELECT * FROM ");
				buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE.name());
				buf.append(" B WHERE B.C_PORT_CODE = A1.C_PORT_CODE AND B.C_DATA_IDF = 'Z'  ");
				buf.append(" AND B.C_DT_CODE  = 'CWSS_SGSQ' ");
				buf.append(" AND B.C_TD_TYPE = 'CWSS' ");
				buf.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND B.D_DATE = ?  AND B.C_CFG_CODE = ? AND B.C_IDEN = A1.C_IDEN_SUB )");
				pst3 = conn.prepareStatement(buf.toString());
				// The binding order here is date, then config code, which is the reverse of the
				// other statements in this method.
				pst3.setDate(1, DbFun.sqlDate(this.date));
				pst3.setString(2, this.cfgCode);
				pst3.executeUpdate();
			}
			buf.setLength(0);

			// 删除申购申请
			buf.append("DELETE FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
			// Keep this condition in step with the fee delete above, or fees and their parent rows
			// would be removed under different rules.
			if (!"INFI_JY_KFSJJ_TP".equals(cfgCode)) {
				buf.append(" AND N_CHECK_STATE = 1 ");
			}
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, this.cfgCode);
			pst2.setDate(2, DbFun.sqlDate(this.date));

			// Only this last delete's row count is logged. The earlier deletes are not counted.
			int count = pst2.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除申购确认数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("申购确认历史数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "申购确认历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除申购确认历史数据失败", ex);
		} finally {
			// Any of these statements can still be null when an earlier step threw or a config
			// branch was skipped.
			DbFun.closeStatementFinal(pst, ps, pst1, pst2); //关闭statement
			DbFun.closeStatementFinal(pst3); //关闭statement
			StringUtil.clearStringBuffer(buf); //清空StringBuffer
		}
		return null;
	}

	/**
	 * 删除无单据取消流水场外基金申购赎回确认的数据
	 *
	 * @return null
	 * @throws Exception
	 */

	public String DeleteUnOrder() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		buf = new StringBuffer();
		try {
			//场外流程时删除已有的申购赎回调增调减确认费用的信息
			buf.append("DELETE FROM ");
			buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
			buf.append(" A WHERE EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1  ");
			buf.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
			// A row is kept when a relation record in R_D_OD_MGR_RELA matches its C_IDEN and type
			// code and either is not marked DEL, or is marked DEL with C_VALUE4 outside 909, 900
			// and 904. Only rows with no such record are deleted.
			buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE3 = A1.C_IDEN AND RELA.C_VALUE7 = A1.C_DT_CODE ");
			buf.append(" AND ((RELA.C_VALUE7<>'DEL') OR (RELA.C_VALUE7 ='DEL' AND RELA.C_VALUE4 NOT IN ('909','900','904')))");
			buf.append(" AND RELA.C_VALUE3 = A1.C_IDEN ) AND A.C_IDEN_RELA = A1.C_IDEN ");
			buf.append("  )");

			// Fees are deleted first because their EXISTS is evaluated against the parent rows.
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, this.cfgCode);
			pst1.setDate(2, DbFun.sqlDate(this.date));
			pst1.executeUpdate();
			buf.setLength(0);
			//场外流程时删除已有的申购赎回确认的信息
			buf.append("DELETE FROM  ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ?   ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
			buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE3 = A1.C_IDEN AND RELA.C_VALUE6 = A1.C_DT_CODE ");
			buf.append(" AND ((RELA.C_VALUE7<>'DEL') OR (RELA.C_VALUE7 ='DEL' AND RELA.C_VALUE4 NOT IN ('909','900','904')) )");
			buf.append("  )");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, this.cfgCode);
			pst2.setDate(2, DbFun.sqlDate(this.date));
			pst2.executeUpdate();

		} catch (Exception ex) {
			// Rethrown without writing an error table log, unlike the other delete methods.
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}


	/**
	 * 删除赎回确认的数据
	 *
	 * @return null
	 * @throws Exception
	 */
	public String DeleteShQr() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = null;
		buf = new StringBuffer();

		try {
			// 删除赎回确认费用
			buf.append("DELETE FROM ");
			buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
			buf.append(" A WHERE EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
			buf.append(" AND A1.C_DT_CODE = 'CWSS_KSQR' ");
			buf.append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");

			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, this.cfgCode);
			pst1.setDate(2, DbFun.sqlDate(this.date));
			pst1.executeUpdate();

			buf.setLength(0);

			// 删除赎回确认
			buf.append("DELETE FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
			buf.append(" AND A1.C_DT_CODE = 'CWSS_KSQR' ");

			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, this.cfgCode);
			pst2.setDate(2, DbFun.sqlDate(this.date));
			pst2.executeUpdate();

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("历史数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2); //关闭statement
			StringUtil.clearStringBuffer(buf); //清空StringBuffer
		}
		return null;

	}

	public String doRgBusinessPorcess() throws Exception {
		this.Rgsq();
		this.RgQr();
		return null;
	}

	public String doHBEtfBusinessPorcess() throws Exception {
		this.Sgsq(); //处理申购申请
		this.zdjsmxSgQr(); //处理申购确认
		this.zdjsmxShQr(); //处理赎回确认
		return null;
	}

	public String doRzRqSGBusinessPorcess() throws Exception {
		this.Sgsq(); //处理申购申请
		this.RzRqSgQr(); //处理申购确认
		return null;
	}

	/**
	 * 处理一笔开放式基金申购的完整过程
	 *
	 * return null
	 *
	 * @throws Exception
	 */
	public String doFbKfss() throws Exception {
		// Deleting first lets a rerun for the same date replace rows instead of adding duplicates.
		// Applications are built before the confirmations that link to them.
		this.DeleteKFSS();
		this.KFSSSGSQ();
		this.KFSSSGQR();
		this.KFSSSHQR();
		return null;
	}

	/**
	 * 处理产品申赎
	 *
	 * @throws Exception
	 */
	public void ZsCwss() throws Exception {
		// The same order applies here: delete, then applications, then purchase and redemption
		// confirmations.
		this.DeleteCWSS();
		this.CWSSSGSQ();
		this.CWSSSGQR();
		this.CWSSSHQR();

	}

	public String doSgBusinessPorcess() throws Exception {
		this.Sgsq();
		this.SgQr();
		// Only INFI_JY_KFJJCWYW also runs the extra application and confirmation steps.
		if ("INFI_JY_KFJJCWYW".equals(cfgCode)) {
			this.SsSgSq();
			this.SsSgQr();
		}
		return null;
	}


	/**
	 * 场外认购申请
	 *
	 * @return null
	 * @throws Exception
	 */
	public String Rgsq() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			// 设置转换的映射
			sqlbuilder.setFieldToMaps(hmReplace, "RGSQ");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ";

			buf.append(sqlbuilder.buildInsSql());

			// 查询读取的原始数据
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" CASE ");
			// Codes starting with JJ keep the first seven characters of the type, e.g. 'CWSS_RGSQ'
			// becomes 'CWSS_RG'. Other codes map only the two listed types and pass any other type
			// through unchanged.
			buf.append(" WHEN A1.C_DA_CODE LIKE 'JJ%' THEN ");
			buf.append(" SUBSTR(A1.C_DT_TYPE, 0, 7) ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_RGSQ' THEN 'CWSS_RG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" ELSE ");
			buf.append(" A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			// JSMX falls back to the original D_SETT when GETDAY_SEC gives null. EXCEL always uses
			// D_SETT. The other configs have no fallback, so D_SETT_F is null when GETDAY_SEC
			// returns null.
			if ("INFI_JY_JSMX".equals(cfgCode)) {
				// 取不到结算日时使用原始结算日
				buf.append(
						" NVL(GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE,SETTDAY.N_SETT_DAYS, 'W'), A1.D_SETT) AS D_SETT_F, ");
				// C_CA_CODE becomes a single space rather than null when no settlement account
				// joins.
				buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			} else if ("INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
				// 直接使用原始结算日
				buf.append(" A1.D_SETT as D_SETT_F, ");
				buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			} else {
				buf.append(
						" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
				buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			} 

			// The configured investment class wins, and the trade's own class is used when no
			// setting row joins.
			buf.append(" ,NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
			
			// 审核状态取功能的审核配置
	 		buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");

			buf.append(" FROM ( ");

			// Trade rows sharing application number, trade number, the group fields and C_DA_CODE
			// are summed into one application row. The GROUP BY list below must match the selected
			// non-aggregate columns.
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			//场外申购申请需要按申请单号合并
			buf.append(" C_APP_NO,");
			buf.append(" C_TD_NO, ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			
			buf.append(" ,C_DA_CODE ");
			
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			//场外申购申请需要按申请单号合并
			buf.append(" C_APP_NO,");
			
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			
			buf.append(" ,C_DA_CODE, C_TD_NO ");
			
			buf.append(") A1 ");

			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));

			// This joins on a constant, so every row is expected to match exactly one T_S_FUN
			// record. Duplicate records for that code would multiply the inserted rows.
			buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");

			buf.append(" ) ");

			// 获取需要执行的语句
			pst = conn.prepareStatement(buf.toString());
			// The builder binds its own placeholders first and returns the next index. The
			// C_DT_TYPE placeholder in whereSql is bound after them.
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS_RGSQ");
			// 执行插入并返回执行行数
			int rowcount = pst.executeUpdate();
			// 更新申请、确认申赎关系
			this.updateSubId("CWSS_RGSQ", "CWSS_RGQR");

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎认购申请");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowcount, loginBuilder);
		} catch (Exception ex) {
			// An already logged exception passes through unchanged so the error is not logged
			// twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎认购申请");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎认购申请");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎认购申请执行失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		return null;
	}


    /**
     * 场外申赎 -- 申购申请
     */
    public String Sgsq() throws Exception {
        // Builds one INSERT ... SELECT that copies grouped subscription-application rows from
        // R_D_OS_TRADE into the sale table. The statement text and the bind order must stay in
        // step.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "RGSQ");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? "
                + " AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX','JJ_KFS') ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" CASE ");
            buf.append(" WHEN A1.C_DA_CODE LIKE 'JJ%' THEN ");
            // Oracle treats a SUBSTR start of 0 as 1. So 'CWSS_SGSQ' becomes 'CWSS_SG', the first
            // 7 characters.
            buf.append(" SUBSTR(A1.C_DT_TYPE, 0, 7) ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_RGSQ' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" ELSE ");
            buf.append(" A1.C_DT_TYPE ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            // get the settlement date for the sale
            if ("INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                buf.append(" A1.D_SETT as D_SETT_F, ");
            }
            else {
                buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
            }
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // add the investclass in the select
            buf
                .append(" ,NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
            // Only the INFI_JY_KFSJJ_TP source takes its check state from the function's verify
            // flag in T_S_FUN. Every other source is inserted as already checked (1).
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            // add the where condition
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            // C_APP_NO and C_TD_NO are in the GROUP BY, so each application or trade number yields
            // its own summed row.
            buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // join the invest sql
            buf
                .append(sqlAssist.buildLeftJoinSettInvestClsSql("A1",
                    "SETTINVEST"));
            // 增加审核关联
            buf
                .append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            // 当事前复核时候数据要去掉采集的部分，
            if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                // Skips trades that already exist in the sale table under the same port, date,
                // type, security and market. Rows marked 'Z' in C_DATA_IDF do not block the
                // insert.
                buf.append(" WHERE NOT EXISTS( SELECT 1 FROM T_D_AC_TRADE_SALE SALE ");
                buf.append(" WHERE A1.C_PORT_CODE = SALE.C_PORT_CODE ");
                buf.append(" AND A1.D_TRADE = SALE.D_TRADE ");
                buf.append(" AND A1.C_DT_TYPE= SALE.C_DT_CODE ");
                buf.append(" AND A1.C_TD_TYPE = SALE.C_TD_TYPE ");
                buf.append(" AND A1.C_SEC_CODE = SALE.C_SEC_CODE ");
                buf.append(" AND A1.C_MKT_CODE = SALE.C_MKT_CODE ");
                buf.append(" AND SALE.C_DATA_IDF <> 'Z' )");
            }
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // The builder binds its own parameters first and returns the next index. The only
            // placeholder left in this statement is C_DT_TYPE in whereSql.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS_SGSQ");
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();

            loginBuilder.setBusiItemName(new StringBuilder("[")
                .append(super.getBusPrefixName()).append("]")
                    .append("场外申赎申购申请").toString());
            super.getLogWraper().getExecuteDetailLog()
            .createSuccessTableLog(rowCount, loginBuilder);

        }
        catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎申购申请");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                .append(super.getBusPrefixName()).append("]")
                    .append("场外申赎申购申请").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                ClearActivator.class, ex);
            super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The failure is logged here and then wrapped in LogedException, so callers can tell
            // it has already been recorded.
            throw new LogedException("场外申赎申购申请执行失败", ex);
        }
        finally {
            // Runs on both success and failure, so the statement is never left open.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /******************************************
     * 场外申赎 -- 认购确认
     * 
     * @return
     * @throws Exception
     ******************************************/
    public String RgQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = null;
        // SqSj runs before the try block. An exception from it skips this method's error log and
        // is not wrapped here.
        if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
            SqSj("CWSS_RGQR", "CWSS_RGSQ");
        }
        try {
            if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                sqlbuilder.setFieldToMaps(hmReplace, "ZJJRGQR");
            }
            else {
                sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
                // whereSql is built only for this branch, and only the buildTradeGroupBySql path
                // consumes it. Its single placeholder is C_TD_TYPE.
                whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? "
                    + "AND C_AUX_SIGN = '中签' AND C_DT_TYPE = 'CWSS_RGQR'";
            }
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // When no application matched, the confirmation's own application number serves as the
            // trade number.
            buf.append(" NVL(A2.C_TD_NO, C_APP_NO) AS C_TD_NO,");
            // 计算申购份额
            if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                // This is the remainder of the application amount after the confirmed amount and,
                // for these three sources, the trading fee. For example, 10000 - 9950 - 50 = 0.
                // The result is 0 when no application row was joined.
                buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_JYFY, 0) AS N_SETT_MONEY_DUE, ");
            }
            else {
                buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
            }
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            // 取交收日期
            if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                // The first date placeholder after the builder's parameters is here, in every
                // branch. It is the settlement base date.
                buf.append(" NVL(GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W'), A1.D_TRADE) AS D_SETT_DUE, ");
            }
            else if ("INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {   /* 导入申赎的情况，优先取导入的交收日期 */
                buf.append(" NVL(A1.D_SETT,GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W')) AS D_SETT_DUE, ");
            }
            else {
                buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
                buf
                    .append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            }
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");

            buf.append(" FROM ( ");
            if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                buf.append(" SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
                buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");
                buf.append(" C_APP_NO,");
                buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
                buf.append(" FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" ");
                buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_RGQR'  ");
                buf.append(" AND C_TD_TYPE = ? ");
                buf.append(" GROUP BY ");
                buf.append(" C_APP_NO,");
                buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
                buf.append(" ) A1 ");
                // Picks a single application row: checked, settled on or before the run date, with
                // money equal to a confirmation's summed N_SETT_MONEY_T, and not yet referenced by
                // any confirmation's C_IDEN_SUB. The row with the latest D_SETT_DUE wins.
                buf.append(" LEFT JOIN (SELECT * FROM (SELECT *  ");
                buf.append(" FROM T_D_AC_TRADE_SALE  D WHERE D.C_DT_CODE = ?  ");
                buf.append(" AND D.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
                buf.append(" AND D.N_CHECK_STATE = 1 ");
                buf.append(" AND D.D_SETT_DUE <= ? ");
                buf.append(" AND exists ");
                buf
                    .append("  (SELECT 1 FROM (SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
                buf
                    .append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");
                buf.append(" C_APP_NO,");
                buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
                buf.append(" FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" ");
                buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_RGQR'  ");
                buf.append(" AND C_TD_TYPE = ? ");
                buf.append(" GROUP BY ");
                buf.append(" C_APP_NO, ");
                buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
                buf.append(" ) K ");
                buf
                    .append(" WHERE D.C_PORT_CODE = K.C_PORT_CODE AND D.C_SEC_CODE = K.C_SEC_CODE AND ");
                buf
                    .append(" D.N_TD_MONEY = K.N_SETT_MONEY_T ) ");
                buf.append(" AND not exists ");
                buf.append(" (SELECT 1  FROM T_D_AC_TRADE_SALE B ");
                buf.append(" WHERE B.C_DT_CODE = ? ");
                buf
                    .append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND D.C_PORT_CODE = B.C_PORT_CODE ");
                buf.append(" AND D.C_IDEN = B.C_IDEN_SUB ");
                buf.append(" AND D.C_SEC_CODE = B.C_SEC_CODE) ");
                // ROWNUM is applied outside the ordered subquery, so it keeps the latest row
                // rather than an arbitrary one.
                buf.append(" ORDER BY D.D_SETT_DUE DESC) ");
                buf.append(" WHERE ROWNUM = 1) A2 ");
                buf.append(" ON A2.C_PORT_CODE = A1.C_PORT_CODE AND A2.C_SEC_CODE = A1.C_SEC_CODE AND ");
                buf
                    .append(" A2.N_TD_MONEY = A1.N_SETT_MONEY_T ");
            }
            else {
                // These three sources read confirmation rows ungrouped, with the trading fee
                // N_JYFY, so one confirmation matches one application.
                if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                    buf.append(" SELECT N_TD_AMOUNT, N_TD_MONEY,N_LX, ");
                    buf
                        .append(" C_APP_NO, D_TRADE, C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE, C_DC_CODE, C_MKT_CODE, ");
                    buf
                        .append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
                    buf
                        .append(" C_DV_INVEST_CLS,C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
                    buf
                        .append(" C_DC_CODE_SETT, C_CFG_CODE,D_DATE,C_DV_PLAT, C_BUSI_TYPE,N_JYFY,C_DV_INVEST_CLS AS C_INVEST_CLS ");
                    buf.append(" FROM R_D_OS_TRADE ");
                    buf
                        .append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_RGQR' AND C_TD_TYPE = ? ");
                }
                else {
                    buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
                    buf.append(" FROM ( ");
                    buf
                        .append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
                    buf.append(" ) A ");
                    buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A",
                        "SETTINVEST"));
                }

                buf.append(" ) A1 ");
                buf.append(" LEFT JOIN (SELECT * ");
                buf.append(" FROM T_D_AC_TRADE_SALE ");
                buf.append(" WHERE C_DT_CODE = ? ");
                buf
                    .append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                // 往前90天内的销售数据
                buf
                    .append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
                buf.append(" >= D_DATE ");
                buf.append(" AND D_DATE >= ");
                buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -90, 'W') ");
                // 审核标志为通过的数据
                buf.append(" AND N_CHECK_STATE = 1) A2 ");
                buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
                buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
                buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
                if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                    buf
                        .append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
                }
                else {
                    buf
                        .append(" AND A1.C_INVEST_CLS = A2.C_DV_INVEST_CLS ");
                }
                buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
                buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
                buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
                if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                    buf.append(" AND A1.N_SETT_MONEY_T = A2.N_TD_MONEY   ");
                    buf.append(" AND A1.D_SETT = A2.D_SETT_DUE  ");
                }
                // The application's trade number must equal the confirmation's application number.
                // This prevents a confirmation from pairing with unrelated applications of the
                // same security.
                buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            }
            // 获取对应的交收日
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf
                .append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // In the TA2FA02 order the binds are: date, 'CWSS' as C_TD_TYPE, 'CWSS_RGSQ' as the
            // application code, the D_SETT_DUE cutoff date, 'CWSS' for the EXISTS subquery, and
            // 'CWSS_RGQR' for the NOT EXISTS code.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            // The three ungrouped sources filter on C_TD_TYPE 'CWSS'. Any other source's grouped
            // query goes through whereSql, which filters on 'CWSS_RGQR'.
            if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                pst.setString(index++, "CWSS");
            }
            else {
                pst.setString(index++, "CWSS_RGQR");
            }
            // This is the C_DT_CODE of the joined application rows in both branches.
            pst.setString(index++, "CWSS_RGSQ");

            if ("INFI_JY_TA2FA02".equals(super.cfgCode)) {
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setString(index++, "CWSS");
                pst.setString(index++, "CWSS_RGQR");
            }
            else {
                // These are the upper and lower bounds of the 90-day window, in that order.
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
            }
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                .append(super.getBusPrefixName()).append("]")
                    .append("场外申赎认购确认").toString());
            super.getLogWraper().getExecuteDetailLog()
            .createSuccessTableLog(rowCount, loginBuilder);
            // The fee step runs only after the insert succeeded and its row count was logged. Its
            // failure still lands in the catch block below.
            if ("INFI_JY_TA2FA02".equals(super.cfgCode) || "INFI_QT_ZCJJSJ".equals(super.cfgCode)) {
                SXF("CWSS_RGQR");
            }
            if ("INFI_JY_KFSJJ_TP".equals(super.cfgCode) || "INFI_JY_KFJJCWYW".equals(super.cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(super.cfgCode)) {
                SXF("CWSS_RGQR");
            }
        }
        catch (Exception ex) {
            // Errors already logged further down are passed on as they are, so they are not logged
            // twice.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎认购确认");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                .append(super.getBusPrefixName()).append("]")
                    .append("场外申赎认购确认").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                ClearActivator.class, ex);
            super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎认购确认执行失败", ex);
        }
        finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
 //拼组trade中参数的SQL语句依赖的类
	
	/**
	 * 待结算场外申赎申购确认
	 * @throws Exception
	 */
	public String SgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String whereSql = null;
		List<String> list=new ArrayList<String>();
		// A single placeholder entry makes the loop run once for every configuration except
		// TA2FA02, which runs once per port.
		list.add("1");
		int rowCount = 0;
		if("INFI_JY_TA2FA02".equals(cfgCode)){
			 // Runs before the per-port loop, so the sale rows it writes are already there for the
			 // joins below.
			 SqSj("CWSS_SGQR","CWSS_SGSQ");
		     list=getPorts();
		}
		try {
			for(String port:list) {
				// The buffer is reused per port and must be emptied, otherwise SQL from the
				// previous port is prepended.
				buf.setLength(0);
				//组建插入台帐的SQL语句并赋值(INSERT INTO...)
				if("INFI_JY_TA2FA02".equals(cfgCode)) {
					this.sqlbuilder.setFieldToMaps(hmReplace, "ZJJRGQR");
				} else if ("INFI_JY_LOG_SH".equals(cfgCode)||"INFI_QT_ZCJJSJ".equals(cfgCode)) {
					this.sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
					whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ?  AND C_DT_TYPE = 'CWSS_SGQR' AND C_AUX_SIGN = '中签' ";
				} else {
					this.sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
					whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_AUX_SIGN = '中签' AND C_DT_TYPE ='CWSS_SGQR' ";
					if("INFI_JY_XTJY".equals(cfgCode)){
						whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = 'CWSS_SGQR' ";
					}
					
				}
				buf.append(this.sqlbuilder.buildInsSql());
				
				//组建SELECT的主体结构
				buf.append(" SELECT ");
				//组建SELECT的字段项
				buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
				
				//组建FROM的统一处理字段结构(取三个数据类型的某些字段)
				buf.append(" FROM ( SELECT A1.*,");

					// Falls back to the application number when no sale row matched, so the trade
					// number is never null.
					buf.append(" NVL(A2.C_TD_NO, A1.C_APP_NO) AS C_TD_NO,");
					
					if (!"INFI_JY_KFSJJ_TP".equals(cfgCode) && !"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
						if ("INFI_JY_XTJY".equals(cfgCode)) {
							buf.append(" NVL(A1.N_LX, 0) AS N_SETT_MONEY_DUE, ");
						} else {
							// Settlement money due is the gap between the matched sale amount and
							// the confirmed amount; with no match A2 is null and the result
							// becomes 0.
							buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
						}
					} else {
						// These two configurations also deduct trading fees, e.g. 1000 - 990 - 5 =
						// 5.
						buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_JYFY, 0) AS N_SETT_MONEY_DUE, ");
					}
					buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
					buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");// 赋值业务类型
					buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
					buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
					buf.append(" END AS C_DV_TYPE_SUB, ");
					
					if ("INFI_JY_TA2FA02".equals(cfgCode)) {
						// If no settlement day can be derived, the trade date is used instead.
						buf.append(" NVL(GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W'), A1.D_TRADE) AS D_SETT_DUE, ");// 结算日期
					} else if("INFI_JY_XTJY".equals(cfgCode)){
						buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
						buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");// 结算日期
					} else if ("INFI_JY_KFJJGY_EXCEL".equals(cfgCode)){
						// A settlement date already in the source row wins over the derived one.
						buf.append(" NVL(A1.D_SETT,GETDAY_SEC(A1.C_SEC_CODE, ?, SETTDAY.N_SETT_DAYS, 'W')) AS D_SETT_DUE, ");// 结算日期
					} else {
						buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
						buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");// 结算日期
					}
					buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE "); // CA代码
					// Only this configuration takes its review state from the function setting;
					// all others are inserted as reviewed (1).
					buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");// 审核状态

					buf.append(" FROM ( ");
					if ("INFI_JY_TA2FA02".equals(cfgCode)) {
						buf.append(" SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
						buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");// 包含费用的清算款（含利息）
						buf.append(" C_APP_NO,");
						buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
						buf.append(" FROM ");
						buf.append(TradeTabEnum.R_D_OS_TRADE.name());
						buf.append(" ");
						buf.append(" WHERE C_PORT_CODE =? AND C_DT_TYPE = 'CWSS_SGQR'  ");
						buf.append(" AND C_TD_TYPE = ? ");
						buf.append(" GROUP BY ");
						buf.append(" C_APP_NO, ");
						buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
						buf.append(" ) A1 ");

						buf.append(" LEFT JOIN (SELECT * FROM (SELECT D.*,  ");
						// RANK keeps, per port, security and due date, only the first-ranked row.
						// Ties all get rank 1, so duplicate sale rows with equal money can still
						// match one A1 row more than once.
						buf.append(" RANK() OVER(PARTITION BY C_PORT_CODE,C_SEC_CODE,D_SETT_DUE ");
						buf.append(" ORDER  BY D_SETT_DUE) RANK");
						buf.append(" FROM T_D_AC_TRADE_SALE  D WHERE D.C_DT_CODE = ?  ");
						buf.append(" AND D.C_PORT_CODE =?  ");
						buf.append(" AND D.N_CHECK_STATE = 1 ");
						buf.append(" AND D.D_TRADE <= ? ");
						buf.append(" AND exists ");
						buf.append("  (SELECT 1 FROM (SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
						buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");// 包含费用的清算款（含利息）
						buf.append(" C_APP_NO,");
						buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
						buf.append(" FROM ");
						buf.append(TradeTabEnum.R_D_OS_TRADE.name());
						buf.append(" ");
						buf.append(" WHERE C_PORT_CODE =? AND C_DT_TYPE = 'CWSS_SGQR'  ");
						buf.append(" AND C_TD_TYPE = ? ");
						buf.append(" GROUP BY ");
						buf.append(" C_APP_NO, ");
						buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
						buf.append(" ) K ");
						buf.append(" WHERE D.C_PORT_CODE = K.C_PORT_CODE AND D.C_SEC_CODE = K.C_SEC_CODE AND ");
						// Sale rows are matched to confirmations by amount: the sale's trade money
						// must equal the confirmation's summed clearing money, fees and interest
						// included.
						buf.append(" D.N_TD_MONEY = K.N_SETT_MONEY_T ) "); 
						buf.append(" AND not exists ");
						buf.append(" (SELECT 1  FROM T_D_AC_TRADE_SALE B ");
						buf.append(" WHERE B.C_DT_CODE = ? ");
						buf.append(" AND B.C_PORT_CODE =? ");
						buf.append(" AND D.C_PORT_CODE = B.C_PORT_CODE ");
						// Excludes sale rows already linked as the sub-record of an earlier entry,
						// so one application is not consumed by two confirmations.
						buf.append(" AND D.C_IDEN = B.C_IDEN_SUB ");          
						buf.append(" AND D.C_SEC_CODE = B.C_SEC_CODE)) ");  
						buf.append(" WHERE RANK = 1) A2 ");
						buf.append(" ON A2.C_PORT_CODE = A1.C_PORT_CODE AND A2.C_SEC_CODE = A1.C_SEC_CODE AND ");
						buf.append(" A2.N_TD_MONEY = A1.N_SETT_MONEY_T ");
					} else {
						if ("INFI_JY_KFSJJ_TP".equals(cfgCode)||"INFI_JY_KFJJCWYW".equals(cfgCode)||"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
							buf.append(" SELECT N_TD_AMOUNT, N_TD_MONEY,N_LX, ");
							buf.append(" C_APP_NO, D_TRADE, C_DT_TYPE,C_SEC_MKT_CODE,A.C_SEC_CODE, C_DC_CODE, A.C_MKT_CODE, ");
							buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
							buf.append(" A.C_DV_INVEST_CLS,C_AUX_SIGN, A.C_PORT_CODE,A.C_SEC_VAR_CODE, D_SETT, ");
							buf.append(" C_DC_CODE_SETT, C_CFG_CODE,D_DATE,C_DV_PLAT, C_BUSI_TYPE,N_JYFY,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS");
							buf.append(" FROM R_D_OS_TRADE A ");
							buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
							buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DT_TYPE = 'CWSS_SGQR' AND A.C_TD_TYPE = ? ");
						} else {
							buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
							buf.append(" FROM ( ");
							buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
							buf.append(" ) A ");
							buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
						}
						buf.append(" ) A1 "); 
						buf.append(" LEFT JOIN (SELECT * ");
						buf.append(" FROM T_D_AC_TRADE_SALE ");
						buf.append(" WHERE C_DT_CODE = ? ");
						buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
						buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
						buf.append(" >= ? ");
						buf.append(" AND ? >= ");
						buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
						buf.append(" AND N_CHECK_STATE = 1) A2 ");
						buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
						buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
						buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
						//这几种接口按关联出的投资品类匹配
						if ("INFI_JY_KFSJJ_TP".equals(cfgCode)||"INFI_JY_KFJJCWYW".equals(cfgCode)||"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
							buf.append(" AND A1.C_INVEST_CLS = A2.C_DV_INVEST_CLS  ");
						} else {
							buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
						}
						buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
						buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
						buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
						if ("INFI_JY_TA2FA02".equals(cfgCode)) {
							buf.append(" AND A1.N_SETT_MONEY_T = A2.N_TD_MONEY   ");
							buf.append(" AND A1.D_SETT = A2.D_SETT_DUE  ");
						
						}
						//这几种接口在关联时放宽为申请编号或交易日期匹配
						if (!"INFI_JY_KFSJJ_TP".equals(cfgCode)&&!"INFI_JY_KFJJCWYW".equals(cfgCode)&&!"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
							// Blank and null numbers are both normalised to a space, so two
							// missing numbers still match.
							buf.append(" AND nvl(trim(A1.C_APP_NO),' ') = nvl(trim(A2.C_TD_NO),' ') ");
						} else {
							// The join is looser here: either the application number or the trade
							// date is enough, which can pair one confirmation with several sale
							// rows on the same day.
							buf.append(" AND  (A1.C_APP_NO=A2.C_TD_NO OR A1.D_TRADE=A2.D_TRADE) ");
						}
						//关联出确认的结算日期
						if ("INFI_QT_ZCJJSJ".equals(cfgCode)) {
							buf.append(" and a2.D_SETT_FACT = a1.D_SETT ");
						}
					}
				
				buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
				buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
				buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
				if(cfgCode.equals("INFI_JY_KFSJJ_TP")||"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)){
					// Skips confirmations already written to the sale table under the same
					// sub-identity, type, security and market, ignoring rows with the Z data flag,
					// so reruns do not insert the same rows twice.
					buf.append(" WHERE NOT EXISTS( SELECT 1 FROM T_D_AC_TRADE_SALE SALE ");
					buf.append(" WHERE A1.C_PORT_CODE = SALE.C_PORT_CODE ");
					buf.append(" AND A2.C_IDEN = SALE.C_IDEN_SUB ");
					buf.append(" AND A1.C_DT_TYPE= SALE.C_DT_CODE ");
					buf.append(" AND A1.C_TD_TYPE = SALE.C_TD_TYPE ");
					buf.append(" AND A1.C_SEC_CODE = SALE.C_SEC_CODE ");
					buf.append(" AND A1.C_MKT_CODE = SALE.C_MKT_CODE ");
					buf.append(" AND SALE.C_DATA_IDF <> 'Z' )");
				}
				buf.append(" ) ");
				// Closes the previous iteration's statement before a new one replaces it.
				DbFun.closeStatementFinal(pst);
				pst = this.conn.prepareStatement(buf.toString());
				int index = 0;
				// Placeholders are bound strictly in text order: the sqlbuilder's own insert
				// parameters first, then the settlement-date ? in the D_SETT_DUE expression
				// (absent for INFI_JY_XTJY), then the inner A1 source, then the A2 join.
				// Reordering any append above shifts every later index.
				index = this.sqlbuilder.setStatement(pst, index);
				if(!"INFI_JY_XTJY".equals(cfgCode)) {
					// Fills the ? inside GETDAY_SEC for D_SETT_DUE; INFI_JY_XTJY uses A1.D_TRADE
					// there instead, so it must skip this bind.
					pst.setDate(index++, DbFun.sqlDate(date));//结算日期的取数规则
				}
				if ("INFI_JY_TA2FA02".equals(cfgCode)) {
					pst.setString(index++, port);
				}
				// These two values fill C_TD_TYPE and then C_DT_CODE. For the grouped-trade branch
				// the C_TD_TYPE ? sits in whereSql, so buildTradeGroupBySql must emit exactly one
				// placeholder or the binds drift.
				pst.setString(index++, "CWSS");
				pst.setString(index++, "CWSS_SGSQ");
				// Seven more placeholders in the TA2FA02 join, in order: port, date and port for
				// the ranked sale rows, then port, CWSS and CWSS_SGQR for the EXISTS subquery,
				// then port for the NOT EXISTS check.
				if ("INFI_JY_TA2FA02".equals(cfgCode)) {
					pst.setString(index++, port);
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setString(index++, port);
					pst.setString(index++, "CWSS");
					pst.setString(index++, "CWSS_SGQR");
					pst.setString(index++, port);
				} else {
					// Four dates for the A2 window: GETDAY_SEC(date,0,'H') >= date and date >=
					// GETDAY_SEC(date,-5,'W'), which keeps sale rows whose security's business day
					// is on or after date and within five working days before it.
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
					pst.setDate(index++, DbFun.sqlDate(date));
				}
				
				// Counts add up across ports, and the success log reports the total.
				rowCount = rowCount + pst.executeUpdate();
				if ("INFI_JY_TA2FA02".equals(cfgCode)) {
					// Runs after the insert because it reads the confirmation rows just written
					// for this port.
					TZSGZSRQ(port);
				}
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			if ("INFI_QT_ZCJJSJ".equals(cfgCode)||"INFI_JY_TA2FA02".equals(cfgCode)
					||"INFI_JY_KFSJJ_TP".equals(cfgCode)||"INFI_JY_KFJJGY_EXCEL".equals(cfgCode)||"INFI_JY_XTJY".equals(cfgCode)||"INFI_JY_KFJJCWYW".equals(cfgCode)) {
				SXF("CWSS_SGQR");
			}
			return null;
		} catch (Exception ex) {
			// Errors already logged are rethrown as they are, so they are not logged twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("场外申赎申购确认");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(
						getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("场外申赎申购确认执行失败", ex);
			}
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 用当日申购确认台账的结算日期回写对应申购申请台账的结算日期
	 */
	private void TZSGZSRQ(String Port_Code) throws Exception {
		StringBuffer buf=new StringBuffer();
        PreparedStatement pst = null;
        
        try {
        	buf.append(" update  T_D_AC_TRADE_SALE B ");
        	// NVL keeps the existing due date when no confirmation matches, but the EXISTS clause
        	// below already limits the update to matched rows. If more than one confirmation
        	// matches, the scalar subquery fails.
        	buf.append(" set d_sett_due = nvl(( ");
        	buf.append("     SELECT A.d_sett_due  FROM ");
        	buf.append("      (select * from T_D_AC_TRADE_SALE where c_port_code = ? and d_trade = ? \t   and c_dt_code ='CWSS_SGQR' and N_CHECK_STATE=1 ) A ");
        	buf.append("     where B.c_sec_code = A.c_sec_code and A.C_IDEN_SUB = B.C_IDEN),B.d_sett_due ");
        	buf.append(" )");
        	buf.append(" where c_port_code = ? and d_trade = ? and B.c_dt_code ='CWSS_SGSQ' and N_CHECK_STATE=1 ");
        	buf.append(" and exists (select A.d_sett_due                                           ");
        	buf.append("                   from T_D_AC_TRADE_SALE a                                ");
        	buf.append("                  where a.c_port_code = ?                                  ");
        	buf.append("                    and a.d_trade = ?                                      ");
        	buf.append("                    and a.c_dt_code = 'CWSS_SGQR'                          ");
        	buf.append("                    and a.N_CHECK_STATE = 1 and B.c_sec_code = A.c_sec_code");
        	buf.append("            and A.C_IDEN_SUB = B.C_IDEN                                    ");
        	buf.append("          )                                                                ");
        	
        	 pst = conn.prepareStatement(buf.toString());
        	 // Binds port and date three times, once for each of the subquery, the update filter
        	 // and the EXISTS clause.
        	 pst.setString(1, Port_Code);
      		 pst.setDate(2, DbFun.sqlDate(date));
        	 pst.setString(3, Port_Code);
        	 pst.setDate(4, DbFun.sqlDate(date));
        	 pst.setString(5, Port_Code);
        	 pst.setDate(6, DbFun.sqlDate(date));
        	 pst.executeUpdate();
             
 		} catch (Exception e) {
 			throw e;
 		} finally {
 			DbFun.closeStatementFinal(pst);
 			StringUtil.clearStringBuffer(buf);
    	}
	}
	
	/**
	 * 用申请数据的C_IDEN更新确认数据的C_IDEN_SUB字段，找不到时置为'[root]'
	 * @throws Exception 
	 */
	private void updateSubId(String sqDtCode,String qrDtCode) throws Exception {
		StringBuffer buf = new StringBuffer();
		// The scalar subquery must find at most one application per confirmation key. When it
		// finds none, NVL writes '[root]' so the column is never left null.
		buf.append("  update T_D_AC_TRADE_SALE A1 set A1.C_IDEN_SUB =  NVL((");
		buf.append("  select A2.C_IDEN from T_D_AC_TRADE_SALE A2");
		buf.append("  where A2.C_PORT_CODE =  A1.C_PORT_CODE AND A1.C_SEC_CODE =  A2.C_SEC_CODE");
		buf.append("  AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS");
		buf.append("  AND A1.C_DTA_CODE = A2.C_DTA_CODE AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE");
		buf.append("  AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE  AND A1.C_TD_NO = A2.C_TD_NO ");
		// The subquery's placeholder comes first in the text, which is why sqDtCode is bound to
		// parameter 1, before qrDtCode and the date.
		buf.append("  AND A2.C_DT_CODE = ?),'[root]') where A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
		buf.append("  AND A1.C_DT_CODE = ? and  D_DATE = ? ");
		PreparedStatement pst = null;
		try{
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, sqDtCode);
			pst.setString(2, qrDtCode);
			pst.setDate(3, DbFun.sqlDate(date));
			pst.executeUpdate();
		}catch(Exception ex){
			//错误信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新场外申赎认购申请数据");
			loginBuilder.setBusiItemName("场外申赎认购申请");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class , ex);
			//错误日志
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新场外申赎认购申请数据执行失败！", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 场外申赎申购确认
	 * @throws Exception 
	 */
	public String SsSgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String whereSql = null;
		int rowCount = 0;
		try {
			//配置SQL中的替换字段及替换值
			sqlbuilder.setFieldToMaps(hmReplace, "SSRGQR");
			
			// This filter is a literal with no placeholders, so the only parameters bound later
			// are the ones from sqlbuilder plus the application code and trade date.
			whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = 'CWSS' AND C_DT_TYPE ='CWSS_KSGQR' ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" A2.C_TD_NO, ");
			buf.append(" NVL(A2.C_IDEN,' ') AS C_IDEN_SUB, ");
			buf.append(" A2.N_TD_MONEY AS N_TD_MONEY_SQ,0 AS  N_SETT_MONEY_DUE, ");
			buf.append(" 'CWSS_KSSG' AS C_DV_TYPE_SUB, ");
			buf.append(" 'CWSS_KSGQR' AS C_DT_CODE, ");
			// The settlement due date is derived from the trade date plus the configured
			// settlement days, using the 'W' mode of GETDAY_SEC.
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			// Confirmation rows that share every grouped column are merged into one row with
			// summed amount, money and interest. The GROUP BY list must match the selected columns
			// exactly, or the query fails.
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" D_TRADE, C_DT_TYPE, C_SEC_MKT_CODE , C_SEC_CODE,C_DC_CODE,C_MKT_CODE, ");
			buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE, ");
			buf.append(" C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
			buf.append(" C_DC_CODE_SETT, C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE, C_DA_CODE");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" D_TRADE, C_DT_TYPE, C_SEC_MKT_CODE , C_SEC_CODE,C_DC_CODE,C_MKT_CODE, ");
			buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE, ");
			buf.append(" C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
			buf.append(" C_DC_CODE_SETT, C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE, C_DA_CODE");
			buf.append(" ) A1 ");
			// This is a left join, so a confirmation with no checked application (N_CHECK_STATE =
			// 1) on the same trade date is still inserted. In that case C_IDEN_SUB becomes ' ' and
			// N_TD_MONEY_SQ is null.
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The binding order follows placeholder order in the text: the application data code
			// (CWSS_KSGSQ) first, then the run date matched against D_TRADE.
			pst.setString(index++, "CWSS_KSGSQ");
			pst.setDate(index++, DbFun.sqlDate(date));
			// Only the rows inserted by this single statement are counted toward the success log.
			rowCount += pst.executeUpdate();
			// 封装success日志信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 封装error日志信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎申购确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎申购确认执行失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// The method always returns null. Results are reported only through the execute log.
		return null;
	}
	
	/**
	 * 场外申赎申购确认
	 * @throws Exception 
	 */
	public String RzRqSgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String whereSql = null;
		try {
			//配置SQL中的替换字段及替换值
			sqlbuilder.setFieldToMaps(hmReplace, "RZRQSGQR");
			
			// Unlike SsSgQr, the trade type here is a placeholder. It is bound to "CWSS" before
			// the application parameters because it appears earlier in the SQL.
			whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" A2.C_TD_NO, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			// There is no NVL here, so a confirmation without a matching application gets a null
			// C_IDEN_SUB.
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" 'CWSS_SG' AS C_DV_TYPE_SUB, ");
			// The settlement due date is taken directly from the grouped trade's D_SETT and is not
			// recomputed.
			buf.append(" A1.D_SETT  AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Applications are kept when GETDAY_SEC of the run date with 0 days in 'H' mode is on
			// or after the run date. Both placeholders receive the same date.
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= ? ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			// Besides the shared key columns, each confirmation is matched to its application
			// through C_APP_NO equal to the application's C_TD_NO.
			buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// Binding order is: trade type, application data code CWSS_SGSQ, then the run date
			// twice for the GETDAY_SEC comparison.
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SGSQ");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			// 封装success日志信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 封装error日志信息
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎申购确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎申购确认失败", ex);
		} finally {
			// The statement is closed and the buffer cleared on every path, including after a
			// rethrown failure.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 自动结算明细中的申购确认
	 *
	 * @throws Exception
	 */
	public String zdjsmxSgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String feeCodes = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
			String whereSql =
					"WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
							"AND C_TD_TYPE = ? AND C_DT_TYPE = ?  AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX') ";


			feeCodes = DbFun.sqlIn("YJL_JYJ,YFL_YJ");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			// When A2 has no matching application row the net amount is taken from A1 alone.
			// Example: A2 1000, A1 900, JYJ fee 5, YFYJ fee 2 gives 1000 - 900 - 5 + 2 = 97.
			// Without A2 it gives 900 - 5 + 2 = 897. If any operand is null, such as no fee row
			// from F, the sum is null and the outer NVL turns it into 0.
			buf.append(" NVL(NVL2(A2.N_TD_MONEY, A2.N_TD_MONEY - A1.N_TD_MONEY - F.N_JYJ + F.N_YFYJ, A1.N_TD_MONEY - F.N_JYJ + F.N_YFYJ), 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_SETT_FACT, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO,");
			buf.append(" ID_D_AC_TD_IVT,");
			buf.append(" D_SETT_FACT,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(" ID_D_AC_TD_IVT,");
			buf.append(" D_SETT_FACT,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			// The GROUP BY list must stay identical to the selected non-aggregate columns above.
			// Otherwise the statement fails because a column is neither grouped nor aggregated.
			buf.append(" ,C_DA_CODE,C_TD_NO) A ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) A1 ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= ? ");
			buf.append(" AND ? >= ");
			buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			// Matching on C_TD_NO links each confirmation to its own application. A1 also groups
			// by C_TD_NO, so each group meets at most the A2 rows sharing that number.
			buf.append(" AND A1.C_TD_NO = A2.C_TD_NO ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinFeeSql("A1", "F", feeCodes));
			// This join carries no A1 key, so T_S_FUN is expected to hold at most one
			// 'otcapplyredeem' row. More rows would duplicate every inserted record.
			buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
			buf.append(" ) ");

			// The placeholder order in the built text fixes the bind order below: the sqlbuilder
			// ones first, then whereSql's C_TD_TYPE and C_DT_TYPE, then C_DT_CODE, then the four
			// dates of the A2 window. Reordering the appends requires reordering the binds.
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// setStatement returns the next free position after binding its own parameters, so the
			// binds below continue from it.
			index = sqlbuilder.setStatement(pst, index);
			// Binds to whereSql: the trade type, then the confirmation type selected for
			// aggregation.
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SGQR");
			// Binds to C_DT_CODE in the A2 subquery, so confirmations are matched against
			// application rows of this type.
			pst.setString(index++, "CWSS_SGSQ");
			// All four date binds take the same business date. They are the two arguments and the
			// two compared values in the A2 window conditions.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}
		catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎申购确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Wrapping in LogedException marks the error as already written to the detail log.
			// Callers can then rethrow it without logging it again.
			throw new LogedException("场外申赎申购确认失败", ex);
		}
		finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 赎回确认
	 */
	public String ShQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String whereSql = null;
		try {

			// These two configurations use the "ZJJRGQR" field map and drop the '中签' filter that
			// the other configurations require.
			if ("INFI_JY_TA2FA02".equals(cfgCode) || "INFI_JY_XTJY".equals(cfgCode)) {
				sqlbuilder.setFieldToMaps(hmReplace, "ZJJRGQR");
				whereSql =
						"WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
								"AND C_DT_TYPE = 'CWSS_SHQR' AND C_TD_TYPE = ? ";

			}
			else {
				sqlbuilder.setFieldToMaps(hmReplace, "SHQR");
				whereSql =
						"WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
								"AND C_TD_TYPE = ? AND C_AUX_SIGN = '中签' AND C_DT_TYPE='CWSS_SHQR' ";
			}

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" A1.C_APP_NO AS C_TD_NO, ");
			// The configuration decides where the due settlement amount comes from: net of N_JYFY,
			// N_RATE, N_LX, or the plain N_TD_MONEY.
			if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) { // 如果是开放式基金台账,需要减去赎回费用
				buf.append(" NVL(A1.N_TD_MONEY - A1.N_JYFY, 0) AS N_SETT_MONEY_DUE, ");
			}
			else if ("INFI_JY_XTJY".equals(cfgCode)) {
				buf.append(" A1.N_RATE as N_SETT_MONEY_DUE, ");
			}
			else if ("INFI_JY_KFJJCWYW".equals(cfgCode)) {
				buf.append(" A1.N_LX as N_SETT_MONEY_DUE, ");
			}
			else {
				buf.append(" A1.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
			}
			buf.append(" '[root]' AS C_IDEN_SUB, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" CASE WHEN  A1.C_CFG_CODE = 'INFI_JY_KFJJGY_EXCEL' then D_SETT  ");
			buf.append(" else ");
			// This placeholder comes before the FROM subquery in the text, so its date is bound
			// first, directly after the sqlbuilder parameters.
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') end AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			if ("INFI_JY_KFJJCWYW".equals(cfgCode)) {
				buf.append(" ,A1.N_SETT_MONEY_S AS N_YSGL ");
			}
			else buf.append(" ,0 AS N_YSGL ");
			buf.append(" FROM ( ");
			// These configurations read R_D_OS_TRADE row by row, without grouping, and apply their
			// own WHERE. whereSql is built but only used in the grouped branch. Both branches keep
			// exactly one C_TD_TYPE placeholder, so the bind order stays the same.
			if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) { // 如果是开放式基金台账,直接取交易数据表中的明细
				buf.append(" SELECT N_TD_AMOUNT, N_TD_MONEY,N_LX, ");
				buf.append(" C_APP_NO, D_TRADE, C_DT_TYPE,C_SEC_MKT_CODE,A.C_SEC_CODE, C_DC_CODE, A.C_MKT_CODE, ");
				buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
				buf.append(" A.C_DV_INVEST_CLS,C_AUX_SIGN, A.C_PORT_CODE,A.C_SEC_VAR_CODE, D_SETT, ");
				buf.append(" C_DC_CODE_SETT, C_CFG_CODE,D_DATE,C_DV_PLAT, C_BUSI_TYPE,N_JYFY,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
				buf.append(" FROM R_D_OS_TRADE A");

				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));

				buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DT_TYPE = 'CWSS_SHQR' AND A.C_TD_TYPE = ? ");
			}
			else {
				buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
				buf.append(" FROM ( ");
				buf.append(" SELECT ");
				buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
				buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
				buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
				buf.append(" SUM(N_LX) AS N_LX, ");
				buf.append(" C_APP_NO,");
				buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
				buf.append(" FROM ");
				buf.append(TradeTabEnum.R_D_OS_TRADE.name());
				buf.append(" ");
				buf.append(whereSql);
				buf.append(" GROUP BY ");
				buf.append(" C_APP_NO,");
				buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
				buf.append(" ) A ");
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			}
			buf.append(" ) A1 ");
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
			// Here the confirmation's C_APP_NO is matched to the application's C_TD_NO. C_TD_NO is
			// also re-selected from C_APP_NO above.
			buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// Bind order: the D_SETT_DUE date in the select list, the C_TD_TYPE in the inner
			// query, the C_DT_CODE, then the two window dates.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SHSQ");
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			this.runLog.appendFormartMes("场外申赎赎回确认", rowCount);
			// The two condition sets share no configuration code, so SXF runs at most once per
			// call.
			if ("INFI_JY_TA2FA02".equals(cfgCode) || "INFI_JY_XTJY".equals(cfgCode) || "INFI_JY_KFJJCWYW".equals(cfgCode) || "INFI_QT_ZCJJSJ".equals(cfgCode)) {
				// 赎回确认时插入销售费用
				SXF("CWSS_SHQR");
			}
			if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
				// 赎回确认时插入销售费用
				SXF("CWSS_SHQR");
			}
		}catch(LogedException e){
			throw e;
		}catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// This path also logs and raises under the 申购确认 label, so a failure in this method
			// shows with that item name.
			placeHolder.setAnything("场外申赎申购确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎申购确认失败", ex);
		}
		finally {
			// The statement is closed and the buffer cleared on every path, including the rethrow
			// of a LogedException.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	private String getSHQRForCwss() {
		return " SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_LX) AS N_LX,SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_DUE,MAX(C_APP_NO) AS C_APP_NO,MAX(C_TD_NO) AS C_TD_NO,  D_TRADE, 'CWSS_KSQR' AS C_DT_TYPE, C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, C_MKT_CODE, C_TD_TYPE, C_TD_CHAN_CODE, C_SH_ACC_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE, C_SEC_VAR_CODE, D_SETT, C_DC_CODE_SETT, C_CFG_CODE, D_DATE, C_DV_PLAT, C_BUSI_TYPE, C_IDEN_SUB, C_CA_CODE, D_SETT_DUE,'CWSS_KS' AS C_DV_TYPE_SUB";

	}
//公用的交易表相关的SQL片段类

    /**
     * <p>
     * 场外申赎赎回确认
     * </p>
     *
     * @return String
     * @throws Exception
     */
    public String cwssShQr() throws Exception {
        // Prior redemption confirmations are cleared before reinserting, so that a rerun for the
        // same date does not duplicate rows.
        DeleteShQr();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        ArrayList<String> filedListExcept = new ArrayList<String>();
        String whereSql = null;
        // This list is filled but never passed to the builder in this method.
        filedListExcept.add("C_DT_TYPE");
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
            whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE IN ('DJPX_ZGZRR','CWSS_FJYGHC') AND C_TD_TYPE = ? ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( ");
            buf.append(getSHQRForCwss());
            buf.append(",C_INVEST_CLS,N_CHECK_STATE ");

            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" '[root]' AS C_IDEN_SUB, 'CWSS_KSQR' AS C_DV_TYPE_SUB, ");
            // The settlement due date is derived from the security, the business date bound below
            // and the configured settlement days, counted in working days ('W'). If no SETTDAY row
            // matches, the day count is null.
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            // Rows under config INFI_JY_KFSJJ_TP take their check state from the verify flag of
            // the otcapplyredeem function, and all other rows are marked checked (1).
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
            buf.append(" FROM ( SELECT * FROM " + TradeTabEnum.R_D_OS_TRADE.name()+whereSql);
            buf.append(" ) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            // This join has no correlation to A1. It relies on at most one T_S_FUN row per
            // function code, since more than one row would multiply every trade row.
            buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            // Every non-aggregate column of the inner select must be listed here. Adding a column
            // to the select without adding it here makes the statement fail.
            buf.append(" ) GROUP BY  ");
            buf.append(" D_TRADE, C_TD_TYPE, C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, C_MKT_CODE, C_TD_CHAN_CODE,");
            buf.append(" C_SH_ACC_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE, C_SEC_VAR_CODE,");
            buf.append(" D_SETT, C_DC_CODE_SETT, C_CFG_CODE, C_DV_PLAT, C_BUSI_TYPE, D_DATE, ");
            buf.append(" C_IDEN_SUB, C_CA_CODE, D_SETT_DUE, C_INVEST_CLS, N_CHECK_STATE");
            buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // setStatement consumes the builder's own placeholders first and returns the next free
            // index, so the method's own binds must follow it.
            index = sqlbuilder.setStatement(pst, index);


            // The first bind index after the builder's parameters is the D_TRADE date for
            // GETDAY_SEC, then C_TD_TYPE in whereSql; this order matches the order of the two ?
            // marks in the SQL text, so they must move together.
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setString(index++, "CWSS");

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎赎回确认");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
                    loginBuilder);
            // Fees are written after the confirmation rows because the fee insert joins back to
            // the checked T_D_AC_TRADE_SALE rows created above.
            SXFForCwss("CWSS_SHQR");  //计算手续费
        } catch (Exception e) {
            // An exception already logged further down is rethrown as is, so that it is not logged
            // twice.
            if (e instanceof LogedException) {
                throw (LogedException) e;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            //面向异常handleType的处理，使用placeHolder来存储业务变量
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回确认");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎赎回确认");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("场外申赎赎回确认执行失败", e);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    /**
     * 场外申赎认购申购赎回费
     *
     * @throws Exception
     */
    public void SXFForCwss(String cfg_code) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(
                    " INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");

            buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A2.C_IDEN AS C_IDEN_RELA,  ");
            buf.append(
                    " CASE WHEN A1.C_DT_TYPE ='CWSS_RGQR' THEN 'XSL_RGF' ");
            buf.append(
                    " WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
            buf.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ");

            buf.append(
                    " CASE WHEN A1.C_DT_TYPE ='CWSS_RGQR' THEN N_JYFY ");
            buf.append(
                    " WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN N_JYFY ");
            // Redemption fee rows add N_YJ to N_JYFY, while subscription and purchase fees use
            // N_JYFY alone.
            buf.append(" ELSE N_JYFY+N_YJ  END AS N_FEE_MONEY ");

            buf.append(" FROM ( SELECT ");
            buf.append(
                    " SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(
                    " SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX,SUM(N_JYFY) AS N_JYFY, SUM(N_YJ) AS N_YJ,");
            //按照申请编号聚合
            buf.append(" C_APP_NO,");
            // C_DT_TYPE is fixed here, so the CWSS_RGQR and CWSS_SGQR branches above never match
            // and every row gets XSL_SHF.
            buf.append(" D_TRADE, 'CWSS_SHQR' C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_MKT_CODE,C_TD_TYPE, C_TD_CHAN_CODE,");
            buf.append(
                    " C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_AUX_SIGN,C_PORT_CODE, C_SEC_VAR_CODE,");
            buf.append(
                    " D_SETT, C_DC_CODE_SETT,C_CFG_CODE, D_DATE,C_DV_PLAT, C_BUSI_TYPE");

            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");

            buf.append(
                    " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE IN (SELECT * FROM TABLE(?)) ");
            buf.append(" AND C_TD_TYPE = 'CWSS' ");
            // Only trade groups that carry interest or a fee produce a fee row; all-zero groups
            // are skipped.
            buf.append(" AND ( N_LX<>0  OR N_JYFY<>0)");
            buf.append(" GROUP BY ");
            //按照申请编号聚合
            buf.append(" C_APP_NO,");

            buf.append(
                    " D_TRADE, C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, C_MKT_CODE, C_TD_TYPE, C_TD_CHAN_CODE, C_SH_ACC_CODE,");
            buf.append(
                    " C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE, C_SEC_VAR_CODE, D_SETT, C_DC_CODE_SETT,");
            buf.append(" C_CFG_CODE, C_DV_PLAT, D_DATE, C_BUSI_TYPE) A1  ");

            buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(
                    " AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' )A2 ");
            // Fee rows attach to sale rows by date, portfolio, security and total trade money, not
            // by an identifier. Two applications with equal money on the same day would each match
            // both sale rows.
            buf.append(" ON  A1.D_TRADE=A2.D_TRADE ");
            // 按组合代码、证券代码和成交金额关联
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
            buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY  ");
            pst = this.conn.prepareStatement(buf.toString());
            // The first parameter is bound to an SQL array of the DT types, consumed by TABLE(?).
            // The second filters sale rows by their DT code equal to cfg_code, and the third is
            // this process's config code.
            pst.setArray(1, this.getPortArray("CWSS_FJYGHC,DJPX_ZGZRR"));
            pst.setString(2, cfg_code);
            pst.setString(3, cfgCode);

            int rowCount = pst.executeUpdate();
            // The log label follows cfg_code. Any value other than the two subscription codes is
            // logged as the redemption fee.
            if (cfg_code.equals("CWSS_RGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                        "场外申赎认购费");
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                        rowCount,
                        loginBuilder);
            } else if (cfg_code.equals("CWSS_SGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                        "场外申赎申购费");
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                        rowCount,
                        loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                        "场外申赎赎回费");
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                        rowCount,
                        loginBuilder);
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎插入手续费");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎插入手续费");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            // Unlike the confirmation methods, every failure is logged and wrapped, including one
            // that is already a LogedException.
            throw new LogedException("场外申赎插入手续费失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }



    /**
     * <p>
     * 场外申赎融资融券申赎赎回确认
     * </p>
     *
     * @return String
     * @throws Exception
     */
    public String RzRqShQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = null;
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
            // The single ? is bound to "CWSS" at the first index after the builder's parameters,
            // so buildTradeGroupBySql must keep this placeholder before the later ones.
            whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ?  ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" A2.C_TD_NO, ");
            // The due settlement money is the raw trade money with no fee deduction, and the due
            // date is taken directly from D_SETT instead of being computed.
            buf.append(" A1.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
            buf.append(" '[root]'  AS C_IDEN_SUB, ");
            buf.append(" 'CWSS_SH' AS C_DV_TYPE_SUB, ");
            buf.append("  A1.D_SETT AS  D_SETT_DUE, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            // 关联申请数据
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(
                    " AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Applications are matched from a window ending at the business date ('H' with offset
            // 0) and starting five working days before it. The two dates are bound in that order
            // as the last two parameters.
            buf.append(
                    " AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= D_DATE ");
            buf.append(" AND D_DATE >= ");
            buf.append(
                    " GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            // The application number must equal the sale row's trade number. The other keys narrow
            // the match to the same account, channel and issue mode.
            buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            // The bind order here must follow the ? order in the SQL: trade type, then the
            // application DT code, then the window end date and the window start date.
            pst.setString(index++, "CWSS"); //成交数据
            pst.setString(index++, "CWSS_SHSQ"); //申请数据
            pst.setDate(index++, DbFun.sqlDate(this.date)); //日期
            pst.setDate(index++, DbFun.sqlDate(this.date)); //日期
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎赎回确认");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
                    loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            //面向异常handleType的处理，使用placeHolder来存储业务变量
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回确认");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" +
                                         "场外申赎赎回确认");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                                       ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("场外申赎赎回确认失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Books redemption confirmations for the money-market fund and wealth-product varieties listed
     * in the WHERE clause. It inserts one row per application, logs the row count, and always
     * returns null.
     */
    public String zdjsmxShQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String feeCodes = "";

        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
        	sqlbuilder.setFieldToMaps(hmReplace,"RGQR");
            // The two placeholders here take the trade type and the confirmation type. They are
            // bound in the order the "?" marks appear in the finished SQL text, not the order the
            // pieces are built.
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ?  AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX') ";

            feeCodes = DbFun.sqlIn("YJL_JYJ,YFL_YJ");

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace , ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" A2.C_TD_NO, ");
            // Settlement due is the trade money minus the JYJ fee plus the YFYJ fee, for example
            // 1000 - 5 + 2 = 997. With no fee row, the F columns are null, the whole sum becomes
            // null, and NVL turns it into 0, not the gross money.
            buf.append(" nvl(A1.N_TD_MONEY - F.N_JYJ + F.N_YFYJ, 0) AS N_SETT_MONEY_DUE, ");
            // Marks each inserted row as a top-level record. SqSj checks C_IDEN_SUB to tell which
            // sale rows already have a child row.
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // Only the INFI_JY_KFSJJ_TP config takes its check state from the otcapplyredeem
            // function setting. Every other config is inserted as already checked (1).
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT,");
            // The same builder call fills both the select list and the GROUP BY below. This keeps
            // every non-aggregated column grouped, so the two must stay in step.
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name() ).append(" ");
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" ) A1 ");
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Looks only at checked sale rows dated from five working days before the run date up
            // to the run date. This matches a confirmation to its earlier application by C_APP_NO
            // = C_TD_NO.
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= D_DATE ");
            buf.append(" AND D_DATE >= ");
            buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            // If no matching application is found, the LEFT JOIN leaves C_TD_NO null but the
            // confirmation row is still inserted.
            buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinFeeSql("A1", "F", feeCodes));
            // This join has no link to A1 rows. If T_S_FUN held several otcapplyredeem rows, each
            // confirmation would be multiplied.
            buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());

            // Binding order must match the "?" positions in the SQL text: the run date for the
            // settle-day call, the trade type, the confirmation type, the application code, then
            // the run date twice for the date window.
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SHQR");
            pst.setString(index++, "CWSS_SHSQ");
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder
                    .setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎赎回确认").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回确认");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎赎回确认").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎赎回确认失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 申购申请
     *
     * @throws Exception
     */
    public void SqSj(String cfg_code, String sq_code) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	sqlbuilder.setFieldToMaps(hmReplace, "ZJJSQ");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM (  ");
            buf.append(" SELECT ");
            buf.append(" CASE ");
            buf.append(" WHEN A1.C_DA_CODE LIKE 'JJ%' THEN ");
            // For JJ instruments, this keeps the first seven characters of the type. SUBSTR treats
            // start 0 as 1, so 'CWSS_RGQR' gives 'CWSS_RG'.
            buf.append(" SUBSTR(A1.C_DT_TYPE, 0, 7) ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" ELSE ");
            buf.append(" A1.C_DT_TYPE ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" A1.C_PORT_CODE,A1.C_SEC_CODE,A1.C_SEC_VAR_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
            buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, A1.C_TD_CHAN_CODE,A1.C_DV_INVEST_CLS, ");
            buf.append(" A1.C_SH_ACC_CODE,A1.D_TRADE,A1.N_SETT_MONEY_T AS N_TD_MONEY, ");
            // The actual settle date counts the settle days in working days from the trade date,
            // not the run date.
            buf.append("  GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FACT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ,A1.C_APP_NO,A1.C_CFG_CODE AS C_CFG, ");
            buf.append(" ? AS C_DT_TYPE ,A1.C_TD_TYPE  ");
            buf.append(" FROM ( SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");
            buf.append(" C_APP_NO,C_DA_CODE,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" ");
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ");
            buf.append(" AND C_TD_TYPE = 'CWSS' ");
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,C_DA_CODE,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1  ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // Skips an aggregate when a checked sale row already exists for the same portfolio,
            // security and money, settling on or before the trade date, whose C_IDEN is not yet
            // used as any row's C_IDEN_SUB. This keeps a rerun from inserting the same application
            // twice.
            buf.append(" WHERE NOT EXISTS (SELECT *   ");
            buf.append(" FROM T_D_AC_TRADE_SALE  A2  ");
            buf.append(" WHERE A2.C_DT_CODE = ?  ");
            buf.append(" AND A2.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)   ");
            buf.append(" AND A2.D_SETT_DUE <= A1.D_TRADE  ");
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
            buf.append(" AND A2.N_TD_MONEY = A1.N_SETT_MONEY_T  ");
            buf.append(" AND N_CHECK_STATE = 1");
            // If the subquery returns any null C_IDEN_SUB, NOT IN matches nothing. In that case
            // the NOT EXISTS keeps every aggregate.
            buf.append(" AND A2.C_IDEN NOT IN ");
            buf.append(" (SELECT C_IDEN_SUB ");
            buf.append(" FROM T_D_AC_TRADE_SALE A3 ");
            buf.append(" WHERE A3.C_DT_CODE = ? ");
            buf.append(" AND A3.C_PORT_CODE IN ");
            buf.append(" (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A2.C_PORT_CODE = A3.C_PORT_CODE ");
            buf.append(" AND A2.C_SEC_CODE = A3.C_SEC_CODE) ");
            buf.append(") ) ");
            pst = conn.prepareStatement(buf.toString());
            // Parameters in text order: sq_code as the output type, cfg_code for the trade filter,
            // sq_code for A2.C_DT_CODE, and cfg_code for A3.C_DT_CODE.
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, sq_code);
            pst.setString(index++, cfg_code);
            pst.setString(index++, sq_code);
            pst.setString(index++, cfg_code);
            int rowCount = pst.executeUpdate();
            // A null cfg_code would throw here, after the insert has already run.
            if (cfg_code.equals("CWSS_RGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder
                        .setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎认购申请").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder
                        .setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            }

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎申购申请");

            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎申购申请失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

	/**
	 * 场外申赎认购申请、认购确认及对应费用处理
	 *
	 * @return 始终为 null
	 * @throws Exception
	 */
	public String HsRg() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "HSRGSQ");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			// This maps each detail type to its business type. Only the application types and
			// CWSS_SHQR are rewritten; any other type passes through unchanged through the ELSE
			// branch.
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGSQ' THEN 'CWSS_RG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO,C_TD_NO,");
			// The same group-by field list is used in both the SELECT and the GROUP BY. Any column
			// selected here that is not aggregated has to appear in both places, or the database
			// rejects the statement.
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The builder binds its own parameters first and returns the next index. The C_DT_TYPE
			// value in whereSql has to be bound after it, because the insert header comes before
			// the WHERE clause in the SQL text.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS_RGSQ"); // 认购申请
			int rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			runLog.appendFormartMes("场外申赎认购申请", rowCount);
			buf.setLength(0);
			sqlbuilder.setFieldToMaps(hmReplace, "HSRGQR");
			// 入库
			whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_AUX_SIGN = '中签' ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			// The second insert's placeholders bind in this order: the builder's own values, then
			// the A1 type, the A2 type, the port array, and the D_DATE bound for A2. The NOT
			// EXISTS date is bound last because it appears last in the SQL text, so adding a "?"
			// earlier in the text shifts every later binding.
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" A2.C_TD_NO, ");
			// The due amount is A2.N_TD_MONEY minus A1.N_TD_MONEY minus A1.N_SETT_MONEY_S, so an
			// application of 1000 with 800 allotted and 5 fee gives 195. It falls back to 0 when
			// no application row joins, because any null operand makes the whole difference null.
			buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_SETT_MONEY_S, 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
			buf.append(" C_APP_NO,");
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ) A1 "); // 将所有中签交易分组汇总
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND D_DATE <= ? ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			// 只取截至当日最新的一条认购申请记录
			buf.append(" WHERE NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE B ");
			buf.append(" WHERE B.D_DATE <= ? AND B.D_DATE>A2.d_date AND B.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND B.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND B.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND B.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND B.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND B.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND B.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE) ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS_RGQR"); // 中签确认认购
			pst.setString(index++, "CWSS_RGSQ"); // 中签确认申请认购
			pst.setArray(index++, getPortArray()); // 组合
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// 记录日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]")
					.append("场外申赎认购确认").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);

			buf.setLength(0);
			// The rows are grouped so that one fee row is produced per port, investment class,
			// type and security for the business date. The fee table links to T_D_AC_TRADE_SALE
			// rows inserted by the confirmation step above, so this step has to run after that
			// insert.
			buf.append(" SELECT C_PORT_CODE,C_DV_INVEST_CLS,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE C_DT_TYPE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_AUX_SIGN = '中签' ");
			buf.append(" GROUP BY ");
			buf.append(" C_PORT_CODE,");
			buf.append(" C_DV_INVEST_CLS,");
			buf.append(" C_DT_TYPE,");
			buf.append(" C_SEC_CODE");
			pst = conn.prepareStatement(buf.toString());
			index = 1;
			pst.setString(index++, "CWSS_RGQR");
			pst.setDate(index++, DbFun.sqlDate(this.date));
			rs = pst.executeQuery();
			int fy = 0;
			while (rs.next()) {
				double sgf = rs.getDouble("N_SETT_MONEY_S");
				// Zero fee totals are skipped, so fy counts only the groups that actually produced
				// fee inserts. If several sale rows match a group, each of them receives the full
				// fee amount.
				if (sgf != 0) {
					buf.setLength(0);
					buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
					buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
					buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
					buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_RGF' AS C_FEE_CODE,? AS N_FEE_MONEY");
					buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
					buf.append(" WHERE A.D_DATE = ?");
					buf.append(" AND A.C_PORT_CODE = ?");
					buf.append(" AND A.C_DV_INVEST_CLS = ?");
					buf.append(" AND A.C_DT_CODE = ?");
					buf.append(" AND A.C_SEC_CODE = ?) B");
					pst1 = conn.prepareStatement(buf.toString());
					index = 1;
					pst1.setDouble(index++, sgf);
					pst1.setDate(index++, DbFun.sqlDate(this.date));
					pst1.setString(index++, rs.getString("C_PORT_CODE"));
					pst1.setString(index++, rs.getString("C_DV_INVEST_CLS"));
					// C_DT_TYPE is bound to the table's C_DT_CODE, and here its value is always
					// CWSS_RGQR.
					pst1.setString(index++, rs.getString("C_DT_TYPE"));
					pst1.setString(index++, rs.getString("C_SEC_CODE"));
					pst1.executeUpdate();
					DbFun.closeStatementFinal(pst1);
					fy++;
				}
			}
			DbFun.closeStatementFinal(pst);
			runLog.appendFormartMes("场外申赎认购确认费用", fy);

			/**
			 * 根据返款交易中的交易日期，更新T_D_AC_TRADE_SALE 交收日期
			 */
			buf.setLength(0);
			buf.append(" SELECT * FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE C_DT_TYPE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_AUX_SIGN = ? ");
			pst = conn.prepareStatement(buf.toString());
			index = 1;
			pst.setString(index++, "CWSS_RGQR"); // 中签确认认购
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, "返款");
			rs1 = pst.executeQuery();
			// Each refund trade sets D_SETT_DUE from its trade date on the sale rows whose due
			// amount equals the refunded N_SETT_MONEY_T. The match is an exact comparison of
			// doubles and is not limited by date, so every matching row in the port and security
			// is updated. No rows are updated when the refund amount differs from the stored
			// amount in any digit.
			while (rs1.next()) {
				buf.setLength(0);
				buf.append(" UPDATE T_D_AC_TRADE_SALE A ");
				buf.append(" SET D_SETT_DUE = ? ");
				buf.append(" WHERE  N_SETT_MONEY_DUE = ?");
				buf.append(" AND C_SEC_CODE = ? ");
				buf.append(" AND C_PORT_CODE = ? ");
				pst1 = conn.prepareStatement(buf.toString());
				index = 1;
				pst1.setDate(index++, rs1.getDate("D_TRADE"));
				pst1.setDouble(index++, rs1.getDouble("N_SETT_MONEY_T"));
				pst1.setString(index++, rs1.getString("C_SEC_CODE"));
				pst1.setString(index++, rs1.getString("C_PORT_CODE"));
				pst1.executeUpdate();
				DbFun.closeStatementFinal(pst1);
			}
		}  catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything(new StringBuilder().append("处理恒生分组数据到开放式基金申购申请确认到账和生成对应费用").toString());
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]")
					.append("处理恒生分组数据到开放式基金申购申请确认到账和生成对应费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException(new StringBuilder().append("处理恒生分组数据到开放式基金申购申请确认到账和生成对应费用").append("失败").toString(), ex);
		} finally {
			DbFun.closeResultSetFinal(rs, rs1);
			DbFun.closeStatementFinal(pst, pst1);
			StringUtil.clearStringBuffer(buf);
		}
		// The result is always null; callers see the outcome only through the logs and exceptions.
		return null;
	}


    // Off-exchange subscription: requests, confirmations, their fees and refund settlement dates
    public String HsSg() throws Exception {
        int index;
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null, pst1 = null;
        ResultSet rs = null, rs1 = null;
        HashMap<String, String> hmReplace = new HashMap<String, String> ();
        try {
        	//场外申赎申购
            sqlbuilder.setFieldToMaps(hmReplace, "HSRGSQ");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // Maps each request or redemption type code to the business subtype stored with the
            // row. Any other type keeps its own code through the ELSE branch, so a new type passes
            // through unchanged instead of becoming null.
            buf.append(" CASE WHEN A1.C_DT_TYPE = ").append("'CWSS_RGSQ'").append(" THEN ").append("'CWSS_RG'");
            buf.append(" WHEN A1.C_DT_TYPE = ").append("'CWSS_SGSQ'").append(" THEN ").append("'CWSS_SG'");
            buf.append(" WHEN A1.C_DT_TYPE = ").append("'CWSS_SHQR'").append(" THEN ").append("'CWSS_SH'");
            buf.append(" ELSE A1.C_DT_TYPE").append(" END AS C_DV_TYPE_SUB,");
            // A missing settlement account yields a single space rather than null, so the insert
            // never writes null into C_CA_CODE.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            // The investment class from the settlement mapping takes precedence; the trade's own
            // class is used only when no mapping row joins.
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE ");
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" ").append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            index = 0;
            // setStatement fills whatever leading parameters the builder's own SQL holds and
            // returns the next free index. The C_DT_TYPE value must therefore be bound after it,
            // at the returned position.
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS_SGSQ");

            // Inserts one row per application number and grouping key for the day's subscription
            // requests. The target table and column mapping come from the "HSRGSQ" field map
            // loaded into hmReplace above, so the builder state must be set before buildInsSql
            // runs.
            int rowCount = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);
            runLog.appendFormartMes("场外申赎申购申请", rowCount);

             buf.setLength(0);
            sqlbuilder.setFieldToMaps(hmReplace, "HSRGQR");

             // Only rows marked as allotted ("中签") count as confirmed subscriptions; refund rows
             // are handled separately further down.
             whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_AUX_SIGN = '中签' ";

             buf.append(sqlbuilder.buildInsSql());
             buf.append(" SELECT ");
             buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
             buf.append(" FROM ( SELECT A1.*, ");
             buf.append(" A2.C_TD_NO, ");
             buf.append(" 0 AS N_SETT_MONEY_DUE, ");
             buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
             buf.append(" CASE WHEN A1.C_DT_TYPE = ").append("'CWSS_RGQR'").append(" THEN ").append("'CWSS_RG'");
             buf.append(" WHEN A1.C_DT_TYPE = ").append("'CWSS_SGQR'").append(" THEN ").append("'CWSS_SG'");
             buf.append(" WHEN A1.C_DT_TYPE = ").append("'CWSS_SHQR'").append(" THEN ").append("'CWSS_SH'");
             // This CASE has no ELSE, so any type other than the three listed gets a null subtype.
             buf.append(" END AS C_DV_TYPE_SUB,");
             buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
             buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
             buf.append(" FROM ( ");
             buf.append(" SELECT ");
             buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
             buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
             buf.append(" SUM(N_LX) AS N_LX, ");
             buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
             buf.append(" C_APP_NO,");
             buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
             buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" ").append(whereSql);
             buf.append(" GROUP BY ");
             buf.append(" C_APP_NO,");
             buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
             buf.append(" ) A1 ");
             // Attaches the matching earlier request row (C_DT_CODE = request type, dated on or
             // before the run date) so the confirmation can carry its C_TD_NO and C_IDEN as the
             // related record.
             buf.append(" LEFT JOIN (SELECT * ");
             buf.append(" FROM T_D_AC_TRADE_SALE ");
             buf.append(" WHERE C_DT_CODE = ? ");
             buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
             buf.append(" AND D_DATE <= ? ");
             buf.append(" AND N_CHECK_STATE = 1) A2 ");
             buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
             buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
             buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
             buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
             buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
             buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
             buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
             buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
             buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
             // Keeps only the latest request dated on or before the run date for each key. If the
             // same key has requests on two dates, the earlier one is dropped. Without a matching
             // request, A2's columns are null, and this NOT EXISTS is still true because its
             // comparisons against null never match.
             buf.append(" WHERE NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE B ");
             buf.append(" WHERE B.D_DATE <= ? AND B.D_DATE>A2.d_date AND B.C_SEC_CODE = A2.C_SEC_CODE ");
             buf.append(" AND B.C_PORT_CODE = A2.C_PORT_CODE ");
             buf.append(" AND B.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
             buf.append(" AND B.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
             buf.append(" AND B.C_DTA_CODE = A2.C_DTA_CODE ");
             buf.append(" AND B.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
             buf.append(" AND B.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE)");
             buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            index = 0;
            index = sqlbuilder.setStatement(pst, index);
            // The binding order follows the placeholders in the text: the confirmation type for
            // the A1 filter, the request type for A2, then the run date twice, once for A2 and
            // once for the NOT EXISTS subquery.
            pst.setString(index++, "CWSS_SGQR");
            pst.setString(index++, "CWSS_SGSQ");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));

             rowCount = pst.executeUpdate();
             DbFun.closeStatementFinal(pst);
             runLog.appendFormartMes("场外申赎申购确认", rowCount);

             buf.setLength(0);


             //场外申购费用
             buf.append(" SELECT C_PORT_CODE,C_DV_INVEST_CLS,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
             buf.append(TradeTabEnum.R_D_OS_TRADE.name());
             buf.append(" WHERE C_DT_TYPE = ? ");
             buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
             buf.append(" AND D_DATE = ? ");
             buf.append(" AND C_AUX_SIGN = '中签' ");
             buf.append(" GROUP BY ");
             buf.append(" C_PORT_CODE,");
             buf.append(" C_DV_INVEST_CLS,");
             buf.append(" C_DT_TYPE,");
             buf.append(" C_SEC_CODE");

             pst = conn.prepareStatement(buf.toString());
             index = 1;
             pst.setString(index++, "CWSS_SGQR");
             pst.setDate(index++,DbFun.sqlDate(date));

             rs = pst.executeQuery();

             // Counts the number of fee groups processed. Groups with a zero fee are skipped and
             // not counted. The count is of groups, not of inserted fee rows.
             int fy = 0;
             while(rs.next()){
                 double sgf = rs.getDouble("N_SETT_MONEY_S");
                 if(sgf == 0){
                     continue;
                 }
                 buf.setLength(0);
                 // Adds one fee row for every sale record that matches the group on date,
                 // portfolio, class, type and security. If several sale records match, each one
                 // receives the full group fee amount, not a share of it.
                 buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
                 buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
                 buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
                 buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_SGF' AS C_FEE_CODE,? AS N_FEE_MONEY");
                 buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
                 buf.append(" WHERE A.D_DATE = ?");
                 buf.append(" AND A.C_PORT_CODE = ?");
                 buf.append(" AND A.C_DV_INVEST_CLS = ?");
                 buf.append(" AND A.C_DT_CODE = ?");
                 buf.append(" AND A.C_SEC_CODE = ?) B");
                 // A new statement is prepared for every result row, and each is closed before the
                 // next row is read.
                 pst1 = conn.prepareStatement(buf.toString());

                 index = 1;
                 pst1.setDouble(index++,sgf);
                 pst1.setDate(index++,DbFun.sqlDate(date));
                 pst1.setString(index++,rs.getString("C_PORT_CODE"));
                 pst1.setString(index++,rs.getString("C_DV_INVEST_CLS"));
                 pst1.setString(index++,rs.getString("C_DT_TYPE"));
                 pst1.setString(index++,rs.getString("C_SEC_CODE"));
                 pst1.executeUpdate();
                 DbFun.closeStatementFinal(pst1);

                 fy++;

             }

             DbFun.closeStatementFinal(pst);
             runLog.appendFormartMes("场外申赎申购确认费用", fy);

             buf.setLength(0);


              // Refund ("返款") rows for the run date, summed per trade date, security and
              // portfolio.
              buf.append(" SELECT D_TRADE, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,C_SEC_CODE,C_PORT_CODE FROM ");
              buf.append(TradeTabEnum.R_D_OS_TRADE.name());
              buf.append(" WHERE C_DT_TYPE = ? ");
              buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
              buf.append(" AND D_DATE = ? ");
              buf.append(" AND C_AUX_SIGN = ? GROUP BY D_TRADE,C_SEC_CODE,C_PORT_CODE");
              pst = conn.prepareStatement(buf.toString());
              index = 1;
              pst.setString(index++, "CWSS_SGQR");
              pst.setDate(index++, DbFun.sqlDate(date));
              pst.setString(index++, "返款");
              rs1 = pst.executeQuery();
              while(rs1.next()){
                  buf.setLength(0);
                  // Sets the refund date and amount on the confirmation rows whose D_SETT_DUE
                  // equals the latest due date on or before the refund's trade date. Every row
                  // sharing that exact date is updated. If no such due date exists, MAX returns
                  // null, and no row is updated.
                  buf.append(" UPDATE T_D_AC_TRADE_SALE A ");
                  buf.append(" SET D_SETT_DUE = ?, N_SETT_MONEY_DUE = ?");
                  buf.append(" WHERE  D_SETT_DUE = (SELECT MAX(D_SETT_DUE) FROM T_D_AC_TRADE_SALE WHERE C_SEC_CODE = ? AND C_PORT_CODE = ? AND C_DT_CODE = ? AND D_SETT_DUE <= ?)");
                  buf.append(" AND C_SEC_CODE = ? ");
                  buf.append(" AND C_PORT_CODE = ? ");
                  buf.append(" AND C_DT_CODE = ? ");
                  pst1 = conn.prepareStatement(buf.toString());
                  index = 1;
                  // The trade date is bound twice: once as the new D_SETT_DUE value and once as
                  // the upper bound in the MAX subquery.
                  pst1.setDate(index++, rs1.getDate("D_TRADE"));
                  pst1.setDouble(index++, rs1.getDouble("N_SETT_MONEY_T"));
                  pst1.setString(index++, rs1.getString("C_SEC_CODE"));
                  pst1.setString(index++, rs1.getString("C_PORT_CODE"));
                  pst1.setString(index++, "CWSS_SGQR");
                  pst1.setDate(index++, rs1.getDate("D_TRADE"));
                  pst1.setString(index++, rs1.getString("C_SEC_CODE"));
                  pst1.setString(index++, rs1.getString("C_PORT_CODE"));
                  pst1.setString(index++, "CWSS_SGQR");
                  pst1.executeUpdate();

                  DbFun.closeStatementFinal(pst1);

              }


            // The work is done as a side effect on the shared connection, and the return value is
            // always null.
            return null;
        } catch (Exception ex) {
        	// Any failure is written to the execution error log with the business-item prefix,
        	// then rethrown as a LogedException so the caller can see it has already been logged.
        	LogInfoBuilder loginBuilder=new LogInfoBuilder();
        	InfoPlaceHolder placeHolder=new InfoPlaceHolder();
        	placeHolder.setFunCodeId(FunEnum.assetclear);
        	placeHolder.setAnything("处理恒生分组数据到开放式基金认购申请确认到账和生成对应费用");
        	loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("处理恒生分组数据到开放式基金认购申请确认到账和生成对应费用").toString());
        	loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
        	this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
        	throw new LogedException("处理恒生分组数据到开放式基金认购申请确认到账和生成对应费用失败",ex);
        } finally {
            // Closes every statement and result set, including those left open by an exception
            // partway through a loop.
            DbFun.closeResultSetFinal(rs, rs1);
            DbFun.closeStatementFinal(pst, pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }

    public String HsShQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        ResultSet rs = null;
        ResultSet rs1 = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //场外赎回确认记录
            sqlbuilder.setFieldToMaps(hmReplace, "HSSHQR");
            // Only rows flagged '中签' are carried over, limited to ports listed in R_D_CLR_PARAM.
            // The single placeholder here is the trade type, bound after the builder's own
            // parameters.
            String whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_AUX_SIGN = '中签' ";
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // The amount still due is trade money minus what is already settled. For example, 1000
            // - 15 gives 985. If the subtraction yields null, NVL turns it into 0.
            buf.append(" NVL(A1.N_TD_MONEY - A1.N_SETT_MONEY_S, 0) AS N_SETT_MONEY_DUE, ");
            // This maps a confirm type to its base type. Any other type yields a null sub type,
            // but this statement only ever binds CWSS_SHQR.
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
            buf.append(" C_APP_NO,");
            // The same group field list must appear in SELECT and GROUP BY, otherwise the
            // aggregate query is rejected.
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            // The builder binds its own placeholders first and returns the next free position. The
            // trade type must be bound after them because its placeholder comes later in the
            // statement text.
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS_SHQR");
            int rowCount = pst.executeUpdate();
            DbFun.closeStatementFinal(pst);
            runLog.appendFormartMes("场外申赎赎回确认", rowCount);
            //场外赎回确认赎回费用
            buf.setLength(0);
            // This sums settled money per port, investment class, type and security for the run
            // date. It drives one fee insert per group.
            buf.append(" SELECT C_PORT_CODE,C_DV_INVEST_CLS,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" WHERE C_DT_TYPE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_AUX_SIGN = '中签' ");
            buf.append(" GROUP BY ");
            buf.append(" C_PORT_CODE,");
            buf.append(" C_DV_INVEST_CLS,");
            buf.append(" C_DT_TYPE,");
            buf.append(" C_SEC_CODE");
            pst = conn.prepareStatement(buf.toString());
            index = 1;
            pst.setString(index++, "CWSS_SHQR");
            pst.setDate(index++, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            int fy = 0;
            while (rs.next()) {
                double sgf = rs.getDouble("N_SETT_MONEY_S");
                // Groups whose summed fee is zero are skipped, so fy counts only the groups that
                // produced an insert.
                if (sgf != 0) {
                    buf.setLength(0);
                    buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
                    buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
                    // Every sale row matching date, port, class, type and security receives a fee
                    // row carrying the full group amount. If no sale row matches, nothing is
                    // inserted.
                    buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
                    buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_SHF' AS C_FEE_CODE,? AS N_FEE_MONEY");
                    buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
                    buf.append(" WHERE A.D_DATE = ?");
                    buf.append(" AND A.C_PORT_CODE = ?");
                    buf.append(" AND A.C_DV_INVEST_CLS = ?");
                    buf.append(" AND A.C_DT_CODE = ?");
                    buf.append(" AND A.C_SEC_CODE = ?) B");
                    pst1 = conn.prepareStatement(buf.toString());
                    index = 1;
                    pst1.setDouble(index++, sgf);
                    pst1.setDate(index++, DbFun.sqlDate(date));
                    pst1.setString(index++, rs.getString("C_PORT_CODE"));
                    pst1.setString(index++, rs.getString("C_DV_INVEST_CLS"));
                    // The trade's C_DT_TYPE is compared against the sale's C_DT_CODE, so both
                    // tables must use the same type codes.
                    pst1.setString(index++, rs.getString("C_DT_TYPE"));
                    pst1.setString(index++, rs.getString("C_SEC_CODE"));
                    pst1.executeUpdate();
                    DbFun.closeStatementFinal(pst1);
                    fy++;
                }
            }
            DbFun.closeStatementFinal(pst);
            runLog.appendFormartMes("场外申赎赎回确认费用", fy);
            //场外申赎赎回金额到账
            buf.setLength(0);
            // Refund rows ('返款') are summed per trade date, security and port. Each group then
            // updates the matching redemption sale rows.
            buf.append(" SELECT D_TRADE, SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,C_SEC_CODE,C_PORT_CODE FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" WHERE C_DT_TYPE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_AUX_SIGN = ? GROUP BY D_TRADE,C_SEC_CODE,C_PORT_CODE");
            pst = conn.prepareStatement(buf.toString());
            index = 1;
            pst.setString(index++, "CWSS_SHQR");
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, "返款");
            rs1 = pst.executeQuery();
            while (rs1.next()) {
                buf.setLength(0);
                buf.append(" UPDATE T_D_AC_TRADE_SALE A ");
                buf.append(" SET D_SETT_DUE = ?, N_SETT_MONEY_DUE = ?");
                // This targets only the sale rows whose due date equals the latest due date on or
                // before the trade date for the same security, port and type. It sets their due
                // date to the trade date and their due amount to the refunded sum.
                buf.append(" WHERE  D_SETT_DUE = (SELECT MAX(D_SETT_DUE) FROM T_D_AC_TRADE_SALE WHERE C_SEC_CODE = ? AND C_PORT_CODE = ? AND C_DT_CODE = ? AND D_TRADE <= ?)");
                buf.append(" AND C_SEC_CODE = ? ");
                buf.append(" AND C_PORT_CODE = ? ");
                buf.append(" AND C_DT_CODE = ? ");
                pst1 = conn.prepareStatement(buf.toString());
                index = 1;
                pst1.setDate(index++, rs1.getDate("D_TRADE"));
                pst1.setDouble(index++, rs1.getDouble("N_SETT_MONEY_T"));
                pst1.setString(index++, rs1.getString("C_SEC_CODE"));
                pst1.setString(index++, rs1.getString("C_PORT_CODE"));
                pst1.setString(index++, "CWSS_SHQR");
                pst1.setDate(index++, rs1.getDate("D_TRADE"));
                pst1.setString(index++, rs1.getString("C_SEC_CODE"));
                pst1.setString(index++, rs1.getString("C_PORT_CODE"));
                pst1.setString(index++, "CWSS_SHQR");
                pst1.executeUpdate();
                DbFun.closeStatementFinal(pst1);
            }
            // A successful run returns null. Row counts are reported only through runLog.
            return null;
        } catch (Exception ex) {
            // Failures are written to the error table log and then rethrown as LogedException, so
            // callers see the original cause.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("处理恒生分组数据到开放式基金赎回申请确认到账和生成对应费用");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("处理恒生分组数据到开放式基金赎回申请确认到账和生成对应费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("处理恒生分组数据到开放式基金赎回申请确认到账和生成对应费用失败", ex);
        } finally {
            DbFun.closeResultSetFinal(rs, rs1);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }

    /**
     * Inserts fee rows for off-exchange confirmations of the given type. Binding order is: the
     * trade type for R_D_OS_TRADE, the same type for the sale's C_DT_CODE, then this object's
     * cfgCode for the sale's C_CFG_CODE.
     */
    public void SXF(String cfg_code) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
            buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A2.C_IDEN AS C_IDEN_RELA,  ");
            // Subscription types map to their own fee codes. Everything else, including
            // redemption, is coded 'XSL_SHF'.
            buf.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_RGQR' THEN 'XSL_RGF' ");
            buf.append(" WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
            buf.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ");
            buf.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_RGQR' THEN N_JYFY ");
            buf.append(" WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN N_JYFY ");
            // A redemption carries its fee amount only for the INFI_JY_KFJJGY_EXCEL config.
            // Otherwise it is inserted with 0.
            buf.append(" WHEN A1.C_DT_TYPE ='CWSS_SHQR'and A1.C_CFG_CODE = 'INFI_JY_KFJJGY_EXCEL' THEN N_JYFY ");
            buf.append(" ELSE 0  END AS N_FEE_MONEY ");
            buf.append(" FROM ( SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, SUM(N_LX) AS N_LX,SUM(N_JYFY) AS N_JYFY, SUM(N_YJ) AS N_YJ,");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            // Only groups that have a fee or commission, and also interest or a fee, are
            // considered.
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND (N_JYFY != 0 OR N_YJ != 0)");
            buf.append(" AND C_TD_TYPE = 'CWSS' ");
            buf.append(" AND ( N_LX<>0  OR N_JYFY<>0)");
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1  ");
            buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ");
            buf.append(" WHERE C_DT_CODE = ? ");
            // Only checked sale rows (state 1) with data flag 'Z' receive fees.
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' )A2 ");
            // Trades are paired with sale rows by trade date, port, security and aggregated
            // amount. If two groups share these values, each sale row gets a fee from both.
            buf.append(" ON  A1.D_TRADE=A2.D_TRADE ");
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
            buf.append(" AND A2.N_TD_AMOUNT= A1.N_TD_AMOUNT  ");

            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfg_code);
            pst.setString(2, cfg_code);
            pst.setString(3, this.cfgCode);
            int rowCount = pst.executeUpdate();
            // The log label follows cfg_code. Any value other than the two subscription types is
            // logged as a redemption fee.
            if (cfg_code.equals("CWSS_RGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎认购费").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else if (cfg_code.equals("CWSS_SGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购费").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎赎回费").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            }

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎插入手续费");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎插入手续费").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎插入手续费失败", ex);

        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Returns distinct ports in R_D_CLR_PARAM that have at least one CWSS_SGQR trade. An empty
     * list means none do.
     */
    private List<String> getPorts() throws Exception {
        List<String> list = new ArrayList<String>();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            buf.append(" SELECT DISTINCT P.C_PORT_CODE FROM  R_D_CLR_PARAM P ");
            buf.append(" JOIN R_D_OS_TRADE OS ON OS.C_PORT_CODE = P.C_PORT_CODE ");
            buf.append(" AND OS.C_DT_TYPE = 'CWSS_SGQR' ");
            pst = conn.prepareStatement(buf.toString());
            rs = pst.executeQuery();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
            return list;
        } catch (Exception e) {
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Copies the settlement date of CWSS_SHDZ trades onto matching redemption sale rows, as both
     * the due and the actual settlement date. Unmatched trades insert nothing, because the
     * statement has only a WHEN MATCHED branch.
     */
    public String ShDz() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        int count = 0;
        try {
            buf.append(" MERGE INTO T_D_AC_TRADE_SALE sale ");
            buf.append(" USING (select * ");
            buf.append(" from R_D_OS_TRADE ");
            buf.append(" where C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_DT_TYPE = 'CWSS_SHDZ') trade ");

            // Rows are matched by port and trade number. If one sale row matches more than one
            // source row, Oracle rejects the MERGE.
            buf.append(" ON (trade.c_port_code = sale.c_port_code and sale.C_TD_NO = trade.C_TD_NO and sale.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only sale rows traded on or before the run date with data flag 'Z' are touched.
            buf.append(" AND sale.C_TD_TYPE = 'CWSS' AND sale.C_DT_CODE = 'CWSS_SHQR' AND sale.d_Trade <= ? AND sale.c_Data_Idf = 'Z') ");
            buf.append(" WHEN MATCHED THEN ");
            buf.append(" update ");
            buf.append(" set sale.D_SETT_DUE = trade.D_SETT, sale.D_SETT_FACT = trade.D_SETT ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎赎回到账").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回到账");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎赎回到账").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎赎回到账执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * The application step runs before the confirmation step. Either one throwing stops the
     * sequence.
     */
    public String doHbEtfSGBusinessPorcess() throws Exception {
        HbEtfSgsq();
        HbEtfSgQr();
        return null;
    }
    /**
     * 货币ETF场外申赎申购申请
     *
     * @return
     * @throws Exception
     */
    public String HbEtfSgsq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "HBETFRGSQ");
            // 成交表数据导入交易库的条件
            String whereSql = "WHERE " +
                    "C_PORT_CODE IN (SELECT C_PORT_CODE " + "FROM R_D_CLR_PARAM" + ") AND C_DT_TYPE = ? "
                    + " AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX') ";

            // 拼入insert into子句
            buf.append(this.sqlbuilder.buildInsSql());
            // insert into select中的select子句
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // insert into里的select子句
            buf.append(" FROM ( SELECT A1.*, ");
            // 计算交割日期
            buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN to_date(A1.C_AUX_SIGN) ELSE ");
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_F, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            // 成交表信息
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE, C_DV_TYPE_SUB ");
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(' ').append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_TD_NO, C_DV_TYPE_SUB) A1 ");
            // 交割日期
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 收款账
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // 投资类型
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            // 走函数设值, 如果是在insert into 与select 之间的设值, 这里要从0开始
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            // 成交表导入
            pst.setString(index++, "CWSS_SGQR");

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("货币ETF场外申赎申购申请").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("货币ETF场外申赎申购申请");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("货币ETF场外申赎申购申请").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("货币ETF场外申赎申购申请失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }


    /**
     * 货币ETF场外申赎申购确认
     *
     * @return
     * @throws Exception
     */
    public String HbEtfSgQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        String whereSql = null;
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "RZRQSGQR");
            whereSql = "WHERE " + "C_PORT_CODE IN (SELECT C_PORT_CODE "
                    + "FROM R_D_CLR_PARAM" + ") AND C_TD_TYPE = ? AND C_DT_TYPE = ? "
                    + " AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX') ";

            String feeCodes = DbFun.sqlIn("YJL_JYJ,YFL_YJ");
            // 拼入insert into子句
            buf.append(this.sqlbuilder.buildInsSql());
            // 拼入select子句
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // 查出申请单号
            buf.append(" A2.C_TD_NO, ");
            // 计算应付金额
            buf.append(" nvl(0 - F.N_JYJ + F.N_YFYJ, 0) AS N_SETT_MONEY_DUE, ");
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            buf.append(" 'CWSS_SG' AS C_DV_TYPE_SUB, ");
            // 交收日期
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_SETT_FACT, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            // 交收账户
            buf.append(" A2.C_CA_CODE_SETT_DUE AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

            // 成交表信息
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT," );
            buf.append(" D_SETT_FACT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(' ').append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT,");
            buf.append(" D_SETT_FACT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1 ");

            // 查出原有申购申请为赋值后续申购确认的对应关系
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE " + "FROM R_D_CLR_PARAM" + ") ");
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= ? ");
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
            buf.append(" AND A1.C_SEC_VAR_CODE = A2.C_SEC_VAR_CODE ");

            // 得到投资类别
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));

            // 计算交割日期
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));

            // 费用表信息
            buf.append(this.sqlAssist.buildLeftJoinFeeSql("A1", "F", feeCodes));
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());
            // 走函数设值。
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            // 用于where条件
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SGQR");
            // 用于关联申购申请
            pst.setString(index++, "CWSS_SGSQ");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("货币ETF场外申赎申购确认").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("货币ETF场外申赎申购确认");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("货币ETF场外申赎申购确认").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("货币ETF场外申赎申购确认失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 场外申赎赎回确认
     *
     * @return
     * @throws Exception
     */
    public String HbEtfShQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "HBETFRGQR");

            String whereSql = "WHERE " +
                    "C_PORT_CODE IN (SELECT C_PORT_CODE " + "FROM R_D_CLR_PARAM" + ") AND C_TD_TYPE = ? "
                            + "AND C_DT_TYPE = ? ";
            // 费用变量
            String feeCodes = DbFun.sqlIn("YJL_JYJ,YFL_YJ");

            // 拼入insert into
            buf.append(this.sqlbuilder.buildInsSql());
            // 拼入select子句
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // 查询字段from子句
            buf.append(" FROM ( SELECT A1.*, ");
            // 计算应付金额
            buf.append("nvl(A1.N_TD_MONEY - F.N_JYJ + F.N_YFYJ, 0) AS N_SETT_MONEY_DUE, ");
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            // 计算交收日期
            buf.append(" NVL(GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W'), D_SETT) AS D_SETT_DUE, ");
            // 业务子类型
            buf.append(" 'CWSS_SH' AS C_DV_TYPE_SUB, ");
            // 取收款账户
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

            // 成交表from子句
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT," );
            buf.append(" D_SETT_FACT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(' ').append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_APP_NO,");
            buf.append(" ID_D_AC_TD_IVT,");
            buf.append(" D_SETT_FACT,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ) A1 ");

            // 费用表
            buf.append(this.sqlAssist.buildLeftJoinFeeSql("A1", "F", feeCodes));

            // 交割日期
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 收款账
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            // 投资类型
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            // 走函数设值, 如果是在insert into 与select 之间的设值, 这里要从0开始
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            // 成交表Where语句
            pst.setString(index++, "CWSS");// 交易方式码
            pst.setString(index++, "CWSS_SHQR");

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("场外申赎赎回确认").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎赎回确认");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("场外申赎赎回确认").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎赎回确认失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    /**
     *
     * 开放申赎申购申请业务数据
     *
     * @throws Exception
     */
    private String KFSSSGSQ() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "KFSSSGSQ");

            // 成交表数据导入交易库的条件
            String whereSql = "WHERE " + "C_PORT_CODE IN (SELECT C_PORT_CODE "
                    + "FROM R_D_CLR_PARAM" + ") AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" from (select ");
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, ");
            buf.append(" A1.C_PORT_CODE AS C_PORT_CODE, ");
            buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, ");
            buf.append(" A1.C_DT_TYPE AS C_DT_TYPE, ");
            // 交割日期计算
            buf.append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, ");
            buf.append(" A1.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
            buf.append(" A1.C_DC_CODE AS C_DC_CODE, ");
            buf.append(" a1.c_mkt_code as c_mkt_code, ");
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" nvl(a1.n_td_money,0) as n_td_money, ");
            // 收款账户: 优先取收款账设置, 否则取现金账户, 默认'01'
            buf.append(" CASE WHEN settca.C_CA_CODE IS NULL ");
            buf.append(" THEN nvl(acc.c_ca_code, '01') ");
            buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due,");
            buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
            buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
            buf.append(" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
            buf.append(" A1.C_APP_NO AS C_APP_NO, ");
            buf.append(" A1.D_DATE AS D_DATE, ");
            buf.append(" A1.D_TRADE AS D_TRADE, ");
            buf.append(" b.c_td_no as c_td_n ");
            // 成交表分组数据
            buf.append(" from ( ");
            buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            // 关联成交表获取申请单号
            buf.append(" left join r_d_os_trade b on a1.c_port_code = b.c_port_code");
            buf.append(" and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type");
            buf.append(" and a1.c_sec_code = b.c_sec_code ");
            // 关联现金账户
            buf.append(" LEFT JOIN (SELECT C_CA_CODE ");
            buf.append("FROM T_P_BI_CASH_ACC WHERE ");
            buf.append("N_CHECK_STATE = 1) ACC ON a1.C_APP_NO = ACC.C_CA_CODE ");
            // 计算交割日期
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            // 关联收款科目用于得出收款账户
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS");// 交易方式码
            pst.setString(index++, "CWSS_SGSQ");

            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("开放申赎申购申请业务数据").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("开放申赎申购申请业务数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").
                    append("开放申赎申购申请业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("开放申赎申购申请业务数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
	
	/**
     * 开放申赎申购确认
     *
     * @return
     * @throws Exception
     */
    private String KFSSSGQR() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "KFSSSGQR");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ?  ";

            buf.append(sqlbuilder.buildInsSql())
                    .append(" SELECT ")
                    .append(sqlbuilder.buildFieldAsSql(hmReplace, ""))
                    .append(" FROM ( SELECT A1.*, ")
                    .append(" nvl(b.c_iden,'[root]') AS C_IDEN_SUB, ")
                    .append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ")
                    .append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, ")  // 结算日期
                    .append(" CASE WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ELSE settca.C_CA_CODE END AS c_ca_code_sett_due, ")
                    .append(" nvl(b.n_td_money,0) as n_td_m, ")
                    .append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ")
                    .append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ")
                    .append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ") 
                    .append(" END AS C_DV_TYPE_SUB, ")
                    .append(" a.c_td_no as c_td_n, ")
                    .append(" nvl(a1.n_td_amount,0) as n_td_a, ") 
                    .append(" nvl(a1.n_lx,0) as n_income, ")
                    .append(" nvl(b.n_sett_money_due,0) as n_sett_money_due ")
                    .append(" from ( ")
                    .append(sqlAssist_trade.buildTradeGroupBySql(whereSql))
                    .append(" ) A1 ")
                    .append(" left join  ")
                    .append(" (select c_td_no,c_port_code,d_trade,c_cfg_code,c_dt_type,c_sec_code from r_d_os_trade) a " )
                    .append("on a1.c_port_code = a.c_port_code and ")
                    .append(" a1.d_trade = a.d_trade and a1.c_cfg_code = a.c_cfg_code and ")
                    .append(" a1.c_dt_type = a.c_dt_type and a1.c_sec_code = a.c_sec_code ")
                    .append(" left join (select c_sec_code,n_td_money,n_sett_money_due,c_td_no,c_iden,c_port_code,c_cfg_code,d_trade from t_d_ac_trade_sale where c_dt_code = 'CWSS_SGSQ' ) b ") // 查申请表
                    .append(" on a.c_td_no = b.c_td_no ")
                    .append(" and a.c_sec_code = b.c_sec_code ")
                    .append(" and a.c_port_code = b.c_port_code ")
                    .append(" and a.c_cfg_code = b.c_cfg_code ")
                    .append(" and a.d_trade = b.d_trade ")
                    .append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a1.C_APP_NO = ACC.C_CA_CODE ")                       
                    .append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY")) //获取结算日期
                    .append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA")) //结算帐户
                    .append(" ) ");
                    
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            // The two placeholders in whereSql come after whatever sqlbuilder.setStatement bound,
            // so these lines rely on the index it returns; the JDBC order is builder parameters
            // first, then C_TD_TYPE, then C_DT_TYPE.
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SGQR");
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "开放申赎申购确认业务数据");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);            
            // Fees are only generated when confirmations were inserted, because KFSSFEE joins the
            // confirmations just written in T_D_AC_TRADE_SALE by D_TRADE, port, security and
            // configuration.
            if (rowCount > 0) {
            	KFSSFEE("CWSS_SGQR");
            }
            
        } catch (Exception ex) {
            // An exception already logged lower down, such as one from KFSSFEE, is thrown again
            // unchanged so the same failure is not logged twice.
            if (ex instanceof executlog.LogedException) {
                throw (LogedException) ex;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("开放申赎申购确认业务数据");
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "开放申赎申购确认业务数据");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new executlog.LogedException("开放申赎申购确认业务数据失败", ex);
            }
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 开放申赎赎回确认
     *
     * @return
     * @throws Exception
     */
    private String KFSSSHQR() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "KFSSSHQR");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";

            buf.append(sqlbuilder.buildInsSql())
                    .append(" SELECT ")
                    .append(sqlbuilder.buildFieldAsSql(hmReplace, ""))
                    .append(" FROM ( SELECT A1.*, ")

                    .append(" '[root]' AS C_IDEN_SUB, ")
                    .append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ")
                    .append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ")
                    .append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ")                     
                    .append(" END AS C_DV_TYPE_SUB, ")
                    .append(" nvl(a1.n_lx,0) as n_income, ")
                	.append(" b.c_td_no as c_td_n, ")
                    .append(" a1.d_trade as d_sett_due,") //sh日即为结算日
                    .append(" nvl(a1.n_td_money,0) as n_sett_money_due, ")
                    .append(" CASE WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ")
                    .append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due ")
                    .append(" from ( ")
                    .append(sqlAssist_trade.buildTradeGroupBySql(whereSql))
                    .append(" ) A1 ")
                    .append(" left join ")
                    .append("(select c_td_no,c_port_code,c_cfg_code,d_trade,c_dt_type,c_sec_code from r_d_os_trade) b ")
                    .append("on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code ")
                    .append("and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type ") 
                    .append("and a1.c_sec_code = b.c_sec_code ")  
                    
                    .append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a1.C_APP_NO = ACC.C_CA_CODE ")                       
                    .append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"))
                    .append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"))
                    .append(" ) ");
                   
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SHQR");
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "开放申赎赎回确认业务数据");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

            if (rowCount > 0) {
                KFSSFEE("CWSS_SHQR");
            }
        } catch (Exception ex) {
            if (ex instanceof executlog.LogedException) {
                throw (LogedException) ex;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("开放申赎赎回确认业务数据");
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "开放申赎赎回确认业务数据");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new executlog.LogedException("开放申赎赎回确认业务数据失败", ex);
            }
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 删除申购申请，申购确认，申购赎回的数据及其费用数据
     *
     * @return
     * @throws Exception
     */
    private String DeleteKFSS() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        try {

            // Fee rows are removed first because they find their parent through C_IDEN_RELA =
            // C_IDEN on the sale table; deleting the sale rows first would leave the fee rows with
            // nothing for this EXISTS to match.
            buf.append("DELETE FROM ")
                    .append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name())
                    .append(" A WHERE EXISTS( ")
                    .append(" SELECT * FROM ")
                    .append(sqlbuilder.getTabName())
                    .append(" A1 WHERE ")
                    .append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
                    .append(" AND A1.C_CFG_CODE = ? ")
                    .append(" AND A1.D_DATE = ? ")
                    .append(" AND A1.C_DATA_IDF = 'Z' ")                    
                    .append(" AND A1.C_TD_TYPE = 'CWSS' ")
                    .append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')")
                    .append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");

            pst1 = conn.prepareStatement(buf.toString());
            // Both deletes cover only rows for the current cfgCode and date that carry C_DATA_IDF
            // = 'Z', so rows with any other C_DATA_IDF on the same day are kept.
            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.executeUpdate();
            buf.setLength(0);
            
            buf.append("DELETE FROM ")
                    .append(sqlbuilder.getTabName())
                    .append(" A1 WHERE ")
                    .append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
                    .append(" AND A1.C_CFG_CODE = ? ")
                    .append(" AND A1.D_DATE = ? ")
                    .append(" AND A1.C_DATA_IDF = 'Z' ")
                    .append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')")
                    .append(" AND (A1.C_TD_TYPE = 'CWSS') ");

            pst2 = conn.prepareStatement(buf.toString());

            pst2.setString(1, cfgCode);
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除申购申请，申购确认，申购赎回");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除申购申请，申购确认，申购赎回");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new executlog.LogedException("删除申购申请，申购确认，申购赎回失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    /**
     * 生成场外申赎确认的费用数据
     *
     * @throws Exception
     */
    private void KFSSFEE(String cfg_code) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try {
            // One fee row is written for each group of traded records that has a non-zero N_JYFY.
            // For example, two CWSS_SGQR trades in the same group with N_JYFY 3 and 5 give one
            // XSL_SGF row of 8, linked to the matching sale row through C_IDEN_RELA.
            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY) ")
            		.append(" SELECT ")
            		.append(" SEQU_D_AC_TRADE_SALE_FEE.Nextval AS ")
            		.append(" C_IDEN, A2.C_IDEN AS C_IDEN_RELA,  ")
            		.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ") //申购费用
            		.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ") //赎回费用
                    .append(" N_JYFY  AS N_FEE_MONEY ")
                    .append(" FROM ( SELECT SUM(a.N_JYFY) AS N_JYFY, sum(a.n_td_money) as n_td_money, ")
                    .append(sqlAssist_trade.buildGroupByGroupFieldSql("A"))
                    .append(" FROM ")
                    .append(TradeTabEnum.R_D_OS_TRADE.name())
                    .append(" A ")
                    .append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ")
                    .append(" AND C_TD_TYPE = 'CWSS' ")
                    .append(" AND N_JYFY<>0 ")
                    .append(" GROUP BY ")
                    .append(sqlAssist_trade.buildGroupByGroupFieldSql("A"))
                    .append(" ) A1  ")
                    .append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ")
                    .append(" WHERE C_DT_CODE = ? ")
                    .append(" AND N_CHECK_STATE = 1 ")
                    .append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
                    .append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' ) A2 ")
                    .append(" ON  A1.D_TRADE=A2.D_TRADE ")
                    .append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ")
                    .append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ")
                    .append(" AND A2.C_cfg_code = a1.c_cfg_code ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfg_code);
            pst.setString(2, cfg_code);
            // Slot 3 is the field cfgCode (the current configuration), not the parameter: slots 1
            // and 2 both get the fee type passed in, which filters the trade source by C_DT_TYPE
            // and the sale table by C_DT_CODE, so the caller must pass a value valid for both
            // columns.
            pst.setString(3, cfgCode);
            int rowCount = pst.executeUpdate();
            // The fee type passed in decides only which success log label is used; the inserted
            // rows are the same either way.
            if (cfg_code.equals("CWSS_SGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎申购确认费用数据");
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎赎回确认费用数据");
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎确认费用数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "场外申赎确认费用数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new executlog.LogedException("场外申赎确认费用数据失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }
	
	/**
	 * Books open-end fund subscription requests and their confirmations into
	 * T_D_AC_TRADE_SALE, then marks the requests' description.
	 */
	public String doCwssForjjProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstQR = null;
		PreparedStatement pstSQ = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// Fills hmReplace with the field mapping for the CWSS fund template. The generated
			// insert column list and select list come from this mapping.
			sqlbuilder.setFieldToMaps(hmReplace, "CWSSJJ");
			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			// Only ports listed in R_D_CLR_PARAM are picked up. A missing clearing-account row
			// yields a single space rather than null.
			buf.append(" FROM ( SELECT OS.*,NVL(CA.C_CA_CODE,' ') AS C_CA_CODE FROM ")
			.append(TradeTabEnum.R_D_OS_TRADE.name()).append(" OS ")
			.append(" LEFT JOIN R_P_CO_TD_SETT_CA CA ON ")
			.append("  OS.C_PORT_CODE = CA.C_PORT_CODE AND OS.C_MKT_CODE = CA.C_MKT_CODE ")
			.append(" AND OS.C_DT_TYPE = CA.C_DT_CODE AND OS.C_SEC_VAR_CODE = CA.C_SEC_VAR_CODE ")
			.append(" AND OS.C_DC_CODE = CA.C_DC_CODE AND OS.C_DTA_CODE = CA.C_DTA_CODE ");

			buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND OS.C_TD_TYPE = 'CWSS' ");
			buf.append(" AND OS.C_DT_TYPE = 'CWSS_SGSQ' ");
			buf.append(" AND OS.C_CFG_CODE = ? ");
			buf.append(" AND OS.D_DATE = ? ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// setStatement binds the builder's own placeholders first and returns the next index.
			// The config code and date placeholders therefore follow it in this order.
			index = sqlbuilder.setStatement(pst, index);

			pst.setString(index++, cfgCode);
			pst.setDate(index++, YssFun.toSqlDate(date));

			int rowCount = pst.executeUpdate();
			
			buf.setLength(0);

            // Confirmation rows are linked to the request rows booked above
            buf.append(" INSERT INTO T_D_AC_TRADE_SALE (C_IDEN, C_IDEN_SUB, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, C_AUX_SIGN, D_TRADE, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, N_TD_MONEY, N_SETT_MONEY_DUE, D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT, C_TD_NO, C_DV_STATE, C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_PORT_CODE_SUB, C_OPEN_ADDR, C_OPEN_ACC_NO, C_OPEN_ACC_NAME, C_SGQJSY, N_FEE_MONEY) ");
            // D_TRADE_SETT is written into three columns: D_TRADE, D_SETT_DUE and D_SETT_FACT. A
            // confirmation row's trade date is the computed settlement day, not the OS trade date.
            buf.append(" SELECT　SEQU_D_AC_TRADE_SALE.NEXTVAL AS C_IDEN, C_IDEN_SUB, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, C_AUX_SIGN, D_TRADE_SETT, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, N_TD_MONEY, N_SETT_MONEY_DUE, D_TRADE_SETT, C_CA_CODE_SETT_DUE, D_TRADE_SETT, C_TD_NO, C_DV_STATE, C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_PORT_CODE_SUB, C_OPEN_ADDR, C_OPEN_ACC_NO, C_OPEN_ACC_NAME, C_SGQJSY, N_FEE_MONEY ");

            // C_IDEN_SUB holds the C_IDEN of the matching request row. A request row matching
            // several OS confirmation rows, or the reverse, produces one confirmation per pair.
            buf.append(" FROM (SELECT  SALE.C_IDEN AS C_IDEN_SUB,OS.C_TD_TYPE,OS.C_DV_TYPE_SUB,OS.C_PORT_CODE,OS.C_SEC_CODE, ") ;
            buf.append(" 'CWSS_SGQR' AS  C_DT_CODE, OS.C_SEC_VAR_CODE,OS.C_DC_CODE,OS.C_MKT_CODE,OS.C_DTA_CODE,OS.C_DV_ISSUE_MODE,OS.C_TD_CHAN_CODE,OS.C_DV_INVEST_CLS, ");
            buf.append(" OS.C_SH_ACC_CODE ,' ' AS C_AUX_SIGN,OS.D_TRADE,OS.N_TD_AMOUNT,0 AS N_TD_PRICE,0 AS N_INCOME,0 AS N_SETT_MONEY_DUE,SALE.N_TD_MONEY,NVL(CA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE, ");
            buf.append(" ' ' C_TD_NO ,SALE.C_DV_STATE,SALE.C_DATA_IDF,SALE.C_CFG_CODE,SALE.D_DATE, '申购确认' AS  C_DESC,SALE.N_CHECK_STATE,SALE.C_UPDATE_BY,SALE.C_UPDATE_TIME, "); 
            buf.append(" SALE.C_CHECK_BY,SALE.C_CHECK_TIME,SALE.C_PORT_CODE_SUB,SALE.C_OPEN_ADDR, SALE.C_OPEN_ACC_NO,SALE.C_OPEN_ACC_NAME,SALE.C_SGQJSY,SALE.N_FEE_MONEY, "); 
			// Offset passed to GETDAY_MKT from OS.D_TRADE. When a settlement-days row matches, the
			// offset is N_SETT_DAYS_DUE, or 1 if that column is null. With no match, LOF and QDII
			// use 2 and every other variety uses 1.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NOT NULL THEN  GETDAY_MKT(OS.C_MKT_CODE, OS.D_TRADE, NVL(SETTDAY.N_SETT_DAYS_DUE, 1), 'W') ") ;
			buf.append(" WHEN SETTDAY.N_SETT_DAYS IS NULL AND OS.C_SEC_VAR_CODE IN ('JJ_KFS_LOF','JJ_KFS_QDII') THEN  GETDAY_MKT(OS.C_MKT_CODE, OS.D_TRADE, 2, 'W') "); 
			buf.append(" ELSE GETDAY_MKT(OS.C_MKT_CODE, OS.D_TRADE, 1, 'W')  END AS D_TRADE_SETT FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" OS ") ;
            buf.append(" JOIN T_D_AC_TRADE_SALE SALE ")  ;
            buf.append(" ON SALE.C_PORT_CODE = OS.C_PORT_CODE ")  ;
            buf.append(" AND SALE.C_SEC_CODE = OS.C_SEC_CODE ") ;
            buf.append(" AND SALE.D_TRADE = OS.D_TRADE ") ;
            // The join on C_DESC assumes request rows still carry the description copied from
            // R_D_OS_TRADE. This insert must therefore run before the UPDATE below rewrites
            // C_DESC, or no request row will match any confirmation.
            buf.append(" AND SALE.C_DESC = OS.C_DESC ")  ;
            buf.append(" AND SALE.C_DT_CODE = 'CWSS_SGSQ' ")  ;
            buf.append(" LEFT JOIN R_P_CO_TD_SETT_CA CA  ")  ;
            buf.append(" ON OS.C_PORT_CODE = CA.C_PORT_CODE AND OS.C_MKT_CODE = CA.C_MKT_CODE ");  
            buf.append(" AND OS.C_DT_TYPE = CA.C_DT_CODE AND OS.C_SEC_VAR_CODE = CA.C_SEC_VAR_CODE ");
            buf.append(" AND OS.C_DC_CODE = CA.C_DC_CODE AND OS.C_DTA_CODE = CA.C_DTA_CODE ")  ;
            // A settlement-days row applies only when all six keys match, including security code
            // and shareholder account. Several matching rows multiply the inserted rows.
            buf.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,N_SETT_DAYS_DUE,C_SEC_CODE,C_SH_ACC_CODE ") ;
            buf.append(" FROM R_P_CO_TD_SETT_DAYS  ) SETTDAY ")  ;
            buf.append(" ON OS.C_MKT_CODE = SETTDAY.C_MKT_CODE ")  ;
            buf.append(" AND OS.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ")  ;
            buf.append(" AND OS.C_DT_TYPE = SETTDAY.C_DT_CODE ")  ;
            buf.append(" AND OS.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
            buf.append(" AND OS.C_SEC_CODE = SETTDAY.C_SEC_CODE");
            buf.append(" AND OS.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");

            buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
            buf.append(" AND OS.C_TD_TYPE = 'CWSS' ") ;
            buf.append(" AND OS.C_DT_TYPE = 'CWSS_SGQR' ") ;
            buf.append(" AND OS.C_CFG_CODE = ? ") ;
            buf.append(" AND OS.D_DATE = ? ") ;
            buf.append(" ) ");
             
            pstQR = conn.prepareStatement(buf.toString());
			// The confirmation SQL has only the two WHERE placeholders, so binding restarts at 1.
			index = 1;
			pstQR.setString(index++, cfgCode);
			pstQR.setDate(index++, YssFun.toSqlDate(date));
			
			int rowCountQR = pstQR.executeUpdate();
			
			 buf.setLength(0);
			 // This runs last because it overwrites C_DESC on every CWSS_SGSQ row for this date
			 // and config code. Moving it before the confirmation insert would break the C_DESC
			 // join that links each confirmation to its request.
			 buf.append(" UPDATE T_D_AC_TRADE_SALE SET C_DESC = '申购申请' ");
			 buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			 buf.append(" AND D_DATE = ? AND C_CFG_CODE = ? AND C_DT_CODE = 'CWSS_SGSQ' ");
			 
			 pstSQ = conn.prepareStatement(buf.toString());
			 index = 1;
			 pstSQ.setDate(index++, YssFun.toSqlDate(date));
			 pstSQ.setString(index++, cfgCode);
			 pstSQ.executeUpdate();

			// The logged count covers inserted requests plus confirmations. Rows touched by the
			// description update are not counted.
			runLog.appendFormartMes("开放式基金申购", rowCount + rowCountQR);

		} catch (Exception ex) {
			throw ex;
		} finally {
			// Each statement is closed in finally whether or not an earlier step threw, so a
			// failure midway leaves no open statements.
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pstQR);
			DbFun.closeStatementFinal(pstSQ);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null. Results are reported only through the run log.
		return null;
	}
	
	
	
	/**
	 * Books open-end fund redemption confirmations into T_D_AC_TRADE_SALE,
	 * deriving the due and settlement dates from the configured settlement days.
	 */
	public String doCwssShForjjProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			
			buf.append(" INSERT INTO T_D_AC_TRADE_SALE (C_IDEN, C_IDEN_SUB, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, C_AUX_SIGN, D_TRADE, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, N_TD_MONEY, N_SETT_MONEY_DUE, D_SETT_DUE, C_CA_CODE_SETT_DUE, D_SETT_FACT, C_TD_NO, C_DV_STATE, C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_PORT_CODE_SUB, C_OPEN_ADDR, C_OPEN_ACC_NO, C_OPEN_ACC_NAME, C_SGQJSY, N_FEE_MONEY) ");
			// Here D_TRADE takes D_TRADE_SETT, while D_SETT_DUE and D_SETT_FACT both take
			// D_TRADE_SETT_DUE.
			buf.append(" SELECT　SEQU_D_AC_TRADE_SALE.NEXTVAL AS C_IDEN, C_IDEN_SUB, C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_SH_ACC_CODE, C_AUX_SIGN, D_TRADE_SETT, N_TD_AMOUNT, N_TD_PRICE, N_INCOME, N_TD_MONEY, N_SETT_MONEY_DUE, D_TRADE_SETT_DUE, C_CA_CODE_SETT_DUE, D_TRADE_SETT_DUE, C_TD_NO, C_DV_STATE, C_DATA_IDF, C_CFG_CODE, D_DATE, C_DESC, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_PORT_CODE_SUB, C_OPEN_ADDR, C_OPEN_ACC_NO, C_OPEN_ACC_NAME, C_SGQJSY, N_FEE_MONEY ");
			
			// Redemption confirmations have no parent request, so C_IDEN_SUB is the fixed '[root]'
			// marker.
			buf.append(" FROM (SELECT  '[root]' AS C_IDEN_SUB,OS.C_TD_TYPE,OS.C_DV_TYPE_SUB,OS.C_PORT_CODE,OS.C_SEC_CODE, ");
			buf.append(" 'CWSS_SHQR' AS  C_DT_CODE, OS.C_SEC_VAR_CODE,OS.C_DC_CODE,OS.C_MKT_CODE,OS.C_DTA_CODE,OS.C_DV_ISSUE_MODE,OS.C_TD_CHAN_CODE,OS.C_DV_INVEST_CLS, ");
			buf.append(" OS.C_SH_ACC_CODE ,' ' AS C_AUX_SIGN,OS.N_TD_AMOUNT,0 AS N_TD_PRICE,0 AS N_INCOME,OS.N_TD_MONEY AS N_SETT_MONEY_DUE,OS.N_TD_MONEY,NVL(CA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE, ");
			// The audit columns are bound at run time: updater, update time, checker and check
			// time, in that order, before the two WHERE parameters.
			buf.append(" ' ' C_TD_NO ,' ' C_DV_STATE,'Z'  C_DATA_IDF,OS.C_CFG_CODE,OS.D_DATE, '基金赎回' AS  C_DESC,'1' N_CHECK_STATE, ? C_UPDATE_BY, ? C_UPDATE_TIME, ");
			buf.append(" ? C_CHECK_BY, ? C_CHECK_TIME,' ' C_PORT_CODE_SUB,' ' C_OPEN_ADDR, ' ' C_OPEN_ACC_NO,' ' C_OPEN_ACC_NAME,' ' C_SGQJSY,0 N_FEE_MONEY, ");	
			// D_TRADE_SETT_DUE is driven by N_SETT_DAYS from OS.D_DATE. Without a settings row the
			// offset is 7 for QDII, 1 for the HBX variety, 1 for LC_YLJ with quote mode INV_HBX,
			// and 3 otherwise. For example, a QDII redemption with no settings row gets
			// GETDAY_MKT(mkt, D_DATE, 7, 'W').
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NOT NULL THEN  "); 
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, SETTDAY.N_SETT_DAYS, 'W') ");
			buf.append("   WHEN SETTDAY.N_SETT_DAYS IS NULL AND ");
			buf.append("         OS.C_SEC_VAR_CODE = 'JJ_KFS_QDII' THEN ");
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 7, 'W') ");
			buf.append("   WHEN SETTDAY.N_SETT_DAYS IS NULL AND ");
			buf.append("         OS.C_SEC_VAR_CODE = 'JJ_KFS_HBX' THEN ");
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 1, 'W') ");
			buf.append("   WHEN SETTDAY.N_SETT_DAYS IS NULL AND ");
			// SEC is a left join, so a security missing from T_P_SV_SEC_BASE has a null quote
			// mode. That row falls through to the default offset of 3.
			buf.append("          OS.C_SEC_VAR_CODE = 'LC_YLJ' AND SEC.C_DV_QUT_MOD = 'INV_HBX' THEN ");
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 1, 'W') ");
			buf.append("   ELSE GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 3, 'W') ");
			buf.append(" END D_TRADE_SETT_DUE, ");
			// D_TRADE_SETT is driven by N_SETT_DAYS_DUE, not N_SETT_DAYS. Its defaults are 2 for
			// LOF and QDII and 1 otherwise.
			buf.append(" CASE  WHEN SETTDAY.N_SETT_DAYS_DUE IS NOT NULL THEN "); 
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, SETTDAY.N_SETT_DAYS_DUE, 'W') ");
			buf.append("   WHEN SETTDAY.N_SETT_DAYS_DUE IS NULL AND ");
			buf.append("       OS.C_SEC_VAR_CODE IN ('JJ_KFS_LOF', 'JJ_KFS_QDII') THEN ");
			buf.append("    GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 2, 'W') ");
			buf.append("   ELSE GETDAY_MKT(OS.C_MKT_CODE, OS.D_DATE, 1, 'W') ");
			buf.append(" END AS D_TRADE_SETT FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" OS ") ;
			
			buf.append(" LEFT JOIN (SELECT C_DV_QUT_MOD,C_SEC_CODE FROM T_P_SV_SEC_BASE ) SEC  ON OS.C_SEC_CODE = SEC.C_SEC_CODE ");

			buf.append(" LEFT JOIN R_P_CO_TD_SETT_CA CA  ")  ;
            buf.append(" ON OS.C_PORT_CODE = CA.C_PORT_CODE AND OS.C_MKT_CODE = CA.C_MKT_CODE ");  
            buf.append(" AND OS.C_DT_TYPE = CA.C_DT_CODE AND OS.C_SEC_VAR_CODE = CA.C_SEC_VAR_CODE ");
            buf.append(" AND OS.C_DC_CODE = CA.C_DC_CODE AND OS.C_DTA_CODE = CA.C_DTA_CODE ")  ;
            
			buf.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,N_SETT_DAYS_DUE,C_SEC_CODE,C_SH_ACC_CODE ") ;
			buf.append(" FROM R_P_CO_TD_SETT_DAYS  ) SETTDAY ")  ;
			buf.append(" ON OS.C_MKT_CODE = SETTDAY.C_MKT_CODE ")  ;
			buf.append(" AND OS.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ")  ;
			buf.append(" AND OS.C_DT_TYPE = SETTDAY.C_DT_CODE ")  ;
			buf.append(" AND OS.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			buf.append(" AND OS.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			buf.append(" AND OS.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");

			buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
			buf.append(" AND OS.C_TD_TYPE = 'CWSS' ") ;
			buf.append(" AND OS.C_DT_TYPE = 'CWSS_SHQR' ") ;
			buf.append(" AND OS.C_CFG_CODE = ? ") ;
			buf.append(" AND OS.D_DATE = ? ") ;
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// The bind order must follow the placeholder order in the SELECT list. That order is
			// user, timestamp, user, timestamp, then config code and date.
			String user = YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode();
			pst.setString(index++, user);
			pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++, user);
			pst.setString(index++, YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			
			pst.setString(index++, cfgCode);
			pst.setDate(index++, YssFun.toSqlDate(date));
			
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("开放式基金赎回", rowCount);

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null. Results are reported only through the run log.
		return null;
	}

    /**
     * Inserts the subscription/redemption cash difference rows for the CWSS trades whose detail
     * types are in inBusinessKey, and logs the row count. Returns null.
     */
    public String doShCashDiffPorcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // inBusinessKey is appended straight into the SQL, so it must already be a quoted,
            // comma-separated list. An empty list leaves "IN ()", which the database rejects.
            String whereSql = new StringBuilder(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)").append(" AND C_TD_TYPE = 'CWSS' ").append(" AND C_DT_TYPE IN (").append(this.inBusinessKey).append(") ").toString();
            this.sqlbuilder.setFieldToMaps(hmReplace, "SHXJCE");

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");

            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" C_DT_TYPE AS C_DV_TYPE_SUB, ");
            // A single space stands in for a missing cash account, so the inserted column is never
            // null.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE ");

            // An investment class from the settlement setup overrides the one on the grouped trade
            // row.
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

            buf.append(" from ( ");
            buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));

            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
            buf.append(" ) ");

            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // Only the builder's own parameters are bound here, because the where clause carries
            // no placeholders.
            index = this.sqlbuilder.setStatement(pst, index);
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("申赎现金差额").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成申赎现金差额");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("申赎现金差额").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("生成申赎现金差额失败", ex);
        } finally {
            // The statement is closed and the buffer cleared on both success and failure.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * Inserts subscription application records for open subscription/redemption trades of type
     * CWSS_SGSQ or CWSS_SGSQ_SGQR. Returns null.
     */
    private String CWSSSGSQ() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "CWSSSGSQZS");
            String whereSql = "WHERE C_PORT_CODE IN " + "(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)" + " AND C_TD_TYPE = ?" + " AND (C_DT_TYPE = ? OR C_DT_TYPE = ?) ";

            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // DISTINCT collapses duplicates that the r_d_os_trade join can produce. No column of b
            // is selected, so that join only multiplies rows that DISTINCT then removes.
            buf.append(" from (select distinct ");
            buf.append(" '[root]' AS C_IDEN_SUB, ");
            buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, ");
            buf.append(" A1.C_PORT_CODE AS C_PORT_CODE, ");
            buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, ");
            buf.append(" A1.C_DT_TYPE AS C_DT_TYPE, ");
            // For CWSS_SGSQ_SGQR rows the settlement due date is counted from D_DATE and not from
            // D_TRADE. D_TRADE on line 121 uses the same DECODE, so both columns always come from
            // the same base date.
            buf.append(" GETDAY_MKT(a1.C_MKT_CODE, DECODE(A1.C_DT_TYPE,'CWSS_SGSQ_SGQR',A1.D_DATE,A1.D_TRADE), ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, ");
            buf.append(" A1.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
            buf.append(" A1.C_DC_CODE AS C_DC_CODE, ");
            buf.append(" a1.c_mkt_code as c_mkt_code, ");
            // Application and confirmation subtypes all map to CWSS_SG, and CWSS_SHQR maps to
            // CWSS_SH. Any other type passes through unchanged.
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
            buf.append(" END AS C_DV_TYPE_SUB, ");
            buf.append(" nvl(a1.n_td_money,0) as n_td_money, ");
            // A settlement cash account from SETTCA wins. Otherwise the checked cash account
            // matched on the application number is used, and '01' when neither exists.
            buf.append(" CASE WHEN settca.C_CA_CODE IS NULL ");
            buf.append(" THEN nvl(acc.c_ca_code, '01') ");
            buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due,");
            buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
            buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
            buf.append(" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
            buf.append(" A1.C_APP_NO AS C_APP_NO, ");
            buf.append(" DECODE(A1.C_DT_TYPE,'CWSS_SGSQ_SGQR',A1.D_DATE,A1.D_TRADE) AS D_TRADE, ");
            buf.append(" A1.D_DATE AS D_DATE, ");
            buf.append(" ' ' as c_td_n ");
            buf.append(" from ( ");

            buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
            buf.append(" ) A1 ");
            buf.append(" left join r_d_os_trade b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
            buf.append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC" + " ON a1.C_APP_NO = ACC.C_CA_CODE ");
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) xx ");
            // Rows for a port, trade date and security are skipped when an active CWSS_SGQR row
            // already exists in t_d_ac_trade_sale, with a data flag other than 'Z' and check state
            // 1. Rerunning therefore adds no application row once a confirmation is recorded.
            buf.append(" where not exists (select 1 from t_d_ac_trade_sale t where t.c_port_code = xx.c_port_code ");
            buf.append(" and t.d_trade = xx.d_trade and t.c_sec_code = xx.c_sec_code and t.c_dt_code = 'CWSS_SGQR' ");
            buf.append(" and t.c_data_idf <> 'Z' and n_check_state = 1) ");

            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
            // The three parameters are bound after whatever the sql builder binds, so the
            // C_TD_TYPE and C_DT_TYPE placeholders must stay last in the statement text, in this
            // order.
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SGSQ");
            pst.setString(index++, "CWSS_SGSQ_SGQR");
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("开放申赎申购申请业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("开放申赎申购申请业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("开放申赎申购申请业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行开放申赎申购申请业务失败！", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    
	/**
	 * Generates CWSS subscription-confirmation rows into the builder's target table, warns about
	 * applications that already have a manual confirmation, and then warns about and deletes
	 * generated confirmations that have no matching application.
	 */
	public String CWSSSGQR() throws Exception {
		StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        PreparedStatement pst3 = null;
        ResultSet rs = null;
        ResultSet rs1 = null;
        boolean pd = false;
        String mes1 = "";

        String mes = "警告:";
        HashMap<String, String> hmReplace = new HashMap<String, String>(); // 存放需要指定替换主SQL
        try
        {
            // 第一步：设置字段替换规则
            sqlbuilder.setFieldToMaps(hmReplace, "CWSSSGQRZS");

            // 第二步：获取会处理的所有的数据
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
                    + "AND C_TD_TYPE = ? "
                    + "AND (C_DT_TYPE = ? OR C_DT_TYPE = ?)  ";

            // 生成主SQL脚本
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");

            // 关键字段处理
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT distinct A1.C_PORT_CODE AS C_PORT_CODE, ");
            buf.append(" A1.c_sec_var_code AS c_sec_var_code, ");
            buf.append(" A1.c_dc_code AS c_dc_code, ");

            buf.append(" A1.D_TRADE AS D_TRADE, ");
            buf.append(" A1.D_DATE AS D_DATE, ");
            buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, "); 
            buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
            buf.append(" A1.c_sh_acc_code AS c_sh_acc_code, ");
            buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, "); // 通道代码
            buf.append(" A1.C_MKT_CODE AS C_MKT_CODE, "); // 证券市场
            buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, "); // 业务类型
            buf.append(" nvl(b.c_iden,'[root]') AS C_IDEN_SUB, "); // 子标识
            buf.append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, "); // 按结算天数推算预期结算日期
            buf.append(" CASE WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ");
            buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due, "); // 应收应付的现金帐户
            buf.append(" nvl(a1.n_td_money,0) as n_td_m, "); // 金额
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE END AS C_DV_TYPE_SUB, "); 
            buf.append(" ' ' as c_td_n, ");
            buf.append(" nvl(a1.n_td_amount,0) as n_td_a, "); // 数量
            buf.append(" nvl(a1.n_lx,0) as n_income, "); // 利息
            // Settlement amount is the checked CWSS_SGSQ application amount minus the summed trade
            // amount. For example, an application of 1000 and confirmed trades of 950 give 50. If
            // no application matches, both sides fall back to 0.
            buf.append(" nvl(b.n_td_money,0)-nvl(a.n_td_money,0) as n_sett_money_due ");
            
            buf.append(" from ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
            
            buf.append(" ) A1 ");

            buf.append(" left join  (select d_trade,d_date, ");
            buf.append(" c_port_code,c_cfg_code,c_dt_type,c_sec_code,sum(n_td_money) as n_td_money ");
            buf.append(" from r_d_os_trade group by c_port_code,c_sec_code,c_dt_type, ");
            buf.append(" c_cfg_code,d_trade,d_date) a on a1.c_port_code = a.c_port_code ");
            buf.append(" and a1.d_trade = a.d_trade ");
            buf.append(" and a1.c_cfg_code = a.c_cfg_code and a1.c_dt_type = a.c_dt_type and a1.c_sec_code = a.c_sec_code ");
            
            // Only checked CWSS_SGSQ application records are joined. Their c_iden becomes
            // C_IDEN_SUB, and '[root]' is used when no application matches.
            buf.append(" left join (select c_sec_code,d_trade,n_td_money,n_sett_money_due,c_td_no,c_iden,c_port_code,c_cfg_code,d_DATE from t_d_ac_trade_sale where c_dt_code = 'CWSS_SGSQ' and n_check_state = 1 ) b ");
            buf.append(" on a.c_sec_code = b.c_sec_code ");
            buf.append(" and a.c_port_code = b.c_port_code ");
            // The application is matched on the trade's D_DATE, not its D_TRADE, so a confirmation
            // links to the application made on its original application date.
            buf.append(" and a.d_date = b.D_TRADE ");
            buf
                    .append(
                            " LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ")
                    .append("ON a1.C_APP_NO = ACC.C_CA_CODE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) x ");
            buf.append(" where x.c_iden_sub not in (select c_iden_sub from t_d_ac_trade_sale t ");
            // Rows whose sub-identifier is already referenced by a manual (non-'Z') checked
            // CWSS_SGQR record are left out, so manually entered confirmations are never
            // duplicated by generated ones.
            buf.append(" where c_dt_code = 'CWSS_SGQR' and c_data_idf <> 'Z' and n_check_state = 1) ");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;

            // 替换其余替代变量
            index = sqlbuilder.setStatement(pst, index);

            // 设置值
            pst.setString(index++, "CWSS");

            // The two C_DT_TYPE values pick up both plain confirmations and combined
            // application-and-confirmation rows.
            pst.setString(index++, "CWSS_SGQR");

            pst.setString(index++, "CWSS_SGSQ_SGQR");

            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    getBusPrefixName()).append("]").append("开放申赎申购确认业务数据").toString());
            // 构造成功日志信息
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // 提示已有非自动生成的申购确认数据的申购申请
            buf.setLength(0);
            buf.append(" SELECT a.c_port_code as c_port_code,a.c_sec_code as c_sec_code,A.D_TRADE as d_trade ");
            buf.append(" from  (select c_td_no,d_date,c_port_code,d_trade,c_cfg_code,c_dt_type,c_sec_code,n_td_money from r_d_os_trade) a  ");
            buf.append(" left join (select c_sec_code,n_td_money,d_trade,n_sett_money_due,c_td_no,c_iden,c_port_code,c_cfg_code,d_DATE from t_d_ac_trade_sale where c_dt_code = 'CWSS_SGSQ' and n_check_state = 1 ) b ");
            buf.append(" on a.c_sec_code = b.c_sec_code ");
            buf.append(" and a.c_port_code = b.c_port_code ");
            // Same-day application-and-confirmation rows (CWSS_SGSQ_SGQR) match the application by
            // d_date. All other rows match by d_trade.
            buf.append(" and decode(a.c_dt_type,'CWSS_SGSQ_SGQR',a.d_date,a.D_TRADE) = b.D_TRADE ");
            buf.append(" where b.c_iden in (select c_iden_sub from t_d_ac_trade_sale t ");
            buf.append(" where c_dt_code = 'CWSS_SGQR' and c_data_idf <> 'Z' and n_check_state = 1)");
            
            pst1 = conn.prepareStatement(buf.toString());
            rs = pst1.executeQuery();
            while(rs.next()){
            	pd = true;
        		mes += "组合:" + rs.getString("c_port_code")
        			 + "证券代码:" + rs.getString("c_sec_code") + " " + rs.getDate("d_trade") + "日已申购确认;";
            }
            if(pd){
            	loginBuilder = new LogInfoBuilder();
    			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    			placeHolder.setFunCodeId(FunEnum.assetclear);
    			placeHolder.setAnything("申购确认");
    			loginBuilder.setBusiItemName(mes);
    			loginBuilder.buildSelfInfo(SelfInfoType.W005, 
    					placeHolder, ClearActivator.class);
    			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
    			mes = null;
            }
            // 未匹配到申购申请的申购确认数据：告警并删除
            pd = false;
            buf.setLength(0);
            buf.append(" select c_port_code,c_sec_code,d_trade from t_d_ac_trade_sale z where z.c_port_code in ( ");
            // A '[root]' sub-identifier means the insert above found no matching application for
            // that confirmation.
            buf.append(" select c_port_code from r_d_clr_param) and z.d_trade = ? and z.c_dt_code = 'CWSS_SGQR' and z.c_cfg_code = ? and z.c_iden_sub = '[root]' ");
            
            pst2 =conn.prepareStatement(buf.toString());
            pst2.setDate(1, DbFun.sqlDate(this.date));
            pst2.setString(2, this.cfgCode);
            rs1 = pst2.executeQuery();
            while(rs1.next()){
            	pd = true;
            	mes1 += "组合:" + rs1.getString("c_port_code")
            	 + "证券代码:" + rs1.getString("c_sec_code").substring(0, 6) + " " + rs1.getDate("d_trade") + "日数据未匹配到申购申请流水<br>";
            }
            if(pd){
            	loginBuilder = new LogInfoBuilder();
    			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    			placeHolder.setFunCodeId(FunEnum.assetclear);
    			placeHolder.setAnything("申购确认");
    			// mes is set to null once the first warning is logged. String concatenation then
    			// renders it as the text "null" ahead of mes1.
    			loginBuilder.setBusiItemName(mes + mes1);
    			loginBuilder.buildSelfInfo(SelfInfoType.W005, 
    					placeHolder, ClearActivator.class);
    			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
    			buf.setLength(0);
        		// Unmatched confirmations are deleted only after the warning is logged, so the log
        		// still names the rows that were removed.
        		buf.append(" delete from t_d_ac_trade_sale where c_iden_sub = '[root]' ");
        		buf.append(" and c_dt_code = 'CWSS_SGQR' and d_trade = ? and c_cfg_code = ? ");
        		
        		pst3 = conn.prepareStatement(buf.toString());
        		pst3.setDate(1, DbFun.sqlDate(this.date));
        		pst3.setString(2, this.cfgCode);
        		pst3.executeUpdate();
        		mes = null;
            }
            // 第三步：处理费用数据
            if (rowCount > 0)
            {
                // Fee data is built only when this run inserted confirmation rows.
                this.CWSSFEE("CWSS_SGQR");
            }
            return null;
        } catch (Exception ex)
        {
            // Exceptions that were already logged are rethrown unchanged, so one failure never
            // produces a second error-log entry.
            if (ex instanceof LogedException)
            {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("申请流水的数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("申请流水的数据").toString());
            // 构造错误日志信息
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行申请流水的数据失败", ex);
        } finally
        {
            // Closing happens in finally, so every statement and result set is released on both
            // the success path and the failure path. Variables that were never opened are still
            // null here.
            DbFun.closeResultSetFinal(rs, rs1);
            DbFun.closeStatementFinal(pst, pst1, pst2, pst3);
            StringUtil.clearStringBuffer(buf);
        }
	}

	/**
	 * Generates CWSS redemption-confirmation rows. Every row gets the '[root]' sub-identifier,
	 * because redemptions are not linked to an application.
	 */
	public String CWSSSHQR() throws Exception {
		StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>(); // 存放需要指定替换主SQL
        try
        {
            // 第一步：设置字段替换规则
            sqlbuilder.setFieldToMaps(hmReplace, "CWSSSHQRZS");

            // 第二步：获取会处理的所有的数据
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
                    + "AND C_TD_TYPE = ? "
                    + "AND C_DT_TYPE = ? ";
            
            // 生成主SQL脚本
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");

            // 关键字段处理
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT distinct A1.*, ");

            buf.append(" '[root]' AS C_IDEN_SUB, "); // 子标识
            buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
            buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE END AS C_DV_TYPE_SUB, "); 
            buf.append(" nvl(a1.n_lx,0) as n_income, ");
            buf.append(" ' ' as c_td_n, ");
            // For configuration INFI_QT_CWSS_NF, the due settlement date comes from the trade
            // table's D_SETT. For every other configuration, it is the trade date itself.
            buf.append(" case when b.C_CFG_CODE = 'INFI_QT_CWSS_NF' then ");
            buf.append(" B.D_SETT "); //赋值交易表日期
            buf.append(" else  ");
            buf.append(" a1.d_trade ");
            buf.append(" end as d_sett_due,  ");
            buf.append(" B.D_SETT_FACT AS D_SETT_FACT, "); //赋值交易表日期
            // Only INFI_QT_CWSS_NF deducts the trade fee N_JYFY from the amount. Any other
            // configuration settles the full amount, with 0 used when the amount is null.
            buf.append(" CASE WHEN b.C_CFG_CODE = 'INFI_QT_CWSS_NF' THEN nvl(a1.n_td_money,0) - (b.N_JYFY) ELSE nvl(a1.n_td_money,0) END as n_sett_money_due, ");
            // INFI_QT_CWSS_NF uses the settlement-cash mapping only, falling back to a blank
            // account. Other configurations fall back to the cash account matched by C_APP_NO, and
            // then to '01'.
            buf.append(" CASE WHEN b.C_CFG_CODE = 'INFI_QT_CWSS_NF' THEN NVL(SETTCA.C_CA_CODE,' ') WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ");
            buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due "); // 应收应付的现金帐户

            buf.append(" from ( ");

            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));

            buf.append(" ) A1 ");

            // This join is made on the raw trade rows, not on grouped rows. Several matching
            // trades can therefore multiply the rows, and distinct removes only the rows that are
            // fully identical.
            buf.append(" left join (select c_td_no,c_port_code,c_cfg_code,d_trade,c_dt_type,c_sec_code,D_SETT,D_SETT_FACT,N_JYFY from r_d_os_trade) b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
            buf
                    .append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ")
                    .append("ON a1.C_APP_NO = ACC.C_CA_CODE ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;

            // 替换其余替代变量
            index = sqlbuilder.setStatement(pst, index);

            // 设置值
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SHQR");

            
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
                    .append("开放申赎赎回确认业务数据").toString());
            // 构造成功日志信息
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // Fee data is built only when this run inserted redemption rows.
            if (rowCount > 0)
            {
                this.CWSSFEE("CWSS_SHQR");
            }
        } catch (Exception ex)
        {
            if (ex instanceof LogedException)
            {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("开放申赎赎回确认业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("开放申赎赎回确认业务").toString());
            // 构造错误日志信息
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("执行开放申赎赎回确认业务失败", ex);
        } finally
        {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
	}

	/**
	 * Clears the system-generated ('Z') CWSS application, confirmation and redemption data so it
	 * can be regenerated. Fees are deleted first, because the fee rows are found through
	 * C_IDEN_RELA pointing at trade rows that still exist at that point.
	 */
	private String DeleteCWSS() throws Exception {
		PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        try
        {
            // 第一步：费用数据删除
            buf.append("DELETE FROM ");
            buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
            buf.append(" A WHERE EXISTS( ");
            buf.append(" SELECT * FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A1 WHERE ");
            buf
                .append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.C_CFG_CODE = ? ");
            // Fees are selected by D_DATE together with the configuration code. The trade deletion
            // below is selected by d_trade only, with no configuration filter.
            buf.append(" AND A1.D_DATE = ? ");
            buf.append(" AND A1.C_DATA_IDF = 'Z' ");
            buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");

            buf
                .append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')");
            buf.append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");

            pst1 = this.conn.prepareStatement(buf.toString());

            pst1.setString(1, this.cfgCode);
            pst1.setDate(2, DbFun.sqlDate(this.date));
            pst1.executeUpdate();
            buf.setLength(0);
            // 第二步：交易数据删除
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A1 WHERE ");
            buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A1.d_trade = ? ");
            buf.append(" AND A1.C_DATA_IDF = 'Z' ");
            buf.append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')");
            // Only checked rows are deleted here. Unchecked generated rows with the same keys are
            // left in place.
            buf.append(" AND (A1.C_TD_TYPE = 'CWSS') ");
            // 已被非自动生成的申购确认流水引用的数据不删除
            buf.append(" AND A1.n_check_state = 1 ");
            // A generated application still referenced by a manual checked confirmation on the
            // same trade date is kept, so that confirmation does not lose its application.
            buf.append(" and a1.c_iden not in(select t.c_iden_sub from t_d_ac_trade_sale t ");
            buf.append(" where t.c_dt_code = 'CWSS_SGQR' and t.c_data_idf <> 'Z' and n_check_state = 1 ");
            buf.append(" and t.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" and t.d_trade = a1.d_trade) ");
            

            pst2 = this.conn.prepareStatement(buf.toString());
            pst2.setDate(1, DbFun.sqlDate(this.date));
            pst2.executeUpdate();
        } catch (Exception ex)
        {
            // Unlike the two generators, this method logs and wraps every exception, including any
            // that were already logged.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("申购申请，申购确认，申购赎回");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("申购申请，申购确认，申购赎回")
                    .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除申购申请，申购确认，申购赎回失败", ex);
        } finally
        {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
	}

    /**
     * 场外申购赎回费用处理
     */
    private void CWSSFEE(String cfg_code) throws Exception {

        java.sql.PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {

            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY) ");
            buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A2.C_IDEN AS C_IDEN_RELA, ");
            // Fee code follows the trade type: CWSS_SGQR gives XSL_SGF and CWSS_SHQR gives
            // XSL_SHF. Every other type, including unexpected ones, falls to XSL_RGF.
            buf.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
            buf.append(" WHEN A1.C_DT_TYPE ='CWSS_SHQR' THEN 'XSL_SHF' ELSE 'XSL_RGF' END AS C_FEE_CODE, ");
            buf.append(" N_JYFY  AS N_FEE_MONEY ");
            buf.append(" FROM ( SELECT SUM(a.N_JYFY) AS N_JYFY, sum(a.n_td_money) as n_td_money, "); //交易费用及金额求和
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A"));
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ");
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ");
            //只有场外的才需要处理费用
            buf.append(" AND C_TD_TYPE = 'CWSS' ");// 交易类型：CWSS-场外交易
            buf.append(" AND N_JYFY<>0 ");//有费用的才需要处理
            buf.append(" GROUP BY ");
            // The group-by fields must be the same list as the select list on line 44, otherwise
            // the database rejects the aggregate. The join on line 60 also needs D_TRADE,
            // C_PORT_CODE, C_SEC_CODE and C_CFG_CODE to be among them.
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A"));
            buf.append(" ) A1 ");
            //关联场外申赎的数据
            buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND N_CHECK_STATE = 1 ");//已确认才需要处理费用
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only rows with C_DATA_IDF 'Z' are joined. Each matching sale row gets one fee row
            // per aggregated trade group, so duplicate sale rows for one key would duplicate the
            // fee.
            buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' ) A2 ");
            buf.append(" ON    A1.D_TRADE=A2.D_TRADE ");
            buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ");
            buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE ");
            buf.append(" AND A2.C_cfg_code = a1.c_cfg_code ");

            pst = this.conn.prepareStatement(buf.toString());
            pst.setString(1, cfg_code);
            pst.setString(2, cfg_code);
            pst.setString(3, this.cfgCode);
            // Three placeholders are bound in text order: the first to C_DT_TYPE in the aggregated
            // trade subquery, the second to C_DT_CODE on T_D_AC_TRADE_SALE, the third to
            // this.cfgCode for C_CFG_CODE. The same cfg_code fills both of the first two, so the
            // sale table's C_DT_CODE must hold the same value as the trade type.
            int rowCount = pst.executeUpdate();

            // The log label follows the same three-way split as the fee-code CASE, so any type
            // other than the two named ones is logged as a subscription (认购) confirmation.
            if (cfg_code.equals("CWSS_SGQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认费用数据").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else if (cfg_code.equals("CWSS_SHQR")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎赎回确认费用数据").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎认购确认费用数据").toString());
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎确认费用数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎确认费用数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Errors are logged before being rethrown as LogedException, so callers see a failure
            // already recorded in the detail log.
            throw new LogedException("执行场外申赎确认费用数据失败", ex);
        } finally {
            // Runs on both success and failure, releasing the statement and clearing the buffer.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }

    /*
     * 场外申购赎回申赎申购数据处理：场外基金的认购申赎申购
     */
    public String SsSgSq() throws Exception {
        java.sql.PreparedStatement pst = null;

        StringBuffer buf = new StringBuffer();

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // Must run before buildFieldAsSql and setStatement, because both read the field
            // mapping set here for "RGSQ".
            sqlbuilder.setFieldToMaps(hmReplace, "RGSQ");
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_KSGSQ' ";

            buf.append(this.sqlbuilder.buildInsSql());

            buf.append(" SELECT ");

            buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));

            buf.append(" FROM ( SELECT A1.* ,");
            buf.append(" 'CWSS_KSSG' AS C_DV_TYPE_SUB, "); //子类型传 CWSS_KSSG
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
            // Settlement date is the trade date moved by the configured settlement days. With no
            // SETTDAY match, N_SETT_DAYS is null and the result depends on GETDAY_SEC.
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, "); //按清算天数计算结算日期
            // A single space rather than null is written when no account code matches.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            // Only INFI_JY_KFSJJ_TP takes its check state from the function's verify flag. Every
            // other config code is stored as checked (1), which the fee step later requires.
            buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 ");
            buf.append(" END AS N_CHECK_STATE ");//INFI_JY_KFSJJ_TP 取功能的审核标识，其余直接为已审核
            buf.append(" FROM ( ");
            buf.append(" SELECT "); //交易表的数据分组求和做数据流
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            // MAX keeps a single application and trade number per group, because these columns are
            // not in the group-by.
            buf.append(" MAX(C_APP_NO) AS C_APP_NO,MAX(C_TD_NO) AS C_TD_NO,");
            buf.append(" C_DT_TYPE ,");
            //分组字段按需求挑选出来
            buf.append(" D_TRADE, C_SEC_MKT_CODE , C_SEC_CODE,C_DC_CODE,C_MKT_CODE, ");
            buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE, ");
            buf.append(" C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
            buf.append(" C_DC_CODE_SETT, C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE, C_DA_CODE");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" D_TRADE, C_DT_TYPE, C_SEC_MKT_CODE , C_SEC_CODE,C_DC_CODE,C_MKT_CODE, ");
            buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE, ");
            buf.append(" C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
            buf.append(" C_DC_CODE_SETT, C_CFG_CODE, D_DATE,C_DV_PLAT,C_BUSI_TYPE, C_DA_CODE ) A1");
            buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));

            // The join condition uses only a constant, so more than one 'otcapplyredeem' row in
            // T_S_FUN would multiply every inserted row.
            buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");

            buf.append(" ) ");

            pst = this.conn.prepareStatement(buf.toString());

            int index = 0;
            // Bind positions start at 0 and are advanced by the builder, because the where clause
            // here has no placeholders of its own.
            index = this.sqlbuilder.setStatement(pst, index);

            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外申赎申购申请");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外申赎申购申请执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;

    }


	/**
	 * FISP open-fund subscription: inserts the request records, the confirmation records
	 * and the fee records of the confirmations.
	 */
	@SuppressWarnings("resource")
	public String FispSg() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace,"FISPSGSQ");


			//处理申请数据
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
					"AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO, C_TD_NO,");
			//获取汇总分组字段
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			// The column list must match the GROUP BY below, apart from the summed columns, or the
			// database rejects the query.
			buf.append(" ,C_DA_CODE,C_DV_TYPE_SUB ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO,C_DV_TYPE_SUB) A1 ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1","SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1","SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1","SETTINVEST"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// This is the only placeholder added after those bound by sqlbuilder.setStatement. It
			// selects request records for C_DT_TYPE.
			pst.setString(index++,"CWSS_SGSQ");
			int rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("FISP开放申赎申购申请").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			// The buffer is reused for the next statement, so it has to be emptied first.
			// Otherwise the next SQL would be appended to the previous one.
			buf.setLength(0);

			//处理申购确认数据
			sqlbuilder.setFieldToMaps(hmReplace,"FISPSGQR");
			whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
					"AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT A1.*, ");
			// Due amount is request money minus confirmed money minus fee. For example, 10000
			// requested, 9900 confirmed and 100 fee gives 0. With no matching request, A2 is null,
			// the difference is null and NVL turns it into 0.
			buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_SETT_MONEY_S, 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
			buf.append(" C_APP_NO,C_DA_CODE,C_TD_NO,C_DV_TYPE_SUB,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			//根据汇总字段分组
			buf.append(" C_APP_NO,C_DA_CODE,C_TD_NO,C_DV_TYPE_SUB,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ) A1 ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE <= ? ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(" AND A1.C_TD_NO = A2.C_TD_NO ");
			buf.append(" AND A1.C_DA_CODE = A2.C_TD_ACC ");
			buf.append(" AND A1.C_APP_NO = A2.C_DIS_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1","SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1","SETTCA"));
			buf.append(" WHERE NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE B ");
			// NOT EXISTS keeps only the A2 row with the latest D_DATE up to the business date for
			// each join key. Without it, several matching requests would each produce a
			// confirmation insert. When A2 has no match, A2.d_date is null, the subquery finds
			// nothing and the A1 row is kept.
			buf.append(" WHERE B.D_DATE <= ? AND B.D_DATE > A2.d_date ");
			buf.append(" AND B.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND B.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND B.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND B.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND B.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND B.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND B.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(" AND B.C_TD_NO = A2.C_TD_NO ");
			buf.append(" AND B.C_TD_ACC = A2.C_TD_ACC ");
			buf.append(" AND B.C_DIS_CODE = A2.C_DIS_CODE ");
			buf.append(" ) ) ");

			pst = conn.prepareStatement(buf.toString());

			index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++,"CWSS_SGQR");
			// A2 matches confirmations against earlier request rows already in T_D_AC_TRADE_SALE,
			// so the request type is bound here, not the confirmation type.
			pst.setString(index++,"CWSS_SGSQ");
			// Binding order must follow the placeholders as they appear in the SQL: first whatever
			// sqlbuilder.setStatement binds, then C_DT_TYPE in the R_D_OS_TRADE filter, then
			// C_DT_CODE in the A2 subquery, then D_DATE <= ? in A2, then D_DATE <= ? in NOT
			// EXISTS. Reordering the SQL fragments means reordering these calls.
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("FISP开放申赎申购确认").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			buf.setLength(0);

			//处理确认费用
			buf.append(" SELECT C_PORT_CODE,C_TD_NO,C_DA_CODE,C_APP_NO,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE C_DT_TYPE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Fees are taken only from trades dated exactly on the business date. The confirmation
			// insert above reads every date in R_D_OS_TRADE.
			buf.append(" AND D_DATE = ? ");
			buf.append(" GROUP BY ");
			buf.append(" C_PORT_CODE,");
			buf.append(" C_TD_NO,");
			buf.append(" C_DA_CODE,");
			buf.append(" C_APP_NO,");
			buf.append(" C_DT_TYPE,");
			buf.append(" C_SEC_CODE");

			pst = conn.prepareStatement(buf.toString());

			// This statement has only its own two placeholders, so binding starts at 1 instead of
			// continuing after sqlbuilder.setStatement.
			index = 1;
			pst.setString(index++, "CWSS_SGQR");
			pst.setDate(index++, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			int fy = 0;
			while (rs.next()) {
				double sgf = rs.getDouble("N_SETT_MONEY_S");
				// Groups whose fee sum is zero get no fee row and are not counted in fy.
				if (sgf != 0) {
					buf.setLength(0);
					buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
					buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
					buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN," );
					// Every confirmation row matching the key gets the whole summed fee. If two
					// sale rows match, the fee is recorded twice. If none match, nothing is
					// inserted, but fy still counts the group.
					buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_SGF' AS C_FEE_CODE,? AS N_FEE_MONEY");
					buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
					buf.append(" WHERE A.D_DATE = ?");
					buf.append(" AND A.C_PORT_CODE = ?");
					buf.append(" AND A.C_TD_NO = ?");
					// The trade-table C_DA_CODE and C_APP_NO correspond to C_TD_ACC and C_DIS_CODE
					// in T_D_AC_TRADE_SALE, the same mapping used in the confirmation join.
					buf.append(" AND A.C_TD_ACC = ?");
					buf.append(" AND A.C_DIS_CODE = ?");
					buf.append(" AND A.C_DT_CODE = ?");
					buf.append(" AND A.C_SEC_CODE = ?) B");
					// A new statement is prepared and closed for every result row because the SQL
					// text is rebuilt in the same buffer each time.
					pst1 = conn.prepareStatement(buf.toString());
					index = 1;
					pst1.setDouble(index++,sgf);
					pst1.setDate(index++,DbFun.sqlDate(date));
					pst1.setString(index++,rs.getString("C_PORT_CODE"));
					pst1.setString(index++,rs.getString("C_TD_NO"));
					pst1.setString(index++,rs.getString("C_DA_CODE"));
					pst1.setString(index++,rs.getString("C_APP_NO"));
					pst1.setString(index++,rs.getString("C_DT_TYPE"));
					pst1.setString(index++,rs.getString("C_SEC_CODE"));
					pst1.executeUpdate();
					DbFun.closeStatementFinal(pst1);
					fy++;
				}
			}
			DbFun.closeStatementFinal(pst);

			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("FISP开放申赎申购确认费用").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(fy, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP开放申赎申购确认费用");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("FISP开放申赎申购确认费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("FISP开放申赎申购确认费用失败",ex);
		} finally {
			// Closing the result set and statements again here releases them when an exception
			// leaves them open partway through.
			DbFun.closeResultSetFinal(rs,rs1);
			DbFun.closeStatementFinal(pst,pst1);
			StringUtil.clearStringBuffer(buf);
		}
		// Callers always receive null on success.
		return null;
	}
	
	/**
	 * FISP开放申赎认购申请、确认及确认费用
	 */
	public String FispRg() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null ,pst1 = null;
		ResultSet rs = null, rs1 = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();// 字段Map集合
		try{
			//构建SQL
			sqlbuilder.setFieldToMaps(hmReplace, "FISPRGSQ");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			// A configured investment class overrides the class on the trade. Without a
			// configuration, the trade's own class is kept.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
			// A single space stands in when no CA code is configured, so the column never receives
			// null.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO, C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE ");
			buf.append(" ,C_DV_TYPE_SUB ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			// The sums are taken per application number and trade number, so one application never
			// mixes with another's amounts.
			buf.append(" ,C_DA_CODE,C_TD_NO,C_DV_TYPE_SUB) A1 ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(" ) ");
			//结束构建SQL
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// setStatement returns the next 1-based parameter slot. Post-increment binds C_DT_TYPE
			// at that slot, so the builder's own placeholders must come before the WHERE clause in
			// the SQL text.
			pst.setString(index++, "CWSS_RGSQ");
			int rowCount = pst.executeUpdate();
			// The statement is closed before pst is reused. The finally block only closes the last
			// assignment.
			DbFun.closeStatementFinal(pst);
			//写执行情况日志
    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
    				.append("]").append("FISP开放申赎认购申请").toString());
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
    		buf.setLength(0); // 清空
    		sqlbuilder.setFieldToMaps(hmReplace, "FISPRGQR");
    		whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? ";
    		buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
    		buf.append(" FROM ( SELECT A1.*, ");
    		// The amount still due is the application money minus the confirmed money and fee,
    		// plus the price. For example, 1000 - 900 - 10 + 0 = 90. When no application row
    		// matches, A2 is null and the whole expression becomes 0.
    		buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_SETT_MONEY_S + A1.N_TD_PRICE, 0) AS N_SETT_MONEY_DUE, ");
    		buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
    		buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
    		buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
    		buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
    		buf.append(" FROM ( ");
    		buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
			buf.append(" SUM(N_TD_PRICE) AS N_TD_PRICE, ");
			buf.append(" C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_APP_NO,C_DV_TYPE_SUB ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_APP_NO,C_DV_TYPE_SUB ");
			buf.append(" ) A1 ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE <= ? ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(" AND A1.C_TD_NO = A2.C_TD_NO ");
			// Trade account C_DA_CODE is stored in the sale table as C_TD_ACC, and C_APP_NO is
			// stored as C_DIS_CODE. The fee lookup below relies on the same mapping.
			buf.append(" AND A1.C_DA_CODE = A2.C_TD_ACC ");
			buf.append(" AND A1.C_APP_NO = A2.C_DIS_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			// 只取截至当日最新的一条销售记录
			buf.append(" WHERE NOT EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE B ");
			buf.append(" WHERE B.D_DATE <= ? AND B.D_DATE > A2.d_date ");
			buf.append(" AND B.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND B.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND B.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND B.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND B.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND B.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND B.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			buf.append(" AND B.C_TD_NO = A2.C_TD_NO ");
			buf.append(" AND B.C_TD_ACC = A2.C_TD_ACC ");
			buf.append(" AND B.C_DIS_CODE = A2.C_DIS_CODE ");
			buf.append(" ) ) ");
			//结束构建SQL
    		pst = conn.prepareStatement(buf.toString());
    		index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The bind order must follow the placeholder order in the SQL text. First come the
			// builder's own values, then C_DT_TYPE for the trades. Next is C_DT_CODE for A2, which
			// matches earlier application (RGSQ) sale rows rather than confirmation rows. Last are
			// A2.D_DATE <= ? and B.D_DATE <= ?. Adding a placeholder anywhere means re-ordering
			// these calls.
			pst.setString(index++, "CWSS_RGQR");
			pst.setString(index++, "CWSS_RGSQ");
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			rowCount = pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
			//写执行情况日志
    		loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
    				.append("]").append("FISP开放申赎认购确认").toString());
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
    		buf.setLength(0);
    		buf.append(" SELECT C_PORT_CODE,C_TD_NO,C_DA_CODE,C_APP_NO,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
    		buf.append(TradeTabEnum.R_D_OS_TRADE.name());
    		buf.append(" WHERE C_DT_TYPE = ? ");
    		buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" GROUP BY ");
            buf.append(" C_PORT_CODE,");
            buf.append(" C_TD_NO,");
            buf.append(" C_DA_CODE,");
            buf.append(" C_APP_NO,");
            buf.append(" C_DT_TYPE,");
            buf.append(" C_SEC_CODE");
            pst = conn.prepareStatement(buf.toString());
            index = 1;
            pst.setString(index++, "CWSS_RGQR");
            pst.setDate(index++, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            // fy counts the fee rows found with a non-zero fee. It does not count rows inserted:
            // one INSERT can add zero rows or several, depending on how many sale rows match.
            int fy = 0;
            while (rs.next()){
            	double sgf = rs.getDouble("N_SETT_MONEY_S");
            	// A zero fee produces no fee row at all. A negative fee is still written.
            	if(sgf != 0){
            		//插入T_D_AC_TRADE_SALE_FEE
            		buf.setLength(0);
            	    buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
				    buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
				    // Each fee row takes a new key from the sequence. It is linked by C_IDEN_RELA
				    // to the matching sale row for the run date.
				    buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
				    buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_RGF' AS C_FEE_CODE,? AS N_FEE_MONEY");
				    buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
				    buf.append(" WHERE A.D_DATE = ?");
				    buf.append(" AND A.C_PORT_CODE = ?");
				    buf.append(" AND A.C_TD_NO = ?");
				    buf.append(" AND A.C_TD_ACC = ?");
				    buf.append(" AND A.C_DIS_CODE = ?");
				    // C_DT_CODE is compared with the trade's C_DT_TYPE value, here CWSS_RGQR. The
				    // fee attaches only to confirmation sale rows dated exactly on the run date.
				    buf.append(" AND A.C_DT_CODE = ?");
				    buf.append(" AND A.C_SEC_CODE = ?) B");
				    // A new statement is prepared and closed for every fee row. pst1 must be
				    // closed inside the loop, or each iteration would leak the previous one.
				    pst1 = conn.prepareStatement(buf.toString());
					index = 1;
					pst1.setDouble(index++, sgf);
					pst1.setDate(index++, DbFun.sqlDate(date));
					pst1.setString(index++, rs.getString("C_PORT_CODE"));
					pst1.setString(index++, rs.getString("C_TD_NO"));
					pst1.setString(index++, rs.getString("C_DA_CODE"));
					pst1.setString(index++, rs.getString("C_APP_NO"));
					pst1.setString(index++, rs.getString("C_DT_TYPE"));
					pst1.setString(index++, rs.getString("C_SEC_CODE"));
					pst1.executeUpdate();
					DbFun.closeStatementFinal(pst1);
					fy++;
            	}
            }
            // The result set rs is left open until the finally block.
            DbFun.closeStatementFinal(pst);
            loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
    				.append("]").append("FISP开放申赎认购确认费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(fy, loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
	        placeHolder.setAnything("FISP开放申赎认购确认费用");
	        loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
    				.append("]").append("FISP开放申赎认购确认费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is rethrown after logging, so the caller sees every error.
			throw new LogedException("FISP开放申赎认购确认费用失败", ex);
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeResultSetFinal(rs1);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
		// This method always returns null on success. The outcome is reported only through the
		// execution logs.
		return null;
	}
    
    /**
     * Inserts redemption confirmations (CWSS_SHQR), summed per trade number, group fields,
     * C_DA_CODE and C_APP_NO. Then adds one redemption fee row per group whose N_SETT_MONEY_S
     * total is non-zero. Returns null; any failure is logged and rethrown as LogedException.
     */
    public String FispShqr() throws Exception {
    	StringBuffer buf = new StringBuffer();
    	PreparedStatement pst = null;
    	PreparedStatement pst1 = null;
    	ResultSet rs = null;
    	ResultSet rs1 = null;
        int index = 0;// statement设值的序号
        double dTmp = 0d; 
    	//生成数据到正式表中
    	//编辑SQL
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
    	try {
    		sqlbuilder.setFieldToMaps(hmReplace, "FISPSHQR");
    		// Carries one placeholder, C_DT_TYPE. It is bound after the builder's own parameters.
    		String whereSql = " WHERE C_PORT_CODE IN " + 
    				"(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ";
    		buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
            buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
            buf.append(" C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_APP_NO ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" ");
            buf.append(whereSql);
            buf.append(" GROUP BY ");
            buf.append(" C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_APP_NO ");
            buf.append(" ) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
        	buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
        	buf.append(" ) ");
        	pst = conn.prepareStatement(buf.toString());
        	index = 0;
        	// setStatement binds the builder's parameters first and returns the next free index.
        	// The WHERE placeholder must be bound from that index, so the SQL text and this
        	// binding order have to stay aligned.
        	index = sqlbuilder.setStatement(pst, index); //这个是sql生成的固定生成顺序
            pst.setString(index++, "CWSS_SHQR");
            int i = pst.executeUpdate();
            // Closed here because pst is reassigned to the fee query below.
            DbFun.closeStatementFinal(pst);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//日志
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("FISP开放申赎赎回确认").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(i, loginBuilder);
            
            //按赎回确认数据生成费用到汇总表
            buf.setLength(0);
            buf.append(" SELECT C_PORT_CODE,C_TD_NO,C_DA_CODE,C_APP_NO,C_DT_TYPE,C_SEC_CODE,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" WHERE C_DT_TYPE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" GROUP BY ");
            buf.append(" C_PORT_CODE,");
            buf.append(" C_TD_NO,");
            buf.append(" C_DA_CODE,");
            buf.append(" C_APP_NO,");
            buf.append(" C_DT_TYPE,");
            buf.append(" C_SEC_CODE");
            pst = conn.prepareStatement(buf.toString());
            // JDBC parameters start at 1. The query has two placeholders, C_DT_TYPE then D_DATE.
            index = 1;
            pst.setString(index++, "CWSS_SHQR");
            pst.setDate(index++, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            // From here i counts groups with a non-zero amount, not rows actually inserted. If no
            // matching sale row exists, the INSERT adds nothing but i still increases.
            i = 0;
            while(rs.next()){
            	//生成费用
            	dTmp = rs.getDouble("N_SETT_MONEY_S");
            	// A group that nets to zero produces no XSL_SHF fee row.
            	if (dTmp != 0) {
		            buf.setLength(0);
		            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE");
		            buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
		            buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
		            // The amount is bound as a parameter and attached to every sale row matched by
		            // B, each getting its own sequence value.
		            buf.append(" B.C_IDEN AS C_IDEN_RELA,'XSL_SHF' AS C_FEE_CODE,? AS N_FEE_MONEY");
		            buf.append(" FROM(SELECT A.* FROM T_D_AC_TRADE_SALE A ");
		            buf.append(" WHERE A.D_DATE = ?");
		            buf.append(" AND A.C_PORT_CODE = ?");
		            buf.append(" AND A.C_TD_NO = ?");
		            // The grouped row's C_DA_CODE, C_APP_NO and C_DT_TYPE are matched against
		            // C_TD_ACC, C_DIS_CODE and C_DT_CODE. The binding order below must follow
		            // these lines.
		            buf.append(" AND A.C_TD_ACC = ?");
		            buf.append(" AND A.C_DIS_CODE = ?");
		            buf.append(" AND A.C_DT_CODE = ?");
		            buf.append(" AND A.C_SEC_CODE = ?) B");
		            pst1 = conn.prepareStatement(buf.toString());
		            index = 1;
		            pst1.setDouble(index++, dTmp);
		            pst1.setDate(index++, DbFun.sqlDate(date));
		            pst1.setString(index++, rs.getString("C_PORT_CODE"));
		            pst1.setString(index++, rs.getString("C_TD_NO"));
		            pst1.setString(index++, rs.getString("C_DA_CODE"));
		            pst1.setString(index++, rs.getString("C_APP_NO"));
		            pst1.setString(index++, rs.getString("C_DT_TYPE"));
		            pst1.setString(index++, rs.getString("C_SEC_CODE"));
		            pst1.executeUpdate();
		            // A new statement is prepared per row, so each one is closed inside the loop.
		            DbFun.closeStatementFinal(pst1);
		            i++;
            	}
            }
            DbFun.closeStatementFinal(pst);
            loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("FISP开放申赎赎回确认费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(i, loginBuilder);
    	} catch (Exception ex) {
    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    		placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("FISP开放申赎赎回确认费用");
    		loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("FISP开放申赎赎回确认费用").toString());
    		loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
    		getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
    		// Wraps the cause after writing the error log, so callers see a single logged failure.
    		throw new LogedException("FISP开放申赎赎回确认费用失败", ex);
        } finally {
            // Closing runs on every path, including statements already closed above.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeResultSetFinal(rs1);
            DbFun.closeStatementFinal(pst);
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    
    /**
     * 处理场外基金申赎业务
     * @return null
     * @throws Exception
     */
    public String doCwssProcess() throws Exception{
    	// Runs three writes to the sale table: a direct insert of non-subscription rows, an insert
    	// of subscription confirmations linked to their applications, and an update of redemption
    	// due values from arrival rows. It then derives fee rows, but only if any of the three
    	// touched a row.
    	StringBuffer buf = new StringBuffer();
    	PreparedStatement pst = null;
    	PreparedStatement pstQR = null;
    	PreparedStatement pstDZ = null;
    	PreparedStatement pstFee = null;
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
    	LogInfoBuilder loginBuilder = new LogInfoBuilder();//日志
        InfoPlaceHolder placeHolder = new InfoPlaceHolder();
        int index = 0;// statement设值的序号
    	try {
    		sqlbuilder.setFieldToMaps(hmReplace, "CWSS");
    		buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT OS.*, '[root]' AS C_IDEN_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, OS.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
            // For a redemption confirmation with a matching arrival row (CWSS_SHDZ), the due
            // amount is the arrived money. Without one, it is trade money minus the trade fee:
            // 1000 - 5 gives 995. Other business types get 0.
            buf.append(" (CASE WHEN OS.C_BUSI_TYPE = 'CWSS_SHQR' AND OT.C_PORT_CODE IS NOT NULL " + 
            		" THEN OT.N_TD_MONEY " + 
            		" WHEN OS.C_BUSI_TYPE = 'CWSS_SHQR' AND OT.C_PORT_CODE IS NULL " + 
            		" THEN OS.N_TD_MONEY - OS.N_JYFY " + 
            		" ELSE 0 END) AS N_SETT_MONEY_DUE,");
    		buf.append(" CASE WHEN OS.C_BUSI_TYPE = 'CWSS_SHQR' AND OT.C_PORT_CODE IS NOT NULL " +
    				" THEN OT.D_SETT_FACT " +
    				" WHEN OS.C_BUSI_TYPE = 'CWSS_SHQR' " +
    				" THEN to_date('9998-12-31', 'yyyy-MM-dd') " +
    				" WHEN OS.C_BUSI_TYPE <> 'CWSS_SHQR' THEN OS.D_SETT END AS D_SETT_DUE FROM ");
    		buf.append(TradeTabEnum.R_D_OS_TRADE.name());
    		buf.append(" OS ");
    		// Arrival rows join only onto confirmation rows, so the CASE branches above see OT as
    		// null for every other type.
    		buf.append(" LEFT JOIN R_D_OS_TRADE OT ON OT.C_BUSI_TYPE = 'CWSS_SHDZ' AND OS.C_BUSI_TYPE = 'CWSS_SHQR' AND OS.C_PORT_CODE = OT.C_PORT_CODE AND OS.C_SEC_CODE = OT.C_SEC_CODE AND OS.D_TRADE = OS.D_TRADE AND OS.D_SETT_FACT = OS.D_SETT_FACT  ");
    		buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("OS", "SETTINVEST"));
    		buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        	buf.append(" AND OS.C_TD_TYPE = ? ");
        	buf.append(" AND OS.C_DT_TYPE = ? ");
        	// Subscription confirmations go through the second insert, and arrival rows only feed
        	// the UPDATE. Both are kept out here so nothing is written twice.
        	buf.append(" AND OS.C_BUSI_TYPE NOT IN ('CWSS_SGQR', 'CWSS_RGQR','CWSS_SHDZ') ");
        	buf.append(" ) ");
        	pst = conn.prepareStatement(buf.toString());
        	index = 0;
        	// Builder parameters come first, then C_TD_TYPE and C_DT_TYPE in that order.
        	index = sqlbuilder.setStatement(pst, index); //这个是sql生成的固定生成顺序
        	pst.setString(index++, "CWSS");//C_TD_TYPE
        	pst.setString(index++, "CWSS");//C_DT_TYPE
            int rowCount = pst.executeUpdate();
            
            //插派拆标准表
            buf.setLength(0);
    		// Reuses the same CWSS field map, so both inserts write the same column list.
    		sqlbuilder.setFieldToMaps(hmReplace, "CWSS");
    		buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT OS.*, SALE.C_IDEN AS C_IDEN_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, OS.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
            // Due amount is the application money left after the confirmed money and fee. For an
            // application of 1000, confirmed 990 with fee 5, the result is 5. C_IDEN_SUB points
            // back to the application row.
            buf.append(" SALE.N_TD_MONEY - OS.N_TD_MONEY - OS.N_JYFY AS N_SETT_MONEY_DUE," +
            		"to_date('1900-01-01') AS D_SETT_DUE FROM ");
    		buf.append(TradeTabEnum.R_D_OS_TRADE.name());
    		buf.append(" OS ");
    		buf.append(" JOIN T_D_AC_TRADE_SALE SALE ");
    		buf.append(" ON SALE.C_PORT_CODE = OS.C_PORT_CODE ");
    		buf.append(" AND SALE.C_SEC_CODE = OS.C_SEC_CODE ");
    		buf.append(" AND SALE.D_TRADE = OS.D_TRADE ");
    		buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("OS", "SETTINVEST"));
    		buf.append(" WHERE OS.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        	buf.append(" AND OS.C_TD_TYPE = ? ");
        	buf.append(" AND OS.C_DT_TYPE = ? ");
        	buf.append(" AND OS.C_BUSI_TYPE IN ('CWSS_SGQR', 'CWSS_RGQR') ");
        	// A confirmation pairs with its application type: SGQR with SGSQ, RGQR with RGSQ. Any
        	// other type compares to a blank code and matches nothing.
        	buf.append(" AND SALE.C_DT_CODE = ");
        	buf.append(" (CASE WHEN OS.C_BUSI_TYPE = 'CWSS_SGQR' THEN 'CWSS_SGSQ' ");
        	buf.append(" WHEN OS.C_BUSI_TYPE = 'CWSS_RGQR' THEN 'CWSS_RGSQ' ");
        	buf.append(" ELSE ' ' END) ");
        	buf.append(" ) ");
        	pstQR = conn.prepareStatement(buf.toString());
        	index = 0;
        	index = sqlbuilder.setStatement(pstQR, index); //这个是sql生成的固定生成顺序
        	pstQR.setString(index++, "CWSS");//C_TD_TYPE
        	pstQR.setString(index++, "CWSS");//C_DT_TYPE
            int rowCountQR = pstQR.executeUpdate();
            
            //按赎回到账数据更新应交日期和应交金额
            buf.setLength(0);
            buf.append("UPDATE T_D_AC_TRADE_SALE SALE");
            // The subquery must return at most one arrival row per sale row; more than one makes
            // the UPDATE fail.
            buf.append("   SET (SALE.D_SETT_DUE, SALE.N_SETT_MONEY_DUE) =");
            buf.append("       (SELECT O1.D_SETT_FACT, O1.N_TD_MONEY");
            buf.append("          FROM " + TradeTabEnum.R_D_OS_TRADE.name()+ " O1");
            buf.append("         WHERE O1.C_BUSI_TYPE = 'CWSS_SHDZ'");
            buf.append("           AND SALE.C_PORT_CODE = O1.C_PORT_CODE");
            buf.append("           AND SALE.C_SEC_CODE = O1.C_SEC_CODE");
            buf.append("           AND SALE.D_TRADE = O1.D_SETT");
            buf.append("           AND SALE.D_SETT_FACT <> O1.D_SETT_FACT)");
            buf.append(" WHERE SALE.C_DT_CODE = 'CWSS_SHQR'");
            // The EXISTS limits the update to rows that have an arrival. Without it, the subquery
            // would set both columns to null on every other CWSS_SHQR row.
            buf.append("   AND EXISTS (SELECT 1");
            buf.append("          FROM " + TradeTabEnum.R_D_OS_TRADE.name()+ " O2");
            buf.append("         WHERE O2.C_BUSI_TYPE = 'CWSS_SHDZ'");
            buf.append("           AND SALE.C_PORT_CODE = O2.C_PORT_CODE");
            buf.append("           AND SALE.C_SEC_CODE = O2.C_SEC_CODE");
            buf.append("           AND SALE.D_TRADE = O2.D_SETT");
            buf.append("           AND SALE.D_SETT_FACT <> O2.D_SETT_FACT)");
        	pstDZ = conn.prepareStatement(buf.toString());
        	int rowCountDZ = pstDZ.executeUpdate();
        	//正式表费用插入
            if ((rowCount + rowCountQR + rowCountDZ) > 0) {
            	
                //由原始交易数据生成费用数据到汇总表
        		buf.setLength(0);
	            buf.append(" INSERT INTO ");
	            buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
	            buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
	            buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.NEXTVAL AS C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY ");
                buf.append(" FROM (SELECT SALE.C_IDEN AS C_IDEN_RELA, ");
                buf.append(" CASE WHEN OS.C_BUSI_TYPE ='CWSS_RGQR' THEN 'XSL_RGF' ");
                buf.append(" WHEN OS.C_BUSI_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
                buf.append(" WHEN OS.C_BUSI_TYPE ='CWSS_SHQR' THEN 'XSL_SHF' ");
                buf.append(" ELSE ' ' END AS C_FEE_CODE, ");
                buf.append(" SUM(OS.N_JYFY) AS N_FEE_MONEY ");
                buf.append(" FROM ( SELECT * FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND C_TD_TYPE = 'CWSS' ");
                buf.append(" AND C_DT_TYPE = ? ");
                // Rows with a zero fee are left out, so no zero-amount fee rows are created.
                buf.append(" AND N_JYFY <> 0 ");
                buf.append(" AND D_TRADE = ? ");
                buf.append(" ) OS  ");
                buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE ");
                buf.append(" WHERE C_TD_TYPE = ? ");
                // Only sale rows with N_CHECK_STATE 1, data flag 'Z' and config INFI_JY_CWJJSS
                // receive fees.
                buf.append(" AND N_CHECK_STATE = 1 ");
                buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND C_CFG_CODE = ? ");
                buf.append(" AND C_DATA_IDF = 'Z' ) SALE ");
                buf.append(" ON SALE.D_TRADE = OS.D_TRADE ");
                buf.append(" AND SALE.C_PORT_CODE = OS.C_PORT_CODE ");
                buf.append(" AND SALE.C_SEC_CODE = OS.C_SEC_CODE ");
                // The sale row's C_DT_CODE must equal the trade's business type. Only RGQR, SGQR
                // and SHQR map to a fee code; other types get a blank code.
                buf.append(" AND SALE.C_DT_CODE = OS.C_BUSI_TYPE ");
                // Fees are summed per sale row and type, giving one fee row per pair. Trades on
                // the same date, portfolio and security add up: 3 + 2 gives 5.
                buf.append(" GROUP BY SALE.C_IDEN, OS.C_BUSI_TYPE)  ");
                pstFee = conn.prepareStatement(buf.toString());
            	index = 1;
            	// Bound in text order: C_DT_TYPE, D_TRADE, C_TD_TYPE, C_CFG_CODE.
            	pstFee.setString(index++, "CWSS");//C_DT_TYPE
            	pstFee.setDate(index++, DbFun.sqlDate(date));
            	pstFee.setString(index++, "CWSS");//C_TD_TYPE
            	pstFee.setString(index++, "INFI_JY_CWJJSS");//C_CFG_CODE
            	int rowCountFee = pstFee.executeUpdate();
            	
        		loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外基金申赎业务").toString());
                // The success log records the number of fee rows, not the number of sale rows.
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCountFee, loginBuilder);
            }
        	
        } catch (Exception ex) {
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("场外基金申赎业务!");
        	loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外基金申赎业务").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("场外基金申赎业务插入到正式表失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            DbFun.closeStatementFinal(pstQR);
            DbFun.closeStatementFinal(pstDZ);
            DbFun.closeStatementFinal(pstFee);
            StringUtil.clearStringBuffer(buf);
        }

    	
    	return null;
    }

    /**
     * 场外基金销售交易撤单：生成撤单反向数据、撤单费用反向数据，并作废指令
     * @return null
     * @throws Exception
     */
    public String doRevokeProcess() throws Exception {
        // Runs three statements in order: reverse rows for cancelled sales, reverse rows for their
        // fees, then voiding of instructions. Each PreparedStatement is closed before `pst` is
        // reassigned, and the finally block closes only the last one. Always returns null.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();

        try{
            revokeSqlBuilder.setFieldToMaps(hmReplace, "");
            buf.append(revokeSqlBuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(revokeSqlBuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A.*");
            buf.append(" FROM T_D_AC_TRADE_SALE A INNER JOIN T_D_OS_TRADE_RELA B ");
            buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE AND A.D_TRADE = B.D_TRADE ");
            buf.append(" AND A.C_IDEN = B.C_IVT_ID  AND A.C_TD_TYPE = B.C_TD_TYPE ");
            buf.append(" INNER JOIN R_D_OS_TRADE C ON B.C_PORT_CODE = C.C_PORT_CODE ");
            buf.append(" AND B.D_TRADE = C.D_TRADE AND B.C_DATA_ID = C.C_BUSI_TYPE ");
            // Only trade records flagged 'DEL' for the run date and cfgCode produce reverse rows.
            // The sale row is reached through T_D_OS_TRADE_RELA, so a cancelled trade with no
            // relation row produces nothing.
            buf.append(" AND B.C_TD_TYPE = C.C_TD_TYPE AND C.C_DATA_STATE = 'DEL' ");
            buf.append(" WHERE C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C.D_TRADE = ? AND C.C_CFG_CODE = ? ");
            // A sale is skipped when a 'DEL' instruction relation exists for it whose status is
            // outside 900, 904 and 909. Rows with no relation, or with a status in that set, are
            // reversed.
            buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE5 = C.C_BUSI_TYPE  ");
            buf.append(" AND RELA.C_VALUE1 = C.C_PORT_CODE AND RELA.D_DATE1 = C.D_TRADE ");
            buf.append(" AND RELA.C_VALUE7 = 'DEL' AND RELA.C_VALUE4 NOT IN ('900','904','909') ");
            buf.append(" AND RELA.C_VALUE6 = C.C_DT_TYPE AND RELA.C_VALUE3= A.C_IDEN )");//未生效的指令不执行
            buf.append(" )");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            // The value returned by setStatement is used directly with post-increment, so it must
            // already be the next 1-based parameter position after the builder's own placeholders.
            index = revokeSqlBuilder.setStatement(pst, index);
            // Binds C.D_TRADE and then C.C_CFG_CODE. This order must match the two placeholders
            // appended after the builder SQL.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("撤单数据", rowCount);
            DbFun.closeStatementFinal(pst);

            buf.setLength(0);
            // The fee reversal repeats the join and filters of the first insert, so a fee is
            // copied only when its parent sale (C_IDEN_RELA = A.C_IDEN) qualifies for reversal
            // under the same rules.
            buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE_REV(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
            buf.append(" SELECT D.C_IDEN,  D.C_IDEN_RELA, D.C_FEE_CODE, D.N_FEE_MONEY ");
            buf.append(" FROM T_D_AC_TRADE_SALE_FEE D  INNER JOIN T_D_AC_TRADE_SALE A ");
            buf.append(" ON D.C_IDEN_RELA = A.C_IDEN INNER JOIN T_D_OS_TRADE_RELA B ");
            buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE AND A.D_TRADE = B.D_TRADE");
            buf.append(" AND A.C_IDEN = B.C_IVT_ID  AND A.C_TD_TYPE = B.C_TD_TYPE ");
            buf.append(" INNER JOIN R_D_OS_TRADE C ON B.C_PORT_CODE = C.C_PORT_CODE ");
            buf.append(" AND B.D_TRADE = C.D_TRADE AND B.C_DATA_ID = C.C_BUSI_TYPE ");
            buf.append("  AND B.C_TD_TYPE = C.C_TD_TYPE AND C.C_DATA_STATE = 'DEL' ");
            buf.append(" WHERE C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C.D_TRADE = ?  AND C.C_CFG_CODE = ?");
            buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE5 = C.C_BUSI_TYPE  ");
            buf.append(" AND RELA.C_VALUE1 = C.C_PORT_CODE AND RELA.D_DATE1 = C.D_TRADE ");
            buf.append(" AND RELA.C_VALUE7 = 'DEL' AND RELA.C_VALUE4 NOT IN ('900','904','909') ");
            buf.append(" AND RELA.C_VALUE6 = C.C_DT_TYPE AND RELA.C_VALUE3= A.C_IDEN )");
            pst = conn.prepareStatement(buf.toString());

            // This statement has only the two placeholders and no builder parameters, so fixed
            // positions 1 and 2 are correct here.
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            rowCount = pst.executeUpdate();
            runLog.appendFormartMes("撤单费用", rowCount);

            DbFun.closeStatementFinal(pst);

            buf.setLength(0);
            // Voids instructions whose 'DEL' relation has status 900 or 904. They are set to 909,
            // marked checked (N_CHECK_STATE=1), and stamped with the database time. Unlike the
            // inserts, this update is not limited by date or cfgCode, only by the relation join on
            // port, order date and C_IDEN.
            buf.append(" UPDATE T_C_CM_MGR C SET C.FLOWSTATE='909',C.C_DV_ORD_TYPE='ZHZLLX_ZF' , ");
            buf.append(" C.C_CHECK_TIME=TO_CHAR(SYSDATE,'yyyyMMdd hh24:mi:ss') , ");
            buf.append(" C.C_REVIEW_TIME=TO_CHAR(SYSDATE,'yyyyMMdd hh24:mi:ss') , ");
            buf.append(" C.N_CHECK_STATE=1 , C.C_UPDATE_TIME =TO_CHAR(SYSDATE,'yyyyMMdd hh24:mi:ss') ");
            buf.append(" WHERE  ");
            buf.append(" EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE   ");
            buf.append(" RELA.C_VALUE1 = C.C_PORT_CODE AND RELA.D_DATE1 = C.D_ORD ");
            buf.append(" AND RELA.C_VALUE7 = 'DEL' AND RELA.C_VALUE4  IN ('900','904') ");
            buf.append(" AND RELA.C_VALUE2= C.C_IDEN )");
            pst = conn.prepareStatement(buf.toString());
            rowCount = pst.executeUpdate();
            runLog.appendFormartMes("作废指令", rowCount);

        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /*
     * 场外申赎基金申请（申购申请）
     */
    public String doSgsq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            // doSgsqForUpdate runs before the insert, so its effects are in place before the
            // aggregated rows are read.
            doSgsqForUpdate();

            sqlbuilder.setFieldToMaps(hmReplace, "JJRGSQ");

            // The single placeholder is C_DT_TYPE and is bound to "CWSS_SGSQ" after the builder
            // parameters. Rows marked 'DEL' are excluded.
            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_DATA_STATE <> 'DEL' ";

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" 'CWSS_SG' AS C_DV_TYPE_SUB, ");
            buf.append(" A1.D_SETT AS D_SETT_F, ");
            // NVL keeps C_CA_CODE as a single space when the left join finds no settlement account
            // row.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , A1.C_DV_INVEST_CLS AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            // Amounts, money and N_LX are summed per group. Every non-aggregated column selected
            // here must also appear in the GROUP BY below. For that reason
            // buildGroupByGroupFieldSql("") is emitted in both places, and C_DA_CODE and C_TD_NO
            // are listed in both.
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" ID_D_AC_TD_IVT, C_APP_NO,C_TD_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" OPENFUND ");
            buf.append(whereSql);
            // A trade is left out while any instruction relation matches its business type, port,
            // date and C_DT_TYPE, whatever that relation's state.
            buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE  ");
            buf.append(" AND RELA.C_VALUE1 = OPENFUND.C_PORT_CODE AND RELA.D_DATE1 = OPENFUND.D_TRADE ");
            buf.append(" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE )");//未生效的指令不执行
            buf.append(" GROUP BY ");
            buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            index = sqlbuilder.setStatement(pst, index);

            pst.setString(index++, "CWSS_SGSQ");

            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("场外申赎申购申请", rowCount);
            // Fees are processed only after the main insert succeeds. An exception in the insert
            // skips them.
            doFeeProcess("CWSS_SGSQ", "场外申赎申购申请费用");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    /**
     * 场外申赎基金申请（认购申请）
     * @return null
     * @throws Exception
     */
    public String doRgsq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            // Same flow as doSgsq, except the pre-step is doRgsqForupdate, the sub-type is
            // 'CWSS_RG' and the bound C_DT_TYPE is "CWSS_RGSQ".
            doRgsqForupdate();

            sqlbuilder.setFieldToMaps(hmReplace, "JJRGSQ");

            String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND C_DATA_STATE <> 'DEL' ";

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            buf.append(" 'CWSS_RG' AS C_DV_TYPE_SUB, ");
            buf.append(" A1.D_SETT AS D_SETT_F, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" , A1.C_DV_INVEST_CLS AS C_INVEST_CLS ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
            buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
            buf.append(" SUM(N_LX) AS N_LX, ");
            buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
            buf.append(" C_TD_NO, ");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE ");
            buf.append(" FROM ");
            buf.append(TradeTabEnum.R_D_OS_TRADE.name());
            buf.append(" OPENFUND ");
            buf.append(whereSql);
            buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE  ");
            buf.append(" AND RELA.C_VALUE1 = OPENFUND.C_PORT_CODE AND RELA.D_DATE1 = OPENFUND.D_TRADE ");
            buf.append(" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE )");//未生效的指令不执行
            buf.append(" GROUP BY ");
            buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
            buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            index = sqlbuilder.setStatement(pst, index);

            pst.setString(index++, "CWSS_RGSQ");

            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("场外申赎认购申请", rowCount);
            doFeeProcess("CWSS_RGSQ", "场外申赎认购申请费用");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    /*
     * 场外申赎基金确认（申购确认）
     */
    public String doSgQr() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        int rowCount = 0;
        try {
            buf.setLength(0);

            sqlbuilder.setFieldToMaps(hmReplace, "JJRGQR");

            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ( SELECT A1.*, ");
            // Settlement money due = matched sale money − confirmed money − trading fee. For
            // example, 1000 − 950 − 5 = 45. When no sale row matches, A2.N_TD_MONEY is null, the
            // whole expression is null, and NVL turns it into 0. C_IDEN_SUB is null in that case.
            buf.append(" NVL(A2.N_TD_MONEY - A1.N_TD_MONEY - A1.N_JYFY, 0) AS N_SETT_MONEY_DUE, ");
            buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
            buf.append(" 'CWSS_SG' AS C_DV_TYPE_SUB, ");
            buf.append(" A1.D_SETT AS D_SETT_DUE, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
            buf.append(" FROM ( ");
            buf.append(" SELECT ID_D_AC_TD_IVT, N_TD_AMOUNT, N_TD_MONEY,N_LX, ");
            buf.append(" C_TD_NO, D_TRADE, C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE, C_DC_CODE, C_MKT_CODE, ");
            buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
            buf.append(" C_DV_INVEST_CLS,C_AUX_SIGN, C_PORT_CODE,C_SEC_VAR_CODE, D_SETT, ");
            buf.append(" C_DC_CODE_SETT, C_CFG_CODE,D_DATE,C_DV_PLAT, C_BUSI_TYPE,N_JYFY ");
            buf.append(" FROM R_D_OS_TRADE ");
            // C_DT_TYPE is fixed to 'CWSS_SGQR' here. The placeholder is C_TD_TYPE.
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'CWSS_SGQR' AND C_TD_TYPE = ? AND C_DATA_STATE <> 'DEL'");
            buf.append(" ) A1 ");
            buf.append(" LEFT JOIN (SELECT * ");
            buf.append(" FROM T_D_AC_TRADE_SALE ");
            buf.append(" WHERE C_DT_CODE = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only checked sales (N_CHECK_STATE=1) of type C_DT_CODE are matched. A sale's
            // GETDAY_SEC at offset 0 'H' must be on or after the run date, and the run date must
            // be on or after its GETDAY_SEC at offset −5 'W'.
            buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
            buf.append(" >= ? ");
            buf.append(" AND ? >= ");
            buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
            buf.append(" AND N_CHECK_STATE = 1) A2 ");
            buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
            buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
            buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
            buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS  ");
            buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
            buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
            buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
            // Matching on all these keys, including C_TD_NO, pairs a confirmation with its
            // application. If several sale rows match one confirmation, the confirmation is
            // inserted once per match.
            buf.append(" AND A1.C_TD_NO = A2.C_TD_NO ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);

            // The binding order follows the placeholders: C_TD_TYPE, C_DT_CODE, then four run
            // dates for the two GETDAY_SEC comparisons.
            pst.setString(index++, "CWSS");
            pst.setString(index++, "CWSS_SGSQ");
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));

            rowCount += pst.executeUpdate();

            runLog.appendFormartMes("场外申赎申购确认", rowCount);
            doFeeProcess("CWSS_SGQR", "场外申赎申购确认费用");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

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

	/**
	 * Rewrites existing T_D_AC_TRADE_SALE rows from revised ('REV') subscription-application
	 * trades. Rows with no matching sale are left alone, because the MERGE has only a WHEN MATCHED
	 * branch. Returns null.
	 */
	public String doRgsqForupdate() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {

			// Fills hmReplace with the "JJRGSQ" field mapping; the same map then drives the select
			// list built below.
			sqlbuilder.setFieldToMaps(hmReplace, "JJRGSQ");

			String whereSql = " WHERE OPENFUND.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND OPENFUND.C_DT_TYPE = ? AND OPENFUND.C_DATA_STATE = 'REV' ";

			buf.append(" MERGE INTO T_D_AC_TRADE_SALE A ");
			buf.append(" USING ( SELECT ");
			// SALE_C_IDEN is the key of the existing sale row, and the ON clause below joins on
			// it.
			buf.append(" SALE_C_IDEN AS SALE_C_IDEN,");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" 'CWSS_RG' AS C_DV_TYPE_SUB, ");
			buf.append(" A1.D_SETT AS D_SETT_F, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , A1.C_DV_INVEST_CLS AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
			// MAX picks a single sale identifier per group, so each B row points at one target row
			// even when several sale rows join in.
			buf.append(" C_TD_NO,MAX(SALE.C_IDEN) AS SALE_C_IDEN, ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" OPENFUND ");

			buf.append(" JOIN T_D_OS_TRADE_RELA RELA ");
			buf.append(" ON RELA.C_PORT_CODE = OPENFUND.C_PORT_CODE AND RELA.C_DATA_ID = OPENFUND.C_BUSI_TYPE ");

			buf.append(" JOIN T_D_AC_TRADE_SALE SALE ");
			buf.append(" ON SALE.C_PORT_CODE = OPENFUND.C_PORT_CODE AND RELA.C_IVT_ID = SALE.C_IDEN ");

			buf.append(whereSql);
			// Trades are skipped while a non-deleted instruction in a state other than 900, 904 or
			// 909 exists for the same port, business type, data type and trade date.
			// doFeeProcessForUpdate uses the opposite state set.
			buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE1 =OPENFUND.C_PORT_CODE  ");
			buf.append(
					" AND RELA.C_VALUE7<>'DEL' AND RELA.C_VALUE4 NOT IN ('900','904','909') ");
			buf.append(" AND RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE ");
			buf.append(
					" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE  AND RELA.D_DATE1=OPENFUND.D_TRADE)");
			// The group columns must match the non-aggregated columns selected above, or the SQL
			// will not run.
			buf.append(" GROUP BY ");
			buf.append(" ID_D_AC_TD_IVT, C_APP_NO, ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(" ) ) B");

			// MERGE needs B to yield at most one row per target row. A duplicate match makes the
			// statement fail instead of updating twice.
			buf.append(" ON (A.D_TRADE = B.D_TRADE and A.c_port_code=B.c_port_code AND A.C_IDEN=B.SALE_C_IDEN ) ");
			buf.append(buildSql());

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// setStatement binds the builder's own parameters first and returns the next index.
			// The data-type filter in whereSql must therefore be bound after them.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS_RGSQ");
			int rowCount = pst.executeUpdate();
			if (rowCount > 0) {
				// Fees are rebuilt only when at least one sale row was updated.
				runLog.appendFormartMes("修改场外申赎认购申请", rowCount);

				doFeeProcessForUpdate("CWSS_RGSQ", "修改场外申赎认购申请费用");
			}

		} catch (Exception ex) {
			throw ex;
		} finally {

			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		return null;

	}

	/**
	 * 增加修改的费用维护
	 * 
	 * @throws Exception
	 */
	public void doFeeProcessForUpdate(String cfg_code, String message) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		try {
			buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
			buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A1.C_IDEN AS C_IDEN_RELA,  ");
			// The fee code comes from the data type: 'XSL_RGF' for subscription, 'XSL_SGF' for
			// purchase, and 'XSL_SHF' for every other type.
			buf.append(" CASE WHEN A1.C_DT_TYPE in ('CWSS_RGQR', 'CWSS_RGSQ') THEN 'XSL_RGF' ");
			buf.append(" WHEN A1.C_DT_TYPE IN ('CWSS_SGQR','CWSS_SGSQ') THEN 'XSL_SGF' ");
			buf.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ");
			buf.append(" N_JYFY  AS N_FEE_MONEY ");

			buf.append(" FROM ( SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_JYFY) AS N_JYFY,");
			buf.append(" C_APP_NO,");
			// The fee is linked to the sale identifier stored in C_VALUE3 of the instruction
			// relation.
			buf.append(" RELA.C_VALUE3 as C_IDEN, ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" OPENFUND ");
			buf.append(" JOIN R_D_OD_MGR_RELA RELA ");
			buf.append(" ON RELA.C_VALUE1=OPENFUND.C_PORT_CODE ");
			buf.append(" AND  RELA.D_DATE1 = OPENFUND.D_TRADE ");

			buf.append(" AND RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE ");
			buf.append(" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE ");

			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ");
			buf.append(" AND C_TD_TYPE = 'CWSS' ");
			buf.append(" AND  N_JYFY<>0 ");

			buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE1 =OPENFUND.C_PORT_CODE  ");
			buf.append(
					" AND RELA.C_VALUE7<>'DEL' AND RELA.C_VALUE4 IN ('900','904','909') ");
			buf.append(" AND RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE ");
			buf.append(
					" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE  AND RELA.D_DATE1=OPENFUND.D_TRADE)");
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO, RELA.C_VALUE3, ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ) A1  ");
			// Only checked ('N_CHECK_STATE = 1') 'Z' sale rows of this configuration qualify. They
			// are matched on date, port, security and the summed trade money, so a money
			// difference stops the insert.
			buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' )A2 ");
			buf.append(" ON  A1.D_TRADE=A2.D_TRADE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY  ");

			pst = conn.prepareStatement(buf.toString());
			// Parameters 1 and 2 are both cfg_code: the trade data type and the sale C_DT_CODE.
			// Parameter 3 is the inherited cfgCode.
			pst.setString(1, cfg_code);
			pst.setString(2, cfg_code);
			pst.setString(3, cfgCode);
			int rowCount = pst.executeUpdate();
			if (rowCount > 0) {
				runLog.appendFormartMes(message, rowCount);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {

			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

	}

	// WHEN MATCHED clause of the MERGE: overwrites the matched sale row with the rebuilt values
	private String buildSql() {
		StringBuffer buf = new StringBuffer();

		buf.append(" WHEN MATCHED THEN \t");
		buf.append("     UPDATE \t");
		buf.append("      SET  \t");

		buf.append("      A.C_SEC_CODE =  B.C_SEC_CODE,\t");
		buf.append("      A.C_DT_CODE =  B.C_DT_CODE,\t");
		buf.append("      A.D_SETT_DUE =  B.D_SETT_DUE,\t");
		buf.append("      A.D_SETT_FACT =  B.D_SETT_FACT,\t");
		buf.append("      A.C_SEC_VAR_CODE =  B.C_SEC_VAR_CODE,\t");
		buf.append("      A.C_DC_CODE =  B.C_DC_CODE,\t");
		buf.append("      A.C_MKT_CODE = B.C_MKT_CODE,\t");
		buf.append("      A.C_DTA_CODE = B.C_DTA_CODE,\t");
		buf.append("      A.C_DV_ISSUE_MODE =  B.C_DV_ISSUE_MODE,\t");
		buf.append("      A.N_TD_MONEY = B.N_TD_MONEY,\t");
		buf.append("      A.N_TD_AMOUNT =  B.N_TD_AMOUNT,\t");
		buf.append("      A.N_INCOME =  B. N_INCOME,\t");
		buf.append("      A.N_SETT_MONEY_DUE =  B.N_SETT_MONEY_DUE,\t");
		buf.append("      A.C_CA_CODE_SETT_DUE =  B.C_CA_CODE_SETT_DUE,\t");
		buf.append("      A.C_TD_CHAN_CODE =  B.C_TD_CHAN_CODE,\t");
		buf.append("      A.C_DV_INVEST_CLS =  B.C_DV_INVEST_CLS,\t");
		buf.append("      A.C_SH_ACC_CODE =  B.C_SH_ACC_CODE,\t");
		buf.append("      A.C_TD_NO =  B.C_TD_NO,\t");
		buf.append("      A.C_DATA_IDF =  B.C_DATA_IDF,\t");
		buf.append("      A.C_CFG_CODE = B.C_CFG_CODE, \t");
		buf.append("      A.N_CHECK_STATE = B.N_CHECK_STATE, \t");
		buf.append("      A.C_UPDATE_BY = B.C_UPDATE_BY, \t");
		buf.append("      A.C_UPDATE_TIME = B.C_UPDATE_TIME\t");

		return buf.toString();
	}

	@SuppressWarnings("unchecked")
	public void doWarn() {
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buf = new StringBuffer();
		try {
			String whereSql = " WHERE RELA.C_VALUE1 IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND RELA.C_VALUE6 IN ('CWSS_SGSQ','CWSS_RGSQ')  AND RELA.C_VALUE7 IN ('REV','DEL') AND EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE WHERE C_IDEN=RELA.C_VALUE3 )";

			buf.append(" SELECT NVL(KXLX.C_HK_NAME, RELA.C_VALUE6) AS C_HK_NAME,");
			buf.append(" RELA.C_VALUE1 AS C_PORT_CODE,");
			buf.append(" RELA.C_VALUE4 AS FLOWSTATE,");
			buf.append(" NVL(VOC.C_DV_NAME, RELA.C_VALUE4) AS C_DV_NAME,");
			buf.append(" RELA.C_VALUE7 AS C_DATA_STATE,");
			buf.append(" RELA.C_VALUE2 AS C_IDEN ");
			buf.append(" FROM R_D_OD_MGR_RELA RELA ");

			buf.append(" LEFT JOIN T_S_DV_VOC VOC ");
			buf.append(" ON VOC.C_DV_CODE = RELA.C_VALUE4 ");

			buf.append(" LEFT JOIN T_S_HK_TYPE KXLX ");
			buf.append(" ON KXLX.C_HK_CODE = RELA.C_VALUE6 ");

			buf.append(whereSql);

			pst = conn.prepareStatement(buf.toString());

			rs = pst.executeQuery();
			List<String> listOne = new ArrayList();
			List<String> listTwo = new ArrayList();
			List<String> listThree = new ArrayList();
			List<String> listFour = new ArrayList();
			while (rs.next()) {
				// 先判断删除和已修改两种情况
				if ("DEL".equals(rs.getString("C_DATA_STATE"))) {
					// One of the two inequalities always holds, so this test passes for every
					// state. The split into lists comes only from the inner check.
					if (!"909".equals(rs.getString("FLOWSTATE"))
							|| !"905".equals(rs.getString("FLOWSTATE"))) {
						// Deleted rows in states 900, 904 or 909 go to listOne, reported as
						// withdrawn. Any other state goes to listTwo, reported as a failed
						// withdrawal.
						if ("900".equals(rs.getString("FLOWSTATE"))
								|| "904".equals(rs.getString("FLOWSTATE"))
								|| "909".equals(rs.getString("FLOWSTATE"))) {
							listOne.add("\n【" + rs.getString("C_PORT_CODE")
									+ "】的【" + rs.getString("C_HK_NAME")
									+ "】划款指令处于【" + rs.getString("C_DV_NAME")
									+ "】状态，指令ID是【" + rs.getString("C_IDEN")
									+ "】");
						} else {
							listTwo.add("\n【" + rs.getString("C_PORT_CODE")
									+ "】的【" + rs.getString("C_HK_NAME")
									+ "】划款指令处于【" + rs.getString("C_DV_NAME")
									+ "】状态，指令ID是【" + rs.getString("C_IDEN")
									+ "】");
						}
					}
				} else if ("REV".equals(rs.getString("C_DATA_STATE"))) {
					if (!"909".equals(rs.getString("FLOWSTATE"))
							|| !"905".equals(rs.getString("FLOWSTATE"))) {
						// Revised rows use the same split: listThree is reported as modified and
						// listFour as a failed modification.
						if ("900".equals(rs.getString("FLOWSTATE"))
								|| "904".equals(rs.getString("FLOWSTATE"))
								|| "909".equals(rs.getString("FLOWSTATE"))) {
							listThree.add("\n【" + rs.getString("C_PORT_CODE")
									+ "】的【" + rs.getString("C_HK_NAME")
									+ "】划款指令处于【" + rs.getString("C_DV_NAME")
									+ "】状态，指令ID是【" + rs.getString("C_IDEN")
									+ "】");
						} else {
							listFour.add("\n【" + rs.getString("C_PORT_CODE")
									+ "】的【" + rs.getString("C_HK_NAME")
									+ "】划款指令处于【" + rs.getString("C_DV_NAME")
									+ "】状态，指令ID是【" + rs.getString("C_IDEN")
									+ "】");
						}
					}
				}
			}
			StringBuffer res = new StringBuffer();
			if (!listOne.isEmpty()) {
				for (String info : listOne) {
					// The buffer is reused, so it is cleared before each message. Each entry
					// becomes its own message.
					res.setLength(0);
					res.append("=============已撤单=============\n");
					res.append(info);
					sendMessageToReviewer(res);

				}
			}
			if (!listTwo.isEmpty()) {
				for (String info : listTwo) {
					res.setLength(0);
					res.append("=========撤单失败=======\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}
			if (!listThree.isEmpty()) {
				for (String info : listThree) {
					res.setLength(0);
					res.append("============已修改==============\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}
			if (!listFour.isEmpty()) {
				for (String info : listFour) {
					res.setLength(0);
					res.append("=======修改失败==========\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}
		} catch (Exception e) {
			logger.log("检测流水是否生成指令时出错！" + e.getMessage(), e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * Sends the text to the user whose code is in the clearing framework context. If that user is
	 * not found, nothing is sent.
	 */
	private void sendMessageToReviewer(StringBuffer res) throws Exception {

		// 获取审核人/角色（即需要将消息发送个的人或角色）
		IUserDataService userSvc = (IUserDataService) YssServiceFactory
				.getInstance().createService(IUserDataService.class);
		UserInfoProducer sender = UserInfoProducer.getInstance();

		Context context = YssContextFactory.getInstance().getAppContext(
				ClearActivator.class);
		Application app = ((ApplicationWrapper) context.getLocalAppInfo())
				.getNativeApplication();
		// If the application code is missing it defaults to "YSSCLEAR". The null-app case is
		// included in this test and ends up dereferencing null.
		if (app == null || app.getAppCode() == null
				|| "".equals(app.getAppCode())) {
			app.setAppCode("YSSCLEAR");
		}
		UserMessage userMsg = UserInfoProducer.createMessage(res.toString(),
				app, null, "");
		// The message is also logged to the database.
		userMsg.setLog2Db(true);

		List<User> userList = new ArrayList<User>();
		User user = (User) userSvc.getDataByCode(YssContextFactory.getInstance()
				.getAppContext(ClearActivator.class).getUserCode());
		if (user != null) {
			userList.add(user);
			sender.sendtoUsers(userMsg, userList);
		}
	}

	/**
	 * Runs the four steps in this fixed order: the delete step first, then purchase application,
	 * purchase confirmation and redemption confirmation. Returns null.
	 */
	public String doFbjysjBusiness() throws Exception {
		FBDeleteKFSS();
		FBKFSSSGSQ();
		FBKFSSSGQR();
		FBKFSSSHQR();
		return null;
	}
	
	/**
	 * 开放式基金申赎的申购申请
	 */
	public String FBKFSSSGSQ() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "FBKFSSSGSQ");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" from (select ");
			buf.append(" '[root]' AS C_IDEN_SUB, ");
			buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, ");
			buf.append(" A1.C_PORT_CODE AS C_PORT_CODE, ");
			buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, ");
			buf.append(" A1.C_DT_TYPE AS C_DT_TYPE, ");
			// The due date is derived from the market code, the trade date and that market's
			// settlement days through GETDAY_MKT with mode 'W'. A missing SETTDAY row passes a
			// null day count.
			buf.append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_due, ");
			buf.append(" A1.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			buf.append(" A1.C_DC_CODE AS C_DC_CODE, ");
			buf.append(" a1.c_mkt_code as c_mkt_code, ");
			// Application and subscription confirmation both map to CWSS_SG, and redemption
			// confirmation maps to CWSS_SH. Any other dt type keeps its own code.
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" NVL(a1.n_td_money,0) as n_td_money, ");
			// The settlement account is taken from the fund account first, then the
			// settlement-account setting, and is a single space when neither exists, so the column
			// is never null.
			buf.append(" NVL(acc.C_CA_CODE, NVL(settca.C_CA_CODE,' ')) AS c_ca_code_sett_due, ");
			buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
			buf.append(" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			buf.append(" A1.C_APP_NO AS C_APP_NO, ");
			buf.append(" A1.D_DATE AS D_DATE, ");
			buf.append(" A1.D_TRADE AS D_TRADE, ");
			buf.append(" b.c_pay_number AS c_pay_number, ");
			buf.append(" b.c_td_no as c_td_n ");
			buf.append(" from ( ");
			buf.append(this.sqlAssist_trade
					.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			buf.append(" left join r_d_os_trade b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1",
					"SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinFbFundSql("A1", "ACC"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// setStatement binds the builder's own parameters first and returns the next index.
			// The two values below fill the td type and dt type placeholders of whereSql in that
			// order.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SGSQ");
			// The row count drives both the success log and whether the follow-up update runs.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("开放申赎申购申请业务数据");
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount,
							loginBuilder);		

			// Runs only when at least one application row was inserted.
			if (rowCount > 0) {
				updateMgrData("CWSS_SGSQ");
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎申购申请业务数据");
			loginBuilder.setBusiItemName("开放申赎申购申请业务数据");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// Wraps the cause after writing the error log, so callers see a LogedException.
			throw new LogedException("开放申赎申购申请业务数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// The result is always null. Outcomes are reported through the execute log and exceptions.
		return null;
	}

	/**
	 * 开放式基金申赎的申购确认
	 */
	public String FBKFSSSGQR() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "FBKFSSSGQR");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)"
					+ " AND C_TD_TYPE = ? AND C_DT_TYPE = ?  ";
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			// Points the confirmation at the matching application row's C_IDEN through the shared
			// trade number, and falls back to '[root]' when no application row is found.
			buf.append(" nvl(b.c_iden,'[root]') AS C_IDEN_SUB, ");
			buf.append(" GETDAY_MKT(a1.C_MKT_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(acc.C_CA_CODE,NVL(settca.C_CA_CODE,' ')) AS c_ca_code_sett_due, ");
			buf.append(" nvl(a.n_td_money,0) as n_td_m, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" a.c_td_no as c_td_n, ");
			buf.append(" a.c_pay_number as c_pay_number, ");
			buf.append(" nvl(a1.n_td_amount,0) as n_td_a, ");
			buf.append(" nvl(a1.n_lx,0) as n_income, ");
			// Outstanding settlement is the applied amount minus the confirmed amount, with a
			// missing side counted as 0. For example, 1000 applied and 800 confirmed gives 200;
			// with no application row it is 0 - 800 = -800.
			buf.append(" nvl(b.n_td_money,0)-nvl(a.n_td_money,0) as n_sett_money_due ");
			buf.append(" from ( ");
			buf.append(this.sqlAssist_trade
					.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			// The trade number and pay number come from r_d_os_trade matched on port, date,
			// config, dt type and security. A security with several such rows multiplies the
			// inserted rows.
			buf.append(" left join  (select c_td_no,c_port_code,d_trade,c_cfg_code,c_dt_type,c_sec_code,c_pay_number,n_td_money from r_d_os_trade) a on a1.c_port_code = a.c_port_code and a1.d_trade = a.d_trade and a1.c_cfg_code = a.c_cfg_code and a1.c_dt_type = a.c_dt_type and a1.c_sec_code = a.c_sec_code ");
			// Reads the rows that FBKFSSSGSQ wrote (dt code CWSS_SGSQ), so the application step
			// must run before the confirmation step on the same data.
			buf.append(" left join (select c_sec_code,n_td_money,n_sett_money_due,c_td_no,c_iden,c_port_code,c_cfg_code,d_trade from t_d_ac_trade_sale where c_dt_code = 'CWSS_SGSQ' ) b ");
			buf.append(" on a.c_td_no = b.c_td_no ");
			buf.append(" and a.c_sec_code = b.c_sec_code ");
			buf.append(" and a.c_port_code = b.c_port_code ");
			buf.append(" and a.c_cfg_code = b.c_cfg_code ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1",
					"SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinFbFundSql("A1", "ACC"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS");
			// Selects confirmation rows only, so each method handles exactly one dt type.
			pst.setString(index++, "CWSS_SGQR");
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("开放申赎申购确认业务数据");
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount,
							loginBuilder);
			
			// The fee step and manager-data update run only when this insert added rows, and the
			// fee step runs first.
			if (rowCount > 0) {
				FBKFSSFEE("CWSS_SGQR");
				updateMgrData("CWSS_SGQR");
			}
		} catch (Exception ex) {
			// Errors from FBKFSSFEE or updateMgrData already arrive as LogedException and have
			// been logged, so they pass through unchanged and are not logged twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎申购确认业务数据");
			loginBuilder.setBusiItemName("开放申赎申购确认业务数据");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("开放申赎申购确认业务数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 开放式基金申赎的赎回确认
	 */
	public String FBKFSSSHQR() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// 传入对应的值
			this.sqlbuilder.setFieldToMaps(hmReplace, "FBKFSSSHQR");
			String whereSql = "WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" '[root]' AS C_IDEN_SUB, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" nvl(a1.n_lx,0) as n_income, ");
			buf.append(" b.c_td_no as c_td_n, ");
			buf.append(" b.c_pay_number as c_pay_number, ");
			// For redemption confirmations the settlement due date is the trade date itself, not
			// the market-day offset the other two steps use.
			buf.append(" a1.d_trade as d_sett_due,");
			buf.append(" nvl(a1.n_td_money,0) as n_sett_money_due, ");
			buf.append(" nvl(acc.c_ca_code,NVL(settca.C_CA_CODE,' ')) AS c_ca_code_sett_due ");
			buf.append(" from ( ");
			buf.append(this.sqlAssist_trade
					.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			buf.append(" left join (select c_td_no,c_port_code,c_cfg_code,d_trade,c_dt_type,c_sec_code,c_pay_number from r_d_os_trade) b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1",
					"SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinFbFundSql("A1", "ACC"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS");
			// Selects redemption confirmation rows.
			pst.setString(index++, "CWSS_SHQR");
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("开放申赎赎回确认业务数据");
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount,
							loginBuilder);
			
			if (rowCount > 0) {
				FBKFSSFEE("CWSS_SHQR");
				updateMgrData("CWSS_SHQR");
			}
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎赎回确认业务数据");
			loginBuilder.setBusiItemName("开放申赎赎回确认业务数据");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("开放申赎赎回确认业务数据失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 删除开放式基金的申赎业务数据
	 */
	public String FBDeleteKFSS() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			// 先删除费用表再删除业务表，否则删除的时候没数据了
			buf.append("DELETE FROM ");
			buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
			buf.append(" A WHERE EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(this.sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Both deletes are limited to the current config code and business date, and to rows
			// flagged 'Z'.
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");
			buf.append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')");
			// Fee rows are tied to a business row through C_IDEN_RELA = C_IDEN. This is why the
			// fee delete needs the business rows to still exist.
			buf.append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, this.cfgCode);
			pst1.setDate(2, DbFun.sqlDate(this.date));
			pst1.executeUpdate();

			// Reuses the buffer for the second statement. The parameters are bound again in the
			// same order: config code, then date.
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(this.sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			// Covers the same three dt codes as the fee delete above, so no fee row is left
			// pointing at a deleted business row.
			buf.append(" AND A1.C_DT_code IN ('CWSS_SGSQ','CWSS_SGQR','CWSS_SHQR')");
			buf.append(" AND (A1.C_TD_TYPE = 'CWSS') ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, this.cfgCode);
			pst2.setDate(2, DbFun.sqlDate(this.date));
			pst2.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;

	}

	/**
	 * Writes one fee row per confirmed sale record for the given confirmation type: subscription
	 * confirmations ('CWSS_SGQR') get fee code 'XSL_SGF' and every other type gets 'XSL_SHF'.
	 */
	private void FBKFSSFEE(String cfg_code) throws Exception {
		StringBuffer buf = new StringBuffer ();
		PreparedStatement pst = null;
		try{
			buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
			buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A2.C_IDEN AS C_IDEN_RELA,  ") ;
			buf.append(" CASE WHEN A1.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
			buf.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ") ;
			buf.append(" N_JYFY  AS N_FEE_MONEY ");
			buf.append(" FROM ( SELECT SUM(a.N_JYFY) AS N_JYFY, sum(a.n_td_money) as n_td_money, ") ;
			// The same group field list must be used here and in the GROUP BY below, or the inner
			// select stops being a valid aggregate.
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A"));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ");
			buf.append(" AND C_TD_TYPE = 'CWSS' ");
			// Trades without a transaction fee are left out, so no zero-amount fee rows are
			// produced.
			buf.append(" AND N_JYFY<>0 ");
			buf.append(" GROUP BY ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A"));
			buf.append(" ) A1  ");
			buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ");
			buf.append(" WHERE C_DT_CODE = ? ") ;
			buf.append(" AND N_CHECK_STATE = 1 ") ;
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
			buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' ) A2 ");
			buf.append(" ON  A1.D_TRADE=A2.D_TRADE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			buf.append(" AND A2.C_cfg_code = a1.c_cfg_code ");
			// The first two placeholders take the cfg_code argument, as the trade type and the
			// sale C_DT_CODE. The third takes the instance field cfgCode as the sale C_CFG_CODE.
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfg_code);
		    pst.setString(2, cfg_code);
		    pst.setString(3, cfgCode);
			int rowCount = pst.executeUpdate();
			// Any value other than 'CWSS_SGQR' is logged under the redemption-confirmation item
			// name.
			if (cfg_code.equals("CWSS_SGQR")) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("场外申赎申购确认费用数据");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("场外申赎赎回确认费用数据");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}
			
			}catch(Exception ex){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("场外申赎确认费用数据");
				loginBuilder.setBusiItemName("场外申赎确认费用数据");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("场外申赎确认费用数据失败",ex);
			}finally{
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
	}
	/**
	 * Links manager rows (T_C_CM_MGR) to sale records by matching the trade's payment number
	 * (C_PAY_NUMBER) to C_SERIAL_NO. Only existing rows are updated, never inserted.
	 */
	private void updateMgrData(String dtType) throws Exception{
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try{
			buf.append(" MERGE INTO T_C_CM_MGR A ") ;
			buf.append(" USING ( ") ;
			buf.append(" SELECT A1.C_PORT_CODE, A2.C_IDEN AS C_IDEN, A1.C_PAY_NUMBER AS ZLLSH ") ;
			buf.append(" FROM (SELECT C_PAY_NUMBER,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_TYPE FROM R_D_OS_TRADE WHERE C_TD_TYPE = 'CWSS'  AND C_DT_TYPE = ") ;
			buf.append("? ) A1 ") ;
			buf.append(" INNER JOIN (SELECT C_IDEN,D_TRADE,C_PORT_CODE,C_SEC_CODE,N_TD_MONEY,C_DT_CODE FROM ") ;
			buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE.name()) ;
			buf.append(" WHERE C_TD_TYPE = 'CWSS'  AND C_DT_CODE = ") ;
			buf.append("? AND N_CHECK_STATE = 1  ") ;
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
			// Only sale rows generated under the 'INFI_JY_FBJYSJ_HT' config are linked here,
			// whatever the caller's config.
			buf.append(" AND C_CFG_CODE = 'INFI_JY_FBJYSJ_HT' AND C_DATA_IDF = 'Z')A2 ");		
			buf.append(" ON A1.D_TRADE = A2.D_TRADE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE ") ;
			buf.append(" AND A2.C_DT_CODE = A1.C_DT_TYPE ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			// The amount is part of the match key as well, so trades and sale rows that differ
			// only in amount are not paired.
			buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY) B ");
			buf.append(" ON (A.C_SERIAL_NO = B.ZLLSH AND A.C_PORT_CODE = B.C_PORT_CODE) "); 
			buf.append(" WHEN MATCHED THEN UPDATE SET ")  ;
			buf.append(" A.C_IDEN_LINK = B.C_IDEN ");
			pst = conn.prepareStatement(buf.toString());
			// The same dtType is bound as the trade C_DT_TYPE and as the sale C_DT_CODE, so both
			// sides must use the same type code.
			pst.setString(1, dtType);
			pst.setString(2, dtType);
			pst.executeUpdate();
	    }catch(Exception e){
	    	logger.error("更新示例非标-交易数据与划款指令表关联失败！");
	    	throw e;
	    }finally{
	    	buf = null;
	    	DbFun.closeStatementFinal(pst);
	    }
	}
	/**
	 * Steps must run in this order. Application rows are inserted first so the confirmation step
	 * can find them through its left join. Redemption rows must exist before their dates are
	 * updated, and fees are built from all of them. Always returns null.
	 */
	public String doBjCwssProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstQR = null;//认购、申购确认
		PreparedStatement pstSH = null;//赎回确认
		PreparedStatement pstFee = null;//费用数据生成
		PreparedStatement pstUPSH = null;//赎回确认日期更新
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		int rowCount = 0;
		int rowCountQR = 0;
		try {
			//认购、申购申请处理
			sqlbuilder.setFieldToMaps(hmReplace, "CWSS_BJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			// Application rows settle on their trade date and are roots of their own chain
			// ('[root]').
			buf.append(" SELECT A.*,A.D_TRADE AS D_SETT_DUE, ") ; //申请数据交收日=业务日期
			buf.append(" nvl(SETTCA.c_ca_code, ' ') AS C_CA_CODE,A.N_SETT_MONEY_S AS N_SETT,'[root]' as C_IDEN_SUB FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_TD_TYPE = ? ");
			buf.append(" AND A.C_DT_TYPE IN ('CWSS_RGSQ','CWSS_SGSQ') ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS"); 
		
			rowCount = pst.executeUpdate();
			
			buf.setLength(0);
			//认购、申购确认处理，交收日=业务日期，关联对应的申请数据
			sqlbuilder.setFieldToMaps(hmReplace, "CWSS_BJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			// A confirmation with no matching application row (same port, security, trade date and
			// trade number) gets '[root]' as its parent instead of NULL.
			buf.append(" SELECT A.*,A.D_TRADE AS D_SETT_DUE, NVL(SALE.C_IDEN,'[root]') AS C_IDEN_SUB,nvl(SETTCA.c_ca_code, ' ') AS C_CA_CODE,A.N_SETT_MONEY_S AS N_SETT FROM "); 
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" LEFT JOIN T_D_AC_TRADE_SALE SALE ");
			buf.append(" ON SALE.C_PORT_CODE = A.C_PORT_CODE ");
			buf.append(" AND SALE.C_SEC_CODE = A.C_SEC_CODE ");
			buf.append(" AND SALE.D_TRADE = A.D_TRADE ");
			buf.append(" AND SALE.C_TD_NO = A.C_TD_NO ");
			buf.append(" AND SALE.C_DT_CODE IN ('CWSS_SGSQ','CWSS_RGSQ') ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_TD_TYPE = ? ");
			buf.append(" AND A.C_DT_TYPE IN ('CWSS_SGQR', 'CWSS_RGQR') ");
			buf.append(" ) ");
			pstQR = conn.prepareStatement(buf.toString());
			index = 0;
			index = sqlbuilder.setStatement(pstQR, index);
			pstQR.setString(index++, "CWSS");  
			rowCountQR = pstQR.executeUpdate();
			
			buf.setLength(0);
			//赎回确认处理，交收日按T+N计算
			sqlbuilder.setFieldToMaps(hmReplace, "CWSS_BJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT A.*,nvl(SETTCA.c_ca_code, ' ') AS C_CA_CODE,A.N_SETT_MONEY_S AS N_SETT ");
			// Redemption settlement date is the trade date plus N market days from the settle-days
			// setting, or 1 day when none is configured. For example, a Friday trade with no
			// setting would settle on the next working day.
			buf.append(" ,GETDAY_MKT(a.C_MKT_CODE, A.D_TRADE, ");
	        buf.append(" nvl(SETTDAY.N_SETT_DAYS,1), 'W') AS D_SETT_DUE,'[root]' as C_IDEN_SUB FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			
			
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_TD_TYPE = ? ");
			buf.append(" AND A.C_DT_TYPE = 'CWSS_SHQR' ");
			buf.append(" ) ");
			pstSH = conn.prepareStatement(buf.toString());
			index = 0;
			index = sqlbuilder.setStatement(pstSH, index);
			pstSH.setString(index++, "CWSS"); 
			rowCountQR = rowCountQR + pstSH.executeUpdate();
			
			buf.setLength(0);
			//赎回确认数据按成交交收记录更新交收日期和数据日期
			buf.append(" UPDATE T_D_AC_TRADE_SALE SALE SET (D_SETT_DUE,D_SETT_FACT,D_DATE) ");
			buf.append(" = (SELECT D_TRADE AS D_SETT_DUE,D_TRADE AS D_SETT_FACT,D_DATE FROM "); 
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A ");
			buf.append(" where A.D_TRADE = ? AND C_DT_TYPE = 'BJCWSS_CJJS' and c_port_code in (select c_port_code from R_D_CLR_PARAM) and SALE.C_TD_NO = A.C_TD_NO) ");
			buf.append(" WHERE SALE.C_DT_CODE = 'CWSS_SHQR' and SALE.c_port_code in (select c_port_code from R_D_CLR_PARAM) ");
			// This EXISTS guard keeps redemption rows without a settlement record for the date
			// from having their dates set to NULL by the scalar subquery.
			buf.append(" AND exists (select 1 from R_D_OS_TRADE a where A.D_TRADE = ? AND C_DT_TYPE = 'BJCWSS_CJJS' and c_port_code in (select c_port_code from R_D_CLR_PARAM) and SALE.C_TD_NO = A.C_TD_NO)");
			pstUPSH = conn.prepareStatement(buf.toString());
			index = 1;
			pstUPSH.setDate(index++, DbFun.sqlDate(date));
			pstUPSH.setDate(index++, DbFun.sqlDate(date));
			// The updated row count is added to rowCountQR, so the fee step also runs when only
			// dates were updated.
			rowCountQR = rowCountQR + pstUPSH.executeUpdate();
			
			//费用数据生成
			if (rowCount+rowCountQR > 0) {
				buf.setLength(0);
				buf.append(" INSERT INTO ") ;
				buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
				buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
				buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.NEXTVAL AS C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY ") ;
				buf.append(" FROM (SELECT SALE.C_IDEN AS C_IDEN_RELA, ") ;
				buf.append(" CASE WHEN OS.C_DT_TYPE ='CWSS_RGQR' THEN 'XSL_RGF' ");
				buf.append(" WHEN OS.C_DT_TYPE ='CWSS_SGQR' THEN 'XSL_SGF' ");
				buf.append(" WHEN OS.C_DT_TYPE ='CWSS_SHQR' THEN 'XSL_SHF' ");
				buf.append(" ELSE ' ' END AS C_FEE_CODE, ") ;
				buf.append(" SUM(OS.N_JYFY) AS N_FEE_MONEY ") ;
				buf.append(" FROM ( SELECT * FROM ");
				buf.append(TradeTabEnum.R_D_OS_TRADE.name());
				buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND C_TD_TYPE = 'CWSS' ");
				buf.append(" AND C_DT_TYPE IN  ('CWSS_RGQR','CWSS_SGQR','CWSS_SHQR') ");
				buf.append(" AND N_JYFY <> 0 ");//只取有交易费用的
				buf.append(" AND D_TRADE = ? ");
				buf.append(" ) OS  ");
				buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE ") ;
				buf.append(" WHERE N_CHECK_STATE = 1 ") ;
				buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ") ;
				buf.append(" AND C_CFG_CODE = ? ");
				buf.append(" AND C_DATA_IDF = 'Z' ) SALE ");
				buf.append(" ON SALE.D_TRADE = OS.D_TRADE ");
				buf.append(" AND SALE.C_PORT_CODE = OS.C_PORT_CODE ");
				buf.append(" AND SALE.C_SEC_CODE = OS.C_SEC_CODE ");
				buf.append(" AND SALE.C_DT_CODE = OS.C_DT_TYPE ");
				// Fees are summed per sale record and confirmation type. For example, two
				// confirmations of 3.00 and 2.00 fee on the same sale row give one 5.00 fee row.
				buf.append(" GROUP BY SALE.C_IDEN, OS.C_DT_TYPE)  ");
				pstFee = conn.prepareStatement(buf.toString());
				index = 1;
				pstFee.setDate(index++, DbFun.sqlDate(date));
				pstFee.setString(index++, cfgCode);
				int rowCountFee = pstFee.executeUpdate();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "场外基金申赎_销售费用");

				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCountFee, loginBuilder);
			}
			//日志记录
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "场外基金申赎");
			// The logged total is applications plus confirmations, redemptions and date updates
			// together.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog((rowCount + rowCountQR), loginBuilder);
		} catch (Exception ex) {
	
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("场外基金申赎");
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "场外基金申赎");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("场外基金申赎处理失败",ex);

		} finally {
			// Each statement is closed on every path, including when an earlier step threw before
			// later statements were prepared.
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pstQR);
			DbFun.closeStatementFinal(pstFee);
			DbFun.closeStatementFinal(pstSH);
			DbFun.closeStatementFinal(pstUPSH);
			
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 删除当日自动生成（C_DATA_IDF = 'Z'）的申赎数据，以及其费用记录和子记录。
	 * 
	 * @throws Exception
	 */
	public String DeleteCWSSNF() throws Exception {
		PreparedStatement delFeePst = null;
		PreparedStatement delChildernInfoPst = null;
		PreparedStatement delPst = null;
		StringBuffer buf = new StringBuffer();
		try {
			// Fee rows go first because they are found through the C_IDEN of their parent rows. If
			// the parents were deleted first, this subquery would match nothing and the fees would
			// be left behind.
			buf.append(" DELETE FROM T_D_AC_TRADE_SALE_FEE ");
			buf.append(" where C_IDEN_RELA in  ");
			buf.append(" (select C_IDEN as C_IDEN_RELA from ");
			buf.append(sqlbuilder.getTabName());
			buf.append("  where C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? AND C_DATA_IDF = 'Z' AND C_CFG_CODE = ?) ");
			delFeePst = conn.prepareStatement(buf.toString());
			delFeePst.setDate(1, DbFun.sqlDate(date));
			delFeePst.setString(2,cfgCode);
			delFeePst.executeUpdate();
			StringUtil.clearStringBuffer(buf);
			buf.append("DELETE FROM ");
			buf.append(sqlbuilder.getTabName());
			// Child rows are deleted before their parents for the same reason: the subquery finds
			// them through the parents' C_IDEN.
			buf.append(" WHERE C_IDEN_SUB IN  ");
			buf.append(" (select C_IDEN as C_IDEN_SUB from ");
			buf.append(sqlbuilder.getTabName());
			buf.append("  where C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? AND C_DATA_IDF = 'Z' AND C_CFG_CODE = ?) ");
			delChildernInfoPst = conn.prepareStatement(buf.toString());
			delChildernInfoPst.setDate(1, DbFun.sqlDate(date));
			delChildernInfoPst.setString(2,cfgCode);
			delChildernInfoPst.executeUpdate();
			StringUtil.clearStringBuffer(buf);
			// The parent rows are deleted last, once nothing still points at them.
			buf.append("DELETE FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? AND C_DATA_IDF = 'Z' AND C_CFG_CODE = ? ");
			delPst = conn.prepareStatement(buf.toString());
			delPst.setDate(1, DbFun.sqlDate(date));
			delPst.setString(2,cfgCode);
			delPst.executeUpdate();
		} catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除申购申请，申购确认，申购赎回");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除申购申请，申购确认，申购赎回").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除申购申请，申购确认，申购赎回处理失败", ex);
		} finally {
			// All three statements are closed here, even when a later one was never prepared.
			DbFun.closeStatementFinal(delFeePst, delChildernInfoPst, delPst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;		
	}
	
	public String CWSSSGSQNF() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "CWSSSGSQ");
			// The three placeholders bind the trade type and two detail types, in the order set
			// below. Adding a condition here means adding a matching setString call in the same
			// position.
			String whereSql = " WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND (C_DT_TYPE = ? OR C_DT_TYPE = ?) ";  
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" from (select ");
			buf.append(" '[root]' AS C_IDEN_SUB, ");
			buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, ");
			buf.append(" A1.C_PORT_CODE AS C_PORT_CODE, ");
			buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, ");
			buf.append(" A1.C_DT_TYPE AS C_DT_TYPE, ");
			// For the INFI_QT_CWSS_NF config the due settlement date comes from the joined
			// r_d_os_trade row. Otherwise it is counted with GETDAY_MKT from N_SETT_DAYS. The
			// count starts at D_DATE for CWSS_SGSQ_SGQR and at D_TRADE for other types.
			buf.append(" case when b.C_CFG_CODE = 'INFI_QT_CWSS_NF' then ");
			buf.append(" B.D_SETT ");
			buf.append(" else  ");
			buf.append(" GETDAY_MKT(a1.C_MKT_CODE, DECODE(A1.C_DT_TYPE,'CWSS_SGSQ_SGQR',A1.D_DATE,A1.D_TRADE), ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') ");
			buf.append(" end as D_SETT_due, ");
			buf.append(" B.D_SETT_FACT AS D_SETT_FACT, ");
			buf.append(" A1.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			buf.append(" A1.C_DC_CODE AS C_DC_CODE, ");
			 buf.append(" a1.c_mkt_code as c_mkt_code, ");
			// Application and confirmation types all collapse to CWSS_SG, and CWSS_SHQR becomes
			// CWSS_SH. Any other type passes through unchanged.
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" nvl(a1.n_td_money,0) as n_td_money, ");
			// 资金账户
			buf.append(" CASE  WHEN b.C_CFG_CODE = 'INFI_QT_CWSS_NF' THEN NVL(SETTCA.C_CA_CODE,' ') WHEN settca.C_CA_CODE IS NULL ");
			buf.append(" THEN nvl(acc.c_ca_code, '01') ");
			buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due,");			
			buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
			buf.append(" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			buf.append(" A1.C_APP_NO AS C_APP_NO, ");
			// This branch tests C_BUSI_TYPE, while the settlement-date branch above tests
			// C_CFG_CODE. When there is no joined row, both fall through to their else branch.
			buf.append(" case when b.C_BUSI_TYPE = 'INFI_QT_CWSS_NF' then ");
			buf.append(" A1.D_TRADE ");//如果开放赎回来的那么成交日就为业务数据里面的成交日
			buf.append(" else  ");
			buf.append(" DECODE(A1.C_DT_TYPE,'CWSS_SGSQ_SGQR',A1.D_DATE,A1.D_TRADE)  ");
			buf.append(" end AS D_TRADE, ");
			buf.append(" A1.D_DATE AS D_DATE, ");
			// 交易编号
			buf.append(" b.c_td_no as c_td_n ");
			buf.append(" from ( ");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			//与开放式基金赎回业务数据关联
			buf.append(" left join r_d_os_trade b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
			// 缺少资金账户则查询主资金账户
			buf.append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a1.C_APP_NO = ACC.C_CA_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			// 资金账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(" ) xx ");
			// A row is skipped when an audited CWSS_SGQR record for the same portfolio, trade date
			// and security already exists and was not generated here (C_DATA_IDF other than 'Z').
			// This keeps manual confirmations from being duplicated.
			buf.append(" where not exists (select 1 from t_d_ac_trade_sale t where t.c_port_code = xx.c_port_code ");
			buf.append(" and t.d_trade = xx.d_trade and t.c_sec_code = xx.c_sec_code and t.c_dt_code = 'CWSS_SGQR' ");
			buf.append(" and t.c_data_idf <> 'Z' and n_check_state = 1) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// sqlbuilder binds its own parameters first and returns the index where the
			// where-clause values continue.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SGSQ");
			pst.setString(index++, "CWSS_SGSQ_SGQR");
			// The number of inserted rows is written to the success log.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();								
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("开放申赎申购申请业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();			
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎申购申请业务数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("开放申赎申购申请业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("开放申赎申购申请业务数据", ex);			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 *  更新开放申赎赎回到账业务数据
	 * @throws Exception
	 */
	public String CWSSSHDZ() throws Exception {

		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		int count = 0;
		try {
			//用R_D_OS_TRADE中CWSS_SHDZ（赎回到账）的到账日期、金额和结算账户更新T_D_AC_TRADE_SALE中CWSS_SHQR（赎回确认）的记录
			buf.append(" UPDATE T_D_AC_TRADE_SALE SHQR SET (C_CA_CODE_SETT_DUE,D_SETT_DUE,D_SETT_FACT,N_SETT_MONEY_DUE) = ");
			buf.append(" (SELECT NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE,SHDZ.D_SETT AS D_SETT_DUE,\t\t\t\t  ");
			buf.append(" SHDZ.D_SETT AS D_SETT_FACT,SHDZ.N_TD_MONEY AS N_SETT_MONEY_DUE FROM R_D_OS_TRADE SHDZ\t \t\t  ");
			// 资金账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("SHDZ", "SETTCA"));
			buf.append(" WHERE SHDZ.C_DT_TYPE = 'CWSS_SHDZ' AND SHQR.C_PORT_CODE = SHDZ.C_PORT_CODE AND SHQR.C_SEC_CODE = SHDZ.C_SEC_CODE ");
			buf.append(" AND SHQR.D_TRADE = SHDZ.D_TRADE AND SHQR.C_TD_CHAN_CODE = SHDZ.C_TD_CHAN_CODE ) ");
			// The EXISTS test repeats the subquery's match conditions. Without it, confirmations
			// that have no arrival record would have all four columns set to null. Keep both sets
			// of conditions identical.
			buf.append(" WHERE EXISTS ");
			buf.append(" (SELECT NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE,\t\t\t\t\t\t\t  ");
			buf.append(" SHDZ.D_SETT AS D_SETT_DUE,SHDZ.N_TD_MONEY AS N_SETT_MONEY_DUE FROM R_D_OS_TRADE SHDZ ");
			// 资金账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("SHDZ", "SETTCA"));
			buf.append(" WHERE SHDZ.C_DT_TYPE = 'CWSS_SHDZ' AND SHQR.C_PORT_CODE = SHDZ.C_PORT_CODE AND SHQR.C_SEC_CODE = SHDZ.C_SEC_CODE ");
			buf.append(" AND SHQR.D_TRADE = SHDZ.D_TRADE AND SHQR.C_TD_CHAN_CODE = SHDZ.C_TD_CHAN_CODE ) ");
			// Only redemption confirmation rows are updated. All other detail codes keep their
			// values.
			buf.append(" AND SHQR.C_DT_CODE = 'CWSS_SHQR' ");

			pst = conn.prepareStatement(buf.toString());
			count = pst.executeUpdate();
			// 处理结束日志记录

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("更新开放申赎赎回到账业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}  catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新开放申赎赎回到账业务数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("更新开放申赎赎回到账业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新开放申赎赎回到账业务数据", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;

	}
	
	/**
	 * 插入场外申赎认购申请（CWSS_RGSQ）业务数据
	 */
	public String CWSSRGSQ() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		int count = 0;
		try {
			buf.append(sqlbuilder.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace, "NFCWSS_CWSS_RGSQ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// No date or portfolio filter is applied here. Every CWSS_RGSQ row in R_D_OS_TRADE is
			// selected.
			buf.append(" FROM( SELECT sq.C_PORT_CODE,sq.C_SEC_CODE,sq.C_SEC_VAR_CODE,sq.C_DV_INVEST_CLS,sq.C_DC_CODE,  \t ");
			buf.append("   sq.D_TRADE AS D_TRADE,sq.D_SETT AS D_SETT_DUE,sq.D_SETT_FACT AS D_SETT_FACT,sq.C_SH_ACC_CODE, ");
			buf.append("   sq.C_CA_CODE_SETT_DUE,sq.N_TD_MONEY AS N_MONEY,sq.C_TD_CHAN_CODE,sq.C_MKT_CODE\t\t\t\t ");
			buf.append(" FROM(SELECT xx.C_PORT_CODE, xx.C_SEC_CODE, xx.C_SEC_VAR_CODE, xx.C_DC_CODE, C_DV_INVEST_CLS, D_TRADE,xx.C_MKT_CODE,xx.C_SH_ACC_CODE,  \t");
			// 资金账户
			buf.append("   NVL(SETTCA.C_CA_CODE,' ') AS c_ca_code_sett_due,\t\t");
			buf.append("   D_SETT, N_TD_MONEY, xx.C_TD_CHAN_CODE,D_SETT_FACT FROM R_D_OS_TRADE xx  ");
			// 资金账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("xx", "SETTCA"));
			buf.append("  WHERE C_DT_TYPE = 'CWSS_RGSQ') sq");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			// Only the parameters set by sqlbuilder are bound. The SELECT itself has no
			// placeholders.
			sqlbuilder.setStatement(pst, 0);
			count = pst.executeUpdate();
			// 处理结束日志记录

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// The success log records the number of inserted rows under this label.
			loginBuilder.setBusiItemName(new StringBuilder().append("[").
				append(getBusPrefixName()).append("]").append("场外申赎赎回确认费用数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}  catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎认购申请业务数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("开放申赎认购申请业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("开放申赎认购申请业务数据", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Builds one INSERT ... SELECT that copies subscription confirmation rows into the trade
	 * table, logs the inserted row count, and returns null. On any failure the error is logged and
	 * rethrown as LogedException.
	 */
	public String CWSSRGQR() throws Exception {
		// 申赎认购确认流水 写入交易表
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// 申赎认购确认业务数据
			// 申赎认购确认流水信息 d_date --交易日期
			buf.append(sqlbuilder.buildInsSql());
			// 记录字段有
			sqlbuilder.setFieldToMaps(hmReplace, "NFCWSS_CWSS_RGQR");
			// 记录字段各自的值
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( ");
			buf.append("   SELECT ");
			buf.append("     qr.C_PORT_CODE,qr.C_SEC_CODE,qr.C_SEC_VAR_CODE,qr.C_DC_CODE,qr.C_MKT_CODE,qr.C_DV_INVEST_CLS,qr.D_TRADE AS D_TRADE, \t");
			buf.append("     qr.D_SETT AS D_SETT_DUE,qr.D_SETT_FACT AS D_SETT_FACT,qr.C_CA_CODE_SETT_DUE,qr.N_TD_AMOUNT AS N_AMOUNT,qr.C_SH_ACC_CODE,");
			// Settlement amount due is the request money minus the confirmed money minus the fee,
			// with null treated as 0. For example, 1000 requested, 990 confirmed and 5 fee gives
			// 5.
			buf.append("     qr.N_TD_MONEY AS N_MONEY,sq.c_iden AS C_IDEN_SUB,nvl(sq.N_TD_MONEY,0) - nvl(qr.N_TD_MONEY,0) - nvl(qr.N_JYFY,0) AS N_SETT_MONEY_DUE,qr.C_TD_CHAN_CODE \t");
			buf.append("    FROM(SELECT xx.C_PORT_CODE, xx.C_SEC_CODE, xx.C_SEC_VAR_CODE,xx.C_MKT_CODE, xx.C_DC_CODE, C_DV_INVEST_CLS, D_SETT, N_TD_AMOUNT,  \t\t");
			buf.append(" \t NVL(SETTCA.C_CA_CODE,' ') AS c_ca_code_sett_due,xx.N_JYFY, \t\t");
			buf.append("     xx.C_TD_CHAN_CODE, D_TRADE, D_SETT_FACT, N_TD_MONEY, C_SH_ACC_CODE, d_date FROM R_D_OS_TRADE xx ");
			// 关联结算账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("xx", "SETTCA"));
			buf.append("     WHERE C_DT_TYPE = 'CWSS_RGQR') qr \t\t\t\t\t\t");// 交易数据
			// Inner join, so a confirmation with no matching request row is not inserted. Several
			// matching requests give one row per request.
			buf.append("     JOIN(SELECT C_PORT_CODE, C_SEC_CODE, D_TRADE, C_TD_CHAN_CODE, N_TD_MONEY, c_iden FROM T_D_AC_TRADE_SALE  \t\t\t\t");// 申赎认购申请数据，交易关联申赎认购申请是为了取份额对应的金额
			buf.append("     WHERE C_DT_CODE = 'CWSS_RGSQ') sq ON(qr.C_PORT_CODE = sq.C_PORT_CODE AND qr.C_SEC_CODE = sq.C_SEC_CODE AND  \t\t\t");
			// The confirmation's d_date is matched to the request's trade date, not the
			// confirmation's own D_TRADE.
			buf.append("     qr.C_TD_CHAN_CODE = sq.C_TD_CHAN_CODE AND qr.d_date = sq.D_TRADE) ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			// Binds parameters from index 0; any placeholders in the built insert are filled here
			// before execution.
			sqlbuilder.setStatement(pst, 0);
			int count = pst.executeUpdate();

			// 成功日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("开放申赎认购确认业务数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);

			// 判断如果交易表里有数据，就插入场外手续费流水
			if (count > 0) {
				// 申赎认购确认业务数据类型dataType（交易表），认购金额对应的字段表达式、费用代码
				CWSSFEE("CWSS_RGQR");
			}

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎认购确认业务数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("开放申赎认购确认业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("开放申赎认购确认业务数据", ex);
		} finally {
			// Runs on both paths, so the statement is closed even when the insert or logging
			// throws.
			DbFun.closeStatementFinal(pst);
			// 清除BUF的字符串
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
