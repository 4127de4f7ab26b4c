/*
 * Turns monitoring data into the shapes used by automated processes. queryMonitoringResults reads
 * the monitoring log rows of one process instance and task instance into MonitoringResult objects.
 * It opens its own connection and always closes the result set, statement and connection in its
 * finally block. Any failure is logged and rethrown as BusinessException. queryMonitorTypeDict
 * does not touch the database itself: it asks IMonitorIndexDataService for all indexes and turns
 * each one into a type code and name pair.
 */
package com.brabelor.uco.monitor.automatic.dao;

import com.brabelor.fast.task.support.automatic.pojo.AutoMonitorType;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexDataService;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AutomaticMoniotrDao extends GeneralDao
{

	public AutomaticMoniotrDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * 描述：<br>
	 *	根据流程ID，任务ID获取监控日志
	 */
	public List<MonitoringResult> queryMonitoringResults(String processInstId, String taskInstId){
		List<MonitoringResult> resultList = new ArrayList<MonitoringResult>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn = super.loadNewConnection();
			String sql = "select * from t_m_monitor_log where c_processinstid = ? and c_taskinstid = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processInstId);
			pstmt.setString(2, taskInstId);
			rs = pstmt.executeQuery();
			while(rs.next()){
				MonitoringResult monitoringResult = new MonitoringResult();
				monitoringResult.setId(rs.getString("c_iden"));
				// The SQL date is copied into a plain java.util.Date; a null d_monitor makes
				// getTime throw, which ends the whole query through the catch below.
				monitoringResult.setBizDate(new Date(rs.getDate("d_monitor").getTime()));
				monitoringResult.setBizCode(rs.getString("c_index_code"));
				monitoringResult.setBizName(rs.getString("c_index_name"));
				monitoringResult.setState(rs.getString("c_monitor_state"));
				monitoringResult.setOperResult(rs.getString("c_exe_result"));
				monitoringResult.setPortCode(rs.getString("c_port_code"));
				// Both ids come from the arguments rather than the row, since the where clause
				// guarantees they match.
				monitoringResult.setProcessInstId(processInstId);
				monitoringResult.setTaskInstId(taskInstId);
				// The update time is stored as text and parsed with the pattern "yyyyMMdd
				// HH:mm:ss"; text in any other layout goes through YssFun's own parsing path.
				monitoringResult.setDateEnd(YssFun.toDate(rs.getString("c_update_time"),"yyyyMMdd HH:mm:ss"));
				resultList.add(monitoringResult);
			}
		}catch(Exception ex){
			super.logger.info("自动化业务流程："+"获取流程 [" + processInstId +"],任务["+ taskInstId +"]所包含的监控日志结果失败！");
			// The cause is kept on the BusinessException, so callers see the underlying SQL or
			// parse error.
			throw new BusinessException("根据业务流程ID获取监控日志失败!",ex);
		}finally{
			// Resources are closed in the reverse order of opening, and also when the query
			// failed.
			super.closeResultSetFinal(rs);
			super.closeStatementFinal(pstmt);
			super.releaseConnection(conn);
		}
		return resultList;
	}
	/*
	 * 
	 * 查询监控类型 -- 监控指标查询
	 */
	public List<AutoMonitorType> queryMonitorTypeDict(){
	   IMonitorIndexDataService indexService= (IMonitorIndexDataService)YssServiceFactory.getInstance()
		   .createService(IMonitorIndexDataService.class);
	   
	   List<MonitorIndex> indexs= indexService.getDataList();
		
	   List<AutoMonitorType> list2return=new ArrayList<AutoMonitorType>();
	   // A null index list gives an empty dictionary rather than a NullPointerException.
	   if(indexs==null)return list2return;
	   
	   for(MonitorIndex index : indexs){
		   AutoMonitorType type=new AutoMonitorType();
		   // Each index yields one entry, in the order the service returned them: its code is the
		   // type key and its name the display text.
		   type.setType(index.getIndexCode());
		   type.setName(index.getIndexName());
		   list2return.add(type);
	   }
	   
	   return list2return;
	}
}
