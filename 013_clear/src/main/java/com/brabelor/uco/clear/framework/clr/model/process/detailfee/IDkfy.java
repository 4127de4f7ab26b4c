package com.brabelor.uco.clear.framework.clr.model.process.detailfee;

/**
 *<p>
 *对敲费用计算接口
 *</p>
 * <p>
 * 类的详细说明：计算对敲费用具体类需实现该接口
 * </p>
 *
 */
public interface IDkfy {
	/**
	 * 查询当前需计提的对敲费用
	 * @param portCode
	 * @param jsDate
	 * @return
	 * @throws Exception
	 */
	public String calcDkfy (String portCode ,String jsDate)throws Exception;
}
