/*
 * Controls OSGi bundles through the bundle context obtained for ApplicationActivator when the
 * service is built. Bundles are looked up by symbolic name, matching either the location name.jar
 * or name_version. Install and uninstall each fetch the application's IBaseBundleOperService by
 * the interface name its Context configures, and call its afterInstall or afterUninstall hook.
 * Uninstall also deletes name.jar from the plugins/appCode folder, and a failed install is rolled
 * back by stopping and uninstalling the new bundle.
 */
package com.brabelor.uco.manage.service.impl;

import com.brabelor.framework.api.bundle.oper.service.IBaseBundleOperService;
import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.BundleServiceUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.uco.manage.activator.ApplicationActivator;
import com.brabelor.uco.manage.service.IBundleOperService;

import java.io.File;
import java.io.FileInputStream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public class BundleOperService implements IBundleOperService {
	

	/**
	 * Set once in the constructor; every lookup, start, stop and uninstall uses this context, even
	 * when installAndStartBundle is given another.
	 */
	private BundleContext bundleContext ;

	
	public BundleOperService() {
		super();
		bundleContext=YssContextFactory.getInstance().getBundleContext(ApplicationActivator.class);
		
	}


	@Override
	public void startBundle(String[] bundleNames) throws BundleException{
		for(String bundleName:bundleNames){
			Bundle bundle=getBundle(bundleName);
			bundle.start();
		}
	}
	@Override
	public void stopBundle(String[] bundleNames) throws BundleException{
		for(String bundleName:bundleNames){
			Bundle bundle=getBundle(bundleName);
			bundle.stop();
		}		
	}
	@Override
	public void uninstallBundle(String[] bundleNames, String appCode) throws BundleException,YssException {
		FileStorePathUtil pathUtil=new FileStorePathUtil("plugins/"+appCode);
		String plginPath=pathUtil.getFilePath();
		IBaseBundleOperService service = null;
		try {
			Context appContext=YssContextFactory.getInstance().getAppContext(appCode);
			String bundleOperInterface=appContext.getBundleOperInterface();
			service=(IBaseBundleOperService)BundleServiceUtil.getService(bundleOperInterface,ApplicationActivator.class);
		} catch (YssException yex) {
			throw yex;
		}
		for(String bundleName:bundleNames){
			Bundle bundle=getBundle(bundleName);
			String path=plginPath+"/"+bundleName+".jar"; //获取bundleFile路径
			// A name with no installed bundle skips the hook and the uninstall, but its jar file
			// is still removed below.
			if(bundle!=null){
				if(service != null)
					service.afterUninstall(bundle);
				try {
					bundle.uninstall();
				} catch (BundleException e) {
					throw e;
				}
			}
			// The jar is deleted only when neither name holds a slash or a backslash or is exactly
			// "..", so the path stays inside the app's plugin folder; null passes this test.
			if(isPlainName(appCode) && isPlainName(bundleName)){
				removeBundle(path);
			}
		}
	}

	private static boolean isPlainName(String name){
		return name == null || (!name.contains("/") && !name.contains("\\") && !name.equals(".."));
	}

	/**
	 * The bundle of a symbolic name: installed here under name.jar, or by 018_deployment under
	 * name_version
	 */
	private Bundle getBundle(String bundleName) {
		Bundle bundle = bundleContext.getBundle(bundleName + ".jar");
		for (Bundle b : bundleContext.getBundles()) {
			// Only the first bundle at location name_version is kept, and only when no name.jar
			// location matched; e.g. name core with a bundle of version 1.0.0 at location
			// core_1.0.0 matches. Returns null if neither form is found.
			if (bundle == null && (bundleName + "_" + b.getVersion()).equals(b.getLocation())) {
				bundle = b;
			}
		}
		return bundle;
	}

	private void removeBundle(String bundleFilePath){
		File file=new File(bundleFilePath);
		if(file.exists()){
			file.delete();	
			System.gc();
		}
	}
	@Override
	public void installAndStartBundle(BundleContext bundleContext, File file) throws Exception {
		Bundle bundle = null;
		String appCode = null;
		try {
			FileInputStream fileInputStream=new FileInputStream(file);
			// The location is the file name, so a file saved as symbolicName.jar is later found by
			// getBundle's name.jar lookup.
			bundleContext.installBundle(file.getName(),fileInputStream);
			fileInputStream.close();
			bundle=bundleContext.getBundle(file.getName());
			bundle.start();
			// String.valueOf turns a missing header into the text "null", which is then used as
			// the app code.
			appCode = String.valueOf(bundle.getHeaders("Bundle-AppCode").get("Bundle-AppCode"));
			IBaseBundleOperService service = null;

			try {
				Context appContext=YssContextFactory.getInstance().getAppContext(appCode);
				String bundleOperInterface=appContext.getBundleOperInterface();
				service=(IBaseBundleOperService)BundleServiceUtil.getService(bundleOperInterface,ApplicationActivator.class);
				service.afterInstall(bundle);
			} catch (YssException yex) {
				throw yex;
			}
		} catch (Exception e) {
			// Rollback runs only when install succeeded; stop and uninstall look the bundle up by
			// symbolic name, and uninstall also deletes its jar from plugins/appCode.
			if(bundle != null){
				stopBundle(new String[] {bundle.getSymbolicName()});
				uninstallBundle(new String[] {bundle.getSymbolicName()}, appCode);
			}
			throw e;
        }
 	
	
	}


	@Override
	public ApplicationState getAppState(String appCode) {
		Context context=YssContextFactory.getInstance().getAppContext(appCode);
		IApplication iapp=context.getLocalAppInfo();
		return iapp.getState();
	}
	
}
