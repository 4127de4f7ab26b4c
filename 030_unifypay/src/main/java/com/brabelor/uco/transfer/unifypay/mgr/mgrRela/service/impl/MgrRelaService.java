/*
 * Passes relation-table work to a MgrRelaDao and adds saveOrdSeq, which stores a fax order number
 * against an owner id. saveOrdSeq turns a send type into a relation type and looks up the stored
 * value. It then inserts a new record when that value is empty, or otherwise updates the stored
 * value.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrRela.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao.MgrRelaDao;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao.MgrRelaSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.pojo.MgrRela;
import com.brabelor.uco.transfer.unifypay.support.service.IMgrRelaService;

import java.util.List;

public class MgrRelaService extends ServiceBus<MgrRelaService> implements IMgrRelaService{

	
	private MgrRelaDao serviceDao = null;

	public MgrRelaService() throws Exception {
		super();
		// The DAO is built on the shared pool and also assigned to the inherited dao field, so
		// code using that field works on the same instance.
		serviceDao=new MgrRelaDao(DbPoolFactory.getInstance().getPool(),new MgrRelaSqlBuilder());
		this.dao=serviceDao;
	}
	
	//改变传真发送状态
	public String updateSendStateByRelaId(String hkzlId,String sendState) throws Exception {
		return serviceDao.updateSendStateByRelaId(hkzlId,sendState);
	}
	
	//获取基金公司传真发送状态
	public String getStateById(String relaId) throws Exception {
		return serviceDao.getStateById(relaId);
	}
	
	public String saveOrdSeq(String hkzlId,String ordNo,String sendType) throws Exception {
		String relaType ="";
		if("BANK".equals(sendType)){
			relaType = "FAX_STAT_BANK";
		}else if("KJ_FUND".equals(sendType)){
			relaType = "FAX_STAT_KJ_FUND";
		}else if("KJ_BANK".equals(sendType)){
			relaType = "FAX_STAT_KJ_BANK";
		}else if("FILE".equals(sendType)){
			relaType = "FAX_STAT_FILE";
		}else{
			// Any other send type, null included, falls back to FAX_STAT_FUND.
			relaType = "FAX_STAT_FUND";
		}
		String value = serviceDao.getValueByRelaId(hkzlId,relaType);
		String result = "Fail";
		// An empty value, which getValueByRelaId also returns when no row exists, leads to an
		// insert; for example, sendType "KJ_BANK" with no row inserts a FAX_STAT_KJ_BANK row
		// holding ordNo.
		if(StringUtil.IsNullOrEmpty(value)){
			MgrRela rela = new MgrRela();
			rela.setC_DV_REAL_TYPE(relaType);
			rela.setC_DV_SEND_STATE("");
			rela.setC_IDEN_REAL(hkzlId);
			rela.setC_VALUE(ordNo);
			result = serviceDao.insert(rela);
		}else{
			result = serviceDao.updateValueByRelaId(hkzlId,relaType,ordNo);
		}
		return result;
	}
	
	@Override
	public List<String> getFaxSendStatus(String ids,String relaTypes) {
		return serviceDao.getFaxSendStatus(ids,relaTypes);
	}
	
}
