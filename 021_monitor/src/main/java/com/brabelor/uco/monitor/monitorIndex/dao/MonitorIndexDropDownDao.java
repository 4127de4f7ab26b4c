/*
 * Loads the option lists for the index-monitoring setup screens and returns each one as a list of
 * DropDownInfo holding a code, a name and, for tree-shaped lists, a parent code. Every method
 * takes a new connection from the pool given to the constructor and runs fixed SQL with no bind
 * parameters. It copies each row into a DropDownInfo, and in its finally block it closes the
 * result set and statement and releases the connection. Any exception is wrapped in a
 * BusinessException with a message for that list, so callers never get a partial list. In the tree
 * lists, the parent code "[root]" marks a top-level node, and each child's parent code equals its
 * parent's code.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.monitor.monitorIndex.pojo.DropDownInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 指标监控设置，下拉数据list获取
 * </p>
 **/
public class MonitorIndexDropDownDao extends GeneralDao {

	/**
	 * Nothing is cached between calls; the pool passed here is the source of the connection each
	 * query method opens.
	 */
	public MonitorIndexDropDownDao(DbPool dbPool) {
		super(dbPool, null);
	}

	/**
	 * 获取管理人核算项目list
	 * 
	 * @return
	 */
	public List<DropDownInfo> getDailCode() {
		// Builds a two-level tree in one list. Leaf items come first, each with its class as
		// parent code, then one parent node per class with parent code "[root]". For example,
		// items I1 and I2 in class K give [I1(parent K), I2(parent K), K(parent [root])], so the
		// consumer must not depend on parents preceding children.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<DropDownInfo> resultList = new ArrayList<DropDownInfo>();
		StringBuffer buff = null;
		try {
			// Items whose class is a single space are left out, and nulls also fail the <> test.
			// The second query applies the same filter, so the parent nodes come from the same set
			// of classes as the leaves.
			String sql = "select * from T_S_DAI_ITEM where c_dv_km_cls <> ' ' order by n_order ";
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				DropDownInfo comboxItems = new DropDownInfo();
				comboxItems.setCode(rs.getString("C_DAI_CODE"));
				comboxItems.setCodeName(rs.getString("C_DAI_NAME"));
				comboxItems.setCode_P(rs.getString("C_DV_KM_CLS"));
				resultList.add(comboxItems);
			}
			// The second query reuses conn, pstmt and rs, so the first statement and result set
			// are closed here; the last ones assigned are closed in the finally block.
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			buff = new StringBuffer();
			// The left join takes the class's display name from the vocabulary rows of type
			// KM_CLS. A class with no vocabulary entry still yields a parent, with a null name,
			// and DISTINCT leaves one row per class and name pair.
			buff.append(" select distinct a.c_dv_km_cls,b.c_dv_name from T_S_DAI_ITEM a                       ");
			buff.append(" left join (select c_dv_code,c_dv_name from t_s_dv_voc where c_dv_type = 'KM_CLS') b ");
			buff.append(" on a.c_dv_km_cls = b.c_dv_code                                                      ");
			buff.append(" where c_dv_km_cls <> ' '                                                            ");
			buff.append(" order by c_dv_km_cls                                                                ");
			pstmt = conn.prepareStatement(buff.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				DropDownInfo comboxItemsP = new DropDownInfo();
				comboxItemsP.setCode(rs.getString("C_DV_KM_CLS"));
				comboxItemsP.setCodeName(rs.getString("C_DV_NAME"));
				comboxItemsP.setCode_P("[root]");
				resultList.add(comboxItemsP);
			}
			// The return runs before the finally block, which still closes the second statement
			// and result set and releases the connection.
			return resultList;
		} catch (Exception ex) {
			throw new BusinessException("查询核算项目出错!", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
			StringUtil.clearStringBuffer(buff);
		}
	}

