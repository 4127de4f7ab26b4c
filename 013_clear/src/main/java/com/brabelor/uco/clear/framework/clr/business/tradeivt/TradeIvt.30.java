package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TradeIvt extends BaseClrProcess {
	

	/**
	 * 处理期货文件产生的费用
	 */
	private int insertQHFeeByFile(String port) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<IvtTradeFee> list = new ArrayList<IvtTradeFee>();
		String sec = "";
		double dif = 0.0;
		int rowCount = 0;
		try {
			
			/*
			 * 按每一条交易数据来分摊交收明细计入的手续费
			 * 
			 * 查询条件：一次只处理一个组合
			 * 
			 * 统计方式：按该证券当日交易金额占总金额百分比 * 交易费用 = 费用金额N_FEE_MONEY
			 * */
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" CASE WHEN C_DT_TYPE = 'QHJY_JG' THEN  'ZQL_JGSXF' ELSE 'ZQL_JYSXF' END AS C_FEE_CODE, ");
			// The fee is shared out by each trade's share of the total money: N_TD_MONEY /
			// N_TD_MONEY_ALL * TRANSFEE. Example: 200 of 1000 with a fee of 50 gives 10.00. If
			// N_TD_MONEY_ALL is zero, Oracle raises a divide error and the whole run fails.
			buf.append(" ROUND(F.N_TD_MONEY / G.N_TD_MONEY_ALL * G.TRANSFEE, 2) AS N_FEE_MONEY, ");
			buf.append(" F.ID_D_AC_TD_IVT  ,F.C_SEC_CODE,");
			// This is the difference between rounding to 4 and to 2 decimals. It is carried as
			// N_FEE_MONEY_D so that the Java loop can give the lost cents back.
			buf.append(" ROUND(F.N_TD_MONEY / G.N_TD_MONEY_ALL * G.TRANSFEE, 4) - ROUND(F.N_TD_MONEY / G.N_TD_MONEY_ALL * G.TRANSFEE, 2) AS N_FEE_MONEY_D");
			buf.append(" FROM  ");
			buf.append(" (SELECT  A1.ID_D_AC_TD_IVT, SUM(N_TD_MONEY) AS N_TD_MONEY, ");
			buf.append(" A1.D_TRADE,A1.C_SEC_MKT_CODE, A1.C_SEC_CODE, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.C_SH_ACC_CODE,A1.C_DT_TYPE ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE, ");
			buf.append(" A1.C_CFG_CODE, ");
			buf.append(" A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE, ");
			buf.append(" A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE, ");
			buf.append(" A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE, ");
			buf.append(" A1.C_TD_TYPE, ");
			buf.append(" A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE, ");
			buf.append(" A1.C_DV_ISSUE_MODE, ");
			buf.append(" A1.C_DV_INVEST_CLS, ");
			buf.append(" A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.D_SETT, ");
			buf.append(" A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_CFG_CODE, ");
			buf.append(" A1.D_DATE, ");
			buf.append(" A1.C_DV_PLAT, ");
			buf.append(" A1.C_BUSI_TYPE ORDER BY C_SEC_CODE, N_TD_MONEY ) F ");
			buf.append(" JOIN (SELECT A.D_TRADE, A.C_SEC_MKT_CODE, ");
			// The settlement fee minus the delivery fee, where NVL treats a missing delivery row
			// as 0.
			buf.append(" A.C_SH_ACC_CODE,A.N_TD_MONEY AS N_TD_MONEY_ALL,B.TRANSFEE - NVL(C.FEE, 0) AS TRANSFEE,A.ID_D_AC_TD_IVT ");
			buf.append(" FROM  (SELECT        ");
			buf.append(" IVT.N_TD_MONEY AS N_TD_MONEY, ");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT ");
			buf.append(" FROM R_D_OS_TRADE A1 ");
			buf.append(" JOIN T_P_AB_PORT PORT ");
			buf.append(" ON PORT.C_PORT_CODE = A1.C_PORT_CODE ");
			buf.append(" JOIN T_D_AC_TRADE_IVT IVT ");
			buf.append(" ON IVT.C_PORT_CODE = PORT.C_PORT_CODE_P ");
			buf.append(" AND IVT.C_TD_TYPE = 'QHJY' AND IVT.N_CHECK_STATE = 1 ");
			buf.append(" where A1.C_PORT_CODE = ? ");
			buf.append("  AND A1.D_TRADE = IVT.D_TRADE ");			
			buf.append(" GROUP BY  ");
			buf.append(" A1.D_TRADE, ");
			buf.append(" A1.C_SEC_MKT_CODE, ");
			buf.append(" A1.C_SEC_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_PORT_CODE, ");
			buf.append(" A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT,IVT.N_TD_MONEY) A ");
			buf.append(" JOIN (select DISTINCT TRADE.USERID AS PARTID,SETT.CLIENTID,SETT.INSTRID,trim(SETT.TRANSFEE) as TRANSFEE, SETT.D_TRADE from T_D_OD_QH_SETTDETAIL SETT ");
			buf.append(" LEFT JOIN T_D_OD_QH_TRADE TRADE ON SETT.PARTID = TRADE.PARTID AND SETT.CLIENTID = TRADE.CLIENTID AND SETT.INSTRID = TRADE.INSTRID) B  ");
			buf.append(" ON TRIM(B.Clientid) = A.C_SH_ACC_CODE AND TRIM(B.instrid) = A.C_SEC_MKT_CODE AND A.D_TRADE = B.D_TRADE ");
			buf.append(" LEFT JOIN ( select DISTINCT TRADE.USERID as PARTID,DELI.INSTRID,DELI.FEE,DELI.D_TRADE from ( ");
			// The delivery trade date is read from C_PATH: the 8 characters after the third
			// underscore are parsed as a date. Paths that do not have this shape make TO_DATE
			// fail.
			buf.append("select DISTINCT PARTID, INSTRID, SUM(trim(TRANSFEE)) as FEE, TO_DATE(SUBSTR(C_PATH,INSTR(C_PATH,'_',1,3)+1,8),'YYYY-MM-DD') AS D_TRADE from T_D_OD_QH_DELIVERY  ");
			buf.append("  GROUP BY PARTID, INSTRID, TO_DATE(SUBSTR(C_PATH,INSTR(C_PATH,'_',1,3)+1,8),'YYYY-MM-DD')) DELI ");
			buf.append("  LEFT JOIN T_D_OD_QH_TRADE TRADE ON DELI.PARTID = TRADE.PARTID AND DELI.INSTRID = TRADE.INSTRID ) C");
			buf.append(" ON TRIM(B.partid) = TRIM(C.partid)  AND UPPER(TRIM(B.instrid)) = UPPER(TRIM(C.instrid)) AND C.D_TRADE = B.D_TRADE ");
			// Only contracts with a positive settlement fee are shared out.
			buf.append(" WHERE B.TRANSFEE >0) G ");
			buf.append(" ON F.C_SH_ACC_CODE = G.C_SH_ACC_CODE AND F.C_SEC_MKT_CODE = G.C_SEC_MKT_CODE AND F.D_TRADE = G.D_TRADE AND F.ID_D_AC_TD_IVT = G.ID_D_AC_TD_IVT ");
			buf.append(" WHERE F.C_PORT_CODE = ? ");
			
			// The port is bound twice, once to the inner filter (?1) and once to the outer filter
			// (?2). Both parameters must stay in this order.
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, port);
			pst.setString(2, port);
			rs = pst.executeQuery();
			
			while (rs.next()) {
				IvtTradeFee fee = new IvtTradeFee();
				fee.setC_FEE_CODE(rs.getString("C_FEE_CODE"));
				fee.setC_IDEN_RELA(rs.getString("ID_D_AC_TD_IVT"));
				fee.setId(rs.getString("C_IDEN"));
				fee.setN_FEE_MONEY(rs.getDouble("N_FEE_MONEY") +"");
				fee.setN_FEE_MONEY_D(rs.getDouble("N_FEE_MONEY_D") +"");//四舍五入产生的差额
				fee.setC_DC_CODE(rs.getString("C_SEC_CODE"));
				list.add(fee);
			}
			
			// 同一证券的舍入差额累加后计入该证券的最后一条费用
			for (IvtTradeFee fe : list) {
				// A change of security code starts a new remainder sum. Because sec starts as "",
				// the first row always resets the sum. A null C_DC_CODE would make equals return
				// false on every row, so each of those rows would start its own sum.
				if(!sec.equals(fe.getC_DC_CODE())){
					sec = fe.getC_DC_CODE();
					dif = 0.0;
				}
				dif += Double.valueOf(fe.getN_FEE_MONEY_D());
				// Checks whether this is the last fee of its security: either the end of the list
				// or the next entry has a different C_DC_CODE. It relies on the query returning
				// rows grouped by security code. indexOf compares with equals, so if IvtTradeFee
				// overrides equals, two equal fees would resolve to the first one's position.
				if(list.indexOf(fe) + 1 == list.size() || !list.get(list.indexOf(fe) + 1).getC_DC_CODE().equals(fe.getC_DC_CODE())){
					// Adds the accumulated rounding remainder to the last fee of the security and
					// rounds to 2 decimals. Example: three fees of 0.3333 each are stored as 0.33,
					// leaving 0.0033 each. The sum of the remainders is 0.0099, so the last fee
					// becomes round(0.33 + 0.0099, 2) = 0.34.
					fe.setN_FEE_MONEY(YssD.round(YssD.add(Double.valueOf(fe.getN_FEE_MONEY()), dif), 2)+"");
				}
			}
			
			// The list is inserted only after all the remainders have been applied.
			rowCount = insertFee(list);
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"插入标准合约结算明细表中的费用");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			return rowCount;
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入标准合约结算明细表费用");
			
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"插入标准合约结算明细表中的费用");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("插入标准合约结算明细表费用执行失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
