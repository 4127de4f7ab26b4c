/*
 * Writes a bundle's workflow configuration into the database inside one transaction. The bundle's
 * earlier rows are deleted first: custom listeners, system functions with their buttons and
 * variable mappings, and business operations. New rows for listeners, delegates, functions,
 * operation buttons, variable mappings and business operations are then inserted. The DAOs are
 * static and built once from a single pool, and every DAO call receives the caller's connection,
 * so all statements share that transaction. A separate helper instantiates configured listener
 * classes and registers them as OSGi services.
 */
package com.brabelor.uco.workflow.wf.designer.util;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.workflow.register.BusOper;
import com.brabelor.framework.workflow.register.BusOpers;
import com.brabelor.framework.workflow.register.CustomDelegate;
import com.brabelor.framework.workflow.register.CustomDelegateModel;
import com.brabelor.framework.workflow.register.CustomDelegates;
import com.brabelor.framework.workflow.register.CustomListener;
import com.brabelor.framework.workflow.register.CustomListenerModel;
import com.brabelor.framework.workflow.register.CustomListeners;
import com.brabelor.framework.workflow.register.OperButton;
import com.brabelor.framework.workflow.register.OperButtonModel;
import com.brabelor.framework.workflow.register.Operation;
import com.brabelor.framework.workflow.register.Operations;
import com.brabelor.framework.workflow.register.SysFun;
import com.brabelor.framework.workflow.register.SysFunModel;
import com.brabelor.framework.workflow.register.SysFunVariableMappingModel;
import com.brabelor.framework.workflow.register.Variable;
import com.brabelor.framework.workflow.register.Variables;
import com.brabelor.framework.workflow.register.WorkflowConfig;
import com.brabelor.uco.workflow.support.wf.designer.pojo.BusOperInfo;
import com.brabelor.uco.workflow.wf.designer.dao.BusOperInfoDao;
import com.brabelor.uco.workflow.wf.designer.dao.BusOperInfoSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.CustomDelegateDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomDelegateSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.CustomListenerDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomListenerSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.SysFunOperButtonDao;
import com.brabelor.uco.workflow.wf.designer.dao.SysFunOperButtonSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.SysFunVariableMappingDao;
import com.brabelor.uco.workflow.wf.designer.dao.SysFunVariableMappingSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.WFRegisterSysFunDao;
import com.brabelor.uco.workflow.wf.designer.dao.WFRegisterSysFunSqlBuilder;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.osgi.framework.BundleContext;

public class WorkflowRegisterAdmin {
	/**
	 * Each DAO is created once in the static block and shared by all calls; none of them owns the
	 * connection it is given.
	 */
	private static WFRegisterSysFunDao sysFunDao;
	private static CustomListenerDao customListenerDao;
	private static CustomDelegateDao customDelegateDao;
	private static SysFunOperButtonDao sysFunOperButtonDao;
	private static SysFunVariableMappingDao sysFunVariableMappingDao;
	private static BusOperInfoDao busOperInfoDao;
	private static final Logger logger = LogManager
			.getLogger(WorkflowRegisterAdmin.class);

	static {
		// Runs once, on first use of the class; if the pool or a DAO cannot be created here, class
		// initialisation fails and no method of this class can be called.
		DbPool dbPool = DbPoolFactory.getInstance().getPool();
		sysFunDao = new WFRegisterSysFunDao(dbPool,
				new WFRegisterSysFunSqlBuilder());

		customListenerDao = new CustomListenerDao(dbPool,
				new CustomListenerSqlBuilder());

		customDelegateDao = new CustomDelegateDao(dbPool,
				new CustomDelegateSqlBuilder());

		sysFunOperButtonDao = new SysFunOperButtonDao(dbPool,
				new SysFunOperButtonSqlBuilder());

		sysFunVariableMappingDao = new SysFunVariableMappingDao(dbPool,
				new SysFunVariableMappingSqlBuilder());

		busOperInfoDao = new BusOperInfoDao(dbPool, new BusOperInfoSqlBuilder());

	}

