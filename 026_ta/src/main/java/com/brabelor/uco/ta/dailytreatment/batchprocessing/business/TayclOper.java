/*
 * Holds a pool-backed DailyUtil and the business date read at construction for the accounting
 * step; entrance has an empty body, so a call does nothing beyond construction.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.business;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.DailyUtil;

import java.sql.SQLException;
import java.util.Date;

/**
 * 
 * @Description: 账务处理
 */
public class TayclOper {
	public static void main(String[] args) {
	}
	Date ywDate = null;
	DailyUtil util = null;
	public TayclOper() throws SQLException,YssException {
		this.util = new DailyUtil(DbPoolFactory.getInstance().getPool(),null);
		this.ywDate = this.util.getWordday();
	}
	public void entrance() throws SQLException, YssException{
		
	}
}
