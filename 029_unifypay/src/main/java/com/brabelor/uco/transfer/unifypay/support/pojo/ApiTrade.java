/*
 * Holds one trade record as a flat set of private String fields, each read and written only
 * through its own getter and setter pair, with no logic, validation or conversion anywhere in the
 * class. Every value is kept exactly as the text it was set with, including values whose names
 * read as dates, quantities, prices or amounts, and a field never set reads back as null. Fields
 * prefixed c_B and c_S form two parallel groups with matching suffixes, and several fields come as
 * an unsuffixed and a 2-suffixed twin that are stored and read independently. No call order is
 * required beyond setting a field before expecting its value back.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * Declares no constructor, so the implicit no-argument one yields an instance whose fields here
 * are all null. It also declares no equals, hashCode or toString, so any such behavior comes from
 * AuditableParamPojo or Object. Instances are filled one property at a time through the setters.
 */
public class ApiTrade extends AuditableParamPojo {

	/**
	 * Under Java serialization this fixed value is the stream's class identifier, so adding or
	 * removing fields keeps old streams readable. Changing the number makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3149047159786093435L;

	/**
	 * Setters here never check their argument, so null, an empty string and any other text are all
	 * stored as given and read back unchanged. An empty string and null stay distinct values.
	 */
	private String c_ExecID;
	
	/**
	 * Date and time of the trade are held apart, and nothing here combines them. Code that needs a
	 * single instant must parse and join both strings itself.
	 */
	private String c_TradeDate;
	
	private String c_TradeTime;
	
	private String c_MktIndct;
	
	private String c_SecurityID;
	
	private String c_Symbol;
	
	/**
	 * Quantity and price stay text, so String.compareTo orders them by characters, not value:
	 * "10".compareTo("9") is negative because '1' precedes '9'. Parse to a numeric type before any
	 * arithmetic or ordering.
	 */
	private String c_LastQty;
	
	private String c_Price;
	
	/**
	 * Each unsuffixed field and its 2-suffixed twin are separate storage. This holds here and for
	 * the settlement amount, delivery type and Un-prefixed pairs below: setting one never changes
	 * or checks the other.
	 */
	private String c_SettlDate;
	
	private String c_SettlDate2;
	
	private String c_CoPaInd;
	
	private String c_SettlAmt;
	
	private String c_SettlAmt2;
	
	private String c_InstAmt;
	
	private String c_InstTtlAmt;
	
	private String c_MiscFeeAmt;
	
	/**
	 * One of several free-text fields, alongside c_Remark, c_BRemark and c_SRemark. Each has its
	 * own accessors, and none is copied into another.
	 */
	private String c_Text;
	
	private String c_Maturity;
	
	private String c_TradeCsAmt;
	
	private String c_Side;
	
	private String c_Yld2;
	
	private String c_Disrate;
	
	private String c_DirtyPrc;
	
	/**
	 * Day counts are text as well, so "07" and "7" are unequal strings even though they parse to
	 * the same number. Normalize before comparing.
	 */
	private String c_LimitDays;
	
	private String c_CsHoldDay;
	
	private String c_DelivType;
	
	private String c_DelivType2;
	
	private String c_TradeType;
	
	private String c_Principal;
	
	private String c_TotlPrncp;
	
	private String c_BenkPrice;
	
	private String c_BenchName;
	
	private String c_InstMethod;
	
	private String c_IOPValue;
	
	private String c_TrMethod;
	
	private String c_PayDate;
	
	private String c_CPDayRst;
	
	private String c_InstDayRst;
	
	/**
	 * Start and end are not checked against each other, so an end earlier than the start is stored
	 * without complaint.
	 */
	private String c_StartDate;
	
	private String c_EndDate;
	
	private String c_InstSrtDay;
	
	/**
	 * Status-like values live in c_OrdStatus, c_DealStat, c_State and c_ExecType as four
	 * independent strings. No code here keeps them consistent with one another.
	 */
	private String c_OrdStatus;
	
	private String c_MarginReq;
	
	private String c_MarginChInDi;
	
	/**
	 * Un-prefixed fields run from here to c_UnCoPaDate. They follow the same rule as the rest:
	 * plain strings with no relation enforced among them.
	 */
	private String c_UnSecurityID;
	
	private String c_UnSymbol;
	
	private String c_UnPx;
	
	private String c_UnPx2;
	
	private String c_UnAcInAmt;
	
	private String c_UnAcInAmt2;
	
