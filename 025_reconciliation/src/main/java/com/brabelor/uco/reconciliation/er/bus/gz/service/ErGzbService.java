/*
 * Takes an XML payload, unmarshals it into an ErGzbRoot, and turns each record into an ErGzb row
 * that carries the root's header keys and dates. The rows are then written to each database link
 * through a single ErGzbDao. That dao is shared state: its link is reset before every write, so
 * the rows reach each database in turn.
 */
package com.brabelor.uco.reconciliation.er.bus.gz.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.reconciliation.er.bus.BusDao;
import com.brabelor.uco.reconciliation.er.bus.gz.dao.ErGzbDao;
import com.brabelor.uco.reconciliation.er.bus.gz.dao.ErGzbSqlBuilder;
import com.brabelor.uco.reconciliation.er.bus.gz.pojo.ErGzb;
import com.brabelor.uco.reconciliation.er.bus.gz.pojo.ErGzbRoot;
import com.brabelor.uco.reconciliation.er.service.IErBusService;

import dzdz.bus.gz.pojo.ErGzbElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ErGzbService extends ServiceBus implements IErBusService {

	public ErGzbService() throws Exception {
		// The dao gets no pool here; insert gives it a link before any database work.
		dao = new ErGzbDao(null, new ErGzbSqlBuilder());
	}
	/**
	 * Parses the XML payload, converts it to rows, then replaces existing rows with the same
	 * delete keys through deleteInsert, in each link's database; false when there is no link or
	 * one of them failed.
	 */
	@Override
	public boolean insert(List<DbLink> dblist, String data) throws YssException {
		JAXBProcessor jproc = new JAXBProcessor();
		ErGzbRoot root=(ErGzbRoot) jproc.unMarshal(new ErGzbRoot(), data);
		List<BasePojo> list=this.trans(root);
		// Starts true only when there is at least one link, so an empty list returns false.
		boolean flag = !dblist.isEmpty();
		for (DbLink dbLink : dblist) {
			((BusDao)dao).setDbLink(dbLink);
			// deleteInsert is called before the && so every link is still written after an earlier
			// one fails; results true, false, true give false.
			flag = ((BusDao)dao).deleteInsert(list) && flag;
		}
		return flag;
	}
	@Override
	public List<BasePojo> trans(Object into) throws YssException{
		// Header fields are read once and copied into every row, so all rows share the four delete
		// keys; an empty record list gives an empty result.
		ErGzbRoot root = (ErGzbRoot) into;
		String fsn=root.getC_SN();
		String rptType=root.getC_RPT_TYPE();
		String fileType=root.getC_FILE_TYPE();
		String fundCode=root.getC_ASS_CODE();
		String fbdate=root.getD_START_DATE();
		String fedate=root.getD_END_DATE();
		List<BasePojo> list = new ArrayList<BasePojo>();
		for (ErGzbElement gz : root.getRecordList()) {
			ErGzb pojo = new ErGzb();
			pojo.setC_ASS_CODE(fundCode);
			pojo.setC_FILE_TYPE(fileType);
			pojo.setC_RPT_TYPE(rptType);
			pojo.setC_SN(fsn);
			// Header dates come in as yyyyMMdd and become yyyy-MM-dd, which is the same for every
			// row but is parsed again on each pass.
			pojo.setD_END_DATE(DateUtil.dateToString(DateUtil.stringtoDate(fedate,"yyyyMMdd"),"yyyy-MM-dd"));
			pojo.setD_START_DATE(DateUtil.dateToString(DateUtil.stringtoDate(fbdate,"yyyyMMdd"),"yyyy-MM-dd"));
		
			pojo.setC_CB_JZ_BL(gz.getN_CB_JZ_BL());
			pojo.setC_KM_CODE(gz.getC_KM_CODE());
			pojo.setC_KM_NAME(gz.getC_KM_NAME());
			pojo.setC_SZ_JZ_BL(gz.getN_SZ_JZ_BL());
			// Each amount is wrapped in a new BigDecimal built from the record's value, while
			// flags and text fields are copied straight across.
			pojo.setN_AMOUNT(new BigDecimal(gz.getN_AMOUNT()));
			pojo.setN_DETAIL(gz.getN_DETAIL());
			pojo.setN_PORT_COST(new BigDecimal(gz.getN_PORT_COST()));
			pojo.setN_PORT_IV(new BigDecimal(gz.getN_PORT_IV()));
			pojo.setN_PORT_MV(new BigDecimal(gz.getN_PORT_MV()));
			pojo.setN_QUOT_LOGO(gz.getN_QUOT_LOGO());
			pojo.setN_VA_PRICE(new BigDecimal(gz.getN_VA_PRICE()));
			list.add(pojo);
		}
		return list;
	}
}
