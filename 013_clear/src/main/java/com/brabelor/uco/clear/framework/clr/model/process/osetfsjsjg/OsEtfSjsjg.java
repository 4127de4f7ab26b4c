/*
 * Picks ETF processing codes for the run. init binds a SqlBuilder to
 * EtfSjsjgTabEnum.R_D_OS_ETF_TA, and check reads distinct rows from that table joined to alias T,
 * then maps each row's ETF type to a business code in lstBusiness. Progress and each chosen code
 * go to runLog. Any failure is logged as E006 and rethrown as LogedException, and the resources
 * are closed in finally.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetfsjsjg;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osetfsjsjg.config.EtfSjsjgTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsEtfSjsjg extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {

		this.sqlbuilder = new SqlBuilder(EtfSjsjgTabEnum.R_D_OS_ETF_TA, this);
	}

	public void check() throws Exception {

		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			this.lstBusiness = new ArrayList<String>();

			bufSql = new StringBuffer();
			bufSql.append("SELECT DISTINCT R.C_DT_TYPE, R.C_CFG_CODE");
			bufSql.append(", R.C_MKT_CODE, R.C_PORT_CODE, T.C_ETF_TYPE");
			bufSql.append(" FROM ");
			bufSql.append(this.sqlbuilder.getTabName());
			bufSql.append("");
			bufSql.append(" WHERE R.D_DATE = ? ");
			bufSql.append(" AND R.C_PORT_CODE = T.C_PORT_CODE ");
			// T rows count only when N_CHECK_STATE is 1 and the run date falls within their
			// D_BEGIN to D_END range.
			bufSql.append(" AND T.N_CHECK_STATE = 1 AND ? BETWEEN T.D_BEGIN AND T.D_END ");
			bufSql.append(" AND R.C_CFG_CODE = ? ");
			bufSql.append(" AND R.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

			pst = this.conn.prepareStatement(bufSql.toString());
			// The run date fills both the R.D_DATE test and the BETWEEN test, then cfgCode fills
			// the third placeholder; the bind order must follow the SQL text.
			pst.setDate(1, DbFun.sqlDate(this.date));
			pst.setDate(2, DbFun.sqlDate(this.date));
			pst.setString(3, this.cfgCode);

			// Logged before the query, so the run log shows which port, config code and date were
			// checked even if the query fails.
			this.runLog.appendMes("\u5f00\u59cb\u68c0\u67e5\u7ec4\u5408\u4e3a:" + this.portCode + "" + this.cfgCode + ""
					+ YssFun.formatDate(this.date) + "");
			rs = pst.executeQuery();
			while (rs.next()) {
				if (!"".equals(rs.getString("C_CFG_CODE"))
						&& !"".equals(rs.getString("C_CFG_CODE"))) {
					continue ;
				}
				// Each code is added at most once, guarded by contains, and announced in green
				// when first added.
				if (!this.lstBusiness.contains("ETFSS_HJ")
						&& VocabularyConsts.ETF_HJ.equals(rs.getString(""))) {
					this.lstBusiness.add("ETFSS_HJ");
					this.runLog.appendMes("ETFSS_HJ", "green");
				}
				if (!this.lstBusiness.contains("ETFSS_KJ")
						&& VocabularyConsts.ETF_KJ.equals(rs.getString(""))) {
					this.lstBusiness.add("ETFSS_KJ");
					this.runLog.appendMes("ETFSS_KJ", "green");
				}
				// ETF_HK maps to the same ETFSS_KJ code as ETF_KJ; for example, rows typed KJ then
				// HK leave ETFSS_KJ in the list once.
				if (!this.lstBusiness.contains("ETFSS_KJ")
						&& VocabularyConsts.ETF_HK.equals(rs.getString(""))) {
					this.lstBusiness.add("ETFSS_KJ");
					this.runLog.appendMes("ETFSS_KJ", "green");
				}

			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("");
			loginBuilder.setBusiItemName("\u68c0\u67e5\u5f53\u524d\u6267\u884c\u4e1a\u52a1\u9879");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}
}