	private String c_UnDirPrice;
	
	private String c_UnDirPrice2;
	
	private String c_UnStipValue;
	
	private String c_UnStipValue2;
	
	private String c_UnCoRate;
	
	private String c_UnCoPaDate;
	
	/**
	 * c_LegCoPaDate and c_UnCoPaDate are separate values with no link between them, despite the
	 * shared suffix.
	 */
	private String c_LegCoPaDate;
	
	private String c_LegPrice;
	
	private String c_LegCoPaFreq;
	
	private String c_LegBeSpre;
	
	private String c_LegIntARF;
	
	private String c_StRaFiDate;
	
	private String c_IniExAmount;
	
	private String c_MaTotalAmt;
	
	/**
	 * Starts the c_B group of 25 fields, ending at c_BFundNO. The c_S group, from c_SPartyID to
	 * c_SFundNO, has the same 25 suffixes in the same order. A field added to one group has no
	 * counterpart until it is also added to the other, with its own accessors.
	 */
	private String c_BPartyID;
	
	private String c_BPartyNm;
	
	private String c_BPartyFuNm;
	
	private String c_BAccName;
	
	private String c_BAccBkName;
	
	private String c_BAccNo;
	
	private String c_BAccBkNO;
	
	private String c_BBdAccName;
	
	private String c_BBdCstName;
	
	private String c_BBdAccNo;
	
	private String c_BTrdrName;
	
	private String c_BTrdrCode;
	
	private String c_BMaAccName;
	
	private String c_BMaBkName;
	
	private String c_BMaAccNo;
	
	private String c_BMaAccBkNO;
	
	/**
	 * c_BSAccName, c_BSCstName and c_BSCstNO pair with c_SSAccName, c_SSCstName and c_SSCstNO in
	 * the other group, not with c_SAccName. The doubled S is the group prefix followed by the
	 * suffix's own leading S.
	 */
	private String c_BSAccName;
	
	private String c_BSCstName;
	
	private String c_BSCstNO;
	
	private String c_BChAccName;
	
	private String c_BSwiftCode;
	
	private String c_BRemark;
	
	private String c_BFdAccName;
	
	private String c_BFundName;
	
	private String c_BFundNO;
	
	/**
	 * Begins the group that mirrors the c_B fields. Keeping the same order lets the two lists be
	 * compared line by line when either changes.
	 */
	private String c_SPartyID;
	
	private String c_SPartyNm;
	
	private String c_SPartyFuNm;
	
	private String c_SAccName;
	
	private String c_SAccBkName;
	
	private String c_SAccNo;
	
	private String c_SAccBkNO;
	
	private String c_SBdAccName;
	
	private String c_SBdCstName;
	
	private String c_SBdAccNo;
	
	private String c_STrdrName;
	
	private String c_STrdrCode;
	
	private String c_SMaAccName;
	
	private String c_SMaBkName;
	
	private String c_SMaAccNo;
	
	private String c_SMaAccBkNO;
	
	private String c_SSAccName;
	
	private String c_SSCstName;
	
	private String c_SSCstNO;
	
	private String c_SChAccName;
	
	private String c_SSwiftCode;
	
	private String c_SRemark;
	
	private String c_SFdAccName;
	
	private String c_SFundName;
	
	private String c_SFundNO;
	
	/**
	 * c_QuoteID, c_ExecID and c_OrigTradeID are three unrelated strings as far as this class goes.
	 * No lookup or match between them happens here.
	 */
	private String c_QuoteID;
	
	private String c_ExecType;
	
	private String c_MarginLst;
	
	private String c_DealStat;
	
	private String c_Remark;
	
	
	/**
	 * These fields are declared after the main block but behave the same. Their setters use
	 * parameters named exactly like the field, which is why those setters need the this qualifier.
	 */
	private String c_T_CODE;
    /**
     * Separate from c_BFundName and c_SFundName; setting any one of the three leaves the other two
     * untouched.
     */
    private String c_FundName;
    private String c_State;
    private String c_ReceiptTime;
    private String c_ClearTime;
    /**
     * The lower-case suffix carries into its accessors, getC_error and setC_error, and into the
     * bean property name c_error.
     */
    private String c_error;
	private String c_SettlCurrency;
	private String c_RepoMethod;
	private String c_SequelIndicator;
	private String c_OrigTradeID;
	private String c_CashBondIndicator;
	
	
	/**
	 * Accessors appear in a different order from the field declarations. Java ties each accessor
	 * to its field by name only, so reordering either list changes no behavior.
	 */
	public String getC_ClearTime() {
		return c_ClearTime;
	}

