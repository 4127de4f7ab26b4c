package com.brabelor.uco.support.comm.pojo;

/**
 * 交易结算天数参数
 */
public class TdSettDays {
}
