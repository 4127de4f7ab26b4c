/*
 * Creates one instruction record for each source record and ties it back to that source. For each
 * source id, Excute inserts an HkzlMgr and copies the fund fax number from the matching FundBegin
 * row into a relation record. It then records the source link and marks the source row's state
 * with SQL from FundBeginSqlBuilder, writing these on one connection before committing. ExcuteList
 * pairs a comma-separated id string with a list of records by position and calls Excute once for
 * each pair, so every pair gets its own connection and commit.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao;

import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.pojo.FundBegin;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrDao;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao.MgrRelaDao;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao.MgrRelaSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.pojo.MgrRela;
import com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.dao.MgrSrcDao;
import com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.dao.MgrSrcSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.pojo.MgrSrc;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;

/**
 * 孖展制作Admin
 */
public class FundBeginAdmin extends BaseAdmin {

	private FundBeginDao svcDao = null;

	private HkzlMgrDao mgrDao = null;

	private MgrRelaDao relaDao = null;

	private MgrSrcDao srcDao = null;

	private FundBeginSqlBuilder sqlBuilder = null;

	private Logger logger = LogManager.getLogger(FundBeginAdmin.class);

	public FundBeginAdmin(DbPool pool, SQLBuilder sqlBuilder) {		
		// The builder passed in must be a FundBeginSqlBuilder or this cast throws
		// ClassCastException; svcDao uses the same builder.
		this.sqlBuilder = (FundBeginSqlBuilder) sqlBuilder;
		svcDao = new FundBeginDao(pool, sqlBuilder);
		mgrDao = new HkzlMgrDao(pool, new HkzlMgrSqlBuilder());
		relaDao = new MgrRelaDao(pool, new MgrRelaSqlBuilder());
		srcDao = new MgrSrcDao(pool, new MgrSrcSqlBuilder());
	}

	/**
	 * 组装并且执行孖展保存的事务
	 * 
	 * @param hkzlMgr     孖展
	 * @param c_iden      孖展ID
	 * @throws Exception
	 */
	public String Excute(HkzlMgr hkzlMgr, String c_iden) throws Exception {
		String result = "";
		//事务开始
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = svcDao.loadNewConnection();

			String zlId = mgrDao.insert(hkzlMgr, conn);

			HashMap<String, Object> paraMap = new HashMap<String, Object>();
			paraMap.put("C_IDEN", c_iden);
			// Looks up the source row by C_IDEN. Only the first match is used, and when nothing
			// matches no fax relation is written.
			List<BasePojo> list = svcDao.queryByCondition(paraMap, FundBegin.class);

			MgrRela relaPojo = new MgrRela();

			if (null != list && !list.isEmpty()) {
				FundBegin fundBegin = (FundBegin) list.get(0);
				// 收款人传真号码
				relaPojo.setC_DV_REAL_TYPE("FAX_NUM_PAYEE");
				relaPojo.setC_DV_SEND_STATE("UNSEND");
				relaPojo.setC_IDEN_REAL(zlId);
				// A missing fund fax number is stored as a single space.
				relaPojo.setC_VALUE(fundBegin.getC_FAX_NO_FUND() == null ? " " : fundBegin.getC_FAX_NO_FUND());
				// Clears any FAX_NUM_PAYEE relation already held under this record id before the
				// new one is inserted.
				relaDao.deleByRelaId(zlId, "FAX_NUM_PAYEE");
				// 保存孖展关系信息
				relaDao.insert(relaPojo, conn);
			}

			MgrSrc srcPojo = new MgrSrc();
			srcPojo.setC_FUN_CODE_SRC("fundBegin");
			srcPojo.setC_IDEN_MGR(zlId);
			srcPojo.setC_IDEN_SRC(c_iden);

			// 保存制作数据来源关系信息
			srcDao.insert(srcPojo, conn);

			// The state SQL is built with code 1 and an empty second argument, and its one
			// placeholder takes the source id.
			String updaetStateSql = sqlBuilder.updateOrdState(1, "");
			pstmt = conn.prepareStatement(updaetStateSql);
			pstmt.setString(1, c_iden);
			pstmt.executeUpdate();

			//提交事务
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
			// The rollback runs only when a connection was obtained; the failure then surfaces as
			// a DataAccessException wrapping the cause.
			if (conn != null) {
				conn.rollback();
			}
			throw new DataAccessException("开基指令制作错误", ex);//$NON-NLS-1$
		} finally {
			svcDao.closeStatementFinal(pstmt);
			svcDao.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 组装并且执行孖展保存的事务（批量生成）
	 * 
	 * @param list        孖展结合
	 * @param c_idens     孖展内码组
	 * @throws Exception
	 */
	public String ExcuteList(List<HkzlMgr> list, String c_idens) throws Exception {
		String result = "";
		int sum = 0;
		try {
			//孖展ID切割成数组
			String[] idList = c_idens.split(",");
			// Ids and records are paired by index, so the counts must match; otherwise nothing is
			// made and the result is Success0. For example, "a,b" with two records calls Excute
			// twice and returns Success2.
			if (idList.length == list.size()) {
				int i = 0;
				for (HkzlMgr hkzlMgr : list) {
					// Each call commits on its own, so when a later pair fails the earlier ones
					// stay saved and the exception ends the loop.
					result = Excute(hkzlMgr, idList[i]);
					if (result.equals("Success")) {
						sum++;
					}
					i++;
				}
			} else {
				result = "";
			}
		} catch (Exception ex) {
			logger.log("开基指令制作错误", ex);
			throw new DataAccessException("开基指令批量制作错误", ex);
		}
		return "Success" + sum;
	}
}
