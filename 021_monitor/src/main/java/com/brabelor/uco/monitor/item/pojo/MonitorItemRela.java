/*
 * Relates a combination to one of its indexes by the two codes, and adds a level for that index
 * within the combination.
 */
package com.brabelor.uco.monitor.item.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 监控组合与指标的关联: a row of T_MC_INDEX_ITEM_RELA.
 */
public class MonitorItemRela extends BasePojo {

	private static final long serialVersionUID = 1L;

	private String itemCode;
	private String indexCode;
	/**
	 * indexLevel is a primitive int, so a relation whose level was never set reads 0, the same as
	 * an explicit level 0.
	 */
	private int indexLevel;

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	public int getIndexLevel() {
		return indexLevel;
	}

	public void setIndexLevel(int indexLevel) {
		this.indexLevel = indexLevel;
	}
}
