/*
 * Holds one fund account record as plain string fields that BasicInfoService.map2Pojo fills from
 * one map of the parsed web service response, key by key under the same field names, before the
 * list of records goes to BasicInfoDao.insertTemp. No field has an initial value, so any field the
 * mapping never sets stays null. The mapping treats most fields as required and drops the whole
 * record if one is missing, while a few groups of fields may stay null; the field comments below
 * mark which is which.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.base.pojo;

/** 
 * @ClassName: BasicInfoRecord 

 * @Description:系统基础信息记录
 */
public class BasicInfoRecord {

	/**
	 * Required: a map without an fd_id key makes map2Pojo discard the whole record, as it does for
	 * every field not marked optional here.
	 */
	private String fd_id;                  //记录ID
	private String fd_fundid;              //基金ID
	/**
	 * Read first and on its own; if the key is absent, map2Pojo logs a dedicated message and
	 * returns null before any other field is touched.
	 */
	private String fd_jjdm;                //基金代码
	private String fd_jjmc;                //基金名称
	private String fd_jjqc;                //基金全称
	private String fd_tgh;                 //托管户
	private String fd_jjlb;                //基金类别
	private String fd_jjlx;                //基金类型
	/**
	 * Required key, mapped the same way as the fields around it.
	 */
	private String fd_gzxtdm;
	private String fd_jyxtbh;              //交易系统编号
	private String fd_fundcardnumber;      //基金帐号
	/**
	 * Stored as the text of the response value; no date parsing happens here or in map2Pojo.
	 */
	private String fd_htksrq;              //合同开始日期
	/**
	 * Optional pair with fd_hsqsm, filled in one guarded block: if fd_hszxw is present but
	 * fd_hsqsm is not, fd_hszxw keeps its value and fd_hsqsm stays null; if fd_hszxw is absent,
	 * both stay null and the record is still kept.
	 */
	private String fd_hszxw;               //沪市席位
	private String fd_hsqsm;
	/**
	 * Required, although it sits between two optional pairs; its absence drops the record.
	 */
	private String fd_hstgh;               //沪市托管户
	/**
	 * Optional pair with fd_ssqsm, guarded the same way as the Shanghai seat pair.
	 */
	private String fd_sszxw;               //深市席位
	private String fd_ssqsm;
	private String fd_sstgh;               //深市托管户
	/**
	 * Start of an optional trio with fd_zjzh and fd_khh; setting stops at the first missing key,
	 * so a record lacking only fd_zjzh keeps fd_zjzhm and leaves fd_zjzh and fd_khh null.
	 */
	private String fd_zjzhm;               //资金账户名
	private String fd_zjzh;                //资金账号
	private String fd_khh;                 //开户行
	/**
	 * fd_dezfxth, fd_lhhh and fd_hqlv are all required.
	 */
	private String fd_dezfxth;             //大额支付行号
	private String fd_lhhh;                //联行行号
	private String fd_hqlv;
	/**
	 * Optional pair with fd_ssgddm; fd_hszqzhm and fd_hsgddm below form a second, independent
	 * optional pair, so one pair can be filled while the other stays null.
	 */
	private String fd_sszqzhm;             //深市证券账户名
	private String fd_ssgddm;              //深市股东代码
	private String fd_hszqzhm;             //沪市证券账户名
	private String fd_hsgddm;              //沪市股东代码
	/**
	 * Required, while the three fields after it form an optional trio set in the order full name,
	 * account, open date.
	 */
	private String fd_sqsylzhjc;           //上清所乙类账户简称
	private String fd_sqsylzhqc;           //上清所乙类账户全称
	private String fd_sqsylzqzh;           //上清所乙类账号
	private String fd_sqsylkhrq;           //上清所乙类开户日期
	/**
	 * Same split as the previous block: this short name is required and the next three are
	 * optional.
	 */
	private String fd_zzdylzhjc;           //中债登乙类账户简称
	private String fd_zzdylzhqc;           //中债登乙类账户全称
	private String fd_zzdylzqzh;           //中债登乙类账号
	private String fd_zzdylkhrq;           //中债登乙类开户日期
	/**
	 * Optional trio ending at fd_sqskhhmc; the bank number fd_sqskhhhh after it is required even
	 * though it belongs to the same account group.
	 */
	private String fd_sqsdvpzhmc;          //上清所DVP账户名称
	private String fd_sqsdvpzh;            //上清所DVP账号
	private String fd_sqskhhmc;            //上清所开户行名称
	private String fd_sqskhhhh;            //上清所开户行行号
	/**
	 * Optional trio ending at fd_zzdkhhmc; the bank number fd_zzdkhhhh is again required.
	 */
	private String fd_zzddvpzhmc;          //中债登DVP账户名称
	private String fd_zzddvpzh;            //中债登DVP账号
	private String fd_zzdkhhmc;            //中债登开户行名称
	private String fd_zzdkhhhh;            //中债登开户行行号
	
	
	/**
	 * Each accessor pair reads or replaces one field without checks, so empty strings and nulls
	 * are stored exactly as given.
	 */
	public String getFd_id() {
		return fd_id;
	}
	public void setFd_id(String fd_id) {
		this.fd_id = fd_id;
	}
	public String getFd_fundid() {
		return fd_fundid;
	}
	public void setFd_fundid(String fd_fundid) {
		this.fd_fundid = fd_fundid;
	}
	public String getFd_jjdm() {
		return fd_jjdm;
	}
	public void setFd_jjdm(String fd_jjdm) {
		this.fd_jjdm = fd_jjdm;
	}
	public String getFd_jjmc() {
		return fd_jjmc;
	}
	public void setFd_jjmc(String fd_jjmc) {
		this.fd_jjmc = fd_jjmc;
	}
	public String getFd_jjqc() {
		return fd_jjqc;
	}
	public void setFd_jjqc(String fd_jjqc) {
		this.fd_jjqc = fd_jjqc;
	}
	public String getFd_tgh() {
		return fd_tgh;
	}
	public void setFd_tgh(String fd_tgh) {
		this.fd_tgh = fd_tgh;
	}
	public String getFd_jjlb() {
		return fd_jjlb;
	}
	public void setFd_jjlb(String fd_jjlb) {
		this.fd_jjlb = fd_jjlb;
	}
	public String getFd_jjlx() {
		return fd_jjlx;
	}
	public void setFd_jjlx(String fd_jjlx) {
		this.fd_jjlx = fd_jjlx;
	}
	public String getFd_gzxtdm() {
		return fd_gzxtdm;
	}
	public void setFd_gzxtdm(String fd_gzxtdm) {
		this.fd_gzxtdm = fd_gzxtdm;
	}
	public String getFd_jyxtbh() {
		return fd_jyxtbh;
	}
	public void setFd_jyxtbh(String fd_jyxtbh) {
		this.fd_jyxtbh = fd_jyxtbh;
	}
	public String getFd_fundcardnumber() {
		return fd_fundcardnumber;
	}
	public void setFd_fundcardnumber(String fd_fundcardnumber) {
		this.fd_fundcardnumber = fd_fundcardnumber;
	}
	public String getFd_htksrq() {
		return fd_htksrq;
	}
	public void setFd_htksrq(String fd_htksrq) {
		this.fd_htksrq = fd_htksrq;
	}
	public String getFd_hszxw() {
		return fd_hszxw;
	}
	public void setFd_hszxw(String fd_hszxw) {
		this.fd_hszxw = fd_hszxw;
	}
	public String getFd_hsqsm() {
		return fd_hsqsm;
	}
	public void setFd_hsqsm(String fd_hsqsm) {
		this.fd_hsqsm = fd_hsqsm;
	}
	public String getFd_hstgh() {
		return fd_hstgh;
	}
	public void setFd_hstgh(String fd_hstgh) {
		this.fd_hstgh = fd_hstgh;
	}
	public String getFd_sszxw() {
		return fd_sszxw;
	}
	public void setFd_sszxw(String fd_sszxw) {
		this.fd_sszxw = fd_sszxw;
	}
	public String getFd_ssqsm() {
		return fd_ssqsm;
	}
	public void setFd_ssqsm(String fd_ssqsm) {
		this.fd_ssqsm = fd_ssqsm;
	}
	public String getFd_sstgh() {
		return fd_sstgh;
	}
	public void setFd_sstgh(String fd_sstgh) {
		this.fd_sstgh = fd_sstgh;
	}
	public String getFd_zjzhm() {
		return fd_zjzhm;
	}
	public void setFd_zjzhm(String fd_zjzhm) {
		this.fd_zjzhm = fd_zjzhm;
	}
	public String getFd_zjzh() {
		return fd_zjzh;
	}
	public void setFd_zjzh(String fd_zjzh) {
		this.fd_zjzh = fd_zjzh;
	}
	public String getFd_khh() {
		return fd_khh;
	}
	public void setFd_khh(String fd_khh) {
		this.fd_khh = fd_khh;
	}
	public String getFd_dezfxth() {
		return fd_dezfxth;
	}
	public void setFd_dezfxth(String fd_dezfxth) {
		this.fd_dezfxth = fd_dezfxth;
	}
	public String getFd_lhhh() {
		return fd_lhhh;
	}
	public void setFd_lhhh(String fd_lhhh) {
		this.fd_lhhh = fd_lhhh;
	}
	public String getFd_hqlv() {
		return fd_hqlv;
	}
	public void setFd_hqlv(String fd_hqlv) {
		this.fd_hqlv = fd_hqlv;
	}
	public String getFd_sszqzhm() {
		return fd_sszqzhm;
	}
	public void setFd_sszqzhm(String fd_sszqzhm) {
		this.fd_sszqzhm = fd_sszqzhm;
	}
	public String getFd_ssgddm() {
		return fd_ssgddm;
	}
	public void setFd_ssgddm(String fd_ssgddm) {
		this.fd_ssgddm = fd_ssgddm;
	}
	public String getFd_hszqzhm() {
		return fd_hszqzhm;
	}
	public void setFd_hszqzhm(String fd_hszqzhm) {
		this.fd_hszqzhm = fd_hszqzhm;
	}
	public String getFd_hsgddm() {
		return fd_hsgddm;
	}
	public void setFd_hsgddm(String fd_hsgddm) {
		this.fd_hsgddm = fd_hsgddm;
	}
	public String getFd_sqsylzhjc() {
		return fd_sqsylzhjc;
	}
	public void setFd_sqsylzhjc(String fd_sqsylzhjc) {
		this.fd_sqsylzhjc = fd_sqsylzhjc;
	}
	public String getFd_sqsylzhqc() {
		return fd_sqsylzhqc;
	}
	public void setFd_sqsylzhqc(String fd_sqsylzhqc) {
		this.fd_sqsylzhqc = fd_sqsylzhqc;
	}
	public String getFd_sqsylzqzh() {
		return fd_sqsylzqzh;
	}
	public void setFd_sqsylzqzh(String fd_sqsylzqzh) {
		this.fd_sqsylzqzh = fd_sqsylzqzh;
	}
	public String getFd_sqsylkhrq() {
		return fd_sqsylkhrq;
	}
	public void setFd_sqsylkhrq(String fd_sqsylkhrq) {
		this.fd_sqsylkhrq = fd_sqsylkhrq;
	}
	public String getFd_zzdylzhjc() {
		return fd_zzdylzhjc;
	}
	public void setFd_zzdylzhjc(String fd_zzdylzhjc) {
		this.fd_zzdylzhjc = fd_zzdylzhjc;
	}
	public String getFd_zzdylzhqc() {
		return fd_zzdylzhqc;
	}
	public void setFd_zzdylzhqc(String fd_zzdylzhqc) {
		this.fd_zzdylzhqc = fd_zzdylzhqc;
	}
	public String getFd_zzdylzqzh() {
		return fd_zzdylzqzh;
	}
	public void setFd_zzdylzqzh(String fd_zzdylzqzh) {
		this.fd_zzdylzqzh = fd_zzdylzqzh;
	}
	public String getFd_zzdylkhrq() {
		return fd_zzdylkhrq;
	}
	public void setFd_zzdylkhrq(String fd_zzdylkhrq) {
		this.fd_zzdylkhrq = fd_zzdylkhrq;
	}
	public String getFd_sqsdvpzhmc() {
		return fd_sqsdvpzhmc;
	}
	public void setFd_sqsdvpzhmc(String fd_sqsdvpzhmc) {
		this.fd_sqsdvpzhmc = fd_sqsdvpzhmc;
	}
	public String getFd_sqsdvpzh() {
		return fd_sqsdvpzh;
	}
	public void setFd_sqsdvpzh(String fd_sqsdvpzh) {
		this.fd_sqsdvpzh = fd_sqsdvpzh;
	}
	public String getFd_sqskhhmc() {
		return fd_sqskhhmc;
	}
	public void setFd_sqskhhmc(String fd_sqskhhmc) {
		this.fd_sqskhhmc = fd_sqskhhmc;
	}
	public String getFd_sqskhhhh() {
		return fd_sqskhhhh;
	}
	public void setFd_sqskhhhh(String fd_sqskhhhh) {
		this.fd_sqskhhhh = fd_sqskhhhh;
	}
	public String getFd_zzddvpzhmc() {
		return fd_zzddvpzhmc;
	}
	public void setFd_zzddvpzhmc(String fd_zzddvpzhmc) {
		this.fd_zzddvpzhmc = fd_zzddvpzhmc;
	}
	public String getFd_zzddvpzh() {
		return fd_zzddvpzh;
	}
	public void setFd_zzddvpzh(String fd_zzddvpzh) {
		this.fd_zzddvpzh = fd_zzddvpzh;
	}
	public String getFd_zzdkhhmc() {
		return fd_zzdkhhmc;
	}
	public void setFd_zzdkhhmc(String fd_zzdkhhmc) {
		this.fd_zzdkhhmc = fd_zzdkhhmc;
	}
	public String getFd_zzdkhhhh() {
		return fd_zzdkhhhh;
	}
	public void setFd_zzdkhhhh(String fd_zzdkhhhh) {
		this.fd_zzdkhhhh = fd_zzdkhhhh;
	}
	
}
