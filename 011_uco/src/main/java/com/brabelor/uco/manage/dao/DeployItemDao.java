/*
 * Data access for rows of T_S_DEPLOY_ITEM: counting the items of a type, deleting and renaming
 * items, moving an item to another group, updating its status, reading items by group, type, code
 * or group subtree, and finding an item's neighbours by n_order within a group. Most statements
 * come from the DeployItemSqlBuilder held since construction, and the count, min/max order and
 * neighbour queries carry their SQL inline. Each method opens its own connection, wraps any
 * failure in DataAccessException and closes what it opened in finally.
 */
package com.brabelor.uco.manage.dao;

import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 部署自定义分组
 * 
 */
public class DeployItemDao extends GeneralDao {

	/**
	 * Same object as the superclass's SQL builder, kept with its concrete type so the custom
	 * statement methods below can be called.
	 */
	private DeployItemSqlBuilder deployItemSqlBuilder;

	public DeployItemDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// Throws ClassCastException unless the builder passed in is a DeployItemSqlBuilder.
		deployItemSqlBuilder = (DeployItemSqlBuilder) sqlBuilder;
	}

	/**
	 * 查询是自定义分组子菜单总数情况
	 * 
	 */
	public int checkCount(String type) {
		// 查询条件
		String sql = " select count(*) cnt from T_S_DEPLOY_ITEM where C_TYPE = ? ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		int result = 0;
		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, type);
			rs = ps.executeQuery();

			// count(*) yields exactly one row, so the loop runs once and result is 0 only when no
			// item has this type.
			while (rs.next()) {
				result = rs.getInt("cnt");
			}
		} catch (Exception ex) {
			// Any failure, including a SQLException from binding or executing, surfaces as the
			// unchecked DataAccessException with the original as cause, so callers need no throws
			// clause.
			throw new DataAccessException("查询部署自定义分组子项总数出错,"
					+ ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 删除 根据编号
	 * 
	 */
	public void delItemByCode(String typeCode, String itemCode) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			sql = deployItemSqlBuilder.delItemByCode();
			pstmt = conn.prepareStatement(sql);
			// Binding order follows the builder's statement: C_TYPE first, then C_CODE.
			pstmt.setString(1, typeCode);
			pstmt.setString(2, itemCode);
			pstmt.execute();
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 修改 根据编号
	 * 
	 */
	public void modifyItemGroupByCode(String typeCode, String itemCode, String groupCode) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			//数据过来的时候，id为自定义id，否则就是数据id
			if(itemCode.startsWith(typeCode + "_") || itemCode.startsWith("drag_")){
				sql = deployItemSqlBuilder.modifyItemGroupByCode();
			}else{
				sql = deployItemSqlBuilder.modifyItemGroupByDataCode();
			}
			
			// Runs on its own connection before this update: with a current MAX of 5 the item is
			// placed at order 6, and in an empty group nvl gives 0 so it gets order 1.
			int maxOrder = getMaxOrderNo(groupCode);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, groupCode);
			pstmt.setInt(2, ++maxOrder);
			pstmt.setString(3, typeCode);
			pstmt.setString(4, itemCode);
			pstmt.execute();
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 修改 根据编号
	 * 
	 */
	public void updateItemNameByCode(String typeCode, String itemCode, String itemName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			//数据过来的时候，id为自定义id，否则就是数据id
			if(itemCode.startsWith(typeCode + "_") || itemCode.startsWith("drag_")){
				sql = deployItemSqlBuilder.updateItemNameByCode();
			}else{
				sql = deployItemSqlBuilder.updateItemNameByDataCode();
			}
			pstmt = conn.prepareStatement(sql); // 修改名称
			pstmt.setString(1, itemName);
			pstmt.setString(2, typeCode);
			pstmt.setString(3, itemCode);
			pstmt.execute();
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 更新部署数据隐藏字段信息
	 * 
	 */
	public void updateItemStatusByCode(String typeCode, String itemCode, String status, String createTime) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			sql = deployItemSqlBuilder.updateItemStatusByCode(createTime);
			// A running index keeps the placeholders aligned, since the statement has five
			// parameters without a create time and six with one.
			int i = 0;
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(++i, status);
			// Records the currently logged-in user as c_update_by.
			pstmt.setString(++i, YssContextFactory.getInstance().getLogInfo().getLoggingUserCode());
			// c_update_time is written as text in yyyyMMdd HH:mm:ss form, not as a date value.
			pstmt.setString(++i, DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
			// Uses the same isBlank test as the builder, so the c_create_time placeholder is bound
			// only when the SQL contains it.
			if(!StringUtils.isBlank(createTime)){
				pstmt.setString(++i, createTime);
			}
			pstmt.setString(++i, typeCode);
			pstmt.setString(++i, itemCode);
			pstmt.execute();
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 查询数据
	 * 
	 */
	public List<DeployItem> getDeployItemsByGroup(String groupCode) {
		@SuppressWarnings("null")
		List<DeployItem> pojoList = new ArrayList<DeployItem>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try {
			conn = loadNewConnection();
			sql = deployItemSqlBuilder.getDeployItemsByGroup();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, groupCode);
			rs = pstmt.executeQuery();
			// Maps each row to a DeployItem through the DAO's name resolver and builder; rows
			// arrive ordered by n_order ascending, and the list is empty when none match.
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			while (rs.next()) {
				DeployItem t = (DeployItem) rsTools.ResultToBean(rs,
						DeployItem.class);
				pojoList.add(t);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}

	/**
	 * 根据分组删除数据
	 * 
	 */
	public void deleteDeployItemsByGroups(List<String> groupCodes) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			// Group codes are written into the SQL text by the builder rather than bound, so the
			// statement has no parameters to set.
			sql = deployItemSqlBuilder.getDeleteDeployItemsByGroups(groupCodes);
			pstmt = conn.prepareStatement(sql);
			pstmt.execute();
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 查询数据
	 * 
	 */
	public List<DeployItem> getDeployItemsByType(String typeCode) {
		@SuppressWarnings("null")
		List<DeployItem> pojoList = new ArrayList<DeployItem>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try {
			conn = loadNewConnection();
			sql = deployItemSqlBuilder.getDeployItemsByType();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, typeCode);
			rs = pstmt.executeQuery();
			// Items of the type come back in n_order order, and the list is empty when none match.
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			while (rs.next()) {
				DeployItem t = (DeployItem) rsTools.ResultToBean(rs,
						DeployItem.class);
				pojoList.add(t);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}

	/**
	 * 根据编号 查询信息
	 * 
	 */
	public DeployItem getGroupItemByCode(String itemCode) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;

		// Default when no row matches: an empty DeployItem rather than null, so callers cannot
		// detect absence with a null check.
		DeployItem t = new DeployItem();
		try {
			conn = loadNewConnection();
			sql = deployItemSqlBuilder.getGroupItemByCodeSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, itemCode);
			rs = pstmt.executeQuery();
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			// If several rows share the code, the last one in n_order order overwrites the earlier
			// ones.
			while (rs.next()) {
				t = (DeployItem) rsTools.ResultToBean(rs, DeployItem.class);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return t;
	}

	/**
	 * 查询指定分组编码下的所有子孙下的所有子项
	 * 
	 */
	public List<DeployItem> queryAllChildrenItemByGroups(String[] groupCodelist) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;

		List<DeployItem> pojoList = new ArrayList<DeployItem>();
		try {
			conn = loadNewConnection();
			sql = deployItemSqlBuilder.getQueryAllChildrenItemByGroupsSql();
			pstmt = conn.prepareStatement(sql);
			// All group codes go in as a single array parameter, which the builder's SQL reads
			// with table(?).
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(groupCodelist ,conn));
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				DeployItem t = (DeployItem) rsTools.ResultToBean(rs,
						DeployItem.class);
				pojoList.add(t);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}

		return pojoList;
	}

	/**
	 * 查找同父节点的最大的顺序号
	 * 
	 */
	public int getMaxOrderNo(String groupCode) {
		// 查询条件
		String sql = "select nvl(MAX(n_order),0) from t_s_deploy_item a where a.c_group_code = ? ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// nvl turns an empty group's MAX into 0, so 0 comes back both for no items and for items
		// whose highest order is 0.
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
			throw new DataAccessException("查询最大的排序号出错，"
					+ ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 查找同父节点的最小的顺序号
	 * 
	 */
	public int getMinOrderNo(String groupCode) {
		// 查询条件
		String sql = "select nvl(min(n_order),0) from t_s_deploy_item a where a.c_group_code = ? ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// As with getMaxOrderNo, 0 comes back for an empty group as well as for a true minimum of
		// 0.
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
			throw new DataAccessException("查询最小排序号出错,"
					+ ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}

		return result;
	}

	/**
	 * 找到同父下上一顺序号的分组
	 * 
	 */
	public DeployItem getPreGroupItem(String groupCode, String currentCode) {
		// 查询条件
		String sql = " select * from ("
				+ "select * from t_s_deploy_item a where a.c_group_code = ? and a.n_order <  "
				+ " ( select n_order from t_s_deploy_item na where na.c_code = ? ) " 
				+ " order by n_order desc "
				+ ") " + " where rownum = 1";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		// Stays null when there is no earlier sibling, including when currentCode matches no row,
		// because comparing n_order with an empty subquery matches nothing.
		DeployItem result = null;
		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, groupCode);
			ps.setString(2, currentCode);
			rs = ps.executeQuery();

			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			while (rs.next()) {
				// The inner query sorts descending and rownum = 1 keeps only the nearest lower
				// n_order: with orders 1, 3 and 7 and the current item at 7, the item at 3 is
				// returned, and finally still releases the resources.
				return (DeployItem) rsTools.ResultToBean(rs,DeployItem.class);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询同父节点的上一个组出错,"
					+ ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 查询同父节点的下一个组
	 * 
	 */
	public DeployItem getNextGroupItem(String groupCode, String currentCode) {
		// 查询条件
		String sql = " select * from ("
				+ "select * from t_s_deploy_item a where a.c_group_code = ? and a.n_order >  "
				+ " ( select n_order from t_s_deploy_item na where na.c_code = ? ) " + " order by n_order asc "
				+ ") " + " where rownum = 1";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		// Stays null when the current item already has the highest n_order in the group.
		DeployItem result = null;
		try {
			conn = loadNewConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, groupCode);
			ps.setString(2, currentCode);
			rs = ps.executeQuery();

			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			while (rs.next()) {
				// An ascending sort plus rownum = 1 picks the smallest n_order above the current
				// one: with orders 1, 3 and 7 and the current item at 3, the item at 7.
				return (DeployItem) rsTools.ResultToBean(rs, DeployItem.class);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询同父节点的下一个组出错,"
					+ ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}
		return result;
	}
}
