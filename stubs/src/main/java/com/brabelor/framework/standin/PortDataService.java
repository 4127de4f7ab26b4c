// Part of the platform stand-in: the platform's portfolios from T_P_AB_PORT (user rights from T_S_USER_RELA).
package com.brabelor.framework.standin;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.platform.support.dataservice.service.IPortDataService;

import java.util.List;

public class PortDataService implements IPortDataService {

    /** Every portfolio, audited or not. */
    public <K extends BasePojo> List<K> getAllDataList() {
        return PlatformTables.query(Port.class, "SELECT * FROM T_P_AB_PORT ORDER BY C_PORT_CODE");
    }

    /** The audited portfolios. */
    public <K extends BasePojo> List<K> getDataList() {
        return PlatformTables.query(Port.class, "SELECT * FROM T_P_AB_PORT WHERE N_CHECK_STATE = 1 ORDER BY C_PORT_CODE");
    }

    public <K extends BasePojo> K getDataByCode(String portCode) {
        return PlatformTables.first(Port.class, "SELECT * FROM T_P_AB_PORT WHERE C_PORT_CODE = ?", portCode);
    }

    /** The audited portfolios a user may use in a post. */
    public <K extends BasePojo> List<K> getPortByUserAndPost(String userCode, String postCode) {
        return PlatformTables.query(Port.class, "SELECT * FROM T_P_AB_PORT WHERE N_CHECK_STATE = 1 AND C_PORT_CODE IN "
                + "(SELECT C_PORT_CODE FROM T_S_USER_RELA WHERE N_CHECK_STATE = 1 AND C_USER_CODE = ? AND C_POST_CODE = ?) ORDER BY C_PORT_CODE",
                userCode, postCode);
    }
}
