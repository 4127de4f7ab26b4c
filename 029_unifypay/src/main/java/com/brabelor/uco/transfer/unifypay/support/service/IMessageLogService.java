/*
 * Declares message-log storage: batch insertion of MessageLog objects, lookup of a string map by
 * message id, and deletion by a date string.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.MessageLog;

import java.util.HashMap;
import java.util.List;

public interface IMessageLogService extends IServiceBus {
	int[] insertForBatch(List<MessageLog> list);
	HashMap<String, String> getLists(String msgId);
	String delByDate(String date);
}
