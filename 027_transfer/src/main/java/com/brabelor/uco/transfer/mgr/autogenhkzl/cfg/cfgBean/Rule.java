/*
 * Binds a named Rule element: a required name, an optional desc, and an ordered list of Case
 * children.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "_case"
})
@XmlRootElement(name = "Rule")
public class Rule {

    // Named _case because case is a Java keyword. The XML element is Case and the getter is
    // getCase.
    @XmlElement(name = "Case", required = true)
    protected List<Case> _case;
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String desc;

    // Creates the list on the first call and returns it live. A rule with no Case children gives
    // an empty list.
    public List<Case> getCase() {
        if (_case == null) {
            _case = new ArrayList<Case>();
        }
        return this._case;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
