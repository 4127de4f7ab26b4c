/*
 * Serializable holder of six string fields: process ID, task ID, port code, file type, c_sn and
 * state. Each field has a plain getter and setter and stays null until set. It extends BasePojo.
 */
package com.brabelor.uco.elecreco.support.bean;

import com.brabelor.framework.api.common.co.BasePojo;

public class AutoState extends BasePojo {

    /**
     * Keep this value fixed, because serialized data written with one value cannot be deserialized
     * into the class once it changes.
     */
    private static final long serialVersionUID = -5385192327353346679L;
    
    private String c_process_id;//流程ID
    private String c_task_id ;//任务ID
    private String c_port_code;
    private String c_file_type;
    private String c_sn;
    private String c_state;
    
    public String getC_process_id() {
        return c_process_id;
    }
    public void setC_process_id(String c_process_id) {
        this.c_process_id = c_process_id;
    }
    public String getC_task_id() {
        return c_task_id;
    }
    public void setC_task_id(String c_task_id) {
        this.c_task_id = c_task_id;
    }
    public String getC_port_code() {
        return c_port_code;
    }
    public void setC_port_code(String c_port_code) {
        this.c_port_code = c_port_code;
    }
    public String getC_file_type() {
        return c_file_type;
    }
    public void setC_file_type(String c_file_type) {
        this.c_file_type = c_file_type;
    }
    public String getC_sn() {
        return c_sn;
    }
    public void setC_sn(String c_sn) {
        this.c_sn = c_sn;
    }
    public String getC_state() {
        return c_state;
    }
    public void setC_state(String c_state) {
        this.c_state = c_state;
    }
}
