/*
 * Checks, shows and saves the Kafka settings kept in kafka.xml under the global store path.
 * loadConifg parses the file into a KafkaConfig and records any parse failure in the shared
 * parseError field, which check reads right after calling it. loadDetailInfo turns the config into
 * form fields coded enable, ipN and portN. saveInfo maps those same codes back into XML through
 * getIpPortList and then runs check again. When Kafka is enabled, check opens a TCP connection to
 * each configured server and reports the ones it cannot reach.
 */
package com.brabelor.fast.config.check.kafka.service.impl;

import com.brabelor.fast.config.check.kafka.pojo.KafkaConfig;
import com.brabelor.fast.config.check.kafka.pojo.KafkaServerInfo;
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
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class KafkaCheckServiceImpl extends BaseConfigCheckService{
	private static final String CODE_ENABLE = "enable";
	private static final String CODE_PLACEHOLDER = "placeholder";
	/**
	 * loadConifg sets this to null at the start of each load and to the parse exception message on
	 * failure; check must read it right after loadConifg, since the next load clears it.
	 */
	private String parseError;

	@Override
	public List<MainConfigInfo> loadMainInfo() {
		MainConfigInfo config = new MainConfigInfo();
		config.setName("kafka配置");
		config.setValue("kafka.xml");
		// The result is computed at once, so just listing the main entry reads the file and, when
		// enabled, probes every server.
		config.setCheckResult(check(config));
		return toListConifg(config);
	}

	@Override
	public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo) {
		KafkaConfig config = loadConifg();
		List<DetailConfigInfo> detailConfigInfos = new ArrayList<DetailConfigInfo>();
		
		//是否启用
		DetailConfigInfo detailConfigInfo = new DetailConfigInfo();
		detailConfigInfo.setCode(CODE_ENABLE);
		detailConfigInfo.setName("是否启用");
		detailConfigInfo.setInputType(InputType.SELECT);
		detailConfigInfo.getSelectMap().put("true", "是");
		detailConfigInfo.getSelectMap().put("false", "否");
	    // This value may be null when the file is missing or has no enable element.
	    detailConfigInfo.setValue(config.getEnable());
		detailConfigInfos.add(detailConfigInfo);
		
		//ip和端口
		int index = 0;
		for(KafkaServerInfo serverInfo : config.getServers()){
			detailConfigInfo = new DetailConfigInfo();
			detailConfigInfo.setCode("ip"+index);
			detailConfigInfo.setName("IP");
			detailConfigInfo.setValue(serverInfo.getIp());
			detailConfigInfo.setInputType(InputType.TEXT);
			detailConfigInfos.add(detailConfigInfo);
			
			detailConfigInfo = new DetailConfigInfo();
			detailConfigInfo.setCode("port"+index);
			detailConfigInfo.setName("端口");
			detailConfigInfo.setValue(serverInfo.getPort()+"");
			detailConfigInfo.setInputType(InputType.NUMBER);
			detailConfigInfos.add(detailConfigInfo);
			index++;
		}
		return detailConfigInfos;
	}

	private KafkaConfig loadConifg(){
		StorePathUtil pathUtil = new StorePathUtil("global");
		String	filePath = pathUtil.getFilePath(false)+"kafka.xml";
		parseError = null;
		KafkaConfig config = new KafkaConfig();
		File file = new File(filePath);
		// A missing file gives an empty config with fileExist false rather than an error, and
		// parseError stays null, so check falls through to its WARN branch.
		if(!file.exists() || !file.isFile()){
			config.setFileExist(false);
			return config;
		}
		SAXReader reader = new SAXReader();
		// Turning off external general and parameter entities keeps the parser from pulling in
		// outside content; if the reader rejects a feature, the error is logged and parsing still
		// goes ahead.
		try{
			//禁止解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(SAXException e){
			PrintUtil.printErrorMsg(e);
		}
		try{
			Document doc = reader.read(file);
			Element root = doc.getRootElement();
			Element enableEle = root.element("enable");
			if(enableEle != null){
				config.setEnable(enableEle.getText());
			}
			Element serversEle = root.element("servers");
			if(serversEle != null){
				List<Element> serverList = serversEle.elements("server");
				if(serverList != null){
					for(Element serEl : serverList){
						KafkaServerInfo serverInfo = new KafkaServerInfo();
						// The entry is added before its port is parsed, so a missing or
						// non-numeric port attribute is only logged and the server stays in the
						// list with its IP.
						config.getServers().add(serverInfo);
						serverInfo.setIp(serEl.attributeValue("ip"));
						try{
						  serverInfo.setPort(Integer.parseInt(serEl.attributeValue("port")));
						}catch(Exception e){
							PrintUtil.printErrorMsg(e);
						}
					}
				}
			}
		}catch(DocumentException e){
			// String.valueOf turns a null message into the text "null", so parseError is non-null
			// after any DocumentException and check reports a failure.
			parseError = String.valueOf(e.getMessage());
			PrintUtil.printErrorMsg(e);
		}
		return config;
	}

	/**
	 * Returns null if a TCP connection to ip:port succeeds within 2000 ms, otherwise the exception
	 * message; for example, a refused port returns the connect exception's message. The socket is
	 * closed either way, and errors on close are ignored.
	 */
	private String testIpPort(String ip,int port){
		String retStr = null;
		Socket s = null;
		try{
			//生成一个socket对象
			s = new Socket();
			//如果连接正常，正常返回，如果连接不正常 ，这里会有异常抛出
			s.connect(new InetSocketAddress(ip,port),2000);
		}catch(Exception e){
			retStr = e.getMessage();
		}finally{
			try{
			  //正常情况下要关闭连接
			  if(s != null){
				  s.close();
			  }
			}catch(Exception e){
			}
		}
		return retStr;
	}
	
	@Override
	public CheckResult check(MainConfigInfo info) {
		CheckResult result = new CheckResult();
		// The steps run in order: XML library present, no ${} placeholder in the file, file
		// parses, then servers reachable; the first failure returns at once.
		if(!ConfigCheckUtil.hasXmlReadLib()){
			String msg = "未设置读取xml的共享库，无法读取文件";
			setResult(result,CheckResultType.FAIL,msg,CODE_ENABLE);
			return result;
		}
		StorePathUtil pathUtil = new StorePathUtil("global");
		String filePath = pathUtil.getFilePath(false) + "kafka.xml";
		if(ConfigCheckUtil.hasPlaceholder(filePath)){
			String msg = "只有mq.xml和dbsetting.xml支持占位符，请去掉文件中任意位置的${}";
			setResult(result, CheckResultType.FAIL, msg,CODE_PLACEHOLDER);
			return result;
		}
		KafkaConfig config = loadConifg();
		if(parseError != null){
			String msg = "配置文件[kafka.xml]解析失败：" + parseError;
			setResult(result, CheckResultType.FAIL, msg, CODE_ENABLE);
			return result;
		}
		// Only an enable value of true, in any letter case, starts the connection probes.
		if("true".equalsIgnoreCase(config.getEnable())){
			List<KafkaServerInfo> serverList = config.getServers();
			int index = 0;
			for(KafkaServerInfo serverInfo : serverList){
				String retStr = testIpPort(serverInfo.getIp(), serverInfo.getPort());
				// Each unreachable server adds a FAIL detail keyed ip<index>, matching the field
				// codes from loadDetailInfo. The main description is overwritten on each failure,
				// so it shows the last one. For example, with three servers where only server 1
				// fails, one detail with code ip1 is added.
				if(retStr != null){
					result.setMainCheckResult(CheckResultType.FAIL);
					result.setMainCheckResultDesc("有服务器连接不上："+retStr);
					DetailCheckResult detailCheckResult = new DetailCheckResult();
					detailCheckResult.setCode("ip"+index);
					detailCheckResult.setCheckResult(CheckResultType.FAIL);
					detailCheckResult.setCheckResultDesc("服务器连接不上："+retStr);
					result.getDetailCheckResults().add(detailCheckResult);
				}
				index ++;
			}
			// An enabled config can only come from an existing file, so the existence check below
			// is reached only when enable is not true.
			return result;
		}
		// A missing file gives a WARN; an existing but disabled file returns the result without
		// any setting made here.
		if(!config.isFileExist()){
			String msg = "配置文件[kafka.xml]不存在";
			setResult(result,CheckResultType.WARN,msg,CODE_ENABLE);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public CheckResult saveInfo(MainConfigInfo mainInfo,
			List<DetailConfigInfo> details) {
		//保存回去
		CheckResult result = null;
		try {
			StorePathUtil pathUtil = new StorePathUtil("global");
			String	filePath = pathUtil.getFilePath(true) + "kafka.xml";
			Document doc = ConfigCheckUtil.loadDoc(filePath);
			Element root = doc.getRootElement();
			// A document without a root gets a kafka root, so the steps below can always add
			// children.
			if(root == null){
				root = DocumentHelper.createElement("kafka");
				doc.setRootElement(root);
			}
			//是否启用
			Element ele = root.element("enable");
			if(ele == null){
				ele = DocumentHelper.createElement("enable");
				root.add(ele);
			}
			ele.setText(ConfigCheckUtil.getValueByCode(details, CODE_ENABLE));

			//ip端口
			ele = root.element("servers");
			if(ele == null){
				ele = DocumentHelper.createElement("servers");
				root.add(ele);
			}
			// All existing server elements are removed and rebuilt from the submitted details, so
			// servers dropped from the form also disappear from the file.
			List<Element> eleList = ele.elements("server");
			if(eleList != null && eleList.size() > 0){
				for (Element element : eleList) {
					ele.remove(element);
				}
			}
			// Servers are written in the HashMap's iteration order of their index strings, which
			// need not follow ip0, ip1 order.
			List<IpPort> ipPorts = getIpPortList(details);
			for(IpPort ipPort : ipPorts){
				Element e = DocumentHelper.createElement("server");
				e.addAttribute("ip", ipPort.getIp());
				e.addAttribute("port", ipPort.getPort());
				ele.add(e);
			}
			
			//productorCount参数对应的配置信息我们在配置文件中虽然进行配置，但是我们不在配置向导中进行配置
			ele = root.element("productorCount");
			if(ele == null){
				ele = DocumentHelper.createElement("productorCount");
				ele.setText("3");
				root.add(ele);
			}
			
			ConfigCheckUtil.writeDoc(doc, filePath);
		}catch (Exception e) {
			result = new CheckResult();
			result.setMainCheckResult(CheckResultType.FAIL);
			result.setMainCheckResultDesc("保存失败:" + e.getMessage());
			PrintUtil.printErrorMsg(e);
		}
		if(result == null){
			// On success the saved file is checked again, so the caller sees the new file's
			// status, including the connection probes.
			result = check(mainInfo);
		}
		return result;
	}

	@Override
	public ConfigType getConfigType() {
		return ConfigType.CONFIG_FILE;
	}
	
	/**
	 * Groups detail fields by the suffix after ip or port. For example, ip0=a, port0=9092, ip1=b
	 * gives entry "0" with (a, 9092) and entry "1" with (b, null). The enable field matches
	 * neither prefix and is skipped, and a pair with only one side leaves the other side null.
	 */
	private List<IpPort> getIpPortList(List<DetailConfigInfo> details){
		List<IpPort> list = new ArrayList<IpPort>();
		Map<String,IpPort> map = new HashMap<String, IpPort>();
		for(DetailConfigInfo info : details){
			String code = info.getCode();
			if(code.startsWith("ip")){
				String idx = code.replace("ip","");
				if(!map.containsKey(idx)){
					IpPort ipPort = new IpPort();
					ipPort.setIp(info.getValue());
					map.put(idx, ipPort);
				}else{
					map.get(idx).setIp(info.getValue());
				}
			}else if(code.startsWith("port")){
				String idx = code.replace("port","");
				if(!map.containsKey(idx)){
					IpPort ipPort = new IpPort();
					ipPort.setPort(info.getValue());
					map.put(idx, ipPort);
				}else{
					map.get(idx).setPort(info.getValue());
				}
			}
		}
		list.addAll(map.values());
		return list;
	}
	
	/**
	 * Keeps a server's IP and port as the strings entered, so the port is written back without
	 * being parsed.
	 */
	private class IpPort{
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
