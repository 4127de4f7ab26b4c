/*
 * Works out the directories where deployment files live and creates them when they are missing.
 * getConfigFilePath, getFilePathNoFastPlugin and getFilePath in fast-plugin mode read the server
 * deployment root from projectpath.txt through getOSGIContainerPath. They load the properties file
 * named by the shared static serverPath and trim that root by a number of trailing segments chosen
 * from serverName. They then join a base directory with the instance's path subfolder, choosing
 * the base from system properties, the YSS_HOME environment variable or the trimmed root. Each
 * built path is URL-decoded and has its backslashes turned into forward slashes before it is
 * returned.
 */
package com.brabelor.uco.deployment.activator;

import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;
import com.brabelor.uco.deployment.util.ResourceLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

public class StorePathUtil {
	/**
	 * Location of the server properties file, shared by all instances; each path-building method
	 * passes it through pathManipulation, stores the result back here and then opens it.
	 */
	public static String serverPath = "";

	/**
	 * Subfolder appended under the chosen base directory; an empty value gives the base directory
	 * itself, while null is appended as the text null by StringBuffer.
	 */
	private String path;

	private static final String DEPLOY_PATH = "/plugins/";

	/**
	 * 传入存放文件的路径
	 * 
	 * @param path
	 */
	public StorePathUtil(String path) {
		this.path = path;
	}

