package com.brabelor.uco.clear.framework.clr.business.tradeipo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class TradeIpo extends BaseClrProcess {


	private SqlBuilder sqlbuilder = null;

	private SqlAssistant sqlAssist = null;
	
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	/**
	 * 处理新股新债申购申请
	 * **/
	private void doXGXZSQ() throws 
			Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try {
			// 处理新股新债
			sqlbuilder.setFieldToMaps(hmReplace, "SQ_XGXZ_NEW");
			String whereSql = "WHERE C_DT_TYPE IN ('XGSG_SQ','XZSG_SQ') ";
			
            // The insert's own placeholders are bound first by setStatement, so the trailing
            // trade-date placeholder must stay the last one in this statement.
            buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT A.*, ");
			// 现金账户查找逻辑：先取结算账户，其次取与申请编号相同的现金账户，都没有则取'01'
			buf.append(" CASE WHEN settca.C_CA_CODE IS NULL THEN nvl(acc.c_ca_code, '01') ELSE settca.C_CA_CODE END AS c_ca_code, ");
			// With no settlement-day setting, the due date falls back to the trade date itself.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN D_TRADE ");
			buf.append(" ELSE GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') ");
			buf.append(" END AS D_SETT_DUE, ");
			buf.append(" A.C_APP_NO AS C_TD_NO ");
			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A");
			buf.append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a.C_APP_NO = ACC.C_CA_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" and a.c_cfg_code = 'INFI_JY_WXIPO' ");
			buf.append(" and a.d_trade = ? ");
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Binds the single trade-date placeholder that follows the builder's parameters.
			pst.setDate(index++, YssFun.toSqlDate(date));
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("新股新债申购申请数据:", rowCount);

		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 处理新股新债申购确认
	 * **/
	private void doXGXZQR() throws 
			Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try {
			// 处理新股新债
			sqlbuilder.setFieldToMaps(hmReplace, "QR_XGXZ_NEW");
			String whereSql = "WHERE C_DT_TYPE IN ('XGSG_QR','XZSG_QR') ";
			
            buf.append(sqlbuilder.buildInsSql());
			buf.append(" select ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append(" SELECT A.*, ");
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN A.D_TRADE ");
			buf.append(" ELSE GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') ");
			buf.append(" END AS D_SETT_DUE, ");
			// A confirmation with no matching application gets '[root]' as its sub identifier,
			// which the later warning and delete steps use to find unmatched rows.
			buf.append(" nvl(b.c_iden,'[root]') as C_IDEN_SUB, ");
			buf.append(" case when settca.c_ca_code is null then nvl(ACC.C_CA_CODE,'01') else settca.c_ca_code end as c_ca_code, ");
			// The amount due is the applied money minus the confirmed money, with a missing side
			// counted as zero. For example, 10000 applied and 3000 confirmed gives 7000.
			buf.append(" nvl(b.n_td_money,0)-nvl(a.n_td_money,0) as N_SETT_MONEY_DUE, ");
			buf.append(" A.C_APP_NO AS C_TD_NO ");
			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A");
			buf.append(" left join (select c_iden,c_port_code,c_sec_code,d_trade,n_td_money from ");
			buf.append(" t_d_ac_trade_ipo where c_dt_code in ('XGSG_SQ','XZSG_SQ') ");
			buf.append(" ) B ");
			buf.append(" on A.C_PORT_CODE= B.C_PORT_CODE ");
			buf.append(" and a.c_sec_code = b.c_sec_code ");
			buf.append(" and a.d_date = b.d_trade ");
			// 现金账户查找逻辑：先取结算账户，其次取与申请编号相同的现金账户，都没有则取'01'
			buf.append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a.C_APP_NO = ACC.C_CA_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(" and a.c_cfg_code = 'INFI_JY_WXIPO' ");
			buf.append(" and a.d_trade = ? ");
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("新股新债申购确认数据:", rowCount);
			
			// 判断是否有未匹配项
			buf.setLength(0);
			buf.append(" select distinct a.c_port_code,a.c_sec_code,b.d_date ");
			buf.append(" from t_d_ac_trade_ipo a join (select d_date,d_trade,c_dt_type, ");
			buf.append(" c_port_code,c_sec_code from r_d_os_trade) b ");
			buf.append(" on a.c_port_code = b.c_port_code ");
			buf.append(" and a.c_sec_code = b.c_sec_code ");
			buf.append(" and a.c_dt_code = b.c_dt_type ");
			buf.append(" and a.d_trade = b.d_trade ");
			buf.append(" where a.c_dt_code in ('XGSG_QR','XZSG_QR') ");
			buf.append(" and a.c_iden_sub = '[root]' ");
			pst1 = conn.prepareStatement(buf.toString());
			
			rs = pst1.executeQuery();
			String st = "";
			// Each unmatched portfolio and security pair is written to the run log as a warning,
			// and processing continues.
			while(rs.next()){
				st = "警告!!! 组合:"+rs.getString("C_PORT_CODE")+"证券代码:"+rs.getString("C_SEC_CODE")+"未匹配到"+rs.getDate("D_DATE")+"日的申请数据";
				runLog.appendMes(st, "red");
			}
			
			// 删除未匹配到申请数据的确认数据
			buf.setLength(0);
			buf.append(" delete from t_d_ac_trade_ipo where c_iden_sub = '[root]' ");
			buf.append(" and c_cfg_code ='INFI_JY_WXIPO' ");
			buf.append(" and c_dt_code in ('XGSG_QR','XZSG_QR') ");
			buf.append(" and c_data_idf = 'Z' and d_trade = ? ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setDate(1, YssFun.toSqlDate(date));
			
			int rowCount1 = pst2.executeUpdate();
			runLog.appendFormartMes("删除不满足规则的确认数据条数:", rowCount1);
		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst,pst1,pst2);
		}
	}
	
	
	/**
	 * 删除之前生成的新股新债数据
	 * 规则：存在同组合、同证券、同交易日的新股新债交易数据
	 * */
	private String DeleteXGXZ() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// The delete only runs where the same portfolio, security and trade date still has
			// subscription application or confirmation rows in the source trade table, so earlier
			// output is replaced only when it will be regenerated.
			buf.append("DELETE FROM ").append(this.sqlbuilder.getTabName());
			buf.append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ?");
			buf.append(" AND A1.D_TRADE = ? ");
			buf.append(" AND A1.C_TD_TYPE IN ('XGSG','XZSG') ");
			// Only rows flagged 'Z' are removed, so rows with any other data flag survive a rerun.
			buf.append(" AND C_DATA_IDF = 'Z' ");
			
			buf.append(" AND EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A2 WHERE C_DT_TYPE IN ( ");
			buf.append(" 'XGSG_QR','XZSG_QR','XGSG_SQ','XZSG_SQ') ");
			buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A2.D_TRADE = A1.D_TRADE ) ");

			pst = conn.prepareStatement(buf.toString());

			// Parameter order follows the SQL: the config code first, then the processing date.
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));

			pst.executeUpdate();

		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * 删除数据标识为S的新股新债确认数据
	 * @throws Exception
	 */
	private void deleteXGXZHS() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			buf.append(" delete from T_D_AC_TRADE_IPO a where ");
			buf.append(" a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_DATA_IDF = 'S' AND A.C_CFG_CODE = ? ");
			buf.append(" and a.C_DT_CODE in ('XGSG_QR','XZSG_QR') ");
			// The window runs from two working days before the processing date up to the
			// processing date, so confirmations from the previous two working days are also
			// cleared.
			buf.append(" and a.d_trade >=  GETDAY_SEC(a.C_SEC_CODE, ? , -2, 'W') ");
			buf.append(" and a.d_trade <=  GETDAY_SEC(a.C_SEC_CODE, ? , 0, 'W')");
			sql = buf.toString();
			buf.setLength(0);
			pst = conn.prepareStatement(sql);
			// Parameter order follows the SQL: the config code, then the same date twice, once for
			// each end of the window.
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.execute();
		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}
	
	public String xzQr() throws Exception{
		StringBuffer buf=new StringBuffer();
		PreparedStatement pst=null;
		HashMap<String,String> hmRepalce = new HashMap<String,String>(); 
		try {
			sqlbuilder.setFieldToMaps(hmRepalce, "QR"); 
			// Refund rows and winning or additional-issue rows are grouped separately and then
			// full-joined, so a security that has only one of the two kinds still produces a row.
			String whereSql = "WHERE C_DT_TYPE IN ('XZSG_QR') AND C_AUX_SIGN IN ('返款') "; 
			String whereSql1 = "WHERE C_DT_TYPE IN ('XZSG_QR') AND C_AUX_SIGN IN ('中签','增发') "; 
			buf.append(sqlbuilder.buildInsSql());   
			buf.append(" SELECT ");  
			buf.append(sqlbuilder.buildFieldAsSql(hmRepalce,""));  
			buf.append(" FROM (SELECT A1.*, "); 
			// 合并返款与中签/增发数据，中签金额优先取中签/增发数据
			buf.append(" A2   .C_TD_NO, ");
			// The amount due is the application money minus the winning money, with a missing
			// winning amount counted as zero. For example, 10000 applied and 2000 won gives 8000.
			buf.append(" (A2.N_TD_MONEY - NVL(A1.N_TD_MONEY_ZQ,0)) AS N_SETT_MONEY_DUE, ");
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			// This is the first date placeholder after the builder's own parameters.
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ((select temp1.N_TD_AMOUNT,temp1.N_TD_MONEY, ");
			buf.append(" nvl(temp1.N_LX,temp2.N_LX) as N_LX,");
			buf.append("  nvl(temp1.C_APP_NO,temp2.C_APP_NO) as C_APP_NO,");
			buf.append("  nvl(temp1.D_TRADE,temp2.D_TRADE) as D_TRADE,");
			buf.append("  nvl(temp1.C_DT_TYPE,temp2.C_DT_TYPE) as C_DT_TYPE,");
			buf.append("  nvl(temp1.C_SEC_MKT_CODE,temp2.C_SEC_MKT_CODE) as C_SEC_MKT_CODE,");
			buf.append("  nvl(temp1.C_SEC_CODE,temp2.C_SEC_CODE) as C_SEC_CODE,");
			buf.append("  nvl(temp1.C_DC_CODE,temp2.C_DC_CODE) as C_DC_CODE,");
			buf.append("  nvl(temp1.C_MKT_CODE,temp2.C_MKT_CODE) as C_MKT_CODE,");
			buf.append("  nvl(temp1.C_TD_TYPE,temp2.C_TD_TYPE) as C_TD_TYPE,");
			buf.append("  nvl(temp1.C_TD_CHAN_CODE,temp2.C_TD_CHAN_CODE) as C_TD_CHAN_CODE,");
			buf.append("  nvl(temp1.C_SH_ACC_CODE,temp2.C_SH_ACC_CODE) as C_SH_ACC_CODE,");
			buf.append("  nvl(temp1.C_DTA_CODE,temp2.C_DTA_CODE) as C_DTA_CODE,");
			buf.append("  nvl(temp1.C_DV_ISSUE_MODE,temp2.C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,");
			buf.append("  nvl(temp1.C_DV_INVEST_CLS,temp2.C_DV_INVEST_CLS) as C_DV_INVEST_CLS,");
			buf.append(" nvl(temp1.C_AUX_SIGN,temp2.C_AUX_SIGN) as C_AUX_SIGN,");
			buf.append(" nvl(temp1.C_PORT_CODE,temp2.C_PORT_CODE) as C_PORT_CODE,");
			buf.append(" nvl(temp1.C_SEC_VAR_CODE,temp2.C_SEC_VAR_CODE) as C_SEC_VAR_CODE,");
			buf.append(" nvl(temp1.D_SETT,temp2.D_SETT) as D_SETT,");
			buf.append(" nvl(temp1.C_DC_CODE_SETT,temp2.C_DC_CODE_SETT) as C_DC_CODE_SETT,");
			buf.append(" nvl(temp1.C_CFG_CODE,temp2.C_CFG_CODE) as C_CFG_CODE,");
			buf.append(" nvl(temp1.D_DATE,temp2.D_DATE) as D_DATE,");
			buf.append(" nvl(temp1.C_DV_PLAT,temp2.C_DV_PLAT) as C_DV_PLAT,");
			buf.append(" nvl(temp1.C_BUSI_TYPE,temp2.C_BUSI_TYPE) as C_BUSI_TYPE,");
			// Winning amounts prefer the winning or additional-issue side and fall back to the
			// refund side only when no winning row exists.
			buf.append(" nvl(temp2.N_TD_AMOUNT,temp1.N_TD_AMOUNT) as N_TD_AMOUNT_ZQ,");
			buf.append(" nvl(temp2.N_TD_MONEY,temp1.N_TD_MONEY) as N_TD_MONEY_ZQ");
			buf.append(" from ( " );
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) temp1 full join( " );
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql1));
			buf.append(" ) temp2 ");
			buf.append(" on temp1.D_TRADE = temp2.d_trade and temp1.c_port_code = temp2.c_port_code and temp1.c_sec_code = temp2.c_sec_code ");
			buf.append(" and temp1.C_DTA_CODE = temp2.C_DTA_CODE and temp1.C_DV_INVEST_CLS = temp2.C_DV_INVEST_CLS and temp1.C_DV_ISSUE_MODE = temp2.C_DV_ISSUE_MODE ");
			buf.append(" )) A1 ");
			buf.append(" JOIN (SELECT * "); 
			buf.append(" FROM ");
            buf.append(sqlbuilder.getTabName());
			// Only checked bond applications are matched, and only those whose trade date lies
			// between five working days before the processing date and the processing date.
			buf.append(" WHERE C_DT_CODE IN ('XZSG_SQ') " );
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " );
			// These two placeholders come after the one in the select list, which is why three
			// dates are bound in order below.
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= D_TRADE ");
			buf.append(" AND D_TRADE >= ");
			buf.append(" GETDAY_SEC(C_SEC_CODE, ? , -5, 'W') ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE "); 
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			// A confirmation pairs with its application through the application number, which
			// matches the application's trade number.
			buf.append(" AND A1.C_APP_NO = A2.C_TD_NO "); 
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY")); 
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA")); 
			// 关联投资分类设置，取不到时沿用交易数据的投资分类
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(" ) ");  
            pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// There are three date binds, matching the select-list placeholder and the two bounds
			// of the application window, in that order.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("新债确认");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		} catch (Exception ex) {
			// An exception that has already been logged is rethrown unchanged so it is not
			// recorded a second time.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("新债确认");
				loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"新债确认");
				
				// Any other failure is written to the error table log first and then wrapped, so
				// callers only ever see a LogedException from this method.
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex );
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				
				throw new LogedException("新债确认处理时失败!",ex);	
			}
		}finally {
			DbFun.closeStatementFinal(pst);
    		StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
    public void doClearXgxz() throws SQLException{
    	int count = 0;
		count = doAddAcc();
		checkMgrState();
		// The counts from all four confirmation passes are added together, so the summary below is
		// written only when none of them produced anything.
		count += buildSqlForQR("XGSG_QR", "NEW");
		count += buildSqlForQR("XGSG_QR", "REV");
		count += buildSqlForQR("XZSG_QR", "NEW");
		count += buildSqlForQR("XZSG_QR", "REV");
		
		// When nothing was processed, a success entry with a count of zero is still recorded so
		// the run shows this item.
		if (count == 0) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("["+this.getBusPrefixName()+"]"+"新股新债中签");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);
		}
    }
}
