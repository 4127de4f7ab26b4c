/*
 * Sends each row from selectState to the WBSV_NF_OA web service as JSON, making one call per row.
 * It then marks the instances flagged 1 as WRITE_BACKED. Rows flagged 0 are sent but stay
 * unmarked, so a later run on the same day reads and sends them again. Any exception makes the
 * method return "Exception" instead of "Success".
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.back.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.back.dao.WriteBackDao;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.back.pojo.WriteBackData;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.back.service.IWriteBackService;
import com.brabelor.uco.transfer.unifypay.webservice.util.WebServiceUtil;

import java.util.List;

public class WriteBackService implements IWriteBackService{

	private static final Logger logger = LogManager.getLogger(WriteBackService.class);
	@Override
	public String writeBackOA() {
		try {
			WriteBackDao dao = new WriteBackDao(DbPoolFactory.getInstance().getPool(),null);
			List<WriteBackData> list = dao.selectState();
			WriteBackData po = null;
			StringBuffer tail = new StringBuffer();
			String fd_id = "";
			String fd_state = "";
			// Request prefix; each tail closes both objects, e.g. id A1 with flag 1 gives
			// ...,"parameter":{"fd_instanceid":"A1","fd_zt":"1"}}.
			String jsObj = "{\"header\":{\"func\":\"writeBackOA\",\"username\":\"valsys\",\"password\":\"<PASSWORD>\"},\"parameter\":";
			WebServiceUtil util = new WebServiceUtil("WBSV_NF_OA");
			StringBuffer fd_ids = new StringBuffer();
			for(int i=0;i<list.size();i++){
				po = list.get(i);
				// The buffer is reused across rows, so it is cleared each pass.
				tail.setLength(0);
				fd_id = po.getFd_instanceid();
				fd_state = po.getFd_zt();
				tail.append("{\"fd_instanceid\":\"").append(fd_id);
				tail.append("\",\"fd_zt\":\"").append(fd_state).append("\"}}");
				//只有状态为1的记录才加入更新状态的范围内
				if("1".equals(fd_state)){
					// This builds a string like "A1,B2,".
					fd_ids.append(fd_id).append(",");
				}
				logger.log("OA反写："+tail);
				// The response is only logged and does not change which ids get marked.
				String resultStr = util.getResponse(new Object[] {jsObj+tail.toString(), null},"callWs");
				logger.log("调用服务反写结果数据："+resultStr);
			}
			// This runs even when the list is empty, in which case it passes an empty string.
			dao.updateFX_State(fd_ids.toString());
			return "Success";
		} catch (Exception e) {
			logger.log("OA定存服务异常");
			return "Exception";
		}
	}

}
