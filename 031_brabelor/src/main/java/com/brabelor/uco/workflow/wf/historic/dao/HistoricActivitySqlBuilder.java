/*
 * Supplies the SQL text that HistoricActivityDao uses to delete workflow history rows. Only the
 * four delete builders at the end produce statements; the generic SQLBuilder build, recycle-table,
 * sequence and query methods return null. The id-list builders emit one ? per list element, so the
 * caller must bind exactly as many values as the list it passed holds. The node-key builders have
 * two fixed parameters: the process instance id and an array of keys.
 */
package com.brabelor.uco.workflow.wf.historic.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class HistoricActivitySqlBuilder implements SQLBuilder {
	   public String buildInsertSql(DBNameResolver dbNameResolver) {
	        return null;
	    }

	    /**
	     * 创建UPDATE的sql，未实现
	     * 
	     * @param dbNameResolver
	     * @return
	     */
	    public String buildUpdateSql(DBNameResolver dbNameResolver) {
	        return null;
	    }

	    /**
	     * 创建DELETE的sql，未实现
	     * 
	     * @param dbNameResolver
	     * @return
	     */
	    public String buildDeleteSql(DBNameResolver dbNameResolver) {
	        return null;
	    }

	    /**
	     * 创建SELECT的sql，未实现
	     * 
	     * @param dbNameResolver
	     * @return
	     */
	    public String buildSelectSql(DBNameResolver dbNameResolver) {
	        return null;
	    }

	    /**
	     * 获取表名
	     * 
	     * @return
	     */
	    public String getTableName(DBNameResolver dbNameResolver) {
	        // The name is resolved through the framework resolver from userInfo, whose own value
	        // is ACT_HI_ACTINST.
	        return dbNameResolver.getTableName(HistoricActivityTableName.userInfo);
	    }

	    /**
	     * 获取数据库的字段名称
	     * 
	     * @param dbNameResolver
	     * @param name
	     * @return
	     */
	    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
	        // Only the property name id is accepted; any other name makes valueOf throw
	        // IllegalArgumentException, and null makes it throw NullPointerException.
	        return dbNameResolver.getColumnName(HistoricActivityColumnName.valueOf(name));
	    }

	    /**
	     * 回收站的表名
	     * 
	     * @param dbNameResolver
	     * @return
	     */
	    public String getRecycleTableName(DBNameResolver dbNameResolver) {
	        return null;
	    }

	    /**
	     * 序列的名字
	     * 
	     * @param dbNameResolver
	     * @return
	     */
	    public String getLogSequenceName(DBNameResolver dbNameResolver) {
	        return null;
	    }

	    /**
	     * 对于查询query指令，要取得查询对应的（查询数据）sql语句
	     * 
	     * @param paraNameList
	     * @return
	     * @throws Exception
	     */
	    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
	        return null;
	    }

	    /**
	     * 对于查询query指令，要取得查询对应的（查询数据量）sql语句
	     * 
	     * @param paraNameList
	     * @return
	     * @throws Exception
	     */
	    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
	        return null;
	    }
	    
	    public String getDeleteByIdsSql(List<String> ids) throws Exception {
	        String retSql = "";
	        StringBuffer buf = new StringBuffer();
	        try {
	            // The table name here comes from the enum's toString, ACT_HI_ACTINST, and not from
	            // the resolver used by getTableName.
	            buf
	                    .append(" DELETE FROM " + HistoricActivityTableName.userInfo
	                            + " WHERE ID_ IN ( ");
	            // 每个id一个占位符
	            for (String string : ids) {
	                // Example: for two ids the loop appends " ?," twice, and the trailing comma is
	                // handed to delLastSplitMark before the closing parenthesis is added.
	                buf.append(" ?,");
	            }
	            StringUtil.delLastSplitMark(buf, ",");
	            buf.append(" ) ");
	            // The string is taken before the finally block clears buf, so clearing the buffer
	            // does not affect the returned SQL.
	            retSql = buf.toString();
	        } catch (Exception ex) {
	            throw ex;
	        } finally {
	            StringUtil.clearStringBuffer(buf);
	        }
	        return retSql;
	    }
	    
	    public String getDeleteByNodeKeysAndProcessInstSql() throws Exception {
	        String retSql = "";
	        StringBuffer buf = new StringBuffer();
	        try {
	            // The DAO binds both parameters: 1 is the process instance id, and 2 is a
	            // collection whose rows table(?) turns into the IN list of task definition keys.
	            buf.append(" DELETE FROM ACT_HI_TASKINST "
	                    + "WHERE proc_inst_id_ = ? and task_def_key_ IN (select * from table(?))");
	            retSql = buf.toString();
	        } catch (Exception ex) {
	            throw ex;
	        } finally {
	            StringUtil.clearStringBuffer(buf);
	        }
	        return retSql;
	    }

	    public String getDeleteActInstByNodeKeysAndProcessInstSql() throws Exception {
	        String retSql = "";
	        StringBuffer buf = new StringBuffer();
	        try {
	            // This has the same shape as the task-instance delete, but it matches act_id_ in
	            // ACT_HI_ACTINST instead of task_def_key_.
	            buf.append(" DELETE FROM ACT_HI_ACTINST "
	                    + "WHERE proc_inst_id_ = ? and act_id_ IN (select * from table(?))");
	            retSql = buf.toString();
	        } catch (Exception ex) {
	            throw ex;
	        } finally {
	            StringUtil.clearStringBuffer(buf);
	        }
	        return retSql;
	    }
	    
	    public String getDeleteByTaskIdsSql(List<String> ids) throws Exception {
	        String retSql = "";
	        StringBuffer buf = new StringBuffer();
	        try {
	            // Unlike getDeleteByIdsSql, the table is written here as the literal
	            // ACT_HI_TASKINST, so the table enum is not used.
	            buf
	                    .append(" DELETE FROM ACT_HI_TASKINST WHERE ID_ IN ( ");
	            // 每个id一个占位符
	            for (String string : ids) {
	                buf.append(" ?,");
	            }
	            StringUtil.delLastSplitMark(buf, ",");
	            buf.append(" ) ");
	            retSql = buf.toString();
	        } catch (Exception ex) {
	            throw ex;
	        } finally {
	            StringUtil.clearStringBuffer(buf);
	        }
	        return retSql;
	    }

}
