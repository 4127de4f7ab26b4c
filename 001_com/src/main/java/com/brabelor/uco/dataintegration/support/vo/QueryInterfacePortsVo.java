/*
 * Query parameters for interface ports. It adds a port catalog code and a list-page code to the
 * fields that BaseQueryInterfacePortsVo already carries. Both are plain strings and stay null
 * until they are set.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class QueryInterfacePortsVo extends BaseQueryInterfacePortsVo {
    /**
     * 接口端口分类代码
     */
    private String catalogCode;
    /**
     * 接口端口列表页面编码
     */
    private String pageName;

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
