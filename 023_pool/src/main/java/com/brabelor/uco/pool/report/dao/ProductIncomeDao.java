/*
 * Builds a product income report for one portfolio by reading beginDate, endDate and portCode from
 * the parameter map and parsing the dates as yyyy-MM-dd. queryByCondition then delegates to
 * queryTrade, which runs one SQL query on its own connection and maps each row into a
 * ProductIncome, ordered by asset name. Any failure, including a missing map key or an unparsable
 * date, reaches the caller as a DataAccessException.
 */
package com.brabelor.uco.pool.report.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.report.pojo.ProductIncome;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProductIncomeDao extends GeneralDao {
	public ProductIncomeDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}

	/**
	 * 根据条件向数据库发送查询语句
	 */
	@Override
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap,
			Class<?> clazz) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		try {
			// A missing key makes toString throw a NullPointerException, which the catch below
			// rewraps, so callers only ever see DataAccessException.
			String beginDateString = paraMap.get("beginDate").toString(); // 开始日期 格式为：yyyy-MM-dd
			String endDateString = paraMap.get("endDate").toString(); // 结束日期 格式为：yyyy-MM-dd
			String portCode = paraMap.get("portCode").toString(); // 产品代码
			// A default SimpleDateFormat is lenient, so an out-of-range month or day rolls over
			// into a later date instead of failing.
			Date beginDate = new SimpleDateFormat("yyyy-MM-dd")
					.parse(beginDateString);
			Date endDate = new SimpleDateFormat("yyyy-MM-dd")
					.parse(endDateString);

			List<ProductIncome> tradeList = queryTrade(portCode, beginDate,
					endDate);
			pojoList.addAll(tradeList);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
		return pojoList;
	}

	// 按组合代码查询资产交易及对应产品的收益数据
	private List<ProductIncome> queryTrade(String portCode, Date beginDate,
			Date endDate) {
		List<ProductIncome> pojoList = new ArrayList<ProductIncome>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// The connection opened here is released in the finally block, after the result set
			// and statement are closed.
			conn = loadNewConnection();
			StringBuffer buffer = new StringBuffer();

			// Outer rows are the portfolio's asset trades (type ZCJY with no c_iden_sub). Subquery
			// b groups the child product trades linked by c_iden_sub and sums n_inv_accr minus
			// n_inv_face from entries ending on or before the end date. Left joins keep an asset
			// row even when it has no product or base record, and the missing columns come back
			// null.
			buffer.append("select c.c_sec_name as c_Assets_NAME, a.N_TD_MONEY as n_Assets_MONEY, a.C_DV_FREQ as c_Assets_FREQ,");
			buffer.append("b.C_PRODUCT_NAME  as c_Product_NAME,b.C_DV_FREQ as c_Product_FREQ,");
			buffer.append("b.N_TD_MONEY as n_Product_MONEY,b.N_product_Income from T_D_NS_TRADE a ");
			buffer.append("left join "); 
			buffer.append("(select t.c_iden_sub,t.C_PRODUCT_NAME, t.C_DV_FREQ,t.N_TD_MONEY,sum(e.n_inv_accr - e.n_inv_face)as N_product_Income from T_D_NS_TRADE t ");
			buffer.append("        left join (select * from t_d_ns_trade_en where D_AI_END <= ?) e ");
			buffer.append("        on t.c_port_code = e.c_port_code and t.c_sec_code = e.c_sec_code ");
			buffer.append("        where c_iden_sub is not null and c_dt_code in('ZCJY_ZR_HG','ZCJY_ZR_SYQ') ");
			buffer.append("        group by t.c_iden_sub, t.C_PRODUCT_NAME, t.C_DV_FREQ,t.N_TD_MONEY) b ");
			buffer.append("       on a.c_iden = b.c_iden_sub ");
			buffer.append("  left join T_P_NS_BASE c on A.C_SEC_CODE=c.C_SEC_CODE ");
			buffer.append("where a.c_iden_sub is null and c_td_type = 'ZCJY' and a.c_port_code = ? ");
			buffer.append(" ORDER BY c_Assets_NAME");

			pstmt = conn.prepareStatement(buffer.toString());
			// The bind order follows the placeholder order in the text: the end date from the
			// entries filter comes first, then the portfolio code.
			pstmt.setDate(1, YssFun.toSqlDate(endDate));
			pstmt.setString(2, portCode);
			rs = pstmt.executeQuery();
			ProductIncome productIncome;
			while (rs.next()) {
				productIncome = new ProductIncome();
				productIncome.setC_Assets_NAME(rs.getString("c_Assets_NAME"));
				productIncome.setC_Assets_FREQ(rs.getString("c_Assets_FREQ"));
				// A null asset amount becomes zero and stays a BigDecimal, unlike the product
				// columns below, which become strings.
				productIncome
						.setN_Assets_MONEY(rs.getBigDecimal("n_Assets_MONEY") == null ? BigDecimal.ZERO: rs
										.getBigDecimal("n_Assets_MONEY"));

				productIncome.setC_Product_NAME(rs.getString("c_Product_NAME"));
				productIncome.setC_Product_FREQ(rs.getString("c_Product_FREQ"));
				// A null becomes an empty string; otherwise the pattern #,##0.00 groups thousands
				// and keeps two decimals.
				productIncome
						.setC_Product_MONEY(rs.getBigDecimal("n_Product_MONEY") == null ? "": YssFun
										.formatNumber(rs.getBigDecimal("n_Product_MONEY"),"#,##0.00"));

				productIncome
						.setC_Product_Income(rs
								.getBigDecimal("N_product_Income") == null ? "": YssFun
								.formatNumber(rs.getBigDecimal("N_product_Income"),"#,##0.00"));
				pojoList.add(productIncome);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}
}
