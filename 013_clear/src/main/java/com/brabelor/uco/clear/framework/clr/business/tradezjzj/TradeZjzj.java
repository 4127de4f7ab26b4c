/*
 * Clears and rebuilds capital increase and decrease rows in T_D_AC_TRADE_ZJZJ for one
 * configuration code and run date. It works only on the portfolios listed in R_D_CLR_PARAM and
 * reads grouped trade rows as its source. init must run first, because it creates the SQL builder
 * and assistants that every insert method shares. The delete methods remove rows by configuration
 * and settlement date, and the insert methods each build one INSERT ... SELECT over a grouped
 * trade subquery, most of them left-joined to a settlement investment class. The two
 * social-security methods first write cost and valuation figures back into R_D_OS_TRADE row by row
 * and only then insert; most failures are written to the execution detail error log and rethrown
 * as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.tradezjzj;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradezjzj.config.TradeZjzjEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Every statement relies on the inherited conn, cfgCode, date and inBusinessKey. inBusinessKey is
 * pasted into the SQL text as the body of an IN list, so it must already be a quoted,
 * comma-separated list.
 */
public class TradeZjzj extends BaseClrProcess {
	
	/**
	 * Builds the insert column list, the matching SELECT expressions and the parameter bindings
	 * for T_D_AC_TRADE_ZJZJ; each insert method uses it.
	 */
	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	/**
	 * Supplies the left join that attaches a settlement investment class to the grouped trade
	 * rows.
	 */
	private SqlAssistant sqlAssist = null;
	/**
	 * A different SqlAssistant class, used here only for the grouped trade subqueries.
	 */
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;


	public TradeZjzj() {
		
	}

	@Override
	public void init() throws Exception {
		// Until this runs, the builders and assistants are null, so any insert method called
		// before init fails.
		sqlbuilder = new SqlBuilder(TradeZjzjEnum.T_D_AC_TRADE_ZJZJ, this);
		sqlbuilder_trade = new SqlBuilder(TradeZjzjEnum.T_D_AC_TRADE_ZJZJ, this);
		sqlAssist = new SqlAssistant();
		sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
	}

