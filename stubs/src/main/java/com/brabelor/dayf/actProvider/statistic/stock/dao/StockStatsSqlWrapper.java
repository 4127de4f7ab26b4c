// Stand-in for the maker's class com.brabelor.dayf.actProvider.statistic.stock.dao.StockStatsSqlWrapper: the SQL of an accounting item balance: the stock (T_D_AI_STOCK) on the stock date plus the accruals (T_D_AI_ACT_VAL, signed by T_S_DAI_ITEM.N_FUND_WAY) after it.
package com.brabelor.dayf.actProvider.statistic.stock.dao;

public final class StockStatsSqlWrapper {
    private StockStatsSqlWrapper() {}

    /**
     * Three sections, each followed by andClause (on alias a): the stock on the stock date
     * (parameters: port, stockDate), the accruals of the items checked after it up to the end date
     * (port, stockDate, endDate), and the same for accruals without an item entry, counted as inflow
     * (port, stockDate, endDate). The result has one row with N_ORIG_MONEY, N_PORT_MONEY and N_AMOUNT.
     */
    public static String getCommonStockStatsSql(String selectFields, String andClause) {
        String and = andClause == null ? "" : andClause;
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT NVL(SUM(N_PORT_MONEY), 0) AS N_ORIG_MONEY, NVL(SUM(N_PORT_MONEY), 0) AS N_PORT_MONEY,");
        sql.append(" NVL(SUM(N_AMOUNT), 0) AS N_AMOUNT FROM (");
        sql.append(" SELECT a.N_PORT_MONEY, a.N_AMOUNT FROM T_D_AI_STOCK a WHERE a.C_PORT_CODE = ? AND a.D_STOCK = ? ").append(and);
        sql.append(" UNION ALL SELECT a.N_PORT_MONEY * b.N_FUND_WAY AS N_PORT_MONEY, a.N_AMOUNT * b.N_FUND_WAY AS N_AMOUNT");
        sql.append(" FROM T_D_AI_ACT_VAL a JOIN T_S_DAI_ITEM b ON a.C_DAI_CODE = b.C_DAI_CODE");
        sql.append(" WHERE a.C_PORT_CODE = ? AND a.D_CHK_ACC > ? AND a.D_CHK_ACC <= ? ").append(and);
        sql.append(" UNION ALL SELECT a.N_PORT_MONEY, a.N_AMOUNT FROM T_D_AI_ACT_VAL a");
        sql.append(" WHERE a.C_PORT_CODE = ? AND a.D_CHK_ACC > ? AND a.D_CHK_ACC <= ? ");
        sql.append(" AND NOT EXISTS (SELECT 1 FROM T_S_DAI_ITEM b WHERE b.C_DAI_CODE = a.C_DAI_CODE) ").append(and);
        sql.append(") T");
        return sql.toString();
    }
}
