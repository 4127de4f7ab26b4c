package com.brabelor.uco.clear.framework.clr.business.accash;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 现金结转业务
 */
public class AcCash extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	
	/**
	 * 业务处理流程
	 */
	public String doQdiiProcess() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		PreparedStatement pstCRJ = null;
		int rowCountCRJ = 0;
		int index = 1;
		
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory
				.getNewInstance();
		//获取启用配置信息
		HashMap<String,String> isExecuteMap = aoParaService.getPortParams("CO_QH_CRJ_DATASOURCE", getPortCodes(), date);
		
		try {
			//产生保证金调整数据
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT SEQU_D_AC_CASH.NEXTVAL,");
			buf.append(" 'ZJHH','ZJHH_BZJTZ',D_TRADE,C_PORT_CODE,");
			// A positive net amount moves money out of the settlement account and into the margin
			// account; a negative one reverses the direction, and ABS keeps the posted amount
			// non-negative either way.
			buf.append(" CASE WHEN N_TD_MONEY > 0 THEN C_DC_CODE_SETT");
			buf.append(" ELSE C_DC_CODE_BALL END,");
			buf.append(" ABS(N_TD_MONEY),D_TRADE,");
			buf.append(" CASE WHEN N_TD_MONEY > 0 THEN C_CA_CODE_SETT");
			buf.append(" ELSE C_CA_CODE_BALL END, D_TRADE,C_PORT_CODE,");
			buf.append(" CASE WHEN N_TD_MONEY < 0 THEN C_DC_CODE_SETT");
			buf.append(" ELSE C_DC_CODE_BALL END,");
			buf.append(" ABS(N_TD_MONEY),D_TRADE,");
			buf.append(" CASE WHEN N_TD_MONEY < 0 THEN C_CA_CODE_SETT");
			buf.append(" ELSE C_CA_CODE_BALL END,D_TRADE,");
			buf.append(" 'Z' C_DATA_IDF,C_CFG_CODE,D_TRADE,'保证金调整',1,?,");
			buf.append(" TO_CHAR(SYSDATE,'yyyymmdd HH24:MI:SS'),' ',' ',' ', ' ', ' ' ");
			buf.append(" FROM (SELECT distinct TRADE.D_TRADE,TRADE.C_PORT_CODE,TRADE.C_CHAN_CODE,TRADE.C_CFG_CODE,");
			buf.append(" TRADE.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY,0) AS N_TD_MONEY, ");
			buf.append(" nvl(ACC1.C_CA_CODE,' ') AS C_CA_CODE_SETT,");
			buf.append(" nvl(ACC1.C_DC_CODE,' ') AS C_DC_CODE_SETT,");
			buf.append(" nvl(ACC2.C_CA_CODE,' ') AS C_CA_CODE_BALL,");
			buf.append(" nvl(ACC2.C_DC_CODE,' ') AS C_DC_CODE_BALL");
			buf.append(" FROM (SELECT D_TRADE,C_PORT_CODE,C_CHAN_CODE,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,C_CFG_CODE,C_DC_CODE");
			buf.append(" FROM (SELECT A.JSRQ AS D_TRADE,");
			buf.append(" nvl(PORT.C_PORT_CODE,ZHZD.C_PORT_CODE) as C_PORT_CODE,");
			buf.append(" nvl(PORT.C_TD_CHAN_CODE,ZHZD.C_TD_CHAN_CODE) AS C_CHAN_CODE,");
			buf.append(" A.csbzj AS N_TD_MONEY,A.C_CFG_CODE, nvl(Bz.c_t_Code,A.bz) as C_DC_CODE");
			buf.append(" FROM (select * from T_D_OD_CUSFUND_F where sfwjzhb = 'N' AND JSRQ =?) A");
			buf.append(" left join (select * from T_V_D_GROUP_DETAIL a where a.c_group_code='JKZXZBZ') BZ");
			buf.append(" on BZ.c_s_Code=A.Bz");
			buf.append(" LEFT JOIN (select C_CA_CODE,C_RELA_CODE as C_TD_CHAN_CODE,C_PORT_CODE ");
			buf.append(" from T_P_AB_PORT_RELA  where C_RELA_TYPE='RELA_QHGS' ");
			buf.append(" and C_CA_CODE is not null) ZHZD ");
			buf.append(" ON TRIM(A.ZJZH) = ZHZD.C_CA_CODE");
			buf.append(" left JOIN (select C_CA_CODE,C_RELA_CODE as C_TD_CHAN_CODE,C_PORT_CODE ");
			buf.append(" from T_P_AB_PORT_RELA  where C_RELA_TYPE='RELA_QHGS' ");
			buf.append(" ) PORT");
			// The channel is cut from C_PATH as the four characters after its first underscore;
			// when that lookup finds no match, the NVL calls above fall back to the account-number
			// match in ZHZD.
			buf.append(" ON SUBSTR(A.C_PATH,INSTR(A.C_PATH,'_')+1,4) = PORT.C_TD_CHAN_CODE)");
			buf.append(" GROUP BY D_TRADE, C_PORT_CODE, C_CHAN_CODE, C_CFG_CODE,C_DC_CODE) TRADE");
			// These joins are inner joins, so a trade group with no checked settlement
			// configuration for its port, channel, currency and date, or with no checked cash
			// account in the matching currency, produces no margin row at all.
			buf.append("  JOIN (");
			buf.append(" select a.C_PORT_CODE,a.C_TD_CHAN_CODE,a.D_BEGIN,a.D_END,a.C_BUSI_TYPE,a.C_CA_CODE_SETT,a.C_CA_CODE_BAIL");
			buf.append(" , nvl(a.c_dc_code,'CNY') as c_dc_code from V_P_CO_CASH_SETT a  where a.n_check_state = 1) SETT");
			buf.append(" ON SETT.C_PORT_CODE = TRADE.C_PORT_CODE");
			buf.append(" AND SETT.C_TD_CHAN_CODE = C_CHAN_CODE");
			buf.append(" AND D_TRADE BETWEEN SETT.D_BEGIN AND SETT.D_END");
			buf.append("  and sett.c_dc_code=TRADE.c_dc_code");
			buf.append(" AND SETT.C_BUSI_TYPE = 'ZJHH_QHBZJ'");
			buf.append("  JOIN (SELECT C_CA_CODE, C_DC_CODE FROM ");
			buf.append(" T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC1");
			buf.append(" ON ACC1.C_CA_CODE = SETT.C_CA_CODE_SETT ");
			buf.append(" and ACC1.C_DC_CODE = Trade.c_dc_code ");
			buf.append("  JOIN (SELECT C_CA_CODE, C_DC_CODE FROM ");
			buf.append(" T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC2");
			buf.append(" ON ACC2.C_CA_CODE = SETT.C_CA_CODE_BAIL");
			buf.append(" and ACC2.C_DC_CODE = Trade.c_dc_code ");
			buf.append(" LEFT JOIN (select C_CA_CODE,C_PORT_CODE,N_ORIG_MONEY,c_dc_code from t_d_ai_stock ");
			buf.append(" where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  and  c_dai_code = 'HBZJ' ");
			// The stock row is the previous day's HBZJ balance (d_stock = date - 1), so the first
			// statement posts only the change in margin, e.g. today's summed csbzj 1,200 against
			// yesterday's 1,000 gives an adjustment of 200.
			buf.append(" and d_stock = ? -1) stock ");
			buf.append(" ON stock.C_CA_CODE = SETT. C_CA_CODE_BAIL AND stock.C_PORT_CODE = TRADE.C_PORT_CODE ");
			buf.append(" and TRADE.c_dc_code=stock.c_dc_code");
			// Rows whose net change is zero are dropped, so an unchanged margin balance writes
			// nothing; the date and port filters are repeated here because the outer query sees
			// the joined result, not the raw fund rows.
			buf.append(" ) TRADE WHERE  TRADE.N_TD_MONEY!=0 and  D_TRADE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst = conn.prepareStatement(buf.toString());
			
			// Placeholders are bound in the order they appear in the SQL: user code in the select
			// list, then the fund date, the stock date, and the outer trade date.
			pst.setString(index++, AppContext.getInstance().getUserCode());
			
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			
			
			//按配置从客户资金表产生出入金数据
			if(isExecuteMap!=null && isExecuteMap.containsKey("DATA_FROM_CUSFUND_F")){
				buf.setLength(0);
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT SEQU_D_AC_CASH.NEXTVAL,'ZJHH','ZJHH_CRJQH', D_TRADE,C_PORT_CODE,");
				buf.append(" C_DC_CODE,");
				buf.append(" ABS(N_TD_MONEY),D_TRADE,");
				buf.append(" CASE  WHEN N_TD_MONEY > 0 THEN C_CA_CODE_SETT ELSE C_CA_CODE_BAIL END,");
				buf.append(" D_TRADE, C_PORT_CODE,");
				buf.append(" C_DC_CODE,");
				buf.append(" ABS(N_TD_MONEY), D_TRADE,");
				buf.append(" CASE  WHEN N_TD_MONEY < 0 THEN   C_CA_CODE_SETT ELSE  C_CA_CODE_BAIL END,");
				buf.append(" D_TRADE,'Z' C_DATA_IDF,C_CFG_CODE,");
				buf.append(" D_TRADE,'出入金',1,?,");
				buf.append(" TO_CHAR(SYSDATE,'yyyymmdd HH24:MI:SS'),");
				buf.append(" ' ', ' ',' ',' ' FROM (");
				buf.append(" SELECT TRADE.D_TRADE, TRADE.C_PORT_CODE,TRADE.C_CHAN_CODE, TRADE.C_CFG_CODE,");
				buf.append("  TRADE.N_TD_MONEY AS N_TD_MONEY,SETT.C_CA_CODE_SETT,");
				buf.append(" SETT.C_CA_CODE_BAIL,");
				buf.append(" TRADE.C_DC_CODE FROM (");
				buf.append(" SELECT D_TRADE,C_PORT_CODE, C_CHAN_CODE,SUM(N_TD_MONEY) AS N_TD_MONEY,");
				buf.append(" C_CFG_CODE,C_DC_CODE FROM (");
				buf.append(" SELECT A.JSRQ AS D_TRADE, nvl(PORT.C_PORT_CODE, ZHZD.C_PORT_CODE) as C_PORT_CODE,");
				buf.append(" nvl(PORT.C_TD_CHAN_CODE, ZHZD.C_TD_CHAN_CODE) AS C_CHAN_CODE,");
				buf.append(" A.crj AS N_TD_MONEY, A.C_CFG_CODE,A.C_DC_CODE");
				buf.append(" FROM ( select A.*,NVL(B.C_T_CODE,'CNY') AS C_DC_CODE from T_D_OD_CUSFUND_F A");
				buf.append(" LEFT JOIN ( SELECT B.C_S_CODE, B.C_T_CODE    ");
				buf.append(" FROM T_V_D_GROUP A, T_V_D_GROUP_DETAIL B ");
				buf.append(" WHERE A.C_GROUP_CODE = B.C_GROUP_CODE    ");
				buf.append(" AND A.C_DV_SCENE = 'SCENE_FMC' AND A.C_GROUP_CODE='JKZXZBZ') B ");
				buf.append(" ON A.BZ=B.C_S_CODE ");
				buf.append(" where A.sfwjzhb = 'N' and A.crj<>0  AND A.JSRQ =? ) A");
				buf.append(" LEFT JOIN (select C_CA_CODE, C_RELA_CODE as C_TD_CHAN_CODE,C_PORT_CODE");
				buf.append(" from T_P_AB_PORT_RELA where C_RELA_TYPE = 'RELA_QHGS' and C_CA_CODE is not null) ZHZD");
				buf.append(" ON TRIM(A.ZJZH) = ZHZD.C_CA_CODE");
				buf.append(" left JOIN (select C_CA_CODE,C_RELA_CODE as C_TD_CHAN_CODE, C_PORT_CODE from T_P_AB_PORT_RELA");
				buf.append(" where C_RELA_TYPE = 'RELA_QHGS') PORT");
				buf.append(" ON SUBSTR(A.C_PATH, INSTR(A.C_PATH, '_') + 1, 4) =PORT.C_TD_CHAN_CODE)");
				buf.append(" GROUP BY D_TRADE, C_PORT_CODE, C_CHAN_CODE, C_CFG_CODE,C_DC_CODE) TRADE");
				buf.append(" LEFT JOIN (select * from V_P_CO_CASH_SETT where n_check_state = 1) SETT");
				buf.append(" ON SETT.C_PORT_CODE = TRADE.C_PORT_CODE");
				buf.append(" AND SETT.C_TD_CHAN_CODE = TRADE.C_CHAN_CODE");
				buf.append(" AND TRADE.D_TRADE BETWEEN SETT.D_BEGIN AND SETT.D_END");
				// Unlike the margin statement this is a left join, and a CNY trade matches a
				// setting in any currency, so a trade without configuration still yields a row
				// with empty account codes.
				buf.append(" AND SETT.C_BUSI_TYPE = 'ZJHH_QHCRJ' AND (SETT.C_DC_CODE=TRADE.C_DC_CODE OR TRADE.C_DC_CODE='CNY')");
				buf.append(" ) TRADE");
				buf.append(" WHERE D_TRADE = ? and C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				pstCRJ = conn.prepareStatement(buf.toString());
				// The index restarts because the second statement has its own placeholder list:
				// user code, fund date, outer trade date, port array.
				index = 1;
				pstCRJ.setString(index++, AppContext.getInstance().getUserCode());
				pstCRJ.setDate(index++,DbFun.sqlDate(date));
				pstCRJ.setDate(index++, DbFun.sqlDate(date));
				pstCRJ.setArray(index++, getPortArray(isExecuteMap.get("DATA_FROM_CUSFUND_F").toString()));
				rowCountCRJ = pstCRJ.executeUpdate();
			}
			
			
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("资金划拨业务")
					.toString());
			
			// Only the margin row count is logged; the deposit and withdrawal count in rowCountCRJ
			// is not included.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("资金划拨业务")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Both statements run on the same connection, so a failure in the second leaves any
			// rows from the first to the connection's transaction handling; the error is logged
			// and rethrown wrapped.
			throw new LogedException("资金划拨业务清算失败!",ex); 
		} finally {
			// Both statements are closed whether or not the second one was created.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pstCRJ);
		}
		return null;
	}

	
	
	
	
	/**
	 * 境外销售资金余额结转业务
	 */
	public String doFundchgForeignProcess() throws Exception {
		
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		int count = 0;
		int index = 1;
		
		try {
			HashMap<String,String> map = new HashMap<String,String>();
			// The field map drives both the insert column list and the select expressions, so the
			// inner aliases below must match the names the builder expects.
			sqlbuilder.setFieldToMaps(map,"");
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(map, ""));
			buf.append(" FROM (");
			buf.append(" SELECT  'ZJHH' AS C_TD_TYPE,       ");
			buf.append("     'ZJHH_CRJQH' as c_dv_type_sub,   ");
			buf.append("     A.D_TRADE, A.C_PORT_CODE,      ");
			buf.append("     NVL(B.C_DC_CODE,A.C_DC_CODE) AS C_DC_CODE,");
			// Net flow is cash out minus cash in: e.g. out 500, in 800 gives -300, posted as 300
			// from the settlement account into the margin account, the reverse of a positive net.
			buf.append("    ABS(A.N_CASH_OUT - A.N_CASH_IN) AS N_TD_MONEY, ");
			buf.append("     A.D_TRADE AS D_SETT_DUE,      ");
			buf.append("     CASE                          ");
			buf.append("       WHEN A.N_CASH_OUT - A.N_CASH_IN > 0 THEN   ");
			buf.append("        NVL(B.C_CA_CODE_BAIL, ' ') ");
			buf.append("       WHEN A.N_CASH_OUT - A.N_CASH_IN < 0 THEN   ");
			buf.append("        NVL(B.C_CA_CODE_SETT, ' ') ");
			buf.append("       ELSE                        ");
			buf.append("        ' '                        ");
			buf.append("     END AS C_CA_CODE_SETT_DUE_I,    ");
			buf.append("     A.D_TRADE AS D_SETT_FACT,     ");
			buf.append("     A.C_PORT_CODE AS C_PORT_CODE_I,  ");
			buf.append("     NVL(B.C_DC_CODE,A.C_DC_CODE) AS C_DC_CODE_I,   ");
			buf.append("     ABS(A.N_CASH_OUT - A.N_CASH_IN) AS N_TD_MONEY_I,   ");
			buf.append("     D_TRADE AS D_SETT_DUE_I,      ");
			buf.append("     CASE                          ");
			buf.append("       WHEN A.N_CASH_OUT - A.N_CASH_IN > 0 THEN   ");
			buf.append("        NVL(B.C_CA_CODE_SETT, ' ') ");
			buf.append("       WHEN A.N_CASH_OUT - A.N_CASH_IN < 0 THEN   ");
			buf.append("        NVL(B.C_CA_CODE_BAIL, ' ') ");
			buf.append("       ELSE                        ");
			buf.append("        ' '                        ");
			buf.append("     END AS C_CA_CODE_SETT_DUE,  ");
			buf.append("     A.D_TRADE AS D_SETT_FACT_I,   ");
			buf.append("     'Z' AS C_DATA_IDF,A.D_TRADE as D_DATE, ");
			buf.append("     ' ' AS C_FEE_CODE_O,  ' ' AS C_FEE_CODE_I  ");
			buf.append("FROM (SELECT C_PORT_CODE,C_TD_CHAN_CODE,       ");
			buf.append("             SUM(N_CASH_IN) AS N_CASH_IN,   ");
			buf.append("             SUM(N_CASH_OUT) AS N_CASH_OUT,  ");
			buf.append("             D_TRADE,C_DC_CODE               ");
			buf.append("        FROM R_D_OD_FUNDCHG_F WHERE D_TRADE=?      ");
			buf.append("       GROUP BY C_PORT_CODE, C_TD_CHAN_CODE, D_TRADE,C_DC_CODE ) A ");
			buf.append("LEFT JOIN (SELECT C_PORT_CODE,C_TD_CHAN_CODE,  ");
			buf.append("                  C_CA_CODE_SETT,C_CA_CODE_BAIL,C_DC_CODE   ");
			buf.append("             FROM T_P_CO_CASH_SETT ");
			buf.append("            WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
			buf.append("              AND D_BEGIN <= ?     ");
			buf.append("              AND D_END >= ?       ");
			buf.append("              AND N_CHECK_STATE = 1   ");
			buf.append("              AND C_BUSI_TYPE = 'ZJHH_QHCRJ') B   ");
			buf.append("  ON A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			// Currency must match exactly here; with the left join an unmatched currency keeps the
			// row but leaves both account codes blank.
			buf.append(" AND (A.C_DC_CODE=B.C_DC_CODE /*OR A.C_DC_CODE='CNY'*/)");
			// Zero net flows are excluded so a day where cash in equals cash out writes nothing.
			buf.append(" WHERE ABS(A.N_CASH_OUT - A.N_CASH_IN)<>0 )");
			pst = conn.prepareStatement(buf.toString());
			// The builder may bind its own placeholders first and returns the next free index; the
			// three dates then fill the trade date, D_BEGIN and D_END in that order.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			count = pst.executeUpdate();
			
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("境外资金划拨业务")
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("境外资金划拨业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
					.append("]").append("境外资金划拨业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("境外资金划拨业务清算失败!",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	
		return null;
	}
}
