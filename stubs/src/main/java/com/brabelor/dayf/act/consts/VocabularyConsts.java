// Stand-in for the maker's class com.brabelor.dayf.act.consts.VocabularyConsts: vocabulary codes the parameters and data carry (true/false, exchanges, ETF kinds, interface codes).
package com.brabelor.dayf.act.consts;

public final class VocabularyConsts {
    private VocabularyConsts() {}

    public static final String ZHEN = "ZHEN";
    public static final String JIA = "JIA";
    public static final String SHJYS = "XSHG";
    public static final String SZJYS = "XSHE";
    public static final String ETF_HJ = "ETF_HJ";
    public static final String ETF_KJ = "ETF_KJ";
    public static final String ETF_HK = "ETF_HK";
    public static final String CO_MODE_ETFHJKSTB = "CO_MODE_ETFHJKSTB";
    public static final String INFI_JY_JSMX = "INFI_JY_JSMX";
    public static final String TBKJS_SLCSJ = "TBKJS_SLCSJ";
    public static final String comma = ",";
    public static final String splitMark = "|";
}
