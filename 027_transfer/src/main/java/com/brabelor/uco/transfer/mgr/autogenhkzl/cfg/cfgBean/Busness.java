/*
 * JAXB root of a hkzl configuration document, holding an optional Entitys element and any number
 * of Class elements; Class here is this package's bean, not java.lang.Class.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "entitys",
    "clazz"
})
@XmlRootElement(name = "Busness")
public class Busness {

    @XmlElement(name = "Entitys")
    protected Entitys entitys;
    @XmlElement(name = "Class")
    protected List<Class> clazz;

    public Entitys getEntitys() {
        return entitys;
    }

    public void setEntitys(Entitys value) {
        this.entitys = value;
    }

    // Creates the list on first call and returns it live, so callers add elements to it directly;
    // there is no setter.
    public List<Class> getClazz() {
        if (clazz == null) {
            clazz = new ArrayList<Class>();
        }
        return this.clazz;
    }

}
