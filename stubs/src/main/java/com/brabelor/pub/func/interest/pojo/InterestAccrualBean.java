// Stand-in for the maker's class com.brabelor.pub.func.interest.pojo.InterestAccrualBean: the input of one accrual and, after AdmInterestAccrual.accrualInterestForEntities, its interest.
package com.brabelor.pub.func.interest.pojo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InterestAccrualBean {
    private String rateType;
    private String securityCode;
    private Date currPeriBeginDate;
    private Date currPeriEndDate;
    private BigDecimal spread = BigDecimal.ZERO;
    private Date accrualDate;
    private String expCode;
    private boolean backward;
    private int point = 2;
    private String frequency;
    private String expression;
    private List<InterestPeriodBean> periods = new ArrayList<InterestPeriodBean>();
    private List<BigDecimal> interest = new ArrayList<BigDecimal>();

    public String getRateType() { return rateType; }
    public void setRateType(String rateType) { this.rateType = rateType; }
    public String getSecurityCode() { return securityCode; }
    public void setSecurityCode(String securityCode) { this.securityCode = securityCode; }
    public Date getCurrPeriBeginDate() { return currPeriBeginDate; }
    public void setCurrPeriBeginDate(Date currPeriBeginDate) { this.currPeriBeginDate = currPeriBeginDate; }
    public Date getCurrPeriEndDate() { return currPeriEndDate; }
    public void setCurrPeriEndDate(Date currPeriEndDate) { this.currPeriEndDate = currPeriEndDate; }
    public BigDecimal getSpread() { return spread; }
    public void setSpread(BigDecimal spread) { this.spread = spread; }
    public Date getAccrualDate() { return accrualDate; }
    public void setAccrualDate(Date accrualDate) { this.accrualDate = accrualDate; }
    public String getExpCode() { return expCode; }
    public void setExpCode(String expCode) { this.expCode = expCode; }
    public boolean isBackward() { return backward; }
    public void setBackward(boolean backward) { this.backward = backward; }
    public int getPoint() { return point; }
    public void setPoint(int point) { this.point = point; }
    public String getFrequency() { return frequency; }
    public void setFrequency(String frequency) { this.frequency = frequency; }
    public String getExpression() { return expression; }
    public void setExpression(String expression) { this.expression = expression; }
    public List<InterestPeriodBean> getPeriods() { return periods; }
    public void setPeriods(List<InterestPeriodBean> periods) { this.periods = periods; }
    /** Interest of the accrual: index 0 is the total from currPeriBeginDate to accrualDate, then one entry per rate segment. */
    public List<BigDecimal> getInterest() { return interest; }
    public void setInterest(List<BigDecimal> interest) { this.interest = interest; }
}
