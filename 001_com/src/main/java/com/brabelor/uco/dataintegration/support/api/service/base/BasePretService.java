/*
 * Gives IPretService an abstract base whose init fills protected fields with the record, title
 * info, file info and import table for subclasses to read.
 */
package com.brabelor.uco.dataintegration.support.api.service.base;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.bizlog.BEN_RECORD_DETAIL_TEXT;
import com.brabelor.uco.dataintegration.support.api.service.IPretService;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpTable;
import com.brabelor.uco.dataintegration.support.imp.bizoper.pojo.ImpFileInfo;

import java.sql.Connection;
import java.util.List;

public abstract class BasePretService implements IPretService {

	protected BEN_RECORD record = null;
	protected BEN_RECORD_DETAIL_TEXT titleInfo = null;
	protected ImpFileInfo fileInfo = null;
	protected ImpTable impTable = null;

	/**
	 * Fixed at false here unless a subclass overrides it.
	 */
	public boolean isAllConnection() {

		return false;
	}

	/**
	 * This overload takes a connection list and does nothing here; the single-connection
	 * doPretMethod from IPretService is left for concrete subclasses to implement.
	 */
	public void doPretMethod(List<Connection> connList) throws Exception {

	}

	public void init(BEN_RECORD record, BEN_RECORD_DETAIL_TEXT titleInfo, ImpFileInfo fileInfo, ImpTable impTable) {
		this.record = record;
		this.titleInfo = titleInfo;
		this.fileInfo = fileInfo;
		this.impTable = impTable;
	}
}
