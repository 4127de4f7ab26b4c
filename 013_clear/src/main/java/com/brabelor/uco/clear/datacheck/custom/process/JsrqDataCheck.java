/*
 * Finds the ports that rows of the configured import table belong to for a config code, a path
 * list and a sell date equal to the accounting date, and appends them to the ImpTransInfo port
 * list. Each row's C_PORT_CODE is split at its first '-' and matched to a port's C_ASS_CODE or to
 * one of its share classes valid on that date. A mapping in the SCENE_JS / JS_IDZZHDM group can
 * replace the matched port. getMatchPortData loads the port codes through the temp-table service
 * and sets the fields that getQuerySql reads. It then binds eight parameters, collects the port
 * column and clears the temp table.
 */
package com.brabelor.uco.clear.datacheck.custom.process;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.datacheck.InterfaceInfo;
import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

/**
 * 结算日期的获取组合代号处理
 * */
public class JsrqDataCheck extends BaseClearDataCheck {
  /**
   * Pasted into the FROM clause by getQuerySql and set on each call before the SQL is built.
   */
  String tableName;
  String cfgCode;
  @Override
  public ImpTransInfo getMatchPortData(Connection conn, ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo, String[] portCodes) throws Exception {
    String sql = null;
    ResultSet rs = null;
    PreparedStatement pst = null;
    Date accDate = impTransInfo.getdDate();
    try {
      IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
      ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
      // Joins the codes with commas and drops the last one, e.g. {"P1","P2"} gives "P1,P2".
      StringBuffer portbuf = new StringBuffer();
      for (int i = 0; i < portCodes.length; i++) {
        portbuf.append(portCodes[i] + ",");
      }
      if (portbuf.length() > 0) {
        StringUtil.delLastSplitMark(portbuf, ",");
      }
      tempTableService.insertTempPortCodeTable(conn, portbuf.toString());
      tableName = interfaceInfo.getC_TABLE_NAME();
      cfgCode = interfaceInfo.getC_CFG_CODE();
      String[] path = impTransInfo.getC_PATH().toArray(new String[0]);
      Array array = OraDbTool.newInstance().sqlOverLongCondition(path, conn);
      sql = getQuerySql();
      pst = conn.prepareStatement(sql);
      // Bind order follows the placeholders: 1 and 2 are the class validity date and its
      // latest-start check, 3 the open date for ports in the first branch, 4 the same for the
      // second branch, 5 the NOT EXISTS class check, 6 the config code, 7 the path array and 8 the
      // sell date.
      pst.setDate(1, YssFun.toSqlDate(accDate));
      pst.setDate(2, YssFun.toSqlDate(accDate));
      pst.setDate(3, YssFun.toSqlDate(accDate));
      pst.setDate(4, YssFun.toSqlDate(accDate));
      pst.setDate(5, YssFun.toSqlDate(accDate));
      pst.setString(6, cfgCode);
      pst.setArray(7, array);
      pst.setDate(8, YssFun.toSqlDate(accDate));
      rs = pst.executeQuery();
      while (rs.next()) {
        // Only C_PORT_CODE of the three selected columns is read. Null or empty codes are skipped,
        // and the list is not cleared first.
        String port = rs.getString("C_PORT_CODE");
        if (!StringUtil.IsNullOrEmpty(port)) {
          impTransInfo.getPortList().add(port);
        }
      }
      // Runs only after every row has been read, so the temporary port codes stay in place for the
      // whole query.
      tempTableService.deleteTempPortCodeTable(conn);
    } catch (Exception e) {
      throw e;
    } finally {
      DbFun.closeResultSetFinal(rs);
      DbFun.closeStatementFinal(pst);
    }
    return impTransInfo;
  }
  private String getQuerySql() {
    StringBuffer buf = new StringBuffer();
    buf.append(" SELECT C_PORT_CODE, c_cfg_code, D_SELL FROM (");
    // When the row's code equals a C_S_CODE in the group, that entry's C_T_CODE replaces the port;
    // otherwise the port found through B is used.
    buf.append(" SELECT NVL(GP.C_T_CODE,B.C_PORT_CODE) C_PORT_CODE,");
    // C_SUB_DATE is text in day/month/year form separated by slashes. The outer query compares the
    // converted value with the accounting date.
    buf.append(" TO_DATE(A.C_SUB_DATE,'dd/MM/yyyy') D_SELL,");
    buf.append(" A.C_PATH, A.C_CFG_CODE");
    
    buf.append(" FROM " + tableName + " A ");
    buf.append(" LEFT JOIN (SELECT D.C_S_CODE,D.C_T_CODE FROM T_V_D_GROUP G LEFT JOIN T_V_D_GROUP_DETAIL D ON G.C_GROUP_CODE = D.C_GROUP_CODE");
    buf.append("  WHERE G.C_DV_SCENE = 'SCENE_JS' AND G.C_GROUP_CODE = 'JS_IDZZHDM') GP ON A.C_PORT_CODE = GP.C_S_CODE");
    // B is an inner join, so a row that matches no open port or class limited to R_D_CLR_PORT is
    // dropped, even when the group has a mapping for it. DISTINCT collapses identical rows, such
    // as a port with no valid class that both branches list with a single-space class.
    buf.append(" JOIN (SELECT DISTINCT C_PORT_CODE, C_ASS_CODE, C_DC_CODE, C_PORT_CLS_CODE");
    buf.append(" FROM (SELECT C.C_PORT_CODE, C.C_ASS_CODE,");
    buf.append(" NVL(D.C_DC_CODE, C.C_DC_CODE) AS C_DC_CODE,");
    buf.append(" NVL(D.C_PORT_CLS_CODE, ' ') AS C_PORT_CLS_CODE");
    buf.append(" FROM T_P_AB_PORT C");
    buf.append(" LEFT JOIN (SELECT DISTINCT C_PORT_CLS_CODE,");
    buf.append("  C_PORT_CODE,C_DC_CODE");
    buf.append(" FROM T_P_AA_PORT_CLS CLS");
    buf.append(" WHERE N_CHECK_STATE = 1");
    buf.append(" AND ? BETWEEN D_TO_LIST AND D_LIQUID_DATE");
    // When a class has several checked rows valid on the date, only the one with the latest
    // D_TO_LIST is kept.
    buf.append(" AND D_TO_LIST = (SELECT MAX(D_TO_LIST) FROM T_P_AA_PORT_CLS CLS_A ");
    buf.append(" WHERE CLS_A.C_PORT_CODE = CLS.C_PORT_CODE ");
    buf.append(" AND CLS_A.C_PORT_CLS_CODE = CLS.C_PORT_CLS_CODE ");
    buf.append(" AND CLS_A.N_CHECK_STATE = 1 ");
    buf.append(" AND ? BETWEEN CLS_A.D_TO_LIST AND CLS_A.D_LIQUID_DATE)) D");
    buf.append(" ON C.C_PORT_CODE = D.C_PORT_CODE");
    buf.append(" WHERE C.N_CHECK_STATE = 1");
    buf.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
    buf.append(" AND ? BETWEEN C.D_BUILD AND C.D_CLOSE");
    buf.append(" UNION ALL ");
    // Ports open on the date with no checked class valid then get a single-space class code, so
    // the join below matches them by asset code.
    buf.append(" SELECT C_PORT_CODE, ");
    buf.append(" C_ASS_CODE, C_DC_CODE,' ' AS C_PORT_CLS_CODE ");
    buf.append(" FROM T_P_AB_PORT E");
    buf.append(" WHERE N_CHECK_STATE = 1 ");
    buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)");
    buf.append(" AND ? BETWEEN D_BUILD AND D_CLOSE ");
    buf.append(" AND NOT EXISTS ");
    buf.append(" (SELECT 1 FROM T_P_AA_PORT_CLS F  WHERE F.C_PORT_CODE = E.C_PORT_CODE ");
    // Only checked class rows count here, as in the first branch.
    buf.append(" AND F.N_CHECK_STATE = 1 ");
    buf.append(" AND ? BETWEEN F.D_TO_LIST AND");
    buf.append(" F.D_LIQUID_DATE))) B");
    // Ports without a class match C_ASS_CODE against the text before the first '-', and classes
    // match against the text after it. For example, 'ABC-X1' gives 'ABC' and 'X1'. With no '-',
    // INSTR returns 0, so the first part is null and never matches, while the second part is the
    // whole code.
    buf.append(" ON (CASE WHEN B.C_PORT_CLS_CODE = ' ' THEN");
    buf.append(" B.C_ASS_CODE");
    buf.append(" ELSE");
    buf.append(" B.C_PORT_CLS_CODE");
    buf.append(" END) = (CASE");
    buf.append(" WHEN B.C_PORT_CLS_CODE = ' ' THEN ");
    buf.append(" SUBSTR(A.C_PORT_CODE, 1, INSTR(A.C_PORT_CODE, '-', 1, 1) - 1) ");
    buf.append(" ELSE");
    buf.append(" SUBSTR(A.C_PORT_CODE, INSTR(A.C_PORT_CODE, '-', 1, 1)+1 )");
    buf.append(" END)");
    // The outer filters apply after the port matching, so a row must have the config code, a
    // listed path and a sell date equal to the bound date to count.
    buf.append(" ) M WHERE M.C_CFG_CODE" + " = ?");
    buf.append(" AND M.C_PATH IN (SELECT * FROM TABLE(?))");
    buf.append(" AND M.D_SELL = ?");
    return buf.toString();
  }
}
