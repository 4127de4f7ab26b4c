package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

/**
 * Contract for building and sending return messages; each doXXXX method handles one message type
 * named by its code.
 */
public interface IRetMsgProcessService extends IServiceBus {

    /**
     *发送通用接口信息
     * @param pojoList
     * @param sendType
     * @param isSuccess
     * @param state
     * @param pojoId
     * @param mailAddr
     */
    public void do1251(List<BasePojo> pojoList, String sendType , boolean isSuccess, String state, String pojoId, String mailAddr);

    /**
     * 发送通用接口信息
     * @param pojoList
     * @param isWaitAmend
     * @param waittingManualConfirm
     * @param isSuccess
     * @param state
     * @param code
     * @param message
     */
    public void do1262( List<BasePojo> pojoList,boolean isWaitAmend,boolean waittingManualConfirm,boolean isSuccess,  String state,String code ,String message);

    /**
     * 发送TG126的信息
     * @param pojoList
     * @param isWaitAmend
     * @param waittingManualConfirm
     * @param isSuccess
     * @param isSendTG
     * @param state
     * @param message
     */
    public void doTG126( List<BasePojo> pojoList,boolean isWaitAmend,boolean waittingManualConfirm,boolean isSuccess, boolean isSendTG ,  String state, String message);

    /**
     * 发送TG105的信息
     * @param pojoList
     * @param state
     * @param message
     */
    public void doTG105( List<BasePojo> pojoList, String state, String message);

    /**
     * 发送1342的信息
     * @param pojoList
     * @param isSuccess
     * @param state
     * @param code
     * @param message
     */
    public void do1342( List<BasePojo> pojoList, boolean isSuccess, String state, String code, String message);

    /**
     * 发送TG104的信息
     * @param pojoList
     * @param isSendTG
     * @param state
     * @param message
     */
    public void doTG104(   List<BasePojo> pojoList,boolean isSendTG,  String state,  String message);

    /**
     *发送一处理的信息
     * @param pojoList
     * @param state
     */
    public void do1072( List<BasePojo> pojoList,String state);

    /**
     * 发送2一处理的信息
     * @param pojoList
     * @param state
     */
    public void do1062( List<BasePojo> pojoList,String state);

    /**
     * 发送3一处理的信息
     * @param pojoList
     * @param state
     */
    public void do1082( List<BasePojo> pojoList,String state);

    /**
     * 调用类别接口发送信息
     * @param addr
     * @param state
     * @param message
     * @param bankStringID
     */
    public String infoSplicingAndSend( String addr ,String state ,String message, String bankStringID);

    /**
     *发送1072等异动的信息
     * @param state
     */
    public void doUnusual(  String state);

    /**
     * 处理签收回执信息  不用发送信息 除了本地信息
     * @param state
     */
    public void doUnusual1072(  String state);
}
