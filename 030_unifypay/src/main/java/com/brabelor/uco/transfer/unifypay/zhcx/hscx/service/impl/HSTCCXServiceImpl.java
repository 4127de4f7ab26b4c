/*
 * Generates XML files from templates for each requested port code's HSCX query and sends every
 * collected entry through the electronic data service in a single call; insert and getTGHCode pass
 * straight to an HSCXDao. For each port, sendSzt fetches the fund accounts, keeps those with a
 * non-blank org code and a non-zero audit state, and runs getXmlFile for every kept account and
 * every code in BUSCODLIST or TCTYPELIST.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.hscx.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.dataintegration.support.dataservice.service.IFileDownLoadService;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.para.fundacc.service.IFundAccUnifyPayService;
import com.brabelor.uco.transfer.unifypay.support.service.IHSTCCXService;
import com.brabelor.uco.transfer.unifypay.zhcx.hscx.dao.HSCXDao;
import com.brabelor.uco.transfer.unifypay.zhcx.hscx.dao.HSCXSqlBuilder;

import dataservice.IElecDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HSTCCXServiceImpl extends ServiceBus<HSTCCXServiceImpl>  implements	IHSTCCXService{
	
	private HSCXDao serviceDao = null;
	
	public HSTCCXServiceImpl() throws Exception
	{
		// One HSCXDao serves both this class's own calls and the inherited dao field.
		serviceDao = new HSCXDao(DbPoolFactory.getInstance().getPool(),
				new HSCXSqlBuilder());
		dao = serviceDao;
	}
	
	/**
	 * In HSJY mode each of these 22 codes triggers one INFO_ER_HSCX_JY run per qualifying account.
	 */
	private static String[] BUSCODLIST = { "901", "902", "903", "911", "912",
		"913", "921", "922", "923", "924", "925", "926", "931", "932",
		 "933", "941", "942", "951",
		"952", "961", "962", "963" };// 交易类型

	/**
	 * These HSTC codes are "001" and "002", unlike the "991" and "992" used by HSCXServiceImpl.
	 */
	private static String[] TCTYPELIST = { "001", "002" };
	
	
	@Override
	public String insert(List pojoList, String hscxType) {
		return serviceDao.insert(pojoList, hscxType);
	}

	@Override
	public String sendSzt(HashMap<String, Object> paraMap) {
		String result = "Fail";
		List<String> files = new ArrayList<String>();
		String ARRAY_C_PORT_CODE = "";// 产品代码数组
		String[] C_PORT_CODEList = null;
		Object obj = paraMap.get("ARRAY_C_PORT_CODE");
		// The two search dates and C_HSCX_TYPE are required, as toString is called on them outside
		// the try block.
		String startDate = paraMap.get("D_SEARCH_START").toString();
		String endDate = paraMap.get("D_SEARCH_END").toString();
		String hsType = paraMap.get("C_HSCX_TYPE").toString();
		// With no ARRAY_C_PORT_CODE entry, no account is read, send is never called and "Fail" is
		// returned.
		if (obj != null) {
			ARRAY_C_PORT_CODE = (String) obj;
			C_PORT_CODEList = ARRAY_C_PORT_CODE.split(",");
		}
		try {
			IElecDataService servicesend = (IElecDataService) YssServiceFactory
					.getInstance().createService(IElecDataService.class);
			IFundAccUnifyPayService FundAccservice = (IFundAccUnifyPayService) YssServiceFactory
					.getInstance().createService(IFundAccUnifyPayService.class);
			if (C_PORT_CODEList != null) {
				for (String portcode : C_PORT_CODEList) {
					List<FundAcc> list = FundAccservice
							.getDataListByPort(portcode);
					if (list != null && list.size() != 0) {
						for (FundAcc fundAcc : list) {
							// A null or blank org code or an audit state of 0 excludes the
							// account.
							if (fundAcc.getC_ORG_CODE() != null
									&& fundAcc.getC_ORG_CODE().trim().length() != 0
									&&fundAcc.getAuditState()!=0) {
								if ("HSJY".equals(hsType)) {
									for (String type : BUSCODLIST) {
										String tmplCode = "INFO_ER_HSCX_JY";
										// Nothing account-specific reaches getXmlFile, so each
										// extra qualifying account on a port repeats the same 22
										// runs.
										String fileName = getXmlFile(tmplCode,
												portcode, startDate, endDate,
												type);
										if (fileName != null
												&& fileName.trim().length() > 0) {
											// Each entry joins port code, open account number and
											// file name with "#"; empty or null names are skipped.
											files.add(portcode + "#"
													+ fundAcc.getC_OPEN_ACC_NO()
													+ "#" + fileName);
										}
									}
								} else if ("HSTC".equals(hsType)) {
									for (String type : TCTYPELIST) {
										String tmplCode = "INFO_ER_HSCX_TC";
										String fileName = getXmlFile(tmplCode,
												portcode, startDate, endDate,
												type);
										if (fileName != null
												&& fileName.trim().length() > 0) {
											files.add(portcode + "#"
													+ fundAcc.getC_OPEN_ACC_NO()
													+ "#" + fileName);
										}
									}
								}
							}
						}
					}
				}
				// send gets the list even when empty, e.g. for an unknown type, and the method
				// then returns "Success".
				servicesend.send(files);
				result = "Success";
			}
		} catch (Exception e) {
			logger.log("发送深证通核算查询出错:" + e.getMessage(), e);
			throw new ServiceException("发送深证通核算查询出错:" + e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * 按模板获取xml,返回文件名
	 * @param code
	 * @param portCode
	 * @param startDate
	 * @param endDate
	 * @param type
	 * @return
	 */
	private String getXmlFile(String code,String portCode,
			String startDate, String endDate, String type)
	{
		IFileDownLoadService service = (IFileDownLoadService) YssServiceFactory
				.getInstance().createService(IFileDownLoadService.class);
		// Builds the parameter map under the keys code, PORT_CODE, D_START_DATE, D_END_DATE and
		// TYPE; any exception is logged by message and wrapped in ServiceException.
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("code", code);
		paraMap.put("PORT_CODE",portCode);
		paraMap.put("D_START_DATE",startDate);
		paraMap.put("D_END_DATE", endDate);
		paraMap.put("TYPE", type);
		
		String fileName = null;
		try {
			fileName = service.getXmlFromTemplate(paraMap);
		} catch (Exception e) {
			logger.log(e.getMessage());
			throw new ServiceException(e);
		}
		return fileName;
	}
	
	/**
	 * 查询托管号
	 */
	public String getTGHCode() {
		// Delegates to HSCXDao, which returns matching port codes joined by commas or an empty
		// string.
		return serviceDao.getTGHCode();
	}
}
