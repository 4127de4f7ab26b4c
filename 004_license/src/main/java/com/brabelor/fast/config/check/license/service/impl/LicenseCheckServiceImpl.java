/*
 * Checks and replaces the license file kept in the global store directory for the config-check
 * framework. The current license is the first .blic file found there, or else the first .lic. It
 * is judged by loading a validator class through a separate class loader over the bundle's lib
 * directory and calling its static verify method with that directory. A validator message about
 * remaining time becomes a warning, and any other failure becomes a fail. Saving an upload checks
 * its name, backs up and deletes the current license, writes the decoded bytes, then checks again.
 */
package com.brabelor.fast.config.check.license.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabelor.ams.license.loader.LicenseClassLoaderWithoutAnyDepend;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.enums.InputType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailCheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.ToolTipInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceException;

public class LicenseCheckServiceImpl extends BaseConfigCheckService {	
	/**
	 * Shared by the detail field, the detail check results and the lookup in saveInfo, which
	 * matches it ignoring case.
	 */
	private static final String CODE_LICENSE_FILE = "license";

	/**
	 * Builds the single summary row from the current license file name and the outcome of check;
	 * the value is an empty string when no license file is found.
	 */
	@Override
	public List<MainConfigInfo> loadMainInfo() {
		MainConfigInfo info = new MainConfigInfo();
		info.setName("许可文件");
		info.setValue(getLicenseName());
		info.setCheckResult(check(info));
		return this.toListConifg(info);
	}	
	
