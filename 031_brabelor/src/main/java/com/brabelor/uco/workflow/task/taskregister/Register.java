/*
 * Supplies code/value option lists for task parameters. Ports come from the port data service and
 * configuration items from a database view, while getDate and getAoItem return empty lists. None
 * of the methods reads its key.
 */
package com.brabelor.uco.workflow.task.taskregister;

import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.platform.support.dataservice.service.IPortDataService;
import com.brabelor.uco.workflow.support.task.pojo.TransTaskParam;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册类
 */
public class Register {

	public List<TransTaskParam> getPort(String key) throws Exception {
		TransTaskParam param = null;
		List<TransTaskParam> list = new ArrayList<TransTaskParam>();
		IPortDataService portDataService = (IPortDataService) YssServiceFactory.getInstance().createService(
				IPortDataService.class);
		List<Port> lstPort = portDataService.getDataList();
		// The display name goes into code and the port code into value; a port named "Fund A" with
		// code "P01" gives code "Fund A", value "P01".
		for (Port p : lstPort) {
			param = new TransTaskParam();
			param.setCode(p.getC_PORT_NAME());
			param.setValue(p.getC_PORT_CODE());
			list.add(param);
		}
		return list;
	}

	public List<TransTaskParam> getClrItem(String key) throws Exception {
		TransTaskParam param = null;
		List<TransTaskParam> list = new ArrayList<TransTaskParam>();
		ResultSet rs = null;
		// conn stays null throughout and is passed to both openResultSet and releaseConnection.
		GeneralDao dao = new GeneralDao(DbPoolFactory.getInstance().getPool("dbservice001"), null);
		Connection conn = null;
		try {
			rs = dao.openResultSet("select c_cfg_code ,c_cfg_name from T_V_IC_CFG", conn);
			while (rs.next()) {
				param = new TransTaskParam();
				// Column 2 (c_cfg_name) becomes code and column 1 (c_cfg_code) becomes value, the
				// same name/code order as getPort.
				param.setCode(rs.getString(2));
				param.setValue(rs.getString(1));
				list.add(param);
			}
		} catch (Exception e) {
			// 查询出错时返回已读取的结果
		} finally {
			// Runs even after a failed query and closes whatever result set was opened.
			dao.closeResultSetFinal(rs);
			dao.releaseConnection(conn);
		}
		return list;
	}

	public List<TransTaskParam> getDate(String key) throws Exception {
		return new ArrayList<TransTaskParam>();
	}

	public List<TransTaskParam> getAoItem(String key) throws Exception {
		return new ArrayList<TransTaskParam>();
	}

}
