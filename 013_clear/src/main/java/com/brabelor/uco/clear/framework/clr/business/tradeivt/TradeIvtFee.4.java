package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

/**
 * Clearing step that derives per-trade fee rows in T_D_AC_TRADE_IVT_FEE from the imported trade
 * data for one config code, business date and set of portfolios.
 */
public class TradeIvtFee extends BaseClrProcess {



	// QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)
	public String doQdiiFeeBwDataProcess() throws Exception {

		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try {
			
			bufSql = new StringBuffer();

			bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
			bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
			// Each selected fee row gets a fresh key from the sequence, and C_IDEN_RELA links it
			// back to the inventory row in T_D_AC_TRADE_IVT; one trade can yield up to two fee
			// rows here, one for commission (YJL_JYJ) and one for trading fee (ZQL_JYF).
			bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
			bufSql.append("C_IDEN AS C_IDEN_RELA, ");
			bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
			bufSql.append(" SELECT A.C_IDEN, B.N_YJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			// The join on ID, port, trade type and detail type keeps only source rows whose
			// inventory row matches on all four; a row with no matching inventory row produces no
			// fee.
			bufSql.append(" JOIN R_D_OS_TRADE B ");
			bufSql.append(" ON A.C_IDEN = B.ID_D_AC_TD_IVT ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			// The port list is bound as an array parameter and expanded with TABLE(), so one
			// statement covers all portfolios; an empty array matches no rows and inserts nothing.
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");

			// 跳过佣金为0的记录
			bufSql.append(" AND B.N_YJ <> 0");

			// Only these trade types and detail types get fee rows; a new type must be added to
			// both lists in every branch or its fees are silently skipped.
			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			// UNION ALL keeps both rows when commission and trading fee are equal; UNION would
			// merge them and drop a fee.
			bufSql.append(" UNION ALL ");
			bufSql.append(" SELECT A.C_IDEN, B.N_JYFY AS N_FEE, 'ZQL_JYF' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE B ");
			bufSql.append(" ON A.C_IDEN = B.ID_D_AC_TD_IVT ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			bufSql
					.append(" AND B.C_TD_TYPE IN  ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");

			// 跳过交易费用为0的记录
			bufSql.append(" AND B.N_JYFY <> 0");

			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			// Closes the inline view that the outer INSERT ... SELECT draws its rows from.
			bufSql.append(" ) ");

			// Nothing here deletes earlier fee rows, so running this twice for the same date,
			// config and ports inserts the fees again.
			pst = this.conn.prepareStatement(bufSql.toString());

			int index = 1;

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			// The same value list is bound once per UNION ALL branch, in branch order: each branch
			// has its own three placeholders (cfgCode, date, ports), so two branches need six
			// binds here and adding a branch means adding three more binds in the same order.
			index = pst.executeUpdate();
			LogInfoBuilder loginBuilder = null;
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

		} catch (Exception ex) {

			LogInfoBuilder loginBuilder = null;
			InfoPlaceHolder placeHolder = null;
			// 错误日志
			loginBuilder = new LogInfoBuilder();
			placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)");
			loginBuilder.setBusiItemName("QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is logged to the error table first, then wrapped in LogedException so
			// callers can tell it has already been logged.
			throw new LogedException("插入QDII交易业务的交易费跟净佣金-彭博交易数据(必沃)执行失败", ex);

		} finally {
			// The statement is closed and the buffer cleared on both success and failure.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// The method always returns null; results go to the table and the log, not to the caller.
		return null;

	}
	
	// QDII交易业务的交易费跟净佣金-OMGEO数据
	public String doQdiiFeeDataProcessForOMGEOJS() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try {
			bufSql = new StringBuffer();

			bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
			bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
			bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
			bufSql.append("C_IDEN AS C_IDEN_RELA, ");
			bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
			bufSql.append(" SELECT A.C_IDEN, B.N_YJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE_OMGEO_JS B ");
			// Unlike the Bloomberg path, this joins on A.C_TD_NO = B.ID_D_OS_TRADE rather than on
			// A.C_IDEN, so the trade number is what ties an OMGEO row to its inventory row.
			bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			// No "<> 0" filter here, so every matched OMGEO row yields one fee row per fee code
			// even when the amount is zero: one trade produces four rows (YJL_JYJ, ZQL_JYF,
			// ZQL_ZGF, ZQL_YHS).
			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			bufSql.append(" UNION ALL ");
			bufSql.append(" SELECT A.C_IDEN, B.N_JYFY AS N_FEE, 'ZQL_JYF' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE_OMGEO_JS B ");
			bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			bufSql.append(" UNION ALL ");
			bufSql.append(" SELECT A.C_IDEN, B.N_ZGF AS N_FEE, 'ZQL_ZGF' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE_OMGEO_JS B ");
			bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			bufSql.append(" UNION ALL ");
			bufSql.append(" SELECT A.C_IDEN, B.N_YHS AS N_FEE, 'ZQL_YHS' AS C_FEE_CODE ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
			bufSql.append(" JOIN R_D_OS_TRADE_OMGEO_JS B ");
			bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
			bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
			bufSql.append(" WHERE B.C_CFG_CODE = ? ");
			bufSql.append(" AND B.D_TRADE = ? ");
			bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			bufSql.append(" AND B.C_TD_TYPE IN ");
			bufSql
					.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
			bufSql.append(" AND B.C_DT_TYPE IN ('GPJY_BUY', ");
			bufSql.append(" 'GPJY_SELL', ");
			bufSql.append(" 'JJJY_BUY', ");
			bufSql.append(" 'JJJY_SELL', ");
			bufSql.append(" 'ZQJY_BUY', ");
			bufSql.append(" 'ZQJY_SELL', ");
			bufSql.append(" 'QZJY_BUY', ");
			bufSql.append(" 'QZJY_SELL', ");
			bufSql.append(" 'HGJY_ZHG', ");
			bufSql.append(" 'HGJY_NHG', ");
			bufSql.append(" 'QQJY_PC', ");
			bufSql.append(" 'QQJY_KC', ");
			bufSql.append(" 'QQJY_JG', ");
			bufSql.append(" 'QHJY_KC', ");
			bufSql.append(" 'QHJY_PC', ");
			bufSql.append(" 'QHJY_JG') ");
			bufSql.append(" ) ");

			pst = this.conn.prepareStatement(bufSql.toString());

			int index = 1;

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			// Four branches mean twelve placeholders; the four identical bind groups must stay in
			// step with the four UNION ALL branches or the statement fails with a missing or extra
			// bind.
			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			pst.setString(index++, this.cfgCode); // 配置编名称
			pst.setDate(index++, DbFun.sqlDate(date)); // 业务日期
			pst.setArray(index++, this.getPortArray()); // 组合代码参数

			index = pst.executeUpdate();
			LogInfoBuilder loginBuilder = null;
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("OMGEO交易数据的费用");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

		} catch (Exception ex) {
			// A LogedException has already been written to the error table, so it is rethrown as
			// is to avoid logging the same failure twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}

			LogInfoBuilder loginBuilder = null;
			InfoPlaceHolder placeHolder = null;
			// 错误日志
			loginBuilder = new LogInfoBuilder();
			placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("OMGEO交易数据的费用");
			loginBuilder.setBusiItemName("OMGEO交易数据的费用");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入OMGEO交易数据的费用数据时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	
	

}
