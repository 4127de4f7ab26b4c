/*
 * Copies bill trades from T_D_OD_BILL_TRADE_INFO into the security base table, the trade table
 * T_D_AC_TRADE_DEP and its sub table T_D_AC_TRADE_DEP_PJ, limited to the run date, the config code
 * and the portfolios in R_D_CLR_PARAM. init creates one SqlBuilder per target table and must come
 * first. Every other method builds one SQL statement, binds this.date and this.cfgCode, and runs
 * it on the inherited connection. The insert methods log their row counts, and any failure is
 * logged and rethrown as LogedException. Bills meet securities through a joined code made of the
 * market code, a space and the COTC market number, and sub rows are reached through their parent
 * trades.
 */
package com.brabelor.uco.clear.framework.clr.business.billbondinfo;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.billbondinfo.config.BillInfoEnum;
import com.brabelor.uco.clear.framework.clr.business.secbase.config.SecBaseEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 
 * @description 票据基本信息
 *
 */
public class BillBondInfo extends BaseClrProcess {
  /**
   * Builder for the security base table. Its table name is the delete target of
   * deleteBillInfoData, and its insert head, select list and bound parameters drive
   * doBillInfoInserProcess; it is null until init runs.
   */
  private SqlBuilder sqlbuilder_sec = null;
  
  /**
   * Builder for the trade table, used as the delete target of deleteBillTradeData and for the
   * insert in doBillTradeInserProcess.
   */
  private SqlBuilder sqlbuilder_dep = null;
  
  /**
   * Builder for the trade sub table, used by deleteBillTradeSubData and
   * doBillTradeSubInserProcess.
   */
  private SqlBuilder sqlbuilder_dep_pj = null;
  
  @Override
  public void init() throws Exception {
    // The builders are created only here, so a step called before init fails on a null builder and
    // is reported through its error log like any other failure.
    sqlbuilder_sec = new SqlBuilder(SecBaseEnum.T_P_SV_SEC_BASE, this);
    sqlbuilder_dep = new SqlBuilder(BillInfoEnum.T_D_AC_TRADE_DEP, this);
    sqlbuilder_dep_pj = new SqlBuilder(BillInfoEnum.T_D_AC_TRADE_DEP_PJ, this);
  }
  
