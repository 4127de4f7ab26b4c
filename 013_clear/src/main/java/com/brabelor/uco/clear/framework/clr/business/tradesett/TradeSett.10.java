package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

public class TradeSett extends BaseClrProcess {

    /**
     * Builds an Oracle DECODE that maps each c_dt_type code to its Chinese description; any code
     * not listed maps to a single space. The string ends with "as" and no alias, so the caller
     * must append the column alias directly after it.
     */
    private String buildTradeDesc() {
        StringBuffer query = new StringBuffer();

        query.append(" decode(c_dt_type,'RZTQHK','融资提前还款',");
        query.append(" 'RZMQHK','融资卖券还款',");
        query.append(" 'RZFX','融资罚息',");
        query.append(" 'RZFXZC','融资罚息支出',");
        query.append(" 'RQFX','融券罚息',");
        query.append(" 'RQFXZC','融券罚息支出',");
        query.append(" 'RQFHDZ','融券分红偿还金额到账',");
        query.append(" 'RQPGDZ','融券配股偿还金额到账',");
        query.append(" 'RQPSZQDZ','融券派送债券偿还金额到账',");
        query.append(" 'RQFHCX','融券分红除息',");
        query.append(" 'RZLXZC','融资利息支出',");
        query.append(" 'RQLXZC','融券利息支出',");
        query.append(" 'RQ','融券计息',");
        query.append(" 'RZ','融资计息',");
        query.append(" 'RQQYJX','融券权益计息',");
        query.append(" 'RQQYLXZC','融券权益利息支付',");
        query.append(" 'DBZJLXSR','担保资金利息收入项',");
        query.append(" 'RZ_JJ_CN','基金融资计息',");
        query.append(" 'RQ_JJ_CN','基金融券计息',");
        query.append(" 'RZ_ZQ_CN','债券融资计息',");
        query.append(" 'YDRQ','约定融券',");
        query.append(" 'YDRQGH','约定融券归还',");
        query.append(" 'ZRZ','再融资',");
        query.append(" 'ZRZJX','再融资计息',");
        query.append(" 'HRQQY','还融券权益',");
        // This lone ' ' is the DECODE default value and must stay last, after every
        // code/description pair.
        query.append("' ') as  ");

        return query.toString();
    }

