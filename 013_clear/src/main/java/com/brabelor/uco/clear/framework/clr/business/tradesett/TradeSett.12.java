package com.brabelor.uco.clear.framework.clr.business.tradesett;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeSett extends BaseClrProcess
{

	private SqlBuilder sqlbuilder=null;
	
	//-----------------收支结转功能---------------
		//根据收支类型取收支代码
		private String ieCode(String adType)
		{
			String Code="";
			// adType is compared by exact string, so a null or unlisted type returns an empty
			// code; the types here must stay in step with the IN list in queryHsqs.
			if("管理费支付".equals(adType)|| "业绩报酬支付".equals(adType)|| "托管费支付".equals(adType)||
					"运营服务费支付".equals(adType)|| "销售服务费支付".equals(adType)|| "指数使用费支付".equals(adType)||
					"财务顾问费支付".equals(adType)|| "咨询服务费支付".equals(adType)|| "投资顾问费支付".equals(adType)||
					"印刷费支付".equals(adType))
			{
				Code="YYSZ";
			}
			else if("银行汇划手续费".equals(adType)|| "开户费支付".equals(adType)|| "客户服务费支付".equals(adType))
			{
				Code="QTFY";
			}
			else if("券商佣金支付".equals(adType))
			{
				Code="JJYF_YJ";
			}
			else if("信息披露费支付".equals(adType)|| "审计费支付".equals(adType)|| "银行间账户维护费支付".equals(adType))
			{
				Code="YTDT";
			}
			else if("营业税支付".equals(adType))
			{
				Code="YYSF_ZQ";
			}
			else if("赎回费支付".equals(adType))
			{
				Code="XSSZ_F";
			}
			return Code;	
		}
		/* 
		 * 按业务日期和配置代码查询恒生清算的收支数据,
		 * 并关联组合的席位关联代码
		 */
		public void queryHsqs(List<Map<String, Object>> hsqsData) throws Exception
		{
			StringBuffer bufSql = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			Map<String, Object> hsqs = null;
			try
			{
				bufSql = new StringBuffer();
				// NVL turns a missing relation into a single space, and the null check when
				// reading the row does the same, so C_Rela_Code is never null in the result maps.
				bufSql.append("select D.C_PRO_CODE,D.D_AD_DATE,D.C_AD_TYPE,D.N_MONEY,D.D_BDATE,D.D_DATE,NVL(RELA.C_RELA_CODE, ' ') AS C_RELA_CODE from T_D_OD_HSQS D");
				bufSql.append(" LEFT JOIN  ");
				// Taking max per portfolio keeps at most one seat relation per portfolio, so the
				// left join cannot duplicate payment rows.
				bufSql.append("( select C_PORT_CODE, max(C_Rela_Code) AS C_Rela_Code from T_P_AB_PORT_RELA where n_check_state = 1 ");
				bufSql.append(" and C_Rela_type = 'RELA_TD_SEAT' ");
				bufSql.append(" group by C_PORT_CODE) RELA ");
				bufSql.append(" ON D.C_PRO_CODE = RELA.C_PORT_CODE ");
				// Only portfolios listed in R_D_CLR_PARAM for the current run are read, which
				// matches the scope of the deletes below.
				bufSql.append(" WHERE D.D_AD_DATE = ? AND  D.C_CFG_CODE = ? AND D.C_PRO_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				bufSql.append(" AND D.C_AD_TYPE IN ('管理费支付','业绩报酬支付','托管费支付','运营服务费支付','销售服务费支付','指数使用费支付','财务顾问费支付','咨询服务费支付','投资顾问费支付','印刷费支付','银行汇划手续费','开户费支付','客户服务费支付','券商佣金支付','信息披露费支付','审计费支付','银行间账户维护费支付','营业税支付','赎回费支付') ");
				pst = conn.prepareStatement(bufSql.toString());
				pst.setDate(1, DbFun.sqlDate(date));
				pst.setString(2, cfgCode);
				rs = pst.executeQuery();
				while (rs.next())
				{
					hsqs = new HashMap<String, Object>();
					hsqs.put("C_PRO_CODE", rs.getString("C_PRO_CODE"));
					hsqs.put("D_AD_DATE",  rs.getDate("D_AD_DATE"));
					hsqs.put("C_AD_TYPE",  rs.getString("C_AD_TYPE"));
					// getDouble returns 0 for a null amount, so a missing value cannot be told
					// apart from a zero payment.
					hsqs.put("N_MONEY",    rs.getDouble("N_MONEY"));
					hsqs.put("D_BDATE",    rs.getDate("D_BDATE"));
					hsqs.put("D_DATE",     rs.getDate("D_DATE"));
					hsqs.put("C_Rela_Code",rs.getString("C_Rela_Code") == null ? " ": rs.getString("C_Rela_Code"));
					hsqsData.add(hsqs);
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			finally
			{
				DbFun.closeResultSetFinal(rs);
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(bufSql);
			}
		}
		
		/**
		 * 取现金账户代码及账户类型
		 * @param CashAccMap		
		 * @throws Exception 
		 * */
		
		public void queryCashAcc(Map<String,String> CashAccMap) throws Exception 
		{
			StringBuffer bufSql = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			try
			{
				bufSql = new StringBuffer();
				// The gap after SELECT is a full-width space character, not an ASCII space.
				bufSql.append("SELECT　C_CA_CODE, C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC ");
				pst = conn.prepareStatement(bufSql.toString());
				rs = pst.executeQuery();
				while(rs.next())
				{
					//存放现金账户代码和账户类型
					CashAccMap.put(rs.getString("C_CA_CODE"), rs.getString("C_DV_ACC_TYPE"));
				}
			}
			catch(Exception e)
			{
				throw e;
			}
			finally
			{
				DbFun.closeResultSetFinal(rs);
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(bufSql);
			}
		}
		
		/**
		 * 取待摊预提的库存余额
		 * @param portCode   组合代码
		 * @param bStock     库存日期
		 * @param daiCode    待摊资产类型代码
		 * @param feeCode    收支类型
		 * @throws Exception
		 */
		public List<Map<String,Object>> getkmye(String portCode,Date bStock,String daiCode,String feeCode) throws Exception
		{
			// One map is added per matching row, so an empty list means no balance for that
			// portfolio, date and fee code.
			List<Map<String,Object>> stockList = new ArrayList<Map<String,Object>>(); 
			StringBuffer bufSql = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			try
			{
				bufSql = new StringBuffer();
				// The stored amount is negated so that callers receive the balance with its sign
				// flipped, for example 1200.50 in the table comes back as -1200.50.
				bufSql.append(" SELECT -1*N_PORT_MONEY AS N_PORT_MONEY,C_FEE_CODE,C_PORT_CLS_CODE FROM T_D_AI_STOCK ");
				bufSql.append(" WHERE C_PORT_CODE = ? ");
				bufSql.append(" AND D_STOCK = ? ");
				// Only asset type codes containing YFK are read; the daiCode argument is not used
				// by the query.
				bufSql.append(" AND C_DAI_CODE like '%YFK%' ");// 待摊资产预提
				// For YYL_YJBCF the fee codes are written into the SQL, so only two placeholders
				// exist; the binding of the third parameter below must use the same condition or
				// the statement fails.
				if(!"YYL_YJBCF".equals(feeCode))
				{
					bufSql.append(" AND C_FEE_CODE = ? ");// 收支类型
				}
				else//YYL_YJBCF 时同时取 YYL_TZGWYJBCF
				{
					bufSql.append(" AND C_FEE_CODE in ('YYL_YJBCF','YYL_TZGWYJBCF') ");// 收支类型
				}
				pst = conn.prepareStatement(bufSql.toString());
				pst.setString(1, portCode);
				pst.setDate(2, DbFun.sqlDate(bStock));
				if(!"YYL_YJBCF".equals(feeCode))
				{
				pst.setString(3, feeCode);
				}
				rs = pst.executeQuery();
				while(rs.next())
				{
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("N_PORT_MONEY", rs.getDouble("N_PORT_MONEY"));
					map.put("C_FEE_CODE", rs.getString("C_FEE_CODE"));
					map.put("C_PORT_CLS_CODE", rs.getString("C_PORT_CLS_CODE"));
					stockList.add(map);
				}
				return stockList;
			}
			catch(Exception e)
			{
				throw e;
			}
			finally
			{
				DbFun.closeResultSetFinal(rs);
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(bufSql);
			}
		}
	
		/**
		 * 删除当日当前配置下的结算收支结转历史数据
		 * @throws Exception
		 */
		public String deleteZjjz() throws Exception
		{
			StringBuffer bufSql=null;
			PreparedStatement pst = null;
			try
			{
				bufSql=new StringBuffer();
				bufSql.append("DELETE FROM ");
				bufSql.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
				bufSql.append(" WHERE  D_TRADE =? ");
				bufSql.append(" AND C_CFG_CODE =? ");
				bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				pst = conn.prepareStatement(bufSql.toString());
				int index=1;
				// sqlbuilder is only assigned null in the code shown, so this call throws
				// NullPointerException unless it is set elsewhere first; any failure here is
				// logged and rethrown as LogedException.
				sqlbuilder.setStatement(pst, index);
				// index starts at 1, so the trade date binds the first placeholder and cfgCode the
				// second, matching the order of D_TRADE and C_CFG_CODE in the SQL.
				pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);
				pst.executeUpdate();
			}
			catch(Exception ex)
			{
				//2.获取日志生成器
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				//3.构造表位置占位符
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				//4设置表位置占位符解释
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("恒生清算收支结转历史数据");//其他解释
				//5.设置业务环节的名称
				loginBuilder.setBusiItemName("恒生清算收支结转历史数据");
				//6.组装自身信息
				//7.生成自身的错误日志
				//8.构造异常
			
				loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("删除恒生清算收支结转历史数据时失败",ex);
			}
			finally
			{
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(bufSql);
			}
			return null;
		}
		//--------------------------------
		
		
		/**
		 * 删除深港通组合费历史数据
		 * @return
		 * @throws Exception
		 */
		public String deleteSgtZhf() throws Exception{
			PreparedStatement pst = null;
				StringBuffer buf = new StringBuffer();
				try {
					buf.append("DELETE FROM ");
					buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
					buf.append(" A WHERE ");
					buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_IE_CODE IN ('QSKX') ");
					buf.append(" AND C_CFG_CODE = ? ");
					buf.append(" AND  a.c_data_idf = 'Z' ");
					buf.append(" AND D_DATE = ? ");
					pst = conn.prepareStatement(buf.toString());
					pst.setString(1, cfgCode);
					pst.setDate(2,DbFun.sqlDate(date));
					pst.executeUpdate();
				}catch (Exception ex) {
					//2.获取日志生成器
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					//3.构造表位置占位符
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					//4设置表位置占位符解释
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("删除深港通组合费历史数据");//其他解释
					//5.设置业务环节的名称
					loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"删除深港通组合费历史数据");
					//6.组装自身信息
					//7.生成自身的错误日志
					//8.构造异常
				
					loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
					throw new LogedException("删除深港通组合费历史数据失败",ex);
				}
				finally
				{
					DbFun.closeStatementFinal(pst);
					StringUtil.clearStringBuffer(buf);
				}
					return null;
				}
}
