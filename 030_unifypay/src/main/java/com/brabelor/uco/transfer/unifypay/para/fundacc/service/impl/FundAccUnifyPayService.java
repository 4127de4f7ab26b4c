/*
 * Serves fund accounts through one GeneralDao over the default pool and the fund account SQL
 * builder, and sets it as the ServiceBus base's dao too. A portfolio's accounts come from a
 * condition query on C_PORT_CODE, and each row is cast back to FundAcc.
 */
package com.brabelor.uco.transfer.unifypay.para.fundacc.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.fundacc.dao.FundAccUnifypaySqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.para.fundacc.service.IFundAccUnifyPayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fund accounts of the portfolios, read through the fund account SQL builder.
 */
public class FundAccUnifyPayService extends ServiceBus<FundAccUnifyPayService> implements IFundAccUnifyPayService {

	private GeneralDao serviceDao = null;

	public FundAccUnifyPayService() {
		serviceDao = new GeneralDao(DbPoolFactory.getInstance().getPool(), new FundAccUnifypaySqlBuilder());
		this.dao = serviceDao;
	}

	public List<FundAcc> getDataListByPort(String portCode) {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		// Keyed by the column name C_PORT_CODE, not by the property name c_PORT_CODE.
		paraMap.put("C_PORT_CODE", portCode);
		List<FundAcc> list = new ArrayList<FundAcc>();
		// Rows arrive as BasePojo and are cast; a portfolio with no accounts gives an empty list.
		for (BasePojo pojo : serviceDao.queryByCondition(paraMap, FundAcc.class)) {
			list.add((FundAcc) pojo);
		}
		return list;
	}
}
