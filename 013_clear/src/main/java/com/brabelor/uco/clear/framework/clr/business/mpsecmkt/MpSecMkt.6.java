package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class MpSecMkt extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	
	/**
	 * 将证券表中的证券名称更新为深交所行情中的证券名称，
	 * 仅在参数 CO_QSHQGXZQMC 启用时执行
	 */
	private void changsecname() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" UPDATE T_P_SV_SEC_BASE a SET a.C_SEC_NAME = ");
			buf.append(" (SELECT symbol AS C_SEC_NAME FROM t_d_Od_V5_Sjsxhhq B ");
			// The SET subquery and the EXISTS filter below must stay identical; EXISTS limits the
			// update to rows the subquery can match, so no name is set to NULL.
			buf.append(" JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE C_MKT_CODE =?");// mkt
			buf.append("  AND ? BETWEEN D_TO_LIST AND D_OFF_LIST AND N_CHECK_STATE = 1) A2"); // date
			// Rows whose name already equals the quote symbol are skipped, so a rerun on the same
			// day updates nothing.
			buf.append(" ON B.SECURITYID = A2.C_SEC_MKT_CODE  AND A2.C_SEC_NAME != B.Symbol");
			buf.append(" WHERE B.SECURITYID != '000000' AND (B.SECURITYID LIKE '0%' OR B.SECURITYID LIKE '1%' OR");
			buf.append(" B.SECURITYID LIKE '2%' OR B.SECURITYID LIKE '39%' OR");
			buf.append(" B.SECURITYID LIKE '30%') AND B.MKTDATE = ? AND A.C_SEC_CODE = A2.C_SEC_CODE), ");// date
			buf.append(" A.C_UPDATE_BY = ?, A.C_UPDATE_TIME = ?, A.C_CHECK_BY = ?, A.C_CHECK_TIME = ? ");
			buf.append(" WHERE EXISTS (SELECT 1 FROM t_d_Od_V5_Sjsxhhq B");
			buf.append(" JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE C_MKT_CODE =?");// mkt
			buf.append(" AND ? BETWEEN D_TO_LIST AND D_OFF_LIST AND N_CHECK_STATE = 1) A2");
			buf.append(" ON B.SECURITYID = A2.C_SEC_MKT_CODE AND A2.C_SEC_NAME != B.Symbol");
			buf.append(" WHERE B.SECURITYID != '000000' AND (B.SECURITYID LIKE '0%' OR B.SECURITYID LIKE '1%' OR ");
			buf.append(" B.SECURITYID LIKE '2%' OR B.SECURITYID LIKE '39%' OR ");
			buf.append(" B.SECURITYID LIKE '30%') AND B.MKTDATE = ? AND A.C_SEC_CODE = A2.C_SEC_CODE )");
			buf.append(" AND (SELECT case WHEN C_DV_PARAMS_VALUE = 1 THEN C_DV_PARAMS_VALUE ELSE C_DV_PLAT_VALUE END AS C_DV_PARAMS_VALUE");
			buf.append(" FROM (SELECT C_DSP_CODE, C_DV_PLAT_VALUE from  T_S_DSP_PARA WHERE C_DSP_CLASS = 'CO'");
			buf.append("AND C_DSP_CODE = 'CO_QSHQGXZQMC') v LEfT JOIN (SELECT C_DSP_CODE, C_DV_PARAMS_VALUE FROM V_P_AO_PARAMS WHERE N_CHECK_STATE = 1");
			// The whole update runs only when this subquery yields 1: the account-level value of
			// CO_QSHQGXZQMC wins when it is 1, otherwise the platform default decides, so a
			// missing account row falls back to the platform value.
			buf.append("AND C_DSP_CODE = 'CO_QSHQGXZQMC') t ON v.C_DSP_CODE = t.C_DSP_CODE ) = 1 ");
			// Ten placeholders in order: market, date, quote date, updater, update time, checker,
			// check time, then market, date, quote date again for the EXISTS copy.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, ContextFactory.getContext().getUserCode());
			pst.setString(index++, YssFun.formatDatetime(new Date()));
			pst.setString(index++, ContextFactory.getContext().getUserCode());
			pst.setString(index++, YssFun.formatDatetime(new Date()));
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新证券名称");
			loginBuilder.setBusiItemName("深交所V5现货证券行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("更新证券名称失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 删除深交所现货行情
	 * @return
	 */
	private int deleteV5Xhhq() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(" DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE EXISTS (SELECT 1 FROM T_D_OD_V5_SJSXHHQ B ");
			buf.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE WHERE C_MKT_CODE = ?");
			// The check-state filter is commented out here, so unchecked securities also count for
			// deletion, unlike the insert paths.
			buf.append(" /*AND N_CHECK_STATE = 1 */ AND ? BETWEEN D_TO_LIST AND D_OFF_LIST ) TP ");
			// Only the last six characters of the trimmed quote ID are compared, so IDs longer
			// than six characters still match the six-character market code.
			buf.append(" ON SUBSTR(TRIM(B.SECURITYID), -6, 6) = TP.C_SEC_MKT_CODE ");
			buf.append(" WHERE B.D_DATE = ? ");
			buf.append(" AND B.C_CFG_CODE = ? ");
			buf.append(" AND A.C_SEC_CODE = TP.C_SEC_CODE ");
			buf.append(" ) AND A.C_MKT_CLS = 'IN' AND A.C_DATA_IDF = 'Z' AND A.D_MKT = ? ");
			buf.append(" AND C_DV_PLAT = 'PLAT_BID' ");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, mkt);
			// The same date fills the listing-window check, the quote D_DATE and the row D_MKT;
			// the account code is bound fourth.
			pst.setDate(2, DbFun.sqlDate(getDate()));
			pst.setDate(3, DbFun.sqlDate(getDate()));
			pst.setString(4, getCfgCode());
			pst.setDate(5, DbFun.sqlDate(getDate()));
			delCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// A successful delete is logged with its row count, even when the count is zero.
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("删除深交所V5现货证券行情数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(delCount, loginBuilder);
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深交所V5现货证券行情数据");
			loginBuilder.setBusiItemName("深交所V5现货证券行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("删除深交所V5现货证券行情数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return delCount;
	}

	/**
	 * 行情中间表数据到证券行情明细表插入
	 * 深交所衍生品数据进库
	 * @return
	 */
	public String doSzV5ProcessYsphq() throws Exception {
		// Old derivative rows for the same date and account are removed before inserting, so
		// rerunning the method leaves no duplicates.
		deleteV5Ysphq();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM ( SELECT C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, N_PRICE_NEW, N_PRICE_BUY, N_PRICE_SETT, ");
			buf.append(" N_PRICE_SELL, N_PRICE_HIGH, N_PRICE_LOW, N_PRICE_CLOSE, N_PRICE_OPEN, N_PRICE_AVG, ");
			buf.append(" N_TD_AMOUNT, N_TD_MONEY, ");
			buf.append(" C_DATA_IDF, C_DV_PLAT, C_CFG_CODE, N_PRICE_ZRCLOSE, 'HQZT_ZCJY' AS N_STATE, C_MKT_STATUS ");

			buf.append(" FROM ( ");
			buf.append(" SELECT SEC.C_SEC_CODE, ");
			buf.append(" OD.MKTDATE AS D_MKT, 'IN' AS C_MKT_CLS, '0:00:00' AS C_MKT_TIME, ");
			buf.append(" 0 AS N_TD_AMOUNT,0 AS N_TD_MONEY, ");
			buf.append(" 0 AS N_PRICE_NEW, 0 AS N_PRICE_BUY, 0 AS N_PRICE_SELL, 0 AS N_PRICE_HIGH,0 AS N_PRICE_SETT, ");
			buf.append(" 0 AS N_PRICE_LOW, OD.ClearingPrice AS N_PRICE_CLOSE, OD.OpenPrice AS N_PRICE_OPEN, ");
			// 成交量为0时取收盘价，否则按成交额、成交量和面值计算均价
			buf.append(" case when OD.TotalVolumeTrade = 0 then OD.ClosePx else ROUND(OD.TotalValueTrade / OD.TotalVolumeTrade / SEC.N_FV_ISSUE, 4) end AS N_PRICE_AVG, OD.D_DATE AS D_PUB, ' ' AS C_DESC, ");
			buf.append(" 'Z' AS C_DATA_IDF, ");
			buf.append(" 'PLAT_BID' AS C_DV_PLAT, C_CFG_CODE, 0 AS N_PRICE_ZRCLOSE,' ' AS C_MKT_STATUS ");
			buf.append("  FROM T_D_OD_V5_SJSYSPHQ OD");
			// Only checked securities of the current market are joined; quotes with no matching
			// security are dropped without notice.
			buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,N_FV_ISSUE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = ?) SEC ");
			buf.append(" ON TRIM(OD.SecurityID) = SEC.C_SEC_MKT_CODE ");
			buf.append("WHERE MKTDATE = ? AND C_CFG_CODE = ? ");
			buf.append(" ) ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// The builder binds its own placeholders first and returns the next free index, so the
			// market, date and account bindings must follow it in this order.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, mkt);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("深交所V5衍生品证券行情").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// An exception that was already logged is passed through unchanged, so it is not
			// logged twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深交所V5衍生品证券行情");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("深交所V5衍生品证券行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成深交所V5衍生品证券行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		// Always returns null; results are reported through the log only.
		return null;
	}

	/**
	 * 删除深交所衍生品行情
	 * @return
	 * @throws Exception
	 */
	public int deleteV5Ysphq() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");
			buf.append(" WHERE EXISTS (SELECT 1");
			buf.append(" FROM T_D_OD_V5_SJSYSPHQ B ");
			// Type 30 matches on the last six characters of the ID and type 29 on the full trimmed
			// ID; other security types never match, so their rows are never deleted.
			buf.append(" JOIN T_P_SV_SEC_BASE TP ON ((SUBSTR(TRIM(B.SecurityID), -6, 6) = TP.C_SEC_MKT_CODE AND B.SecurityType = '30') ");
			buf.append(" OR (TRIM(B.SecurityID) = TP.C_SEC_MKT_CODE AND B.SecurityType = '29'))");
			buf.append(" AND TP.C_MKT_CODE = ? ");
			buf.append(" WHERE B.MKTDATE = ? AND B.C_CFG_CODE = ? ");
			// Unlike the spot delete, this one does not filter on market class, data flag or
			// platform, so any T_D_MP_SEC_MKT row for a matched security on that date is removed.
			buf.append(" AND B.MKTDATE = A.D_MKT AND A.C_SEC_CODE = TP.C_SEC_CODE )");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, mkt);
			pst.setDate(2, DbFun.sqlDate(getDate()));
			pst.setString(3, getCfgCode());
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深交所V5衍生品证券行情历史数据");
			loginBuilder.setBusiItemName("深交所V5衍生品证券行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除深交所V5衍生品证券行情历史数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}

	/**
	 * 中国人民银行汇率行情进库
	 * @return
	 * @throws Exception
	 */
	public String doBaseProcessForRmyh() throws Exception {
		// Earlier rate rows for the day are cleared first so a rerun replaces them.
		deleteRmyhHl();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			// Source rates are taken per 100 units of foreign currency; for example 712.34 becomes
			// 7.1234 per unit.
			buf.append(" SELECT DISTINCT round(OD.enexrate/100, 4) AS N_PRICE_CLOSE,");// 汇率除以100并保留4位小数
			// iexratedat must be in yyyyMMdd form, or to_date fails and the whole insert fails.
			buf.append(" to_date(OD.iexratedat, 'yyyyMMdd') AS D_MKT, ");
			buf.append(" '00:00:00' AS C_MKT_TIME, ");
			buf.append(" CASE ");
			buf.append(" WHEN OD.VCCURYCODE = 'HKD' THEN 'HKD/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'GBP' THEN 'GBP/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'USD' THEN 'USD/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'JPY' THEN 'JPY/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'EUR' THEN 'EUR/CNY' ");
			buf.append(" WHEN OD.VCCURYCODE = 'SGD' THEN 'SGD/CNY' ");
			// The CASE has no ELSE; the IN list below keeps C_SEC_CODE from being null, so both
			// must change together.
			buf.append(" END AS C_SEC_CODE, ");
			buf.append(" 'Z' AS C_DATA_IDF, ");

			buf.append("  0 AS N_PRICE_NEW, ");
			buf.append("  0 AS N_PRICE_BUY, ");
			buf.append("  0 AS N_PRICE_SELL, ");
			buf.append("  0 AS N_PRICE_HIGH, ");
			buf.append("  0 AS N_PRICE_LOW, ");
			buf.append("  0 AS N_PRICE_OPEN, ");
			buf.append("  0 AS N_PRICE_AVG, ");
			buf.append("  0 AS N_PRICE_SETT, ");
			buf.append("  0 AS N_PRICE_ZRCLOSE, ");
			buf.append("  0 AS N_TD_AMOUNT,0 AS N_TD_MONEY, ");

			buf.append("  'ER' AS C_MKT_CLS, ");
			buf.append("   'PLAT_ZGRMYH' AS C_DV_PLAT, ");
			buf.append("   OD.C_CFG_CODE,' ' as C_MKT_STATUS ");
			buf.append(" FROM T_D_OD_HL_RMYH OD ");
			buf.append(" WHERE to_date(OD.iexratedat, 'yyyyMMdd') = ? ");
			buf.append(" and OD.C_CFG_CODE = ? ");
			// Empty or zero rates are skipped rather than stored as zero prices.
			buf.append(" and nvl(trim(OD.enexrate), 0) != 0 ");
			buf.append(" and OD.vcbasecury='CNY' ");
			buf.append(" and OD.vccurycode IN ('HKD','GBP','USD','JPY','EUR','SGD') ");
			buf.append(" )  ");

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(getDate()));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("中国人民银行汇率行情").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// When no rate rows are inserted, the run is marked as a warning, unless it is already
			// marked as failed, so a failure is never downgraded.
			if (rowCount == 0 && getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);

			}
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("中国人民银行汇率行情");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append("中国人民银行汇率行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成中国人民银行汇率行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

}
