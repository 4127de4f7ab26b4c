/*
 * Manages bundles in the running OSGi framework through this bundle's context. It lists and
 * describes bundles whose Import-Package names the clearing activator package, starts, stops and
 * uninstalls bundles by code, and installs uploaded jars. A code matches a bundle's symbolic name
 * or its location. The batch methods keep going past a failing code and collect one message per
 * failure, then throw a single MessageException holding the messages as a JSON array. doMessage
 * runs start, stop or uninstall from a cluster notice on this node and logs failures instead of
 * throwing.
 */
package com.brabelor.uco.clear.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.uco.deployment.bean.BundleInfo;
import com.brabelor.uco.clear.bean.BundleMETA;
import com.brabelor.uco.clear.service.impl.ClearBundleOperService;
import com.brabelor.uco.deployment.bean.Grid;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import org.apache.commons.fileupload.FileItem;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;

/**
 * 清算接口插件的部署管理：列表、明细、启动、停止、安装、卸载。
 * 清算接口插件是引用了清算插件激活器基类包的 bundle，编码为 bundle 的 SymbolicName。
 * 集群中其他节点的启动、停止、卸载通知也在本节点执行。
 */
public class DeployAdmin implements IAdmin, TopicListener {
	/** 清算接口插件都引用的包 */
	private static final String CLEAR_PLUGIN_PACKAGE = "com.brabelor.uco.clear.api.bundle.activator";

	/**
	 * Results of the most recent install call, successes included; it is cleared when each install
	 * starts and returned as is by getErrInfos.
	 */
	private final List<String> errInfos = new ArrayList<String>();

	/** 安装后、卸载前登记或移除插件的清算接口（同 ClearDeploy） */
	private final ClearBundleOperService service = new ClearBundleOperService();

	private BundleContext context() {
		// Looked up on every call; OSGi returns a null context when this bundle is not starting,
		// active or stopping.
		return FrameworkUtil.getBundle(DeployAdmin.class).getBundleContext();
	}

	private boolean isClearPlugin(Bundle b) {
		// A plain substring test, so an import of any package whose name contains the activator
		// package also qualifies; bundles without Import-Package are left out.
		String imports = b.getHeaders().get("Import-Package");
		return imports != null && imports.contains(CLEAR_PLUGIN_PACKAGE);
	}

	/**
	 * Returns the first bundle whose symbolic name or location equals code, or null. It searches
	 * all bundles, not only clearing plugins, and code must not be null.
	 */
	private Bundle findBundle(String code) {
		for (Bundle b : context().getBundles()) {
			if (code.equals(b.getSymbolicName()) || code.equals(b.getLocation())) {
				return b;
			}
		}
		return null;
	}

