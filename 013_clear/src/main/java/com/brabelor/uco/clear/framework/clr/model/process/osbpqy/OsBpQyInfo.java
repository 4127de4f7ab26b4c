/*
 * Decides whether the BPQY business item runs, based on rows in T_D_OD_BPQY whose EFFECTIVE_DATE
 * equals the inherited process date. init wraps the table in a SqlBuilder, and check must come
 * after it because check reads the table name from that builder. check replaces the inherited
 * lstBusiness list with its result, using the inherited conn.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osbpqy;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osbpqy.config.BpqyEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * @Description: 检查 T_D_OD_BPQY 表中的标普权益信息
 */
public class OsBpQyInfo extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(BpqyEnum.T_D_OD_BPQY, this);
	}

	/**
	 * 检查当日生效的标普权益数据，确定待执行的业务项
	 */
	public void check() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String cfgCode = "";
		try {
			// The list is reset on every call; when nothing matches it is left empty.
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
			buf.append(sqlbuilder.getTabName());
			// Rows are filtered on EFFECTIVE_DATE rather than a load date, so rows whose effective
			// date is another day do not count.
			buf.append(" WHERE EFFECTIVE_DATE = ?");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				cfgCode = rs.getString("C_CFG_CODE");
				// The config code INFI_ZX_QY_BP is recorded under the different business name
				// BPQY. Any other code, or a null code, adds nothing.
				if ("INFI_ZX_QY_BP".equals(cfgCode)) {
					lstBusiness.add("BPQY");
				}
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查标普权益信息");
			// The business item name starts with the bracketed getBusPrefixName value; for a
			// prefix X it reads [X]检查标普权益信息.
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "检查标普权益信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("检查标普权益信息失败", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
