package com.brabelor.uco.dataintegration.support.api.service;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ReportParams;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.InterfacePort;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Export service that also carries the file-name, parameter and SQL hooks of IExportExtendService.
 */
public interface IUcoExportService extends IExportExtendService {
	/**
	 * 描述： 数据导出前-更新组合数据状态
	 * 
	 * @param reportParamList
	 *            组合数据列表
	 * @param params
	 *            组表数据的其他参数信息，如reporttype、bcongenerate、balanceset、balancecheck、bchecktrialbalance
	 * @param instIdSet
	 *            实例ID集合，用于同批任务执行完成后，需要更新的组合业务状态，例如生成资产负债表后回写平表数据组合状态表的C_SL_STATUS
	 */
	public void doValueConfirm(List<Port> reportParamList, ReportParams params, Set<String> instIdSet);

	/**
	 * 描述： 是否已更新，需根据业务业务状态，判断是否已估值
	 * 
	 * @param dDate
	 * @param sPortCode
	 * @return
	 */
	public boolean isValueConfirmed(Date dDate, String sPortCode);

	/**
	 * 描述：
	 * 
	 * TA估值、基金估值表，都需要检验数据状态 V1G1-基础部分 V1G2-基础部分 V3G1-系统个性化 V3G2-系统个性化
	 * 
	 * 如果未进行基础数据预处理时，需执行业务前，对业务数据源进行基础数据预处理
	 * 
	 * 如果未进行个性化数据预处理时，需执行业务前，对业务数据源进行个性化数据预处理
	 * 
	 * @param tradeCode
	 *            0000900<T0估值基金报表>,0000300<TA估值基金报表>,0000500<基金资产估值表>
	 * @param record
	 *            业务数据源
	 * @param interfacePort
	 *            导盘配置产品BEAN
	 * @return 返回 true 表示 正常 返回 false 表示未经过预处理，需 执行业务前，对业务数据源进行基础数据预处理
	 */
	public boolean checkEConfirm(String tradeCode, BEN_RECORD record, InterfacePort interfacePort) throws Exception;

	/**
	 * 描述： 按组合、日期更新组合业务状态
	 * 
	 * @param sDate
	 * @param sPortCode
	 * @param dDate
	 * @param sStatus
	 * @return
	 * @throws Exception
	 */
	public String confirmNavByPortAndDate(String sDate, String sPortCode, Date dDate, String sStatus) throws Exception;

	/**
	 * 描述： 接口执行前操作，导出后日志在EDP-UCO客服端
	 * 
	 * @param params
	 *            导出接口运行参数
	 * @return 可返回带流程控制标记的字符串的特殊用途信息，可空
	 * @throws Exception
	 * 基金估值预处理接口
	 */
	public String beforeExecute(HashMap<String, String> params) throws Exception;

	/**
	 * 描述：
	 * 
	 * 其他账套使用的基金估值预处理 各债券组合对应的报表类型不同，在执行接口前除了检查预处理状态，暂时没有其他统一的逻辑。
	 * 
	 * 还有一部分组合需要跑账，示例：40005、40006（无柠檬绿），生成这部分报表类型（包含其下级节点）
	 * 
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public String getNonGSReportType(HashMap<String, String> params) throws Exception;

	/**
	 * The shown code does not define what param1 and param2 mean; check implementations before
	 * relying on them.
	 */
	public String getParaValue(Date dDate, String sPortCode, String param1, List<String> param2) throws Exception;
}
