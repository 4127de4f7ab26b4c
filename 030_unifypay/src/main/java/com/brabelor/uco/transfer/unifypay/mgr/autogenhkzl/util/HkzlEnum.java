package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.util;

/**
 * 
 * @func 划款明细归属
 */
public enum HkzlEnum {
    /* -----------------------------------税收字段归属-------------------------- */
    // 计提印花税
    TAXS_JJCL("TAXS_JJCL"),
    // 申购
    TAXS_SG("TAXS_SG"),
    // 赎回
    TAXS_SH("TAXS_SH"),
    // 买入证券
    TAXS_ZR("TAXS_ZR"),
    // 卖出证券
    TAXS_ZC("TAXS_ZC"),
    // 分红面值
    TAXS_FH("TAXS_FH"),
    // 通知港交所划扣 按成交时间
    TAXS_TAGCSHZHK("TAXS_SG,TAXS_ZR,TAXS_ZC,TAXS_SH,TAXS_FH"),
    // 通知中登划扣-赎回证券
    TAXS_SHZC("TAXS_SH,TAXS_ZC"),
    // 通知中登划扣-申购证券
    TAXS_SGZR("TAXS_SG,TAXS_ZR"),
    // 股份性质 剔除权证、创新层股份
    TAXS_SHZCF("TAXS_SH,TAXS_ZC"),
    // 股份性质 只包括 剔除创新层
    TAXS_JSHZC("TAXS_SH,TAXS_ZC"),
    // 按证券类别 剔除权证
    TAXS_ZCZL("TAXS_SH,TAXS_ZC,TAXS_SG,TAXS_ZR"),
    // 按证券类别 只包括 剔除权证
    TAXS_JZCZL("TAXS_SH,TAXS_ZC,TAXS_SG,TAXS_ZR"),
    // 通知托管处划扣-申购证券
    TAXS_SGSHZC("TAXS_SH,TAXS_SG"),
    // 通知托管处划扣-赎回证券
    TAXS_ZRZCZC("TAXS_ZR,TAXS_ZC"),
    /* -----------------------------------其他费用归属-------------------------- */
    // 管理费
    YYL_GLF("YYL_GLF"),
    // 托管费
    YYL_TGF("YYL_TGF"),
    // 手续费
    ZQL_JSFWF("ZQL_JSFWF"),
    // 结算服务费 划款指令
    ZQL_JSFWF_YHJ("ZQL_JSFWF_YHJ"),
    // 结算服务费(申请赎回)
    ZQL_JSFWF_SQS("ZQL_JSFWF_SQS"),
    // 交易费
    ZQJY_FX("ZQJY_FX"),
    // 经手费
    ZQL_WHJYSXF("ZQL_WHJYSXF"),
    // 证监会经手风险基金
    ZQL_ZZJSUF("ZQL_ZZJSUF"),
    // 经手费
    ZQL_JSUF("ZQL_JSUF"),
    // 转登记过户提取
    ZJZJTQ_TQ("ZJZJTQ_TQ"),
    // 保管费
    YYL_BGF("YYL_BGF"),
    // 账户管理费
    YYL_ZHGLF("YYL_ZHGLF"),
    // 销售费
    YYL_XSF("YYL_XSF"),
    // 投资顾问费
    YYL_TZGWF("YYL_TZGWF"),
    // 投资顾问+业绩报酬
    YYL_TZGWYJBCF("YYL_TZGWYJBCF"),
    // 业绩报酬
    YYL_YJBCF("YYL_YJBCF"),
    // 指定服务
    YYL_ZDFWF("YYL_ZDFWF"),
    // 风险准备金
    YYL_FXZBJ("YYL_FXZBJ"),
    // 财务顾问费
    YYL_ZSSYF("YYL_ZSSYF"),
    // 投资费
    YYL_TDF("YYL_TDF"),
    // 委托费
    YYL_WDSXF("YYL_WDSXF"),
    // 其他费
    YYL_QTF("YYL_QTF"),
    // 代扣费
    YYL_DKF("YYL_DKF"),
    // 佣金
    YFL_YJ("YFL_YJ"),

