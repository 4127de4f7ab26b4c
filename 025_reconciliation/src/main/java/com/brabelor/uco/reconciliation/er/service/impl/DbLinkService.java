/*
 * Works out which database links a message should go to. readAppConfig collects link codes from
 * the c_DB_LINK attribute of each app element in this module's app_config.xml. getAllDbLinkList
 * resolves each code through the platform IDbLinkDataService. getUsedDbLinkList keeps only the
 * links where ErInfoService finds data for the fund and start date.
 */
package com.brabelor.uco.reconciliation.er.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.SAXReaderUtil;
import com.brabelor.platform.support.dataservice.service.IDbLinkDataService;
import com.brabelor.uco.reconciliation.er.bus.info.service.ErInfoService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class DbLinkService {
	private Logger logger = LogManager.getLogger(getClass());
	
	public List<String> readAppConfig() {
		List<String> DbLink = new ArrayList<String>();
		
		// 获取当前模块在storeFile的路径并且读取路径下app_config.xml文件
		FileStorePathUtil fileUtil = new FileStorePathUtil(
				"com.brabelor.uco.reconciliation");
		SAXReaderUtil saxUtil = new SAXReaderUtil();
		File xmlFile = saxUtil.getFile(fileUtil.getFilePath() + "app_config.xml");
		// A missing file or a document that fails to parse yields an empty list, so callers then
		// get no links.
		if (xmlFile.exists()) {
			Document doc = null;
			try {
				doc = saxUtil.readDocument(xmlFile);
			} catch (DocumentException e) {
				logger.log(e.getMessage());
			}
			if (doc != null) {
				Element root = doc.getRootElement();
				Iterator<Element> appIt = root.elementIterator("app");
				while (appIt.hasNext()) { // 遍历节点
					Element appEL = appIt.next(); // 获取节点
					// An app element without this attribute adds null to the list.
					DbLink.add(appEL.attributeValue("c_DB_LINK"));
				}
				
				return DbLink;
			}
		}
		return DbLink;
	}
	
	public List<DbLink> getAllDbLinkList() throws Exception{
		List<DbLink> list = new ArrayList<DbLink>();
		
		List<String> linkCodes = readAppConfig();

		IDbLinkDataService dbLinkService = (IDbLinkDataService) YssServiceFactory.getInstance()
				.createService(IDbLinkDataService.class);
		for(String dataCode:linkCodes){
			BasePojo pojo = dbLinkService.getDataByCode(dataCode);
			// The lookup result is cast directly, so every configured code is expected to resolve
			// to a DbLink.
			DbLink dbLink = (DbLink) pojo;
			list.add(dbLink);
		}
		
		return list;
	}
	
	public List<DbLink> getUsedDbLinkList(String fundCode,String startDate) throws Exception{
		List<DbLink> list = getAllDbLinkList();
		ErInfoService service = new ErInfoService();
		
		List<DbLink> newList = new ArrayList<DbLink>();
		
		for(DbLink dbLink:list){
			if(service.extisData(dbLink, fundCode, startDate)){
				newList.add(dbLink);
			}
		}
		
		// Example: with three configured links and none holding data for the fund and date, all
		// three are returned; if exactly one holds data, only that one is.
		if(newList.size() == 0){
			return list;
		}
		
		return newList;
	}
	
}
