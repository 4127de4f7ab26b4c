/*
 * Mutable holder passed along an export run. It carries the output file name, the text to append
 * before and after the data source, and a framework record. It also holds the data in whichever
 * form produced it: SQL statement and result pairs, named DataTables, a single DataTable, a
 * QueryRes, or a list of port export results. The flags dataFromDataTable and fromExpResult mark
 * which of these sources is in use. Further members hold the ok-flag file name, the MD5 file name,
 * tag parameters, the port type and code, and the returned messages; the class only stores and
 * returns values and computes nothing.
 */
package com.brabelor.uco.dataintegration.support.api.exp.pojo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.dataintegration.pojo.ExpFileMsgInfo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.dataintegration.support.api.ds.DataTable;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.ClsExportReportGroupPath;
import com.brabelor.uco.dataintegration.support.trep.generate.pojo.ExpResult;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * @description 执行过程中的临时实体
 */
public class CalculateResult extends BasePojo {
    private static final long serialVersionUID = 1L;
    /** 输出文件名 */
    private String filename = "";
    /** 数据源追加在前 */
    private String AppendBedoreDataSource = "";
    /** 数据源追加在后 */
    private String AppendAfterDataSource = "";
    /**
     * Stored and returned exactly as set; nothing in this class reads it.
     */
    private BEN_RECORD record;
    /** sql的数据集合 */
    private Map<String, Map<PreparedStatement, ResultSet>> resultMap;
    /** 交互组的路径信息 */
    private List<ClsExportReportGroupPath> groupPathList;

    /**
     * 数据表集合
     */
    private Map<String, DataTable> dtMap = null;

    /** 数据是否从datatable获得 */
    private boolean dataFromDataTable = false;

    /** 标识文件 */
    private String isOkFile = "";

    /** MD5文件 */
    private String c_EXP_MD5_FILE = "";

    /**
     * key:参数key，value：值
     */
    private Map<String, Object> tagMap = null;

    /** 端口导出的结果 */
    private List<ExpResult> expResultlist = null;

    /** 是否从端口获得导出结果 */
    private boolean fromExpResult = false;
    /**
     * 数据集
     */
    private DataTable dataTable = null;

    /**
     * Unlike dataTable and expResultlist, this data form has no flag of its own marking it as the
     * source.
     */
    private QueryRes queryRes = null;
    /** 接口端口类型 */
    private String expStyleCode = null;
    /** 接口端口码 */
    private String interfacePortCode = null;
    /** 导出消息返回 */
    private List<ExpFileMsgInfo> currMsgList = null;
    /**
     * Null until set, so callers must check before iterating.
     */
    public List<ExpFileMsgInfo> getCurrMsgList() {
        return currMsgList;
    }

    public void setCurrMsgList(List<ExpFileMsgInfo> currMsgList) {
        this.currMsgList = currMsgList;
    }

    public String getAppendBedoreDataSource() {
        return AppendBedoreDataSource;
    }

    public void setAppendBedoreDataSource(String appendBedoreDataSource) {
        AppendBedoreDataSource = appendBedoreDataSource;
    }

    public String getAppendAfterDataSource() {
        return AppendAfterDataSource;
    }

    public void setAppendAfterDataSource(String appendAfterDataSource) {
        AppendAfterDataSource = appendAfterDataSource;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Returns the live map, keyed by string, whose values pair each PreparedStatement with its
     * ResultSet; this class never closes them.
     */
    public Map<String, Map<PreparedStatement, ResultSet>> getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map<String, Map<PreparedStatement, ResultSet>> resultMap) {
        this.resultMap = resultMap;
    }

    public List<ClsExportReportGroupPath> getGroupPathList() {
        return groupPathList;
    }

    public void setGroupPathList(List<ClsExportReportGroupPath> groupPathList) {
        this.groupPathList = groupPathList;
    }

    public BEN_RECORD getRecord() {
        return record;
    }

    public void setRecord(BEN_RECORD record) {
        this.record = record;
    }

    /**
     * Null until set; named tables are looked up in it by string key.
     */
    public Map<String, DataTable> getDtMap() {
        return dtMap;
    }

    public void setDtMap(Map<String, DataTable> dtMap) {
        this.dtMap = dtMap;
    }

    /**
     * Defaults to false and is changed only through the setter.
     */
    public boolean isDataFromDataTable() {
        return dataFromDataTable;
    }

    public void setDataFromDataTable(boolean dataFromDataTable) {
        this.dataFromDataTable = dataFromDataTable;
    }

    public String getIsOkFile() {
        return isOkFile;
    }

    public void setIsOkFile(String isOkFile) {
        this.isOkFile = isOkFile;
    }

    /**
     * Null until set; keys are parameter names and values are their values.
     */
    public Map<String, Object> getTagMap() {
        return tagMap;
    }

    public void setTagMap(Map<String, Object> tagMap) {
        this.tagMap = tagMap;
    }

    public List<ExpResult> getExpResultlist() {
        return expResultlist;
    }

    public void setExpResultlist(List<ExpResult> expResultlist) {
        this.expResultlist = expResultlist;
    }

    /**
     * Defaults to false; it pairs with expResultlist, which is null until set.
     */
    public boolean isFromExpResult() {
        return fromExpResult;
    }

    public void setFromExpResult(boolean fromExpResult) {
        this.fromExpResult = fromExpResult;
    }

    public DataTable getDataTable() {
        return dataTable;
    }

    public void setDataTable(DataTable dt) {
        this.dataTable = dt;
    }

    public String getC_EXP_MD5_FILE() {
        return c_EXP_MD5_FILE;
    }

    public void setC_EXP_MD5_FILE(String c_EXP_MD5_FILE) {
        this.c_EXP_MD5_FILE = c_EXP_MD5_FILE;
    }

    /**
     * Null until set.
     */
    public QueryRes getQueryRes() {
        return queryRes;
    } 

    public void setQueryRes(QueryRes queryRes) {
        this.queryRes = queryRes;
    }

	/**
	 * @return the expStyleCode
	 */
	public String getExpStyleCode() {
		return expStyleCode;
	}

	/**
	 * @param expStyleCode the expStyleCode to set
	 */
	public void setExpStyleCode(String expStyleCode) {
		this.expStyleCode = expStyleCode;
	}

	/**
	 * @return the interfacePortCode
	 */
	public String getInterfacePortCode() {
		return interfacePortCode;
	}

	/**
	 * @param interfacePortCode the interfacePortCode to set
	 */
	public void setInterfacePortCode(String interfacePortCode) {
		this.interfacePortCode = interfacePortCode;
	}
}
