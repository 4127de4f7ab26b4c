/*
 * Decides whether the ETF_ZDTBK business item applies to the current date and cfgCode by running
 * one existence query against R_d_od_zdytbk. The result goes into lstBusiness. Any failure is
 * written to the execution error-table log and rethrown as LogedException. init does nothing.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oszdytbk;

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
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsZdYtbk extends BaseClrProcess {
	@Override
	public void init() throws Exception {
	}

	public void check() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// The list is replaced on each call, so items from an earlier check never carry over.
			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT 1 FROM  R_d_od_zdytbk ");
			// A row matches if its yyyyMMdd JSRQ equals the date directly or after getDay_MKT with
			// XSHG, -1 and W.
			buf.append(" WHERE (getDay_MKT('XSHG',TO_DATE(JSRQ, 'yyyyMMdd'),-1,'W') = ? OR TO_DATE(JSRQ, 'yyyyMMdd') = ? ) AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setString(3, cfgCode);
			rs = pst.executeQuery();
			// Only existence matters, so the item is added at most once.
			if (rs.next()) {						
				lstBusiness.add("ETF_ZDTBK");
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查业务项");
			loginBuilder.setBusiItemName("检查当前执行业务项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("检查业务项执行失败!", ex);
		} finally {
			// The finally block releases the result set, statement and buffer on both success and
			// failure.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
