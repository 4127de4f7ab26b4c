/*
 * Builds the request parameter maps for the fax service's HTTP interface from the values stored in
 * a CodeParam. Callers fill the fields through setters, set method to the operation name, then
 * pass the object to the matching builder, which copies the relevant fields into a new ordered
 * map; the builders read only their argument, not this instance. The sessionid from login and the
 * draftid from the draft call have to be set on the object before the builders that include them,
 * so login comes first, then draft creation, upload and send, with query and delete calls reusing
 * the session.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.http;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数字传真对接接口请求参数
 */
@Deprecated
public class CodeParam {
	
	public static final Logger logger = LogManager
			.getLogger(CodeParam.class);
	/**
	 * 用户登录名
	 */
	String account = "";
	/**
	 * appKey
	 */
	String app_key = "YOUR_APP_KEY";

	/**
	 * 强制登录 true:强制登录 false/空：仅客户端不登录时才可登录
	 */
	String forcelogin = "";
	/**
	 * 返回数据格式
	 */
	String format = "xml";
	/**
	 * 空：本机任意IP都可访问 否则：当前用户只限制该IP才可访问
	 */
	String ipaddress = "";

	/**
	 * eastfax.user.login
	 */
	String method = "eastfax.user.login";

	/**
	 * 密码
	 */
	String password = "";

	/**
	 * appSecret
	 */
	String app_secret = "YOUR_APP_SECRET";

	/**
	 * eastfax.user.login 接口的signature/sessionid
	 */
	String sessionid = "";

	/**
	 * eastfax.work.createfaxdraft 接受传真号码以 ','分隔（格式：区号+号码）
	 */
	String receiver = "";

	/**
	 * eastfax.work.createfaxdraft 传真主题
	 */
	String subject = "";

	/**
	 * eastfax.work.createfaxdraft 是否发送紧急 true/false
	 */
	String important = "";

	/**
	 * eastfax.work.createfaxdraft 返回的 草稿id
	 */
	String draftid = "";

	/**
	 * eastfax.work.addupload 需要上传文件 的路径
	 */
	String filepath = "";

	

	/**
	 * eastfax.user.login 登陆请求map
	 */
	public Map<String, String> initSign(CodeParam sign) throws UnsupportedEncodingException, MalformedURLException, IOException {
		// A LinkedHashMap keeps insertion order, and every builder here inserts its keys in
		// alphabetical order, so iteration yields sorted keys; add any new key at its sorted
		// place.
		Map<String, String> strMd5 = new LinkedHashMap<String, String>();
		strMd5.put("account", sign.getAccount());
		strMd5.put("app_key", sign.getApp_key());
		strMd5.put("forcelogin", sign.getForcelogin());
		strMd5.put("format", sign.getFormat());
 		// method is taken from the object rather than fixed per builder and defaults to the login
 		// name, so set it before calling any other builder or the request carries the login
 		// method.
 		strMd5.put("method", sign.getMethod());
		strMd5.put("password", sign.getPassword());
		return strMd5;
	}

	/**
	 * eastfax.user.logout 退出登陆
	 */
	public Map<String, String> logoutSign(CodeParam sign)
			throws UnsupportedEncodingException, MalformedURLException, IOException {
		Map<String, String> strMd5 = new LinkedHashMap<String, String>();
		strMd5.put("account", sign.getAccount());
		strMd5.put("app_key", sign.getApp_key());
		strMd5.put("format", sign.getFormat());
		strMd5.put("method", sign.getMethod());
		// An empty sessionid, the default, is sent as an empty value rather than omitted; every
		// builder puts all its keys even when they are blank.
		strMd5.put("sessionid", sign.getSessionid());
		return strMd5;
	}

	/**
	 * eastfax.work.createFaxDraft 生成带草稿文件
	 */
	public Map<String, String> CreateFaxDraft(CodeParam sign)
			throws UnsupportedEncodingException, MalformedURLException, IOException {
		// Only this builder includes important, receiver and subject as a set; they stay empty
		// strings unless set beforehand.
		Map<String, String> strMd5 = new LinkedHashMap<String, String>();
		strMd5.put("account", sign.getAccount());
		strMd5.put("app_key", sign.getApp_key());		
		strMd5.put("format", sign.getFormat());
		strMd5.put("important", sign.getImportant());
		strMd5.put("method", sign.getMethod());
		// receiver is passed through as one string, so several numbers must already be joined with
		// commas by the caller.
		strMd5.put("receiver", sign.getReceiver());
		strMd5.put("sessionid", sign.getSessionid());
		strMd5.put("subject", sign.getSubject());
		return strMd5;
	}

