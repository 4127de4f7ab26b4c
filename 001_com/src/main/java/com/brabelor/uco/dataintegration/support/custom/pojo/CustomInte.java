/*
 * Holds one CustomInte record: inteCode, inteType and inteName plus modifier and modifyDate, all
 * strings, read and written through plain accessors.
 */
package com.brabelor.uco.dataintegration.support.custom.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class CustomInte extends BasePojo {
    private static final long serialVersionUID = 1L;
    private String inteCode;
    private String inteType;
    private String inteName;
    /**
     * modifier and modifyDate start as empty strings while the other fields start as null, so
     * these two getters return null only if null is set explicitly.
     */
    private String modifier = "";
    private String modifyDate = "";

    public String getInteCode() {
        return inteCode;
    }

    public void setInteCode(String inteCode) {
        this.inteCode = inteCode;
    }

    public String getInteType() {
        return inteType;
    }

    public void setInteType(String inteType) {
        this.inteType = inteType;
    }

    public String getInteName() {
        return inteName;
    }

    public void setInteName(String inteName) {
        this.inteName = inteName;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }
}
