/*
 * Serves the custom-form designer screens: a paged, name-filtered form list; saving a new form
 * together with the labelled input controls found in its HTML; deleting a form by its form id; and
 * returning a form's stored HTML after filtering it. The list goes through the designer service,
 * while save, delete and HTML lookup go through the DAO, and both collaborators are created as
 * each instance is built. Form HTML is stored with &lt; and &gt; escaped, and both save and lookup
 * turn those two entities back into angle brackets before parsing it with jsoup.
 */
package com.brabelor.uco.workflow.web.service;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.fast.webplus.support.util.SessionUtil;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.manage.activitor.WorkflowActivator;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormElementInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;
import com.brabelor.uco.workflow.support.wf.designer.service.IFormDesignerService;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormInfoDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomFormInfoSqlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

public class FormDesignServices extends BaseService {
    /**
     * DAO over the connection pool registered for WorkflowActivator, shared by save, delete and
     * HTML lookup.
     */
    private CustomFormInfoDao customFormInfoDao = new CustomFormInfoDao(YssDbPoolFactory.getInstance().getDbPool(WorkflowActivator.class),new CustomFormInfoSqlBuilder());
    private IFormDesignerService formDesignerService =(IFormDesignerService)YssServiceFactory.getInstance().createService(IFormDesignerService.class);

    /**
     * The bus argument is ignored; both collaborators come from the field initializers.
     */
    public FormDesignServices(IServiceBus service) {
    }

    public ResultDto queryAllForms(Parameter parameter){
        List<Object> result = new ArrayList<Object>();
        PageInation pageInfo = new PageInation();
        pageInfo.setPageSize(parameter.getPageSize());
        pageInfo.setCurrPage(parameter.getPageNo());
        //get params
        HashMap<String, Object> map = new HashMap<>();
        // The filter is wrapped for a contains match, e.g. "leave" becomes "%leave%"; a missing
        // filter is concatenated as the text "null", giving "%null%".
        map.put("C_FORM_NAME", "%"+(String)parameter.get("filter")+"%");
        //get data
        QueryRes res = formDesignerService.queryByCondition(map,pageInfo);
        // The total comes from a separate count query with the same conditions, and is parsed at
        // the end with Integer.parseInt, so a null or non-numeric count throws
        // NumberFormatException.
        String totalNum = formDesignerService.queryDataTotal(map);
        //assemble data
        List<BasePojo> tmpList = res.getDataList();
        for(int i=0;i<tmpList.size();i++){
            // Each row is cast to CustomFormInfo and flattened into a string map keyed Id, formId,
            // formName, madeBy and nodeType for the page.
            CustomFormInfo tmp = (CustomFormInfo)tmpList.get(i);
            Map<String, String> obj = new HashMap<String, String>();
            obj.put("Id", tmp.getId());
            obj.put("formId",tmp.getC_FORM_ID());
            obj.put("formName",tmp.getC_FORM_NAME());
            obj.put("madeBy",tmp.getC_CREATED_BY());
            obj.put("nodeType",tmp.getC_NODE_TYPE());
            result.add(obj);
        }
        pageInfo.setTotalNum(Integer.parseInt(totalNum));
        ResultDto resultRe = new ResultDto();
        resultRe.setDatas(result);
        resultRe.setPage(pageInfo);
        return resultRe;
    }

