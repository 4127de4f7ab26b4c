/*
 * Holds one asset trade record as a mutable bean of private fields with getter and setter pairs,
 * extending AuditableParamPojo and so carrying whatever that base class adds. Most String fields
 * start as an empty string and BigDecimal fields as BigDecimal.ZERO, so an untouched object
 * returns non-null values for them; Date fields, c_PRODUCT_NAME, c_DESC and tradeFee start as
 * null. Each accessor reads or writes only its own field, with no validation and no logic across
 * fields, and setters store null as given. Fees are attached as a list of ZcTradeFee objects.
 */
package com.brabelor.uco.pool.trade.assettrade.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.uco.pool.trade.zctradeFee.pojo.ZcTradeFee;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 资产交易
 *
 */
public class AssetTrade extends AuditableParamPojo {

    /**
     * Java serialization checks this id when reading an object back, so changing it makes
     * instances serialized earlier fail to load with InvalidClassException. Adding or removing
     * fields keeps old data readable only while this stays the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 组合代码
     */

    private String c_PORT_CODE = "";

    /**
     * 证券代码
     */

    private String c_SEC_CODE = "";

    /**
     * 证券名称
     */

    private String c_SEC_NAME = "";

    /**
     * 债券代码
     */

    private String c_DT_CODE = "";

    /**
     * 类别
     */
    private String c_DV_TYPE_SUB="";

    /**
     * 产品名称
     */
    private String c_PRODUCT_NAME;

    /**
     * Unlike most neighbouring strings this field has no initializer, so this returns null until
     * the setter has run.
     */
    public String getC_PRODUCT_NAME() {
        return c_PRODUCT_NAME;
    }

    /**
     * Stores the value exactly as passed, with no trimming and no null check.
     */
    public void setC_PRODUCT_NAME(String c_PRODUCT_NAME) {
        this.c_PRODUCT_NAME = c_PRODUCT_NAME;
    }

    /**
     * 应计利息算法
     * 0-四舍五入,1-去尾,2-进位
     */

    private String c_DTA_CODE = " ";

    /**
     * 报价证券
     */

    private String c_SEC_VAR_CODE = "";

    /**
     * 交易渠道
     */

    private String c_TD_CHAN_CODE = "";

    /**
     * 投资类别
     */

    private String c_DV_INVEST_CLS = " ";

    /**
     * 计税逻辑
     */
    private String c_DC_CODE = "";

    /**
     * 交易日期
     */

    private Date d_TRADE;

