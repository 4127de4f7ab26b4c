/*
 * Maps the SendIp, SendPort and ReceivePort XML attributes of a Connect element onto string fields
 * through JAXB. Fields default to the empty string when an attribute is absent.
 */
package com.brabelor.uco.workflow.support.task.pojo.cfgBean;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

public class Connect   {

	@XmlAttribute(name = "SendIp")
	protected String sendIp = "";
	@XmlAttribute(name = "SendPort")
	protected String sendPort = "";
	@XmlAttribute(name = "ReceivePort")
	protected String receivePort = "";

	
	@XmlTransient
	public String getSendIp() {
		return sendIp;
	}
	public void setSendIp(String sendIp) {
		this.sendIp = sendIp;
	}
	@XmlTransient
	public String getSendPort() {
		return sendPort;
	}
	public void setSendPort(String sendPort) {
		this.sendPort = sendPort;
	}
	@XmlTransient
	public String getReceivePort() {
		return receivePort;
	}
	public void setReceivePort(String receivePort) {
		this.receivePort = receivePort;
	}
	
	
	
}
