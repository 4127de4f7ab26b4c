/*
 * Pulls bond distribution trades from a remote web service, adds each one's attachment and stores
 * it through BondTradeDao. receivePushData sends one list request for today's date and cuts the
 * JSON array out of the reply. It turns each map into a BondTradeRecord with map2Pojo, then makes
 * one more request per record for its file before inserting it. One WebServiceUtil instance serves
 * both kinds of request, and any exception ends the run with Failed.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.dao.BondTradeDao;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.pojo.BondTradeRecord;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.service.IZqjyWebService;
import com.brabelor.uco.transfer.unifypay.webservice.util.WebServiceUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * WebService接口技术开发的具体接口实现
 */
public class ZqjyWebService implements IZqjyWebService {
	/**
	 * 日志处理接口
	 */
	private static final Logger logger = LogManager.getLogger(ZqjyWebService.class);



	/**
	 * Returns Success only when the list call, every attachment call and every insert finish
	 * without throwing. Records that map to null are skipped silently and do not change the
	 * result.
	 */
	@Override
	public String receivePushData() {
		try{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// The request body names the remote function and passes in_date set to today's date in
			// yyyy-MM-dd form.
			String jsObj = "{\"header\":{\"func\":\"fbm_newbond_directions\",\"username\":\"valsys\",\"password\":\"<PASSWORD>\"},"
					+ "\"parameter\":{\"in_date\":\""+df.format(new Date())+"\"}}";
			WebServiceUtil util = new WebServiceUtil("WBSV_NF_OA");
			// only the parameter part is logged, the header carries the credentials
			logger.log("OA债券："+jsObj.substring(jsObj.indexOf("\"parameter\"")));
			String resultStr = util.getResponse(new Object[] {jsObj, null}, "callWs");
			logger.log("调用服务返回债券分销数据：" + resultStr);
			// If no '[' comes before the last ']', there is no array to cut out, so the run stops
			// with Failed before any database access.
			if (resultStr.indexOf("[") <= 0 || resultStr.indexOf("[") >= resultStr.lastIndexOf("]")) {
				return "Failed";
			}
			// Keeps everything from the first '[' to the last ']' inclusive, dropping any wrapper
			// text around the array.
			resultStr = resultStr.substring(resultStr.indexOf("["), resultStr.lastIndexOf("]")+1);
			List<Map> resultList = JsonUtil.toList(resultStr,Map.class);
			BondTradeDao dao = new BondTradeDao(DbPoolFactory.getInstance().getPool(), null);
			logger.log("OABondCreateServiceOk");
			// Records are inserted one at a time. An exception partway through leaves the earlier
			// records already passed to dao.insert, and the method still returns Failed.
			for(int i=0;i<resultList.size();i++) {
				BondTradeRecord pojo = new BondTradeRecord();
				Map tempMap = resultList.get(i);
				// map2Pojo returns null when a required key is missing or unparsable, so such a
				// record is skipped.
				pojo = this.map2Pojo(pojo,tempMap);
				if (pojo == null) {
					continue;
				}
				
				jsObj = "{\"header\":{\"func\":\"get_OTC_attach\",\"username\":\"valsys\",\"password\":\"<PASSWORD>\"},"
						+ "\"parameter\":{\"fdid\":\""+pojo.getFd_file_id()+"\"}}";
				String docData = util.getResponse(new Object[] {jsObj, null}, "callWs");
				// Unlike the list reply, a missing array here is not an error: the record is still
				// inserted, with an empty file name and content.
				if (docData.indexOf("[") < 0 || docData.indexOf("[") >= docData.lastIndexOf("]")) {
					pojo.setFd_file_name("");
					pojo.setFd_file_string("");
				}else {
					docData = docData.substring(docData.indexOf("["), docData.lastIndexOf("]")+1);
					List<Map> resultFile = JsonUtil.toList(docData, Map.class);
					// Only the first entry is used. An entry that lacks fd_file_name or
					// fd_file_string throws on toString and fails the whole run.
					if(resultFile.size()>0) {
						Map fileMap = resultFile.get(0);
						pojo.setFd_file_name(fileMap.get("fd_file_name").toString());
						pojo.setFd_file_string(fileMap.get("fd_file_string").toString());
					}else {
						pojo.setFd_file_name("");
						pojo.setFd_file_string("");
					}
				}
				
				dao.insert(pojo);
			}
				
			
		}catch(Exception e) {
			logger.log("OA债券分销服务异常"+e.toString());
			return "Failed";
		}
		return "Success";
	}
	
