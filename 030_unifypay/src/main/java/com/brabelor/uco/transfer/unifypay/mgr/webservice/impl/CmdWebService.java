/*
 * Answers XML requests from the unified payment side by reading the FILE_TYPE tag and routing to
 * one of three handlers: listing payment types, reporting an instruction's processing state by
 * serial number, or storing a pushed instruction. Each handler's result goes to a matching
 * builder, which appends a GBK-declared XML reply into the StringBuffer created in response. Every
 * tag value comes from getTagValue, which throws ServiceException when a tag is absent. response
 * catches every exception and returns a plain-text error string instead of XML, so callers must
 * handle both forms.
 */
package com.brabelor.uco.transfer.unifypay.mgr.webservice.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.mgr.bs.service.BsMgrService;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl.ZhzlMgrService;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.service.impl.OaAndThirdService;
import com.brabelor.uco.transfer.unifypay.mgr.util.FlowState;
import com.brabelor.uco.transfer.unifypay.mgr.webservice.ICmdWebService;
import com.brabelor.uco.transfer.unifypay.para.hktype.service.IHkTypeUnifypayService;
import com.brabelor.uco.transfer.unifypay.para.hktype.service.impl.HkTypeUnifyPayService;

import java.util.Iterator;
import java.util.Map;

public class CmdWebService implements ICmdWebService{

    private static final Logger logger = LogManager.getLogger(CmdWebService.class);

    private final static String FILE_TYPE = "FILE_TYPE";
    private final static String OPR_TYPE = "OPR_TYPE";
    private final static String FILE_DATE = "FILE_DATE";

    /**
     * FILE_TYPE codes for the state query and the data push, compared case-insensitively against
     * the request's tag.
     */
    private final static String STATE_QUERY = "1261";
    private final static String DATA_PUSH = "1241";

    private final static String SERIAL_NO = "SERIAL_NO";

    /**
     * 指令推送webservice服务
     * 1、接收指令数据推送；
     * 2、指令处理状态查询；
     * 3、款项类型查询并返回款项类型
     *
     * @param xmlInfo 请求报文
     * @return 响应报文
     */
    @Override
    public String response(String xmlInfo){
        logger.log("cmdwebservice请求信息：\n" + xmlInfo);
        // One buffer per call is handed to whichever builder runs; builders only append, so it
        // must start empty.
        StringBuffer result = new StringBuffer();
        try {
            // FILE_TYPE is re-read for each branch. A request without that tag throws inside
            // getTagValue and ends in the catch, returning 查询操作异常; 请求参数异常 is returned only for a
            // tag that is present but holds an unknown value.
            if (OPR_TYPE.equalsIgnoreCase(getTagValue(xmlInfo,FILE_TYPE))) {
                //查询款项类型接口
                logger.log("***************查询款项类型***************");
                IHkTypeUnifypayService hkTypeService = new HkTypeUnifyPayService();
                Map<String, String> dataMap = hkTypeService.queryTypeForBosera();
                return hkTypeResponse(xmlInfo, result, dataMap);
            } else if (STATE_QUERY.equalsIgnoreCase(getTagValue(xmlInfo,FILE_TYPE))) {
                //查询指令处理状态
                logger.log("***************查询指令处理状态***************");
                OaAndThirdService oaService = new OaAndThirdService();

                //根据请求中的流水号获取数据
                int cnt = oaService.getDataBySerialNo(getTagValue(xmlInfo,SERIAL_NO));
                String state = "";
                if (cnt == 0) {
                    state = "0";
                } else {
                    ZhzlMgrService zhzlMgrService = new ZhzlMgrService();
                    String wfState = zhzlMgrService.getStateBySerialNo(getTagValue(xmlInfo,SERIAL_NO));
                    // Workflow states are compared as strings against the string form of the
                    // FlowState constants. TRANSFER_SUCCESS gives 4, a null or empty state gives
                    // 1, and any unlisted state counts as in progress, 2.
                    if (wfState == null || wfState.isEmpty()) {
                        state = "1";
                    } else {
                        if (wfState.equals(String.valueOf(FlowState.INVAILD_CONFIRM_OK))) {
                            state = "3";
                        } else if (wfState.equals(String.valueOf(FlowState.TRANSFER_SUCCESS))) {
                            state = "4";
                        } else if (wfState.equals(String.valueOf(FlowState.TRANSFER_FAILURE))) {
                            state = "5";
                        } else {
                            //处理中
                            state = "2";
                        }
                    }
                }
                return ordStateResponse(xmlInfo, result, state);
            } else if(DATA_PUSH.equalsIgnoreCase(getTagValue(xmlInfo,FILE_TYPE))) {
                logger.log("***************数据推送***************");
                BsMgrService bsMgrService = new BsMgrService();
                // receiveOrder's flag is passed through unchanged; dataPushResponse treats only 0
                // as success.
                String flg = bsMgrService.receiveOrder(xmlInfo);
                return dataPushResponse(xmlInfo, result, flg);
            } else {
                return "请求参数异常";
            }
        } catch (Exception e) {
            // This catch handles service failures and missing tags alike; the reply is plain text,
            // not XML.
            logger.log("异常信息：" ,e);
            return "查询操作异常";
        }

    }

