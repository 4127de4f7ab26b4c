/*
 * Holds one trade record as a flat bean extending BasePojo. It carries account and fund
 * identifiers, business and source codes, requested and confirmed volumes and amounts, separate
 * fee, tax and interest figures, a few flags, and the same check and update audit columns as
 * TradeAccountPojo. String fields start as empty strings and BigDecimal fields start at
 * BigDecimal.ZERO, so arithmetic on a fresh instance needs no null check; the transaction date is
 * the one field that starts null. Each setter stores its argument unchanged and no method derives
 * one field from another, so whoever fills the record must keep totals and confirmed figures
 * consistent.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;

public class TradePojo extends BasePojo
{
    /**
     * Uses the same fixed serialization version as the account bean; if instances are serialized,
     * changing it stops earlier serialized copies from loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 唯一标识
     */
    private String C_IDEN = "";
    /**
     * TA账号
     */
    private String TAAccountID = "";
    /**
     * 交易账号
     */
    private String TransactionAccountID = "";
    /**
     * 挂钩账号
     */
    private String DepositAcct = "";
    /**
     * 基金代码
     */
    private String FundCode = "";
    /**
     * 交易日期
     */
    private Date TransactionDate = null;
    /**
     * 销售商代码
     */
    private String DistributorCode = "";
    /**
     * 业务代码
     */
    private String BusinessCode = "";
    /**
     * 基金份额类
     */
    private String ShareClass = "";
    /**
     * 机构个人标志
     */
    private String IndividualOrInstitution  ="";
    /**
     * 申请来源类型
     */
    private String SourceType = "";
    /**
     * 申请单号
     */
    private String AppSheetSerialNo = "";
    /**
     * TA交易序号
     */
    private String TASerialNO = "";
    /**
     * 币种
     */
    private String CurrencyType = "";
    /**
     * 申请份额
     */
    private BigDecimal ApplicationVol = BigDecimal.ZERO;
    /**
     * 确认份额
     */
    private BigDecimal ConfirmedVol = BigDecimal.ZERO;
    /**
     * 申请金额
     */
    private BigDecimal ApplicationAmount = BigDecimal.ZERO;
    /**
     * 确认金额
     */
    private BigDecimal ConfirmedAmount = BigDecimal.ZERO;
    /**
     * 成交价格
     */
    private BigDecimal TradingPrice = BigDecimal.ZERO;
    /**
     * 手续费
     */
    private BigDecimal Charge = BigDecimal.ZERO;
    /**
     * 代理费
     */
    private BigDecimal AgencyFee = BigDecimal.ZERO;
    /**
     * 总费用
     */
    private BigDecimal TotalTransFee = BigDecimal.ZERO;
    /**
     * 认购款或申请款利息
     */
    private BigDecimal Interest = BigDecimal.ZERO;
    /**
     * 交易时间
     */
    private String TransactionTime = "";
    /**
     * 其他费用1
     */
    private BigDecimal OtherFee1 = BigDecimal.ZERO;
    /**
     * 其他费用2
     */
    private BigDecimal OtherFee2 = BigDecimal.ZERO;
    /**
     * 其他费用3
     */
    private BigDecimal OtherFee3 = BigDecimal.ZERO;
    /**
     * 印花税
     */
    private BigDecimal StampDuty = BigDecimal.ZERO;
    /**
     * 利息所得税
     */
    private BigDecimal InterestTax = BigDecimal.ZERO;
    /**
     * 权证印花费
     */
    private BigDecimal RateFee = BigDecimal.ZERO;
    /**
     * 过户费
     */
    private BigDecimal TransferFee = BigDecimal.ZERO;
    /**
     * 经手费
     */
    private BigDecimal HandleCharge = BigDecimal.ZERO;
    /**
     * 证管费
     */
    private BigDecimal BackFare = BigDecimal.ZERO;
    /**
     * 补上费用
     */
    private BigDecimal RecuperateFee = BigDecimal.ZERO;
    /**
     * 业绩报酬
     */
    private BigDecimal AchievementPay = BigDecimal.ZERO;
    /**
     * 业绩报酬支付标志
     */
    private String AchievementPayFlag = "";
    /**
     * 基金转换标志
     */
    private String ExchangeFlag = "";
    /**
     * 费用计算方式
     */
    private String FeeCalculator = "";

    /**
     * 审核状态
     */
    private String N_CHECK_STATE = "";
    /**
     * 修改人
     */
    private String C_UPDATE_BY = "";
    /**
     * 修改时间
     */
    private String C_UPDATE_TIME = "";
    /**
     * 审核人
     */
    private String C_CHECK_BY = "";
    /**
     * 审核时间
     */
    private String C_CHECK_TIME = "";

    public String getC_IDEN() {
        return C_IDEN;
    }

    public void setC_IDEN(String c_IDEN) {
        C_IDEN = c_IDEN;
    }

    public String getTAAccountID() {
        return TAAccountID;
    }

    /**
     * The parameter shadows the field of the same name, so this. is needed; dropping it would make
     * the line a self-assignment and the field would stay unchanged.
     */
    public void setTAAccountID(String TAAccountID) {
        this.TAAccountID = TAAccountID;
    }

    public String getTransactionAccountID() {
        return TransactionAccountID;
    }

    public void setTransactionAccountID(String transactionAccountID) {
        TransactionAccountID = transactionAccountID;
    }

    public String getDepositAcct() {
        return DepositAcct;
    }

    public void setDepositAcct(String depositAcct) {
        DepositAcct = depositAcct;
    }

    public String getFundCode() {
        return FundCode;
    }

    public void setFundCode(String fundCode) {
        FundCode = fundCode;
    }

    /**
     * This is the only field that defaults to null, so callers must check it before formatting or
     * comparing it. The getter returns the stored Date object itself, and because Date is mutable,
     * a change made through the returned value also changes this record.
     */
    public Date getTransactionDate() {
        return TransactionDate;
    }

    /**
     * Stores the caller's Date reference rather than a copy, so later changes the caller makes to
     * that object show up here; passing null puts the field back in its default state.
     */
    public void setTransactionDate(Date transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getDistributorCode() {
        return DistributorCode;
    }

    public void setDistributorCode(String distributorCode) {
        DistributorCode = distributorCode;
    }

    public String getBusinessCode() {
        return BusinessCode;
    }

    public void setBusinessCode(String businessCode) {
        BusinessCode = businessCode;
    }

    public String getShareClass() {
        return ShareClass;
    }

    public void setShareClass(String shareClass) {
        ShareClass = shareClass;
    }

    public String getIndividualOrInstitution() {
        return IndividualOrInstitution;
    }

    public void setIndividualOrInstitution(String individualOrInstitution) {
        IndividualOrInstitution = individualOrInstitution;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public String getAppSheetSerialNo() {
        return AppSheetSerialNo;
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
        AppSheetSerialNo = appSheetSerialNo;
    }

    public String getTASerialNO() {
        return TASerialNO;
    }

    /**
     * As in the TA account setter, this. is required because the parameter has exactly the field's
     * name.
     */
    public void setTASerialNO(String TASerialNO) {
        this.TASerialNO = TASerialNO;
    }

    public String getCurrencyType() {
        return CurrencyType;
    }

    public void setCurrencyType(String currencyType) {
        CurrencyType = currencyType;
    }

    /**
     * Volumes and amounts each come as an application and a confirmed pair in separate fields;
     * nothing links them, so setting the confirmed value leaves the application value as it was.
     */
    public BigDecimal getApplicationVol() {
        return ApplicationVol;
    }

    public void setApplicationVol(BigDecimal applicationVol) {
        ApplicationVol = applicationVol;
    }

    public BigDecimal getConfirmedVol() {
        return ConfirmedVol;
    }

    public void setConfirmedVol(BigDecimal confirmedVol) {
        ConfirmedVol = confirmedVol;
    }

    public BigDecimal getApplicationAmount() {
        return ApplicationAmount;
    }

    public void setApplicationAmount(BigDecimal applicationAmount) {
        ApplicationAmount = applicationAmount;
    }

    public BigDecimal getConfirmedAmount() {
        return ConfirmedAmount;
    }

    public void setConfirmedAmount(BigDecimal confirmedAmount) {
        ConfirmedAmount = confirmedAmount;
    }

    public BigDecimal getTradingPrice() {
        return TradingPrice;
    }

    /**
     * Price is independent of amounts and volumes here: setting a price of 1.25 with a confirmed
     * volume of 1000 does not set the confirmed amount to 1250; the caller must compute and set
     * that value.
     */
    public void setTradingPrice(BigDecimal tradingPrice) {
        TradingPrice = tradingPrice;
    }

    public BigDecimal getCharge() {
        return Charge;
    }

    public void setCharge(BigDecimal charge) {
        Charge = charge;
    }

    public BigDecimal getAgencyFee() {
        return AgencyFee;
    }

    public void setAgencyFee(BigDecimal agencyFee) {
        AgencyFee = agencyFee;
    }

    /**
     * The total is a stored value, not a sum: after setCharge(1.50) and setAgencyFee(0.50) on a
     * fresh record, this still returns 0 until setTotalTransFee is called with a figure the caller
     * computed.
     */
    public BigDecimal getTotalTransFee() {
        return TotalTransFee;
    }

    public void setTotalTransFee(BigDecimal totalTransFee) {
        TotalTransFee = totalTransFee;
    }

    public BigDecimal getInterest() {
        return Interest;
    }

    public void setInterest(BigDecimal interest) {
        Interest = interest;
    }

    /**
     * The time is a String held apart from the Date in TransactionDate; neither setter touches the
     * other, so the two can disagree if only one is updated.
     */
    public String getTransactionTime() {
        return TransactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        TransactionTime = transactionTime;
    }

    /**
     * The three numbered other fees start at zero like the other amounts, so adding them on a
     * fresh record gives 0 + 0 + 0 = 0 with no null checks. A getter returns null only after its
     * setter was given null, and BigDecimal arithmetic on that value then throws
     * NullPointerException.
     */
    public BigDecimal getOtherFee1() {
        return OtherFee1;
    }

    public void setOtherFee1(BigDecimal otherFee1) {
        OtherFee1 = otherFee1;
    }

    public BigDecimal getOtherFee2() {
        return OtherFee2;
    }

    public void setOtherFee2(BigDecimal otherFee2) {
        OtherFee2 = otherFee2;
    }

    public BigDecimal getOtherFee3() {
        return OtherFee3;
    }

    public void setOtherFee3(BigDecimal otherFee3) {
        OtherFee3 = otherFee3;
    }

    public BigDecimal getStampDuty() {
        return StampDuty;
    }

    public void setStampDuty(BigDecimal stampDuty) {
        StampDuty = stampDuty;
    }

    public BigDecimal getInterestTax() {
        return InterestTax;
    }

    public void setInterestTax(BigDecimal interestTax) {
        InterestTax = interestTax;
    }

    public BigDecimal getRateFee() {
        return RateFee;
    }

    public void setRateFee(BigDecimal rateFee) {
        RateFee = rateFee;
    }

    public BigDecimal getTransferFee() {
        return TransferFee;
    }

    public void setTransferFee(BigDecimal transferFee) {
        TransferFee = transferFee;
    }

    public BigDecimal getHandleCharge() {
        return HandleCharge;
    }

    public void setHandleCharge(BigDecimal handleCharge) {
        HandleCharge = handleCharge;
    }

    public BigDecimal getBackFare() {
        return BackFare;
    }

    public void setBackFare(BigDecimal backFare) {
        BackFare = backFare;
    }

    public BigDecimal getRecuperateFee() {
        return RecuperateFee;
    }

    public void setRecuperateFee(BigDecimal recuperateFee) {
        RecuperateFee = recuperateFee;
    }

    public BigDecimal getAchievementPay() {
        return AchievementPay;
    }

    public void setAchievementPay(BigDecimal achievementPay) {
        AchievementPay = achievementPay;
    }

    /**
     * The pay flag is a free String kept apart from the AchievementPay amount; setting one does
     * not change the other, and the flag's values are not checked.
     */
    public String getAchievementPayFlag() {
        return AchievementPayFlag;
    }

    public void setAchievementPayFlag(String achievementPayFlag) {
        AchievementPayFlag = achievementPayFlag;
    }

    public String getExchangeFlag() {
        return ExchangeFlag;
    }

    public void setExchangeFlag(String exchangeFlag) {
        ExchangeFlag = exchangeFlag;
    }

    public String getFeeCalculator() {
        return FeeCalculator;
    }

    public void setFeeCalculator(String feeCalculator) {
        FeeCalculator = feeCalculator;
    }

    /**
     * These audit accessors match those in TradeAccountPojo field for field and, like them, accept
     * any text, times included, without format checks.
     */
    public String getN_CHECK_STATE() {
        return N_CHECK_STATE;
    }

    public void setN_CHECK_STATE(String n_CHECK_STATE) {
        N_CHECK_STATE = n_CHECK_STATE;
    }

    public String getC_UPDATE_BY() {
        return C_UPDATE_BY;
    }

    public void setC_UPDATE_BY(String c_UPDATE_BY) {
        C_UPDATE_BY = c_UPDATE_BY;
    }

    public String getC_UPDATE_TIME() {
        return C_UPDATE_TIME;
    }

    public void setC_UPDATE_TIME(String c_UPDATE_TIME) {
        C_UPDATE_TIME = c_UPDATE_TIME;
    }

    public String getC_CHECK_BY() {
        return C_CHECK_BY;
    }

    public void setC_CHECK_BY(String c_CHECK_BY) {
        C_CHECK_BY = c_CHECK_BY;
    }

    public String getC_CHECK_TIME() {
        return C_CHECK_TIME;
    }

    /**
     * Like every other setter in this class it only assigns, so a record can hold any mix of
     * empty, null and filled fields.
     */
    public void setC_CHECK_TIME(String c_CHECK_TIME) {
        C_CHECK_TIME = c_CHECK_TIME;
    }
}
