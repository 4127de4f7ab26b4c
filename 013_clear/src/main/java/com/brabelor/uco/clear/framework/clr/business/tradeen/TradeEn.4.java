package com.brabelor.uco.clear.framework.clr.business.tradeen;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.support.comm.data.ac.djpx.dao.DjpxSqlBuilder;
import com.brabelor.uco.support.comm.data.ac.djpx.pojo.Djpx;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeEn extends BaseClrProcess {
  private SqlBuilder sqlbuilder = null;
  private SqlBuilder sqlbuilder_trade = null;
  private SqlAssistant sqlAssist = null;

  private List<Djpx> inCome() throws Exception {
    PreparedStatement pst2 = null;
    ResultSet rs = null;
    StringBuffer buf = new StringBuffer();
    List<Djpx> pojoList = new ArrayList<Djpx>();
    HashMap<String, String> hmReplace = new HashMap<String, String>();
    try {
      this.sqlbuilder.setFieldToMaps(hmReplace, "DJPX_HLTZ");
      //拼接sql
      buf.append("SELECT ");
      buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
      buf.append(" FROM ( ");
      buf.append(" SELECT ");
      buf.append(sqlbuilder_trade.buildTableField("A"));
      buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
      buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
      buf.append(" B.C_DS_CODE, ");
      buf.append(" CASE ");
      //这三个清算配置直接以成交金额作为金额
      buf.append(" when A.C_CFG_CODE IN( 'INFI_ZX_ABCSJ','INFI_ZX_ZSMX','INFI_QY_BJSJG')  then A.N_TD_MONEY ");
      buf.append(" when A.C_DA_CODE LIKE 'GP%' or A.C_DA_CODE LIKE 'JJ%' then ");
      // The fund-level method in F wins over the plan-level one in D; only the value 'PRE_FAX'
      // picks the pre-tax ratio, any other value or null picks the after-tax one.
      buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
      // A missing ratio counts as 0, so an unmatched B row gives 0 rather than null; e.g. 10000
      // shares at ratio 0.123456 gives 1234.56 after rounding to two places.
      buf.append(" ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_PT, 0),2) ");
      buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (B.N_EQU_RATIO_AT, 0),2) END) else ");
      buf.append(" (CASE WHEN NVL(F.C_DV_PF_FAX_DIV,D.C_DV_PF_FAX_DIV) = 'PRE_FAX' THEN ");
      buf.append(" ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_PT, 0),2) ");
      buf.append(" ELSE ROUND (A.N_TD_AMOUNT * NVL (C.N_INCOME_AT, 0),2) END) ");
      buf.append(" END AS N_SETT_MONEY_DUE, ");
      // An empty or zero issue value falls back to the plain quantity; e.g. 500 units with issue
      // value 100 give 50000.
      buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR,CASE WHEN trim(ff.n_fv_issue) is null or ff.n_fv_issue = '0' then N_TD_AMOUNT else N_TD_AMOUNT*ff.n_fv_issue end AS N_TD_MONEY1, ");
      buf.append(" '0' AS N_INCOME,0 AS C_DV_PARAMS_VALUE   ");
      buf.append(" FROM ");
      buf.append(sqlbuilder_trade.getTabName()).append(" A ");
      buf.append(" LEFT JOIN (SELECT * ");
      buf.append(" FROM T_D_MP_SEC_EQU ");
      buf.append(" WHERE C_EQU_CLS = 'DJ' ");
      buf.append(" AND N_CHECK_STATE = 1) B ");
      buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
      // B joins only on the ex-date equal to the trade date, so D_EXR falls back to the trade date
      // when no checked DJ record exists that day.
      buf.append(" AND B.D_EXR = A.D_TRADE ");

      buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
      buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
      // The FI, plan and act joins use B.D_EXR; with no B row these ranges compare against null
      // and the D and F rows stay empty.
      buf.append(sqlAssist.buildLeftJoinFiSql("A", "C", "B.D_EXR"));
      buf.append(sqlAssist.buildLeftJoinPlanRelaSql("A", "E", "AO_FI"));
      buf.append(sqlAssist.buildLeftJoinFiActSql("A", "D", "AND B.D_EXR >= D.D_BEGIN AND D.D_END >= B.D_EXR and e.C_PLAN_CODE = d.C_PLAN_CODE"));
      // 设置FI费用核算方式
      buf.append(sqlAssist.buildLeftJoinFiActMethodSql("A", "F", "AND B.D_EXR >= F.D_BEGIN AND F.D_END >= B.D_EXR and F.C_PORT_CODE = A.C_PORT_CODE"));

      buf.append(" left join t_p_sv_sec_base ff on A.C_MKT_CODE = ff.C_MKT_CODE and A.C_SEC_CODE = ff.C_SEC_CODE  ");

      buf.append(" WHERE A.C_MKT_CODE = ? ");
      buf.append(" AND (A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ? OR A.C_DT_TYPE = ?) ");
      //与清算参数中组合的交易单元进行关联
      buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      buf.append(" AND A.D_TRADE = ? ");
      buf.append(" ) ");
      // The outer SELECT's own placeholders come first: setStatement binds them and returns the
      // next index, then the inner query's seven parameters follow in text order: a date, the
      // market, the four type codes, the trade date.
      pst2 = conn.prepareStatement(buf.toString());
      int index = 1;
      index = this.sqlbuilder.setStatement(pst2, index);
      // This date is bound right after the builder's fields, before the WHERE clause's market
      // parameter; moving it shifts every later index.
      pst2.setDate(index++, DbFun.sqlDate(this.date));
      pst2.setString(index++, this.mkt);
      pst2.setString(index++, "DJPX_FHPX");
      pst2.setString(index++, "DJPX_XJDJ");
      pst2.setString(index++, "DJPX_HLBS");
      pst2.setString(index++, "DJPX_HLTZ");
      pst2.setDate(index++, DbFun.sqlDate(this.date));
      // 执行并将结果保存到rs中
      rs = pst2.executeQuery();
      DjpxSqlBuilder sqlbuilder = new DjpxSqlBuilder();
      ResultSetTools rsTools = new ResultSetTools(new DefaultDBNameResolver(), sqlbuilder);

      while (rs.next()) {
        Djpx t = (Djpx) rsTools.ResultToBean(rs, Djpx.class);
        t.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
        t.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
        t.setD_REG(rs.getString("D_REG"));
        pojoList.add(t);
      }
      // An empty result returns null, not an empty list, so callers must check for null.
      if (pojoList != null && pojoList.size() > 0) {
        return pojoList;
      }

      return null;
    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("对价派息");
      loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "对价派息");
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("对价派息业务执行失败", ex);
    } finally {
      // The result set closes before its statement, and the buffer is cleared even when the query
      // throws.
      DbFun.closeResultSetFinal(rs);
      DbFun.closeStatementFinal(pst2);
      StringUtil.clearStringBuffer(buf);
    }
  }

  /**
   * Same shape as inCome for DJPX_HLTZ rows only, but money and income are fixed at 0 and no
   * settle-day or fee joins are added.
   */
  private List<Djpx> inComeUnstandardTradeHLTZ() throws Exception {
    PreparedStatement pst = null;
    ResultSet rs = null;
    StringBuffer buf = new StringBuffer();
    List<Djpx> pojoList = new ArrayList<Djpx>();
    HashMap<String, String> hmReplace = new HashMap<String, String>();
    try {
      this.sqlbuilder.setFieldToMaps(hmReplace, "UNSTANDARDTRADEEN_HLTZ");
      buf.append("SELECT ");
      buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
      buf.append(" FROM ( ");
      buf.append(" SELECT ");
      buf.append(sqlbuilder_trade.buildTableField("A"));
      buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
      // Here DJPX_HLTZ rows are marked '[root]', unlike inCome where only DJPX_FHPX rows are.
      buf.append("  CASE WHEN A.C_DT_TYPE = 'DJPX_HLTZ' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB, ");
      buf.append(" 0 AS N_SETT_MONEY_DUE, ");
      buf.append(" 0 AS N_INCOME, ");
      buf.append(" nvl(B.D_FINAL,a.D_TRADE) as D_EXR ");
      buf.append(" FROM ");
      buf.append(sqlbuilder_trade.getTabName()).append(" A ");
      buf.append(" LEFT JOIN (SELECT * ");
      buf.append(" FROM T_D_MP_SEC_EQU ");
      buf.append(" WHERE C_EQU_CLS = 'DJ' ");
      buf.append(" AND N_CHECK_STATE = 1) B ");
      buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
      buf.append(" AND B.D_EXR = A.D_TRADE ");
      buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
      buf.append(" WHERE  A.C_DT_TYPE = ?");
      //与清算参数中组合的交易单元进行关联
      buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      buf.append(" AND A.D_TRADE = ? ");//根据清算日直接拿到登记日当天的记录
      buf.append(" ) ");

      pst = conn.prepareStatement(buf.toString());
      int index = 1;
      // Builder placeholders first, then the type code and trade date in the order they appear in
      // the WHERE clause.
      index = this.sqlbuilder.setStatement(pst, index);
      pst.setString(index++, "DJPX_HLTZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      // 执行并将结果保存到rs中
      rs = pst.executeQuery();
      DjpxSqlBuilder sqlbuilder = new DjpxSqlBuilder();
      ResultSetTools rsTools = new ResultSetTools(new DefaultDBNameResolver(), sqlbuilder);

      while (rs.next()) {

        // ResultToBean fills the bean first; security code, port code and register date are then
        // set from their columns, overwriting whatever the mapping set.
        Djpx t = (Djpx) rsTools.ResultToBean(rs, Djpx.class);
        t.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
        t.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
        t.setD_REG(rs.getString("D_REG"));
        pojoList.add(t);
      }
      if (pojoList != null && pojoList.size() > 0) {
        return pojoList;
      }

      return null;
    } catch (Exception e) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("登记日当天应收股利");
      loginBuilder.setBusiItemName("登记日当天应收股利");
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
      getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("登记日当天应收股利执行失败!", e);
    } finally {
      DbFun.closeResultSetFinal(rs);
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(buf);
    }
  }

}
