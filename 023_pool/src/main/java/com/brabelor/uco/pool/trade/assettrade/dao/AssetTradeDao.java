/*
 * Reads and updates asset-trade rows and their linked base-info, fee, interest and expression
 * records, and prepares the objects that callers save next. Each query method opens its own
 * connection from the inherited pool, runs SQL that is either written inline or produced by the
 * shared AssetTradeSqlBuilder, maps the rows, and releases the connection in finally. The pack
 * methods stamp audit fields, insert new trades through the inherited insertReturnId, and link fee
 * objects to the returned ids, so the trades must be inserted before their fees are saved.
 * Base-info codes are numbered by combining queryBaseId, queryZCBaseSecCode or queryFZBaseSecCode
 * with increateSecCode. Balances come from queryYEMoney calling checkOutFaceAmount, which in turn
 * calls getFaceAmount.
 */
package com.brabelor.uco.pool.trade.assettrade.dao;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.secinfo.debtinfo.pojo.DebtBaseInfo;
import com.brabelor.uco.pool.trade.assettrade.pojo.AssetTrade;
import com.brabelor.uco.pool.trade.onetrade.pojo.OneTrade;
import com.brabelor.uco.pool.trade.onetrade.service.impl.OneTradeService;
import com.brabelor.uco.pool.trade.zctradeFee.dao.ZcTradeFeeDao;
import com.brabelor.uco.pool.trade.zctradeFee.dao.ZcTradeFeeSqlBuilder;
import com.brabelor.uco.pool.trade.zctradeFee.pojo.ZcTradeFee;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inherits connection handling, inserts, row mapping, key conversion and paging from GeneralDao.
 * Every method here except insertRale opens its own connection and releases it before returning,
 * so separate calls never share a transaction.
 */
