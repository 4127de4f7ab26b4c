// Part of the platform stand-in: the portfolios a portfolio is mapped to, from the platform's code mappings (T_V_D_GROUP_DETAIL, source code to target code): the audited targets of the portfolio's code.
package com.brabelor.framework.standin;

import com.brabelor.ams.product.information.support.modules.ab.port.pojo.Port;
import com.brabelor.fast.task.support.automatic.service.IAutomaticPortMapService;

import java.util.ArrayList;
import java.util.List;

public class AutomaticPortMapService implements IAutomaticPortMapService {

    public List<String> queryMapPortListByPortCode(String portCode) {
        List<String> ports = new ArrayList<String>();
        for (Port p : PlatformTables.<Port>query(Port.class, "SELECT DISTINCT C_T_CODE AS C_PORT_CODE FROM T_V_D_GROUP_DETAIL "
                + "WHERE N_CHECK_STATE = 1 AND C_S_CODE = ? ORDER BY C_PORT_CODE", portCode)) {
            ports.add(p.getC_PORT_CODE());
        }
        return ports;
    }
}
