package com.brabelor.uco.dataintegration.support.dataservice.service.impl;

import com.brabelor.uco.dataintegration.support.dataservice.service.IGenerateService;

import java.util.HashMap;
import java.util.List;

/**
 * Word files of the remittance templates, built as FileDownLoadService builds them.
 */
public class GenerateService implements IGenerateService {

	/**
	 * The Word file of a template filled with the instruction of the id. The instruction module passes the instruction
	 * id, its pay date (yyyyMMdd), its portfolio and the template code, in this order; the answer is the file's path
	 * from the file store (transfer/word/...).
	 */
	public String generateWord(String id, String date, String portCode, String tplCode) throws Exception {
		// Reads the data row by id alone, first as an instruction, then as a fund account. No
		// caller parameters are passed, so the cells draw only on that row. Fails when neither
		// table has the id or the template code is unknown.
		return new FileDownLoadService().word(id, tplCode);
	}

	public void addPmServerExportFileInfo(String executeId, String reportCode, String docList) {
		throw new UnsupportedOperationException("addPmServerExportFileInfo");
	}

	public List<String> generateWord(List<String> idList, List<String> docList) throws Exception {
		throw new UnsupportedOperationException("generateWord");
	}

	public String generateXmlFile(HashMap<String, Object> hm) throws Exception {
		throw new UnsupportedOperationException("generateXmlFile");
	}

	public String DelExpFileOnServer(String filePath) throws Exception {
		throw new UnsupportedOperationException("DelExpFileOnServer");
	}

	public String sendWSNotifications(String executeId, String msg) {
		throw new UnsupportedOperationException("sendWSNotifications");
	}

	public String DelExpFileOnServer(List<String> fileNameList) throws Exception {
		throw new UnsupportedOperationException("DelExpFileOnServer");
	}

	public String delExpFileOnServer(List<String> fileNameList, boolean isCopyAttachToPlatform) throws Exception {
		throw new UnsupportedOperationException("delExpFileOnServer");
	}

	public String getPortCodeAndDateAndReCode(String reportCode, String docList) {
		throw new UnsupportedOperationException("getPortCodeAndDateAndReCode");
	}

	public String insertRecord(List<String> recordList) {
		throw new UnsupportedOperationException("insertRecord");
	}
}
