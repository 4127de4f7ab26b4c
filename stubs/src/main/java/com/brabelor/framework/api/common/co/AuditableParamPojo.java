// Stand-in for the maker's class com.brabelor.framework.api.common.co.AuditableParamPojo: a parameter pojo with operator and audit state columns.
package com.brabelor.framework.api.common.co;

public class AuditableParamPojo extends ParamPojo {
    private static final long serialVersionUID = 1L;

    private String operator;
    private String auditDate;
    private int auditState;
    private java.util.Date startUseDate;
    private java.util.Date endUseDate;

    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getAuditDate() { return auditDate; }
    public void setAuditDate(String auditDate) { this.auditDate = auditDate; }
    public int getAuditState() { return auditState; }
    public void setAuditState(int auditState) { this.auditState = auditState; }
    /** Effective period of the row (setters only here: subclasses may declare these properties with their own types). */
    public void setStartUseDate(java.util.Date startUseDate) { this.startUseDate = startUseDate; }
    public void setEndUseDate(java.util.Date endUseDate) { this.endUseDate = endUseDate; }
}
