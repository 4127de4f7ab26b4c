/*
 * Turns debt trades into payment plans and fund applications. generateInterestPlan removes the
 * plans already stored for the first trade's security, trade number and portfolio, builds plans
 * per trade through createInterest, saves them, reads them back to get their stored ids, and
 * passes them to getFundApplyList, which inserts one fund application and one link row per plan
 * inside a single transaction. createInterest relies on AdmInterestAccrual for the period dates
 * and, for FIX_RATE trades, on createInterestBean to feed the accrual engine. The context user
 * code is stamped as operator and modifier on every record created.
 */
package com.brabelor.uco.pool.trade.onetrade.admin;

import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.pub.func.interest.adm.AdmInterestAccrual;
import com.brabelor.pub.func.interest.pojo.InterestAccrualBean;
import com.brabelor.pub.func.interest.pojo.InterestPeriodBean;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.cashmgr.fundapply.pojo.FundApply;
import com.brabelor.uco.pool.cashmgr.fundapply.service.IFundApplyService;
import com.brabelor.uco.pool.trade.onetrade.dao.OneTradeDao;
import com.brabelor.uco.pool.trade.onetrade.pojo.OneTrade;
import com.brabelor.uco.pool.trade.payinterestplan.pojo.PayInterestPlan;
import com.brabelor.uco.pool.trade.payinterestplan.service.IPayInterestPlanService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * @File: OneTradeAdmin.java
 * 
 * @Description: OneTradeAdmin
 * 
 * @ClassList: OneTradeAdmin
 */
public class OneTradeAdmin extends BaseAdmin {
	/**
	 * Built from the constructor's pool and SQL builder; supplies the link-row inserts and the
	 * expression lookup.
	 */
	private OneTradeDao serviceDao = null;// dao层
	/**
	 * Source of the transactional connection in getFundApplyList; taken from the factory pool and
	 * not replaced by the pool passed to the constructor.
	 */
	private DbPool dbPool = DbPoolFactory.getInstance().getPool();

	public OneTradeAdmin(DbPool dbPool, SQLBuilder sqlBuilder) {
		serviceDao = new OneTradeDao(dbPool, sqlBuilder);
		// The inherited context supplies the user code stamped as operator and modifier.
		context = YssContextFactory.getInstance()
				.getAppContext(PoolActivator.class);
	}

	/**
	 * 交易成功后生成利息支付计划数据
	 * 
	 * @param trades
	 *            OneTrade
	 * @throws Exception
	 */
	public List<BasePojo> generateInterestPlan(List<OneTrade> trades) throws Exception {
		IPayInterestPlanService payInterestPlanService = (IPayInterestPlanService) YssServiceFactory
				.getInstance()
				.createService(IPayInterestPlanService.class);
		// The list must hold at least one trade, since get(0) is read here; old plans for that
		// security, trade number and portfolio are deleted before new ones are built so a rerun
		// does not stack duplicates.
		payInterestPlanService.deleteInterestPlans(
				trades.get(0).getC_SEC_CODE(), trades.get(0).getC_TD_NO(),
				trades.get(0).getC_PORT_CODE());
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		List<BasePojo> payInterestPlanList;
		for (OneTrade oneTrade : trades) {
			// 计算出利息支付计划
			payInterestPlanList = createInterest(oneTrade);
			pojos.addAll(payInterestPlanList);
		}

		// The first trade supplies trading mode, organisation, portfolio and interest-head setting
		// for every fund application.
		OneTrade trade = (trades == null || trades.size() <= 0) ? null : trades
				.get(0);
		for (BasePojo pojo : pojos) {
			PayInterestPlan pip = (PayInterestPlan) pojo;
			String c_ts_type = "";
			// 如果是本金计划则直接换购DEBT_PAY_FZ 计提
			if ("DEBT".equals(pip.getC_DV_EN_TYPE())) {
				c_ts_type = "DEBT_PAY_FZ";
			} 
			// 如果是利息计划，则申请类型是INS_PAY_FZ
			else if ("INTEREST".equals(pip.getC_DV_EN_TYPE())) {
				c_ts_type = "INS_PAY_FZ";
			}
		}
		// Plans are saved and then queried back by the first trade's security, trade number and
		// accrual bounds, so the list passed on carries the stored ids the link rows need.
		payInterestPlanService.saveInterestPlans(pojos);
		pojos = payInterestPlanService.queryInterestPlans(
				trades.get(0).getC_SEC_CODE(), trades.get(0).getC_TD_NO(),
				trades.get(0).getD_AI_BEGIN(), trades.get(0).getD_AI_END());
		getFundApplyList(trade, pojos);
		// The saved plans are returned, not the fund applications built from them.
		return pojos;
	}

