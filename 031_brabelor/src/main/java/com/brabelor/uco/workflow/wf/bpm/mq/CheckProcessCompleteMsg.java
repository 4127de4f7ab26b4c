/*
 * Bean for the JSON body of the workflow-complete message, filled through its setters when the
 * consumer parses the message. c_Fun_Code and ids form the checkProcMap key, and procInstId drives
 * the status polling and the lock name. serviceImplClassName selects the business service, which
 * receives ids and operation.
 */
package com.brabelor.uco.workflow.wf.bpm.mq;

public class CheckProcessCompleteMsg {

    private String c_Fun_Code;
    /**
     * Comma-separated business primary keys, passed on to the service as one unsplit string.
     */
    private String ids;
    private String procInstId;
    private String operation;

    private String serviceImplClassName;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getServiceImplClassName() {
        return serviceImplClassName;
    }

    public void setServiceImplClassName(String serviceImplClassName) {
        this.serviceImplClassName = serviceImplClassName;
    }

    public String getProcInstId() {
        return procInstId;
    }

    public void setProcInstId(String procInstId) {
        this.procInstId = procInstId;
    }

    public String getC_Fun_Code() {
        return c_Fun_Code;
    }

    public void setC_Fun_Code(String c_Fun_Code) {
        this.c_Fun_Code = c_Fun_Code;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
