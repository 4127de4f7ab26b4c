/*
 * Adds futures security base rows to T_P_SV_SEC_BASE from the run date's T_D_OD_SEC_BASE records,
 * and offers Delete to remove rows for that date's securities. Unlike the margin process,
 * doQhpzCheckProcess does not call Delete. Instead it skips any source security whose built key
 * already appears in the target. init must run first, since sqlbuilder stays null until then. Both
 * methods build the key from the upper-cased trimmed Zqdm, a space and the market number from
 * T_P_BI_MKT, and log success or failure to the execute detail log.
 */
package com.brabelor.uco.clear.framework.clr.business.qhpzxx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.qhpzxx.config.QhpzTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class QhpzSec extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(QhpzTabEnum.T_P_SV_SEC_BASE, this);
	}

	public void doQhpzCheckProcess() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {


			// Loads the field mapping INFO_ZX_PZXX_QH, which buildFieldAsSql turns into the SELECT
			// list.
			sqlbuilder.setFieldToMaps(hmReplace, "INFO_ZX_PZXX_QH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  ");
			buf.append(" FROM T_D_OD_SEC_BASE A");
			// This mapping accepts the same exchanges, N included, as the delete in this class.
			buf.append(
					" LEFT JOIN T_P_BI_MKT M ON M.C_MKT_CODE = CASE WHEN TRIM(Jysc) = 'S' THEN  'XSGE' WHEN TRIM(Jysc) = 'D' THEN 'XDCE' ");
			buf.append(
					" WHEN TRIM(Jysc) = 'K' THEN 'XHKG' WHEN TRIM(Jysc) = 'Z' THEN 'XZCE'  WHEN TRIM(Jysc) = 'J' THEN 'CCFX' WHEN TRIM(Jysc) = 'N' THEN 'SINE' END ");
			// FDATE is converted with to_date so it can be compared with the SQL date bound below.
			// Delete instead formats the run date as a yyyy-MM-dd string.
			buf.append(" WHERE to_date(A.FDATE,'yyyy-mm-dd') = ? ");
			// Only source rows whose trimmed qhlx is not null are inserted.
			buf.append(" and trim(qhlx) is not null");
			// Skips a source row when its built key equals an upper-cased C_SEC_CODE already in
			// the target. C_MKT_NO itself is not upper-cased, so that part must match the stored
			// case.
			buf.append(" and not exists (select 1 from T_P_SV_SEC_BASE B WHERE UPPER(TRIM(a.Zqdm)) || ' ' || M.C_MKT_NO = UPPER(B.C_SEC_CODE)) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);

			int index = 0;
			// setStatement returns the next free position after its own parameters, and the date
			// is bound there, so the date placeholder must stay last.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index, DbFun.sqlDate(super.date)); // 清算日期
			int rowCount = pst.executeUpdate();
			super.runLog.appendFormartMes("期货品种信息", rowCount);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("期货品种信息").toString());
			super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// A LogedException is rethrown unchanged; any other error is logged with E006 and
			// wrapped in a new LogedException.
			logger.log("期货凭证信息处理时失败!", ex);
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("期货凭证信息处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("期货凭证信息处理").toString());

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("期货凭证信息处理失败", ex);
		} finally {
			// Runs on success and failure alike.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);

		}

	}

	// 删除期货凭证信息
	public String Delete() throws Exception {
		// Removes target rows whose upper-cased C_SEC_CODE equals a key built from the run date's
		// source rows. For example, Zqdm 'ag2406' with Jysc 'N' gives 'AG2406', a space, then the
		// C_MKT_NO of market SINE.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("  DELETE FROM  ");
			buf.append(QhpzTabEnum.T_P_SV_SEC_BASE.name());
			buf.append(" A  WHERE ");
			buf.append("  UPPER(A.C_SEC_CODE) IN(  ");
			buf.append(
					"  SELECT UPPER(TRIM(Zqdm)) || ' ' || M.C_MKT_NO AS C_SEC_CODE FROM T_D_OD_SEC_BASE D LEFT JOIN T_P_BI_MKT M  ");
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
			buf.append("  WHEN TRIM(Jysc) = 'N' THEN  ");
			buf.append("  'SINE'  ");
			buf.append("  END  ");
			buf.append("  WHERE D.FDATE = ? )    ");
			pst = conn.prepareStatement(buf.toString());
			// D.FDATE is compared as text here, so the run date must be formatted with dashes to
			// match the stored form.
			pst.setString(1, YssFun.formatDate(super.date, "yyyy-MM-dd"));
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("删除历史").toString());
			super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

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

			// Failures here are tagged E005, while the insert uses E006.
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
