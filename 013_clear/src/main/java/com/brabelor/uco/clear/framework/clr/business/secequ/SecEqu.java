/*
 * Writes security equity event rows into T_D_MP_SEC_EQU for the clearing date held in the
 * inherited date field, using the inherited connection conn. init must run before doSecEquPorcess,
 * zqlt and dmbg, because they use the SqlBuilder it creates; delete does not use it. Each other
 * method builds a DELETE or an INSERT ... SELECT as a string, binds the date, runs it, and writes
 * a success or error entry to the execute detail log. The shared SqlBuilder fills a replacement
 * map for a configuration key (XGFX, XGSS2, XGSS, DMBG), turns it into the insert column list and
 * the select list, and binds its own parameters. Any other failure is logged and rethrown wrapped
 * in a LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.secequ;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.secequ.config.SecEquEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step whose public methods each handle one kind of equity record and share the same
 * builder and log wrapper.
 */
public class SecEqu extends BaseClrProcess {

    /**
     * Stays null until init runs, so calling an insert method first fails with a
     * NullPointerException, which its catch block then logs and wraps.
     */
    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        //初始化sqlbuilder对象
        sqlbuilder = new SqlBuilder(SecEquEnum.T_D_MP_SEC_EQU,this);
    }
    //删除数据
    public String delete() throws Exception {
        // Removes 'Z' LT rows for the date before they are rebuilt, keeping only those that map to
        // a new-stock info row passed on that date.
        StringBuffer bufSql = new StringBuffer();
        PreparedStatement pst = null;
        try {
            // The EXISTS links each target row A to a new-stock info row B1 through the security
            // base B2, by security code, market code and exrights date.
            bufSql.append("DELETE FROM ").append(SecEquEnum.T_D_MP_SEC_EQU.name()).append(" A WHERE ");
            bufSql.append(" C_DATA_IDF = 'Z' ").append(" AND D_EXR = ? ").append(" AND C_EQU_CLS = 'LT' ");
            bufSql.append(" AND EXISTS(");
            bufSql.append(" SELECT * FROM T_D_OD_PAR_NEWSTOCK_INFO B1,T_P_SV_SEC_BASE B2 ");
            bufSql.append(" WHERE TRIM(B1.ZQDM)= B2.C_SEC_MKT_CODE ");
            // Maps market numbers to market codes, for example SCDM '2' gives 'XSHE'; any other
            // value is trimmed and compared as it stands.
            bufSql.append(" AND  B2.C_MKT_CODE = DECODE(B1.SCDM, '1', 'XSHG', '2', 'XSHE', '3', 'XCFE',TRIM(B1.SCDM))  ");
            // The security must be listed on the clearing date, so a delisted or not-yet-listed
            // code matches nothing and its row is kept.
            bufSql.append(" AND ? BETWEEN B2.D_TO_LIST AND B2.D_OFF_LIST ");
            bufSql.append(" AND TO_DATE(B1.PASSDATE, 'yyyy-MM-dd') = ? ");
            bufSql.append(" AND B2.C_SEC_CODE = A.C_SEC_CODE AND B2.C_MKT_CODE = A.C_MKT_CODE ");
            bufSql.append(" AND A.D_EXR = TO_DATE(B1.PASSDATE, 'yyyy-MM-dd') ");
            // Only PASSDATE values whose trimmed text is exactly eight characters long can
            // qualify.
            bufSql.append(" AND LENGTH(TRIM(B1.PASSDATE)) = 8 ");
            bufSql.append(" )");

            // The statement has three placeholders: D_EXR, the listing window and the pass date.
            // All three receive the same clearing date.
            pst = conn.prepareStatement(bufSql.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setDate(2, DbFun.sqlDate(date));
            pst.setDate(3, DbFun.sqlDate(date));

            // Number of deleted rows; a count of zero is still logged as a success.
            int count = pst.executeUpdate();
            //成功日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("删除数据");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            // An exception that has already been logged is rethrown without a second error entry.
            if(ex instanceof LogedException){
                throw (LogedException)ex;
            }
            //错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("删除数据");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除数据");
            // This method uses error type E005; the insert methods use E006.
            loginBuilder.buildSelfInfo(SelfInfoType.E005,placeHolder ,ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除数据时失败", ex);
        } finally {
            // Runs on success and on failure, so the statement is closed and the buffer is cleared
            // even when the method rethrows.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        // The result is always null; callers get no information from it.
        return null;
    }

    //证券清算-新股发行信息XGFX
    public void doSecEquPorcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // Loads the field expressions configured under XGFX into hmReplace. This must happen
            // before buildFieldAsSql reads the map.
            sqlbuilder.setFieldToMaps(hmReplace, "XGFX");
            buf.append(sqlbuilder.buildInsSql());//创建确认表 insert into T_D_MP_SEC_EQU(字段)
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));//创建SQL语句查询的字段
            buf.append("  ");

            buf.append(" FROM T_D_OD_PAR_NEWSTOCK A");
            // Takes only staging rows for the clearing date whose security code starts with 0, 3
            // or 6.
            buf.append(" WHERE A.D_DATE = ? AND (SUBSTR(Zqdm, 1, 1) = '0' OR SUBSTR(Zqdm, 1, 1) = '3' OR SUBSTR(Zqdm, 1, 1) = '6') ");

            sql = buf.toString(); //sql语句
            pst = conn.prepareStatement(sql);
            int index = 0;
            // The builder binds its own placeholders, which come first in the text because the
            // select list comes before the WHERE. The returned value is then used directly as the
            // position of the date parameter.
            index = sqlbuilder.setStatement(pst, index);//按字段对应的类型设置

            pst.setDate(index, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            // Adds to the run-wide row counter inherited from the base process.
            sumRowCount += rowCount;
            //成功日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("新股发行信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex) {
            if(ex instanceof LogedException){
                throw (LogedException)ex;
            }
            //错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("新股发行信息");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "新股发行信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006 ,placeHolder ,ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("新股发行信息时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    //证券清算-证券流通LT
    public void zqlt() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        PreparedStatement pst3 = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The first insert in zqlt uses the XGSS2 field configuration.
            sqlbuilder.setFieldToMaps(hmReplace, "XGSS2");
            buf.append(sqlbuilder.buildInsSql());//创建确认表 insert into T_D_MP_SEC_EQU(字段)

            // nt takes the distinct new-stock info rows whose text passdate equals the clearing
            // date formatted as yyyyMMdd. dv1 maps security kinds 2 and 5 with a pass type to one
            // or more codes, and dv2 does the same for all other kinds by pass type alone. Because
            // the joins are inner joins, one source row can produce several rows. For example,
            // zqkind '2' with pass_type '3' produces three rows (WSS_WS_ZF, WSS_WX, WSS_WX_FGK),
            // while zqkind '1' with pass_type '7' produces none.
            buf.append(" with  ") // c_cfg_code 新股配置编号 n_adjust 调整系数 c_hday_code 期权假日历 zqfxsl 发行数量 zqkind 证券种类 zqdm 证券编码  passdate 交易日期 scdm 市场编号 zqmc 证券名称 pass_type 权益类别
              .append("     nt as ( ")
              .append("         select distinct scdm, trim(zqmc) as zqmc, pass_type, passdate, trim(zqdm) as zqdm, zqfxsl, zqkind, c_hday_code, n_adjust, c_cfg_code ")
              .append("         from t_d_od_par_newstock_info t ")
              .append("         where t.passdate = to_char(?, 'yyyyMMdd') ")
              .append("     ), ")
              .append("     dv1 as ( ")
              .append("         select '2' as zqkind, '1' as pass_type, 'WSS_WS_ZF' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '2' as zqkind, '2' as pass_type, 'WSS_WX' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '2' as zqkind, '5' as pass_type, 'WSS_WX_FGK' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '2' as zqkind, '3' as pass_type, 'WSS_WS_ZF' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '2' as zqkind, '3' as pass_type, 'WSS_WX' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '2' as zqkind, '3' as pass_type, 'WSS_WX_FGK' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '5' as zqkind, '1' as pass_type, 'WSS_WS_PG' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '5' as zqkind, '2' as pass_type, 'WSS_WX' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '5' as zqkind, '7' as pass_type, 'WSS_WS_PG' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '5' as zqkind, '3' as pass_type, 'WSS_WS_PG' as c_dv_code from dual ")
              .append("       union all ")
              .append("         select '5' as zqkind, '3' as pass_type, 'WSS_WX' as c_dv_code from dual ")
              .append("   ), ")
              .append("   dv2 as ( ")
              .append("       select '1' as pass_type, 'WSS_WS' as c_dv_code from dual ")
              .append("     union all ")
              .append("       select '2' as pass_type, 'WSS_WX' as c_dv_code from dual ")
              .append("     union all ")
              .append("       select '3' as pass_type, 'WSS_WS' as c_dv_code from dual ")
              .append("     union all ")
              .append("       select '3' as pass_type, 'WSS_WX' as c_dv_code from dual ")
              .append("   ), ")
              .append("   a1 as ( ")
              .append("       select scdm, zqmc, passdate, zqdm, zqfxsl, c_hday_code, n_adjust, c_cfg_code, dv1.c_dv_code ")
              .append("       from ")
              .append("         (select * from nt where nt.zqkind in ('2', '5')) l ")
              .append("       join dv1 on l.zqkind = dv1.zqkind and l.pass_type = dv1.pass_type ")
              .append("   ), ")
              .append("   a2 as ( ")
              .append("       select scdm, zqmc, passdate, zqdm, zqfxsl, c_hday_code, n_adjust, c_cfg_code, dv2.c_dv_code ")
              .append("       from ")
              .append("         (select * from nt where nt.zqkind not in ('2', '5')) l ")
              .append("       join dv2 on l.pass_type = dv2.pass_type ")
              .append("   ) ");

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));//创建SQL语句查询的字段
            buf.append("  ");

            // a1 and a2 have the same column list, so UNION ALL stacks them without removing
            // duplicates.
            buf.append(" FROM  ")
              .append("(select * from a1 union all select * from a2) a ");
            // Keeps only securities whose variety code starts with GP or ZQ and that are listed on
            // the pass date, matched by trimmed code and decoded market. The NOT EXISTS skips a
            // security that already has a non-'Z' LT row for that exrights date, so a rerun does
            // not duplicate those rows.
            buf.append(" JOIN ") //交易日期在上市期间  市场代码和市场编码对应且证券代码相同  B2.C_DA_CODE like ‘股票%’ or ‘债券%’
              .append("(SELECT B1.*, B2.C_DA_CODE ")
              .append(" FROM T_P_SV_SEC_BASE B1 ")
              .append(" JOIN T_S_DA_SEC_VAR B2 ")
              .append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE WHERE B2.C_DA_CODE like 'GP%' or B2.C_DA_CODE like 'ZQ%') B ")
              .append(" on to_date(A.passdate, 'yyyy-MM-dd') BETWEEN B.D_TO_LIST AND B.D_OFF_LIST")
              .append(" and trim(A.ZQDM) = B.C_SEC_MKT_CODE AND " +
                      " DECODE(A.SCDM,'1','XSHG','2','XSHE','3','XCFE',trim(A.SCDM)) = B.C_MKT_CODE   ")
              .append(" and not exists ( ") //避免重复
              .append(" select 1 FROM T_D_MP_SEC_EQU equ WHERE equ.C_DATA_IDF <> 'Z' and equ.C_SEC_CODE = B.C_SEC_CODE and equ.D_EXR = TO_DATE(passdate, 'YYYY-MM-DD') and equ.C_EQU_CLS = 'LT' ")
              .append(" ) ");

            sql = buf.toString(); //sql语句

            // The date placeholder inside the WITH clause comes before the field list in the text,
            // so the date is bound at position 1. The builder starts binding at position 2, and
            // its return value is not needed here.
            pst = conn.prepareStatement(sql);
            int index = 0;
            pst.setDate(1, DbFun.sqlDate(date));
            sqlbuilder.setStatement(pst, 2);//按字段对应的类型设置

            // This count is the only one that reaches the success log and sumRowCount; the two
            // inserts below do not add to either.
            int rowCount1 = pst.executeUpdate();
            // The same buffer is reused for the next statement, so it is emptied before the XGSS
            // insert is built.
            buf.setLength(0);
            sqlbuilder.setFieldToMaps(hmReplace, "XGSS");
            buf.append(sqlbuilder.buildInsSql());//创建确认表 insert into T_D_MP_SEC_EQU(字段)

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));//创建SQL语句查询的字段
            buf.append("  ");

            // Each new-stock row with pass_type '7' and zqkind '1' becomes two candidates, with
            // PASS_TYPE '1' and '2'. Plain UNION removes any duplicate rows.
            buf.append(" FROM ( ")
              .append(" select distinct '1' AS PASS_TYPE,trim(A1.ZQDM) as ZQDM,trim(A1.ZQMC) as ZQMC,A1.SCDM,A1.PASSDATE,A1.ZQKIND,A1.ZQFXSL,A1.D_DATE from T_D_OD_PAR_NEWSTOCK_INFO A1 where pass_type = '7' and zqkind = '1' ")
              .append(" union select distinct '2' AS PASS_TYPE, trim(A2.ZQDM) as ZQDM,trim(A2.ZQMC) as ZQMC,A2.SCDM,A2.PASSDATE,A2.ZQKIND,A2.ZQFXSL,A2.D_DATE from T_D_OD_PAR_NEWSTOCK_INFO A2 where pass_type = '7' and zqkind = '1') ")
              .append(" A ");
            // This DECODE has no default value, so an SCDM other than 1, 2 or 3 gives NULL and
            // never matches a market code.
            buf.append(" JOIN ") //交易日期在上市期间  市场代码和市场编码对应且证券代码相同  B2.C_DA_CODE like ‘股票%’ or ‘债券%’
              .append("(SELECT B1.*, B2.C_DA_CODE ")
              .append(" FROM T_P_SV_SEC_BASE B1 ")
              .append(" JOIN T_S_DA_SEC_VAR B2 ")
              .append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE WHERE B2.C_DA_CODE like 'GP%' or B2.C_DA_CODE like 'ZQ%') B ")
              .append(" on to_date(A.passdate, 'YYYY-MM-DD') BETWEEN B.D_TO_LIST AND B.D_OFF_LIST")
              .append(" and trim(A.ZQDM) = B.C_SEC_MKT_CODE AND DECODE(A.scdm,'1','XSHG','2','XSHE','3','XCFE') = B.C_MKT_CODE ");//权益类别为1.增发 2.缩股
            // The pass date must be eight characters long and equal the clearing date. Both
            // constant pass types pass the IN filter.
            buf.append(" WHERE length(trim(PASSDATE)) = 8 and to_date(A.PASSDATE,'yyyy-mm-dd') = ? and A.PASS_TYPE IN ('1','2') ");

            sql = buf.toString(); //sql语句

            pst2 = conn.prepareStatement(sql);
            index = 0;
            // Builder placeholders come first, and the WHERE date is bound at the position the
            // builder returns.
            index = sqlbuilder.setStatement(pst2, index);//按字段对应的类型设置
            pst2.setDate(index, DbFun.sqlDate(date));

            pst2.executeUpdate();
            buf.setLength(0);//清空数据
            sqlbuilder.setFieldToMaps(hmReplace, "XGSS");
            buf.append(sqlbuilder.buildInsSql());//创建确认表 insert into T_D_MP_SEC_EQU(字段)

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));//创建SQL语句查询的字段
            buf.append("  ");
            buf.append(" FROM ( ");
            // Cross join: each grouped zqkind '3' row with pass_type '7' is paired with five pass
            // types. For example, one such row listed on the date yields five inserted rows, one
            // for each pass type 1, 2, 4, 5 and 6.
            buf.append(" select a.*,b.* from (select '1' AS PASS_TYPE from dual ")
              .append(" union select '2' AS PASS_TYPE from dual ")
              .append(" union select '4' AS PASS_TYPE from dual ")
              .append(" union select '5' AS PASS_TYPE from dual ")
              .append(" union select '6' AS PASS_TYPE from dual) a,")
              .append(" (select trim(A1.ZQDM) as ZQDM, trim(A1.ZQMC) as ZQMC,A1.SCDM, A1.PASSDATE,A1.ZQKIND,")
              .append(" A1.ZQFXSL,A1.D_DATE from T_D_OD_PAR_NEWSTOCK_INFO A1 where pass_type = '7'")
              .append(" and zqkind = '3' group by trim(ZQDM),trim(ZQMC),SCDM,PASSDATE,ZQKIND,ZQFXSL,d_date) b) ");
            buf.append(" A ");
            buf.append(" JOIN ")//交易日期在上市期间  市场代码和市场编码对应且证券代码相同  B2.C_DA_CODE like ‘股票%’ or ‘债券%’
            .append("(SELECT B1.*, B2.C_DA_CODE ")
            .append(" FROM T_P_SV_SEC_BASE B1 ")
            .append(" JOIN T_S_DA_SEC_VAR B2 ")
            .append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE WHERE B2.C_DA_CODE like 'GP%' or B2.C_DA_CODE like 'ZQ%') B ")
            .append(" on to_date(A.passdate, 'YYYY-MM-DD') BETWEEN B.D_TO_LIST AND B.D_OFF_LIST")
            .append(" and trim(A.ZQDM) = B.C_SEC_MKT_CODE AND DECODE(A.scdm,'1','XSHG','2','XSHE','3','XCFE') = B.C_MKT_CODE ");//权益类别为增发，缩股，换股，送股和转增
            // The IN list repeats all five generated pass types, so this condition filters only by
            // the date.
            buf.append(" WHERE length(trim(PASSDATE)) = 8 and to_date(A.PASSDATE,'yyyy-mm-dd') = ? and A.PASS_TYPE IN ('1','2','4','5','6') ");

            sql = buf.toString(); //sql语句

            pst3 = conn.prepareStatement(sql);
            index = 0;
            // Binding follows the same order as the previous insert: builder values first, then
            // the date at the returned index.
            index = sqlbuilder.setStatement(pst3, index);//按字段对应的类型设置
            pst3.setDate(index, DbFun.sqlDate(date));

            pst3.executeUpdate();
            // sumRowCount receives only the count from the first LT insert.
            sumRowCount += rowCount1;
            //成功日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("证券流通信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount1, loginBuilder);

        } catch (Exception ex) {
            if(ex instanceof LogedException){
                throw (LogedException)ex;
            }
            //错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券流通信息");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "证券流通信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券流通信息时失败", ex);
        } finally {
            // Closes all four statements; closeStatementFinal is given the statement references
            // even if they were never assigned.
            DbFun.closeStatementFinal(pst, pst1, pst2, pst3);
            StringUtil.clearStringBuffer(buf);
        }
    }

    //证券清算-代码变更信息
    public void dmbg() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // The DMBG configuration describes the conversion rows built from the pairs selected
            // below.
            sqlbuilder.setFieldToMaps(hmReplace, "DMBG");
            buf.append(sqlbuilder.buildInsSql());//创建确认表 insert into T_D_MP_SEC_EQU(字段)

            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));//创建SQL语句查询的字段
            buf.append("  ");

            // Starts from LT rows already in T_D_MP_SEC_EQU for the date, so it finds only rows
            // written before this call, for example by zqlt. Each one is paired with a ZQ_ZCZQH
            // security whose code starts with T and has the same market, name and D_AI_BEGIN.
            // Nothing in the query stops C from being the same security as B when B's code also
            // starts with T.
            buf.append(" FROM (")
              .append("SELECT DISTINCT C.C_SEC_CODE as C_CODE,B.C_SEC_CODE as B_CODE,C.C_MKT_CODE,A.D_EXR")
              .append("  FROM (select C_SEC_CODE, C_MKT_CODE,D_EXR")
              .append("          from T_D_MP_SEC_EQU")
              .append("         where c_equ_cls = 'LT'")
              .append("           AND D_EXR = ?) A")
              .append("  JOIN (SELECT * FROM t_p_sv_sec_base WHERE C_SEC_VAR_CODE = 'ZQ_ZCZQH') B")
              .append("    ON A.C_SEC_CODE = B.C_SEC_CODE")
              .append("   AND A.C_MKT_CODE = B.C_MKT_CODE")
              .append("   JOIN (SELECT * FROM t_p_sv_sec_base WHERE C_SEC_VAR_CODE = 'ZQ_ZCZQH' AND C_SEC_CODE LIKE 'T%') C")
              .append("    ON C.C_MKT_CODE = B.C_MKT_CODE")
              .append("    AND C.C_SEC_NAME = B.C_SEC_NAME ")
              .append("    AND C.D_AI_BEGIN =B.D_AI_BEGIN")
              .append(" )");

            sql = buf.toString(); //sql语句

            pst = conn.prepareStatement(sql);
            int index = 0;
            // The D_EXR placeholder in the subquery comes after the field list, so the builder
            // binds first.
            index = sqlbuilder.setStatement(pst, index);//按字段对应的类型设置

            // The clearing date fills the D_EXR condition at the index the builder returned.
            pst.setDate(index, DbFun.sqlDate(date));

            // Only this count is logged; this method does not add it to sumRowCount.
            int rowCount1 = pst.executeUpdate();

            //成功日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("证券转换信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount1, loginBuilder);

        } catch (Exception ex) {
            //错误日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            // This catch has no LogedException passthrough, so every exception is logged and
            // wrapped again.
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券转换信息");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "证券转换信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006 ,placeHolder,ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券转换信息时失败", ex);
        } finally {
            // pst1 is passed along with pst; it is never assigned in this method.
            DbFun.closeStatementFinal(pst, pst1);
            StringUtil.clearStringBuffer(buf);
        }

    }

}
