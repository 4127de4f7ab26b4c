/*
 * Answers queryRealDataByCondition by pairing rows from a FeeRelationExpandDao with the column
 * headers registered under "feeRelaExpand" in the pool module's application context. It then runs
 * the inherited display conversion over the result and tags it with the same key as menu id. The
 * constructor builds the DAO on the default database pool.
 */
package com.brabelor.uco.pool.para.feerelationexpand.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.para.feerelationexpand.dao.FeeRelationExpandDao;
import com.brabelor.uco.pool.para.feerelationexpand.dao.FeeRelationExpandSqlBuilder;
import com.brabelor.uco.pool.para.feerelationexpand.service.IFeeRelationExpandService;

import java.util.HashMap;
import java.util.List;

public class FeeRelationExpandService extends ServiceBus<FeeRelationExpandService> implements IFeeRelationExpandService{

	private FeeRelationExpandDao feeRelationDao = null;
	
	public FeeRelationExpandService(){
		feeRelationDao = new FeeRelationExpandDao(DbPoolFactory.getInstance().getPool(), new FeeRelationExpandSqlBuilder());
		// The same DAO is also stored in the inherited dao field, so ServiceBus operations and
		// this class's own query use one instance.
		super.dao = feeRelationDao;
	}
	
	@Override
	public QueryRes queryRealDataByCondition(HashMap<String, Object> paraMap) {
		QueryRes queryRes = new QueryRes();
		// The context is looked up through the PoolActivator class, so the header map comes from
		// the pool module's context.
		Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
        List<HeadKey> headKeyList = context.getListHeadMap("feeRelaExpand").getHeadKeyList();
        List<BasePojo> dataList = feeRelationDao.queryRealDateByCondition(paraMap);
        queryRes.setHeadKeyList(headKeyList);
        queryRes.setDataList(dataList);
        // A failed conversion is only printed. The QueryRes is still returned with the raw,
        // unconverted rows.
        try {
			this.setShowConvertAssemble(queryRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
        queryRes.setMenuId("feeRelaExpand");
        return queryRes;
	}

	
	
}
