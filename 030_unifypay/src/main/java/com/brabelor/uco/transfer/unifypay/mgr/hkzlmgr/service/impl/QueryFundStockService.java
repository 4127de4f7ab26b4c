/*
 * Imports fund position data from a remote service. queryFundStock sends the order date range and
 * portfolio codes as JSON to the remote "queryFundStock" method. If the reply is a JSON array,
 * each element is mapped by saveFundTrade into a FundTrade, which is inserted one at a time. A
 * reply that is not an array returns "Failed", and any exception becomes a ServiceException.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.transfer.unifypay.mgr.util.RemoteServiceFundStock;
import com.brabelor.uco.transfer.unifypay.report.fundtrade.pojo.FundTrade;
import com.brabelor.uco.transfer.unifypay.report.fundtrade.service.IFundTradeService;
import com.brabelor.uco.transfer.unifypay.report.fundtrade.service.impl.FundTradeService;
import com.brabelor.uco.transfer.unifypay.support.service.IQueryFundStockService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 从远程服务查询基金持仓数据并导入
 */
public class QueryFundStockService extends ServiceBus<QueryFundStockService> implements IQueryFundStockService{

    public String queryFundStock(HashMap<String, Object> paraMap) {
        // Only an empty string is rejected; a missing key gives null, which passes this check and
        // is sent on.
        if("".equals(paraMap.get("ARRAY_C_PORT_CODE"))){
            throw new ServiceException("请选择投资组合");            
        }
        try {
            JSONObject jsObj = new JSONObject();
            // The remote side receives the range as a single "start,end" string; a missing date
            // becomes the text "null" in it.
            jsObj.put("stockDate", paraMap.get("D_ORD_START")+","+paraMap.get("D_ORD_END"));
            jsObj.put("portCodes", paraMap.get("ARRAY_C_PORT_CODE"));
            
            RemoteServiceFundStock remoteService = new RemoteServiceFundStock();
            String resultStr = remoteService.getResponse(jsObj.toString(),"queryFundStock");
            // The reply is treated as data only when it is bracketed like a JSON array; an error
            // text from the remote side ends up as "Failed".
            if(resultStr.startsWith("[") && resultStr.endsWith("]")) {
                List<Map> resultList = JsonUtil.toList(resultStr, Map.class);
                IFundTradeService service = new FundTradeService();
                for(int i=0;i<resultList.size();i++){
                    FundTrade pojo = new FundTrade();
                    Map tempMap = resultList.get(i);
                    pojo = saveFundTrade(pojo,tempMap);
                    service.insert(pojo);
                }
            }else {
                resultStr ="Failed";
                return resultStr;
            }
            
        } catch (Exception e) {
            logger.log(e.getMessage());
            throw new ServiceException("导入数据出错",e);
        }
        
        return "Success";
    }
    /**
     * Every key read here must be present, or toString throws and the caller reports an import
     * error.
     */
    private FundTrade saveFundTrade(FundTrade pojo, Map tempMap) {
        String tdType = tempMap.get("c_TD_TYPE").toString();
        // A c_TD_TYPE other than Position or JJJY leaves the type unset on the new FundTrade.
        if(tdType.equalsIgnoreCase("Position")){
            pojo.setC_TD_TYPE("FUNDCAL_STOCK");
        }else if(tdType.equalsIgnoreCase("JJJY")){
            pojo.setC_TD_TYPE("FUNDCAL_JJJY");
        }
        pojo.setC_DV_TYPE("FUND_STOCK");
        pojo.setC_PORT_CODE(tempMap.get("c_PORT_CODE").toString());
        pojo.setD_TRADE(DateUtil.stringtoDate(tempMap.get("d_TRADE").toString(), "yyyy-MM-dd"));
        pojo.setC_SEC_NAME(tempMap.get("c_SEC_NAME").toString());
        pojo.setC_SEC_CODE(tempMap.get("c_SEC_CODE").toString());
        pojo.setC_SEC_MKT_CODE(tempMap.get("c_SEC_MKT_CODE").toString());
        pojo.setN_ORIG_MONEY(new BigDecimal(tempMap.get("n_ORIG_MONEY").toString()));
        pojo.setN_PORT_MONEY(new BigDecimal(tempMap.get("n_PORT_MONEY").toString()));
        
        pojo.setAuditDate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
        pojo.setOperator(ContextFactory.getContext().getUserCode());
        pojo.setAuditState(1);
        pojo.setModifier(ContextFactory.getContext().getUserCode());
        pojo.setModifyDate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
        
        // intValue truncates toward zero, so a portfolio amount of -0.5 gives 0 and is classed
        // CWSS_SGQR; only amounts of -1 or below get CWSS_RGQR.
        if(pojo.getN_PORT_MONEY().intValue()>=0){
            pojo.setC_DV_BUSI("CWSS_SGQR");
        }else{
            pojo.setC_DV_BUSI("CWSS_RGQR");
        }
        return pojo;
    }
}
