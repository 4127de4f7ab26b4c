/*
 * Copies one day's rows from the T_D_OD_SJSXX quote table into T_P_SV_SEC_BASE, with one public
 * method each for stocks, warrants, funds and repos. Each method builds an INSERT ... SELECT from
 * the shared SqlBuilder's column list. Its inner query is assembled from selSqlBody, selSqlWhere
 * and selSqlCondition, with the method's own code-prefix filter placed between the last two. init
 * must run first to create the builder. Each method then binds the processing date, executes once,
 * logs the inserted row count and closes its statement.
 */
package com.brabelor.uco.clear.framework.clr.business.tradexx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.tradexx.config.SecBaseEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 *  行情信息，生成权证品种基础信息、股票品种基础信息、基金品种基础信息、回购品种基础信息
 */
public class XxSec extends BaseClrProcess {
	/**
	 * Built once in init for the T_P_SV_SEC_BASE target and shared by all four methods; it stays
	 * null until init runs.
	 */
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(SecBaseEnum.T_P_SV_SEC_BASE, this);

	}
	
	/**
	 * Stock path: keeps codes starting with 00 or 30, such as 000001 or 300001, and uses the GPJY
	 * tag.
	 */
	public void doGpSecBasePorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// Fills hmReplace for the given tag; buildFieldAsSql then reads that map to write the
			// outer select list.
			sqlbuilder.setFieldToMaps(hmReplace,"GPJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(selSqlBody());
			buf.append(" FROM T_D_OD_SJSXX A");
			buf.append(selSqlWhere());
			buf.append(" (A.XXZQDM LIKE '00%' OR A.XXZQDM LIKE '30%') AND ");
			buf.append(selSqlCondition());

			sql = buf.toString();

			pst = conn.prepareStatement(sql);

			int index = 0;
			// setStatement binds the builder's own parameters and returns the next position. The
			// date goes at that position because selSqlCondition's single placeholder is appended
			// after all builder text.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();

			runLog.appendFormartMes("股票品种信息", rowCount);

		} catch (Exception ex) {
			throw ex;
		} finally {
			// Runs on success and on failure, so the statement is closed even when executeUpdate
			// throws.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Warrant path: keeps codes starting with 03 and also looks up a related code in the base
	 * table.
	 */
	public void doQzSecBasePorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "QZJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(selSqlBody());
			// secTag matches the first six characters of XXYWJC against c_sec_mkt_code and exposes
			// that row's C_SEC_CODE as C_SEC_CODE_TRG. With no match the column is null, and
			// several matches give one output row each.
			buf.append(" ,secTag.C_SEC_CODE AS C_SEC_CODE_TRG FROM T_D_OD_SJSXX A");        
			buf.append(" left join (select c_sec_Code, c_sec_mkt_code,d_to_list,d_off_List from T_P_SV_SEC_BASE ");
			buf.append(" ) secTag on substr(A.XXYWJC,1,6) = secTag.c_sec_mkt_code ");
			buf.append(selSqlWhere());
			buf.append(" A.XXZQDM LIKE '03%' AND "); 
			buf.append(selSqlCondition());

			sql = buf.toString();

			pst = conn.prepareStatement(sql);

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();

			runLog.appendFormartMes("权证品种信息", rowCount);

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * Fund path: keeps codes starting with 15, 16 or 18.
	 */
	public void doJjSecBasePorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace,"JJJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(selSqlBody());
			buf.append(" FROM T_D_OD_SJSXX A");
			buf.append(selSqlWhere());
			buf.append(" (A.XXZQDM LIKE '15%' OR A.XXZQDM LIKE '16%' OR A.XXZQDM LIKE '18%') AND "); 
			buf.append(selSqlCondition());

			sql = buf.toString();

			pst = conn.prepareStatement(sql);

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();

			runLog.appendFormartMes("基金品种信息", rowCount);

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * Repo path: keeps codes starting with 13.
	 */
	public void doHgSecBasePorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace,"HGJY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(selSqlBody());
			buf.append(" FROM T_D_OD_SJSXX A");
			buf.append(selSqlWhere());
			buf.append(" (A.XXZQDM LIKE '13%' ) AND "); 
			buf.append(selSqlCondition());

			sql = buf.toString();

			pst = conn.prepareStatement(sql);

			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();

			runLog.appendFormartMes("回购品种信息", rowCount);

		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Opens the inner query, listing T_D_OD_SJSXX columns under their own names plus values from
	 * the B and mkt joins; the matching closing parenthesis comes from selSqlCondition.
	 */
	private String selSqlBody() { 
		StringBuffer buf = new StringBuffer();
		buf.append(" FROM (SELECT A.XXZQDM AS XXZQDM, A.XXZQJC AS XXZQJC, A.XXYWJC AS XXYWJC, A.XXJYDW AS XXJYDW, A.XXHYZL AS XXHYZL, A.XXHBZL AS XXHBZL, A.XXMGMZ AS XXMGMZ, A.XXZFXL AS XXZFXL, A.XXLTGS AS XXLTGS, ");
		buf.append(" A.XXSNLR AS XXSNLR, A.XXBNLR AS XXBNLR,A.XXJSFL AS XXJSFL, A.XXYHSL AS XXYHSL, A.XXGHFL  AS XXGHFL,A.XXSSRQ AS XXSSRQ,A.XXDJRQ AS XXDJRQ, A.XXMBXL AS XXMBXL,A.XXBLDW AS XXBLDW, ");
		buf.append(" A.XXSLDW AS XXSLDW,A.XXJGDW AS XXJGDW,A.XXJHCS  AS XXJHCS, A.XXLXCS AS XXLXCS, A.XXXJXZ  AS XXXJXZ, A.XXZTJG  AS XXZTJG, A.XXDTJG AS XXDTJG, A.XXZHBL AS XXZHBL,A.XXJYZT AS XXJYZT, ");
		buf.append(" A.XXZQJB AS XXZQJB, A.XXTPBZ AS XXTPBZ, A.XXCQCX AS XXCQCX, A.XXCFBZ AS XXCFBZ,A.C_PATH  AS C_PATH, A.D_DATE AS D_DATE, A.C_USER AS C_USER, A.C_HDAY_CODE AS C_HDAY_CODE, ");
		// These columns come from the '000000' row with the same C_PATH and D_DATE, so every code
		// in that file gets that row's XXZQJC, XXBLDW and XXSLDW.
		buf.append(" A.N_ADJUST AS N_ADJUST, B.XXZQDM AS XXZQDM0, B.XXZQJC AS D_DQRQ, B.XXBLDW AS C_GXSJ, B.XXSLDW AS N_GPZQSL, ");
		// C_SEC_CODE is the code, a space and the market number. D_TO_LIST falls back to
		// 1900-01-01 when XXSSRQ is null.
		buf.append(" A.XXZQDM || ' ' || mkt.c_mkt_no AS C_SEC_CODE,nvl(XXSSRQ,to_date('1900-01-01','yyyy-MM-dd')) AS D_TO_LIST ");
		return buf.toString();
	}

	private String selSqlWhere() {
		StringBuffer buf = new StringBuffer();
		// 以 AND 结尾，调用方在其后追加证券代码条件
		buf.append(" LEFT JOIN (SELECT XXZQDM, XXZQJC, XXBLDW, XXSLDW, C_PATH, D_DATE FROM T_D_OD_SJSXX WHERE XXZQDM = '000000') B ON A.C_PATH = B.C_PATH AND A.D_DATE = B.D_DATE ");
		// mkt joins on 1=1, so every row carries the checked XSHE market's c_mkt_no. The text ends
		// with AND, so the caller's prefix filter must also end with AND.
		buf.append(" LEFT JOIN (SELECT c_MKT_Code, c_mkt_no from T_P_BI_MKT where n_check_state = 1 and c_mkt_code = 'XSHE') mkt on 1=1 Where A.XXZQDM != '000000' AND  ");
		return buf.toString();
	}
	
	private String selSqlCondition() {
		StringBuffer buf = new StringBuffer();
		// Binds the processing date and skips any code whose trimmed value plus ' SZ' already
		// exists as c_Sec_Code. The trailing parenthesis closes the subquery opened in selSqlBody.
		buf.append(" A.D_DATE = ? AND NOT EXISTS (SELECT '1' FROM T_P_SV_SEC_BASE C WHERE C.c_Sec_Code = trim(A.XXZQDM) || ' SZ')) ");
		return buf.toString();
	}
}