	/**
	 * The parameter shadows the field, so this.c_ClearTime is required. Without it the value would
	 * be assigned back to the parameter, and the field would stay null.
	 */
	public void setC_ClearTime(String c_ClearTime) {
		this.c_ClearTime = c_ClearTime;
	}

	public String getC_ReceiptTime() {
		return c_ReceiptTime;
	}

	public void setC_ReceiptTime(String c_ReceiptTime) {
		this.c_ReceiptTime = c_ReceiptTime;
	}

	public String getC_State() {
		return c_State;
	}

	public void setC_State(String c_State) {
		this.c_State = c_State;
	}

	/**
	 * JavaBeans introspection strips "get" and lower-cases the first letter of the rest only when
	 * the second character is not upper case. For C_T_CODE the second character is an underscore,
	 * so the property is named c_T_CODE. Renaming the accessor renames the property.
	 */
	public String getC_T_CODE() {
		return c_T_CODE;
	}

	public void setC_T_CODE(String c_T_CODE) {
		this.c_T_CODE = c_T_CODE;
	}

	public String getC_FundName() {
		return c_FundName;
	}

	public void setC_FundName(String c_FundName) {
		this.c_FundName = c_FundName;
	}

	/**
	 * Declared between methods rather than with the other fields. Its position has no effect: it
	 * still starts null and keeps whatever its setter stores.
	 */
	private String c_OnBehalfOfCompID;
	
	public String getC_OnBehalfOfCompID() {
		return c_OnBehalfOfCompID;
	}

	/**
	 * The parameter name drops the underscore, so the bare field name resolves to the field and no
	 * this qualifier is needed. Both setter styles in this class assign the same way.
	 */
	public void setC_OnBehalfOfCompID(String cOnBehalfOfCompID) {
		c_OnBehalfOfCompID = cOnBehalfOfCompID;
	}

	public String getC_ExecID() {
		return c_ExecID;
	}

	/**
	 * No synchronization or volatile is used anywhere here. If one thread sets values and another
	 * reads them, the caller must publish the instance safely for the new strings to be seen.
	 */
	public void setC_ExecID(String cExecID) {
		c_ExecID = cExecID;
	}

	public String getC_TradeDate() {
		return c_TradeDate;
	}

	public void setC_TradeDate(String cTradeDate) {
		c_TradeDate = cTradeDate;
	}

	public String getC_TradeTime() {
		return c_TradeTime;
	}

	public void setC_TradeTime(String cTradeTime) {
		c_TradeTime = cTradeTime;
	}

	public String getC_MktIndct() {
		return c_MktIndct;
	}

	public void setC_MktIndct(String cMktIndct) {
		c_MktIndct = cMktIndct;
	}

	public String getC_SecurityID() {
		return c_SecurityID;
	}

	public void setC_SecurityID(String cSecurityID) {
		c_SecurityID = cSecurityID;
	}

	public String getC_Symbol() {
		return c_Symbol;
	}

	public void setC_Symbol(String cSymbol) {
		c_Symbol = cSymbol;
	}

	public String getC_LastQty() {
		return c_LastQty;
	}

	public void setC_LastQty(String cLastQty) {
		c_LastQty = cLastQty;
	}

	public String getC_Price() {
		return c_Price;
	}

	public void setC_Price(String cPrice) {
		c_Price = cPrice;
	}

	public String getC_SettlDate() {
		return c_SettlDate;
	}

	public void setC_SettlDate(String cSettlDate) {
		c_SettlDate = cSettlDate;
	}

	public String getC_SettlDate2() {
		return c_SettlDate2;
	}

	public void setC_SettlDate2(String cSettlDate2) {
		c_SettlDate2 = cSettlDate2;
	}

	public String getC_CoPaInd() {
		return c_CoPaInd;
	}

	public void setC_CoPaInd(String cCoPaInd) {
		c_CoPaInd = cCoPaInd;
	}

	public String getC_SettlAmt() {
		return c_SettlAmt;
	}

	public void setC_SettlAmt(String cSettlAmt) {
		c_SettlAmt = cSettlAmt;
	}

	public String getC_SettlAmt2() {
		return c_SettlAmt2;
	}

	public void setC_SettlAmt2(String cSettlAmt2) {
		c_SettlAmt2 = cSettlAmt2;
	}

	public String getC_InstAmt() {
		return c_InstAmt;
	}