    /**
     * Returns the stored Date object itself, and Date is mutable, so a caller calling setTime on
     * the result changes this record's trade date too.
     */
    public Date getD_TRADE() {
        return d_TRADE;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later changes the caller makes to that
     * Date show up in this record.
     */
    public void setD_TRADE(Date d_TRADE) {
        this.d_TRADE = d_TRADE;
    }

    /**
     * 起息日期
     */

    private Date d_AI_BEGIN;

    /**
     * Null until set; nothing here checks it against d_TRADE or d_AI_END.
     */
    public Date getD_AI_BEGIN() {
        return d_AI_BEGIN;
    }

    public void setD_AI_BEGIN(Date d_AI_BEGIN) {
        this.d_AI_BEGIN = d_AI_BEGIN;
    }

    /**
     * The field is declared further down; it is null until set, and no ordering against d_AI_BEGIN
     * is enforced.
     */
    public Date getD_AI_END() {
        return d_AI_END;
    }

    public void setD_AI_END(Date d_AI_END) {
        this.d_AI_END = d_AI_END;
    }

    /**
     * The field has no description of its own and defaults to null.
     */
    public Date getD_SETT_DUR() {
        return d_SETT_DUR;
    }

    public void setD_SETT_DUR(Date d_SETT_DUR) {
        this.d_SETT_DUR = d_SETT_DUR;
    }

    /**
     * 到期兑付日期
     */

    private Date d_AI_END;

    private Date d_SETT_DUR;

    /**
     * 估值币种  00：本币  01：原币
     */

    private String c_DV_WD_RULE = "";

    /**
     * No description is given for this code; it defaults to an empty string like most strings
     * here.
     */
    private String c_DV_DA_TYPE = "";

    /**
     * 交易数量
     */

    private BigDecimal n_TD_AMOUNT = BigDecimal.ZERO;

    /**
     * 交易金额
     */

    private BigDecimal n_TD_MONEY = BigDecimal.ZERO;

    /**
     * 交易单号
     */

    private String c_TD_NO = "";

    /**
     * 惯例日数计算规则
     */

    private String c_CA_CODE_SETT = "";

    /**
     * 市值计算
     */

    private String c_CA_CODE_OT = "";

    /**
     * 是否参与估值
     */

    private String c_DV_RTA = "";

    /**
     * 利率代码
     */

    private String c_RATE_CODE = "";

    /**
     * 利率值
     */

    private BigDecimal n_RATE = BigDecimal.ZERO;

    /**
     * 频率
     */

    private String c_DV_FREQ = "";

    /**
     * 计息天数规则
     */

    private String c_DV_AI_EXPR = "";

    /**
     * 起息日滞期
     */

    private String c_DV_IRT = "";

    /**
     * 证券期限
     */

    private String c_DV_INV = "";

    /**
     * 小数位
     */

    private String c_DV_RSD = "";

    /**
     * 起息日
     */

    private String c_DV_OST = "";

    /**
     * 到期兑付日滞期
     */

    private String c_DV_INV_HT = "";

    /**
     * n_PAY_DAY is a primitive double, so unlike the BigDecimal fields it can never be null and
     * reads 0.0 until set.
     */
    public double getN_PAY_DAY() {
        return n_PAY_DAY;
    }

    /**
     * Takes a primitive, so passing a null Double through auto-unboxing throws
     * NullPointerException in the caller before this body runs.
     */
    public void setN_PAY_DAY(double n_PAY_DAY) {
        this.n_PAY_DAY = n_PAY_DAY;
    }

    /**
     * Also a primitive double, so the binary floating point rules apply: 0.1 + 0.2 gives
     * 0.30000000000000004, unlike the exact BigDecimal fields.
     */
    public double getN_RULE_PAY() {
        return n_RULE_PAY;
    }

    public void setN_RULE_PAY(double n_RULE_PAY) {
        this.n_RULE_PAY = n_RULE_PAY;
    }

    /**
     * 付息日滞期
     */
    private double n_PAY_DAY = 0.0;

    /**
     * 付息日滞期规则
     */
    private double n_RULE_PAY = 0.0;

    /**
     * 上级组织
     */

    private String c_ORG_CODE = "";

    /**
     * 数量乘数
     */

    private BigDecimal n_MULTI_PLIER = BigDecimal.ZERO;

    /**
     * 利差
     */

    private BigDecimal n_SPREAD = BigDecimal.ZERO;

    /**
     * 任务号
     */

    private String c_TASK_NO = "";

    /**
     * 结算账户
     */

    private String c_OPEN_ADDR = "";

    /**
     * 汇入账号
     */

    private String c_OPEN_ACC_NO = "";

    /**
     * 开户行城市CODE
     */

    private String c_OPEN_ADDR_I = "";

    /**
     * 开户行账号
     */

    private String c_OPEN_ACC_NO_I = "";

    /**
     * 额度转移方式
     */

    private String c_NS_TMODE = "";

    /**
     * 可申赎标志
     */

    private String c_NS_ATYPE = "";

    /**
     * 非交易类型  0-转换初始账户 1-收益水平调整 2-转入 3-转出 4-拆份合并
     */

    private String c_DV_EL_TYPE = "";

    /**
     * 交易类型
     * 00_交易  01_非交易 02/07 回购
     */

    private String c_DV_TRADE = "";

    /**
     * 结算金额
     */

    private BigDecimal n_SETT_MONEY_FACT = BigDecimal.ZERO;

    /**
     * 快速汇入金额
     */

    private BigDecimal n_SETT_MONEY_DUE = BigDecimal.ZERO;

    /**
     * 备注
     */

    private String c_DESC;
    /**
     * 交易品种
     * 00- 活期 01- 定期
     */

    private String c_TD_TYPE = "";

    /**
     * 偿还方式
     */
    private String c_DV_PAY_UN="";

    /**
     * 金融费用转移原则
     */
    private String c_DV_TRF_TYPE ="";

    /**
     * 交易日期
     */
    private Date d_DATE;

    /**
     * 当日余额
     */
    private String n_TD_YEMONEY="";


    /**
     * The balance is held as text, defaulting to an empty string, so callers must parse it; new
     * BigDecimal("") throws NumberFormatException, so an unset value cannot be parsed directly.
     */
    public String getN_TD_YEMONEY() {
        return n_TD_YEMONEY;
    }

    /**
     * Stores any text without checking that it is numeric.
     */
    public void setN_TD_YEMONEY(String n_TD_YEMONEY) {
        this.n_TD_YEMONEY = n_TD_YEMONEY;
    }

    /**
     * d_DATE is a separate field from d_TRADE, and nothing in this class keeps the two in step.
     */
    public Date getD_DATE() {
        return d_DATE;
    }

    public void setD_DATE(Date d_DATE) {
        this.d_DATE = d_DATE;
    }

    public String getC_DV_TRF_TYPE() {
        return c_DV_TRF_TYPE;
    }

    public void setC_DV_TRF_TYPE(String c_DV_TRF_TYPE) {
        this.c_DV_TRF_TYPE = c_DV_TRF_TYPE;
    }

    public String getC_DV_PAY_UN() {
        return c_DV_PAY_UN;
    }

    public void setC_DV_PAY_UN(String c_DV_PAY_UN) {
        this.c_DV_PAY_UN = c_DV_PAY_UN;
    }


    /**
     * 费用
     */
    private List<ZcTradeFee> tradeFee=null;

    /**
     * 交易单号数据标识
     */
    private String c_TD_NO_TAG = "";

    /**
     *  数据标识
     */
    public String c_IDEN_SUB = "";

    /**
     * Besides these accessors the field itself is public, so other code may also read or assign it
     * directly with the same effect.
     */
    public String getC_IDEN_SUB() {
        return c_IDEN_SUB;
    }

    public void setC_IDEN_SUB(String c_IDEN_SUB) {
        this.c_IDEN_SUB = c_IDEN_SUB;
    }

    /**
     * Defaults to an empty string, so this never returns null unless null was set explicitly.
     */
    public String getC_TD_NO_TAG() {
        return c_TD_NO_TAG;
    }

    public void setC_TD_NO_TAG(String c_TD_NO_TAG) {
        this.c_TD_NO_TAG = c_TD_NO_TAG;
    }

    /**
     * 交易单状态
     * N_待审核  Y_审核成功  W_作废
     */
    private String c_DV_TD_STATE = "";

    /**
     * The codes listed on the field are not checked here; any string, including null, is stored.
     */
    public String getC_DV_TRADE() {
        return c_DV_TRADE;
    }

    public void setC_DV_TRADE(String c_DV_TRADE) {
        this.c_DV_TRADE = c_DV_TRADE;
    }

    /**
     * No transition between the listed states is enforced; the setter overwrites the state
     * unconditionally.
     */
    public String getC_DV_TD_STATE() {
        return c_DV_TD_STATE;
    }

    public void setC_DV_TD_STATE(String c_DV_TD_STATE) {
        this.c_DV_TD_STATE = c_DV_TD_STATE;
    }

    public String getC_TD_TYPE() {
        return c_TD_TYPE;
    }

    public void setC_TD_TYPE(String c_TD_TYPE) {
        this.c_TD_TYPE = c_TD_TYPE;
    }

    /**
     * Returns null until setTradeFee is called, so callers that iterate must check for null first;
     * a non-null result is the stored list itself, so adding to it changes this record's fees.
     */
    public List<ZcTradeFee> getTradeFee() {
        return tradeFee;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list by the
     * caller are seen through getTradeFee.
     */
    public void setTradeFee(List<ZcTradeFee> tradeFee) {
        this.tradeFee = tradeFee;
    }

    /**
     * c_DESC has no initializer, so this returns null until set.
     */
    public String getC_DESC() {
        return c_DESC;
    }

    public void setC_DESC(String c_DESC) {
        this.c_DESC = c_DESC;
    }

    public String getC_DV_TYPE_SUB() {
        return c_DV_TYPE_SUB;
    }

    public void setC_DV_TYPE_SUB(String c_DV_TYPE_SUB) {
        this.c_DV_TYPE_SUB = c_DV_TYPE_SUB;
    }

    public String getC_TD_CHAN_CODE() {
        return c_TD_CHAN_CODE;
    }

    public void setC_TD_CHAN_CODE(String c_TD_CHAN_CODE) {
        this.c_TD_CHAN_CODE = c_TD_CHAN_CODE;
    }

    public String getC_RATE_CODE() {
        return c_RATE_CODE;
    }

    public void setC_RATE_CODE(String c_RATE_CODE) {
        this.c_RATE_CODE = c_RATE_CODE;
    }

    public String getC_DV_IRT() {
        return c_DV_IRT;
    }

    public void setC_DV_IRT(String c_DV_IRT) {
        this.c_DV_IRT = c_DV_IRT;
    }

    /**
     * Defaults to BigDecimal.ZERO, so a caller multiplying by an unset multiplier gets zero, for
     * example 100 × 0 = 0.
     */
    public BigDecimal getN_MULTI_PLIER() {
        return n_MULTI_PLIER;
    }

    public void setN_MULTI_PLIER(BigDecimal n_MULTI_PLIER) {
        this.n_MULTI_PLIER = n_MULTI_PLIER;
    }

    public BigDecimal getN_SPREAD() {
        return n_SPREAD;
    }

    public void setN_SPREAD(BigDecimal n_SPREAD) {
        this.n_SPREAD = n_SPREAD;
    }

    public String getC_NS_TMODE() {
        return c_NS_TMODE;
    }

    public void setC_NS_TMODE(String c_NS_TMODE) {
        this.c_NS_TMODE = c_NS_TMODE;
    }

    public String getC_NS_ATYPE() {
        return c_NS_ATYPE;
    }

    public void setC_NS_ATYPE(String c_NS_ATYPE) {
        this.c_NS_ATYPE = c_NS_ATYPE;
    }

    public String getC_DV_EL_TYPE() {
        return c_DV_EL_TYPE;
    }

    public void setC_DV_EL_TYPE(String c_DV_EL_TYPE) {
        this.c_DV_EL_TYPE = c_DV_EL_TYPE;
    }

    /**
     * BigDecimal is immutable, so sharing the BigDecimal.ZERO constant as a default across
     * instances never lets one record change another's value.
     */
    public BigDecimal getN_SETT_MONEY_FACT() {
        return n_SETT_MONEY_FACT;
    }

    public void setN_SETT_MONEY_FACT(BigDecimal n_SETT_MONEY_FACT) {
        this.n_SETT_MONEY_FACT = n_SETT_MONEY_FACT;
    }

    public String getC_TASK_NO() {
        return c_TASK_NO;
    }

    public void setC_TASK_NO(String c_TASK_NO) {
        this.c_TASK_NO = c_TASK_NO;
    }

    public String getC_OPEN_ADDR() {
        return c_OPEN_ADDR;
    }

    public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
        this.c_OPEN_ADDR = c_OPEN_ADDR;
    }

    public String getC_OPEN_ACC_NO() {
        return c_OPEN_ACC_NO;
    }

    public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
        this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
    }

