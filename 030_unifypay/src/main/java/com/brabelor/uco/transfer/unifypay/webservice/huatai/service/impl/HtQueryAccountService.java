/*
 * Answers two XML web-service queries, one for account balances and one for account details. Each
 * takes a request string, strips CDATA markers, unmarshals it with JAXB, queries the shared DAO
 * and marshals a result root back to a UTF-8 XML string. Both methods leave in one of three ways:
 * a parse failure or a DAO failure gives result code "1" with a fixed file type and message, while
 * success gives code "0" with the request's file type and the DAO rows. If marshalling the reply
 * itself fails, the empty string is returned.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.service.impl;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.dao.UnstandardTradeDao;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.AccBalResultData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.AccBalResultRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.AccBalanceRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.AccDetailData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.AccDetailResultRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.AccDetailRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.service.IHtQueryAccountService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 账户查询service： 查询聚合支付账户余额信息、聚合支付账户明细信息
 */

public class HtQueryAccountService implements IHtQueryAccountService {
	private static final Logger logger = LogManager.getLogger(HtQueryAccountService.class);
	/**
	 * Shared by both query methods and set once in the constructor, so a failure to get the
	 * connection pool surfaces when the service is built, not during a query.
	 */
	private UnstandardTradeDao serviceDao = null;

	public HtQueryAccountService() throws Exception {
		serviceDao = new UnstandardTradeDao(DbPoolFactory.getInstance().getPool(), null);
	}

	@Override
	public String queryAccountBalance(String para) {
		// Removing the CDATA markers lets a request wrapped in a CDATA section be parsed as plain
		// XML; a null para throws here, before any error reply can be built.
		para = para.replace("<![CDATA[", "");
		para = para.replace("]]>", "");
		// Stays empty unless a marshal succeeds, so every exit returns "" when the reply itself
		// cannot be generated.
		String xmlStr = "";
		JAXBProcessor jaxb = new JAXBProcessor();
		AccBalanceRoot accBalance = new AccBalanceRoot();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		AccBalResultRoot resultRoot = null;
		List<AccBalResultData> resultList = null;
		try {
			accBalance = (AccBalanceRoot) jaxb.unMarshal(accBalance, para);
		} catch (Exception e) {
			logger.log("接收账户余额查询报文：" + para, e);
			resultRoot = new AccBalResultRoot();
			resultRoot.setFileType("YECX");
			// The request could not be read, so no request date exists; the reply is stamped with
			// the handling day as eight digits in yyyyMMdd form.
			resultRoot.setDate(format.format(new Date()));
			resultRoot.setResultCode("1");
			resultRoot.setResultMsg("解析账户余额报文失败！");
			try {
				xmlStr = JAXBProcessor.marshalWithReturnString(AccBalResultRoot.class, resultRoot, "UTF-8");
			} catch (YssException ex) {
				logger.log("查询账户余额返回报文失败" + ex.getMessage(), ex);
			}
			return xmlStr;
		}

		String acccode = accBalance.getAcccode();
		String date = accBalance.getDate();
		String fileType = accBalance.getFileType();

		// A missing or empty date defaults to the day the request is handled, so the balance
		// lookup always gets a date; checking equals on the literal first is harmless when date is
		// null.
		if ("".equals(date) || date == null) {
			date = format.format(new Date()); // 查询收到报文时的那一天日期
		}

		try {
			resultList = serviceDao.queryAccountBalance(acccode, date);
		} catch (Exception e) {
			resultRoot = new AccBalResultRoot();
			resultRoot.setFileType("YECX");
			resultRoot.setDate(date);
			resultRoot.setResultCode("1");
			resultRoot.setResultMsg("查询账户余额失败！");
			// resultList is still null here because the DAO call threw, so the error reply carries
			// no records.
			resultRoot.setRecordList(resultList);
			try {
				xmlStr = JAXBProcessor.marshalWithReturnString(AccBalResultRoot.class, resultRoot, "UTF-8");
			} catch (YssException ex) {
				logger.log("查询账户余额返回报文失败" + ex, ex);
			}
			return xmlStr;
		}

		resultRoot = new AccBalResultRoot();
		resultRoot.setDate(date);
		// Success echoes the request's file type, whereas both error paths use the fixed value
		// YECX.
		resultRoot.setFileType(fileType);
		resultRoot.setResultCode("0");
		resultRoot.setResultMsg("");
		resultRoot.setRecordList(resultList);
		try {
			xmlStr = JAXBProcessor.marshalWithReturnString(AccBalResultRoot.class, resultRoot, "UTF-8");
		} catch (YssException e) {
			logger.log("生成查询账号余额返回报文失败" + e.getMessage(), e);
		}

		return xmlStr;
	}

