package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.data.ac.etfmaintrade.dao.EtfMainTradeDao;
import com.brabelor.data.ac.etfmaintrade.dao.EtfMainTradeSqlBuilder;
import com.brabelor.data.ac.etfmaintrade.pojo.EtfMainTrade;
import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeIvtFee extends BaseClrProcess {

	/**
	 * 按卖出顺序拆分卖出交易数据及其费用信息<br>
	 *
	 * @param JysjCfG_Sell
	 *            待拆分的交易数据
	 * @param reslt
	 *            证券代码-组合代码 对应的各卖出顺序所需数量
	 * @param mcsxHash
	 *            组合代码对应的卖出顺序
	 */
	public void doCfGpjySell(List<EtfMainTrade> JysjCfG_Sell,
			HashMap<String, HashMap<String, String>> reslt,
			HashMap<String, List<String>> mcsxHash) throws Exception {
		// Splits each sell trade into one row per sell order of its portfolio and deletes the
		// original. Only trades whose amount does not exceed the summed required amounts for their
		// "security-portfolio" key are split. Others are left untouched.
		EtfMainTradeDao daoEtf = new EtfMainTradeDao(DbPoolFactory
				.getInstance().getPool(), new EtfMainTradeSqlBuilder());
		List<IvtTradeFee> feeList = new ArrayList<IvtTradeFee>();
		String mcsxMoney = new String();
		// 初始化条件
		for (EtfMainTrade EtfSell : JysjCfG_Sell) {
			EtfMainTrade EtfSellCF = new EtfMainTrade();
			// Remainders start at the full trade values. Each earlier slice subtracts its prorated
			// share, and the final slice takes whatever is left, so the slices always sum back to
			// the original figures despite rounding.
			double leftAmount = Double.parseDouble(EtfSell.getN_TD_AMOUNT()); // 成交数量
			double leftMoney = Double.parseDouble(EtfSell.getN_TD_MONEY()); // 成交金额
			double tdMoney = 0;
			double leftSettMoney = Double.parseDouble(EtfSell
					.getN_SETT_MONEY_DUE()); // 清算金额_应付，注意这里没有考虑应收金额不为0的清算金额的情况
			double tdSettMoney = 0;
			// 一共需要的数量
			double neddMoney = 0;
			// 用来存储剩余的费用金额，初始即为该条数据的费用金额
			HashMap<String, Double> leftFeeMoneyHash = new HashMap<String, Double>();
			// Per fee code remainder, reduced by each prorated fee slice and written in full on
			// the final slice.
			for (IvtTradeFee r_Fee : EtfSell.getTradeFee()) {
				leftFeeMoneyHash.put(r_Fee.getC_FEE_CODE(),
						Double.parseDouble(r_Fee.getN_FEE_MONEY()));
			}
			// ------------------------------------------
			if (reslt.containsKey(EtfSell.getC_SEC_CODE() + "-"
					+ EtfSell.getC_PORT_CODE())) {
				// Total amount required across all sell orders for this security and portfolio.
				for (String mcsxM : reslt.get(
						EtfSell.getC_SEC_CODE() + "-" + EtfSell.getC_PORT_CODE())
						.values()) {
					neddMoney += Double.parseDouble(mcsxM);
				}
				// A trade larger than the total requirement cannot be fully covered by the sell
				// orders, so it is kept whole here.
				if (leftAmount > neddMoney) {
					// 成交数量大于所需总数量时不在此处拆分
					continue;
				}
				// 以交易数据为基础，按卖出顺序进行拆分
				daoEtf = new EtfMainTradeDao(DbPoolFactory.getInstance()
						.getPool(), new EtfMainTradeSqlBuilder());
				// Sell orders are walked in the list order given for the portfolio. Earlier orders
				// are filled first, and the last one filled absorbs the remainder.
				for (String mcsx : mcsxHash.get(EtfSell.getC_PORT_CODE())) {
					mcsxMoney = reslt.get(EtfSell.getC_SEC_CODE() + "-"
							+ EtfSell.getC_PORT_CODE()).get(mcsx);
					// A sell order with no required amount for this security takes no slice.
					if (mcsxMoney == null) {
						continue;
					}
					// 剩余数量大于本次所需数量
					if (leftAmount > Double.parseDouble(mcsxMoney)) {
						// 减去拆分出去的部分
						leftAmount = leftAmount
								- Double.parseDouble(mcsxMoney);
						// Prorated trade money rounded to 2 places, for example 300 of 1000 shares
						// on a 10000.00 trade gives 300/1000*10000 = 3000.00.
						tdMoney = YssD.round(
								YssD.mul(
										YssD.div(Double
												.parseDouble(mcsxMoney),
												Double.parseDouble(EtfSell
														.getN_TD_AMOUNT())),
										Double.parseDouble(EtfSell
												.getN_TD_MONEY())), 2);
						leftMoney = leftMoney - tdMoney;
						// Settlement due is prorated the same way, with the same share ratio of
						// the original amount.
						tdSettMoney = YssD.round(
								YssD.mul(
										YssD.div(Double
												.parseDouble(mcsxMoney),
												Double.parseDouble(EtfSell
														.getN_TD_AMOUNT())),
										Double.parseDouble(EtfSell
												.getN_SETT_MONEY_DUE())), 2);
						leftSettMoney = leftSettMoney - tdSettMoney;
						// 赋值
						EtfSellCF.setC_SEC_CODE(EtfSell.getC_SEC_CODE()); // 证券代码
						EtfSellCF.setN_TD_AMOUNT(mcsxMoney); // 成交数量
						// The sell order key must be at least 8 characters long. Characters 0 to 4
						// give the invest class, and 6 to 7 give the data source.
						EtfSellCF.setC_DV_INVEST_CLS(mcsx.substring(0, 5)); // 投资类型
						EtfSellCF.setC_DTA_CODE(mcsx.substring(6, 8)); // 数据来源
						EtfSellCF.setN_TD_MONEY(tdMoney + ""); // 交易金额
						EtfSellCF.setC_TD_TYPE(EtfSell.getC_TD_TYPE()); // 交易类型
						EtfSellCF.setC_DV_TYPE_SUB(EtfSell.getC_DV_TYPE_SUB()); // 交易子类型
						EtfSellCF.setC_PORT_CODE(EtfSell.getC_PORT_CODE()); // 组合代码
						EtfSellCF.setC_SEC_VAR_CODE(EtfSell
								.getC_SEC_VAR_CODE()); // 证券品种代码
						EtfSellCF.setC_DC_CODE(EtfSell.getC_DC_CODE()); // 货币代码
						EtfSellCF.setC_DV_PLAT(EtfSell.getC_DV_PLAT()); // 交易平台
						EtfSellCF.setC_MKT_CODE(EtfSell.getC_MKT_CODE()); // 证券市场
						EtfSellCF.setC_DV_ISSUE_MODE(EtfSell
								.getC_DV_ISSUE_MODE()); // 发行方式
						EtfSellCF.setD_TRADE(EtfSell.getD_TRADE()); // 成交日期
						EtfSellCF.setC_TD_CHAN_CODE(EtfSell
								.getC_TD_CHAN_CODE()); // 交易渠道代码
						EtfSellCF.setC_SH_ACC_CODE(EtfSell
								.getC_SH_ACC_CODE()); // 股东代码
						EtfSellCF.setN_TD_PRICE(EtfSell.getN_TD_PRICE()); // 成交价格
						EtfSellCF.setN_INCOME(EtfSell.getN_INCOME()); // 收入
						EtfSellCF.setD_SETT_FIRST(EtfSell.getD_SETT_FIRST()); // 首次回款日期
						EtfSellCF.setN_SETT_MONEY_FIRST(EtfSell
								.getN_SETT_MONEY_FIRST()); // 首次回款金额
						EtfSellCF.setN_SETT_MONEY_DUE(tdSettMoney + ""); // 清算金额_应付
						EtfSellCF.setD_SETT_DUE(EtfSell.getD_SETT_DUE()); // 清算日期_应付
						EtfSellCF.setD_SETT_FACT(EtfSell.getD_SETT_FACT()); // 清算日期_实际
						EtfSellCF.setC_DV_STATE(EtfSell.getC_DV_STATE()); // 交易状态
						EtfSellCF.setC_DATA_IDF(EtfSell.getC_DATA_IDF()); // 数据标示
						EtfSellCF.setC_CFG_CODE(EtfSell.getC_CFG_CODE()); // 配置代码
						EtfSellCF.setD_DATE(EtfSell.getD_DATE()); // 日期
						EtfSellCF.setModifier(EtfSell.getModifier());
						EtfSellCF.setModifyDate(EtfSell.getModifyDate());
						EtfSellCF.setOperator(EtfSell.getOperator());
						EtfSellCF.setAuditDate(EtfSell.getAuditDate());
						EtfSellCF.setD_TD_BACK(EtfSell.getD_TD_BACK()); // 成交返回日期
						EtfSellCF.setN_INTEREST(EtfSell.getN_INTEREST()); // 利息
						EtfSellCF.setN_SETT_MONEY_FACT(EtfSell
								.getN_SETT_MONEY_FACT()); // 清算金额_实际
						EtfSellCF.setN_RATE(EtfSell.getN_RATE()); // 汇率
						EtfSellCF.setN_TD_MONEY_PORT(EtfSell
								.getN_TD_MONEY_PORT()); // 交易金额_组合
						EtfSellCF.setD_INS_BEGIN(EtfSell.getD_INS_BEGIN());
						EtfSellCF.setAuditState(EtfSell.getAuditState());
						// A single space is used for tag fields rather than an empty value.
						EtfSellCF.setC_SEC_CODE_TAG(" ");
						EtfSellCF.setC_DT_CODE(EtfSell.getC_DT_CODE());
						EtfSellCF.setC_DV_VAR_DUR(" ");
						EtfSellCF.setC_CA_CODE_SETT_DUE(EtfSell
								.getC_CA_CODE_SETT_DUE());
						// ---------------费用信息
						feeList = new ArrayList<IvtTradeFee>();
						for (IvtTradeFee r_Fee : EtfSell.getTradeFee()) {
							IvtTradeFee r_Ree = new IvtTradeFee();
							double tdFeeMoney = 0;
							// Fees with zero money produce no fee row on any slice.
							if (Double.parseDouble(r_Fee.getN_FEE_MONEY()) == 0) {
								continue;
							}

							// Fee share is amount ratio times the original fee, rounded to 2
							// places, for example 300/1000 of 5.00 gives 1.50, leaving 3.50.
							tdFeeMoney = YssD.round(
									YssD.mul(YssD.div(
											Double.parseDouble(mcsxMoney),
											Double.parseDouble(EtfSell
													.getN_TD_AMOUNT())),
											Double.parseDouble(r_Fee
													.getN_FEE_MONEY())), 2);
							// 余额 = 总费用金额 - 迄今为止的 费用金额
							leftFeeMoneyHash.put(r_Fee.getC_FEE_CODE(), YssD
									.sub(leftFeeMoneyHash.get(r_Fee
											.getC_FEE_CODE()), tdFeeMoney));
							// Fee rows point at the original trade id, not at the new slice row.
							r_Ree.setC_IDEN_RELA(EtfSell.getId());
							r_Ree.setC_FEE_CODE(r_Fee.getC_FEE_CODE());
							r_Ree.setN_FEE_MONEY(tdFeeMoney + "");

							feeList.add(r_Ree);
							EtfSellCF.setTradeFee(feeList);
						} // 费用信息赋值结束
							// -----------------------------------
						daoEtf.insert(EtfSellCF);
					}
					// 剩余数量不大于本次所需数量，剩余部分全部拆出
					else {
						EtfSellCF.setC_SEC_CODE(EtfSell.getC_SEC_CODE()); // 证券代码
						// The final slice carries the leftover amount, money, settlement and fees
						// instead of recomputing them, which keeps totals exact.
						EtfSellCF.setN_TD_AMOUNT(leftAmount + "");
						EtfSellCF.setC_DV_INVEST_CLS(mcsx.substring(0, 5)); // 投资类型
						EtfSellCF.setC_DTA_CODE(mcsx.substring(6, 8)); // 数据来源
						EtfSellCF.setN_TD_MONEY(leftMoney + "");
						EtfSellCF.setC_TD_TYPE(EtfSell.getC_TD_TYPE()); // 交易类型
						EtfSellCF.setC_DV_TYPE_SUB(EtfSell.getC_DV_TYPE_SUB()); // 交易子类型
						EtfSellCF.setC_PORT_CODE(EtfSell.getC_PORT_CODE()); // 组合代码
						EtfSellCF.setC_SEC_VAR_CODE(EtfSell
								.getC_SEC_VAR_CODE()); // 证券品种代码
						EtfSellCF.setC_DC_CODE(EtfSell.getC_DC_CODE()); // 货币代码
						EtfSellCF.setC_DV_PLAT(EtfSell.getC_DV_PLAT()); // 交易平台
						EtfSellCF.setC_MKT_CODE(EtfSell.getC_MKT_CODE()); // 证券市场
						EtfSellCF.setC_DV_ISSUE_MODE(EtfSell
								.getC_DV_ISSUE_MODE()); // 发行方式
						EtfSellCF.setD_TRADE(EtfSell.getD_TRADE()); // 成交日期
						EtfSellCF.setC_TD_CHAN_CODE(EtfSell
								.getC_TD_CHAN_CODE()); // 交易渠道代码
						EtfSellCF.setC_SH_ACC_CODE(EtfSell.getC_SH_ACC_CODE()); // 股东代码
						EtfSellCF.setN_TD_PRICE(EtfSell.getN_TD_PRICE()); // 成交价格
						EtfSellCF.setN_INCOME(EtfSell.getN_INCOME()); // 收入
						EtfSellCF.setD_SETT_FIRST(EtfSell.getD_SETT_FIRST()); // 首次回款日期
						EtfSellCF.setN_SETT_MONEY_FIRST(EtfSell
								.getN_SETT_MONEY_FIRST()); // 首次回款金额
						EtfSellCF.setN_SETT_MONEY_DUE(leftSettMoney + ""); // 清算金额_应付
						EtfSellCF.setD_SETT_DUE(EtfSell.getD_SETT_DUE()); // 清算日期_应付
						EtfSellCF.setD_SETT_FACT(EtfSell.getD_SETT_FACT()); // 清算日期_实际
						EtfSellCF.setC_DV_STATE(EtfSell.getC_DV_STATE()); // 交易状态
						EtfSellCF.setC_DATA_IDF(EtfSell.getC_DATA_IDF()); // 数据标示
						EtfSellCF.setC_CFG_CODE(EtfSell.getC_CFG_CODE()); // 配置代码
						EtfSellCF.setD_DATE(EtfSell.getD_DATE()); // 日期
						EtfSellCF.setModifier(EtfSell.getModifier());
						EtfSellCF.setModifyDate(EtfSell.getModifyDate());
						EtfSellCF.setOperator(EtfSell.getOperator());
						EtfSellCF.setAuditDate(EtfSell.getAuditDate());
						EtfSellCF.setD_TD_BACK(EtfSell.getD_TD_BACK()); // 成交返回日期
						EtfSellCF.setN_INTEREST(EtfSell.getN_INTEREST()); // 利息
						EtfSellCF.setN_SETT_MONEY_FACT(EtfSell
								.getN_SETT_MONEY_FACT()); // 清算金额_实际
						EtfSellCF.setN_RATE(EtfSell.getN_RATE()); // 汇率
						EtfSellCF.setN_TD_MONEY_PORT(EtfSell
								.getN_TD_MONEY_PORT()); // 交易金额_组合
						EtfSellCF.setD_INS_BEGIN(EtfSell.getD_INS_BEGIN());
						EtfSellCF.setAuditState(EtfSell.getAuditState());
						EtfSellCF.setC_SEC_CODE_TAG(" ");
						EtfSellCF.setC_DT_CODE(EtfSell.getC_DT_CODE());
						EtfSellCF.setC_DV_VAR_DUR(" ");
						EtfSellCF.setC_CA_CODE_SETT_DUE(EtfSell
								.getC_CA_CODE_SETT_DUE());
						// ---------------费用信息
						feeList = new ArrayList<IvtTradeFee>();
						for (IvtTradeFee r_Fee : EtfSell.getTradeFee()) {
							IvtTradeFee r_Ree = new IvtTradeFee();
							if (Double.parseDouble(r_Fee.getN_FEE_MONEY()) == 0) {
								continue;
							}
							r_Ree.setC_IDEN_RELA(EtfSell.getId());
							r_Ree.setC_FEE_CODE(r_Fee.getC_FEE_CODE());
							// Writes the fee remainder after all earlier slices, so the fee rows
							// of all slices add up to the original fee.
							r_Ree.setN_FEE_MONEY(leftFeeMoneyHash.get(r_Fee
									.getC_FEE_CODE()) + "");

							feeList.add(r_Ree);
							EtfSellCF.setTradeFee(feeList);
						} // 费用信息赋值结束
							// -----------------------------------
						daoEtf.insert(EtfSellCF);
						// 删除原始的数据即可
						daoEtf.deleteById(EtfSell.getId(), conn);
						// The original row is gone and everything has been allocated, so later
						// sell orders get nothing from this trade.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 根据交易流水生成基金交易的费用信息<br>
     */
	public void doFbjysjBusiness() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		
		try
		{
        	int rowCount = 0;
        	// Builds fund trade fee rows from the trade flow. Each flow row matched by portfolio,
        	// security and trade date to a fund trade row becomes one ZQL_JYF fee row.
        	buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
        	// The sequence is drawn in the outer query because Oracle does not allow NEXTVAL in a
        	// query block that uses DISTINCT. DISTINCT collapses flow rows that give the same fee
        	// money for the same trade row.
        	buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,fee.* from (select distinct 'ZQL_JYF' AS C_FEE_CODE, ");
        	buf.append(" a.N_JYFY AS N_FEE_MONEY,b.C_IDEN AS C_IDEN_RELA ");
        	buf.append(" from R_D_OS_TRADE a ");
        	buf.append(" left join (SELECT * from T_D_AC_TRADE_IVT where c_cfg_code = 'INFI_JY_FBJYSJ_HT' and C_DATA_IDF = 'Z' AND C_TD_TYPE = 'JJJY') b ");
        	buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE ");
        	buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE and a.D_TRADE = b.D_TRADE ");
        	// The not null filter on b turns the left join into an inner join. Flow rows without a
        	// matching trade row produce nothing.
        	buf.append(" where a.c_td_type = 'JJJY' and b.C_IDEN is not null) fee ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            // Runs on the shared connection. Commit or rollback is left to the caller.
            rowCount = pst.executeUpdate();
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("理财交易费用信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		}
		catch(Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("理财交易费用信息");
            loginBuilder.setBusiItemName("理财交易费用信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            
            // Failures are logged to the detail table log first, then rethrown, so callers should
            // not log them again.
            throw new LogedException("理财交易费用信息时失败",ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 根据交易流水生成债券交易的费用信息<br>
     */
	public void doFbzqsjBusiness() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		
		try
		{
        	int rowCount = 0;
        	buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
        	buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,fee.* from (select distinct 'ZQL_JYF' AS C_FEE_CODE, ");
        	buf.append(" a.N_JYFY AS N_FEE_MONEY,b.C_IDEN AS C_IDEN_RELA ");
        	buf.append(" from R_D_OS_TRADE a ");
        	// Same as the fund version, except it is restricted to bond trades with check state 1.
        	buf.append(" left join (SELECT * from T_D_AC_TRADE_IVT where c_cfg_code = 'INFI_JY_FBZQSJ_HT' and C_DATA_IDF = 'Z' AND C_TD_TYPE = 'ZQJY' AND N_CHECK_STATE = 1) b ");
        	buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE ");
        	buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE and a.D_TRADE = b.D_TRADE ");
        	buf.append(" where a.c_td_type = 'ZQJY' and b.C_IDEN is not null) fee ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            rowCount = pst.executeUpdate();
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("债券交易费用信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		}
		catch(Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债券交易费用信息");
            loginBuilder.setBusiItemName("债券交易费用信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            
            throw new LogedException("债券交易费用信息时失败",ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 
	 * 构建按交易流水汇总交易费用的查询SQL
	 * 
	 * @param feeCode
	 * @param whereSql
	 *            附加的查询条件
	 * @return String
	 */
	private String buildTradeSGTFeeSql_CBDJWCJFYHHFS(String feeCode, String whereSql)
	{
		StringBuffer bufSql = new StringBuffer();

		bufSql.append("SELECT SUM(A1.N_JYFY) AS N_FEE_MONEY_D,");
		// The fee is the rounded converted total minus each rounded converted component. This
		// keeps the components plus the fee equal to the rounded total. For example, at rate 1,
		// parts 0.004 and 0.004 with a total of 0.008: the total rounds to 0.01 and each part to
		// 0.00, so the fee becomes 0.01.
		bufSql.append(" sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) - sum(round(N_JSOF*N_DC_RATE,2)) ");
		bufSql.append(" -sum(round(N_GHF*N_DC_RATE,2))-sum(round(N_ZGF*N_DC_RATE,2))-sum(round(N_YHS*N_DC_RATE,2)) AS N_FEE_MONEY, ");
				
		bufSql.append(" 'ZQL_JYF' AS C_FEE_CODE, A1.ID_D_AC_TD_IVT, 'CNY' AS C_DC_CODE, A1.C_CFG_CODE, A1.D_TRADE, A1.C_PORT_CODE");
		bufSql.append(" FROM R_D_OS_TRADE A1 ");
		// whereSql is appended right after the fee filter, so it must be empty or begin with AND.
		bufSql.append(" WHERE N_JYFY != 0 ").append(whereSql);
		// One result row per trade id and the listed grouping columns. N_FEE_MONEY_D is the
		// unconverted sum for comparison.
		bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_PORT_CODE, C_SEC_VAR_CODE, C_MKT_CODE, C_DT_TYPE, C_TD_CHAN_CODE, C_SH_ACC_CODE, C_CFG_CODE, D_TRADE, C_SEC_CODE ");
		
		return bufSql.toString();
	}

}
