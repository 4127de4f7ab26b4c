/*
 * Builds security-conversion rows in T_D_AC_TRADE_SE for the run's date and config code, limited
 * to portfolios listed in R_D_CLR_PARAM. doZqzhProcess first deletes that date's 'Z' rows, then
 * inserts new ones with an INSERT…SELECT over r_d_od_zqzh_data. doZqzhJjzhProcess inserts rows
 * built from paired transfer-out and transfer-in trades in R_D_OS_TRADE, and deleteZqzhJjzh clears
 * 'Z' rows by actual settlement date. Both insert paths end in checkGLCB, which reads the 'Z' rows
 * back and passes them to updateGLCB to fill zero amounts. All steps share the inherited
 * connection, date and config code and the two SQL helpers that init creates, and each failure is
 * logged before being rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.zqzhinfo;

import com.brabelor.dayf.actProvider.dbUtils.DBUtils;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.zqzhinfo.config.ZqzhTabEnum;

import dataservice.comm.pojo.Zqzh;
import dataservice.service.IZqzhDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**产生证券转换业务数据(清算核心接口输入业务中的交易数据)
 * 清算数据流转 - 证券转换 - 生产证券转换业务数据
 * 
 *
 */
public class ZqzhInfo extends BaseClrProcess {
	
	///*	 交易数据表*//
    private SqlBuilder       sqlbuilder        = null;
    /**
     * Supplies the left join to the settlement cash account table (aliased SETTCA) that both
     * insert paths append after their inner TRADE query.
     */
    private SqlAssistant sqlAssist_tradeIvt    = null;

	/**
	 * Must run before any process method, because both methods that build inserts dereference
	 * sqlbuilder and sqlAssist_tradeIvt without null checks.
	 */
	@Override
	public void init() throws Exception {
		// The builder is bound to T_D_AC_TRADE_SE and produces the INSERT column list and the
		// SELECT field expressions, and its setStatement binds any parameters those parts contain.
		this.sqlbuilder     	= new SqlBuilder(ZqzhTabEnum.T_D_AC_TRADE_SE,this);
		this.sqlAssist_tradeIvt = new SqlAssistant();
	}
	
