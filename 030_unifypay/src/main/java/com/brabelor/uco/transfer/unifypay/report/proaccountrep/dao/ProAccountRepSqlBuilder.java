/*
 * Builds read-only Oracle-style SQL for the portfolio and trade-account report. getQueryRepSql
 * supplies the base join. The data query and the count query both add a WHERE clause produced by
 * setWhereSql, and the count query also wraps the whole statement in a COUNT.
 * getColumnNameByProperty turns property names into columns through ProAccountRepColumnName.
 */
package com.brabelor.uco.transfer.unifypay.report.proaccountrep.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class ProAccountRepSqlBuilder implements SQLBuilder
{
    public ProAccountRepSqlBuilder()
    {

    }

    /**
     * Each row pairs a portfolio with one trade account linked through a RELA_SH_ACC relation. The
     * inner joins drop portfolios without such a link and accounts whose check state is not 1. The
     * left joins only add names, but a lookup that matches more than once repeats the row.
     */
    public String getQueryRepSql() throws Exception
    {
        StringBuffer buf = new StringBuffer();
        buf.append(" select p.c_port_code,p.c_port_name, ");
        buf.append(" orl.c_org_code, org0.c_org_name, org0.c_dv_org_type, org0.c_dv_org_typename, org1.c_org_name as c_ownr_name, ");
        buf.append(" voc0.c_dv_name as C_DV_ACC_TYPEName,voc1.c_dv_name as C_DV_ACC_ATTRName, ");
        // An account without an upper-level account shows a fixed placeholder in c_high_acc1
        // instead of null, while sh.* still returns the raw c_high_acc.
        buf.append(" nvl(sh.c_high_acc,'\u2014')\u3000as c_high_acc1, ");
        buf.append(" sh.* from t_p_ab_port p ");
        buf.append(" inner join  T_P_AB_PORT_RELA pr on ");
        buf.append(" p.c_port_code = pr.c_port_code and pr.c_rela_type = 'RELA_SH_ACC' ");
        buf.append(" inner join T_P_AB_SH_ACC sh on ");
        buf.append(" pr.c_rela_code = sh.c_sh_acc_code and sh.n_check_state = 1 ");
        buf.append(" left join ( ");
        // Dictionary rows of one type each turn the account type code and the attribute code into
        // display names.
        buf.append(" select v.c_dv_code,v.c_dv_name from v_s_dv_voc v where v.c_dv_type = 'TRADE_ACC_TYPE' ");
        buf.append(" ) voc0 on ");
        buf.append(" voc0.c_dv_code = sh.C_DV_ACC_TYPE ");
        buf.append(" left join ( ");
        buf.append(" select v.c_dv_code,v.c_dv_name from v_s_dv_voc v where v.c_dv_type = 'C_ACC_ATTR' ");
        buf.append(" ) voc1 on ");
        buf.append(" voc1.c_dv_code = sh.C_DV_ACC_ATTR ");
        // The organisation linked to the account by relation type tradeAccount supplies
        // c_org_code. Its name and type come from org0, which holds only organisations in check
        // state 1, so for any other organisation the code stays but the name and type come back
        // null.
        buf.append(" left join T_P_BI_ORG_RELA orl on ");
        buf.append(" orl.c_rela_type = 'tradeAccount' and sh.c_sh_acc_code = orl.c_rela_code ");
        buf.append(" left join ( ");
        buf.append(" select org.c_org_code,org.c_org_name,org.c_dv_org_type,v1.c_dv_name as c_dv_org_typename from T_P_BI_ORG org ");
        buf.append(" left join V_S_DV_VOC v1 on ");
        buf.append(" v1.C_DV_TYPE = 'ORG_TYPE' and v1.c_dv_code = org.c_dv_org_type ");
        buf.append(" where org.n_check_state = 1 ");
        buf.append(" ) org0 on org0.c_org_code = orl.c_org_code ");
        // The owner's name comes from a second organisation lookup, again limited to check state
        // 1.
        buf.append(" left join T_P_BI_ORG org1 on ");
        buf.append(" sh.c_ownr = org1.c_org_code and org1.n_check_state = 1 ");
        return buf.toString();
    }
    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception{
        StringBuffer buf=new StringBuffer();
        StringBuffer valueFieldbuf=new StringBuffer();
        setWhereSql(valueFieldbuf, paraNameList);

        buf.append(getQueryRepSql());
        if(valueFieldbuf.length()>0){
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        return buf.toString();
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList)throws Exception
    {
        StringBuffer buf=new StringBuffer();
        StringBuffer valueFieldbuf=new StringBuffer();
        StringBuffer countbuf=new StringBuffer();
        setWhereSql(valueFieldbuf, paraNameList);
        buf.append(getQueryRepSql());
        if(valueFieldbuf.length()>0){
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        countbuf.append(" select COUNT(1) AS CNT from ( ");
        countbuf.append(buf);
        countbuf.append(" ) A ");
        return countbuf.toString();
    }
    /**
     * Conditions follow the order of paraNameList, so the ? placeholders appear in that order and
     * values must be bound the same way. Unrecognised names add nothing, and a name listed twice
     * adds its clause twice. ARRAY_ names expect a collection bound to TABLE(?); the others take
     * one text value matched anywhere in the field.
     */
    private void setWhereSql(StringBuffer valueFieldbuf,List<String> paraNameList){
        valueFieldbuf.append(" p.n_check_state = 1 AND ");
        for (String fieldedName : paraNameList) {
            if(fieldedName.equals("ARRAY_C_PORT_CODE"))
                valueFieldbuf.append(" p.c_port_code IN (SELECT * FROM TABLE(?)) AND ");
            if(fieldedName.equals("ARRAY_accType"))
                valueFieldbuf.append(" sh.c_dv_acc_type IN (SELECT * FROM TABLE(?)) AND ");
            if(fieldedName.equals("accNo"))
                valueFieldbuf.append(" sh.c_sh_acc_code like '%'|| ? ||'%' AND ");
            if(fieldedName.equals("accName"))
                valueFieldbuf.append(" sh.c_sh_acc_name like '%'|| ? ||'%' AND ");
            if(fieldedName.equals("ARRAY_accAttr"))
                valueFieldbuf.append(" sh.c_dv_acc_attr IN (SELECT * FROM TABLE(?)) AND ");
            if(fieldedName.equals("ARRAY_ownr"))
                valueFieldbuf.append(" sh.c_ownr IN (SELECT * FROM TABLE(?)) AND ");
            if(fieldedName.equals("ARRAY_orgType"))
                valueFieldbuf.append(" org0.c_dv_org_type IN (SELECT * FROM TABLE(?)) AND ");
            if(fieldedName.equals("orgName"))
                valueFieldbuf.append(" org0.c_org_name like '%'|| ? ||'%' AND ");
        }
        if (valueFieldbuf.length()>0){
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");  // 不以 AND 结尾
        }
        // Appended only after the trailing AND is removed, so the order by follows the last
        // condition, and both query methods inherit it.
        valueFieldbuf.append(" order by p.c_port_code desc ");
    }
    public String buildInsertSql(DBNameResolver dbNameResolver)
    {
        return null;
    }
    public String buildUpdateSql(DBNameResolver dbNameResolver)
    {
        return null;
    }
    public String buildDeleteSql(DBNameResolver dbNameResolver)
    {
        return null;
    }
    public String buildSelectSql(DBNameResolver dbNameResolver)
    {
        return null;
    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver)
    {
        return null;
    }
    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName)
    {
        // valueOf is case-sensitive and throws IllegalArgumentException when no constant has that
        // name, so a property must be spelled exactly like c_PORT_CODE or id.
        return dbNameResolver.getColumnName((ProAccountRepColumnName.valueOf(propertyName)));
    }
    public String getRecycleTableName(DBNameResolver dbNameResolver)
    {
        return null;
    }
    public String getLogSequenceName(DBNameResolver dbNameResolver)
    {
        return null;
    }
}
