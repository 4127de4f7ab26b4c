package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step that writes trade-inventory rows for margin trading (RZRQ) and for paired
 * securities subscription/redemption (ZQPD). Uses the inherited connection, market, date and
 * config code.
 */
public class TradeIvt extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder = null;
	
	private SqlAssistant sqlAssist_tradeIvt = null;
	
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	/**
	 * 
	 * 信用交易库存插入
	 * 
	 * TO RZRQ TABLE
	 *
	 */
	public String doRZRQProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql ="";
		String whereSql ="";
		String feeCodes = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			//数据来源条件
			whereSql = new StringBuilder()
					.append(" WHERE A1.C_DT_TYPE IN (").append(inBusinessKey).append(") ")
					.append(" AND (A1.C_DA_CODE LIKE 'GP%' ")
					.append(" OR (A1.C_DA_CODE LIKE 'ZQ%' ")
					.append(" AND A1.C_DV_QUT_MOD ='NET' ) ")
					.append(" OR A1.C_DA_CODE LIKE 'JJ%') ")
					.toString();
			
			//费用代码项
			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");
			
			//按正式表结构设置字段
			sqlbuilder.setFieldToMaps(hmReplace, "RZRQ");
			
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			
			// DISTINCT collapses identical rows that the left joins below may repeat.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			// A missing settlement account becomes a single space rather than null.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Settlement date is derived from the trade date, the market and the configured
			// settlement days via GETDAY_MKT.
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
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
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" NVL(TRADE.N_INCOME, 0) AS N_INCOME, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			// Investment class is taken from the seat settlement ratio when present, otherwise
			// from the trade itself.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");			
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			buf.append(" NVL(TRADE.N_DKFMR,0) AS N_DKFMR, ");
			
			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
			
			// Actual trade money is money plus income, with nulls counted as 0. For example, 1000
			// with null income gives 1000.
			buf.append(" NVL(TRADE.N_TD_MONEY,0) ");
			buf.append(" + NVL(TRADE.N_INCOME,0) ");
			buf.append(" AS N_TD_MONEY_SJ, ");
			
			// N_WAY is -1 for RZRQ_DBHR, 1 for RZRQ_DBHC, and 0 for every other type.
			buf.append(" + (CASE when TRADE.C_DT_TYPE IN('RZRQ_DBHR') THEN -1 ");
			buf.append(" when TRADE.C_DT_TYPE IN('RZRQ_DBHC') THEN 1 ");
			buf.append(" ELSE 0 END) ");
			buf.append(" AS N_WAY  ");
			
			buf.append(" FROM (");
			
			buf.append("SELECT A.*,");
			// N_FEES is the sum of the fee columns from the fee join C. N_JYJ, N_DKFY and N_DKFMR
			// are carried as separate columns.
			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, ");
			buf.append(" C.N_JYJ,");
			buf.append(" C.N_DKFY, ");
			buf.append(" C.N_DKFMR ");
			buf.append(" FROM ( ");
			
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));

			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			
			buf.append(" ) TRADE ");
			
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			
			//左关联 结算天数
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			
			//左关联 结算账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			// 左关联 结算后席位投资分类比例
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

			buf.append(")");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// setStatement binds the builder's parameters starting from index and returns the next
			// free index.
			index = sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]")
					.append("融资融券业务").toString());
			// The success log records the inserted row count, which may be 0.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			logger.log("融资融券业务处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("融资融券业务");	
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]")
					.append("融资融券业务").toString());
			loginBuilder.buildSelfInfo(
					SelfInfoType.E006, placeHolder, 
					ClearActivator.class,ex);
			
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The failure is logged to the detail table first, then wrapped as a LogedException so
			// callers do not log it again.
			throw new LogedException("融资融券业务处理时失败!",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null on success.
		return null;
	}
	
	public void doZQPDProcess() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields = new HashMap<String,String>();
		int sign=0;
		try{
				//删除历史数据
			deleteZQPD(); 
			//按正式表结构设置字段
			sqlbuilder.setFieldToMaps(hmRepFields, "ZQPD");

			buf.setLength(0);
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			
			buf.append(" FROM (  ");
			
			buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_DC_CODE,A.C_CFG_CODE,A.D_DATE,A.D_TRADE,A.C_DT_TYPE, ");
			buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_MKT_CODE,A.C_TD_TYPE, ");
			buf.append(" A.C_TD_CHAN_CODE,N_TD_AMOUNT,A.C_SEC_VAR_CODE,A.C_DTA_CODE, ");
			// Investment class prefers the seat settlement ratio over the trade's own class.
			buf.append(" A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_AUX_SIGN,A.D_SETT,A.C_DC_CODE_SETT, ");
			// C_TD_NO is fixed to a single space.
			buf.append(" ' ' C_TD_NO,A.C_DV_PLAT,A.C_BUSI_TYPE");
			buf.append(" FROM ");
			buf.append(" (");
			//查询证券申赎的交易
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" WHERE C_DT_type in ('ZQSP_CF') "));
			buf.append(" )A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST")); //左关联 结算后席位投资分类比例
			
			//按PD配对汇总关联证券的交易数量为N_TD_AMOUNT_I，须与A的交易数量绝对值相等
			buf.append(" join (select abs(sum(t.n_td_amount)) as n_td_amount_i,pd1.C_SEC_CODE from R_D_OS_TRADE t  join ");
			buf.append("   (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A                            ");
			buf.append("         JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B                    ");
			buf.append("         ON A.C_SEC_CODE = B.C_SEC_CODE                                                  ");
			buf.append("         WHERE c_dt_type IN('ZQSP_CF')) PD1                                              ");
			buf.append("       on t.c_sec_code = pd1.C_SEC_CODE_TAG                                              ");
			buf.append("       group by pd1.C_SEC_CODE ) t2                                                      ");
			// Keeps an A row only when the summed amount of its paired trades, taken as an
			// absolute value, equals A's absolute amount. For example, paired trades of +300 and
			// -100 sum to 200, which matches an A amount of -200. A rows with no matching pair are
			// dropped by this inner join.
			buf.append("  on A.c_sec_code = t2.c_sec_code and t2.n_td_amount_i = abs(A.n_td_amount) ");	
			
			//PD配对查询部分
			buf.append(" WHERE A.C_MKT_CODE = ? ");//市场代码
			buf.append(" AND A.C_DT_TYPE in ('ZQSP_CF') ");//业务类型
			// Only portfolios listed in R_D_CLR_PARAM are included.
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? "); //业务日期
			// Zero-amount trades are skipped.
			buf.append(" AND A.N_TD_AMOUNT <> 0 "); //交易数量不等于0
			buf.append(" AND A.C_CFG_CODE = ? ");
			//在交易表中存在PD证券
			buf.append(" AND EXISTS(SELECT PD1.* FROM  ");
			buf.append(" (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" WHERE c_dt_type IN('ZQSP_CF')) PD1 ");
			buf.append(" JOIN  ");
			buf.append(" (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE_TAG ");
			buf.append(" WHERE c_dt_type IN('ZQSP_CF')) PD2 ");
			buf.append(" ON PD1.C_SEC_CODE = PD2.C_SEC_CODE  ");
			buf.append(" AND PD1.C_SEC_CODE_TAG = PD2.C_SEC_CODE_TAG  ");
			buf.append(" WHERE A.C_SEC_CODE IN (PD1.C_SEC_CODE) ");//PD1主数据可存在于A中
			buf.append(" AND A.c_aux_sign in('GS4B','4B')) ");//辅助标识
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			
			//根据对齐字段设置表数据列
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// These three values fill the WHERE placeholders in the order market, date, cfgCode.
			// They follow any placeholders bound by setStatement, whose return value is the next
			// index.
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			
			runLog.appendFormartMes("证券配对业务", rowCount);
			
			// pst is reassigned below, and the finally block closes only the last statement, so
			// this one is closed here.
			DbFun.closeStatementFinal(pst);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]")
					.append("证券配对业务").toString());			
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);	
			
			//插入关联信息
			sign = 1;
			buf.setLength(0);
			buf.append(" INSERT INTO T_D_AC_TRADE_IVT_PD  ");
			buf.append(" (C_IDEN,C_IDEN_RELA,C_SEC_CODE,N_TD_AMOUNT,D_TRADE,C_DATA_IDF,C_CFG_CODE,D_DATE,C_DESC) ");
			// Each link row gets a new sequence id and points at the holding row's C_IDEN.
			// C_DATA_IDF is 'Z' to match the filter deleteZQPD uses on a rerun.
			buf.append(" (SELECT SEQU_D_AC_TRADE_IVT_PD.NEXTVAL,IVT.C_IDEN,A.C_SEC_CODE, ");
			buf.append(" ABS(A.N_TD_AMOUNT),A.D_TRADE,'Z',A.C_CFG_CODE,A.D_DATE,' ' ");
			buf.append(" FROM ");
			buf.append(" (");
			//查询证券申赎的交易
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" WHERE C_DT_type in ('ZQSP_CF') "));
			buf.append(" )A ");
			//获取配对数据
			buf.append(" JOIN(");
			buf.append(" SELECT DISTINCT PD1.* ");
			buf.append(" FROM");
			buf.append(" (SELECT B.C_SEC_CODE,B.C_SEC_CODE_TAG ");
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B ");
			buf.append(" ON A.C_SEC_CODE =  B.C_SEC_CODE ");
			buf.append(" WHERE c_dt_type IN ('ZQSP_CF')) PD1 ");
			buf.append(" LEFT JOIN ");
			buf.append(" (SELECT B.C_SEC_CODE, B.C_SEC_CODE_TAG ");
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B ");
			buf.append(" ON A.C_SEC_CODE =  B.C_SEC_CODE_TAG ");
			buf.append(" WHERE c_dt_type IN ('ZQSP_CF')) PD2 ");
			// The left join to PD2 adds no filter; DISTINCT leaves one row per PD1 pair.
			buf.append(" ON PD1.C_SEC_CODE_TAG = PD2.C_SEC_CODE_TAG) PD ");			
			buf.append(" ON A.C_SEC_CODE = PD.C_SEC_CODE_TAG ");
			//此处根据PD交易表数据在持仓表中的记录进行关联
			buf.append(" JOIN(select * from T_D_AC_TRADE_IVT  WHERE C_TD_TYPE = 'ZQSP' AND N_CHECK_STATE = 1)  IVT ");
			buf.append(" ON IVT.C_SEC_CODE = PD.C_SEC_CODE AND A.C_CFG_CODE = IVT.C_CFG_CODE ");			
			buf.append(" WHERE A.C_MKT_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE in('ZQSP_CF') ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.N_TD_AMOUNT <> 0 ");
			buf.append(" AND A.c_aux_sign in('GS4B','4B') ");
			buf.append(" AND A.C_CFG_CODE = ?) ");
			
			pst = conn.prepareStatement(buf.toString());
			
			index = 1;
			// This statement has no builder fields, so binding starts at 1 with market, date,
			// cfgCode.
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			rowCount = pst.executeUpdate();
			
			runLog.appendFormartMes("证券配对业务_关联信息", rowCount);
			DbFun.closeStatementFinal(pst);
			LogInfoBuilder loginBuilderRela = new LogInfoBuilder();
			loginBuilderRela.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]")
					.append("证券配对业务").toString());			
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilderRela);	
							
		}catch(Exception ex){
			// A LogedException thrown by deleteZQPD has already been logged there, so it is
			// rethrown as is and not logged twice.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券配对业务");
			String message = "";
			// sign is still 0 if the failure came before or during the holding insert. It is 1
			// once the link-row insert has started, which selects the message.
			if(sign==0){//数据表插入异常
				message = "证券配对业务信息";
			}else{//关联信息插入异常
				message = "证券配对业务_关联信息";
			}
			loginBuilder.setBusiItemName(new StringBuilder("[")
			.append(getBusPrefixName()).append("]")
			.append(message).toString());
			loginBuilder.buildSelfInfo(
					SelfInfoType.E006, placeHolder, 
					ClearActivator.class,ex);
			
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("证券配对业务执行失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

	}
	/**
	 * 
	 * 删除当日证券配对历史数据：
	 * 1.删除配对关联记录。
	 * 2.删除对应的持仓记录。
	 */
	private void deleteZQPD() throws Exception {		
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();

		try {
			//1.删除关联记录
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append("T_D_AC_TRADE_IVT_PD");
			buf.append(" WHERE C_IDEN_RELA IN( ");
			buf.append(" SELECT C_IDEN FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND A.C_MKT_CODE = ?  ");
			buf.append(" AND C_TD_TYPE = 'ZQSP' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" ) ");	
			pst1 = conn.prepareStatement(buf.toString());
			int index = 1;
			// Bind order is cfgCode, date, market, matching the placeholder order in the WHERE
			// clause above.
			pst1.setString(index++, cfgCode);
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.setString(index++, mkt);
			pst1.executeUpdate();
			
			//2.删除持仓记录
			buf.setLength(0);
			buf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND A.C_MKT_CODE = ?  ");
			buf.append(" AND C_TD_TYPE = 'ZQSP' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			pst2 = conn.prepareStatement(buf.toString());
			
			index = 1;
			pst2.setString(index++, cfgCode);
			pst2.setDate(index++, DbFun.sqlDate(date));
			pst2.setString(index++, mkt);
			pst2.executeUpdate();
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券配对历史数据");	
			loginBuilder.setBusiItemName("证券配对历史数据");
			loginBuilder.buildSelfInfo(
					SelfInfoType.E005, placeHolder, 
					ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// Wrapped as a LogedException so the caller rethrows it without logging again.
			throw new LogedException("删除证券配对历史数据执行失败!",
					ex);
		} finally {			
			// Both delete statements are closed here, whether or not each one was prepared.
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}	
}
