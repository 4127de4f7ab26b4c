/*
 * Takes batches of TransPojo messages from the subscriber and passes qualifying payloads to
 * ErService.insert. An isStart flag, set by start and cleared by stop, gates receive. A batch is
 * handled only when the sender is "MRAPI", the flag is set and the list is non-empty. A failure on
 * one item is logged and the rest of the batch still runs.
 */
package com.brabelor.uco.reconciliation.er.mrapi;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.reconciliation.er.service.impl.ErService;

import dzdz.common.IMessageProcess;
import dzdz.common.pojo.TransPojo;

import java.util.List;

public class MessageProcess implements IMessageProcess {

	private ErService service = new ErService(); 

	private Logger logger = LogManager.getLogger(MessageProcess.class);

	/**
	 * Until start is called, receive drops every batch.
	 */
	private boolean isStart = false;



	@Override
	public String connect(String sender) {

		return null;
	}

	@Override
	public String start(String sender) {

		if(!isStart){

			isStart = true;

			logger.log("启动接收器 ");

			logger.log(Thread.currentThread().getName());

		}


		return null;
	}

	@Override
	public String init(String sender, List<TransPojo> list) {

		return null;
	}

	@Override
	public String stop(String sender) {

		if(isStart){
			logger.log("停止接收器");
			isStart = false;



		}

		return null;
	}

	@Override
	public String receive(String sender, List<TransPojo> list) {

		logger.log(Thread.currentThread().getName());

		logger.log(sender + "," + isStart + "," + JsonUtil.toString(list));

		if(sender.equals("MRAPI") && isStart && list != null && list.size() > 0){

			// Items whose getResult is "1" are skipped, and the rest are inserted one by one. An
			// exception from any item, including one thrown by its result check, is caught inside
			// the loop.
			for(TransPojo pojo:list){

				try {

					if(!pojo.getResult().equals("1")){//获取的消息，非本系统发出的

						service.insert(pojo.getSendStr());

					}

				} catch (Exception e) {
					logger.log(DateUtil.getNow(), e);
				}

			}


		}

		return null;
	}

}
