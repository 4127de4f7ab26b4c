/*
 * Takes an XML subject-package message, unmarshals it into a root object, turns its records into
 * one ErKmb row per distinct subject code and writes those rows into each given database. insert
 * drives the flow: unMarshal, then trans, then a delete-and-insert for each link through one DAO
 * whose link is switched on every pass. trans copies the message header onto every row and
 * reformats both dates.
 */
package com.brabelor.uco.reconciliation.er.bus.km.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.elecreco.support.dzdz.bus.km.pojo.ErKmElement;
import com.brabelor.uco.reconciliation.er.bus.BusDao;
import com.brabelor.uco.reconciliation.er.bus.km.dao.ErKmbDao;
import com.brabelor.uco.reconciliation.er.bus.km.dao.ErKmbSqlBuilder;
import com.brabelor.uco.reconciliation.er.bus.km.pojo.ErKmb;
import com.brabelor.uco.reconciliation.er.bus.km.pojo.ErKmbRoot;
import com.brabelor.uco.reconciliation.er.service.IErBusService;

import java.util.ArrayList;
import java.util.List;

/**
 * 对账数据Service
 * 
 *
 */
public class ErKmbService extends ServiceBus implements IErBusService {

	public ErKmbService() throws Exception {
		super();
		// The DAO starts without a pool; insert sets a link before each write.
		this.dao = new ErKmbDao(null, new ErKmbSqlBuilder());
	}


	@Override
	public boolean insert(List<DbLink> dblist, String data) throws YssException {
		JAXBProcessor jproc = new JAXBProcessor();
		ErKmbRoot kmb = new ErKmbRoot();
		// Parses the XML message into the root object.
		kmb = (ErKmbRoot) jproc.unMarshal(kmb, data);
		List<BasePojo> list = this.trans(kmb);
		// Deletes existing rows for the same keys and inserts the new ones in each link's
		// database, so resending a message replaces rather than duplicates; false when there is
		// no link or one of them failed.
		boolean flag = !dblist.isEmpty();
		for (DbLink dbLink : dblist) {
			((BusDao)this.dao).setDbLink(dbLink);
			// deleteInsert is called before flag is read, so every link is written even after an
			// earlier failure; with two links where the first fails, flag becomes false, the
			// second still runs, and the result stays false.
			flag = ((BusDao)this.dao).deleteInsert(list) && flag;
		}
		return flag;
	}
	
	/**
	 * 将科目对象转换成科目pojo的Java
	 *
	 * @param o
	 * @return
	 * @throws YssException
	 */
	@Override
	public List<BasePojo> trans(Object o) throws YssException {
		// The argument must be an ErKmbRoot, as insert passes; any other type fails this cast.
		ErKmbRoot root = (ErKmbRoot) o;
		String fsn = root.getC_SN();
		String rptType = root.getC_RPT_TYPE();
		String fileType = root.getC_FILE_TYPE();
		String fundCode = root.getC_ASS_CODE();
		root.getC_CERT_ID();
		String fbdate = root.getD_START_DATE();
		String fedate = root.getD_END_DATE();
		root.getC_DEPT_CODE();

		List<BasePojo> list = new ArrayList<BasePojo>();
		List<String> kmCodeList = new ArrayList<String>();// 用于记录当前一次上传的数据中的科目代码,科目代码不可以重复
		for (ErKmElement e : root.getRecordList()) {
			String kmCode = e.getC_KM_CODE();
			// Only the first record for a code is kept; later ones are logged and dropped, so
			// codes 1001, 1002, 1001 give two rows.
			if (kmCodeList.contains(kmCode)) {
				logger.log("重复科目:" + kmCode);
				continue;
			} else {
				kmCodeList.add(kmCode);
			}
			ErKmb erKmb = new ErKmb();
			erKmb.setC_ASS_CODE(fundCode);
			erKmb.setC_FILE_TYPE(fileType);
			erKmb.setC_RPT_TYPE(rptType);
			erKmb.setC_SN(fsn);
			// Header dates arrive as yyyyMMdd and are stored as yyyy-MM-dd; they are parsed again
			// for each record.
			erKmb.setD_END_DATE(DateUtil.dateToString(
					DateUtil.stringtoDate(fedate, "yyyyMMdd"), "yyyy-MM-dd"));
			erKmb.setD_START_DATE(DateUtil.dateToString(
					DateUtil.stringtoDate(fbdate, "yyyyMMdd"), "yyyy-MM-dd"));
			// d_DATE and c_DV_ER_WAY are not set here and keep their empty defaults.
			erKmb.setC_KM_CODE(e.getC_KM_CODE());
			erKmb.setC_DV_JD_WAY(e.getC_DV_JD_WAY());
			erKmb.setC_DV_KM_CLS(e.getC_DV_KM_CLS());
			erKmb.setC_KM_CODE_P(e.getC_KM_CODE_P());
			erKmb.setC_KM_LEVEL(e.getC_KM_LEVEL());
			erKmb.setC_KM_NAME(e.getC_KM_NAME());
			erKmb.setN_DETAIL(e.getN_DETAIL());

			list.add(erKmb);
		}
		return list;
	}
}
