/*
 * Adds a boolean expDefault flag, false unless set, to the inherited interface-port query fields
 * for an all-ports query.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class QueryAllInterfacePortsVo extends QueryInterfacePortsVo {

    private boolean expDefault;

    public boolean isExpDefault() {
        return expDefault;
    }

    public void setExpDefault(boolean expDefault) {
        this.expDefault = expDefault;
    }
}
