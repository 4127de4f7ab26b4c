/*
 * Builds a plain-text fax job file with a section header and key = value lines, and writes it to
 * disk. Each field starts as its key prefix. The put methods append a value to that prefix, while
 * the set methods replace the whole line, key included. getFileContext joins the lines with CRLF
 * in a fixed order, and writerToFile appends that text to the named file, creating the file when
 * it is absent. Values are written as given, without escaping or checks.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 
 * ClassName: EastFaxEpi <br/>
 * Function: 传真工具文件类 <br/>
 *
 */
public class EastFaxEpi {
	private Logger logger = LogManager.getLogger(getClass()); // 日志对象

	/**
	 * Only stored and returned here; writerToFile takes its own file name and does not read this
	 * field.
	 */
	private String filePath ="";//临时文件文件生成地址
	
	/**
	 * Written as the first line. putGeneral appends to it, so any value added there lands on the
	 * header line itself.
	 */
	private String general = "[General]";
	private String account = "Account = ";//虚拟用户名
	private String subject = "Subject = ";//主题[可填可不填]
	private String comments = "Comments = ";//正文[可填可不填]
	private String faxFlowAccounts = "FaxFlowAccounts = ";//指定接收传真的工作流帐号[可填可不填]
	private String serialNO = "SerialNO = ";//流水号[可填可不填]
	private String priority = "Priority = ";//传真等级，0-5共6级，数字越小优先级越高[可填可不填]
	private String emailResult = "EmailResult = ";//传真发送结果接收的Email
	private String receiverList = "ReceiverList = ";//接收人数
	//接收人1
	private String receiverNumber_1 = "ReceiverNumber_1 = ";//传真号码
	private String receiverName_1 = "ReceiverName_1= ";//接收人姓名[可填可不填]
	private String receiverCompany_1 = "ReceiverCompany_1 = ";//公司名称[可填可不填]
	
	//接收人2 登陆的是多个用户用$分割
	private String receiverNumber_2 = "ReceiverNumber_2= ";//传真号码
	private String receiverName_2 = "ReceiverName_2= ";//接收人姓名[可填可不填]
	private String receiverCompany_2 = "ReceiverCompany_2 = ";//公司名称[可填可不填]
	
	//上发信息 以$分割
	private String sendLine = "SendLine= ";//线路，请务必是数字格式[可填可不填]
	private String sendTime = "SendTime= ";//定时发送时间，为数字格式：YYYYMMDDHHNN[可填可不填]
	private String eastFax = "EastFax = ";//传真文件命名[可填可不填，若有值，只能传递1个文件名，无值系统按照[Subject]+[Account]命名]
	
	/**
	 * Appends rather than replaces: putAccount("abc") gives "Account = abc", and a second
	 * putAccount("d") gives "Account = abcd". A null argument adds the text "null". The other put
	 * methods treat their own fields the same way.
	 */
	public void putAccount(String account) {
		this.account += account;
	}

	public void putSubject(String subject) {
		this.subject += subject;
	}

	public void putComments(String comments) {
		this.comments += comments;
	}

	public void putFaxFlowAccounts(String faxFlowAccounts) {
		this.faxFlowAccounts += faxFlowAccounts;
	}

	public void putSerialNO(String serialNO) {
		this.serialNO += serialNO;
	}

	public void putPriority(String priority) {
		this.priority += priority;	}

	public void putEmailResult(String emailResult) {
		this.emailResult += emailResult;
	}

	public void putReceiverList(String receiverList) {
		this.receiverList += receiverList;	}

	public void putReceiverNumber_1(String receiverNumber_1) {
		this.receiverNumber_1 += receiverNumber_1;
	}

	public void putReceiverName_1(String receiverName_1) {
		this.receiverName_1 += receiverName_1;
	}

	public void putReceiverCompany_1(String receiverCompany_1) {
		this.receiverCompany_1 += receiverCompany_1;
	}

	public void putReceiverNumber_2(String receiverNumber_2) {
		this.receiverNumber_2 += receiverNumber_2;
	}

	public void putReceiverName_2(String receiverName_2) {
		this.receiverName_2 += receiverName_2;
	}

	public void putReceiverCompany_2(String receiverCompany_2) {
		this.receiverCompany_2 += receiverCompany_2;
	}

	public void putSendLine(String sendLine) {
		this.sendLine += sendLine;
	}

	public void putSendTime(String sendTime) {
		this.sendTime += sendTime;
	}

