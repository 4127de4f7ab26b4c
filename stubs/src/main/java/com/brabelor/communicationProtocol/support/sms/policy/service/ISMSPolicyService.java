// Stand-in for the maker's interface com.brabelor.communicationProtocol.support.sms.policy.service.ISMSPolicyService: the SMS notices set for a function and its plans.
package com.brabelor.communicationProtocol.support.sms.policy.service;

import java.util.List;

import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;

public interface ISMSPolicyService {
	List<SMSPolicy> getPoliciesByFunAndPlans(String funCode, List<String> planCodes);
}
