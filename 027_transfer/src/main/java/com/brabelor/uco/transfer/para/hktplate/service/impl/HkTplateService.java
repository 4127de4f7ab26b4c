/*
 * Manages templates together with their child rows: each template may own one table-list record
 * and a list of table cells, linked by template code. Reads fetch the templates first, then load
 * the children for all returned codes in one list query and one cell query, and attach them to
 * their parents. Writes walk the templates in order and apply each change to the template row,
 * then to its list record and cells. Variable definitions are read separately from an XML
 * configuration file.
 */
package com.brabelor.uco.transfer.para.hktplate.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.HkzlFuns;
import com.brabelor.uco.transfer.mgr.autogenhkzl.util.HkzlCons;
import com.brabelor.uco.transfer.para.hktplate.dao.HkTplateDao;
import com.brabelor.uco.transfer.para.hktplate.dao.HkTplateSqlBuilder;
import com.brabelor.uco.transfer.para.hktplate.service.IHkTplateService;
import com.brabelor.uco.transfer.para.hktplate.var.Var;
import com.brabelor.uco.transfer.para.hktplate.var.Vars;
import com.brabelor.uco.transfer.para.hktpltbcell.dao.HkTplTbCellDao;
import com.brabelor.uco.transfer.para.hktpltbcell.dao.HkTplTbCellSqlBuilder;
import com.brabelor.uco.transfer.para.hktpltblist.dao.HkTplTbListDao;
import com.brabelor.uco.transfer.para.hktpltblist.dao.HkTplTbListSqlBuilder;
import com.brabelor.uco.transfer.support.pojo.HkTplTbCell;
import com.brabelor.uco.transfer.support.pojo.HkTplTbList;
import com.brabelor.uco.transfer.support.pojo.HkTplate;
import com.brabelor.uco.transfer.support.pojo.HkzlVar;

