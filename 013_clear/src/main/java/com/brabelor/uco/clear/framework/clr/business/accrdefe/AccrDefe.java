/*
 * Rebuilds accrual and deferral records for one business date and configuration code. The delete
 * path removes relation rows first, then main rows flagged 'Z' for ports listed in R_D_CLR_PARAM.
 * The business path inserts main rows from R_d_od_defexls, then two sets of relation rows, one
 * with N_WAY '-1' and one with '1', each linked back to its main row through C_IDEN. init must run
 * before the insert methods, because they use the two SqlBuilders it creates. Every method builds
 * its SQL in a StringBuffer, binds date and cfgCode by position, executes, closes the statement in
 * finally and returns null.
 */
package com.brabelor.uco.clear.framework.clr.business.accrdefe;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.accrdefe.config.AccrDefeEnum;

import java.sql.PreparedStatement;

public class AccrDefe extends BaseClrProcess {

	/**
	 * Builds the INSERT and field-list SQL for the main table. It stays null until init runs, so
	 * calling an insert method earlier throws NullPointerException.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Serves the same role for the relation table and is shared by both child insert methods.
	 */
	private SqlBuilder sqlbuilderRela = null;

	/**
	 * Creates the builders that every insert method depends on.
	 */
	@Override
	public void init() throws Exception {
		this.sqlbuilder = new SqlBuilder(AccrDefeEnum.T_D_AI_ACCR_DEFE, this);
		this.sqlbuilderRela = new SqlBuilder(AccrDefeEnum.T_D_AI_ACCR_DEFE_RELA,
				this);
	}

	/**
	 * Both deletes use the same date and cfgCode, so this empties the scope before a fresh
	 * doBusinessYTDT run. An exception in deleteSon stops before any main row is touched.
	 */
	public String delete() throws Exception {
		// 子表按主表记录删除，须在主表删除前执行
		deleteSon();
		deleteFather();
		return null;

	}