	/**
	 * Throws whatever the first failing step threw, after rolling back, so either all of the
	 * bundle's changes are committed or none are.
	 */
	public static void registerForWorkflow(WorkflowConfig workflowConfig,
			String bundleId, String bundleName, String bundleSymbolicName)
			throws Exception {
		// Borrowed through sysFunDao but used by every DAO below, and handed back to sysFunDao in
		// finally.
		Connection connection = sysFunDao.loadNewConnection();
		try {
			logger.log("\"{}\" start to do workflow register work",
					new Object[] { bundleSymbolicName });
			// With auto-commit off, the deletes and the inserts become visible together at commit.
			connection.setAutoCommit(false);
			// All deletes precede all inserts; because both happen in one transaction, a failure
			// at any step leaves the previously registered rows untouched after rollback.
			deleteCustomListenerByBundleId(bundleId, bundleName, connection);
			deleteSysFunByBundleId(bundleId, bundleName, connection);
			// Variable mappings of a function without operations have no function row to be found
			// by, so the mappings of every configured fun code are removed here as well.
			if (workflowConfig.getSysFuns() != null) {
				for (SysFun sysFun : workflowConfig.getSysFuns()) {
					sysFunVariableMappingDao.deleteByFunCode(sysFun.getFunCode(), connection);
				}
			}
			// 维护工作流节点需要使用到的业务操作映射表
			deleteBusOper(workflowConfig.getBusOpers(), connection);

			CustomListeners customListeners = workflowConfig
					.getCustomListeners();
			// Besides inserting rows, this appends "(bundleName)" to the class and name of each
			// listener object held by workflowConfig.
			doCustomListenersRegister(customListeners, connection, bundleId,
					bundleName);

			registerYssJavaDelegate(workflowConfig, bundleId, bundleName,
					connection);
			List<SysFun> sysFunList = workflowConfig.getSysFuns();
			// bundleName is passed into the parameter named bundleId, so function rows carry the
			// bundle name in C_BUNDLE_ID, as listener and delegate rows do.
			doSysFunRegister(sysFunList, connection, bundleName);

			// 维护工作流节点需要使用到的业务操作映射表
			doBusOperRegister(workflowConfig.getBusOpers(), connection);

			connection.commit();
			logger.log("\"{}\" end do workflow register work",
					new Object[] { bundleSymbolicName });
		} catch (Exception e) {
			logger.log("failed to do workflow register, will rollback");
			// A rollback failure is only logged; the original exception is rethrown either way.
			try {
				connection.rollback();
			} catch (SQLException e1) {
				logger.error("rollback failed");
			}
			throw e;
		} finally {
			try {
				// Auto-commit is restored before the connection goes back to the pool, so its next
				// user does not inherit manual-commit mode.
				connection.setAutoCommit(true);
				sysFunDao.releaseConnection(connection);
			} catch (SQLException e) {
				logger.error(e.getMessage());
			}
		}
	}

	/**
	 * Deletes the bundle's delegate rows, then inserts those listed in the configuration.
	 */
	private static void registerYssJavaDelegate(
			WorkflowConfig workflowConfig, String bundleId, String bundleName,
			Connection connection) {
		deleteYssJavaDelegateByBundleId(bundleId, bundleName, connection);
		CustomDelegates customDelegates = workflowConfig.getCustomDelegates();
		doCustomDelegatesRegister(customDelegates, connection, bundleId,
				bundleName);
	}

	private static void doCustomDelegatesRegister(
			CustomDelegates customDelegates, Connection connection,
			String bundleId, String bundleName) {
		if (customDelegates != null) {
			List<CustomDelegate> delegateList = customDelegates
					.getCustomDelegate();
			if (delegateList != null && !delegateList.isEmpty()) {
				List<CustomDelegateModel> delegateModelList = new ArrayList<CustomDelegateModel>(
						delegateList.size());
				for (CustomDelegate delegate : delegateList) {
					CustomDelegateModel model = new CustomDelegateModel();
					model.setC_BUNDLE_ID(bundleName);
					// For delegate class com.a.D in bundle B this gives "com.a.D(B)"; the name
					// gets the same suffix, and C_BUNDLE_ID receives the bundle name.
					model.setC_DELEGATE_CLASS(delegate.getDelegateClass() + "("
							+ bundleName + ")");
					model.setC_NAME(delegate.getDelegateName() + "(" + bundleName + ")");
					delegateModelList.add(model);
				}
				if (!delegateModelList.isEmpty()) {
					customDelegateDao.insert(delegateModelList, connection);
				}
			}
		}
	}

	private static void deleteYssJavaDelegateByBundleId(String bundleId,
			String bundleName, Connection connection) {
		customDelegateDao.deleteCustomDelegateByBundleId(bundleId, bundleName,
				connection);
	}

