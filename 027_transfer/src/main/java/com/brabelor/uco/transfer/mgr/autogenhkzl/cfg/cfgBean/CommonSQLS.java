/*
 * Root wrapper that binds a CommonSQLS element to its CommonSQL children through JAXB field
 * access. The children stay in document order.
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
    "commonSQL"
})
@XmlRootElement(name = "CommonSQLS")
public class CommonSQLS {

    @XmlElement(name = "CommonSQL", required = true)
    protected List<CommonSQL> commonSQL;

    // Creates the list on the first call and returns the live list, not a copy. There is no
    // setter, so callers add entries through this getter. An element with no children still gives
    // an empty list, never null.
    public List<CommonSQL> getCommonSQL() {
        if (commonSQL == null) {
            commonSQL = new ArrayList<CommonSQL>();
        }
        return this.commonSQL;
    }

}
