/*
 * Accepts a pushed settlement message as text and checks its isSuccess flag by plain string
 * search. It then parses the bracketed JSON array of entries and stores them as one JDBTData row.
 * When the confirm query answers "no", it replaces the HkzlMgr instruction for that port code and
 * end date. The reply is always a hand-built string, and every exception is caught and turned into
 * its remsg.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.autohkzl.dao.AutoHkzlUnifypayDao;
import com.brabelor.uco.transfer.unifypay.para.autohkzl.dao.AutoHkzlUnifypaySqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.autohkzl.pojo.AutoHkzlUnifypay;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.unifypay.support.service.IZhzlMgrService;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.dao.JDBTDataDao;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.JDBTData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.service.IHtJDBTDataService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.util.DateUtil;

public class HtJDBTDataService implements IHtJDBTDataService{

	@Override
	public String getHtDJBTData(String xmlInfo) {
		String reMsg = "";
		Logger logger = LogManager.getLogger(this.getClass());
		try {
			Boolean isSuccess = false;
			if(xmlInfo.contains("isSuccess") && xmlInfo.contains("code") ){//判断报文结构是否有问题
				// Offset 11 skips the 9 letters of isSuccess plus its closing quote and colon, and
				// the end stops before the quote of code, so "isSuccess":true,"code" yields true
				// followed by a comma. If code comes before isSuccess, the range is invalid and
				// the exception is caught below.
				String isSuccessMsg = xmlInfo.substring(xmlInfo.indexOf("isSuccess")+11,xmlInfo.indexOf("code")-1);
				if(!isSuccessMsg.contains("true")){//判断报文isSuccess是否为true
					reMsg = "报文中isSuccess为false,请确认！";
				}else {
					isSuccess = true;
				}
			}else{
				reMsg = "报文格式有问题,请确认！";
			}
			// Runs only after a true flag, taking the text from the first [ to the last ]
			// inclusive as the JSON array. With no brackets, reMsg stays empty and the reply is
			// still a failure.
			if(isSuccess && xmlInfo.indexOf("[")>=0 && xmlInfo.indexOf("[")<xmlInfo.lastIndexOf("]") ){
				xmlInfo = xmlInfo.substring(xmlInfo.indexOf("["), xmlInfo.lastIndexOf("]")+1);
				List<Map> resultList = JsonUtil.toList(xmlInfo, Map.class);
				IZhzlMgrService zhzlMgrservice = (IZhzlMgrService)YssServiceFactory.getInstance().createService(IZhzlMgrService.class);
				JDBTDataDao JDBTDao = new JDBTDataDao(DbPoolFactory.getInstance().getPool(), null);
				AutoHkzlUnifypayDao autoHkzlDao = new AutoHkzlUnifypayDao(DbPoolFactory.getInstance().getPool(),new AutoHkzlUnifypaySqlBuilder());
				// Needs at least six entries, which also implies the other two tests.
				if(resultList != null && resultList.size() >0 && resultList.size() > 5){
					JDBTData pojo = dataToPojo(resultList);
					// A blank port code means the agreementId has no mapping, and the else branch
					// reports that.
					if(pojo.getC_port_code() != null && !StringUtil.IsNullOrEmpty(pojo.getC_port_code().trim())){
						// Deleting before inserting lets a resent message replace the stored row
						// instead of adding a second one.
						JDBTDao.deleteJDBTData(pojo);
						JDBTDao.insertJDBTData(pojo);
						String zlmsg = JDBTDao.queryJDBTZLConfirm(pojo.getC_port_code(), pojo.getTradeEndDate());
						// Only the answer "no" builds an instruction; any other answer goes
						// straight to SUCCESS.
						if("no".equals(zlmsg)){
							HkzlMgr hkzlmgr = new HkzlMgr();
							AutoHkzlUnifypay autoHkzl = autoHkzlDao.queryAutoHkzlByCodeAndType(pojo.getC_port_code(), "JJJY_JDBTBUY");
							// Without a configured row an empty one is used, so the three
							// open-account fields below fall back to a single space.
							if(autoHkzl == null){
								autoHkzl = new AutoHkzlUnifypay();
							}
							
							hkzlmgr.setC_PORT_CODE(pojo.getC_port_code());
							hkzlmgr.setD_ORD(pojo.getTradeEndDate());
							hkzlmgr.setC_ORD_TIME(" 00:00:00");
							hkzlmgr.setD_PAY(pojo.getTradeEndDate());
							hkzlmgr.setC_PAY_TIME("00:00:00");
							hkzlmgr.setD_SETT(pojo.getTradeEndDate());
							hkzlmgr.setC_SETT_TIME("00:00:00");
							// The order amount is the CYCLE entry's amount, set in dataToPojo.
							hkzlmgr.setN_ORD_MONEY(new BigDecimal(pojo.getN_base_money()));
							hkzlmgr.setC_OPEN_ACC_NO(StringUtil.IsNullOrEmpty(autoHkzl.getC_OPEN_ACC_NO()) ? " " : autoHkzl.getC_OPEN_ACC_NO());
							hkzlmgr.setC_OPEN_ACC_NAME(StringUtil.IsNullOrEmpty(autoHkzl.getC_OPEN_ACC_NAME()) ? " " : autoHkzl.getC_OPEN_ACC_NAME());
							hkzlmgr.setC_OPEN_ADDR(StringUtil.IsNullOrEmpty(autoHkzl.getC_OPEN_ADDR()) ? " " : autoHkzl.getC_OPEN_ADDR());
							hkzlmgr.setC_OPEN_ACC_NO_I(autoHkzl.getC_OPEN_ACC_NO_I());
							hkzlmgr.setC_OPEN_ACC_NAME_I(autoHkzl.getC_OPEN_ACC_NAME_I());
							hkzlmgr.setC_OPEN_ADDR_I(autoHkzl.getC_OPEN_ADDR_I());
							hkzlmgr.setC_USAGE(autoHkzl.getC_USAGE());
							hkzlmgr.setC_DC_CODE_I(autoHkzl.getC_DC_CODE());											
							hkzlmgr.setC_DV_ORD_TYPE("ZHZLLX_HK");
							hkzlmgr.setC_PAY_TYPE("JJJY_JDBTBUY");
							hkzlmgr.setC_DV_SEND_STATE("UNSEND");
							hkzlmgr.setFlowState("900");
							hkzlmgr.setC_DATA_IDF("JDBT");//数据来源 京东白条
							hkzlmgr.setAuditState(0);//审核状态
							hkzlmgr.setC_CREATE_BY(" ");
							hkzlmgr.setC_CREATE_TIME(DateUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"));	
							//在生成自动指令前，先将此报文的同一组合/日期的指令删掉
							JDBTDao.deleteJDBTZL(pojo.getC_port_code(), pojo.getTradeEndDate());
							zhzlMgrservice.insert(hkzlmgr);
						}
						reMsg = "SUCCESS"; 
					}else{
						reMsg = resultList.get(0).get("agreementId").toString()+"没有配置京东白条协议号的转换字典";
					}
				}else{
					reMsg = "报文格式有问题,请确认！";
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing key or a parse error, ends here, and its message
			// becomes remsg.
			reMsg = e.getMessage();
			logger.error(e.getMessage());
		}
		// The reply is built by string concatenation, and code 000000 is given only when reMsg
		// equals SUCCESS exactly.
		String response = "\"settleRecordVos\"："+"[{\"code\":" ;
		if("SUCCESS".equals(reMsg)){
			response += "\"000000\",\"isSuccess\":True,\"remsg\":\"success\"}]";
		}else {
			response += "\"000001\",\"isSuccess\":false,\"remsg\":\""+reMsg+"\"}]";
		}
		return response;
	}
	
	/**
	 * Header fields come from the first entry only. Each entry's amount goes to the field chosen
	 * by its rfType, so a later entry of the same type overwrites an earlier one and unknown types
	 * are ignored.
	 */
	private JDBTData dataToPojo(List<Map> resultList){
		JDBTData pojo = new JDBTData();
		String agreementId = resultList.get(0).get("agreementId").toString();
		IZhzlMgrService zhzlMgrservice = (IZhzlMgrService)YssServiceFactory.getInstance().createService(IZhzlMgrService.class);
		String portCode = zhzlMgrservice.getPortCodeByAgreementId(agreementId);
		pojo.setC_port_code(portCode);
		String caCode = zhzlMgrservice.getJDBTcaCode();
		pojo.setC_ca_code(caCode);
		pojo.setTradeDate(resultList.get(0).get("tradeDate").toString());
		pojo.setTradeBeginDate(resultList.get(0).get("tradeBeginDate").toString());
		pojo.setTradeEndDate(resultList.get(0).get("tradeEndDate").toString());
		
		for(int i = 0;i<resultList.size();i++){
			Map tempMap = resultList.get(i);
			String rfType = tempMap.get("rfType").toString();
			String amount = tempMap.get("amount").toString();
			if("HK".equals(rfType)){
				pojo.setN_pay_money(amount);
			}else if("ZH".equals(rfType)){
				pojo.setN_change_money(amount);
			}else if("TAX".equals(rfType)){
				pojo.setN_tax_money(amount);
			}else if("FEE".equals(rfType)){
				pojo.setN_fee_money(amount);
			}else if("PROFIT".equals(rfType)){
				pojo.setN_profit_money(amount);
			}else if("CYCLE".equals(rfType)){
				pojo.setN_base_money(amount);
			}
		}
		return pojo;
	}
}
