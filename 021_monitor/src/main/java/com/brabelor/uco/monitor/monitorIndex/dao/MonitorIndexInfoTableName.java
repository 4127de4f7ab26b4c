package com.brabelor.uco.monitor.monitorIndex.dao;

/**
 * <p>
 * Title: MonitorIndexInfoTableName
 * </p>
 * <p>
 * Description: 指标监控信息 表名
 * </p>
 **/
public enum MonitorIndexInfoTableName {

    /**
     * 指标监控信息
     */
    userInfo ("T_M_INDEX_INFO"),
    /**
     * logInfo names the R_M_INDEX_INFO table.
     */
    logInfo ("R_M_INDEX_INFO");

    public String value; //表名

    MonitorIndexInfoTableName(String i){
        this.value = i;
    }

    @Override
    public String toString(){
        return this.value;
    }

}
