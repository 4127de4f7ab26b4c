/*
 * Named, reusable SQL fragment read from a CommonSQL element. Its selList keeps refCommomSql names
 * as Strings alongside Condition, SQLAppend and If beans, in document order. These are the item
 * types HkzlSelList renders, and it treats a plain String as a name in the COM_SQLS map.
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
@XmlRootElement(name = "CommonSQL")
public class CommonSQL {

    @XmlElements({
        @XmlElement(name = "refCommomSql", type = String.class),
        @XmlElement(name = "Condition", type = Condition.class),
        @XmlElement(name = "SQLAppend", type = SQLAppend.class),
        @XmlElement(name = "If", type = If.class)
    })
    protected List<Object> selList;
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String desc;

    // Created lazily and returned live; an element with no items gives an empty list, never null.
    public List<Object> getSelList() {
        if (selList == null) {
            selList = new ArrayList<Object>();
        }
        return this.selList;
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
