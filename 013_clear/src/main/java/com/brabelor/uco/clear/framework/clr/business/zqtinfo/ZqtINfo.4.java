package com.brabelor.uco.clear.framework.clr.business.zqtinfo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class ZqtINfo extends BaseClrProcess {
	/**
	 * SZJZ数据导入--收支结转信息
	 */
	public void doSzjzProcessHtzq(int count) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer delBuf = new StringBuffer();
		StringBuffer queryBuf	= new StringBuffer();
		PreparedStatement pst1 = null, pst2 = null;
		String sql = "";
		ResultSet rs = null;
		try {
			// The delete must run before the insert and use the same port set, date range and cfg
			// code that the insert writes. If any of these drift apart, a rerun leaves stale rows
			// or removes rows it does not rebuild.
			delBuf.append(
					" delete from T_D_AC_TRADE_SETT where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			delBuf.append(" and d_trade >= ? and d_trade <= ? and c_cfg_code = 'INFI_QS_SZJZ_DATA' ");
			sql = delBuf.toString();
			pst1 = conn.prepareStatement(sql);

			pst1.setDate(1, YssFun.toSqlDate(startDate));
			pst1.setDate(2, YssFun.toSqlDate(endDate));

			// The delete count is discarded; rowCount is reused later for the number of inserted
			// rows.
			int rowCount = pst1.executeUpdate();
			DbFun.closeStatementFinal(pst1);

			// The CTEs port, aa, bb, cc and dd split a single JJYF_FY row (SFCF='ALL', no fee
			// code) on the business date into one payment row per fee code. The amounts come from
			// the latest YFK_FY_JY stock balance before that date, plus XCFE movements checked
			// after that stock date and before the business date.
			queryBuf.append(" with port as ( select A.* from  T_D_OD_SZJZ_DATA A where  trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? and  A.C_IE_CODE='JJYF_FY'         \t\t\t\t\t\t\t\t\t ");
			queryBuf.append("        AND SFCF='ALL' AND TRIM(A.C_FEE_CODE) IS NULL ),                                                                                                                                                           ");
			queryBuf.append("        aa as  (select max(d_stock) as d_stock,c_port_code from t_d_ai_stock t where C_PORT_code in (select c_port_code from port)                                                                                 ");
			queryBuf.append("         and d_stock < ?  group by c_port_code),                                                                                                                                                                   ");
			queryBuf.append("        bb as (select sum(n_porT_money) as n_porT_money ,c_fee_code,c_port_code from (                                                                                                                             ");
			queryBuf.append("        select  c_fee_code,c_port_code,n_porT_money*x.n_fund_way as n_porT_money from  t_d_ai_stock t                                                                                                              ");
			queryBuf.append("        join t_s_dai_item x on t.c_dai_code = x.c_dai_code                                                                                                                                                         ");
			queryBuf.append("         where t.c_dai_code ='YFK_FY_JY' and c_mkt_code ='XCFE' and  (d_stock,c_port_code ) in (select  d_stock,c_port_code from aa)                                                                               ");
			queryBuf.append("        union all                                                                                                                                                                                                  ");
			queryBuf.append("        select t.c_fee_code,t.c_port_code,t.n_porT_money*n_way as n_porT_money  from t_d_ai_act_val t                                                                                                              ");
			queryBuf.append("          join aa on t.c_port_code = aa.c_port_code                                                                                                                                                                ");
			queryBuf.append("         where t.c_dai_code ='YFK_FY_JY' and c_mkt_code ='XCFE'                                                                                                                                                    ");
			queryBuf.append("           and t.d_chk_acc < ?                                                                                                                                                                                     ");
			queryBuf.append("           AND t.C_PORT_code in (select c_port_code from port)                                                                                                                                                     ");
			queryBuf.append("           and  t.d_chk_acc > aa.d_stock  )                                                                                                                                                                        ");
			queryBuf.append("          group by c_fee_code,c_port_code  ),                                                                                                                                                                      ");
			queryBuf.append("         cc as (select sum(n_porT_money) as n_porT_money ,c_port_code from bb                                                                                                                                      ");
			queryBuf.append("         group by  c_port_code),                                                                                                                                                                                   ");
			// rn numbers each port's fee rows by amount, largest first. n_porT_money_HJ is the
			// port total that the output uses to absorb rounding.
			queryBuf.append("        dd as(select  ROW_NUMBER() OVER(partition by t.c_port_code order by t.n_porT_money desc) as rn ,t.c_fee_code,t.c_port_code,t.n_porT_money,CC.n_porT_money  AS n_porT_money_HJ from bb  t                   ");
			queryBuf.append("         join cc on  T.c_poRT_CODE = CC.c_poRT_CODE),                                                                                                                                                              ");
			// port_yj, aa_yj, bb_yj, cc_yj and dd_yj repeat the same split for JJYF_YJ rows that
			// carry an institution code (JGDM). Here the split is per trading channel of that
			// institution, so partitions and joins are keyed on port plus c_org_code.
			queryBuf.append("        port_yj as ( select A.* from  T_D_OD_SZJZ_DATA A where  trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? and  A.C_IE_CODE='JJYF_YJ' and A.JGDM is not null ),              ");
			queryBuf.append("        aa_yj as ( select max(d_stock) as d_stock,c_port_code from t_d_ai_stock t where  C_PORT_code in (select c_port_code from port_yj) and d_stock < ? group by c_port_code  ),                                                 ");
			queryBuf.append("         bb_yj as (select sum(n_porT_money) as n_porT_money ,c_td_chan_code,c_port_code,c_org_code from (                                                                                                                     ");
			queryBuf.append("        select  t.c_td_chan_code,t.c_port_code,t.n_porT_money*x.n_fund_way as n_porT_money,chan.c_org_code from  t_d_ai_stock t                                                                                                    ");
			queryBuf.append("        join t_s_dai_item x on t.c_dai_code = x.c_dai_code                                                                                                                                                         ");
			queryBuf.append("        join (select t.c_td_chan_code,port_yj.c_port_code,t.c_org_code from T_P_AB_TD_CHAN t join port_yj on t.c_org_code = port_yj.JGDM  )  chan                                                                               ");
			queryBuf.append("        on    t.c_port_code = chan.c_port_code and t.c_td_chan_code =  chan.c_td_chan_code                                                                                                                         ");
			queryBuf.append("         where t.c_dai_code ='YFK_FY_YJ' and   (t.d_stock,t.c_port_code ) in (select  d_stock,c_port_code from aa_yj)                                                                                              ");
			queryBuf.append("        union all                                                                                                                                                                                                  ");
			queryBuf.append("        select t.c_td_chan_code,t.c_port_code,t.n_porT_money*n_way as n_porT_money,chan.c_org_code  from t_d_ai_act_val t                                                                                                          ");
			queryBuf.append("          join aa_yj on t.c_port_code = aa_yj.c_port_code                                                                                                                                                          ");
			queryBuf.append("          join (select t.c_td_chan_code,port_yj.c_port_code,t.c_org_code from T_P_AB_TD_CHAN t join port_yj on t.c_org_code = port_yj.JGDM  )  chan                                                                             ");
			queryBuf.append("           on    t.c_port_code = chan.c_port_code and t.c_td_chan_code =  chan.c_td_chan_code                                                                                                                      ");
			queryBuf.append("         where t.c_dai_code ='YFK_FY_YJ'                                                                                                                                                                           ");
			queryBuf.append("           and t.d_chk_acc < ?                                                                                                                                                                                     ");
			queryBuf.append("           AND t.C_PORT_code in (select c_port_code from port)                                                                                                                                                     ");
			queryBuf.append("           and  t.d_chk_acc >aa_yj.d_stock  )                                                                                                                                                                      ");
			queryBuf.append("          group by c_td_chan_code,c_port_code,c_org_code  ),                                                                                                                                                                  ");
			queryBuf.append("        cc_yj as (select sum(n_porT_money) as n_porT_money ,c_port_code,c_org_code from bb_yj                                                                                                                                 ");
			queryBuf.append("         group by  c_port_code,c_org_code),                                                                                                                                                                                   ");
			queryBuf.append("         dd_yj as(select  ROW_NUMBER() OVER(partition by t.c_port_code,t.c_org_code order by t.n_porT_money desc) as rn ,t.c_td_chan_code,t.c_port_code,t.n_porT_money,cc_yj.n_porT_money  AS n_porT_money_HJ,t.c_org_code from bb_yj  t     ");
			queryBuf.append("         join cc_yj on  T.c_poRT_CODE = cc_yj.c_poRT_CODE and T.c_org_code = cc_yj.c_org_code )                                                                                                                                                         ");
			// Branch 1 takes ordinary rows in the date range. It excludes the codes handled by
			// later branches, and also JJYF_FY/ALL and JJYF_YJ-with-JGDM rows, which are replaced
			// by their split rows in branches 2 and 3. If an exclusion is removed, those amounts
			// are booked twice.
			queryBuf.append(" SELECT DISTINCT A.C_PORT_CODE,A.C_IE_CODE,A.D_TRADE,A.C_DC_CODE,A.N_MONEY_REC,A.N_MONEY_ACC, ");
			queryBuf.append(" A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,A.N_MONEY_COP,A.N_MONEY_PAY, ");
			queryBuf.append(
					" A.C_CA_CODE, B.C_DAI_CODE_REC,B.C_DAI_CODE_COP,NVL(D.C_FEE_CODE,trim(a.c_fee_code)) AS C_FEE_CODE ,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH,A.C_REMARK , ");
			queryBuf.append(
					" A.C_RKZH AS C_OPEN_ACC_NO, A.C_RKZHMC AS C_OPEN_ACC_NAME, A.C_RKZHKHH AS C_OPEN_ADDR, A.C_USAGE AS C_USAGE, A.C_ZLLSH AS C_DV_ORD_IDEN, 'ZFJZ' AS C_TD_TYPE,");
			queryBuf.append(
					"CASE WHEN A.N_MONEY_PAY > 0 THEN 'SZLX_FK' ELSE (CASE WHEN A.N_MONEY_ACC > 0 THEN 'SZLX_SK' ELSE NULL END) END AS C_DV_SZ_TYPE,");
			// The settlement item is HBZJ for YYSZ and SZJZ_YYSZX. For QTFY it is HBZJ when
			// paying, otherwise YSK_QTK. For any other code it is HBZJ when there is no fee code,
			// otherwise YSK_QTK.
			queryBuf.append(
					" CASE WHEN TRIM(A.C_IE_CODE) IN ('YYSZ','SZJZ_YYSZX') THEN 'HBZJ' ");
			queryBuf.append(
					" ELSE (CASE WHEN TRIM(A.C_IE_CODE)='QTFY' THEN (CASE WHEN A.N_MONEY_PAY>0 THEN 'HBZJ' ELSE 'YSK_QTK' END) ");
			queryBuf.append(
					" ELSE (CASE WHEN A.C_FEE_CODE IS NULL THEN 'HBZJ' ELSE 'YSK_QTK' END) END) ");
			queryBuf.append(" END AS C_DAI_CODE, ");
			queryBuf.append(" NVL(SEC.C_SEC_CODE, ' ') AS C_SEC_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_SEC_VAR_CODE ELSE ' ' END AS C_SEC_VAR_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_MKT_CODE ELSE ' ' END AS C_MKT_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'PT' ELSE ' ' END AS C_DTA_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'SS' ELSE ' ' END AS C_DV_ISSUE_MODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'IC_TD' ELSE ' ' END AS C_DV_INVEST_CLS,A.C_CFG_CODE,C_ZLLSH   ");
			queryBuf.append(" FROM T_D_OD_SZJZ_DATA A ");
			queryBuf.append(" LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE) = B.C_IE_CODE ");
			queryBuf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			// A fee code is first looked up as fee_code plus '_' plus C_YWBH. The bare fee code is
			// used only when C_YWBH is blank. If no match is found, NVL keeps the trimmed raw fee
			// code.
			queryBuf.append(
					" LEFT JOIN T_P_BI_IE D on (trim(a.c_fee_code) || '_' || trim(a.C_YWBH) = D.c_fee_code) or (trim(a.C_YWBH) is null and trim(a.c_fee_code) = D.c_fee_code) ");
			queryBuf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			queryBuf.append(" WHERE trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE >= ? and A.D_TRADE <= ? ");
			queryBuf.append(" and trim(A.C_IE_CODE) not in ('CPXS_ZJTQ','CPXS_ZJZJ','SZJZ_QTSZ','CPXS_ZJZJ_ZYZJ','CPXS_ZJTQ_ZYZJ','ZZHB','ZZSXM') ");
			// QTFY rows are filtered out of branch 1 here, even though the CASE expressions above
			// still contain a QTFY case.
			queryBuf.append(" and case  when  a.c_ie_code='QTFY' then 0 else  1  end=1 ");
			queryBuf.append(" and case  when  A.C_IE_CODE='JJYF_FY' AND SFCF='ALL' AND TRIM(A.C_FEE_CODE) IS NULL then 0 else  1  end=1 ");
			queryBuf.append(" and case  when  A.C_IE_CODE='JJYF_YJ' AND JGDM IS NOT NULL then 0 else  1  end=1 ");
			queryBuf.append(" union all SELECT A.C_PORT_CODE,A.C_IE_CODE,A.D_TRADE,A.C_DC_CODE,A.N_MONEY_REC,A.N_MONEY_ACC, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t ");
			queryBuf.append(        "  A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,dd.n_porT_money as N_MONEY_COP,                                                                       ");
			// The largest-amount row (rn 1) takes the difference between the source payment and
			// the sum of the split rows, so the split rows add up to the original payment.
			// Example: a payment of 100 split into fees of 60 and 30 (total 90) gives rn 1 a
			// payment of 100+60-90 = 70 and rn 2 a payment of 30, for 100 in all. The cash account
			// defaults to '01' when it is empty.
			queryBuf.append(        "  case when dd.rn = '1' then A.N_MONEY_PAY + dd.n_porT_money - dd.n_porT_money_HJ else dd.n_porT_money end as N_MONEY_PAY ,NVL(A.C_CA_CODE,'01') AS C_CA_CODE,  ");
			queryBuf.append(        "  B.C_DAI_CODE_REC,B.C_DAI_CODE_COP,dd.C_FEE_CODE AS C_FEE_CODE ,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH,A.C_REMARK,                                          ");
			queryBuf.append(        "   A.C_RKZH AS C_OPEN_ACC_NO, A.C_RKZHMC AS C_OPEN_ACC_NAME, A.C_RKZHKHH AS C_OPEN_ADDR, A.C_USAGE AS C_USAGE, A.C_ZLLSH AS C_DV_ORD_IDEN, 'ZFJZ' AS C_TD_TYPE, ");
			queryBuf.append(        "   'SZLX_FK' as C_DV_SZ_TYPE, 'HBZJ'   AS C_DAI_CODE,                                                                                                           ");
			queryBuf.append(" NVL(SEC.C_SEC_CODE, ' ') AS C_SEC_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_SEC_VAR_CODE ELSE ' ' END AS C_SEC_VAR_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_MKT_CODE ELSE ' ' END AS C_MKT_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'PT' ELSE ' ' END AS C_DTA_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'SS' ELSE ' ' END AS C_DV_ISSUE_MODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'IC_TD' ELSE ' ' END AS C_DV_INVEST_CLS,A.C_CFG_CODE,C_ZLLSH  ");
			queryBuf.append(        "   from dd    JOIN POrt A on dd.c_port_code =a.c_port_code  ");
			queryBuf.append(        " LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE)= B.C_IE_CODE ");
			queryBuf.append(        " LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			queryBuf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			queryBuf.append(" union all SELECT A.C_PORT_CODE,A.C_IE_CODE,A.D_TRADE,A.C_DC_CODE,A.N_MONEY_REC,A.N_MONEY_ACC, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t ");
			queryBuf.append(        "  A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,dd_YJ.n_porT_money as N_MONEY_COP,                                                                       ");
			queryBuf.append(        "  case when dd_YJ.rn = '1' then A.N_MONEY_PAY + dd_YJ.n_porT_money - dd_YJ.n_porT_money_HJ else dd_YJ.n_porT_money end as N_MONEY_PAY ,NVL(A.C_CA_CODE,'01') AS C_CA_CODE,  ");
			// Branch 3 writes a blank fee code and prefers the channel produced by the split over
			// the source row's channel.
			queryBuf.append(        "  B.C_DAI_CODE_REC,B.C_DAI_CODE_COP,' ' AS C_FEE_CODE ,NVL(dd_yj.C_TD_CHAN_CODE,A.C_TD_CHAN_CODE) as C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH,A.C_REMARK,  ");
			queryBuf.append(        "   A.C_RKZH AS C_OPEN_ACC_NO, A.C_RKZHMC AS C_OPEN_ACC_NAME, A.C_RKZHKHH AS C_OPEN_ADDR, A.C_USAGE AS C_USAGE, A.C_ZLLSH AS C_DV_ORD_IDEN, 'ZFJZ' AS C_TD_TYPE, ");
			queryBuf.append(        "   'SZLX_FK' as C_DV_SZ_TYPE, 'HBZJ'   AS C_DAI_CODE,                                                                                                           ");
			queryBuf.append(" NVL(SEC.C_SEC_CODE, ' ') AS C_SEC_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_SEC_VAR_CODE ELSE ' ' END AS C_SEC_VAR_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_MKT_CODE ELSE ' ' END AS C_MKT_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'PT' ELSE ' ' END AS C_DTA_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'SS' ELSE ' ' END AS C_DV_ISSUE_MODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'IC_TD' ELSE ' ' END AS C_DV_INVEST_CLS,A.C_CFG_CODE,C_ZLLSH  ");
			// The join on both port and JGDM stops one port's split rows from attaching to rows of
			// another institution.
			queryBuf.append(        "   from dd_YJ   JOIN POrt_YJ A on dd_YJ.c_port_code =a.c_port_code and dd_YJ.c_org_code = A.JGDM ");
			queryBuf.append(        " LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE)= B.C_IE_CODE ");
			queryBuf.append(        " LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			queryBuf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			queryBuf.append(" union all SELECT A.C_PORT_CODE,A.C_IE_CODE,A.D_TRADE,A.C_DC_CODE,A.N_MONEY_REC,A.N_MONEY_ACC, ");
			queryBuf.append(" A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,A.N_MONEY_COP,A.N_MONEY_PAY,A.C_CA_CODE, ");
			queryBuf.append(" B.C_DAI_CODE_REC,B.C_DAI_CODE_COP,NVL(D.C_FEE_CODE,trim(a.c_fee_code)) AS C_FEE_CODE ,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH,A.C_REMARK, ");
			queryBuf.append(" A.C_RKZH AS C_OPEN_ACC_NO, A.C_RKZHMC AS C_OPEN_ACC_NAME, A.C_RKZHKHH AS C_OPEN_ADDR, A.C_USAGE AS C_USAGE, A.C_ZLLSH AS C_DV_ORD_IDEN, 'ZFJZ' AS C_TD_TYPE,");
			queryBuf.append(" CASE WHEN A.N_MONEY_PAY > 0 THEN 'SZLX_FK' ELSE (CASE WHEN A.N_MONEY_ACC > 0 THEN 'SZLX_SK' ELSE NULL END) END AS C_DV_SZ_TYPE,");
			queryBuf.append(" CASE WHEN TRIM(A.C_IE_CODE) IN ('YYSZ','SZJZ_YYSZX') THEN 'HBZJ' ");
			queryBuf.append(" ELSE (CASE WHEN TRIM(A.C_IE_CODE)='QTFY' THEN (CASE WHEN A.N_MONEY_PAY>0 THEN 'HBZJ' ELSE 'YSK_QTK' END) ");
			queryBuf.append(" ELSE (CASE WHEN A.C_FEE_CODE IS NULL THEN 'HBZJ' ELSE 'YSK_QTK' END) END) ");
			queryBuf.append(" END AS C_DAI_CODE, ");
			queryBuf.append(" NVL(SEC.C_SEC_CODE, ' ') AS C_SEC_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_SEC_VAR_CODE ELSE ' ' END AS C_SEC_VAR_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN SEC.C_MKT_CODE ELSE ' ' END AS C_MKT_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'PT' ELSE ' ' END AS C_DTA_CODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'SS' ELSE ' ' END AS C_DV_ISSUE_MODE , ");
			queryBuf.append(
					" CASE WHEN SEC.C_SEC_CODE IS NOT NULL THEN 'IC_TD' ELSE ' ' END AS C_DV_INVEST_CLS,A.C_CFG_CODE,C_ZLLSH  ");
			queryBuf.append(" FROM T_D_OD_SZJZ_DATA A ");
			// SZJZ_QTSZ rows take their item codes from the QTSZ entry. Any other code is matched
			// against ' ', so B is expected to be null for them.
			queryBuf.append(" LEFT JOIN T_S_IE_ITEM B ON (case when (trim(A.C_IE_CODE))='SZJZ_QTSZ' then 'QTSZ'  else ' ' end = B.C_IE_CODE) ");
			queryBuf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			queryBuf.append(
					" LEFT JOIN T_P_BI_IE D on (trim(a.c_fee_code) || '_' || trim(a.C_YWBH) = D.c_fee_code) or (trim(a.C_YWBH) is null and trim(a.c_fee_code) = D.c_fee_code) ");
			queryBuf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE = SEC.C_SEC_CODE ");
			queryBuf.append(" WHERE trim(A.C_PORT_CODE) IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE >= ? and A.D_TRADE <= ? ");
			queryBuf.append(" and trim(A.C_IE_CODE)  in ('SZJZ_QTSZ') ");
			queryBuf.append(" UNION ALL ");
			// ZZSXM rows are expanded into one payment row for each non-zero tax column: SJJE to
			// ZZS, CJSJE to ZZS_FJ_CJF, DFJYSJE to ZZS_FJ_DFJY, DWFHSJE to ZZS_FJ_DWF, JYSJE to
			// ZZS_FJ_JY. A zero column produces no row.
			queryBuf.append(" SELECT A.C_PORT_CODE AS C_PORT_CODE, 'ZZSXM' AS C_IE_CODE, A.D_TRADE,A.C_DC_CODE,0 N_MONEY_REC,0 N_MONEY_ACC, ");
			queryBuf.append(" A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE, money as N_MONEY_COP,money as N_MONEY_PAY,A.C_CA_CODE, ");
			queryBuf.append(" B.C_DAI_CODE_REC,B.C_DAI_CODE_COP, fee AS C_FEE_CODE,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH, ");
			queryBuf.append(" A.C_REMARK AS C_DESC,A.C_RKZH AS C_OPEN_ACC_NO,A.C_RKZHMC AS C_OPEN_ACC_NAME,A.C_RKZHKHH AS C_OPEN_ADDR, ");
			queryBuf.append(" A.C_USAGE AS C_USAGE,A.C_ZLLSH AS C_DV_ORD_IDEN,'ZFJZ' AS C_TD_TYPE, ");
			queryBuf.append(" 'SZLX_FK' AS C_DV_SZ_TYPE, 'HBZJ' AS C_DAI_CODE, ' ' AS C_SEC_VAR_CODE,' ' AS C_MKT_CODE,");
			queryBuf.append(" ' ' AS C_DV_ISSUE_MODE,' ' AS C_DV_INVEST_CLS,' ' AS C_DTA_CODE,' ' AS C_SEC_CODE,C_CFG_CODE,C_ZLLSH  FROM ");
			queryBuf.append(" (select A.*,SJJE as money,'ZZS' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM' ");
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and SJJE != 0 ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,CJSJE as money,'ZZS_FJ_CJF' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM'  ");
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and CJSJE != 0 ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,DFJYSJE as money,'ZZS_FJ_DFJY' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM' ");
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and DFJYSJE != 0 ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,DWFHSJE as money,'ZZS_FJ_DWF' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM' ");
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and DWFHSJE != 0 ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,JYSJE as money,'ZZS_FJ_JY' as fee from T_D_OD_SZJZ_DATA A where C_IE_CODE = 'ZZSXM' ");
			queryBuf.append(" and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and JYSJE != 0) A ");
			queryBuf.append(" LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE) = B.C_IE_CODE ");
			queryBuf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			queryBuf.append(" union all ");
			// When SJJE is zero or null, ZZS is taken from N_MONEY_COP instead. When all three
			// surcharge columns are zero, the surcharges come from the latest YFK_SF stock on or
			// before the business date, as absolute values.
			queryBuf.append(" SELECT A.C_PORT_CODE AS C_PORT_CODE, 'ZZSXM' AS C_IE_CODE, A.D_TRADE,A.C_DC_CODE,0 N_MONEY_REC,0 N_MONEY_ACC, ");
			queryBuf.append(" A.D_TRADE_YSS,A.D_TRADE_YSE,A.D_TRADE_YFS,A.D_TRADE_YFE,money as N_MONEY_COP,money as N_MONEY_PAY,NVL(C.C_CA_CODE,'01') AS C_CA_CODE, ");
			queryBuf.append(" B.C_DAI_CODE_REC,B.C_DAI_CODE_COP, fee AS C_FEE_CODE,A.C_TD_CHAN_CODE,C.C_DV_ACC_TYPE,A.C_YWBH, ");
			queryBuf.append(" A.C_REMARK,A.C_RKZH AS C_OPEN_ACC_NO,A.C_RKZHMC AS C_OPEN_ACC_NAME,A.C_RKZHKHH AS C_OPEN_ADDR,A.C_USAGE AS C_USAGE,A.C_ZLLSH AS C_DV_ORD_IDEN,");
			queryBuf.append(" 'ZFJZ' AS C_TD_TYPE,'SZLX_FK' AS C_DV_SZ_TYPE,'HBZJ' AS C_DAI_CODE,' ' AS C_SEC_VAR_CODE,' ' AS C_MKT_CODE,' ' AS C_DV_ISSUE_MODE,' ' AS C_DV_INVEST_CLS,");
			queryBuf.append(" ' ' AS C_DTA_CODE,' ' AS C_SEC_CODE,C_CFG_CODE,C_ZLLSH FROM");
			queryBuf.append(" (select A.*,N_MONEY_COP as money,'ZZS' as fee from T_D_OD_SZJZ_DATA A ");
			queryBuf.append(" where A.C_IE_CODE = 'ZZSXM' and A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) and A.D_TRADE >= ? and A.D_TRADE <= ? and (A.SJJE = 0 or A.SJJE is null ) ");
			queryBuf.append(" union all ");
			queryBuf.append(" select A.*,abs(TD.N_PORT_MONEY) as money,TD.C_FEE_CODE as fee from T_D_OD_SZJZ_DATA A ");
			// rank() rather than row_number() keeps every fee row on the latest stock date. Ties
			// are intended here, because there is one row per surcharge fee code.
			queryBuf.append(" JOIN (SELECT a.C_PORT_CODE, a.N_PORT_MONEY, a.C_FEE_CODE,rank() over(PARTITION BY c_port_code order by d_stock desc) as ROW_NUMBER FROM T_D_AI_STOCK a where a.d_stock <= ? and a.C_DAI_CODE = 'YFK_SF' ");
			queryBuf.append(" and a.C_FEE_CODE in ('ZZS_FJ_JY','ZZS_FJ_DFJY','ZZS_FJ_CJF') and a.C_PORT_CODE IN (SELECT * FROM TABLE (?)) ) TD ");
			queryBuf.append(" ON A.C_PORT_CODE = TD.C_PORT_CODE ");
			queryBuf.append(" where A.C_IE_CODE = 'ZZSXM' and TD.ROW_NUMBER = 1 and A.D_TRADE >= ? and A.D_TRADE <= ? and A.JYSJE = 0 and A.DFJYSJE = 0 and A.CJSJE = 0) A ");
			queryBuf.append(" LEFT JOIN T_S_IE_ITEM B ON trim(A.C_IE_CODE) = B.C_IE_CODE ");
			queryBuf.append(" LEFT JOIN T_P_BI_CASH_ACC C ON TRIM(A.C_CA_CODE) = C.C_CA_CODE ");
			// The dates are bound as strings in the yyyy-mm-dd form that java.sql.Date.toString
			// produces, which matches the format mask.
			queryBuf.append(" WHERE A.D_TRADE >= TO_DATE(?, 'YYYY-MM-DD') AND A.D_TRADE <= TO_DATE(?, 'YYYY-MM-DD') ");

			pst1 = conn.prepareStatement(queryBuf.toString());

			// The bind order must follow the placeholders in the SQL text. The first six are the
			// business date for the CTEs, in the order port, aa, bb, port_yj, aa_yj, bb_yj. Next
			// come the date ranges for branch 1 and the QTSZ branch, then the five port arrays for
			// the ZZSXM tax columns. Inserting or moving a "?" anywhere shifts every value after
			// it.
			int index = 1;
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setDate(index++,YssFun.toSqlDate(startDate));
			pst1.setDate(index++,YssFun.toSqlDate(endDate));
			pst1.setDate(index++,YssFun.toSqlDate(startDate));
			pst1.setDate(index++,YssFun.toSqlDate(endDate));
			pst1.setArray(index++,getPortArray());
			pst1.setArray(index++,getPortArray());
			pst1.setArray(index++,getPortArray());
			pst1.setArray(index++,getPortArray());
			pst1.setArray(index++,getPortArray());

			// The second ZZSXM branch filters ports by the list returned from doLogForSZJZ, not by
			// getPortArray. The same array is bound twice.
			List<String> ports = doLogForSZJZ();
			String[] arrList = new String[ports.size()];
			ports.toArray(arrList);
			pst1.setArray(index++,OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));

			pst1.setDate(index++,YssFun.toSqlDate(startDate));
			pst1.setDate(index++,YssFun.toSqlDate(endDate));

			// The business date here is the upper bound for the YFK_SF stock lookup.
			pst1.setDate(index++,YssFun.toSqlDate(date));
			pst1.setArray(index++,OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));
			pst1.setDate(index++,YssFun.toSqlDate(startDate));
			pst1.setDate(index++,YssFun.toSqlDate(endDate));

			pst1.setString(index++,YssFun.toSqlDate(startDate).toString());
			pst1.setString(index++,YssFun.toSqlDate(endDate).toString());

			rs = pst1.executeQuery();
			buf.append(" insert into T_D_AC_TRADE_SETT (C_IDEN,C_DV_FEE_TYPE,/*C_DS_CODE,*/C_CFG_CODE, ");
			buf.append(" C_PORT_CODE,C_IE_CODE,D_TRADE,C_DC_CODE, ");
			buf.append(
					" N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,N_MONEY_PAY,C_CA_CODE,C_FEE_CODE,C_TD_CHAN_CODE, ");
			buf.append(
					" C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,C_DAI_CODE,C_DV_ACC_TYPE,C_DESC,C_DV_SZ_TYPE");
			buf.append(
					" ,C_SEC_CODE,C_SEC_VAR_CODE,C_MKT_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_DS_CODE");
			buf.append(" ,C_CA_CODE_I,C_DV_ACC_TYPE_I,C_ZLLSH ");
			buf.append(" )VALUES ( ");
			// C_DV_FEE_TYPE is fixed to ' ', and C_CFG_CODE to the value that the delete targets,
			// so the next run can find these rows. N_CHECK_STATE is written as the literal 1. The
			// remaining placeholders are filled by setParams and must match its order.
			buf.append(" SEQU_D_AC_TRADE_SETT.NEXTVAL,' ',/*' ',*/'INFI_QS_SZJZ_DATA', ");
			buf.append(
					" ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,1,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			pst2 = conn.prepareStatement(buf.toString());
			rowCount = 0;

			while (rs.next()) {
				// QTFY and ZJLX rows are only inserted when at least one amount is non-zero
				if (!"QTFY".equals(rs.getString("C_IE_CODE")) && !"ZJLX".equals(rs.getString("C_IE_CODE"))
						|| 0.0 != rs.getDouble("N_MONEY_REC") && String.valueOf(rs.getDouble("N_MONEY_REC")) != null
						|| 0.0 != rs.getDouble("N_MONEY_ACC") && String.valueOf(rs.getDouble("N_MONEY_ACC")) != null
						|| 0.0 != rs.getDouble("N_MONEY_COP") && String.valueOf(rs.getDouble("N_MONEY_COP")) != null
						|| 0.0 != rs.getDouble("N_MONEY_PAY") && String.valueOf(rs.getDouble("N_MONEY_PAY")) != null) {
					setParams(conn, pst2, rs);
					pst2.addBatch();
					rowCount++;
				}
			}

			// All rows go in as one batch after the loop. An exception anywhere is logged and
			// rethrown, and nothing here commits, so the outcome is left to the caller's
			// transaction handling.
			pst2.executeBatch();
			pst2.clearBatch();

			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst2);

			// Only the INFI_ZX_SJSZJ configuration also refreshes the SZJZ management data.
			if (cfgCode.equals("INFI_ZX_SJSZJ")) {
				updateMgrData("SZJZ");
			}
			// The "no data" warning is raised only when nothing was inserted and count is 0.
			// Otherwise a success entry is written with the row count, which may be zero.
			if (rowCount == 0 && count == 0) {
				LogInfoBuilder loginBuilder	= new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("无收支结转信息");
				loginBuilder.setBusiItemName("收支结转信息");
				loginBuilder.buildSelfInfo(SelfInfoType.W006,placeHolder, ClearActivator.class);
				getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder );
				
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("新增收支结转信息");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("示例公司导入收支结转信息");
			loginBuilder.setBusiItemName("示例公司导入收支结转信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder );
			// The failure is logged as an error entry and then rethrown wrapped, so callers see
			// both the log entry and the exception.
			throw new LogedException("示例公司导入收支结转信息失败!", ex);
		} finally {
			// The statements may already have been closed above; closing them again here covers
			// the paths where an exception occurred earlier.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
