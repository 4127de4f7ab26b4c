package com.brabelor.uco.clear.framework.clr.business.tradeds;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.common.CvtBusAssistant;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeDs extends BaseClrProcess
{

    private SqlBuilder sqlbuilder = null;
    private SqlBuilder sqlbuilder_trade = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     *
     * 方法描述       证券送配拆分业务
     * 参数          @return
     * 参数          @throws Exception
     * 返回值        String
     */
    public String Cf() throws Exception
    {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        int rowCount = 0;
        HashMap<String,String> hmRepFields = new HashMap<String,String>();       //需要转换的字段与key（用于判断同一key下的数据）
        try
        {
            //GGT 市场单独处理
            CvtBusAssistant assist = new CvtBusAssistant( ruleLoader );
            String ggtMkt = assist.getMkt_SH("GGT");
            // Every market except the one configured for GGT takes the ZQSP_CF and ZQSP_CF_GRLX
            // path; the GGT market instead derives rows from earlier ZQSP_FCHB_GGT records in
            // T_D_AC_TRADE_DS.
            if(!mkt.equalsIgnoreCase(ggtMkt)){
	            // The field map key differs per branch ("CF" or "CF_GGT"), and buildFieldAsSql
	            // reads this map, so it must be filled before the select list is built.
	            this.sqlbuilder.setFieldToMaps(hmRepFields,"CF");
	            //遍历要插入的字段
	            buf.append(this.sqlbuilder.buildInsSql());
	            buf.append(" SELECT ");
	            buf.append(this.sqlbuilder.buildFieldAsSql(hmRepFields,""));
	            buf.append(" FROM (  ");
	            buf.append(" SELECT A.ID_D_AC_TD_IVT,A.C_PORT_CODE,A.C_DC_CODE,A.C_CFG_CODE,A.D_DATE, ");
	            /*
	             * 按辅助标识 C_AUX_SIGN 确定日期：
	             * 1.为大于0的数字时，按交易日历从交易日期偏移相应天数
	             * 2.为有效日期时，取该日期
	             * 3.其它情况取交易日期
	             */
	            buf.append(" case when translate(a.C_AUX_SIGN,'/1234567890','/') is null and to_number(a.C_AUX_SIGN)>0  and A.C_DT_TYPE ='ZQSP_CF'  then GETDAY_MKT('XSHE',A.D_TRADE,to_number(nvl(a.C_AUX_SIGN,0)), 'W')");
	            // A date-like C_AUX_SIGN is taken as the trade date only when is_date accepts it;
	            // any text that is neither a positive number nor a valid date falls through to
	            // A.D_TRADE.
	            buf.append(" when A.C_DT_TYPE ='ZQSP_CF' and translate(a.C_AUX_SIGN,'/1234567890','/') is not null and trim(a.C_AUX_SIGN) is not null and 1=is_date(a.C_AUX_SIGN) then to_date(a.C_AUX_SIGN) ");
	            buf.append("else A.D_TRADE end as D_TRADE,A.C_DT_TYPE,");

	            buf.append(" A.C_SH_ACC_CODE,A.C_SEC_MKT_CODE,A.C_SEC_CODE,A.C_MKT_CODE,A.C_TD_TYPE, ");
                // For ZQSP_CF_GRLX rows the quantity is reduced by the summed ZQTZ_CB holding of
                // the same portfolio and security on the previous working day; with no holding row
                // NVL makes the deduction 0. Example: trade amount 1000 with a prior holding of
                // 800 gives 200.
                buf.append(" A.C_TD_CHAN_CODE,case when A.C_DT_TYPE ='ZQSP_CF_GRLX' then A.N_TD_AMOUNT - NVL(STOCK.N_AMOUNT, 0) else A.N_TD_AMOUNT end as N_TD_AMOUNT,A.C_SEC_VAR_CODE,A.C_DTA_CODE, ");
                buf.append(" A.C_DV_ISSUE_MODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_AUX_SIGN,A.D_SETT,A.C_DC_CODE_SETT, ");
                buf.append(" A.C_BUSI_TYPE as C_TD_NO,A.C_DV_PLAT,A.C_BUSI_TYPE,A.C_SEC_CODE AS C_SEC_CODE_I, ");
                buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I,A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,A.C_DC_CODE AS C_DC_CODE_I, ");
                buf.append(" A.C_DTA_CODE AS C_DTA_CODE_I,A.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I ");

	            buf.append(" FROM ");
	            buf.append(" (");
	            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" WHERE C_DT_type in ('ZQSP_CF','ZQSP_CF_GRLX') "));
	            buf.append(" )A ");
	            //上一工作日的持仓数量，用于扣减 ZQSP_CF_GRLX 的数量
	            buf.append(" LEFT JOIN ");
	            buf.append(" (SELECT /*+ index(st,IDX_D_AI_STOCK0) */ st.C_PORT_CODE, st.C_SEC_CODE, NVL(sum(st.N_AMOUNT), 0) AS N_AMOUNT ");
	            buf.append(" FROM T_D_AI_STOCK st ");
	            buf.append(" WHERE st.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
	            // The holding date is one working day before the trade date on the calendar of the
	            // bound market, so the first two parameters must be the market and the business
	            // date, in that order.
	            buf.append(" and st.D_STOCK = GETDAY_MKT(?, ?, -1, 'W') ");
	            buf.append(" AND st.C_DAI_CODE = 'ZQTZ_CB' ");
	            buf.append(" and st.c_sec_code in ");
	            buf.append(" (select distinct A2.c_Sec_Code ");
	            buf.append(" FROM R_D_OS_TRADE A2 ");
	            buf.append(" WHERE a2.C_DT_type in ('ZQSP_CF', 'ZQSP_CF_GRLX')  and a2.D_TRADE = ? ");
	            buf.append(" and a2.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
	            buf.append(" GROUP BY  C_PORT_CODE ,C_SEC_CODE) STOCK ");
	            buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
	            buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
	            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));

	            // This join pairs PD equivalence records where both the code and its tagged code
	            // appear as ZQSP_CF trades with auxiliary sign GS4B or 4B; it only feeds the
	            // exclusion test in the WHERE clause.
	            buf.append(" left  join \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t ");
                buf.append("        (SELECT PD1.* FROM                                                               ");
                buf.append("          (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A                     ");
                buf.append("          JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B                   ");
                buf.append("          ON A.C_SEC_CODE = B.C_SEC_CODE                                                 ");
                buf.append("          WHERE c_dt_type IN('ZQSP_CF')                                                  ");
                buf.append("          and A.C_SEC_CODE IN (b.C_SEC_CODE,b.C_SEC_CODE_TAG)                            ");
                buf.append("          AND A.c_aux_sign in('GS4B','4B')                                               ");
                buf.append("          ) PD1                                                                          ");
                buf.append("          JOIN                                                                           ");
                buf.append("          (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A                     ");
                buf.append("          JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B                   ");
                buf.append("          ON A.C_SEC_CODE = B.C_SEC_CODE_TAG                                             ");
                buf.append("          WHERE c_dt_type IN('ZQSP_CF')                                                  ");
                buf.append("          and A.C_SEC_CODE IN (b.C_SEC_CODE,b.C_SEC_CODE_TAG)                            ");
                buf.append("          AND A.c_aux_sign in('GS4B','4B')) PD2                                          ");
                buf.append("          ON PD1.C_SEC_CODE = PD2.C_SEC_CODE                                             ");
                buf.append("          AND PD1.C_SEC_CODE_TAG = PD2.C_SEC_CODE_TAG                                    ");
                buf.append("          ) b on A.C_SEC_CODE IN (b.C_SEC_CODE,b.C_SEC_CODE_TAG)                         ");

                buf.append(" left join (select n_td_amount,c_sec_code from R_D_OS_TRADE A                            ");
                buf.append("            WHERE A.C_MKT_CODE = ?                                                       ");
                buf.append("          AND A.C_DT_TYPE in ('ZQSP_CF')                                                 ");
                buf.append("          AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)                   ");
                buf.append("          AND A.D_TRADE = ?  AND A.N_TD_AMOUNT <> 0  ) c on b.c_sec_code = c.c_sec_code  ");
	            buf.append(" WHERE A.C_MKT_CODE = ? ");
	            buf.append(" AND A.C_DT_TYPE in ('ZQSP_CF','ZQSP_CF_GRLX') ");
	            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
	            // Rows with zero quantity are dropped here, before the PD exclusion test runs.
	            buf.append(" AND A.D_TRADE = ?  AND A.N_TD_AMOUNT <> 0 ");  /* 剔除数量为 0 的数据 */
                // A row is kept when it has no PD pairing, or when no PD pair exists whose summed
                // absolute tagged-code amount equals the absolute amount found in c for the same
                // security.
                buf.append(" and ( b.c_sec_code in null or NOT EXISTS (select 1 from ");
                buf.append("  (select abs(sum(t.n_td_amount)) as n_td_amount,pd1.C_SEC_CODE from R_D_OS_TRADE t  join  ");
                buf.append("    (SELECT  B.C_SEC_CODE,B.C_SEC_CODE_TAG FROM R_D_OS_TRADE A                             ");
                buf.append("          JOIN (SELECT * FROM T_D_MP_SEC_EQU WHERE c_equ_cls = 'PD') B                     ");
                buf.append("          ON A.C_SEC_CODE = B.C_SEC_CODE                                                   ");
                buf.append("          WHERE c_dt_type IN('ZQSP_CF')) PD1                                               ");
                buf.append("        on t.c_sec_code = pd1.C_SEC_CODE_TAG                                               ");
                buf.append("        group by pd1.C_SEC_CODE ) t2                                                       ");
                buf.append("        where  b.c_sec_code = t2.c_sec_code                                                ");
                buf.append("        and abs(c.n_td_amount) = t2.n_td_amount )       )                                   ");
	            buf.append(" ) ");

	            pst = conn.prepareStatement(buf.toString());
	            int index = 1;
	            // The builder's insert-side parameters come first because its SQL is appended
	            // before every hand-written "?"; the returned index is where the remaining
	            // bindings start.
	            index = this.sqlbuilder.setStatement(pst, index);

	            // The four placeholders after the builder's own follow their order in the SQL:
	            // market and date for the previous-working-day holding lookup, the trade date for
	            // the security filter, then market and date for the join alias c, then market and
	            // date for the outer WHERE. Adding or moving a "?" in the text above requires the
	            // same shift here.
	            pst.setString(index++,mkt);
	            pst.setDate(index++, DbFun.sqlDate(date));
	            pst.setDate(index++, DbFun.sqlDate(date));
	            pst.setString(index++, mkt);
	            pst.setDate(index++, DbFun.sqlDate(date));
	            pst.setString(index++, mkt);
	            pst.setDate(index++, DbFun.sqlDate(date));
            }else{   //GGT 特殊处理
	            this.sqlbuilder.setFieldToMaps(hmRepFields,"CF_GGT");
	            //遍历要插入的字段
	            buf.append(this.sqlbuilder.buildInsSql());
	            buf.append(" SELECT ");
	            buf.append(this.sqlbuilder.buildFieldAsSql(hmRepFields,""));

	            buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,");

	            buf.append(this.sqlbuilder_trade.buildTableField("A"));
	            buf.append(" ,C_SEC_CODE_SP,C_SEC_VAR_CODE_SP,C_DC_CODE_SP,");
	            buf.append(" C_DTA_CODE_SP,C_DV_ISSUE_MODE_SP,C_DV_INVEST_CLS_SP ");

	            buf.append(" FROM (");
	            // The GGT quantity is the difference between the current ZQSP_CF trade and the
	            // stored ZQSP_FCHB_GGT amount; for example 1500 against 1000 yields 500. Pairs
	            // with a zero difference are removed further down.
	            buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
	            buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
	            buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
	            buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
	            buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
	            buf.append(" B3.C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE, ");
	            buf.append(" B3.C_SEC_CODE AS C_SEC_CODE_SP, B3.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_SP, ");
	            buf.append(" B3.C_DC_CODE AS C_DC_CODE_SP,B3.C_DTA_CODE AS C_DTA_CODE_SP,");
	            buf.append(" B3.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_SP,B3.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_SP,0 AS N_JYJ ");
	            buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");

	            buf.append(" WHERE B1.C_DT_CODE = ? ");
	            buf.append("AND B3.C_DT_TYPE = ? ");
	            buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
	            buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE ");
	            buf.append(" AND B1.C_SEC_VAR_CODE_I = B3.C_SEC_VAR_CODE ");
	            buf.append(" AND B1.C_DC_CODE_I = B3.C_DC_CODE ");
	            buf.append(" AND B1.C_MKT_CODE_I = B3.C_MKT_CODE ");
	            buf.append(" AND B1.C_DTA_CODE_I = B3.C_DTA_CODE ");
	            buf.append(" AND B1.C_DV_ISSUE_MODE_I = B3.C_DV_ISSUE_MODE ");
	            buf.append(" AND B1.C_DV_INVEST_CLS_I = B3.C_DV_INVEST_CLS ");

	            buf.append(" AND B3.N_TD_AMOUNT - B1.N_TD_AMOUNT != 0 ");
	            // Only the stored record with the latest D_TRADE up to the business date, per
	            // grouping key, is compared, so older split records for the same key are ignored.
	            buf.append(" AND EXISTS ");
	            buf.append(" (SELECT * ");
	            buf.append(" FROM (SELECT C_TD_TYPE, ");
	            buf.append(" C_PORT_CODE, ");
	            buf.append(" C_DT_CODE, ");
	            buf.append(" C_DV_PLAT, ");
	            buf.append(" C_SEC_CODE, ");
	            buf.append(" C_SEC_VAR_CODE, ");
	            buf.append(" C_DC_CODE, ");
	            buf.append(" C_MKT_CODE, ");
	            buf.append(" C_DTA_CODE, ");
	            buf.append(" C_DV_ISSUE_MODE, ");
	            buf.append(" C_DV_INVEST_CLS, ");
	            buf.append(" C_TD_CHAN_CODE, ");
	            buf.append(" C_SH_ACC_CODE, ");
	            buf.append(" MAX(D_TRADE) AS D_TRADE ");
	            buf.append(" FROM T_D_AC_TRADE_DS ");

	            buf.append(" WHERE C_DT_CODE = ? ");
	            buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
	            buf.append(" AND D_TRADE <= ? ");
	            buf.append(" GROUP BY C_TD_TYPE, ");
	            buf.append(" C_PORT_CODE, ");
	            buf.append(" C_DT_CODE, ");
	            buf.append(" C_DV_PLAT, ");
	            buf.append(" C_SEC_CODE, ");
	            buf.append(" C_SEC_VAR_CODE, ");
	            buf.append(" C_DC_CODE, ");
	            buf.append(" C_MKT_CODE, ");
	            buf.append(" C_DTA_CODE, ");
	            buf.append(" C_DV_ISSUE_MODE, ");
	            buf.append(" C_TD_CHAN_CODE, ");
	            buf.append(" C_SH_ACC_CODE, ");
	            buf.append(" C_DV_INVEST_CLS) B2 ");
	            buf.append(" WHERE B1.C_TD_TYPE = B2.C_TD_TYPE ");
	            buf.append(" AND B1.C_PORT_CODE = B2.C_PORT_CODE ");
	            buf.append(" AND B1.C_DT_CODE = B2.C_DT_CODE ");
	            buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
	            buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
	            buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
	            buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
	            buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
	            buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
	            buf.append(" AND B1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
	            buf.append(" AND B1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS ");

	            buf.append(" AND B1.D_TRADE = B2.D_TRADE ");
	            buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
	            buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE) ");
	            buf.append(" ) A )");
	            pst = conn.prepareStatement(buf.toString());
	            int index = 1;
	            index = this.sqlbuilder.setStatement(pst, index);

	            // The binding order is the stored type for B1, the trade type for B3, the stored
	            // type again for the B2 subquery, then the upper bound on D_TRADE.
	            pst.setString(index++, "ZQSP_FCHB_GGT");
	            pst.setString(index++, "ZQSP_CF");
	            pst.setString(index++, "ZQSP_FCHB_GGT");
	            pst.setDate(index++, DbFun.sqlDate(date));
            }
            // Both branches leave pst prepared and fully bound, so one executeUpdate serves either
            // path; the row count is written to the success log.
            rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("证券送配_拆分业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券送配_拆分业务数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("证券送配_拆分业务数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券送配_拆分业务生成失败!", ex);
        }finally{
            // The statement is closed and the SQL buffer cleared on both the success and the
            // failure path.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);//清除SQL语句
        }
        // The SQL result is only written to the table; the method returns null in every case.
        return null;
    }

}
