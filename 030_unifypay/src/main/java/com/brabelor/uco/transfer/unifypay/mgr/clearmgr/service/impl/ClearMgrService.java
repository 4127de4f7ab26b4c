/*
 * Moves clearing instructions through an approval workflow and exchanges them with a bank
 * direct-connection gateway. updateFlowState writes a new status for each instruction and notifies
 * the users of the post that handles the next step. sendToB2EServer and refreshFlowStateByB2E
 * build request bodies, look up the gateway host and port, send through SendService, and map each
 * response's sequence number back to an instruction id before writing statuses. Sending stores
 * each instruction's sequence number, and refreshing reads those stored numbers back, so an
 * instruction is sent before its transfer state is queried. Database access in this class goes
 * through the single ClearMgrDao built in the constructor.
 */
package com.brabelor.uco.transfer.unifypay.mgr.clearmgr.service.impl;

import com.brabelor.ams.ifa.open.support.bean.TransactionReqBody;
import com.brabelor.ams.ifa.open.support.bean.TransactionRespBody;
import com.brabelor.ams.ifa.open.support.service.SendService;
import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.mgr.clearmgr.dao.ClearMgrDao;
import com.brabelor.uco.transfer.unifypay.mgr.clearmgr.dao.ClearMgrSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.clearmgr.pojo.ClearMgr;
import com.brabelor.uco.transfer.unifypay.mgr.clearmgr.service.IClearMgrService;
import com.brabelor.uco.transfer.unifypay.mgr.util.ClearFlowState;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.ServiceException;