    /**
     * Entries after this point keep their own value, apart from the grouped ones.
     */
    ZJHH_HH("ZJHH_HH"),// 金证申赎划款
    ZJHH_HB("ZJHH_HB"),// 金证红冲划款
    // 通知中登 股份性质不剔除创新层
    TAXS_SHZDTA("TAXS_SH,TAXS_ZC,TAXS_SG,TAXS_ZR"),
    /**
     * Same grouped value as TAXS_SHZDTA; both constants stand for the same set of fields.
     */
    TAXS_SZZDTA("TAXS_SH,TAXS_ZC,TAXS_SG,TAXS_ZR"),
    // 通知深市 结转 过户
    TAXS_TAGCK("TAXS_SH,TAXS_ZC,TAXS_SG,TAXS_ZR"),
    // 通知港交所划扣 按交收时间-ETF结构类个性指令
    ETFXS_JGCK("ETFXS_JGCK"),
    // 经纪客户新股申购提前预约提轮
    XGSG_SQ_IPO_SH("XGSG_SQ"),
    /**
     * SH and SZ share "XGSG_SQ", so toString cannot tell them apart; use the constant name for
     * that.
     */
    XGSG_SQ_IPO_SZ("XGSG_SQ"),
    // 中签缴款 沪市
    XGSG_QR_IPO_SH("XGSG_QR"),
    // 中签缴款 深市
    XGSG_QR_IPO_SZ("XGSG_QR"),
    // 新债申购 沪深
    XZSG_SQ("XZSG_SQ"),
    // 通知中登清算划扣 456 无 银证 划款申请
    TAXS_SHZDSH("TAXS_SHZDSH"),
    // 通知中登清算划扣 456 无 银证 划款申请
    TAXS_SZZDSH("TAXS_SZZDSH"),
    // 指数型基金结构费用划扣
    ETFXS_LJJGCK("ETFXS_LJJGCK"),
    // 结转过户股票收取
    TAXS_TAGCSGK("TAXS_SH,TAXS_ZC,TAXS_SG,TAXS_ZR"),
    /**
     * Each of these constants has a value equal to its own name.
     */
    YYL_ZSF("YYL_ZSF"),
    YTL_SJF("YTL_SJF"),
    YTL_XXPLF("YTL_XXPLF"),
    YTL_ZQXXPLF("YTL_ZQXXPLF"),
    YTL_ZBXXPLF("YTL_ZBXXPLF"),
    YTL_SBXXPLF("YTL_SBXXPLF"),
    // 申赎净流出/入
    ZQL_JYSXF("ZQL_JYSXF"),
    // 申赎服务费 划款指令--申请赎回
    ZQL_JYSXF_SQS("ZQL_JYSXF_SQS"),
    // 申赎结算服务费
    YYL_SQS_JSF("YYL_SQS_JSF"),
    // 转账结算服务费
    YYL_ZZ_JSF("YYL_ZZ_JSF"),
    // 基金交易-底稿基金（基金划款给清算公司）
    JJJY_JDBTBUY("JJJY_JDBTBUY"),
    // 基金交易-申购/认购(基金划款给清算公司)
    JJJY_FBBUY("JJJY_FBBUY"),
    // 基金交易-市场交易(证券划款给清算公司)
    JJJY_GSZQBUY("JJJY_GSZQBUY"),
    // 回购交易-融券回购
    HGJY_NHG_SQ_ZYS("HGJY_NHG_SQ_ZYS"),
    // 回购交易-质押回购
    HGJY_ZHG_DQ_ZYS("HGJY_ZHG_DQ_ZYS"),
    // 存款与固定收益品投资-申购(含质押回购)
    CKTZ_SQ_DQ("CKTZ_SQ_DQ"),
    // 存款与固定收益品投资-折旧(解押质押回购/解押质押投资品)
    CKTZ_ZQ_DQ("CKTZ_ZQ_DQ"),
    // 存款与固定收益品投资-到期(解押质押回购/解押质押投资品)
    CKTZ_DQ_DQ("CKTZ_DQ_DQ"),
    // 客户服务费
    QTL_KHF("QTL_KHF"),
    // 税收
    YTL_SSF("YTL_SSF"),
    // 证券申赎指令
    ETFXS_ETF_NGS("ETFXS_ETF_NGS"),
    // 证券申赎指令(指数型)
    ETFXS_LJJJ_NGS("ETFXS_LJJJ_NGS"),
    /**
     * The semicolon ends the constant list before the fields and constructor.
     */
    ;

    /**
     * The value can be one code or a comma-separated list, e.g. "TAXS_SH,TAXS_ZC" groups two
     * items.
     */
    private String value;

    HkzlEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the stored value, not the constant name; grouped entries return the comma list.
        return   value.toString();
    }
}
