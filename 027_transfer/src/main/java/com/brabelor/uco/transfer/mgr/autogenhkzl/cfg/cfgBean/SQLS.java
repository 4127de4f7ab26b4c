/*
 * Binds an SQLS block: one ordered list that holds InsSQL, SelSQL, Truncate, UpdateSQL and DelSQL
 * statements in the order they are configured.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sqlgroup"
})
@XmlRootElement(name = "SQLS")
public class SQLS {

    // The element name decides the Java class of each entry, and the list follows the XML order.
    // Statement order is therefore preserved, and callers dispatch on each entry with instanceof.
    @XmlElements({
        @XmlElement(name = "InsSQL", type = InsSQL.class),
        @XmlElement(name = "SelSQL", type = SelSQL.class),
        @XmlElement(name = "Truncate", type = Truncate.class),
        @XmlElement(name = "UpdateSQL", type = UpdateSQL.class),
        @XmlElement(name = "DelSQL", type = DelSQL.class)
    })
    protected List<Object> sqlgroup;

    // The getter is named in capitals while the field is lower case. It lazily creates the list
    // and returns it live, never null.
    public List<Object> getSQLGROUP() {
        if (sqlgroup == null) {
            sqlgroup = new ArrayList<Object>();
        }
        return this.sqlgroup;
    }

}