	public void setC_InstAmt(String cInstAmt) {
		c_InstAmt = cInstAmt;
	}

	public String getC_InstTtlAmt() {
		return c_InstTtlAmt;
	}

	public void setC_InstTtlAmt(String cInstTtlAmt) {
		c_InstTtlAmt = cInstTtlAmt;
	}

	public String getC_MiscFeeAmt() {
		return c_MiscFeeAmt;
	}

	public void setC_MiscFeeAmt(String cMiscFeeAmt) {
		c_MiscFeeAmt = cMiscFeeAmt;
	}

	public String getC_Text() {
		return c_Text;
	}

	public void setC_Text(String cText) {
		c_Text = cText;
	}

	public String getC_Maturity() {
		return c_Maturity;
	}

	public void setC_Maturity(String cMaturity) {
		c_Maturity = cMaturity;
	}

	public String getC_TradeCsAmt() {
		return c_TradeCsAmt;
	}

	public void setC_TradeCsAmt(String cTradeCsAmt) {
		c_TradeCsAmt = cTradeCsAmt;
	}

	public String getC_Side() {
		return c_Side;
	}

	public void setC_Side(String cSide) {
		c_Side = cSide;
	}

	public String getC_Yld2() {
		return c_Yld2;
	}

	public void setC_Yld2(String cYld2) {
		c_Yld2 = cYld2;
	}

	public String getC_Disrate() {
		return c_Disrate;
	}

	public void setC_Disrate(String cDisrate) {
		c_Disrate = cDisrate;
	}

	public String getC_DirtyPrc() {
		return c_DirtyPrc;
	}

	public void setC_DirtyPrc(String cDirtyPrc) {
		c_DirtyPrc = cDirtyPrc;
	}

	public String getC_LimitDays() {
		return c_LimitDays;
	}

	public void setC_LimitDays(String cLimitDays) {
		c_LimitDays = cLimitDays;
	}

	public String getC_CsHoldDay() {
		return c_CsHoldDay;
	}

	public void setC_CsHoldDay(String cCsHoldDay) {
		c_CsHoldDay = cCsHoldDay;
	}

	public String getC_DelivType() {
		return c_DelivType;
	}

	public void setC_DelivType(String cDelivType) {
		c_DelivType = cDelivType;
	}

	public String getC_DelivType2() {
		return c_DelivType2;
	}

	public void setC_DelivType2(String cDelivType2) {
		c_DelivType2 = cDelivType2;
	}

	public String getC_TradeType() {
		return c_TradeType;
	}

	public void setC_TradeType(String cTradeType) {
		c_TradeType = cTradeType;
	}

	public String getC_Principal() {
		return c_Principal;
	}

	public void setC_Principal(String cPrincipal) {
		c_Principal = cPrincipal;
	}

	public String getC_TotlPrncp() {
		return c_TotlPrncp;
	}

	public void setC_TotlPrncp(String cTotlPrncp) {
		c_TotlPrncp = cTotlPrncp;
	}

	public String getC_BenkPrice() {
		return c_BenkPrice;
	}

	public void setC_BenkPrice(String cBenkPrice) {
		c_BenkPrice = cBenkPrice;
	}

	public String getC_BenchName() {
		return c_BenchName;
	}

	public void setC_BenchName(String cBenchName) {
		c_BenchName = cBenchName;
	}

	public String getC_InstMethod() {
		return c_InstMethod;
	}

	public void setC_InstMethod(String cInstMethod) {
		c_InstMethod = cInstMethod;
	}

	public String getC_IOPValue() {
		return c_IOPValue;
	}

	public void setC_IOPValue(String cIOPValue) {
		c_IOPValue = cIOPValue;
	}

	public String getC_TrMethod() {
		return c_TrMethod;
	}

	public void setC_TrMethod(String cTrMethod) {
		c_TrMethod = cTrMethod;
	}

	public String getC_PayDate() {
		return c_PayDate;
	}

	public void setC_PayDate(String cPayDate) {
		c_PayDate = cPayDate;
	}

	public String getC_CPDayRst() {
		return c_CPDayRst;
	}

	public void setC_CPDayRst(String cCPDayRst) {
		c_CPDayRst = cCPDayRst;
	}

	public String getC_InstDayRst() {
		return c_InstDayRst;
	}

	public void setC_InstDayRst(String cInstDayRst) {
		c_InstDayRst = cInstDayRst;
	}

	public String getC_StartDate() {
		return c_StartDate;
	}

