/*
 * Pairs a process key with a deploy status for a status update. The status uses a type nested in
 * IProcDefService, so this class depends on that interface.
 */
package com.brabelor.uco.workflow.support.wf.designer.vo;

import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;

public class UpdateProcessDeployStatusVo {
    
    private String processKey;
    private IProcDefService.ProcessDeployStatus status;
    
    
    
    public String getProcessKey() {
        return processKey;
    }
    
    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }
    
    public IProcDefService.ProcessDeployStatus getStatus() {
        return status;
    }
    
    public void setStatus(IProcDefService.ProcessDeployStatus status) {
        this.status = status;
    }
    
}