  // 删除原先的票据基本信息
  public String deleteBillInfoData() throws Exception {
    StringBuffer bufSql = null;
    PreparedStatement pst = null;
    try {
      bufSql = new StringBuffer();
      // A security row is removed when its C_SEC_CODE equals the joined code of a bill row for
      // this run date, settlement date and config code in a configured portfolio.
      bufSql.append(" DELETE FROM ").append(sqlbuilder_sec.getTabName()).append(" A ");
      bufSql.append(" WHERE C_SEC_CODE IN ");
      bufSql.append(" (SELECT C_SEC_CODE ");
      bufSql.append(" FROM T_P_SV_SEC_BASE B ");
      // The joined code is the bill's market code, a space, then the number of the checked COTC
      // market; market code "B1" with market number "M" gives "B1 M".
      bufSql.append(" JOIN (SELECT (C_SEC_MKT_CODE || ' ' || ");
      bufSql.append(" (SELECT C_MKT_NO ");
      bufSql.append(" FROM T_P_BI_MKT ");
      bufSql.append(" WHERE N_CHECK_STATE = 1 ");
      // This scalar subquery must return at most one row; with two checked COTC markets the
      // statement fails and the error path runs.
      bufSql.append(" AND C_DE_CODE = 'COTC')) AS C_SEC_MKT_CODE_JOIN ");
      bufSql.append(" FROM T_D_OD_BILL_TRADE_INFO ");
      bufSql.append(" WHERE D_DATE = ? ");
      bufSql.append(" AND C_CFG_CODE = ? ");
      bufSql.append(" AND D_SETT_DUE = ? ");
      bufSql.append(" AND C_ASSET_POLL IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) C ");
      bufSql.append(" ON B.C_SEC_CODE = C.C_SEC_MKT_CODE_JOIN) ");

      pst = this.conn.prepareStatement(bufSql.toString());
      // Values follow the placeholders: run date, config code, then the run date again for
      // D_SETT_DUE, so only bills settling on the run date are matched.
      pst.setDate(1, DbFun.sqlDate(this.date));
      pst.setString(2, this.cfgCode);
      pst.setDate(3, DbFun.sqlDate(this.date));
      pst.executeUpdate();
      
    } catch (Exception ex) {
      // An E005 entry naming this step goes to the error table log, and the exception is rethrown
      // wrapped in LogedException so the failure reaches the caller.
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("删除历史数据");
      loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
          .append("删除历史数据").toString());
      loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("删除历史数据时失败", ex);  
      
    } finally {
      // Runs on success and failure alike, so the statement is closed even when the update throws.
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(bufSql);
    }
    // The result carries no data; every exit either returns null or throws.
    return null;
  }

  // 将票据信息插入到证券基本信息中
  public String doBillInfoInserProcess() throws Exception {
    StringBuffer bufSql = null;
    PreparedStatement pst = null;
    HashMap<String, String> hmRepFields = null;
    try {
      bufSql = new StringBuffer();
      hmRepFields = new HashMap<String, String>();

      // The map filled here under the "BILLINFO" name is passed to buildFieldAsSql to produce the
      // SELECT list after the insert head; that list reads from derived table B, so renaming an
      // alias there can break it.
      sqlbuilder_sec.setFieldToMaps(hmRepFields, "BILLINFO");
      bufSql.append(sqlbuilder_sec.buildInsSql());

      bufSql.append(" SELECT ").append(sqlbuilder_sec.buildFieldAsSql(hmRepFields, "")); 
      bufSql.append(" FROM ( ");
      // DISTINCT collapses bill rows identical in every selected column, so repeated source rows
      // insert one security.
      bufSql.append(" SELECT distinct B.* ");
      bufSql.append(" FROM (SELECT (C_SEC_MKT_CODE || ' ' || ");
      bufSql.append(" (select c_MKT_NO ");
      bufSql.append(" from T_P_BI_MKT ");
      bufSql.append(" where n_check_state = 1 ");
      bufSql.append(" and C_DE_CODE = 'COTC')) as C_SEC_MKT_CODE_JOIN, ");
      
      bufSql.append(" C_ORG_NAME, ");
      bufSql.append(" C_SEC_MKT_CODE as C_BILL_CODE, ");
      // Face value is scaled by 10000 into the yuan alias; a face value of 5 gives 50000.
      bufSql.append(" (N_FV_ISSUE * 10000) as N_FV_ISSUE_YUAN, ");
      bufSql.append(" D_TO_LIST, ");
      bufSql.append(" D_OFF_LIST, ");
      bufSql.append(" C_OPEN_ACC_NAME, ");
      bufSql.append(" C_SYS_CODE, ");
      bufSql.append(" C_ROLL_OVER, ");
      bufSql.append(" C_GUARANTEE_TYPE, ");
      bufSql.append(" D_DATE, ");
      bufSql.append(" C_CFG_CODE, ");
      bufSql.append(" D_SETT_DUE, ");
      bufSql.append(" C_ASSET_POLL, ");
      // Oracle date subtraction yields days after trunc drops the time of D_OFF_LIST: with
      // N_FACT_DAYS 180 and a listing end 10 days after settlement, N_PRICE_ISSUE is 180 - 10 =
      // 170.
      bufSql.append(" N_FACT_DAYS - (trunc(D_OFF_LIST) - D_SETT_DUE) as N_PRICE_ISSUE, ");
      
      // The same checked COTC market, this time returning its market code rather than its number;
      // it too must yield at most one row.
      bufSql.append(" (select C_MKT_CODE ");
      bufSql.append(" from T_P_BI_MKT ");
      bufSql.append(" where n_check_state = 1 ");
      bufSql.append(" and C_DE_CODE = 'COTC') as C_MKT_CODE_CONVERT, ");
      
      bufSql.append(" (case ");
      // A null or zero held amount falls back to face value times 10000, so 5 becomes 50000; any
      // other value passes through unchanged.
      bufSql.append(" when N_AMOUNT_HD IS NULL OR N_AMOUNT_HD = 0 THEN ");
      bufSql.append(" N_FV_ISSUE * 10000 ");
      bufSql.append(" ELSE ");
      bufSql.append(" N_AMOUNT_HD ");
      bufSql.append(" END) N_AMOUNT_HD ");

      bufSql.append(" FROM T_D_OD_BILL_TRADE_INFO A) B ");      
      bufSql.append(" where B.D_DATE = ? ");
      bufSql.append(" and B.D_SETT_DUE = ? ");      
      bufSql.append(" and B.C_CFG_CODE = ? ");
      bufSql.append(" and B.C_ASSET_POLL IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      // A bill is skipped when T_P_SV_SEC_BASE already has a row with its market code or its
      // joined code, so a rerun does not add a second security.
      bufSql.append(" AND NOT EXISTS (SELECT '1' ");
      bufSql.append(" FROM T_P_SV_SEC_BASE C ");
      bufSql.append(" WHERE C.C_SEC_MKT_CODE = B.C_BILL_CODE ");
      bufSql.append(" OR C.C_SEC_CODE = B.C_SEC_MKT_CODE_JOIN) ");
      bufSql.append(" )");

      pst = this.conn.prepareStatement(bufSql.toString());
      int index = 0;
      // setStatement binds the builder's own parameters from index, and its return becomes the
      // next index; each index++ binds at the current value, then advances. The three values fill
      // D_DATE, D_SETT_DUE and C_CFG_CODE in that order.
      index = sqlbuilder_sec.setStatement(pst, index);
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, this.cfgCode);
      // index is reused to hold the number of inserted rows, which the success log records.
      index = pst.executeUpdate();
      
      // 输出日志信息
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
          .append("插入票据电子信息数据到票据基本信息表").toString());
      getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("插入票据电子信息数据到票据基本信息表");
      loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
          .append("插入票据电子信息数据到票据基本信息表").toString());
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("插入票据电子信息数据到票据基本信息表时失败", ex);

    } finally {
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(bufSql);
    }
    return null;
  }
  
  // 删除原先的票据交易子数据
  public String deleteBillTradeSubData() throws Exception {
    StringBuffer bufSql = null;
    PreparedStatement pst = null;
    try {
      bufSql = new StringBuffer();
      
      // Sub rows go when C_IDEN_RELA points to a trade row for this run date, config code and
      // configured portfolio whose settlement date appears among today's bill rows. The parents
      // are looked up in T_D_AC_TRADE_DEP, so this must run before deleteBillTradeData removes
      // them, or the sub rows can no longer be reached.
      bufSql.append(" DELETE FROM ").append(sqlbuilder_dep_pj.getTabName()).append(" A ");
      bufSql.append(" WHERE C_IDEN_RELA IN "); 
      bufSql.append(" (SELECT C_IDEN "); 
      bufSql.append(" FROM T_D_AC_TRADE_DEP B "); 
      bufSql.append(" WHERE B.D_DATE = ? "); 
      bufSql.append(" AND B.C_CFG_CODE = ? "); 
      bufSql.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "); 
      bufSql.append(" AND B.D_SETT_DUE IN "); 
      bufSql.append(" (SELECT D_SETT_DUE "); 
      bufSql.append(" FROM T_D_OD_BILL_TRADE_INFO "); 
      bufSql.append(" WHERE D_DATE = ? "); 
      bufSql.append(" AND C_CFG_CODE = ? "); 
      bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM))) "); 

      pst = this.conn.prepareStatement(bufSql.toString());
      // Four values: run date and config code for the trade rows, then run date and config code
      // for the bill subquery.
      pst.setDate(1, DbFun.sqlDate(this.date));
      pst.setString(2, this.cfgCode);
      pst.setDate(3, DbFun.sqlDate(this.date));
      pst.setString(4, this.cfgCode);
      pst.executeUpdate();
      
    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("删除历史数据");
      loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
          .append("删除历史数据").toString());
      loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("删除历史数据时失败", ex);  
      
    } finally {
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(bufSql);
    }
    return null;
  }
  
  // 删除原先的票据交易数据
  public String deleteBillTradeData() throws Exception {
    StringBuffer bufSql = null;
    PreparedStatement pst = null;
    
    try {
      bufSql = new StringBuffer();
      
      // Every trade row for this run date, config code and configured portfolio goes when its
      // settlement date matches any of today's bill rows; the match is by settlement date, not by
      // security code.
      bufSql.append(" DELETE FROM ").append(sqlbuilder_dep.getTabName()).append(" A ");
      bufSql.append(" WHERE A.D_DATE = ? ");
      bufSql.append(" AND A.C_CFG_CODE = ? ");
      bufSql.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      bufSql.append(" AND A.D_SETT_DUE IN ");
      bufSql.append(" (SELECT D_SETT_DUE ");
      bufSql.append(" FROM T_D_OD_BILL_TRADE_INFO ");
      bufSql.append(" WHERE D_DATE = ? ");
      bufSql.append(" AND C_CFG_CODE = ? ");
      bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");

      pst = this.conn.prepareStatement(bufSql.toString());
      pst.setDate(1, DbFun.sqlDate(this.date));
      pst.setString(2, this.cfgCode);
      pst.setDate(3, DbFun.sqlDate(this.date));
      pst.setString(4, this.cfgCode);
      pst.executeUpdate();
      
    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("删除历史数据");
      loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
          .append("删除历史数据").toString());
      loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("删除历史数据时失败", ex);  
      
    } finally {
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(bufSql);
    }
    return null;
  }
  
  // 插入票据交易数据
  public String doBillTradeInserProcess() throws Exception {
    StringBuffer bufSql = null;
    PreparedStatement pst = null;
    HashMap<String, String> hmRepFields = null;
    try {
      bufSql = new StringBuffer();
      hmRepFields = new HashMap<String, String>();

      sqlbuilder_dep.setFieldToMaps(hmRepFields, "BILLINFO");
      bufSql.append(sqlbuilder_dep.buildInsSql());

      bufSql.append(" SELECT ").append(sqlbuilder_dep.buildFieldAsSql(hmRepFields, "")); 
      bufSql.append(" FROM ( ");
      bufSql.append(" SELECT * ");
      bufSql.append(" FROM (SELECT A.*, C_CA_CODE, C_TD_NO_FOR_TIME ");
      bufSql.append(" FROM (SELECT (C_SEC_MKT_CODE || ' ' || ");
      bufSql.append(" (SELECT C_MKT_NO ");
      bufSql.append(" FROM T_P_BI_MKT ");
      bufSql.append(" WHERE N_CHECK_STATE = 1 ");
      bufSql.append(" AND C_DE_CODE = 'COTC')) AS C_SEC_MKT_CODE_JOIN, ");
      bufSql.append(" (N_FV_ISSUE * 10000) AS N_FV_ISSUE_YUAN, ");
      // The asset pool doubles as the portfolio code of the trade.
      bufSql.append(" C_ASSET_POLL AS C_PORT_CODE, ");
      // The rate is turned from percent to fraction: 2.5 becomes 0.025.
      bufSql.append(" (N_RATE / 100) AS N_RATE_COVERT, ");
      bufSql.append(" N_INCOME, N_SETT_MONEY_DUE, D_SETT_DUE, ");
      bufSql.append(" C_SYS_CODE, C_OPEN_ACC_NAME, C_ASSET_POLL, ");
      bufSql.append(" D_DATE, C_CFG_CODE, C_OUTIN_POLL, C_SEC_MKT_CODE, ");
      // '进池' gives PJJY_BUY and '出池' gives PJJY_SELL; any other pool direction leaves C_DT_CODE
      // null.
      bufSql.append(" (CASE "); 
      bufSql.append(" WHEN C_OUTIN_POLL = '进池' THEN ");
      bufSql.append(" 'PJJY_BUY' ");
      bufSql.append(" WHEN C_OUTIN_POLL = '出池' THEN ");
      bufSql.append(" 'PJJY_SELL' ");
      bufSql.append(" END) AS C_DT_CODE ");
      bufSql.append(" FROM T_D_OD_BILL_TRADE_INFO) A ");
      bufSql.append(" LEFT JOIN (SELECT P.*, ");
      // Each security row gets the current time to the second followed by its ROWNUM in the format
      // '00000'. Without FM, Oracle keeps a leading sign position, so row 7 adds " 00007"; numbers
      // are fixed inside this inline view, one per security row.
      bufSql.append(" (TO_CHAR(SYSDATE, 'YYYYMMDDHH24MISS') ||");
      bufSql.append(" TO_CHAR(ROWNUM, '00000')) AS C_TD_NO_FOR_TIME ");
      bufSql.append(" FROM T_P_SV_SEC_BASE P) SEC ");
      // Left joins keep every bill row: with no matching security C_TD_NO_FOR_TIME is null, and
      // several securities sharing a market code repeat the bill row.
      bufSql.append(" ON SEC.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE ");
      bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE ");
      bufSql.append(" FROM T_P_BI_MKT ");
      bufSql.append(" WHERE N_CHECK_STATE = 1 ");
      bufSql.append(" AND C_DE_CODE = 'COTC') MKT ");
      // ON 1 = 1 attaches the checked COTC market code to every row, which the account join below
      // needs.
      bufSql.append(" ON 1 = 1 ");
      bufSql.append(" LEFT JOIN (SELECT CA.C_CA_CODE, CA.C_PORT_CODE, CA.C_MKT_CODE, ");
      bufSql.append(" CA.C_DC_CODE, CA.C_SEC_VAR_CODE, CA.C_DT_CODE ");
      // Accounts match by portfolio, that market code, currency CNY and a variety starting with PJ
      // or blank; LIKE 'CNY' has no wildcard, so it acts as equality. With no match C_CA_CODE is
      // null, and with several the row repeats.
      bufSql.append(" FROM V_P_CO_TD_SETT_CA CA WHERE CA.N_CHECK_STATE = 1 AND CA.C_TD_CHAN_CODE = ' ') B ");
      bufSql.append(" ON B.C_PORT_CODE = A.C_ASSET_POLL ");
      bufSql.append(" AND B.C_MKT_CODE = MKT.C_MKT_CODE ");
      bufSql.append(" AND B.C_DC_CODE LIKE 'CNY' ");
      bufSql.append(" AND (B.C_SEC_VAR_CODE LIKE 'PJ%' OR B.C_SEC_VAR_CODE = ' ')) C ");
      // Like the other steps, rows are chosen by run date, settlement date, config code and
      // portfolio.
      bufSql.append(" WHERE C.D_SETT_DUE = ? ");
      bufSql.append(" AND C.D_DATE = ? ");
      bufSql.append(" AND C.C_CFG_CODE = ? ");      
      bufSql.append(" AND C.C_ASSET_POLL IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

      // Skips bills that already have a trade row with the same joined code, settlement date and
      // portfolio. The check sees only rows present before this statement, so duplicates within
      // one run's source are not filtered by it.
      bufSql.append(" AND NOT EXISTS (SELECT '1' ");
      bufSql.append(" FROM T_D_AC_TRADE_DEP D ");
      bufSql.append(" WHERE D.C_SEC_CODE = C.C_SEC_MKT_CODE_JOIN ");
      bufSql.append(" AND D.D_SETT_DUE = C.D_SETT_DUE ");
      bufSql.append(" AND D.C_PORT_CODE = C.C_ASSET_POLL) ");
      bufSql.append(" )");

      pst = this.conn.prepareStatement(bufSql.toString());
      int index = 0;
      index = sqlbuilder_dep.setStatement(pst, index);
      // The settlement date, the run date and then the config code follow the builder's own
      // parameters, matching the three placeholders in the WHERE clause.
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, this.cfgCode);
      // The inserted row count replaces index and goes to the success log.
      index = pst.executeUpdate();
      
      // 输出日志信息
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
          .append("插入票据电子交易数据到票据交易数据表").toString());
      getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);

    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("插入票据电子交易数据到票据交易数据表");
      
      loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
          .append("插入票据电子交易数据到票据交易数据表").toString());
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("插入票据电子交易数据到票据交易数据表时失败", ex);

    } finally {
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(bufSql);
    }
    return null;
  }
  
  // 插入票据交易子表数据
  public String doBillTradeSubInserProcess() throws Exception {
    StringBuffer bufSql = null;
    PreparedStatement pst = null;
    HashMap<String, String> hmRepFields = null;
    try {
      bufSql = new StringBuffer();
      hmRepFields = new HashMap<String, String>();
      
      // The sub table uses its own "BILLINFO_SUB" mapping for the SELECT list.
      sqlbuilder_dep_pj.setFieldToMaps(hmRepFields, "BILLINFO_SUB");
      bufSql.append(sqlbuilder_dep_pj.buildInsSql());
      
      bufSql.append(" SELECT ").append(sqlbuilder_dep_pj.buildFieldAsSql(hmRepFields, "")); 
      bufSql.append(" FROM ( ");
      bufSql.append(" SELECT * ");
      bufSql.append(" FROM (SELECT A.*, B.C_IDEN_RELA_ON "); 
      bufSql.append(" FROM (SELECT (C_SEC_MKT_CODE || ' ' || ");
      bufSql.append(" (SELECT C_MKT_NO "); 
      bufSql.append(" FROM T_P_BI_MKT ");  
      bufSql.append(" WHERE N_CHECK_STATE = 1 ");
      bufSql.append(" AND C_DE_CODE = 'COTC')) AS C_SEC_MKT_CODE_JOIN, ");
      bufSql.append(" (N_FV_ISSUE * 10000) AS N_FV_ISSUE_YUAN, ");
      bufSql.append(" C_SEC_MKT_CODE, N_INCOME, ");
      bufSql.append(" N_SETT_MONEY_DUE, D_SETT_DUE, C_ASSET_POLL, D_DATE, C_CFG_CODE ");
      bufSql.append(" FROM T_D_OD_BILL_TRADE_INFO ");
      // The first three placeholders after the builder's own filter bills by run date, settlement
      // date and config code; C_ASSET_POLL is filtered by R_D_CLR_PARAM, not by a parameter.
      bufSql.append(" WHERE D_DATE = ? ");
      bufSql.append(" AND D_SETT_DUE = ? ");  
      bufSql.append(" AND C_ASSET_POLL IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      bufSql.append(" AND C_CFG_CODE = ?) A ");
      // Each bill joins its parent trade by portfolio and joined code and takes the parent's
      // C_IDEN as C_IDEN_RELA_ON. This inner join drops bills with no parent, so parent trade rows
      // must already exist when this runs.
      bufSql.append(" JOIN (SELECT C_IDEN AS C_IDEN_RELA_ON, C_PORT_CODE, C_SEC_CODE, D_DATE, C_CFG_CODE, ");
      bufSql.append(" D_SETT_DUE FROM T_D_AC_TRADE_DEP DEP ");
      bufSql.append(" WHERE DEP.D_DATE = ? ");
      bufSql.append(" AND DEP.D_SETT_DUE = ? ");
      bufSql.append(" AND DEP.C_CFG_CODE = ? ");
      bufSql.append(" AND DEP.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      // Only parent rows flagged 'Z' are linked. A bill without such a parent gets no sub row,
      // since the parent-keyed delete could never remove it.
      bufSql.append(" AND DEP.C_DATA_IDF = 'Z') B ");
      
      bufSql.append(" ON B.C_PORT_CODE = A. C_ASSET_POLL ");
      bufSql.append(" AND B.C_SEC_CODE = A.C_SEC_MKT_CODE_JOIN) C ");
      // Skips a bill already linked under the same parent with the same joined and market codes,
      // so a rerun does not add the same link again.
      bufSql.append(" WHERE NOT EXISTS (SELECT '1' ");
      bufSql.append(" FROM T_D_AC_TRADE_DEP_PJ D ");
      bufSql.append(" WHERE D.C_SEC_CODE = C.C_SEC_MKT_CODE_JOIN ");
      bufSql.append(" AND D.C_SEC_MKT_CODE = C.C_SEC_MKT_CODE ");
      bufSql.append(" AND D.C_IDEN_RELA = C.C_IDEN_RELA_ON) ");
      bufSql.append(" )");     

      pst = this.conn.prepareStatement(bufSql.toString());
      int index = 0;
      index = sqlbuilder_dep_pj.setStatement(pst, index);
      // Six values after the builder's own: run date, run date and config code for the bill
      // filter, then the same three for the parent filter.
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, this.cfgCode);
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, this.cfgCode);
      index = pst.executeUpdate();
      // Only this step also writes its count to the run log, besides the detail log.
      getRunLog().appendFormartMes("插入票据电子交易数据到票据交易数据子表", index);
      
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
          .append("插入票据电子交易数据到票据交易数据子表").toString());
      getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
      
    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("插入票据电子交易数据到票据交易数据子表");
      loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
          .append("插入票据电子交易数据到票据交易数据子表").toString());
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("插入票据电子交易数据到票据交易数据子表时失败", ex);

    } finally {
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(bufSql);
    }
    return null;
  }
}
