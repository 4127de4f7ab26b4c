/*
 * Builds and writes the EPI text file describing one fax job. Each field starts as its "Key = "
 * prefix and its setter appends the value. generateEpiFile fills every field from a FaxSend,
 * including the number with its extension separator converted, and writes the file. getFileContext
 * joins the lines with CRLF, and writerToFile overwrites any existing file.
 */
package com.brabelor.uco.transfer.unifypay.faxsend.pojo;

import static com.brabelor.uco.transfer.unifypay.faxsend.constant.FaxConstants.EAST_FAX_EXT_SPLIT;
import static com.brabelor.uco.transfer.unifypay.faxsend.constant.FaxConstants.EXT_SPLIT;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 类说明：创建epi文件
 *
 */
public class EpiFile {
    private Logger logger = LogManager.getLogger(this.getClass());
    /**
     * setGeneral appends to this header; generateEpiFile passes an empty string, so the line stays
     * "[General]".
     */
    private String general = "[General]";
    private String account = "Account = ";
    private String subject = "Subject = ";
    private String comments = "Comments = ";
    private String faxFlowAccounts = "FaxFlowAccounts = ";
    private String serialNO = "SerialNO = ";
    private String priority = "Priority = ";
    private String emailResult = "EmailResult = ";
    private String receiverList = "ReceiverList = ";
    private String sendLine = "SendLine= ";
    private String sendTime = "SendTime= ";
    private String eastFax = "EastFax = ";

    /**
     * Setters append rather than replace: calling setSubject("A") and then setSubject("B") yields
     * "Subject = AB", and a null argument appends the text "null".
     */
    public void setAccount(String account) {
        this.account += account;
    }

    public void setSubject(String subject) {
        this.subject += subject;
    }

    public void setComments(String comments) {
        this.comments += comments;
    }

    public void setFaxFlowAccounts(String faxFlowAccounts) {
        this.faxFlowAccounts += faxFlowAccounts;
    }

    public void setSerialNO(String serialNO) {
        this.serialNO += serialNO;
    }

    public void setPriority(String priority) {
        this.priority += priority;
    }

    public void setEmailResult(String emialResult) {
        this.emailResult += emialResult;
    }

    public void setReceiverList(String receiverList) {
        this.receiverList += receiverList;
    }

    public void setSendLine(String sendLine) {
        this.sendLine += sendLine;
    }

    public void setSendTime(String sendTime) {
        this.sendTime += sendTime;
    }

    public void setEastFax(String eastFax) {
        this.eastFax += eastFax;
    }
    
    public void setGeneral(String general) {
        this.general += general;
    }

    /**
     * Line order is fixed here and differs from the field order; ReceiverList comes before
     * Priority. Every line, the last included, ends with "\r\n".
     */
    private String getFileContext() {
        String fileStr = "";
        fileStr = general + "\r\n" + account + "\r\n" + subject + "\r\n" + comments
                + "\r\n" + faxFlowAccounts + "\r\n" + serialNO + "\r\n" + receiverList + "\r\n"
                + priority + "\r\n" + emailResult + "\r\n" + sendLine + "\r\n"
                + sendTime + "\r\n" + eastFax + "\r\n";
        return fileStr;
    }

    public void writerToFile(String path) throws IOException {
        try {
            String data = this.getFileContext();
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }

            // The false flag makes the writer overwrite rather than append.
            FileWriter fileWritter = new FileWriter(file, false);
            fileWritter.write(data);
            fileWritter.close();
        } catch (IOException e) {
            logger.log("生成epi文件出错", e);
            // The IOException is logged and then rethrown unchanged.
            throw e;
        }
    }

    public static void generateEpiFile(FaxSend faxInfo, String epiFilePath) {
    	String emptyStr = "";
        EpiFile epi = new EpiFile();
        epi.setGeneral(emptyStr);
        epi.setAccount(emptyStr);
        epi.setSubject(faxInfo.getC_SUBJECT());
        epi.setComments(emptyStr);
        epi.setFaxFlowAccounts(emptyStr);
        epi.setSerialNO(faxInfo.getC_FAX_ID());
        epi.setPriority("1");
        epi.setEmailResult(emptyStr);
        // The fax number must not be null, because contains is called on it next.
        String faxNo = faxInfo.getC_FAX_NO();
        //东方传真，若存在分机号，需要替换分隔符
        if(faxNo.contains(EXT_SPLIT)){
        	// Example: "12345-67" becomes "12345,,,,,,67"; a number with no "-" is left as it is.
        	faxNo = faxNo.replaceAll(EXT_SPLIT, EAST_FAX_EXT_SPLIT);
        }
        epi.setReceiverList(faxNo);
        epi.setSendLine("-1");
        epi.setSendTime(faxInfo.getC_SEND_TIME());
        epi.setEastFax("Yes");
        try {
            epi.writerToFile(epiFilePath);
        } catch (Exception ex) {
            // Any failure while writing reaches the caller as a ServiceException.
            throw new ServiceException(ex);
        }
    }

}
