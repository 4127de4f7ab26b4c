/*
 * Reads and writes monitoring index plans and their linked rows in T_S_MONITOR_PLAN_RELA,
 * t_s_monitor_param_val and t_m_index_info, on top of GeneralDao's generic plan-table operations.
 * Insert, update and delete each open one connection and turn off auto-commit. They then run the
 * inherited plan-row operation followed by the private helpers on that same connection, and commit
 * once at the end. The helpers never open or release connections; they only prepare and close
 * statements on the caller's connection. The read methods each open their own connection and build
 * pojos or nested maps keyed by plan, category or index codes.
 */
package com.brabelor.uco.monitor.plan.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamVal;
import com.brabelor.uco.monitor.plan.pojo.MonitorPlan;
import com.brabelor.uco.monitor.plan.pojo.MonitorPlanIndex;
import com.brabelor.uco.monitor.plan.pojo.MonitorPlanRela;
import com.brabelor.uco.monitor.support.util.MonitoringMapAndListUtil;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指标方案数据访问对象。
 *
 */
public class MonitorPlanDao extends GeneralDao {

    /**
     * Pool and SQL builder go to GeneralDao; queryByConditionPage later uses the inherited
     * sqlbuilder and dbNameResolver to build the plan-table SQL.
     */
    public MonitorPlanDao(DbPool dbPool, SQLBuilder sqlbuilder) {
        super(dbPool, sqlbuilder);
    }

