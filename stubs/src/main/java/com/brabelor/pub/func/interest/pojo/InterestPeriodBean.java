// Stand-in for the maker's class com.brabelor.pub.func.interest.pojo.InterestPeriodBean: one rate segment of an accrual (rates in force from adjustDate on, on the money given).
package com.brabelor.pub.func.interest.pojo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class InterestPeriodBean {
    private List<BigDecimal> rates;
    private Date adjustDate;
    private BigDecimal money;

    public List<BigDecimal> getRates() { return rates; }
    public void setRates(List<BigDecimal> rates) { this.rates = rates; }
    public Date getAdjustDate() { return adjustDate; }
    public void setAdjustDate(Date adjustDate) { this.adjustDate = adjustDate; }
    public BigDecimal getMoney() { return money; }
    public void setMoney(BigDecimal money) { this.money = money; }
}