    public String getC_OPEN_ADDR_I() {
        return c_OPEN_ADDR_I;
    }

    public void setC_OPEN_ADDR_I(String c_OPEN_ADDR_I) {
        this.c_OPEN_ADDR_I = c_OPEN_ADDR_I;
    }

    public String getC_OPEN_ACC_NO_I() {
        return c_OPEN_ACC_NO_I;
    }

    public void setC_OPEN_ACC_NO_I(String c_OPEN_ACC_NO_I) {
        this.c_OPEN_ACC_NO_I = c_OPEN_ACC_NO_I;
    }

    /**
     * The default is a single space, not an empty string, so isEmpty() returns false on an unset
     * record, while a check that trims first sees it as blank.
     */
    public String getC_DTA_CODE() {
        return c_DTA_CODE;
    }

    public void setC_DTA_CODE(String c_DTA_CODE) {
        this.c_DTA_CODE = c_DTA_CODE;
    }

    /**
     * Like c_DTA_CODE, this defaults to a single space, so blank checks on it must trim to treat
     * an unset value as empty.
     */
    public String getC_DV_INVEST_CLS() {
        return c_DV_INVEST_CLS;
    }

    public void setC_DV_INVEST_CLS(String c_DV_INVEST_CLS) {
        this.c_DV_INVEST_CLS = c_DV_INVEST_CLS;
    }

