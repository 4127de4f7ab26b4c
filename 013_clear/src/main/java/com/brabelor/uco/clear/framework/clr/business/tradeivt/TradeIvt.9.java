package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;

/**
 * Clearing step that removes previously generated trade data for the current config code and date,
 * limited to portfolios listed in R_D_CLR_PARAM.
 */
public class TradeIvt extends BaseClrProcess {

	/**
	 * Order matters: fee, attachment and repo rows are found through their parent rows in
	 * T_D_AC_TRADE_IVT, so they must be deleted before that parent table is cleared.
	 */
	public String delete() throws Exception{
		PreparedStatement tradeDataPst = null;
		PreparedStatement deliverDataPst = null;
		PreparedStatement deteleStatement = null;
		PreparedStatement setZUStatement = null;
		StringBuffer strBuf = new StringBuffer();
		PreparedStatement setZUStatement1 = null;
		try {
			// 删除关联交易数据的费用数据
			strBuf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()).append(" A")
					.append(" WHERE EXISTS ( ").append(" SELECT * FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name())
					.append(" B WHERE ").append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND")
					.append(" C_CFG_CODE = ? ").append(" AND D_trade = ? ").append(" AND C_DATA_IDF = 'Z' ")
					.append(" AND C_TD_TYPE <> 'CNSS' AND C_DT_CODE NOT IN ('ZQJY_DF', 'ZQJY_HBFX')");

			// Config INFI_JY_JWQHJYYFD deletes fee rows regardless of N_CHECK_STATE; every other
			// config only deletes rows whose parent trade has N_CHECK_STATE = 1.
			if (!"INFI_JY_JWQHJYYFD".equals(cfgCode)) {
				strBuf.append(" AND N_CHECK_STATE = 1 ");
			}
			strBuf.append(" AND A.C_IDEN_RELA = C_IDEN )");

			tradeDataPst = conn.prepareStatement(strBuf.toString());
			tradeDataPst.setString(1, cfgCode);
			tradeDataPst.setDate(2, DbFun.sqlDate(date));
			tradeDataPst.executeUpdate();

			strBuf.setLength(0);
			// This subquery filters the parent on D_DATE, while the fee delete above filters on
			// D_trade.
			strBuf.append(" DELETE FROM T_S_DATAENCLOSURE ").append(" A WHERE ").append(" C_DATAID IN ")
					.append("(SELECT C_IDEN FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ")
					.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_CFG_CODE = ? ")
					.append(" AND D_DATE = ? ").append(" AND N_CHECK_STATE = 1 ").append(" AND C_TD_TYPE = 'HGJY_GP' ")
					.append(" AND C_DATA_IDF = 'Z' ").append(" ) ")
					.append(" AND C_FUN_CODE = 'gpZyPurchaseTrade' ");
			deteleStatement = conn.prepareStatement(strBuf.toString());
			deteleStatement.setString(1, cfgCode);
			deteleStatement.setDate(2, DbFun.sqlDate(date));
			deteleStatement.executeUpdate();

			/**
			 * 删除关联的 T_D_AC_TRADE_ZYW 回购数据
			 */
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				strBuf.setLength(0);
				strBuf.append("DELETE FROM T_D_AC_TRADE_ZYW ").append(" A WHERE EXISTS ( ").append(" SELECT * FROM ")
						.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" B WHERE ")
						.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(" AND C_CFG_CODE = ? ")
						.append(" AND D_TRADE = ? ").append(" AND C_DATA_IDF = 'Z' ")
						.append(" AND C_TD_TYPE = 'HGJY' ").append(" AND C_MKT_CODE = 'XCFE' ")
						.append(" AND A.C_IDEN_RELA = C_IDEN )");
				setZUStatement1 = conn.prepareStatement(strBuf.toString());
				setZUStatement1.setString(1, cfgCode);
				setZUStatement1.setDate(2, DbFun.sqlDate(date));
				setZUStatement1.executeUpdate();
			}

