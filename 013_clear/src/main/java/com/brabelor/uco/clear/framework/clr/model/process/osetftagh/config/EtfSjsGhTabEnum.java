/*
 * Table names used by the ETF TA classes: R_D_OS_ETF_TA is read and T_D_OS_ETF_TA is written, and
 * toString returns a string equal to each constant's name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetftagh.config;

public enum EtfSjsGhTabEnum {
        T_D_OS_ETF_TA("T_D_OS_ETF_TA"),//table:etf事件记录表
        R_D_OS_ETF_TA("R_D_OS_ETF_TA");


        private String value = "";


        private EtfSjsGhTabEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value.toString();
        }
}
