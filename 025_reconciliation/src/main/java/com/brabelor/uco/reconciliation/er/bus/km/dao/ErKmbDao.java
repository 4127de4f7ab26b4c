/*
 * Data access for subject-package rows, built on the shared bus DAO with a supplied SQL builder;
 * this class only adds the binding of delete parameters.
 */
package com.brabelor.uco.reconciliation.er.bus.km.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.reconciliation.er.bus.BusDao;
import com.brabelor.uco.reconciliation.er.bus.km.pojo.ErKmb;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 科目包的Dao
 * 
 */
public class ErKmbDao extends BusDao {

	/**
	 * 
	 * @param dbLink
	 * @param sqlBuilder
	 */
	public ErKmbDao(DbPool dbLink, SQLBuilder sqlBuilder) {
		super(dbLink, sqlBuilder);
	}

	/**
	 * 
	 * @param ps
	 * @param pojo
	 * @throws SQLException
	 */
	protected void setDelPara(PreparedStatement ps, BaseBean pojo) throws SQLException {
		// Binds serial number, product code and subject code as parameters 1 to 3, so the delete
		// SQL must place its placeholders in that order; any pojo other than ErKmb fails this
		// cast.
		ErKmb kmb = (ErKmb) pojo;
		ps.setString(1, kmb.getC_SN());
		ps.setString(2, kmb.getC_ASS_CODE());
		ps.setString(3, kmb.getC_KM_CODE());
	}

}
