// Part of the platform stand-in: the SMS notices of T_S_SMS_POLICY (ISMSPolicyService) and their sending (ISendSMSService), which writes each message to the outbox folder YSS_APP/outbox/sms of the runtime (the SMS gateway is an outside host).
package com.brabelor.framework.standin;

import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;
import com.brabelor.communicationProtocol.support.sms.policy.service.ISMSPolicyService;
import com.brabelor.communicationProtocol.support.sms.send.service.ISendSMSService;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.util.FileStorePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SmsService implements ISMSPolicyService, ISendSMSService {
    private static final AtomicInteger SEQ = new AtomicInteger();

    /** The checked notices of the function for any of the plans. */
    public List<SMSPolicy> getPoliciesByFunAndPlans(String funCode, List<String> planCodes) {
        List<SMSPolicy> list = new ArrayList<SMSPolicy>();
        if (planCodes == null) return list;
        for (String plan : planCodes) {
            list.addAll(PlatformTables.<SMSPolicy>query(SMSPolicy.class,
                    "SELECT * FROM T_S_SMS_POLICY WHERE N_CHECK_STATE = 1 AND C_FUN_CODE = ? AND C_PLAN_CODE = ?", funCode, plan));
        }
        return list;
    }

    /** Writes the message as &lt;time&gt;_&lt;n&gt;.sms: the receivers, then the text. */
    public void sendSMS(SMSPolicy policy) {
        try {
            File dir = new File(new FileStorePathUtil("outbox/sms").getFilePath());
            String name = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + SEQ.incrementAndGet() + ".sms";
            Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8");
            try {
                w.write("To: " + policy.getC_RECEIVERS() + "\r\n\r\n" + policy.getC_CONTENT() + "\r\n");
            } finally {
                w.close();
            }
        } catch (Exception e) {
            throw new DataAccessException("短信写入发件箱失败：" + e.getMessage(), e);
        }
    }
}
