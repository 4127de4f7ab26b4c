/*
 * Runs ClearTradeExecutor for a single business code, the model's clear code, with the map from
 * ClearMapForBaseInfoSet.xml. Exceptions other than LogedException are recorded in the error table
 * log and rethrown wrapped in a LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.ArrayList;

public class ClearBaseInfoSet extends BaseClearTradeModel
{
    public String doClearTrade() throws Exception
    {
	// Any list set beforehand is discarded, so each run clears exactly one code, the one
	// getClrCode returns.
	lstBusiness = new ArrayList<String>();
	lstBusiness.add(getClrCode());
	try
	{
	    // 执行交易业务到清算的过程
	    ClearTradeExecutor executor = new ClearTradeExecutor();
	    executor.init(lstBusiness, loadClearMapFile());
	    executor.setModel(this);
	    executor.setLogWraper(getLogWraper());
	    executor.execute();
	} catch (Exception ex)
	{
	    // A LogedException passes through untouched; anything else gets an E006 error-table entry
	    // before it is wrapped.
	    if (ex instanceof LogedException)
	    {
		throw (LogedException) ex;
	    }

	    LogInfoBuilder loginBuilder = new LogInfoBuilder();
	    InfoPlaceHolder placeHolder = new InfoPlaceHolder();
	    placeHolder.setFunCodeId(FunEnum.assetclear);
	    placeHolder.setAnything("清算业务");
	    loginBuilder.setBusiItemName("执行清算业务");
	    loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
	    getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

	    throw new LogedException("清算业务执行失败!", ex);
	}

	return null;
    }

    public String getClearMapSource() throws Exception
    {
	return getSource(this.getClass(), "ClearMapForBaseInfoSet.xml");
    }
}
