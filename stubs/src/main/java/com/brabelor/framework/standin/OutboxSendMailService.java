// Part of the platform stand-in: sends mail by writing it (headers, text, attachment) to the outbox folder YSS_APP/outbox/mail of the runtime.
package com.brabelor.framework.standin;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.send.service.ISendMailService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.util.FileStorePathUtil;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class OutboxSendMailService implements ISendMailService {
    private static final AtomicInteger SEQ = new AtomicInteger();

    public String SendMail(BaseMailPolicy policy) {
        return SendMail(policy, null, null);
    }

    public String SendMail(BaseMailPolicy policy, String attachFile) {
        return SendMail(policy, attachFile, null);
    }

    /** Writes the mail as &lt;time&gt;_&lt;n&gt;.eml (and the attachment beside it); "true" when written, else "false". */
    public String SendMail(BaseMailPolicy policy, String attachFile, String userCode) {
        try {
            File dir = new File(new FileStorePathUtil("outbox/mail").getFilePath());
            String name = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + SEQ.incrementAndGet();
            String attachName = null;
            if (attachFile != null && attachFile.trim().length() > 0) {
                File src = new File(attachFile);
                // a relative name is one of the mail attachment store (EmailAttach)
                if (!src.isAbsolute()) src = new File(new FileStorePathUtil("EmailAttach").getFilePath(), attachFile);
                if (!src.isFile()) throw new IllegalArgumentException("附件不存在：" + attachFile);
                attachName = name + "_" + src.getName();
                Files.copy(src.toPath(), new File(dir, attachName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".eml")), "UTF-8");
            try {
                w.write("Date: " + new Date() + "\r\n");
                w.write("To: " + nz(policy.getC_MAIL_TO()) + "\r\n");
                if (policy.getC_MAIL_CC() != null && policy.getC_MAIL_CC().length() > 0) w.write("Cc: " + policy.getC_MAIL_CC() + "\r\n");
                if (userCode != null && userCode.length() > 0) w.write("X-User: " + userCode + "\r\n");
                w.write("Subject: " + nz(policy.getC_SUBJECT()) + "\r\n");
                if (attachName != null) w.write("X-Attachment: " + attachName + ("1".equals(policy.getC_AUTO_ZIP()) ? " (zip)" : "") + "\r\n");
                w.write("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                w.write(nz(policy.getC_CONTENT()));
                w.write("\r\n");
            } finally {
                w.close();
            }
            return "true";
        } catch (Exception e) {
            LogManager.getLogger(OutboxSendMailService.class).error("邮件写入发件箱失败", e);
            return "false";
        }
    }

    private static String nz(String s) { return s == null ? "" : s; }
}
