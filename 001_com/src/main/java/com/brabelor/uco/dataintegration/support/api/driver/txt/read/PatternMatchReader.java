package com.brabelor.uco.dataintegration.support.api.driver.txt.read;

import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则匹配的行转列读取：每一行按 FileInterval.matchKeyRegex 匹配，第1组为关键字，第2组为取值。
 * Every match in a line adds one value, so a line such as "CODE=F001 NAME=Fund A" matched by
 * "(\\w+)=(\\S+)" gives two keys. Lines that do not match are skipped.
 */
public class PatternMatchReader extends ReadRowsToCols {

	/**
	 * Compiled on the first line, then reused for every later line this reader takes.
	 */
	private Pattern pattern = null;

	public PatternMatchReader(FileCfg fileCfg, Path path) {
		super(fileCfg, path);
	}

	@Override
	public void putRowLine(long rowIndex, String rowLine, String splitChar) {
		if (rowLine == null) {
			return;
		}
		if (pattern == null) {
			pattern = Pattern.compile(fileCfg.getFileInterval().getMatchKeyRegex());
		}
		Matcher matcher = pattern.matcher(rowLine);
		while (matcher.find()) {
			String key = matcher.group(1);
			// With only one group, or a second group that did not match, the value is "".
			String value = matcher.groupCount() > 1 && matcher.group(2) != null ? matcher.group(2).trim() : "";
			if (key == null) {
				continue;
			}
			// One value per match, so the same key twice in a line adds two records' values.
			List<String> values = new ArrayList<String>();
			values.add(value);
			putValues(key, values);
		}
	}
}
