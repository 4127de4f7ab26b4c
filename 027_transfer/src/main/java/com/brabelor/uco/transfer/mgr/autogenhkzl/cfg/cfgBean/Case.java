/*
 * One branch of a Rule's CASE expression, read from a Case element with an optional When, a
 * required Then and a desc attribute. HkzlRule renders a Case without a When as the else branch,
 * so When decides between 'when W then T' and 'else T'.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "when",
    "then"
})
@XmlRootElement(name = "Case")
public class Case {

    @XmlElement(name = "When")
    protected String when;
    @XmlElement(name = "Then", required = true)
    protected String then;
    @XmlAttribute
    protected String desc;

    public String getWhen() {
        return when;
    }

    public void setWhen(String value) {
        this.when = value;
    }

    public String getThen() {
        return then;
    }

    public void setThen(String value) {
        this.then = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
