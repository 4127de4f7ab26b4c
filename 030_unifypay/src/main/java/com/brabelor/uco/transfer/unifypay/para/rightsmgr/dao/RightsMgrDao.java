/*
 * Reads and writes data-rights records over JDBC on top of GeneralDao. createTree lists the
 * T_S_HK_TYPE rows whose parent is not '[root]' as CashItem nodes, then copies each of the user's
 * ports under every such node, giving a flat list in which parent codes link children to parents.
 * The other methods load port and post code-to-name maps, clear one user and post's rights, set
 * and read the C_DV_ENABLE flag of the KXLX setting row, and list port codes stored in rights
 * rows. Every method that opens a connection releases it in finally and wraps failures in
 * DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.para.rightsmgr.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.unifypay.para.rightsmgr.pojo.CashItem;
import com.brabelor.uco.transfer.unifypay.para.rightsmgr.pojo.RightsMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RightsMgrDao extends GeneralDao {

    public RightsMgrDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }

    /**
     * Uses one connection for all steps: type rows first, then the ports this user and post can
     * see, then port nodes appended by createPojos. With no ports, only the type rows come back.
     */
    public List<BasePojo> createTree(String userCode, String postCode) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Port> portList = null;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();

        CashItem cashItem = null;
        try {
            conn = this.loadNewConnection();
            // A row whose C_HK_CODE_P is NULL is also left out, because comparing NULL with <> is
            // never true in SQL.
            String sql = "select * from T_S_HK_TYPE where C_HK_CODE_P <> '[root]'";
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                cashItem = new CashItem();
                cashItem.setC_HK_CODE(rs.getString("C_HK_CODE"));
                cashItem.setC_HK_NAME(rs.getString("C_HK_NAME"));// 名称
                cashItem.setC_HK_CODE_P(rs.getString("C_HK_CODE_P"));
                pojoList.add(cashItem);
            }
            // Passes the open connection along; getPortListByCode does not release it, and the
            // finally block here does.
            portList = this.getPortListByCode(conn, userCode, postCode); // 查询管辖的组合

            // Appends the port children to pojoList in place, after all type rows.
            this.createPojos(portList, pojoList);
            return pojoList;
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
    }

    /**
     * 获取子节点
     *
     * @return List<Port> 组合代码的集合
     */
    public List<Port> getPortListByCode(Connection conn, String userCode, String postCode) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Port> portList = new ArrayList<Port>();
        try {
            // The left join keeps a port code with no match in t_p_ab_port, which then gets a null
            // name; codes equal to a single space are skipped, and distinct removes repeated code
            // and name pairs.
            String sql = "select distinct a.C_PORT_CODE as C_PORT_CODE, b.C_PORT_NAME as C_PORT_NAME from t_s_user_rela a "
                    + "left join t_p_ab_port b on a.C_PORT_CODE = b.C_PORT_CODE where a.C_USER_CODE = ? and a.C_POST_CODE = ? and a.C_PORT_CODE <> ' '";
            ps = conn.prepareStatement(sql);
            ps.setString(1, userCode);
            ps.setString(2, postCode);
            rs = ps.executeQuery();
            Port port;
            while (rs.next()) {
                port = new Port();
                port.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                port.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
                portList.add(port);
            }
            return portList;
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            // Closes only its own result set and statement, because the caller owns conn and
            // releases it.
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
        }
    }

    /**
     * 获取组合代码和名称对应
     *
     * @return Map<String, String> 组合代码和名称对应集合
     */
    public Map<String, String> getPortMap() {
        // If a port code appears twice, the last row read wins, since put overwrites the earlier
        // name.
        Map<String, String> map = new HashMap<>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            String sql = "select C_PORT_CODE, C_PORT_NAME from t_p_ab_port";
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                map.put(rs.getString(1), rs.getString(2));
            }
            return map;
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
    }

    /**
     * 获取岗位代码和名称对应
     *
     * @return Map<String, String> 岗位代码和名称对应集合
     */
    public Map<String, String> getPostMap() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, String> map = new HashMap<>();
        try {
            conn = this.loadNewConnection();
            String sql = "select C_POST_CODE,C_POST_NAME from T_S_POST";
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                map.put(rs.getString("C_POST_CODE"), rs.getString("C_POST_NAME"));
            }
            return map;
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
    }

    /**
     * For each type node, adds one child per port, coded as the port code, an underscore and a
     * counter shared across all nodes so codes stay distinct. Example: types A and B with ports P1
     * and P2 give P1_1 and P2_2 under A, then P1_3 and P2_4 under B.
     */
    private void createPojos(List<Port> portList, List<BasePojo> pojoList) {
        CashItem cashItem;
        // Children collect here and are added after the loop, because adding to pojoList during
        // the for-each would throw ConcurrentModificationException.
        List<BasePojo> tempList = new ArrayList<>();
        int i = 0;
        for (BasePojo pojo : pojoList) {
            // The cast depends on createTree filling pojoList with CashItem objects; any other
            // element type throws ClassCastException.
            cashItem = (CashItem) pojo;
            for (Port port : portList) {
                CashItem item = new CashItem();
                item.setC_HK_CODE(port.getC_PORT_CODE() + "_" + (++i));
                item.setC_HK_NAME(port.getC_PORT_NAME());
                item.setC_HK_CODE_P(cashItem.getC_HK_CODE());
                tempList.add(item);
            }
        }
        pojoList.addAll(tempList);
    }

    /**
     * Deletes every rights row for the user and post read from the first element only; later
     * elements are ignored, and a null or empty list or a null first element deletes nothing.
     */
    public void deleteRightsMgr(List<BasePojo> pojoList) {
        Connection conn = null;
        PreparedStatement ps = null;
        RightsMgr rightMgr = null;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            String sql = "delete from T_S_DATA_RIGHTS where C_USER_CODE = ? and C_POST_CODE = ?";
            ps = conn.prepareStatement(sql);
            if (pojoList != null && pojoList.size() > 0) {
                if (pojoList.get(0) != null) {
                    rightMgr = (RightsMgr) pojoList.get(0);
                    ps.setString(1, rightMgr.getC_USER_CODE());
                    ps.setString(2, rightMgr.getC_POST_CODE());
                    ps.execute();
                    conn.commit();
                }
            }
            // Restores auto-commit before the connection goes back through releaseConnection.
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            closeStatementFinal(ps);
            this.releaseConnection(conn);
        }

    }

    @Override
    protected <T> T setResultSet(ResultSetTools rsTools, ResultSet rs,
                                    Class<?> clazz) throws Exception {
        // Fills the pojo through the inherited mapping, then reads C_DV_ENABLE by its alias from
        // the joined query, substituting DISB when the left join found no setting row; every
        // mapped row is cast to RightsMgr.
        T pojo = super.setResultSet(rsTools, rs, clazz);
        ((RightsMgr) pojo).setC_DV_ENABLE(rs.getString("C_DV_ENABLE") == null ? "DISB" : rs.getString("C_DV_ENABLE"));
        return pojo;
    }

    /**
     * Updates every T_S_DATA_RIGHT_SET row of type KXLX in one committed transaction and returns
     * an empty string; if no row matches, nothing changes and no error is raised.
     */
    public String setEnable(String state) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            String sql = "update T_S_DATA_RIGHT_SET set C_DV_ENABLE = ? where C_RIGHT_TYPE = 'KXLX'";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, state);
            pstmt.executeUpdate();
            conn.commit();
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return "";
    }

    public String getRightsState() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Stays DISB when no KXLX row exists; with several rows the last one read wins, and a null
        // column value is returned as null.
        String res = "DISB";
        try {
            conn = this.loadNewConnection();
            String sql = "select C_DV_ENABLE from T_S_DATA_RIGHT_SET where C_RIGHT_TYPE = 'KXLX'";
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                res = rs.getString(1);
            }
            return res;
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * 获取组合代码
     *
     * @return List<String> 组合代码集合
     */
    public List<String> getProducts(String userCode, String postCode) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<String> list = new ArrayList<String>();
        try {
            conn = this.loadNewConnection();
            // Cuts each stored code at its last underscore, undoing the suffix createPojos adds:
            // P1_3 becomes P1, and distinct merges P1_1 and P1_3 into one P1. instr with -1
            // searches backward, so A_B_7 gives A_B; a code without an underscore gives 0, so the
            // substr length is -1 and the result is null.
            String sql = "select distinct substr(C_PORT_CODE,1,instr(C_PORT_CODE,'_',-1,1) - 1) as C_PORT_CODE from T_S_DATA_RIGHTS where C_USER_CODE = ? and C_POST_CODE = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, userCode);
            pstmt.setObject(2, postCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {

                list.add(rs.getString(1));
            }
            return list;
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
}
