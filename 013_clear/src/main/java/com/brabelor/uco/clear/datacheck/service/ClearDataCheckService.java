/*
 * Service layer for pending-clearing trade checks. One method passes the trade list to
 * ClearDataCheckDao for portfolio matching. The other reads interface settings from the
 * ExecuteDataCheck singleton.
 */
package com.brabelor.uco.clear.datacheck.service;

import com.brabelor.uco.clear.datacheck.ExecuteDataCheck;
import com.brabelor.uco.clear.datacheck.IClearDataCheckService;
import com.brabelor.uco.clear.datacheck.dao.ClearDataCheckDao;
import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.util.List;
import java.util.Map;

/**
 * @Classname ClearDataCheckService.java
 * @Desc 待清算交易校验验证
 */
public class ClearDataCheckService implements IClearDataCheckService {

    @Override
    public List<ImpTransInfo> getDataImpRelaPortData(List<ImpTransInfo> pojoList) throws Exception {
        try {
            ClearDataCheckDao checkdao = new ClearDataCheckDao();
            // The DAO's return value is discarded and the same list reference is returned, so any
            // matching must show up as changes to that list or its elements.
            checkdao.getImpMatchPortList(pojoList);
            return pojoList;
        } catch (Exception e) {
        	throw e;
        }
    }

	@Override
	public Map<String, String> getInterInfoMap(String cleardId) {
		ExecuteDataCheck dataCheck = ExecuteDataCheck.getInstance();
		return dataCheck.getInterInfoMap(cleardId);
	}
}
