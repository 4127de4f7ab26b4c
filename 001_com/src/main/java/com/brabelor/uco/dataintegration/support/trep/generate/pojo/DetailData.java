/*
 * A serializable holder of four strings with no logic. sumId links a detail to its summary by
 * value only, because no object reference is held.
 */
package com.brabelor.uco.dataintegration.support.trep.generate.pojo;

import java.io.Serializable;

/**
 * One detail value of an export summary: the summary id, the detail code and its value.
 */
public class DetailData implements Serializable {

    /**
     * Declared explicitly so that recompiling does not change the stream identity; change it only
     * when the field set changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String sumId;

    private String code;

    private String name;

    private String value;

    public String getSumId() {
        return sumId;
    }

    public void setSumId(String sumId) {
        this.sumId = sumId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
