package com.brabelor.uco.transfer.unifypay.para.memo.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the memos (T_C_CP_MEMO); the columns are the property names of its pojo.
 */
public class MemoSqlBuilder extends UnifyPaySqlBuilder {

	public MemoSqlBuilder() {
		// With null for the column enum, a renamed pojo property means a different column.
		super(MemoTableName.operate, null, null);
	}
}
