/*
 * Connects clearing plugin bundles to the fast-deploy framework. beforeInstall writes each
 * uploaded jar to a temp folder, confirms the path stays inside that folder, checks the manifest
 * vendor and category, then deletes the copy. afterInstall and beforeUnInstall look up bundles by
 * code in this bundle's OSGi context and pass them to ClearBundleOperService. list,
 * queryFileByCode and getBundleCodesByBizCodes map interface group codes to bundles. They do this
 * by creating the registry's execute class and taking the bundle of its class loader, whose
 * symbolic name and version form the file name.
 */
package com.brabelor.uco.clear.deploy;

import com.brabelor.deploy.AbstractFastDeploy;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.deploy.pojo.InstallRs;
import com.brabelor.framework.api.bundle.ClassServiceHandler;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.uco.clear.api.control.control.RegistryLoader;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;
import com.brabelor.uco.clear.service.impl.ClearBundleOperService;
import com.brabelor.uco.support.comm.pojo.ICGroup;

import dayfsupport.service.assetStats.IAssetClearCtlService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * @Classname ClearDeploy.java
 */
public class ClearDeploy extends AbstractFastDeploy {

	/**
	 * Performs bundle-level work after install and uninstall; one instance is created per deploy
	 * object.
	 */
	private ClearBundleOperService service;

	public ClearDeploy () {
		this.service = new ClearBundleOperService();
	}
	/**
	 * 判断bundle的状态，如果是满足条件的，则返回1，否则返回0
	 */
	private String getBundleStatus(LinkedHashMap<String, String> bodys,
			String c_group_code) {
		Bundle bundle = null;
		try {
			// An unregistered group code, or an execute class that cannot be instantiated, gives
			// status 0 and an empty file name.
			IfClass ifClass = RegistryLoader.newInstance().getMapInterface().get(c_group_code);
			if(ifClass == null || ClassServiceHandler.getNewInstance(ifClass.getExecuteClass()) == null){
				bodys.put("C_FILE_NAME", "");
				return "0";
			}
			// The owning bundle comes from casting the instance's class loader to the Equinox
			// DefaultClassLoader; getNewInstance is called again here.
			bundle = ((DefaultClassLoader) ClassServiceHandler.getNewInstance(ifClass.getExecuteClass()).getClass()
					.getClassLoader()).getBundle();
			bodys.put("C_FILE_NAME", bundle.getSymbolicName() + "_" + bundle.getVersion());
		} catch (Exception e) {
			logger.log("获取清算Bundle失败!:" + e.getMessage(), e);
		}
		// Only an ACTIVE bundle reports 1; installed, resolved or stopped bundles report 0.
		if(bundle!=null&&bundle.getState()==Bundle.ACTIVE){
			return "1";
		}else{
			return "0";
		}
	}
	@Override
	public boolean beforeInstall(List<FileTrans> files) {
		boolean flag = true;
		String tempFileDir = new FileStorePathUtil().getFastTempDir();
		File tempBaseDir = new File(tempFileDir + File.separator);
		String fileName = "";

		for (FileTrans file : files) {
			// Joins the temp dir, a separator, the literal /clear and the raw upload name, e.g.
			// temp dir /tmp with a.jar gives /tmp//cleara.jar.
			fileName = tempFileDir + File.separator + "/clear" + file.getC_FileName();
			File tempFile = null;
			try {
				File candidate = new File(fileName);
				// Canonical paths are compared, so a name whose ../ resolves outside the temp
				// folder is refused before any bytes are written.
				if (!isInsideDir(tempBaseDir, candidate)) {
					flag = false;
					throw new Exception("[" + file.getC_FileName() + "]文件名无效.");
				}
				tempFile = candidate;
				FileUtils.writeByteArrayToFile(tempFile, file.getB_FileBytes());
				// If the jar or manifest cannot be read, readMFFile returns null and the getValue
				// call below throws, which the catch turns into false.
				Attributes attrs = readMFFile(fileName);
				String value = attrs.getValue("Bundle-Vendor");
				if (value == null || !value.equalsIgnoreCase("YSSUCO")) {
					flag = false;
					throw new Exception("[" + file.getC_FileName() + "]不是有效的OSGI插件.");
				}
				String isLimitedUpload = attrs.getValue("Bundle-IsLimitedUpload");
				// Without Bundle-IsLimitedUpload, a missing category passes and only a category
				// other than PLUGIN_CLEAR is refused; with the header TRUE the file is refused,
				// any other value passes.
				if(isLimitedUpload == null){
					value = attrs.getValue("Bundle-Category");
					if ((value != null) && (!value.equalsIgnoreCase("PLUGIN_CLEAR"))) {
						flag = false;
						throw new Exception("[" + file.getC_FileName() + "]不是有效的清算插件.");
					}
				}else if (isLimitedUpload.equalsIgnoreCase("TRUE")){
					flag = false;
					throw new Exception("[" + file.getC_FileName() + "]不是有效的清算插件.");
				}
			} catch (Exception e) {
				this.logger.log("清算插件部署出错，文件复制出错" + e.getMessage(), e);
				// The first failing file stops the loop and makes the whole install check false.
				return false;
			} finally {
				// The temp copy is removed whether checks pass or fail; it exists only for
				// validation.
				if (tempFile != null) {
					tempFile.delete();
				}
			}
		}
		return flag;
	}

