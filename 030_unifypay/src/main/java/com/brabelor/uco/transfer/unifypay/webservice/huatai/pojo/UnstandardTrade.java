/*
 * Binds a PAYMENT document with FILE_TYPE and DATE headers and a repeated RECORD element whose
 * entries become UnstandardTradeRecord objects. Under field access, JAXB reads and writes the
 * annotated fields directly. The @XmlTransient getters and setters serve only as plain accessors
 * for calling code.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "PAYMENT")
@XmlAccessorType(XmlAccessType.FIELD)
public class UnstandardTrade {
    @XmlElement(name = "FILE_TYPE")
    public String fileType;
    @XmlElement(name = "DATE")
    public String fileDate;

    /**
     * Entries keep document order. getRecordList returns this list itself, so edits made through
     * it change what is marshalled.
     */
    @XmlElement(name = "RECORD")
    public List<UnstandardTradeRecord> recordList;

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
    public List<UnstandardTradeRecord> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<UnstandardTradeRecord> recordList) {
        this.recordList = recordList;
    }
}
