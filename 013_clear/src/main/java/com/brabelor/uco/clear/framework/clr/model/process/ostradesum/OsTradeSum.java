/*
 * Summarises trades into R_D_OS_TRADE_SUM, then links each source trade back to its summary row.
 * doTradeSum inserts rows produced by joining R_D_OS_TRADE to the sequence table R_D_OD_SEQTRADE
 * on twenty columns, so the sequence table must already hold the matching rows. updateTradeIvt
 * then copies ID_D_AC_TD_IVT from each summary row to the trade with the same ID_D_OS_TRADE.
 * init() must run first to create the builder.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradesum;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.config.TradeSeqEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

public class OsTradeSum extends BaseClrProcess {
	private SqlAssistant sqlAssist = null;
	/**
	 * Null until init(); doTradeSum and updateTradeIvt both use it.
	 */
	private SqlBuilder tradeSumSqlBuilder = null;

	public OsTradeSum() {
		sqlAssist = new SqlAssistant();
	}

	/**
	 * 汇总数据核心计算方法
	 */
	public String doTradeSum() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(tradeSumSqlBuilder.buildInsSql());// INSERT INTO R_D_OS_TRADE_SUM
			buf.append(" SELECT ");
			buf.append(tradeSumSqlBuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM(");// 子查询

			// Subquery a exposes only ID_D_OS_TRADE and the SqlAssistant grouping columns.
			// a.C_CFG_CODE, a.C_DV_QUT_MOD and every a-column in the ON clause resolve only if
			// that list contains them.
			buf.append("SELECT b.*,a.ID_D_OS_TRADE,a.C_CFG_CODE,a.C_DV_QUT_MOD FROM(");// 子查询
			buf.append("SELECT ID_D_OS_TRADE,");
			buf.append(sqlAssist.buildSelectGroupFieldSql(""));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());

			// This is an inner join, so a trade with no matching sequence row produces no summary
			// row, and an empty sequence table inserts nothing.
			buf.append(" )a JOIN ");
			buf.append(TradeSeqEnum.R_D_OD_SEQTRADE.name());
			buf.append(" b ");

			// Each of the twenty columns is compared by plain equality, so a NULL on either side
			// never matches and the trade is left out. A trade that matches two sequence rows is
			// inserted twice.
			buf.append(" ON a.D_TRADE = b.D_TRADE");
			buf.append(" AND a.C_DT_TYPE = b.C_DT_TYPE");
			buf.append(" AND a.C_SEC_MKT_CODE = b.C_SEC_MKT_CODE");
			buf.append(" AND a.C_SEC_CODE = b.C_SEC_CODE");
			buf.append(" AND a.C_DC_CODE = b.C_DC_CODE");
			buf.append(" AND a.C_MKT_CODE = b.C_MKT_CODE");
			buf.append(" AND a.C_TD_TYPE = b.C_TD_TYPE");
			buf.append(" AND a.C_TD_CHAN_CODE = b.C_TD_CHAN_CODE");
			buf.append(" AND a.C_DTA_CODE = b.C_DTA_CODE");
			buf.append(" AND a.C_DV_ISSUE_MODE = b.C_DV_ISSUE_MODE");
			buf.append(" AND a.C_DV_INVEST_CLS = b.C_DV_INVEST_CLS");
			buf.append(" AND a.C_AUX_SIGN = b.C_AUX_SIGN");
			buf.append(" AND a.C_SH_ACC_CODE = b.C_SH_ACC_CODE");
			buf.append(" AND a.C_PORT_CODE = b.C_PORT_CODE");

			buf.append(" AND a.C_DV_PLAT = b.C_DV_PLAT");
			buf.append(" AND a.C_SEC_VAR_CODE = b.C_SEC_VAR_CODE");
			buf.append(" AND a.D_SETT = b.D_SETT");

			// Unquoted identifiers are case-insensitive, so A and B are the same aliases as a and
			// b.
			buf.append(" AND A.C_BUSI_TYPE = B.C_BUSI_TYPE");
			buf.append(" AND A.C_SETT_MODE = B.C_SETT_MODE");
			buf.append(" AND A.D_DATE = B.D_DATE) ");

			pst = conn.prepareStatement(buf.toString());
			// 设置动态参数
			int index = 0;
			tradeSumSqlBuilder.setStatement(pst, index);
			// count covers only this insert. updateTradeIvt runs in the same try, so its failure
			// is logged and wrapped as a failure of the whole summary step.
			int count = pst.executeUpdate();
			// 更新原始表中的”库存流水表主键“为汇总表的”库存汇总流水表主键“
			updateTradeIvt();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("汇总数据");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("汇总数据");
			loginBuilder.setBusiItemName("汇总数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("汇总数据执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * 更新原始表中的”库存流水表主键“为汇总表的”汇总库存流水表主键“ <br>
	 * 此方法修改正式数据至汇总库存表之后的ID_D_AC_TD_IVT
	 * 
	 * @throws Exception
	 */
	private void updateTradeIvt() throws Exception {

		// Updates through an inline join view: each R_D_OS_TRADE row takes the ID_D_AC_TD_IVT of
		// the summary row sharing its ID_D_OS_TRADE, and unmatched trades keep their value. It
		// must follow the insert, since only then do summary rows exist.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {

			buf.append(" UPDATE (SELECT A.ID_D_AC_TD_IVT AS ID_A, B.ID_D_AC_TD_IVT as ID_B ");
			buf.append(" FROM R_D_OS_TRADE A, R_D_OS_TRADE_SUM B");
			buf.append(" WHERE A.ID_D_OS_TRADE = B.ID_D_OS_TRADE) ");
			buf.append(" SET ID_A = ID_B ");

			pst = conn.prepareStatement(buf.toString());
			int indexa = 1;
			tradeSumSqlBuilder.setStatement(pst, indexa);
			pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}

	@Override
	public void init() throws Exception {
		// Binds the builder to R_D_OS_TRADE_SUM; doTradeSum fails until this has run.
		tradeSumSqlBuilder = new SqlBuilder(TradeSumEnum.R_D_OS_TRADE_SUM, this);
	}
}
