/*
 * Loads stock-to-plate assignments into T_P_BI_PLATE_SUB from several staging tables for the run
 * date held in this.date, and keeps their capital figures, start dates and end dates current. Each
 * public step builds one SQL statement in a StringBuffer and binds the run date, and sometimes the
 * config code or user code. It runs the statement on the inherited connection and writes a
 * success, warning or error row to the execute-detail log. The SqlBuilder created in init supplies
 * the insert column list and projection for the builder-driven inserts, so init must run first.
 * doBaseProcess reports unknown plate codes, then runs preProcess, which ends older SAC
 * assignments and prunes staging rows before the insert. insertGpjbxx adds stock base records and
 * reloads the security cache. The GICS methods merge HKCG/HKCS rows and add missing GICS plates.
 */
package com.brabelor.uco.clear.framework.clr.business.plateinfo;

import com.brabelor.cache.SecBaseCache;
import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.plateinfo.config.PlateSubEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * 描述：板块信息 <br>
 *
 */

public class PlateInfo extends BaseClrProcess {
	/** 控制构建sqlSelect的对象 */
	private SqlBuilder sqlbuilder = null;

	/** 更新计数器 */
	private int updateCounter = 0;

	/**
	 * Creates the SqlBuilder for T_P_BI_PLATE_SUB; the builder-driven inserts call it without a
	 * null check, so they fail with a NullPointerException if this has not run.
	 */
	@Override
	public void init() throws Exception {
		// The builder is tied to this process instance, and its setStatement later binds its own
		// parameters ahead of each method's placeholders.
		sqlbuilder = new SqlBuilder(PlateSubEnum.T_P_BI_PLATE_SUB, this);
	}

	/**
	 * Public entry point: it passes a fixed title to the private overload, which does all the work
	 * and returns null on success.
	 */
	public String doBaseProcess() throws Exception {
		return doBaseProcess("版块信息设置");
	}