    /**
     * 重法，增加了关联数据量的查询
     *
     * @param paraMap   条件的HashMap
     * @param page      分页内容
     * @param pojoClass 要返回的对象类型
     * @return 查询结果列表
     * @throws DataAccessException
     */
    @Override
    public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> pojoClass) {
        // Runs the builder's condition query for the plan table, optionally rewritten according to
        // the inherited showState settings, and pages it. It then binds values from paraMap in
        // paraNameList order and maps each row, adding the RELACOUNT column as the plan's relation
        // count.
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ResultSetTools rsTools = null;
        try {
            rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
            List<String> paraNameList = this.getParaName(paraMap);
            conn = this.loadNewConnection();
            // The binding loop below assumes that the placeholders in this SQL follow the order of
            // paraNameList.
            sql = this.sqlbuilder.getQueryConditionSql(paraNameList);
            //流程状态置灰标志
            if (showState != null && showState.isShow() && !showState.getIsPlm()) {
                // When states are shown and getIsPlm is false, buildStateSql wraps the SQL with
                // the resolved table name. When getIsPlm is true, buildRelaSql is used whatever
                // isShow returns. With no showState the condition SQL is kept as is.
                sql = this.buildStateSql(sql, this.sqlbuilder.getTableName(this.dbNameResolver));
                //关联处理
            } else if (showState != null && showState.getIsPlm()) {
                sql = this.buildRelaSql(sql, this.sqlbuilder.getTableName(this.dbNameResolver), showState);
            }
            // Paging is applied last, so it wraps any state or relation rewrite made above.
            sql = this.buildPagingSql(sql, page);
            pstmt = conn.prepareStatement(sql);

            // When the search-type entry is present it is treated as the last element of the list
            // and is not bound, so it is removed before binding starts.
            if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
                paraNameList.remove(paraNameList.size() - 1);
            }

            // Binding only runs when the final SQL holds a placeholder, and index counts only the
            // names that are bound, so skipped names leave no gap. For example, names
            // [C_PLAN_CODE, N_CHECK_STATE, C_DAT_CODE] bind C_PLAN_CODE at 1 and C_DAT_CODE at 2.
            if (sql.indexOf("?") > -1) {
                int index = 1;
                for (String valueFieldName : paraNameList) {

                    // 这些条件不作为绑定参数
                    if (("N_CHECK_STATE").equals(valueFieldName) || ("QUERY_SOURCE").equals(valueFieldName) || ("N_AUTHORG").equals(valueFieldName)) {
                        continue;
                    }

                    if (valueFieldName.startsWith("ARRAY_")) {
                        // Names prefixed ARRAY_ carry a value that is turned into a string and
                        // then into a database array by OraDbTool for this connection, which is
                        // bound with setArray.
                        pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
                    } else {

                        Object paraValue = paraMap.get(valueFieldName);
                        if (paraValue instanceof Date) {
                            // java.util.Date values are converted through their millisecond time
                            // to java.sql.Date for setDate; every other value goes to setObject
                            // unchanged.
                            java.sql.Date dateValue = new java.sql.Date(((Date) paraValue).getTime());
                            pstmt.setDate(index, dateValue);
                        } else {
                            pstmt.setObject(index, paraValue);
                        }
                    }
                    ++index;
                }
            }

            rs = pstmt.executeQuery();
            // An instance of pojoClass is created only to read its property descriptors once, for
            // use on all rows.
            BasePojo pojo = (BasePojo) pojoClass.newInstance();
            PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(pojo);

            while (rs.next()) {
                // Each row is mapped by the inherited setResultSet and getConvertKey, then cast to
                // MonitorPlan and given the RELACOUNT value. So pojoClass must be
                // MonitorPlan-compatible and the built SQL must select that column.
                BasePojo t = this.setResultSet(rsTools, rs, pojoClass, props);
                this.getConvertKey(props, t);
                ((MonitorPlan) t).setRelaCount(rs.getInt("RELACOUNT"));
                pojoList.add(t);
            }
            return pojoList;
        } catch (Exception ex) {
            // Any failure, whether SQL, binding or reflection, is wrapped in DataAccessException;
            // finally closes the result set, the statement and the connection in that order.
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * 根据方案代码查询指标数据
     *
     * @param planCode
     * @return
     */
    public List<MonitorPlanRela> getRelaListByPlanCode(String planCode) {
        // Loads every relation row of one plan into MonitorPlanRela objects; a plan code with no
        // rows yields an empty list. C_INDEX_DESC, which insertPlanRela writes, is not copied into
        // the pojo here.
        List<MonitorPlanRela> list = new ArrayList<MonitorPlanRela>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from t_s_monitor_plan_rela where c_plan_code = ?";
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, planCode);
            rs = ps.executeQuery();
            while (rs.next()) {
                MonitorPlanRela pojo = new MonitorPlanRela();
                pojo.setId(rs.getString("C_IDEN"));
                pojo.setPlanCode(rs.getString("C_PLAN_CODE"));
                pojo.setIndexCode(rs.getString("C_INDEX_CODE"));
                pojo.setIndexName(rs.getString("C_INDEX_NAME"));
                //指标的关联参数赋值
                pojo.setIndexParams(rs.getString("C_INDEX_PARAMS"));
                pojo.setParamValue(rs.getString("C_PARAM_VALUE"));
                list.add(pojo);
            }
            return list;
        } catch (Exception ex) {
            throw new DataAccessException("根据方案代码查询指标失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 插入数据，主方法，循环调用插入方法
     *
     * @param list 要插入的对象列表
     * @return List 插入成功的ID列表
     * @throws DataAccessException 如果插入失败抛出此异常
     */
    @Override
    public <T extends BaseBean> List<String> insert(List<T> list) throws DataAccessException {
        // Each plan is inserted through the inherited per-row insert and then its relation and
        // parameter rows, all on one connection with auto-commit off. A null list is rejected
        // before any connection is opened, while an empty list commits nothing and returns an
        // empty id list.
        List<String> cidenList = new ArrayList<String>();
        Connection conn = null;
        try {
            if (list == null) {
                throw new InvalidParametersException("list数据不能为空");
            }

            conn = this.loadNewConnection();
            conn.setAutoCommit(false);

            String ciden = "";
            // Every element is cast to MonitorPlan for its plan code and relation list, so the
            // list must hold MonitorPlan objects.
            for (T pojo : list) {
                if (pojo instanceof ParamPojo) {
                    ((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                }

                // ciden is the id returned by the inherited insert for this plan row; ids are
                // collected in input order, one per plan.
                ciden = this.insert(pojo, conn);
                // 插入指标及参数数据
                this.insertPlanRela(((MonitorPlan) pojo).getPlanCode(), ((MonitorPlan) pojo).getRelaList(), conn);
                cidenList.add(ciden);
            }
            // Commit happens once, after all plans and relations are written; auto-commit is then
            // restored before the connection is released.
            conn.commit();
            conn.setAutoCommit(true);
            return cidenList;
        } catch (Exception ex) {
            if (ex instanceof YssRuntimeException) {
                throw (DataAccessException) ex;
            } else {
                logger.error("保存指标方案失败：" + ex.getMessage());
                throw new DataAccessException("保存指标方案失败：" + ex.getMessage(), ex);
            }
        } finally {
            this.releaseConnection(conn);
        }
    }

    /**
     * 指标与方案关联表数据保存
     *
     * @param planCode
     * @param list
     * @param conn
     * @throws DataAccessException
     */
    private void insertPlanRela(String planCode, List<MonitorPlanRela> list, Connection conn) {
        // Writes one T_S_MONITOR_PLAN_RELA row per relation on the caller's connection, each with
        // an id from SEQU_S_MONITOR_PLAN_RELA. Any parameter values attached to a relation are
        // stored through insertPlanParamVal.
        PreparedStatement ps = null;
        try {
            String sql = "insert into t_s_monitor_plan_rela(c_iden,c_plan_code,c_index_code,c_index_name," +
                    "c_index_params,c_param_value,c_index_desc) values(?,?,?,?,?,?,?)";
            ps = conn.prepareStatement(sql);
            String ciden = "";
            for (MonitorPlanRela monitorPlanRela : list) {
                ciden = super.getSequenceNextNumber(conn, "SEQU_S_MONITOR_PLAN_RELA");
                ps.setString(1, ciden);
                ps.setString(2, planCode);
                ps.setString(3, monitorPlanRela.getIndexCode());
                ps.setString(4, monitorPlanRela.getIndexName());
                //指标的关联参数赋值
                ps.setString(5, monitorPlanRela.getIndexParams());
                ps.setString(6, monitorPlanRela.getParamValue());
                ps.setString(7, monitorPlanRela.getIndexDesc());
                // Relation rows are only batched here and sent after the loop, whereas each
                // relation's parameter rows are written immediately by insertPlanParamVal. So
                // within the same transaction, parameter rows reach the database before their
                // relation rows.
                ps.addBatch();
                // 插入参数基础数据
                if (monitorPlanRela.getParamValList() != null && monitorPlanRela.getParamValList().size() > 0) {
                    // A relation with a null or empty parameter list skips the parameter table,
                    // leaving any existing parameter rows for that index and plan untouched.
                    this.insertPlanParamVal(monitorPlanRela.getIndexCode(), planCode, monitorPlanRela.getParamValList(), conn);
                }
            }
            ps.executeBatch();
        } catch (Exception ex) {
            throw new DataAccessException("保存指标方案失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }

    /**
     * 指标参数存储接口
     *
     * @param planCode
     * @param list
     * @param conn
     * @throws DataAccessException
     */
    private void insertPlanParamVal(String indexCode, String planCode, List<MonitorParamVal> list, Connection conn) {
        // Replaces one index's parameter values for a plan in three steps on the caller's
        // connection. It deletes the existing 'plan'-type rows, inserts the given rows, then
        // copies the new values onto every row with a matching index, parameter id and plan.
        PreparedStatement ps = null;
        try {
            // 删除已有指标参数数据
            String delSql ="delete from t_s_monitor_param_val where c_index_code = ? and c_plan_code = ? and c_param_type = 'plan'";
            // The delete matches the indexCode argument and only c_param_type 'plan', while the
            // inserted rows take their index code and type from each pojo.
            ps = conn.prepareStatement(delSql);
            ps.setString(1,indexCode);
            ps.setString(2,planCode);
            ps.executeUpdate();
            // 插入指标参数列表
            String sql = "insert into t_s_monitor_param_val(c_iden,c_port_code,c_index_code," +
                    "c_plan_code,c_param_id,c_param_type,c_name_code,c_name_val,c_condition_code,c_condition_val,c_value_code," +
                    "c_value_val,c_desc_code,c_desc_val) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Each earlier statement is closed before ps is reassigned, so only one is open at a
            // time; finally closes the last one.
            closeStatementFinal(ps);
            ps = conn.prepareStatement(sql);
            String ciden = "";
            for (MonitorParamVal pojo : list) {
                // Each parameter row draws its id from SEQU_S_MONITOR_PARAM_VAL; the plan code
                // column always takes the planCode argument, never a value from the pojo.
                ciden = super.getSequenceNextNumber(conn, "SEQU_S_MONITOR_PARAM_VAL");
                ps.setString(1, ciden);
                ps.setString(2, pojo.getPortCode());
                ps.setString(3, pojo.getIndexCode());
                ps.setString(4,planCode);
                ps.setString(5, pojo.getParamID());
                ps.setString(6, pojo.getParamType());
                ps.setString(7, pojo.getNameCode());
                ps.setString(8, pojo.getNameVal());
                ps.setString(9, pojo.getConditionCode());
                ps.setString(10, pojo.getConditionVal());
                ps.setString(11, pojo.getValueCode());
                ps.setString(12, pojo.getValueVal());
                ps.setString(13, pojo.getDescCode());
                ps.setString(14, pojo.getDescVal());

                ps.addBatch();
            }
            ps.executeBatch();

            //同步更新指标与方案关联表参数信息
            String updateRelaPlanSql = "update t_s_monitor_param_val set c_name_val = ?, " +
                    "c_condition_val = ?, c_value_val = ?, c_desc_val = ? where c_index_code = ? " +
                    "and c_param_id = ? and c_plan_code = ?";
            // This update has no c_param_type filter, so rows of any type that share index code,
            // parameter id and plan code receive the new name, condition, value and description
            // values. Example: a row of another type with index I1, param p1 and plan P1 is
            // rewritten with the values of the pojo for I1/p1.
            closeStatementFinal(ps);
            ps = conn.prepareStatement(updateRelaPlanSql);
            for (MonitorParamVal pojo : list){
                ps.setString(1,pojo.getNameVal());
                ps.setString(2,pojo.getConditionVal());
                ps.setString(3,pojo.getValueVal());
                ps.setString(4,pojo.getDescVal());
                ps.setString(5,pojo.getIndexCode());
                ps.setString(6,pojo.getParamID());
                ps.setString(7,planCode);
                ps.addBatch();
            }
            ps.executeBatch();
        } catch (Exception ex) {
            throw new DataAccessException("保存方案指标参数失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }


    /**
     * 更新数据，按配置文件，写入数据库
     *
     * @param pojoList 要更新的对象类型
     * @throws DataAccessException 如果更新失败抛出此异常
     */
    @Override
    public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
        // Updates plan rows through the inherited updateByIds and then rebuilds their relation
        // data, both in one transaction on one connection; null or empty input is rejected before
        // a connection is opened.
        Connection conn = null;
        boolean bTrans = false; //标识是否开启了事务。
        try {
            if (pojoList == null || pojoList.size() == 0) {
                throw new InvalidParametersException("baseBean数据实例不能为空");
            } else {
                conn = this.loadNewConnection();
                //开启事务
                conn.setAutoCommit(bTrans);
                // bTrans was false when passed above, so auto-commit is switched off. The flag
                // then becomes true, which tells the finally block's endTransFinal call that a
                // transaction is open until commit succeeds.
                bTrans = true;

                this.updateByIds(pojoList, conn);
                this.updateRelaPlan(pojoList, conn);

                //事务处理成功
                conn.commit();
                // After commit bTrans is still true, so auto-commit is switched back on. The flag
                // is then cleared so that endTransFinal sees no open transaction.
                conn.setAutoCommit(bTrans);
                bTrans = false;
            }
        } catch (Exception ex) {
            throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
        } finally {
            // On any failure before commit, bTrans is still true here, and that is the value
            // endTransFinal receives before the connection is released.
            this.endTransFinal(conn, bTrans);
            this.releaseConnection(conn);
        }
    }

    /**
     * 更新指标与方案关联表
     *
     * @param pojoList
     * @param conn
     * @throws DataAccessException
     */
    private <T extends BasePojo> void updateRelaPlan(List<T> pojoList, Connection conn) {
        // Rebuilds relation data for the given plans. All their relation rows are first deleted in
        // one statement, then for each plan the relations are reinserted, index-info parameters
        // are updated, and index-info rows for indexes no longer listed are deleted.
        PreparedStatement ps = null;
        try {
            String[] planCodes = new String[pojoList.size()];
            for (int i = 0; i < pojoList.size(); i++) {
                planCodes[i] = ((MonitorPlan) pojoList.get(i)).getPlanCode();
            }
            String delSql = "delete from T_S_MONITOR_PLAN_RELA where c_plan_code in(select * from table(?))";
            ps = conn.prepareStatement(delSql);
            // The plan codes go in as one database array built by OraDbTool and matched through
            // table(?), so any number of codes uses a single placeholder.
            ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(planCodes, conn));
            ps.executeUpdate();
            for (int i = 0; i < pojoList.size(); i++) {
                // The bulk delete above must come before reinsertion, because it matches by plan
                // code and would otherwise remove the newly inserted rows as well.
                this.insertPlanRela(((MonitorPlan) pojoList.get(i)).getPlanCode(), ((MonitorPlan) pojoList.get(i)).getRelaList(), conn);
                //方案更新时关联更新组合表的关联参数
                this.updateMonitorIndexInfoParam(((MonitorPlan) pojoList.get(i)).getPlanCode(),((MonitorPlan) pojoList.get(i)).getRelaList(), conn);
                // Unlisted index-info rows are deleted after the parameter update for the same
                // plan, using that plan's relation list as the set of index codes to keep.
                this.deleteMonitorIndexInfo(((MonitorPlan) pojoList.get(i)).getPlanCode(),((MonitorPlan) pojoList.get(i)).getRelaList(), conn);
            }
        } catch (Exception ex) {
            throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }

    /**
     * 更新组合指标表指标参数
     *
     * @param planCode
     * @param list
     * @param conn
     * @throws DataAccessException
     */
    private void updateMonitorIndexInfoParam(String planCode, List<MonitorPlanRela> list, Connection conn) {
        // Copies each relation's paramValue into c_index_param of the t_m_index_info row with the
        // same plan and index code; relations whose indexParams is null are not batched.
        PreparedStatement ps = null;
        try {
            String sql = "update t_m_index_info set c_index_param = ? where c_plan_code = ? and c_index_code = ?";
            ps = conn.prepareStatement(sql);
            for (MonitorPlanRela monitorPlanRela : list) {
                //针对不需要关联参数的指标跳过更新
                if(monitorPlanRela.getIndexParams() == null){
                    continue;
                }
                ps.setString(1, monitorPlanRela.getParamValue());
                ps.setString(2, planCode);
                ps.setString(3, monitorPlanRela.getIndexCode());
                ps.addBatch();
            }
            // If every relation was skipped, the batch is empty when executed.
            ps.executeBatch();
        } catch (Exception ex) {
            throw new DataAccessException("更新指标关联参数信息失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }

    /**
     * 方案更新取消关联指标后，组合表该指标需删除
     *
     * @param planCode
     */
    private void deleteMonitorIndexInfo(String planCode, List<MonitorPlanRela> list, Connection conn) {
        // Removes the plan's t_m_index_info rows whose index code is not among the relation list's
        // codes. Example: with relations I1 and I2 and info rows I1, I2 and I3 for the plan, only
        // I3 is deleted. An empty list gives a zero-length array.
        PreparedStatement ps = null;
        try {
            String sql = "delete from t_m_index_info where c_plan_code = ? and c_index_code not in(select * from table(?))";
            String[] indexCodes = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                indexCodes[i] = list.get(i).getIndexCode();
            }
            ps = conn.prepareStatement(sql);
            ps.setString(1, planCode);
            ps.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(indexCodes, conn));
            ps.executeUpdate();
        } catch (Exception ex) {
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }

    /**
     * 删除数据，按配置文件
     *
     * @param pojoList 要删除的对象列表
     * @throws DataAccessException 如果删除失败抛出此异常
     */
    @Override
    public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException {
        // Deletes plan rows through the inherited deleteByIds and then their dependent rows, in
        // one transaction with the same bTrans handling as updateById.
        Connection conn = null;
        boolean bTrans = false; //标识是否开启了事务。
        try {
            if (pojoList == null || pojoList.size() == 0) {
                throw new InvalidParametersException("baseBean数据实例不能为空");
            } else {
                conn = this.loadNewConnection();
                //开启事务
                conn.setAutoCommit(bTrans);
                bTrans = true;

                this.deleteByIds(pojoList, conn);
                this.deleteRelaPlan(pojoList, conn); // 删除组合对该方案的关联

                //事务处理成功
                conn.commit();
                conn.setAutoCommit(bTrans);
                bTrans = false;
            }
        } catch (Exception ex) {
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            this.endTransFinal(conn, bTrans);
            this.releaseConnection(conn);
        }
    }

    /**
     * Deletes, for all given plan codes at once, the relation rows, the parameter-value rows of
     * every type and the index-info rows, each with the codes bound as one array. The plan rows
     * themselves are removed by deleteByIds in the caller.
     */
    private <T extends BasePojo> void deleteRelaPlan(List<T> pojoList, Connection conn) {
        PreparedStatement ps = null;
        try {
            String[] planCodes = new String[pojoList.size()];
            for (int i = 0; i < pojoList.size(); i++) {
                planCodes[i] = ((MonitorPlan) pojoList.get(i)).getPlanCode();
            }
            //删除指标与方案关联表
            String delSql = "delete from T_S_MONITOR_PLAN_RELA where c_plan_code in(select * from table(?))";
            ps = conn.prepareStatement(delSql);
            ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(planCodes, conn));
            ps.executeUpdate();
            //删除指标与方案关联映射参数表
            String delParamSql = "delete from t_s_monitor_param_val where c_plan_code in(select * from table(?))";
            closeStatementFinal(ps);
            ps = conn.prepareStatement(delParamSql);
            ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(planCodes, conn));
            ps.executeUpdate();
            //删除组合指标关联表
            String delInfoSql = "delete from t_m_index_info where c_plan_code in(select * from table(?))";
            closeStatementFinal(ps);
            ps = conn.prepareStatement(delInfoSql);
            ps.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(planCodes,conn));
            ps.executeUpdate();
        } catch (Exception ex) {
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }

    /**
     * 根据指标方案代码查询指标参数信息
     *
     * @param indexPlans
     * @return
     */
    public Map<String, Map<String, MonitorIndex>> getIndexByPlan(HashMap<String, String> indexPlans) {
        // Only the keys of indexPlans are used, as plan codes; the map's values are not read. Rows
        // are grouped by plan code and then by index code through tryPutValueIntoMapAsSubMap.
        Map<String, Map<String, MonitorIndex>> resMap = new HashMap<>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            StringBuffer sqlBuff = new StringBuffer();
            sqlBuff.append(" SELECT A.C_PLAN_CODE,                                    ");
            sqlBuff.append("        A.C_INDEX_CODE,                                   ");
            sqlBuff.append("        A.C_PARAM_VALUE,                                  ");
            sqlBuff.append("        B.C_INDEX_NAME,                                   ");
            sqlBuff.append("        B.C_ISPUBLIC                                      ");
            sqlBuff.append("   FROM T_S_MONITOR_PLAN_RELA A                           ");
            // The left join keeps relation rows that have no T_M_INDEX match; for those rows the
            // index name and public flag come back null.
            sqlBuff.append("   LEFT JOIN T_M_INDEX B                                  ");
            sqlBuff.append("     ON A.C_INDEX_CODE = B.C_INDEX_CODE                   ");
            sqlBuff.append("  WHERE A.C_PLAN_CODE IN (SELECT * FROM TABLE(?))         ");
            pstmt = conn.prepareStatement(sqlBuff.toString());
            pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(indexPlans.keySet().toArray(new String[indexPlans.keySet().size()]), conn));

            rs = pstmt.executeQuery();
            while (rs.next()) {
                MonitorIndex index = new MonitorIndex();
                index.setIndexCode(rs.getString("C_INDEX_CODE"));
                index.setIndexName(rs.getString("C_INDEX_NAME"));
                index.setIsPublic(rs.getString("C_ISPUBLIC"));
                index.setParamValue(rs.getString("C_PARAM_VALUE"));
                MonitoringMapAndListUtil.tryPutValueIntoMapAsSubMap(
                        resMap, rs.getString("C_PLAN_CODE"), rs.getString("C_INDEX_CODE"), index);
            }
            return resMap;
        } catch (Exception ex) {
            throw new BusinessException("根据指标方案代码查询指标参数信息失败!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * 删除指标与方案关联表数据及组合指标表对应数据
     *
     * @param planCode
     * @return
     */
    public String deleteRelaPlanByCode(String planCode, String indexCode) {
        // Deletes one plan-index pair from the relation table and then from t_m_index_info, on a
        // fresh connection without switching auto-commit off. Parameter-value rows are left in
        // place.
        boolean res = false;
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "delete from T_S_MONITOR_PLAN_RELA where c_plan_code = ? and c_index_code = ?";
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, planCode);
            ps.setString(2, indexCode);
            ps.executeUpdate();
            //组合指标部分同步删除
            String delInfoSql = "delete from t_m_index_info where c_plan_code = ? and c_index_code = ?";
            closeStatementFinal(ps);
            ps = conn.prepareStatement(delInfoSql);
            ps.setString(1, planCode);
            ps.setString(2, indexCode);
            ps.executeUpdate();
            // res becomes true only after both deletes succeed; any failure throws instead of
            // returning, so whenever the method returns, the value is "true".
            res = true;
        } catch (Exception ex) {
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
        return String.valueOf(res);
    }

    /**
     * 根据品种类别获取指标方案信息，白名单及全类别执行方案
     *
     * @param portCls
     * @return
     */
    public Map<String, Map<String, MonitorIndex>> getIndexPlanByPortClsInfo(String portCls) {
        //一级Map维度：类别信息；二级Map维度：方案中指标关联信息
        Map<String, Map<String, MonitorIndex>> resMap = new HashMap<>();
        // Loads the relations of checked plans (N_CHECK_STATE = 1) whose category is in portCls or
        // equals CLS_TY. The inner join with T_M_INDEX drops relations that have no index row.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            String sql = " SELECT A.C_PLAN_CODE,A.C_DAT_CODE,B.C_INDEX_CODE,B.C_INDEX_NAME,B.C_PARAM_VALUE,M.C_ISPUBLIC FROM T_S_MONITOR_PLAN A " +
                    "JOIN T_S_MONITOR_PLAN_RELA B ON A.C_PLAN_CODE = B.C_PLAN_CODE JOIN T_M_INDEX M ON B.C_INDEX_CODE = M.C_INDEX_CODE " +
                    "WHERE A.N_CHECK_STATE = 1 AND (A.C_DAT_CODE IN (SELECT * FROM TABLE(?)) OR A.C_DAT_CODE = 'CLS_TY') ";
            pstmt = conn.prepareStatement(sql);
            // portCls is passed as one string to OraDbTool, the same String overload used for
            // ARRAY_ conditions, and the resulting array is matched through table(?).
            pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(portCls, conn));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                MonitorIndex index = new MonitorIndex();
                index.setIndexCode(rs.getString("C_INDEX_CODE"));
                index.setIndexName(rs.getString("C_INDEX_NAME"));
                index.setParamValue(rs.getString("C_PARAM_VALUE"));
                index.setIsPublic(rs.getString("C_ISPUBLIC"));
                // The inner key joins plan code and index code with $, so one category can hold
                // the same index from several plans. Example: plan P1, index I1 and category
                // CLS_TY are stored under resMap["CLS_TY"]["P1$I1"].
                String subKey = rs.getString("C_PLAN_CODE").concat("$").concat(rs.getString("C_INDEX_CODE"));
                MonitoringMapAndListUtil.tryPutValueIntoMapAsSubMap(resMap, rs.getString("C_DAT_CODE"), subKey, index);
            }
            return resMap;
        } catch (Exception ex) {
            throw new BusinessException("新产品成立获取指标方案信息失败!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * 获取指标方案及指标信息，组合新增绑定指标
     *
     * @param paraMap
     * @return
     */
    public List<MonitorPlanIndex> queryAuitPlanIndex(HashMap<String, Object> paraMap) {
        // Lists every checked plan with its relation indexes, using no bound parameters. Rows are
        // first grouped by a composite key and then turned into one MonitorPlanIndex per group.
        List<MonitorPlanIndex> resList = new ArrayList<MonitorPlanIndex>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        //一级Map维度：方案信息；二级维度：指标信息
        Map<String, List<MonitorIndex>> rootMap = new HashMap<>();
        try {
            conn = this.loadNewConnection();
            String sql = " SELECT A.C_PLAN_CODE,A.C_PLAN_NAME,A.C_DAT_CODE,B.C_INDEX_CODE,B.C_INDEX_NAME,B.C_PARAM_VALUE FROM T_S_MONITOR_PLAN A JOIN " +
                    "T_S_MONITOR_PLAN_RELA B ON A.C_PLAN_CODE = B.C_PLAN_CODE WHERE A.N_CHECK_STATE = 1 ";
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                MonitorIndex value = new MonitorIndex();
                value.setIndexCode(rs.getString("C_INDEX_CODE"));
                value.setIndexName(rs.getString("C_INDEX_NAME"));
                value.setParamValue(rs.getString("C_PARAM_VALUE"));
                //key格式："方案代码$方案名称$类别代码"
                String key = rs.getString("C_PLAN_CODE").concat("$").concat(rs.getString("C_PLAN_NAME")).concat("$").concat(rs.getString("C_DAT_CODE"));
                // The key joins plan code, plan name and category code with $; for example, P1,
                // Plan A and CLS_TY give "P1$Plan A$CLS_TY", and all index rows with that key
                // collect in one list.
                MonitoringMapAndListUtil.tryPutValueIntoMapAsList(rootMap, key, value);
            }
            //实体转换，方便前台数据解析
            for (Map.Entry<String, List<MonitorIndex>> entry : rootMap.entrySet()) {
                // The key is split back on $ into plan code, name and category. The order of the
                // result follows HashMap iteration, not the order of the query.
                String planCode = entry.getKey().split("\\$")[0];
                String planName = entry.getKey().split("\\$")[1];
                String datCode = entry.getKey().split("\\$")[2];
                MonitorPlanIndex planIndex = new MonitorPlanIndex();
                planIndex.setPlanCode(planCode);
                planIndex.setPlanName(planName);
                planIndex.setDatCode(datCode);
                planIndex.setIndexList(entry.getValue());
                resList.add(planIndex);
            }
            return resList;
        } catch (Exception ex) {
            throw new BusinessException("新增绑定获取指标方案信息失败!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
}