	/**
	 * Deletes main rows whose C_DATA_IDF is 'Z' for the ports in R_D_CLR_PARAM, the business date
	 * and cfgCode. Rows with any other flag on the same date remain.
	 */
	public String deleteFather() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		try {
			
			bufSql.append("DELETE FROM ");
			bufSql.append(AccrDefeEnum.T_D_AI_ACCR_DEFE.name());
			bufSql.append(" A WHERE ");
			bufSql.append(" C_DATA_IDF = 'Z' ");
            bufSql.append(" and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND D_date = ? ");
			bufSql.append(" AND c_cfg_code = ? ");

			// Placeholders are bound in text order, date then cfgCode. Reordering the WHERE
			// clauses means swapping the two set calls.
			pst = this.conn.prepareStatement(bufSql.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/**
	 * Finds relation rows through C_IDEN_RELA, which must equal the C_IDEN of a main row in
	 * deleteFather's scope. Once those main rows are gone the subquery is empty and nothing is
	 * deleted here.
	 */
	public String deleteSon() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		try {
			
			bufSql.append("DELETE FROM ");
			bufSql.append(AccrDefeEnum.T_D_AI_ACCR_DEFE_RELA.name());
			bufSql.append(" A WHERE ");
			// The subquery filters exactly as deleteFather does, so the two methods remove one
			// family of rows.
			bufSql.append(" C_IDEN_RELA "+ " in "+ "("+" SELECT C_IDEN FROM T_D_AI_ACCR_DEFE ");
			bufSql.append(" WHERE C_DATA_IDF = 'Z' ");
			bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND D_date = ? ");
			bufSql.append(" AND c_cfg_code = ?)");

			pst = this.conn.prepareStatement(bufSql.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.executeUpdate();
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * Order matters because both child inserts left join T_D_AI_ACCR_DEFE to fill C_IDEN_RELA.
	 * Running them before the main insert leaves that column null. Existing rows in scope are not
	 * removed here; delete is what clears them.
	 */
	public String doBusinessYTDT() throws Exception {
		 doBusinessYTDTFather() ;
		 doBusinessYTDTSonOne();
		 doBusinessYTDTSonTwo();
		return null;
	}
	
	/**
	 * Inserts one main row per source row in R_d_od_defexls for the date and cfgCode. The text
	 * begin and end dates are converted with the 'yyyy-mm-dd' mask, so a value in another format
	 * makes to_date raise an error and the statement throws.
	 */
	public String doBusinessYTDTFather() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			// 拼接insSql
			buf.append(this.sqlbuilder.buildInsSql());

			buf.append(" SELECT ");
			// 拼接字段（非显示值）
			buf.append(this.sqlbuilder.buildFieldAsSql(null, ""));

			buf.append(" FROM (");
			buf.append(" select ");
			buf.append(" C_PORT_CODE,");
			buf.append(" C_DC_CODE,");
			buf.append(" N_MONEY,");
			buf.append(" to_date(C_D_BEGIN,'yyyy-mm-dd') AS D_BEGIN,");
			buf.append(" to_date(C_D_END,'yyyy-mm-dd') AS D_END,");
			// D_FINAL takes the same converted end date as D_END.
			buf.append(" to_date(C_D_END,'yyyy-mm-dd') AS D_FINAL,");
			buf.append(" C_CFG_CODE,");
			buf.append(" D_DATE");
			buf.append(" FROM R_d_od_defexls A ");
			buf.append(" where A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_DATE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? ");

			buf.append(")");

			sql = buf.toString();

			this.logger.log(sql);

			pst = this.conn.prepareStatement(sql);
			int index = 0;
			// Binding continues from the index setStatement returns, so the date and cfgCode fill
			// the inner WHERE's two placeholders after whatever the builder binds.
			index = this.sqlbuilder.setStatement(pst, index);
			// 业务日期
			pst.setDate(index++, DbFun.sqlDate(this.date));
			// 当前配置
			pst.setString(index++, this.cfgCode);

			// The inserted row count is appended to the run log and also logged together with
			// clrCode.
			int count = pst.executeUpdate();
			this.runLog.appendFormartMes("预提待摊业务", count);
			// This local logger shadows the field this.logger, which logged the SQL text above.
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + this.clrCode + "】,产生预提待摊业务数据 【" + count + "】条！");

		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

		return null;
	}
	
	/**
	 * Inserts the N_WAY '-1' relation row for each source row, using C_CN_DAI_CODE_AL to choose
	 * the DAI code. Each row is linked to its main row by port, money, direction and dates. Its
	 * subject code is looked up in T_F_SC_KM under the AO_LEVEL plan that covers the business
	 * date.
	 */
	public String doBusinessYTDTSonOne() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			// 拼接insSql
			buf.append(this.sqlbuilderRela.buildInsSql());

			buf.append(" SELECT ");
			// 拼接字段（非显示值）
			buf.append(this.sqlbuilderRela.buildFieldAsSql(null, ""));

			buf.append(" FROM("); 
			// 内部表
			buf.append(" select N_WAY,C_OFFSET_BALANCE,C_DAI_CODE,C_DC_CODE,C_IDEN_RELA,C_PLAN_CODE,replace(C_KM_NAME,'<FEE>',C_FEE_NAME ) AS C_KM_NAME ,C_KM_CODE_P,C_DV_KM_CLS,replace(C_KM_CODE,'<FEE>',C_FEE_CODE) AS C_KM_CODE,C_KM_CODE_T,C_FEE_CODE,C_ITEM_NAME ");
			buf.append(" FROM ("); 
			buf.append(" SELECT '-1' as N_WAY, ");
			buf.append(" B.C_OFFSET_BALANCE AS C_OFFSET_BALANCE, ");
			buf.append(" B.C_DAI_CODE AS C_DAI_CODE, ");
			buf.append(" B.C_DC_CODE AS C_DC_CODE, ");
			buf.append(" C.C_IDEN as C_IDEN_RELA, ");
			buf.append(" E.C_PLAN_CODE  AS C_PLAN_CODE, ");
			// Name, parent code and class come from G, which matches the chosen code. They fall
			// back to H, which matches only the D or F code, and then to a single space.
			buf.append("  NVL(NVL(G.C_KM_NAME, H.C_KM_NAME),' ') AS C_KM_NAME, ");
			buf.append(" NVL(NVL(G.C_KM_CODE_P, H.C_KM_CODE_P),' ') AS C_KM_CODE_P, ");
			buf.append(" NVL(NVL(G.C_DV_KM_CLS, H.C_DV_KM_CLS),' ') AS C_DV_KM_CLS, ");
			// Subject code precedence is D (exact fee code), then F (template '<FEE>'), then L (no
			// fee code), otherwise a single space.
			buf.append(" NVL(nvl(nvl(D.C_KM_CODE, F.C_KM_CODE), L.C_KM_CODE),' ') as C_KM_CODE, ");
			buf.append(" NVL(nvl(nvl(D.C_KM_CODE, F.C_KM_CODE), L.C_KM_CODE),' ') as C_KM_CODE_T, ");
			buf.append(" B.C_FEE_CODE AS C_FEE_CODE, ");
			buf.append(" M.C_FEE_NAME AS C_FEE_NAME, ");
			buf.append(" B.C_FEE_CODE AS C_ITEM_NAME ");
			buf.append(" from (select N_MONEY, ");
			buf.append(" C_D_END,C_D_BEGIN, ");
			// 'Y' maps to '1'; any other value, null included, maps to '0'.
			buf.append(" (CASE WHEN C_OFFSET_BALANCE = 'Y' THEN ");
			buf.append(" '1' ELSE '0' END) AS C_OFFSET_BALANCE, ");
			// Maps the label to a DAI code. An unmatched or null label falls back to DTFY, so
			// every source row gets a code.
			buf.append(" (CASE WHEN C_CN_DAI_CODE_AL = '待摊费用' THEN 'DTFY' ");
			buf.append(" WHEN C_CN_DAI_CODE_AL = '预提费用' THEN 'YTFY' ");
			buf.append(" WHEN C_CN_DAI_CODE_AL = '运营费用' THEN 'YFK_YYF' ");
			buf.append(" WHEN C_CN_DAI_CODE_AL = '其他应收款' THEN 'YSK_QTK' ");
			buf.append("  WHEN C_CN_DAI_CODE_AL = '其他应付款' THEN 'YFK_QTK' ");
			buf.append(" ELSE 'DTFY' END) AS C_DAI_CODE, ");
			buf.append("  C_FEE_CODE, c_port_code, C_DC_CODE ");
			buf.append("  FROM R_d_od_defexls A ");
			buf.append(" where A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_DATE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" ) B ");
			//预提待摊业务
			buf.append("  left join (select * FROM T_D_AI_ACCR_DEFE T ");
			buf.append(" where T.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND T.D_DATE = ? ");
			buf.append(" AND T.C_CFG_CODE = ?  AND T.c_data_idf = 'Z' ");
			buf.append("  ) C ");  
			buf.append("  on C.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append("  AND C.N_MONEY = B.N_MONEY ");
			buf.append("  and C.C_DC_CODE = B.c_dc_code ");
			// Dates are compared after converting the source text, mirroring the conversion in the
			// main insert.
			buf.append(" and C.D_BEGIN = to_date(B.C_D_BEGIN, 'yyyy-mm-dd') ");
			buf.append("  AND C.D_END = to_date(B.C_D_END, 'yyyy-mm-dd')");
			//科目判断
			// 解析方案
			buf.append(" left join (select C_PLAN_CODE, C_PORT_CODE ");
			buf.append(" from T_E_EXEC_PLAN_RELA R  ");
			// Only a plan of type AO_LEVEL whose D_BEGIN to D_END range contains the business date
			// is used. Without one, E.c_plan_code is null and none of the subject joins can match.
			buf.append(" where R.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and C_PLAN_TYPE = 'AO_LEVEL' ");
			buf.append(" and D_BEGIN <= ? AND D_END >= ? ");
			buf.append(" ) E ON E.C_PORT_CODE = B.C_PORT_CODE ");
			//科目独立
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) D  ");
			buf.append(" on D.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = D.C_PLAN_CODE ");
			//方向对比
			buf.append(" and d.c_DC_code = B.C_DC_CODE and B.c_fee_code = D.c_fee_code ");
			
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) F ");
			buf.append(" on F.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = F.C_PLAN_CODE ");
			//方向对比
			buf.append(" and F.c_DC_code = B.C_DC_CODE and F.c_fee_code = '<FEE>' ");
			
			
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) L ");
			buf.append(" on L.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = L.C_PLAN_CODE ");
			//方向对比
			buf.append(" and L.c_DC_code = B.C_DC_CODE and (L.c_fee_code = '' or L.c_fee_code = ' ' or L.c_fee_code = '[NA]') ");
			
