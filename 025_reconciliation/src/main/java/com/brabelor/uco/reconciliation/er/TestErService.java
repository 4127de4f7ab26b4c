/*
 * Runs ErService.insert by hand on the contents of one reconciliation data file read from a local
 * folder. Each assignment to contans replaces the one before, so only 1021.txt is read, and any
 * exception is discarded.
 */
package com.brabelor.uco.reconciliation.er;

import com.brabelor.uco.reconciliation.er.service.impl.ErService;

import dzdz.test.FileUtil;

public class TestErService {

	public static void main(String[] args) {
		String file = "D:\\temp\\对账数据\\";
		file = file + "test\\";
		ErService service  = new ErService();
		try{
			String contans = "1011.txt";
			contans = "1001.txt";
			contans = "1031.txt";
			contans = "1022.txt";
			contans = "1021.txt";
			String sc = FileUtil.readFileByLines(file+contans);
			service.insert(sc);
		}catch(Exception e){
			
		}
	}
}
