/*
 * Builds equity-distribution rows in T_D_MP_SEC_EQU for one business date and configuration code
 * from dividend source records, in two variants. Each public method first deletes the Z-marked
 * rows from source DJPX_FHPX that match that date's source records, then runs one INSERT ...
 * SELECT through the SqlBuilder created by init, so init must run first. doQyDataProcess reads
 * R_D_OD_FH_PB and derives an adjusted ratio from per-variety settings; doYfdQyDataProcess reads
 * T_D_OD_FH_PB and multiplies FRATIO by ten. Both drop securities not listed on the date and rows
 * already held under an H identifier, and log success or failure to the execution detail log.
 */
package com.brabelor.uco.clear.framework.clr.business.pbfh;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.pbfh.config.PBFhEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * <p>Title: PBFH.java </p>
 * <p>Description: [分红派息基本信息处理类]</p>
 */
public class PBFH extends BaseClrProcess {
    /**
     * Set by init for T_D_MP_SEC_EQU and shared by both insert methods; it gives the INSERT
     * header, the select list and its own leading binds, returning the next bind index.
     */
    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(PBFhEnum.T_D_MP_SEC_EQU, this);
    }

    /**
     * 生成派息基本信息
     *
     * @return
     * @throws Exception
     */
    public String doQyDataProcess() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        //先删除 再插入
        delete();

        // delete has already run outside this try, so its failure carries its own E005 log and
        // never reaches this catch.
        try {
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            bufSql.append(sqlbuilder.buildInsSql());

            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            bufSql.append(" from (");
            // Three layers, innermost first: source rows joined to listed securities and optional
            // ratio settings, then RATIOAT from the formula code, then N_EQU_RATIO_AT from the
            // rounding code. With no RATIOAT the raw FRATIO is kept; JW_ROUND rounds and JW_XXSR
            // truncates to N_BLWS places, so 0.1267 at 2 places gives 0.13 and 0.12. A non-null
            // RATIOAT with any other rounding code gives NULL, since the CASE has no ELSE.
            bufSql.append(" SELECT A.*, CASE WHEN   RATIOAT IS NULL  THEN FRATIO WHEN  C_JW_CODE='JW_ROUND' THEN  ROUND(RATIOAT,N_BLWS)  ");
            bufSql.append(" WHEN C_JW_CODE='JW_XXSR' THEN  TRUNC(RATIOAT,N_BLWS) ");
            // JW_XSSR rounds up to the last kept place, so 0.1231 at 2
            // places gives 0.13. An exact value such as 0.12 stays 0.12.
            bufSql.append(" WHEN C_JW_CODE='JW_XSSR' THEN CEIL(RATIOAT*POWER(10,N_BLWS))/POWER(10,N_BLWS) END AS N_EQU_RATIO_AT FROM (");
            // Both formula codes yield FRATIO times (1 - N_RATIO): FRATIO 0.5 with N_RATIO 0.2
            // gives 0.4 either way. With no settings row, or any other formula code, RATIOAT is
            // NULL and the outer CASE falls back to FRATIO.
            bufSql.append(" SELECT E.*, CASE WHEN C_JSGS_CODE='SHQYBL_JSGS_1' THEN FRATIO*(1-N_RATIO)  WHEN  C_JSGS_CODE='SHQYBL_JSGS_2' THEN FRATIO-FRATIO*N_RATIO END AS RATIOAT");
            // C_MKT_CODE takes the security's market, else the source FISINCODE, else a single
            // space, so it is never NULL.
            bufSql.append(" FROM (  SELECT DISTINCT A.*, NVL(NVL(B.C_MKT_CODE, A.FISINCODE), ' ') AS C_MKT_CODE,B.C_SEC_VAR_CODE,D.N_RATIO,D.N_BLWS,D.C_JW_CODE,D.C_JSGS_CODE ");
            // Only securities whose listing window contains the business date and whose
            // N_CHECK_STATE is 1 join; a source row for any other security is dropped.
            bufSql.append(" FROM R_D_OD_FH_PB A JOIN (SELECT C_SEC_CODE,C_SEC_VAR_CODE,C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE ? BETWEEN D_TO_LIST AND D_OFF_LIST AND N_CHECK_STATE = 1");
            bufSql.append(" ) B ON A.FSECURITYCODE = B.C_SEC_CODE");
            // The left join keeps the row when no checked setting is valid on the date; if several
            // settings match on variety and market, the row appears once per setting.
            bufSql.append(" LEFT JOIN (SELECT * FROM T_P_CO_EQU_ATRATIO WHERE ? BETWEEN D_START AND D_END AND N_CHECK_STATE=1) D");
            bufSql.append(" ON  B.C_SEC_VAR_CODE=D.C_SEC_VAR_CODE AND  B.C_MKT_CODE=D.C_MKT_CODE ) E )A");
            // A source row qualifies when either its dividend date or its D_DATE is the business
            // date.
            bufSql.append(" WHERE (A.FDIVIDENDDATE = ? OR A.D_DATE = ? ) ");
            bufSql.append(" AND A.C_CFG_CODE = ? ");
            // A row is skipped when the target already holds a row for the same security and
            // ex-date whose C_DATA_IDF contains H; the cfgCode bound inside tests the outer source
            // row, not c.
            bufSql.append(" And not exists(select 1 from T_D_MP_SEC_EQU c where c.C_SEC_CODE = a.FSecurityCode ");
            bufSql.append(" and a.FDividendDate = c.d_exr  ");
            bufSql.append(" and a.C_CFG_CODE = ? and c.c_data_idf like '%H%') ");
            bufSql.append(" )");

            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);

            // Six binds follow the builder's, in text order: listing-window date,
            // settings-validity date, FDIVIDENDDATE, D_DATE, then cfgCode for the outer filter and
            // for the NOT EXISTS test.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);

            // index is reused to hold the inserted row count handed to the success log.
            index = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("派息基本信息").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
        } catch (Exception ye) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("派息基本信息");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("派息基本信息").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ye);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("派息基本信息！", ye);
        } finally {
            //释放游标
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    //先删除 再插入
    private void delete() throws Exception {

        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try {
            // Removes only DJPX_FHPX rows marked Z whose security and ex-date match a T_D_OD_FH_PB
            // record of this configuration dated on the business date by dividend date or D_Date;
            // other rows stay.
            buf.append("DELETE FROM ");
            // The table name comes from the constant's name(), not its toString.
            buf.append(PBFhEnum.T_D_MP_SEC_EQU.name());
            buf.append(" A where  ");
            buf.append(" A.C_DS_CODE = 'DJPX_FHPX' AND C_DATA_IDF='Z' ");
            buf.append(" And exists(select 1 from T_D_OD_FH_PB b where a.C_SEC_CODE = b.FSecurityCode ");
            buf.append(" and (b.FDividendDate = ? or b.D_Date = ? ) ");
            buf.append(" and b.FDividendDate = a.D_EXR ");
            buf.append(" and b.C_CFG_CODE = ?) ");


            pst1 = conn.prepareStatement(buf.toString());
            // Binds in text order: the date for FDividendDate, the date for D_Date, then cfgCode.
            pst1.setDate(1, DbFun.sqlDate(date));
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.setString(3, cfgCode);

            //删除操作--单独捕获异常
            pst1.executeUpdate();
        } catch (Exception ex) {
            // Any exception is logged with E005 and rethrown as LogedException, which stops the
            // caller before its insert.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("派息基本信息");
            loginBuilder.setBusiItemName("派息基本信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除派息基本信息！", ex);
        } finally {
            //释放游标
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }

    }

    /**
     * 分红配股新增处理
     *
     * @return
     * @throws Exception
     */
    public String doYfdQyDataProcess() throws Exception {

        //先删除 再插入
        deleteYfdQyData();

        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = null;

        // deleteYfdQyData has already run outside this try, so its failure never reaches this
        // catch.
        try {
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();
            bufSql.append(sqlbuilder.buildInsSql());

            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            bufSql.append(" from (");
            // DISTINCT drops duplicate rows, and no ratio settings or rounding apply here; FRATIO
            // is multiplied by ten, so 0.3 is stored as 3.
            bufSql.append(" select distinct ");
            bufSql.append(" FSecurityCode,FRecordDate,FDIVIDENDDATE,FCuryCode,FDistributeDate, ");

            //送股转增系数放大10倍
            bufSql.append(" FRATIO*10  AS FRATIO, ");
            // The market falls back from the security's market to FISINCODE to a single space, as
            // in doQyDataProcess.
            bufSql.append(" nvl(nvl(b.C_MKT_CODE,a.FISINCODE),' ') as C_MKT_CODE from T_D_OD_FH_PB a ");
            // As in doQyDataProcess, only securities listed on the business date and checked
            // (N_CHECK_STATE = 1) join.
            bufSql.append(" join (select C_SEC_CODE, C_MKT_CODE from T_P_SV_SEC_BASE where ? between D_TO_LIST and D_OFF_LIST and N_CHECK_STATE = 1) b ");
            bufSql.append(" on a.FSecurityCode = b.C_SEC_CODE ");
            // The date test and the NOT EXISTS guard against H-marked rows match doQyDataProcess.
            bufSql.append(" where (a.FDIVIDENDDATE = ? or a.D_Date = ? ) ");
            bufSql.append(" AND a.C_CFG_CODE = ? ");
            bufSql.append(" And not exists(select 1 from T_D_MP_SEC_EQU c where c.C_SEC_CODE = a.FSecurityCode ");
            bufSql.append(" and a.FDividendDate = c.d_exr  ");
            bufSql.append(" and a.C_CFG_CODE = ? and c.c_data_idf like '%H%') ");
            bufSql.append(" )");

            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);

            // The three dates bind, in text order, to the listing window, FDIVIDENDDATE and D_DATE,
            // then cfgCode twice.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));

            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);

            // index now holds the inserted row count.
            index = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("派息基本信息").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
        } catch (Exception ye) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("派息基本信息");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("派息基本信息").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ye);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("派息基本信息！", ye);
        } finally {
            //释放游标
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        return null;
    }

    //先删除 再插入
    private void deleteYfdQyData() throws Exception {

        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try {
            // Issues the same statement as delete: DJPX_FHPX rows marked Z, matched through
            // T_D_OD_FH_PB, the table this method's insert reads.
            buf.append("DELETE FROM ");
            buf.append(PBFhEnum.T_D_MP_SEC_EQU.name());
            buf.append(" A where  ");
            buf.append(" A.C_DS_CODE = 'DJPX_FHPX' AND C_DATA_IDF='Z' ");
            buf.append(" And exists(select 1 from T_D_OD_FH_PB b where a.C_SEC_CODE = b.FSecurityCode ");
            buf.append(" and (b.FDIVIDENDDATE = ? or b.D_Date = ? ) ");
            buf.append(" and b.FDIVIDENDDATE = a.D_EXR ");
            buf.append(" and b.C_CFG_CODE = ?) ");

            pst1 = conn.prepareStatement(buf.toString());
            // Binds in text order: the date for FDIVIDENDDATE, the date for D_Date, then cfgCode.
            pst1.setDate(1, DbFun.sqlDate(date));
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.setString(3, cfgCode);

            //删除操作--单独捕获异常
            pst1.executeUpdate();
        } catch (Exception ex) {
            // Failure is logged with E005 and rethrown, so doYfdQyDataProcess stops before
            // inserting.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("派息基本信息");
            loginBuilder.setBusiItemName("派息基本信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除派息基本信息！", ex);
        } finally {
            //释放游标
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }

    }
}
