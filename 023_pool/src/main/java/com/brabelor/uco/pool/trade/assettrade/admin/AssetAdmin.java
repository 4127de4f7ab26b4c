/*
 * Builds the payment schedule for asset trades and the fund transfers that follow from it.
 * generateInterestPlan clears the stored plans keyed by the first trade. For each trade,
 * createInterest derives period date triples (begin, end, settlement) and builds one
 * PayInterestPlan row per period, whose interest calInterest obtains from AdmInterestAccrual
 * through createInterestBean. A principal "DEBT" row cloned from the last row is appended,
 * everything is saved and re-queried, and getFundApplyList turns the stored rows into FundApply
 * records and link rows on one transactional connection. The remaining public methods delegate
 * straight to AssetTradeDao, and the inherited context supplies the user code stamped on every
 * record.
 */
package com.brabelor.uco.pool.trade.assettrade.admin;

import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.pub.func.interest.adm.AdmInterestAccrual;
import com.brabelor.pub.func.interest.pojo.InterestAccrualBean;
import com.brabelor.pub.func.interest.pojo.InterestPeriodBean;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.cashmgr.fundapply.pojo.FundApply;
import com.brabelor.uco.pool.cashmgr.fundapply.service.IFundApplyService;
import com.brabelor.uco.pool.trade.assettrade.dao.AssetTradeDao;
import com.brabelor.uco.pool.trade.assettrade.dao.AssetTradeSqlBuilder;
import com.brabelor.uco.pool.trade.assettrade.pojo.AssetTrade;
import com.brabelor.uco.pool.trade.payinterestplan.pojo.PayInterestPlan;
import com.brabelor.uco.pool.trade.payinterestplan.service.IPayInterestPlanService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 资产交割管理
 * 
 */
public class AssetAdmin extends BaseAdmin {

	/**
	 * Used for expression lookups during accrual, for the transfer-to-plan link rows, and for the
	 * plain query methods at the bottom.
	 */
	private AssetTradeDao serviceDao = null;
	/**
	 * Supplies the connection for the transfer transaction in getFundApplyList; the DAO is given
	 * its own pool reference in the constructor.
	 */
	private DbPool dbPool = DbPoolFactory.getInstance().getPool();

	public AssetAdmin() {
		this.serviceDao = new AssetTradeDao(DbPoolFactory.getInstance()
				.getPool(), new AssetTradeSqlBuilder());
		// createInterest and getFundApplyList read context.getUserCode(), so context has to be set
		// here before either runs.
		this.context = YssContextFactory.getInstance().getAppContext(
				PoolActivator.class);
	}

