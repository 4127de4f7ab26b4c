/*
 * Presents the nosql.xml settings as a form for the deployment config-check framework: it reads
 * the file into a NosqlConfig, turns it into detail fields, validates it, and writes submitted
 * fields back. loadConfig feeds both loadDetailInfo and check, and saveInfo ends by calling check
 * so the caller sees the status of what was just written. Field codes link the steps: server
 * fields carry an index suffix (ip0, port0, ip1, ...), which check reuses for per-field failures
 * and getIpPortList parses to rebuild server pairs. Each call rereads the file, so no parsed state
 * is kept between calls.
 */
package com.brabelor.fast.config.check.nosql.service.impl;

import com.brabelor.fast.config.check.nosql.pojo.NosqlConfig;
import com.brabelor.fast.config.check.nosql.pojo.NosqlServerConfig;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.enums.InputType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailCheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * nosql配置检测service实现
 */
public class NosqlCheckServiceImpl extends BaseConfigCheckService {
	/**
	 * Field codes shared by the form entries, the detail check results and the lookups in
	 * saveInfo; server codes get a numeric index appended, e.g. ip0, port0.
	 */
	private static final String CODE_ENABLE = "enable";
	/**
	 * Used only as the code of the check result when the file contains a ${} placeholder; no form
	 * field carries it.
	 */
	private static final String CODE_PLACEHOLDER = "placeholder";
	private static final String CODE_SERVER_IP = "ip";
	private static final String CODE_SERVER_PORT = "port";
	private static final String CODE_DB_NAME = "dbname";
	private static final String CODE_USER_NAME = "username";
	private static final String CODE_PASSWORD = "password";

	@Override
	public List<MainConfigInfo> loadMainInfo() {
		MainConfigInfo mainConfigInfo = new MainConfigInfo();
		mainConfigInfo.setName("nosql配置");
		mainConfigInfo.setValue("nosql.xml");
		// The check runs while the entry is listed, so the single main entry already carries the
		// file's current status.
		mainConfigInfo.setCheckResult(check(mainConfigInfo));
		return toListConifg(mainConfigInfo);
	}

