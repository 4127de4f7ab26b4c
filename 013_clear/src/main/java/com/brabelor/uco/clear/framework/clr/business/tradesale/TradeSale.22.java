package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clearing step for over-the-counter fund subscription and redemption trades: rebuilds sale rows,
 * adds their fees and warns reviewers about payment instructions. Inherited members conn, runLog,
 * logger and cfgCode are used directly.
 */
public class TradeSale extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * Rewrites existing T_D_AC_TRADE_SALE rows from revised ('REV') subscription-application
	 * trades. Rows with no matching sale are left alone, because the MERGE has only a WHEN MATCHED
	 * branch. Returns null.
	 */
	public String doRgsqForupdate() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {

			// Fills hmReplace with the "JJRGSQ" field mapping; the same map then drives the select
			// list built below.
			sqlbuilder.setFieldToMaps(hmReplace, "JJRGSQ");

			String whereSql = " WHERE OPENFUND.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND OPENFUND.C_DT_TYPE = ? AND OPENFUND.C_DATA_STATE = 'REV' ";

			buf.append(" MERGE INTO T_D_AC_TRADE_SALE A ");
			buf.append(" USING ( SELECT ");
			// SALE_C_IDEN is the key of the existing sale row, and the ON clause below joins on
			// it.
			buf.append(" SALE_C_IDEN AS SALE_C_IDEN,");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" 'CWSS_RG' AS C_DV_TYPE_SUB, ");
			buf.append(" A1.D_SETT AS D_SETT_F, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , A1.C_DV_INVEST_CLS AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" ID_D_AC_TD_IVT, C_APP_NO,");
			// MAX picks a single sale identifier per group, so each B row points at one target row
			// even when several sale rows join in.
			buf.append(" C_TD_NO,MAX(SALE.C_IDEN) AS SALE_C_IDEN, ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" OPENFUND ");

			buf.append(" JOIN T_D_OS_TRADE_RELA RELA ");
			buf.append(" ON RELA.C_PORT_CODE = OPENFUND.C_PORT_CODE AND RELA.C_DATA_ID = OPENFUND.C_BUSI_TYPE ");

			buf.append(" JOIN T_D_AC_TRADE_SALE SALE ");
			buf.append(" ON SALE.C_PORT_CODE = OPENFUND.C_PORT_CODE AND RELA.C_IVT_ID = SALE.C_IDEN ");

			buf.append(whereSql);
			// Trades are skipped while a non-deleted instruction in a state other than 900, 904 or
			// 909 exists for the same port, business type, data type and trade date.
			// doFeeProcessForUpdate uses the opposite state set.
			buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE1 =OPENFUND.C_PORT_CODE  ");
			buf.append(
					" AND RELA.C_VALUE7<>'DEL' AND RELA.C_VALUE4 NOT IN ('900','904','909') ");
			buf.append(" AND RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE ");
			buf.append(
					" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE  AND RELA.D_DATE1=OPENFUND.D_TRADE)");
			// The group columns must match the non-aggregated columns selected above, or the SQL
			// will not run.
			buf.append(" GROUP BY ");
			buf.append(" ID_D_AC_TD_IVT, C_APP_NO, ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO) A1 ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(" ) ) B");

			// MERGE needs B to yield at most one row per target row. A duplicate match makes the
			// statement fail instead of updating twice.
			buf.append(" ON (A.D_TRADE = B.D_TRADE and A.c_port_code=B.c_port_code AND A.C_IDEN=B.SALE_C_IDEN ) ");
			buf.append(buildSql());

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// setStatement binds the builder's own parameters first and returns the next index.
			// The data-type filter in whereSql must therefore be bound after them.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS_RGSQ");
			int rowCount = pst.executeUpdate();
			if (rowCount > 0) {
				// Fees are rebuilt only when at least one sale row was updated.
				runLog.appendFormartMes("修改场外申赎认购申请", rowCount);

				doFeeProcessForUpdate("CWSS_RGSQ", "修改场外申赎认购申请费用");
			}

		} catch (Exception ex) {
			throw ex;
		} finally {

			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		return null;

	}

	/**
	 * 增加修改的费用维护
	 * 
	 * @throws Exception
	 */
	public void doFeeProcessForUpdate(String cfg_code, String message) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		try {
			buf.append(" INSERT INTO T_D_AC_TRADE_SALE_FEE(C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY)  ");
			buf.append(" SELECT  SEQU_D_AC_TRADE_SALE_FEE.Nextval AS  C_IDEN, A1.C_IDEN AS C_IDEN_RELA,  ");
			// The fee code comes from the data type: 'XSL_RGF' for subscription, 'XSL_SGF' for
			// purchase, and 'XSL_SHF' for every other type.
			buf.append(" CASE WHEN A1.C_DT_TYPE in ('CWSS_RGQR', 'CWSS_RGSQ') THEN 'XSL_RGF' ");
			buf.append(" WHEN A1.C_DT_TYPE IN ('CWSS_SGQR','CWSS_SGSQ') THEN 'XSL_SGF' ");
			buf.append(" ELSE 'XSL_SHF' END AS C_FEE_CODE, ");
			buf.append(" N_JYFY  AS N_FEE_MONEY ");

			buf.append(" FROM ( SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_JYFY) AS N_JYFY,");
			buf.append(" C_APP_NO,");
			// The fee is linked to the sale identifier stored in C_VALUE3 of the instruction
			// relation.
			buf.append(" RELA.C_VALUE3 as C_IDEN, ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" OPENFUND ");
			buf.append(" JOIN R_D_OD_MGR_RELA RELA ");
			buf.append(" ON RELA.C_VALUE1=OPENFUND.C_PORT_CODE ");
			buf.append(" AND  RELA.D_DATE1 = OPENFUND.D_TRADE ");

			buf.append(" AND RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE ");
			buf.append(" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE ");

			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ?  ");
			buf.append(" AND C_TD_TYPE = 'CWSS' ");
			buf.append(" AND  N_JYFY<>0 ");

			buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE1 =OPENFUND.C_PORT_CODE  ");
			buf.append(
					" AND RELA.C_VALUE7<>'DEL' AND RELA.C_VALUE4 IN ('900','904','909') ");
			buf.append(" AND RELA.C_VALUE5 = OPENFUND.C_BUSI_TYPE ");
			buf.append(
					" AND RELA.C_VALUE6 = OPENFUND.C_DT_TYPE  AND RELA.D_DATE1=OPENFUND.D_TRADE)");
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO, RELA.C_VALUE3, ");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ) A1  ");
			// Only checked ('N_CHECK_STATE = 1') 'Z' sale rows of this configuration qualify. They
			// are matched on date, port, security and the summed trade money, so a money
			// difference stops the insert.
			buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SALE  ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' )A2 ");
			buf.append(" ON  A1.D_TRADE=A2.D_TRADE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY  ");

			pst = conn.prepareStatement(buf.toString());
			// Parameters 1 and 2 are both cfg_code: the trade data type and the sale C_DT_CODE.
			// Parameter 3 is the inherited cfgCode.
			pst.setString(1, cfg_code);
			pst.setString(2, cfg_code);
			pst.setString(3, cfgCode);
			int rowCount = pst.executeUpdate();
			if (rowCount > 0) {
				runLog.appendFormartMes(message, rowCount);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {

			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

	}

	// WHEN MATCHED clause of the MERGE: overwrites the matched sale row with the rebuilt values
	private String buildSql() {
		StringBuffer buf = new StringBuffer();

		buf.append(" WHEN MATCHED THEN \t");
		buf.append("     UPDATE \t");
		buf.append("      SET  \t");

		buf.append("      A.C_SEC_CODE =  B.C_SEC_CODE,\t");
		buf.append("      A.C_DT_CODE =  B.C_DT_CODE,\t");
		buf.append("      A.D_SETT_DUE =  B.D_SETT_DUE,\t");
		buf.append("      A.D_SETT_FACT =  B.D_SETT_FACT,\t");
		buf.append("      A.C_SEC_VAR_CODE =  B.C_SEC_VAR_CODE,\t");
		buf.append("      A.C_DC_CODE =  B.C_DC_CODE,\t");
		buf.append("      A.C_MKT_CODE = B.C_MKT_CODE,\t");
		buf.append("      A.C_DTA_CODE = B.C_DTA_CODE,\t");
		buf.append("      A.C_DV_ISSUE_MODE =  B.C_DV_ISSUE_MODE,\t");
		buf.append("      A.N_TD_MONEY = B.N_TD_MONEY,\t");
		buf.append("      A.N_TD_AMOUNT =  B.N_TD_AMOUNT,\t");
		buf.append("      A.N_INCOME =  B. N_INCOME,\t");
		buf.append("      A.N_SETT_MONEY_DUE =  B.N_SETT_MONEY_DUE,\t");
		buf.append("      A.C_CA_CODE_SETT_DUE =  B.C_CA_CODE_SETT_DUE,\t");
		buf.append("      A.C_TD_CHAN_CODE =  B.C_TD_CHAN_CODE,\t");
		buf.append("      A.C_DV_INVEST_CLS =  B.C_DV_INVEST_CLS,\t");
		buf.append("      A.C_SH_ACC_CODE =  B.C_SH_ACC_CODE,\t");
		buf.append("      A.C_TD_NO =  B.C_TD_NO,\t");
		buf.append("      A.C_DATA_IDF =  B.C_DATA_IDF,\t");
		buf.append("      A.C_CFG_CODE = B.C_CFG_CODE, \t");
		buf.append("      A.N_CHECK_STATE = B.N_CHECK_STATE, \t");
		buf.append("      A.C_UPDATE_BY = B.C_UPDATE_BY, \t");
		buf.append("      A.C_UPDATE_TIME = B.C_UPDATE_TIME\t");

		return buf.toString();
	}

	@SuppressWarnings("unchecked")
	public void doWarn() {
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buf = new StringBuffer();
		try {
			String whereSql = " WHERE RELA.C_VALUE1 IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND RELA.C_VALUE6 IN ('CWSS_SGSQ','CWSS_RGSQ')  AND RELA.C_VALUE7 IN ('REV','DEL') AND EXISTS(SELECT 1 FROM T_D_AC_TRADE_SALE WHERE C_IDEN=RELA.C_VALUE3 )";

			buf.append(" SELECT NVL(KXLX.C_HK_NAME, RELA.C_VALUE6) AS C_HK_NAME,");
			buf.append(" RELA.C_VALUE1 AS C_PORT_CODE,");
			buf.append(" RELA.C_VALUE4 AS FLOWSTATE,");
			buf.append(" NVL(VOC.C_DV_NAME, RELA.C_VALUE4) AS C_DV_NAME,");
			buf.append(" RELA.C_VALUE7 AS C_DATA_STATE,");
			buf.append(" RELA.C_VALUE2 AS C_IDEN ");
			buf.append(" FROM R_D_OD_MGR_RELA RELA ");

			buf.append(" LEFT JOIN T_S_DV_VOC VOC ");
			buf.append(" ON VOC.C_DV_CODE = RELA.C_VALUE4 ");

			buf.append(" LEFT JOIN T_S_HK_TYPE KXLX ");
			buf.append(" ON KXLX.C_HK_CODE = RELA.C_VALUE6 ");

			buf.append(whereSql);

			pst = conn.prepareStatement(buf.toString());

			rs = pst.executeQuery();
			List<String> listOne = new ArrayList();
			List<String> listTwo = new ArrayList();
			List<String> listThree = new ArrayList();
			List<String> listFour = new ArrayList();
			while (rs.next()) {
				// 先判断删除和已修改两种情况
				if ("DEL".equals(rs.getString("C_DATA_STATE"))) {
					// One of the two inequalities always holds, so this test passes for every
					// state. The split into lists comes only from the inner check.
					if (!"909".equals(rs.getString("FLOWSTATE"))
							|| !"905".equals(rs.getString("FLOWSTATE"))) {
						// Deleted rows in states 900, 904 or 909 go to listOne, reported as
						// withdrawn. Any other state goes to listTwo, reported as a failed
						// withdrawal.
						if ("900".equals(rs.getString("FLOWSTATE"))
								|| "904".equals(rs.getString("FLOWSTATE"))
								|| "909".equals(rs.getString("FLOWSTATE"))) {
							listOne.add("\n【" + rs.getString("C_PORT_CODE")
									+ "】的【" + rs.getString("C_HK_NAME")
									+ "】划款指令处于【" + rs.getString("C_DV_NAME")
									+ "】状态，指令ID是【" + rs.getString("C_IDEN")
									+ "】");
						} else {
							listTwo.add("\n【" + rs.getString("C_PORT_CODE")
									+ "】的【" + rs.getString("C_HK_NAME")
									+ "】划款指令处于【" + rs.getString("C_DV_NAME")
									+ "】状态，指令ID是【" + rs.getString("C_IDEN")
									+ "】");
						}
					}
				} else if ("REV".equals(rs.getString("C_DATA_STATE"))) {
					if (!"909".equals(rs.getString("FLOWSTATE"))
							|| !"905".equals(rs.getString("FLOWSTATE"))) {
						// Revised rows use the same split: listThree is reported as modified and
						// listFour as a failed modification.
						if ("900".equals(rs.getString("FLOWSTATE"))
								|| "904".equals(rs.getString("FLOWSTATE"))
								|| "909".equals(rs.getString("FLOWSTATE"))) {
							listThree.add("\n【" + rs.getString("C_PORT_CODE")
									+ "】的【" + rs.getString("C_HK_NAME")
									+ "】划款指令处于【" + rs.getString("C_DV_NAME")
									+ "】状态，指令ID是【" + rs.getString("C_IDEN")
									+ "】");
						} else {
							listFour.add("\n【" + rs.getString("C_PORT_CODE")
									+ "】的【" + rs.getString("C_HK_NAME")
									+ "】划款指令处于【" + rs.getString("C_DV_NAME")
									+ "】状态，指令ID是【" + rs.getString("C_IDEN")
									+ "】");
						}
					}
				}
			}
			StringBuffer res = new StringBuffer();
			if (!listOne.isEmpty()) {
				for (String info : listOne) {
					// The buffer is reused, so it is cleared before each message. Each entry
					// becomes its own message.
					res.setLength(0);
					res.append("=============已撤单=============\n");
					res.append(info);
					sendMessageToReviewer(res);

				}
			}
			if (!listTwo.isEmpty()) {
				for (String info : listTwo) {
					res.setLength(0);
					res.append("=========撤单失败=======\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}
			if (!listThree.isEmpty()) {
				for (String info : listThree) {
					res.setLength(0);
					res.append("============已修改==============\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}
			if (!listFour.isEmpty()) {
				for (String info : listFour) {
					res.setLength(0);
					res.append("=======修改失败==========\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}
		} catch (Exception e) {
			logger.log("检测流水是否生成指令时出错！" + e.getMessage(), e);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * Sends the text to the user whose code is in the clearing framework context. If that user is
	 * not found, nothing is sent.
	 */
	private void sendMessageToReviewer(StringBuffer res) throws Exception {

		// 获取审核人/角色（即需要将消息发送个的人或角色）
		IUserDataService userSvc = (IUserDataService) YssServiceFactory
				.getInstance().createService(IUserDataService.class);
		UserInfoProducer sender = UserInfoProducer.getInstance();

		Context context = YssContextFactory.getInstance().getAppContext(
				ClearActivator.class);
		Application app = ((ApplicationWrapper) context.getLocalAppInfo())
				.getNativeApplication();
		// If the application code is missing it defaults to "YSSCLEAR". The null-app case is
		// included in this test and ends up dereferencing null.
		if (app == null || app.getAppCode() == null
				|| "".equals(app.getAppCode())) {
			app.setAppCode("YSSCLEAR");
		}
		UserMessage userMsg = UserInfoProducer.createMessage(res.toString(),
				app, null, "");
		// The message is also logged to the database.
		userMsg.setLog2Db(true);

		List<User> userList = new ArrayList<User>();
		User user = (User) userSvc.getDataByCode(YssContextFactory.getInstance()
				.getAppContext(ClearFrameworkActivator.class).getUserCode());
		if (user != null) {
			userList.add(user);
			sender.sendtoUsers(userMsg, userList);
		}
	}

	/**
	 * Runs the four steps in this fixed order: the delete step first, then purchase application,
	 * purchase confirmation and redemption confirmation. Returns null.
	 */
	public String doFbjysjBusiness() throws Exception {
		FBDeleteKFSS();
		FBKFSSSGSQ();
		FBKFSSSGQR();
		FBKFSSSHQR();
		return null;
	}
}
