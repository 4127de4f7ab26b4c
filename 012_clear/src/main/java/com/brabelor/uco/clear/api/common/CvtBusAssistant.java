/*
 * Converts market and security-variety codes through rule lists held by a RulesLoader, and builds
 * SQL text fragments that a caller appends to a larger clearing query. Most fragment builders take
 * a read-mode string, compared case-insensitively, and two caller-supplied SQL pieces. They return
 * an EXISTS filter, a JOIN clause or a port-code expression for that mode, and an empty string for
 * an unrecognised mode. buildSql turns semicolon-separated lists into OR'd C_RELA_CODE equalities
 * for the FRT EXISTS filters, and getPortCodeCondition reuses getPortCode. The last four methods
 * return fixed column-list and join text that relies on the aliases A, BASE and VAR and on
 * positional ? parameters.
 */
package com.brabelor.uco.clear.api.common;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.control.RulesLoader;
import com.brabelor.uco.clear.api.control.pojo.clearrules.MktCvt;
import com.brabelor.uco.clear.api.control.pojo.clearrules.SecVarCodeCvt;

import java.util.Iterator;
import java.util.List;

/**
 * Title: 交易聚合清算规则转换辅助类
 * Description: 交易聚合清算规则转换辅助类
 */
public class CvtBusAssistant {

    /**
     * Rules source for both code lookups; the rule lists are fetched through it on every lookup
     * rather than cached in this class.
     */
    private RulesLoader ruleLoader;

    /**
     * No null check is made here, so a null loader only fails later, when a lookup first calls
     * getRules().
     */
    public CvtBusAssistant(RulesLoader ruleLoader) {
        this.ruleLoader = ruleLoader;
    }

    /**
     * 根据数据中台交易所代码转换交易所编码
     * @param mktCode 交易所编码
     * @return String 交易所编码
     */
    public String getMkt_SH(String mktCode) throws Exception {
        // Returns the value of the first rule whose id equals mktCode ignoring case, or the empty
        // string if none match. The loop stops at the first hit, so duplicate ids resolve to the
        // earliest rule: with rules [("sh","1"),("SH","2")], input "Sh" gives "1". A null mktCode
        // throws as soon as the list has an entry.
        String strResult = "";
        List<MktCvt> arrLstRules = this.ruleLoader.getRules().getMktRules().getLstMkt();
        for (MktCvt trMkt : arrLstRules) {
            if (mktCode.equalsIgnoreCase(trMkt.getId())) {
                strResult = trMkt.getValue();
                break;
            }
        }
        return strResult;
    }

    /**
     * 转换证券品种编码
     * @param  secVarCode 证券品种编码
     * @return String 根据数据中台的证券品种编码转换后的证券品种编码
     */
    public String getSecVarCode(String secVarCode) {
        // Same first-match, case-insensitive lookup as getMkt_SH, but over the security-variety
        // rules; it returns the empty string when nothing matches.
        String strResult = "";
        List<SecVarCodeCvt> arrLstRules = this.ruleLoader.getRules().getSecVarCodeCvtRules().getSecVarCode();
        for (SecVarCodeCvt trSecVarCode : arrLstRules) {
            if (secVarCode.equalsIgnoreCase(trSecVarCode.getId())) {
                strResult = trSecVarCode.getValue();
                break;
            }
        }
        return strResult;
    }

