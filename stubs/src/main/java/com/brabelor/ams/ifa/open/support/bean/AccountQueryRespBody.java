// Stand-in for the maker's class com.brabelor.ams.ifa.open.support.bean.AccountQueryRespBody: one answer line of an account balance/detail query of the bank link.
package com.brabelor.ams.ifa.open.support.bean;

import java.io.Serializable;

public class AccountQueryRespBody implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fSeqNo;
    private String fRspCode;
    private String fRspMsg;
    private String fDataType;
    private String fAccNo;
    private String fAccName;
    private String fCurryCode;
    private String fTradeDate;
    private String fDebitMoney;
    private String fCreditMoney;
    private String fBalanceMoney;
    private String fOppAccNo;
    private String fOppAccName;
    private String fSummary;
    private String fUsage;
    private String fNote;
    public String getfSeqNo() { return fSeqNo; }
    public void setfSeqNo(String fSeqNo) { this.fSeqNo = fSeqNo; }
    public String getfRspCode() { return fRspCode; }
    public void setfRspCode(String fRspCode) { this.fRspCode = fRspCode; }
    public String getfRspMsg() { return fRspMsg; }
    public void setfRspMsg(String fRspMsg) { this.fRspMsg = fRspMsg; }
    public String getfDataType() { return fDataType; }
    public void setfDataType(String fDataType) { this.fDataType = fDataType; }
    public String getfAccNo() { return fAccNo; }
    public void setfAccNo(String fAccNo) { this.fAccNo = fAccNo; }
    public String getfAccName() { return fAccName; }
    public void setfAccName(String fAccName) { this.fAccName = fAccName; }
    public String getfCurryCode() { return fCurryCode; }
    public void setfCurryCode(String fCurryCode) { this.fCurryCode = fCurryCode; }
    public String getfTradeDate() { return fTradeDate; }
    public void setfTradeDate(String fTradeDate) { this.fTradeDate = fTradeDate; }
    public String getfDebitMoney() { return fDebitMoney; }
    public void setfDebitMoney(String fDebitMoney) { this.fDebitMoney = fDebitMoney; }
    public String getfCreditMoney() { return fCreditMoney; }
    public void setfCreditMoney(String fCreditMoney) { this.fCreditMoney = fCreditMoney; }
    public String getfBalanceMoney() { return fBalanceMoney; }
    public void setfBalanceMoney(String fBalanceMoney) { this.fBalanceMoney = fBalanceMoney; }
    public String getfOppAccNo() { return fOppAccNo; }
    public void setfOppAccNo(String fOppAccNo) { this.fOppAccNo = fOppAccNo; }
    public String getfOppAccName() { return fOppAccName; }
    public void setfOppAccName(String fOppAccName) { this.fOppAccName = fOppAccName; }
    public String getfSummary() { return fSummary; }
    public void setfSummary(String fSummary) { this.fSummary = fSummary; }
    public String getfUsage() { return fUsage; }
    public void setfUsage(String fUsage) { this.fUsage = fUsage; }
    public String getfNote() { return fNote; }
    public void setfNote(String fNote) { this.fNote = fNote; }
}
