/*
 * Reads and changes deploy-group rows. It covers ordering queries within one parent, listing and
 * tree queries by type, lookup, rename and delete by code, and an upward walk from chosen items to
 * their groups. Most statements come from the DeployGroupSqlBuilder cast in the constructor, while
 * the count, order and neighbour queries are written inline. Every method opens its own connection
 * and binds its parameters by position. It closes the result set, statement and connection in
 * finally and wraps any failure in DataAccessException. Rows become DeployGroup beans through
 * ResultSetTools, built from the inherited name resolver and builder.
 */
package com.brabelor.uco.manage.dao;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 部署分组DAO层 */

public class DeployGroupDao extends GeneralDao {

	/**
	 * Same object as the builder handed to the superclass, kept with its concrete type so the DAO
	 * can call the deploy-group SQL methods.
	 */
	private DeployGroupSqlBuilder deployGroupSqlBuilder;

	public DeployGroupDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast requires a DeployGroupSqlBuilder; any other SQLBuilder fails here with
		// ClassCastException.
		deployGroupSqlBuilder = (DeployGroupSqlBuilder) sqlBuilder;
	}

	/**
	 * 查询数据个数
	 *
	 * @param type 类型
	 * @return 数量
	 */
	public int checkCount(String type) {
		// Counts the rows of one type; a null type makes the equality match no rows, so the result
		// is 0.
		String sql = " select count(*) cnt from T_S_DEPLOY_GROUP where C_TYPE = ?  ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int result = 0;

		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, type);
			rs = ps.executeQuery();
			// An aggregate without GROUP BY yields one row, so this loop runs once and result is
			// simply the count.
			while (rs.next()) {
				result = rs.getInt("cnt");
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询部署自定义分组总数出错," + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}

		return result;
	}

	/*** 得到同一父节点下的最大排序号
	 * @param groupCode 分组的父节点
	 * @return 最大排序号
	 */
	public int getMaxOrderNo(String groupCode) {

		// nvl turns the MAX of an empty sibling set into 0. For example, children ordered 1, 2, 5
		// give 5, and a parent with no children gives 0, so adding 1 gives 1 for a first child.
		String sql = "select nvl(MAX(n_order),0) from t_s_deploy_group a where a.c_group_code_p = ? ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int result = 0;

		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, groupCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				result = rs.getInt(1);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询最大的排序号出错，" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}

		return result;
	}

	/*** 得到同一父节点下的最小排序号
	 * @param groupCode 分组的父节点
	 * @return 最小排序号
	 */
	public int getMinOrderNo(String groupCode) {

		// Same shape as the max query: 0 comes back both for a parent with no children and for one
		// whose smallest order really is 0.
		String sql = "select nvl(min(n_order),0) from t_s_deploy_group a where a.c_group_code_p = ? ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int result = 0;

		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, groupCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				result = rs.getInt(1);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询最小排序号出错," + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}

		return result;
	}

	/*** 得到同一父节点下紧接着的上一个组
	 * @param groupCode 当前组的父节点code
	 * @param currentCode 当前节点code
	 * @return 同父节点下的上一个节点
	 */
	public DeployGroup getPreGroup(String groupCode, String currentCode) {
		// The inner query keeps the siblings ordered below the current group and sorts them
		// descending. rownum = 1 is applied outside, so it picks the nearest one only after
		// sorting. For example, siblings at 1, 3, 7 with current at 7 give the group at 3. If the
		// current code is unknown, the comparison is with null and no row comes back.
		String sql = " select * from (" + "select * from t_s_deploy_group a " + "where a.c_group_code_p = ? "
				+ "and a.n_order <  ( select n_order from t_s_deploy_group na where na.c_group_code = ? ) " + " order by n_order desc) "
				+ " where rownum = 1";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;

		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, groupCode);
			ps.setString(2, currentCode);

			rs = ps.executeQuery();

			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder); // 获取一个ResultSetTools对象
			// No earlier sibling (the current group is first) returns null; next() also positions
			// the cursor that ResultToBean reads.
			if (!rs.next()) {
				return null;
			}

			return (DeployGroup) rsTools.ResultToBean(rs, DeployGroup.class);
		} catch (Exception ex) {
			throw new DataAccessException("查询同父节点的上一个组出错," + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}
	}

	/*** 得到同一父节点下紧接着的下一个组
	 * @param groupCode 当前组的父节点code
	 * @param currentCode 当前节点code
	 * @return 同父节点下的下一个节点
	 */
	public DeployGroup getNextGroup(String groupCode, String currentCode) {
		// Mirror of getPreGroup: it takes the orders above the current one, sorted ascending.
		// Siblings at 1, 3, 7 with current at 3 give the group at 7, and the last sibling yields
		// null.
		String sql = " select * from (" + "select * from t_s_deploy_group a " + "where a.c_group_code_p = ? "
				+ "and a.n_order >  ( select n_order from t_s_deploy_group na where na.c_group_code = ? ) " + " order by n_order asc) "
				+ " where rownum = 1";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;

		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, groupCode);
			ps.setString(2, currentCode);

			rs = ps.executeQuery();

			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder); // 获取一个ResultSetTools对象
			if (!rs.next()) {
				return null;
			}

			return (DeployGroup) rsTools.ResultToBean(rs, DeployGroup.class);
		} catch (Exception ex) {
			throw new DataAccessException("查询同父节点的下一个组出错," + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}
	}

	/**
	 * @param typeCode 模块编码
	 * @return 该模块下按排序号排列的所有分组
	 */
	public List<DeployGroup> queryDeployGroupListByType(String typeCode) {
		List<DeployGroup> pojoList = new ArrayList<DeployGroup>();
		// 连接
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = ""; // SQL
		ResultSetTools rsTools = null;

		try {
			conn = loadNewConnection(); // 获取新的连接
			// Rows of one type come back flat, sorted by n_order across all parents; no match
			// gives an empty list, not null.
			sql = deployGroupSqlBuilder.queryDeployGroupListByTypeSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, typeCode);
			rs = pstmt.executeQuery();
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder); // 获取一个ResultSetTools对象
			while (rs.next()) {
				DeployGroup t = (DeployGroup) rsTools.ResultToBean(rs, DeployGroup.class); // 调用ResultSetTools的ResultToBean的方法,最后返回一个具体的bean类对象
				pojoList.add(t);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex); // 抛出DataAccessException
		}

		finally { // 关闭流
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}

	/**
	 * @param typeCode 模块编码
	 * @return 树结构从属的所有基础分组结点信息
	 */
	public List<DeployGroup> queryGroupTreeListByType(String typeCode) {
		List<DeployGroup> pojoList = new ArrayList<DeployGroup>();
		// 连接
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = ""; // SQL
		ResultSetTools rsTools = null;

		try {
			conn = loadNewConnection(); // 获取新的连接
			// The builder's CONNECT BY query walks down from the type's root group depth-first,
			// with siblings sorted by n_order.
			sql = deployGroupSqlBuilder.queryGroupTreeListByTypeSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, typeCode);
			rs = pstmt.executeQuery();
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder); // 获取一个ResultSetTools对象
			while (rs.next()) {
				DeployGroup t = (DeployGroup) rsTools.ResultToBean(rs, DeployGroup.class); // 调用ResultSetTools的ResultToBean的方法,最后返回一个具体的bean类对象
				// The hierarchy depth is not a table column, so it is copied into c_level by hand:
				// the root row has level 1, its children 2, and so on.
				t.setC_level(rs.getInt("level"));
				pojoList.add(t);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex); // 抛出DataAccessException
		}

		finally { // 关闭流
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}

	/**
	 * @param groupCode 分组编码
	 * @return 根据分组编码返回分组实体
	 */
	public DeployGroup getGroupByCode(String groupCode) {
		// 连接
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = ""; // SQL
		ResultSetTools rsTools = null;
		DeployGroup t = null;
		try {
			conn = loadNewConnection(); // 获取新的连接
			sql = deployGroupSqlBuilder.getGroupByCodeSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, groupCode);
			rs = pstmt.executeQuery();
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder); // 获取一个ResultSetTools对象
			// If several rows match, the last one read wins; no match leaves t null.
			while (rs.next()) {
				t = (DeployGroup) rsTools.ResultToBean(rs, DeployGroup.class); // 调用ResultSetTools的ResultToBean的方法,最后返回一个具体的bean类对象
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex); // 抛出DataAccessException
		}

		finally { // 关闭流
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return t;
	}

	/**
	 * 根据分组编码删除分组实体
	 *
	 * @param typeCode  模块编码
	 * @param groupCode 分组编码
	 */
	public void deleteGroupByCode(String typeCode, String groupCode) {
		// 连接
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = ""; // SQL
		try {
			conn = loadNewConnection(); // 获取新的连接
			sql = deployGroupSqlBuilder.deleteGroupByCode();
			pstmt = conn.prepareStatement(sql);
			// Both type and code must match, so the same code under another type is left
			// untouched; the bind order follows the builder's placeholders.
			pstmt.setString(1, typeCode);
			pstmt.setString(2, groupCode);
			pstmt.execute();
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex); // 抛出DataAccessException
		}

		finally { // 关闭流
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 根据分组编码批量删除分组实体
	 *
	 * @param groupCodes 分组编码列表
	 */
	public void deleteDeployGroupByCodes(List<String> groupCodes) {
		// 连接
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = ""; // SQL
		try {
			conn = loadNewConnection(); // 获取新的连接
			// The codes are spliced into the SQL text as quoted literals rather than bound, so the
			// statement has no parameters to set.
			sql = deployGroupSqlBuilder.getDeleteDeployGroupsByCodes(groupCodes);
			pstmt = conn.prepareStatement(sql);
			pstmt.execute();
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex); // 抛出DataAccessException
		}

		finally { // 关闭流
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 根据分组编码修改分组名称
	 *
	 * @param typeCode  模块编码
	 * @param groupCode 分组编码
	 * @param groupName 分组名称
	 */
	public void updateGroupNameByCode(String typeCode, String groupCode, String groupName) {
		// 连接
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = ""; // SQL
		try {
			conn = loadNewConnection(); // 获取新的连接
			sql = deployGroupSqlBuilder.updateGroupNameByCode();
			pstmt = conn.prepareStatement(sql);
			// The name is bound first because it fills the SET placeholder, which comes before the
			// type and code in the WHERE clause.
			pstmt.setString(1, groupName);
			pstmt.setString(2, typeCode);
			pstmt.setString(3, groupCode);
			pstmt.execute();
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex); // 抛出DataAccessException
		}

		finally { // 关闭流
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * @param type 部署类型
	 * @param itemCodeList 选中的部署项数据code数字
	 * @return Map组code、Map父节点code、map组名的集合
	 */
	public Map<String, Group> getGroupMap(String type, List<String> itemCodeList) {

		Map<String, Group> groupMap = new HashMap<String, Group>();

		// A null or empty code list returns an empty map without opening a connection.
		if (itemCodeList == null || itemCodeList.size() == 0) {
			return groupMap;
		}

		String[] codeArr = new String[itemCodeList.size()];
		codeArr = itemCodeList.toArray(codeArr);

		// 连接
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = ""; // SQL
		try {
			conn = loadNewConnection(); // 获取新的连接
			sql = deployGroupSqlBuilder.getGroupMapSQL();

			pstmt = conn.prepareStatement(sql);
			// The type is bound twice, once for each branch of the union in the builder's query.
			pstmt.setString(1, type);
			pstmt.setString(2, type);
			// All codes travel as one array parameter, which the SQL expands with table(?) into
			// the START WITH list.
			pstmt.setArray(3, OraDbTool.newInstance().sqlOverLongCondition(codeArr, conn));

			rs = pstmt.executeQuery();

			while (rs.next()) {
				Group group = new Group();
				group.setCode(rs.getString("c_code"));
				group.setCodeP(rs.getString("c_code_p"));
				group.setName(rs.getString("c_name"));
				// Keyed by code, so a group reached from several chosen items appears once. For
				// example, items X and Y in group G whose parent is R give the keys X, Y, G and R.
				groupMap.put(group.getCode(), group);
			}
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex); // 抛出DataAccessException
		}

		finally { // 关闭流
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return groupMap;
	}

}
