/*
 * JAXB binding of a user_login_response element whose sessionid child lands in the sessionid
 * field; toString shows it as UserLogin[ sessionid=...].
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The fax server's answer to eastfax.user.login: the session the later calls sign with.
 */
@XmlRootElement(name = "user_login_response")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserLogin {

	/**
	 * Null when the answer carries no sessionid element.
	 */
	@XmlElement(name = "sessionid")
	private String sessionid;

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	@Override
	public String toString() {
		return "UserLogin[" + " sessionid=" + sessionid + "]";
	}
}
