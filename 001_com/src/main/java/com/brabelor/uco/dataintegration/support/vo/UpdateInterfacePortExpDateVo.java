package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Report code, port codes and the export date to set on their interface ports.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class UpdateInterfacePortExpDateVo {

    private String reportCode;

    /**
     * Named portCodeList here but portCodes in the query form. Each must match its own bound
     * argument name.
     */
    private List<String> portCodeList;

    /**
     * The export date stays text and is not parsed here.
     */
    private String expDateStr;

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public List<String> getPortCodeList() {
        return portCodeList;
    }

    public void setPortCodeList(List<String> portCodeList) {
        this.portCodeList = portCodeList;
    }

    public String getExpDateStr() {
        return expDateStr;
    }

    public void setExpDateStr(String expDateStr) {
        this.expDateStr = expDateStr;
    }
}
