/*
 * Implements IOaAndThirdService by passing every call straight to one OaAndThirdDao, built on the
 * framework's shared database pool and an OaAndThirdSqlBuilder. The constructor also hands that
 * DAO to the inherited dao field and fetches the bundle context of UnifyPayActivator. Besides the
 * interface methods, it offers lookups and a delete by serial number. It also offers
 * queryWzzCount, which CmdRemindService calls to count today's pending items.
 */
package com.brabelor.uco.transfer.unifypay.mgr.oaandthird.service.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.dao.OaAndThirdDao;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.dao.OaAndThirdSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.pojo.OaAndThird;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.service.IOaAndThirdService;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

import java.util.HashMap;
import java.util.List;

public class OaAndThirdService extends ServiceBus<OaAndThirdService> implements IOaAndThirdService{

	/**
	 * Field initializers run before the constructor body, so serviceDao already exists when the
	 * constructor copies it into the inherited dao field; both fields then refer to the same DAO.
	 */
	private OaAndThirdDao serviceDao = new OaAndThirdDao(
			DbPoolFactory.getInstance().getPool(),new OaAndThirdSqlBuilder());
	public OaAndThirdService() throws Exception {
		dao = serviceDao;
		bundleContext = YssContextFactory.getInstance().getBundleContext(
				UnifyPayActivator.class);
	}
	@Override
	public String Excute(HkzlMgr hkzlMgr, String c_iden) throws Exception{
		return serviceDao.Excute(hkzlMgr, c_iden);
	}

	@Override
	public String ExcuteBatch(List<String> c_idens) throws Exception {
		return serviceDao.ExcuteBatch(c_idens);
	}

	@Override
	public HkzlMgr GetMgrById(String c_iden) throws Exception {
		return serviceDao.GetMgrById(c_iden);
	}

	public int getDataBySerialNo(String serialNo){
		return serviceDao.getDataBySerialNo(serialNo);
	}

	@Override
	public String getPortName(String portCode) {
		return serviceDao.getPortName(portCode);
	}

	@Override
	public String insertBSData(OaAndThird baseBean) {
		return serviceDao.insertBSData(baseBean);
	}
	
	/**
	 * Counts records whose C_DV_ORD_STATE is ZL_WZZ through the inherited queryCount. Start and
	 * end are both today's date in yyyy-MM-dd form, so only a one-day window is counted.
	 */
	public int queryWzzCount(){
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("C_DV_ORD_STATE", "ZL_WZZ");
		paraMap.put("D_ORD_START", DateUtil.getNow("yyyy-MM-dd"));
		paraMap.put("D_ORD_END", DateUtil.getNow("yyyy-MM-dd"));
		return super.queryCount(paraMap);
	}

	@Override
	public boolean accExists(FundAcc acc) {
		return serviceDao.accExists(acc);
	}
	
	@Override
	public String insertAcc(FundAcc acc) {
		return serviceDao.insertAcc(acc);
	}

	@Override
	public boolean checkPayAccInfo(String accNo, String portCode) {
		return serviceDao.checkPayAccInfo(accNo, portCode);
	}

	@Override
	public FundAcc getFundAccInfoByPort(String portCode) {
		return serviceDao.getFundAccInfoByPort(portCode);
	}

	public boolean getDataBySerialNoAndDataFrom(String dataFrom,
			String serialNo) {
		return serviceDao.getDataBySerialNoAndDataFrom(dataFrom, serialNo);
	}

	/**
	 * Returns nothing, so callers cannot tell whether any row matched the serial number.
	 */
	public void deleteBySerialNo(String serialNo){
		serviceDao.deleteBySerialNo(serialNo);
	}


}
