/*
 * Holds one trade account row as a flat bean, extending BasePojo, that is read and filled only
 * through plain getters and setters. Its fields fall into three groups: account identity and
 * status, the distributor, branch and region codes, and a block of check and update audit columns,
 * all kept as Strings. Every field starts as an empty string rather than null, and no setter
 * validates or trims its argument. A getter therefore returns null only if a caller set null.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class TradeAccountPojo extends BasePojo{

    /**
     * Java serialization compares this fixed value when an instance is read back, if instances are
     * serialized; changing it stops earlier serialized copies from loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 唯一标识
     */
    private String C_IDEN = "";
    /**
     * TA账号
     */
    private String TAAccountID = "";
    /**
     * 交易账号
     */
    private String TransactionAccountID = "";
    /**
     * 账户状态
     */
    private String TransactionAccountStatus = "";
    /**
     * 销售商代码
     */
    private String DistributorCode = "";
    /**
     * 销售网点代码
     */
    private String BranchCode = "";
    /**
     * 地域代码
     */
    private String RegionCode = "";

    /**
     * 审核状态
     */
    private String N_CHECK_STATE = "";
    /**
     * 修改人
     */
    private String C_UPDATE_BY = "";
    /**
     * 修改时间
     */
    private String C_UPDATE_TIME = "";
    /**
     * 审核人
     */
    private String C_CHECK_BY = "";
    /**
     * 审核时间
     */
    private String C_CHECK_TIME = "";

    public String getC_IDEN() {
        return C_IDEN;
    }

    public void setC_IDEN(String c_IDEN) {
        C_IDEN = c_IDEN;
    }

    public String getTAAccountID() {
        return TAAccountID;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the line
     * would assign the parameter to itself and the field would keep its old value.
     */
    public void setTAAccountID(String TAAccountID) {
        this.TAAccountID = TAAccountID;
    }

    public String getTransactionAccountID() {
        return TransactionAccountID;
    }

    public void setTransactionAccountID(String transactionAccountID) {
        TransactionAccountID = transactionAccountID;
    }

    public String getTransactionAccountStatus() {
        return TransactionAccountStatus;
    }

    public void setTransactionAccountStatus(String transactionAccountStatus) {
        TransactionAccountStatus = transactionAccountStatus;
    }

    public String getDistributorCode() {
        return DistributorCode;
    }

    public void setDistributorCode(String distributorCode) {
        DistributorCode = distributorCode;
    }

    public String getBranchCode() {
        return BranchCode;
    }

    public void setBranchCode(String branchCode) {
        BranchCode = branchCode;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setRegionCode(String regionCode) {
        RegionCode = regionCode;
    }

    public String getN_CHECK_STATE() {
        return N_CHECK_STATE;
    }

    /**
     * The check state and all four audit values are plain Strings, the times included, so no date
     * format or allowed set of states is enforced here; whatever text the caller passes comes back
     * unchanged.
     */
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
