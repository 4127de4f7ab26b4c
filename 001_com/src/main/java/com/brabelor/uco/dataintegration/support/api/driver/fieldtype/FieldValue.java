/*
 * Base for typed column values. It holds a raw value and an optional default, and subclasses
 * convert both to T and name their java.sql.Types code.
 */
package com.brabelor.uco.dataintegration.support.api.driver.fieldtype;

public abstract class FieldValue<T> {

    protected Object value = null;
    protected Object defaultValue = null;

    public void setDefaultValue(Object oValue) {
        this.defaultValue = oValue;
    }

    public FieldValue(Object oValue) {
        value = oValue;
    }

    public abstract T formatValue() throws Exception;

    public abstract T defaultValue();

    public abstract int getTypes();

}
