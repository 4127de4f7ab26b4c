/*
 * Runs the registered config checks and lists bundles, all through the lists and maps of the
 * DeployContext singleton. check and check4Result ask each check's service, found through
 * ConfigCheckUtil, for its main entries and read each entry's CheckResult. check stops at the
 * first FAIL and records it in the context's deploy state, while check4Result gathers every FAIL
 * message. loadMain groups the entries into pages and fills the context's name-keyed maps, and the
 * bundle methods refresh states from the running OSGi framework. Several methods sort or edit the
 * shared context lists in place, so later readers see those changes.
 */
package com.brabelor.uco.deployment.config.check.admin;

import com.brabelor.uco.deployment.bean.BundleDetail;
import com.brabelor.uco.deployment.bean.BundleInfo;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.enums.DeployState;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.ConfigCheckInfo;
import com.brabelor.uco.deployment.config.check.pojo.FormedConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * @classname ConfigCheckAdmin.java
 * @desc	处理ConfigChecker的加载和check
 */
public class ConfigCheckAdmin {


	/**
	 * 
	 * @name check
	 * @desc	启动检测服务，返回结果
	 * @return boolean
	 */
	public boolean check() {
		// Stays true unless a FAIL is seen, so an empty check list, or one whose services are all
		// missing or return null, passes.
		boolean checked=true;
    	List<ConfigCheckInfo> infoList=DeployContext.getInstance().getCheckInfoList();
        PrintUtil.printMsg("共有"+infoList.size()+"个项目需要检测");
        for (ConfigCheckInfo info : infoList) {
			//启动检测
        	SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            String dateStr=sdf.format(new Date());
        	PrintUtil.printMsg(dateStr+"开始执行"+info.getCode()+"检测");
        	// A check whose service can't be found, or whose service returns a null list, is
        	// skipped and counts as passed.
        	BaseConfigCheckService service=ConfigCheckUtil.getService(info);
        	if(service==null){
        		continue;
        	}
        	List<MainConfigInfo> mainList=service.loadMainInfo();
        	if(mainList==null){
        		continue;
        	}
			for (MainConfigInfo mainInfo : mainList) {
				CheckResult result=mainInfo.getCheckResult();
				// A missing result counts as a pass; only FAIL fails.
				if(result==null||result.getMainCheckResult()!=CheckResultType.FAIL){
					PrintUtil.printMsg(mainInfo.getName()+"通过检测");
					continue;
				}
				// On the first FAIL the context's state and error text are set and the inner loop
				// breaks, and the outer loop then returns false. Later services are never loaded:
				// with three checks where the second's first entry fails, the third is never run.
				checked=false;
				DeployContext.getInstance().setDeployState(DeployState.CHECKINGFAIL);
				DeployContext.getInstance().setCheckInfoError(result.getMainCheckResultDesc());
				PrintUtil.printMsg(mainInfo.getName()+"未通过检测:"+result.getMainCheckResultDesc());
				break;
			}
			if(!checked){
				return checked;
			}
		}
        return checked;
	}
	
	/**
	 * 
	 * @name check4Result
	 * @desc	启动检测服务，返回未通过检测的结果
	 */
	public List<String> check4Result(){
    	// Unlike check, this neither stops at a failure nor changes the deploy state. Each FAIL of
    	// every service adds one "name未通过检测:desc" line, so an empty list means all passed.
    	List<String> checkList=new ArrayList<String>();
    	List<ConfigCheckInfo> infoList=DeployContext.getInstance().getCheckInfoList();
        for (ConfigCheckInfo info : infoList) {
			//启动检测
        	BaseConfigCheckService service=ConfigCheckUtil.getService(info);
        	if(service==null){
        		continue;
        	}
        	List<MainConfigInfo> mainList=service.loadMainInfo();
        	if(mainList==null){
        		continue;
        	}
			for (MainConfigInfo mainInfo : mainList) {
				CheckResult result=mainInfo.getCheckResult();
				if(result==null||result.getMainCheckResult()!=CheckResultType.FAIL){
					continue;
				}else{
					checkList.add(mainInfo.getName()+"未通过检测:"+result.getMainCheckResultDesc());
				}
			}
		}
        return checkList;
	}
	

