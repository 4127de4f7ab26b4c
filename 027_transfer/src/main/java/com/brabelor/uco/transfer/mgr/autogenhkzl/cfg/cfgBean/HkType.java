/*
 * Enumeration mapped with @XmlEnum and no @XmlEnumValue, so each XML text is the constant name
 * itself.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum HkType {

    TAXS_SG,
    TAXS_SH,
    TAXS_ZR,
    TAXS_ZC,
    TAXS_SHZC,
    TAXS_SGZR,
    TAXS_SHZCF,
    TAXS_JSHZC,
    TAXS_FH,
    TAXS_ZCZL,
    TAXS_JZCZL,
    TAXS_SGSHZC,
    TAXS_ZRZCZC,
    YYL_GLF,
    YYL_TGF,
    YYL_BGF,
    YYL_ZHGLF,
    YYL_XSF,
    YYL_TZGWF,
    YYL_YJBCF,
    YFL_YJ;

    public String value() {
        return name();
    }

    /**
     * Delegates to valueOf. An unknown string throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static HkType fromValue(String v) {
        return valueOf(v);
    }

}
