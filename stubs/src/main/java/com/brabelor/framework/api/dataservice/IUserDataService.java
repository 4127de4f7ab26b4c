// Stand-in for the maker's class com.brabelor.framework.api.dataservice.IUserDataService: the platform's users.
package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.User;

import java.util.List;

public interface IUserDataService {
    <K extends BasePojo> K getDataByCode(String userCode);

    User getUserByCode(String userCode);

    List<User> getUsersByPostCode(String postCode);

    <K extends BasePojo> List<K> getDataListByKeys(String[] userCodes);
}