	/**
	 * 删除资金追加业务数据
	 * @throws Exception
	 */
	public String deleteZJZJ() throws Exception{
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		try{
			
			// Only these four configuration codes delete anything; for any other code the method
			// returns without touching the table.
			if("INFI_QY_ZQBD_SH".equals(cfgCode)||"INFI_QY_JG_SZ".equals(cfgCode)||"INFI_QY_JGNEW_SZ".equals(cfgCode)
					||"INFI_QY_ZQBD_FZMC".equals(cfgCode)){
				
				// Matches the target column C_TD_TYPE against the inBusinessKey list, limited to
				// clearing portfolios, the current configuration and D_SETT equal to the run date.
				buf.append("DELETE FROM ").append(TradeZjzjEnum.T_D_AC_TRADE_ZJZJ.name())
				.append(" A WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
				 .append(" AND A.C_CFG_CODE = ?") 
				 .append(" AND A.C_TD_TYPE IN (")
					 .append(this.inBusinessKey).append(")")
				 .append(" AND A.D_SETT = ? ");
				
				pst = this.conn.prepareStatement(buf.toString());
				
				pst.setString(1, this.cfgCode);
				pst.setDate(2, DbFun.sqlDate(this.date));
				
				pst.executeUpdate();
			}

		}catch(Exception ex){
			// The failure is recorded as E005 in the error table log before it is wrapped in
			// LogedException, so the caller receives an error that has already been logged.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金追加业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除资金追加业务数据失败!", ex);
		}finally{
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		
		// null is the only return value; success or failure is signalled by whether an exception
		// is thrown.
		return null;
	}
	
	/**
	 * 处理证券追加 基金追加 类数据 资金增减
	 */
	public String doZJZJBusinessPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>(); 
		
		try {
			
			// Source trade rows are chosen by C_DT_TYPE, using the same key list that deleteZJZJ
			// applies to C_TD_TYPE in the target.
			String whereSql = new StringBuilder(("WHERE C_DT_TYPE IN (")).append(this.inBusinessKey).append(") ").toString();
					
			// Fills hmReplace with the field mappings registered under SHBDKZJZJ; buildFieldAsSql
			// then turns them into a SELECT list that lines up with the columns from buildInsSql.
			sqlbuilder.setFieldToMaps(hmReplace, "SHBDKZJZJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			// NVL takes the settlement investment class from the joined SETTINVEST row and falls
			// back to the trade's own class when no row matches.
			buf.append(" SELECT TRADE.*, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			
			buf.append(" ) TRADE ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" )  ");
			
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			// setStatement binds whatever placeholders the builder emitted, starting at 1, and
			// returns the next free index; this SQL has no other placeholders.
			index = sqlbuilder.setStatement(pst, index);
			
			rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("资金增减业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			
		} catch (Exception ex) {
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金增减业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("资金增减业务").toString());
			// Same error path as deleteZJZJ, but logged as E006.
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("资金增减业务处理失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * 处理证券追加 基金追加 类数据 证券提取
	 */
	public String doBusinessSbTq() throws Exception {
		StringBuffer selectSql = new StringBuffer();//select
		StringBuffer updateSql = new StringBuffer();//update
		StringBuffer insertSql = new StringBuffer();//insert
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		int rowCount = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>(); 
		
		try {
			
			// The update matches only on portfolio, trade date, security code, type and
			// configuration; the other columns in the balance filter are not part of this match.
			updateSql.append(" update R_D_OS_TRADE set N_SBCB = ?,N_SBGZZZ = ?,N_TD_MONEY = ? ");
			updateSql.append(" where c_Port_Code = ? ");
			updateSql.append(" and d_trade = ? ");
			updateSql.append(" and c_sec_code = ? ");
			updateSql.append(" and C_DT_TYPE = 'ZJZJTQ_ZQTQ_SB' AND C_CFG_CODE = ? ");
			
			// The source rows are every securities-withdrawal record of type ZJZJTQ_ZQTQ_SB on the
			// run date for this configuration.
			selectSql.append(" select * from R_D_OS_TRADE ");
			selectSql.append(" where d_trade = ? ");
			selectSql.append(" and C_DT_TYPE = 'ZJZJTQ_ZQTQ_SB' AND C_CFG_CODE = ? ");
			
			pst = conn.prepareStatement(selectSql.toString());
			pst.setDate(1, DbFun.sqlDate(this.date));//?参数设值
			pst.setString(2, this.cfgCode);//?参数设值
			rs = pst.executeQuery();
			while(rs.next()){
				// Values are embedded as SQL literals, so single quotes are doubled
				StringBuffer sb = new StringBuffer();
				// The filter limits each balance lookup to this row's variety, market, issue mode,
				// investment class, DTA code and security.
				sb.append(new StringBuilder(" and C_SEC_VAR_CODE = '").append(String.valueOf(rs.getString("C_SEC_VAR_CODE")).replace("'", "''")).append("'").toString());
				sb.append(new StringBuilder(" and C_MKT_CODE = '").append(String.valueOf(rs.getString("C_MKT_CODE")).replace("'", "''")).append("'").toString());
				sb.append(new StringBuilder(" and C_DV_ISSUE_MODE = '").append(String.valueOf(rs.getString("C_DV_ISSUE_MODE")).replace("'", "''")).append("'").toString());
				sb.append(new StringBuilder(" and C_DV_INVEST_CLS = '").append(String.valueOf(rs.getString("C_DV_INVEST_CLS")).replace("'", "''")).append("'").toString());
				sb.append(new StringBuilder(" and C_DTA_CODE = '").append(String.valueOf(rs.getString("C_DTA_CODE")).replace("'", "''")).append("'").toString());
				sb.append(new StringBuilder(" and C_SEC_CODE = '").append(String.valueOf(rs.getString("C_SEC_CODE")).replace("'", "''")).append("'").toString());
				String andClause = sb.toString();
				String portCode = rs.getString("C_PORT_CODE");//组合代码
				String secCode = rs.getString("C_SEC_CODE");
				double zcsl = rs.getDouble("N_TD_AMOUNT");//资产数量
				// Reads the ZQTZ_CB balance for the portfolio on the run date under that filter;
				// the same lookup is repeated on the next line to get the held amount.
				double sbCb = AdmStockStats.statsActItemBalance(conn, portCode, "", this.date,"ZQTZ_CB", andClause).getPortMoney();//A=ZQTZ_CB
				double amount = AdmStockStats.statsActItemBalance(conn, portCode, "", this.date,"ZQTZ_CB", andClause).getAmount().doubleValue();
				// Cost is prorated by the quantity withdrawn over the quantity held and rounded to
				// 2 places. Example: a cost of 1000 on 200 held, withdrawing 50, gives 1000/200*50
				// = 250.00.
				sbCb = YssD.round(YssD.mul(YssD.div(sbCb, amount), zcsl), 2);
				// The valuation-change balance is divided by the cost item's amount, not by an
				// amount of its own. Continuing the example, 80 gives 80/200*50 = 20.00, so
				// N_TD_MONEY becomes 270.00.
				double sbGzzz = AdmStockStats.statsActItemBalance(conn, portCode, "", this.date,"ZQTZ_GYBD", andClause).getPortMoney();//B=ZQTZ_GYBD
				sbGzzz = YssD.round(YssD.mul(YssD.div(sbGzzz, amount), zcsl), 2);
				double money = YssD.add(sbCb, sbGzzz);
				// Closes the statement from the previous iteration before preparing a new one; the
				// finally block closes the last one.
				DbFun.closeStatementFinal(pst1);
				pst1 = conn.prepareStatement(updateSql.toString());
				pst1.setDouble(1, sbCb);
				pst1.setDouble(2, sbGzzz);
				pst1.setDouble(3, money);
				pst1.setString(4, portCode);
				pst1.setDate(5, DbFun.sqlDate(this.date));
				pst1.setString(6, secCode);
				pst1.setString(7, this.cfgCode);
				pst1.executeUpdate();
			}
			// The insert is issued only after every row has been updated, on the same connection.
			// Anything it reads from R_D_OS_TRADE therefore sees the new N_SBCB, N_SBGZZZ and
			// N_TD_MONEY values.
			String whereSql = new StringBuilder(("WHERE C_DT_TYPE IN (")).append(this.inBusinessKey).append(") ").toString();
			
			// Uses mapping key ZJZJTQ_ZQTQ_SB; otherwise the INSERT ... SELECT is built exactly as
			// in doZJZJBusinessPorcess.
			sqlbuilder.setFieldToMaps(hmReplace, "ZJZJTQ_ZQTQ_SB");
			insertSql.append(sqlbuilder.buildInsSql());
			insertSql.append(" SELECT ");
			insertSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			insertSql.append(" FROM ( ");
			insertSql.append(" SELECT TRADE.*, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			insertSql.append(" FROM ( ");
			insertSql.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			insertSql.append(" ) TRADE ");
			insertSql.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			insertSql.append(" )  ");
			
			int index = 1;
			pst2 = conn.prepareStatement(insertSql.toString());
			index = sqlbuilder.setStatement(pst2, index);
			// rowCount counts only the inserted rows; the updates above are not part of the logged
			// figure.
			rowCount = pst2.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("资金增减业务(证券提取_社保)").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			return null;
		} catch (Exception ex) {
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金增减业务处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("资金增减业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("资金增减业务处理时失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(selectSql);
			StringUtil.clearStringBuffer(updateSql);
			StringUtil.clearStringBuffer(insertSql);
		}
	}
	
	/**
	 * 处理证券追加 基金追加 类数据 证券追加
	 */
	public String doBusinessSbZj() throws Exception {
		StringBuffer selectSql = new StringBuffer();//select
		StringBuffer updateSql = new StringBuffer();//update
		StringBuffer insertSql = new StringBuffer();//insert
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		int rowCount = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>(); 
		
		try {
			
			// Unlike the withdrawal case, only N_SBCB and N_SBGZZZ are written. N_TD_MONEY keeps
			// the traded amount that the two values are derived from.
			updateSql.append(" update R_D_OS_TRADE set N_SBCB = ?,N_SBGZZZ = ? ");
			updateSql.append(" where c_Port_Code = ? ");
			updateSql.append(" and d_trade = ? ");
			updateSql.append(" and c_sec_code = ? ");
			updateSql.append(" and C_DT_TYPE = 'ZJZJTQ_ZQZJ_SB' AND C_CFG_CODE = ? ");
			
			// X is the unit value from the asset-equivalent record, or -1 when the left join finds
			// no record.
			selectSql.append(" select A.*,nvl(x.N_UNIT_MONEY_AT,-1) as X from R_D_OS_TRADE A ");
			selectSql.append(" left join (select mm.c_port_code, ");
			selectSql.append(" mm.c_sec_code,mm.N_UNIT_MONEY_AT ");
			// For each portfolio and security, this finds the latest checked AE_ZQZJ record dated
			// on or before the run date, then joins back to read its N_UNIT_MONEY_AT.
			selectSql.append(" from T_P_AB_ASS_EQU mm,(select c_port_code, ");
			selectSql.append(" c_sec_code,max(D_EXR) as D_EXR ");
			selectSql.append(" from T_P_AB_ASS_EQU ");
			selectSql.append(" where D_EXR <= ? ");
			selectSql.append(" AND C_DS_CODE = 'AE_ZQZJ' and N_CHECK_STATE = 1");
			selectSql.append(" group by c_port_code, c_sec_code) EQU ");
			selectSql.append(" where mm.c_port_code = equ.c_port_code ");
			selectSql.append(" and mm.c_sec_code = equ.c_sec_code ");
			selectSql.append(" and equ.D_EXR = mm.D_EXR and mm.N_CHECK_STATE = 1) x ");//证券追加数据
			selectSql.append(" ON x.C_SEC_CODE = A.c_sec_code ");
			selectSql.append(" AND x.C_PORT_CODE = A.C_PORT_CODE ");
			selectSql.append(" where A.d_trade = ? ");
			selectSql.append(" and A.C_DT_TYPE = 'ZJZJTQ_ZQZJ_SB' AND A.C_CFG_CODE = ? ");
			
			pst = conn.prepareStatement(selectSql.toString());
			// Placeholder order: the first date bounds D_EXR in the subquery, the second matches
			// A.d_trade, and the configuration code comes last.
			pst.setDate(1, DbFun.sqlDate(this.date));//?参数设值
			pst.setDate(2, DbFun.sqlDate(this.date));
			pst.setString(3, this.cfgCode);//?参数设值
			rs = pst.executeQuery();
			while(rs.next()){
				String portCode = rs.getString("C_PORT_CODE");//组合代码
				String secCode = rs.getString("C_SEC_CODE");
				double amount = rs.getDouble("N_TD_AMOUNT");//成交数量
				double x = rs.getDouble("X");//单位资产净值统计
				double td_Money = rs.getDouble("N_TD_MONEY");//成交总金额
				// Cost is quantity times unit value, and the rest of the trade money is the
				// fair-value change. Example: 100 units at 1.5 with money 200 gives 150 and 50.
				// With no record, X = -1 and the step fails instead of storing a value.
				if (x == -1) {
					throw new Exception(new StringBuilder("证券追加单位净值不存在: ").append(portCode).append("/").append(secCode).toString());
				}
				double sbCb = YssD.mul(amount, x);
				double sbGzzz = YssD.sub(td_Money, sbCb);
				DbFun.closeStatementFinal(pst1);
				pst1 = conn.prepareStatement(updateSql.toString());
				pst1.setDouble(1, sbCb);
				pst1.setDouble(2, sbGzzz);
				pst1.setString(3, portCode);
				pst1.setDate(4, DbFun.sqlDate(this.date));
				pst1.setString(5, secCode);
				pst1.setString(6, this.cfgCode);
				pst1.executeUpdate();
			}
			String whereSql = new StringBuilder(("WHERE C_DT_TYPE IN (")).append(this.inBusinessKey).append(") ").toString();
			
			// Uses mapping key ZJZJTQ_ZQZJ_SB, with the same source, join and investment-class
			// fallback as the withdrawal insert.
			sqlbuilder.setFieldToMaps(hmReplace, "ZJZJTQ_ZQZJ_SB");
			insertSql.append(sqlbuilder.buildInsSql());
			insertSql.append(" SELECT ");
			insertSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			insertSql.append(" FROM ( ");
			insertSql.append(" SELECT TRADE.*, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			insertSql.append(" FROM ( ");
			insertSql.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			insertSql.append(" ) TRADE ");
			insertSql.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			insertSql.append(" )  ");
			
			int index = 1;
			pst2 = conn.prepareStatement(insertSql.toString());
			index = sqlbuilder.setStatement(pst2, index);
			rowCount = pst2.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("资金增减业务(证券追加_社保)").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			return null;
		} catch (Exception ex) {
			// The exception for a missing unit value, thrown inside the loop, also lands here and
			// is logged as E006 before it is wrapped.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金增减业务处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("资金增减业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("资金增减业务处理时失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(selectSql);
			StringUtil.clearStringBuffer(updateSql);
			StringUtil.clearStringBuffer(insertSql);
		}
	}
	
	/**
	 * 删除划入转持业务数据
	 * @throws Exception
	 */
	public String deleteHRZC() throws Exception{
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		try{
			// This gate lists INFI_QY_JGNEW_FZMC where deleteZJZJ lists INFI_QY_ZQBD_FZMC. A null
			// cfgCode makes the first equals call throw, and that is logged as a delete failure.
			if(this.cfgCode.equals("INFI_QY_JG_SZ")||this.cfgCode.equals("INFI_QY_JGNEW_SZ")||this.cfgCode.equals("INFI_QY_ZQBD_SH")||
					"INFI_QY_JGNEW_FZMC".equals(this.cfgCode)){
				
			// Removes only ZJZJTQ_HRZC rows, with the same portfolio, configuration and
			// settlement-date limits as the other deletes.
			buf.append("DELETE FROM ").append(TradeZjzjEnum.T_D_AC_TRADE_ZJZJ.name())
				.append(" A WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
				 .append(" AND A.C_CFG_CODE = ?") 
				 .append(" AND A.C_TD_TYPE IN ('ZJZJTQ_HRZC')")
				 .append(" AND A.D_SETT = ? ");
				
				pst = this.conn.prepareStatement(buf.toString());
				
				pst.setString(1, this.cfgCode);
				pst.setDate(2, DbFun.sqlDate(this.date));
				
				pst.executeUpdate();
			}

		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("划入转持数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("划入转持数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除划入转持数据失败", ex);
		}finally{
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		
		return null;
	}
	
	/**
	 * 处理划入转持
	 */
	public String doHRZCBusinessPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>(); 
		
		try {
			
			// The type is fixed rather than taken from inBusinessKey, so this step ignores the
			// configured business key list.
			String whereSql = "WHERE C_DT_TYPE = 'ZJZJTQ_HRZC' ";
					
			sqlbuilder.setFieldToMaps(hmReplace, "ZJZJTQ_HRZC");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			// When there is no settlement investment class, the row gets IC_FS rather than the
			// trade's own class used by the other inserts.
			buf.append(" SELECT TRADE.*, NVL(SETTINVEST.C_DV_INVEST_CLS, 'IC_FS') AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			
			buf.append(" ) TRADE ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" )  ");
			
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			
			rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("划入转持").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			
		} catch (Exception ex) {
			// A LogedException is rethrown unchanged, so it is not logged a second time.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("划入转持");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("划入转持").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("划入转持执行失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 删除&转移资金和手续费业务数据
	 * @throws Exception
	 */
	public String deleteSMZJZJ() throws Exception{
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		try{
				
				// Runs for every configuration code, with no gate, and removes both ZJZJTQ_ZJ and
				// ZJZJTQ_TQ rows.
				buf.append("DELETE FROM ").append(TradeZjzjEnum.T_D_AC_TRADE_ZJZJ.name())
					.append(" A WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
					 .append(" AND A.C_CFG_CODE = ?") 
					 .append(" AND A.C_TD_TYPE in ('ZJZJTQ_ZJ','ZJZJTQ_TQ') ")
					 .append(" AND A.D_SETT = ? ");
					
					pst = this.conn.prepareStatement(buf.toString());
					
					pst.setString(1, this.cfgCode);
					pst.setDate(2, DbFun.sqlDate(this.date));
					
					pst.executeUpdate();

		}catch(Exception ex){
			// Errors go straight to the caller, with no error table log.
			throw ex;
		}finally{
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		
		return null;
	}
	
	/**
	 * 处理 转移资金和手续费
	 */
	public String doSMZJZJBusinessPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>(); 
		
		try {
			
			// This where clause filters on C_TD_TYPE, clearing portfolios and D_SETT, and carries
			// one placeholder of its own.
			String whereSql = " WHERE C_TD_TYPE in('ZJZJTQ_ZJ','ZJZJTQ_TQ') and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and D_SETT = ? ";
			sqlbuilder.setFieldToMaps(hmReplace, "SMTA");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT TRADE.* ");
			buf.append(" FROM ( ");
			
			// Uses buildzjzjTradeGroupBySql and no investment-class join, so the inserted columns
			// come straight from the grouped rows.
			buf.append(sqlAssist_trade.buildzjzjTradeGroupBySql(whereSql));
			
			buf.append(" ) TRADE )");
			
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The D_SETT date is bound at the index returned by setStatement, because the
			// builder's placeholders come earlier in the SQL text. Binding it at 1 would shift
			// every other parameter.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			rowCount = pst.executeUpdate();
			
			// Success goes to runLog rather than to the execution detail table log used by the
			// other inserts; failures are only written to logger before they are rethrown.
			this.runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
			runLog.appendFormartMes("资金增减业务", rowCount);
			
		} catch (Exception ex) {
			this.logger.log(ex.getMessage());
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

}