	/**
	 * eastfax.work.addupload 上传 带草稿文件
	 */
	public Map<String, String> addUpLoad(CodeParam sign)
			throws UnsupportedEncodingException, MalformedURLException, IOException {
		Map<String, String> strMd5 = new LinkedHashMap<String, String>();
		strMd5.put("account", sign.getAccount());
		strMd5.put("app_key", sign.getApp_key());	
		// draftid goes in unchanged; set it from the draft call's result before using this or
		// draftSend.
		strMd5.put("draftid", sign.getDraftid());
		// filepath is placed as a plain string value; this method neither opens nor checks the
		// file.
		strMd5.put("filepath", sign.getFilepath());
		strMd5.put("format", sign.getFormat());
		strMd5.put("method", sign.getMethod());
		strMd5.put("sessionid", sign.getSessionid());
		return strMd5;
	}

	/**
	 * eastfax.work.send 发送
	 */
	public Map<String, String> draftSend(CodeParam sign)
			throws UnsupportedEncodingException, MalformedURLException, IOException {
		// Same keys as addUpLoad's map without filepath, so one object can serve both calls once
		// draftid is set, changing only method between them.
		Map<String, String> strMd5 = new LinkedHashMap<String, String>();
		strMd5.put("account", sign.getAccount());
		strMd5.put("app_key", sign.getApp_key());	
		strMd5.put("draftid", sign.getDraftid());
		strMd5.put("format", sign.getFormat());
		strMd5.put("method", sign.getMethod());
		strMd5.put("sessionid", sign.getSessionid());
		return strMd5;

	}

	/**
	 * eastfax.work.getOnGoing 发送传真监控
	 */
	public Map<String, String> getOnGoingSign(CodeParam sign, String status)
			throws UnsupportedEncodingException, MalformedURLException, IOException {
		Map<String, String> strMd5 = new LinkedHashMap<String, String>();
		strMd5.put("account", sign.getAccount());
		strMd5.put("app_key", sign.getApp_key());
		strMd5.put("format", sign.getFormat());
		strMd5.put("method", sign.getMethod());
		strMd5.put("sessionid", sign.getSessionid());
		// status comes from the argument rather than a field, so the same object can query
		// different states without being changed.
		strMd5.put("status", status);
		strMd5.put("suject", sign.getSubject());
		return strMd5;

	}

	/**
	 * 发送传真监控
	 */
	public Map<String, String> getOutBox(CodeParam sign, String status)
			throws UnsupportedEncodingException, MalformedURLException, IOException {
		Map<String, String> strMd5 = new LinkedHashMap<String, String>();
		strMd5.put("account", sign.getAccount());
		strMd5.put("app_key", sign.getApp_key());
		strMd5.put("format", sign.getFormat());
		strMd5.put("method", sign.getMethod());
		strMd5.put("sessionid", sign.getSessionid());
		strMd5.put("status", status);
		strMd5.put("subject", sign.getSubject());
		return strMd5;

	}

	/**
	 * Builds the delete request; faxId and faxtype come from arguments, like status in the query
	 * builders, while the rest comes from sign.
	 */
	public Map<String, String> deleteFax(CodeParam sign, String faxId, String faxtype)
			throws UnsupportedEncodingException, MalformedURLException, IOException {
		Map<String, String> strMd5 = new LinkedHashMap<String, String>();
		strMd5.put("account", sign.getAccount());
		strMd5.put("app_key", sign.getApp_key());
		strMd5.put("faxid", faxId);
		strMd5.put("faxtype", faxtype);
		strMd5.put("format", sign.getFormat());
		strMd5.put("method", sign.getMethod());
		strMd5.put("sessionid", sign.getSessionid());
		return strMd5;

	}

	/**
	 * The builders read fields through these getters rather than directly.
	 */
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	
	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getForcelogin() {
		return forcelogin;
	}

	public void setForcelogin(String forcelogin) {
		this.forcelogin = forcelogin;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getIpaddress() {
		return ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getApp_secret() {
		return app_secret;
	}

	public void setApp_secret(String app_secret) {
		this.app_secret = app_secret;
	}

	/**
	 * sessionid defaults to empty, so requests built before it is set carry an empty session
	 * value.
	 */
	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDraftid() {
		return draftid;
	}

	public void setDraftid(String draftid) {
		this.draftid = draftid;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getImportant() {
		return important;
	}

	public void setImportant(String important) {
		this.important = important;
	}

	
}
