package com.brabelor.uco.clear.framework.clr.business.mpsecmkt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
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
import java.sql.SQLException;
import java.util.HashMap;

public class MpSecMkt extends BaseClrProcess {

	
	private SqlBuilder sqlbuilder = null;

	private SqlBuilder sqlbuilder_index = null;
	
	/**
	 * 
	 * @return String
	 * @throws Exception
	 * 
	 * 生成利率行情数据
	 */
	public String doBaseProcessForYJJZ() throws Exception {
		
		// Rows for the day's rate codes are deleted before the insert so that rerunning the same
		// date replaces rather than duplicates them; the delete uses the same code-plus-suffix
		// match as the insert.
		deleteYJJZ();	
		
		StringBuffer buf = new StringBuffer();
		// Parameter order must match the SQL text: the builder's own placeholders come first, then
		// the two dates for D_MKT and D_JZ_DATE, both set to the run date.
		PreparedStatement pst = null;	
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try {
			// The "YJJZ" mapping is loaded into hmReplace before buildFieldAsSql so the select
			// list can substitute mapped field expressions for the target columns.
			sqlbuilder.setFieldToMaps(hmReplace,"YJJZ");
			
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM (");
			buf.append(" SELECT * FROM R_D_OS_MKT where D_MKT = ?");	
			// The security code in the market table is the rate code with " COTC" appended, so the
			// string concatenation here must stay identical to the one in deleteYJJZ or reruns
			// will leave stale or doubled rows.
			buf.append(" and C_SEC_CODE in (select C_RATE_CODE||' COTC' from T_D_OD_YJJZ where D_JZ_DATE = ?))  ");	
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// setStatement binds any placeholders the builder put into the insert or select list
			// and returns the next free index, so the hand-bound values below start after them.
			index = sqlbuilder.setStatement(pst, index);
			
			pst.setDate(index++,DbFun.sqlDate(getDate()));		
			pst.setDate(index++,DbFun.sqlDate(getDate()));	
			
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("利率行情资料").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			//如果生成记录数为0时，报警告而不是成功
			if (rowCount == 0 && this.getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail){
				this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
			
		} catch (Exception ex) {
			// An exception already logged by a lower step is rethrown unchanged so the error is
			// not recorded twice.
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("利率行情资料数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("利率行情资料数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("生成利率行情资料数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * Deletes the day's market rows whose code matches a rate code valued on the run date; both
	 * placeholders take the run date.
	 */
	private void deleteYJJZ() throws Exception {

		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append(" delete from T_D_MP_SEC_MKT where C_SEC_CODE in ");
			buf.append(" (select C_RATE_CODE||' COTC' from T_D_OD_YJJZ where D_JZ_DATE = ?) ");
			buf.append(" and D_MKT = ? ");

			pst = conn.prepareStatement(buf.toString());

			pst.setDate(1, DbFun.sqlDate(this.getDate()));
			pst.setDate(2, DbFun.sqlDate(this.getDate()));

			delCount = pst.executeUpdate();

		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("利率行情资料数据");
			loginBuilder.setBusiItemName("利率行情资料");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除利率行情资料数据失败!", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * @return
	 * @throws Exception
	 */
	public String doBaseProcessSZZs() throws Exception {
		
		//深交所行情读取方式为V5版本时，不在此生成指数行情
		IBaseServiceFactory aoParaServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) aoParaServiceFactory.getNewInstance();
		// The index-quote read mode is a public parameter looked up for the run date; in V5 mode
		// this step only logs zero rows and returns without deleting or inserting.
		String QsPara = aoParaService.getPubParams("READ_TYPE_SJSZSHQ", date);
		if("RT_SJSZSHQ_V5".equals(QsPara)) {	
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(("[" + this.getBusPrefixName() + "]") + "指数行情");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(0, loginBuilder);
			return null;
		}
		
		// The delete runs only after the V5 check, so in V5 mode existing index rows for the date
		// are left untouched.
		deleteZs(); 	
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;	

		try {
			buf.append(sqlbuilder_index.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_index.buildFieldAsSql(null,""));
			buf.append(" FROM (");
			
			buf.append(" SELECT DISTINCT C_SEC_CODE,D_MKT, C_MKT_CLS,C_MKT_TIME,");
			buf.append(" N_PRICE_NEW,N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH,");
			buf.append("  N_PRICE_LOW, N_PRICE_CLOSE,N_PRICE_OPEN,N_PRICE_AVG,N_PRICE_SETT,");
			buf.append(" N_TD_AMOUNT, N_TD_MONEY, ");
			buf.append("  C_DATA_IDF, C_DV_PLAT,C_CFG_CODE FROM R_D_OS_MKT mkt");
			// Rows flagged 'H' are excluded, and only codes listed in the index table are copied;
			// DISTINCT drops exact duplicate source rows.
			buf.append(" WHERE D_MKT = ?  AND c_data_idf <> 'H' ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" and exists (select 1 from t_p_sv_index b where mkt.c_sec_code ");
			buf.append(" = b.c_sec_code) ");
			buf.append(" )  ");
			
			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			index = sqlbuilder_index.setStatement(pst, index);			
			
			// Bind order follows the SQL: builder placeholders, then market date, then
			// configuration code.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(("[" + this.getBusPrefixName() + "]") + "指数行情");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("指数行情");
			loginBuilder.setBusiItemName(("[" + this.getBusPrefixName() + "]") + "指数行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("生成指数行情数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * Removes 'Z' index rows that the QDII insert would recreate, matching on the mapped security
	 * code, date and data platform; returns the number of rows deleted.
	 */
	public int deleteQDIIZs() throws Exception {
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_INDEX A");

			buf.append(" WHERE EXISTS (SELECT '1'");
			buf.append(" FROM R_D_OS_MKT B ");
			buf.append(" LEFT JOIN T_P_SV_INDEX DEX ON DEX.C_INDEX_CODE = B.C_SEC_CODE ");
			buf.append(" WHERE D_MKT = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
			// An external index code is mapped through the index table to its security code; when
			// no mapping exists the raw market code is kept, the same NVL rule the insert uses.
			buf.append(" AND A.C_SEC_CODE = NVL(DEX.C_SEC_CODE, B.C_SEC_CODE) ");
			buf.append(" AND A.D_MKT = B.D_MKT ");
			buf.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");

			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.getDate()));
			pst.setString(2, this.getCfgCode());

			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("指数行情资料数据");
			loginBuilder.setBusiItemName("QDII指数行情");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除指数行情资料数据失败", e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;

	}
	
	/**
	 * @return
	 * @throws Exception
	 */
	public String doProcessForQDIIZS() throws Exception {				
		// Clearing first keeps reruns for the same date and configuration from duplicating rows.
		deleteQDIIZs(); 	
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;	
		
		try {
			buf.append(sqlbuilder_index.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_index.buildFieldAsSql(null, ""));
			buf.append(" FROM (");
			
			buf.append(" SELECT DISTINCT NVL(DEX.C_SEC_CODE,OD.C_SEC_CODE) AS C_SEC_CODE, D_MKT, C_MKT_CLS, C_MKT_TIME, ");
			buf.append(" N_PRICE_NEW, N_PRICE_BUY, N_PRICE_SELL, N_PRICE_HIGH, ");
			buf.append(" N_PRICE_LOW, N_PRICE_CLOSE, N_PRICE_OPEN, N_PRICE_AVG, ");
			// Every inserted row is tagged 'Z', which is the flag the matching delete filters on.
			buf.append(" N_PRICE_SETT, N_TD_AMOUNT, N_TD_MONEY, OD.C_DV_PLAT, 'Z' AS C_DATA_IDF ");
			buf.append(" FROM R_D_OS_MKT OD ");
			buf.append(" LEFT JOIN T_P_SV_INDEX DEX ON OD.C_SEC_CODE = DEX.C_INDEX_CODE ");
			buf.append(" WHERE OD.C_CFG_CODE = ? ");
			buf.append(" and OD.D_MKT = ? ");
			buf.append(" )  ");
			
			pst = conn.prepareStatement(buf.toString());

			int index = 1;
			index = sqlbuilder_index.setStatement(pst, index);			
			
			// Here the configuration code is bound before the date, the reverse of the delete,
			// because the WHERE clause lists C_CFG_CODE first.
			pst.setString(index++, this.getCfgCode());
			pst.setDate(index++, DbFun.sqlDate(this.getDate()));
			
			int rowCount = pst.executeUpdate();
			
			//如果没有更新进去，则警告方式显示
			if (rowCount == 0){
				if(this.getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail){
					this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("QDII指数行情").toString());
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}
			
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("QDII指数行情");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("QDII指数行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("生成QDII指数行情数据失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	//生成深港通汇率行情数据
	public String doBaseProcessForSGT() throws Exception{
		deleteSgt();		
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;	
		
		try {
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(null, ""));			
			buf.append(" FROM (");				
			// The close price is the mean of the two rates, e.g. BL1 6.20 and BL2 6.40 give 6.30;
			// the other price and volume columns are filled with zero.
			buf.append("SELECT DISTINCT (SG.BL1+SG.BL2)/2 AS N_PRICE_CLOSE,"); 
			// The market date comes from the RQ1 text in yyyymmdd form, not from the run date, so
			// it can differ from the date used to select the source rows.
			buf.append(" to_date(trim(SG.RQ1),'yyyymmdd') AS D_MKT, ");
			buf.append(" '00:00:00' AS C_MKT_TIME, ");
			buf.append(" 'HKD/CNY' C_SEC_CODE, ");
			buf.append("  'Z' AS C_DATA_IDF, ");
			buf.append("  0 AS N_PRICE_NEW, ");
			buf.append("  SG.BL1 AS N_PRICE_BUY, ");
			buf.append("  SG.BL2 AS N_PRICE_SELL, ");
			buf.append("  0 AS N_PRICE_HIGH, ");
			buf.append("  0 AS N_PRICE_LOW, ");
			buf.append("  0 AS N_PRICE_OPEN, ");
			buf.append("  0 AS N_PRICE_AVG, ");
			buf.append("  0 AS N_PRICE_SETT, ");
			buf.append("  0 AS N_TD_MONEY, ");
			buf.append("  0 AS N_TD_AMOUNT, ");
			buf.append("  'ER' AS C_MKT_CLS, ");
			buf.append(" 'PLAT_SGT_TZXX' AS C_DV_PLAT, ");
			buf.append("  C_CFG_CODE , 0 as N_PRICE_ZRCLOSE,C_MKT_STATUS,  ' ' AS N_STATE ");
			buf.append(" FROM T_D_OD_SGT_TZXX SG ");
			buf.append(" WHERE  SG.FSRQ = to_char(?,'yyyymmdd')"); 
			buf.append(" and  SG.SCDM = '05' "); 
			buf.append(" and  SG.GFXZ = '00' ");	
			buf.append("  AND SG.TZLB = 'H01' "); 
			buf.append(" and SG.SSZT = 'N' "); 
			// Rows whose two rates sum to zero or less are skipped so no zero close price is
			// written.
			buf.append(" and (SG.BL1 + SG.BL2)>0 ");
			buf.append(" )  ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Only one value is bound after the builder's placeholders, the run date, which is
			// compared as yyyymmdd text with FSRQ.
			pst.setDate(index, DbFun.sqlDate(this.getDate()));
			
			int rowCount = pst.executeUpdate();
			
			//如果没有更新进去，则警告方式显示
			if (rowCount == 0){
				if(this.getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail){
					this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				}
			}else{
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() ).append("]").append("深港通汇率行情").toString());
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}
			
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通汇率行情");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName() )
									   						   .append("]").append("深港通汇率行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("生成深港通汇率行情数据失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;	
	}
	
	
	/**
	 * 删除深港通汇率行情数据
	 * @return
	 * @throws Exception
	 */
	public int deleteSgt() throws Exception{		
			
			int delCount = 0;
			PreparedStatement pst = null;
			try {
				StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT A");

				buf.append(" WHERE EXISTS (SELECT 1 ");			
				buf.append(" FROM T_D_OD_SGT_TZXX sg ");
				buf.append("  where a.d_mkt = to_date(trim(sg.RQ1),'yyyymmdd') ");
				buf.append(" AND A.C_CFG_CODE = sg.C_CFG_CODE ");
				buf.append(" and sg.SCDM = '05' ");
				buf.append(" AND sg.GFXZ = '00' ");
				buf.append(" AND sg.TZLB ='H01' ");
				buf.append(" AND sg.SSZT = 'N' ");
				buf.append(" AND sg.C_CFG_CODE = ? ");
				buf.append(" and sg.FSRQ = to_char(?,'yyyymmdd') ");
				buf.append(" ) and c_dv_plat = 'PLAT_SGT_TZXX' AND C_MKT_CLS = 'ER'");

				pst = conn.prepareStatement(buf.toString());

				pst.setString(1, this.getCfgCode());
				pst.setDate(2, DbFun.sqlDate(this.getDate()));

				delCount = pst.executeUpdate();
			} catch (SQLException e) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("深港通汇率行情");
				loginBuilder.setBusiItemName("深港通汇率行情");
				loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
						loginBuilder);
				throw new LogedException("删除深港通汇率行情数据失败！", e);
			} finally {
				DbFun.closeStatementFinal(pst);
			}
			return delCount;			
	

	}
	

	/**
	 * 删除数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public int deleteForJWHQ() throws Exception {
		
		int delCount = 0;
		PreparedStatement pst = null;
		try {
			StringBuffer buf = new StringBuffer("DELETE FROM T_D_MP_SEC_MKT c");

			buf.append(" WHERE EXISTS (SELECT '1'");
			buf.append(" from (select a.d_mkt as d_mkt,a.c_dv_plat as c_dv_plat, ");
			buf.append(" a.c_cfg_code as c_cfg_code,b.c_sec_code as c_sec_code from t_d_os_mkt a ");
			// The left join leaves the security code null when an ISIN has no match, and such rows
			// then match nothing in the delete.
			buf.append(" left join t_p_Sv_Sec_Base b on a.c_isin = b.c_sec_isin_code) d ");
			buf.append(" where d_mkt = ? and c_cfg_code = ? and ");
			buf.append(" c.c_sec_code = d.c_sec_code and c.d_mkt = d.d_mkt and ");
			buf.append(" c.c_dv_plat = d.c_dv_plat) and c.c_data_idf = 'Z' ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.getDate()));
			pst.setString(2, this.getCfgCode());

			delCount = pst.executeUpdate();
		} catch (SQLException e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
		}
		return delCount;
	}
}
