package com.brabelor.uco.clear.framework.clr.business.tradeipo;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeipo.config.TradeIpoEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 新股新债申购的清算处理
 */
public class TradeIpo extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;
    // 清算公共的sqlAssistant
    private SqlAssistant sqlAssist = null;

    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(TradeIpoEnum.T_D_AC_TRADE_IPO, this);

        sqlAssist = new SqlAssistant();

        sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
    }

    /**
     * 删除本清算节点已生成的新股新债申购数据
     * @return String
     * @throws Exception
     */

    public String Delete() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        PreparedStatement pst1 = null;
        try {
            // The delete rule depends on cfgCode and must mirror how xgxzSq inserts rows for the
            // same flow. Otherwise a rerun either leaves old rows behind or removes rows it did
            // not create.
            if (this.cfgCode.equals("INFI_JY_WXIPO")
                    || this.cfgCode.equals("INFI_JY_NFJJWXXG") || this.cfgCode.equals("INFI_JY_WXXG_YFD")) {
                // Child rows are deleted first, while their parent 'Z' rows still exist. The
                // EXISTS subquery finds children through the parent's C_IDEN, so reversing the
                // order would leave the children orphaned and unreachable.
                buf.setLength(0);
                // 先删除子数据：子数据的C_IDEN_SUB指向本节点生成的记录的C_IDEN
                buf.append(" DELETE FROM T_D_AC_TRADE_IPO A1");
                buf.append(" WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                // The child delete applies no date or cfgCode filter to A1 itself. Those filters
                // come only from the parent row it points to.
                buf.append(" AND A1.C_TD_TYPE IN('XGSG','XZSG') "); // 只处理新股、新债申购类型
                buf.append(" AND EXISTS(SELECT * FROM T_D_AC_TRADE_IPO B");
                buf.append(" WHERE B.C_PORT_CODE = A1.C_PORT_CODE AND B.C_DATA_IDF = 'Z'  ");
                buf.append(" AND B.C_TD_TYPE IN('XGSG','XZSG') ");
                buf.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND B.D_trade = ? "); // 交易日期
                buf.append(" AND B.C_CFG_CODE = ? AND B.C_IDEN = A1.C_IDEN_SUB )"); // 根据具体清算流程来
                pst1 = conn.prepareStatement(buf.toString());
                pst1.setDate(1, DbFun.sqlDate(this.date));
                pst1.setString(2, this.cfgCode);
                pst1.executeUpdate();

                buf.setLength(0);
                buf
                        .append(" delete from T_D_AC_TRADE_IPO a where A.D_trade = ?  "); // 交易日期
                buf.append(" AND a.C_TD_TYPE IN('XGSG','XZSG') "); // 只处理新股、新债申购类型
                buf
                        .append(" and a.C_PORT_CODE  IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_DATA_IDF = 'Z' AND A.C_CFG_CODE = ? "); // 根据具体清算流程来
                sql = buf.toString();
                buf.setLength(0);
                pst = conn.prepareStatement(sql);
                pst.setDate(1, DbFun.sqlDate(this.date));
                pst.setString(2, this.cfgCode);
                pst.execute();
            } else if (this.cfgCode.equals("INFI_GT_IPO")) {
                // Unlike the other branches, this one removes only confirmation rows (XGSG_QR)
                // that have check state 1.
                buf.append(" delete from T_D_AC_TRADE_IPO a where A.D_trade = ? ");
                buf.append(" and a.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_DATA_IDF = 'Z' AND A.C_CFG_CODE = ? ");
                buf.append(" and a.C_DT_CODE = 'XGSG_QR' ");
                buf.append(" AND A.N_CHECK_STATE = 1 ");
                sql = buf.toString();
                buf.setLength(0);
                pst = conn.prepareStatement(sql);
                pst.setDate(1, DbFun.sqlDate(this.date));
                pst.setString(2, this.cfgCode);
                pst.execute();
            } else if (this.cfgCode.equals("INFI_JY_WXZQSG")) {
                buf.append("DELETE FROM ");
                buf.append(this.sqlbuilder.getTabName());
                buf
                        .append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A1.C_CFG_CODE = ?");
                // This branch filters on D_TRADE, while the default branch filters on D_DATE.
                buf.append(" AND A1.D_TRADE = ? ");
                buf.append(" AND A1.C_TD_TYPE = 'XZSG' ");
                buf.append(" AND C_DATA_IDF = 'Z' ");
                buf.append(" AND EXISTS( ");
                buf.append(" SELECT 1 FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                // Only rows whose matching source trade still exists in R_D_OS_TRADE with the same
                // port, type, security and trade date are removed.
                buf.append(" A2 WHERE C_DT_TYPE IN ('XZSG_SQ','XZSG_QR')");
                buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
                buf.append(" AND A2.C_DT_TYPE = A1.C_DT_CODE ");
                buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
                buf.append(" AND A2.D_TRADE = A1.D_TRADE) ");
                pst = conn.prepareStatement(buf.toString());
                buf.setLength(0);
                pst.setString(1, this.cfgCode);
                pst.setDate(2, DbFun.sqlDate(this.date));
                pst.executeUpdate();

            } else { // 正常处理的数据
                buf.append("DELETE FROM ");
                buf.append(this.sqlbuilder.getTabName());
                buf
                        .append(" A1 WHERE A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A1.C_CFG_CODE = ?");
                // Rows with N_CHECK_STATE other than 1 are kept, so existing data in another check
                // state survives a rerun.
                buf.append(" AND A1.D_DATE = ? ");
                buf.append(" AND A1.C_TD_TYPE IN('XGSG','XZSG') ");
                buf.append(" AND C_DATA_IDF = 'Z' ");
                buf.append(" AND A1.N_CHECK_STATE = 1 ");

                buf.append(" AND EXISTS( ");
                buf.append(" SELECT * FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" A2 WHERE C_DT_TYPE IN (");
                // inBusinessKey is appended as raw SQL. It is expected to be a comma-separated
                // list of quoted type codes, such as 'XGSG_SQ','XZSG_SQ'.
                buf.append(this.inBusinessKey).append(")");
                buf.append(" AND A1.C_PORT_CODE = A2.C_PORT_CODE ");
                // For INFI_QY_FXNEW_SZ, the security code is left out of the match. Any source row
                // that agrees on the remaining columns is enough to qualify the record for
                // deletion.
                if (!"INFI_QY_FXNEW_SZ".equals(this.cfgCode)) {
                    // 该流程不按证券代码关联
                    buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
                }
                buf.append(" AND A2.C_DT_TYPE = A1.C_DT_CODE ");
                buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
                buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
                buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
                buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
                buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");

                // 申请编号与成交编号一致，或同一流程的配债返款
                buf.append(" AND (decode(trim(A2.C_APP_NO), '', ' ',A2.C_APP_NO) = decode(trim(A1.C_TD_NO), '', ' ',A1.C_TD_NO) ");
                // A source row marked 配债返款 in the same flow matches even when the numbers differ.
                buf.append(" OR (A1.C_CFG_CODE = A2.C_CFG_CODE AND A2.C_AUX_SIGN = '配债返款'))");

                buf.append(" AND A2.D_TRADE = A1.D_TRADE) ");

                pst = conn.prepareStatement(buf.toString());

                pst.setString(1, this.cfgCode);
                pst.setDate(2, DbFun.sqlDate(this.date));
                pst.executeUpdate();
            }
        } catch (Exception ex) {
            // A failure is written to the execute log first and then rethrown as LogedException.
            // Callers can recognise that type and skip logging it a second time.
            logger.log(ex.getMessage());
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("新股新债历史数据");
            loginBuilder.setBusiItemName("新股新债历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            // The method always returns null when it succeeds.
            throw new LogedException("删除新股新债历史数据失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            // Both statements are closed here. pst1 stays null on every branch except the first
            // one.
            DbFun.closeStatementFinal(pst, pst1);
        }
        return null;
    }

    /**
     * 新股新债申购处理
     * @return String
     * @throws Exception
     */
    public String xgxzSq() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        String paramValue;
        String paramValueXzSh;
        String paramValueXzSz;

        IBaseServiceFactory paramService = null;
        IAoParamService paramFactory;

        // 读取公共参数
        paramService = (IBaseServiceFactory) ServiceFactoryUtil
                .getServiceFactory(IAoParamFactory.class);
        // All three parameters are read once for this clearing date, before any branch is chosen.
        paramFactory = (IAoParamService) paramService.getNewInstance();
        paramValue = paramFactory.getPubParams("CO_FGKFXXGZD", this.date);
        paramValueXzSh = paramFactory.getPubParams("CO_FGKFXXZZD_SH", this.date);
        paramValueXzSz = paramFactory.getPubParams("CO_FGKFXXZZD_SZ", this.date);


        if (!this.cfgCode.equals("INFI_JY_WXIPO")
                && !this.cfgCode.equals("INFI_JY_NFJJWXXG")) { // 这是新股新债申请
            // All three public parameters must differ from "1" for the ordinary application insert
            // to run. If any one of them is "1", the whole flow falls through to doSqZdFxProcess
            // instead.
            if (!"1".equals(paramValue) && !"1".equals(paramValueXzSh) && !"1".equals(paramValueXzSz)){
                HashMap<String, String> hmReplace = new HashMap<>();
                try {
                    this.sqlbuilder.setFieldToMaps(hmReplace, "SQ");
                    String businesskey = this.inBusinessKey;
                    // The confirmation types are removed so the method can tell whether any
                    // application type is left. The longer ",'X_QR'" forms are stripped before the
                    // bare forms so that no stray comma is left behind. Example:
                    // "'XGSG_SQ','XGSG_QR'" becomes "'XGSG_SQ'".
                    businesskey = businesskey.replace(",'XGSG_QR'", "");
                    businesskey = businesskey.replace(",'XZSG_QR'", "");
                    businesskey = businesskey.replace("'XGSG_QR'", "");
                    businesskey = businesskey.replace("'XZSG_QR'", "");
                    // If the business key held only confirmation types, nothing is inserted and no
                    // success log is written.
                    if (businesskey.trim().length() == 0) {
                        return null;
                    }
                    // The filter still uses the unstripped inBusinessKey. The stripped copy is
                    // used only for the empty check above.
                    String whereSql = new StringBuilder().append("WHERE C_DT_TYPE IN (")
                            .append(this.inBusinessKey).append(") ").toString();
                    buf.append(this.sqlbuilder.buildInsSql());
                    buf.append(" SELECT ");
                    buf.append(this.sqlbuilder
                            .buildFieldAsSql(hmReplace, ""));
                    buf.append(" FROM ( SELECT A1.*, ");
                    buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
                    buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
                    buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
                    buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
                    buf.append(" 1 AS N_CHECK_STATE ");
                    buf.append(" FROM ( ");
                    buf.append(this.sqlAssist_trade.buildTradeGroupBySql(whereSql));
                    buf.append(" ) A1 ");
                    buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
                    buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
                    buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A1",
                            "SETTINVEST"));
                    buf.append(" ) ");
                    pst = conn.prepareStatement(buf.toString());
                    int index = 0;
                    // Index 0 is passed on the assumption that setStatement binds its own
                    // placeholders relative to that base. This has to match the placeholders built
                    // by buildInsSql and buildFieldAsSql.
                    this.sqlbuilder.setStatement(pst, index);
                    int count = pst.executeUpdate();

                    LogInfoBuilder loginBuilder = new LogInfoBuilder();
                    loginBuilder.setBusiItemName(new StringBuilder().append("[").append(
                            this.getBusPrefixName()).append("]").append("新股新债申购")
                            .toString());
                    this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                            count, loginBuilder);

                } catch (Exception ex) {
                    // A LogedException has already been logged, so it is rethrown as it is to
                    // avoid a duplicate error entry.
                    if (ex instanceof LogedException) {
                        throw (LogedException) ex;
                    }
                    LogInfoBuilder loginBuilder = new LogInfoBuilder();
                    InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                    placeHolder.setFunCodeId(FunEnum.assetclear);
                    placeHolder.setAnything("新债新股的申请业务");
                    loginBuilder.setBusiItemName(new StringBuilder().append("[").append(
                            this.getBusPrefixName()).append("]").append("新债新股的申请业务")
                            .toString());
                    loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                            ClearActivator.class, ex);
                    this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                            loginBuilder);
                    throw new LogedException("执行新债新股的申请业务时失败", ex);

                } finally {
                    DbFun.closeStatementFinal(pst);
                    StringUtil.clearStringBuffer(buf);
                }
                return null;
            }
            // 任一参数开启时改走自动发行的申购处理
            this.doSqZdFxProcess();
        } else {
            // JDBC parameter indexes start at 1. The order of the five setString calls, followed
            // by the date, must match the placeholder order in the SQL: update by, update time,
            // check by, check time, cfg code, then d_trade.
            int index = 1;
            buf
                    .append(" insert into T_D_AC_TRADE_IPO (C_IDEN,c_iden_sub,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,");
            buf
                    .append(" C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_MKT_CODE,D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,");
            buf
                    .append(" D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, c_update_by, c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF,C_SH_ACC_CODE)");
            // Rows inserted here are top-level records, marked by '[root]' in c_iden_sub. This is
            // the value the child delete looks for only indirectly, through C_IDEN.
            buf
                    .append(" select sequ_d_ac_trade_ipo.nextval,'[root]',a.C_PORT_CODE,a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE, ");
            // C_TD_TYPE and C_DV_TYPE_SUB are derived from the security variety. A variety code
            // starting with GP maps to XGSG, and every other code maps to XZSG.
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                buf
                        .append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_TD_TYPE, ");
                buf
                        .append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_DV_TYPE_SUB, ");
            } else if (this.cfgCode.equals("INFI_JY_NFJJWXXG")) {
                buf.append(" 'XGSG' AS C_TD_TYPE, ");
                buf.append(" 'XGSG' AS C_DV_TYPE_SUB, ");
            }
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                // Here a.C_TD_TYPE fills C_DT_CODE, and the trade amount and expected settlement
                // money are fixed at 0.
                buf
                        .append(" a.C_TD_TYPE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,a.C_DV_ISSUE_MODE,'PLAT_BID',a.C_MKT_CODE,a.D_TRADE,0,a.N_TD_MONEY,0,a.d_sett as D_SETT_DUE, a.d_sett_fact,");
            } else if (this.cfgCode.equals("INFI_JY_NFJJWXXG")) {
                // 未配置投资分类时归类到交易投资
                buf
                        .append(" a.C_TD_TYPE,NVL(SETTINVEST.C_DV_INVEST_CLS,'IC_TD') as C_DV_INVEST_CLS,a.C_DV_ISSUE_MODE,'PLAT_BID',a.C_MKT_CODE,a.D_TRADE,0,a.N_TD_MONEY,N_SETT_MONEY_T as N_SETT_MONEY_DUE,a.d_sett as D_SETT_DUE, a.d_sett_fact,");
            }
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                // 审核状态取自对应功能的审核设置
                buf
                        .append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,TSFUN.N_VERIFY AS N_CHECK_STATE,a.d_date,?,?,?,?,?,'PT','Z',NVL(A.C_SH_ACC_CODE,' ') as C_SH_ACC_CODE ");
            } else if (this.cfgCode.equals("INFI_JY_NFJJWXXG")) {
                // This flow always inserts check state 1, while INFI_JY_WXIPO takes N_VERIFY from
                // T_S_FUN.
                buf
                        .append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,1,a.d_date,?,?,?,?,?,'PT','Z',NVL(A.C_SH_ACC_CODE,' ') as C_SH_ACC_CODE ");
            }
            buf.append(" from R_D_OS_TRADE A");
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                // The first four characters of the trade type select the function whose review
                // setting is used. Example: 'XZSG_SQ' maps to newbondapply. If no T_S_FUN row
                // matches, N_CHECK_STATE is null.
                buf
                        .append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = DECODE(SUBSTR(A.C_TD_TYPE,1,4),'XZSG','newbondapply','XGSG','newsharesg') ");
            }
            buf
                    .append(" LEFT JOIN ( ");
            buf
                    .append(" SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE, ");
            buf
                    .append(" C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA ");
            // This is a left join. When no settlement account is configured, C_CA_CODE_SETT_DUE
            // falls back to a single space. If several configuration rows match, one source trade
            // produces several inserted rows.
            buf
                    .append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE ");
            buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE ");
            buf.append(" AND A.C_TD_TYPE = SETTCA.C_DT_CODE ");
            buf.append(" AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
            buf.append(" AND A.C_DTA_CODE = SETTCA.C_DTA_CODE ");
            buf
                    .append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A",
                            "SETTINVEST"));
            buf.append(" where A.d_trade = ? ");
            buf
                    .append(" and a.C_PORT_CODE  IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" and a.c_td_type in ('XGSG_SQ','XZSG_SQ') ");
            // 排除IPO表中已有的非Z标识数据
            buf
                    .append(" AND NOT EXISTS( SELECT 1 FROM T_D_AC_TRADE_IPO IPO ");
            buf.append(" WHERE A.C_PORT_CODE = IPO.C_PORT_CODE ");
            buf.append(" AND A.D_TRADE = IPO.D_TRADE ");
            buf.append(" AND A.C_TD_TYPE= IPO.C_TD_TYPE ");
            buf.append(" AND A.C_SEC_CODE = IPO.C_SEC_CODE ");
            buf.append(" AND A.C_MKT_CODE = IPO.C_MKT_CODE ");
            buf.append(" AND IPO.C_DATA_IDF <> 'Z'  ");
            buf.append("  )");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst
                    .setString(index++, DateUtil
                            .getNow("yyyyMMdd HH:mm:ss"));
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst
                    .setString(index++, DateUtil
                            .getNow("yyyyMMdd HH:mm:ss"));
            pst.setString(index++, this.cfgCode);
            pst.setDate(index++, DbFun.sqlDate(this.date));
            int count = pst.executeUpdate();
            // Only these two flows reach this point, so every insert is logged with its row count.
            if (this.cfgCode.equals("INFI_JY_WXIPO")) {
                // 记录成功生成的条数
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[")
                        .append(this.getBusPrefixName()).append("]").append(
                                "新股新债申购").toString());
                this.getLogWraper().getExecuteDetailLog()
                        .createSuccessTableLog(count, loginBuilder);
            } else if (this.cfgCode.equals("INFI_JY_NFJJWXXG")) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder().append("[")
                        .append(this.getBusPrefixName()).append("]").append(
                                "新股申购申请").toString());
                this.getLogWraper().getExecuteDetailLog()
                        .createSuccessTableLog(count, loginBuilder);
            }
        }
        return null;
    }
}
