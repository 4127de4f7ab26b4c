/*
 * Manages account water data and the XML query files sent out for it. It works through an
 * AccWaterDao and several looked-up services. For each portfolio, it lists the fund accounts,
 * sorts each account into a bank group by the organisation codes linked to its account number,
 * renders an XML file from a template for that account, and collects entries of the form
 * prefix#accountNo#fileName. sendSzt passes the collected entries to IElecDataService in one send.
 * getZlFile only returns them, and it keeps only accounts in group 0.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.accwater.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.dataintegration.support.dataservice.service.IFileDownLoadService;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.para.fundacc.service.IFundAccUnifyPayService;
import com.brabelor.uco.transfer.unifypay.support.service.IZhcxMxMgrService;
import com.brabelor.uco.transfer.unifypay.zhcx.accwater.dao.AccWaterDao;
import com.brabelor.uco.transfer.unifypay.zhcx.accwater.dao.AccWaterSqlBuilder;

import dataservice.IElecDataService;
import dataservice.service.IOrgDataService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ZhcxMxMgrService extends ServiceBus<ZhcxMxMgrService> implements IZhcxMxMgrService{
	private AccWaterDao serviceDao=null;

	public ZhcxMxMgrService() throws Exception {
		// The same DAO instance is also stored in the inherited dao field, so this class and the
		// ServiceBus base work on one object.
		serviceDao =new AccWaterDao(DbPoolFactory.getInstance().getPool(),new AccWaterSqlBuilder());
		this.dao = serviceDao;
	}
	
	/**
	 * Renders a file from a template. The template code, the account id and the two dates are
	 * passed to the download service as code, id, D_START_DATE and D_END_DATE.
	 */
	private String getXmlFile(String code,String id,String startDate,String endDate){
		IFileDownLoadService service = (IFileDownLoadService) YssServiceFactory.getInstance().createService(
				IFileDownLoadService.class);
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("code", code);//模板
		paraMap.put("id", id);
		paraMap.put("D_START_DATE",startDate);//查询开始日期
		paraMap.put("D_END_DATE",endDate);//查询结束日期
		String fileName = null;
		try {
			fileName = service.getXmlFromTemplate(paraMap);
		} catch (Exception e) {
			// If rendering fails, the error is only logged and null is returned, so callers must
			// expect a null file name.
			logger.log(e.getMessage());
		}
		return fileName;
	}
	
	/**
	 * Returns -1 when no organisation is linked to the account, and 2 when no listed code matches.
	 * Codes are upper-cased before matching, so the match ignores case.
	 */
	private int checkOrg(String accNo){
		IOrgDataService orgServvice = (IOrgDataService) YssServiceFactory.getInstance().createService(
				IOrgDataService.class);
		List<String> orgList1=orgServvice.getOrgCodebyAccNo(accNo);
		List<String> orgList=new ArrayList<String>();
		for (String orgCode : orgList1) {
			orgList.add(orgCode.toUpperCase());
		}
		if(orgList==null||orgList.size()==0){
			return -1;
		}
		// The checks run in a fixed order: 3, then 1, then 0. An account linked to codes from two
		// groups gets the first group that matches.
		if(orgList.contains("MSBANK")){
			return 3;
		}
		if(orgList.contains("ABC")){
			return 1;
		}
		if(orgList.contains("CCB")||orgList.contains("ECITIC")){
			return 0;
		}
		return 2;//有其它银行	
		
	}
	
	@Override
	public String insert(List pojoList) {
		return serviceDao.insert(pojoList, 1);
	}
	
	/**
	 * Expects the keys tmplCode, portCode (a comma-separated list), startDate and endDate. The
	 * action taken depends on the suffix of tmplCode, and a code with none of the listed suffixes
	 * yields an empty list.
	 */
	public List<String> getZlFile(HashMap<String,Object> paraMap) {
		List<String> fileNames=new ArrayList<String>();
		// These keys are read before the try block, so a missing key throws NullPointerException
		// to the caller instead of being logged.
		String tmplCode=paraMap.get("tmplCode").toString();
		String portCodeStr=paraMap.get("portCode").toString();
		String[] portCodes=portCodeStr.split(",");
		String startDate=paraMap.get("startDate").toString();
		String endDate=paraMap.get("endDate").toString();
		HashMap<String,Object> paraMap1 = new HashMap<String, Object>();
		try{
		for (String portCode : portCodes) {
			// For the _LS templates, files are produced only when startDate, parsed as yyyy-MM-dd,
			// is before the current time. The given start and end dates are then passed through
			// unchanged.
			if (tmplCode.endsWith("_JH_LS")) {
				SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date nowdate=new Date();
				if(sdf.parse(startDate).before(nowdate)){
					// paraMap1 is reused across portfolios and cleared each time. getFileForJhLs
					// reads its values at once, so nothing carries over from one iteration to the
					// next.
					paraMap1.clear();
					paraMap1.put("portCode", portCode);
					paraMap1.put("startDate", startDate);
					paraMap1.put("endDate", endDate);
					paraMap1.put("tmplCode",tmplCode);
					List<String> files = getFileForJhLs(paraMap1);
					if(files!=null){
						fileNames.addAll(files);
					}
				}
			}else if(tmplCode.endsWith("_ZH_LS")) {
				SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date nowdate=new Date();
				if(sdf.parse(startDate).before(nowdate)){
					paraMap1.clear();
					paraMap1.put("portCode", portCode);
					paraMap1.put("startDate", startDate);
					paraMap1.put("endDate", endDate);
					paraMap1.put("tmplCode",tmplCode);
					List<String> files = getFileForJhLs(paraMap1);
					if(files!=null){
						fileNames.addAll(files);
					}
				}
			}else if(tmplCode.endsWith("_JH_MX")) {
				// The _MX and _YE templates ignore the given dates and use DateUtil.getNow() for
				// both ends of the range.
				paraMap1.clear();
				paraMap1.put("portCode", portCode);
				paraMap1.put("startDate",DateUtil.getNow());
				paraMap1.put("endDate",DateUtil.getNow());
				paraMap1.put("tmplCode",tmplCode);
				List<String> files = getFileForJhLs(paraMap1);
				if(files!=null){
					fileNames.addAll(files);
				}
			} else if(tmplCode.endsWith("_JH_MX")) {
				paraMap1.clear();
				paraMap1.put("portCode", portCode);
				paraMap1.put("startDate",DateUtil.getNow());
				paraMap1.put("endDate",DateUtil.getNow());
				paraMap1.put("tmplCode",tmplCode);
				List<String> files = getFileForJhLs(paraMap1);
				if(files!=null){
					fileNames.addAll(files);
				}
			} else if(tmplCode.endsWith("_JH_YE")) {
				paraMap1.clear();
				paraMap1.put("portCode", portCode);
				paraMap1.put("startDate",DateUtil.getNow());
				paraMap1.put("endDate",DateUtil.getNow());
				paraMap1.put("tmplCode",tmplCode);
				List<String> files = getFileForJhLs(paraMap1);
				if(files!=null){
					fileNames.addAll(files);
				}
			} else if(tmplCode.endsWith("_ZH_YE")) {
				paraMap1.clear();
				paraMap1.put("portCode", portCode);
				paraMap1.put("startDate",DateUtil.getNow());
				paraMap1.put("endDate",DateUtil.getNow());
				paraMap1.put("tmplCode",tmplCode);
				List<String> files = getFileForJhLs(paraMap1);
				if(files!=null){
					fileNames.addAll(files);
				}
			}
			
		}
		

		} catch (Exception e) {
			// Any failure, such as a startDate that cannot be parsed, stops the loop. The files
			// collected up to that point are still returned.
			logger.log(e.getMessage());
		}
		return fileNames;
	}

	/**
	 * Returns null when the portfolio has no fund accounts. Otherwise it returns one
	 * "id#accountNo#fileName" entry for each account in bank group 0, whatever template suffix is
	 * used.
	 */
	private List<String> getFileForJhLs(HashMap<String,Object> paraMap) {
		IFundAccUnifyPayService FundAccservice = (IFundAccUnifyPayService) YssServiceFactory.getInstance().createService(
				IFundAccUnifyPayService.class);
		List<String> fileNames = new ArrayList<>();
		String tmplCode=paraMap.get("tmplCode").toString();
		String portCode = paraMap.get("portCode").toString();
		String startDate = paraMap.get("startDate").toString();
		String endDate = paraMap.get("endDate").toString();
		List<FundAcc> list =FundAccservice.getDataListByPort(portCode);
		if(list==null||list.size()==0){
			return null;
		}
		
		for (FundAcc fundAcc : list) {
			int bank=checkOrg(fundAcc.getC_OPEN_ACC_NO());
			if(bank==0){
				String fileName=getXmlFile(tmplCode,fundAcc.getId(),startDate,endDate);
				fileNames.add(fundAcc.getId()+"#"+fundAcc.getC_OPEN_ACC_NO()+"#"+fileName);
			}
		}
		return fileNames;
	}
	

	@Override
	public String sendSzt(HashMap<String, Object> paraMap) {
		// Returns "Fail" without sending anything when ARRAY_C_PORT_CODE is absent. Any exception
		// inside the try is logged and rethrown as ServiceException, so "Success" means the single
		// send call returned.
		String result = "Fail";
		List<String>  files = new ArrayList<String>();
		String ARRAY_C_PORT_CODE = "";
		String[]  C_PORT_CODEList = null; 
		Object obj = paraMap.get("ARRAY_C_PORT_CODE");
		if(obj!=null){
        	ARRAY_C_PORT_CODE =(String)obj;
        	
        	C_PORT_CODEList = ARRAY_C_PORT_CODE.split(",");
        }
		try {
			IElecDataService servicesend = (IElecDataService) YssServiceFactory.getInstance().createService(
					IElecDataService.class);
			IFundAccUnifyPayService FundAccservice = (IFundAccUnifyPayService) YssServiceFactory.getInstance().createService(
					IFundAccUnifyPayService.class);
			if(C_PORT_CODEList==null){
				return result;
			}
				for (String portcode : C_PORT_CODEList) {
					List<FundAcc> list =FundAccservice.getDataListByPort(portcode);
					if(list==null||list.size()==0){
						continue;
					}
					
					for (FundAcc fundAcc : list) {
						 String tmplCode = "INFO_ER_ZL_ZH";
						 // Accounts with a blank organisation code, or with an audit state of 0,
						 // are skipped.
						 if(fundAcc.getC_ORG_CODE()==null||fundAcc.getC_ORG_CODE().trim().length()==0||fundAcc.getAuditState() == 0){
								 continue;
						 }else{
							 // The template starts as INFO_ER_ZL_ZH and changes by group: 0 gives
							 // JH, 1 gives NH, 3 gives MS, and 2 or -1 keep ZH. A suffix is then
							 // added, for example group 1 becomes INFO_ER_ZL_NH_MX and group 2
							 // becomes INFO_ER_ZL_ZH_LS.
							 int bank=checkOrg(fundAcc.getC_OPEN_ACC_NO());
							 if(bank==0){
								 tmplCode="INFO_ER_ZL_JH";
							 }else if(bank==1){
								 tmplCode="INFO_ER_ZL_NH";
							 }else if(bank==3){
								 tmplCode="INFO_ER_ZL_MS";
							 }
							 // D_SEARCH_START and D_SEARCH_END are needed only once an account
							 // passes the filter. If either is missing at that point, the call
							 // ends in ServiceException.
							 String startDate=paraMap.get("D_SEARCH_START").toString();
							 String endDate=paraMap.get("D_SEARCH_END").toString();
							 if("INFO_ER_ZL_JH".equals(tmplCode)||"INFO_ER_ZL_MS".equals(tmplCode)){
								 tmplCode=tmplCode+"_MX";
							 }else if("INFO_ER_ZL_ZH".equals(tmplCode)){
								 tmplCode=tmplCode+"_LS";
							 }else if("INFO_ER_ZL_NH".equals(tmplCode)){
								 tmplCode=tmplCode+"_MX";
							 }
							 String fileName=getXmlFile(tmplCode,fundAcc.getId(),startDate,endDate);
							 // Null or blank file names, which include failed renders, are left
							 // out. Each entry is prefixed with the portfolio code rather than the
							 // account id.
							 if(fileName!=null&&fileName.trim().length()>0){
								 files.add(portcode+"#"+fundAcc.getC_OPEN_ACC_NO()+"#"+fileName);
							 }
						 }
					}
				}
			
			
			// All entries from all portfolios go out in one call, which is made even when the list
			// is empty.
			servicesend.send(files);
			result = "Success";
		} catch (Exception e) {
			logger.log("发送深证通明细查询出错",e);
			throw new ServiceException("发送深证通明细查询出错", e);
		}
		return result;
	}

	public String deleteHistoryData(String arrayPortCode, String beginDate, String endDate) {
		return serviceDao.deleteHistoryData(arrayPortCode,beginDate, endDate);
	}

}
