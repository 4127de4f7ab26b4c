// Stand-in for the maker's class com.brabelor.framework.api.busoperservice.RunningLog: the running log of one business item, written into its BEN_RECORD.
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BEN_RECORD.DoingType;

public class RunningLog {
    private final String executeId;
    private final String itemId;
    private final BEN_RECORD record;

    public RunningLog(String executeId, String itemId) {
        this.executeId = executeId;
        this.itemId = itemId;
        this.record = new BEN_RECORD();
        this.record.setC_Item_Code(itemId);
        this.record.BeginLog();
    }

    public String getExecuteId() { return executeId; }
    public String getItemId() { return itemId; }
    public BEN_RECORD getRecord() { return record; }

    public void appendMes(String mes) { record.appendDetailMes(mes); }

    /** A detail line in the given display colour. */
    public void appendMes(String mes, String color) {
        record.appendDetailMes("<font color='" + color + "'>" + mes + "</font>");
    }

    public void appendMes_Red(String mes) { record.appendDetailMes_Red(mes); }

    /** A detail line "item: count rows". */
    public void appendFormartMes(String item, long count) {
        record.appendDetailMes(item + "：" + count + "条");
    }

    public void Success(String mes) { record.EndLog_Success(mes); }

    public void Warn(String mes) {
        record.appendDetailMes_Red(mes);
        if (record.getC_Doing_Type() != DoingType.Fail) record.setC_Doing_Type(DoingType.Warn);
    }

    public void Failure(String mes) { record.EndLog_Fail(mes); }

    public void Failure(String key, String mes) {
        record.appendDetailMes_Red("[" + key + "]" + mes);
        record.EndLog_Fail(mes);
    }
}
