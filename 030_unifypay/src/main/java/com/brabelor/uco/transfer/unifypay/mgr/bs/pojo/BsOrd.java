/*
 * Carries one record of sixty text fields that map to the child elements of an XML root named OUT,
 * and builds such a record from XML text. JAXB can bind it through its fields, because the class
 * uses field access and marks every getter transient. The static getObjectFromXml does not use
 * JAXB. It calls getTagValue once per field, and each call scans the whole input for that tag by
 * plain string search. Any tag that cannot be cut out throws ServiceException. Every value stays a
 * raw string, with no conversion of dates, amounts or rates.
 */
package com.brabelor.uco.transfer.unifypay.mgr.bs.pojo;

import com.brabelor.framework.api.service.ServiceException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "OUT")
@XmlAccessorType(XmlAccessType.FIELD)
public class BsOrd {

	/**
	 * Each field is a String that holds the element text as found. Under JAXB an absent element
	 * leaves the field null, but the same absence makes getObjectFromXml fail.
	 */
	@XmlElement(name = "FILE_TYPE")
	private String FILE_TYPE; // 文件类型
	@XmlElement(name = "FUND_ID")
	private String FUND_ID; // 基金代码
	@XmlElement(name = "REPORT_TYPE")
	private String REPORT_TYPE; // 报告类型
	/**
	 * This date and the other dates are kept in whatever text form the XML carries. Nothing in
	 * this class checks their format or compares BEGIN_DATE with END_DATE.
	 */
	@XmlElement(name = "BEGIN_DATE")
	private String BEGIN_DATE; // 开始日期
	@XmlElement(name = "END_DATE")
	private String END_DATE; // 结束日期
	@XmlElement(name = "SERIAL_NO")
	private String SERIAL_NO; // 流水号
	/**
	 * The element name is TIMESTMP as written, and getObjectFromXml searches for exactly that
	 * spelling, so the incoming XML must use it too.
	 */
	@XmlElement(name = "TIMESTMP")
	private String TIMESTMP;
	@XmlElement(name = "OUT_DEPT_ACCN")
	private String OUT_DEPT_ACCN; // 基金托管账号
	@XmlElement(name = "OUT_DEPT_ACCT_NAME")
	private String OUT_DEPT_ACCT_NAME; // 基金托管账户名称
	@XmlElement(name = "OUT_ACNT_BANK")
	private String OUT_ACNT_BANK; // 基金托管账户开户银行
	@XmlElement(name = "PYMTPRT_PY_STM_NO")
	private String PYMTPRT_PY_STM_NO; // 清算网银号
	@XmlElement(name = "PAYACC_NO2")
	private String PAYACC_NO2; // 交易场所托管账户账号
	@XmlElement(name = "PYMT_PARTY_DEPBNK_BIC_CODE")
	private String PYMT_PARTY_DEPBNK_BIC_CODE;
	@XmlElement(name = "IN_DEPT_ACCN")
	private String IN_DEPT_ACCN; // 资金账号
	@XmlElement(name = "IN_DEPT_ACCT_NAME")
	private String IN_DEPT_ACCT_NAME; // 资金账号户名
	@XmlElement(name = "IN_ACNT_BANK")
	private String IN_ACNT_BANK; // 资金账号开户银行
	/**
	 * This tag starts with the same text as IN_ACNT_BANK above. getTagValue searches for the full
	 * "<IN_ACNT_BANK>" including the closing bracket, so "<IN_ACNT_BANK_PSN>" is never taken for
	 * the shorter tag.
	 */
	@XmlElement(name = "IN_ACNT_BANK_PSN")
	private String IN_ACNT_BANK_PSN; // 资金账号开户银行网点
	@XmlElement(name = "IN_ACNT_BANK_CODE")
	private String IN_ACNT_BANK_CODE; // 资金银行行号
	@XmlElement(name = "RECV_PARTY_DEPBNK_BIC_CODE")
	private String RECV_PARTY_DEPBNK_BIC_CODE; // 对方行行号BIC码
	@XmlElement(name = "TRADE_DATE")
	private String TRADE_DATE; // 交易日期
	@XmlElement(name = "REMARK")
	private String REMARK; // 摘要
	@XmlElement(name = "VOUCHER_DESC")
	private String VOUCHER_DESC; // 凭证描述
	@XmlElement(name = "OPERATION_TYPE")
	private String OPERATION_TYPE; // 操作类型
	@XmlElement(name = "SEQ_NO")
	private String SEQ_NO; // 交易流水号
	@XmlElement(name = "INCOR_CODE")
	private String INCOR_CODE; // 组合代码
	@XmlElement(name = "TRADE_NO")
	private String TRADE_NO; // 交易单号
	@XmlElement(name = "OUT_ACNT_CUR")
	private String OUT_ACNT_CUR; // 托管账户币种
	@XmlElement(name = "IN_ACNT_CUR")
	private String IN_ACNT_CUR; // 托管资金账户币种
	/**
	 * From here to LIST_PLC_CODE the fields carry no inline description. They are handled exactly
	 * like the others, both in JAXB binding and in getObjectFromXml.
	 */
	@XmlElement(name = "PIC_CLOB")
	private String PIC_CLOB;
	@XmlElement(name = "PIC_NAME")
	private String PIC_NAME;
	@XmlElement(name = "DEPOSI_BEGIN_DATE")
	private String DEPOSI_BEGIN_DATE;
	@XmlElement(name = "DEPOSI_END_DATE")
	private String DEPOSI_END_DATE;
	@XmlElement(name = "DEPOSI_LIMIT")
	private String DEPOSI_LIMIT;
	@XmlElement(name = "RATE_TYPE")
	private String RATE_TYPE;
	@XmlElement(name = "DEPOSI_ID")
	private String DEPOSI_ID;
	@XmlElement(name = "DEPOSI_LIMIT_NUM")
	private String DEPOSI_LIMIT_NUM;
	@XmlElement(name = "DEPOSI_LIMIT_DAY")
	private String DEPOSI_LIMIT_DAY;
	@XmlElement(name = "INTEREST_RATE")
	private String INTEREST_RATE;
	@XmlElement(name = "LIST_PLC_CODE")
	private String LIST_PLC_CODE;
	@XmlElement(name = "TXN_DT")
	private String TXN_DT; // 成交日期
	@XmlElement(name = "DLV_DT")
	private String DLV_DT; // 交割日期
	@XmlElement(name = "DLV_TP_CODE")
	private String DLV_TP_CODE; // 交割类型
	@XmlElement(name = "GRP_TXN_ID")
	private String GRP_TXN_ID; // 组合业务编号
	@XmlElement(name = "FRGNEXG_TXN_DEPT_NM")
	private String FRGNEXG_TXN_DEPT_NM; // 三方交易所代码
	@XmlElement(name = "TRGT_CCYCD")
	private String TRGT_CCYCD; // 目标结算币种编码
	@XmlElement(name = "VAL_DT")
	private String VAL_DT; // 起息日期
	@XmlElement(name = "ZD_TA_PRVS_ACC_NO")
	private String ZD_TA_PRVS_ACC_NO; // 中登登记机构代码
	/**
	 * This is a separate element from REMARK and is read by its own tag; the class never merges
	 * the two values.
	 */
	@XmlElement(name = "RMRK_DSC")
	private String RMRK_DSC; // 摘要
	@XmlElement(name = "PYMT_USE_DSC")
	private String PYMT_USE_DSC; // 付款用途
	/**
	 * Amounts and the exchange rate are held as text. No numeric check or parse happens in this
	 * class, so a value such as "1,000.00" passes through unchanged.
	 */
	@XmlElement(name = "PY_AMT")
	private String PY_AMT; // 付款金额
	@XmlElement(name = "RCV_AMT")
	private String RCV_AMT; // 收款金额（目标币种）
	@XmlElement(name = "EXG_RATE")
	private String EXG_RATE; // 交易汇率
	@XmlElement(name = "PY_DT")
	private String PY_DT; // 付款日期（清算日期）
	@XmlElement(name = "TOACCT_TM")
	private String TOACCT_TM; // 入账时间
	@XmlElement(name = "FEE_PRD_BEG_DT")
	private String FEE_PRD_BEG_DT; // 费用计提或调整开始日期
	@XmlElement(name = "FEE_PRD_END_DT")
	private String FEE_PRD_END_DT; // 费用计提或调整结束日期
	@XmlElement(name = "TRADE_SEAT_CODE")
	private String TRADE_SEAT_CODE; // 交易席位代码
	@XmlElement(name = "IN_ACNT_ADDR")
	private String IN_ACNT_ADDR; // 托管资金账户地址
	@XmlElement(name = "BOND_CODE")
	private String BOND_CODE; // 证券代码
	@XmlElement(name = "BOND_NAME")
	private String BOND_NAME;// 证券名称

