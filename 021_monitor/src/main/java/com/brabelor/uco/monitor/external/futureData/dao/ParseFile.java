/*
 * Turns a client's futures settlement statement into FileEntity records, usually one per position
 * row, with the account-level figures copied onto each record. getDataList reads a fixed-layout
 * GB18030 text statement: its header values sit on set line numbers, and its positions follow a
 * 持仓明细 heading as pipe-separated rows. getStockDataList reads one '@'-separated account line per
 * record. getDataListByExcel scans the 客户交易结算日报 sheet for labelled cells and then reads the rows
 * under the 持仓汇总 heading. All three return an empty list when the file does not exist, and they
 * share no state.
 */
package com.brabelor.uco.monitor.external.futureData.dao;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.monitor.external.futureData.pojo.FileEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ParseFile {

	public static List<FileEntity> getDataList(String filePath) throws Exception {
		List<FileEntity> dataList = new ArrayList<FileEntity>();

		// 打开文件
		File file = new File(filePath);
		// 检查文件是否存在
		if (file.exists()) {
			// 获取BufferedReader缓冲区读对象
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "GB18030"));
			// 字符串读入缓冲区
			String line = null;
			// 是否读取过持仓明细数据
			boolean isRead = false;
			// 行数
			int recordNum = 0;
			// 数据实体
			FileEntity vo = null;
			// 数据
			String clientId = "";
			String clientName = "";
			Date objDate = null;
			Double marginOccupied = 0.0;
			Double fundAvail = 0.0;
			int num = 0;
			// 文件读取
			if (null != reader) {
				while ((line = reader.readLine()) != null) {
					String readStr = line.trim();
					recordNum++;
					// 文档中有数据
					if (readStr.length() > 0) {
						vo = new FileEntity();
						// 获取客户ID与客户名称
						if (recordNum == 5) {
							String[] parts = readStr.split("：");
							clientId = parts[1].trim().substring(0, parts[1].trim().indexOf("客户名称")).trim();
							clientName = parts[2].trim();
							// 获取日期
						} else if (recordNum == 6) {
							// Everything after the first full-width colon is parsed as yyyyMMdd.
							// Without a colon, indexOf returns -1, so the whole line is parsed.
							String date = readStr.substring(readStr.indexOf("：") + 1, readStr.length());
							objDate = DateUtil.stringtoDate(date, "yyyyMMdd");
							// 获取保证金占用
						} else if (recordNum == 18) {
							String[] objArray = readStr.trim().split("：");
							// The value is the third colon-separated field, so the line needs at
							// least two full-width colons. A non-numeric value throws
							// NumberFormatException.
							marginOccupied = Double.parseDouble(objArray[2].trim());
							// 获取可用资金
						} else if (recordNum == 23) {
							String[] objArray = readStr.trim().split("：");
							fundAvail = Double.parseDouble(objArray[2].trim());
							// 持仓明细
						} else {
							// 判断数据行是否包含持仓明细
							boolean isExist = readStr.trim().contains("持仓明细");
							// The heading line stores its position in num and sets isRead, so the
							// following non-blank lines are parsed as position rows until a dashed
							// line clears isRead.
							if (isExist) {
								// 记录持仓明细标题所在行
								num = recordNum;
								// 定义布尔值，判断是否读取过持仓明细数据
								isRead = true;
							} else {
								vo.setClientId(clientId);
								vo.setClientName(clientName);
								vo.setDate(objDate);
								vo.setMarginOccupied(marginOccupied);
								vo.setFundAvail(fundAvail);
								// 判断是否存在持仓明细
								if ((recordNum == (num + 5)) || isRead) {
									// 判断数据是否读取完成
									boolean isFinish = readStr.trim().contains("------");
									// A row containing six dashes ends the position block. Any
									// other row is split on '|'. Index 0 is the text before the
									// leading bar, and the row needs at least 11 parts because
									// field 10 holds the settlement price.
									if (!isFinish) {
										String[] objArray = readStr.trim().split("\\|");
										vo.setExchange(objArray[1].trim());
										vo.setProduct(objArray[2].trim());
										vo.setInstrument(objArray[3].trim());
										vo.setOpenDate(DateUtil.stringtoDate(objArray[4].trim(), "yyyyMMdd"));
										vo.setBs(objArray[6].trim());
										vo.setPosition(objArray[7].trim());
										vo.setOpenPrice(Double.parseDouble(objArray[8].trim()));
										vo.setSettlementPrice(Double.parseDouble(objArray[10].trim()));
										isRead = true;
										dataList.add(vo);
									} else {
										isRead = false;
									}
								} else {
									// Outside a position block, a non-blank line still adds a
									// record carrying only header values when margin occupied or
									// available funds is non-zero. This lets an account without
									// position rows still produce entries. vo is never null here,
									// because it is created for every non-blank line.
									if (null != vo) {
										if ((marginOccupied != 0) || (fundAvail != 0)) {
											dataList.add(vo);
										}
									}
								}
							}
						}
					}
				}
			}
			reader.close();
		}

		return dataList;
	}

	/**
	 * Each non-blank line must read date@clientId@totalFunds@availableFunds, with the date in
	 * yyyy-MM-dd form. For example, a total of 1000 with 400 available stores margin occupied 600
	 * and available funds 400. The client name is always empty.
	 */
	public static List<FileEntity> getStockDataList(String filePath) throws Exception {
		List<FileEntity> dataList = new ArrayList<FileEntity>();

		// 打开文件
		File file = new File(filePath);
		// 检查文件是否存在
		if (file.exists()) {
			// 获取BufferedReader缓冲区读对象
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "GB18030"));
			// 字符串读入缓冲区
			String line = null;
			// 数据实体
			FileEntity vo = null;
			// 数据
			String clientId = "";
			Date objDate = null;
			Double marginOccupied = 0.0;
			Double fundAvail = 0.0;
			// 文件读取
			if (null != reader) {
				while ((line = reader.readLine()) != null) {
					String readStr = line.trim();
					// 文档中有数据
					if (readStr.length() > 0) {
						vo = new FileEntity();
						// 获取客户ID
						String[] parts = readStr.split("@");
						clientId = parts[1].trim();
						// 获取日期
						String date = parts[0];
						objDate = DateUtil.stringtoDate(date, "yyyy-MM-dd");
						// 获取客户总资金
						String allPrice = parts[2].trim();
						// 获取客户可用资金
						String usePrice = parts[3].trim();
						marginOccupied = Double.parseDouble(allPrice);
						fundAvail = Double.parseDouble(usePrice);
						vo.setClientId(clientId);
						vo.setClientName("");
						vo.setDate(objDate);
						vo.setMarginOccupied(marginOccupied - fundAvail);
						vo.setFundAvail(fundAvail);
						dataList.add(vo);
					}
				}
			}
			reader.close();
		}
		return dataList;
	}

	/**
	 * descode becomes the client ID of every record; no ID is read from the sheet. Each cell is
	 * checked for labels, and the value beside a label is fetched with ExcelUtil.getSpecialElement
	 * for that row and column. A later match overwrites an earlier one only when its value is
	 * non-empty.
	 */
	public static List<FileEntity> getDataListByExcel(String filePath, String descode) throws Exception {
		// 打开文件
		File file = new File(filePath);
		// 检查文件是否存在
		if (!file.exists()) {
			return new ArrayList<FileEntity>();
		}
		// 获取Excel Sheet
		Map<String, List<ArrayList<String>>> sheets = ExcelUtil.readExcel(filePath);
		// 数据实体集合
		List<FileEntity> dataList = new ArrayList<FileEntity>();
		// Without a sheet of exactly this name, the method returns an empty list.
		if (null != sheets && sheets.containsKey("客户交易结算日报")) {
			// 行数
			int rowNum = 0;
			int ccRowNum = 0;
			int treatyNum = 0;
			int point = 0;

			String fundAvail = null;// 可用资金
			String marginOccupied = null;// 保证金占用
			Date date = null;// 日期
			String clientName = null;// 客户名称
			String clientId = descode;// 客户ID
			System.out.println("客户ID:" + clientId);
			List<ArrayList<String>> arrRows = sheets.get("客户交易结算日报");
			for (int i = 0; i < arrRows.size(); i++) {
				ArrayList<String> cells = arrRows.get(i);
				for (int j = 0; j < cells.size(); j++) {
					if (cells.get(j).contains("客户名称")) {
						if (!StringUtil.IsNullOrEmpty(
								ExcelUtil.getSpecialElement(arrRows.get(i), j) == null ? ""
										: ExcelUtil.getSpecialElement(arrRows.get(i), j).toString())) {
							clientName = ExcelUtil.getSpecialElement(arrRows.get(i), j) == null ? ""
									: ExcelUtil.getSpecialElement(arrRows.get(i), j).toString();
						}
						System.out.println("客户名称:" + clientName);
					}

					if (cells.get(j).contains("可用资金")) {
						if (!StringUtil.IsNullOrEmpty(
								ExcelUtil.getSpecialElement(arrRows.get(i), j) == null ? ""
										: ExcelUtil.getSpecialElement(arrRows.get(i), j).toString())) {
							fundAvail = ExcelUtil.getSpecialElement(arrRows.get(i), j) == null ? ""
									: ExcelUtil.getSpecialElement(arrRows.get(i), j).toString();
						}
						System.out.println("可用资金:" + fundAvail);
					}
					if (cells.get(j).contains("保证金占用")) {
						if (!StringUtil.IsNullOrEmpty(
								ExcelUtil.getSpecialElement(arrRows.get(i), j) == null ? ""
										: ExcelUtil.getSpecialElement(arrRows.get(i), j).toString())) {
							marginOccupied = ExcelUtil.getSpecialElement(arrRows.get(i), j) == null ? ""
									: ExcelUtil.getSpecialElement(arrRows.get(i), j).toString();
						}
						System.out.println("保证金占用:" + marginOccupied);
					}
					
					if (cells.get(j).contains("交易日期")) {
						// Unlike the other labels, a null element here throws
						// NullPointerException, and the value must be yyyy-MM-dd.
						if (!StringUtil.IsNullOrEmpty(ExcelUtil.getSpecialElement(arrRows.get(i), j).toString())) {
							date = DateUtil.stringtoDate(ExcelUtil.getSpecialElement(arrRows.get(i), j).toString(),
									"yyyy-MM-dd");
						}
						System.out.println("交易日期:" + date);
					}

					if (cells.get(j).contains("持仓汇总")) {
						// 初始行坐标
						ccRowNum = i;
						// 循环次数
						rowNum = i;
						// Walks down the heading's column until a cell containing 合计. treatyNum is
						// then rowNum - i - 2, and data starts two rows below the heading. For
						// example, a heading at row 10 with 合计 at row 14 gives 2, so rows 12 and
						// 13 are read. point is never reset, so all walks together stop after 500
						// steps. Running past the last row throws IndexOutOfBoundsException.
						boolean flag = true;
						while (flag) {
							// 行数递增
							rowNum++;
							// 是否是持仓明细结束行
							if (arrRows.get(rowNum).get(j).contains("合计")) {
								flag = false;
							}
							point++;
							// 避免死循环
							if (point >= 500) {
								flag = false;
							}
						}
						// 总行数 = 结束行数-初始行数-其他冗余行
						treatyNum = rowNum - i - 1 - 1 - 0;
					}
				}
			}
			// Each position row maps these columns: 0 is the instrument, 1 the long quantity, 3
			// the short quantity, 6 the settlement price and 9 the investment type. The side is
			// long when column 1 parses above zero, otherwise short when column 3 does, and is
			// left unset otherwise. fundAvail and marginOccupied must have been found and be
			// numeric, or Double.valueOf throws.
			System.out.println("treatyNum-----");
			// 根据持仓记录的行数依次读取记录
			for (int i = 0; i < treatyNum; i++) {
				// 实例化对象
				FileEntity FileEntity = new FileEntity();
				// 获取当前行数
				ArrayList<String> cells = arrRows.get(ccRowNum + i + 2);
				// 可用资金
				FileEntity.setFundAvail(Double.valueOf(fundAvail));
				// 保证金占用
				FileEntity.setMarginOccupied(Double.valueOf(marginOccupied));
				// 合约
				FileEntity.setInstrument(cells.get(0));
				// 投资类型
				FileEntity.setInvesttype(cells.get(9));
				// 客户名称
				FileEntity.setClientName(clientName);
				// 客户Id
				FileEntity.setClientId(clientId);
				// 日期
				FileEntity.setDate(date);
				// 多空
				if (!StringUtil.IsNullOrEmpty(cells.get(1)) &&Double.valueOf(cells.get(1))>0) {
					// 买持仓
					FileEntity.setBs("买持仓");
					// 持仓数量
					FileEntity.setPosition(cells.get(1));

				} else if (!StringUtil.IsNullOrEmpty(cells.get(3))&&Double.valueOf(cells.get(3))>0) {
					// 卖持仓
					FileEntity.setBs("卖持仓");
					// 持仓数量
					FileEntity.setPosition(cells.get(3));
				}
				// 结算价
				if (!StringUtil.IsNullOrEmpty(cells.get(6))) {
					FileEntity.setSettlementPrice(Double.valueOf(cells.get(6)));
				}
				// 将对象加入到集合中
				dataList.add(FileEntity);
			}
			// 若没有持仓信息，则初始化一条暂无持仓的数据,持仓只记录一个条目
			if (treatyNum == 0&&fundAvail!=null&& Double.parseDouble(fundAvail)>0) {
				// 实例化对象
				FileEntity FileEntity = new FileEntity();
				// 获取当前行数
				ArrayList<String> cells = arrRows.get(ccRowNum + 2);
				// 可用资金
				FileEntity.setFundAvail(Double.valueOf(fundAvail));
				// 保证金占用
				FileEntity.setMarginOccupied(Double.valueOf(marginOccupied));
				// 合约
				FileEntity.setInstrument("");
				// 投资类型
				FileEntity.setInvesttype(cells.get(9));
				// 客户名称
				FileEntity.setClientName(clientName);
				// 客户Id
				FileEntity.setClientId(clientId);
				// 日期
				FileEntity.setDate(date);
				// 多空
				if (!StringUtil.IsNullOrEmpty(cells.get(1))) {
					// 持仓
					FileEntity.setBs("持仓");

				}
				// This fallback record is built only when treatyNum is 0 and available funds are
				// positive. Its side is just 持仓 when column 1 is non-empty, and its position comes
				// from column 3. Both come from the row two below the heading, which is row 2 when
				// no heading was found, because ccRowNum stays 0.
				if (!StringUtil.IsNullOrEmpty(cells.get(3))) {
					// 持仓数量
					FileEntity.setPosition(cells.get(3));
				}
				// 结算价
				if (!StringUtil.IsNullOrEmpty(cells.get(6))) {
					FileEntity.setSettlementPrice(Double.valueOf(cells.get(6)));
				}
				dataList.add(FileEntity);
			}
		}
		return dataList;
	}
}
