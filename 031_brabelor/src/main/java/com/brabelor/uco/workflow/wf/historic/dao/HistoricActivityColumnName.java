/*
 * Maps the one constant id to the column name ID_, which toString returns whenever the constant is
 * turned into text.
 */
package com.brabelor.uco.workflow.wf.historic.dao;

public enum HistoricActivityColumnName {
    /** 任务日志主键ID */
    id("ID_");
    private String value;

    private HistoricActivityColumnName(String obj) {
        this.value = obj;
    }

    /**
     * 重载toString 方法
     * */
    public String toString() {
        return this.value.toString();
    }
}
