/*
 * Reads and deletes rows of the T_M_PARA_VCHKM table over plain JDBC. Each call opens its own
 * connection through the inherited GeneralDao helpers and releases it in finally. Both readers map
 * the same nine columns into SetVoucherKMPojo and return an empty list when nothing matches. Any
 * failure is rethrown as BusinessException with the cause attached.
 */
package com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.pojo.SetVoucherKMPojo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class SetVoucherKMDao extends GeneralDao {
	/**
	 * 构造函数
	 * 
	 * @param pool
	 * @param sqlBuilder
	 */
	public SetVoucherKMDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * For each pojo, deletes every row whose C_PORT_CODE, C_BIZ_TYPE, C_KM_CODE, C_WAY and
	 * C_DAI_CODE all equal the pojo's values. An empty list opens a connection and deletes
	 * nothing.
	 */
	public void deleteByCondition(List<SetVoucherKMPojo> list) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			for (SetVoucherKMPojo pojo : list) {
				sql = "delete from T_M_PARA_VCHKM where c_port_code = ? and c_biz_type = ? and c_km_code = ? and c_way = ? and c_dai_code = ?";
				// A new statement is prepared on every pass; the previous one is closed first, and
				// the last one is closed in finally.
				this.closeStatementFinal(pstmt);
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, pojo.getC_PORT_CODE());
				pstmt.setString(2, pojo.getC_BIZ_TYPE());
				pstmt.setString(3, pojo.getC_KM_CODE());
				pstmt.setString(4, pojo.getC_WAY());
				pstmt.setString(5, pojo.getC_DAI_CODE());
				// Each pojo is a separate executeUpdate, and an exception ends the loop, so pojos
				// after the failing one are not processed.
				pstmt.executeUpdate();
			}
		} catch (Exception ex) {
			throw new BusinessException("\u5220\u9664\u51fa\u9519!", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Returns every row with the given C_UUID. Only the nine columns set below are filled; the
	 * create, check and update audit columns are not read.
	 */
	public List<SetVoucherKMPojo> getSetVoucherKMPojoListByUUID(String UUID) {
		List<SetVoucherKMPojo> SetVchKMPojoList = new ArrayList<SetVoucherKMPojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			sql = "select * from T_M_PARA_VCHKM where c_uuid = ?";
			pstmt = conn.prepareStatement(sql);
			// The UUID is bound as a parameter, so a null UUID matches no row under SQL equality.
			pstmt.setString(1, UUID);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				SetVoucherKMPojo pojo = new SetVoucherKMPojo();
				pojo.setId(rs.getString("C_IDEN"));
				pojo.setC_UUID(rs.getString("C_UUID"));
				pojo.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
				pojo.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
				pojo.setC_BIZ_TYPE(rs.getString("C_BIZ_TYPE"));
				pojo.setC_BIZ_TYPE_NAME(rs.getString("C_BIZ_TYPE_NAME"));
				pojo.setC_KM_CODE(rs.getString("C_KM_CODE"));
				pojo.setC_WAY(rs.getString("C_WAY"));
				pojo.setC_DAI_CODE(rs.getString("C_DAI_CODE"));
				SetVchKMPojoList.add(pojo);
			}
		} catch (Exception ex) {
			throw new BusinessException("\u67e5\u8be2\u89c4\u5219\u5143\u7d20\u914d\u7f6e\u51fa\u9519", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return SetVchKMPojoList;
	}

	/**
	 * Delegates unchanged to GeneralDao.updateById.
	 */
	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
		super.updateById(pojoList);
	}




	/**
	 * Uses the same mapping as the UUID lookup but filters on C_PORT_CODE instead, so all settings
	 * for one port are returned.
	 */
	public List<SetVoucherKMPojo> getSetVoucherKMPojoListByPortCode(String portCode) {
		List<SetVoucherKMPojo> SetVchKMPojoList = new ArrayList<SetVoucherKMPojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			sql = "select * from T_M_PARA_VCHKM where c_port_code = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, portCode);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				SetVoucherKMPojo pojo = new SetVoucherKMPojo();
				pojo.setId(rs.getString("C_IDEN"));
				pojo.setC_UUID(rs.getString("C_UUID"));
				pojo.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
				pojo.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
				pojo.setC_BIZ_TYPE(rs.getString("C_BIZ_TYPE"));
				pojo.setC_BIZ_TYPE_NAME(rs.getString("C_BIZ_TYPE_NAME"));
				pojo.setC_KM_CODE(rs.getString("C_KM_CODE"));
				pojo.setC_WAY(rs.getString("C_WAY"));
				pojo.setC_DAI_CODE(rs.getString("C_DAI_CODE"));
				SetVchKMPojoList.add(pojo);
			}
		} catch (Exception ex) {
			throw new BusinessException("\u67e5\u8be2\u89c4\u5219\u5143\u7d20\u914d\u7f6e\u51fa\u9519", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return SetVchKMPojoList;
	}

}
