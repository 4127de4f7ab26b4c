/*
 * Loads corporate-action data and related reference data from staging tables into the equity table
 * T_D_MP_SEC_EQU, the quote table T_D_MP_SEC_MKT and the Chinese names in T_P_SV_SEC_BASE, with
 * one public do...Process entry point per source feed. Each entry point first deletes the rows
 * marked C_DATA_IDF 'Z' that the same run date and source would produce, then runs one INSERT ...
 * SELECT built as SQL text, so a rerun for a date replaces rows rather than duplicating them. All
 * statements share the inherited connection, run date, configuration code and market fields.
 * Several also use the sqlbuilder field, so init must run first. Results and failures go to the
 * inherited run log and execution-detail log, and LogedException marks a failure that has already
 * been logged.
 */
package com.brabelor.uco.clear.framework.clr.business.chqyinfo;

import com.brabelor.dayf.actProvider.actParams.AdmPortActParams;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.SQLHandleUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.chqyinfo.config.ChQyInfoEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.commons.httpclient.util.DateUtil;

/**
 * <p>
 * Description:权益信息导入
 * </p>
 */
public class ChQyINfo extends BaseClrProcess {
	
	/**
	 * Shared builder for inserts into T_D_MP_SEC_EQU. It supplies the insert head, the field
	 * expressions for a named field group and the leading bind values. It stays null until init
	 * runs, so every path that calls it depends on init having run.
	 */
	private SqlBuilder sqlbuilder = null;
	
	/**
	 * 
	 * <p>
	 * Title: init
	 * </p>
	 * <p>
	 * Description:初始化
	 * </p>
	 * 
	 */
	public void init() throws Exception {
		// Creates the builder for T_D_MP_SEC_EQU with this process as its second argument. The
		// general, XHKG, HKCG, HKCS, H13/H14 and FXDMZH inserts and updateEquityData all call it,
		// so this must run before any of them.
		sqlbuilder = new SqlBuilder(ChQyInfoEnum.T_D_MP_SEC_EQU, this);
	}
	
	/**
	 * 导入财汇权益信息
	 */
	public String doQyDataProcess() throws Exception {
		// Imports the day's general equity rows from T_D_OD_PAR_QY_INFO in three steps. delete
		// first removes rows an earlier run wrote. One INSERT ... SELECT then writes the new rows,
		// binding the run date and cfgCode last. Finally updateEquityData refreshes payout dates
		// from the DX rows, which the insert itself skips.
		StringBuffer bufSql = null;// sql缓存
		PreparedStatement pst = null;// 数据操作器
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
                .getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
		// The processing-mode parameter CO_GG_GGTQYSJDTCLFS is read for the run date. The value
		// GG_HBCL together with configuration code INFI_ZX_QYXX_CH switches the select into a
		// grouped form, both when it is opened and when it is closed.
		String hmReadMole = aoParaService.getClrParams("CO_GG_GGTQYSJDTCLFS"," ",date);
		HashMap<String, String> hmRepFields = null;// 配置项map
		// delete is called before the try, so its own logged exception reaches the caller directly
		// and the insert is never attempted after a failed delete.
		delete();
		try {

			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();

			// 获取插入语句的字段
			sqlbuilder.setFieldToMaps(hmRepFields, "QYINFO");
			// 插入语句
			bufSql.append(sqlbuilder.buildInsSql());
			// The outer select reads only from the inner select built below. The expressions from
			// the QYINFO field group can therefore refer only to the column aliases defined there.
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			// In merge mode, rows with the same security, kind and ex-date are folded into one
			// row. Their pre-tax and after-tax ratios are summed and every other column is taken
			// by max. For example, two rows for one stock on one ex-date with ratios 0.2 and 0.3
			// become a single row with 0.5. The matching GROUP BY and the closing parenthesis are
			// appended after the inner select.
			if(hmReadMole.equals("GG_HBCL") && cfgCode.equals("INFI_ZX_QYXX_CH")){
				bufSql.append(" from (select c_sec_code,max(c_sec_code_tag) as c_sec_code_tag,max(qykind) as qykind, ");
				bufSql.append(" SUM(N_EQU_RATIO_PT) as N_EQU_RATIO_PT,SUM(N_EQU_RATIO_AT) as N_EQU_RATIO_AT, ");
				bufSql.append(" max(N_PRICE_PLAC) as N_PRICE_PLAC,max(C_DC_CODE) as C_DC_CODE,max(D_REG) as D_REG, ");
				bufSql.append(" max(D_FINAL) as D_FINAL,max(D_ANNC) as D_ANNC,D_EXR,max(C_MKT_CODE)as C_MKT_CODE, ");
				bufSql.append(" max(ZQLX) as ZQLX ");
			}
			bufSql.append(" FROM ( ");
			// n_verify comes from the T_S_FUN join further down and is carried through as a column
			// of the inner select.
			bufSql.append(" SELECT B.C_SEC_CODE,n_verify, ");
			// C_SEC_CODE_TAG is the security itself for the kinds S, P, RGQZ and RZQZ, and a
			// single blank for every other kind.
			bufSql.append(" CASE ");
			bufSql.append(" WHEN TRIM(A.QYKIND) IN ('S', 'P', 'RGQZ', 'RZQZ') THEN ");
			bufSql.append(" B.C_SEC_CODE ");
			bufSql.append(" ELSE ");
			bufSql.append(" ' ' ");
			bufSql.append(" END C_SEC_CODE_TAG, ");
			bufSql.append(" A.QYKIND, ");
			bufSql.append(" A.BEFORERATE AS N_EQU_RATIO_PT, ");
			// For S and P the after-tax ratio equals the pre-tax BEFORERATE. Every other kind
			// takes AFTERRATE.
			bufSql.append(" CASE ");
			bufSql.append(" WHEN TRIM(A.QYKIND) IN ('S', 'P') THEN ");
			bufSql.append(" A.BEFORERATE ");
			bufSql.append(" ELSE ");
			bufSql.append(" A.AFTERRATE ");
			bufSql.append(" END N_EQU_RATIO_AT, ");
			bufSql.append(" A.PRICE AS N_PRICE_PLAC, ");
			bufSql.append(" B.C_DC_CODE, ");
			bufSql.append(" TO_DATE(A.DJDATE, 'YYYY-MM-DD') AS D_REG, ");
			// 类型为P时到账日取ENDDATE，其余取DZDATE，为空时取 9998-12-31
			bufSql.append(" CASE WHEN A.QYKIND = 'P' THEN TO_DATE(A.ENDDATE, 'YYYY-MM-DD') ");
			// DECODE treats null, a single blank and '0' alike as no payout date and substitutes
			// the far-future default before conversion. Any other DZDATE is converted as it
			// stands.
			bufSql.append(" ELSE TO_DATE(decode(A.DZDATE,null,'9998-12-31',' ','9998-12-31','0','9998-12-31',A.DZDATE), 'YYYY-MM-DD') END AS D_FINAL, ");
			bufSql.append(" TO_DATE(A.CQDATE, 'YYYY-MM-DD') AS D_EXR, ");
			// 港股通公告日规则
			bufSql.append(" CASE WHEN A.C_CFG_CODE = 'INFI_ZX_QYXX_HK' THEN TO_DATE(A.ENDDATE, 'YYYY-MM-DD') ");
			bufSql.append(" ELSE TO_DATE(A.DJDATE, 'YYYY-MM-DD') END AS D_ANNC, ");
			bufSql.append(" B.C_MKT_CODE, A.ZQLX ");
			// Source rows are matched to checked securities (N_CHECK_STATE 1) in three ways. The
			// code is matched against the market code. The variety is matched on its first two
			// characters, and 'XSB' also accepts varieties starting GP_GQ. The market is accepted
			// either as a digit or as the market code itself.
			bufSql.append(" FROM T_D_OD_PAR_QY_INFO A ");
			bufSql.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, C_DC_CODE,");
			bufSql.append(" C_SEC_VAR_CODE, ");
			// DECODE turns a market code into the digit form that the source SCDM column may hold,
			// e.g. XSHE becomes '2'. Unlisted markets become '-1', which matches no digit, so for
			// them only the direct market-code comparison can succeed.
			bufSql.append(" DECODE(C_MKT_CODE,'XSHG','1','XSHE','2','XCFE','3','COTC','4','NEEQ','5','XHKG','6','-1') C_MKT_VALUE ");
			bufSql.append(" FROM T_P_SV_SEC_BASE ");
			bufSql.append(" WHERE N_CHECK_STATE = 1) B ");
			bufSql.append(" ON TRIM(A.ZQDM) = B.C_SEC_MKT_CODE ");
			bufSql.append(" AND ((TRIM(A.ZQLX) = SUBSTR(B.c_sec_var_code,0,2)) OR (TRIM(A.ZQLX)='XSB' AND B.C_SEC_VAR_CODE LIKE 'GP_GQ%')) AND (TRIM(A.SCDM) = B.C_MKT_VALUE  OR TRIM(A.SCDM) = B.C_MKT_CODE )");
			// The join on 1=1 attaches the n_verify value of the 'dividend' function row to every
			// source row. Being a left join, it keeps the source rows even when that function row
			// is absent, and n_verify is then null.
			bufSql.append("left join ( select n_verify  From T_S_FUN where c_fun_code = 'dividend') on 1=1 ");
			// Only rows whose registration date equals the run date and whose configuration code
			// equals cfgCode are imported. The two length checks keep only 8-character CQDATE and
			// DJDATE values, so rows with null or otherwise sized dates are excluded.
			bufSql.append(" WHERE TO_DATE(A.DJDATE, 'YYYY-MM-DD') = ? ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND LENGTH(TRIM(A.CQDATE)) = 8 ");
			bufSql.append(" AND LENGTH(NVL(A.DJDATE,'')) = 8 ");
			// The NOT EXISTS skips a source row when the equity table already holds a row for the
			// same security that counts as the same event. For the DJ and SP classes, that row's
			// class must equal the class mapped from QYKIND, and either its registration date
			// matches or its ex-date falls inside the working-day window. For any other class, the
			// ex-date must match.
			bufSql.append(" AND NOT EXISTS ");
			bufSql.append(" (SELECT 1 ");
			bufSql.append(" FROM T_D_MP_SEC_EQU EQU ");
			bufSql.append(" WHERE B.C_SEC_CODE = EQU.C_SEC_CODE ");
			bufSql.append(" AND ((EQU.C_EQU_CLS IN ('DJ','SP') AND (TO_DATE(A.DJDATE, 'YYYY-MM-DD') = EQU.D_REG ");
			// 除权日前后一个工作日内已存在的视为重复
			bufSql.append(" or (EQU.D_EXR between "
					+ " getday_hday('CN',TO_DATE(A.CQDATE, 'YYYY-MM-DD'),'-1','W' )"
					+ " and getday_hday('CN',TO_DATE(A.CQDATE, 'YYYY-MM-DD'),'1','W' ))");
			bufSql.append(" ))AND EQU.C_EQU_CLS= ");
			bufSql.append(" (CASE ");
			// QYKIND is mapped to a class as follows. S, P, RGQZ, RZQZ and CF map to SP. HL, DX,
			// DF and XJDJ map to DJ. Any other kind maps to a blank, which no DJ or SP row can
			// equal.
			bufSql.append(" WHEN TRIM(QYKIND) in( 'S','P','RGQZ','RZQZ','CF') THEN 'SP' ");
			bufSql.append(" WHEN TRIM(QYKIND) in( 'HL','DX','DF','XJDJ' ) THEN 'DJ' ");
			bufSql.append(" ELSE ' ' END");
			bufSql.append(")");
			bufSql.append(" or (EQU.C_EQU_CLS not IN ('DJ','SP') AND TO_DATE(A.CQDATE, 'YYYY-MM-DD') = EQU.D_EXR) ))");
			// DX and DF rows are never inserted here. DX rows are used afterwards by
			// insertTempData, only to supply payout dates.
			bufSql.append(" AND UPPER(TRIM(A.QYKIND)) <> 'DX' ");
			bufSql.append(" AND UPPER(TRIM(A.QYKIND)) <> 'DF' ");
			// Fund rows (ZQLX 'JJ') of the cash-dividend kinds are left out unless public
			// parameter CO_JJ_DJPX_SFDR is '1' for the run date. When it is '1', they are imported
			// like other securities.
			if(!"1".equals(aoParaService.getPubParams("CO_JJ_DJPX_SFDR", date))){
                bufSql.append(" AND ( ZQLX <> 'JJ' or TRIM(A.QYKIND)  not in( 'HL','DX','DF','XJDJ' ) ) ");// 对于基金不导入分红派息及现金红利类
            }
			bufSql.append(" )");
			if(hmReadMole.equals("GG_HBCL") && cfgCode.equals("INFI_ZX_QYXX_CH")){
			   bufSql.append("  GROUP BY C_SEC_CODE,QYKIND,D_EXR) ");
			}
			// setStatement binds the builder's own placeholders starting from index 0 and returns
			// the index from which the run date and then cfgCode are bound, in the order of their
			// placeholders.
			pst = conn.prepareStatement(bufSql.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);					
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			// index is reused to hold the inserted-row count for the success log.
			index = pst.executeUpdate();
			// The insert statement is closed here, before updateEquityData opens its own
			// statements; the finally block closes it once more.
			DbFun.closeStatementFinal(pst);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("财汇权益信息");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index,loginBuilder);
			// updateEquityData runs only after a successful insert. If it fails, it logs its own
			// error and throws LogedException, which the catch below logs a second time under the
			// insert's name.
			updateEquityData();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入财汇权益信息");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "插入财汇权益信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入财汇权益信息时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}