    /**
     * The field is declared below and is null until set.
     */
    public Date getD_SETT_FIRST() {
        return d_SETT_FIRST;
    }

    public void setD_SETT_FIRST(Date d_SETT_FIRST) {
        this.d_SETT_FIRST = d_SETT_FIRST;
    }

    /**
     * 首次结算日  结息日
     */

    private Date d_SETT_FIRST;

    public String getC_SEC_VAR_CODE() {
        return c_SEC_VAR_CODE;
    }

    public void setC_SEC_VAR_CODE(String c_SEC_VAR_CODE) {
        this.c_SEC_VAR_CODE = c_SEC_VAR_CODE;
    }

    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getC_SEC_CODE() {
        return c_SEC_CODE;
    }

    public void setC_SEC_CODE(String c_SEC_CODE) {
        this.c_SEC_CODE = c_SEC_CODE;
    }

    public String getC_SEC_NAME() {
        return c_SEC_NAME;
    }

    public void setC_SEC_NAME(String c_SEC_NAME) {
        this.c_SEC_NAME = c_SEC_NAME;
    }

    public String getC_DT_CODE() {
        return c_DT_CODE;
    }

    public void setC_DT_CODE(String c_DT_CODE) {
        this.c_DT_CODE = c_DT_CODE;
    }

