package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The reply RECORD for one instruction of a 1341 (invalidate) message: its serial number, the
 * counterparty's number and the result code (0 done, 1 failed) with its message.
 */
public class InvalidFBZLResult {
    @XmlElement(name = "ZLLSH")
    private String zllsh;

    @XmlElement(name = "FCDBH")
    private String fcdbh;

    @XmlElement(name = "RESULTCODE")
    private String resultCode;

    @XmlElement(name = "RESULTMSG")
    private String resultMsg;

    @XmlTransient
    public String getZllsh() {
        return zllsh;
    }

    public void setZllsh(String zllsh) {
        this.zllsh = zllsh;
    }

    @XmlTransient
    public String getFcdbh() {
        return fcdbh;
    }

    public void setFcdbh(String fcdbh) {
        this.fcdbh = fcdbh;
    }

    @XmlTransient
    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @XmlTransient
    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
