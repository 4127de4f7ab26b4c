// Stand-in for the maker's interface com.brabelor.dayf.actProvider.statistic.asset.service.IAssetStatsService: accrual totals of accounting items as a platform service.
package com.brabelor.dayf.actProvider.statistic.asset.service;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IAssetStatsService {
    /**
     * Sum of the accruals of the item between the dates (inclusive), times the direction;
     * elements lists further item codes taken together with it.
     */
    double accrualFunc(Connection conn, String port, Date begin, Date end, String secCode, String daiCode,
            int direction, String mode, List<String> elements);
}
