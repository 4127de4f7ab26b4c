package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The SQL sources an import configuration runs as parameters; the list is null when there are none.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ParamList {

    /**
     * Each param element becomes one SqlSource. With none JAXB leaves the list null, so check it
     * before looping.
     */
    @XmlElement(name = "param")
    private List<SqlSource> lst_Param;

    public List<SqlSource> getLst_Param() {
        return lst_Param;
    }

    public void setLst_Param(List<SqlSource> lst_Param) {
        this.lst_Param = lst_Param;
    }
}
