/*
 * Declares the service bus contract for import configuration groups: copying configurations
 * between ports or into a target group, deleting by group or configuration code, reading groups,
 * group files and enabled configurations, and updating default paths, file lists and review state.
 * Methods marked with LinkControllerMethod are bound to controller links by name and argument
 * types. Overloads such as the two deleteByCode forms and the two getCfgGroupInfo forms share one
 * link name and are told apart only by the length of their arguTypes lists. For copyCfgInfo, the
 * single CopyCfgInfoVo argument is split into the cfgItemList and targetGroupItem parts named on
 * its parameters.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service.imp;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroup;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroupFile;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroupPath;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImportOperItem;
import com.brabelor.uco.dataintegration.support.vo.CopyCfgInfoVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.ServiceException;

/**
 * RestfulSupported at type level works alongside the per-method LinkControllerMethod bindings
 * below; methods without that annotation declare no link name of their own.
 */
@RestfulSupported
public interface IImpCfgGroupDataService  extends IServiceBus {
    /**
     * Copies configuration from the port named by sourcePortCode to desPortCode and reports the
     * outcome as a String, the same result style the delete and update methods use.
     */
    public String copyByPort(String sourcePortCode, String desPortCode);

    /**
     * Returns nothing, so a caller learns of a problem with the temporary tables for the given
     * configuration codes through an exception or a side effect.
     */
    public void checkTempTable(List<String> cfgCodes);


    /**
     * 传入的dto：CopyCfgInfoVo
     *
     * @param lstCfgInfo
     * @return success-ok  fail-bad
     */
    @LinkControllerMethod(value = "copyCfgInfo", arguTypes = {CopyCfgInfoVo.class})
    public String copyCfgInfo(@LinkControllerMethodArgu("cfgItemList") List<ImportOperItem> lstCfgInfo, @LinkControllerMethodArgu("targetGroupItem") ImportOperItem targetGroup);


    /**
     * 根据分组编号删除
     */
    public String deleteByGroupCode(String code) throws Exception;

    /**
     * 根据编号删除
     */
    @LinkControllerMethod(value = "deleteByCode", arguTypes = {String.class})
    public String deleteByCode(String code) throws Exception;

    /**
     * 根据分组编号和编号删除
     */
    @LinkControllerMethod(value = "deleteByCode", arguTypes = {String.class, String.class})
    public String deleteByCode(String groupCode, String code) throws Exception;

    /**
     * 传入 groupCode , query 为空，则查询所有接口
     */
    List<ImportOperItem> getAllEnableCfgListWithFastRight(String groupCode, String query) throws ServiceException;

    /**
     * 获取全部（是/否）启用接口的列表 不检查快捷权限
     */
    public List<ImportOperItem> getAllEnableCfgList(String groupCode, String flag) throws ServiceException;

    /**
     * 获得所有分组信息
     */
    public List<ImpCfgGroup> getAllGroup() throws ServiceException;

    /**
     * 获得接口分组文件信息
     */
    public ImpCfgGroupFile getCfgGroupFile(String code, String c_file_code) throws ServiceException;

    /**
     * 获得分组下的文件信息
     */
    public Map<String, ImpCfgGroupFile> getCfgGroupFileByGroup(String code) throws ServiceException;

    /**
     * 根据接口编号获取接口分组信息
     */
    @LinkControllerMethod(value = "getCfgGroupInfo", arguTypes = {String.class, String.class})
    public ImpCfgGroup getCfgGroupInfo(String cfgPortCode, String cfgCode) throws ServiceException;

    /**
     * Bound to the same getCfgGroupInfo link as the two-argument form; the three-String arguTypes
     * list is what selects this overload.
     */
    @LinkControllerMethod(value = "getCfgGroupInfo", arguTypes = {String.class, String.class, String.class})
    public ImpCfgGroup getCfgGroupInfo(String cfgPortCode, String cfgPortCode2, String cfgCode) throws ServiceException;

    /**
     * 获取分组信息 flag：接口行情标志 0-接口 1-行情
     */
    public List<ImpCfgGroup> getCfgGroupInfoWithFlag(String groupCode, String flag) throws ServiceException;

    /**
     * 根据日期推算出相应的日期
     *
     * @param c_move 向前or向后推算
     * @param c_type 日期推算类型 day/month/year
     * @param c_date 比较的日期
     * @param c_day  往前or往后推多少位
     */
    public String getDay(String c_move, String c_type, String c_date, String c_day);

    /**
     * 根据执行编号获取接口和行情编号及开放日期
     */
    public HashMap<String, List<ImpCfgGroup>> getExeCfgGroupsInfo(String c_exe_code);

    /**
     * 根据接口编号queryCfgCodeList获取接口编号和分组编号的对应关系
     *
     * @param queryCfgCodeList
     * @return 接口编号-->分组编号 </br>
     * 示例：I-005-->001
     */
    Map<String, String> getGroupCodesByCfgCodes(List<String> queryCfgCodeList) throws Exception;

    /**
     * 根据接口编号查询出所有的分组编号
     */
    public List<String> queryGroupCodeByCFGCode(String impcfgid) throws Exception;

    /**
     * Takes a generic BasePojo list, as updateByGroupMultiSelect and deleteByGroupAndCfg do,
     * rather than a typed list like updateCheckInfo and updateDefPath.
     */
    public String updateList(List<BasePojo> lstBean) throws Exception;

    /**
     * 复核
     */
    public String updateCheckInfo(List<ImportOperItem> lstBean) throws Exception;

    /**
     * 更新分组中的默认路径
     */
    String updateDefPath(List<ImpCfgGroupPath> lstBean) throws Exception;


    /**
     * 更新分组中相应接口初始化时所传入的文件（即默认路径）
     *
     * @param groupCode 分组编号
     * @param cfgCode   接口编号
     * @param filePath  文件默认路径
     */

    String updateFileList(String groupCode, String cfgCode, String filePath) throws Exception;

    /**
     * 批量修改接口配置
     */
    String updateByGroupMultiSelect(List<BasePojo> pojoList);


    /**
     * 根据传入的组和接口编号批量删除信息
     * 删除编号、接口编号、接口名称
     */
    String deleteByGroupAndCfg(List<BasePojo> pojoList);

    /**
     * 获得所有分组信息
     */
    List<ImpCfgGroup> getAllGroupFilterPort(String portCode) throws ServiceException;
}
