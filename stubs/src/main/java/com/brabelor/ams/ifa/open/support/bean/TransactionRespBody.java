// Stand-in for the maker's class com.brabelor.ams.ifa.open.support.bean.TransactionRespBody: the bank link's answer to one payment: its sequence number, answer code and message.
package com.brabelor.ams.ifa.open.support.bean;

import java.io.Serializable;

public class TransactionRespBody implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fSeqNo;
    private String fRspCode;
    private String fRspMsg;
    public String getfSeqNo() { return fSeqNo; }
    public void setfSeqNo(String fSeqNo) { this.fSeqNo = fSeqNo; }
    public String getfRspCode() { return fRspCode; }
    public void setfRspCode(String fRspCode) { this.fRspCode = fRspCode; }
    public String getfRspMsg() { return fRspMsg; }
    public void setfRspMsg(String fRspMsg) { this.fRspMsg = fRspMsg; }
}