	/**
	 * 根据成交数据，进行计划的生成，即计息、交割、本息转出等计划
	 * 
	 * @param assetList
	 * @return List <BasePojo>
	 * @throws Exception
	 */
	public List<BasePojo> generateInterestPlan(List<AssetTrade> assetList)
			throws Exception {
		List<BasePojo> list = null;
		// The list must hold at least one trade, since get(0) throws IndexOutOfBoundsException on
		// an empty list; the first trade's keys drive the delete, the query and the principal row.
		assetList.get(0).getN_TD_MONEY();
		IPayInterestPlanService interestService = (IPayInterestPlanService) YssServiceFactory
				.getInstance().createService(IPayInterestPlanService.class);
		// 清空当前利息计划表中有关本成交编号的数据
		interestService.deleteInterestPlans(assetList.get(0).getC_SEC_CODE(),
				assetList.get(0).getC_TD_NO(),
				assetList.get(0).getC_PORT_CODE(),
				assetList.get(0).getC_DT_CODE());
		// 建立生成计划信息
		list = new ArrayList<BasePojo>();
		// Rows are appended trade by trade and period by period, so the last row comes from the
		// last period of the last trade and serves as the template below.
		for (AssetTrade assetTrade : assetList) {
			list.addAll(createInterest(assetTrade));
		}
		// 生成本金转交收计划
		AssetTrade asset = assetList.get(0);
		PayInterestPlan interest = null;
		// The list is never null at this point, so the test really checks for rows; when no period
		// was produced, the deletion above stays in effect and nothing is saved or transferred.
		if (list != null && list.size() > 0) {
			// Cloning keeps the shared keys (portfolio, organisation, security, trade number,
			// direction) of the last interest row; the amount and date fields are overwritten
			// below.
			interest = (PayInterestPlan) list.get(list.size() - 1).clone();
			interest.setC_DV_EN_TYPE("DEBT");
			interest.setD_AI_BEGIN(asset.getD_AI_BEGIN());
			// The principal period ends on the trade's settlement date, and its own settlement
			// date is that end shifted by N_PAY_DAY through calculateDay for the portfolio.
			interest.setD_AI_END(asset.getD_SETT_DUR());
			// 计算交割日期
			interest.setD_SETT_DUR(AdmInterestAccrual.calculateDay(interest
					.getC_PORT_CODE(), interest.getD_AI_END(), (int) asset
					.getN_PAY_DAY()));
			// For the ZCJY_ZR_HG type the principal is the trade money, for every other type the
			// trade amount; the same choice is repeated for the planned amount below.
			if ("ZCJY_ZR_HG".equals(asset.getC_DT_CODE())) {
				interest.setN_INV_DEBT(asset.getN_TD_MONEY());
			} else {
				interest.setN_INV_DEBT(asset.getN_TD_AMOUNT());
			}
			interest.setN_INV_ACCR(BigDecimal.ZERO);
			interest.setN_INV_FACE(BigDecimal.ZERO);
			if ("ZCJY_ZR_HG".equals(asset.getC_DT_CODE())) {
				interest.setN_INV_PLAN(asset.getN_TD_MONEY());
			} else {
				interest.setN_INV_PLAN(asset.getN_TD_AMOUNT());
			}
			interest.setN_INS_DAYS(BigDecimal.ZERO);
			interest.setN_INV_BAL(BigDecimal.ZERO);
			interest.setN_RATE(BigDecimal.ZERO);
			// Face is zero, so the remaining amount equals the debt: a debt of 1,000,000 gives
			// N_INV_LAST 1,000,000.
			interest.setN_INV_LAST(interest.getN_INV_DEBT().subtract(
					interest.getN_INV_FACE()));
			list.add(interest);
			// 入库表中
			interestService.saveInterestPlans(list);
			// 根据当前项目从数据库中取出计划信息
			list = interestService.queryInterestPlans(assetList.get(0)
					.getC_SEC_CODE(), assetList.get(0).getC_TD_NO(), assetList
					.get(0).getD_AI_BEGIN(), assetList.get(0).getD_SETT_DUR());
			// 根据验计划生成资金调拨表并入库
			getFundApplyList(asset, list);
			// The transfers built by getFundApplyList are not returned; callers receive the
			// re-queried plan rows.
			return list;
		} else {
			return list;
		}
	}

