/*
 * Loads a balance report, delivered as XML, into one or more databases. insert unmarshals the text
 * into an ErYuebRoot and calls trans, which builds one ErYeb per record and copies the header
 * values into each. The list is then written once for each DbLink through the single ErYebDao that
 * the constructor stores in the inherited dao field. The DAO holds the current link as state, so
 * setDbLink must come before each deleteInsert call.
 */
package com.brabelor.uco.reconciliation.er.bus.yue.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.reconciliation.er.bus.BusDao;
import com.brabelor.uco.reconciliation.er.bus.yue.dao.ErYebDao;
import com.brabelor.uco.reconciliation.er.bus.yue.dao.ErYebSqlBuilder;
import com.brabelor.uco.reconciliation.er.bus.yue.pojo.ErYeb;
import com.brabelor.uco.reconciliation.er.bus.yue.pojo.ErYuebRoot;
import com.brabelor.uco.reconciliation.er.service.IErBusService;

import dzdz.bus.yue.pojo.ErYuebElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class YueService extends ServiceBus implements IErBusService {

	/**
	 * Parses the XML payload, turns each record into an ErYeb and hands the whole list to the
	 * DAO's deleteInsert in one call for each link's database; false when there is no link or one
	 * of them failed.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public boolean insert(List<DbLink> dblist, String data) throws YssException {
		JAXBProcessor jproc = new JAXBProcessor();
		ErYuebRoot erb = new ErYuebRoot();
		erb = (ErYuebRoot) jproc.unMarshal(erb, data);
		List<BasePojo> list = this.trans(erb);
		// An empty link list starts the flag as false, so no databases to write is reported as
		// failure.
		boolean flag = !dblist.isEmpty();
		for (DbLink dbLink : dblist) {
			((BusDao) this.dao).setDbLink(dbLink);
			// deleteInsert is called before the && test, so each link is written even after an
			// earlier one failed. For example, links A (fails) and B (succeeds) both get written,
			// and the method returns false.
			flag = ((BusDao) this.dao).deleteInsert(list) && flag;
		}
		return flag;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public List<BasePojo> trans(Object o) throws YssException{
		
		ErYuebRoot  root = (ErYuebRoot) o;

		// The header values are read once here and then copied onto every record built in the
		// loop.
		String fsn = root.getC_SN();
		String rptType= root.getC_RPT_TYPE();
		String fileType = root.getC_FILE_TYPE();
		String fundCode = root.getC_ASS_CODE();
		String fbdate = root.getD_START_DATE();
		String fedate = root.getD_END_DATE();
		
		List<BasePojo> list = new ArrayList<>();
		
		for(ErYuebElement e : root.getRecordList()){
			ErYeb erYeb = new ErYeb();
			erYeb.setC_ASS_CODE(fundCode);
			erYeb.setC_FILE_TYPE(fileType);
			erYeb.setC_RPT_TYPE(rptType);
			erYeb.setC_SN(fsn);
			// The text is parsed as yyyyMMdd and then reformatted as yyyy-MM-dd.
			erYeb.setD_END_DATE(DateUtil.dateToString((DateUtil.stringtoDate(fedate, "yyyyMMdd")), "yyyy-MM-dd"));
			erYeb.setD_START_DATE(DateUtil.dateToString((DateUtil.stringtoDate(fbdate, "yyyyMMdd")), "yyyy-MM-dd"));
			
			erYeb.setC_KM_CODE(e.getC_KM_CODE());
			erYeb.setC_DC_CODE(e.getC_DC_CODE());
			
			// Each amount from the element is passed to a new BigDecimal.
			erYeb.setN_AMOUNT_CREDIT(new BigDecimal(e.getN_AMOUNT_CREDIT()));
			erYeb.setN_AMOUNT_DEBIT(new BigDecimal(e.getN_AMOUNT_DEBIT()));
			erYeb.setN_AMOUNT_ENDBAL(new BigDecimal(e.getN_AMOUNT_ENDBAL()));
			erYeb.setN_AMOUNT_STARTBAL(new BigDecimal(e.getN_AMOUNT_STARTBAL()));
			erYeb.setN_D_TOLTAL_AMOUNT(new BigDecimal(e.getN_D_TOLTAL_AMOUNT()));
			erYeb.setN_DETAIL(e.getN_DETAIL());
			erYeb.setN_J_TOLTAL_AMOUNT(new BigDecimal(e.getN_J_TOLTAL_AMOUNT()));
			erYeb.setN_ORIG_CREDIT(new BigDecimal(e.getN_ORIG_CREDIT()));
			erYeb.setN_ORIG_DEBIT(new BigDecimal(e.getN_ORIG_DEBIT()));
			erYeb.setN_ORIG_ENDBAL(new BigDecimal(e.getN_ORIG_ENDBAL()));
			erYeb.setN_ORIG_STARTBAL(new BigDecimal(e.getN_ORIG_STARTBAL()));
			erYeb.setN_PORT_CREDIT(new BigDecimal(e.getN_PORT_CREDIT()));
			erYeb.setN_PORT_DEBIT(new BigDecimal(e.getN_PORT_DEBIT()));
			erYeb.setN_PORT_ENDBAL(new BigDecimal(e.getN_PORT_ENDBAL()));
			erYeb.setN_PORT_STARTBAL(new BigDecimal(e.getN_PORT_STARTBAL()));
			
			// One ErYeb is added per record, in the record list's order; an empty record list
			// yields an empty list.
			list.add(erYeb);
		}
		
		return list;
		
	}
	
	public YueService() throws Exception {
		// The DAO is created without a link; insert supplies one through setDbLink before any
		// write.
		this.dao = new ErYebDao(null, new ErYebSqlBuilder());
	}
	
	
	
}
