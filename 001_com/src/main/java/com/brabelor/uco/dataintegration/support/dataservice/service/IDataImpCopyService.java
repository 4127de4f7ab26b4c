/*
 * Adds no methods; it only puts the inherited ICopyAbleFun contract under RestfulSupported.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

import com.brabelor.framework.api.mvc.ICopyAbleFun;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

@RestfulSupported
public interface IDataImpCopyService extends ICopyAbleFun {

}
