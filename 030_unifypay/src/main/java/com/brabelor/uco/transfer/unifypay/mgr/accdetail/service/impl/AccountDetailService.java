/*
 * Fetches balances and transaction details for selected accounts from a bank gateway and stores
 * the rows that succeed. searchAccDetailByB2E builds one request per account through
 * getAccountQueryReq and reads the gateway address from clearMgrDao. It sends a balance query and
 * then a detail query, and merges both result lists. Failed responses become
 * "kind#account#message" strings for the caller. Every other response goes through
 * respBodyToAccountDetail, and the converted rows are inserted in one DAO call. Both DAOs are
 * built on the same pool from DbPoolFactory.
 */
package com.brabelor.uco.transfer.unifypay.mgr.accdetail.service.impl;

import com.brabelor.ams.ifa.open.support.bean.AccountQueryReqBody;
import com.brabelor.ams.ifa.open.support.bean.AccountQueryRespBody;
import com.brabelor.ams.ifa.open.support.service.SendService;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.mgr.accdetail.dao.AccountDetailDao;
import com.brabelor.uco.transfer.unifypay.mgr.accdetail.dao.AccountDetailSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.accdetail.pojo.AccountDetail;
import com.brabelor.uco.transfer.unifypay.mgr.accdetail.service.IAccountDetailService;
import com.brabelor.uco.transfer.unifypay.mgr.clearmgr.dao.ClearMgrDao;
import com.brabelor.uco.transfer.unifypay.mgr.clearmgr.dao.ClearMgrSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.util.ClearFlowState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账号明细插件服务类
 */
public class AccountDetailService extends ServiceBus<AccountDetailService> implements IAccountDetailService {

	private AccountDetailDao serviceDao = null;
	/**
	 * Supplies each account's bank code and the gateway address.
	 */
	private ClearMgrDao clearMgrDao = null;
	
	public AccountDetailService() {
		super();
		this.serviceDao = new AccountDetailDao(DbPoolFactory.getInstance().getPool(), new AccountDetailSqlBuilder());
		this.clearMgrDao = new ClearMgrDao(DbPoolFactory.getInstance().getPool(), new ClearMgrSqlBuilder());
		this.dao = this.serviceDao;
		this.bundleContext = YssContextFactory.getInstance().getBundleContext(UnifyPayActivator.class);
	}
	
	@Override
	public List<String> searchAccDetailByB2E(HashMap<String, Object> paraMap) throws Exception {
		
		List<String> failList = new ArrayList<String>();
		
		try{
			List<AccountQueryReqBody> reqBodys = this.getAccountQueryReq(paraMap);
			
			// Element 0 is passed to SendService as is and element 1 is parsed as an int. A
			// non-numeric value throws, and the catch at 291 wraps that exception.
			String [] iwservice = this.clearMgrDao.getIWService(ClearFlowState.BANK_APP_CODE);
			
			SendService sendService = new SendService(iwservice[0], Integer.parseInt(iwservice[1]), "ZFPT");
			
			List<AccountQueryRespBody> balBodys = sendService.queryAccountBalanceOper(reqBodys);   //账号余额查询
			
			AccountDetail accDetail = null;
			List<AccountDetail> accountDetails = new ArrayList<AccountDetail>();
			
			List<AccountQueryRespBody> detailBodys = sendService.queryAccountDetailOper(reqBodys);  //账号明细查询
			
			// Balance responses come first and detail responses follow, so failList reports
			// balance failures before detail failures.
			balBodys.addAll(detailBodys);      //将余额和明细查询的结果整合到一起
			
			for(AccountQueryRespBody respBody : balBodys){
				
				// The message prefix depends on fDataType: "YQZL_DATA_BALANCE" marks a balance
				// failure, and any other type is reported as a detail failure, for example
				// "明细查询失败#<accNo>#<msg>".
				if("R2009".equals(respBody.getfRspCode())){     //查询失败的返回码
					
					failList.add(("YQZL_DATA_BALANCE".equals(respBody.getfDataType()) ? "余额查询失败#" : "明细查询失败#")
								+ respBody.getfAccNo() + "#" + respBody.getfRspMsg());
					
				}else if("R9001".equals(respBody.getfRspCode())){   //发送请求本身出现问题抛出的异常定义的状态码
					
					failList.add("发送请求失败#" + respBody.getfAccNo() + "#" + respBody.getfRspMsg());
					
				}else{
					
					// Any code other than R2009 and R9001 counts as success here and is converted.
					accDetail = this.respBodyToAccountDetail(respBody);  //将返回的结果集对象转换成本地使用的结果集对象
					
					accountDetails.add(accDetail);
					
				}
				
			}
			
			// When every response failed, nothing is inserted and only the failure list is
			// returned.
			if(accountDetails.size() > 0){
				this.serviceDao.insertAccDetail(paraMap, accountDetails);     //判断结果集中是否含有正确的记录，如果有，则保存记录
			}
			
		}catch(Exception e){
			
			// Any exception, including one from a lookup, a conversion or the insert, discards the
			// collected failList and surfaces as a DataAccessException.
			throw new DataAccessException("查询账号明细（余额）失败:" + e.getMessage(), e);
			
		}
		
		return failList;
	}
	