	/**
	 * For each listener, loads its class from the bundle and creates it with the no-argument
	 * constructor. It then registers the object under the class name, with a bundleName property
	 * read from the Bundle-Name manifest header.
	 */
	private static void registerCustomListenerToOSGIContainer(
			CustomListeners customListeners, BundleContext bundleContext) {
		if (customListeners != null) {
			List<CustomListener> listenerList = customListeners
					.getCustomListener();
			if (listenerList != null && !listenerList.isEmpty()) {
				for (CustomListener listener : listenerList) {
					String listenerClassName = listener.getLstenerClass();
					Object listenerObj = null;
					String regiServiceClassName = listenerClassName;
					try {
						// Strips the "(bundleName)" suffix added in doCustomListenersRegister:
						// "com.a.L(B)" has "(" at index 7, leaving "com.a.L". A name without "("
						// is used unchanged.
						int braceIndex = listenerClassName.indexOf("(");
						if (braceIndex != -1) {
							regiServiceClassName = listenerClassName.substring(
									0, braceIndex);
						}
						listenerObj = bundleContext.getBundle()
								.loadClass(regiServiceClassName).newInstance();
						Dictionary<String, String> dic = new Hashtable<String, String>();
						dic.put("bundleName",
								bundleContext.getBundle()
										.getHeaders()
										.get("Bundle-Name"));
						bundleContext.registerService(regiServiceClassName,
								listenerObj, dic);
					} catch (InstantiationException e) {
						logger.log(
								"make sure the customListener {} can instantiation",
								new Object[] { listenerClassName });
					} catch (IllegalAccessException e) {
						logger.log(
								"make sure the customListener {} has a default constructor method",
								new Object[] { listenerClassName });
					} catch (ClassNotFoundException e) {
						logger.log(
								"please make sure the customListener {} to be registered exist",
								new Object[] { listenerClassName });
					}
				}
			}
		}
	}

