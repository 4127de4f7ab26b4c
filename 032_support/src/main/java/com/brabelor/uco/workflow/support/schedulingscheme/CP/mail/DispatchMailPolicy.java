/*
 * Carries the scheduling-plan mail settings on top of BaseMailPolicy: a list of plan codes and a
 * send-level string, each held as a plain field with a getter and setter.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.CP.mail;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;

import java.util.List;

public class DispatchMailPolicy 
    extends BaseMailPolicy
{

    
    private static final long serialVersionUID = 1L;

    /**
     * Null until setC_PLAN_LIST is called, unlike c_SEND_LEVEL, which starts as an empty string.
     */
    private List<String> c_PLAN_LIST;        //接收邮件的调度方案
    
    private String c_SEND_LEVEL = "";        //按调度方案执行结果发送邮件的级别
    
    public List<String> getC_PLAN_LIST()
    {
        return c_PLAN_LIST;
    }

    
    public void setC_PLAN_LIST( List<String> c_PLAN_LIST )
    {
        this.c_PLAN_LIST = c_PLAN_LIST;
    }

    
    public String getC_SEND_LEVEL()
    {
        return c_SEND_LEVEL;
    }

    
    public void setC_SEND_LEVEL( String c_SEND_LEVEL )
    {
        this.c_SEND_LEVEL = c_SEND_LEVEL;
    }
    
    
}
