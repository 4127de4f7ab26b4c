// Stand-in for the maker's class com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy: a mail policy for a list of portfolios.
package com.brabelor.communicationProtocol.support.mail.policy.pojo;

import java.util.ArrayList;
import java.util.List;

public class PortRelaMailPolicy extends BaseMailPolicy {
    private static final long serialVersionUID = 1L;
    private List<String> C_PORT_LIST = new ArrayList<String>();

    public List<String> getC_PORT_LIST() { return C_PORT_LIST; }
    public void setC_PORT_LIST(List<String> l) { C_PORT_LIST = l; }
}
