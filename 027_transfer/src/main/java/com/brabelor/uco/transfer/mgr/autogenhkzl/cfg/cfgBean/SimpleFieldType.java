/*
 * Enumeration whose XML text is the constant name C, D or N. fromValue delegates to valueOf, so
 * any other string throws IllegalArgumentException.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum SimpleFieldType {

    C,
    D,
    N;

    public String value() {
        return name();
    }

    public static SimpleFieldType fromValue(String v) {
        return valueOf(v);
    }

}
