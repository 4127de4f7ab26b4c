/*
 * Manages templates together with their table parts: at most one HkTplTbList and a list of
 * HkTplTbCell rows per template code. Reads load the templates first, then get the table lists and
 * cells for every code in one query each, grouping and attaching them by code. Insert, update and
 * delete work through each template and pass the change on to the child DAOs. Variable definitions
 * come from an XML config file found and parsed through HkzlFuns. All three DAOs take their pool
 * from DbPoolFactory.
 */
package com.brabelor.uco.transfer.unifypay.para.hktplate.service.impl;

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
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.HkzlFuns;
import com.brabelor.uco.transfer.unifypay.para.hktplate.dao.HkTplateDao;
import com.brabelor.uco.transfer.unifypay.para.hktplate.dao.HkTplateSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.hktplate.service.IHkTplateUnifyPayService;
import com.brabelor.uco.transfer.unifypay.para.hktplate.var.Var;
import com.brabelor.uco.transfer.unifypay.para.hktplate.var.Vars;
import com.brabelor.uco.transfer.unifypay.para.hktpltbcell.dao.HkTplTbCellDao;
import com.brabelor.uco.transfer.unifypay.para.hktpltbcell.dao.HkTplTbCellSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.hktpltblist.dao.HkTplTbListDao;
import com.brabelor.uco.transfer.unifypay.para.hktpltblist.dao.HkTplTbListSqlBuilder;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkTplTbCell;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkTplTbList;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkTplate;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlVar;