	@XmlTransient
	public String getFILE_TYPE() {
		return FILE_TYPE;
	}

	/**
	 * Setters store the argument as given, null or empty included, with no trimming or checks.
	 */
	public void setFILE_TYPE(String fILE_TYPE) {
		this.FILE_TYPE = fILE_TYPE;
	}

	@XmlTransient
	public String getFUND_ID() {
		return FUND_ID;
	}

	public void setFUND_ID(String fUND_ID) {
		this.FUND_ID = fUND_ID;
	}

	@XmlTransient
	public String getREPORT_TYPE() {
		return REPORT_TYPE;
	}

	public void setREPORT_TYPE(String rEPORT_TYPE) {
		this.REPORT_TYPE = rEPORT_TYPE;
	}

	@XmlTransient
	public String getBEGIN_DATE() {
		return BEGIN_DATE;
	}

	public void setBEGIN_DATE(String bEGIN_DATE) {
		this.BEGIN_DATE = bEGIN_DATE;
	}

	@XmlTransient
	public String getEND_DATE() {
		return END_DATE;
	}

	public void setEND_DATE(String eND_DATE) {
		this.END_DATE = eND_DATE;
	}

	@XmlTransient
	public String getSERIAL_NO() {
		return SERIAL_NO;
	}

	public void setSERIAL_NO(String sERIAL_NO) {
		this.SERIAL_NO = sERIAL_NO;
	}