	public void setC_StartDate(String cStartDate) {
		c_StartDate = cStartDate;
	}

	public String getC_EndDate() {
		return c_EndDate;
	}

	public void setC_EndDate(String cEndDate) {
		c_EndDate = cEndDate;
	}

	public String getC_InstSrtDay() {
		return c_InstSrtDay;
	}

	public void setC_InstSrtDay(String cInstSrtDay) {
		c_InstSrtDay = cInstSrtDay;
	}

	public String getC_OrdStatus() {
		return c_OrdStatus;
	}

	public void setC_OrdStatus(String cOrdStatus) {
		c_OrdStatus = cOrdStatus;
	}

	public String getC_MarginReq() {
		return c_MarginReq;
	}

	public void setC_MarginReq(String cMarginReq) {
		c_MarginReq = cMarginReq;
	}

	public String getC_MarginChInDi() {
		return c_MarginChInDi;
	}

	public void setC_MarginChInDi(String cMarginChInDi) {
		c_MarginChInDi = cMarginChInDi;
	}

	public String getC_UnSecurityID() {
		return c_UnSecurityID;
	}

	public void setC_UnSecurityID(String cUnSecurityID) {
		c_UnSecurityID = cUnSecurityID;
	}

	public String getC_UnSymbol() {
		return c_UnSymbol;
	}

	public void setC_UnSymbol(String cUnSymbol) {
		c_UnSymbol = cUnSymbol;
	}

	public String getC_UnPx() {
		return c_UnPx;
	}

	public void setC_UnPx(String cUnPx) {
		c_UnPx = cUnPx;
	}

	public String getC_UnPx2() {
		return c_UnPx2;
	}

	public void setC_UnPx2(String cUnPx2) {
		c_UnPx2 = cUnPx2;
	}

	public String getC_UnAcInAmt() {
		return c_UnAcInAmt;
	}

	public void setC_UnAcInAmt(String cUnAcInAmt) {
		c_UnAcInAmt = cUnAcInAmt;
	}

	public String getC_UnAcInAmt2() {
		return c_UnAcInAmt2;
	}

	public void setC_UnAcInAmt2(String cUnAcInAmt2) {
		c_UnAcInAmt2 = cUnAcInAmt2;
	}

	public String getC_UnDirPrice() {
		return c_UnDirPrice;
	}

	public void setC_UnDirPrice(String cUnDirPrice) {
		c_UnDirPrice = cUnDirPrice;
	}

	public String getC_UnDirPrice2() {
		return c_UnDirPrice2;
	}

	public void setC_UnDirPrice2(String cUnDirPrice2) {
		c_UnDirPrice2 = cUnDirPrice2;
	}

	public String getC_UnStipValue() {
		return c_UnStipValue;
	}

	public void setC_UnStipValue(String cUnStipValue) {
		c_UnStipValue = cUnStipValue;
	}

	public String getC_UnStipValue2() {
		return c_UnStipValue2;
	}

	public void setC_UnStipValue2(String cUnStipValue2) {
		c_UnStipValue2 = cUnStipValue2;
	}

	public String getC_UnCoRate() {
		return c_UnCoRate;
	}

	public void setC_UnCoRate(String cUnCoRate) {
		c_UnCoRate = cUnCoRate;
	}

	public String getC_UnCoPaDate() {
		return c_UnCoPaDate;
	}

	public void setC_UnCoPaDate(String cUnCoPaDate) {
		c_UnCoPaDate = cUnCoPaDate;
	}

	public String getC_LegCoPaDate() {
		return c_LegCoPaDate;
	}

	public void setC_LegCoPaDate(String cLegCoPaDate) {
		c_LegCoPaDate = cLegCoPaDate;
	}

	public String getC_LegPrice() {
		return c_LegPrice;
	}

	public void setC_LegPrice(String cLegPrice) {
		c_LegPrice = cLegPrice;
	}

	public String getC_LegCoPaFreq() {
		return c_LegCoPaFreq;
	}

	public void setC_LegCoPaFreq(String cLegCoPaFreq) {
		c_LegCoPaFreq = cLegCoPaFreq;
	}

	public String getC_LegBeSpre() {
		return c_LegBeSpre;
	}

	public void setC_LegBeSpre(String cLegBeSpre) {
		c_LegBeSpre = cLegBeSpre;
	}

	public String getC_LegIntARF() {
		return c_LegIntARF;
	}

