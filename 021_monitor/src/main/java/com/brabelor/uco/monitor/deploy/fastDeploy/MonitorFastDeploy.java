/*
 * Plugs monitor index plugins into the fast-deploy framework by implementing its install,
 * uninstall, download and listing hooks. The install hooks reach the OSGi bundle context through
 * this class's own bundle class loader and delegate to the bundle operation service. The
 * uninstall, download and list hooks resolve plugin file names and index records through index
 * services. Uploaded files pass through a temporary directory and must resolve inside it before
 * they are written.
 */
package com.brabelor.uco.monitor.deploy.fastDeploy;

import com.brabelor.deploy.AbstractFastDeploy;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.deploy.pojo.InstallRs;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.uco.monitor.deploy.service.IMonitoringBundleOperService;
import com.brabelor.uco.monitor.deploy.service.impl.MonitoringBundleOperService;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexConfigService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexDataService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * 管控指标插件的快速部署
 * 
 */
public class MonitorFastDeploy extends AbstractFastDeploy {
	
	private Logger logger = LogManager.getLogger(MonitorFastDeploy.class);
	
	IMonitoringBundleOperService monitoringBundleOperService=new MonitoringBundleOperService();

	/**
	 * @param files
	 *            各种需要安装的文件
	 */
	public boolean beforeInstall(List<FileTrans> files) {
		boolean flag = true;
		// Each file is kept under this directory only long enough for the service to check it, and
		// is then deleted.
		String tempDir = new FileStorePathUtil("plugins\\YSSMONITOR_TEMP").getFilePath();
		for (FileTrans file : files) {
			try {
				File tempFile = new File(tempDir + file.getC_FileName());
				// A name such as "../x.jar" resolves outside the directory and is refused. That
				// exception, like any other here, makes the whole install return false at once.
				if (!isInsideDir(new File(tempDir), tempFile)) {
					throw new IllegalArgumentException("文件名不合法: " + file.getC_FileName());
				}
				FileUtils.writeByteArrayToFile(tempFile, file.getB_FileBytes());
				Bundle bb=((DefaultClassLoader)this.getClass().getClassLoader()).getBundle();
				BundleContext context=bb.getBundleContext();
				// A result containing the key "false" means the file failed the check, so the loop
				// stops and later files are not checked.
				Map<String,String> res=monitoringBundleOperService.beforeInstall(tempDir, file.getC_FileName(),context);
				tempFile.delete();
				// 遇到校验不通过的文件即停止
				if(res.containsKey("false")){
					flag=false;
					break;
				}
			} catch (Exception e) {
				logger.error("管控指标插件部署出错，文件复制出错",e);
				return false;
			}
		}
		
		return flag;
	}

	/**
	 * Compares canonical paths, so "." and ".." segments and symbolic links are resolved first.
	 * The added trailing separator keeps a sibling such as "/data/tempX/a.jar" from passing as
	 * inside "/data/temp".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * @param files
	 *            各种需要安装的文件
	 */
	public void afterInstall(List<FileTrans> files, List<String> bundleCodes) {
		// Bundles are looked up by location, so each entry in bundleCodes must be a bundle
		// location string.
		Bundle bb=((DefaultClassLoader)this.getClass().getClassLoader()).getBundle();
		BundleContext context=bb.getBundleContext();
		for(String bundleCode:bundleCodes){
			Bundle bundle=context.getBundle(bundleCode);
			monitoringBundleOperService.afterInstall(bundle);
		}
	}

	/**
	 * 
	 * @param bundleCodes
	 *            插件卸载前的操作
	 */
	public InstallRs beforeUnInstall(List<String> bundleCodes) {
		// Nothing is checked before uninstalling, and success is always reported.
		InstallRs rs = new InstallRs();
		rs.setSuccess(true);
		return rs;
	}

	/**
	 * 管控指标插件卸载后，按文件名找到对应指标并做卸载后处理
	 * 
	 * @param bundleCodes 文件名
	 */
	@Override
	public void afterUnInstall(List<String> bundleCodes) {
		IMonitorIndexService indexService = (IMonitorIndexService) YssServiceFactory.getInstance().createService(
				IMonitorIndexService.class);
		// Maps file names to index codes. A name with no entry, or one mapped to null, is skipped.
		Map<String,String> indexCodes=indexService.getIndexCodeByFileNames(bundleCodes);
		for(String bundleCode:bundleCodes){
			if(indexCodes.containsKey(bundleCode) && indexCodes.get(bundleCode) != null){
				monitoringBundleOperService.afterUninstall(indexCodes.get(bundleCode), null);
			}
		}
	}

