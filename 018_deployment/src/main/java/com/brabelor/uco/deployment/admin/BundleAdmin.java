/*
 * Manages OSGi bundles for a deployment. It copies bundle jars from a source directory to a target
 * directory, reads each jar's manifest to build BundleInfo records, sorts them, and installs and
 * starts them at per-bundle start levels. It also offers list, start, stop, install-from-upload
 * and uninstall operations. Bundles are installed with the location string code_version, so most
 * later lookups by code go through BundleContext.getBundle(location). startAll sets the fields tp
 * and sp, which processJars, install and uninstallByCodes reuse; startAll must therefore run first
 * for files to land in the target directory. Batch operations collect per-item messages and throw
 * them together as a JSON array in a MessageException.
 */
package com.brabelor.uco.deployment.admin;

import com.alibaba.fastjson.JSON;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.bean.BundleDetail;
import com.brabelor.uco.deployment.bean.BundleInfo;
import com.brabelor.uco.deployment.bean.BundleMETA;
import com.brabelor.uco.deployment.bean.Grid;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.util.RuntimeUtil;
import com.brabelor.uco.deployment.util.CommonUtil;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.IOUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.framework.internal.core.BundleFragment;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.service.startlevel.StartLevel;

/**
 * Every public operation except startAll and startCheckPlugin gets its BundleContext from the
 * bundle that loaded this class; those two receive the context as a parameter.
 */
public class BundleAdmin implements IAdmin {

	/**
	 * 
	 * list:获取bundle列表 <br>
	 * @return   Grid
	 * @throws Exception 
	 */
	public Grid list() throws Exception {
		// loadBundleList refreshes each record's state from the framework before the rows are
		// built, so the grid shows current states.
		List<BundleInfo> result = loadBundleList();
		// The columns are given as one pipe-separated string, and each row is keyed by the bundle
		// code, which is the install location code_version.
		Grid grid = new Grid("code|name|state|level");
		for(BundleInfo info : result) {
			try {
				grid.addRow(info.getCode(), info);
			} catch (Exception e) {
				throw e;
			}
		}
		return grid;
	}
	
	private List<BundleInfo>  loadBundleList(){
		// The cast only succeeds when Equinox's bundle class loader loaded this class; it gives
		// access to the owning bundle and so to its BundleContext.
		DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
		Bundle bb = loader.getBundle();
		BundleContext context = bb.getBundleContext();
		Bundle b = null;
		for(BundleInfo info : bundleInfolist){
			// Records whose bundle is not installed keep their previous state, because
			// getBundle(location) returns null for them.
			b = context.getBundle(info.getCode());
			if (b != null) {
				info.setState(getState(b.getState()));
			}
		}
		// Returns the shared list itself, so callers see later additions and removals.
		return bundleInfolist;
	}
	
	
	/**
	 * Target directory path set by startAll. File names are appended by plain concatenation, so it
	 * needs a trailing separator for files to land inside the directory.
	 */
	private String tp = "";
	/**
	 * Source directory path set by startAll and read by processJars.
	 */
	private String sp = "";
	/**
	 * Bundle records shared by all operations: startAll, install and startCheckPlugin add to it,
	 * uninstallByCodes removes from it, startCheckPlugin clears the whole list when done, and list
	 * reports it.
	 */
	private List<BundleInfo> bundleInfolist = new ArrayList<BundleInfo>();

	private Properties properties(String filePath) throws Exception {
		// The path is normalised through PreventInjectionUtility before opening, and the stream is
		// closed in finally even when load fails.
		filePath = PreventInjectionUtility.pathManipulation(filePath);
		File file = new File(filePath);
		FileInputStream inStream = new FileInputStream(file);
		Properties objProperties = null;
		try {
			objProperties = new Properties();
			objProperties.load(inStream); // 装入流
		} catch (Exception ex) {
			throw ex;
		} finally {
			inStream.close();
		}
		return objProperties;
	}
	

