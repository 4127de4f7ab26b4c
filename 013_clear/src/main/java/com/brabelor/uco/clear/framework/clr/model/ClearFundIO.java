/*
 * Clears fund in/out records. checkBusiness lists the distinct business types in r_d_od_fund_io
 * for portfolios in r_d_clr_param. When any exist, ClearTradeExecutor processes them with the map
 * from ClearMapForFundIO.xml. There is no check, parameter or save step here: the executor is the
 * only processing step. An empty type list produces just a warning row.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 资金进出清算
 *
 */
public class ClearFundIO extends BaseClearTradeModel {

	public String getClearMapSource() throws Exception {
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForFundIO.xml"));
	}

	public String doClearTrade() throws Exception {
		/*
		 * 所有的业务数据信息已经搜集完毕，下面开始
		 * 准备转换数据集合
		 */
		lstBusiness = checkBusiness();
		
		// The list from checkBusiness is never null. A query failure throws instead, so this test
		// in effect checks for emptiness.
		if(lstBusiness != null && lstBusiness.size() != 0){
			try{
				ClearTradeExecutor executor = new ClearTradeExecutor();
				executor.init(lstBusiness, this.loadClearMapFile());
				executor.setModel(this);
				executor.setLogWraper(this.getLogWraper());
				executor.execute();
				return null;
			}catch(Exception ex){
				// A LogedException passes through unchanged. Any other failure gets one E006 error
				// row and is wrapped.
				if(ex instanceof LogedException){
					throw (LogedException)ex;
				}
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");
				loginBuilder.setBusiItemName("执行清算业务");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!",ex);
			}
		}else{
			// With no types, only a W004 warning row is written. The run record's doing type is
			// not changed here, and null is returned.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);//无清算数据
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		}
		return null;
	}
	/**
	 * 业务类型数据
	 */
	private List<String> checkBusiness() throws Exception {
		PreparedStatement pst = null;
		ResultSet res = null;
		String sql = "";
		ArrayList<String> businessList = new ArrayList<String>();
		try{
			// distinct merges repeated types, so three rows with the same c_busi_type give one
			// list entry.
			sql = "select distinct c_busi_type from r_d_od_fund_io where c_port_code in (select * from r_d_clr_param)";
			pst = conn.prepareStatement(sql);
			res = pst.executeQuery();
			while(res.next()){
				businessList.add(res.getString(1));
			}
		}catch(Exception e){
			logger.error("资金进出数据接口获取业务类型失败！");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检测数据类型");
			loginBuilder.setBusiItemName("检查当前执行业务数据类型");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error row is written before the throw. Since doClearTrade calls checkBusiness
			// outside its try, this exception reaches the caller as it is.
			throw new LogedException("资金进出数据接口获取业务类型失败！",e);
		}finally{
			DbFun.closeResultSetFinal(res);
			DbFun.closeStatementFinal(pst);
		}
		return businessList;
	}
}
