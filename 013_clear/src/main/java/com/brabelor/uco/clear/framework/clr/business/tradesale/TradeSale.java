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
	

}