    /**
     * The result starts with " AND " so it can be appended directly to an existing WHERE clause,
     * and relation rows are limited to checked ports listed in R_D_CLR_PARAM. FRT modes pass their
     * argument through buildSql, so each may be a semicolon list of expressions compared with
     * C_RELA_CODE. HFRT modes paste the argument verbatim as the right side of a single equality.
     * A null or unknown readMode yields an empty string, which adds no filter.
     */
    public String getReadDataMode(String readMode, String gdSql, String xwSql) {
        StringBuffer buf = new StringBuffer();

        if ("FRT_GD".equalsIgnoreCase(readMode)) {
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE= 'RELA_SH_ACC' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND ");
            // For gdSql "A.GDDM", this appends "(b.C_RELA_CODE = A.GDDM)", tying the relation row
            // to the outer row.
            buf.append(this.buildSql(gdSql,"b"));
            buf.append(" ) " );
        } else if ("FRT_XW".equalsIgnoreCase(readMode)) {
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_TD_SEAT' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND ");
            buf.append(this.buildSql(xwSql,"b"));
            buf.append(" ) " );
        } else if ("FRT_GD_AND_XW".equalsIgnoreCase(readMode)) {
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            // The same table is joined to itself under two aliases, one per relation type, and
            // both must share a port code. Both conditions must therefore hold for a single port,
            // not just for any two ports.
            buf.append(" T_P_AB_PORT_RELA b1, T_P_AB_PORT_RELA b2");
            buf.append(" WHERE b1.N_CHECK_STATE = 1 AND b2.N_CHECK_STATE = 1 ");
            buf.append(" AND b1.C_RELA_TYPE ='RELA_SH_ACC' AND b2.C_RELA_TYPE = 'RELA_TD_SEAT'");
            buf.append(" AND b1.C_PORT_CODE = b2.C_PORT_CODE ");
            buf.append(" AND b1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND ").append(this.buildSql(gdSql,"b1"));
            buf.append(" AND ").append(this.buildSql(xwSql,"b2")).append(" ) ");
        } else if ("FRT_GD_OR_XW".equalsIgnoreCase(readMode)) {
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            // One alias accepting either relation type lets a single relation row satisfy
            // whichever side of the OR below matches.
            buf.append(" AND b.C_RELA_TYPE IN('RELA_SH_ACC','RELA_TD_SEAT') ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND (");
            buf.append(this.buildSql(gdSql,"b"));
            // The OR sits inside the EXISTS WHERE clause within its own parentheses, so the xwSql
            // condition is also restricted by N_CHECK_STATE, C_RELA_TYPE and R_D_CLR_PARAM.
            buf.append(" OR ");
            buf.append(this.buildSql(xwSql,"b"));
            buf.append(" )) " );
        } else if("HFRT_JJ".equalsIgnoreCase(readMode)){
            // gdSql is not split on semicolons here; it is appended as one expression compared
            // with C_ASS_CODE.
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT aa ");
            buf.append(" WHERE aa.N_CHECK_STATE = 1 ");
            buf.append(" AND aa.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND aa.C_ASS_CODE = ");
            buf.append(gdSql).append(" ) ");
        } else if("HFRT_ZC".equalsIgnoreCase(readMode)){
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_GROUPED aa ");
            buf.append(" WHERE aa.N_CHECK_STATE = 1 ");
            buf.append(" AND aa.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND aa.C_GROUPED_CODE = ");
            buf.append(xwSql).append(" ) ");
        } else if("HFRT_JJ_AND_ZC".equalsIgnoreCase(readMode)){
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            // The port table and the grouped-port table are joined on port code, so the ass code
            // and the grouped code must both belong to the same port.
            buf.append(" T_P_AB_PORT aa1, T_P_AB_PORT_GROUPED aa2");
            buf.append(" WHERE aa1.N_CHECK_STATE = 1 and aa2.N_CHECK_STATE = 1 ");
            buf.append(" AND aa1.C_PORT_CODE = aa2.C_PORT_CODE ");
            buf.append(" AND aa1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND aa1.C_ASS_CODE = ");
            buf.append(gdSql);
            buf.append(" AND aa2.C_GROUPED_CODE = ");
            buf.append(xwSql).append(" ) ");
        } else if("HFRT_JJ_OR_ZC".equalsIgnoreCase(readMode)){
            // The extra opening parenthesis wraps both EXISTS tests so the OR between them cannot
            // bind to conditions the caller has before this fragment; it is closed by the double
            // parenthesis at the end.
            buf.append(" AND (EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT aa ");
            buf.append(" WHERE aa.N_CHECK_STATE = 1 ");
            buf.append(" AND aa.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND aa.C_ASS_CODE = ");
            buf.append(gdSql).append(" ) OR ");
            buf.append(" EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_GROUPED aa ");
            buf.append(" WHERE aa.N_CHECK_STATE = 1 ");
            buf.append(" AND aa.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND aa.C_GROUPED_CODE = ");
            buf.append(xwSql).append(" )) ");
        }
        // Empty when readMode matched none of the eight modes.
        return buf.toString();
    }

