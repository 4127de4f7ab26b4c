/*
 * Copies product set-up data from the staging table T_D_OD_PORT_INFOSET_MID into the clearing base
 * tables: products, stock accounts, product relations, organisations, trading channels, cash
 * accounts, and operating fees with their parameter rows. init must run first, because it builds
 * the per-table SqlBuilder fields that supply each INSERT prefix. doBaseInfoSet then runs eight
 * steps in a fixed order. Each step issues one or more Oracle INSERT ... SELECT statements on the
 * inherited connection and skips rows already present in the target. On success a step logs its
 * inserted row count; on failure it writes an error log and throws LogedException, which stops the
 * remaining steps.
 */
package com.brabelor.uco.clear.framework.clr.business.baseinfoset;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.baseinfoset.config.BaseInfoSetEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

/**
 * <p>
 * [描述]：资产清算产品信息导入及产品基础信息设置。
 */
public class BaseInfoSet extends BaseClrProcess {

	/**
	 * 产品SqlBuilder
	 */
	private SqlBuilder sqlbuilder_port = null;
	/**
	 * 股票账户SqlBuilder
	 */
	private SqlBuilder sqlbuilder_shacc = null;
	/**
	 * 现金账户SqlBuilder
	 */
	private SqlBuilder sqlbuilder_cashacc = null;
	/**
	 * 交易渠道SqlBuilder
	 */
	private SqlBuilder sqlbuilder_tdchan = null;
	/**
	 * 机构SqlBuilder
	 */
	private SqlBuilder sqlbuilder_org = null;
	/**
	 * 组合关联SqlBuilder
	 */
	private SqlBuilder sqlbuilder_portRela = null;
	/**
	 * 运营费用SqlBuilder
	 */
	private SqlBuilder sqlbuilder_invefee = null;
	/**
	 * 运营费用子表SqlBuilder
	 */
	private SqlBuilder sqlbuilder_invepara = null;

	/**
	 * 初始化资产清算产品信息导入及产品基础信息设置。
	 * 
	 * @throws Exception
	 *             异常抛出
	 */
	@Override
	public void init() throws Exception {

		// 部分Actor需要的SqlBuilder设定
		this.sqlbuilder_port = new SqlBuilder(BaseInfoSetEnum.T_P_AB_PORT, this);
		// Each builder is bound to one target table and to this process. Every do method
		// dereferences its builder, so calling doBaseInfoSet before init fails with a
		// NullPointerException.
		this.sqlbuilder_shacc = new SqlBuilder(BaseInfoSetEnum.T_P_AB_SH_ACC, this);
		this.sqlbuilder_cashacc = new SqlBuilder(BaseInfoSetEnum.T_P_BI_CASH_ACC, this);
		this.sqlbuilder_tdchan = new SqlBuilder(BaseInfoSetEnum.T_P_AB_TD_CHAN, this);
		this.sqlbuilder_org = new SqlBuilder(BaseInfoSetEnum.T_P_BI_ORG, this);
		this.sqlbuilder_portRela = new SqlBuilder(BaseInfoSetEnum.T_P_AB_PORT_RELA, this);
		this.sqlbuilder_invefee = new SqlBuilder(BaseInfoSetEnum.T_P_AB_INVE_FEE, this);
		this.sqlbuilder_invepara = new SqlBuilder(BaseInfoSetEnum.T_P_AB_INVE_PARA, this);
	}

	/**
	 * 资产清算产品信息导入及产品基础信息设置入口函数。
	 * 
	 * @return String 返回执行结果
	 * @throws Exception
	 *             异常抛出
	 */
	public String doBaseInfoSet() throws Exception {
		// Always returns null. Callers learn of a failure only through the LogedException thrown
		// by whichever step failed.
		return this.doBaseInfoSet("产品基本信息和基础设置");
	}