	// 生成资金调拨
	private List<BasePojo> getFundApplyList(AssetTrade asset, List<BasePojo> pojos) {
		// Collects the FundApply objects created here, in insertion order.
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		try {
			conn = dbPool.getConnection();
			// All transfer and link inserts commit together at the commit below; any exception
			// skips the commit, is rethrown as DataAccessException, and the connection is released
			// in finally.
			conn.setAutoCommit(false);
			IFundApplyService iFundApplyService = (IFundApplyService) YssServiceFactory
					.getInstance().createService(IFundApplyService.class);
			// 存放资金调拨数据
			BigDecimal applyMoney = BigDecimal.ZERO;
			// 如果是质押式回购的，取同业存放需要的数据
			if ("ZCJY_ZR_HG".equals(asset.getC_DT_CODE())) {
				// Repo trades get a single transfer: DEBT rows add N_INV_DEBT and all other rows
				// add N_INV_ACCR, so interest of 2,500 plus a debt of 1,000,000 gives 1,002,500,
				// and the dates come from the last DEBT row seen.
				PayInterestPlan payObj = new PayInterestPlan();
				for (BasePojo pojo : pojos) {
					PayInterestPlan interest = (PayInterestPlan) pojo;
					if ("DEBT".equals(interest.getC_DV_EN_TYPE())) {
						// 取赎回成本那一条数据
						applyMoney = applyMoney.add(interest.getN_INV_DEBT());
						payObj = interest;
					} else {
						// 取应收利息
						applyMoney = applyMoney.add(interest.getN_INV_ACCR());
					}
				}
				// 生成付出同业存放资金调拨
				FundApply fundApply = new FundApply();
				fundApply.setD_BEGIN(payObj.getD_AI_END());
				fundApply.setD_END(payObj.getD_SETT_DUR());
				fundApply.setN_MONEY(applyMoney);
				// Direction -1 marks money paid out, matching the "paid-out interbank deposit"
				// note above.
				fundApply.setN_WAY(-1);
				fundApply.setC_DT_CODE("DEBT_PAY_ZC");
				fundApply.setC_DV_YC("1");
				fundApply.setN_MONEY_FACE(BigDecimal.ZERO);
				fundApply.setC_DATA_IDF("Z");
				fundApply.setC_DV_TRADE(asset.getC_DV_TRADE());
				fundApply.setC_ORG_CODE(asset.getC_ORG_CODE());
				fundApply.setC_PORT_CODE(asset.getC_PORT_CODE());
				fundApply.setC_DV_AP_STATE("AP_ARR");
				fundApply.setC_DC_CODE("CNY");
				fundApply.setN_MONEY_EXE(BigDecimal.ZERO);
				fundApply.setD_DATE(new Date());
				fundApply.setAuditDate(DateUtil.dateToString(new Date(),
						"yyyyMMdd HH:mm:ss"));
				fundApply.setModifyDate(DateUtil.dateToString(new Date(),
						"yyyyMMdd HH:mm:ss"));
				fundApply.setAuditState(1);
				fundApply.setOperator(context.getUserCode());
				fundApply.setModifier(context.getUserCode());
				String id = iFundApplyService.insert(conn, fundApply);
				// The plan id is passed as a blank because this one transfer covers every plan row
				// of the trade.
				this.serviceDao.insertRale(conn, id, " ", asset
						.getC_SEC_VAR_CODE(), asset.getC_SEC_CODE());
				pojoList.add(fundApply);
			} else {
				// Every other trade type gets one transfer per plan row, dated from that row's end
				// and settlement dates.
				for (BasePojo pojo : pojos) {
					FundApply fundApply = new FundApply();
					PayInterestPlan interest = (PayInterestPlan) pojo;
					fundApply.setD_BEGIN(interest.getD_AI_END());
					fundApply.setD_END(interest.getD_SETT_DUR());
					// A DEBT row transfers its principal; every other row transfers its accrued
					// interest.
					if ("DEBT".equals(interest.getC_DV_EN_TYPE())) {
						fundApply.setN_MONEY(interest.getN_INV_DEBT());
					} else {
						fundApply.setN_MONEY(interest.getN_INV_ACCR());
					}
					// 收益权转让为付出方向
					if ("ZCJY_ZR_SYQ".equals(asset.getC_DT_CODE())) {
						fundApply.setN_WAY(-1);
					} else {
						fundApply.setN_WAY(1);
					}
					// The transfer type follows the row type, and a DEBT row falls through to the
					// principal code.
					if ("RCV_INTEREST".equals(interest.getC_DV_EN_TYPE())) {
						fundApply.setC_DT_CODE("INS_RCV_ZC");// 收息
					} else if ("INTEREST".equals(interest.getC_DV_EN_TYPE())) {
						fundApply.setC_DT_CODE("INS_PAY_ZC");// 付息
					} else {
						fundApply.setC_DT_CODE("DEBT_PAY_ZC");// 本金
					}
					fundApply.setC_DV_YC("1");
					fundApply.setN_MONEY_FACE(BigDecimal.ZERO);
					fundApply.setC_DATA_IDF("Z");
					fundApply.setC_DV_TRADE(asset.getC_DV_TRADE());
					fundApply.setC_ORG_CODE(interest.getC_ORG_CODE());
					fundApply.setC_PORT_CODE(interest.getC_PORT_CODE());
					fundApply.setC_DV_AP_STATE("AP_ARR");
					fundApply.setC_DC_CODE("CNY");
					fundApply.setD_DATE(new Date());
					fundApply.setAuditDate(DateUtil.dateToString(new Date(),
							"yyyyMMdd HH:mm:ss"));
					fundApply.setModifyDate(DateUtil.dateToString(new Date(),
							"yyyyMMdd HH:mm:ss"));
					fundApply.setAuditState(1);
					fundApply.setOperator(context.getUserCode());
					fundApply.setModifier(context.getUserCode());
					String id = iFundApplyService.insert(conn, fundApply);
					// Links each transfer id to the id of the plan row it came from.
					this.serviceDao.insertRale(conn, id, pojo.getId(), asset
							.getC_SEC_VAR_CODE(), asset.getC_SEC_CODE());
					pojoList.add(fundApply);
				}
			}
			conn.commit();
			// Autocommit is restored before the connection goes back to the pool.
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			DbFun.releaseConnection(conn);
		}
		return pojoList;
	}

