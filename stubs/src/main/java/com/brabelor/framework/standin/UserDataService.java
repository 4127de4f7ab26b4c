// Part of the platform stand-in: the platform's users from T_S_USER (posts from T_S_USER_RELA).
package com.brabelor.framework.standin;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.dataservice.IUserDataService;

import java.util.ArrayList;
import java.util.List;

public class UserDataService implements IUserDataService {

    @SuppressWarnings("unchecked")
    public <K extends BasePojo> K getDataByCode(String userCode) {
        return (K) getUserByCode(userCode);
    }

    public User getUserByCode(String userCode) {
        return PlatformTables.first(User.class, "SELECT * FROM T_S_USER WHERE C_USER_CODE = ?", userCode);
    }

    public List<User> getUsersByPostCode(String postCode) {
        return PlatformTables.query(User.class, "SELECT * FROM T_S_USER WHERE C_USER_CODE IN "
                + "(SELECT C_USER_CODE FROM T_S_USER_RELA WHERE C_POST_CODE = ?) ORDER BY C_USER_CODE", postCode);
    }

    public <K extends BasePojo> List<K> getDataListByKeys(String[] userCodes) {
        List<K> list = new ArrayList<K>();
        if (userCodes == null) return list;
        for (String code : userCodes) {
            K user = getDataByCode(code.trim());
            if (user != null) list.add(user);
        }
        return list;
    }
}
