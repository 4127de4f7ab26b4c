/*
 * Entry point for commission calculation. The constructor looks up an ITradeCommDataService
 * through YssServiceFactory. buildSql_JYJ and buildSql_YFYJ return SQL fragments from
 * CommSqlAdmin, and buildDataToTempTable hands a BaseModel to CommBuilderAdmin. getTradeComm
 * fetches the commission parameters for a trade and date, then runs CommAdmin on them. The
 * IDataService members hold no data and return null.
 */
package com.brabelor.uco.clear.framework.param.comm;

import com.brabelor.data.ac.etfmaintrade.service.ITradeCommDataService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.support.comm.pojo.TradeComm;

import java.util.Date;
import java.util.List;

/**
 * 获取佣金费用计算参数<br>
 * 生成佣金计算所需的SQL片段，并通过 BaseModel 将交易原始数据构建到临时表中
 *
 */
public class CommService implements IDataService {
	private ITradeCommDataService tradeCommService = null;

	public CommService() {
		// The service is resolved once per CommService instance, and every lookup on that instance
		// shares it.
		tradeCommService = (ITradeCommDataService) YssServiceFactory
				.getInstance().createService(ITradeCommDataService.class);
	}

	public String buildSql_JYJ() throws Exception {
		CommSqlAdmin admin = new CommSqlAdmin();
		return admin.build_JYJ();
	}

	public String buildSql_YFYJ() throws Exception {
		CommSqlAdmin admin = new CommSqlAdmin();
		return admin.build_YFYJ();
	}

	public void buildDataToTempTable(BaseModel model) throws Exception {
		CommBuilderAdmin admin = new CommBuilderAdmin(model);
		admin.buildDataToTempTable();
	}

	/**
	 * 历史代码，SP计算器
	 * @param comm
	 * @param date
	 * @return
	 * @throws ServiceException
	 */
	public TradeComm getTradeCommPara(TradeComm comm, Date date)
			throws ServiceException {
		// Returns the raw parameter record, without the calculated amounts that getTradeComm adds.
		return tradeCommService.getTradeComm(comm, date);
	}

	public TradeCommPojo getTradeComm(TradeComm comm, Date date)
			throws ServiceException {
		 // A missing parameter record makes this return null, so callers must handle a null pojo;
		 // otherwise a new CommAdmin computes the amounts.
		 TradeComm tradecomm=tradeCommService.getTradeComm(comm, date);
		 if(tradecomm!=null) {
			 CommAdmin admin = new CommAdmin();
			 return admin.getTradeCommon(tradecomm);
		 }else {
			 return null;
		 }
		
	}

	public <K extends BasePojo> K getDataByCode(String dataCode)
			throws ServiceException {
		return null;
	}

	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		return null;
	}

	public QueryRes getDataListRes() throws ServiceException {
		return null;
	}

	public String getMenuId() {
		return null;
	}

	public void setMenuId(String menuId) {
	}

}
