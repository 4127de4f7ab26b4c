/*
 * Runs the daily confirmation pass over one business date. It first copies the day's account and
 * trade applications into the application tables, then walks the business order list from
 * DailyUtil and calls the matching confirmation method for each code. Codes are compared
 * case-insensitively, and confirmations run in the order the list gives. Freezing, share balance
 * change, fund conversion and custody transfer codes take no action, and codes not listed are
 * skipped.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.business;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.DailyUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * @Description: 交易确认
 */
public class TapclOper {
	public static void main(String[] args) {
	}
	Date ywDate = null;
	DailyUtil util = null;
	public TapclOper() throws SQLException,YssException {
		this.util = new DailyUtil(DbPoolFactory.getInstance().getPool(),null);
		this.ywDate = this.util.getWordday();
	}
	/**
	 * The two inserts must come before the loop: TradeOper's confirm methods read T_TA_APP_TRADE
	 * rows for the business date, and insertAppTrade is what fills them.
	 */
	public void entrance() throws Exception{
		// TradeOper's constructor takes its own pool connection and reads the business date
		// itself, apart from this class's util.
		AccountOper accOper = new AccountOper();
		TradeOper tradeOper = new TradeOper();		
		StockOper stockOper = new StockOper();
//		应用账户初始化
		accOper.insertAppAccount();
//		交易申请数据的初始化
		tradeOper.insertAppTrade();
//		获取tapcl审核后的数据业务顺序
		ArrayList<String> listbus = util.getBusinessOrder(null);
//		循环业务顺序列表，判断业务做处理
		for(String strbus: listbus){
//			处理业务为开户确认的数据
			if("ACC_KH".equalsIgnoreCase(strbus)){
//				应用账户开户确认
				accOper.addAccountConfirm();
			}
//			处理业务为交易账户的开户确认的数据
			else if("TACC_KH".equalsIgnoreCase(strbus)){
//				应用交易账户开户确认
				accOper.addTradeAccountConfirm();
			}
//			处理业务为冻结账户的数据
			else if("ACC_DJ".equalsIgnoreCase(strbus) ||
							"TACC_DJ".equalsIgnoreCase(strbus)){
//				此处不做处理
			}
//			处理业务为账户变更的数据
			else if("ACC_XG".equalsIgnoreCase(strbus)){
//				应用账户变更确认
				accOper.modifyAccountConfirm();
			}
//			处理业务为交易账户变更的数据
			else if("TACC_XG".equalsIgnoreCase(strbus)){
//				应用交易账户变更确认
				accOper.modifyTradeAccountConfirm();
			}
//			处理业务为份额余额更换的数据
			else if("TRADE_FJYGH".equalsIgnoreCase(strbus)){				
				
			}
//			处理业务为认购的数据
			else if("TRADE_RG".equalsIgnoreCase(strbus)){
//				交易认购业务确认
				tradeOper.rgTradeconfirm();
			}
//			处理业务为申购的数据
			else if("TRADE_SG".equalsIgnoreCase(strbus)){
//				交易申购业务确认
				tradeOper.sgTradeconfirm();
			}
//			处理业务为赎回的数据
			else if("TRADE_SH".equalsIgnoreCase(strbus)){
//				交易赎回业务确认
				tradeOper.shTradeconfirm();
			}
//			处理业务为基金转换、转托管的数据
			else if("TRADE_JJZH".equalsIgnoreCase(strbus) ||
							"TRADE_ZTG".equalsIgnoreCase(strbus)){
//				此处不做处理
			}
//			处理业务为账户销户的数据
			else if("ACC_XH".equalsIgnoreCase(strbus)){
//				应用账户销户确认
				accOper.delAccountConfirm();
			}
//			处理业务为交易账户销户的数据
			else if("TACC_XH".equalsIgnoreCase(strbus)){
//				应用交易账户销户确认
				accOper.delTradeAccountConfirm();
			}
//			处理业务为证券的数据
			else if("STOCK".equalsIgnoreCase(strbus)){
//				证券产品入库
				stockOper.entrance();
			}
		}	
	}
}
