// Part of the platform stand-in: the audited mail policies of T_S_MAIL_POLICY, bound to functions and portfolios in T_S_MAIL_POLICY_RELA.
package com.brabelor.framework.standin;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MailPolicyService implements IMailPolicyService {
    private static final String SQL = "SELECT B.*, A.C_PORT_CODE AS C_RELA_PORT FROM T_S_MAIL_POLICY_RELA A JOIN T_S_MAIL_POLICY B ON A.C_ID = B.C_IDEN "
            + "WHERE B.N_CHECK_STATE = 1 AND A.C_FUN_CODE = ? ORDER BY B.C_IDEN";

    public static class Row extends PortRelaMailPolicy {
        private static final long serialVersionUID = 1L;
        private String C_RELA_PORT;

        public String getC_RELA_PORT() { return C_RELA_PORT; }
        public void setC_RELA_PORT(String s) { C_RELA_PORT = s; }
    }

    /** One policy per T_S_MAIL_POLICY row, with the portfolios it is bound to for the function. */
    public List<BaseMailPolicy> getPoliciesByFunCode(String funCode, String policyType) {
        List<Row> rows = PlatformTables.query(Row.class, SQL, funCode);
        Map<String, BaseMailPolicy> byId = new LinkedHashMap<String, BaseMailPolicy>();
        boolean portRela = PortRelaMailPolicy.class.getSimpleName().equals(policyType);
        for (Row r : rows) {
            BaseMailPolicy p = byId.get(r.getId());
            if (p == null) {
                p = portRela ? new PortRelaMailPolicy() : new BaseMailPolicy();
                p.setId(r.getId());
                p.setC_FUN_CODE(funCode);
                p.setC_MAIL_TO(r.getC_MAIL_TO());
                p.setC_MAIL_CC(r.getC_MAIL_CC());
                p.setC_SUBJECT(r.getC_SUBJECT());
                p.setC_CONTENT(r.getC_CONTENT());
                p.setC_AUTO_ZIP(r.getC_AUTO_ZIP());
                byId.put(r.getId(), p);
            }
            if (portRela && r.getC_RELA_PORT() != null) ((PortRelaMailPolicy) p).getC_PORT_LIST().add(r.getC_RELA_PORT());
        }
        return new ArrayList<BaseMailPolicy>(byId.values());
    }

    /** The policies of the function whose bound portfolios (C_PORT_LIST) include one of the values. */
    public List<BaseMailPolicy> getPoliciesByFunAndPropInfo(String funCode, String policyType, String property, List<String> values) {
        List<BaseMailPolicy> result = new ArrayList<BaseMailPolicy>();
        for (BaseMailPolicy p : getPoliciesByFunCode(funCode, PortRelaMailPolicy.class.getSimpleName())) {
            List<String> ports = ((PortRelaMailPolicy) p).getC_PORT_LIST();
            boolean hit = values == null || !"C_PORT_LIST".equals(property);
            if (!hit) for (String v : values) if (ports.contains(v)) hit = true;
            if (hit) result.add(p);
        }
        return result;
    }
}
