// Stand-in for the maker's interface com.brabelor.dayf.actProvider.statistic.stock.service.IAdmStockStatsService: accounting item balances as a platform service.
package com.brabelor.dayf.actProvider.statistic.stock.service;

import com.brabelor.dayf.actProvider.statistic.stock.StockStatsResult;

import java.sql.Connection;
import java.util.Date;

public interface IAdmStockStatsService {
    StockStatsResult actItemBalance(Connection conn, String port, String secCode, Date date, String daiCode,
            String andClause);
}
