/*
 * Stores and reads the rows in t_m_index_info that bind a monitoring index to a port code, or to
 * the 'N/A' placeholder, for a begin/end date range. It also maintains the per-port parameter
 * values in t_s_monitor_param_val and the plan links in t_s_monitor_plan_rela. Every database
 * method opens its own connection with loadNewConnection and closes its statements, result sets
 * and connection in finally. The multi-step writes (saveIndexInfo, insert, updateById, deleteById)
 * turn autocommit off and hand the same connection to private helpers, so helper writes commit or
 * roll back together with the main rows. Port names and classifications come from a port cache
 * service, and index versions come from an index-config service; both are created on first use and
 * kept in fields.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.ams.product.information.support.modules.ab.port.cache.service.IPortCacheDataService;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndexInfo;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamVal;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexConfigService;
import com.brabelor.uco.monitor.support.util.MonitoringMapAndListUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorIndexInfoDao extends GeneralDao {

	/**
	 * Created on first use by queryByConditionPage, getCachPortNameByPortCode or
	 * getIndexInfoCountByPortAndIndex, then reused by all later calls on this instance.
	 */
	private IPortCacheDataService portCacheDataService=null;
	/**
	 * Created on first use by updateById, which needs it to look up the MonitorIndex version that
	 * decides how parameter edits are propagated.
	 */
	private IMonitorIndexConfigService configService=null;

	  /**
	   * The builder must be a MonitorIndexInfoSqlBuilder, because getIndexCodesByPortCode casts
	   * sqlbuilder to that type to get its port query; any other builder makes that method fail
	   * with a ClassCastException.
	   */
	  public MonitorIndexInfoDao(DbPool dbCtr2, SQLBuilder sqlbuilder) {
		    super(dbCtr2, sqlbuilder);
	  }
	  
	  /**
	   * Collects c_index_code from every row the builder's port query returns for portCode, in
	   * result order and with no de-duplication; any failure, the cast included, is rethrown as
	   * BusinessException.
	   */
	  public List<String> getIndexCodesByPortCode(String portCode){
		  List<String> indexCodeList = new ArrayList<String>();
		  Connection conn = null;
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;
		  try {
			  conn = loadNewConnection();
			  String sql = ((MonitorIndexInfoSqlBuilder)sqlbuilder).getIndexCodesForPortSQL();
			  
			  pstmt = conn.prepareStatement(sql);
			  pstmt.setString(1, portCode);
			  
			  rs = pstmt.executeQuery();
			  while (rs.next()) {
				  String indexCode = rs.getString("c_index_code");
				  indexCodeList.add(indexCode);
			  }
			  
			  return indexCodeList;
		  }catch(Exception ex) {
			  throw new BusinessException("查询组合关联的指标信息出错!", ex);
		  }finally {
			  closeResultSetFinal(rs);
			  closeStatementFinal(pstmt);
			  releaseConnection(conn);
		  }
	  }
	  
	  /**
	   * Returns one "begin~end" string per binding of this index and port, ordered by begin date;
	   * getMonitorIndexInfos takes these strings back as its strDate argument.
	   */
	  public List<String> getBeginAndEndDate(String indexCode,String portCode){
		  List<String> dateList = new ArrayList<String>();
		  Connection conn = null;
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;
		  try {
			  String sql = "select d_begin,d_end from t_m_index_info where c_index_code = ? and c_port_code = ? order by d_begin";
			  conn = loadNewConnection();
			  
			  pstmt = conn.prepareStatement(sql);
			  pstmt.setString(1, indexCode);
			  pstmt.setString(2, portCode);
			  rs = pstmt.executeQuery();
			  while (rs.next()) {
				  String begin = DateUtil.dateToString(rs.getDate("d_begin"), "yyyy/MM/dd");
				  String end = DateUtil.dateToString(rs.getDate("d_end"), "yyyy/MM/dd");
				  // Both halves use the yyyy/MM/dd pattern, which matches the to_date format in
				  // getMonitorIndexInfos, so a string produced here can be passed there unchanged.
				  dateList.add(begin+"~"+end);
			  }
			  return dateList;
		  }catch(Exception ex) {
			  throw new BusinessException("指标查询起止时间信息出错", ex);
		  }finally {
			  closeResultSetFinal(rs);
			  closeStatementFinal(pstmt);
			  releaseConnection(conn);
		  }
	  }


	/**
	 * <p>description: 查询指标配置信息中的展示方式</p>
	 * @param indexCode
	 * @param portCode
	 * @param busiStartDate
	 * @return java.util.List
	 */
	public List<String> getMonitorIndexInfoDispModes(String indexCode
			, String portCode
			, Date busiStartDate) {
		// Rows for the exact port and rows bound to 'N/A' both match, so a port can receive
		// display modes from a global binding as well as from its own.
		String sql = "select C_M_DISP_MODES from T_M_index_info where c_index_code = ? and (c_port_code = ? or c_port_code ='N/A') and d_begin <= ? and d_end >= ? ";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> list = new ArrayList<String>();
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, indexCode);
			pstmt.setString(2, portCode);

			// The same business date is bound to both placeholders, so a row matches only when
			// d_begin <= date <= d_end, inclusive at both ends; a null busiStartDate fails at
			// getTime() before any query runs.
			pstmt.setDate(3, new java.sql.Date(busiStartDate.getTime()));
			pstmt.setDate(4, new java.sql.Date(busiStartDate.getTime()));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String dispMode = rs.getString("C_M_DISP_MODES");
				// An empty or null C_M_DISP_MODES is reported as "TabMode", so every matching row
				// adds exactly one non-empty entry to the list.
				dispMode = StringUtil.IsNullOrEmpty(dispMode) ? "TabMode" : dispMode;
				list.add(dispMode);
			}
		} catch (SQLException e) {
			// SQL errors are only logged here, so the caller gets the rows read before the
			// failure, or an empty list, and cannot tell that from "no binding".
			logger.error(new StringBuilder().append("query monitorIndexInfo's displayMode failed caused by:")
					.append(e.getMessage()).toString());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return list;
	}
	  
	  
	  /**
	   * Looks up the parameter string of the bindings whose date range is exactly the given one;
	   * strDate must have the "begin~end" yyyy/MM/dd form produced by getBeginAndEndDate.
	   */
	  public List<MonitorIndexInfo> getMonitorIndexInfos(String indexCode,String portCode,String strDate){
		  List<MonitorIndexInfo> list = new ArrayList<MonitorIndexInfo>();
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;	
			  try {
				  // A string without "~" leaves dates with one element, so reading dates[1] throws
				  // and is rethrown as BusinessException; only the first two parts are used.
				  String dates[] = strDate.split("~");
				  String beginDate = dates[0];
				  String endDate = dates[1];
				  conn = loadNewConnection();
				  String sql = "select c_index_param from t_m_index_info where c_index_code = ? and c_port_code = ? and d_begin = to_date(?,'yyyy/MM/dd') and d_end = to_date(?,'yyyy/MM/dd')";
				  pstmt = conn.prepareStatement(sql);
				  pstmt.setString(1, indexCode);
				  pstmt.setString(2, portCode);
				  pstmt.setString(3, beginDate);
				  pstmt.setString(4, endDate);
				  rs = pstmt.executeQuery();
				  while (rs.next()) {
					  MonitorIndexInfo indexInfo = new MonitorIndexInfo();
					  indexInfo.setIndexParam(rs.getString("c_index_param"));
					  list.add(indexInfo);
				  }
				  return list;
			  }catch(Exception ex) {
				  throw new BusinessException("查询指标信息出错!", ex);
			  }finally {
				  closeResultSetFinal(rs);
				  closeStatementFinal(pstmt);
				  releaseConnection(conn);
			  }
	  }
	  
	  public Map<String, List<MonitorIndexInfo>> buildIndexInfoByIndexCodes(String[] indexCodes) {
		  Map<String, List<MonitorIndexInfo>> map = new HashMap<String, List<MonitorIndexInfo>>();

		  Connection conn = null;
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;

		  try {
			  conn = loadNewConnection();
			  // The codes are bound as one collection and expanded with table(?), so the SQL text
			  // stays the same however many codes are passed.
			  String sql = "select * from t_m_index_info where c_index_code in (select * from table(?))";
			  pstmt = conn.prepareStatement(sql);
			  // sqlOverLongCondition builds the collection on the same connection that runs the
			  // query; it must run after loadNewConnection.
			  pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(indexCodes, conn));

			  rs = pstmt.executeQuery();
			  ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver,new MonitorIndexInfoSqlBuilder());
			  while(rs.next()) {
				  MonitorIndexInfo indexInfo = (MonitorIndexInfo) rsTools.ResultToBeanGeneric(rs, MonitorIndexInfo.class);
				  String indexCode = indexInfo.getIndexCode();
				  // Groups rows by index code: the first row for a code creates its list and later
				  // rows are appended in result-set order.
				  if (map.keySet().contains(indexCode)) {
					  map.get(indexCode).add(indexInfo);
				  } else {
					  List<MonitorIndexInfo> list = new ArrayList<MonitorIndexInfo>();
					  list.add(indexInfo);
					  map.put(indexCode, list);
				  }
			  }
			  return map;
		  } catch (Exception ex) {
			  throw new BusinessException("查询指标参数信息失败!", ex);
		  } finally {
			  closeResultSetFinal(rs);
			  closeStatementFinal(pstmt);
			  releaseConnection(conn);
		  }
	  }

	/**
	 * Same grouping as buildIndexInfoByIndexCodes but over the whole table, so every index code
	 * that has at least one binding becomes a key.
	 */
	public Map<String, List<MonitorIndexInfo>> buildAllIndexInfo() {
		Map<String, List<MonitorIndexInfo>> map = new HashMap<String, List<MonitorIndexInfo>>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = loadNewConnection();
			String sql = "select * from t_m_index_info";
			pstmt = conn.prepareStatement(sql);

			rs = pstmt.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver,new MonitorIndexInfoSqlBuilder());
			while(rs.next()) {
				MonitorIndexInfo indexInfo = (MonitorIndexInfo) rsTools.ResultToBeanGeneric(rs, MonitorIndexInfo.class);
				String indexCode = indexInfo.getIndexCode();
				if (map.keySet().contains(indexCode)) {
					map.get(indexCode).add(indexInfo);
				} else {
					List<MonitorIndexInfo> list = new ArrayList<MonitorIndexInfo>();
					list.add(indexInfo);
					map.put(indexCode, list);
				}
			}
			return map;
		} catch (Exception ex) {
			throw new BusinessException("查询指标参数信息失败!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	  
	  /**
	   * Replaces plan-based bindings and inserts the given rows in one transaction: old plan rows
	   * are deleted first, then every info in the list is inserted, along with any parameter
	   * values it carries.
	   */
	  public void saveIndexInfo(List<MonitorIndexInfo> indexList) {
		  Connection conn = null;
		  PreparedStatement ps1 = null;
		  PreparedStatement ps2 = null;
		  try {
			  conn = loadNewConnection();
			  conn.setAutoCommit(false);
			  
			  // Only rows that have a plan code are removed, and only for infos that carry a plan
			  // code; bindings without a plan are never deleted here, so saving them again adds
			  // further rows.
			  String delSQL1 = "delete from t_m_index_info where c_index_code = ? and c_port_code = ? and c_plan_code is not null ";
			  ps1 = conn.prepareStatement(delSQL1);
			  for (MonitorIndexInfo info : indexList) {
				  if(!StringUtil.IsNullOrEmpty(info.getPlanCode())) {
					  ps1.setString(1, info.getIndexCode());
					  ps1.setString(2, info.getPortCode());
					  ps1.addBatch();
				  }
			  }
			  // The delete batch runs before any insert, so the rows added below are not caught by
			  // the delete; a duplicate index/port pair only deletes nothing on its second run.
			  ps1.executeBatch();
			  
			  // c_iden comes from sequ_m_index_info inside the statement, so no id is read back
			  // and the method returns nothing.
			  String addSQL = "insert into t_m_index_info (c_iden, c_port_code, c_port_name, c_index_code, c_index_name, c_index_param, d_begin, d_end, n_check_state, c_update_by, c_update_time, c_check_by, c_check_time, c_plan_code) values (sequ_m_index_info.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			  ps2 = conn.prepareStatement(addSQL);
			  for (MonitorIndexInfo info : indexList) {
				  ps2.setString(1, info.getPortCode());
				  ps2.setString(2, info.getPortName());
				  ps2.setString(3, info.getIndexCode());
				  ps2.setString(4, info.getIndexName());
				  ps2.setString(5, info.getIndexParam());
				  ps2.setDate(6, YssFun.toSqlDate(info.getStartUseDate()));
				  ps2.setDate(7, YssFun.toSqlDate(info.getEndUseDate()));
				  // Every saved row gets check state "1", and both the update and check columns
				  // get the modifier and the current time in yyyyMMdd HH:mm:ss form.
				  ps2.setString(8, "1");
				  ps2.setString(9, info.getModifier());
				  ps2.setString(10, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				  ps2.setString(11, info.getModifier());
				  ps2.setString(12, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				  ps2.setString(13, info.getPlanCode());
				  // Parameter values are written right away through insertPlanParamVal, while this
				  // row's insert waits in the batch; both use conn, so they commit or roll back
				  // together.
				  if (info.getParamValList() != null && info.getParamValList().size() > 0) {
					  insertPlanParamVal(info.getIndexCode(), info.getPortCode(), info.getParamValList(), conn);
				  }
				  
				  ps2.addBatch();
			  }
			  ps2.executeBatch();
			  ps1.clearBatch();
			  ps2.clearBatch();
			  // Autocommit is restored here on success. On failure the transaction is rolled back
			  // and autocommit restored before the exception is rethrown.
			  conn.commit();
			  conn.setAutoCommit(true);
		  } catch (Exception ex) {
			  // The true flag gives the rollback described above; the original exception is kept
			  // as the cause of the BusinessException.
			  endTransFinal(conn, true);
			  throw new BusinessException("绑定指标信息存入数据库出错!", ex);
		  } finally {
			  closeStatementFinal(ps1,ps2);
			  releaseConnection(conn);
		  }
	  }
	  
	  /**
	   * Paged query behind the generic list screen: the builder produces SQL from the parameter
	   * names, paging is added, values are bound in name order, and each row gets extra columns
	   * and port classification data.
	   */
	  @Override
	  public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		    List<BasePojo> pojoList = new ArrayList<BasePojo>();
		    // The service is needed for every row whose port code is not 'N/A', so it is fetched
		    // before the query opens any connection.
		    if(portCacheDataService==null) {
		    	portCacheDataService = YssServiceFactory.getInstance().createService(IPortCacheDataService.class);
		    }
		    Connection conn = null;
		    PreparedStatement pstmt = null;
		    ResultSet rs = null;
		    String sql = "";
		    try
		    {
		      // Placeholder order follows this name list, so the builder must emit one placeholder
		      // per name in the same order for the binding loop below to line up.
		      List<String> paraNameList = getParaName(paraMap);
		      conn = loadNewConnection();
		      sql = sqlbuilder.getQueryConditionSql(paraNameList);
		      sql = buildPagingSql(sql, page);
		      pstmt = conn.prepareStatement(sql);
		      // Without any placeholder the query runs unbound, so the parameter map has no effect
		      // on it.
		      if (sql.indexOf("?") > -1) {
		        int index = 1;
		        for (String valueFieldName : paraNameList) {
		          // Names prefixed ARRAY_ are bound as one collection built from the string form
		          // of the value, matching a table(?) clause in the generated SQL.
		          if (valueFieldName.startsWith("ARRAY_")) {
		            pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
		          }
		          else {
		            Object paraValue = paraMap.get(valueFieldName);
		            // java.util.Date values are converted to java.sql.Date for setDate; all other
		            // values go through setObject unchanged.
		            if (paraValue instanceof Date) {
		              java.sql.Date dateValue = new java.sql.Date(((Date)paraValue).getTime());
		              pstmt.setDate(index, dateValue);
		            } else {
		              pstmt.setObject(index, paraValue);
		            }
		          }
		          index++;
		        }
		      }
		      rs = pstmt.executeQuery();
		      ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver,new MonitorIndexInfoSqlBuilder());
		      while (rs.next()) {
		    	  MonitorIndexInfo info = (MonitorIndexInfo) rsTools.ResultToBeanGeneric(rs, MonitorIndexInfo.class);
		    	  // These columns are read by name outside the bean mapping, so the builder's SQL
		    	  // must select PARAM_TYPE, c_type_code, c_type_name and c_plan_code/c_plan_name.
		    	  info.setParamStyle(rs.getString("PARAM_TYPE"));
		    	  info.setIndexGroup(rs.getString("c_type_code"));
		    	  info.setIndexGroupName(rs.getString("c_type_name"));
		    	  info.setPlanCode(rs.getString("c_plan_code"));
		    	  info.setPlanName(rs.getString("c_plan_name"));
		    	  // For a real port, the classification fields are filled from the cached port's
		    	  // C_DAT_CODE only when the port is cached and its audit state is not 0;
		    	  // otherwise they stay unset.
		    	  if(!"N/A".equals(rs.getString("C_PORT_CODE"))) {
		    		  BasePojo pojo = portCacheDataService.getDataByCode(rs.getString("C_PORT_CODE"));
			    	  if(pojo!=null&&((Port) pojo).getAuditState()!=0) {
			    		  info.setPortCls(((Port) pojo).getC_DAT_CODE());
			    		  info.setPortClsName(((Port) pojo).getC_DAT_CODE());
			    	  }
		    	  }
		    	  pojoList.add(info);
		      }
				return pojoList;
			}
			catch (Exception ex) {
				throw new DataAccessException(
						new StringBuilder().append("查询指标关联信息失败：").append(ex.getMessage()).toString(), ex);
			} finally {
				closeResultSetFinal(rs);
				closeStatementFinal(pstmt);
				releaseConnection(conn);
			}
		}

		/**
		 * <p>description: 根据组合编号 获取代复制指标信息 </p>
		 * @param portCode
		 * @param portCodeList
		 * @return java.util.List<MonitorIndexInfo>
		 */
	  public List<MonitorIndexInfo> buildIndexInfoByPortCode(String portCode,List<String> portCodeList) {
		  // Builds copies of one port's bindings for a list of target ports: each row is mapped
		  // once per target, so 3 rows and 2 targets give 6 infos.
		  List<MonitorIndexInfo> list = new ArrayList<MonitorIndexInfo>();

		  Connection conn = null;
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;

		  try {
			  conn = loadNewConnection();
			  String sql = "select a.*,b.c_index_params as index_params from t_m_index_info a left join t_m_index b on a.c_index_code = b.c_index_code where a.c_port_code = ?";
			  pstmt = conn.prepareStatement(sql);
			  pstmt.setString(1, portCode);

			  rs = pstmt.executeQuery();
			  ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver,new MonitorIndexInfoSqlBuilder());
			  while(rs.next()) {
				  // The row is re-mapped inside this loop, so each target port gets its own
				  // MonitorIndexInfo rather than a shared one being changed.
				  for (String port : portCodeList) {
					  // index_params comes from the left-joined t_m_index row and is null when
					  // that index has no entry there.
					  MonitorIndexInfo indexInfo = (MonitorIndexInfo) rsTools.ResultToBeanGeneric(rs, MonitorIndexInfo.class);
					  indexInfo.setIndexParams(rs.getString("index_params"));
					  indexInfo.setPortCode(port);
					  indexInfo.setPortName(getCachPortNameByPortCode(port));
					  list.add(indexInfo);
				  }
			  }
			  return list;
		  } catch (Exception ex) {
			  throw new BusinessException("查询待复制指标参数信息失败!", ex);
		  } finally {
			  closeResultSetFinal(rs);
			  closeStatementFinal(pstmt);
			  releaseConnection(conn);
		  }
	  }
	  
	  /**
	   * <p>description: 通过组合编号从组合缓存中获取对应组合名称 </p>
	   * @param portCode
	   * @return java.lang.String
	   */
	  public String getCachPortNameByPortCode(String portCode) {
		  // Returns the cached port's name, or an empty string when the code is empty or not in
		  // the cache; a null code throws at isEmpty().
		  String portName = "";
		  if(portCacheDataService==null) {
			  portCacheDataService = YssServiceFactory.getInstance().createService(IPortCacheDataService.class);
		  }
		  // Skipping the lookup for "" keeps an empty code from reaching the cache service.
		  if(!portCode.isEmpty()) {
			  BasePojo pojo = portCacheDataService.getDataByCode(portCode);
			  if(pojo!=null) {
				  portName = ((Port) pojo).getC_PORT_NAME();
			  }
		  }
		  return portName;
	  }

		/**
		 * <p>description: 通过组合编号查询记录条数 </p>
		 * @param portCode
		 * @return int
		 */
		public int queryIndexInfoCountByPort(String portCode) {
			// Counts bindings stored under this exact port code; 'N/A' rows are counted only when
			// portCode itself is 'N/A'.
			int count = 0;
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			String sql = "";

			try {
				conn = loadNewConnection();

				 sql = " select count(1) from t_m_index_info a where a.c_port_code = ?";
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1,portCode);
				rs = pstmt.executeQuery();
				// count(1) returns exactly one row, so the loop runs once, and count starts at 0
				// in case it does not.
				while (rs.next()) {
					count = rs.getInt(1);
				}
				return count;
			} catch (Exception ex) {
				throw new DataAccessException("根据组合查询指标绑定记录数!", ex);
			} finally {
				closeResultSetFinal(rs);
				closeStatementFinal(pstmt);
				releaseConnection(conn);
			}
		}

	/**
	 * <p>description: 根据组合编号批量删除 </p>
	 * @param portCode
	 * @return void
	 */
	public void deleteIndexInfoByPortList(String portCode) {

		// Deletes every binding whose port is in the collection built from portCode; no
		// transaction is opened, and t_s_monitor_param_val is not touched.
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";

		try {
			conn = loadNewConnection();

			sql = " delete from t_m_index_info a where a.c_port_code in (select * from table(?))";

			pstmt = conn.prepareStatement(sql);
			// The whole string goes to the String overload of sqlOverLongCondition, the same one
			// queryByConditionPage uses for ARRAY_ parameters, and the collection it returns
			// drives table(?).
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(portCode, conn));
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new DataAccessException("根据组合查询删除指标绑定信息!", ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * <p>description: 查询组合是否关联指标方案</p>
	 * @param paramMap
	 * @param planType
	 * @return java.util.HashMap<java.lang.String, java.lang.String>
	 */
	public HashMap<String, String> queryPortHaveIndexPlan(Map<String,String> paramMap, String planType) {

		// Maps each bound port code to a comma-joined list of its index codes, over plan-based
		// rows when planType is "plan" and over plan-less rows for any other value, null included.
		HashMap<String, String> resMap = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";

		try {
			conn = loadNewConnection();

			// "plan".equals keeps a null planType from throwing; it selects the c_plan_code is
			// null query.
			if("plan".equals(planType)) {
				sql = " select a.c_port_code,a.c_index_code from t_m_index_info a where (a.c_port_code in (select * from table(?)) or a.c_port_code = 'N/A') and a.c_plan_code is not null ";
			}else {
				sql = " select a.c_port_code,a.c_index_code from t_m_index_info a where (a.c_port_code in (select * from table(?)) or a.c_port_code = 'N/A') and a.c_plan_code is null ";
			}
			pstmt = conn.prepareStatement(sql);
			// Only the map's keys are used as port codes; its values have no effect on the query.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(paramMap.keySet().toArray(new String[paramMap.keySet().size()]), conn));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Index codes are appended in row order without de-duplication, for example rows
				// (P1,I1) and (P1,I2) give P1 -> "I1,I2"; 'N/A' rows collect under the key "N/A".
				if(resMap.containsKey(rs.getString("c_port_code"))) {
					String value = resMap.get(rs.getString("c_port_code")).concat(",").concat(rs.getString("c_index_code"));
					resMap.put(rs.getString("c_port_code"), value);
				}else {
					resMap.put(rs.getString("c_port_code"), rs.getString("c_index_code"));
				}
			}
			return resMap;
		} catch (Exception ex) {
			throw new DataAccessException("查询组合是否绑定过指标出错！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	  
	  /*
	   * (non-Javadoc)
	   * @see com.brabelor.framework.api.mvc.dao.GeneralDao#updateById(java.util.List)
	   */
	  @Override
	  public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
	    // bTrans is true only between turning autocommit off and the commit, so the endTransFinal
	    // call in finally receives true exactly when an exception left the transaction open.
	    Connection conn = null;
	    boolean bTrans = false;
	    try
	    {
	      if ((pojoList == null) || (pojoList.size() == 0)) {
	        throw new InvalidParametersException("baseBean数据实例不能为空");
	      }

	      conn = loadNewConnection();
	      // bTrans is still false here, so this call turns autocommit off before updateByIds
	      // writes anything.
	      conn.setAutoCommit(bTrans);
	      bTrans = true;

	      updateByIds(pojoList, conn);
	      //根据指标编号 查询指标信息确定指标版本
	      MonitorIndexInfo indexinfo = (MonitorIndexInfo) pojoList.get(0);
		  // Only the first pojo's index code, plan code and parameter list decide which follow-up
		  // update runs; the other list entries are written only by updateByIds.
		  if(configService==null) {
			  configService = YssServiceFactory.getInstance().createService(IMonitorIndexConfigService.class);
		  }
		  MonitorIndex index = (MonitorIndex) configService.getPojoByCode(indexinfo.getIndexCode());
		  // Version 1.0, or no version, keeps parameters as one string and copies it across the
		  // plan; any other version uses per-parameter rows, updated when values are present.
		  if(StringUtil.IsNullOrEmptyT(index.getVersion())||"1.0".equals(index.getVersion())){
			  if(!StringUtil.IsNullOrEmpty(indexinfo.getPlanCode())) {
				  updateRelaPlanAndOtherIndexInfo(pojoList,conn);
			  }
		  }else {
			  if(indexinfo.getParamValList()!=null&&indexinfo.getParamValList().size()>0) {
				  updateIndexInfoParamVal(indexinfo,conn);
			  }
		  }

	      conn.commit();
	      conn.setAutoCommit(bTrans);
	      bTrans = false;
	    }
	    catch (Exception ex) {
	      throw new DataAccessException(
	    		  new StringBuilder().append("更新失败：").append(ex.getMessage()).toString(), ex);
	    }
	    finally {
	      endTransFinal(conn, bTrans);
	      releaseConnection(conn);
	    }
	  }
	  
	  /**
	   * Copies the first info's c_index_param to the plan link and to every binding with the same
	   * index and plan code, across all ports; it writes through the caller's connection and
	   * commits nothing.
	   */
	  private <T extends BasePojo> void updateRelaPlanAndOtherIndexInfo(List<T> pojoList, Connection conn) {
		  PreparedStatement ps = null;
		  PreparedStatement ps1 = null;
		  try {
			  MonitorIndexInfo indexinfo = (MonitorIndexInfo) pojoList.get(0);
			  
			  String updateRelaPlanSql = "update t_s_monitor_plan_rela set c_param_value = ? where c_index_code = ? and c_plan_code = ?";
			  ps = conn.prepareStatement(updateRelaPlanSql);
			  ps.setString(1, indexinfo.getIndexParam());
			  ps.setString(2, indexinfo.getIndexCode());
			  ps.setString(3, indexinfo.getPlanCode());
			  ps.executeUpdate();
			  
			  // This update matches on index and plan code only, so bindings of other ports that
			  // share the plan receive the same parameter string.
			  String updateIndexInfoSql = "update t_m_index_info set c_index_param = ? where c_index_code = ? and c_plan_code = ?";
			  ps1 = conn.prepareStatement(updateIndexInfoSql);
			  ps1.setString(1, indexinfo.getIndexParam());
			  ps1.setString(2, indexinfo.getIndexCode());
			  ps1.setString(3, indexinfo.getPlanCode());
			  ps1.executeUpdate();
		  }catch(Exception ex) {
			  throw new DataAccessException(
		    		  new StringBuilder().append("更新失败：").append(ex.getMessage()).toString(), ex);
		  } finally {
			  closeStatementFinal(ps);
			  closeStatementFinal(ps1);
		  }
	  }
	  
	  /**
	   * Updates each parameter row for its own index, port and parameter id, then, if the info has
	   * a plan code, writes the same values to the matching parameter rows of every port in that
	   * plan.
	   */
	  private void updateIndexInfoParamVal(MonitorIndexInfo indexInfo,Connection conn) {
		  PreparedStatement ps = null;
		  try {
			  String sql = "update t_s_monitor_param_val set c_name_val = ?, c_condition_val = ?, c_value_val = ?, c_desc_val = ? where c_index_code = ? and c_port_code = ? and c_param_id = ?";
			  ps = conn.prepareStatement(sql);
			  for (MonitorParamVal pojo : indexInfo.getParamValList()) {
				  ps.setString(1, pojo.getNameVal());
				  ps.setString(2, pojo.getConditionVal());
				  ps.setString(3, pojo.getValueVal());
				  ps.setString(4, pojo.getDescVal());
				  ps.setString(5, pojo.getIndexCode());
				  ps.setString(6, pojo.getPortCode());
				  ps.setString(7, pojo.getParamID());
				  
				  ps.addBatch();
			  }
			  ps.executeBatch();
			  // The second batch matches on index code, parameter id and the info's plan code with
			  // no port filter, so the values spread to all ports bound through that plan.
			  if(!StringUtil.IsNullOrEmptyT(indexInfo.getPlanCode())) {
				  String updateRelaPlanSql = "update t_s_monitor_param_val set c_name_val = ?, c_condition_val = ?, c_value_val = ?, c_desc_val = ? where c_index_code = ? and c_param_id = ? and c_plan_code = ?";
				  // The statement is re-prepared on the same variable. The first statement is
				  // closed before that, and the last one in finally.
				  closeStatementFinal(ps);
				  ps = conn.prepareStatement(updateRelaPlanSql);
				  for (MonitorParamVal pojo : indexInfo.getParamValList()) {
					  ps.setString(1, pojo.getNameVal());
					  ps.setString(2, pojo.getConditionVal());
					  ps.setString(3, pojo.getValueVal());
					  ps.setString(4, pojo.getDescVal());
					  ps.setString(5, pojo.getIndexCode());
					  ps.setString(6, pojo.getParamID());
					  ps.setString(7, indexInfo.getPlanCode());
					  
					  ps.addBatch();
				  }
				  ps.executeBatch();
			  }
		  }catch(Exception ex) {
			  throw new DataAccessException(
		    		  new StringBuilder().append("更新失败：").append(ex.getMessage()).toString(), ex);
		  } finally {
			  closeStatementFinal(ps);
		  }
	  }

	  @Override
	  public <T extends BaseBean> List<String> insert(List<T> list) throws DataAccessException {
	    // Inserts each pojo with GeneralDao's insert on a shared connection and returns the
	    // generated ids in list order; an empty list commits nothing and returns an empty list.
	    List<String> cidenList = new ArrayList<String>();
	    Connection conn = null;
	    try {
	      if (list == null) {
	        throw new InvalidParametersException("list数据不能为空");
	      }

	      conn = loadNewConnection();
	      conn.setAutoCommit(false);
	      for (T pojo : list) {
	        // Only ParamPojo instances get a modify date stamped before insertion.
	        if ((pojo instanceof ParamPojo)) {
	          ParamPojo paramPojo = (ParamPojo)pojo;
	          paramPojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        }
	        String ciden = insert(pojo, conn);
	        // Every element is treated as a MonitorIndexInfo here, so any other type throws
	        // ClassCastException, which the catch turns into a rollback.
	        if (((MonitorIndexInfo)pojo).getParamValList()!=null&&((MonitorIndexInfo)pojo).getParamValList().size()>0) {
	        	insertPlanParamVal(((MonitorIndexInfo)pojo).getIndexCode(), ((MonitorIndexInfo)pojo).getPortCode(), ((MonitorIndexInfo)pojo).getParamValList(), conn);
	        }
	        cidenList.add(ciden);
	      }
	      conn.commit();
	      conn.setAutoCommit(true);
	      return cidenList;
	    }
	    catch (Exception ex) {
	      // The rollback runs first; framework runtime exceptions are then rethrown as they are,
	      // and all others are logged and wrapped with the same "保存失败" message.
	      endTransFinal(conn, true);
	      if ((ex instanceof YssRuntimeException)) {
	        throw ((DataAccessException)ex);
	      }
	      logger.error(new StringBuilder().append("保存失败：").append(ex.getMessage()).toString());

	      throw new DataAccessException(
	    		  new StringBuilder().append("保存失败：").append(ex.getMessage()).toString(), ex);
	    } finally {
	      releaseConnection(conn);
	    }
	  }
	  
	  /**
	   * Replaces rather than merges: all parameter rows for the index/port pair are deleted first,
	   * then one row per list entry is inserted, all on the caller's connection.
	   */
	  private void insertPlanParamVal(String indexCode,String portCode, List<MonitorParamVal> list, Connection conn) {
		  PreparedStatement ps = null;
		  
		  try {
			  // The delete uses the method arguments, while the insert below takes index and plan
			  // codes from each entry and the port code from the argument.
			  String delSql = "delete from t_s_monitor_param_val where c_index_code = ? and c_port_code = ?";
			  ps = conn.prepareStatement(delSql);

			  
			  ps.setString(1, indexCode);
			  ps.setString(2, portCode);
		
			  ps.executeUpdate();
			  
			  String sql = "insert into t_s_monitor_param_val(c_iden,c_port_code,c_index_code,c_plan_code,c_param_id,c_param_type,c_name_code,c_name_val,c_condition_code,c_condition_val,c_value_code,c_value_val,c_desc_code,c_desc_val) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			  closeStatementFinal(ps);
			  ps = conn.prepareStatement(sql);
			  String ciden = "";
			  for (MonitorParamVal pojo : list) {
				  // Each row's c_iden is read from SEQU_S_MONITOR_PARAM_VAL one call at a time
				  // before the row is added to the batch.
				  ciden = getSequenceNextNumber(conn, "SEQU_S_MONITOR_PARAM_VAL");
				  ps.setString(1, ciden);
				  ps.setString(2, portCode);
				  ps.setString(3, pojo.getIndexCode());
				  ps.setString(4, pojo.getPlanCode());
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
		  }catch(Exception ex) {
			  throw new DataAccessException(
		    		  new StringBuilder().append("保存组合指标参数失败：").append(ex.getMessage()).toString(), ex);
		  } finally {
			  closeStatementFinal(ps);
		  }
	  }
	  
	  @Override
	  public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException {
	    // Same transaction flag handling as updateById; the bindings and their parameter rows are
	    // deleted on one connection, so a failure in either rolls back both.
	    Connection conn = null;
	    boolean bTrans = false;
	    try
	    {
	      if ((pojoList == null) || (pojoList.size() == 0)) {
	        throw new InvalidParametersException("baseBean数据实例不能为空");
	      }

	      conn = loadNewConnection();
	      conn.setAutoCommit(bTrans);
	      bTrans = true;

	      deleteByIds(pojoList, conn);
	      // The list is treated as MonitorIndexInfo entries, since each one supplies the index and
	      // port code of the parameter rows to delete.
	      deleteIndexInfoParamVal((List<MonitorIndexInfo>) pojoList,conn);

	      conn.commit();
	      conn.setAutoCommit(bTrans);
	      bTrans = false;
	    }
	    catch (Exception ex) {
	      throw new DataAccessException(new StringBuilder().append("删除失败：").append(ex.getMessage()).toString(), ex);
	    }
	    finally
	    {
	      endTransFinal(conn, bTrans);
	      releaseConnection(conn);
	    }
	  }
	  
	  /**
	   * One delete per entry in a single batch; parameter rows of other ports bound through the
	   * same plan are kept.
	   */
	  private void deleteIndexInfoParamVal(List<MonitorIndexInfo> list,Connection conn) {
		  PreparedStatement ps = null;
		  try {
			  String sql = "delete from t_s_monitor_param_val where c_index_code = ? and c_port_code = ?";
			  ps = conn.prepareStatement(sql);
			  for (MonitorIndexInfo indexInfo : list) {
				  ps.setString(1, indexInfo.getIndexCode());
				  ps.setString(2, indexInfo.getPortCode());
				  
				  ps.addBatch();
			  }
			  ps.executeBatch();
		  }catch(Exception ex) {
			  throw new DataAccessException(new StringBuilder().append("删除失败：").append(ex.getMessage()).toString(), ex);
		  } finally {
			  closeStatementFinal(ps);
		  }
	  }

	/**
	 * <p>description: 查询指标被组合绑定的个数</p>
	 * @param indexCodes
	 * @param portCodes
	 * @return java.util.Map<java.lang.String,java.util.List<MonitorIndexInfo>>
	 */
	public Map<String, List<MonitorIndexInfo>> getIndexInfoCountByPortAndIndex(List<String> indexCodes, List<String> portCodes) {

		// Groups bindings of the given indexes to the given ports, plus 'N/A' bindings, under keys
		// of the form indexCode&&classification, so bindings can be counted per index and port
		// classification.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		Map<String, List<MonitorIndexInfo>> rootMap = new HashMap<String, List<MonitorIndexInfo>>();
		MonitorIndexInfo value = null;
		String key = "";
		Port port = null;
		try {
			if(portCacheDataService==null) {
				portCacheDataService = YssServiceFactory.getInstance().createService(IPortCacheDataService.class);
			}
			conn = loadNewConnection();

			sql = " select c_index_code,c_port_code from t_m_index_info a where (a.c_port_code in (select * from table(?)) or a.c_port_code = 'N/A') and a.c_index_code in (select * from table(?)) ";
			pstmt = conn.prepareStatement(sql);
			// Both lists are turned into collections on this connection; the first feeds the port
			// filter and the second the index filter.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(portCodes.toArray(new String[portCodes.size()]), conn));
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(indexCodes.toArray(new String[indexCodes.size()]), conn));

			rs = pstmt.executeQuery();

			while (rs.next()) {
				 key = "";
					value = new MonitorIndexInfo();
					String portCode = rs.getString("c_port_code");
					// A null or empty port code is treated like 'N/A' and also stored as "N/A" in
					// the value, so both fall under the same indexCode&&N/A key.
					if(!StringUtil.IsNullOrEmpty(portCode)&&!"N/A".equalsIgnoreCase(portCode)) {
						// For a port code P1 whose cached port has C_DAT_CODE X, index I1 gets the
						// key "I1&&X"; a port missing from the cache makes getC_DAT_CODE throw,
						// and the exception is wrapped below.
						port = (Port) portCacheDataService.getPojoByCode(rs.getString("c_port_code"));
						key = rs.getString("c_index_code")+"&&"+port.getC_DAT_CODE();
					}else {
						key = rs.getString("c_index_code")+"&&"+"N/A";
						portCode = "N/A";
					}
					value.setIndexCode(rs.getString("c_index_code"));
					value.setPortCode(portCode);
				MonitoringMapAndListUtil.tryPutValueIntoMapAsList(rootMap, key, value);
			}
			return rootMap;
		} catch (Exception ex) {
			throw new DataAccessException("根据组合与指标查询指标绑定记录数!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * Returns C_DATA_NAME from the last row matching cDateCode, or null when none matches.
	 */
	public String getDateName(String cDateCode) {
		Connection conn = null;
		String sql = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String cDateName = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = " SELECT A.C_DATA_NAME AS C_DATA_NAME  from T_S_DATA_COPY A where A.C_DATA_PARA = ? ";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, cDateCode);

			rs = pstmt.executeQuery();
			// If several rows match, each one overwrites the last, so the final row read wins.
			while (rs.next()) {
				cDateName = rs.getString("C_DATA_NAME");
			}
			conn.commit();
			conn.setAutoCommit(true);
		}catch(Exception ex) {
			throw new DataAccessException(ex.getMessage(),ex);
		}finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}

		return cDateName;
	}

	/**
	 * <p>description: 查询指标记录数</p>
	 * @param indexCode
	 * @return int
	 */
	public int queryIndexInfoCountByIndex(String indexCode) {
		// Counts every binding of the index across all ports, 'N/A' rows included; the single
		// count(1) row sets count.
		int count = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			sql = " select count(1) from t_m_index_info a where a.c_index_code = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,indexCode);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				count = rs.getInt(1);
			}
			return count;
		} catch (Exception ex) {
			throw new DataAccessException("根据指标查询指标绑定记录数失败!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * <p>description: 删除关联指标信息 </p>
	 * @param indexCode
	 * @return void
	 */
	public void deleteIndexInfoByIndex(String indexCode) {
		// Removes every port binding of the index from t_m_index_info in one statement without
		// opening a transaction.
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		try {
			sql = "delete from t_m_index_info where c_index_code = ?";
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1,indexCode);
			ps.executeUpdate();
		}catch(Exception ex) {
			throw new DataAccessException("根据指标代码删除指标关联信息失败!", ex);
		}finally {
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
	}
}
