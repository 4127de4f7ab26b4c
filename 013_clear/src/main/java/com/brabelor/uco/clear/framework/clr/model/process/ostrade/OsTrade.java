/*
 * Builds the ordered list of business items to run for the current config code and date from the
 * distinct data types in the trade table of the builder set up by init. init must run before
 * check, because check reads the table name from that builder. Most rows go straight into
 * lstBusiness. Confirmation types are held back, and so are the types some config codes map to,
 * and they are appended after the others. Redemption arrival rows come last. A few config codes
 * then add, swap or append fixed items.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostrade;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsTrade extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		// check builds its query from this builder, so it must exist before check is called.
		sqlbuilder = new SqlBuilder(TradeTabEnum.R_D_OS_TRADE, this);
	}

	public void check() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			this.lstBusiness = new ArrayList<String>();
			ArrayList<String> cwQrList = new ArrayList<String>();

			ArrayList<String> cwDzList = new ArrayList<String>();
			buf.append("SELECT DISTINCT C_DT_TYPE FROM  ");
			buf.append(sqlbuilder.getTabName());
			//判断配置项'INFI_JY_ZQBD_SGT'
			if("INFI_JY_ZQBD_SGT".equals(this.cfgCode)){
				 // Each branch leaves exactly two date placeholders before the config code
				 // placeholder, so the same three bindings below fit every branch.
				 buf.append(" WHERE (D_DATE = ? or D_TRADE = ?) ");
			}else if("INFI_JY_JGCW_FH".equals(this.cfgCode)) { // 分红数据只取数据类型 DJPX
				buf.append(" WHERE (D_DATE = ? or D_TRADE = ?) AND C_TD_TYPE='DJPX' ");
			}else if("INFI_JY_JGCW_JY".equals(this.cfgCode)) { // 交易数据只取数据类型 CWSS、ZQSP、ZQZH、ZQLT
				buf.append(" WHERE (D_DATE = ? or D_TRADE = ?) AND C_TD_TYPE in ('CWSS','ZQSP','ZQZH','ZQLT' )");
			} else {
				 // For INFI_JY_XTJY rows of type CWSS, the CASE yields the bound date itself and
				 // compares it with the same bound date, so those rows pass whatever their own
				 // dates are.
				 buf.append(" WHERE case when C_CFG_CODE='INFI_JY_XTJY' and C_TD_TYPE='CWSS' then ? ")
				    .append(" when C_CFG_CODE='INFI_JY_JSMX' and c_dt_type='ZQJY_HS' then d_date ")
				    .append("else D_TRADE  end = ?");
			}
			// This is the third placeholder, bound to cfgCode; the subquery keeps only portfolios
			// listed in R_D_CLR_PARAM.
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst = conn.prepareStatement(buf.toString());
			// Both date placeholders get the same run date.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setString(3, cfgCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				String tdString = rs.getString("C_DT_TYPE");
				// Null or empty types are skipped before any branch, so they add nothing even for
				// the config-code branches.
				if (StringUtil.IsNullOrEmptyT(tdString))
					continue;
				// The config-code branches ignore tdString, so one copy is added for each distinct
				// non-empty type; three types under INFI_JY_KJSG give three "INFI_JY_KJSG"
				// entries.
				if ("INFI_JY_KJSG".equals(cfgCode)) {
					cwQrList.add("INFI_JY_KJSG");
				}
				else if ("INFI_JY_KJSH_YFD".equals(cfgCode)) {
					this.lstBusiness.add("INFI_JY_KJSH_YFD");
				}
				else if("CWSS_RGQR".equals(tdString)||"CWSS_SGQR".equals(tdString)||"CWSS_SHQR".equals(tdString)||"XGSG_QR".equals(tdString)||"XZSG_QR".equals(tdString)){
					// 确认类业务放在其他业务之后执行
					cwQrList.add(tdString);
				} else if ("INFI_JY_WXXG_YFD".equals(cfgCode)) {
					// This config-code test is checked only after the confirmation type test, so
					// confirmation rows under this code keep their own type name.
					cwQrList.add("WXXG_XGSG_SQ");
				} else if ("INFI_JY_WXXG_YFD".equals(cfgCode)) {
					cwQrList.add("WXXG_XGSG_SQ");
				}else if ("CWSS_SHDZ".equals(tdString)) { //赎回到账
					// Redemption arrival rows go into a separate list that is appended after the
					// confirmation items.
					cwDzList.add(tdString);
				} else if ("INFI_JY_WXZQSG".equals(cfgCode)) {
					// Every other row type under INFI_JY_WXZQSG becomes "WXXG_XZSG" in the
					// deferred list.
					cwQrList.add("WXXG_XZSG");
				} else {
					// Everything not caught above runs first, in query order.
					this.lstBusiness.add(tdString);

				}
			}
			//港股通卖出时追加 GPJY_SELL_HRZC
			if ("INFI_JY_GH_SH".equals(this.cfgCode) && this.lstBusiness != null && this.lstBusiness.contains("GPJY_SELL")) {
				// This runs before the deferred lists are appended, so "GPJY_SELL_HRZC" comes
				// before any confirmation items.
				this.lstBusiness.add("GPJY_SELL_HRZC");
			}
			
			//理财产品交易指令模板导入
			if ("INFI_QT_CFPZJYMBDR".equals(this.cfgCode) && this.lstBusiness != null && this.lstBusiness.contains("CKTZ_CFTYSQ")) {
				// remove takes out only the first matching entry, and the new item goes to the end
				// of the immediate list.
				this.lstBusiness.remove("CKTZ_CFTYSQ");
				this.lstBusiness.add("CFPZJY");
			}
			// Appending confirmation items and then arrival items fixes the order: immediate
			// items, then confirmations, then arrivals.
			if (!cwQrList.isEmpty()) {
				this.lstBusiness.addAll(cwQrList);
			}
			if (!cwDzList.isEmpty()) {
				this.lstBusiness.addAll(cwDzList);
			}
			if ("INFI_QS_YFDHHF".equals(this.cfgCode)) {
				// Added even when the query returned no rows.
				this.lstBusiness.add("YFD_HHF");
			}
		} catch (Exception ex) {
			// Any failure is written to the execution detail error log and then rethrown as
			// LogedException, so the caller gets an exception that has already been logged.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查业务项");
			loginBuilder.setBusiItemName("检查当前执行业务项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("检查业务项执行失败!", ex);
		} finally {
			// Runs on success and on failure, releasing the result set and the statement.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
