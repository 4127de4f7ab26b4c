// Part of the platform stand-in: the portfolio cache, read from T_P_AB_PORT like the platform's portfolios (one class serves the platform's and the product module's cache interface).
package com.brabelor.framework.standin;

import com.brabelor.ams.product.information.support.modules.ab.port.pojo.Port;
import com.brabelor.framework.api.common.co.BasePojo;

public class PortCacheDataService implements com.brabelor.platform.support.dataservice.service.IPortCacheDataService,
        com.brabelor.ams.product.information.support.modules.ab.port.cache.service.IPortCacheDataService {

    /** The portfolio of the code, null when there is none. */
    public <K extends BasePojo> K getDataByCode(String portCode) {
        return PlatformTables.first(Port.class, "SELECT * FROM T_P_AB_PORT WHERE C_PORT_CODE = ?", portCode);
    }

    public <K extends BasePojo> K getPojoByCode(String portCode) {
        return getDataByCode(portCode);
    }
}
