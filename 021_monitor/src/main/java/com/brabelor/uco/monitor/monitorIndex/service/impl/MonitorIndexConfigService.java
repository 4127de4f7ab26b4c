/*
 * Manages monitoring-index records and the plugin jars that implement them as OSGi bundles. Record
 * reads and writes go through two DAOs on the monitor pool. The deploy, unDeploy, start and stop
 * methods work on jars in the "plugins\\YSSMONITOR" store, using the BundleContext of the bundle
 * that loaded this class. A bundle is installed with its jar's base name as location, and later
 * calls find it by passing MonitorIndex.getFileName() to getBundle, so that name links the record,
 * the file and the bundle. deploy runs unDeploy on the same name, writes the jar, then installs
 * and starts it, and per-index outcomes come back in maps keyed by index code.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.copyfile.util.CopyFileUtil;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.util.FileUtil;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.deploy.DeployAdmin;
import com.brabelor.uco.monitor.deploy.service.IMonitoringBundleOperService;
import com.brabelor.uco.monitor.deploy.service.impl.MonitoringBundleOperService;
import com.brabelor.uco.monitor.indexType.dao.MonitorIndexTypeDao;
import com.brabelor.uco.monitor.indexType.dao.MonitorIndexTypeSqlBuilder;
import com.brabelor.uco.monitor.indexType.pojo.MonitorIndexType;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamConfig;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamVal;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexConfigService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * @Description:监控指标管理
 */
