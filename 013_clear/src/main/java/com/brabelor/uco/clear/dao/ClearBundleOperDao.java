/*
 * Copies a plugin bundle's interface registrations into a shared Registry.xml under the
 * yssclear/config store path. readRegistryInfo unmarshals the bundle's own META-INF/Registry.xml
 * into a Registry. saveRegistryInfo then runs removeRegistryInfo before addRegistryInfo, so saving
 * a bundle again replaces its earlier entries instead of duplicating them. The shared file is
 * created with an empty interfaces element on the first add, and XML failures are logged rather
 * than thrown.
 */
package com.brabelor.uco.clear.dao;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.SAXReaderUtil;
import com.brabelor.framework.api.util.file.PluginJARUtil;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;
import com.brabelor.uco.clear.api.control.pojo.registry.Interfaces;
import com.brabelor.uco.clear.api.control.pojo.registry.Registry;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.osgi.framework.Bundle;

/**
 * 验证组件信息写入xml文件操作
 * 
 */
public class ClearBundleOperDao {
	private Logger logger = LogManager.getLogger(getClass());
	private String registryFilePath = "META-INF/Registry.xml";

	private SAXReaderUtil saxUtil = new SAXReaderUtil();
	private JAXBProcessor jaxbProcessor = new JAXBProcessor();
	private PluginJARUtil pluginJARUtil = new PluginJARUtil();

	/**
	 * 保存注册信息
	 * 
	 * @param bundle
	 * @return
	 */
	public Registry saveRegistryInfo(Bundle bundle) {

		Registry registry = null;

		// A YssException from reading leaves registry null. An IOException from removal returns
		// the parsed registry without adding its entries.
		try {
			registry = readRegistryInfo(bundle);
			if (registry != null) {
				// 先移除再增加到xml里
				this.removeRegistryInfo(bundle, registry);
				this.addRegistryInfo(bundle, registry);
			}
		} catch (YssException e) {
			logger.log("保存注册信息时失败!", e);
		} catch (IOException e) {
			logger.log("保存注册信息时失败!", e);
		}

		return registry;
	}

	/**
	 * 读取注册信息
	 * 
	 * @param bundle
	 * @return
	 * @throws YssException
	 */
	public Registry readRegistryInfo(Bundle bundle) throws YssException {
		// 解析插件包下的Registry.xml
		Registry registry = new Registry();
		URL locateURL = this.pluginJARUtil.getFileInPluginURL(bundle, this.registryFilePath);

		registry = (Registry) this.jaxbProcessor.unMarshal(registry, locateURL);

		return registry;
	}

	/**
	 * 添加注册信息
	 * 
	 * @param bundle
	 * @param registry
	 */
	public void addRegistryInfo(Bundle bundle, Registry registry) {
		// 将解析的结果注册到外部的xml文件里
		if (registry != null) {
			// This is the same location removeRegistryInfo computes, and the two must agree or
			// removal will miss entries added here.
			FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("yssclear/config");
			String registoryFilePath = fileStorePathUtil.getFilePath() + "/Registry.xml";
			File xmlFile = new File(registoryFilePath);
			// The first add writes a Registry root with an empty interfaces child, so
			// root.element("interfaces") below finds it.
			if (!xmlFile.exists()) {
				this.createXMLFile(xmlFile);// 创建xml文件
			}
			try {
				Document doc = saxUtil.readDocument(xmlFile);
				Element root = doc.getRootElement();
				Element intsElement = root.element("interfaces");

				Interfaces interfaces = registry.getInterfaces();

				// Appends one interface element per IfClass, writing isPub as "true" or "false".
				// Nothing here checks for ids already present, which is why saveRegistryInfo
				// removes first.
				for (IfClass ifClass : interfaces.getLstClass()) {
					Element intElement = intsElement.addElement("interface");
					intElement.addAttribute("id", ifClass.getId());
					intElement.addAttribute("desc", ifClass.getDesc());
					intElement.addAttribute("cfgCode", ifClass.getCfgCode());
					intElement.addAttribute("isPub", String.valueOf(ifClass.isPub()));
					intElement.addAttribute("executeClass", ifClass.getExecuteClass());
				}

				// The whole document is written back. A DocumentException is only logged, so
				// callers cannot tell that the add failed.
				saxUtil.writeDocument(xmlFile, doc);
			} catch (DocumentException e) {
				logger.log("写入接口注册文件时失败!", e);
			}
		}
	}

	/**
	 * 移除注册信息
	 * 
	 * @param bundle
	 * @param registry
	 * @return
	 * @throws IOException
	 */
	public Registry removeRegistryInfo(Bundle bundle, Registry registry) throws IOException {
		FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("yssclear/config");
		String registoryFilePath = fileStorePathUtil.getFilePath() + "/Registry.xml";
		File xmlFile = new File(registoryFilePath);

		// With no registry or no shared file yet there is nothing to remove, and the input is
		// returned as is.
		if (registry == null || !xmlFile.exists()) {
			return registry;
		}

		try {
			Document doc = saxUtil.readDocument(xmlFile);
			Element root = doc.getRootElement();
			Element intsElement = root.element("interfaces");

			Interfaces interfaces = registry.getInterfaces();

			List<IfClass> ifClassList = interfaces.getLstClass();
			// Every element with a matching id is removed, not just the first. Example: registry
			// ids A and B against file entries A, C, A leave only C.
			for (IfClass ifClass : ifClassList) {
				String id = ifClass.getId();
				@SuppressWarnings("unchecked")
				Iterator<Element> iterator = intsElement.elementIterator("interface");
				while (iterator.hasNext()) {
					Element intElement = iterator.next();
					if (id.equals(intElement.attributeValue("id"))) {
						intsElement.remove(intElement);
					}
				}
			}

			saxUtil.writeDocument(xmlFile, doc);
		} catch (DocumentException e) {
			logger.log("移除接口注册信息时失败!", e);
		}
		return registry;
	}

	/**
	 * 创建xml文件
	 */
	private void createXMLFile(File xmlFile) {
		Document doc = DocumentHelper.createDocument();
		// The root name and the interfaces child must match what addRegistryInfo and
		// removeRegistryInfo look up.
		doc.addElement("Registry");
		Element root = doc.getRootElement();
		root.addElement("interfaces");

		SAXReaderUtil saxUtil = new SAXReaderUtil();
		saxUtil.writeDocument(xmlFile, doc);
	}
}
