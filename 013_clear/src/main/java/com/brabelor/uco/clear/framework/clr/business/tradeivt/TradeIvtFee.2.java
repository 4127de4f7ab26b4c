package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

public class TradeIvtFee extends BaseClrProcess {

	private  SqlAssistant sqlAssist = null;
    
	
	
	/**
     * 风险金
     * @return
     * @throws Exception
     */
    public String calcFXJ() throws Exception
    {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try
        {
            // 风险金
            buf.append("INSERT INTO ").append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()).append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
            // C_IDEN comes from the sequence per inserted row. C_IDEN_RELA points back to the
            // source T_D_AC_TRADE_IVT row.
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
            buf.append(" C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA ");
            buf.append(" FROM (    ");
            buf.append(" SELECT C_IDEN AS C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A.C_IDEN, ");
            buf.append(" ? AS C_FEE_CODE, ");    // YFL_FXJ 风险金
            // NVL keeps rows that get no adjustment (FLAG > 1) at their own fee. Rounding to two
            // decimals happens after the adjustment is added.
            buf.append(" ROUND(A.N_FEE_MONEY + ");
            buf.append(" NVL(B.N_FEE_MONEY,0),     2) AS N_FEE_MONEY "); //2：为保留小数位数
            buf.append(" FROM (      ");
            buf.append(" WITH A AS    ");
            buf.append(" (SELECT A.C_IDEN, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_TD_TYPE, ");
            buf.append(" A.C_TD_CHAN_CODE, ");
            // Per trade, the fee is the trade money times the risk rate, raised to N_START_MONEY
            // when it is lower. This minimum applies to each row separately here.
            buf.append(" CASE ");
            buf.append(" WHEN A.N_FEE_MONEY < A.N_START_MONEY THEN     ");
            buf.append(" A.N_START_MONEY ");
            buf.append(" ELSE ");
            buf.append(" A.N_FEE_MONEY ");
            buf.append(" END AS N_FEE_MONEY ");
            buf.append(" FROM (SELECT A.C_IDEN, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_TD_TYPE, ");
            buf.append(" A.C_TD_CHAN_CODE, ");
            // For ZQ_GZXQ the income is added to the trade money before the rate applies. The same
            // DECODE appears in all three blocks and must stay identical, or the adjustment stops
            // cancelling.
            buf.append(" DECODE(A.C_SEC_VAR_CODE, ");
            buf.append(" 'ZQ_GZXQ', ");
            buf.append(" A.N_TD_MONEY + A.N_INCOME, ");
            buf.append(" A.N_TD_MONEY) * ");
            buf.append(" B.N_RISK_RATE AS N_FEE_MONEY, ");
            buf.append(" B.N_START_MONEY ");
            buf.append(" FROM T_D_AC_TRADE_IVT A ");
            buf.append(sqlAssist.buildLeftJoinSettRiskSql("A","B")).append(" ");
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) " );
            buf.append(" AND A.D_DATE = ? " );
            buf.append(" AND A.C_CFG_CODE = ? " );
            // inBusinessKey is spliced into the SQL as text, not bound, so it adds no placeholder.
            // It must already be a valid IN list.
            buf.append(" AND A.C_DT_CODE IN (").append(inBusinessKey).append(") ");
            // HGJY_DQ rows are excluded in all three blocks. A filter changed in one block only
            // would leave B unbalanced against A.
            buf.append(" AND A.C_DV_TYPE_SUB <> 'HGJY_DQ' ").append(" "); 
            buf.append(" AND A.C_MKT_CODE = ? ").append(")");
			buf.append(" A) ");
			buf.append(" SELECT A.*,  ");
			// FLAG = 1 marks the largest fee in each port, trade type and channel group. The
			// adjustment from B joins only to that row, so the group's other rows keep their
			// per-trade fee.
			buf.append(" ROW_NUMBER() OVER(PARTITION BY C_PORT_CODE, C_TD_TYPE,  ");
			buf.append(" C_TD_CHAN_CODE ORDER BY N_FEE_MONEY DESC) AS FLAG        ");
			buf.append(" FROM A) A ");
			// B is the group adjustment. It takes the minimum-applied fee on summed trade money,
			// per security variety, and subtracts the sum of the per-trade minimum-applied fees.
			// Example: two trades of 100 and 200 at rate 0.01 with start money 5 give per-trade
			// fees of 5 and 5, totalling 10. The group gives 300 * 0.01 = 3, raised to 5, so B is
			// 5 - 10 = -5. That leaves a group total of 5.
			buf.append(" LEFT JOIN (SELECT A.C_PORT_CODE,  ");
			buf.append(" A.C_TD_TYPE,   ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.C_TD_CHAN_CODE, ");
			buf.append(" SUM(N_FEE_MONEY) AS N_FEE_MONEY, ");
			buf.append(" 1 AS FLAG ");
			buf.append(" FROM (  ");
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_CHAN_CODE,        ");
			buf.append(" SUM(N_FEE_MONEY) AS N_FEE_MONEY    ");
			buf.append(" FROM (SELECT A.C_PORT_CODE,    ");
			buf.append(" A.D_TRADE,   ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE,        ");
			buf.append(" A.C_SEC_VAR_CODE,        ");
			buf.append(" CASE  ");
			buf.append(" WHEN SUM(N_TD_MONEY) *        ");
			buf.append(" N_RISK_RATE < ");
			buf.append(" A.N_START_MONEY THEN        ");
			buf.append(" A.N_START_MONEY        ");
			buf.append(" ELSE        ");
			buf.append(" SUM(N_TD_MONEY) *        ");
			buf.append(" N_RISK_RATE        ");
			buf.append(" END AS N_FEE_MONEY, ");
			buf.append(" N_RISK_RATE, ");
			buf.append(" N_START_MONEY ");
			buf.append(" FROM (SELECT A.C_PORT_CODE, ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE,        ");
			buf.append(" A.C_SEC_VAR_CODE,        ");
			buf.append(" DECODE(A.C_SEC_VAR_CODE,        ");
			buf.append(" 'ZQ_GZXQ',        ");
			buf.append(" A.N_TD_MONEY +        ");
			buf.append(" A.N_INCOME, ");
			buf.append(" A.N_TD_MONEY) AS N_TD_MONEY,        ");
			buf.append(" B.N_RISK_RATE, ");
			buf.append(" B.N_START_MONEY ");
			buf.append(" FROM T_D_AC_TRADE_IVT A        ");
			buf.append(sqlAssist.buildLeftJoinSettRiskSql("A","B")).append(" "); 
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) " );
			buf.append(" AND A.D_DATE = ? " );
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_DT_CODE IN (").append(inBusinessKey).append(") ");
			buf.append(" AND A.C_DV_TYPE_SUB <> 'HGJY_DQ' ").append(" "); 
            buf.append(" AND A.C_MKT_CODE = ? ) A ");
			buf.append(" GROUP BY A.C_PORT_CODE, ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE,         ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" N_RISK_RATE, ");
			buf.append(" N_START_MONEY) A ");
			buf.append(" GROUP BY A.C_PORT_CODE,  ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        "); 
			buf.append(" A.C_TD_CHAN_CODE        ");
			// The negated branch cancels the per-trade fees, so after the outer SUM, B holds only
			// the difference between the group amount and those fees.
			buf.append(" UNION ALL "); 
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_CHAN_CODE,         ");
			buf.append(" SUM(A.N_FEE_MONEY) * (-1) AS N_FEE_MONEY ");
			buf.append(" FROM (SELECT A.C_PORT_CODE,        ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE,         ");
			buf.append(" CASE ");
			buf.append(" WHEN A.N_FEE_MONEY < ");
			buf.append(" A.N_START_MONEY THEN        ");
			buf.append(" A.N_START_MONEY ");
			buf.append(" ELSE ");
			buf.append(" A.N_FEE_MONEY ");
			buf.append(" END AS N_FEE_MONEY FROM (SELECT A.C_PORT_CODE, ");
			buf.append(" A.D_TRADE,  ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_SEC_VAR_CODE,        ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" DECODE(A.C_SEC_VAR_CODE, ");
			buf.append(" 'ZQ_GZXQ',        ");
			buf.append(" A.N_TD_MONEY +        ");
			buf.append(" A.N_INCOME,        ");
			buf.append(" A.N_TD_MONEY) * ");
			buf.append(" B.N_RISK_RATE AS N_FEE_MONEY,        ");
			buf.append(" B.N_START_MONEY        ");
			buf.append(" FROM T_D_AC_TRADE_IVT A        ");
			buf.append(sqlAssist.buildLeftJoinSettRiskSql("A","B")).append(" ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			buf.append(" AND A.D_DATE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? " );
			buf.append(" AND A.C_DT_CODE IN (").append(inBusinessKey).append(") ");
			buf.append(" AND A.C_DV_TYPE_SUB <> 'HGJY_DQ' ").append(" "); 
            buf.append(" AND A.C_MKT_CODE = ? ) A) A     ");
			buf.append(" GROUP BY A.C_PORT_CODE,   ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,   ");
			buf.append(" A.C_TD_CHAN_CODE) A        ");
			buf.append(" GROUP BY A.C_PORT_CODE,         ");
			buf.append(" A.D_TRADE,        ");
			buf.append(" A.C_TD_TYPE,        ");
			buf.append(" A.C_TD_CHAN_CODE) B ");
			buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			buf.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			buf.append(" AND A.FLAG = B.FLAG ) ");
			// Rows whose adjusted fee is null or exactly zero are not inserted. In the example
			// above, the top row's 5 - 5 leaves no record.
			buf.append(" WHERE N_FEE_MONEY IS NOT NULL ");
			buf.append(" AND N_FEE_MONEY <> 0    ");
			buf.append(" ) ");
            // 三段子查询各绑定一组：日期、组合、日期、配置代码、市场代码
            int index = 1;
            pst = conn.prepareStatement(buf.toString());
            // The binding order depends on the join text from buildLeftJoinSettRiskSql adding one
            // date parameter ahead of each block's WHERE clause. Each block's own WHERE clause
            // then takes the port array, the date, cfgCode and mkt, so each of the three blocks
            // binds five values after the fee code, sixteen in all. If the helper's parameter
            // count changes, every index after it moves.
            pst.setString(index++, "YFL_FXJ");//1
            pst.setDate(index++, DbFun.sqlDate(date));//2
            pst.setArray(index++, getPortArray());//3
            pst.setDate(index++, DbFun.sqlDate(date));//4
            pst.setString(index++, cfgCode);//5
            pst.setString(index++, mkt);//6
            pst.setDate(index++, DbFun.sqlDate(date));//7
            pst.setArray(index++, getPortArray());//8
            pst.setDate(index++, DbFun.sqlDate(date));//9
            pst.setString(index++, cfgCode);//10
            pst.setString(index++, mkt);//11
            pst.setDate(index++, DbFun.sqlDate(date));//12
            pst.setArray(index++, getPortArray());//13
            pst.setDate(index++, DbFun.sqlDate(date));//14
            pst.setString(index++, cfgCode);//15
            pst.setString(index++, mkt);//16
            // rowCount is the number of fee rows inserted, not the number of trades read.
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("计提风险金", rowCount);
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log("接口【"+clrCode+"】,组合【"+portCode+"】,产生风险金【"+rowCount+"】条！");
            // 模块化日志记录
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "计提风险金");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        }
        catch (Exception ex)
        {
        	
            // 模块化日志记录
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("计提风险金");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "计提风险金");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Every failure, including one already logged, is logged here and wrapped again.
            throw new LogedException("计提风险金处理时失败!", ex);
        }
        finally
        {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // The method always returns null and reports its result only through the logs.
        return null;
    }
    /**
	 * 股票业务的（主要是质押式回购）相关费用
	 * */
	public void doHgjyGpFeeBusiness() throws Exception{
		// doBaseFeeBuilder runs before this insert, and its exceptions propagate without the
		// logging below.
		doBaseFeeBuilder();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try{
			buf.append("insert into T_D_AC_TRADE_IVT_FEE( ");
			buf.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
			buf.append(" select Sequ_d_Ac_Trade_Ivt_Fee.Nextval as C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY from ");
			buf.append(" (with fees as (select C_IDEN_RELA,  ZQL_JSOF, ZQL_ZYDJF from ");
			// Fees are taken as absolute values of the summed amounts, so the stored fee is never
			// negative whatever the sign in R_D_OS_TRADE.
			buf.append(" (SELECT A1.ID_D_AC_TD_IVT as C_IDEN_RELA, ABS(SUM(N_JYFY)) AS ZQL_JSOF,ABS(SUM(N_YJ)) AS ZQL_ZYDJF");
			buf.append(" FROM R_D_OS_TRADE A1 where A1.C_DV_TYPE_SUB in ('HGJY_CSHG', 'HGJY_BCZY')  and A1.C_CFG_CODE = ? and A1.D_TRADE = ? and A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
			// The grouping keeps one fee row per trade-inventory id and the full set of source
			// attributes. Source rows that share an id but differ in any listed column produce
			// separate inserts.
			buf.append("GROUP BY A1.C_DA_CODE,A1.D_DATE, A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
			buf.append("A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_DV_PLAT,A1.C_BUSI_TYPE))");
			// Only the ZQL_ZYDJF amount is inserted from the fees set.
			buf.append(" select C_IDEN_RELA,'ZQL_ZYDJF' as C_FEE_CODE,ZQL_ZYDJF as N_FEE_MONEY from fees ");
			// Zero amounts are not inserted, so a trade with no pledge fee leaves no row.
			buf.append(" ) where N_FEE_MONEY <> 0 ");
			pst = conn.prepareStatement(buf.toString());
			// Parameter order follows the SQL: config code, trade date, then the port array.
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setArray(3, getPortArray());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "股票质押回购业务对应的经手费和质押费");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch(Exception ex){
			// A LogedException was already logged where it arose. It is rethrown unchanged so the
			// error log is not written twice.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押回购业务对应的经手费和质押费");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "股票质押回购业务对应的经手费和质押费");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("股票质押回购业务对应的经手费和质押费时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
    /**
     * 删除QDII交易数据费用
     * @return
     * @throws Exception
     */
    public String deleteQdiiTradeFeeData() throws Exception
    {
        PreparedStatement pst = null;
        StringBuffer bufSql = null;
        try
        {
        	bufSql = new StringBuffer();
        	
            bufSql.append(" DELETE FROM T_D_AC_TRADE_IVT_FEE A ");
            bufSql.append(" WHERE A.C_IDEN_RELA IN (SELECT C_IDEN ");
            bufSql.append(" FROM T_D_AC_TRADE_IVT A1 ");
            // Ports are scoped by R_D_CLR_PARAM rather than by getPortArray(), so the delete
            // covers every port listed there.
            bufSql.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A1.C_CFG_CODE = ? ");
            bufSql.append(" AND A1.D_DATE = ? ");
            // Only checked ('N_CHECK_STATE = 1') GPJY rows with data flag 'Z' for this config and
            // date lose their fees. Fees of other trades on the same date stay.
            bufSql.append(" AND A1.C_DATA_IDF = 'Z' ");
            bufSql.append(" AND A1.N_CHECK_STATE = 1 ");
            bufSql.append(" AND A1.C_DV_TYPE_SUB = 'GPJY' ");
            bufSql.append(" ) ");
            
            pst = conn.prepareStatement(bufSql.toString());
            int index = 1;
            pst.setString(index++, cfgCode);//1
            pst.setDate(index++, DbFun.sqlDate(date));//2
            
            // The deleted row count is not used, and deleting nothing is not an error.
            pst.executeUpdate();
        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除QDII交易数据费用");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除QDII交易数据费用");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除QDII交易数据费用时失败", ex);
        }
        finally
        {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        // The method always returns null.
        return null;
    }
}
