/*
 * Backs the deploy admin pages: doCustomMethod matches the request's operate code without regard
 * to case and either renders a freemarker page or forwards to a FastDeployAdminService call whose
 * ResultDto it returns. Page branches first call initModelMap to fill the shared template values
 * (context path, resource and bundle paths, view, cache token, typeCode), then call outTemplate
 * and return null. Data branches read string values from the Parameter and pass them to the
 * service unchanged. The listPluginInfo branch builds a text dump of the plugin registry held by
 * AppContext and writes it straight to the response.
 */
package com.brabelor.uco.deploy;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.IBaseService;
import com.brabelor.fast.webplus.support.servlet.BaseServlet;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.PluginInfo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssCons;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 智慧部署后台界面Servlet
 * 
 */
public class FastDeployAdminServlet extends BaseServlet {
    /**
     * Used only by doCustomMethod, to log an IOException raised while an operation runs.
     */
    private final Logger logger = LogManager.getLogger(FastDeployAdminServlet.class);
	private static final long serialVersionUID = 1L;

	/**
     * 实例化业务处理服务Service
     * 
     * @return service
     */
    public IBaseService getService() {
        // A new service is built on every call. doCustomMethod casts the result to
        // FastDeployAdminService, so this must keep returning that type.
        return new FastDeployAdminService();
    }

    /**
     * 获取国际化路径
     * 
     * @return
     */
    public String getBundlePath() {
        // Appended to ctx in initModelMap to form bundlePath, e.g. a ctx of /app/webplus gives
        // /app/webplus/fast/deploy.
        return "/fast/deploy";
    }

    /**
     * 返回功能代码
     * 
     * @return funcCode
     */
    public String getFuncCode() {
        return "deploy";
    }

    /**
     * 列表显示页面处理
     */
    public ResultDto list(HttpServletRequest request, HttpServletResponse response, IBaseService service,
            Parameter parameter) throws IOException {
        // Renders the _index template with only the common values from initModelMap. The service
        // argument is passed on to outTemplate, and null is returned in place of a result.
        ResultDto result = null;
        // 初始化公共值
        result = initModelMap(request, result);
        // 使用freemarker模板输出页面
        outTemplate(request, response, service, result, getTemplateName("_index"));
        return null;
    }

