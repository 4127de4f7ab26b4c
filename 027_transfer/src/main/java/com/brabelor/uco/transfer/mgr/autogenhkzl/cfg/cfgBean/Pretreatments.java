/*
 * List wrapper that binds a Pretreatments element to its Pretreatment children in document order.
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
    "pretreatment"
})
@XmlRootElement(name = "Pretreatments")
public class Pretreatments {

    @XmlElement(name = "Pretreatment", required = true)
    protected List<Pretreatment> pretreatment;

    // Lazily creates and returns the live list. Pretreatments keep their configured order, and
    // there is no setter.
    public List<Pretreatment> getPretreatment() {
        if (pretreatment == null) {
            pretreatment = new ArrayList<Pretreatment>();
        }
        return this.pretreatment;
    }

}
