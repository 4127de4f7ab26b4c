/*
 * Runs one reconciliation. It builds a StockCheck bound to this model, deletes that check's
 * earlier data, and then picks a single routine from cfgCode and mkt. Only the INFI_JY_GZQQ_CCHQ
 * path returns a non-null value.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.framework.clr.business.stockcheck.StockCheck;

public class ClearDzTrade extends BaseClearTradeModel {

	/*实现清算方法的接口*/
	public String doClearTrade() throws Exception {
		/*
		 * 所有的业务数据信息已经搜集完毕，下面开始
		 * 准备转换数据集合
		 */
		StockCheck check = new StockCheck();
		check.setModel(this);
		check.init();  //初始化一些基本数据
		check.setLogWraper(this.getLogWraper());
		// The delete runs before every branch, including the early return for INFI_JY_GZQQ_CCHQ.
		check.delete(); //删除数据
		// cfgCode is tested first and must not be null. For this code the market is not looked at.
		if(cfgCode.equals("INFI_JY_GZQQ_CCHQ")){
			int result = check.doQqccDz();
			// A zero from doQqccDz maps to JIA, and any other value maps to ZHEN.
			return result == 0 ? VocabularyConsts.JIA : VocabularyConsts.ZHEN;
		}else{
			if(mkt.equals("XSHE")){
				//sjs对账
				if(cfgCode.equals("INFI_ZX_SJSFW")){
					check.doSjsFwDz();
				}else if(cfgCode.equals("SJSJGNEW")){//新综改sjs对账
					check.doSjsJgNewDz();
				}else{
					check.doSjsDz();
				}
			}else if(mkt.equals("XSHG")){//上海
				if(cfgCode.equals("INFI_JY_QQ_OPHYCC")){//持仓对账
					check.hydz();
				}else if(cfgCode.equals("INFI_ZX_QTSL_SH")){//每日三参数对账
					check.doQtsldzsj();
				}else{ //现金资产对账
					check.zdye();
				}
			}else if(mkt.equals("CCFX")){//中金所
				check.doZjsDz();//增加中金所对账数据
			}else if(mkt.equals("HKCG")){//沪港通
				check.doGgtDz();
			}else if(mkt.equals("HTF")){
				check.doHtfDz();
			}else if(mkt.equals("COTC")){
				check.doHtDz();
			}else if(mkt.equals("NEEQ")){//北交所
				check.doBjsDz();//增加北交所对账数据
			}else if(cfgCode.equals("INFI_ZX_HOLDDATA_QH")){
				check.doJkzxDz();
			}else if(cfgCode.equals("INFI_ZX_DZ_BZHYJSMX")){
				//保证金划转结算明细对账
				check.doHtBzhyjsmxDz();
			}else if(cfgCode.equals("INFI_ZX_DZ_JYJSD")){
				//交易结算单对账
				check.doHtJyjsd();
			}else if(mkt.equals("HKCS")){//港股通卖
				check.doSgtDz();
			}
		}
		// All market branches return null, including a market that matched no branch.
		return null;
	}

	public String getClearMapSource() throws Exception {
		return null;
	}

}