	/**
	 * 生成资金申请数据
	 * 
	 * @param trade
	 * @param payInterestPlans
	 */
	private List<BasePojo> getFundApplyList(OneTrade trade,
			List<BasePojo> payInterestPlans) {
		// All fund applications and link rows share one connection with auto-commit off and are
		// committed together after the loop; any failure hands the connection to
		// DbFun.endTransFinal with true and rethrows it as DataAccessException, and the finally
		// block releases the connection either way.
		List<BasePojo> fundApplys = new ArrayList<BasePojo>();
		IFundApplyService fundapplyService = (IFundApplyService) YssServiceFactory
				.getInstance().createService(IFundApplyService.class);
		Connection connection = null;
		try {
			connection = dbPool.getConnection();
			connection.setAutoCommit(false);
			// 根据计划数据生成对应的资金申请数据pojo
			for (BasePojo plan : payInterestPlans) {
				FundApply fundApply = new FundApply();
				PayInterestPlan pay = (PayInterestPlan) plan;

				// 资金申请开始时间
				if ("INTER_HEAD".equals(trade.getC_DV_INV_HT())
						&& "INTEREST".equals(pay.getC_DV_EN_TYPE())) {
					Date endDate = YssFun.addDay(pay.getD_AI_END(), 1);
					if (endDate.compareTo(pay.getD_SETT_DUR()) > 0) {
						fundApply.setD_BEGIN(pay.getD_AI_END());
					} else {
						fundApply.setD_BEGIN(endDate);
					}

				} else {
					fundApply.setD_BEGIN(pay.getD_AI_END());
				}

				fundApply.setD_END(pay.getD_SETT_DUR()); // 资金结束日期
				// 如果是本金类型则取本金，利息则取利息
				if ("DEBT".equals(pay.getC_DV_EN_TYPE())) {
					fundApply.setN_MONEY(pay.getN_INV_DEBT()); // 资金金额
				} else {
					fundApply.setN_MONEY(pay.getN_INV_ACCR()); // 资金金额
				}
				fundApply.setN_WAY(-1); // 方向
				// The fund application code follows the plan type: INS_PAY_FZ for interest,
				// DEBT_PAY_FZ for anything else.
				if ("INTEREST".equals(pay.getC_DV_EN_TYPE())) {
					fundApply.setC_DT_CODE("INS_PAY_FZ"); // 资金应用代码
				} else {
					fundApply.setC_DT_CODE("DEBT_PAY_FZ"); // 资金应用代码
				}

				fundApply.setC_DV_YC("1"); // 业务策略1正常业务申请单，2是调拨申请单
				fundApply.setN_MONEY_FACE(BigDecimal.ZERO); // 实际申请资金
				fundApply.setC_DATA_IDF("Z"); // 数据标识
				fundApply.setC_DV_TRADE(trade.getC_DV_TRADE()); // 交易方式
				fundApply.setC_ORG_CODE(trade.getC_ORG_CODE()); // 机构代码
				fundApply.setC_PORT_CODE(trade.getC_PORT_CODE()); // 组合号
				fundApply.setC_DV_AP_STATE("AP_ARR"); // 申请单状态
				fundApply.setC_DC_CODE("CNY"); // 货币代码
				fundApply.setN_MONEY_EXE(BigDecimal.ZERO); // 已付/收金额

				fundApply.setD_DATE(new Date()); // 日期
				fundApply.setAuditDate(DateUtil
						.dateToString(new Date(), "yyyyMMdd HH:mm:ss")); // 审计日期
				fundApply.setModifyDate(DateUtil.dateToString(new Date(),
						"yyyyMMdd HH:mm:ss")); // 修改日期
				fundApply.setAuditState(1); // 审核状态
				fundApply.setOperator(context.getUserCode());// 操作人
				fundApply.setModifier(context.getUserCode());// 修改人

				// The insert runs on the shared connection and returns the new id, which is linked
				// to the plan's id together with its variety and security codes.
				String id = fundapplyService.insert(connection, fundApply);
				
				serviceDao.insertRale(connection, id, plan.getId(),
						((PayInterestPlan) plan).getC_SEC_VAR_CODE(),
						((PayInterestPlan) plan).getC_SEC_CODE());

				fundApplys.add(fundApply);
			}
			connection.commit();// fundapplyService.insert
			connection.setAutoCommit(true);
			return fundApplys;
		} catch (Exception e) {
			DbFun.endTransFinal(connection, true);
			throw new DataAccessException(e);
		} finally {
			DbFun.releaseConnection(connection);
		}
	}