	/**
	 * Button and variable-mapping rows are keyed by fun code only, so the codes are read from the
	 * bundle's function rows before those rows are deleted; deleting them first would lose the
	 * codes.
	 */
	private static void deleteSysFunByBundleId(String bundleId,
			String bundleName, Connection connection) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("bundleId", bundleId);
		List<SysFunModel> modelList = sysFunDao.queryByBundleId(bundleId,
				bundleName, connection);
		if (modelList != null && !modelList.isEmpty()) {
			for (SysFunModel model : modelList) {
				String funCode = model.getC_FUN_CODE();
				sysFunVariableMappingDao.deleteByFunCode(funCode, connection);
				sysFunOperButtonDao.deleteByFucCode(funCode, connection);
			}
		}
		sysFunDao.deleteByBundleId(bundleId, bundleName, connection);
	}

	private static void deleteCustomListenerByBundleId(String bundleId,
			String bundleName, Connection connection) {
		customListenerDao.deleteCustomListenerByBundleId(bundleId, bundleName,
				connection);
	}

	/**
	 * One function row is built per operation and collected, then inserted in a single batch at
	 * the end. Button rows are inserted per operation as they are built, and variable mappings per
	 * function.
	 */
	private static void doSysFunRegister(List<SysFun> sysFunList,
			Connection connection, String bundleId) {
		if (sysFunList != null && !sysFunList.isEmpty()) {
			List<SysFunModel> sysFunModelList = new ArrayList<SysFunModel>(
					sysFunList.size());
			for (SysFun sysFun : sysFunList) {
				String funCode = sysFun.getFunCode();
				Variables variables = sysFun.getVariables();
				// Runs for every function, including those with no operations.
				doSysFunVariableMappingRegister(variables, connection, funCode);
				Operations operations = sysFun.getOperations();
				if (operations != null) {
					List<Operation> operationList = operations.getOperation();
					if (operationList != null) {
						for (Operation oper : operationList) {
							String operId = oper.getId();
							String operName = oper.getName();
							// A function with two operations yields two rows with the same fun
							// code; a function without operations yields none.
							SysFunModel sysFunModel = new SysFunModel();
							sysFunModel.setC_FUN_CODE(funCode);
							sysFunModel.setC_OPERATION_NAME(operName);
							sysFunModel.setC_OPERATION_ID(operId);
							sysFunModel.setC_BUNDLE_ID(bundleId);
							sysFunModelList.add(sysFunModel);
							List<OperButton> operButtonList = oper
									.getOperButton();
							if (operButtonList != null
									&& !operButtonList.isEmpty()) {
								List<OperButtonModel> operButtonModelList = new ArrayList<OperButtonModel>(
										operButtonList.size());
								for (OperButton operButton : operButtonList) {
									OperButtonModel operButtonModel = new OperButtonModel();
									operButtonModel
											.setC_BUTTON_ID(operButton
													.getButtonId());
									operButtonModel.setC_FUN_CODE(funCode);
									operButtonModel.setC_NAME(operButton
											.getName());
									operButtonModel.setC_OPERATION(operId);
									operButtonModel.setC_STATUS(operButton
											.getStatus());
									operButtonModelList.add(operButtonModel);
								}
								if (!operButtonModelList.isEmpty()) {
									sysFunOperButtonDao.insert(
											operButtonModelList, connection);
								}
							}
						}
					}
				}
			}
			if (!sysFunModelList.isEmpty()) {
				sysFunDao.insert(sysFunModelList, connection);
			}
		}
	}

	/**
	 * Builds one mapping row per variable, copying name, type, value and mapping under the given
	 * fun code; nothing is written when the list is null or empty.
	 */
	private static void doSysFunVariableMappingRegister(Variables variables,
			Connection connection, String funCode) {
		if (variables != null) {
			List<Variable> variableList = variables.getVariable();
			if (variableList != null && !variableList.isEmpty()) {
				List<SysFunVariableMappingModel> vModelList = new ArrayList<SysFunVariableMappingModel>(
						variableList.size());
				for (Variable variable : variableList) {
					SysFunVariableMappingModel model = new SysFunVariableMappingModel();
					model.setC_FUN_CODE(funCode);
					model.setC_NAME(variable.getName());
					model.setC_TYPE(variable.getType());
					model.setC_VALUE(variable.getValue());
					model.setC_MAPPING(variable.getMapping());
					vModelList.add(model);
				}
				if (!vModelList.isEmpty()) {
					sysFunVariableMappingDao.insert(vModelList, connection);
				}
			}
		}
	}

	/**
	 * Builds one listener row per configured listener, keeping its interface and suffixing class
	 * and name with "(bundleName)".
	 */
	private static void doCustomListenersRegister(
			CustomListeners customListeners, Connection connection,
			String bundleId, String bundleName) {
		if (customListeners != null) {
			List<CustomListener> listenerList = customListeners
					.getCustomListener();
			if (listenerList != null && !listenerList.isEmpty()) {
				List<CustomListenerModel> listenerModelList = new ArrayList<CustomListenerModel>(
						listenerList.size());
				for (CustomListener listener : listenerList) {
					CustomListenerModel model = new CustomListenerModel();
					model.setC_BUNDLE_ID(bundleName);
					model.setC_LISTENER_CLASS(listener.getLstenerClass() + "("
							+ bundleName + ")");
					// Writes the suffixed values back into the configuration object, where
					// registerCustomListenerToOSGIContainer expects a "(" to strip.
					listener.setLstenerClass(listener.getLstenerClass() + "("
							+ bundleName + ")");
					model.setC_NAME(listener.getListenerName() + "(" + bundleName + ")");
					listener.setListenerName(listener.getListenerName() + "("
							+ bundleName + ")");
					model.setC_LISTENER_INTERFACE(listener
							.getListenerInterface());
					listenerModelList.add(model);
				}
				if (!listenerModelList.isEmpty()) {
					customListenerDao.insert(listenerModelList, connection);
				}
			}
		}
	}

	/**
	 * Builds exactly the same BusOperInfo values as doBusOperRegister, with C_FUN_CODE_P set to
	 * "", so the delete is described by the values about to be inserted.
	 */
	private static void deleteBusOper(BusOpers busOpers, Connection connection) {
		if (busOpers != null) {
			List<BusOper> list = busOpers.getBusOper();
			if (list != null && !list.isEmpty()) {
				List<BusOperInfo> busOperInfoList = new ArrayList<BusOperInfo>(
						list.size());
				for (BusOper busOper : list) {
					BusOperInfo model = new BusOperInfo();
					model.setC_FUN_CODE(busOper.getFunCode());
					model.setC_FUN_NAME(busOper.getFunName());
					model.setC_FUN_CODE_P("");
					model.setC_DV_OPER_TYPE(busOper.getOperType());
					model.setC_DV_OPER_NAME(busOper.getOperName());
					busOperInfoList.add(model);
				}
				if (!busOperInfoList.isEmpty()) {
					busOperInfoDao.deleteBusOperInfos(busOperInfoList,
							connection);
				}
			}
		}
	}

	/**
	 * Inserts one business-operation row per configured entry in one DAO call; it runs after
	 * deleteBusOper, inside the same transaction.
	 */
	private static void doBusOperRegister(BusOpers busOpers,
			Connection connection) {
		if (busOpers != null) {
			List<BusOper> list = busOpers.getBusOper();
			if (list != null && !list.isEmpty()) {
				List<BusOperInfo> busOperInfoList = new ArrayList<BusOperInfo>(
						list.size());
				for (BusOper busOper : list) {
					BusOperInfo model = new BusOperInfo();
					model.setC_FUN_CODE(busOper.getFunCode());
					model.setC_FUN_NAME(busOper.getFunName());
					model.setC_FUN_CODE_P("");
					model.setC_DV_OPER_TYPE(busOper.getOperType());
					model.setC_DV_OPER_NAME(busOper.getOperName());
					busOperInfoList.add(model);
				}
				if (!busOperInfoList.isEmpty()) {
					busOperInfoDao.insertBusOperInfos(busOperInfoList,
							connection);
				}
			}
		}
	}

}
