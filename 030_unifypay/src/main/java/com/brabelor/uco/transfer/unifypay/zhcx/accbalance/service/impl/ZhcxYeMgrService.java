/*
 * Sends balance-query requests for the fund accounts of one or more ports and, through
 * AccBalanceDao, inserts, looks up and deletes stored balance data. sendSzt splits the
 * comma-separated port codes and loads each port's accounts. It classifies each account's bank
 * with checkOrg, builds one XML request file per account from a template, and hands the whole file
 * list to the electronic-data sender in one call. The constructor builds the DAO and also sets it
 * as the inherited dao, so base-class operations use the same instance.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.accbalance.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.dataintegration.support.dataservice.service.IFileDownLoadService;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.para.fundacc.service.IFundAccUnifyPayService;
import com.brabelor.uco.transfer.unifypay.support.service.IZhcxYeMgrService;
import com.brabelor.uco.transfer.unifypay.zhcx.accbalance.dao.AccBalanceDao;
import com.brabelor.uco.transfer.unifypay.zhcx.accbalance.dao.AccBalanceSqlBuilder;

import dataservice.IElecDataService;
import dataservice.service.IOrgDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhcxYeMgrService extends ServiceBus<ZhcxYeMgrService> implements
		IZhcxYeMgrService {
	private AccBalanceDao serviceDao = null;
	public ZhcxYeMgrService() throws Exception {
		super();
		serviceDao = new AccBalanceDao(DbPoolFactory.getInstance().getPool(),new AccBalanceSqlBuilder());
		super.dao=serviceDao;
	}
	/**
	 * Maps the organisation codes tied to an account number, upper-cased, to a bank class: -1 when
	 * there are none, 2 if ABC is among them, else 1 for CCB or ECITIC, else 4 for MSBANK, else 0;
	 * ABC wins when several match.
	 */
	private int checkOrg(String accNo){
		IOrgDataService orgServvice = YssServiceFactory.getInstance().createService(IOrgDataService.class);
		List<String> orgList1 = orgServvice.getOrgCodebyAccNo(accNo);
		List<String> orgList=new ArrayList<String>();
		for(String orgCode:orgList1){
			orgList.add(orgCode.toUpperCase());
		}
		if(orgList == null || orgList.size() == 0){
			return -1;
		}else{
			if(orgList.contains("ABC")){
				return 2;
			}else if(orgList.contains("CCB")||orgList.contains("ECITIC")){
				return 1;
			}else if(orgList.contains("MSBANK")){
				return 4 ;
			}
		}
		return 0;
	}
	public Map<String, String> queryByIds(String ids) {
		Map<String, String> accmap = serviceDao.queryByIds(ids);
		return accmap;
	}

	@Override
	public String insert(List pojoList) {
		return serviceDao.insert(pojoList, 1);
	}

	@Override
	public String sendSzt(HashMap<String, Object> paraMap) {
		String result = "Fail";
		List<String> files = new ArrayList<String>();
		
		String[] C_PORT_CODEList = null;
		String ARRAY_C_PORT_CODE = "";//多个账户编码用逗号分割
		Object obj = paraMap.get("ARRAY_C_PORT_CODE");
		if(obj != null){
			ARRAY_C_PORT_CODE = (String)obj;
			C_PORT_CODEList = ARRAY_C_PORT_CODE.split(",");
		}
		try{
			IFileDownLoadService service = YssServiceFactory.getInstance().createService(IFileDownLoadService.class);
			IElecDataService servicesend = YssServiceFactory.getInstance().createService(IElecDataService.class);
			IFundAccUnifyPayService FundAccservice = YssServiceFactory.getInstance().createService(IFundAccUnifyPayService.class);
			
			// Without ARRAY_C_PORT_CODE nothing is sent and "Fail" is returned; any exception
			// below is logged and rethrown instead.
			if(C_PORT_CODEList!=null){
				for(String portcode:C_PORT_CODEList){
					// One map per port, reused for its accounts; each pass overwrites the same
					// four keys before the file is built.
					HashMap<String, Object> paraMap2 = new HashMap<String, Object>();
					List<FundAcc> list = FundAccservice.getDataListByPort(portcode);
					if(list==null|| list.size()==0)  continue;
					for(FundAcc fundAcc :list){
						String tmplCode="INFO_ER_ZL_ZH";
						// Accounts with a blank organisation code or audit state 0 are skipped, as
						// are those whose bank class is -1; class 0 keeps the default template.
						if(fundAcc.getC_ORG_CODE()==null || fundAcc.getC_ORG_CODE().trim().length()==0 || fundAcc.getAuditState()==0) continue;
						int bank = checkOrg(fundAcc.getC_OPEN_ACC_NO()) ;
						if(bank==4){
							tmplCode="INFO_ER_ZL_MS";
						}else if(bank==1){
							tmplCode="INFO_ER_ZL_JH";
						}else if(bank==2){
							tmplCode="INFO_ER_ZL_NH";
						}else if(bank==-1 | bank==3){
							continue;
						}
						// For example, bank class 1 gives the code INFO_ER_ZL_JH_YE.
						paraMap2.put("code", tmplCode+"_YE");
						paraMap2.put("id", fundAcc.getId());
						// Start and end both take searchdate, so one day is queried.
						paraMap2.put("D_START_DATE", (String) paraMap.get("searchdate"));
						paraMap2.put("D_END_DATE", (String) paraMap.get("searchdate"));
						String fileName = service.getXmlFromTemplate(paraMap2);
						// Entries read port#account#fileName.
						files.add(portcode+ "#" +fundAcc.getC_OPEN_ACC_NO() + "#"+ fileName);
					}
				}
				// Runs once after all ports, even when no file was built.
				servicesend.send(files);
				result = "Success";
			}
			
		}catch (Exception ex) {
			logger.log("发送深证通余额查询出错", ex);
			throw new ServiceException("发送深证通余额查询出错",ex);
		}
		return result;
	}
	public String deleteHistoryData(String arrayPortCode, String balanceDate) {
		return serviceDao.deleteHistoryData(arrayPortCode, balanceDate);
	}

}
