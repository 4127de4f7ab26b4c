package com.brabelor.uco.clear.framework.clr.business.tradesett;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step that builds settlement rows for the 深港通 combination fee into T_D_AC_TRADE_SETT and
 * removes the 证券利息 rows for the current date and config. sqlbuilder and sqlAssist are dereferenced
 * without checks, so both must be assigned before either method runs.
 */
public class TradeSett extends BaseClrProcess {

  private SqlBuilder sqlbuilder = null;

  private SqlAssistant sqlAssist = null;

  /**
   * 处理深港通组合费的业务
   * @return 始终返回 null
   */
  public String doSgtZhfBusiness() throws Exception {
    StringBuffer buf = new StringBuffer();
    PreparedStatement pst = null;
    HashMap<String, String> hmReplace = new HashMap<String, String>();
    try {
      sqlbuilder.setFieldToMaps(hmReplace, "");
      buf.append(sqlbuilder.buildInsSql());
      buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
      buf.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
      // A parameter value of 1 replaces the fee code with QSK_ZQF. Any other value keeps
      // QSK_ZQF_SZ.
      buf.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, DECODE(CO_PARAM.C_DV_PARAMS_VALUE,1,'QSK_ZQF',C_FEE_CODE) C_FEE_CODE, C_NET_CODE, ");
      buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
      buf.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
      buf.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
      buf.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE");
      buf.append(" ,'SZLX_FK' as C_DV_SZ_TYPE,' ' as C_CA_CODE_I,' ' as C_DV_ACC_TYPE_I");
      buf.append(" FROM (SELECT c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
      buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
      buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, c_sh_acc_code,");
      buf.append(" c_dc_code, sum(n_money_pay) as n_money_pay, c_ie_code, sum(n_money_rec) as n_money_rec, ");
      buf.append(" sum(n_money_acc) as n_money_acc, sum(n_money_cop) as n_money_cop, c_cfg_code, ");
      buf.append(" c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time ");
      buf.append(" FROM (SELECT a.c_port_code, a.c_td_type, ");
      buf.append(" a.d_trade, A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
      buf.append(" ' ' AS c_port_cls_code, ' ' AS c_dai_code, ' ' AS c_ca_code, a.c_sec_code, ");
      buf.append(" 'QSK_ZQF_SZ' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
      buf.append(" ' ' AS c_dv_acc_type, ' ' AS c_dv_fee_type, ' ' AS c_ds_code,  a.c_td_chan_code,a.c_sh_acc_code, ");
      buf.append(" a.c_dc_code, 0 AS n_money_pay, 'Z' AS c_data_idf, '深港通证券组合费' AS C_DESC, ");
      buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by,  TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') AS  c_update_time, ");
      buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, a.C_DT_TYPE AS c_ie_code, 0 AS n_money_rec, ");
      // abs() is applied per trade before the outer SUM, so signs never cancel. For example,
      // amounts of -30 and 50 with the same keys give n_money_cop = 80.
      buf.append(" 0 AS n_money_acc, abs(a.N_TD_MONEY) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
      buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
      buf.append(" WHERE a.C_DT_TYPE='QSKX' AND a.D_DATE = ? AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND a.c_cfg_code ");
      buf.append(" = ?  UNION ALL SELECT a.c_port_code, a.c_td_type, ");
      // S, S1, S2 and S3 are tried in that order and the first non-null value wins. With no
      // holiday code, the settlement date is counted on the market calendar; otherwise it is
      // counted on that holiday calendar. DT_WORKDAY maps to W, DT_NATURAL maps to D, and any
      // other value, including null, maps to WD.
      buf.append(" case when COALESCE(S.C_HDAY_CODE,S1.C_HDAY_CODE,S2.C_HDAY_CODE,S3.C_HDAY_CODE) is null then ");
      buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, COALESCE(S.N_SETT_DAYS,S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS), ");
      buf.append(" DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE,S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) ");
      buf.append("  else getday_hday(COALESCE(S.C_HDAY_CODE,S1.C_HDAY_CODE,S2.C_HDAY_CODE,S3.C_HDAY_CODE),A.D_TRADE,COALESCE(S.N_SETT_DAYS, ");
      buf.append(" S1.N_SETT_DAYS,S2.N_SETT_DAYS,S3.N_SETT_DAYS),DECODE(COALESCE(S.C_DV_DATE_TYPE,S1.C_DV_DATE_TYPE,S2.C_DV_DATE_TYPE, ");
      buf.append("  S3.C_DV_DATE_TYPE),'DT_WORKDAY','W','DT_NATURAL','D','WD')) end AS d_trade, ");
      buf.append(" A.D_DATE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ' ' AS c_dv_var_dur, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ' ' AS c_port_cls_code, ");
      buf.append(" 'HBZJ' AS c_dai_code, NVL (COALESCE(s.c_ca_code,s1.c_ca_code,s2.c_ca_code,s3.c_ca_code), ' ') AS c_ca_code, a.c_sec_code, ");
      buf.append(" 'QSK_ZQF_SZ' AS c_fee_code, ' ' AS c_net_code, a.c_mkt_code, a.c_sec_var_code, ");
      buf.append(" NVL(COALESCE(S.C_DV_ACC_TYPE,S1.C_DV_ACC_TYPE,S2.C_DV_ACC_TYPE,S3.C_DV_ACC_TYPE),' ') AS C_DV_ACC_TYPE, ' ' AS c_dv_fee_type, ' ' AS c_ds_code, a.c_td_chan_code,a.c_sh_acc_code, ");
      buf.append(" a.c_dc_code, abs(a.N_TD_MONEY) AS n_money_pay, 'Z' AS c_data_idf, '深港通证券组合费' AS C_DESC, ");
      buf.append(" 1 AS N_CHECK_STATE, ? AS c_update_by, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') c_update_time, ");
      buf.append(" ' ' AS c_check_by, ' ' AS c_check_time, a.C_DT_TYPE AS c_ie_code, 0 AS n_money_rec, ");
      buf.append(" 0 AS n_money_acc, abs(a.N_TD_MONEY) AS n_money_cop, a.c_cfg_code FROM R_D_OS_TRADE a ");
      buf.append(this.buildPaySettDetailForSgt());
      buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
      buf.append(" WHERE A.C_DT_TYPE='QSKX' AND a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_DATE = ? AND a.c_cfg_code = ?) ");
      // 按重复的字段分组求和
      buf.append(" GROUP BY c_port_code, c_td_type, d_trade, D_DATE, C_DTA_CODE, C_DV_ISSUE_MODE, c_dv_var_dur, ");
      buf.append(" C_DV_INVEST_CLS, c_port_cls_code, c_dai_code, c_ca_code, c_sec_code, c_fee_code, c_net_code, ");
      buf.append(" c_mkt_code, c_sec_var_code, c_dv_acc_type, c_dv_fee_type, c_ds_code, c_td_chan_code, c_sh_acc_code,");
      buf.append(" c_dc_code, c_ie_code, c_cfg_code, c_data_idf, C_DESC, N_CHECK_STATE, c_update_by, c_update_time, c_check_by, c_check_time) A");
      // 关联组合参数 CO_M2_SGTFYDM，参数值为 1 时费用代码取 QSK_ZQF
      buf.append(" join (SELECT PARAMS.C_PORT_CODE C_PORT_CODE_PARAM, PARAMS.C_DV_PARAMS_VALUE");
      buf.append("   FROM (SELECT A.C_PORT_CODE , A.C_DV_PARAMS_VALUE");
      buf.append("           FROM (SELECT A.C_PORT_CODE,");
      buf.append("                        B.C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE,");
      buf.append("                        B.C_DSP_CODE");
      buf.append("                   FROM T_P_AB_PORT A, T_S_DSP_PARA B");
      buf.append("                  WHERE B.C_DSP_CODE = 'CO_M2_SGTFYDM'");
      buf.append("                    AND A.C_PORT_CODE IN");
      buf.append("                        (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) A");
      // The platform default from T_S_DSP_PARA applies only when the port has no checked
      // V_P_AO_PARAMS row covering the date. Otherwise the port's own value is taken from the
      // branch after UNION ALL.
      buf.append("          WHERE NOT EXISTS (SELECT B.C_DSP_CODE, B.C_PORT_CODE");
      buf.append("                   FROM V_P_AO_PARAMS B");
      buf.append("                  WHERE B.C_PORT_CODE IN");
      buf.append("                        (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
      buf.append("                    AND ? BETWEEN B.D_BEGIN AND B.D_END");
      buf.append("                    AND B.N_CHECK_STATE = 1");
      buf.append("                    AND B.C_DSP_CODE = 'CO_M2_SGTFYDM'");
      buf.append("                    AND B.C_DSP_CODE = A.C_DSP_CODE");
      buf.append("                    AND A.C_PORT_CODE = B.C_PORT_CODE)");
      buf.append("         UNION ALL");
      buf.append("         SELECT C_PORT_CODE, C_DV_PARAMS_VALUE");
      buf.append("           FROM V_P_AO_PARAMS");
      buf.append("          WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
      buf.append("            AND ? BETWEEN D_BEGIN AND D_END");
      buf.append("            AND C_DSP_CODE = 'CO_M2_SGTFYDM'");
      buf.append("            AND N_CHECK_STATE = 1) PARAMS) CO_PARAM");
      buf.append(" ON CO_PARAM.C_PORT_CODE_PARAM = A.C_PORT_CODE");
      // Placeholders are bound strictly by position, so the bind order below must follow the text
      // order above. Adding or moving a "?" in any fragment, including the joins added at lines 78
      // and 79, shifts every later bind.
      pst = this.conn.prepareStatement(buf.toString());
      int index = 0;
      // setStatement binds the insert builder's own parameters first and returns the next free
      // index, which the rest of the binds continue from.
      index = this.sqlbuilder.setStatement(pst, index);

      // Binds in text order: updater and date and cfg for the first leg, then updater for the
      // second leg. The four QSKX / QSK_ZQF_SZ / date triples follow, then the second leg's date
      // and cfg, then one date for each branch of the CO_M2_SGTFYDM lookup.
      pst.setString(index++, AppContext.getInstance().getUserCode());
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, this.cfgCode);
      pst.setString(index++, AppContext.getInstance().getUserCode());
      pst.setString(index++, "QSKX");
      pst.setString(index++, "QSK_ZQF_SZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, "QSKX");
      pst.setString(index++, "QSK_ZQF_SZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, "QSKX");
      pst.setString(index++, "QSK_ZQF_SZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, "QSKX");
      pst.setString(index++, "QSK_ZQF_SZ");
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setDate(index++, DbFun.sqlDate(this.date));
      pst.setString(index++, this.cfgCode);
      pst.setDate(index++, DbFun.sqlDate(this.date));

      pst.setDate(index++, DbFun.sqlDate(this.date));
      int count = pst.executeUpdate();
      // count is the number of inserted rows, which can be zero when no QSKX trades match.
      this.runLog.appendFormartMes("深港通组合费清算", count);
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      loginBuilder.setBusiItemName("深港通组合费清算");
      this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("深港通组合费清算");
      loginBuilder.setBusiItemName(
          new StringBuilder().append("[").append(this.getBusPrefixName()).append("]").append(
              "深港通组合费清算").toString());
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
      this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      // The error is logged to the detail table before being rethrown, so callers receive a
      // LogedException rather than the raw cause.
      throw new LogedException("深港通组合费清算失败！", ex);
    } finally {
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(buf);
    }
    return null;
  }

  /**
   * 删除证券利息项的清算数据
   * @return 始终返回 null
   */
  public String deleteZQLX() throws Exception {
    PreparedStatement pst = null;
    StringBuffer buf = new StringBuffer();
    try {
      // Child rows must be deleted first. They are found only through the settlement rows' C_IDEN,
      // so deleting the settlement rows first would leave these period rows orphaned and
      // impossible to match.
      buf.append(" DELETE FROM T_P_AB_PERIOD_INFO ");
      buf.append(" A WHERE EXISTS (SELECT 1 FROM ");
      buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" SETT WHERE ");
      buf.append(" A.C_IDEN_RELA = SETT.C_IDEN ");
      buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      buf.append(" AND C_IE_CODE IN ('ZQLX') ");
      buf.append(" AND D_TRADE = ?  ");
      buf.append(" AND C_CFG_CODE = ? ) ");
      pst = this.conn.prepareStatement(buf.toString());
      pst.setDate(1, DbFun.sqlDate(this.date));
      pst.setString(2, this.cfgCode);
      pst.executeUpdate();
      // The first statement is closed here because pst is reassigned below. The finally block only
      // closes the second statement.
      DbFun.closeStatementFinal(pst);
      buf.setLength(0);
      // 按配置项删除所有数据
      buf.append("DELETE FROM ");
      buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name()).append(" A WHERE ");
      buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
      buf.append(" AND C_IE_CODE IN ('ZQLX') ");
      buf.append(" AND D_TRADE = ?  ");
      buf.append(" AND C_CFG_CODE = ? ");
      pst = this.conn.prepareStatement(buf.toString());
      pst.setDate(1, DbFun.sqlDate(this.date));
      pst.setString(2, this.cfgCode);
      pst.executeUpdate();
    } catch (Exception ex) {
      LogInfoBuilder loginBuilder = new LogInfoBuilder();
      InfoPlaceHolder placeHolder = new InfoPlaceHolder();
      placeHolder.setFunCodeId(FunEnum.assetclear);
      placeHolder.setAnything("证券利息项的清算数据");
      loginBuilder.setBusiItemName("证券利息项的清算数据");
      loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
      this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
      throw new LogedException("删除证券利息项的清算数据失败！", ex);
    } finally {
      DbFun.closeStatementFinal(pst);
      StringUtil.clearStringBuffer(buf);
    }
    return null;
  }

}
