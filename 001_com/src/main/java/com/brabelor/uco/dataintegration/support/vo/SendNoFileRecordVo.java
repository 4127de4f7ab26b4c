/*
 * Request fields for sending a record without a file: an execution id, a function code, the
 * interface configuration group to use, and the execution date as a string. Values are stored and
 * returned unchanged, with no format checks.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroup;

@ControllerMixArgu
public class SendNoFileRecordVo {
    /**
     * 执行ID
     */
    private String executeId;
    /**
     * 功能代码
     */
    private String funCode;
    /**
     * 接口配置组
     */
    private ImpCfgGroup impCfgGroup;
    /**
     * 执行日期
     */
    private String dTrade;

    public String getExecuteId() {
        return executeId;
    }

    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public ImpCfgGroup getImpCfgGroup() {
        return impCfgGroup;
    }

    public void setImpCfgGroup(ImpCfgGroup impCfgGroup) {
        this.impCfgGroup = impCfgGroup;
    }

    /**
     * The accessor names keep the field's lowercase d (getdTrade, not getDTrade), so any code that
     * finds the property by its accessor name must use this spelling.
     */
    public String getdTrade() {
        return dTrade;
    }

    public void setdTrade(String dTrade) {
        this.dTrade = dTrade;
    }
}
