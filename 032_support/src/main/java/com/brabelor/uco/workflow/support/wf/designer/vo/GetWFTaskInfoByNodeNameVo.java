/*
 * Carries a process instance code, a list of node codes and a combined file name and format string
 * as one request object. It holds no logic, and each field stays null until its setter runs.
 */
package com.brabelor.uco.workflow.support.wf.designer.vo;

import java.util.List;

public class GetWFTaskInfoByNodeNameVo {
    
    private String processinstcode;
    /**
     * This list is stored and returned by reference, not copied.
     */
    private List<String> nodecode;
    private String filenameandformat;

    
    public String getProcessinstcode() {
        return processinstcode;
    }

    
    public void setProcessinstcode(String processinstcode) {
        this.processinstcode = processinstcode;
    }

    
    public List<String> getNodecode() {
        return nodecode;
    }

    
    public void setNodecode(List<String> nodecode) {
        this.nodecode = nodecode;
    }

    
    public String getFilenameandformat() {
        return filenameandformat;
    }

    
    public void setFilenameandformat(String filenameandformat) {
        this.filenameandformat = filenameandformat;
    }
    
}
