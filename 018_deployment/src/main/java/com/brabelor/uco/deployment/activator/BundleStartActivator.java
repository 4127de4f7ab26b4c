/*
 * Registers the deployment console's web resources, servlets and an event handler when the bundle
 * starts. It then finds the project directory through projectpath.txt and derives the plugin
 * directory and the server info path from it. deploy.properties is read into the shared
 * DeployContext singleton (deploy-center flag, wait flag, server and local address),
 * System.out/err are redirected into a per-start log file, and the check plugin is started.
 * Depending on those flags, a DeployStartThread either starts at once or waits behind a latch
 * handed to DeployClientUtil. That thread waits for the check bundles, runs ConfigCheckAdmin,
 * publishes the ready/started state and then calls BundleAdmin.startAll.
 */
package com.brabelor.uco.deployment.activator;

import com.brabelor.uco.deployment.admin.AdminFactory;
import com.brabelor.uco.deployment.admin.BundleAdmin;
import com.brabelor.uco.deployment.bean.BundleInfo;
import com.brabelor.uco.deployment.config.check.admin.ConfigCheckAdmin;
import com.brabelor.uco.deployment.config.check.console.servlet.FastDeployServlet;
import com.brabelor.uco.deployment.config.check.console.servlet.WebSafeServlet;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.DeployState;
import com.brabelor.uco.deployment.config.check.filter.WebSafeFilter;
import com.brabelor.uco.deployment.config.check.redirect.ErrPrintStream;
import com.brabelor.uco.deployment.config.check.redirect.OutPrintStream;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.config.check.util.RuntimeUtil;
import com.brabelor.uco.deployment.config.check.websocket.handler.ConsoleWebSocketSerlvet;
import com.brabelor.uco.deployment.monitor.EvenHandlerImpl;
import com.brabelor.uco.deployment.servlet.DeployClientDispatchServlet;
import com.brabelor.uco.deployment.servlet.DeployServlet;
import com.brabelor.uco.deployment.util.BundleStartFileUtil;
import com.brabelor.uco.deployment.util.CommonUtil;
import com.brabelor.uco.deployment.util.DeployClientUtil;
import com.brabelor.uco.deployment.util.HttpUtil;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.ServiceReference;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;
import org.osgi.service.http.HttpContext;
import org.osgi.service.http.HttpService;

public class BundleStartActivator implements BundleActivator {
	/**
	 * Used both by startConfigCheckBundle and by DeployStartThread.run; it is fetched from the
	 * factory under the key "bundle", and the cast requires that key to yield a BundleAdmin.
	 */
	private BundleAdmin admin = (BundleAdmin) AdminFactory.getInstance()
			.getAdmin("bundle");

	/**
	 * Has no body; the OSGi framework unregisters services registered through this bundle's
	 * context when the bundle stops.
	 */
	public void stop(BundleContext bundleContext) throws Exception {
	}

