// Stand-in for the maker's interface com.brabelor.fast.atomicdata.support.corporg.service.ICorpOrgService: the organisation tree of departments and users.
package com.brabelor.fast.atomicdata.support.corporg.service;

import com.brabelor.framework.api.common.co.CorpUser;

import java.util.List;

public interface ICorpOrgService {

	List<CorpUser> getEnabledOrgUserList();
}
