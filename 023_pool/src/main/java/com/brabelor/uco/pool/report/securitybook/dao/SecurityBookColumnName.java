package com.brabelor.uco.pool.report.securitybook.dao;

/**
 * Maps report properties to result-set column names; toString returns that column text rather than
 * the constant name.
 */
public enum SecurityBookColumnName{
	
		c_SEC_CODE("C_SEC_CODE"),	//证券代码
		c_SEC_NAME("C_SEC_NAME"),	//证券名称
		n_AMOUNT("N_AMOUNT"),		//持仓数量
		n_PRICE_CLOSE("N_PRICE_CLOSE"), //收盘价
		n_ASSET_MONEY("N_ASSET_MONEY"), //资产额
		n_INVEST_DUTY("N_INVEST_DUTY"); //投资比重
		
		
		private String value;

		/**
		 * Private Constructor
		 * 
		 * @param value String
		 */
		private SecurityBookColumnName(String value) {
			this.value = value;
		}

		public String toString() {
			return value.toString();
		}

	}
