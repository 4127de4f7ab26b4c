/*
 * Binds a SelBody element: a desc attribute over one mixed list of SQLAppend, refCommomSql,
 * Condition and If children, kept in document order.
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
    "selList"
})
@XmlRootElement(name = "SelBody")
public class SelBody {

    // Each entry's Java type follows its element name, and refCommomSql entries arrive as plain
    // Strings. An If entry carries its own mixed list of Condition, refCommomSql and SQLAppend, so
    // a body can nest one level through If.
    @XmlElements({
        @XmlElement(name = "SQLAppend", type = SQLAppend.class),
        @XmlElement(name = "refCommomSql", type = String.class),
        @XmlElement(name = "Condition", type = Condition.class),
        @XmlElement(name = "If", type = If.class)
    })
    protected List<Object> selList;
    @XmlAttribute
    protected String desc;

    public List<Object> getSelList() {
        if (selList == null) {
            selList = new ArrayList<Object>();
        }
        return this.selList;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