	// 生成根据此资产中选交易的交割数据
	private List<BasePojo> createInterest(AssetTrade asset) throws Exception {
		// Returns one plan row per computed period, or an empty list when the date calculation
		// yields none.
		List<BasePojo> list = new ArrayList<BasePojo>();
		// 产生的起息日期，一个日期数组为一条计划数据
		List<Date[]> dateList = null;
		// 如果是质押式回购的，付息日期即是交割（赎回）日期
		if ("ZCJY_ZR_HG".equals(asset.getC_DT_CODE())) {
			// A repo has exactly one period: the trade's begin and end dates, with settlement set
			// to the end plus N_PAY_DAY via calculateDay.
			dateList = new ArrayList<Date[]>();
			Date[] dates = new Date[3];
			// 计划的起息日为交易的起息日
			dates[0] = asset.getD_AI_BEGIN();
			// 计划的截息日为交易的截息日
			dates[1] = asset.getD_AI_END();
			// 交割日根据截息日和付款天数计算
			dates[2] = AdmInterestAccrual.calculateDay(asset.getC_PORT_CODE(),
					dates[1], (int) asset.getN_PAY_DAY());
			dateList.add(dates);
		} else {
			// 总计息次数（按月计息的话截息日日期超过付息规则日就再加一次）
			int count = AdmInterestAccrual.calculatorCount(asset
					.getD_AI_BEGIN(), asset.getD_AI_END(), asset.getC_DV_FREQ());
			if ("FRE_MONTH".equals(asset.getC_DV_FREQ())
					&& DateUtil.getDay(asset.getD_AI_END()) > (int) asset
							.getN_RULE_PAY()) {
				count++;
			}
			// 计算出所有的付息日期
			dateList = AdmInterestAccrual.calculateAllPeriodDate(asset
					.getD_AI_BEGIN(), asset.getD_AI_END(), asset.getC_DV_FREQ(),
					asset.getC_DV_INV_HT(), asset.getC_DV_PAY_UN(), asset
							.getC_DV_WD_RULE(), asset.getC_PORT_CODE(),
					(int) asset.getN_RULE_PAY(), (int) asset.getN_PAY_DAY(),
					count);
		}
		// 存放分段计息用的成交数据
		List<AssetTrade> tradeList = new ArrayList<AssetTrade>();
		new AdmInterestAccrual();
		if (dateList != null && dateList.size() > 0) {
			for (Date[] dates : dateList) {
				PayInterestPlan interest = new PayInterestPlan();
				interest.setC_DC_CODE("CNY");
				interest.setC_SEC_VAR_CODE(asset.getC_SEC_VAR_CODE());
				interest.setC_PORT_CODE(asset.getC_PORT_CODE());
				interest.setC_ORG_CODE(asset.getC_ORG_CODE());
				interest.setC_SEC_CODE(asset.getC_SEC_CODE());
				interest.setC_TD_NO(asset.getC_TD_NO());
				// 买入和委托贷款的事收息
				if ("ZCJY_BUY".equals(asset.getC_DT_CODE())
						|| "ZCJY_WTDK".equals(asset.getC_DT_CODE())) {
					interest.setC_DV_EN_TYPE("RCV_INTEREST");
					// 否则是付息
				} else if ("ZCJY_ZR_SYQ".equals(asset.getC_DT_CODE())
						|| "ZCJY_ZR_HG".equals(asset.getC_DT_CODE())) {
					interest.setC_DV_EN_TYPE("INTEREST");
				}
				if ("ZCJY_BUY".equals(asset.getC_DT_CODE())
						|| "ZCJY_WTDK".equals(asset.getC_DT_CODE())) {
					interest.setN_WAY(1d);
				} else if ("ZCJY_ZR_SYQ".equals(asset.getC_DT_CODE())
						|| "ZCJY_ZR_HG".equals(asset.getC_DT_CODE())) {
					interest.setN_WAY(-1d);
				}
				// 计划生成日期
				interest.setD_PLAN(new Date());
				// 起息日
				interest.setD_AI_BEGIN(dates[0]);
				// 截息日
				interest.setD_AI_END(dates[1]);
				// 交割日
				interest.setD_SETT_DUR(dates[2]);
				// 结束日期
				interest.setD_SETT_FACT(DateUtil.stringtoDate("9998-12-31",
						"yyyy-MM-dd"));
				// 含头含尾计息天数
				interest.setN_INS_DAYS(this.calcuteDays(dates, asset
						.getC_DV_INV_HT()));
				// 利率
				interest.setN_RATE(asset.getN_RATE());
				// 计息基数
				interest.setN_INV_BAL(asset.getN_TD_AMOUNT());
				// 本金
				interest.setN_INV_FACE(BigDecimal.ZERO);
				interest.setD_DATE(new Date());
				interest.setAuditDate(DateUtil.dateToString(new Date(),
						"yyyyMMdd HH:mm:ss"));
				interest.setModifyDate(DateUtil.dateToString(new Date(),
						"yyyyMMdd HH:mm:ss"));
				interest.setAuditState(1);
				interest.setOperator(context.getUserCode());
				interest.setModifier(context.getUserCode());
				// Must run after the dates and the zero face are set, because calInterest reads
				// them; it fills N_INV_ACCR, N_INV_PLAN and N_INV_LAST.
				this.calInterest(dates, asset, interest, tradeList);
				// 需要计息的数据
				list.add(interest);
			}
			return list;
		} else {
			// 没有应有计划数据直接返回空
			return list;
		}
	}

