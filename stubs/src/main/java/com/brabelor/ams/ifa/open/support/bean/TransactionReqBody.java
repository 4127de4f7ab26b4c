// Stand-in for the maker's class com.brabelor.ams.ifa.open.support.bean.TransactionReqBody: a payment (or its state query) sent over the bank link.
package com.brabelor.ams.ifa.open.support.bean;

import java.io.Serializable;

public class TransactionReqBody implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fSeqNo;
    private String fBankId;
    private String fCurrType;
    private String fFeeAcc;
    private String fInterId;
    private String fMoney;
    private String fPayAccName;
    private String fPayAccNo;
    private String fPayLinkNo;
    private String fPriolv;
    private String fRecAccAddress;
    private String fRecAccBankName;
    private String fRecAccIdentity;
    private String fRecAccLinkNo;
    private String fRecAccName;
    private String fRecAccNo;
    private String fSameBank;
    private String fSameCity;
    private String fSendDate;
    private String fUse;
    public String getfSeqNo() { return fSeqNo; }
    public void setfSeqNo(String fSeqNo) { this.fSeqNo = fSeqNo; }
    public String getfBankId() { return fBankId; }
    public void setfBankId(String fBankId) { this.fBankId = fBankId; }
    public String getfCurrType() { return fCurrType; }
    public void setfCurrType(String fCurrType) { this.fCurrType = fCurrType; }
    public String getfFeeAcc() { return fFeeAcc; }
    public void setfFeeAcc(String fFeeAcc) { this.fFeeAcc = fFeeAcc; }
    public String getfInterId() { return fInterId; }
    public void setfInterId(String fInterId) { this.fInterId = fInterId; }
    public String getfMoney() { return fMoney; }
    public void setfMoney(String fMoney) { this.fMoney = fMoney; }
    public String getfPayAccName() { return fPayAccName; }
    public void setfPayAccName(String fPayAccName) { this.fPayAccName = fPayAccName; }
    public String getfPayAccNo() { return fPayAccNo; }
    public void setfPayAccNo(String fPayAccNo) { this.fPayAccNo = fPayAccNo; }
    public String getfPayLinkNo() { return fPayLinkNo; }
    public void setfPayLinkNo(String fPayLinkNo) { this.fPayLinkNo = fPayLinkNo; }
    public String getfPriolv() { return fPriolv; }
    public void setfPriolv(String fPriolv) { this.fPriolv = fPriolv; }
    public String getfRecAccAddress() { return fRecAccAddress; }
    public void setfRecAccAddress(String fRecAccAddress) { this.fRecAccAddress = fRecAccAddress; }
    public String getfRecAccBankName() { return fRecAccBankName; }
    public void setfRecAccBankName(String fRecAccBankName) { this.fRecAccBankName = fRecAccBankName; }
    public String getfRecAccIdentity() { return fRecAccIdentity; }
    public void setfRecAccIdentity(String fRecAccIdentity) { this.fRecAccIdentity = fRecAccIdentity; }
    public String getfRecAccLinkNo() { return fRecAccLinkNo; }
    public void setfRecAccLinkNo(String fRecAccLinkNo) { this.fRecAccLinkNo = fRecAccLinkNo; }
    public String getfRecAccName() { return fRecAccName; }
    public void setfRecAccName(String fRecAccName) { this.fRecAccName = fRecAccName; }
    public String getfRecAccNo() { return fRecAccNo; }
    public void setfRecAccNo(String fRecAccNo) { this.fRecAccNo = fRecAccNo; }
    public String getfSameBank() { return fSameBank; }
    public void setfSameBank(String fSameBank) { this.fSameBank = fSameBank; }
    public String getfSameCity() { return fSameCity; }
    public void setfSameCity(String fSameCity) { this.fSameCity = fSameCity; }
    public String getfSendDate() { return fSendDate; }
    public void setfSendDate(String fSendDate) { this.fSendDate = fSendDate; }
    public String getfUse() { return fUse; }
    public void setfUse(String fUse) { this.fUse = fUse; }
}
