/*
 * Fetches fund account records for the current day from a web service, turns each JSON object into
 * a BasicInfoRecord and stores the batch through BasicInfoDao. importBasicInfo builds the request,
 * cuts the JSON array out of the response, calls map2Pojo once per element with a fresh record,
 * and passes the surviving records to insertTemp and then insert. A bad response, a failed insert
 * or an exception is reported by returning "Failed" rather than by throwing.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.base.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.service.impl.HtPushDataHandler;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.base.dao.BasicInfoDao;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.base.pojo.BasicInfoRecord;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.base.service.IBasicInfoService;
import com.brabelor.uco.transfer.unifypay.webservice.util.WebServiceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** 
 * @ClassName: BasicInfoService 

 * @Description: 系统基础信息服务实现
 */
public class BasicInfoService implements IBasicInfoService {

	/**
	 * Entries are written through the logger obtained for HtPushDataHandler, so they appear under
	 * that class's name.
	 */
	private static final Logger logger = LogManager.getLogger(HtPushDataHandler.class);

	@Override
	public String importBasicInfo() {
		try {
			// Created per call, so the formatter is never shared between threads; in_date is
			// today's date as year, month and day joined by dashes.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String jsObj = "{\"header\":{\"func\":\"fbm_get_fund_acctinfo\",\"username\":\"<USERNAME>\",\"password\":\"<PASSWORD>\"},\"parameter\":{\"in_date\":\""+ df.format(new Date()) +"\"}}";
			WebServiceUtil util = new WebServiceUtil("WBSV_NF_OA");
			// the request carries credentials, so the password is masked before logging
			logger.log("OA基础信息："+jsObj.replaceAll("\"password\":\"[^\"]*\"", "\"password\":\"***\""));
			Object[] os = new Object[2];
			os[0] = jsObj;
			String resultStr = util.getResponse(os, "callWs");
			// A response with no "[" or whose first "[" is not before its last "]" fails. For
			// {"data":[]} the positions are 8 and 9, so it passes and yields an empty list; a
			// plain error text without brackets returns "Failed". A null response throws here and
			// is caught below.
			if (resultStr.indexOf("[") < 0 || resultStr.indexOf("[") >= resultStr.lastIndexOf("]")) {
				return "Failed";
			}
			// Takes the text from the first "[" through the last "]", the +1 keeping the closing
			// bracket, so any wrapper object around the array is discarded.
			resultStr = resultStr.substring(resultStr.indexOf("["),resultStr.lastIndexOf("]")+1);
			List<Map> resultList = JsonUtil.toList(resultStr, Map.class);
			BasicInfoDao dao = new BasicInfoDao(DbPoolFactory.getInstance().getPool(),null);
			logger.log("OACreateDaoOk,InBasicInfo");
			ArrayList<BasicInfoRecord> list = new ArrayList<BasicInfoRecord>();
			BasicInfoRecord pojo = new BasicInfoRecord();
			for(int i = 0; i < resultList.size(); i++) {
				// A new record per element keeps each list entry a separate object; reusing one
				// instance would fill the list with references to the last row.
				pojo = new BasicInfoRecord();
				Map tempMap = resultList.get(i);
				pojo = map2Pojo(pojo, tempMap);
				// A null result means the element lacked a required key; it is skipped and the
				// remaining elements are still imported.
				if(pojo != null) {
					list.add(pojo);
				}
			}
			// The || short-circuits, so insert() runs only after insertTemp returned "Success"; an
			// empty list is still passed to insertTemp.
			if (!"Success".equals(dao.insertTemp(list)) || !"Success".equals(dao.insert())) {
				return "Failed";
			}
		}catch(Exception e) {
			logger.log("OA基础信息服务异常", e);
			return "Failed";
		}
		// Any exception in the steps above is logged and "Failed" is returned, so "Success" is
		// returned only when every step completed.
		return "Success";
	}

