// Stand-in for the maker's class dataservice.service.IOrgDataService: organisations (T_P_BI_ORG) by code, and the organisations holding an account.
package dataservice.service;

import java.util.List;

public interface IOrgDataService {
    /** The organisation (dataservice.comm.pojo.Org) of the code, or null. */
    Object getDataByCode(String orgCode);

    /** Codes of the organisations holding the fund account number. */
    List<String> getOrgCodebyAccNo(String accNo);
}
