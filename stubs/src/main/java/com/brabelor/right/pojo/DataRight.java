// Stand-in for the maker's class com.brabelor.right.pojo.DataRight: one item that data rights can be granted on (code, parent, name, type).
package com.brabelor.right.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class DataRight extends BasePojo {
    private static final long serialVersionUID = 1L;
    private String C_DATA_CODE;
    private String C_DATA_CODE_P;
    private String C_DATA_NAME;
    private String C_DATA_TYPE;

    public String getC_DATA_CODE() { return C_DATA_CODE; }
    public void setC_DATA_CODE(String s) { C_DATA_CODE = s; }
    public String getC_DATA_CODE_P() { return C_DATA_CODE_P; }
    public void setC_DATA_CODE_P(String s) { C_DATA_CODE_P = s; }
    public String getC_DATA_NAME() { return C_DATA_NAME; }
    public void setC_DATA_NAME(String s) { C_DATA_NAME = s; }
    public String getC_DATA_TYPE() { return C_DATA_TYPE; }
    public void setC_DATA_TYPE(String s) { C_DATA_TYPE = s; }
}