    /**
     * Returns a select list without the leading "select" keyword, so the caller must prepend it.
     * Every row is tagged RZBJ, and the whole trade amount is booked as both paid and payable. The
     * query has one bind parameter, c_cfg_code.
     */
    private String buildRzbj(boolean jt) {
        StringBuffer query = new StringBuffer();

        query
            .append(" c_port_code,'RZBJ' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
            .append(" c_sec_code,c_mkt_code,c_td_chan_code,c_sec_var_code,");
        query
            .append(" c_dc_code,n_td_money as n_money_pay /*支付*/,");
        query
            .append("  c_cfg_code,0 as n_money_rec  /*应收*/,");
        query
            .append(" 0 as n_money_acc /*到账*/,n_td_money  as n_money_cop /*应付*/,D_DATE  from R_D_OS_TRADE");
        // When jt is true, early-repayment and sell-to-repay rows are selected. Otherwise the
        // filter is the literal type '1'.
        if (jt) {
            query.append(" where c_dt_type in ('RZTQHK','RZMQHK') ");
        } else {
            query.append(" where c_dt_type = '1' ");
        }
        query.append(" and c_cfg_code = ? ");

        return query.toString();
    }

    /**
     * Like buildRzbj, this returns no "select" keyword and binds one parameter. It adds
     * c_sh_acc_code and c_aux_sign to the columns and widens the filter to the _JJ_CN and _ZQ_CN
     * variants, so its column list differs from buildRzbj's and the two cannot be combined with a
     * union.
     */
    private String buildRzbjForPt() {
        StringBuffer query = new StringBuffer();
        query
                .append(" c_port_code,'RZBJ' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
                .append(" c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,c_sec_var_code,");
        query
                .append(" c_dc_code,n_td_money as n_money_pay /*支付*/,");
        query
                .append("  c_cfg_code,0 as n_money_rec  /*应收*/,");
        query
                .append(" 0 as n_money_acc /*到账*/,n_td_money  as n_money_cop /*应付*/,D_DATE,c_aux_sign  from R_D_OS_TRADE");
        query.append(" where c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN'"
                + ",'RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') ");
        query.append(" and c_cfg_code = ? ");
        return query.toString();
    }

    /**
     * Same filter as buildRzbjForPt, but c_aux_sign is not selected. For RZMQHK rows marked
     * HUATAI_SIGN, the paid and payable amounts include the trading fee. For example, with
     * n_td_money 1000 and n_jyfy 5, both columns become 1005.
     */
    private String buildRzbjForPtForHT() {
        StringBuffer query = new StringBuffer();
        query
                .append(" c_port_code,'RZBJ' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
                .append(" c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,c_sec_var_code,");
        query
                .append(" c_dc_code, ");
        // The same CASE is repeated for n_money_cop below, and the two must be kept in step so
        // that paid and payable stay equal.
        query
            .append(" case when c_dt_type = 'RZMQHK' and c_aux_sign = 'HUATAI_SIGN' then n_td_money+n_jyfy "
                    + " else n_td_money end as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code,0 as n_money_rec  /*应收*/,");
        query
                .append(" 0 as n_money_acc /*到账*/, ");
        query
                .append(" case when c_dt_type = 'RZMQHK' and c_aux_sign = 'HUATAI_SIGN' then n_td_money+n_jyfy "
                        + " else n_td_money end as n_money_cop /*应付*/,");
        query
                .append(" D_DATE  from R_D_OS_TRADE ");

        query.append(" where c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN'"
                + ",'RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') ");
        query.append(" and c_cfg_code = ? ");
        return query.toString();
    }

    /**
     * Builds the financing-interest (RZLX) query, including "select", with one c_cfg_code bind
     * parameter. RZLXZC interest is both paid and payable, RZ accrual is payable only, and
     * DBZJLXSR collateral interest goes to receivable and received.
     */
    private String buildRzlx(boolean jt) {
        StringBuffer query = new StringBuffer();

        query
            .append(" select c_port_code,'RZLX' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
            .append(" c_sec_code,c_mkt_code,c_td_chan_code,c_sec_var_code,");
        query
            .append(" c_dc_code,case when c_dt_type in ('RZLXZC') then  n_lx ");
        query
                .append(" else 0 end  as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code, case when c_dt_type in ('DBZJLXSR') then N_SETT_MONEY_T else 0 end as n_money_rec  /*应收*/,case when c_dt_type in ('DBZJLXSR') then N_SETT_MONEY_T else 0 end as n_money_acc /*到账*/,case when c_dt_type in ");
        query
            .append(" ('RZ','RZLXZC') then  n_lx  else 0 end as n_money_cop /*应付*/,D_DATE ");
        query
            .append(" from R_D_OS_TRADE ");
        if (jt) {
            query.append("where c_dt_type in ('RZ')");
        } else {
            query.append("where c_dt_type in ('RZLXZC','DBZJLXSR')");
        }
        query.append(" and c_cfg_code  = ?  ");
        return query.toString();
    }

    /**
     * Platform variant. DBZJLXSR rows are retagged ZJLX, and c_dt_type is collapsed to RZLXZC, RZ
     * or RQ by prefix. Because the CASE tests in order, RZLXZC is matched before the RZ% rule can
     * claim it.
     */
    private String buildRzlxForPt() {
        StringBuffer query = new StringBuffer();

        query
                .append(" select c_port_code, ");
        query
                .append(" CASE WHEN C_DT_TYPE = 'DBZJLXSR' THEN 'ZJLX' ELSE 'RZLX' END as c_td_type,d_trade,c_dta_code,");
        query
                .append(" (case when (c_dt_type like 'RZLXZCBS' or c_dt_type in ('RZLXZC')) then 'RZLXZC' when (c_dt_type like'RZ%' and c_dt_type <> 'RZLXZC') then 'RZ' when c_dt_type like'RQ%' then 'RQ' else c_dt_type end) as c_dt_type,");
        query
                .append(" c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,c_sec_var_code,");
        // For the paid amount, plain RZLXZC uses the settlement amount, while HUATAI_SIGN RZLXZC
        // and RZLXZCBS use the trade amount.
        query
                .append(" c_dc_code,case when c_dt_type in ('RZLXZC') and c_aux_sign <> 'HUATAI_SIGN' then N_SETT_MONEY_S ");
        query
                .append(" when (c_dt_type in ('RZLXZC') and c_aux_sign = 'HUATAI_SIGN') or c_dt_type in ('RZLXZCBS') then  N_TD_MONEY ");
        query
                .append(" else 0 end  as n_money_pay /*支付*/,");
        query
                .append(" c_cfg_code,case when c_dt_type in ('DBZJLXSR') then N_SETT_MONEY_T else 0 end as n_money_rec  /*应收*/,case when c_dt_type in ('DBZJLXSR') then N_TD_MONEY ELSE 0 END as n_money_acc /*到账*/,case when c_dt_type in ");
        query
                .append(" ('RZ','RQ_JJ_CN','RQ_ZQ_CN') then  n_lx  when c_dt_type in ('RZLXZC') then ");
        // When the port's checked CO_RZRQ_LXZFMS parameter equals 1, RZLXZC payable is zeroed. If
        // no parameter row exists, the comparison is null and the next branch applies. The
        // subquery must return at most one row, or the statement fails.
        query
                .append(" CASE WHEN (SELECT C_DV_PARAMS_VALUE FROM T_P_AO_PARAMS WHERE C_DSP_CODE = 'CO_RZRQ_LXZFMS' AND N_CHECK_STATE = 1 ");
        query
                .append(" AND C_PORT_CODE = R_D_OS_TRADE.C_PORT_CODE) = 1 THEN 0 ");
        query
                .append(" when c_aux_sign = 'HUATAI_SIGN' then 0  ELSE N_SETT_MONEY_S END  ");
        query
                .append(" when c_dt_type in ('RZLXZCBS') then N_TD_MONEY ");
        query
                .append(" else 0 end as n_money_cop /*应付*/,D_DATE,c_aux_sign ");
        query
            .append(" from R_D_OS_TRADE ");
        query.append("where c_dt_type in ('RZ','RQ_JJ_CN','RQ_ZQ_CN','RZ_JJ_CN','RZ_ZQ_CN'"
            + ",'RZLXZC','DBZJLXSR','RZLXZCBS')");
        query.append(" and c_cfg_code  = ?  ");
        return query.toString();
    }

    /**
     * Builds the securities-lending interest (RQLX) query with one c_cfg_code bind parameter. When
     * jt is true, only accruals and dividend ex-rights rows are selected. Otherwise, repayment
     * receipts, interest paid and rights interest are selected.
     */
    private String buildRqlx(boolean jt) {
        StringBuffer query = new StringBuffer();

        query
            .append(" select c_port_code,'RQLX' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
            .append(" c_sec_code,c_mkt_code,c_td_chan_code,c_sec_var_code,");
        query
            .append(" c_dc_code,case when c_dt_type in ('RQFHDZ','RQPGDZ','RQPSZQDZ') then  n_td_money ");
        query
            .append(" when c_dt_type ='RQLXZC' then n_lx when c_dt_type ='RQQYLXZC' then n_td_money else 0 end as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code, case when c_dt_type in('RQQYJX') then N_LX else 0 end as n_money_rec  /*应收*/,");
        query
            .append(" 0 as n_money_acc /*到账*/,case when c_dt_type in('RQ','RQLXZC') then n_lx when c_dt_type in ");
        query
            .append(" ('RQFHDZ','RQPGDZ','RQPSZQDZ','RQFHCX') then n_td_money  else 0 end as  n_money_cop /*应付*/,D_DATE    ");
        query
            .append(" from R_D_OS_TRADE ");
        if (jt) {
            query.append(" where c_dt_type in ('RQ','RQFHCX')  ");
        } else {
            // Repeated codes inside the IN list do not change the result.
            query.append(" where c_dt_type in ('RQFHDZ','RQPGDZ','RQPSZQDZ','RQFHDZ','RQFHDZ','RQPGDZ'" +
            ",'RQPSZQDZ','RQLXZC','RQQYJX','RQQYLXZC')  ");
        }
        query.append(" and c_cfg_code  = ?  ");
        return query.toString();
    }

    /**
     * Platform variant of buildRqlx. It adds c_sh_acc_code, c_aux_sign and the YDRQ, fund and bond
     * codes. RQLXZC marked RQLXZC_2463 pays n_lx, while other RQLXZC rows pay the settlement
     * amount.
     */
    private String buildRqlxForPt() {
        StringBuffer query = new StringBuffer();

        query
                .append(" select c_port_code,'RQLX' as c_td_type,d_trade,c_dta_code,c_dt_type,");
        query
                .append(" c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,c_sec_var_code,");
        query
                .append(" c_dc_code,case when c_dt_type in ('RQFHDZ','RQFHDZ_JJ','RQFHDZ_ZQ','RQPGDZ','RQPSZQDZ') then  n_td_money ");
        query
                .append(" when c_dt_type IN ('YDRQGH') then n_lx  when c_dt_type IN ('RQLXZC') and C_AUX_SIGN = 'RQLXZC_2463' then N_LX when c_dt_type IN ('RQLXZC') then N_SETT_MONEY_S " +
                        "  when c_dt_type ='RQQYLXZC' then n_td_money ");
        // This branch never matches, because the WHERE clause below does not admit RZLXZC rows.
        query
                .append(" when c_dt_type in ('RZLXZC') and c_aux_sign = 'HUATAI_SIGN' then N_TD_MONEY ");
        query
            .append(" else 0 end  as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code, case when c_dt_type in('RQQYJX') then N_LX else 0 end as n_money_rec  /*应收*/,");
        query
            .append(" 0 as n_money_acc /*到账*/,case when c_dt_type in('RQ','RQ_JJ_CN','RQ_ZQ_CN','YDRQ','YDRQGH') then n_lx when c_dt_type in ");
        query
                .append(" ('RQFHDZ','RQPGDZ','RQPSZQDZ','RQFHCX','HRQQY') then n_td_money  when c_dt_type in('RQLXZC') then   ");
        // Same CO_RZRQ_LXZFMS rule as in buildRzlxForPt, but here HUATAI_SIGN rows keep the trade
        // amount as payable instead of zero.
        query
                .append(" CASE WHEN (SELECT C_DV_PARAMS_VALUE FROM T_P_AO_PARAMS WHERE C_DSP_CODE = 'CO_RZRQ_LXZFMS' AND N_CHECK_STATE = 1 ");
        query
                .append(" AND C_PORT_CODE = R_D_OS_TRADE.C_PORT_CODE) = 1 THEN 0 ");
        query
                .append(" when c_aux_sign = 'HUATAI_SIGN' then N_TD_MONEY ELSE N_SETT_MONEY_S END  ");
        query
                .append(" else 0 end as  n_money_cop /*应付*/,D_DATE,c_aux_sign    ");
        query
                .append(" from R_D_OS_TRADE ");

        query.append(" where c_dt_type in ('RQ','RQFHCX','RQFHDZ','RQPGDZ','RQPSZQDZ','RQFHDZ','RQFHDZ','RQPGDZ','RQPSZQDZ','RQLXZC','RQQYJX','RQQYLXZC', " +
                           " 'RQ_JJ_CN','RQ_ZQ_CN','YDRQ','RQFHDZ_JJ','RQFHDZ_ZQ','YDRQGH','HRQQY') ");
        query.append(" and c_cfg_code  = ?  ");
        return query.toString();
    }

    /**
     * Two penalty-interest selects joined with UNION ALL, tagged RZLX and RQLX. The statement has
     * two c_cfg_code bind parameters, and the caller must bind the same value twice. Both selects
     * need matching column lists for the union.
     */
    private String buildFxSql(boolean jt) {
        StringBuffer query = new StringBuffer();

        query
            .append(" select c_port_code,'RZLX' as c_td_type,d_trade,");
        query
            .append(" c_dta_code,c_dt_type,c_sec_code,c_mkt_code,c_td_chan_code,");
        query
            .append(" c_sec_var_code, c_dc_code, case when c_dt_type in ('RZFXZC') then");
        query
            .append(" n_jyfy when c_dt_type in ('RZTQHK','RZMQHK') then n_lx  else 0  end as n_money_pay /*支付*/, c_cfg_code,");
        query
            .append("  0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,case");

        query
            .append(" when c_dt_type in ('RZFX','RZFXZC') then  n_jyfy when c_dt_type in ('RZTQHK','RZMQHK') then n_lx else 0  end as n_money_cop /*应付*/,D_DATE");
        query
            .append(" from R_D_OS_TRADE ");

        // When jt is true, accrued penalties (RZFX) are selected. Otherwise, penalty payments
        // (RZFXZC) are selected. The RZTQHK and RZMQHK CASE branches are not reached by either
        // filter.
        if (jt) {
            query.append(" where c_dt_type in ('RZFX')  ");
        } else {
            query.append(" where c_dt_type in ('RZFXZC') ");
        }
        query.append(" and c_cfg_code = ? ");
        query
            .append(" union all  select c_port_code,");
        query
            .append("  'RQLX' as c_td_type,d_trade, c_dta_code,  c_dt_type,c_sec_code,");
        query
            .append(" c_mkt_code, c_td_chan_code, c_sec_var_code, c_dc_code, case   ");
        query
            .append(" when c_dt_type in ('RQFXZC') then n_jyfy else 0  end as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code,0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,");
        query
            .append(" case when c_dt_type in ('RQFX','RQFXZC') then  n_jyfy else 0 end as n_money_cop /*应付*/,D_DATE");
        query
            .append("  from R_D_OS_TRADE ");
        if (jt) {
            query.append(" where c_dt_type in  ('RQFX')");
        } else {
            query.append(" where c_dt_type in  ('RQFXZC')");
        }
        query.append(" and c_cfg_code = ? ");

        return query.toString();
    }

    /**
     * Platform variant. Penalty amounts come from N_SETT_MONEY_S, and repayment rows contribute
     * n_lx. It has two bind parameters, like buildFxSql.
     */
    private String buildFxSqlForPt() {
        StringBuffer query = new StringBuffer();

        query
                .append(" select c_port_code,'RZLX' as c_td_type,d_trade,");
        query
                .append(" c_dta_code,c_dt_type,c_sec_code,c_mkt_code,c_sh_acc_code,c_td_chan_code,");
        query
                .append(" c_sec_var_code, c_dc_code, case when c_dt_type in ('RZFXZC') then");
        query
                .append(" N_SETT_MONEY_S when c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') then n_lx  else 0  end as n_money_pay /*支付*/, c_cfg_code,");
        query
                .append("  0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,case");
        query
                .append(" when c_dt_type in ('RZFX','RZFXZC') then  N_SETT_MONEY_S when c_dt_type in ('RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN') then n_lx else 0  end as n_money_cop /*应付*/,D_DATE,c_aux_sign");
        query
            .append(" from R_D_OS_TRADE ");
        // For the INFI_JY_RZRQJYLS_HS configuration, RZMQHK is left out of the filter, so its
        // interest is not picked up here.
        if ("INFI_JY_RZRQJYLS_HS".equals(cfgCode)) {
            query.append(" where c_dt_type in ('RZFX','RZFXZC','RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQ_JJ_CN','RZMQ_ZQ_CN')  ");
        }else {
            query.append(" where c_dt_type in ('RZFX','RZFXZC','RZTQHK','RZTQHK_JJ_CN','RZTQHK_ZQ_CN','RZMQHK','RZMQ_JJ_CN','RZMQ_ZQ_CN')  ");
        }
        query.append(" and c_cfg_code = ? ");
        query
            .append(" union all  select c_port_code,");
        query
            .append("  'RQLX' as c_td_type,d_trade, c_dta_code,  c_dt_type,c_sec_code,");
        query
            .append(" c_mkt_code, c_sh_acc_code, c_td_chan_code, c_sec_var_code, c_dc_code, case   ");
        query
            .append(" when c_dt_type in ('RQFXZC') then N_SETT_MONEY_S else 0  end as n_money_pay /*支付*/,");
        query
            .append(" c_cfg_code,0 as n_money_rec /*应收*/,0 as n_money_acc /*到账*/,");
        query
            .append(" case when c_dt_type in ('RQFX','RQFXZC') then  N_SETT_MONEY_S else 0 end as n_money_cop /*应付*/,D_DATE,c_aux_sign ");
        query
            .append("  from R_D_OS_TRADE ");

        query.append(" where c_dt_type in  ('RQFX','RQFXZC')");
        query.append(" and c_cfg_code = ? ");

        return query.toString();
    }

}
