package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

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
	
	void init(String dFinishDate,String xtType,Date dBeginDate,Connection conn);
	void doPretreat() throws YssException, SQLException;
	
	/**
	 * Overload that limits the pretreatment to one category and one table name.
	 */
	void doPretreat(String Category,String TableName) throws YssException, SQLException;
}
