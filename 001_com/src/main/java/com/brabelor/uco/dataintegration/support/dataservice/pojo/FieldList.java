/*
 * Binds repeated field XML elements to a list of ImpField objects through field access. lst_Field
 * starts null, and its getter and setter pass the same list in and out.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
public class FieldList {

    @XmlElement(name = "field")
    private List<ImpField> lst_Field;

    @XmlTransient
    public List<ImpField> getLst_Field() {
        return lst_Field;
    }

    public void setLst_Field(List<ImpField> lst_Field) {
        this.lst_Field = lst_Field;
    }
}
