// Stand-in for the maker's class com.brabelor.right.pojo.DataDimension: a dimension data rights are grouped by.
package com.brabelor.right.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class DataDimension extends BasePojo {
    private static final long serialVersionUID = 1L;
    private String code;
    private String name;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
