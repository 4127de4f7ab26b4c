package com.brabelor.uco.clear.framework.clr.business.tradeds;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeDs extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	private SqlAssistant sqlAssist = null;

	/**
	 * @Title: GgtQzsp
	 * @Description: 港股通权证送配
	 * @return String
	 * @throws Exception
	 */
	public String GgtQzsp() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap();
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "QZSP_GGT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,
					"")); // 设置插入的字段
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,");
			// 设置查询源表的字段
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,C_SEC_CODE_SP,C_SEC_VAR_CODE_SP,C_DC_CODE_SP,");
			buf.append(" C_DTA_CODE_SP,C_DV_ISSUE_MODE_SP,C_DV_INVEST_CLS_SP ");
			buf.append(" FROM (");
			// DISTINCT drops duplicate rows the join may produce before they reach the insert.
			buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
			buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
			// The empty literal and the constant 0 below fill target columns that have no source
			// value in this business.
			buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
			buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
			buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
			buf.append(" B3.C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE, ");
			buf.append(" B3.C_SEC_CODE AS C_SEC_CODE_SP, B3.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_SP, ");
			buf.append(" B3.C_DC_CODE AS C_DC_CODE_SP,B3.C_DTA_CODE AS C_DTA_CODE_SP,");
			// The settlement investment class from the left join wins. B3's own class is used only
			// when the join finds none.
			buf.append(" B3.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_SP,NVL(SETTINVEST.C_DV_INVEST_CLS, B3.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_SP,0 AS N_JYJ ");
			buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B3", "SETTINVEST"));
			buf.append(" WHERE B1.C_DT_CODE = ? ");
			buf.append("AND B1.C_TD_TYPE = B3.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
			// The B1 data type must also equal B3's data type, so only the bound "ZQSP_QZSP" rows
			// of R_D_OS_TRADE take part.
			buf.append(" AND B1.C_DT_CODE = B3.C_DT_TYPE ");
			buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE_I = B3.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE_I = B3.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE_I = B3.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE_I = B3.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE_I = B3.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS_I = B3.C_DV_INVEST_CLS ");
			// The difference is written as N_TD_AMOUNT_SUB. For example, 1000 in B3 against 800 in
			// B1 gives 200. Rows whose amounts match produce no insert.
			buf.append(" AND B3.N_TD_AMOUNT - B1.N_TD_AMOUNT != 0 ");
			buf.append(" AND EXISTS ");
			buf.append(" (SELECT * ");
			buf.append(" FROM (SELECT C_TD_TYPE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_DV_PLAT, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DC_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append(" C_DV_ISSUE_MODE, ");
			buf.append(" C_DV_INVEST_CLS, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" MAX(D_TRADE) AS D_TRADE ");
			buf.append(" FROM T_D_AC_TRADE_DS ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// B2 keeps, for each position key, the latest trade date on or before the clearing
			// date. Only ports listed in R_D_CLR_PARAM are included.
			buf.append(" AND D_TRADE <= ? ");
			buf.append(" GROUP BY C_TD_TYPE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_DV_PLAT, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DC_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append(" C_DV_ISSUE_MODE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_DV_INVEST_CLS) B2 ");
			buf.append(" WHERE B1.C_TD_TYPE = B2.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B2.C_PORT_CODE ");
			buf.append(" AND B1.C_DT_CODE = B2.C_DT_CODE ");
			buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
			buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS ");
			// Together with the other key columns, this keeps only B1 rows dated on that latest
			// date, so older snapshots of the same position are not used.
			buf.append(" AND B1.D_TRADE = B2.D_TRADE ");
			buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
			buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE) ");
			buf.append(" ) A )");
			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			// 设置集合字段参数值
			index = sqlbuilder.setStatement(pst, index);
			// B1 的数据类型条件
			pst.setString(index++, "ZQSP_QZSP");
			// B2 子查询的数据类型条件
			pst.setString(index++, "ZQSP_QZSP");
			// Placeholders are bound in the order they appear in the text. The builder binds its
			// own values first, then the B1 data type, then the B2 data type, then the cut-off
			// date. Adding a "?" anywhere above shifts every later index.
			pst.setDate(index++, DbFun.sqlDate(date));

			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "\u6e2f\u80a1\u901a\u6743\u8bc1\u9001\u914d\u4e1a\u52a1");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("\u6e2f\u80a1\u901a\u6743\u8bc1\u9001\u914d\u4e1a\u52a1");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "\u6e2f\u80a1\u901a\u6743\u8bc1\u9001\u914d\u4e1a\u52a1");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The error is logged to the detail table first and then rethrown wrapped, so callers
			// stop and the failure is recorded once.
			throw new LogedException("\u6e2f\u80a1\u901a\u6743\u8bc1\u9001\u914d\u4e1a\u52a1\u6267\u884c\u5931\u8d25!", ex);
		} finally {
			// This runs on both success and failure, so the statement is always closed and the SQL
			// text released.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Callers get null on every successful path. Results are reported only through the execute
		// log.
		return null;
	}
	
	/**
	 * @Title: GgtGgpg
	 * @Description: 港股通接口权证送配（供股配股）
	 * @return String
	 * @throws Exception
	 */
	public String GgtGgpg() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmRepFields = new HashMap();
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "QZSP_GGT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,
					"")); // 设置插入的字段
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,");
			// 设置查询源表的字段
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,C_SEC_CODE_SP,C_SEC_VAR_CODE_SP,C_DC_CODE_SP,");
			buf.append(" C_DTA_CODE_SP,C_DV_ISSUE_MODE_SP,C_DV_INVEST_CLS_SP ");
			buf.append(" FROM (");
			
			// 代码相同的权证
			buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
			buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
			buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
			buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
			buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
			buf.append(" 'ZQSP_QZSP' AS C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE, ");
			buf.append(" B3.C_SEC_CODE AS C_SEC_CODE_SP, B3.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_SP, ");
			buf.append(" B3.C_DC_CODE AS C_DC_CODE_SP,B3.C_DTA_CODE AS C_DTA_CODE_SP,");
			buf.append(" B3.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_SP,NVL(SETTINVEST.C_DV_INVEST_CLS, B3.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_SP ");
			buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B3", "SETTINVEST"));
			buf.append(" WHERE B1.C_DT_CODE = ? ");
			buf.append("AND B1.C_TD_TYPE = B3.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
			// Here B3 is selected by a fixed "ZQSP_QZSP_GGPG" type rather than by B1's data type.
			// Each output row is relabelled "ZQSP_QZSP" above.
			buf.append(" AND B3.C_DT_TYPE='ZQSP_QZSP_GGPG' ");
			buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE_I = B3.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE_I = B3.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE_I = B3.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE_I = B3.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE_I = B3.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS_I = B3.C_DV_INVEST_CLS ");
			buf.append(" AND B3.N_TD_AMOUNT - B1.N_TD_AMOUNT != 0 ");
			// This branch covers warrants whose application number equals the old security code
			// once spaces are trimmed.
			buf.append(" AND TRIM(B3.C_APP_NO) = TRIM(B3.C_SEC_CODE_OLD) ");
			buf.append(" AND TRIM(B3.C_APP_NO) = TRIM(B3.C_SEC_CODE_OLD) ");
			
			// UNION ALL keeps rows from both branches without merging them. The two trimmed-code
			// conditions are opposite, so a B3 row can match at most one branch.
			buf.append(" UNION ALL ");
			
			// 代码不同的权证
			buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
			buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
			buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
			buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
			buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
			buf.append(" 'ZQSP_QZSP' AS C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE, ");
			buf.append(" B3.C_SEC_CODE AS C_SEC_CODE_SP, B3.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_SP, ");
			buf.append(" B3.C_DC_CODE AS C_DC_CODE_SP,B3.C_DTA_CODE AS C_DTA_CODE_SP,");
			// Unlike the first branch, this branch has no settlement investment class join, so
			// B3's own class is used directly.
			buf.append(" B3.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_SP,B3.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_SP ");
			buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");
			buf.append(" WHERE B1.C_DT_CODE = ? ");
			buf.append("AND B1.C_TD_TYPE = B3.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
			buf.append(" AND B3.C_DT_TYPE='ZQSP_QZSP_GGPG' ");
			// With no latest-date subquery here, B1 is matched on the settlement date of the B3
			// row. Its security code is matched to B3's market security code and its inner code to
			// the old code.
			buf.append(" AND B1.D_TRADE = B3.D_SETT ");
			buf.append(" AND B1.C_SEC_CODE = B3.C_SEC_MKT_CODE  ");
			buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE_OLD ");
			buf.append(" AND TRIM(B3.C_APP_NO) <> TRIM(B3.C_SEC_CODE_OLD) ");
			
			buf.append(" ) A )");
			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			// 设置集合字段参数值
			index = sqlbuilder.setStatement(pst, index);
			// 第一段查询的数据类型条件
			pst.setString(index++, "ZQSP_QZSP");
			// 第二段查询的数据类型条件
			pst.setString(index++, "ZQSP_QZSP");

			// The row count covers both branches of the union.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "\u6e2f\u80a1\u901a\u63a5\u53e3\u6743\u8bc1\u9001\u914d\u4e1a\u52a1(\u4f9b\u80a1\u914d\u80a1)");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(
					rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("\u6e2f\u80a1\u901a\u63a5\u53e3\u6743\u8bc1\u9001\u914d\u4e1a\u52a1(\u4f9b\u80a1\u914d\u80a1)");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "\u6e2f\u80a1\u901a\u63a5\u53e3\u6743\u8bc1\u9001\u914d\u4e1a\u52a1(\u4f9b\u80a1\u914d\u80a1)");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("\u6e2f\u80a1\u901a\u63a5\u53e3\u6743\u8bc1\u9001\u914d\u4e1a\u52a1(\u4f9b\u80a1\u914d\u80a1)\u6267\u884c\u5931\u8d25!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

    /**
     * @Title: Syjz
     * @Description: 证券送配业务
     * @return String
     * @throws Exception
     */
    public String Syjz() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap();
        HashMap<String, String> hmReplaceInvestCls = new HashMap();
        try {
            sqlbuilder.setFieldToMaps(hmRepFields, "SYJZ");
            // 将组装的字段设置到集合
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,
                    "")); // 设置总表插入的字段
            buf.append(" FROM (SELECT ");
            // 设置查询源表的字段，投资类别字段需要替换
            sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls,
                    "RELA_INVEST_CLS");
            // Investment class fields of the source table are written out under the replacements
            // collected for "RELA_INVEST_CLS" rather than their plain names.
            buf.append(sqlbuilder_trade.buildTableField("A",
                    hmReplaceInvestCls));// 按替换集合输出字段
            buf.append(" ,' ' AS C_CA_CODE, ");
            // This placeholder sits in the select list, so it is bound before the WHERE
            // placeholders. It takes the first "ZQSP_SYJZ".
            buf.append(" ? AS C_DS_CODE, ");
            buf.append(" 0 AS N_SETT_MONEY_DUE, ");
            // The inner code columns are copied from the row's own codes, so each new row points
            // to itself as the inner security.
            buf.append(" A.C_SEC_CODE AS C_SEC_CODE_I, ");// 内部编码字段
            buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I, ");
            buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
            buf.append(" A.C_DC_CODE AS C_DC_CODE_I ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            // 关联结算投资类别
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
            buf.append(" WHERE A.C_MKT_CODE = ? ");
            buf.append(" AND A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only trades on exactly the clearing date are read, from the table named by the trade
            // builder and for ports in R_D_CLR_PARAM.
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" ) ");

            pst = conn.prepareStatement(buf.toString());

            int index = 1;

            index = sqlbuilder.setStatement(pst, index);

            // The binding order must follow the text: C_DS_CODE, then market, then data type, then
            // trade date.
            pst.setString(index++, "ZQSP_SYJZ");
            pst.setString(index++, mkt);
            pst.setString(index++, "ZQSP_SYJZ");
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
                    + "\u8bc1\u5238\u9001\u914d\u4e1a\u52a1");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rowCount, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("\u8bc1\u5238\u9001\u914d\u4e1a\u52a1");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
                    + "\u8bc1\u5238\u9001\u914d\u4e1a\u52a1");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            // This wraps the cause as in the other methods, after the error entry is written.
            throw new LogedException("\u6267\u884c\u8bc1\u5238\u9001\u914d\u4e1a\u52a1\u65f6\u5931\u8d25", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