    /**
     * 
     * @name loadMain
     * @desc	按配置类型加载主配置信息
     * @return List<FormedConfigInfo>
     */
    public List<FormedConfigInfo> loadMain(){
    	// The next step sorts the shared check list in place by ConfigCheckInfo's own ordering, so
    	// the pages come out in that order and later readers of the context list see it sorted.
    	List<ConfigCheckInfo> infoList=DeployContext.getInstance().getCheckInfoList();
    	//优先级排序
    	Collections.sort(infoList);
    	List<FormedConfigInfo> mainInfoList=new ArrayList<FormedConfigInfo>();
    	//单独生成文件处理页面
    	FormedConfigInfo fileConfigInfo=new FormedConfigInfo();
    	// CONFIG_FILE entries from all services are merged into this one page, which is always
    	// changeable.
    	fileConfigInfo.setCanChange(true);
    	fileConfigInfo.setTitle("配置文件");
    	for (ConfigCheckInfo info : infoList) {
    		//加载checker
    		BaseConfigCheckService checkService=ConfigCheckUtil.getService(info);
    		if(null==checkService){
    			continue;
    		}
    		// Services of any other config type produce no page and no map entries.
    		if(ConfigType.CONFIG_FILE==checkService.getConfigType()){
    			List<MainConfigInfo> tmpList=checkService.loadMainInfo();
    			if(tmpList!=null){
        			// Each entry's name is mapped in the context both to its check info and to the
        			// entry itself, so later lookups by name find the owning service.
        			for (MainConfigInfo mainConfigInfo : tmpList) {
						// 以下放置初始化ConfigCheck以beanName为KEY的config信息
						DeployContext.getInstance().getCheckInfoMap().put(mainConfigInfo.getName(), info);
						DeployContext.getInstance().getMainConfigMap().put(mainConfigInfo.getName(),mainConfigInfo);
					}
        			fileConfigInfo.getMainConfigList().addAll(tmpList);
    			}
    		}else if(ConfigType.CONFIG_OTHER==checkService.getConfigType()){
    			List<MainConfigInfo> tmpList=checkService.loadMainInfo();
    			// Each CONFIG_OTHER service gets its own page titled by the service, and the page
    			// is added even when the list is null. The page becomes changeable if any one of
    			// its entries is.
    			FormedConfigInfo formedConfigInfo=new FormedConfigInfo();
    			formedConfigInfo.setTitle(checkService.getMainTitile());
    			formedConfigInfo.setMainConfigList(tmpList);
    			mainInfoList.add(formedConfigInfo);
    			if(tmpList!=null){
        			for (MainConfigInfo mainConfigInfo : tmpList) {
        				if(mainConfigInfo.isCanChange()){
        					formedConfigInfo.setCanChange(true);
        				}
        				DeployContext.getInstance().getCheckInfoMap().put(mainConfigInfo.getName(), info);
        				DeployContext.getInstance().getMainConfigMap().put(mainConfigInfo.getName(),mainConfigInfo);
					}
    			}
    		}
		}
    	// The file page is appended last, so it is always the final page, and it is present even
    	// when no CONFIG_FILE entries were found.
    	mainInfoList.add(fileConfigInfo);
    	return mainInfoList;
    }
    
    /**
     * 
     * @name loadBundleList
     * @desc	加载bundle列表并刷新其状态
     * @return List<BundleInfo>
     */
    public List<BundleInfo> loadBundleList(){
    	// The host bundle comes from this class's loader, which must be Equinox's
    	// DefaultClassLoader or the cast throws ClassCastException. The bundle context it yields
    	// is used to look up each bundle by its info's code.
    	Bundle hostBundle=((DefaultClassLoader)this.getClass().getClassLoader()).getBundle();
        BundleContext context=hostBundle.getBundleContext();
        Bundle bundle=null;
    	List<BundleInfo> bundleInfoList=DeployContext.getInstance().getBundleInfolist();
    	for (BundleInfo info : bundleInfoList) {
    		bundle=context.getBundle(info.getCode());
    		// A bundle the framework doesn't return keeps whatever state it had before.
    		if(bundle!=null){
        		info.setState(getState(bundle.getState()));
    		}
		}
    	// Sorts the context's own list in place, so later readers see it in this order too.
    	Collections.sort(bundleInfoList);
    	return bundleInfoList;
    }
    
    public List<BundleDetail> loadBundleDetailList(){
    	Bundle hostBundle=((DefaultClassLoader)this.getClass().getClassLoader()).getBundle();
        BundleContext context=hostBundle.getBundleContext();
        Bundle bundle=null;
    	List<BundleDetail> bundleInfoList=DeployContext.getInstance().getBundleDetailInfolist();
    	for (BundleDetail info : bundleInfoList) {
    		bundle=context.getBundle(info.getCode());
    		if(bundle!=null){
        		info.setState(getState(bundle.getState()));
    		}
    		// Commas are replaced by CRLF and written back into the shared objects, so "a,b"
    		// becomes "a\r\nb". A repeated call finds no commas left and changes nothing more.
    		if(info.getRequireBundles()!=null){
    			info.setRequireBundles(info.getRequireBundles().replaceAll(",", "\r\n"));
    		}
    		if(info.getImportPackage()!=null){
    			info.setImportPackage(info.getImportPackage().replaceAll(",","\r\n"));
    		}
		}
    	Collections.sort(bundleInfoList);
    	return bundleInfoList;
    }

    /**
     * Maps an OSGi bundle state constant to its name; any other value gives an empty string.
     */
    private String getState(int state){
    	String sstate="";
    	switch (state) {
		case Bundle.UNINSTALLED:
			sstate="UNINSTALLED";
			break;
		case Bundle.INSTALLED:
			sstate="INSTALLED";
			break;
		case Bundle.RESOLVED:
			sstate="RESOLVED";
			break;
		case Bundle.STARTING:
			sstate="STARTING";
			break;
		case Bundle.STOPPING:
			sstate="STOPPING";
			break;
		case Bundle.ACTIVE:
			sstate="ACTIVE";
			break;

		default:
			break;
		}
    	return sstate;
    }
}
