package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.support.comm.data.ac.djpx.pojo.Djpx;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TradeEn extends BaseClrProcess {

    /**
     * 港股通结算明细有多笔到账
     * @return 日志信息
     * @throws Exception
     */
    private String findMorePayData() throws Exception{

        PreparedStatement pst = null;
        ResultSet rs = null;

        StringBuffer buf = new StringBuffer();
        StringBuffer log = new StringBuffer();

        try {
            buf.append(" select a.zqdm1, e.c_sec_code, a.qsrq, a.jsrq, c.c_port_code, NVL(e.c_sec_name, ' ') AS c_sec_name, count(1) ");
            buf.append(" FROM T_D_OD_GGTJSMX a ");
            buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_Rela_Code, c_dv_type_code ");
            buf.append(" FROM T_P_AB_PORT_RELA WHERE n_check_state = 1 AND C_Rela_type = 'RELA_SH_ACC') c ");
            buf.append(" ON LPAD (a.ZQZH, 10)  = c.C_Rela_Code ");
            buf.append(" left JOIN (SELECT c_sec_code, c_sec_name, C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE ");
            buf.append(" WHERE n_check_state = 1 AND C_MKT_CODE = 'HKCG') e ");
            // Security codes in the settlement detail are left-padded to 5 characters with '0' to
            // match the HKCG market code; shareholder accounts are left-padded to width 10 (padded
            // with spaces) to match the relation code.
            buf.append(" ON e.C_SEC_MKT_CODE = LPAD(a.ZQDM1, 5, 0) ");
            buf.append(" where a.QSRQ = ? ");
            buf.append(" and a.JLGS= 'H02' and a.SCDM = '05' and a.JLLX = '001' and a.JYFS = '003' ");
            buf.append(" and a.JSFS = '001' and a.YWLX in ('H54','H55','H67') ");
            buf.append(" and a.QSBZ in ('H54','H55','H67') and a.QYLB='HL' and a.JGDM = '0000' ");
            buf.append(" AND c.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" group by a.zqdm1, e.c_sec_code, a.qsrq, a.jsrq, c.c_port_code, e.c_sec_name ");
            // Only groups with more than one dividend receipt on the same settlement date,
            // security and portfolio are reported.
            buf.append(" having count(1) >1 ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(date));

            rs = pst.executeQuery();

            while(rs != null && rs.next()){

                log.append("组合： ");
                log.append(rs.getString("c_port_code"));
                log.append(", ");
                log.append(rs.getString("c_sec_code"));
                // The full-width space is stripped from names. NVL gives ' ' for a missing name,
                // so replace never sees null.
                log.append(rs.getString("c_sec_name").replace("　", ""));
                // jsrq is appended straight after the name with no separator.
                log.append(rs.getDate("jsrq"));

                log.append(" 港股通结算明细接口有多笔到账数据，请注意！ ");
                log.append("\r\n");
            }

            return log.toString();
        }catch(Exception ex){
            throw ex;
        }finally{
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            // The log buffer is cleared only after toString has already produced the returned
            // value, so clearing here does not empty the result.
            StringUtil.clearStringBuffer(log);
        }
    }

    /**
     * 查询数据量供日志记录使用
     */
    private String findDataForLog() throws Exception{

        PreparedStatement pst = null;
        ResultSet rs = null;

        StringBuffer buf = new StringBuffer();
        StringBuffer log = new StringBuffer();

        try {

            buf.append(" SELECT DISTINCT B.C_SEC_CODE, B.C_PORT_CODE, ");
            buf.append(" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_MKT_CODE, B.D_TRADE, B.D_SETT, NVL(SEC.C_SEC_NAME, ' ') AS C_SEC_NAME ");
            buf.append(" FROM R_D_OS_TRADE B LEFT JOIN t_p_sv_sec_base SEC ");
            buf.append(" ON B.c_sec_code = SEC.c_sec_code  ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B.C_DT_TYPE = 'DJPX_FHPX' AND B.D_TRADE = ? ");
            // Reports receipts on the current date that have no open DJPX record whose window
            // contains them, meaning ex-date < trade date <= due settlement date. These are the
            // rows findDataForUpdate cannot match.
            buf.append(" AND NOT EXISTS ");
            buf.append(" (SELECT T.C_SEC_CODE, T.C_PORT_CODE, T.C_DT_TYPE, T.C_SEC_VAR_CODE, ");
            buf.append(" T.C_MKT_CODE, T.D_TRADE AS D_TRADE, T.D_SETT ");
            buf.append(" FROM (SELECT B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, ");
            buf.append(" B.C_MKT_CODE, B.D_TRADE AS D_TRADE, B.D_SETT, A.D_TRADE AS d_exr, A.D_SETT_DUE ");
            buf.append(" FROM (SELECT DISTINCT B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, ");
            buf.append(" B.C_MKT_CODE,B.D_TRADE,B.D_SETT FROM R_D_OS_TRADE B ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // The inner query needs the same date again, which is why two parameters are bound
            // below.
            buf.append(" AND B.C_DT_TYPE = 'DJPX_FHPX' AND B.D_TRADE = ? ) B ");
            buf.append(" LEFT JOIN T_D_AC_TRADE_EN A ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE AND A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.C_DT_CODE = B.C_DT_TYPE AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(" WHERE A.D_TRADE < B.D_TRADE AND B.D_TRADE <= A.D_SETT_DUE AND A.C_TD_TYPE = 'DJPX' ");
            buf.append(" AND A.C_DT_CODE = 'DJPX_FHPX' AND A.C_IDEN_SUB = '[root]') T ");
            buf.append(" WHERE T.C_SEC_CODE = b.C_SEC_CODE AND T.C_PORT_CODE = b.C_PORT_CODE ");
            buf.append(" and T.C_DT_TYPE = B.C_DT_TYPE  and T.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            buf.append(" AND T.C_MKT_CODE = B.C_MKT_CODE AND T.D_TRADE = B.D_TRADE ");
            buf.append(" AND T.D_SETT = B.D_SETT) ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(date));
            pst.setDate(2, DbFun.sqlDate(date));

            rs = pst.executeQuery();

            while(rs != null && rs.next()){

                log.append("组合：");
                log.append(rs.getString("c_port_code"));
                log.append(",");
                log.append("证券：");
                log.append(rs.getString("c_sec_code"));
                log.append(rs.getString("c_sec_name").replace("　", ""));
                log.append(", 港股通结算明细接口有到账数据，到账日期：");
                log.append(rs.getDate("D_SETT"));
                log.append(", 对价派息业务没有相应数据，请注意！");
                log.append("\r\n");
            }

            return log.toString();
        }catch(Exception ex){
            throw ex;
        }finally{
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(log);
        }
    }

    /**
     * 查询到账数据并更新对价派息业务，返回日志信息
     */
    private String findDataForUpdate() throws Exception{

        PreparedStatement pst = null;
        ResultSet rs = null;

        StringBuffer buf = new StringBuffer();
        StringBuffer log = new StringBuffer();
        HashMap<String, String> tempMap = new HashMap();
        ArrayList<Djpx> enList = new ArrayList<Djpx>();
        String key = "";

        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
                                                       .getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
        // Parameters are read for getPortCodes() at the current business date before the query
        // runs; a failure here is thrown before any statement is opened.
        HashMap<String, String> zqJsMsMap = aoParaService.getPortParams("CO_ZQJSMS", getPortCodes(), date);
        Set<String> qsJsMsSet = null;
        // A comma-separated portfolio list. A null or empty value yields an empty set, so every
        // portfolio falls back to using D_SETT as the due date.
        String qsJsMsPortsStr=zqJsMsMap.get("DJPX_MS_QSMS");
        if (qsJsMsPortsStr != null && qsJsMsPortsStr.length() > 0) {
            qsJsMsSet = new HashSet<String>(Arrays.asList((qsJsMsPortsStr).split(",")));
        } else {
            qsJsMsSet = Collections.emptySet();
        }

        try {

            buf.append(" SELECT B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_MKT_CODE, B.D_TRADE AS D_TRADE,  ");
            buf.append(" B.D_SETT, B.N_SETT_MONEY_DUE, A.D_TRADE AS d_exr, A.D_SETT_DUE, NVL(SEC.C_SEC_NAME, ' ') AS C_SEC_NAME FROM ( ");
            buf.append(" SELECT B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_MKT_CODE, B.D_TRADE,  ");
            buf.append(" B.D_SETT, SUM(B.N_SETT_MONEY_S) AS N_SETT_MONEY_DUE FROM R_D_OS_TRADE B WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE ");
            buf.append(" FROM R_D_CLR_PARAM) AND B.C_DT_TYPE = 'DJPX_FHPX' AND B.D_TRADE = ? ");
            buf.append(" GROUP BY B.C_SEC_CODE, B.C_PORT_CODE, B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_MKT_CODE, B.D_TRADE, B.D_SETT ");
            buf.append(" ) B left join T_D_AC_TRADE_EN A ON A.C_SEC_CODE = B.C_SEC_CODE AND A.C_PORT_CODE = B.C_PORT_CODE AND A.C_DT_CODE = B.C_DT_TYPE ");
            buf.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE AND A.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(" left join t_p_sv_sec_base SEC on B.c_sec_code = SEC.c_sec_code ");
            buf.append(" WHERE A.D_TRADE < B.D_TRADE AND B.D_TRADE <= A.D_SETT_DUE AND A.C_TD_TYPE = 'DJPX' AND A.C_DT_CODE = 'DJPX_FHPX' AND A.C_IDEN_SUB = '[root]' ");
            // Ascending ex-date order means the earliest open DJPX record for a portfolio/security
            // is the one picked by the dedupe in the loop; later ones are only logged.
            buf.append(" order by A.D_TRADE asc ");

            pst = conn.prepareStatement(buf.toString());

            pst.setDate(1, DbFun.sqlDate(date));

            rs = pst.executeQuery();

            while(rs != null && rs.next()){

                // The WHERE clause filters on A columns, so rows with no matching A record are
                // dropped and d_exr is never null here; this branch therefore does not run for
                // unmatched receipts.
                if(rs.getDate("d_exr") == null){
                    //存在有到账没有未到账的数据
                    log.append("组合： ");
                    log.append(rs.getString("c_port_code"));
                    log.append(", ");
                    log.append(rs.getString("c_sec_code"));
                    log.append(rs.getString("c_sec_name").replace("　", ""));
                    log.append(rs.getDate("D_SETT"));
                    log.append(" 没有未到账数据，请注意！ ");
                    log.append("\r\n");

                }else{

                    // Composite key of portfolio code plus security code, with no separator; for
                    // example "P1"+"2345" and "P12"+"345" both give "P12345". Only the first row
                    // per key is updated; later rows for the same key are reported as multiple
                    // unpaid records.
                    key = rs.getString("C_PORT_CODE") + rs.getString("C_SEC_CODE");

                    if(tempMap.containsKey(key)){

                        log.append("组合： ");
                        log.append(rs.getString("c_port_code"));
                        log.append(", ");
                        log.append(rs.getString("c_sec_code"));
                        log.append(rs.getString("c_sec_name").replace("　", ""));
                        log.append(rs.getDate("D_SETT"));
                        log.append(",对价派息业务存在多笔未到账数据，请注意！ ");
                        log.append("\r\n");
                    }else{

                        tempMap.put(key, rs.getDate("d_exr").toString());
                        //把查询到的数据更新至表T_D_AC_TRADE_EN中
                        Djpx djpxPojo = new Djpx();
                        djpxPojo.setN_SETT_MONEY_DUE(Double.toString(rs.getDouble("N_SETT_MONEY_DUE")));
                        djpxPojo.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                        // Portfolios listed under the DJPX_MS_QSMS parameter take the receipt's
                        // trade date as the due settlement date; all others take its settlement
                        // date. The actual settlement date is always D_SETT.
                        if(qsJsMsSet.contains(djpxPojo.getC_PORT_CODE())){
                            djpxPojo.setD_SETT_DUE(rs.getDate("D_TRADE").toString());
                        } else {
                            djpxPojo.setD_SETT_DUE(rs.getDate("D_SETT").toString());
                        }

                        djpxPojo.setD_SETT_FACT(rs.getDate("D_SETT").toString());
                        // The ex-date from T_D_AC_TRADE_EN becomes D_TRADE of the pojo and is the
                        // key updateEnByList uses to find the row to update, so it must stay the
                        // A-side date, not the receipt date.
                        djpxPojo.setD_TRADE(rs.getDate("d_exr").toString());
                        djpxPojo.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
                        djpxPojo.setC_SEC_VAR_CODE(rs.getString("C_SEC_VAR_CODE"));
                        djpxPojo.setC_MKT_CODE(rs.getString("C_MKT_CODE"));
                        enList.add(djpxPojo);
                    }
                }
            }
            //更新业务(T_D_AC_TRADE_EN 表)
            updateEnByList(enList);

            return log.toString();
        }catch(Exception ex){
            throw ex;
        }finally{
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(log);
        }
    }

    /**
     * 功能综述: updateEnByList .
     * @param enList
     * @throws SQLException
     */
    private void updateEnByList(ArrayList<Djpx> enList) throws SQLException {
        if (enList == null) {
            return;
        }
        StringBuffer updateSQL = new StringBuffer();
        PreparedStatement updatePstmt = null;
        try {
            updateSQL.append(" UPDATE T_D_AC_TRADE_EN A  ");
            updateSQL.append(" SET N_SETT_MONEY_DUE = ? , D_SETT_DUE = ?, D_SETT_FACT = ? ");
            updateSQL.append(" where A.C_TD_TYPE = 'DJPX' ");
            updateSQL.append(" AND A.C_DT_CODE = 'DJPX_FHPX' ");
            updateSQL.append(" AND A.C_IDEN_SUB = '[root]' ");
            updateSQL.append(" AND A.C_PORT_CODE = ? ");
            updateSQL.append(" AND A.D_TRADE = ? ");
            updateSQL.append(" AND A.C_SEC_CODE = ? ");
            updateSQL.append(" AND A.C_SEC_VAR_CODE = ? ");
            updateSQL.append(" AND A.C_MKT_CODE = ? ");

            updatePstmt = conn.prepareStatement(updateSQL.toString());

            int count = 0;
            for (Djpx djpxPojo : enList) {
                // A null element stops the whole loop and returns before executeBatch, so rows
                // queued before it are never executed and the count is not logged.
                if (djpxPojo == null) return;

                updatePstmt.setDouble(1, YssFun.toDouble(djpxPojo.getN_SETT_MONEY_DUE()));
                updatePstmt.setDate(2, YssFun.toSqlDate(YssFun.toDate(djpxPojo.getD_SETT_DUE(), "yyyy-MM-dd")));
                updatePstmt.setDate(3, YssFun.toSqlDate(YssFun.toDate(djpxPojo.getD_SETT_FACT(), "yyyy-MM-dd")));
                updatePstmt.setString(4, djpxPojo.getC_PORT_CODE());
                updatePstmt.setDate(5, YssFun.toSqlDate(YssFun.toDate(djpxPojo.getD_TRADE(), "yyyy-MM-dd")));
                updatePstmt.setString(6, djpxPojo.getC_SEC_CODE());
                updatePstmt.setString(7, djpxPojo.getC_SEC_VAR_CODE());
                updatePstmt.setString(8, djpxPojo.getC_MKT_CODE());

                updatePstmt.addBatch();
                count++;
            }

            // An empty list still prepares the statement and runs an empty batch, logging a count
            // of 0.
            updatePstmt.executeBatch();
            runLog.appendFormartMes("更新对价派息业务", count);

        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            logger.log(e.getMessage());
        } finally {
            DbFun.closeStatementFinal(updatePstmt);
            StringUtil.clearStringBuffer(updateSQL);
        }
    }

}
