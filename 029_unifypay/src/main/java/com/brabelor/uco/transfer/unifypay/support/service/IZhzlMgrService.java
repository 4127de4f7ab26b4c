package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

import org.osgi.framework.ServiceException;

/**
 * 专用资金划拨业务服务接口
 */
public interface IZhzlMgrService extends IServiceBus {

    /**
     * 功  能：得到主办户指令的指令类型
     *@param params
     *@return String
     */
    String getOrdNum(HashMap<String, Object> params);

    /**
     * 功  能：主办户指令确认
     *@param hkzls
     *@return String
     */
    String confirmHkzl(List<HkzlMgr> hkzls);

    /**
     * 功  能：主办户指令提交
     *@param hkzls
     *@return String
     */
    @Deprecated
    String submitHkzl(List<HkzlMgr> hkzls);

    /**
     * 功  能：主办户指令撤销
     *@param hkzls
     *@return String
     */
    @Deprecated
    String recallHkzl(List<HkzlMgr> hkzls);

    /**
     * 功  能：主办户指令止损
     *@param hkzls
     *@return String
     */
    @Deprecated
    String stopHkzl(List<HkzlMgr> hkzls);

    /**
     * 功  能：主办户指令复核通过
     *@param hkzls
     *@return String
     */
    @Deprecated
    String reviewHkzlOK(List<HkzlMgr> hkzls);

    /**
     * 功  能：主办户指令复核退回
     *@param hkzls
     *@return String
     */
    @Deprecated
    String reviewHkzlFail(List<HkzlMgr> hkzls);

    /**
     * 功  能：主办户指令发送
     *@param hkzl
     *@return String
     */
    @Deprecated
    String sendHkzl(HkzlMgr hkzl);

    /**
     * 功  能：主办户指令复核通过
     *
     *@param hkzls
     *@return String
     */
    String confirmOK(List<HkzlMgr> hkzls);

    /**
     * 功  能：专用资金划拨指令确认实际入账回款成功
     *@param hkzls
     *@return String
     */
    String confirmInvaildOK(List<HkzlMgr> hkzls);

    /**
     * 功  能：主办户指令实际入账回款失败
     *@param hkzls f_procDZHZL
     *@return String
     */
    @Deprecated
    String confirmFail(List<HkzlMgr> hkzls);

    /**
     * 功  能：主办户指令置为无效
     *@param hkzls
     *@return String
     */
    String invaildHkzl(List<HkzlMgr> hkzls);

    /**
     * 功 能：公共执行sql
     *
     *@param ids 指令的gui的字符串数组
     * @param task_type
     *@return int
     */
    int commonAfterDoTask(List<String> ids, int task_type);

    /**
     * Step run after commit for the given ids and task type.
     */
    int afterCommit(List<String> ids, int task_type);

    /**
     * Step run after review for the given ids and task type.
     */
    int afterReview(List<String> ids, int task_type);

    /**
     * Step run after check for the given ids and task type.
     */
    int afterCheck(List<String> ids, int task_type);

    /**
     * 功  能：主办户指令更新生成文件成功
     *@param hkzls  params
     *@return String
     */

    List<String> generateWord(List<HkzlMgr> hkzls);

    /**
     * Builds XML files for the given instructions; may throw.
     */
    List<String> getXmlFiles(List<HkzlMgr> hkzls) throws Exception;

    /**
     * @功能:发送至平台
     *
     *@param ordId 指令ID
     *@return java.util.List<java.lang.String>
     */
    List<String> copyAttachToPlatfrom(String ordId);

    /**
     *@功能:发送深证通， fax是发送深证通，其他是平台发送文件
     *
     *@param ids
     *@param result_v 1成功 ，不等于1 抛出异常
     *@return java.util.List<java.lang.String>
     */
    // No implementation of this method stands in the tree.
    default List<String> sendSZT(List<String> ids, int result_v) throws ServiceException {
    	throw new UnsupportedOperationException("sendSZT");
    }

    /**
     * @功能: 更新指令发送状态到库里
     *
     *@param id
     *@param status
     *@return java.lang.String
     */
    String updateSendStauts(String id, String status);

    /**
     * @功能: 获得最后一次
     *
     *@param gui 指令ID
     *@param portCode 指令组合
     *@param owner 操作人
     *@param taskType 发送/复核/确认
     *@return java.util.List<java.lang.String>
     */
    // No implementation of this method stands in the tree.
    default List<String> getLastHisMemo(String gui, String portCode, String owner, String taskType) {
    	throw new UnsupportedOperationException("getLastHisMemo");
    }

