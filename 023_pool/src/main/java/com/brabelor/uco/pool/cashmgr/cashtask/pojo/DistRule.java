/*
 * Holds one rule for issuing scheduling tasks: a task definition code, business type, executor
 * type, template name, user code and permission code. It extends AuditableParamPojo with plain
 * accessors and no checks.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

//资金调度任务下达配置
public class DistRule extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;

    //任务定义号
    private String c_CT_CODE = "";

    //业务类型
    private String c_BUSI_TYPE = "";

    //执行方
    private String c_EXECUTOR_TYPE = "";

    //模板名
    private String c_VOC_NAME = "";

    //用户号
    private String c_USER_CODE = "";

    //权限
    private String c_POST_CODE = "";

    /**
     * All six fields start as "", so each getter returns an empty string rather than null until a
     * setter stores null.
     */
    public String getC_CT_CODE() {
        return c_CT_CODE;
    }

    public void setC_CT_CODE(String c_CT_CODE) {
        this.c_CT_CODE = c_CT_CODE;
    }

    /**
     * The executor type, user code and permission code share names with CashTask fields, but
     * nothing in this class copies values between the two.
     */
    public String getC_EXECUTOR_TYPE() {
        return c_EXECUTOR_TYPE;
    }

    public void setC_EXECUTOR_TYPE(String c_EXECUTOR_TYPE) {
        this.c_EXECUTOR_TYPE = c_EXECUTOR_TYPE;
    }

    public String getC_VOC_NAME() {
        return c_VOC_NAME;
    }

    public void setC_VOC_NAME(String c_VOC_NAME) {
        this.c_VOC_NAME = c_VOC_NAME;
    }

    public String getC_USER_CODE() {
        return c_USER_CODE;
    }

    public void setC_USER_CODE(String c_USER_CODE) {
        this.c_USER_CODE = c_USER_CODE;
    }

    public String getC_POST_CODE() {
        return c_POST_CODE;
    }

    public void setC_POST_CODE(String c_POST_CODE) {
        this.c_POST_CODE = c_POST_CODE;
    }

    public String getC_BUSI_TYPE() {
        return c_BUSI_TYPE;
    }

    public void setC_BUSI_TYPE(String c_BUSI_TYPE) {
        this.c_BUSI_TYPE = c_BUSI_TYPE;
    }
}
