// Stand-in for the maker's class com.brabelor.dayf.act.consts.FeeConsts: the fee codes the clearing names.
package com.brabelor.dayf.act.consts;

public final class FeeConsts {
    private FeeConsts() {}

    public static final String ZQ_JSFWF = "ZQ_JSFWF";
    public static final String ZQ_JSFWF_SQS = "ZQ_JSFWF_SQS";
    public static final String ZQ_JYSXF = "ZQ_JYSXF";
    public static final String ZQ_JYSXF_SQS = "ZQ_JYSXF_SQS";
    public static final String ZQL_JSFWF_HG = "ZQL_JSFWF_HG";
    public static final String ZQL_JSFWF_SQS = "ZQL_JSFWF_SQS";
    public static final String ZQL_JSFWF_SQS_HG = "ZQL_JSFWF_SQS_HG";
    public static final String ZQL_JYSXF = "ZQL_JYSXF";
    public static final String ZQL_JYSXF_HG = "ZQL_JYSXF_HG";
}
