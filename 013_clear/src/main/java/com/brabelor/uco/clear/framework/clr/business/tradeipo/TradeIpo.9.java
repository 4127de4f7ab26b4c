package com.brabelor.uco.clear.framework.clr.business.tradeipo;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clearing step for new share and new bond subscriptions: sq() writes subscription rows into
 * T_D_AC_TRADE_IPO by one of three paths chosen by cfgCode and a public parameter.
 */
public  class TradeIpo extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	
	private SqlAssistant sqlAssist = null;
	
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * 新股新债业务清算前指令检查
	 */
	@SuppressWarnings("unused")
	private void checkMgrState() {
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		StringBuffer sb = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			sb.append(" SELECT NVL(KXLX.C_HK_NAME,MGR.C_PAY_TYPE) AS C_HK_NAME, ");
			sb.append(" MGR.C_PORT_CODE AS C_PORT_CODE, NVL(VOC.C_DV_NAME,MGR.FLOWSTATE) AS C_DV_NAME, ");
			sb.append(" MGR.FLOWSTATE AS FLOWSTATE,MGR.C_DV_SEND_STATE AS C_DV_SEND_STATE ");
			sb.append(" ,MGR.C_DV_SEND_STATE AS C_DATA_STATE, ");
			sb.append(" MGR.C_IDEN AS C_IDEN ");
			sb.append(" FROM T_C_CM_MGR MGR ");
			sb.append(" LEFT JOIN T_S_DV_VOC VOC");
			sb.append(" ON  VOC.C_DV_CODE = MGR.FLOWSTATE ");
			sb.append(" LEFT JOIN  T_S_HK_TYPE  KXLX ");
			sb.append(" ON KXLX.C_HK_CODE =MGR.C_PAY_TYPE ");
			sb.append(" WHERE MGR.C_IDEN_LINK IN ( ");
			sb.append(" SELECT IPO.C_IDEN AS C_IDEB ");
			sb.append(" FROM t_d_od_xgxzls A ");
			sb.append(" JOIN (SELECT C_SEC_CODE,");
			sb.append(" C_SEC_MKT_CODE,");
			sb.append(" C_MKT_CODE,");
			sb.append(" C_SEC_VAR_CODE,");
			sb.append(" C_DC_CODE,");
			sb.append(" C_DV_QUT_MOD ");
			sb.append(" FROM T_P_SV_SEC_BASE ");
			sb.append(" ) sec ");
			sb.append(" ON A.C_SEC_CODE = sec.C_SEC_MKT_CODE ");
			sb.append("\tJOIN T_P_AB_PORT C ");
			sb.append(" ON A.C_PORT_CODE = C.C_ASS_CODE");
			sb.append(" JOIN T_D_AC_TRADE_IPO IPO ");
			sb.append(" ON IPO.C_TD_NO=A.C_TD_NO ");
			sb.append(" AND IPO.C_PORT_CODE= C.C_PORT_CODE");
			sb.append(" WHERE A.D_TRADE = ?" + "\tand c.c_port_code in ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			sb.append(" AND A.C_SJZT = 'REV'\t");// 筛出已复核的数据
			sb.append(" AND A.C_DT_CODE IN ('XGSG_QR','SZSG_QR') )  ");
			sb.append(" AND MGR.C_PORT_CODE IN ( SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// 查询sql然后解析出分别处理出已修改与失败的划款信息
			pst = conn.prepareStatement(sb.toString());
			// The only bind parameter is the trade date in the outer subquery; rows are matched on
			// D_TRADE equal to startDate.
			pst.setDate(1, DbFun.sqlDate(startDate));// 日期
			rs = pst.executeQuery();
			List<String> listThree = new ArrayList<String>();
			List<String> listFour = new ArrayList<String>();
			while (rs.next()) {
				// FLOWSTATE 900, 904 or 909 counts as modified; every other state, including null,
				// is reported as failed.
				if (!("900".equals(rs.getString("FLOWSTATE"))||"904".equals(rs.getString("FLOWSTATE"))
						||"909".equals(rs.getString("FLOWSTATE")))) {
					listFour.add("\n【" + rs.getString("C_PORT_CODE") + "】的【" + rs.getString("C_HK_NAME") + "】划款指令处于【"
							+ rs.getString("C_DV_NAME") + "】状态，指令ID是【" + rs.getString("C_IDEN") + "】");
				} else {
					listThree.add("\n【" + rs.getString("C_PORT_CODE") + "】的【" + rs.getString("C_HK_NAME") + "】划款指令处于【"
							+ rs.getString("C_DV_NAME") + "】状态，指令ID是【" + rs.getString("C_IDEN") + "】");
				}
			}
			StringBuffer res = new StringBuffer();
			if (!listThree.isEmpty())// 修改成功处理
			{
				for (String info : listThree) {
					// The buffer is reused, so it is cleared before each message; each instruction
					// is sent as its own message rather than one combined list.
					res.setLength(0);
					res.append("============已修改==============\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}
			if (!listFour.isEmpty())// 修改失败处理
			{
				for (String info : listFour) {
					res.setLength(0);
					res.append("=======修改失败==========\n");
					res.append(info);
					sendMessageToReviewer(res);
				}
			}

		} catch (Exception ex) {
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("新股新债业务清算前指令状态提醒");// 错误发生时正在干啥
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "新股新债业务清算前指令状态提醒");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is written to the execute-detail error table first and then rethrown
			// wrapped, so callers see LogedException and the clear run stops.
			throw new LogedException("执行新股新债业务清算前指令状态提醒时失败", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(sb);
		}
	}

	// 向复核人发送消息
	private void sendMessageToReviewer(StringBuffer res) throws Exception {
		IUserDataService userSvc = (IUserDataService) YssServiceFactory.getInstance()
				.createService(IUserDataService.class);
		UserInfoProducer sender = UserInfoProducer.getInstance();
		Context context = YssContextFactory.getInstance().getAppContext(ClearActivator.class);
		Application app = ((ApplicationWrapper) context.getLocalAppInfo()).getNativeApplication();
		// 应用代码为空时使用默认代码
		if (app != null && (app.getAppCode() == null || app.getAppCode().equals(""))) {
			app.setAppCode("YSSCLEAR");
		}
		UserMessage userMsg = UserInfoProducer.createMessage(res.toString(), app, null, "");// 内容、用户标识参数标识
		userMsg.setLog2Db(true);// 消息同时记录到数据库
		// 获取要发送的用户list
		List<User> userList = new ArrayList<User>();
		// The recipient is the current user of the ClearFrameworkActivator context; if no user
		// record is found, nothing is sent and no error is raised.
		User user = (User) userSvc.getDataByCode(YssContextFactory.getInstance()
				.getAppContext(ClearFrameworkActivator.class).getUserCode());
		if (user != null) {
			userList.add(user);
			sender.sendtoUsers(userMsg, userList);
		}
	}

	public String sq() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
		String paramValue = aoParaService.getPubParams("CO_FGKFXXGZD", date);
		// cfgCode is checked before the parameter, so INFI_JY_WXIPO always takes this path
		// whatever CO_FGKFXXGZD holds; cfgCode must not be null here.
		if (cfgCode.equals("INFI_JY_WXIPO")) {
			int index = 1;
			buf.append(" insert into T_D_AC_TRADE_IPO (C_IDEN,c_iden_sub,C_PORT_CODE,C_SEC_CODE,C_SEC_VAR_CODE,C_DC_CODE,");
			buf.append(" C_TD_TYPE,C_DV_TYPE_SUB,C_DT_CODE,C_DV_INVEST_CLS,C_DV_ISSUE_MODE,C_DV_PLAT,C_MKT_CODE,D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,");
			buf.append(" D_SETT_FACT,C_TD_NO,C_CA_CODE_SETT_DUE,N_CHECK_STATE,D_DATE, c_update_by, c_update_time,c_check_by,c_check_time,C_CFG_CODE,C_DTA_CODE,C_DATA_IDF)");
			buf.append(" select sequ_d_ac_trade_ipo.nextval,'[root]',a.C_PORT_CODE,a.C_SEC_CODE,a.C_SEC_VAR_CODE,a.C_DC_CODE, ");
			// Security variety codes starting with GP are treated as share subscriptions (XGSG);
			// everything else, including null, becomes bond subscriptions (XZSG).
			buf.append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_TD_TYPE, ");
			buf.append(" case when a.c_sec_var_code like 'GP%' then 'XGSG' ELSE 'XZSG' END AS C_DV_TYPE_SUB, ");
			// The source trade type is stored as C_DT_CODE; amount and due settlement money are
			// written as 0 and only the money column is carried over.
			buf.append(" a.C_TD_TYPE,a.C_DV_INVEST_CLS,a.C_DV_ISSUE_MODE,'PLAT_BID',a.C_MKT_CODE,a.D_TRADE,0,a.N_TD_MONEY,0,a.d_sett as D_SETT_DUE, a.d_sett_fact,");
			// The five placeholders are, in order, update user, update time, check user, check
			// time and cfg code; the date parameter follows in the WHERE clause, so the bind order
			// below must match.
			buf.append(" a.C_TD_NO,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE,1,a.d_date,?,?,?,?,?,'PT','Z' ");
			buf.append(" from R_D_OS_TRADE A");
			
			buf.append(" LEFT JOIN ( ");
			buf.append(" SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE, ");
			buf.append(" C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA ");
			// The account join does not use variety, trade type or channel, so several account
			// rows for one port, market and currency will duplicate the inserted trade.
			buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE ");
			buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE ");
			
			buf.append(" where A.d_trade = ? ");
			buf.append(" and a.C_PORT_CODE  IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" and a.c_td_type in ('XGSG_SQ','XZSG_SQ') ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(index++, AppContext.getInstance().getUserCode());
			// Update and check times are taken by separate calls and may differ by a moment; both
			// use the yyyyMMdd HH:mm:ss text form.
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(index++, AppContext.getInstance().getUserCode());
			pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("新股新债申购", rowCount);
		}else  if ("1".equals(paramValue)) {
			doSqZdFxProcess();
		}else {			
			HashMap<String, String> hmReplace = new HashMap<String, String>();
			try {
				// 1.设置字段map
				sqlbuilder.setFieldToMaps(hmReplace, "SQ"); // 设置申请信息字段映射

				// inBusinessKey is put into the SQL text directly and must already be a quoted,
				// comma-separated list of trade types.
				String whereSql = new StringBuilder("WHERE C_DT_TYPE IN (").append(inBusinessKey).append(") ").toString(); // 交易类型

				// 2.构建insert-select 语句
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				buf.append(" FROM ( SELECT A1.*, ");
				// The expected settlement date is the trade date shifted by the security's
				// settlement days through GETDAY_SEC with mode W.
				buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
				// Trades with no matching settlement account get a single space instead of null.
				buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
				buf.append(" FROM ( ");
				// 3.获取交易数据源语句
				buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
				buf.append(" ) A1 ");

				// 4.关联清算天数
				buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));

				// 5.关联交收账户
				buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));

				buf.append(" ) ");

				pst = conn.prepareStatement(buf.toString());

				// Parameter binding is left to the builder, starting from index 0; it must cover
				// every placeholder produced by the builders above.
				int index = 0;
				sqlbuilder.setStatement(pst, index);

				int rowCount = pst.executeUpdate();

				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "新股新债申购");
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("新股新债申购处理");// 错误发生时正在干啥
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "新股新债申购处理");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("新股新债申购处理", ex);
			} finally {
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		}
		// Always returns null; results are reported only through the run log or the detail log.
		return null;
	}

}
