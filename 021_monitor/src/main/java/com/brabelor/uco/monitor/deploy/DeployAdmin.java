/*
 * Manages monitor index plug-ins as jars in one folder, each installed as an OSGi bundle whose
 * location is the jar name without ".jar". The listing methods read each jar's manifest and
 * plugin.xml through PluginUtils. install copies uploads into the folder, while start, stop and
 * uninstall act on bundles found by location and throw their per-code messages together as one
 * MessageException holding a JSON array. doMessage replays those three operations from a cluster
 * message, and installPlugins restores the folder's jars into a framework that lacks them.
 */
package com.brabelor.uco.monitor.deploy;

import com.alibaba.fastjson.JSON;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.msg.cluster.DeployInfo;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.uco.deployment.admin.IAdmin;
import com.brabelor.uco.deployment.admin.MessageException;
import com.brabelor.uco.deployment.bean.BundleInfo;
import com.brabelor.uco.deployment.bean.BundleMETA;
import com.brabelor.uco.deployment.bean.Grid;
import com.brabelor.uco.monitor.monitorBundle.IMonitorBundleAdmin;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.util.PluginUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.List;
import java.util.jar.Attributes;

import org.apache.commons.fileupload.FileItem;
import org.dom4j.Document;
import org.dom4j.Element;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;

/**
 * 监控指标插件管理: the index plug-in bundles kept in plugins/YSSMONITOR. A plug-in's code is its bundle location,
 * symbolic name_version, which is also its jar's name and the file name of its index (T_M_INDEX.C_FILE_NAME).
 * It also carries out the start, stop and uninstall that another node of the cluster announces (CLUSTER_SYNCFILE,
 * type "monitor").
 */
public class DeployAdmin implements IAdmin, IMonitorBundleAdmin, TopicListener {

	private static final Logger LOGGER = LogManager.getLogger(DeployAdmin.class);

	/** 插件存放目录 */
	private static final String PLUGIN_PATH = "plugins/YSSMONITOR";

	/**
	 * FrameworkUtil gives null when this class was not loaded by a bundle; every operation that
	 * touches bundles then fails here with IllegalStateException.
	 */
	private BundleContext getContext() {
		Bundle self = FrameworkUtil.getBundle(DeployAdmin.class);
		if (self == null || self.getBundleContext() == null) {
			throw new IllegalStateException("监控组件未在OSGi中启动");
		}
		return self.getBundleContext();
	}

	/**
	 * Resolved anew on each call; listFiles on it gives null when the folder is missing, which the
	 * callers treat as no plug-ins.
	 */
	private File pluginDir() {
		return new File(new FileStorePathUtil(PLUGIN_PATH).getFilePath());
	}

	private static String getState(int state) {
		switch (state) {
		case Bundle.UNINSTALLED:
			return "UNINSTALLED";
		case Bundle.INSTALLED:
			return "INSTALLED";
		case Bundle.RESOLVED:
			return "RESOLVED";
		case Bundle.STARTING:
			return "STARTING";
		case Bundle.STOPPING:
			return "STOPPING";
		case Bundle.ACTIVE:
			return "ACTIVE";
		default:
			return "";
		}
	}

	/**
	 * 读取监控指标包列表: one entry per jar in the plug-in folder, with the state of its bundle (UNINSTALLED when the
	 * framework does not hold it).
	 */
	@Override
	public List<BundleInfo> loadBundleList() {
		List<BundleInfo> list = new ArrayList<BundleInfo>();
		File[] jars = pluginDir().listFiles();
		if (jars == null) {
			return list;
		}
		BundleContext context = getContext();
		// Sorted by path, so the list comes in file name order whatever order the file system
		// gives.
		Arrays.sort(jars);
		for (File jar : jars) {
			if (!jar.getName().endsWith(".jar")) {
				continue;
			}
			Attributes attrs = PluginUtils.readMFFile(jar.getPath());
			if (attrs == null || attrs.getValue("Bundle-SymbolicName") == null) {
				continue;
			}
			BundleInfo info = new BundleInfo();
			// Cutting the four characters of ".jar" gives the code, e.g. m_1.0.0.jar gives
			// m_1.0.0. It must match the location that install used, because getBundle below looks
			// bundles up by location.
			String code = jar.getName().substring(0, jar.getName().length() - 4);
			info.setCode(code);
			String name = attrs.getValue("Bundle-Name");
			info.setName(name == null ? code : name);
			info.setVersion(attrs.getValue("Bundle-Version"));
			String level = attrs.getValue("Bundle-level");
			// A Bundle-level header that is not a number throws NumberFormatException out of the
			// whole listing.
			info.setLevel(level == null ? 0 : Double.parseDouble(level));
			Bundle b = context.getBundle(code);
			info.setState(b == null ? "UNINSTALLED" : getState(b.getState()));
			list.add(info);
		}
		return list;
	}