    /**
     * Tests each known operate in turn and returns at the first match, so an operate that matches
     * nothing falls through and returns null. A null operate raises NullPointerException at the
     * first check, and the IOException catch below does not handle it.
     */
    protected ResultDto doCustomMethod(HttpServletRequest request, HttpServletResponse response, Parameter parameter) {
        ResultDto result = null;
        // The cast gives access to the deploy calls below. It holds because getService always
        // returns a FastDeployAdminService.
        FastDeployAdminService service = (FastDeployAdminService) getService();
        try {
            String oper = parameter.getOperate();
            // 首页--------------
            if (oper.equalsIgnoreCase("_index")) {
                // 初始化公共值
                result = initModelMap(request, result);
                // 使用freemarker模板输出页面
                outTemplate(request, response, service, result, getTemplateName(oper));
                return null;
            }
            // 同步产品线--------------
            if (oper.equalsIgnoreCase("_loadproductline")) {
                // 初始化公共值
                result = initModelMap(request, result);
                // type is passed unchecked to getProductLineList, and the list it returns is put
                // under productLineList for the template.
                String type = (String) parameter.get("type");
                result.put("productLineList", service.getProductLineList(type));
                // 使用freemarker模板输出页面
                outTemplate(request, response, service, result, getTemplateName(oper));
                return null;
            }
            // 查询所有部署项明细--------------
            if (oper.equalsIgnoreCase("unGroup_query")) {
                result = service.unGroup_query(parameter);
                return result;
            }
            // 查询指定分组下的所有部署项目--------------
            if (oper.equalsIgnoreCase("group_query")) {
                result = service.group_query(parameter);
                return result;
            }
            // 树形数据--------------
            if (oper.equalsIgnoreCase("group_tree")) {
                result = service.group_tree(parameter);
                return result;
            }
            // 保存分组--------------
            if (oper.equalsIgnoreCase("group_save")) {
                result = service.group_save(parameter);
                return result;
            }
            // 保存根节点--------------
            if (oper.equalsIgnoreCase("group_sub_save")) {
                result = service.group_sub_save(parameter);
                return result;
            }
            // 删除节点--------------
            if (oper.equalsIgnoreCase("group_del")) {
                result = service.group_del(parameter);
                return result;
            }
            // 修改分组名称--------------
            if (oper.equalsIgnoreCase("group_modifyName")) {
                result = service.group_modifyName(parameter);
                return result;
            }
            // 修改部署项名称--------------
            if (oper.equalsIgnoreCase("item_modifyName")) {
                result = service.item_modifyName(parameter);
                return result;
            }
            // 删除部署项--------------
            if (oper.equalsIgnoreCase("item_del")) {
                result = service.item_del(parameter);
                return result;
            }
            // 部署项分组--------------
            if (oper.equalsIgnoreCase("item_modifyGroup")) {
                result = service.item_modifyGroup(parameter);
                return result;
            }
            // 显示权限管理页面--------------
            if (oper.equalsIgnoreCase("_right") || oper.equalsIgnoreCase("_linkRight")
                    || oper.equalsIgnoreCase("_rightCopy")) {
                // 初始化公共值
                result = initModelMap(request, result);
                // 使用freemarker模板输出页面
                outTemplate(request, response, service, result, getTemplateName(oper));
                return null;
            }
            // 查询权限分配用户--------------
            if (oper.equalsIgnoreCase("query_DeployUser")) {
                result = service.query_DeployUser((String) parameter.get("type"));
                return result;
            }
            // 查询权限分配用户分组得岗位和权限信息--------------
            if (oper.equalsIgnoreCase("query_GroupDeployPostAndRight")) {
                // A null or empty userId selects the no-argument overload, which the comment above
                // marks as the group query. Any other value queries by that user.
                String userId = (String) parameter.get("userId");
                // 查询分组
                if (StringUtil.IsNullOrEmpty(userId)) {
                    result = service.query_GroupDeployPostAndRight();
                    return result;
                }
                // 查询分组下的用户
                result = service.query_GroupDeployPostAndRight(userId);
                return result;
            }
            // 查询用户分配用户分组--------------
            if (oper.equalsIgnoreCase("query_PostUsers")) {
                result = service.query_PostUsers();
                return result;
            }
            // 查询指定岗位下所有的用户和用户拥有的权限(增加唯一标识)-------------
            if (oper.equalsIgnoreCase("user_rightGrid_query")) {
                String groupCode = (String) parameter.get("groupCode");
                result = service.user_rightGrid_query(groupCode);
                return result;
            }
            // 查询指定用户的权限一级目录下的所有岗位权限--------------
            if (oper.equalsIgnoreCase("group_rightGrid_query")) {
                String userId = (String) parameter.get("userId");
                String type = (String) parameter.get("type");
                result = service.group_rightGrid_query(userId, type);
                return result;
            }
            // 查询指定部署项下所拥有的用户信息--------------
            if (oper.equalsIgnoreCase("user_itemRightGrid_query")) {
                String itemCode = (String) parameter.get("itemCode");
                // The operate name user_itemRightGrid_query maps to the service method
                // item_userRightGrid_query, with the two words swapped.
                result = service.item_userRightGrid_query(itemCode);
                return result;
            }
            // 查询指定岗位下的岗位和岗位权限--------------
            if (oper.equalsIgnoreCase("usrPostByGroup_query")) {
                String groupCode = (String) parameter.get("groupCode");
                result = service.usrPostByGroup_query(groupCode);
                return result;
            }
            // 查询指定用户的所有岗位和岗位权限--------------
            if (oper.equalsIgnoreCase("usrPostByUser_query")) {
                // This branch reads the user id from the userCode key, not from the userId key
                // that the other branches use.
                String userId = (String) parameter.get("userCode");
                String type = (String) parameter.get("type");
                result = service.usrPostByUser_query(userId, type);
                return result;
            }
            // 保存指定岗位的用户权限----------
            if (oper.equalsIgnoreCase("save_UserDeployRight")) {
                String groupCode = (String) parameter.get("groupCode");
                // dataList goes to the service as the raw request string. This branch does no
                // parsing.
                String dataList = (String) parameter.get("dataList");
                result = service.save_UserDeployRight(groupCode, dataList);
                return result;
            }
            // 保存指定部署项目用户权限
            if (oper.equalsIgnoreCase("save_UserDeployItemRight")) {
                String itemCode = (String) parameter.get("itemCode");
                String dataList = (String) parameter.get("dataList");
                result = service.save_UserDeployItemRight(itemCode, dataList);
                return result;
            }
            // 保存指定用户的组权限----------
            if (oper.equalsIgnoreCase("save_GroupDeployRight")) {
                String type = (String) parameter.get("type");
                String userId = (String) parameter.get("userId");
                String dataList = (String) parameter.get("dataList");
                result = service.save_GroupDeployRight(type, userId, dataList);
                return result;
            }
            // 查询指定类型的原始类型标记
            if (oper.equalsIgnoreCase("type_query")) {
                result = service.type_query(parameter);
                return result;
            }
            // 查询指定类型的分组类型标记
            if (oper.equalsIgnoreCase("queryByType")) {
                result = service.queryByType(parameter);
                return result;
            }
            // 拖拽未分组的数据到指定组中
            if ("unGroup_doDrag".equalsIgnoreCase(oper)) {
                // The two drag branches and the ones after them put the literal first in the
                // comparison. Any null operate would already have failed at the first check above.
                result = service.addGroupItemByDrag(parameter);
                return result;
            }
            // 拖拽未分组的数据到指定组中，之前该数据已在其他组里
            if ("unGroup_doDrag_withGroup".equalsIgnoreCase(oper)) {
                result = service.addGroupItemAndGroupByDrag(parameter);
                return result;
            }
            // Shows the upload page with the chosen product lines, keeping both the raw names
            // (currProductLine) and their ProductLine values (currProductLineValue).
            if (oper.equalsIgnoreCase("_upload")) {
                // 初始化公共值
                result = initModelMap(request, result);
                String prouctLineStr = (String) parameter.get("productLine");
                StringBuilder sb = new StringBuilder();
                if (!StringUtil.IsNullOrEmpty(prouctLineStr)) {
                    // Splits on commas. Each piece that is not empty is trimmed and turned into a
                    // ProductLine constant with valueOf. A name that is not a constant throws
                    // IllegalArgumentException, which is not caught here.
                    String[] lineArr = prouctLineStr.split(",");
                    for (String lineStr : lineArr) {
                        // Pieces this helper treats as empty are skipped. For example, X, ,Y gives
                        // the value of X, a comma, then the value of Y.
                        if (!StringUtil.IsNullOrEmptyT(lineStr)) {

                            ProductLine line = ProductLine.valueOf(lineStr.trim());
                            sb.append(line.getValue()).append(",");
                        }
                    }
                    // Removes the trailing comma that the loop leaves. The length check stops
                    // deleteCharAt(-1) when every piece was skipped.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }
                // An empty productLine becomes null here, and an empty value string becomes null
                // below. So with no line given, both template keys are null rather than empty.
                if("".equalsIgnoreCase(prouctLineStr)){
            		prouctLineStr=null;
            	}
                result.put("currProductLine", prouctLineStr);
                result.put("currProductLineValue",
                        "".equalsIgnoreCase(sb.toString()) ? null : sb.toString());
                // 使用freemarker模板输出页面
                outTemplate(request, response, service, result, getTemplateName("_index_fileUpload"));
                return null;
            }
            if ("uploadFile".equalsIgnoreCase(oper)) {
                result = service.uploadFile(request, parameter);
                return result;
            }
            // 查询指定类型得分组信息
            if (oper.equalsIgnoreCase("query_DeployGroup")) {
                result = service.query_DeployGroup((String) parameter.get("type"));
                return result;
            }
            // 卸载操作--------------------------
            if ("uninstall".equalsIgnoreCase(oper)) {
                result = service.unInstall(request, parameter);
                return result;
            }
            // 下载操作--------------------------
            if ("download".equalsIgnoreCase(oper)) {
                // download and sort are the only service calls here that also receive the
                // response. Their result is returned like the others.
                result = service.download(request, response, parameter);
                return result;
            }
            if ("sort".equalsIgnoreCase(oper)) {
                result = service.sort(request, response, parameter);
                return result;
            }
            if ("group_rightCopyGrid_query".equalsIgnoreCase(oper)) {
                result = service.group_rightCopyGrid_query((String) parameter.get("type"));
                return result;
            }
            if ("user_rightCopyGrid_query".equalsIgnoreCase(oper)) {
                result = service.user_rightCopyGrid_query();
                return result;
            }
            if ("item_rightCopyGrid_query".equalsIgnoreCase(oper)) {
                result = service.item_rightCopyGrid_query((String) parameter.get("type"));
                return result;
            }
            if ("copyGroupRight".equalsIgnoreCase(oper)) {
                // Each copy branch passes the type, the source code and a raw list string straight
                // to the service, with no checks.
                result = service.copyGroupRight((String) parameter.get("type"),
                        (String) parameter.get("groupCode"),
                        (String) parameter.get("copyGroupList"));
                return result;
            }
            if ("copyItemRight".equalsIgnoreCase(oper)) {
                result = service.copyItemRight((String) parameter.get("type"),
                        (String) parameter.get("itemCode"),
                        (String) parameter.get("copyItemList"));
                return result;
            }
            if ("copyUserRight".equalsIgnoreCase(oper)) {
                result = service
                        .copyUserRight((String) parameter.get("type"),
                                (String) parameter.get("userCode"),
                                (String) parameter.get("copyUserList"));
                return result;
            }
            if ("listPluginInfo".equalsIgnoreCase(oper)) {
                // With no type, every type in the plugin registry is listed; with a type, only
                // that one. Each type gets a 类型 line, each interface code an indented 接口代码 line,
                // each PluginInfo a further indented toStaticString line, and two blank lines end
                // each type.
                String type = (String) parameter.get("type");
                StringBuilder sb = new StringBuilder();
                if (StringUtil.IsNullOrEmpty(type)) {
                    ConcurrentHashMap<String, ConcurrentHashMap<String, Set<PluginInfo>>> map = AppContext
                            .getInstance().getAllPluginInfo();
                    for (String typeCode : map.keySet()) {
                        sb.append("类型：").append(typeCode).append("\n");
                        ConcurrentHashMap<String, Set<PluginInfo>> infoMap = map
                                .get(typeCode);
                        for (String code : infoMap.keySet()) {
                            sb.append("  接口代码：" + code)
                                    .append("，具体信息：\n");
                            Set<PluginInfo> set = infoMap.get(code);
                            for (PluginInfo info : set) {
                                sb.append("      ").append(info.toStaticString())
                                        .append("\n");
                            }
                        }
                        sb.append("\n\n");
                    }
                } else {
                    sb.append("类型：").append(type).append("\n");
                    // ConcurrentHashMap.get returns null for a type that is not a key, and the
                    // loop below then throws NullPointerException. This method does not catch it.
                    ConcurrentHashMap<String, Set<PluginInfo>> infoMap = AppContext.getInstance().getAllPluginInfo()
                            .get(type);
                    for (String code : infoMap.keySet()) {
                        sb.append("  接口代码：" + code).append("，具体信息：\n");
                        Set<PluginInfo> set = infoMap.get(code);
                        for (PluginInfo info : set) {
                            sb.append("      ").append(info.toStaticString()).append("\n");
                        }
                    }
                    sb.append("\n\n");
                }
                String json = sb.toString();
                // The text is replaced by what isCrossSiteScript returns, then written to the
                // response writer. Null is returned because the output is already written.
                json = PreventInjectionUtility.isCrossSiteScript(json);
                response.getWriter().write(json);
                return null;
            }
        } catch (IOException e) {
            logger.log("执行自定义方法出错", e);
        }
        // Reached when no branch matched, or after a caught IOException.
        return result;
    }

    /**
     * 初始化模板中返回的结果集对象
     * 
     * @param request
     * @param result
     * @return
     */
    public ResultDto initModelMap(HttpServletRequest request, ResultDto result) {
        // _view is copied into the model as is, so it can be null.
        String view = request.getParameter("_view");
        if (result == null) {
            result = new ResultDto();
        }
        // The request's context path is replaced by the value stored under WEBPLUS_CONTEXT_PATH
        // whenever that is set. For example, a request under /app with no stored value gives ctx
        // /app/webplus.
        String contextPath = request.getContextPath();
        String webplusContextPath = (String)YssContextFactory.getInstance().getData(YssCons.WEBPLUS_CONTEXT_PATH);
        //如果webplus统一入口有修改，则使用webplus工程的名。
        if(!StringUtil.IsNullOrEmptyT(webplusContextPath)){
            contextPath = webplusContextPath;
        }
        String ctx = contextPath + "/webplus";
        result.put("resourcePath", ctx);
        result.put("ctx", ctx);
        result.put("bundlePath", ctx + this.getBundlePath());
        result.put("view", view);
        //页面控制缓存，每次升级显示需要调整该val的值
        result.put("_v", "1.0");
        String typeCode = request.getParameter("typeCode");
        // A missing typeCode becomes an empty string, so the template always gets a non-null
        // value.
        if(null == typeCode){
            typeCode = "";
        }
        result.put("typeCode", typeCode);
        return result;
    }
    

}
