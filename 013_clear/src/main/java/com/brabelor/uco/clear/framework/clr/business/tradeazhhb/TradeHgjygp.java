/*
 * Copies repo-related trade records of the run date into the table set by
 * TradeHgjygpEnum.T_D_AC_TRADE_ZYW, using one INSERT ... SELECT per method. init must run first,
 * because it creates the SqlBuilder that both methods use for the insert head, the select list and
 * the leading parameter bindings. doHgjyGpTagInsertProcess chooses its amount source by the
 * inherited market code mkt, while doZyHgjyInsertProcess reads the amount straight from the trade
 * table. Both bind the inherited date last and report the inserted row count to runLog. On failure
 * they write an E006 error log and rethrow a LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeazhhb;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.tradeazhhb.config.TradeHgjygpEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeHgjygp extends BaseClrProcess {//回购交易业务-股票

	/**
	 * Created in init and null until then, so both insert methods depend on init having run.
	 */
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		// Binds the builder to the T_D_AC_TRADE_ZYW enum constant and to this process instance.
		sqlbuilder = new SqlBuilder(TradeHgjygpEnum.T_D_AC_TRADE_ZYW, this);
	}

	public TradeHgjygp() {

	}

	// 回购交易业务-回购实体
	public String doHgjyGpTagInsertProcess() throws Exception{
		
		// Returns null, and the inserted row count is reported only to runLog, not to the success
		// table log.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = null;
		try {
			bufSql = new StringBuffer();
			hmReplace = new HashMap<>();
			
			// 创建SQL
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// Only the two exchange codes append a FROM clause. Each one left-joins a different
			// settlement table to the trade on C_SEC_MKT_CODE, so a trade with no matching row is
			// still copied, with amount 0.
			if (mkt.equals(VocabularyConsts.SZJYS)) {
				//深交所
				bufSql.append(" from (SELECT C_IDEN_RELA,C_SEC_CODE, C_SEC_CODE_TAG,nvl(N_TD_AMOUNT,0) as N_TD_AMOUNT ,C_TD_TYPE FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN_RELA, A.C_SEC_CODE,");
				// The raw quantity is text. decode maps a null or all-blank value, which trim
				// turns into null in Oracle, to 0 before to_number runs, and the outer nvl turns
				// any remaining null into 0.
				bufSql.append(" A.C_SEC_CODE_OLD AS C_SEC_CODE_TAG, decode(trim(C.HBCJSL),null,0,to_number(trim(C.HBCJSL))) AS N_TD_AMOUNT,'HGJY_GP' AS C_TD_TYPE ");
				bufSql.append(" FROM R_D_OS_TRADE A ");
				bufSql.append(" left join R_D_OD_SJSZHHB C ON A.C_SEC_MKT_CODE = C.HBHTXH ");
				// Only trades of the run date that carry an old security code are taken. That old
				// code becomes C_SEC_CODE_TAG, and every row is typed 'HGJY_GP'.
				bufSql.append(" where A.D_DATE = ? and (A.C_SEC_CODE_OLD is not null or C_SEC_CODE_OLD <> ''))) ");
			}else if (mkt.equals(VocabularyConsts.SHJYS)) {
				//上交所
				bufSql.append(" from (SELECT C_IDEN_RELA,C_SEC_CODE, C_SEC_CODE_TAG,nvl(N_TD_AMOUNT,0) as N_TD_AMOUNT ,C_TD_TYPE FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN_RELA, A.C_SEC_CODE,");
				bufSql.append(" A.C_SEC_CODE_OLD AS C_SEC_CODE_TAG, decode(trim(C.CJSL),null,0,to_number(trim(C.CJSL))) AS N_TD_AMOUNT,'HGJY_GP' AS C_TD_TYPE ");
				bufSql.append(" FROM R_D_OS_TRADE A ");
				// The join key is JSRQ, an underscore and the trimmed SQBH; for example, JSRQ 'A1'
				// with SQBH ' 7 ' gives 'A1_7', which must equal C_SEC_MKT_CODE.
				bufSql.append(" left join R_D_OD_ZDJSMX C ON A.C_SEC_MKT_CODE = C.JSRQ || '_' || trim(SQBH)");
				bufSql.append(" where A.D_DATE = ? and (A.C_SEC_CODE_OLD is not null or C_SEC_CODE_OLD <> ''))) ");
			}
			pst = conn.prepareStatement(bufSql.toString());
			// The builder's placeholders come before the WHERE clause in the text, so they are
			// bound first. The index it returns then points at the date placeholder, and reversing
			// this order would bind both wrongly.
			int index = 1;
			// 填充？的值
			index = sqlbuilder.setStatement(pst, index);
			// 最后是日期字段
			pst.setDate(index++, DbFun.sqlDate(date));
			// executeUpdate returns the number of rows the INSERT ... SELECT added, for example 0
			// when no trade of the date qualifies.
			int count = pst.executeUpdate();
			runLog.appendFormartMes("股票质押回购 质押物信息", count);
			
		} catch (Exception ex) {
			// The error is logged as E006 for the asset clear function, with the business prefix
			// in brackets, and rethrown with the original cause.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押回购 质押物信息");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股票质押回购 质押物信息").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("股票质押回购 质押物信息失败", ex);
		} finally {
			//释放
			StringUtil.clearStringBuffer(bufSql);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	// 回购交易业务-质押回购质押物信息
	public String doZyHgjyInsertProcess() throws Exception{
		
		// Unlike the method above, this one does not branch on mkt, and it also writes a success
		// table log with the row count.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = null;
		try {
			bufSql = new StringBuffer();
			hmReplace = new HashMap<>();
			// 创建SQL
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				bufSql.append(" from (SELECT C_IDEN_RELA,C_SEC_CODE, C_SEC_CODE_TAG,nvl(N_TD_AMOUNT,0) as N_TD_AMOUNT ,C_TD_TYPE FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN_RELA, A.C_SEC_CODE,");
				// The amount comes directly from the trade's N_TD_AMOUNT with no settlement table
				// joined, and the outer nvl still turns a null amount into 0.
				bufSql.append(" A.C_SEC_CODE_OLD AS C_SEC_CODE_TAG, A.N_TD_AMOUNT AS N_TD_AMOUNT,'HGJY_GP' AS C_TD_TYPE ");
				bufSql.append(" FROM R_D_OS_TRADE A ");
				// Rows must have a non-null ID_D_AC_TD_IVT, the run date, and an old code that is
				// not null after trim; that old code again becomes C_SEC_CODE_TAG.
				bufSql.append(" where  A.ID_D_AC_TD_IVT IS NOT NULL AND A.D_DATE = ? and (trim(A.C_SEC_CODE_OLD) is not null or trim(C_SEC_CODE_OLD) <> '') and (trim(A.C_SEC_CODE) is not null or A.C_SEC_CODE <> '' or A.C_SEC_CODE <> ' '))) ");
			pst = conn.prepareStatement(bufSql.toString());
			// As above, the builder's bindings come first and the date is bound at the index they
			// return.
			int index = 1;
			// 填充？的值
			index = sqlbuilder.setStatement(pst, index);
			// 最后是日期字段
			pst.setDate(index++,DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			runLog.appendFormartMes("质押回购 质押物信息",count);
			// Success is recorded in runLog and in the execution detail table log under the same
			// bracketed name.
			LogInfoBuilder loginBuilder= new LogInfoBuilder();
			loginBuilder.setBusiItemName( new StringBuilder("[").append(getBusPrefixName()).append("]").append("质押回购 质押物信息").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
		} catch (Exception ex){
			// The error handling matches the first method and names the collateral step in the log
			// and the exception.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("质押回购 质押物信息");
			loginBuilder.setBusiItemName( new StringBuilder("[").append(getBusPrefixName()).append("]").append("质押回购 质押物信息").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("质押回购 质押物信息失败", ex);
		} finally {
			//释放
			StringUtil.clearStringBuffer(bufSql);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

    }
