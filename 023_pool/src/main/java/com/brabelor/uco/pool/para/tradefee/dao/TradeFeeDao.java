/*
 * Data access for trade fee rows, driven by SQL text from TradeFeeSqlBuilder. packFeeParaInfo
 * stamps audit fields, inserts rows that lack an id, and gathers each row's fee parameters linked
 * to the row's id. The two lookup methods run fixed, quote-escaped SQL and map the results to
 * TradeFee objects or a single IE code. queryByConditionPage builds paged condition SQL, binds the
 * map values in list order, and fills C_DT_CODE by hand. Every query opens its own connection and
 * closes the result set, statement and connection in finally.
 */
package com.brabelor.uco.pool.para.tradefee.dao;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.pool.para.feepara.pojo.FeePara;
import com.brabelor.uco.pool.para.tradefee.pojo.TradeFee;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TradeFeeDao extends GeneralDao{

	private TradeFeeSqlBuilder sqlbuilder = null;

	public TradeFeeDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast means this DAO must be built with a TradeFeeSqlBuilder; any other SQLBuilder
		// fails here with ClassCastException.
		this.sqlbuilder = (TradeFeeSqlBuilder) sqlBuilder;
	}

/**
     * 将费用参数信息加入到基础的POJO对象列表中
     *
     * @param pojoList 基础POJO对象集合
     * @param cidenList 主表ID集合
     * @return List<BasePojo> POJO对象集合
     */
    public List<BasePojo> packFeeParaInfo(List<BasePojo> pojoList, List<String> cidenList)
    {
        //初始化审核信息数据，操作人等
        for (BasePojo pojo : pojoList)
        {
            // Only auditable pojos are stamped: state 1, current user as both operator and
            // modifier, and the current time, formatted yyyyMMdd HH:mm:ss, as both dates.
            if (pojo instanceof AuditableParamPojo)
            {
                AuditableParamPojo auditPojo = (AuditableParamPojo)pojo;
                auditPojo.setAuditState(1);
                auditPojo.setOperator(ContextFactory.getContext().getUserCode());
                auditPojo.setModifier(ContextFactory.getContext().getUserCode());
                auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                auditPojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            }
        }
        List<BasePojo> feebaseList = new ArrayList<BasePojo>();
        // Every element is cast to TradeFee, so a list holding any other pojo type throws
        // ClassCastException.
        for (BasePojo obj : pojoList)
        {
            TradeFee trade = (TradeFee)obj;
            List<FeePara> feeList = trade.getParaList();
            // A row with an id only relinks its fee parameters; a row without an id is inserted
            // first, and its parameters, if any, are linked to the new id.
            if (trade.getId() != null && !"".equals(trade.getId()))
            {
                if (feeList != null && feeList.size() > 0)
                {
                    for (FeePara feeObj : feeList)
                    {
                        feeObj.setC_IDEN_RELA(trade.getId());
                    }
                }
            }
            else
            {
                // insertReturnId writes the row and returns its new id. The id is added to the
                // caller's cidenList, so that list is filled as a side effect.
                String id = this.insertReturnId(obj);
                cidenList.add(id);
                if (feeList != null && feeList.size() > 0)
                {
                    for (FeePara feeObj : feeList)
                    {
                        feeObj.setC_IDEN_RELA(id);
                    }
                }
            }
            // The parameters of all rows are returned as one flat list. A row with a null
            // parameter list contributes nothing.
            if (feeList != null)
            {
                feebaseList.addAll(feeList);
            }
        }
        return feebaseList;
    }
	/**
	 * 依据费用代码、参数值和费用类型查询交易费用信息
	 * 
	 * @param c_fee_code
	 *            费用代码
	 * @param c_para_value
	 *            参数值
	 * @param c_fee_type
	 *            费用类型
	 * @return List<BasePojo> 交易费用集合
	 */
	public List<BasePojo> queryFixRateOrMoneySql(String c_fee_code,String c_para_value,String c_fee_type) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		try {
			// Auto-commit is switched off for the read and back on afterwards; no commit is issued
			// in between.
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// A fresh TradeFeeSqlBuilder supplies the column mapping used to turn each row into a
			// TradeFee.
			ResultSetTools tools = new ResultSetTools(dbNameResolver, new TradeFeeSqlBuilder());
			String sql = sqlbuilder.queryFixRateOrMoneySql(c_fee_code,c_para_value,c_fee_type);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				TradeFee pojo = (TradeFee) tools.ResultToBeanGeneric(rs, TradeFee.class);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
			return pojos;
		} catch (Exception ex) {
			// Any failure, whether in SQL or in mapping, is wrapped in a DataAccessException with
			// the original as its cause.
			throw new DataAccessException("查询费用类型信息失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
	}
	/**
	 * 依据费用代码，查询IE代码
	 * 
	 * @param feeCode
	 *            费用代码
	 * @return String IE代码
	 */
	public String queryIeCode(String feeCode) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		String ieCode = null;
		try
		{
		    conn = loadNewConnection();
		    conn.setAutoCommit(false);
		    sql = sqlbuilder.queryIeCodeSql(feeCode);
		    pstmt = conn.prepareStatement(sql);
		    rs = pstmt.executeQuery();
		    // The commit runs right after the query executes, before the rows are read.
		    conn.commit();
		    conn.setAutoCommit(true);
		    // Only the last row's value is kept. Rows "A" then "B" return "B", and no rows return
		    // null.
		    while (rs.next())
		    {
		        ieCode = rs.getString("IECODE");
		    }
		    return ieCode;
		}
		catch (Exception ex)
		{
		    throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
		finally
		{
		    closeResultSetFinal(rs);
		    closeStatementFinal(pstmt);
		    releaseConnection(conn);
		}
	}
	 /**
     * 根据查询条件进行查询
     *
     * @param paraMap 查询条件
     * @param page 分页实体
     * @param clazz 对象类型
     * @return List<BasePojo> BasePojo集合
     */
    public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz)
    {
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ResultSetTools rsTools = null;
        try
        {
            rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
            // Parameter names come from the condition map; the same list both shapes the SQL and
            // sets the binding order.
            List<String> paraNameList = this.getParaName(paraMap);
            conn = loadNewConnection();
            sql = sqlbuilder.getQueryConditionSql(paraNameList);
            sql = buildPagingSql(sql, page);
            pstmt = conn.prepareStatement(sql);
            // 检查并删除末尾的查询关键字
            if (SqlUtil.isSearchTypeValueExists(paraNameList))
            {
                paraNameList.remove(paraNameList.size() - 1);
            }
            // Values are bound only when the SQL contains at least one placeholder.
            if (sql.indexOf("?") > -1)
            {
                int index = 1;
                for (String valueFieldName : paraNameList)
                {
                    // N_CHECK_STATE binds no value and does not advance index. For names
                    // [C_PORT_CODE, N_CHECK_STATE, C_FEE_CODE], C_PORT_CODE binds at 1 and
                    // C_FEE_CODE at 2.
                    if("N_CHECK_STATE".equals(valueFieldName)){
                    	continue;
                    }
                    // A name prefixed ARRAY_ is bound as a database array that OraDbTool builds
                    // from the string form of its map value.
                    if (valueFieldName.startsWith("ARRAY_"))
                    {
                        pstmt.setArray(index,
                            OraDbTool.newInstance().
                            sqlOverLongCondition(
                                String.valueOf(paraMap.get(valueFieldName)), conn));
                    }
                    else
                    {
                        Object paraValue = paraMap.get(valueFieldName);
                        // A java.util.Date is converted to java.sql.Date from the same millisecond
                        // value. Every other value, null included, goes through setObject.
                        if (paraValue instanceof Date)
                        {
                            java.sql.Date dateValue = new java.sql.Date(((Date)paraValue).getTime());
                            pstmt.setDate(index, dateValue);
                        }
                        else
                        {
                            pstmt.setObject(index, paraValue);
                        }
                    }
                    index ++ ;
                }
            }
            rs = pstmt.executeQuery();
            while (rs.next())
            {
            	// C_DT_CODE is read separately because the builder maps c_DT_CODE to an empty
            	// column name. Its value comes from the joined parameter row, and it is null when
            	// no row matched.
            	String C_DT_CODE = rs.getString("C_DT_CODE");
                BasePojo t = setResultSet(rsTools, rs, clazz);
                TradeFee tradefee = (TradeFee) t;
                tradefee.setC_DT_CODE(C_DT_CODE);
                getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
                pojoList.add(t);
            }
            return pojoList;
        }
        catch (Exception ex)
        {
        	// The trace is printed before rethrowing, so each failure is both logged to stderr and
        	// raised.
        	ex.printStackTrace();
        	throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        }
        finally
        {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }
	
}
