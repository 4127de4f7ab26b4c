/*
 * Builds interest payment plans for debt holdings and the pending fund applications that pay them,
 * and exposes debt base-data lookups through DebtBaseInfoDao. generateInterestPlan drives the
 * flow: for each debt, createInterest builds at most one INTEREST plan, and only when currDate is
 * the computed payment date. That plan is inserted through the pay-interest-plan service, and
 * getFundApplyList then inserts one fund application per plan and links each application to its
 * plan. Plans gathered by the DAO for the portfolio and date are inserted last.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.admin;

import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.pub.func.interest.adm.AdmInterestAccrual;
import com.brabelor.uco.pool.cashmgr.fundapply.pojo.FundApply;
import com.brabelor.uco.pool.cashmgr.fundapply.service.IFundApplyService;
import com.brabelor.uco.pool.secinfo.debtinfo.dao.DebtBaseInfoDao;
import com.brabelor.uco.pool.secinfo.debtinfo.dao.DebtBaseInfoSqlBuilder;
import com.brabelor.uco.pool.secinfo.debtinfo.pojo.DebtBaseInfo;
import com.brabelor.uco.pool.secinfo.debtinfo.pojo.RateAndMoney;
import com.brabelor.uco.pool.trade.payinterestplan.pojo.PayInterestPlan;
import com.brabelor.uco.pool.trade.payinterestplan.service.IPayInterestPlanService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DebtBaseInfoAdmin extends BaseAdmin {

	/********************************************************
	 ***						外部变量定义				*****
	 ********************************************************/
	private DebtBaseInfoDao debtInfoDao = null; //定义Dao
	/**
	 * This connection source is used only by getFundApplyList; the DAO is given its own pool in
	 * the constructor.
	 */
	private DbPool dbPool = DbPoolFactory.getInstance().getPool();

	/********************************************************
	 ***						构造方法定义				*****
	 ********************************************************/
	public DebtBaseInfoAdmin() {
		this.debtInfoDao = new DebtBaseInfoDao(DbPoolFactory.getInstance().getPool(), new DebtBaseInfoSqlBuilder());
	}

	/********************************************************
	 ***						功能方法定义				*****
	 ********************************************************/
	/** 取得所有的数据的list*/
	public <T extends BasePojo> List<T> getAllDataList() throws ServiceException {
		// The double cast through the raw List lets the DAO's list be returned as whatever
		// BasePojo subtype the caller expects, so a mismatch appears only when elements are read.
		return (List<T>)(List)debtInfoDao.getAllDataList();
	}

	/** 取得指定类型的数据 */
	public <T extends BasePojo> List<T> getDataListByTypes(String[] types) {
		return (List<T>)(List)debtInfoDao.getDataListByTypes(types);
	}

	/** 取转换属性值 */
	public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws Exception {
		return debtInfoDao.getKeyConvertMap(listKey);
	}

	/**
	 * 返回指定代码的品种的单据明细数据对象
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public <T extends BasePojo> T getDataByCode(String code) throws Exception {
		return (T)debtInfoDao.getDataByCode(code);
	}

	/**
	 * 生成债券、利息计划表的生成入口方法
	 * @param list
	 * @param portCode
	 * @param currDate
	 * @return
	 * @throws Exception
	 */
	public List<BasePojo> generateInterestPlan(List<DebtBaseInfo> list, String portCode,
			Date currDate) throws Exception {	  
		// One plan service instance serves every debt and also the final gathered insert.
		IPayInterestPlanService service = (IPayInterestPlanService)YssServiceFactory
				.getInstance().createService(IPayInterestPlanService.class);

		for (DebtBaseInfo debtInfo : list) {
			// createInterest returns an empty list when currDate is not this debt's payment date,
			// and such debts are skipped.
			List<BasePojo> pojoList = createInterest(debtInfo, portCode,currDate);
			if (pojoList == null || pojoList.size() < 1) {
				continue;
			}
			// Plans are inserted before fund applications are built from them, because each
			// application is linked through pojo.getId().
			service.insert(pojoList);
			List<BasePojo> fundPojos = getFundApplyList(debtInfo, pojoList);
			if(fundPojos !=null){
				fundPojos.size();
			}
		}

		// After the loop, the plans the DAO gathers for the whole portfolio and date are inserted
		// in one more call.
		List<BasePojo> pojos = debtInfoDao.gatherInterestPlans(portCode,currDate);
		service.insert(pojos);

		return null;
	}

	/**
	 * 生成待办资金申请的方法
	 * @param debtInfo
	 * @param pojos
	 * @return
	 */
	private List<BasePojo> getFundApplyList(DebtBaseInfo debtInfo, List<BasePojo> pojos){
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;			
		IFundApplyService fundService =(IFundApplyService)YssServiceFactory.getInstance().createService(IFundApplyService.class);
		try {
			for(BasePojo pojo: pojos){
				// Each plan takes a pooled connection with auto-commit off, so the application
				// insert and its link row share one connection.
				conn = dbPool.getConnection();
				conn.setAutoCommit(false);
				FundApply fundApply = new FundApply();
	    		PayInterestPlan interest = (PayInterestPlan)pojo;
	    		// For INTEREST rows of INTER_HEAD debts, the application begins the day after
	    		// D_AI_END unless that day passes the settlement date. For example, with D_AI_END
	    		// on 20 Mar and D_SETT_DUR on 20 Mar, 21 Mar is later than 20 Mar, so the begin
	    		// stays 20 Mar; with D_SETT_DUR on 25 Mar, the begin is 21 Mar. All other rows
	    		// begin on D_AI_END.
	    		if ("INTER_HEAD".equals(debtInfo.getC_DV_INV_HT()) && "INTEREST".equals(interest.getC_DV_EN_TYPE())) {
	    			Date date = YssFun.addDay(interest.getD_AI_END(), 1);
	    			if (date.compareTo(interest.getD_SETT_DUR()) > 0) {
	    				fundApply.setD_BEGIN(interest.getD_AI_END());
	    			} else {
	    				fundApply.setD_BEGIN(date);
	    			}
	    		}else {
	    			fundApply.setD_BEGIN(interest.getD_AI_END());
	    		}
	    		// In that same case, the end is the date calculateDay derives from the portfolio,
	    		// the settlement date and offset 1; all other rows end on D_SETT_DUR.
	    		if ("INTER_HEAD".equals(debtInfo.getC_DV_INV_HT()) && "INTEREST".equals(interest.getC_DV_EN_TYPE())) {
	    			fundApply.setD_END(AdmInterestAccrual.calculateDay(interest.getC_PORT_CODE(), interest.getD_SETT_DUR(),1));		
	    		} else {
	    			fundApply.setD_END(interest.getD_SETT_DUR());
	    		}
	    		// DEBT rows take N_INV_DEBT; every other entry type takes the accrued interest
	    		// N_INV_ACCR.
	    		if("DEBT".equals(interest.getC_DV_EN_TYPE()))
	    			fundApply.setN_MONEY(interest.getN_INV_DEBT());
	    		else
	    			//当DV_EN_TYPE=interest，取AccruedInterest值
	    			fundApply.setN_MONEY(interest.getN_INV_ACCR());
	    		fundApply.setN_WAY(-1);
	    		// INTEREST gives INS_PAY_FZ; any other type, including DEBT, gives DEBT_PAY_FZ.
	    		if("INTEREST".equals(interest.getC_DV_EN_TYPE()))
	    			fundApply.setC_DT_CODE("INS_PAY_FZ");
	    		else
	    			fundApply.setC_DT_CODE("DEBT_PAY_FZ");
	    		fundApply.setC_DV_YC("1");
	    		fundApply.setN_MONEY_FACE(BigDecimal.ZERO);
	    		fundApply.setC_DATA_IDF("Z");
	    		fundApply.setC_ORG_CODE(debtInfo.getC_ORG_CODE());
	    		fundApply.setC_PORT_CODE(debtInfo.getC_PORT_CODE());
	    		fundApply.setC_DV_AP_STATE("AP_ARR");//待办
	    		fundApply.setC_DC_CODE("CNY");
	    		fundApply.setN_MONEY_EXE(BigDecimal.ZERO);
	    		// Creation, audit and modification stamps all use the current time and the context
	    		// user, with audit state 1.
	    		fundApply.setD_DATE(new Date());
	    		fundApply.setAuditDate(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
	    		fundApply.setModifyDate(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
	    		fundApply.setAuditState(1);
	    		fundApply.setOperator(context.getUserCode());
	    		fundApply.setModifier(context.getUserCode());
	    		
	    		// The id returned by the insert is stored by insertRale along with the plan id,
	    		// the FZ_FZ_% pattern and the security code, on the same connection.
	    		String id = fundService.insert(conn,fundApply);
	    		//保存关联关系
	    		debtInfoDao.insertRale(conn,id, pojo.getId(), "FZ_FZ_%", ((PayInterestPlan)pojo).getC_SEC_CODE());		    		
	    		pojoList.add(fundApply);
			} 
			//提交事务
			conn.commit();
			// Commit and the auto-commit reset run once after the loop; any exception becomes a
			// DataAccessException, and the connection is released in finally.
			conn.setAutoCommit(true);
			return pojoList;
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			DbFun.releaseConnection(conn);
		}
	}	

	/**
	 * 生成利息计划表的方法	 
	 * @param debtInfo
	 * @param portCode
	 * @param currDate
	 * @return
	 * @throws Exception
	 */
	private List<BasePojo> createInterest(DebtBaseInfo debtInfo, String portCode,Date currDate) throws Exception {
		List<BasePojo> list = new ArrayList<BasePojo>();
		Date end = new Date();
		// payRule and endDay stay 0 when N_PAY_PLAN or N_RULE_PAY is null or empty; non-numeric
		// text makes Integer.valueOf throw NumberFormatException.
		int payRule = 0;
		int endDay = 0;
		//计息规则
		if (!"".equals(debtInfo.getN_PAY_PLAN()) && null!=debtInfo.getN_PAY_PLAN())
			payRule = Integer.valueOf(debtInfo.getN_PAY_PLAN());
		//付息日
		if (null!=debtInfo.getN_RULE_PAY() && !"".equals(debtInfo.getN_RULE_PAY())){
			endDay = Integer.valueOf(debtInfo.getN_RULE_PAY());
		}
		//根据参数设置计算出付息日期，如果付息日 与 参数传递过来的currDate相等，则返回付息日期做下一步计算，如果不等则返回空
		Date planDate = AdmInterestAccrual.calculatePayDate(payRule, endDay, portCode, debtInfo.getC_DV_PAY_FREY(), debtInfo.getC_DV_PAY_UN(), currDate,true);

		// A null result, or any date other than currDate, yields an empty list, which
		// generateInterestPlan treats as nothing to generate.
		if (planDate==null) return list;
		//当前日期与付息日期不相等,则返回
		if ( currDate.compareTo(planDate)!=0) return list;
		// The same call with payRule 0 and false as the last argument gives the accrual end date.
		end = AdmInterestAccrual.calculatePayDate(0, endDay, portCode, debtInfo.getC_DV_PAY_FREY(), debtInfo.getC_DV_PAY_UN(), currDate, false);
		//付息日不小于当月天数时，计息截止日回退一个月
		if (endDay >= DateUtil.getDaysOfMonth(DateUtil.getYear(end), DateUtil.getMonth(end))){
			// For example, endDay 31 with end in April (30 days) gives 31 >= 30, so end moves back
			// one month.
			end = YssFun.addMonth(end, -1);
		}		
		//计息真实起始日(后一个周期的第一天)		
		Date begin = DateUtil.nextDay(AdmInterestAccrual.calculateAllPeriodDate(end, debtInfo.getC_DV_PAY_FREY()), 1);

		//截止日的日数小于付息日时，起始日后移一天
		if (DateUtil.getDay(end) <endDay){
			begin = YssFun.addDay(begin, 1);
		}

		//将执行的数据添加到PayInterestPlan对象中，!!!只针对利息明细!!!
		PayInterestPlan interest = new PayInterestPlan();
		interest.setD_PLAN(currDate);
		interest.setC_DC_CODE("CNY");
		interest.setC_SEC_VAR_CODE(debtInfo.getC_SEC_VAR_CODE());
		interest.setC_PORT_CODE(debtInfo.getC_PORT_CODE());
		interest.setC_ORG_CODE(debtInfo.getC_ORG_CODE());
		interest.setC_SEC_CODE(debtInfo.getC_SEC_CODE());
		interest.setC_DV_EN_TYPE("INTEREST");
		interest.setN_WAY(-1);
		interest.setD_AI_BEGIN(begin);
		interest.setD_AI_END(end);
		//计算付息日
		Date payDate = AdmInterestAccrual.calculateDay(portCode, end, Integer.valueOf(debtInfo.getN_PAY_DAY()));

		interest.setD_SETT_DUR(payDate);
		interest.setC_TD_NO(" ");
		interest.setD_SETT_FACT(DateUtil.stringtoDate("9998-12-31", "yyyy-MM-dd"));
		// The +1 counts both ends, so a plan whose begin equals end records one day.
		interest.setN_INS_DAYS(BigDecimal.valueOf(DateUtil.dayDiff(begin, end)+1));

		// BANK_RATE takes all figures from one DAO call: t[0] is the balance, t[1] the accrued
		// interest and t[2] the rate. Because N_INV_FACE is zero, N_INV_LAST equals N_INV_ACCR.
		if ("BANK_RATE".equals(debtInfo.getC_DV_RATE_TYPE())) {
			//市值法计息
			BigDecimal[] t = debtInfoDao.getInterestAndBalance(new Date[]{begin,end}, portCode, debtInfo.getC_ORG_CODE(),
					debtInfo.getC_SEC_CODE(), debtInfo.getC_SEC_CODE_TRG(),debtInfo.getC_DV_AI_EXPR(),
					debtInfo.getN_MULTI_PLIER(), debtInfo.getN_SPREAD()
					,currDate);
			interest.setN_RATE(t[2]);
			interest.setN_INV_BAL(t[0]);
			interest.setN_INV_ACCR(t[1]);
			interest.setN_INV_FACE(BigDecimal.ZERO);
			interest.setN_INV_LAST(interest.getN_INV_ACCR().subtract(interest.getN_INV_FACE()));

		} else {

			//计算利率

			interest.setN_RATE(calculateRate(new Date[]{begin,end}, debtInfo.getC_ALGO_CODE(), 
					debtInfo.getC_DV_RATE_TYPE(), debtInfo.getC_SEC_CODE_TRG()));

			//计算成本法下的计息本金（其中包含计息基础中成本、NKD、IRD）
			interest.setN_INV_BAL(debtInfoDao.getIntetestBalance(new Date[]{begin,end}, portCode, debtInfo.getC_ORG_CODE(),
					debtInfo.getC_SEC_CODE(), currDate));

			// 计算计息天数
			int days =AdmInterestAccrual.getYearDays(debtInfo.getC_DV_AI_EXPR(), begin, end);
			// getYearDays supplies the year-day basis passed as yearDayNum, while the day count is
			// fixed at 1.
			RateAndMoney rateAndMoney = new RateAndMoney();

			// Multiplier and spread default to 0.0 when null or empty; they go through
			// Double.parseDouble, so non-numeric text throws NumberFormatException.
			rateAndMoney.setRateMutiply(BigDecimal.valueOf(Double.parseDouble(debtInfo.getN_MULTI_PLIER()==null||"".equals(debtInfo.getN_MULTI_PLIER())?"0.0" : debtInfo.getN_MULTI_PLIER())));
			rateAndMoney.setRateMargin(BigDecimal.valueOf(Double.parseDouble(debtInfo.getN_SPREAD()==null||"".equals(debtInfo.getN_SPREAD()) ? "0.0" : debtInfo.getN_SPREAD())));
			rateAndMoney.setDays(1);
			rateAndMoney.setMoney(interest.getN_INV_BAL());
			rateAndMoney.setRate(interest.getN_RATE());
			rateAndMoney.setYearDayNum(days);

			// Interest is rounded half-up to two places; for example, 123.455 becomes 123.46.
			interest.setN_INV_ACCR(rateAndMoney.calInterest().setScale(2, BigDecimal.ROUND_HALF_UP));// 计算利息
			// The rate is read back from RateAndMoney after calInterest, replacing the value set
			// from calculateRate.
			interest.setN_RATE(rateAndMoney.getRate());
			interest.setN_INV_FACE(BigDecimal.ZERO);
			interest.setN_INV_LAST(interest.getN_INV_ACCR().subtract(interest.getN_INV_FACE()));
		}

		interest.setD_DATE(new Date());
		interest.setAuditDate((DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss")));
		interest.setModifyDate((DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss")));
		interest.setAuditState(1);
		interest.setOperator(this.context.getUserCode());
		interest.setModifier(this.context.getUserCode());
		list.add(interest);

		return list;
	}

	/**
	 * 重新计算利率
	 * @param date
	 * @param C_ALGO_CODE
	 * @param C_DV_RATE_TYPE
	 * @param C_SEC_CODE_TRG
	 * @return
	 */
	public BigDecimal calculateRate(Date[] date, String C_ALGO_CODE, String C_DV_RATE_TYPE, String C_SEC_CODE_TRG) throws Exception {
		// FUND_RATE queries by type over the date range. APPO_RATE queries the lending rate with
		// no date when C_ALGO_CODE is QOUTE, and with the range otherwise. BANK_RATE queries by
		// target code only. Any other type returns zero. createInterest calls this only for types
		// other than BANK_RATE.
		BigDecimal rate = BigDecimal.ZERO;
		if ("FUND_RATE".equals(C_DV_RATE_TYPE)) { // 资金利率
			rate = debtInfoDao.queryRateByType(date, C_DV_RATE_TYPE,C_SEC_CODE_TRG);
		} else if ("APPO_RATE".equals(C_DV_RATE_TYPE)) {
			// 拆借利率
			if("QOUTE".equals(C_ALGO_CODE)){
				rate = debtInfoDao.queryLcRate(null, C_SEC_CODE_TRG);
			}else{
				rate = debtInfoDao.queryLcRate(date, C_SEC_CODE_TRG);
			}
		} else if ("BANK_RATE".equals(C_DV_RATE_TYPE)) { // 期间利率
			//获取起始日期当天利率，可能是Quote情况
			if("QOUTE".equals(C_ALGO_CODE)){
				rate = debtInfoDao.queryLcRate(C_SEC_CODE_TRG);
			}
			else{
				rate = debtInfoDao.queryLcRate(C_SEC_CODE_TRG);
			}
		}
		return rate;
	}

	/**
	 * 重新计算成本
	 * @param date
	 * @param pojo
	 * @return
	 */
	public BigDecimal getIntetestBalance(Date[] date, DebtBaseInfo pojo) {
		// The debt's D_AI_END, parsed as yyyy-MM-dd, serves as the as-of date for the balance
		// lookup.
		return debtInfoDao.getIntetestBalance(date, pojo.getC_PORT_CODE(), pojo.getC_ORG_CODE(),
				pojo.getC_SEC_CODE(), DateUtil.stringtoDate(pojo.getD_AI_END(), "yyyy-MM-dd"));
	}

	/** 
	 * 获取当前指定证券持仓张数
	 * @param date
	 * @param portCode
	 * @return
	 */
	public BigDecimal getIntetestBalance(Date date, String portCode) {
		return debtInfoDao.getIntetestBalance(date, portCode);
	}

	/** 获取起息日~付息日期间内适用的利率表达式*/
	public String getExpression(String date) {
		return debtInfoDao.getExpression(date);
	}
}
