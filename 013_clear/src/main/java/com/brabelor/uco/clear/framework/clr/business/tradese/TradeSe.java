package com.brabelor.uco.clear.framework.clr.business.tradese;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.TradeIvtFee;
import com.brabelor.uco.clear.framework.clr.business.tradese.config.TradeSeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

/**
 * Clearing process for security conversion ('ZQZH') trades, run on the shared connection conn for
 * one config code (cfgCode) and one business date (date), against T_D_AC_TRADE_SE and its fee
 * child table.
 */
public class TradeSe extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(TradeSeEnum.T_D_AC_TRADE_SE, this);
		sqlAssist = new SqlAssistant();
		sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
	}
	
		/**
		 * Removes the day's audited 'Z' conversion rows for cfgCode and date. Fee rows go first
		 * because they are located through their parent's C_IDEN, so deleting parents first would
		 * leave the fee rows unmatched and never deleted.
		 */
		public String Delete() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			//删除交易历史数据
			buf.append("DELETE FROM ");
			buf.append(TradeSeEnum.T_D_AC_TRADE_SE_FEE.name());
			buf.append(" A WHERE EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");// 交易日
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'ZQZH' ");// 证券转换
			buf.append(" AND A1.N_CHECK_STATE = 1 ");// 审核
			buf.append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");
			pst1 = conn.prepareStatement(buf.toString());
			// The index starts at 0 here but at 1 in the other methods, so it is the value
			// returned by sqlbuilder.setStatement that decides where cfgCode and date land.
			int index = 0;
			index = sqlbuilder.setStatement(pst1, index);
			pst1.setString(index++, cfgCode);
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.executeUpdate();
			// The same buffer is reused, so it must be emptied before the parent-table DELETE is
			// built.
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.N_CHECK_STATE = 1 ");//审核状态
			buf.append(" AND A1.C_TD_TYPE = 'ZQZH' ");//证券转换
			pst2 = conn.prepareStatement(buf.toString());
			int index1 = 0;
			index1 = sqlbuilder.setStatement(pst2, index1);
			pst2.setString(index1++, cfgCode);
			pst2.setDate(index1++, DbFun.sqlDate(date));
			pst2.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券转换业务历史数据");
			loginBuilder.setBusiItemName("证券转换业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,ClearActivator.class,ex);
			// 输出日志到表
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除证券转换业务历史数据失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
		
		/**
		 * Inserts the day's conversion rows for market mkt from R_D_OS_TRADE, then their fees. If
		 * the fee step fails, the whole method reports failure even though the main insert has
		 * already run.
		 */
		public String doGgtBusiness() throws Exception {
			StringBuffer buf =new StringBuffer();
			PreparedStatement pst = null;
			String sql = "";
			SqlAssistant sqlAssist_tradeIvt = null;
			HashMap<String, String> hmReplace=new HashMap<String, String>();//查询字段，值为查询表的字段
			try {
				sqlAssist_tradeIvt = new SqlAssistant();
				sqlbuilder.setFieldToMaps(hmReplace,"GGT_ZQZH");
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				// The NVLs give every row a value. A missing account becomes a single space, and a
				// missing configured class falls back to the trade's own invest class.
				buf.append(" FROM (SELECT TRADE.*,nvl(SETTCA.C_CA_CODE,' ') as C_CA_CODE, ");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
				buf.append(" FROM (SELECT A.*, ");
				buf.append(" B.N_VA_PRICE,SEC.C_DC_CODE AS C_DC_CODE_I,SEC.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
				// When a settlement-day rule exists, the due date is computed from D_TRADE plus
				// N_SETT_DAYS on market calendar 'W'; otherwise the trade's own D_SETT is kept.
				buf.append(" NVL2(SETTDAY.N_SETT_DAYS,GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, SETTDAY.N_SETT_DAYS, 'W'),A.D_SETT) AS D_SETT_DUE,");
				buf.append(" SEC.C_MKT_CODE AS C_MKT_CODE_I,C.N_PRICE_CLOSE ");
				buf.append(" FROM R_D_OS_TRADE A ");
				buf.append(" LEFT JOIN (SELECT * FROM T_D_AI_VAL_PR WHERE C_PR_TYPE='P' AND N_CHECK_STATE = 1 ");
				buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ) B ");
				buf.append(" ON B.C_VAL_PR_CODE = A.C_SEC_CODE_OLD AND B.D_VAL_ACCT = A.D_TRADE ");
				buf.append(" AND A.C_DV_INVEST_CLS= B.C_DV_INVEST_CLS AND A.C_PORT_CODE = B.C_PORT_CODE ");
				buf.append(" AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE ");
				buf.append(" LEFT JOIN (SELECT * FROM T_D_MP_SEC_MKT WHERE D_MKT = ? AND C_MKT_CLS ='IN' AND N_CHECK_STATE =1 ) C ");
				buf.append(" ON A.C_SEC_CODE = C.C_SEC_CODE AND C.D_MKT = A.D_TRADE AND A.C_DV_PLAT = C.C_DV_PLAT ");
				buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE_OLD = SEC.C_SEC_CODE ");
				buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
				buf.append(" AND A.C_CFG_CODE = ? ");
				buf.append(" AND A.D_TRADE = ? ");//交易日期                
				// inBusinessKey is pasted into the SQL text rather than bound, so it must already
				// be a valid IN-list.
				buf.append(" AND A.C_DT_TYPE IN(").append(inBusinessKey).append(")");
				buf.append(" AND A.C_MKT_CODE = ? ");//交易市场
				buf.append(" ) TRADE ");
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));//投资类别
				buf.append(" ) ");
				sql = buf.toString();
				pst = conn.prepareStatement(sql);
				// Bind order must follow the placeholder order in the text: the market-price date
				// inside join C, then cfgCode, then trade date, then market. The date is bound
				// twice because D_MKT and D_TRADE are both compared with it.
				int index1 = 1;
				index1 = sqlbuilder.setStatement(pst, index1);
				pst.setDate(index1++, DbFun.sqlDate(date));
				pst.setString(index1++, cfgCode);
				pst.setDate(index1++, DbFun.sqlDate(date));
				pst.setString(index1++, mkt);
				int rowCount = pst.executeUpdate();
				// 记录日志
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder().append("[")
						.append(getBusPrefixName()).append("]")
						.append("港股通证券转换业务").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(
						rowCount, loginBuilder);
				
				
				
				//港股通的费用信息
				 doGgtFeeBusiness();
				runLog.appendFormartMes("港股通证券转换业务", rowCount);
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("港股通证券转换业务");
				loginBuilder.setBusiItemName(new StringBuilder().append("[")
						.append(getBusPrefixName()).append("]")
						.append("港股通证券转换业务").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(
						loginBuilder);
				throw new LogedException("港股通证券转换业务时失败", ex);
			} finally {
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
			return null;
		 }

		 /**
		  * 处理港股通 的费用信息
		  * 
		  */
		private void doGgtFeeBusiness() throws Exception{
			PreparedStatement pstInsert = null;//插入费用信息的pst
			StringBuffer buf = null;//insert 语句
			int rowCount = 0;
			try{
				//获取费用计算方式配置参数
				   IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			       IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			       HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M2_CG_GGT", getPortCodes(), date);  
				   // Ports are bound as an array and read through TABLE(?), so a single
				   // placeholder carries a whole list of ports.
				   String whereSql = new StringBuilder(" AND C_DT_TYPE IN (")
					   						.append(inBusinessKey).append(") AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ").toString();  
				   for(Map.Entry<String, String> kv:hmCostCalcMode.entrySet()){
					   buf = new StringBuffer();
					   //1.1  插入交易历史表的子表中	
					   buf.append(" INSERT INTO ");
					   buf.append(TradeSeEnum.T_D_AC_TRADE_SE_FEE.name());
					   buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D) ");
					   // C_IDEN_RELA is filled from ID_D_AC_TD_IVT, which links each fee row to
					   // its parent trade row.
					   buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL,ID_D_AC_TD_IVT ,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D FROM( ");
					   //1.2	FEE FROM 交易库存表
					   TradeIvtFee tradeFee = new TradeIvtFee();
					   buf.append(tradeFee.buildGgtFeeSql(whereSql,kv.getKey()));
					   buf.append(" ) WHERE C_CFG_CODE = ? and D_TRADE = ? ");
					   //1.3  过滤费用为0的数据
					   buf.append(" AND( N_FEE_MONEY<>0 OR N_FEE_MONEY_D<>0)");
					   pstInsert = conn.prepareStatement(buf.toString());
					   // The number, order and types of these binds must match the placeholders
					   // produced by buildGgtFeeSql for whereSql. Ten port arrays and two dates
					   // are interleaved there, followed by the outer cfgCode and trade date. If
					   // that SQL changes, this sequence must change with it.
					   int index = 1;
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setDate(index++, DbFun.sqlDate(date));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setDate(index++, DbFun.sqlDate(date));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setString(index++, cfgCode);
					   pstInsert.setDate(index++, DbFun.sqlDate(date));
					   // rowCount adds up the rows inserted across all entries. The statement is
					   // closed each pass, and the finally block closes the last one again.
					   rowCount = rowCount + pstInsert.executeUpdate();
					   DbFun.closeStatementFinal(pstInsert);
			    }
				//日志记录：港股通期权行权业务的费用
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[")
                        .append(getBusPrefixName()).append("]")
                        .append("港股通期权行权业务的费用").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
			}catch(Exception ex){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("港股通期权行权业务的费用");
                loginBuilder.setBusiItemName(new StringBuilder().append("[")
                        .append(getBusPrefixName()).append("]")
                        .append("港股通期权行权业务的费用").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("港股通期权行权业务的费用时失败",ex);
			}finally{
				DbFun.closeStatementFinal(pstInsert);
			    StringUtil.clearStringBuffer(buf);
			}
		}
	
	
	
	/**
	 * Fund conversion: pairs 'ZQZH_JJZH' out legs with in legs by port and application number,
	 * inserts one trade row per pair, then attaches the summed out-leg settlement money as fee
	 * 'XSL_ZCF'.
	 */
	public String ZQZH_JJZH() throws Exception 
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();// 查询字段,值 =====>查询表的字段
		try
		{
			String whereSql_1 = " WHERE  C_DT_TYPE = ? AND C_AUX_SIGN = '转换出'  AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			String whereSql_2 = " WHERE  C_DT_TYPE = ? AND C_AUX_SIGN = '转换入' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			sqlbuilder.setFieldToMaps(hmReplace, "JJZH");// "JJZH"值表示组装  基金转换交易数据SQL模块
    
			buf.append(sqlbuilder.buildInsSql());//插入字段
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A.C_TD_TYPE,A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,");
			buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.N_TD_AMOUNT,A.C_MKT_CODE,");
			buf.append(" A.C_TD_CHAN_CODE,A.D_TRADE,A.C_APP_NO,A.C_DT_TYPE AS C_DT_CODE,B.N_TD_AMOUNT AS N_TD_AMOUNT_I, ");
			buf.append(" B.N_TD_MONEY AS N_TD_MONEY_I, ");
			buf.append(" B.C_SEC_CODE AS C_SEC_CODE_I,B.C_DT_TYPE AS C_DT_CODE_I, ");
			buf.append(" B.C_TD_CHAN_CODE AS C_TD_CHAN_CODE_I, ");
			buf.append(" B.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I, ");
			buf.append(" B.C_DC_CODE AS C_DC_CODE_I, ");
			buf.append(" B.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" B.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_1));
			buf.append(" ) A ");
			// This is an inner join, so an out leg with no matching in leg (or the reverse)
			// produces no row.
			buf.append(" JOIN ( ");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_2));
			buf.append(" ) B ");
			buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.C_APP_NO = B.C_APP_NO ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
			buf.append(" ) ");
    
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The same DT type is bound twice, once for each grouped subquery (out and in), after
			// whatever sqlbuilder binds.
			pst.setString(index++, "ZQZH_JJZH");
			pst.setString(index++, "ZQZH_JJZH");
    
			int rowCount = pst.executeUpdate();
			// The first statement is closed here because pst is reassigned below. The finally
			// block only closes the second one.
			DbFun.closeStatementFinal(pst);
    
			// 记录日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]").append("基金转换业务").toString());
    
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);
    
			// The fee step depends on the trade rows inserted above. It finds them by joining
			// C_APP_NO to A2.C_TD_NO on the same port, date and DT code, so it must run after that
			// insert.
			buf.setLength(0);
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE");
			buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
			buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
			buf.append(" C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY FROM (SELECT A2.C_IDEN AS C_IDEN_RELA,");
			// One fee row is created per trade row, holding the sum of N_SETT_MONEY_S over all its
			// out legs. For example, two out legs of 3.5 and 1.5 give N_FEE_MONEY 5.0.
			buf.append(" 'XSL_ZCF' AS C_FEE_CODE,SUM(A1.N_SETT_MONEY_S) AS N_FEE_MONEY FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A1,T_D_AC_TRADE_SE A2 WHERE A1.C_DT_TYPE = ? ");
			buf.append(" AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_AUX_SIGN = '转换出' AND A1.C_APP_NO = A2.C_TD_NO AND A1.C_PORT_CODE = A2.C_PORT_CODE AND A1.D_DATE = A2.D_DATE AND A1.C_DT_TYPE = A2.C_DT_CODE ");
			buf.append(" GROUP BY A2.C_IDEN)");
    
			pst = conn.prepareStatement(buf.toString());
			index = 1;
			pst.setString(index++, "ZQZH_JJZH");
			pst.setDate(index++, DbFun.sqlDate(date));
    
			rowCount = pst.executeUpdate();
    
			// 记录日志
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]").append("基金转换业务转出费用")
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);
    
		 } catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务转出费用");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]").append("基金转换业务转出费用")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("基金转换业务转出费用时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

}
