package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The file names (path templates) an import configuration reads; the list is null when there are none.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FileNameList {

    /**
     * Each fileName element becomes one entry. With no such element JAXB leaves the list null, not
     * empty.
     */
    @XmlElement(name = "fileName")
    private List<String> lst_FileName;

    public List<String> getLst_FileName() {
        return lst_FileName;
    }

    public void setLst_FileName(List<String> lst_FileName) {
        this.lst_FileName = lst_FileName;
    }
}