	/**
	 * 获取交易类型list
	 * 
	 * @return
	 */
	public List<DropDownInfo> getTradeType() {
		// Combines two sources with UNION ALL: top-level trade types from the vocabulary, and
		// trade modes from T_S_DT_TD_MODE. Each mode's C_BUSI_TYPE lands in the third column,
		// which becomes its parent code and links it to a trade type in the same list.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<DropDownInfo> resultList = new ArrayList<DropDownInfo>();
		StringBuffer buff = null;
		try {
			conn = this.loadNewConnection();
			buff = new StringBuffer();
			buff.append(" SELECT V.C_DV_CODE, V.C_DV_NAME, V.C_AUTH_ORG_CODE, V.N_ORDER ");
			buff.append("   FROM T_S_DV_VOC V ");
			// The same eleven codes appear here and in the C_BUSI_TYPE filter below, so each
			// selected mode's parent type is also selected; change the two lists together.
			buff.append("  WHERE V.C_DV_TYPE = 'C_TD_TYPE' AND V.C_DV_CODE IN ('GPJY','ZQJY','JJJY','HGJY','QHJY','QZJY','XGSG','XZSG','CWSS','ZQSP','ZH') ");
			buff.append(" UNION ALL ");
			// The result set takes its column names from the first SELECT of a UNION ALL, which is
			// why mode rows are read through C_DV_CODE, C_DV_NAME and C_AUTH_ORG_CODE below. Mode
			// rows get a fixed order value of 100.
			buff.append(" SELECT M.C_DT_CODE, M.C_DT_NAME, M.C_BUSI_TYPE, 100 N_ORDER ");
			buff.append("   FROM T_S_DT_TD_MODE M ");
			buff.append("  WHERE M.C_DT_CODE IN ('GPJY_BUY','GPJY_SELL','ZQJY_BUY','ZQJY_SELL','ZQJY_FX', ");
			buff.append("         'ZQJY_CX','JJJY_BUY','JJJY_RG','JJJY_SG','JJJY_SH','JJJY_SELL','HGJY_ZHG', ");
			buff.append("         'HGJY_NHG','QHJY_KC','QHJY_PC','QHJY_JG','QZJY_BUY','QZJY_SELL','XGSG_SQ', ");
			buff.append("         'XGSG_QR','XZSG_SQ','XZSG_QR','CWSS_RGSQ','CWSS_RGQR','CWSS_SGSQ', ");
			buff.append("         'CWSS_SGQR','CWSS_SHQR','ZQSP_SG','ZQSP_PG','ZQSP_SG','ZQSP_PG','ZH_JJZH_ZC', ");
			buff.append("          'ZH_JJZH_ZR','ZH_ZTG_ZC','ZH_ZTG_ZR','ZH_ZZG_ZC','ZH_ZZG_ZR','ZQJY_PZZQ','GPJY_YYSG','GPJY_YYSG_BUY','ZQJY_HS') ");
			buff.append("  AND M.C_BUSI_TYPE IN ('GPJY','ZQJY','JJJY','HGJY','QHJY','QZJY','XGSG','XZSG','CWSS','ZQSP','ZH') ");
			// This ORDER BY sorts the whole combined result by N_ORDER, so each mode row's place
			// depends on how 100 compares with the vocabulary rows' order values.
			buff.append("  ORDER BY N_ORDER ");
			pstmt = conn.prepareStatement(buff.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				DropDownInfo comboxItemsP = new DropDownInfo();
				comboxItemsP.setCode(rs.getString("C_DV_CODE"));
				comboxItemsP.setCodeName(rs.getString("C_DV_NAME"));
				// For vocabulary rows the parent code comes from C_AUTH_ORG_CODE; for mode rows it
				// holds the mode's C_BUSI_TYPE.
				comboxItemsP.setCode_P(rs.getString("C_AUTH_ORG_CODE"));
				resultList.add(comboxItemsP);
			}
			return resultList;
		} catch (Exception ex) {
			throw new BusinessException("查询交易类型出错!", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
			StringUtil.clearStringBuffer(buff);
		}
	}

	/**
	 * 获取交易所市场list
	 * 
	 * @return
	 */
	public List<DropDownInfo> getExMktMap() {
		// Returns a flat list with no parent code set. The query has no ORDER BY, so item order is
		// whatever the database returns.
		List<DropDownInfo> resultList = new ArrayList<DropDownInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			String sql = " SELECT V.C_DV_CODE,V.C_DV_NAME  FROM T_S_DV_VOC V WHERE    V.C_DV_TYPE = 'CHECKMKT_SEC' ";
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				DropDownInfo comboxItemsP = new DropDownInfo();
				comboxItemsP.setCode(rs.getString("C_DV_CODE"));
				comboxItemsP.setCodeName(rs.getString("C_DV_NAME"));
				resultList.add(comboxItemsP);
			}
			return resultList;
		} catch (Exception ex) {
			throw new BusinessException("查询交易所市场出错!", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 获取导入文件接口list
	 * 
	 * @return
	 */
	public List<DropDownInfo> getInterfaceCodes() {
		// Returns a flat list of import configurations limited to a fixed set of configuration
		// codes, in database order because there is no ORDER BY. The buffer is created before the
		// try, so it is never null when the finally block clears it.
		List<DropDownInfo> resultList = new ArrayList<DropDownInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sb = new StringBuffer();
		try {
			conn = this.loadNewConnection();
			sb.append("select c_cfg_code,c_cfg_name from t_v_imp_deploy  ");
			sb.append("where c_cfg_code in ('INFI_JY_GH_SH','INFI_JY_JSMX','INFI_QY_ZQBD_SH','INFI_JY_ZGH_SH','INFI_JY_DGH','INFI_JY_BGH_SH','INFI_JY_HB_SZ','INFI_QY_FXNEW_SZ','INFI_QY_GF_SZ','INFI_JY_ZHHB_SZ','INFI_JY_LOFNEW_SZ','INFI_JY_LOFNEWEQ_SZ','INFI_JY_ZDYTBK','INFI_JY_QQJSMX','INFI_JY_QQCCBD','INFI_JY_JSMX_GGT','INFI_JC_HBWJ_GGT','INFI_ZX_QTSL','INFI_JY_ZQBD_GGT','INFI_JY_JSMX_SGT','INFI_JY_ZQBD_SGT','INFI_ZX_QTSL_SGT','INFI_ZX_ZHF_SGT','INFI_JY_DLRHB_SZ','INFI_ZX_ZSMX','INFI_JY_QSMXNEW','INFI_JY_CJD_ZJ','INFI_ZX_HQ_ZJ','INFI_JY_JGD_ZJ','INFI_JY_TRDATA_QH','INFI_ZX_HOLDDATA_QH','INFI_JY_DELIVDETAILS','INFI_JC_HJJY_SH_DYCJ','INFI_JC_HJJY_SH_XHCJ','INFI_JC_HJJY_SH_DZJY',");
			sb.append("'INFI_JC_HJJY_SH_JSSB','INFI_JC_HJJY_SH_KCLS','INFI_JY_XTJY','INFI_QY_JGNEW_SZ','INFI_JY_PB','INFI_JY_WXXG_YFD','INFI_JY_WXXZ_YFD','INFI_JY_UNSTD_TRADE')");
			pstmt = conn.prepareStatement(sb.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				DropDownInfo comboxItemsP = new DropDownInfo();
				comboxItemsP.setCode(rs.getString("c_cfg_code"));
				comboxItemsP.setCodeName(rs.getString("c_cfg_name"));
				resultList.add(comboxItemsP);
			}
			return resultList;
		} catch (Exception ex) {
			throw new BusinessException("查询导入接口出错!", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
			StringUtil.clearStringBuffer(sb);
		}
	}

	/**
	 * 获取 导入文件 分组数据
	 * 
	 * @return
	 */
	public List<DropDownInfo> getFileInterfaceList() {
		// Builds a group tree for the import files. A group becomes a parent, with its group code
		// as code and "[root]" as parent code, and each listed configuration becomes a child under
		// every group that holds it. For example, configuration C1 in group G1 yields the parent
		// (G1, group name, [root]) and the child ("C1#G1", config name, G1).
		List<DropDownInfo> resultList = new ArrayList<DropDownInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer buff = null;
		try {
			buff = new StringBuffer();
			conn = this.loadNewConnection();
			buff.append(" select t.c_group_code c_cfg_code,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			buff.append("        t.c_group_name c_cfg_name,                                                             ");
			buff.append("        '[root]' c_group_code                                                                  ");
			buff.append("   from t_v_imp_group t                                                                        ");
			// Group header rows are stored in t_v_imp_group with c_cfg_code '[root]'. The subquery
			// keeps only groups that hold at least one listed configuration, so no group without
			// children is offered.
			buff.append("  where t.c_cfg_code = '[root]'                                                                ");
			buff.append("    and t.c_group_code in                                                                      ");
			buff.append("        (select t1.c_group_code                                                                ");
			buff.append("           from t_v_imp_group t1                                                               ");
			// This list must match the one in the child query below; a configuration only in the
			// child list would point to a group that may have no parent row.
			buff.append("          where t1.c_cfg_code in ('INFI_JY_GH_SH',                                             ");
			buff.append("                                  'INFI_JY_JSMX',                                              ");
			buff.append("                                  'INFI_JY_DGH',                                               ");
			buff.append("                                  'INFI_QY_ZQBD_SH',                                           ");
			buff.append("                                  'INFI_ZX_ZDYE',                                              ");
			buff.append("                                  'INFI_ZX_QTSL_SH',                                           ");
			buff.append("                                  'INFI_ZX_QTSL',                                              ");
			buff.append("                                  'INFI_JY_ZGH_SH',                                            ");
			buff.append("                                  'INFI_ZX_DZ_SZ',                                             ");
			buff.append("                                  'INFI_ZX_SJSFW',                                             ");
			buff.append("                                  'INFI_QY_FXNEW_SZ',                                          ");
			buff.append("                                  'INFI_QY_JGNEW_SZ',                                          ");
			buff.append("                                  'INFI_JY_QSMXNEW',                                           ");
			buff.append("                                  'INFI_JY_JSMX_GGT',                                          ");
			buff.append("                                  'INFI_JC_TZXX_GGT',                                          ");
			buff.append("                                  'INFI_ZX_GGTDZ',                                             ");
			buff.append("                                  'INFI_JY_JSMX_SGT',                                          ");
			buff.append("                                  'INFI_ZX_ZHF_SGT',                                           ");
			buff.append("                                  'INFI_ZX_QTSL_SGT',                                          ");
			buff.append("                                  'INFI_ZX_TZXX_SGT',                                          ");
			buff.append("                                  'INFI_JY_ZQBD_SGT',                                          ");
			buff.append("                                  'INFI_ZX_CKHL_GGT',                                          ");
			buff.append("                                  'INFI_ZX_SGTDZ',                                             ");
			buff.append("                                  'INFI_ZX_JJPZ',                                              ");
			buff.append("                                  'INFI_ZX_FXZ',                                               ");
			buff.append("                                  'INFI_ZX_RMYH_WH',                                           ");
			buff.append("                                  'INFI_ZX_ZQHB_PAYMENT',                                      ");
			buff.append("                                  'INFI_ZX_ZQXX_CH',                                           ");
			buff.append("                                  'INFI_ZX_GPBK',                                              ");
			buff.append("                                  'INFI_ZX_XGSS',                                              ");
			buff.append("                                  'INFI_ZX_QYXX_CH',                                           ");
			buff.append("                                  'INFI_ZX_KFSJJ_CH'))                                         ");
			// UNION removes duplicate rows across both halves. The only ORDER BY is inside the
			// inline view, so the order of the combined rows is left to the database.
			buff.append(" union                                                                                         ");
			buff.append(" select * from (                                                                               ");
			// The child code joins configuration and group with '#'. A configuration that belongs
			// to several groups then gets a different code in each, and the codes never equal a
			// plain group code.
			buff.append(" select t1.c_cfg_code||'#'||t1.c_group_code  c_cfg_code, t1.c_cfg_name, t1.c_group_code        ");
			buff.append("   from t_v_imp_group t1                                                                       ");
			buff.append("  where t1.c_cfg_code in ('INFI_JY_GH_SH',                                                     ");
			buff.append("                          'INFI_JY_JSMX',                                                      ");
			buff.append("                          'INFI_JY_DGH',                                                       ");
			buff.append("                          'INFI_QY_ZQBD_SH',                                                   ");
			buff.append("                          'INFI_ZX_ZDYE',                                                      ");
			buff.append("                          'INFI_ZX_QTSL_SH',                                                   ");
			buff.append("                          'INFI_ZX_QTSL',                                                      ");
			buff.append("                          'INFI_JY_ZGH_SH',                                                    ");
			buff.append("                          'INFI_ZX_DZ_SZ',                                                     ");
			buff.append("                          'INFI_ZX_SJSFW',                                                     ");
			buff.append("                          'INFI_QY_FXNEW_SZ',                                                  ");
			buff.append("                          'INFI_QY_JGNEW_SZ',                                                  ");
			buff.append("                          'INFI_JY_QSMXNEW',                                                   ");
			buff.append("                          'INFI_JY_JSMX_GGT',                                                  ");
			buff.append("                          'INFI_JC_TZXX_GGT',                                                  ");
			buff.append("                          'INFI_ZX_GGTDZ',                                                     ");
			buff.append("                          'INFI_JY_JSMX_SGT',                                                  ");
			buff.append("                          'INFI_ZX_ZHF_SGT',                                                   ");
			buff.append("                          'INFI_ZX_QTSL_SGT',                                                  ");
			buff.append("                          'INFI_ZX_TZXX_SGT',                                                  ");
			buff.append("                          'INFI_JY_ZQBD_SGT',                                                  ");
			buff.append("                          'INFI_ZX_CKHL_GGT',                                                  ");
			buff.append("                          'INFI_ZX_SGTDZ',                                                     ");
			buff.append("                          'INFI_ZX_JJPZ',                                                      ");
			buff.append("                          'INFI_ZX_FXZ',                                                       ");
			buff.append("                          'INFI_ZX_RMYH_WH',                                                   ");
			buff.append("                          'INFI_ZX_ZQHB_PAYMENT',                                              ");
			buff.append("                          'INFI_ZX_ZQXX_CH',                                                   ");
			buff.append("                          'INFI_ZX_GPBK',                                                      ");
			buff.append("                          'INFI_ZX_XGSS',                                                      ");
			buff.append("                          'INFI_ZX_QYXX_CH',                                                   ");
			buff.append("                          'INFI_ZX_KFSJJ_CH')                                                  ");
			buff.append("  order by t1.c_group_code )                                                                   ");
			pstmt = conn.prepareStatement(buff.toString());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				DropDownInfo comboxItemsP = new DropDownInfo();
				comboxItemsP.setCode(rs.getString("c_cfg_code"));
				comboxItemsP.setCodeName(rs.getString("c_cfg_name"));
				// For parent rows this column is the constant '[root]' chosen in the first SELECT.
				comboxItemsP.setCode_P(rs.getString("c_group_code"));
				resultList.add(comboxItemsP);
			}
			return resultList;
		} catch (Exception ex) {
			throw new BusinessException("查询导入文件接口出差!", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
}