	/**
	 * 删除证券转换数据. 这里先全删再增.
	 * 
	 * @throws Exception
	 */
	private void deleteZqzh() throws Exception {
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();
		try {
			// The scope is narrow: only rows flagged 'Z' whose D_TRADE is the run date and whose
			// config code matches. Rows of other dates or configs, and rows of portfolios not in
			// R_D_CLR_PARAM, are kept.
			buf.append("DELETE FROM ")
			.append(ZqzhTabEnum.T_D_AC_TRADE_SE.name()).append(" A where  ")
			.append(" A.C_DATA_IDF = 'Z' ")
			.append(" AND A.D_TRADE = ? ").append(" AND A.C_CFG_CODE = ? ")
			.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setDate(1, DbFun.sqlDate(this.date));
			pst1.setString(2, this.cfgCode);
			pst1.executeUpdate();
		} catch (Exception ex) {
			// The failure is written to the execute detail log as E005 before rethrowing, so
			// callers that rethrow LogedException unchanged do not log it a second time.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券转换数据");
			loginBuilder.setBusiItemName("证券转换数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除证券转换数据失败!", ex);
		} finally {
			// Runs on success and on failure, so the statement is closed even when executeUpdate
			// throws.
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 生产证券转换业务数据
	 * @return	空字符串
	 * @throws Exception
	 */
	public String doZqzhProcess() throws Exception {
		//了解,去除之前的所有数据
		this.deleteZqzh();

		//准备
		StringBuffer bufSql = null;
		// The delete above runs outside this try, so if it fails its LogedException goes straight
		// to the caller and no insert is attempted.
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = null;

		//执行
		try {
			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();

			// hmRepFields is filled under the ZQZHINFO key and then passed to buildFieldAsSql,
			// which produces the outer SELECT list over the derived table. The Jjzh path reuses
			// the same builder with ZQZHJJZHINFO.
			sqlbuilder.setFieldToMaps(hmRepFields, "ZQZHINFO");
			//insert into t_d_ac 
			bufSql.append(sqlbuilder.buildInsSql());
			//select
			bufSql.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			//from (
			bufSql.append(" FROM (");
			
			// The outer layer adds the SETTCA columns. The settlement-due cash account prefers the
			// row's own cash account, then the SETTCA account, and otherwise falls back to a
			// single space. For example, with trade.C_CA_CODE null and SETTCA.C_CA_CODE 'A1', the
			// result is 'A1'.
			bufSql.append(" select trade.*,SETTCA.C_TD_CHAN_CODE, ")
			.append(" SETTCA.C_DTA_CODE as C_DTA_Type ,")
			.append("   nvl(trade.C_CA_CODE,nvl(SETTCA.C_CA_CODE,' '))  as C_CA_CODE_SETT_DUE")
			.append("  from (");
			
			// The inner select maps each source column to its target name. Columns ending in _O
			// describe the outgoing security and columns ending in _I the incoming one. zhlx fills
			// the type, subtype and both trade codes, and ZHRQ fills the trade date and both
			// settlement dates.
			bufSql.append(" select");
			bufSql.append(" p.c_port_code ,");               //c_port_code, 
			bufSql.append(" d.ZHRQ as D_TRADE,");            //D_TRADE,
			bufSql.append(" sec1.c_sec_code as c_sec_code,");      //C_SEC_CODE,
			bufSql.append(" d.zhlx as C_DT_type,");      //C_DT_TYPE, 
			bufSql.append(" d.zhlx as C_DV_TYPE_SUB,");
			bufSql.append("  d.zhlx  as C_DT_CODE,");
			bufSql.append(" sec1.c_sec_var_code as c_sec_var_code ,");     //C_SEC_VAR_CODE,
			bufSql.append(" sec1.c_dc_code as c_dc_code,");           //C_DC_CODE,
			bufSql.append(" sec1.c_mkt_code as c_mkt_code,");         //C_MKT_CODE,
			bufSql.append(" ' ' as c_td_chan_code,");         //C_TD_CHAN_CODE,
			// When no shareholder-account link matches the port and market, the investment class
			// defaults to IC_TD. The incoming side does the same below.
			bufSql.append(" nvl(acc1.c_dv_type_code,'IC_TD') as C_DV_INVEST_CLS, "); //C_DV_INVEST_CLS,
			bufSql.append(" 'SS' AS C_DV_ISSUE_MODE, ");   //C_DV_ISSUE_MODE,
			bufSql.append(" acc1.C_SH_ACC_CODE, ");        //C_SH_ACC_CODE,
			bufSql.append(" d.SL_O as N_TD_AMOUNT, ");     //N_TD_AMOUNT,  
			bufSql.append(" 'PT' as C_DTA_CODE,");         //C_DTA_CODE,
			bufSql.append(" 'PT' as  C_DTA_CODE_I,");     // C_DTA_CODE_I
			bufSql.append(" sec2.c_sec_code as c_sec_code_i, ");     // c_sec_code_i
			bufSql.append(" d.zhlx as C_DT_CODE_I, ");               //C_DT_CODE_I
			bufSql.append(" sec2.c_sec_var_code as c_sec_var_code_i , ");//C_SEC_VAR_CODE_I,
			bufSql.append(" sec2.c_dc_code as c_dc_code_i, ");        //C_DC_CODE_I,
			bufSql.append(" sec2.c_mkt_code as c_mkt_code_i, ");      //C_MKT_CODE_I, 
			bufSql.append(" nvl(acc2.c_dv_type_code,'IC_TD') as C_DV_INVEST_CLS_I, "); //C_DV_INVEST_CLS_I
			bufSql.append(" d.sl_i as N_TD_AMOUNT_I, ");//N_TD_AMOUNT_I
			bufSql.append(" d.je_i as N_TD_MONEY_I, ");//N_TD_MONEY_I
			bufSql.append(" d.bck as N_SETT_MONEY_DUE,");    //N_SETT_MONEY_DUE
			bufSql.append(" d.ZHRQ as D_SETT_DUE,");         //  D_SETT_DUE
			bufSql.append(" d.ZHRQ as D_SETT_FACT,");        //  D_SETT_FACT
			bufSql.append(" d.c_cfg_code,");         //c_cfg_code,
            // These three outgoing amounts are copied as they are. Any that come out as exactly
            // zero are filled in afterwards by checkGLCB and updateGLCB.
            bufSql.append(" d.cb_o as N_TD_MONEY_ZC,");
			bufSql.append(" d.gz_o as N_TD_GZ_ZC,");
			bufSql.append(" d.ysgl_o as N_TD_GL_ZC, ");
            
		   
			bufSql.append(" acc.c_ca_code as C_CA_CODE");
			
			// Source rows reach a portfolio in one of two ways: through a checked portfolio group
			// whose code equals FZBH, or directly when tzzh is itself a listed portfolio. The
			// union merges both sets, so a row that qualifies both ways for the same portfolio
			// appears once.
			bufSql.append(" from (select distinct * from");
			bufSql.append(" (select d.*,grouped.c_port_code ");
		
			bufSql.append(" from r_d_od_zqzh_data d");
			
			bufSql.append(" join  ")
			.append("(select c_port_code,C_GROUPED_CODE from T_P_AB_PORT_GROUPED where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  and N_CHECK_STATE = 1 ) grouped ")
			.append(" on d.FZBH = grouped.C_GROUPED_CODE")
			
			.append(" union  ")
			.append(" select d.*,d.tzzh as c_port_code ")
			.append(" from r_d_od_zqzh_data d where d.tzzh in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)))d ");
		    
			// An inner join, so rows whose portfolio is missing or unchecked in T_P_AB_PORT are
			// dropped rather than inserted with nulls.
			bufSql.append(" join t_p_ab_port p on");
			bufSql.append(" p.c_port_code = d.c_port_code and p.n_check_state = 1");
			
		  	//关联证券基础表
			bufSql.append(" left join");
			// sec1 combines ordinary securities with index records. Index records count only when
			// the run date lies between d_base and d_end, and both of those placeholders are bound
			// to this.date.
			bufSql.append(" (select sec.c_sec_code ,sec.c_sec_var_code , sec.c_sec_mkt_code, sec.c_mkt_code,");
			bufSql.append(" sec.c_dc_code, sec.n_check_state from t_p_sv_sec_base sec");
			bufSql.append(" union");
			//通过指数基础信息获取证券基础信息
			bufSql.append(" select ind.c_sec_code, ind.c_index_type as c_sec_var_code, ind.c_index_code as c_sec_mkt_code,");
			bufSql.append(" ind.c_index_org_code as c_mkt_code,ind.c_dc_code , ind.n_check_state");
			bufSql.append(" from T_P_SV_INDEX ind where ? >= ind.d_base and ind.d_end >= ?) sec1 on");
			// The outgoing security is matched on its market code and exchange. With no match, the
			// row is still inserted and its sec1-derived columns are null.
			bufSql.append(" d.jyzq_o = sec1.c_sec_mkt_code and d.jysc_o = sec1.c_mkt_code");
			bufSql.append(" and sec1.n_check_state = 1");
			
			//关联证券基础表 转换
			bufSql.append(" left join");
			bufSql.append(" (select sec.c_sec_code ,sec.c_sec_var_code , sec.c_sec_mkt_code, sec.c_mkt_code, ");
			bufSql.append(" sec.c_dc_code, sec.n_check_state from t_p_sv_sec_base sec");
			bufSql.append(" union");
			//通过指数基础信息获取证券基础信息
			bufSql.append(" select ind.c_sec_code, ind.c_index_type as c_sec_var_code, ind.c_index_code as c_sec_mkt_code,");
			bufSql.append(" ind.c_index_org_code as c_mkt_code,ind.c_dc_code , ind.n_check_state");
			bufSql.append(" from T_P_SV_INDEX ind where ? >= ind.d_base and ind.d_end >= ?) sec2 on");
			// The incoming side repeats the lookup using jyzq_i and jysc_i, so the two legs can
			// resolve to different securities and markets.
			bufSql.append(" d.jyzq_i = sec2.c_sec_mkt_code and d.jysc_i = sec2.c_mkt_code");
			bufSql.append(" and sec2.n_check_state = 1");
			
			//关联T_P_AB_SH_ACC表
			bufSql.append(" left join (select a.c_sh_acc_code, a.c_mkt_code , r.c_port_code , r.c_dv_type_code  from T_P_AB_SH_ACC a");
			bufSql.append(" join t_p_ab_port_rela r on");
			bufSql.append(" a.c_sh_acc_code = r.c_rela_code");
			bufSql.append(" and r.c_rela_type = 'RELA_SH_ACC' and r.n_check_state = 1");
			bufSql.append(" and a.n_check_state = 1 ) acc1");
			// Shareholder accounts are linked per portfolio and market. If more than one checked
			// account matches, the left join yields one inserted row per account.
			bufSql.append(" on d.c_port_code = acc1.c_port_code and sec1.c_mkt_code = acc1.c_mkt_code");
			
			//关联T_P_AB_SH_ACC表 转换
			bufSql.append(" left join (select a.c_sh_acc_code, a.c_mkt_code , r.c_port_code , r.c_dv_type_code  from T_P_AB_SH_ACC a");
			bufSql.append(" join t_p_ab_port_rela r on");
			bufSql.append(" a.c_sh_acc_code = r.c_rela_code");
			bufSql.append(" and r.c_rela_type = 'RELA_SH_ACC' and r.n_check_state = 1");
			bufSql.append(" and a.n_check_state = 1 ) acc2");
			bufSql.append(" on d.c_port_code = acc2.c_port_code and sec2.c_mkt_code = acc2.c_mkt_code");
			
			//关联现金账户表
			bufSql.append(" left join T_P_BI_CASH_ACC acc on");
			// The cash account is looked up from jszh and must be checked. Its code becomes
			// trade.C_CA_CODE, which the outer nvl prefers.
			bufSql.append(" acc.c_ca_code = d.jszh and acc.n_check_state = 1 ");	 
		 
			
			// These last two placeholders take the run date (against zhrq) and the config code.
			// They come after the four date placeholders of sec1 and sec2.
			bufSql.append(" where d.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			bufSql.append(" and d.zhrq = ? and d.c_cfg_code = ? ");
			bufSql.append(" ) TRADE");
			// The settlement-account join is applied to the finished TRADE rows, so any
			// placeholders it contains follow all of those in the inner query.
			bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA")); 			
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());
			int index = 0;
			// The JDBC position starts from whatever setStatement returns. Because index++ binds
			// at the current value and then advances, setStatement must return the next 1-based
			// position.
			index = sqlbuilder.setStatement(pst, index);

			// The five dates fill, in order, the two sec1 bounds, the two sec2 bounds and d.zhrq.
			// The config code then fills the last placeholder.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			// index is reused to hold the inserted row count, which feeds both the run log and the
			// success log.
			index = pst.executeUpdate();
			
			getRunLog().appendFormartMes("证券转换业务信息", index);

			//执行日志
	    	LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]")
					.append("证券转换业务信息").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
			// Runs only after a successful insert, so it sees the freshly written rows and no
			// others from this date and config.
			checkGLCB();
		} catch (Exception ex) {
			// Failures already logged, such as those from checkGLCB, pass through unchanged.
			// Anything else is logged here as E006 and wrapped.
			if (ex instanceof LogedException) {
				throw (LogedException)ex;
			}
			//执行日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券转换业务信息");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]")
					.append("证券转换业务信息").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("证券转换业务信息生成失败!", ex);
		}finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// Always returns an empty string on success. Failures surface only as exceptions.
		return "";
	}
	
	/**
	 * 设置成本,市值
	 * @throws Exception
	 */
	 public void checkGLCB() throws Exception{
		 StringBuffer buf = null;
		 PreparedStatement pst2=null;
		 ResultSet rs1=null;
		 List<Zqzh> zqlist=null;
		 try{
			 buf=new StringBuffer();
			 // Reads back every 'Z' row for the run date and config across the listed portfolios,
			 // whichever insert path wrote it.
			 buf.append("select s.C_PORT_CODE,s.C_SEC_CODE_I,s.C_IDEN,") ;              
			 buf.append("s.N_TD_AMOUNT, s.N_TD_MONEY_ZC,s.C_SEC_CODE ,s.C_DV_TYPE_SUB,");       
			 buf.append("s.N_TD_GZ_ZC,s.N_TD_GL_ZC  from ");
			 buf.append("  T_D_AC_TRADE_SE s");  
			 buf.append(" where s.c_port_code in(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");       
			 buf.append("  and s.d_trade=? ");
			 buf.append(" and s.c_cfg_code=?");
			 buf.append(" and s.C_DATA_IDF = 'Z' ");
			 pst2=conn.prepareStatement(buf.toString());
			 pst2.setDate(1,DbFun.sqlDate(this.date));
			 pst2.setString(2, this.cfgCode);
			 rs1=pst2.executeQuery();
			 zqlist=new ArrayList<Zqzh>();
			 // Each row becomes a Zqzh carrying the keys and the three amounts that updateGLCB may
			 // replace. C_IDEN is stored as the id.
			 while(rs1.next()){
				 Zqzh zqzh=new Zqzh();
				 zqzh.setC_PORT_CODE(rs1.getString("C_PORT_CODE"));
				 zqzh.setC_SEC_CODE_I(rs1.getString("C_SEC_CODE_I"));
				 zqzh.setN_TD_AMOUNT(rs1.getBigDecimal("N_TD_AMOUNT"));
				 zqzh.setN_TD_MONEY_ZC(rs1.getBigDecimal("N_TD_MONEY_ZC"));
				 zqzh.setC_SEC_CODE(rs1.getString("C_SEC_CODE"));
				 zqzh.setC_DV_TYPE_SUB(rs1.getString("C_DV_TYPE_SUB"));
				 zqzh.setN_TD_GZ_ZC(rs1.getBigDecimal("N_TD_GZ_ZC"));
				 zqzh.setN_TD_GL_ZC(rs1.getBigDecimal("N_TD_GL_ZC"));
				 zqzh.setId(rs1.getString("C_IDEN"));
				 zqlist.add(zqzh);
			 }
			 // With no rows, the update step and its service lookup are skipped entirely.
			 if(!zqlist.isEmpty()){
				 updateGLCB(zqlist);
			 }
		 }catch(Exception e){
			 // A LogedException from updateGLCB has already been logged, so it is rethrown as it
			 // is. Any other error is logged here once.
			 if (e instanceof LogedException) {
					throw (LogedException)e;
				}
				//执行日志
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("查询需要插入证券转换表的数据");
				loginBuilder.setBusiItemName("证券转换业务");
				loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class, e);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("查询需要插入证券转换表的数据失败!", e);
		 }finally{
			 DBUtils.cleanUp(rs1, pst2);
			 StringUtil.clearStringBuffer(buf);
		 }
		
	 }
	 /**
	 * 更新成本，估值
	 * @param zqlist
	 * @throws Exception
	 */
	public void updateGLCB(List<Zqzh> zqlist) throws Exception{
		 // The amount lookups go through IZqzhDataService, obtained once per call from the service
		 // factory and reused for every row.
		 IZqzhDataService zqzhService = (IZqzhDataService)YssServiceFactory.getInstance()
   				.createService(IZqzhDataService.class);
		 PreparedStatement pst3=null;
		 StringBuffer bufsql=new StringBuffer();
		 HashMap<String,Object> map=new HashMap<String,Object>();
		 try{
			 // The update is keyed on portfolio, date, config and outgoing security code, not on
			 // C_IDEN. All rows sharing those four values receive the amounts of whichever list
			 // entry is written last.
			 bufsql.append(" update T_D_AC_TRADE_SE s set s.N_TD_GZ_ZC=?,s.N_TD_GL_ZC=?,s.N_TD_MONEY_ZC=? ");               
			 bufsql.append(" where s.c_port_code =?" );        
			 bufsql.append("  and s.d_trade=? ");              
			 bufsql.append(" and s.c_cfg_code=?");             
			 bufsql.append(" and s.c_sec_code=? ");            
			for(Zqzh zqzh:zqlist){
				// The map is reused across rows, so clearing it stops keys from one row from
				// leaking into the next row's lookups.
				map.clear();
				 map.put("C_PORT_CODE", zqzh.getC_PORT_CODE());
				 map.put("C_SEC_CODE_I", zqzh.getC_SEC_CODE_I());
				 map.put("D_TRADE", YssFun.formatDate(this.date));
				 map.put("N_TD_AMOUNT",zqzh.getN_TD_AMOUNT() );
				 map.put("C_SEC_CODE", zqzh.getC_SEC_CODE());
				 map.put("C_DS_CODE", zqzh.getC_DV_TYPE_SUB());
				 // compareTo is used, so 0 and 0.00 both count as zero. A null amount is never
				 // looked up. For example, with GL_ZC = 0.00, GZ_ZC = 5 and MONEY_ZC null, there
				 // is exactly one service call (jebz = zcgl), and GZ_ZC stays at 5.
				 if(zqzh.getN_TD_GL_ZC()!=null && zqzh.getN_TD_GL_ZC().compareTo(BigDecimal.ZERO)==0){
					 map.put("jebz", "zcgl");
					 BigDecimal bd=YssFun.toDecimal(zqzhService.getZcJe(map));
					 zqzh.setN_TD_GL_ZC(bd);
				 }
				 if(zqzh.getN_TD_GZ_ZC()!=null && zqzh.getN_TD_GZ_ZC().compareTo(BigDecimal.ZERO)==0){
					 // jebz is replaced before each lookup, so every getZcJe call sees only the
					 // amount kind it is filling. The other keys stay the same for the row.
					 if(map.containsKey("jebz")) map.remove("jebz");
					 map.put("jebz", "zcgz");
					 BigDecimal bd2=YssFun.toDecimal(zqzhService.getZcJe(map));
					 zqzh.setN_TD_GZ_ZC(bd2);
				 }
				 if(zqzh.getN_TD_MONEY_ZC()!=null && zqzh.getN_TD_MONEY_ZC().compareTo(BigDecimal.ZERO)==0){
					 if(map.containsKey("jebz")) map.remove("jebz");
					 map.put("jebz", "zccb");
					 BigDecimal bd3=YssFun.toDecimal(zqzhService.getZcJe(map));
					 zqzh.setN_TD_MONEY_ZC(bd3);
				 }
				 // The statement is closed and prepared again for each row. Only the last one
				 // stays open for the finally block to close.
				 DbFun.closeStatementFinal(pst3);
				 pst3=conn.prepareStatement(bufsql.toString());
				 pst3.setBigDecimal(1, zqzh.getN_TD_GZ_ZC());
				 pst3.setBigDecimal(2,zqzh.getN_TD_GL_ZC());
				 pst3.setBigDecimal(3, zqzh.getN_TD_MONEY_ZC());
				 pst3.setString(4, zqzh.getC_PORT_CODE());
				 pst3.setDate(5, DbFun.sqlDate(this.date));
                 pst3.setString(6, this.cfgCode);
				 pst3.setString(7, zqzh.getC_SEC_CODE());
				 // The matched-row count goes only to the debug log. An update that matches no
				 // rows is not treated as an error.
				 int index=pst3.executeUpdate();
				 logger.debug(new StringBuilder(" index=").append(index).toString());
			}
		 }catch(Exception e){
			//执行日志
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				// Every exception here, including one already logged, is logged as E006 and
				// wrapped in a new LogedException.
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("更新证券转换表的应收股利和转出估值增值");
				loginBuilder.setBusiItemName("证券转换业务");
				loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class, e);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("更新证券转换表的应收股利和转出估值增值失败!", e); 
		 }finally{
			 DbFun.closeStatementFinal(pst3);
			 StringUtil.clearStringBuffer(bufsql);
		 }
	 }	
	 
		/**
		 * 按实际交收日期删除证券转换数据.
		 * 
		 * @throws Exception
		 */
		public void deleteZqzhJjzh() throws Exception {
			PreparedStatement pst1 = null;
			StringBuffer buf = new StringBuffer();
			try {
				// Same filters as deleteZqzh, except rows are matched on actual settlement date
				// (D_SETT_FACT) instead of trade date.
				buf.append("DELETE FROM ")
				.append(ZqzhTabEnum.T_D_AC_TRADE_SE.name()).append(" A where  ")
				.append(" A.C_DATA_IDF = 'Z' ")
				.append(" AND A.D_SETT_FACT = ? ").append(" AND A.C_CFG_CODE = ? ")
				.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				pst1 = conn.prepareStatement(buf.toString());
				pst1.setDate(1, DbFun.sqlDate(this.date));
				pst1.setString(2, this.cfgCode);
				pst1.executeUpdate();
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("删除证券转换数据");
				loginBuilder.setBusiItemName(new StringBuilder().append("[")
						.append(getBusPrefixName()).append("]")
						.append("删除证券转换数据").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("删除证券转换数据", ex);
			} finally {
				DbFun.closeStatementFinal(pst1);
				StringUtil.clearStringBuffer(buf);
			}
		}
		
		/**
		 * 由转出(ZQZH_JJZH_ZC)与转入(ZQZH_JJZH_ZR)交易生产证券转换业务数据
		 * @return	空字符串
		 * @throws Exception
		 */
		public String doZqzhJjzhProcess() throws Exception {
			//准备
			StringBuffer bufSql = null;
			PreparedStatement pst = null;
			HashMap<String, String> hmRepFields = null;

			//执行
			try {
				bufSql = new StringBuffer();
				hmRepFields = new HashMap<String, String>();

				// Unlike doZqzhProcess, this method deletes nothing first. The SQL takes
				// ZQZH_JJZH_ZC trades (the outgoing leg) and left-joins ZQZH_JJZH_ZR trades (the
				// incoming leg) with the same C_TD_NO, both from checked portfolios in
				// R_D_CLR_PARAM. An outgoing trade with no incoming match is still inserted, with
				// every ZR column null, including C_PORT_CODE.
				sqlbuilder.setFieldToMaps(hmRepFields, "ZQZHJJZHINFO");
				//insert into t_d_ac 
				bufSql.append(sqlbuilder.buildInsSql());
				//select
				bufSql.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
				//from (
				bufSql.append(" FROM (")
				.append(" select trade.*,nvl(SETTCA.C_CA_CODE,' ') as C_CA_CODE_SETT_DUE ")
				.append(" from (")
				//select
				.append(" SELECT  ")
				//证券转出
				//基础信息
				.append(" ZR.C_PORT_CODE,ZC.D_TRADE,ZC.C_SEC_CODE,ZC.C_SEC_VAR_CODE,ZC.C_DC_CODE,ZC.C_MKT_CODE,ZC.N_TD_AMOUNT, ")
				.append(" ZC.C_DV_INVEST_CLS,ZR.C_DTA_CODE,ZR.C_DV_ISSUE_MODE,ZR.C_DT_TYPE,ZR.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I,  ")
				//证券转入
				.append(" ZR.C_SEC_CODE AS C_SEC_CODE_I,ZR.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,ZR.C_DC_CODE AS C_DC_CODE_I,ZR.C_MKT_CODE AS C_MKT_CODE_I,  ")
				.append(" ZR.N_TD_AMOUNT AS N_TD_AMOUNT_I,ZR.N_TD_MONEY AS N_TD_MONEY_I,ZC.D_SETT AS D_SETT_DUE,ZC.D_SETT AS D_SETT_FACT,  ")
				.append(" ZC.C_TD_CHAN_CODE,ZR.C_TD_CHAN_CODE AS C_TD_CHAN_CODE_I,? AS D_DATE  ")
				.append(" FROM  ")
				//证券转出
				.append(" (SELECT A.* FROM R_D_OS_TRADE A   ")
				.append(" JOIN T_P_AB_PORT P ON P.C_PORT_CODE = A.C_PORT_CODE AND P.N_CHECK_STATE = 1   ")
				.append(" JOIN R_D_CLR_PARAM B ON A.C_PORT_CODE=B.C_PORT_CODE WHERE C_AUX_SIGN='ZQZH_JJZH_ZC' ) ZC  ")
				.append(" LEFT JOIN  ")
				//证券转入
				.append(" (SELECT A.* FROM R_D_OS_TRADE A   ")
				.append(" JOIN T_P_AB_PORT P ON P.C_PORT_CODE = A.C_PORT_CODE AND P.N_CHECK_STATE = 1   ")
				.append(" JOIN R_D_CLR_PARAM B ON A.C_PORT_CODE=B.C_PORT_CODE WHERE C_AUX_SIGN='ZQZH_JJZH_ZR') ZR  ")
				.append(" ON ZR.C_TD_NO = ZC.C_TD_NO  ")
				.append(" ) trade ")
				.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA"))
				.append(" )");

				// Here C_CA_CODE_SETT_DUE comes only from SETTCA, or a single space when there is
				// none. The trade's own cash account is not consulted as it is in doZqzhProcess.
				pst = conn.prepareStatement(bufSql.toString());
				int index = 0;
				index = sqlbuilder.setStatement(pst, index);

				// The only parameter after the builder's own is the run date, bound into the
				// D_DATE column. The query has no other placeholder.
				pst.setDate(index++, DbFun.sqlDate(this.date));
				index = pst.executeUpdate();

				//执行日志
		    	LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder().append("[")
						.append(getBusPrefixName()).append("]")
						.append("场外申赎赎回确认费用数据").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
				// The same read-back and zero-filling as the other path, run on this date's 'Z'
				// rows.
				this.checkGLCB();
			} catch (Exception ex) {
				// Any exception, including a LogedException already logged by checkGLCB, is logged
				// again here and wrapped.
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("插入证券转换业务信息");
				loginBuilder.setBusiItemName(new StringBuilder().append("[")
						.append(getBusPrefixName()).append("]")
						.append("插入证券转换业务信息").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("插入证券转换业务信息", ex);
			} finally {
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(bufSql);
			}
			// Returns an empty string on success, as doZqzhProcess does.
			return "";
		} 
	
	
}
