/*
 * Reads, validates and edits the RPC settings kept in rpc.xml under the "global" store path.
 * loadConfig parses the file into an RpcConfig. loadDetailInfo turns that config into five
 * editable fields, and check validates it. saveInfo writes the edited fields back into the XML,
 * creating any missing element with fixed defaults, and then reruns check on the written file.
 * Nothing is cached between calls, so each method re-reads the files from disk.
 */
package com.brabelor.fast.config.check.rpc.service.impl;

import com.brabelor.fast.config.check.rpc.pojo.RpcConfig;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.enums.InputType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.ToolTipInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * CODE_IS_START_ZK is used as the result code for file-level failures, such as a missing XML
 * library or a missing rpc.xml; no detail field carries that code.
 */
public class RpcCheckServiceImpl extends BaseConfigCheckService {

	

	// 是否启用zk注册中心
	private static final String CODE_IS_START_ZK = "isStartZk";

	/**
	 * Result code used only when check finds a ${} placeholder in rpc.xml.
	 */
	private static final String CODE_PLACEHOLDER = "placeholder";
	
	// 是否启用分布式服务
	private static final String CODE_IS_START_RPC = "isStartRpc";

	// 服务注册中心地址
	private static final String CODE_REGISTRY_ADDRESS = "registry_address";
	
	// 注册中心中应用地址
	private static final String CODE_REGISTRY_APP_ADDRESS = "registry_app_address";
	
	// 服务ip
	private static final String CODE_PROTOCAL_IP = "protocal_ip";

	// 服务端口
	private static final String CODE_PROTOCAL_PORT = "protocal_port";

	/**
	 * Builds the single top-level entry for rpc.xml and runs check at once, so every load re-reads
	 * the file and re-validates the registry address.
	 */
	@Override
	public List<MainConfigInfo> loadMainInfo() {
		// 大类是配置文件
		MainConfigInfo result = new MainConfigInfo();
		result.setName("分布式配置");
		result.setValue("rpc.xml");
		// 实时检查
		result.setCheckResult(this.check(result));
		return toListConifg(result);
	}

