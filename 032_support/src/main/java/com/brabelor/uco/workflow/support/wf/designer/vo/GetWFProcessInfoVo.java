/*
 * Carries lookup criteria for workflow process information: the deploy state, check state and
 * process name as single strings, plus a list of process codes. It has only plain accessors, so
 * every field stays null until it is set.
 */
package com.brabelor.uco.workflow.support.wf.designer.vo;

import java.util.List;

public class GetWFProcessInfoVo{
    
    
    private String deployState;
    private String checkstate;
    private String processname;
    /**
     * The setter stores the caller's list and the getter returns that same reference, so edits
     * made through either one are shared.
     */
    private List<String> processcode;
    
    
    public String getDeployState() {
        return deployState;
    }
    public void setDeployState(String deployState) {
        this.deployState = deployState;
    }
    public String getCheckstate() {
        return checkstate;
    }
    public void setCheckstate(String checkstate) {
        this.checkstate = checkstate;
    }
    public String getProcessname() {
        return processname;
    }
    public void setProcessname(String processname) {
        this.processname = processname;
    }
    public List<String> getProcesscode() {
        return processcode;
    }
    public void setProcesscode(List<String> processcode) {
        this.processcode = processcode;
    }
    
    
}
