/*
 * Restarts the bundles that depend on this one when it starts. restartRequireBundleByBundle scans
 * the installed bundles and sorts each dependent by whether it was ACTIVE into one of two name
 * lists, then stops and uninstalls it. It passes both lists to startRequireBundle, which scans the
 * jars in plugins/YSSMONITOR and reinstalls those whose symbolic name is in either list. Only the
 * bundles that had been active are started again, after every install has been attempted. Manifest
 * headers are read through getAttributesByBundle for installed bundles and through readMFFile for
 * jar files on disk.
 */
package com.brabelor.uco.monitor.support.activator;

import com.brabelor.framework.api.bundle.BaseSupportActivator;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.file.PluginJARUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

/**
 * Support activator that, on start, uninstalls every com.brabelor. bundle depending on this one and
 * reinstalls it from plugins/YSSMONITOR.
 */
public class MonitorModuleSupportActivator extends BaseSupportActivator {

	private Logger logger = LogManager.getLogger(this.getClass());

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		final Bundle bundle = context.getBundle();
		//将依赖本bundle的所有bundle卸载后重新安装
		restartRequireBundleByBundle(bundle,context);

	}

	//从bundle中读取MANIFEST主属性
	private Attributes getAttributesByBundle(Bundle bundle_){
		Attributes attrs = new Attributes();

		InputStream isa = null;
		PluginJARUtil util_ = new PluginJARUtil();
		isa= util_.getFileInPluginStream(bundle_,"META-INF/MANIFEST.MF");
		Manifest manifest_ = null;

		if (isa != null) {
			try {
				try {
					manifest_ = new Manifest(isa);
				} catch (IOException ex) {
					logger.error(ex.getMessage(),ex);
				}
			} finally {
				try {
					if(isa != null)
					isa.close();
				} catch (IOException ex) {
					logger.error(ex.getMessage(),ex);
				}
			}
		}
		if (manifest_ != null) {
			attrs = manifest_.getMainAttributes();
		}
		return attrs;
	}

    //读取MF文件
    private Attributes readMFFile(String path){
            JarFile jarfile=null;
            Attributes attrs =null;
            try {
                    jarfile=new JarFile(path);
                    ZipEntry entry=jarfile.getEntry("META-INF/MANIFEST.MF");
                    Manifest manifest=new Manifest(jarfile.getInputStream(entry));
                    attrs=manifest.getMainAttributes();
                    jarfile.close();
            } catch (MalformedURLException e) {
                    logger.error("解析Bundle MANIFEST 文件出错！",e);
            } catch (IOException e) {
                    logger.error("解析Bundle MANIFEST 文件出错！",e);
            }finally {
                    if(jarfile!=null){
                            try {
                                    jarfile.close();
                            } catch (IOException e) {
                                logger.error(e.getMessage(),e);
                            }
                    }
            }
            return attrs;
    }

	private void restartRequireBundleByBundle(Bundle bundle_,BundleContext context_){
		List<String> reStartBundles = new ArrayList<String>();  //需要启动的
		List<String> reInstallBundles = new ArrayList<String>();   //不需要启动的

		// Cutting at the first ";" and trimming drops directives, so "com.brabelor.x;
		// singleton:=true" becomes "com.brabelor.x".
		String bundleSymbName = bundle_.getSymbolicName().split(";")[0].trim();

		Bundle[] sysBundle = context_.getBundles();
		for(Bundle bundle:sysBundle){
			String symbName = bundle.getSymbolicName();
			if(symbName==null)
				continue;
			symbName = symbName.split(";")[0].trim();
			if(!symbName.startsWith("com.brabelor."))
				continue;
			// The comparison ignores case, so this bundle is never treated as its own dependent.
			if(symbName.equalsIgnoreCase(bundleSymbName))
				continue;
			Attributes attrs = getAttributesByBundle(bundle);

			String requireBundleStr = attrs.getValue("Require-Bundle");
			String importPackageStr = attrs.getValue("Import-Package");
			

			// The check is a plain substring test on the raw header, so a header naming
			// com.brabelor.ab also matches when this bundle is com.brabelor.a. Require-Bundle is
			// tested first, so a bundle that matches both headers is handled once.
			if(requireBundleStr!=null && requireBundleStr.contains(bundleSymbName)){//包含被更新bundle
				Bundle bundle_need_uninstall = bundle;
				if(bundle_need_uninstall!=null){
					// The state is read before stop is called, because after stopping, the bundle
					// would no longer report ACTIVE and would lose its restart.
					if(bundle_need_uninstall.getState()==Bundle.ACTIVE){
						reStartBundles.add(symbName);  //需要重新安装已经启动的bundle
					}else{
						reInstallBundles.add(symbName);//需要重新安装没有启动的bundle
					}
					// The name is already in a list, so a reinstall is still attempted even if
					// stop or uninstall fails and is only logged.
					try {
						bundle_need_uninstall.stop();
						bundle_need_uninstall.uninstall();
					} catch (BundleException e) {
						logger.error("卸载Bundle["+symbName+"]出错！",e);
					}
				}
			}else if(importPackageStr!=null && importPackageStr.contains(bundleSymbName)){//包含被更新bundle
				Bundle bundle_need_uninstall = bundle;
				if(bundle_need_uninstall!=null){
					if(bundle_need_uninstall.getState()==Bundle.ACTIVE){
						reStartBundles.add(symbName);  //需要重新安装已经启动的bundle
					}else{
						reInstallBundles.add(symbName);//需要重新安装没有启动的bundle
					}
					try {
						bundle_need_uninstall.stop();
						bundle_need_uninstall.uninstall();
					} catch (BundleException e) {
						logger.error("卸载Bundle["+symbName+"]出错！",e);
					}
				}
			}
			
		}
		startRequireBundle(bundle_,context_,reStartBundles,reInstallBundles);
	}

	private void startRequireBundle(Bundle bundle_,BundleContext context_, List<String> reStartBundles,List<String> reInstallBundles){
		FileStorePathUtil rootPath = new FileStorePathUtil("com.brabelor.uco.monitor");
		File jarFile = null;

		// Only this directory is scanned; if it is missing or empty, the bundles uninstalled above
		// stay uninstalled.
		rootPath = new FileStorePathUtil("plugins/YSSMONITOR");
		jarFile = new File(rootPath.getFilePath());
        if(jarFile.exists()){
            File[] file_urls = jarFile.listFiles();
            if(file_urls!=null && file_urls.length>0){
            	List<Bundle> startBundleList = new ArrayList<Bundle>();
                    for(File file : file_urls){
                        try {
                                Attributes headAttr = readMFFile(file.getPath());
                                // A jar without Bundle-SymbolicName throws a NullPointerException,
                                // which the final catch logs before the loop moves to the next
                                // file; the name here is not trimmed, unlike the names stored in
                                // the lists.
                                String bdName = headAttr.getValue("Bundle-SymbolicName").split(";")[0];
                                // The header name is case-sensitive; if it is absent, version
                                // becomes null and the location becomes, for example,
                                // "com.brabelor.x_null".
                                String version = headAttr.getValue("Bundle-version");

                            	String bundleSymbName = bundle_.getSymbolicName().split(";")[0].trim();
                                //跳过本bundle自身
                                if(bdName.startsWith("com.brabelor.") && bdName.equalsIgnoreCase(bundleSymbName)){
                                	continue;
                                }
                                // The list lookups are exact and case-sensitive, and jars whose
                                // names are in neither list are ignored; bundles in
                                // reInstallBundles are installed but not started.
                                if(reInstallBundles.contains(bdName)){
                                    FileInputStream fis = new FileInputStream(file);
                                    context_.installBundle(bdName+"_"+version, fis);
                                    fis.close();
                                }else if(reStartBundles.contains(bdName)){
                                	//重新安装并启动原先已启动的bundle
                                    FileInputStream fis = new FileInputStream(file);
                                    context_.installBundle(bdName+"_"+version, fis);
                                    fis.close();

					    			// The bundle is looked up by the same name_version location
					    			// that was passed to installBundle.
					    			Bundle bundle = context_.getBundle(bdName+"_"+version);
					    			startBundleList.add(bundle);
                                }
                        } catch (FileNotFoundException e1) {
                                logger.error("解析Bundle["+file.getName()+"]出错！",e1);
                        } catch (BundleException e) {
                                logger.error("解析Bundle["+file.getName()+"]出错！",e);
                        } catch (IOException e) {
                                logger.error("解析Bundle["+file.getName()+"]出错！",e);
                        } catch (Exception e) {
                                logger.error("解析Bundle["+file.getName()+"]出错！",e);
                        }
                    }
                    //全部安装后再启动原先已启动的bundle
                    for(Bundle startBundle : startBundleList){
                        try {
                                startBundle.start();
                        } catch (Exception e) {
                                logger.error("启动Bundle出错！",e);
                        }
                    }
            }
        }
	}

}