import dayfsupport.dbUtils.SqlWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HkTplateService extends ServiceBus<HkTplateService> implements IHkTplateService {
	
	private HkTplateDao serviceDao = null;
	private HkTplTbListDao tbListDao = null;
	private HkTplTbCellDao tbCellDao = null;
	
	public HkTplateService() throws Exception {
		super();
		serviceDao = new HkTplateDao(DbPoolFactory.getInstance().getPool(),new HkTplateSqlBuilder());
		// Stored as the inherited dao so ServiceBus methods reached through super act on
		// templates; the list and cell DAOs take the same DbPoolFactory pool.
		dao = serviceDao;
		this.tbListDao = new HkTplTbListDao(DbPoolFactory.getInstance().getPool(),new HkTplTbListSqlBuilder());
		this.tbCellDao = new HkTplTbCellDao(DbPoolFactory.getInstance().getPool(),new HkTplTbCellSqlBuilder());
	}
	
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page){
		
		QueryRes queryRes = new QueryRes();
		
		try {
			// Paging and filtering are left to ServiceBus; a null result is passed on, and an
			// empty page is returned without child queries.
			queryRes = super.queryByCondition(paraMap, page);
			if(queryRes == null) return null;
			
			List<BasePojo> dataList = queryRes.getDataList();
			if(dataList==null || dataList.isEmpty()) return queryRes;
			
			HashMap<String, Object> tbListParaMap = new HashMap<String, Object>();
			
			HashMap<String,HkTplTbList> idWithTbList  = new HashMap<String, HkTplTbList>();
			HashMap<String,List<HkTplTbCell>> idWithTbCell  = new HashMap<String, List<HkTplTbCell>>();
			
			// Seeding both maps with null gives the distinct code set for the query parameter and
			// gives every template a key even when it has no children.
			for(BasePojo basePojo : dataList){
				HkTplate tplate = (HkTplate)basePojo;
				idWithTbList.put(tplate.getC_TPL_CODE(), null);
				idWithTbCell.put(tplate.getC_TPL_CODE(), null);
			}
			// One parameter map drives both child queries, so each runs once per page rather than
			// once per template.
			tbListParaMap.put("ARRAY_C_TPL_CODE", SqlWrapper.sqlFields(new ArrayList<String>(idWithTbList.keySet())).trim());
			
			List<BasePojo> tbList = this.tbListDao.queryByCondition(tbListParaMap, HkTplTbList.class);
			if(tbList!=null && !tbList.isEmpty()){
				for(BasePojo baseTbList : tbList){
					HkTplTbList tb = (HkTplTbList)baseTbList;
					// If several list rows share a code, the later one overwrites the earlier, so
					// each template gets at most one list record.
					idWithTbList.put(tb.getC_TPL_CODE(), tb);
				}
			}
			
			List<BasePojo> tbCells = this.tbCellDao.queryByCondition(tbListParaMap, HkTplTbCell.class);
			if(tbCells!=null && !tbCells.isEmpty()){
				for(BasePojo baseTbCell : tbCells){
					HkTplTbCell tbCell = (HkTplTbCell)baseTbCell;
					// Cells are grouped by code in query order; for example cells c1 and c2 for
					// template A and none for B leave A with [c1, c2] and B with null, not an
					// empty list.
					if(idWithTbCell.get(tbCell.getC_TPL_CODE()) == null){
						List<HkTplTbCell> tbCellList = new ArrayList<HkTplTbCell>();
						tbCellList.add(tbCell);
						idWithTbCell.put(tbCell.getC_TPL_CODE(), tbCellList);
					}
					else{
						List<HkTplTbCell> tbCellList = idWithTbCell.get(tbCell.getC_TPL_CODE());
						tbCellList.add(tbCell);
					}
				}
			}
			
			for(BasePojo basePojo : dataList){
				HkTplate tplate = (HkTplate)basePojo;
				tplate.setTbList(idWithTbList.get(tplate.getC_TPL_CODE()));
				tplate.setTbCells(idWithTbCell.get(tplate.getC_TPL_CODE()));
			}
			
			return queryRes;
			
		} catch (Exception ex) {
			// After super has returned, a failure leaves its page marked Fault, holding whatever
			// children were attached so far.
			logger.log(ex.getMessage(), ex);
			queryRes.setOperRes("Fault");
		}
		return queryRes;
	}
	
	public String insert(List<BasePojo> pojoList){
		String retInfo = "";
		BasePojo currPojo = null;
		
		try {
			for(BasePojo pojo : pojoList){
				((ParamPojo)pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				HkTplate tplate = (HkTplate)pojo;
				
				// Remembered so that a unique-key error message can name the record that failed.
				currPojo = pojo;
				
				serviceDao.insert(tplate);
				
				this.tbListDao.insert(tplate.getTbList());
				this.tbCellDao.insert(tplate.getTbCells());
				
			}
			retInfo = ReturnInfoGenerator.getSaveOKStr(menuId);
		} catch (Exception ex) {
			String errorMess = "";
	        // ORA-00001 is Oracle's unique-constraint violation; that case gets a message from
	        // ReturnInfoGenerator built from the error text, the DAO and the failing record, any
	        // other error a generic save message, and either way the exception is rethrown as
	        // ErrorMessageException.
	        if(ex.getMessage().contains("ORA-00001")){
	    		errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), this.serviceDao, currPojo);
	    	}
	        else{
	        	errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
	        }
	        throw new ErrorMessageException(ex, errorMess);
		}
		
		return retInfo;
	}
	
	public String updateById(List<BasePojo> pojoList){
		String retInfo = "";
		
		BasePojo currPojo = null;
		
		try {
			for(BasePojo pojo : pojoList){
				((ParamPojo)pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				HkTplate tplate = (HkTplate)pojo;
				currPojo = pojo;
				serviceDao.updateById(pojo);
				
				HkTplTbList tbList = tplate.getTbList();
				List<HkTplTbCell> tbCells = tplate.getTbCells();
				
				if(tbList!=null){
					this.tbListDao.updateById(tbList);
				}
				
				// Cells are replaced as a whole: every cell stored under the template code is
				// deleted, then the supplied list is inserted, so dropped cells disappear; a null
				// or empty list skips both steps and leaves stored cells unchanged.
				if(tbCells!=null && !tbCells.isEmpty()){
					this.tbCellDao.delTbCellByTplCode(tplate.getC_TPL_CODE());
					this.tbCellDao.insert(tbCells);
				}
			}
			retInfo = ReturnInfoGenerator.getUpdateOKStr(menuId);
		} catch (Exception ex) {
			String errorMess = "";
	        // Errors map as in insert and are rethrown.
	        if(ex.getMessage().contains("ORA-00001")){
	    		errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), this.serviceDao, currPojo);
	    	}
	        else{
	        	errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
	        }
	        throw new ErrorMessageException(ex, errorMess);
		}
		
		return retInfo;
	}
	
	public String deleteById(List<BasePojo> pojoList){
		String retInfo = "";
		try {
			for(BasePojo pojo : pojoList){
				HkTplate tplate = (HkTplate)pojo;
				// Deletes the template row, then its list record if attached, then each attached
				// cell by id; stored children that are not attached to the passed object are left
				// untouched.
				serviceDao.deleteById(tplate);
				
				HkTplTbList tbList = tplate.getTbList();
				List<HkTplTbCell> tbCells = tplate.getTbCells();
				
				if(tbList!=null){
					this.tbListDao.deleteById(tbList);
				}
				
				if(tbCells!=null && !tbCells.isEmpty()){
					for(HkTplTbCell tbCell : tbCells){
						this.tbCellDao.deleteById(tbCell);
					}
				}
			}
			// Once every row is deleted, the whole list goes to the inherited saveDelRecord, and
			// getDelInfo turns its result into the returned message.
			retInfo = saveDelRecord(pojoList);
            retInfo = getDelInfo(retInfo);
		} catch (Exception ex) {
	        // Unlike insert and update, a failure is logged and reported through the returned
	        // string instead of being thrown.
	        retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeDelErr, menuId);
	        logger.log(ex.getMessage(), ex);
		}
		return retInfo;
	}
	
	@Override
	public List<BasePojo> getTplByTplCode(HashMap<String, Object> paraMap){
		
		List<BasePojo> dataList = null;
		
		try {
			// Unpaged variant of queryByCondition: the condition goes straight to the DAO, and no
			// match returns null instead of an empty list.
			dataList = serviceDao.queryByCondition(paraMap, HkTplate.class);
			if(dataList==null || dataList.isEmpty()) return null;
			
			// Children are loaded and grouped as in queryByCondition.
			HashMap<String, Object> tbListParaMap = new HashMap<String, Object>();
			
			HashMap<String,HkTplTbList> idWithTbList  = new HashMap<String, HkTplTbList>();
			HashMap<String,List<HkTplTbCell>> idWithTbCell  = new HashMap<String, List<HkTplTbCell>>();
			
			for(BasePojo basePojo : dataList){
				HkTplate tplate = (HkTplate)basePojo;
				idWithTbList.put(tplate.getC_TPL_CODE(), null);
				idWithTbCell.put(tplate.getC_TPL_CODE(), null);
			}
			tbListParaMap.put("ARRAY_C_TPL_CODE", SqlWrapper.sqlFields(new ArrayList<String>(idWithTbList.keySet())).trim());
			
			List<BasePojo> tbList = this.tbListDao.queryByCondition(tbListParaMap, HkTplTbList.class);
			if(tbList!=null && !tbList.isEmpty()){
				for(BasePojo baseTbList : tbList){
					HkTplTbList tb = (HkTplTbList)baseTbList;
					idWithTbList.put(tb.getC_TPL_CODE(), tb);
				}
			}
			
			List<BasePojo> tbCells = this.tbCellDao.queryByCondition(tbListParaMap, HkTplTbCell.class);
			if(tbCells!=null && !tbCells.isEmpty()){
				for(BasePojo baseTbCell : tbCells){
					HkTplTbCell tbCell = (HkTplTbCell)baseTbCell;
					if(idWithTbCell.get(tbCell.getC_TPL_CODE()) == null){
						List<HkTplTbCell> tbCellList = new ArrayList<HkTplTbCell>();
						tbCellList.add(tbCell);
						idWithTbCell.put(tbCell.getC_TPL_CODE(), tbCellList);
					}
					else{
						List<HkTplTbCell> tbCellList = idWithTbCell.get(tbCell.getC_TPL_CODE());
						tbCellList.add(tbCell);
					}
				}
			}
			
			for(BasePojo basePojo : dataList){
				HkTplate tplate = (HkTplate)basePojo;
				tplate.setTbList(idWithTbList.get(tplate.getC_TPL_CODE()));
				tplate.setTbCells(idWithTbCell.get(tplate.getC_TPL_CODE()));
			}
			
		} catch (Exception ex) {
			// Errors are only logged: the caller receives the templates already read, perhaps
			// without children, or null if the first query failed.
			logger.log(ex.getMessage(), ex);
		}
		
		return dataList;
	}
	
	/**
	 * 获取变量信息
	 * <p>注意：请先完善变量XML文件</p>
	 * @return List<HkzlVar>
	 */
	@Override
	public List<HkzlVar> getHkzlVarsInfo() {
		// Stays null if parseXml throws, so a configuration failure returns null while a file that
		// yields no Vars returns an empty list.
		List<HkzlVar> varList = null;
		HkzlVar hkzlVar = null;
		try {
			Vars vars = parseXml();
			varList = new ArrayList<HkzlVar>();
			if(vars != null) {
				// Each var entry becomes one HkzlVar carrying its id, code, name and type, in the
				// order getVar returns them.
				for (Var var : vars.getVar()) {
					hkzlVar = new HkzlVar();
					hkzlVar.setVarId(var.getVarid());
					hkzlVar.setVarCode(var.getVarcode());
					hkzlVar.setVarName(var.getVarname());
					hkzlVar.setVarType(var.getVartype());
					varList.add(hkzlVar);
				}
				return varList;
			}
		} catch(Exception ex) {
			logger.log(ex.getMessage(), ex);
		}
		return varList;
	}
	
	/**
	 * Resolves the variable file path for the HkzlCons.HKZL_VAR key through HkzlFuns and loads it
	 * into Vars; any failure is logged and rethrown as an Exception with no message or cause.
	 */
	private Vars parseXml() throws Exception{
		Vars vars = null;
		String hkzlPath = "";
		HkzlFuns hkzlFuns = null;
		try {
			hkzlFuns = new HkzlFuns();
			hkzlPath = hkzlFuns.getConfigFilePath(HkzlCons.HKZL_VAR);
			vars = hkzlFuns.getConfigVar(hkzlPath);
		} catch(Exception e) {
			logger.log(e.getMessage(), e);
			throw new Exception();
		}
		return vars;
	}
}