public class MonitorIndexConfigService extends ServiceBus<MonitorIndexConfigService>
		implements IMonitorIndexConfigService {
	/**
	 * 部署服务
	 */
	private IMonitoringBundleOperService monitoringBundleOperService = new MonitoringBundleOperService();
	/**
	 * Reads index records, parameter configs and parameter values; the constructor also hands it
	 * to ServiceBus as the inherited dao.
	 */
	private MonitorIndexDao serviceDao = new MonitorIndexDao(
			YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorIndexSqlBuilder());
	/**
	 * Serves index types and also backs insert, updateById, deleteById and updateDragData, so
	 * those writes go to the type DAO rather than serviceDao.
	 */
	private MonitorIndexTypeDao indexTypeDao = new MonitorIndexTypeDao(
			YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorIndexTypeSqlBuilder());

	public MonitorIndexConfigService() {
		// Inherited ServiceBus operations, and the uniqueness message built in insert, use this
		// DAO.
		super.dao = serviceDao;
	}

	/**
	 * 获取监控指标信息
	 *
	 * @param pojoCode
	 * @param <K>
	 * @return
	 * @throws ServiceException
	 */
	@Override
	public <K extends BasePojo> K getPojoByCode(String pojoCode) throws ServiceException {
		// The cast below requires the DAO to return a MonitorIndex, whose parameter config list is
		// then filled by a second query on the same code.
		BasePojo pojo = serviceDao.getDataByCode(pojoCode);
		((MonitorIndex) pojo).setParamConfigList(serviceDao.getParamConfigByIndex(pojoCode));
		return (K) pojo;
	}

	public <K extends BasePojo> List<K> getDataListByTypes(String[] types) throws ServiceException {
		return null;
	}

	public QueryRes getQueryResByTypes(String[] types) throws ServiceException {
		return null;
	}

	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys) throws ServiceException {
		return null;
	}

	public QueryRes getQueryResByKeys(String[] keys) throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		// The double cast through a raw List converts List<MonitorIndex> to the caller's element
		// type without building a new list.
		return (List<K>) (List) serviceDao.getDataList();
	}

	public QueryRes getDataListRes() throws ServiceException {

		return null;
	}

	public <K extends BasePojo> K getDataByCode(String dataCode) throws ServiceException {
		return null;
	}

	public List<DataRight> query() {
		List<DataRight> dataRightList = new ArrayList<>();
		// Each index becomes one DataRight carrying its code, name and type, in the order the DAO
		// returns them.
		List<MonitorIndex> dataList = serviceDao.getDataList();
		for (MonitorIndex data : dataList) {
			DataRight dataRight = new DataRight();
			dataRight.setC_DATA_CODE(data.getIndexCode());
			dataRight.setC_DATA_NAME(data.getIndexName());
			dataRight.setC_DATA_TYPE(data.getIndexType());
			dataRightList.add(dataRight);
		}
		return dataRightList;
	}

	public List<DataRight> queryByDimension(String dimensionType) {
		return null;
	}

	public List<DataDimension> queryDataDimensions() {
		return null;
	}

	public List<DataRight> query(String[] codes) {
		return null;
	}

	public List<DataRight> queryByDimension(String dimensionType, String[] codes) {
		return null;
	}

	@Override
	public Map<String, String> beforeInstall(FileTrans fileTrans) {
		Map<String, String> res = new HashMap<>();
		// A null upload yields an empty map, with no "false" key.
		if (fileTrans == null) {
			return res;
		}
		// 将上传的文件写入临时目录，用于安装前校验
		String tempDir = new FileStorePathUtil("plugins\\YSSMONITOR_TEMP").getFilePath();
		// The upload's own file name is appended to the temp directory, so a name containing ".."
		// could point elsewhere; the check below rejects any path whose canonical form is not
		// strictly inside that directory.
		File tempFile = new File(tempDir + fileTrans.getC_FileName());
		if (!isWithinDir(tempDir, tempFile)) {
			res.put("false", "安装失败.");
			return res;
		}
		try {
			// The jar must exist on disk before the bundle service checks it by directory and file
			// name.
			FileUtils.writeByteArrayToFile(tempFile, fileTrans.getB_FileBytes());
			// The cast requires this class to be loaded by the Equinox default class loader; its
			// bundle supplies the BundleContext used for the install checks.
			DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
			Bundle thisBundle = loader.getBundle();
			BundleContext context = thisBundle.getBundleContext();
			res = monitoringBundleOperService.beforeInstall(tempDir, fileTrans.getC_FileName(), context);
			// The temp file is deleted on both the success and the failure path, so the temp
			// directory only holds uploads while they are being checked.
			tempFile.delete();
			return res;
		} catch (Exception e) {
			LogManager.getLogger(this.getClass()).error(e.getMessage());
			// Failures are reported under the key "false" rather than thrown.
			res.put("false", "安装失败.");
			tempFile.delete();
			return res;
		}
	}


	@Override
	public String deploy(FileTrans fileTrans) {
		if (fileTrans == null) {
			return "false";
		}
		String path = new FileStorePathUtil("plugins\\YSSMONITOR").getFilePath();
		String fileName = fileTrans.getC_FileName();
		// Same containment rule as beforeInstall: the jar must land strictly below the store
		// directory.
		File file = new File(path + fileName);
		if (!isWithinDir(path, file)) {
			return "false";
		}
		try {
			MonitorIndex monitorIndex = new MonitorIndex();
			// Strips the extension so the name matches what unDeploy, start and stop rebuild:
			// "cpu.jar" becomes "cpu", and they look for path + "cpu" + ".jar".
			if (fileName.endsWith(".jar")) {
				fileName = fileName.substring(0, fileName.lastIndexOf("."));
			}
			monitorIndex.setFileName(fileName);
			List<MonitorIndex> list = new ArrayList<>();
			list.add(monitorIndex);
			// Removes any bundle and jar already registered under this name before the new bytes
			// are written; the returned map is not checked, and "false" is forwarded to
			// afterUninstall as the full-undeploy flag.
			unDeploy(list, "false");
			FileUtils.writeByteArrayToFile(file, fileTrans.getB_FileBytes());
			FileInputStream fileInputStream = new FileInputStream(file);
			DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
			Bundle thisBundle = loader.getBundle();
			BundleContext context = thisBundle.getBundleContext();
			// The base name becomes the bundle location, which is how getBundle(location) finds
			// this bundle in the other methods.
			Bundle bundle = context.installBundle(fileName, fileInputStream);
			fileInputStream.close();
			// Starting reuses the one-element list, so start's dependency check applies; start
			// reports problems only in its map, which is ignored here.
			start(list);
			monitoringBundleOperService.afterInstall(bundle);
			return "true";
		} catch (Exception e) {
			LogManager.getLogger(this.getClass()).error(e.getMessage());
			// On any failure the written jar is removed, and the exception message is returned
			// behind the failure prefix instead of "true".
			FileUtil.deleteFile(file);
			return "部署失败:" + e.getMessage();
		}
	}

	/**
	 * Each index is handled on its own and recorded under its code; an exception ends the loop,
	 * keeps the entries made so far and adds a "false" entry.
	 */
	@Override
	public Map<String, String> unDeploy(List<MonitorIndex> indexList, String isFullUnDeploy) {
		Map<String, String> res = new HashMap<>();
		String path = new FileStorePathUtil("plugins\\YSSMONITOR").getFilePath();
		DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
		Bundle thisBundle = loader.getBundle();
		BundleContext context = thisBundle.getBundleContext();
		try {
			Bundle bundle = null;
			for (MonitorIndex index : indexList) {
				// A record without a file name cannot be mapped to a jar, so it gets an
				// explanatory message and is skipped.
				if (StringUtil.IsNullOrEmpty(index.getFileName())) {
					res.put(index.getIndexCode(), "指标部署较早，无法通过指标代码获取到指标文件，不能从客户端卸载，请从网页端卸载.");
					continue;
				}
				File file = new File(path + index.getFileName() + ".jar");
				if (!isWithinDir(path, file)) {
					res.put(index.getIndexCode(), "卸载失败.");
					continue;
				}
				// A missing jar still counts as uninstalled: afterUninstall runs and the index
				// reports "true".
				if (!file.exists()) {
					monitoringBundleOperService.afterUninstall(index.getIndexCode(), isFullUnDeploy);
					res.put(index.getIndexCode(), "true");
					continue;
				}
				bundle = context.getBundle(index.getFileName());
				// When the jar exists but no bundle is installed at that location, only the file
				// is removed.
				if (bundle == null) {
					file.delete();
					monitoringBundleOperService.afterUninstall(index.getIndexCode(), isFullUnDeploy);
					res.put(index.getIndexCode(), "true");
					continue;
				}
				// An active bundle is stopped before it is uninstalled; then the jar is deleted
				// and afterUninstall is called, in that order.
				if (bundle.getState() == Bundle.ACTIVE) {
					bundle.stop();
				}
				bundle.uninstall();
				file.delete();
				monitoringBundleOperService.afterUninstall(index.getIndexCode(), isFullUnDeploy);
				res.put(index.getIndexCode(), "true");
			}
			return res;
		} catch (Exception e) {
			LogManager.getLogger(this.getClass()).error(e.getMessage());
			res.put("false", "卸载失败.");
		}
		return res;
	}

	/**
	 * A successful start adds no entry, so an empty map means every listed index was started;
	 * entries appear only for skipped indexes, or as a "false" key when an exception ends the
	 * loop.
	 */
	@Override
	public Map<String, String> start(List<MonitorIndex> indexList) {
		Map<String, String> res = new HashMap<>();
		String path = new FileStorePathUtil("plugins\\YSSMONITOR").getFilePath();
		DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
		Bundle thisBundle = loader.getBundle();
		BundleContext context = thisBundle.getBundleContext();
		DeployAdmin admin = new DeployAdmin();
		try {
			Bundle bundle = null;
			for (MonitorIndex index : indexList) {
				if (StringUtil.IsNullOrEmpty(index.getFileName())) {
					res.put(index.getIndexCode(), "指标部署较早，无法通过指标代码获取到指标文件，不能从客户端启用，请从网页端启用.");
					continue;
				}
				File file = new File(path + index.getFileName() + ".jar");
				if (!file.exists()) {
					res.put(index.getIndexCode(), "无对应资源包，不能启用.");
					continue;
				}
				bundle = context.getBundle(index.getFileName());
				// checkDependence returns the unresolved dependencies, and any entry skips
				// starting this index.
				List<String> dep = admin.checkDependence(bundle, context);
				if (dep.size() > 0) {
					res.put(index.getIndexCode(), "缺失依赖组件.");
					continue;
				}
				bundle.start();
			}
			return res;
		} catch (Exception e) {
			LogManager.getLogger(this.getClass()).error(e.getMessage());
			res.put("false", "启用失败.");
		}
		return res;
	}

	/**
	 * As in start, a successful stop adds nothing to the map, and any exception ends the loop with
	 * a "false" entry.
	 */
	@Override
	public Map<String, String> stop(List<MonitorIndex> indexList) {
		Map<String, String> res = new HashMap<>();
		String path = new FileStorePathUtil("plugins\\YSSMONITOR").getFilePath();
		DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
		Bundle thisBundle = loader.getBundle();
		BundleContext context = thisBundle.getBundleContext();
		try {
			Bundle bundle = null;
			for (MonitorIndex index : indexList) {
				if (StringUtil.IsNullOrEmpty(index.getFileName())) {
					res.put(index.getIndexCode(), "指标部署较早，无法通过指标代码获取到指标文件，不能从客户端停用，请从网页端停用.");
					continue;
				}
				File file = new File(path + index.getFileName() + ".jar");
				if (!file.exists()) {
					res.put(index.getIndexCode(), "无对应资源包，不能停用.");
					continue;
				}
				bundle = context.getBundle(index.getFileName());
				bundle.stop();
			}
			return res;
		} catch (Exception e) {
			LogManager.getLogger(this.getClass()).error(e.getMessage());
			res.put("false", "停用失败.");
		}
		return res;
	}

	/**
	 * Copies the jar to the other application servers and returns its relative download path, e.g.
	 * "/YSSMONITOR/cpu.jar" for file name "cpu"; an empty string means there was no file name or
	 * the path fell outside the store.
	 */
	@Override
	public String downLoad(MonitorIndex index) throws Exception {
		String path = new FileStorePathUtil("plugins\\YSSMONITOR").getFilePath();
		if (StringUtil.IsNullOrEmpty(index.getFileName())) {
			return "";
		}
		String sourcePath = path + index.getFileName() + ".jar";
		if (!isWithinDir(path, new File(sourcePath))) {
			return "";
		}
		Context context = ContextFactory.getContext();
		IApplication app = context.getPlatformInfo();
		CopyFileUtil.copyFileToDiffAppServer(sourcePath, "YSSMONITOR/", app);
		return "/YSSMONITOR/" + index.getFileName() + ".jar";
	}

	/**
	 * Canonicalizes both paths, which resolves ".." and links, and accepts only a target strictly
	 * below the base; the base itself, a path outside it, or an IOException during resolution all
	 * give false.
	 */
	private static boolean isWithinDir(String baseDir, File file) {
		try {
			Path base = new File(baseDir).getCanonicalFile().toPath();
			Path target = file.getCanonicalFile().toPath();
			// Path.startsWith compares whole name elements, so a sibling such as "YSSMONITOR2"
			// does not count as inside base "YSSMONITOR".
			return target.startsWith(base) && !target.equals(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public String insert(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
			// Writes go through indexTypeDao, and the returned identifiers feed the success
			// message.
			List<String> cidenList = indexTypeDao.insert(pojoList);
			retInfo = ReturnInfoGenerator.getSaveOKStr(menuId, cidenList);
			return retInfo;
		} catch (Exception ex) {
			String errorMess = "";
			// ORA-00001 is Oracle's unique-constraint violation, and its message is built against
			// the inherited dao and the first pojo of the list; the date error text gets its own
			// message, anything else gets the generic save error, and all are rethrown wrapped.
			if (ex.getMessage().contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), dao, pojoList.get(0));
			} else if (ex.getMessage().contains("Invalid Date Data While oper UpdateById ! ")) {
				errorMess = ReturnInfoGenerator.getDateErrStr();
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			logger.error(ex.getMessage());
			throw new ErrorMessageException(ex, errorMess);
		}
	}

	/**
	 * 获取指标分类接口
	 *
	 * @return
	 */
	@Override
	public List<MonitorIndexType> getAllIndexType() {
		return indexTypeDao.getAllIndexType();
	}


	public String updateById(List<BasePojo> pojoList) {
		String retInfo = "";
		// Exceptions from the DAO are not caught here and reach the caller.
		indexTypeDao.updateById(pojoList);
		retInfo = ReturnInfoGenerator.getUpdateOKStr(menuId);
		return retInfo;
	}

	public String deleteById(List<BasePojo> pojoList) {
		String retInfo = "";
		indexTypeDao.deleteById(pojoList);
		retInfo = getDelInfo(retInfo);
		return retInfo;
	}

	/**
	 * 更新监控指标配置信息
	 *
	 * @param index 监控指标实体
	 * @param flag  为"0"时不重新绑定指标信息；为"1"时先删除该指标已有的指标信息再重新绑定
	 * @return
	 */
	@Override
	public String updateIndexData(MonitorIndex index, String flag) {
		String retInfo="";
		serviceDao.updateIndexData(index);
		// Flag "0" stops after the record update. Otherwise binding runs only for a non-empty
		// version other than "1.0"; flag "1" first deletes the existing index info, while any
		// other flag binds on top of what already exists.
		if(!"0".equals(flag)) {
			if(!StringUtil.IsNullOrEmptyT(index.getVersion())&&!"1.0".equals(index.getVersion())) {
				if("1".equals(flag)) {
					IMonitorIndexInfoService infoService =
							(IMonitorIndexInfoService) YssServiceFactory.getInstance().createService(IMonitorIndexInfoService.class);
					infoService.deleteIndexInfoByIndex(index.getIndexCode());
				}
				IMonitorIndexService service = (IMonitorIndexService) YssServiceFactory.getInstance().createService(IMonitorIndexService.class);
				service.autoBindIndexInfo(index);
			}
		}
		// The success string is returned whenever nothing was thrown, whether or not binding ran.
		retInfo=ReturnInfoGenerator.getUpdateOKStr(menuId);
		return  retInfo;
	}

	/**
	 * 更新拖动后的监控指标数据
	 *
	 * @param index        监控指标实体
	 * @param isDragFolder 是否拖动文件夹标识
	 * @return
	 */
	@Override
	public String updateDragData(MonitorIndex index, String isDragFolder) {
		String retInfo = "";
		// isDragFolder is passed through unchanged, and the DAO decides how a folder drag differs.
		indexTypeDao.updateDragData(index, isDragFolder);
		retInfo = ReturnInfoGenerator.getUpdateOKStr(menuId);
		return retInfo;
	}

	/**
	 * 根据监控指标编码查询配置参数
	 *
	 * @param indexCode 监控指标编码
	 * @return
	 */
	@Override
	public List<MonitorParamConfig> getParamConfigByIndex(String indexCode) {
		return serviceDao.getParamConfigByIndex(indexCode);
	}

	/**
	 * 根据指标编码及方案编码查询参数取值
	 *
	 * @param indexCode 监控指标编码
	 * @param planCode  方案编码
	 * @return
	 */
	@Override
	public List<MonitorParamVal> getParamValByIndexAndPlan(String indexCode, String planCode) {
		return serviceDao.getParamValByIndexAndPlan(indexCode, planCode);
	}

	/**
	 * 根据指标编码及所属组合查询监控参数值
	 *
	 * @param indexCode     监控指标编码
	 * @param portfolioCode 所属组合
	 * @return
	 */
	@Override
	public List<MonitorParamVal> getParamValByIndexAndPort(String indexCode, String portfolioCode) {
		return serviceDao.getParamValByIndexAndPort(indexCode, portfolioCode);
	}

	/**
	 * 根据指标编码、方案编码及所属组合查询监控参数值
	 *
	 * @param indexCode     监控指标编码
	 * @param planCode      方案编码
	 * @param portfolioCode 所属组合
	 * @return
	 */
	@Override
	public List<MonitorParamVal> getParamValByIndexAndPortAndPlan(String indexCode, String portfolioCode,
			String planCode) {
		// The arguments are passed in the index, portfolio, plan order the signature declares.
		return serviceDao.getParamValByIndexAndPortAndPlan(indexCode,portfolioCode,planCode);
	}
}