	/**
	 * Offers one file-upload field; saveInfo reads its value as JSON with filename and filevalue
	 * keys.
	 */
	@Override
	public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo) {
		List<DetailConfigInfo> detailConfigInfos = new ArrayList<DetailConfigInfo>();		
		DetailConfigInfo detailConfigInfo = new DetailConfigInfo();	
		detailConfigInfo.setCode(CODE_LICENSE_FILE);
		detailConfigInfo.setName("许可");	
		detailConfigInfo.setInputType(InputType.FILE_UPLOAD);
		detailConfigInfo.setValue(getLicenseName());
		detailConfigInfo.setToolTip(new ToolTipInfo("\u8bb8\u53ef\u6587\u4ef6\u540d\u79f0\uff1a"+getLicenseName()));//许可文件名称：
		detailConfigInfos.add(detailConfigInfo);
		return detailConfigInfos;
	}	

	/**
	 * A result with no details means the license passed, because checkLicense returns null on
	 * success. Any message adds one detail, WARN when it contains the remaining-time phrase and
	 * FAIL otherwise, both described as name:message.
	 */
	@Override
	public CheckResult check(MainConfigInfo info) {
		CheckResult result = new CheckResult();
		//校验License
		String retValue = checkLicense();				
		// Null, the empty string and the text null in any case all count as success.
		if(retValue!=null && !"".equalsIgnoreCase(retValue) && !"null".equalsIgnoreCase(retValue)){
			DetailCheckResult detailCheckResult = new DetailCheckResult();	
			result.getDetailCheckResults().add(detailCheckResult);	
			if(retValue.contains("许可证还有")){
				detailCheckResult.setCheckResult(CheckResultType.WARN);	
				result.setMainCheckResult(CheckResultType.WARN);
			}else{
				detailCheckResult.setCheckResult(CheckResultType.FAIL);	
				result.setMainCheckResult(CheckResultType.FAIL);
			}
			String desc = getLicenseName()+":"+retValue;
			result.setMainCheckResultDesc(desc);
			detailCheckResult.setCode(CODE_LICENSE_FILE);
			detailCheckResult.setCheckResultDesc(desc);
		}
		return result;
	}

	/**
	 * Returns the FAIL result of the last rejected upload if there is one; otherwise, after
	 * writing accepted files, it returns a fresh check of mainInfo.
	 */
	@Override
	public CheckResult saveInfo(MainConfigInfo mainInfo,
			List<DetailConfigInfo> details) {
		CheckResult checkResult = null;
		if(details != null){
			for(DetailConfigInfo detailConfigInfo : details){
				if(CODE_LICENSE_FILE.equalsIgnoreCase(detailConfigInfo.getCode())){
					JSONObject jsonObject = JSON.parseObject(detailConfigInfo.getValue());
					String fileName = jsonObject.getString("filename");
					// An entry without a filename is skipped, and nothing is written for it.
					if(fileName != null){
						String globalPath = (new StorePathUtil("global")).getFilePath(false);
						//文件格式检查
						if((!fileName.endsWith(".lic")&&!fileName.endsWith(".blic")) || !isDirectChild(globalPath, fileName)){
							String msg = "文件"+fileName+"不是一个有效的license文件";
							checkResult = new CheckResult();
							checkResult.setMainCheckResult(CheckResultType.FAIL);
							checkResult.setMainCheckResultDesc(msg);							
							DetailCheckResult detailCheckResult = new DetailCheckResult();
							detailCheckResult.setCode(CODE_LICENSE_FILE);
							detailCheckResult.setCheckResult(CheckResultType.FAIL);
							detailCheckResult.setCheckResultDesc(msg);
							checkResult.getDetailCheckResults().add(detailCheckResult);
							continue;
						}
						// filevalue holds the file content as Base64.
						String base64Value = jsonObject.getString("filevalue");			
						byte[] bytes = DatatypeConverter.parseBase64Binary(base64Value);
						//删除原先的许可文件						
						String licName = getLicenseName();
						if(!isNullOrEmpty(licName)){
							String relicPath = globalPath+licName;
							relicPath = PreventInjectionUtility.pathManipulation(relicPath);
							File srcFile = new File(relicPath);							
							//备份许可文件
							ConfigCheckUtil.bakFile(srcFile);
							srcFile.delete();
						}
						//保存最新的许可文件
						String path =  globalPath + fileName;
						path = PreventInjectionUtility.pathManipulation(path);
						File targetFile = new File(path);
						if(targetFile.exists()) {
							targetFile.delete();
						}
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(targetFile);			
							fos.write(bytes);
							fos.flush();
						} catch(Exception e){
							PrintUtil.printErrorMsg(e);
						} finally{
							if(fos != null)
								try {
									fos.close();
								} catch (Exception e) {
									;
								}
						}					
					}			
				}	
			}
		}
		// With no rejection recorded, the outcome reflects the license now on disk.
		if(checkResult==null)
			checkResult = check(mainInfo);
		return checkResult;
	}

	@Override
	public ConfigType getConfigType() {
		return ConfigType.CONFIG_FILE;
	}
	
	/**
	 * Returns null when verify finishes without throwing, otherwise a message. A message starting
	 * with the remaining-time phrase is returned as is; other errors get a prefix, with
	 * InvocationTargetException unwrapped so the validator's own message is shown.
	 */
	public String checkLicense(){
		String retValue = null;
		try {
			String libPath = getLibPath();	
			//获取许可文件路径
			String globalPath = (new StorePathUtil("global")).getFilePath(false);			
			//通过独立的类加载器加载校验许可的类并反射调用
			LicenseClassLoaderWithoutAnyDepend loader = new LicenseClassLoaderWithoutAnyDepend(this.getClass().getClassLoader(), libPath);
			Class<?> clazz = loader.loadClass("com.brabelor.ams.license.validate.LicenseValidateWithoutAnyDepend");
			Class<?>[] classes = {String.class};
			Method m = clazz.getMethod("verify", classes);
			Object[] args = {globalPath};
			m.invoke(null, args);
			return null;
		} catch (Throwable e) {
			String errorMessage = e.getMessage();
			// Only the thrown object's own message is tested here. A wrapped remaining-time
			// message gets the error prefix below, but check still marks it WARN because it tests
			// contains, not startsWith.
			if(errorMessage!=null && errorMessage.startsWith("许可证还有")){
				retValue = errorMessage;
			}else{
				if(e instanceof InvocationTargetException){			
					InvocationTargetException invocationTargetException = (InvocationTargetException)e;
					if(invocationTargetException.getTargetException()!=null){
						retValue = "校验license过程出现错误："+invocationTargetException.getTargetException().getMessage();					
					}else{
						retValue = "校验license过程出现错误："+e.getMessage();
					}
				}else{
					retValue = "校验license过程出现错误："+e.getMessage();
				}
			}			
		}
		return retValue;
	}
	
	/**
	 * Makes two passes over the global directory, first for .blic and then, only if none is found,
	 * for .lic. In each pass the first match in listFiles order wins, and that order is not
	 * sorted. Returns an empty string when the directory is missing or holds neither kind.
	 */
	private String getLicenseName(){		
		String name = "";
		String licPath = (new StorePathUtil("global")).getFilePath(false);
		licPath = PreventInjectionUtility.pathManipulation(licPath);
		File dir = new File(licPath);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if(files[i].getName().endsWith(".blic")){	
					name = files[i].getName();	
					break;
				}				
			}
			if(ConfigCheckUtil.isNullOrEmpty(name)){
				for (int i = 0; i < files.length; i++) {
					if(files[i].getName().endsWith(".lic")){	
						name = files[i].getName();		
						break;
					}				
				}
			}
		}		
		return name;
	}
	
	/**
	 * For example, dir /store/global/ and name a.lic give parent /store/global, which is equal, so
	 * the result is true; ../a.lic resolves one level up, so false. The concatenation adds no
	 * separator, so dirPath must end with one. An IOException gives false.
	 */
	private boolean isDirectChild(String dirPath, String fileName){
		try {
			File dir = new File(dirPath).getCanonicalFile();
			File target = new File(dirPath + fileName).getCanonicalFile();
			return dir.equals(target.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Resolves the bundle's lib/ entry to a local file path through FileLocator; this class must
	 * be loaded by the OSGi DefaultClassLoader. Any error, including a missing lib directory, is
	 * printed and null is returned.
	 */
	private String getLibPath(){
		String path = null;
		try {
			DefaultClassLoader dfcl = (DefaultClassLoader)this.getClass().getClassLoader();		
			Bundle bundle = dfcl.getBundle();
			URL url = bundle.getEntry("lib/");			
			if(url == null){
				throw new ServiceException("lib目录不存在！");
			}
			return FileLocator.toFileURL(url).getPath();			
		} catch (Exception e) {			
			PrintUtil.printErrorMsg(e);
		}
		return path;		
	}

}
