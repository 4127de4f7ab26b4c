// Part of the platform stand-in: the audited mail policies of T_S_MAIL_POLICY, bound to functions, portfolios and scheduling schemes in T_S_MAIL_POLICY_RELA.
package com.brabelor.framework.standin;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService;

import com.brabelor.framework.api.service.YssServiceFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class MailPolicyService implements IMailPolicyService {
    private static final String SQL = "SELECT B.*, B.C_IDEN AS ID, A.C_PORT_CODE AS C_RELA_PORT, A.C_PLAN_CODE AS C_RELA_PLAN FROM T_S_MAIL_POLICY_RELA A "
            + "JOIN T_S_MAIL_POLICY B ON A.C_ID = B.C_IDEN WHERE B.N_CHECK_STATE = 1 AND A.C_FUN_CODE = ? ORDER BY B.C_IDEN";
    private static final Map<String, Class<?>> TYPES = new ConcurrentHashMap<String, Class<?>>();

    public static class Row extends PortRelaMailPolicy {
        private static final long serialVersionUID = 1L;
        private String C_RELA_PORT;
        private String C_RELA_PLAN;

        public String getC_RELA_PORT() { return C_RELA_PORT; }
        public void setC_RELA_PORT(String s) { C_RELA_PORT = s; }
        public String getC_RELA_PLAN() { return C_RELA_PLAN; }
        public void setC_RELA_PLAN(String s) { C_RELA_PLAN = s; }
    }

    /**
     * One policy of the type per T_S_MAIL_POLICY row, with the portfolios (C_PORT_LIST) and scheduling schemes
     * (C_PLAN_LIST) it is bound to for the function, where the type has them.
     */
    public List<BaseMailPolicy> getPoliciesByFunCode(String funCode, String policyType) {
        List<Row> rows = PlatformTables.query(Row.class, SQL, funCode);
        Map<String, BaseMailPolicy> byId = new LinkedHashMap<String, BaseMailPolicy>();
        Class<?> type = policyClass(policyType);
        for (Row r : rows) {
            BaseMailPolicy p = byId.get(r.getId());
            if (p == null) {
                try {
                    p = (BaseMailPolicy) type.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("邮件策略类型" + policyType + "无法创建", e);
                }
                p.setId(r.getId());
                p.setC_FUN_CODE(funCode);
                p.setC_MAIL_TO(r.getC_MAIL_TO());
                p.setC_MAIL_CC(r.getC_MAIL_CC());
                p.setC_SUBJECT(r.getC_SUBJECT());
                p.setC_CONTENT(r.getC_CONTENT());
                p.setC_AUTO_ZIP(r.getC_AUTO_ZIP());
                byId.put(r.getId(), p);
            }
            List<String> ports = list(p, "C_PORT_LIST");
            if (ports != null && r.getC_RELA_PORT() != null) ports.add(r.getC_RELA_PORT());
            List<String> plans = list(p, "C_PLAN_LIST");
            if (plans != null && r.getC_RELA_PLAN() != null) plans.add(r.getC_RELA_PLAN());
        }
        return new ArrayList<BaseMailPolicy>(byId.values());
    }

    /** The policies of the function whose list property (C_PORT_LIST, c_PLAN_LIST) holds one of the values. */
    public List<BaseMailPolicy> getPoliciesByFunAndPropInfo(String funCode, String policyType, String property, List<String> values) {
        List<BaseMailPolicy> result = new ArrayList<BaseMailPolicy>();
        for (BaseMailPolicy p : getPoliciesByFunCode(funCode, policyType)) {
            List<String> bound = property == null ? null : list(p, property);
            boolean hit = values == null || bound == null;
            if (!hit) for (String v : values) if (bound.contains(v)) hit = true;
            if (hit) result.add(p);
        }
        return result;
    }

    /** A list property of the policy (an empty one where it is unset); null if its type has none. */
    @SuppressWarnings("unchecked")
    private static List<String> list(BaseMailPolicy p, String property) {
        String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        try {
            Object l = p.getClass().getMethod("get" + name).invoke(p);
            if (l == null) {
                l = new ArrayList<String>();
                p.getClass().getMethod("set" + name, List.class).invoke(p, l);
            }
            return (List<String>) l;
        } catch (Exception e) {
            return null;
        }
    }

    /** The policy class of a type name: the platform's, or the class of that simple name that a part's bundle holds. */
    private static Class<?> policyClass(String policyType) {
        if (policyType == null || BaseMailPolicy.class.getSimpleName().equals(policyType)) return BaseMailPolicy.class;
        if (PortRelaMailPolicy.class.getSimpleName().equals(policyType)) return PortRelaMailPolicy.class;
        Class<?> c = TYPES.get(policyType);
        BundleContext bc = YssServiceFactory.getBundleContext();
        if (c == null && bc != null) {
            for (Bundle b : bc.getBundles()) {
                Enumeration<URL> e = b.findEntries("/", policyType + ".class", true);
                if (e == null || !e.hasMoreElements()) continue;
                String path = e.nextElement().getPath();
                try {
                    c = b.loadClass(path.substring(1, path.length() - ".class".length()).replace('/', '.'));
                    TYPES.put(policyType, c);
                    break;
                } catch (ClassNotFoundException ex) {
                    // not loadable from this bundle
                }
            }
        }
        return c == null ? BaseMailPolicy.class : c;
    }
}
