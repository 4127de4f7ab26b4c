package com.brabelor.uco.clear.framework.clr.business.accash;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

/**
 *         <p>
 *         Description:生成对应业务数据
 *         </p>
 */
public class AcCash extends BaseClrProcess{

    private SqlBuilder sqlbuilder = null;

    /**
     * 处理融资融券与资金汇划业务
     * @return null
     * @throws Exception
     */
    public String doRzrqZjhhProcess() throws Exception{
        StringBuffer buf = null;
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        int rows1 = 0;
        int rows2 = 0;
        try {
            buf = new StringBuffer();
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" select sequ_d_ac_cash.nextval,");
            buf.append(" 'ZJHH','ZJHH_HB',a.d_date,a.c_port_code,");
            // 借方
            buf.append(" decode(a.C_DT_TYPE,'ZFBZJ',nvl(a.bz1,' '),'SHBZJ',nvl(a.bz2,' '),' '),A.N_TD_MONEY,a.d_date, ");
            // The left join keeps trades that have no matching settlement. For those, the account
            // and currency columns come out as a single space rather than null.
            buf.append(" decode(a.C_DT_TYPE,'ZFBZJ',nvl(a.C_CA_CODE_SETT,' '),'SHBZJ',nvl(a.C_CA_CODE_BAIL,' '),' '), ");

            buf.append(" a.d_date,a.c_port_code,");
            // 贷方
            buf.append(" decode(a.C_DT_TYPE,'ZFBZJ',nvl(a.bz2,' '),'SHBZJ',nvl(a.bz1,' '),' '),");
            buf.append(" a.n_td_money, a.d_date, ");
            buf.append(" decode(a.C_DT_TYPE,'ZFBZJ',nvl(a.C_CA_CODE_BAIL,' '),'SHBZJ',nvl(a.C_CA_CODE_SETT,' '),' ')");

            buf.append(" ,a.d_date,'Z',a.c_cfg_code,a.d_date,' ',1,?,");
            // The raw n_jyfy is kept as text in C_FEE_CODE_I so that the fee insert below can read
            // it back. The fee step must therefore run after this insert.
            buf.append(" TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'),' ',' ',' ', to_char(n_jyfy) as C_FEE_CODE_I ,' ' ");

            buf.append(" from (select a.*, b.C_CA_CODE_SETT,b.C_CA_CODE_BAIL,b.bz1,b.bz2 from  ");
            buf.append(" R_D_OS_TRADE a left join ( ");
            buf.append(" SELECT DISTINCT se.C_PORT_CODE, se.C_CA_CODE_SETT, se.C_CA_CODE_BAIL,ac1.c_dc_code as bz1,ac2.c_dc_code as bz2");
            buf.append(" FROM V_P_CO_CASH_SETT se");
            buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1 ) ac1");
            buf.append(" ON se.c_ca_code_sett = ac1.c_ca_code");
            buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1) ac2 ");
            buf.append(" ON se.c_ca_code_bail = ac2.c_ca_code");
            buf.append(" where se.n_check_state = 1 and se.C_BUSI_TYPE = 'RZRQ_ZJ' ");
            // 日期区间
            buf.append(" and ? between se.d_begin and se.d_end) b on a.c_port_code = b.c_port_code ");
            // 限定清算参数中的投资组合
            buf.append(" where  a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // 交易日期
            buf.append(" AND A.D_TRADE = ? ");
            // Only ZFBZJ and SHBZJ rows are read, so the ' ' fallback of each decode above is
            // never reached. The two types mirror each other: ZFBZJ debits the settlement account
            // and credits the bail account, and SHBZJ does the opposite.
            buf.append(" and a.C_DT_TYPE in ('ZFBZJ','SHBZJ')");
            buf.append(" and a.c_cfg_code = ? ");
            // The two branches split the rows without overlap. A row of config INFI_JY_RZRQJY_ZX
            // with a non-blank C_AUX_SIGN is kept out here and taken only by the second branch, so
            // no trade is inserted twice.
            buf.append(" AND (a.c_cfg_code <> 'INFI_JY_RZRQJY_ZX'  OR trim(a.C_AUX_SIGN) is null ) ");

            buf.append(" union all ");

            // 带辅助标识的 INFI_JY_RZRQJY_ZX 数据取 ZJHH_YZZZ 的结算设置
            buf.append(" select a.*, b.C_CA_CODE_SETT,b.C_CA_CODE_BAIL,b.bz1,b.bz2 from  ");
            buf.append(" R_D_OS_TRADE a left join ( ");
            buf.append(" SELECT DISTINCT se.C_PORT_CODE, se.C_CA_CODE_SETT, se.C_CA_CODE_BAIL,ac1.c_dc_code as bz1,ac2.c_dc_code as bz2");
            buf.append(" FROM V_P_CO_CASH_SETT se");
            buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1 ) ac1");
            buf.append(" ON se.c_ca_code_sett = ac1.c_ca_code");
            buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1) ac2 ");
            buf.append(" ON se.c_ca_code_bail = ac2.c_ca_code");
            buf.append(" where se.n_check_state = 1 and se.C_BUSI_TYPE = 'ZJHH_YZZZ' ");
            // 日期区间
            buf.append(" and ? between se.d_begin and se.d_end) b on a.c_port_code = b.c_port_code ");
            // 限定清算参数中的投资组合
            buf.append(" where  a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // 交易日期
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" and a.C_DT_TYPE in ('ZFBZJ','SHBZJ')");
            buf.append(" and a.c_cfg_code = ?  ");
            // This branch keeps only the rows the first branch dropped, and takes their accounts
            // from the ZJHH_YZZZ settlement instead of RZRQ_ZJ.
            buf.append(" AND ( a.c_cfg_code = 'INFI_JY_RZRQJY_ZX' and trim(a.C_AUX_SIGN) is not null) ");

            buf.append(" )a ");


            // The seven placeholders are bound in text order: user code for the inserting-user
            // column in the select list, then date, date and config code for the RZRQ_ZJ branch,
            // then the same three again for the ZJHH_YZZZ branch. Moving any "?" in the SQL text
            // shifts every index after it.
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, AppContext.getInstance().getUserCode());
            //传入日期
            pst1.setDate(2, YssFun.toSqlDate(date));
            pst1.setDate(3, YssFun.toSqlDate(date));
            pst1.setString(4, cfgCode);

            pst1.setDate(5, YssFun.toSqlDate(date));
            pst1.setDate(6, YssFun.toSqlDate(date));
            pst1.setString(7, cfgCode);
            rows1 = pst1.executeUpdate();
            buf.setLength(0);
            // Every 'Z' row of this config, trade date and portfolio set gets a QTL_HKF fee row,
            // including rows inserted before this call. The fee amount is the stored fee text
            // rounded to 2 places, so 12.345 becomes 12.35. This fails if C_FEE_CODE_I does not
            // hold a number.
            buf.append(" insert into t_d_ac_cash_fee (c_iden,c_fee_code, n_fee_money)");
            buf.append(" select c_iden, 'QTL_HKF', round(to_number(c_fee_code_i),2) as n_fee_money ");
            buf.append(" from t_d_ac_cash where c_data_idf = 'Z' and c_cfg_code = ? ");
            buf.append("  and D_TRADE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            pst2 = conn.prepareStatement(buf.toString());
            pst2.setString(1, cfgCode);
            pst2.setDate(2, YssFun.toSqlDate(date));
            rows2 = pst2.executeUpdate();
            runLog.appendFormartMes("资金汇划业务", rows1);
            runLog.appendFormartMes("资金汇划业务费用", rows2);
            //增加选项卡数据收集
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("资金汇划业务").toString());
            // Success entries are written only after both inserts have run. The commit is not done
            // here and is left to the caller's connection handling.
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rows1, loginBuilder);
            //增加选项卡数据收集
            loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("资金汇划业务费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rows2, loginBuilder);


        } catch (Exception ex) {
            logger.log("融资融券与资金汇划业务处理时失败!", ex);
            //处理异常
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();//封装业务数据的对象
            //设置枚举业务
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("融资融券与资金汇划业务");//如果业务要传输占位参数，根据不同的搭配构造参数传输
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("融资融券与资金汇划业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //设置错误选项卡
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            // The failure is wrapped in LogedException after the error entry has been written. The
            // finally block always closes both statements, even when they were never opened.
            throw new LogedException("融资融券与资金汇划业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }


        return null;
    }


    /**
     * 资金划拨
     *
     * @return null
     * @throws Exception
     */
    public String doFundchgProcess() throws Exception{
        // This method builds one double-entry cash row per qualifying fund-change record for the
        // clearing date, using the ZJHH_QHCRJ settlement of the portfolio and channel.
        StringBuffer buf = null;
        PreparedStatement pst = null;
        try {
            buf = new StringBuffer();
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT SEQU_D_AC_CASH.NEXTVAL,");
            buf.append(" 'ZJHH','ZJHH_CRJQH',D_TRADE,C_PORT_CODE, ");
            // 借方
            buf.append(" CASE WHEN N_TD_MONEY > 0 THEN C_DC_CODE_SETT");
            buf.append(" ELSE C_DC_CODE_BALL END,");
            //金额
            buf.append(" ABS(N_TD_MONEY),D_TRADE,");

            buf.append(" CASE WHEN N_TD_MONEY > 0 THEN C_CA_CODE_SETT");
            buf.append(" ELSE C_CA_CODE_BALL END, D_TRADE,C_PORT_CODE,");

            // 贷方
            buf.append(" CASE WHEN N_TD_MONEY < 0 THEN C_DC_CODE_SETT");
            buf.append(" ELSE C_DC_CODE_BALL END,");
            //金额
            buf.append(" ABS(N_TD_MONEY),D_TRADE,");
            buf.append(" CASE WHEN N_TD_MONEY < 0 THEN C_CA_CODE_SETT");
            buf.append(" ELSE C_CA_CODE_BALL END,D_TRADE,");
            buf.append(" 'Z' C_DATA_IDF,");
            // 配置编码
            buf.append(" C_CFG_CODE,D_TRADE,' ',1,?,");
            buf.append(" TO_CHAR(SYSDATE,'yyyymmdd HH24:MI:SS'),' ',' ',' ', ' ',' ' ");
            buf.append(" FROM (SELECT TRADE.*,");
            // The aliases are crossed: the SETT columns come from ACC2, which is joined on
            // C_CA_CODE_BAIL, and the BALL columns come from ACC1, which is joined on
            // C_CA_CODE_SETT.
            buf.append(" nvl(ACC2.C_CA_CODE,' ') AS C_CA_CODE_SETT,");
            buf.append(" nvl(ACC2.C_DC_CODE,' ') AS C_DC_CODE_SETT,");

            buf.append(" nvl(ACC1.C_CA_CODE,' ') AS C_CA_CODE_BALL,");
            buf.append(" nvl(ACC1.C_DC_CODE,' ') AS C_DC_CODE_BALL");
            buf.append(" FROM (SELECT D_TRADE,C_PORT_CODE,C_CHAN_CODE,");
            buf.append(" N_TD_MONEY,C_CFG_CODE");
            buf.append(" FROM (SELECT A.RQ AS D_TRADE,");
            // 优先取分组中直接匹配的组合
            buf.append(" nvl(PORT.C_PORT_CODE,ZHZD.C_PORT_CODE) as C_PORT_CODE,");
            // When C_PATH starts with four characters followed by "fundchg", the channel is the
            // four characters after the first underscore. For example, "ab_xfundchg..." gives
            // "xfun". Otherwise the channel comes from the relation, then from the SCENE_FMC
            // group.
            buf.append(" CASE WHEN A.C_PATH LIKE '____fundchg%' THEN");
            buf.append(" SUBSTR(A.C_PATH, INSTR(A.C_PATH,'_')+1, 4) ELSE");
            // 路径不匹配时取关联关系中的渠道，再取分组中的渠道
            buf.append(" NVL(ZHZD.C_TD_CHAN_CODE,ZHZD_OLD.C_TD_CHAN_CODE) END AS C_CHAN_CODE,");
            buf.append(" A.CRJE AS N_TD_MONEY,A.C_CFG_CODE");
            // Only records with JSZHBZ other than '99', or '99' records marked as transfers, are
            // kept. Remarks that mean relief, refund, repayment, return or a fee reduction are
            // left out.
            buf.append(" FROM (SELECT * FROM T_D_OD_FUNDCHG WHERE (JSZHBZ != '99' or (JSZHBZ = '99' and bz like '%转账%')) and (bz not like '%减免%' and bz not like '%退还%' and bz not like '%还款%' and bz not like '%返还%' and bz not like '%退费%' and bz != '手续费减收')) A ");
            // 取分组中的渠道
            buf.append(" LEFT JOIN (SELECT B.C_S_CODE,");
            // MAX makes the join give at most one channel per C_S_CODE, so a group detail can
            // never duplicate a fund-change record.
            buf.append(" MAX(CHAN.C_TD_CHAN_CODE) AS C_TD_CHAN_CODE");
            buf.append(" FROM T_V_D_GROUP_DETAIL B");
            buf.append(" JOIN T_V_D_GROUP C");
            buf.append(" ON B.C_GROUP_CODE = C.C_GROUP_CODE");
            buf.append(" AND C.C_DV_SCENE = 'SCENE_FMC'");
            buf.append(" JOIN T_P_AB_TD_CHAN CHAN");
            buf.append(" ON B.C_T_CODE = CHAN.C_ORG_CODE ");
            buf.append(" AND CHAN.C_DV_CHAN_TYPE = 'CHAN_ORG' AND CHAN.N_CHECK_STATE = 1");
            buf.append(" GROUP BY C_S_CODE) ZHZD_OLD");
            buf.append(" ON A.KHNBZJZH = ZHZD_OLD.C_S_CODE");
            // 取关联关系中的数据
            buf.append(" LEFT JOIN (select distinct C_CA_CODE,C_RELA_CODE as C_TD_CHAN_CODE,C_PORT_CODE ");
            buf.append(" from T_P_AB_PORT_RELA  where C_RELA_TYPE='RELA_QHGS' AND N_CHECK_STATE = 1 ");
            buf.append(" and C_CA_CODE is not null) ZHZD ");
            buf.append(" ON A.KHNBZJZH = ZHZD.C_CA_CODE");
            // 取分组中数据
            buf.append(" left JOIN (SELECT B.C_S_CODE, B.C_T_CODE AS C_PORT_CODE");
            buf.append(" FROM T_V_D_GROUP_DETAIL B");
            buf.append(" JOIN T_V_D_GROUP C");
            buf.append(" ON B.C_GROUP_CODE = C.C_GROUP_CODE");
            buf.append(" AND C.C_DV_SCENE = 'SCENE_FMC_CRJ') PORT");
            buf.append(" ON A.KHNBZJZH = PORT.C_S_CODE)");
            buf.append(" ) TRADE");
            // This is an inner join, so records with no checked settlement valid on the trade date
            // are never inserted.
            buf.append(" JOIN (select * from V_P_CO_CASH_SETT where n_check_state = 1) SETT");
            buf.append(" ON SETT.C_PORT_CODE = TRADE.C_PORT_CODE");
            buf.append(" AND SETT.C_TD_CHAN_CODE = C_CHAN_CODE");

            buf.append(" AND D_TRADE BETWEEN SETT.D_BEGIN AND SETT.D_END");
            buf.append(" AND SETT.C_BUSI_TYPE = 'ZJHH_QHCRJ'");
            buf.append(" LEFT JOIN (SELECT C_CA_CODE, C_DC_CODE FROM ");
            buf.append(" T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC1");
            buf.append(" ON ACC1.C_CA_CODE = SETT.C_CA_CODE_SETT ");
            buf.append(" LEFT JOIN (SELECT C_CA_CODE, C_DC_CODE FROM ");
            buf.append(" T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC2");
            buf.append(" ON ACC2.C_CA_CODE = SETT.C_CA_CODE_BAIL) TRADE");
            // 传参：日期
            buf.append(" WHERE D_TRADE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");

            // Placeholder 1 is the user code and placeholder 2 is the clearing date. This insert
            // is not limited by cfgCode, so every config's records for the date are taken.
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, AppContext.getInstance().getUserCode());
            //传入日期
            pst.setDate(2, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            //增加选项卡数据收集
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("资金划拨业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rowCount, loginBuilder);
        } catch (Exception ex) {
            //处理异常
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();//封装业务数据的对象
            //设置枚举业务
            placeHolder.setFunCodeId(FunEnum.assetclear);
            //设置错误选项卡的占位参数
            placeHolder.setAnything("资金划拨业务");//如果业务要传输占位参数，根据不同的搭配构造参数传输
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("资金划拨业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //设置错误选项卡
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("资金划拨业务失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

}