public class AssetTradeDao extends GeneralDao {
	/**
	 * Holds the same object as the SQLBuilder given to the constructor, typed as
	 * AssetTradeSqlBuilder so its asset-specific SQL methods can be called; passing any other
	 * builder type fails with ClassCastException in the constructor.
	 */
	private AssetTradeSqlBuilder buildSql;
	/**
	 * Application context of the pool module; in this class only getAllDataList reads it, to bind
	 * the current user code.
	 */
	private Context context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);

	public AssetTradeDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		this.buildSql = (AssetTradeSqlBuilder) sqlBuilder;
	}

	/**
	 * 查询当前拆借的计息代码
	 * 
	 * @param tdNo
	 * @return
	 */
	public String queryTdNo(String tdNo) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		String tdno = null;
		try {
			// The SQL comes from queryTdNoSql with the argument already inside the text, so no
			// parameter is bound. The commit runs before the rows are read.
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.queryTdNoSql(tdNo);
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			// Each row overwrites tdno, so the TDNO of the last row is returned and no rows gives
			// null. Any exception becomes a DataAccessException whose message is prefixed with the
			// query-failure text.
			while (rs.next()) {
				tdno = rs.getString("TDNO");
			}
			return tdno;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 查询证券编码表的证券代码
	 * 
	 * @return
	 */
	public String querySecCode() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		String tdno = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// Takes no argument and returns the SECODE of the last row, or null when the query
			// returns nothing.
			sql = buildSql.querySecCodeSql();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			while (rs.next()) {
				tdno = rs.getString("SECODE");
			}
			return tdno;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 查询债权基础信息编码表的债权代码
	 * 
	 * @return
	 */
	public String queryZCBaseSecCode() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		String tdno = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// Its result is passed to increateSecCode by both packDebtBaseInfo variants, so the
			// stored code must be at least 16 characters long and have digits at positions 12 to
			// 15.
			sql = buildSql.queryZCBaseSecCodeSql();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			while (rs.next()) {
				tdno = rs.getString("SECODE");
			}
			return tdno;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 查询债权基础信息编码表的分销代码
	 * 
	 * @return
	 */
	public String queryFZBaseSecCode() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		String tdno = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// Supplies the latest distribution code that packDebtBaseInfo increments under the
			// DYFZ prefix; it has the same last-row and null rules as the other code lookups.
			sql = buildSql.queryFZBaseSecCodeSql();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			while (rs.next()) {
				tdno = rs.getString("SECODE");
			}
			return tdno;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 封装资产交易相关联费用数据(保存)
	 * 
	 * @param pojoList
	 * @param cidenList
	 * @return
	 */
	public List<BasePojo> packZcTradeFeeInfo(List<BasePojo> pojoList, List<String> cidenList) {
		// 设置审核状态，审核人，审核时间
		for (BasePojo pojo : pojoList) {
			// First pass: each auditable pojo gets audit state 1, the current user as operator and
			// modifier, and the current time in yyyyMMdd HH:mm:ss as audit and modify date.
			if (pojo instanceof AuditableParamPojo) {
				AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
				auditPojo.setAuditState(1);
				auditPojo.setOperator(ContextFactory.getContext().getUserCode());
				auditPojo.setModifier(ContextFactory.getContext().getUserCode());
				auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				auditPojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			}
		}
		List<BasePojo> feebaseList = new ArrayList<>();
		int k = 0;
		String fz_id = null;
		for (BasePojo obj : pojoList) {
			// Every element is cast to AssetTrade, so a list that holds any other type fails here
			// with ClassCastException.
			AssetTrade trade = (AssetTrade) obj;
			List<ZcTradeFee> feeList = trade.getTradeFee();
			// 保存
			if (trade.getId() == null || "".equals(trade.getId())) {
				String id = insertReturnId(obj);
				cidenList.add(id);
				k = k + 1;
				// k counts the trades inserted in this call, and the id of the second insert is
				// kept as fz_id.
				if (k == 2) {
					fz_id = id;
				}
				if (feeList != null && feeList.size() > 0) {
					for (ZcTradeFee feeObj : feeList) {
						feeObj.setC_IDEN_RELA(id);
					}
				}
			}
			// Fees of trades that already have an id are also returned, but they keep whatever
			// C_IDEN_RELA they already carry.
			if (feeList != null) {
				feebaseList.addAll(feeList);
			}
		}
		// 对方费用关联到第二条新增的交易
		if (k == 2 && fz_id != null && feebaseList.size() > 0) {
			for (BasePojo obj : feebaseList) {
				ZcTradeFee zcfeeObj = (ZcTradeFee) obj;
				if ("OTHERS_PARTY".equals(zcfeeObj.getC_FEE_PARTY())) {
					zcfeeObj.setC_IDEN_RELA(fz_id);
				}
			}
			return feebaseList;
		}
		return feebaseList;
	}

	/**
	 * 封装进入修改状态时的费用信息
	 * 
	 * @param pojoList
	 * @return
	 */
	public List<BasePojo> packZcTradeFeeInfoByRela(List<BasePojo> pojoList) {
		// A new ZcTradeFeeDao on the default pool is built for each call.
		ZcTradeFeeDao feeDao = new ZcTradeFeeDao(DbPoolFactory.getInstance().getPool(), new ZcTradeFeeSqlBuilder());
		for (BasePojo obj : pojoList) {
			AssetTrade trade = (AssetTrade) obj;
			// Only saved trades get their tradeFee list replaced by the stored fees, matched by
			// id, C_TD_NO, C_DV_TRADE and C_DT_CODE. Unsaved trades are left as they are, and the
			// same list is returned with its contents changed.
			if (trade.getId() != null && !"".equals(trade.getId())) {
				List<ZcTradeFee> feeList = feeDao.queryFeeList(trade.getId(), trade.getC_TD_NO(), trade.getC_DV_TRADE(), trade.getC_DT_CODE());
				trade.setTradeFee(feeList);
			}
		}
		return pojoList;
	}

	/**
	 * 封装资产交易相关联费用数据(修改)
	 * 
	 * @param obj
	 * @return
	 */
	public List<BasePojo> packZcTradeFeeInfo(BasePojo obj) {
		// 设置审核状态，审核人，审核时间
		if (obj instanceof AuditableParamPojo) {
			AuditableParamPojo auditPojo = (AuditableParamPojo) obj;
			auditPojo.setAuditState(1);
			auditPojo.setOperator(ContextFactory.getContext().getUserCode());
			auditPojo.setModifier(ContextFactory.getContext().getUserCode());
			auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			auditPojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		}
		List<BasePojo> feebaseList = new ArrayList<>();
		AssetTrade trade = (AssetTrade) obj;
		List<ZcTradeFee> feeList = trade.getTradeFee();
		// 保存
		if (trade.getId() == null || "".equals(trade.getId())) {
			if (feeList != null && feeList.size() > 0) {
				String id = insertReturnId(obj);
				for (ZcTradeFee feeObj : feeList) {
					feeObj.setC_IDEN_RELA(id);
				}
			}
			if (feeList != null) {
				feebaseList.addAll(feeList);
			}
		}

		return feebaseList;

	}

	/**
	 * 分销债权基础信息的编码递增
	 * 
	 * @param secCode
	 * @param bigCode
	 * @return
	 */
	public String increateSecCode(String secCode, String bigCode) {
		// Keeps characters 4 to 11 as the middle part, parses characters 12 to 15 as a counter,
		// and replaces the first four characters with bigCode. A shorter or non-numeric code
		// throws StringIndexOutOfBoundsException or NumberFormatException.
		String queryDate = secCode.substring(4, 12);
		String num = secCode.substring(12, 16);
		String result = "";
		int nextNum = Integer.parseInt(num) + 1;
		// Pads the counter to four digits. Example: "DYZC123456780041 COTC" with bigCode "DYFZ"
		// gives counter 42 and returns "DYFZ123456780042 COTC". A counter of 9999 becomes 10000,
		// which is five digits and gets no padding.
		if (nextNum < 10) {
			result = queryDate + "000" + nextNum;
		} else if (nextNum < 100 && nextNum >= 10) {
			result = queryDate + "00" + nextNum;
		} else if (nextNum < 1000 && nextNum >= 100) {
			result = queryDate + "0" + nextNum;
		} else {
			result = queryDate + nextNum;
		}
		result = bigCode + result + " " + "COTC";
		return result;
	}

	/**
	 * 封装基础信息数据（分销时使用）
	 * 
	 * @param pojoList
	 * @return
	 */
	public List<BasePojo> packDebtBaseInfo(List<BasePojo> pojoList) {
		// Builds one DebtBaseInfo per trade, in list order, copying name, variety, portfolio and
		// code, and adds fixed defaults for currency, dates, price, amount, face value and hide
		// flag.
		List<DebtBaseInfo> debtList = new ArrayList<>();
		DebtBaseInfo debtPojo = null;
		// k counts the trades processed with C_DV_TRADE "1". The one seen when k is 1, which is
		// the second such trade, takes the renumbering branch; the first and every later one take
		// the else branch.
		int k = 0;
		for (BasePojo pojo : pojoList) {
			AssetTrade tradePojo = (AssetTrade) pojo;
			debtPojo = new DebtBaseInfo();
			// 赋值
			debtPojo.setC_SEC_NAME(tradePojo.getC_SEC_NAME());
			debtPojo.setC_SEC_VAR_CODE(tradePojo.getC_SEC_VAR_CODE());
			debtPojo.setC_PORT_CODE(tradePojo.getC_PORT_CODE());
			debtPojo.setC_SEC_CODE(tradePojo.getC_SEC_CODE());
			// The current date in yyyy-MM-dd is used as listing date and accrual start, and the
			// off-list, accrual-end and end dates all get the same fixed literal.
			String currentDate = YssFun.formatDate(new Date(), "yyyy-MM-dd");
			debtPojo.setC_DC_CODE("CNY");
			debtPojo.setD_OFF_LIST("9998-12-31");
			debtPojo.setD_TO_LIST(currentDate);
			debtPojo.setD_AI_BEGIN(currentDate);
			debtPojo.setD_AI_END("9998-12-31");
			debtPojo.setD_END("9998-12-31");
			debtPojo.setN_PRICE_FCR("1");
			debtPojo.setN_AMOUNT_HD("1");
			debtPojo.setN_FV_ISSUE("1");
			debtPojo.setN_HIDE("1");
			// A saved trade keeps its code and reuses the id of the existing base record found by
			// that code, so the base row is updated rather than added.
			if (tradePojo.getId() != null && !"".equals(tradePojo.getId())) {
				String id = queryBaseId(tradePojo.getC_SEC_CODE());
				debtPojo.setId(id);
			} else {
				if ("1".equals(tradePojo.getC_DV_TRADE())) {
					if (k == 1) {
						String newSecCode = "";
						String secCode = "";
						String bigCode = "";
						// The trade object itself is rewritten to the FZJY type, fixed rate,
						// FZJY_SG and the FZ variety, so the caller sees these changes on the
						// trade after the call.
						if ("ZCJY_WTDK".equals(tradePojo.getC_DT_CODE())) {
							// 这里将交易类型以及交易方式不需要前端赋值
							tradePojo.setC_TD_TYPE("FZJY");
							tradePojo.setC_DV_RTA("FIX_RATE");
							tradePojo.setC_DT_CODE("FZJY_SG");
							tradePojo.setC_SEC_VAR_CODE("FZ_DYHT_GDQX");
							tradePojo.setC_DC_CODE("CNY");
							debtPojo.setC_SEC_VAR_CODE("FZ_DYHT_GDQX");
							// 查询分销债权的最新编码
							try {
								OneTradeService onetradeService = new OneTradeService();
								secCode = onetradeService.querySecCode();
							} catch (Exception e) {
								e.printStackTrace();
							}
							bigCode = "DYFZ";
							String id = queryBaseId(tradePojo.getC_SEC_CODE());
							// If the trade's current code already has a base record, the latest
							// distribution code is incremented; otherwise the code from
							// OneTradeService is incremented. Both results get the DYFZ prefix,
							// and the trade and the base info receive the same code.
							if (id != null && !"".equals(id)) {
								newSecCode = queryFZBaseSecCode();
								String code = increateSecCode(newSecCode, bigCode);
								tradePojo.setC_SEC_CODE(code);
								debtPojo.setC_SEC_CODE(code);
							} else {
								String result = increateSecCode(secCode, bigCode);
								tradePojo.setC_SEC_CODE(result);
								debtPojo.setC_SEC_CODE(result);
							}
						} else if ("ZCJY_ZR_HG".equals(tradePojo.getC_DT_CODE())) {
							// For this type only the deal code and currency are rewritten, and the
							// base info keeps the code copied from the trade.
							tradePojo.setC_DT_CODE("ZCJY_BUY");
							tradePojo.setC_DC_CODE("CNY");
						} else {
							// For any other deal type, the trade's own code is incremented under
							// the DYZC prefix and written to both the trade and the base info.
							secCode = tradePojo.getC_SEC_CODE();
							bigCode = "DYZC";
							String result = increateSecCode(secCode, bigCode);
							tradePojo.setC_SEC_CODE(result);
							debtPojo.setC_SEC_CODE(result);
						}
					} else {
						String newSecCode = "";
						// If the code already exists in the base table, the base info always gets
						// the next DYZC code, but the trade takes that code only for ZCJY_WTDK or
						// ZCJY_BUY. If the code is new, the base info keeps the trade's code.
						String id = queryBaseId(tradePojo.getC_SEC_CODE());
						if (id != null && !"".equals(id)) {
							newSecCode = queryZCBaseSecCode();
							String code = increateSecCode(newSecCode, "DYZC");
							debtPojo.setC_SEC_CODE(code);
							if ("ZCJY_WTDK".equals(tradePojo.getC_DT_CODE())
									|| "ZCJY_BUY".equals(tradePojo.getC_DT_CODE())) {
								tradePojo.setC_SEC_CODE(code);
							}
						} else {
							debtPojo.setC_SEC_CODE(tradePojo.getC_SEC_CODE());
						}
					}
					k++;
				} else {
					// 根据倒表判断在表中是否已经存在，如果存在则需要分销债权基础信息编码递增
					String newSecCode = "";
					String id = queryBaseId(tradePojo.getC_SEC_CODE());
					if (id != null && !"".equals(id)) {
						newSecCode = queryZCBaseSecCode();
						String code = increateSecCode(newSecCode, "DYZC");
						debtPojo.setC_SEC_CODE(code);
						if ("ZCJY_WTDK".equals(tradePojo.getC_DT_CODE())
								|| "ZCJY_BUY".equals(tradePojo.getC_DT_CODE())) {
							tradePojo.setC_SEC_CODE(code);
						}
					} else {
						debtPojo.setC_SEC_CODE(tradePojo.getC_SEC_CODE());
					}

				}
			}
			debtList.add(debtPojo);
		}
		List<BasePojo> baseList = new ArrayList<>();
		baseList.addAll(debtList);
		// 设置审核状态，审核人，审核时间
		for (BasePojo pojo : baseList) {
			if (pojo instanceof AuditableParamPojo) {
				AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
				auditPojo.setAuditState(1);
				auditPojo.setOperator(ContextFactory.getContext().getUserCode());
				auditPojo.setModifier(ContextFactory.getContext().getUserCode());
				auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				auditPojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			}
		}
		return baseList;

	}

	/**
	 * 根据code查询基础信息表中的id
	 * 
	 * @param secCode
	 * @return
	 */
	public String queryBaseId(String secCode) {
		// A null code returns null without touching the database; callers treat null or empty as
		// meaning the code is not yet in the base table.
		if (secCode == null) {
			return null;
		}
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		String tdno = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.queryBaseId();
			pstmt = conn.prepareStatement(sql);
			// The code is bound as the single parameter. If several rows match, the C_IDEN of the
			// last one is returned.
			pstmt.setString(1, secCode);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			while (rs.next()) {
				tdno = rs.getString("C_IDEN");
			}
			return tdno;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 封装购入债权基础信息数据
	 * 
	 * @param pojoList
	 * @return
	 */
	public BasePojo packDebtBaseInfo(BasePojo pojoList) {
		// Unlike the list version, this one sets no dates or currency and never renumbers the
		// code; it only sets the id for a trade that is already saved, and then stamps audit
		// fields.
		AssetTrade tradePojo = (AssetTrade) pojoList;
		DebtBaseInfo debtPojo = new DebtBaseInfo();
		// 赋值
		debtPojo.setC_SEC_CODE(tradePojo.getC_SEC_CODE());
		debtPojo.setC_SEC_NAME(tradePojo.getC_SEC_NAME());
		debtPojo.setC_SEC_VAR_CODE(tradePojo.getC_SEC_VAR_CODE());
		debtPojo.setC_PORT_CODE(tradePojo.getC_PORT_CODE());
		debtPojo.setN_PRICE_FCR("1");
		debtPojo.setN_AMOUNT_HD("1");
		debtPojo.setN_FV_ISSUE("1");
		debtPojo.setN_HIDE("1");
		if (tradePojo.getId() != null && !"".equals(tradePojo.getId())) {
			String id = queryBaseId(tradePojo.getC_SEC_CODE());
			debtPojo.setId(id);
		}
		// 设置审核状态，审核人，审核时间
		if (debtPojo instanceof AuditableParamPojo) {
			AuditableParamPojo auditPojo = (AuditableParamPojo) debtPojo;
			auditPojo.setAuditState(1);
			auditPojo.setOperator(ContextFactory.getContext().getUserCode());
			auditPojo.setModifier(ContextFactory.getContext().getUserCode());
			auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			auditPojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		}
		return debtPojo;
	}

	/**
	 * 查询代码是否存在(仓位中)
	 * 
	 * @param c_td_no
	 * @return
	 */
	public List<BasePojo> getC_SEC_CODE(String c_td_no) {
		// A null or blank argument returns null without querying, which differs from the empty
		// list returned when no rows match.
		if (c_td_no == null || "".equals(c_td_no.trim())) {
			return null;
		}
		Connection conn = null;
		PreparedStatement psm = null;
		ResultSet rs = null;
		List<BasePojo> pojos = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// Matches C_ORG_CODE with the argument and keeps only rows with check state 1; each
			// row is mapped into a OneTrade with its keys converted.
			String sql = "select a.* from T_D_NS_TRADE a where a.N_CHECK_STATE = 1 and a.C_ORG_CODE = ?";
			psm = conn.prepareStatement(sql);
			psm.setString(1, c_td_no);
			rs = psm.executeQuery();
			ResultSetTools tools = new ResultSetTools(dbNameResolver, sqlbuilder);
			pojos = new ArrayList<BasePojo>();
			while (rs.next()) {
				BasePojo pojo = setResultSet(tools, rs, OneTrade.class);
				getConvertKey(PojoUtils.getPropertyDescriptors(pojo), pojo);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			return pojos;
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(psm);
			releaseConnection(conn);
		}
		return pojos;
	}

	/**
	 * 冻结资产
	 * 
	 * @param ids
	 * @return
	 */
	public String freeze(List<String> ids) {
		Connection conn = null;
		String sql = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			// Runs one update per id, setting the state to ZCJY_ST_FREEZE. An empty list runs
			// nothing and still returns "".
			for (String id : ids) {
				StringBuffer bufSql = new StringBuffer();
				bufSql.append(" update T_D_NS_TRADE t ");
				bufSql.append(" set t.C_DV_TD_STATE = 'ZCJY_ST_FREEZE' ");
				bufSql.append(" where t.c_iden = ?");
				sql = bufSql.toString();
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, id);
				pstmt.execute();
				conn.setAutoCommit(true);
			}
			return "";
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 终止资产
	 * 
	 * @param ids
	 * @return
	 */
	public String stopAsset(List<String> ids) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer totalId = new StringBuffer();
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// bTrans stays true from here until the commit succeeds, so endTransFinal in finally
			// is told whether the transaction is still open after a failure.
			bTrans = true;
			// Joins the ids with commas, so ["a","b","c"] becomes "a,b,c" and an empty list
			// becomes "".
			for (int i = 0; i < ids.size(); i++) {
				if (i == ids.size() - 1) {
					totalId.append(ids.get(i));
				} else {
					totalId.append(ids.get(i)).append(",");
				}
			}
			StringBuffer bufSql = new StringBuffer();
			String sql = "";
			bufSql.append(" update T_D_NS_TRADE t ");
			bufSql.append(" set t.C_DV_TD_STATE = 'ZCJY_ST_CANCEL' ");
			// Cancels the listed trades and also every trade whose c_iden_sub is in the list,
			// meaning the trades linked to them. The same joined string is turned into an array by
			// OraDbTool and bound to both table(?) placeholders.
			bufSql.append(" where t.c_iden in(select * from table(?))");
			bufSql.append(" or t.c_iden in(select c_iden from T_D_NS_TRADE where c_iden_sub in(select * from table(?)))");
			sql = bufSql.toString();
			pstmt = conn.prepareStatement(sql);
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(totalId.toString(), conn));
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(totalId.toString(), conn));
			pstmt.execute();
			conn.commit();
			bTrans = false;
			conn.setAutoCommit(true);
			return "";
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 解除冻结资产
	 * 
	 * @param ids
	 * @return
	 */
	public String cancleAsset(List<String> ids) {
		Connection conn = null;
		String sql = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			// Sets the state back to ZCJY_ST_NON, one of the two states that queryAssetName treats
			// as available.
			for (String id : ids) {
				StringBuffer bufSql = new StringBuffer();
				bufSql.append(" update T_D_NS_TRADE t ");
				bufSql.append(" set t.C_DV_TD_STATE = 'ZCJY_ST_NON' ");
				bufSql.append(" where t.c_iden = ?");
				sql = bufSql.toString();
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, id);
				pstmt.execute();
				conn.setAutoCommit(true);
			}
			return "";
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 分销按钮校验(查询DYZC资产名称)
	 * 
	 * @return
	 */
	public Map<String, String> queryAssetName(String portCode) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map<String, String> map = new HashMap<>();
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			StringBuffer buffer = new StringBuffer();
			// Joins base and trade rows on code. It keeps visible DYZC base entries for the
			// portfolio whose trade is in state ZCJY_ST_NON or has no state, and requires both
			// rows to be last updated by the current user.
			buffer.append(
					"select distinct a.C_SEC_CODE as \"C_SEC_CODE\",a.C_SEC_NAME as \"C_SEC_NAME\" from T_P_NS_BASE a join ");
			buffer.append("T_D_NS_TRADE b on a.C_SEC_CODE = b.C_SEC_CODE  ");
			buffer.append("where a.N_HIDE=1 and a.C_SEC_CODE like 'DYZC%' and a.C_PORT_CODE = ? ");
			buffer.append(
					"and b.C_PORT_CODE = ? AND (b.C_DV_TD_STATE = 'ZCJY_ST_NON' or b.C_DV_TD_STATE is null) ");
			buffer.append("and a.C_UPDATE_BY = ? and b.C_UPDATE_BY = ?");
			ps = conn.prepareStatement(buffer.toString());

			ps.setString(1, portCode);
			ps.setString(2, portCode);
			ps.setString(3, YssContextFactory.getInstance().getUserCode());
			ps.setString(4, YssContextFactory.getInstance().getUserCode());
			rs = ps.executeQuery();
			while (rs.next()) {
				// Only the first name returned for a code is kept, and later rows with the same
				// code are ignored.
				if(!map.containsKey(rs.getString("C_SEC_CODE"))){
					map.put(rs.getString("C_SEC_CODE"), rs.getString("C_SEC_NAME"));
				}
			}
			conn.setAutoCommit(true);
			return map;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
	}

	/**
	 * 根据证券代码查询iden
	 * 
	 * @return
	 */
	public BasePojo queryIdByCode(String code) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Starts as an empty BasePojo, so no match returns that empty object rather than null;
		// with several matches the last row wins.
		BasePojo bp = new BasePojo();
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			StringBuffer buffer = new StringBuffer();
			buffer.append("select a.* from T_D_NS_TRADE A ");
			buffer.append("where a.C_SEC_CODE = ?");
			// Only ZCJY-type rows with deal code ZCJY_BUY or ZCJY_WTDK are searched.
			buffer.append(" and ( a.c_dt_code = 'ZCJY_BUY' or a.c_dt_code = 'ZCJY_WTDK')");
			buffer.append(" and a.c_td_type = 'ZCJY' ");
			ps = conn.prepareStatement(buffer.toString());
			ps.setString(1, code);
			ResultSetTools tools = new ResultSetTools(dbNameResolver, new AssetTradeSqlBuilder());
			rs = ps.executeQuery();
			while (rs.next()) {
				bp = tools.ResultToBeanGeneric(rs, AssetTrade.class);
			}
			conn.setAutoCommit(true);
			return bp;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
	}

	/**
	 * 查询审核列表
	 * 
	 * @param paraMap
	 * @param page
	 * @param clazz
	 * @return
	 */
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			// The names taken from paraMap drive both the generated WHERE clause and the order in
			// which values are bound.
			List<String> paraNameList = getParaName(paraMap);
			conn = loadNewConnection();
			sql = sqlbuilder.getQueryConditionSql(paraNameList);
			sql = buildPagingSql(sql, page);
			pstmt = conn.prepareStatement(sql);

			// When SqlUtil reports a search-type value, the last name is removed before binding,
			// so no value is bound for it.
			if (SqlUtil.isSearchTypeValueExists(paraNameList))
				paraNameList.remove(paraNameList.size() - 1);

			if (sql.indexOf("?") > -1) {
				int index = 1;
				for (String valueFieldName : paraNameList) {
					// N_CHECK_STATE is skipped without advancing the index, so no value is bound
					// for it. Names starting with ARRAY_ are bound as an array built from the
					// string form of their value.
					if ("N_CHECK_STATE".equals(valueFieldName)) {
						continue;
					} else if (valueFieldName.startsWith("ARRAY_"))
						pstmt.setArray(index,
								OraDbTool.newInstance()
										.sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					else {
						Object paraValue = paraMap.get(valueFieldName);

						if (Date.class.equals(paraValue)) {
							Date dateValue = new Date(((Date) paraValue).getTime());
							pstmt.setDate(index, new java.sql.Date(dateValue.getTime()));

						} else
							pstmt.setObject(index, paraValue);
					}
					index++;
				}
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BasePojo t = setResultSet(rsTools, rs, clazz);
				// Every row is cast to AssetTrade whatever clazz is, so clazz must map to
				// AssetTrade. The query must also return a C_SEC_NAME column, which is read
				// directly from the row.
				AssetTrade obj = (AssetTrade) t;
				obj.setC_SEC_NAME(rs.getString("C_SEC_NAME"));

				getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
				pojoList.add(t);

			}
			return pojoList;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 根据关联表查询资产交易信息
	 */
	public List<BasePojo> queryDataConditionById(String taskNo, String type) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			ResultSetTools tools = new ResultSetTools(dbNameResolver, new AssetTradeSqlBuilder());
			// The task number and type are written into the SQL text by queryRealSql rather than
			// bound as parameters.
			String sql = this.buildSql.queryRealSql(taskNo, type);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				AssetTrade pojo = (AssetTrade) tools.ResultToBeanGeneric(rs, AssetTrade.class);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException("根据关联表查询资产交易信息失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
		return pojos;
	}

	/**
	 * 查询轧差金额公式
	 */
	public String getExpression(String code) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String result = "";
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// Looks up the expression text of type EXP_CASH by code; the last row wins, and "" is
			// returned when none match.
			String sql = "select t.C_VALUE as value from t_s_De_Exp t where t.C_DV_EXP_TYPE = 'EXP_CASH' and t.C_EXP_CODE = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, code);
			rs = ps.executeQuery();
			while (rs.next()) {
				result = rs.getString("value");
			}
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException("查询公式失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
		return result;
	}

	/**
	 * Returns every ZCJY trade for the given code and trade number, oldest trade date first; no
	 * match gives an empty list.
	 */
	public List<AssetTrade> queryAsset(String assetCode, String tdCode) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetTools tools = new ResultSetTools(dbNameResolver, this.buildSql);
		List<AssetTrade> list = new ArrayList<AssetTrade>();
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "select t.* from T_D_NS_TRADE t where t.C_SEC_CODE = ? and t.C_TD_NO = ? and t.C_TD_TYPE = 'ZCJY' order by t.D_TRADE asc";
			ps = conn.prepareStatement(sql);
			ps.setString(1, assetCode);
			ps.setString(2, tdCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				AssetTrade assetTrade = (AssetTrade) tools.ResultToBeanGeneric(rs, AssetTrade.class);
				list.add(assetTrade);
			}
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException("查询资产失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
		return list;
	}

	/**
	 * 根据原始债权交易流水查询债权基础信息(子基太)
	 */
	public BasePojo querySubBase(String c_sec_code) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BasePojo bp = new BasePojo();
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "";
			// The code is written into the SQL by querySubBaseSql. No match returns an empty
			// BasePojo, and with several matches the last row wins.
			sql = buildSql.querySubBaseSql(c_sec_code);
			ps = conn.prepareStatement(sql);
			ResultSetTools tools = new ResultSetTools(dbNameResolver, new AssetTradeSqlBuilder());
			rs = ps.executeQuery();
			while (rs.next()) {
				bp = tools.ResultToBeanGeneric(rs, AssetTrade.class);
			}
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
		return bp;
	}

	// 全导
	public List<AssetTrade> getAllDataList() throws ServiceException {
		List<AssetTrade> pojoList = new ArrayList<AssetTrade>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		AssetTrade assetTrade = null;
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(dbNameResolver, buildSql);
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.getAllDataSql();
			pstmt = conn.prepareStatement(sql);
			logger.debug(sql);
			// The only parameter is the user code from the module context.
			pstmt.setString(1, context.getUserCode());
			rs = pstmt.executeQuery();
			conn.setAutoCommit(true);
			while (rs.next()) {
				assetTrade = (AssetTrade) rsTools.ResultToBeanGeneric(rs, AssetTrade.class);
				assetTrade.setC_SEC_NAME(rs.getString("C_SEC_NAME"));
				// Each date column that is null becomes the current time. Otherwise it is passed
				// through a yyyy-MM-dd string and parsed back, so only the day is kept.
				assetTrade.setD_AI_BEGIN(rs.getDate("D_AI_BEGIN") == null ? new Date()
						: DateUtil.stringtoDate(rs.getDate("D_AI_BEGIN").toString(), "yyyy-MM-dd"));
				assetTrade.setD_AI_END(rs.getDate("D_AI_END") == null ? new Date()
						: DateUtil.stringtoDate(rs.getDate("D_AI_END").toString(), "yyyy-MM-dd"));
				assetTrade.setD_DATE(rs.getDate("D_DATE") == null ? new Date()
						: DateUtil.stringtoDate(rs.getDate("D_DATE").toString(), "yyyy-MM-dd"));
				assetTrade.setD_SETT_DUR(rs.getDate("D_SETT_DUR") == null ? new Date()
						: DateUtil.stringtoDate(rs.getDate("D_SETT_DUR").toString(), "yyyy-MM-dd"));
				assetTrade.setD_SETT_FIRST(rs.getDate("D_SETT_FIRST") == null ? new Date()
						: DateUtil.stringtoDate(rs.getDate("D_SETT_FIRST").toString(), "yyyy-MM-dd"));
				assetTrade.setD_TRADE(rs.getDate("D_TRADE") == null ? new Date()
						: DateUtil.stringtoDate(rs.getDate("D_TRADE").toString(), "yyyy-MM-dd"));
				// A null update or check time becomes the current time formatted as yyyyMMdd
				// HH:mm:ss; otherwise the stored string is kept as it is.
				assetTrade.setModifyDate(rs.getString("C_UPDATE_TIME") == null
						? DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss")
						: rs.getString("C_UPDATE_TIME"));
				assetTrade.setAuditDate(rs.getString("C_CHECK_TIME") == null
						? DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss")
						: rs.getString("C_CHECK_TIME"));
				pojoList.add(assetTrade);
			}
			return pojoList;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	// 查询符合条件的数据
	public List<BasePojo> getDataListByTypes(String[] types) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BasePojo> list = new ArrayList<BasePojo>();
		ResultSetTools rsTools = null;
		AssetTrade assetTrade = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			rsTools = new ResultSetTools(dbNameResolver, buildSql);
			String sql = buildSql.getAllDataSqlByKeys();
			ps = conn.prepareStatement(sql);
			// Uses the same getAllDataSqlByKeys SQL as getKeyConvertMap, binding the types as one
			// array, and copies each row's c_sec_name onto the mapped trade.
			ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(types, conn));
			rs = ps.executeQuery();
			while (rs.next()) {
				assetTrade = (AssetTrade) rsTools.ResultToBeanGeneric(rs, AssetTrade.class);
				String secName = rs.getString("c_sec_name");
				assetTrade.setC_SEC_NAME(secName);
				list.add(assetTrade);
			}
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
		return list;
	}

	public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws Exception {
		HashMap<String, String> keyValueMap = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		AssetTrade assetTrade = null;
		try {
			rsTools = new ResultSetTools(dbNameResolver, buildSql);
			String[] strArr = new String[listKey.size()];
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.getAllDataSqlByKeys();

			pstmt = conn.prepareStatement(sql);

			// The keys are copied into an array sized to the list and bound as one array
			// parameter.
			listKey.toArray(strArr);
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(strArr, conn));
			logger.debug(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			while (rs.next()) {
				assetTrade = (AssetTrade) rsTools.ResultToBeanGeneric(rs, AssetTrade.class);
				String secName = rs.getString("c_sec_name");
				// The map is keyed by security code; if two rows share a code, the name from the
				// later row replaces the earlier one.
				keyValueMap.put(assetTrade.getC_SEC_CODE(), secName);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return keyValueMap;
	}

	// 根据代码获取数据库中数据
	public AssetTrade getDataByCode(String code) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		AssetTrade assetTrade = null;
		try {
			rsTools = new ResultSetTools(dbNameResolver, buildSql);
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.getDataByCode();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, code);
			logger.debug(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			// The last row wins, and null is returned when the code matches nothing.
			while (rs.next()) {
				String secName = rs.getString("c_sec_name");
				assetTrade = (AssetTrade) rsTools.ResultToBeanGeneric(rs, AssetTrade.class);
				assetTrade.setC_SEC_NAME(secName);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return assetTrade;
	}

	/*
	 * 计算N_TD_YEMONEY列的值：默认取N_TD_AMOUNT；本次交易存在c_iden_sub时取关联资产的N_TD_AMOUNT。
	 * 再遍历关联资产的所有交易（修改时跳过本次交易），减去交易日不晚于当前日期的卖出金额，
	 * 以及当前日期处于交易日与到期日之间的其他交易金额。
	 */
	public String checkOutFaceAmount(AssetTrade assetObj) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		AssetTrade assetTrade = null;
		Date currentDate = new Date();// 当前日期，处理卖出
		BigDecimal totolMoney = BigDecimal.ZERO;
		// The starting balance is zero when the trade has no amount.
		if (assetObj.getN_TD_AMOUNT() != null) {
			totolMoney = assetObj.getN_TD_AMOUNT();
		}
		String c_sub_id = assetObj.getC_IDEN_SUB();// 获取本次交易的关联ID
		// 如果已经存在关联ID,那么totolMoney的初始值为关联资产的面额;查询关联资产的所有交易,本次交易按pojo的ID跳过
		if (c_sub_id != null && !"".equals(c_sub_id)) {
			totolMoney = getFaceAmount(c_sub_id);
		} else {
			c_sub_id = assetObj.getId();
		}
		try {
			rsTools = new ResultSetTools(dbNameResolver, buildSql);
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.getCheckOutFaceAmountSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, c_sub_id);
			logger.debug(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			while (rs.next()) {
				assetTrade = (AssetTrade) rsTools.ResultToBeanGeneric(rs, AssetTrade.class);
				BigDecimal N_TD_MONEY = assetTrade.getN_TD_AMOUNT();
				Date D_TRADE = assetTrade.getD_TRADE();
				Date D_SETT_DUR = assetTrade.getD_SETT_DUR();
				String childId = assetTrade.getId();
				String assetType = assetTrade.getC_DT_CODE();// 交易类型
				// This test reads the original C_IDEN_SUB of assetObj, not c_sub_id, which may
				// have been replaced by the trade's id above.
				if (assetObj.getC_IDEN_SUB() != null && !"".equals(assetObj.getC_IDEN_SUB())) {// 本次交易存在C_IDEN_SUB，修改发生
					if (!childId.equals(assetObj.getId())) {
						if ("ZCJY_SELL".equals(assetType)) {// 卖出
							// Example: start 1000; a sell of 300 that meets the trade-date test
							// gives 700; a non-sell of 200 that meets both date tests gives 500; a
							// sell that fails the trade-date test changes nothing. The result is
							// not floored at zero.
							if (YssFun.dateDiff(D_TRADE, currentDate) >= 0) {// 交易日不晚于当前日期时减去
								totolMoney = totolMoney.subtract(N_TD_MONEY);
							}
						} else {// 非卖出类型
							// 当前日期处于交易日与到期日之间时减去
							if (YssFun.dateDiff(D_SETT_DUR, currentDate) <= 0
									&& YssFun.dateDiff(D_TRADE, currentDate) >= 0) {
								totolMoney = totolMoney.subtract(N_TD_MONEY);
							}
						}
					}
				} else {
					if ("ZCJY_SELL".equals(assetType)) {// 卖出
						if (YssFun.dateDiff(D_TRADE, currentDate) >= 0) {// >=0那么要减去
							totolMoney = totolMoney.subtract(N_TD_MONEY);
						}
					} else {// 非卖出类型
						if (YssFun.dateDiff(D_SETT_DUR, currentDate) <= 0
								&& YssFun.dateDiff(D_TRADE, currentDate) >= 0) {
							totolMoney = totolMoney.subtract(N_TD_MONEY);
						}
					}
				}
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return totolMoney.toString();
	}

	// 查询当前被关联的资产在数据库中的数据
	public BigDecimal getFaceAmount(String id) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		BigDecimal n_Td_Money = BigDecimal.ZERO;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.getFaceAmountSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, id);
			logger.debug(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			// Returns the amount from the last matching row, or zero when no row matches; a SQL
			// NULL amount comes back as null, as JDBC getBigDecimal does.
			while (rs.next()) {
				n_Td_Money = rs.getBigDecimal("n_td_amount");
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return n_Td_Money;
	}

	// 查询当前被关联的资产在数据库中的数据
	public String queryRateById(String id) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		// The rate is read as a string from the RATE column, defaults to "0" when no row matches,
		// and the last row wins.
		String n_Td_Money = "0";
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.getRateSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, id);
			logger.debug(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			while (rs.next()) {
				n_Td_Money = rs.getString("RATE");
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return n_Td_Money;
	}

	// 删除利息信息
	public void deleteInterest(List<BasePojo> pojoList) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			for (BasePojo pojo : pojoList) {
				AssetTrade asset = (AssetTrade) pojo;
				// Sell trades are skipped. For each other trade, interest rows with the same code
				// and trade number whose accrual window lies inside the trade's window are
				// deleted.
				if (!"ZCJY_SELL".equals(asset.getC_DT_CODE())) {
					String sql = "delete from T_D_NS_TRADE_EN " + "where C_SEC_CODE = ? and C_TD_NO = ? "
							+ "and D_AI_BEGIN >= ? and D_AI_END <= ?";
					pstmt = conn.prepareStatement(sql);
					pstmt.setString(1, asset.getC_SEC_CODE());
					pstmt.setString(2, asset.getC_TD_NO());
					pstmt.setDate(3, YssFun.toSqlDate(asset.getD_AI_BEGIN()));
					pstmt.setDate(4, YssFun.toSqlDate(asset.getD_AI_END()));
					pstmt.execute();
					// Each delete is committed on its own, so deletes made before a failing one
					// stay in the database.
					conn.commit();
				}
			}
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 计算购入资产的余额
	 * 
	 * @param dataList
	 * @return
	 */
	public String queryYEMoney(List<BasePojo> dataList) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			for (BasePojo pojo : dataList) {
				AssetTrade assetObj = (AssetTrade) pojo;
				String c_dt_code = assetObj.getC_DT_CODE();
				// Only ZCJY_WTDK and ZCJY_BUY trades get a balance; all other trades are left
				// unchanged.
				if (!"ZCJY_WTDK".equals(c_dt_code) && !"ZCJY_BUY".equals(c_dt_code)) {
					continue;
				}
				// checkOutFaceAmount opens its own connections for each trade. The balance is
				// written into the pojo in place, and the returned "" carries no data.
				String n_td_yeMoney = checkOutFaceAmount(assetObj);
				assetObj.setN_TD_YEMONEY(n_td_yeMoney);
			}

			return "";
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/*
	 * 保存利率流水
	 */
	public void insertRale(Connection conn, String c_APPLY_IDEN, String c_INTEREST_IDEN, String c_SEC_VAR_CODE, String c_SEC_CODE) {
		PreparedStatement pstmt = null;
		try {
			// Runs on the caller's connection and neither commits nor releases it, so the caller
			// controls the transaction. The id comes from the sequence, and the four values fill
			// the remaining columns in table order.
			String sql = "insert into T_D_NS_INTEREST_REAL values(SEQU_D_NS_INTEREST_REAL.NEXTVAL,?,?,?,?)";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, c_APPLY_IDEN);
			pstmt.setString(2, c_INTEREST_IDEN);
			pstmt.setString(3, c_SEC_VAR_CODE);
			pstmt.setString(4, c_SEC_CODE);
			pstmt.execute();
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			closeStatementFinal(pstmt);
		}
	}

	/**
	 * 根据费用关联id查询资产交易相关费用信息
	 * 
	 * @param c_iden_rela
	 * @return
	 */
	public List<ZcTradeFee> queryZcTradeFeeOfFeeCode(String c_iden_rela) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		List<ZcTradeFee> tradeList = new ArrayList<ZcTradeFee>();
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// The relation id is written into the SQL text, and six columns are copied by hand
			// into each fee object.
			sql = buildSql.queryZcTradeFeeOfFeeCodeSql(c_iden_rela);
			pstmt = conn.prepareStatement(sql);
			logger.debug(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);
			while (rs.next()) {
				ZcTradeFee feeObj = new ZcTradeFee();
				feeObj.setId(rs.getString("c_iden"));
				feeObj.setC_FEE_CODE(rs.getString("c_fee_code"));
				feeObj.setN_FEE_MONEY(rs.getString("n_fee_money"));
				feeObj.setC_DC_CODE(rs.getString("c_dc_code"));
				feeObj.setC_IDEN_RELA(rs.getString("C_IDEN_RELA"));
				feeObj.setN_FEE_MONEY_D(rs.getString("n_fee_money_d"));
				tradeList.add(feeObj);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return tradeList;
	}

	/**
	 * 封装资产交易相关联费用数据
	 * 
	 * @param rela
	 * @param c_td_no
	 * @param c_dv_trade
	 * @param c_dt_code
	 * @param map
	 * @return
	 */
	public List<BasePojo> updateZcTradeFeeList(String rela, String c_td_no, String c_dv_trade, String c_dt_code, HashMap<String, Object> map) {
		ZcTradeFeeDao feeDao = new ZcTradeFeeDao(DbPoolFactory.getInstance().getPool(), new ZcTradeFeeSqlBuilder());
		List<ZcTradeFee> feeList = feeDao.queryFeeList(rela, c_td_no, c_dv_trade, c_dt_code);
		List<BasePojo> baseList = new ArrayList<BasePojo>();
		if (feeList == null) {
			return baseList;
		}
		for (int i = 0; i < feeList.size(); i++) {
			ZcTradeFee obj = feeList.get(i);
			String feeCode = obj.getC_FEE_CODE();
			// The map is keyed by fee code and its values are cast to String. A null or empty
			// value keeps the stored amount. Example: {"F1":"12.5","F2":""} sets F1's amount to
			// 12.5 and leaves F2 as it is.
			if (map.containsKey(feeCode)) {
				String money = (String) map.get(feeCode);
				if (money != null && !"".equals(money)) {
					obj.setN_FEE_MONEY(money);
				}
			}
		}
		// Nothing is saved here; the caller receives the updated fee objects and persists them
		// itself.
		baseList.addAll(feeList);
		return baseList;
	}
}
