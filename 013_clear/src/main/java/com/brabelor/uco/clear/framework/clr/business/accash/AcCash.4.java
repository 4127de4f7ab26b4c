package com.brabelor.uco.clear.framework.clr.business.accash;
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
import java.util.HashMap;

public class AcCash extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;// 成交数据源构造器
	/**
	 * 上海黄金交易所会员资金管理
	 * @throws Exception
	 */
	public String doHjjysBusiness() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		int rows = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			buf = new StringBuffer();
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSHYZJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( select TRADE.C_PORT_CODE,TRADE.C_TD_TYPE,TRADE.C_DV_TYPE_SUB,TRADE.D_TRADE, ");
			buf.append(" TRADE.N_TD_MONEY,TRADE.C_CFG_CODE,TRADE.D_DATE,TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.N_SETT_MONEY_T,TRADE.N_SETT_MONEY_S, ");
			buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T<>0 AND TRADE.N_SETT_MONEY_S=0 THEN B.C_CA_CODE_BAIL ELSE B.C_CA_CODE_SETT END) C_CA_CODE_SETT_DUE, ");
			// When only the T-side amount is non-zero, the out leg takes the bail account and the
			// in leg the settlement account. When only the S-side amount is non-zero, they swap.
			// In every other case, including both zero or both non-zero, both legs use the
			// settlement account.
			buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T=0 AND TRADE.N_SETT_MONEY_S<>0 THEN B.C_CA_CODE_BAIL ELSE B.C_CA_CODE_SETT END) C_CA_CODE_SETT_DUE_I, ");
			// The currency comes from C, which is joined on the settlement account, while the
			// account chosen here is the bail account. So the currency and the account come from
			// opposite sides of the pair.
			buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T<>0 AND TRADE.N_SETT_MONEY_S=0 THEN C.C_DC_CODE ELSE D.C_DC_CODE END) C_DC_CODE, ");
			buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T=0 AND TRADE.N_SETT_MONEY_S<>0 THEN C.C_DC_CODE ELSE D.C_DC_CODE END) C_DC_CODE_I "); 
			buf.append(" from R_D_OS_TRADE TRADE ");
			// This is a left join, so trades with no approved settlement row are still inserted,
			// with null accounts and currencies. More than one matching row in the date range
			// duplicates the trade.
			buf.append(" LEFT JOIN(SELECT C_CA_CODE_BAIL,C_CA_CODE_SETT,C_TD_CHAN_CODE,D_BEGIN,D_END,C_PORT_CODE FROM T_P_CO_CASH_SETT  ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_BUSI_TYPE = 'ZJHH_XHYQCRJ')B ");
			buf.append(" ON TRADE.C_PORT_CODE = B.C_PORT_CODE AND TRADE.D_TRADE BETWEEN B.D_BEGIN AND B.D_END  ");
			// When the trade has no channel code, both sides become '1', so any settlement row for
			// the portfolio and date matches. When it has one, the codes must be equal, and a null
			// channel on the settlement row never matches.
			buf.append(" AND CASE WHEN TRADE.C_TD_CHAN_CODE IS NOT NULL THEN TRADE.C_TD_CHAN_CODE ELSE '1' END = CASE WHEN TRADE.C_TD_CHAN_CODE IS NOT NULL THEN B.C_TD_CHAN_CODE ELSE '1' END ");
			buf.append(" LEFT JOIN(select c_ca_code,c_dc_code from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)C ");
			buf.append(" ON B.C_CA_CODE_SETT = C.c_ca_code ");
			buf.append(" LEFT JOIN(select c_ca_code,c_dc_code from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)D ");
			buf.append(" ON B.C_CA_CODE_BAIL = D.c_ca_code ");
			buf.append(" WHERE TRADE.D_TRADE = ?  ");
			buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
			buf.append(" AND TRADE.C_CFG_CODE = ? ");
			buf.append(" AND TRADE.C_DT_TYPE !='ZJLX'  ");

			buf.append(")");

			// The builder's parameters are bound first. The trade date and the config code must
			// follow in that order, matching the two '?' markers in the WHERE clause.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
	
			pst.setDate(index++, YssFun.toSqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			rows = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("上海黄金交易所会员资金处时失败!")
					.toString()
					);
			// This is the success path, and rows may be zero when no trades exist for the date.
			// The item name still carries the failure text.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rows, loginBuilder);
		}

		catch (Exception ex) {
			logger.log("上海黄金交易所会员资金处时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上海黄金交易所会员资金处时失败!");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("上海黄金交易所会员资金处时失败!").toString());
			loginBuilder.buildSelfInfo(
					SelfInfoType.E006,
					placeHolder,ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error is logged to the execute detail table before rethrowing, so callers should
			// not log it again.
			throw new LogedException("上海黄金交易所会员资金处时失败!", ex);
		}

		finally {
			// This runs on success and on failure, and pst is still null if the statement was
			// never prepared.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 资金汇划业务处理
	 * @return
	 * @throws Exception 
	 */
	public String doBjzsmxProcess() throws Exception {
		
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		
		try {
			
			HashMap<String,String> map = new HashMap<String,String>();
			sqlbuilder.setFieldToMaps(map, "");
			bufSql = new StringBuffer();
			
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(map, ""));
			bufSql.append(" FROM (");
			// Each matched row yields one transfer. It moves the trade amount out of the
			// settlement account into the bail account, and both legs are dated on the trade date
			// in CNY.
			bufSql.append(" SELECT ('ZJHH') AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_HLBS' AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_TRADE AS D_TRADE, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" 'CNY' AS C_DC_CODE, ");
			bufSql.append(" A.N_TD_MONEY AS N_TD_MONEY, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE, ");
			bufSql.append(" B.C_CA_CODE_SETT AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE_I, ");
			bufSql.append(" 'CNY' AS C_DC_CODE_I, ");
			bufSql.append(" A.N_TD_MONEY AS N_TD_MONEY_I, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE_I, ");
			bufSql.append(" B.C_CA_CODE_BAIL AS C_CA_CODE_SETT_DUE_I, ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT_I, ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			// This is bound after the builder's parameters, and it is the only extra '?' in this
			// statement.
			bufSql.append(" ? AS D_DATE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O, ");
			bufSql.append(" ' ' AS C_FEE_CODE_I ");
			bufSql.append(" FROM ");
			bufSql.append(sqlbuilder_trade.getTabName()).append(" A ");
			// This is an inner join, so trades without an approved row for the portfolio are
			// dropped. There is no date range filter, so several approved rows for a portfolio
			// each produce a copy of the trade.
			bufSql.append(" JOIN T_P_CO_CASH_SETT B ON A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" WHERE B.C_BUSI_TYPE = 'ZJHH_HLBSK' AND B.N_CHECK_STATE = 1");
			bufSql.append(" )");
			
			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("资金汇划业务").toString());
			loginBuilder.buildSelfInfo(	SelfInfoType.E006, placeHolder,	ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("资金汇划业务处理失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		

		return null;
		
	}
	
}