	/**
	 * @param code
	 *            插件代码
	 * @return code 对应的安装信息 下载时使用 获取一个安装（还原文件）需要的信息
	 */
	@Override
	public FileTrans queryFileByCode(String code) {
		IMonitorIndexDataService indexDataService = (IMonitorIndexDataService) YssServiceFactory.getInstance()
				.createService(IMonitorIndexDataService.class);

		// The stored jar path is built from the deploy path, the configured store path and the
		// index's file name plus ".jar".
		MonitorIndex index = (MonitorIndex) indexDataService.getPojoByCode(code);
		if (index != null) {
			FileStorePathUtil pathUtil = new FileStorePathUtil("");
			String path = pathUtil.getDeployPath(false) + "/" + getConfig().getStoreRelativePath() + "/" + index.getFileName()
					+ ".jar";
			File f = new File(path);
			FileTrans trans = new FileTrans();
			trans.setC_FileName(index.getFileName() + ".jar");
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				// The whole jar is read into memory. A read failure becomes a RuntimeException,
				// and the stream is closed either way.
				trans.setB_FileBytes(IOUtils.toByteArray(fis));
			} catch (Exception ex) {
				throw new RuntimeException("下载文件出错", ex);
			} finally {
				IOUtils.closeQuietly(fis);
			}
			return trans;
		} else {
			throw new RuntimeException("要下载的指标" + code + "不存在");
		}
	}

	/**
	 * @return 指标插件列表及各插件是否处于运行状态
	 */
	@Override
	public List<FastDeployMetaInfo> list() {
		IMonitorIndexConfigService indexDataService = (IMonitorIndexConfigService) YssServiceFactory.getInstance()
				.createService(IMonitorIndexConfigService.class);
		
		HashMap<String, Object> params=new HashMap<String,Object>();
		// Asks for MonitorIndex records with search type "11".
		params.put("searchType", "11");
		params.put("dataClass", "MonitorIndex");
		
		List<BasePojo> data = indexDataService.queryByCondition(params).getDataList();
		List<FastDeployMetaInfo> result = new ArrayList<FastDeployMetaInfo>();
		// This header map is built once and shared by every item.
		LinkedHashMap<String, String> customHeads=new LinkedHashMap<String, String>();
		customHeads.put("c_file_name", "文件名");
		customHeads.put("c_ispublic", "是否公共指标");
		customHeads.put("c_index_desc", "指标描述");
		Bundle bb=((DefaultClassLoader)this.getClass().getClassLoader()).getBundle();
		BundleContext context=bb.getBundleContext();
		for (BasePojo index : data) {
			MonitorIndex indexTemp=(MonitorIndex)index;
			FastDeployMetaInfo temp = new FastDeployMetaInfo();
			temp.setCode(indexTemp.getIndexCode());
			temp.setCodeP(indexTemp.getTypeCode());
			temp.setCustomHeads(customHeads);
			// An index is a leaf whenever its public flag holds any non-empty value, while the
			// column text shows "是" only for "1".
			if(!"".equals(indexTemp.getIsPublic()) && indexTemp.getIsPublic() != null ){
				temp.setLeaf(true);
			}else{
				temp.setLeaf(false);
			}
			LinkedHashMap<String, String> customBody=new LinkedHashMap<String, String>();
			customBody.put("c_file_name", indexTemp.getFileName());
			customBody.put("c_ispublic","1".equals(indexTemp.getIsPublic())? "是":"否");
			customBody.put("c_index_desc", indexTemp.getIndexDesc());
			temp.setCustomBodys(customBody);
			temp.setName(indexTemp.getIndexName());
			if(indexTemp.getFileName() != null){
				Bundle bundle=context.getBundle(indexTemp.getFileName());
				// The status is "1" only for a bundle found with the file name as its location and
				// in ACTIVE state. A bundle that is installed but not active, or not found, gives
				// "0".
				if(bundle != null && bundle.getState() == Bundle.ACTIVE){
					// 插件处于运行状态
					temp.setStatus("1");
				}else{
					temp.setStatus("0");
				}
			}else{
				temp.setStatus("0");
			}
			temp.setId(indexTemp.getIndexCode());
			result.add(temp);
		}
		return result;
	}

	/**
	 * Translates index codes to plugin file names, dropping unknown codes and those without a file
	 * name. The result can therefore be shorter than the input, and positions need not line up.
	 */
	@Override
	public List<String> getBundleCodesByBizCodes(List<String> codes) {
		List<String> bundleCodes = new ArrayList<String>();

		IMonitorIndexDataService indexDataService = (IMonitorIndexDataService) YssServiceFactory.getInstance()
				.createService(IMonitorIndexDataService.class);

		for (String code : codes) {
			MonitorIndex index = (MonitorIndex) indexDataService.getPojoByCode(code);
			if (index != null && !StringUtil.IsNullOrEmpty(index.getFileName())) {
				bundleCodes.add(index.getFileName());
			}
		}

		return bundleCodes;
	}
}
