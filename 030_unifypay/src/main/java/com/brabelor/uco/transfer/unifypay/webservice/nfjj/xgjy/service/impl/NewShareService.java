/*
 * Fetches the day's new-share records from a web service, turns each into a NewShareRecord and
 * stores it through NewShareDao. queryNewShare builds a JSON request carrying today's date and
 * calls the endpoint configured as WBSV_NF_OA. It then cuts the JSON array out of the reply and
 * parses it into maps. map2Pojo validates and copies each map, stored duplicates are skipped, the
 * rest are inserted one at a time, and updateStock runs once after the loop.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.xgjy.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.service.impl.HtPushDataHandler;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.xgjy.dao.NewShareDao;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.xgjy.pojo.NewShareRecord;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.xgjy.service.INewShareService;
import com.brabelor.uco.transfer.unifypay.webservice.util.WebServiceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewShareService implements INewShareService {

	 private static final Logger logger = LogManager.getLogger(HtPushDataHandler.class);
	 
	 public NewShareService(){}
	 
	 @Override
	 public String queryNewShare(){
	    try{
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
			String jsObj = "{\"header\":{\"func\":\"fbm_newstock_directions\",\"username\":\"<username>\",\"password\":\"<password>\"},\"parameter\":{\"in_date\":\""+df.format(new Date())+"\"}}";
			WebServiceUtil util = new WebServiceUtil("WBSV_NF_OA");
			//日志中不输出密码
			logger.log("OA新股："+jsObj.replace("\"password\":\"<password>\"", "\"password\":\"******\""));
			Object[] os = new Object[2];
			os[0] = jsObj;
			String resultStr = util.getResponse(os, "callWs");
			// Keeps the text from the first '[' through the last ']', so a reply {"data":[{...}]}
			// becomes [{...}]. A reply with no '[', or none before the last ']', returns "Failed"
			// without touching the database.
			if(resultStr.indexOf("[")>=0&&resultStr.indexOf("[")<resultStr.lastIndexOf("]")){
				resultStr = resultStr.substring(resultStr.indexOf("["),resultStr.lastIndexOf("]")+1);
			}else{
				return "Failed";
			}
			List<Map> resultList = JsonUtil.toList(resultStr, Map.class);
			
			//过程：解析后插入T_D_OD_WXXGJY和T_C_NF_OA，最后更新品种名称
			NewShareDao service = new NewShareDao(DbPoolFactory.getInstance().getPool(), null);
			logger.log("OACreateServiceOk,InNewShare");
			// idList holds ids already checked in this run, so the database check runs once per
			// fd_instanceid. For example, with two records carrying id A that is not yet stored,
			// the first is checked and added, the second skips the check, and both are inserted.
			// If A is already stored, it is never added, so every record with A is checked and
			// skipped.
			ArrayList<String> idList = new ArrayList<String>();
			for(int i=0;i<resultList.size();i++){
				NewShareRecord pojo = new NewShareRecord();
				Map tempMap = resultList.get(i);
				pojo = map2Pojo(pojo,tempMap);
				if(pojo != null){				    
				    if(!idList.contains(pojo.getFd_instanceid())){
				        if(service.checkRepeat(pojo)){
	                        continue;
	                    }
				        idList.add(pojo.getFd_instanceid());
				    }
					// The string insert returns is not checked, so one failed insert does not stop
					// the loop.
					service.insert(pojo);
				}
			}
			service.updateStock();
	    }catch(Exception e){
	    	logger.log("OA新股服务异常",e);
	    	return "Failed";
	    }
		// Reached only when every step past the bracket check completes without an exception.
		return "Success";
	 }
	 
	 /**
	  * Fills the given record from one reply map and returns it, or returns null so the caller
	  * skips that map. A missing key makes toString throw, and a non-numeric amount makes
	  * parseDouble throw; either one lands in the outer catch and gives null.
	  */
	 private NewShareRecord map2Pojo(NewShareRecord pojo,Map tempMap){
         try {
    		 //以下是必填字段
             pojo.setYWLB(tempMap.get("ywlb").toString());
        	 pojo.setJJDM(tempMap.get("jjdm").toString());
        	 pojo.setGPDM(tempMap.get("gpdm").toString());
        	 	//验证是否为空，若为空返回null
        	 if(pojo.getYWLB().trim().equals("") || pojo.getJJDM().trim().equals("") || pojo.getGPDM().trim().equals("")){
        		 logger.log("{ywbh,jjdm,gpdm},必填字段不能为空！");
        		 pojo = null;
        		 return pojo;
        	 }
             pojo.setFd_instanceid(tempMap.get("fd_instanceid").toString());
             pojo.setFd_date(tempMap.get("fd_date").toString());
             pojo.setDoc_create_time(tempMap.get("doc_create_time").toString());
             pojo.setHPSL(Double.parseDouble(tempMap.get("hpsl").toString()));             
             pojo.setZQJE(Double.parseDouble(tempMap.get("zqje").toString()));             
             pojo.setSGSL(Double.parseDouble(tempMap.get("sgsl").toString()));             
             pojo.setSGJE(Double.parseDouble(tempMap.get("sgje").toString()));             
             pojo.setGDZH(tempMap.get("gdzh").toString());             
             pojo.setYWRQ(tempMap.get("ywrq").toString());
             pojo.setZQBZ(tempMap.get("zqbz").toString());             
             pojo.setZQJG(Double.parseDouble(tempMap.get("zqjg").toString()));             
             
             //此处为OA可能不存的字段
             try{
            	 // These four fields fall back together: if any one is missing, all four are
            	 // reset. For example, if jjmc and gpmc are present but fd_zt is missing, both
            	 // names still end up as " ".
            	 pojo.setJJMC(tempMap.get("jjmc").toString());
            	 pojo.setGPMC(tempMap.get("gpmc").toString());
            	 pojo.setFd_zt(tempMap.get("fd_zt").toString());
            	 pojo.setTKJE(Double.parseDouble(tempMap.get("tkje").toString()));  
        	 }catch(Exception e){
        		 logger.log("选填字段｛jjmc，gpmc，tkje，fd_zt｝可能不存在");
        		 pojo.setJJMC(" ");
            	 pojo.setGPMC(" ");
            	 pojo.setTKJE(0);  
            	 pojo.setFd_zt(" ");
        	 }
             
         }catch (Exception e) {
        	 logger.log("MapToPojoFail,必填字段可能不存在！",e);
        	 pojo = null;
 		}
         return pojo;
	 }
}