	private static String stateName(int state) {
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
		default:
			// Covers Bundle.ACTIVE, the one OSGi state not named above.
			return "ACTIVE";
		}
	}

	private void fillInfo(BundleInfo info, Bundle b) {
		Dictionary<String, String> headers = b.getHeaders();
		info.setCode(b.getSymbolicName());
		info.setName(headers.get("Bundle-Name") == null ? b.getSymbolicName() : headers.get("Bundle-Name"));
		info.setState(stateName(b.getState()));
		// Bundle-level is read as a number and defaults to 0, so " 2 " gives 2.0; a non-numeric
		// value makes parseDouble throw, failing list and detail alike.
		String level = headers.get("Bundle-level");
		info.setLevel(level == null ? 0 : Double.parseDouble(level.trim()));
		info.setVersion(headers.get("Bundle-Version"));
	}

	/**
	 * 清算接口插件列表，按启动级别排序
	 */
	public Grid list() throws Exception {
		List<BundleInfo> infos = new ArrayList<BundleInfo>();
		for (Bundle b : context().getBundles()) {
			if (isClearPlugin(b)) {
				BundleInfo info = new BundleInfo();
				fillInfo(info, b);
				infos.add(info);
			}
		}
		java.util.Collections.sort(infos);
		// Columns are code|name|state|level, and each row is keyed by the bundle code.
		Grid grid = new Grid("code|name|state|level");
		for (BundleInfo info : infos) {
			grid.addRow(info.getCode(), info);
		}
		return grid;
	}

	public BundleMETA getBundleDetailByCode(String code) throws MessageException {
		// An unknown code throws a one-element JSON array, the same shape the batch methods use.
		Bundle b = findBundle(code);
		if (b == null) {
			throw new MessageException(JSON.toJSONString(Arrays.asList("[" + code + "]不存在")));
		}
		BundleMETA meta = new BundleMETA();
		fillInfo(meta, b);
		Dictionary<String, String> headers = b.getHeaders();
		meta.setRequireBundles(split(headers.get("Require-Bundle")));
		meta.setImportPackage(split(headers.get("Import-Package")));
		meta.setExportPackage(split(headers.get("Export-Package")));
		return meta;
	}

	/** 以逗号分隔的清单头，引号内的逗号不分隔 */
	private static List<String> split(String header) {
		List<String> list = new ArrayList<String>();
		// An absent header gives an empty list, not null.
		if (header == null) {
			return list;
		}
		StringBuilder item = new StringBuilder();
		boolean quoted = false;
		for (char c : header.toCharArray()) {
			// A quote only flips the flag and is still appended. For example, a;version="[1,2)",b
			// splits into a;version="[1,2)" and b.
			if (c == '"') {
				quoted = !quoted;
			}
			if (c == ',' && !quoted) {
				list.add(item.toString().trim());
				item.setLength(0);
			} else {
				item.append(c);
			}
		}
		// Flushes the last item. A trailing comma adds nothing extra, but two commas in a row add
		// an empty string.
		if (item.length() > 0) {
			list.add(item.toString().trim());
		}
		return list;
	}

	/**
	 * Stops each code in turn. An unknown code or a BundleException is recorded and the loop moves
	 * on, and all messages are thrown together at the end.
	 */
	public void stopByCodes(String[] codes) throws MessageException {
		List<String> errs = new ArrayList<String>();
		for (String code : codes) {
			Bundle b = findBundle(code);
			if (b == null) {
				errs.add("[" + code + "]不存在");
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

	/**
	 * Same collect-then-throw pattern as stopByCodes; exceptions other than BundleException, such
	 * as IllegalStateException for an uninstalled bundle, escape at once and skip the remaining
	 * codes.
	 */
	public void startByCodes(String[] codes) throws Exception {
		List<String> errs = new ArrayList<String>();
		for (String code : codes) {
			Bundle b = findBundle(code);
			if (b == null) {
				errs.add("[" + code + "]不存在");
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
	 * 安装上传的清算接口插件：只接受 Bundle-Category 为 YSSAPP 的 bundle，已安装的不重复安装。
	 * 每个文件的结果记入 getErrInfos。
	 */
	public void install(List<FileItem> items) throws Exception {
		// Cleared first, so the results reflect only this call.
		errInfos.clear();
		File tempDir = new File(System.getProperty("java.io.tmpdir"));
		for (FileItem fi : items) {
			if (fi.isFormField()) {
				continue;
			}
			String[] parts = fi.getName().split("[\\\\/]");
			String fileName = parts[parts.length - 1];
			File tempFile = new File(tempDir, fileName);
			fi.write(tempFile);
			Attributes attrs;
			// The jar is closed right after its manifest is read; the temp file is reopened later
			// as a stream for installing.
			JarFile jar = new JarFile(tempFile);
			try {
				attrs = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes();
			} finally {
				jar.close();
			}
			// Rejected when there is no manifest or no Bundle-SymbolicName, or when the category
			// is not YSSAPP (compared ignoring case); the temp file is removed and the next upload
			// is tried.
			if (attrs == null || attrs.getValue("Bundle-SymbolicName") == null
					|| !"YSSAPP".equalsIgnoreCase(attrs.getValue("Bundle-Category"))) {
				errInfos.add("[" + fileName + "]不是有效的应用组件.");
				tempFile.delete();
				continue;
			}
			// Drops directives after the first semicolon, so x.clear;singleton:=true gives x.clear
			// for the duplicate check.
			String code = attrs.getValue("Bundle-SymbolicName").split(";")[0];
			if (findBundle(code) != null) {
				errInfos.add("[" + fileName + "]已经存在.");
				tempFile.delete();
				continue;
			}
			FileInputStream in = new FileInputStream(tempFile);
			try {
				// The framework gets the temp file's URI as location and reads the bundle from the
				// stream; afterInstall runs only when installBundle returns.
				service.afterInstall(context().installBundle(tempFile.toURI().toString(), in));
				errInfos.add("[" + fileName + "]安装完成.");
			} catch (BundleException e) {
				errInfos.add("[" + fileName + "]安装失败:" + e.getMessage());
			} finally {
				in.close();
			}
		}
		// Success messages are in errInfos too, so this throws whenever at least one uploaded file
		// was processed, even if every one installed.
		throwIfAny(new ArrayList<String>(errInfos));
	}

	public List<String> getErrInfos() {
		return errInfos;
	}

	public void uninstallByCodes(String[] codes) throws MessageException {
		List<String> errs = new ArrayList<String>();
		for (String code : codes) {
			Bundle b = findBundle(code);
			if (b == null) {
				errs.add("[" + code + "]不存在");
				continue;
			}
			// Active bundles are skipped with a message and must be stopped before they can be
			// uninstalled.
			if (b.getState() == Bundle.ACTIVE) {
				errs.add("[" + code + "]已经启动，不能卸载.");
				continue;
			}
			try {
				// afterUninstall runs while the bundle still exists; if uninstall then throws,
				// that step has already run.
				service.afterUninstall(b);
				b.uninstall();
			} catch (BundleException e) {
				errs.add("[" + code + "]卸载失败:" + e.getMessage());
			}
		}
		throwIfAny(errs);
	}

	private static void throwIfAny(List<String> errs) throws MessageException {
		// Messages are serialized as a JSON array string, for example ["[x]不存在"].
		if (errs.size() > 0) {
			throw new MessageException(JSON.toJSONString(errs));
		}
	}

	/**
	 * 集群部署通知（DeployInfo 的 JSON）：在本节点执行同样的启动、停止或卸载
	 */
	public void doMessage(String msg) {
		// Expects a JSON object with codes and oper. codes may be a JSON array or a
		// comma-separated string; when it is missing the array is empty and nothing runs.
		JSONObject info = JSON.parseObject(msg);
		Object codesValue = info.get("codes");
		String[] codes;
		if (codesValue instanceof JSONArray) {
			codes = ((JSONArray) codesValue).toArray(new String[0]);
		} else {
			codes = codesValue == null ? new String[0] : codesValue.toString().split(",");
		}
		// Any other oper, install included, is ignored without a message.
		String oper = info.getString("oper");
		try {
			if ("start".equals(oper)) {
				startByCodes(codes);
			} else if ("stop".equals(oper)) {
				stopByCodes(codes);
			} else if ("uninstall".equals(oper)) {
				uninstallByCodes(codes);
			}
		} catch (Exception e) {
			// Failures are logged with the received message and not rethrown, so the listener does
			// not propagate them.
			LogManager.getLogger(DeployAdmin.class).log("集群部署通知执行失败：" + msg, e);
		}
	}
}
