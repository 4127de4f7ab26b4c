// Stand-in for the maker's class com.brabelor.fast.task.support.automatic.pojo.ProcessInstance: a running instance of an automatic process.
package com.brabelor.fast.task.support.automatic.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class ProcessInstance extends BasePojo {
    private String C_PROCESS_CODE;
    private String C_START_TIME;
    private String C_END_TIME;
    private String C_STATUS;

    public String getC_PROCESS_CODE() { return C_PROCESS_CODE; }
    public void setC_PROCESS_CODE(String C_PROCESS_CODE) { this.C_PROCESS_CODE = C_PROCESS_CODE; }
    public String getC_START_TIME() { return C_START_TIME; }
    public void setC_START_TIME(String C_START_TIME) { this.C_START_TIME = C_START_TIME; }
    public String getC_END_TIME() { return C_END_TIME; }
    public void setC_END_TIME(String C_END_TIME) { this.C_END_TIME = C_END_TIME; }
    public String getC_STATUS() { return C_STATUS; }
    public void setC_STATUS(String C_STATUS) { this.C_STATUS = C_STATUS; }
}
