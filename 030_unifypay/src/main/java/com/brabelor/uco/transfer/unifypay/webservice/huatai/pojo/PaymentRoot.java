/*
 * Binds a PAYMENT XML document through JAXB. It holds three header strings, FILE_TYPE, DATE and
 * BUSNO, plus a repeated RECORD element whose entries become PaymentData objects. Field access is
 * declared, so the annotated fields carry the mapping and the @XmlTransient getters take no part
 * in it.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 *资金过户POJO
 */
@XmlRootElement(name = "PAYMENT")
@XmlAccessorType(XmlAccessType.FIELD)
public class PaymentRoot {
    @XmlElement(name = "FILE_TYPE")
    public String fileType;

    @XmlElement(name ="DATE")
    public String fileDate;

    @XmlElement(name ="BUSNO")
    public String BUSNO;

    /**
     * Each RECORD child becomes one list entry, in document order. A null list is written with no
     * RECORD elements at all.
     */
    @XmlElement(name="RECORD")
    public List<PaymentData> paymentList;

    @XmlTransient
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @XmlTransient
    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    @XmlTransient
    public String getBUSNO() {
        return BUSNO;
    }

    public void setBUSNO(String BUSNO) {
        this.BUSNO = BUSNO;
    }

    @XmlTransient
    public List<PaymentData> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<PaymentData> paymentList) {
        this.paymentList = paymentList;
    }
}
