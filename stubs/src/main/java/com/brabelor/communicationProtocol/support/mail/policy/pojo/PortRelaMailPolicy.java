// Stand-in for the maker's class com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy: a mail policy for a list of portfolios.
package com.brabelor.communicationProtocol.support.mail.policy.pojo;

public class PortRelaMailPolicy extends BaseMailPolicy {
    private static final long serialVersionUID = 1L;
    private String C_PORT_LIST;

    public String getC_PORT_LIST() { return C_PORT_LIST; }
    public void setC_PORT_LIST(String s) { C_PORT_LIST = s; }
}
