/*
 * Top-level configuration root. It holds an optional CommonSQLS, PreteatClass and Pretreatments
 * section, followed by the Entity elements, in that fixed order. Nested beans are reached through
 * the getters, and the Entity list is the only collection at this level.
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
    "commonSQLS",
    "preteatClass",
    "pretreatments",
    "entity"
})
@XmlRootElement(name = "Entitys")
public class Entitys {

    @XmlElement(name = "CommonSQLS")
    protected CommonSQLS commonSQLS;
    // The element name is spelled PreteatClass and must match the XML exactly. The value is kept
    // as plain text, with no type conversion.
    @XmlElement(name = "PreteatClass")
    protected String preteatClass;
    @XmlElement(name = "Pretreatments")
    protected Pretreatments pretreatments;
    @XmlElement(name = "Entity", required = true)
    protected List<Entity> entity;

    public CommonSQLS getCommonSQLS() {
        return commonSQLS;
    }

    public void setCommonSQLS(CommonSQLS value) {
        this.commonSQLS = value;
    }

    public String getPreteatClass() {
        return preteatClass;
    }

    public void setPreteatClass(String value) {
        this.preteatClass = value;
    }

    public Pretreatments getPretreatments() {
        return pretreatments;
    }

    public void setPretreatments(Pretreatments value) {
        this.pretreatments = value;
    }

    // Lazily creates and returns the live list. Entities keep their document order, and callers
    // add through this getter because no setter exists.
    public List<Entity> getEntity() {
        if (entity == null) {
            entity = new ArrayList<Entity>();
        }
        return this.entity;
    }

}