	// 计算应收利息方法
	private void calInterest(Date[] date, AssetTrade asset,
			PayInterestPlan interest, List<AssetTrade> tradeList)
			throws Exception {
		// Sums accruals over segments. Each trade in tradeList dated within [begin, end), while
		// face is still zero, adjusts the asset's N_TD_MONEY and closes a segment ending on its
		// trade date. The first segment keeps the period start; later ones start the day after the
		// previous trade date. A final segment runs from the last trade date to the original end.
		BigDecimal value = BigDecimal.ZERO;
		Date tempBegin = null;
		Date tempStart = interest.getD_AI_BEGIN();
		Date tempEnd = interest.getD_AI_END();
		AdmInterestAccrual accrual = new AdmInterestAccrual();
		boolean flag = false;
		// 循环判别分段计息
		for (int i = 0; i < tradeList.size(); i++) {
			AssetTrade trade = tradeList.get(i);
			// 在计息范围内，且之前没有做过付息判断记录
			if (date[0].compareTo(trade.getD_TRADE()) <= 0
					&& date[1].compareTo(trade.getD_TRADE()) > 0
					&& interest.getN_INV_FACE().compareTo(BigDecimal.ZERO) == 0) {
				flag = true;
				// 买入和委托贷款的事收息
				if ("ZCJY_BUY".equals(trade.getC_DT_CODE())
						|| "ZCJY_WTDK".equals(trade.getC_DT_CODE())) {
					// Changes the caller's AssetTrade in place, so the adjusted money carries over
					// into later periods.
					asset.setN_TD_MONEY(asset.getN_TD_MONEY().add(
							trade.getN_TD_MONEY()));
					// 否则是付息
				} else if ("ZCJY_ZR_HG".equals(trade.getC_DT_CODE())
						|| "ZCJY_ZR_SYQ".equals(trade.getC_DT_CODE())) {
					asset.setN_TD_MONEY(asset.getN_TD_MONEY().subtract(
							trade.getN_TD_MONEY()));
				}
				// 成交数据是在第一次，所以是本期处理
				if (i == 0) {
					// 计息截息日等于成交时间
					interest.setD_AI_END(tradeList.get(i).getD_TRADE());
					// 计息起息日不用变
				} else {
					// 计息起息日等于上次的成交时间加一天
					interest.setD_AI_BEGIN(DateUtil.nextDay(tradeList.get(
							i - 1).getD_TRADE(), 1));
					// 计息截息日等于成交时间
					interest.setD_AI_END(tradeList.get(i).getD_TRADE());
				}
				// 将成交时间赋值给临时变量
				tempBegin = tradeList.get(i).getD_TRADE();
				// Each accrual works on a one-element bean list, and the result is read from the
				// first entry of getInterest().
				InterestAccrualBean interestBean = this.createInterestBean(
						asset, interest);
				List<InterestAccrualBean> interestBeanList = new ArrayList<InterestAccrualBean>();
				interestBeanList.add(interestBean);
				accrual.accrualInterestForEntities(interestBeanList);
				value = value
						.add((BigDecimal) interestBeanList.get(0).getInterest()
								.get(0));
			}
		}
		// 如果本期没有成交的就不需要分段计算了，直接计算即可
		if (!flag) {
			InterestAccrualBean interestBean = this.createInterestBean(asset,
					interest);
			List<InterestAccrualBean> interestBeanList = new ArrayList<InterestAccrualBean>();
			interestBeanList.add(interestBean);
			accrual.accrualInterestForEntities(interestBeanList);
			value = (BigDecimal) interestBeanList.get(0).getInterest().get(0);
			interest.setN_INV_ACCR(value);
		} else {
			// 最后一段的计算
			interest.setD_AI_BEGIN(tempBegin);
			interest.setD_AI_END(tempEnd);
			InterestAccrualBean interestBean = this.createInterestBean(asset,
					interest);
			List<InterestAccrualBean> interestBeanList = new ArrayList<InterestAccrualBean>();
			interestBeanList.add(interestBean);
			accrual.accrualInterestForEntities(interestBeanList);
			value = value.add((BigDecimal) interestBeanList.get(0).getInterest()
					.get(0));
			interest.setN_INV_ACCR(value);
		}
		// The planned amount equals the accrued interest, and the remaining amount is plan minus
		// face, here the plan itself since face is zero.
		interest.setN_INV_PLAN(value);
		interest.setN_INV_LAST(interest.getN_INV_PLAN().subtract(
				interest.getN_INV_FACE()));
		// 还原原来的起息日
		interest.setD_AI_BEGIN(tempStart);
	}

