/*
 * Serves a configuration and deployment console: GET and POST both go through doPost, which picks
 * one action from the "operate" parameter and writes plain text, JSON (fastjson) or HTML rendered
 * from FreeMarker templates. Before any action, each request waits until the shared DeployContext
 * singleton is ready and then starts the websocket server if it has not been started yet. Actions
 * read and update DeployContext state: the deploy mode, the local port and server info, and the
 * main-config and check-info maps keyed by maincode. Loading, checking and saving are passed to
 * ConfigCheckAdmin or to the BaseConfigCheckService that ConfigCheckUtil.getService picks for a
 * maincode. The loadmain action records server details and fills the main-config map, while
 * loadmainData and loadResultMail call admin.loadMain themselves when that map is empty.
 */
package com.brabelor.uco.deployment.config.check.console.servlet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.bean.BundleDetail;
import com.brabelor.uco.deployment.config.check.admin.ConfigCheckAdmin;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.ConfigCheckInfo;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.FormedConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.config.check.util.FreeMakerUtil;
import com.brabelor.uco.deployment.config.check.websocket.server.WebSocketServerStarter;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceException;

/**
 * Silences the warning for using the Equinox internal DefaultClassLoader in getTemplatePath.
 */
@SuppressWarnings("restriction")
public class FastDeployServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Created in init and used for the main config list and the bundle detail list.
	 */
	private ConfigCheckAdmin admin = null;

	/**
	 * Renders the .ftl templates found in the bundle's WebRoot/template directory.
	 */
	private FreeMakerUtil freeMakerUtil = null;

	// 文件上传配置
	// 3MB:在内存超过该阈值时写入磁盘，否则写入内存
	private static final int MEMORY_THRESHOLD = 1024 * 1024 * 3;
	// 50MB:文件上传的大小限制
	private static final int MAX_FILE_SIZE = 1024 * 1024 * 50;
	// 100MB:整个请求的大小限制
	private static final int MAX_REQUEST_SIZE = 1024 * 1024 * 100;

	/**
	 * Both helpers are built once per servlet instance; if the template path cannot be resolved,
	 * FreeMakerUtil receives null.
	 */
	@Override
	public void init() throws ServletException {
		super.init();
		admin = new ConfigCheckAdmin();
		freeMakerUtil = new FreeMakerUtil(getTemplatePath());
	}

	/**
	 * Gets the owning bundle by casting the class loader to Equinox's DefaultClassLoader, then
	 * turns the bundle entry URL into a file URL with FileLocator.toFileURL; any exception,
	 * including a class loader of another type, is logged and null is returned.
	 */
	private String getTemplatePath() {
		String path = null;
		try {
			DefaultClassLoader loader = (DefaultClassLoader) this.getClass().getClassLoader();
			Bundle bundle = loader.getBundle();
			URL url = bundle.getEntry("WebRoot/template/");
			if (url == null) {
				// A missing entry is thrown so that it reaches the same catch and logging as every
				// other lookup failure.
				throw new ServiceException("模板文件不存在！");
			}

			return FileLocator.toFileURL(url).getPath();
		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
		}
		return path;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// Lets GET and POST share one dispatch path.
		this.doPost(req, resp);
	}

	/**
	 * 
	 * 设置URI编码的utf-8标识 <br>
	 * 
	 *
	 * @param req
	 * @return
	 **/
	private boolean setUriEncodingForTomcat(HttpServletRequest req) {
		// Only acts when the recorded server info contains "TOMCAT"; it unwraps the request by
		// reflection down to Catalina's connector and calls setUseBodyEncodingForURI(true), so
		// query parameters are decoded with the body encoding set in doPost.
		boolean isSetOk = false;
		// 5刷新或首次请求，tomcat需设置request中的参数编码
		if (DeployContext.getInstance().getServerInfo().contains("TOMCAT")) {
			try {
				Method method = req.getClass().getSuperclass().getMethod("getRequest");
				Object obj = method.invoke(req);
				// An extra javamelody wrapper layer is peeled off first; if the next object is
				// still not a RequestFacade, its private "request" field two superclasses up is
				// read instead.
				if (obj.getClass().getName().equalsIgnoreCase("net.bull.javamelody.JspWrapper$HttpRequestWrapper")) {

					method = obj.getClass().getMethod("getRequest");
					obj = method.invoke(obj);

					Field field = null;
					if (!obj.getClass().getName().equalsIgnoreCase("org.apache.catalina.connector.RequestFacade")) {
						field = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("request");
						field.setAccessible(true);
						obj = field.get(obj);
					}

					isSetOk = true;
				}

				// RequestFacade holds the Catalina Request in the private field "request", and
				// that object holds the Connector in "connector".
				if (obj.getClass().getName().equalsIgnoreCase("org.apache.catalina.connector.RequestFacade")) {
					Field field = null;
					field = obj.getClass().getDeclaredField("request");
					field.setAccessible(true);
					obj = field.get(obj);

					field = obj.getClass().getDeclaredField("connector");
					field.setAccessible(true);
					obj = field.get(obj);

					// The flag is set on the shared Connector object, so it stays in effect for
					// later requests on that connector, not only this one.
					Method uriMethod = obj.getClass().getMethod("setUseBodyEncodingForURI", boolean.class);
					uriMethod.invoke(obj, true);
					isSetOk = true;
				}
			} catch (Exception e) {
				// Any missing method or field is logged here, and isSetOk keeps whatever value it
				// had reached before the failure.
				PrintUtil.printErrorMsg(e);
			}
		}

		return isSetOk;
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		// Runs before setCharacterEncoding so that the utf-8 set next also applies to URI
		// parameters.
		setUriEncodingForTomcat(req);

		// Must come before the first getParameter call, because the container decodes parameters
		// with its default charset once they are read.
		req.setCharacterEncoding("utf-8");
		String oper = req.getParameter("operate");
		resp.setCharacterEncoding("utf-8");
		if ("loadResultMail".equals(oper)) {
			// The mail view uses GBK; this must happen before getWriter, because the writer's
			// charset is fixed when it is obtained.
			resp.setCharacterEncoding("GBK");
		}
		PrintWriter pw = null;
		try {
			pw = resp.getWriter();
			DeployContext deployContext = DeployContext.getInstance();
			// Polls every 500 ms with no upper bound, holding this request thread until the
			// context reports ready.
			while (!deployContext.isReady()) {
				Thread.sleep(500);
			}

			// Every operation, unknown ones included, triggers the one-time websocket server
			// start.
			checkWebsocketServer();

			// The actions are separate if blocks rather than else-if; oper has a single value, so
			// at most one runs, and a missing or unknown operate returns an empty body.
			if ("getDeployMode".equals(oper)) {
				String currMode = deployContext.getDeployMode();
				pw.write(currMode);
				pw.flush();
			}

			if ("getWebsocktPort".equals(oper)) {

				String portStr = ConfigCheckUtil.getWsPort() + "";

				pw.write(portStr);
				pw.flush();
			}

			if ("setDeployMode".equals(oper)) {
				// Uses the same class monitor as checkWebsocketServer, and lets the mode be chosen
				// only once: once it is no longer "UNDEFINE", the stored mode is echoed back and
				// the requested one is ignored.
				synchronized (FastDeployServlet.class) {
					String currMode = deployContext.getDeployMode();
					if (!"UNDEFINE".equals(currMode)) {
						pw.write(currMode);
					} else {
						String mode = req.getParameter("mode");
						// Valid modes are the keys of ConfigCheckUtil.modeMap; the raw mode is
						// stored, and the value returned by PreventInjectionUtility is what gets
						// echoed.
						if (ConfigCheckUtil.modeMap.containsKey(mode)) {
							deployContext.setDeployMode(mode);

							mode = PreventInjectionUtility.isCrossSiteScript(mode);
							pw.write(mode);
						} else {
							PrintUtil.printMsg("不存在的部署模式:" + mode);
							mode = PreventInjectionUtility.isCrossSiteScript(mode);
							pw.write("不存在的部署模式【" + mode + "】");
							// The custom status 777 lets the client tell an unknown mode apart
							// from the 500 used for exceptions.
							resp.setStatus(777);
						}
					}
				}

				pw.flush();
			}

			if ("loadmain".equals(oper)) {
				// These values are stored for later requests; setUriEncodingForTomcat reads the
				// server info on every request.
				deployContext.setLocalPort(req.getLocalPort());

				deployContext.setServerInfo(req.getSession().getServletContext().getServerInfo());
				
				// getRealPath("/") is null when the web app is not unpacked on disk, so the OSGi
				// container path is used; otherwise the parent of the web root is used, for
				// example /srv/webapps/app gives /srv/webapps.
				if (req.getSession().getServletContext().getRealPath("/") == null) {
					StorePathUtil util = new StorePathUtil("/");
					deployContext.setServerPath(util.getOSGIContainerPath());
				} else {
					File file = new File(req.getSession().getServletContext().getRealPath("/"));
					deployContext.setServerPath(file.getParent());
				}

				List<FormedConfigInfo> formedInfoList = admin.loadMain();

				HashMap<String, Object> paraMap = new HashMap<>();
				paraMap.put("formedInfoList", formedInfoList);
				String returnHtml = freeMakerUtil.processInfo(paraMap, "mainInfo.ftl");

				pw.write(returnHtml);
				pw.flush();
			}

			if ("loadmainData".equals(oper)) {

				// On the first call the map may be empty, so admin.loadMain is called and the map
				// is read again; this branch relies on loadMain filling DeployContext's
				// main-config map.
				List<MainConfigInfo> result = new ArrayList<>();
				result.addAll(DeployContext.getInstance().getMainConfigMap().values());
				if (result == null || result.isEmpty()) {
					admin.loadMain();
					result.addAll(DeployContext.getInstance().getMainConfigMap().values());
				}
				resp.setContentType("application/json;charset=utf-8");

				pw.write(JSON.toJSONString(result));
				pw.flush();
			}
			// Uses the same data as loadmainData but renders it into the mail template with GBK
			// output.
			if ("loadResultMail".equals(oper)) {
				List<MainConfigInfo> result = new ArrayList<>();
				result.addAll(DeployContext.getInstance().getMainConfigMap().values());
				if (result == null || result.isEmpty()) {
					admin.loadMain();
					result.addAll(DeployContext.getInstance().getMainConfigMap().values());
				}
				resp.setContentType("text/html;charset=gbk");
				HashMap<String, Object> paraMap = new HashMap<>();
				paraMap.put("data", result);
				String returnHtml = freeMakerUtil.processInfo(paraMap, "checkResult4mail.ftl");
				pw.write(returnHtml);
				pw.flush();
			}

			if ("loaddetail".equals(oper)) {
				String maincode = req.getParameter("maincode");
				// The maincode keys both maps; an unknown code gives null lookups, and any
				// exception that follows ends up in the catch as a 500.
				ConfigCheckInfo configCheckInfo = deployContext.getCheckInfoMap().get(maincode);

				MainConfigInfo mainConfigInfo = deployContext.getMainConfigMap().get(maincode);

				BaseConfigCheckService checkService = ConfigCheckUtil.getService(configCheckInfo);

				List<DetailConfigInfo> detailList = checkService.loadDetailInfo(mainConfigInfo);

				HashMap<String, Object> paraMap = new HashMap<>();
				paraMap.put("title", maincode);
				paraMap.put("detailConfigList", detailList);
				String returnHtml = freeMakerUtil.processInfo(paraMap, "detailInfo.ftl");

				pw.write(returnHtml);
				pw.flush();
			}

			// The data is a JSON object holding "maincode" plus code-to-value pairs; with
			// opertype=file the request is multipart, the "data" field is taken out, and the
			// remaining form and file fields become extra detail entries.
			if ("savedetail".equals(oper)) {
				String operType = req.getParameter("opertype");
				String dataJson = null;
				Map<String, String> params = null;
				if ("file".equalsIgnoreCase(operType)) {
					params = processWithFile(req);
					dataJson = params.get("data");
					params.remove("data");
				} else {
					dataJson = req.getParameter("data");
				}

				JSONObject jsonObject = JSON.parseObject(dataJson);
				String maincode = jsonObject.getString("maincode");

				ConfigCheckInfo configCheckInfo = deployContext.getCheckInfoMap().get(maincode);
				MainConfigInfo mainConfigInfo = deployContext.getMainConfigMap().get(maincode);

				BaseConfigCheckService checkService = ConfigCheckUtil.getService(configCheckInfo);
				List<DetailConfigInfo> detailConfigList = new ArrayList<>();

				// Removed so that the key itself is not saved as a detail entry.
				jsonObject.remove("maincode");

				Iterator<Map.Entry<String, Object>> it = jsonObject.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, Object> entry = it.next();
					DetailConfigInfo configInfo = new DetailConfigInfo();
					configInfo.setCode(entry.getKey());
					// Non-string JSON values are turned into text, for example 8080 becomes "8080"
					// and null becomes "null".
					configInfo.setValue(String.valueOf(entry.getValue()));
					detailConfigList.add(configInfo);
				}

				if (params != null && params.size() > 0) {
					Iterator<Map.Entry<String, String>> paraIt = params.entrySet().iterator();
					while (paraIt.hasNext()) {
						Map.Entry<String, String> paraEntry = paraIt.next();
						DetailConfigInfo configInfo = new DetailConfigInfo();
						configInfo.setCode(paraEntry.getKey());
						// A file field's value is the JSON string built in processWithFile, for
						// example cert gives {"filename":"a.pem","filevalue":"<base64>"}.
						configInfo.setValue(String.valueOf(paraEntry.getValue()));
						detailConfigList.add(configInfo);
					}
				}
				CheckResult checkResult = checkService.saveInfo(mainConfigInfo, detailConfigList);

				String retJson = JSON.toJSONString(checkResult);

				pw.write(retJson);
				pw.flush();
			}

			if ("loadresult".equals(oper)) {
				String maincode = req.getParameter("maincode");
				ConfigCheckInfo configCheckInfo = deployContext.getCheckInfoMap().get(maincode);

				MainConfigInfo mainConfigInfo = deployContext.getMainConfigMap().get(maincode);

				BaseConfigCheckService checkService = ConfigCheckUtil.getService(configCheckInfo);

				CheckResult result = checkService.check(mainConfigInfo);

				String retJson = JSON.toJSONString(result);

				pw.write(retJson);
				pw.flush();
			}

			if ("startplugin".equals(oper)) {
				// The started flag is set before startActivator is called, so getState reports
				// true from this point on.
				deployContext.setStarted(true);
				deployContext.startActivator();
			}

			if ("loadplugin".equals(oper)) {
				List<BundleDetail> bundleInfoList = admin.loadBundleDetailList();
				HashMap<String, Object> paraMap = new HashMap<>();
				paraMap.put("bundleInfoList", bundleInfoList);
				String returnHtml = freeMakerUtil.processInfo(paraMap, "bundle.ftl");

				pw.write(returnHtml);
				pw.flush();
			}

			if ("getState".equals(oper)) {
				String result = String.valueOf(deployContext.isStarted());
				pw.write(result);
				pw.flush();
			}

			if ("loadconsole".equals(oper)) {

			}
		} catch (Exception e) {
			// Any failure is logged and reported as a 500 with its message; if an earlier flush
			// has already committed the response, the status change no longer reaches the client.
			resp.setStatus(500);
			pw.println("操作失败：" + e.getMessage());
			pw.flush();
			PrintUtil.printErrorMsg(e);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}

	}

	private void checkWebsocketServer() {
		DeployContext deployContext = DeployContext.getInstance();
		// Double-checked under the class lock so that only one thread starts the server; if the
		// port is busy, the flag stays false and every later request checks again and logs the
		// message again.
		if (!deployContext.isWebsocketServerStarted()) {
			synchronized (FastDeployServlet.class) {
				if (!deployContext.isWebsocketServerStarted()) {
					int port = ConfigCheckUtil.getWsPort();
					if (ConfigCheckUtil.isLoclePortUsing(port)) {
						PrintUtil.printMsg("websocket监听端口[" + port + "]被占用，请修改runtime.properties中的websocketPort属性调整");
					} else {
						WebSocketServerStarter start = new WebSocketServerStarter();
						start.startServer(ConfigCheckUtil.getWsPort());
						deployContext.setWebsocketServerStarted(true);
					}

				}
			}
		}
	}

	/**
	 * Parses a multipart request with in-memory items up to 3MB (larger ones spill to
	 * java.io.tmpdir), each file capped at 50MB and the whole request at 100MB; a parse failure is
	 * logged and the fields collected so far, possibly none, are returned.
	 */
	private Map<String, String> processWithFile(HttpServletRequest req) {
		// 请求数据存放
		Map<String, String> params = new HashMap<String, String>();

		// 配置上传参数
		DiskFileItemFactory factory = new DiskFileItemFactory();
		// 设置内存临界值 - 超过后将产生临时文件并存储于临时目录中
		factory.setSizeThreshold(MEMORY_THRESHOLD);
		// 设置临时存储目录
		factory.setRepository(new File(System.getProperty("java.io.tmpdir")));

		ServletFileUpload upload = new ServletFileUpload(factory);
		upload.setFileSizeMax(MAX_FILE_SIZE);
		upload.setSizeMax(MAX_REQUEST_SIZE);

		// 文件保存路径
		String uploadPath = new StorePathUtil("temp").getFilePath(true);
		uploadPath = PreventInjectionUtility.pathManipulation(uploadPath);
		// 创建目录（如果不存在）
		File uploadDir = new File(uploadPath);
		if (!uploadDir.exists()) {
			uploadDir.mkdir();
		}

		try {
			List<FileItem> formItems = upload.parseRequest(req);
			if (formItems != null && formItems.size() > 0) {
				for (FileItem item : formItems) {
					if (item.isFormField()) {
						// Form fields are decoded as UTF-8, while each file field becomes a JSON
						// string holding its filename and base64 content; a repeated field name
						// keeps its last value.
						params.put(item.getFieldName(), item.getString("utf8"));
					} else {

						HashMap<String, String> valuesMap = new HashMap<>();
						valuesMap.put("filename", item.getName());
						valuesMap.put("filevalue", FileItem2Base64String(item));

						params.put(item.getFieldName(), JSON.toJSONString(valuesMap));
					}
				}
			}
			String.valueOf(params.get("data"));
		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
		}
		return params;
	}

	/**
	 * Sizes the buffer from item.getSize(), which MAX_FILE_SIZE keeps well inside int range, then
	 * base64-encodes it; on an exception it logs and returns null.
	 */
	private String FileItem2Base64String(FileItem item) {
		String value = null;
		byte[] bytes = new byte[(int) item.getSize()];
		try {
			item.getInputStream().read(bytes);
			value = DatatypeConverter.printBase64Binary(bytes);
		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
		}

		return value;
	}

}
