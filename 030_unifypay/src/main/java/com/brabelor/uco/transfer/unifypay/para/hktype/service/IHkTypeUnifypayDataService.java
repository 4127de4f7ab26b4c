package com.brabelor.uco.transfer.unifypay.para.hktype.service;

import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.uco.transfer.unifypay.para.hktype.pojo.HkType;

/**
 * 
 * @ClassName: IHkTypeUnifypayDataService 
 * @Description: 账户树业务数据接口
 */
@GenericPojo(pojo=HkType.class)
public interface IHkTypeUnifypayDataService extends IControlDataService, IKeyConvertDataService { 
}
