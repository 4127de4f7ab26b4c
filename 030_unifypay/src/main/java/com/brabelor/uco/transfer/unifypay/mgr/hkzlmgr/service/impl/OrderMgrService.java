/*
 * Provides two JSON-string entry points. queryOrder turns an order date or date range plus
 * portfolio codes into a condition map, queries ZhzlMgrService and returns the rows as JSON.
 * dvpTradeData accepts either one DVP trade object or a JSON array of them. For securities-trade
 * records it fills in a missing actual settle date from d_SETT, then checks required fields with
 * validateDate. Each trade that passes has its existing rows deleted, is filled in by
 * defaultNotNull, and is inserted, and then the relation table is updated. Replies are JSON maps
 * where RESULT "0" means success and "1" means failure, with FAILCAUSE added when there is
 * something to report.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.mgr.dvp.service.DVPMgrService;
import com.brabelor.uco.transfer.unifypay.support.pojo.DVPTrade;
import com.brabelor.uco.transfer.unifypay.support.service.IDVPMgrService;
import com.brabelor.uco.transfer.unifypay.support.service.IOrderMgrService;
import com.brabelor.uco.transfer.unifypay.support.service.IZhzlMgrService;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMgrService implements IOrderMgrService{
	private static final Logger logger = LogManager.getLogger(OrderMgrService.class);
	
	/**
	 * 按指令日期和组合查询指令数据
	 */
	public String queryOrder(String json) throws RemoteException {
		logger.log("3.0请求参数（json）："+json);
		String resultStr = "";
		try {
			//json字符解析
			Map requestMap = JsonUtil.toMap(json, String.class);
			String orderDate = (String) requestMap.get("orderDate");
			logger.log("orderDate:"+orderDate);
			String portCodes = (String) requestMap.get("portCodes");
			logger.log("portCodes:"+portCodes);
            HashMap<String, Object> paraMap = new HashMap<String, Object>();
            paraMap.put("dataClass", "HkzlMgr");
            // For a value "A,B" the range runs from A to B, and anything after a second comma is
            // dropped; a value with no comma is used for both ends. A missing orderDate fails here
            // and is rethrown as a ServiceException.
            if(orderDate.contains(",")){
            	paraMap.put("D_ORD_START", orderDate.split(",")[0]);
            	paraMap.put("D_ORD_END", orderDate.split(",")[1]);
            }else{
            	paraMap.put("D_ORD_START", orderDate);
            	paraMap.put("D_ORD_END", orderDate);
            }
            paraMap.put("ARRAY_C_PORT_CODE",portCodes);
            IZhzlMgrService zhzlMgrService = new ZhzlMgrService();
            List<BasePojo> pojoList = zhzlMgrService.queryListByCondition(paraMap);
            // When nothing matches, the reply is this fixed message, not an empty JSON array, so
            // callers must check for it.
            if(pojoList.size()==0){
            	return "查询数据为空";
            }else{
            	resultStr = JsonUtil.toString(pojoList);
            	return resultStr;
            } 
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
	}
	
	
	/**
	 * 估值系统DVP数据推送
	 */
	public String dvpTradeData(String json) throws RemoteException {
		String result = "1";
        String remark = "";
		DVPTrade pojo = new DVPTrade();
		IDVPMgrService dvpMgrService = null;
		List<DVPTrade> pojoList = new ArrayList<DVPTrade>();
		try {
			logger.log("3.0DVP数据推送请求参数："+json);
			dvpMgrService = new DVPMgrService();
			// Only a string that starts with "[" and ends with "]" takes the batch path; anything
			// else is parsed as a single trade below.
			if(json.startsWith("[") && json.endsWith("]")) {
				pojoList = JsonUtil.toList(json, DVPTrade.class);
				List<Map> remarks = new ArrayList<Map>();
				// The same JSON is parsed a second time as raw maps, so mapList.get(i) and
				// pojoList.get(i) describe the same element; this lets d_SETT be read even though
				// it is not taken from the typed object.
				List<Map> mapList = JsonUtil.toList(json, Map.class);
				Map<String,Object> rMap = new HashMap<String,Object>();
				List<DVPTrade> pojoListNew = new ArrayList<DVPTrade>();
				for(int i=0;i<pojoList.size();i++) {
					DVPTrade tmpPojo = pojoList.get(i);
					Map map1 = mapList.get(i);
					if(StringUtil.IsNullOrEmpty(tmpPojo.getD_SETT_FACT())){
						if("ZQJY".equals(tmpPojo.getC_TD_TYPE())) {
							// If a ZQJY element has no d_SETT key, toString throws, and the whole
							// batch ends in the catch block.
							tmpPojo.setD_SETT_FACT(map1.get("d_SETT").toString());
						}
					}
					String temRemark = validateDate(tmpPojo);
					// A rejected trade is reported only by security code, trade date and trade
					// number; the reason text from validateDate is not included in the batch
					// reply.
					if(temRemark.length() != 0) {
						Map map = new HashMap<String,String>();
						map.put("FZQDM", tmpPojo.getC_SEC_CODE());
						map.put("FDATE", tmpPojo.getD_TRADE());
						map.put("FSN", tmpPojo.getC_TD_NO());
						remarks.add(map);
					}else {
						pojoListNew.add(tmpPojo);
					}
				}
				// For three trades with one invalid, the reply is RESULT "0" plus a FAILCAUSE list
				// with one entry. With none invalid, FAILCAUSE is removed. With all invalid,
				// RESULT becomes "1" and the list is kept.
				rMap.put("RESULT", "0");
				rMap.put("FAILCAUSE", remarks);
				if(pojoListNew.size() > 0 ) {
					for(DVPTrade tmpPojo:pojoListNew) {
			        	//先删除该成交编号对应的已有DVP数据
			        	dvpMgrService.deleteByTdNo(tmpPojo.getC_TD_NO(),tmpPojo.getD_SETT_FACT());
			        	defaultNotNull(tmpPojo);
			        	dvpMgrService.insertPushDVPData(tmpPojo);
			        	// This runs once per trade with that trade's settle date, inside the same
			        	// loop as the insert.
			        	dvpMgrService.insertToRelaTable(tmpPojo.getD_SETT_FACT());
			        }
					if(pojoListNew.size()==pojoList.size()) {
						rMap.remove("FAILCAUSE");
					}
				}else {
					rMap.remove("RESULT");
					rMap.put("RESULT", "1");
				}
				return JsonUtil.toString(rMap);
			}
			pojo = (DVPTrade) JsonUtil.toBean(json, DVPTrade.class);
    		Map map1 = JsonUtil.toMap(json, String.class);
    		if(StringUtil.IsNullOrEmpty(pojo.getD_SETT_FACT())){
    			//证券交易(c_TD_TYPE为ZQJY)未传d_SETT_FACT时，取d_SETT的值
    			if("ZQJY".equals(pojo.getC_TD_TYPE())) {
    				pojo.setD_SETT_FACT(map1.get("d_SETT").toString());
    			}
    		}
        	// In single mode, FAILCAUSE is the concatenated message text, whereas batch mode
        	// returns a list of key maps.
        	remark = validateDate(pojo);
        	if(remark.length() != 0) {
        		Map map = new HashMap<String,String>();
        		map.put("RESULT", "1");//校验失败
        		map.put("FAILCAUSE", remark);
        		return JsonUtil.toString(map);
        	}
        	//先删除该成交编号对应的已有DVP数据
        	dvpMgrService.deleteByTdNo(pojo.getC_TD_NO(),pojo.getD_SETT_FACT());
        	defaultNotNull(pojo);
        	dvpMgrService.insertPushDVPData(pojo);
        	dvpMgrService.insertToRelaTable(pojo.getD_SETT_FACT());
        	// result becomes "0" only after delete, insert and the relation update all return
        	// without throwing.
        	result = "0";
		} catch (Exception ex) {
			logger.log("3.0推送DVP数据出错",ex);
			// In batch mode pojo is still the empty object created at the start, so this message
			// cannot name the failing element.
			remark = "业务编号【"+pojo.getC_TD_NO()+"】数据保存失败！";
		} finally{
			// dvpMgrService is null only if the DVPMgrService constructor above threw, so this
			// cleanup path runs only in that case.
			if(dvpMgrService == null) {
				dvpMgrService = new DVPMgrService();
				//清理关联数据
				dvpMgrService.deleteRelaData();
			}
		}
		// Reached by a single-trade success, or by any exception in either mode; batch replies
		// return earlier.
		Map map = new HashMap<String,String>();
		map.put("RESULT", result);
		if(remark.length() != 0) {
			map.put("FAILCAUSE", remark);
		}
		return JsonUtil.toString(map);
	}
	
	
	/**
	 * 功能：设置默认值，使之成为非空字段
	 * 		默认取值规则如下：
	 * 		1.c_DV_INVEST_CLS为空时默认为" "
	 * 		2.c_DV_TYPE_SUB取c_TD_TYPE的值
	 * 		3.c_SEC_CODE_TAG、c_DV_PLAT、c_DTA_CODE、c_DV_VAR_DUR、c_TD_CHAN_CODE、c_SH_ACC_CODE、c_CA_CODE_SETT_DUE默认为" "
	 * 		4.d_SETT_FIRST、d_SETT_DUE取d_SETT_FACT的值
	 * 		5.N_SETT_MONEY_FIRST、N_SETT_MONEY_DUE默认为"0"
	 * 		6.c_DATA_IDF默认为"Z"
	 * 		7.Modifier默认为"system"，ModifyDate默认为系统时间
	 * 		8.n_SETT_MONEY_FACT取n_TD_MONEY的值
	 * 		9.d_DATE日期默认为当前系统日期
	 * @param pojo
	 */
	private void defaultNotNull(DVPTrade pojo) {
		String emp = " ";
		if(StringUtil.IsNullOrEmpty(pojo.getC_DV_INVEST_CLS())) {
			pojo.setC_DV_INVEST_CLS(emp);
		}
		// Apart from c_DV_INVEST_CLS, these fields are overwritten without being checked, so any
		// values the sender supplied for them are discarded.
		pojo.setC_DV_TYPE_SUB(pojo.getC_TD_TYPE());
		pojo.setC_SEC_CODE_TAG(emp);
		pojo.setC_DV_PLAT(emp);
		pojo.setC_DTA_CODE(emp);
		pojo.setC_DV_VAR_DUR(emp);
		pojo.setC_TD_CHAN_CODE(emp);
		pojo.setC_SH_ACC_CODE(emp);
		pojo.setD_SETT_FIRST(pojo.getD_SETT_FACT());
		pojo.setN_SETT_MONEY_FIRST(BigDecimal.ZERO.toEngineeringString());
		pojo.setN_SETT_MONEY_DUE(BigDecimal.ZERO.toEngineeringString());
		pojo.setD_SETT_DUE(pojo.getD_SETT_FACT());//结算到期日期默认为结算日期
		pojo.setC_CA_CODE_SETT_DUE(emp);
		pojo.setC_DATA_IDF("Z");
		pojo.setModifier("system");
		// ModifyDate uses a date-time pattern while d_DATE below uses a date-only pattern, both
		// taken from the current clock.
		pojo.setModifyDate(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
		//结算金额n_SETT_MONEY_FACT取成交金额n_TD_MONEY的值
		pojo.setN_SETT_MONEY_FACT(pojo.getN_TD_MONEY());
		pojo.setD_DATE(DateUtil.dateToString(new Date(), "yyyy-MM-dd"));
	}
	
	/**
	 * 功能：根据非空字段判断是否为空，如果为空，给出具体哪个字段为空
	 * @param pojo
	 * @return 空的情况下，给出具体哪个字段为空的提示信息
	 */
	private String validateDate(DVPTrade pojo) {
		// Builds up one message per failed check; an empty return means the trade is valid, and
		// both callers test only its length.
		String remark = "";
		if(StringUtil.IsNullOrEmpty(pojo.getC_TD_TYPE())) {
			remark = remark +" [业务类型c_DT_TYPE]为空 ";
		}
		if(StringUtil.IsNullOrEmpty(pojo.getC_DT_CODE())) {
			remark = remark+" [交易方式c_DT_CODE]为空 ";
		}
		if(StringUtil.IsNullOrEmpty(pojo.getC_SEC_CODE())) {
			remark = remark+" [证券代码c_SEC_CODE]为空 ";
		}
		if(StringUtil.IsNullOrEmpty(pojo.getC_SEC_VAR_CODE())) {
			remark = remark+" [证券品种c_SEC_VAR_CODE]为空 ";
		}
		if(StringUtil.IsNullOrEmpty(pojo.getC_DC_CODE())) {
			remark = remark+" [交易币种c_DC_CODE]为空 ";
		}
		if(StringUtil.IsNullOrEmpty(pojo.getC_PORT_CODE())) {
			remark = remark+" [组合代码c_PORT_CODE]为空 ";
		}
		if(StringUtil.IsNullOrEmpty(pojo.getD_SETT_FACT())) {
			remark = remark+" [结算日期d_SETT_FACT]为空 ";
		}
		if(StringUtil.IsNullOrEmpty(pojo.getN_TD_MONEY())) {
			remark = remark+" [结算金额n_TD_MONEY()]为空 ";
		}else if(new BigDecimal(pojo.getN_TD_MONEY()).compareTo(BigDecimal.ZERO) == 0) {
			remark = remark+" [结算金额n_TD_MONEY()等于零] ";
		}
		if(StringUtil.IsNullOrEmpty(pojo.getC_TD_NO())) {
			remark = remark+" [成交编号c_TD_NO]为空 ";
		}
		if(StringUtil.IsNullOrEmpty(pojo.getC_DV_JSJG())) {
			remark = remark+" [结算机构c_DV_JSJG]为空 ";
		}
		// Adds the trade number so the message identifies the row. For example, if only the
		// currency is missing and the number is T1, the result is " [交易币种c_DC_CODE]为空 成交编号：T1". It
		// is skipped when the number itself is the missing field.
		if(remark.length()!=0 && !remark.contains("[成交编号c_TD_NO]为空 ")) {
			remark = remark+"成交编号："+pojo.getC_TD_NO();
		}
		return remark;
	}

	
}
