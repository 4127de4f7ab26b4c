/*
 * JAXB wrapper for the Rule children of a Rules element, kept in document order.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List wrapper for the Rule entries of an Entity; ConfigAdmin keys them by name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rule"
})
@XmlRootElement(name = "Rules")
public class Rules {

    @XmlElement(name = "Rule", required = true)
    protected List<Rule> rule;

    // Creates the list on first call and returns the live instance, so callers add rules through
    // it. With no Rule children it gives an empty list rather than null.
    public List<Rule> getRule() {
        if (rule == null) {
            rule = new ArrayList<Rule>();
        }
        return this.rule;
    }
}
