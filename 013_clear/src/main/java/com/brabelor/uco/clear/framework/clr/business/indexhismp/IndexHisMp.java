/*
 * Rebuilds index quotes in T_D_MP_INDEX from T_D_OS_INDEX_HISMP for the run's date and
 * configuration code. doBaseProcess first calls delete, which removes target rows marked 'Z' that
 * share a security code, market date and platform with a source row. It then inserts the source
 * rows that have no matching target row left. Target rows with any other C_DATA_IDF survive the
 * delete and block the insert of their source counterpart.
 */
package com.brabelor.uco.clear.framework.clr.business.indexhismp;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.indexhismp.config.IndexMpEnum;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 行情要素生成表T_D_MP_INDEX的指数行情
 *
 */
public class IndexHisMp extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;

	
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(IndexMpEnum.T_D_MP_INDEX, this);

	}
	public String doBaseProcess() throws Exception {
		return doBaseProcess("行业指数行情数据");
	}
	private String doBaseProcess(String title) throws Exception {
		// 删除：T_D_MP_INDEX
		delete();

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			buf.append(" SELECT * FROM T_D_OS_INDEX_HISMP a ");
			buf.append(" WHERE D_MKT = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
			// This skips any source row that still has a target row with the same code, market
			// date and platform. After delete, those are rows whose C_DATA_IDF is not 'Z', so they
			// are kept rather than overwritten.
			buf.append(" and not exists (select 1 from T_D_MP_INDEX b ");
			buf.append(" where a.c_sec_code=b.c_sec_code ");
			buf.append(" and a.D_MKT=b.D_MKT and a.C_DV_PLAT=b.C_DV_PLAT) ");
			buf.append(" )  ");
			pst = conn.prepareStatement(buf.toString());
			// After setStatement, the run date binds D_MKT and the configuration code binds
			// C_CFG_CODE, in the order their placeholders appear in the text.
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes(title,rowCount);
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	public int delete() throws Exception {
        int delCount = 0;
        PreparedStatement pst = null;
        try {
            StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_INDEX A");
            buf.append(" WHERE EXISTS (SELECT '1'");
            buf.append(" FROM T_D_OS_INDEX_HISMP B ");						
            // The unqualified D_MKT and C_CFG_CODE resolve to B, the innermost table, so only
            // source rows for the run date and this configuration can match.
            buf.append(" WHERE D_MKT = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE");
            buf.append(" AND A.D_MKT = B.D_MKT ");
            buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
            
            buf.append(" AND A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_MKT = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.getDate()));
            pst.setString(2, this.getCfgCode());
            pst.setDate(3,DbFun.sqlDate(this.getDate()));

            delCount = pst.executeUpdate();
        } catch (SQLException e) {
            throw e;
        } finally {
            DbFun.closeStatementFinal(pst);
        }
        return delCount;
    } 
}