	// 将资产交易转成应需要计息的bean格式
	private InterestAccrualBean createInterestBean(AssetTrade asset,
			PayInterestPlan interest) {
		// Describes one backward accrual with zero spread, 14 decimal places, the accrual date
		// equal to the period end, and a single rate period.
		InterestAccrualBean interestBean = new InterestAccrualBean();
		InterestPeriodBean period = new InterestPeriodBean();
		// 利率类型
		interestBean.setRateType(asset.getC_DV_RTA());
		// 投资品种
		interestBean.setSecurityCode(asset.getC_SEC_CODE());
		// 当前起息日
		interestBean.setCurrPeriBeginDate(interest.getD_AI_BEGIN());
		// 当前截息日
		interestBean.setCurrPeriEndDate(interest.getD_AI_END());
		// 利差
		interestBean.setSpread(BigDecimal.ZERO);
		// 计息日
		interestBean.setAccrualDate(interest.getD_AI_END());
		// 计息表达式
		interestBean.setExpCode(asset.getC_DV_AI_EXPR());
		// 是否为后向计息
		interestBean.setBackward(true);
		// 保留小数位
		interestBean.setPoint(14);
		// 计息频率
		String freq = asset.getC_DV_FREQ();
		// Frequencies other than these four leave the bean's frequency unset.
		if ("FRE_MONTH".equals(freq)) {
			interestBean.setFrequency("FI_1M");
		} else if ("FRE_SEASON".equals(freq)) {
			interestBean.setFrequency("FI_3M");
		} else if ("FRE_YEAR".equals(freq)) {
			interestBean.setFrequency("FI_1Y");
		} else if ("FRE_ONCE".equals(freq)) {
			interestBean.setFrequency("FI_ONCE");
		}
		// Looks up the expression text for the code through the DAO, so each accrual makes its own
		// DAO call.
		interestBean.setExpression(this.serviceDao.getExpression(asset
				.getC_DV_AI_EXPR()));
		List<BigDecimal> rates = new ArrayList<BigDecimal>();
		rates.add(asset.getN_RATE());
		period.setRates(rates);
		// 日期置为一样
		period.setAdjustDate(interest.getD_AI_BEGIN());
		// 计息基数
		period.setMoney(asset.getN_TD_AMOUNT());
		// 付息周期类
		List<InterestPeriodBean> periods = new ArrayList<InterestPeriodBean>();
		periods.add(period);
		interestBean.setPeriods(periods);
		return interestBean;
	}

