// Stand-in for the maker's class com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy: a mail policy (recipients, subject, content, zipping).
package com.brabelor.communicationProtocol.support.mail.policy.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class BaseMailPolicy extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String C_POLICY_CODE;
    private String C_POLICY_NAME;
    private String C_FUN_CODE;
    private String C_MAIL_TO;
    private String C_MAIL_CC;
    private String C_SUBJECT;
    private String C_CONTENT;
    private String C_AUTO_ZIP;

    public String getC_POLICY_CODE() { return C_POLICY_CODE; }
    public void setC_POLICY_CODE(String s) { C_POLICY_CODE = s; }
    public String getC_POLICY_NAME() { return C_POLICY_NAME; }
    public void setC_POLICY_NAME(String s) { C_POLICY_NAME = s; }
    public String getC_FUN_CODE() { return C_FUN_CODE; }
    public void setC_FUN_CODE(String s) { C_FUN_CODE = s; }
    public String getC_MAIL_TO() { return C_MAIL_TO; }
    public void setC_MAIL_TO(String s) { C_MAIL_TO = s; }
    public String getC_MAIL_CC() { return C_MAIL_CC; }
    public void setC_MAIL_CC(String s) { C_MAIL_CC = s; }
    public String getC_SUBJECT() { return C_SUBJECT; }
    public void setC_SUBJECT(String s) { C_SUBJECT = s; }
    public String getC_CONTENT() { return C_CONTENT; }
    public void setC_CONTENT(String s) { C_CONTENT = s; }
    public String getC_AUTO_ZIP() { return C_AUTO_ZIP; }
    public void setC_AUTO_ZIP(String s) { C_AUTO_ZIP = s; }
}