    public String getC_DC_CODE() {
        return c_DC_CODE;
    }

    public void setC_DC_CODE(String c_DC_CODE) {
        this.c_DC_CODE = c_DC_CODE;
    }

    public String getC_DV_WD_RULE() {
        return c_DV_WD_RULE;
    }

    public void setC_DV_WD_RULE(String c_DV_WD_RULE) {
        this.c_DV_WD_RULE = c_DV_WD_RULE;
    }

    /**
     * BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal by equals but compare
     * as 0 with compareTo; use compareTo when testing this against the ZERO default.
     */
    public BigDecimal getN_TD_AMOUNT() {
        return n_TD_AMOUNT;
    }

    public void setN_TD_AMOUNT(BigDecimal n_TD_AMOUNT) {
        this.n_TD_AMOUNT = n_TD_AMOUNT;
    }

    /**
     * Defaults to BigDecimal.ZERO; a null passed to the setter replaces that default, and
     * arithmetic on the result then throws NullPointerException.
     */
    public BigDecimal getN_TD_MONEY() {
        return n_TD_MONEY;
    }

    public void setN_TD_MONEY(BigDecimal n_TD_MONEY) {
        this.n_TD_MONEY = n_TD_MONEY;
    }

    public String getC_TD_NO() {
        return c_TD_NO;
    }

