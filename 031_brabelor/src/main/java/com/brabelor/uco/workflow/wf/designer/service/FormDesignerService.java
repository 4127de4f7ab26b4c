/*
 * Saves, updates and loads custom forms together with their form elements. Writes pass the whole
 * pojo list to CustomFormInfoDao, which handles forms and elements in one call. Any failure in a
 * write is wrapped in ErrorMessageException with a save-error message for this.menuId. Reads fetch
 * the forms first, then fetch the elements through a separate CustomFormElementInfoDao, and attach
 * each element to the form whose id equals the element's custom form id.
 */
package com.brabelor.uco.workflow.wf.designer.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormElementInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;
import com.brabelor.uco.workflow.support.wf.designer.service.IFormDesignerService;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormElementInfoDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormElementInfoSqlBuilder;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormInfoDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormInfoSqlBuilder;

import java.util.HashMap;
import java.util.List;

public class FormDesignerService extends ServiceBus<FormDesignerService> implements IFormDesignerService {

	private CustomFormInfoDao customFormInfoDao = null;

	public FormDesignerService() {
		this.customFormInfoDao = new CustomFormInfoDao(DbPoolFactory.getInstance().getPool(),
				new CustomFormInfoSqlBuilder());
		this.dao = this.customFormInfoDao;
	}

	public String insert(List<BasePojo> pojoList) {
		String result = "";
		try {
			List<String> resultList = this.customFormInfoDao.insertCustomFormAndElements(pojoList);
			// The strings returned by the dao are passed into the success message for this menu.
			result = ReturnInfoGenerator.getSaveOKStr(this.menuId, resultList);
			return result;
		} catch (Exception ex) {
			String errorMess = "";
			errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, this.menuId);
			// Any exception, checked or unchecked, is rethrown as ErrorMessageException, which
			// keeps the cause and carries a save-error text for this menu.
			throw new ErrorMessageException(ex, errorMess);
		}
	}

	public String updateById(List<BasePojo> pojoList) {
		String operRes = "";
		try {
			this.customFormInfoDao.updateCustomFormAndElements(pojoList);
			operRes = ReturnInfoGenerator.getUpdateOKStr(this.menuId);
			return operRes;
		} catch (Exception ex) {
			// Updates report the same save-error code that inserts use.
			String errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, this.menuId);
			throw new ErrorMessageException(ex, errorMess);
		}
	}

	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap) {
		// The inherited query loads the forms; the elements are then fetched with the same
		// paraMap, so the same conditions filter both.
		QueryRes queryResult = super.queryByCondition(paraMap);
		CustomFormElementInfoDao elementDao = new CustomFormElementInfoDao(DbPoolFactory.getInstance().getPool(),
				new CustomFormElementInfoSqlBuilder());
		List<BasePojo> elements = elementDao.queryByCondition(paraMap, CustomFormElementInfo.class);
		if (elements != null) {
			// Every element is compared with every form, so the work grows with forms times
			// elements, and an element that matches no listed form is dropped.
			for (BasePojo form : queryResult.getDataList()) {
				CustomFormInfo formInfo = (CustomFormInfo) form;
				List<CustomFormElementInfo> formElementInfoList = formInfo.getFormElementInfoList();
				for (BasePojo element : elements) {
					CustomFormElementInfo elementInfo = (CustomFormElementInfo) (Object) element;
					// Ids are compared ignoring case; for example, form id FORM1 receives an
					// element whose custom form id is form1.
					if (formInfo.getC_FORM_ID().equalsIgnoreCase(elementInfo.getC_CUSTOM_FORM_ID())) {
						formElementInfoList.add(elementInfo);
					}
				}
			}
		}
		return queryResult;
	}

	@Override
	public CustomFormInfo GetFormByFormCode(String formCode) {
		CustomFormInfo customForm = null;
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("C_FORM_ID", formCode);
		List<BasePojo> forms = customFormInfoDao.queryByCondition(paraMap, CustomFormInfo.class);
		// Only a single exact match counts; no match or several matches leave customForm null, and
		// null is returned.
		if (forms != null && forms.size() == 1) {
			customForm = (CustomFormInfo) forms.get(0);
			CustomFormElementInfoDao elementDao = new CustomFormElementInfoDao(DbPoolFactory.getInstance().getPool(),
					new CustomFormElementInfoSqlBuilder());
			paraMap = new HashMap<String, Object>();
			// Elements are looked up by C_CUSTOM_FORM_ID equal to the requested code, because that
			// column holds the parent form's id.
			paraMap.put("C_CUSTOM_FORM_ID", formCode);
			List<BasePojo> elements = elementDao.queryByCondition(paraMap, CustomFormElementInfo.class);
			if (elements != null) {
				List<CustomFormElementInfo> formElementInfoList = customForm.getFormElementInfoList();
				for (BasePojo pojo : elements) {
					formElementInfoList.add((CustomFormElementInfo) (Object) pojo);
				}
			}
		}
		return customForm;
	}
	
	@Override
	public List<CustomFormInfo> findCustomFormInfoByFormIdAndName(String formId, String formName) {
		return customFormInfoDao.findCustomFormInfoByFormIdAndName(formId, formName);
	}
	
	@Override
	public List<String> getBundledProcessList(String formId) {
		return customFormInfoDao.getBundledProcessList(formId);
	}

}