			// 删除交易数据
			strBuf.setLength(0);
			strBuf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ")
					.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND")
					.append(" C_CFG_CODE = ? ").append(" AND D_DATE = ? ").append(" AND C_DATA_IDF = 'Z' ");
			// Keep this condition in step with the fee delete above, or fee rows and their trade
			// rows will be removed under different rules.
			if (!"INFI_JY_JWQHJYYFD".equals(cfgCode)) {
				strBuf.append(" AND N_CHECK_STATE = 1 ");
			}
			strBuf.append(" AND C_TD_TYPE <> 'CNSS' ");
			deliverDataPst = conn.prepareStatement(strBuf.toString());
			deliverDataPst.setString(1, cfgCode);
			deliverDataPst.setDate(2, DbFun.sqlDate(date));
			deliverDataPst.executeUpdate();

			// 删除已审核的期货交易数据及费用数据
			if (cfgCode.contains("INFI_JY_CJD_ZJ")
					|| cfgCode.contains("INFI_JY_TRDATA_QH")) {
				strBuf.setLength(0);
				strBuf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()).append(" A WHERE EXISTS ( ")
				.append(" SELECT * FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name())
				.append(" B WHERE ")
				.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
				.append(" AND C_CFG_CODE in ('INFI_JY_CJD_ZJ','INFI_JY_TRDATA_QH') ")
				.append(" AND C_DT_CODE IN ('QHJY_KC','QHJY_PC') ").append(" AND D_trade = ? ")
				.append(" AND C_DATA_IDF = 'Z' ")
				.append(" AND N_CHECK_STATE = 1 ")
				.append(" AND C_TD_TYPE = 'QHJY' ")
				.append(" AND A.C_IDEN_RELA = C_IDEN )");
				
				// The statement is reused for a second query, so the first one is closed here to
				// avoid leaving it open; the finally block closes the replacement.
				deteleStatement.close();
				deteleStatement = conn.prepareStatement(strBuf.toString());
				// Only the date is bound because the config codes are written into the SQL text.
				deteleStatement.setDate(1, DbFun.sqlDate(date));
				deteleStatement.executeUpdate();
				
				strBuf.setLength(0);
				strBuf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ")
						.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
						.append(" AND C_CFG_CODE IN ('INFI_JY_CJD_ZJ','INFI_JY_TRDATA_QH') ")
						.append(" AND C_DT_CODE IN ('QHJY_KC','QHJY_PC') ").append(" AND D_DATE = ? ")
						.append(" AND C_DATA_IDF = 'Z' ")
						.append(" AND N_CHECK_STATE = 1 ")
						.append(" AND C_TD_TYPE = 'QHJY' ");
						
				setZUStatement = conn.prepareStatement(strBuf.toString());
				setZUStatement.setDate(1, DbFun.sqlDate(date));
				// Only this futures trade delete count is recorded in the detail log; the other
				// deletes are not counted.
				int count = setZUStatement.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName())
				.append("]").append("删除交易数据、费用数据").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
	
			}
			
			// Runs only after every delete above has succeeded; any failure jumps to the catch
			// block first.
			deleteRZRQ();
			Logger logger = LogManager.getLogger(getClass());
			logger.log(
					new StringBuilder().append("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,")
							.append("删除交易数据、费用数据！").toString());

		} catch (Exception e) {
			// An already-logged exception is rethrown unchanged so the error table log is not
			// written twice.
			if (e instanceof LogedException) {
				throw (LogedException) e;
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("交易数据、费用数据");
				loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]")
						.append("删除交易数据、费用数据").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				// Wraps other failures as LogedException after logging, so callers higher up know
				// the error has been recorded.
				throw new LogedException(new StringBuilder().append("删除交易数据、费用数据").append("时失败").toString(), e);
			}
		} finally {
			DbFun.closeStatementFinal(tradeDataPst, deliverDataPst);
			DbFun.closeStatementFinal(deteleStatement,setZUStatement,setZUStatement1);
			StringUtil.clearStringBuffer(strBuf);
		}
		// Always returns null on success; failures are reported only by throwing.
		return null;

	}

}
