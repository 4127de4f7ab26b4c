/*
 * Carries one monitoring index as a mutable bean on AuditableParamPojo. Its scalar fields mirror
 * the index's columns, and two lists attach the parameter configuration and the per-detail
 * descriptions. Every accessor is a plain get or set with no checks or defaults, so unset fields
 * read null. The list setters store the caller's own list and the getters hand that same instance
 * back, so changes made by either side show in both.
 */
package com.brabelor.uco.monitor.monitorIndex.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import java.util.List;

/**
 * 监控指标: a row of T_M_INDEX, with the parameter configuration and detail descriptions of the index plug-in.
 */
public class MonitorIndex extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;

	private String indexCode; // C_INDEX_CODE
	private String indexName; // C_INDEX_NAME
	/**
	 * The type is free text, not an enum, so any other value passes through unchecked. Code that
	 * branches on PLUGIN or MODULE needs a path for anything else, null included.
	 */
	private String indexType; // C_INDEX_TYPE: PLUGIN or MODULE
	private String indexParams; // C_INDEX_PARAMS
	private String indexDesc; // C_INDEX_DESC
	/**
	 * The flag is a string, so compare it with "1" rather than testing for non-null. A value of
	 * "0", "" or null counts as not public.
	 */
	private String isPublic; // C_ISPUBLIC: 1 public
	private String mergeType;
	private String indexKey;
	private String fileName; // C_FILE_NAME: symbolic name_version of the bundle
	private String state; // bundle state
	private String confirm; // C_RESULT_CONFIRM
	private String typeCode; // C_TYPE_CODE
	private String indexAlias; // C_INDEX_ALIAS
	private String datCode; // C_DAT_CODE
	private String datCls; // C_DAT_CLS
	private String paramValue; // C_PARAM_VALUE
	private String deployBy; // C_DEPLOY_BY
	/**
	 * deployTime is a String, not a Date, so it keeps whatever format the writer used. It sorts in
	 * time order only if every writer used the same zero-padded layout.
	 */
	private String deployTime; // C_DEPLOY_TIME
	private String executeFunCodes; // C_INDEX_FUNCODES
	/**
	 * The version is held as text. Ordering versions needs parsing, because string order puts "10"
	 * before "9".
	 */
	private String version; // C_VERSION
	/**
	 * The configuration list is null until set and is stored without copying. Check it for null
	 * before iterating, and expect edits to the returned list to change this index.
	 */
	private List<MonitorParamConfig> paramConfigList;
	private String installState; // C_INSTALL_STATE
	/**
	 * The detail descriptions are shared by reference in the same way as paramConfigList and are
	 * also null until set.
	 */
	private List<String> detailDescList;
	private String updateBy;
	private String portCode;
	private String planCode;

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public String getIndexParams() {
		return indexParams;
	}

	public void setIndexParams(String indexParams) {
		this.indexParams = indexParams;
	}

	public String getIndexDesc() {
		return indexDesc;
	}

	public void setIndexDesc(String indexDesc) {
		this.indexDesc = indexDesc;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getMergeType() {
		return mergeType;
	}

	public void setMergeType(String mergeType) {
		this.mergeType = mergeType;
	}

	public String getIndexKey() {
		return indexKey;
	}

	public void setIndexKey(String indexKey) {
		this.indexKey = indexKey;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getConfirm() {
		return confirm;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getIndexAlias() {
		return indexAlias;
	}

	public void setIndexAlias(String indexAlias) {
		this.indexAlias = indexAlias;
	}

	public String getDatCode() {
		return datCode;
	}

	public void setDatCode(String datCode) {
		this.datCode = datCode;
	}

	public String getDatCls() {
		return datCls;
	}

	public void setDatCls(String datCls) {
		this.datCls = datCls;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getDeployBy() {
		return deployBy;
	}

	public void setDeployBy(String deployBy) {
		this.deployBy = deployBy;
	}

	public String getDeployTime() {
		return deployTime;
	}

	public void setDeployTime(String deployTime) {
		this.deployTime = deployTime;
	}

	public String getExecuteFunCodes() {
		return executeFunCodes;
	}

	public void setExecuteFunCodes(String executeFunCodes) {
		this.executeFunCodes = executeFunCodes;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<MonitorParamConfig> getParamConfigList() {
		return paramConfigList;
	}

	public void setParamConfigList(List<MonitorParamConfig> paramConfigList) {
		this.paramConfigList = paramConfigList;
	}

	public String getInstallState() {
		return installState;
	}

	public void setInstallState(String installState) {
		this.installState = installState;
	}

	public List<String> getDetailDescList() {
		return detailDescList;
	}

	public void setDetailDescList(List<String> detailDescList) {
		this.detailDescList = detailDescList;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}
}
