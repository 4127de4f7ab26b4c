/*
 * Carries a rate, an amount and a year-day count, plus an optional margin and multiplier, and
 * combines them into one interest figure in calInterest. The setters must run before that call,
 * and the call rewrites rate.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.pojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Description: [利率及金额对象]
 */
public class RateAndMoney {
	/**
	 * 利率
	 */
	private BigDecimal rate =  BigDecimal.ZERO;
	/**
	 * 金额
	 */
	private BigDecimal money =  BigDecimal.ZERO;
	/**
	 * 年天数
	 */
	private int yearDayNum =  0;
	/**
	 * 天数
	 */
	private long days =  1L;
	/**
	 * 当前日期
	 */
	private Date currDate =  null;
	/**
	 * 利率增值
	 */
	private BigDecimal rateMargin = BigDecimal.ZERO;
	/**
	 * 利率倍数
	 */
	private BigDecimal rateMutiply =  BigDecimal.ZERO;

	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public int getYearDayNum() {
		return yearDayNum;
	}

	public void setYearDayNum(int yearDayNum) {
		this.yearDayNum = yearDayNum;
	}

	public Date getCurrDate() {
		return currDate;
	}

	public void setCurrDate(Date currDate) {
		this.currDate = currDate;
	}

	public BigDecimal getRateMargin() {
		return rateMargin;
	}

	public void setRateMargin(BigDecimal rateMargin) {
		this.rateMargin = rateMargin;
	}

	public BigDecimal getRateMutiply() {
		return rateMutiply;
	}

	public void setRateMutiply(BigDecimal rateMutiply) {
		this.rateMutiply = rateMutiply;
	}

	public long getDays() {
		return days;
	}

	public void setDays(long days) {
		this.days = days;
	}

	/**
	 * 计算应计利息
	 */
	public BigDecimal calInterest(){
		//先计算利率= 当日利率 + 利率增值 + 利率倍数*当日利率
		if(rateMutiply.compareTo(BigDecimal.ZERO) != 0){
			// calInterest overwrites the rate field, so a second call applies the multiplier and
			// the margin again. Example: rate 0.03, multiplier 0.5 and margin 0.01 give 0.03 +
			// 0.015 + 0.01 = 0.055.
			double rateD = rate.doubleValue();
			rate = BigDecimal.valueOf(rateD+ rateMutiply.doubleValue()*rateD);
		}
		if(rateMargin.compareTo(BigDecimal.ZERO) != 0) {
			rate = rate.add(rateMargin);
		}
		//利息=金额*利率/年计息天数
		double moneyD = money.doubleValue();
		double rateD = rate.doubleValue();
		// yearDayNum must be set above zero first; left at 0, the division yields infinity or NaN,
		// and BigDecimal.valueOf rejects that with a NumberFormatException. Example: 365000 ×
		// 0.055 / 365 ≈ 55, computed in double.
		double interest = moneyD*rateD/(yearDayNum*1.0);
		return BigDecimal.valueOf(interest);
	}

}
