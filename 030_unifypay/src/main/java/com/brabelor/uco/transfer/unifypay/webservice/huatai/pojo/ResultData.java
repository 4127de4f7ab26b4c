/*
 * Holds one RECORD of a result document as five strings: ZLLSH, JYLSH, Fcdbh, RESULTCODE and
 * RESULTMSG. The fields are private but annotated, so JAXB binds them directly. Each getter is
 * marked @XmlTransient so the getter/setter pair is not bound as a second property with the same
 * name.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class ResultData {
    @XmlElement(name = "ZLLSH")
    private String zllsh;

    @XmlElement(name = "JYLSH")
    private String jylsh;

    /**
     * XML names are case-sensitive, so this element must be spelled Fcdbh exactly, unlike the
     * all-capital names around it.
     */
    @XmlElement(name = "Fcdbh")
    private String fcdbh;

    /**
     *返回结果码
     */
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

    @XmlTransient
    public String getJylsh() {
        return jylsh;
    }

    public void setJylsh(String jylsh) {
        this.jylsh = jylsh;
    }

    @XmlTransient
    public String getFcdbh() {
        return fcdbh;
    }

    public void setFcdbh(String fcdbh) {
        this.fcdbh = fcdbh;
    }
}