	public void putEastFax(String eastFax) {
		this.eastFax += eastFax;
	}

	public void putGeneral(String general){
		this.general += general;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getGeneral() {
		return general;
	}

	public void setGeneral(String general) {
		this.general = general;
	}

	public String getAccount() {
		return account;
	}

	/**
	 * Replaces the whole line, so the argument must carry its own "Account = " key or the written
	 * line loses it; the other setters treat their fields the same way.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getFaxFlowAccounts() {
		return faxFlowAccounts;
	}

	public void setFaxFlowAccounts(String faxFlowAccounts) {
		this.faxFlowAccounts = faxFlowAccounts;
	}

	public String getSerialNO() {
		return serialNO;
	}

	public void setSerialNO(String serialNO) {
		this.serialNO = serialNO;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getEmailResult() {
		return emailResult;
	}

	public void setEmailResult(String emailResult) {
		this.emailResult = emailResult;
	}

	public String getReceiverList() {
		return receiverList;
	}

	public void setReceiverList(String receiverList) {
		this.receiverList = receiverList;
	}

	public String getReceiverNumber_1() {
		return receiverNumber_1;
	}

	public void setReceiverNumber_1(String receiverNumber_1) {
		this.receiverNumber_1 = receiverNumber_1;
	}

	public String getReceiverName_1() {
		return receiverName_1;
	}

	public void setReceiverName_1(String receiverName_1) {
		this.receiverName_1 = receiverName_1;
	}

	public String getReceiverCompany_1() {
		return receiverCompany_1;
	}

	public void setReceiverCompany_1(String receiverCompany_1) {
		this.receiverCompany_1 = receiverCompany_1;
	}

	public String getReceiverNumber_2() {
		return receiverNumber_2;
	}

	public void setReceiverNumber_2(String receiverNumber_2) {
		this.receiverNumber_2 = receiverNumber_2;
	}

	public String getReceiverName_2() {
		return receiverName_2;
	}

	public void setReceiverName_2(String receiverName_2) {
		this.receiverName_2 = receiverName_2;
	}

	public String getReceiverCompany_2() {
		return receiverCompany_2;
	}

	public void setReceiverCompany_2(String receiverCompany_2) {
		this.receiverCompany_2 = receiverCompany_2;
	}

	public String getSendLine() {
		return sendLine;
	}

	public void setSendLine(String sendLine) {
		this.sendLine = sendLine;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getEastFax() {
		return eastFax;
	}

	public void setEastFax(String eastFax) {
		this.eastFax = eastFax;
	}

	/**
	 * getFileContext: 生成文件内容 <br/>
	 *
	 * @return
	 */
	private String getFileContext() {
		String fileStr = "";
			
		// Lines go out in a fixed order, with the header first and the file-name line last, and
		// each line ends in CRLF, the last one included. A field that was never filled still
		// yields its bare key, for example "Subject = ".
		fileStr = general + "\r\n" +
				  account + "\r\n" +
				  subject + "\r\n" +
				  comments + "\r\n" +
				  faxFlowAccounts + "\r\n" +
				  serialNO + "\r\n" +
				  priority + "\r\n" +
				  emailResult + "\r\n" +
				  receiverNumber_1 + "\r\n" +
				  receiverName_1 + "\r\n" +
				  receiverCompany_1 + "\r\n" +
				  receiverNumber_2 + "\r\n" +
				  receiverName_2 + "\r\n" +
				  receiverCompany_2 + "\r\n" +
				  sendLine + "\r\n" +
				  sendTime + "\r\n" +
				  eastFax + "\r\n";

		return fileStr;
	}
	
	/**
	 * writerToFile: 写入文件 <br/>
	 *
	 * @param fileName
	 * @throws IOException 
	 */
	public void writerToFile(String fileName) throws IOException {
		try {
			String data = getFileContext();
            
			File file = new File(fileName);
			// createNewFile needs the parent directory to exist; if it is missing, an IOException
			// is thrown and reaches the catch below.
			if (!file.exists()) {
				file.createNewFile();
			}
			// true = append file
			FileWriter fileWritter = new FileWriter(file, true);
			fileWritter.write(data);
			fileWritter.close();
		} catch (IOException e) {
            // The exception is logged with an empty message and then rethrown unchanged, so the
            // caller still receives the IOException.
            logger.log("", e);
            throw e;
		}
	}
	

		
	}
