/*
 * Request body for saving basic-definition form rows. The page code, catalog code and
 * report-definition code identify where the rows belong, and paramList holds the
 * BasicDefineFormParam rows themselves. No field has a default or any validation, so each stays
 * null until its setter runs.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.BasicDefineFormParam;

import java.util.List;

@ControllerMixArgu
public class SaveBasicDefineFormParamVo {

    /**
     * 页面编码
     */
    private String pageName;

    /**
     * 接口端口分类编码
     */
    private String catalogCode;

    /**
     * 报表定义编码
     */
    private String reportCode;

    /**
     * 接口定义表格查询数据
     */
    private List<BasicDefineFormParam> paramList;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public List<BasicDefineFormParam> getParamList() {
        return paramList;
    }

    /**
     * Keeps the caller's list reference itself, so any later change to that list shows through
     * getParamList.
     */
    public void setParamList(List<BasicDefineFormParam> paramList) {
        this.paramList = paramList;
    }
}