    /**
     * @功能: 向hismemo插入数据
     *
     *@param gui 指令gui
     *@param portCode 指令组合
     *@param owner 操作人
     *@param taskType 发送/复核/确认/新建
     *@param memo
     *@return java.lang.String
     */
    // No implementation of this method stands in the tree.
    default String insertHisMemo(String gui, String portCode, String owner, String taskType, String memo) {
    	throw new UnsupportedOperationException("insertHisMemo");
    }

    /**
     * @功能:向hismemo插入数据
     *
     *@param params gui 指令GUID
     * portCode 指令组合
     * owner 操作人
     * taskType 发送/复核/确认/新建
     * memo 何种情况下插入
     * need 闭区间，遇到时间相同的不插入
     * tsrl tsrl 添加的tsrl
     *@return
     */
    String insertHisMemo(HashMap<String, Object> params);

    /**
     * @功能: 获得金额值
     *
     * @return java.lang.String
     */
    String getOrdAmountFromIA(HashMap params);

    /**
     * Returns a sub id count for the order code.
     */
    String getSubIdCnt(String orderCode);

    /**
     * Downloads a file by its file id.
     */
    String fileDown(String fileId);

    /**
     * @功能: 获取传真信息
     *
     *@param id 编号
     *@return java.lang.String
     */
    String getFaxById(String id);

    /**
     * Deletes instructions by pay type, limited to the given portfolios and order ids.
     */
    String deleteByPayType(String sJson, String portCodes, String ordIds);

    /**
     * Deletes instructions linked to a DVP trade GUID.
     */
    // No implementation of this method stands in the tree.
    default String deleteZHZLByDvpId(String ordId, String portCode, String tdGUID) {
    	throw new UnsupportedOperationException("deleteZHZLByDvpId");
    }

	/**
	 * Returns the flow state for the given purchase id.
	 */
	String getFlowStateById(String purchaseId);

    /**
     * Updates the send order number for one id.
     */
    String updateSendOrdNum(String id,String num);
    
    /**
     * Sends remittance confirmation by SZT.
     */
    String hkqrSzt();
    
    /**
     * Increments the send count for the instruction GUID.
     */
    String addSendTimes(String gui);

    /**
     * Copies the task state into the flow state for each instruction; may throw.
     */
    String updateFlowStateAsTaskState(List<HkzlMgr> hkzlList) throws Exception;

    /**
     * Generates Word files and keeps them as fax files.
     */
    List<String> generateWordAndSaveFaxFile(List<HkzlMgr> hkzls);

    /**
     * Looks up the identity by sequence number.
     */
    String getCidenBySeqNo(String seqNo) throws Exception;

    /**
     * Returns control ids for the pay type.
     */
    List<String> getCtrlsByPayType(String pay_type) throws Exception;

    /**
     * Updates org info on the instruction.
     */
    String updateOrgInfo(HkzlMgr hkzl) throws Exception;

    /**
     * Of the given purchase ids, returns those that already have instructions.
     */
    List<String> getExistsOrdByIds(String purchaseIds);

    /**
     * Records the send time for the GUID.
     */
    String updateSendTime(String gui,String sendTime) throws Exception;

    /**
     * Checks that the remittance types of the purchases are mapped.
     */
    String checkHkTypeMapped(String purchaseIds);

    /**
     * Returns the automatic send state.
     */
    String checkSendAutoState();

    /**
     * Returns the automatic send way for each GUID.
     */
    List<String> checkWayOfSendAuto(List<String> gui);

    /**
     * Reads the license id from the context.
     */
    String getLisceseIdFromContext();
    /**
     * @功能:更改文件传真发送状态
     *
     *@param ctrl_id 编号
     *@param does
     *@return java.lang.String
     */
    String changeFaxFileSendState(String ctrl_id,String does);
    /**
     * @功能:通过银行直联CODE获取行名
     *
     *@param code 银行直连CODE
     *@return java.lang.String
     */
    String getHeadBankByCode(String code);
    /**
     * @功能:添加获取zhzlmgr表的含id的信息
     *
     *@param flag,orderIds,portCode
     *@return java.lang.String
     */
    public String getFaxBanKZHZLMgr(String flag, String orderIds, String portCode);

    /**
     * @功能:添加法国之路的自动发送的功能
     *
     *@param autoType,payType,sendWayS,isAuto,sendState
     *@return java.lang.String
     */
    String insertAutoSendWay(String autoType, String payType, String sendWayS, String isAuto,
        String sendState);