	/**
	 * mainInfo is ignored. Each entry carries a code constant that saveInfo later looks up with
	 * getValueByCode, so the codes set here and the codes used there must match.
	 */
	@Override
	public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo) {


		// If rpc.xml is missing or fails to parse, config keeps whatever values RpcConfig has when
		// unset, and the fields show those values.
		RpcConfig config = this.loadConfig();

		List<DetailConfigInfo> detailConfigInfos = new ArrayList<DetailConfigInfo>();
		
		DetailConfigInfo detail = new DetailConfigInfo();
		detail.setCode(CODE_IS_START_RPC);
		detail.setName("是否启用分布式服务注册");
		detail.setInputType(InputType.SELECT);
		// The select keys are the strings "true" and "false". Boolean.valueOf in loadConfig parses
		// the saved choice back from that same text.
		detail.getSelectMap().put(String.valueOf(true), "是");
		detail.getSelectMap().put(String.valueOf(false), "否");
		// Appending the boolean yields "true" or "false", which is one of the select keys above.
		detail.setValue(new StringBuilder().append(config.isStartRpc()).toString());
		detail.setToolTip(new ToolTipInfo("单机环境建议设置为false"));
		detailConfigInfos.add(detail);
		
		detail = new DetailConfigInfo();
		detail.setCode(CODE_REGISTRY_ADDRESS);
		detail.setName("注册中心地址");
		detail.setInputType(InputType.TEXT);
		detail.setValue(config.getRegistryAddress());
		detail.setToolTip(new ToolTipInfo("ip和端口是zookeeper提供的ip和端口,例：127.0.0.1:2181"));
		detailConfigInfos.add(detail);

		detail = new DetailConfigInfo();
		detail.setCode(CODE_REGISTRY_APP_ADDRESS);
		detail.setName("注册中心中的应用地址");
		detail.setInputType(InputType.TEXT);
		detail.setValue(config.getRegistryAppAddress());
		detailConfigInfos.add(detail);
		
		detail = new DetailConfigInfo();
		detail.setCode(CODE_PROTOCAL_IP);
		detail.setName("服务ip");
		detail.setInputType(InputType.TEXT);
		detail.setValue(config.getIp());
		detailConfigInfos.add(detail);

		detail = new DetailConfigInfo();
		detail.setCode(CODE_PROTOCAL_PORT);
		detail.setName("服务端口");
		detail.setInputType(InputType.NUMBER);
		// The port is shown as text in a NUMBER input. saveInfo writes the edited text back
		// unchanged as the protocol element's port attribute.
		detail.setValue(new StringBuilder().append(config.getPort()).toString());
		detailConfigInfos.add(detail);
		
		return detailConfigInfos;
	}

	/**
	 * The first three checks (XML library, placeholder scan, file existence) return FAIL
	 * immediately. After those, the registry address is parsed and probed through
	 * ConfigCheckUtil.connectResult, and any non-null return counts as unreachable.
	 */
	@Override
	public CheckResult check(MainConfigInfo mainInfo) {

		CheckResult cr = new CheckResult();
		String result = "";

		if (!ConfigCheckUtil.hasXmlReadLib()) {
			result = "未设置读取xml的共享库，无法读取文件";
			this.setResult(cr, CheckResultType.FAIL, result, CODE_IS_START_ZK);
			return cr;
		}

		// 判断是否支持占位符
		StorePathUtil util = new StorePathUtil("global");
		// No separator is inserted, matching loadConfig and getZooPort.
		String filePath = util.getFilePath(false) + "rpc.xml";
		if (ConfigCheckUtil.hasPlaceholder(filePath)) {
			result = "只有mq.xml和dbsetting.xml支持占位符，请去掉文件中任意位置的${}";
			this.setResult(cr, CheckResultType.FAIL, result, CODE_PLACEHOLDER);
			return cr;
		}

		// fileExist becomes false only when the path is absent or is not a regular file; a parse
		// error does not change it.
		RpcConfig config = this.loadConfig();
		if (!config.isFileExist()) {
			result = "配置文件rpc.xml不存在";
			this.setResult(cr, CheckResultType.FAIL, result, CODE_IS_START_ZK);
			return cr;
		}

		// A warning is set when the node is not in a cluster but RPC is switched on. The
		// registry-address checks below run whenever RPC is switched on. With RPC off the
		// address is never validated and the result stays as first set.
		if (!DeployContext.getInstance().isCluster() && config.isStartRpc()) {
			result = "非分布式环境下无需启用rpc";
			this.setResult(cr, CheckResultType.WARN, result, CODE_IS_START_RPC);
		}
		if (config.isStartRpc()) {
		
			String zkAdress = config.getRegistryAddress();
			// An empty address fails at once.
			if(isNullOrEmpty(zkAdress)){
				result = "未配置服务中心地址";
				this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
				return cr;
			}else{
				int index = zkAdress.indexOf(":");
				if(index < 0){
					result =  "服务中心地址配置有误，应该是ip:port形式";
					this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
					return cr;
				}else{
					// More than one part means a list of registry addresses. split drops trailing
					// empty strings, so "a:2181," gives one part and takes the single-address
					// branch, while "a:2181,b:2181" gives two parts.
					String[] ipPortArry = zkAdress.split(",");
					if(ipPortArry.length != 1){
						String ip = "";
						String portStr = "";
						// 适用于分布式注册中心
						for(String ipPortAdd : ipPortArry){
							String[] addArr = ipPortAdd.split(":");
							// "host:2181:1" splits into three parts and fails here, as would any
							// address containing extra colons.
							if(addArr.length != 2){
								result =  "注册中心地址[" +zkAdress+ "]" + "配置有误，需要是ip:port;ip:port形式";
								this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
							}else{
								ip = addArr[0];
								portStr = addArr[1];
								if(!ConfigCheckUtil.isInteger(portStr)){
									result =  "注册中心地址[" +zkAdress+ "]" + "配置有误，端口需要是数字,且介于[1,65355]";
									this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
								}else{
									int port = ConfigCheckUtil.convertInt(portStr);
									// The accepted range is 1 to 65535 inclusive, so "0" and
									// "70000" both fail.
									if(port > 65535 || port < 1){
										result =  "注册中心地址[" +zkAdress+ "]" + "配置有误，端口需要是数字,且介于[1,65355]";
										this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
									}else{
										// In the list branch an unreachable member is reported as
										// WARN, not FAIL, and the loop moves on to the next entry.
										String connRet = ConfigCheckUtil.connectResult(ip, port);
										if(connRet != null){
											result =  "注册中心地址[" +zkAdress+ "]" + "配置有误,无法联通对应地址[" + ipPortAdd +"]";
											// 分布式设置为warn 
											this.setResult(cr, CheckResultType.WARN, result, CODE_REGISTRY_ADDRESS);
										}
									}
								}
							}
								
						}	
					}else{
						// Runs the same shape and port checks as the list branch, but here an
						// unreachable address is a FAIL.
						String[] addArr = ipPortArry[0].split(":");
						if(addArr.length != 2){
							result =  "注册中心地址[" +zkAdress+ "]" + "配置有误，需要是ip:port形式";
							this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
						}else{
							String ip = addArr[0];
							String portStr = addArr[1];
							if(!ConfigCheckUtil.isInteger(portStr)){
								result =  "注册中心地址[" +zkAdress+ "]" + "配置有误，端口需要是数字,且介于[1,65355]";
								this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
							}else{
								int port = ConfigCheckUtil.convertInt(portStr);
								if(port > 65535 || port < 1){
									result =  "注册中心地址[" +zkAdress+ "]" + "配置有误，端口需要是数字,且介于[1,65355]";
									this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
								}else{
									// For a local ip, a port equal to zoo.cfg's clientPort is
									// accepted with no connection attempt. For example, a local ip
									// with port 2181 and clientPort=2181 skips connectResult and
									// passes even if nothing is listening.
									if(ConfigCheckUtil.isLocalIp(ip)){
										String zooPort = getZooPort();
										// getZooPort returns "" when zoo.cfg cannot be read. ""
										// never equals the port text, which is always digits here,
										// so the connection check then runs.
										if(!zooPort.equalsIgnoreCase(String.valueOf(port))){
											String connRet = ConfigCheckUtil.connectResult(ip, port);
											if(connRet != null){
												result =  "注册中心地址[" +zkAdress+ "]" + "配置有误，和zoo.cfg中端口[" +zooPort+ "]" + "不一致，也无法联通对应地址";
												this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
											}
										}
									}else{
										String connRet = ConfigCheckUtil.connectResult(ip, port);
										if(connRet != null){
											result =  "注册中心地址[" +zkAdress+ "]" + "配置有误,无法联通:" +connRet;
											this.setResult(cr, CheckResultType.FAIL, result, CODE_REGISTRY_ADDRESS);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return cr;
	}
	
	/**
	 * Reads clientPort from zoo.cfg in the same directory as rpc.xml. Returns "" when the file is
	 * absent, is not a regular file, lacks the key, or fails to load.
	 */
	private String getZooPort(){
		
		String port = "";
		
		FileInputStream fis= null;
		try {
			StorePathUtil util = new StorePathUtil("global");
			String filePath = util.getFilePath(false) + "zoo.cfg";
			filePath = PreventInjectionUtility.pathManipulation(filePath);
			File file = new File(filePath);
			if(file.exists() && file.isFile()){
				Properties p = new Properties();
				fis= new FileInputStream(file);
				p.load(fis);
				port = p.getProperty("clientPort", "");
			}else{
				return port;
			}
		} catch (Exception e) {
			// Any error, including one from pathManipulation or Properties.load, produces ""
			// instead of propagating.
			return port;
		}finally {
			// IOUtils.closeQuietly accepts null, so this also runs cleanly on paths where the
			// stream was never opened.
			IOUtils.closeQuietly(fis);
		}
		return port;
	}

	/**
	 * On success the result comes from a fresh check of the saved file. On any exception the
	 * result is a FAIL carrying the exception message.
	 */
	@Override
	public CheckResult saveInfo(MainConfigInfo mainInfo, List<DetailConfigInfo> details) {

		// 保存值修改，默认保存成功
		CheckResult result = null;

		try {
			StorePathUtil util = new StorePathUtil("global");
			// This path uses getFilePath(true) with an explicit "/", while the read paths use
			// getFilePath(false) with nothing added.
			String filePath = util.getFilePath(true) + "/" + "rpc.xml";
			Document doc = ConfigCheckUtil.loadDoc(filePath);

			Element root = doc.getRootElement();
			if (root == null) {
				root = DocumentHelper.createElement("rpcConfig");
				doc.setRootElement(root);
			}

			// isStartZk is created with "false" only when it is absent. An existing value is kept,
			// because no detail field edits it.
			Element ele = root.element("isStartZk");
			if (ele == null) {
				ele = DocumentHelper.createElement("isStartZk");
				ele.addAttribute("value", "false");
				root.add(ele);
			}
			
			ele = root.element("isStartRpc");
			if (ele == null) {
				ele = DocumentHelper.createElement("isStartRpc");
				root.add(ele);
			}
			ele.addAttribute("value", ConfigCheckUtil.getValueByCode(details, CODE_IS_START_RPC));

			// The application name and the registry protocol get their fixed values only when the
			// element is created; existing attributes are left alone.
			ele = root.element("application");
			if (ele == null) {
				ele = DocumentHelper.createElement("application");
				ele.addAttribute("name", "FAST");
				root.add(ele);
			}

			ele = root.element("registry");
			if (ele == null) {
				ele = DocumentHelper.createElement("registry");
				ele.addAttribute("protocol", "zookeeper");
				root.add(ele);
			}
			// address and appAddress are set from the edited details on every save.
			ele.addAttribute("address", ConfigCheckUtil.getValueByCode(details, CODE_REGISTRY_ADDRESS));
			ele.addAttribute("appAddress", ConfigCheckUtil.getValueByCode(details, CODE_REGISTRY_APP_ADDRESS));

			ele = root.element("protocol");
			if (ele == null) {
				ele = DocumentHelper.createElement("protocol");
				ele.addAttribute("name", "http");
				root.add(ele);
			}

			ele.addAttribute("ip", ConfigCheckUtil.getValueByCode(details, CODE_PROTOCAL_IP));
			ele.addAttribute("port", ConfigCheckUtil.getValueByCode(details, CODE_PROTOCAL_PORT));

			// retry, connTimeOut and sessionTimeOut are never edited here. When missing they are
			// created with 10, 30000 and 10000, whereas loadConfig falls back to 1, 30000 and
			// 10000 when their value attribute is empty.
			ele = root.element("retry");
			if (ele == null) {
				ele = DocumentHelper.createElement("retry");
				ele.addAttribute("value", "10");
				root.add(ele);
			}

			ele = root.element("connTimeOut");
			if (ele == null) {
				ele = DocumentHelper.createElement("connTimeOut");
				ele.addAttribute("value", "30000");
				root.add(ele);
			}

			ele = root.element("sessionTimeOut");
			if (ele == null) {
				ele = DocumentHelper.createElement("sessionTimeOut");
				ele.addAttribute("value", "10000");
				root.add(ele);
			}

			// The file is written only after every element is in place; an exception anywhere
			// above skips the write.
			ConfigCheckUtil.writeDoc(doc, filePath);
		} catch (Exception e) {
			result = new CheckResult();
			result.setMainCheckResult(CheckResultType.FAIL);
			result.setMainCheckResultDesc("保存失败:" + e.getMessage());
			PrintUtil.printErrorMsg(e);
		}

		// 保存成功,检查一遍
		if (result == null) {
			// A saved but invalid registry address therefore returns FAIL, even though the file
			// was updated.
			result = this.check(mainInfo);
		}
		return result;
	}

	@Override
	public ConfigType getConfigType() {

		return ConfigType.CONFIG_FILE;
	}

	/**
	 * 加载配置文件
	 * 
	 * @return
	 */
	private RpcConfig loadConfig() {

		// Children of the root are matched by name, ignoring case, in document order, so a
		// repeated element overrides earlier ones. A parse exception is printed and leaves the
		// fields read so far in place.
		RpcConfig rpcConfig = new RpcConfig();

		StorePathUtil util = new StorePathUtil("global");
		String filePath = util.getFilePath(false) + "rpc.xml";
		filePath = PreventInjectionUtility.pathManipulation(filePath);
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			try {
				// 创建SAXReader对象
				SAXReader reader = new SAXReader();
				// 不解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				// 读取文件 转换成Document
				Document doc = reader.read(file);
				// 获取根节点元素对象
				Element root = doc.getRootElement();

				List<Element> elements = root.elements();
				Iterator iterator = elements.iterator();
				while (iterator.hasNext()) {
					Element element = (Element) iterator.next();

					if (element.getName().equalsIgnoreCase("registry")) {
						rpcConfig.setRegistryAddress(element.attributeValue("address"));
						rpcConfig.setRegistryProtocol(element.attributeValue("protocol"));
						rpcConfig.setRegistryAppAddress(element.attributeValue("appAddress"));
					}

					if (element.getName().equalsIgnoreCase("protocol")) {
						rpcConfig.setProtocol(element.attributeValue("name"));
						rpcConfig.setIp(element.attributeValue("ip"));
						rpcConfig.setPort(element.attributeValue("port"));
					}

					if (element.getName().equalsIgnoreCase("retry")) {
						String retry = element.attributeValue("value");
						// Integer.valueOf throws on text such as "ten". The outer catch takes it,
						// and the elements after this one are not read.
						rpcConfig.setRetry(this.isNullOrEmpty(retry) ? 1 : Integer.valueOf(retry));
					}

					if (element.getName().equalsIgnoreCase("connTimeOut")) {
						String connTimeOut = element.attributeValue("value");
						rpcConfig.setConnTimeOut(this.isNullOrEmpty(connTimeOut) ? 30000 : Integer.valueOf(connTimeOut));
					}

					if (element.getName().equalsIgnoreCase("sessionTimeOut")) {
						String sessionTimeOut = element.attributeValue("value");
						rpcConfig.setSessionTimeOut(
								this.isNullOrEmpty(sessionTimeOut) ? 10000 : Integer.valueOf(sessionTimeOut));
					}

					if (element.getName().equalsIgnoreCase("nodeName")) {
						String nodeName = element.attributeValue("value");
						rpcConfig.setNodeName(nodeName);
					}

					if (element.getName().equalsIgnoreCase("isStartRpc")) {
						String isStartRpc = element.attributeValue("value");
						try {
							// Boolean.valueOf maps anything other than a case-insensitive "true"
							// to false, so "yes" becomes false.
							rpcConfig
									.setStartRpc(this.isNullOrEmpty(isStartRpc) ? false : Boolean.valueOf(isStartRpc));
						} catch (Exception e) {
							rpcConfig.setStartRpc(false);
						}
					}

					if (element.getName().equalsIgnoreCase("isStartZk")) {
						String isStartZk = element.attributeValue("value");
						try {
							rpcConfig.setStartZk(this.isNullOrEmpty(isStartZk) ? false : Boolean.valueOf(isStartZk));
						} catch (Exception e) {
							rpcConfig.setStartZk(false);
						}
					}

					if (element.getName().equalsIgnoreCase("configCenter")) {
						// With no source child, element("source") returns null and getText throws.
						// The outer catch then leaves a partial config.
						String configCenterSource = element.element("source").getText();
						rpcConfig.setConfigCenterSource(configCenterSource);
					}

				}

			} catch (Exception e) {
				PrintUtil.printErrorMsg(e);
			}
		} else {
			// fileExist is set to false only here, and check relies on this flag to report a
			// missing rpc.xml.
			rpcConfig.setFileExist(false);
		}

		return rpcConfig;
	}
}
