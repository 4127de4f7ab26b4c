/*
 * Holds one share-holding record as a mutable bean: every property has a plain getter and setter
 * that store and return the value as given, with no checks or conversion. Amounts and volumes are
 * BigDecimal, so sums and differences of shares and fees keep exact decimal digits. The register
 * date is a java.util.Date, while the check and update times are kept as plain text. The batch
 * test reads the resulting rows back per account and fund for a register day.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of held shares (T_TA_D_STOCK); properties follow StockColumnName. Volumes, amounts and
 * fees start at zero; text fields stay null, so StockDao fills check state and audit fields.
 */
public class StockPojo extends BasePojo
{
    /**
     * Fixed at 1, so if instances are serialized the version id stays the same when members
     * change; without it Java derives an id from the class shape and older serialized copies would
     * be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as text rather than a number; the batch test seeds a stock row with the value S1 here.
     */
    private String C_IDEN;
    /**
     * With FundCode this is how the batch test lists holdings: one AvailableVol per TAAccountID
     * and FundCode for a given register day.
     */
    private String TAAccountID;
    private String TransactionAccountID;
    private String DepositAcct;
    private String FundCode;
    /**
     * The day the figures in this row apply to; the batch test keeps the day-before row and checks
     * the new rows written for the business day.
     */
    private Date ShareRegisterDate;
    private String DistributorCode;
    private String BusinessCode;
    private String ShareClass;
    private String IndividualOrInstitution;
    /**
     * Worked case from the batch test: A002 holds 3000 the day before and a 1000-share redemption
     * is confirmed, so the day's row shows 3000 - 1000 = 2000; a fund with no earlier row starts
     * from the confirmed shares, e.g. (10000 - 15) / 1.25 = 7988.
     */
    private BigDecimal AvailableVol = BigDecimal.ZERO;
    /**
     * The test seeds this with the same 3000 as AvailableVol, but the two are separate fields and
     * nothing in this class keeps them equal.
     */
    private BigDecimal TotalVolOfDistributorInTA = BigDecimal.ZERO;
    private BigDecimal TotalFrozenVol = BigDecimal.ZERO;
    /**
     * Unlike the other code-like fields this one is numeric and starts at zero rather than null.
     */
    private BigDecimal SourceType = BigDecimal.ZERO;
    private String CurrencyType;
    private BigDecimal ConfirmedVol = BigDecimal.ZERO;
    private BigDecimal ConfirmedAmount = BigDecimal.ZERO;
    /**
     * Each fee from here down to AchievementPay starts at zero, so BigDecimal.add over all of them
     * works on a freshly built object without null checks.
     */
    private BigDecimal Charge = BigDecimal.ZERO;
    private BigDecimal AgencyFee = BigDecimal.ZERO;
    private BigDecimal TotalTransFee = BigDecimal.ZERO;
    private BigDecimal Interest = BigDecimal.ZERO;
    private BigDecimal OtherFee1 = BigDecimal.ZERO;
    private BigDecimal OtherFee2 = BigDecimal.ZERO;
    private BigDecimal OtherFee3 = BigDecimal.ZERO;
    private BigDecimal StampDuty = BigDecimal.ZERO;
    private BigDecimal InterestTax = BigDecimal.ZERO;
    private BigDecimal TransferFee = BigDecimal.ZERO;
    private BigDecimal HandleCharge = BigDecimal.ZERO;
    private BigDecimal BackFare = BigDecimal.ZERO;
    private BigDecimal RecuperateFee = BigDecimal.ZERO;
    private BigDecimal AchievementPay = BigDecimal.ZERO;
    /**
     * The flags are strings and stay null until a setter fills them.
     */
    private String AchievementPayFlag;
    private String ExchangeFlag;
    private String FeeCalculator;
    /**
     * Held as text; in the batch test this same column reads "1" on the saved accounts and trades.
     */
    private String N_CHECK_STATE;
    private String C_UPDATE_BY;
    /**
     * Times are strings, so their format is whatever the writer supplies; nothing here parses or
     * checks them.
     */
    private String C_UPDATE_TIME;
    private String C_CHECK_BY;
    private String C_CHECK_TIME;

    public String getC_IDEN() {
        return C_IDEN;
    }

    public void setC_IDEN(String c_IDEN) {
        C_IDEN = c_IDEN;
    }

    public String getTAAccountID() {
        return TAAccountID;
    }

    public void setTAAccountID(String tAAccountID) {
        TAAccountID = tAAccountID;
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
     * Returns the same Date instance that was set, so caller and bean share one object.
     */
    public Date getShareRegisterDate() {
        return ShareRegisterDate;
    }

    public void setShareRegisterDate(Date shareRegisterDate) {
        ShareRegisterDate = shareRegisterDate;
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

    public BigDecimal getAvailableVol() {
        return AvailableVol;
    }

    /**
     * No check on the argument: a null replaces the zero default, and arithmetic on
     * getAvailableVol() would then throw NullPointerException.
     */
    public void setAvailableVol(BigDecimal availableVol) {
        AvailableVol = availableVol;
    }

    public BigDecimal getTotalVolOfDistributorInTA() {
        return TotalVolOfDistributorInTA;
    }

    public void setTotalVolOfDistributorInTA(BigDecimal totalVolOfDistributorInTA) {
        TotalVolOfDistributorInTA = totalVolOfDistributorInTA;
    }

    public BigDecimal getTotalFrozenVol() {
        return TotalFrozenVol;
    }

    public void setTotalFrozenVol(BigDecimal totalFrozenVol) {
        TotalFrozenVol = totalFrozenVol;
    }

    public BigDecimal getSourceType() {
        return SourceType;
    }

    public void setSourceType(BigDecimal sourceType) {
        SourceType = sourceType;
    }

    public String getCurrencyType() {
        return CurrencyType;
    }

    public void setCurrencyType(String currencyType) {
        CurrencyType = currencyType;
    }

    public BigDecimal getConfirmedVol() {
        return ConfirmedVol;
    }

    public void setConfirmedVol(BigDecimal confirmedVol) {
        ConfirmedVol = confirmedVol;
    }

    public BigDecimal getConfirmedAmount() {
        return ConfirmedAmount;
    }

    public void setConfirmedAmount(BigDecimal confirmedAmount) {
        ConfirmedAmount = confirmedAmount;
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

    public void setC_CHECK_TIME(String c_CHECK_TIME) {
        C_CHECK_TIME = c_CHECK_TIME;
    }
}
