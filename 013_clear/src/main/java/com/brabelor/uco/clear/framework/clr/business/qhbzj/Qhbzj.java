/*
 * Rebuilds the run date's futures margin rows in T_P_SV_SEC_BASE_BAIL from T_D_OD_BAIL. init must
 * run before doQhbzjCheckProcess, since sqlbuilder stays null until then. doQhbzjCheckProcess
 * first calls delete, which removes target rows whose security key matches one built from that
 * date's source rows. It then inserts the same date's source rows. Both steps turn the one-letter
 * exchange code Jysc into a market code to join T_P_BI_MKT, and both write a success or error
 * entry to the execute detail log, wrapping failures in LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.qhbzj;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.qhbzj.config.QhbzjTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class Qhbzj extends BaseClrProcess {

	/**
	 * Created in init for the target table; it supplies the INSERT column list and the SELECT
	 * expressions, and its setStatement binds its own parameters.
	 */
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(QhbzjTabEnum.T_P_SV_SEC_BASE_BAIL, this);
	}

	public void doQhbzjCheckProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {

			// Runs before the insert; if it fails it throws LogedException, which the catch below
			// rethrows without writing a second table log entry.
			this.delete();
			// Loads the field mapping named INFO_ZX_BZJ_QH into hmReplace, which buildFieldAsSql
			// then turns into the SELECT list.
			sqlbuilder.setFieldToMaps(hmReplace, "INFO_ZX_BZJ_QH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM T_D_OD_BAIL A");
			// A letter with no branch gives NULL, so the LEFT JOIN finds no market row but still
			// keeps the bail row.
			buf.append(
					" LEFT JOIN T_P_BI_MKT M ON M.C_MKT_CODE = CASE WHEN TRIM(Jysc) = 'S' THEN  'XSGE' WHEN TRIM(Jysc) = 'D' THEN 'XDCE' ");
			buf.append(
					"   WHEN TRIM(Jysc) = 'K' THEN 'XHKG' WHEN TRIM(Jysc) = 'Z' THEN 'XZCE'  WHEN TRIM(Jysc) = 'J' THEN 'CCFX' WHEN TRIM(Jysc) = 'K' THEN 'XHKG' END ");
			// QYRQ is compared as text, so the run date is bound as an eight-digit yyyyMMdd
			// string.
			buf.append(" WHERE A.QYRQ = ? ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// The returned position is where the date is bound, so the date placeholder must stay
			// the last one in the SQL.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index, YssFun.formatDate(super.date, "yyyyMMdd"));
			int rowCount = pst.executeUpdate();
			super.runLog.appendFormartMes("期货保证金调整", rowCount);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("期货保证金调整").toString());
			super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} catch (Exception ex) {
			logger.log("期货凭证信息业务处理时失败!", ex);
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("期货保证金调整");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("期货保证金调整").toString());

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("期货保证金调整失败", ex);
		} finally {
			// Runs on success and failure alike.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);

		}

	}

	// 删除当日保证金数据对应证券的历史保证金记录
	public String delete() throws Exception {
		// Each bail row of the run date yields the key UPPER(TRIM(Zqdm)), a space, then the
		// market's C_MKT_NO; e.g. Zqdm ' cu2401 ' with Jysc 'S' gives 'CU2401', a space and the
		// C_MKT_NO of market XSGE. A.C_SEC_CODE is not upper-cased, so it must match exactly.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("  DELETE FROM  ");
			buf.append(QhbzjTabEnum.T_P_SV_SEC_BASE_BAIL.name());
			buf.append(" A WHERE ");
			buf.append("  A.C_SEC_CODE IN(  ");
			buf.append(
					"  SELECT UPPER(TRIM(Zqdm)) || ' ' || M.C_MKT_NO AS C_SEC_CODE FROM T_D_OD_BAIL D LEFT JOIN T_P_BI_MKT M  ");
			buf.append("  ON M.C_MKT_CODE = CASE  ");
			buf.append("  WHEN TRIM(Jysc) = 'S' THEN  ");
			buf.append("  'XSGE'  ");
			buf.append("  WHEN TRIM(Jysc) = 'D' THEN  ");
			buf.append("  'XDCE'  ");
			buf.append("  WHEN TRIM(Jysc) = 'K' THEN  ");
			buf.append("  'XHKG'  ");
			buf.append("  WHEN TRIM(Jysc) = 'Z' THEN  ");
			buf.append("  'XZCE'  ");
			buf.append("  WHEN TRIM(Jysc) = 'J' THEN  ");
			buf.append("  'CCFX'  ");
			buf.append("  WHEN TRIM(Jysc) = 'K' THEN  ");
			buf.append("  'XHKG'  ");
			buf.append("  END  ");
			buf.append("  WHERE D.QYRQ = ?  )");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, YssFun.formatDate(super.date, "yyyyMMdd"));
			int count = pst.executeUpdate();

			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("删除历史").toString());
			super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除历史");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("删除历史").toString());

			// Delete failures are tagged E005, while the insert uses E006.
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		// Always returns null; the outcome reaches callers only through the exception.
		return null;
	}

}
