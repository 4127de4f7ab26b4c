/*
 * Holds one task status record as strings: the process instance code, process code, node code,
 * node type and node status. It adds plain accessors on top of BasePojo.
 */
package com.brabelor.uco.workflow.support.wf.task.status.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class TaskStatus extends BasePojo {
    /**
     * Pins the serialization version id used when instances are serialized.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each field starts as an empty string, so a getter returns empty text rather than null unless
     * a setter has stored null.
     */
    private String  c_PROCESS_INST_CODE = "";
    private String  c_PROCESS_CODE = "";
    private String  c_NODE_CODE = "";
    private String  c_NODE_TYPE = "";
    private String  c_NODE_STATUS = "";

    public String getC_PROCESS_INST_CODE() {
        return c_PROCESS_INST_CODE;
    }

    public void setC_PROCESS_INST_CODE(String c_PROCESS_INST_CODE) {
        this.c_PROCESS_INST_CODE = c_PROCESS_INST_CODE;
    }

    public String getC_PROCESS_CODE() {
        return c_PROCESS_CODE;
    }

    public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
        this.c_PROCESS_CODE = c_PROCESS_CODE;
    }

    public String getC_NODE_CODE() {
        return c_NODE_CODE;
    }

    public void setC_NODE_CODE(String c_NODE_CODE) {
        this.c_NODE_CODE = c_NODE_CODE;
    }

    public String getC_NODE_TYPE() {
        return c_NODE_TYPE;
    }

    public void setC_NODE_TYPE(String c_NODE_TYPE) {
        this.c_NODE_TYPE = c_NODE_TYPE;
    }

    public String getC_NODE_STATUS() {
        return c_NODE_STATUS;
    }

    public void setC_NODE_STATUS(String c_NODE_STATUS) {
        this.c_NODE_STATUS = c_NODE_STATUS;
    }
}
