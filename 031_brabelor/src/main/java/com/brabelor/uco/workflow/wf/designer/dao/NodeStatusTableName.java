package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * Each constant holds the physical table name; toString returns it.
 */
public enum NodeStatusTableName {
	/**
	 * 操作表名
	 */
    clIndex("T_S_WF_NODE_STATUS"),
    /**
     * 回收表名
     */
    recycle("R_S_WF_NODE_STATUS_R");

    /**
     * 表代码
     */
    private String value;

    /**
     * 构造函数
     * @param value 表代码
     */
    private NodeStatusTableName(String value) {

        this.value = value;
    }

    /**
     * 将表代码做为String类型返回
     * @return 表代码
     */
    public String toString() {

        return this.value.toString();
    }
}