public class ClearMgrService extends ServiceBus<ClearMgrService> implements
		IClearMgrService {

	/**
	 * Kept with its concrete type so DAO-specific queries can be called; the same instance is also
	 * placed in the inherited dao field.
	 */
	private ClearMgrDao serviceDao = null;

	public ClearMgrService() {
		this.serviceDao = new ClearMgrDao(DbPoolFactory.getInstance().getPool(), new ClearMgrSqlBuilder());
		// Sharing the instance keeps operations inherited from ServiceBus on the same DAO and
		// connection pool as this class.
		this.dao = serviceDao;
		this.bundleContext = YssContextFactory.getInstance().getBundleContext(
				UnifyPayActivator.class);
	}

	@Override
	public String updateFlowState(List<ClearMgr> clearMgrs, String status) {
		IUserDataService userSvc = (IUserDataService) YssServiceFactory
				.getInstance().createService(IUserDataService.class);

		Context context = YssContextFactory.getInstance().getAppContext(
				UnifyPayActivator.class);
		Application app = ((ApplicationWrapper) context.getLocalAppInfo())
				.getNativeApplication();

		String result = "false";
		try {
			UserInfoProducer sender = UserInfoProducer.getInstance();
			// Any exception from the update, the recipient lookup or the send is wrapped in a
			// ServiceException, which ends the loop, so later instructions in the list are not
			// processed.
			for(ClearMgr clearMgr : clearMgrs){
				serviceDao.updateFlowState(clearMgr.getId(), status);
				
				StringBuffer res = new StringBuffer();
				res.append("[付款账号]：").append(clearMgr.getC_OPEN_ACC_NO_I())
						.append("\n");
				res.append("[付款行名]：").append(clearMgr.getC_OPEN_ADDR_I())
						.append("\n");
				// Grouped two-decimal amount, e.g. 1234567.5 becomes "1,234,567.50".
				res.append("[指令金额]：")
						.append(new DecimalFormat("##,##0.00")
								.format(clearMgr.getN_ORD_MONEY())).append("\n");
				res.append("[收款账号]：").append(clearMgr.getC_OPEN_ACC_NO())
						.append("\n");
				res.append("[收款行名]：").append(clearMgr.getC_OPEN_ADDR());

				// 按目标状态确定消息主题和接收岗位
				String subject = "复核";
				// These defaults remain when status matches none of the five states below.
				String postCode = "ZLJBG";


				if (ClearFlowState.CONFIRM.equals(status)) {
					subject = "复核";
					postCode = "ZLFHG";
				} else if (ClearFlowState.REVIEW.equals(status)) {
					subject = "审批";
					postCode = "ZLSPG";
				} else if (ClearFlowState.APPROVAL.equals(status)) {
					subject = "计费复核";
					postCode = "ZLJFG";
				} else if (ClearFlowState.JC_REVIEW.equals(status)) {
					// JC_REVIEW and JC_CONFIRM notify the same post and differ only in subject.
					subject = "计财确认";
					postCode = "ZLFSG";
				} else if (ClearFlowState.JC_CONFIRM.equals(status)) {
					subject = "发送";
					postCode = "ZLFSG";
				}

				// Message text is the subject, a dashed separator line, then the five-line payment
				// summary.
				UserMessage userMsg = UserInfoProducer
						.createMessage(subject
								+ "\n------------------------------\n" + res,
								app, null, "");
				userMsg.setLog2Db(true);// 将消息日志记入数据库

				// Every user holding the chosen post receives the message.
				List<User> userList = userSvc.getUsersByPostCode(postCode);

				sender.sendtoUsers(userMsg, userList);
			}
		} catch (Exception e) {
			throw new ServiceException("更新数据失败", e);
		}

		// "Success" is returned whenever no exception occurred, including for an empty list.
		result = "Success";
		return result;
	}
	
	@Override
	public String returnFlowStateToFour(List<ClearMgr> clearMgrs) {
		String result = "Fail";
		int status = 0;
		// The send state is updated only for instructions whose flow-state update reported a
		// nonzero count. With an empty list status stays 0, so the result is "Fail".
		for(ClearMgr mgr : clearMgrs){
			status = serviceDao.updateFlowStateToFour(mgr);
			if (status != 0) {
				serviceDao.updateSendState(mgr);
			}
		}
		// 结果仅取决于最后一条指令的更新结果
		if (status == 0) {
			result = "Fail";
		} else {
			result = "Success";
		}
		return result;
	}

	@Override
	public List<String> sendToB2EServer(List<ClearMgr> clearMgrs)
			throws Exception {
		// Accepted entries are collected here and failures separately, then appended, so the
		// returned list shows accepted instructions first.
		List<String> result = new ArrayList<String>();
		List<String> failList = new ArrayList<String>();
		Map<String, String> seqMap = new HashMap<String, String>();
		Map<String, String> statusMap = new HashMap<String, String>();
		try{
			// Fills seqMap with sequence number to instruction id and persists that mapping before
			// anything is sent.
			List<TransactionReqBody> reqBodys = getTransactionReq(clearMgrs,seqMap);
		
			// The gateway address comes back as host at index 0 and port at index 1; a non-numeric
			// port fails in parseInt and is rethrown below as DataAccessException.
			String[] iwservice = serviceDao.getIWService(ClearFlowState.BANK_APP_CODE);	
			SendService sendService = new SendService(iwservice[0], Integer.parseInt(iwservice[1]), "ZFPT");
			List<TransactionRespBody> respBodys = sendService
					.sendTractionOper(reqBodys);
			
			for(TransactionRespBody respBody : respBodys){
				String seqNo = respBody.getfSeqNo();
				String rspCode = respBody.getfRspCode();
				String rspMsg = respBody.getfRspMsg();
		
				// The bank echoes the sequence number, which is translated back to the instruction
				// id used as the status key.
				String serialNo = seqMap.get(seqNo);
			
				// R1001 marks the instruction SEND_SUCCESS and R1009 marks it SEND_FAIL. R9001 is
				// only reported, so the instruction keeps its current state. Any other code is
				// neither reported nor recorded.
				if("R1001".equals(rspCode)){
					statusMap.put(serialNo, ClearFlowState.SEND_SUCCESS);
					// Each entry has the form label#seqNo#bank message.
					result.add("银行接收成功#"+seqNo+"#"+rspMsg);
				}else if("R1009".equals(rspCode)){
					statusMap.put(serialNo, ClearFlowState.SEND_FAIL);
					failList.add("银行接收失败#"+seqNo+"#"+rspMsg);
				}else if("R9001".equals(rspCode)){
					failList.add("发送请求失败#"+seqNo+"#"+rspMsg);
				}
			}

			// All statuses from this batch are written in one call after every response has been
			// read.
			serviceDao.updateSendSatus(statusMap);
			result.addAll(failList);
		}catch (Exception e) {			
			// Any failure, from the DAO or the gateway, discards the partial result list and
			// surfaces as a DataAccessException carrying the cause's message.
			throw new DataAccessException("发送指令到银企直联失败:"+e.getMessage(), e);
		}
		return result;
	}
	
	private List<TransactionReqBody> getTransactionReq(List<ClearMgr> clearMgrs,
			Map<String, String> seqMap)throws Exception{
		List<TransactionReqBody> reqBodys = new ArrayList<TransactionReqBody>();
		TransactionReqBody reqBody = null;
		
		String accNo = "";
		String bankId = "";
		// Caches the bank code per paying account so an account repeated in the batch is queried
		// only once.
		Map<String,String> accMap = new HashMap<String,String>();
		
		for(ClearMgr mgr : clearMgrs){
			reqBody = new TransactionReqBody();
			accNo = mgr.getC_OPEN_ACC_NO_I();
			if(!accMap.containsKey(accNo)){
				bankId = serviceDao.queryBankCodeByAccNo(accNo);
				accMap.put(accNo, bankId);
			}else{
				bankId = accMap.get(accNo);
			}
			
			reqBody.setfBankId(bankId);
			// Values other than QSZL_PRIVATE and QSZL_PUBLIC leave the interface id unset.
			if("QSZL_PRIVATE".equals(mgr.getC_PUBLIC_PRIVATE_STATE())){
				reqBody.setfInterId("PRIVATE");
			}else if("QSZL_PUBLIC".equals(mgr.getC_PUBLIC_PRIVATE_STATE())){
				reqBody.setfInterId("PUBLIC");
			}
			reqBody.setfCurrType(mgr.getC_DC_CODE_I());
			reqBody.setfFeeAcc("");
			// Plain two-decimal amount without grouping, e.g. 1234.5 becomes "1234.50".
			reqBody.setfMoney(new DecimalFormat("0.00").format(mgr.getN_ORD_MONEY().doubleValue()));
			reqBody.setfPayAccName(mgr.getC_OPEN_ACC_NAME_I());
			reqBody.setfPayAccNo(mgr.getC_OPEN_ACC_NO_I());
			reqBody.setfPayLinkNo(mgr.getC_OPEN_LINK_NO_I());
			reqBody.setfPriolv("1");
			reqBody.setfRecAccAddress(mgr.getC_OPEN_BANK_ADDR());
			reqBody.setfRecAccBankName(mgr.getC_OPEN_ADDR());
			reqBody.setfRecAccName(mgr.getC_OPEN_ACC_NAME());
			reqBody.setfRecAccIdentity("");
			reqBody.setfRecAccLinkNo(mgr.getC_OPEN_LINK_NO());
			reqBody.setfRecAccNo(mgr.getC_OPEN_ACC_NO());
			// Dashes are stripped, turning a yyyy-MM-dd payment date into yyyyMMdd.
			reqBody.setfSendDate(mgr.getD_PAY().replace("-", ""));
			// A resend reuses the stored sequence number. Otherwise one is derived from the id
			// padded to 8 digits, e.g. id "123" gives "00000123".
			String seqNo = serviceDao.querySeqNoBySerialNo(mgr.getId());
			if("".equals(seqNo) || seqNo == null){
				reqBody.setfSeqNo(this.getRandomId("", mgr.getId(), 8));
			}else{
				reqBody.setfSeqNo(seqNo);
			}
			reqBody.setfUse(mgr.getC_USAGE());
			
			// Anything other than QSZL_DIFFBANK is sent as same bank ("0"), whereas an
			// unrecognised city value is sent as an empty string.
			String sameBank = "0";
			if("QSZL_SAMEBANK".equals(mgr.getC_SameBank())){
				sameBank = "0";
			}else if("QSZL_DIFFBANK".equals(mgr.getC_SameBank())){
				sameBank = "1";
			}
			reqBody.setfSameBank(sameBank);
			
			String sameCity = "";
			if("QSZL_SAMECITY".equals(mgr.getC_SameCity())){
				sameCity = "0";
			}else if("QSZL_DIFFCITY".equals(mgr.getC_SameCity())){
				sameCity = "1";
			}
			reqBody.setfSameCity(sameCity);		
			reqBodys.add(reqBody);
			seqMap.put(reqBody.getfSeqNo(), mgr.getId());
		}
		
		// Persisting the mapping lets a later refresh look up the same sequence numbers.
		serviceDao.saveSeqNo(seqMap);
		
		return reqBodys;
	}

	@Override
	public List<String> refreshFlowStateByB2E(List<ClearMgr> clearMgrs)
			throws Exception {
		List<String> result = new ArrayList<String>();
		List<String> failList = new ArrayList<String>();
		Map<String, String> seqMap = new HashMap<String, String>();
		Map<String, String> serialMap = new HashMap<String, String>();
		try{
			// Status queries carry only the bank id, paying account, date, same-bank flag,
			// interface id and stored sequence number.
			List<TransactionReqBody> reqBodys = getTransactionReqOfConfirm(clearMgrs,seqMap);
			
			String[] iwservice = serviceDao.getIWService(ClearFlowState.BANK_APP_CODE);	
			SendService sendService = new SendService(iwservice[0], Integer.parseInt(iwservice[1]), "ZFPT");
			List<TransactionRespBody> respBodys = sendService
					.queryTractionStateOper(reqBodys);
			
			for(TransactionRespBody respBody : respBodys){
				String seqNo = respBody.getfSeqNo();
				String rspCode = respBody.getfRspCode();
				String rspMsg = respBody.getfRspMsg();
				
				String serialNo = seqMap.get(seqNo);
				
				// R2001 marks the instruction TRANSFER_SUCCESS, R2009 TRANSFER_FAILURE and R2005
				// BANK_PROCESSING. R2005 is still listed with the failures, and R9001 is reported
				// without a status change.
				if("R2001".equals(rspCode)){
					serialMap.put(serialNo, ClearFlowState.TRANSFER_SUCCESS);
					result.add("银行划款成功#"+seqNo+"#"+rspMsg);
				}else if("R2009".equals(rspCode)){
					serialMap.put(serialNo, ClearFlowState.TRANSFER_FAILURE);
					failList.add("银行划款失败#"+seqNo+"#"+rspMsg);
				}else if("R2005".equals(rspCode)){
					serialMap.put(serialNo, ClearFlowState.BANK_PROCESSING);
					failList.add("银行处理中#"+seqNo+"#"+rspMsg);
				}else if("R9001".equals(rspCode)){
					failList.add("发送请求失败#"+seqNo+"#"+rspMsg);
				}
			}
			
			serviceDao.updateFlowStateBySerialNo(serialMap);
			
			result.addAll(failList);
		}catch (Exception e) {	
			throw new DataAccessException("指令划款确认失败:"+e.getMessage(), e);
					
		}
		return result;
	}
	
	private List<TransactionReqBody> getTransactionReqOfConfirm(List<ClearMgr> clearMgrs,
			Map<String, String> seqMap)throws Exception{
		List<TransactionReqBody> reqBodys = new ArrayList<TransactionReqBody>();
		TransactionReqBody reqBody = null;
		
		String accNo = "";
		String bankId = "";
		Map<String,String> accMap = new HashMap<String,String>();
		
		for(ClearMgr mgr : clearMgrs){
			reqBody = new TransactionReqBody();
			accNo = mgr.getC_OPEN_ACC_NO_I();					
			if(!accMap.containsKey(accNo)){
				bankId = serviceDao.queryBankCodeByAccNo(accNo);
				accMap.put(accNo, bankId);
			}else{
				bankId = accMap.get(accNo);
			}
			
			reqBody.setfBankId(bankId);
			reqBody.setfPayAccNo(mgr.getC_OPEN_ACC_NO_I());
			reqBody.setfSendDate(mgr.getD_PAY().replace("-", ""));//发送至银行的日期
			String sameBank = "0";//默认是同行
			if("QSZL_SAMEBANK".equals(mgr.getC_SameBank())){
				sameBank = "0";
			}else if("QSZL_DIFFBANK".equals(mgr.getC_SameBank())){
				sameBank = "1";
			}
			reqBody.setfSameBank(sameBank);	//是否是同行转账		
			if("QSZL_PRIVATE".equals(mgr.getC_PUBLIC_PRIVATE_STATE())){
				reqBody.setfInterId("PRIVATE");
			}else if("QSZL_PUBLIC".equals(mgr.getC_PUBLIC_PRIVATE_STATE())){
				reqBody.setfInterId("PUBLIC");
			}
			// No sequence number is generated here; the one stored when the instruction was sent
			// is used.
			String seqNo = serviceDao.querySeqNoBySerialNo(mgr.getId());
			reqBody.setfSeqNo(seqNo);
			reqBodys.add(reqBody);			
			seqMap.put(seqNo, mgr.getId());
		}
		return reqBodys;
	}
	
	/**
	 * 
	 * @param timeStamp 本方系统规定的不含流水号的订单号
	 * @param iden JMS分配的唯一标识ID
	 * @param keepSize 取JMS_ID后keepSize位，不大于0时不追加; 如果keepSize小于JMS_ID长度，那么仅取JMS_ID的后keepSize位，否则前面用0补齐
	 * @return 本方订单号+JMS随机数
	 */
	public String getRandomId(String timeStamp, String iden, int keepSize){
		// iden must be a decimal integer within int range, or parseInt throws
		// NumberFormatException.
		int randomNum = Integer.parseInt(iden);
		String formatStr = "";
		if(keepSize > 0){
			// Zero-pads to keepSize digits. When the number is longer, only its last keepSize
			// digits are kept, e.g. 123456789 with keepSize 8 gives "23456789". When keepSize is
			// not positive, only timeStamp is returned.
			formatStr = String.format("%0" + keepSize + "d", randomNum);
			int len = formatStr.length();
			if(keepSize < len){
				formatStr = formatStr.substring(len-keepSize, len);
			}
		}
		return timeStamp + formatStr;
	}

	@Override
	public String isTheSameBank(String accNo, String anotherAccNo) throws Exception {
		String result = "QSZL_SAMEBANK";
		// Both accounts are resolved to bank codes; equal codes mean same bank, anything else
		// different bank.
		String bankCode = serviceDao.queryBankCodeByAccNo(accNo);
		String anotherBankCode = serviceDao.queryBankCodeByAccNo(anotherAccNo);
		if(bankCode.equals(anotherBankCode)){
			result = "QSZL_SAMEBANK";
		}else{
			result = "QSZL_DIFFBANK";
		}
		return result;
	}
	
	@Override
	public String queryParaValue(){
		String result = "";
		try {
			// Any lookup failure is rethrown as a ServiceException, so callers never see the empty
			// default.
			result = serviceDao.queryParaValue();
		} catch (Exception e) {
			throw new ServiceException("查询清算指令审批模式失败", e);
		}
		return result;
	}
}
