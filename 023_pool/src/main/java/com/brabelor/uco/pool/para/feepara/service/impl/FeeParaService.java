/*
 * Service for fee parameters that builds its own FeeParaDao from the framework pool and returns
 * the parameters of one relation ID as a typed FeePara list.
 */
package com.brabelor.uco.pool.para.feepara.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.para.feepara.dao.FeeParaDao;
import com.brabelor.uco.pool.para.feepara.dao.FeeParaSqlBuilder;
import com.brabelor.uco.pool.para.feepara.pojo.FeePara;
import com.brabelor.uco.pool.para.feepara.service.IFeeParaService;

import java.util.ArrayList;
import java.util.List;

/**   
* @Title: FeeParaService.java
* @Description:费用参数
*/
public class FeeParaService extends ServiceBus<FeeParaService> implements
		IFeeParaService {

	private FeeParaDao serviceDao=null;
	
	public FeeParaService(){
		this.serviceDao=new FeeParaDao(DbPoolFactory.getInstance().getPool(),new FeeParaSqlBuilder());
		// The same DAO goes into the inherited dao field, so that field and serviceDao point to
		// one DAO instance.
		this.dao=this.serviceDao;
	}
	/**
	 * @Title: queryFeeParaPojo @Description: 根据关联ID查询费用参数信息
	 * @param RealId
	 * @return List<FeePara>
	 */
	public List<FeePara> queryFeeParaPojo(String RealId) {
		List<FeePara> paraList=new ArrayList<FeePara>();
		List<BasePojo> baseList=this.serviceDao.queryFeeParaPojo(RealId);
		 for (BasePojo pojo : baseList) {
			// The cast holds because the DAO builds every row as a FeePara. An empty DAO result
			// gives an empty list.
			FeePara obj=(FeePara)pojo; 
			paraList.add(obj);
		}
		return paraList;
	}

}
