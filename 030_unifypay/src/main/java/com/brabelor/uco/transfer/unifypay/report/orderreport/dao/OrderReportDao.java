/*
 * Runs the order report query directly over JDBC. queryDataSql builds one SQL string that unions
 * sent cash orders, sent account-opening orders and certain sale trades, then filters by pay date
 * and by optional code lists from the parameter map. queryDataByCondition pages that query and
 * maps every row into an OrderReport, while queryByConditionCount runs it unpaged and counts rows
 * by iterating. All filter values are inlined as quoted literals after escapeSql doubles their
 * single quotes, so no parameters are bound.
 */
package com.brabelor.uco.transfer.unifypay.report.orderreport.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.report.orderreport.pojo.OrderReport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderReportDao extends GeneralDao {
    public OrderReportDao(DbPool pool, SQLBuilder sqlBuilder){
        super(pool,sqlBuilder);
    }

    /**
     * Returns an empty list when nothing matches; any failure, including SQL errors, is rethrown
     * as DataAccessException with the cause's message appended.
     */
    public List<BasePojo> queryDataByCondition(HashMap<String,Object> paraMap, PageInation page){
        List<BasePojo> list = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            // Autocommit is off during the read and is switched back on only after all rows are
            // read; on an exception the connection is released with it still off.
            conn.setAutoCommit(false);
            String sql = queryDataSql(paraMap);
            // The page limits come from the inherited buildPagingSql, applied to the complete
            // filtered query.
            sql = buildPagingSql(sql,page);
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()){
                OrderReport orderReport = new OrderReport();
                orderReport.setC_DV_ORD_STATE(rs.getString("C_DV_ORD_STATE"));
                orderReport.setC_DV_ORD_TYPE(rs.getString("C_DV_ORD_TYPE"));
                orderReport.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                orderReport.setC_HK_TYPE(rs.getString("C_HK_TYPE"));
                // The date goes through java.sql.Date.toString, which yields yyyy-MM-dd, and back
                // through DateUtil. A null D_PAY makes toString throw, which ends the whole query
                // as a DataAccessException.
                orderReport.setD_PAY(DateUtil.stringtoDate(rs.getDate("D_PAY").toString(),"yyyy-MM-dd"));
                orderReport.setC_OPEN_ACC_NO_I(rs.getString("C_OPEN_ACC_NO_I"));
                orderReport.setC_OPEN_ADDR_I(rs.getString("C_OPEN_ADDR_I"));
                orderReport.setC_OPEN_ACC_NAME_I(rs.getString("C_OPEN_ACC_NAME_I"));
                orderReport.setC_OPEN_ACC_NO(rs.getString("C_OPEN_ACC_NO"));
                orderReport.setC_OPEN_ADDR(rs.getString("C_OPEN_ADDR"));
                orderReport.setC_OPEN_ACC_NAME(rs.getString("C_OPEN_ACC_NAME"));
                orderReport.setC_USAGE(rs.getString("C_USAGE"));
                orderReport.setC_DESC(rs.getString("C_DESC"));
                orderReport.setC_ACCOUNT_TYPE(rs.getString("C_ACCOUNT_TYPE"));
                orderReport.setC_FUND_CODE(rs.getString("C_FUND_CODE"));
                orderReport.setN_MONEY(rs.getBigDecimal("N_MONEY"));
                orderReport.setC_BUSINESS_CONTENT(rs.getString("C_BUSINESS_CONTENT"));
                orderReport.setC_OPEN_ACCOUNT(rs.getString("C_OPEN_ACCOUNT"));
                orderReport.setC_OPEN_ACCOUNT_NAME(rs.getString("C_OPEN_ACCOUNT_NAME"));
                orderReport.setC_OPEN_ACCOUNT_ORG(rs.getString("C_OPEN_ACCOUNT_ORG"));
                orderReport.setC_CREATE_TIME(rs.getString("C_CREATE_TIME"));
                list.add(orderReport);
            }
            conn.setAutoCommit(true);
        }catch (Exception ex){
            throw new DataAccessException("查询失败！" + ex.getMessage(), ex);
        }finally{
            // Closed in reverse order of opening, inside finally so this runs on both success and
            // failure.
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return list;
    }

    /**
     * 转义字符串中的单引号，用于拼接SQL字面量
     */
    private String escapeSql(String value){
        // Doubling quotes keeps a value inside its literal: O'B becomes O''B and is written as
        // 'O''B' in the SQL. Null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads D_ORD_START and D_ORD_END as yyyy-MM-dd strings; the three optional list keys hold
     * comma-separated values.
     */
    private String queryDataSql(HashMap<String,Object> paraMap){
        StringBuffer buf = new StringBuffer();
        String con1 = "";
        String con2 = "";
        String con3 = "";
        String startDate = (String)paraMap.get("D_ORD_START");
        String endDate = (String)paraMap.get("D_ORD_END");
        buf.append(" select * from ");
        buf.append(" (select a.C_DV_SEND_STATE as c_DV_ORD_STATE , " );
        // Cash orders of type ZHZLLX_HK are reported as REP_HK, and all others as REP_ZF.
        buf.append(" case when  a.c_DV_ORD_TYPE in ('ZHZLLX_HK') then 'REP_HK' ");
        buf.append(" else 'REP_ZF'  end as c_DV_ORD_TYPE, " ) ;
        buf.append(" a.c_PORT_CODE, " );
        buf.append(" a.C_PAY_TYPE as c_HK_TYPE,d_PAY, c_OPEN_ACC_NO_I, ");
        buf.append(" c_OPEN_ADDR_I,c_OPEN_ACC_NAME_I, ") ;
        buf.append(" c_OPEN_ACC_NO,c_OPEN_ADDR,c_OPEN_ACC_NAME,c_USAGE, c_DESC, ") ;
        buf.append(" a.C_DV_INVEST_CLS as c_ACCOUNT_TYPE,f.c_fund_code as c_FUND_CODE, ") ;
        // Columns a branch lacks are filled with '' or null, so all three branches of the union
        // line up column for column.
        buf.append(" a.n_ORD_MONEY as n_MONEY, '' as c_BUSINESS_CONTENT, ") ;
        buf.append(" '' as c_OPEN_ACCOUNT, '' as c_OPEN_ACCOUNT_NAME, ") ;
        buf.append(" '' as c_OPEN_ACCOUNT_ORG,a.C_CREATE_TIME ") ;
        buf.append(" from T_C_CM_MGR a ") ;
        buf.append(" left join T_C_CM_MGR_SRC e ") ;
        buf.append(" on a.c_iden = e.c_iden_mgr ") ;
        // The fund code comes from the sale trade linked through the fundBegin source record.
        // Without such a link it is null, and the order row is still kept.
        buf.append(" and e.c_fun_code_src = 'fundBegin' ") ;
        buf.append(" left join V_D_TRADE_SALE f ") ;
        buf.append(" on e.c_iden_src = f.c_iden ") ;
        buf.append(" where a.C_DV_SEND_STATE = 'SEND' ") ;
        buf.append(" union all ") ;
        // Second branch: sent account-opening orders of the two open types, tagged REP_KH, using
        // the order date as the pay date.
        buf.append(" select b.C_DV_SEND_STATE as c_DV_ORD_STATE , " );
        buf.append(" 'REP_KH'   as c_DV_ORD_TYPE, ") ;
        buf.append(" b.c_PORT_CODE, " ) ;
        buf.append(" b.C_DV_TYPE as c_HK_TYPE,b.D_ORD as d_PAY, '' as c_OPEN_ACC_NO_I, ") ;
        buf.append(" '' as c_OPEN_ADDR_I, '' as c_OPEN_ACC_NAME_I, " );
        buf.append(" '' as c_OPEN_ACC_NO,'' as c_OPEN_ADDR,'' as c_OPEN_ACC_NAME, ") ;
        buf.append(" '' as c_USAGE, c_DESC, ") ;
        buf.append(" '' as c_ACCOUNT_TYPE,'' as c_FUND_CODE, ") ;
        buf.append(" null as n_MONEY, b.C_ORD_TYPE as c_BUSINESS_CONTENT, ") ;
        buf.append(" b.C_OPEN_ACC_NO as c_OPEN_ACCOUNT, b.c_open_acc_name as c_OPEN_ACCOUNT_NAME, ") ;
        buf.append(" b.c_org_code as c_OPEN_ACCOUNT_ORG,b.C_CREATE_TIME ") ;
        buf.append(" from T_C_OA_MGR b " );
        buf.append(" where b.C_DV_SEND_STATE = 'SEND' ") ;
        buf.append(" and  b.C_DV_TYPE in ('COMMON_OPEN','AGREEMENT_OPEN') ") ;
        buf.append(" union all ") ;
        // Third branch: sale trades outside the two excluded trade types whose bank or fund fax
        // state is ZL_YCZ. They are tagged REP_KJ, with a fixed state and the update time used as
        // the creation time.
        buf.append(" select 'ZL_YCZ' as c_DV_ORD_STATE , " );
        buf.append(" 'REP_KJ'   as c_DV_ORD_TYPE, ") ;
        buf.append(" d.c_port_code as c_PORT_CODE, ");
        buf.append(" c.C_DV_TRD_TYPE as c_HK_TYPE,c.D_TRADE as d_PAY, '' as c_OPEN_ACC_NO_I, ") ;
        buf.append(" '' as c_OPEN_ADDR_I, '' as c_OPEN_ACC_NAME_I, " );
        buf.append(" '' as c_OPEN_ACC_NO,'' as c_OPEN_ADDR,'' as c_OPEN_ACC_NAME, ") ;
        buf.append(" '' as c_USAGE, '' as c_DESC, ") ;
        buf.append(" '' as c_ACCOUNT_TYPE,c_FUND_CODE, ") ;
        buf.append(" n_MONEY, '' as c_BUSINESS_CONTENT, ") ;
        buf.append(" '' as c_OPEN_ACCOUNT, '' as c_OPEN_ACCOUNT_NAME, ") ;
        buf.append(" '' as c_OPEN_ACCOUNT_ORG,c.C_UPDATE_TIME as C_CREATE_TIME ") ;
        buf.append(" from V_D_TRADE_SALE c ") ;
        buf.append(" left join t_p_Ab_Port d ") ;
        // The portfolio code is found by matching the trade's asset unit code to the port table's
        // c_ass_code.
        buf.append(" on c.c_asunit_code = d.c_ass_code " );
        buf.append(" where c.C_DV_TRD_TYPE not in ('CWSS_SGSQ','CWSS_RGSQ') ");
        buf.append(" and ( C_DV_ORD_FAX_BANK = 'ZL_YCZ' or ") ;
        buf.append(" C_DV_ORD_FAX_FUND = 'ZL_YCZ') ) p" ) ;
        // Both bounds are inclusive and apply to the unioned rows as a whole.
        buf.append(" where P.D_PAY >= to_date('" + escapeSql(startDate) + "','yyyy-MM-dd') ");
        buf.append(" AND P.D_PAY <= to_date('" + escapeSql(endDate) + "','yyyy-MM-dd') ");
        //产品代码
        if(paraMap.containsKey("ARRAY_C_PORT_CODE")){
            String port = "";
            String temp = (String)paraMap.get("ARRAY_C_PORT_CODE");
            // For the value P1,P2 the loop builds 'P1','P2', and the substring drops the trailing
            // comma. This gives the clause and C_PORT_CODE in ('P1','P2').
            String[] tempArray = temp.split(",");
            for(String str:tempArray){
                port += "'" + escapeSql(str) + "',";
            }
            port = port.substring(0, port.length()-1);
            con1 = " and C_PORT_CODE in (" + port + ")";
        }
        // This filter matches the derived report types REP_HK, REP_ZF, REP_KH and REP_KJ, not the
        // stored order types.
        if(paraMap.containsKey("ARRAY_C_DV_ORD_TYPE")){
            String ordType = "";
            String temp = (String)paraMap.get("ARRAY_C_DV_ORD_TYPE");
            String[] tempArray = temp.split(",");
            for(String str:tempArray){
                ordType += "'" + escapeSql(str) + "',";
            }
            ordType = ordType.substring(0, ordType.length()-1);
            con2 = " and C_DV_ORD_TYPE in (" + ordType + ")";
        }
        //划款类型
        if(paraMap.containsKey("ARRAY_C_PAY_TYPE")){
            String hkType = "";
            String temp = (String)paraMap.get("ARRAY_C_PAY_TYPE");
            String[] tempArray = temp.split(",");
            for(String str:tempArray){
                hkType += "'" + escapeSql(str) + "',";
            }
            hkType = hkType.substring(0, hkType.length()-1);
            con3 = " and C_HK_TYPE in (" +hkType+ ")";
        }
        // Absent keys leave their condition empty, so any combination of the three filters can be
        // used.
        buf.append(con1+con2+con3);
        return buf.toString();
    }

    /**
     * Runs the same filtered query without paging and counts rows one by one, so the total matches
     * the rows queryDataByCondition can page through. Failures become DataAccessException.
     */
    public int queryByConditionCount(HashMap<String,Object> paraMap){
        int count = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            String sql = queryDataSql(paraMap);
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()){
                count ++;
            }
            conn.setAutoCommit(true);
        }catch (Exception ex){
            throw new DataAccessException("查询失败！" + ex.getMessage(), ex);
        }finally{
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return count;
    }
}