	public void setC_LegIntARF(String cLegIntARF) {
		c_LegIntARF = cLegIntARF;
	}

	public String getC_StRaFiDate() {
		return c_StRaFiDate;
	}

	public void setC_StRaFiDate(String cStRaFiDate) {
		c_StRaFiDate = cStRaFiDate;
	}

	public String getC_IniExAmount() {
		return c_IniExAmount;
	}

	public void setC_IniExAmount(String cIniExAmount) {
		c_IniExAmount = cIniExAmount;
	}

	public String getC_MaTotalAmt() {
		return c_MaTotalAmt;
	}

	public void setC_MaTotalAmt(String cMaTotalAmt) {
		c_MaTotalAmt = cMaTotalAmt;
	}

	public String getC_BPartyID() {
		return c_BPartyID;
	}

	/**
	 * Setting a c_B field does not touch the c_S field with the same suffix. Code that fills both
	 * groups must call both setters.
	 */
	public void setC_BPartyID(String cBPartyID) {
		c_BPartyID = cBPartyID;
	}

	public String getC_BPartyNm() {
		return c_BPartyNm;
	}

	public void setC_BPartyNm(String cBPartyNm) {
		c_BPartyNm = cBPartyNm;
	}

	public String getC_BPartyFuNm() {
		return c_BPartyFuNm;
	}

	public void setC_BPartyFuNm(String cBPartyFuNm) {
		c_BPartyFuNm = cBPartyFuNm;
	}

	public String getC_BAccName() {
		return c_BAccName;
	}

	public void setC_BAccName(String cBAccName) {
		c_BAccName = cBAccName;
	}

	public String getC_BAccBkName() {
		return c_BAccBkName;
	}

	public void setC_BAccBkName(String cBAccBkName) {
		c_BAccBkName = cBAccBkName;
	}

	public String getC_BAccNo() {
		return c_BAccNo;
	}

	public void setC_BAccNo(String cBAccNo) {
		c_BAccNo = cBAccNo;
	}

	public String getC_BAccBkNO() {
		return c_BAccBkNO;
	}

	public void setC_BAccBkNO(String cBAccBkNO) {
		c_BAccBkNO = cBAccBkNO;
	}

	public String getC_BBdAccName() {
		return c_BBdAccName;
	}

	public void setC_BBdAccName(String cBBdAccName) {
		c_BBdAccName = cBBdAccName;
	}

	public String getC_BBdCstName() {
		return c_BBdCstName;
	}

	public void setC_BBdCstName(String cBBdCstName) {
		c_BBdCstName = cBBdCstName;
	}

	public String getC_BBdAccNo() {
		return c_BBdAccNo;
	}

	public void setC_BBdAccNo(String cBBdAccNo) {
		c_BBdAccNo = cBBdAccNo;
	}

	public String getC_BTrdrName() {
		return c_BTrdrName;
	}

	public void setC_BTrdrName(String cBTrdrName) {
		c_BTrdrName = cBTrdrName;
	}

	public String getC_BTrdrCode() {
		return c_BTrdrCode;
	}

	public void setC_BTrdrCode(String cBTrdrCode) {
		c_BTrdrCode = cBTrdrCode;
	}

	public String getC_BMaAccName() {
		return c_BMaAccName;
	}

	public void setC_BMaAccName(String cBMaAccName) {
		c_BMaAccName = cBMaAccName;
	}

	public String getC_BMaBkName() {
		return c_BMaBkName;
	}

	public void setC_BMaBkName(String cBMaBkName) {
		c_BMaBkName = cBMaBkName;
	}

	public String getC_BMaAccNo() {
		return c_BMaAccNo;
	}

	public void setC_BMaAccNo(String cBMaAccNo) {
		c_BMaAccNo = cBMaAccNo;
	}

	public String getC_BMaAccBkNO() {
		return c_BMaAccBkNO;
	}

	public void setC_BMaAccBkNO(String cBMaAccBkNO) {
		c_BMaAccBkNO = cBMaAccBkNO;
	}

	public String getC_BSAccName() {
		return c_BSAccName;
	}

	public void setC_BSAccName(String cBSAccName) {
		c_BSAccName = cBSAccName;
	}

	public String getC_BSCstName() {
		return c_BSCstName;
	}

	public void setC_BSCstName(String cBSCstName) {
		c_BSCstName = cBSCstName;
	}

	public String getC_BSCstNO() {
		return c_BSCstNO;
	}

	public void setC_BSCstNO(String cBSCstNO) {
		c_BSCstNO = cBSCstNO;
	}

