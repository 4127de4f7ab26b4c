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
import java.util.HashMap;

public class ZqtINfo extends BaseClrProcess {
	private SqlBuilder sqlbuilder1= null;	
	/**
	 * 提取每日业绩报酬数据，按业务标识(YWBS)生成收支结转(SETT)和资金增减(ZJZJ)记录
	 * @return 写入的记录数
	 * @throws Exception
	 */
	public Integer doMryjbctQProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer bufSZJZ = new StringBuffer();
		StringBuffer bufZJZJ = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pstSZJZ = null;
		PreparedStatement pstZJZJ = null;
		String sql = "";
		ResultSet rs = null;
		int rowCount = 0;
		int rowCountSETT = 0;
		int index = 1;
		try{
			// Stored amounts are divided by 100, so a TJFE of 12345 is read as 123.45.
			buf.append(" select SQRQ,QRRQ,C_PORT_CODE,TJFE/100 as TJFE,TJYJBC/100 as TJYJBC,TCFHYJBC/100 as TCFHYJBC," +
				"DKHGSWYJBC/100 as DKHGSWYJBC,case when trim(YJZZMBDM)=trim(ZZ_C_PORT_CODE_M) then ' ' else NVL(YJZZMBDM,' ') end as YJZZMBDM,  ");
			// JJDM is blanked when it equals the port code it resolved to, leaving it set only for
			// share-class codes.
			buf.append(" case when trim(JJDM) = trim(C_PORT_CODE) then ' '  else NVL(JJDM, ' ') end as JJDM,  ");
			// N_TD_MONEY sums the two reward columns before scaling: TJYJBC 500 plus TCFHYJBC 300
			// gives 8.00.
			buf.append(" YJZZFE/100 as YJZZFE,C_PORT_CODE,(TJYJBC+TCFHYJBC)/100 as N_TD_MONEY,YWBS,NVL(ZZ_C_PORT_CODE_M,' ') as ZZ_C_PORT_CODE_M from    "); 
			// A direct port match on C_ASS_CODE takes precedence over a share-class match from the
			// class view.
			buf.append(" (SELECT T1.*,NVL(TRIM(P.C_PORT_CODE),TRIM(S.C_PORT_CODE)) AS C_PORT_CODE FROM   ");
			buf.append(" (select SQRQ,QRRQ,JJDM,TJFE,TJYJBC,TCFHYJBC,DKHGSWYJBC,YJZZMBDM,YJZZFE,    ");
			// The CASE branches are tested in order and the first match wins, so a row with
			// TCFHYJBC <> 0, YJZZFE = 0, TJFE = 0 becomes '1' even when DKHGSWYJBC is also
			// nonzero. Reordering the branches changes which records are produced.
			buf.append("  case when  T.TCFHYJBC <> 0 and T.Yjzzfe=0 and t.tjfe = 0 then  '1'    "); 
			buf.append("  when  T.TJFE=0 and T.TCFHYJBC <> 0 and T.Yjzzfe <> 0 then  '2' ");
			buf.append("  when  T.DKHGSWYJBC <> 0 then  '3'     "); 
			buf.append("  when  T.TJFE <> 0 and T.YJZZFE=0  then  '4'  "); 
			buf.append("  when  T.TJFE <> 0 and T.TCFHYJBC=0 AND YJZZFE <> 0 then  '5'  "); 
			buf.append("  when  T.TJFE <>0 and T.TCFHYJBC<>0 AND YJZZFE<>0 then  '6'  END AS YWBS  "); 
			buf.append("  from T_D_OD_FAACHVMT T where QRRQ=?) T1  "); 
			buf.append("  left join T_P_AB_PORT P on T1.JJDM=P.C_ASS_CODE   ");
			// Rows that match no branch get a null YWBS and are dropped here, so the later
			// rs.getString("YWBS").trim() calls never see null.
			buf.append("  LEFT JOIN V_P_AA_PORT_CLS_SUB S ON T1.JJDM=S.C_PORT_CLS_CODE WHERE T1.YWBS IS NOT NULL ) T2  ");
			buf.append(" LEFT JOIN ( select NVL(trim(C.C_PORT_CLS_CODE), trim(C.C_PORT_CODE)) AS ZZ_C_PORT_CODE,  ");
			buf.append("   C_PORT_CODE AS ZZ_C_PORT_CODE_M  FROM (select A.C_PORT_CODE AS C_PORT_CODE,   ");
			buf.append("   NVL(B.C_PORT_CLS_CODE, ' ') as C_PORT_CLS_CODE  "); 
			buf.append("   from T_P_AB_PORT A LEFT JOIN (SELECT C_PORT_CODE, C_PORT_CLS_CODE  "); 
			buf.append("  FROM V_P_AA_PORT_CLS_SUB B WHERE B.N_CHECK_STATE = 1) B  ");  
			buf.append("  ON A.C_PORT_CODE = B.C_PORT_CODE WHERE A.N_CHECK_STATE = 1 ) c ");
			// The target code is matched against the class code, or against the port code when the
			// port has no checked class.
			buf.append("  ) T3 on trim(T3.ZZ_C_PORT_CODE)=trim(T2.YJZZMBDM)  "); 
			// Only rows whose resolved port is in the current port array are kept.
			buf.append("   where  trim(T2.C_PORT_CODE) IN (SELECT * FROM TABLE (?))  "); 
			sql = buf.toString();
			// 结果集需要多次遍历，使用可滚动游标
			pst = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			pst.setDate(index++, YssFun.toSqlDate(this.date));
			pst.setArray(index++, this.getPortArray());
			rs = pst.executeQuery();
		
			// Existing rows for these ports, this date and this config code are removed first, so
			// rerunning the same day replaces them rather than duplicating them.
			bufSZJZ.append(" delete from T_D_AC_TRADE_SETT where c_port_code in (select * from table (?)) ");
			bufSZJZ.append(" and D_DATE= ? and c_cfg_code = 'INFI_JC_MRYJBCTQ' ");
			sql = bufSZJZ.toString();
			pstSZJZ = conn.prepareStatement(sql);
			pstSZJZ.setArray(1, this.getPortArray());
			pstSZJZ.setDate(2, YssFun.toSqlDate(this.date));
			pstSZJZ.executeUpdate();
			pstSZJZ.close();
			pstSZJZ = null;
			bufSZJZ.setLength(0);
			
			bufSZJZ.append(" insert into T_D_AC_TRADE_SETT (C_IDEN,C_PORT_CODE,C_TD_TYPE, ");
			bufSZJZ.append(" C_IE_CODE,D_TRADE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
			bufSZJZ.append(" C_DV_INVEST_CLS,C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,C_NET_CODE, ");
			bufSZJZ.append(" C_DS_CODE,C_TD_CHAN_CODE,C_DC_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,N_MONEY_PAY,  ");
			bufSZJZ.append(" C_DATA_IDF,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,C_CFG_CODE,D_DATE,C_DV_FEE_TYPE  ) VALUES ( ");
			bufSZJZ.append(" SEQU_D_AC_TRADE_SETT.NEXTVAL,?,'ZFJZ','YYSZ', "); 
			bufSZJZ.append(" ?,' ',' ',' ',' ',' ',' ',' ','YYL_YJBCF',' ',' ',' ','CNY',0,0,?,0,'Z','计提业绩报酬','1',?,?,?,?,'INFI_JC_MRYJBCTQ',?,' '  ) ");
			pstSZJZ = conn.prepareStatement(bufSZJZ.toString());
			// Only YWBS '3' rows produce income and expense transfer records.
			while(rs.next()){
				if("3".equals(rs.getString("YWBS").trim())){
					setYJTQSETTParams(conn, pstSZJZ, rs);
					pstSZJZ.addBatch();
					rowCountSETT++;
				}
			}
			pstSZJZ.executeBatch();
			pstSZJZ.clearBatch();
			DbFun.closeStatementFinal(pstSZJZ);
			
			// Existing fund records for these ports, this date and this config code are cleared
			// for the same rerun reason as the SETT records.
			bufZJZJ.append(" delete from T_D_AC_TRADE_ZJZJ where c_port_code in (select * from table (?)) ");
			bufZJZJ.append(" and D_DATE= ? and c_cfg_code = 'INFI_JC_MRYJBCTQ' ");
			sql = bufZJZJ.toString();
			pstZJZJ = conn.prepareStatement(sql);
			pstZJZJ.setArray(1, this.getPortArray());
			pstZJZJ.setDate(2, YssFun.toSqlDate(this.date));
			pstZJZJ.executeUpdate();
			pstZJZJ.close();
			pstZJZJ = null;
			bufZJZJ.setLength(0);
			
			bufZJZJ.append(" insert into T_D_AC_TRADE_ZJZJ (C_IDEN,C_PORT_CODE,C_PORT_CLS_CODE,C_TD_TYPE,C_DC_CODE, "); 
			bufZJZJ.append(" D_SETT,N_TD_MONEY,N_TD_AMOUNT,D_TRADE,D_SETT_DUE,N_QR_AMOUNT,C_KM_CODE, "); 
			bufZJZJ.append(" C_DAT_CLS,C_DAI_CODE,C_PORT_CLS_CODE_I,C_CFG_CODE,C_DATA_IDF,C_DESC,D_DATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY, ");
			bufZJZJ.append(" C_CHECK_TIME,N_CHECK_STATE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_VAR_DUR,C_DV_INVEST_CLS,C_CA_CODE,  " ); 
			bufZJZJ.append(" C_SEC_CODE,C_FEE_CODE,C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,C_DV_FEE_TYPE,C_DS_CODE,C_TD_CHAN_CODE,C_DV_ACT  ) VALUES ( ");
			bufZJZJ.append(" SEQU_D_AC_TRADE_ZJZJ.NEXTVAL,?,?,?,'CNY',?,?,0,?,?,?,'','KC_FZ','YFK_YYF',?, "); 
			bufZJZJ.append(" 'INFI_JC_MRYJBCTQ',' ','',?,?,?,?,?,1,'','','','','','','YYL_YJBCF','','','','','','','','ZJZJTQ_YSY'  ) ");
			pstZJZJ = conn.prepareStatement(bufZJZJ.toString());
			// The cursor is rewound because the SETT pass left it after the last row.
			rs.beforeFirst();
			// The first fund pass covers YWBS 2, 5 and 6.
			while(rs.next()){
				String YWBS = rs.getString("YWBS").trim();
				if("2".equals(YWBS) || "5".equals(YWBS) || "6".equals(YWBS)){
					setYJTQZJZJParams(conn, pstZJZJ, rs);
					pstZJZJ.addBatch();
					rowCount++;
				}
			}
			rs.beforeFirst();
			// The second pass covers YWBS 4, 5 and 6, so a '5' or '6' row yields two fund records
			// and is counted twice in rowCount.
			while(rs.next()){
				String YWBS = rs.getString("YWBS").trim();
				if("4".equals(YWBS) || "5".equals(YWBS) || "6".equals(YWBS)){
					setYJTQZJTQParams(conn, pstZJZJ, rs);
					pstZJZJ.addBatch();
					rowCount++;
				}
			}
			// Both passes share one batch, so their inserts run together in a single executeBatch.
			pstZJZJ.executeBatch();
			pstZJZJ.clearBatch();
			
			// When neither table received rows, a warning is logged instead of a success entry,
			// and the method returns 0.
			if(rowCount != 0 || rowCountSETT != 0){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("每日业绩保存数据提取").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount + rowCountSETT, loginBuilder);// 日志处理
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("无收支结转信息或无资金增减信息");
				loginBuilder.setBusiItemName("每日业绩保存数据提取");
				loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
				getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);// 日志处理				
			}
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("每日业绩保存数据提取" + " ");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("每日业绩保存数据提取").append(" ").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			// 日志处理
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);			
			// The error is logged before it is wrapped, so callers receive a LogedException that
			// has already been recorded.
			throw new LogedException("每日业绩保存数据提取" + " 处理失败", ex);
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(pstSZJZ);
			DbFun.closeStatementFinal(pstZJZJ);
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(bufZJZJ);
			StringUtil.clearStringBuffer(bufZJZJ);
		}
		return rowCount + rowCountSETT;
	}
	/**
	 * 从收支结转中提取未标准化交易信息
	 * @return String
	 * @throws Exception
	 */
	public String doUnstandardTradeProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String ,String> hmReplace = new HashMap<String ,String>();
		try{
			// Earlier transfer records are removed before the insert so the extraction can be
			// repeated.
			this.deleteSzjz();
			int rowCount= 0;
			sqlbuilder1.setFieldToMaps(hmReplace, "UNSTANDARDTRADESETT");
			buf.append(sqlbuilder1.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder1.buildFieldAsSql(hmReplace,""));
			buf.append(" from R_D_OS_TRADE a");
			buf.append(" left join (select C_DV_ACC_TYPE,C_CA_CODE from T_P_BI_CASH_ACC) c on a.C_TD_NO = c.C_CA_CODE ");
			buf.append(" where a.C_TD_TYPE ='ZQLX' " );
			sql = buf.toString();
			pst =conn.prepareStatement(sql);
			int index = 0;
			// setStatement binds the builder's own parameters starting from index 0.
			index = sqlbuilder1.setStatement(pst, index);
			rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转信息").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);// 日志处理
		}catch(Exception ex){
			// A LogedException has already been logged further down the call chain, so it is
			// rethrown unchanged to avoid a second error entry.
			if(ex instanceof LogedException){
				throw (LogedException) ex;
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("收支结转信息");
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转信息").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				// 日志处理
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);			
				throw new LogedException("收支结转信息" + "处理失败", ex);
			}
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
