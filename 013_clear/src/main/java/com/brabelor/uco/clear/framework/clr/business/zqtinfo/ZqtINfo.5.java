package com.brabelor.uco.clear.framework.clr.business.zqtinfo;

import com.brabelor.dayf.actProvider.statistic.asset.service.IAssetStatsService;
import com.brabelor.dayf.actProvider.statistic.stock.service.IAdmStockStatsService;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZqtINfo extends BaseClrProcess{
	private SqlBuilder sqlbuilder1 = null;

	/**
	 * Fills one insert row from one source row. Parameter 26 is set twice, from C_MKT_CODE and
	 * then from the derived dsCode, so the later dsCode value is what is bound.
	 */
	private void setParams(Connection conn,PreparedStatement pstmt,ResultSet rs) throws Exception
	{
		//基金代码
		pstmt.setString(1,rs.getString("C_PORT_CODE").trim());
		//调拨类型
		String ieCode=rs.getString("C_IE_CODE").trim();
		// Two source income codes are folded into shorter target codes before binding and before
		// every later ieCode comparison, so the "ZJLX", "QTFY", "SGJS" and "SHJS" checks below all
		// see the mapped value.
		if (ieCode != null && ieCode.equals("SZJZ_YYSZX")) {
			ieCode = "YYSZ";
		}
		if (ieCode != null && ieCode.equals("SZJZ_QTSZ")) {
			ieCode = "QTSZ";
		}
		pstmt.setString(2,ieCode);

		pstmt.setDate(3,rs.getDate("D_TRADE"));
		// A null, blank or "RMB" currency code is written as "CNY". Any other code is bound
		// trimmed.
		if(rs.getString("C_DC_CODE") == null || "".equals(rs.getString("C_DC_CODE").trim()) || "RMB".equals(rs.getString("C_DC_CODE").trim()))
			pstmt.setString(4,"CNY");		//币种
		else
			pstmt.setString(4,rs.getString("C_DC_CODE").trim());		//币种
		// A blank cash account becomes a single space rather than null, and the same value goes
		// into both parameter 9 and parameter 27.
		if(rs.getString("C_CA_CODE") == null || "".equals(rs.getString("C_CA_CODE").trim())){
			pstmt.setString(9," ");
			pstmt.setString(27, " ");
		}else{
			pstmt.setString(9,rs.getString("C_CA_CODE").trim());	//资金账户
			pstmt.setString(27, rs.getString("C_CA_CODE").trim());
		}
		if(rs.getString("C_FEE_CODE") == null || "".equals(rs.getString("C_FEE_CODE").trim()))//费用代码
			pstmt.setString(10," ");
		else
			pstmt.setString(10,rs.getString("C_FEE_CODE").trim());
		if( rs.getString("C_TD_CHAN_CODE") == null || "".equals(rs.getString("C_TD_CHAN_CODE").trim()))
			pstmt.setString(11," ");
		else
			pstmt.setString(11,rs.getString("C_TD_CHAN_CODE").trim());
		//创建人、创建时间、修改人、修改时间
		pstmt.setString(12,ContextFactory.getContext().getUserCode());
		// Creation time and modification time are each read from the clock separately, so on a
		// second boundary the two can differ by one second.
		pstmt.setString(13,DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		pstmt.setString(14,ContextFactory.getContext().getUserCode());
		pstmt.setString(15,DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		//资金账户类型
		if(rs.getString("C_DV_ACC_TYPE") == null || "".equals(rs.getString("C_DV_ACC_TYPE").trim())){
			pstmt.setString(17, " ");
			pstmt.setString(28, " ");
		}else{
			pstmt.setString(17, rs.getString("C_DV_ACC_TYPE").trim());
			pstmt.setString(28, rs.getString("C_DV_ACC_TYPE").trim());
		}
		//调入支付方式
		if(rs.getDouble("N_MONEY_PAY") < 0 && ieCode.equals("QTFY"))
			pstmt.setString(16,"YSK_QTK");
		else
			pstmt.setString(16,"HBZJ");
		pstmt.setString(18,rs.getString("C_REMARK"));			//备注
		pstmt.setString(19,rs.getString("C_DV_SZ_TYPE"));
		pstmt.setString(20,rs.getString("C_SEC_CODE"));			//证券代码
		pstmt.setString(21,rs.getString("C_SEC_VAR_CODE"));		//品种代码
		pstmt.setString(22,rs.getString("C_MKT_CODE"));			//市场代码
		pstmt.setString(23,rs.getString("C_DTA_CODE"));
		pstmt.setString(24,rs.getString("C_DV_ISSUE_MODE"));
		pstmt.setString(25,rs.getString("C_DV_INVEST_CLS"));
		pstmt.setString(26,rs.getString("C_MKT_CODE"));
		//应收和应付的日期开始和结束
		Date recDbDate = rs.getDate("D_TRADE_YSS");
		Date recEndDate = rs.getDate("D_TRADE_YSE");
		//入账开始日期不为空，入账结束日期为空
		if (recDbDate != null && recEndDate == null) {
			recEndDate = recDbDate;
		}
		// dtTradeDateEnd is the day before the window end, or null when there is no end date. The
		// ZJLX branch further down reuses it. For example, an end of 2020-03-10 gives 2020-03-09.
		Calendar calendar = Calendar.getInstance();
		Date dtTradeDateEnd = null;
		if (recEndDate != null) {
			//入账结束日期的前一天
			calendar.setTime(recEndDate);
			calendar.add(Calendar.DATE, -1);
			dtTradeDateEnd = calendar.getTime();

		}

		Date cpDbDate = rs.getDate("D_TRADE_YFS");
		Date cpEndDate = rs.getDate("D_TRADE_YFE");
		//应收
		BigDecimal recMoney = rs.getBigDecimal("N_MONEY_REC");
		//已收
		BigDecimal accMoney = rs.getBigDecimal("N_MONEY_ACC");
		//应付
		BigDecimal copMoney = rs.getBigDecimal("N_MONEY_COP");
		//已付
		BigDecimal payMoney = rs.getBigDecimal("N_MONEY_PAY");
		IAssetStatsService assetStatsService = (IAssetStatsService)YssServiceFactory.getInstance().createService(IAssetStatsService.class);
		IAdmStockStatsService admStockStatsService = (IAdmStockStatsService)YssServiceFactory.getInstance().createService(IAdmStockStatsService.class);
		// This list has thirteen slots, twelve blank and then the fee code. It is passed as the
		// element filter to accrualFunc.
		List<String> elemntList = new ArrayList<String>();
		elemntList = addelementlist(elemntList,rs.getString("C_FEE_CODE"));
		// recMoney is recalculated by the first branch that matches, and only when the source
		// amount is zero. Each branch reads a balance or accrual for the day before the window
		// end. recMoney and accMoney must be non-null, or compareTo throws.
		if("INFI_QS_SZJZ_DATAXLS".equalsIgnoreCase(rs.getString("C_CFG_CODE"))
		        && ("ZJLX".equals(rs.getString("C_IE_CODE")))
		        && recEndDate != null
				&& recMoney.compareTo(new BigDecimal(0)) == 0
				&& rs.getString("C_DAI_CODE_REC") != null
				&&  rs.getString("C_CA_CODE") != null
				&& rs.getString("C_DV_ACC_TYPE") != null){
			// Values are quoted through sqlLiteral because this fragment is concatenated into the
			// query's WHERE text rather than bound as a parameter.
			StringBuffer zsWhereSql = new StringBuffer();
			//原资金账户和资金类型
			zsWhereSql.append(" AND a.C_CA_CODE = '").append(sqlLiteral(rs.getString("C_CA_CODE"))).append("' ");
			zsWhereSql.append(" AND a.C_DV_ACC_TYPE = '").append(sqlLiteral(rs.getString("C_DV_ACC_TYPE"))).append("' ");

			recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs
			        .getString("C_PORT_CODE").trim(), null, YssFun.addDay(recEndDate, -1), rs.getString("C_DAI_CODE_REC"), zsWhereSql.toString())
			        .getPortMoney());
		}else if (recDbDate != null && recEndDate != null && YssFun.dateDiff(recDbDate,recEndDate) == 0 && !"ZJLX".equals(ieCode) && recMoney.compareTo(new BigDecimal(0)) == 0
				&& rs.getString("C_DAI_CODE_REC") != null) {
			// A one-day receivable window reads the balance up to the day before, filtered by fee
			// code when one is present.
			recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs
			        .getString("C_PORT_CODE").trim(), null, YssFun.addDay(recEndDate, -1), rs.getString("C_DAI_CODE_REC"), feeCodeAndClause(rs))
			        .getPortMoney());
		} else if (recMoney.compareTo(new BigDecimal(0)) == 0 && recDbDate != null && YssFun.dateDiff(recDbDate, YssFun.toDate("2000-01-01")) < 0
				&& recEndDate != null && rs.getString("C_DAI_CODE_REC") != null && !"ZJLX".equals(ieCode)) {
			// A start date earlier than 2000-01-01 selects accrual over the window, with both ends
			// shifted back one day and direction 1. Dates from 2000-01-01 onward fall through to
			// the balance lookup below.
			recMoney = new BigDecimal(assetStatsService.accrualFunc(conn, rs.getString("C_PORT_CODE").trim(), YssFun.addDay(recDbDate, -1), YssFun
					.addDay(recEndDate, -1), null, rs.getString("C_DAI_CODE_REC"), 1, "2", elemntList));
		} else if (recMoney.compareTo(new BigDecimal(0)) == 0 && (recDbDate == null || YssFun.dateDiff(recDbDate, YssFun.toDate("2000-01-01")) >= 0)
				&& recEndDate != null && rs.getString("C_DAI_CODE_REC") != null && rs.getString("C_FEE_CODE") != null && !"ZJLX".equals(ieCode)) {
			recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs
					.getString("C_PORT_CODE").trim(), null, YssFun.addDay(recEndDate, -1), rs.getString("C_DAI_CODE_REC"), feeCodeAndClause(rs))
					.getPortMoney());
		} else if (recMoney.compareTo(new BigDecimal(0)) == 0 && accMoney.compareTo(new BigDecimal(0)) != 0 && !"ZJLX".equals(ieCode) && recEndDate != null
				&& !recEndDate.equals(YssFun.toDate("1900-01-01")) && rs.getString("C_DAI_CODE_REC") != null && rs.getString("C_SEC_CODE") != null) {
			// If the security code is blank, no filter is added. Unlike the other branches, this
			// balance is read as of the end date itself, not the day before.
			String fixWhere = "";
			if (rs.getString("C_SEC_CODE").trim().length() != 0) {
				StringBuilder sb = new StringBuilder();
				sb.append(" AND a.C_SEC_CODE = '").append(sqlLiteral(rs.getString("C_SEC_CODE"))).append("' ");
				fixWhere = sb.toString();

			}
			recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs.getString("C_PORT_CODE").trim(), null, recEndDate, rs.getString("C_DAI_CODE_REC"), fixWhere).getPortMoney());
		}

		//应付开始日期不为空，应付结束日期为空
		if (cpDbDate != null && cpEndDate == null) {
			cpEndDate = cpDbDate;
		}
		if (copMoney.compareTo(new BigDecimal(0)) == 0 && cpDbDate != null && cpEndDate != null && YssFun.dateDiff(cpDbDate, YssFun.toDate("2000-01-01")) < 0
				&& rs.getString("C_DAI_CODE_COP") != null && !"ZJLX".equals(ieCode)) {

			copMoney = new BigDecimal(assetStatsService.accrualFunc(conn, rs.getString("C_PORT_CODE").trim(), YssFun.addDay(cpDbDate, -1), YssFun.addDay(cpEndDate, -1), null, rs
					.getString("C_DAI_CODE_COP"), -1, "2", elemntList));

		} else if (copMoney.compareTo(new BigDecimal(0)) == 0 && (cpDbDate == null || YssFun.dateDiff(cpDbDate, YssFun.toDate("2000-01-01")) >= 0)
				&& cpEndDate != null && rs.getString("C_DAI_CODE_COP") != null && !"ZJLX".equals(ieCode)) {
			copMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs
					.getString("C_PORT_CODE").trim(), null, YssFun.addDay(cpEndDate, -1), rs.getString("C_DAI_CODE_COP"), feeCodeAndClause(rs))
					.getPortMoney());
		}
		//业务类型为追加
		if (recMoney.compareTo(new BigDecimal(0)) == 0 && accMoney.compareTo(new BigDecimal(0)) != 0 && "ZJLX".equals(ieCode)) {
			//入账开始日期和结束日期都有效
			if (recDbDate != null && YssFun.dateDiff(YssFun.toDate("1900-01-01"), recDbDate) != 0 && recEndDate != null
					&& YssFun.dateDiff(YssFun.toDate("1900-01-01"), recEndDate) != 0 && rs.getString("C_DAI_CODE_REC") != null) {
				// This list has fifteen slots. The account type sits at index 9, the cash account
				// at index 10, and all other slots are blank.
				List<String> elementList1 = new ArrayList<String>();
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add(rs.getString("C_DV_ACC_TYPE"));
				elementList1.add(rs.getString("C_CA_CODE"));
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				elementList1.add("");
				//入账开始日期的前一天
				calendar.setTime(recDbDate);
				calendar.add(Calendar.DATE, -1);
				Date dtTradeDate = calendar.getTime();
				// dtTradeDateEnd is non-null here because recEndDate was checked as valid above.
				recMoney = new BigDecimal(assetStatsService.accrualFunc(conn, rs.getString("C_PORT_CODE").trim(), dtTradeDate, dtTradeDateEnd,
						null, rs.getString("C_DAI_CODE_REC"), 1, "2", elementList1));

			} else if (recDbDate == null || YssFun.dateDiff(YssFun.toDate("1900-01-01"), recDbDate) == 0) {
				if (recEndDate != null && YssFun.dateDiff(YssFun.toDate("1900-01-01"), recEndDate) != 0 && rs.getString("C_DAI_CODE_REC") != null) {
					StringBuilder sb1 = new StringBuilder();
					sb1.append(" AND A.C_DV_ACC_TYPE = '").append(sqlLiteral(rs.getString("C_DV_ACC_TYPE"))).append("'");
					sb1.append(" AND C_CA_CODE =  '").append(sqlLiteral(rs.getString("C_CA_CODE"))).append("'");
					recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs.getString("C_PORT_CODE").trim(), null, dtTradeDateEnd, rs
							.getString("C_DAI_CODE_REC"), sb1.toString()).getPortMoney());
				} else if ((recEndDate == null || YssFun.dateDiff(YssFun.toDate("1900-01-01"), recEndDate) == 0) && rs.getString("C_DAI_CODE_REC") != null) {
					//交易日期的前一天
					calendar.setTime(rs.getDate("D_TRADE"));
					calendar.add(Calendar.DATE, -1);
					Date dtTradeDate = calendar.getTime();
					StringBuilder sb1 = new StringBuilder();
					sb1.append(" AND A.C_DV_ACC_TYPE = '").append(sqlLiteral(rs.getString("C_DV_ACC_TYPE"))).append("'");
					sb1.append(" AND C_CA_CODE =  '").append(sqlLiteral(rs.getString("C_CA_CODE"))).append("'");
					recMoney = new BigDecimal(admStockStatsService.actItemBalance(conn, rs.getString("C_PORT_CODE").trim(), null, dtTradeDate, rs
							.getString("C_DAI_CODE_REC"), sb1.toString()).getPortMoney());
				}
			}
		}
		pstmt.setBigDecimal(5,recMoney);
		pstmt.setBigDecimal(6,accMoney);
		pstmt.setBigDecimal(7,copMoney);
		pstmt.setBigDecimal(8,payMoney);
		// Parameter 26 is overwritten here. It holds a tax code only for the SGJS and SHJS codes,
		// and a single space otherwise.
		String dsCode=" ";
		if("SGJS".equals(ieCode))
			dsCode ="TAXS_SG";
		else if("SHJS".equals(ieCode))
			dsCode ="TAXS_SH";
		pstmt.setString(26, dsCode);
		String zllsh = rs.getString("C_ZLLSH");
		pstmt.setString(29, zllsh);
	}
	/**
	 * 拼接 fee_code  where语句
	 */
	private String feeCodeAndClause(ResultSet rs){
		// This returns an empty string when the fee code is null or cannot be read, so the balance
		// lookup then runs with no fee filter.
		String andClause = "";
		try {
			if (rs.getString("C_FEE_CODE") != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(" AND A.C_FEE_CODE = '").append(sqlLiteral(rs.getString("C_FEE_CODE"))).append("'");
				andClause = sb.toString();
			}
		} catch (SQLException e) {
			logger.log("拼接sql时失败!", e);
		}
		return andClause;
	}
	/**
	 * 将字符串值转为SQL字符串字面量内容（单引号加倍）
	 */
	private static String sqlLiteral(String value) {
		// Doubling single quotes keeps a value inside its quoted literal. Null is passed through
		// unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	private List<String> addelementlist(List<String> element_list,String C_FEE_CODE){
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add("");
		element_list.add(C_FEE_CODE);
		return element_list;
	}
	/**
	 * 模块的sbf生成方法
	 *
	 * @throws Exception
	 */
	public void gzqhSbf() throws Exception
	{
		// Both checks run in turn. cfgCode must be non-null, or equals throws.
		if(cfgCode.equals("INFI_JY_OTHERFUND"))
			jkzxSbf();
		if(cfgCode.equals("INFI_JY_FXZJ_ZJ"))
			zjsSbf();
	}
	/**
	 * For every port group from the CO_QHSBF_HSX parameter, this loads its port codes into the
	 * temp table, runs one insert, and clears the table again. The old rows are removed first by
	 * deleteSbfSzjz.
	 */
	private void zjsSbf() throws Exception{
		StringBuffer buf=new StringBuffer();
		PreparedStatement stmt = null;
		try{
			IBaseServiceFactory aoserviceFactory = ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		    IAoParamService aoParaService = (IAoParamService)aoserviceFactory.getNewInstance();

		    IBaseServiceFactory tempServiceFactory= ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
		    ITempTableService tempTableService =(ITempTableService)tempServiceFactory.getNewInstance();

		    HashMap<String, String> hmQH = aoParaService.getPortParams("CO_QHSBF_HSX", getPortCodes(), date);

		    deleteSbfSzjz();
			//统计完成行数
			int rowCnt=0;
			//获取插入sql
			String sql=getzjssbfSql();
			stmt=conn.prepareStatement(sql);
			for (Map.Entry<String, String> kv : hmQH.entrySet())
			{
				tempTableService.insertTempPortCodeTable(getConn(),kv.getValue());

				// setStatement binds the builder's own parameters and returns the next index. The
				// group key, date and cfgCode are bound after them, in this order. sqlbuilder1 is
				// null in this class unless it is set elsewhere.
				int i = 0;
				i = sqlbuilder1.setStatement(stmt, i);
				stmt.setString(i++, kv.getKey());
				stmt.setDate(i++, YssFun.toSqlDate(date));
				stmt.setString(i++, cfgCode);

				rowCnt += stmt.executeUpdate();
				// rowCnt is cumulative, so adding it every time counts earlier groups again in
				// sumRowCount.
				sumRowCount += rowCnt;
				stmt.clearParameters();

				 // If the insert throws, this delete is skipped and the temp table keeps that
				 // group's port codes.
				 tempTableService.deleteTempPortCodeTable(getConn());
			}
			//判断是否有数据生成

			if (rowCnt != 0)
			{

				LogInfoBuilder loginBuilder=new LogInfoBuilder();
				loginBuilder.setBusiItemName("中金所申报费-收支结转信息");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCnt,loginBuilder);
			}
			else
			{
				// A warning is raised only when no rows were written at all in this run.
				if (rowCnt == 0 && sumRowCount == 0)
				{
					this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			}
		}catch(Exception e){
			// An exception that is already logged is rethrown as it is, so it is not recorded
			// twice.
			if(e instanceof  LogedException){
            	throw((LogedException)e);
			}
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("中金所申报费-收支结转信息");
			loginBuilder.setBusiItemName("中金所申报费-收支结转信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("中金所申报费-收支结转信息执行失败",e);
		}finally
		{
			DbFun.closeStatementFinal(stmt);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