    /**
     * Builds the same fragments as getReadDataMode for the same modes, except that the port
     * restriction reads c_port_code from R_D_CLR_PORT instead of R_D_CLR_PARAM.
     */
    public String getReadDataModeWithPortTable(String readMode, String gdSql, String xwSql) {
        StringBuffer buf = new StringBuffer();

        if ("FRT_GD".equalsIgnoreCase(readMode)) {
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE= 'RELA_SH_ACC' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND ");
            buf.append(this.buildSql(gdSql,"b"));
            buf.append(" ) " );
        } else if ("FRT_XW".equalsIgnoreCase(readMode)) {
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_TD_SEAT' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND ");
            buf.append(this.buildSql(xwSql,"b"));
            buf.append(" ) " );
        } else if ("FRT_GD_AND_XW".equalsIgnoreCase(readMode)) {
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_RELA b1, T_P_AB_PORT_RELA b2");
            buf.append(" WHERE b1.N_CHECK_STATE = 1 AND b2.N_CHECK_STATE = 1 ");
            buf.append(" AND b1.C_RELA_TYPE ='RELA_SH_ACC' AND b2.C_RELA_TYPE = 'RELA_TD_SEAT'");
            buf.append(" AND b1.C_PORT_CODE = b2.C_PORT_CODE ");
            buf.append(" AND b1.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND ").append(this.buildSql(gdSql,"b1"));
            buf.append(" AND ").append(this.buildSql(xwSql,"b2")).append(" ) ");
        } else if ("FRT_GD_OR_XW".equalsIgnoreCase(readMode)) {
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE IN('RELA_SH_ACC','RELA_TD_SEAT') ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND (");
            buf.append(this.buildSql(gdSql,"b"));
            // The OR here is parenthesised, so the xwSql condition is also inside the N_CHECK_STATE,
            // C_RELA_TYPE and R_D_CLR_PORT filters.
            buf.append(" OR ");
            buf.append(this.buildSql(xwSql,"b"));
            buf.append(" )) " );
        } else if("HFRT_JJ".equalsIgnoreCase(readMode)){
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT aa ");
            buf.append(" WHERE aa.N_CHECK_STATE = 1 ");
            buf.append(" AND aa.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND aa.C_ASS_CODE = ");
            buf.append(gdSql).append(" ) ");
        } else if("HFRT_ZC".equalsIgnoreCase(readMode)){
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_GROUPED aa ");
            buf.append(" WHERE aa.N_CHECK_STATE = 1 ");
            buf.append(" AND aa.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND aa.C_GROUPED_CODE = ");
            buf.append(xwSql).append(" ) ");
        } else if("HFRT_JJ_AND_ZC".equalsIgnoreCase(readMode)){
            buf.append(" AND EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT aa1, T_P_AB_PORT_GROUPED aa2");
            buf.append(" WHERE aa1.N_CHECK_STATE = 1 and aa2.N_CHECK_STATE = 1 ");
            buf.append(" AND aa1.C_PORT_CODE = aa2.C_PORT_CODE ");
            buf.append(" AND aa1.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND aa1.C_ASS_CODE = ");
            buf.append(gdSql);
            buf.append(" AND aa2.C_GROUPED_CODE = ");
            buf.append(xwSql).append(" ) ");
        } else if("HFRT_JJ_OR_ZC".equalsIgnoreCase(readMode)){
            buf.append(" AND (EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT aa ");
            buf.append(" WHERE aa.N_CHECK_STATE = 1 ");
            buf.append(" AND aa.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND aa.C_ASS_CODE = ");
            buf.append(gdSql).append(" ) OR ");
            buf.append(" EXISTS(SELECT '1' FROM ");
            buf.append(" T_P_AB_PORT_GROUPED aa ");
            buf.append(" WHERE aa.N_CHECK_STATE = 1 ");
            buf.append(" AND aa.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" AND aa.C_GROUPED_CODE = ");
            buf.append(xwSql).append(" )) ");
        }

        return buf.toString();
    }

    /**
     * Splits sqls on ';' and turns each piece into "tabFix.C_RELA_CODE = piece", joined with OR
     * inside parentheses. For sqls "A.X;A.Y" and tabFix "b1" the target is "(b1.C_RELA_CODE = A.X
     * OR b1.C_RELA_CODE = A.Y)". Input that StringUtil.IsNullOrEmptyT reports as empty returns the
     * empty string, with no parentheses.
     */
    private String buildSql(String sqls, String tabFix){
        if(StringUtil.IsNullOrEmptyT(sqls)){
            return "";
        }
        String[] sqls_array = sqls.split(";");
        StringBuffer buf = new StringBuffer("(");

        for(String sql : sqls_array){
            buf.append(tabFix).append(".");
            buf.append("C_RELA_CODE = ");
            buf.append(sql);
            buf.append(" OR ");
        }
        // The loop leaves " OR " after the last piece, which is why delLastSplitMark is called
        // with that same mark before the closing parenthesis.
        StringUtil.delLastSplitMark(buf," OR ");
        buf.append(")");
        return buf.toString();
    }

    /**
     * Builds an SQL expression for the port code chosen by readMode, always wrapped in NVL(...,'
     * ') so a null port becomes a single space. For an AND mode with gdPort "P1" and xwPort "P2"
     * the result is "NVL(NVL((CASE WHEN P1=P2 THEN P1 ELSE ' ' END ),' '),' ')". The early return
     * gives an empty string, not a dangling "NVL(", for unknown modes.
     */
    public String getPortCode(String readMode,String gdPort,String xwPort){
        StringBuffer buf = new StringBuffer();
        buf.append("NVL(");

        if ("FRT_GD".equalsIgnoreCase(readMode) || "HFRT_JJ".equalsIgnoreCase(readMode)) {
            buf.append(gdPort);
        } else if ("FRT_XW".equalsIgnoreCase(readMode) || "HFRT_ZC".equalsIgnoreCase(readMode)) {
            buf.append(xwPort);
        } else if ("FRT_GD_AND_XW".equalsIgnoreCase(readMode)||"HFRT_JJ_AND_ZC".equalsIgnoreCase(readMode)) {
            buf.append("NVL((CASE WHEN ").append(gdPort).append("=").append(xwPort);
            buf.append(" THEN ").append(gdPort).append(" ELSE ' ' END ),' ')");
        } else if ("FRT_GD_OR_XW".equalsIgnoreCase(readMode)||"HFRT_JJ_OR_ZC".equalsIgnoreCase(readMode)) {
            // OR modes prefer gdPort and fall back to xwPort only when gdPort is null.
            buf.append("NVL(").append(gdPort).append(",");
            buf.append(xwPort).append(")");
        } else {
            return "";
        }
        buf.append(",' ')");
        return buf.toString();
    }

    /**
     * Appends an IN test against R_D_CLR_PARAM to the getPortCode expression. Rows whose derived
     * port code is not listed there are filtered out, and a null port is compared as ' '.
     */
    public String getPortCodeCondition(String readMode,String gdPort,String xwPort){
        StringBuffer buf = new StringBuffer();
        buf.append(" AND ");
        buf.append(this.getPortCode(readMode,gdPort,xwPort));
        buf.append(" IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
        return buf.toString();
    }

    /**
     * Unlike getReadDataMode, gdSql and xwSql here are whole ON conditions appended verbatim, and
     * the derived table is exposed as X. Because it is a LEFT JOIN, outer rows with no matching
     * relation are kept with null X columns. An unknown mode returns an empty string, which adds
     * no join.
     */
    public String getReadDataLeftPortRelaWithPortTable(String readMode, String gdSql, String xwSql) {
        StringBuffer buf = new StringBuffer();

        if ("FRT_GD".equalsIgnoreCase(readMode)) {
            buf.append(" LEFT JOIN (SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE= 'RELA_SH_ACC' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(gdSql);
        } else if ("FRT_XW".equalsIgnoreCase(readMode)) {
            buf.append(" LEFT JOIN (SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_TD_SEAT' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(xwSql);
        } else if ("FRT_GD_AND_XW".equalsIgnoreCase(readMode)) {
            buf.append(" LEFT JOIN (SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE IN('RELA_SH_ACC','RELA_TD_SEAT') ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(gdSql);
            // In AND mode both conditions are tested against the same X row, which the subquery
            // allows to be of either relation type.
            buf.append(" AND ").append(xwSql);
        } else if ("FRT_GD_OR_XW".equalsIgnoreCase(readMode)) {
            buf.append(" LEFT JOIN (SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE IN('RELA_SH_ACC','RELA_TD_SEAT') ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(gdSql);
            buf.append(" OR ").append(xwSql);
        }

        return buf.toString();
    }

    /**
     * Inner-join variant: rows without a matching relation are dropped. Here gdSql and xwSql are
     * expressions compared with X.C_RELA_CODE rather than full conditions. An unknown mode returns
     * an empty string.
     */
    public String getReadDataLeftPortRelaOptimize(String readMode, String gdSql, String xwSql) {
        StringBuffer buf = new StringBuffer();

        if ("FRT_GD".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN (SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE= 'RELA_SH_ACC' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(" X.C_RELA_CODE").append("=").append(gdSql);
        } else if ("FRT_XW".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN (SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_TD_SEAT' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(" X.C_RELA_CODE").append("=").append(xwSql);
        } else if ("FRT_GD_AND_XW".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN (SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_SH_ACC' ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" ) Z ON ");
            buf.append(" Z.C_RELA_CODE").append("=").append(gdSql);
            buf.append(" JOIN (SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE = 'RELA_TD_SEAT' ");
            // This second subquery has no R_D_CLR_PORT filter of its own; requiring X.C_PORT_CODE
            // = Z.C_PORT_CODE confines it to Z's ports, which are filtered. The final X alias also
            // keeps the port column name the other modes expose.
            buf.append(" ) X ON X.C_PORT_CODE = Z.C_PORT_CODE AND ");
            buf.append(" X.C_RELA_CODE").append("=").append(xwSql);
        } else if ("FRT_GD_OR_XW".equalsIgnoreCase(readMode)) {
            buf.append(" JOIN (SELECT C_PORT_CODE,C_RELA_CODE FROM ");
            buf.append(" T_P_AB_PORT_RELA b ");
            buf.append(" WHERE b.N_CHECK_STATE = 1 ");
            buf.append(" AND b.C_RELA_TYPE IN('RELA_SH_ACC','RELA_TD_SEAT') ");
            buf.append(" AND b.C_PORT_CODE IN(SELECT c_port_code FROM R_D_CLR_PORT) ");
            buf.append(" ) X ON ");
            buf.append(" X.C_RELA_CODE").append("=").append(gdSql);
            // With an inner join, an outer row appears once for each X row it matches, so a row
            // whose two codes match two different relation rows is returned twice.
            buf.append(" OR X.C_RELA_CODE").append("=").append(xwSql);
        }
        return buf.toString();
    }

    /**
     * 构建清算主表查询字段
     * @return String
     */
    public String buildSelBodySql() throws Exception {
        // The column list assumes the caller's main table is aliased A and that the joins from
        // buildSecBaseSql and buildSecVarSql supply the aliases BASE and VAR.
        String sql = "SELECT A.GDDM,A.GDXM,A.BCRQ,A.CJBH,A.GSDM,A.CJSL,A.BCYE," +
                "A.ZQDM,A.SBSJ,A.CJSJ,A.CJJG,A.CJJE,A.SQBH, A.BS, A.MJBH,A.C_PATH,A.D_DATE,A.C_USER,A.C_HDAY_CODE,A.N_ADJUST,A.C_PATH_TYPE," +
                "BASE.C_SEC_CODE AS C_SEC_CODE," +
                "BASE.C_MKT_CODE AS C_MKT_CODE," +
                "BASE.C_SEC_VAR_CODE AS C_SEC_VAR_CODE," +
                "BASE.C_DC_CODE AS C_DC_CODE," +
                "BASE.C_DV_QUT_MOD AS C_DV_QUT_MOD," +
                "BASE.C_SEC_MKT_CODE AS C_SEC_MKT_CODE," +
                "VAR.C_DA_CODE AS C_DA_CODE," +
                "A.C_DTA_CODE," +
                "A.C_DV_INVEST_CLS";
        return sql;
    }

    //根据   T_P_SV_SEC_BASE 表补充新的字段信息
    public String buildSecBaseSql() throws Exception {
        // The fragment carries two positional parameters, bound in order: the market code, then a
        // date that must fall between D_TO_LIST and D_OFF_LIST. It ends at the alias BASE with no
        // ON clause, so the caller must append the join condition.
        String joinSql = " JOIN(SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DC_CODE,C_DV_QUT_MOD FROM T_P_SV_SEC_BASE  WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = ? AND ? BETWEEN D_TO_LIST AND D_OFF_LIST ) BASE ";
        return joinSql;
    }
    //根据 V_S_DA_SEC_VAR 表补充新的字段信息
    public String buildSecVarSql() throws Exception {
        // References BASE.C_SEC_VAR_CODE, so it must be placed after the buildSecBaseSql fragment
        // in the FROM clause.
        String joinSql = " JOIN (SELECT C_SEC_VAR_CODE,C_DA_CODE FROM V_S_DA_SEC_VAR) VAR  ON VAR.C_SEC_VAR_CODE = BASE.C_SEC_VAR_CODE";
        return joinSql;
    }
    //根据 T_S_SEC_TRANS 表补充新的字段信息
    public String buildSecVarTransSql() throws Exception {
        // Its single ? is bound to a market code. The ON clause tests only that parameter and does
        // not link S to any column of the outer rows within this fragment.
        String joinSql = " LEFT JOIN T_S_SEC_TRANS S  ON S.C_MKT_CODE = ? ";
        return joinSql;
    }

}
