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
 * Clearing step that copies per-trade fee amounts from the source trade table into the trade fee
 * detail table for the configured business date and portfolios.
 */
public class TradeIvtFee extends BaseClrProcess {

	/**
	 * QDII业务逻辑：根据证券交易计算证券类费用方法
	 * 方法名称：doQdiiFeeDataProcess
	 * 功能说明：证券交易根据证券交易计算证券类、佣金类费用
	 * 思路：将证券交易数据关联的费用金额直接插入证券交易费用子表
	 * 参数：无
	 * 返回值：null
	 */
	public String doQdiiFeeDataProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		String msg = "";
		try {
			// Only this configuration code splits fees into the transfer fee, stamp duty, levy and
			// commission; every other configuration goes to the two-fee insert below.
			if (cfgCode.equals("INFI_JY_QDII_GG")) { // QDII港股交易业务
				/**
				 * QDII港股交易业务
				 * 插入交易费数据
				 */
				msg = "QDII港股交易业务费用";
				bufSql = new StringBuffer();
				bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
				bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
				// Each unioned row draws its own sequence value for C_IDEN, while C_IDEN_RELA
				// points back to the trade row in T_D_AC_TRADE_IVT, so one trade can own up to
				// four fee rows here.
				bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
				bufSql.append("C_IDEN AS C_IDEN_RELA, ");
				bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
				bufSql.append(" SELECT A.C_IDEN, B.N_GHF AS N_FEE, 'ZQL_GHF' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
				bufSql.append(" AND A.D_TRADE = B.D_TRADE ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				// The portfolio list is bound as a SQL array and unnested with TABLE(), so any
				// number of portfolios needs only one placeholder.
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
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
				// UNION ALL keeps duplicates on purpose: each branch emits a different fee code
				// for the same trade, and a plain UNION would also merge identical rows coming
				// from the same branch.
				bufSql.append(" UNION ALL ");
				bufSql.append(" SELECT A.C_IDEN, B.N_YHS AS N_FEE, 'ZQL_YHS' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.D_TRADE = B.D_TRADE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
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
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.D_TRADE = B.D_TRADE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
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
				bufSql.append(" SELECT A.C_IDEN, B.N_JYJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.C_TD_NO ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.D_TRADE = B.D_TRADE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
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
				// Rows with a zero fee are dropped after the union, so a trade carrying, for
				// example, only a trading levy of 0 gets no fee row for that code; null fees are
				// also excluded, because a comparison with null is never true.
				bufSql.append(" ) WHERE N_FEE <> 0 ");
				// Each of the four fee SELECTs has three placeholders in the same order (config
				// code, date, portfolio array), so the binds below repeat that triple four times;
				// adding, removing or reordering a filter in one branch shifts every later index.
				pst = conn.prepareStatement(bufSql.toString());
				int index = 1;
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				// The update count is reused as the number of inserted fee rows for the run log
				// and the success log.
				index = pst.executeUpdate();
				// Only this branch writes the count to the run log; the other branch records it
				// through the detail log alone.
				runLog.appendFormartMes("QDII港股交易业务费用", index);
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("QDII港股交易业务费用");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
			} else {
				/**
				 * QDII交易业务
				 * 插入交易费数据
				 */
				msg = "QDII交易业务的交易费跟净佣金";
				// Only two fee codes are written here: commission as YJL_JYJ and the trading fee
				// as ZQL_JYF, each taken from the same source trade row.
				bufSql = new StringBuffer();
				bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
				bufSql.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
				bufSql.append("SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
				bufSql.append("C_IDEN AS C_IDEN_RELA, ");
				bufSql.append("C_FEE_CODE,N_FEE AS N_FEE_MONEY FROM ( ");
				bufSql.append(" SELECT A.C_IDEN, B.N_YJ AS N_FEE, 'YJL_JYJ' AS C_FEE_CODE ");
				bufSql.append(" FROM T_D_AC_TRADE_IVT A ");
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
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
				bufSql.append(" JOIN R_D_OS_TRADE B ");
				bufSql.append(" ON A.C_TD_NO = B.ID_D_OS_TRADE ");
				bufSql.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
				bufSql.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
				bufSql.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
				bufSql.append(" WHERE B.C_CFG_CODE = ? ");
				if (cfgCode.equals("INFI_JY_OMGEO_NF")) {
					bufSql.append(" AND B.D_DATE = ? ");
				} else {
					bufSql.append(" AND B.D_TRADE = ? ");
				}
				bufSql.append(" AND B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				bufSql.append(" AND B.C_TD_TYPE IN ");
				bufSql.append(" ('GPJY', 'JJJY', 'ZQJY', 'QZJY', 'HGJY', 'QQJY', 'QHJY') ");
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
				// Unlike the branch above, this union has no zero filter, so every matched trade
				// gets both fee rows even when an amount is 0 or null.
				bufSql.append(" ) ");
				// Two SELECTs, so two placeholder triples are bound; the count must match the
				// number of unions built above.
				pst = conn.prepareStatement(bufSql.toString());
				int index = 1;
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				pst.setString(index++, cfgCode);
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setArray(index++, getPortArray());
				index = pst.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("QDII交易业务的交易费跟净佣金");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
			}
		} catch (Exception ex) {
			// An exception that is already logged is rethrown unchanged, so a failure is never
			// written to the error log twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// The message names the branch that was running, which the two assignments of msg
			// above set before any SQL is built.
			placeHolder.setAnything("插入" + msg);
			loginBuilder.setBusiItemName("QDII交易业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行QDII交易业务时失败", ex);
		} finally {
			// The statement is closed and the buffer cleared on every path, including after the
			// rethrow above.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// Always returns null; callers get the result only through the logs.
		return null;
	}
}
