/*
 * Runs the conversion step for linked payment instructions. First, the SelPortData step fills the
 * result table with the day's matching instruction rows. Then three XML mapping files are applied
 * in turn through one converter executor, and each file tags one business-type group. The row
 * counts from the three passes are summed. A zero count at either stage sets the run log to a
 * warning with a no-data message and returns 0.
 */
package com.brabelor.uco.clear.ldfkzl.cvt;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.util.BundleServiceUtil;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.control.execute.BaseConvertModel;
import com.brabelor.uco.clear.api.control.execute.impl.CvtProcessExecutor;
import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorFactory;
import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorService;
import com.brabelor.uco.clear.ldfkzl.activator.LdfkzlActivator;
import com.brabelor.uco.clear.ldfkzl.cvt.config.LdfkzlTabEnum;
import com.brabelor.uco.clear.ldfkzl.cvt.process.SelPortData;

import executlog.LogInfoBuilder;

public class LDFKZL extends BaseConvertModel {
	public LDFKZL() {
	}

	
	@Override
	public int doConvert() throws Exception {
		int rowCount = 0;
		// The count returned for the SelPortData step decides whether the mapping passes run at
		// all.
		rowCount = CvtProcessExecutor.execute(SelPortData.class, this, getLogWraper());
		if (rowCount == 0){
			runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			runLog.getRecord().setC_Mes_Text("无清算数据");
			return 0;
		}
		// The converter executor comes from a bundle-service factory, and the one instance from
		// getNewInstance is reused for all three mappings.
		IBaseServiceFactory serviceFactory = (ICvtCfgExecutorFactory) BundleServiceUtil.getService(ICvtCfgExecutorFactory.class, LdfkzlActivator.class);
		ICvtCfgExecutorService executor = (ICvtCfgExecutorService) serviceFactory.getNewInstance();
		// Reset so the returned total covers only rows handled by the mapping passes, not the
		// first step's rows.
		rowCount = 0;
		
		// Each pass re-binds this model and loads its own mapping file before it executes; the
		// files are named after the C_YWLX_TYPE codes that SelPortData writes.
		executor.setCvtCfgExecutor(this);
		executor.loadCvtMapping(getClearMapPathForZjzj());
		// A fresh builder for each pass keeps each business item's log name separate.
		LogInfoBuilder loginBuilder = new LogInfoBuilder();
		loginBuilder.setBusiItemName("资金追加提取业务打标识");
		executor.executor(getLogWraper(), loginBuilder);
		rowCount+= executor.getRowCount();
		
		executor.setCvtCfgExecutor(this);
		executor.loadCvtMapping(getClearMapPathForSzjz());
		loginBuilder = new LogInfoBuilder();
		loginBuilder.setBusiItemName("收支结转业务打标识");
		executor.executor(getLogWraper(), loginBuilder);
		rowCount+= executor.getRowCount();
		
		executor.setCvtCfgExecutor(this);
		executor.loadCvtMapping(getClearMapPathForZjhh());
		loginBuilder = new LogInfoBuilder();
		loginBuilder.setBusiItemName("资金汇划业务打标识");
		executor.executor(getLogWraper(), loginBuilder);
		rowCount+= executor.getRowCount();
		// All three passes together handled zero rows, so this is reported the same way as an
		// empty first step.
		if (rowCount == 0){
			runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			runLog.getRecord().setC_Mes_Text("无清算数据");
			return 0;
		}
		return rowCount;
	}

	/**
	* 功能: 获取配置文件路徑
	* @return 
	* String
	* @throws Exception 
	*/
	private String getClearMapPathForZjzj() throws Exception{
		// The mapping file is looked up by getSource, with LdfkzlTabEnum as the anchor class.
		return getSource(LdfkzlTabEnum.class, "ConvertMapForZJZJ.xml");
	}
	
	private String getClearMapPathForSzjz() throws Exception{
		return getSource(LdfkzlTabEnum.class, "ConvertMapForSZJZ.xml");
	}
	
	/**
	 * 获取配置文件路径
	 * @return
	 * @throws Exception
	 */
	private String getClearMapPathForZjhh() throws Exception{
		return getSource(LdfkzlTabEnum.class,"ConvertMapForZJHH.xml");
	}
}
