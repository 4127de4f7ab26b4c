/*
 * Declares a start and stop lifecycle plus addEndFlag, which takes a uid and a ParamClass and may
 * throw.
 */
package com.brabelor.uco.clear.api.ostrade;

import com.brabelor.uco.clear.api.control.ParamClass;

/**
 * OS 临时表数据搬移：清算结果先写入 *_R 表，加结束标记后由后台线程转入当前表
 */
public interface IOsTableOper {
	public void start();

	public void stop();

	public void addEndFlag(String uid, ParamClass param) throws Exception;
}
