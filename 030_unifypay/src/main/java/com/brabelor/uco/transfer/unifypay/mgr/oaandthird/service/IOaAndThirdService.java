/*
 * Declares the service contract for OA and third-party business records. It covers fetching and
 * running HkzlMgr entries by identifier, one at a time or in batches, and writing records. It also
 * covers checking, looking up and adding FundAcc fund accounts for a portfolio code.
 */
package com.brabelor.uco.transfer.unifypay.mgr.oaandthird.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.pojo.OaAndThird;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

import java.util.List;

public abstract interface IOaAndThirdService extends IServiceBus {

	public abstract HkzlMgr GetMgrById(String cIden) throws Exception;

	/**
	 * Both the HkzlMgr and its identifier are passed in, and the meaning of the returned String is
	 * left to the implementation.
	 */
	public abstract String Excute(HkzlMgr hkzlMgr, String c_iden) throws Exception;

	public abstract String ExcuteBatch(List<String> c_idens) throws Exception;

	/** 根据投资组合代码获取组合名称 */
	public abstract String getPortName(String portCode);

    /**是否已经存在该组合资金帐号*/
	public abstract boolean accExists(FundAcc acc);

    /**插入数据*/
	public abstract String insertBSData(OaAndThird baseBean);

    /**新增资金帐号*/
	public abstract String insertAcc(FundAcc acc);

    /**检查资金帐户是否一致*/
	public abstract boolean checkPayAccInfo(String payAccCode, String portCodes);

    /** 根据投资组合获取资金帐号信息 */
	public abstract FundAcc getFundAccInfoByPort(String portCode);

}
