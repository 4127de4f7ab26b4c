/*
 * Drives a fax web API over HTTP POST. login stores the returned session id per user in the
 * CacheOperation singleton; later calls read it back, fill a CodeParam, get a parameter map from
 * it, sign the map with MD5 and post it. Each reply is XML: printErrorLog checks it for an error
 * element, and it is read either through Jaxb or by plain tag search in getFirstValue. send chains
 * login, clearing of the success and failure outboxes, draft creation, attachment upload and draft
 * send, and getFaxSendstatus reads the outbox totals afterwards. url is a shared static that most
 * methods rebuild from serverIp, so the server in use is whichever serverIp was set last.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.http.CodeParam;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.http.HttpRequester;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.http.HttpRespons;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.vo.CacheOperation;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.vo.Constants;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.vo.CreateDraft;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.vo.ErrorInfo;
import com.brabelor.uco.transfer.unifypay.fax.eastfax.vo.UserLogin;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class EastFaxUtil {
	/**
	 * logout, getOnGoing, getOutBox, send and clearOutBox overwrite this from their serverIp,
	 * while login posts to whatever value it holds at that moment.
	 */
	private static String url = "http://192.168.16.168:9082/api/EastFaxWebAPI.php";
	/**
	 * Appended to the end of every sign input; login also caches it per user, and send sets it on
	 * the draft parameters.
	 */
	private static final String SECRET = "YOUR_APP_SECRET"; //secret
	private static final String KEY = "YOUR_APP_KEY";  //key
	private static final Logger logger = LogManager.getLogger(EastFaxUtil.class);
	
	/**
	 * 得到传真查询的发送状态信息
	 * @param user
	 * @param pwd
	 * @param subject
	 * @param serverIp
	 * @return
	 */
	public static String getFaxSendstatus(String user,String pwd,String subject,String serverIp){
		// Stays "0" when neither list has a matching fax; "1" or "2" is set below from the two
		// counts.
		String status = "0";
		
		//成功发送的传真
		String content1 = getOutBox(user, subject,"1",serverIp);   //成功的传真
		//发送失败的传真
		String content2 = getOutBox(user, subject,"2",serverIp);  //失败的传真
		
		// The pause runs after both replies are already in hand; an interrupt is only logged and
		// the method carries on.
		try {
			//睡眠5秒
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			logger.log(e.getMessage());
		}
		
		// total_results is cut from the raw reply text without trimming and compared as a string
		// against "0".
		String result1 = EastFaxUtil.getFirstValue(content1, "total_results");
		String result2 = EastFaxUtil.getFirstValue(content2, "total_results");
		
		logger.log(subject+"--成功："+result1+"；失败："+result2);
		//判断监听的传真发送是否成功
		if(!"0".equals(result1)){
			logger.log("【发送成功】"+content1);
			status = "1";
		}
		
		// Checked second so it overrides: counts 1 and 0 give "1", 0 and 2 give "2", and 1 and 1
		// give "2".
		if(!"0".equals(result2)){
			logger.log("【发送失败】"+content2);
			status = "2";
		}
		
		return status;
	}
	
	/**
	 * 用户登录
	 * @param user
	 * @param pwd
	 * @param forcelogin
	 * @return
	 */
	public static String login(String user,String pwd,String forcelogin){
		String rStr = "";
		UserLogin login = new UserLogin();
		CodeParam param = null; 
		try {
			HttpRequester httpRequest = new HttpRequester();
			param = new CodeParam();
			param.setAccount(user);      //设置用户代码
			param.setPassword(pwd);      //设置密码
			param.setForcelogin(forcelogin);     //设置是否强制登录
			// The sign input joins each key with its value in the map's iteration order, then the
			// secret; for example, entries a=1, b=2 hash "a1b2" plus the secret.
			Map<String, String> map = param.initSign(param);   //通过方法将此用户请求参数生成一个带有各个请求参数值的map
			
			StringBuffer inputStr= new StringBuffer();
	        Iterator<?> iter = map.keySet().iterator();
	        
	        while (iter.hasNext()) {
	        	String pName = (String) iter.next();
	            String pValue = map.get(pName);  
	            inputStr.append(pName+pValue);
	        }
	        
	        // 追加secret 到最后
	        inputStr.append(SECRET);
			//将MD5算法生成的字符串作为sign的值
			String sign = MD5.GetMD5Code(inputStr.toString());  //进行MD5加密摘要 	
			
			// The map is built again from the same param and only then gets the sign, so the
			// posted entries are those that were hashed plus sign.
			Map<String, String> mapParam = param.initSign(param);
			mapParam.put("sign", sign);         //将加密后的sign值添加进map中，组装成使用的参数
			
			// login never sets url itself, so a caller such as send must assign it first.
			HttpRespons hr = httpRequest.sendPost(url, mapParam);   //发送post请求，请求登录，将响应结果返回到hr中
			String content = hr.getContent();       //获取请求结果内容
					
			//将请求结果字符串转换成对应的VO
			login = (UserLogin) Jaxb.xmlToObject(login, content);
			
			//将相关缓存信息写入缓存中
			CacheOperation cache = CacheOperation.getInstance();
			// The cache is filled before the reply is checked for an error element.
			cache.addCacheData(user, "app_key", KEY);
			cache.addCacheData(user, "app_secret", SECRET);
			cache.addCacheData(user, "sessionid", login.getSessionid());
			
			logger.log("登录返回结果："+hr.getContent());
			// An error reply throws here, but the catch below rewraps it with the
			// FAX_SERVICE_NO_START text, so callers see that message for every failure in this
			// block.
			if(EastFaxUtil.printErrorLog(hr.getContent())){
				throw new ServiceException("登录出错！");
			}else{
				logger.debug("用户【"+user+"】登录成功");
			}
		} catch (Exception e) {
			rStr = Constants.EastFaxError.FAX_SERVICE_NO_START.getValue();
			logger.log(e.getMessage());
			logger.debug("错误信息："+Constants.EastFaxError.FAX_SERVICE_NO_START);
			//如果登录时出现错误，则抛出异常
			throw new ServiceException("登录出错！" + rStr, e);
		}
		
		logger.debug("sessionId:"+login.toString());
		return login.getSessionid();
	}
	
	/**
	 * 退出登录
	 * @param user
	 * @param serverIp
	 */
	public static void logout(String user,String serverIp){
		url = "http://"+serverIp+":9082/api/EastFaxWebAPI.php";
		// If getCacheDataParam returns null for this user, toString throws before the try, so that
		// failure reaches the caller unwrapped.
		String sessionid = CacheOperation.getInstance().getCacheDataParam(user, "sessionid").toString();
		
		CodeParam param = new CodeParam();
		param.setAccount(user);  //设置登录用户名
		param.setSessionid(sessionid);
		param.setMethod("eastfax.user.logout");   //设置请求的方法
		
		HttpRequester httpRequest = new HttpRequester();
		try {
			//初始化map
			Map<String, String> paramMap = param.logoutSign(param);
			StringBuffer inputStr= new StringBuffer();
			Iterator<?> keyIterator = paramMap.keySet().iterator();
			while (keyIterator.hasNext()) {  
				String pName = (String) keyIterator.next();
				String pValue = paramMap.get(pName);  
				inputStr.append(pName+pValue);
			}
			inputStr.append(SECRET);
			//生成加密的sign字符串
			String sign = MD5.GetMD5Code(inputStr.toString());
			//将加密的sign字符串添加进map中
			paramMap.put("sign", sign);
			HttpRespons hr = httpRequest.sendPost(url, paramMap);
			if(EastFaxUtil.printErrorLog(hr.getContent())){
				throw new ServiceException("登出出错！");
			}else{
				logger.log("用户【"+user+"】登出成功");
			}		
		} catch (Exception e) {
			logger.debug("错误信息："+Constants.EastFaxError.FAX_SERVICE_NO_START);
			throw new ServiceException("登出出错！", e);
		}
	}
	
	/**
	 * 获取正在处理的传真队列信息
	 * @param user
	 * @param subject
	 * @param status
	 * @param serverIp
	 */
	public static void getOnGoing(String user,String subject,String status,String serverIp){
		url = "http://"+serverIp+":9082/api/EastFaxWebAPI.php";
		String sessionid = CacheOperation.getInstance().getCacheDataParam(user, "sessionid").toString();
		CodeParam param = new CodeParam();
		param.setAccount(user);   //设置登录用户名
		param.setSessionid(sessionid);
		param.setSubject(subject);
		param.setMethod("eastfax.faxlist.getongoing");
		HttpRequester httpRequest = new HttpRequester();
		// The reply is only checked for an error element and then dropped; any failure, including
		// that error, is logged and swallowed, so the caller gets no signal.
		try {
			Map<String, String> paramMap = param.getOnGoingSign(param, status);
			StringBuffer inputStr= new StringBuffer();
			Iterator<?> keyIterator = paramMap.keySet().iterator();
			while (keyIterator.hasNext()) {  
				String pName = (String) keyIterator.next();
				String pValue = paramMap.get(pName);  
				inputStr.append(pName+pValue);
			}
			inputStr.append(SECRET);
			String sign = MD5.GetMD5Code(inputStr.toString());
			paramMap.put("sign", sign);
			HttpRespons hr = httpRequest.sendPost(url, paramMap);
			if(EastFaxUtil.printErrorLog(hr.getContent())){
				throw new ServiceException("获取转换队列信息失败！");
			}
		} catch (Exception e) {
			logger.log(e.getMessage());
			logger.debug("错误信息："+Constants.EastFaxError.FAX_SERVICE_NO_START);
		}
	}
	
	/**
	 * 查询发送状态
	 * @param user
	 * @param subject
	 * @param status
	 * @param serverIp
	 * @return
	 */
	public static String getOutBox(String user,String subject,String status,String serverIp){
		// Holds the reply once it arrives, so an error-element failure puts the full XML in the
		// exception message; a failure before the post reports an empty string.
		String rStr = "";
		HttpRequester httpRequest = new HttpRequester();
		String sessionid = "";
		try {
			url = "http://"+serverIp+":9082/api/EastFaxWebAPI.php";
			sessionid = CacheOperation.getInstance().getCacheDataParam(user, "sessionid").toString();
			CodeParam param = new CodeParam();
			// clearOutBox passes null here to list the outbox for the given status with no subject
			// filter.
			if(subject != null){
				param.setSubject(subject);
			}
			param.setAccount(user);   //设置登录用户名
			param.setSessionid(sessionid);
			param.setMethod("eastfax.faxlist.getoutbox");
			
			// status picks the list; callers in this class pass "1" or "2".
			Map<String, String> paramMap = param.getOutBox(param, status);
			
			StringBuffer inputStr= new StringBuffer();
			Iterator<?> keyIterator = paramMap.keySet().iterator();
			while (keyIterator.hasNext()) {  
				String pName = (String) keyIterator.next();
				String pValue = paramMap.get(pName);  
				inputStr.append(pName+pValue);
			}
			inputStr.append(SECRET);
			
			// Every sign is computed over the plain string, so it matches the sent parameters
			// whatever the platform default charset is.
			String sign = MD5.GetMD5Code(inputStr.toString());
			paramMap.put("sign", sign);
			HttpRespons hr = httpRequest.sendPost(url, paramMap);
			// Returned as raw XML; callers pull values out of it with getFirstValue.
			rStr = hr.getContent();
			if(EastFaxUtil.printErrorLog(hr.getContent())){
				throw new ServiceException("获取发送状态失败！");
			}		
		} catch (Exception e) {
			logger.log(e.getMessage());
			logger.debug("错误信息："+Constants.EastFaxError.FAX_SERVICE_NO_START);
			throw new ServiceException("获取发送状态失败！" + rStr, e);
		}
		return rStr;
	}
	
	/**
	 * 发送电子传真
	 * @param user
	 * @param pwd
	 * @param faxNum
	 * @param filepathArr
	 * @param level
	 * @param subject
	 * @param serverIp
	 * @return
	 */
	public static String send(String user,String pwd,String faxNum,String filepathArr,String level,String subject,String serverIp){
		// Only assigned after the final step, so whenever the catch runs the exception message
		// ends with an empty uId.
		String uId = "";
		url = "http://"+serverIp+":9082/api/EastFaxWebAPI.php";
		// login and both clearOutBox calls sit outside the try, so their ServiceExceptions pass
		// through unchanged; forcelogin "true" is sent on every send.
		login(user, pwd, "true");   //登录
		//发送之前，在与传真机通讯之前，首先清理一下发送成功/失败数据
		clearOutBox(user,"1",serverIp);//成功
		clearOutBox(user,"2",serverIp);//失败
		url = "http://"+serverIp+":9082/api/EastFaxWebAPI.php";
		
		try {
			//建立一个HTTP请求主体
			HttpRequester httpRequest = new HttpRequester();
			CodeParam param = new CodeParam();
			param.setAccount(user);   //设置登录用户名
			param.setApp_key(KEY);
			param.setApp_secret(SECRET);
			param.setMethod("eastfax.draft.add");   //设置请求的方法
			// Read after login, so this is the sessionid just cached for this user.
			String sessionid = CacheOperation.getInstance().getCacheDataParam(user, "sessionid").toString();
			param.setSessionid(sessionid);  //设置会话ID
			
			param.setReceiver(faxNum);	 //接收传真号码	
			param.setSubject(subject);
			param.setImportant("0");     //非重要传真	
			//产生创建传真草稿
			Map<String, String> map = param.CreateFaxDraft(param);

			StringBuffer inputStr= new StringBuffer();
	        Iterator<?> iter = map.keySet().iterator();       
	        while (iter.hasNext()) {
	        	String pName = (String) iter.next();
	            String pValue = map.get(pName);  
	            inputStr.append(pName+pValue);
	        }
	        
	        // 追加secret 到最后
	        inputStr.append(SECRET);	
	        String sign = MD5.GetMD5Code(inputStr.toString());		
			Map<String, String> mapParam = param.CreateFaxDraft(param);
			mapParam.put("sign", sign);
		
			HttpRespons hr = httpRequest.sendPost(url, mapParam);
			String content = hr.getContent();
			logger.log(content);
			if(EastFaxUtil.printErrorLog(content)){
				throw new ServiceException("新增传真草稿失败！");
			}

			//产生传真草稿
			CreateDraft draft = new CreateDraft();
			// The draft id parsed here ties the upload and the send to this draft; if parsing
			// fails, draft is null and getDraftid throws, which the catch turns into
			// ServiceException.
			draft = (CreateDraft) Jaxb.xmlToObject(draft, content);
			param.setMethod("eastfax.draft.attachupload");
			param.setDraftid(draft.getDraftid());    //设置草稿ID
			logger.debug("draftId:"+param.getDraftid());
			
			param.setFilepath(filepathArr);
			logger.log("filePath:"+filepathArr);
			
			Map<String, String> maps = param.addUpLoad(param);
			inputStr= new StringBuffer();
			Iterator<?> keyIterators = maps.keySet().iterator();
			while (keyIterators.hasNext()) {  
				String pName = (String) keyIterators.next();
				String pValue = maps.get(pName);  
				inputStr.append(pName+pValue);
			}
			inputStr.append(SECRET);
			
			String signs = MD5.GetMD5Code(inputStr.toString());
			
			//输出当前系统编码
			logger.log(System.getProperty("file.encoding"));
			
			Map<String, String> mapParams = param.addUpLoad(param);
			mapParams.put("sign", signs);
			
			HttpRespons hrs = httpRequest.sendPost(url, mapParams);
			String contents = hrs.getContent();
			logger.log(contents);
			if(EastFaxUtil.printErrorLog(contents)){
				throw new ServiceException("上传传真附件失败");
			}else{
				logger.log(subject+"发送成功");
			}
			// The pauses space out upload, send and return; an interrupt lands in the catch and
			// becomes a send failure.
			Thread.sleep(500);
			
			param.setMethod("eastfax.draft.send");
			
			Map<String, String> maps2 = param.draftSend(param);	
			inputStr= new StringBuffer();
			Iterator<?> keyIterators2 = maps2.keySet().iterator();
			while (keyIterators2.hasNext()) {  
				String pName = (String) keyIterators2.next();
				String pValue = maps2.get(pName);  
				inputStr.append(pName+pValue);  
			}
			inputStr.append(SECRET);
			
			String signs2 = MD5.GetMD5Code(inputStr.toString());
			
			Map<String, String> mapParams2 = param.draftSend(param);
			mapParams2.put("sign", signs2);
			
			HttpRespons hrs2 = httpRequest.sendPost(url, mapParams2);
			logger.log(hrs2.getContent());
			
			if(EastFaxUtil.printErrorLog(hrs2.getContent())){
				throw new ServiceException("发送传真失败");
			}
			Thread.sleep(500);

			// The reply is replaced by the subject on the next line, so callers get back the
			// subject, which is also what getFaxSendstatus filters on.
			uId = hrs2.getContent();      //返回这个响应文字	
			uId = subject;
		} catch (Exception e) {
			logger.log(e.getMessage());
			logger.debug("错误信息："+Constants.EastFaxError.FAX_SERVICE_NO_START);
			throw new ServiceException("发送传真失败" + uId, e);
		}
		return uId;    
	}
	
	/**
	 * 打印错误信息
	 * @param xml
	 * @return
	 */
	public static boolean printErrorLog(String xml){
		// Returns true only when the text contains an error_response element; any other reply,
		// even one that is not XML, returns false.
		boolean sign = false;
		int count = xml.indexOf("<error_response>");
		if(count != -1){
			//将xml文字转换成对象
			ErrorInfo err = new ErrorInfo();
			// If unmarshalling fails, err is null and the next lines throw; a code that is not
			// numeric makes parseInt throw NumberFormatException.
			err = (ErrorInfo) Jaxb.xmlToObject(err, xml);
			logger.debug(err.getMsg());
			logger.debug("错误信息："+Constants.EastFaxError.ERROR_INFO.get(Integer.parseInt(err.getCode())));
			sign = true;
		}
		return sign;
	}
	
	/**
	 * 传真发送前清理传真
	 * @param user
	 * @param status
	 * @param serverIp
	 */
	public static void clearOutBox(String user,String status,String serverIp){
		String rStr = "";
		url = "http://"+serverIp+":9082/api/EastFaxWebAPI.php";
		String sessionid = CacheOperation.getInstance().getCacheDataParam(user, "sessionid").toString();
		CodeParam param = new CodeParam();
		param.setAccount(user);   //设置登录用户名
		param.setSessionid(sessionid);
		param.setMethod("eastfax.fax.delete");
		
		String faxType = "outbox";
		String faxId = "";
		//删除outbox传真
		while(true){
			String content = EastFaxUtil.getOutBox(user, null, status,serverIp);
			// total_results must be a bare integer, since getFirstValue does not trim; otherwise
			// parseInt throws and the exception propagates out of the loop.
			int totalResult = Integer.parseInt(EastFaxUtil.getFirstValue(content, "total_results"));
			logger.debug("[if条件total_results]="+totalResult);
			if(totalResult == 0){
				logger.log("box为空，无需清理！");
				break;
			}
			faxId = EastFaxUtil.getFirstValue(content, "faxid");
			logger.debug("当前删除传真faxId："+faxId);
			
			try {
				//组装删除传真的请求参数
				Map<String, String> map = param.deleteFax(param, faxId, faxType);
				StringBuffer inputStr= new StringBuffer();
				Iterator<?> keyIterator = map.keySet().iterator();
				while (keyIterator.hasNext()) {  
					String pName = (String) keyIterator.next();
					String pValue = map.get(pName);  
					inputStr.append(pName+pValue);
				}
				inputStr.append(SECRET);
				// Unlike the other requests, the sign input is encoded with the platform default
				// charset and those bytes are decoded as GBK before hashing; it equals the plain
				// string only when both charsets read the bytes the same way.
				String sign = MD5.GetMD5Code(new String(inputStr.toString().getBytes(),"GBK"));
				map.put("sign", sign);	
				//建立一个HTTP请求实体，并且发送Post请求
				HttpRequester httpRequest = new HttpRequester();
				HttpRespons hr = httpRequest.sendPost(url, map);
				String delResult = hr.getContent();        
				if(EastFaxUtil.printErrorLog(delResult)){
					throw new ServiceException("删除传真出错");
				}
				logger.log("删除传真【"+faxId+"】成功！");
			} catch (Exception e) {
				logger.log("删除传真出错");
				// Any delete failure ends the loop with ServiceException; rStr is never assigned,
				// so nothing is appended to the message.
				throw new ServiceException("删除传真出错"+rStr, e);
			}
		}
	}
	
	/**
	 * 获取xml内容中指定标签的第一个值
	 * @param content
	 * @param tag
	 * @return
	 */
	public static String getFirstValue(String content,String tag){
		String start = "<"+tag+">";
		String end = "</"+tag+">";
		// Takes the text between the first opening tag and the first closing tag. For example,
		// "<total_results>3</total_results>" gives begin 0+15 and end 16, so "3". A missing
		// closing tag gives end -1 and throws StringIndexOutOfBoundsException; null content throws
		// NullPointerException.
		return content.substring(content.indexOf(start) + start.length(), content.indexOf(end));
	}
	
	/**
	 * 获得文件名
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath) {
		StringBuffer result = new StringBuffer("");
		//分割多个文件
		String[] files = filePath.split(",");
		for (String file : files) {
			result.append(file.substring(file.lastIndexOf(File.separator)+ 1));
		}
		return result.toString();
	}
	
	

}
