/*
 * Clears and refills the market table T_D_MP_SEC_MKT from the relation table R_D_OS_MKT for one
 * market date and configuration code, taken from the inherited date and cfgCode fields. init must
 * run first, because doZzInsertProcess uses the SqlBuilder it creates for the insert column list,
 * the select expressions and their bound parameters. deleteDataProcess removes target rows that
 * match a source row on security code, configuration code, market date and platform. Running it
 * before doZzInsertProcess keeps a rerun from leaving the same rows twice. Both methods use the
 * inherited connection and return null.
 */
package com.brabelor.uco.clear.framework.clr.business.zzgzhq;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.zzgzhq.config.SecMktEnum;

import java.sql.PreparedStatement;

/**
 * 证券信息表
 */
public class SecMkt extends BaseClrProcess
{
   
	/** SQL对象构建类 */
    private SqlBuilder sqlbuilder = null;

    /**
     * 初始化
     */
    @Override
    public void init() throws Exception
    {
	// The builder is tied to the target table and to this process, and doZzInsertProcess
	// dereferences it, so calling that method before init fails.
	sqlbuilder = new SqlBuilder(SecMktEnum.T_D_MP_SEC_MKT, this);
    }

    /**
     * 删除证券信息表（根据行情日期和配置代码）
     */
    public String deleteDataProcess() throws Exception
    {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try
		{
		    bufSql = new StringBuffer();
		    bufSql.append(" DELETE FROM ");
		    bufSql.append(SecMktEnum.T_D_MP_SEC_MKT.name());
		    bufSql.append(" A ");
		    // A target row is deleted only when a source row for the bound date and code agrees
		    // with it on all four key columns; target rows with no matching source row stay.
		    bufSql.append(" WHERE EXISTS (SELECT '1' ");
		    bufSql.append(" FROM R_D_OS_MKT B ");
		    bufSql.append(" WHERE D_MKT = ? ");
		    bufSql.append(" AND C_CFG_CODE = ? ");
		    bufSql.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
		    bufSql.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
		    bufSql.append(" AND A.D_MKT = B.D_MKT ");
		    bufSql.append(" AND A.C_DV_PLAT = B.C_DV_PLAT) ");
		    pst = conn.prepareStatement(bufSql.toString());
		    // The two values bind in the order the placeholders appear in the subquery, and the
		    // date is converted with DbFun.sqlDate before binding.
		    pst.setDate(1, DbFun.sqlDate(date));
		    pst.setString(2, cfgCode);
		    pst.executeUpdate();
		} catch (Exception e)
		{
		    throw e;
		} finally
		{
		    // The statement is closed and the buffer cleared on success and on failure alike.
		    DbFun.closeStatementFinal(pst);
		    StringUtil.clearStringBuffer(bufSql);
		}
		return null;
    }

    /**
     * Inserts one target row per R_D_OS_MKT row for the bound date and configuration code, mapping
     * columns through the builder's select expressions, and writes the inserted count to the run
     * log.
     */
    public String doZzInsertProcess() throws Exception
    {
		// 存放组合SQL信息
		StringBuffer bufSql = null;
		// 预编译SQL对象
		PreparedStatement pst = null;
		int rowCount = 0;
		try
		{
		    bufSql = new StringBuffer();
		    // The builder's INSERT header is followed by a SELECT over a derived table, so the
		    // whole insert runs as one INSERT ... SELECT statement.
		    bufSql.append(sqlbuilder.buildInsSql());
		    bufSql.append(" SELECT ");
		    // 生成CASE、SELECT部分SQL
		    bufSql.append(sqlbuilder.buildFieldAsSql(null, ""));
		    bufSql.append(" FROM (");
		    // 中债估值行情表（证券信息汇总表）
		    bufSql.append(" SELECT * ");
		    // 清算估值系统接口配置关联表
		    bufSql.append(" FROM R_D_OS_MKT ");
		    bufSql.append(" WHERE D_MKT = ? ");
		    bufSql.append(" AND C_CFG_CODE = ? ");
		    bufSql.append(" )");
		    // 进行PreparedStatement预编译
		    pst = conn.prepareStatement(bufSql.toString());
		    // Any parameters the builder's expressions need are bound first, and setStatement
		    // returns the next free index for the date and code; for example, if the builder binds
		    // two values, the date goes to index 3 and cfgCode to index 4.
		    int index = 1;
		    // 对PREPAREDSTATEMENT进行赋值
		    index = sqlbuilder.setStatement(pst, index);
		    pst.setDate(index++, DbFun.sqlDate(date));
		    pst.setString(index++, cfgCode);
		    // executeUpdate returns the number of inserted rows, and that count is what goes into
		    // the run log.
		    rowCount = pst.executeUpdate();
		    // 将执行的目标表和行数添加到运行日志中
		    runLog.appendFormartMes("中债估值行情", rowCount);
		} catch (Exception e)
		{
		    throw e;
		} finally
		{
		    DbFun.closeStatementFinal(pst);
		    StringUtil.clearStringBuffer(bufSql);
		}
		return null;
    }

	

}
