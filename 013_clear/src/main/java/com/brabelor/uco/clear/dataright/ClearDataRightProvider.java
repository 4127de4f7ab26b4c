/*
 * Builds data-right entries from the clearing interface groups. query() reads groups and their
 * details through ClearICDao on the database pool registered for ClearActivator. It maps each
 * group's code, name and parent code into a DataRight. The dimension-based and code-filtered
 * queries all return null.
 */
package com.brabelor.uco.clear.dataright;

import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.function.icinfo.dao.ClearICDao;
import com.brabelor.uco.support.comm.pojo.ICGroup;

import java.util.ArrayList;
import java.util.List;

public class ClearDataRightProvider implements IClearDataRightProvider {

	public List<DataRight> query(){
		ClearICDao clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class),null);
		List<ICGroup> icGroups = clearICDao.getICGroupAndICDetail();
		List<DataRight> dataRights = new ArrayList<DataRight>();
		for(ICGroup iCGroup : icGroups){
			DataRight dataRight = new DataRight();
			dataRight.setC_DATA_CODE(iCGroup.getC_group_code());
			dataRight.setC_DATA_NAME(iCGroup.getC_group_name());
			// Every entry gets the fixed type C_INT, whatever the group.
			dataRight.setC_DATA_TYPE("C_INT");
			// The parent code carries the group hierarchy over into the right entries.
			dataRight.setC_DATA_CODE_P(iCGroup.getC_group_code_p());
			dataRights.add(dataRight);
		}
		return dataRights;
	}

	@Override
	public List<DataRight> queryByDimension(String dimensionType) {
		return null;
	}

	@Override
	public List<DataDimension> queryDataDimensions() {
		return null;
	}

	@Override
	public List<DataRight> query(String[] codes) {
		return null;
	}


	@Override
	public List<DataRight> queryByDimension(String dimensionType,
			String[] codes) {
		return null;
	}
}
