package com.brabelor.uco.elecreco.support.dzdz.common;

import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 * @description 电子对账-对账底稿表数据 取数
 */
public interface IRecordSqlBuilder extends SQLBuilder {
	/**
	 * 获取查询底稿表数据的sql
	 * @return sql
	 */
	String getRecordSql();
}
