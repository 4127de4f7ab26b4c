package com.brabelor.uco.clear.framework.clr.business.accash;
import com.brabelor.dayf.actProvider.statistic.asset.AssetStatsService;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Clearing step for fund transfer rows in T_D_AC_CASH: inserts settled interest and transfer
 * records for the run date and deletes earlier generated ones. Uses conn, date, cfgCode and
 * sumRowCount from BaseClrProcess.
 */
public class AcCash extends BaseClrProcess {

	//使用sqlbuilder调用cash
	private SqlBuilder sqlbuilder = null;

	/**
	 * 资金结息
	 */
	public String doJxProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;

		try {
			//插入资金结息信息
			HashMap<String, String> map = new HashMap<String, String>();

			// The map links target columns to the inner SELECT aliases; those aliases must match
			// the names the builder expects.
			sqlbuilder.setFieldToMaps(map, "");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(map, ""));
			bufSql.append(" FROM ("); 
			//---------结过息
			bufSql.append(" SELECT ('ZJHH') AS C_TD_TYPE, ");
			bufSql.append(" ('ZJHH_LXJZ') AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_JXDATE AS D_TRADE, ");
			bufSql.append(" B.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" 'CNY' AS C_DC_CODE, ");
			bufSql.append(" A.N_RECEIVE_MONEY AS N_TD_MONEY, ");
			bufSql.append(" A.D_JXDATE AS D_SETT_DUE, ");

			// A blank or null non-bank account falls back to the bank account as the paying side.
			bufSql.append("(CASE WHEN A.C_NOBANK_ACC IS NULL OR  A.C_NOBANK_ACC = ' ' THEN ");
			bufSql.append(" A.C_BANK_ACC ");
			bufSql.append(" ELSE A.C_NOBANK_ACC");
			bufSql.append(" END)");

			bufSql.append(" AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" A.D_JXDATE AS D_SETT_FACT, ");
			bufSql.append(" B.C_PORT_CODE AS C_PORT_CODE_I, "); 
			bufSql.append(" 'CNY' AS C_DC_CODE_I, ");
			bufSql.append(" A.N_ARRIVE_MONEY AS N_TD_MONEY_I, ");
			bufSql.append(" A.D_JXDATE AS D_SETT_DUE_I, ");
			bufSql.append(" A.C_BANK_ACC AS C_CA_CODE_SETT_DUE_I, ");
			bufSql.append(" A.D_JXDATE AS D_SETT_FACT_I, ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			bufSql.append(" A.D_DATE AS D_DATE, ");
			bufSql.append(" '' AS C_FEE_CODE_O, ");
			bufSql.append(" '' AS C_FEE_CODE_I ");
			bufSql.append(" FROM T_D_OD_GFJX A ");
			bufSql.append(" LEFT JOIN T_P_AB_PORT B ON A.C_PORT_NAME = B.C_PORT_NAME ");
			bufSql.append(" WHERE A.C_BUS_TYPE = '结息'");
			// Lines with both amounts zero are skipped. Only portfolios listed in R_D_CLR_PARAM
			// are taken, and names are matched to codes through T_P_AB_PORT.
			bufSql.append(" AND ABS(A.N_ARRIVE_MONEY) +ABS(A.N_RECEIVE_MONEY) != 0");
			bufSql.append(" AND A.C_PORT_NAME IN (SELECT C_PORT_NAME FROM T_P_AB_PORT WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
			bufSql.append(" AND A.D_JXDATE = ? ");
			bufSql.append(" )");
			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			// Parameters from the builder are bound first; the run date binds to the last
			// placeholder, the D_JXDATE filter.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			sumRowCount += rowCount;
			// The fill-in runs only when this call inserted rows; rows left from an earlier run
			// with a zero amount are not revisited unless new rows arrive.
			if (rowCount > 0){
				updateJxHcje();
			}
			//日志记录
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("资金结息业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// A LogedException has already been logged lower down and passes through unchanged, so
			// the error is not logged twice.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			// 记录异常日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金结息业务 ");
			loginBuilder.setBusiItemName("资金结息业务 ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 抛出自定义异常
			throw new LogedException("资金结息业务 时失败", ex);
		} finally {
			// 关闭 Statement
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * Fills in the amounts of interest rows that doJxProcess inserted with a zero amount, using
	 * the accrued interest balance. Any failure is logged and rethrown as LogedException.
	 */
	private void updateJxHcje() throws Exception{
		AssetStatsService assetService = new AssetStatsService();
		StringBuffer selectSql = new StringBuffer();
		StringBuffer updateSql = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		ResultSet rs = null;
		int index = 1;
		double money = 0;
		try {
			assetService.setDbConn(conn);
			// 拼接更新与查询语句
			updateSql.append(" update T_D_AC_CASH set N_TD_MONEY = ? where c_iden = ?");
			// Only approved accrual settings (n_check_state = 1) are matched. An account is looked
			// up first under its own portfolio (C) and then under the portfolio's group (D); nvl
			// picks the portfolio match when both exist.
			selectSql.append(" with jx_cash as (select * from T_P_AO_ACCR_CASH where n_check_state = 1)");
			selectSql.append(" select A.*,e.c_para_value from (");
			  selectSql.append(" select * from T_D_AC_CASH where C_CFG_CODE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			  // Only interest rows inserted with a zero or null amount are picked, so a second
			  // call leaves rows that already hold a nonzero amount untouched.
			  selectSql.append(" and D_TRADE = ? and C_TD_TYPE='ZJHH' and C_DV_TYPE_SUB='ZJHH_LXJZ' and nvl(N_TD_MONEY,0) = 0 and n_check_state=1) A");
      		selectSql.append(" left join T_P_AB_GROUP_RELA B on B.C_PORT_CODE = A.c_port_code and b.n_check_state = 1");
      		selectSql.append(" left join jx_cash C on C.c_port_code= A.c_port_code and C.c_ca_code = A.C_CA_CODE_SETT_DUE");
      		selectSql.append(" left join jx_cash D on D.c_port_code= B.C_GROUP_CODE and D.c_ca_code = A.C_CA_CODE_SETT_DUE");
      		selectSql.append(" left join t_p_Ao_Accr_Cash_Para E on E.c_iden_rela=nvl(c.c_iden,d.c_iden) and E.c_para_code='accrualDays'");
      		// Rows with no accrualDays parameter are dropped, so their N_TD_MONEY stays at the
      		// value that was inserted.
      		selectSql.append(" where e.c_para_code is not null");
			pst = conn.prepareStatement(selectSql.toString());
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()){
				int settDays = 0;
				// 根据计息天数参数调整余额统计日期
				if (rs.getInt("c_para_value") == 1){
					settDays = 0;
				}else if (rs.getInt("c_para_value") == 0){
					settDays = -1;
				}
				// The receivable interest balance (YSLX_ZJ) of the settlement account becomes the
				// amount of the interest record, replacing the inserted value.
				money =  assetService.statsActItemBalance(rs.getString("c_port_code"),
																												"",
																												YssFun.addDay(date,settDays),
																												"YSLX_ZJ",
																												" and a.c_ca_code='" + quoteLiteral(rs.getString("C_CA_CODE_SETT_DUE")) + "'"
																												);
				// A statement is prepared for each row and closed in the same pass; the close in
				// finally covers the one left open when an exception occurs inside the loop.
				pst1 = conn.prepareStatement(updateSql.toString());
				pst1.setDouble(1, money);
				pst1.setString(2, rs.getString("c_iden"));
				pst1.execute();
				DbFun.closeStatementFinal(pst1);
			}


		} catch (Exception ex) {
			// 记录异常日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务利息结转");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "资金划拨业务利息结转");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// 抛出自定义异常
			throw new LogedException("资金划拨业务利息结转 时失败", ex);
		}finally {
			//关闭 ResultSet, Statement
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(selectSql);
			StringUtil.clearStringBuffer(updateSql);
		}
	}

	/**
	 * 资金划拨
	 */
	public String doHbProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;

		try {
			//插入资金划拨信息
			HashMap<String, String> map = new HashMap<String, String>();

			sqlbuilder.setFieldToMaps(map, "");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(map, ""));
			bufSql.append(" FROM ("); 
			bufSql.append(" SELECT ('ZJHH') AS C_TD_TYPE, ");
			bufSql.append(" ('ZJHH_HB') AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_JXDATE AS D_TRADE, ");
			bufSql.append(" B.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" 'CNY'  AS C_DC_CODE, ");
			bufSql.append(getCaseWhen("A.N_PAY_MONEY", "A.N_ARRIVE_MONEY", "0"));
			bufSql.append("  AS N_TD_MONEY, ");
			bufSql.append("  A.D_JXDATE AS D_SETT_DUE, ");
			// The paying account is the bank account on a payment and the non-bank account on an
			// arrival; the receiving side at 215 is the reverse.
			bufSql.append(getCaseWhen("A.C_BANK_ACC", "A.C_NOBANK_ACC", "' '"));
			bufSql.append("  AS C_CA_CODE_SETT_DUE, ");
			bufSql.append("  A.D_JXDATE AS D_SETT_FACT, ");
			bufSql.append("  B.C_PORT_CODE AS C_PORT_CODE_I, ");
			bufSql.append("  'CNY' AS C_DC_CODE_I, ");
			bufSql.append(getCaseWhen("A.N_PAY_MONEY", "A.N_ARRIVE_MONEY", "0"));
			bufSql.append("  AS N_TD_MONEY_I, ");
			bufSql.append("  A.D_JXDATE AS D_SETT_DUE_I, ");
			bufSql.append(getCaseWhen("A.C_NOBANK_ACC", "A.C_BANK_ACC", "' '"));
			bufSql.append("  AS C_CA_CODE_SETT_DUE_I, ");
			bufSql.append("  A.D_JXDATE AS D_SETT_FACT_I, ");
			bufSql.append("  'Z' AS C_DATA_IDF, ");
			bufSql.append("  A.D_DATE AS D_DATE, ");
			bufSql.append("  '' AS C_FEE_CODE_O, ");
			bufSql.append("  '' AS C_FEE_CODE_I ");
			bufSql.append(" FROM T_D_OD_GFJX A ");
			bufSql.append(" LEFT JOIN T_P_AB_PORT B ON A.C_PORT_NAME = B.C_PORT_NAME ");
			bufSql.append(" WHERE A.C_BUS_TYPE = '划拨' ");
			// Lines with both amounts zero are excluded; a line with only negative amounts still
			// goes in and falls to the ELSE branches, giving amount 0 and account ' '.
			bufSql.append(" AND ABS(A.N_ARRIVE_MONEY) +ABS(A.N_PAY_MONEY) != 0 ");
			bufSql.append(" AND A.C_PORT_NAME IN (SELECT C_PORT_NAME FROM T_P_AB_PORT WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
			bufSql.append(" AND A.D_JXDATE = ? ");
			bufSql.append(" )");
			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			sumRowCount += rowCount;
			//日志记录
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("资金汇划业务 ");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 记录异常日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划业务 ");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "资金汇划业务 ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// 抛出自定义异常
			throw new LogedException("资金汇划业务 时失败", ex);
		}finally {
			//关闭 Statement
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * Doubles single quotes so the account code can sit inside a quoted SQL literal, e.g. O'K
	 * becomes O''K. A null input comes back as null and is concatenated as the text null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds a CASE on the transfer direction: paid out when N_PAY_MONEY > 0, received when
	 * N_ARRIVE_MONEY > 0, otherwise val3. Pay is checked first, so val1 wins when both are
	 * positive.
	 */
	private String getCaseWhen(String val1, String val2, String val3){
		StringBuffer buf = new StringBuffer();
		buf.append("(CASE WHEN A.N_PAY_MONEY > 0 THEN ");
		buf.append(val1);
		buf.append(" WHEN A.N_ARRIVE_MONEY > 0 THEN ");
		buf.append(val2);
		buf.append(" ELSE ").append(val3);
		buf.append(" END)");
		return buf.toString();
	}

	/**
	 * 删除历史数据
	 */
	public void deleteZjhh() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			//T_D_AC_CASH_FEE
			buf.append(" DELETE FROM ");
			buf.append(" T_D_AC_CASH_FEE");
			buf.append(" A WHERE EXISTS ( ");
			//T_D_AC_CASH
			buf.append(" SELECT * FROM ");
			buf.append(" T_D_AC_CASH ");
			buf.append(" B WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			// The unqualified C_IDEN refers to B, so a fee row is removed only when it matches a
			// cash row picked above.
			buf.append(" AND A.C_IDEN= C_IDEN )");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
			// The buffer is reused for the second statement and has to be emptied first.
			buf.setLength(0);
			buf.append("DELETE FROM T_D_AC_CASH ");
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE  = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();
		} catch (Exception ex) {
			// 记录异常日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务历史数据");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "资金划拨业务历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// 抛出自定义异常
			throw new LogedException("删除资金划拨业务历史数据失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
