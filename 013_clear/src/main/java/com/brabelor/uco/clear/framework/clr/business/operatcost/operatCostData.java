/*
 * Builds clearing configuration rows from one day's imported trade records. It reads
 * T_D_OD_UNSTD_TRADE rows whose JYPZ ends in YYFY, or T_D_OD_FBYYFY_HT rows, for the process date
 * `date`, and keeps only portfolios listed in R_D_CLR_PARAM. From these it writes income/expense
 * items (T_P_BI_IE), their classification links (T_P_BI_IE_RELA), fee settings (T_P_AB_INVE_FEE)
 * with their parameter rows (T_P_AB_INVE_PARA), and accrual/deferral settings (T_P_AO_ACCR_DEFE).
 * Every generated fee code is the trimmed type code, an underscore and the trimmed YWBH, and each
 * insert skips codes already present, so a rerun for the same date does not duplicate rows. The
 * two IE methods first delete that day's unchecked rows, and the two fee methods walk one
 * scrollable result twice so that the parameter rows can reuse the fee IDs of the first pass.
 */
package com.brabelor.uco.clear.framework.clr.business.operatcost;

import com.brabelor.dayf.actProvider.statistic.inveFee.pojo.DaiItemPara;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import dataservice.service.IFeeDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on the inherited connection `conn` and process date `date`; no method here calls commit
 * or rollback, so transaction boundaries belong to whoever owns conn.
 */
public class operatCostData extends BaseClrProcess {

	/**
	 * Nothing is prepared here; each insert method builds and binds its own statements from conn
	 * and date when it is called.
	 */
	@Override
	public void init() throws Exception {

	}