	@Override
	public void afterInstall(List<FileTrans> files, List<String> bundleCodes) {
		// Bundles are looked up through this class's own bundle context; getBundle(String)
		// searches by install location, so each code must be a bundle location.
		Bundle bb = ((DefaultClassLoader) getClass().getClassLoader()).getBundle();
		BundleContext context = bb.getBundleContext();
		for (String bundleCode : bundleCodes) {
			service.afterInstall(context.getBundle(bundleCode));
		}
	}

	@Override
	public InstallRs beforeUnInstall(List<String> codes) {
		InstallRs rs = new InstallRs();
		rs.setSuccess(true);
		Bundle bb = ((DefaultClassLoader) getClass().getClassLoader()).getBundle();
		BundleContext context = bb.getBundleContext();

		// Every code is processed even after one is missing; the result then fails and keeps only
		// the last missing code's message, while found bundles still get afterUninstall.
		for (String bundleCode : codes) {
			Bundle bundle = context.getBundle(bundleCode);
			if (bundle == null) {
				rs.setSuccess(false);
				rs.setErrorMsg("bundle:" + bundleCode + "不存在");
			} else {
				service.afterUninstall(bundle);
			}
		}
		return rs;
	}

	@Override
	public void afterUnInstall(List<String> codes) {

	}

	@Override
	public FileTrans queryFileByCode(String code) {
		IfClass ifClass = null;
		
		Bundle bundle = null;
		FileTrans trans = new FileTrans();
		try {
			// Any failure here, including an unknown code whose null entry makes the next call
			// throw, is reported as the file not existing.
			ifClass = RegistryLoader.newInstance().getMapInterface().get(code);
			bundle = ((DefaultClassLoader) ClassServiceHandler.getNewInstance(ifClass.getExecuteClass()).getClass()
					.getClassLoader()).getBundle();
		} catch (Exception e) {
			this.logger.log("获取清算Bundle失败!:" + e.getMessage(), e);
			throw new RuntimeException("要下载的接口" + code + "文件不存在");
		}

		FileInputStream fis = null;
		try {
			FileStorePathUtil pathUtil = new FileStorePathUtil("");
			// Reads the jar from the deploy path plus the configured store folder, e.g. bundle
			// clear.x at version 1.0.0 gives clear.x_1.0.0.jar.
			String path = pathUtil.getDeployPath(false) + "/" + getConfig().getStoreRelativePath() + "/"
					+ bundle.getSymbolicName() + "_" + bundle.getVersion() + ".jar";
			File f = new File(path);
			trans.setC_FileName(bundle.getSymbolicName() + "_" + bundle.getVersion() + ".jar");

			fis = new FileInputStream(f);
			trans.setB_FileBytes(IOUtils.toByteArray(fis));
		} catch (Exception ex) {
			throw new RuntimeException("下载文件出错" + ex.getMessage(), ex);
		} finally {
			// The stream is closed whether reading succeeded or not.
			IOUtils.closeQuietly(fis);
		}
		return trans;
	}

