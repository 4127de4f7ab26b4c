/*
 * Maps the XML strings List, HashMap, Hashtable and Vector to constants. fromValue matches exactly
 * and case-sensitively, so 'hashmap' or a null argument throws an IllegalArgumentException
 * carrying the given value.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum CollectionTpye {

    @XmlEnumValue("List")
    LIST("List"),
    @XmlEnumValue("HashMap")
    HASH_MAP("HashMap"),
    @XmlEnumValue("Hashtable")
    HASHTABLE("Hashtable"),
    @XmlEnumValue("Vector")
    VECTOR("Vector");
    private final String value;

    CollectionTpye(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static CollectionTpye fromValue(String v) {
        for (CollectionTpye c: CollectionTpye.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
