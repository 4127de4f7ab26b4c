/*
 * Gathers static helpers for configuration checks: finding a check service in the OSGi registry,
 * reading detail values and numbers, probing hosts, ports and local addresses, and reading,
 * writing, backing up and deleting configuration files. No state is kept apart from the constant
 * mode map and timeout, and most helpers report failure through null, false or a default value
 * rather than by throwing.
 */
package com.brabelor.uco.deployment.config.check.util;

import com.brabelor.uco.deployment.config.check.pojo.ConfigCheckInfo;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.util.CommonUtil;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * 检测工具
 */
public class ConfigCheckUtil {

	/**
	 * 部署模式
	 */
	public static final Map<String, String> modeMap = new LinkedHashMap<String, String>();
	static {
		// Keys are mode codes and values are display labels; the LinkedHashMap keeps the order
		// UNDEFINE, SINGLE, CLUSTER for anyone iterating it.
		modeMap.put("UNDEFINE", "未定义");
		modeMap.put("SINGLE", "单机");
		modeMap.put("CLUSTER", "集群");
	}

	/**
	 * 连接超时（毫秒）
	 */
	private static final int CONNECT_TIMEOUT = 2000;

	/**
	 * 从服务注册中心取检测项对应的检测服务，没有时返回null
	 */
	public static BaseConfigCheckService getService(ConfigCheckInfo info) {
		// Returns null when this class was not loaded from a bundle, when its bundle has no
		// context, or when no service is registered under the item's implClass name.
		Bundle bundle = FrameworkUtil.getBundle(ConfigCheckUtil.class);
		BundleContext context = bundle == null ? null : bundle.getBundleContext();
		if (context == null) {
			return null;
		}
		ServiceReference<?> ref = context.getServiceReference(info.getImplClass());
		if (ref == null) {
			return null;
		}
		// The registered service must extend BaseConfigCheckService, otherwise this cast throws.
		return (BaseConfigCheckService) context.getService(ref);
	}

	/**
	 * 按编码取明细项的值
	 */
	public static String getValueByCode(List<DetailConfigInfo> details, String code) {
		if (details == null) {
			return null;
		}
		for (DetailConfigInfo detail : details) {
			// code must not be null; the first detail with a matching code wins, and a match whose
			// value is null also yields null.
			if (code.equals(detail.getCode())) {
				return detail.getValue();
			}
		}
		return null;
	}

	public static boolean isNullOrEmpty(String str) {
		return CommonUtil.isNullOrEmpty(str);
	}

