package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

/**
 * 
 * @description: 账户表的字段枚举类
 */
public enum AccountColumnName
{
    /**
     * Each constant maps to its database column name; toString returns that name, so SQL builders
     * can put a constant straight into a query.
     */
    c_IDEN("C_IDEN"),// 自增字段
    tAAccountID("TAAccountID"),// 交易账户ID
    investorName("InvestorName"),// 投资者名称
    defDividendMethod("DefDividendMethod"),// 默认分红方式
    certificateType("CertificateType"),// 证件类型
    certificateNo("CertificateNo"),// 证件号码
    /**
     * This constant name starts upper case, unlike the rest; code referring to it must use the
     * name as written.
     */
    IndividualOrInstitution("IndividualOrInstitution"),// 交易者类型(个人或机构)
    distributorCode("DistributorCode"),// 销售商编号
    accountStatus("AccountStatus"),// 账户状态
    accountAbbr("AccountAbbr"),// 账户简称
    investorEnglishName("InvestorEnglishName"),// 投资者英文名称
    investorAccountType("InvestorAccountType"),// 投资者账户类型
    transactionDate("TransactionDate"),// 交易日期
    transactionCfmDate("TransactionCfmDate"),// 交易确认日期
    mobileTelNo("MobileTelNo"),// 手机号码
    homeTelNo("HomeTelNo"),// 家庭电话
    officeTelNo("OfficeTelNo"),// 单位电话
    vocationCode("VocationCode"),// 职业编码
    annualIncome("AnnualIncome"),// 年收入
    education("Education"),// 教育学历
    email("Email"),// 电子邮件
    multiAcctFlag("MultiAcctFlag"),// 是否允许开通多公共账号的资金账号
    transactionTime("TransactionTime"),// 交易时间
    postCode("PostCode"),// 邮编
    sex("Sex"),// 性别
    sHSecuritiesAccountID("SHSecuritiesAccountID"),// 上海证券账号
    sZSecuritiesAccountID("SZSecuritiesAccountID"),// 深圳证券账号
    /**
     * The constant is sDeliverType but the column is DeliverType; only the string value reaches
     * SQL.
     */
    sDeliverType("DeliverType"),// 对账单发送方式
    deliverWay("DeliverWay"),// 交付方式(邮寄 或自取)
    fromtaflag("Fromtaflag"),// 来自TA系统标志
    minorFlag("MinorFlag"),// 未成年人标志
    minorID("MinorID"),// 监护人交易账户ID
    tradingMethod("TradingMethod"),// 可交易方式
    /**
     * Column name spelt ConfdentialDocumentCode; it must match the table exactly, so keep the
     * spelling.
     */
    confdentialDocumentCode("ConfdentialDocumentCode"),// 密保文件编码
    transactorName("TransactorName"),// 经办人姓名
    transactorCertType("TransactorCertType"),// 经办人证件类型
    transactorCertNo("TransactorCertNo"),// 经办人证件编号
    freezingDeadline("FreezingDeadline"),// 冻结截至期限
    frozenCause("FrozenCause"),// 冻结原因
    address("Address"),// 地址
    instReprIDCode("InstReprIDCode"),// 机构法定代表人证件编号
    instReprIDType("InstReprIDType"),// 机构法定代表人证件类型
    instReprName("InstReprName"),// 机构法定代表人名称
    investorsBirthday("InvestorsBirthday"),// 投资者生日
    pagerNo("PagerNo"),// Pager号
    regionCode("RegionCode"),// 国家或地区编码
    transactorIDType("TransactorIDType"),// 经办人证件编码
    netNo("NetNo"),// 网点编码
    contactsName("ContactsName"),// 联系人姓名
    contactsType("ContactsType"),// 联系人证件类型
    contactsNo("ContactsNo"),// 联系人证件号码
    accountManager("AccountManager"),// 账户管理人
    bounceDate("BounceDate"),// 退回日期
    bounceReason("BounceReason"),// 退回原因
    bounceAddress("BounceAddress"),// 退回地址
    /**
     * The N_ and C_ columns are audit fields for check state, updater, checker and their times.
     */
    n_CHECK_STATE("N_CHECK_STATE"),// 审核状态
    c_UPDATE_BY("C_UPDATE_BY"),// 更新人
    c_UPDATE_TIME("C_UPDATE_TIME"),// 更新时间
    c_CHECK_BY("C_CHECK_BY"),// 复核人
    c_CHECK_TIME("C_CHECK_TIME");// 复核时间
	
	private String value;
	/**
	 * Stores the column text given with each constant; it is set once here and never changed.
	 */
	AccountColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		// Returns the stored column name rather than the constant name, so toString and name()
		// differ, e.g. tAAccountID gives TAAccountID.
		return this.value.toString();
	}
}
