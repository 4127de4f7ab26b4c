package com.brabelor.uco.clear.framework.clr.business.tradeetf;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class TradeEtf extends BaseClrProcess {
	private SqlBuilder sqlbuilder_tradeivt = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	/* *
	 * 更新深中登跨市场ETF成分股过户费及主数据清算金额
	 * */
	
	public String updateKscEtfBusiness() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory)ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
		
		
		//仅当参数 CO_MODE_ETFSGGHF_SZ 取值为 1 时才更新过户费
		HashMap<String,String> hmCostCalcMode  = aoParaService.getPortParams("CO_MODE_ETFSGGHF_SZ", getPortCodes(), date);
		// Each entry whose key equals "1" (case-insensitive) runs all three updates below. If the
		// map has no such key, nothing is updated and the method just returns null.
		for(Map.Entry<String,String> kv : hmCostCalcMode.entrySet()){
           if(kv.getKey().equalsIgnoreCase("1")){
           	   //1.更新成分股过户费
           	   try {
           		   buf.append(" update t_d_ac_trade_etf a set a.n_fee_money = ( ");
           		   buf.append(" select b.n_lx from r_d_os_trade b where a.c_port_code = b.c_port_code and a.c_sec_code = b.c_sec_code ");
           		   buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE and a.d_trade = b.d_trade and c_dt_type = 'ETF_KSC_GHF'),");
           		   buf.append(" set a.n_sett_money_due = (");
           		   buf.append(" select b.n_lx from r_d_os_trade b where a.c_port_code = b.c_port_code and a.c_sec_code = b.c_sec_code ");
           		   buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE and a.d_trade = b.d_trade and c_dt_type = 'ETF_KSC_GHF') ");
           		   buf.append(" where EXISTS(select * from t_d_ac_trade_etf where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and c_dv_type_sub = 'CNSS_SKEP' ");
           		   buf.append(" and a.d_trade = ? and a.c_cfg_code = 'INFI_JY_DLRHB_SZ' and b.c_aux_sign = a.c_dt_code");
           		   buf.append(" and a.c_sec_code = b.c_sec_code and a.c_sh_acc_code = b.C_SH_ACC_CODE)");
           		   // The one placeholder in this statement is the clearing date.
           		   sql = buf.toString();
           		   int index = 1;
           		   pst = conn.prepareStatement(sql);
           		   // The index starts at 1 because JDBC parameters are 1-based.
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   
           		   int rowCount = pst.executeUpdate();
           		   LogInfoBuilder loginBuilder = new LogInfoBuilder();
           		   loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF成分股过户费更新业务").toString());
           		   // The row count is logged as a success even when zero rows matched.
           		   this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
           	   }catch (Exception ex) {
           		  LogInfoBuilder loginBuilder = new LogInfoBuilder();
           	        InfoPlaceHolder placeHolder = new InfoPlaceHolder();
           	        placeHolder.setFunCodeId(FunEnum.assetclear);
           	        placeHolder.setAnything("深中登跨市场ETF成分股过户费更新业务");
           	        loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF成分股过户费更新业务").toString());
           	        loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
           	        this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
           	        // The error is logged to the detail table before rethrowing, so callers
           	        // receive a LogedException that has already been recorded.
           	        throw new LogedException("深中登跨市场ETF成分股过户费更新业务失败",ex);
           	   }finally{
           		   // The statement and buffer are released here, so the next step can reuse pst
           		   // and buf.
           		   DbFun.closeStatementFinal(pst);
           		   StringUtil.clearStringBuffer(buf);
           	   }
           	   //2.更新主数据证券清算金额（取过户费汇总值）
           	   try{ 
           		   // The buffer is also cleared in the previous finally; resetting here keeps this
           		   // step independent of that.
           		   buf.setLength(0);
           		   buf.append(" update t_d_ac_trade_ivt a set a.n_sett_money_due = ( ");
           		   buf.append(" select sum(N_LX) from r_d_os_trade b where a.c_port_code = b.c_port_code ");
           		   buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE and a.d_trade = b.d_trade and a.c_dt_code = b.c_aux_sign  ");
           		   buf.append(" and b.c_dt_type = 'ETF_KSC_GHF'");
           		   buf.append(" group by b.c_port_code,b.C_SH_ACC_CODE,b.c_aux_sign,b.d_trade) ");
           		   buf.append(" where EXISTS(c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
           		   buf.append(" and a.d_trade = ? and a.c_dt_code=b.c_aux_sign and a.c_dt_type_sub = 'CNSS_MAIN')");
           		   buf.append(" and a.c_sec_code = b.c_td_no ");
           		   sql = buf.toString();
           		   int index = 1;
           		   pst = conn.prepareStatement(sql);
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   
           		   int rowCount = pst.executeUpdate();
           		   LogInfoBuilder loginBuilder = new LogInfoBuilder();
           		   loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF主数据清算金额更新业务").toString());
           		   this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
           		   
           	   }catch (Exception ex) {
           		  LogInfoBuilder loginBuilder = new LogInfoBuilder();
           	        InfoPlaceHolder placeHolder = new InfoPlaceHolder();
           	        placeHolder.setFunCodeId(FunEnum.assetclear);
           	        placeHolder.setAnything("深中登跨市场ETF主数据清算金额更新业务");
           	        loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF主数据清算金额更新业务").toString());
           	        loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
           	        this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
           	        throw new LogedException("深中登跨市场ETF主数据清算金额更新业务",ex);
           	   }finally{
           		   DbFun.closeStatementFinal(pst);
           		   StringUtil.clearStringBuffer(buf);
           	   }
           	   //3.更新主数据关联的交易费用表中的数据
           	   try {
           		   
           		   buf.setLength(0);
           		   buf.append(" update t_d_ac_trade_ivt_fee a set a.n_fee_money = ( ");
           		   buf.append(" select n_sett_money_due from t_d_ac_trade_ivt b where a.c_iden_rela = b.c_iden ");
           		   buf.append(" b.d_trade = ? and b.c_sec_code in (select distinct c_td_no from r_d_os_trade c where c.d_trade =? ");
           		   buf.append(" c.c_dv_type_sub = 'CNSS_SKEP_GHF') ");
           		   buf.append(" and b.c_dt_type_sub = 'CNSS_MAIN' and b.c_dt_code in ('CNSS_SG','CNSS_SH')");
           		   buf.append(" ) ");
           		   sql = buf.toString();
           		   // There are two placeholders, both bound to the same clearing date: one for the
           		   // main record and one for r_d_os_trade.
           		   int index = 1;
           		   pst = conn.prepareStatement(sql); 
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   int rowCount = pst.executeUpdate();
           		   LogInfoBuilder loginBuilder = new LogInfoBuilder();
           		   loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF主数据过户费更新业务").toString());
           		   this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
           		   
           	   } catch (Exception ex) {
    	    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    				placeHolder.setFunCodeId(FunEnum.assetclear);
    				placeHolder.setAnything("深中登跨市场ETF主数据过户费更新业务");
    				loginBuilder.setBusiItemName(
    						new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF主数据过户费更新业务").toString());
    				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
    				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
    				throw new LogedException("深中登跨市场ETF主数据过户费更新业务失败!", ex);
    			} finally {
    				DbFun.closeStatementFinal(pst);
    				StringUtil.clearStringBuffer(buf);
    			}
           }  
        }		
		return null;
	}
	
	
	/**
	 * 联接黄金ETF申赎业务清算 [入口]
	 * */
	public String doEtfHjLjjj()throws Exception{
		// The main records are built first, then the remaining records in a separate pass.
		this.hjEtfLjjjMain();  //分别处理主记录和其余记录
		this.hjEtfLjjjSub();
		return null;
	}
	
	/**
	 * 生成联接黄金ETF申赎业务主记录数据
	 *
	 * */
	public void hjEtfLjjjMain() throws Exception {
		PreparedStatement pst1 = null, pst2 = null;
		StringBuffer buf = new StringBuffer();
		// Both statements share one try block. If the delete fails, the insert is never attempted,
		// and the failure is logged as a main-record error.
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			// The delete only affects ports listed in R_D_CLR_PARAM, rows with C_DATA_IDF 'Z' and
			// N_CHECK_STATE 1, and trade type CNSS. Rows in any other state are left alone.
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'CNSS' ");
			
			pst1 = conn.prepareStatement(buf.toString());
			// The parameter order must match the SQL above: cfgCode first, then the date.
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
			
			//------------------------------------------------------------------------------------
			// 插入数据
			buf.setLength(0);
			// hmReplace is filled by setFieldToMaps for "ETF_CNSS_HJLJ" and is then passed to
			// buildFieldAsSql. Both calls must use the same map.
			HashMap<String, String> hmReplace = new HashMap<String, String>();
			
			sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS_HJLJ");
			buf.append(sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (                                                           ");
			buf.append(" SELECT * FROM ( SELECT  B.D_TRADE ,B.C_DT_TYPE ,                 ");
			buf.append(" B.C_SEC_MKT_CODE ,B.C_SEC_CODE ,B.C_DC_CODE ,                    ");
			buf.append(" B.C_MKT_CODE ,B.C_TD_TYPE ,B.C_TD_CHAN_CODE ,                    ");
			buf.append(" B.C_SH_ACC_CODE ,B.C_DTA_CODE ,B.C_DV_ISSUE_MODE ,               ");
			buf.append(" B.C_DV_INVEST_CLS ,B.C_AUX_SIGN ,B.C_PORT_CODE ,                 ");
			buf.append(" B.C_SEC_VAR_CODE ,B.D_SETT ,B.C_DC_CODE_SETT ,                   ");
			buf.append(" B.C_CFG_CODE ,B.D_DATE ,B.C_DV_PLAT ,B.C_BUSI_TYPE ,             ");
			buf.append(" B.N_SBCB ,B.N_SBGZZZ ,B.N_PAWN_MONEY ,B.C_SETT_MODE ,            " );
			buf.append(" B.C_DV_QUT_MOD,B.C_PATH,                                         ");
			buf.append(" B.N_TD_AMOUNT ,B.N_TD_MONEY ,B.C_CA_CODE ,B.D_SETTT ,            ");
			// The partition lists every grouping column except the amounts and C_PATH. Each group
			// keeps only the row with the largest numeric C_PATH (ROW_NUMBER = 1), so one source
			// row per group reaches the insert.
			buf.append("  ROW_NUMBER() OVER(PARTITION BY B.D_TRADE ,B.C_DT_TYPE ,         ");
			buf.append(" B.C_SEC_MKT_CODE ,B.C_SEC_CODE ,B.C_DC_CODE ,                    ");
			buf.append(" B.C_MKT_CODE ,B.C_TD_TYPE ,B.C_TD_CHAN_CODE ,                    ");
			buf.append(" B.C_SH_ACC_CODE ,B.C_DTA_CODE ,B.C_DV_ISSUE_MODE ,               ");
			buf.append(" B.C_DV_INVEST_CLS ,B.C_AUX_SIGN ,B.C_PORT_CODE ,                 ");
			buf.append(" B.C_SEC_VAR_CODE ,B.D_SETT ,B.C_DC_CODE_SETT ,                   ");
			buf.append(" B.C_CFG_CODE ,B.D_DATE ,B.C_DV_PLAT ,B.C_BUSI_TYPE ,             ");
			buf.append(" B.N_SBCB ,B.N_SBGZZZ ,B.N_PAWN_MONEY ,B.C_SETT_MODE ,            ");
			buf.append(" B.C_CA_CODE ,B.D_SETTT ,         								  ");
			// TO_NUMBER requires every C_PATH in the joined rows to be numeric. A non-numeric
			// value fails the whole insert and goes to the catch block.
			buf.append(" B.C_DV_QUT_MOD ORDER BY TO_NUMBER(B.C_PATH) DESC) AS ROW_NUMBER  ");
			// A missing settlement CA code becomes a single space rather than null.
			buf.append(" FROM (SELECT TRADE.*,nvl(SETTCA.C_CA_CODE,' ') C_CA_CODE ,B.C_PATH,");
			buf.append(" GETDAY_SEC(TRADE.C_SEC_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') as D_SETTT  ");
			buf.append(" FROM ( ");
			// The amount and money are summed over all r_d_os_trade rows sharing the grouping
			// fields. For example, rows of 100 and 50 units give N_TD_AMOUNT = 150 on the main
			// record.
			buf.append(" select sum(TRADE1.N_TD_AMOUNT) as N_TD_AMOUNT,sum(TRADE1.N_TD_MONEY) as N_TD_MONEY, ");
			// The same field list must appear in both SELECT and GROUP BY, so both are generated
			// by one helper call.
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql("TRADE1"));
			buf.append(" FROM r_d_os_trade TRADE1 " );
			buf.append(" GROUP BY " );
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql("TRADE1"));
			buf.append(" ) TRADE ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			// This join brings back the detail rows behind each aggregate, which supply C_PATH and
			// the remaining columns. Because the join matches on many columns, a null in any of
			// them drops the match for that row.
			buf.append(" LEFT JOIN R_D_OS_TRADE B                          ");
			buf.append(" ON TRADE.D_TRADE =         B.D_TRADE AND          ");
			buf.append(" TRADE.C_DT_TYPE =          B.C_DT_TYPE AND        ");
			buf.append(" TRADE.C_SEC_MKT_CODE =     B.C_SEC_MKT_CODE AND   ");
			buf.append(" TRADE.C_SEC_CODE =         B.C_SEC_CODE AND       ");
			buf.append(" TRADE.C_DC_CODE =          B.C_DC_CODE AND        ");
			buf.append(" TRADE.C_MKT_CODE =         B.C_MKT_CODE AND       ");
			buf.append(" TRADE.C_TD_TYPE =          B.C_TD_TYPE AND        ");
			buf.append(" TRADE.C_TD_CHAN_CODE =     B.C_TD_CHAN_CODE AND   ");
			buf.append(" TRADE.C_SH_ACC_CODE =      B.C_SH_ACC_CODE AND    ");
			buf.append(" TRADE.C_DTA_CODE =         B.C_DTA_CODE AND       ");
			buf.append(" TRADE.C_DV_ISSUE_MODE =    B.C_DV_ISSUE_MODE AND  ");
			buf.append(" TRADE.C_DV_INVEST_CLS =    B.C_DV_INVEST_CLS AND  ");
			buf.append(" TRADE.C_AUX_SIGN =         B.C_AUX_SIGN AND       ");
			buf.append(" TRADE.C_PORT_CODE =        B.C_PORT_CODE AND      ");
			buf.append(" TRADE.C_SEC_VAR_CODE =     B.C_SEC_VAR_CODE AND   ");
			buf.append(" TRADE.D_SETT =             B.D_SETT AND           ");
			buf.append(" TRADE.C_CFG_CODE =         B.C_CFG_CODE AND       ");
			buf.append(" TRADE.D_DATE =             B.D_DATE AND           ");
			buf.append(" TRADE.C_DV_PLAT =          B.C_DV_PLAT AND        ");
			buf.append(" TRADE.C_BUSI_TYPE =        B.C_BUSI_TYPE AND      ");
			buf.append(" TRADE.C_SETT_MODE =        B.C_SETT_MODE          ");
			// Only aggregates whose aux sign is '[root]' become main records. All other aux signs
			// are left for the sub-record pass.
			buf.append(" WHERE TRADE.C_AUX_SIGN = '[root]' ");
			buf.append("  ) B  ) D   where ROW_NUMBER = 1");
			buf.append("  )");
			pst2 = conn.prepareStatement(buf.toString());
			// The index starts at 0 and is passed to setStatement, which binds any parameters
			// produced by the builder and returns the next index.
			int index = 0;
			index = sqlbuilder_tradeivt.setStatement(pst2, index);
			int rowCount = pst2.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("联接黄金ETF申赎业务主记录").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder); 
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("联接黄金ETF申赎业务主记录");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("联接黄金ETF申赎业务主记录").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("联接黄金ETF申赎业务主记录清算失败!", ex);
		} finally {
			// Both statements are closed together. Either one may still be null if the failure
			// happened early.
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
