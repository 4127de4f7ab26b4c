// Part of the platform stand-in (the maker's task scheduler): the runs (jobs) of tasks in T_T_JOB (IJobDescService), the task copies kept with them in T_T_TASK_HIS (ITaskDescHisService) and their log lines in T_T_TASK_LOG (ITaskLogService).
package com.brabelor.framework.standin;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.service.ServiceInfo;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.task.TaskLog;
import com.brabelor.framework.api.task.pojo.task.TaskMetaHis;
import com.brabelor.framework.api.task.service.IJobDescService;
import com.brabelor.framework.api.task.service.ITaskDescHisService;
import com.brabelor.framework.api.task.service.ITaskLogService;
import com.brabelor.framework.api.task.util.TaskUtil;
import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TaskHistory implements IJobDescService, ITaskDescHisService, ITaskLogService {
    static {
        // the platform's services are served by the platform application
        ServiceInfo info = new ServiceInfo();
        info.setClassName(TaskHistory.class.getName());
        Application app = new Application();
        app.setAppCode("platform");
        for (Class<?> c : TaskHistory.class.getInterfaces()) {
            ServiceMap map = new ServiceMap();
            map.setInterfaceName(c.getName());
            map.setApp(app);
            map.setServiceInfo(info);
            YssContextFactory.getInstance().getServiceMaps().put(c.getSimpleName(), map);
        }
    }

    private String menuId;

    /** Records the run (state and result as the job has them, EXECUTEING when it has none). */
    public void insertByManual(JobDesc job) {
        String type = job.isInterfaceTrigerTempJob() ? "interface" : job.isTempJob() ? "manual" : "auto";
        Date biz = job.getExeDate() == null ? new Date() : job.getExeDate();
        update("INSERT INTO T_T_JOB (C_IDEN, C_TASK_ID, C_EXECUTE_OPER_CODE, C_EXECUTE, C_RESULT, D_EXECUTE_DATE, C_USER_CODE, C_EXEC_TYPE, "
                + "D_BIZ_START_TIME, D_BIZ_END_TIME, C_REMARKS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", job.getId(),
                job.getTaskDesc() == null ? null : job.getTaskDesc().getId(), job.getExeOperCode(),
                String.valueOf(job.getExState() == null ? TaskUtil.JobState.EXECUTEING : job.getExState()),
                job.getRsState() == null ? null : job.getRsState().name(), new Timestamp(System.currentTimeMillis()), job.getUserId(), type,
                new java.sql.Date(biz.getTime()), new java.sql.Date(biz.getTime()), job.getC_REMARKS());
    }

    /** The run of the execution code with its states; null when there is none. */
    public JobDesc queryJobDescStateByExecCode(String execOperCode) {
        Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement("SELECT * FROM T_T_JOB WHERE C_EXECUTE_OPER_CODE = ?");
            ps.setString(1, execOperCode);
            ResultSet rs = ps.executeQuery();
            JobDesc job = null;
            if (rs.next()) {
                job = new JobDesc();
                job.setId(rs.getString("C_IDEN"));
                job.setExeOperCode(execOperCode);
                job.setUserId(rs.getString("C_USER_CODE"));
                job.setExeDate(rs.getDate("D_BIZ_START_TIME"));
                job.setC_REMARKS(rs.getString("C_REMARKS"));
                job.setExState(TaskUtil.JobState.valueOf(rs.getString("C_EXECUTE")));
                if (rs.getString("C_RESULT") != null) job.setRsState(TaskUtil.JobState.valueOf(rs.getString("C_RESULT")));
            }
            rs.close();
            ps.close();
            return job;
        } catch (Exception e) {
            throw new DataAccessException("作业查询失败：" + e.getMessage(), e);
        } finally {
            DbPoolFactory.getInstance().getPool().releaseConnection(conn);
        }
    }

    /** Writes the run's state, result and remark; a completed run gets its end time. */
    public void updateResStateAndRemark(JobDesc job) {
        update("UPDATE T_T_JOB SET C_EXECUTE = ?, C_RESULT = ?, C_REMARKS = ?, C_END_TIME = ? WHERE C_EXECUTE_OPER_CODE = ?",
                String.valueOf(job.getExState()), job.getRsState() == null ? null : job.getRsState().name(), job.getC_REMARKS(),
                job.getExState() == TaskUtil.JobState.COMPLETED ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : null,
                job.getExeOperCode());
    }

    public void insertByManual(TaskMetaHis his) {
        update("INSERT INTO T_T_TASK_HIS (C_TASK_ID, C_EXECUTE_OPER_CODE, C_CODE, C_NAME, C_ITEM_ID) VALUES (?, ?, ?, ?, ?)", his.getId(),
                his.getExeOperCode(), his.getCode(), his.getName(),
                his.getTaskItem() != null ? his.getTaskItem().getId() : his.getC_ITEM_ID());
    }

    /** One log line per record, under the record's execution (dispatch) code. */
    public void insertRecords(String planCode, List<BEN_RECORD> records) {
        String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
        for (BEN_RECORD r : records) {
            update("INSERT INTO T_T_TASK_LOG (C_EXECUTE_OPER_CODE, C_PLAN_CODE, C_FUN_CODE, C_ITEM_CODE, C_ITEM_NAME, C_PORT_CODE, C_USER_CODE, "
                    + "C_MES_TEXT, C_MES_DETAIL, C_START_TIME, D_TRADE, D_UPDATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", r.getC_Dispatch_ID(),
                    planCode, r.getC_Fun_Code(), r.getC_Item_Code(), r.getC_Item_Name(), r.getC_Port_Code(), r.getC_User_Code(),
                    r.getC_Mes_Text() == null ? String.valueOf(r.getC_Doing_Type()) : r.getC_Mes_Text(), r.getC_Mes_Detail(),
                    r.getC_Start_Time() == null ? now : r.getC_Start_Time(), r.getD_Trade() == null ? null : new java.sql.Date(r.getD_Trade().getTime()),
                    new java.sql.Date(System.currentTimeMillis()));
        }
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /** The log lines of a run (C_EXECUTE_OPER_CODE), in the order written. */
    public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
        List<BasePojo> list = PlatformTables.query(TaskLog.class, "SELECT * FROM T_T_TASK_LOG WHERE C_EXECUTE_OPER_CODE = ?",
                paraMap.get("C_EXECUTE_OPER_CODE"));
        QueryRes res = new QueryRes();
        res.setMenuId(menuId);
        res.setDataList(list);
        res.setOperRes("Success");
        return res;
    }

    private static void update(String sql, Object... params) {
        Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
            ps.close();
            if (!conn.getAutoCommit()) conn.commit();
        } catch (Exception e) {
            throw new DataAccessException("作业记录写入失败：" + e.getMessage(), e);
        } finally {
            DbPoolFactory.getInstance().getPool().releaseConnection(conn);
        }
    }
}
