// Part of the platform stand-in: the company's organisation tree for the maker's ICorpOrgService: the enabled departments of T_S_CORP_ORG (each after its parent) and then their users of T_S_USER.
package com.brabelor.framework.standin;

import com.brabelor.fast.atomicdata.support.corporg.service.ICorpOrgService;
import com.brabelor.framework.api.common.co.CorpUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CorpOrgService implements ICorpOrgService {

    public List<CorpUser> getEnabledOrgUserList() {
        List<CorpUser> depts = PlatformTables.query(CorpUser.class, "SELECT C_CORP_ORG_CODE, C_CORP_ORG_NAME, C_CORP_ORG_CODE_P, "
                + "'ORG' AS C_DATA_TYPE FROM T_S_CORP_ORG WHERE N_CHECK_STATE = 1 ORDER BY C_CORP_ORG_CODE");
        List<CorpUser> tree = new ArrayList<CorpUser>();
        Set<String> placed = new HashSet<String>();
        placed.add("[root]");
        for (int before = -1; before != tree.size();) {
            before = tree.size();
            for (CorpUser dept : depts) {
                if (!placed.contains(dept.getC_CORP_ORG_CODE()) && placed.contains(dept.getC_CORP_ORG_CODE_P())) {
                    tree.add(dept);
                    placed.add(dept.getC_CORP_ORG_CODE());
                }
            }
        }
        List<CorpUser> users = PlatformTables.query(CorpUser.class, "SELECT U.C_USER_CODE AS C_CORP_ORG_CODE, U.C_USER_NAME AS C_CORP_ORG_NAME, "
                + "U.C_CORP_ORG_CODE AS C_CORP_ORG_CODE_P, 'USER' AS C_DATA_TYPE FROM T_S_USER U ORDER BY U.C_USER_CODE");
        for (CorpUser user : users) {
            if (placed.contains(user.getC_CORP_ORG_CODE_P())) tree.add(user);
        }
        return tree;
    }
}
