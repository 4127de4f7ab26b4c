/*
 * Runs one clearing pass for a trade-detail configuration: filter trades, check business items,
 * number and sum trades, build parameters, compute fees, run the clearing executor and save. When
 * HGJY or HGJY_GP trades are found for an XSHG or XSHE market, they are moved into R_D_OS_TRADE_HG
 * before the general fee run. They are then charged separately under a switched market code, and
 * the remaining trades are restored afterwards. Every process step reads the shared fields of this
 * model (lstBusiness, portCode, mkt, cfgCode, conn) through setModel(this), and portCode and mkt
 * are overwritten during fee runs and set back afterwards, so the order of steps matters.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.osqsmx.OsQsmx;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFeeFix;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings(value = "UI.yssProcessRule")
public class ClearQsmxTrade extends BaseClearTradeModel {
	
	/**
	 * The XML name is relative, so Class.getResourceAsStream resolves it in the same package as
	 * this class before the base class turns the stream into text.
	 */
	@Override
	public String getClearMapSource() throws Exception {
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForQsmx.xml"));
	}
	
	/**
	 * Drives the whole clearing chain in a fixed order and returns null on every path that
	 * completes; failures in parameter building or in execution and saving are logged and rethrown
	 * as LogedException.
	 */
	@Override
	public String doClearTrade() throws Exception {
		
		// One variable is reused for each step, and each step is wired the same way: setModel,
		// then init, then setLogWraper.
		BaseClrProcess clrProcess = null;  
		// 交易过滤
		clrProcess = new OsTradeFilter();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeFilter)clrProcess).filter(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
		
		// 业务配置配平检查
		clrProcess = new OsQsmx();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());	
		((OsQsmx)clrProcess).setLstBusiness(lstBusiness);
		((OsQsmx)clrProcess).check();
		// 可能在业务配置配平检查中被修改了 业务项，所以重新下获取一遍。
		lstBusiness = clrProcess.getLstBusiness();
		
		// 没有业务项时不用继续往下走了。
		if(lstBusiness == null || lstBusiness.size() == 0){			
			// With no business items left, a W004 warning row is written and the method returns
			// before sequencing, summing, fees, execution and saving.
			LogInfoBuilder loginBuilder = null;
			loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		}

		// 交易序列号
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());	
		((OsTradeSequence)clrProcess).gengelTradeSequence();
		// 交易汇总
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());	
		((OsTradeSum)clrProcess).doTradeSum();
		
		// 在获取规则后 构造参数
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());	
			((ParamBuilder)clrProcess).builder();
		} catch (Exception ex) {
			// A LogedException is passed up unchanged; any other exception is written as an E006
			// error row and then wrapped, so callers only ever see LogedException from this block.
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = null;
			loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("构造参数执行失败!", ex);
		}
	
		// 沪港通交易先隔离出去，单独计算费用
		boolean isContainJysHg = isContainJYSHg();
		
		// For this configuration the fee mode comes per port from the CO_MODE_SJSMXJYFY parameter;
		// e.g. portCode "P1,P2" is split into ["P1","P2"] for the lookup.
		if(this.cfgCode.equals("INFI_JY_QSMXNEW")){
			String[] portCodes=this.portCode.split(",");
			String tmptPort=this.portCode;
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			HashMap<String, String> portReadModes = aoParaService.getPortParams("CO_MODE_SJSMXJYFY",portCodes, this.date);
			// Map keys are modes and values are assigned to portCode, so each fee pass runs with
			// portCode set to that entry's value.
			for (Map.Entry<String, String> entry : portReadModes.entrySet()){
					// 优先算一遍系统的费用
					OsTradeFee clrProcessFee=new OsTradeFee();
					// The system fee is computed first in every mode; only mode "1" then deletes
					// most of those fees and recomputes them with OsTradeFeeFix.
					this.portCode = entry.getValue();
					clrProcessFee.setModel(this);
					clrProcessFee.init();
					clrProcessFee.calcFee();
					// 模式为1则算公式维护的，否则算交易报告中的 
					if("1".equals(entry.getKey())){
						// Must run before OsTradeFeeFix, otherwise the fixed-formula fees would be
						// added next to the system fees just calculated.
						deleteFeeByType();
					    OsTradeFeeFix clrProcessFeeFix=new OsTradeFeeFix();
					    this.portCode = entry.getValue();
						clrProcessFeeFix.setModel(this);
						clrProcessFeeFix.init();
						clrProcessFeeFix.calcFee();
					}
					runLog.appendMes("交易费用清算完成");
			}
			// Puts back the full comma-separated port list that later steps read.
			this.portCode = tmptPort;
		}else{
			OsTradeFee clrProcessFee=new OsTradeFee();
			clrProcessFee.setModel(this);
			clrProcessFee.init();
			clrProcessFee.setLogWraper(this.getLogWraper());	
			clrProcessFee.calcFee();
		}
		
		// 为沪港通不按业务计费 逻辑开始
		OsTradeFee clrProcessFee=new OsTradeFee();
		clrProcessFee.setModel(this);
		clrProcessFee.init();
		clrProcess.setLogWraper(this.getLogWraper());
		// 计提费用
		clrProcess=new OsTradeComm(clrProcessFee);
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());	
		((OsTradeComm)clrProcess).calcFee();	
		
		// 为隔离的沪港通交易算费用
		jsJysHGFEEYJ(isContainJysHg, clrProcess);
		
		// Execution and saving share one error path: a LogedException passes through, anything
		// else is logged as E006 and wrapped.
		try {
			// 清算处理业务
			ClearTradeExecutor executor = new ClearTradeExecutor();
			// The executor receives the business list that survived the OsQsmx check, plus the
			// loaded clear map.
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(this.getLogWraper());	
			executor.execute();

			// 清算交易处理
			clrProcess = new OsTradeSave();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());	
			// Only the save step is given the run log as well as the log wrapper.
			clrProcess.setRunLog(this.runLog);
			((OsTradeSave) clrProcess).save();
			
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;

			LogInfoBuilder loginBuilder = null;
			loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算业务执行失败!", ex);
		}

		// Success also returns null, the same value as the early exit for an empty business list.
		return null;
	}

	/**
	 * 是否包含需要隔离的沪港通交易。
	 * 业务项包含HGJY_ZHG、HGJY_NHG、HGJY_BJ_ZHG、HGJY_BJ_NHG之一且市场为XSHG或XSHE时，
	 * 将HGJY、HGJY_GP交易移入R_D_OS_TRADE_HG。
	 * @return 是否已隔离沪港通交易
	 * @throws Exception
	 */
	private boolean isContainJYSHg() throws Exception{
		// 无需进行特殊处理
		boolean isContainJysHg = false;
		// Stays null unless isolation happens, so the finally block only has a created statement
		// to close on that path.
		Statement st = null;
		try {
			// Isolation needs both conditions; e.g. business item HGJY_NHG with mkt "XSHE"
			// isolates, while HGJY_NHG with another market returns false and touches no table.
			if ( lstBusiness.contains("HGJY_ZHG") || lstBusiness.contains("HGJY_NHG") || lstBusiness.contains("HGJY_BJ_ZHG") || lstBusiness.contains("HGJY_BJ_NHG") ) {
				if(mkt.equals("XSHG") || mkt.equals("XSHE")){
					isContainJysHg = true;
					// The same column list is used on both sides of each insert, so R_D_OS_TRADE
					// and R_D_OS_TRADE_HG must both have every listed column.
					String fields="ID_D_OS_TRADE,C_PORT_CODE,C_CFG_CODE,D_DATE,D_TRADE,C_DT_TYPE,C_SH_ACC_CODE,C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_SEC_CODE_OLD,C_MKT_CODE,C_TD_TYPE,C_TD_CHAN_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY,C_APP_NO,C_SEC_VAR_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_AUX_SIGN,D_SETT,N_SETT_MONEY_T,C_DC_CODE_SETT,N_SETT_MONEY_S,N_RATE,C_TD_NO,N_JYFY,N_YJ,N_LX,C_PATH,C_DV_QUT_MOD,C_DV_PLAT,C_DA_CODE,C_DV_TYPE_SUB,D_SETT_FACT,ID_D_AC_TD_IVT,C_BUSI_TYPE,N_YHS,N_GHF,N_JSOF,N_JSUF,N_FXJ,N_ZGF,N_QTF,N_DC_RATE,N_JYJ,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR,C_PAY_NUMBER,C_PAY_USAGE,C_DESC,C_FILES,N_INCOME,N_SBCB,N_SBGZZZ,C_GFXZ,C_LTLX,C_DATA_STATE,C_SETT_MODE,C_DV_RTA,C_TD_CJ_NO,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,C_OPEN_ADDR_I,C_OPEN_BANK_CODE_I,C_OPEN_BANK_CODE,N_ORDER,N_PAWN_MONEY,C_DV_ISSUE_MODE_I,C_CXS_NAME,N_SFJE";
					// Emptying the isolation table first keeps rows from an earlier run from being
					// copied back later; e.g. 3 HGJY rows and 5 others leave 3 rows in the HG
					// table and 5 in R_D_OS_TRADE.
					st = this.conn.createStatement();
					// 先把隔离表清除
					st.executeUpdate("delete from R_D_OS_TRADE_HG");
					// 备份沪港通交易
					st.executeUpdate("insert into R_D_OS_TRADE_HG  ( "
							+ fields + " ) select " + fields
							+ " from R_D_OS_TRADE where (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
					// 清空沪港通
					st.executeUpdate("delete from R_D_OS_TRADE where (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
				}
			}
		} catch (Exception e) {
			// Exceptions are rethrown as they are; the catch adds nothing beyond the finally that
			// closes the statement.
			throw e;
		} finally {
			DbFun.closeStatementFinal(st);
		}
		// The caller passes this flag to jsJysHGFEEYJ, which does nothing when it is false.
		return isContainJysHg;
	}
	
	/**
	 * 单独为隔离的沪港通交易计算费用，算完后将其他交易和市场还原。
	 * 
	 * @param isContainJysHg
	 * @param clrProcess
	 * @throws Exception
	 */
	private void jsJysHGFEEYJ(Boolean isContainJysHg,
			BaseClrProcess clrProcess) throws Exception {
		
		// Nothing was isolated, so trade tables and market stay as they are.
		if(!isContainJysHg){
			return;
		}
		
		Statement st = null;
		// Holds the market read before the switch, so it can be written back once the isolated
		// fees are done.
		String mktOrg = "";
		String fields="ID_D_OS_TRADE,C_PORT_CODE,C_CFG_CODE,D_DATE,D_TRADE,C_DT_TYPE,C_SH_ACC_CODE,C_SEC_MKT_CODE,C_SEC_CODE,C_DC_CODE,C_SEC_CODE_OLD,C_MKT_CODE,C_TD_TYPE,C_TD_CHAN_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY,C_APP_NO,C_SEC_VAR_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_AUX_SIGN,D_SETT,N_SETT_MONEY_T,C_DC_CODE_SETT,N_SETT_MONEY_S,N_RATE,C_TD_NO,N_JYFY,N_YJ,N_LX,C_PATH,C_DV_QUT_MOD,C_DV_PLAT,C_DA_CODE,C_DV_TYPE_SUB,D_SETT_FACT,ID_D_AC_TD_IVT,C_BUSI_TYPE,N_YHS,N_GHF,N_JSOF,N_JSUF,N_FXJ,N_ZGF,N_QTF,N_DC_RATE,N_JYJ,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR,C_PAY_NUMBER,C_PAY_USAGE,C_DESC,C_FILES,N_INCOME,N_SBCB,N_SBGZZZ,C_GFXZ,C_LTLX,C_DATA_STATE,C_SETT_MODE,C_DV_RTA,C_TD_CJ_NO,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,C_OPEN_ADDR_I,C_OPEN_BANK_CODE_I,C_OPEN_BANK_CODE,N_ORDER,N_PAWN_MONEY,C_DV_ISSUE_MODE_I,C_CXS_NAME,N_SFJE";
		try {
			// 保存原证券市场
			mktOrg = this.getMkt();
			st = this.conn.createStatement();
			
			// Swaps the table contents. Continuing the example of 3 HGJY and 5 other rows: this
			// insert makes R_D_OS_TRADE 8 rows. The next insert grows the HG table to 8. The
			// delete leaves only the 3 HGJY rows in R_D_OS_TRADE for the fee steps below.
			st.execute("insert into R_D_OS_TRADE ( "
							+ fields + " ) select " + fields
							+ " from R_D_OS_TRADE_HG where (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
			
			// 备份 将其他不是hgjy的交易拿出
			st.execute("insert into R_D_OS_TRADE_HG ( " + fields
							+ " ) select " + fields
							+ " from R_D_OS_TRADE where not (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
			// 清空除hgjy外的交易
			st.execute("delete from R_D_OS_TRADE  where not (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
			// 切换为沪港通市场
			this.setMkt(this.mkt.equals("XSHG")?"SH_HG":"SZ_HG");
			
			// Same per-port fee modes as the main pass, but mode "1" deletes only HGJY and HGJY_GP
			// fees, since these are the only trades now in R_D_OS_TRADE.
			if(this.cfgCode.equals("INFI_JY_QSMXNEW")){
				String[] portCodes=this.portCode.split(",");
				String tmptPort=this.portCode;
				IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
				IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
				HashMap<String, String> portReadModes = aoParaService.getPortParams("CO_MODE_SJSMXJYFY",portCodes, this.date);
				for (Map.Entry<String, String> entry : portReadModes.entrySet()){
						// 优先算一遍系统的费用
						OsTradeFee clrProcessFee=new OsTradeFee();
						this.portCode = entry.getValue();
						clrProcessFee.setModel(this);
						clrProcessFee.init();
						clrProcessFee.calcFee();
						// 模式为1则算公式维护的，否则算交易报告中的 
						if("1".equals(entry.getKey())){
							deleteFeeByTypeHG();
							OsTradeFeeFix clrProcessFeeFix=new OsTradeFeeFix();
							this.portCode = entry.getValue();
							clrProcessFeeFix.setModel(this);
							clrProcessFeeFix.init();
							clrProcessFeeFix.calcFee();
						}
						runLog.appendMes("交易费用清算完成");
				}
				// Restores the full port list after the per-port loop.
				this.portCode = tmptPort;
			}else{
				OsTradeFee clrProcessFee=new OsTradeFee();
				clrProcessFee.setModel(this);
				clrProcessFee.init();
				clrProcessFee.setLogWraper(this.getLogWraper());	
				clrProcessFee.calcFee();
			}
			
					
			// 为沪港通不按业务计费 逻辑开始
			OsTradeFee clrProcessFee=new OsTradeFee();
			clrProcessFee.setModel(this);
			clrProcessFee.init();
			clrProcess.setLogWraper(this.getLogWraper());
			// 计提费用
			clrProcess=new OsTradeComm(clrProcessFee);
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());	
			((OsTradeComm)clrProcess).calcFee();	
			
			
			// 清算完，所有数据做还原
			st.execute("insert into R_D_OS_TRADE ( "
							+ fields + " ) select " + fields
							+ " from R_D_OS_TRADE_HG where not (c_td_type = 'HGJY' or c_td_type = 'HGJY_GP')");
			st.execute("delete from R_D_OS_TRADE_HG");
			// Market is restored only after both restore statements succeed.
			this.setMkt(mktOrg);
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(st);
		}

	}
	
	/**
	 * 删除除CNSS_SG、CNSS_SH外的交易费用和抵扣费用。
	 * @throws Exception
	 */
	private void deleteFeeByType() throws Exception {
		// One buffer is reused for both statements; setLength(0) empties it in between.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		try {
			buf.append("DELETE FROM R_D_OS_TRADE_FEE A ");
			// Ports are taken from R_D_CLR_PARAM rather than from portCode, so this covers every
			// port listed there for the current cfgCode.
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			// CNSS_SG and CNSS_SH fees are kept; every other fee type is removed from both the fee
			// table and the deduction table so OsTradeFeeFix can recompute them.
			buf.append(" AND A.C_DT_TYPE NOT IN ('CNSS_SG','CNSS_SH') ");
			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setString(1, this.cfgCode);
			pst1.executeUpdate();
			buf.setLength(0);
			buf.append("DELETE FROM R_D_OS_TRADE_DKFY A ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE NOT IN ('CNSS_SG','CNSS_SH') ");
			pst2 = this.conn.prepareStatement(buf.toString());
			pst2.setString(1, this.cfgCode);
			pst2.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Both statements are released in the finally block, including when the first delete
			// throws before the second is prepared.
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 删除沪港通交易（HGJY、HGJY_GP）的交易费用和抵扣费用。
	 * @throws Exception
	 */
	private void deleteFeeByTypeHG() throws Exception {
		// Same structure as deleteFeeByType, but the filter is inverted to an IN list, removing
		// only HGJY and HGJY_GP fees during the isolated pass.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		try {
			buf.append("DELETE FROM R_D_OS_TRADE_FEE A ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			// Only these two types are deleted, matching the only trade types left in R_D_OS_TRADE
			// while trades are isolated.
			buf.append(" AND A.C_DT_TYPE  IN ('HGJY','HGJY_GP') ");
			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setString(1, this.cfgCode);
			pst1.executeUpdate();
			buf.setLength(0);
			buf.append("DELETE FROM R_D_OS_TRADE_DKFY A ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE  IN ('HGJY','HGJY_GP') ");
			pst2 = this.conn.prepareStatement(buf.toString());
			pst2.setString(1, this.cfgCode);
			pst2.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(buf);
		}
		
	}
}