	/**
	 * 资产清算产品信息导入及产品基础信息设置内部调用函数。
	 * 
	 * @param taskName
	 *            业务名称
	 * @return String 返回执行结果
	 * @throws Exception
	 *             异常抛出
	 */
	private String doBaseInfoSet(String taskName) throws Exception {
		// 1. 导入产品信息
		this.doPortInfo("导入产品信息");

		// 2. 交易账户设置
		this.doShacc("交易账户设置");

		// 3. 组合关联设置
		this.doPortRela("组合关联设置");

		// 4. 关联机构设置
		this.doOrg("关联机构设置");

		// 5. 交易渠道设置
		this.doTdchan("交易渠道设置");

		// 6. 现金账户设置
		this.doCashacc("现金账户设置");

		// 7. 运营费用设置
		this.doInvefee("运营费用设置");

		// 8. 运营费用设置子表
		this.doInvepara("运营费用设置子表");

		// Order matters: the fee-parameter step looks up C_IDEN in T_P_AB_INVE_FEE, so it must
		// follow the operating-fee step. Because a failing step throws, the steps after it never
		// run. This class issues no commit or rollback, so inserts made by earlier steps stay on
		// the connection for its owner to settle.
		return null;
	}

	/**
	 * 运营费用设置子表
	 * 
	 * @param taskName
	 *            事件名称
	 * @return String 返回执行结果
	 * @throws Exception
	 *             异常抛出
	 */
	private String doInvepara(String taskName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		// Ten statements run, five parameter rows per fee (accrual rate, rate type, charging base,
		// year-days basis, base date). They cover the management fee columns N_GLF/N_GLF_RATE and
		// then the custody fee columns N_TGF/N_TGF_RATE, and rowCount is their sum. Only the
		// accrualFeeRate row copies the rate itself; the other four store fixed codes, and the
		// rate column is passed to them only for the positive-rate filter.
		try {
			// 管理费
			rowCount += this.doOneInvepara("N_GLF", "'YYL_GLF'", "'accrualFeeRate'", "t.N_GLF_RATE",
					"t.N_GLF_RATE");
			// Example: a product whose N_GLF_RATE is 0.8 and whose fee row exists gets
			// (accrualFeeRate, 0.8), (feeRateType, RTI_FIX_RATE), (chargingBase, JFJZ_ZCJZSZ),
			// (feeRateYearDates, DAYS_OF_YEAR) and (chargingBaseDate, PRE_WORKDAY).
			rowCount += this.doOneInvepara("N_GLF", "'YYL_GLF'", "'feeRateType'", "'RTI_FIX_RATE'",
					"t.N_GLF_RATE");
			rowCount += this.doOneInvepara("N_GLF", "'YYL_GLF'", "'chargingBase'", "'JFJZ_ZCJZSZ'",
					"t.N_GLF_RATE");
			rowCount += this.doOneInvepara("N_GLF", "'YYL_GLF'", "'feeRateYearDates'",
					"'DAYS_OF_YEAR'", "t.N_GLF_RATE");
			rowCount += this.doOneInvepara("N_GLF", "'YYL_GLF'", "'chargingBaseDate'",
					"'PRE_WORKDAY'", "t.N_GLF_RATE");
			// 托管费
			rowCount += this.doOneInvepara("N_TGF", "'YYL_TGF'", "'accrualFeeRate'", "t.N_TGF_RATE",
					"t.N_TGF_RATE");
			// The custody fee repeats the same five parameters keyed on N_TGF. A product with a
			// zero or blank N_TGF_RATE gets none of them, even when its management-fee parameters
			// were written.
			rowCount += this.doOneInvepara("N_TGF", "'YYL_TGF'", "'feeRateType'", "'RTI_FIX_RATE'",
					"t.N_TGF_RATE");
			rowCount += this.doOneInvepara("N_TGF", "'YYL_TGF'", "'chargingBase'", "'JFJZ_ZCJZSZ'",
					"t.N_TGF_RATE");
			rowCount += this.doOneInvepara("N_TGF", "'YYL_TGF'", "'feeRateYearDates'",
					"'DAYS_OF_YEAR'", "t.N_TGF_RATE");
			rowCount += this.doOneInvepara("N_TGF", "'YYL_TGF'", "'chargingBaseDate'",
					"'PRE_WORKDAY'", "t.N_TGF_RATE");

			// 成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// The item name is the business prefix in brackets followed by the step label. The
			// logged count covers all ten inserts together.
			loginBuilder.setBusiItemName(
					"[" + this.getBusPrefixName() + "]" + "运营费用设置子表");
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("运营费用设置子表");
			loginBuilder.setBusiItemName(
					"[" + this.getBusPrefixName() + "]" + "运营费用设置子表");
			// The placeholder tags the message with the asset-clear function code and the step
			// label, and buildSelfInfo combines these with message type E006 and the caught
			// exception.
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error log is written before wrapping, so the detail log already holds the cause
			// when the caller sees LogedException. Helper failures arrive here unchanged because
			// the doOne methods rethrow them.
			throw new LogedException("运营费用设置子表失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * 运营费用设置子表中间件
	 * 
	 * @param feename
	 *            费用名称
	 * @param feecode
	 *            费用代码
	 * @param paracode
	 *            参数代码
	 * @param paravalue
	 *            参数值
	 * @param rate
	 *            费率字段
	 * @return int 返回结果
	 * @throws Exception
	 *             异常抛出
	 */
	private int doOneInvepara(String feename, String feecode, String paracode, String paravalue,
							  String rate) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// The prefix from buildInsSql is completed by the SELECT below. Values are matched to
			// the insert's columns by position, not by alias, so the select order must stay in
			// step with that prefix.
			buf.append(this.sqlbuilder_invepara.buildInsSql());
			// Oracle does not allow NEXTVAL inside a subquery, so the identifier is drawn in the
			// outer SELECT over the filtered inner rows.
			buf.append(" SELECT sequ_p_ab_inve_para.nextval as C_IDEN,a.*");
			buf.append(" FROM(");
			buf.append(" SELECT ");
			// C_IDEN_RELA is a scalar subquery that finds the parent fee row for the same trimmed
			// product code. More than one match makes the whole statement fail, and no match
			// yields NULL.
			buf.append(" (SELECT c_iden FROM T_P_AB_INVE_FEE WHERE  c_port_code=trim(t.C_PD_CODE)");
			// The staging fee-name column is looked up in T_P_BI_IE, and the literal code such as
			// 'YYL_GLF' is used when no name matches. doOneInvefee resolves the code the same way,
			// so parent and child rows agree on it.
			buf.append(" and c_fee_code= (nvl((SELECT c_fee_code FROM T_P_BI_IE WHERE c_fee_name=t."
					+ feename + "),").append(feecode + "))) as C_IDEN_RELA,");
			// paracode and paravalue are spliced in as SQL text. Literal values must therefore
			// arrive already quoted, as the callers pass them, while column references such as
			// t.N_GLF_RATE arrive bare.
			buf.append(paracode + " as C_PARA_CODE,");
			buf.append(paravalue + " as C_PARA_VALUE,");
			buf.append(" '' as C_CTL_EXTEND,");
			// Every parameter row starts on 1990-01-01, the same D_BEGIN that doOneInvefee gives
			// the fee row.
			buf.append(" to_date('1990-01-01','YYYY-MM-DD') as D_BEGIN");
			buf.append(" from T_D_OD_PORT_INFOSET_MID t");
			// A staging row is kept only when the rate column is non-blank and greater than zero.
			// For example, rates 0.8, 0 and NULL yield one, zero and zero candidates for each
			// parameter.
			buf.append(" where trim(" + rate + ") is not null");
			buf.append(" and trim(" + rate + ") > 0");
			buf.append(" ) a");
			// Duplicates are found by concatenating the three key columns and comparing against
			// rows already in T_P_AB_INVE_PARA, so a rerun adds nothing for keys already present.
			// Rows produced by this same statement are not compared with each other.
			buf.append(" where C_IDEN_RELA||C_PARA_CODE||D_BEGIN");
			buf.append(
					" not in (select C_IDEN_RELA||C_PARA_CODE||D_BEGIN from T_P_AB_INVE_PARA)");

			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			// Parameters are bound through the product builder starting at index 1, as in every
			// statement of this class. The SELECT text appended here contains no ? markers of its
			// own.
			index = this.sqlbuilder_port.setStatement(pst, index);
			rowCount = pst.executeUpdate();
		} catch (Exception ex) {
			// Rethrown unchanged, so the calling step writes the single error log and does the
			// wrapping.
			throw ex;
		} finally {
			// Runs on both paths. pst is still null here if prepareStatement was never reached or
			// itself failed.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}

	/**
	 * 运营费用
	 * 
	 * @param taskName
	 *            事件名
	 * @return String 返回执行结果
	 * @throws Exception
	 *             异常抛出
	 */
	private String doInvefee(String taskName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		// The management fee runs first, then the custody fee. Each call inserts at most one row
		// per staging row, and the summed count is logged.
		try {
			// 管理费
			rowCount += this.doOneInvefee("N_GLF", "'YYL_GLF'");
			// 托管费
			rowCount += this.doOneInvefee("N_TGF", "'YYL_TGF'");

			// 成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "运营费用设置");
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("运营费用设置");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "运营费用设置");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// If the custody call fails after the management call succeeded, the management fee
			// rows stay inserted, because nothing here rolls back.
			throw new LogedException("运营费用设置失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * 运营费用设置中间件
	 * 
	 * @param feename
	 *            费用名称
	 * @param feecode
	 *            费用代码
	 * @return int 返回
	 * @throws Exception
	 *             异常抛出
	 */
	private int doOneInvefee(String feename, String feecode) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// Unlike the parameter step, the inner query has no WHERE clause. Every staging row
			// yields one candidate fee row per call, whatever its rate, with N_FEE_RATE stored as
			// 0 and validity from 1990-01-01 to 9998-12-31.
			buf.append(this.sqlbuilder_invefee.buildInsSql());
			buf.append(" SELECT sequ_p_ab_inve_fee.nextval as C_IDEN,a.*");
			buf.append(" FROM(");
			buf.append(" SELECT ");
			// The class code is a single space rather than '', which Oracle would store as NULL.
			buf.append(" trim(t.C_PD_CODE) as C_PORT_CODE,");
			buf.append(" ' ' as C_PORT_CLS_CODE,");
			// This is the same lookup-with-default used for the C_IDEN_RELA subquery in
			// doOneInvepara.
			buf.append(" nvl((SELECT c_fee_code FROM T_P_BI_IE WHERE c_fee_name=t." + feename
					+ "),").append(feecode + ") as C_FEE_CODE,");
			// Currency falls back to CNY and the holiday calendar to CN when the staging values
			// are blank.
			buf.append(" nvl(trim(t.C_DC_CODE),'CNY') as C_DC_CODE,");
			buf.append(" 0 as N_MARK_DAYS,");
			buf.append(" 0 as N_FEE_RATE,");
			buf.append(" to_date('1990-01-01','YYYY-MM-DD') as D_BEGIN,");
			buf.append(" to_date('9998-12-31','YYYY-MM-DD') as D_END,");
			buf.append(" '' as C_DESC,");
			// The staging user fills both the update and check fields, and N_CHECK_STATE is 1, so
			// rows are written already in checked state. Times are stored as text in the yyyyMMdd
			// hh24:mi:ss form.
			buf.append(" t.C_USER as C_UPDATE_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_UPDATE_TIME,");
			buf.append(" t.C_USER as C_CHECK_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_CHECK_TIME,");
			buf.append(" 1 as N_CHECK_STATE,");
			buf.append(" nvl(trim(t.C_HOLIDAY_CODE),'CN') as C_HDAY_CODE,");
			buf.append(" 'YYFY_GDFL' as C_ALGO_CODE,");
			buf.append(" '' as C_DV_MARK_TYPE,");
			buf.append(" 0 as N_FIX_MONEY,");
			buf.append(" 0 as N_YEAR_DAYS,");
			buf.append(" '' C_DV_FINAL,");
			buf.append(" 'JT_DAY' as C_DV_DAY_TYPE,");
			buf.append(" 1 as N_NUM,");
			buf.append(" '' as C_CA_CODE_SETT_DUE,");
			buf.append(" '' as C_DV_JEKZ");
			buf.append(" from T_D_OD_PORT_INFOSET_MID t");
			buf.append(" ) a");
			// Example: rerunning with unchanged staging data produces the same port, ' ', fee
			// code, both dates and N_NUM 1. The concatenated key then matches an existing row and
			// nothing is inserted.
			buf.append(
					" where C_PORT_CODE||C_PORT_CLS_CODE||C_FEE_CODE||D_BEGIN||D_END||N_NUM");
			buf.append(" not in (select C_PORT_CODE||C_PORT_CLS_CODE||C_FEE_CODE||D_BEGIN||D_END||N_NUM from T_P_AB_INVE_FEE)");

			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = this.sqlbuilder_port.setStatement(pst, index);
			rowCount = pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}

	/**
	 * <p>
	 * [描述]：现金账户设置
	 * </p>
	 * <p>
	 * [方法名]： doCashacc
	 * <p>
	 *
	 * @param taskName
	 *            事件名
	 * @return String 返回结果
	 * @throws Exception
	 *             异常
	 */
	private String doCashacc(String taskName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// One cash account is created per staging row whose C_CA_CODE is non-blank and not yet
			// in T_P_BI_CASH_ACC. The name repeats the code, the org is the trustee column, the
			// type is ACC_SAV and the nature is NA_INT.
			buf.append(this.sqlbuilder_cashacc.buildInsSql());
			buf.append(" SELECT ");
			buf.append(" sequ_p_bi_cash_acc.nextval as C_IDEN,");
			buf.append(" C_CA_CODE as C_CA_CODE,");
			buf.append(" C_CA_CODE as C_CA_NAME,");
			buf.append(" 'ACC_SAV' as C_DV_ACC_TYPE,");
			buf.append(" nvl(trim(C_DC_CODE),'CNY') as C_DC_CODE,");
			buf.append(" '' as C_DESC,");
			buf.append(" 1 as N_CHECK_STATE,");
			buf.append(" C_USER as C_UPDATE_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_UPDATE_TIME,");
			buf.append(" C_USER as C_CHECK_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_CHECK_TIME,");
			buf.append(" 'NA_INT' as C_DV_ACC_NATURE,");
			buf.append(" trim(C_PD_CODE) as C_PORT_CODE,");
			buf.append(" C_DV_TRUSTEE as C_ORG_CODE    ,");
			buf.append(" '' as C_DV_DETAIL_TYPE,");
			buf.append(" '' as C_CA_USE");
			buf.append(" from T_D_OD_PORT_INFOSET_MID");
			// Only codes already in the table are skipped. Staging rows are not grouped by code
			// here, so two staging rows carrying the same new code each produce a row.
			buf.append(" where trim(C_CA_CODE) is not null");
			buf.append(
					" and trim(C_CA_CODE) not in (select C_CA_CODE from T_P_BI_CASH_ACC)");

			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = this.sqlbuilder_port.setStatement(pst, index);
			rowCount = pst.executeUpdate();

			// 成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// The row count comes straight from the single executeUpdate, so zero is logged when
			// every code already exists or is blank.
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "现金账户设置");
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("现金账户设置");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "现金账户设置");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("现金账户设置失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * [描述]：交易渠道设置
	 * </p>
	 * <p>
	 * [方法名]： doTdchan
	 * <p>
	 *
	 * @param taskName
	 *            事件名
	 * @return String 返回结果
	 * @throws Exception
	 *             异常
	 */
	private String doTdchan(String taskName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// 上交所交易席位
			rowCount += this.doOneTdchan("C_SH_SEAT_CODE", "'XSHG'");
			// 深交所交易席位
			rowCount += this.doOneTdchan("C_SZ_SEAT_CODE", "'XSHE'");

			// 成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "交易渠道设置");
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("交易渠道设置");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "交易渠道设置");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("交易渠道设置失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * [描述]：交易渠道设置中间件
	 * </p>
	 * <p>
	 * [方法名]： doOneTdchan
	 * <p>
	 *
	 * @param chancode
	 *            渠道代码
	 * @param mktcode
	 *            市场代码
	 * @return int 返回结果
	 * @throws Exception
	 *             异常
	 */
	private int doOneTdchan(String chancode, String mktcode) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			buf.append(this.sqlbuilder_tdchan.buildInsSql());
			buf.append(" SELECT ");
			buf.append(" sequ_p_ab_td_chan.nextval as C_IDEN,");
			// The seat column value serves as both the channel name and the channel code, and the
			// trustee column as the owning org.
			buf.append(chancode + " as C_TD_CHAN_NAME ,");
			buf.append(" 'CHAN_SEAT' as C_DV_CHAN_TYPE ,");
			buf.append(chancode + " as C_TD_CHAN_CODE ,");
			buf.append(" C_DV_TRUSTEE as C_ORG_CODE    ,");
			buf.append(mktcode + " as C_MKT_CODE,");
			buf.append(" '' as C_DESC,");
			buf.append(" 1 as N_CHECK_STATE,");
			buf.append(" C_USER as C_UPDATE_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_UPDATE_TIME,");
			buf.append(" C_USER as C_CHECK_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_CHECK_TIME,");
			buf.append(" '' as C_CA_CODE");
			buf.append(" from T_D_OD_PORT_INFOSET_MID");
			// Two filters remove duplicates. The NOT IN skips seat codes already recorded as
			// CHAN_SEAT for this market, and the min(rowid) grouping keeps only the first staging
			// row per trimmed seat code. Example: staging seats '123', '123 ' and '456' form
			// groups '123' and '456', so two rows are inserted.
			buf.append(" where trim(" + chancode + ") is not null");
			buf.append(" and trim(" + chancode
					+ ") not in (select C_TD_CHAN_CODE from T_P_AB_TD_CHAN");
			buf.append(" where C_DV_CHAN_TYPE='CHAN_SEAT' and C_MKT_CODE=" + mktcode + ")");
			buf.append(" and rowid in (select min(rowid) from T_D_OD_PORT_INFOSET_MID group by trim("
					+ chancode + "))");

			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = this.sqlbuilder_port.setStatement(pst, index);
			rowCount = pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}

	/**
	 * <p>
	 * [描述]：机构设置
	 * </p>
	 * <p>
	 * [方法名]： doOrg
	 * <p>
	 *
	 * @param taskName
	 *            业务事件名
	 * @return String 返回结果
	 * @throws Exception
	 *             异常
	 */
	private String doOrg(String taskName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// 上交所取机构代码
			rowCount += this.doOneOrg("C_SH_SEAT_CODE", "'ORG_SEAT'");
			// 深交所取机构代码
			rowCount += this.doOneOrg("C_SZ_SEAT_CODE", "'ORG_SEAT'");
			// 托管人
			rowCount += this.doOneOrg("C_DV_TRUSTEE", "'ORG_SYYH'");

			// 成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "关联机构设置");
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("关联机构设置");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "关联机构设置");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("关联机构设置失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * [描述]：机构设置中间件
	 * </p>
	 * <p>
	 * [方法名]： doOneOrg
	 * <p>
	 *
	 * @param orgcode
	 *            机构Code
	 * @param orgtype
	 *            机构类型
	 * @return int 返回结果
	 * @throws Exception
	 *             异常
	 */
	private int doOneOrg(String orgcode, String orgtype) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			buf.append(this.sqlbuilder_org.buildInsSql());
			buf.append(" SELECT ");
			buf.append(" sequ_p_bi_org.nextval as C_IDEN,");
			buf.append(orgcode + " as C_ORG_CODE,");
			buf.append(orgcode + " as C_ORG_NAME,");
			buf.append(orgtype + " as C_DV_ORG_TYPE,");
			buf.append(" 1 as N_CHECK_STATE,");
			buf.append(" C_USER as C_UPDATE_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_UPDATE_TIME,");
			buf.append(" C_USER as C_CHECK_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_CHECK_TIME");
			buf.append(" from T_D_OD_PORT_INFOSET_MID");
			// The existence check ignores org type. As in doOneTdchan, the min(rowid) grouping
			// keeps one staging row per trimmed code.
			buf.append(" where trim(" + orgcode + ") is not null");
			buf.append(
					" and trim(" + orgcode + ") not in (select C_ORG_CODE from T_P_BI_ORG)");
			buf.append(" and rowid in (select min(rowid) from T_D_OD_PORT_INFOSET_MID group by trim("
					+ orgcode + "))");

			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = this.sqlbuilder_port.setStatement(pst, index);
			rowCount = pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}

	/**
	 * <p>
	 * [描述]：组合关联设置
	 * </p>
	 * <p>
	 * [方法名]： doPortRela
	 * <p>
	 *
	 * @param taskName
	 *            业务事件名
	 * @return String 返回结果
	 * @throws Exception
	 *             异常
	 */
	private String doPortRela(String taskName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// 上交所股票账户
			rowCount += this.doOnePortRela("'RELA_SH_ACC'", "C_SH_ACC_CODE",
					"nvl(trim(C_SH_DV_INVEST_CLS),'IC_TD')", "'XSHG'");
			// 深交所股票账户
			rowCount += this.doOnePortRela("'RELA_SH_ACC'", "C_SZ_ACC_CODE",
					"nvl(trim(C_SZ_DV_INVEST_CLS),'IC_TD')", "'XSHE'");
			// 上交所交易席位
			rowCount += this.doOnePortRela("'RELA_TD_SEAT'", "C_SH_SEAT_CODE", "'SEAT_COM'",
					"'XSHG'");
			// 深交所交易席位
			rowCount += this.doOnePortRela("'RELA_TD_SEAT'", "C_SZ_SEAT_CODE", "'SEAT_COM'",
					"'XSHE'");
			// 托管银行
			rowCount += this.doOnePortRela("'RELA_ORG'", "C_DV_TRUSTEE", "'TRUSTEE'", "''");

			// 成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "组合关联设置");
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("组合关联设置");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "组合关联设置");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("组合关联设置失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * [描述]：组合关联设置中间件
	 * </p>
	 * <p>
	 * [方法名]： doOnePortRela
	 * <p>
	 *
	 * @param relatype
	 *            关联类型
	 * @param relacode
	 *            关联代码
	 * @param typecode
	 *            类型代码
	 * @param mktcode
	 *            市场代码
	 * @return int 返回结果
	 * @throws Exception
	 *             异常
	 */
	private int doOnePortRela(String relatype, String relacode, String typecode, String mktcode)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			buf.append(this.sqlbuilder_portRela.buildInsSql());
			buf.append("SELECT sequ_p_ab_port_rela.nextval as C_IDEN, a.*");
			buf.append("FROM (");
			buf.append(" SELECT ");
			// relacode and typecode may be column names or expressions evaluated per staging row,
			// while relatype, mktcode and literal type codes must arrive quoted.
			buf.append(" trim(C_PD_CODE) as C_PORT_CODE,");
			buf.append(relatype + " as C_RELA_TYPE,");
			buf.append(relacode + " as C_RELA_CODE,");
			buf.append(typecode + " as C_DV_TYPE_CODE,");
			buf.append(" '' as C_DESC,");
			buf.append(" 1 as N_CHECK_STATE,");
			buf.append(" C_USER as C_UPDATE_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_UPDATE_TIME,");
			buf.append(" C_USER as C_CHECK_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_CHECK_TIME,");
			buf.append(" '' as C_CA_CODE,");
			buf.append(mktcode + " as C_MKT_CODE");
			buf.append(" from T_D_OD_PORT_INFOSET_MID");
			buf.append(" ) a");
			// A row is skipped when port, type, code and type code concatenate to a string already
			// in T_P_AB_PORT_RELA, or when the relation code is blank. Market is not part of the
			// key, so the same account code with the same class on both exchanges is related once.
			// Example: a product with SH account A1, SH seat S1, trustee T and no Shenzhen codes
			// yields three rows.
			buf.append(" where C_PORT_CODE||C_RELA_TYPE||C_RELA_CODE||C_DV_TYPE_CODE");
			buf.append(" not in (" +
					"select C_PORT_CODE||C_RELA_TYPE||C_RELA_CODE||C_DV_TYPE_CODE from T_P_AB_PORT_RELA)");
			buf.append(" and trim(C_RELA_CODE) is not null");


			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = this.sqlbuilder_port.setStatement(pst, index);
			rowCount = pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}


	/**
	 * <p>
	 * [描述]：交易账户设置
	 * </p>
	 * <p>
	 * [方法名]： doShacc
	 * <p>
	 *
	 * @param taskName
	 *            业务事件名
	 * @return String 返回结果
	 * @throws Exception
	 *             异常
	 */
	private String doShacc(String taskName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// 上交所股票账户
			rowCount += this.doOneShacc("C_SH_ACC_CODE", "'XSHG'");
			// 深交所股票账户
			rowCount += this.doOneShacc("C_SZ_ACC_CODE", "'XSHE'");

			// 成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "交易账户设置");
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("交易账户设置");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "交易账户设置");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("交易账户设置失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}

	/**
	 * <p>
	 * [描述]：交易账户设置中间件
	 * </p>
	 * <p>
	 * [方法名]： doOneShacc
	 * <p>
	 *
	 * @param shcode
	 *            交易账户字段
	 * @param mktcode
	 *            市场代码
	 * @return int 返回结果
	 * @throws Exception
	 *             异常
	 */
	private int doOneShacc(String shcode, String mktcode) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			buf.append(this.sqlbuilder_shacc.buildInsSql());
			buf.append(" SELECT ");
			buf.append(" sequ_p_ab_sh_acc.nextval as C_IDEN,");
			// The account column value is used as both code and name, typed SEC_ACC_COMMON.
			// Staging rows are not grouped, so duplicate new codes in staging each produce a row.
			buf.append(shcode + " as C_SH_ACC_CODE,");
			buf.append(shcode + " as C_SH_ACC_NAME,");
			buf.append(mktcode + " as C_MKT_CODE,");
			buf.append(" '' as C_DESC,");
			buf.append(" 1 as N_CHECK_STATE,");
			buf.append(" C_USER as C_UPDATE_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_UPDATE_TIME,");
			buf.append(" C_USER as C_CHECK_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_CHECK_TIME,");
			buf.append(" 'SEC_ACC_COMMON' as C_DV_ACC_TYPE");
			buf.append(" from T_D_OD_PORT_INFOSET_MID");
			buf.append(" where trim(" + shcode + ") is not null");
			buf.append(" and trim(" + shcode
					+ ") not in (select C_SH_ACC_CODE from T_P_AB_SH_ACC)");

			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = this.sqlbuilder_port.setStatement(pst, index);
			rowCount = pst.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return rowCount;
	}

	/**
	 * <p>
	 * [描述]：产品信息导入
	 * </p>
	 * <p>
	 * [方法名]： doPortInfo
	 * <p>
	 *
	 * @param taskName
	 *            业务事件名
	 * @return String 返回结果
	 * @throws Exception
	 *             异常
	 */
	private String doPortInfo(String taskName) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// One product is created per staging row whose C_PD_CODE is non-blank and not already
			// in t_p_ab_port. Blank text fields become a single space, currency defaults to CNY
			// and the holiday calendar to CN. The build, close and clear dates are copied
			// unchanged.
			buf.append(this.sqlbuilder_port.buildInsSql());
			buf.append(" SELECT ");
			buf.append(" trim(t.C_PD_CODE) as C_PORT_CODE,");
			buf.append(" nvl(trim(t.C_PORT_NAME),' ') as C_PORT_NAME,");
			buf.append(" nvl(trim(t.C_DAT_CODE),' ') as C_DAT_CODE,");
			buf.append(" nvl(trim(t.C_PORT_NAME_ST),' ') as C_PORT_NAME_ST,");
			buf.append(" nvl(trim(t.C_PORT_NAME_EN),' ') as C_PORT_NAME_EN,");
			buf.append(" nvl(trim(t.C_ASS_CODE),' ') as C_ASS_CODE,");
			buf.append(" nvl(trim(t.C_DC_CODE),'CNY') as C_DC_CODE,");
			buf.append(" t.D_BUILD as D_BUILD,");
			buf.append(" t.D_CLOSE as D_CLOSE,");
			buf.append(" 1 as N_CHECK_STATE,");
			buf.append(" t.C_USER as C_UPDATE_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_UPDATE_TIME,");
			buf.append(" t.C_USER as C_CHECK_BY,");
			buf.append(" to_char(sysdate, 'yyyyMMdd hh24:mi:ss') as C_CHECK_TIME,");
			// The parent code is trimmed but given no default, so a blank value ends up NULL.
			buf.append(" trim(t.C_PORT_CODE_P) as C_PORT_CODE_P,");
			buf.append(" nvl(trim(t.C_DV_PORT_CODE),' ') as C_DV_PORT_CODE,");
			buf.append(" nvl(trim(t.C_HOLIDAY_CODE),'CN') as C_HDAY_CODE,");
			// C_IDEN sits mid-list here. Since values go in by position, its place must match this
			// table's column order in the insert prefix.
			buf.append(" sequ_p_ab_port.nextval as C_IDEN,");
			buf.append(" nvl(trim(t.C_DAT_CLS),' ') as C_DAT_CLS,");
			buf.append(" nvl(trim(t.C_DV_PROD_STATE),' ') as C_DV_PROD_STATE,");
			buf.append(" t.D_CLEAR as D_CLEAR");
			buf.append(" from T_D_OD_PORT_INFOSET_MID t");
			// Existing products are left untouched. A rerun therefore adds only missing products
			// and does not apply changed staging values to products already loaded.
			buf.append(" where trim(t.C_PD_CODE) is not null");
			buf.append(
					" and trim(t.C_PD_CODE) not in (select c_port_code from t_p_ab_port)");

			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			index = this.sqlbuilder_port.setStatement(pst, index);
			int rowCount = pst.executeUpdate();

			// 成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "导入产品信息");
			this.getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 错误日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("导入产品信息");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "导入产品信息");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// This is the first step, so when it fails none of the other seven steps run.
			throw new LogedException("导入产品信息失败！", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
}
