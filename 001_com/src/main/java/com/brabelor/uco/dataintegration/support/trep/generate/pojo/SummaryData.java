/*
 * Bundles the parameters and output of one summary report: its code, name, condition text, begin
 * and end strings, a list of detail rows, the generated report file and the export file name. It
 * extends ParamPojo, and the summary service passes it into its insert and delete calls.
 */
package com.brabelor.uco.dataintegration.support.trep.generate.pojo;

import com.brabelor.framework.api.common.co.ParamPojo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SummaryData extends ParamPojo
{
    /**
     * The fixed serialization version ties compatibility of serialized instances to this exact
     * value.
     */
    private static final long serialVersionUID = 5207650591838377526L;
    private String reportCode = "";
    private String reportName = "";
    private String condition = "";
    private String d_BEGIN = "";
    private String d_END = "";
    /**
     * The detail list starts empty, so rows can be added at once, but setDetailData stores
     * whatever reference it receives, including null.
     */
    private List<TplExportData> detailData = new ArrayList<>();
    /**
     * The report file is null until a caller sets it.
     */
    private File reportContent = null;
    private String expFileName = "";

    public String getExpFileName()
    {
        return expFileName;
    }

    public void setExpFileName(String expFileName)
    {
        this.expFileName = expFileName;
    }

    public String getReportCode()
    {
        return reportCode;
    }

    public void setReportCode(String reportCode)
    {
        this.reportCode = reportCode;
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public String getCondition()
    {
        return condition;
    }

    public void setCondition(String condition)
    {
        this.condition = condition;
    }

    public List<TplExportData> getDetailData()
    {
        return detailData;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here.
     */
    public void setDetailData(List<TplExportData> detailData)
    {
        this.detailData = detailData;
    }

    public String getD_BEGIN()
    {
        return d_BEGIN;
    }

    public void setD_BEGIN(String d_BEGIN)
    {
        this.d_BEGIN = d_BEGIN;
    }

    public String getD_END()
    {
        return d_END;
    }

    public void setD_END(String d_END)
    {
        this.d_END = d_END;
    }

    public File getReportContent()
    {
        return reportContent;
    }

    public void setReportContent(File reportContent)
    {
        this.reportContent = reportContent;
    }
}
