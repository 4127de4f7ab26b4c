/*
 * Drives one session with the futures investor service site through a single HttpClient that the
 * caller passes to every step. getCheckCodeImage opens the site and streams the verification-code
 * image to a caller's stream. The user reads that image, and loginAndProcess posts the account,
 * password and typed code. When the response page shows the expected marker text, downLoadFile
 * fetches one Excel statement per day in the range and saves it under a name built from portfolio,
 * relation code, account and date. Each saved file is then parsed and imported through
 * ImpFileData.
 */
package com.brabelor.uco.monitor.external.futureData.dao;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.monitor.external.futureData.pojo.FileEntity;
import com.brabelor.uco.monitor.external.futureData.pojo.MonitorFutureAccData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LoginCFMMCAndDownLoad {


	public void getCheckCodeImage(CloseableHttpClient httpClient,OutputStream outputStream) throws ClientProtocolException, IOException {
		LogManager.getLogger(getClass()).log("---getCheckCodeImage start---！");
		String url1="https://investorservice.cfmmc.com";
		HttpGet httpGet1=new HttpGet(url1);
		// The first request to the site root is only logged on failure, so the image request below
		// is still attempted.
		try{
			httpClient.execute(httpGet1);
			LogManager.getLogger(getClass()).log("网络正常1！");
		}catch(IOException e){
			LogManager.getLogger(getClass()).log(e.getMessage());
			LogManager.getLogger(getClass()).log("网络异常1！");
			e.printStackTrace();
		}
		
		// The current-millis query value makes every image URL distinct, so a fresh code is served
		// each time.
		HttpGet httpGet=new HttpGet("https://investorservice.cfmmc.com//veriCode.do?t="+System.currentTimeMillis());
		CloseableHttpResponse response = null;
		try {
			int timeOut=9000;
			// Each timeout is 9000 ms: waiting for a pooled connection, connecting, and waiting
			// for data.
			RequestConfig config=RequestConfig.custom().setConnectionRequestTimeout(timeOut).setConnectTimeout(timeOut).setSocketTimeout(timeOut).build();
			httpGet.setConfig(config);
			response=httpClient.execute(httpGet);
		    int statusCode=response.getStatusLine().getStatusCode();
		    if(200==statusCode){
		    	LogManager.getLogger(getClass()).log("网络正常2！");
		    }
		    else{
		    	LogManager.getLogger(getClass()).log("网络异常2！");
		    }
			// The body is written even when the status is not 200; the status only selects the log
			// line.
			response.getEntity().writeTo(outputStream);
			LogManager.getLogger(getClass()).log("outputStream:流"+response.getEntity().getContent().toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			
			try {
				// The caller's stream is always closed here, so the caller must not write to it
				// afterwards.
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpGet != null)
				httpGet.releaseConnection();
			if(httpGet1!=null){
				httpGet1.releaseConnection();
			}
			if(response!=null)
				response.close();
		}
	}


    /***
    * 设置登录表单参数
    */
	public static void setLoginFormParameter(HttpPost httpPost,String userName,String password,String checkCode) throws UnsupportedEncodingException {
		
		// The Struts token and showSaveCookies fields are sent empty. UrlEncodedFormEntity without
		// a charset argument encodes the form as ISO-8859-1.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("org.apache.struts.taglib.html.TOKEN", ""));
		nvps.add(new BasicNameValuePair("showSaveCookies", ""));
		nvps.add(new BasicNameValuePair("userID", userName));
		nvps.add(new BasicNameValuePair("password", password));
		// Spaces around the user-typed code are trimmed before it is sent.
		nvps.add(new BasicNameValuePair("vericode", checkCode.trim()));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void downLoadFile(CloseableHttpClient httpClient,String fundCode,
			String relaCode,String userName,Date startDate,Date endDate,String fileLoadPath) throws Exception{
		// The loop runs dateDiff + 1 times, so equal start and end dates fetch one day and a
		// difference of 2 fetches three days.
		long dateDiff=DateUtil.dayDiff(startDate, endDate);
		int timeOut=9000;
		
		RequestConfig config=RequestConfig.custom()
				.setConnectTimeout(timeOut).setSocketTimeout(timeOut).setConnectionRequestTimeout(timeOut).build();
		
		for(int i=0;i<=dateDiff;i++){
			Date nextDate=DateUtil.nextDay(startDate, i);
			SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd");
			String downLoadDate=format.format(nextDate);
			//设置查询日期参数
			String ZrdsUrl = "https://investorservice.cfmmc.com/customer/setParameter.do";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("org.apache.struts.taglib.html.TOKEN", ""));
			// The trade date is sent in yyyy-MM-dd form, which is the same string used in the file
			// name and passed to the import.
			nvps.add(new BasicNameValuePair("tradeDate", downLoadDate));
			nvps.add(new BasicNameValuePair("byType", "date"));
			CloseableHttpResponse responseZrjs=null;
			CloseableHttpResponse responseDown=null;
			FileOutputStream fileOut=null;
			// No separator is inserted after fileLoadPath, so it must already end with one.
			String filepath=fileLoadPath+fundCode+relaCode+userName+downLoadDate+".xls";
			String downLoadUrl="https://investorservice.cfmmc.com/customer/setupViewCustomerDetailFromCompanyWithExcel.do";
			HttpPost httpPostDown=null;
			httpPostDown=new HttpPost(downLoadUrl);
			HttpPost httpPost=null;
			httpPost = new HttpPost(ZrdsUrl);
			httpPost.setConfig(config);
			httpPostDown.setConfig(config);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nvps));
				
				// The download POST carries no form data, so the day it returns depends on this
				// setParameter call having run first on the same client.
				responseZrjs=httpClient.execute(httpPost);
				responseDown = httpClient.execute(httpPostDown); 
				fileOut =new FileOutputStream(new File(filepath));
				
				HttpEntity httpEntity=responseDown.getEntity();
				
				int statusCodes=responseDown.getStatusLine().getStatusCode();
				// A non-200 response is only logged, and its body is still saved as the .xls file.
				if(200==statusCodes){
					LogManager.getLogger(getClass()).log("网络正常！");
				}
				else{
					LogManager.getLogger(getClass()).log("网络异常！");
				}
				httpEntity.writeTo(fileOut);
				LogManager.getLogger(getClass()).log("outputStream:流"+httpEntity.getContent().toString());
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// Network and file errors stop the whole loop, so later days are not fetched.
				throw new Exception(e);
			} catch (IOException e) {
				e.printStackTrace();
				throw new Exception(e);
			}finally {
				
				try {
					if(fileOut!=null){
						fileOut.close();
					}
					if(responseZrjs!=null){
						responseZrjs.close();
					}
					if(responseDown!=null){
						responseDown.close();
					}
					
				} catch (IOException e) {
					e.printStackTrace();
					// A failure to close is also rethrown, which skips the import of that day.
					throw new Exception(e);
				}
				if (httpPost != null)
					httpPost.releaseConnection();
				
				if (httpPostDown != null)
					httpPostDown.releaseConnection();
				
			}
			// Parse or import failures are only printed, and the loop continues with the next day.
			try {
			    //导入
				System.out.println("filename---"+filepath);
				List<FileEntity> fileDataList = ParseFile.getDataListByExcel(filepath, "");
				/* 导入数据到数据库表 */
				new ImpFileData().ImpData(downLoadDate, fundCode, relaCode,fileDataList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
    * 系统登录，并调用其他操作处理
    *@param：futureAccData 期货账户实体
    *@param checkCode 用户输入验证码
    */
	public String loginAndProcess(CloseableHttpClient httpClient,MonitorFutureAccData futureAccData, Date startDate, Date endDate, String checkCode, String fileLoadPath) throws Exception {
		String userName=futureAccData.getC_ACCOUNT();
		String password=futureAccData.getC_PASSWORD();
		
		String fundCode=futureAccData.getC_PORT_CODE();
		String relaCode=futureAccData.getC_RELA_CODE();
		
		String loginUrl="https://investorservice.cfmmc.com";
		loginUrl=loginUrl+"/login.do";
		boolean isLogin=false;
		
		String message="";
		HttpPost httpPost=null;
		CloseableHttpResponse responsePost=null;
		int timeOut=9000;
		// Only a connect timeout is set for the login request, unlike the other requests in this
		// class.
		RequestConfig config=RequestConfig.custom().setConnectTimeout(timeOut).build();
		try {
			httpPost=new HttpPost(loginUrl);
			
			httpPost.setConfig(config);
			/* 设置登录表单参数*/
			setLoginFormParameter(httpPost, userName, password, checkCode);
			/*执行登录*/
			responsePost=httpClient.execute(httpPost);
			/*解析登录后返回的结果*/
			String entityStr=EntityUtils.toString(responsePost.getEntity());
			// The body is read before the status check so the page text can be classified below.
			int statusCode=responsePost.getStatusLine().getStatusCode();
			EntityUtils.consume(responsePost.getEntity());
			if (200 == statusCode) {
				// Error markers are checked first: a wrong-username-or-password message, then a
				// verification-code error. Success requires the page to contain the
				// basic-information text, and any other 200 page counts as a failed login.
				if (entityStr.indexOf("用户名或密码错误") > -1) {
					message = "账号密码有误";
				} else if (entityStr.indexOf("验证码错误") > -1) {
					message = "验证码错误";
				} else {
					if (entityStr.indexOf("基本信息") > -1) {
						message = "登陆成功";
						isLogin = true;
					} else {
						message = "登陆失败";
					}
				}
			} else {
				// Any non-200 status is reported as a network error without inspecting the page.
				message = "网络异常";
			}
			LogManager.getLogger(getClass()).log(message);
			LogManager.getLogger(getClass()).log("outputStream:流"+responsePost.getEntity().getContent().toString());
			if (isLogin) {
				// Downloads run only after a recognised login. An exception from them is caught
				// below and replaces the success message.
				this.downLoadFile(httpClient, fundCode, relaCode, userName, startDate,endDate,fileLoadPath);
			}
		} catch (Exception e) {
			// Any exception, from login or download, becomes the generic system-error message
			// instead of propagating.
			message="系统异常";
			e.printStackTrace();
		}finally{
			if(httpPost!=null)
				httpPost.releaseConnection();
			if(responsePost!=null)
				responsePost.close();
		}
		// The caller receives only this status text; downloaded data is reported through the
		// database import.
		return message;
	}
}
