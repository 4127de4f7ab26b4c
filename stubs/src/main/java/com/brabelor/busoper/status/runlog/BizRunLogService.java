// Stand-in for the maker's class com.brabelor.busoper.status.runlog.BizRunLogService: keeps the latest run status of each portfolio, date and business item.
package com.brabelor.busoper.status.runlog;

import com.brabelor.framework.api.common.co.BEN_RECORD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BizRunLogService {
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
}
