// Stand-in for the maker's class com.brabelor.ams.ifa.open.support.bean.AccountQueryReqBody: an account balance/detail query of the bank link.
package com.brabelor.ams.ifa.open.support.bean;

import java.io.Serializable;

public class AccountQueryReqBody implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fSeqNo;
    private String fAccLinkNo;
    private String fAccName;
    private String fAccNo;
    private String fBankId;
    private String fStartDate;
    private String fEndDate;
    public String getfSeqNo() { return fSeqNo; }
    public void setfSeqNo(String fSeqNo) { this.fSeqNo = fSeqNo; }
    public String getfAccLinkNo() { return fAccLinkNo; }
    public void setfAccLinkNo(String fAccLinkNo) { this.fAccLinkNo = fAccLinkNo; }
    public String getfAccName() { return fAccName; }
    public void setfAccName(String fAccName) { this.fAccName = fAccName; }
    public String getfAccNo() { return fAccNo; }
    public void setfAccNo(String fAccNo) { this.fAccNo = fAccNo; }
    public String getfBankId() { return fBankId; }
    public void setfBankId(String fBankId) { this.fBankId = fBankId; }
    public String getfStartDate() { return fStartDate; }
    public void setfStartDate(String fStartDate) { this.fStartDate = fStartDate; }
    public String getfEndDate() { return fEndDate; }
    public void setfEndDate(String fEndDate) { this.fEndDate = fEndDate; }
}