    /**
     * 数据推送交易返回
     * @param xmlInfo
     * @param result
     * @param flg
     * @return
     */
    private String dataPushResponse(String xmlInfo, StringBuffer result, String flg) {
        result.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
        result.append("<OUT>");
        result.append("<FILE_TYPE>1251</FILE_TYPE>");
        result.append("<FUND_ID>");
        result.append(getTagValue(xmlInfo, "FUND_ID"));
        result.append("</FUND_ID>");
        result.append("<REPORT_TYPE>");
        result.append(getTagValue(xmlInfo, "REPORT_TYPE"));
        result.append("</REPORT_TYPE>");
        result.append("<BEGIN_DATE>");
        result.append(getTagValue(xmlInfo, "BEGIN_DATE"));
        result.append("</BEGIN_DATE>");
        result.append("<SERIAL_NO>");
        result.append(getTagValue(xmlInfo, SERIAL_NO));
        result.append("</SERIAL_NO>");
        result.append("<RECORD>");
        result.append("<TIMESTMP>");
        // The timestamp is the reply's own creation time, not a value taken from the request.
        result.append(DateUtil.getCurrDate("yyyyMMdd HH:mm:ss SSS"));
        result.append("</TIMESTMP>");
        result.append("<SEQ_NO>");
        result.append(getTagValue(xmlInfo, "SEQ_NO"));
        result.append("</SEQ_NO>");
        // Any flag other than the string 0, including null, yields RESULT 1 with the save-error
        // remark.
        if ("0".equals(flg)) {
            result.append("<RESULT>0</RESULT>");
            result.append("<REMARK>成功</REMARK>");
        } else {
            result.append("<RESULT>1</RESULT>");
            result.append("<REMARK>数据保存异常</REMARK>");
        }
        result.append("</RECORD>");
        result.append("</OUT>");
        return result.toString();
    }

    /**
     * Builds the state-query reply from the same echoed header fields as the push reply, with
     * FILE_TYPE 1261 and the state code from response as the only RESULT value.
     */
    private String ordStateResponse(String xmlInfo, StringBuffer result, String state) {
        result.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
        result.append("<OUT>");
        result.append("<FILE_TYPE>1261</FILE_TYPE>");
        result.append("<FUND_ID>");
        result.append(getTagValue(xmlInfo, "FUND_ID"));
        result.append("</FUND_ID>");
        result.append("<REPORT_TYPE>");
        result.append(getTagValue(xmlInfo, "REPORT_TYPE"));
        result.append("</REPORT_TYPE>");
        result.append("<BEGIN_DATE>");
        result.append(getTagValue(xmlInfo, "BEGIN_DATE"));
        result.append("</BEGIN_DATE>");
        result.append("<SERIAL_NO>");
        result.append(getTagValue(xmlInfo, SERIAL_NO));
        result.append("</SERIAL_NO>");
        result.append("<RECORD>");
        result.append("<RESULT>");
        result.append(state);
        result.append("</RESULT>");
        result.append("</RECORD>");
        result.append("</OUT>");
        return result.toString();
    }

    /**
     * 款项类型查询返回
     * @param xmlInfo
     * @param result
     * @param dataMap 款项类型编码与名称
     * @return
     */
    private String hkTypeResponse(String xmlInfo, StringBuffer result, Map<String, String> dataMap) {
        result.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
        result.append("<OUT>");
        result.append("<FILE_TYPE>OPR_TYPE</FILE_TYPE>");
        result.append("<FILE_DATE>");
        result.append(getTagValue(xmlInfo, FILE_DATE));
        result.append("</FILE_DATE>");
        result.append("<RECORD>");
        Iterator<String> it = dataMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            result.append("<OPR_TYPE value=\"");
            result.append(key);
            result.append("\" name=\"");
            result.append(dataMap.get(key));
            result.append("\" />");
        }
        result.append("</RECORD>");
        result.append("</OUT>");
        logger.log("恒远系统请求-查询款项类型返回：" + result.toString());
        return result.toString();
    }

    /**
     * 获取标签中的属性值
     *
     * @param xmlInfo
     * @param tag
     * @return
     */
    private String getTagValue(String xmlInfo, String tag) {
        String result = "";
        String start = "<" + tag + ">";
        String end = "</" + tag + ">";
        try {
            // If the opening or closing tag is missing, an index error is thrown and turned into a
            // ServiceException; a null request fails the same way.
            int begIdx = xmlInfo.indexOf(start);
            if (begIdx < 0) {
                throw new StringIndexOutOfBoundsException(begIdx);
            }
            // If the first closing tag comes before the opening tag, substring throws, and that is
            // also turned into the ServiceException.
            result = xmlInfo.substring(begIdx + start.length(), xmlInfo.indexOf(end));
        } catch (Exception e) {
            logger.log("异常信息：",e);
            throw new ServiceException("获取标记内容失败", e);
        }
        return result;
    }
}
