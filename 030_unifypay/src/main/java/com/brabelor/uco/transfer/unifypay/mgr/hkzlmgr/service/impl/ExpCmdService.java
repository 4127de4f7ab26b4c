/*
 * Sends a configured query command and records its progress. init(HashMap) copies the request
 * parameters into string fields, so it must run before execute(). execute() then picks a balance
 * or a detail query service from the config code, calls its sendSzt, and writes a BEN_RECORD
 * through sender under the operation code at the start and again at the end. doBusOper only runs
 * init and writes one start record, without sending anything. recordLst lives on the instance, so
 * every execute() call on the same object adds one more record to it.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl;

import com.brabelor.framework.api.busoperservice.BaseOper;
import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.transfer.unifypay.support.service.IExpCmdService;
import com.brabelor.uco.transfer.unifypay.support.service.IZhcxMxMgrService;
import com.brabelor.uco.transfer.unifypay.support.service.IZhcxYeMgrService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpCmdService extends BaseOper implements IExpCmdService{    
    /**
     * Nothing clears this list, so the value returned by execute() holds the records of every
     * earlier execute() call on this instance.
     */
    private List<BEN_RECORD> recordLst = new ArrayList<BEN_RECORD>();
    private String executeId = "";
    private String cfgCode = "";
    private String cfgName = "";
    private String dStartDate = "";
    private String dEndDate = "";
    private String cFunCode = "";
    private String cIdfCode = "";
    private String portCode = "";
     
    public void init(Object... args) throws ServiceException {
    }

    /**
     * Writes one progress record and marks it successful; no query service is called and the
     * returned string is always empty.
     */
    public String doBusOper(HashMap<String, Object> hmData) throws ServiceException {
        String result = "";
        String itemKey = null;
        BEN_RECORD record = new BEN_RECORD(YssContextFactory.getInstance().getUserCode());
        record.appendDetailMes("开始生成数据");
        record.setC_Fun_Code(cFunCode);
        this.init(hmData);
        try {
            // A start date that cannot be parsed is only logged, and the record is still written
            // and ended as successful.
            record.init("", itemKey, YssFun.toDate(this.dStartDate));
        } catch (YssException e) {
            logger.log(e.getMessage());
        }
        record.setC_Idf_Code(cIdfCode);
        sender.write(executeId, record);

        record.EndLog_Success("指令发送完成！");
        return result;
        
    }

    public String getMenuId() {
        return null;
    }

    public void setMenuId(String menuId) {
        
    }
    
    /**
     * Each value goes through String.valueOf, so a missing key is stored as the text "null" rather
     * than as null.
     */
    public void init(HashMap<String, Object> paraMap) {
        portCode = String.valueOf(paraMap.get("C_PORT_CODE"));
        executeId = String.valueOf(paraMap.get("C_OPER_CODE"));
        cfgCode = String.valueOf(paraMap.get("C_CFG_CODE"));
        cfgName = String.valueOf(paraMap.get("C_CFG_NAME"));
        dStartDate = String.valueOf(paraMap.get("D_START"));
        dEndDate = String.valueOf(paraMap.get("D_END"));
        cFunCode = String.valueOf(paraMap.get("C_FUN_CODE"));
        cIdfCode = String.valueOf(paraMap.get("C_IDF_CODE"));
    }

    public List<BizItem> getBizItems() throws ServiceException {
        return null;
    }

    public List<BizItem> getRootBizItems() throws ServiceException {
        return null;
    }

    /**
     * Returns the only entry of a one-entry map: the key is the string returned by sendSzt, or
     * "failure" when the call throws or the config code is not supported, and the value is
     * recordLst.
     */
    public Map.Entry<String, List<BEN_RECORD>> execute() throws Exception{
        String itemKey = cfgName;
        
        BEN_RECORD record = new BEN_RECORD(YssContextFactory.getInstance().getUserCode());
        // YssFun.toDate may throw here, before the try block, so a bad start date propagates to
        // the caller with only the start record written.
        record.init(portCode, itemKey, YssFun.toDate(this.dStartDate));
        record.setC_Fun_Code(cFunCode);
        record.setC_Idf_Code(cIdfCode);
        record.BeginLog("开始处理接口[" + cfgName + "]数据...");
        record.appendDetailMes("开始生成数据");
        sender.write(executeId, record);
        String result = "failure";
        try {
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            hashmap.put("code", this.cfgCode);
            hashmap.put("ARRAY_C_PORT_CODE", this.portCode);
            // "_YE" is checked first, so a code such as "X_YE_MX" goes to the balance service with
            // only searchdate, and the end date is not sent.
            if(cfgCode.contains("_YE")){
                IZhcxYeMgrService service = (IZhcxYeMgrService)YssServiceFactory.getInstance().createService(IZhcxYeMgrService.class);
                hashmap.put("searchdate", this.dStartDate);
                result = service.sendSzt(hashmap);
                record.appendDetailMes("发送成功");
                record.EndLog_Success("指令发送完成！");
            }else if(cfgCode.contains("_MX") || cfgCode.contains("_LS")){
                IZhcxMxMgrService service = (IZhcxMxMgrService)YssServiceFactory.getInstance().createService(IZhcxMxMgrService.class);
                hashmap.put("D_SEARCH_START", this.dStartDate);
                hashmap.put("D_SEARCH_END",this.dEndDate);
                result = service.sendSzt(hashmap);
                record.appendDetailMes("发送成功");
                record.EndLog_Success("指令发送完成！");
            }else{
                // An unsupported code adds only a message; execution still falls through and marks
                // the record Success.
                record.appendDetailMes("不支持的接口 " + cfgCode);
            }
            record.setC_Doing_Type(BEN_RECORD.DoingType.Success);
            sender.write(executeId, record);
            recordLst.add(record);
        } catch (Exception e) {
            logger.log(e.getMessage());
            record.appendDetailMes("发送失败");
            record.setC_Doing_Type(BEN_RECORD.DoingType.Fail);
            sender.write(executeId, record);
            recordLst.add(record);
        }
        // Wrapping the pair in a HashMap and taking element 0 is how the single (result, records)
        // pair is returned as a Map.Entry.
        java.util.Map<String, List<BEN_RECORD>> map = new HashMap<String, List<BEN_RECORD>>();
        map.put(result, recordLst);
        return map.entrySet().toArray(new java.util.Map.Entry[0])[0];
    }

    /**
     * The codes are ignored; this returns whatever getBizItems() returns, which is null.
     */
    public List<BizItem> getBizItems(List<String> codes) throws ServiceException {
        return getBizItems();
    }

}
