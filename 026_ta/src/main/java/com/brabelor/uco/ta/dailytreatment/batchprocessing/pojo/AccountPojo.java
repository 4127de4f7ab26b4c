/*
 * Holds one investor account row as plain fields with a getter and a setter each and no logic.
 * Dates of transaction, confirmation, birthday and bounce are java.util.Date, while times,
 * deadlines and income are kept as text. Each setter only assigns its argument, so no value is
 * checked, trimmed or converted here.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.Date;

/**
 * One row of the investor account tables (T_TA_APP_ACCOUNT, T_TA_A_ACCOUNT); properties follow
 * AccountColumnName. Unset fields stay null, so AccountDao fills check state and audit fields.
 */
public class AccountPojo extends BasePojo
{
    /**
     * Fixed at 1 so that Java serialization still reads objects stored before fields were added;
     * fields missing from the stream come back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 自增字段
     */
    private String C_IDEN;
    /**
     * 交易账户ID
     */
    private String TAAccountID;
    /**
     * 投资者名称
     */
    private String InvestorName;
    /**
     * 默认分红方式
     */
    private String DefDividendMethod;
    /**
     * 证件类型
     */
    private String CertificateType;
    /**
     * 证件号码
     */
    private String CertificateNo;
    /**
     * 交易者类型(个人或机构)
     */
    private String IndividualOrInstitution;
    /**
     * 销售商编号
     */
    private String DistributorCode;
    /**
     * 账户状态
     */
    private String AccountStatus;
    /**
     * 账户简称
     */
    private String AccountAbbr;
    /**
     * 投资者英文名称
     */
    private String InvestorEnglishName;
    /**
     * 投资者账户类型
     */
    private String InvestorAccountType;
    /**
     * 交易日期
     */
    private Date TransactionDate;
    /**
     * 交易确认日期
     */
    private Date TransactionCfmDate;
    /**
     * 手机号码
     */
    private String MobileTelNo;
    /**
     * 家庭电话
     */
    private String HomeTelNo;
    /**
     * 单位电话
     */
    private String OfficeTelNo;
    /**
     * 职业编码
     */
    private String VocationCode;
    /**
     * 年收入
     */
    private String AnnualIncome;
    /**
     * 教育学历
     */
    private String Education;
    /**
     * 电子邮件
     */
    private String Email;
    /**
     * 是否允许开通多公共账号的资金账号
     */
    private String MultiAcctFlag;
    /**
     * 交易时间
     */
    private String TransactionTime;
    /**
     * 邮编
     */
    private String PostCode;
    /**
     * 性别
     */
    private String Sex;
    /**
     * 上海证券账号
     */
    private String SHSecuritiesAccountID;
    /**
     * 深圳证券账号
     */
    private String SZSecuritiesAccountID;
    /**
     * 对账单发送方式
     */
    private String DeliverType;
    /**
     * 交付方式(邮寄 或自取)
     */
    private String DeliverWay;
    /**
     * 来自TA系统标志
     */
    private String Fromtaflag;
    /**
     * 未成年人标志
     */
    private String MinorFlag;
    /**
     * 监护人交易账户ID
     */
    private String MinorID;
    /**
     * 可交易方式
     */
    private String TradingMethod;
    /**
     * 密保文件编码
     */
    private String ConfdentialDocumentCode;
    /**
     * 经办人姓名
     */
    private String TransactorName;
    /**
     * 经办人证件类型
     */
    private String TransactorCertType;
    /**
     * 经办人证件编号
     */
    private String TransactorCertNo;
    /**
     * 冻结截至期限
     */
    private String FreezingDeadline;
    /**
     * 冻结原因
     */
    private String FrozenCause;
    /**
     * 地址
     */
    private String Address;
    /**
     * 机构法定代表人证件编号
     */
    private String InstReprIDCode;
    /**
     * 机构法定代表人证件类型
     */
    private String InstReprIDType;
    /**
     * 机构法定代表人名称
     */
    private String InstReprName;
    /**
     * 投资者生日
     */
    private Date InvestorsBirthday;
    /**
     * Pager号
     */
    private String PagerNo;
    /**
     * 国家或地区编码
     */
    private String RegionCode;
    /**
     * 经办人证件编码
     */
    private String TransactorIDType;
    /**
     * 网点编码
     */
    private String NetNo;
    /**
     * 联系人姓名
     */
    private String ContactsName;
    /**
     * 联系人证件类型
     */
    private String ContactsType;
    /**
     * 联系人证件号码
     */
    private String ContactsNo;
    /**
     * 账户管理人
     */
    private String AccountManager;
    /**
     * 退回日期
     */
    private Date BounceDate;
    /**
     * 退回原因
     */
    private String BounceReason;
    /**
     * 退回地址
     */
    private String BounceAddress;
    /**
     * 审核状态
     */
    private String N_CHECK_STATE;
    /**
     * 更新人
     */
    private String C_UPDATE_BY;
    /**
     * 更新时间
     */
    private String C_UPDATE_TIME;
    /**
     * 复核人
     */
    private String C_CHECK_BY;
    /**
     * 复核时间
     */
    private String C_CHECK_TIME;

