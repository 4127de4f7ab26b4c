package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	
	/**
	 * 转融通业务处理
	 *
	 * @throws Exception 
	 */
	// 转融通交易数据处理
	public String doZrtJyBusProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		LogInfoBuilder loginBuilder = null;
		int rowCount = 0;
		try {
			// 加载处理--交易交割表的交易汇总数据
			sqlbuilder.setFieldToMaps(hmReplace, "ZrtJy");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DISTINCT removes duplicate rows that the left joins below can produce when several
			// setting rows match one trade.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			// Trades with no settlement account still insert, with a single space as the account
			// code.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.N_TD_PRICE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" TRADE.C_PATH as C_DV_VAR_DUR, ");
			buf.append(" 'ZRT' as C_DV_TYPE_SUB, ");
			// A configured investment class takes precedence over the one carried on the trade
			// row.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_RATE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_TD_NO, ");
			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, ");
			// C_DV_QUT_MOD must hold text in yyyy-MM-dd form, or TO_DATE fails the whole insert.
			buf.append(" TO_DATE(TRADE.C_DV_QUT_MOD,'yyyy-MM-dd') AS D_TD_BACK, ");
			buf.append(" TRADE.N_JYFY AS N_INCOME, ");
			buf.append(" TRADE.C_DV_PLAT AS C_CA_CODE_OT ");
			buf.append(" FROM ( ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" )TRADE ");

			// 结算日期
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			// 结算账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			// 投资类别
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			
			// 只处理转融通交易
			buf.append(" WHERE TRADE.C_DT_TYPE LIKE 'ZRT%'");
			// Closes the FROM ( subquery opened in the SELECT above.
			buf.append(")");

			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			// The builder binds its own parameters in order, starting from the given index, and
			// returns the next free index.
			index = sqlbuilder.setStatement(pst, index);
			rowCount = pst.executeUpdate();
			// 写日志（成功）
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("转融通交易业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch (Exception ex) {
			logger.log("转融通交易业务数据处理时失败!", ex);
			// An exception that has already been logged is passed on unchanged, so the error log
			// gets a single entry per failure.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转融通交易业务数据");
			// 写日志（错误）
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("转融通交易业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is wrapped as LogedException so that callers which check for that type
			// do not log it a second time.
			throw new LogedException("转融通交易业务数据处理时失败!", ex);
		}finally{
			// Runs on both success and failure, so the statement is released and the buffer
			// cleared either way.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// No result text is produced. Callers get null on success, and failures surface only as
		// exceptions.
		return null;
	}

	public String doQQProcessMX() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		PreparedStatement pst3 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		LogInfoBuilder loginBuilder = null;
		int rowCount = 0;
		// Chosen when the error log is written, so a failure names the stage that was running: 0
		// for the trade insert, 1 for the fee insert.
		int sign = 0;  // 0：产生期权交易数据  1：产生期权交易费用
		try {
			// 加载处理--交易交割表的交易汇总数据
			sqlbuilder.setFieldToMaps(hmReplace, "JW_QQJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT  TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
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
			// Undoes the inner product. For QQJY rows the inner query makes N_TD_PRICE = price *
			// amount, so a price of 1.5 on 10 lots gives 15, and 15 / 10 rounds back to 1.50. For
			// ZQ rows the fee N_JYFY is divided by the amount instead. A zero N_TD_AMOUNT makes
			// Oracle raise a divide-by-zero error and fails the whole insert.
			buf.append(" round(TRADE.N_TD_PRICE / TRADE.N_TD_AMOUNT,2) as N_TD_PRICE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_SETT_MONEY_T, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_INCOME AS N_INCOME, ");
			// Direction sign taken from the type suffix: SELL gives -1, BUY gives 1, and anything
			// else gives 0.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
			buf.append(" ELSE 0 END ");
			buf.append(" AS N_WAY  ");
			buf.append(" FROM (");
			buf.append(" SELECT A.*");
			buf.append(" FROM ( ");
			// C_APP_NO is carried as ID_D_AC_TD_IVT. The fee rows inserted later store C_APP_NO in
			// C_IDEN_RELA, which is what ties each fee to these trade rows.
			buf.append(" SELECT A1.C_DA_CODE,A1.C_APP_NO as ID_D_AC_TD_IVT,A1.N_RATE AS N_RATE,N_TD_AMOUNT AS N_TD_AMOUNT,");
			buf.append(" N_TD_MONEY AS N_TD_MONEY,N_SETT_MONEY_T AS N_SETT_MONEY_T,N_LX AS N_INCOME,");
			// The C_DA_CODE test comes first, so a ZQ row takes N_JYFY even when its C_TD_TYPE
			// also starts with QQJY. Rows matching neither test get 0.
			buf.append(" CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY WHEN A1.C_TD_TYPE LIKE 'QQJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT");
			buf.append(" ELSE  0 END AS N_TD_PRICE,");
			buf.append(" A1.D_TRADE, ");
			// Only the two _MX detail types are mapped to their aggregate codes. Any other type
			// becomes NULL, so the settlement-account join below on C_DT_CODE finds nothing, and
			// C_CA_CODE falls back to ' '.
			buf.append(" case when A1.C_DT_TYPE='QQJY_KC_MX' then 'QQJY_KC' when A1.C_DT_TYPE='QQJY_PC_MX' then 'QQJY_PC' end as C_DT_TYPE, ");
			buf.append(" A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,");
			buf.append(" NVL(A1.C_TD_CHAN_CODE, ' ') as C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,");
			buf.append(" A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,");
			buf.append(" A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE");
			buf.append(" FROM R_D_OS_TRADE A1");
			buf.append(" ) A ) TRADE");

			// 结算日期
			buf.append(" LEFT JOIN (SELECT C_MKT_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,N_SETT_DAYS ");
			buf.append(" FROM T_P_CO_TD_SETT_DAYS) SETTDAY ");
			buf.append(" ON TRADE.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			buf.append(" AND TRADE.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			// Settlement days are matched on any QQJY% deal type, not on the row's own type.
			// Several matching setting rows multiply the trade rows.
			buf.append(" AND SETTDAY.C_DT_CODE LIKE 'QQJY%' ");
			// 结算账户
			buf.append("  LEFT JOIN (SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE,C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE, ");
			buf.append(" C_FEE_ACC_CODE FROM v_P_CO_TD_SETT_CA) SETTCA ON TRADE.C_PORT_CODE = SETTCA.C_PORT_CODE ");
			buf.append("    AND TRADE.C_MKT_CODE = SETTCA.C_MKT_CODE ");
			buf.append("     AND TRADE.C_DT_TYPE = SETTCA.C_DT_CODE ");
			buf.append("     AND TRADE.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
			buf.append("     AND TRADE.C_DC_CODE = SETTCA.C_DC_CODE ");
			// 投资类别
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

			//证券交易佣金率
			buf.append(" left join ( ");
			buf.append("SELECT c_fee_code,C_PORT_CODE,C_MKT_CODE,N_RATE_VALUE,C_SEC_VAR_CODE,C_DT_CODE,C_SEC_CODE,c_dv_calc_mark,C_DTA_CODE");
			// Only fixed-rate exchange and clearing commission settings for QQ security varieties
			// take part in this join.
			buf.append(" FROM R_P_CO_TD_FEE WHERE C_DV_RATE_TYPE_TD = 'RTT_FIX_RATE' AND C_FEE_CODE in( 'ZQL_JYSXF', 'ZQL_JGSXF') AND C_SEC_VAR_CODE LIKE 'QQ%') fee ");
			buf.append("ON  TRADE.C_MKT_CODE = fee.C_MKT_CODE AND TRADE.C_DT_TYPE = fee.C_DT_CODE AND TRADE.C_SEC_VAR_CODE = fee.C_SEC_VAR_CODE ");
			buf.append(" AND TRADE.C_PORT_CODE = fee.C_PORT_CODE AND TRADE.C_DTA_CODE = fee.C_DTA_CODE  AND TRADE.C_SEC_CODE = fee.C_SEC_CODE");
			
			buf.append(")");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			rowCount = pst.executeUpdate();
			// 写日志（成功）
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("期权交易数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

			// 插入费用
			//获取参数字典表中参数
			IBaseServiceFactory serviceFactory;
			serviceFactory =
	                (IBaseServiceFactory)ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
			aoParaService.getClrParams("AO_QH_BZJJS",portCode, date);

			// The buffer is reused. It is emptied first so the next query does not carry the
			// insert text.
			buf.setLength(0);
			buf.append(" select distinct c_port_code from R_D_OS_TRADE ");
			sql = buf.toString();

			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			rowCount = 0;
			// From here on, any failure is reported as a fee-generation failure.
			sign = 1;
			String[] portStr = new String[1];
			String port = null;
			Map<String, String> coParaMap = new HashMap<String,String>();
			while(rs.next()) {
				// A fresh service instance is taken for each portfolio before its parameters are
				// read.
				aoParaService = (IAoParamService)serviceFactory.getNewInstance();
				port = rs.getString("c_port_code");
				portStr[0] = port;
				coParaMap = aoParaService.getPortParams("C0_QH_ZJSJYFYJSFS", portStr, date);
				for (String keys : coParaMap.keySet()) {
					String key = keys;
					String value = coParaMap.get(key);
					coParaMap.put(value,key);
	            }
				// 查询费用数据
				buf.setLength(0);
				// Fees are summed per trade date, market, security, type, channel and direction. A
				// NULL N_LX counts as 0, and the total is rounded to 2 decimals.
				buf.append(" select A.D_TRADE,A.C_MKT_CODE,A.C_sec_code,A.C_DT_TYPE,A.C_TD_CHAN_CODE,A.C_DC_CODE,ROUND(SUM(NVL(A.N_LX, 0)), 2) AS N_FEE_MONEY ");
				buf.append(" from R_D_OS_TRADE A left join R_D_OD_SEQTRADE B");
				buf.append(" on  A.C_sec_code=B.C_sec_code and A.C_DT_TYPE=B.C_DT_TYPE");
				buf.append(" and A.C_DC_CODE=B.C_DC_CODE and A.C_TD_CHAN_CODE=B.C_TD_CHAN_CODE");
				buf.append(" and A.D_TRADE=B.D_TRADE and A.C_MKT_CODE=B.C_MKT_CODE");
				buf.append(" group by A.C_sec_code,A.C_DT_TYPE,A.C_DC_CODE,A.C_TD_CHAN_CODE,A.D_TRADE,A.C_MKT_CODE");
				pst1 = conn.prepareStatement(buf.toString());
					rs1 = pst1.executeQuery();
					while(rs1.next()) {
						buf.setLength(0);
						// Only the first matching C_APP_NO is used, so each grouped fee total is
						// attached to exactly one trade row and is not repeated for every detail
						// row.
						buf.append("select C_APP_NO from (SELECT C_APP_NO FROM　R_D_OS_TRADE　WHERE D_TRADE = ? and C_MKT_CODE=? and C_sec_code=? and C_DT_TYPE=? and C_TD_CHAN_CODE=? and C_DC_CODE=?) where rownum = 1 ");
						pst2 = conn.prepareStatement(buf.toString());
						pst2.setDate(1, rs1.getDate("D_TRADE"));
						pst2.setString(2, rs1.getString("C_MKT_CODE"));
						pst2.setString(3, rs1.getString("C_sec_code"));
						pst2.setString(4, rs1.getString("C_DT_TYPE"));
						pst2.setString(5, rs1.getString("C_TD_CHAN_CODE"));
						pst2.setString(6, rs1.getString("C_DC_CODE"));
						rs2 = pst2.executeQuery();
						while(rs2.next()) {

							buf.setLength(0);
                            // Each fee row draws its own key from the sequence and is always
                            // written with fee code ZQL_JYSXF.
                            buf.append("INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) VALUES (SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL,?,?,?)");
                        	pst3 = conn.prepareStatement(buf.toString());
                        	pst3.setString(1, "ZQL_JYSXF");
							pst3.setString(2, rs1.getString("N_FEE_MONEY"));
							pst3.setString(3, rs2.getString("C_APP_NO"));
							rowCount++;
							pst3.addBatch();
							pst3.executeBatch();
						}
						
					}

				}

			// 写日志（成功）
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("期权交易费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			return null;
		}catch (Exception ex) {
			logger.log("境外期权交易业务处理时失败!", ex);
			loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("期权交易业务");
			// 写日志（错误）
			String message = (sign==0)?"产生期权交易数据":"产生期权交易费用";
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append(message).toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("境外期权交易业务处理时失败!", ex);
		}finally{
			// Every result set and statement is closed here whichever stage failed. The variables
			// left null by an earlier failure are passed to the same close helpers.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeResultSetFinal(rs1);
			DbFun.closeResultSetFinal(rs2);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst2);
			DbFun.closeStatementFinal(pst3);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
