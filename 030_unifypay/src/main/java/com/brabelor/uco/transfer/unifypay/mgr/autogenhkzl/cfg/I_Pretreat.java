package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

/**
 * Implemented by the class named in the Entitys PreteatClass element; call setMap and init before
 * either doPretreat overload, since both read state set there.
 */
public interface I_Pretreat {

	void setMap(HashMap<String, Object> map);
	
	void init(String c_Port,String c_Cfg,Date d_Date,Connection conn);
	void doPretreat() throws YssException, SQLException;
	
	/**
	 * Overload that runs one pretreatment's SQL and keeps its result in the map under key.
	 */
	void doPretreat(String key,String sql) throws YssException, SQLException;
}