	public String getC_BChAccName() {
		return c_BChAccName;
	}

	public void setC_BChAccName(String cBChAccName) {
		c_BChAccName = cBChAccName;
	}

	public String getC_BSwiftCode() {
		return c_BSwiftCode;
	}

	public void setC_BSwiftCode(String cBSwiftCode) {
		c_BSwiftCode = cBSwiftCode;
	}

	public String getC_BRemark() {
		return c_BRemark;
	}

	public void setC_BRemark(String cBRemark) {
		c_BRemark = cBRemark;
	}

	public String getC_BFdAccName() {
		return c_BFdAccName;
	}

	public void setC_BFdAccName(String cBFdAccName) {
		c_BFdAccName = cBFdAccName;
	}

	public String getC_BFundName() {
		return c_BFundName;
	}

	public void setC_BFundName(String cBFundName) {
		c_BFundName = cBFundName;
	}

	public String getC_BFundNO() {
		return c_BFundNO;
	}

	public void setC_BFundNO(String cBFundNO) {
		c_BFundNO = cBFundNO;
	}

	public String getC_SPartyID() {
		return c_SPartyID;
	}

	/**
	 * Counterpart of setC_BPartyID. Filling one side leaves the matching field on the other side
	 * null until it is set too.
	 */
	public void setC_SPartyID(String cSPartyID) {
		c_SPartyID = cSPartyID;
	}

	public String getC_SPartyNm() {
		return c_SPartyNm;
	}

	public void setC_SPartyNm(String cSPartyNm) {
		c_SPartyNm = cSPartyNm;
	}

	public String getC_SPartyFuNm() {
		return c_SPartyFuNm;
	}

	public void setC_SPartyFuNm(String cSPartyFuNm) {
		c_SPartyFuNm = cSPartyFuNm;
	}

	public String getC_SAccName() {
		return c_SAccName;
	}

	public void setC_SAccName(String cSAccName) {
		c_SAccName = cSAccName;
	}

	public String getC_SAccBkName() {
		return c_SAccBkName;
	}

	public void setC_SAccBkName(String cSAccBkName) {
		c_SAccBkName = cSAccBkName;
	}

	public String getC_SAccNo() {
		return c_SAccNo;
	}

	public void setC_SAccNo(String cSAccNo) {
		c_SAccNo = cSAccNo;
	}

	public String getC_SAccBkNO() {
		return c_SAccBkNO;
	}

	public void setC_SAccBkNO(String cSAccBkNO) {
		c_SAccBkNO = cSAccBkNO;
	}

	public String getC_SBdAccName() {
		return c_SBdAccName;
	}

	public void setC_SBdAccName(String cSBdAccName) {
		c_SBdAccName = cSBdAccName;
	}

	public String getC_SBdCstName() {
		return c_SBdCstName;
	}

	public void setC_SBdCstName(String cSBdCstName) {
		c_SBdCstName = cSBdCstName;
	}

	public String getC_SBdAccNo() {
		return c_SBdAccNo;
	}

	public void setC_SBdAccNo(String cSBdAccNo) {
		c_SBdAccNo = cSBdAccNo;
	}

	public String getC_STrdrName() {
		return c_STrdrName;
	}

	public void setC_STrdrName(String cSTrdrName) {
		c_STrdrName = cSTrdrName;
	}

	public String getC_STrdrCode() {
		return c_STrdrCode;
	}

	public void setC_STrdrCode(String cSTrdrCode) {
		c_STrdrCode = cSTrdrCode;
	}

	public String getC_SMaAccName() {
		return c_SMaAccName;
	}

	public void setC_SMaAccName(String cSMaAccName) {
		c_SMaAccName = cSMaAccName;
	}

	public String getC_SMaBkName() {
		return c_SMaBkName;
	}

	public void setC_SMaBkName(String cSMaBkName) {
		c_SMaBkName = cSMaBkName;
	}

	public String getC_SMaAccNo() {
		return c_SMaAccNo;
	}

	public void setC_SMaAccNo(String cSMaAccNo) {
		c_SMaAccNo = cSMaAccNo;
	}

	public String getC_SMaAccBkNO() {
		return c_SMaAccBkNO;
	}

	public void setC_SMaAccBkNO(String cSMaAccBkNO) {
		c_SMaAccBkNO = cSMaAccBkNO;
	}

	public String getC_SSAccName() {
		return c_SSAccName;
	}

