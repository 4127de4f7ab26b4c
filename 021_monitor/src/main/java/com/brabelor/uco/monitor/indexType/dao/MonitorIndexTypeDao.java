/*
 * Reads and changes the index category tree and the category links of index rows. Categories form
 * a tree through their parent code: every category row stores its parent's code in C_TYPE_P. The
 * delete walks this tree so that subcategories go too. Each method opens its own connection and
 * releases it in finally. Only the delete groups its statements in one transaction.
 */
package com.brabelor.uco.monitor.indexType.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.monitor.indexType.pojo.MonitorIndexType;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MonitorIndexTypeDao extends GeneralDao {
	public MonitorIndexTypeDao(DbPool pool, SQLBuilder sqlbuilder) {
		super(pool, sqlbuilder);
		// The cast makes construction fail with ClassCastException unless the builder is a
		// MonitorIndexTypeSqlBuilder.
		this.sqlbuilder = (MonitorIndexTypeSqlBuilder)sqlbuilder;
	}
	
	@Override
	public <T extends BaseBean> List<String> insert(List<T> baseBeanList)
			throws DataAccessException {
		return super.insert(baseBeanList);
	}

	/**
	 * Loads every category row, with no ordering or filter, into beans holding code, name and
	 * parent code. An empty table gives an empty list.
	 */
	public List<MonitorIndexType> getAllIndexType(){
		List<MonitorIndexType> list = new ArrayList<MonitorIndexType>();
		Connection conn = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
	    // 查询所有分类
		String sql = "select * from t_mc_index_type ";
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
	
			while (rs.next()) {
				MonitorIndexType pojo = new MonitorIndexType();
				
				pojo.setTypeCode(rs.getString("C_TYPE_CODE"));
				pojo.setTypeName(rs.getString("C_TYPE_NAME"));
				pojo.setTypeP(rs.getString("C_TYPE_P"));
				
				list.add(pojo);
			}
			
			return list;
			
		} catch (Exception ex) {
			// Any failure, SQL or otherwise, is rethrown as DataAccessException with the cause
			// kept.
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	
	/**
	 * The connect-by subquery starts at the given code and repeatedly takes rows whose parent is
	 * the previous code. For example, with A, B (parent A) and C (parent B), passing A affects A,
	 * B and C.
	 */
	@Override
	public <T extends BasePojo> void deleteById(List<T> pojoList)
			throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean bTrans = false;
		
		/**
		 * 删除sql: 删除当前分类以及其下所有子分类
		 */
		String delSql = "delete from t_mc_index_type where c_type_code in " +
						"(select c_type_code from t_mc_index_type " +
						"start with c_type_code = ? connect by prior c_type_code = c_type_p)";
		/**
		 * 更新指标表分类字段为空：根据分类标识  更新所有相关指标的分类为""
		 */
		String updateSql = "update t_m_index set c_type_code = '' where c_type_code in "+
						   "(select c_type_code from t_mc_index_type " +
						   "start with c_type_code = ? connect by prior c_type_code = c_type_p)";
		try {
			// This check is inside the try, so a null or empty list surfaces as
			// DataAccessException wrapping InvalidParametersException.
			if (pojoList == null || pojoList.size() == 0) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}

			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			// The flag becomes true only after autocommit is switched off, so the finally block
			// can tell endTransFinal whether a transaction was started.
			bTrans = true;
			
			// Index rows are unlinked before the categories are deleted: the update's subquery
			// reads the category tree, which would no longer hold the deleted rows if the delete
			// ran first.
			pstmt = conn.prepareStatement(updateSql);
			for (int i = 0; i < pojoList.size(); i++) {	
				BasePojo basePojo = pojoList.get(i);
				// Elements that are not MonitorIndexType are skipped in both batches. If none
				// match, both batches run empty.
				if (basePojo instanceof MonitorIndexType) {

					pstmt.setString(1, ((MonitorIndexType) basePojo).getTypeCode());

					pstmt.addBatch();
				}
			}
			pstmt.executeBatch();
			
			pstmt = conn.prepareStatement(delSql);
			for (int i = 0; i < pojoList.size(); i++) {	
				BasePojo basePojo = pojoList.get(i);
				if (basePojo instanceof MonitorIndexType) {

					pstmt.setString(1, ((MonitorIndexType) basePojo).getTypeCode());

					pstmt.addBatch();
				}
			}
			pstmt.executeBatch();
			// The unlinking and the deletion commit together, so indexes are never left pointing
			// at removed categories by a half-finished call.
			conn.commit();
			conn.setAutoCommit(bTrans);
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}
	
	/**
	 * Overwrites five fields of the index row matched by index code. Null getters write NULL, and
	 * a code with no matching row changes nothing without error.
	 */
	public void updateIndexData(MonitorIndex index) throws DataAccessException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			if(index == null){
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			
			String sql = "update t_m_index set c_type_code = ?, c_index_alias = ?, c_dat_code = ?, c_param_value = ?, c_index_funcodes = ? where c_index_code = ?";
			conn = this.loadNewConnection();
			
			ps = conn.prepareStatement(sql);
			
			ps.setString(1, index.getTypeCode()); // 分类代码
			ps.setString(2, index.getIndexAlias()); // 指标别名
			ps.setString(3, index.getDatCode()); // 数据源
			ps.setString(4, index.getParamValue()); // 参数值
			ps.setString(5, index.getExecuteFunCodes()); // 执行功能组合编号
			
			ps.setString(6, index.getIndexCode()); // 指标代码

			// 执行更新
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
	}
	
	/**
	 * Moves a dragged node in the tree. When the node is an index, the index gets a new category.
	 * When it is a folder, the category gets a new parent.
	 */
	public void updateDragData(MonitorIndex index,String isDragFolder) throws DataAccessException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			if(index == null){
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			
			String updateIndexSql = "update t_m_index set c_type_code = ? where c_index_code = ?";
			String updateTypeSql = "update t_mc_index_type set c_type_p = ? where c_type_code = ?";
			conn = this.loadNewConnection();
			
			// Only the exact string "False" selects the index update. "false", "True" or null all
			// move a category instead.
			if("False".equals(isDragFolder)){
				ps = conn.prepareStatement(updateIndexSql);
			}else{
				ps = conn.prepareStatement(updateTypeSql);
			}
			
			// Both statements take the new parent or category code first and the moved node's code
			// second. For a folder, the index code field carries the category code being moved.
			ps.setString(1, index.getTypeCode()); // 分类代码
			ps.setString(2, index.getIndexCode()); // 指标代码

			// 执行更新
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
	}

}
