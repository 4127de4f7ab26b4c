// Part of the platform stand-in: the audited mail policies of T_S_MAIL_POLICY, bound to functions and to the codes (portfolios, plans) of T_S_MAIL_POLICY_RELA.
package com.brabelor.framework.standin;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.mvc.pojo.PojoLoader;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public class MailPolicyService implements IMailPolicyService {
    private static final String POLICIES = "SELECT B.*, B.C_IDEN AS ID FROM T_S_MAIL_POLICY B WHERE B.N_CHECK_STATE = 1 AND B.C_IDEN IN "
            + "(SELECT C_ID FROM T_S_MAIL_POLICY_RELA WHERE C_FUN_CODE = ?) ORDER BY B.C_IDEN";
    private static final String CODES = "SELECT C_PORT_CODE AS C_RELA_CODE FROM T_S_MAIL_POLICY_RELA WHERE C_ID = ? AND C_FUN_CODE = ? ORDER BY C_PORT_CODE";

    public static class Rela extends BaseMailPolicy {
        private static final long serialVersionUID = 1L;
        private String C_RELA_CODE;

        public String getC_RELA_CODE() { return C_RELA_CODE; }
        public void setC_RELA_CODE(String s) { C_RELA_CODE = s; }
    }

    /** One policy of the type (a pojo named by its simple name) per T_S_MAIL_POLICY row, its list property holding the codes it is bound to. */
    public List<BaseMailPolicy> getPoliciesByFunCode(String funCode, String policyType) {
        return policies(funCode, policyType, null);
    }

    /** The policies of the function whose list property (e.g. C_PORT_LIST, c_PLAN_LIST) holds one of the values. */
    public List<BaseMailPolicy> getPoliciesByFunAndPropInfo(String funCode, String policyType, String property, List<String> values) {
        List<BaseMailPolicy> result = new ArrayList<BaseMailPolicy>();
        for (BaseMailPolicy p : policies(funCode, policyType, property)) {
            List<?> codes = (List<?>) read(p, listProperty(p.getClass(), property));
            boolean hit = values == null;
            for (int i = 0; !hit && i < values.size(); i++) hit = codes.contains(values.get(i));
            if (hit) result.add(p);
        }
        return result;
    }

    private static List<BaseMailPolicy> policies(String funCode, String policyType, String property) {
        Class<?> type = policyClass(policyType);
        List<BaseMailPolicy> list = PlatformTables.query(type, POLICIES, funCode);
        PropertyDescriptor codes = listProperty(type, property);
        for (BaseMailPolicy p : list) {
            p.setC_FUN_CODE(funCode);
            List<String> bound = new ArrayList<String>();
            for (Object r : PlatformTables.query(Rela.class, CODES, p.getId(), funCode)) bound.add(((Rela) r).getC_RELA_CODE());
            try {
                codes.getWriteMethod().invoke(p, bound);
            } catch (Exception e) {
                throw new DataAccessException("邮件策略" + p.getId() + "：" + e.getMessage(), e);
            }
        }
        return list;
    }

    /** The policy class of the type's simple name: the platform's own, else a pojo of a started bundle. */
    private static Class<?> policyClass(String policyType) {
        if (policyType == null || PortRelaMailPolicy.class.getSimpleName().equals(policyType)) return PortRelaMailPolicy.class;
        for (BundleContextWrapper w : YssContextFactory.getInstance().getBundleContexts()) {
            try {
                return PojoLoader.getPojoClassById(policyType, w);
            } catch (ClassNotFoundException e) {
                // searched every bundle: none has it
                break;
            }
        }
        throw new DataAccessException("找不到邮件策略类型" + policyType);
    }

    /** The list property of the policy class named (any case), else its first list property. */
    private static PropertyDescriptor listProperty(Class<?> type, String property) {
        PropertyDescriptor first = null;
        for (PropertyDescriptor d : PojoUtils.getPropertyDescriptors(type)) {
            if (!List.class.equals(d.getPropertyType()) || d.getWriteMethod() == null) continue;
            if (property != null && property.equalsIgnoreCase(d.getName())) return d;
            if (first == null) first = d;
        }
        return first;
    }

    private static Object read(Object o, PropertyDescriptor d) {
        try {
            return d.getReadMethod().invoke(o);
        } catch (Exception e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
