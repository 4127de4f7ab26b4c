/*
 * Holds one seal record: product code, seal code and name, seal type, owner, business type, image
 * path and image text kept as a string. SealDao.checkDuplicate binds the owner, seal type and
 * product code from it.
 */
package com.brabelor.uco.transfer.unifypay.para.seal.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class Seal extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    /**
     * 产品代码
     */
    private String c_PORT_CODE;
    /**
     * 印章代码
     */
    private String c_SEAL_CODE;
    /**
     * 印章名称
     */
    private String c_SEAL_NAME;
    /**
     * 印章类型
     */
    private String c_DV_SEAL;
    /**
     * 印章人
     */
    private String c_SEAL_MAN;
    /**
     * 业务类型
     */
    private String c_DV_BUSI;
    /**
     * 印章路径
     */
    private String c_IMG_PATH;
    /**
     * Clob类型的图片字符串
     */
    private String c_IMG;

    /**
     * get产品代码
     */
    public String getC_PORT_CODE() {
        // Unlike CashItem and RightsMgr, these fields have no initializer, so every getter returns
        // null until a setter runs.
        return c_PORT_CODE;
    }

    /**
     * set产品代码
     */
    public void setC_PORT_CODE(String c_PORT_CODE) {
        // In the duplicate check an empty or null product code leaves the third parameter unbound,
        // so leaving it unset changes the query that runs.
        this.c_PORT_CODE = c_PORT_CODE;
    }

    /**
     * get印章代码
     */
    public String getC_SEAL_CODE() {
        return c_SEAL_CODE;
    }

    /**
     * set印章代码
     */
    public void setC_SEAL_CODE(String c_SEAL_CODE) {
        this.c_SEAL_CODE = c_SEAL_CODE;
    }

    /**
     * get印章名称
     */
    public String getC_SEAL_NAME() {
        return c_SEAL_NAME;
    }

    /**
     * set印章名称
     */
    public void setC_SEAL_NAME(String c_SEAL_NAME) {
        this.c_SEAL_NAME = c_SEAL_NAME;
    }

    /**
     * get印章类型
     */
    public String getC_DV_SEAL() {
        return c_DV_SEAL;
    }

    /**
     * set印章类型
     */
    public void setC_DV_SEAL(String c_DV_SEAL) {
        this.c_DV_SEAL = c_DV_SEAL;
    }

    /**
     * get印章人
     */
    public String getC_SEAL_MAN() {
        return c_SEAL_MAN;
    }

    /**
     * set印章人
     */
    public void setC_SEAL_MAN(String c_SEAL_MAN) {
        // The owner is bound as the first parameter of the duplicate check, ahead of the seal
        // type.
        this.c_SEAL_MAN = c_SEAL_MAN;
    }

    /**
     * get业务类型
     */
    public String getC_DV_BUSI() {
        return c_DV_BUSI;
    }

    /**
     * set业务类型
     */
    public void setC_DV_BUSI(String c_DV_BUSI) {
        this.c_DV_BUSI = c_DV_BUSI;
    }

    /**
     * get印章路径
     */
    public String getC_IMG_PATH() {
        return c_IMG_PATH;
    }

    /**
     * set印章路径
     */
    public void setC_IMG_PATH(String c_IMG_PATH) {
        this.c_IMG_PATH = c_IMG_PATH;
    }

    /**
     * get图片字符串
     */
    public String getC_IMG() {
        // Holds the Clob image as text; SealDao.getPicBase64Str reads image text straight from the
        // database by id and does not use this field.
        return c_IMG;
    }

    /**
     * set图片字符串
     */
    public void setC_IMG(String c_IMG) {
        this.c_IMG = c_IMG;
    }
}
