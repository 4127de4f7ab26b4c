// Stand-in for the maker's result of an accounting item balance (com.brabelor.dayf.actProvider.statistic.stock): the balance in portfolio currency and the amount.
package com.brabelor.dayf.actProvider.statistic.stock;

import java.math.BigDecimal;

public class StockStatsResult {
    private final double portMoney;
    private final BigDecimal amount;

    public StockStatsResult(double portMoney, BigDecimal amount) {
        this.portMoney = portMoney;
        this.amount = amount;
    }

    public double getPortMoney() { return portMoney; }
    public BigDecimal getAmount() { return amount; }
}