	/**
	 * 根据交易生成利息支付计划
	 * 
	 * @param oneTrade
	 * 
	 * @throws Exception
	 */
	private List<BasePojo> createInterest(OneTrade oneTrade) throws Exception {
		List<BasePojo> list = new ArrayList<BasePojo>();
		List<Date[]> payDateList;
		/**
		 * 获取总期数
		 */
		int totalNum = AdmInterestAccrual.calculatorCount(
				oneTrade.getD_AI_BEGIN(), oneTrade.getD_AI_END(),
				oneTrade.getC_DV_FREQ());
		payDateList = AdmInterestAccrual.calculateAllPeriodDate(
				oneTrade.getD_AI_BEGIN(), oneTrade.getD_AI_END(),
				oneTrade.getC_DV_FREQ(), oneTrade.getC_DV_INV_HT(),
				oneTrade.getC_DV_PAY_UN(), oneTrade.getC_DV_WD_RULE(),
				oneTrade.getC_PORT_CODE(), (int) oneTrade.getN_RULE_PAY(),
				(int) oneTrade.getN_PAY_DAY(), totalNum);
		// Each Date[] holds accrual begin, accrual end and settlement date at indexes 0, 1 and 2;
		// this extra entry spans the whole accrual range, is settled per calculateDay from accrual
		// end and pay day, and, being last, becomes the principal plan.
		Date[] temp = new Date[3];
		temp[0] = oneTrade.getD_AI_BEGIN();// 付息起始日
		temp[1] = oneTrade.getD_AI_END();// 付息结束日
		temp[2] = AdmInterestAccrual.calculateDay(oneTrade.getC_PORT_CODE(),
				temp[1], (int) oneTrade.getN_PAY_DAY());
		payDateList.add(temp);
		AdmInterestAccrual admInterestAccrual = new AdmInterestAccrual();
		// i counts from 1, so payDateList.get(i - 1) is the current entry, i == size marks the
		// appended principal entry and i == size - 1 the last interest period.
		int i = 0;
		// 最后一期之前的期数，上一期总利息计提值
		double totalLast = 0;
		for (Date[] payDate : payDateList) {
			i++;
			PayInterestPlan planObject = new PayInterestPlan();
			// 赋值
			planObject.setC_DC_CODE("CNY");
			planObject.setC_PORT_CODE(oneTrade.getC_PORT_CODE());
			planObject.setC_SEC_VAR_CODE(oneTrade.getC_SEC_VAR_CODE());
			planObject.setC_SEC_CODE(oneTrade.getC_SEC_CODE());
			planObject.setC_ORG_CODE(oneTrade.getC_ORG_CODE());
			planObject.setC_TD_NO(oneTrade.getC_TD_NO());
			if (i != payDateList.size()) {
				planObject.setC_DV_EN_TYPE("INTEREST");// 利息
			} else if (i == payDateList.size()) {

				planObject.setC_DV_EN_TYPE("DEBT");// 本金

			}
			planObject.setN_WAY(-1d);// 方向
			planObject.setD_PLAN(new Date());// 交易日期
			planObject.setD_AI_BEGIN(payDate[0]);// 计息起始日
			planObject.setD_AI_END(payDate[1]);// 计息结束日
			planObject.setD_SETT_DUR(payDate[2]);// 结算日期
			planObject.setD_SETT_FACT(DateUtil.stringtoDate("9998-12-31",
					"yyyy-MM-dd"));// 实际结算日
			planObject.setN_INS_DAYS(calcuteDays(payDate));// 计息总天数
			planObject.setN_RATE(oneTrade.getN_RATE());// 利率
			planObject.setN_INV_BAL(oneTrade.getN_TD_MONEY());// 国债成本
			planObject.setN_INV_FACE(BigDecimal.ZERO);// 面值
			planObject.setD_DATE(new Date());// 日期
			planObject.setAuditDate(DateUtil.dateToString(new Date(),
					"yyyyMMdd HH:mm:ss"));// 审计日期
			planObject.setModifyDate(DateUtil.dateToString(new Date(),
					"yyyyMMdd HH:mm:ss"));// 修改日期
			planObject.setAuditState(1);// 审核状态
			planObject.setOperator(context.getUserCode());// 操作人
			planObject.setModifier(context.getUserCode());// 修改人

			if (i != payDateList.size()) {
				// FIX_RATE periods run the accrual engine on a single-period bean; N_INV_ACCR is
				// its first interest value rounded to 2 places half-up while N_INV_PLAN keeps it
				// unrounded, and with face value zero N_INV_LAST equals N_INV_PLAN. Rate types
				// other than FIX_RATE and FIX_INCOME leave these amounts unset.
				if ("FIX_RATE".equals(oneTrade.getC_DV_RTA())) {
					InterestAccrualBean interestBean = createInterestBean(
							oneTrade, planObject);// 利息计算相关数据
					List<InterestAccrualBean> interestBeanList = new ArrayList<InterestAccrualBean>();
					interestBeanList.add(interestBean);
					admInterestAccrual.accrualInterestForEntities(interestBeanList);
					// 计提利息
					planObject
							.setN_INV_ACCR(((BigDecimal) interestBeanList.get(0)
									.getInterest().get(0))
									.setScale(2, BigDecimal.ROUND_HALF_UP));
					planObject.setN_INV_PLAN((BigDecimal) interestBeanList
							.get(0).getInterest().get(0));
					// 剩余额度
					planObject.setN_INV_LAST(planObject.getN_INV_PLAN()
							.subtract(planObject.getN_INV_FACE()));
				} 
				/**
				 * 设置计息差额数据，最后一期利息值=总利息-前面期数总利息值
				 */
				else if ("FIX_INCOME".equals(oneTrade.getC_DV_RTA())) {
					// 每天利息计提值
					double eachDayInterest = (oneTrade.getN_RATE()
							.doubleValue() / DateUtil.dayDiff(
							oneTrade.getD_AI_BEGIN(), oneTrade.getD_AI_END()));
					// For FIX_INCOME, N_RATE is treated as the total income over the whole accrual
					// range, spread evenly per day and multiplied by each period's day count:
					// N_RATE 1000 over 100 days gives 10 a day, so a 30-day period accrues 300.
					double dInterestLog = 0;
					// 当前期数利息
					dInterestLog = eachDayInterest
							* DateUtil.dayDiff(payDateList.get(i - 1)[0],
									payDateList.get(i - 1)[1])
							* 1.0;
					// 如果不是最后一期，则累计前面期数利息值
					if (i != payDateList.size() - 1) {
						// Only interest periods before the last add to the running total; the last
						// one is settled from the remainder below.
						totalLast = totalLast + dInterestLog;
					}
					// 如果是最后一期，则取前面期数利息
					double diff = 0;
					if (i == payDateList.size() - 1) {
						// The last interest period is recomputed on one day fewer, then diff adds
						// back whatever the sum still lacks, so its amount equals N_RATE minus
						// totalLast. With periods of 30, 30 and 40 days at 10 a day: totalLast
						// 600, dInterestLast 390, diff 10, final amount 400, and the periods sum
						// to 1000.
						double dInterestLast = eachDayInterest
								* (DateUtil.dayDiff(payDateList.get(i - 1)[0],
										payDateList.get(i - 1)[1]) - 1)
								* 1.0;
						diff = oneTrade.getN_RATE().doubleValue() - totalLast
								- dInterestLast;
						dInterestLog = dInterestLast + diff;
						planObject.setN_INV_ACCR(new BigDecimal(dInterestLog));
					} 
					// 不是最后一期
					else {
						planObject.setN_INV_ACCR(BigDecimal
								.valueOf(dInterestLog));
					}
					// 计提利息
					planObject.setN_INV_PLAN(planObject.getN_INV_ACCR());
					// 剩余额度
					planObject.setN_INV_LAST(planObject.getN_INV_PLAN()
							.subtract(planObject.getN_INV_FACE()));
				}
			} else {
				// The appended principal plan carries the trade amount as both N_INV_DEBT and
				// N_INV_PLAN, and zeroes interest, days, balance and rate.
				planObject.setN_INV_DEBT(oneTrade.getN_TD_MONEY());
				planObject.setN_INV_ACCR(new BigDecimal(0));
				planObject.setN_INV_FACE(BigDecimal.ZERO);
				planObject.setN_INV_PLAN(oneTrade.getN_TD_MONEY());
				planObject.setN_INS_DAYS(BigDecimal.ZERO);
				planObject.setN_INV_BAL(BigDecimal.ZERO);
				planObject.setN_RATE(BigDecimal.ZERO);
			}
			list.add(planObject);
		}

		return list;
	}

