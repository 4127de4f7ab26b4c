/*
 * Turns dotted account codes into joined code strings and formats numeric text, sharing no state.
 */
package dzdz.common;

import com.brabelor.framework.api.util.StringUtil;

import java.text.DecimalFormat;

public class RecordElement {
	/**
	 * 处理点号或下划线分隔的科目代码,拼接成连续的代码;[root] 转换为 -1
	 * @param kmCode
	 * @return
	 */
	public String getKmCode(String kmCode)
	{
		String _code = kmCode;
		// Dotted segments contribute whole integers, text before a space, or the piece after the
		// first underscore, so "1001.02 cash" becomes "100102"; other segments are dropped.
		if(kmCode.contains("."))
		{
			 _code = "";
			 String[] _codeList = kmCode.split("\\.");
			 for (int j = 0; j < _codeList.length; j++) {
				if (StringUtil.isInteger(_codeList[j])) {
					_code += _codeList[j];
				} else if (_codeList[j].contains(" ")) {
					_code += _codeList[j].split(" ")[0];
				} else if (_codeList[j].contains("_")) {
					_code += _codeList[j].split("_")[1];
				}
			 }
			 return _code;
		}else
		{
			if(_code.equals("[root]"))
			{
				_code = "-1";
			}
		}
		 return _code;
	}
	/**
	 * 格式化数值,最多保留6位小数
	 * @param val
	 * @return
	 */
	protected String getDoubleValue(String val)
	{
		DecimalFormat nFormat = new DecimalFormat("#####.##");
		// Six fraction digits override the pattern's two, so "3.14159265" yields "3.141593".
		nFormat.setMaximumFractionDigits(6);
		return nFormat.format(new Double(val));
	}
}
