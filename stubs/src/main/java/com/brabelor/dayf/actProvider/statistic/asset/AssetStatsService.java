// Stand-in for the maker's class com.brabelor.dayf.actProvider.statistic.asset.AssetStatsService: accounting item balance of a portfolio on a date on a given connection.
package com.brabelor.dayf.actProvider.statistic.asset;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;

import java.sql.Connection;
import java.util.Date;

public class AssetStatsService {
    private Connection dbConn;

    public void setDbConn(Connection conn) {
        this.dbConn = conn;
    }

    public double statsActItemBalance(String port, String secCode, Date date, String daiCode, String andClause) throws Exception {
        return AdmStockStats.statsActItemBalance(dbConn, port, secCode, date, daiCode, andClause).getPortMoney();
    }
}