	@XmlTransient
	public String getTIMESTMP() {
		return TIMESTMP;
	}

	public void setTIMESTMP(String tIMESTMP) {
		this.TIMESTMP = tIMESTMP;
	}

	@XmlTransient
	public String getOUT_DEPT_ACCN() {
		return OUT_DEPT_ACCN;
	}

	public void setOUT_DEPT_ACCN(String oUT_DEPT_ACCN) {
		this.OUT_DEPT_ACCN = oUT_DEPT_ACCN;
	}

	@XmlTransient
	public String getOUT_DEPT_ACCT_NAME() {
		return OUT_DEPT_ACCT_NAME;
	}

	public void setOUT_DEPT_ACCT_NAME(String oUT_DEPT_ACCT_NAME) {
		this.OUT_DEPT_ACCT_NAME = oUT_DEPT_ACCT_NAME;
	}

	@XmlTransient
	public String getOUT_ACNT_BANK() {
		return OUT_ACNT_BANK;
	}

	public void setOUT_ACNT_BANK(String oUT_ACNT_BANK) {
		this.OUT_ACNT_BANK = oUT_ACNT_BANK;
	}

	@XmlTransient
	public String getPYMTPRT_PY_STM_NO() {
		return PYMTPRT_PY_STM_NO;
	}

	public void setPYMTPRT_PY_STM_NO(String pYMTPRT_PY_STM_NO) {
		this.PYMTPRT_PY_STM_NO = pYMTPRT_PY_STM_NO;
	}

	@XmlTransient
	public String getPAYACC_NO2() {
		return PAYACC_NO2;
	}

	public void setPAYACC_NO2(String pAYACC_NO2) {
		this.PAYACC_NO2 = pAYACC_NO2;
	}

	@XmlTransient
	public String getPYMT_PARTY_DEPBNK_BIC_CODE() {
		return PYMT_PARTY_DEPBNK_BIC_CODE;
	}

	public void setPYMT_PARTY_DEPBNK_BIC_CODE(String pYMT_PARTY_DEPBNK_BIC_CODE) {
		this.PYMT_PARTY_DEPBNK_BIC_CODE = pYMT_PARTY_DEPBNK_BIC_CODE;
	}

	@XmlTransient
	public String getIN_DEPT_ACCN() {
		return IN_DEPT_ACCN;
	}

	public void setIN_DEPT_ACCN(String iN_DEPT_ACCN) {
		this.IN_DEPT_ACCN = iN_DEPT_ACCN;
	}