	@Override
	public List<FastDeployMetaInfo> list() {
		List<FastDeployMetaInfo> deployMetas = new ArrayList<FastDeployMetaInfo>();
		IAssetClearCtlService clearService = (IAssetClearCtlService) YssServiceFactory.getInstance().createService(
				IAssetClearCtlService.class);
		List<ICGroup> icGroups = clearService.getICGroupAndICDetail();
		if (icGroups != null && icGroups.size() > 0) {
			LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
			headers.put("C_FILE_NAME", "组件代码");
			for (ICGroup icgroup : icGroups) {
				FastDeployMetaInfo info = new FastDeployMetaInfo();
				info.setCode(icgroup.getC_group_code());
				info.setCodeP(icgroup.getC_group_code_p());
				info.setName(icgroup.getC_group_name());
				// Groups whose parent is [root], public or unpublic (the last two
				// case-insensitive) are folders; all other groups are leaves.
				if("[root]".equals(icgroup.getC_group_code_p()) 
						|| "unpublic".equalsIgnoreCase(icgroup.getC_group_code_p()) 
						||"public".equalsIgnoreCase(icgroup.getC_group_code_p())
						){
					info.setLeaf(false);
				}else{
					info.setLeaf(true);
				}
				// The same header map object is shared by every entry.
				info.setCustomHeads(headers);
				LinkedHashMap<String, String> bodys = new LinkedHashMap<String, String>();
				// Only leaves resolve a bundle and get a status; folders get an empty file name
				// and no status.
				if(info.isLeaf()){
					String status = getBundleStatus(bodys,icgroup.getC_group_code());
					info.setStatus(status);
				}else{
					bodys.put("C_FILE_NAME", "");
				}
				info.setCustomBodys(bodys);
				deployMetas.add(info);
			}
			return deployMetas;
		}
		return deployMetas;
	}

	@Override
	public List<String> getBundleCodesByBizCodes(List<String> codes) {
		List<String> bundeCodes = new ArrayList<String>();
		// Output lines up with input only in part: an unknown code adds an empty string and a
		// resolved one adds name_version, but an exception adds nothing, so the lengths can
		// differ.
		for (String code : codes) {
			Bundle bundle = null;
			try {
				IfClass ifClass = RegistryLoader.newInstance().getMapInterface().get(code);
				if(ifClass==null ||ClassServiceHandler.getNewInstance(ifClass.getExecuteClass())==null)
					bundeCodes.add("");
				else{
					bundle = ((DefaultClassLoader) ClassServiceHandler.getNewInstance(ifClass.getExecuteClass()).getClass()
							.getClassLoader()).getBundle();
				}
			} catch (Exception e) {
				this.logger.log("获取Bundle失败" + e.getMessage(), e);
			}
			if (bundle != null)
				bundeCodes.add(bundle.getSymbolicName() + "_" + bundle.getVersion());
		}
		return bundeCodes;
	}

	/**
	 * Appending the separator stops a sibling such as /tmpx from matching base /tmp; canonical
	 * paths resolve .. and links before the comparison.
	 */
	private boolean isInsideDir(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Returns the jar's main manifest attributes, or null if the jar cannot be opened or has no
	 * manifest entry, since getInputStream fails on a null entry.
	 */
	private Attributes readMFFile(String path) {
		Attributes attrs = null;
		JarFile jarfile = null;
		try {
			jarfile = new JarFile(path);
			ZipEntry entry = jarfile.getEntry("META-INF/MANIFEST.MF");
			Manifest manifest = new Manifest(jarfile.getInputStream(entry));
			attrs = manifest.getMainAttributes();
			// finally closes the jar again, which covers the failure path.
			jarfile.close();
		} catch (Exception e) {
			this.logger.log("读取MF文件配置时失败!" + e.getMessage(), e);
		} finally {
			if (jarfile != null)
				try {
					jarfile.close();
				} catch (IOException e) {
					this.logger.log("读取MF文件配置时失败!" + e.getMessage(), e);
				}
		}
		return attrs;
	}
}
