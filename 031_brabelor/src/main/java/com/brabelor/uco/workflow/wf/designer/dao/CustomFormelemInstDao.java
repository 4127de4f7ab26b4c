/*
 * A GeneralDao that adds nothing of its own: every operation comes from the parent class, driven
 * by the pool and SQLBuilder passed to the constructor.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 * 自定义表单元素实例DAO
 * 
 *
 */
public class CustomFormelemInstDao extends GeneralDao {
	/**
	 * 构造函数
	 * 
	 * @param pool
	 * @param sqlBuilder
	 */
	public CustomFormelemInstDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

}