    /**
     * @功能:添加法国之路的自动发送的功能
     *
     *@param portCode,bankCode,payType,ids
     *@return java.lang.String
     */
    String queryAutoSendWay(String portCode, String bankCode, String payType, String ids);

    /**
     * @功能:修改发送方式
     *
     *@param id,type
     *@return java.lang.String
     */
    String updateSendWay(String id, String type);

    /**
     * @功能:判断是否文件都已经生成了
     *
     *@param paramMap
     *@return 是否生成文件
     */
    // No implementation of this method stands in the tree.
    default List<String> getFlowreState(HashMap<String, Object> paramMap) {
    	throw new UnsupportedOperationException("getFlowreState");
    }

    /**
     * @功能:得到产品代码
     *
     *@param zhzlMgrId
     *@return 产品代码
     */

    public String getPortCodeByAgreementId(String zhzlMgrId);

    /**
     * Returns a code value as a string.
     */
    String getJDBTcaCode();

    /**
     * Overload that checks by instruction fields; amount is passed as a string.
     */
    String getJudgeNewStorge(String c_id, String c_trade_pf_gui, String c_sub_id, String d_biz_dt, String portCode,
                             String amount);

    /**
     * Overload that checks by portfolio code only.
     */
    String getJudgeNewStorge(String portCode);

    /**
     * Overload that takes only the portfolio code; it returns a list, unlike the three-argument
     * form.
     */
    List<String> getFaxBanKZHZLMgr(String portCode);

    /**
     * @功能:调用流程
     */
    public String deployProcess();

    /**
     * @功能:代签数量
     *
     *@return 代签数量
     */
    public int getDQRemain();

    /**
     * @功能:审核数量
     *
     *@return 审核数量
     */
    public int getIVTRemain();

    /**
     * @功能:审核数量
     *
     *@return 审核数量
     */
    public int getIPO();

    /**
     * Gets bank mail instruction data for a pay type.
     */
    String getBankMailZHZLMgr(String payType);

    /**
     * 邮件正确信息返回
     *
     * @return
     */
    String insertReturnIno(BasePojo pojo, String mailId);

    /**
     * @功能: 后台 获取联席
     */
    HashMap<String, String> getOrg ( String orgCode );

    /**
     * Checks a flag for the portfolio code.
     */
    String getIsCommonORecitic ( String c_port_code );

	/**
	 * Returns records as a string; the method name marks what is left out.
	 */
	// No implementation of this method stands in the tree.
	default String getRecordExceptForMSBANK() {
		throw new UnsupportedOperationException("getRecordExceptForMSBANK");
	}

    /**
    @Description: 获得gui 
    @Param: [subId]
    @return: java.lang.String
    */
    String getIdbySubId(String subId );

    /**
     * Returns ids in the given state.
     */
    String getIdsByState(String state);

    /**
     * Returns the buttons the current user has rights to.
     */
    List<String> buttonsOfRight();

    /**
     * Two-argument overload of getFaxBanKZHZLMgr that returns a list.
     */
    // No implementation of this method stands in the tree.
    default List<String> getFaxBanKZHZLMgr(String PortCode, String OrderIds) {
    	throw new UnsupportedOperationException("getFaxBanKZHZLMgr");
    }

    /**
     * Updates the state of a record by id.
     */
    // No implementation of this method stands in the tree.
    default String upDateCstate(String id) {
    	throw new UnsupportedOperationException("upDateCstate");
    }

    /**
     * Returns mail info for a bank code.
     */
    // No implementation of this method stands in the tree.
    default String getMailBank(String bankcode) {
    	throw new UnsupportedOperationException("getMailBank");
    }

	/**
	 * Looks up a manager by name.
	 */
	// No implementation of this method stands in the tree.
	default String getMangerName(String managername) {
		throw new UnsupportedOperationException("getMangerName");
	}
	/**
	 * Sets the email for an id.
	 */
	// No implementation of this method stands in the tree.
	default String updateEmailbyId(String id, String email) {
		throw new UnsupportedOperationException("updateEmailbyId");
	}

	/**
	 * Validates ids before confirming instructions.
	 */
	String checkBeforeConfirmZl(String[] ids);

	/**
	 * Sends mail for the id.
	 */
	public String SenMail(String id);

	/**
	 * Derives the org code from the fund info on the instruction.
	 */
	// No implementation of this method stands in the tree.
	default String getOrgCodeByFundInfo(HkzlMgr hkzl) {
		throw new UnsupportedOperationException("getOrgCodeByFundInfo");
	}


