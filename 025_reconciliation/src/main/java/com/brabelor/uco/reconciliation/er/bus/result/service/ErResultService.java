package com.brabelor.uco.reconciliation.er.bus.result.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.elecreco.support.dzdz.bus.result.pojo.ErResultElement;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.FileReceipt;
import com.brabelor.uco.reconciliation.er.bus.info.dao.ErInfoTableName;
import com.brabelor.uco.reconciliation.er.bus.result.dao.ErResultDao;
import com.brabelor.uco.reconciliation.er.bus.result.dao.ErResultSqlBuilder;
import com.brabelor.uco.reconciliation.er.bus.result.pojo.ErResult;
import com.brabelor.uco.reconciliation.er.bus.result.pojo.ErResultRoot;
import com.brabelor.uco.reconciliation.er.service.IErBusService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 对账结果Service: stores result messages (1022) in every target database and records the
 * receipts of sent files.
 */
public class ErResultService extends ServiceBus implements IErBusService {

	/**
	 * Fissend values: the receipt accepted or rejected the file.
	 */
	public static final String STATE_ACCEPTED = "1";
	public static final String STATE_REJECTED = "2";

	private ErResultDao resultDao = null;

	public ErResultService() throws Exception {
		super();
		// Created without a pool; every method points the DAO at a DbLink with setDbLink before
		// using it.
		resultDao = new ErResultDao(null, new ErResultSqlBuilder());
		this.dao = resultDao;
	}

	/**
	 * Replaces the message's rows in each database, numbered with that database's next fid;
	 * returns false when there is no database or one of them failed.
	 */
	@Override
	public boolean insert(List<DbLink> dblist, String data) throws YssException {
		JAXBProcessor jproc = new JAXBProcessor();
		// Parsed before the database check so the log below can name the message's serial.
		ErResultRoot root = (ErResultRoot) jproc.unMarshal(new ErResultRoot(), data);
		List<BasePojo> list = this.trans(root);
		if (dblist == null || dblist.isEmpty()) {
			logger.log("没有对账结果的目标数据库：" + root.getC_SN());
			return false;
		}
		String startDate = toDate(root.getD_START_DATE());
		boolean flag = true;
		for (DbLink dbLink : dblist) {
			resultDao.setDbLink(dbLink);
			// The next fid is looked up in each database for this fund, start date and serial.
			int fid = resultDao.getNextFid(root.getC_ASS_CODE(), startDate, root.getC_SN());
			// The same row objects are renumbered for each database, so they must be written
			// before the loop moves on.
			for (BasePojo pojo : list) {
				((ErResult) pojo).setN_Fid(fid);
			}
			// deleteInsert stands before && so one failure does not skip the remaining databases.
			flag = resultDao.deleteInsert(list) && flag;
		}
		return flag;
	}

	/**
	 * Copies the header onto each result row; amounts are read from their text.
	 */
	@Override
	public List<BasePojo> trans(Object obj) throws YssException {
		ErResultRoot root = (ErResultRoot) obj;
		List<BasePojo> list = new ArrayList<BasePojo>();
		if (root.getRecordList() == null) {
			return list;
		}
		// One receive time is shared by all rows of the message.
		String jsTime = DateUtil.getNow();
		for (ErResultElement e : root.getRecordList()) {
			ErResult pojo = new ErResult();
			pojo.setC_SN(root.getC_SN());
			pojo.setC_ASS_CODE(root.getC_ASS_CODE());
			pojo.setC_FILE_TYPE(root.getC_FILE_TYPE());
			pojo.setC_RPT_TYPE(root.getC_RPT_TYPE());
			pojo.setD_START_DATE(toDate(root.getD_START_DATE()));
			pojo.setD_END_DATE(toDate(root.getD_END_DATE()));
			pojo.setC_JS_TIME(jsTime);
			pojo.setC_RESULT(e.getC_RESULT());
			pojo.setC_REF_NO(e.getC_REF_NO());
			pojo.setC_NOTE(e.getC_NOTE());
			pojo.setC_DEALER(e.getC_DEALER());
			pojo.setD_TIME(e.getD_TIME());
			pojo.setC_CHECK_FLAG(e.getC_CHECK_FLAG());
			pojo.setC_B_KM_CODE(e.getC_B_CODE());
			pojo.setC_D_KM_CODE(e.getC_D_CODE());
			pojo.setN_B_JE(number(e.getN_B_JE()));
			pojo.setN_D_JE(number(e.getN_D_JE()));
			pojo.setN_B_SL(number(e.getN_B_SL()));
			pojo.setN_D_SL(number(e.getN_D_SL()));
			pojo.setN_B_JEO(number(e.getN_B_JEO()));
			pojo.setN_D_JEO(number(e.getN_D_JEO()));
			pojo.setN_B_JET(number(e.getN_B_JET()));
			pojo.setN_D_JET(number(e.getN_D_JET()));
			pojo.setN_B_JE3(number(e.getN_B_JE3()));
			pojo.setN_D_JE3(number(e.getN_D_JE3()));
			pojo.setN_B_JE4(number(e.getN_B_JE4()));
			pojo.setN_D_JE4(number(e.getN_D_JE4()));
			pojo.setN_B_JE5(number(e.getN_B_JE5()));
			pojo.setN_D_JE5(number(e.getN_D_JE5()));
			pojo.setC_B_BY1(e.getC_B_BY1());
			pojo.setC_D_BY1(e.getC_D_BY1());
			list.add(pojo);
		}
		return list;
	}

	/**
	 * Marks the sent file in each database's tdzbbinfo as accepted ("1", RETCODE 0000) or
	 * rejected ("2"): by serial number when the receipt has one, else by fund, date and file
	 * type. A failing database is logged and the others still get the update.
	 */
	public void saveStatus(List<DbLink> dblist, FileReceipt receipt) {
		// A missing RETCODE counts as rejected.
		String retCode = receipt.getRETCODE() == null ? "" : receipt.getRETCODE().trim();
		String state = FileReceipt.RETCODE_OK.equals(retCode) ? STATE_ACCEPTED : STATE_REJECTED;
		String tableName = ErInfoTableName.info.toString();
		for (DbLink dbLink : dblist) {
			try {
				resultDao.setDbLink(dbLink);
				// A blank serial falls back to fund, date and file type.
				if (receipt.getC_SN() != null && receipt.getC_SN().trim().length() > 0) {
					resultDao.updateByFsn(tableName, receipt.getC_SN().trim(), state);
				} else {
					resultDao.updateByCode(tableName, receipt.getC_ASS_CODE(),
							toDate(receipt.getD_START_DATE()), receipt.getC_FILE_TYPE(), state);
				}
			} catch (Exception e) {
				logger.log(dbLink.getC_CONN_CODE() + ":" + DateUtil.getNow(), e);
			}
		}
	}

	/**
	 * yyyyMMdd to yyyy-MM-dd, as the other services store dates.
	 */
	private String toDate(String yyyyMMdd) {
		// Example: 20240131 becomes 2024-01-31.
		return DateUtil.dateToString(DateUtil.stringtoDate(yyyyMMdd, "yyyyMMdd"), "yyyy-MM-dd");
	}

	private BigDecimal number(String text) {
		// Absent or blank amounts become zero; text that is not a number throws
		// NumberFormatException.
		if (text == null || text.trim().length() == 0) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(text.trim());
	}
}
