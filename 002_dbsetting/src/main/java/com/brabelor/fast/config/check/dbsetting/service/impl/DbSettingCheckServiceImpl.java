/*
 * Checks, displays and saves the data source settings kept in dbsetting.xml under the global store
 * path, and tests them by opening a JDBC connection. loadDbSetting reads the dataSource element
 * with id dbservice001 into the instance fields and resolves ${key} placeholders through the
 * properties that MatchUtil loads. check and checkDbSetting then test those fields, so each check
 * reloads the file first. saveInfo writes submitted values back through setProperty, which keeps
 * placeholders in the XML and sends the real values to the properties file through the inner save
 * handlers. The password is stored encrypted with a fixed suffix marker appended before
 * encryption, and checkDbSetting strips that marker after decrypting.
 */
package com.brabelor.fast.config.check.dbsetting.service.impl;

import com.brabelor.fast.config.check.dbsetting.util.EncryptUtil;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.enums.InputType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailCheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.ToolTipInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.config.check.util.MatchUtil;
import com.brabelor.uco.deployment.config.check.util.SafeProperties;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;

/**
 * Instance fields hold the last loaded or saved values, so one instance shares that state across
 * loadDetailInfo, check and saveInfo calls.
 */
public class DbSettingCheckServiceImpl extends BaseConfigCheckService {
	/**
	 * A maximum pool size at or below this value gives a WARN in checkDbSetting: 100 warns and 101
	 * passes.
	 */
	private final static int MAX_POOL_SIZE_THRESHOLD = 100;

	/**
	 * These codes serve both as property names in dbsetting.xml and as detail field codes, and
	 * both are matched ignoring case on read.
	 */
	private final static String CODE_JDBC_URL = "jdbcUrl";

	private final static String CODE_USER_NAME = "user";

	private final static String CODE_CERT = "password";

	private final static String CODE_MAX_POOLSIZE = "maxPoolSize";

	private final static String CODE_DRIVER_CLASS = "driverClass";

	private final static String CODE_MIN_POOLSIZE = "minPoolSize";

	/**
	 * Written as driverClass on every save; checkDbSetting loads the same class name before
	 * connecting.
	 */
	private final static String VALUE_DRIVER_CLASS = "oracle.jdbc.driver.OracleDriver";

	/**
	 * Set only by loadDbSetting, and true only when a parsed file held the dataSource element with
	 * id dbservice001.
	 */
	private boolean fileExist = false;

	/**
	 * These hold resolved values from the last load or save. They are not cleared on reload, so a
	 * property missing from the file keeps its earlier value. cert holds the stored password,
	 * which is usually encrypted.
	 */
	private String jdbcUrl = "";
	private String userName = "";
	private String cert = "";
	private String maxPoolSize = "";

	private final static String JDBC_URL = "jdbc_url";

	private final static String JDBC_USER = "jdbc_user";

	private final static String JDBC_PWD = "jdbc_pwd";

	@Override
	public List<MainConfigInfo> loadMainInfo() {
		// Returns a single entry, and computing its check result reloads the file and may attempt
		// a database connection.
		List<MainConfigInfo> mainList = new ArrayList<MainConfigInfo>();

		MainConfigInfo info = new MainConfigInfo();
		info.setCanChange(true);
		info.setName("数据库连接");
		info.setValue("dbsetting.xml");

		info.setCheckResult(check(info));
		mainList.add(info);

		return mainList;
	}