	/**
	 * Maps a security code to a variety code.
	 */
	// No implementation of this method stands in the tree.
	default String getVarCodebySecCode(String sec_code) {
		throw new UnsupportedOperationException("getVarCodebySecCode");
	}

	/**
	 * Returns the instruction with usage and description filled in.
	 */
	// No implementation of this method stands in the tree.
	default HkzlMgr getUsageAndDesc(HkzlMgr hkzl) {
		throw new UnsupportedOperationException("getUsageAndDesc");
	}

	/**
	 * Sets the fund status for the id.
	 */
	// No implementation of this method stands in the tree.
	default String updateFundStatus(String id, String state) {
		throw new UnsupportedOperationException("updateFundStatus");
	}

	/**
	 * Resolves the shareholder account code from the holder name and account id.
	 */
	// No implementation of this method stands in the tree.
	default String getShAccCode(String org_shareholder_name, String org_share_acct_id) {
		throw new UnsupportedOperationException("getShAccCode");
	}

	/**
	 * Finds the instruction matching the fields of the pojo passed in.
	 */
	// No implementation of this method stands in the tree.
	default HkzlMgr getHkzlMgrByLists(HkzlMgr pojo) {
		throw new UnsupportedOperationException("getHkzlMgrByLists");
	}

	/**
	 * Returns the org code for a portfolio.
	 */
	// No implementation of this method stands in the tree.
	default String getOrgCodeByPortCode(String port_code) {
		throw new UnsupportedOperationException("getOrgCodeByPortCode");
	}

    /**
     * Reads the param column from the result set into a list; the caller owns the ResultSet.
     */
    // No implementation of this method stands in the tree.
    default List<String> getList(ResultSet resultSet, String param) {
    	throw new UnsupportedOperationException("getList");
    }

    /**
     * Ends workflows for the ids; the result maps id to a status string.
     */
    // No implementation of this method stands in the tree.
    default HashMap<String, String> endWfByIds(List<String> ids) {
    	throw new UnsupportedOperationException("endWfByIds");
    }

    /**
     * Stores the identity link path for the id.
     */
    // No implementation of this method stands in the tree.
    default String updateCIdenLink(String id,String path) {
    	throw new UnsupportedOperationException("updateCIdenLink");
    }

    /**
     * Cancels instructions for the user and returns one int per item.
     */
    // No implementation of this method stands in the tree.
    default List<Integer> cancelCmd(List<HkzlMgr> ids, int task_type,String userId) {
    	throw new UnsupportedOperationException("cancelCmd");
    }

    /**
     * Confirms instructions and returns the resulting objects.
     */
    // No implementation of this method stands in the tree.
    default List<HkzlMgr> confirmCmd(List<HkzlMgr> list, String userId) {
    	throw new UnsupportedOperationException("confirmCmd");
    }

    /**
     * Reviews the ids as the given user.
     */
    // No implementation of this method stands in the tree.
    default int ReviewCmd(List<String> ids, int task_type,String userId) {
    	throw new UnsupportedOperationException("ReviewCmd");
    }

    /**
     * Checks the ids as the given user.
     */
    // No implementation of this method stands in the tree.
    default int checkCmd(List<String> ids, int task_type,String userId) {
    	throw new UnsupportedOperationException("checkCmd");
    }

    /**
     * Sends the instructions by SZT.
     */
    // No implementation of this method stands in the tree.
    default List<String> hkzlSzt(List<HkzlMgr> list) {
    	throw new UnsupportedOperationException("hkzlSzt");
    }

    /**
     * Returns trade accounts for a portfolio.
     */
    // No implementation of this method stands in the tree.
    default HashMap<String, String> getTradeAccByPortCode(String port_code) {
    	throw new UnsupportedOperationException("getTradeAccByPortCode");
    }

    /**
     * Returns mail addresses for a portfolio.
     */
    // No implementation of this method stands in the tree.
    default List<String> getMailbyportCode(String PortCode) {
    	throw new UnsupportedOperationException("getMailbyportCode");
    }

    /**
     * Builds a mail policy from the sender address and password.
     */
    // No implementation of this method stands in the tree.
    default PortRelaMailPolicy getMailMessage(String fromMail,String mailPass) {
    	throw new UnsupportedOperationException("getMailMessage");
    }

    /**
     * Returns the org code for a purchase id.
     */
    // No implementation of this method stands in the tree.
    default String getOrgCodeById(String purchase_id) {
    	throw new UnsupportedOperationException("getOrgCodeById");
    }
}