	// 获取计息天数，含头含尾计算含头含尾日期
	private BigDecimal calcuteDays(Date[] dates, String type) {
		// All three recognised types give the day difference plus one, so a difference of 30
		// yields 31; any other type yields null.
		BigDecimal days = null;
		if ("INTER_HEAD".equals(type) || "INTER_TAIL".equals(type)) {
			// 含头不含尾和含尾不含头都按计算日加一来计息
			days = BigDecimal.valueOf(DateUtil.dayDiff(dates[0], dates[1]) + 1L);
		} else if ("INTER_BOTH".equals(type)) {
			// 含头含尾同样按天数差加一
			days = BigDecimal.valueOf(DateUtil.dayDiff(dates[0], dates[1]) + 1L);
		}
		return days;
	}

	public <T extends BasePojo> List<T> getAllDataList()
			throws ServiceException {
		// Unchecked double cast: the element type is not checked here, so a wrong T only fails
		// where an element is used.
		return (List<T>) (List) this.serviceDao.getAllDataList();
	}

	public <T extends BasePojo> List<T> getDataListByTypes(String[] types) {
		// Same unchecked cast over the DAO's rows filtered by the given types.
		return (List<T>) (List) this.serviceDao.getDataListByTypes(types);
	}

	public HashMap<String, String> getKeyConvertMap(List<String> listKey)
			throws Exception {
		// Passes the key list straight to the DAO.
		return this.serviceDao.getKeyConvertMap(listKey);
	}

	public <T extends BasePojo> T getDataByCode(String code) throws Exception {
		// Unchecked cast; a mismatched T surfaces as ClassCastException at the caller's
		// assignment.
		return (T) this.serviceDao.getDataByCode(code);
	}

}