	/**
	 * Case-sensitive prefix match: with the ignore entry "abc", both "abc.jar" and "abc-1.0.jar"
	 * are skipped; an empty list never matches.
	 */
	private boolean isIgoreJar(List<String> ignoreList,String jarName){
		boolean flag = false;
		if(!ignoreList.isEmpty()){
			for(String ignoreName:ignoreList){
				if(jarName.startsWith(ignoreName)){
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	public void startCheckPlugin(BundleContext bundleContext) {
		// The StartLevel service is needed to give each installed bundle its own start level.
		ServiceReference<StartLevel> serviceRef =
				bundleContext.getServiceReference(StartLevel.class);
		StartLevel startLevelSrv = bundleContext.getService(serviceRef);
		// 获取默认启动级别
		int level = startLevelSrv.getStartLevel(); 
		
		// Check-plugin jars sit in the context's own bundle under META-INF/resource/checkjar;
		// FileLocator.toFileURL turns that entry into a file URL so the folder can be listed as a
		// plain directory.
		URL url = bundleContext.getBundle().getEntry("META-INF/resource/checkjar");
		Properties properties = RuntimeUtil.getInstance().getProperties();
		List<String> ignoreList = new ArrayList<String>();
		if(properties != null){
			// deploy.ignore.checkjar is a comma-separated list of jar-name prefixes, so "a,b"
			// yields ["a","b"]; entries are not trimmed, so a space after a comma becomes part of
			// the prefix.
			String ignoreCheckJar = properties.getProperty("deploy.ignore.checkjar");
			if(ignoreCheckJar != null && !"".equalsIgnoreCase(ignoreCheckJar)){
				String [] array = ignoreCheckJar.split(",");
				for(String  jarName : array){
					ignoreList.add(jarName);
				}
			}
		}
		
		try {
			URI uri = FileLocator.toFileURL(url).toURI();
			File td = new File(uri);
			if(td.exists()){
				if(td.isDirectory()){
					Map<BundleInfo, File> files = new HashMap<BundleInfo, File>();
					File[] tdFiles = td.listFiles();
					if(tdFiles != null){
						for (File tf : tdFiles) {
							if(tf.getName().endsWith(".jar")){
								//当jar存在与忽略启动列表中，将jar设置为忽略启动
								if(isIgoreJar(ignoreList, tf.getName())){
									new PrintWriter(System.out, true).println(tf.getName()+"配置为忽略启动，已跳过");
								}else{
									BundleInfo levelInfo = new BundleInfo();
									// A jar without a readable manifest yields null and is skipped
									// with a message.
									Attributes attrs = readMFFile(tf.getPath());
									if(attrs == null){
										new PrintWriter(System.out, true).println(tf.getName()+"读取MANIFEST.MF失败，已跳过");
										continue;
									}
									String bundleCalss="PLUGIN_CONFIG_CHECK";
									// Only jars whose Bundle-Category equals PLUGIN_CONFIG_CHECK,
									// ignoring case, are installed; the others are reported by
									// symbolic name and left out.
									if(!bundleCalss.equalsIgnoreCase(attrs.getValue("Bundle-Category"))){
										new PrintWriter(System.out, true).println(attrs.getValue("Bundle-SymbolicName").split(";")[0]+"非PLUGIN_CONFIG_CHECK类型");
									}else {
										double dLevel = 0D; 
										try {
										  // A missing or non-numeric Bundle-level throws here and
										  // falls back to 5.1, so every check jar gets a level.
										  dLevel = Double.valueOf(attrs.getValue("Bundle-level"));
										}catch(Exception ex) {
										  dLevel = 5.1;
										}
										
										level = new Double(dLevel).intValue();
										levelInfo.setLevel(dLevel);
										String code = attrs.getValue("Bundle-SymbolicName").split(";")[0];
										// The code is the symbolic name before any ';' plus '_'
										// and the version: 'com.x.check;singleton:=true' with
										// version 1.0.0 gives 'com.x.check_1.0.0', which is later
										// used as the install location.
										levelInfo.setCode(code+"_"+attrs.getValue("Bundle-Version"));
										
										// 插件名称获取
										ResourceBundle rb = CommonUtil.getResourceBundle(tf.getPath(), Locale.getDefault());
										// The display name comes from the jar's resource bundle
										// key <code>.bundle.name, falling back to the Bundle-Name
										// header.
										levelInfo.setName(CommonUtil.getString(rb, code+".bundle.name", 
												attrs.getValue("Bundle-Name")));
										levelInfo.setVersion(attrs.getValue("Bundle-Version"));
										// The map links each record to its jar, so the sorted list
										// can be installed in order afterwards.
										files.put(levelInfo, tf);
										bundleInfolist.add(levelInfo);
										DeployContext.getInstance().getPluginBundleList().add(levelInfo);
									}
								}
							}
						}
					}
				
					// Sorting by BundleInfo's natural order fixes the install and start order.
					Collections.sort(bundleInfolist);
					
					List<String> errs = new ArrayList<String>();
					//依次开始插件检测
					for(BundleInfo info : bundleInfolist){
						File file = files.get(info);
						Bundle bundle = null;
						try{
							FileInputStream fileInputStream = new FileInputStream(file);
							 // The record code is passed as the location, which is what later
							 // getBundle(code) calls look up.
							 bundleContext.installBundle(info.getCode(),fileInputStream);
							 fileInputStream.close();
							 bundle = bundleContext.getBundle(info.getCode());
							 // The start level is the integer part of the level, so 5.1 becomes 5.
							 startLevelSrv.setBundleStartLevel(bundle, new Double(info.getLevel()).intValue());
							 // Fragments cannot be started, so they are only installed and attach
							 // to their host.
							 if(!(bundle instanceof BundleFragment)){
								 bundle.start();
							 }
							 
							 if(bundle != null){
								 doDependence(bundle);
							 }
							 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
							 String dateStr = sdf.format(new java.util.Date()); 
							 PrintUtil.printMsg(dateStr+"检测项目："+bundle.getSymbolicName()+"启动完成");
						}catch (Exception ex){
							// A failure for one jar is recorded and the loop continues with the
							// next.
							errs.add(ex.getMessage());
						}
					}
					if(errs.size() > 0){
						String msg = JSON.toJSONString(errs);
						new PrintWriter(System.out, true).println(msg);
					}
					// Clearing the shared list keeps check plugins out of what list reports
					// afterwards.
					bundleInfolist.clear();
				}
			}	
		} catch (URISyntaxException e) {
			PrintUtil.printErrorMsg(e);
		} catch (IOException e) {
			PrintUtil.printErrorMsg(e);
		}
		
		
	}
	
	public void startAll(String sourcePath,String targetPath,BundleContext bundleContext) throws Exception {
		// Stored in fields because processJars and the later install and uninstall operations
		// build paths from them.
		sp = sourcePath;
		tp = targetPath;
		ServiceReference<StartLevel> serviceRef =
				bundleContext.getServiceReference(StartLevel.class);
		StartLevel startLevelSrv = bundleContext.getService(serviceRef);
		// 获取默认启动级别
		int level = startLevelSrv.getStartLevel(); 
		// The framework start level is held at 3 while bundles are installed and raised to 10 at
		// the end. Under OSGi start-level rules, bundles assigned a level above 3 are activated by
		// that raise rather than by their start call.
		startLevelSrv.setStartLevel(3);  
		
		tp = PreventInjectionUtility.pathManipulation(tp);
		File td = new File(tp);
		if(!td.exists()){
			td.mkdirs();
		}
		// Jars are copied into the target first, and only the target directory is scanned
		// afterwards.
		processJars(sourcePath, targetPath, td);
		
		Map<BundleInfo, File> files = new HashMap<BundleInfo, File>();
		File[] tdFiles = td.listFiles();
		if(tdFiles != null){
			for (File tf : tdFiles) {
				if(tf.getName().endsWith(".jar")){
					BundleInfo levelInfo = new BundleInfo();
					Attributes attrs = readMFFile(tf.getPath());
					double dLevel = 0D; 
					// A jar without a manifest makes attrs null, and the resulting exception is
					// caught like a bad Bundle-level, so that jar is skipped with a message.
					try {
					  dLevel = Double.valueOf(attrs.getValue("Bundle-level"));
					}catch(Exception ex) {
					  if(attrs != null && attrs.getValue("Bundle-SymbolicName") != null){
						  new PrintWriter(System.out, true).println("Bundle-level不能转换为 double，appcode为:"+attrs.getValue("Bundle-SymbolicName").split(";")[0]);
					  }else{
						  new PrintWriter(System.out, true).println(tf.getName()+"无MANIFEST.MF文件或者MANIFEST.MF文件中无Bundle-SymbolicName属性");
					  }
					  continue;						
					}
					
					level = new Double(dLevel).intValue();
					levelInfo.setLevel(dLevel);
					String code = attrs.getValue("Bundle-SymbolicName").split(";")[0];
					levelInfo.setCode(code+"_"+attrs.getValue("Bundle-Version"));
					
					// 插件名称获取
					ResourceBundle rb = CommonUtil.getResourceBundle(tf.getPath(), Locale.getDefault());
					levelInfo.setName(CommonUtil.getString(rb, code+".bundle.name", 
							attrs.getValue("Bundle-Name")));
					
					levelInfo.setVersion(attrs.getValue("Bundle-Version"));
					files.put(levelInfo, tf);
					bundleInfolist.add(levelInfo);
					
					// Each collected bundle is also recorded in DeployContext, together with a
					// BundleDetail that carries its raw Require-Bundle and Import-Package headers.
					DeployContext.getInstance().getBundleInfolist().add(levelInfo);
					
					BundleDetail bundleDetail = new BundleDetail();
					bundleDetail.setCode(levelInfo.getCode());
					bundleDetail.setLevel(levelInfo.getLevel());
					bundleDetail.setName(levelInfo.getName());
					bundleDetail.setState(levelInfo.getState());
					bundleDetail.setVersion(levelInfo.getVersion());
					
					bundleDetail.setRequireBundles(attrs.getValue("Require-Bundle"));
					bundleDetail.setImportPackage(attrs.getValue("Import-Package"));
					
					DeployContext.getInstance().getBundleDetailInfolist().add(bundleDetail);
					
				}
			}
		}
		Collections.sort(bundleInfolist);
		PrintUtil.printMsg("需要启动的bundle为（以列表中先后为顺序）："+bundleInfolist.toString());
		List<String> errs = new ArrayList<String>();
		for(BundleInfo info : bundleInfolist){
			File file = files.get(info);
			Bundle bundle = null;
			try{
				// Times the install and start of each bundle for the log line below.
				long beginTime = System.currentTimeMillis();
				FileInputStream fileInputStream = new FileInputStream(file);
				 bundleContext.installBundle(info.getCode(),fileInputStream);
				 fileInputStream.close();
				 bundle = bundleContext.getBundle(info.getCode());
				 startLevelSrv.setBundleStartLevel(bundle, new Double(info.getLevel()).intValue());
				 if(!(bundle instanceof BundleFragment)){
					 bundle.start();
				 }
				 if(bundle != null){
					 doDependence(bundle);
				 }
				 PrintUtil.printMsg("startedBundle:"+bundle.getSymbolicName()+
						 "，耗时："+(System.currentTimeMillis()-beginTime)+"毫秒");
			}
			catch (Exception ex){
				// Only failures after the bundle has been looked up, such as start errors, are
				// logged and reported with its symbolic name; the loop goes on with the next
				// bundle.
				if(bundle != null){
					PrintUtil.printMsg(bundle.getSymbolicName()+"启动出错："+ex.getMessage());
					errs.add(bundle.getSymbolicName()+"启动出错："+ex.getMessage());
				}
			}
		}
		if(errs.size() > 0){
			String msg = JSON.toJSONString(errs);
			PrintUtil.printMsg("bundle启动过程中发生了如下错误："+msg);
		}
		startLevelSrv.setStartLevel(10);
	}
	/**
	 * 插件bundle发布处理
	 * @param sourcePath
	 * @param targetPath
	 * @param td
	 * @throws Exception
	 */
	private void processJars(String sourcePath,String targetPath, File td) throws Exception {
		// runtime.properties is looked up under the directory in system property GLOABL_PATH when
		// it is set, else under StorePathUtil's config path; either prefix needs its own trailing
		// separator.
		String global =null;
		String systemYssGlobal = System.getProperty("GLOABL_PATH"); 
		if( null != systemYssGlobal && !"".equalsIgnoreCase(systemYssGlobal)) {
			global = systemYssGlobal + "global/runtime.properties";
		}else {
			StorePathUtil storePathUtil = new StorePathUtil("");
			global = storePathUtil.getConfigFilePath()+"global/runtime.properties";
		}
		global = PreventInjectionUtility.pathManipulation(global);
		File runtime = new File(global);
		PrintUtil.printMsg("开始将"+sourcePath+"下的bundle程序文件复制到"+targetPath);
		// osgi.debug only decides when runtime.properties exists and source and target differ,
		// ignoring case; otherwise the copy-if-empty branch at the end applies.
		if (runtime.exists() && !sourcePath.equalsIgnoreCase(targetPath)) {
			Properties properties = properties(global);
			String debug = properties.getProperty("osgi.debug", "false"); 
			PrintUtil.printMsg("程序文件覆盖参数为："+debug);
			// With osgi.debug true, every jar in the target is deleted and every jar in the source
			// is copied fresh, so the target mirrors the source jars on each start.
			if (Boolean.parseBoolean(debug)) {
				// 清理所有 bundle
				tp = PreventInjectionUtility.pathManipulation(tp);
				File tpfile = new File(tp);
				File[] tpfiles = tpfile.listFiles();
				if(tpfiles != null){
					for (File tf : tpfiles) {
						if (tf.getName().endsWith(".jar")) {
							if (tf.exists()) {
								tf.delete();
							}
						}
					}
				}
				// 重新复制 jar
				sp = PreventInjectionUtility.pathManipulation(sp);
				File sd = new File(sp);
				File[] sdFiles = sd.listFiles();
				if(sdFiles != null){
					for (File sf : sdFiles) {
						String target = tp + sf.getName();
						// The check is on the full target path, which ends with the file name, so
						// only .jar entries are copied.
						if(target.endsWith(".jar")){
							target = PreventInjectionUtility.pathManipulation(target);
							File tf = new File(target);
							if (tf.exists()) {
								tf.delete();
							}
							tf.createNewFile();
							fileChannelCopy(sf, tf);
							PrintUtil.printMsg("程序文件"+tf+"覆盖完成");
						}	
					}
				}
			} else {
				// Without debug the target is only filled when it has no jar yet, so an already
				// populated target is kept as is.
				boolean hasJar = false;
				File[] tdFiles = td.listFiles();
				if(tdFiles != null){
					for (File sf : tdFiles) {
						if(sf.getName().endsWith(".jar")){
							hasJar = true;
							break;
						}
					}
				}
				
				if (!hasJar) {
					sp = PreventInjectionUtility.pathManipulation(sp);
					File sd = new File(sp);
					File[] sdFiles = sd.listFiles();
					if(sdFiles != null){
						// This branch copies every entry of the source directory, not only jars.
						for (File sf : sdFiles) {
							String target = tp + sf.getName();
							target = PreventInjectionUtility.pathManipulation(target);
							File tf = new File(target);
							tf.createNewFile();
							fileChannelCopy(sf, tf);
							PrintUtil.printMsg("程序文件"+tf+"覆盖完成");
						}
					}
					
				}
			}
		} else {
			// The same copy-if-empty rule applies when runtime.properties is missing or source
			// equals target.
			boolean hasJar = false;

			File[] tdfiles = td.listFiles();
			if(tdfiles != null){
				for (File sf : tdfiles) {
					if(sf.getName().endsWith(".jar")){
						hasJar = true;
						break;
					}
				}
			}
			
			if (!hasJar) {
				sp = PreventInjectionUtility.pathManipulation(sp);
				File sd = new File(sp);
				File[] sdfiles = sd.listFiles();
				if(sdfiles != null){
					for (File sf : sdfiles) {
						String target = tp + sf.getName();
						target = PreventInjectionUtility.pathManipulation(target);
						File tf = new File(target);
						tf.createNewFile();
						fileChannelCopy(sf, tf);
						PrintUtil.printMsg("程序文件"+tf+"覆盖完成");
					}
				}
			}
		}

	}

	/**
	 * 存放依赖关系
	 */
	private Map<String,List<String>> dependences = new HashMap<String,List<String>>();
	
	
	/**
	 * Records, for each com.brabelor. bundle this one requires, that this bundle depends on it.
	 * The key is the required name plus '_' and the text after 'bundle-version=':
	 * 'com.brabelor.core;bundle-version="1.0.0"' gives 'com.brabelor.core_"1.0.0"', quotes kept.
	 * An entry with no ';' or with more than two parts gives 'com.brabelor.core_'. The value list
	 * gains this bundle's symbolic name on every call, duplicates included.
	 */
	private void doDependence(Bundle b) throws MessageException {
		BundleMETA meta = getBundleDetail(b);
		for(String requireBundle: meta.getRequireBundles()){
			if(requireBundle.startsWith("com.brabelor.")){
				String[] sts = requireBundle.split(";");
				String code = requireBundle.split(";")[0];
				String version = "";
				if(sts.length == 2){
					version = requireBundle.split(";")[1].replace("bundle-version=", "");
				}
				
				String key = code+"_"+version;
				
				List<String> list = dependences.get(key);
				if(list == null) {
					list = new ArrayList<String>();  
					dependences.put(key,list);
				}
				list.add(meta.getCode());
			}
		}
		
	}
	

	/**
	 * Copies the whole file with one transferTo call from position 0; all four streams and
	 * channels are closed quietly in finally, so close errors never hide a copy error.
	 */
	private void fileChannelCopy(File s, File t) throws Exception {
		FileInputStream fi = null;  
	    FileOutputStream fo = null;  
	    FileChannel in = null;  
	    FileChannel out = null;  
	    try {  
	        fi = new FileInputStream(s);  
	        fo = new FileOutputStream(t);  
	        in = fi.getChannel();//得到对应的文件通道  
	        out = fo.getChannel();//得到对应的文件通道  
	        in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道  
	    } catch (Exception ex) {
	    	throw ex;
	    } finally {  
	        IOUtils.closeQuietly(fi);  
	        IOUtils.closeQuietly(in);  
	        IOUtils.closeQuietly(fo);  
	        IOUtils.closeQuietly(out);  
	    }  
	}
	
	/**
	 * Maps the OSGi Bundle state bit values 1, 2, 4, 8, 16 and 32 to their constant names; any
	 * other value gives an empty string.
	 */
	private String getState(int state){
	     String sstate = "";
	     switch(state){
	       case 1:
	    	 sstate = "UNINSTALLED";
	    	 break;
	       case 2:
	    	 sstate = "INSTALLED";
	    	 break;
	       case 4:
		     sstate = "RESOLVED";
		     break;
	       case 8:
		     sstate = "STARTING";
		     break;
	       case 16:
		     sstate = "STOPPING";
		     break;
	       case 32:
		     sstate = "ACTIVE";
		     break;
	     }
	     return sstate;
	}
	

	/**
	 * Codes are install locations. Each stop failure is collected so the remaining bundles still
	 * get stopped, and all failures are thrown together as a JSON array.
	 */
	public void stopByCodes(String[] codes) throws MessageException {
		DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
		Bundle bb = loader.getBundle();
		BundleContext context = bb.getBundleContext();
		List<String> errs = new ArrayList<String>();
		Bundle b = null;
		for(String code : codes){
			b = context.getBundle(code);
			try {
				b.stop();
			} catch (BundleException e) {
				errs.add("["+code+"]停止失败:"+e.getMessage());
			}
		}
		if(errs.size() > 0){
			String msg = JSON.toJSONString(errs);
			throw new MessageException(msg);
		}
	}
	/**
	 * Returns the com.brabelor. bundles named in Require-Bundle that are not installed. The entry
	 * 'com.brabelor.core;bundle-version="1.0.0"' becomes 'com.brabelor.core_1.0.0', with quotes
	 * removed, and is looked up as an install location. An entry without a version, or with a
	 * range such as "[1.0,2.0)" whose comma fails the check, keeps the bare name and is matched by
	 * symbolic name.
	 */
	private List<String> checkDependence(Bundle b,BundleContext context) throws MessageException{
		BundleMETA meta = getBundleDetail(b);
		List<String> ret = new ArrayList<String>();
		String[] sta = null;
		String code = "";
		String version = "";
		Bundle bb = null;
		for(String requireBundle: meta.getRequireBundles()){
			sta = requireBundle.split(";");
			code = requireBundle.split(";")[0];
			version = "";
			if(sta.length == 2 && !sta[1].contains(",")){
				version = requireBundle.split(";")[1].replace("bundle-version=", "");
				code = code+"_"+version.replace("\"", "");
			}
			// hasVersion is true exactly when a non-empty version was taken above, which chooses
			// location lookup over a name search.
			bb = getBundleByCode(code,!"".equalsIgnoreCase(version),context);
			// Requirements outside com.brabelor. are never reported, even when missing.
			if(code.startsWith("com.brabelor.") && bb == null ){
				ret.add(code);
			}
		}
		return ret;
	}
	
	/**
	 * With a version, the code is an install location; without one, the first installed bundle
	 * whose symbolic name matches, ignoring case, is returned, or null if none matches.
	 */
	private Bundle getBundleByCode(String code,boolean hasVersion,BundleContext context){
		Bundle b = null;
		if(hasVersion){
			b = context.getBundle(code);
		}else{
			Bundle[] bundles = context.getBundles();
			if(bundles != null){
				for(int i=0;i<bundles.length;i++){
					Bundle bundle = bundles[i];
					String symbolicName = bundle.getSymbolicName();
					if(symbolicName.equalsIgnoreCase(code)){
						b = bundle;
						break;
					}
				}
			}
		}
		return b;
	}
	
	
	public void startByCodes(String[] codes) throws Exception {
		DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
		Bundle bb = loader.getBundle();
		BundleContext context = bb.getBundleContext();
		List<String> errs = new ArrayList<String>();
		Bundle b = null;
		for(String code : codes){
			b = context.getBundle(code);
			
			// A bundle is started only when checkDependence finds no missing com.brabelor. bundle;
			// otherwise a header message and the missing codes are added and the bundle stays
			// stopped.
			List<String> dep = checkDependence(b,context);
			if(dep.size() > 0){
				errs.add("缺失依赖组件:");
				errs.addAll(dep);
			}else{
				try {
					b.start();
				} catch (BundleException e) {
					String msg = "["+code+"]启动失败:"+e.getMessage();
					errs.add(msg);
				}	
			}
			// Dependencies are recorded whether or not the start happened.
			doDependence(b);
		}
		if(errs.size() > 0){
			String msg = JSON.toJSONString(errs);
			throw new MessageException(msg);
		}
	}
	
	/**
	 * Saves each uploaded file to the system temp directory, checks its manifest, copies it into
	 * the target directory as <code>_<version>.jar and installs it with location <code>_<version>.
	 * Every file adds one message, success included, so any upload ends in a MessageException
	 * whose JSON array holds the per-file results.
	 */
	public void install(List<FileItem> items) throws Exception {
		DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
		Bundle bb = loader.getBundle();
		BundleContext context = bb.getBundleContext();
		List<String> errs = new ArrayList<String>();
		File tempDir = new File(System.getProperty("java.io.tmpdir"));  
	    if(!tempDir.exists()){
	    	tempDir.mkdirs();
	    }
	    String dir = tempDir.getPath();
		Iterator<FileItem>  fileIterator = items.iterator();
	    String tempFileName = "";  
	    while(fileIterator.hasNext()){  
	        FileItem fi = fileIterator.next();  
	        // Plain form fields are ignored.
	        if( !fi.isFormField() ){  
	            String fileName = fi.getName();
	            String[] tmps = fileName.split("\\\\");
	            fileName = tmps[tmps.length-1];
	            if(fileName != null){  
	                tempFileName = dir+"/"+fileName;  
	                tempFileName = PreventInjectionUtility.pathManipulation(tempFileName);
	                File tempFile = new File(tempFileName);  
	                fi.write( tempFile ) ;
	                
	                Attributes attrs = readMFFile(tempFileName);
	                String value = attrs == null ? null : attrs.getValue("Bundle-Vendor");
	                // Only the two vendor values named here are accepted; any other vendor, or a
	                // missing manifest, marks the file as not an OSGi component.
	                if(value != null && (value.equalsIgnoreCase("YSSUCO")
	                		|| value.equalsIgnoreCase("YSS"))) {
	                	String isLimitedUpload = attrs.getValue("Bundle-IsLimitedUpload");
	                	// Without Bundle-IsLimitedUpload the category must be YSSAPP; with it, the
	                	// value FALSE rejects the file and any other value accepts it without the
	                	// category check.
	                	if(isLimitedUpload == null) {
	                		value = attrs.getValue("Bundle-Category");
		                	if(value == null || ! value.equalsIgnoreCase("YSSAPP")) {
		                		errs.add("["+fileName+"]"+"不是有效的应用组件.");
		                		continue;
		                	}
	                	}else if(isLimitedUpload.equalsIgnoreCase("FALSE")){
	                		errs.add("["+fileName+"]"+"不是有效的应用组件.");
	                		continue;
	                	}
	                }else{
	                	errs.add("["+fileName+"]"+"不是有效的OSGI组件.");
	                	continue;
	                }
	                
	                // stored under its code, the name uninstallByCodes deletes
	                String code = attrs.getValue("Bundle-SymbolicName").split(";")[0];
	                // A symbolic name containing a separator or '..' would place the file outside
	                // the target directory, so it is refused.
	                if(code.contains("/") || code.contains("\\") || code.contains("..")){
	                	errs.add("["+fileName+"]"+"插件名称不合法.");
	                	continue;
	                }
	                String path = tp+code+"_"+attrs.getValue("Bundle-Version")+".jar";
	                
	                path = PreventInjectionUtility.pathManipulation(path);
	                File tf = new File(path);
	                // An existing jar with the same code and version is reported rather than
	                // overwritten.
	                if(tf.exists()){
	                	errs.add("["+fileName+"]"+"已经存在.");
	                	continue;
	                }
	                double level;
	                try {
	                	// The level is parsed before the copy, so a bad Bundle-level leaves
	                	// nothing in the target.
	                	level = Double.valueOf(attrs.getValue("Bundle-level"));
	                } catch (Exception ex) {
	                	errs.add("["+fileName+"]"+"Bundle-level不能转换为 double.");
	                	continue;
	                }
	                tf.createNewFile();
	                CommonUtil.fileChannelCopy(tempFile, tf);
	                BundleInfo levelInfo = new BundleInfo();
					levelInfo.setLevel(level);
					levelInfo.setCode(code+"_"+attrs.getValue("Bundle-Version"));
					
					// 插件名称获取
					ResourceBundle rb = CommonUtil.getResourceBundle(tf.getPath(), Locale.getDefault());
					// Here the display name falls back to the code, not to Bundle-Name.
					levelInfo.setName(CommonUtil.getString(rb, code+".bundle.name", code));
	                
	                levelInfo.setVersion(attrs.getValue("Bundle-Version"));
	                FileInputStream fileInputStream = new FileInputStream(tf);
	                try {
	    				context.installBundle(levelInfo.getCode(),fileInputStream);
	                } catch (BundleException e) {
	                	// On install failure the stream is closed and the copied jar removed, so a
	                	// later upload of the same file is not blocked by the existence check.
	                	fileInputStream.close();
	                	tf.delete();
	                	errs.add("["+fileName+"]"+"安装失败:"+e.getMessage());
	                	continue;
	                }
	    			fileInputStream.close();
	                // Only successful installs join the shared list.
	                bundleInfolist.add(levelInfo);
	                errs.add("["+fileName+"]"+"安装完成.");
	    			tempFile.delete();  
	            }  
	        }  
	    }
		if(errs.size() > 0){
			String msg = JSON.toJSONString(errs);
			throw new MessageException(msg);
		}
	}
	
	/**
	 * Returns the jar's main manifest attributes, or null when the jar has no manifest or cannot
	 * be opened or read; I/O errors are printed, not thrown. The finally block closes the jar on
	 * every path, including the early return.
	 */
	private Attributes readMFFile(String path){
		Attributes attrs = null;
		JarFile jarfile = null;
		try {
			path = PreventInjectionUtility.pathManipulation(path);
			jarfile = new JarFile(path);
			ZipEntry entry = jarfile.getEntry("META-INF/MANIFEST.MF");
			if(entry == null){
				return null;
			}
			Manifest manifest = new Manifest(jarfile.getInputStream(entry));
			attrs = manifest.getMainAttributes();
			jarfile.close();
			
		} catch (MalformedURLException e) {
			PrintUtil.printErrorMsg(e);
		} catch (IOException e) {
			PrintUtil.printErrorMsg(e);
		} finally {
			if(jarfile != null){
				try {
					jarfile.close();
				} catch (IOException e) {
					PrintUtil.printErrorMsg(e);
				}
			}
		}
		return attrs;	
	}
	
	
	public void uninstallByCodes(String[] codes) throws MessageException {
		DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
		Bundle bb = loader.getBundle();
		BundleContext context = bb.getBundleContext();
		List<String> errs = new ArrayList<String>();
		Bundle b = null;
		for(String code : codes){
			b = context.getBundle(code);
			int state = b.getState();

			// Active bundles are refused; the rest are uninstalled, removed from the shared list
			// and their jar deleted from the target directory.
			if(state == Bundle.ACTIVE){
				errs.add("["+code+"]"+"已经启动，不能卸载.");
				continue;
			}
			
			try {
				b.uninstall();
				Iterator<BundleInfo> it = bundleInfolist.iterator();
				while(it.hasNext()){
					BundleInfo info = it.next();
					if(info.getCode().equalsIgnoreCase(code)){
						// Breaking right after remove keeps the iterator from advancing over the
						// modified list, which would throw ConcurrentModificationException.
						bundleInfolist.remove(info);
						break;
					}
				}
				String path = tp+code+".jar";
				
				path = PreventInjectionUtility.pathManipulation(path);
                File tf = new File(path);
                if(tf.exists()){
                	tf.delete();
                }
				
			} catch (BundleException e) {
				errs.add("["+code+"]停止失败:"+e.getMessage());
			}
		}
		if(errs.size() > 0){
			String msg = JSON.toJSONString(errs);
			throw new MessageException(msg);
		}
	}
	
	public BundleMETA getBundleDetailByCode(String code) throws MessageException {
		DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
		Bundle bb = loader.getBundle();
		BundleContext context = bb.getBundleContext();
		// The code is the install location, as passed to installBundle.
		Bundle b = context.getBundle(code);
		return getBundleDetail(b); 
	}
	 
	private BundleMETA getBundleDetail(Bundle b) throws MessageException{
		BundleMETA meta = null;
		try {
			Dictionary<String,String> headers = b.getHeaders();
			meta = new BundleMETA();
			String info = headers.get("Require-Bundle");
			// The regex splits on commas outside double quotes, so a version range stays in its
			// entry: 'a;bundle-version="[1.0,2.0)",b' gives 'a;bundle-version="[1.0,2.0)"' and
			// 'b'. A missing header gives an empty list.
			String[] requirBundles =  info == null ?  new String[0]:info.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
			meta.setRequireBundles(Arrays.asList(requirBundles));
			
			meta.setCode(headers.get("Bundle-SymbolicName").split(";")[0]);
			meta.setName(headers.get("Bundle-Name"));
			meta.setVersion(headers.get("Bundle-Version"));
		} catch (Exception e) {
			// Any failure, such as a missing Bundle-SymbolicName header, is printed and rethrown
			// as MessageException.
			PrintUtil.printErrorMsg(e);
			throw new MessageException(e.getMessage());
		}
		return meta;
	}
}
