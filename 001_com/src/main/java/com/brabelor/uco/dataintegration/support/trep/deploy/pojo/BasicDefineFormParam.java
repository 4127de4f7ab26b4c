package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import java.io.Serializable;

/**
 * One value a user entered in the form of an export definition; several entries may share a code.
 */
public class BasicDefineFormParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not unique: a field with several values gives one entry per value under the same code.
     */
    private String paramCode;

    private String paramValue;

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
