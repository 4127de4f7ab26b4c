// Stand-in for the maker's interface com.brabelor.communicationProtocol.support.sms.send.service.ISendSMSService: sends the text of an SMS notice to its receivers.
package com.brabelor.communicationProtocol.support.sms.send.service;

import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;

public interface ISendSMSService {
	void sendSMS(SMSPolicy policy);
}