	/**
	 * <p>
	 * Description: 001 添加板块信息：版块信息设置 <br>
	 *
	 * @param title：标题
	 * @return String：正常返回null
	 * @throws Exception
	 */
	private String doBaseProcess(String title) throws Exception {
		// Runs before preProcess and the insert. It only writes to runLog and returns whether any
		// staging plate code is missing from T_P_BI_PLATE. The insert below still runs either way,
		// and the flag only picks between the warning log and the success log.
		boolean flag = this.notFindC_PLATE_CODE();
		// Must run before the insert. For each pending staging row it can end older SAC
		// assignments and mark the staging row 'MARK', which the D_BEGIN CASE below reads. It can
		// also delete staging rows whose pair already exists.
		preProcess();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.setLength(0);
			// buildInsSql gives the INSERT INTO part and buildFieldAsSql the outer SELECT list.
			// The inner query must therefore expose every column alias the builder names.
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			buf.append(" SELECT T.C_PLATE_CODE, C_SEC_CODE, ");
			buf.append(" C_MKT_CODE, C_CAPITAL, C_CIR_CAPITAL,");
			// Marked rows keep their staging D_BEGIN. Every other row starts on 1900-01-01. For
			// example, a security whose older SAC assignment was just ended by updateEndDate gets
			// a new row that starts on the run date. A first-time assignment is treated as valid
			// from 1900-01-01.
			buf.append(" CASE WHEN 'MARK' = C_DV_PLAT THEN T.D_BEGIN ");
			buf.append(" ELSE DATE'1900-1-1' END AS D_BEGIN, ");
			buf.append(" T.D_END, C_DATA_IDF, ");
			buf.append(" C_CFG_CODE, D_DATE, ");
			buf.append(" C_PATH, C_DV_PLAT ");
			// Every row inserted here carries the same classification flag, and both the NOT
			// EXISTS below and preProcess test for that flag.
			buf.append(" ,'BK_FLBB_sac' as C_PLATE_FLBZ ");
			buf.append(" FROM T_D_OS_PLATE T ");
			// The inner join drops staging rows whose plate code is not in T_P_BI_PLATE, which are
			// the rows notFindC_PLATE_CODE reported. They stay in T_D_OS_PLATE.
			buf.append(" join T_P_BI_PLATE P ON T.C_PLATE_CODE = P.C_PLATE_CODE ");
			// Only staging rows dated on the run date under the current config code are loaded.
			// The first placeholder is the date and the second is the config code.
			buf.append(" WHERE T.D_BEGIN = ? ");
			buf.append(" AND T.C_CFG_CODE = ? ");
			// Skips pairs already stored under this flag, so running the step twice for the same
			// date adds no duplicates.
			buf.append(" AND NOT EXISTS (SELECT 1 FROM T_P_BI_PLATE_SUB YY ");
			buf.append(" WHERE YY.C_SEC_CODE = T.C_SEC_CODE AND YY.C_PLATE_CODE = T.C_PLATE_CODE AND YY.C_PLATE_FLBZ = 'BK_FLBB_sac' )");
			buf.append(" )  ");
			pst = this.conn.prepareStatement(buf.toString());
			// 构建
			int index = 1;
			// The builder binds its parameters first and returns the next free index. The date and
			// config code must follow in the order their placeholders appear in the text.
			index = this.sqlbuilder.setStatement(pst, index);
			/** 运行日期 */
			pst.setDate(index++, DbFun.sqlDate(this.date));
			/** 配置代码 */
			pst.setString(index++, this.cfgCode);
			// The number of rows inserted is logged only on the success path. When the
			// missing-plate flag is set, the warning log replaces it.
			int rowCount = pst.executeUpdate();

			// A missing plate code turns the outcome into a warning even if rows were inserted,
			// because unmatched staging rows were left behind.
			if (flag) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("缺少板块分类");
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "缺少板块分类");
				loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
				this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}

		} catch (Exception ex) {
			// Any failure, including one thrown by preProcess or the missing-plate check, is
			// logged as an error row. It is then rethrown as LogedException, and finally closes
			// the statement.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("版块信息设置");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("版块信息设置失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * Description: 002 添加板块信息：股票所属板块信息表 <br>
	 *
	 * @return String：正常返回null
	 * @throws Exception
	 */
	public String doGpbkxxProcess() throws Exception {
		// Inserts plate assignments from T_D_OD_PAR_STOCK for the run date through the same
		// builder. Plate code, security code and market code are all derived in SQL from FLBK,
		// ZQDM and SCDM.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			// Plate code: the first three characters of FLBK (Oracle reads SUBSTR start 0 as 1)
			// are looked up in group 'CHBKDMZH' of T_V_D_GROUP_DETAIL. If a row exists, its
			// C_T_CODE is used. Otherwise characters two and three are used. For example, with no
			// group row for 'X12', FLBK 'X12…' gives plate '12'.
			buf.append("  select (case   ");
			buf.append("           WHEN (SELECT 1   ");
			buf.append("                   FROM T_V_D_GROUP_DETAIL   ");
			buf.append("                  WHERE C_GROUP_CODE = 'CHBKDMZH'   ");
			buf.append("                    AND C_S_CODE = TRIM(SUBSTR(C.FLBK, 0, 3))) IS NOT NULL THEN   ");
			buf.append("            (SELECT C_T_CODE   ");
			buf.append("               FROM T_V_D_GROUP_DETAIL   ");
			buf.append("              WHERE C_GROUP_CODE = 'CHBKDMZH'   ");
			buf.append("                AND C_S_CODE = TRIM(SUBSTR(C.FLBK, 0, 3)))   ");
			buf.append("           ELSE   ");
			buf.append("            TRIM(SUBSTR(C.FLBK, 2, 2))   ");
			buf.append("         end) as C_PLATE_CODE,   ");
			// Security code is the trimmed ZQDM plus a suffix chosen by SCDM, which may be numeric
			// or four-letter. For example, ZQDM '600000 ' with SCDM '1' gives '600000 SH'. An
			// unlisted SCDM makes the CASE NULL, and Oracle concatenation then leaves the bare
			// code.
			buf.append("         TRIM(C.ZQDM) || (CASE   ");
			buf.append("                            WHEN C.SCDM in( '1','XSHG')  THEN   ");
			buf.append("                             ' SH'   ");
			buf.append("                            WHEN C.SCDM in ('2','XSHE') THEN   ");
			buf.append("                             ' SZ'   ");
			buf.append("                            WHEN C.SCDM in ('3','XCFE') THEN   ");
			buf.append("                             ' CY'   ");
			buf.append("                            WHEN C.SCDM in ('4','COTC') THEN   ");
			buf.append("                             ' OTC'   ");
			buf.append("                            WHEN C.SCDM in ('5','NEEQ') THEN   ");
			buf.append("                             ' OC'   ");
			buf.append("                            WHEN C.SCDM in ('6','XHKG') THEN   ");
			buf.append("                             ' HK'   ");
			buf.append("                            WHEN C.SCDM = 'HKCG' THEN   ");
			buf.append("                             ' HG'   ");
			buf.append("                            WHEN C.SCDM = 'HKCS' THEN   ");
			buf.append("                             ' HS'   ");
			buf.append("                          END) as C_SEC_CODE,   ");
			// Market code maps both numeric and four-letter SCDM values to the four-letter form.
			// Any other value yields NULL.
			buf.append("         (CASE   ");
			buf.append("         WHEN C.SCDM in( '1','XSHG')  THEN   ");
			buf.append("         'XSHG'   ");
			buf.append("         WHEN C.SCDM in ('2','XSHE') THEN   ");
			buf.append("         'XSHE'   ");
			buf.append("         WHEN C.SCDM in ('3','XCFE') THEN   ");
			buf.append("         'XCFE'   ");
			buf.append("         WHEN C.SCDM in ('4','COTC') THEN   ");
			buf.append("         'COTC'   ");
			buf.append("         WHEN C.SCDM in ('5','NEEQ') THEN   ");
			buf.append("         'NEEQ'   ");
			buf.append("         WHEN C.SCDM in ('6','XHKG') THEN   ");
			buf.append("         'XHKG'   ");
			buf.append("         WHEN C.SCDM = 'HKCG' THEN   ");
			buf.append("         'HKCG'   ");
			buf.append("         WHEN C.SCDM = 'HKCS' THEN   ");
			buf.append("         'HKCS'   ");
			buf.append("         END) AS C_MKT_CODE,   ");
			// This insert reads the AGZGB/AGLTGB columns, while the update steps compare against
			// ZGB/LTGB.
			buf.append("         C.AGZGB AS C_CAPITAL,   ");
			buf.append("         C.AGLTGB AS C_CIR_CAPITAL,   ");
			// DATA_DATE is parsed as a YYYYMMDD string, and each new assignment stays open until
			// 9998-12-31.
			buf.append("         TO_DATE(C.DATA_DATE, 'YYYYMMDD') as D_BEGIN,   ");
			buf.append("         date '9998-12-31' as D_END   ");
			// The flag comes from the staging row, so one security can hold assignments under
			// several flags.
			buf.append("    ,BKFLBZ AS C_PLATE_FLBZ   ");
			buf.append("    from T_D_OD_PAR_STOCK C   ");
			// The NOT EXISTS repeats every derivation so it can compare the outer row with
			// T_P_BI_PLATE_SUB. A row is skipped when its security, plate and flag already exist
			// for this run date's staging data.
			buf.append("   where not exists (select (case   ");
			buf.append("                   WHEN (SELECT 1   ");
			buf.append("                           FROM T_V_D_GROUP_DETAIL   ");
			buf.append("                          WHERE C_GROUP_CODE = 'CHBKDMZH'   ");
			buf.append("                            AND C_S_CODE = TRIM(SUBSTR(C.FLBK, 0, 3))) IS NOT NULL THEN   ");
			buf.append("                    (SELECT C_T_CODE   ");
			buf.append("                       FROM T_V_D_GROUP_DETAIL   ");
			buf.append("                      WHERE C_GROUP_CODE = 'CHBKDMZH'   ");
			buf.append("                        AND C_S_CODE = TRIM(SUBSTR(C.FLBK, 0, 3)))   ");
			buf.append("                   ELSE   ");
			buf.append("                    TRIM(SUBSTR(C.FLBK, 2, 2))   ");
			buf.append("                 end) as C_PLATE_CODE,   ");
			buf.append("                 TRIM(C.ZQDM) || (CASE   ");
			buf.append("                            WHEN C.SCDM in( '1','XSHG')  THEN   ");
			buf.append("                             ' SH'   ");
			buf.append("                            WHEN C.SCDM in ('2','XSHE') THEN   ");
			buf.append("                             ' SZ'   ");
			buf.append("                            WHEN C.SCDM in ('3','XCFE') THEN   ");
			buf.append("                             ' CY'   ");
			buf.append("                            WHEN C.SCDM in ('4','COTC') THEN   ");
			buf.append("                             ' OTC'   ");
			buf.append("                            WHEN C.SCDM in ('5','NEEQ') THEN   ");
			buf.append("                             ' OC'   ");
			buf.append("                            WHEN C.SCDM in ('6','XHKG') THEN   ");
			buf.append("                             ' HK'   ");
			buf.append("                            WHEN C.SCDM = 'HKCG' THEN   ");
			buf.append("                             ' HG'   ");
			buf.append("                            WHEN C.SCDM = 'HKCS' THEN   ");
			buf.append("                             ' HS'   ");
			buf.append("                                  END) AS C_SEC_CODE   ");
			buf.append("            from /* T_D_OD_PAR_STOCK A   ");
			buf.append("            join */ T_P_BI_PLATE_SUB B   ");
			buf.append("              where C_PLATE_CODE = B.C_PLATE_CODE   ");
			buf.append("             and C_SEC_CODE = B.C_SEC_CODE   ");
			// This is the real match: the recomputed security code and plate code of outer row C
			// are compared with B's columns. Together with the date and flag test that closes the
			// subquery, this is what excludes a row.
			buf.append("           and TRIM(C.ZQDM) || (CASE   ");
			buf.append("                            WHEN C.SCDM in( '1','XSHG')  THEN   ");
			buf.append("                             ' SH'   ");
			buf.append("                            WHEN C.SCDM in ('2','XSHE') THEN   ");
			buf.append("                             ' SZ'   ");
			buf.append("                            WHEN C.SCDM in ('3','XCFE') THEN   ");
			buf.append("                             ' CY'   ");
			buf.append("                            WHEN C.SCDM in ('4','COTC') THEN   ");
			buf.append("                             ' OTC'   ");
			buf.append("                            WHEN C.SCDM in ('5','NEEQ') THEN   ");
			buf.append("                             ' OC'   ");
			buf.append("                            WHEN C.SCDM in ('6','XHKG') THEN   ");
			buf.append("                             ' HK'   ");
			buf.append("                            WHEN C.SCDM = 'HKCG' THEN   ");
			buf.append("                             ' HG'   ");
			buf.append("                            WHEN C.SCDM = 'HKCS' THEN   ");
			buf.append("                             ' HS'   ");
			buf.append("                                  END) = B.C_SEC_CODE   ");
			buf.append("             and (case   ");
			buf.append("                    WHEN (SELECT 1   ");
			buf.append("                            FROM T_V_D_GROUP_DETAIL   ");
			buf.append("                           WHERE C_GROUP_CODE = 'CHBKDMZH'   ");
			buf.append("                             AND C_S_CODE = TRIM(SUBSTR(C.FLBK, 0, 3))) IS NOT NULL THEN   ");
			buf.append("                     (SELECT C_T_CODE   ");
			buf.append("                        FROM T_V_D_GROUP_DETAIL   ");
			buf.append("                       WHERE C_GROUP_CODE = 'CHBKDMZH'   ");
			buf.append("                         AND C_S_CODE = TRIM(SUBSTR(C.FLBK, 0, 3)))   ");
			buf.append("                    ELSE   ");
			buf.append("                     TRIM(SUBSTR(C.FLBK, 2, 2))   ");
			buf.append("                  end) = B.C_PLATE_CODE and C.D_DATE = ? and B.C_PLATE_FLBZ = C.BKFLBZ)   ");
			// Keeps rows of the run date only. A blank or all-space FLBK trims to NULL in Oracle,
			// so such rows are skipped rather than given an empty plate code.
			buf.append(" and C.D_DATE = ?  and trim(flbk) is not null ");
			buf.append(" ) ");

			pst = this.conn.prepareStatement(buf.toString());
			// 构建
			int index = 1;
			// After the builder's parameters come two run-date placeholders: the first belongs to
			// the subquery and the second to the outer filter. Adding a placeholder earlier in the
			// text shifts both.
			index = this.sqlbuilder.setStatement(pst, index);
			/** 运行日期：子查询与外层查询各一次 */
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			// The row count is logged as a success even when it is zero; this step never raises a
			// warning.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "插入股票板块信息");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} catch (Exception ex) {
			// Logs the failure as an error row and rethrows it as LogedException. The statement is
			// closed in finally.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入股票板块信息");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "插入股票板块信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入股票板块信息执行失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * Description: 003 更新股票信息：更新股票板块的股本，流通股本的信息 <br>
	 *
	 * @throws SQLException
	 */
	public void updateGpbkxx() throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			StringBuffer buffer = new StringBuffer();

			// Refreshes capital, circulating capital and D_BEGIN of existing assignments from the
			// run date's T_D_OD_PAR_STOCK row. It matches that row through the same security and
			// plate derivations used by the inserts.
			buffer.append("  UPDATE T_P_BI_PLATE_SUB B  ");
			buffer.append("  SET (B.C_CAPITAL, B.C_CIR_CAPITAL,B.D_BEGIN) =  ");
			buffer.append("  (SELECT A.ZGB, A.LTGB,TO_DATE(A.DATA_DATE, 'YYYYMMDD')  ");
			buffer.append("            FROM T_D_OD_PAR_STOCK A  ");
			buffer.append("           WHERE A.ZQDM || (CASE  ");
			buffer.append("                            WHEN A.SCDM in( '1','XSHG')  THEN   ");
			buffer.append("                             ' SH'   ");
			buffer.append("                            WHEN A.SCDM in ('2','XSHE') THEN   ");
			buffer.append("                             ' SZ'   ");
			buffer.append("                            WHEN A.SCDM in ('3','XCFE') THEN   ");
			buffer.append("                             ' CY'   ");
			buffer.append("                            WHEN A.SCDM in ('4','COTC') THEN   ");
			buffer.append("                             ' OTC'   ");
			buffer.append("                            WHEN A.SCDM in ('5','NEEQ') THEN   ");
			buffer.append("                             ' OC'   ");
			buffer.append("                            WHEN A.SCDM in ('6','XHKG') THEN   ");
			buffer.append("                             ' HK'   ");
			buffer.append("                            WHEN A.SCDM = 'HKCG' THEN   ");
			buffer.append("                             ' HG'   ");
			buffer.append("                            WHEN A.SCDM = 'HKCS' THEN   ");
			buffer.append("                             ' HS'   ");
			buffer.append("                                  END) = B.C_SEC_CODE  ");
			buffer.append("             AND (case  ");
			buffer.append("                   WHEN (SELECT 1  ");
			buffer.append("                           FROM T_V_D_GROUP_DETAIL  ");
			buffer.append("                          WHERE C_GROUP_CODE = 'CHBKDMZH'  ");
			buffer.append("                            AND C_S_CODE = TRIM(SUBSTR(A.FLBK, 0, 3))) IS NOT NULL THEN  ");
			buffer.append("                    (SELECT C_T_CODE  ");
			buffer.append("                       FROM T_V_D_GROUP_DETAIL  ");
			buffer.append("                      WHERE C_GROUP_CODE = 'CHBKDMZH'  ");
			buffer.append("                        AND C_S_CODE = TRIM(SUBSTR(A.FLBK, 0, 3)))  ");
			buffer.append("                   ELSE  ");
			// Here the ELSE branch uses the same two characters of FLBK as the insert, so the
			// plate code matched here is the one the insert stored.
			buffer.append("                    TRIM(SUBSTR(A.FLBK, 2, 2))  ");
			buffer.append("                 end) = B.C_PLATE_CODE  ");
			// Only stock rows whose figures differ are taken. For example, stored 100/40 against
			// staged ZGB 120, LTGB 40 becomes 120/40, with D_BEGIN reset from DATA_DATE.
			buffer.append("             AND (A.ZGB != B.C_CAPITAL OR A.LTGB != B.C_CIR_CAPITAL)  ");
			buffer.append("             AND A.D_DATE = ?)  ");
			buffer.append("               ");
			// The EXISTS limits the update to rows that have a differing stock row. Without it,
			// every other assignment would get NULLs from the empty SET subquery. It also requires
			// BKFLBZ to equal the stored flag.
			buffer.append("             where exists  ");
			buffer.append("             (select 1  ");
			buffer.append("            FROM T_D_OD_PAR_STOCK A  ");
			buffer.append("           WHERE A.ZQDM || (CASE  ");
			buffer.append("                            WHEN A.SCDM in( '1','XSHG')  THEN   ");
			buffer.append("                             ' SH'   ");
			buffer.append("                            WHEN A.SCDM in ('2','XSHE') THEN   ");
			buffer.append("                             ' SZ'   ");
			buffer.append("                            WHEN A.SCDM in ('3','XCFE') THEN   ");
			buffer.append("                             ' CY'   ");
			buffer.append("                            WHEN A.SCDM in ('4','COTC') THEN   ");
			buffer.append("                             ' OTC'   ");
			buffer.append("                            WHEN A.SCDM in ('5','NEEQ') THEN   ");
			buffer.append("                             ' OC'   ");
			buffer.append("                            WHEN A.SCDM in ('6','XHKG') THEN   ");
			buffer.append("                             ' HK'   ");
			buffer.append("                            WHEN A.SCDM = 'HKCG' THEN   ");
			buffer.append("                             ' HG'   ");
			buffer.append("                            WHEN A.SCDM = 'HKCS' THEN   ");
			buffer.append("                             ' HS'   ");
			buffer.append("                                  END) = B.C_SEC_CODE  ");
			buffer.append("             AND (case  ");
			buffer.append("                   WHEN (SELECT 1  ");
			buffer.append("                           FROM T_V_D_GROUP_DETAIL  ");
			buffer.append("                          WHERE C_GROUP_CODE = 'CHBKDMZH'  ");
			buffer.append("                            AND C_S_CODE = TRIM(SUBSTR(A.FLBK, 0, 3))) IS NOT NULL THEN  ");
			buffer.append("                    (SELECT C_T_CODE  ");
			buffer.append("                       FROM T_V_D_GROUP_DETAIL  ");
			buffer.append("                      WHERE C_GROUP_CODE = 'CHBKDMZH'  ");
			buffer.append("                        AND C_S_CODE = TRIM(SUBSTR(A.FLBK, 0, 3)))  ");
			buffer.append("                   ELSE  ");
			buffer.append("                    TRIM(SUBSTR(A.FLBK, 2, 2))  ");
			buffer.append("                 end) = B.C_PLATE_CODE  ");
			buffer.append("             AND (A.ZGB != B.C_CAPITAL OR A.LTGB != B.C_CIR_CAPITAL)  ");
			buffer.append("             AND A.D_DATE = ? AND A.BKFLBZ=B.C_PLATE_FLBZ )  ");

			pst = this.conn.prepareStatement(buffer.toString());

			// The first date belongs to the SET subquery and the second to the EXISTS; both get
			// the run date.
			pst.setDate(1, DbFun.sqlDate(this.date));
			pst.setDate(2, DbFun.sqlDate(this.date));

			// Only changed rows count, so a rerun with the same data reports zero.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "更新股票板块信息结束日期");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新股票板块信息结束日期");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "更新股票板块信息结束日期");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新股票板块信息结束日期失败！", e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * <p>
	 * Description: 预处理 <br>
	 *
	 */
	public void preProcess() throws Exception {
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Selects the same pending rows as the inner query of doBaseProcess: the run date, the
			// config code and no pair yet stored under 'BK_FLBB_sac'. The constant flag column
			// lets updateEndDate bind it.
			StringBuffer buffer = new StringBuffer(" SELECT XX.C_PLATE_CODE,XX.C_SEC_CODE,'BK_FLBB_sac' as C_PLATE_FLBZ FROM T_D_OS_PLATE XX ");
			buffer.append(" WHERE XX.D_BEGIN = ? AND XX.C_CFG_CODE = ? AND NOT EXISTS (SELECT 1 FROM T_P_BI_PLATE_SUB YY ");
			buffer.append(" WHERE XX.C_SEC_CODE = YY.C_SEC_CODE AND XX.C_PLATE_CODE = YY.C_PLATE_CODE AND YY.C_PLATE_FLBZ = 'BK_FLBB_sac')  ");

			pst = this.conn.prepareStatement(buffer.toString());

			pst.setDate(1, DbFun.sqlDate(this.getDate()));
			pst.setString(2, this.getCfgCode());
			rs = pst.executeQuery();
			// middleProcess walks the open result set. For each row it calls updateEndDate when
			// isSAC holds, then deleteExistsStock. Afterwards it writes updateCounter to runLog.
			// That field is only ever added to, so the logged figure is cumulative over calls on
			// the same instance.
			middleProcess(rs);
		} catch (SQLException e) {
			// Rethrown unchanged with no log entry; the caller doBaseProcess logs it as its own
			// failure.
			throw e;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * <p>
	 * Description: 中间处理 <br>
	 *
	 * @param rs：ResultSet
	 * @throws SQLException
	 */
	private void middleProcess(ResultSet rs) throws SQLException {
		/** 遍历数据 */
		while (rs.next()) {
			/** 判断是否为SAC行业分类 */
			if (this.isSAC(rs)) {
				/** 更新行业信息结束日期 */
				this.updateEndDate(rs);
			}

			/** 在有版块信息的情况下，在板块原数据表中删除原数据中的验证数据信息 */
			this.deleteExistsStock(rs);
		}
		/********** 更新已有版块信息日志 **********/
		this.runLog.appendFormartMes("更新已有版块信息", this.updateCounter);
	}

	/**
	 * <p>
	 * Description: 在已有版块信息的情况下，从原始数据表中删除相同数据 <br>
	 *
	 * @param rs：ResultSet
	 * @throws SQLException
	 */
	private void deleteExistsStock(ResultSet rs) throws SQLException {
		PreparedStatement pst = null;
		try {
			// Deletes staging rows for the pair only when T_P_BI_PLATE_SUB already holds the pair
			// under 'BK_FLBB_sac'. There is no date or config filter, so it removes every staging
			// row for that pair.
			StringBuffer buffer = new StringBuffer(" DELETE FROM T_D_OS_PLATE WHERE ");
			buffer.append(" C_SEC_CODE = ? AND C_PLATE_CODE = ? ");
			buffer.append(" AND EXISTS (SELECT 1 FROM T_P_BI_PLATE_SUB WHERE  ");
			buffer.append(" C_SEC_CODE = ? AND C_PLATE_CODE = ? and C_PLATE_FLBZ='BK_FLBB_sac' ) ");

			pst = this.conn.prepareStatement(buffer.toString());

			// The security and plate codes are bound twice: once for the DELETE filter and once
			// for the EXISTS test.
			pst.setString(1, rs.getString("C_SEC_CODE"));
			pst.setString(2, rs.getString("C_PLATE_CODE"));
			pst.setString(3, rs.getString("C_SEC_CODE"));
			pst.setString(4, rs.getString("C_PLATE_CODE"));
			pst.executeUpdate();
		} catch (SQLException e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * <p>
	 * Description: 将原始数据的行业信息所有的相关行业日期，都更新为昨日并且, <br>
	 * 将原始数据的状态更新为已处理 <br>
	 *
	 * @param rs：ResultSet
	 * @throws SQLException
	 */
	private void updateEndDate(ResultSet rs) throws SQLException {
		PreparedStatement pst = null;
		try {
			// Sets D_END to the day before the run date on every other assignment of the security,
			// meaning a different plate or a different flag. This happens only when the NOT EXISTS
			// holds, that is, when no row for this security, plate and flag exists whose plate's
			// grandparent is 'SAC'.
			StringBuffer buffer = new StringBuffer(" UPDATE T_P_BI_PLATE_SUB SET D_END = ? WHERE (C_PLATE_CODE != ? or C_PLATE_FLBZ != ?) ");
			buffer.append(" AND C_SEC_CODE = ? ");
			buffer.append(" AND NOT EXISTS (SELECT 1 FROM T_P_BI_PLATE_SUB A WHERE  ");
			buffer.append(" A.C_SEC_CODE = ? AND A.C_PLATE_CODE = ? AND C_PLATE_FLBZ = ? ");
			// The grandparent test is the same one isSAC makes. Since isSAC already holds here,
			// the NOT EXISTS reduces to the pair not yet being stored under this flag.
			buffer.append(" AND EXISTS(SELECT 1 FROM T_P_BI_PLATE A where  C_PLATE_CODE =(SELECT C_PLATE_CODE_P FROM T_P_BI_PLATE WHERE C_PLATE_CODE = ? ) AND C_PLATE_CODE_P ='SAC')) ");

			pst = this.conn.prepareStatement(buffer.toString());

			// 前一天
			pst.setDate(1, DbFun.sqlDate(YssFun.addDay(this.getDate(), -1)));
			// Example: if the pending row is plate P3 and the security already has P1 and P2, both
			// get D_END = run date minus one day. Rows already ended are overwritten too, because
			// D_END is not tested.
			pst.setString(2, rs.getString("C_PLATE_CODE"));
			pst.setString(3, rs.getString("C_PLATE_FLBZ"));
			pst.setString(4, rs.getString("C_SEC_CODE"));
			pst.setString(5, rs.getString("C_SEC_CODE"));
			pst.setString(6, rs.getString("C_PLATE_CODE"));
			pst.setString(7, rs.getString("C_PLATE_FLBZ"));
			pst.setString(8, rs.getString("C_PLATE_CODE"));
			/** 更新行业信息截止日期变量 */
			int updateRows = pst.executeUpdate();
			// The first statement is closed before pst is reused for the second one, so finally
			// only has to close the latest statement.
			DbFun.closeStatementFinal(pst);
			// Staging rows are marked 'MARK' only when some assignment was ended. doBaseProcess
			// then keeps their D_BEGIN instead of 1900-01-01. The mark applies to every staging
			// row of the pair, whatever its date.
			if (updateRows > 0) {
				StringBuffer buffer21 = new StringBuffer(" UPDATE T_D_OS_PLATE ");
				buffer21.append(" SET C_DV_PLAT = 'MARK' WHERE C_PLATE_CODE = ? ");
				buffer21.append(" AND C_SEC_CODE = ? ");

				pst = this.conn.prepareStatement(buffer21.toString());

				pst.setString(1, rs.getString("C_PLATE_CODE"));
				pst.setString(2, rs.getString("C_SEC_CODE"));
				pst.executeUpdate();
			}
			/** 传递计数 */
			this.updateCounter += updateRows;
		} catch (SQLException e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * <p>
	 * Description: 判断是否SAC版块分类 <br>
	 *
	 * @param rs：ResultSet
	 * @return boolean：返回true/false
	 * @throws SQLException
	 */
	private boolean isSAC(ResultSet rs) throws SQLException {
		// Looks up the plate's parent and then that parent's parent. The result is true only when
		// the grandparent code is exactly 'SAC'.
		boolean isSac = false;
		PreparedStatement pst = null;
		ResultSet sacRsSet = null;
		try {
			// Example: plate X with parent Y, where Y's parent is 'SAC', gives true. If the plate
			// or its parent is missing, the inner subquery is NULL, no row comes back, and the
			// result stays false.
			StringBuffer buffer = new StringBuffer(" SELECT C_PLATE_CODE_P FROM T_P_BI_PLATE ");
			buffer.append(" WHERE C_PLATE_CODE = ( ");
			buffer.append(" SELECT C_PLATE_CODE_P FROM T_P_BI_PLATE WHERE C_PLATE_CODE = ? ) ");

			pst = this.conn.prepareStatement(buffer.toString());

			pst.setString(1, rs.getString("C_PLATE_CODE"));

			sacRsSet = pst.executeQuery();
			if (sacRsSet.next()) {
				isSac = "SAC".equals(sacRsSet.getString("C_PLATE_CODE_P"));
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return isSac;
	}

	/**
	 * <p>
	 * Description: 缺少板块分类 <br>
	 *
	 * @throws SQLException
	 */
	private boolean notFindC_PLATE_CODE() throws SQLException {
		// Lists staging plate codes absent from T_P_BI_PLATE and writes their count and detail to
		// runLog, returning true if there is at least one. It reads the whole staging table, with
		// no date or config filter.
		PreparedStatement pst = null;
		boolean flag = false;
		ResultSet rs = null;
		int i = 0;
		try {
			StringBuffer cSecCodes = new StringBuffer();

			StringBuffer buffer = new StringBuffer(" SELECT DISTINCT OD.CSRCINDUSTRYCODE,OS.C_PLATE_CODE FROM T_D_OS_PLATE OS  ");
			// The inner join reports only codes that match a full industry code in T_D_OD_PLATE.
			// Unknown codes with no such match are not counted.
			buffer.append(" JOIN T_D_OD_PLATE OD ON OD.CSRCINDUSTRYCODEFULL = OS.C_PLATE_CODE");
			buffer.append(" WHERE OS.C_PLATE_CODE NOT IN (SELECT C_PLATE_CODE FROM T_P_BI_PLATE ) ");

			pst = this.conn.prepareStatement(buffer.toString());

			rs = pst.executeQuery();
			while (rs.next()) {
				// Each entry is written as industry code, underscore, plate code and a comma. For
				// example, two rows give "A_A01,B_B02," before the trailing comma is removed, and
				// the count is 2.
				cSecCodes.append(rs.getString(1) + "_" + rs.getString(2) + ",");
				flag = true;
				i += 1;
			}
			if (cSecCodes.length() > 0) {
				this.runLog.appendFormartMes("缺少板块分类", i);
				this.runLog.appendMes("[缺少板块分类明细]： " + cSecCodes.deleteCharAt(cSecCodes.length() - 1).toString());
			}
			return flag;
		} catch (SQLException e) {
			throw e;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * <p>
	 * Description: 004添加板块信息 <br>
	 *
	 * @return String：正常返回null
	 * @throws Exception
	 */
	public String doGpbknewProcess() throws Exception {
		// Merges T_D_OD_PAR_STOCKNEW rows for the run date into T_P_BI_PLATE_SUB, keyed on
		// security code alone. Only SCDM '1' and '2' get a suffix and market code. A matched row
		// is updated only when its plate or either capital differs. An unmatched one is inserted
		// with a new sequence id and check state 1.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" merge into t_p_bi_plate_sub a ");
			buf.append(" using (select HYLB AS C_PLATE_CODE,(TRIM(ZQDM)||(CASE WHEN SCDM='1' THEN ' SH' WHEN SCDM='2' THEN ' SZ' END)) as c_sec_code,(CASE WHEN SCDM='1' THEN 'SH' WHEN SCDM='2' THEN 'SZ' END) AS C_MKT_CODE,ZGB AS C_CAPITAL,LTGB AS C_CIR_CAPITAL,TO_DATE(TRIM(DATA_DATE),'YYYYMMDD') AS D_BEGIN,DATE'9998-12-31' AS D_END from T_D_OD_PAR_STOCKNEW where d_date = ?) b");
			// Because the key is the security code only, every stored assignment of that security
			// is overwritten with the new plate. The source must therefore hold one row per
			// security for the run date, or Oracle rejects the MERGE.
			buf.append(" on (a.c_sec_code = b.c_sec_code )");
			buf.append(" when matched then ");
			buf.append("   update set a.c_plate_code=b.c_plate_code,a.C_MKT_CODE=b.C_MKT_CODE,a.c_capital=b.c_capital,a.c_cir_capital=b.c_cir_capital,a.D_BEGIN = b.D_BEGIN where a.c_plate_code != b.c_plate_code or a.c_capital != b.c_capital or a.c_cir_capital != b.c_cir_capital ");
			buf.append(" when not matched then ");
			// The insert lists its columns, so the order of VALUES must follow that list exactly.
			buf.append("   insert (c_iden, c_plate_code, c_sec_code, c_desc, n_check_state, c_update_by, c_update_time, c_check_by, c_check_time, c_mkt_code, c_capital, c_cir_capital, D_BEGIN, d_end) values(sequ_p_bi_plate_sub.nextval, b.C_PLATE_CODE,b.c_sec_code,'', 1,?,to_char(sysdate,'yyyyMMdd HH:ss:mm'),'','',b.c_mkt_code,b.c_capital,b.c_cir_capital,b.D_BEGIN,b.d_end)");

			pst = this.conn.prepareStatement(buf.toString());

			// 构建
			int index = 1;
			// 运行日期
			pst.setDate(index++, DbFun.sqlDate(this.date));
			// The first placeholder is the run date in USING, and this second one is the user code
			// in the insert values. The index is not advanced after it because nothing follows.
			pst.setString(index, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			int rowCount = pst.executeUpdate();

			// Zero merged rows is logged as "no clearing data", and the run record's doing type is
			// set to Warn.
			if (rowCount > 0) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "插入股票板块信息");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "无清算数据");
				this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入股票板块信息");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "插入股票板块信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入股票板块信息执行失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * Description: 005添加板块信息 <br>
	 *
	 * @return String：正常返回null
	 * @throws Exception
	 */
	public String doGpbkxxYfdProcess() throws Exception {
		// Inserts assignments from T_D_OD_PAR_STOCK for the run date using a 'P_' plate code. Only
		// SCDM 1 and 2 get a suffix and market code. Pairs already stored are skipped whatever
		// their flag.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			// Plate code is 'P_' plus FLBK up to its first space, trimmed. For example, FLBK 'AB12
			// text' gives 'P_AB12'. With no space, INSTR is 0, SUBSTR gives NULL, and the code
			// becomes 'P_'.
			buf.append(" SELECT TRIM('P_' || substr(A.FLBK,1,instr(A.FLBK,' ',1,1))) AS C_PLATE_CODE, TRIM(A.ZQDM)||(CASE WHEN A.SCDM=1 THEN ' SH' WHEN A.SCDM=2 THEN ' SZ' END) AS C_SEC_CODE, ");
			buf.append(" (CASE WHEN A.SCDM=1 THEN 'XSHG' WHEN A.SCDM=2 THEN 'XSHE' END) AS C_MKT_CODE,A.ZGB AS C_CAPITAL,A.LTGB AS C_CIR_CAPITAL, ");
			buf.append(" TO_DATE(DATA_DATE,'YYYYMMDD') AS D_BEGIN,DATE'9998-12-31' AS D_END ");
			buf.append(" FROM T_D_OD_PAR_STOCK A WHERE NOT EXISTS ");
			buf.append(" (SELECT B.C_SEC_CODE,B.C_PLATE_CODE FROM T_P_BI_PLATE_SUB B ");
			buf.append(" WHERE TRIM(A.ZQDM)||(CASE WHEN A.SCDM=1 THEN ' SH' WHEN A.SCDM=2 THEN ' SZ' END)=B.C_SEC_CODE ");
			buf.append(" and TRIM('P_' || substr(A.FLBK,1,instr(A.FLBK,' ',1,1))) = B.C_PLATE_CODE) ");
			buf.append(" AND TRIM(A.FLBK) is not null ");
			buf.append(" AND A.D_DATE = ? ");
			buf.append(" )  ");
			pst = this.conn.prepareStatement(buf.toString());
			// 构建
			int index = 1;
			// The builder's parameters come first, followed by the single run-date placeholder.
			index = this.sqlbuilder.setStatement(pst, index);
			/** 运行日期 */
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();

			// Zero inserted rows gives a warning log and marks the run record Warn.
			if (rowCount > 0) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "插入股票板块信息");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "无清算数据");
				this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入股票板块信息");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "插入股票板块信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("插入股票板块信息执行失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * Description: 006更新板块信息：更新股票板块的股本，流通股本的信息 <br>
	 *
	 * @throws SQLException
	 */
	public void updateBkxxYfd() throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Copies ZGB and LTGB from the run date's stock row onto the matching assignment. It
			// pairs rows by the same 'P_' plate derivation and security code, then by C_IDEN and
			// plate code.
			StringBuffer buffer = new StringBuffer(" UPDATE T_P_BI_PLATE_SUB T SET (T.C_CAPITAL, T.C_CIR_CAPITAL) = (SELECT C.ZGB, C.LTGB ");
			buffer.append(" FROM (select B.C_SEC_CODE, B.C_PLATE_CODE, B.C_CAPITAL, A.FLBK, B.C_IDEN, A.ZGB, ");
			buffer.append(" A.LTGB, A.D_DATE from T_D_OD_PAR_STOCK A JOIN T_P_BI_PLATE_SUB B  ");
			buffer.append(" ON TRIM(A.ZQDM) || (CASE WHEN A.SCDM = 1 THEN ' SH'  WHEN A.SCDM = 2 THEN ' SZ' ");
			buffer.append(" END) = B.C_SEC_CODE and TRIM('P_' || substr(TRIM(A.FLBK),1,instr(TRIM(A.FLBK),' ',1,1))) = B.C_PLATE_CODE ");
			buffer.append(" AND A.D_DATE = ?) C where C.C_IDEN = T.C_IDEN AND C.C_PLATE_CODE = T.C_PLATE_CODE) ");
			// The EXISTS keeps unmatched assignments from being set to NULL. There is no change
			// test, so each matched row counts as updated even when its values are unchanged.
			buffer.append(" WHERE EXISTS (SELECT 1  FROM (select B.C_SEC_CODE, B.C_PLATE_CODE, B.C_CAPITAL, A.FLBK, ");
			buffer.append(" B.C_IDEN, A.ZGB, A.LTGB, A.D_DATE from T_D_OD_PAR_STOCK A JOIN T_P_BI_PLATE_SUB B ");
			buffer.append(" ON TRIM(A.ZQDM) || (CASE WHEN A.SCDM = 1 THEN ' SH' WHEN A.SCDM = 2 THEN ' SZ'");
			buffer.append(" END) = B.C_SEC_CODE and TRIM('P_' || substr(TRIM(A.FLBK),1,instr(TRIM(A.FLBK),' ',1,1))) = B.C_PLATE_CODE ");
			buffer.append(" AND A.D_DATE = ?) C where C.C_IDEN = T.C_IDEN AND C.C_PLATE_CODE = T.C_PLATE_CODE) ");

			pst = this.conn.prepareStatement(buffer.toString());

			// The first date is bound in the SET subquery and the second in the EXISTS.
			pst.setDate(1, DbFun.sqlDate(this.date));
			pst.setDate(2, DbFun.sqlDate(this.date));

			int rowCount = pst.executeUpdate();

			// Zero updated rows gives a "no data updated" warning and marks the run record Warn.
			if (rowCount > 0) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "更新板块信息股本,流通股本");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "无数据更新");
				this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}

		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新板块信息股本,流通股本");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "更新板块信息股本,流通股本");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("更新板块信息股本,流通股本执行失败！", e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * <p>
	 * Description: 001 添加板块代表的股票信息信息：股票基本信息表 <br>
	 *
	 * @throws Exception
	 */
	public void insertGpjbxx() throws Exception {
		// Adds base security records for the run date's SCDM '1' and '2' stocks. It skips any
		// stock whose exchange code and market already have a GP_GP-type record.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" insert into t_p_sv_sec_base (C_IDEN, C_SEC_CODE, C_SEC_NAME, C_SEC_MKT_CODE, C_SEC_ISIN_CODE, ");
			buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DC_CODE, N_PRICE_FCR, C_SEC_CODE_TRG, N_AMOUNT_HD, N_FV_ISSUE, ");
			buf.append(" D_TO_LIST, D_OFF_LIST, C_DV_VAR_DUR, C_DV_QUT_MOD, N_RATE, N_FV_IR, N_PRICE_ISSUE, C_DV_AI_MOD, ");
			buf.append(" C_DV_AI_EXPR, C_DV_PI_MOD, D_AI_BEGIN, D_AI_END, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME) ");
			buf.append(" select sequ_p_sv_sec_base.nextval C_IDEN, A.ZQDM || decode(A.Scdm, '1', ' SH', '2', ' SZ') C_SEC_CODE, A.Zqmc C_SEC_NAME, A.Zqdm C_SEC_MKT_CODE,' ' C_SEC_ISIN_CODE, ");
			// The variety is 'GP_GP_CYB' for codes starting with '3' and 'GP_GP' otherwise. Both
			// forms match the LIKE 'GP_GP%' in the existence test, so neither is inserted twice.
			buf.append(" decode(A.Scdm, '1', 'XSHG', '2', 'XSHE') C_MKT_CODE, case when A.Zqdm like '3%' then 'GP_GP_CYB' else 'GP_GP' end C_SEC_VAR_CODE, ");
			buf.append(" 'CNY' C_DC_CODE, 1 N_PRICE_FCR, ' ' C_SEC_CODE_TRG, 100 N_AMOUNT_HD, 1 N_FV_ISSUE, to_date(A.Data_Date, 'yyyy-MM-dd') D_TO_LIST, to_date('99981201','yyyy-MM-dd') D_OFF_LIST, ");
			buf.append(" ' ' C_DV_VAR_DUR, ' ' C_DV_QUT_MOD, 0 N_RATE, 0 N_FV_IR, 0 N_PRICE_ISSUE, ' ' C_DV_AI_MOD, ' ' C_DV_AI_EXPR, ' ' C_DV_PI_MOD, to_date('19000101','yyyy-MM-dd') D_AI_BEGIN, to_date('19000101','yyyy-MM-dd') D_AI_END, 1 N_CHECK_STATE, ");
			// Four audit placeholders come first, in the order updater, update time, checker and
			// check time. The run date follows last.
			buf.append(" ? C_UPDATE_BY, ? C_UPDATE_TIME, ? C_CHECK_BY, ? C_CHECK_TIME ");
			buf.append(" from T_D_OD_PAR_STOCK A where A.Scdm in ('1', '2') and A.d_Date = ? ");
			buf.append(" and not exists (select 1 from t_p_sv_sec_base B where B.C_SEC_MKT_CODE = A.ZQDM and decode(B.C_MKT_CODE, 'XSHG', 1, 'XSHE', 2) = A.SCDM and B.C_SEC_VAR_CODE like 'GP_GP%') ");

			pst = this.conn.prepareStatement(buf.toString());

			// 构建
			int index = 1;
			pst.setString(index++, YssContextFactory.getInstance().getUserCode());
			pst.setString(index++, DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++, YssContextFactory.getInstance().getUserCode());
			pst.setString(index++, DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));

			// 运行日期
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();

			// The security cache is reloaded even when no rows were inserted, so later steps read
			// the current table.
			SecBaseCache secCache = (SecBaseCache) CacheManager.getInstance().getCache(CacheGroup.SECBASE);
			secCache.reloadData();

			this.runLog.appendFormartMes("插入股票基本信息", rowCount);
			if (rowCount > 0) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "插入股票基本信息");
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "无清算数据");
				this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}

		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入股票基本信息");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "插入股票基本信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入股票基本信息执行失败！", e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * <p>
	 * Description: 007添加板块信息：港股板块 <br>
	 *
	 * @return String：正常返回null
	 * @throws Exception
	 */
	public String doGgbkxxProcess() throws Exception {
		// Merges every T_D_OD_GICS row twice into T_P_BI_PLATE_SUB: once with suffix ' HG' and
		// market HKCG, once with ' HS' and market HKCS. There is no date filter. A matched
		// security only has its plate code replaced when it differs. New rows get flag
		// 'BK_FLBB_gics' and empty capitals.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" merge into t_p_bi_plate_sub a ");
			buf.append("\tusing (select ONEINDUSTRCODE AS C_PLATE_CODE,(TRIM(SECCODE) || ' HG') as c_sec_code, 'HKCG' AS C_MKT_CODE,D_DATE AS D_BEGIN,DATE'9998-12-31' AS D_END, 'BK_FLBB_gics' AS C_PLATE_FLBZ from T_D_OD_GICS  ");
			buf.append(" union all select ONEINDUSTRCODE AS C_PLATE_CODE,(TRIM(SECCODE) || ' HS') as c_sec_code, 'HKCS' AS C_MKT_CODE,D_DATE AS D_BEGIN,DATE'9998-12-31' AS D_END, 'BK_FLBB_gics' AS C_PLATE_FLBZ from T_D_OD_GICS ) b ");
			buf.append(" on (a.c_sec_code = b.c_sec_code )");
			buf.append(" when matched then ");
			buf.append(" update set a.c_plate_code =  b.C_PLATE_CODE ");
			buf.append(" where a.c_plate_code != b.C_PLATE_CODE and  a.c_sec_code = b.c_sec_code    ");
			buf.append(" when not matched then ");
			buf.append(" insert (c_iden, c_plate_code, c_sec_code, c_desc, n_check_state, c_update_by,  c_update_time, c_check_by, c_check_time, c_mkt_code, c_capital, c_cir_capital, D_BEGIN, d_end,c_plate_flbz) ");
			buf.append(" values(sequ_p_bi_plate_sub.nextval, b.C_PLATE_CODE,b.c_sec_code,'', 1,?,to_char(sysdate,'yyyyMMdd HH:ss:mm'),'','',b.c_mkt_code,'','',b.D_BEGIN,b.d_end,b.c_plate_flbz)");

			pst = this.getConn().prepareStatement(buf.toString());

			// 构建
			int index = 1;
			// The user code is the only placeholder; it appears in the insert values.
			pst.setString(index, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());
			int rowCount = pst.executeUpdate();
			// The merged row count goes to standard output and runLog. No execute-detail log is
			// written, and failures are rethrown unchanged.
			System.out.println(rowCount);
			this.runLog.appendFormartMes("更新插入股票板块信息", rowCount);

		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * Description: 将尚不存在的GICS板块插入板块基本信息表
	 *
	 * @return String：正常返回null
	 * @throws Exception
	 */
	public String updateGgbkxx() throws Exception {
		// Inserts one T_P_BI_PLATE row per distinct GICS one-level industry code, name and date,
		// with parent 'GICS' and flag 'BK_FLBB_gics'. Codes already stored with that flag and
		// parent are skipped.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" insert into t_p_bi_plate (c_iden, c_plate_code, c_plate_name, c_plate_code_p, c_desc, n_check_state,");
			buf.append(" c_update_by, c_update_time, c_check_by, c_check_time, D_BEGIN, d_end, c_plate_type, c_index_code, c_plate_flbz) ");
			buf.append(" (select sequ_p_bi_plate.nextval, t.C_PLATE_CODE, t.c_plate_name, 'GICS', '', '1', ?, to_char(sysdate, 'yyyyMMdd HH:ss:mm'), ");
			buf.append(" '', '', t.D_BEGIN, t.d_end, '', '','BK_FLBB_gics' AS c_plate_flbz from ( ");
			buf.append(" select distinct a.oneindustrcode as C_PLATE_CODE, a.oneindustrname as c_plate_name, ");
			// DISTINCT runs over code, name and date. A code that appears with two names or two
			// dates yields two candidate rows, and both pass the NOT EXISTS in the same statement.
			buf.append(" a.d_date AS D_BEGIN, DATE '9998-12-31' AS D_END,'BK_FLBB_gics' AS C_PLATE_FIBZ from T_D_OD_GICS a ) t ");
			buf.append(" where not exists(select * from  t_p_bi_plate c where c.c_plate_code = t.c_plate_code and  c.c_plate_flbz = t.C_PLATE_FIBZ and c.c_plate_code_p ='GICS')) ");

			pst = this.getConn().prepareStatement(buf.toString());

			// 构建
			int index = 1;
			// The user code is the only placeholder and fills c_update_by.
			pst.setString(index, YssContextFactory.getInstance().getAppContext(ClearActivator.class).getUserCode());

			int rowCount = pst.executeUpdate();
			System.out.println(rowCount);
			// The count is written to standard output and runLog. As in doGgbkxxProcess, errors
			// are rethrown without an error table log.
			this.runLog.appendFormartMes("插入股票板块信息", rowCount);

		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

}
