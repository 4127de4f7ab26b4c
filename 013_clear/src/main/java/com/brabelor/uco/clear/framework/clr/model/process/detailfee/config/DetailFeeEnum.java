/*
 * Maps each fee-detail source constant to the table name that its toString returns. Two constants,
 * T_D_OS_DETAIL_FEE_CURR and T_D_AC_DETAIL_FEE, both yield T_D_OS_TRADE_FEE, so the returned
 * string alone cannot tell them apart.
 */
package com.brabelor.uco.clear.framework.clr.model.process.detailfee.config;

/**
 * 
 * @ClassName: DetailFeeEnum
 * @Description: 费用明细数据来源表
 *
 */
public enum DetailFeeEnum {
    R_D_OS_DETAIL_FEE("T_D_OS_TRADE_FEE_R"),
    R_D_OS_DETAIL_DKFY("T_D_OS_TRADE_FEE_DKFY"),
    T_D_OS_DETAIL_FEE_CURR("T_D_OS_TRADE_FEE"),
    T_D_AC_DETAIL_FEE("T_D_OS_TRADE_FEE"),
    T_D_OS_DETAIL_FEE_R("T_D_OS_DETAIL_FEE_R")
    ;

    private String value = "";

    private DetailFeeEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

}
