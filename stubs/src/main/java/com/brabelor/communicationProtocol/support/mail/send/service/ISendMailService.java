// Stand-in for the maker's class com.brabelor.communicationProtocol.support.mail.send.service.ISendMailService: sends the mail of a policy.
package com.brabelor.communicationProtocol.support.mail.send.service;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;

public interface ISendMailService {
    String SendMail(BaseMailPolicy policy);

    String SendMail(BaseMailPolicy policy, String attachFile);

    String SendMail(BaseMailPolicy policy, String attachFile, String userCode);
}