    public void setC_TD_NO(String c_TD_NO) {
        this.c_TD_NO = c_TD_NO;
    }

    public String getC_CA_CODE_SETT() {
        return c_CA_CODE_SETT;
    }

    public void setC_CA_CODE_SETT(String c_CA_CODE_SETT) {
        this.c_CA_CODE_SETT = c_CA_CODE_SETT;
    }

    public String getC_CA_CODE_OT() {
        return c_CA_CODE_OT;
    }

    public void setC_CA_CODE_OT(String c_CA_CODE_OT) {
        this.c_CA_CODE_OT = c_CA_CODE_OT;
    }

    public String getC_DV_RTA() {
        return c_DV_RTA;
    }

    public void setC_DV_RTA(String c_DV_RTA) {
        this.c_DV_RTA = c_DV_RTA;
    }

    /**
     * Stored exactly as given, with no scale or rounding applied, so any rounding is up to the
     * caller.
     */
    public BigDecimal getN_RATE() {
        return n_RATE;
    }

    public void setN_RATE(BigDecimal n_RATE) {
        this.n_RATE = n_RATE;
    }

    public String getC_DV_FREQ() {
        return c_DV_FREQ;
    }

    public void setC_DV_FREQ(String c_DV_FREQ) {
        this.c_DV_FREQ = c_DV_FREQ;
    }

    public String getC_DV_AI_EXPR() {
        return c_DV_AI_EXPR;
    }

    public void setC_DV_AI_EXPR(String c_DV_AI_EXPR) {
        this.c_DV_AI_EXPR = c_DV_AI_EXPR;
    }

    public String getC_DV_INV_HT() {
        return c_DV_INV_HT;
    }

    public void setC_DV_INV_HT(String c_DV_INV_HT) {
        this.c_DV_INV_HT = c_DV_INV_HT;
    }

    public String getC_ORG_CODE() {
        return c_ORG_CODE;
    }

    public void setC_ORG_CODE(String c_ORG_CODE) {
        this.c_ORG_CODE = c_ORG_CODE;
    }

    /**
     * Being static, this belongs to the class and returns the same 1L for every instance rather
     * than reading any per-record state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getC_DV_DA_TYPE() {
        return c_DV_DA_TYPE;
    }

    public void setC_DV_DA_TYPE(String c_DV_DA_TYPE) {
        this.c_DV_DA_TYPE = c_DV_DA_TYPE;
    }

    public String getC_DV_INV() {
        return c_DV_INV;
    }

    public void setC_DV_INV(String c_DV_INV) {
        this.c_DV_INV = c_DV_INV;
    }

    public String getC_DV_RSD() {
        return c_DV_RSD;
    }

    public void setC_DV_RSD(String c_DV_RSD) {
        this.c_DV_RSD = c_DV_RSD;
    }

    public String getC_DV_OST() {
        return c_DV_OST;
    }

    public void setC_DV_OST(String c_DV_OST) {
        this.c_DV_OST = c_DV_OST;
    }

    /**
     * Defaults to BigDecimal.ZERO like n_SETT_MONEY_FACT, and nothing here relates the two amounts
     * to each other or to n_TD_MONEY.
     */
    public BigDecimal getN_SETT_MONEY_DUE() {
        return n_SETT_MONEY_DUE;
    }

    public void setN_SETT_MONEY_DUE(BigDecimal n_SETT_MONEY_DUE) {
        this.n_SETT_MONEY_DUE = n_SETT_MONEY_DUE;
    }
}