	private String writeFile(String fpath,String fileString) {
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(fpath);
			fileOutputStream.write(fileString.getBytes("ISO-8859-1"));
			fileOutputStream.flush();
			fileOutputStream.close();
			return "saveSuccess";
		}catch(IOException ex) {
			logger.log("文件"+fpath+"保存失败",ex);
			return "saveFail";
		}
	}
	
	/**
	 * Copies the JSON map into pojo and returns it, or returns null when a required key is missing
	 * or a required number does not parse. flagTo counts completed assignments so the failure log
	 * shows how far mapping got: if fportcode is missing, three fields were set and flagTo is
	 * logged as 3.
	 */
	private BondTradeRecord map2Pojo(BondTradeRecord pojo,Map tempMap) {
		int flagTo = 0;
		try{
		pojo.setFd_instanceid(tempMap.get("fd_instanceid").toString());flagTo++;
		pojo.setFd_date(tempMap.get("fd_date").toString());flagTo++;
		pojo.setDoc_create_time(tempMap.get("doc_create_time").toString());flagTo++;
		pojo.setFportcode(tempMap.get("fportcode").toString());flagTo++;
		pojo.setFd_file_id(tempMap.get("fd_file_id").toString());
		pojo.setFywrq(tempMap.get("fywrq").toString());flagTo++;
		pojo.setFjybh(tempMap.get("fjybh").toString());flagTo++;
		pojo.setFseccode(tempMap.get("fseccode").toString());flagTo++;
		pojo.setFmktcode(tempMap.get("fmktcode").toString());flagTo++;
		pojo.setFdtcode(tempMap.get("fdtcode").toString());flagTo++;
		pojo.setFdvplat(tempMap.get("fdvplat").toString());flagTo++;
		pojo.setFdvinvestcls(tempMap.get("fdvinvestcls").toString());flagTo++;
		pojo.setFdtacode(tempMap.get("fdtacode").toString());flagTo++;
		// Scaled by 100 after parsing, so "12.5" is stored as 1250.0; fincome on the next line is
		// not scaled.
		pojo.setFtdamount(Double.parseDouble(tempMap.get("ftdamount").toString())*100);flagTo++;
		pojo.setFincome(Double.parseDouble(tempMap.get("fincome").toString()));flagTo++;
		pojo.setFtdmoney(Double.parseDouble(tempMap.get("ftdmoney").toString())*100);flagTo++;
		pojo.setFsettmoneydue(Double.parseDouble(tempMap.get("fsettmoneydue").toString())*100);flagTo++;
		pojo.setFsettdue(tempMap.get("fsettdue").toString());flagTo++;
		pojo.setFsettorg(tempMap.get("fsettorg").toString());flagTo++;
		// From here on each value sits in its own try, so a missing or unparsable optional value
		// becomes 0.0 or an empty string and mapping continues.
		try {
			pojo.setFfeejy(Double.parseDouble(tempMap.get("ffeejy").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFfeejy(0.0);flagTo++;
		}
		try {
			pojo.setFfeejsf(Double.parseDouble(tempMap.get("ffeejsf").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFfeejsf(0.0);flagTo++;
		}
		try {
			pojo.setFfeeyh(Double.parseDouble(tempMap.get("ffeeyh").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFfeeyh(0.0);flagTo++;
		}
		try {
			pojo.setFfeejsof(Double.parseDouble(tempMap.get("ffeejsof").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFfeejsof(0.0);flagTo++;
		}
		try {
			pojo.setFfeezgf(Double.parseDouble(tempMap.get("ffeezgf").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFfeezgf(0.0);flagTo++;
		}
		try {
			pojo.setFfeejsuf(Double.parseDouble(tempMap.get("ffeejsuf").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFfeejsuf(0.0);flagTo++;
		}
		try {
			pojo.setFfeejyj(Double.parseDouble(tempMap.get("ffeejyj").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFfeejyj(0.0);flagTo++;
		}
		try {
			pojo.setFfeeyj(Double.parseDouble(tempMap.get("ffeeyj").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFfeeyj(0.0);flagTo++;
		}
		try {
			pojo.setFfeezh(Double.parseDouble(tempMap.get("ffeezh").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFfeezh(0.0);flagTo++;
		}
		try {
		pojo.setFseccodei(tempMap.get("fseccodei").toString());flagTo++;
		}catch(Exception e) {
			pojo.setFseccodei("");flagTo++;
		}
		try {
			pojo.setFtdammounti(Double.parseDouble(tempMap.get("ftdammounti").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFtdammounti(0.0);flagTo++;
		}
		try {
			pojo.setFtdmoneyI(Double.parseDouble(tempMap.get("ftdmoneyI").toString()));flagTo++;
		}catch(Exception e) {
			pojo.setFtdmoneyI(0.0);flagTo++;
		}
		try {
		pojo.setFdatastate(tempMap.get("fdatastate").toString());flagTo++;
		}catch(Exception e) {
			pojo.setFdatastate("");flagTo++;
		}
		// Without fupdtime, the current time in yyyyMMdd HH:mm:ss form is used.
		try {
		pojo.setFupdtime(tempMap.get("fupdtime").toString());flagTo++;
		}catch(Exception e) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			pojo.setFupdtime(sdf.format(new Date()));
		}
		try {
			pojo.setFmktcode(tempMap.get("fmktcode").toString());
		}catch(Exception e) {
			pojo.setFmktcode(" ");
		}
		}catch(Exception e) {
			// Reached when any required read throws: a NullPointerException for a missing key or a
			// NumberFormatException for a bad number. The caller then skips the record.
			logger.log("flagTo"+flagTo);
			logger.log("MapToPojoFail"+e);
			return null;
		}
		return pojo;
	}



}
