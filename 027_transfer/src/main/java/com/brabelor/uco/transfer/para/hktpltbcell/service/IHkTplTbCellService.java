/*
 * Gives the table-cell service a type that adds nothing beyond the generic service contract.
 */
package com.brabelor.uco.transfer.para.hktpltbcell.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IHkTplTbCellService extends IServiceBus {

}