	public void setC_SSAccName(String cSSAccName) {
		c_SSAccName = cSSAccName;
	}

	public String getC_SSCstName() {
		return c_SSCstName;
	}

	public void setC_SSCstName(String cSSCstName) {
		c_SSCstName = cSSCstName;
	}

	public String getC_SSCstNO() {
		return c_SSCstNO;
	}

	public void setC_SSCstNO(String cSSCstNO) {
		c_SSCstNO = cSSCstNO;
	}

	public String getC_SChAccName() {
		return c_SChAccName;
	}

	public void setC_SChAccName(String cSChAccName) {
		c_SChAccName = cSChAccName;
	}

	/**
	 * Reads c_SSwiftCode, the c_S-group counterpart of c_BSwiftCode. It is unrelated to c_SAccName
	 * or c_SSAccName despite the shared letters.
	 */
	public String getC_SSwiftCode() {
		return c_SSwiftCode;
	}

	public void setC_SSwiftCode(String cSSwiftCode) {
		c_SSwiftCode = cSSwiftCode;
	}

	public String getC_SRemark() {
		return c_SRemark;
	}

	public void setC_SRemark(String cSRemark) {
		c_SRemark = cSRemark;
	}

	public String getC_SFdAccName() {
		return c_SFdAccName;
	}

	public void setC_SFdAccName(String cSFdAccName) {
		c_SFdAccName = cSFdAccName;
	}

	public String getC_SFundName() {
		return c_SFundName;
	}

	public void setC_SFundName(String cSFundName) {
		c_SFundName = cSFundName;
	}

	public String getC_SFundNO() {
		return c_SFundNO;
	}

	public void setC_SFundNO(String cSFundNO) {
		c_SFundNO = cSFundNO;
	}

	public String getC_QuoteID() {
		return c_QuoteID;
	}

	public void setC_QuoteID(String cQuoteID) {
		c_QuoteID = cQuoteID;
	}

	public String getC_ExecType() {
		return c_ExecType;
	}

	public void setC_ExecType(String cExecType) {
		c_ExecType = cExecType;
	}

	public String getC_MarginLst() {
		return c_MarginLst;
	}

	public void setC_MarginLst(String cMarginLst) {
		c_MarginLst = cMarginLst;
	}

	public String getC_DealStat() {
		return c_DealStat;
	}

	public void setC_DealStat(String cDealStat) {
		c_DealStat = cDealStat;
	}

	public String getC_Remark() {
		return c_Remark;
	}

	public void setC_Remark(String cRemark) {
		c_Remark = cRemark;
	}

	/**
	 * Returns the text last stored, or null. No flag or exception ties a non-null value here to
	 * the contents of the other fields.
	 */
	public String getC_error() {
		return c_error;
	}

	public void setC_error(String c_error) {
		this.c_error = c_error;
	}
	/**
	 * Held apart from c_SettlAmt and c_SettlAmt2 and never checked against them. Readers that need
	 * both must fetch each through its own getter.
	 */
	public String getC_SettlCurrency() {
		return c_SettlCurrency;
	}

	public void setC_SettlCurrency(String c_SettlCurrency) {
		this.c_SettlCurrency = c_SettlCurrency;
	}
	public String getC_RepoMethod() {
		return c_RepoMethod;
	}
	public void setC_RepoMethod(String c_RepoMethod) {
		this.c_RepoMethod = c_RepoMethod;
	}

	/**
	 * Indicator fields are strings, not booleans, so any text is accepted. Compare them with
	 * equals rather than ==, since equal content need not be the same object.
	 */
	public String getC_SequelIndicator() {
		return c_SequelIndicator;
	}
	public void setC_SequelIndicator(String c_SequelIndicator) {
		this.c_SequelIndicator = c_SequelIndicator;
	}

	/**
	 * Stored independently of c_ExecID. Setting one never fills or checks the other, so a value
	 * here implies nothing about any other record.
	 */
	public String getC_OrigTradeID() {
		return c_OrigTradeID;
	}
	public void setC_OrigTradeID(String c_OrigTradeID) {
		this.c_OrigTradeID = c_OrigTradeID;
	}

	public String getC_CashBondIndicator() {
		return c_CashBondIndicator;
	}
	/**
	 * Like every setter in this class it returns void, so calls cannot be chained. Each field must
	 * be set in its own statement.
	 */
	public void setC_CashBondIndicator(String c_CashBondIndicator) {
		this.c_CashBondIndicator = c_CashBondIndicator;
	}
	
	
}
