// Stand-in for the maker's class com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService: the mail policies of a function.
package com.brabelor.communicationProtocol.support.mail.policy.service;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;

import java.util.List;

public interface IMailPolicyService {
    /** The policies of a function and policy type (class simple name). */
    List<BaseMailPolicy> getPoliciesByFunCode(String funCode, String policyType);

    /** The policies of a function and type whose property holds one of the values. */
    List<BaseMailPolicy> getPoliciesByFunAndPropInfo(String funCode, String policyType, String property, List<String> values);
}
