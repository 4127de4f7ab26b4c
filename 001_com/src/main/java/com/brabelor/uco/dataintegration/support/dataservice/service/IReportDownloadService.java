/*
 * Declares a single operation that takes a report code and returns a String.
 */
package com.brabelor.uco.dataintegration.support.dataservice.service;

public interface IReportDownloadService {
    public String ReportDownloadManager(String reportCode);
}
