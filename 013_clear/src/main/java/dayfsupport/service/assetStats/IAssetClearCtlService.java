package dayfsupport.service.assetStats;

import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.clear.framework.control.control.pojo.InterfaceConfig;
import com.brabelor.uco.support.comm.pojo.ICGroup;

import java.util.HashMap;
import java.util.List;

/**
 * 资产清算控制服务：按组合、日期区间和清算接口执行清算，并提供清算接口的目录查询
 */
public interface IAssetClearCtlService extends IBaseOper {
	public String doBusOper(HashMap<String, Object> params) throws ServiceException;

	public List<BizItem> getBizItems() throws ServiceException;

	public List<BizItem> getBizItems(List<String> codes) throws ServiceException;

	public List<BizItem> getRootBizItems() throws ServiceException;

	public List<BizItem> getBizInterface();

	public List<ICGroup> getICGroupAndICDetail();

	public List<ICGroup> getICGroupAndICDetailByCodes(List<String> funCodeList);

	/**
	 * With type "0" and the user's roles, the data list holds IcGroupRela rows. Each permitted
	 * interface is linked to its group, and each such group is linked to [root].
	 */
	public QueryRes getClearInterface(String type);

	public QueryRes getClearInterfaceByIdf(String type, String idf);

	public QueryRes getUngroupedClearInterface(String type);

	/**
	 * Takes only type, unlike getClearInterfaceByIdf, which also takes idf.
	 */
	public QueryRes getUngroupedClearInterfaceByIdf(String type);

	public HashMap<String, List<String>> getImpClearMap();

	public InterfaceConfig readInterfaceConfig(String clrId);

	public List<String> getAllICGroupCode();

	public List<String> getTaRemindInterface(String keys, String portCodes, String dateStr);
}
