// Part of the platform stand-in: the portfolio groups of T_P_AB_GROUP and their portfolios (T_P_AB_GROUP_RELA, T_P_AB_PORT).
package com.brabelor.framework.standin;

import com.brabelor.ams.product.information.support.modules.ab.port.pojo.Port;
import com.brabelor.ams.product.information.support.modules.pg.operport.service.IOperPortService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OperPortService implements IOperPortService {

    /** The audited groups, code to name. */
    public Map<String, String> getAllPortGroup() {
        Map<String, String> groups = new LinkedHashMap<String, String>();
        for (Port g : PlatformTables.<Port>query(Port.class, "SELECT C_GROUP_CODE AS C_PORT_CODE, C_GROUP_NAME AS C_PORT_NAME FROM T_P_AB_GROUP "
                + "WHERE N_CHECK_STATE = 1 ORDER BY C_GROUP_CODE")) {
            groups.put(g.getC_PORT_CODE(), g.getC_PORT_NAME());
        }
        return groups;
    }

    /** The portfolios of the group, by code. */
    public Map<String, Port> getPortByGroupCode(String groupCode) {
        Map<String, Port> ports = new LinkedHashMap<String, Port>();
        List<Port> list = PlatformTables.query(Port.class, "SELECT P.* FROM T_P_AB_PORT P JOIN T_P_AB_GROUP_RELA R ON R.C_PORT_CODE = P.C_PORT_CODE "
                + "WHERE R.N_CHECK_STATE = 1 AND R.C_GROUP_CODE = ? ORDER BY P.C_PORT_CODE", groupCode);
        for (Port p : list) {
            ports.put(p.getC_PORT_CODE(), p);
        }
        return ports;
    }
}
