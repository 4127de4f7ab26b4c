/*
 * Holds one bond trade as map2Pojo in ZqjyWebService fills it from a JSON map, plus the attachment
 * name and content fetched for it, before the object is passed to BondTradeDao.insert. Keys named
 * like the fields are copied as strings or parsed to Double. When a required key is absent,
 * map2Pojo gives up on the record; optional keys get defaults. The private fields hold record and
 * file bookkeeping, the public ones hold the trade data, and each field also has a plain getter
 * and setter.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.pojo;

public class BondTradeRecord {

	private String fd_instanceid;//主键
	
	private String dateID;
	
	/**
	 * Sent as the fdid parameter of the attachment request. fd_file_name and fd_file_string then
	 * hold the name and content from the first array entry of that reply, or empty strings when
	 * the reply has no array or an empty one.
	 */
	private String fd_file_id;
	private String fd_file_name;
	private String fd_file_string;
	
	private String fd_date;//接口请求日期
	private String doc_create_time;//文件接收时间


   /**
    * This field through fsettorg are required by map2Pojo: a missing key, or an unparsable number
    * for the Double ones, makes it return null, and the record is skipped.
    */
   public String fportcode;//组合代码
   public String fywrq;//业务日期
   public String fjybh;//交易编号
   public String fseccode;//证券代码
   public String fmktcode;//市场代码
   public String fdtcode;//交易方式
   public String fdvplat;//交易平台
   public String fdvinvestcls;//投资类型
   public String fdtacode;//交易方向
   /**
    * Stored as the source value times 100, so 12.5 becomes 1250.0. ftdmoney and fsettmoneydue are
    * scaled the same way, while fincome is kept as received.
    */
   public Double ftdamount;//交易数量
   public Double fincome;//交易金额
   public Double ftdmoney;//成交金额（交易金额+手续费+过户费+佣金+印花税+其他费）
   public Double fsettmoneydue;//占款金额
   public String fsettdue;//交割日期
   public String fsettorg;//交收机构
   /**
    * This fee and the ones through ffeezh are optional: a missing or unparsable value is stored as
    * 0.0 instead of failing the record.
    */
   public Double ffeejy;//经手费
   public Double ffeejsf;//征管费
   public Double ffeeyh;//印花费
   public Double ffeejsof;//结算费
   public Double ffeezgf;//征管费
   public Double ffeejsuf;//经手费
   public Double ffeejyj;//交易费
   public Double ffeeyj;//佣金
   public Double ffeezh;//证管费
   /**
    * Optional; stored as an empty string when the key is missing.
    */
   public String fseccodei;//对接业务标志（债券代码）
   /**
    * Optional; this field and ftdmoneyI fall back to 0.0 when missing or unparsable.
    */
   public Double ftdammounti;//对接业务标志（数量）
   public Double ftdmoneyI;//对接业务标志（金额）
   /**
    * Optional; stored as an empty string when absent.
    */
   public String fdatastate;//是否已修改
	/**
	 * When the source map has no fupdtime, map2Pojo stores the current time formatted as yyyyMMdd
	 * HH:mm:ss.
	 */
	public String fupdtime;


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

	public String getFportcode() {
		return fportcode;
	}

	public void setFportcode(String fportcode) {
		this.fportcode = fportcode;
	}

	public String getFywrq() {
		return fywrq;
	}

	public void setFywrq(String fywrq) {
		this.fywrq = fywrq;
	}

	public String getFjybh() {
		return fjybh;
	}

	public void setFjybh(String fjybh) {
		this.fjybh = fjybh;
	}

	public String getFseccode() {
		return fseccode;
	}

	public void setFseccode(String fseccode) {
		this.fseccode = fseccode;
	}

	public String getFmktcode() {
		return fmktcode;
	}

	public void setFmktcode(String fmktcode) {
		this.fmktcode = fmktcode;
	}

	public String getFdtcode() {
		return fdtcode;
	}

	public void setFdtcode(String fdtcode) {
		this.fdtcode = fdtcode;
	}

	public String getFdvplat() {
		return fdvplat;
	}

	public void setFdvplat(String fdvplat) {
		this.fdvplat = fdvplat;
	}

	public String getFdvinvestcls() {
		return fdvinvestcls;
	}

	public void setFdvinvestcls(String fdvinvestcls) {
		this.fdvinvestcls = fdvinvestcls;
	}

	public String getFdtacode() {
		return fdtacode;
	}

	public void setFdtacode(String fdtacode) {
		this.fdtacode = fdtacode;
	}

	public Double getFtdamount() {
		return ftdamount;
	}

	public void setFtdamount(Double ftdamount) {
		this.ftdamount = ftdamount;
	}

	public Double getFincome() {
		return fincome;
	}

	public void setFincome(Double fincome) {
		this.fincome = fincome;
	}

	public Double getFtdmoney() {
		return ftdmoney;
	}

	public void setFtdmoney(Double ftdmoney) {
		this.ftdmoney = ftdmoney;
	}

	public Double getFsettmoneydue() {
		return fsettmoneydue;
	}

	public void setFsettmoneydue(Double fsettmoneydue) {
		this.fsettmoneydue = fsettmoneydue;
	}

	public String getFsettdue() {
		return fsettdue;
	}

	public void setFsettdue(String fsettdue) {
		this.fsettdue = fsettdue;
	}

	public String getFsettorg() {
		return fsettorg;
	}

	public void setFsettorg(String fsettorg) {
		this.fsettorg = fsettorg;
	}

	public Double getFfeejy() {
		return ffeejy;
	}

	public void setFfeejy(Double ffeejy) {
		this.ffeejy = ffeejy;
	}

	public Double getFfeejsf() {
		return ffeejsf;
	}

	public void setFfeejsf(Double ffeejsf) {
		this.ffeejsf = ffeejsf;
	}

	public Double getFfeeyh() {
		return ffeeyh;
	}

	public void setFfeeyh(Double ffeeyh) {
		this.ffeeyh = ffeeyh;
	}

	public Double getFfeejsof() {
		return ffeejsof;
	}

	public void setFfeejsof(Double ffeejsof) {
		this.ffeejsof = ffeejsof;
	}

	public Double getFfeezgf() {
		return ffeezgf;
	}

	public void setFfeezgf(Double ffeezgf) {
		this.ffeezgf = ffeezgf;
	}

	public Double getFfeejsuf() {
		return ffeejsuf;
	}

	public void setFfeejsuf(Double ffeejsuf) {
		this.ffeejsuf = ffeejsuf;
	}

	public Double getFfeejyj() {
		return ffeejyj;
	}

	public void setFfeejyj(Double ffeejyj) {
		this.ffeejyj = ffeejyj;
	}

	public Double getFfeeyj() {
		return ffeeyj;
	}

	public void setFfeeyj(Double ffeeyj) {
		this.ffeeyj = ffeeyj;
	}

	public Double getFfeezh() {
		return ffeezh;
	}

	public void setFfeezh(Double ffeezh) {
		this.ffeezh = ffeezh;
	}

	public String getFseccodei() {
		return fseccodei;
	}

	public void setFseccodei(String fseccodei) {
		this.fseccodei = fseccodei;
	}

	public Double getFtdammounti() {
		return ftdammounti;
	}

	public void setFtdammounti(Double ftdammounti) {
		this.ftdammounti = ftdammounti;
	}

	public Double getFtdmoneyI() {
		return ftdmoneyI;
	}

	public void setFtdmoneyI(Double ftdmoneyI) {
		this.ftdmoneyI = ftdmoneyI;
	}

	public String getFdatastate() {
		return fdatastate;
	}

	public void setFdatastate(String fdatastate) {
		this.fdatastate = fdatastate;
	}

	public String getFupdtime() {
		return fupdtime;
	}

	public void setFupdtime(String fupdtime) {
		this.fupdtime = fupdtime;
	}

	public String getDateID() {
		return dateID;
	}

	public void setDateID(String dateID) {
		this.dateID = dateID;
	}

	public String getFd_file_id() {
		return fd_file_id;
	}

	public void setFd_file_id(String fd_file_id) {
		this.fd_file_id = fd_file_id;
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