	private List<AccountQueryReqBody> getAccountQueryReq(HashMap<String, Object> paraMap)throws Exception{
		
		List<AccountQueryReqBody> reqBodys = new ArrayList<AccountQueryReqBody>();
		
		// The key must be present, because toString on null throws. For example, "A1,A2" yields
		// two requests, while "" yields one request for an empty account number.
		String[] accNos = paraMap.get("ARRAY_C_OPEN_ACC_NO").toString().split(",");   //所选账户
		
		AccountQueryReqBody reqBody = null;
		
		for(String accNo : accNos){                                //循环所选账号
			
			reqBody = new AccountQueryReqBody();
			
			// Each account costs three DAO lookups, for bank code, name and link number.
			String bankId = this.clearMgrDao.queryBankCodeByAccNo(accNo);       //查询指定账户的银行编号
			
			reqBody.setfBankId(bankId);           //设置银行标识编号
			
			String accName = this.serviceDao.queryAccNameByAccNo(accNo);   //根据账户查询账户对应的账户名称
			
			reqBody.setfAccName(accName);         //设置户名
			
			reqBody.setfAccNo(accNo);             //设置银行帐号
			
			String accLinkNo = this.serviceDao.queryAccLinkNo(accNo);    //账户联行号
			
			reqBody.setfAccLinkNo(accLinkNo);     //设置账户联行号
			
			// Every account gets the same date range, copied as strings without validation.
			reqBody.setfStartDate(paraMap.get("D_SETT_FACT_STR").toString()); //交易开始日期
			
			reqBody.setfEndDate(paraMap.get("D_SETT_FACT_END").toString());   //交易结束日期
			
			reqBodys.add(reqBody);
			
		}
		
		return reqBodys;
	}
	
	public AccountDetail respBodyToAccountDetail(AccountQueryRespBody respBody){  //将返回的结果集对象转换成本地使用的结果集对象
		
		AccountDetail accDetail = new AccountDetail();
		
		accDetail.setC_PORT_CODE(" ");  //组合代码
		
		// Uses the bank's name when non-empty and otherwise looks it up by account number.
		// getfAccName must not be null here, because length() is called on it.
		if(respBody.getfAccName().length() == 0){
			
			String accName = this.serviceDao.queryAccNameByAccNo(respBody.getfAccNo());   //根据账户查询账户名称
			
			accDetail.setC_ACC_NAME(accName);      //账户名称
			
		}else{
			
			accDetail.setC_ACC_NAME(respBody.getfAccName());
			
		}
		
		accDetail.setC_DATA_TYPE(respBody.getfDataType());     //数据类型
		
		if("YQZL_DATA_DETAIL".equals(respBody.getfDataType())){      //判断数据类型是否 为: DATA_DETAIL(数据明细)
			
			// The debit check below is not an else branch, so both blocks can run. When both
			// amounts are empty, the first block sets "1" and the second overwrites it, leaving
			// debit and credit null and type "0". When both amounts are present, neither block
			// runs, so the amounts stay ZERO.
			if(respBody.getfCreditMoney().length() == 0){          //贷方发生额为空
				
				accDetail.setN_CREDIT(null);                       //设置贷方发生额为null
				
				// A non-numeric amount string makes the BigDecimal constructor throw, which aborts
				// the whole search at 291.
				accDetail.setN_DEBIT("".equals(respBody.getfDebitMoney())?null:new BigDecimal(respBody.getfDebitMoney()));   //借方发生额
				
				accDetail.setC_DC_Type("1");                       //借方发生
				
			}
			
			if(respBody.getfDebitMoney().length() == 0){           //借方发生额为空
				
				accDetail.setN_DEBIT(null);                       //设置借方发生额为null
				
				accDetail.setN_CREDIT("".equals(respBody.getfCreditMoney())?null:new BigDecimal(respBody.getfCreditMoney())); //贷方发生额
				
				accDetail.setC_DC_Type("0");                      //贷方发生
				
			}
			
		}else{                      //数据类型为账号余额数据类型
			
			accDetail.setN_CREDIT(null);                          //贷方发生额为null
			
			accDetail.setN_DEBIT(null);                           //借方发生额为null
			
			accDetail.setC_DC_Type("2");                          //没有发生额
			
		}
		// An empty balance becomes 0: "" gives 0 and "1200.50" gives 1200.50.
		accDetail.setN_BALANCE(new BigDecimal(respBody.getfBalanceMoney().length() == 0 ?"0":respBody.getfBalanceMoney()));    //账户余额
		
		accDetail.setC_ACC_NO(respBody.getfAccNo());               //账户代码
		
		accDetail.setC_DC_CODE(respBody.getfCurryCode());          //币种
		
		// Empty counterpart name and number are stored as a single space rather than "".
		accDetail.setC_OPP_ACC_NAME(respBody.getfOppAccName().length() == 0?" ":respBody.getfOppAccName());    //对方户名
		
		accDetail.setC_OPP_ACC_NO(respBody.getfOppAccNo().length() == 0? " " : respBody.getfOppAccNo());        //对方帐号

		accDetail.setC_SEQ_CODE(respBody.getfSeqNo());             //流水号
		
		accDetail.setC_SUMMARY(respBody.getfSummary());            //摘要
		
		accDetail.setC_USAGE(respBody.getfUsage());                //用途
		
		accDetail.setD_T_DATE(respBody.getfTradeDate());           //交易日期
		
		accDetail.setC_NOTE(respBody.getfNote());                  //备注
		
		return accDetail;      //返回结果集对象
		
	}
	
}