	public static boolean isInteger(String str) {
		if (isNullOrEmpty(str)) {
			return false;
		}
		try {
			// Trims before parsing and accepts a leading sign, but a value beyond the int range,
			// e.g. 3000000000, is not an integer.
			Integer.parseInt(str.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 转换为整数，不是整数时返回0
	 */
	public static int convertInt(String str) {
		// " 42 " gives 42, while null, blank, "abc" or an out-of-range number all give 0.
		return isInteger(str) ? Integer.parseInt(str.trim()) : 0;
	}

	/**
	 * 测试ip端口能否连通，能连通返回null，否则返回错误信息
	 */
	public static String connectResult(String ip, int port) {
		Socket socket = new Socket();
		try {
			// Waits at most 2000 ms; a refused, unreachable or unresolvable address, or a port
			// outside 0 to 65535, is caught and turned into a message of the form ip:port followed
			// by the exception text.
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			return null;
		} catch (Exception e) {
			return ip + ":" + port + " " + e.getMessage();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * 本机端口是否已被占用
	 */
	public static boolean isLoclePortUsing(int port) {
		ServerSocket server = null;
		try {
			server = new ServerSocket();
			// Binds the wildcard address; any bind failure, lack of permission included, is
			// reported as in use, while port 0 binds a free port and reports not in use.
			server.setReuseAddress(false);
			server.bind(new InetSocketAddress(port));
			return false;
		} catch (IOException e) {
			return true;
		} finally {
			if (server != null) {
				try {
					server.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 本机的ip（含回环地址），值为网卡名
	 */
	public static Map<String, String> getLocalIpMap() {
		Map<String, String> ipMap = new LinkedHashMap<String, String>();
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Keeps only four-byte IPv4 addresses, loopback included; an address found on
					// two interfaces keeps the later interface name.
					if (address.getAddress().length == 4) {
						ipMap.put(address.getHostAddress(), ni.getName());
					}
				}
			}
		} catch (IOException e) {
			// A listing error is printed, and whatever was collected so far is returned.
			PrintUtil.printErrorMsg(e);
		}
		return ipMap;
	}

	public static List<String> getLocalIPList() {
		return new ArrayList<String>(getLocalIpMap().keySet());
	}

	public static boolean isLocalIp(String ip) {
		// Matches "localhost" in any case or the exact IPv4 text of a local address; other host
		// names are not resolved.
		return "localhost".equalsIgnoreCase(ip) || getLocalIpMap().containsKey(ip);
	}

	/**
	 * 本机ip
	 */
	public static String getHostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (IOException e) {
			// Falls back to the loopback text when the local host name cannot be resolved.
			return "127.0.0.1";
		}
	}

	/**
	 * 应用服务的http端口（HttpService的org.osgi.service.http.port），未知时返回-1
	 */
	public static int getServerPort() {
		String port = System.getProperty("org.osgi.service.http.port");
		// Returns -1 when the system property is missing or not an integer.
		return isInteger(port) ? Integer.parseInt(port.trim()) : -1;
	}

	/**
	 * websocket监听端口（runtime.properties的websocketPort，缺省8099）
	 */
	public static int getWsPort() {
		String port = RuntimeUtil.getInstance().getProperties().getProperty("websocketPort");
		// Falls back to 8099 when the property is missing or not an integer.
		return isInteger(port) ? Integer.parseInt(port.trim()) : 8099;
	}

	/**
	 * 是否能加载读取xml的类库
	 */
	public static boolean hasXmlReadLib() {
		try {
			// Catches Throwable, so a missing class and a linkage error both give false.
			Class.forName("org.dom4j.io.SAXReader");
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 文件中是否含有占位符${}
	 */
	public static boolean hasPlaceholder(String path) {
		File file = new File(PreventInjectionUtility.pathManipulation(path));
		if (!file.isFile()) {
			return false;
		}
		try {
			// Reads the whole file as UTF-8; a missing path or a directory gives false.
			String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			// DOTALL lets the match span lines; "url=${db.url}" and "${}" match, while a "${" with
			// no closing brace does not.
			return content.matches("(?s).*\\$\\{[^}]*\\}.*");
		} catch (IOException e) {
			PrintUtil.printErrorMsg(e);
			return false;
		}
	}

	/**
	 * 读取xml文件，文件不存在时返回没有根节点的空文档
	 */
	public static Document loadDoc(String path) throws Exception {
		File file = new File(PreventInjectionUtility.pathManipulation(path));
		if (!file.isFile()) {
			// The empty document has no root element, so callers must check getRootElement before
			// use.
			return DocumentHelper.createDocument();
		}
		return new SAXReader().read(file);
	}

	/**
	 * 写xml文件（UTF-8，缩进格式）
	 */
	public static void writeDoc(Document doc, String path) throws Exception {
		File file = new File(PreventInjectionUtility.pathManipulation(path));
		if (file.getParentFile() != null) {
			// Creates missing parent directories; an existing file is overwritten.
			file.getParentFile().mkdirs();
		}
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("UTF-8");
		OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		XMLWriter writer = new XMLWriter(out, format);
		try {
			writer.write(doc);
		} finally {
			// Closing the XMLWriter also closes the file stream.
			writer.close();
		}
	}

	/**
	 * 在同一目录下备份文件：文件名.yyyyMMddHHmmss.bak
	 */
	public static void bakFile(File file) {
		// The stamp is to the second, so two backups of the same file within one second share a
		// name, and the later copy replaces the earlier one.
		String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		try {
			CommonUtil.fileChannelCopy(file, new File(file.getParentFile(), file.getName() + "." + stamp + ".bak"));
		} catch (IOException e) {
			// Copy errors are printed, not thrown.
			PrintUtil.printErrorMsg(e);
		}
	}

	/**
	 * 删除目录及其下所有文件
	 */
	public static boolean deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Recurses into subdirectories; a plain file passed in has no listing and is
					// simply deleted.
					deleteDirectory(f);
				} else {
					f.delete();
				}
			}
		}
		// The result reflects only this directory's own deletion, which fails if any entry could
		// not be removed.
		return dir.delete();
	}

	/**
	 * 目录能否写入：不存在时先创建，再试写一个临时文件
	 */
	public static boolean canWrite(File dir) {
		// A missing directory is created first; if that fails, the answer is false.
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		try {
			// Writes and removes a real temporary file, so the answer reflects actual permissions,
			// and it is true only when the temp file could also be deleted.
			File test = File.createTempFile("check", ".tmp", dir);
			return test.delete();
		} catch (IOException e) {
			return false;
		}
	}
}
