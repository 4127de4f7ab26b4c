package com.brabelor.uco.clear.framework.clr.business.zqtinfo;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.zqtinfo.config.SzjzInfoTabEnum;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class ZqtINfo extends BaseClrProcess{
	private SqlBuilder sqlbuilder1 = null;
	
	/**
	 * Rebuilds the counter-fee income/expense carry-forward rows for this.date. Existing rows are
	 * cleared first, then one INSERT ... SELECT writes all three branches. This method always
	 * returns null, and any failure is thrown to the caller after the statement is closed.
	 */
	public String doSzjzProcessZxgtfy() throws Exception{

        //1、删除柜台费用收支结转数据
        deleteZxgtfy();

        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        int row = 0;
        HashMap<String, String> hmRepFields = null;

        try{
            /**
             * ---------------------------生成柜台费用收支结转数据-------------------------
             */

            bufSql = new StringBuffer();
            hmRepFields = new HashMap<String, String>();

            // hmRepFields is filled here and then reused by buildFieldAsSql. This keeps the INSERT
            // column list and the SELECT column list built from the same "ZXGTFY" mapping.
            sqlbuilder1.setFieldToMaps(hmRepFields, "ZXGTFY");
            bufSql.append(sqlbuilder1.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(sqlbuilder1.buildFieldAsSql(hmRepFields, ""));
            // All three branches must produce the same columns in the same order, because UNION
            // ALL matches them by position. UNION ALL also keeps duplicate rows, so nothing is
            // merged across branches.
            bufSql.append(" FROM ( ");
            //上海、深圳、股转A市场
            bufSql.append(" SELECT A.C_PORT_CODE1 AS C_PORT_CODE,'JJYF_FY' AS C_IE_CODE,A.D_YWRQ AS D_TRADE,'PT' AS C_DTA_CODE,'SS' AS C_DV_ISSUE_MODE, ")
                    .append(" 'IC_TD' AS C_DV_INVEST_CLS,'HBZJ' AS C_DAI_CODE,CASE WHEN A.C_ZHLX = '普通账户' AND A.C_T_CODE IS NULL THEN '02' ")
                    .append(" WHEN A.C_ZHLX = '信用账户' AND A.C_T_CODE IS NULL THEN '05' WHEN A.C_ZHLX = '衍生品账户' AND A.C_T_CODE IS NULL THEN 'QQ02' ")
                    .append(" ELSE A.C_T_CODE END AS C_CA_CODE, ")
                    .append(" CASE WHEN A.C_JYSC = '上海' THEN 'XSHG' WHEN A.C_JYSC = '深圳' THEN 'XSHE' WHEN A.C_JYSC = '股转A' THEN 'NEEQ' ")
                    .append(" END AS C_MKT_CODE, ")
                    .append(" CASE WHEN (A.C_ZHLX = '普通账户' OR A.C_ZHLX = '信用账户') THEN 'GP_GP' WHEN A.C_ZHLX = '衍生品账户' THEN 'QQ_GP' END AS C_SEC_VAR_CODE, ")
                    .append(" A.C_DV_ACC_TYPE1 AS C_DV_ACC_TYPE,A.C_DC_CODE1 AS C_DC_CODE,0 AS N_MONEY_COP,A.N_FY - NVL(A.SFEE, 0) AS N_MONEY_PAY,A.C_CFG_CODE AS C_CFG_CODE,A.D_YWRQ AS D_DATE ")
                    //按组合与账户类型匹配分组映射
                    .append(" FROM (SELECT * FROM T_D_OD_ZXGTFY A JOIN (SELECT C_PORT_CODE AS C_PORT_CODE1 FROM T_P_AB_PORT) B ON A.C_GLR_ZTH = B.C_PORT_CODE1 LEFT JOIN (SELECT B.C_S_CODE, B.C_T_CODE  ")
                    .append(" FROM T_V_D_GROUP_DETAIL B WHERE B.C_GROUP_CODE IN (SELECT A.C_GROUP_CODE FROM T_V_D_GROUP A WHERE A.C_DV_SCENE = 'SCENE_WBFYGC')) C ")
                    .append(" ON CONCAT(A.C_GLR_ZTH,(CASE WHEN A.C_ZHLX = '普通账户' THEN 'PT' WHEN A.C_ZHLX = '信用账户' THEN 'XY' WHEN A.C_ZHLX = '衍生品账户' THEN 'YSP' END)) = REPLACE(C.C_S_CODE, ' ', '') ")
                    //汇总当日成交对应的费用
                    .append(" LEFT JOIN (SELECT C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE,SUM(D.N_FEE_MONEY) AS SFEE ")
                    .append(" FROM (SELECT * FROM T_D_AC_TRADE_IVT A JOIN T_D_OD_ZXGTFY B ON A.C_PORT_CODE = B.C_GLR_ZTH AND A.D_TRADE = B.D_YWRQ ")
                    .append(" AND A.C_MKT_CODE = (CASE WHEN B.C_JYSC = '上海' THEN 'XSHG' WHEN B.C_JYSC = '深圳' THEN 'XSHE' WHEN B.C_JYSC = '股转A' THEN 'NEEQ' END) ")
                    .append(" AND A.C_SH_ACC_CODE = (CASE WHEN B.C_ZHLX = '衍生品账户' THEN SUBSTR(B.C_GDGK, 1, 10) ELSE B.C_GDGK END) ")
                    .append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND A.N_CHECK_STATE = '1' ")
                    .append(" AND ((A.C_DT_CODE IN ('GPJY_BUY','GPJY_SELL','ZQJY_BUY','ZQJY_SELL','JJJY_BUY','JJJY_SELL') AND B.C_ZHLX = '普通账户') ")
                    .append(" OR (A.C_DT_CODE IN ('RZRQ_MR', 'RZRQ_MC') AND B.C_ZHLX = '信用账户') OR (A.C_DT_CODE IN ('QQJY_KC','QQJY_PC','QQJY_TC','QQJY_DC','QQJY_JG','QQXQ_QZXQ','QQXQ_FQXQ') AND B.C_ZHLX = '衍生品账户'))) C ")
                    //仅统计指定的费用代码
                    .append(" LEFT JOIN T_D_AC_TRADE_IVT_FEE D ON C.C_IDEN = D.C_IDEN_RELA WHERE D.C_FEE_CODE ")
                    .append(" IN ('ZQL_YHS','ZQL_JSOF','ZQL_ZGF','ZQL_GHF','ZQL_JSUF','ZQL_JYF','YFL_FXJ','ZQL_QTF','YJL_JYJ','YFL_QSGHF','ZQL_JYSXF','ZQL_JGSXF','ZQL_JSFWF','ZQL_JYSXF_SQS','ZQL_JSFWF_SQS','ZQL_YHSXF') ")
                    .append(" GROUP BY C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE) D ")
                    .append(" ON A.C_GLR_ZTH = D.C_PORT_CODE AND A.D_YWRQ = D.D_TRADE AND D.C_SH_ACC_CODE=CASE WHEN A.C_ZHLX = '衍生品账户' THEN SUBSTR(A.C_GDGK, 1, 10) ELSE A.C_GDGK END ")
                    .append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE AS C_DV_ACC_TYPE1, C_DC_CODE AS C_DC_CODE1 FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) CASHACC ")
                    .append(" ON CASHACC.C_CA_CODE = CASE WHEN A.C_ZHLX = '普通账户' AND C.C_T_CODE IS NULL THEN '02' ")
                    .append(" WHEN A.C_ZHLX = '信用账户' AND C.C_T_CODE IS NULL THEN '05' WHEN A.C_ZHLX = '衍生品账户' AND C.C_T_CODE IS NULL THEN 'QQ02' ELSE C.C_T_CODE END ")
                    //选择【上海，深圳，股转A】
                    .append(" WHERE A.C_JYSC IN ('上海', '深圳', '股转A') AND A.C_GLR_ZTH IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_YWRQ= ? ) A ")
                    .append(" UNION ALL ")
                    //证券港股通账户(选择【沪HK，深HK】)
                    .append(" SELECT A.C_GLR_ZTH AS C_PORT_CODE,'QSKX' AS C_IE_CODE,A.D_YWRQ AS D_TRADE,' ' AS C_DTA_CODE,' ' AS C_DV_ISSUE_MODE,' ' AS C_DV_INVEST_CLS,' ' AS C_DAI_CODE,' ' AS C_CA_CODE, ")
                    .append(" CASE WHEN A.C_JYSC = '沪HK' THEN 'HKCG' WHEN A.C_JYSC = '深HK' THEN 'HKCS' END AS C_MKT_CODE, ")
                    .append(" ' ' AS C_SEC_VAR_CODE,' ' AS C_DV_ACC_TYPE,' ' AS C_DC_CODE,A.N_FY - NVL(A.SFEE, 0) AS N_MONEY_COP,0 AS N_MONEY_PAY,A.C_CFG_CODE AS C_CFG_CODE,A.D_YWRQ AS D_DATE ")
                    .append(" FROM (SELECT * FROM T_D_OD_ZXGTFY A JOIN (SELECT C_PORT_CODE AS C_PORT_CODE1 FROM T_P_AB_PORT) B ON A.C_GLR_ZTH = B.C_PORT_CODE1 LEFT JOIN ")
                    .append(" (SELECT C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE, C.C_SH_ACC_CODE,SUM(C.N_TD_MONEY1) AS SFEE ")
                    .append(" FROM (SELECT A.*,CASE WHEN A.C_DT_CODE = 'GPJY_BUY' THEN N_TD_MONEY WHEN A.C_DT_CODE = 'GPJY_SELL' THEN N_TD_MONEY * (-1) END AS N_TD_MONEY1 ")
                    .append(" FROM T_D_AC_TRADE_IVT A JOIN T_D_OD_ZXGTFY B ON A.C_PORT_CODE = B.C_GLR_ZTH AND A.D_TRADE = B.D_YWRQ  AND A.C_MKT_CODE = ( ")
                    .append(" CASE WHEN B.C_JYSC = '沪HK' THEN 'HKCG' WHEN B.C_JYSC = '深HK' THEN 'HKCS' END) ")
                    .append(" AND A.C_SH_ACC_CODE = (CASE WHEN B.C_ZHLX = '衍生品账户' THEN SUBSTR(B.C_GDGK, 1, 10) ELSE B.C_GDGK END) ")
                    .append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND A.N_CHECK_STATE = '1' AND A.C_DT_CODE IN ('GPJY_BUY', 'GPJY_SELL')) C ")
                    .append(" GROUP BY C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE) D ")
                    .append(" ON A.C_GLR_ZTH = D.C_PORT_CODE AND A.D_YWRQ = D.D_TRADE AND A.C_GDGK = D.C_SH_ACC_CODE WHERE A.C_JYSC IN ('沪HK', '深HK') AND A.C_GLR_ZTH IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_YWRQ= ? ) A ")
                    .append(" UNION ALL ")
                    //清算日为工作日
                    .append(" SELECT A.C_GLR_ZTH AS C_PORT_CODE,'QSKX' AS C_IE_CODE,GETDAY_HDAY('CN',A.D_YWRQ,2, 'W') AS D_TRADE,' ' AS C_DTA_CODE,' ' AS C_DV_ISSUE_MODE,' ' AS C_DV_INVEST_CLS,'HBZJ' AS C_DAI_CODE,'02' AS C_CA_CODE, ")
                    .append(" CASE WHEN A.C_JYSC = '沪HK' THEN 'HKCG' WHEN A.C_JYSC = '深HK' THEN 'HKCS' END AS C_MKT_CODE, ")
                    .append(" ' ' AS C_SEC_VAR_CODE,A.C_DV_ACC_TYPE1 AS C_DV_ACC_TYPE,A.C_DC_CODE1 AS C_DC_CODE, A.N_FY - NVL(A.SFEE, 0) AS N_MONEY_COP,A.N_FY - NVL(A.SFEE, 0) AS N_MONEY_PAY,A.C_CFG_CODE AS C_CFG_CODE,A.D_YWRQ AS D_DATE ")
                    .append(" FROM (SELECT * FROM T_D_OD_ZXGTFY A JOIN (SELECT C_PORT_CODE AS C_PORT_CODE1 FROM T_P_AB_PORT) B ON A.C_GLR_ZTH = B.C_PORT_CODE1 LEFT JOIN (SELECT C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE,SUM(C.N_TD_MONEY1) AS SFEE ")
                    .append(" FROM (SELECT A.*,CASE WHEN A.C_DT_CODE = 'GPJY_BUY' THEN N_TD_MONEY WHEN A.C_DT_CODE = 'GPJY_SELL' THEN N_TD_MONEY * (-1)  END AS N_TD_MONEY1 ")
                    .append(" FROM T_D_AC_TRADE_IVT A JOIN T_D_OD_ZXGTFY B ON A.C_PORT_CODE = B.C_GLR_ZTH AND A.D_TRADE = B.D_YWRQ AND A.C_MKT_CODE = ( ")
                    .append(" CASE WHEN B.C_JYSC = '沪HK' THEN 'HKCG' WHEN B.C_JYSC = '深HK' THEN 'HKCS' END) ")
                    .append(" AND A.C_SH_ACC_CODE = (CASE WHEN B.C_ZHLX = '衍生品账户' THEN SUBSTR(B.C_GDGK, 1, 10) ELSE B.C_GDGK END) ")
                    .append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? AND A.N_CHECK_STATE = '1' AND A.C_DT_CODE IN ('GPJY_BUY', 'GPJY_SELL')) C ")
                    .append(" GROUP BY C.C_PORT_CODE,C.D_TRADE,C.C_MKT_CODE,C.C_SH_ACC_CODE) D ")
                    .append(" ON A.C_GLR_ZTH = D.C_PORT_CODE AND A.D_YWRQ = D.D_TRADE AND A.C_GDGK = D.C_SH_ACC_CODE ")
                    .append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE AS C_DV_ACC_TYPE1,C_DC_CODE AS C_DC_CODE1 ")
                    .append(" FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) CASHACC ON CASHACC.C_CA_CODE = '02' ")
                    .append(" WHERE A.C_JYSC IN ('沪HK', '深HK') AND A.C_GLR_ZTH IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_YWRQ= ? ) A ")
                    .append(" )");

            // The statement holds six date placeholders, two per branch: one for the trade date of
            // the inner trade subquery and one for D_YWRQ in the outer filter.
            pst = this.conn.prepareStatement(bufSql.toString());

            // Placeholders that setStatement binds come before the SELECT text, so the date binds
            // must continue from the index it returns.
            int index = 0;
            //-----设置表字段信息-----//
            index = sqlbuilder1.setStatement(pst, index);

            // All six binds take the same value, this.date. Only their count has to match the SQL.
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));
            pst.setDate(index++, DbFun.sqlDate(this.date));

            // The row count covers all three branches together. If no T_D_OD_ZXGTFY rows match the
            // date and the clearing ports, the count is 0 and the run is still logged as
            // successful.
            row = pst.executeUpdate();
            this.getRunLog().appendFormartMes("收支结转信息", row);
            this.getRunLog().getRecord().setC_Mes_Text("清算成功");
        } catch (Exception e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
		return null;
	}
	
	/**
	 * Removes the rows for the current configuration code and date, restricted to ports listed in
	 * R_D_CLR_PARAM, and to rows with C_DATA_IDF = 'Z'. Rows for other dates, configurations or
	 * ports are left untouched.
	 */
	private void deleteZxgtfy() throws Exception {
        PreparedStatement pst = null;
        int row = 0;
        StringBuffer buf = new StringBuffer();

        try{
            buf.append("DELETE FROM ");
            buf.append(SzjzInfoTabEnum.T_D_AC_TRADE_SETT.name());
            buf.append(" A where  ");
            // Only rows flagged 'Z' are deleted, so rows from other sources in the same table
            // survive a rerun.
            buf.append(" A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.C_CFG_CODE = ? ");
            buf.append(" AND A.D_DATE = ? ");
            buf.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

            pst = this.conn.prepareStatement(buf.toString());
            // Bind order follows the text: the configuration code is the first placeholder and the
            // date is the second.
            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));

            // Deleting zero rows is normal on a first run for a date.
            row = pst.executeUpdate();
            this.runLog.appendFormartMes("删除示例券商柜台费用-收支结转信息", row);
        } catch (Exception ex) {
            throw ex;
        }finally{
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
