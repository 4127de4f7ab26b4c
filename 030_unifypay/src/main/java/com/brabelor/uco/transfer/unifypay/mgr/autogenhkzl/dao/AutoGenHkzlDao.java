/*
 * Runs the batch that generates transfer instructions from configuration and answers two lookups
 * for it. init stores the portfolio, code, dates, configuration, record and a caller-supplied
 * connection. doOper then feeds that configuration to ConfigAdmin, runs each statement it produces
 * on that connection through excuteSql, and keeps a BEN_RECORD log that is written through the
 * ILogger at the start and at the end. getHkType and queryCountSql each open and release their own
 * connection and take their SQL from AutoGenHkzlSqlBuilder. init must come before doOper, because
 * doOper works only from the fields init sets.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.dao;

import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.DataProcServiceFactroy;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.ConfigAdmin;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Busness;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.util.HkzlUtil;
import com.brabelor.uco.transfer.unifypay.para.hktype.dao.HkTypeUnifyPaySqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.hktype.pojo.HkType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AutoGenHkzlDao extends GeneralDao {
	private AutoGenHkzlSqlBuilder genHkzlSqlBuilder = null;
	private BEN_RECORD ben_Record;
	private String port = "";
	private String hkcode = "";
	private java.util.Date date = null;
	/**
	 * Connection set by init. doOper hands it to ConfigAdmin and runs every generated statement on
	 * it, and nothing in this class commits or closes it.
	 */
	private Connection conn = null;
	private Date dateOfFee = null;
	private Busness busness = null;
	private ILogger sender = null;

	private String execProcCode = "";

	public String getExecProcCode() {
		return execProcCode;
	}

	public void setExecProcCode(String execProcCode) {
		this.execProcCode = execProcCode;
	}

	public ILogger getSender() {
		return sender;
	}

	public void setSender(ILogger sender) {
		this.sender = sender;
	}

	/**
	 * Reset at the start of each doOper run with configuration. Statements whose trimmed text
	 * starts with lowercase delete are not added, so insert 3, delete 5, insert 2 gives a total of
	 * 5.
	 */
	int n_SumExecuteRow = 0;// 从头一次调用处理开始，一共执行了多少数据。

	public AutoGenHkzlDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast means the builder passed to the constructor must be an AutoGenHkzlSqlBuilder.
		genHkzlSqlBuilder = (AutoGenHkzlSqlBuilder) sqlBuilder;
		// Default logger from the service factory. setSender may replace it before doOper, which
		// writes the record through it twice.
		sender = (ILogger) DataProcServiceFactroy.getInstance().createService(ILogger.class);
	}

	/**
	 * @param port
	 * @param hkcode
	 * @param date
	 * @param _busness
	 * @param _conn
	 * @param ben_Record
	 * @param dateOfFee
	 */

	public void init(String port, String hkcode, java.util.Date date, Busness _busness, Connection _conn,
			BEN_RECORD ben_Record, Date dateOfFee) {
		// Only stores the values. When configuration is present, doOper replaces the record passed
		// here, so getRecord afterwards returns the new record.
		this.port = port;
		this.hkcode = hkcode;
		this.date = date;
		this.busness = _busness;
		this.conn = _conn;
		this.ben_Record = ben_Record;
		this.dateOfFee = dateOfFee;
	}

	/**
	 * 获取划款指令类型<br>
	 */
	@SuppressWarnings("unchecked")
	public List<HkType> getHkType() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		List<HkType> hkTypeList = null;
		HkType hkType = null;
		String sql = "";
		ResultSetTools rsTools = null;

		HkTypeUnifyPaySqlBuilder htSqlBuilder = null;

		try {
			htSqlBuilder = new HkTypeUnifyPaySqlBuilder();
			rsTools = new ResultSetTools(this.dbNameResolver, htSqlBuilder);

			hkTypeList = new ArrayList<HkType>();

			// Uses its own connection rather than the one from init, so it can run before init.
			// Any failure, including row mapping, is rethrown as DataAccessException with its
			// message prefixed.
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);

			sql = this.genHkzlSqlBuilder.getHkTypeQuerySql();
			pstmt = conn.prepareStatement(sql);

			this.logger.debug(sql);

			rs = pstmt.executeQuery();

			conn.commit();
			conn.setAutoCommit(true);

			while (rs.next()) {
				// ResultSetTools uses the HkType SQL builder to map the current row's columns onto
				// a new HkType, and rows keep the query's C_IDEN order.
				hkType = (HkType) rsTools.ResultToBeanGeneric(rs, HkType.class);
				hkTypeList.add(hkType);
			}

			return hkTypeList;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 执行业务
	 */
	public void doOper() throws Exception {
		ConfigAdmin hkzl_Admin = null;
		try {
			// With no configuration or no entities the method returns at once, but the finally
			// block still appends the end time to the record from init and writes it.
			if (this.busness != null && this.busness.getEntitys() != null) {

				// 重置
				n_SumExecuteRow = 0;

				// A fresh record for the current user replaces the one from init. It is written
				// here once as the start entry and again in finally with the outcome.
				this.ben_Record = new BEN_RECORD(ContextFactory.getContext().getUserCode());
				this.ben_Record.init(this.port, this.hkcode, this.date);
				this.ben_Record.BeginLog();
				this.sender.write(getExecProcCode(), this.ben_Record);
				this.ben_Record.appendDetailMes("***********生成划款指令***************");
				this.ben_Record.appendDetailMes("-----开始时间：" + YssFun.formatDate(new java.util.Date(), "yyyy-MM-dd HH:mm:ss") + "----");

				hkzl_Admin = new ConfigAdmin(port, this.date, hkcode, this.dateOfFee);
				hkzl_Admin.setClrConn(this.conn);
				hkzl_Admin.setCommonParams(this.busness.getEntitys().getCommonSQLS(), this.busness.getEntitys().getPretreatments(), null, null);
				// Common SQL is parsed and pretreatment is run once, before any entity, and each
				// only when its list is non-null.
				if (this.busness.getEntitys().getCommonSQLS() != null) {
					hkzl_Admin.parseCommomSqls();
				}
				if (this.busness.getEntitys().getPretreatments() != null) {
					hkzl_Admin.doPretreatment();
				}

				for (int i = 0; i < this.busness.getEntitys().getEntity().size(); i++) {
					// setParams switches ConfigAdmin to entity i, and getExecuteList then gives
					// that entity's statements in run order.
					hkzl_Admin.setParams(this.busness.getEntitys().getEntity().get(i));
					ArrayList<String> alExe = hkzl_Admin.getExecuteList();
					if (this.busness.getEntitys().getEntity().get(i).getDesc() != null) {
						this.logger.debug(this.busness.getEntitys().getEntity().get(i).getDesc());
					}
					for (String c_ExeSql : alExe) {
						// Each entry is split on two form feeds: part 0 is a label used in the
						// logs and the record, and part 1 is the SQL. The -1 limit keeps an empty
						// trailing SQL part, which the blank check then skips.
						String[] arrSql = c_ExeSql.split("\f\f", -1);
						if (arrSql[1] == null || arrSql[1].trim().length() <= 0) {
							continue;
						}
						this.logger.debug(arrSql[0]);
						this.logger.log(arrSql[1]);

						int n_ExecuteRow = excuteSql(arrSql[1], this.conn);

						// 如果是删除操作，那么就不考虑删除的数据行
						if (arrSql[1] != null && !arrSql[1].trim().startsWith("delete")) {
							n_SumExecuteRow += n_ExecuteRow;
						}

						// The test uses the running total, not this statement's count. So 无数据 is
						// written only while nothing has been counted yet, and after that even
						// zero-row statements get a count line.
						if (n_SumExecuteRow == 0) {
							this.ben_Record.appendDetailMes("无数据");
							continue;
						}

						this.ben_Record.appendDetailMes("【" + arrSql[0] + "】  执行了 " + n_ExecuteRow + "条数据。");
					}
				}
			} else {
				return;
			}

			// A total of zero ends the log as a warning; any other total ends it as a success that
			// reports the total.
			if (n_SumExecuteRow == 0) {
				this.ben_Record.EndLog_Warn("无数据");
			} else {
				this.ben_Record.EndLog_Success("共执行了" + n_SumExecuteRow + "条数据");
			}
		} catch (Exception ex) {
			// A failure stops the loop at the failing statement and closes the record as failed,
			// with the rows counted so far.
			this.ben_Record.appendDetailMes(ex.getMessage());
			this.ben_Record.EndLog_Fail("执行失败，其中执行成功了" + n_SumExecuteRow + "条数据。");
			throw new Exception();
		} finally {
			this.ben_Record.appendDetailMes("-----结束时间：" + YssFun.formatDate(new java.util.Date(), "yyyy-MM-dd HH:mm:ss") + "----");
			this.sender.write(getExecProcCode(), this.ben_Record);
		}

	}

	public BEN_RECORD getRecord() {
		return this.ben_Record;
	}

	/**
	 * 查询当日尚未生成划款指令的记录数量<br>
	 *
	 * @param dtCode 交易方式代码
	 */
	public int queryCountSql(String dtCode) throws SQLException, YssException {
		PreparedStatement pst = null;
		String excuteSql = "";
		int rows = 0;
		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			// XGSG_SQ and XZSG_SQ use the subscription count, and every other code uses the fee
			// count. A null code throws inside try and is wrapped as DataAccessException, like any
			// query error.
			if (dtCode.equals("XGSG_SQ") || dtCode.equals("XZSG_SQ")) {
				excuteSql = this.genHkzlSqlBuilder.getCountSql(dtCode);
			} else { // 费用
				excuteSql = this.genHkzlSqlBuilder.getFeeCountSql();
			}

			pst = conn.prepareStatement(excuteSql);
			rs = pst.executeQuery();
			// Both builder queries return a CNT column; 0 is returned when no row comes back.
			if (rs.next()) {
				rows = rs.getInt("CNT");
			}
		} catch (Exception e) {
			throw new DataAccessException("执行查询数量操作数据库出现异常！", e);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return rows;
	}

	/**
	 * 用于将配置信息执行并插入到划款指令表中<br>
	 *
	 * @param sql 执行语句
	 * @param conn 数据库连接
	 */
	private int excuteSql(String sql, Connection conn) throws SQLException, YssException {
		PreparedStatement pst = null;
		String excuteSql = "";
		List<String> values = null;
		int rows = 0;
		try {
			// HkzlUtil derives both the statement text and an ordered list of typed values from
			// the same configured SQL, and value i binds to placeholder i+1.
			excuteSql = HkzlUtil.replaceStr(sql);
			values = HkzlUtil.subString(sql);

			pst = conn.prepareStatement(excuteSql);

			if (values != null) {
				for (int i = 0; i < values.size(); i++) {
					// Each value is a type and a text separated by a tab. String, Date and Double,
					// matched case-insensitively, are converted after HkzlUtil.replace; other
					// types are not bound by this loop.
					String[] aryValue = values.get(i).split("\t");
					if (aryValue[0].equalsIgnoreCase("String")) {
						pst.setString(i + 1, HkzlUtil.replace(aryValue[1]));
					}

					if (aryValue[0].equalsIgnoreCase("Date")) {
						pst.setDate(i + 1, YssFun.toSqlDate(HkzlUtil.replace(aryValue[1])));
					}

					if (aryValue[0].equalsIgnoreCase("Double")) {
						pst.setDouble(i + 1, YssFun.toDouble(HkzlUtil.replace(aryValue[1])));
					}
				}
			}
			this.logger.debug(excuteSql);

			rows = pst.executeUpdate();

		} catch (Exception e) {
			throw new DataAccessException(e);
		} finally {
			// Only the statement is closed here, because the connection belongs to the caller.
			this.closeStatementFinal(pst);
		}
		return rows;
	}
}