    public ResultDto saveNewForm(Parameter parameter){
        String formCode = (String)parameter.get("formCode");
        String formTitle = (String)parameter.get("formTitle");
        String formContent = (String)parameter.get("formContent");
        //map to pojo
        CustomFormInfo customFormInfo = new CustomFormInfo();
        customFormInfo.setC_FORM_ID(formCode);
        customFormInfo.setC_FORM_NAME(formTitle);
        // The form type is fixed to "1" and the creator is the session's current user; the escaped
        // content is stored unchanged.
        customFormInfo.setC_FORM_TYPE("1");
        customFormInfo.setC_CREATED_BY(SessionUtil.getCurrentUserCode());
        customFormInfo.setC_Table_Property(formContent);

        List<CustomFormElementInfo> formElementInfoList = new ArrayList<CustomFormElementInfo>();
        customFormInfo.setFormElementInfoList(formElementInfoList);
        //parse form ,and aim at form element
        String htmlContent = formContent.replaceAll("&lt;","<").replaceAll("&gt;",">");
        Document doc = Jsoup.parse(htmlContent);
        Elements labelElements = doc.select("label");
        Elements elements = doc.select("input,textarea,select");
        // Every label is tested against every control, and a pair matches when the label's for
        // value equals the control's id ignoring case; e.g. a label for="amt" with text Amount and
        // an input id="AMT" yields element id AMT, type input, name Amount.
        for(Element labe : labelElements){
            for(Element element:elements){
                // attr returns "" when no element carries the attribute, so a label without for
                // also matches any control without an id.
                if(labe.getElementsByAttribute("for").attr("for").equalsIgnoreCase(element.getElementsByAttribute("id").attr("id"))){
                    //create customFormElementInfo add to list
                    CustomFormElementInfo customFormElementInfo = new CustomFormElementInfo();
                    customFormElementInfo.setC_CUSTOM_FORM_ID(formCode);
                    customFormElementInfo.setC_ELEMENT_ID(element.getElementsByAttribute("id").attr("id"));
                    customFormElementInfo.setC_ELEMENT_TYPE(element.tagName());
                    // The element name is the label's inner HTML, so any markup inside the label
                    // is kept.
                    customFormElementInfo.setC_ELEMENT_NAME(labe.getElementsByAttribute("for").html());
                    formElementInfoList.add(customFormElementInfo);
                }
            }
        }
        List<CustomFormInfo> customFormList = new ArrayList<CustomFormInfo>();
        customFormList.add(customFormInfo);
        // The DAO takes a list; only the first returned value is checked, a blank one sets success
        // to false, and an empty list would throw on get(0).
        List<String> result = customFormInfoDao.insertCustomFormAndElements(customFormList);
        ResultDto resultRe = new ResultDto();
        if(StringUtils.isBlank(result.get(0))){
            resultRe.setSuccess(false);
        }
        return resultRe;
    }

    public Class<?> getPojoClass() {
        return CustomFormInfo.class;
    }

    public ResultDto deleteForm(Parameter parameter){
        ResultDto resultRe = new ResultDto();
        // The request data is cast to a string map; a blank formId sets success to false without
        // touching the database.
        Map<String, String> map = (Map<String, String>) parameter.getData();
        String formId = map.get("formId");
        if(StringUtils.isBlank(formId)){
            resultRe.setSuccess(false);
        }else{
            CustomFormInfo customFormInfo = new CustomFormInfo();
            customFormInfo.setC_FORM_ID(formId);
            try{
                customFormInfoDao.deleteById(customFormInfo);
            }catch (Exception e){
                resultRe.setSuccess(false);
            }
        }
        return resultRe;
    }
    public String queryFormHTMLByID(Parameter parameter){
        // The lookup takes the first returned form, so an id with no row throws on get(0).
        List<CustomFormInfo> form = customFormInfoDao.queryByIds(parameter.getId(),CustomFormInfo.class);
        String html = form.get(0).getC_Table_Property().replaceAll("&lt;","<").replaceAll("&gt;",">");
        // After unescaping, jsoup drops every tag and attribute outside the list below before the
        // HTML is returned.
        return Jsoup.clean(html, formSafelist());
    }

    /**
     * Extends jsoup's relaxed list with form controls and their usual attributes; keeping label's
     * for and the global id lets the label-to-control pairing used when saving still hold in the
     * returned HTML.
     */
    private static Safelist formSafelist() {
        return Safelist.relaxed()
                .addTags("input", "textarea", "select", "option", "optgroup", "label", "button", "fieldset", "legend")
                .addAttributes(":all", "id", "name", "class", "style", "title")
                .addAttributes("label", "for")
                .addAttributes("input", "type", "value", "placeholder", "checked", "disabled", "readonly", "maxlength", "size")
                .addAttributes("textarea", "rows", "cols", "placeholder", "disabled", "readonly", "maxlength")
                .addAttributes("select", "multiple", "size", "disabled")
                .addAttributes("option", "value", "selected", "disabled")
                .addAttributes("optgroup", "label", "disabled")
                .addAttributes("button", "type", "value", "disabled");
    }

    /**
     * Returns null; nothing in this class uses a service bus.
     */
    @Override public IServiceBus initService() {
        return null;
    }
}