	/**
	 * 服务启动：读取工程路径，初始化部署信息，重定向日志，启动检测插件并启动部署线程
	 */
	public void start(BundleContext bundleContext) throws Exception {
		// 注册console的资源路径
		try {
			// A registration failure is only logged, so start goes on to resolve paths even
			// without a console.
			registerResource(bundleContext);
		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
		}
		// 获取deploy路径
		String path = BundleStartFileUtil.getResource("../../").getPath()
				+ "eclipse/configuration/projectpath.txt";
		// projectpath.txt is looked for two levels above the resource base first, then one level;
		// the fallback path is not checked, so if it is absent too the FileReader below throws and
		// start fails.
		File f = new File(path);
		if (!f.exists()) {
			path = BundleStartFileUtil.getResource("../").getPath()
					+ "eclipse/configuration/projectpath.txt";
		}
		// Resource URLs percent-encode characters such as spaces, so the path is decoded before it
		// is opened as a file.
		path = URLDecoder.decode(path, "UTF-8");
		File file = new File(path);
		BufferedReader br = new BufferedReader(new FileReader(file));
		String line = null;
		StringBuffer strBuff = new StringBuffer();
		// Lines are joined without separators, so the file must hold the project root on one line;
		// a single line /opt/proj yields dirPath /opt/proj.
		while ((line = br.readLine()) != null) {
			strBuff.append(line);
		}
		br.close();
		String dirPath = strBuff.toString();
		//工程路径
		String serverPath = dirPath;
		String webRootPath = dirPath + "/WebRoot";
		webRootPath = PreventInjectionUtility.pathManipulation(webRootPath);
		File dir = new File(webRootPath);
		// With root /opt/proj and an existing /opt/proj/WebRoot, the plugins dir is
		// /opt/proj/WebRoot/WEB-INF/plugins/ and the info file is
		// /opt/proj/WebRoot/WEB-INF/config/server/info.properties; otherwise WEB-INF sits directly
		// under the root.
		if (dir.exists()) {
			dirPath = dirPath + "/WebRoot/WEB-INF/plugins/";
			serverPath = serverPath + "/WebRoot/WEB-INF/config/server/info.properties";
		} else {
			dirPath = dirPath + "/WEB-INF/plugins/";
			serverPath = serverPath + "/WEB-INF/config/server/info.properties";
		}
		dirPath = URLDecoder.decode(dirPath, "UTF-8");
		serverPath = URLDecoder.decode(serverPath, "UTF-8");
		// Static field, assigned before any StorePathUtil is constructed in this activator.
		StorePathUtil.serverPath = serverPath;
		//初始化部署信息
		initDeployInfo(dirPath);

		// Runs after initDeployInfo and before the check plugin starts, so only output written to
		// System.out/err from here on reaches the log file through the replaced streams.
		redirectConsoleLog();
		// 将 工程根路径放入 内部保存资源
		DeployContext.getInstance().setPluginPath(dirPath);
		// 启动检测插件
		startConfigCheckBundle(bundleContext);

		// Only a client with waitServer true whose server did not permit the start defers
		// DeployStartThread behind the latch; a deploy center, a client with waitServer false, and
		// a client the server already allows all start it immediately.
		if (!DeployContext.getInstance().isDeployServer()) {
			// 不是部署中心
			if (DeployContext.getInstance().isWaitServer()) {
				if (needWait()) {
					// The anonymous Runnable can capture only effectively final locals, and
					// dirPath was reassigned above, so a final copy is taken.
					final String dirPathNow = dirPath;
					// 等待部署中心通知后再启动
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							// The latch is published through DeployClientUtil so code holding it
							// can count it down; until then this helper thread blocks while
							// start() itself has already returned.
							CountDownLatch latch = new CountDownLatch(1);
							DeployClientUtil.getInstance().setWaitLatch(latch);
							try {
								PrintUtil.printMsg("等待通知启动，如单机启动，请配置YSS_APP/deploy/deploy.properties中waitServer=false");
								latch.await();
								PrintUtil.printMsg("收到通知启动");
								// Same start sequence as the non-waiting branches below, run only
								// after the latch is released.
								setYssHomePath();
								setYssGlobalPath();
								StorePathUtil storePathUtil = new StorePathUtil(
										bundleContext.getBundle()
												.getSymbolicName()
												+ "/plugins/");
								String deploymentPath = storePathUtil
										.getFilePath(true);
								// This local t shadows the outer Thread t; it is the deploy
								// thread.
								DeployStartThread t = new DeployStartThread(
										dirPathNow, deploymentPath,
										bundleContext);
								t.start();
							} catch (InterruptedException e) {
								PrintUtil.printErrorMsg(e);
							} catch (Exception e) {
								PrintUtil.printErrorMsg(e);
							}
						}
					});
					t.start();
				}else{
					setYssHomePath();
					setYssGlobalPath();
					// deploymentPath is the StorePathUtil location for "<symbolic name>/plugins/";
					// the thread passes it, with dirPath, to BundleAdmin.startAll.
					StorePathUtil storePathUtil = new StorePathUtil(bundleContext
							.getBundle().getSymbolicName() + "/plugins/");
					String deploymentPath = storePathUtil.getFilePath(true);
					DeployStartThread t = new DeployStartThread(dirPath,
							deploymentPath, bundleContext);
					t.start();
				}
			} else {
				setYssHomePath();
				setYssGlobalPath();
				StorePathUtil storePathUtil = new StorePathUtil(bundleContext
						.getBundle().getSymbolicName() + "/plugins/");
				String deploymentPath = storePathUtil.getFilePath(true);
				DeployStartThread t = new DeployStartThread(dirPath,
						deploymentPath, bundleContext);
				t.start();
			}
		} else {
			// 是部署中心
			setYssHomePath();
			setYssGlobalPath();
			StorePathUtil storePathUtil = new StorePathUtil(bundleContext
					.getBundle().getSymbolicName() + "/plugins/");
			String deploymentPath = storePathUtil.getFilePath(true);
			DeployStartThread t = new DeployStartThread(dirPath,
					deploymentPath, bundleContext);
			t.start();
		}
	}

	/**
	 * 查询服务器是否允许启动，随之决定是否等待服务器通知
	 */
	private boolean needWait() {
		// Waiting is the default. It turns false only when a server address is set and the GET
		// returns "true" in any letter case; an empty address, an exception or any other reply
		// keeps it true.
		boolean flag = true;
		String serverAddr = DeployContext.getInstance().getServerAddr();
		if (!CommonUtil.isNullOrEmpty(serverAddr)) {
			try {
				String result = HttpUtil.get(getNeedWaitReqUrl(serverAddr));
				if ("true".equalsIgnoreCase(result)) {
					flag = false;
				}
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			}
		}
		return flag;
	}

	/**
	 * 拼装查询是否可启动的请求地址
	 */
	private String getNeedWaitReqUrl(String serverAddr) {
		String url = "http://" + serverAddr + "/"
				+ System.getProperty("bridgePath")
				+ "/webplus/admin/deploy/deploy/canStart?serverAddr="
				+ DeployContext.getInstance().getLocalAddr();
		return url;
	}

	/**
	 * 判断当前启动机器是否部署中心
	 */
	private void judgeDeployServer(String dirPath) {
		// deploy.properties is read from StorePathUtil's "deploy" directory. If the file is
		// missing, the empty Properties give the default "false" and the machine counts as a
		// client; an exception is logged and leaves the flag unchanged.
		FileInputStream in = null;
		try {
			Properties properties = new Properties();
			StorePathUtil pathUtil = new StorePathUtil("deploy");
			String pathStr = pathUtil.getFilePath(true) + "deploy.properties";
			pathStr = PreventInjectionUtility.pathManipulation(pathStr);
			File path = new File(pathStr);
			if (path.exists() && path.isFile()) {
				in = new FileInputStream(path);
				properties.load(in);
			}
			String isDeployServer = properties.getProperty("isDeployServer",
					"false");
			if ("true".equalsIgnoreCase(isDeployServer)) {
				DeployContext.getInstance().setDeployServer(true);
			} else {
				DeployContext.getInstance().setDeployServer(false);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			String dateStr = sdf.format(new Date());
			PrintUtil.printMsg(dateStr
					+ "当前启动机器是否是部署中心："
					+ DeployContext.getInstance().isDeployServer());
		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 初始化部署信息
	 */
	private void initDeployInfo(String dirPath) {
		// The deploy-center flag is settled first because only clients read the wait, server and
		// local settings.
		judgeDeployServer(dirPath);
		// 不是部署中心机器
		if (!DeployContext.getInstance().isDeployServer()) {
			FileInputStream in = null;
			try {
				Properties properties = new Properties();
				StorePathUtil pathUtil = new StorePathUtil("deploy");
				String pathStr = pathUtil.getFilePath(true)
						+ "deploy.properties";
				pathStr = PreventInjectionUtility.pathManipulation(pathStr);
				File path = new File(pathStr);
				// The same file is read a second time. If it is absent, waitServer is false and
				// both addresses are empty, so needWait is never consulted.
				if (path.exists() && path.isFile()) {
					in = new FileInputStream(path);
					properties.load(in);
				}
				String waitServerStr = properties.getProperty("waitServer",
						"false");
				if ("true".equalsIgnoreCase(waitServerStr)) {
					DeployContext.getInstance().setWaitServer(true);
				} else {
					DeployContext.getInstance().setWaitServer(false);
				}
				PrintUtil.printMsg("当前启动是否要等待部署中心通知：" + DeployContext.getInstance().isWaitServer());
				// The server address is used by needWait; the local address becomes the serverAddr
				// query parameter of the canStart request.
				String serverAddr = properties.getProperty("server", "");
				DeployContext.getInstance().setServerAddr(serverAddr);
				String localAddr = properties.getProperty("local", "");
				DeployContext.getInstance().setLocalAddr(localAddr);
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 系统属性中没有YSS_HOME时，从运行时配置中设置
	 */
	private void setYssHomePath() {
		// A non-empty system property wins; the runtime configuration only fills a gap, and an
		// empty runtime value is ignored.
		String systemYssHome = System.getProperty("YSS_HOME");
		if (null == systemYssHome || "".equalsIgnoreCase(systemYssHome)) {
			// 尝试从运行时配置中获取
			Properties properties = RuntimeUtil.getInstance().getProperties();
			if (null != properties) {
				String yssHome = properties.getProperty("YSS_HOME");
				if (null != yssHome && !"".equalsIgnoreCase(yssHome)) {
					System.setProperty("YSS_HOME", yssHome);
				}
			}
		}
	}

	/**
	 * 系统属性中没有GLOABL_PATH时，从运行时配置中设置
	 */
	private void setYssGlobalPath() {
		// The key is spelled GLOABL_PATH in both the system property and the runtime lookup.
		String globalPath = "GLOABL_PATH";
		String systemYssGlobal = System.getProperty(globalPath);
		if (null == systemYssGlobal || "".equalsIgnoreCase(systemYssGlobal)) {
			// 尝试从运行时配置中获取
			Properties properties = RuntimeUtil.getInstance().getProperties();
			if (null != properties) {
				String yssHome = properties.getProperty(globalPath);
				// Besides null and empty, the literal text "null" in any case is skipped; an
				// accepted value gets a trailing backslash, so C:\app becomes C:\app\.
				if (null != yssHome && !"".equalsIgnoreCase(yssHome)
						&& !"null".equalsIgnoreCase(yssHome)) {
					System.setProperty(globalPath, yssHome + "\\");
				}
			}
		}
	}

	/**
	 * 日志的重定向
	 */
	private void redirectConsoleLog() {
		try {
			// 获取日志文件位置
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hhmmSS");
			String dateStr = sdf.format(new Date());
			String[] dateArr = dateStr.split(" ");
			StorePathUtil pathUtil = new StorePathUtil("console/log/"
					+ dateArr[0]);
			// 每次启动生成新的SystemOut_日志文件
			String path = pathUtil.getFilePath(true) + "SystemOut_"
					+ dateArr[1] + ".log";
			path = PreventInjectionUtility.pathManipulation(path);
			File file = new File(path);
			// A file left with the same name is deleted so that this start writes a fresh log.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			// fos stays open after this method returns because both replacement streams are built
			// on it.
			FileOutputStream fos = new FileOutputStream(file);
			// Each wrapper receives the stream it replaces as well as the file stream.
			System.setErr(new ErrPrintStream(System.err, fos));
			System.setOut(new OutPrintStream(System.out, fos));
			// The current log file is published in DeployContext.
			DeployContext.getInstance().setSystemOutLogFile(file);
			// 创建线程，循环检查，避免日志文件系统输出流被修改
			Thread tt = new Thread(new Runnable() {
				// Every 2000 ms, if System.out is no longer an OutPrintStream, a new one is
				// wrapped around the current stream, opened from the File rather than from fos;
				// System.err is not checked, and an interrupted sleep is ignored.
				public void run() {
					// 无限循环，输出流被替换时重新设置
					while (true) {
						if (!(System.out instanceof OutPrintStream)) {
							try {
								System.setOut(new OutPrintStream(System.out,
										file));
							} catch (FileNotFoundException e) {
								PrintUtil.printErrorMsg(e);
							}
						}
						//单位毫秒，循环间隔时间
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
						}
					}
				}
			});
			tt.start();
		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
		}
	}

	/**
	 * 启动检测插件
	 */
	private void startConfigCheckBundle(BundleContext bundleContext)
			throws Exception {
		// Delegates to BundleAdmin; start calls it after the plugin path is stored in
		// DeployContext.
		admin.startCheckPlugin(bundleContext);
	}

	/**
	 * 执行启动检测并启动bundle的线程
	 */
	class DeployStartThread extends Thread {

		private BundleContext bundleContext = null;
		private String dirPath;
		private String deploymentPath;

		public DeployStartThread(String dirPath, String deploymentPath,
				BundleContext bundleContext) {
			this.dirPath = dirPath;
			this.deploymentPath = deploymentPath;
			this.bundleContext = bundleContext;
		}

		/**
		 * 等待检测项目的bundle全部进入ACTIVE状态
		 */
		private void checkPluginStated() {
			// Each plugin bundle listed in DeployContext is looked up by location info.getCode();
			// a null result is skipped, and otherwise the bundle is polled once per second.
			List<BundleInfo> bundleInfoList = DeployContext.getInstance()
					.getPluginBundleList();
			for (BundleInfo info : bundleInfoList) {
				Bundle b = this.bundleContext.getBundle(info.getCode());
				if (b != null) {
					// Polling has no upper bound; the thread stays here until the bundle reports
					// ACTIVE.
					while (b.getState() != Bundle.ACTIVE) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyyMMdd HH:mm:ss");
						String dateStr = sdf.format(new Date());
						PrintUtil.printMsg(dateStr + "等待启动检测项目：“"
								+ info.getCode() + "启动");
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							PrintUtil.printErrorMsg(e);
						}
					}
				}
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			String dateStr = sdf.format(new Date());
			PrintUtil.printMsg(dateStr + "启动检测项目数量为："
					+ bundleInfoList.size() + "，检测项目全部启动完成");
		}

		public void run() {
			// CHECKING is set first; STARTING is set only after the checks pass or on a deploy
			// center.
			DeployContext.getInstance().setDeployState(DeployState.CHECKING);
			Thread.currentThread().setName("YSS-Deploy-Start-Thread");
			try {
				String host = ConfigCheckUtil.getHostAddress();
				int port = ConfigCheckUtil.getServerPort();
				String checkInvalidMsg = "";
				// 拼装系统错误信息
				if (port != 0) {
					DeployContext.getInstance().setLocalPort(port);
					if (port == -1) {
						checkInvalidMsg = new StringBuilder()
								.append("有检测项未通过检测，请访问:http://")
								.append(host).append(":port").append("/")
								.append(System.getProperty("bridgePath"))
								.append("/deploy_console/index.html处理")
								.toString();
					} else {
						checkInvalidMsg = "有检测项未通过检测，请访问:http://" + host
								+ ":" + port + "/"
								+ System.getProperty("bridgePath")
								+ "/deploy_console/index.html处理";
					}
				}
				// 是否是部署中心，如果不是部署中心，启动系统检测并启动
				if (!DeployContext.getInstance().isDeployServer()) {
					// 先休眠三秒，再等待检测项目启动
					Thread.sleep(3000);
					// Only clients run the checks; they sleep 3000 ms and then wait for every
					// check bundle to become ACTIVE.
					checkPluginStated();
					ConfigCheckAdmin checkAdmin = new ConfigCheckAdmin();
					// After a failed first check, ready becomes true while started stays false.
					// The loop repeats until tryWaitServer returns true, and a later passing check
					// calls startActivator without leaving the loop by itself.
					if (!checkAdmin.check()) {
						//set部署就绪状态
						DeployContext.getInstance().setReady(true);
						PrintUtil.printMsg(checkInvalidMsg);
						// 循环重试检测，直到tryWaitServer返回true
						int startTimes = 1;
						while (true) {
							boolean tryWaitServer = DeployContext
									.getInstance().tryWaitServer();
							if (tryWaitServer) {
								break;
							} else {
								PrintUtil.printMsg(checkInvalidMsg);
								boolean check = checkAdmin.check();
								if (check) {
									DeployContext.getInstance()
											.startActivator();
								} else {
									// startTimes starts at 1 and is pre-incremented, so the first
									// failed retry reports 2.
									PrintUtil
											.printMsg(String
													.format("系统启动失败！每隔15秒重试,现已失败【 %s】 次，检测报告请见地址：%s",
															new Object[] {
																	++startTimes,
																	checkInvalidMsg }));
								}
							}
						}
					}
					
					// Reached after a passing first check or once tryWaitServer ends the retry
					// loop; a port of -1 is shown as the text "port".
					PrintUtil.printMsg(String.format(
							"系统启动检测通过，检测报告请见地址：http://%s:%s/"
									+ System.getProperty("bridgePath")
									+ "/deploy_console/index.html", host,
							port == -1 ? "port" : port));
					//set部署就绪状态
					DeployContext.getInstance().setReady(true);
					DeployContext.getInstance().setStarted(true);
					
				}else{
					//set部署就绪状态
					DeployContext.getInstance().setReady(true);
					//是部署中心本身已经算是启动完成了
					DeployContext.getInstance().setStarted(true);
				}
				// 修改部署状态
				DeployContext.getInstance().setDeployState(DeployState.STARTING);
				// Every path that gets here without an exception calls startAll, on deploy centers
				// and clients alike; an exception anywhere in run is only logged and skips this
				// call.
				admin.startAll(this.dirPath, this.deploymentPath,
						this.bundleContext);

			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			}

		}
	}

	/**
	 * 注册事件监听，以及console的资源和servlet
	 * 
	 * @param bc
	 */
	private void registerResource(BundleContext bc) {
		try {
			//注册事件监听
			Hashtable<String, Object> topics = new Hashtable<String, Object>();
			// EvenHandlerImpl receives events published under the topic YSS-START-EVENT.
			topics.put(EventConstants.EVENT_TOPIC, "YSS-START-EVENT");
			bc.registerService(EventHandler.class.getName(),
					new EvenHandlerImpl(),
					topics);
			// 注册console的有效Service
			ServiceReference<HttpService> sr = bc.getServiceReference(HttpService.class);
			// Without an HttpService nothing below is registered and no message is printed, while
			// the event handler stays registered.
			if (sr != null) {
				HttpService hs = bc.getService(sr);
				// Both resource aliases and the three console servlets share this context, so its
				// handleSecurity runs before each of their requests.
				HttpContext console = webSafeContext(hs.createDefaultHttpContext());
				// 注册资源路径
				hs.registerResources("/deploy_console", "WebRoot/console", console);
				hs.registerResources("/deploy_console/*.html",
						"WebRoot/console", console);
				hs.registerServlet("/deploy/ctrl",
						new FastDeployServlet(),
						null, console);
				hs.registerServlet("/deploy/console",
						new ConsoleWebSocketSerlvet(),
						null, console);
				hs.registerServlet("/deploy/login", new WebSafeServlet(), null, console);
				// 运维平台的bundle管理接口与部署中心调用的客户端接口
				hs.registerServlet("/deploy/bundle", new DeployServlet(), null, null);
				// This alias is the prefix of the canStart URL built by getNeedWaitReqUrl.
				hs.registerServlet("/webplus/admin/deploy", new DeployClientDispatchServlet(), null, null);
				PrintUtil.printMsg("注册servlet成功");
			}
		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
		}
	}

	/**
	 * The console's context: each request passes WebSafeFilter (enabled by runtime.properties
	 * gd.webSafe.deploy.console.enable) before it is served
	 */
	private HttpContext webSafeContext(final HttpContext context) throws ServletException {
		final WebSafeFilter filter = new WebSafeFilter();
		// Minimal FilterConfig: enableConfig is the only init parameter and names the runtime key,
		// and getServletContext returns null.
		filter.init(new FilterConfig() {
			public String getFilterName() {
				return "webSafeFilter";
			}

			public ServletContext getServletContext() {
				return null;
			}

			public String getInitParameter(String name) {
				return "enableConfig".equals(name) ? "gd.webSafe.deploy.console.enable" : null;
			}

			public Enumeration<String> getInitParameterNames() {
				return Collections.enumeration(Collections.singleton("enableConfig"));
			}
		});
		return new HttpContext() {
			// The filter signals acceptance only by calling the chain, which sets passed. If it
			// writes a response and returns without chaining, passed stays false and the
			// HttpService does not serve the request. A ServletException is wrapped because
			// handleSecurity may throw only IOException.
			public boolean handleSecurity(HttpServletRequest request, HttpServletResponse response) throws IOException {
				// A one-element array lets the anonymous FilterChain change a value that a
				// captured local variable could not.
				final boolean[] passed = new boolean[1];
				try {
					filter.doFilter(request, response, new FilterChain() {
						public void doFilter(ServletRequest req, ServletResponse resp) {
							passed[0] = true;
						}
					});
				} catch (ServletException e) {
					throw new IOException(e);
				}
				return passed[0];
			}

			// Resource and MIME lookups go to the default context unchanged.
			public URL getResource(String name) {
				return context.getResource(name);
			}

			public String getMimeType(String name) {
				return context.getMimeType(name);
			}
		};
	}

}
