package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * The Java type a configured value is read as; the XML text is the type name HkzlCons uses.
 */
@XmlEnum
public enum SimpleReturnType {

    /**
     * The text must match the type names HkzlCons uses; any other text unmarshals to null.
     */
    @XmlEnumValue("String")
    STRING("String"),
    @XmlEnumValue("Date")
    DATE("Date"),
    @XmlEnumValue("Double")
    DOUBLE("Double");

    private final String value;

    SimpleReturnType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
}
