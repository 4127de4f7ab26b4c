package com.brabelor.uco.clear.framework.clr.business.zqtinfo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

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

public class ZqtINfo extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder1=null;
	
	// Returns the ports whose interface amount matches the surcharge balance; logs a warning for the others
	public List<String> doLogForSZJZ() throws Exception{
		PreparedStatement pst=null;
		String sqlStr="";
		ResultSet rs =null;
		List<String> cPortCode = new ArrayList<>();
		// For each port in R_D_CLR_PARAM, the query takes the latest stock date on or before the
		// run date (rank 1). It sums the three surcharge fee codes as ZZS_FJ under YFK_SF and
		// joins the ZZSXM row for the trade date. A port lacking either side yields no row, so it
		// is neither returned nor warned about.
		sqlStr=
				"SELECT nvl(A.n_money_cop,0) As n_money_cop,nvl(A.n_money_pay,0) As n_money_pay,A.c_port_code,abs(sum_money) as sum_money  FROM T_D_OD_SZJZ_DATA A  join " +
		        "(select C_FEE_CODE ,c_port_code ,c_dai_code ,sum(n_port_money) as sum_money from  " +
		        "(select a.C_PORT_CODE,a.d_stock,a.c_dai_code,case when a.C_FEE_CODE in ('ZZS_FJ_JY', 'ZZS_FJ_DFJY', 'ZZS_FJ_CJF') then sum(nvl(a.n_port_money, 0)) else 0  end as n_port_money," +
		        "case when C_FEE_CODE in ('ZZS_FJ_JY', 'ZZS_FJ_DFJY', 'ZZS_FJ_CJF') then 'ZZS_FJ' else ' ' end as C_FEE_CODE  from T_D_AI_STOCK a  join " +
		        "(select C_PORT_CODE, d_stock from (select a.C_PORT_CODE, d_stock,rank() over(PARTITION BY c_port_code order by d_stock desc) as ROW_NUMBER  from T_D_AI_STOCK a where a.d_stock <= ? and A.c_Port_Code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) group by C_PORT_CODE, d_stock  order by d_stock desc) t_stock where t_stock.ROW_NUMBER = 1) b   " +
		        "on a.C_PORT_CODE = b.C_PORT_CODE and a.d_stock = b.d_stock  where a.c_Port_Code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  group by a.c_Port_Code, a.d_stock, a.C_FEE_CODE,a.c_dai_code) c  " +
		        "group by c.c_Port_Code, c.C_FEE_CODE, c.c_dai_code) d on A.c_port_code = d.c_port_code and d.C_FEE_CODE = 'ZZS_FJ' and d.c_dai_code = 'YFK_SF' where A.c_Port_Code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.D_TRADE = ? and A.C_IE_CODE = 'ZZSXM'";
		pst=conn.prepareStatement(sqlStr);
		// Both placeholders, the stock date bound and the trade date, take the same run date.
		pst.setDate(1, YssFun.toSqlDate(date));
		pst.setDate(2,YssFun.toSqlDate(date));
		rs=pst.executeQuery();
		while(rs.next()){
			// Interface amount is pay minus cop, compared with the absolute summed surcharge
			// balance. For example, pay 150 and cop 50 give 100, so a sum_money of 100 returns the
			// port. Any other value logs a warning and leaves the port out.
			if(rs.getDouble("N_MONEY_PAY")-rs.getDouble("N_MONEY_COP") !=rs.getDouble("SUM_MONEY")){
				double je = rs.getDouble("N_MONEY_PAY")-rs.getDouble("N_MONEY_COP");
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("组合【").append(rs.getString("C_PORT_CODE")).append("】,接口金额和附加税合计账务余额不一致,接口金额:").append(je).append(",财务金额:").append(rs.getDouble("SUM_MONEY")).append(",清算执行失败!").toString());
				getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
				
			}else{
				cPortCode.add(rs.getString("C_PORT_CODE"));
			}
      }
	   return cPortCode;   	 
	}
	
	public void doSzjzProcessYwqs() throws Exception {
		 // Existing rows are removed first so a rerun does not insert duplicates.
		 this.deleteSzjz();
		 StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			bufSql = new StringBuffer();
		    //插入收支结转业务清算表数据szjzywqs
			this.sqlbuilder1.setFieldToMaps(hmReplace, "SZJZYWQS");
			bufSql.append(this.sqlbuilder1.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(this.sqlbuilder1.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			// Only QTFY keeps its code; JYFY rows are stored as JJYF_FY.
			bufSql.append(" SELECT CASE WHEN A.IE_CODE = 'QTFY' THEN 'QTFY' ELSE 'JJYF_FY' END AS C_IE_CODE, ");
			bufSql.append(" A.TRADE AS D_TRADE, A.DC_CODE AS C_DC_CODE, ");
			bufSql.append(" A.MONEY_COP AS N_MONEY_COP, A.MONEY_PAY AS N_MONEY_PAY, A.CA_CODE AS C_CA_CODE, ");
			bufSql.append(" A.FEE_CODE AS C_FEE_CODE, A.OPEN_ACC_NO AS C_OPEN_ACC_NO, A.BANK_CODE AS C_BANK_CODE, ");
			bufSql.append(" A.PAY_CODE AS C_PAY_CODE, A.C_DESC AS C_DESC, ");
			bufSql.append(" A.OPEN_ACC_NAME AS C_OPEN_ACC_NAME, A.OPEN_ADDR AS C_OPEN_ADDR, ");
			bufSql.append(" B.C_PORT_CODE AS C_PORT_CODE, C.C_DV_ACC_TYPE AS C_DV_ACC_TYPE ");
			bufSql.append(" FROM T_D_OD_AC_TRADE_SETT A ");
			bufSql.append(" JOIN T_P_AB_PORT B ");
			bufSql.append(" ON A.CODE = B.C_ASS_CODE ");
			// Left join keeps trades whose cash account is not found; C_DV_ACC_TYPE is then null.
			bufSql.append(" LEFT JOIN T_P_BI_CASH_ACC C ");
			bufSql.append(" ON A.CA_CODE = C.C_CA_CODE ");
			bufSql.append(" WHERE A.IE_CODE IN ('QTFY','JYFY') AND A.FEE_CODE IN ('ZQL_YHSXF','ZQL_JYSXF_SQS') AND A.TRADE = ? ");
			bufSql.append(" )");
			pst = conn.prepareStatement(bufSql.toString());

			int index = 0;
			// sqlbuilder1 binds its own parameters first, and the date is bound at the index it
			// returns.
			index = this.sqlbuilder1.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			// index is reused to hold the inserted row count for the success log.
			index = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("收支结转信息");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
            

		} catch (Exception e) {
			// An exception that was already logged is rethrown unchanged, so it is logged only
			// once.
			if (e instanceof LogedException) {
				throw (LogedException) e;
			}
		       LogInfoBuilder loginBuilder = new LogInfoBuilder();
	            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
	            placeHolder.setFunCodeId(FunEnum.assetclear);
	            placeHolder.setAnything("清算业务");
	            loginBuilder.setBusiItemName("收支结转业务数据插入");
	            loginBuilder.buildSelfInfo(SelfInfoType.E004, placeHolder, ClearActivator.class, e);
	            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				// Other failures are logged as E004 and wrapped, so callers see a LogedException.
				throw new LogedException("收支结转业务数据插入失败!",
						e);
		} finally {
			// Runs on success and failure, so the statement is always closed.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}

	}
}
