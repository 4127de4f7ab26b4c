/*
 * Implements five XML-in, XML-out operations that share one pattern. Each strips CDATA markers
 * from the request, unmarshals it with JAXBProcessor into a request root, and builds a DAO on the
 * shared connection pool. It then handles each record and marshals a result root, holding one
 * outcome per record, back to a UTF-8 string. A parse or DAO-creation failure returns early with a
 * single failure entry, while a failure on one record is caught so the remaining records still
 * run. The HkzlMgrDao field, built once in the constructor, is used by the two save operations to
 * update account organisation data after each stored record.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.service.impl;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrDao;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.service.impl.OaAndThirdService;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.dao.InvalidFBZLDao;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.dao.UnstandardTradeDao;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.InvalidFBZLData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.InvalidFBZLResult;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.InvalidFBZLResultRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.InvalidFBZLRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.PaymentData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.PaymentRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.ResultData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.ResultRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.UnstandardTrade;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.UnstandardTradeRecord;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.YHCKData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.YHCKRoot;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.ZLLSHData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.ZLLSHInfo;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.service.IHtPushDataHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HtPushDataHandler implements IHtPushDataHandler {
	private static final Logger logger = LogManager.getLogger(HtPushDataHandler.class);
	/**
	 * Shared by receivePushData and receiveBalanceOfPaymentsData; it is assigned only in the
	 * constructor.
	 */
	HkzlMgrDao mgrDao = null;

	/**
	 * Any exception from obtaining the pool or building the DAO propagates, so no handler instance
	 * exists without a usable mgrDao.
	 */
	public HtPushDataHandler()  throws Exception{
		mgrDao = new HkzlMgrDao(DbPoolFactory.getInstance().getPool(), new HkzlMgrSqlBuilder());		
	}

	/**
	 * 接收推送
	 */
	@Override
	public String receivePushData(String xmlInfo) {
		// Removing the markers lets a payload wrapped as "<![CDATA[<x/>]]>" reach the parser as
		// "<x/>"; every occurrence of either marker is removed, not only an outer wrapper.
		xmlInfo = xmlInfo.replace("<![CDATA[", "");
		xmlInfo = xmlInfo.replace("]]>", "");
		String result = "";
		JAXBProcessor jaxb = new JAXBProcessor();
		UnstandardTrade trade = new UnstandardTrade();
		UnstandardTradeDao dao = null;
		List<ResultData> resultList = new ArrayList<ResultData>();
		ResultRoot root = null;
		ResultData resultData = null;

		// 数据解析
		try {
			// unMarshal receives the blank instance and returns the populated object; the cast
			// assumes the XML root maps to UnstandardTrade.
			trade = (UnstandardTrade) jaxb.unMarshal(trade, xmlInfo);
			dao = new UnstandardTradeDao(DbPoolFactory.getInstance().getPool(), null);
		} catch (Exception e) {
			logger.log("接收示例券商推送非标交易数据：" + xmlInfo, e);
			resultData = new ResultData();
			resultData.setResultMsg("创建服务失败");
			resultData.setResultCode("1");
			resultList.add(resultData);

			// 返回信息转换
			root = new ResultRoot();
			root.setFileType("1241");
			// If parsing failed, trade is still the blank instance created above, so its file date
			// is whatever that default holds; if only DAO creation failed, the parsed file date is
			// echoed.
			root.setFileDate(trade.getFileDate());
			root.setResultList(resultList);
			try {
				result = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
			} catch (YssException ex) {
				logger.log("接收推送信息，生成返回保存结果失败" + ex, ex);
			}
			return result;
		}

		// 获取推送非标指令集合
		List<UnstandardTradeRecord> recordList = trade.getRecordList();
		// Each record gets its own ResultData, so the reply lists one entry per pushed record, in
		// input order.
		if (recordList != null && recordList.size() != 0) {
			// 解析集合数据
			int i = 1;
			for (UnstandardTradeRecord record : recordList) {
				resultData = new ResultData();
				try {
					// 存在则删除，再插入最新数据，避免数据重复
					dao.delete(record);
					dao.insert(record);

					// 更新账户关联机构
					try{
						// Failure here is only logged: the record has already been stored, so its
						// result code stays "0".
						mgrDao.saveOrUpdateOrg(record.getRkzh(),record.getRkzhmc(),record.getRkzhlhh(),record.getRkzhdezfh(),record.getRkzhkhh());
					} catch (Exception e) {
						logger.log("更新账户关联机构失败：" + e.getMessage(), e);
					}					
					// Success entries carry the record's zllsh so the caller can match results to
					// records; failure entries below carry it too.
					resultData.setZllsh(record.getZllsh());
					resultData.setResultMsg("");
					resultData.setResultCode("0");
					resultList.add(resultData);
					i++;
				} catch (Exception ex) {
					// A throw from delete or insert marks only this record with code "1"; the loop
					// continues with the next record.
					resultData.setZllsh(record.getZllsh());
					resultData.setResultMsg("保存失败");
					resultData.setResultCode("1");
					resultList.add(resultData);
					logger.log("保存示例券商推送数据失败" + ex, ex);
				}
			}
		} else {
			// 集合为空
			resultData = new ResultData();
			resultData.setResultMsg("数据集为空");
			resultData.setResultCode("1");
			resultList.add(resultData);
		}

		// 返回信息转换
		root = new ResultRoot();
		root.setFileType("1241");
		root.setFileDate(trade.getFileDate());
		root.setResultList(resultList);
		try {
			// If marshalling throws, result keeps its initial empty string and that is what the
			// caller receives.
			result = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
		} catch (YssException e) {
			logger.log("接收推送信息，生成返回保存结果失败" + e, e);
		}
		return result;
	}

	/**
	 * 推送非标指令状态接口
	 */
	@Override
	public String queryUnstandardTradeStatus(String xmlInfo) {
		// Unlike the save operations, this one reads only; no records are written.
		xmlInfo = xmlInfo.replace("<![CDATA[", "");
		xmlInfo = xmlInfo.replace("]]>", "");
		String result = "";
		JAXBProcessor jaxb = new JAXBProcessor();
		ZLLSHData zllshData = new ZLLSHData();
		OaAndThirdService thirdService = null;
		UnstandardTradeDao dao = null;
		List<ResultData> resultList = new ArrayList<ResultData>();
		ResultRoot root = null;
		ResultData resultData = null;

		// 数据解析
		try {
			// The OaAndThirdService and DAO are created together with parsing, so a failure in any
			// of the three takes the early-return path.
			zllshData = (ZLLSHData) jaxb.unMarshal(zllshData, xmlInfo);
			thirdService = new OaAndThirdService();
			dao = new UnstandardTradeDao(DbPoolFactory.getInstance().getPool(), null);
		} catch (Exception e) {

			// The parsed file date may be unavailable here, so the reply is stamped with today's
			// date as eight digits, year then month then day.
			SimpleDateFormat dfdate = new SimpleDateFormat("yyyyMMdd");
			// 数据问题，拼装空数据返回
			resultData = new ResultData();
			resultData.setZllsh("");
			resultData.setResultCode("");
			resultData.setResultMsg("创建服务失败");
			resultList.add(resultData);

			// 返回信息转换
			root = new ResultRoot();
			root.setFileType("1261");
			// The result code is left empty in this path rather than "1", unlike the other
			// operations.
			root.setFileDate(dfdate.format(new Date()));
			root.setResultList(resultList);

			try {
				result = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
			} catch (YssException ex) {
				logger.log("查询非标指令状态返回结果数据生产失败" + ex, ex);
			}
			return result;
		}

		// 获取推送非标指令集合
		List<ZLLSHInfo> zllshList = zllshData.getRecord();
		// A missing or empty list adds no entry at all, so the reply then holds an empty result
		// list.
		if (zllshList != null && zllshList.size() != 0) {
			int i = 1;
			boolean isThreeExit = false;
			for (ZLLSHInfo pojo : zllshList) {
				String zllsh = pojo.getZllsh();
				String dataFrom = pojo.getDateFrom();
				String status = "";
				String sendStatus = "";
				resultData = new ResultData();
				resultData.setZllsh(zllsh);
				try {
					// 从综合指令表中查询
					String resultStr = dao.query(dataFrom, zllsh);
					if (resultStr != null && !"".equals(resultStr)) {
						status = resultStr.split(",")[0];
						sendStatus = resultStr.split(",")[1];
					}

					// 从三合一指令表中查是否存在
					isThreeExit = thirdService.getDataBySerialNoAndDataFrom(dataFrom, zllsh);
					// With no status from the first query, the second lookup decides: found gives
					// "902", not found gives "900".
					if ("".equals(status) || status == null) { // 综合指令表中没有记录
						if (isThreeExit) {
							// 三合一表中存在，尚未落入综合指令表
							resultData.setResultCode("902");
							resultData.setResultMsg("已接收，处理中");
						} else {
							resultData.setResultCode("900");
							resultData.setResultMsg("此指令流水不存在");
						}
					} else {
						// Status "903" is reported as "903" only when the send status is exactly
						// "SEND"; "903" with any other send status is reported as "902".
						if ("903".equals(status)) { // 划款指令
							if ("SEND".equals(sendStatus)) {
								resultData.setResultCode("903");
								resultData.setResultMsg("已发送给托管行");
							} else {
								resultData.setResultCode("902");
								resultData.setResultMsg("已接收，处理中");
							}
						} else if ("906".equals(status)) {
							resultData.setResultCode("906");
							resultData.setResultMsg("已划款");
						} else if ("907".equals(status)) {
							resultData.setResultCode("907");
							resultData.setResultMsg("划款失败");
						} else if ("909".equals(status)) {
							resultData.setResultCode("909");
							resultData.setResultMsg("指令作废");
						} else {
							// Any status outside 903, 906, 907 and 909, for example "905", is
							// reported as "902".
							resultData.setResultCode("902");
							resultData.setResultMsg("已接收，处理中");
						}
					}
					resultList.add(resultData);
					i++;
				} catch (Exception ex) {
					// Only this record is marked; the zllsh was set before the try, so it is still
					// present in the entry.
					resultData.setResultMsg("查询失败");
					resultData.setResultCode("");
					resultList.add(resultData);
					logger.log("查询示例券商综合指令表数据失败" + ex, ex);
				}
			}
		}

		// 返回信息转换
		root = new ResultRoot();
		root.setFileType("1261");
		// The success path echoes the request's file date, while the early-failure path uses the
		// current date.
		root.setFileDate(zllshData.getFileDate());
		root.setResultList(resultList);
		try {
			result = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
		} catch (YssException e) {
			logger.log("接收推送信息，生成返回保存结果失败" + e, e);
		}
		return result;
	}

	@Override
	public String receiveBalanceOfPaymentsData(String xmlInfo) {
		xmlInfo = xmlInfo.replace("<![CDATA[", "");
		xmlInfo = xmlInfo.replace("]]>", "");
		String result = "";
		JAXBProcessor jaxb = new JAXBProcessor();
		PaymentRoot trade = new PaymentRoot();
		UnstandardTradeDao dao = null;
		List<ResultData> resultList = new ArrayList<ResultData>();
		ResultRoot root = null;
		ResultData resultData = null;

		// 数据解析
		try {
			// Request root for the payment records; its BUSNO value is echoed back in the reply.
			trade = (PaymentRoot) jaxb.unMarshal(trade, xmlInfo);
			dao = new UnstandardTradeDao(DbPoolFactory.getInstance().getPool(), null);
		} catch (Exception e) {

			resultData = new ResultData();
			resultData.setResultMsg("创建服务失败");
			resultData.setResultCode("1");
			resultList.add(resultData);

			// 返回信息转换
			root = new ResultRoot();
			root.setFileType("szjz");
			// As in receivePushData, these getters read the blank PaymentRoot when parsing failed.
			root.setFileDate(trade.getFileDate());
			root.setBusno(trade.getBUSNO());
			root.setResultList(resultList);
			try {
				result = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
			} catch (YssException ex) {
				logger.log("接收推送收支结转业务数据信息，生成返回保存结果失败" + ex, ex);
			}
			return result;
		}

		// Captured once so the same business number is set on the reply root below.
		String busNo = trade.getBUSNO();
		// 获取推送收支结转业务数据集合
		List<PaymentData> recordList = trade.getPaymentList();
		if (recordList != null && recordList.size() != 0) {
			// 解析集合数据
			int i = 1;
			for (PaymentData record : recordList) {
				resultData = new ResultData();
				try {
					// 存在则删除，再插入最新数据，避免数据重复
					dao.deletePayment(record);
					dao.insertPayment(record);

					resultData.setResultCode("0");
					resultData.setResultMsg("");
					resultList.add(resultData);
					i++;
					// 更新账户关联机构
					try{
						// Runs after the success entry is added; a failure here is logged and the
						// entry keeps code "0".
						mgrDao.saveOrUpdateOrg(record.getRkzh(),record.getRkzhmc(),record.getRkzhlhh(),record.getRkzhdezfh(),record.getRkzhkhh());
					} catch (Exception e) {
						logger.log("更新账户关联机构失败：" + e.getMessage(), e);
					}						
				} catch (Exception ex) {
					resultData.setResultCode("1");
					resultData.setResultMsg("保存失败");
					resultList.add(resultData);
					logger.log("保存示例券商推送支结转业务数据失败" + ex, ex);
				}
			}
		} else {
			// 集合为空
			resultData = new ResultData();
			resultData.setResultCode("1");
			resultData.setResultMsg("数据集为空");
			resultList.add(resultData);
		}

		// 返回信息转换
		root = new ResultRoot();
		root.setFileType("szjz");
		root.setFileDate(trade.getFileDate());
		// The reply root carries busno only in this operation, taken from the parsed request.
		root.setBusno(busNo);
		root.setResultList(resultList);
		try {
			result = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
		} catch (YssException e) {
			logger.log("接收推送支结转业务数据信息，生成返回保存结果失败" + e, e);
		}
		return result;
	}

	@Override
	public String receiveDQCKData(String xmlInfo) {
		xmlInfo = xmlInfo.replace("<![CDATA[", "");
		xmlInfo = xmlInfo.replace("]]>", "");
		String result = "";
		JAXBProcessor jaxb = new JAXBProcessor();
		YHCKRoot yhck = new YHCKRoot();
		UnstandardTradeDao dao = null;
		List<ResultData> resultList = new ArrayList<ResultData>();
		ResultRoot root = null;
		ResultData resultData = null;

		// 数据解析
		try {
			// Request root for deposit records keyed by fcdbh, which replaces zllsh as the
			// identifier in results.
			yhck = (YHCKRoot) jaxb.unMarshal(yhck, xmlInfo);
			dao = new UnstandardTradeDao(DbPoolFactory.getInstance().getPool(), null);
		} catch (Exception e) {
			logger.log("接收示例券商推送定期存款业务数据：" + xmlInfo, e);

			resultData = new ResultData();
			// An empty fcdbh is set so the failure entry has the same shape as per-record entries.
			resultData.setFcdbh("");
			resultData.setResultMsg("创建服务失败");
			resultData.setResultCode("1");
			resultList.add(resultData);

			// 返回信息转换
			root = new ResultRoot();
			root.setFileType("DQCK");
			root.setFileDate(yhck.getFileDate());
			root.setResultList(resultList);
			try {
				result = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
			} catch (YssException ex) {
				logger.log("接收推送定期存款业务数据信息，生成返回保存结果失败" + ex, ex);
			}
			return result;
		}

		// 获取推送定期存款集合
		List<YHCKData> recordList = yhck.getRecords();
		if (recordList != null && recordList.size() != 0) {
			// 解析集合数据
			int i = 1;
			for (YHCKData record : recordList) {
				resultData = new ResultData();
				try {
					// 存在则删除，再插入最新数据，避免数据重复
					dao.deleteYHCK(record.getFcdbh());
					dao.insertYHCK(record);

					resultData.setFcdbh(record.getFcdbh());
					resultData.setResultCode("0");
					resultData.setResultMsg("");
					resultList.add(resultData);
					i++;
				} catch (Exception ex) {
					resultData.setFcdbh(record.getFcdbh());
					resultData.setResultCode("1");
					resultData.setResultMsg("保存失败");
					resultList.add(resultData);
					logger.log("保存示例券商推送定期存款业务数据失败" + ex, ex);
				}
			}
		} else {
			// 集合为空
			resultData = new ResultData();
			// Empty-list entry mirrors the setup-failure entry: code "1" with an empty fcdbh.
			resultData.setFcdbh("");
			resultData.setResultCode("1");
			resultData.setResultMsg("数据集为空");
			resultList.add(resultData);
		}

		// 返回信息转换
		root = new ResultRoot();
		// No organisation update is made for this record type, so mgrDao is not used here.
		root.setFileType("DQCK");
		root.setFileDate(yhck.getFileDate());
		root.setResultList(resultList);
		try {
			result = JAXBProcessor.marshalWithReturnString(ResultRoot.class, root, "UTF-8");
		} catch (YssException e) {
			logger.log("接收推送定期存款业务数据信息，生成返回保存结果失败" + e, e);
		}
		return result;
	}

	@Override
	public String receiveInvalidFBZL(String xmlInfo) {
		xmlInfo = xmlInfo.replace("<![CDATA[", "");
		xmlInfo = xmlInfo.replace("]]>", "");

		// 返回结果xml集合
		String result = "";
		JAXBProcessor jaxb = new JAXBProcessor();

		// 接收的xml；集合类
		InvalidFBZLRoot dataList = new InvalidFBZLRoot();

		// dao类
		InvalidFBZLDao dao = null;

		// 返回处理结果集合
		List<InvalidFBZLResult> resultList = new ArrayList<InvalidFBZLResult>();
		InvalidFBZLResultRoot root = null;
		InvalidFBZLResult resultData = null;

		// 数据解析
		try {
			// This operation returns InvalidFBZLResultRoot rather than ResultRoot, so the result
			// entries use InvalidFBZLResult.
			dataList = (InvalidFBZLRoot) jaxb.unMarshal(dataList, xmlInfo);
			dao = new InvalidFBZLDao(DbPoolFactory.getInstance().getPool(), null);
		} catch (Exception e) {
			logger.log("接收示例券商非标指令作废处理业务数据：" + xmlInfo, e);

			resultData = new InvalidFBZLResult();
			resultData.setResultMsg("创建服务失败");
			resultData.setResultCode("1");
			resultList.add(resultData);

			// 返回信息转换
			root = new InvalidFBZLResultRoot();
			root.setFileType("ZLZF_1341");
			// When parsing failed, this reads the blank InvalidFBZLRoot's file date.
			root.setFileDate(dataList.getFileDate());
			root.setResultList(resultList);
			try {
				result = JAXBProcessor.marshalWithReturnString(InvalidFBZLResultRoot.class, root, "UTF-8");
			} catch (YssException ex) {
				logger.log("接收推送示例券商非标指令作废业务数据信息，生成返回保存结果失败" + ex, ex);
			}
			return result;
		}

		// 获取推送非标指令集合
		List<InvalidFBZLData> recordList = dataList.getRecordList();
		// The file-type check comes before the record check, so a wrong file type yields one error
		// entry even when records are present.
		if (!"ZLZF_1341".equals(dataList.getFileType())) {
			resultData = new InvalidFBZLResult();
			resultData.setResultCode("1");
			resultData.setResultMsg("数据格式错误，不是1341报文");
			resultList.add(resultData);
		} else if(recordList != null && recordList.size() != 0) {
			// 解析集合数据
			int i = 1;
			for (InvalidFBZLData record : recordList) {
				resultData = new InvalidFBZLResult();
				try {
					// Records from any source other than "HT_FB" get code "1" and are skipped; the
					// next records are still handled.
					if(!record.getDataFrom().equals("HT_FB")){
						resultData = new InvalidFBZLResult();
						resultData.setResultCode("1");
						resultData.setResultMsg("数据格式错误，不是HT_FB数据");
						resultData.setZllsh(record.getZllsh());
						resultList.add(resultData);
						continue;
					}
					
					// The DAO writes the outcome code and message into resultData itself; this
					// method adds only the zllsh.
					dao.invalidFBZL(record, resultData);
					resultData.setZllsh(record.getZllsh());
					resultList.add(resultData);
					i++;
				} catch (Exception ex) {
					resultData.setResultCode("1");
					resultData.setResultMsg("作废失败");
					resultData.setZllsh(record.getZllsh());
					resultList.add(resultData);
					logger.log("示例券商非标指令作废数据失败" + ex, ex);
				}
			}
		} else {
			// 集合为空
			resultData = new InvalidFBZLResult();
			resultData.setResultCode("1");
			resultData.setResultMsg("数据集为空");
			resultList.add(resultData);
		}

		// 返回信息转换
		root = new InvalidFBZLResultRoot();
		root.setFileType("ZLZF_1341");
		root.setFileDate(dataList.getFileDate());
		root.setResultList(resultList);
		try {
			// Marshalled with InvalidFBZLResultRoot.class to match the root type built above; if
			// it throws, the empty string is returned.
			result = JAXBProcessor.marshalWithReturnString(InvalidFBZLResultRoot.class, root, "UTF-8");
		} catch (YssException e) {
			logger.log("接收推送非标指令作废信息，生成返回保存结果失败" + e, e);
		}
		return result;
	}
}
