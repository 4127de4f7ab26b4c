// Part of the platform stand-in: the run-log sender (ILogger); each run record is logged and published as JSON on the BIZ_RUN_LOG topic of the in-process bus.
package com.brabelor.framework.standin;

import com.alibaba.fastjson.JSON;
import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.msg.TopicBus;

import java.util.LinkedHashMap;
import java.util.Map;

public class RunLogSender implements ILogger {
    public static final String TOPIC = "BIZ_RUN_LOG";

    public void write(String executeId, BEN_RECORD record) {
        LogManager.getLogger(RunLogSender.class).info("[" + executeId + "] " + record.getC_Fun_Code() + "/" + record.getC_Item_Code() + " "
                + record.getC_Port_Code() + " " + record.getC_Doing_Type() + " " + (record.getC_Mes_Text() == null ? "" : record.getC_Mes_Text()));
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("executeId", executeId);
        body.put("record", record);
        TopicBus.publish(TOPIC, JSON.toJSONString(body));
    }
}
