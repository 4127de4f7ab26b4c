/*
 * Reads workflow task data for the logged-in user. Each method borrows a fresh connection, binds
 * SQL built by the TaskSqlBuilder held in sqlbuilder, maps rows to WFTaskInfo or TaskInfo objects,
 * and closes the result set, statement and connection in finally. The date-range queries bind user
 * code, post code, start date and end date in that order, plus an optional array of degrees,
 * matching the placeholders of getWFTaskInfosSql. processWFTaskInfoByRights takes a WFTaskInfo
 * list, such as one these queries return, and trims it by data rights. Most failures are thrown as
 * DataAccessException, but the two list-by-date methods log them and return what they have.
 */
package com.brabelor.uco.transfer.unifypay.workflow.dao;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.WFTaskInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDao extends GeneralDao
{

    public TaskDao(DbPool dbPool, SQLBuilder sqlbuilder)
    {
        super(dbPool, sqlbuilder);
    }


    /**
     * Counts the rows getWFTaskInfosByDate would return with flag true and no paging. paraMap must
     * hold BEGINDATE and ENDDATE; if either is missing, toString throws here, and the error is
     * rethrown as DataAccessException.
     */
    public int queryCount(HashMap<String, Object> paraMap)
    {
        int count = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            // 获得数据库连接
            conn = loadNewConnection();
            List<String> parList = new ArrayList<String>();
            // Only the presence of the DEGREE key decides whether the filter is added, so that key
            // needs a non-null value or toString fails below.
            if (paraMap.containsKey("DEGREE"))
                parList.add("DEGREE");
            String sql = ((TaskSqlBuilder) sqlbuilder).getQueryConditionCountSql(parList);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, ContextFactory.getContext().getUserCode());
            pstmt.setString(2, YssContextFactory.getInstance().getLogInfo().getLoggingUserPostCode());
            pstmt.setString(3, paraMap.get("BEGINDATE").toString());
            pstmt.setString(4, paraMap.get("ENDDATE").toString());
            // DEGREE is split on "|" into an SQL array for TABLE(?): "1|3" binds the two values
            // "1" and "3".
            if (parList.size() > 0)
                pstmt.setArray(5,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("DEGREE").toString().split("\\|"), conn));
            // 执行语句
            rs = pstmt.executeQuery();
            logger.debug(sql);
            // COUNT(*) yields one row, and the loop keeps its value. count stays 0 only if no row
            // comes back.
            while (rs.next())
            {
                count = rs.getInt(1);
            }
            return count;
        }
        catch (Exception e)
        {
            logger.log(e.getMessage());
            throw new DataAccessException("条件查询失败：" + e.getMessage(), e);
        }
        finally
        {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * 按开始时间范围查询工作流任务信息，并附带各流程的历史任务
     * 
     * @param startdate
     *            开始时间
     * @param enddate
     *            结束时间
     * @param degree
     *            以"|"分隔的流程紧急程度，为空时不过滤
     * @param page
     *            分页信息，为空时不分页
     * @param flag
     *            为true时包含已结束的任务
     * @return 查询到的工作流信息
     */
    public List<WFTaskInfo> getWFTaskInfosByDate(String startdate, String enddate, String degree, PageInation page,
	            boolean flag)
    {
        // 存放返回数据
        List<WFTaskInfo> tasks = new ArrayList<WFTaskInfo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try
        {
            // 获得数据库连接
            conn = loadNewConnection();
            List<String> parList = new ArrayList<String>();
            // An empty string is treated like null: no degree filter is added, and only four
            // parameters are bound.
            if (degree != null && !"".equals(degree))
                parList.add("DEGREE");

            // 构建查询sql
            String sql = ((TaskSqlBuilder) sqlbuilder).getWFTaskInfosSql(flag, parList);
            // Paging wraps the built query through the inherited buildPagingSql before the
            // statement is prepared.
            if (page != null)
            {
                sql = super.buildPagingSql(sql, page);
            }
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, ContextFactory.getContext().getUserCode());
            pstmt.setString(2, YssContextFactory.getInstance().getLogInfo().getLoggingUserPostCode());
            // Dates are bound as text and parsed by TO_DATE with 'yyyy-MM-dd hh24:mi:ss', so they
            // must use that format. Both ends of the range are inclusive.
            pstmt.setString(3, startdate);
            pstmt.setString(4, enddate);
            if (parList.size() > 0)
                pstmt.setArray(5, OraDbTool.newInstance().sqlOverLongCondition(degree.split("\\|"), conn));

            // 执行语句
            rs = pstmt.executeQuery();
            logger.debug(sql);

            while (rs.next())
            {
                WFTaskInfo wftaskinfo = new WFTaskInfo();
                wftaskinfo.setBusinessKeys(rs.getString("BUSINESSKEYS"));
                wftaskinfo.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
                wftaskinfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                wftaskinfo.setC_PROCESS_DEF_CODE(rs.getString("C_PROCESS_DEF_CODE"));
                wftaskinfo.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                wftaskinfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME"));
                wftaskinfo.setC_TASK_CODE(rs.getString("C_TASK_CODE"));
                wftaskinfo.setC_TASK_NAME(rs.getString("c_TASK_NAME"));
                wftaskinfo.setFunCode(rs.getString("FUNCODE"));
                wftaskinfo.setModifier(rs.getString("C_UPDATE_BY"));
                wftaskinfo.setModifyDate(rs.getString("C_UPDATE_TIME"));
                wftaskinfo.setBeginDate(rs.getString("START_TIME"));
                wftaskinfo.setEndDate(rs.getString("END_TIME"));
                wftaskinfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
                tasks.add(wftaskinfo);
            }

            // 释放资源

            closeResultSetFinal(rs);
            // The first result set and statement are closed here because their variables are
            // reused for the second query. The finally block sees only the second pair.
            closeStatementFinal(pstmt);

            // The history query has no parameters and reads every task-info row. Those rows are
            // then grouped in memory.
            String sql2 = ((TaskSqlBuilder) sqlbuilder).getTaskInfoSql();
            pstmt = conn.prepareStatement(sql2);
            rs = pstmt.executeQuery();
            logger.debug(sql2);
            List<TaskInfo> taskinfos = new ArrayList<TaskInfo>();

            while (rs.next())
            {
                TaskInfo taskinfo = new TaskInfo();
                taskinfo.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
                taskinfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                taskinfo.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                taskinfo.setC_TASK_CODE(rs.getString("C_TASK_CODE"));
                taskinfo.setC_TASK_OPINIONS(rs.getString("C_TASK_OPINIONS"));
                taskinfo.setModifier(rs.getString("C_USER_NAME"));
                taskinfo.setModifyDate(rs.getString("C_UPDATE_TIME"));
                taskinfo.setN_TASK_STATUS(rs.getInt("N_TASK_STATUS"));
                taskinfo.setN_TASK_STATUS_NAME(rs.getString("C_DV_NAME"));
                taskinfos.add(taskinfo);
            }

            // Each workflow row gets the history rows that share its process code and process
            // instance code, kept in the history query's C_UPDATE_TIME order. The inner join on
            // B.C_PROCESS_CODE forces a matched theme row, so both keys on the left are non-null.
            // Cost grows with workflow rows times history rows.
            for (WFTaskInfo wf : tasks)
            {
                List<TaskInfo> taskinfocorrent = new ArrayList<TaskInfo>();
                for (TaskInfo taskInfo : taskinfos)
                {
                    if (wf.getC_PROCESS_CODE().equals(taskInfo.getC_PROCESS_CODE())
                                && wf.getC_PROCESS_INST_CODE().equals(taskInfo.getC_PROCESS_INST_CODE()))
                    {
                        taskinfocorrent.add(taskInfo);
                    }
                }
                wf.setHisTasks(taskinfocorrent);
            }

            return tasks;
        }
        catch (Exception e)
        {
            // A failure in either query is only logged. The caller gets whatever rows were
            // collected, possibly without history lists.
            logger.log(e.getMessage());
            return tasks;
        }
        finally
        {
            // 释放连接资源
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * 查询时间范围内未结束任务的开始时间，供日期控件使用
     * 
     * @param startdate
     * @param enddate
     * @return
     */
    public List<String> getCalendarValuesByDate(String startdate, String enddate)
    {
        List<String> values = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try
        {
            // 获得数据库连接
            conn = loadNewConnection();

            // An empty list means no DEGREE filter, and getCalendarValuesSql always selects
            // unfinished tasks, so only four parameters are bound.
            String sql = ((TaskSqlBuilder) sqlbuilder).getCalendarValuesSql(false, new ArrayList<String>()
            {

                private static final long serialVersionUID = 1L;

            });
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, ContextFactory.getContext().getUserCode());
            pstmt.setString(2, YssContextFactory.getInstance().getLogInfo().getLoggingUserPostCode());
            pstmt.setString(3, startdate);
            pstmt.setString(4, enddate);
            // 执行语句
            rs = pstmt.executeQuery();
            logger.debug(sql);

            // Each value is a distinct START_TIME string in 'yyyy-MM-dd hh24:mi:ss' form.
            while (rs.next())
            {
                String time = rs.getString("START_TIME");
                values.add(time);
            }

            return values;
        }
        catch (Exception e)
        {
            // As in getWFTaskInfosByDate, an error yields the partial list instead of an
            // exception.
            logger.log(e.getMessage());
            return values;
        }
        finally
        {
            // 释放连接资源
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }
    
    /**
     * Filters tasks by the data-rights setting of type KXLX. When the setting reads "DISB", the
     * input list itself is returned unchanged. Any other value builds a new list that holds only
     * the tasks whose business key is one of the user's permitted c_iden codes, keeping input
     * order.
     */
    public List<WFTaskInfo> processWFTaskInfoByRights(List<WFTaskInfo> taskInfos)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String state = "DISB"; // DISB 时不按数据权限过滤
        List<WFTaskInfo> list = null;
        try
        {
            conn = loadNewConnection();
            String sql = "select C_DV_ENABLE from T_S_DATA_RIGHT_SET where C_RIGHT_TYPE = 'KXLX'";
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            // With no matching setting row, state stays "DISB". With several rows, the last one
            // read wins.
            while (rs.next()) {
                state = (String) rs.getObject(1);
            }
            // These are closed before the second query reuses rs and pstmt.
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            if ("DISB".equals(state)) {
                list = taskInfos;
                return list;
            }
            list = new ArrayList<WFTaskInfo>();
            // Rights rows are matched to T_C_CM_MGR by pay type and by port code up to its last
            // underscore. For c_port_code "P01_A", instr finds '_' at position 4, so substr keeps
            // "P01". With no underscore, instr gives 0, substr gets length -1 and returns null,
            // and the row matches nothing. Rows whose data code is '[root]' are excluded.
            sql = "select d.c_iden from T_S_DATA_RIGHTS c join T_C_CM_MGR d on c.c_data_code = d.c_pay_type and substr(c.c_port_code,1,instr(c.c_port_code,'_',-1,1)-1) = d.c_port_code where c.c_data_code <> '[root]'"
                        + " and c.c_user_code = ? and c.c_post_code = ? group by d.c_iden";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, YssContextFactory.getInstance().getUserCode());
            pstmt.setString(2,  YssContextFactory.getInstance().getLogInfo().getLoggingUserPostCode());
            rs = pstmt.executeQuery();
            // The map serves as a set of permitted codes; group by already makes each code unique.
            Map<String, String> map = new HashMap<String, String>();
            while (rs.next())
            {
                map.put(rs.getString(1), rs.getString(1));
            }
            for (WFTaskInfo taskInfo : taskInfos)
            {
                if (map.containsKey(taskInfo.getBusinessKeys()))
                {
                    list.add(taskInfo);
                }
            }
        }
        catch (Exception ex)
        {
            throw new DataAccessException(ex);
        } finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return list;
    }
    
    /**
     * Reads tasks from ACT_RU_TASK for one process code and a set of business keys, bound as an
     * SQL array for TABLE(?). Columns are read by position, so they must follow the select order
     * of getWFTaskSql.
     */
    public List<WFTaskInfo> getWFTask(String processCode, List<String> businessKeys)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<WFTaskInfo> result = new ArrayList<WFTaskInfo>();
        try
        {
            conn = loadNewConnection();
            String sql = ((TaskSqlBuilder) sqlbuilder).getWFTaskSql();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processCode);
            pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(businessKeys.toArray(new String[0]), conn));
            rs = pstmt.executeQuery();
            while(rs.next()) {
                WFTaskInfo task = new WFTaskInfo();
                task.setBusinessKeys(rs.getString(1));
                task.setC_PROCESS_CODE(rs.getString(2));
                task.setC_PROCESS_DEF_CODE(rs.getString(3));
                task.setC_PROCESS_INST_CODE(rs.getString(4));
                task.setC_NODE_CODE(rs.getString(5));
                task.setC_TASK_CODE(rs.getString(6));
                task.setN_PROCESS_DEGREE(rs.getInt(7));
                result.add(task);
            }
            return result;
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }
}