	@XmlTransient
	public String getIN_DEPT_ACCT_NAME() {
		return IN_DEPT_ACCT_NAME;
	}

	public void setIN_DEPT_ACCT_NAME(String iN_DEPT_ACCT_NAME) {
		this.IN_DEPT_ACCT_NAME = iN_DEPT_ACCT_NAME;
	}

	@XmlTransient
	public String getIN_ACNT_BANK() {
		return IN_ACNT_BANK;
	}

	public void setIN_ACNT_BANK(String iN_ACNT_BANK) {
		this.IN_ACNT_BANK = iN_ACNT_BANK;
	}

	@XmlTransient
	public String getIN_ACNT_BANK_PSN() {
		return IN_ACNT_BANK_PSN;
	}

	public void setIN_ACNT_BANK_PSN(String iN_ACNT_BANK_PSN) {
		this.IN_ACNT_BANK_PSN = iN_ACNT_BANK_PSN;
	}

	@XmlTransient
	public String getIN_ACNT_BANK_CODE() {
		return IN_ACNT_BANK_CODE;
	}

	public void setIN_ACNT_BANK_CODE(String iN_ACNT_BANK_CODE) {
		this.IN_ACNT_BANK_CODE = iN_ACNT_BANK_CODE;
	}

	@XmlTransient
	public String getRECV_PARTY_DEPBNK_BIC_CODE() {
		return RECV_PARTY_DEPBNK_BIC_CODE;
	}

	public void setRECV_PARTY_DEPBNK_BIC_CODE(String rECV_PARTY_DEPBNK_BIC_CODE) {
		this.RECV_PARTY_DEPBNK_BIC_CODE = rECV_PARTY_DEPBNK_BIC_CODE;
	}

	@XmlTransient
	public String getTRADE_DATE() {
		return TRADE_DATE;
	}

	public void setTRADE_DATE(String tRADE_DATE) {
		this.TRADE_DATE = tRADE_DATE;
	}

