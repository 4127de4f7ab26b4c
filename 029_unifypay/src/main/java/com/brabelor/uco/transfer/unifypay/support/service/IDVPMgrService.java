package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.ApiTrade;
import com.brabelor.uco.transfer.unifypay.support.pojo.DVPTrade;

import java.util.List;
import java.util.Map;

/**
 * Contract for DVP settlement records and the remittance instructions linked to them; most methods
 * take and return strings rather than typed objects.
 */
public interface IDVPMgrService extends IServiceBus {
    /**
     * 插入dvp和指令
     *
     * @param param
     * @return
     */
    public String insertToRelaTable(String param);

    /**
     * 更新状态为0
     *
     * @param param
     * @return
     */
    public String updateMadeState(String param);

    /**
     * 根据id获取制作状态
     *
     * @param param
     * @return
     */
    public String getMadeState(String param);

    /**
     * 根据ids获取其下关联的汇款指令信息
     *
     * @param param
     * @return
     */
    public String getOrdIdsByIds(String param);

    /**
     * 实时推送dvp资金交收通知单
     *
     * @param tradeData; DVP数据
     */
    public String insertPushDVPData(DVPTrade tradeData);

    /**
     * 判断数据是否存在
     *
     * @param tradeData
     */
    public boolean existsData(String tradeData);

    /**
     * 根据TradeNo和三方客户号删除
     *
     * @param no
     * @param orgCode    三方客户号
     */
    public void deleteByTdNo(String no, String orgCode);

    /**
     * 删除关联数据
     */
    public void deleteRelaData();

    /**
     * 更新状态的方法，从第一个参数到第二个参数进行更新
     *
     * @param from
     * @param to
     * @return 是否更新成功
     */
    public String updateMadeStatus(String from, String to);

    /**
     * Sets the made state for the given params to the given state; the name ties it to
     * invalidating remittance instructions.
     */
    // No implementation of this method stands in the tree.
    default String updateMadeStateinvaildHkzl(String params, String state) {
    	throw new UnsupportedOperationException("updateMadeStateinvaildHkzl");
    }

    /**
     * 把buildStatus的参数0改成1
     *
     * @param params
     * @param state
     * @return
     */
    public String updateBuildStatus(String params, String state);

    /**
     * 根据id获得
     *
     * @param params
     * @return
     */
    public String getDVPTrage(String params);

    /**
     * 插入交收
     * 关联到dvp_mgr表中
     *
     * @param params
     * @param C_TD_GUID
     * @param C_Code
     * @param agreementId
     * @return
     */
    // No implementation of this method stands in the tree.
    default String insertDVPTradeRela(String params, String C_TD_GUID, String C_Code, String agreementId) {
    	throw new UnsupportedOperationException("insertDVPTradeRela");
    }

    /**
     * 获取dvp_mgr表里的C_Sec_Cat为C_CODE_ATTR_STATE_02和C_Seq_No是“手工录入”的数据
     *
     * @param params
     * @return
     */
    List<DVPTrade> getDvpMgrToExportCJD(String params);

    /**
     * 设置法人状态
     *
     * @param list_ids
     * @param to_state
     * @return
     */
    String setZlcdState(List<String> list_ids, String to_state);


    /**
     * 【交收】按钮[自动导出]
     */
    String btnAutoExport();
    /**
     * 【交收】[关闭自动导出]
     */
    String btnCloseAutoExport();
    /**
     * 【交收】获取交收设置
     */
    String getAutoExportPath();
    /**
     * 修改路径
     *
     * @param id
     * @param content
     */
    String updateCPathById(String id,String content);
    /**
     * 手动导出法国法国成交单
     *
     * @return
     */
    String exportCJDByHand(String startDate,String endDate);

    /**
     * 查询社区用户户余额（账外）
     *
     * @param portCodes
     * @return
     */
    // No implementation of this method stands in the tree.
    default Map<String,String> getSQSAccBalByPortCode(List<String> portCodes) {
    	throw new UnsupportedOperationException("getSQSAccBalByPortCode");
    }
    /**
     * 查询自主定日余额（账外）
     *
     * @param portCodes
     * @return
     */
    // No implementation of this method stands in the tree.
    default Map<String,String> getZZDAccBalByPortCode(List<String> portCodes) {
    	throw new UnsupportedOperationException("getZZDAccBalByPortCode");
    }

    /** 根据api，实时更新指令的订单状态
     * @return
     */
    // No implementation of this method stands in the tree.
    default String refreshOrdStatusByHTFApi() {
    	throw new UnsupportedOperationException("refreshOrdStatusByHTFApi");
    }

    /**根据清算日期查询遗漏的指令
     * @param date
     * @return
     */
    // No implementation of this method stands in the tree.
    default List<ApiTrade> getMissedOrdBySettDate(String date) {
    	throw new UnsupportedOperationException("getMissedOrdBySettDate");
    }


    /** 同步批量法人指令状态
     * @param list_ids
     * @return
     */
    // No implementation of this method stands in the tree.
    default String updateMadeBatchState(String list_ids) {
    	throw new UnsupportedOperationException("updateMadeBatchState");
    }


    /**
     * 银行支付数据进行处理
     */
    String bankDataToDvp(String params);


    /**
     * 判断主办还是经办
     */
    // No implementation of this method stands in the tree.
    default String getYTorBz(String fundCode, String settDate) {
    	throw new UnsupportedOperationException("getYTorBz");
    }

    /**
     * 获取批量成交单数据
     */
    // No implementation of this method stands in the tree.
    default String getBankDatas(String params) {
    	throw new UnsupportedOperationException("getBankDatas");
    }

    /**
     * 根据条件获取指令数据,批量创建客户指令 构造xml 根据产品代码 生成文件
     */
    // No implementation of this method stands in the tree.
    default String getCJD(String productCode) {
    	throw new UnsupportedOperationException("getCJD");
    }

}
