/*
 * Runs one clearing pass over trade rows for the current model. The pass filters businesses,
 * checks the data, and stops with a warning if no business is left. Otherwise it assigns trade
 * sequences, sums trades, builds global parameters, computes fees and commissions, and hands the
 * business list to the clearing executor. Each step is a fresh BaseClrProcess bound to this model,
 * so the steps share state through it (lstBusiness, mkt, cfgCode, conn, runLog). Exchange repo
 * rows (HGJY, HGJY_GP) are moved out of R_D_OS_TRADE before the main fee pass, then priced on
 * their own under a repo market code, with the tables swapped back afterward.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeipo.config.TradeIpoEnum;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.detailfee.OsDetailComm;
import com.brabelor.uco.clear.framework.clr.model.process.detailfee.OsDetailFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Statement;

public class ClearOsTrade extends BaseClearTradeModel{

	/**
	 * 执行交易清算流程
	 */
	@Override
	public String doClearTrade() throws Exception {
		// The variable is reassigned for each step; the last commission step is then passed into
		// jsJysHGFEEYJ.
		BaseClrProcess clrProcess = null;
		// 清算前根据过滤方式过滤业务
		clrProcess = new OsTradeFilter();
		// Like every step below, the model is bound before init is called, and the log wrapper is
		// attached after it.
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeFilter)clrProcess).filterIvt(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
		((OsTradeFilter)clrProcess).filter(TradeIpoEnum.T_D_AC_TRADE_IPO.name());
		
		//数据检测
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		// The check step receives the current business list and may change it; the list is read
		// back afterward so the emptiness test and later steps see the checked list.
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsTrade) clrProcess).check();
		lstBusiness = clrProcess.getLstBusiness();
		
		// 判断是否有业务需要清算
		if(lstBusiness != null && !(lstBusiness.size() == 0)){
			// 设置交易编号序列号
			clrProcess = new OsTradeSequence();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((OsTradeSequence)clrProcess).gengelTradeSequence();
			
			// 成交数据汇总
			clrProcess = new OsTradeSum();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((OsTradeSum)clrProcess).doTradeSum();
			
			// 构造全局参数
			try{
				clrProcess = new ParamBuilder();
				clrProcess.setModel(this);
				clrProcess.init();
				clrProcess.setLogWraper(getLogWraper());
				((ParamBuilder)clrProcess).builder();
			}catch(Exception ex){
				// An exception that is already a LogedException is rethrown unchanged so it is not
				// logged twice; any other error gets an E006 error-table entry and is wrapped.
				if(ex instanceof LogedException)
					throw (LogedException)ex;
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("参数构造");
				loginBuilder.setBusiItemName("参数构造");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("构造参数执行失败!",ex);
			}
			
			// This must run after ParamBuilder and before OsTradeFee, because it removes repo rows
			// from R_D_OS_TRADE so the general fee pass does not price them.
			boolean isContainJysHg = isContainJYSHg();
			
			// 计算费用
			OsTradeFee clrProcessFee = new OsTradeFee();
			clrProcessFee.setModel(this);
			clrProcessFee.init();
			clrProcessFee.setLogWraper(getLogWraper());
			// The fee step object is kept because OsTradeComm is constructed from it.
			clrProcessFee.calcFee();
			
			// Only for config code INFI_JY_GH_SH are detail fees and detail commissions computed,
			// between the fee and commission passes; these steps get no log wrapper.
			if("INFI_JY_GH_SH".equals(cfgCode)){
				runLog.appendMes("开始清算明细交易费用……");
				
				OsDetailFee detailFee = new OsDetailFee();
				detailFee.setModel(this);
				detailFee.init();
				detailFee.calcFee();
				
				runLog.appendMes("明细交易费用清算完成");
				runLog.appendMes("开始清算明细交易佣金……");
				
				// The detail commission step is built from the detail fee step it follows.
				clrProcess = new OsDetailComm(detailFee);
				clrProcess.setModel(this);
				clrProcess.init();
				((OsDetailComm)clrProcess).calcFee();
				
				runLog.appendMes("明细交易佣金清算完成");
			}
			
			// 计算佣金
			clrProcess = new OsTradeComm(clrProcessFee);
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((OsTradeComm)clrProcess).calcFee();
			
			/**交易所回购业务单独计算费用和佣金*/
			jsJysHGFEEYJ(isContainJysHg,clrProcess);
			
			// 执行业务清算
			try{
				// The executor receives the final business list together with the loaded clear
				// map, so it can only clear businesses that survived filtering and checking.
				ClearTradeExecutor executor = new ClearTradeExecutor();
				executor.init(lstBusiness,this.loadClearMapFile());
				executor.setModel(this);
				executor.setLogWraper(getLogWraper());
				executor.execute();
			}catch(Exception ex){
				// Same logging rule as the parameter step: an already-logged error passes through,
				// anything else gets an E006 entry and is wrapped.
				if(ex instanceof LogedException)
					throw (LogedException)ex;
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");
				loginBuilder.setBusiItemName("执行清算业务");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!",ex);
			}
		}else{
			// With a null or empty business list, nothing is cleared; a W004 warning row is
			// written and the method still returns normally.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		}
		// Every path that does not throw returns null.
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		// The map resource is resolved against the runtime class rather than this declared class.
		return this.getSource(this.getClass(), "ClearMap.xml");
	}
	
	/**
	 * 判断是否包含交易所回购业务，包含时把回购数据移入临时表
	 * @return 是否包含交易所回购业务
	 * @throws Exception 
	 */
	private boolean isContainJYSHg() throws Exception{
		// The flag becomes true only when the business list holds one of the four repo codes and
		// the market is XSHG or XSHE.
		boolean isContainJysHg = false;
		Statement st = null;
		try{
			if((this.lstBusiness.contains("HGJY_ZHG")
					|| this.lstBusiness.contains("HGJY_NHG")
					|| this.lstBusiness.contains("HGJY_BJ_ZHG")
					|| this.lstBusiness.contains("HGJY_BJ_NHG"))
					&& (mkt.equals("XSHG") || mkt.equals("XSHE"))) {//上交所或深交所
				// This column list must stay identical to the one in jsJysHGFEEYJ, since both copy
				// rows between the same two tables.
				String str = "ID_D_OS_TRADE,C_PORT_CODE,C_CFG_CODE,D_DATE,D_TRADE,C_DT_TYPE,C_SH_ACC_CODE,"
						+ "C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_SEC_CODE_OLD,C_MKT_CODE,C_TD_TYPE,C_TD_CHAN_CODE,"
						+ "N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY,C_APP_NO,C_SEC_VAR_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,"
						+ "C_DV_INVEST_CLS,C_AUX_SIGN,D_SETT,N_SETT_MONEY_T,C_DC_CODE_SETT,N_SETT_MONEY_S,N_RATE,"
						+ "C_TD_NO,N_JYFY,N_YJ,N_LX,C_PATH,C_DV_QUT_MOD,C_DV_PLAT,C_DA_CODE,C_DV_TYPE_SUB,"
						+ "D_SETT_FACT,ID_D_AC_TD_IVT,C_BUSI_TYPE,N_YHS,N_GHF,N_JSOF,N_JSUF,N_FXJ,N_ZGF,N_QTF,"
						+ "N_DC_RATE,N_JYJ,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR,C_PAY_NUMBER,C_PAY_USAGE,"
						+ "C_DESC,C_FILES,N_INCOME,N_SBCB,N_SBGZZZ,C_GFXZ,C_LTLX,C_DATA_STATE,C_SETT_MODE,"
						+ "C_DV_RTA,C_TD_CJ_NO,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,C_OPEN_ADDR_I,C_OPEN_BANK_CODE_I,"
						+ "C_OPEN_BANK_CODE,N_ORDER,N_PAWN_MONEY,C_DV_ISSUE_MODE_I,C_CXS_NAME,N_SFJE";
				isContainJysHg = true;
				st = this.conn.createStatement();
				// The holding table is emptied first, so rows left from an earlier run are not
				// copied back twice.
				st.executeUpdate("delete from R_D_OS_TRADE_HG");//先删除
				// Repo rows are copied out and then deleted from R_D_OS_TRADE, leaving only
				// non-repo rows for the general fee pass.
				st.executeUpdate("insert into R_D_OS_TRADE_HG"
						+ " ( " + str +  " ) select " + str + " from R_D_OS_TRADE" + 
						" where (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
				//把回购数据从业务表清除，计算完其他费用后再倒回来
				st.executeUpdate("delete from R_D_OS_TRADE" + 
						" where (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
			}
		}catch (Exception e) {
			// Errors propagate unchanged; the finally block closes the statement either way.
			throw e; 
		} finally {
			DbFun.closeStatementFinal(st);
		}
		return isContainJysHg;
	}

	/**
	 * 计算交易所回购业务的费用和佣金
	 * 
	 * @param isContainJysHg  是否包含交易所回购业务
	 * @param clrProcess 清算处理过程
	 * @throws Exception 
	 */
	private void jsJysHGFEEYJ(Boolean isContainJysHg,BaseClrProcess clrProcess) throws Exception{
		// Without repo business, neither table is touched.
		if (!isContainJysHg) {
			return ;
		}
		Statement st = null;
		// The current market code is saved so it can be restored once the repo pass finishes.
		String mktOrg = "";
		String fields = "ID_D_OS_TRADE,C_PORT_CODE,C_CFG_CODE,D_DATE,D_TRADE,C_DT_TYPE,C_SH_ACC_CODE,"
				+ "C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_SEC_CODE_OLD,C_MKT_CODE,C_TD_TYPE,C_TD_CHAN_CODE,"
				+ "N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY,C_APP_NO,C_SEC_VAR_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,"
				+ "C_DV_INVEST_CLS,C_AUX_SIGN,D_SETT,N_SETT_MONEY_T,C_DC_CODE_SETT,N_SETT_MONEY_S,N_RATE,"
				+ "C_TD_NO,N_JYFY,N_YJ,N_LX,C_PATH,C_DV_QUT_MOD,C_DV_PLAT,C_DA_CODE,C_DV_TYPE_SUB,"
				+ "D_SETT_FACT,ID_D_AC_TD_IVT,C_BUSI_TYPE,N_YHS,N_GHF,N_JSOF,N_JSUF,N_FXJ,N_ZGF,N_QTF,"
				+ "N_DC_RATE,N_JYJ,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR,C_PAY_NUMBER,C_PAY_USAGE,"
				+ "C_DESC,C_FILES,N_INCOME,N_SBCB,N_SBGZZZ,C_GFXZ,C_LTLX,C_DATA_STATE,C_SETT_MODE,"
				+ "C_DV_RTA,C_TD_CJ_NO,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,C_OPEN_ADDR_I,C_OPEN_BANK_CODE_I,"
				+ "C_OPEN_BANK_CODE,N_ORDER,N_PAWN_MONEY,C_DV_ISSUE_MODE_I,C_CXS_NAME,N_SFJE";
		try {
			mktOrg = this.getMkt();
			st = this.conn.createStatement();
			// Steps 1–3 swap the tables. After them, R_D_OS_TRADE holds only repo rows, and
			// R_D_OS_TRADE_HG holds the non-repo rows plus the repo rows it already had, since
			// step 1 copies but does not delete.
			st.execute("insert into R_D_OS_TRADE ( " + fields +  " ) select " + 
					fields + " from R_D_OS_TRADE_HG" + 
					" where (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");//1.把回购数据放回业务表
			st.execute("insert into R_D_OS_TRADE_HG ( " + fields +  " ) select " + 
					fields + " from R_D_OS_TRADE" + 
					" where not (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");//2.把非回购数据放入临时表
			st.execute("delete from R_D_OS_TRADE" + 
					" where not (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");//3.删除非回购数据
			// For example, XSHG becomes SH_HG; any other value becomes SZ_HG, which here means
			// XSHE because the flag requires one of the two.
			this.setMkt((mkt.equals("XSHG")) ? "SH_HG" : "SZ_HG");//4.设置市场代码为"SH_HG"或"SZ_HG"
			// The fee pass now sees only repo rows and the repo market code.
			OsTradeFee clrProcessFee = new OsTradeFee();//5.再计算费用佣金
			clrProcessFee.setModel(this);
			clrProcessFee.init();
			clrProcessFee.setLogWraper(getLogWraper());
			clrProcessFee.calcFee();
			
			// This is the same detail branch as in doClearTrade, applied to the repo rows.
			if("INFI_JY_GH_SH".equals(cfgCode)){
				runLog.appendMes("开始清算明细交易费用……");
				
				OsDetailFee detailFee = new OsDetailFee();
				detailFee.setModel(this);
				detailFee.init();
				detailFee.calcFee();
				
				runLog.appendMes("明细交易费用清算完成");
				runLog.appendMes("开始清算明细交易佣金……");
				
				clrProcess = new OsDetailComm(detailFee);
				clrProcess.setModel(this);
				clrProcess.init();
				((OsDetailComm)clrProcess).calcFee();
				
				runLog.appendMes("明细交易佣金清算完成");
			}
			
			// Reassigning the parameter here changes only the local reference, not the caller's
			// variable.
			clrProcess = new OsTradeComm(clrProcessFee);
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((OsTradeComm)clrProcess).calcFee();
			//计算完费用和佣金后还原非回购数据
			st.execute("insert into R_D_OS_TRADE ( " + fields +  " ) select " + 
					fields + " from R_D_OS_TRADE_HG" + 
					" where not (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
			// Only non-repo rows are copied back, and the repo copies in the holding table are
			// then discarded, so R_D_OS_TRADE ends with both sets of rows.
			st.execute("delete from R_D_OS_TRADE_HG");
			// Restoring the saved code lets later steps see the original market.
			this.setMkt(mktOrg);//恢复市场代码
		} catch (Exception e) {
			throw e;
		} finally {
			// The statement is closed whether or not the swap succeeded.
			DbFun.closeStatementFinal(st);
		}
	}
}
