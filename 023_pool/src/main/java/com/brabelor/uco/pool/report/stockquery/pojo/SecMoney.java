/*
 * Plain serializable holder of a security code string and two BigDecimal amounts. It is read and
 * written only through its getters and setters, and no field has a default, so each stays null
 * until set.
 */
package com.brabelor.uco.pool.report.stockquery.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

public class SecMoney extends BasePojo {

private static final long serialVersionUID = 1L;
	
	private String debtSec;
	private BigDecimal debtMoney;
	/**
	 * Kept apart from debtMoney: nothing here links the two amounts or checks one against the
	 * other.
	 */
	private BigDecimal debtMoneyAble;

	public String getDebtSec() {
		return debtSec;
	}

	public void setDebtSec(String debtSec) {
		this.debtSec = debtSec;
	}

	public BigDecimal getDebtMoney() {
		return debtMoney;
	}

	public void setDebtMoney(BigDecimal debtMoney) {
		this.debtMoney = debtMoney;
	}

	public BigDecimal getDebtMoneyAble() {
		return debtMoneyAble;
	}

	public void setDebtMoneyAble(BigDecimal debtMoneyAble) {
		this.debtMoneyAble = debtMoneyAble;
	}

	
}
