/*
 * Holds one attachment record for a scheduling task: the task number, executor role, executor,
 * file and description. Its accessors only store and return values.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 实体类
 * 资金管理->资金调度任务->资金调度任务附件
 */
public class TaskFiles extends BasePojo {
    private static final long serialVersionUID = 1L;

    //资金调度任务号
    private String c_TASK_NO = "";

    //执行方角色
    private String c_EXECUTOR_TYPE = "";

    //执行方
    private String c_EXECUTOR = "";

    //文件
    private String c_FILE = "";

    //任务说明
    private String c_DETAIL = "";

    /**
     * The task number is kept as a plain string with no reference to a CashTask object; every
     * field starts as "", so no getter returns null until a setter stores null.
     */
    public String getC_TASK_NO() {
        return c_TASK_NO;
    }

    public void setC_TASK_NO(String c_TASK_NO) {
        this.c_TASK_NO = c_TASK_NO;
    }

    public String getC_EXECUTOR_TYPE() {
        return c_EXECUTOR_TYPE;
    }

    public void setC_EXECUTOR_TYPE(String c_EXECUTOR_TYPE) {
        this.c_EXECUTOR_TYPE = c_EXECUTOR_TYPE;
    }

    public String getC_EXECUTOR() {
        return c_EXECUTOR;
    }

    public void setC_EXECUTOR(String c_EXECUTOR) {
        this.c_EXECUTOR = c_EXECUTOR;
    }

    public String getC_FILE() {
        return c_FILE;
    }

    public void setC_FILE(String c_FILE) {
        this.c_FILE = c_FILE;
    }

    public String getC_DETAIL() {
        return c_DETAIL;
    }

    public void setC_DETAIL(String c_DETAIL) {
        this.c_DETAIL = c_DETAIL;
    }
}