	@XmlTransient
	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		this.REMARK = rEMARK;
	}

	@XmlTransient
	public String getVOUCHER_DESC() {
		return VOUCHER_DESC;
	}

	public void setVOUCHER_DESC(String vOUCHER_DESC) {
		this.VOUCHER_DESC = vOUCHER_DESC;
	}

	@XmlTransient
	public String getOPERATION_TYPE() {
		return OPERATION_TYPE;
	}

	public void setOPERATION_TYPE(String oPERATION_TYPE) {
		this.OPERATION_TYPE = oPERATION_TYPE;
	}

	@XmlTransient
	public String getSEQ_NO() {
		return SEQ_NO;
	}

	public void setSEQ_NO(String sEQ_NO) {
		this.SEQ_NO = sEQ_NO;
	}

	@XmlTransient
	public String getINCOR_CODE() {
		return INCOR_CODE;
	}

	public void setINCOR_CODE(String iNCOR_CODE) {
		this.INCOR_CODE = iNCOR_CODE;
	}

	@XmlTransient
	public String getTRADE_NO() {
		return TRADE_NO;
	}

	public void setTRADE_NO(String tRADE_NO) {
		this.TRADE_NO = tRADE_NO;
	}

	@XmlTransient
	public String getOUT_ACNT_CUR() {
		return OUT_ACNT_CUR;
	}

	public void setOUT_ACNT_CUR(String oUT_ACNT_CUR) {
		this.OUT_ACNT_CUR = oUT_ACNT_CUR;
	}

	@XmlTransient
	public String getIN_ACNT_CUR() {
		return IN_ACNT_CUR;
	}

	public void setIN_ACNT_CUR(String iN_ACNT_CUR) {
		this.IN_ACNT_CUR = iN_ACNT_CUR;
	}

	@XmlTransient
	public String getPIC_CLOB() {
		return PIC_CLOB;
	}
	/**
	 * Here the parameter has the same name as the field, so "this." is what selects the field.
	 * Without it, the parameter would be assigned to itself and the field would stay unchanged.
	 */
	public void setPIC_CLOB(String PIC_CLOB) {
		this.PIC_CLOB = PIC_CLOB;
	}

	@XmlTransient
	public String getPIC_NAME() {
		return PIC_NAME;
	}
	public void setPIC_NAME(String PIC_NAME) {
		this.PIC_NAME = PIC_NAME;
	}

	@XmlTransient
	public String getDEPOSI_BEGIN_DATE() {
		return DEPOSI_BEGIN_DATE;
	}
	public void setDEPOSI_BEGIN_DATE(String  DEPOSI_BEGIN_DATE) {
		this.DEPOSI_BEGIN_DATE = DEPOSI_BEGIN_DATE;
	}

	@XmlTransient
	public String getDEPOSI_END_DATE() {
		return DEPOSI_END_DATE;
	}
	public void setDEPOSI_END_DATE(String  DEPOSI_END_DATE) {
		this.DEPOSI_END_DATE = DEPOSI_END_DATE;
	}

	@XmlTransient
	public String getDEPOSI_LIMIT() {
		return DEPOSI_LIMIT;
	}
	public void setDEPOSI_LIMIT(String DEPOSI_LIMIT) {
		this.DEPOSI_LIMIT = DEPOSI_LIMIT;
	}

	@XmlTransient
	public String getRATE_TYPE() {
		return RATE_TYPE;
	}
	public void setRATE_TYPE(String RATE_TYPE) {
		this.RATE_TYPE = RATE_TYPE;
	}

	@XmlTransient
	public String getDEPOSI_ID() {
		return DEPOSI_ID;
	}
	public void setDEPOSI_ID(String DEPOSI_ID) {
		this.DEPOSI_ID = DEPOSI_ID;
	}

	@XmlTransient
	public String getDEPOSI_LIMIT_NUM() {
		return DEPOSI_LIMIT_NUM;
	}
	public void setDEPOSI_LIMIT_NUM(String DEPOSI_LIMIT_NUM) {
		this.DEPOSI_LIMIT_NUM = DEPOSI_LIMIT_NUM;
	}

	@XmlTransient
	public String getDEPOSI_LIMIT_DAY() {
		return DEPOSI_LIMIT_DAY;
	}
	public void setDEPOSI_LIMIT_DAY(String DEPOSI_LIMIT_DAY) {
		this.DEPOSI_LIMIT_DAY = DEPOSI_LIMIT_DAY;
	}

	@XmlTransient
	public String getINTEREST_RATE() {
		return INTEREST_RATE;
	}
	public void setINTEREST_RATE(String INTEREST_RATE) {
		this.INTEREST_RATE = INTEREST_RATE;
	}

	@XmlTransient
	public String getLIST_PLC_CODE() {
		return LIST_PLC_CODE;
	}
	public void setLIST_PLC_CODE(String LIST_PLC_CODE) {
		this.LIST_PLC_CODE = LIST_PLC_CODE;
	}

	@XmlTransient
	public String getTXN_DT() {
		return TXN_DT;
	}

	public void setTXN_DT(String tXN_DT) {
		this.TXN_DT = tXN_DT;
	}

	@XmlTransient
	public String getDLV_DT() {
		return DLV_DT;
	}

	public void setDLV_DT(String dLV_DT) {
		this.DLV_DT = dLV_DT;
	}

	@XmlTransient
	public String getDLV_TP_CODE() {
		return DLV_TP_CODE;
	}

	public void setDLV_TP_CODE(String dLV_TP_CODE) {
		this.DLV_TP_CODE = dLV_TP_CODE;
	}

	@XmlTransient
	public String getGRP_TXN_ID() {
		return GRP_TXN_ID;
	}

	public void setGRP_TXN_ID(String gRP_TXN_ID) {
		this.GRP_TXN_ID = gRP_TXN_ID;
	}

	@XmlTransient
	public String getFRGNEXG_TXN_DEPT_NM() {
		return FRGNEXG_TXN_DEPT_NM;
	}

	public void setFRGNEXG_TXN_DEPT_NM(String fRGNEXG_TXN_DEPT_NM) {
		this.FRGNEXG_TXN_DEPT_NM = fRGNEXG_TXN_DEPT_NM;
	}

	@XmlTransient
	public String getTRGT_CCYCD() {
		return TRGT_CCYCD;
	}

	public void setTRGT_CCYCD(String tRGT_CCYCD) {
		this.TRGT_CCYCD = tRGT_CCYCD;
	}

	@XmlTransient
	public String getVAL_DT() {
		return VAL_DT;
	}

	public void setVAL_DT(String vAL_DT) {
		this.VAL_DT = vAL_DT;
	}

	@XmlTransient
	public String getZD_TA_PRVS_ACC_NO() {
		return ZD_TA_PRVS_ACC_NO;
	}

	public void setZD_TA_PRVS_ACC_NO(String zD_TA_PRVS_ACC_NO) {
		this.ZD_TA_PRVS_ACC_NO = zD_TA_PRVS_ACC_NO;
	}

	@XmlTransient
	public String getRMRK_DSC() {
		return RMRK_DSC;
	}

	public void setRMRK_DSC(String rMRK_DSC) {
		this.RMRK_DSC = rMRK_DSC;
	}

	@XmlTransient
	public String getPYMT_USE_DSC() {
		return PYMT_USE_DSC;
	}

	public void setPYMT_USE_DSC(String pYMT_USE_DSC) {
		this.PYMT_USE_DSC = pYMT_USE_DSC;
	}

	@XmlTransient
	public String getPY_AMT() {
		return PY_AMT;
	}

	public void setPY_AMT(String pY_AMT) {
		this.PY_AMT = pY_AMT;
	}

	@XmlTransient
	public String getRCV_AMT() {
		return RCV_AMT;
	}

	public void setRCV_AMT(String rCV_AMT) {
		this.RCV_AMT = rCV_AMT;
	}

	@XmlTransient
	public String getEXG_RATE() {
		return EXG_RATE;
	}

	public void setEXG_RATE(String eXG_RATE) {
		this.EXG_RATE = eXG_RATE;
	}

	@XmlTransient
	public String getPY_DT() {
		return PY_DT;
	}

	public void setPY_DT(String pY_DT) {
		this.PY_DT = pY_DT;
	}

	@XmlTransient
	public String getTOACCT_TM() {
		return TOACCT_TM;
	}
	public void setTOACCT_TM(String tOACCT_TM) {
		this.TOACCT_TM = tOACCT_TM;
	}

	@XmlTransient
	public String getFEE_PRD_BEG_DT() {
		return FEE_PRD_BEG_DT;
	}
	public void setFEE_PRD_BEG_DT(String fEE_PRD_BEG_DT) {
		this.FEE_PRD_BEG_DT = fEE_PRD_BEG_DT;
	}

	@XmlTransient
	public String getFEE_PRD_END_DT() {
		return FEE_PRD_END_DT;
	}
	public void setFEE_PRD_END_DT(String fEE_PRD_END_DT) {
		this.FEE_PRD_END_DT = fEE_PRD_END_DT;
	}

	@XmlTransient
	public String getTRADE_SEAT_CODE() {
		return TRADE_SEAT_CODE;
	}
	public void setTRADE_SEAT_CODE(String tRADE_SEAT_CODE) {
		this.TRADE_SEAT_CODE = tRADE_SEAT_CODE;
	}

	@XmlTransient
	public String getIN_ACNT_ADDR() {
		return IN_ACNT_ADDR;
	}
	public void setIN_ACNT_ADDR(String iN_ACNT_ADDR) {
		this.IN_ACNT_ADDR = iN_ACNT_ADDR;
	}

	@XmlTransient
	public String getBOND_CODE() {
		return BOND_CODE;
	}
	public void setBOND_CODE(String BOND_CODE) {
		this.BOND_CODE = BOND_CODE;
	}

	@XmlTransient
	public String getBOND_NAME() {
		return BOND_NAME;
	}
	public void setBOND_NAME(String BOND_NAME) {
		this.BOND_NAME = BOND_NAME;
	}

	/**
	 * Builds a record from xmlInfo without JAXB by looking up all sixty elements one at a time
	 * through getTagValue. Every element is required: the first tag that cannot be cut out throws
	 * ServiceException, and no object is returned even if other tags were found. An element
	 * written empty gives "". Each lookup searches the whole string from its start, so tags may
	 * appear in any order, and placement under OUT is not checked.
	 */
	public static BsOrd getObjectFromXml(String xmlInfo){
		// Every field starts as null, and each line below overwrites one of them. A field added to
		// the class stays null here until a matching line is added.
		BsOrd result = new BsOrd();

		// FILE_TYPE is looked up first, so input that lacks it fails at once, before any later tag
		// is tried. The error message then names FILE_TYPE.
		result.setFILE_TYPE(getTagValue(xmlInfo, "FILE_TYPE"));
		result.setFUND_ID(getTagValue(xmlInfo, "FUND_ID"));
		result.setREPORT_TYPE(getTagValue(xmlInfo, "REPORT_TYPE"));
		result.setBEGIN_DATE(getTagValue(xmlInfo, "BEGIN_DATE"));
		result.setEND_DATE(getTagValue(xmlInfo, "END_DATE"));
		result.setSERIAL_NO(getTagValue(xmlInfo, "SERIAL_NO"));
		result.setTIMESTMP(getTagValue(xmlInfo, "TIMESTMP"));
		result.setOUT_DEPT_ACCN(getTagValue(xmlInfo, "OUT_DEPT_ACCN"));
		result.setOUT_DEPT_ACCT_NAME(getTagValue(xmlInfo, "OUT_DEPT_ACCT_NAME"));
		result.setOUT_ACNT_BANK(getTagValue(xmlInfo, "OUT_ACNT_BANK"));
		result.setPYMTPRT_PY_STM_NO(getTagValue(xmlInfo, "PYMTPRT_PY_STM_NO"));
		result.setPAYACC_NO2(getTagValue(xmlInfo, "PAYACC_NO2"));
		result.setPYMT_PARTY_DEPBNK_BIC_CODE(getTagValue(xmlInfo, "PYMT_PARTY_DEPBNK_BIC_CODE"));
		result.setIN_DEPT_ACCN(getTagValue(xmlInfo, "IN_DEPT_ACCN"));
		result.setIN_DEPT_ACCT_NAME(getTagValue(xmlInfo, "IN_DEPT_ACCT_NAME"));
		result.setIN_ACNT_BANK(getTagValue(xmlInfo, "IN_ACNT_BANK"));
		result.setIN_ACNT_BANK_PSN(getTagValue(xmlInfo, "IN_ACNT_BANK_PSN"));
		result.setIN_ACNT_BANK_CODE(getTagValue(xmlInfo, "IN_ACNT_BANK_CODE"));
		result.setRECV_PARTY_DEPBNK_BIC_CODE(getTagValue(xmlInfo, "RECV_PARTY_DEPBNK_BIC_CODE"));
		result.setTRADE_DATE(getTagValue(xmlInfo, "TRADE_DATE"));
		result.setREMARK(getTagValue(xmlInfo, "REMARK"));
		result.setVOUCHER_DESC(getTagValue(xmlInfo, "VOUCHER_DESC"));
		result.setOPERATION_TYPE(getTagValue(xmlInfo, "OPERATION_TYPE"));
		result.setSEQ_NO(getTagValue(xmlInfo, "SEQ_NO"));
		result.setINCOR_CODE(getTagValue(xmlInfo, "INCOR_CODE"));
		result.setTRADE_NO(getTagValue(xmlInfo, "TRADE_NO"));
		result.setOUT_ACNT_CUR(getTagValue(xmlInfo, "OUT_ACNT_CUR"));
		result.setIN_ACNT_CUR(getTagValue(xmlInfo, "IN_ACNT_CUR"));

		// The calls follow the order of the field declarations, but that order has no effect on
		// the result, since each lookup is independent of the others.
		result.setPIC_CLOB(getTagValue(xmlInfo, "PIC_CLOB"));
		result.setPIC_NAME(getTagValue(xmlInfo, "PIC_NAME"));
		result.setDEPOSI_BEGIN_DATE(getTagValue(xmlInfo, "DEPOSI_BEGIN_DATE"));
		result.setDEPOSI_END_DATE(getTagValue(xmlInfo, "DEPOSI_END_DATE"));
		result.setDEPOSI_LIMIT(getTagValue(xmlInfo, "DEPOSI_LIMIT"));
		result.setRATE_TYPE(getTagValue(xmlInfo, "RATE_TYPE"));
		result.setDEPOSI_ID(getTagValue(xmlInfo, "DEPOSI_ID"));
		result.setDEPOSI_LIMIT_NUM(getTagValue(xmlInfo, "DEPOSI_LIMIT_NUM"));
		result.setDEPOSI_LIMIT_DAY(getTagValue(xmlInfo, "DEPOSI_LIMIT_DAY"));
		result.setINTEREST_RATE(getTagValue(xmlInfo, "INTEREST_RATE"));
		result.setLIST_PLC_CODE(getTagValue(xmlInfo, "LIST_PLC_CODE"));

		result.setTXN_DT(getTagValue(xmlInfo, "TXN_DT"));
		result.setDLV_DT(getTagValue(xmlInfo, "DLV_DT"));
		result.setDLV_TP_CODE(getTagValue(xmlInfo, "DLV_TP_CODE"));
		result.setGRP_TXN_ID(getTagValue(xmlInfo, "GRP_TXN_ID"));
		result.setFRGNEXG_TXN_DEPT_NM(getTagValue(xmlInfo, "FRGNEXG_TXN_DEPT_NM"));
		result.setTRGT_CCYCD(getTagValue(xmlInfo, "TRGT_CCYCD"));
		result.setVAL_DT(getTagValue(xmlInfo, "VAL_DT"));
		result.setZD_TA_PRVS_ACC_NO(getTagValue(xmlInfo, "ZD_TA_PRVS_ACC_NO"));
		result.setRMRK_DSC(getTagValue(xmlInfo, "RMRK_DSC"));
		result.setPYMT_USE_DSC(getTagValue(xmlInfo, "PYMT_USE_DSC"));
		result.setPY_AMT(getTagValue(xmlInfo, "PY_AMT"));
		result.setRCV_AMT(getTagValue(xmlInfo, "RCV_AMT"));
		result.setEXG_RATE(getTagValue(xmlInfo, "EXG_RATE"));
		result.setPY_DT(getTagValue(xmlInfo, "PY_DT"));
		result.setTOACCT_TM(getTagValue(xmlInfo, "TOACCT_TM"));
		result.setFEE_PRD_BEG_DT(getTagValue(xmlInfo, "FEE_PRD_BEG_DT"));
		result.setFEE_PRD_END_DT(getTagValue(xmlInfo, "FEE_PRD_END_DT"));
		result.setTRADE_SEAT_CODE(getTagValue(xmlInfo, "TRADE_SEAT_CODE"));
		result.setIN_ACNT_ADDR(getTagValue(xmlInfo, "IN_ACNT_ADDR"));
		result.setBOND_CODE(getTagValue(xmlInfo, "BOND_CODE"));
		result.setBOND_NAME(getTagValue(xmlInfo, "BOND_NAME"));

		// Reached only when all sixty lookups succeeded.
		return result;
	}


	/**
	 * Returns the text between the first "<tag>" and the first "</tag>" in xmlInfo by plain string
	 * search, not an XML parser. The tag must appear exactly as "<tag>": an element with
	 * attributes or written self-closing as "<tag/>" does not match. Text comes back raw, so
	 * entities such as "&amp;" are not unescaped and CDATA markers are kept. An empty element
	 * "<tag></tag>" yields "".
	 */
	private static String getTagValue(String xmlInfo, String tag) {
		// This initial empty value is never returned as it stands, because the try block either
		// assigns result or throws.
		String result = "";
		String begTAG = "<" + tag + ">";
		String endTAG = "</" + tag + ">";
		try {
			// Only the first start tag counts. A second element with the same name later in the
			// text is ignored.
			int begIdx = xmlInfo.indexOf(begTAG);
			// A missing start tag gives -1. Without this check, substring would start at
			// begTAG.length() - 1 and return unrelated text. Throwing here routes the case into
			// the catch below, where it is wrapped like every other failure.
			if (begIdx < 0) {
				throw new StringIndexOutOfBoundsException(begIdx);
			}
			// The end tag is searched from the start of the string, not from begIdx. For
			// "<OUT><FUND_ID>F01</FUND_ID></OUT>" and tag FUND_ID: begIdx is 5, begTAG.length() is
			// 9, the end index is 17, and substring(14, 17) gives "F01". If the end tag is missing
			// (-1) or lies before the text start, substring throws.
			result = xmlInfo.substring(
					begIdx + begTAG.length(),
					xmlInfo.indexOf(endTAG));
		} catch (Exception ex) {
			// Any failure becomes a ServiceException, including the NullPointerException from a
			// null xmlInfo. Its message means "failed to get content of tag" followed by the tag
			// name, and it carries the caught exception along.
			throw new ServiceException("获取标记" + tag + "内容失败", ex);
		}
		return result;
	}

}
