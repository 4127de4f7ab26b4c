package com.brabelor.uco.clear.framework.clr.business.tradesett;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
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

public class TradeSett extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;


    /**
     * 收支业务 返回插入值
     */
    public int doSzjzBusiness(boolean isJt) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        int count = 0;
        try {
            // 收支结转
            sqlbuilder.setFieldToMaps(hmReplace, "");

            buf.append(sqlbuilder.buildInsSql());
            // Each inserted row takes a new identifier from the sequence.
            buf.append("  SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, ");
            buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE,'XY' AS C_DTA_CODE,");
            buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR,  C_DV_INVEST_CLS,");
            buf.append("  ' ' AS C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,");
            buf.append(" ' ' AS C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,' ' AS C_DV_ACC_TYPE,");
            buf.append("  ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
            buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
            buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
            buf.append(" C_CFG_CODE,D_DATE,C_DV_SZ_TYPE,C_CA_CODE_I,C_DV_ACC_TYPE_I FROM (SELECT C.* FROM ( SELECT  A.C_PORT_CODE,A.D_TRADE,");
            buf.append(" 'HBZJ' AS C_DAI_CODE, NVL(max(S.C_CA_CODE), ' ') AS C_CA_CODE,NVL(MAX(S.C_DV_ACC_TYPE), ' ') AS C_DV_ACC_TYPE, ");
            // The row is marked as a payment if either summed cost or summed payment is nonzero.
            // Otherwise it is a receipt.
            buf.append(" case when SUM(A.N_MONEY_COP) <> 0 or SUM(A.N_MONEY_PAY) <> 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type, ");
            // This branch must agree with the GROUP BY chosen below. With isJt, C_SEC_CODE is not
            // grouped and so must be aggregated. Without isJt, it is a grouping column and can be
            // selected as is.
            if (isJt) {
				buf.append(" max(A.C_SEC_CODE) AS c_sec_code, ");
			} else {
				buf.append(" A.C_SEC_CODE, ");
			}
            buf.append(" A.C_DT_TYPE, ");// C_DT_TYPE -收支类别
            // Rows of these two detail types get a blank fee code. Every other type gets the
            // prefix "RZRQ_". For example, ZJLX becomes RZRQ_ZJLX.
            buf.append(" CASE WHEN A.C_DT_TYPE IN ('RQFHDZ','RQFHCX') THEN ' ' ELSE 'RZRQ_'|| A.C_DT_TYPE END AS C_FEE_CODE,");// c_fee_code
            // -收支代码
            buf.append(" max(A.C_MKT_CODE) AS c_mkt_code,max(A.C_SEC_VAR_CODE) AS c_sec_var_code,");
            buf.append(" max(A.C_DC_CODE) AS c_dc_code,SUM(N_MONEY_PAY) AS N_MONEY_PAY,");
            buf.append(buildTradeDesc()).append(" C_DESC,"); // C_DESC --描述
            buf.append(" a.c_td_type AS  c_ie_code,"); // C_IE_CODE
            buf.append("  sum(n_money_rec) as n_money_rec,sum(n_money_acc) as  n_money_acc,sum(n_money_cop) as n_money_cop,c_cfg_code,D_DATE,  ");
            buf.append(" ' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, NVL(max(SETTINVEST.C_DV_INVEST_CLS), 'IC_TD') AS C_DV_INVEST_CLS ");
            buf.append(" FROM ( SELECT ");
            buf.append(buildRzbj(isJt));
            buf.append(" union all");
            buf.append(buildRzlx(isJt));
            buf.append(" union all");
            buf.append(buildRqlx(isJt));
            buf.append(" union all");
            buf.append(buildFxSql(isJt));
            buf.append(" ) A ");

            // The join can match several setting rows. Their columns are therefore read through
            // MAX, and NVL turns a missing match into a single blank.
            buf.append(" left join (select S1.*,S2.C_DV_ACC_TYPE from V_P_AO_PAY_SETT s1 ");
            buf.append(" JOIN T_P_BI_CASH_ACC S2 ON S1.C_CA_CODE = S2.C_CA_CODE ");
            buf.append(" where  S1.N_CHECK_STATE = 1 AND S2.N_CHECK_STATE = 1  ");
            buf.append("  and c_ie_code in ('RZBJ','RZLX','RQLX') and c_dv_sett_cycle = 'CF_NO' ");
            buf.append("  and ? between d_begin and d_end ) s on a.c_port_code = s.c_port_code ");
            buf.append(" and a.c_td_type = s.c_ie_code");
            // substr from position 6 drops the first five characters of the detail code. For
            // example, RZRQ_ZJLX yields ZJLX, which is then compared with the trade's detail type.
            buf.append("  and nvl(a.c_dt_type,'') =  substr(s.c_ie_detail_code,6) ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            //设置组合
            buf.append(" where a.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            // Groups are built only from rows that have at least one nonzero amount among pay,
            // receive, accrue and cost. Rows where all four are zero are dropped before grouping.
            buf.append(" and a.d_trade = ? and not (a.n_money_pay = 0");
            buf.append(" and a.n_money_rec= 0 and a.n_money_acc= 0 and a.n_money_cop=0)");
            if (isJt) {
				buf.append(" GROUP BY A.C_PORT_CODE,A.D_TRADE,A.D_DATE,C_TD_TYPE,  A.C_DT_TYPE, A.C_CFG_CODE)");
			} else {
				buf.append(" GROUP BY A.C_PORT_CODE,A.D_TRADE,A.D_DATE,C_TD_TYPE,  A.C_DT_TYPE,A.C_SEC_CODE, A.C_CFG_CODE)");
			}
            // A securities-lending interest group of type RQFHDZ or RQFHCX is skipped when a
            // checked RQLX settlement row with data flag H, Z_H or S_H already exists for the same
            // portfolio and trade date.
            buf.append(" C WHERE NOT EXISTS (select 1 from T_D_AC_TRADE_SETT SETT WHERE SETT.D_TRADE = ? AND SETT.C_DATA_IDF IN ('H','Z_H','S_H') AND SETT.N_CHECK_STATE = 1 AND SETT.C_IE_CODE = 'RQLX' AND C.C_PORT_CODE = SETT.C_PORT_CODE AND C.C_DT_TYPE IN ('RQFHDZ','RQFHCX') ))"); // 去掉融券转股的融券利息
            // Placeholders must be bound in the order they appear in the SQL text. The builder's
            // own parameters come first, then the two user codes, then five cfgCode values. Those
            // cfgCode values fill the placeholders that the fragments appended between lines 60
            // and 71 emit. The three dates come last.
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            // The first date is for "between d_begin and d_end". The second is for a.d_trade. The
            // third is for SETT.D_TRADE in the NOT EXISTS clause.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return count;
    }

    /**
     * 收支业务 分项清算（C_DT_TYPE='ZJLX'）
     */
    public String doSzjzBusiness() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        int count = 0;
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "ZJLX");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append("   from R_D_OS_TRADE A ");
            buf.append("   WHERE a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.c_cfg_code = ? and C_DT_TYPE='ZJLX' ");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            // The builder's parameters are bound first, followed by the date and then cfgCode,
            // matching their order in the WHERE clause.
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转业务时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }

}