	@Override
	public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo) {

		NosqlConfig config = loadConfig();
		List<DetailConfigInfo> detailConfigInfos = new ArrayList<>();

		// 是否启用
		DetailConfigInfo detailConfigInfo = new DetailConfigInfo();
		detailConfigInfo.setCode(CODE_ENABLE);
		detailConfigInfo.setName("是否启用");
		detailConfigInfo.setInputType(InputType.SELECT);
		detailConfigInfo.setValue(config.getEnable());
		detailConfigInfo.getSelectMap().put("true", "是");
		detailConfigInfo.getSelectMap().put("false", "否");
		detailConfigInfos.add(detailConfigInfo);

		// With no servers on file, including a missing file, one empty server is added, so the
		// form always shows at least the ip0/port0 pair to fill in.
		if (config.getServerList().size() == 0) {
			NosqlServerConfig serverConfig = new NosqlServerConfig();
			config.getServerList().add(serverConfig);
		}

		// index follows the list order, matching the suffixes that check uses for failure entries
		// and that getIpPortList parses on save.
		int index = 0;
		for (NosqlServerConfig serverConfig : config.getServerList()) {
			// ip
			detailConfigInfo = new DetailConfigInfo();
			detailConfigInfo.setCode(CODE_SERVER_IP + index);
			detailConfigInfo.setName("IP");
			detailConfigInfo.setInputType(InputType.TEXT);
			detailConfigInfo.setValue(serverConfig.getIp());
			detailConfigInfos.add(detailConfigInfo);

			// port
			detailConfigInfo = new DetailConfigInfo();
			detailConfigInfo.setCode(CODE_SERVER_PORT + index);
			detailConfigInfo.setName("端口");
			detailConfigInfo.setInputType(InputType.NUMBER);
			detailConfigInfo.setValue(serverConfig.getPort() + "");
			detailConfigInfos.add(detailConfigInfo);
			index++;
		}

		// 数据库名
		detailConfigInfo = new DetailConfigInfo();
		detailConfigInfo.setCode(CODE_DB_NAME);
		detailConfigInfo.setName("数据库名");
		detailConfigInfo.setInputType(InputType.TEXT);
		detailConfigInfo.setValue(config.getDbName());
		detailConfigInfos.add(detailConfigInfo);

		// 用户名
		detailConfigInfo = new DetailConfigInfo();
		detailConfigInfo.setCode(CODE_USER_NAME);
		detailConfigInfo.setName("用户名");
		detailConfigInfo.setInputType(InputType.TEXT);
		detailConfigInfo.setValue(config.getUserName());
		detailConfigInfos.add(detailConfigInfo);

		// 密码
		detailConfigInfo = new DetailConfigInfo();
		detailConfigInfo.setCode(CODE_PASSWORD);
		detailConfigInfo.setName("密码");
		detailConfigInfo.setInputType(InputType.PASSWORD);
		detailConfigInfo.setValue(config.getPassword());
		detailConfigInfos.add(detailConfigInfo);

		return detailConfigInfos;
	}

	@Override
	public CheckResult check(MainConfigInfo mainInfo) {
		CheckResult result = new CheckResult();

		// Checks stop at the first blocking problem: a missing XML library, then placeholders, and
		// only after that is the file parsed.
		if (!ConfigCheckUtil.hasXmlReadLib()) {
			String msg = "未设置读取xml的共享库，无法读取文件";
			setResult(result, CheckResultType.FAIL, msg, CODE_ENABLE);
			return result;
		}

		StorePathUtil pathUtil = new StorePathUtil("global");
		String filePath = pathUtil.getFilePath(false) + "nosql.xml";
		if (ConfigCheckUtil.hasPlaceholder(filePath)) {
			String msg = "只有mq.xml和dbsetting.xml支持占位符，请去掉文件中任意位置的${}";
			setResult(result, CheckResultType.FAIL, msg, CODE_PLACEHOLDER);
			return result;
		}

		NosqlConfig config = loadConfig();
		// A missing file is only a warning, and no connection test follows.
		if (!config.isFileExist()) {
			String errMsg = "配置文件nosql.xml不存在";
			setResult(result, CheckResultType.WARN, errMsg, CODE_ENABLE);
		} else {
			// Servers are probed only when enable is "true" in any letter case; any other value,
			// null included, skips probing.
			if ("true".equalsIgnoreCase(config.getEnable())) {
				int index = 0;
				for (NosqlServerConfig serverConfig : config.getServerList()) {
					String connRet = ConfigCheckUtil.connectResult(serverConfig.getIp(), serverConfig.getPort());
					// A non-null return is treated as a failed connection, and its text goes into
					// the messages.
					if (connRet != null) {
						String errMsg = "ip端口无法连接：" + connRet;

						// Only a SUCCESS main result is overwritten, so after one server fails,
						// later failures add detail entries but keep the first message.
						if (result.getMainCheckResult() == CheckResultType.SUCCESS) {
							result.setMainCheckResult(CheckResultType.FAIL);
							result.setMainCheckResultDesc(errMsg);
						}

						// Both fields of the failing server are marked, using the same index
						// suffix as loadDetailInfo so each mark lands on its pair.
						DetailCheckResult detailCheckResult = new DetailCheckResult();
						detailCheckResult.setCode(CODE_SERVER_IP + index);
						detailCheckResult.setCheckResult(CheckResultType.FAIL);
						detailCheckResult.setCheckResultDesc(errMsg);
						result.getDetailCheckResults().add(detailCheckResult);

						detailCheckResult = new DetailCheckResult();
						detailCheckResult.setCode(CODE_SERVER_PORT + index);
						detailCheckResult.setCheckResult(CheckResultType.FAIL);
						detailCheckResult.setCheckResultDesc(errMsg);
						result.getDetailCheckResults().add(detailCheckResult);

					}

					// Incremented for every server, passing or failing, so indices stay aligned
					// with the form.
					index++;
				}
			}

		}

		return result;
	}

	@Override
	public CheckResult saveInfo(MainConfigInfo mainInfo, List<DetailConfigInfo> details) {
		CheckResult result = null;
		try {
			StorePathUtil pathUtil = new StorePathUtil("global");
			String filePath = pathUtil.getFilePath(true) + "nosql.xml";

			Document doc = ConfigCheckUtil.loadDoc(filePath);

			Element root = doc.getRootElement();
			// A document without a root gets a new nosql root so the rest of the method can add
			// children to it.
			if (root == null) {
				root = DocumentHelper.createElement("nosql");
				doc.setRootElement(root);
			}

			Element ele = root.element("type");
			// type is written as mongodb only when absent; an existing type is left as it is.
			if (ele == null) {
				ele = DocumentHelper.createElement("type");
				ele.setText("mongodb");
				root.add(ele);
			}

			ele = root.element("enable");
			if (ele == null) {
				ele = DocumentHelper.createElement("enable");
				root.add(ele);
			}
			ele.setText(ConfigCheckUtil.getValueByCode(details, CODE_ENABLE));

			ele = root.element("servers");
			if (ele == null) {
				ele = DocumentHelper.createElement("servers");
				root.add(ele);
			}

			// All stored server elements are dropped and rebuilt from the submitted fields, so
			// servers removed in the form disappear from the file.
			List<Element> eleList = ele.elements("server");
			if (eleList != null) {
				for (Element element : eleList) {
					ele.remove(element);
				}
			}

			List<IpPort> ipPorts = getIpPortList(details);

			for (IpPort ipPort : ipPorts) {
				Element serEle = DocumentHelper.createElement("server");
				serEle.addAttribute("ip", ipPort.getIp());
				serEle.addAttribute("port", ipPort.getPort());
				ele.add(serEle);
			}

			ele = root.element("credential");
			if (ele == null) {
				ele = DocumentHelper.createElement("credential");
				root.add(ele);
			}
			// When getValueByCode yields null, setChildText leaves the stored child untouched, so
			// unsubmitted credential fields keep their file values.
			setChildText(ele, "dbname", ConfigCheckUtil.getValueByCode(details, CODE_DB_NAME));
			setChildText(ele, "username", ConfigCheckUtil.getValueByCode(details, CODE_USER_NAME));
			setChildText(ele, "password", ConfigCheckUtil.getValueByCode(details, CODE_PASSWORD));

			File file = new File(filePath);
			// A directory sitting at the target path is deleted first, since a file cannot be
			// written where a directory exists.
			if (file.exists() && file.isDirectory()) {
				ConfigCheckUtil.deleteDirectory(file);
			}

			ConfigCheckUtil.writeDoc(doc, filePath);
		} catch (Exception e) {
			result = new CheckResult();
			result.setMainCheckResult(CheckResultType.FAIL);
			result.setMainCheckResultDesc("保存失败：" + e.getMessage());
			PrintUtil.printErrorMsg(e);
		}

		// After a successful write the file is checked again, so the returned result reflects the
		// saved settings.
		if (result == null) {
			result = check(mainInfo);
		}

		return result;
	}

	@Override
	public ConfigType getConfigType() {
		return ConfigType.CONFIG_FILE;
	}

	/**
	 * Sets the text of the named child of parent, creating the child when it is absent.
	 */
	private void setChildText(Element parent, String name, String text) {
		// A field that was not submitted keeps its stored value.
		if (text == null) {
			return;
		}
		Element child = parent.element(name);
		if (child == null) {
			child = DocumentHelper.createElement(name);
			parent.add(child);
		}
		child.setText(text);
	}

	/**
	 * Parses nosql.xml into a fresh NosqlConfig on every call; missing elements leave the matching
	 * fields unset.
	 */
	private NosqlConfig loadConfig() {
		NosqlConfig config = new NosqlConfig();

		StorePathUtil pathUtil = new StorePathUtil("global");
		String filePath = pathUtil.getFilePath(false) + "nosql.xml";
		File file = new File(filePath);
		// A path that is absent or is not a regular file yields a config flagged as not existing,
		// with no servers.
		if (!file.exists() || !file.isFile()) {
			config.setFileExist(false);
			return config;
		}

		try {
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = reader.read(file);

			Element root = doc.getRootElement();

			Element ele = root.element("type");
			if (ele != null) {
				config.setType(ele.getText());
			}

			ele = root.element("enable");
			if (ele != null) {
				config.setEnable(ele.getText());
			}

			ele = root.element("servers");
			if (ele != null) {
				List<Element> eleList = ele.elements("server");
				if (eleList != null) {
					NosqlServerConfig serverConfig;
					for (Element serEle : eleList) {
						serverConfig = new NosqlServerConfig();
						// The server is added before its port is parsed, so a bad port value still
						// keeps the entry with its ip and an unset port.
						config.getServerList().add(serverConfig);

						serverConfig.setIp(serEle.attributeValue("ip"));
						try {
							serverConfig.setPort(Integer.parseInt(serEle.attributeValue("port")));
						} catch (Exception e) {
							PrintUtil.printErrorMsg(e);
						}
					}
				}

			}

			ele = root.element("credential");
			if (ele != null) {
				Element childEle = ele.element("dbname");
				if (childEle != null) {
					config.setDbName(childEle.getText());
				}

				childEle = ele.element("username");
				if (childEle != null) {
					config.setUserName(childEle.getText());
				}

				childEle = ele.element("password");
				if (childEle != null) {
					config.setPassword(childEle.getText());
				}
			}
		} catch (Exception e) {
			// Parse errors are logged, and whatever was read before the failure is returned.
			PrintUtil.printErrorMsg(e);
		}

		return config;
	}

	/**
	 * Rebuilds ip/port pairs from the flat detail list by grouping on the code suffix: ip2 with
	 * value a and port2 with value b give one IpPort(a, b), whichever comes first. A suffix seen
	 * on only one side gives a pair whose other value is null. The result's order is that of the
	 * HashMap's values.
	 */
	private List<IpPort> getIpPortList(List<DetailConfigInfo> details) {
		List<IpPort> list = new ArrayList<>();
		Map<String, IpPort> map = new HashMap<>();

		String code;
		String idx;
		for (DetailConfigInfo info : details) {
			code = info.getCode();
			// Codes that start with neither ip nor port, such as enable or dbname, are ignored
			// here.
			if (code.startsWith(CODE_SERVER_IP)) {
				idx = code.replace(CODE_SERVER_IP, "");
				if (!map.containsKey(idx)) {
					IpPort ipPort = new IpPort();
					ipPort.setIp(info.getValue());
					map.put(idx, ipPort);
				} else {
					map.get(idx).setIp(info.getValue());
				}
			} else if (code.startsWith(CODE_SERVER_PORT)) {
				idx = code.replace(CODE_SERVER_PORT, "");
				if (!map.containsKey(idx)) {
					IpPort ipPort = new IpPort();
					ipPort.setPort(info.getValue());
					map.put(idx, ipPort);
				} else {
					map.get(idx).setPort(info.getValue());
				}
			}
		}

		list.addAll(map.values());
		return list;
	}

	/**
	 * Holds one server's ip and port as the raw submitted strings; the port is not parsed or
	 * validated here.
	 */
	private class IpPort {
		private String ip;
		private String port;

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public String getPort() {
			return port;
		}

		public void setPort(String port) {
			this.port = port;
		}

	}
}
