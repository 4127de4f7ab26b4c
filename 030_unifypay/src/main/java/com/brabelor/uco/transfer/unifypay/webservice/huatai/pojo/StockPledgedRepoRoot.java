/*
 * Binds a PAYMENT document made of a FILE_TYPE, a DATE and a list of RECORD elements, each read
 * into a StockPledgedRepoData. Unlike PaymentRoot and ResultRoot, it has no field for a BUSNO
 * element.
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
public class StockPledgedRepoRoot {
    /**
     *文件类型
     */
    @XmlElement(name = "FILE_TYPE")
    public String fileType;
    /**
     *日期
     */

    @XmlElement(name = "DATE")
    public String date;

    /**
     * A null list is written with no RECORD elements. The getter hands back this same list rather
     * than a copy.
     */
    @XmlElement(name ="RECORD")
    public List<StockPledgedRepoData> records;

    @XmlTransient
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @XmlTransient
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @XmlTransient
    public List<StockPledgedRepoData> getRecords() {
        return records;
    }

    public void setRecords(List<StockPledgedRepoData> records) {
        this.records = records;
    }
}
