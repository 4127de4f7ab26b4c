/*
 * Binds an If element: a required Expression attribute that guards a mixed, ordered list of
 * Condition, refCommomSql and SQLAppend children.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ifList"
})
@XmlRootElement(name = "If")
public class If {

    // One list keeps the three child kinds interleaved in document order. The element name picks
    // the Java type, so readers must test each entry with instanceof. A refCommomSql entry arrives
    // as its bare String text.
    @XmlElements({
        @XmlElement(name = "Condition", type = Condition.class),
        @XmlElement(name = "refCommomSql", type = String.class),
        @XmlElement(name = "SQLAppend", type = SQLAppend.class)
    })
    protected List<Object> ifList;
    // The XML attribute is capitalised Expression while the field is lower case. Only the
    // annotation name matters for binding.
    @XmlAttribute(name = "Expression", required = true)
    protected String expression;
    @XmlAttribute
    protected String desc;

    public List<Object> getIfList() {
        if (ifList == null) {
            ifList = new ArrayList<Object>();
        }
        return this.ifList;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String value) {
        this.expression = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
