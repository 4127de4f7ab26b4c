/*
 * Plain bean for one entry of the list held by BsOrderMgr, marshalled as a RECORD element. It
 * holds only String fields, each exposed by a public getter and setter pair with no checks,
 * conversion or defaults. Because the class carries no JAXB annotations, the default binding reads
 * its properties from those public pairs. Each element name therefore follows its getter's name,
 * and renaming a getter or setter changes the XML.
 */
package com.brabelor.uco.transfer.unifypay.mgr.bs.pojo;

/**
 * No constructor is declared, so the implicit public no-argument one exists, which JAXB needs to
 * create instances when unmarshalling. equals, hashCode and toString are not overridden, so two
 * Records with identical values are distinct in sets, maps and list lookups, and logging one
 * prints only the class name and hash.
 */
public class Record {
	/**
	 * Every field starts as null; a property left unset stays null and is left out of the
	 * marshalled output rather than written as an empty element.
	 */
	private String TIMESTMP;
	private String OUT_DEPT_ACCN;
	private String OUT_DEPT_ACCT_NAME;
	private String OUT_ACNT_BANK;
	private String PYMTPRT_PY_STM_NO;
	private String PAYACC_NO2;
	private String PYMT_PARTY_DEPBNK_BIC_CODE;
	private String IN_DEPT_ACCN;
	private String IN_DEPT_ACCT_NAME;
	private String IN_ACNT_BANK;
	private String IN_ACNT_BANK_PSN;
	private String IN_ACNT_BANK_CODE;
	private String RECV_PARTY_DEPBNK_BIC_CODE;
	/**
	 * Like every field, this is text whose format is whatever the setter received; nothing here
	 * parses or checks it, and comparing two such values with compareTo orders them character by
	 * character.
	 */
	private String TRADE_DATE;
	private String REMARK;
	private String VOUCHER_DESC;
	private String OPERATION_TYPE;
	private String SEQ_NO;
	private String INCOR_CODE;
	private String TRADE_NO;
	private String OUT_ACNT_CUR;
	private String IN_ACNT_CUR;
	/**
	 * Held as one String like the rest, so the whole value sits in memory and is written in full
	 * into its element when marshalled.
	 */
	private String PIC_CLOB;
	private String PIC_NAME;
	private String DEPOSI_BEGIN_DATE;
	private String DEPOSI_END_DATE;
	private String DEPOSI_LIMIT;
	private String RATE_TYPE;
	private String DEPOSI_ID;
	private String DEPOSI_LIMIT_NUM;
	private String DEPOSI_LIMIT_DAY;
	/**
	 * Any numeric value stored here stays text; a caller that needs a number must parse it and
	 * handle NumberFormatException for blank or malformed text.
	 */
	private String INTEREST_RATE;
	private String LIST_PLC_CODE;
	private String TXN_DT;
	private String DLV_DT;
	private String DLV_TP_CODE;
	private String GRP_TXN_ID;
	private String FRGNEXG_TXN_DEPT_NM;			//外管部门名称
	private String TRGT_CCYCD;					//目的国或地区和货币
	private String VAL_DT;						//成交日
	private String ZD_TA_PRVS_ACC_NO;			//TA账户
	private String RMRK_DSC;					//备注
	private String PYMT_PARTY_CCY_CODE;			//付款方币种
	private String PYMT_USE_DSC;					//付款用途说明
	/**
	 * Kept as text, so no rounding happens here; the digits and scale written out are exactly
	 * those passed to the setter.
	 */
	private String PY_AMT;						//付款金额
	private String RCV_AMT;						//收款金额
	private String EXG_RATE;						//结汇汇率	
	private String PY_DT;						//付款日期	
	private String TOACCT_TM;					//到账时间
	private String FEE_PRD_BEG_DT;				//费用开始日期
	private String FEE_PRD_END_DT;				//费用结束日期
	private String TRADE_SEAT_CODE;				//交易席位代码
	private String BOND_CODE;					//债券代码
	private String BOND_NAME;					//债券名称
	private String ACCSET_NO;					//资产账号
	private String ACCSET_NAME;					//资产名称
	private String SUB_AMT;						//认购金额
	/**
	 * Each getter returns its field unchanged and each setter overwrites it, null included; no
	 * setter touches another field, so values that belong together are not kept consistent here.
	 */
	public String getTIMESTMP() {
		return TIMESTMP;
	}
	/**
	 * Parameters differ from their fields only by the case of the first letter, which is why the
	 * assignments need no this prefix; renaming a parameter to match its field exactly would turn
	 * the assignment into a self-assignment.
	 */
	public void setTIMESTMP(String tIMESTMP) {
		TIMESTMP = tIMESTMP;
	}
	public String getOUT_DEPT_ACCN() {
		return OUT_DEPT_ACCN;
	}
	public void setOUT_DEPT_ACCN(String oUT_DEPT_ACCN) {
		OUT_DEPT_ACCN = oUT_DEPT_ACCN;
	}
	public String getOUT_DEPT_ACCT_NAME() {
		return OUT_DEPT_ACCT_NAME;
	}
	public void setOUT_DEPT_ACCT_NAME(String oUT_DEPT_ACCT_NAME) {
		OUT_DEPT_ACCT_NAME = oUT_DEPT_ACCT_NAME;
	}
	public String getOUT_ACNT_BANK() {
		return OUT_ACNT_BANK;
	}
	public void setOUT_ACNT_BANK(String oUT_ACNT_BANK) {
		OUT_ACNT_BANK = oUT_ACNT_BANK;
	}
	public String getPYMTPRT_PY_STM_NO() {
		return PYMTPRT_PY_STM_NO;
	}
	public void setPYMTPRT_PY_STM_NO(String pYMTPRT_PY_STM_NO) {
		PYMTPRT_PY_STM_NO = pYMTPRT_PY_STM_NO;
	}
	public String getPAYACC_NO2() {
		return PAYACC_NO2;
	}
	public void setPAYACC_NO2(String pAYACC_NO2) {
		PAYACC_NO2 = pAYACC_NO2;
	}
	public String getPYMT_PARTY_DEPBNK_BIC_CODE() {
		return PYMT_PARTY_DEPBNK_BIC_CODE;
	}
	public void setPYMT_PARTY_DEPBNK_BIC_CODE(String pYMT_PARTY_DEPBNK_BIC_CODE) {
		PYMT_PARTY_DEPBNK_BIC_CODE = pYMT_PARTY_DEPBNK_BIC_CODE;
	}
	public String getIN_DEPT_ACCN() {
		return IN_DEPT_ACCN;
	}
	public void setIN_DEPT_ACCN(String iN_DEPT_ACCN) {
		IN_DEPT_ACCN = iN_DEPT_ACCN;
	}
	public String getIN_DEPT_ACCT_NAME() {
		return IN_DEPT_ACCT_NAME;
	}
	public void setIN_DEPT_ACCT_NAME(String iN_DEPT_ACCT_NAME) {
		IN_DEPT_ACCT_NAME = iN_DEPT_ACCT_NAME;
	}
	public String getIN_ACNT_BANK() {
		return IN_ACNT_BANK;
	}
	public void setIN_ACNT_BANK(String iN_ACNT_BANK) {
		IN_ACNT_BANK = iN_ACNT_BANK;
	}
	public String getIN_ACNT_BANK_PSN() {
		return IN_ACNT_BANK_PSN;
	}
	public void setIN_ACNT_BANK_PSN(String iN_ACNT_BANK_PSN) {
		IN_ACNT_BANK_PSN = iN_ACNT_BANK_PSN;
	}
	public String getIN_ACNT_BANK_CODE() {
		return IN_ACNT_BANK_CODE;
	}
	public void setIN_ACNT_BANK_CODE(String iN_ACNT_BANK_CODE) {
		IN_ACNT_BANK_CODE = iN_ACNT_BANK_CODE;
	}
	public String getRECV_PARTY_DEPBNK_BIC_CODE() {
		return RECV_PARTY_DEPBNK_BIC_CODE;
	}
	public void setRECV_PARTY_DEPBNK_BIC_CODE(String rECV_PARTY_DEPBNK_BIC_CODE) {
		RECV_PARTY_DEPBNK_BIC_CODE = rECV_PARTY_DEPBNK_BIC_CODE;
	}
	public String getTRADE_DATE() {
		return TRADE_DATE;
	}
	public void setTRADE_DATE(String tRADE_DATE) {
		TRADE_DATE = tRADE_DATE;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	public String getVOUCHER_DESC() {
		return VOUCHER_DESC;
	}
	public void setVOUCHER_DESC(String vOUCHER_DESC) {
		VOUCHER_DESC = vOUCHER_DESC;
	}
	public String getOPERATION_TYPE() {
		return OPERATION_TYPE;
	}
	public void setOPERATION_TYPE(String oPERATION_TYPE) {
		OPERATION_TYPE = oPERATION_TYPE;
	}
	public String getSEQ_NO() {
		return SEQ_NO;
	}
	public void setSEQ_NO(String sEQ_NO) {
		SEQ_NO = sEQ_NO;
	}
	public String getINCOR_CODE() {
		return INCOR_CODE;
	}
	public void setINCOR_CODE(String iNCOR_CODE) {
		INCOR_CODE = iNCOR_CODE;
	}
	public String getTRADE_NO() {
		return TRADE_NO;
	}
	public void setTRADE_NO(String tRADE_NO) {
		TRADE_NO = tRADE_NO;
	}
	public String getOUT_ACNT_CUR() {
		return OUT_ACNT_CUR;
	}
	public void setOUT_ACNT_CUR(String oUT_ACNT_CUR) {
		OUT_ACNT_CUR = oUT_ACNT_CUR;
	}
	public String getIN_ACNT_CUR() {
		return IN_ACNT_CUR;
	}
	public void setIN_ACNT_CUR(String iN_ACNT_CUR) {
		IN_ACNT_CUR = iN_ACNT_CUR;
	}
	public String getPIC_CLOB() {
		return PIC_CLOB;
	}
	public void setPIC_CLOB(String pIC_CLOB) {
		PIC_CLOB = pIC_CLOB;
	}
	public String getPIC_NAME() {
		return PIC_NAME;
	}
	public void setPIC_NAME(String pIC_NAME) {
		PIC_NAME = pIC_NAME;
	}
	public String getDEPOSI_BEGIN_DATE() {
		return DEPOSI_BEGIN_DATE;
	}
	public void setDEPOSI_BEGIN_DATE(String dEPOSI_BEGIN_DATE) {
		DEPOSI_BEGIN_DATE = dEPOSI_BEGIN_DATE;
	}
	public String getDEPOSI_END_DATE() {
		return DEPOSI_END_DATE;
	}
	public void setDEPOSI_END_DATE(String dEPOSI_END_DATE) {
		DEPOSI_END_DATE = dEPOSI_END_DATE;
	}
	public String getDEPOSI_LIMIT() {
		return DEPOSI_LIMIT;
	}
	public void setDEPOSI_LIMIT(String dEPOSI_LIMIT) {
		DEPOSI_LIMIT = dEPOSI_LIMIT;
	}
	public String getRATE_TYPE() {
		return RATE_TYPE;
	}
	public void setRATE_TYPE(String rATE_TYPE) {
		RATE_TYPE = rATE_TYPE;
	}
	public String getDEPOSI_ID() {
		return DEPOSI_ID;
	}
	public void setDEPOSI_ID(String dEPOSI_ID) {
		DEPOSI_ID = dEPOSI_ID;
	}
	public String getDEPOSI_LIMIT_NUM() {
		return DEPOSI_LIMIT_NUM;
	}
	public void setDEPOSI_LIMIT_NUM(String dEPOSI_LIMIT_NUM) {
		DEPOSI_LIMIT_NUM = dEPOSI_LIMIT_NUM;
	}
	public String getDEPOSI_LIMIT_DAY() {
		return DEPOSI_LIMIT_DAY;
	}
	public void setDEPOSI_LIMIT_DAY(String dEPOSI_LIMIT_DAY) {
		DEPOSI_LIMIT_DAY = dEPOSI_LIMIT_DAY;
	}
	public String getINTEREST_RATE() {
		return INTEREST_RATE;
	}
	public void setINTEREST_RATE(String iNTEREST_RATE) {
		INTEREST_RATE = iNTEREST_RATE;
	}
	public String getLIST_PLC_CODE() {
		return LIST_PLC_CODE;
	}
	public void setLIST_PLC_CODE(String lIST_PLC_CODE) {
		LIST_PLC_CODE = lIST_PLC_CODE;
	}
	public String getTXN_DT() {
		return TXN_DT;
	}
	public void setTXN_DT(String tXN_DT) {
		TXN_DT = tXN_DT;
	}
	public String getDLV_DT() {
		return DLV_DT;
	}
	public void setDLV_DT(String dLV_DT) {
		DLV_DT = dLV_DT;
	}
	public String getDLV_TP_CODE() {
		return DLV_TP_CODE;
	}
	public void setDLV_TP_CODE(String dLV_TP_CODE) {
		DLV_TP_CODE = dLV_TP_CODE;
	}
	public String getGRP_TXN_ID() {
		return GRP_TXN_ID;
	}
	public void setGRP_TXN_ID(String gRP_TXN_ID) {
		GRP_TXN_ID = gRP_TXN_ID;
	}
	public String getFRGNEXG_TXN_DEPT_NM() {
		return FRGNEXG_TXN_DEPT_NM;
	}
	public void setFRGNEXG_TXN_DEPT_NM(String fRGNEXG_TXN_DEPT_NM) {
		FRGNEXG_TXN_DEPT_NM = fRGNEXG_TXN_DEPT_NM;
	}
	public String getTRGT_CCYCD() {
		return TRGT_CCYCD;
	}
	public void setTRGT_CCYCD(String tRGT_CCYCD) {
		TRGT_CCYCD = tRGT_CCYCD;
	}
	public String getVAL_DT() {
		return VAL_DT;
	}
	public void setVAL_DT(String vAL_DT) {
		VAL_DT = vAL_DT;
	}
	public String getZD_TA_PRVS_ACC_NO() {
		return ZD_TA_PRVS_ACC_NO;
	}
	public void setZD_TA_PRVS_ACC_NO(String zD_TA_PRVS_ACC_NO) {
		ZD_TA_PRVS_ACC_NO = zD_TA_PRVS_ACC_NO;
	}
	public String getRMRK_DSC() {
		return RMRK_DSC;
	}
	public void setRMRK_DSC(String rMRK_DSC) {
		RMRK_DSC = rMRK_DSC;
	}
	public String getPYMT_PARTY_CCY_CODE() {
		return PYMT_PARTY_CCY_CODE;
	}
	public void setPYMT_PARTY_CCY_CODE(String pYMT_PARTY_CCY_CODE) {
		PYMT_PARTY_CCY_CODE = pYMT_PARTY_CCY_CODE;
	}
	public String getPYMT_USE_DSC() {
		return PYMT_USE_DSC;
	}
	public void setPYMT_USE_DSC(String pYMT_USE_DSC) {
		PYMT_USE_DSC = pYMT_USE_DSC;
	}
	public String getPY_AMT() {
		return PY_AMT;
	}
	public void setPY_AMT(String pY_AMT) {
		PY_AMT = pY_AMT;
	}
	public String getRCV_AMT() {
		return RCV_AMT;
	}
	public void setRCV_AMT(String rCV_AMT) {
		RCV_AMT = rCV_AMT;
	}
	public String getEXG_RATE() {
		return EXG_RATE;
	}
	public void setEXG_RATE(String eXG_RATE) {
		EXG_RATE = eXG_RATE;
	}
	public String getPY_DT() {
		return PY_DT;
	}
	public void setPY_DT(String pY_DT) {
		PY_DT = pY_DT;
	}
	public String getTOACCT_TM() {
		return TOACCT_TM;
	}
	public void setTOACCT_TM(String tOACCT_TM) {
		TOACCT_TM = tOACCT_TM;
	}
	public String getFEE_PRD_BEG_DT() {
		return FEE_PRD_BEG_DT;
	}
	public void setFEE_PRD_BEG_DT(String fEE_PRD_BEG_DT) {
		FEE_PRD_BEG_DT = fEE_PRD_BEG_DT;
	}
	public String getFEE_PRD_END_DT() {
		return FEE_PRD_END_DT;
	}
	public void setFEE_PRD_END_DT(String fEE_PRD_END_DT) {
		FEE_PRD_END_DT = fEE_PRD_END_DT;
	}
	public String getTRADE_SEAT_CODE() {
		return TRADE_SEAT_CODE;
	}
	public void setTRADE_SEAT_CODE(String tRADE_SEAT_CODE) {
		TRADE_SEAT_CODE = tRADE_SEAT_CODE;
	}
	public String getBOND_CODE() {
		return BOND_CODE;
	}
	public void setBOND_CODE(String bOND_CODE) {
		BOND_CODE = bOND_CODE;
	}
	public String getBOND_NAME() {
		return BOND_NAME;
	}
	public void setBOND_NAME(String bOND_NAME) {
		BOND_NAME = bOND_NAME;
	}
	public String getACCSET_NO() {
		return ACCSET_NO;
	}
	public void setACCSET_NO(String aCCSET_NO) {
		ACCSET_NO = aCCSET_NO;
	}
	public String getACCSET_NAME() {
		return ACCSET_NAME;
	}
	public void setACCSET_NAME(String aCCSET_NAME) {
		ACCSET_NAME = aCCSET_NAME;
	}
	public String getSUB_AMT() {
		return SUB_AMT;
	}
	/**
	 * Like every setter here, it is unsynchronized, so an instance filled and read on different
	 * threads needs outside synchronization.
	 */
	public void setSUB_AMT(String sUB_AMT) {
		SUB_AMT = sUB_AMT;
	}
}
