/*
 * Binds a task's connection settings to three XML attributes: send address, send port and receive
 * port. All three are strings that default to empty.
 */
package com.brabelor.uco.transfer.support.task.pojo.cfgBean;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

public class Connect {

	@XmlAttribute(name = "SendIp")
	protected String sendIp = "";
	@XmlAttribute(name = "SendPort")
	protected String sendPort ="";
	@XmlAttribute(name = "ReceivePort")
	protected String receivePort = "";
	/**
	 * Getters are marked transient so JAXB binds only the annotated fields and does not see each
	 * property twice.
	 */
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
