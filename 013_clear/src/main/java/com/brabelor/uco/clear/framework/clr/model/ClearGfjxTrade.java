/*
 * Clears interest data in two variants. doClearTrade uses AcCash: it deletes existing data, then
 * runs the interest pass and the merge pass. doClearTradeforZSZQ uses TradeSett: it deletes data,
 * runs its interest pass and returns the record count. Each variant writes a warning row and sets
 * the run record to Warn when nothing was processed.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.framework.clr.business.accash.AcCash;
import com.brabelor.uco.clear.framework.clr.business.tradesett.TradeSett;

import executlog.LogInfoBuilder;

public class ClearGfjxTrade extends BaseClearTradeModel {

	/*实现清算方法的接口*/
	public String doClearTrade() throws Exception {
		/*
		 * 所有的业务数据信息已经搜集完毕，下面开始
		 * 准备转换数据集合
		 */
		AcCash check = new AcCash();  //搜集现金数据
		check.setLogWraper(this.getLogWraper());
		check.setModel(this);
		check.init();  //初始化一些基本数据
		check.deleteData(); //删除已有的数据再进行。
		// Interest processing runs before merging, and both run after the delete.
		check.doJxProcess();	//结息处理
		check.doHbProcess();//合并处理
		// Zero rows after both passes gives a warning row and sets the run record's doing type to
		// Warn. The method still returns null either way.
		if(check.getSumRowCount() == 0L){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("无清算数据");
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
		}
		return null;
	}
	/**
	 * 结息清算，无数据时记录警告
	 * @return 处理的记录数
	 * @throws Exception
	 */
	public int doClearTradeforZSZQ() throws Exception{
		TradeSett check = new TradeSett();
		check.setLogWraper(this.getLogWraper());
		check.setModel(this);
		check.init();  //初始化一些基本数据
		
		check.deleteHjjysHYZJ(); //删除已有的数据再进行。
		
		int count = check.doJxProcessforZSZQ();	//结息处理

		// Only a count of exactly zero produces the warning. The count is returned in every case.
		if(count == 0){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("无清算数据");
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
		}
		
		return count;
	}

	public String getClearMapSource() throws Exception {
		return null;
	}

}