	/**
	 * Order matters: the unchecked rows are deleted first, then the IE items are inserted, and
	 * only after that the RELA links; both inserts are batched and mark their rows as already
	 * checked (N_CHECK_STATE 1).
	 */
	@SuppressWarnings("unused")
	public void insertClearIEData() throws Exception{
		// Must run before the queries below, because their NOT EXISTS filters only look at checked
		// rows; an unchecked row left with the same code would otherwise sit beside the newly
		// inserted one.
		deleteIEAndIERelaData();
		
		StringBuffer insertBuf = new StringBuffer();
		StringBuffer queryBuf = new StringBuffer();
		PreparedStatement pstIE = null;
		PreparedStatement pstRsIE = null;
		PreparedStatement pstRela = null;
		PreparedStatement pstRsRela = null;
		ResultSet rs = null;
		int index = 1;
		int rowCount = 0;
		try{
			//扣款  插入T_P_BI_IE 收支项目设置
			queryBuf.append(" select PZMX,YWBH,MAX(trim(SYQMC)) SYQMC,trim(PZMXFEE) PZMXFEE from  ");
			queryBuf.append(" (select trim(PZMX)||'_'||trim(YWBH) as PZMX,PZMX as PZMXFEE,YWBH,SYQMC from T_D_OD_UNSTD_TRADE where  YWRQ = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND TRIM(JYPZ) like '%YYFY' ) ");
			queryBuf.append("  A where  NOT EXISTS( select * from T_P_BI_IE B WHERE  TRIM(A.PZMX)=TRIM(B.C_FEE_CODE) AND B.N_CHECK_STATE = 1 )  ");
			queryBuf.append("  GROUP BY PZMX,YWBH,PZMXFEE  ");
			pstRsIE = conn.prepareStatement(queryBuf.toString());
			// The only placeholder is YWRQ, so one trade date selects the whole day's rows.
			pstRsIE.setDate(1, YssFun.toSqlDate(date));
			rs = pstRsIE.executeQuery();
			
			insertBuf.append(" insert into T_P_BI_IE(C_IDEN,C_FEE_CODE,C_FEE_NAME,C_SRC_MARK,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME)");
			insertBuf.append(" VALUES (SEQU_P_BI_IE.NEXTVAL,?,?,'E','',1,?,?,?,?) ");
			pstIE = conn.prepareStatement(insertBuf.toString());
			// The service is fetched once outside the loop; its short data map is used as a lookup
			// from raw fee type code to display name.
			IFeeDataService feedataservice=(IFeeDataService)YssServiceFactory.getInstance().createService(IFeeDataService.class);
			while(rs.next()){
				//批量插入
	        	pstIE.setString(index++, rs.getString("PZMX").trim());
	        	String name=(String)feedataservice.getShortDataMap().get(rs.getString("PZMXFEE"));
	        	// When the map has no entry the raw code stands in, so a type 'A01' on YWBH
	        	// '600000' gets the name 'A01_600000'.
	        	name = name==null ? rs.getString("PZMXFEE") : name;
	        	pstIE.setString(index++, name+"_"+ rs.getString("YWBH"));
	        	// The same user code and timestamp are written as both updater and checker,
	        	// matching the fixed check state 1 in the statement.
	        	pstIE.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstIE.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstIE.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstIE.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstIE.addBatch();
	        	
	        	index = 1;
	        	rowCount++;
			}
			// All collected rows go to the database in one batch call, after the whole result set
			// has been read.
			pstIE.executeBatch();
            pstIE.clearBatch();
			
            queryBuf.setLength(0);
			insertBuf.setLength(0);
			
			// The first result set is closed here because rs is reused for the RELA query; the
			// finally block only sees whatever rs holds last.
			DbFun.closeResultSetFinal(rs);
			
            queryBuf.append("  select C_FEE_CODE_P,C_FEE_CODE,YWBH from   ");
            // C_FEE_CODE_P is the trimmed raw type code and C_FEE_CODE is the composite code, so
            // each link ties a day-specific item to its parent type.
            queryBuf.append("  (select trim(PZMX) as C_FEE_CODE_P, trim(PZMX)||'_'||trim(YWBH) as C_FEE_CODE,YWBH from  T_D_OD_UNSTD_TRADE where  YWRQ = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND TRIM(JYPZ) like '%YYFY' )  ");
            queryBuf.append("  A  where NOT EXISTS( select distinct c_ie_code from T_P_BI_IE_RELA B WHERE TRIM(A.C_FEE_CODE)=TRIM(B.C_FEE_CODE) AND B.N_CHECK_STATE = 1 ) ");
            queryBuf.append("    GROUP BY  C_FEE_CODE_P,C_FEE_CODE, YWBH   ");
            pstRsRela = conn.prepareStatement(queryBuf.toString());
    		pstRsRela.setDate(1, YssFun.toSqlDate(date));
            rs = pstRsRela.executeQuery();
            
			insertBuf.append(" insert into T_P_BI_IE_RELA(C_IDEN,C_FEE_CODE_P,C_FEE_CODE,C_IE_CODE,C_SRC_MARK,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME)");
			// C_IE_CODE is fixed to 'YYSZ' and C_SRC_MARK to 'E' for every link row, with only the
			// parent code, child code, user and times bound.
			insertBuf.append(" VALUES (SEQU_P_BI_IE_RELA.NEXTVAL,?,?,'YYSZ','E','',1,?,?,?,?) ");
			pstRela = conn.prepareStatement(insertBuf.toString());
			rowCount = 0;
			index = 1;
			while(rs.next()){
				//批量插入
	        	pstRela.setString(index++, rs.getString("C_FEE_CODE_P").trim());
	        	pstRela.setString(index++,rs.getString("C_FEE_CODE").trim());
	        	pstRela.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstRela.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstRela.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstRela.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstRela.addBatch();
	        	
	        	rowCount++;
	        	index = 1;
	        	
			}
			pstRela.executeBatch();
            pstRela.clearBatch();
            
		}catch (Exception ex) {
			// A LogedException has already been written to the error log, so it is rethrown as is;
			// any other exception gets one E006 error entry and is wrapped.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);// 所处功能
				placeHolder.setAnything("清算收支分类设置");
				loginBuilder.setBusiItemName("清算收支分类设置");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算收支分类设置执行失败", ex);
			}
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pstIE);
			DbFun.closeStatementFinal(pstRsIE);
			DbFun.closeStatementFinal(pstRela);
			DbFun.closeStatementFinal(pstRsRela);
			StringUtil.clearStringBuffer(insertBuf);
			StringUtil.clearStringBuffer(queryBuf);
		}
	}
	
	/**
	 * Unlike the IE methods, nothing is deleted first: any existing T_P_AB_INVE_FEE row with the
	 * same fee code and portfolio, checked or not, blocks the insert for that row.
	 */
	@SuppressWarnings("unused")
	public void insertClearYYData() throws Exception{
		
		StringBuffer insertBuf = new StringBuffer();
		StringBuffer queryBuf = new StringBuffer();
		PreparedStatement pstRs = null;
		PreparedStatement pstFEE = null;
		PreparedStatement pstPara = null;
		ResultSet rs = null;
		HashMap<Integer, String> cidenS = new HashMap<Integer, String>();
		String ciden = "";
		
		int index = 1;
		int cidenS_Index = 1;
		int rowCount = 0;
		try{
			// The listing-date check in the joined subquery comes before YWRQ in the SQL text, so
			// it is placeholder 1 and the trade date is placeholder 2; both are bound to date.
			queryBuf.append("  select PZMX,ZHBM,FZBM,YWBH,BZ,JFPL,JFJZR,FL,FLNTS,C_MKT_CODE,C_SEC_CODE,C_DV_INVEST_CLS,C_SEC_VAR_CODE  from   ");
			queryBuf.append("  (select trim(PZMX)||'_'||trim(YWBH) as PZMX,ZHBM,FZBM,YWBH,BZ,JFJZR,FL,FLNTS,JFPL, ");
			queryBuf.append(" B.C_SEC_VAR_CODE,B.C_MKT_CODE,B.C_SEC_CODE, ");
			// TZFL 'C', 'S' and 'F' map to IC_TD, IC_FS and IC_HM; any other value leaves
			// C_DV_INVEST_CLS null, which then reaches the JSON parameter.
			queryBuf.append(" CASE WHEN TZFL = 'C' THEN 'IC_TD' WHEN TZFL = 'S' THEN 'IC_FS' ");
			queryBuf.append(" WHEN TZFL = 'F' THEN 'IC_HM' END AS C_DV_INVEST_CLS ");
			queryBuf.append(" from  T_D_OD_UNSTD_TRADE A");
			queryBuf.append(" JOIN ( SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, ");
			queryBuf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_DV_QUT_MOD FROM T_P_SV_SEC_BASE ");
			queryBuf.append(" WHERE  ? BETWEEN D_TO_LIST AND D_OFF_LIST) B ");
			// The trade is matched to a security listed on the process date by both YWBH and
			// exchange (JYSC); a trade with no such security yields no row and so gets no fee
			// setting.
			queryBuf.append(" ON B.C_SEC_MKT_CODE = TRIM(A.YWBH) AND B.C_MKT_CODE = TRIM(A.JYSC) "); 
			// The variety table is joined only as a filter: a row survives only if its security
			// variety exists there, and none of its columns are selected.
			queryBuf.append(" JOIN (SELECT C_SEC_VAR_CODE, C_DA_CODE FROM T_S_DA_SEC_VAR) C ");
			queryBuf.append(" ON C.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE  ");
			queryBuf.append(" where  YWRQ = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND TRIM(JYPZ) like '%YYFY' ) ");
			queryBuf.append("   A where  NOT EXISTS( select * from T_P_AB_INVE_FEE B WHERE  TRIM(A.PZMX)=TRIM(B.C_FEE_CODE) and TRIM(A.ZHBM)=TRIM(B.C_PORT_CODE))  ");
			queryBuf.append("  GROUP BY PZMX,ZHBM,FZBM,YWBH,BZ,JFPL,JFJZR,FL,FLNTS,C_MKT_CODE,C_SEC_CODE,C_DV_INVEST_CLS,C_SEC_VAR_CODE   ");
			//可滚动结果集，参数写入时需再次遍历
			pstRs = conn.prepareStatement(queryBuf.toString(),ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
			pstRs.setDate(1, YssFun.toSqlDate(date));
			pstRs.setDate(2, YssFun.toSqlDate(date));
			rs = pstRs.executeQuery();
			
			insertBuf.append(" insert into T_P_AB_INVE_FEE(C_IDEN,C_PORT_CODE,C_PORT_CLS_CODE,C_FEE_CODE,C_DC_CODE,N_MARK_DAYS,");
			insertBuf.append("N_FEE_RATE,C_DV_DAY_TYPE,C_HDAY_CODE,C_ALGO_CODE,D_BEGIN,D_END,C_DESC,");
			insertBuf.append("N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME)");
			// Rate, mark days, holiday code 'CN', algorithm 'YYFY_GDFL' and the open range
			// 1901-01-01 to 9998-12-31 are fixed; the real rate and day rules go into the
			// parameter rows written later.
			insertBuf.append(" VALUES (?,?,?,?,?,0,0,?,'CN','YYFY_GDFL',to_date('1901-01-01', 'yyyy-MM-dd'),to_date('9998-12-31', 'yyyy-MM-dd'),'',1,?,?,?,?) ");
			pstFEE = conn.prepareStatement(insertBuf.toString());
			while(rs.next()){
				//批量插入
				ciden = getSequenceNextNumber(conn, "SEQU_P_AB_INVE_FEE");
				cidenS.put(cidenS_Index, ciden);
	        	pstFEE.setString(index++, ciden);
	        	pstFEE.setString(index++, rs.getString("ZHBM").trim());
	        	// A null or blank FZBM is written as a single space, e.g. '  ' becomes ' ', while
	        	// 'A1 ' becomes 'A1'.
	        	pstFEE.setString(index++, (!StringUtil.IsNullOrEmpty(rs.getString("FZBM")) && !("".equals(rs.getString("FZBM").trim()))) ? rs.getString("FZBM").trim() : " " );
	        	pstFEE.setString(index++, rs.getString("PZMX").trim());
	        	// An empty currency defaults to CNY.
	        	pstFEE.setString(index++, StringUtil.IsNullOrEmpty(rs.getString("BZ")) ? "CNY" : rs.getString("BZ").trim());
	        	// An empty JFPL defaults to '1', which maps to JT_DAY; a code outside 1 to 7 makes
	        	// billFrequency return null and null is bound.
	        	pstFEE.setString(index++, billFrequency(StringUtil.IsNullOrEmpty(rs.getString("JFPL")) ? "1" :rs.getString("JFPL").trim()));
	        	pstFEE.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstFEE.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstFEE.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstFEE.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstFEE.addBatch();
	        	
	        	index = 1;
	        	rowCount++;
	        	cidenS_Index++;
	        	
			}
			// The fee batch is executed before any parameter rows are queued, so each C_IDEN_RELA
			// refers to a fee row already inserted in this connection.
			pstFEE.executeBatch();
            pstFEE.clearBatch();
			
			insertBuf.setLength(0);
			queryBuf.setLength(0);
			insertBuf.append(" insert into T_P_AB_INVE_PARA(C_IDEN,C_IDEN_RELA,C_PARA_CODE,C_PARA_VALUE,C_CTL_EXTEND) ");
			insertBuf.append(" VALUES (SEQU_P_AB_INVE_PARA.NEXTVAL,?,?,?,?) ");
			pstPara = conn.prepareStatement(insertBuf.toString());
			//游标重置
			rs.beforeFirst();
			cidenS_Index = 1;
			
			// Each fee gets five parameter rows: feeRateType, chargingBaseDate, chargingBase,
			// accrualFeeRate and feeRateYearDates, all sharing the fee's ID.
			while(rs.next()){
				// index is reset before every parameter row because each addBatch binds positions
				// 1 to 4 afresh.
				index = 1;
				//计费比例
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "feeRateType");
				pstPara.setString(index++, "RTI_FIX_RATE");
				pstPara.setString(index++, " ");
				
				pstPara.addBatch();
				
				index = 1;
				//计费基准-周期日期基准
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "chargingBaseDate");
				// An empty JFJZR defaults to '1', which billingBasedate maps to THAT_DAY.
				pstPara.setString(index++,  billingBasedate(StringUtil.IsNullOrEmpty(rs.getString("JFJZR"))? "1" :rs.getString("JFJZR").trim()));
				pstPara.setString(index++, " ");
				
				pstPara.addBatch();
				
				index = 1;
				//计费基准
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "chargingBase");
				pstPara.setString(index++, "JFJZ_HSXMYE");
				
				//创建JSON报文
				String jsonDai = buildAssistDaiParam(rs);
				StringReader strClob = new StringReader(jsonDai);
				// The JSON is passed as a character stream with its length, and the length falls
				// to 0 when the text is empty.
				pstPara.setCharacterStream(index++, strClob, StringUtil.IsNullOrEmpty(jsonDai) ? 0 : jsonDai.length());
				
				pstPara.addBatch();
				
				index = 1;
				//计费费率
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "accrualFeeRate");
				// FL is read as a percentage: '0.5' is divided by 100 to give 0.005, while an
				// empty, zero or non-numeric value is written as '0.0000'.
				String fl = StringUtil.IsNullOrEmpty(rs.getString("FL")) ? "0" :rs.getString("FL").trim();//费率
				if(YssFun.isNumeric(fl) && !fl.equals("0")){
					pstPara.setString(index++,YssD.divD(YssFun.toDecimal(fl), YssFun.toDecimal("100")).toString());
				}else{
					pstPara.setString(index++, "0.0000");
				}
				pstPara.setString(index++, " ");
				
				pstPara.addBatch();
				
				index = 1;
				//计费天数
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "feeRateYearDates");
				// An empty FLNTS defaults to '1', which rateDays maps to DAYS_OF_YEAR.
				pstPara.setString(index++,  rateDays(StringUtil.IsNullOrEmpty(rs.getString("FLNTS"))? "1" :rs.getString("FLNTS").trim()));
				pstPara.setString(index++, " ");
				
				pstPara.addBatch();
				cidenS_Index++;
			}
			pstPara.executeBatch();
            pstPara.clearBatch();
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 所处功能
			placeHolder.setAnything("清算运营费用设置");
			loginBuilder.setBusiItemName("清算运营费用设置");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算运营费用设置执行失败", ex);
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pstRs);
			DbFun.closeStatementFinal(pstFEE);
			DbFun.closeStatementFinal(pstPara);
			StringUtil.clearStringBuffer(insertBuf);
			StringUtil.clearStringBuffer(queryBuf);
		}
		
	}
	
	/**
	 * Reads the current row of rs, so it must be called while the cursor is on a row; it returns a
	 * one-element list of DaiItemPara, serialized by JsonUtil. Asset code, currency, DTA code and
	 * issue mode are fixed, and the security fields and investment class come from the query
	 * columns. The base date uses the same JFJZR mapping as the chargingBaseDate parameter, so the
	 * two always agree.
	 */
	private String buildAssistDaiParam(ResultSet rs) throws SQLException, Exception{
		
		DaiItemPara daiItem = new DaiItemPara();
		daiItem.setC_DAI_CODE("ZQTZ_CB");
		daiItem.setC_DC_CODE("CNY");
		daiItem.setC_DTA_CODE("PT");
		daiItem.setC_DV_ISSUE_MODE("SS");
		daiItem.setC_SEC_VAR_CODE(rs.getString("C_SEC_VAR_CODE"));
		daiItem.setC_MKT_CODE(rs.getString("C_MKT_CODE"));
		daiItem.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
		daiItem.setC_DV_INVEST_CLS(rs.getString("C_DV_INVEST_CLS"));
		//计费基准
		daiItem.setC_DV_BASE_DATE(billingBasedate(StringUtil.IsNullOrEmpty(rs.getString("JFJZR"))? "1" :rs.getString("JFJZR").trim()));
		
		List<DaiItemPara> list = new ArrayList<DaiItemPara>();
		list.add(daiItem);

		String jsonDai = JsonUtil.toString(list);
		
		return jsonDai;
	}
	
	//计费频率
	public String billFrequency(String bf) throws Exception{
		if("1".equals(bf)){
			return "JT_DAY";   //按自然日每天扣款
		}else if("2".equals(bf)){
			return "JT_WORKDAY"; //按工作日每天扣款
		}else if("3".equals(bf)){
			return "JT_DUE_DAY";  //到期扣款
		}else if("4".equals(bf)){
			return "JT_EOM"; //自然日月最后一天扣款
		}else if("5".equals(bf)){
			return "JT_EOM_WD";//工作日月最后一天扣款
		}else if("6".equals(bf)){
			return "JT_EOY"; //日历天年最后一天扣款
		}else if("7".equals(bf)){
			return "JT_EOF_WD";//工作日季最后一天扣款
		}else{
			return null;
		}
	}
	
	//收支设置中计费基准日
	public String billingBasedate(String bbd) throws Exception{
		if("1".equals(bbd)){
			return "THAT_DAY";  //当天
		}else if("2".equals(bbd)){
			return "PRE_WORKDAY"; //上一工作日
		}else if("3".equals(bbd)){
			return "PRE_DAY";  //上一自然日
		}else if("4".equals(bbd)){
			return "FOUND_DAY"; //估值日
		}else if("5".equals(bbd)){
			return "EOM_LAST";//月最后一天
		}else if("6".equals(bbd)){
			return "EOY_LAST"; //年最后一天
		}else if("7".equals(bbd)){
			return "PRE_FEE_DAY";//前一计息日
		}else{
			return null;
		}
	}
		
	//计息天数为年
	public String rateDays(String rd) throws Exception{
		if("1".equals(rd)){
			return "DAYS_OF_YEAR";//按照日历自然日*365
		}else if("2".equals(rd)){
			return "WORKDAY_OF_YEAR"; //按照工作日*250
		}else if("3".equals(rd)){
			return "DAYS_OF_MONTH";//按照月日历自然天*30
		}else if("4".equals(rd)){
			return "WORKDAY_OF_MONTH";//月计息工作日*21
		}else if("5".equals(rd)){
			return "JFTS_360";//月计息自然日*12 
		}else if("6".equals(rd)){
			return "JFTS_365";//日历天按年365
		}else if("7".equals(rd)){
			return "JFTS_366";//日历天按年366
		}else{
			return null;
		}
	}
	
	/**
	 * 获取序列中的下个号码
	 * 
	 * @param conn
	 *            数据库连接
	 * @param sequenceName
	 *            序列名
	 * @return 序列的下个号码
	 * @throws Exception
	 */
	public String getSequenceNextNumber(Connection conn, String sequenceName) throws Exception {

		String nextNumber = "";

		ResultSet rs = null;
		PreparedStatement ptmt = null;
		StringBuffer buf = new StringBuffer();
		try {

			buf.append("SELECT ").append(sequenceName);
			buf.append(".NEXTVAL as seq FROM DUAL ");

			ptmt = conn.prepareStatement(buf.toString());
			rs = ptmt.executeQuery();

			while (rs.next()) {
				nextNumber = rs.getString("seq");
			}

		} catch (Exception e) {
			throw new DataAccessException("查询序列失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ptmt);
		}
		return nextNumber;
	}

	/**
	 * Deletes only unchecked (N_CHECK_STATE 0) IE and RELA rows whose code is among the day's
	 * composite codes; checked rows stay, and the inserts later skip their codes.
	 */
	private void deleteIEAndIERelaData()throws Exception {
		StringBuffer buff = new StringBuffer();
		PreparedStatement pstmt = null;
		try {
			buff.append(" delete from T_P_BI_IE B where B.C_FEE_CODE in ( ");
			buff.append(" select distinct trim(PZMX)||'_'||trim(YWBH) as PZMX from T_D_OD_UNSTD_TRADE ");
			buff.append(" where  YWRQ = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND TRIM(JYPZ) like '%YYFY' ");
			buff.append(" ) AND B.N_CHECK_STATE = 0");
			pstmt = conn.prepareStatement(buff.toString());
			pstmt.setDate(1, YssFun.toSqlDate(date));
			pstmt.executeUpdate();
			// The first statement is closed before pstmt is reassigned, since the finally block
			// only closes the second.
			DbFun.closeStatementFinal(pstmt);
			
	        buff.setLength(0);
	        
	        buff.append(" delete from T_P_BI_IE_RELA B where B.C_FEE_CODE in ( ");
	        buff.append(" select distinct trim(PZMX)||'_'||trim(YWBH) as PZMX from T_D_OD_UNSTD_TRADE ");
	        buff.append(" where  YWRQ = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND TRIM(JYPZ) like '%YYFY' ");
	        buff.append(" ) AND B.N_CHECK_STATE = 0");
	        pstmt = conn.prepareStatement(buff.toString());
	        pstmt.setDate(1, YssFun.toSqlDate(date));
	        pstmt.executeUpdate();
		} catch (Exception ex) {
			// As in the insert methods, an already-logged exception passes through and any other
			// one gets an E006 error entry.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);// 所处功能
				
				placeHolder.setAnything("收支项目与收支分类中未审核的数据");
				// The item name is prefixed with the business prefix in square brackets.
				loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("收支项目与收支分类中未审核的数据")
						.toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("删除收支项目与收支分类中未审核的数据失败", ex);
			}
		} finally {
			
			DbFun.closeStatementFinal(pstmt);
			StringUtil.clearStringBuffer(buff);
		}
		
	}
	
	/**
	 * Same cleanup as deleteIEAndIERelaData, but keyed on the FB table: D_DATE and the FYPZ type
	 * code, with no JYPZ filter. Exceptions are rethrown without any log entry.
	 */
	private void deleteFbIEAndIERelaData()throws Exception {
		StringBuffer buff = new StringBuffer();
		PreparedStatement pstmt = null;
		try {
			buff.append(" delete from T_P_BI_IE B where B.C_FEE_CODE in ( ");
			buff.append(" select distinct trim(FYPZ)||'_'||trim(YWBH) as PZMX from T_D_OD_FBYYFY_HT ");
			buff.append(" where  D_DATE = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
			buff.append(" ) AND B.N_CHECK_STATE = 0");
			pstmt = conn.prepareStatement(buff.toString());
			pstmt.setDate(1, YssFun.toSqlDate(date));
			pstmt.executeUpdate();
			DbFun.closeStatementFinal(pstmt);
			
	        buff.setLength(0);
	        
	        buff.append(" delete from T_P_BI_IE_RELA B where B.C_FEE_CODE in ( ");
	 		buff.append(" select distinct trim(FYPZ)||'_'||trim(YWBH) as PZMX from T_D_OD_FBYYFY_HT ");
	 		buff.append(" where  D_DATE = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
	 		buff.append(" ) AND B.N_CHECK_STATE = 0");
	        pstmt = conn.prepareStatement(buff.toString());
	        pstmt.setDate(1, YssFun.toSqlDate(date));
	        pstmt.executeUpdate();
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pstmt);
			StringUtil.clearStringBuffer(buff);
		}
	}
	
	/**
	 * The FB counterpart of insertClearIEData: it uses FYPZ as the type code and writes two
	 * success log entries, one with the IE row count and one with the RELA row count.
	 */
	public void insertFbClearIEData() throws Exception{
		deleteFbIEAndIERelaData();
		StringBuffer insertBuf = new StringBuffer();
		StringBuffer queryBuf = new StringBuffer();
		PreparedStatement pstIE = null;
		PreparedStatement pstRsIE = null;
		PreparedStatement pstRela = null;
		PreparedStatement pstRsRela = null;
		ResultSet rs = null;
		int index = 1;
		int rowCount = 0;
		try{
			//扣款  插入T_P_BI_IE 收支项目设置
			queryBuf.append(" select PZMX,YWBH,trim(PZMXFEE) PZMXFEE from  ");
			// FYPZ is trimmed in the inner query here, and no name column is selected.
			queryBuf.append(" (select trim(FYPZ)||'_'||trim(YWBH) as PZMX,trim(FYPZ) as PZMXFEE,YWBH from T_D_OD_FBYYFY_HT where  D_DATE = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
			queryBuf.append("  A where  NOT EXISTS( select * from T_P_BI_IE B WHERE  TRIM(A.PZMX)=TRIM(B.C_FEE_CODE) AND B.N_CHECK_STATE = 1 )  ");
			queryBuf.append("  GROUP BY PZMX,YWBH,PZMXFEE  ");
			pstRsIE = conn.prepareStatement(queryBuf.toString());
			pstRsIE.setDate(1, YssFun.toSqlDate(date));
			rs = pstRsIE.executeQuery();
			
			insertBuf.append(" insert into T_P_BI_IE(C_IDEN,C_FEE_CODE,C_FEE_NAME,C_SRC_MARK,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME)");
			insertBuf.append(" VALUES (SEQU_P_BI_IE.NEXTVAL,?,?,'E','',1,?,?,?,?) ");
			pstIE = conn.prepareStatement(insertBuf.toString());
			IFeeDataService feedataservice=(IFeeDataService)YssServiceFactory.getInstance().createService(IFeeDataService.class);
			while(rs.next()){
				//批量插入
	        	pstIE.setString(index++, rs.getString("PZMX").trim());
	        	String name=(String)feedataservice.getShortDataMap().get(rs.getString("PZMXFEE"));
	        	name = name==null ? rs.getString("PZMXFEE") : name;
	        	pstIE.setString(index++, name+"_"+ rs.getString("YWBH"));
	        	pstIE.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstIE.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstIE.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstIE.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstIE.addBatch();
	        	
	        	index = 1;
	        	rowCount++;
			}
			pstIE.executeBatch();
            pstIE.clearBatch();
			
            queryBuf.setLength(0);
			insertBuf.setLength(0);
			
			DbFun.closeResultSetFinal(rs);
			
			// The IE count is logged now because rowCount is reset for the RELA step below.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("清算收支项目设置");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            queryBuf.append("  select C_FEE_CODE_P,C_FEE_CODE,YWBH from   ");
            queryBuf.append("  (select trim(FYPZ) as C_FEE_CODE_P, trim(FYPZ)||'_'||trim(YWBH) as C_FEE_CODE,YWBH from T_D_OD_FBYYFY_HT where D_DATE = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM))  ");
            queryBuf.append("  A where NOT EXISTS( select distinct c_ie_code from T_P_BI_IE_RELA B WHERE TRIM(A.C_FEE_CODE)=TRIM(B.C_FEE_CODE) AND B.N_CHECK_STATE = 1 ) ");
            queryBuf.append("  GROUP BY  C_FEE_CODE_P,C_FEE_CODE, YWBH   ");
            pstRsRela = conn.prepareStatement(queryBuf.toString());
    		pstRsRela.setDate(1, YssFun.toSqlDate(date));
            rs = pstRsRela.executeQuery();
            
			insertBuf.append(" insert into T_P_BI_IE_RELA(C_IDEN,C_FEE_CODE_P,C_FEE_CODE,C_IE_CODE,C_SRC_MARK,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME)");
			insertBuf.append(" VALUES (SEQU_P_BI_IE_RELA.NEXTVAL,?,?,'YYSZ','E','',1,?,?,?,?) ");
			pstRela = conn.prepareStatement(insertBuf.toString());
			rowCount = 0;
			// A separate counter is used for the RELA parameters and reset to 1 after each row.
			int index_Rela = 1;
			while(rs.next()){
				//批量插入
	        	pstRela.setString(index_Rela++, rs.getString("C_FEE_CODE_P").trim());
	        	pstRela.setString(index_Rela++,rs.getString("C_FEE_CODE").trim());
	        	pstRela.setString(index_Rela++, ContextFactory.getContext().getUserCode());
	        	pstRela.setString(index_Rela++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstRela.setString(index_Rela++, ContextFactory.getContext().getUserCode());
	        	pstRela.setString(index_Rela++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstRela.addBatch();
	        	
	        	rowCount++;
	        	index_Rela = 1;
			}
			pstRela.executeBatch();
            pstRela.clearBatch();
            
		}catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);// 所处功能
				placeHolder.setAnything("清算收支分类设置");
				loginBuilder.setBusiItemName("清算收支分类设置");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算收支分类设置执行失败", ex);
			}
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pstIE);
			DbFun.closeStatementFinal(pstRsIE);
			DbFun.closeStatementFinal(pstRela);
			DbFun.closeStatementFinal(pstRsRela);
			StringUtil.clearStringBuffer(insertBuf);
			StringUtil.clearStringBuffer(queryBuf);
		}
		// Reached only when the try block succeeds; rowCount at this point is the RELA count,
		// since it was reset before the RELA loop.
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		loginBuilder.setBusiItemName("清算收支分类设置");
		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
	}
	
	/**
	 * The FB counterpart of insertClearYYData, for rows with FYLX '1'. Securities come only from
	 * market 'COTC' and are matched on YWBH alone, and the investment class is always IC_TD.
	 * D_BEGIN and D_END are taken from KSRQ and JSRQ instead of fixed dates.
	 */
	@SuppressWarnings("unused")
	public void insertFbClearYYData() throws Exception{
		
		StringBuffer insertBuf = new StringBuffer();
		StringBuffer queryBuf = new StringBuffer();
		PreparedStatement pstRs = null;
		PreparedStatement pstFEE = null;
		PreparedStatement pstPara = null;
		ResultSet rs = null;
		HashMap<Integer, String> cidenS = new HashMap<Integer, String>();
		String ciden = "";
		
		int index = 1;
		int cidenS_Index = 1;
		int rowCount = 0;
		try{
			queryBuf.append(" select PZMX,ZHBM,FZBM,YWBH,BZ,JFPL,JFJZR,FL,FLNTS,C_MKT_CODE,C_SEC_CODE,C_DV_INVEST_CLS,C_SEC_VAR_CODE,KSRQ,JSRQ from   ");
			// FZBM and BZ are selected as empty literals, so the defaults below always apply: a
			// single space for the class code and CNY for the currency.
			queryBuf.append(" (select trim(FYPZ)||'_'||trim(YWBH) as PZMX,ZHBM,'' AS FZBM,YWBH,''AS BZ,JFJZR,FL,FLNTS,JFPL, ");
			queryBuf.append(" B.C_SEC_VAR_CODE,B.C_MKT_CODE,B.C_SEC_CODE, ");
			queryBuf.append(" 'IC_TD' AS C_DV_INVEST_CLS,KSRQ,JSRQ ");
			queryBuf.append(" from  T_D_OD_FBYYFY_HT A");
			queryBuf.append(" JOIN ( SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, ");
			queryBuf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_DV_QUT_MOD FROM T_P_SV_SEC_BASE ");
			queryBuf.append(" WHERE  ? BETWEEN D_TO_LIST AND D_OFF_LIST AND C_MKT_CODE = 'COTC') B ");
			queryBuf.append(" ON B.C_SEC_MKT_CODE = TRIM(A.YWBH) "); 
			queryBuf.append(" JOIN (SELECT C_SEC_VAR_CODE, C_DA_CODE FROM T_S_DA_SEC_VAR) C ");
			queryBuf.append(" ON C.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE  ");
			queryBuf.append(" where  D_DATE = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND FYLX = '1') ");
			queryBuf.append(" A where NOT EXISTS( select * from T_P_AB_INVE_FEE B WHERE  TRIM(A.PZMX)=TRIM(B.C_FEE_CODE) and TRIM(A.ZHBM)=TRIM(B.C_PORT_CODE)) ");
			queryBuf.append("  GROUP BY PZMX,ZHBM,FZBM,YWBH,BZ,JFPL,JFJZR,FL,FLNTS,C_MKT_CODE,C_SEC_CODE,C_DV_INVEST_CLS,C_SEC_VAR_CODE,KSRQ,JSRQ  ");
			//可滚动结果集，参数写入时需再次遍历
			pstRs = conn.prepareStatement(queryBuf.toString(),ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
			pstRs.setDate(1, YssFun.toSqlDate(date));
			pstRs.setDate(2, YssFun.toSqlDate(date));
			rs = pstRs.executeQuery();
			
			insertBuf.append(" insert into T_P_AB_INVE_FEE(C_IDEN,C_PORT_CODE,C_PORT_CLS_CODE,C_FEE_CODE,C_DC_CODE,N_MARK_DAYS,");
			insertBuf.append("N_FEE_RATE,C_DV_DAY_TYPE,C_HDAY_CODE,C_ALGO_CODE,D_BEGIN,D_END,C_DESC,");
			insertBuf.append("N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME)");
			// Two more placeholders than the UNSTD variant: position 7 is D_BEGIN and position 8
			// is D_END, which moves the user and time values to positions 9 to 12.
			insertBuf.append(" VALUES (?,?,?,?,?,0,0,?,'CN','YYFY_GDFL',?,?,'',1,?,?,?,?) ");
			pstFEE = conn.prepareStatement(insertBuf.toString());
			while(rs.next()){
				//批量插入
				ciden = getSequenceNextNumber(conn, "SEQU_P_AB_INVE_FEE");
				cidenS.put(cidenS_Index, ciden);
	        	pstFEE.setString(index++, ciden);
	        	pstFEE.setString(index++, rs.getString("ZHBM").trim());
	        	pstFEE.setString(index++, (!StringUtil.IsNullOrEmpty(rs.getString("FZBM")) && !("".equals(rs.getString("FZBM").trim()))) ? rs.getString("FZBM").trim() : " " );
	        	pstFEE.setString(index++, rs.getString("PZMX").trim());
	        	pstFEE.setString(index++, StringUtil.IsNullOrEmpty(rs.getString("BZ")) ? "CNY" : rs.getString("BZ").trim());
	        	pstFEE.setString(index++, billFrequency(StringUtil.IsNullOrEmpty(rs.getString("JFPL")) ? "1" :rs.getString("JFPL").trim()));
	        	// The contract start and end dates are passed straight through, so a null KSRQ or
	        	// JSRQ is stored as null.
	        	pstFEE.setDate(index++, rs.getDate("KSRQ"));
	        	pstFEE.setDate(index++, rs.getDate("JSRQ"));
	        	pstFEE.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstFEE.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstFEE.setString(index++, ContextFactory.getContext().getUserCode());
	        	pstFEE.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        	pstFEE.addBatch();
	        	
	        	index = 1;
	        	rowCount++;
	        	cidenS_Index++;
	        	
			}
			pstFEE.executeBatch();
            pstFEE.clearBatch();
			
			insertBuf.setLength(0);
			queryBuf.setLength(0);
			// The fee count is logged before the parameter step; no count is logged for the
			// parameter rows.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("清算运营费用设置");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			insertBuf.append(" insert into T_P_AB_INVE_PARA(C_IDEN,C_IDEN_RELA,C_PARA_CODE,C_PARA_VALUE,C_CTL_EXTEND) ");
			insertBuf.append(" VALUES (SEQU_P_AB_INVE_PARA.NEXTVAL,?,?,?,?) ");
			pstPara = conn.prepareStatement(insertBuf.toString());
			//游标重置
			rs.beforeFirst();
			cidenS_Index = 1;
			
			while(rs.next()){
				index = 1;
				//计费比例
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "feeRateType");
				pstPara.setString(index++, "RTI_FIX_RATE");
				pstPara.setString(index++, " ");
				
				pstPara.addBatch();
				
				index = 1;
				//计费基准-周期日期基准
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "chargingBaseDate");
				pstPara.setString(index++,  billingBasedate(StringUtil.IsNullOrEmpty(rs.getString("JFJZR"))? "1" :rs.getString("JFJZR").trim()));
				pstPara.setString(index++, " ");
				
				pstPara.addBatch();
				
				index = 1;
				//计费基准
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "chargingBase");
				pstPara.setString(index++, "JFJZ_HSXMYE");
				
				//创建JSON报文
				String jsonDai = buildAssistDaiParam(rs);
				StringReader strClob = new StringReader(jsonDai);
				pstPara.setCharacterStream(index++, strClob, StringUtil.IsNullOrEmpty(jsonDai) ? 0 : jsonDai.length());
				
				pstPara.addBatch();
				
				index = 1;
				//计费费率
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "accrualFeeRate");
				String fl = StringUtil.IsNullOrEmpty(rs.getString("FL")) ? "0" :rs.getString("FL").trim();//费率
				if(YssFun.isNumeric(fl) && !fl.equals("0")){
					pstPara.setString(index++,YssD.divD(YssFun.toDecimal(fl), YssFun.toDecimal("100")).toString());
				}else{
					pstPara.setString(index++, "0.0000");
				}
				pstPara.setString(index++, " ");
				
				pstPara.addBatch();
				
				index = 1;
				//计费天数
				pstPara.setString(index++, cidenS.get(cidenS_Index));
				pstPara.setString(index++, "feeRateYearDates");
				pstPara.setString(index++,  rateDays(StringUtil.IsNullOrEmpty(rs.getString("FLNTS"))? "1" :rs.getString("FLNTS").trim()));
				pstPara.setString(index++, " ");
				
				pstPara.addBatch();
				cidenS_Index++;
			}
			pstPara.executeBatch();
            pstPara.clearBatch();
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);// 所处功能
			placeHolder.setAnything("清算运营费用设置");
			loginBuilder.setBusiItemName("清算运营费用设置");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算运营费用设置执行失败", ex);
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pstRs);
			DbFun.closeStatementFinal(pstFEE);
			DbFun.closeStatementFinal(pstPara);
			StringUtil.clearStringBuffer(insertBuf);
			StringUtil.clearStringBuffer(queryBuf);
		}
	}
	
	/**
	 * A single INSERT ... SELECT handles FYLX '2' rows. FL is stored as N_TOT_MONEY, JSRQ fills
	 * both D_END and D_FINAL, and JTFS '1' and '2' map to JTFS_GD and JTFS_TX, with any other
	 * value giving null. Codes already present for the same portfolio are skipped, checked or not.
	 */
	public void insertFbClearDtData() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int index = 1;
		int rowCount = 0;
		try {
			buf.append(" insert into T_P_AO_ACCR_DEFE(C_IDEN, C_PORT_CODE, C_DV_FEE_TYPE, C_FEE_CODE, C_DC_CODE, N_TOT_MONEY, D_BEGIN, D_END, D_FINAL,C_DESC,  ");
			buf.append("N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_DV_JTFS) ");
			// The four ? in this select list come before the date in the inner WHERE, so user and
			// time bind to positions 1 to 4 and date binds to position 5.
			buf.append(" select SEQU_P_AO_ACCR_DEFE.NEXTVAL,ZHBM,'FEE_YTL',PZMX,BZ,FL,KSRQ,JSRQ,JSRQ,' ',1,?,?,?,?,JTFS from ");
			// DISTINCT collapses repeated contract rows with the same portfolio, code, amount,
			// dates and accrual method into one insert.
			buf.append("  (select distinct ZHBM,trim(FYPZ)||'_'||trim(YWBH) as PZMX,'CNY'AS BZ,FL,A.KSRQ,A.JSRQ, ");
			buf.append(" CASE WHEN JTFS = '1' THEN 'JTFS_GD' WHEN JTFS = '2' THEN 'JTFS_TX' END AS JTFS ");
			buf.append(" from T_D_OD_FBYYFY_HT A ");
			buf.append(" where  D_DATE = ? AND TRIM(ZHBM) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND FYLX = '2') ");
			buf.append(" A where  NOT EXISTS( select * from T_P_AO_ACCR_DEFE B WHERE  TRIM(A.PZMX)=TRIM(B.C_FEE_CODE) and TRIM(A.ZHBM)=TRIM(B.C_PORT_CODE))  ");
			
			pst = conn.prepareStatement(buf.toString());
			pst.setString(index++, ContextFactory.getContext().getUserCode());
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(index++, ContextFactory.getContext().getUserCode());
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setDate(index++, YssFun.toSqlDate(date));
			
			// executeUpdate returns the number of rows the INSERT ... SELECT inserted, and that
			// count goes to the success log.
			rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("清算预提待摊设置");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算预提待摊设置");
			loginBuilder.setBusiItemName("清算预提待摊设置");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算预提待摊设置执行失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
