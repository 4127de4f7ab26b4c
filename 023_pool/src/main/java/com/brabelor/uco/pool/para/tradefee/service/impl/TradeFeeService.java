/*
 * Manages trade fee records together with their fee parameter rows, keeping both in step on
 * insert, update and delete. Each write first passes the incoming pojos to
 * TradeFeeDao.packFeeParaInfo, which yields the FeePara rows to handle through FeeParaService,
 * before or instead of the base ServiceBus write. Queries run through the base class, then attach
 * each record's parameters and derive its pay type and fee party from them.
 */
package com.brabelor.uco.pool.para.tradefee.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.pool.para.feepara.pojo.FeePara;
import com.brabelor.uco.pool.para.feepara.service.impl.FeeParaService;
import com.brabelor.uco.pool.para.tradefee.dao.TradeFeeDao;
import com.brabelor.uco.pool.para.tradefee.dao.TradeFeeSqlBuilder;
import com.brabelor.uco.pool.para.tradefee.pojo.TradeFee;
import com.brabelor.uco.pool.para.tradefee.service.ITradeFeeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TradeFee Service
 *
 */
public class TradeFeeService extends ServiceBus<TradeFeeService>  implements ITradeFeeService
{
    private TradeFeeDao serviceDao = null;
    
    private FeeParaService paraservice = null;

    public TradeFeeService()
    {
        // The same DAO is kept in serviceDao for its own queries and in the inherited dao field,
        // so base-class insert, update, delete and query run against that one instance.
        serviceDao = new TradeFeeDao(DbPoolFactory.getInstance().getPool(), new TradeFeeSqlBuilder());
        dao = serviceDao;
        paraservice = new FeeParaService();
    }
    
    public String insert(List<BasePojo> pojoList) {
		
		String retInfo = "";
		// Starts empty and is only read afterwards, so its contents come from packFeeParaInfo; it
		// feeds the save message.
		List<String> cidenList = new ArrayList<String>();
		List<BasePojo> feebaseList = serviceDao.packFeeParaInfo(pojoList,cidenList);
		// When parameter rows come back, only they are inserted here and the save message is built
		// from cidenList; with none, the base insert runs only if cidenList is also empty.
		if (feebaseList!=null&&feebaseList.size()>0) {
			paraservice.insert(feebaseList);
			retInfo = ReturnInfoGenerator.getSaveOKStr(menuId, cidenList);
			return retInfo;
		} else {
			if (cidenList.size()==0) {
				retInfo = super.insert(pojoList);
				} else {
				retInfo = ReturnInfoGenerator.getSaveOKStr(menuId, cidenList);
				}
			}
		return retInfo;
		
	}
	
	public String updateById(List<BasePojo> pojoList) {
		
		List<String> cidenList = new ArrayList<String>();
		List<BasePojo> feebaseList = serviceDao.packFeeParaInfo(pojoList,cidenList);
		if (feebaseList != null && feebaseList.size() > 0) {
			for (BasePojo feepojo:feebaseList) {
			FeePara feeParaObj = (FeePara) feepojo;
			// A non-blank id after trimming marks an existing parameter row to update; a null or
			// blank id means a new row to insert.
			if (feeParaObj.getId()!=null && !"".equals(feeParaObj.getId().trim())) {
				paraservice.updateById(feepojo);
			} else {
				paraservice.insert(feepojo);
				}
			}
		}
		// Runs after the parameter rows are handled, whether or not any were found.
		return super.updateById(pojoList);
	}
	
	public String deleteById(List<BasePojo> pojoList) {
		
		List<String> cidenList = new ArrayList<String>();
		List<BasePojo> feebaseList = serviceDao.packFeeParaInfo(pojoList,cidenList);
		if (feebaseList != null && feebaseList.size() > 0) {
			
			paraservice.deleteById(feebaseList);
			
		}
		return super.deleteById(pojoList);
	}
    
	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page)
	{	
		QueryRes res = super.queryByCondition(paraMap, page);

		List<BasePojo> tradeFee = res.getDataList();
		
		if (tradeFee!=null&&tradeFee.size()>0) {
			for (BasePojo pojo:tradeFee) {
				
				TradeFee feeObj = (TradeFee)pojo;
				
                String realId = feeObj.getId();
				
				if (realId != null && !"".equals(realId)) {
				
                    List<FeePara> paraList = paraservice.queryFeeParaPojo(realId);
				
				    if (paraList != null) {
					
					   for (FeePara paraObj:paraList) {
						
						   // Example: parameters CBox_SZLX="2" and CBox_FYSZF="A" give pay type 流出
						   // and fee party A; any CBox_SZLX value other than "1" counts as 流出, and
						   // when a code repeats, the last row wins.
						   if ("CBox_SZLX".equals(paraObj.getC_PARA_CODE())) {

							   if ("1".equals(paraObj.getC_PARA_VALUE())) {

								   feeObj.setC_PAY_TYPE("流入");
							   
							   } else {
							   
								   feeObj.setC_PAY_TYPE("流出");
					   
							   }

						   }
						
						   if ("CBox_FYSZF".equals(paraObj.getC_PARA_CODE())) {
					   
							   feeObj.setC_FEE_PARTY(paraObj.getC_PARA_VALUE());
					   
						   }
					
					   }
					
				   }
				
				   // Set even when the lookup returned null.
				   feeObj.setParaList(paraList);
				}
			}
		
		    return res;
		}
		
		else {
		
		    return res;
		}
	}

	@Override
	public TradeFee queryFixRateOrMoneySql(String c_fee_code,String c_para_value,String c_fee_type) {
		
		List<BasePojo> tradeFee = serviceDao.queryFixRateOrMoneySql(c_fee_code,c_para_value,c_fee_type);
		
		if (tradeFee!=null&&tradeFee.size()>0) {
			
			// Only the first matching row is returned; further matches are ignored.
			return (TradeFee)tradeFee.get(0);
			
		}
		
		else {
			
			return null;
			
		}
	}

	@Override
	public String queryIeCode(String c_strFeeCode) {
		
		 return serviceDao.queryIeCode(c_strFeeCode);
		
	}

	
}
