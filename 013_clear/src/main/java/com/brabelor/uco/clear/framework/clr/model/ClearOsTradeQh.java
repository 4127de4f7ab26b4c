/*
 * Clears futures trade data for one configuration code and date. qhcheck first builds lstBusiness
 * from the trade rows, and for some codes the trade-attribute codes in r_d_os_trade are rewritten
 * next. The model then passes through OsTradeSequence, OsTradeSum, ParamBuilder, the map-driven
 * ClearTradeExecutor and OsTradeSave, strictly in that order. Each stage gets this model through
 * setModel and then init, so all stages share its connection, date, cfgCode and business list. The
 * parameter and executor stages log any other exception as an error table entry and rethrow it
 * wrapped in a LogedException; a LogedException passes through unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.zqtinfo.ZqtINfo;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ClearOsTradeQh extends BaseClearTradeModel {
    @Override
    public String doClearTrade() throws Exception {// 清算
        BaseClrProcess clrProcess = null;
        // qhcheck must run before anything else. It replaces lstBusiness and may rewrite cfgCode,
        // and the equality checks below test the rewritten value.
        qhcheck();
        // With no business types found, only a warning entry is written and null is returned, so
        // none of the later stages run.
        if (lstBusiness == null || lstBusiness.size() == 0) { // 无清算业务数据
        	LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
    		loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(
                    SelfInfoType.W004, placeHolder, ClearActivator.class);
            getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            return null;
        }
        // The two codes differ, so at most one of these updates runs; any other cfgCode skips
        // both.
        if (cfgCode.equals("INFI_JY_JGD_ZJ")) {
			updateDtaCode();// 更新交易属性
        } 
        if (cfgCode.equals("INFI_JY_TRDATA_QH")) {
            updateQhTradeDtaCode();
        }       
        // Sequencing and summing are not inside a try block, so an exception from them propagates
        // without the error table entry written for the later stages.
        clrProcess = new OsTradeSequence();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(getLogWraper());
        ((OsTradeSequence) clrProcess).gengelTradeSequence();
        
        clrProcess = new OsTradeSum();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(getLogWraper());
        ((OsTradeSum) clrProcess).doTradeSum();
        
        try {    
            clrProcess = new ParamBuilder();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(getLogWraper());
            ((ParamBuilder) clrProcess).builder();
        } catch (Exception ex) {
            // A LogedException is rethrown as is so that a failure already logged inside the stage
            // does not get a second error entry.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("参数构造");
    		loginBuilder.setBusiItemName("参数构造");
            loginBuilder.buildSelfInfo(
                    SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("构造参数执行失败!", ex);
        } 
        
        try {
            ClearTradeExecutor executor = new ClearTradeExecutor();
            // The executor is driven by the business types collected in qhcheck and by the map
            // loaded through loadClearMapFile.
            executor.init(lstBusiness, loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(getLogWraper());
            executor.execute();
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("清算业务");
    		loginBuilder.setBusiItemName("执行清算业务");
            loginBuilder.buildSelfInfo(
                    SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("清算业务执行失败!", ex);
        }
        
        // Saving is reached only when every earlier stage returned normally; unlike the other
        // stages it also receives runLog.
        clrProcess = new OsTradeSave();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLogWraper(getLogWraper());
        ((OsTradeSave) clrProcess).save();
        return null;
    }

    /**
     * 加载Map文件
     * @return String
     * @throws Exception 异常
     */
    public String getClearMapSource() throws Exception {
        // The resource name has no leading slash, so getResourceAsStream resolves ClearMap.xml
        // against the package of the runtime class.
        return super.getSource(this.getClass().getResourceAsStream(
                "ClearMap.xml"));
    }
    /**
     * 监控中心成交明细根据清算参数更新交易属性
     * */
    private void updateQhTradeDtaCode() {
    	StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// Each row traded on the date gets its code from the checked parameter active for its
			// portfolio. The parameter suffix after the last two characters replaces the part
			// before the first underscore. For example, 'QH_TL' with 'KC_BUY' gives 'TL_BUY'.
			// 'QH_KHBH' keeps the code, and a null or other value gives ' '. With no parameter
			// row, the outer nvl keeps the old code, or ' ' when that is null.
			buf.append(" update r_d_os_trade a set a.c_dta_code=nvl((");
			buf.append(" SELECT   case");
			buf.append( " when b.C_DV_PARAMS_VALUE is null then ' ' ");
			buf.append(" when b.C_DV_PARAMS_VALUE = 'QH_TL' then");
			buf.append("  substr(b.C_DV_PARAMS_VALUE, -2) || '_' ||");
			buf.append(" substr(a.c_dta_code, instr(a.c_dta_code, '_') + 1)");
			buf.append(" when b.C_DV_PARAMS_VALUE = 'QH_TB' then");
			buf.append(" substr(b.C_DV_PARAMS_VALUE, -2) || '_' ||");
			buf.append(" substr(a.c_dta_code, instr(a.c_dta_code, '_') + 1) ");
			buf.append(" when b.C_DV_PARAMS_VALUE = 'QH_TJ' then");
			buf.append(" substr(b.C_DV_PARAMS_VALUE, -2) || '_' ||");
			buf.append(" substr(a.c_dta_code, instr(a.c_dta_code, '_') + 1)");
			buf.append("  when b.C_DV_PARAMS_VALUE = 'QH_KHBH' then");
			buf.append("  a.C_DTA_CODE else ' ' end as c_dta_code");
			buf.append(" FROM V_P_AO_PARAMS b WHERE N_CHECK_STATE = 1");
			buf.append(" AND C_DSP_CODE = 'CO_QH_IN_JKZXJYSX' and a.c_port_code=b.C_PORT_CODE");
			buf.append(" AND ? BETWEEN D_BEGIN AND D_END");
			buf.append(" ),nvl(a.c_dta_code,' ')) where a.d_trade = ?");
			pst = conn.prepareStatement(buf.toString());
			// The same date fills both placeholders: first the parameter validity window, then the
			// trade-date filter.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));
			pst.executeUpdate();

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("监控中心成交明细根据清算参数更新交易属性");
			loginBuilder.setBusiItemName("监控中心成交明细根据清算参数更新交易属性");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("根据监控中心成交明细根据清算参数更新交易属性失败",
					ex);
		} finally {
			// The statement is closed on success and on failure alike.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
    }
	/**
	 * 更新交易属性 处理一开一平
	 */
	private void updateDtaCode() {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement updatePst = null;
		ResultSet rs = null;
		try {
			// 查找数量与前一日持仓匹配的交易，确定更新后的交易属性
			buf.append(" select ");
			// Rows are grouped per holding code, so count(*) is the number of matches in that
			// group. A single match takes the previous-day holding's code; otherwise 'TB' replaces
			// the first two characters, so 'KC_BUY' becomes 'TB_BUY'.
			buf.append(" decode(count(*),1,b.c_dta_code,'TB' || SUBSTR(a.c_dta_code, 3)) as c_dta_code, ");
			buf.append(" a.c_port_code,a.d_trade,a.c_sec_code,a.c_td_chan_code,a.c_dta_code as  c_dta_code1 ");
			buf.append(" from r_d_os_trade A, T_D_AC_FUTURES B ");
			buf.append(" where a.c_port_code = b.c_port_code ");
			// Oracle date arithmetic: the holding must be dated exactly one calendar day before
			// the trade.
			buf.append(" and a.d_trade = b.d_trade + 1 ");
			buf.append(" and a.c_sec_code = b.c_sec_code ");
			buf.append(" and a.c_td_chan_code = b.c_td_chan_code ");
			buf.append(" and a.d_trade = ? and a.c_cfg_code = ? ");
			// Buy trades match only buy holdings and sell trades only sell holdings. A code
			// containing neither word yields a null pattern, which matches nothing.
			buf.append(" and b.c_dta_code like case when instr(a.c_dta_code, 'BUY') > 0 THEN '%BUY%' ");
			buf.append(" when instr(a.c_dta_code, 'SELL') > 0 THEN '%SELL%' END ");
			// D gives each trade row's amount minus its net open/close amount from
			// t_d_ac_trade_ivt. For example, a traded 10 with an open of 4 and a close of 1 nets
			// to 3, leaving 7, so only a holding of 7 qualifies. With no ivt rows the SUM is null,
			// the difference is null, and nothing matches.
			buf.append(" and b.n_stock_amount in ");
			buf.append(" (select N_TD_AMOUNT ");
			buf.append(" from (select trade.N_TD_AMOUNT - TEMP.N_TD_AMOUNT as N_TD_AMOUNT, ");
			buf.append(" trade.c_dta_code,trade.c_port_code,trade.d_trade,trade.c_sec_code,trade.c_td_chan_code ");	
			buf.append(" from r_d_os_trade trade, ");	
			// Open rows count +1 and close rows -1. Any other c_dt_code gives null and drops out
			// of the SUM.
			buf.append(" (select SUM(decode(b.c_dt_code,'QHJY_KC','1','QHJY_PC','-1') * b.n_td_amount) AS N_TD_AMOUNT, ");
			buf.append(" a.c_port_code,a.d_trade,a.c_sec_code,a.c_td_chan_code,a.c_dta_code ");		
			buf.append(" from r_d_os_trade a ");
			buf.append(" left join t_d_ac_trade_ivt b ");
			buf.append(" on a.c_port_code =b.c_port_code ");
			buf.append(" and a.d_trade = b.d_trade ");
			buf.append(" and a.c_sec_code = b.c_sec_code");
			buf.append(" and a.c_td_chan_code = b.c_td_chan_code");
			buf.append(" and b.c_dta_code like case when instr(a.c_dta_code,'BUY') > 0 THEN '%BUY%' ");
			buf.append(" when instr(a.c_dta_code,'SELL') > 0 THEN '%SELL%' END ");
			buf.append(" group by a.c_port_code, a.d_trade,a.c_sec_code, a.c_td_chan_code,a.c_dta_code");
			buf.append(" ) TEMP ");
			buf.append(" where trade.c_port_code = TEMP.c_port_code ");
			buf.append(" and trade.d_trade = TEMP.d_trade ");
			buf.append(" and trade.c_sec_code = TEMP.c_sec_code "); 
			buf.append(" and trade.c_td_chan_code = TEMP.c_td_chan_code ");
			buf.append(" and trade.c_dta_code = TEMP.c_dta_code");
			buf.append(" ) D ");
			buf.append(" where a.c_port_code = D.c_port_code ");
			buf.append(" and a.d_trade = D.d_trade ");
			buf.append(" and a.c_sec_code = D.c_sec_code ");
			buf.append(" and a.c_dta_code = D.C_DTA_CODE ");	
			buf.append(" and a.c_td_chan_code = D.c_td_chan_code) ");							
			buf.append(" group by b.c_dta_code,a.c_port_code,a.d_trade,a.c_sec_code, a.c_td_chan_code,a.c_dta_code ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			rs = pst.executeQuery();
			// The query has already run, so the buffer can be emptied and reused for the update
			// text.
			buf.setLength(0);
			buf
			.append(" update r_d_os_trade set c_dta_code = ? where c_port_code = ? and d_trade = ? ");
			buf.append(" and c_sec_code = ? and c_dta_code = ? and c_td_chan_Code = ? and c_cfg_code = ? ");
			updatePst = conn.prepareStatement(buf.toString());
			// Each result row becomes one batch entry. It matches on the pre-update code
			// (c_dta_code1) and is limited to this cfgCode. An empty result executes an empty
			// batch.
			while (rs.next()) {
				updatePst.setString(1, rs.getString("c_dta_code")); //更新后的交易属性
				updatePst.setString(2, rs.getString("c_port_code"));
				updatePst.setDate(3, DbFun.sqlDate(rs.getDate("d_trade")));
				updatePst.setString(4, rs.getString("c_sec_code"));
				updatePst.setString(5, rs.getString("c_dta_code1"));//更新前的交易属性
				updatePst.setString(6, rs.getString("c_td_chan_code"));
				updatePst.setString(7, cfgCode);
				updatePst.addBatch();
			}
			updatePst.executeBatch();
			updatePst.clearBatch();

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新交易属性");
			loginBuilder.setBusiItemName("更新交易属性");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("更新交易属性时失败",
					ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(updatePst);
			StringUtil.clearStringBuffer(buf);
		}
    }
    
    /**
     * doClearSbfTrade runs none of the trade stages. It hands the row count to ZqtINfo, calls
     * gzqhSbf and returns null.
     */
    public String doClearSbfTrade(long sumRowCount) throws Exception
	{
    	ZqtINfo zqtINfo = new ZqtINfo();
		zqtINfo.setModel(this);

		zqtINfo.init();

		zqtINfo.setSumRowCount(sumRowCount);
		zqtINfo.setLogWraper(getLogWraper());
		zqtINfo.gzqhSbf();

		return null;
	}

	private void qhcheck() throws Exception {
	     StringBuffer buf = new StringBuffer();
	     PreparedStatement pst = null;
	     ResultSet rs = null;
	     try {
	     // lstBusiness is replaced on every call, so entries from an earlier run are discarded.
	     lstBusiness = new ArrayList<>();
	     // For three configuration codes the code itself becomes the business key; for any other
	     // code the row's C_DT_TYPE does. GSQHTRADES_F rows are filtered by D_DATE, and all others
	     // by D_TRADE. DISTINCT removes duplicates, and only portfolios listed in R_D_CLR_PARAM
	     // count.
	     buf.append("SELECT DISTINCT case when C_CFG_CODE = 'INFI_JY_TRDATA_F' or  C_CFG_CODE = 'INFI_JY_TRDATA_QQ' ");
	     buf.append(" or C_CFG_CODE = 'INFI_JY_GSQHTRADES_F' ");
	     buf.append("then C_CFG_CODE else C_DT_TYPE end C_DT_TYPE FROM r_d_os_trade ");
	     buf.append(" WHERE CASE WHEN C_CFG_CODE = 'INFI_JY_GSQHTRADES_F' THEN D_DATE ELSE D_TRADE END = ? ");
	     buf.append(" AND C_CFG_CODE = ? ");
	     buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
	     pst = conn.prepareStatement(buf.toString());
	     pst.setDate(1, DbFun.sqlDate(date));
	     // 交割明细配置按交易明细配置 INFI_JY_TRDATA_F 查询
	     if (cfgCode.equals("INFI_JY_DELIVDETAILS_F")){
	    	 cfgCode = "INFI_JY_TRDATA_F";
	         clrCode = "INFI_JY_TRDATA_F";
	         pst.setString(2, "INFI_JY_TRDATA_F");
	     }else{
	    	 pst.setString(2, cfgCode);
	     }
	     
	     rs = pst.executeQuery();
	     while (rs.next()) {
	         String tdString = rs.getString("C_DT_TYPE");
	         // Null or empty type values are skipped and never reach the executor.
	         if (!StringUtil.IsNullOrEmptyT(tdString)) {
	             lstBusiness.add(tdString);
	         }
	     }
	} catch (Exception ex) {
	     LogInfoBuilder loginBuilder = new LogInfoBuilder();
	     InfoPlaceHolder placeHolder = new InfoPlaceHolder();
	     placeHolder.setFunCodeId(FunEnum.assetclear);
	     placeHolder.setAnything("业务检查");
	     loginBuilder.setBusiItemName("业务检查");
	     loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
	             ClearActivator.class, ex);
	     getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
	     throw new LogedException("业务检查失败!", ex);
	} finally {
	     DbFun.closeResultSetFinal(rs);
	     DbFun.closeStatementFinal(pst);
	     StringUtil.clearStringBuffer(buf);
	}
	}

}
