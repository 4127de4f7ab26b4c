package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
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
import java.util.HashMap;

public class MpSecMkt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;

	/**
	 * 清理当日的彭博汇率行情，
	 * 删除条件是 当日 及配置代码
	 *
	 * @return 删除的行数
	 * @throws Exception
	 */
	private int deleteYFDPBHL() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer(" DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE EXISTS (SELECT 1  ");
			buf.append(" FROM T_D_OD_YFD_PBHL b  ");
			buf.append("  WHERE b.HLRQ = ? ");
			buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
			buf.append(" AND b.C_CFG_CODE = ? )  ");
			// The EXISTS only limits deletion to configs that actually have source rows for the
			// day; with no source rows nothing is deleted, so stale ER rows for that config stay.
			buf.append(" AND A.D_MKT = ? AND A.C_MKT_CLS  = 'ER' AND A.C_DV_PLAT = 'PLAT_BB'  ");

			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(getDate()));
			pst.setString(2, getCfgCode());
			pst.setDate(3, DbFun.sqlDate(getDate()));

			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博汇率行情");
			loginBuilder.setBusiItemName("示例基金彭博汇率行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			// The error is recorded in the detail log before rethrowing, so callers should not log
			// it again.
			throw new LogedException("删除示例基金彭博汇率行情数据失败！", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}

		return delCount;
	}

	/**
	 * 插入彭博汇率行情，
	 * 插入条件是 当日 并且不存在
	 *
	 * @return 插入的行数
	 * @throws Exception
	 */
	private int insertYFDPBHL() throws Exception {
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// 设置获取的字段到 Map
			sqlbuilder.setFieldToMaps(hmReplace, "RMYHHQ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT * FROM (");
			// A base currency of CNY takes the last three characters of the trimmed HLBZ as the
			// foreign leg; any other base takes the first three, so the code always reads
			// foreign/base, e.g. "USD/CNY" or "HKD/USD".
			buf.append("  SELECT CASE WHEN A.JZHB ='CNY' THEN  SUBSTR(TRIM(A.HLBZ), -3) || '/' || A.JZHB  ELSE SUBSTR(TRIM(A.HLBZ),1, 3) || '/' || A.JZHB  END  AS C_SEC_CODE, ");
			buf.append("  'PLAT_BB' AS C_DV_PLAT,A.HLRQ AS D_MKT,'ER' AS C_MKT_CLS,TO_CHAR(?,'HH24:MI:SS') AS C_MKT_TIME,0 AS N_PRICE_BUY, ");
			buf.append("  0 AS N_PRICE_SELL,A.HL AS N_PRICE_CLOSE, 'HQZT_ZCJY' AS N_STATE,'Z' AS C_DATA_IDF,  '1' AS N_CHECK_STATE ,  ");
			buf.append("  0 AS N_TD_MONEY, 0 AS N_TD_AMOUNT,NULL AS C_HQZT_CODE  ");
			buf.append("  FROM T_D_OD_YFD_PBHL A WHERE A.HLRQ = ?   ");
			buf.append(" )A ");
			// Skips rows already present for the same code, platform and date, so a rerun without
			// the delete does not fail on duplicates but keeps the older values.
			buf.append(" WHERE  NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE ");
			buf.append(" A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" AND A.D_MKT = B.D_MKT ) ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			// 语句参数索引
			int index = 1;
			// 设置语句参数
			index = sqlbuilder.setStatement(pst, index);

			// Parameter order must follow the placeholders: first whatever setStatement bound,
			// then the time for C_MKT_TIME, then the business date for HLRQ.
			pst.setDate(index++, DbFun.sqlDate(new Date()));
			pst.setDate(index++, DbFun.sqlDate(getDate()));
			rowCount = pst.executeUpdate();

			// No inserted rows only downgrades the run to Warn, never overriding an earlier Fail.
			if (rowCount == 0) {
				if (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
					getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[")
						.append(getBusPrefixName()).append("]")
						.append("示例基金彭博汇率").toString());
				getLogWraper().getExecuteDetailLog()
						.createSuccessTableLog(rowCount, loginBuilder);
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
			}
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博汇率行情");
			loginBuilder.setBusiItemName("示例基金彭博汇率行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("新增示例基金彭博汇率行情数据失败！", e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}

	/**
	 * 取不晚于当日的最新汇率行情，按汇率表换算成基准币种不是人民币的
	 * 汇率行情，再存入行情表
	 *
	 * @return 插入的行数
	 * @throws Exception
	 */
	private int insertCvtYFDPBHL() throws Exception {
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// 设置获取的字段到 Map
			sqlbuilder.setFieldToMaps(hmReplace, "RMYHHQ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT * FROM ( ");
			buf.append("  SELECT TRIM(A.JZHB) || '/' ||'CNY' AS C_SEC_CODE, ");
			// Cross rate through CNY: if HKD/CNY is 0.9 and the row's HL for HKD against a USD
			// base is 7.8, the result for USD/CNY is 0.9 / 7.8. A zero HL makes the division fail
			// and the whole insert is rolled into the error path.
			buf.append(" B.N_PRICE_CLOSE/A.HL AS N_PRICE_CLOSE,  ");
			buf.append("  'PLAT_BB' AS C_DV_PLAT,A.HLRQ AS D_MKT,'ER' AS C_MKT_CLS,TO_CHAR(?,'HH24:MI:SS') AS C_MKT_TIME,0 AS N_PRICE_BUY, ");
			buf.append("  0 AS N_PRICE_SELL,'HQZT_ZCJY' AS N_STATE,'Z' AS C_DATA_IDF,  '1' AS N_CHECK_STATE ,  ");
			buf.append("  0 AS N_TD_MONEY, 0 AS N_TD_AMOUNT,NULL AS C_HQZT_CODE  ");
			buf.append("  FROM T_D_OD_YFD_PBHL A   ");
			buf.append(" JOIN (SELECT A.C_SEC_CODE,A.D_MKT, A.N_PRICE_CLOSE FROM T_D_MP_SEC_MKT A  ");
			// Picks each ER code's latest D_MKT across all dates, but the outer filter D_MKT <= ?
			// then drops codes whose latest quote lies after the business date, so such codes get
			// no converted rate rather than an older one.
			buf.append(" JOIN (SELECT C_SEC_CODE,MAX(D_MKT)  AS D_MKT FROM T_D_MP_SEC_MKT  WHERE C_MKT_CLS ='ER'  GROUP BY  C_SEC_CODE ) B ");
			buf.append(" ON A.C_SEC_CODE =B.C_SEC_CODE AND A.D_MKT = B.D_MKT  ");
			buf.append(" WHERE A.C_MKT_CLS ='ER' AND   A.D_MKT<= ?  ) B ON SUBSTR(TRIM(A.HLBZ),1, 3) || '/' ||'CNY' = B.C_SEC_CODE ");
			// Only non-CNY base rows of config INFI_ZX_HL_YFD are converted; CNY-base rows are
			// already written directly by the plain insert.
			buf.append(" WHERE TRIM(A.JZHB)  <>'CNY'  AND  A.C_CFG_CODE ='INFI_ZX_HL_YFD' AND A.HLRQ  = ? ");
			buf.append(" )A ");
			buf.append(" WHERE  NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE ");
			buf.append(" A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" AND A.D_MKT = B.D_MKT ) ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			// 语句参数索引
			int index = 1;
			// 设置语句参数
			index = sqlbuilder.setStatement(pst, index);

			// Three dates in placeholder order: current time for C_MKT_TIME, business date as the
			// upper bound for the latest quote, and business date for HLRQ.
			pst.setDate(index++, DbFun.sqlDate(new Date()));
			pst.setDate(index++, DbFun.sqlDate(getDate()));
			pst.setDate(index++, DbFun.sqlDate(getDate()));
			rowCount = pst.executeUpdate();

			// Unlike the direct insert, zero converted rows is still logged as Success, so an
			// empty conversion never raises a warning.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append("转换的示例基金彭博汇率").toString());
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
			getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博汇率行情");
			loginBuilder.setBusiItemName("示例基金彭博汇率行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("新增 转换的汇率行情数据失败！", e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}

	/**
	 * 彭博行情：先删除当日数据，再插入
	 *
	 * @throws Exception
	 */
	public String doBaseProcessForYFDPBHQ() throws Exception {
		// Existing Z-flagged PLAT_BB rows for this day and config are removed first, so the NOT
		// EXISTS below only protects rows from other sources or platforms.
		this.deleteForYFDPBHQ();

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			buf.append(" SELECT A.* FROM R_D_OS_MKT A ");
			buf.append(" WHERE A.D_MKT = ?  AND A.C_CFG_CODE = ?  ");
			buf.append(" AND NOT EXISTS ( ");
			buf.append(" SELECT 1 FROM T_D_MP_SEC_MKT B ");
			buf.append(" WHERE A.D_MKT = B.D_MKT AND A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString());

			// 语句参数索引
			int index = 1;
			// 设置语句参数
			index = sqlbuilder.setStatement(pst, index);

			// Uses the date and cfgCode fields directly while the delete uses their getters; both
			// must refer to the same day and config for the delete-then-insert to line up.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);

			int rowCount = pst.executeUpdate();

			if (rowCount == 0) {
				if (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
					getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[")
						.append(getBusPrefixName()).append("]")
						.append("示例基金彭博行情").toString());
				getLogWraper().getExecuteDetailLog()
						.createSuccessTableLog(rowCount, loginBuilder);
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
			}
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博行情");
			loginBuilder.setBusiItemName("示例基金彭博行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("新增 示例基金彭博行情数据失败！", e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

		// Always returns null; results are reported only through the log record.
		return null;
	}

	/**
	 * 删除彭博行情中的数据
	 *
	 * @return 删除的行数
	 * @throws Exception
	 */
	private int deleteForYFDPBHQ() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer(" DELETE FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE EXISTS (SELECT '1'");
			buf.append(" FROM R_D_OS_MKT B ");
			buf.append(" WHERE C_CFG_CODE = ? ");
			buf.append(" AND D_MKT = ?  ");
			buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
			buf.append(" AND A.D_MKT = B.D_MKT ");
			buf.append(" ) ");
			// Only rows with data flag Z on PLAT_BB are removed, so manually flagged or
			// other-platform quotes for the same code and date survive and then block the
			// reinsert.
			buf.append(" AND A.C_DATA_IDF = 'Z' and A.C_DV_PLAT='PLAT_BB' ");

			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, getCfgCode());
			pst.setDate(2, DbFun.sqlDate(getDate()));
			delCount = pst.executeUpdate();

			runLog.appendFormartMes("删除示例基金彭博行情", delCount);
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例基金彭博行情");
			loginBuilder.setBusiItemName("示例基金彭博行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("删除示例基金彭博行情数据失败！", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}

		return delCount;
	}
}
