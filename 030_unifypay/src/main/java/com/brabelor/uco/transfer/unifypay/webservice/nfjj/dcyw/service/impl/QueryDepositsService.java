/*
 * Fetches the day's deposit records from a web service and stores each one through DepositsDao.
 * queryDeposits sends a JSON request with today's date, cuts the JSON array out of the reply and
 * turns each element into a DepositsRecord via map2Pojo. For every record it builds, it makes a
 * second call that returns that record's attachment and copies the attachment's name and content
 * string onto the record before inserting it. One WebServiceUtil and one DAO are shared by all
 * iterations. writeFile saves a string to a path as ISO-8859-1 bytes.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.service.impl.HtPushDataHandler;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.dao.DepositsDao;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.pojo.DepositsRecord;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.service.IQueryDepositsService;
import com.brabelor.uco.transfer.unifypay.webservice.util.WebServiceUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class QueryDepositsService implements IQueryDepositsService {
	private static final Logger logger = LogManager.getLogger(HtPushDataHandler.class);
	/**
	 * Returns "Failed" when the first reply holds no JSON array or an exception stops the loop
	 * part-way; records inserted before that stay inserted.
	 */
	public String queryDeposits() {
		try {
			String resultStr;
			// Formats the current date as yyyy-MM-dd in the JVM's default time zone, so a run just
			// after midnight asks for the new day.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			StringBuilder jsObj =new StringBuilder("{\"header\":{\"func\":\"fbm_deposit_directions\",\"username\":\"example_user\",\"password\":\"PASSWORD_PLACEHOLDER\"},\"parameter\":{\"in_date\":\"");
			String inDate = df.format(new Date());
			jsObj.append(inDate);
			jsObj.append("\"}}");
			WebServiceUtil util=new WebServiceUtil("WBSV_NF_OA");
			logger.log("OA定存："+inDate);
			// Only element 0 carries the request text; element 1 is left null.
			Object[] os = new Object[2];
			os[0] = jsObj.toString();
			resultStr = util.getResponse(os, "callWs");
			logger.log("调用服务返回定存数据："+resultStr);
			// Rejects replies with no '[' and replies whose first '[' does not come before the
			// last ']': "{}" gives -1, and "][" gives 1 against 0, so both return "Failed".
			if(resultStr.indexOf("[")<0||resultStr.indexOf("[")>=resultStr.lastIndexOf("]"))
				return "Failed";
			// keep only the JSON array part of the response
			resultStr = resultStr.substring(resultStr.indexOf("["), resultStr.lastIndexOf("]") + 1);
			List<Map> resultList = JsonUtil.toList(resultStr, Map.class);
			// Built once before the loop, so every insert in this run goes through the same DAO
			// and pool.
			DepositsDao service = new DepositsDao(DbPoolFactory.getInstance().getPool(),null);
			logger.log("OACreateServiceOk,InDeposits");
			// An exception from the attachment call, JSON parsing or insert in any iteration skips
			// the remaining records and lands in the outer catch.
			for (int i = 0; i < resultList.size(); i++) {
				// A fresh record for each element, so values from the previous element can never
				// carry over.
				DepositsRecord pojo = new DepositsRecord();
				Map tempMap = resultList.get(i);
				// map2Pojo swallows its own errors and returns null for a record with a missing
				// key, so that record is skipped.
				pojo=map2Pojo(pojo,tempMap);
				if(pojo==null)
					continue;
				// Reuses jsObj for the attachment request, keyed by the fd_file_id that map2Pojo
				// required.
				jsObj =new StringBuilder( "{\"header\":{\"func\":\"get_OTC_attach\",\"username\":\"example_user\",\"password\":\"PASSWORD_PLACEHOLDER\"},\"parameter\":{\"fdid\":\"");
				jsObj.append( pojo.getFd_file_id());
				jsObj.append("\"}}");
				Object[] os1 = new Object[2];
				os1[0] = jsObj.toString();
				String docData = util.getResponse(os1, "callWs");
				// Same bracket test as for the first reply, but here a failure only blanks the
				// attachment fields and the record is still inserted.
				if(docData.indexOf("[")<0||docData.indexOf("[")>=docData.lastIndexOf("]")){
					pojo.setFd_file_name("");
					pojo.setFd_file_string("");
				}else{
					docData = docData.substring(docData.indexOf("["), docData.lastIndexOf("]") + 1);
					List<Map> resultFile = JsonUtil.toList(docData, Map.class);
					// Only the first attachment is kept. If it lacks fd_file_name or
					// fd_file_string, toString throws and the whole run ends with "Failed".
					if(resultFile.size()>0){
						Map fileMap=resultFile.get(0);
						pojo.setFd_file_name(fileMap.get("fd_file_name").toString());
						pojo.setFd_file_string(fileMap.get("fd_file_string").toString());
					}else{
						pojo.setFd_file_name("");
						pojo.setFd_file_string("");
					}
				}
				service.insert(pojo);
			}
			return "Success";
		} catch (Exception e) {
			logger.log("OA定存服务异常");
		}
		// Reached only through the catch above.
		return "Failed";
	}

	private String writeFile(String fpath,String fileString){
		try {
			FileOutputStream fileOutputStream=new FileOutputStream(fpath);
			// ISO-8859-1 turns each character below 256 into exactly one byte; any other character
			// becomes '?'.
			fileOutputStream.write(fileString.getBytes("ISO-8859-1"));				
			fileOutputStream.flush();
			fileOutputStream.close();
			return "saveSuccess";
		} catch (IOException ex) {					
			logger.log("文件"+fpath+"保存失败",ex);
			return "saveFail";
		}
	}
	
	/**
	 * Fills the given record in place and returns it, or returns null when any required key is
	 * missing (toString on null throws) or a numeric field fails to parse.
	 */
	private DepositsRecord map2Pojo(DepositsRecord pojo , Map tempMap){
		try{
			pojo.setFd_instanceid(tempMap.get("fd_instanceid").toString());
			pojo.setFd_date(tempMap.get("fd_date").toString());
			pojo.setDoc_create_time(tempMap.get("doc_create_time").toString());
			pojo.setFundcode(tempMap.get("fundcode").toString());
			pojo.setFckje(Double.parseDouble(tempMap.get("fckje").toString() ));
			pojo.setFcdbh(tempMap.get("fcdbh").toString());
			pojo.setFywrq(tempMap.get("fywrq").toString());
			pojo.setFdqrq(tempMap.get("fdqrq").toString());
			pojo.setFywlb(tempMap.get("fywlb").toString());
			pojo.setFjylb(tempMap.get("fjylb").toString());
			pojo.setFjxlv(Double.parseDouble(tempMap.get("fjxlv").toString() ));
			pojo.setFyhzh(tempMap.get("fyhzh").toString());
			pojo.setFyhzhh(tempMap.get("fyhzhh").toString());
			String sylb=tempMap.get("fsylb").toString();
			// Only "固定利率" yields "RTA_FIX"; "固定收益" and every other value yield "RTA_INC".
			if(sylb.equals("固定收益"))
				pojo.setFsylb("RTA_INC");
			else if (sylb.equals("固定利率"))
				pojo.setFsylb("RTA_FIX");
			else
				pojo.setFsylb("RTA_INC");
			String jxfs=tempMap.get("fjxfs").toString();
			if(jxfs==null||!(jxfs.equals("单利")||jxfs.equals("复利")||jxfs.equals("复利_节假日合并"))){
				pojo.setFjxfs("单利");
			}else{
				pojo.setFjxfs(jxfs);
			}
			String fxfs=tempMap.get("ffxfs").toString();
			if(fxfs==null){
				pojo.setFfxfs(" ");
			}else{
				// Maps "利随本清", "按月付息", "按季付息" and "按年付息" to "一次性", "一个月", "三个月" and "每一年". The
				// last check is a separate if, which gives the same result because the four values
				// differ.
				if(fxfs.equals("利随本清"))
					pojo.setFfxfs("一次性");
				else if(fxfs.equals("按月付息"))
					pojo.setFfxfs("一个月");
				else if(fxfs.equals("按季付息"))
					pojo.setFfxfs("三个月");
				if(fxfs.equals("按年付息"))
					pojo.setFfxfs("每一年");
			}
			String ckgain = tempMap.get("fckgain").toString();
			// Blank or whitespace-only text such as "  " keeps the zero default; "12.5" becomes
			// 12.5, and non-numeric text throws, so the record is rejected.
			if(!ckgain.equals("") && !ckgain.matches("\\s*")){
				logger.log("ckgain="+ckgain);
				pojo.setFckgain(new BigDecimal(ckgain));
			}
			// No blank check here, so an empty fshlx makes BigDecimal throw and the record is
			// skipped.
			pojo.setFshlx(new BigDecimal(tempMap.get("fshlx").toString()));
			pojo.setFundname(tempMap.get("fundname").toString());
			pojo.setFd_file_id(tempMap.get("fd_file_id").toString());
			// A missing receiver key is only logged: when frkzhmc is absent, frkzh stays set, the
			// later three stay null, and the record is still returned.
			try{
				pojo.setFrkzh(tempMap.get("frkzh").toString());
				pojo.setFrkzhmc(tempMap.get("frkzhmc").toString());
				pojo.setFrkzhkhh(tempMap.get("frkzhkhh").toString());
				pojo.setFrkzhlhh(tempMap.get("frkzhlhh").toString());
			}catch (Exception e) {
				logger.log("没有收方信息");
			}
		}catch(Exception ex){
			logger.log("MapToPojoFail");
			return null;
		}
		return pojo;
	}
}
