/*
 * A plain serializable holder of four strings with no checks. Any field may be null, and the value
 * is kept as text whatever the type says.
 */
package com.brabelor.uco.dataintegration.support.trep.generate.pojo;

import java.io.Serializable;

/**
 * The value chosen for one export condition: its code, caption, type and value.
 */
public class ConditionNode implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable after recompiling for as long as the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    private String type;

    private String value;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
