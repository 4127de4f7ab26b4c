/*
 * Reads and writes trade fee rows. Simple deletes and inserts build SQL here against the table
 * name the SQL builder resolves, while list queries get their SQL from ZcTradeFeeSqlBuilder.
 * deleteFeeByRela and the queries open, use and release their own connection. insertFeeById
 * instead runs on a connection the caller passes in and leaves committing and closing it to that
 * caller. Query failures are wrapped in DataAccessException, while the delete and insert rethrow
 * the original exception.
 */
package com.brabelor.uco.pool.trade.zctradeFee.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.pool.trade.zctradeFee.pojo.ZcTradeFee;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ZcTradeFeeDao extends GeneralDao {
    /**
     * Same object as the inherited sqlbuilder, kept under its concrete type so the fee-specific
     * SQL methods can be called.
     */
    private ZcTradeFeeSqlBuilder feeSqlBuilder;

    public ZcTradeFeeDao(DbPool pool, SQLBuilder sqlBuilder){
        super(pool, sqlBuilder);
        // Throws ClassCastException at construction if the builder passed in is not a
        // ZcTradeFeeSqlBuilder.
        feeSqlBuilder = (ZcTradeFeeSqlBuilder)sqlBuilder;
    }

    /**
     *@描述: 按关联ID删除费用记录
     *@参数: relaId 关联ID
     **/
    public void deleteFeeByRela(String relaId)throws Exception{
        Connection conn = null; //数据库连接
        PreparedStatement pst = null; //预处理的sql语句
        // True only while the manual transaction is open, from turning autocommit off until after
        // commit; endTransFinal in finally receives it to know whether the transaction was left
        // unfinished.
        boolean bTrans = false; //事物处理标识
        StringBuffer buf = new StringBuffer(); // 拼接sql语句的字符串
        try{
            conn = loadNewConnection();
            // bTrans is still false here, so this switches autocommit off before the flag is
            // raised.
            conn.setAutoCommit(bTrans);bTrans=true;

            // Removes every fee row tied to the relation id; matching zero rows is not an error.
            buf.append("DELETE FROM ")
                    .append(sqlbuilder.getTableName(dbNameResolver))
                    .append(" WHERE C_IDEN_RELA = ? ");
            pst = conn.prepareStatement(buf.toString()); // 准备sql语句
            pst.setString(1, relaId);
            pst.executeUpdate(); // 执行

            conn.commit(); // 提交事务
            // bTrans is true at this point, so autocommit is switched back on and the flag cleared
            // only after a successful commit.
            conn.setAutoCommit(bTrans); bTrans=false;
        }catch(Exception ex)
        {
            // Rethrown unchanged; the finally block still closes the statement and ends the
            // transaction first.
            throw ex;
        }
        finally{
            // Statement is closed before the transaction is ended and the connection released.
            closeStatementFinal(pst);
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }

    /**
     *@描述: 写费用表，关联ID按交易编号从交易表中查出
     *@参数: ivtTradeFee 费用对象，tdNo 交易编号，conn 数据库连接
     **/
    public void insertFeeById(ZcTradeFee ivtTradeFee, String tdNo, Connection conn) throws Exception { // 写费用表
        // No commit or close of conn happens here, so the insert joins whatever transaction the
        // caller has open on it.
        PreparedStatement pst = null; //预处理的sql语句
        StringBuffer buf = new StringBuffer(); // 拼接sql语句的字符串
        ResultSet rs = null;
        // Stays empty when no trade row matches tdNo, and the fee is then written with an empty
        // relation id.
        String relaId =  "";
        try{
            buf.append(" SELECT C_IDEN FROM T_D_AC_TRADE_IVT WHERE C_TD_NO = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, tdNo);
            rs = pst.executeQuery();
            // If several trade rows share tdNo, the last one read wins.
            while (rs.next()) {
                relaId =rs.getString("C_IDEN");
            }
            // Closed before pst is reused for the insert so the first statement is not leaked.
            closeResultSetFinal(rs);
            closeStatementFinal(pst);

            // 写入
            buf.setLength(0);
            // The VALUES list has no column names, so the sequence value and the five parameters
            // fill the table's columns in declared order.
            buf.append("INSERT INTO ")
                    .append(sqlbuilder.getTableName(dbNameResolver))
                    .append(" VALUES (sequ_d_ac_trade_ivt_fee.nextval,?,?,?,?,?) ");
            pst = conn.prepareStatement(buf.toString()); // 准备sql语句
            int idx = 1;
            pst.setString(idx++, ivtTradeFee.getC_FEE_CODE());
            // Fee amounts are bound as strings, as the getters return them.
            pst.setString(idx++, ivtTradeFee.getN_FEE_MONEY());
            pst.setString(idx++, relaId);//这里是关联ID
            pst.setString(idx++, ivtTradeFee.getC_DC_CODE());
            pst.setString(idx++, ivtTradeFee.getN_FEE_MONEY_D());

            pst.executeUpdate(); // 执行

        }catch(Exception ex)
        {
            throw ex;
        }finally{
            closeStatementFinal(pst);
        }

    }

    //费用查询
    public List<BasePojo> getYCFFeeList(HashMap<String, Object> paraMap) {
        List<BasePojo> pojoList = new ArrayList<BasePojo>();           //新的数据列表
        Connection conn = null;                 //数据库连接
        ResultSetTools rsTools = null;       //结果集工具
        ResultSet rs = null;                 //结果集
        String sql = "";                //执行的sql语句
        PreparedStatement pstmt = null; //预处理的sql语句

        try {
            rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
            // The parameter names, in the order taken from paraMap, drive both the generated SQL
            // and the binding order below.
            List<String> paraNameList = this.getParaName(paraMap);

            conn = this.loadNewConnection();  //获取数据库连接
            sql = feeSqlBuilder.getYCFFeeSql(paraNameList);   //生成查询语句
            pstmt = conn.prepareStatement(sql);                 //获取预处理语句
            logger.debug(sql);

            //根据查询语句为where子句赋值
            int index = 1;                      //预处理语句条件索引
            // The search-type entry is only a hint to the SQL builder, so it is dropped before
            // binding to keep placeholders and values in step.
            if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
                paraNameList.remove(paraNameList.size() - 1);  //如果查询方式存在则去掉最后一个参数名
            }
            for (String valueFieldName : paraNameList) {       //循环where子句的参数
                // Skipped without advancing index, so this binding assumes the generated SQL has
                // no placeholder for this name.
                if ("N_CHECK_STATE".equals(valueFieldName)) {
                    continue;
                }
                if (valueFieldName.startsWith("ARRAY_")) {
                    // Names starting with ARRAY_ are bound as an SQL array built by OraDbTool from
                    // the string form of the map value.
                    pstmt.setArray(index,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
                } else {
                    Object paraValue = paraMap.get(valueFieldName);
                    // java.util.Date values are turned into java.sql.Date for setDate; all other
                    // values go through setObject.
                    if (paraValue instanceof Date) {                  //时间类型对象特殊转换
                        java.sql.Date dateValue = new java.sql.Date(((Date) paraValue).getTime());
                        pstmt.setDate(index, dateValue);
                    } else {                                             //其他类型对象普通转换
                        pstmt.setObject(index, paraMap.get(valueFieldName));
                    }
                }
                index++;                 //循环索引自增1
            }

            rs = pstmt.executeQuery(); //查询方法
            while (rs.next()) {        //迭代查询结果
                // ResultToBean maps each row's columns onto a new ZcTradeFee.
                ZcTradeFee t = (ZcTradeFee) rsTools.ResultToBean(rs,ZcTradeFee.class); //生成新的实体对象

                pojoList.add(t);             //添加到数据列表
            }

            return pojoList;                 //返回数据列表
        } catch (Exception ex) {
            ex.printStackTrace();
            // The method declares no checked exceptions, so DataAccessException reaches callers as
            // an unchecked exception.
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    //查询费用信息
    public List<ZcTradeFee> queryFeeList(String rela, String c_td_no, String c_dv_trade, String c_dt_code) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null; // 结果集
        String sql = ""; // 执行的sql语句
        List<ZcTradeFee> tradeList = new ArrayList<ZcTradeFee>();
        try {
            conn = this.loadNewConnection();
            // Autocommit is turned off for the query and restored right after commit, before the
            // rows are read.
            conn.setAutoCommit(false);

            // The filter values are built into the SQL text by the builder; no parameters are
            // bound on this statement.
            sql = feeSqlBuilder.queryFeeList(rela, c_td_no, c_dv_trade, c_dt_code);
            pstmt = conn.prepareStatement(sql);// 获取预处理语句
            rs = pstmt.executeQuery(); // 查询方法

            conn.commit();
            conn.setAutoCommit(true);

            while (rs.next()) {
                // Rows are mapped by hand, and only these seven columns are copied.
                ZcTradeFee feeObj =  new ZcTradeFee();
                feeObj.setId(rs.getString("c_iden"));
                feeObj.setC_FEE_CODE(rs.getString("c_fee_code"));
                feeObj.setN_FEE_MONEY(rs.getString("n_fee_money"));
                feeObj.setC_DC_CODE(rs.getString("c_dc_code"));
                feeObj.setC_IDEN_RELA(rs.getString("C_IDEN_RELA"));
                feeObj.setN_FEE_MONEY_D(rs.getString("n_fee_money_d"));
                feeObj.setC_FEE_PARTY(rs.getString("c_fee_party"));
                tradeList.add(feeObj);
            }
            return tradeList;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    //查询费用信息
    public List<ZcTradeFee> queryFeeList(String rela) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null; // 结果集
        String sql = ""; // 执行的sql语句
        List<ZcTradeFee> tradeList = new ArrayList<ZcTradeFee>();
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);

            // Same flow as the four-argument overload, filtering on the relation id alone.
            sql = feeSqlBuilder.queryFeeList(rela);
            pstmt = conn.prepareStatement(sql);// 获取预处理语句
            rs = pstmt.executeQuery(); // 查询方法

            conn.commit();
            conn.setAutoCommit(true);

            // Builds one ZcTradeFee per row with the same seven columns as the other overload.
            while (rs.next()) {
                ZcTradeFee feeObj =  new ZcTradeFee();
                feeObj.setId(rs.getString("c_iden"));
                feeObj.setC_FEE_CODE(rs.getString("c_fee_code"));
                feeObj.setN_FEE_MONEY(rs.getString("n_fee_money"));
                feeObj.setC_DC_CODE(rs.getString("c_dc_code"));
                feeObj.setC_IDEN_RELA(rs.getString("C_IDEN_RELA"));
                feeObj.setN_FEE_MONEY_D(rs.getString("n_fee_money_d"));
                feeObj.setC_FEE_PARTY(rs.getString("c_fee_party"));
                tradeList.add(feeObj);
            }
            return tradeList;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
}
