// Stand-in for the maker's class com.brabelor.fast.task.support.automatic.pojo.AutoProcess: an automatic process (flow) definition.
package com.brabelor.fast.task.support.automatic.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class AutoProcess extends BasePojo {
    private String C_PROCESS_CODE;
    private String C_PROCESS_NAME;

    public String getC_PROCESS_CODE() { return C_PROCESS_CODE; }
    public void setC_PROCESS_CODE(String C_PROCESS_CODE) { this.C_PROCESS_CODE = C_PROCESS_CODE; }
    public String getC_PROCESS_NAME() { return C_PROCESS_NAME; }
    public void setC_PROCESS_NAME(String C_PROCESS_NAME) { this.C_PROCESS_NAME = C_PROCESS_NAME; }
}
