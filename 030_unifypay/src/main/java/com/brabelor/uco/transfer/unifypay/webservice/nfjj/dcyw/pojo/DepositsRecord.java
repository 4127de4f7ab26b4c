/*
 * Mutable holder for one deposit record: QueryDepositsService.map2Pojo fills it from a parsed JSON
 * map, the service then adds a file name and file string taken from a second web-service reply,
 * and the finished object goes to DepositsDao.insert. The class does no checking or conversion of
 * its own, so any normalising of values happens in the caller before the setters run.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.pojo;

import java.math.BigDecimal;

public class DepositsRecord {
	private String fd_instanceid;
	private String dateID;
	/**
	 * The caller sends this value as the fdid parameter of the attachment request, so it must be
	 * set before that request is built.
	 */
	private String fd_file_id;
	private String fd_file_name;
	/**
	 * Set to an empty string, not null, when the attachment reply holds no array or an empty one;
	 * fd_file_name follows the same rule.
	 */
	private String fd_file_string;
	private String fd_date;
	private String doc_create_time;
	private String fundcode;
	/**
	 * Held as a double and parsed with Double.parseDouble by the caller, so a value such as 0.1 is
	 * stored as the nearest binary fraction rather than exactly.
	 */
	private double fckje;
	private String fcdbh;
	private String fywrq;
	private String fdqrq;
	private String fywlb;
	private String fjylb;
	/**
	 * Also a double, with the same parsing and rounding as fckje; if never set it reads as 0.0.
	 */
	private double fjxlv;
	private String fyhzh;
	private String fyhzhh;
	/**
	 * map2Pojo stores only "RTA_INC" or "RTA_FIX" here, never the raw reply text.
	 */
	private String fsylb;
	/**
	 * map2Pojo stores one of "单利", "复利" or "复利_节假日合并" here, falling back to "单利" for any other
	 * reply value.
	 */
	private String fjxfs;
	/**
	 * Stays null when the reply's ffxfs text matches none of the four values that map2Pojo
	 * translates.
	 */
	private String ffxfs;
	/**
	 * Starts at zero so that a blank or whitespace-only fckgain in the reply leaves 0 rather than
	 * null; setFckgain can still replace it, even with null.
	 */
	private BigDecimal fckgain = new BigDecimal(0);
	/**
	 * Has no default: unlike fckgain, it is null until setFshlx is called, and map2Pojo always
	 * sets it or rejects the record.
	 */
	private BigDecimal fshlx;
	private String fundname;
	private String ffkzh;
	private String ffkzhmc;
	private String ffkzhkhh;
	private String ffkzhlhh;
	/**
	 * The caller sets the four frkzh fields in this order inside one try block, so when one source
	 * key is missing the fields after it stay null.
	 */
	private String frkzh;
	private String frkzhmc;
	private String frkzhkhh;
	private String frkzhlhh;

	public String getFd_instanceid() {
		return fd_instanceid;
	}
	public void setFd_instanceid(String fd_instanceid) {
		this.fd_instanceid = fd_instanceid;
	}
	public String getFd_date() {
		return fd_date;
	}
	public void setFd_date(String fd_date) {
		this.fd_date = fd_date;
	}
	public String getDoc_create_time() {
		return doc_create_time;
	}
	public void setDoc_create_time(String doc_create_time) {
		this.doc_create_time = doc_create_time;
	}
	public String getFundcode() {
		return fundcode;
	}
	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}
	public double getFckje() {
		return fckje;
	}
	public void setFckje(double fckje) {
		this.fckje = fckje;
	}
	public String getFcdbh() {
		return fcdbh;
	}
	public void setFcdbh(String fcdbh) {
		this.fcdbh = fcdbh;
	}
	public String getFywrq() {
		return fywrq;
	}
	public void setFywrq(String fywrq) {
		this.fywrq = fywrq;
	}
	public String getFdqrq() {
		return fdqrq;
	}
	public void setFdqrq(String fdqrq) {
		this.fdqrq = fdqrq;
	}
	public String getFywlb() {
		return fywlb;
	}
	public void setFywlb(String fywlb) {
		this.fywlb = fywlb;
	}
	public String getFjylb() {
		return fjylb;
	}
	public void setFjylb(String fjylb) {
		this.fjylb = fjylb;
	}
	public double getFjxlv() {
		return fjxlv;
	}
	public void setFjxlv(double fjxlv) {
		this.fjxlv = fjxlv;
	}
	public String getFyhzh() {
		return fyhzh;
	}
	public void setFyhzh(String fyhzh) {
		this.fyhzh = fyhzh;
	}
	public String getFyhzhh() {
		return fyhzhh;
	}
	public void setFyhzhh(String fyhzhh) {
		this.fyhzhh = fyhzhh;
	}
	public String getFsylb() {
		return fsylb;
	}
	public void setFsylb(String fsylb) {
		this.fsylb = fsylb;
	}
	public String getFjxfs() {
		return fjxfs;
	}
	public void setFjxfs(String fjxfs) {
		this.fjxfs = fjxfs;
	}
	public String getFfxfs() {
		return ffxfs;
	}
	public void setFfxfs(String ffxfs) {
		this.ffxfs = ffxfs;
	}
	public BigDecimal getFckgain() {
		return fckgain;
	}
	public void setFckgain(BigDecimal fckgain) {
		this.fckgain = fckgain;
	}
	public BigDecimal getFshlx() {
		return fshlx;
	}
	public void setFshlx(BigDecimal fshlx) {
		this.fshlx = fshlx;
	}
	public String getFundname() {
		return fundname;
	}
	public void setFundname(String fundname) {
		this.fundname = fundname;
	}
	public String getFfkzh() {
		return ffkzh;
	}
	public void setFfkzh(String ffkzh) {
		this.ffkzh = ffkzh;
	}
	public String getFfkzhmc() {
		return ffkzhmc;
	}
	public void setFfkzhmc(String ffkzhmc) {
		this.ffkzhmc = ffkzhmc;
	}
	public String getFfkzhkhh() {
		return ffkzhkhh;
	}
	public void setFfkzhkhh(String ffkzhkhh) {
		this.ffkzhkhh = ffkzhkhh;
	}
	public String getFfkzhlhh() {
		return ffkzhlhh;
	}
	public void setFfkzhlhh(String ffkzhlhh) {
		this.ffkzhlhh = ffkzhlhh;
	}
	public String getFrkzh() {
		return frkzh;
	}
	public void setFrkzh(String frkzh) {
		this.frkzh = frkzh;
	}
	public String getFrkzhmc() {
		return frkzhmc;
	}
	public void setFrkzhmc(String frkzhmc) {
		this.frkzhmc = frkzhmc;
	}
	public String getFrkzhkhh() {
		return frkzhkhh;
	}
	public void setFrkzhkhh(String frkzhkhh) {
		this.frkzhkhh = frkzhkhh;
	}
	public String getFrkzhlhh() {
		return frkzhlhh;
	}
	public void setFrkzhlhh(String frkzhlhh) {
		this.frkzhlhh = frkzhlhh;
	}
	public String getFd_file_id() {
		return fd_file_id;
	}
	public void setFd_file_id(String fd_file_id) {
		this.fd_file_id = fd_file_id;
	}
	public String getDateID() {
		return dateID;
	}
	public void setDateID(String dateID) {
		this.dateID = dateID;
	}
	public String getFd_file_name() {
		return fd_file_name;
	}
	public void setFd_file_name(String fd_file_name) {
		this.fd_file_name = fd_file_name;
	}
	public String getFd_file_string() {
		return fd_file_string;
	}
	public void setFd_file_string(String fd_file_string) {
		this.fd_file_string = fd_file_string;
	}
}