		// The method always returns null; results are reported only through the logs.
		return null;
	}
	/**
	 * <p>
	 * Title: doGGTSGTQyDataProcess
	 * </p>
	 * <p>
	 * Description:外部文件导入港股、港股通、深港通权益信息，直接导入到接口表中
	 * </p>
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String doGGTSGTQyDataProcess() throws Exception {
		// The order matters. First the unchecked Hong Kong dividend rows for the run ex-date are
		// removed. Then the XHKG, HKCG and HKCS imports run in that order, and each of them ends
		// with its own updateEquityData pass.
		try {
			deleteGGTSGTQyxx();
			doGGQyDataProcess();
			doGGTQyDataProcess();
			doSGTQyDataProcess();
			// The success text is set only when all four steps have finished.
			runLog.getRecord().setC_Mes_Text("清算执行成功");
		} catch (Exception e) {
			// Any failure is wrapped in a plain Exception here, not a LogedException.
			throw new Exception("插入港股权益信息、深港通、深港通信息-权益信息失败", e);
		}

		return null;
	}

	/**
	 * 删除当日除权的港股、港股通、深港通未审核分红派息数据
	 * 
	 * @throws Exception
	 */
	private void deleteGGTSGTQyxx() throws Exception {
		// Deletes imported (C_DATA_IDF 'Z') DJPX_FHPX rows whose ex-date is the run date in
		// markets HKCG, HKCS and XHKG, limited to unchecked rows (N_CHECK_STATE 0). Checked rows
		// stay, and the NOT EXISTS checks of the three imports then skip source rows that match
		// them.
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();

		try {
			buf.append("DELETE FROM ");
			buf.append(ChQyInfoEnum.T_D_MP_SEC_EQU.name());
			buf.append(" A where  ");
			buf.append(" A.C_DATA_IDF = 'Z' ");
			buf.append(" AND c_DS_CODE='DJPX_FHPX' and A.D_EXR = ? ");
			buf.append(" AND A.C_MKT_CODE IN('HKCG','HKCS','XHKG') AND A.N_CHECK_STATE=0 ");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setDate(1, DbFun.sqlDate(date));
			pst1.executeUpdate();

		} catch (Exception ex) {

			throw ex;

		} finally {
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}

	}
	/**
	 * <p>
	 * Description:外部文件导入港股通权益信息， 直接导入到接口表中
	 * </p>
	 * 
	 * @return String
	 * @throws Exception
	 */
	private String doGGTQyDataProcess() throws Exception {
		// Imports Hong Kong Connect equity rows for HKCG securities from configuration
		// INFI_ZX_QYXX_HK, using the GGQYINFO field group. Unlike the general import, it rewrites
		// the source code into the base-table security code instead of matching on the market
		// code.
		StringBuffer bufSql = null;// sql缓存
		PreparedStatement pst = null;// 数据操作器
		HashMap<String, String> hmRepFields = null;// 配置项map

		try {

			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();

			// 获取插入语句的字段
			sqlbuilder.setFieldToMaps(hmRepFields, "GGQYINFO");
			// 插入语句
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			// The code is padded to eight characters and its ' HK' suffix is replaced by ' HG'.
			// For example, '700 HK' has trimmed length 6, so '00' is prefixed to '700 HG', giving
			// '00700 HG'. Codes of length 8 or more are only rewritten, not padded. The same
			// expression is repeated in the join condition, and both copies must stay identical.
			bufSql
					.append(" SELECT TRIM(CASE WHEN LENGTH(TRIM(A.ZQDM)) = 4 THEN CONCAT('0000', TRIM(REPLACE(A.ZQDM, ' HK', ' HG'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 5 THEN CONCAT('000', TRIM(REPLACE(A.ZQDM, ' HK', ' HG'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 6 THEN CONCAT('00', TRIM(REPLACE(A.ZQDM, ' HK', ' HG'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 7 THEN CONCAT('0', TRIM(REPLACE(A.ZQDM, ' HK', ' HG'))) ");
			bufSql
					.append(" ELSE TRIM(REPLACE(A.ZQDM, ' HK', ' HG')) END) AS C_SEC_CODE, ");
			bufSql
					.append(" CASE WHEN TRIM(A.QYKIND) IN ('S', 'P', 'RGQZ', 'RZQZ') THEN ");
			bufSql.append(" B.C_SEC_CODE ");
			bufSql.append(" ELSE ");
			bufSql.append(" ' ' ");
			bufSql.append(" END C_SEC_CODE_TAG, ");
			bufSql.append(" A.QYKIND, ");
			bufSql.append(" A.BEFORERATE AS N_EQU_RATIO_PT, ");
			// The after-tax ratio is always 80% of BEFORERATE, e.g. 1.50 becomes 1.20. AFTERRATE
			// is not read in this import.
			bufSql.append(" A.BEFORERATE * 0.8 AS N_EQU_RATIO_AT, ");
			bufSql.append(" A.PRICE AS N_PRICE_PLAC, ");
			bufSql.append(" A.XGBZ AS C_DC_CODE, ");
			bufSql.append(" TO_DATE(A.DJDATE, 'YYYY-MM-DD') AS D_REG, ");
			// The payout date is not taken from the source row. It is derived by GETDAY_MKT from
			// the ex-date, with offset 8 and mode 'W', for the security's market.
			bufSql
					.append(" GETDAY_MKT(B.C_MKT_CODE,to_date(A.CQDATE, 'yyyy-mm-dd'),8,'W') AS D_FINAL, ");
			bufSql.append(" TO_DATE(A.CQDATE, 'YYYY-MM-DD') AS D_EXR, ");
			// 港股通公告日取红利发放日
			bufSql.append(" TO_DATE(A.ENDDATE, 'YYYY-MM-DD') AS D_ANNC, ");
			bufSql.append(" B.C_MKT_CODE ");

			bufSql.append(" FROM T_D_OD_PAR_QY_INFO A ");
			bufSql.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE,C_SEC_VAR_CODE, ");
			// Here HKCG is the market mapped to '6', so source rows with SCDM '6' match HKCG
			// securities. The XHKG and HKCS imports map '6' to their own market codes.
			bufSql
					.append(" DECODE(C_MKT_CODE,'XSHG','1','XSHE','2','XCFE','3','COTC','4','HKCG','6','-1') C_MKT_VALUE ");
			bufSql.append(" FROM T_P_SV_SEC_BASE ");
			bufSql.append(" WHERE N_CHECK_STATE = 1) B ");
			bufSql
					.append(" ON TRIM(CASE WHEN LENGTH(TRIM(A.ZQDM)) = 4 THEN CONCAT('0000', TRIM(REPLACE(A.ZQDM, ' HK', ' HG'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 5 THEN CONCAT('000', TRIM(REPLACE(A.ZQDM, ' HK', ' HG'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 6 THEN CONCAT('00', TRIM(REPLACE(A.ZQDM, ' HK', ' HG'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 7 THEN CONCAT('0', TRIM(REPLACE(A.ZQDM, ' HK', ' HG'))) ");
			bufSql
					.append(" ELSE TRIM(REPLACE(A.ZQDM, ' HK', ' HG')) END)  ");
			bufSql.append(" = B.C_SEC_CODE ");
			bufSql
					.append(" AND  TRIM(A.ZQLX) = SUBSTR(B.c_sec_var_code,0,2) AND TRIM(A.SCDM) = B.C_MKT_VALUE ");
			bufSql.append(" WHERE TO_DATE(A.DJDATE, 'YYYY-MM-DD') = ? ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			// The duplicate check works as in the general import but has no working-day window. DJ
			// and SP rows must share the registration date and the mapped class. Other classes
			// must share the ex-date.
			bufSql.append(" AND NOT EXISTS ");
			bufSql.append(" (SELECT 1 ");
			bufSql.append(" FROM T_D_MP_SEC_EQU EQU ");
			bufSql.append(" WHERE B.C_SEC_CODE = EQU.C_SEC_CODE ");
			bufSql
					.append(" AND ((EQU.C_EQU_CLS IN ('DJ','SP') AND TO_DATE(A.DJDATE, 'YYYY-MM-DD') = EQU.D_REG) ");
			bufSql.append(" AND EQU.C_EQU_CLS= ");
			bufSql.append(" (CASE ");
			bufSql
					.append(" WHEN TRIM(QYKIND) in( 'S','P','RGQZ','RZQZ','CF') THEN 'SP' ");
			bufSql
					.append(" WHEN TRIM(QYKIND) in( 'HL','DX','DF','XJDJ' ) THEN 'DJ' ");
			bufSql.append(" ELSE ' ' END");
			bufSql.append(")");
			bufSql
					.append(" or (EQU.C_EQU_CLS not IN ('DJ','SP') AND TO_DATE(A.CQDATE, 'YYYY-MM-DD') = EQU.D_EXR) ))");
			// Only DX is excluded here; DF rows are imported, unlike in the general import.
			bufSql.append(" AND UPPER(TRIM(A.QYKIND)) <> 'DX' ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			// The configuration code is the fixed INFI_ZX_QYXX_HK, not cfgCode.
			pst.setString(index++, "INFI_ZX_QYXX_HK");

			index = pst.executeUpdate();
			getRunLog().appendFormartMes("港股通权益信息", index);
			// The temporary load inside updateEquityData binds cfgCode, not the fixed code used
			// above, when it collects DX payout dates.
			updateEquityData();// 更新分红派息的到账日

		} catch (Exception e) {
			throw e;

		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}

		return null;
	}

	/**
	 * <p>
	 * Description:外部文件导入深港通权益信息, 直接导入到接口表中
	 * </p>
	 * 
	 * @return String
	 * @throws Exception
	 */
	private String doSGTQyDataProcess() throws Exception {
		// Same import as the HKCG one, but for HKCS. Codes get the ' HS' suffix instead of ' HG',
		// so '700 HK' becomes '00700 HS', and HKCS is the market mapped to '6'. Ratios, dates and
		// the duplicate check are identical.
		StringBuffer bufSql = null;// sql缓存
		PreparedStatement pst = null;// 数据操作器
		HashMap<String, String> hmRepFields = null;// 配置项map

		try {

			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();

			// 获取插入语句的字段
			sqlbuilder.setFieldToMaps(hmRepFields, "GGQYINFO");
			// 插入语句
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");
			bufSql
					.append(" SELECT TRIM(CASE WHEN LENGTH(TRIM(A.ZQDM)) = 4 THEN CONCAT('0000', TRIM(REPLACE(A.ZQDM, ' HK', ' HS'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 5 THEN CONCAT('000', TRIM(REPLACE(A.ZQDM, ' HK', ' HS'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 6 THEN CONCAT('00', TRIM(REPLACE(A.ZQDM, ' HK', ' HS'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 7 THEN CONCAT('0', TRIM(REPLACE(A.ZQDM, ' HK', ' HS'))) ");
			bufSql
					.append(" ELSE TRIM(REPLACE(A.ZQDM, ' HK', ' HS')) END) AS C_SEC_CODE, ");
			bufSql.append(" CASE ");
			bufSql
					.append(" WHEN TRIM(A.QYKIND) IN ('S', 'P', 'RGQZ', 'RZQZ') THEN ");
			bufSql.append(" B.C_SEC_CODE ");
			bufSql.append(" ELSE ");
			bufSql
					.append(" ' ' ");
			bufSql.append(" END C_SEC_CODE_TAG, ");
			bufSql.append(" A.QYKIND, ");
			bufSql.append(" A.BEFORERATE AS N_EQU_RATIO_PT, ");
			bufSql.append(" A.BEFORERATE * 0.8 AS N_EQU_RATIO_AT, ");
			bufSql.append(" A.PRICE AS N_PRICE_PLAC, ");
			bufSql.append(" A.XGBZ AS C_DC_CODE, ");
			bufSql.append(" TO_DATE(A.DJDATE, 'YYYY-MM-DD') AS D_REG, ");
			bufSql
					.append(" GETDAY_MKT(B.C_MKT_CODE,to_date(A.CQDATE, 'yyyy-mm-dd'),8,'W') AS D_FINAL, ");
			bufSql.append(" TO_DATE(A.CQDATE, 'YYYY-MM-DD') AS D_EXR, ");
			bufSql.append(" TO_DATE(A.ENDDATE, 'YYYY-MM-DD') AS D_ANNC, ");
			bufSql.append(" B.C_MKT_CODE ");

			bufSql.append(" FROM T_D_OD_PAR_QY_INFO A ");
			bufSql.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE,C_SEC_VAR_CODE, ");
			bufSql
					.append(" DECODE(C_MKT_CODE,'XSHG','1','XSHE','2','XCFE','3','COTC','4','HKCS','6','-1') C_MKT_VALUE ");
			bufSql.append(" FROM T_P_SV_SEC_BASE ");
			bufSql.append(" WHERE N_CHECK_STATE = 1) B ");
			bufSql
					.append(" ON TRIM(CASE WHEN LENGTH(TRIM(A.ZQDM)) = 4 THEN CONCAT('0000', TRIM(REPLACE(A.ZQDM, ' HK', ' HS'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 5 THEN CONCAT('000', TRIM(REPLACE(A.ZQDM, ' HK', ' HS'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 6 THEN CONCAT('00', TRIM(REPLACE(A.ZQDM, ' HK', ' HS'))) ");
			bufSql
					.append(" WHEN LENGTH(TRIM(A.ZQDM)) = 7 THEN CONCAT('0', TRIM(REPLACE(A.ZQDM, ' HK', ' HS'))) ");
			bufSql
					.append(" ELSE TRIM(REPLACE(A.ZQDM, ' HK', ' HS')) END)  ");
			bufSql.append(" = B.C_SEC_CODE ");
			bufSql
					.append(" AND  TRIM(A.ZQLX) = SUBSTR(B.c_sec_var_code,0,2) AND TRIM(A.SCDM) = B.C_MKT_VALUE ");
			bufSql.append(" WHERE TO_DATE(A.DJDATE, 'YYYY-MM-DD') = ? ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND NOT EXISTS ");
			bufSql.append(" (SELECT 1 ");
			bufSql.append(" FROM T_D_MP_SEC_EQU EQU ");
			bufSql.append(" WHERE B.C_SEC_CODE = EQU.C_SEC_CODE ");
			bufSql
					.append(" AND ((EQU.C_EQU_CLS IN ('DJ','SP') AND TO_DATE(A.DJDATE, 'YYYY-MM-DD') = EQU.D_REG) ");
			bufSql.append(" AND EQU.C_EQU_CLS= ");
			bufSql.append(" (CASE ");
			bufSql
					.append(" WHEN TRIM(QYKIND) in( 'S','P','RGQZ','RZQZ','CF') THEN 'SP' ");
			bufSql
					.append(" WHEN TRIM(QYKIND) in( 'HL','DX','DF','XJDJ' ) THEN 'DJ' ");
			bufSql.append(" ELSE ' ' END");
			bufSql.append(")");
			bufSql
					.append(" or (EQU.C_EQU_CLS not IN ('DJ','SP') AND TO_DATE(A.CQDATE, 'YYYY-MM-DD') = EQU.D_EXR) ))");
			bufSql.append(" AND UPPER(TRIM(A.QYKIND)) <> 'DX' ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			// This import reads the same INFI_ZX_QYXX_HK source rows as the HKCG import. Only the
			// suffix and the market mapping decide which securities each pass matches.
			pst.setString(index++, "INFI_ZX_QYXX_HK");

			index = pst.executeUpdate();
			getRunLog().appendFormartMes("深港通权益信息", index);
			updateEquityData();// 更新分红派息的到账日

		} catch (Exception e) {
			throw e;

		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}

		return null;
	}

	/**
	 * <p>
	 * Description:外部文件导入港股权益信息, 直接导入到接口表中
	 * </p>
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String doGGQyDataProcess() throws Exception {
		// Imports Hong Kong equity rows for XHKG securities from configuration INFI_ZX_QYXX_HK. It
		// is public and runs its own deleteGGQyxx first, so it can also be run outside
		// doGGTSGTQyDataProcess.
		StringBuffer bufSql = null;// sql缓存
		PreparedStatement pst = null;// 数据操作器
		HashMap<String, String> hmRepFields = null;// 配置项map
		// deleteGGQyxx runs before the try, so its exception reaches the caller and the insert is
		// not attempted.
		deleteGGQyxx();

		try {

			bufSql = new StringBuffer();
			hmRepFields = new HashMap<String, String>();

			// 获取插入语句的字段
			sqlbuilder.setFieldToMaps(hmRepFields, "GGQYINFO");
			// 插入语句
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			bufSql.append(" FROM ( ");

			bufSql.append(" SELECT B.C_SEC_CODE, ");
			bufSql.append(" CASE ");
			bufSql
					.append(" WHEN TRIM(A.QYKIND) IN ('S', 'P', 'RGQZ', 'RZQZ') THEN ");
			bufSql.append(" B.C_SEC_CODE ");
			bufSql.append(" ELSE ");
			bufSql.append(" ' ' ");
			bufSql.append(" END C_SEC_CODE_TAG, ");
			bufSql.append(" A.QYKIND, ");
			bufSql.append(" A.BEFORERATE AS N_EQU_RATIO_PT, ");
			// AFTERRATE is used when it is non-zero. A zero AFTERRATE falls back to 80% of
			// BEFORERATE, e.g. BEFORERATE 2.0 gives 1.6.
			bufSql.append(" CASE ");
			bufSql.append(" WHEN AFTERRATE = 0 THEN ");
			bufSql.append(" A.BEFORERATE * 0.8 ");
			bufSql.append(" ELSE ");
			bufSql.append(" A.AFTERRATE ");
			bufSql.append(" END N_EQU_RATIO_AT, ");
			bufSql.append(" A.PRICE AS N_PRICE_PLAC, ");
			bufSql.append(" A.XGBZ AS C_DC_CODE, ");
			bufSql.append(" TO_DATE(A.DJDATE, 'YYYY-MM-DD') AS D_REG, ");
			// SCDM '6' derives the payout date from the ex-date via GETDAY_MKT with offset 8. SCDM
			// '1' to '5', compared as strings, takes DZDATE. Any other SCDM leaves D_FINAL null,
			// because the CASE has no ELSE.
			bufSql
					.append(" CASE WHEN A.SCDM = '6' THEN GETDAY_MKT(B.C_MKT_CODE,to_date(A.CQDATE, 'yyyy-mm-dd'),8,'W') ");
			bufSql
					.append(" WHEN A.SCDM >= '1' AND A.SCDM <= '5' THEN TO_DATE(A.DZDATE, 'YYYY-MM-DD') END AS D_FINAL, ");
			bufSql.append(" TO_DATE(A.CQDATE, 'YYYY-MM-DD') AS D_EXR, ");
			// 港股通公告日取红利发放日
			bufSql.append(" TO_DATE(A.ENDDATE, 'YYYY-MM-DD') AS D_ANNC, ");
			bufSql.append(" B.C_MKT_CODE ");

			bufSql.append(" FROM T_D_OD_PAR_QY_INFO A ");
			bufSql.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE,C_SEC_VAR_CODE, ");
			bufSql
					.append(" DECODE(C_MKT_CODE,'XSHG','1','XSHE','2','XCFE','3','COTC','4','XHKG','6','-1') C_MKT_VALUE ");
			bufSql.append(" FROM T_P_SV_SEC_BASE ");
			bufSql.append(" WHERE N_CHECK_STATE = 1) B ");
			// The trimmed source code is matched directly against C_SEC_CODE, with XHKG as the
			// market mapped to '6'.
			bufSql.append(" ON TRIM(A.ZQDM) = B.C_SEC_CODE ");
			bufSql
					.append(" AND  TRIM(A.ZQLX) = SUBSTR(B.c_sec_var_code,0,2) AND TRIM(A.SCDM) = B.C_MKT_VALUE ");
			bufSql.append(" WHERE TO_DATE(A.DJDATE, 'YYYY-MM-DD') = ? ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND NOT EXISTS ");
			bufSql.append(" (SELECT 1 ");
			bufSql.append(" FROM T_D_MP_SEC_EQU EQU ");
			bufSql.append(" WHERE B.C_SEC_CODE = EQU.C_SEC_CODE ");
			bufSql
					.append(" AND ((EQU.C_EQU_CLS IN ('DJ','SP') AND TO_DATE(A.DJDATE, 'YYYY-MM-DD') = EQU.D_REG) ");
			bufSql.append(" AND EQU.C_EQU_CLS= ");
			bufSql.append(" (CASE ");
			bufSql
					.append(" WHEN TRIM(QYKIND) in( 'S','P','RGQZ','RZQZ','CF') THEN 'SP' ");
			bufSql
					.append(" WHEN TRIM(QYKIND) in( 'HL','DX','DF','XJDJ' ) THEN 'DJ' ");
			bufSql.append(" ELSE ' ' END");
			bufSql.append(")");
			bufSql
					.append(" or (EQU.C_EQU_CLS not IN ('DJ','SP') AND TO_DATE(A.CQDATE, 'YYYY-MM-DD') = EQU.D_EXR) ))");
			bufSql.append(" AND UPPER(TRIM(A.QYKIND)) <> 'DX' ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "INFI_ZX_QYXX_HK");

			index = pst.executeUpdate();
			getRunLog().appendFormartMes("财汇港股权益信息", index);
			updateEquityData();// 更新分红派息的到账日

		} catch (Exception e) {
			throw e;

		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}

		return null;
	}

	/**
	 * 根据临时表更新分红派息的到账日
	 * 
	 * @throws Exception
	 */
	private void updateEquityData() throws Exception {
		  // First loads DX payout dates into R_D_MP_SEC_EQU. Then copies them onto checked,
		  // imported DJPX_FHPX rows that have the same security and ex-date, marking those rows
		  // with C_DV_SRC 'PAR_JN'.
		  insertTempData();
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		int index = 0;
		try {
		    buf.append(" UPDATE T_D_MP_SEC_EQU EQU ");
			buf.append(" SET C_DATA_IDF = 'Z', C_UPDATE_BY   = ?, C_UPDATE_TIME = ?, ");
			buf.append(" C_CHECK_BY    = ?, C_CHECK_TIME  = ?, C_DV_SRC='PAR_JN',");
			// The scalar subquery must give at most one distinct D_FINAL per security and ex-date.
			// If the temporary table holds two different payout dates for one key, Oracle raises
			// an error and the whole update fails.
			buf.append(" EQU.D_FINAL  = (SELECT DISTINCT A.D_FINAL FROM R_D_MP_SEC_EQU A WHERE A.C_SEC_CODE = EQU.C_SEC_CODE ");
			buf.append(" AND A.D_EXR = EQU.D_EXR )");
			buf.append(" WHERE EQU.N_CHECK_STATE = 1 AND EQU.C_DS_CODE = 'DJPX_FHPX' AND EQU.C_DATA_IDF = 'Z' ");
			// The EXISTS limits the update to rows that have a temporary entry. Other rows keep
			// their D_FINAL instead of having it set to null by the subquery.
			buf.append(" AND EXISTS (SELECT 1 FROM R_D_MP_SEC_EQU A WHERE A.C_SEC_CODE = EQU.C_SEC_CODE ");
			buf.append("  AND A.D_EXR = EQU.D_EXR ) ");

			pst = conn.prepareStatement(buf.toString());

			// The four placeholders for the update and check user and time are bound only by this
			// setStatement call.
			index = sqlbuilder.setStatement(pst, index);

			// index is reused for the updated-row count that goes into the success log.
			index = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新财汇权益信息");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(index,
					loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新财汇权益信息");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新财汇权益信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("更新财汇权益信息时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Deletes unchecked imported rows whose ex-date is the run date. A row is deleted only when an
	 * INFI_ZX_QYXX_HK source row with that CQDATE, a non-DX kind and a matching variety prefix
	 * maps to the same security and market. C_SEC_CODE is compared with LIKE, using the base code
	 * as the pattern, so it behaves as equality for codes without '%' or '_'.
	 */
	private void deleteGGQyxx() throws Exception {
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();

		try {
			buf.append("DELETE FROM ");
			buf.append(ChQyInfoEnum.T_D_MP_SEC_EQU.name());
			buf.append(" A where  ");
			buf.append(" A.C_DATA_IDF = 'Z' ");
			buf.append(" AND A.D_EXR = ? and N_CHECK_STATE = 0 ");
			buf
					.append(" AND EXISTS( SELECT * FROM T_D_OD_PAR_QY_INFO B1,T_P_SV_SEC_BASE B2 ");
			buf.append(" WHERE TO_DATE(B1.CQDATE, 'YYYY-MM-DD') = ? ");
			// Only source rows with an 8-character ex-date string take part.
			buf.append(" AND LENGTH(NVL(B1.CQDATE,'')) = 8 ");
			buf.append(" AND B1.C_CFG_CODE = ? AND TRIM(B1.ZQLX) = SUBSTR(B2.C_SEC_VAR_CODE,0,2) ");
			buf.append(" AND TRIM(B1.ZQDM) = B2.C_SEC_CODE ");
			buf.append(" AND UPPER(TRIM(B1.QYKIND)) <> 'DX' ");
			buf
					.append(" AND A.C_SEC_CODE LIKE B2.C_SEC_CODE AND A.C_MKT_CODE = B2.C_MKT_CODE )");
			pst1 = conn.prepareStatement(buf.toString());
			// The binds are the run date for the row's ex-date, the run date again for the source
			// CQDATE, and the fixed configuration code.
			pst1.setDate(1, DbFun.sqlDate(date));
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.setString(3, "INFI_ZX_QYXX_HK");
			int count = pst1.executeUpdate();
			getRunLog().appendFormartMes("删除港股权益信息", count);

		} catch (Exception ex) {
			throw ex;

		} finally {
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Collects payout dates from DX-kind source rows of the run date and cfgCode into
	 * R_D_MP_SEC_EQU. Each entry is keyed by the security and by the ex-date of a checked
	 * DJPX_FHPX row that already exists. updateEquityData reads the table by that same key.
	 */
	private void insertTempData() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();

		try {
			buf.append(" INSERT INTO R_D_MP_SEC_EQU (C_SEC_CODE, OD_QYKIND, D_REG, D_FINAL, D_EXR) ");
			buf.append(" SELECT DISTINCT B.C_SEC_CODE, TRIM(A.QYKIND) AS QYKIND, ");
			buf.append(" TO_DATE(A.DJDATE, 'YYYY-MM-DD') AS D_REG,");
			// 类型为P时到账日取ENDDATE，其余取DZDATE
			buf.append(" CASE WHEN A.QYKIND = 'P' THEN TO_DATE(A.ENDDATE, 'YYYY-MM-DD') ");
			// Here DZDATE is converted without the blank or '0' defaulting that the general import
			// applies.
			buf.append(" ELSE TO_DATE(A.DZDATE, 'YYYY-MM-DD') END AS D_FINAL, ");
			buf.append(" EQU.D_EXR FROM T_D_OD_PAR_QY_INFO A ");
			buf
					.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, C_DC_CODE, ");
			buf
					.append(" C_SEC_VAR_CODE, DECODE(C_MKT_CODE, 'XSHG', '1', 'XSHE', '2', ");
			buf
					.append(" 'XCFE', '3', 'COTC', '4','NEEQ','5','XHKG','6','-1') C_MKT_VALUE ");
			buf.append(" FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1) B ");
			// Security matching follows the general import, except that SCDM must equal the digit
			// form of the market. The direct market-code comparison is not accepted here.
			buf.append(" ON TRIM(A.ZQDM) = B.C_SEC_MKT_CODE ");
			buf
					.append(" AND ((TRIM(A.ZQLX) = SUBSTR(B.C_SEC_VAR_CODE, 0, 2)) OR (TRIM(A.ZQLX)='XSB' AND B.C_SEC_VAR_CODE LIKE 'GP_GQ%')) ");
			buf.append(" AND TRIM(A.SCDM) = B.C_MKT_VALUE ");
			buf
					.append(" JOIN (SELECT C_SEC_CODE, D_EXR, D_REG FROM T_D_MP_SEC_EQU WHERE ");
			buf.append(" C_DS_CODE = 'DJPX_FHPX' AND N_CHECK_STATE = 1) EQU ");
			// 登记日或其前一个交易日与原始数据登记日匹配
			buf.append(" ON ((A.DJDATE = TO_CHAR(EQU.D_REG, 'YYYYMMDD') OR A.DJDATE = TO_CHAR(GETDAY_MKT(B.C_MKT_CODE,EQU.D_REG,-1,'W'),'YYYYMMDD'))) ");
			buf.append(" AND B.C_SEC_CODE = EQU.C_SEC_CODE ");
            buf.append(" WHERE A.DJDATE = ? ");
            buf.append(" AND A.C_CFG_CODE = ? ");
			// Only DX rows feed the temporary table; these are exactly the rows the inserts leave
			// out.
			buf.append(" AND UPPER(TRIM(A.QYKIND)) = 'DX' ");

			pst = conn.prepareStatement(buf.toString());
			// DJDATE is compared as text with the run date formatted yyyyMMdd by
			// commons-httpclient's DateUtil. The registration-date match above uses the same
			// YYYYMMDD form, so DJDATE must be stored as eight digits to match.
			pst.setString(1, DateUtil.formatDate(date, "yyyyMMdd"));	
            pst.setString(2, cfgCode);
			pst.executeUpdate();

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("权益原始数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "权益原始数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("权益原始数据时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * Clears rows that an earlier run of the general import wrote for the same date and source. DJ
	 * and SP rows are matched by registration date, other classes by ex-date. A row is removed
	 * only when a source row of the run date and cfgCode, with a kind other than DX and DF, maps
	 * to the same security and market. The four binds are the run date three times, then cfgCode.
	 */
	private void delete() throws Exception {
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();

		try {
			buf.append("DELETE FROM ");
			buf.append(ChQyInfoEnum.T_D_MP_SEC_EQU.name());
			buf.append(" A where  ");
			buf.append(" A.C_DATA_IDF = 'Z' ");
			buf.append(" AND ((c_equ_cls IN ('DJ','SP') and A.D_REG = ?) ");
			buf.append(" or (c_equ_cls not IN ('DJ','SP') and A.D_EXR = ?)) ");
			buf
					.append(" AND EXISTS( SELECT * FROM T_D_OD_PAR_QY_INFO B1,T_P_SV_SEC_BASE B2 ");
			// The source match mirrors the insert's variety rule, including XSB with GP_GQ
			// varieties. It compares the code only with C_SEC_MKT_CODE and does not check SCDM.
			buf.append(" WHERE TO_DATE(B1.DJDATE, 'YYYY-MM-DD') = ? ");
			buf.append(" AND LENGTH(NVL(B1.DJDATE,'')) = 8 ");
			buf.append(" AND B1.C_CFG_CODE = ? AND ((TRIM(B1.ZQLX) = SUBSTR(B2.C_SEC_VAR_CODE,0,2)) ");
			buf.append(" OR (TRIM(B1.ZQLX)='XSB' AND B2.C_SEC_VAR_CODE LIKE 'GP_GQ%')) ");
			buf.append(" AND TRIM(B1.ZQDM) = B2.C_SEC_MKT_CODE ");
			buf.append(" AND UPPER(TRIM(B1.QYKIND)) <> 'DX' ");
			buf.append(" AND UPPER(TRIM(B1.QYKIND)) <> 'DF' ");
			buf
					.append(" AND A.C_SEC_CODE LIKE B2.C_SEC_CODE AND A.C_MKT_CODE = B2.C_MKT_CODE )");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setDate(1, DbFun.sqlDate(date));
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.setDate(3, DbFun.sqlDate(date));
			pst1.setString(4, cfgCode);
			pst1.executeUpdate();

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除数据");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除数据");
			// Delete failures are logged with SelfInfoType E005; the insert and update paths log
			// E006.
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除数据时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}
    /**
     * Processes HKCG notice records from T_D_OD_TZXX_GGT. The rows the notice query would produce
     * are deleted and reinserted. The H13/H14 rows handled by doGgtQyData are deleted and
     * reinserted. Finally, earlier duplicates of changed dividends are removed. A LogedException
     * from any step is rethrown unchanged, so it is not logged twice. Any other exception is
     * logged once here as E006 and wrapped.
     */
    public String doGgtTzxxProcess() throws Exception {
        try {
        	deleteGgtTzxx();// 删除港股通通知信息历史数据
            insertGGTTzxxData();// 新增港股通通知信息
            deleteGgtQy();
            doGgtQyData();
            deleteModifyFhpx();//删除分红派息有变动的权益历史信息
            runLog.getRecord().setC_Mes_Text("清算执行成功");
        } catch (Exception ex) {
        	if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通通知信息--权益信息");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "港股通通知信息--权益信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("港股通通知信息--权益信息时失败",
					ex);
        }
        return null;
    }
    
    /**
     * Inserts H13 and H14 notices with SCDM '05' whose RQ1 equals the run date and whose
     * configuration code is cfgCode, using the empty field group. The class is always SP and the
     * data source is ZQSP_QZSP for both notice types. The left joins keep notices whose codes have
     * no base-table row, leaving the security and tag codes null.
     */
    private void doGgtQyData() throws Exception {
        StringBuffer bufSql = null;// sql缓存
        PreparedStatement pst = null;// 数据操作器
        HashMap<String, String> hmRepFields = null;// 配置项map

        try {
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            sqlbuilder.setFieldToMaps(hmRepFields, "");
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT B.C_SEC_CODE,C.C_SEC_CODE AS C_SEC_CODE_TAG, ");
            bufSql.append(" CASE WHEN A.TZLB ='H13' THEN 'ZQSP_QZSP' WHEN A.TZLB ='H14' ");
            bufSql.append(" THEN 'ZQSP_QZSP' ELSE ' ' END AS C_DS_CODE, ");
            // The after ratio is BL2/BL1, e.g. BL1 10 and BL2 3 give 0.3. A zero or null BL1 falls
            // to the ELSE branch and gives 0.
            bufSql.append(" CASE WHEN BL1 <> 0 THEN BL2 / BL1 ELSE 0 END AS N_EQU_RATIO_AT , ");
            bufSql.append(" 0 as N_EQU_RATIO_PT,JG1 N_PRICE_PLAC,' ' C_DC_CODE,' ' C_DV_VAR_DUR, ");
            // RQ1, RQ2 and RQ3 become the registration date, payout date and ex-date; the
            // announcement date is a fixed far-future literal.
            bufSql.append(" ' ' C_DV_CODE, ' ' C_DTA_CODE,RQ1 AS D_REG,RQ2 AS D_FINAL,RQ3 AS D_EXR, date'9998-12-31' AS D_ANNC, ");
            bufSql.append(" B.C_MKT_CODE,'SP' C_EQU_CLS FROM T_D_OD_TZXX_GGT A LEFT JOIN T_P_SV_SEC_BASE B ");
            bufSql.append(" ON TRIM(A.ZQDM) = B.C_SEC_MKT_CODE LEFT JOIN T_P_SV_SEC_BASE C ");
            bufSql.append(" ON TRIM(A.FZDM2) = C.C_SEC_MKT_CODE WHERE A.SCDM = '05' AND A.TZLB IN('H14','H13') ");
            bufSql.append(" AND A.RQ1 = ? AND A.C_CFG_CODE = ? ");
            bufSql.append(" )");
            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            index = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("港股通送股和证券送配信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    index, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通送股和证券送配信息");
            loginBuilder.setBusiItemName("[" + getBusPrefixName()
                    + "]" + "港股通送股和证券送配信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,
                    ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("港股通送股和证券送配信息时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }
    /**
     * Removes previously imported rows that the notice query from queryTzxxSql would recreate for
     * the run date, in two passes. The first pass covers rows other than ZQSP_QZSP and also
     * requires C_SEC_CODE_TAG to match. The second pass covers ZQSP_QZSP rows and does not compare
     * the tag. Both statements embed the same query, so both need the same binds.
     */
    private void deleteGgtTzxx() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        StringBuffer buff = new StringBuffer();
        try {
            int index = 1;
            int indexx = 1;
            buf.append("DELETE FROM ");
            buf.append(ChQyInfoEnum.T_D_MP_SEC_EQU.name());
            buf.append(" A WHERE A.C_DATA_IDF = 'Z' ");
            buf.append(" AND EXISTS (SELECT X.* FROM ");
            buf.append(queryTzxxSql());
            buf.append(" AND A.C_SEC_CODE = X.C_SEC_CODE ");
            buf.append(" AND A.C_DS_CODE = X.C_DS_CODE ");
            buf.append(" AND A.C_SEC_CODE_TAG = X.C_SEC_CODE_TAG ");
            buf.append(" AND A.C_DC_CODE = X.C_DC_CODE ");
            buf.append(" AND A.D_EXR = X.D_EXR ");
            buf.append(" AND A.C_DS_CODE <> 'ZQSP_QZSP' ");
            buf.append(" AND A.C_MKT_CODE = X.C_MKT_CODE ");
            buf.append(" AND A.C_EQU_CLS = X.C_EQU_CLS ");
            buf.append(")");
            pst1 = conn.prepareStatement(buf.toString());
            // 查询中共19个参数，第4个为日期，其余为市场
            for (int i = 1; i <= 19; i++) { 
                if (i == 4) {
                    pst1.setDate(index++, DbFun.sqlDate(date));
                } else {
                    pst1.setString(index++, mkt);
                }
            }
            // The twentieth placeholder is the outer X.TZRQ filter, bound with the run date after
            // the loop.
            pst1.setDate(index++, DbFun.sqlDate(date));
            pst1.executeUpdate();
            buff.append("DELETE FROM ");
            buff.append(ChQyInfoEnum.T_D_MP_SEC_EQU.name());
            buff.append(" A WHERE A.C_DATA_IDF = 'Z' ");
            buff.append(" AND EXISTS (SELECT X.* FROM ");
            buff.append(queryTzxxSql());
            buff.append(" AND A.C_SEC_CODE = X.C_SEC_CODE ");
            buff.append(" AND A.C_DS_CODE = X.C_DS_CODE ");
            buff.append(" AND A.C_DC_CODE = X.C_DC_CODE ");
            buff.append(" AND A.D_EXR = X.D_EXR ");
            buff.append(" AND A.C_DS_CODE = 'ZQSP_QZSP' ");
            buff.append(" AND A.C_MKT_CODE = X.C_MKT_CODE ");
            buff.append(" AND A.C_EQU_CLS = X.C_EQU_CLS ");
            buff.append(")");
            pst2 = conn.prepareStatement(buff.toString());
            // The second statement uses its own counter, indexx, starting again at 1.
            for (int i = 1; i <= 19; i++) {
                if (i == 4) {
                    pst2.setDate(indexx++, DbFun.sqlDate(date));
                } else {
                    pst2.setString(indexx++, mkt);
                }
            }
            pst2.setDate(indexx++, DbFun.sqlDate(date));
            pst2.executeUpdate();
           
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1);
            DbFun.closeStatementFinal(pst2);
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(buff);
        }
    }
    
    /**
     * The statement is buildInsertsql followed by the notice query. Its first placeholder is
     * therefore the C_UPDATE_BY user code from the insert prefix, followed by the 19 query
     * placeholders and then the outer notice date. The logged count is the number of inserted
     * rows.
     */
    private void insertGGTTzxxData() throws Exception {
        PreparedStatement pst = null;
        StringBuffer bufSql = null;
        try {
            int index = 1;
             bufSql = new StringBuffer(buildInsertsql());
             bufSql.append(queryTzxxSql());
            pst = conn.prepareStatement(bufSql.toString());
            pst.setString(index++, AppContext.getInstance()
                    .getUserCode());
            for (int i = 1; i <= 19; i++) { 
                if (i == 4) {
                    pst.setDate(index++, DbFun.sqlDate(date));
                } else {
                    pst.setString(index++, mkt);
                }
            }
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("港股通通知信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通通知信息");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "港股通通知信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("港股通通知信息时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }

	/**
	 * <p>
	 * Description:返回港股通通知文件查询的SQL
	 * </p>
	 * 
	 * @return String
	 * @throws Exception
	 */
	private String queryTzxxSql() throws Exception {
		// Returns a derived table aliased X, filtered by X.TZRQ. It is a union of the notice types
		// in T_D_OD_TZXX_GGT, all mapped onto the equity columns: HL dividends, S bonus shares,
		// H07 to H09 subscriptions, H10, and H13/H14 with and without a distribution code. The
		// text ends after that WHERE condition, so callers can append further AND terms. The body
		// holds 19 placeholders, the fourth being the notice date and the others market codes,
		// plus one more for X.TZRQ.
		AdmPortActParams actParam = new AdmPortActParams(" ", date);
		actParam.setDbConn(conn);
		actParam.initActParams();
		// CO_HGTFHPXDZ comes from the activity parameters of the run date. It is concatenated into
		// the SQL text as the GETDAY_MKT offset for the HL payout date, so it must be a valid SQL
		// numeric literal.
		String CO_HGTFHPXDZ = (String) actParam.actSummaryParams
				.get("CO_HGTFHPXDZ");
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
				.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory
				.getNewInstance();
		String hmReadMole = aoParaService.getClrParams("CO_GG_GGTQYSJDTCLFS"," ",date);
		
		StringBuffer bufSql = null;
		try {
			bufSql = new StringBuffer();
			// Merge mode (GG_HBCL with cfgCode INFI_JC_TZXX_GGT) wraps only the HL branch in a
			// grouping by security and ex-date. Ratios are summed and the other columns are taken
			// by max. For example, two HL notices for one stock and ex-date with JG1 0.5 and 0.3
			// yield one row with N_EQU_RATIO_PT 0.8. The grouped select is closed before the first
			// UNION ALL.
			if(hmReadMole.equals("GG_HBCL") && cfgCode.equals("INFI_JC_TZXX_GGT")){
				bufSql.append(" (select C_SEC_CODE, max(TZRQ) as TZRQ, max(C_SEC_CODE_TAG) as C_SEC_CODE_TAG,max(C_DS_CODE) as C_DS_CODE, ");
				bufSql.append(" SUM(N_EQU_RATIO_PT) as N_EQU_RATIO_PT, SUM( N_EQU_RATIO_AT) as N_EQU_RATIO_AT, ");
				bufSql.append(" max(N_PRICE_PLAC) as N_PRICE_PLAC,  max(C_DC_CODE) as C_DC_CODE,max(C_DV_VAR_DUR) as C_DV_VAR_DUR,  max(C_DV_CODE) as C_DV_CODE, max(C_DTA_CODE) as C_DTA_CODE,max(D_REG) as D_REG, ");
				bufSql.append(" max(D_FINAL) as D_FINAL,D_EXR,max(C_MKT_CODE) as C_MKT_CODE,max(C_EQU_CLS) as C_EQU_CLS,max(C_SEC_CODE_TMP) as C_SEC_CODE_TMP,max(C_DESC) as C_DESC ");
				bufSql.append(" from ");
			}
			// HL branch: H01 notices of type HL become DJ rows with data source DJPX_FHPX. JG1 and
			// JG2 become the pre-tax and after-tax ratios.
			bufSql.append(" (SELECT distinct B.C_SEC_CODE,A.TZRQ, ");
			bufSql.append(" ' ' AS C_SEC_CODE_TAG, ");
			bufSql.append(" 'DJPX_FHPX' C_DS_CODE, ");
			bufSql.append(" JG1 N_EQU_RATIO_PT, ");
			bufSql.append(" JG2 N_EQU_RATIO_AT,  ");
			// N_PRICE_PLAC takes BL1 only for HL notices with LX2 'Y'; otherwise it is 0.
			bufSql
					.append(" CASE WHEN TRIM(QYLB) = 'HL' AND TRIM(LX2) = 'Y' THEN ");
			bufSql.append(" BL1 ELSE 0 END N_PRICE_PLAC,");
			bufSql.append(" BZ C_DC_CODE,");
            bufSql.append(" ' ' C_DV_VAR_DUR, ");
            bufSql.append(" ' ' C_DV_CODE,");
			bufSql.append(" 'IC_TD' C_DTA_CODE, ");
			bufSql.append(" RQ1 AS D_REG,");
			// The payout date is RQ2 moved by the CO_HGTFHPXDZ offset, falling back to the
			// far-future default when GETDAY_MKT returns null. The ex-date is RQ1 moved by -1 for
			// the bound market.
			bufSql.append(" nvl(getDay_MKT(?,RQ2," + CO_HGTFHPXDZ
                    +",'W'),to_date('99981231','yyyy-MM-dd')) AS D_FINAL, ");
			bufSql.append(" getDay_MKT(?, RQ1, -1, 'W') AS D_EXR, ");
			bufSql.append(" B.C_MKT_CODE,");
			// C_DESC stores GPNF and QYCS joined by '&'. deleteModifyFhpx groups on this value to
			// recognise a changed dividend.
			bufSql.append(" 'DJ' C_EQU_CLS, ' ' AS C_SEC_CODE_TMP, (A.GPNF || '&' ||A.QYCS) C_DESC ");
			bufSql.append(" FROM T_D_OD_TZXX_GGT A  ");
			bufSql.append(" JOIN T_P_SV_SEC_BASE B ON  ");
			bufSql.append(" TRIM(A.ZQDM) = B.C_SEC_MKT_CODE  ");
			bufSql.append(" WHERE A.SCDM = '05'  ");
			bufSql.append(" AND TRIM(A.TZLB) = 'H01'  ");
			bufSql.append(" AND TRIM(A.QYLB) IN ('HL') ");
			bufSql.append(" AND B.C_MKT_CODE = ? ");
			bufSql.append(" AND A.TZRQ = ? ");
			if(hmReadMole.equals("GG_HBCL") && cfgCode.equals("INFI_JC_TZXX_GGT")){
			    bufSql.append(" ) GROUP BY C_SEC_CODE,D_EXR ");
			}
			bufSql.append(" UNION ALL ");
			// S branch: bonus-share notices whose FZDM2 resolves to a security in the bound
			// market. The target's variety decides the data source: ZQSP_QZSP for QZ varieties,
			// ZQSP_SG for GP varieties, and a blank otherwise. This branch, like those after it,
			// relies on the outer X.TZRQ condition for the date.
			bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.TZRQ,  ");
			bufSql.append(" C.C_SEC_CODE AS C_SEC_CODE_TAG, ");
			bufSql
					.append(" CASE WHEN C.C_SEC_VAR_CODE LIKE 'QZ%' THEN 'ZQSP_QZSP' ");
			bufSql
					.append(" WHEN C.C_SEC_VAR_CODE LIKE 'GP%' THEN 'ZQSP_SG' ELSE ' ' END AS C_DS_CODE, ");
			bufSql.append(" 0 N_EQU_RATIO_PT,  ");
			// The after ratio is BL2/BL1, or 0 when BL1 is zero or null.
			bufSql
					.append(" CASE WHEN BL1 <> 0 THEN BL2 / BL1 ");
			bufSql.append(" ELSE 0 END N_EQU_RATIO_AT, ");
			bufSql.append(" 0 N_PRICE_PLAC,  ");
			bufSql.append(" BZ C_DC_CODE, ");
            bufSql.append(" ' ' C_DV_VAR_DUR,  ");
            bufSql.append(" ' ' C_DV_CODE,  ");
			bufSql.append(" 'IC_TD' C_DTA_CODE, ");
			bufSql.append(" RQ1 AS D_REG,");
			bufSql.append(" RQ2 D_FINAL, ");
			bufSql.append(" getDay_MKT(?, RQ1, -1, 'W') D_EXR, ");
			bufSql.append(" B.C_MKT_CODE, ");
			bufSql.append(" 'SP' C_EQU_CLS,' ' AS C_SEC_CODE_TMP, ' ' C_DESC ");
			bufSql.append(" FROM T_D_OD_TZXX_GGT A  ");
			bufSql.append(" JOIN T_P_SV_SEC_BASE B ON  ");
			bufSql.append(" TRIM(A.ZQDM) = B.C_SEC_MKT_CODE ");
			bufSql.append(" JOIN T_P_SV_SEC_BASE C ON  ");
			bufSql.append(" TRIM(A.FZDM2) = C.C_SEC_MKT_CODE ");
			bufSql.append(" WHERE A.SCDM = '05' ");
			bufSql.append(" AND TRIM(A.TZLB) = 'H01' ");
			bufSql.append(" AND TRIM(A.QYLB) IN ('S')  ");
			bufSql.append(" AND B.C_MKT_CODE = ? AND C.C_MKT_CODE = ? ");
			bufSql.append(" UNION ALL  ");
			// H07, H08 and H09 map to separate subscription data sources. H08 and H09 take BL1 as
			// the pre-tax ratio. H07 and H09 take JG1 as the price and HKD as the currency. The
			// notice type itself is stored as C_DV_CODE. When FZDM2 has no security, the tag falls
			// back to the stock's own code.
			bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.TZRQ, ");
			bufSql.append(" NVL(C.C_SEC_CODE,B.C_SEC_CODE) AS C_SEC_CODE_TAG, ");
			bufSql
					.append(" CASE WHEN TRIM(TZLB) = 'H07' THEN  'ZQSP_XJSG_GGT' ");
			bufSql.append(" WHEN TRIM(TZLB) = 'H08' THEN 'ZQSP_GFSG_GGT' ");
			bufSql.append(" WHEN TRIM(TZLB) = 'H09' THEN 'ZQSP_XJGFSG_GGT' ");
			bufSql.append(" ELSE ' ' END C_DS_CODE,");
			bufSql.append(" CASE WHEN TRIM(TZLB) IN ('H08', 'H09') THEN ");
			bufSql.append(" BL1 ELSE 0 END AS N_EQU_RATIO_PT, ");
			bufSql.append(" 0 N_EQU_RATIO_AT, ");
			bufSql.append(" CASE WHEN TRIM(TZLB) IN ('H07', 'H09') THEN ");
			bufSql.append(" JG1 ELSE 0 END AS N_PRICE_PLAC, ");
			bufSql.append(" CASE WHEN TRIM(TZLB) IN ('H07', 'H09') THEN  ");
			bufSql.append(" 'HKD' ELSE ' ' END AS C_DC_CODE, ");
            bufSql.append(" ' ' C_DV_VAR_DUR,  ");
			bufSql.append(" TRIM(TZLB) C_DV_CODE,'IC_TD' C_DTA_CODE, ");
			bufSql.append(" RQ1 AS D_REG, ");
			// In this branch RQ3 is the payout date and RQ2 the ex-date, unlike the other
			// branches.
			bufSql.append(" RQ3 AS D_FINAL, ");
			bufSql.append(" RQ2 AS D_EXR, ");
			bufSql.append(" B.C_MKT_CODE,'SP' C_EQU_CLS,' ' AS C_SEC_CODE_TMP, ' ' C_DESC ");
			bufSql.append(" FROM T_D_OD_TZXX_GGT A ");
			bufSql.append(" JOIN T_P_SV_SEC_BASE B ON ");
			bufSql.append(" TRIM(A.ZQDM) = B.C_SEC_MKT_CODE ");
			bufSql.append(" AND B.C_MKT_CODE = ? ");
			bufSql.append(" LEFT JOIN T_P_SV_SEC_BASE C ON  ");
			bufSql.append(" TRIM(A.FZDM2) = C.C_SEC_MKT_CODE ");
			bufSql.append(" AND C.C_MKT_CODE = ? ");
			bufSql.append(" WHERE A.SCDM = '05' ");
			bufSql.append(" AND TRIM(A.TZLB) IN ('H07', 'H08', 'H09') ");
			bufSql.append(" UNION ALL ");
			// H10 branch. The pre-tax ratio is SL2/SL1, or 0 when SL1 is zero or null.
			// Registration and payout dates are RQ3 and RQ2 moved by +1, and the ex-date is RQ1
			// moved by -1. The security found through FZDM1 goes into both the tag and
			// C_SEC_CODE_TMP.
			bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.TZRQ, ");
			bufSql.append(" C.C_SEC_CODE AS C_SEC_CODE_TAG, ");
			bufSql.append(" 'ZQSP_FCHB_GGT' C_DS_CODE, ");
			bufSql.append(" CASE WHEN SL1 <> 0 THEN SL2 / SL1 ");
			bufSql.append(" ELSE 0 END AS N_EQU_RATIO_PT, ");
			bufSql.append(" BL1 N_EQU_RATIO_AT,BL2 N_PRICE_PLAC, ");
			bufSql.append(" ' ' C_DC_CODE,' ' C_DV_VAR_DUR, ");
            bufSql.append(" ' ' C_DV_CODE,'IC_TD' C_DTA_CODE, ");
            bufSql.append(" getDay_MKT(?, RQ3, 1, 'W') D_REG, ");
            bufSql.append(" getDay_MKT(?, RQ2, 1, 'W') D_FINAL,");
            bufSql.append(" getDay_MKT(?, RQ1, -1, 'W') D_EXR,  ");
			bufSql.append(" B.C_MKT_CODE,'SP' C_EQU_CLS,C.C_SEC_CODE AS C_SEC_CODE_TMP, ' ' C_DESC ");
			bufSql.append(" FROM T_D_OD_TZXX_GGT A  ");
			bufSql.append(" JOIN T_P_SV_SEC_BASE B ON ");
			bufSql.append(" TRIM(A.ZQDM) = B.C_SEC_MKT_CODE  ");
			bufSql.append(" JOIN T_P_SV_SEC_BASE C ON  ");
			bufSql.append(" TRIM(A.FZDM1) = C.C_SEC_MKT_CODE");
			bufSql.append(" WHERE A.SCDM = '05' AND B.C_MKT_CODE = ? AND C.C_MKT_CODE = ? ");
			bufSql.append(" AND TRIM(A.TZLB) = 'H10' ");
			// H13、H14 权证送配
	         bufSql.append(" UNION ALL ");
	         bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.TZRQ, ");
	         bufSql.append(" C.C_SEC_CODE AS C_SEC_CODE_TAG, ");
	         bufSql.append(" 'ZQSP_QZSP' AS C_DS_CODE, ");
	         bufSql.append(" 0 AS N_EQU_RATIO_PT, ");
	         // BL1 and BL2 are trimmed and converted with TO_NUMBER. A blank, null or '0' BL1 is
	         // replaced by '1', so the ratio becomes BL2 itself, e.g. BL1 '0' and BL2 '2' give 2.
	         bufSql.append(" TO_NUMBER(TRIM(BL2)) / TO_NUMBER(CASE ");
	         bufSql.append(" WHEN TRIM(BL1) IS NULL OR TRIM(BL1) = '0' THEN ");
	         bufSql.append(" '1' ELSE TRIM(BL1) END) N_EQU_RATIO_AT, ");
	         bufSql.append(" JG1 AS N_PRICE_PLAC, ");
             bufSql.append(" ' ' C_DC_CODE, ");
             bufSql.append(" ' ' C_DV_VAR_DUR, ");
	         // H13 is stored with C_DV_CODE WSS_WS and H14 with SS.
	         bufSql.append(" DECODE(TRIM(A.TZLB),'H13','WSS_WS','H14','SS',' ') C_DV_CODE, ");
	         bufSql.append(" 'IC_TD' C_DTA_CODE, ");
	         bufSql.append(" RQ1 AS D_REG, ");
	         bufSql.append(" RQ3 AS D_FINAL, ");
	         bufSql.append(" getDay_MKT(?, RQ1, -1, 'W') D_EXR, ");
	         bufSql.append(" B.C_MKT_CODE, ");
	         bufSql.append(" 'SP' C_EQU_CLS,' ' AS C_SEC_CODE_TMP, ' ' C_DESC ");
	         bufSql.append(" FROM T_D_OD_TZXX_GGT A ");
	         bufSql.append(" JOIN T_P_SV_SEC_BASE B ");
	         bufSql.append(" ON TRIM(A.ZQDM) = B.C_SEC_MKT_CODE ");
	         // FZDM2 is translated through the GGT rows of T_S_SEC_TRANS whose C_COND pattern it
	         // matches. When no rule matches or GET_SEC_TRANS returns null, the trimmed FZDM2 is
	         // used unchanged.
	         bufSql.append(" LEFT JOIN (SELECT * FROM T_S_SEC_TRANS WHERE C_CFG_CODE = 'GGT') D ");
	         bufSql.append(" ON TRIM(A.FZDM2) LIKE D.C_COND ");
	         bufSql.append(" JOIN T_P_SV_SEC_BASE C ");
	         bufSql.append(" ON NVL(GET_SEC_TRANS(NVL(TRIM(A.FZDM2),' '), D.C_ZQDM, D.C_SEC), TRIM(A.FZDM2)) = ");
	         bufSql.append(" C.C_SEC_MKT_CODE ");
	         bufSql.append(" WHERE A.SCDM = '05' ");
	         bufSql.append(" AND ((TRIM(A.TZLB) = 'H14') ");
	         bufSql.append("  OR (TRIM(A.TZLB) = 'H13' AND TRIM(A.FZDM2) IS NOT NULL)) ");
	         bufSql.append(" AND B.C_MKT_CODE = ? ");
	         bufSql.append(" AND C.C_MKT_CODE = ? ");
	         // A notice is skipped when the stock already has a ZQSP_QZSP row whose ex-date lies
	         // before the notice date.
	         bufSql.append(" AND not exists (SELECT *  FROM T_D_MP_SEC_EQU EQU");
	         bufSql.append(" WHERE EQU.C_DS_CODE = 'ZQSP_QZSP'");
	         bufSql.append(" AND   EQU.C_SEC_CODE = B.C_SEC_CODE ");
	         bufSql.append(" AND   A.TZRQ > EQU.D_EXR )");
	         // H13 无配送代码时按配股权证匹配
	         bufSql.append(" UNION ALL ");
             bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.TZRQ, ");
             bufSql.append(" C.C_SEC_CODE AS C_SEC_CODE_TAG, ");
             bufSql.append(" 'ZQSP_QZSP' AS C_DS_CODE, ");
             bufSql.append(" 0 AS N_EQU_RATIO_PT, ");
             bufSql.append(" TO_NUMBER(TRIM(BL2)) / TO_NUMBER(CASE ");
             bufSql.append(" WHEN TRIM(BL1) IS NULL OR TRIM(BL1) = '0' THEN ");
             bufSql.append(" '1' ELSE TRIM(BL1) END) N_EQU_RATIO_AT, ");
             bufSql.append(" JG1 AS N_PRICE_PLAC, ");
             bufSql.append(" ' ' C_DC_CODE, ");
             bufSql.append(" ' ' C_DV_VAR_DUR, ");
             bufSql.append(" DECODE(TRIM(A.TZLB),'H13','WSS_WS','H14','SS',' ') C_DV_CODE, ");
             bufSql.append(" 'IC_TD' C_DTA_CODE, ");
             bufSql.append(" RQ1 AS D_REG, ");
             bufSql.append(" RQ3 AS D_FINAL, ");
             // The ex-date here comes from GETDAY_HDAY with a C_HDAY_CODE column, not from
             // GETDAY_MKT with a bound market.
             bufSql.append(" GETDAY_HDAY(C_HDAY_CODE, RQ1, -1, 'W') D_EXR, ");
             bufSql.append(" B.C_MKT_CODE, ");
             bufSql.append(" 'SP' C_EQU_CLS,' ' AS C_SEC_CODE_TMP,' ' C_DESC ");
             bufSql.append(" FROM T_D_OD_TZXX_GGT A ");
             bufSql.append(" JOIN T_P_SV_SEC_BASE B ");
             // B is fixed to HKCG in the join and must also equal the bound market, so this branch
             // yields rows only when mkt is HKCG. C is the QZ_PG warrant whose C_SEC_CODE_TRG is
             // the stock.
             bufSql.append(" ON TRIM(A.ZQDM) = B.C_SEC_MKT_CODE AND B.C_MKT_CODE = 'HKCG' ");
             bufSql.append(" JOIN T_P_SV_SEC_BASE C ");
             bufSql.append(" ON B.C_SEC_CODE = C.C_SEC_CODE_TRG AND C.C_SEC_VAR_CODE ='QZ_PG' ");
             bufSql.append(" WHERE A.SCDM = '05' ");
             bufSql.append(" AND TRIM(A.TZLB) IN ('H13') ");
             bufSql.append(" AND TRIM(A.FZDM2) IS  NULL ");
             bufSql.append(" AND B.C_MKT_CODE = ? ");
             bufSql.append(" AND C.C_MKT_CODE = ? ");
             bufSql.append(" AND not exists (SELECT *  FROM T_D_MP_SEC_EQU EQU");
             bufSql.append(" WHERE EQU.C_DS_CODE = 'ZQSP_QZSP'");
             bufSql.append(" AND   EQU.C_SEC_CODE = B.C_SEC_CODE ");
             bufSql.append(" AND   A.TZRQ > EQU.D_EXR) ");
             
			// Closes the derived table X; callers append their own conditions after this filter.
			bufSql.append(" ) X WHERE X.TZRQ = ? ");
			return bufSql.toString();

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * <p>
	 * Description:返回港股通通知处理功能的插入SQL
	 * </p>
	 * 
	 * @return String
	 */
	private String buildInsertsql() {

		// Returns the INSERT ... SELECT ... FROM prefix shared by the GGT and SGT notice imports;
		// the caller appends a derived table that supplies every column read here. The only
		// placeholder is C_UPDATE_BY, so it is always bound first. Each row gets an id from
		// SEQU_D_MP_SEC_EQU, C_DATA_IDF 'Z', N_CHECK_STATE 1 and an update time in yyyymmdd
		// HH24:MI:SS form. Null security and market codes become a single blank, and the check
		// columns get empty strings, which Oracle stores as null.
		StringBuffer bufSql = null;// sql缓存
		String strSql = "";// 最终生成的sql语句

		try {
			bufSql = new StringBuffer();
			bufSql.append("INSERT INTO T_D_MP_SEC_EQU (                   ");
			bufSql.append("C_IDEN,C_DATA_IDF,C_SEC_CODE,C_SEC_CODE_TAG,   ");
			bufSql.append("C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,       ");
			bufSql.append("N_PRICE_PLAC,C_DC_CODE,C_DV_VAR_DUR,C_DV_CODE, ");
			bufSql.append("C_DTA_CODE,D_REG,D_FINAL,D_EXR,C_DESC,         ");
			bufSql.append("N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,       ");
			bufSql.append("C_CHECK_BY,C_CHECK_TIME,C_MKT_CODE,C_EQU_CLS,C_SEC_CODE_TMP)  ");
			bufSql.append(" SELECT SEQU_D_MP_SEC_EQU.NEXTVAL,             ");
			bufSql.append(" 'Z' C_DATA_IDF,NVL(C_SEC_CODE,' ') AS C_SEC_CODE, ");
			bufSql.append(" C_SEC_CODE_TAG,C_DS_CODE,N_EQU_RATIO_PT,      ");
			bufSql.append(" N_EQU_RATIO_AT, N_PRICE_PLAC,                 ");
			bufSql.append(" C_DC_CODE,C_DV_VAR_DUR,C_DV_CODE,             ");
			bufSql.append(" C_DTA_CODE,D_REG,D_FINAL, D_EXR,              ");
			bufSql.append(" C_DESC,1 N_CHECK_STATE, ? C_UPDATE_BY,    ");
			bufSql
					.append(" TO_CHAR(SYSDATE,'yyyymmdd HH24:MI:SS')        ");
			bufSql.append("  C_UPDATE_TIME,'' C_CHECK_BY,                 ");
			bufSql.append(" '' C_CHECK_TIME,nvl(C_MKT_CODE,' ') AS C_MKT_CODE,C_EQU_CLS,C_SEC_CODE_TMP  FROM    ");
			strSql = bufSql.toString();

		} catch (Exception e) {
			// If building fails, the method returns whatever strSql holds at that point, which is
			// the empty initial value.
			return strSql;
		} finally {
			StringUtil.clearStringBuffer(bufSql);
		}

		return strSql;
	}

    /**
     * Deletes imported rows that doGgtQyData would write again. The derived table repeats
     * doGgtQyData's H13/H14 select for cfgCode, and rows are matched on security, data source,
     * tag, currency, ex-date, market and class. The expressions for the compared columns must stay
     * the same as in doGgtQyData, or rows from an earlier run would not be matched and the insert
     * would add them again.
     */
    private void deleteGgtQy() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();

        try {
            int index = 1;
            buf.append("DELETE FROM ");
            buf.append(ChQyInfoEnum.T_D_MP_SEC_EQU.name());
            buf.append(" A WHERE A.C_DATA_IDF = 'Z' ");
            buf.append(" AND EXISTS (SELECT X.* FROM (");
            buf
                    .append(" SELECT B.C_SEC_CODE,C.C_SEC_CODE AS C_SEC_CODE_TAG, ");
            buf
                    .append(" CASE WHEN A.TZLB ='H13' THEN 'ZQSP_QZSP' WHEN A.TZLB ='H14' ");
            buf.append(" THEN 'ZQSP_QZSP' ELSE ' ' END AS C_DS_CODE, ");
            buf
                    .append(" CASE WHEN BL1 <> 0 THEN BL2 / BL1 ELSE 0 END AS N_EQU_RATIO_AT , ");
            buf
                    .append(" 0 as N_EQU_RATIO_PT,JG1 N_PRICE_PLAC,' ' C_DC_CODE,' ' C_DV_VAR_DUR, ");
            buf
                    .append(" ' ' C_DV_CODE, ' ' C_DTA_CODE,RQ1 AS D_REG,RQ2 AS D_FINAL,RQ3 AS D_EXR, ");
            buf
                    .append(" B.C_MKT_CODE,'SP' C_EQU_CLS FROM T_D_OD_TZXX_GGT A LEFT JOIN T_P_SV_SEC_BASE B ");
            buf
                    .append(" ON TRIM(A.ZQDM) = B.C_SEC_MKT_CODE LEFT JOIN T_P_SV_SEC_BASE C ");
            buf
                    .append(" ON TRIM(A.FZDM2) = C.C_SEC_MKT_CODE WHERE A.SCDM = '05' AND A.TZLB IN('H14','H13') ");
            buf.append(" AND A.C_CFG_CODE = ? ");
            // X.D_REG is RQ1, so binding the run date here applies the same notice-date filter
            // that doGgtQyData applies as A.RQ1. cfgCode is bound first because its placeholder
            // comes first in the text.
            buf.append(" ) X WHERE X.D_REG = ? ");
            buf.append(" AND A.C_SEC_CODE = X.C_SEC_CODE ");
            buf.append(" AND A.C_DS_CODE = X.C_DS_CODE ");
            buf.append(" AND A.C_SEC_CODE_TAG = X.C_SEC_CODE_TAG ");
            buf.append(" AND A.C_DC_CODE = X.C_DC_CODE ");
            buf.append(" AND A.D_EXR = X.D_EXR ");
            buf.append(" AND A.C_MKT_CODE = X.C_MKT_CODE ");
            buf.append(" AND A.C_EQU_CLS = X.C_EQU_CLS ");
            buf.append(")");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(index++, cfgCode);
            pst1.setDate(index++, DbFun.sqlDate(date));
            pst1.executeUpdate();

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除历史");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("删除历史时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }

	/**
	 * Processes SGT notice records from T_D_OD_SGT_TZXX. It deletes what the notice query would
	 * recreate, inserts it, then removes earlier duplicates of changed dividends. There is no
	 * separate H13/H14 step, because querySgtTzxxSql already covers those notices. Logging and
	 * rethrowing work as in doGgtTzxxProcess.
	 */
	public String doSgtTzxxProcess() throws Exception {
		try {
			deleteSgtTzxx();// 删除深港通历史数据
			insertSGTTzxxData();// 新增深港通通知信息
			deleteModifyFhpx();//删除分红派息有变动的权益历史数据
			runLog.getRecord().setC_Mes_Text("清算执行成功");
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通通知信息-权益信息");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "深港通通知信息-权益信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("深港通通知信息-权益信息时失败",
					ex);

		}
		return null;
	}

	/**
	 * Removes imported rows that match the SGT notice query on security, data source, tag,
	 * currency, ex-date, market and class. The query holds two placeholders, and both are bound
	 * with the run date.
	 */
	private void deleteSgtTzxx() throws Exception {
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();

		try {
			int index = 1;
			buf.append("DELETE FROM ");
			buf.append(ChQyInfoEnum.T_D_MP_SEC_EQU.name());
			buf.append(" A WHERE A.C_DATA_IDF = 'Z' ");
			buf.append(" AND EXISTS (SELECT X.* FROM ");
			buf.append(querySgtTzxxSql());
			buf.append(" AND A.C_SEC_CODE = X.C_SEC_CODE ");
			buf.append(" AND A.C_DS_CODE = X.C_DS_CODE ");
			buf.append(" AND A.C_SEC_CODE_TAG = X.C_SEC_CODE_TAG ");
			buf.append(" AND A.C_DC_CODE = X.C_DC_CODE ");
			buf.append(" AND A.D_EXR = X.D_EXR ");
			buf.append(" AND A.C_MKT_CODE = X.C_MKT_CODE ");
			buf.append(" AND A.C_EQU_CLS = X.C_EQU_CLS ");
			buf.append(")");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.executeUpdate();

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除深港通通知信息");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除深港通通知信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除深港通通知信息失败！", ex);

		} finally {
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}

	private void insertSGTTzxxData() throws Exception {
		PreparedStatement pst = null;
		StringBuffer bufSql = null;
		try {
			int index = 1;
			// The placeholders are the user code from the insert prefix, then the run date for the
			// HL branch, then the run date for the outer FSRQ filter.
			bufSql = new StringBuffer(buildInsertsql());
			bufSql.append(querySgtTzxxSql());
			pst = conn.prepareStatement(bufSql.toString());
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("深港通通通知信息");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通通知信息");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "证券送配信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("深港通通知信息处理失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}

	/**
	 * <p>
	 * Description:返回深港通通知文件查询的SQL
	 * </p>
	 * 
	 * @return String
	 * @throws Exception
	 */
	private String querySgtTzxxSql() throws Exception {

		// Returns the SGT counterpart of queryTzxxSql. It is a derived table X built from
		// T_D_OD_SGT_TZXX rows with SCDM '05', joined to checked HKCS securities and filtered on
		// FSRQ equal to the run date. Source codes are left-padded with '0' to five characters,
		// e.g. '700' becomes '00700'. GETDAY_MKT calls use the security's market column, so the
		// only placeholders are two dates.
		StringBuffer bufSql = null;
		
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
				.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory
				.getNewInstance();
		String hmReadMole = aoParaService.getClrParams("CO_GG_GGTQYSJDTCLFS"," ",date);
		AdmPortActParams actParam = new AdmPortActParams(" ", date);
		actParam.setDbConn(conn);
		actParam.initActParams();
		// CO_SGTFHPXDZ is concatenated into the SQL text as the payout-date offset, just as
		// CO_HGTFHPXDZ is for GGT.
		String CO_SGTFHPXDZ = (String) actParam.actSummaryParams
				.get("CO_SGTFHPXDZ");
		try {
			bufSql = new StringBuffer();
			// Merge mode (GG_HBCL with cfgCode INFI_ZX_TZXX_SGT) groups only the HL branch by
			// security and ex-date. Ratios are summed and the other columns are taken by max.
			if(hmReadMole.equals("GG_HBCL") && cfgCode.equals("INFI_ZX_TZXX_SGT")){
				bufSql.append(" (select C_SEC_CODE, max(FSRQ) as FSRQ, max(C_SEC_CODE_TAG) as C_SEC_CODE_TAG,max(C_DS_CODE) as C_DS_CODE, ");
				bufSql.append(" SUM(N_EQU_RATIO_PT) as N_EQU_RATIO_PT, SUM( N_EQU_RATIO_AT) as N_EQU_RATIO_AT, ");
				bufSql.append(" max(N_PRICE_PLAC) as N_PRICE_PLAC,  max(C_DC_CODE) as C_DC_CODE,max(C_DV_VAR_DUR) as C_DV_VAR_DUR,  max(C_DV_CODE) as C_DV_CODE, max(C_DTA_CODE) as C_DTA_CODE,max(D_REG) as D_REG, ");
				bufSql.append(" max(D_FINAL) as D_FINAL,D_EXR,max(C_MKT_CODE) as C_MKT_CODE,max(C_EQU_CLS) as C_EQU_CLS,max(C_SEC_CODE_TMP) as C_SEC_CODE_TMP,max(C_DESC) as C_DESC ");
				bufSql.append(" from ");
			}
			// HL branch: H01 dividend notices with GFXZ '00' and SSZT 'N'. C_DESC takes QYBH,
			// which deleteModifyFhpx later shortens for markets other than HKCG.
			bufSql.append(" (SELECT B.C_SEC_CODE,A.FSRQ, ");
			bufSql.append(" ' ' AS C_SEC_CODE_TAG, ");
			bufSql.append(" 'DJPX_FHPX' C_DS_CODE, ");
			bufSql.append(" JG1 N_EQU_RATIO_PT, ");
			bufSql.append(" JG2 N_EQU_RATIO_AT,  ");
			bufSql
					.append(" CASE WHEN TRIM(QYLB) = 'HL' AND TRIM(LX2) = 'Y' THEN ");
			bufSql.append(" BL1 ELSE 0 END N_PRICE_PLAC,");
			bufSql.append(" NVL(BZ,' ') C_DC_CODE,");
            bufSql.append(" ' ' C_DV_VAR_DUR, ");
            bufSql.append(" ' ' C_DV_CODE,");
			bufSql.append(" 'IC_TD' C_DTA_CODE, ");
			// 登记日为空时取默认日期
			bufSql.append(" to_date(nvl(trim(RQ1),'1990-1-4'),'yyyy-MM-dd') AS D_REG, ");
			// The payout date is RQ2 moved by the configured offset. It falls back to the
			// far-future default when GETDAY_MKT returns null, for example when RQ2 is blank,
			// because trim then gives null. The ex-date is RQ1 moved by -1.
			bufSql.append(" nvl(GETDAY_MKT(B.C_MKT_CODE, to_date(nvl(trim(RQ2),''),'yyyy-MM-dd')," + CO_SGTFHPXDZ
                    +",'W'),to_date('99981231','yyyy-MM-dd')) AS D_FINAL, ");
			bufSql.append(" GETDAY_MKT(B.C_MKT_CODE,  to_date(nvl(trim(RQ1),''),'yyyy-MM-dd'), -1, 'W') AS D_EXR, ");
			bufSql.append(" B.C_MKT_CODE,");
			bufSql.append(" 'DJ' C_EQU_CLS,' ' AS C_SEC_CODE_TMP,QYBH C_DESC ");
			bufSql.append(" FROM T_D_OD_SGT_TZXX A  ");
			bufSql
					.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS')  B ON  ");
			bufSql.append(" TRIM(LPAD (A.ZQDM, 5, 0)) = B.C_SEC_MKT_CODE  ");
			bufSql.append(" WHERE TRIM(A.SCDM) = '05'  ");
			bufSql.append(" AND TRIM(A.GFXZ) = '00' ");
			bufSql.append(" AND TRIM(A.TZLB) = 'H01'  ");
			bufSql.append(" AND TRIM(A.SSZT) = 'N' ");
			bufSql.append(" AND TRIM(A.QYLB) IN ('HL') ");
			// The HL branch filters on FSRQ itself as well as through the outer filter, so it has
			// a date placeholder of its own.
			bufSql.append(" AND to_date(A.FSRQ, 'yyyy-MM-dd') = ? ");
			 if(hmReadMole.equals("GG_HBCL") && cfgCode.equals("INFI_ZX_TZXX_SGT")){
              bufSql.append(" ) GROUP BY C_SEC_CODE,D_EXR ");
			 }
			
			bufSql.append(" UNION ALL ");
			// HG branch: bonus-share notices whose FZDM2 resolves to an HKCS security, with the
			// tag falling back to the raw FZDM2. If FZDM2 is among the codes of H13/H14 notices
			// with SSZT and ZT 'Y', the data source is ZQSP_QZSP; otherwise it is ZQSP_SG. Pairs
			// of FZDM2 and FSRQ matching an H13 notice with SSZT 'N' or an H14 notice with SSZT
			// 'Y' are excluded here and produced by a later branch.
			bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.FSRQ,  ");
			bufSql.append(" NVL(C.C_SEC_CODE,A.FZDM2) AS C_SEC_CODE_TAG, ");
			bufSql.append(" CASE WHEN trim(FZDM2) not in (select TRIM(LPAD (ZQDM, 5, 0)) from ");
			bufSql.append(" T_D_OD_SGT_TZXX where SCDM ='05' and TZLB IN('H13','H14') ");
			bufSql.append("  and GFXZ='00' and SSZT='Y' and ZT='Y') THEN 'ZQSP_SG'  ");
			bufSql.append(" WHEN trim(FZDM2) in (select TRIM(LPAD (ZQDM, 5, 0)) from ");
			bufSql.append(" T_D_OD_SGT_TZXX where SCDM ='05' and TZLB IN('H13','H14') ");
			bufSql.append("  and GFXZ='00' and SSZT='Y' and ZT='Y') THEN 'ZQSP_QZSP' ELSE ' ' END AS C_DS_CODE,");
			bufSql.append(" 0 N_EQU_RATIO_PT,  ");
			bufSql.append(" CASE WHEN BL1 <> 0 THEN BL2 / BL1 ");
			bufSql.append(" ELSE 0 END N_EQU_RATIO_AT, ");
			bufSql.append(" 0 N_PRICE_PLAC,  ");
			bufSql.append(" NVL(BZ,' ') C_DC_CODE, ");
            bufSql.append(" ' ' C_DV_VAR_DUR,  ");
            bufSql.append(" ' ' C_DV_CODE,  ");
			bufSql.append(" 'IC_TD' C_DTA_CODE, ");
			bufSql.append("  to_date(nvl(trim(RQ1),''),'yyyy-MM-dd') as D_REG,");
			// The payout date is RQ2 moved by offset 20, with a far-future default when RQ2 is
			// blank. The ex-date is RQ1 moved by -1, with a fixed default date when RQ1 is blank.
			bufSql.append(" GETDAY_MKT(B.C_MKT_CODE,  to_date(nvl(trim(RQ2),'9998-12-31'),'yyyy-MM-dd'), 20, 'W') as D_FINAL,");
			bufSql.append(" GETDAY_MKT(B.C_MKT_CODE,  to_date(nvl(trim(RQ1),'1990-1-4'),'yyyy-MM-dd'), -1, 'W') D_EXR, ");
			bufSql.append(" B.C_MKT_CODE, ");
			bufSql.append(" 'SP' C_EQU_CLS,' ' AS C_SEC_CODE_TMP, ' ' C_DESC ");
			bufSql.append(" FROM T_D_OD_SGT_TZXX A  ");
			bufSql
					.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') B ON  ");
			bufSql.append(" TRIM(LPAD (A.ZQDM, 5, 0)) = B.C_SEC_MKT_CODE ");
			bufSql
					.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') C ON  ");
			bufSql.append(" TRIM(A.FZDM2) = C.C_SEC_MKT_CODE ");
			bufSql.append(" WHERE A.SCDM = '05' ");
			bufSql.append(" AND A.GFXZ = '00' ");
			bufSql.append(" AND TRIM(A.TZLB) = 'H01' ");
			bufSql.append(" AND TRIM(A.SSZT) = 'N'  ");
			bufSql.append(" AND TRIM(A.QYLB) = 'HG'  ");
			bufSql.append(" AND TRIM(A.ZT) = 'Y' AND (A.FZDM2,A.FSRQ) NOT IN (SELECT ZQDM,FSRQ FROM T_D_OD_SGT_TZXX ");
			bufSql.append(" WHERE SCDM ='05' AND GFXZ='00' AND ZT='Y' AND ((TZLB='H13' AND SSZT='N') OR (TZLB='H14' AND SSZT='Y'))) ");
			bufSql.append(" UNION ALL  ");
			// H07 to H09 notices with empty QYLB and ZT 'Y'. Unlike the GGT version, the currency
			// is always blank. The dates come straight from RQ1 (falling back to RQ2) for
			// registration, RQ2 for payout and RQ3 for the ex-date.
			bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.FSRQ, ");
			bufSql.append(" NVL(C.C_SEC_CODE,A.FZDM2) AS C_SEC_CODE_TAG, ");
			bufSql.append(" CASE WHEN TRIM(TZLB) = 'H07' THEN  'ZQSP_XJSG_GGT' ");
			bufSql.append(" WHEN TRIM(TZLB) = 'H08' THEN 'ZQSP_GFSG_GGT' ");
			bufSql.append(" WHEN TRIM(TZLB) = 'H09' THEN 'ZQSP_XJGFSG_GGT' ");
			bufSql.append(" ELSE ' ' END C_DS_CODE,");
			bufSql.append(" CASE WHEN TRIM(TZLB) IN ('H08', 'H09') THEN ");
			bufSql.append(" BL1 ELSE 0 END AS N_EQU_RATIO_PT, ");
			bufSql.append(" 0 N_EQU_RATIO_AT, ");
			bufSql.append(" CASE WHEN TRIM(TZLB) IN ('H07', 'H09') THEN ");
			bufSql.append(" JG1 ELSE 0 END AS N_PRICE_PLAC, ");
			bufSql.append(" ' ' AS C_DC_CODE, ");
            bufSql.append(" ' ' C_DV_VAR_DUR,  ");
			bufSql.append(" TRIM(TZLB) C_DV_CODE,'IC_TD' C_DTA_CODE, ");
			bufSql.append(" to_date(nvl(trim(RQ1),nvl(trim(RQ2),'')),'yyyy-MM-dd') AS D_REG, ");
			bufSql.append(" to_date(nvl(trim(RQ2),''),'yyyy-MM-dd') AS D_FINAL, ");
			bufSql.append(" to_date(nvl(trim(RQ3),''),'yyyy-MM-dd') AS D_EXR, ");
			bufSql.append(" B.C_MKT_CODE,'SP' C_EQU_CLS,' ' AS C_SEC_CODE_TMP, ' ' C_DESC ");
			bufSql.append(" FROM T_D_OD_SGT_TZXX A ");
			bufSql.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') B ON ");
			bufSql.append(" TRIM(LPAD (A.ZQDM, 5, 0)) = B.C_SEC_MKT_CODE ");
			bufSql.append(" LEFT JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') C ON  ");
			bufSql.append(" TRIM(A.FZDM2) = C.C_SEC_MKT_CODE ");
			bufSql.append(" WHERE A.SCDM = '05' ");
			bufSql.append(" AND TRIM(A.TZLB) IN ('H07', 'H08', 'H09') ");
			bufSql.append(" AND TRIM(A.GFXZ)='00' AND TRIM(A.QYLB) IS NULL AND TRIM(A.ZT)='Y' ");
			bufSql.append(" UNION ALL ");
			// H10 branch. The tag is the stock itself, and the pre-tax ratio is SL1/SL2, or 0 when
			// SL2 is zero or null; this is the inverse of the GGT branch. The FZDM1 security goes
			// into C_SEC_CODE_TMP, or a blank when it is absent.
			bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.FSRQ, ");
			bufSql.append(" B.C_SEC_CODE AS C_SEC_CODE_TAG, ");
			bufSql.append(" 'ZQSP_FCHB_GGT' C_DS_CODE, ");
			bufSql.append(" CASE WHEN SL2 <> 0 THEN SL1 / SL2 ");
			bufSql.append(" ELSE 0 END AS N_EQU_RATIO_PT, ");
			bufSql.append(" BL1 N_EQU_RATIO_AT,BL2 N_PRICE_PLAC, ");
			bufSql.append(" ' ' C_DC_CODE,' ' C_DV_VAR_DUR, ");
            bufSql.append(" ' ' C_DV_CODE,'IC_TD' C_DTA_CODE, ");
            bufSql.append(" GETDAY_MKT(B.C_MKT_CODE,  to_date(nvl(trim(RQ3),''),'yyyy-MM-dd'), 1, 'W') D_REG, ");
            bufSql.append(" GETDAY_MKT(B.C_MKT_CODE,  to_date(nvl(trim(RQ2),''),'yyyy-MM-dd'), 1, 'W') D_FINAL,");
            bufSql.append(" GETDAY_MKT(B.C_MKT_CODE,  to_date(nvl(trim(RQ1),''),'yyyy-MM-dd'), -1, 'W') D_EXR,  ");
			bufSql.append(" B.C_MKT_CODE,'SP' C_EQU_CLS,NVL(C.C_SEC_CODE,' ') AS C_SEC_CODE_TMP, ' ' C_DESC  ");
			bufSql.append(" FROM T_D_OD_SGT_TZXX A  ");
			bufSql.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') B ON ");
			bufSql.append(" TRIM(LPAD (A.ZQDM, 5, 0)) = B.C_SEC_MKT_CODE  ");
			bufSql.append(" LEFT JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') C ON  ");
			bufSql.append(" TRIM(A.FZDM1) = C.C_SEC_MKT_CODE");
			bufSql.append(" WHERE A.SCDM = '05' ");
			bufSql.append(" AND TRIM(A.TZLB) = 'H10' AND TRIM(A.ZT) = 'Y' ");
            bufSql.append(" UNION ALL ");
            // HG notices whose FZDM2 is the code of an H13 notice with SSZT 'N' or an H14 notice
            // with SSZT 'Y'. They become ZQSP_QZSP rows with a fixed far-future payout date.
            bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.FSRQ, ");
            bufSql.append(" NVL(C.C_SEC_CODE,A.FZDM2) AS C_SEC_CODE_TAG, ");
            bufSql.append(" 'ZQSP_QZSP' AS C_DS_CODE, ");
            bufSql.append(" 0 AS N_EQU_RATIO_PT, ");
            bufSql.append(" CASE WHEN BL1 <> 0 THEN BL2 / BL1 ");
            bufSql.append(" ELSE 0 END N_EQU_RATIO_AT, ");
            bufSql.append(" JG1 AS N_PRICE_PLAC, ");
            bufSql.append(" ' ' C_DC_CODE, ");
            bufSql.append(" ' ' C_DV_VAR_DUR, ");
            bufSql.append(" ' '  C_DV_CODE, ");
            bufSql.append(" ' ' C_DTA_CODE, ");
            bufSql.append("  to_date(nvl(trim(RQ1),''),'yyyy-MM-dd') AS D_REG, ");
            bufSql.append("  to_date('9998-12-31','yyyy-MM-dd') AS D_FINAL, ");
            bufSql.append(" GETDAY_MKT(B.C_MKT_CODE,  to_date(nvl(trim(RQ1),'9998-12-31'),'yyyy-MM-dd'), -1, 'W') D_EXR, ");
            bufSql.append(" B.C_MKT_CODE, ");
            bufSql.append(" 'SP' C_EQU_CLS,' ' AS C_SEC_CODE_TMP, ' ' C_DESC ");
            bufSql.append(" FROM T_D_OD_SGT_TZXX A JOIN (SELECT ZQDM,FSRQ FROM T_D_OD_SGT_TZXX ");
            bufSql.append(" WHERE SCDM ='05' AND GFXZ='00' AND ZT='Y' AND ((TZLB='H13' AND SSZT='N') OR (TZLB='H14' AND SSZT='Y')) ");
            bufSql.append(" ) C ON A.FZDM2 = C.ZQDM JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') B ");
            bufSql.append(" ON TRIM(LPAD (A.ZQDM, 5, 0)) = B.C_SEC_MKT_CODE ");
            bufSql.append(" LEFT JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') C ON  ");
            bufSql.append(" TRIM(A.FZDM2) = C.C_SEC_MKT_CODE ");
            bufSql.append("WHERE A.SCDM ='05' AND A.GFXZ='00' AND A.TZLB='H01' AND A.SSZT='N' AND A.QYLB='HG' AND A.ZT='Y' ");
            bufSql.append(" UNION ALL ");
            // The H13/H14 notices that belong to such an HG notice on the same FSRQ. They are
            // stored as ZQSP_QZSP rows with RQ3 as the payout date and a fixed far-future ex-date.
            bufSql.append(" SELECT DISTINCT B.C_SEC_CODE,A.FSRQ, ");
            bufSql.append(" NVL(C.C_SEC_CODE,A.FZDM2) AS C_SEC_CODE_TAG, ");
            bufSql.append(" 'ZQSP_QZSP' AS C_DS_CODE, ");
            bufSql.append(" 0 AS N_EQU_RATIO_PT, ");
            bufSql.append(" CASE WHEN BL1 <> 0 THEN BL2 / BL1 ");
            bufSql.append(" ELSE 0 END N_EQU_RATIO_AT, ");
            bufSql.append(" JG1 AS N_PRICE_PLAC, ");
            bufSql.append(" ' ' C_DC_CODE, ");
            bufSql.append(" ' ' C_DV_VAR_DUR, ");
            bufSql.append(" ' '  C_DV_CODE, ");
            bufSql.append(" ' ' C_DTA_CODE, ");
            bufSql.append("  to_date(nvl(trim(RQ1),''),'yyyy-MM-dd') AS D_REG, ");
            bufSql.append("  to_date(nvl(trim(RQ3),''),'yyyy-MM-dd') AS D_FINAL, ");
            bufSql.append(" to_date('9999-12-31','yyyy-MM-dd') D_EXR, ");
            bufSql.append(" B.C_MKT_CODE, ");
            bufSql.append(" 'SP' C_EQU_CLS,' ' AS C_SEC_CODE_TMP, ' ' C_DESC ");
            bufSql.append(" FROM T_D_OD_SGT_TZXX A JOIN (SELECT FZDM2,FSRQ FROM T_D_OD_SGT_TZXX ");
            bufSql.append(" WHERE SCDM ='05' AND GFXZ='00' AND TZLB='H01' AND SSZT='N' AND QYLB='HG' AND ZT='Y' ");
            bufSql.append(" ) C ON A.ZQDM = C.FZDM2 AND A.FSRQ = C.FSRQ JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') B ");
            bufSql.append(" ON TRIM(LPAD (A.ZQDM, 5, 0)) = B.C_SEC_MKT_CODE ");
            bufSql.append(" LEFT JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') C ON  ");
            bufSql.append(" TRIM(A.FZDM2) = C.C_SEC_MKT_CODE ");
            bufSql.append("WHERE A.SCDM ='05' AND A.GFXZ='00' AND A.ZT='Y' AND ((A.TZLB='H13' AND A.SSZT='N') OR (A.TZLB='H14' AND A.SSZT='Y')) ");
			// Closes X; callers append their own AND conditions after this FSRQ filter.
			bufSql.append(" ) X WHERE to_date(X.FSRQ,'yyyy-MM-dd') = ? ");
			return bufSql.toString();

		} catch (Exception ex) {
			// Only failures while building the text are logged here. The parameter reads before
			// the try pass their exceptions up unlogged.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("查询深港通通知信息文件信息");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "查询深港通通知信息文件信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("查询深港通通知信息文件信息失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(bufSql);
		}

	}
	
    /**
     * 删除分红派息有变动的历史权益信息
     * 
     * @throws Exception
     */
    private void deleteModifyFhpx() throws Exception {
        // A dividend announced again with a new ex-date leaves two checked DJPX_FHPX rows for the
        // same event. The query looks at market mkt and ex-dates from the run date on. It groups
        // rows by security, market, data source, currency, pre-tax ratio and normalised C_DESC. In
        // each group with more than one row, it deletes the row with the earliest ex-date, e.g.
        // two rows differing only in ex-date keep the later one.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        ResultSet rs = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append(" SELECT C_IDEN, C_SEC_CODE,TO_CHAR(D_EXR,'yyyy-MM-dd') aS D_EXR FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE (C_SEC_CODE,C_MKT_CODE,C_DS_CODE,C_DC_CODE,N_EQU_RATIO_PT,D_EXR) ");
            buf.append(" IN( ");
            buf.append(" SELECT C_SEC_CODE,C_MKT_CODE,C_DS_CODE,C_DC_CODE,N_EQU_RATIO_PT,MIN(D_EXR) ");
            // HKCG rows compare the whole C_DESC. Other markets compare only characters 1 to 4 and
            // 9 to 10, e.g. 'ABCDEFGHIJ' becomes 'ABCDIJ'.
            buf.append(" FROM (SELECT CASE WHEN C_MKT_CODE = 'HKCG' then C_DESC else substr(C_DESC,0,4)||substr(C_DESC,9,2) end as C_DESC, ");
            buf.append(" C_SEC_CODE,C_MKT_CODE,C_DS_CODE,C_DC_CODE,N_EQU_RATIO_PT,d_exr  ");
            // Rows with a blank or null C_DESC never join a group, so only rows written with a
            // description take part.
            buf.append(" FROM T_D_MP_SEC_EQU WHERE N_CHECK_STATE = 1 AND C_DS_CODE = 'DJPX_FHPX' and trim(C_DESC) is not null AND C_MKT_CODE = ? AND D_EXR >= ?) ");
            buf.append(" GROUP BY C_SEC_CODE,C_MKT_CODE,C_DS_CODE,C_DC_CODE,N_EQU_RATIO_PT,C_DESC HAVING COUNT(*)>1 ");
            buf.append(" ) ");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1,mkt);
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.executeQuery();
            rs = pst1.getResultSet();
            String logInfo = "";
            String idens = "";
            // Each row found adds its id to the delete list and a line with its security and
            // ex-date to the red log message.
            while (rs.next()) {
                logInfo = logInfo + rs.getString("C_SEC_CODE") + " " + rs.getString("D_EXR") + "<br>";
                idens = idens + rs.getString("C_IDEN") + ",";
            }
            // Nothing is deleted or logged when no group has more than one row.
            if (idens.length() > 0) {
                idens = StringUtil.delLastSplitMark(idens, ",");
                // The id list is passed as one array bind through
                // SQLHandleUtil.sqlOverLongCondition and TABLE(?), instead of a literal IN list of
                // any length.
                String sql = "delete from T_D_MP_SEC_EQU WHERE C_IDEN IN (SELECT * FROM TABLE(?))";
                pst2 = conn.prepareStatement(sql);
                pst2.setArray(1, SQLHandleUtil.sqlOverLongCondition(idens));
                int count = pst2.executeUpdate();
                runLog.appendMes_Red("分红派息权益发生变动，已经删除历史的权益信息" + count + "条，如下：<br>" + logInfo);
            }
        } catch (Exception ex) {
            // Failures are wrapped in a plain Exception, which the calling process method then
            // logs.
            throw new Exception("查询对价派息信息失败！", ex);

        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst1);
            DbFun.closeStatementFinal(pst2);
            StringUtil.clearStringBuffer(buf);
        }
    }
    /**
     * Reloads the day's Hong Kong quotes from T_D_OD_JW into T_D_MP_SEC_MKT. The delete runs
     * before the insert, so a rerun replaces the rows.
     */
    public String doTsgsProcess() throws Exception {

        try {
            deleteTsgs();
            insertTsgs();
            runLog.getRecord().setC_Mes_Text("清算执行成功");
        } catch (Exception e) {
            throw e;
        }
        return null;
    }

    /**
     * Binds, in placeholder order, the publication date, the update user, the check user and the
     * quote-date filter. The row count goes to the run log.
     */
    private void insertTsgs() throws Exception {

        PreparedStatement pst = null;
        StringBuffer insertSql = null;
        try {
            insertSql = insertTsgssql();
            pst = conn.prepareStatement(insertSql.toString());
            int index = 1;
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, AppContext.getInstance()
                    .getUserCode());
            pst.setString(index++, AppContext.getInstance()
                    .getUserCode());
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();

            runLog.appendFormartMes("彭博港股通深港通行情数量：", count);
        } catch (Exception ex) {

            // The database message is copied into the new exception text and also kept as its
            // cause.
            throw new Exception("处理彭博港股通深港通行情数量！" + ex.getMessage(), ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(insertSql);
        }

    }
    /**
     * Builds the quote insert. Only source codes ending in 'HK' on the run date are taken, and
     * only when the code maps to a checked HKCS security. The EXISTS repeats the scalar subquery's
     * lookup, so no inserted row gets a null security code. Prices are copied, bid, ask and
     * settlement values are set to 0, and the quote class is 'IN'.
     */
    private StringBuffer insertTsgssql() {
        StringBuffer bufSql = new StringBuffer();
        bufSql.append("INSERT INTO T_D_MP_SEC_MKT NOLOGGING (                   ");
        bufSql.append("c_iden        ,");
        bufSql.append("c_sec_code    ,");
        bufSql.append("d_mkt         ,");
        bufSql.append("c_mkt_cls     ,");
        bufSql.append("c_mkt_time    ,");
        bufSql.append("n_price_new   ,");
        bufSql.append("n_price_buy   ,");
        bufSql.append("n_price_sell  ,");
        bufSql.append("n_price_high  ,");
        bufSql.append("n_price_low   ,");
        bufSql.append("n_price_close ,");
        bufSql.append("n_price_open  ,");
        bufSql.append("n_price_avg   ,");
        bufSql.append("d_pub         ,");
        bufSql.append("c_desc        ,");
        bufSql.append("n_check_state ,");
        bufSql.append("c_update_by   ,");
        bufSql.append("c_update_time ,");
        bufSql.append("c_check_by    ,");
        bufSql.append("c_check_time  ,");
        bufSql.append("c_data_idf    ,");
        bufSql.append("c_dv_plat     ,");
        bufSql.append("c_cfg_code    ,");
        bufSql.append("n_price_sett  ,");
        bufSql.append("c_hqzt_code   ,");
        bufSql.append("n_td_amount   ,");
        bufSql.append("n_td_money    )");
        bufSql.append(" SELECT  sequ_d_mp_sec_mkt.NEXTVAL as c_iden,   ");
        bufSql.append("( select c_Sec_Code  from T_P_SV_SEC_BASE sec where sec.n_check_state=1 and sec.c_mkt_code='HKCS' and sec.c_sec_mkt_code=");
        // The code is the text before the first space. If that space is after position 5, the code
        // is used as it is; otherwise it is left-padded with '0' to five characters. For example,
        // '700 HK' has its space at 4, giving '700' and then '00700'. '12345 HK' has it at 6 and
        // gives '12345'.
        bufSql.append("(case when  instr(t.fsecuritycode,' ')>5  then  substr(t.fsecuritycode,1,instr(t.fsecuritycode,' ')-1)  ");
        bufSql.append(" else lpad(substr(t.fsecuritycode,1,instr(t.fsecuritycode,' ')-1),5,0) end ");
        bufSql.append(") ) as c_sec_code,");
        bufSql.append(" t.fmktvaluedate as d_mkt , ");
        bufSql.append(" 'IN'  as c_mkt_cls ,");
        bufSql.append(" t.fmktvaluetime  as c_mkt_time ,");
        bufSql.append(" t.fnewprice as n_price_new ,");
        bufSql.append(" 0 as n_price_buy ,");
        bufSql.append(" 0 as n_price_sell ,");
        bufSql.append(" t.ftopprice as n_price_high ,");
        bufSql.append(" t.flowprice as n_price_low ,");
        bufSql.append("  t.fclosingprice as n_price_close ,");
        bufSql.append("  t.fopenprice as n_price_open ,");
        bufSql.append("  t.faverageprice as n_price_avg ,");
        bufSql.append("  ? as d_pub ,");
        bufSql.append("  ' ' as c_desc ,");
        bufSql.append("  1 as n_check_state ,");
        bufSql.append("  ? as c_update_by ,");
        bufSql.append("  TO_CHAR (sysdate,'yyyymmdd hh24:mi:ss') as c_update_time ,");
        bufSql.append("  ? as c_check_by ,");
        bufSql.append("  TO_CHAR (sysdate,'yyyymmdd hh24:mi:ss') as c_check_time ,");
        bufSql.append("  'Z' as c_data_idf ,");
        // Source code BB maps to platform PLAT_BB, RT to PLAT_RT, and anything else to a blank.
        // deleteTsgs uses the same mapping to find the rows to replace.
        bufSql.append("  (case when t.fmktsrccode='BB' then 'PLAT_BB' when t.fmktsrccode='RT' then 'PLAT_RT' else ' ' end )  as c_dv_plat ,");
        bufSql.append("  'INFI_ZX_PBHQGGTSGT' as c_cfg_code ,");
        bufSql.append("  0 as n_price_sett ,");
        bufSql.append("  ' ' as c_hqzt_code ,");
        bufSql.append("  0 as n_td_amount ,");
        bufSql.append("  0 as n_td_money ");
        bufSql.append(" from T_D_OD_JW T where T.fsecuritycode  like   '%HK' and  T.Fmktvaluedate =? ");
        bufSql.append("and exists( ");
        bufSql.append("select 1 from T_P_SV_SEC_BASE sec where sec.n_check_state=1 and sec.c_mkt_code='HKCS' and sec.c_sec_mkt_code= ");
        bufSql.append("(case when  instr(t.fsecuritycode,' ')>5  then  substr(t.fsecuritycode,1,instr(t.fsecuritycode,' ')-1) ");
        bufSql.append("else lpad(substr(t.fsecuritycode,1,instr(t.fsecuritycode,' ')-1),5,0) end ");
        bufSql.append(") ) ");

        return bufSql;
    }

    /**
     * Deletes the run date's imported quotes of configuration INFI_ZX_PBHQGGTSGT that a source row
     * with the same date, platform and security would write again. Both placeholders are the run
     * date.
     */
    private void deleteTsgs() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();

        try {
            int index = 1;
            buf.append("DELETE FROM ");
            buf.append(" T_D_MP_SEC_MKT ");
            buf.append(" A WHERE A.C_DATA_IDF = 'Z' ");
            buf.append(" ");
            buf.append(" AND A.c_cfg_code = 'INFI_ZX_PBHQGGTSGT' ");
            buf.append(" AND A.d_mkt = ? ");
            buf.append("   AND EXISTS (SELECT 1 FROM T_D_OD_JW T ");
            buf.append("  WHERE T.fmktvaluedate= ?  ");
            buf.append("  AND A.d_mkt=T.fmktvaluedate "); 
            buf.append("  AND A.C_DV_PLAT= (CASE WHEN T.fmktsrccode='BB' THEN 'PLAT_BB' WHEN T.fmktsrccode='RT' THEN 'PLAT_RT' else ' ' END ) ");
            buf.append("  AND  (SELECT C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE sec WHERE sec.N_CHECK_STATE = 1  and sec.c_sec_code=A.c_sec_code )  = ( ");
            // Spells out insertTsgssql's padding case by case. A space at positions 2 to 5 gets
            // four down to one leading zeros. A space beyond position 5 keeps the code as it is. A
            // space at position 1, or no space at all, yields a blank, which matches no market
            // code.
            buf.append(" (case when instr(t.fsecuritycode,' ')>5  then  substr(t.fsecuritycode,1,instr(t.fsecuritycode,' ')-1)    ");
            buf.append("  when  instr(t.fsecuritycode,' ')=5 then   '0'||substr(t.fsecuritycode,1,instr(t.fsecuritycode,' ')-1)  ");
            buf.append("  when  instr(t.fsecuritycode,' ')=4 then   '00'||substr(t.fsecuritycode,1,instr(t.fsecuritycode,' ')-1)  ");
            buf.append("  when  instr(t.fsecuritycode,' ')=3 then   '000'||substr(t.fsecuritycode,1,instr(t.fsecuritycode,' ')-1)  ");
            buf.append("  when  instr(t.fsecuritycode,' ')=2 then   '0000'||substr(t.fsecuritycode,1,instr(t.fsecuritycode,' ')-1)  ");
            buf.append("  else ' ' end   ");
            buf.append(" ) )) ");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setDate(index++, DbFun.sqlDate(date));
            pst1.setDate(index++, DbFun.sqlDate(date));
            pst1.executeUpdate();

        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }

    }
    /**
     * Imports distribution-code conversions from T_D_OD_FXDMZH for the run date and cfgCode, using
     * the FXDMZH field group. Each row is joined to the checked security whose market code is the
     * underlying id. SECURITYIDSOURCE '102' maps to XSHE, and any other value maps to a blank
     * market, so those rows find no security. Afterwards OutputWarningMsg lists the underlying ids
     * that had no match.
     */
    public String doFxdmzhProcess() throws Exception {
        StringBuffer bufSql = null;// sql缓存
        PreparedStatement pst = null;// 数据操作器
        HashMap<String, String> hmRepFields = null;// 配置项map
        // deleteHistory runs before the try, so its exception reaches the caller without the
        // insert.
        deleteHistory();
        try {
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            // 获取插入语句的字段
            sqlbuilder.setFieldToMaps(hmRepFields, "FXDMZH");
            // 插入语句
            bufSql.append(sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            bufSql.append(" FROM ( ");
            bufSql.append(" SELECT SECURITYID,STARTDATE,UNDERLYINGSECURITYID,SECURITYIDSOURCE ");
            bufSql.append(" FROM T_D_OD_FXDMZH WHERE D_DATE = ? AND C_CFG_CODE = ? ) OD ");
            bufSql.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE,C_MKT_CODE, C_DC_CODE,C_DV_VAR_DUR  FROM T_P_SV_SEC_BASE  WHERE N_CHECK_STATE = 1 ) SV ");
            bufSql.append(" ON SV.C_SEC_MKT_CODE=OD.UNDERLYINGSECURITYID ");
            bufSql.append(" AND SV.C_MKT_CODE=DECODE(OD.SECURITYIDSOURCE, '102', 'XSHE', ' ') ");
            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            index = pst.executeUpdate();
            getRunLog().appendFormartMes("分销代码转换成功", index);
            OutputWarningMsg();
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    /**
     * Deletes imported FX-class rows whose registration date equals a source STARTDATE, when a
     * source row of the run date and cfgCode maps to the same security and market.
     */
    private void deleteHistory() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append("DELETE FROM ");
            buf.append(ChQyInfoEnum.T_D_MP_SEC_EQU.name());
            buf.append(" A WHERE  ");
            buf.append(" A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.C_EQU_CLS = 'FX' ");
            buf.append(" AND EXISTS( SELECT * FROM T_D_OD_FXDMZH B1,T_P_SV_SEC_BASE B2 ");
            buf.append(" WHERE B1.D_DATE  = ? ");
            buf.append(" AND B1.C_CFG_CODE = ? ");
            buf.append(" AND DECODE(B1.SECURITYIDSOURCE, '102', 'XSHE', ' ') = A.C_MKT_CODE ");
            buf.append(" AND A.D_REG =  B1.STARTDATE ");
            buf.append(" AND B1.UNDERLYINGSECURITYID=B2.C_SEC_MKT_CODE ");
            buf.append(" AND A.C_SEC_CODE = B2.C_SEC_CODE ) ");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setDate(1, DbFun.sqlDate(date));
            pst1.setString(2, cfgCode);

            pst1.executeUpdate();

        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }

    }
    /**
     * Lists, joined by commas, the distinct underlying ids of the run date and cfgCode that have
     * no checked security in the mapped market, e.g. ids A and B give 'A,B'. A warning entry is
     * written on every call; its item name is set only when at least one id is listed.
     */
    private void OutputWarningMsg() throws Exception {
        ResultSet rs = null;
        StringBuffer bufSql = null;
        PreparedStatement pstmt = null;
        String msg = "";
        LogInfoBuilder loginBuilder = null;
        try {
            loginBuilder = new LogInfoBuilder();
            bufSql = new StringBuffer();
            bufSql.append(" SELECT DISTINCT AA.UNDERLYINGSECURITYID ");
            bufSql.append(" FROM T_D_OD_FXDMZH AA ");
            bufSql.append(" WHERE AA.D_DATE =  ?  ");
            bufSql.append(" AND AA.C_CFG_CODE = ?  ");
            bufSql.append(" AND NOT EXISTS (SELECT 1 FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1  ");
            bufSql.append(" AND DECODE(AA.SECURITYIDSOURCE, '102', 'XSHE', ' ') = C_MKT_CODE  ");
            bufSql.append(" AND AA.UNDERLYINGSECURITYID= C_SEC_MKT_CODE ) ");
            pstmt = conn.prepareStatement(bufSql.toString());

            int index = 1;
            pstmt.setDate(index++, DbFun.sqlDate(date));
            pstmt.setString(index++, cfgCode);

            rs = pstmt.executeQuery();
            while (rs.next()) {
                msg = msg + rs.getString("UNDERLYINGSECURITYID") + ",";
            }
            if (msg.length() != 0) {
                // Drops the trailing comma left by the loop.
                msg = msg.substring(0, msg.length() - 1);
            }
            if (msg != null && msg.length() != 0) {
                loginBuilder.setBusiItemName("未找到对应交易证券，基础证券代码为：" + msg);
            }
            getLogWraper().getExecuteDetailLog().createWarnTableLog(
                    loginBuilder);
        } catch (Exception e) {
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
            StringUtil.clearStringBuffer(bufSql);
        }
    }
    /**
     * Reloads foreign dividend data from T_D_OD_LTJW. deleteLtjwfh removes rows this import wrote
     * earlier for the same ticker, dividend type and ex-date, then insertLtjwfh inserts the run
     * date's rows.
     */
    public String doLtjwfhProcess() throws Exception {
        try {
            deleteLtjwfh();
            insertLtjwfh();
            runLog.getRecord().setC_Mes_Text("清算执行成功");
        } catch (Exception e) {
            throw e;
        }
        return null;
    }
    /**
     * Matches rows on four things. The C_DESC prefix is the one written by insertLtjwfhsql. The
     * ticker must match. C_DV_CODE must match the value derived from FHLX in the same way (SPL
     * gives Special, anything else Regular). The ex-date must match, taken from source rows of the
     * run date.
     */
    private void deleteLtjwfh() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();

        try {
            int index = 1;
            buf.append("DELETE FROM ");
            buf.append(ChQyInfoEnum.T_D_MP_SEC_EQU.name());
            buf.append(" A WHERE A.C_DATA_IDF = 'Z' ");
            buf.append(" ");
            buf.append(" AND A.C_DESC like 'INFI_ZX_FH_LTJW%' ");
            buf.append("   AND EXISTS (SELECT 1 FROM T_D_OD_LTJW T ");
            buf.append("  WHERE D_DATE= ?  ");
            buf.append("  AND A.C_SEC_CODE=T.TICKER ");
            buf.append("  AND A.C_DV_CODE= (CASE WHEN T.FHLX='SPL' THEN 'Special' ELSE 'Regular' END ) ");
            buf.append("  AND A.D_EXR=T.CQR ) ");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setDate(index++, DbFun.sqlDate(date));
            pst1.executeUpdate();

        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }

    }
    /**
     * Inserts all source rows of the run date, then deletes the rows marked -999999999 because no
     * tax-rate row covered them. The reported success count is inserted minus deleted: for
     * example, 10 inserted and 3 marked give 7 successes, and the 3 are reported in red. The ISIN
     * prefixes are read before the delete, since after it the marked rows are gone.
     */
    private void insertLtjwfh() throws Exception {
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        ResultSet rs=null;
        StringBuffer insertSql = null;
        StringBuffer failSql = null;

        try {
            int index = 1;
            insertSql = insertLtjwfhsql();
            String isinCode="";
            failSql =  failLtjwfhSql();
            pst = conn.prepareStatement(insertSql.toString());
            // The placeholders are the update user, the check user, the quote date for each of the
            // two exchange-rate subqueries, and the source date. All three dates are the run date.
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();
            // collect aggregates all distinct two-character ISIN prefixes of the marked rows, so
            // the query returns a single row. F_CONCAT_ARRAY is given ',' as the separator, and
            // the loop keeps that row's value.
            pst2 = conn.prepareStatement("SELECT F_CONCAT_ARRAY( CAST (collect(ISIN) AS VARTABLETYPE),',') ISIN FROM (SELECT DISTINCT SUBSTR(C_SEC_ISIN_CODE, 1, 2) ISIN FROM T_D_MP_SEC_EQU WHERE N_EQU_RATIO_AT = -999999999 AND C_DESC like 'INFI_ZX_FH_LTJW%')");
            rs=pst2.executeQuery();
            while (rs.next()) {
                isinCode = rs.getString("ISIN");
               
            }
            pst1 = conn.prepareStatement(failSql.toString());
            int failCount = pst1.executeUpdate();
            if(count-failCount>0){
                runLog.appendFormartMes("境外路透分红权益信息清算成功数量：", count - failCount);
            }
            if(failCount>0){
                runLog.appendMes_Red("[境外路透分红权益信息清算缺失ISIN前缀数量]：     " + failCount);
                if(!StringUtil.IsNullOrEmpty(isinCode)){
                    runLog.appendMes_Red("[境外路透分红权益信息清算缺失ISIN前缀明细]：     " + "[" + isinCode + "]");
                }
                
            }

        } catch (Exception ex) {
            // ORA-01476 is Oracle's divide-by-zero error. In this import a zero divisor comes from
            // the currency conversion: NVL replaces a null rate ratio with 0 when an exchange rate
            // is absent, and a zero payment-currency rate also makes the inner division fail. In
            // that case only the message is kept, not the cause.
            if (ex.getMessage() != null && ex.getMessage().contains("ORA-01476")) {
                throw new Exception(" 处理境外路透分红权益信息失败！缺少货币对汇率 " + ex.getMessage());
            } else {
                throw new Exception("处理境外路透分红权益信息失败！" + ex.getMessage(), ex);
            }
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst,pst1,pst2);
            StringUtil.clearStringBuffer(insertSql);
            StringUtil.clearStringBuffer(failSql);
        }

    }
    /**
     * Builds the foreign dividend insert. Through the union in SEC, a ticker is matched against
     * either a security's market code or its own code. Each side carries an exchange rate: the
     * PLAT_BB closing price of class ER on the run date whose code contains the currency code. SEC
     * holds the rate for the security's currency and RT the rate for the payment currency ZFBZ.
     */
    private StringBuffer insertLtjwfhsql() {
        StringBuffer bufSql = new StringBuffer();
        bufSql.append("INSERT INTO T_D_MP_SEC_EQU (                   ");
        bufSql.append("C_IDEN,C_DATA_IDF,C_SEC_CODE,C_SEC_CODE_TAG,C_SEC_ISIN_CODE,   ");
        bufSql.append("C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,       ");
        bufSql.append("N_PRICE_PLAC,C_DC_CODE,C_DV_VAR_DUR,C_DV_CODE, ");
        bufSql.append("C_DTA_CODE,D_REG,D_FINAL,D_EXR,C_DESC,         ");
        bufSql.append("C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,       ");
        bufSql.append("C_CHECK_TIME,N_CHECK_STATE,C_MKT_CODE,C_EQU_CLS,C_SEC_CODE_TMP,C_ZS_CODE,D_ANNC,C_DV_SRC)  ");
        bufSql.append(" SELECT  SEQU_D_MP_SEC_EQU.NEXTVAL,'Z' C_DATA_IDF, T.TICKER AS C_SEC_CODE, ' ' AS  C_SEC_CODE_TAG, T.ISIN AS C_SEC_ISIN_CODE,        ");
        // The pre-tax ratio is SQPX as it is when the payment currency equals the security's
        // currency. Otherwise it is divided by the security-currency rate over the
        // payment-currency rate. For example, SQPX 1.0 with rates 7.8 and 3.9 gives 1.0 / 2 = 0.5.
        bufSql.append(" 'DJPX_FHPX' AS C_DS_CODE, CASE WHEN T.ZFBZ = SEC.C_DC_CODE THEN  T.SQPX ELSE T.SQPX /NVL((SEC.FEXRATE1/RT.FEXRATE1),0) END AS N_EQU_RATIO_PT,    ");
        // 按ISIN前缀取分红税率，未配置时标记为 -999999999，后续删除
        bufSql.append(" (CASE WHEN EXISTS(SELECT 1 FROM T_D_MP_JWFHSL_INFO T1 WHERE T1.N_CHECK_STATE = 1 AND T1.C_ISIN LIKE SUBSTR(T.ISIN,1,2) ||'%' AND T.CQR <=T1.D_END AND T.CQR >=T1.D_BEGIN )    ");
        // The after-tax ratio is SQPX times one minus N_FHXL, converted the same way as the
        // pre-tax ratio. N_FHXL comes from the tax-rate row with the latest D_BEGIN whose C_ISIN
        // starts with the ticker's two-character ISIN prefix and whose period covers the ex-date.
        // For example, SQPX 1.0 with rate 0.1 gives 0.9.
        bufSql.append(" THEN CASE WHEN T.ZFBZ = SEC.C_DC_CODE THEN  T.SQPX*(1-(" );
        bufSql.append(" SELECT  T1.N_FHXL FROM (SELECT * FROM T_D_MP_JWFHSL_INFO T1 WHERE T1.N_CHECK_STATE = 1 ORDER BY D_BEGIN DESC) T1 WHERE T1.N_CHECK_STATE = 1 AND T1.C_ISIN LIKE SUBSTR(T.ISIN,1,2)||'%' ");
        bufSql.append(" AND T.CQR <=T1.D_END AND T.CQR >=T1.D_BEGIN AND ROWNUM =1 ");
        bufSql.append(" ) ) else T.SQPX*(1-(");
        bufSql.append(" SELECT  T1.N_FHXL FROM (SELECT * FROM T_D_MP_JWFHSL_INFO T1 WHERE T1.N_CHECK_STATE = 1 ORDER BY D_BEGIN DESC) T1 WHERE T1.N_CHECK_STATE = 1 AND T1.C_ISIN LIKE SUBSTR(T.ISIN,1,2)||'%' ");
        bufSql.append(" AND T.CQR <=T1.D_END AND T.CQR >=T1.D_BEGIN AND ROWNUM =1");
        bufSql.append(") ) /nvl((sec.fexrate1/rt.fexrate1),0) end ");

        // C_DC_CODE is the security's currency, the currency in which both stored ratios are
        // expressed.
        bufSql.append(" ELSE -999999999 END ) AS N_EQU_RATIO_AT,0 AS N_PRICE_PLAC,SEC.C_DC_CODE AS C_DC_CODE,' ' AS C_DV_VAR_DUR,          ");
        bufSql.append(" (CASE WHEN T.FHLX='SPL' THEN 'Special' ELSE 'Regular' END) AS C_DV_CODE,' ' AS C_DTA_CODE,            ");
        // This C_DESC value begins with INFI_ZX_FH_LTJW, the prefix that deleteLtjwfh, the ISIN
        // query and failLtjwfhSql all match with LIKE.
        bufSql.append(" T.DJR AS D_REG, T.PXR AS D_FINAL,T.CQR AS D_EXR,'INFI_ZX_FH_LTJW接口清算' AS C_DESC,   ");
        bufSql.append(" ? AS C_UPDATE_BY,TO_CHAR (sysdate,'yyyymmdd hh24:mi:ss') AS C_UPDATE_TIME,? AS C_CHECK_BY,TO_CHAR (sysdate,'yyyymmdd hh24:mi:ss') AS C_CHECK_TIME,    ");
        bufSql.append("  1 AS  N_CHECK_STATE,SEC.C_MKT_CODE,'DJ' AS C_EQU_CLS, ' ' AS C_SEC_CODE_TMP,' ' AS C_ZS_CODE,          ");
        // 公告日为空时取登记日
        bufSql.append("  case when trim(T.GGR) is not null then T.GGR else T.DJR  end as D_ANNC,'LT' as C_DV_SRC          ");
        bufSql.append(" FROM   T_D_OD_LTJW T JOIN ( SELECT * FROM (SELECT C_SEC_MKT_CODE, C_MKT_CODE,C_DC_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 ");
        bufSql.append("  union SELECT C_SEC_CODE as C_SEC_MKT_CODE, C_MKT_CODE,C_DC_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1 ) SEC ");
        bufSql.append(" LEFT JOIN  (SELECT T.C_SEC_CODE,T.N_PRICE_CLOSE AS FEXRATE1  FROM T_D_MP_SEC_MKT T   WHERE ? = T.D_MKT ");   
        bufSql.append(" AND T.C_DV_PLAT ='PLAT_BB'   AND T.C_MKT_CLS ='ER'  ) RT ON INSTR(RT.C_SEC_CODE,SEC.C_DC_CODE) >0    ");
        bufSql.append(") SEC ON SEC.C_SEC_MKT_CODE = T.TICKER ");   
        bufSql.append(" LEFT JOIN  (SELECT T.C_SEC_CODE,T.N_PRICE_CLOSE AS FEXRATE1  FROM T_D_MP_SEC_MKT T   WHERE ? = T.D_MKT ");   
        bufSql.append(" AND T.C_DV_PLAT ='PLAT_BB'   AND T.C_MKT_CLS ='ER'  ) RT ON   INSTR(RT.C_SEC_CODE,T.ZFBZ) >0 ");    
        bufSql.append("  WHERE T.D_DATE=? ");
        return bufSql;
    }
    /**
     * Deletes every row of this import that still carries the -999999999 marker, whatever its
     * date.
     */
    private StringBuffer failLtjwfhSql() {
        StringBuffer bufSql = new StringBuffer();
        bufSql.append("DELETE  T_D_MP_SEC_EQU WHERE   N_EQU_RATIO_AT= -999999999                ");
        bufSql.append(" AND C_DESC like 'INFI_ZX_FH_LTJW%'   ");
        return bufSql;
    }
    /**
     * 根据导入的股票中文名称更新证券中文名称
     */
    public String doGpzwmcProcess() throws Exception { 
        // Updates Chinese security names from T_D_OD_GPZWMC_DR rows of the run date, one UPDATE
        // per source row, each with a LIKE pattern derived from the code. The logged total counts
        // updated rows, which can exceed the number of source rows when a pattern matches several
        // securities.
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        ResultSet rs = null;
        int count = 0; 
        try {
            pst1 = conn
                    .prepareStatement(" select daima,quanchen from T_D_OD_GPZWMC_DR   WHERE d_date = ? ");
            pst2 = conn
            .prepareStatement(" update t_p_Sv_Sec_Base set c_sec_name_cn= ? where c_sec_code like ? ");
            pst1.setDate(1, DbFun.sqlDate(date));
            rs = pst1.executeQuery();
            while (rs.next()) {
                String daima = rs.getString("daima");
                String quanchen = rs.getString("quanchen");
                if(daima!=null){
                    // Codes ending in HK have '.' replaced by a space, e.g. '0700.HK' becomes
                    // '0700 HK', which is used as a pattern without wildcards. Other codes keep
                    // the part before the first '.' plus '%', e.g. '600000.SH' becomes '600000%'.
                    if(daima.endsWith("HK")){
                        daima = daima.replace(".", " ");
                    }else {
    					try {
    						String[] split = daima.split("\\.");
    						daima = split[0] + "%";
    					} catch (Exception e) {
    						logger.error(daima+"spit error ");
    					}
    					
                    }
                }
            	                
                // A null code reaches the update as a null pattern, which matches no row.
                pst2.setString(1, quanchen);
                pst2.setString(2, daima);
                count = count + pst2.executeUpdate();
            }
            runLog.appendFormartMes("处理股票中文名称读取信息数量：", count);
            runLog.getRecord().setC_Mes_Text("清算执行成功");
        } catch (Exception ex) {
            throw new Exception("处理股票中文名称读取信息失败！" + ex.getMessage(), ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst1, pst2);
        }
        return null;
    }

}
