/*
 * Confirms, or undoes the confirmation of, a portfolio's asset balance from a confirm date onward.
 * insert confirms on the caller's connection in three steps: it clears that portfolio's confirm
 * rows and daily cash rows dated on or after the date, saves the confirm record through the
 * parent, and then writes one daily cash row per bank account holding its latest balance up to the
 * date. deleteById undoes confirmations by running the same clearing for every pojo inside one
 * transaction on a fresh connection. Failures surface as DataAccessException.
 */
package com.brabelor.uco.pool.dayf.assetbalance.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.dayf.assetbalance.pojo.AssetBalanceConfirm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

public class AssetBalanceConfirmDao extends GeneralDao {
    public AssetBalanceConfirmDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
    }

    /**
     * Removes rows on or after the confirm date from both the confirm table and the daily cash
     * table, using the caller's connection and without committing. A pojo that is not an
     * AssetBalanceConfirm fails the cast, and that failure is wrapped in the catch below.
     */
    private <T extends BasePojo> void deleteBalanceConfirm(T basePojo,Connection conn) throws DataAccessException {
        PreparedStatement pstStatement = null;
        try {
            AssetBalanceConfirm confirmPojo = (AssetBalanceConfirm)basePojo;
            StringBuffer buffer = new StringBuffer();
            //删除确认表数据--确认日期及之后
            buffer.append("delete from t_d_ai_account_cash_confirm where c_port_code = ? and d_confirm_date >= ?");
            // The first statement has to be closed before pstStatement is reassigned, otherwise it
            // would never be closed. That is why closeStatementFinal is called between the two
            // deletes.
            pstStatement = conn.prepareStatement(buffer.toString());
            pstStatement.setString(1, confirmPojo.getC_Port_Code());
            pstStatement.setDate(2, YssFun.toSqlDate(confirmPojo.getD_Confirm_Date()));
            pstStatement.executeUpdate();
            //删除日现金表数据
            closeStatementFinal(pstStatement);
            // Empties the buffer so the second SQL statement does not follow the first in the same
            // string.
            buffer.delete(0, buffer.length());
            buffer.append("delete from T_D_AI_ACCOUNT_CASH where c_port_code = ? and d_cash >= ?");
            pstStatement = conn.prepareStatement(buffer.toString());
            pstStatement.setString(1, confirmPojo.getC_Port_Code());
            pstStatement.setDate(2, YssFun.toSqlDate(confirmPojo.getD_Confirm_Date()));
            pstStatement.executeUpdate();
        }
        catch (Exception ex) {
            throw new DataAccessException("撤销确认出错:" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(pstStatement);

        }
    }


    /**
     * Clears every pojo in the list all-or-nothing: a failure on any pojo stops the loop before
     * the commit.
     */
    @Override
    public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException {
        Connection conn = null;
        boolean bTrans = false;
        try {
            //1、判断是否有传递批量数据组合
            if (pojoList == null || pojoList.size() == 0)
                throw new InvalidParametersException("baseBean数据实例不能为空");
            //2、获取数据库连接
            conn = this.loadNewConnection();
            //3、开启事务
            conn.setAutoCommit(bTrans);
            // Marks the transaction as open, so an exception from here up to the commit reaches
            // endTransFinal with true.
            bTrans = true;
            
            //4、批量删除
            for (int i = 0; i < pojoList.size(); i++) {
                T basePojo = pojoList.get(i);
                deleteBalanceConfirm(basePojo,conn);
            }
            //5、提交事务
            conn.commit();
            // bTrans is true at this point, so this call turns auto-commit back on after the
            // commit.
            conn.setAutoCommit(bTrans);
            bTrans = false;
        } catch (Exception ex) {
            //6、返回错误信息
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            // Receives true only when a failure happened after auto-commit was switched off and
            // before the commit completed.
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }


        /**
         * The order matters: clearing first means confirming the same date again leaves no earlier
         * confirm or cash rows behind, and the cash rows are written only after the confirm record
         * is saved. Nothing here commits, because the caller owns the connection. Returns an empty
         * string on success.
         */
        @Override
        public <T extends BaseBean> String insert (T baseBean,Connection conn) throws DataAccessException {
        try {

            deleteBalanceConfirm((AssetBalanceConfirm) baseBean,conn);
             super.insert(baseBean, conn);
            insertAccountCash((AssetBalanceConfirm)baseBean,conn);

            return "";
        } catch (Exception ex) {
            throw new DataAccessException("确认出错:" + ex.getMessage(), ex);
        }

    }

    /**
     * Builds one daily cash row per bank account from the account's most recent bank-flow balance
     * on or before the confirm date, and sends all rows in one batch on the caller's connection.
     */
    public void insertAccountCash(AssetBalanceConfirm confirmPojo,Connection conn) {

        PreparedStatement pstStatement = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {

            StringBuffer buffer = new StringBuffer();
            buffer.append("insert into T_D_AI_ACCOUNT_CASH( ");
            buffer.append("            C_IDEN,C_PORT_CODE,C_PORT_CLS_CODE,C_OPEN_ACC_NO, ");
            buffer.append("            C_CA_CODE,D_CASH, C_DV_ACC_TYPE,C_DC_CODE,N_BALANCE,C_DESC) ");
            // C_IDEN comes from the database sequence, so only the remaining nine columns are
            // bound.
            buffer.append("           values(sequ_D_AI_ACCOUNT_CASH.Nextval,");
            buffer.append("?");
            buffer.append(",");
            buffer.append("?");
            buffer.append(",");
            buffer.append("?");
            buffer.append(",");
            buffer.append("?");
            buffer.append(",");
            buffer.append("?");
            buffer.append(",");
            buffer.append("?");
            buffer.append(",");
            buffer.append("?");
            buffer.append(",");
            buffer.append("?");
            buffer.append(",");
            buffer.append("?");
            buffer.append(")");
            pstStatement = conn.prepareStatement(buffer.toString());

            buffer.delete(0, buffer.length());
            // Selects flows flagged with balance flag '1' and dated no later than the confirm
            // date. They must belong to fund accounts with a non-blank cash account code that is
            // one of the portfolio's cash accounts, of real type 'cash', and under a cash
            // attribute with check state 1 and n_days 0 or 1. Rows are grouped per balance,
            // account and cash account code, and sorted newest first.
            buffer.append("select w.c_open_acc_no_i,bb.c_ca_code, max(w.d_trade) as d_trade,w.n_balance from T_D_OD_BANK_FLOW w ");
            buffer.append("join ");
            buffer.append("(select f.c_ca_code,f.c_open_acc_no from T_C_CP_FUND_ACC f ");
            buffer.append("    where f.c_ca_code is not null and length(trim(f.c_ca_code))>0 ");
            buffer.append("          and f.c_ca_code in (select a.c_code_real as c_ca_code from T_P_NS_CASH_ATTR_REAL a ");
            buffer.append("                           where a.c_cash_attr_code in( ");
            buffer.append("                                 select c_cash_attr_code from T_P_NS_CASH_ATTR ");
            buffer.append("                                 where n_check_state = 1 and n_days in(0,1)) ");
            buffer.append("\t\t\t\t\t\t\t  and a.c_code_real in(");
            buffer.append("\t\t\t\t\t\t\t\t\tselect c_ca_code from T_P_BI_CASH_ACC where c_port_code = ?)");
            buffer.append("                           and a.c_real_type = 'cash') ");
            buffer.append(" )bb on w.c_open_acc_no_i = bb.c_open_acc_no ");
            buffer.append("where w.c_balance_flag = '1' and w.d_trade <= ? ");
            buffer.append("group by w.n_balance,w.c_open_acc_no_i,bb.c_ca_code order by d_trade desc ");

            pst = conn.prepareStatement(buffer.toString());
            pst.setString(1, confirmPojo.getC_Port_Code());
            pst.setDate(2, YssFun.toSqlDate(confirmPojo.getD_Confirm_Date()));
            rs = pst.executeQuery();

            // 按交易日期倒序，每个账户只取最近一条余额
            HashMap<String,String> bankAccountHashMap = new HashMap<String,String>();
            // Because rows arrive newest first, the first row for an account is its latest balance
            // and later rows are skipped. For example, if account A has balance 150 on day 5 and
            // 100 on day 3, only 150 is written. If two balances share the latest date, whichever
            // comes first is the one kept.
            while(rs.next()){
                if (bankAccountHashMap.containsKey(rs.getString("c_open_acc_no_i")))
                     {
                         continue;
                     }else{
                    bankAccountHashMap.put(rs.getString("c_open_acc_no_i"),YssFun.formatDate(rs.getDate("d_trade")));
                }
                pstStatement.setString(1, confirmPojo.getC_Port_Code());
                // Class code, account type and description are bound as a single space, and the
                // currency code as CNY. Only the account, cash account code, date and balance come
                // from the query.
                pstStatement.setString(2, " ");
                pstStatement.setString(3, rs.getString("c_open_acc_no_i"));
                pstStatement.setString(4, rs.getString("c_ca_code"));
                pstStatement.setDate(5, YssFun.toSqlDate(confirmPojo.getD_Confirm_Date()));
                pstStatement.setString(6, " ");
                pstStatement.setString(7, "CNY");
                pstStatement.setBigDecimal(8, rs.getBigDecimal("n_balance"));
                pstStatement.setString(9, " ");
                pstStatement.addBatch();
            }
            // Sends every queued row at once, after the loop over the query has finished.
            pstStatement.executeBatch();
        }
        catch (Exception ex) {
            throw new DataAccessException("确认出错:" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            // Closes both the query statement and the batch insert statement, whether the method
            // succeeds or fails.
            closeStatementFinal(pst,pstStatement);

        }
    }

}