import dayfsupport.dbUtils.SqlWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HkTplateService extends ServiceBus<HkTplateService> implements IHkTplateUnifyPayService {
	private HkTplateDao serviceDao = null;
	private HkTplTbListDao tbListDao = null;
	private HkTplTbCellDao tbCellDao = null;
	
	public HkTplateService() throws Exception {
		serviceDao = new HkTplateDao(DbPoolFactory.getInstance().getPool(), new HkTplateSqlBuilder());
		// The inherited dao field is set to the same template DAO, so the base class and this
		// class share one instance.
		dao = serviceDao;
		tbListDao = new HkTplTbListDao(DbPoolFactory.getInstance().getPool(), new HkTplTbListSqlBuilder());
		tbCellDao = new HkTplTbCellDao(DbPoolFactory.getInstance().getPool(), new HkTplTbCellSqlBuilder());
	}

	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
		// This starts as a fresh object so the catch block has something to mark as "Fault" even
		// if the superclass query throws.
		QueryRes queryRes = new QueryRes();
		try {
			queryRes = super.queryByCondition(paraMap, page);
			if (queryRes == null) {
				return null;
			}
			List<BasePojo> dataList = queryRes.getDataList();
			if (dataList == null || dataList.isEmpty()) {
				return queryRes;
			}
			// The caller's conditions are replaced, so the child queries filter only by the
			// collected template codes.
			paraMap = new HashMap<String, Object>();
			HashMap<String, HkTplTbList> idWithTbList = new HashMap<String, HkTplTbList>();
			HashMap<String, List<HkTplTbCell>> idWithTbCell = new HashMap<String, List<HkTplTbCell>>();
			
			for (BasePojo basePojo : dataList) {
				HkTplate tplate = (HkTplate) basePojo;
				// Each code is entered with null, so duplicate codes fold into one key, and a
				// template with no child rows still gets null attached.
				idWithTbList.put(tplate.getC_TPL_CODE(), null);
				idWithTbCell.put(tplate.getC_TPL_CODE(), null);
			}
			// The key set holds each distinct code once, and the formatted, trimmed list serves as
			// the one condition for both child queries.
			paraMap.put("ARRAY_C_TPL_CODE", SqlWrapper.sqlFields(new ArrayList<String>(idWithTbList.keySet())).trim());		
			List<BasePojo> tbList = tbListDao.queryByCondition(paraMap, HkTplTbList.class);
			if(tbList != null && !tbList.isEmpty()){
				for (BasePojo baseTbList : tbList) {
					HkTplTbList tb = (HkTplTbList) baseTbList;
					// If several list rows share a code, the last one read replaces the earlier
					// ones.
					idWithTbList.put(tb.getC_TPL_CODE(), tb);
				}
			}
			
			List<BasePojo> tbCells = tbCellDao.queryByCondition(paraMap, HkTplTbCell.class);
			if(tbCells != null && !tbCells.isEmpty()){
				for (BasePojo baseTbCell : tbCells) {
					HkTplTbCell tbCell = (HkTplTbCell) baseTbCell;
					// Cells are grouped by code: the first cell for a code creates its list and
					// later cells are appended, so cells for A, A, B give A -> [c1, c2] and B ->
					// [c3].
					if(idWithTbCell.get(tbCell.getC_TPL_CODE()) == null){
						List<HkTplTbCell> tbCellList = new ArrayList<HkTplTbCell>();
						tbCellList.add(tbCell);
						idWithTbCell.put(tbCell.getC_TPL_CODE(), tbCellList);
					}else{
						List<HkTplTbCell> tbCellList = idWithTbCell.get(tbCell.getC_TPL_CODE());
						tbCellList.add(tbCell);
					}
				}
			}
			for (BasePojo basePojo : dataList) {
				HkTplate tplate = (HkTplate) basePojo;
				tplate.setTbList(idWithTbList.get(tplate.getC_TPL_CODE()));
				tplate.setTbCells(idWithTbCell.get(tplate.getC_TPL_CODE()));
			}
			
		}catch(Exception ex){
			// The result is still returned after logging, marked "Fault", and it may hold
			// templates with only some children attached.
			logger.log(ex.getMessage());
	        queryRes.setOperRes("Fault");
		}
		return queryRes;
	}

	@Override
	public String insert(List<BasePojo> pojoList) {
		String retInfo = "";
		BasePojo currPojo = null;
		try {
			for (BasePojo pojo : pojoList) {
				((ParamPojo) (Object) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				HkTplate tplate = (HkTplate) pojo;
				// The pojo being processed is tracked so that a uniqueness error can be reported
				// against the row that caused it.
				currPojo = pojo;
				serviceDao.insert(tplate);
				tbListDao.insert(tplate.getTbList());
				tbCellDao.insert(tplate.getTbCells());
			}
			retInfo = ReturnInfoGenerator.getSaveOKStr(this.menuId);
		} catch (Exception ex) {
			String errorMess = "";
			// ORA-00001 is Oracle's unique-constraint violation, and for it the message names the
			// fields that clash.
			if (ex.getMessage().contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), serviceDao, currPojo);
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, this.menuId);
			}
			throw new ErrorMessageException(ex, errorMess);
		}
		return retInfo;
	}

	@Override
	public String updateById(List<BasePojo> pojoList) {
		String retInfo = "";
		BasePojo currPojo = null;
		try {
			for (BasePojo pojo : pojoList) {
				((ParamPojo) (Object) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				HkTplate tplate = (HkTplate) pojo;
				currPojo = pojo;
				serviceDao.updateById(pojo);
				HkTplTbList tbList = tplate.getTbList();
				List<HkTplTbCell> tbCells = tplate.getTbCells();
				// The table list is updated only when the template carries one.
				if (tbList != null){
					tbListDao.updateById(tbList);
				}
				// Cells are replaced as a whole: all stored cells for the code are deleted and the
				// given list is inserted, while a null or empty list leaves stored cells
				// untouched.
				if(tbCells != null && !tbCells.isEmpty()){
					tbCellDao.delTbCellByTplCode(tplate.getC_TPL_CODE());
					tbCellDao.insert(tbCells);
				}
			}
			retInfo = ReturnInfoGenerator.getUpdateOKStr(this.menuId);
		} catch (Exception ex) {
			String errorMess = "";
			if (ex.getMessage().contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), serviceDao, currPojo);
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, this.menuId);
			}
			throw new ErrorMessageException(ex, errorMess);
		}
		return retInfo;
	}
	
	@Override
	public String deleteById(List<BasePojo> pojoList)
	{
		String retInfo = "";
		try 
		{
			for (BasePojo pojo : pojoList) {
				HkTplate tplate = (HkTplate) pojo;
				// The template row is deleted first, then its table list, then each cell one by
				// one.
				serviceDao.deleteById(tplate);
				HkTplTbList tbList = tplate.getTbList();
				List<HkTplTbCell> tbCells = tplate.getTbCells();
				if (tbList != null){
					tbListDao.deleteById(tbList);
				}
				if(tbCells != null && !tbCells.isEmpty()){
					for (HkTplTbCell tbCell : tbCells) {
						tbCellDao.deleteById(tbCell);
					}
				}
				
			}	
			// The base class records the deleted pojos, and its result is turned into the message
			// for the user.
			retInfo = saveDelRecord(pojoList);
			retInfo = getDelInfo(retInfo);
		} 
		catch (Exception ex)
		{
			// Unlike insert and update, a failure here returns an error message to the caller
			// instead of throwing.
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeDelErr, this.menuId);
			logger.log(ex.getMessage());
		}
		return retInfo;
	}
	
	@Override
	public List<BasePojo> getTplByTplCode(HashMap<String, Object> paraMap)
	{
		List<BasePojo> dataList = null;
		try {
			// There is no paging here, and no matching rows gives null rather than an empty list.
			dataList = serviceDao.queryByCondition(paraMap, HkTplate.class);
			if(dataList == null || dataList.isEmpty()){
				return null;
			}
			// Children are attached with the same batch-and-group steps as queryByCondition.
			paraMap = new HashMap<String, Object>();
			HashMap<String, HkTplTbList> idWithTbList = new HashMap<String, HkTplTbList>();
			HashMap<String, List<HkTplTbCell>> idWithTbCell = new HashMap<String, List<HkTplTbCell>>();
			
			for (BasePojo basePojo : dataList) {
				HkTplate tplate = (HkTplate) basePojo;
				idWithTbList.put(tplate.getC_TPL_CODE(), null);
				idWithTbCell.put(tplate.getC_TPL_CODE(), null);
			}
			paraMap.put("ARRAY_C_TPL_CODE", SqlWrapper.sqlFields(new ArrayList<String>(idWithTbList.keySet())).trim());		
			List<BasePojo> tbList = tbListDao.queryByCondition(paraMap, HkTplTbList.class);
			if(tbList != null && !tbList.isEmpty()){
				for (BasePojo baseTbList : tbList) {
					HkTplTbList tb = (HkTplTbList) baseTbList;
					idWithTbList.put(tb.getC_TPL_CODE(), tb);
				}
			}
			
			List<BasePojo> tbCells = tbCellDao.queryByCondition(paraMap, HkTplTbCell.class);
			if(tbCells != null && !tbCells.isEmpty()){
				for (BasePojo baseTbCell : tbCells) {
					HkTplTbCell tbCell = (HkTplTbCell) baseTbCell;
					if(idWithTbCell.get(tbCell.getC_TPL_CODE()) == null){
						List<HkTplTbCell> tbCellList = new ArrayList<HkTplTbCell>();
						tbCellList.add(tbCell);
						idWithTbCell.put(tbCell.getC_TPL_CODE(), tbCellList);
					}else{
						List<HkTplTbCell> tbCellList = idWithTbCell.get(tbCell.getC_TPL_CODE());
						tbCellList.add(tbCell);
					}
				}
			}
			for (BasePojo basePojo : dataList) {
				HkTplate tplate = (HkTplate) basePojo;
				tplate.setTbList(idWithTbList.get(tplate.getC_TPL_CODE()));
				tplate.setTbCells(idWithTbCell.get(tplate.getC_TPL_CODE()));
			}
		} catch (Exception ex) {
			// On failure the templates read so far are still returned, possibly without their
			// children.
			logger.log(ex.getMessage());
		}
		return dataList;
	}
	
	@Override
	public List<HkzlVar> getHkzlVarsInfo()
	{
		List<HkzlVar> varList = null;
		HkzlVar hkzlVar = null;
		try {
			Vars vars = parseXml();
			// The list is created only after parsing succeeds, so a parse failure gives null,
			// while a null Vars gives an empty list.
			varList = new ArrayList<HkzlVar>();
			if(vars != null){
				for (Var var : vars.getVar()) {
					hkzlVar = new HkzlVar();
					hkzlVar.setVarId(var.getVarid());
					hkzlVar.setVarCode(var.getVarcode());
					hkzlVar.setVarName(var.getVarname());
					hkzlVar.setVarType(var.getVartype());
					varList.add(hkzlVar);
				}
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage());
		}
		return varList;
	}
	
	private Vars parseXml() throws Exception
	{
		Vars vars = null;
		String hkzlPath = "";
		HkzlFuns hkzlFuns = null;
		
		try {
			hkzlFuns = new HkzlFuns();
			// The config file is looked up by the key "hkzlVar" and then parsed into Vars.
			hkzlPath = hkzlFuns.getConfigFilePath("hkzlVar");
			vars = hkzlFuns.getConfigVar(hkzlPath);
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			// The caller gets a bare Exception with no message, so the original message is the one
			// logged on the line above.
			throw new Exception();
		}
		return vars;
	}
}