	/**
	 * @Description 封装执行利息计提方法所需的属性
	 * @param oneTrade
	 * @param planObject
	 * @return
	 */
	private InterestAccrualBean createInterestBean(OneTrade oneTrade,
			PayInterestPlan planObject) {
		// Wraps one plan period for the accrual engine: rate type, security, period bounds,
		// accrual date at period end, zero spread, the trade's expression code and its text from
		// the DAO, and a single InterestPeriodBean carrying the trade rate and amount from the
		// period's start.
		InterestAccrualBean interestBean = new InterestAccrualBean();
		InterestPeriodBean period = new InterestPeriodBean();
		interestBean.setRateType(oneTrade.getC_DV_RTA());
		interestBean.setSecurityCode(oneTrade.getC_SEC_CODE());
		interestBean.setCurrPeriBeginDate(planObject.getD_AI_BEGIN());
		interestBean.setCurrPeriEndDate(planObject.getD_AI_END());
		interestBean.setSpread(BigDecimal.ZERO);
		interestBean.setAccrualDate(planObject.getD_AI_END());
		interestBean.setExpCode(oneTrade.getC_DV_AI_EXPR());
		interestBean.setBackward(Boolean.TRUE);
		interestBean.setPoint(14);

		// Only monthly, quarterly, yearly and one-off frequencies are mapped to accrual codes; any
		// other value leaves the bean's frequency unset.
		String frequency = oneTrade.getC_DV_FREQ();
		// 对于付息频率，国债系统属性设定中只有月，季，年，一次性
		// 对应利息计提的月，季，年，到期利率一次性四个频准
		if ("FRE_MONTH".equals(frequency)) {
			interestBean.setFrequency("FI_1M");
		} else if ("FRE_SEASON".equals(frequency)) {
			interestBean.setFrequency("FI_3M");
		} else if ("FRE_YEAR".equals(frequency)) {
			interestBean.setFrequency("FI_1Y");
		} else if ("FRE_ONCE".equals(frequency)) {
			interestBean.setFrequency("FI_ONCE");
		}
		interestBean.setExpression(serviceDao.getExpression(oneTrade.getC_DV_AI_EXPR()));
		// 付息周期(list)
		List<BigDecimal> rates = new ArrayList<BigDecimal>();
		rates.add(oneTrade.getN_RATE());
		period.setRates(rates);
		period.setAdjustDate(planObject.getD_AI_BEGIN());
		period.setMoney(oneTrade.getN_TD_MONEY());

		List<InterestPeriodBean> periods = new ArrayList<InterestPeriodBean>();
		periods.add(period);
		interestBean.setPeriods(periods);
		return interestBean;
	}

	/***************************************************************************
	 * 计算每期间的总天数
	 * 
	 * @param payDate
	 *            Date[]
	 * @return BigDecimal
	 */
	private BigDecimal calcuteDays(Date[] payDate) {
		BigDecimal insDays = null;
		// The day count includes both ends: a period whose dayDiff is 29 counts 30 days.
		long day = DateUtil.dayDiff(payDate[0], payDate[1]) + 1;
		insDays = BigDecimal.valueOf(day);
		return insDays;
	}
}
