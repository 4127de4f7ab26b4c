/*
 * Reads stock and holding data for the stock query report with hand-built SQL over pooled JDBC
 * connections. queryHeadKey turns visible securities of a portfolio into column headers.
 * queryStock runs the statement queryCondition assembles from the names getParaName picks out.
 * getLockMoney sums trade money for one portfolio, organisation and security, and queryDate asks
 * AdmStockStats for the latest stock date. Each method gets its own connection, releases result
 * set, statement and connection in finally, and rethrows any failure as a DataAccessException
 * carrying the cause.
 */
package com.brabelor.uco.pool.report.stockquery.dao;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.report.stockquery.pojo.StockQuery;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: StockQueryDao</p>
 */
public class StockQueryDao extends GeneralDao {
    public StockQueryDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String quote(String value) {
        // Doubling each single quote keeps the value inside a quoted SQL literal, e.g. O'N becomes
        // O''N; a null argument comes back as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds one header per security with N_HIDE = 0 in the portfolio named by ARRAY_C_PORT_CODE,
     * using the code as key and the name as text; a C_SEC_CODE value narrows the list to those
     * codes.
     */
    public List<HeadKey> queryHeadKey(HashMap<String, Object> paraDict) {
        List<HeadKey> headKeyList=new ArrayList<HeadKey>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        try {
            String portCode=(String) paraDict.get("ARRAY_C_PORT_CODE");
            String secCode = (String) paraDict.get("C_SEC_CODE");
            String con ="";
            String quotedCodes="";
            String str="";
            if(secCode!=null){
                // C_SEC_CODE holds codes separated by |; A|B builds 'A','B', and the substring
                // below cuts that trailing comma to give 'A','B'.
                for (String s : secCode.split("\\|")) {
                    quotedCodes+="'"+quote(s)+"'"+",";
                }
                str=quotedCodes.substring(0,quotedCodes.length()-1);
            }
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            sql = "select t.C_SEC_CODE,t.C_SEC_NAME from T_P_NS_BASE t where t.N_HIDE = 0  and t.C_PORT_CODE = '"+quote(portCode)+"' ";
            if(secCode!=null){
                con =" and t.C_SEC_CODE in ( "+str+ " ) ";
                sql += con;
            }
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // Only key and text come from the row; alignment, format, display conversion and
                // service id are left as empty strings.
                HeadKey headKey=new HeadKey();
                headKey.setKey(rs.getString("c_sec_code"));
                headKey.setText(rs.getString("c_sec_Name"));
                headKey.setAlign("");
                headKey.setFormat("");
                headKey.setShowConvert("");
                headKey.setServiceId("");
                headKeyList.add(headKey);
            }
            // On the success path auto-commit is turned back on before the finally block releases
            // the connection.
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("查询失败！" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return headKeyList;
    }

    /**
     * Maps each row of the assembled query to a StockQuery: portfolio code, C_TD_CHAN_CODE stored
     * as the organisation code, security code, and the port money, already scaled by n_fund_way in
     * the SQL, set as both money and available money.
     */
    public List<BasePojo> queryStock(HashMap<String, Object> paraDict) {
        List<BasePojo> list = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        try {
            List<String> paraNameList = getParaName(paraDict);
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            // 根据查询条件拼接 SQL
            sql = queryCondition(paraNameList, paraDict);

            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                StockQuery stockQuery = new StockQuery();
                stockQuery.setC_PORT_CODE(rs.getString("c_port_code"));
                stockQuery.setC_ORG_CODE(rs.getString("C_TD_CHAN_CODE"));
                stockQuery.setC_SEC_CODE(rs.getString("c_sec_code"));
                BigDecimal money=rs.getBigDecimal("N_port_money");
                stockQuery.setC_MONEY(money);
                stockQuery.setC_MONEY_ABLE(money);
                // java.sql.Date renders as yyyy-MM-dd text, which is parsed back with the same
                // pattern into the search date; a null D_STOCK makes toString throw, reported as
                // DataAccessException.
                Date stockDate=rs.getDate("D_STOCK");
                String stockDateText=stockDate.toString();
                stockQuery.setSearchDate(DateUtil.stringtoDate(stockDateText,"yyyy-MM-dd"));

                list.add(stockQuery);
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("查询失败！" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return list;
    }

    /**
     * Returns the whole select over t_d_ai_stock left-joined to t_s_dai_item by c_dai_code,
     * followed by the conditions built from the parameter names. An empty name list produces where
     * 1=0, so the query matches no rows.
     */
    public String queryCondition(List<String> paraNameList,
                                 HashMap<String, Object> paraDict) {
        StringBuffer buf = new StringBuffer();
        buf
                .append(" select   a.td_d_ai_stock,a.c_year_month,a.c_port_code,a.d_stock ");
        buf
                .append(" ,a.c_dta_code,a.c_dv_issue_mode,a.c_dv_var_dur ");
        buf
                .append(" ,a.c_dv_invest_cls,a.c_port_cls_code,a.c_dai_code ");
        buf
                .append(" ,a.c_ca_code,a.c_sec_code,a.c_fee_code,a.c_net_code ");
        buf
                .append(" ,a.c_mkt_code,a.c_sec_var_code,a.c_dv_acc_type ");
        buf
                .append(" ,a.c_dv_fee_type,a.c_ds_code,a.c_dc_code,a.c_km_code ");
        buf
                .append(" ,a.n_amount, b.n_fund_way ");
        // Original and port money are multiplied by the joined item's n_fund_way; a row with no
        // matching item gets null for both, as SQL null times a number is null.
        buf
                .append(" ,a.n_orig_money*b.n_fund_way as n_orig_money ");
        buf
                .append(" ,a.n_port_money*b.n_fund_way as n_port_money, ");
        buf
                .append(" a.c_desc,a.c_km_name,a.c_dv_km_cls ");
        buf
                .append(" ,a.c_td_chan_code,a.c_km_code_t  from  t_d_ai_stock A ");
        buf
                .append(" left join t_s_dai_item B on A.c_dai_code = B.c_dai_code ");

        if (paraNameList.size() == 0) {
            buf.append(" where 1=0 ");
        } else {
            buf.append(" where ");
        }

        String temp = "";
        String str="";
        StringBuffer con = new StringBuffer();
        // Only ARRAY_C_PORT_CODE, C_SEC_CODE, C_TD_CHAN_CODE, D_START and D_END add a condition;
        // any other name is passed over here.
        for (String fieldedName : paraNameList) {
            if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
                temp = (String) paraDict.get("ARRAY_C_PORT_CODE");


                con.append(" A.C_PORT_CODE ='" + quote(temp) + "' AND ");
            }else if (fieldedName.equals("C_SEC_CODE")) {
                // Codes are split on | and quoted as in queryHeadKey, so X|Y yields A.C_SEC_CODE
                // in ('X','Y').
                temp = (String) paraDict.get("C_SEC_CODE");
                if(temp!=null){
                    String quotedCodes="";
                    for (String s : temp.split("\\|")) {
                        quotedCodes+="'"+quote(s)+"'"+",";
                    }
                    str=quotedCodes.substring(0,quotedCodes.length()-1);
                }
                con.append(" A.C_SEC_CODE in ("+str+")  AND ");
            }else if (fieldedName.equals("C_TD_CHAN_CODE")) {
                temp = (String) paraDict.get("C_TD_CHAN_CODE");
                if(temp!=null){
                    String quotedCodes="";
                    for (String s : temp.split("\\|")) {
                        quotedCodes+="'"+quote(s)+"'"+",";
                    }
                    str=quotedCodes.substring(0,quotedCodes.length()-1);
                }
                con.append(" A.C_TD_CHAN_CODE in ("+str+") AND ");
            }else if (fieldedName.equals("D_START")) {
                temp = (String) paraDict.get("D_START");
                // D_START and D_END become date literals bounding A.D_STOCK inclusively, so their
                // text must be in the form the database accepts after the date keyword.
                con.append(" A.D_STOCK >= date'"+ quote(temp) +"' AND ");
            }else if (fieldedName.equals("D_END")) {
                temp = (String) paraDict.get("D_END");
                con.append(" A.D_STOCK <= date'"+ quote(temp) +"' AND ");
            }
        }
        // Every condition above is written with a trailing ' AND ', which is why that separator is
        // passed to StringUtil.delLastSplitMark before the conditions are appended.
        if (con.length() > 0) {
            StringUtil.delLastSplitMark(con, " AND ");
        }

        buf.append(con);
        return buf.toString();
    }

    /**
     * Collects every parameter key except dataClass and N_CHECK_STATE. For N_CHECK_STATE the value
     * rather than the key is appended last when it is non-empty. HashMap iteration decides the
     * order of the other names, which only changes the order of conditions in queryCondition.
     */
    @Override
    public List<String> getParaName(HashMap<String,Object> paraMap) {
        List<String> paraNameList = new ArrayList<String>();
        Iterator<Map.Entry<String, Object>> it = paraMap.entrySet().iterator();
        String N_CHECK_STATE_value = "";//保存对前台状态的赋值
        while (it.hasNext()) {
            Map.Entry<String, Object> paraEntry = it.next();
            String entryKey = paraEntry.getKey();
            if("dataClass".equals(entryKey)){
                continue;
            }

            if("N_CHECK_STATE".equals(entryKey)){
                N_CHECK_STATE_value = String.valueOf(paraEntry.getValue());//获取前台状态的赋值
                continue;
            }
            paraNameList.add(entryKey);
        }
        //把状态属性放在list的最后
        if(!"".equals(N_CHECK_STATE_value)){
            paraNameList.add(N_CHECK_STATE_value);
        }
        return paraNameList;
    }


    /**
     *
     * @param portCode
     * @param orgCode
     * @param secCode
     * @return 债券锁定的非上资金
     */
    public BigDecimal getLockMoney(String portCode,String orgCode,String secCode) {
        // Adds n_td_money over trades in t_d_ns_trade for the given security, organisation and
        // portfolio, limited by fixed trade type and security variety codes and to visible base
        // records with a fixed lock code. With no matching rows the result stays zero. The three
        // codes are bound as parameters instead of being concatenated.
        BigDecimal lockMoney = BigDecimal.ZERO;
        BigDecimal tempMoney = BigDecimal.ZERO;
        StringBuffer bufSql = new StringBuffer();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            bufSql.append(" select A.*  from t_d_ns_trade a ");
            bufSql.append(" left join T_P_NS_BASE b ");
            bufSql.append(" on a.c_port_code = b.c_port_code ");
            bufSql.append(" and a.c_sec_code = b.c_sec_code ");
            bufSql.append(" WHERE a.c_td_type = 'FZJY' ");
            bufSql.append(" AND a.C_SEC_VAR_CODE like 'FZ_FZ%' ");
            bufSql.append(" and b.N_HIDE = 0 ");
            bufSql.append(" and b.C_DV_LOCK_RANS = 'RED_1M' ");
            bufSql.append(" and a.c_sec_code = ? ");
            bufSql.append(" and a.c_org_code = ? ");
            bufSql.append(" and a.c_port_code = ? ");
            pstmt = conn.prepareStatement(bufSql.toString());
            pstmt.setString(1,secCode);
            pstmt.setString(2,orgCode);
            pstmt.setString(3,portCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // A null n_td_money makes BigDecimal.add throw, and the catch turns that into a
                // DataAccessException.
                tempMoney = rs.getBigDecimal("n_td_money");
                lockMoney = lockMoney.add(tempMoney);
            }
            conn.setAutoCommit(true);
        }catch (Exception ex) {
            throw new DataAccessException("查询失败！" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return lockMoney;
    }

    /**
     * Asks AdmStockStats for the last stock date of the ARRAY_C_PORT_CODE portfolio relative to
     * the current time and returns it as text; a missing date is raised as an error. The
     * connection is taken straight from the DbPoolFactory pool instead of loadNewConnection, and
     * auto-commit is left as the pool supplies it.
     */
    public String queryDate(HashMap<String, Object> paraDict) {
        Connection conn = null;
        Date stockDate=null;
        try {
            conn=DbPoolFactory.getInstance().getPool().getConnection();
            String port = (String) paraDict.get("ARRAY_C_PORT_CODE");
            Date statsDate=new Date();
            stockDate= AdmStockStats.getLastStockDate(conn, port, statsDate);
            if (stockDate == null) {
                throw new IllegalStateException("未找到库存日期");
            }
        } catch (Exception e) {
            throw new DataAccessException("查询失败！" + e.getMessage(), e);
        } finally {
            releaseConnection(conn);
        }
        return stockDate.toString();
    }

}
