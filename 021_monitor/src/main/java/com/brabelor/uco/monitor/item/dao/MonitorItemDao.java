/*
 * Reads and writes monitor items, which live in an item table plus a link table that ties each
 * item code to index codes. The paged query joins the two and returns each item with its linked
 * codes folded into one comma-separated string. Insert, update and delete change the item rows
 * first, then rebuild or remove that item's link rows. Each link helper opens its own connection
 * and commits by itself, so item rows and link rows are not written in one transaction. The class
 * also reads index definitions, dictionary entries and sequence numbers for callers.
 */
package com.brabelor.uco.monitor.item.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.platform.support.dataservice.pojo.dict.Vocabulary;
import com.brabelor.uco.monitor.item.pojo.MonitorItem;
import com.brabelor.uco.monitor.item.pojo.MonitorItemRela;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MonitorItemDao extends GeneralDao {
	/**
	 * A separate builder instance supplies the item-specific statements: insert, delete, check and
	 * the link SQL. The inherited sqlbuilder still supplies the condition query and the table
	 * name.
	 */
	private MonitorItemSqlBuilder builder = new MonitorItemSqlBuilder();

	public MonitorItemDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool,sqlBuilder);
		// The cast needs the passed builder to be a MonitorItemSqlBuilder; any other SQLBuilder
		// throws ClassCastException here, at construction.
		sqlbuilder = (MonitorItemSqlBuilder) sqlBuilder;
	}

	@Override
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		List<BasePojo> pojoList=new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			List<String> paraNameList= this.getParaName(paraMap);
			conn = loadNewConnection();
			// The SQL is built from the full name list, before the searchType entry is trimmed
			// below, so the placeholders are counted against the untrimmed list.
			String sql = sqlbuilder.getQueryConditionSql(paraNameList);
			sql = this.buildPagingSql(sql, page);//处理分页
			pstmt=conn.prepareStatement(sql);
			if (SqlUtil.isSearchTypeValueExists(paraNameList)) {//同类属性条件的拼接，如：startTime—endTime
				paraNameList.remove(paraNameList.size()-1);//去掉同类属性条件最后一个searchType值
			}
			if(sql.indexOf("?")>-1)//sql 中没有 “？” 时不设参数值
			{
				// JDBC parameter indexes start at 1, and index moves forward only for names that
				// are actually bound. This keeps it in step with the placeholder order of the
				// built SQL.
				int index = 1;
				for (String valueFieldName : paraNameList) {
					// These two names get no bind and do not move index forward, so their values
					// never reach the statement as parameters.
					if("N_CHECK_STATE".equals(valueFieldName) || "QUERY_SOURCE".equals(valueFieldName))
						continue;
					
					if(valueFieldName.startsWith("ARRAY_")){
						// An ARRAY_ value is turned into a string, and OraDbTool builds a SQL
						// array from it on the same connection, so a long list goes in as one
						// parameter.
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						Object paraValue = paraMap.get(valueFieldName);
						if (paraValue instanceof Date) {
							// A java.util.Date is wrapped as java.sql.Date so it can go through
							// setDate; any other value type goes through setObject unchanged.
							java.sql.Date dateValue = new java.sql.Date(((Date)paraValue).getTime());
							pstmt.setDate(index, dateValue);
						}else pstmt.setObject(index, paraValue);
					}
					index++;
				}
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				//填充需返回的列表bean,根据需要配置
				MonitorItem item = new MonitorItem();
				item.setId(rs.getString("C_IDEN"));
				item.setItemCode(rs.getString("C_ITEM_CODE"));
				item.setItemName(rs.getString("C_ITEM_NAME"));
				// indexCodes is the aggregated column from the builder's query; it holds the
				// comma-joined distinct index codes of the item, or null if the item has none.
				item.setIndexCodes(rs.getString("indexCodes"));
				item.setMergeType(rs.getString("C_MERGE_TYPE"));
				//--审核状态--
				item.setAuditState(rs.getInt("n_check_state"));
				item.setModifier(rs.getString("c_update_by"));
				item.setModifyDate(rs.getString("c_update_time"));
				item.setAuditDate(rs.getString("c_check_time"));
				item.setOperator(rs.getString("c_check_by"));
				pojoList.add(item);
				}
			return pojoList;
		}catch (Exception ex) {
			// Any failure, SQL or binding, is wrapped in one BusinessException; the finally block
			// still closes the result set, the statement and the connection.
			throw new BusinessException("查询监控条目信息出错!",ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	
	@Override
	public <T extends BaseBean> List<String> insert(List<T> list)
			throws DataAccessException {
		List<String> cidenList = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			if (list == null) {
				// A null list is rejected. An empty list runs an empty batch, commits and returns
				// an empty id list.
				throw new InvalidParametersException("list数据不能为空");
			}
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(builder.getInsertSql());
			for (T pojo : list) {
				// 1.设置记录维护时间
				if (pojo instanceof ParamPojo) {
					((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				}
				// 2.设置 ps对象
				MonitorItem item = (MonitorItem) pojo;
				// Each row gets its id from the item table's sequence on the same connection. The
				// ids are returned in list order, so cidenList.get(i) belongs to list.get(i).
				String ciden = getSequenceNextNumber(conn, getSequanceName(sqlbuilder.getTableName(dbNameResolver)));
				cidenList.add(ciden);
				// The nine binds follow the column order of getInsertSql exactly; reordering
				// either side shifts values into the wrong columns.
				ps.setString(1, ciden);
				ps.setString(2, item.getItemCode());
				ps.setString(3, item.getItemName());
				ps.setInt(4, item.getAuditState());
				ps.setString(5, item.getModifier());
				ps.setString(6, item.getModifyDate());
				ps.setString(7, item.getOperator());
				ps.setString(8, item.getAuditDate());
				ps.setString(9, item.getMergeType());

				ps.addBatch();
			}
			ps.executeBatch();
			conn.commit();
			conn.setAutoCommit(true);
			// Links are written only after the item rows have committed, so an item failure
			// leaves no links behind.
			for (T pojo : list) {
				MonitorItem item = (MonitorItem) pojo;
				insertItemRela(item.getItemCode(), item.getIndexCodes());
			}
			return cidenList;
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (DataAccessException) ex;
			}
			logger.error("保存失败：" + ex.getMessage());
			throw new DataAccessException("保存失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, false);
			releaseConnection(conn);
			closeStatementFinal(ps);
		}
	}
	
	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList) {
		super.updateById(pojoList);
		
		for (BasePojo t : pojoList) {
			MonitorItem item = (MonitorItem)t;
			// All links of the item are deleted, then recreated, so for example "A,B" leaves
			// exactly two link rows. A null indexCodes leaves the item with no links.
			deleteRela(item.getItemCode());
			insertItemRela(item.getItemCode(), item.getIndexCodes());
		}
	}
	
	@Override
	public <T extends BasePojo> void deleteById(List<T> pojoList)
			throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		// bTrans records whether a manual transaction is open; the finally block passes it to
		// endTransFinal, so the transaction is still open there only when a step failed before the
		// flag was cleared.
		boolean bTrans = false;
		try {
			if (pojoList == null || pojoList.size() == 0) {
				// Both a null list and an empty list are rejected before any connection is opened.
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			
			pstmt = conn.prepareStatement(builder.getDeleteSql());
			for (BasePojo t : pojoList) {
				MonitorItem item = (MonitorItem)t;
				// Rows are deleted by item code, not by id, so every row sharing that code is
				// removed.
				pstmt.setString(1, item.getItemCode());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
			// Link deletes run only after the item deletes have committed, so a failed batch
			// leaves the links in place.
			for (BasePojo t : pojoList) {
				deleteRela(((MonitorItem) t).getItemCode());
			}
		} catch(Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
			closeStatementFinal(pstmt);
		}
	}

	@Override
	public void auditById(List<BasePojo> pojoList, int auditState)
			throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			// The check statement sets state, timestamp and operator for each item code, in the
			// parameter order of getCheckSql.
			pstmt = conn.prepareStatement(builder.getCheckSql());
			for (BasePojo t : pojoList) {
				MonitorItem item = (MonitorItem) t;
				pstmt.setInt(1, auditState);
				// Every row in the batch gets the current time in the yyyyMMdd HH:mm:ss format
				// used elsewhere in this class.
				pstmt.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				pstmt.setString(3, item.getOperator());
				pstmt.setString(4, item.getItemCode());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			endTransFinal(conn, true);
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
		// The framework audit runs only after this batch has committed without error; an exception
		// above leaves the method before this line.
		super.auditById(pojoList, auditState);
	}
	
	/**
	 * Returns the link ids in the order the codes appear in indexCodes; it opens and commits its
	 * own connection.
	 */
	private List<String> insertItemRela(String itemCode, String indexCodes) throws DataAccessException {
		List<String> cidenList = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement ps = null;
		if (indexCodes == null) {
			return cidenList;
		}
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(builder.getRelaInsertSql());
			// An item without links (null indexCodes) returned above with no rows. "A,B" gives two
			// rows, while an empty string gives one row with an empty code.
			for (String indexCode : indexCodes.split(",")) {
				
				// Link ids come from the link table's own sequence, read on the same connection as
				// the batch.
				String ciden = getNextSequenceNumber(conn);
				cidenList.add(ciden);
				ps.setString(1, ciden);
				ps.setString(2, itemCode);
				ps.setString(3, indexCode);

				ps.addBatch();
			}
			ps.executeBatch();
			conn.commit();
			conn.setAutoCommit(true);
			return cidenList;
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (DataAccessException) ex;
			}
			logger.error("保存失败：" + ex.getMessage());
			throw new DataAccessException("保存失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, false);
			releaseConnection(conn);
			closeStatementFinal(ps);
		}
	}
	
	/**
	 * Reads one NEXTVAL from the link sequence. If the query gives no row, it returns the empty
	 * string it started with.
	 */
	private String getNextSequenceNumber(Connection conn) throws Exception {
		String nextNumber = "";
		ResultSet rs =null;
		PreparedStatement ptmt = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("SELECT SEQU_MC_INDEX_ITEM_RELA.NEXTVAL as seq FROM DUAL");
			ptmt = conn.prepareStatement(buf.toString());
			rs = ptmt.executeQuery();
			while (rs.next()) {
				nextNumber = rs.getString("seq");
			}
		} catch (Exception e) {
			throw new DataAccessException("查询序列失败：" + e.getMessage(), e);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(ptmt);
		}
		return nextNumber;
    }

	/**
	 * Removes every link row of the item code in its own committed transaction; an item with no
	 * links simply deletes zero rows.
	 */
	private void deleteRela(String itemCode) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			
			pstmt = conn.prepareStatement(builder.getRelaDeleteSql());
			pstmt.setString(1, itemCode);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
			closeStatementFinal(pstmt);
		}
	}
	
	/**
	 * 获取监控指标（可按合并类型过滤）
	 */
	public List<BasePojo> getEnabledMonitorIndexs(String type) {
		StringBuffer buf = new StringBuffer();
		buf.append("select a.*,b.c_merge_type, b.c_item_index_key from t_m_index a left join T_MC_INDEX_BASEINFO b ");
		// "where 1 = 1" lets the optional filter below be appended with a plain " and".
		buf.append("on a.c_index_code = b.c_index_code where 1 = 1");
		
		if (!StringUtil.IsNullOrEmptyT(type)) {
			// With a type given, indexes that have no base-info row drop out, since the left join
			// gives them a null merge type.
			buf.append(" and b.c_merge_type = ?");
		}
		// The parameter is null exactly when no placeholder was appended, which matches
		// queryIndexs binding only a non-null value.
		return queryIndexs(buf.toString(), StringUtil.IsNullOrEmptyT(type) ? null : type);
	}

	/**
	 * 获取监控条目的监控指标: the indexes related to the item, in the order of their level in it.
	 */
	public List<BasePojo> getMonitorIndexsByItem(String itemCode) {
		// The inner join on the link table keeps only linked indexes; merge type and item key stay
		// optional through the left join.
		return queryIndexs("select a.*, b.c_merge_type, b.c_item_index_key from t_m_index a join t_mc_index_item_rela c "
				+ "on a.c_index_code = c.c_index_code left join T_MC_INDEX_BASEINFO b on a.c_index_code = b.c_index_code "
				+ "where c.c_item_code = ? order by c.n_index_level", itemCode);
	}

	/** The indexes of a query with at most one parameter. */
	private List<BasePojo> queryIndexs(String sql, String param) {
		List<BasePojo> list = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			// The caller must pass null exactly when the SQL has no placeholder; a non-null value
			// is always bound at position 1.
			if (param != null) {
				ps.setString(1, param);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				// 填充需返回的列表bean,根据需要配置
				MonitorIndex index = new MonitorIndex();
				index.setIndexCode(rs.getString("C_INDEX_CODE"));
				index.setIndexName(rs.getString("C_INDEX_NAME"));
				index.setIndexType(rs.getString("C_INDEX_TYPE"));
				index.setIndexParams(rs.getString("C_INDEX_PARAMS"));
				index.setIndexDesc(rs.getString("C_INDEX_DESC"));
				index.setIsPublic(rs.getString("C_ISPUBLIC"));
				index.setMergeType(rs.getString("c_merge_type"));
				index.setIndexKey(rs.getString("c_item_index_key"));
				list.add(index);
			}
			return list;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
	}
	
	/**
	 * 获取监控条目属性项
	 */
	public List<Vocabulary> getMonitorItemKeys(String type) {
		List<Vocabulary> list = new ArrayList<Vocabulary>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Entries of one dictionary type, in n_order order.
		String sql = "select * from t_s_dv_voc where c_dv_type = ? order by n_order ";
		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, type);

			rs = ps.executeQuery();
			while (rs.next()) {
				// 填充需返回的列表bean,根据需要配置
				Vocabulary voc = new Vocabulary();
				voc.setC_DV_CODE(rs.getString("C_DV_CODE"));
				voc.setC_DV_NAME(rs.getString("C_DV_NAME"));
				voc.setC_DV_TYPE(rs.getString("C_DV_TYPE"));
				voc.setC_DESC(rs.getString("C_DESC"));
				list.add(voc);
			}
			return list;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
	}
	
	/**
	 * 获取监控条目表的下一个序列号
	 */
	public String getSequenceNextNumber() {
		Connection conn = null;
		String lastNumber = null;
		try {
			conn = loadNewConnection();
			// Delegates to the inherited two-argument overload with the item table's sequence
			// name, on a fresh connection that is always released.
			lastNumber = this.getSequenceNextNumber(conn, getSequanceName(sqlbuilder.getTableName(dbNameResolver)));
		} catch (Exception e) {
			throw new DataAccessException("查询最新序列号失败：" + e.getMessage(), e);
		} finally {
			releaseConnection(conn);
		}
		return lastNumber;
	}

	/**
	 * 更新条目与指标关联的层级
	 */
	public boolean updateItemRelaLevel(List<MonitorItemRela> list) {
		boolean bRes = false;;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = builder.updateItemRelaLevel();
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			for (MonitorItemRela monitorItemRela : list) {
				// Bind order is level, item code, index code, so each pair (item, index) gets its
				// own level.
				ps.setInt(1, monitorItemRela.getIndexLevel());
				ps.setString(2, monitorItemRela.getItemCode());
				ps.setString(3, monitorItemRela.getIndexCode());
				ps.addBatch();
			}
			ps.executeBatch();
			bRes = true;
			// Success returns true; any failure throws instead, so false is never returned.
			return bRes;
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
	}
}
