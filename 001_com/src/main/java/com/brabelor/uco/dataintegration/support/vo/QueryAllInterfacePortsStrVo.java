/*
 * Adds a string-typed expDefault value to the inherited interface-port query fields, read through
 * isExpDefault despite returning String.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class QueryAllInterfacePortsStrVo extends QueryInterfacePortsVo {

    private String expDefault;

    public String isExpDefault() {
        return expDefault;
    }

    public void setExpDefault(String expDefault) {
        this.expDefault = expDefault;
    }

}
