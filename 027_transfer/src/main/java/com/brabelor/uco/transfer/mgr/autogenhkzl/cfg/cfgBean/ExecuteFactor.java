/*
 * Binds the lower-case executeFactor element, which carries a refPretreatment text child and a
 * desc attribute. The empty propOrder leaves the child order free.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    
})
@XmlRootElement(name = "executeFactor")
public class ExecuteFactor {

    // Unannotated, so field access maps it to a child element named refPretreatment. It is null
    // when that element is absent.
    protected String refPretreatment;
    @XmlAttribute
    protected String desc;

    public String getRefPretreatment() {
        return refPretreatment;
    }

    public void setRefPretreatment(String value) {
        this.refPretreatment = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
