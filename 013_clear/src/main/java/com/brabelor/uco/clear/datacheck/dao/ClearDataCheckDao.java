/*
 * Finds which portfolio codes each imported data batch refers to, by joining the import's source
 * table to portfolio relation, group or portfolio tables with SQL built at run time.
 * getImpMatchPortList is the entry point: it opens one pooled connection with auto-commit off,
 * loads the checked portfolio codes once, and then, for each ImpTransInfo, picks a query method by
 * the interface's read mode. Each query method writes port codes to the temp port-code table,
 * assembles a SELECT DISTINCT from a join-fragment builder, binds the path array and config code,
 * appends the codes to the item's port list, and clears the temp table. The loop sets the instance
 * fields cfgCode, pathArray, accDate, portCodes and cReadDataMode, and the helpers read them, so
 * each helper depends on the loop having set them for the current item first.
 */
package com.brabelor.uco.clear.datacheck.dao;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.datacheck.ExecuteDataCheck;
import com.brabelor.uco.clear.datacheck.InterfaceInfo;
import com.brabelor.uco.clear.datacheck.ReadModeEnum;
import com.brabelor.uco.clear.datacheck.custom.service.impl.ClearBaseDataService;
import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClearDataCheckDao {

    private Logger logger = LogManager.getLogger(this.getClass());
    /**
     * Comma-joined codes of every portfolio with N_CHECK_STATE = 1, loaded once per
     * getImpMatchPortList call by getPortCode. It is split back into an array for the parameter
     * lookups and handed whole to insertTempPortCodeTable.
     */
    private String portCodes = "";
    /**
     * Key of the portfolio-parameter group being processed. getParamsMatchPortData sets it, and
     * getQhCrjDataSource reads it instead of taking a mode argument, so that builder must only run
     * after the field is set.
     */
    private String cReadDataMode = "";
    /**
     * Config code of the current import item, bound to the second placeholder of every query.
     */
    String cfgCode;
    /**
     * Paths of the current import's uploaded files, copied from ImpTransInfo and turned into the
     * SQL array bound to the first placeholder.
     */
    String[] pathArray;
    /**
     * Business date of the current item; used by the date-window filters, the portfolio-parameter
     * lookup and the '?' substitution in replaceAllMark.
     */
    private Date accDate;
    private IAoParamService aoParaService = null;
    private ITempTableService tempTableService = null;

    /**
     * Creates each service only while its field is null, so repeated calls on the same instance
     * reuse the services from the first call.
     */
    private void initService() throws Exception {
        if (aoParaService == null) {
            aoParaService = (IAoParamService) YssServiceFactory.getInstance().createService(IAoParamService.class);
        }
        if (tempTableService == null) {
            IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
            tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
        }
    }

    /*
      按照 读数规则 判断关联关系的有效性：
      （1）C_READ_MODE = FRT_GD 基金账号 关联关系有效性：T_P_AB_PORT_RELA关联关系， 类型 = RELA_SH_ACC；
      （2）C_READ_MODE = FRT_XW 交易席位 关联关系有效性：T_P_AB_PORT_RELA关联关系， 类型 = RELA_TD_SEAT；
      （3）C_READ_MODE = FRT_GD_AND_XW 基金账号+交易席位 关联关系有效性：T_P_AB_PORT_RELA关联关系， 类型 = RELA_SH_ACC 和 RELA_TD_SEAT；
      （4）C_READ_MODE = FRT_GD_OR_XW 基金账号/交易席位 关联关系有效性：T_P_AB_PORT_RELA关联关系， 类型 = RELA_SH_ACC 或 RELA_TD_SEAT；
      （5）C_READ_MODE = FRT_QH_KHBH 期货客户编号 关联关系有效性：T_P_AB_PORT_RELA关联关系， 类型 = RELA_CL_NUM；
      （6）C_READ_MODE = FRT_QH_ZJZH 期货资金账号 关联关系有效性：T_P_AB_PORT_RELA关联关系， 类型 = RELA_QHGS 且 C_CA_CODE 有值；
      （7）C_READ_MODE = FRT_QH_KHBH_AND_ZJZH 期货客户编号+资金账号 关联关系有效性：T_P_AB_PORT_RELA关联关系， 类型 = RELA_CL_NUM 和 RELA_QHGS 且 C_CA_CODE 有值；
      找出满足上述条件的关联关系中的套账
     */
    public String getReadDataModeRelaPort(String readMode, String gdSql, String xwSql, String khbhSql, String zjzhSql, String groupCodeSql, String transCodeSql) {
        // Returns a join fragment to append directly after the source table name; gdSql, xwSql,
        // khbhSql and zjzhSql are source-table column expressions spliced into the ON clauses.
        // Every branch exposes the matched portfolio as X.C_PORT_CODE, which is the column the
        // caller selects, and a mode not listed here yields an empty string.
        StringBuffer buf = new StringBuffer();
        if ("FRT_GD".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN ");
            buf.append("(SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE= 'RELA_SH_ACC' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(" X.C_RELA_CODE").append("=").append(gdSql);
        } else if ("FRT_XW".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN ");
            buf.append("(SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_TD_SEAT' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(" X.C_RELA_CODE").append("=").append(xwSql);
        } else if ("FRT_GD_AND_XW".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN ");
            buf.append("(SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_SH_ACC' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            // The first relation is aliased Z so that the second join can require the same
            // portfolio; the R_D_CLR_PORT filter on Z therefore also limits X.
            buf.append(" ) Z ON ");
            buf.append(" Z.C_RELA_CODE").append("=").append(gdSql);
            buf.append(" JOIN ");
            buf.append("(SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_TD_SEAT' ");
            // Matching X.C_PORT_CODE to Z.C_PORT_CODE means a row counts only when both of its
            // codes belong to one portfolio; if they belong to different portfolios the row drops
            // out of the inner join.
            buf.append(" ) X ON X.C_PORT_CODE = Z.C_PORT_CODE AND ");
            buf.append(" X.C_RELA_CODE").append("=").append(xwSql);
        } else if ("FRT_GD_OR_XW".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN ");
            buf.append("(SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE IN('RELA_SH_ACC','RELA_TD_SEAT') ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            // A row matches when either code is a valid relation, so one source row can yield two
            // portfolios; the caller's DISTINCT folds repeats.
            buf.append(" X.C_RELA_CODE").append("=").append(gdSql);
            buf.append(" OR X.C_RELA_CODE").append("=").append(xwSql);
        } else if (("FRT_QH_KHBH".equalsIgnoreCase(readMode)) || ("RT_HJJY".equalsIgnoreCase(readMode))) {
            buf.append(" JOIN ");
            buf.append("(SELECT b.C_PORT_CODE,b.C_RELA_CODE,acc.C_MKT_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SH_ACC_CODE FROM T_P_AB_SH_ACC WHERE N_CHECK_STATE = 1) acc ");
            buf.append(" ON acc.C_SH_ACC_CODE = b.C_RELA_CODE ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE= 'RELA_CL_NUM' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(" X.C_RELA_CODE").append("=").append(khbhSql);
        } else if ("FRT_QH_ZJZH".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN ");
            buf.append("(SELECT b.C_PORT_CODE,b.C_RELA_CODE,b.C_CA_CODE,chan.C_MKT_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" LEFT JOIN (SELECT C_MKT_CODE,C_TD_CHAN_CODE FROM T_P_AB_TD_CHAN WHERE N_CHECK_STATE = 1 AND C_DV_CHAN_TYPE = 'CHAN_ORG') chan ");
            buf.append(" ON chan.C_TD_CHAN_CODE = b.C_RELA_CODE ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_QHGS' ");
            buf.append(" AND b.C_CA_CODE IS NOT NULL ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(" X.C_CA_CODE").append("=").append(zjzhSql);
        } else if ("FRT_QH_KHBH_AND_ZJZH".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN ");
            // Same subquery as the client-number branch, aliased Z so that the account join below
            // can compare portfolio and market with it.
            buf.append("(SELECT b.C_PORT_CODE,b.C_RELA_CODE,acc.C_MKT_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SH_ACC_CODE FROM T_P_AB_SH_ACC WHERE N_CHECK_STATE = 1) acc ");
            buf.append(" ON acc.C_SH_ACC_CODE = b.C_RELA_CODE ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_CL_NUM' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) Z ON ");
            buf.append(" Z.C_RELA_CODE").append("=").append(khbhSql);
            buf.append(" JOIN ");
            buf.append("(SELECT b.C_PORT_CODE,b.C_RELA_CODE,b.C_CA_CODE,chan.C_MKT_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" LEFT JOIN (SELECT C_MKT_CODE,C_TD_CHAN_CODE FROM T_P_AB_TD_CHAN WHERE N_CHECK_STATE = 1 AND C_DV_CHAN_TYPE = 'CHAN_ORG') chan ");
            buf.append(" ON chan.C_TD_CHAN_CODE = b.C_RELA_CODE ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_QHGS' ");
            buf.append(" AND b.C_CA_CODE IS NOT NULL ");
            // Both the portfolio and the market must agree. A relation whose market code came back
            // NULL from its left join fails the equality, so the row is not matched.
            buf.append(" ) X ON X.C_PORT_CODE = Z.C_PORT_CODE AND X.C_MKT_CODE = Z.C_MKT_CODE AND ");
            buf.append(" X.C_CA_CODE").append("=").append(zjzhSql);
        }
        return buf.toString();
    }

    /*
      FIELD 读取方式：按配置表配置的字段（股东代码/席位代码/客户编号）反向查询，看字段内容是否为有效的关联关系；资金账号不参与
     */
    public String getFieldLeftPortRelaWithPortTable(String gddm, String xwCode, String khbh, String zjzh) {
        // Adds one LEFT JOIN per non-empty column expression, with the source column on the left
        // of each ON. Because the joins are outer, unmatched source rows stay in the result with a
        // NULL portfolio, which the caller then skips. The zjzh argument is never read here.
        StringBuffer buf = new StringBuffer();
        if (!StringUtil.IsNullOrEmpty(gddm)) {
            buf.append(" LEFT JOIN ");
            buf.append("(SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE= 'RELA_SH_ACC' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(gddm).append("=").append(" X.C_RELA_CODE");
        }
        if (!StringUtil.IsNullOrEmpty(xwCode)) {
            // An empty buffer means no earlier join was added, so this join takes X, the alias the
            // caller selects; otherwise it uses its own alias. For example, with gddm empty and
            // xwCode and khbh set, the seat join is X and the client join is W.
            String seatAlias = buf.length() == 0 ? "X" : "Y";
            buf.append(" LEFT JOIN ");
            buf.append("(SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_TD_SEAT' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) ").append(seatAlias).append(" ON ");
            buf.append(xwCode).append("=").append(" ").append(seatAlias).append(".C_RELA_CODE");
        }
        if (!StringUtil.IsNullOrEmpty(khbh)) {
            // Same aliasing rule as the seat join: X if this is the first join, W after any
            // earlier one.
            String clientAlias = buf.length() == 0 ? "X" : "W";
            buf.append(" LEFT JOIN ");
            buf.append("(SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_CL_NUM' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) ").append(clientAlias).append(" ON ");
            buf.append(khbh).append("=").append(" ").append(clientAlias).append(".C_RELA_CODE");
        }
        return buf.toString();
    }

    /*
      ZHZD 按组合字典（可限定场景和分组代码）关联组合；ZCDM 按资产代码关联组合
     */
    public String getZhzdOrZcdmWithPortTable(String readMode, String sceneCode, String transCode, String zcdm, String groupCode) {
        // Mode names are compared case-sensitively here, unlike the equalsIgnoreCase checks in
        // getReadDataModeRelaPort; any other mode returns an empty string.
        StringBuffer buf = new StringBuffer();
        if (("ZHZD").equals(readMode)) {
            buf.append(" JOIN ");
            // The group detail maps a source code C_S_CODE to a portfolio code C_T_CODE, which is
            // renamed C_PORT_CODE so that callers can select X.C_PORT_CODE.
            buf.append("(SELECT C_S_CODE, C_T_CODE AS C_PORT_CODE ");
            buf.append(" FROM T_V_D_GROUP_DETAIL WHERE N_CHECK_STATE = 1  ");
            if (!StringUtil.IsNullOrEmpty(sceneCode)) {
                // sceneCode is appended without added quotes, so it must already be a SQL literal
                // or expression; groupCode below is wrapped in single quotes.
                buf.append(" AND C_GROUP_CODE IN (SELECT C_GROUP_CODE FROM T_V_D_GROUP WHERE C_DV_SCENE ").append(" = ").append(sceneCode).append(")");
            }
            if (!StringUtil.IsNullOrEmpty(groupCode)) {
                buf.append(" AND C_GROUP_CODE").append(" = ").append("'" + groupCode + "'");
            }
            buf.append(" and C_T_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            // The transaction-code column is compared with the trimmed source code, so padding in
            // C_S_CODE does not block a match.
            buf.append(transCode).append("=").append(" trim(X.C_S_Code) ");
        } else if (("ZCDM").equals(readMode)) {
            // ZCDM matches the configured asset-code column against C_ASS_CODE of checked
            // portfolios that are in R_D_CLR_PORT.
            buf.append(" join(select C_ASS_CODE, C_PORT_CODE FROM T_P_AB_PORT ");
            buf.append(" where C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" ) X ON ").append(zcdm).append(" = ").append(" X.C_ASS_CODE");
        }
        return buf.toString();
    }

    public String getQhCrjDataSource(String zjzh, String transCode) {
        // Chooses its SQL from the cReadDataMode field; a field value other than the two handled
        // here returns an empty string.
        StringBuffer buf = new StringBuffer();
        if (("DATA_FROM_FUNDCHG_F").equals(cReadDataMode)) {
            // Portfolios are found through the account code on RELA_QHGS relations whose relation
            // code is a checked channel; this inner join drops rows whose account is not linked.
            buf.append(" JOIN (SELECT DISTINCT A.C_TD_CHAN_CODE,B.C_PORT_CODE,B.C_CA_CODE ");
            buf.append(" FROM T_P_AB_TD_CHAN A");
            buf.append(" JOIN T_P_AB_PORT_RELA B ");
            buf.append(" ON A.C_TD_CHAN_CODE = B.C_RELA_CODE ");
            buf.append(" WHERE B.C_RELA_TYPE='RELA_QHGS' ");            //关联关系类型期货公司
            buf.append(" AND B.C_PORT_CODE IN (SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND A.N_CHECK_STATE=1 AND B.N_CHECK_STATE=1) X ON ");
            buf.append(zjzh).append(" = ").append(" X.C_CA_CODE");
            // Maps the transaction code through group JKZXZBZ of scene SCENE_FMC. It is a left
            // join, so rows without a mapping are kept.
            buf.append(" LEFT JOIN ( SELECT B.C_S_CODE, B.C_T_CODE  FROM T_V_D_GROUP A, T_V_D_GROUP_DETAIL B");
            buf.append("  WHERE A.C_GROUP_CODE = B.C_GROUP_CODE");
            buf.append(" AND A.C_DV_SCENE = 'SCENE_FMC' AND A.C_GROUP_CODE='JKZXZBZ') D ");
            buf.append(" ON ");
            buf.append(transCode).append(" = ").append(" D.C_S_CODE");
        } else if (("DATA_FROM_CUSFUND_F").equals(cReadDataMode)) {
            // Every join in this branch is outer, so source rows are never removed. The caller
            // picks the portfolio with NVL(PORT.C_PORT_CODE, ZHZD.C_PORT_CODE), which puts the
            // path-derived match ahead of the account-code match.
            buf.append(" LEFT JOIN ( SELECT B.C_S_CODE, B.C_T_CODE");
            buf.append(" FROM T_V_D_GROUP A, T_V_D_GROUP_DETAIL B");
            buf.append(" WHERE A.C_GROUP_CODE = B.C_GROUP_CODE");
            buf.append(" AND A.C_DV_SCENE = 'SCENE_FMC' AND A.C_GROUP_CODE='JKZXZBZ') D ON ");
            buf.append(transCode).append(" = ").append(" D.C_S_CODE");
            buf.append(" LEFT JOIN (select C_CA_CODE, C_RELA_CODE as C_TD_CHAN_CODE,C_PORT_CODE");
            buf.append(" FROM T_P_AB_PORT_RELA WHERE C_RELA_TYPE = 'RELA_QHGS' AND C_CA_CODE IS NOT NULL) ZHZD ON ");
            buf.append(zjzh).append(" = ").append(" ZHZD.C_CA_CODE");
            buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_RELA_CODE AS C_TD_CHAN_CODE, C_PORT_CODE FROM T_P_AB_PORT_RELA");
            buf.append(" WHERE C_RELA_TYPE = 'RELA_QHGS') PORT");
            // Takes the four characters after the first underscore in C_PATH as a channel code.
            // For example, C_PATH 'AB_1234X' has '_' at position 3, so SUBSTR starts at 4 and
            // yields '1234'.
            buf.append(" ON SUBSTR(C_PATH, INSTR(C_PATH, '_') + 1, 4) =PORT.C_TD_CHAN_CODE");
        }
        return buf.toString();
    }

    /*
      基金代码关联组合：
      （1）C_READ_MODE = JJDM：组合在会计日有分类时按分类代码匹配，否则按组合代码匹配；
      （2）C_READ_MODE = JJDMASS / CO_TA_SHF / CO_HS_TAQZQJSJ：组合在会计日有分类时按分类代码匹配，否则按资产代码匹配，资产代码也可直接匹配
     */
    public String getJjdmwithPort(String readMode, String zcdm, Date accDate) {
        // Both branches restrict portfolios to those open on accDate, which YssFun.formatDate
        // turns into the text parsed by TO_DATE with 'yyyy-MM-dd'. Any other mode returns an empty
        // string.
        StringBuffer buf = new StringBuffer();
        if (ReadModeEnum.JJDM.toString().equals(readMode)) {   //JJDM
            buf.append(" JOIN ");
            // A missing class becomes ' ', and TRIM(' ') is NULL in Oracle, so NVL falls back to
            // the portfolio code. For example, port P1 with class C1 on the date joins on C1, and
            // P1 with no class joins on P1. A port with several classes on the date gives one row
            // per class.
            buf.append(" (SELECT NVL(TRIM(C.C_PORT_CLS_CODE), TRIM(C.C_PORT_CODE)) AS JOIN_CODE,C_PORT_CODE");
            buf.append(" FROM ");
            buf.append(" (SELECT A.C_PORT_CODE AS C_PORT_CODE, NVL(B.C_PORT_CLS_CODE, ' ') AS  C_PORT_CLS_CODE ");
            buf.append(" FROM T_P_AB_PORT A LEFT JOIN  ");
            buf.append(" (SELECT C_PORT_CODE,C_PORT_CLS_CODE FROM V_P_AA_PORT_CLS_SUB B WHERE ");
            buf.append(" TO_DATE('").append(YssFun.formatDate(accDate)).append("','yyyy-MM-dd') ");
            buf.append(" BETWEEN D_TO_LIST AND D_OFF_LIST ) B  ");
            buf.append(" ON A.C_PORT_CODE= B.C_PORT_CODE ");
            buf.append(" WHERE  A.N_CHECK_STATE = 1 AND ");
            buf.append(" TO_DATE('").append(YssFun.formatDate(accDate)).append("','yyyy-MM-dd') ");
            buf.append(" BETWEEN A.D_BUILD AND A.D_CLOSE");
            buf.append(" ) C ) X ON  ");
            buf.append(zcdm).append("=").append(" X.JOIN_CODE");
            buf.append(" AND X.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PORT)");
        } else if (ReadModeEnum.JJDMASS.toString().equals(readMode) || ReadModeEnum.CO_TA_SHF.toString().equals(readMode) || ReadModeEnum.CO_HS_TAQZQJSJ.toString().equals(readMode)) {
            buf.append(" JOIN ");
            // Classes here come from T_P_AA_PORT_CLS with a check-state filter, not from the view
            // used by the JJDM branch.
            buf.append(" (SELECT C.C_PORT_CODE,C.C_ASS_CODE,NVL(D.C_PORT_CLS_CODE,' ') AS C_PORT_CLS_CODE FROM T_P_AB_PORT C ");
            buf.append(" LEFT JOIN (SELECT C_PORT_CLS_CODE, C_PORT_CODE FROM  ");
            buf.append(" T_P_AA_PORT_CLS WHERE N_CHECK_STATE = 1 ");
            buf.append(" AND");
            buf.append(" TO_DATE('").append(YssFun.formatDate(accDate)).append("','yyyy-MM-dd') ");
            buf.append(" BETWEEN D_TO_LIST AND D_OFF_LIST ");
            buf.append(" )D ON C.C_PORT_CODE = D.C_PORT_CODE WHERE C.N_CHECK_STATE = 1 AND  ");
            buf.append(" C.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PORT) AND ");
            buf.append(" TO_DATE('").append(YssFun.formatDate(accDate)).append("','yyyy-MM-dd') ");
            buf.append(" BETWEEN C.D_BUILD AND C.D_CLOSE ");
            // The CASE matches the class code when one exists and the asset code otherwise. The OR
            // clause lets the asset code match even when a class exists, so a port can match
            // through either code.
            buf.append(" ) X ON (CASE WHEN X.C_PORT_CLS_CODE = ' ' THEN X.C_ASS_CODE ");
            buf.append(" ELSE X.C_PORT_CLS_CODE END) ").append(" = ").append(zcdm);
            buf.append(" OR");
            buf.append(" X.C_ASS_CODE ").append(" = ").append(zcdm);
        }
        return buf.toString();
    }

    /*
      按照接口配置的读取方式，识别导入数据中包含的组合，写入各导入信息的组合列表
     */
    public void getImpMatchPortList(List<ImpTransInfo> pojoList) throws Exception {
        // Uses a single connection for every item so that temp-table writes, queries and deletes
        // all run in one transaction, committed once after the loop.
        Connection conn = null;
        boolean bTrans = false; //代表是否开启了事务
        try {
            conn = DbPoolFactory.getInstance().getPool().getConnection();
            // bTrans is still false here, so auto-commit is turned off; it is then set to true and
            // handed to DbFun.endTransFinal in the finally block.
            conn.setAutoCommit(bTrans);
            bTrans = true;
            initService();
            // Port codes are read on a separate pooled connection by getPortCode, once per call
            // and before any item is processed.
            portCodes = getPortCode();
            for (ImpTransInfo impTransInfo : pojoList) {
                ExecuteDataCheck dataCheck = ExecuteDataCheck.getInstance();
                cfgCode = impTransInfo.getC_CFG_CODE();
                InterfaceInfo interfaceInfo = dataCheck.getInterfaceInfoMap(cfgCode);
                // An item with no data-check configuration is skipped before its port list is
                // initialised, so it keeps whatever list it arrived with, possibly null.
                if (interfaceInfo == null) {
                    logger.log("未找到导入接口对应的数据检查配置文件,导入接口代码 为[{}]", cfgCode);
                    if (logger.isDebugEnabled()) {
                        logger.debug("未找到导入接口对应的数据检查配置文件,导入接口代码 为[" + cfgCode + "]");
                    }
                    continue;
                }
                List<String> pathList = impTransInfo.getC_PATH();
                // An item with no uploaded paths is also skipped, since every query filters on the
                // path array.
                if (pathList == null || pathList.size() == 0) {
                    logger.log("导入接口未上传数据,数据路径为空,导入接口代码 为[{}]", cfgCode);
                    continue;
                }
                // The paths go into the pathArray field because the query helpers bind that field,
                // not the item's list.
                pathArray = new String[impTransInfo.getC_PATH().size()];
                pathList.toArray(pathArray);
                accDate = impTransInfo.getdDate();
                impTransInfo.setClearId(interfaceInfo.getClearId());
                // An existing list is kept and results are appended, so codes from earlier calls
                // or from several parameter groups can repeat.
                if (impTransInfo.getPortList() == null) {
                    impTransInfo.setPortList(new ArrayList<>());
                }
                String readMode = interfaceInfo.getC_READ_MODE();

                // These modes are resolved through portfolio-level parameters, which can split the
                // ports into groups with different read-data modes.
                if (ReadModeEnum.CO_JYSDSFS.toString().equals(readMode)
                    || ReadModeEnum.CO_QH_JKZX_JYLSDQFS.toString().equals(readMode)
                    || ReadModeEnum.CO_ZXZQ_LLHH_LXSR.toString().equals(readMode)
                    || ReadModeEnum.CO_TA_SHF.toString().equals(readMode)
                    || "CO_HS_TAQZQJSJ".toString().equals(readMode)
                    || ReadModeEnum.CO_QH_CRJ_DATASOURCE.toString().equals(readMode)) {
                    getParamsMatchPortData(readMode, conn, impTransInfo, interfaceInfo);
                } else if (ReadModeEnum.FIELD.toString().equals(readMode)) {
                    getFieldLeftPortRelaWithPort(conn, impTransInfo, interfaceInfo);
                } else if (ReadModeEnum.ZHZD.toString().equals(readMode) || ReadModeEnum.ZCDM.toString().equals(readMode)
                    || ReadModeEnum.JJDM.toString().equals(readMode) || ReadModeEnum.JJDMASS.toString().equals(readMode)) {
                    getReadModeRelaWithPort(readMode, conn, impTransInfo, interfaceInfo);
                } else if (ReadModeEnum.PORTCODE.toString().equals(readMode) || ReadModeEnum.PORTNAME.toString().equals(readMode)) {
                    getPortInfoMatch(readMode, conn, impTransInfo, interfaceInfo);
                } else {
                    // An interface with an execute class hands matching to ClearBaseDataService
                    // with the split port codes. Otherwise only CO_HJJY_SJDQFS is handled, and
                    // only when its public parameter for the item's date is RT_HJJY_GEMS2, in
                    // which case the field-based matching runs; every other case leaves the port
                    // list empty.
                    if (!StringUtil.IsNullOrEmpty(interfaceInfo.getExecuteClass())) {
                        ClearBaseDataService dataService = new ClearBaseDataService();
                        String[] portArray = portCodes.split(",");
                        dataService.getMatchPortData(conn, impTransInfo, interfaceInfo, portArray);
                    } else {
                        if (ReadModeEnum.CO_HJJY_SJDQFS.toString().equals(readMode)) {
                            //获取读取方式
                            String hjjyReadMode = aoParaService.getPubParams(readMode, impTransInfo.getdDate());
                            if ("RT_HJJY_GEMS2".equals(hjjyReadMode)) {
                                getFieldLeftPortRelaWithPort(conn, impTransInfo, interfaceInfo);
                            }
                        }
                    }
                }
            }
            // After the commit, auto-commit is switched back on before the connection goes back to
            // the pool in the finally block.
            conn.commit();
            bTrans = true;
            conn.setAutoCommit(bTrans);
        } catch (Exception e) {
            // The failure is logged at debug level and rethrown unchanged, so the caller sees the
            // original exception after the finally block has ended the transaction and released
            // the connection.
            logger.debug("数据导入识别包含组合数据失败,失败原因：" + e.getMessage(), e);
            throw e;
        } finally {
            DbFun.endTransFinal(conn, bTrans);
            DbFun.releaseConnection(conn);
            // Only the first item is logged, as a summary of the result.
            if (pojoList != null && pojoList.size() > 0) {
                logger.log("数据导入识别包含组合数据,返回结果 ={}", pojoList.get(0));
            } else {
                logger.log("数据导入识别包含组合数据,数据导入传递的集合为空!!!");
            }
        }
    }

    /*
      按“读取方式（C_READ_MODE）”对应的组合参数分组，按“配置代码（C_CFG_CODE）” 从“源数据明细（C_TABLE_NAME）”中读取数据，获得相应组合
    */
    private void getParamsMatchPortData(String readMode, Connection conn, ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo) throws Exception {
        // getPortParams groups the portfolios by read-data mode for accDate. Each map entry gets
        // its own temp-table load and query, and every portfolio found is appended to the same
        // item's list.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            String[] portArray = portCodes.split(",");
            HashMap<String, String> hmReadMode = aoParaService.getPortParams(readMode, portArray, this.accDate);
            for (Map.Entry<String, String> entry : hmReadMode.entrySet()) {
                // Must be set before the builders run, because getQhCrjDataSource reads this
                // field.
                this.cReadDataMode = entry.getKey();
                // The entry's value is loaded into the temp port-code table and deleted again at
                // the end of the iteration, so the next entry starts from an empty table.
                tempTableService.insertTempPortCodeTable(conn, entry.getValue());
                buf.setLength(0);
                // For the DATA_FROM_CUSFUND_F group of CO_QH_CRJ_DATASOURCE, the fragment has no X
                // alias, so the port comes from the PORT or ZHZD joins it builds.
                if (("DATA_FROM_CUSFUND_F").equals(cReadDataMode) && ReadModeEnum.CO_QH_CRJ_DATASOURCE.toString().equals(readMode)) {
                    buf.append(" SELECT DISTINCT NVL(PORT.C_PORT_CODE, ZHZD.C_PORT_CODE) AS C_PORT_CODE ");
                    buf.append(" FROM ");
                } else {
                    buf.append(" SELECT DISTINCT X.C_PORT_CODE ");
                    buf.append(" FROM ");
                }
                buf.append(interfaceInfo.getC_TABLE_NAME());
                // These two modes reach the second branch of getJjdmwithPort, which handles them
                // along with JJDMASS.
                if (ReadModeEnum.CO_TA_SHF.toString().equals(readMode) || ReadModeEnum.CO_HS_TAQZQJSJ.toString().equals(readMode)) {
                    buf.append(this.getJjdmwithPort(readMode, interfaceInfo.getZcdm(), this.accDate));
                } else {
                    if (ReadModeEnum.CO_QH_CRJ_DATASOURCE.toString().equals(readMode)) {
                        buf.append(this.getQhCrjDataSource(interfaceInfo.getC_CA_CODE(), interfaceInfo.getC_TRANS_CODE()));
                    } else {
                        // The entry key, not the interface read mode, chooses the relation types;
                        // for example, a group keyed FRT_XW matches the seat column against
                        // RELA_TD_SEAT relations. An unrecognised key adds no join.
                        buf.append(getReadDataModeRelaPort(cReadDataMode, interfaceInfo.getC_SH_ACC_CODE(),
                            interfaceInfo.getC_TD_CHAN_CODE(), interfaceInfo.getC_CLIENT_CODE(),
                            interfaceInfo.getC_CA_CODE(), "", ""));
                    }
                }
                buf.append(" WHERE ");

                // TABLE(?) unnests the path array bound at index 1, so any number of paths goes in
                // as one parameter instead of a literal IN list.
                buf.append(" C_PATH IN (SELECT * FROM TABLE(?))");
                buf.append(" AND C_CFG_CODE = ? ");
                if (!StringUtil.IsNullOrEmpty(interfaceInfo.getClearDate())) {
                    // replaceAllMark turns the configured date condition into a comparison against
                    // accDate written as a DATE literal, so no placeholder is added beyond the two
                    // bound below.
                    String content = replaceAllMark(interfaceInfo.getClearDate());
                    buf.append(" AND " + content);
                }
                if (!StringUtil.IsNullOrEmpty(interfaceInfo.getConditionSql())) {
                    // The interface's extra condition is appended as written.
                    buf.append(" AND " + interfaceInfo.getConditionSql());
                }
                pstmt = conn.prepareStatement(buf.toString());
                Array array = OraDbTool.newInstance().sqlOverLongCondition(pathArray, conn);
                pstmt.setArray(1, array);
                pstmt.setString(2, cfgCode);
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    String portCode = rs.getString("C_PORT_CODE");
                    // NULL or empty codes, such as those produced by unmatched outer joins, are
                    // not added.
                    if (!StringUtil.IsNullOrEmpty(portCode)) {
                        impTransInfo.getPortList().add(portCode);
                    }
                }
                tempTableService.deleteTempPortCodeTable(conn);
            }
        } catch (Exception e) {
            logger.debug(e.getMessage(), e);
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
        }
    }

    //数据读取方式 FIELD：按配置的字段关联组合
    private void getFieldLeftPortRelaWithPort(Connection conn, ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo) throws Exception {
        // Uses the full port list from portCodes for the temp table; with outer joins, source rows
        // whose codes match no relation give NULL ports, which are dropped below.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // Loads the temp table before the query is built and deletes it only after the results
            // are read; an exception skips the delete and goes straight to the catch.
            tempTableService.insertTempPortCodeTable(conn, portCodes);
            buf.setLength(0);
            buf.append(" SELECT DISTINCT X.C_PORT_CODE ");
            buf.append(" FROM ");
            buf.append(interfaceInfo.getC_TABLE_NAME());
            buf.append(getFieldLeftPortRelaWithPortTable(interfaceInfo.getC_SH_ACC_CODE(), interfaceInfo.getC_TD_CHAN_CODE(), interfaceInfo.getC_CLIENT_CODE(), interfaceInfo.getC_CA_CODE()));
            buf.append(" WHERE ");

            buf.append(" C_PATH IN (SELECT * FROM TABLE(?))");
            buf.append(" AND C_CFG_CODE = ? ");
            if (!StringUtil.IsNullOrEmpty(interfaceInfo.getClearDate())) {
                String content = replaceAllMark(interfaceInfo.getClearDate());
                buf.append(" AND " + content);
            }
            if (!StringUtil.IsNullOrEmpty(interfaceInfo.getConditionSql())) {
                buf.append(" AND " + interfaceInfo.getConditionSql());
            }
            pstmt = conn.prepareStatement(buf.toString());
            Array array = OraDbTool.newInstance().sqlOverLongCondition(pathArray, conn);
            pstmt.setArray(1, array);
            pstmt.setString(2, cfgCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String portCode = rs.getString("C_PORT_CODE");
                if (!StringUtil.IsNullOrEmpty(portCode)) {
                    impTransInfo.getPortList().add(portCode);
                }
            }
            tempTableService.deleteTempPortCodeTable(conn);
        } catch (Exception e) {
            logger.debug(e.getMessage(), e);
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
        }
    }

    //通过关联关系表 读取方式=ZHZD/ZCDM/JJDM/JJDMASS
    private void getReadModeRelaWithPort(String readMode, Connection conn, ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo) throws Exception {
        // JJDM and JJDMASS use the class-aware join from getJjdmwithPort; ZHZD and ZCDM use
        // getZhzdOrZcdmWithPortTable. The dispatch in getImpMatchPortList sends only these four
        // modes here.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            tempTableService.insertTempPortCodeTable(conn, portCodes);
            buf.setLength(0);
            buf.append(" SELECT DISTINCT X.C_PORT_CODE ");
            buf.append(" FROM ");
            buf.append(interfaceInfo.getC_TABLE_NAME());
            if (ReadModeEnum.JJDM.toString().equals(readMode) || ReadModeEnum.JJDMASS.toString().equals(readMode)) {
                buf.append(this.getJjdmwithPort(readMode, interfaceInfo.getZcdm(), this.accDate));
            } else {
                buf.append(getZhzdOrZcdmWithPortTable(readMode, interfaceInfo.getC_SCENE_CODE(), interfaceInfo.getC_TRANS_CODE(), interfaceInfo.getZcdm(), interfaceInfo.getC_GROUP_CODE()));
            }

            buf.append(" WHERE ");

            buf.append(" C_PATH IN (SELECT * FROM TABLE(?))");
            buf.append(" AND C_CFG_CODE = ? ");
            if (!StringUtil.IsNullOrEmpty(interfaceInfo.getClearDate())) {
                String content = replaceAllMark(interfaceInfo.getClearDate());
                buf.append(" AND " + content);
            }
            if (!StringUtil.IsNullOrEmpty(interfaceInfo.getConditionSql())) {
                buf.append(" AND " + interfaceInfo.getConditionSql());
            }
            pstmt = conn.prepareStatement(buf.toString());
            Array array = OraDbTool.newInstance().sqlOverLongCondition(pathArray, conn);
            pstmt.setArray(1, array);
            pstmt.setString(2, cfgCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String portCode = rs.getString("C_PORT_CODE");
                if (!StringUtil.IsNullOrEmpty(portCode)) {
                    impTransInfo.getPortList().add(portCode);
                }
            }
            tempTableService.deleteTempPortCodeTable(conn);
        } catch (Exception e) {
            logger.debug(e.getMessage(), e);
            throw e;
        } finally {

            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
        }
    }

    //读取方式=PORTCODE表示直接获取;PORTNAME表示根据组合名称查找组合代码（找不到则忽略）
    private void getPortInfoMatch(String readMode, Connection conn, ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo) throws Exception {
        // getImpMatchPortList calls this only with PORTNAME or PORTCODE, so one of the two
        // branches always fills the buffer.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            tempTableService.insertTempPortCodeTable(conn, portCodes);
            buf.setLength(0);
            if ("PORTNAME".equals(readMode)) {
                buf.append(" SELECT DISTINCT B.C_PORT_CODE ");
                buf.append(" FROM ");
                // The source table is aliased A so the configured name column can be qualified,
                // keeping it separate from the portfolio table's columns.
                buf.append(interfaceInfo.getC_TABLE_NAME() + " A");
                // Candidates are ports whose parent code C_PORT_CODE_P is in R_D_CLR_PORT, plus
                // ports that are in it themselves. UNION ALL can list a port twice, which DISTINCT
                // folds.
                buf.append(" JOIN (SELECT B1.* FROM T_P_AB_PORT B1 WHERE B1.C_PORT_CODE_P IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)");
                buf.append(" UNION ALL SELECT B2.* FROM T_P_AB_PORT B2 WHERE B2.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)) B");
                buf.append(" ON trim(B.c_port_name) ").append("=").append("A." + interfaceInfo.getPortCode());
                buf.append(" WHERE ");

                buf.append(" C_PATH IN (SELECT * FROM TABLE(?))");
                buf.append(" AND C_CFG_CODE = ? ");
            } else if ("PORTCODE".equals(readMode)) {
                // The configured column already holds port codes; it is renamed C_PORT_CODE so the
                // shared result loop can read it.
                buf.append(" SELECT DISTINCT ").append(interfaceInfo.getPortCode()).append(" AS C_PORT_CODE");
                buf.append(" FROM ");
                buf.append(interfaceInfo.getC_TABLE_NAME());
                buf.append(" WHERE ");

                buf.append(" C_PATH IN (SELECT * FROM TABLE(?))");
                // This filter has no placeholder, so the path array and config code stay at
                // parameter indexes 1 and 2 in both branches.
                buf.append(" AND " + interfaceInfo.getPortCode());
                buf.append(" IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)");
                buf.append(" AND C_CFG_CODE = ? ");
            }
            if (!StringUtil.IsNullOrEmpty(interfaceInfo.getClearDate())) {
                String content = replaceAllMark(interfaceInfo.getClearDate());
                buf.append(" AND " + content);
            }
            if (!StringUtil.IsNullOrEmpty(interfaceInfo.getConditionSql())) {
                buf.append(" AND " + interfaceInfo.getConditionSql());
            }
            pstmt = conn.prepareStatement(buf.toString());

            Array array = OraDbTool.newInstance().sqlOverLongCondition(pathArray, conn);
            pstmt.setArray(1, array);
            pstmt.setString(2, cfgCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String portCode = rs.getString("C_PORT_CODE");
                if (!StringUtil.IsNullOrEmpty(portCode)) {
                    impTransInfo.getPortList().add(portCode);
                }
            }
            tempTableService.deleteTempPortCodeTable(conn);
        } catch (Exception e) {
            logger.debug(e.getMessage(), e);
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
        }
    }

    /**
     * The regex "[?]" finds a literal question mark. When one is found, String.replace swaps every
     * '?' in the condition for the date literal. For example, "QSRQ = TO_CHAR(? ,'YYYYMMDD')"
     * becomes "QSRQ = TO_CHAR(DATE'<accDate>' ,'YYYYMMDD')".
     */
    private String replaceAllMark(String content) throws Exception {
        String regeb = "[?]";
        Pattern pattern = Pattern.compile(regeb);
        Matcher matcher = pattern.matcher(content);
        try {
            Date date = DbFun.sqlDate(this.accDate);
            if (matcher.find()) {
                String group = matcher.group();
                // The literal text is the toString of the value returned by DbFun.sqlDate, so its
                // format follows that return type.
                content = content.replace(group, "DATE'" + date + "'");
            } else {
                // A condition without '?' is taken to be a bare column and is compared with the
                // date. For example, "D_TRADE" becomes "D_TRADE =  DATE'<accDate>'".
                StringBuffer buf = new StringBuffer();
                buf.append(content);
                buf.append(" = ");
                buf.append(" DATE'" + date + "'");
                content = buf.toString();
            }
            return content;
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
            // Any failure is wrapped in a ServiceException whose message carries the cause's text.
            throw new ServiceException("替换问号占位符失败!" + ex.getMessage(), ex);
        }
    }

    /**
     * Runs the '?' substitution on a sample condition, formatting the date with YssFun.formatDate
     * rather than relying on toString.
     */
    public static void main(String args[]) {
        String content = "QSRQ = TO_CHAR(? ,'YYYYMMDD')";
        String regeb = "[?]";
        Pattern pattern = Pattern.compile(regeb);
        Matcher matcher = pattern.matcher(content);
        Date accDate = new Date();
        try {
            while (matcher.find()) {
                String group = matcher.group();

                Date value = DbFun.sqlDate(accDate);
                content = content.replace(group, "date'" + YssFun.formatDate(value) + "'");
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Opens its own pooled connection, not the transactional one, and releases it in the finally
     * block. The result is the checked port codes joined with commas, or an empty string when no
     * rows come back.
     */
    private String getPortCode() throws Exception {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Connection conn = null;
        StringBuffer portbuf = new StringBuffer();
        try {
            conn = DbPoolFactory.getInstance().getPool().getConnection();
            String sql = " SELECT C_PORT_CODE FROM T_P_AB_PORT WHERE N_CHECK_STATE=1 ";
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String port = rs.getString("C_PORT_CODE");
                portbuf.append(port).append(",");
            }
            // The length check means StringUtil.delLastSplitMark is only called when at least one
            // code was appended.
            if (portbuf.length() > 0) {
                StringUtil.delLastSplitMark(portbuf, ",");
            }
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
            // The original exception is logged at debug level, but only its message is passed on
            // in the DataAccessException.
            throw new DataAccessException(ex.getMessage());
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
            DbFun.releaseConnection(conn);
        }
        return portbuf.toString();
    }

}
