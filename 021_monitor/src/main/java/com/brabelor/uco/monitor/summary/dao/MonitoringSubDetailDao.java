/*
 * Reads and writes third-level detail rows of a monitoring log, either from a relational table
 * over JDBC or from a NoSQL collection held in the static client. Both getListHead methods fetch
 * the row with detail index 0 for one relation id and tab name. The NoSQL query and count methods
 * filter by relation id, tab name and detail index taken from a parameter map. nosqlInit stores an
 * enable time in a shared init collection when NoSQL is on and always creates the indexes, and
 * getInitDate reads that time back, so a record must exist before it is called. Saving and
 * deleting go only to the NoSQL store.
 */
package com.brabelor.uco.monitor.summary.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.nosql.INosqlService;
import com.brabelor.nosql.NOSQL_ORDER;
import com.brabelor.nosql.NoSqlCriteria;
import com.brabelor.nosql.NoSqlPage;
import com.brabelor.nosql.NoSqlQuery;
import com.brabelor.nosql.NoSqlServiceFactory;
import com.brabelor.nosql.config.NoSqlConfig;
import com.brabelor.uco.monitor.support.index.MonitoringSubResult;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitoringSubDetailDao extends GeneralDao {
	/**
	 * Own SQL builder, used here only for the getListHead statement; the inherited sqlbuilder
	 * field is set separately in the constructor.
	 */
	private MonitoringSubDetailSqlBuilder builder;
    /**
     * Created once at class load and shared by every instance; all reads, writes and index
     * creation below go to this one collection.
     */
    private static final INosqlService client = NoSqlServiceFactory.createService("monitorlogdetailsub");
    public MonitoringSubDetailDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
        this.builder =new MonitoringSubDetailSqlBuilder();
        // The passed builder must be a MonitoringSubDetailSqlBuilder, otherwise construction fails
        // with ClassCastException.
        this.sqlbuilder = (MonitoringSubDetailSqlBuilder) sqlBuilder;
    }

	/**
	 * Returns the matching row mapped to MonitoringSubResult, or null when none matches; any
	 * failure is rethrown as DataAccessException carrying the cause's message.
	 */
	public MonitoringSubResult getListHeadFromOracle(String idenRela, String tabName) {
		MonitoringSubResult monitoringSubResult = null;
		Connection con = null;
		PreparedStatement  sta= null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		try{
			rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
			String sql = this.builder.getListHead();
			con = this.loadNewConnection();
			sta= con.prepareStatement(sql);
			// Only the part before the first comma is bound, so "a,b" queries relation id "a".
			if(idenRela.contains(",")){
				sta.setString(1, idenRela.substring(0,idenRela.indexOf(",")));
			}else{
				sta.setString(1, idenRela);
			}
			sta.setString(2, tabName);
			
			rs = sta.executeQuery();
			// A throwaway instance gives the property descriptors once, and they are reused for
			// every row.
			BasePojo pojo = MonitoringSubResult.class.newInstance();
			PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(pojo);
			// If several rows match, each overwrites the previous, so the last row read is
			// returned.
			while(rs.next()){
				BasePojo t = setResultSet(rsTools, rs, MonitoringSubResult.class, props);
				this.getConvertKey(props, t);
				monitoringSubResult = (MonitoringSubResult)t;
			}
		
			return monitoringSubResult ;
			
		}catch(Exception ex){
			throw new DataAccessException("查询二级明细列头失败："+ ex.getMessage(),ex);
		}finally{
			// Runs on success and failure alike: result set, then statement, then the connection
			// goes back to the pool.
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(sta);
			this.releaseConnection(con);
		}
		
	}
	
	/**
	 * All three conditions are ANDed, and idenRela is matched whole, without the comma split done
	 * on the JDBC path; the first result or null is returned.
	 */
	public MonitoringSubResult getListHeadFromNoSql(String idenRela, String tabName) {
		MonitoringSubResult monitoringSubResult = null;
		List<MonitoringSubResult> dataList = null;
		
		NoSqlQuery noSqlQuery = new NoSqlQuery();
		noSqlQuery.addCriteria(new NoSqlCriteria().andOperator(
				NoSqlCriteria.where("idenRela").is(idenRela),
				NoSqlCriteria.where("tabName").is(tabName),
				NoSqlCriteria.where("detailIndex").is(0)));
		
		dataList = client.query(noSqlQuery, MonitoringSubResult.class);
		if(dataList!=null && dataList.size()>0)
			monitoringSubResult =  dataList.get(0);
		return monitoringSubResult;
	}
	
	/**
	 * Keys are capitalized ("IdenRela", "TabName", "DetailIndex"); DetailIndex must be present and
	 * parse as an int, or this throws before querying.
	 */
	public List<BasePojo> queryByConditionFromNosql(HashMap<String, Object> paraMap, PageInation page) {
		List<BasePojo> list = new ArrayList<BasePojo>();
		List<MonitoringSubResult> dataList = null;
		
		NoSqlQuery noSqlQuery = new NoSqlQuery();
		noSqlQuery.addCriteria(new NoSqlCriteria().andOperator(
				NoSqlCriteria.where("idenRela").is(paraMap.get("IdenRela")),
				NoSqlCriteria.where("tabName").is(paraMap.get("TabName")),
				NoSqlCriteria.where("detailIndex").is(Integer.parseInt(paraMap.get("DetailIndex").toString()))));
		// A null page returns every matching row instead of one page.
		if (page != null) {
			NoSqlPage noSqlPage = new NoSqlPage(page.getPageSize(), page.getCurrPage());
			dataList = client.queryPage(noSqlPage, noSqlQuery, MonitoringSubResult.class);
		} else {
			dataList = client.query(noSqlQuery, MonitoringSubResult.class);
		}
		
		// The copy is needed because a List<MonitoringSubResult> cannot be returned as a
		// List<BasePojo>.
		for (MonitoringSubResult pojo : dataList) {
			list.add(pojo);
		}
		
		return list;
	}
	
	public long queryCountByConditionFromNosql(HashMap<String, Object> paraMap) {
		NoSqlQuery noSqlQuery = new NoSqlQuery();
		noSqlQuery.addCriteria(new NoSqlCriteria().andOperator(
				NoSqlCriteria.where("idenRela").in(new Object[]{paraMap.get("IdenRela")}),
				NoSqlCriteria.where("tabName").is(paraMap.get("TabName")),
				NoSqlCriteria.where("detailIndex").is(Integer.parseInt(paraMap.get("DetailIndex").toString()))));
		return client.queryCount(noSqlQuery);
	}
	
	public void nosqlInit() {
		if(NoSqlConfig.getInstance().isEnable()) {
			INosqlService noSqlService = NoSqlServiceFactory.createService("T_S_NOSQL_INIT");
			//判断是否已启用nosql
			long count = noSqlService.queryCount(new NoSqlQuery(NoSqlCriteria.where("c_table_name").is("t_m_monitor_log_detail_sub")));
			// The record is only inserted when absent, so repeated calls keep the first enable
			// time and add no duplicates.
			if(count == 0) {
				//没有记录，则需要生成该条记录，并更新启用时间
				Map<String,String> data = new HashMap<String,String>();
				data.put("c_table_name", "t_m_monitor_log_detail_sub");
				data.put("c_enable_time", DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				noSqlService.insert(data);
			}
		}
		//无论是否启用nosql都要保证创建索引
		client.createIndex("idenRela", "IDX_M_MONITOR_LOG_DETAIL_SUB", NOSQL_ORDER.ASC, false);
		List<String> indexColNames = new ArrayList<String>();
		indexColNames.add("idenRela");
		indexColNames.add("detailIndex");
		List<NOSQL_ORDER> order = new ArrayList<NOSQL_ORDER>();
		order.add(NOSQL_ORDER.ASC);
		order.add(NOSQL_ORDER.ASC);
		// Compound index on idenRela then detailIndex, the same fields the queries above filter
		// on.
		client.createMixIndex(indexColNames, "IDX_M_MONITOR_LOG_DETAIL_SUB1", order, false);
	}
	
	public Date getInitDate() {
		Date result = null;
		INosqlService nosqlService = NoSqlServiceFactory.createService("T_S_NOSQL_INIT");
		List<HashMap> dbresult = nosqlService.query(new NoSqlQuery(NoSqlCriteria.where("c_table_name").is("t_m_monitor_log_detail_sub")),HashMap.class);
		// Takes the first init record; with none, get(0) throws IndexOutOfBoundsException. A null
		// or empty time gives a null result.
		String strResult = (String) dbresult.get(0).get("c_enable_time");
		if(strResult!=null && !"".equals(strResult))
			result = DateUtil.stringtoDate(strResult, "yyyy-MM-dd HH:mm:ss");
		return result;
	}
	
	/**
	 * Inserts the whole list in one call and always returns an empty string.
	 */
	public String saveSubDetailToNosql(List<MonitoringSubResult> list) {
		client.insert(list);
		return "";
	}
	
	/**
	 * "in" deletes rows whose idenRela is in the list, "notin" deletes all others, and any other
	 * condition deletes nothing; always returns "".
	 */
	public String deleteSubDetailFromNosql(List<String> relaIdList, String condition) {
		if("in".equals(condition)) {
			NoSqlQuery query = new NoSqlQuery(NoSqlCriteria.where("idenRela").in(relaIdList));
			client.delete(query);
		}
		if("notin".equals(condition)) {
			NoSqlQuery query = new NoSqlQuery(NoSqlCriteria.where("idenRela").nin(relaIdList));
			client.delete(query);
		}
		
		return "";
	}
}
