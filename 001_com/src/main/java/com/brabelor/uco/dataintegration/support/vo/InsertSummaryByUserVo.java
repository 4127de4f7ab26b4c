package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.generate.pojo.SummaryData;

/**
 * A summary record and the user who inserts it.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class InsertSummaryByUserVo {

    /**
     * The field name must match the bound argument name, so renaming it breaks request binding.
     */
    private SummaryData summary;

    private String userCode;

    public SummaryData getSummary() {
        return summary;
    }

    public void setSummary(SummaryData summary) {
        this.summary = summary;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