	/**
	 * 安装插件目录中的插件: the framework of the start holds no plug-in after a restart, so every jar of the plug-in
	 * folder that it does not hold is installed again under its code and started, as a deploy left it.
	 */
	public void installPlugins() {
		File[] jars = pluginDir().listFiles();
		if (jars == null) {
			return;
		}
		BundleContext context = getContext();
		Arrays.sort(jars);
		List<Bundle> installed = new ArrayList<Bundle>();
		for (File jar : jars) {
			// Math.max keeps substring from failing on names shorter than four characters, since
			// the code is cut before the ".jar" test; such names then fail that test.
			String code = jar.getName().substring(0, Math.max(0, jar.getName().length() - 4));
			if (!jar.getName().endsWith(".jar") || context.getBundle(code) != null) {
				continue;
			}
			try {
				FileInputStream in = new FileInputStream(jar);
				try {
					// Every jar is installed before any is started, so a plug-in can resolve
					// against another plug-in that sorts after it.
					installed.add(context.installBundle(code, in));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// A jar that fails to install is logged and skipped; the others are still
				// installed and started.
				LOGGER.error("安装监控指标插件[" + jar.getName() + "]出错", e);
			}
		}
		for (Bundle b : installed) {
			try {
				b.start();
			} catch (BundleException e) {
				LOGGER.error("启动监控指标插件[" + b.getLocation() + "]出错", e);
			}
		}
	}

	/**
	 * 读取监控指标列表: the indexes that the plug-in jars declare (extension MonitoringIndex of their plugin.xml;
	 * a module plug-in, Bundle-Category MODULE_MONITOR, is the index named by its Bundle-Name).
	 */
	@Override
	public List<MonitorIndex> loadMonitorIndexList() {
		// Unlike the bundle methods, this needs no bundle context, so it reads the folder even
		// outside OSGi.
		List<MonitorIndex> list = new ArrayList<MonitorIndex>();
		File[] jars = pluginDir().listFiles();
		if (jars == null) {
			return list;
		}
		for (File jar : jars) {
			if (!jar.getName().endsWith(".jar")) {
				continue;
			}
			String fileName = jar.getName().substring(0, jar.getName().length() - 4);
			try {
				Attributes attrs = PluginUtils.readMFFile(jar.getPath());
				// A module plug-in yields one index, coded by its Bundle-Name and with no index
				// name, and its plugin.xml is not read.
				if (attrs != null && "MODULE_MONITOR".equalsIgnoreCase(attrs.getValue("Bundle-Category"))) {
					MonitorIndex index = new MonitorIndex();
					index.setIndexCode(attrs.getValue("Bundle-Name"));
					index.setFileName(fileName);
					list.add(index);
					continue;
				}
				Document doc = PluginUtils.parsePluginFile(jar.getPath());
				if (doc == null) {
					continue;
				}
				// Each MonitoringIndex under each extension element yields one index, so one jar
				// can declare several.
				for (Object ext : doc.getRootElement().elements("extension")) {
					for (Object el : ((Element) ext).elements("MonitoringIndex")) {
						MonitorIndex index = new MonitorIndex();
						index.setIndexCode(((Element) el).attributeValue("id"));
						index.setIndexName(((Element) el).attributeValue("name"));
						index.setFileName(fileName);
						list.add(index);
					}
				}
			} catch (Exception e) {
				// An error in one jar is logged; indexes already added from that jar stay, and the
				// other jars are still read.
				LOGGER.error("读取监控指标插件[" + jar.getName() + "]出错", e);
			}
		}
		return list;
	}

	/**
	 * list:获取插件列表
	 */
	public Grid list() throws Exception {
		Grid grid = new Grid("code|name|state|level");
		for (BundleInfo info : loadBundleList()) {
			grid.addRow(info.getCode(), info);
		}
		return grid;
	}

	public BundleMETA getBundleDetailByCode(String code) throws MessageException {
		Bundle b = getContext().getBundle(code);
		if (b == null) {
			throw new MessageException("[" + code + "]未安装.");
		}
		return getBundleDetail(b);
	}

	private BundleMETA getBundleDetail(Bundle b) throws MessageException {
		try {
			Dictionary<String, String> headers = b.getHeaders();
			BundleMETA meta = new BundleMETA();
			String info = headers.get("Require-Bundle");
			// Splits at commas only outside double quotes, because the lookahead needs an even
			// count of quotes after the comma: a;bundle-version="[1.0,2.0)",b gives
			// a;bundle-version="[1.0,2.0)" and b.
			meta.setRequireBundles(Arrays.asList(info == null ? new String[0] : info.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")));
			// Drops the directives after the first ';', e.g. x.y;singleton:=true gives x.y. A
			// missing header throws NullPointerException, which is turned into a MessageException
			// below.
			meta.setCode(headers.get("Bundle-SymbolicName").split(";")[0]);
			meta.setName(headers.get("Bundle-Name"));
			meta.setVersion(headers.get("Bundle-Version"));
			meta.setState(getState(b.getState()));
			return meta;
		} catch (RuntimeException e) {
			throw new MessageException(e.getMessage());
		}
	}

	/**
	 * 检查依赖: the com.brabelor. bundles of the bundle's Require-Bundle that the framework does not hold (with a
	 * bundle-version, the one installed as name_version).
	 */
	public List<String> checkDependence(Bundle b, BundleContext context) throws MessageException {
		BundleMETA meta = getBundleDetail(b);
		List<String> ret = new ArrayList<String>();
		for (String requireBundle : meta.getRequireBundles()) {
			String[] sta = requireBundle.split(";");
			String code = sta[0].trim();
			Bundle found = null;
			// Only a single exact version, e.g. com.brabelor.a;bundle-version="1.2", is looked up
			// by the location com.brabelor.a_1.2. A range with a comma, or any further attribute,
			// falls back to a case-insensitive symbolic name match.
			if (sta.length == 2 && sta[1].contains("bundle-version=") && !sta[1].contains(",")) {
				found = context.getBundle(code + "_" + sta[1].replace("bundle-version=", "").replace("\"", "").trim());
			} else {
				for (Bundle bundle : context.getBundles()) {
					if (bundle.getSymbolicName() != null && bundle.getSymbolicName().equalsIgnoreCase(code)) {
						found = bundle;
						break;
					}
				}
			}
			// Dependencies outside com.brabelor. are never reported, whether or not they are
			// found.
			if (code.startsWith("com.brabelor.") && found == null) {
				ret.add(code);
			}
		}
		return ret;
	}

	private Bundle bundleOf(BundleContext context, String code, List<String> errs) {
		Bundle b = context.getBundle(code);
		if (b == null) {
			errs.add("[" + code + "]未安装.");
		}
		return b;
	}

	private static void throwIfAny(List<String> errs) throws MessageException {
		// All messages go out in one exception as a JSON array, e.g. ["[x]未安装."].
		if (errs.size() > 0) {
			throw new MessageException(JSON.toJSONString(errs));
		}
	}

	public void stopByCodes(String[] codes) throws MessageException {
		BundleContext context = getContext();
		List<String> errs = new ArrayList<String>();
		// A failing code does not stop the loop; every code is tried before the errors are thrown.
		for (String code : codes) {
			Bundle b = bundleOf(context, code, errs);
			if (b == null) {
				continue;
			}
			try {
				b.stop();
			} catch (BundleException e) {
				errs.add("[" + code + "]停止失败:" + e.getMessage());
			}
		}
		throwIfAny(errs);
	}

	public void startByCodes(String[] codes) throws MessageException {
		BundleContext context = getContext();
		List<String> errs = new ArrayList<String>();
		for (String code : codes) {
			Bundle b = bundleOf(context, code, errs);
			if (b == null) {
				continue;
			}
			// A bundle with missing dependencies is not started; the heading message is added,
			// followed by each missing code.
			List<String> dep = checkDependence(b, context);
			if (dep.size() > 0) {
				errs.add("缺失依赖组件:");
				errs.addAll(dep);
				continue;
			}
			try {
				b.start();
			} catch (BundleException e) {
				errs.add("[" + code + "]启动失败:" + e.getMessage());
			}
		}
		throwIfAny(errs);
	}

	/**
	 * 安装插件: each uploaded jar that is a monitor plug-in (Bundle-Vendor YSSUCO or YSS) is copied into the plug-in
	 * folder as name_version.jar and installed under that location. The outcome of each file comes back in the
	 * MessageException, as the deploy console shows it.
	 */
	public void install(List<FileItem> items) throws Exception {
		BundleContext context = getContext();
		List<String> errs = new ArrayList<String>();
		File dir = pluginDir();
		for (FileItem fi : items) {
			if (fi.isFormField()) {
				continue;
			}
			// Keeps only the last path segment, since an upload may carry a client path with
			// either separator.
			String[] tmps = fi.getName().replace('\\', '/').split("/");
			String fileName = tmps[tmps.length - 1];
			// The upload is checked from a temporary file, so nothing reaches the plug-in folder
			// before its manifest passes; the finally block deletes the temporary file on every
			// path, continue included.
			File tempFile = File.createTempFile("monitor", ".jar");
			try {
				fi.write(tempFile);
				Attributes attrs = PluginUtils.readMFFile(tempFile.getPath());
				String vendor = attrs == null ? null : attrs.getValue("Bundle-Vendor");
				if (vendor == null || !(vendor.equalsIgnoreCase("YSSUCO") || vendor.equalsIgnoreCase("YSS"))
						|| attrs.getValue("Bundle-SymbolicName") == null) {
					errs.add("[" + fileName + "]不是有效的OSGI组件.");
					continue;
				}
				// The code is the symbolic name without directives, plus '_', plus the version.
				// For example, com.brabelor.m;singleton:=true at 1.0.0 gives com.brabelor.m_1.0.0,
				// the same name that installPlugins and loadBundleList later derive from the file.
				String code = attrs.getValue("Bundle-SymbolicName").split(";")[0].trim() + "_" + attrs.getValue("Bundle-Version");
				// Without separators or '..', the target file stays inside the plug-in folder.
				if (code.contains("/") || code.contains("\\") || code.contains("..")) {
					errs.add("[" + fileName + "]插件名称不合法.");
					continue;
				}
				File target = new File(dir, code + ".jar");
				// Both the file and the installed bundle are checked, so an existing plug-in is
				// never overwritten or installed twice.
				if (target.exists() || context.getBundle(code) != null) {
					errs.add("[" + fileName + "]已经存在.");
					continue;
				}
				Files.copy(tempFile.toPath(), target.toPath());
				FileInputStream in = new FileInputStream(target);
				try {
					context.installBundle(code, in);
				} catch (BundleException e) {
					// A rejected jar is deleted from the folder so installPlugins does not try it
					// again at the next start.
					in.close();
					target.delete();
					errs.add("[" + fileName + "]安装失败:" + e.getMessage());
					continue;
				} finally {
					in.close();
				}
				// Successes are added too, so any uploaded file makes the method end in a
				// MessageException that reports each outcome.
				errs.add("[" + fileName + "]安装完成.");
			} finally {
				tempFile.delete();
			}
		}
		throwIfAny(errs);
	}

	public void uninstallByCodes(String[] codes) throws MessageException {
		BundleContext context = getContext();
		List<String> errs = new ArrayList<String>();
		for (String code : codes) {
			Bundle b = bundleOf(context, code, errs);
			if (b == null) {
				continue;
			}
			if (b.getState() == Bundle.ACTIVE) {
				errs.add("[" + code + "]已经启动，不能卸载.");
				continue;
			}
			try {
				b.uninstall();
				// The jar is deleted only after a successful uninstall, so installPlugins does not
				// reinstall it at the next start.
				File jar = new File(pluginDir(), code + ".jar");
				if (jar.exists()) {
					jar.delete();
				}
			} catch (BundleException e) {
				errs.add("[" + code + "]卸载失败:" + e.getMessage());
			}
		}
		throwIfAny(errs);
	}

	/**
	 * 集群同步: another node started, stopped or uninstalled plug-ins; do the same here. Failures are logged, the
	 * node that was asked has already answered the user.
	 */
	@Override
	public void doMessage(String msg) {
		DeployInfo info = JSON.parseObject(msg, DeployInfo.class);
		// A message that parses to null or carries no codes is ignored, and so is any operation
		// other than start, stop and uninstall.
		if (info == null || info.getCodes() == null) {
			return;
		}
		try {
			if ("start".equals(info.getOper())) {
				startByCodes(info.getCodes());
			} else if ("stop".equals(info.getOper())) {
				stopByCodes(info.getCodes());
			} else if ("uninstall".equals(info.getOper())) {
				uninstallByCodes(info.getCodes());
			}
		} catch (MessageException e) {
			LOGGER.error("集群同步监控插件[" + info.getOper() + "]失败:" + e.getMessage());
		}
	}
}