    /**
     * Held as text, and null until set. Under JavaBeans decapitalization the property of getC_IDEN
     * is "c_IDEN".
     */
    public String getC_IDEN() {
        return C_IDEN;
    }

    public void setC_IDEN(String c_IDEN) {
        C_IDEN = c_IDEN;
    }

    /**
     * The property name stays "TAAccountID", because JavaBeans keeps a name whose first two
     * letters are both capitals.
     */
    public String getTAAccountID() {
        return TAAccountID;
    }

    /**
     * The field is assigned without this. The parameter name differs from the field only in case,
     * so the two do not clash.
     */
    public void setTAAccountID(String tAAccountID) {
        TAAccountID = tAAccountID;
    }

    /**
     * Under JavaBeans decapitalization the property of getInvestorName is "investorName", with
     * only the first letter lowered.
     */
    public String getInvestorName() {
        return InvestorName;
    }

    public void setInvestorName(String investorName) {
        InvestorName = investorName;
    }

    public String getDefDividendMethod() {
        return DefDividendMethod;
    }

    /**
     * Stores any text as given. The setter does nothing to the value, so codes such as the
     * dividend method are not validated here.
     */
    public void setDefDividendMethod(String defDividendMethod) {
        DefDividendMethod = defDividendMethod;
    }

    public String getCertificateType() {
        return CertificateType;
    }

    public void setCertificateType(String certificateType) {
        CertificateType = certificateType;
    }

    public String getCertificateNo() {
        return CertificateNo;
    }

    /**
     * The certificate number is kept as given, with no trimming, so a value with surrounding
     * spaces is stored with those spaces.
     */
    public void setCertificateNo(String certificateNo) {
        CertificateNo = certificateNo;
    }

    public String getIndividualOrInstitution() {
        return IndividualOrInstitution;
    }

    public void setIndividualOrInstitution(String individualOrInstitution) {
        IndividualOrInstitution = individualOrInstitution;
    }

    public String getDistributorCode() {
        return DistributorCode;
    }

    public void setDistributorCode(String distributorCode) {
        DistributorCode = distributorCode;
    }

    public String getAccountStatus() {
        return AccountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        AccountStatus = accountStatus;
    }

    public String getAccountAbbr() {
        return AccountAbbr;
    }

    public void setAccountAbbr(String accountAbbr) {
        AccountAbbr = accountAbbr;
    }

    public String getInvestorEnglishName() {
        return InvestorEnglishName;
    }

    public void setInvestorEnglishName(String investorEnglishName) {
        InvestorEnglishName = investorEnglishName;
    }

    public String getInvestorAccountType() {
        return InvestorAccountType;
    }

    public void setInvestorAccountType(String investorAccountType) {
        InvestorAccountType = investorAccountType;
    }

