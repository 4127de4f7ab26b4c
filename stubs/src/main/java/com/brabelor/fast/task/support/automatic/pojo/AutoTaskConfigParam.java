// Stand-in for the maker's class com.brabelor.fast.task.support.automatic.pojo.AutoTaskConfigParam: a configured parameter of an automatic task.
package com.brabelor.fast.task.support.automatic.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class AutoTaskConfigParam extends BasePojo {
    private String paramCode;
    private String paramValue;

    public String getParamCode() { return paramCode; }
    public void setParamCode(String paramCode) { this.paramCode = paramCode; }
    public String getParamValue() { return paramValue; }
    public void setParamValue(String paramValue) { this.paramValue = paramValue; }
}
