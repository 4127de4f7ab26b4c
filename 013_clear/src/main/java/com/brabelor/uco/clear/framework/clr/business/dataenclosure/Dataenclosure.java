/*
 * Copies attachment file names from recent trade records into T_S_DATAENCLOSURE during clearing.
 * init must run first, because it creates the SqlBuilder that later binds the operator and date
 * parameters. doDataenclosureProcess reads the newest rows of a trade table and joins them to
 * R_D_OS_TRADE for their semicolon-separated file lists. It inserts one attachment row per file
 * name, logs and returns the insert count, and on failure writes an error log and rethrows
 * wrapped.
 */
package com.brabelor.uco.clear.framework.clr.business.dataenclosure;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.tradedep.config.TradeDepEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Dataenclosure extends BaseClrProcess
{

	/**
	 * Stays null until init runs, so doDataenclosureProcess depends on init having been called.
	 */
	private SqlBuilder sqlbuilder = null;
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(TradeDepEnum.T_D_AC_TRADE_DEP, this);
	}

	/**
	 * 清算进入附件管理
	 * @param count 每次取的条数
	 * @param fundCode 功能代码 saving 保值业务清算   gpZyPurchaseTrade 委托单申购赎回  
	 * @return 写入附件管理的记录数
	 * @throws Exception 处理失败时抛出
	 */
	public  int doDataenclosureProcess(int count, String fundCode) throws Exception {
		// A zero row limit or a missing function code returns 0 without touching the database.
		if(count == 0 || fundCode == null) {
			return 0;
		}
		StringBuffer buf=new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement queryPst = null;
		String sql="";
		String tableName=null;
		ResultSet rs = null;
		String querySql="";
		int num=0;
		int index = 1;
		try {
			// Only these two function codes choose a source table.
			if ("saving".equals(fundCode)) {
				tableName="T_D_AC_TRADE_DEP";
			} else if ("gpZyPurchaseTrade".equals(fundCode)) {
				tableName="T_D_AC_TRADE_IVT";
			}
			// The text starts after SELECT so it can be reused both as the read query and as the
			// tail of each INSERT ... SELECT.
			buf.append(" C_FUN_CODE,C_DATAID,C_OPERATOR,C_DATETIME,C_DESC,C_FILENAME_L ");
			buf.append(" FROM( ");
				buf.append(" SELECT DISTINCT ? AS C_FUN_CODE, ");
				buf.append(" A.C_IDEN AS c_dataid, ");
				buf.append(" ? AS C_OPERATOR, ? AS C_DATETIME, ' ' AS C_DESC,");
				buf.append(" C_FILES AS C_FILENAME_L FROM ");
				
				// Ordering inside and limiting by ROWNUM outside keeps the count most recently
				// updated rows; with count 50, at most 50 rows are joined.
				buf.append(" (SELECT * FROM (SELECT C_IDEN,C_TD_TYPE,C_DV_TYPE_SUB, C_TD_NO");
					buf.append(" FROM " + tableName + " ORDER BY C_UPDATE_TIME DESC) WHERE ROWNUM <= ?) A ");
				
				buf.append(" LEFT JOIN ");
				buf.append(" (SELECT C_TD_TYPE,C_DV_TYPE_SUB,C_FILES,C_TD_NO FROM R_D_OS_TRADE) R ");
				buf.append(" ON A.C_TD_TYPE=R.C_TD_TYPE AND A.C_DV_TYPE_SUB=R.C_DV_TYPE_SUB ");
				buf.append(" AND A.C_TD_NO = R.C_TD_NO) ");
			querySql=buf.toString();
			queryPst = conn.prepareStatement("SELECT " + querySql);
			List<String> lst = new ArrayList<>();
			lst.add("C_USER");
			lst.add("D_DATE");
			// Placeholders run 1 function code, 2–3 operator and date from setStatement, 4 ROWNUM
			// limit, so the limit goes at whatever index setStatement returns.
			index = 2;	
			index = sqlbuilder.setStatement(queryPst, index++,lst);
			queryPst.setString(1, fundCode);
			queryPst.setInt(index++, count);
			rs =queryPst.executeQuery();
			while(rs.next()){
				if (rs.getString("C_FILENAME_L")!=null&&rs.getString("C_FILENAME_L").trim().length()>0) {
					// For example, "a.pdf;b.pdf" gives two inserts, each storing one name.
					String[] strs=rs.getString("C_FILENAME_L").split(";");
					for (String fileStr : strs) {
						StringUtil.clearStringBuffer(buf);	
						buf.append(" INSERT INTO T_S_DATAENCLOSURE NOLOGGING ");
						buf.append(" (C_IDEN,C_FILENAME_S,C_FUN_CODE,C_DATAID,C_OPERATOR,C_DATETIME,C_DESC,C_FILENAME_L) ");
						buf.append(" SELECT SEQU_S_DATAENCLOSURE.NEXTVAL AS C_IDEN, ");
						buf.append(" ? AS C_FILENAME_S, ");
						buf.append(querySql);
						buf.append(" WHERE C_DATAID= ? ");
						// File names already present are skipped, so such an insert adds 0 to num
						// and a rerun inserts no duplicates.
						buf.append(" AND NOT EXISTS(SELECT '1' FROM T_S_DATAENCLOSURE WHERE C_FILENAME_S = ? )");
						sql=buf.toString();
						// The first C_FILES is the one in the outer select list, so the stored
						// C_FILENAME_L becomes the single file name, and DISTINCT then merges rows
						// of one record that differed only in their file list.
						sql=sql.replaceFirst("C_FILES", "?");
						pst= conn.prepareStatement(sql);
						// Bind order: 1 file name, 2 function code, then operator and date, then
						// file name for C_FILENAME_L, row limit, data id and the NOT EXISTS file
						// name.
						index = 1;	
						pst.setString(index++, fileStr);
						pst.setString(index++, fundCode);
						index = sqlbuilder.setStatement(pst, index++,lst);
						pst.setString(index++, fileStr);
						pst.setInt(index++, count);
						pst.setString(index++, rs.getString("C_DATAID"));
						pst.setString(index, fileStr);
						num+=pst.executeUpdate();
					}					
				}
			}
			// 插入成功日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "清算进入附件管理!");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(num, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算进入附件管理!");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "清算进入附件管理!");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Callers see the failure only after the error log has been written.
			throw new LogedException("清算进入附件管理时失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.closeStatementFinal(queryPst);
			StringUtil.clearStringBuffer(buf);
		}
		return num;
	}
	
}