	/**
	 * 非快插件的服务器部署路径
	 * @return 返回YssLibs
	 */
	public String getFilePathNoFastPlugin() {
		// 获得环境变量
		String envPath = System.getenv("YSS_HOME");
		// 获得工程绝对路径
		String rootPath = getRootPath("/");
		// 得到服务器部署的绝对路径
		rootPath = getOSGIContainerPath();
		// 路径操作前校验
		serverPath = PreventInjectionUtility.pathManipulation(serverPath);
		File server = new File(serverPath);
		Properties pro = new Properties();
		InputStream is = null;
		try {
			// 读取服务器配置文件
			is = new FileInputStream(server);
			// Any failure here, including a missing file, is only printed, and rootPath then keeps
			// the untrimmed value from getOSGIContainerPath.
			pro.load(is);
			String name = pro.getProperty("serverName");
			// 服务器名称放入 DeployContext(部署上下文)
			DeployContext.getInstance().setServerInfo(name);
			// Drops trailing segments by server type, so TOMCAT with /srv/tomcat/webapps/app gives
			// /srv/tomcat; an unknown or absent serverName keeps the full path.
			if ("TOMCAT".equalsIgnoreCase(name)) {
				rootPath = cutOffPathByLastIndex(rootPath, 2, "/");
			} else if ("WEBSPHERE".equalsIgnoreCase(name)) {
				rootPath = cutOffPathByLastIndex(rootPath, 3, "/");
			} else if ("WEBLOGIC".equalsIgnoreCase(name)) {
				rootPath = cutOffPathByLastIndex(rootPath, 4, "/");
			}
		} catch (Exception ex) {
			PrintUtil.printErrorMsg(ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					PrintUtil.printErrorMsg(e) ;
				}
			}
		}
		StringBuffer filePath = new StringBuffer();
		String systemYssHome = System.getProperty("YSS_HOME");
		// The system property takes priority over the environment variable; both build
		// backslash-separated paths that are normalised after decoding.
		if (null != systemYssHome && !"".equalsIgnoreCase(systemYssHome)) {
			// 优先使用系统属性YSS_HOME
			if ("".equalsIgnoreCase(path)) {
				filePath.append(systemYssHome).append("\\YSS_APP\\");
			} else {
				filePath.append(systemYssHome).append("\\YSS_APP\\").append(path).append("\\");
			}
		} else if (envPath != null && !"".equalsIgnoreCase(envPath)) {
			// 使用环境变量YSS_HOME，即%YSS_HOME%\YSS_APP\
			if ("".equalsIgnoreCase(path)) {
				filePath.append(envPath).append("\\YSS_APP\\");
			} else {
				filePath.append(envPath).append("\\YSS_APP\\").append(path).append("\\");
			}
		} else {
			// 本地加载的时候如果没有配置YSS_HOME环境变量，则从eclipse中拼配置文件所在地址
			if ("".equalsIgnoreCase(path)) {
				// Fallback when YSS_HOME is set in neither place: the folder is placed under the
				// trimmed server root.
				filePath.append(rootPath).append("/YSS_APP/");
			} else {
				filePath.append(rootPath).append("/YSS_APP/").append(path).append("/");
			}
		}
		// 转换PATH里的字符串
		String decodePath = "";
		try {
			// Decoding turns %xx escapes into characters and any + into a space, and then each
			// backslash becomes a slash, so C:\yss\YSS_APP\YssLibs\ becomes
			// C:/yss/YSS_APP/YssLibs/.
			decodePath = URLDecoder.decode(filePath.toString(), "UTF-8");
			// PATH里面的\转换成/
			decodePath = decodePath.replaceAll("\\\\", "/");
		} catch (UnsupportedEncodingException e) {
			PrintUtil.printErrorMsg(e) ;
		}
		// 当文件为目录时，文件路径之前进行校验
		decodePath = PreventInjectionUtility.pathManipulation(decodePath);
		// The directory is created on each call if it is absent; the path string is returned
		// either way.
		File file = new File(decodePath);
		// 如果目录未存在，那么创建
		if (!file.exists()) {
			file.mkdirs();
		}
		return decodePath;
	}

	/**
	 * 路径获得
	 * 
	 * @return 返回YssLibs
	 */
	public String getFilePath(boolean needCreateFloder) {
		String global = null;
		// GLOABL_PATH is joined directly to global/runtime.properties, so it must end with a
		// separator.
		String systemYssGlobal = System.getProperty("GLOABL_PATH");
		// 用global/runtime.properties判断是否启动了快插件模式
		if (null != systemYssGlobal && !"".equalsIgnoreCase(systemYssGlobal)) {
			// 在UAP部署路径下的global/runtime.properties路径
			global = systemYssGlobal + "global/runtime.properties";
		} else {
			// 调用自身方法得到路径
			global = getConfigFilePath() + "global/runtime.properties";
			// 去掉YssLibs并且再获得自身文件路径
			global = global.replace(path, "");
		}
		// 路径操作前校验
		global = PreventInjectionUtility.pathManipulation(global);
		File filePlugins = new File(global);
		boolean isFastPlugins = false;
		// A missing file, a read failure or any fastPlugin value other than true (in any case)
		// leaves fast-plugin mode off.
		if (filePlugins.exists() && filePlugins.isFile()) {
			try {
				Properties properties = properties(global);
				isFastPlugins = Boolean.valueOf(properties.getProperty("fastPlugin", "false"));
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e) ;
			}
		}

		// Non-fast mode returns getConfigFilePath, which creates its directory whatever
		// needCreateFloder says.
		if (!isFastPlugins) {
			return getConfigFilePath();
		}
		// 快插件模式处理
		// 获得工程绝对路径
		String rootPath = getRootPath("/");
		// 得到服务器部署的绝对路径
		rootPath = getOSGIContainerPath();
		// 路径操作前校验
		serverPath = PreventInjectionUtility.pathManipulation(serverPath);
		File server = new File(serverPath);
		Properties pro = new Properties();
		InputStream is = null;
		try {
			// 读取服务器配置文件
			is = new FileInputStream(server);
			pro.load(is);
			// Unlike the other two methods, this branch does not record serverName in
			// DeployContext.
			String name = pro.getProperty("serverName");
			if ("TOMCAT".equalsIgnoreCase(name)) {
				rootPath = cutOffPathByLastIndex(rootPath, 2, "/");
			} else if ("WEBSPHERE".equalsIgnoreCase(name)) {
				rootPath = cutOffPathByLastIndex(rootPath, 3, "/");
			} else if ("WEBLOGIC".equalsIgnoreCase(name)) {
				rootPath = cutOffPathByLastIndex(rootPath, 4, "/");
			}
		} catch (Exception ex) {
			PrintUtil.printErrorMsg(ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					PrintUtil.printErrorMsg(e) ;
				}
			}
		}
		StringBuffer filePath = new StringBuffer();

		// path为空时不追加子目录
		if ("".equalsIgnoreCase(path)) {
			// Fast-plugin files live under the trimmed root's plugins folder, e.g.
			// /srv/tomcat/plugins/YssLibs/.
			filePath.append(rootPath).append("/plugins/");
		} else {
			filePath.append(rootPath).append("/plugins/").append(path).append("/");
		}
		String decodePath = "";
		try {
			decodePath = URLDecoder.decode(filePath.toString(), "UTF-8");
			// PATH里面的\转换成/
			decodePath = decodePath.replaceAll("\\\\", "/");
		} catch (UnsupportedEncodingException e) {
			PrintUtil.printErrorMsg(e) ;
		}
		// Directory creation is optional only here; with false the path is returned without
		// touching the file system.
		if (needCreateFloder) {
			// 当文件为目录时，文件路径之前进行校验
			decodePath = PreventInjectionUtility.pathManipulation(decodePath);
			File file = new File(decodePath);
			// 如果目录未存在，那么创建
			if (!file.exists()) {
				file.mkdirs();
			}
		}

		return decodePath;
	}

	/**
	 * 获得属性对象
	 * 
	 * @param filePath
	 *            路径
	 * @return 属性
	 */
	private Properties properties(String filePath) throws Exception {
		// 路径操作前校验
		filePath = PreventInjectionUtility.pathManipulation(filePath);
		File file = new File(filePath);
		// The stream is opened before the try, so a missing file throws straight to the caller;
		// once the stream is open, the finally block closes it whether loading succeeds or fails.
		FileInputStream inStream = new FileInputStream(file);
		Properties objProperties = null;
		try {
			objProperties = new Properties();
			objProperties.load(inStream);
		} catch (Exception ex) {
			throw ex;
		} finally {
			inStream.close();
		}
		return objProperties;
	}

	/**
	 * 获得配置文件的路径
	 * 
	 * @return 用于 保存配置文件的路径
	 */
	public String getConfigFilePath() {
		// 获得运行环境变量
		String envPath = System.getenv("YSS_HOME");
		// 获得工程绝对路径
		String rootPath = getRootPath("/");
		// 得到服务器部署的绝对路径
		rootPath = getOSGIContainerPath();
		// 路径操作前校验
		serverPath = PreventInjectionUtility.pathManipulation(serverPath);
		File server = new File(serverPath);
		Properties pro = new Properties();
		InputStream is = null;
		try {
			// 读取服务器配置文件
			is = new FileInputStream(server);
			pro.load(is);
			String name = pro.getProperty("serverName");
			// 服务器名称放入 DeployContext(部署上下文)
			DeployContext.getInstance().setServerInfo(name);
			if ("TOMCAT".equalsIgnoreCase(name)) {
				rootPath = cutOffPathByLastIndex(rootPath, 2, "/");
			} else if ("WEBSPHERE".equalsIgnoreCase(name)) {
				rootPath = cutOffPathByLastIndex(rootPath, 3, "/");
			} else if ("WEBLOGIC".equalsIgnoreCase(name)) {
				rootPath = cutOffPathByLastIndex(rootPath, 4, "/");
			}
		} catch (Exception ex) {
			PrintUtil.printErrorMsg(ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					PrintUtil.printErrorMsg(e) ;
				}
			}
		}

		// 获取安装目录设值的部分

		StringBuffer filePath = new StringBuffer();
		String systemYssHome = System.getProperty("YSS_HOME");
		String systemGlobalPath = System.getProperty("GLOABL_PATH");
		// 优先使用global全局变量的地址
		if (null != systemGlobalPath && !"".equalsIgnoreCase(systemGlobalPath) && null != path
				&& path.startsWith("global")) {
			filePath.append(systemGlobalPath).append(path).append("\\");
		} else if (null != systemYssHome && !"".equalsIgnoreCase(systemYssHome)) {
			// 其次使用系统属性YSS_HOME
			if ("".equalsIgnoreCase(path)) {
				filePath.append(systemYssHome).append("\\YSS_APP\\");
			} else {
				filePath.append(systemYssHome).append("\\YSS_APP\\").append(path).append("\\");
			}
		} else if (envPath != null && !"".equalsIgnoreCase(envPath)) {
			// 使用环境变量YSS_HOME，即%YSS_HOME%\YSS_APP\
			if ("".equalsIgnoreCase(path)) {
				filePath.append(envPath).append("\\YSS_APP\\");
			} else {
				filePath.append(envPath).append("\\YSS_APP\\").append(path).append("\\");
			}
		} else {
			// 本地加载的时候如果没有配置YSS_HOME环境变量，则从eclipse中拼配置文件所在地址
			if ("".equalsIgnoreCase(path)) {
				filePath.append(rootPath).append("/YSS_APP/");
			} else {
				filePath.append(rootPath).append("/YSS_APP/").append(path).append("/");
			}
		}
		// 转换PATH里的字符串
		String decodePath = "";
		try {
			decodePath = URLDecoder.decode(filePath.toString(), "UTF-8");
			// PATH里面的\转换成/
			decodePath = decodePath.replaceAll("\\\\", "/");
		} catch (UnsupportedEncodingException e) {
			PrintUtil.printErrorMsg(e) ;
		}
		// 当文件为目录时，文件路径之前进行校验
		decodePath = PreventInjectionUtility.pathManipulation(decodePath);
		File file = new File(decodePath);
		// 如果目录未存在，那么创建
		if (!file.exists()) {
			file.mkdirs();
		}
		return decodePath;
	}

	/**
	 * 获得工程绝对路径
	 * 
	 * @param path
	 *            路径
	 * @return 返回YssLibs路径
	 */
	public static String getRootPath(String path) {
		String rootPath = ResourceLoader.getResourcePath(path);
		return rootPath;
	}

	/**
	 * 获取到服务器的部署路径，从projectpath.txt中读取
	 * 
	 */
	public String getOSGIContainerPath() {
		// The file is looked up relative to the resource root; if the lookup yields null,
		// url.getPath() throws a NullPointerException that the IOException handler below does not
		// catch.
		URL url = ResourceLoader.getResource("../../eclipse/configuration/projectpath.txt");
		File pluginPathFile = new File(url.getPath());
		StringBuffer strBuff = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(new FileReader(pluginPathFile));
			String line = null;
			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, so a path split across lines is read back as
				// one string.
				strBuff.append(line);
			}
			br.close();
		} catch (IOException e) {
			PrintUtil.printErrorMsg(e) ;
		}
		// 转换PATH 里的工程路径
		String decodePath = "";
		try {
			// The text is decoded and normalised like the other paths, so C:%5Csrv in the file
			// yields C:/srv.
			decodePath = URLDecoder.decode(strBuff.toString(), "UTF-8");
			// PATH里面的\转换成/
			decodePath = decodePath.replaceAll("\\\\", "/");
		} catch (UnsupportedEncodingException e) {
			PrintUtil.printErrorMsg(e) ;
		}
		return decodePath;

	}

	/**
	 * 获取到服务器的部署包的文件路径，部署路径从projectpath.txt中读取
	 * 
	 */
	public String getOSGIContrainerFilePath() {
		String fullPath = "";
		String contrainerPath = getOSGIContainerPath();
		// 路径操作前校验
		String path = contrainerPath + "/WebRoot";
		path = PreventInjectionUtility.pathManipulation(path);
		// Projects with a WebRoot folder keep WEB-INF beneath it; otherwise WEB-INF sits directly
		// under the container path.
		if (new File(path).exists()) {
			fullPath = contrainerPath + "/WebRoot/WEB-INF/" + this.path;
		} else {
			fullPath = contrainerPath + "/WEB-INF/" + this.path;
		}

		return fullPath;
	}

	/**
	 * 将指定的路径进行字符串裁剪，按照路径字符串各截取下标前的字符串
	 * 
	 * @param filePath
	 *            路径的字符串
	 * @param count
	 *            从最后的字符开始数，自己的所在位置
	 * @param separator
	 *            路径分隔符号
	 * @return 裁剪后的路径
	 */
	private String cutOffPathByLastIndex(String filePath, int count, String separator) {
		int index = 0;
		// Each pass cuts at the last separator, so a trailing separator counts as a segment: /a/b/
		// with count 2 gives /a/b, then /a. If no separator is left, lastIndexOf returns -1 and
		// substring throws StringIndexOutOfBoundsException.
		for (int i = 0; i < count; i++) {
			index = filePath.lastIndexOf(separator);
			filePath = filePath.substring(0, index);
		}

		return filePath;
	}
}
