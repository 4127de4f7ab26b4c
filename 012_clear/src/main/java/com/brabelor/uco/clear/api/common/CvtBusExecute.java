/*
 * Runs one conversion business as a chain: the convert models run in the order they were added,
 * and each gets the model left by the step before, starting from the one given to the constructor.
 * The clear-trade models then run on the last model with the combined business list. The converted
 * row counts decide whether clearing runs, and they set the run log status to Doing or, when
 * nothing was converted, to Warn.
 */
package com.brabelor.uco.clear.api.common;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseConvertModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换业务执行类
 * 
 */
public final class CvtBusExecute {
	
	// 用于存储一个转换业务中的多个执行类

	private BaseModel model;
	/**
	 * Starting total handed to every convert model; execute adds to it, so it carries over between
	 * calls.
	 */
	private long sumRowCount = 0;
	
	public CvtBusExecute(BaseModel model){
		// Replaced during execute by the last convert model, so a second execute call starts from
		// that model.
		this.model = model;
	}
	
	private List<BaseClearTradeModel> clearModelList = new ArrayList<BaseClearTradeModel>();
	private List<BaseConvertModel> convertModelList = new ArrayList<BaseConvertModel>();
	
	/**
	 * @return the sumRowCount
	 */
	public long getSumRowCount() {
		return sumRowCount;
	}

	/**
	 * @param sumRowCount
	 */
	public void setSumRowCount(long sumRowCount) {
		this.sumRowCount = sumRowCount;
	}

	public <T extends BaseConvertModel> void addConvertModel(Class<T> clazz)
			throws Exception {
		// Built through the class's no-argument constructor; any failure to create it is thrown to
		// the caller.
		BaseConvertModel model = clazz.newInstance();
		convertModelList.add(model);
	}
	
	public <T extends BaseClearTradeModel> void addClearTradeModel(BaseClearTradeModel model) throws Exception{
		clearModelList.add(model);
	}
	
	
	public String execute() throws Exception {
		List<String> lstBusiness = new ArrayList<String>();
		String reval = "";
		int rowCount = 0;
		
		if (null != convertModelList && convertModelList.size() > 0) {
			for (BaseConvertModel convertModel : convertModelList) {
				convertModel.setModel(model);
				convertModel.setSumRowCount(sumRowCount);
				// rowCount keeps a running total over all convert models, and that running total
				// is added to sumRowCount after each step.
				rowCount += convertModel.doConvert();
				sumRowCount +=rowCount;//累加转换行数
				model = convertModel;
				if (null != convertModel.getLstBusiness()) {
					lstBusiness.addAll(convertModel.getLstBusiness());
				}
			}
		}
		if(rowCount>0){
			model.getRunLog().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Doing);
		}
		// Clearing runs when something was converted or when no convert model was added; otherwise
		// it is skipped.
		if (rowCount > 0 || null == convertModelList || convertModelList.size() == 0) {
			if (null != clearModelList && clearModelList.size() > 0) {
				for (BaseClearTradeModel clearModel : clearModelList) {
					clearModel.setModel(model);
					clearModel.setLstBusiness(lstBusiness);
					// Only the last clear model's result is returned; with no clear models the
					// result is an empty string.
					reval = clearModel.doClearTrade();
				}
				return reval;
			}
		} else if (rowCount == 0 && sumRowCount == 0) {
			model.getRunLog().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			model.getRunLog().getRecord().setC_Mes_Text("无清算数据");
		}
		
		return reval;
	}
}
