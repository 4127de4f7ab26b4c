/*
 * Builds the workflow data-right entries as one flat list, all of type ProcessInfo, in which
 * process groups and process definitions form a single parent-child tree. query reads all groups
 * and then all process infos through DAOs on the default pool. The code-based query filters that
 * full list, the custom-param query ignores its map, and the dimension and condition methods
 * return null.
 */
package com.brabelor.uco.workflow.wf.dataright;

import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;
import com.brabelor.right.service.DataRightProvider;
import com.brabelor.uco.workflow.support.wf.dataright.IWorkflowDataRightProvider;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessGroup;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.wf.designer.dao.ProcDefDao;
import com.brabelor.uco.workflow.wf.designer.dao.ProcessGroupDao;
import com.brabelor.uco.workflow.wf.designer.dao.ProcessGroupSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.ProcessInfoSqlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 数据权限提供者
 */
public class WorkflowDataRightProvider extends DataRightProvider implements IWorkflowDataRightProvider {

	/**
	 * Shared type tag, so groups and processes land in one data-right tree.
	 */
	static final String DATA_TYPE = "ProcessInfo";

	@Override
	public List<DataRight> query() {
		ProcDefDao procDao = new ProcDefDao(DbPoolFactory.getInstance().getPool(), new ProcessInfoSqlBuilder());
		ProcessGroupDao groupDao = new ProcessGroupDao(DbPoolFactory.getInstance().getPool(), new ProcessGroupSqlBuilder());

		// Groups are added first; each group's parent code links it to its parent group.
		List<ProcessGroup> gPojoList = groupDao.getAllProcessGroup();
		List<DataRight> dataRightList = new ArrayList<>();
		if (gPojoList != null && !gPojoList.isEmpty()) {
			for (ProcessGroup pojo : gPojoList) {
				ProcessGroup group = pojo;
				DataRight dataRight = new DataRight();
				dataRight.setC_DATA_TYPE(DATA_TYPE);
				dataRight.setC_DATA_CODE(group.getC_PROCESS_GROUP_CODE());
				dataRight.setC_DATA_CODE_P(group.getC_PROCESS_GROUP_PARENT());
				dataRight.setC_DATA_NAME(group.getC_PROCESS_GROUP_NAME());
				dataRightList.add(dataRight);
			}
		}

		// Processes come after groups and use their group code as parent, hanging under the
		// matching group entry.
		List<ProcessInfo> procList = procDao.getAllProcessInfos();
		if (procList != null && !procList.isEmpty()) {
			for (ProcessInfo processInfo : procList) {
				DataRight dataRight = new DataRight();
				dataRight.setC_DATA_TYPE(DATA_TYPE);
				dataRight.setC_DATA_CODE(processInfo.getC_PROCESS_CODE());
				dataRight.setC_DATA_CODE_P(processInfo.getC_PROCESS_GROUP_CODE());
				dataRight.setC_DATA_NAME(processInfo.getC_PROCESS_NAME());
				dataRightList.add(dataRight);
			}
		}

		return dataRightList;
	}

	@Override
	public List<DataRight> queryByDimension(String dimensionType, HashMap<String, String> customParam) {
		return null;

	}

	@Override
	public List<DataDimension> queryDataDimensions() {
		return null;
	}

	@Override
	public List<DataRight> query(String[] codes, HashMap<String, String> customParam) {
		List<DataRight> resultList = new ArrayList<>();
		// A null or empty code array returns an empty list without touching the database.
		if (codes == null || codes.length <= 0) {
			return resultList;
		}
		// Reloads every group and process on each call.
		List<DataRight> dataRightList = query();
		for (String code : codes) {
			for (DataRight dataRight : dataRightList) {
				// Matching ignores case and checks every entry, so "g01" matches a group coded
				// "G01". A group and a process sharing a code are both returned, and a code given
				// twice is added twice.
				if (code.equalsIgnoreCase(dataRight.getC_DATA_CODE())) {
					resultList.add(dataRight);
				}
			}
		}
		return resultList;
	}

	@Override
	public List<DataRight> queryByDimension(String dimensionType, String[] codes, HashMap<String, String> customParam) {
		return null;
	}

	@Override
	public HashMap<String, String> queryConditions() {
		return null;
	}

	@Override
	public List<DataRight> query(HashMap<String, String> customParam) {
		// customParam is not used; the result is the same as the no-argument query.
		return query();
	}

}
