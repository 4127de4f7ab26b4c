/*
 * Reads and writes workflow process groups over JDBC for the designer. Every method opens its own
 * connection with loadNewConnection and, in finally, closes the result set, then the statement,
 * then releases the connection. SQL comes from the shared sqlbuilder cast to
 * ProcessGroupSqlBuilder, except for the fixed insert in addGroup. Rows become ProcessGroup beans
 * through ResultSetTools. The read paths log SQL failures and answer what they have collected. The
 * writes go through execute, which rethrows failures wrapped in YssRuntimeException.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流程组数据访问：流程组树（含流程）、流程组列表、分组下是否有流程
 */
public class ProcessGroupDao extends GeneralDao {

	/**
	 * The builder passed in must be a ProcessGroupSqlBuilder, because every method that builds SQL
	 * casts sqlbuilder to that type.
	 */
	public ProcessGroupDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * Groups and processes as one tree. Recognised keys of paraMap: N_DEPLOY_STATE, C_PROCESS_TYPE,
	 * OrderByParent, and processCodes (a list of process codes). Errors are only logged.
	 */
	@SuppressWarnings("unchecked")
	public List<BasePojo> getProcessGroupA(HashMap<String, Object> paraMap, BundleContextWrapper bundleContext) {
		List<BasePojo> list = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			HashMap<String, Object> map = paraMap == null ? new HashMap<String, Object>() : paraMap;
			List<String> paraNameList = new ArrayList<String>();
			// Only keys found in the map reach the builder, so it can add a clause for each one.
			// OrderByParent is passed only by name and is never bound as a value below.
			for (String key : new String[] { "N_DEPLOY_STATE", "C_PROCESS_TYPE", "OrderByParent" }) {
				if (map.containsKey(key)) {
					paraNameList.add(key);
				}
			}
			List<String> processCodes = (List<String>) map.get("processCodes");
			String sql = ((ProcessGroupSqlBuilder) sqlbuilder).getProcessGroupA(paraNameList, processCodes);
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			logger.debug(sql);
			// Binding order must match the placeholders the builder wrote: N_DEPLOY_STATE, then
			// C_PROCESS_TYPE, then one per process code. For example, with only C_PROCESS_TYPE and
			// codes [A, B], the type binds at 1, A at 2 and B at 3.
			int index = 1;
			if (paraNameList.contains("N_DEPLOY_STATE")) {
				pstmt.setObject(index++, map.get("N_DEPLOY_STATE"));
			}
			if (paraNameList.contains("C_PROCESS_TYPE")) {
				pstmt.setObject(index++, map.get("C_PROCESS_TYPE"));
			}
			// A null list and an empty list both bind no codes.
			if (processCodes != null) {
				for (String code : processCodes) {
					pstmt.setString(index++, code);
				}
			}
			rs = pstmt.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			while (rs.next()) {
				list.add(rsTools.ResultToBean(rs, ProcessGroup.class));
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return list;
	}

	/**
	 * The process groups alone, ordered by code and name.
	 */
	public List<BasePojo> getProcessGroupData(HashMap<String, Object> paraMap, BundleContextWrapper bundleContext) {
		List<BasePojo> list = new ArrayList<BasePojo>();
		try {
			// An empty name list asks the builder for the unfiltered group query. query() logs its
			// own SQL failures, so this catch only sees failures outside it, such as the cast.
			list.addAll(query(((ProcessGroupSqlBuilder) sqlbuilder).getProcessGroupData(new ArrayList<String>())));
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return list;
	}

	/**
	 * Every process group.
	 */
	public List<ProcessGroup> getAllProcessGroup() {
		return query(((ProcessGroupSqlBuilder) sqlbuilder).getAllProcessGroupSql());
	}

	/**
	 * How many processes the group named by C_PROCESS_GROUP_CODE holds; 0 when the query fails.
	 */
	public int verifyHasProcess(HashMap<String, Object> paraMap) {
		int count = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// The builder turns paraMap straight into SQL text and no parameters are bound, so the
			// statement must already carry every value it needs.
			String sql = ((ProcessGroupSqlBuilder) sqlbuilder).verifyHasProcess(paraMap);
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			// Only the first column of the first row is read; if no row comes back, the count
			// stays 0.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return count;
	}

	/**
	 * Shared by the list readers. On failure it logs and returns the rows read so far, possibly
	 * none, instead of throwing.
	 */
	private List<ProcessGroup> query(String sql) {
		List<ProcessGroup> list = new ArrayList<ProcessGroup>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			while (rs.next()) {
				list.add((ProcessGroup) rsTools.ResultToBean(rs, ProcessGroup.class));
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return list;
	}

	/**
	 * Adds a group under the given parent ("[root]" for the top); answers its code.
	 */
	public String addGroup(String groupCode, String groupName, String groupParent, String userCode, String time) {
		// groupCode fills both C_IDEN and C_PROCESS_GROUP_CODE, N_CHECK_STATE is fixed at 1 in the
		// SQL text, and the row count that execute returns is ignored.
		execute("insert into T_S_WF_PROCESS_GROUP (C_IDEN, C_PROCESS_GROUP_CODE, C_PROCESS_GROUP_NAME, C_PROCESS_GROUP_PARENT,"
				+ " N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME) values (?, ?, ?, ?, 1, ?, ?)",
				groupCode, groupCode, groupName, groupParent, userCode, time);
		return groupCode;
	}

	/** Deletes the group row; the processes of the group stay. */
	public int delGroup(String groupCode) {
		return execute(((ProcessGroupSqlBuilder) sqlbuilder).delGroupByGroupCode(), groupCode);
	}

	/** Deletes the process row of the code. */
	public int delWorkFlow(String processCode) {
		return execute(((ProcessGroupSqlBuilder) sqlbuilder).delWorkFlowByCode(), processCode);
	}

	/**
	 * Binds each param as a string at position i + 1 and answers the updated row count. Unlike the
	 * readers, it logs a failure and then rethrows it, so callers see it.
	 */
	private int execute(String sql, String... params) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				pstmt.setString(i + 1, params[i]);
			}
			return pstmt.executeUpdate();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new com.brabelor.framework.api.exception.YssRuntimeException(ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
