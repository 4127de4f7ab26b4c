/*
 * Carries the outcome of one export: the result text, file information, a record key and related
 * export settings. Constructors fill the core three values, and the client-export flag is
 * optional. Three of the properties are hidden from JSON, so they live only in Java.
 */
package com.brabelor.uco.dataintegration.support.trep.generate.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.dataintegration.pojo.ExpFileMsgInfo;

import java.util.List;

/**
 * Jackson skips reportCode, portCode and bMultiPortData both when writing and when reading JSON,
 * so those values never cross a JSON boundary and must be set in code.
 */
@JsonIgnoreProperties(value= {"reportCode", "portCode","bMultiPortData"})
public class ExpResult extends BasePojo
{

    private static final long serialVersionUID = 1L;

    // The no-argument constructor leaves every field at its declared default, for example result
    // "" and expClient false.
    public ExpResult()
    {
        super();
    }

    // Leaves expClient false and all other fields at their defaults, for example ExpResult("f",
    // "k", "ok") yields appendSheet 0 and currMsgList null.
    public ExpResult(String fileInfo, String recordKey, String result)
    {
        super();
        this.fileInfo = fileInfo;
        this.recordKey = recordKey;
        this.result = result;
    }


    // Same as the three-argument form, but also sets the client-export flag.
    public ExpResult(String fileInfo, String recordKey, String result,boolean expClient)
    {
        super();
        this.fileInfo = fileInfo;
        this.recordKey = recordKey;
        this.result = result;
        this.expClient = expClient;
    }
    // Field initializers run before the rest of each constructor body despite being declared below
    // them, so constructor arguments overwrite these "" defaults rather than being reset by them.
    private String result = "";

    private String fileInfo = "";
    private String recordKey = "";
    private String reportCode = "";
    private String portCode = "";
    private boolean bMultiPortData=false;
    private String parentPortCode = "";
    // appendSheet has no initializer, so it is 0 unless set.
    private int appendSheet;
    private String zipRecordKey = "";
    private boolean expClient =false;
    // The message list is null until setCurrMsgList is called, so readers must null-check it.
    private List<ExpFileMsgInfo> currMsgList = null;

    public List<ExpFileMsgInfo> getCurrMsgList()
    {
        return currMsgList;
    }
    public void setCurrMsgList(List<ExpFileMsgInfo> currMsgList)
    {
        this.currMsgList = currMsgList;
    }

    /**
     * @return 返回 recordKey
     */
    public String getRecordKey()
    {
        return recordKey;
    }
    /**
     * @param recordStr 要设置的 recordKey
     */
    public void setRecordKey(String recordStr)
    {
        this.recordKey = recordStr;
    }
    /**
     * @return 返回 fileInfo
     */
    public String getFileInfo()
    {
        return fileInfo;
    }

    /**
     * @param fileInfo 要设置的 fileInfo
     */
    public void setFileInfo(String fileInfo)
    {
        this.fileInfo = fileInfo;
    }

    /**
     * @return 返回 result
     */
    public String getResult()
    {
        return result;
    }

    /**
     * @param result 要设置的 result
     */
    public void setResult(String result)
    {
        this.result = result;
    }


    /**
     * @return 返回 reportCode
     */
    public String getReportCode()
    {
        return reportCode;
    }


    /**
     * @param reportCode 要设置的 reportCode
     */
    public void setReportCode(String reportCode)
    {
        this.reportCode = reportCode;
    }


    /**
     * @return 返回 portCode
     */
    public String getPortCode()
    {
        return portCode;
    }


    /**
     * @param portCode 要设置的 portCode
     */
    public void setPortCode(String portCode)
    {
        this.portCode = portCode;
    }


    /**
     * @return 返回 bMultiPortData
     */
    public boolean isbMultiPortData()
    {
        return bMultiPortData;
    }


    /**
     * @param bMultiPortData 要设置的 bMultiPortData
     */
    public void setbMultiPortData(boolean bMultiPortData)
    {
        this.bMultiPortData = bMultiPortData;
    }


    /**
     * @return 返回 parentPortCode
     */
    public String getParentPortCode()
    {
        return parentPortCode;
    }


    /**
     * @param parentPortCode 要设置的 parentPortCode
     */
    public void setParentPortCode(String parentPortCode)
    {
        this.parentPortCode = parentPortCode;
    }


    /**
     * @return 返回 appendSheet
     */
    public int getAppendSheet()
    {
        return appendSheet;
    }


    /**
     * @param appendSheet 要设置的 appendSheet
     */
    public void setAppendSheet(int appendSheet)
    {
        this.appendSheet = appendSheet;
    }


    /**
     * @return 返回 zipRecordKey
     */
    public String getZipRecordKey()
    {
        return zipRecordKey;
    }


    /**
     * @param zipRecordKey 要设置的 zipRecordKey
     */
    public void setZipRecordKey(String zipRecordKey)
    {
        this.zipRecordKey = zipRecordKey;
    }

    public boolean isExpClient()
    {
        return expClient;
    }

    public void setExpClient(boolean expClient)
    {
        this.expClient = expClient;
    }


}
