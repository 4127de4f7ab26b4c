package com.brabelor.uco.clear.framework.clr.business.tradesett;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step that posts fee and interest rows for the date held in the inherited field date,
 * writing them through sqlbuilder into the target table.
 */
public class TradeSett extends BaseClrProcess {

	/**
	 * SQL语句构造器
	 */
	private SqlBuilder sqlbuilder = null;

	/*********************************************************************************************************************************
	 * 本方法执行 - 收支结转业务
	 * @return
	 * @throws LogedException
	 *********************************************************************************************************************************/
	public String doHjjysKHFYMXBusiness() throws Exception {
		// SQL语句Buffer
		StringBuffer buf = new StringBuffer();
		// 语句句柄
		PreparedStatement pst = null;
		// 替换参数
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			//设置获取目标字段
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSGEMSKHFYMX");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  FROM( SELECT nvl(C.C_SEC_VAR_CODE,nvl(C1.C_SEC_VAR_CODE, ' ')) as c_sec_var_code, A.Effectdate as D_TRADE,B.C_PORT_CODE,NVL(C.c_ca_code, NVL(C1.c_ca_code,' ')) as c_ca_code,A.C_FEE_CODE, ");
			buf.append(" 'HBZJ' as C_DAI_CODE,'CNY' as C_DC_CODE,nvl(acc.c_dv_acc_type, NVL(acc1.c_dv_acc_type,' ')) as c_dv_acc_type,");
			// A row is marked as payment when the V3 mode and the sign agree, or when the income
			// code is QTFY or JJYF_FY. Anything else is a receipt.
			buf.append(" (CASE WHEN (A.AMOUNT > 0 and V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC') or (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.AMOUNT < 0) then 'SZLX_FK' ");//有一个方为付款
			buf.append("  WHEN nvl(C.c_ie_code, nvl(C1.c_ie_code, ' ')) in ('QTFY','JJYF_FY') THEN 'SZLX_FK' ELSE 'SZLX_SK' END) AS C_DV_SZ_TYPE,");
			buf.append(" ' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
			buf.append(" C.c_ie_code, V.C_DV_PARAMS_VALUE,B.C_DV_TYPE_CODE, ");
			// For YTL_GJSDYF under a QTFY code, the signed amount is kept: FBSLC flips it, ZBSLC
			// or no value keeps it. For other codes, ZBSLC or no value puts a positive amount here
			// and FBSLC a negative one. Amounts are in hundredths, e.g. -12345 with FBSLC gives
			// 123.45.
			buf.append(" CASE WHEN A.C_FEE_CODE = 'YTL_GJSDYF' THEN  ");
			buf.append(" CASE when nvl(C.c_ie_code, nvl(C1.c_ie_code, ' ')) = 'QTFY'  ");
			buf.append(" and V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' THEN -A.AMOUNT / 100 ");
			buf.append(" WHEN nvl(C.c_ie_code, nvl(C1.c_ie_code, ' ')) = 'QTFY' and (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR ");
			buf.append(" V3.C_DV_PARAMS_VALUE IS NULL)  THEN A.AMOUNT / 100 ");
			buf.append(" WHEN (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR V3.C_DV_PARAMS_VALUE IS NULL) AND A.AMOUNT > 0 OR  ");
			buf.append("               (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.AMOUNT < 0) THEN ABS(A.AMOUNT)/100 ELSE 0 END  ");
			// For YTL_GJSSXF the sign follows V2, and the receipt column below is always 0 for it.
			buf.append("      WHEN A.C_FEE_CODE = 'YTL_GJSSXF' THEN ");
			buf.append("        CASE WHEN V2.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR V2.C_DV_PARAMS_VALUE IS NULL THEN (A.AMOUNT)/100  ");
			buf.append("             WHEN V2.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' THEN -(A.AMOUNT)/100  ");
			buf.append("             ELSE 0 ");
			buf.append("        END ");
			// Every other fee puts a positive amount on the pay side and a negative one on the
			// receipt side, each divided by 100.
			buf.append("      WHEN A.AMOUNT > 0 then A.AMOUNT/100 ELSE 0  ");
			buf.append(" END N_MONEY_PAY, ");
			// This mirrors the pay column so an amount lands on only one side. With ZBSLC, -500
			// gives 5 here and 0 as pay. QTFY codes always get 0 here.
			buf.append(" CASE WHEN A.C_FEE_CODE = 'YTL_GJSDYF' THEN  ");
			buf.append(" CASE when nvl(C.c_ie_code, nvl(C1.c_ie_code, ' ')) = 'QTFY' then 0 ");
			buf.append(" WHEN (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR V3.C_DV_PARAMS_VALUE IS NULL) AND A.AMOUNT < 0 OR  ");
			buf.append("                  (V3.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.AMOUNT > 0) THEN ABS(A.AMOUNT)/100 ELSE 0 END  ");
			buf.append("      WHEN C_FEE_CODE = 'YTL_GJSSXF' THEN 0 ");
			buf.append("      WHEN A.AMOUNT < 0 then ABS(A.AMOUNT)/100 ELSE 0  ");
			buf.append(" END N_MONEY_ACC   ");
			buf.append(" FROM ");

			buf.append(" (select A.Clientid,A.Effectdate,A.AMOUNT,'YTL_GJSCCF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '1' ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,A.AMOUNT,'YTL_GJSYBF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '4' ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,A.AMOUNT,'YTL_GJSZJDJF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '14' ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,A.AMOUNT,'ZQL_GHF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '20' ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,A.AMOUNT,'YTL_GJSCQF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE = '2' ");
			buf.append(" UNION ALL ");
			// Types 9, 10 and 15 are summed into one row per client and day, as are 3 and 35
			// below. The other fee types pass through row by row.
			buf.append(" select A.Clientid,A.Effectdate,SUM(A.AMOUNT) AMOUNT,'YTL_GJSWYJ' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE IN ('9','10','15') GROUP BY A.Clientid,A.Effectdate ");
			buf.append(" UNION ALL ");
			buf.append(" select A.Clientid,A.Effectdate,SUM(A.AMOUNT) AMOUNT,'YTL_GJSDYF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" where A.TRADEFEETYPE IN ('3','35') GROUP BY A.Clientid,A.Effectdate ");
			buf.append(" UNION ALL ");
			// Type 34 amounts are subtracted inside the sum, so 34 nets against 5 (and 6) for the
			// same client and day. Example: 800 of type 5 and 300 of type 34 give 500.
			buf.append(" select A.Clientid,A.Effectdate,SUM(CASE WHEN A.TRADEFEETYPE = '34' THEN - A.AMOUNT ELSE A.AMOUNT END ) AS AMOUNT,'YTL_GJSSXF' C_FEE_CODE from R_D_OD_SHHJJY_FYMXXG A ");
			buf.append(" left JOIN ");
			buf.append(" (select b.C_RELA_CODE,a.c_dv_params_value from V_P_AO_PARAMS a join ");
			buf.append(" (SELECT C_PORT_CODE,C_RELA_CODE FROM T_P_AB_PORT_RELA ");
			buf.append(" WHERE N_CHECK_STATE = 1 ");
			buf.append(" AND C_RELA_TYPE IN ('RELA_CL_NUM'))b on a.c_port_code = b.C_PORT_CODE ");
			buf.append(" AND a.C_DSP_CODE = 'CO_HJJY_SJSSXF' and trim(b.C_RELA_CODE) is not null ");
			buf.append(" AND a.N_CHECK_STATE = 1)V ");
			buf.append(" ON TRIM(A.CLIENTID) = V.C_RELA_CODE ");
			// Type 6 is kept only when the port's CO_HJJY_SJSSXF value is null or 1. Otherwise the
			// type is compared with a blank, so no type 6 row passes.
			buf.append(" where A.TRADEFEETYPE in ('5' , '34') or A.TRADEFEETYPE in  ");
			buf.append(" case when c_dv_params_value is null or c_dv_params_value = 1 ");
			buf.append(" then('6')else(' ')end GROUP BY A.Clientid, A.Effectdate ");
			buf.append(" ) A ");
			// This is an inner join, so fee rows whose trimmed client id has no checked
			// RELA_CL_NUM relation are dropped.
			buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE FROM T_P_AB_PORT_RELA   ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE IN ('RELA_CL_NUM')) B ");
			buf.append(" ON TRIM(A.CLIENTID) = B.C_RELA_CODE ");

			// C matches the settlement setting for this exact fee code. C1 below is the port's
			// catch-all setting with a blank detail code, and the NVL calls above use C first and
			// fall back to C1.
			buf.append(" LEFT JOIN(select * from T_P_AO_PAY_SETT  ");
			buf.append(" where c_ie_code IN ('QTSZ','JJYF_FY','QTFY') and  C_DV_SETT_CYCLE = 'CF_NO' )C ");
			buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE AND C.c_ie_detail_code = C_FEE_CODE ");
			buf.append(" AND A.Effectdate BETWEEN D_BEGIN AND D_END ");
			buf.append(" left join T_P_BI_CASH_ACC acc ON ACC.C_CA_CODE = C.C_CA_CODE");
			buf.append(" LEFT JOIN V_P_AO_PARAMS V ON B.C_PORT_CODE = V.C_PORT_CODE and V.C_DSP_CODE = 'CO_GJSSXF_HSX' AND V.N_CHECK_STATE = 1 ");
			buf.append(" LEFT JOIN V_P_AO_PARAMS V2 ON V2.C_PORT_CODE = B.C_PORT_CODE AND V2.C_DSP_CODE = 'CO_HJJY_FYMXCLFS' AND V2.N_CHECK_STATE = 1 ");
			buf.append(" LEFT JOIN V_P_AO_PARAMS V3 ON V3.C_PORT_CODE = B.C_PORT_CODE AND V3.C_DSP_CODE = 'CO_HJJY_FYMXDYFY' AND V3.N_CHECK_STATE = 1 ");
			buf.append(" LEFT JOIN(select * from T_P_AO_PAY_SETT  ");
			buf.append(" where c_ie_code IN ('QTSZ','JJYF_FY','QTFY') and C_DV_SETT_CYCLE = 'CF_NO' ) C1 ");
			buf.append(" ON B.C_PORT_CODE = C1.C_PORT_CODE AND NVL(C1.c_ie_detail_code,' ') = ' ' ");
			buf.append(" AND A.Effectdate BETWEEN C1.D_BEGIN AND C1.D_END ");
			buf.append(" left join T_P_BI_CASH_ACC ACC1 ON ACC1.C_CA_CODE = C1.C_CA_CODE");
			// Dates are compared as yyyyMMdd strings, so a time of day on Effectdate or on the
			// bound date does not stop a match. Only ports listed in R_D_CLR_PARAM are posted.
			buf.append(" WHERE B.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  to_char(A.Effectdate,'yyyyMMdd') = to_char(? ,'yyyyMMdd') ");
			buf.append(" ) ");

			//读取分析，设定参数预编译模式
			pst = conn.prepareStatement(buf.toString());

			// The date is bound at whatever position setStatement returns, so the builder's own
			// parameters must all come before the single date placeholder at the end of the SQL.
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			//拼入日期参数
			pst.setDate(index++, DbFun.sqlDate(date));
			// 执行结果
			int count = pst.executeUpdate();

			//生成日志记录
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// The same business name is used in the success and error logs, so both entries can be
			// told apart by the prefix alone.
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收支结转业务").toString());

			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			//创建错误对象
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			//创建类的源信息
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			//传递资金清算功能代码
			placeHolder.setFunCodeId(FunEnum.assetclear);
			//具体测算功能信息
			placeHolder.setAnything("收支结转业务");
			//设置业务名称信息
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收支结转业务").toString());
			//将错误对象加入到日志记录中
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

			// The error is written to the detail log before it is rethrown, so callers get a
			// LogedException whose failure is already recorded.
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			//抛出错误让上层捕获处理
			throw new LogedException("收支结转业务失败!", ex);
		} finally {
			//清空BUF
			StringUtil.clearStringBuffer(buf);
			//关闭语句句柄
			DbFun.closeStatementFinal(pst);
		}

