/*
 * Receives a pushed XML batch of stock-pledged repo trade records, saves each one through the DAO
 * and returns a per-record result list as a UTF-8 XML reply. Parsing and DAO creation share one
 * try block, so a failure in either returns a single failure entry. Each record is saved by
 * deleting any row with its jylsh and then inserting it, so a resent record overwrites rather than
 * duplicates. A record that fails gets code "1" and does not stop the others.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.service.impl;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.dao.UnstandardTradeDao;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.ResultData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.ResultRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.StockPledgedRepoData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.StockPledgedRepoRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.service.IT0TradeDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊业务接收：股票质押回购交易数据
 */
public class T0TradeDataService implements IT0TradeDataService {

	private static final Logger logger = LogManager.getLogger(T0TradeDataService.class);
	
	@Override
	public String receivePushData(String para) throws Exception {
		para = para.replace("<![CDATA[", "");
		para = para.replace("]]>", "");
		String xmlStr = "";
		JAXBProcessor jaxb = new JAXBProcessor();
		// Built before parsing so the failure path can still read a file type and date from it.
		// After a parse failure these are whatever a fresh root returns; after a DAO creation
		// failure they come from the parsed request.
		StockPledgedRepoRoot repoRoot = new StockPledgedRepoRoot();
		UnstandardTradeDao dao = null;
		List<ResultData> resultList = new ArrayList<ResultData>();
		ResultRoot root = null;
		ResultData result = null;
		
		try {
			repoRoot = (StockPledgedRepoRoot) jaxb.unMarshal(repoRoot, para);
			// Unlike the query service, the DAO is created on each call, and only after parsing
			// succeeds.
			dao = new UnstandardTradeDao(DbPoolFactory.getInstance().getPool(), null);
		} catch (Exception e) {
			result = new ResultData();
			result.setResultMsg("创建服务失败");
			result.setResultCode("1");  //接收失败
			result.setJylsh("");
			resultList.add(result);
			root = new ResultRoot();
			root.setFileType(repoRoot.getFileType());
			root.setFileDate(repoRoot.getDate());
			root.setResultList(resultList);
			try {
				xmlStr = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
			} catch (YssException ex) {
				logger.log("接收股票质押回购业务数据信息，生成返回保存结果失败" + ex, ex);
			}
			return xmlStr;
		}
		
		List<StockPledgedRepoData> recordList = repoRoot.getRecords();
		// A missing or empty record list gives one failure entry with an empty jylsh, and a reply
		// is still sent.
		if (recordList == null || recordList.size() == 0) {
			result = new ResultData();
			result.setJylsh("");
			result.setResultCode("1");
			result.setResultMsg("数据集为空");   //接收失败
			resultList.add(result);
		} else {
			int i = 1;
			for (StockPledgedRepoData record : recordList) {
				result = new ResultData();
				try {
					// Deleting first makes a resent record replace the stored row instead of
					// adding a second row with the same jylsh.
					dao.deleteStockPledgedRepoData(record.getJylsh());
					dao.insertStockPledgedRepoData(record);
					result.setJylsh(record.getJylsh());
					result.setResultCode("0");
					result.setResultMsg("");
					resultList.add(result);
					i++;
				} catch (Exception e) {
					result.setJylsh(record.getJylsh());
					result.setResultCode("1");       //接收失败
					result.setResultMsg("保存失败");
					resultList.add(result);
					logger.log("保存股票质押回购业务数据失败" + e, e);
				}
			}	
		}
		
		root = new ResultRoot();
		// On this path the file type is fixed to HGJY_ZYS instead of echoing the request, while
		// the date still comes from the request.
		root.setFileType("HGJY_ZYS");
		root.setFileDate(repoRoot.getDate());
		root.setResultList(resultList);
		try {
			xmlStr = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
		} catch (YssException e) {
			logger.log("接收股票质押回购业务数据信息，生成返回保存结果失败" + e, e);
		}
		return xmlStr;
	}

}
