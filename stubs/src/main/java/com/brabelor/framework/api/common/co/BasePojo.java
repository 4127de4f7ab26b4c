// Stand-in for the maker's class com.brabelor.framework.api.common.co.BasePojo: a bean with an id and the display texts of its coded values.
package com.brabelor.framework.api.common.co;

import java.util.HashMap;
import java.util.Map;

public class BasePojo<T> extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String id;
    /** Display texts of coded properties (property name -> text), filled by the data layer. */
    private Map<String, String> keyConvertMap = new HashMap<String, String>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public Map<String, String> getKeyConvertMap() { return keyConvertMap; }
    public void setKeyConvertMap(Map<String, String> keyConvertMap) { this.keyConvertMap = keyConvertMap; }
}
