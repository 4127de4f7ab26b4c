package com.brabelor.uco.transfer.unifypay.timejob.service;

/**
 * 定时任务调度服务
 */
public interface ITimerSchedulerService {
}