	/**
	 * @Title: map2Pojo 

	 * @Description: Map转换为系统基础信息记录实体
	 * @param pojo
	 * @param tempMap
	 * @return
	 */
	private BasicInfoRecord map2Pojo(BasicInfoRecord pojo, Map tempMap) {
		// The outer try turns any missing required key into a null result: Map.get gives null for
		// an absent key and calling toString on it throws. A map lacking fd_hstgh, for example,
		// ends in the final catch and the record is dropped.
		try {
			try {
				pojo.setFd_jjdm(tempMap.get("fd_jjdm").toString());
			}catch(Exception e) {
				logger.log("基金代码为空！", e);
				return null;
			}
			pojo.setFd_id(tempMap.get("fd_id").toString());
			pojo.setFd_fundid(tempMap.get("fd_fundid").toString());
			pojo.setFd_jjmc(tempMap.get("fd_jjmc").toString());
			pojo.setFd_jjqc(tempMap.get("fd_jjqc").toString());
			pojo.setFd_tgh(tempMap.get("fd_tgh").toString());
			pojo.setFd_jjlb(tempMap.get("fd_jjlb").toString());
			pojo.setFd_jjlx(tempMap.get("fd_jjlx").toString());
			pojo.setFd_gzxtdm(tempMap.get("fd_gzxtdm").toString());
			pojo.setFd_jyxtbh(tempMap.get("fd_jyxtbh").toString());
			pojo.setFd_fundcardnumber(tempMap.get("fd_fundcardnumber").toString());
			pojo.setFd_htksrq(tempMap.get("fd_htksrq").toString());
			// Each optional group has its own catch: the first missing key skips the rest of that
			// group and logs, and mapping continues with the next field, so a map lacking only
			// fd_hsqsm keeps fd_hszxw set.
			try {
				pojo.setFd_hszxw(tempMap.get("fd_hszxw").toString());
				pojo.setFd_hsqsm(tempMap.get("fd_hsqsm").toString());
			}catch(Exception e) {
				logger.log("沪市席位信息为空！", e);
			}
			pojo.setFd_hstgh(tempMap.get("fd_hstgh").toString());
			try {
				pojo.setFd_sszxw(tempMap.get("fd_sszxw").toString());
				pojo.setFd_ssqsm(tempMap.get("fd_ssqsm").toString());
			}catch(Exception e) {
				logger.log("深市席位信息为空！", e);
			}
			pojo.setFd_sstgh(tempMap.get("fd_sstgh").toString());
			
			try {
				pojo.setFd_zjzhm(tempMap.get("fd_zjzhm").toString());
				pojo.setFd_zjzh(tempMap.get("fd_zjzh").toString());
				pojo.setFd_khh(tempMap.get("fd_khh").toString());
			}catch(Exception e) {
				logger.log("资金账户信息为空！", e);
			}
			
			pojo.setFd_dezfxth(tempMap.get("fd_dezfxth").toString());
			pojo.setFd_lhhh(tempMap.get("fd_lhhh").toString());
			pojo.setFd_hqlv(tempMap.get("fd_hqlv").toString());
			try {
				pojo.setFd_sszqzhm(tempMap.get("fd_sszqzhm").toString());
				pojo.setFd_ssgddm(tempMap.get("fd_ssgddm").toString());
			}catch(Exception e) {
				logger.log("深市证券账户信息为空！", e);
			}
			
			try {
				pojo.setFd_hszqzhm(tempMap.get("fd_hszqzhm").toString());
				pojo.setFd_hsgddm(tempMap.get("fd_hsgddm").toString());
			}catch(Exception e) {
				logger.log("沪市证券账户信息为空！", e);
			}
			
			pojo.setFd_sqsylzhjc(tempMap.get("fd_sqsylzhjc").toString());
			try {
				pojo.setFd_sqsylzhqc(tempMap.get("fd_sqsylzhqc").toString());
				pojo.setFd_sqsylzqzh(tempMap.get("fd_sqsylzqzh").toString());
				pojo.setFd_sqsylkhrq(tempMap.get("fd_sqsylkhrq").toString());
			}catch(Exception e) {
				logger.log("上清所乙类账户信息为空！", e);
			}
			pojo.setFd_zzdylzhjc(tempMap.get("fd_zzdylzhjc").toString());
			try {
				pojo.setFd_zzdylzhqc(tempMap.get("fd_zzdylzhqc").toString());
				pojo.setFd_zzdylzqzh(tempMap.get("fd_zzdylzqzh").toString());
				pojo.setFd_zzdylkhrq(tempMap.get("fd_zzdylkhrq").toString());			
			}catch(Exception e) {
				logger.log("中债登乙类账户信息为空！", e);
			}
			try {
				pojo.setFd_sqsdvpzhmc(tempMap.get("fd_sqsdvpzhmc").toString());
				pojo.setFd_sqsdvpzh(tempMap.get("fd_sqsdvpzh").toString());
				pojo.setFd_sqskhhmc(tempMap.get("fd_sqskhhmc").toString());
			}catch(Exception e) {
				logger.log("上清所账户信息为空！", e);
			}
			pojo.setFd_sqskhhhh(tempMap.get("fd_sqskhhhh").toString());
			try {
				pojo.setFd_zzddvpzhmc(tempMap.get("fd_zzddvpzhmc").toString());
				pojo.setFd_zzddvpzh(tempMap.get("fd_zzddvpzh").toString());
				pojo.setFd_zzdkhhmc(tempMap.get("fd_zzdkhhmc").toString());
			}catch(Exception e) {
				logger.log("中债登账户信息为空！", e);
			}
			pojo.setFd_zzdkhhhh(tempMap.get("fd_zzdkhhhh").toString());
		}catch(Exception e) {
			logger.log("MapToPojoFail,数据存在空字段！InBasicInfo", e);
			pojo = null;
		}
		
		return pojo;
	}
}