    /**
     * Returns the same Date instance that was set, not a copy, so a caller that mutates it changes
     * this row's value.
     */
    public Date getTransactionDate() {
        return TransactionDate;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that object also show up here.
     */
    public void setTransactionDate(Date transactionDate) {
        TransactionDate = transactionDate;
    }

    /**
     * Like the transaction date, this shares its Date instance with whoever set or read it.
     */
    public Date getTransactionCfmDate() {
        return TransactionCfmDate;
    }

    public void setTransactionCfmDate(Date transactionCfmDate) {
        TransactionCfmDate = transactionCfmDate;
    }

    public String getMobileTelNo() {
        return MobileTelNo;
    }

    public void setMobileTelNo(String mobileTelNo) {
        MobileTelNo = mobileTelNo;
    }

    public String getHomeTelNo() {
        return HomeTelNo;
    }

    public void setHomeTelNo(String homeTelNo) {
        HomeTelNo = homeTelNo;
    }

    public String getOfficeTelNo() {
        return OfficeTelNo;
    }

    public void setOfficeTelNo(String officeTelNo) {
        OfficeTelNo = officeTelNo;
    }

    public String getVocationCode() {
        return VocationCode;
    }

    public void setVocationCode(String vocationCode) {
        VocationCode = vocationCode;
    }

    /**
     * Income is text and is never parsed here, so a non-numeric value is kept as well.
     */
    public String getAnnualIncome() {
        return AnnualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        AnnualIncome = annualIncome;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        Education = education;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMultiAcctFlag() {
        return MultiAcctFlag;
    }

    public void setMultiAcctFlag(String multiAcctFlag) {
        MultiAcctFlag = multiAcctFlag;
    }

    /**
     * The time is text and is separate from the Date held in TransactionDate; neither accessor
     * combines the two.
     */
    public String getTransactionTime() {
        return TransactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        TransactionTime = transactionTime;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    /**
     * The property stays "SHSecuritiesAccountID", because the name starts with two capitals.
     */
    public String getSHSecuritiesAccountID() {
        return SHSecuritiesAccountID;
    }

    public void setSHSecuritiesAccountID(String sHSecuritiesAccountID) {
        SHSecuritiesAccountID = sHSecuritiesAccountID;
    }

    /**
     * The property stays "SZSecuritiesAccountID", for the same reason as the other securities
     * account.
     */
    public String getSZSecuritiesAccountID() {
        return SZSecuritiesAccountID;
    }

    public void setSZSecuritiesAccountID(String sZSecuritiesAccountID) {
        SZSecuritiesAccountID = sZSecuritiesAccountID;
    }

    public String getDeliverType() {
        return DeliverType;
    }

    public void setDeliverType(String deliverType) {
        DeliverType = deliverType;
    }

    public String getDeliverWay() {
        return DeliverWay;
    }

    public void setDeliverWay(String deliverWay) {
        DeliverWay = deliverWay;
    }

    public String getFromtaflag() {
        return Fromtaflag;
    }

    public void setFromtaflag(String fromtaflag) {
        Fromtaflag = fromtaflag;
    }

    public String getMinorFlag() {
        return MinorFlag;
    }

    public void setMinorFlag(String minorFlag) {
        MinorFlag = minorFlag;
    }

    /**
     * The property of getMinorID is "minorID"; the value is text and need not match any
     * TAAccountID held here.
     */
    public String getMinorID() {
        return MinorID;
    }

    public void setMinorID(String minorID) {
        MinorID = minorID;
    }

    public String getTradingMethod() {
        return TradingMethod;
    }

    public void setTradingMethod(String tradingMethod) {
        TradingMethod = tradingMethod;
    }

    public String getConfdentialDocumentCode() {
        return ConfdentialDocumentCode;
    }

    public void setConfdentialDocumentCode(String confdentialDocumentCode) {
        ConfdentialDocumentCode = confdentialDocumentCode;
    }

    public String getTransactorName() {
        return TransactorName;
    }

    public void setTransactorName(String transactorName) {
        TransactorName = transactorName;
    }

    public String getTransactorCertType() {
        return TransactorCertType;
    }

    public void setTransactorCertType(String transactorCertType) {
        TransactorCertType = transactorCertType;
    }

    public String getTransactorCertNo() {
        return TransactorCertNo;
    }

    public void setTransactorCertNo(String transactorCertNo) {
        TransactorCertNo = transactorCertNo;
    }

    /**
     * The deadline is held as text, unlike the Date-typed fields, so its format is whatever the
     * caller set.
     */
    public String getFreezingDeadline() {
        return FreezingDeadline;
    }

    public void setFreezingDeadline(String freezingDeadline) {
        FreezingDeadline = freezingDeadline;
    }

    public String getFrozenCause() {
        return FrozenCause;
    }

    public void setFrozenCause(String frozenCause) {
        FrozenCause = frozenCause;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * The property of getInstReprIDCode is "instReprIDCode"; the value is null until set.
     */
    public String getInstReprIDCode() {
        return InstReprIDCode;
    }

    public void setInstReprIDCode(String instReprIDCode) {
        InstReprIDCode = instReprIDCode;
    }

    public String getInstReprIDType() {
        return InstReprIDType;
    }

    public void setInstReprIDType(String instReprIDType) {
        InstReprIDType = instReprIDType;
    }

    public String getInstReprName() {
        return InstReprName;
    }

    public void setInstReprName(String instReprName) {
        InstReprName = instReprName;
    }

    /**
     * The birthday Date is shared by reference like the other Date fields, so copy it before
     * changing it.
     */
    public Date getInvestorsBirthday() {
        return InvestorsBirthday;
    }

    public void setInvestorsBirthday(Date investorsBirthday) {
        InvestorsBirthday = investorsBirthday;
    }

    public String getPagerNo() {
        return PagerNo;
    }

    public void setPagerNo(String pagerNo) {
        PagerNo = pagerNo;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setRegionCode(String regionCode) {
        RegionCode = regionCode;
    }

    public String getTransactorIDType() {
        return TransactorIDType;
    }

    public void setTransactorIDType(String transactorIDType) {
        TransactorIDType = transactorIDType;
    }

    public String getNetNo() {
        return NetNo;
    }

    public void setNetNo(String netNo) {
        NetNo = netNo;
    }

    public String getContactsName() {
        return ContactsName;
    }

    public void setContactsName(String contactsName) {
        ContactsName = contactsName;
    }

    public String getContactsType() {
        return ContactsType;
    }

    public void setContactsType(String contactsType) {
        ContactsType = contactsType;
    }

    public String getContactsNo() {
        return ContactsNo;
    }

    public void setContactsNo(String contactsNo) {
        ContactsNo = contactsNo;
    }

    public String getAccountManager() {
        return AccountManager;
    }

    public void setAccountManager(String accountManager) {
        AccountManager = accountManager;
    }

    /**
     * The bounce date is a Date held by reference; the reason and address that follow are plain
     * text.
     */
    public Date getBounceDate() {
        return BounceDate;
    }

    public void setBounceDate(Date bounceDate) {
        BounceDate = bounceDate;
    }

    public String getBounceReason() {
        return BounceReason;
    }

    public void setBounceReason(String bounceReason) {
        BounceReason = bounceReason;
    }

    public String getBounceAddress() {
        return BounceAddress;
    }

    public void setBounceAddress(String bounceAddress) {
        BounceAddress = bounceAddress;
    }

    /**
     * Despite the N_ prefix, the check state is a String. Its property under JavaBeans is
     * "n_CHECK_STATE", and it stays null unless set.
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

    /**
     * The update time is text rather than a Date, so no date arithmetic can be done on it without
     * parsing.
     */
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

    /**
     * The check time is text like the update time, and null until set.
     */
    public String getC_CHECK_TIME() {
        return C_CHECK_TIME;
    }

    /**
     * Assigns the value directly; the setter does not check it against C_CHECK_BY or any other
     * field.
     */
    public void setC_CHECK_TIME(String c_CHECK_TIME) {
        C_CHECK_TIME = c_CHECK_TIME;
    }
}
