// Stand-in for the maker's class com.brabelor.dayf.act.consts.ParamsConsts: the parameter codes the clearing reads.
package com.brabelor.dayf.act.consts;

public final class ParamsConsts {
    private ParamsConsts() {}

    public static final String CO_M2_CG_HGYJGHMS = "CO_M2_CG_HGYJGHMS";
    public static final String CO_QJJYZQ_YSLX = "CO_QJJYZQ_YSLX";
}
