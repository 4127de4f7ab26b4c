package com.brabelor.uco.transfer.unifypay.para.hktype.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.dao.AutoGenHkzlTableName;

/**
 * SQL of the payment types (T_S_HK_TYPE); the columns are the property names of its pojo.
 */
public class HkTypeUnifyPaySqlBuilder extends UnifyPaySqlBuilder {

	public HkTypeUnifyPaySqlBuilder() {
		// The table enum comes from the autogenhkzl package, so this builder uses the same table
		// names.
		super(AutoGenHkzlTableName.userInfo, AutoGenHkzlTableName.recycle, null);
	}
}
