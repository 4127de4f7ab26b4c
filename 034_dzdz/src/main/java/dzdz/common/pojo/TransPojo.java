/*
 * Carries one packet between the message router and the handlers. It holds the sending and
 * receiving app and user, a list of strings, the transfer and security settings, a character set,
 * the zipped message text and error and result fields. BaoWenTool.zip reads charSet to choose the
 * byte encoding whenever it is non-blank.
 */
package dzdz.common.pojo;

import java.util.List;

/**
 * One packet: addressing (apps and users), transfer settings and the zipped message text.
 */
public class TransPojo {

	/**
	 * The tests read fromApp back on the receiving side to tell which packet arrived.
	 */
	private String fromApp;
	private String fromUser;
	private String toApp;
	private String toUser;
	private List<String> mrInfoList;
	private String commType;
	private String pkgPassword;
	private String secretKey;
	private String secretType;
	/**
	 * BaoWenTool.zip trims this value and uses it when it is non-blank. When it is null or blank,
	 * the encoding named in the XML declaration applies, and GBK when there is none.
	 */
	private String charSet;
	/**
	 * Holds the message as BaoWenTool.zip returns it, gzip then Base64; BaoWenTool.unZip turns it
	 * back into text.
	 */
	private String sendStr;
	private String errInfo;
	/**
	 * "1" marks a packet this system sent itself.
	 */
	private String result = "";

	public String getFromApp() {
		return fromApp;
	}

	public void setFromApp(String fromApp) {
		this.fromApp = fromApp;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getToApp() {
		return toApp;
	}

	public void setToApp(String toApp) {
		this.toApp = toApp;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public List<String> getMrInfoList() {
		return mrInfoList;
	}

	public void setMrInfoList(List<String> mrInfoList) {
		this.mrInfoList = mrInfoList;
	}

	public String getCommType() {
		return commType;
	}

	public void setCommType(String commType) {
		this.commType = commType;
	}

	public String getPkgPassword() {
		return pkgPassword;
	}

	public void setPkgPassword(String pkgPassword) {
		this.pkgPassword = pkgPassword;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getSecretType() {
		return secretType;
	}

	public void setSecretType(String secretType) {
		this.secretType = secretType;
	}

	public String getCharSet() {
		return charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public String getSendStr() {
		return sendStr;
	}

	public void setSendStr(String sendStr) {
		this.sendStr = sendStr;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
