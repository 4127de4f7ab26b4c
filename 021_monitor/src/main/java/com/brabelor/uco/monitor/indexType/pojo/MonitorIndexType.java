/*
 * Holds an index category as three string fields with plain accessors. typeP points to another
 * category by its code, so a hierarchy is built by matching codes rather than by object links.
 */
package com.brabelor.uco.monitor.indexType.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 监控指标分类: a row of T_MC_INDEX_TYPE.
 */
public class MonitorIndexType extends BasePojo {

	/**
	 * A fixed serial version keeps serialized copies readable as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private String typeCode; // C_TYPE_CODE
	private String typeName; // C_TYPE_NAME
	private String typeP; // C_TYPE_P: parent type

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeP() {
		return typeP;
	}

	public void setTypeP(String typeP) {
		this.typeP = typeP;
	}
}