	public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo) {
		List<DetailConfigInfo> detailConfigInfos = new ArrayList<DetailConfigInfo>();

		// Refreshes the fields so the form shows the current file. minPoolSize and driverClass are
		// not offered because saveInfo writes them itself.
		loadDbSetting();

		String toolTip = "oracle12c配置示例：jdbc:oracle:thin:@//127.0.0.1:1521/orcl<br/>集群配置方式：jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST= (LOAD_BALANCE=OFF)(FAILOVER=ON)(ADDRESS=(PROTOCOL=TCP)(HOST=192.168.19.1)(PORT = 1521))(ADDRESS=(PROTOCOL=TCP)(HOST=)(PORT = 1521)))(CONNECT_DATA=(SERVER = DEDICATED)(SERVICE_NAME=orcl)(failover_mode=(type=select)(method=basic))))";

		// Only the URL is marked required. newDetailInfo omits empty values, so a field with
		// nothing loaded stays unset.
		DetailConfigInfo jdbcUrlInfo = newDetailInfo(CODE_JDBC_URL, "数据库连接", InputType.TEXT, jdbcUrl, true, toolTip,
				false);
		detailConfigInfos.add(jdbcUrlInfo);

		DetailConfigInfo userInfo = newDetailInfo(CODE_USER_NAME, "用户名", InputType.TEXT, userName, false, "", false);
		detailConfigInfos.add(userInfo);

		// The stored, possibly encrypted, value goes into the password input. On save, encryPw
		// recognises an already encrypted value and does not encrypt it again.
		DetailConfigInfo passwordInfo = newDetailInfo(CODE_CERT, "密码", InputType.PASSWORD, cert, false, "", false);
		detailConfigInfos.add(passwordInfo);

		DetailConfigInfo poolSizeInfo = newDetailInfo(CODE_MAX_POOLSIZE, "最大池大小", InputType.TEXT, maxPoolSize, false,
				"", false);
		detailConfigInfos.add(poolSizeInfo);
		return detailConfigInfos;
	}

	@Override
	public CheckResult check(MainConfigInfo info) {
		CheckResult result = new CheckResult();
		// Reloads before testing so that a file edited outside this service is seen.
		loadDbSetting();

		// hasXmlReadLib picks the message, because without the XML library the file cannot be
		// parsed and looks missing. The failure is attached to the jdbcUrl field.
		if (!fileExist) {
			String msg = "";
			if (!ConfigCheckUtil.hasXmlReadLib()) {
				msg = "未设置读取xml的共享库，无法读取文件";
			} else {
				msg = "数据库配置文件[dbsetting.xml]不存在";
			}
			setResult(result, CheckResultType.FAIL, msg, CODE_JDBC_URL);
		} else {
			checkDbSetting(result);
		}
		return result;
	}

	@Override
	public CheckResult saveInfo(MainConfigInfo mainInfo, List<DetailConfigInfo> details) {

		// Null means the field was not submitted, and that property is then left as it is in the
		// document.
		String jdbcUrl = null;
		String username = null;
		String cert = null;
		String maxpoolsize = null;

		// Codes are compared ignoring case, and a later detail with the same code overwrites an
		// earlier one.
		for (DetailConfigInfo detailConfigInfo : details) {
			if (CODE_JDBC_URL.equalsIgnoreCase(detailConfigInfo.getCode())) {
				jdbcUrl = detailConfigInfo.getValue();
			} else if (CODE_USER_NAME.equalsIgnoreCase(detailConfigInfo.getCode())) {
				username = detailConfigInfo.getValue();
			} else if (CODE_CERT.equalsIgnoreCase(detailConfigInfo.getCode())) {
				cert = detailConfigInfo.getValue();
			} else if (CODE_MAX_POOLSIZE.equalsIgnoreCase(detailConfigInfo.getCode())) {
				maxpoolsize = detailConfigInfo.getValue();
			}
		}

		// Starts from the existing file so other properties and data sources survive. A missing or
		// unparsable file yields a fresh DataSources root with a default namespace and a schema
		// location.
		Document doc = loadDbSettingDoc();
		if (doc == null) {
			doc = DocumentHelper.createDocument();
			Element root = DocumentHelper
					.createElement(QName.get("DataSources", "http://www.w3school.com.cn"));
			root.addNamespace("", "http://www.w3school.com.cn");
			root.addAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			root.addAttribute("xsi:schemaLocation", "http://www.w3school.com.cn dbsetting.xsd");
			doc.setRootElement(root);
		}
		Element rootEle = doc.getRootElement();
		// Finds or creates the dbservice001 data source that every property below is written into.
		Element dsEle = findService001Ele(rootEle);

		// The driver class, and a minPoolSize of 1 further down, are written on every save
		// whatever the input.
		setProperty(CODE_DRIVER_CLASS, VALUE_DRIVER_CLASS, dsEle);

		// The fields are updated too, because checkDbSetting at the end tests these in-memory
		// values and does not re-read the file.
		if (jdbcUrl != null) {
			this.jdbcUrl = jdbcUrl;
			setProperty(CODE_JDBC_URL, jdbcUrl, dsEle);
		}

		if (username != null) {
			userName = username;
			setProperty(CODE_USER_NAME, username, dsEle);
		}

		if (cert != null) {
			// Encrypts before storing. The encrypted text also becomes the field value, which
			// checkDbSetting decrypts.
			cert = encryPw(cert);
			this.cert = cert;
			setProperty(CODE_CERT, cert, dsEle);

		}

		setProperty(CODE_MIN_POOLSIZE, "1", dsEle);

		if (maxpoolsize != null) {
			maxPoolSize = maxpoolsize;
			setProperty(CODE_MAX_POOLSIZE, maxpoolsize, dsEle);
		}

		CheckResult result = new CheckResult();

		try {
			// Builds the path the same way as loadDbSettingDoc, so save and load agree on the
			// file.
			StorePathUtil pathUtil = new StorePathUtil("global");
			String pathStr = pathUtil.getFilePath(false) + "dbsetting.xml";

			pathStr = PreventInjectionUtility.pathManipulation(pathStr);
			File dbFile = new File(pathStr);
			// A directory occupying the file's path is removed so that writeDoc can create the
			// file there.
			if (!(dbFile.exists() && dbFile.isDirectory())) {
				// 文件夹不存在 不执行删除文件夹操作
							} else {
				ConfigCheckUtil.deleteDirectory(dbFile);}
			

			ConfigCheckUtil.writeDoc(doc, pathStr);

		} catch (Exception e) {
			PrintUtil.printErrorMsg(e);
			setResult(result, CheckResultType.FAIL, "保存数据库配置文件[dbsetting.xml]失败：" + e.getMessage(), CODE_JDBC_URL);
			return result;
		}

		// Runs the same connection and pool-size checks as check, but without reloading.
		checkDbSetting(result);

		return result;
	}

	@Override
	public ConfigType getConfigType() {
		return ConfigType.CONFIG_FILE;
	}

	/**
	 * Resolves placeholders, then tries to decrypt. If the plaintext ends with the suffix marker,
	 * the value is already encrypted and is returned unchanged. Otherwise, or if decryption
	 * throws, the marker is appended and the result encrypted. If encryption itself throws, the
	 * resolved value is returned as is.
	 */
	private String encryPw(String cert) {
		cert = convertValue(cert);

		String encryPassword;
		try {
			encryPassword = EncryptUtil.DESorSM4Decrypt(cert,
					"CHANGEME");
			if (!encryPassword.endsWith("系统加密")) {
				cert = EncryptUtil.DESorSM4Encrypt(cert + "系统加密",
						"CHANGEME");
			}
		} catch (Exception ex) {
			try {
				cert = EncryptUtil.DESorSM4Encrypt(cert + "系统加密",
						"CHANGEME");
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			}
		}
		return cert;
	}

	/**
	 * Close errors are ignored, since the connection only served as a test.
	 */
	private void closeConn(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {

			}
		}
	}

	private void checkDbSetting(CheckResult result) {
		// The detail list is attached before testing, so the result carries a list even when
		// nothing is added.
		List<DetailCheckResult> detaiCheckResultList = new ArrayList<DetailCheckResult>();
		result.setDetailCheckResults(detaiCheckResultList);

		String errMsg = "";

		Connection conn = null;

		// The login timeout is global to DriverManager, so the previous value is saved here and
		// restored in finally.
		int reTimeOut = DriverManager.getLoginTimeout();
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
			String pw = cert;
			try {
				// A value still starting with ${ is an unresolved placeholder and passes through
				// unchanged. Otherwise it is decrypted and the four-character marker cut off: a
				// decrypted "secret" plus marker, 10 characters, becomes substring(0, 6),
				// "secret". Without the marker, cert was not encrypted and is used raw. A
				// decryption error is logged and leaves pw as cert.
				if (!cert.startsWith("${")) {
					pw = EncryptUtil.DESorSM4Decrypt(cert,
							"CHANGEME");
					if (pw.endsWith("系统加密")) {
						int length = pw.length();
						pw = pw.substring(0, length - "系统加密".length());
					} else {
						pw = cert;
					}
				}
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			}

			// Two seconds caps how long an unreachable host can block the check.
			DriverManager.setLoginTimeout(2);

			// Any exception, including a missing driver class, becomes errMsg and marks the check
			// failed below.
			conn = DriverManager.getConnection(jdbcUrl, userName, pw);

		} catch (Exception e) {
			errMsg = e.getMessage();

		} finally {
			closeConn(conn);
			DriverManager.setLoginTimeout(reTimeOut);

		}

		// mainSeted keeps a connection failure as the main result, so the pool-size check below
		// can only add details.
		boolean mainSeted = false;

		if (errMsg != null && !"".equalsIgnoreCase(errMsg)) {
			result.setMainCheckResult(CheckResultType.FAIL);

			DetailCheckResult detailResult = new DetailCheckResult();
			detailResult.setCheckResult(CheckResultType.FAIL);
			// ORA-01017 is the database's invalid-credentials error, so both the user and password
			// fields are flagged. Any other error is shown on the URL field with its raw message.
			if (errMsg.contains("ORA-01017")) {
				result.setMainCheckResultDesc("用户名或者密码不正确");

				detailResult.setCode(CODE_USER_NAME);
				detailResult.setCheckResultDesc("用户名或者密码不正确");

				DetailCheckResult certDetailResult = new DetailCheckResult();
				certDetailResult.setCode(CODE_CERT);
				certDetailResult.setCheckResult(CheckResultType.FAIL);
				certDetailResult.setCheckResultDesc("用户名或者密码不正确");
				detaiCheckResultList.add(certDetailResult);
			} else {
				detailResult.setCode(CODE_JDBC_URL);

				result.setMainCheckResultDesc(errMsg);

				detailResult.setCheckResultDesc(errMsg);
			}
			detaiCheckResultList.add(detailResult);

			mainSeted = true;
		}

		try {
			// An empty or non-numeric maxPoolSize throws here and is reported as FAIL; "50" gives
			// WARN, and "200" adds nothing.
			int poolSize = Integer.parseInt(maxPoolSize);
			if (poolSize <= MAX_POOL_SIZE_THRESHOLD) {
				if (!mainSeted) {
					result.setMainCheckResult(CheckResultType.WARN);
					result.setMainCheckResultDesc("连接池大小不足");
				}

				DetailCheckResult detailResult = new DetailCheckResult();
				detailResult.setCode(CODE_MAX_POOLSIZE);
				detailResult.setCheckResult(CheckResultType.WARN);
				detailResult.setCheckResultDesc("连接池大小不足");
				detaiCheckResultList.add(detailResult);
			}

		} catch (Exception e) {
			if (!mainSeted) {
				result.setMainCheckResult(CheckResultType.FAIL);
				result.setMainCheckResultDesc("最大连接池大小设置有误，非数字");
			}

			DetailCheckResult detailResult = new DetailCheckResult();
			detailResult.setCode(CODE_MAX_POOLSIZE);
			detailResult.setCheckResult(CheckResultType.FAIL);
			detailResult.setCheckResultDesc("最大连接池大小设置有误，非数字");
			detaiCheckResultList.add(detailResult);
		}
	}

	/**
	 * Nulls and empty strings are skipped, leaving DetailConfigInfo defaults. readOnly is forced
	 * true whenever the XML library is missing, overriding the argument.
	 */
	private DetailConfigInfo newDetailInfo(String code, String name, InputType inputType, String value, boolean must,
			String toolTip, boolean readOnly) {
		DetailConfigInfo info = new DetailConfigInfo();

		if (code != null && !"".equals(code)) {
			info.setCode(code);
		}

		if (name != null && !"".equals(name)) {
			info.setName(name);
		}

		if (inputType != null) {
			info.setInputType(inputType);
		}

		if (value != null && !"".equals(value)) {
			info.setValue(value);
		}

		info.setMust(must);

		if (toolTip != null && !"".equals(toolTip)) {
			info.setToolTip(new ToolTipInfo(toolTip));
		}

		info.setReadOnly(readOnly);

		boolean hasReadLib = ConfigCheckUtil.hasXmlReadLib();
		if (!hasReadLib) {
			// 确保没有导入共享库情况下，显示所有的信息不能被更改。
			info.setReadOnly(true);
		}

		return info;
	}

	/**
	 * Returns null when the path is not an existing regular file or parsing fails. Errors are
	 * logged, not thrown.
	 */
	private Document loadDbSettingDoc() {
		Document doc = null;

		StorePathUtil pathUtil = new StorePathUtil("global");
		String pathStr = pathUtil.getFilePath(false) + "dbsetting.xml";

		pathStr = PreventInjectionUtility.pathManipulation(pathStr);
		File path = new File(pathStr);

		if (!path.exists() || !path.isFile()) {

		} else {
			SAXReader saxReader = new SAXReader();
			// 禁止解析外部实体
			try {
				// If the parser rejects a feature, the error is logged and parsing still proceeds.
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			}
			try {
				doc = saxReader.read(path);
			} catch (DocumentException e) {
				// A parse error naming a missing driver class gets an extra hint before the full
				// error is logged.
				String s = e.getMessage();
				if (s != null && s.contains("driver class") && s.contains("not found")) {
					PrintUtil.printMsg("为配置共享库，找不到类");
				}
				PrintUtil.printMsg("加载dbstting.xml报错：" + e.getMessage().contains("ClassNotFoundException"));
				PrintUtil.printErrorMsg(e);
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			}
		}

		return doc;
	}

	private void loadDbSetting() {
		// Reset first so that a missing file or data source reports as absent.
		fileExist = false;

		Document doc = loadDbSettingDoc();
		if (doc != null) {
			Element root = doc.getRootElement();

			// Only the data source with id dbservice001, in any case, is read; other dataSource
			// elements are ignored.
			List<Element> dsList = root.elements("dataSource");

			for (Element el : dsList) {
				if ("dbservice001".equalsIgnoreCase(el.attributeValue("id"))) {
					List<Element> proElList = el.elements("property");

					for (Element pro : proElList) {
						String name = pro.attributeValue("name");

						String value = pro.attributeValue("value");

						// Each value passes through convertValue, so the fields hold resolved
						// values while the file keeps its placeholders.
						if (CODE_JDBC_URL.equalsIgnoreCase(name)) {
							jdbcUrl = convertValue(value);
						} else if (CODE_USER_NAME.equalsIgnoreCase(name)) {
							userName = convertValue(value);
						} else if (CODE_CERT.equalsIgnoreCase(name)) {
							cert = convertValue(value);
						} else if (CODE_MAX_POOLSIZE.equalsIgnoreCase(name)) {
							maxPoolSize = convertValue(value);
						}
					}

					fileExist = true;

				}

			}
		}
	}

	/**
	 * Resolves placeholders from left to right: the first ${ and the first } bound a key, and
	 * every occurrence of ${key} is replaced by its value. With dbsetting_ip=dbhost,
	 * "${dbsetting_ip}:1521" becomes "dbhost:1521". The properties are reloaded for each key. A
	 * key with no value or an empty value returns the string resolved so far, and a load error
	 * stops the loop likewise.
	 */
	private String convertValue(String value2Convet) {
		int start = value2Convet.indexOf("${");
		int end = value2Convet.indexOf("}");

		// The loop ends as soon as the first } does not come after the first ${.
		while (start >= 0 && end > start) {
			String key = value2Convet.substring(start + 2, end);
			try {
				SafeProperties SafeProperties = MatchUtil.loadMatchFile();

				String value = SafeProperties.getProperty(key);
				if(value == null|| "".equals(value)){
					//提示未在runtime.properties文件中找到占位符
					PrintUtil.printMsg("占位符：" + key + "未在runtime.propreties中维护，但是在dbsetting.xml中有使用，请核对");
					return value2Convet;
				}
				value2Convet = value2Convet.replace("${" + key + "}", value);
				
				
			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
				break;
			}

			start = value2Convet.indexOf("${");
			end = value2Convet.indexOf("}");
		}

		return value2Convet;
	}

	/**
	 * Lists placeholder keys in order of first appearance. Every occurrence of a found key is
	 * blanked, so each key is listed once: "${a}:${b}:${a}" gives [a, b].
	 */
	public List<String> getKeyList(String value2Convet) {
		List<String> list = new ArrayList<String>();

		int start = value2Convet.indexOf("${");
		int end = value2Convet.indexOf("}");

		while (start >= 0 && end > start) {
			String key = value2Convet.substring(start + 2, end);
			list.add(key);

			String value = "";
			value2Convet = value2Convet.replace("${" + key + "}", value);

			start = value2Convet.indexOf("${");
			end = value2Convet.indexOf("}");
		}

		return list;
	}

	/**
	 * Splits a submitted value against the placeholder form stored in the XML. The map gives, per
	 * key, the real value for the properties file. The string gives the value to store in the XML,
	 * and an empty string leaves the stored attribute unchanged.
	 */
	interface IPlaceHodlerSaveHandler {
		public Map<String, String> getValue4SaveRuntimeProperties(String inputValue, String oldValue);

		public String getValue4SaveDbsettingXml(String inputValue, String oldValue);
	}

	/**
	 * Handles URLs of the form prefix@host:port:sid by splitting the part after @ on colons and
	 * pairing positions in the old and new values.
	 */
	class JdbcUrlSaveHandler4Sid implements IPlaceHodlerSaveHandler {

		@Override
		public Map<String, String> getValue4SaveRuntimeProperties(String inputValue, String oldValue) {
			List<String> allPlaceHolder = findPlaceHolder(oldValue);
			Map<String, String> result = new HashMap<String, String>();
			List<String> oldValueSplits = new ArrayList<String>();
			oldValueSplits = Arrays.asList(oldValue.split("@")[1].split(":"));

			if (allPlaceHolder == null || allPlaceHolder.isEmpty()) {
				return result;
			} else {
				for (String ph : allPlaceHolder) {

					// Old jdbc:oracle:thin:@${ip}:1521:${sid} and input
					// jdbc:oracle:thin:@dbhost:1521:orcl split to [${ip}, 1521, ${sid}] and
					// [dbhost, 1521, orcl], giving ip=dbhost and sid=orcl.
					int indexOld = oldValueSplits.indexOf("${" + ph + "}");
					String trueValue = inputValue.split("@")[1].split(":")[indexOld];
					result.put(ph, trueValue);

				}
			}

			return result;
		}

		@Override
		public String getValue4SaveDbsettingXml(String inputValue, String oldValue) {
			List<String> allPlaceHolder = findPlaceHolder(oldValue);
			List<String> oldValueSplits = new ArrayList<String>();
			oldValueSplits = Arrays.asList(oldValue.split("@")[1].split(":"));

			boolean isJdbcUrlAllPlaceHolder = true;

			// If every part is a placeholder, the XML keeps its value and "" is returned.
			// Otherwise the URL is rebuilt from the input's prefix, taking literal parts from the
			// input and keeping placeholders from the old value. Input @dbhost:1522:orcl against
			// @${ip}:1521:${sid} yields @${ip}:1522:${sid}.
			if (oldValueSplits.size() > allPlaceHolder.size()) {
				isJdbcUrlAllPlaceHolder = false;
			}

			if (isJdbcUrlAllPlaceHolder) {
				return "";
			} else {
				String jdbcUrlTrueValue = inputValue.split("@")[0] + "@";
				List<String> newValueSplits = new ArrayList<String>();
				newValueSplits = Arrays.asList(inputValue.split("@")[1].split(":"));

				for (int i = 0; i < oldValueSplits.size(); i++) {
					if (!oldValueSplits.get(i).contains("${")) {
						jdbcUrlTrueValue = jdbcUrlTrueValue + newValueSplits.get(i) + ":";
					} else {
						jdbcUrlTrueValue = jdbcUrlTrueValue + oldValueSplits.get(i) + ":";
					}
				}
				// Drops the colon appended after the last part.
				if (jdbcUrlTrueValue.endsWith(":")) {
					jdbcUrlTrueValue = jdbcUrlTrueValue.substring(0, jdbcUrlTrueValue.length() - 1);
				}
				return jdbcUrlTrueValue;
			}

		}

	}

	/**
	 * Handles prefix@//host:port/service URLs by removing // and turning / into :, so the SID
	 * handler's colon split applies. @//${ip}:1521/${svc} becomes @${ip}:1521:${svc}.
	 */
	class JdbcUrlSaveHandler4ServiceName implements IPlaceHodlerSaveHandler {

		@Override
		public Map<String, String> getValue4SaveRuntimeProperties(String inputValue, String oldValue) {
			inputValue = inputValue.replaceAll("//", "");
			inputValue = inputValue.replaceAll("/", ":");
			oldValue = oldValue.replaceAll("//", "");
			oldValue = oldValue.replaceAll("/", ":");

			return new JdbcUrlSaveHandler4Sid().getValue4SaveRuntimeProperties(inputValue, oldValue);
		}

		@Override
		public String getValue4SaveDbsettingXml(String inputValue, String oldValue) {
			inputValue = inputValue.replaceAll("//", "");
			inputValue = inputValue.replaceAll("/", ":");
			oldValue = oldValue.replaceAll("//", "");
			oldValue = oldValue.replaceAll("/", ":");

			String returnStr = new JdbcUrlSaveHandler4Sid().getValue4SaveDbsettingXml(inputValue, oldValue);

			// Converts the rebuilt URL back: // is reinserted after @ and the last colon becomes
			// /. Old @//${ip}:1521/orcl with input @//dbhost:1522/orcl rebuilds @${ip}:1522:orcl
			// and returns @//${ip}:1522/orcl.
			if (!"".equals(returnStr)) {
				returnStr = returnStr.split("@")[0] + "@//" + returnStr.split("@")[1];

				int index = returnStr.lastIndexOf(":");

				String returnStrPre = returnStr.substring(0, index);

				String returnStrEnd = "/" + returnStr.substring(index + 1, returnStr.length());

				return returnStrPre + returnStrEnd;
			}

			return returnStr;
		}

	}

	/**
	 * For properties other than the URL, the whole input goes to the first placeholder found. The
	 * XML value is never changed, so its placeholder stays.
	 */
	class OtherSaveHandler implements IPlaceHodlerSaveHandler {

		@Override
		public Map<String, String> getValue4SaveRuntimeProperties(String inputValue, String oldValue) {
			List<String> allPlaceHolder = findPlaceHolder(oldValue);
			Map<String, String> result = new HashMap<String, String>();

			if (allPlaceHolder == null || allPlaceHolder.isEmpty()) {
				return result;
			} else {
				for (String ph : allPlaceHolder) {
					// 只有一个进行回显
					result.put(ph, inputValue);
					break;
				}
			}

			return result;
		}

		@Override
		public String getValue4SaveDbsettingXml(String inputValue, String oldValue) {

			return "";
		}

	}

	// saveInfo时，保存到dbsetting.xml中的值
	private Element setProperty(String name, String value, Element dsEle) {
		// Finds the property by name ignoring case and creates it with that name when absent. A
		// plain old value is overwritten. An old value containing ${ is split by a save handler
		// instead: real values go to the properties file, and the XML value is replaced only when
		// the handler returns a non-empty string.
		Element proEle = null;

		List<Element> proList = dsEle.elements("property");
		for (Element element : proList) {
			if (name.equalsIgnoreCase(element.attributeValue("name"))) {
				proEle = element;
				break;
			}
		}

		if (proEle == null) {
			proEle = DocumentHelper.createElement(QName.get("property", dsEle.getNamespace()));
			dsEle.add(proEle);
			proEle.addAttribute("name", name);
		}

		String oldValue = proEle.attributeValue("value");
		if (oldValue != null && oldValue.contains("${")) {

			Map<String, String> valueToRuntime = new HashMap<String, String>();

			String valueToDbSetting = "";

			IPlaceHodlerSaveHandler saveHandler = null;

			// The handler is chosen by exact name. A jdbcUrl value containing / is treated as the
			// service-name form, and any other value as the SID form.
			if (CODE_JDBC_URL.equals(name)) {
				if (!value.contains("/")) {
					saveHandler = new JdbcUrlSaveHandler4Sid();
				} else {
					saveHandler = new JdbcUrlSaveHandler4ServiceName();
				}

			} else {
				saveHandler = new OtherSaveHandler();
			}
			valueToRuntime = saveHandler.getValue4SaveRuntimeProperties(value, oldValue);
			valueToDbSetting = saveHandler.getValue4SaveDbsettingXml(value, oldValue);

			if (valueToRuntime != null && !valueToRuntime.isEmpty()) {
				for (Map.Entry<String, String> vr : valueToRuntime.entrySet()) {
					String ph = vr.getKey();
					String trueValue = vr.getValue();

					try {
						// The properties file is loaded and written once per key. A failure is
						// logged and the remaining keys are still written.
						SafeProperties properties = MatchUtil.loadMatchFile();
						properties.setProperty(ph, trueValue);
						MatchUtil.updateMatchFileValue(properties);

					} catch (Exception e) {
						PrintUtil
								.printMsg(this.getClass().getName() + "->" + "更新runtime.properties失败，对应key为：" + ph
										+ ",对应value为：" + trueValue + "，原因为：" + e.getMessage());
					}
				}
			}

			if (valueToDbSetting != null && !"".equals(valueToDbSetting)) {
				proEle.addAttribute("value", valueToDbSetting);
			}
		} else {
			proEle.addAttribute("value", value);
		}

		return proEle;
	}

	// 找到所有的占位符
	private List<String> findPlaceHolder(String input) {
		// Uses the same scan as getKeyList: keys lie between the first ${ and the first }, and
		// each found key is blanked everywhere so duplicates appear once.
		List<String> result = new ArrayList<String>();

		int start = input.indexOf("${");
		int end = input.indexOf("}");

		while (start >= 0 && end > start) {
			String key = input.substring(start + 2, end);
			result.add(key);
			input = input.replace("${" + key + "}", "");

			start = input.indexOf("${");
			end = input.indexOf("}");
		}

		return result;
	}

	public static void main(String[] args) {
		// Prints [dbsetting_ip, dbsetting_sid] and then the input unchanged, since findPlaceHolder
		// reassigns only its own parameter.
		DbSettingCheckServiceImpl test = new DbSettingCheckServiceImpl();
		String input = "jdbc:oracle:thin:@${dbsetting_ip}:1521:${dbsetting_sid}";
		System.out.println(test.findPlaceHolder(input));
		System.out.println(input);
	}

	/**
	 * Returns the first dataSource whose id equals dbservice001 ignoring case. Otherwise it
	 * creates one in the root's namespace, with reflog empty and used true, and appends it to the
	 * root.
	 */
	private Element findService001Ele(Element root) {
		Element service001Ele = null;
		List<Element> eles = root.elements("dataSource");
		for (Element ele : eles) {
			if ("dbservice001".equalsIgnoreCase(ele.attributeValue("id"))) {
				service001Ele = ele;
				break;
			}
		}

		if (service001Ele == null) {
			service001Ele = DocumentHelper.createElement(QName.get("dataSource", root.getNamespace()));

			service001Ele.addAttribute("id", "dbservice001");
			service001Ele.addAttribute("reflog", "");
			service001Ele.addAttribute("used", "true");

			root.add(service001Ele);
		}

		return service001Ele;
	}
}
