package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class MpSecMkt extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_index = null;

	/**
	 * 理论价格
	 * 
	 * @param double
	 *            jzjg 折合利率
	 * @param int
	 *            fxpl 发行频率
	 * @param int
	 *            intTdqx 特定期限
	 * @param double
	 *            cjjg 参考价格（基准价格）
	 * 
	 * @return
	 */
	private double theoryPrice(double jzjg, int limit, int fxpl, int intTdqx,
			double cjjg) {

		// Returns 0 when fxpl is 0, because every later term divides by fxpl.
		double theoryPrice = 0;
		double theoryPrice1 = 0;
		double theoryPrice2 = 0;
		if (fxpl == 0)
			return theoryPrice;
		for (int i = 1; i <= intTdqx; i++) { // 求和公式
			theoryPrice1 = theoryPrice1
					+ YssD.div(YssD.mul(100, YssD.div(jzjg, fxpl)), YssD.pow(((YssD.add(1, YssD.mul(cjjg, fxpl)))), i));
		}

		theoryPrice2 = YssD.div(100, YssD.pow(
				YssD.add(1, (YssD.div(cjjg, fxpl))), intTdqx));

		// The sum of the coupon terms and the discounted principal of 100 is rounded to 2 decimal
		// places.
		theoryPrice = YssD.round(YssD.add(theoryPrice1, theoryPrice2), 2);
		return theoryPrice;
	}

	/**
	 * Rebuilds the security quotes for the current date and cfgCode from R_D_OS_MKT. The delete
	 * calls below must run before the INSERT, so that the NOT EXISTS filter sees the cleared rows
	 * and reloads them. Returns null in every path.
	 */
	private String doBaseProcess(String title) throws Exception {
		if ("INFI_ZX_XTYFB_HQ".equals(cfgCode)) {
			deleteXtyfbHq();
		} else {
			delete();

		}

		if (cfgCode.equals("INFI_ZX_HOLDDATA_QH") || cfgCode.equals("INFI_ZX_HQ_ZJ"))
			deleteForJkzx();

		if (cfgCode.equals("INFI_ZX_HQ_SH") || cfgCode.equals("INFI_ZX_HQ_SHFAST"))
			deleteSecPubPara();
		
		if("INFI_ZX_HL_YFDYZJX".equals(cfgCode)) {
			deleteYfdyzjx();
		}

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
				.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();

		// This read mode decides both the extra delete below and the ISIN join in the SELECT.
		String hmReadMode = aoParaService.getClrParams("C0_JWHQ_ZQDMISIN", " ",
				date);
		if (cfgCode.equals("INFI_ZX_QDIIHQ") && hmReadMode.equals("JWHQ_ISIN")) {
			deleteForJWHQ();
		}

		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// Selects which key the builder maps into hmReplace. Only the ZZ and HL configs pass
			// this map to buildFieldAsSql.
			if ("INFI_ZX_HL".equals(cfgCode)) {

				sqlbuilder.setFieldToMaps(hmReplace, "PORTCODE");
			} else {
				sqlbuilder.setFieldToMaps(hmReplace, "KXD"); // 为KXD关键字
			}

			buf.append(sqlbuilder.buildInsSql()); // 生成 INSERT INTO 部分
			buf.append(" SELECT ");
			if ("INFI_ZX_HQ_ZZ".equals(cfgCode) || "INFI_ZX_HL".equals(cfgCode)) {
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			} else {
				buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			}
			buf.append(" FROM (");
			// In ISIN mode the security code comes from t_p_sv_sec_base by matching the ISIN, not
			// from the raw row.
			if(hmReadMode.endsWith("JWHQ_ISIN") && cfgCode.equals("INFI_ZX_QDIIHQ")){//通过ISIN联接证券基础表取证券代码
				buf.append(" SELECT DISTINCT C_PATH, t.C_SEC_CODE as C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,");
			}else{
				buf.append(" SELECT DISTINCT A.C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,");
			}
			buf.append(" MAX(A.N_PRICE_NEW) AS N_PRICE_NEW,MAX(A.N_PRICE_BUY) AS N_PRICE_BUY, MAX(A.N_PRICE_SELL) AS N_PRICE_SELL, MAX(A.N_PRICE_HIGH) AS N_PRICE_HIGH,");
			buf.append("  MAX(A.N_PRICE_LOW) AS N_PRICE_LOW, MAX(A.N_PRICE_CLOSE) AS N_PRICE_CLOSE,MAX(N_PRICE_OPEN) AS N_PRICE_OPEN,MAX(A.N_PRICE_AVG) AS N_PRICE_AVG,");
			buf.append("  MAX(A.N_PRICE_SETT) AS N_PRICE_SETT, ");
			buf.append(" MAX(A.N_PRICE_ZRCLOSE) AS N_PRICE_ZRCLOSE,");
			buf.append("  MAX(A.N_TD_AMOUNT) AS N_TD_AMOUNT,MAX(A.N_TD_MONEY) AS N_TD_MONEY, ");

			buf.append("  A.C_DATA_IDF, A.C_DV_PLAT,A.C_CFG_CODE,A.C_MKT_STATUS,A.N_Amount_TOTAL,A.N_PRICE_TOTAL,A.N_STATE,C_POST_CODE FROM R_D_OS_MKT A ");
			if(hmReadMode.endsWith("JWHQ_ISIN") && cfgCode.equals("INFI_ZX_QDIIHQ")){//联接查isin
				buf.append(" left join t_p_sv_sec_base t on a.c_isin = t.c_sec_isin_code ");
			}
			// This config filters on the load date D_DATE. All others filter on the quote date
			// D_MKT. Both bind the same date parameter.
			if("INFI_ZX_XTYFB_HQ".equals(cfgCode)) {
				buf.append(" WHERE A.D_DATE = ? AND A.c_data_idf <> 'H' ");
			}else {
				buf.append(" WHERE A.D_MKT = ? AND A.c_data_idf <> 'H' ");
			}
			buf.append(" AND A.C_CFG_CODE = ? ");
			// Rows whose ISIN has no match in the base table are dropped, so no quote gets a null
			// security code.
			if(hmReadMode.endsWith("JWHQ_ISIN") && cfgCode.equals("INFI_ZX_QDIIHQ")){//如果T表没查到匹配的就不要
				buf.append(" AND t.c_sec_code is not null ");
			}
			// Skips any security, platform and quote date that already exist in the target table,
			// so running it again adds no duplicates.
			buf.append(" AND NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE ");
			buf.append(" A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" AND A.D_MKT = B.D_MKT ) ");

			// The GROUP BY must list every non-aggregated column of the inner SELECT. Change both
			// clauses together.
			if(hmReadMode.endsWith("JWHQ_ISIN") && cfgCode.equals("INFI_ZX_QDIIHQ")){
				buf.append(" GROUP BY T.C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,");
			}else{
				buf.append(" GROUP BY A.C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,C_POST_CODE,");
			}
			buf.append(" A.C_DATA_IDF, A.C_DV_PLAT,A.C_CFG_CODE,A.C_MKT_STATUS,A.N_Amount_TOTAL,A.N_PRICE_TOTAL,A.N_STATE,A.C_PATH  ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString()); // 准备好了sql语句，包含主键参数
			// Parameters are bound in the order of their "?" in the text. First come whatever
			// sqlbuilder placed in the INSERT and field list, then the date, then cfgCode. Adding
			// a "?" to the WHERE clause means adding a bind here in the same position.
			int index = 1;
			index = sqlbuilder.setStatement(pst, index); // 给前面可变参数赋值
			pst.setDate(index++, DbFun.sqlDate(date)); // 给主键参数赋值
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append(title)
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			// An exception that is already logged is rethrown unchanged, so it is not logged a
			// second time.
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything(title);
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append(title)
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// Every other failure gets one error entry and is then wrapped, so callers only ever
			// see LogedException.
			throw new LogedException(title + "执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			// Runs on success and on failure, so the statement is always closed.
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * A variant of doBaseProcess with no ISIN mode and no config-specific deletes. The extra rule
	 * here is that only target rows with N_CHECK_STATE = 1 block a reinsert.
	 */
	private String doBaseProcessNew(String title) throws Exception {
		delete();

		if (cfgCode.equals("INFI_ZX_HOLDDATA_QH") || cfgCode.equals("INFI_ZX_HQ_ZJ"))
			deleteForJkzx();

		if (cfgCode.equals("INFI_ZX_HQ_SH") || cfgCode.equals("INFI_ZX_HQ_SHFAST"))
			deleteSecPubPara();

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// ZZ maps the KXD key. Every other config maps SJSHQ. The map is always passed to
			// buildFieldAsSql.
			if ("INFI_ZX_HQ_ZZ".equals(cfgCode)) {
				sqlbuilder.setFieldToMaps(hmReplace, "KXD"); // 为KXD关键字
			} else {
				sqlbuilder.setFieldToMaps(hmReplace, "SJSHQ");
			}
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			// A missing quote time becomes '00:00:00', so the select never yields a null time.
			buf.append(" SELECT DISTINCT C_PATH, C_SEC_CODE,D_MKT, C_MKT_CLS,nvl(C_MKT_TIME,'00:00:00') as C_MKT_TIME,");
			buf.append(" MAX(N_PRICE_NEW) AS N_PRICE_NEW,MAX(N_PRICE_BUY) AS N_PRICE_BUY, MAX(N_PRICE_SELL) AS N_PRICE_SELL, MAX(N_PRICE_HIGH) AS N_PRICE_HIGH,");
			buf.append("  MAX(N_PRICE_LOW) AS N_PRICE_LOW, MAX(N_PRICE_CLOSE) AS N_PRICE_CLOSE,MAX(N_PRICE_OPEN) AS N_PRICE_OPEN,MAX(N_PRICE_AVG) AS N_PRICE_AVG,");
			buf.append("  MAX(N_PRICE_SETT) AS N_PRICE_SETT, ");
			buf.append("  MAX(N_TD_AMOUNT) AS N_TD_AMOUNT,MAX(N_TD_MONEY) AS N_TD_MONEY, ");
			buf.append("  MAX(N_PRICE_ZRCLOSE) AS N_PRICE_ZRCLOSE,C_MKT_STATUS, ");
	
			if ("INFI_ZX_SPQQ_ZS".equals(cfgCode)) {
				buf.append("  C_DATA_IDF, C_DV_PLAT, C_CFG_CODE, N_STATE FROM R_D_OS_MKT A ");
			} else {
				buf.append("  C_DATA_IDF, C_DV_PLAT, C_CFG_CODE, N_STATE FROM R_D_OS_MKT A ");
			}
			buf.append(" WHERE A.D_MKT = ? AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.c_data_idf <> 'H' ");
			buf.append(" AND NOT EXISTS(SELECT * FROM T_D_MP_SEC_MKT B WHERE ");
			// The NOT EXISTS subquery has its own date parameter. That is why the date is bound
			// twice below.
			buf.append(" B.D_MKT = ?  and A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" AND B.N_CHECK_STATE = 1 ");
			buf.append(" AND A.D_MKT = B.D_MKT ) ");
			buf.append(" GROUP BY A.C_SEC_CODE,A.D_MKT, A.C_MKT_CLS,A.C_MKT_TIME,C_MKT_STATUS, ");
			buf.append(" A.C_DATA_IDF, A.C_DV_PLAT,A.C_CFG_CODE, N_STATE,C_PATH ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString()); // 准备好了sql语句，包含主键参数
			int index = 1;
			index = sqlbuilder.setStatement(pst, index); // 给前面可变参数赋值
			
			// Bind order is date, cfgCode, then date again for the subquery.
			pst.setDate(index++, DbFun.sqlDate(date)); // 给主键参数赋值
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append(title)
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything(title);
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append(title)
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException(title + "执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * Loads index quotes into the index target through sqlbuilder_index. Index rows are deleted
	 * first, and this happens even when the SZ check below returns early.
	 */
	public String doBaseProcessZs() throws Exception {
		deleteZs();

		if (cfgCode.equals("INFI_ZX_HQ_SH") || cfgCode.equals("INFI_ZX_HQ_SHFAST"))
			deleteZsPubPara();

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			IBaseServiceFactory aoParaServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) aoParaServiceFactory.getNewInstance();
			String QsPara = aoParaService.getPubParams("READ_TYPE_SJSZSHQ", date);
			// For the SZ config the load only runs when the public parameter selects
			// RT_SJSZSHQ_SJSHQ. Otherwise it logs a count of 0 and returns null.
			if (!"RT_SJSZSHQ_SJSHQ".equals(QsPara) && "INFI_ZX_HQ_SZ".equals(cfgCode)) {
				runLog.appendFormartMes("指数信息", 0);
				return null;
			}
			buf.append(sqlbuilder_index.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_index.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			buf.append(" SELECT DISTINCT C_SEC_CODE,D_MKT, C_MKT_CLS,C_MKT_TIME,");
			buf.append(" N_PRICE_NEW,N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH,");
			buf.append("  N_PRICE_LOW, N_PRICE_CLOSE,N_PRICE_OPEN,N_PRICE_AVG,N_PRICE_SETT,");
			buf.append("  C_DATA_IDF, C_DV_PLAT,C_CFG_CODE FROM R_D_OS_MKT mkt");
			buf.append(" WHERE D_MKT = ?  AND c_data_idf <> 'H' ");
			buf.append(" AND C_CFG_CODE = ? ");
			// For this config only codes starting with H00 or N00 are taken.
			if ("INFI_ZX_ZSHQ_CH".equals(cfgCode)) {
				buf.append(" AND (mkt.C_SEC_CODE LIKE 'H00%' OR  mkt.C_SEC_CODE LIKE 'N00%') ");
			}
			// Only securities registered in t_p_sv_index are inserted.
			buf.append(" and exists (select 1 from t_p_sv_index b where mkt.c_sec_code ");
			buf.append(" = b.c_sec_code) ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString()); // 准备好了sql语句，包含主键参数
			// The first five binds fill the field list of sqlbuilder_index in this order: user
			// code, time, user code, time, cfgCode. The date and cfgCode for the WHERE clause
			// follow. The time is text in the form yyyyMMdd HH:mm:ss and is taken when each bind
			// runs, so the two times can differ by the time between the calls.
			int index = 1;
			pst.setString(
					index++,
					YssContextFactory.getInstance()
							.getAppContext(ClearFrameworkActivator.class)
							.getUserCode());
			pst.setString(index++, YssFun.formatDate(new Date(),
					"yyyyMMdd HH:mm:ss"));
			pst.setString(
					index++,
					YssContextFactory.getInstance()
							.getAppContext(ClearFrameworkActivator.class)
							.getUserCode());
			pst.setString(index++, YssFun.formatDate(new Date(),
					"yyyyMMdd HH:mm:ss"));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date)); // 给主键参数赋值
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append("指数行情")
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("指数行情");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName()).append("]").append("指数行情")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("指数行情执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * 执行指数删除
	 * 
	 * @return
	 * @throws Exception
	 */
	public int deleteZs() throws Exception {
		// Deletes only Z rows of T_D_MP_INDEX for the current date whose security, date and
		// platform also appear in R_D_OS_MKT for this cfgCode. Returns the number of rows removed.
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer(
					"DELETE FROM T_D_MP_INDEX A");
			buf.append(" WHERE EXISTS (SELECT '1'");
			buf.append(" FROM R_D_OS_MKT B ");
			buf.append(" WHERE D_MKT = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
			buf.append(" AND A.D_MKT = B.D_MKT ");
			buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");
			buf.append(" AND A.D_MKT = ? ");
			pst = conn.prepareStatement(buf.toString());
			// The date is bound twice, once for the subquery and once for the outer filter.
			pst.setDate(1, DbFun.sqlDate(getDate()));
			pst.setString(2, getCfgCode());
			pst.setDate(3, DbFun.sqlDate(getDate()));
			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("指数行情资料数据");
			loginBuilder.setBusiItemName("删除指数行情资料数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除指数行情资料数据执行失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}

}
