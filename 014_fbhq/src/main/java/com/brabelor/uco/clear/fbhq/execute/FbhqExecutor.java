/*
 * Runs the non-standard quote clearing step on one connection. execute builds an Fbhq model from
 * inherited settings, converts, and copies back the market code and business list. A positive row
 * count hands these to the clearing service; otherwise the log record becomes a warning.
 * existSeccode then lists quoted securities with no approved COTC entry in the security base
 * table, and any hits become a warning table log, with seccodeCount shared between both methods.
 */
package com.brabelor.uco.clear.fbhq.execute;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsHqFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsHqService;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.fbhq.cvt.Fbhq;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * 非标行情计算服务.
 *
 */
public class FbhqExecutor extends InfaceExecute{
	/**
	 * Incremented once per missing security row in existSeccode and quoted in the warning message.
	 */
	int seccodeCount = 0;
	String secCode = "";
	
	@Override
	public String execute(Connection conn) throws Exception {
		Fbhq convertModel = null;
		List<String> lstBusiness = null;
		convertModel = new Fbhq();
		convertModel.init(portCode,date, clrCode, cfgCode);
		convertModel.setDate(startDate, endDate);
		convertModel.setRunningLogId(executeId, itemId);
		convertModel.setRunLog(runLog);
		convertModel.setMkt(mkt);
		convertModel.setConnection(conn);
		convertModel.setLogWraper(getLogWraper());
		int rowCount = convertModel.doConvert();
		mkt = convertModel.getMkt();
		lstBusiness = convertModel.getLstBusiness();
		// With converted rows, a Warn left by an earlier step is lifted back to Doing before
		// clearing; other statuses stay unchanged.
		if(rowCount > 0) {
			if(getLogWraper().getRecord().getC_Doing_Type() == BEN_RECORD.DoingType.Warn) {
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Doing);
			}
			IBaseServiceFactory clearOsHqFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IClearOsHqFactory.class);
			// The clearing service gets this executor as its model plus the connection, business
			// list and log wrapper, then doClearTrade runs.
			IClearOsHqService clearOsHqService = (IClearOsHqService) clearOsHqFactory
					.getNewInstance();
			clearOsHqService.setModel(this);
			clearOsHqService.setConnection(conn);
			clearOsHqService.setLstBusiness(lstBusiness);
			clearOsHqService.setLogWraper(getLogWraper());
			clearOsHqService.doClearTrade();
		}else {
			// No rows: the status drops to Warn unless it is already Fail, so a failure is never
			// downgraded.
			if(getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
		}
		secCode = existSeccode(conn, date);
		if (!StringUtil.IsNullOrEmptyT(secCode)) {
			// Each hit is appended as a comma, code and space, so removing the first comma turns
			// ",A1 ,B2 " into "A1 ,B2 ".
			secCode = secCode.replaceFirst(",", "");
		    secCode = " 发现"+seccodeCount+"条证券基本信息系统不存在或未审核，请维护。证券为: " + secCode;
		    if (BEN_RECORD.DoingType.Warn.equals(runLog.getRecord().getC_Doing_Type())) {
				secCode += runLog.getRecord().getC_Mes_Text();
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			loginBuilder.setBusiItemName("清算[非标行情清算接口（兴业银行）]接口业务");
			// The text travels as the message of a new Exception into a W006 self-info, written as
			// a warning table log and not thrown.
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class, new Exception(secCode));
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		}
		return null;
	}
	/**
	 * 查找证券基本信息表中不存在或未审核的证券。
	 * @param conn 数据库连接
	 * @param date 日期
	 * @return 证券信息
	 * @throws Exception 异常
	 */
	private String existSeccode(Connection conn,Date date) throws Exception {
		PreparedStatement ps = null;
		ResultSet rs= null;
		StringBuffer buf = null;
		String secCode = "";
		try {
			buf = new StringBuffer();
			// Takes the distinct SECMKTCODE values quoted on the date, with HQDATE parsed as
			// yyyyMMdd, and keeps those with no checked COTC security listed then; the outer
			// filter drops a null code.
			buf.append(" select c_sec_code_new from( ");
			buf.append(" 	SELECT C_SEC_CODE as c_sec_code,  ");
			buf.append(" 		   a.SECMKTCODE AS c_sec_code_new ");
			buf.append(" 	FROM ( select DISTINCT SECMKTCODE   ");
			buf.append(" 		 from T_D_OD_XYFBHQ ");
			buf.append(" 		 WHERE TO_DATE(HQDATE,'yyyyMMdd') = ?  ");
			buf.append("    ) A ");
			buf.append(" 	LEFT JOIN( ");
			buf.append(" 	 	 SELECT C_SEC_CODE, ");
			buf.append(" 				C_SEC_MKT_CODE, ");
			buf.append(" 				C_SEC_ISIN_CODE, ");
			buf.append(" 				C_SEC_NAME ");
			buf.append("     	 FROM T_P_SV_SEC_BASE ");
			buf.append("     	 WHERE C_MKT_CODE = 'COTC' AND ? between D_TO_LIST and D_OFF_LIST AND N_CHECK_STATE = 1 ");
			buf.append("    )B ");
			buf.append(" 	ON B.C_SEC_MKT_CODE = A.SECMKTCODE ");
			buf.append(" 	where trim(B.C_SEC_CODE) is null ");
			buf.append(" )au ");
			buf.append(" where au.c_sec_code_new is not null ");
			String sql = buf.toString();
			ps = conn.prepareStatement(sql);
			// Both placeholders take the same date: the quote date match and the listing window
			// check.
			ps.setDate(1, DbFun.sqlDate(date));
			ps.setDate(2, DbFun.sqlDate(date));
			rs = ps.executeQuery();
			while (rs.next()) {
				// Builds ",code " per row; an empty result returns the initial empty string, which
				// execute skips.
				secCode += ","+rs.getString("C_SEC_CODE_NEW")+" ";
				seccodeCount ++;
			}
			return secCode;
		}catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("缺失券信息提醒");
			loginBuilder.setBusiItemName("缺失券信息提醒");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("缺失券信息提醒失败",e);
		}finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
