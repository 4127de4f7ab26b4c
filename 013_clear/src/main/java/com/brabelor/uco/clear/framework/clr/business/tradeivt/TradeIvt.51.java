package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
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
import java.util.HashMap;

/**
 * Produces bond put-back (回售) trade records. Each method runs a single INSERT ... SELECT, built as
 * text, for one price mode, and logs the inserted row count.
 */
public class TradeIvt extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;// sqlBuilder,初始化结果时调用设置结果的相关方法
    private SqlAssistant sqlAssist_tradeIvt;// sql组装对象 交易
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade;// sql组装对象
    
	/**
	 * 基本证券债券产生交易<br>
	 * @param replaceId String:交易表证券Id字段
	 */
	public String doJJHqzProcess(String replaceId) throws Exception {
		StringBuffer buf = new StringBuffer();// 通用的用来构建sql
		PreparedStatement pst = null;// 通用的 用来执行sql语句
		String sql = "";// 通用的 用来存放sql语句
		String whereSql = "";// wheresql语句
		String feeCodes = "";// 费用代码组
		HashMap<String, String> hmReplace = new HashMap<String, String>(); // 反替换
		try {
			// Covers net-price bonds only: DA code starting with ZQ and quote mode NET.
			// inBusinessKey is spliced in as-is, so it must already be a ready IN list.
			whereSql = new StringBuilder().append(" WHERE A1.C_DT_TYPE IN (").append(this.inBusinessKey).append(") ")
					.append(" AND (A1.C_DA_CODE LIKE 'ZQ%' ").append(" AND A1.C_DV_QUT_MOD = 'NET' ) ")
					.toString();
			// Fee codes for the fee join C. N_FEES below adds five C columns, and in SQL one null
			// makes the whole sum null, which the outer NVL then turns into 0.
			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");

			// hmReplace must be filled before buildFieldAsSql reads it, so keep this call first.
			sqlbuilder.setFieldToMaps(hmReplace, replaceId);
			buf.append(sqlbuilder.buildInsSql());// insert语句
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DISTINCT drops rows that the left joins below repeat identically.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// 根据参数设置来确定交收日
			buf.append(" CASE WHEN PARA2.C_DV_PARAMS_VALUE = '1' THEN GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, -1, 'W') ELSE ");
			buf.append(
					" CASE WHEN isholiday(TRADE.C_MKT_CODE, TRADE.D_TRADE2) = 1 and SETTDAY.N_SETT_DAYS = 0 then GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, 1, 'W') ELSE ");
			buf.append(
					" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, NVL(SETTDAY.N_SETT_DAYS,0), 'W') END END AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			// 交易日期使用滞纳日
			buf.append(" TRADE.D_TRADE2 as D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			// 业务类型取原业务类型
			buf.append(" TRADE.C_BUSI_TYPE,");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" TRADE.N_INCOME, ");

			buf.append(" TRADE.N_TD_PRICE, ");
			 buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");

			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			if("INFI_JY_JJJY_GF".equals(cfgCode)){
				buf.append(" ' ' as C_SETT_MODE, ");//结算方式
			}else{
				buf.append(" TRADE.C_SETT_MODE, ");
			}
			buf.append(" ' ' AS C_SETT_ORG, ");
			buf.append(" ' ' AS C_TD_NO, ");

			buf.append(" TRADE.N_TD_AMOUNT, ");// 交易数量
			buf.append(" TRADE.N_TD_MONEY, ");

			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR, ");

			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");// 佣金类型代码
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");// 佣金结算
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");// 佣金计算方法

			// Actual amount is money plus income, each null taken as 0. For example 1000 + 25 =
			// 1025.
			buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
			buf.append(" + NVL(TRADE.N_INCOME,0) ");
			buf.append(" AS N_TD_MONEY_SJ, ");// 实际金额
			// Direction is always -1 for these generated records.
			buf.append(" -1 AS N_WAY ");
			buf.append(" FROM (");
			buf.append("SELECT A.*,");// 赋值所有字段

			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, "); // 费用合计

			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY, ");
			buf.append(" N_DKFMR, ");

			buf.append(" PAY.D_END,");
			// With YWR_XC the trade date is the day after the pay window end. For example, D_END
			// on the 10th gives the 11th. Otherwise D_END is used as is.
			buf.append(" CASE WHEN PARA1.C_DV_PARAMS_VALUE = 'YWR_XC' THEN PAY.D_END+1 ");
			buf.append(" ELSE PAY.D_END END AS D_TRADE2 "); // 滞纳日
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("A", "PARA1", "CO_ZQHSYWRQ"));
			buf.append("  LEFT JOIN (SELECT C_SEC_CODE, D_END FROM T_D_SV_FI_PAY  "); 
			buf.append("  WHERE N_CHECK_STATE = 1  ");
			// PAY keeps the checked pay window that holds the bound business date. With no such
			// window, D_END is null, so D_TRADE2 and the dates built from it are null.
			buf.append("  AND ? BETWEEN D_BEGIN AND D_END ) PAY ");
			buf.append("  ON A.C_SEC_CODE = PAY.C_SEC_CODE ");
			buf.append(" ) TRADE ");

			// 加入关联证券和佣金类型表获取佣金计算方法
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			// 左关联交收天数表得到交收天数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// left join 前约定参数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "PARA2", "CO_FH_DZCL_ZQ"));
			buf.append(")");

			// 执行sql
			sql = buf.toString();
			System.out.println(sql);
			pst = this.conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The three dates follow sqlbuilder's own parameters and must match the order of the
			// placeholders in the final text, one of them being the PAY window check. Moving a
			// join that holds a placeholder moves its binding.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int count = pst.executeUpdate();
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode + "】,产生基本证券债券回售业务【" + count + "】条！");

			// 执行日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "债券回售交易业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			this.logger.log("基本证券债券回售业务处理时失败!", ex);
			// 执行日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 功能代码
			placeHolder.setAnything("基本证券债券回售业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "债券回售交易业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Rethrown after both logs so the caller still sees the failure. finally closes the
			// statement either way.
			throw new LogedException("基本证券债券回售业务处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null. The result is the inserted rows.
		return null;
	}
	
	/**
	 * 全价证券债券产生交易<br>
	 * @param replaceId String:交易表证券Id字段
	 */
	public String doQJHqzProcess(String replaceId) throws Exception {
		StringBuffer buf = new StringBuffer();// 通用的用来构建sql
		PreparedStatement pst = null;// 通用的 用来执行sql语句
		String sql = "";// 通用的 用来存放sql语句
		String whereSql = "";// wheresql语句
		String feeCodes = "";// 费用代码组
		HashMap<String, String> hmReplace = new HashMap<String, String>(); // 反替换
		try {
			// Same as the net-price method, but for quote mode FULL.
			whereSql = new StringBuilder().append(" WHERE A1.C_DT_TYPE IN (").append(this.inBusinessKey).append(") ")
					.append(" AND (A1.C_DA_CODE LIKE 'ZQ%' ").append(" AND A1.C_DV_QUT_MOD = 'FULL' ) ")
					.toString();
			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");

			sqlbuilder.setFieldToMaps(hmReplace, replaceId);
			buf.append(sqlbuilder.buildInsSql());// insert语句
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// 根据参数设置来确定交收日
			buf.append(" CASE WHEN PARA2.C_DV_PARAMS_VALUE = '1' THEN GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, -1, 'W') ELSE ");
			buf.append(
					" CASE WHEN isholiday(TRADE.C_MKT_CODE, TRADE.D_TRADE2) = 1 and SETTDAY.N_SETT_DAYS = 0 then GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, 1, 'W') ELSE ");
			buf.append(
					" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE2, NVL(SETTDAY.N_SETT_DAYS,0), 'W') END END AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			// 交易日期使用滞纳日
			buf.append(" TRADE.D_TRADE2 as D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			// 业务类型取原业务类型
			buf.append(" TRADE.C_BUSI_TYPE,");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			// Income is 0 here because the interest is carried in the price and money columns
			// instead.
			buf.append("  0 AS N_INCOME, ");
			// 按交易数量分别计算两项利息后相减
			buf.append(" ROUND(ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_PT, 0), 2) - ");
			buf.append(" ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_AT, 0), 2), ");
			buf.append(" 2) AS N_TD_PRICE, ");

			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");

			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			if("INFI_JY_JJJY_GF".equals(cfgCode)){
				buf.append(" ' ' as C_SETT_MODE, ");//结算方式
			}else{
				buf.append(" TRADE.C_SETT_MODE, ");
			}
			buf.append(" ' ' AS C_SETT_ORG, ");
			buf.append(" ' ' AS C_TD_NO, ");

			buf.append(" TRADE.N_TD_AMOUNT, ");// 交易数量
			// 减去后的金额
			buf.append(" TRADE.N_TD_MONEY - ");
			buf.append(" ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_PT, 0), 2) AS N_TD_MONEY, ");

			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR, ");

			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");// 佣金类型代码
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");// 佣金结算
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");// 佣金计算方法
			//总额减去应收利息
			buf.append(" TRADE.N_TD_MONEY - ROUND(TRADE.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), 2) AS N_TD_MONEY_SJ, ");// 实际金额
			buf.append(" -1 AS N_WAY ");
			buf.append(" FROM (");
			buf.append("SELECT A.*,");// 赋值所有字段

			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, "); // 费用合计

			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY, ");
			buf.append(" N_DKFMR, ");
			// 计算出的滞纳日期
			buf.append(" CASE WHEN PARA1.C_DV_PARAMS_VALUE = 'YWR_XC' THEN PAY.D_END+1 ");
			buf.append(" ELSE PAY.D_END END AS D_TRADE2 "); // 滞纳日
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("A", "PARA1", "CO_ZQHSYWRQ"));
			buf.append("  LEFT JOIN (SELECT C_SEC_CODE, D_END FROM T_D_SV_FI_PAY  "); 
			buf.append("  WHERE N_CHECK_STATE = 1  ");
			buf.append("  AND ? BETWEEN D_BEGIN AND D_END ) PAY ");
			buf.append("  ON A.C_SEC_CODE = PAY.C_SEC_CODE ");
			buf.append(" ) TRADE ");

			// 加入关联证券和佣金类型表获取佣金计算方法
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			// 左关联交收天数表得到交收天数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// 债券利息表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFiSql("TRADE", "FI"));
			// left join 前约定参数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "PARA2", "CO_FH_DZCL_ZQ"));
			buf.append(")");
			// 执行sql
			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int count = pst.executeUpdate();
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + this.clrCode + "】,组合【" + this.portCode + "】,产生全价证券债券回售业务【" + count + "】条！");

			// 执行日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "债券回售全价交易业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			this.logger.log("全价证券债券回售业务处理时失败!", ex);
			// 执行日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 功能代码
			placeHolder.setAnything("全价证券债券回售业务");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "债券回售全价交易业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("全价证券债券回售业务处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
}