		// The empty string is always returned. Failure is reported only by the exception.
		return "";
	}

	/*********************************************************************************************************************************
	 * 本方法执行 - 收支结转业务
	 * @return
	 * @throws LogedException
	 *********************************************************************************************************************************/
	public String doHjjysHYZJBusiness() throws Exception {
		// SQL语句Buffer
		StringBuffer buf = new StringBuffer();
		// 语句句柄
		PreparedStatement pst = null;
		// 替换参数
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			//设置获取目标字段
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSGEMSHYZJ");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( SELECT ");
			buf.append(" A.Effectdate as D_TRADE,");
			buf.append(" B.C_PORT_CODE,");
			buf.append(" ' ' as C_FEE_CODE, ");
			buf.append(" 'HBZJ' as C_DAI_CODE,");
			buf.append(" 'CNY' as C_DC_CODE,");
			buf.append(" 'SZLX_SK' AS C_DV_SZ_TYPE,");
			buf.append(" C.C_CA_CODE_SETT AS C_CA_CODE,");
			buf.append(" NVL(D.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE,");
			// Interest is stored in hundredths, e.g. 2500 becomes 25.00, always posted as a
			// receipt.
			buf.append(" A.FEE/100 as N_MONEY_ACC ");
			buf.append(" FROM ");
			// Rows with zero interest are skipped, so no empty postings are written.
			buf.append(" (select A.SEATID,A.MEMBERID,A.EFFECTDATE,A.INTEREST as FEE from R_D_OD_SHHJJY_HYZJ A ");
			buf.append(" where A.INTEREST<>0 ) A ");
			// Only seats with a checked RELA_TD_SEAT relation are kept, matched after trimming the
			// seat id.
			buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE FROM T_P_AB_PORT_RELA   ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE IN ('RELA_TD_SEAT')) B ");
			buf.append(" ON TRIM(A.SEATID) = B.C_RELA_CODE ");
			buf.append(" LEFT JOIN(SELECT C_CA_CODE_BAIL,C_CA_CODE_SETT,C_TD_CHAN_CODE,D_BEGIN,D_END,C_PORT_CODE FROM T_P_CO_CASH_SETT  ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_BUSI_TYPE = 'ZJHH_XHYQCRJ')C ");
			buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE AND A.Effectdate BETWEEN C.D_BEGIN AND C.D_END  ");
			// When SEATID is null, both sides become '1', so every ZJHH_XHYQCRJ setting in the
			// date range for the port matches. Otherwise the seat must equal C_TD_CHAN_CODE.
			buf.append(" AND CASE WHEN A.SEATID IS NOT NULL THEN A.SEATID ELSE '1' END = CASE WHEN A.SEATID IS NOT NULL THEN C.C_TD_CHAN_CODE ELSE '1' END ");
			buf.append(" LEFT JOIN(select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)D ");
			buf.append(" ON C.C_CA_CODE_SETT = D.c_ca_code ");
			buf.append(" WHERE B.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  to_char(A.EFFECTDATE,'yyyyMMdd') = to_char(? ,'yyyyMMdd') ");
			buf.append(" ) ");

			//读取分析，设定参数预编译模式
			pst = conn.prepareStatement(buf.toString());

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			//拼入日期参数
			pst.setDate(index++, DbFun.sqlDate(date));
			// 执行结果
			int count = pst.executeUpdate();

			//生成日志记录
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收支结转业务").toString());

			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			//创建错误对象
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			//创建类的源信息
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			//传递资金清算功能代码
			placeHolder.setFunCodeId(FunEnum.assetclear);
			//具体功能信息
			placeHolder.setAnything("收支结转业务");
			//设置业务名称信息
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("收支结转业务").toString());
			//将错误对象加入到日志记录中
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			//抛出错误让上层捕获处理
			throw new LogedException("收支结转业务失败!", ex);
		} finally {
			//清空BUF
			StringUtil.clearStringBuffer(buf);
			//关闭语句句柄
			DbFun.closeStatementFinal(pst);
		}

		return "";
	}

}
