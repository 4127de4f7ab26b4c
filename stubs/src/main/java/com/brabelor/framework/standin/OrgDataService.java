// Part of the platform stand-in: organisations from T_P_BI_ORG, and the organisations holding a fund account (T_C_CP_FUND_ACC).
package com.brabelor.framework.standin;

import dataservice.comm.pojo.Org;
import dataservice.service.IOrgDataService;

import java.util.ArrayList;
import java.util.List;

public class OrgDataService implements IOrgDataService {

    public Object getDataByCode(String orgCode) {
        return PlatformTables.first(Org.class, "SELECT * FROM T_P_BI_ORG WHERE C_ORG_CODE = ?", orgCode);
    }

    public List<String> getOrgCodebyAccNo(String accNo) {
        List<String> codes = new ArrayList<String>();
        List<Org> orgs = PlatformTables.query(Org.class,
                "SELECT DISTINCT C_ORG_CODE FROM T_C_CP_FUND_ACC WHERE C_OPEN_ACC_NO = ? AND C_ORG_CODE IS NOT NULL ORDER BY C_ORG_CODE", accNo);
        for (Org org : orgs) codes.add(org.getC_ORG_CODE());
        return codes;
    }
}
