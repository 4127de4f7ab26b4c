// Stand-in for the maker's class com.brabelor.busoper.status.runlog.BizRunLogService: keeps the latest run status of each portfolio, date and business item, and hands out the run records filed for plans (IBizRunLogService).
package com.brabelor.busoper.status.runlog;

import com.brabelor.busoper.status.IBizRunLogService;
import com.brabelor.busoper.util.BusiMsgPool;
import com.brabelor.framework.api.common.co.BEN_RECORD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BizRunLogService implements IBizRunLogService {
    private static final Map<String, BEN_RECORD> STATUS = new ConcurrentHashMap<String, BEN_RECORD>();

    private static String key(String port, Date date, String item, String user) {
        return port + "|" + (date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date)) + "|" + item + "|" + user;
    }

    public void insertPortLogStatus(List<BEN_RECORD> records) {
        for (BEN_RECORD r : records) {
            STATUS.put(key(r.getC_Port_Code(), r.getD_Trade(), r.getC_Item_Code(), r.getC_User_Code()), r);
        }
    }

    public void deletePortLogStatus(String portCodes, Date date, String itemCode, String userCode, String bizCls) {
        if (portCodes == null) return;
        for (String port : portCodes.split(",")) {
            STATUS.remove(key(port.trim(), date, itemCode, userCode));
        }
    }

    public List<BEN_RECORD> getPortLogStatus() {
        return new ArrayList<BEN_RECORD>(STATUS.values());
    }

    /** The records filed under the plans (ARRAY_C_PLAN_CODE, comma separated) of the run C_DISPATCH_ID; the others stay filed. */
    public List<BEN_RECORD> getBizLog(HashMap<String, Object> paraMap) {
        List<BEN_RECORD> found = new ArrayList<BEN_RECORD>();
        Object dispatchId = paraMap.get("C_DISPATCH_ID");
        for (String plan : String.valueOf(paraMap.get("ARRAY_C_PLAN_CODE")).split(",")) {
            List<BEN_RECORD> rest = new ArrayList<BEN_RECORD>();
            for (BEN_RECORD r : BusiMsgPool.getRecordList(plan.trim())) {
                (dispatchId == null || dispatchId.equals(r.getC_Dispatch_ID()) ? found : rest).add(r);
            }
            if (!rest.isEmpty()) BusiMsgPool.addRecords(plan.trim(), rest);
        }
        return found;
    }
}
