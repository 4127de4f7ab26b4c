package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Report code and the port codes whose interface ports are queried.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class BaseQueryInterfacePortsVo {

    private String reportCode;

    /**
     * The field name must match the bound argument name, so renaming it breaks request binding.
     */
    private List<String> portCodes;

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public List<String> getPortCodes() {
        return portCodes;
    }

    public void setPortCodes(List<String> portCodes) {
        this.portCodes = portCodes;
    }
}
