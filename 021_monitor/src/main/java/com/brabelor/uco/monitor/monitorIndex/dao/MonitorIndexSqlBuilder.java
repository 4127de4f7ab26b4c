/*
 * Builds Oracle-style SQL text for reading monitoring index definitions from T_M_INDEX, while the
 * insert, update, delete, select, recycle and sequence hooks return null. Callers pass a list of
 * parameter keys, not values. Each key present switches on a join, filter or ordering clause with
 * ? placeholders that the caller then binds. The count query is built from the same keys, so a
 * list and its total match.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class MonitorIndexSqlBuilder implements SQLBuilder {
    public String buildInsertSql(DBNameResolver resolver) {
        return null;
    }

    public String buildUpdateSql(DBNameResolver resolver) {
        return null;
    }

    public String buildDeleteSql(DBNameResolver resolver) {
        return null;
    }

    public String buildSelectSql(DBNameResolver resolver) {
        return null;
    }

    @Override
    public String getTableName(DBNameResolver resolver) {
        // The userInfo key resolves to T_M_INDEX.
        return resolver.getTableName(MonitorIndexTableName.userInfo);
    }

    public String getColumnNameByProperty(DBNameResolver resolver, String name) {
        // name must exactly match a MonitorIndexColumnName constant, or valueOf throws
        // IllegalArgumentException.
        return resolver.getColumnName(MonitorIndexColumnName.valueOf(name));
    }

    public String getRecycleTableName(DBNameResolver resolver) {
        return null;
    }

    public String getLogSequenceName(DBNameResolver resolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> params) throws Exception {
        StringBuffer sqlBuff = new StringBuffer();
        // This branch ignores every key except searchMenu and has no placeholders; params must be
        // non-null here.
        if(params.contains("searchType")){
            sqlBuff.append("select a.c_iden, a.c_index_code, nvl(a.c_index_alias, a.c_index_name) as c_index_name, a.c_index_type, a.c_ispublic, a.c_index_params,");
            sqlBuff.append(" a.c_index_desc, a.c_file_name, a.c_result_confirm,nvl(a.c_type_code, 'default') c_type_code,");
            sqlBuff.append("a.c_index_alias, a.c_dat_code, a.c_param_value, a.c_deploy_by, a.c_deploy_time, c_version from t_m_index a ");

            if(!params.contains("searchMenu")) {
                sqlBuff.append(" where a.c_index_type <> 'MODULE' ");
            }
            // Appends each type from t_mc_index_type shaped like an index row, with empty strings
            // for absent columns and c_type_p returned as c_type_code, so types and indexes share
            // one parent link; UNION also drops duplicate rows.
            sqlBuff.append(" union ");
            sqlBuff.append("select c_iden, c_type_code as c_index_code, c_type_name as c_index_name, '' as c_index_type,");
            sqlBuff.append("'' as c_ispublic, '' as c_index_params, '' as c_index_desc, '' as c_file_name,");
            sqlBuff.append("'' as c_result_confirm, c_type_p as c_type_code, ''as c_index_alias,'' as c_dat_code, '' as c_param_value, '' as c_deploy_by, '' as c_deploy_time, '' as c_version from t_mc_index_type");
        }else{
            sqlBuff.append("Select * from T_M_INDEX a ");
            sqlBuff.append(setCondition(params));
        }
        return sqlBuff.toString();
    }

    @Override
    public String getQueryConditionCountSql(List<String> params) throws Exception {
        StringBuffer sqlBuff = new StringBuffer();
        if(params.contains("searchType")){
            // 以查询语句作为子查询统计条数
            sqlBuff.append("select count(1) from (");
            sqlBuff.append(getQueryConditionSql(params));
            sqlBuff.append(")");
        }else{
            sqlBuff.append("select count(1) from T_M_INDEX a ");
            sqlBuff.append(setCondition(params));
        }
        return sqlBuff.toString();
    }

    /**
     * Clauses are appended in a fixed order (TypeQuery with two placeholders, ARRAY_C_INDEX_CODE,
     * ITEM_CODE, IndexName, DatCode) whatever order the keys have, so values must be bound in that
     * order. Example: [DatCode, IndexName] gives where 1=1 AND a.c_index_code = ? AND a.c_dat_code
     * = ? AND a.c_index_type <> 'MODULE', binding the index code first.
     */
    private String setCondition(List<String> params){
        StringBuffer sqlBuff = new StringBuffer();
        if(params!= null && params.contains("ITEM_CODE")){
            // The join yields one row per matching item relation, and the same key later adds the
            // item filter and the level ordering.
            sqlBuff.append(" join ");
            sqlBuff.append("(select c.c_item_code, c.c_index_code,c.n_index_level from t_mc_index_item b  join t_mc_index_item_rela c ");
            sqlBuff.append(" on b.c_item_code = c.c_item_code) t on a.c_index_code = t.c_index_code ");
        }
        // With null or empty params no WHERE is emitted, so MODULE indexes are then not excluded.
        if(params!= null && params.size()> 0) {
            sqlBuff.append(" where 1=1 AND ");
            if (params.contains("TypeQuery")) {
                // Matches indexes whose type is a selected type or any descendant of one, walking
                // the type tree by CONNECT BY, or whose code is in the second array.
                sqlBuff.append(" (a.c_type_code in(select c_type_code from t_mc_index_type " +
                    "start with c_type_code in(select * from table(?)) connect by prior c_type_code = c_type_p) or a.c_index_code in(select * from table(?))) AND ");
            }

            if (params.contains("ARRAY_C_INDEX_CODE")) {
                sqlBuff.append("a.c_index_code in (select * from table(?))  AND ");
            }
            if(params.contains("ITEM_CODE")){//监控场景查询指标类型
                sqlBuff.append(" t.c_item_code = ?  AND ");
            }
            if(params.contains("IndexName")){
                sqlBuff.append(" a.c_index_code = ? AND ");
            }
            if(params.contains("DatCode")){
                sqlBuff.append(" a.c_dat_code = ? AND ");
            }
            if(!params.contains("searchMenu")) {
                sqlBuff.append(" a.c_index_type <> 'MODULE' AND ");
            }
        }
        if(sqlBuff.length()>0){
            //去除前条件最后的and
            StringUtil.delLastSplitMark(sqlBuff, " AND ");
        }
        if(params!= null && params.contains("ITEM_CODE")){
            sqlBuff.append(" order by t.n_index_level ");
        }
        return sqlBuff.toString();
    }


    /**
     * Fixed query with no placeholders; unlike the searchType branch it returns c_type_code
     * without the 'default' fallback.
     */
    public String getDataListSQL(){
        StringBuffer sqlBuff = new StringBuffer();
        sqlBuff.append("select c_iden, c_index_code, nvl(c_index_alias, c_index_name) as c_index_name,");
        sqlBuff.append("c_index_type, c_ispublic, c_index_params, c_index_desc, c_file_name, c_result_confirm,");
        sqlBuff.append("c_type_code, c_index_alias, c_dat_code, c_param_value, c_deploy_by, c_deploy_time, c_version from t_m_index");
        sqlBuff.append(" where c_index_type <> 'MODULE' ");
        return sqlBuff.toString();
    }
}