			//科目依赖
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) G ");
			buf.append(" on G.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = G.C_PLAN_CODE ");
			//方向对比
			buf.append(" and G.c_DC_code = B.C_DC_CODE ");
			// G matches the code chosen by the same precedence as C_KM_CODE, so the name belongs
			// to the code actually written.
			buf.append("  and G.C_KM_CODE = NVL(nvl(nvl(D.C_KM_CODE, F.C_KM_CODE), L.C_KM_CODE), ' ') ");
			//科目依赖但是是根据D表取数
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) H ");
			buf.append("  on H.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = H.C_PLAN_CODE ");
			//方向对比
			buf.append(" and H.c_DC_code = B.C_DC_CODE ");
			// H leaves out L, so a code found only in L gets its name only through G.
			buf.append(" and H.C_KM_CODE = nvl(nvl(D.C_KM_CODE, F.C_KM_CODE), ' ') ");
			
			
			// M supplies the fee name for the '<FEE>' substitution. With no matching fee, Oracle
			// REPLACE with a null replacement removes the placeholder from the name.
			buf.append(" left join (select C_FEE_NAME,C_FEE_CODE FROM T_P_BI_IE) M ON M.C_FEE_CODE = B.C_FEE_CODE ");
			buf.append(")");
  			buf.append(")");
			sql = buf.toString();


			this.logger.log(sql);

			pst = this.conn.prepareStatement(sql);
			// There are six placeholders in text order: B's date and cfgCode, C's date and
			// cfgCode, then the business date twice for E's D_BEGIN <= ? and D_END >= ?.
			int index = 1;
			// 业务日期
			pst.setDate(index++, DbFun.sqlDate(this.date));
			// 当前配置
			pst.setString(index++, this.cfgCode);
			// 业务日期
			pst.setDate(index++, DbFun.sqlDate(this.date));
			// 当前配置
			pst.setString(index++, this.cfgCode);
			// 日期范围
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));

			int count = pst.executeUpdate();
			// Uses the same label as the main insert, so each doBusinessYTDT run adds three
			// run-log entries under it.
			this.runLog.appendFormartMes("预提待摊业务", count);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + this.clrCode + "】,产生预提待摊业务子数据一 【" + count + "】条！");

		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

		return null;
	}
	
	/**
	 * Builds the same query as doBusinessYTDTSonOne, except that N_WAY is '1' and the DAI code
	 * comes from C_CN_DAI_CODE_CR. Each source row therefore yields one relation row from each
	 * method.
	 */
	public String doBusinessYTDTSonTwo() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			// 拼接insSql
			buf.append(this.sqlbuilderRela.buildInsSql());

			buf.append(" SELECT ");
			// 拼接字段（非显示值）
			buf.append(this.sqlbuilderRela.buildFieldAsSql(null, ""));

			buf.append(" FROM("); 
			// 内部表
			buf.append(" select N_WAY,C_OFFSET_BALANCE,C_DAI_CODE,C_DC_CODE,C_IDEN_RELA,C_PLAN_CODE,replace(C_KM_NAME,'<FEE>',C_FEE_NAME ) AS C_KM_NAME ,C_KM_CODE_P,C_DV_KM_CLS,replace(C_KM_CODE,'<FEE>',C_FEE_CODE) AS C_KM_CODE,C_KM_CODE_T,C_FEE_CODE,C_ITEM_NAME ");
			buf.append(" FROM ("); 
			buf.append(" SELECT '1' as N_WAY, ");
			buf.append(" B.C_OFFSET_BALANCE AS C_OFFSET_BALANCE, ");
			buf.append(" B.C_DAI_CODE AS C_DAI_CODE, ");
			buf.append(" B.C_DC_CODE AS C_DC_CODE, ");
			buf.append(" C.C_IDEN as C_IDEN_RELA, ");
			buf.append(" E.C_PLAN_CODE AS C_PLAN_CODE, ");
			buf.append("  NVL(NVL(G.C_KM_NAME, H.C_KM_NAME),' ') AS C_KM_NAME, ");
			buf.append(" NVL(NVL(G.C_KM_CODE_P, H.C_KM_CODE_P),' ') AS C_KM_CODE_P, ");
			buf.append(" NVL(NVL(G.C_DV_KM_CLS, H.C_DV_KM_CLS),' ') AS C_DV_KM_CLS, ");
			buf.append(" NVL(nvl(nvl(D.C_KM_CODE, F.C_KM_CODE), L.C_KM_CODE),' ') as C_KM_CODE, ");
			buf.append(" NVL(nvl(nvl(D.C_KM_CODE, F.C_KM_CODE), L.C_KM_CODE),' ') as C_KM_CODE_T, ");
			buf.append(" B.C_FEE_CODE AS C_FEE_CODE, ");
			buf.append(" M.C_FEE_NAME AS C_FEE_NAME, ");
			buf.append(" B.C_FEE_CODE AS C_ITEM_NAME ");
			buf.append(" from (select N_MONEY, ");
			buf.append(" C_D_END,C_D_BEGIN, ");
			buf.append(" (CASE WHEN C_OFFSET_BALANCE = 'Y' THEN ");
			buf.append(" '1' ELSE '0' END) AS C_OFFSET_BALANCE, ");
			// Only the two listed labels are told apart; anything else, null included, becomes
			// QTFY.
			buf.append(" (CASE WHEN C_CN_DAI_CODE_CR = '其他费用' THEN 'QTFY' ");
			buf.append(" WHEN C_CN_DAI_CODE_CR = '运营费用' THEN 'YYFY' ");
			buf.append(" ELSE 'QTFY' END) AS C_DAI_CODE, ");
			buf.append("  C_FEE_CODE, c_port_code, C_DC_CODE ");
			buf.append("  FROM R_d_od_defexls A ");
			buf.append(" where A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_DATE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" ) B ");
			//预提待摊业务
			buf.append("  left join (select * FROM T_D_AI_ACCR_DEFE T ");
			buf.append(" where T.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND T.D_DATE = ? ");
			buf.append(" AND T.C_CFG_CODE = ?  AND T.c_data_idf = 'Z' ");
			buf.append("  ) C ");  
			buf.append("  on C.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append("  AND C.N_MONEY = B.N_MONEY ");
			buf.append("  and C.C_DC_CODE = B.c_dc_code ");
			buf.append(" and C.D_BEGIN = to_date(B.C_D_BEGIN, 'yyyy-mm-dd') ");
			buf.append("  AND C.D_END = to_date(B.C_D_END, 'yyyy-mm-dd')");
			//科目判断
			// 解析方案
			buf.append(" left join (select C_PLAN_CODE, C_PORT_CODE ");
			buf.append(" from T_E_EXEC_PLAN_RELA R  ");
			buf.append(" where R.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and C_PLAN_TYPE = 'AO_LEVEL' ");
			buf.append(" and D_BEGIN <= ? AND D_END >= ? ");
			buf.append(" ) E ON E.C_PORT_CODE = B.C_PORT_CODE ");
			//科目独立
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) D  ");
			buf.append(" on D.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = D.C_PLAN_CODE ");
			//方向对比
			buf.append(" and d.c_DC_code = B.C_DC_CODE and B.c_fee_code = D.c_fee_code ");
			
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) F ");
			buf.append(" on F.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = F.C_PLAN_CODE ");
			//方向对比
			buf.append(" and F.c_DC_code = B.C_DC_CODE and F.c_fee_code = '<FEE>' ");
			
			
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) L ");
			buf.append(" on L.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = L.C_PLAN_CODE ");
			//方向对比
			buf.append(" and L.c_DC_code = B.C_DC_CODE and (L.c_fee_code = '' or L.c_fee_code = ' ' or L.c_fee_code = '[NA]') ");
			
			//科目依赖
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) G ");
			buf.append(" on G.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = G.C_PLAN_CODE ");
			//方向对比
			buf.append(" and G.c_DC_code = B.C_DC_CODE ");
			buf.append("  and G.C_KM_CODE = NVL(nvl(nvl(D.C_KM_CODE, F.C_KM_CODE), L.C_KM_CODE), ' ') ");
			//科目依赖但是是根据D表取数
			buf.append(" left join (select C_PLAN_CODE,C_KM_CODE,  C_KM_NAME,  C_KM_CODE_P, C_DAI_CODE,  C_DV_KM_CLS,c_DC_code,c_fee_code ");
			buf.append(" from T_F_SC_KM where N_DETAIL = 1 and N_CHECK_STATE = 1) H ");
			buf.append("  on H.C_DAI_CODE = B.C_DAI_CODE ");
			buf.append(" and E.c_plan_code = H.C_PLAN_CODE ");
			//方向对比
			buf.append(" and H.c_DC_code = B.C_DC_CODE ");
			buf.append(" and H.C_KM_CODE = nvl(nvl(D.C_KM_CODE, F.C_KM_CODE), ' ') ");
			
			
			buf.append(" left join (select C_FEE_NAME,C_FEE_CODE FROM T_P_BI_IE) M ON M.C_FEE_CODE = B.C_FEE_CODE ");
			buf.append(")");
  			buf.append(")");
			sql = buf.toString();


			this.logger.log(sql);

			pst = this.conn.prepareStatement(sql);
			// The placeholder layout matches doBusinessYTDTSonOne, so the six binds follow the
			// same order.
			int index = 1;
			// 业务日期
			pst.setDate(index++, DbFun.sqlDate(this.date));
			// 当前配置
			pst.setString(index++, this.cfgCode);
			// 业务日期
			pst.setDate(index++, DbFun.sqlDate(this.date));
			// 当前配置
			pst.setString(index++, this.cfgCode);
			// 日期范围
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));

			int count = pst.executeUpdate();
			this.runLog.appendFormartMes("预提待摊业务", count);
			Logger logger = LogManager.getLogger(this.getClass());
			// Logs the count under its own message, so the two child passes can be told apart in
			// the log.
			logger.log("接口【" + this.clrCode + "】,产生预提待摊业务子数据二 【" + count + "】条！");

		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

		return null;
	}

}
