/*
 * Declares seal operations: an image query, a duplicate check returning a result string, and
 * fetching image text by seal id.
 */
package com.brabelor.uco.transfer.unifypay.para.seal.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.para.seal.pojo.Seal;

/**
 * 印章服务接口
 * 
 */
public interface ISealService extends IServiceBus {
	public String queryImage(String list);

	/**
	 * 校验印章重复性
	 * 
	 * @param baobj
	 * @return
	 */
	public String checkDuplicate(Seal baobj);

	/**
	 * 通过印章id获取图片字符串
	 * 
	 * @param id
	 * @return
	 */
	public String getPicBase64Str(String id);

}
