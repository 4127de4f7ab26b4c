package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.pub.util.HolidaysAide;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeSett extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	
	public String doCjylSzjzBusiness() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		StringBuffer buf1 = new StringBuffer();
		HashMap<String ,String> hmReplace = new HashMap<String ,String>();//这个map 是为了拼日期方言表达式

		int count = 0;
		try {			
			sqlbuilder.setFieldToMaps(hmReplace, "CJYLZHJX");	// 获取不同数据库表达日期方言的表达式	
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( ");
			buf.append(" SELECT A.C_PORT_CODE, ");//组合代码
			buf.append(" 'ZFJZ' AS C_TD_TYPE, ");
			buf.append(" 'ZJLX' AS C_IE_CODE, ");
			buf.append(" TO_DATE(A.C_VALID, 'yyyy-MM-dd') AS D_TRADE,");//交易日期
			buf.append(" ' ' AS C_DTA_CODE,  ");
			buf.append(" ' ' AS C_DV_ISSUE_MODE,");//发行类型
			buf.append(" ' ' AS C_DV_VAR_DUR, ' ' AS C_DV_FEE_TYPE,");// 期限品种；收费类型
			buf.append(" ' ' AS C_MKT_CODE,' ' AS C_NET_CODE,' ' AS C_FEE_CODE,' ' AS C_SEC_CODE, ");//市场代码；网络代码;费用代码;证券代码
			buf.append(" ' ' AS C_SEC_VAR_CODE, ");
			buf.append(" ' ' AS C_DV_INVEST_CLS, ");
			buf.append(" ' ' AS C_PORT_CLS_CODE, ");//组合类别
			buf.append(" 'HBZJ' AS C_DAI_CODE, ");
			buf.append(" A.C_ACC_EX_RES_CLEAR AS C_CA_CODE, ");//资金账户
			buf.append(" ' ' AS C_DS_CODE, ");
			buf.append(" ' ' AS C_TD_CHAN_CODE, ");//交易通道
			buf.append(" A.C_DC_CODE, ");
			buf.append(" NVL(T.N_PORT_MONEY, 0) AS N_MONEY_REC, ");//收款金额
			buf.append(" A.N_TD_MONEY AS N_MONEY_ACC, ");//实收(付)金额 
			buf.append(" ACC2.C_DV_ACC_TYPE, ");// 账户类别
			buf.append(" 0 AS N_MONEY_COP, ");// 转入资金
			buf.append(" 0 AS N_MONEY_PAY, ");// 转出资金
			buf.append(" ' ' AS C_DESC, ");// 描述
			buf.append(" TO_DATE(A.C_VALID, 'yyyy-MM-dd') AS D_DATE, ");// 日期
			buf.append(" 'SZLX_SK' AS C_DV_SZ_TYPE, ");//收支类型
			buf.append(" A.C_ACC_EX_RES_CLEAR AS C_CA_CODE_I, ");// 资金账户
			buf.append(" ACC2.C_DV_ACC_TYPE AS C_DV_ACC_TYPE_I ");// 账户类别
			buf.append(" FROM (SELECT C_PORT_CODE, N_TD_MONEY, C_ACC_ACCOUNT, C_ACC_EX_RES_CLEAR, C_VALID, C_DC_CODE ");
			buf.append(" FROM R_D_OD_CJZHJX) A ");
			buf.append(" LEFT JOIN (SELECT C_CA_CODE, C_DV_ACC_TYPE ");
			buf.append(" FROM T_P_BI_CASH_ACC ");// 现金账户 基础信息表
			buf.append(" WHERE N_CHECK_STATE = 1 and trim(C_DV_ACC_TYPE) is not null) ACC2 ");
			buf.append(" ON A.C_ACC_EX_RES_CLEAR = ACC2.C_CA_CODE ");
			buf.append(" left join( SELECT C_PORT_CODE, C_CA_CODE,SUM (N_PORT_MONEY) AS N_PORT_MONEY FROM ( ");
					// N_PM_INI is in the GROUP BY, so it is added once per subject code, not once
					// per detail row.
					buf1.append(" SELECT C_PORT_CODE, C_KM_CODE, SUM (N_PM_BAL) + bal.N_PM_INI AS N_PORT_MONEY,bal.C_CA_CODE as C_CA_CODE");//组合 科目代码 金额
						buf1.append(" FROM (SELECT  a.C_PORT_CODE, a.C_KM_Code,c.N_WAY AS N_WAY,");
							// Only Dai items whose N_FUND_WAY is 1 or -1 contribute. Any other
							// direction adds 0 to the balance.
							buf1.append(" (CASE WHEN c.N_WAY = 1 THEN a.N_Way * a.N_Port_Money WHEN c.N_WAY = -1 THEN a.N_Way * a.N_Port_Money ELSE 0 END)");
							buf1.append(" AS N_PM_BAL, n.N_PM_INI,n.C_CA_CODE FROM T_D_AI_ACT_VAL a LEFT JOIN");
							buf1.append(" (SELECT *  FROM T_F_SC_KM  WHERE N_Detail = 1 AND C_Plan_Code = 'QKM' AND N_ORDER = 0) b");// 平台科目设置
							buf1.append(" ON a.C_Port_Code = ? AND a.C_KM_CODE_T = b.C_KM_CODE AND a.C_DV_KM_Cls = b.C_DV_KM_Cls AND a.C_DC_CODE = b.C_DC_CODE JOIN");
							buf1.append(" (SELECT C_DAI_CODE, C_DV_KM_Cls, N_FUND_WAY AS N_WAY FROM T_S_Dai_Item) c ON  a.C_Dai_Code = c.c_Dai_Code AND a.C_DV_KM_Cls = c.C_DV_KM_Cls JOIN");
								buf1.append(" (SELECT a.C_Port_Code,a.D_Stock AS D_BAL,a.C_KM_Code, c.N_WAY AS N_WAY,N_Port_Money AS N_PM_INI,N_Port_Money AS N_PM_BAL,");
								buf1.append("  a.C_CA_CODE AS C_CA_CODE FROM T_D_Ai_Stock a  LEFT JOIN (SELECT C_KM_CODE,C_KM_CODE_P, C_DV_KM_Cls, C_DC_CODE FROM T_F_SC_KM");
								buf1.append(" WHERE N_Detail = 1 AND C_PLAN_CODE ='QKM' AND N_ORDER = 0) b ON a.C_KM_CODE_T = b.C_KM_CODE AND a.C_DV_KM_Cls =");
								buf1.append(" b.C_DV_KM_Cls AND a.C_DC_CODE = b.C_DC_CODE  JOIN (SELECT C_DAI_CODE, N_FUND_WAY AS N_WAY, C_DV_KM_Cls FROM T_S_Dai_Item) c");
								buf1.append(" ON  a.C_Dai_Code = c.c_Dai_Code AND a.C_DV_KM_Cls =c.C_DV_KM_Cls WHERE a.C_Port_Code = ?");
								// Each union block binds eight parameters in this order: port
								// code, port code, accrual date, account-code suffix, accrual
								// date, port code, accrual date, accrual date. The loop that binds
								// them must follow the placeholder order exactly.
								buf1.append(" AND LENGTH (LTRIM (a.C_KM_CODE)) > 0 AND C_Year_Month =  (select to_char(add_months(?,-1), 'yyyymm') from dual)  and substr(a.C_KM_CODE,0,4)='1204' and substr(a.C_KM_CODE,-3)=?");
								// The opening balance is read from the stock row dated on the last
								// day of the previous month. For example, 2024-03-21 gives
								// 2024-02-29, with C_Year_Month set to 202402.
								buf1.append(" AND D_Stock = (select last_day(add_months(?,-1)) last_day from dual)) n ON n.C_KM_CODE = a.C_KM_CODE WHERE  a.C_Port_Code = ? AND a.N_CHECK_STATE = 1");
								buf1.append(" AND LENGTH (LTRIM (a.C_KM_CODE)) > 0 AND (a.D_Chk_Acc BETWEEN");
									// The range runs from the first day of the month containing
									// the accrual date up to the accrual date itself. For example,
									// an accrual date of 2024-03-21 gives 2024-03-01 to
									// 2024-03-21.
									buf1.append(" to_date((select to_char(trunc(add_months(last_day(?), -1) + 1), 'yyyy-mm-dd') from dual),'yyyy-mm-dd')");
									buf1.append(" AND ?)) bal GROUP BY bal.C_KM_Code, bal.N_PM_INI,C_CA_CODE,C_PORT_CODE ");

				String sql = " ";
				Map<List<String>,Date> map = new HashMap<List<String>,Date>();
				map  = accrualDateByAccrCash();
				// An empty map returns before any statement is prepared. No INSERT runs and no
				// success log is written.
				if(map.size() == 0){//为空的话结束处理，不影响后续执行
					return "";
				}
				// 每个结息日对应一段 union 子查询
				for(int i = 0; i < map.size(); i++){
					if(i==0){
						sql +=buf1.toString();
					}else{
						sql +=" union" + buf1.toString();
					}
					
				} 			
			buf.append(sql);
			
			// When no balance row matches, N_MONEY_REC falls back to 0 through the NVL in the
			// outer select.
			buf.append(" )GROUP BY C_PORT_CODE,C_CA_CODE )t ON  T.C_PORT_CODE = A.C_PORT_CODE and A.C_ACC_ACCOUNT=T.C_CA_CODE)");
			pst = conn.prepareStatement(buf.toString());
				
			int index = 1;
			// The builder's own parameters come first in the statement. The union parameters start
			// at the index it returns.
			index = sqlbuilder.setStatement(pst, index);
			// HashMap iteration order decides which key and date fill each union block. Every
			// block is the same text, so any order works as long as all eight values for one entry
			// are bound together.
			for(Map.Entry<List<String> ,Date> newMap : map.entrySet()){
				pst.setString(index++, newMap.getKey().get(0));	
				pst.setString(index++, newMap.getKey().get(0));	
				pst.setDate(index++, DbFun.sqlDate(newMap.getValue()));	
				// The second list element is matched against the last three characters of
				// C_KM_CODE. This assumes caCode has exactly three trailing characters that line
				// up with the subject code.
				pst.setString(index++, newMap.getKey().get(1));	
				pst.setDate(index++, DbFun.sqlDate(newMap.getValue()));
				pst.setString(index++, newMap.getKey().get(0));	
				pst.setDate(index++, DbFun.sqlDate(newMap.getValue()));	
				pst.setDate(index++, DbFun.sqlDate(newMap.getValue()));	
			}
			count = pst.executeUpdate();
		
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("收支结转业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
			return "";
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转业务");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName())
							.append("]").append("收支结转业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("执行收支结转业务时失败", ex);
		} finally {
			// Clearing buf here only releases its contents. The statement has already run or
			// failed by this point.
			buf.delete(0, buf.length());
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 根据T_P_AO_ACCR_CASH来处理结息日和冲销日
	 * @return
	 * @throws Exception
	 */
	public Map<List<String>,Date> accrualDateByAccrCash() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		Date JXDate  = null;
		Map<List<String>,Date> map = new HashMap<List<String>,Date>();
		try{
			buf.append(" SELECT L.C_PORT_CODE,L.C_CA_CODE,R.C_PARA_VALUE，L.N_MARK_DAYS,L.C_DV_SETT_FREQ,L.C_DV_DATE_TYPE,L.C_HDAY_CODE,t.C_VALID  from T_P_AO_ACCR_CASH L");
			buf.append(" LEFT JOIN T_P_AO_ACCR_CASH_PARA R ON (R.C_IDEN_RELA = L.C_IDEN AND R.C_PARA_CODE = 'accrualDays')");
			// The inner join drops accounts that have no row in R_D_OD_CJZHJX. An account with
			// several rows gives several results, and the last one read is kept in the map.
			buf.append(" join (select C_VALID,C_ACC_ACCOUNT from  R_D_OD_CJZHJX )t on t.C_ACC_ACCOUNT=L.C_CA_CODE ");
			buf.append(" WHERE L.N_CHECK_STATE = 1 AND L.C_PORT_CODE in (select c_port_code from r_d_clr_param)");
			// Only accrual settings whose begin and end range covers the business date are read.
			buf.append(" AND L.D_BEGIN <= ? AND L.D_END >= ?");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date)); 
			pst.setDate(2, DbFun.sqlDate(date)); 
			rs = pst.executeQuery();
			while(rs.next()){
				List<String> list = new ArrayList<String>();
				String portCode = rs.getString("C_PORT_CODE");
				String caCode = rs.getString("C_CA_CODE");
				String paraValue = rs.getString("C_PARA_VALUE");
				int markDays = rs.getInt("N_MARK_DAYS");
				String settFreq = rs.getString("C_DV_SETT_FREQ");
				String dateType = rs.getString("C_DV_DATE_TYPE");
				String hdayCode = rs.getString("C_HDAY_CODE");
				String valid = rs.getString("C_VALID");
				Date firstDay = null;
				// Only these four frequencies are handled. A null or unknown frequency skips the
				// row, and no accrual date is produced for it.
				if(settFreq !=null && settFreq.equals("CF_MONTH")){//月结息
					firstDay = DateUtil.getFirstNatureDayOnMonth(this.date);
				}else if(settFreq !=null && settFreq.equals("CF_SEASON")){//季结息
					firstDay = DateUtil.getFirstNatureDayOnQuarter(this.date);
				}else if(settFreq !=null && settFreq.equals("CF_YEAR")){//年结息
					firstDay = DateUtil.getFirstNatureDayOnYear(this.date);
				}else if(settFreq !=null && settFreq.equals("CF_SEASON_END")){//季度末结息
					firstDay = DateUtil.getFirstNatureDayOnQuarterEnd(this.date);
				}else{
					continue;
				}
				
				if(firstDay == null){
					continue;
				}
				
				if((!StringUtil.IsNullOrEmptyT(dateType)) && ("DT_WORKDAY".equals(dateType))){ //如果是工作日
	
					// If firstDay is a workday, it counts as the first of markDays, so the shift
					// is one less. For example, markDays=21 on a workday shifts 20 workdays
					// forward.
					boolean isWork = HolidaysAide.isWorkDay(firstDay, hdayCode);
					
					if(isWork){
						JXDate = HolidaysAide.getTargetDateOnHoliday(firstDay, hdayCode, markDays-1, "DATETYPE_WORK"); //结息日
					}else{
						JXDate = HolidaysAide.getTargetDateOnHoliday(firstDay, hdayCode, markDays, "DATETYPE_WORK"); //结息日
					}
					
				} else if( (!StringUtil.IsNullOrEmptyT(dateType)) && ("DT_NA_WD".equals(dateType))) { //DT_NA_WD 按自然日推算，业务日期非工作日时取下一工作日
					// Counting in natural days includes firstDay itself. For example, the 1st plus
					// 21-1 gives the 21st.
					JXDate = YssFun.addDay(firstDay, markDays-1); //结息日

					// The check is on the business date, not on the computed accrual date. On a
					// non-workday, the natural-day result is replaced by the next workday after
					// the business date.
					boolean isWork = HolidaysAide.isWorkDay(this.date, hdayCode);
					if(!isWork){
						JXDate = HolidaysAide.getTargetDateOnHoliday(this.date, hdayCode, 1, "DATETYPE_WORK"); //结息日
					}
				}else{
					JXDate = YssFun.addDay(firstDay, markDays-1); //结息日
				}
				
				// The comparison uses the yyyyMMdd pattern. A valid value in a different format,
				// or a null, fails here and goes to the catch block.
				if(DateUtil.stringtoDate(valid, "yyyyMMdd").before(JXDate)){//若结息日晚于业务的启用日期，取启用日期
					JXDate = YssFun.toDate(valid, "yyyyMMdd");
				}
				
				// When the accrualDays parameter is "0", the date moves back one day. This runs
				// after the valid-date cap, so it also applies to a capped date.
				if("0".equals(paraValue)){//冲销
					JXDate = YssFun.addDay(JXDate, -1);
				}
				//添加结息日到map中
				list.add(portCode);
				list.add(caCode);
				// Duplicate port and account pairs overwrite each other. The row read last wins,
				// so each pair ends up with only one accrual date.
				map.put(list, JXDate);
			}
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("推算基准结息日");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName())
							.append("]").append("推算基准结息日").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("推算基准结息日查询时失败", ex);
		}finally{
			DbFun.closeResultSetFinal(rs);	
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return map;		
	}
	//增加资金账户时直接生成对应的产品资金账户
		private String autoBuildFundAcc() throws Exception{
			StringBuffer buf = new StringBuffer();
			PreparedStatement pst = null;
			try {
				buf.append(" INSERT INTO T_C_CP_FUND_ACC( ");
				buf.append(" C_IDEN, ");
				buf.append(" C_PORT_CODE, ");
				buf.append(" C_CA_CODE, ");
				buf.append(" C_DC_CODE, ");
				buf.append(" C_OPEN_ADDR, ");
				buf.append(" C_OPEN_ACC_NO, ");
				buf.append(" C_SYS_CODE, ");
				buf.append(" C_USAGE, ");
				buf.append(" C_DESC, ");
				buf.append(" N_CHECK_STATE, ");
				buf.append(" C_UPDATE_BY, ");
				buf.append(" C_UPDATE_TIME, ");
				buf.append(" C_CHECK_BY, ");
				buf.append(" C_CHECK_TIME, ");
				buf.append(" C_OPEN_ACC_NAME, ");
				buf.append(" D_BEGIN, ");
				buf.append(" D_END, ");
				buf.append(" C_ORG_CODE, ");
				buf.append(" C_HOLDER) ");			
				buf.append(" SELECT SEQU_C_CP_FUND_ACC.NEXTVAL,A.C_PORT_CODE,A.C_DA_CODE,A.C_DC_CODE,A.C_SH_ACC_CODE, ");
				buf.append(" A.C_SH_ACC_CODE,' ' AS C_SYS_CODE,' ' AS C_USAGE,'' AS C_DESC,1 AS N_CHECK_STATE, ");
				// The user code is bound twice, once for the updater and once for the checker.
				// Both timestamps come from the database clock.
				buf.append(" ? ,TO_CHAR (SYSDATE, 'YYYYMMDD HH24:MI:SS') AS C_CHECK_TIME,? ,TO_CHAR (SYSDATE, 'YYYYMMDD HH24:MI:SS') AS C_CHECK_TIME, ");
				// The holder name gets a margin or reserve suffix based on C_AUX_SIGN. Otherwise
				// it is the plain account code.
				buf.append(" case when C_AUX_SIGN like '%期权%保证金%' then A.C_SH_ACC_CODE || '(保证金)' when C_AUX_SIGN like '%期权%备付金%' then A.C_SH_ACC_CODE || '(备付金)' else A.C_SH_ACC_CODE end, TO_DATE('19900101','YYYYMMDD') AS D_BEGIN,TO_DATE('99981231','YYYYMMDD') AS D_END, ");
				buf.append(" '' AS C_ORG_CODE,' ' AS C_HOLDER ");
				// The NOT EXISTS check stops a second insert for an account that already exists in
				// any port taking part in the run. This makes a rerun on the same date add no
				// duplicates.
				buf.append(" FROM R_D_OS_TRADE A left join(select distinct* from (SELECT C_PORT_CODE, C_ASS_CODE FROM T_P_AB_PORT b left join T_D_OD_ZHJX z on z.c_zcdm = b.C_ASS_CODE WHERE N_CHECK_STATE = 1 ))P on A.C_PORT_CODE = P.C_PORT_CODE WHERE C_BUSI_TYPE = 'N' AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND A.C_CFG_CODE = ? and not exists ( select 1 from T_C_CP_FUND_ACC acc where acc.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and acc.C_CA_CODE = a.C_DA_CODE)");
				pst = conn.prepareStatement(buf.toString());
				pst.setString(1,AppContext.getInstance().getUserCode());
				pst.setString(2,AppContext.getInstance().getUserCode());
				pst.setDate(3, DbFun.sqlDate(date));
				pst.setString(4, cfgCode);
				int count = pst.executeUpdate();
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("产品账户信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(
						count, loginBuilder);
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("产品账户信息");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(this
						.getBusPrefixName()).append("]").append("产品账户信息")
						.toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(
						loginBuilder);
				throw new LogedException("产品账户信息时失败", ex);
			} finally {
				StringUtil.clearStringBuffer(buf);
				DbFun.closeStatementFinal(pst);
			}
			return "";
		}
}