	@Override
	public String queryAccountDetail(String para) {
		para = para.replace("<![CDATA[", "");
		para = para.replace("]]>", "");
		String xmlStr = "";
		JAXBProcessor jaxb = new JAXBProcessor();
		AccDetailRoot accDetailRoot = new AccDetailRoot();
		AccDetailResultRoot resultRoot = null;
		List<AccDetailData> resultList = null;
		try {
			accDetailRoot = (AccDetailRoot) jaxb.unMarshal(accDetailRoot, para);
		} catch (Exception e) {
			logger.log("接收账户明细查询报文：" + para, e);
			logger.log("解析账户明细查询报文失败" + e.getMessage(), e);
			resultRoot = new AccDetailResultRoot();
			resultRoot.setFileType("MXCX");
			// The request could not be read, so the reply carries empty start and end dates.
			resultRoot.setStartDate("");
			resultRoot.setEndDate("");
			resultRoot.setResultCode("1");
			resultRoot.setResultMsg("解析账户明细报文失败！");
			resultRoot.setAccDetailList(resultList);
			try {
				xmlStr = JAXBProcessor.marshalWithReturnString(AccDetailResultRoot.class, resultRoot, "UTF-8");
			} catch (YssException ex) {
				logger.log("生成查询账户明细返回报文失败" + ex.getMessage(), e);
			}
			return xmlStr;
		}

		String acccode = accDetailRoot.getAcccode();
		// Unlike the balance query, missing dates get no default; startDate and endDate go to the
		// DAO exactly as parsed.
		String startDate = accDetailRoot.getStartDate();
		String endDate = accDetailRoot.getEndDate();
		String fileType = accDetailRoot.getFileType();

		try {
			resultList = serviceDao.queryAccountDetail(acccode, startDate, endDate);
		} catch (Exception e) {
			logger.log("接收账户明细查询报文：" + para, e);
			logger.log("查询账号明细表失败" + e.getMessage(), e);
			resultRoot = new AccDetailResultRoot();
			resultRoot.setFileType("MXCX");
			resultRoot.setStartDate(startDate);
			resultRoot.setEndDate(endDate);
			resultRoot.setResultCode("1");
			resultRoot.setResultMsg("查询账户明细失败！");
			resultRoot.setAccDetailList(resultList);
			try {
				xmlStr = JAXBProcessor.marshalWithReturnString(AccDetailResultRoot.class, resultRoot, "UTF-8");
			} catch (YssException ex) {
				logger.log("生成查询账户明细返回报文失败" + ex.getMessage(), ex);
			}
			return xmlStr;
		}

		resultRoot = new AccDetailResultRoot();
		// Success echoes the request's file type, whereas both error paths use the fixed value
		// MXCX.
		resultRoot.setFileType(fileType);
		resultRoot.setStartDate(startDate);
		resultRoot.setEndDate(endDate);
		resultRoot.setResultCode("0");
		resultRoot.setResultMsg("");
		resultRoot.setAccDetailList(resultList);
		try {
			xmlStr = JAXBProcessor.marshalWithReturnString(AccDetailResultRoot.class, resultRoot, "UTF-8");
		} catch (YssException e) {
			logger.log("生成查询账号余额返回报文失败" + e.getMessage(), e);
		}

		return xmlStr;
	}

}
