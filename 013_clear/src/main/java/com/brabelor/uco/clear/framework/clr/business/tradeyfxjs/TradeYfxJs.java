/*
 * Holds a SqlBuilder for the T_D_AC_TRADE_IVT target, created in init. doBaseProcess writes the
 * builder's insert header into a local buffer, clears it in finally and returns an empty string
 * without running any statement.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeyfxjs;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.tradeyfxjs.config.TradeYfxJsEnum;

/**
 * 债券利息处理相关数据
 */
public class TradeYfxJs extends BaseClrProcess {
	private SqlBuilder sqlBuilder = null;
	@Override
	public void init() throws Exception {
		sqlBuilder = new SqlBuilder(TradeYfxJsEnum.T_D_AC_TRADE_IVT, this);		
	}
	
	public String doBaseProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		try {
		    buf.append(sqlBuilder.buildInsSql());
		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
		return "";
	}
}
