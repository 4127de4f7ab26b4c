/*
 * Expands templated import file paths into concrete paths for a given date. Placeholders written
 * as ${...} are resolved from the right. Those naming a keyDict entry or PORT take values from
 * KeyPort objects, and the rest are treated as business-day expressions that convertHday sends to
 * IImportDataService.getDay. Once the placeholders are replaced, parseName formats any [pattern]
 * date stamps with the date. The list builders combine each KeyPort with each partial path, one
 * output per combination, while getFtpInfo separately splits an FTP or SFTP location into host,
 * port, path and credentials.
 */
package com.brabelor.uco.dataintegration.support.api.fun;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroup;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.KeyPort;
import com.brabelor.uco.dataintegration.support.dataservice.service.IImportDataService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathNameParse {
    /**
     * Prefix that marks a placeholder as a KeyPort field reference, as in ${PORT.CODE}.
     */
    public final String KEY_PORT="PORT";
    protected Logger logger = LogManager.getLogger(getClass());



    /**
     * <p> 方 法 名: parseName </p>
     * <p> 方法描述: 解析文件名 </p>
     * <p> 参    数: [fileName 文件名,date 日期], </p>
     * <p> 返 回 值: java.lang.String </p>
     **/
    public String parseName (String fileName, Date date) throws Exception {
        // Each call looks only at the last [ and the last ], and the method recurses until no
        // bracket pair remains to be formatted.
        String tempfileName = fileName;
        String noNeedContent = "";
        //判断文件名是否包含 日期标识
        if (tempfileName.lastIndexOf("[") > -1 && tempfileName.lastIndexOf("]") > -1) {
            //获取日期标识的起止位置
            int start = tempfileName.lastIndexOf("[");
            int end = tempfileName.lastIndexOf("]");
            //获取 文件包含日期标识
            String dateFormatKey = tempfileName.substring(start + 1, end);
            // A bracket whose text has none of YY, MM, DD or @M is kept literally; later parsing
            // then works only on the text before it.
            String upperKey = dateFormatKey.toUpperCase();
            //判断是否 文件包含数据
            if (!upperKey.contains("YY") && !upperKey.contains("MM")
                    && !upperKey.contains("DD")
                    && !upperKey.contains("@M")) {
                //在这里定义 不做处理的字符串
                noNeedContent = "[" + dateFormatKey + "]";
            } else {
                //格式化 文件名日期标识  YY->yy MM->MM DD->dd @M->十六进制月份
                String dateFormatStr = dateFormatKey;
                String hexMonth = "";
                if (dateFormatStr.contains("@M")) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH is zero-based, so +1 gives the calendar month: October gives
                    // 10, written as "a". Months 1 to 12 therefore always take one hex character.
                    hexMonth = Integer.toHexString(calendar.get(Calendar.MONTH) + 1);
                    // @M is reduced to a single @ so the formatter never sees that M as a month
                    // field; the hex month replaces the @ after formatting.
                    dateFormatStr = dateFormatStr.replace("@M", "@");
                }
                // Only Y and D are lowered; every other letter keeps its case.
                dateFormatStr = dateFormatStr.replace("Y", "y");
                dateFormatStr = dateFormatStr.replace("D", "d");
                Date tempDate = date;
                //判断格式是否含 时分秒
                if (upperKey.contains("HH") || upperKey.contains("SS")) {
                    // With hours or seconds in the pattern, the current clock time is combined
                    // with the given date's year, month and day, so the stamp shows the present
                    // time of day on the target date.
                    Date timeDate = new Date();
                    Calendar timeCalendar = Calendar.getInstance();
                    timeCalendar.setTime(timeDate);
                    //获取传入日期
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    //当前时间 使用传入日期的年月日
                    timeCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    tempDate = timeCalendar.getTime();
                }
                //格式化 日期
                String value = YssFun.formatDate(tempDate, dateFormatStr);
                if (!StringUtil.IsNullOrEmpty(hexMonth)) {
                    value = value.replace("@", hexMonth);
                }
                tempfileName = tempfileName.replace("[" + dateFormatKey + "]", value);
            }

            // With no literal bracket, noNeedContent is empty and lastIndexOf returns the string
            // length, so the whole result is parsed again. Otherwise only the text before the
            // literal bracket is re-parsed, and the literal part is appended unchanged.
            int index = tempfileName.lastIndexOf(noNeedContent);
            if(index != -1) {
                return parseName(tempfileName.substring(0,index), date) + tempfileName.substring(index);
            } else {
                return parseName(tempfileName, date);
            }
        } else {
            return tempfileName;
        }

    }

    /**
     * <p> 方 法 名: filePathParseDate </p>
     * <p> 方法描述: 获取日期结果 </p>
     * <p> 参    数: [filePath 文件路径,date 要处理的日期 , cHday 交易市场代码] </p>
     * <p> 返 回 值: java.lang.String </p>
     **/
    public String filePathParseDate(String filePath,Date date, String cHday) throws Exception {
        // Only the last ${...} is inspected. A parameter with a comma or a bracket pair is
        // converted by convertHday and the path is parsed again. The first placeholder with
        // neither stops substitution: the path goes straight to parseName and any earlier
        // placeholders stay in place.
        String tempFilePath= filePath;
        //判断文件名是否包含 日期标识
        if (tempFilePath.lastIndexOf("${")> -1 && tempFilePath.lastIndexOf("}")>-1){
            //获取日期标识的起止位置
            int start=tempFilePath.lastIndexOf("${");
            int end=tempFilePath.lastIndexOf("}");
            //获取 文件包含日期标识
            String parameter=tempFilePath.substring(start+2,end);
            String cvtValue = "";
            //判断是否有日期格式串
            if (parameter.lastIndexOf(",") > -1 || (parameter.lastIndexOf("[") > -1 && parameter.lastIndexOf("]") > -1)) {
                //日期格式串处理
                 cvtValue = convertHday(parameter,date,cHday);
                tempFilePath=tempFilePath.replace("${"+parameter.toString()+"}", cvtValue);
                return filePathParseDate(tempFilePath,date, cHday);
            } else {
                //解析文件名中的日期标识
                return parseName(tempFilePath,date);
            }
        }else{
            //解析文件名中的日期标识
            return  parseName(tempFilePath,date);
        }
    }

    /**
     * <p> 方 法 名: filePathParse </p>
     * <p> 方法描述: 通过日期 处理后文件路径 </p>
     * <p> 参    数: [filePath 文件路径,date 要处理的日期 , cHday 交易市场代码] </p>
     * <p> 返 回 值: java.lang.String </p>
     **/
    public String filePathParse(String filePath,Date date, String cHday, KeyPort keyPort) throws Exception {
        // Unlike filePathParseDate, this replaces each ${...}, right to left, before parseName
        // runs. PORT-prefixed parameters are read from keyPort by reflection and all others go
        // through convertHday. Even a failed conversion substitutes the bare parameter, so each
        // call leaves one placeholder fewer unless a converted value itself contains ${.
        String tempFilePath= filePath;
        //判断文件名是否包含 日期标识
        if (tempFilePath.lastIndexOf("${")> -1 && tempFilePath.lastIndexOf("}")>-1){
            //获取日期标识的起止位置
            int start=tempFilePath.lastIndexOf("${");
            int end=tempFilePath.lastIndexOf("}");
            //获取 文件包含日期标识
            String parameter=tempFilePath.substring(start+2,end);
            String cvtValue = "";
            if (parameter.startsWith(KEY_PORT)) {
                cvtValue = convertKeyPort(parameter, keyPort);
            } else {
                //日期格式串处理
                cvtValue = convertHday(parameter,date,cHday);
            }
            tempFilePath=tempFilePath.replace("${"+parameter.toString()+"}", cvtValue);
            return filePathParse(tempFilePath,date, cHday, keyPort);
        }else{
            //解析文件名中的日期标识
            return  parseName(tempFilePath,date);
        }
    }

    /**
     * Maps "PORT.CODE" to the field name "code" and reads it reflectively from keyPort. A null
     * keyPort gives an empty string, and a null value read becomes the text "null" through
     * String.valueOf.
     */
    protected String convertKeyPort(String parameter, KeyPort keyPort) throws Exception {
        //替换为 port.code
        String keyValue = "";
        if (keyPort != null) {
            String key = parameter.replace(KEY_PORT + ".", "");
            Object value = ReflectionUtil.getFieldValue(keyPort, key.toLowerCase());
            keyValue = String.valueOf(value);
        }
        return keyValue;
    }

    /**
     * <p> 方 法 名: convertHday </p>
     * <p> 方法描述: 转换日期数据 </p>
     * <p> 参    数: [parameter 参数信息  date 要转换的日期,cHday 交易所] </p>
     * <p> 返 回 值: java.lang.String </p>
     **/
    public String convertHday(String parameter, Date date, String cHday) throws Exception {
        //创建 返回值
        try {
            // The parameter has the form format,second[,dayType[,calendars]] with quotes removed.
            // For example, "YYYYMMDD,-1,W,CN|US" gives format yyyyMMdd, second argument -1 for
            // getDay, day type W and calendars CN and US.
            String dateValue = "";
            // Day type W applies when the parameter omits it; a calendar list given in the
            // parameter overrides the cHday argument.
            String dayType = "W";
            //去掉 英文 引号
            String tempParameter=parameter.replace("\"", "");
            //参数分割
            String[] arrParam = tempParameter.split(",");

            //将日期格式 转换为系统格式
            arrParam[0] = arrParam[0].replace("Y", "y").trim();
            arrParam[0] = arrParam[0].replace("D", "d").trim();
            // A parameter with no comma leaves arrParam with one element, so this line throws and
            // the catch returns the parameter unchanged.
            arrParam[1] = arrParam[1].trim();
            if (arrParam.length > 2) {
                dayType = arrParam[2].trim();
            }
            if (arrParam.length > 3) {
                cHday = arrParam[3].trim();
            }
            //调用日期接口
            IImportDataService importDataService = YssServiceFactory.getInstance().createService(IImportDataService.class);
            String sDateStr = "";
            String[] split = new String[]{};
            if (StringUtil.IsNullOrEmpty(cHday)) {
                cHday = "CN";
            }
            // Calendar codes separated by | are queried one by one, and the earliest non-empty
            // date returned wins.
            split = cHday.split("\\|");
            Date minDay = null;
            for (String tCHday : split) {
                sDateStr = importDataService.getDay(YssFun.formatDate(date, "yyyy-MM-dd"), arrParam[1], tCHday, dayType);
                if (!StringUtil.IsNullOrEmpty(sDateStr)) {
                    Date dt = YssFun.toDate(sDateStr);
                    if (minDay == null) {
                        minDay = dt;
                    } else {
                        if (minDay.compareTo(dt) > 0) {
                            minDay = dt;
                        }
                    }
                }
            }
            // If no calendar returned a date, the result is an empty string, which differs from
            // the failure result below.
            if (minDay != null) {
                //返回交易日期
                arrParam[0] = arrParam[0].replaceAll("\\[|\\]", "");
                dateValue = YssFun.formatDate(minDay, arrParam[0]);
            }
            return dateValue;
        }catch (Exception e){
            // On any failure, such as a parameter that is not a date expression, the failure is
            // logged at debug level and the raw parameter is returned. parseFilePathList compares
            // against it to detect an unconverted value.
            logger.debug("转换"+parameter+"失败，如果这个不是日期关键字，请忽略");
        }
        return parameter;

    }

    /**
     * True when "${PORT" appears anywhere and the path has a }, without checking that the brace
     * follows it.
     */
    public boolean checkKeyPort(String filePath) throws Exception {
        if (filePath.lastIndexOf("${" + KEY_PORT) > -1 && filePath.lastIndexOf("}") > -1) {
            return true;
        }
        return false;
    }

    /**
     * Same test as above, for a prefix chosen by the caller.
     */
    public boolean checkKeyPort(String key, String filePath) {
        if (filePath.lastIndexOf("${" + key) > -1 && filePath.lastIndexOf("}") > -1) {
            return true;
        }
        return false;
    }

    /**
     * Only the CODE and NAME suffixes are recognised, in any case, and they are read through the
     * getters. Any other field name, or a null keyPort, yields an empty string.
     */
    public String convertKeyPort(String key, String parameter, KeyPort keyPort) {
        //替换为 port.code
        String keyValue = "";
        if (keyPort != null) {
            String fieldName = parameter.replace(key + ".", "");
            if ("CODE".equalsIgnoreCase(fieldName)) {
                keyValue = keyPort.getCode();
            } else if ("NAME".equalsIgnoreCase(fieldName)) {
                keyValue = keyPort.getName();
            }
        }
        return keyValue;
    }
    /**
     * Collects placeholders from right to left by cutting the path at each ${ found, so the list
     * is in reverse order: "/${A}/x_${B}.txt" gives [B, A].
     */
    public List<String> getParamList(String filePath) {
        String tempFilePath= filePath;
        //创建 返回值
        List<String> paraList = new ArrayList<>();
        //判断文件名是否包含 日期标识
        int start=tempFilePath.lastIndexOf("${");
        int end=tempFilePath.lastIndexOf("}");
        while (start > -1 && end > -1) {
            //获取 文件包含日期标识
            String parameter=tempFilePath.substring(start+2,end);
            paraList.add(parameter);
            //获取日期标识的起止位置
            tempFilePath=tempFilePath.substring(0, start);
            start=tempFilePath.lastIndexOf("${");
            end=tempFilePath.lastIndexOf("}");
        }
        return paraList;
    }
    /**
     * Builds each concrete path, followed by a tab and a KeyPort JSON string. index reaches 0 on
     * the final parameter, whose outputs become the result, while earlier outputs feed the next
     * step as tmpPathList. Example: for "/d/${PORT.CODE}/${YYYYMMDD,0}" with two ports under PORT,
     * the date is resolved first into one path. Each port then yields a copy with its code and its
     * own JSON, two entries in all.
     */
    public List<String> parseFilePathListWithKeyPortStr(Map<String, List<KeyPort>> keyDict, String filePath, Date date, ImpCfgGroup pojoGroup) throws Exception {
        String cHday = pojoGroup.getC_HDay_Code();
        List<String> pathList = new ArrayList<>();
        //判断文件名是否包含 日期标识
        List<String> paramList = getParamList(filePath);
        List<String> tmpPathList = new ArrayList<>();
        int index = paramList.size();

        // hasPort decides where the JSON tail goes. With a PORT.CODE or PORT.NAME placeholder,
        // each path gets its matching port's JSON at the PORT step; without one, each gets an
        // empty KeyPort's JSON at the last step.
        boolean hasPort = false;
        //如果参数里有PORT 还必须有CODE或NAME属性
        if (paramList.contains("PORT.CODE") || paramList.contains("PORT.NAME")) {
            hasPort = true;
        } else {
            hasPort = false;
        }

        String keyPortStr = JsonUtil.toString(new KeyPort());
        //获取 文件包含日期标识
        for (String parameter : paramList) {
            index--;
            String key = parameter.replace(".NAME", "").replace(".CODE", "");
            if (keyDict.containsKey(key)) {
                List<KeyPort> list = keyDict.get(key);
                // A key mapped to null skips the placeholder and leaves its ${...} text in the
                // paths.
                if (list == null) {
                    continue;
                }
                List<String> tmpList = new ArrayList<>();
                for (KeyPort keyPort : list) {
                    // When the group restricts ports, a port whose code is not in getListPort is
                    // left out of the expansion for PORT placeholders.
                    if (("PORT.CODE".equalsIgnoreCase(parameter) || "PORT.NAME".equalsIgnoreCase(parameter)) && pojoGroup.getListPort() != null && pojoGroup.getListPort().size() > 0) {
                        if (!pojoGroup.getListPort().contains(keyPort.getCode())) {
                            continue;
                        }
                    }
                    // An empty tmpPathList means no earlier step produced paths, so substitution
                    // starts from filePath. This also happens after a step that filtered out every
                    // port.
                    if (tmpPathList.size() == 0) {
                        String cvtValue = convertKeyPort(key, parameter, keyPort);
                        if (hasPort && KEY_PORT.equalsIgnoreCase(key)) {
                            tmpList.add(filePath.replace("${"+parameter+"}", cvtValue) + "\t" + JsonUtil.toString(keyPort));
                        } else if (!hasPort && index == 0) {
                            tmpList.add(filePath.replace("${"+parameter+"}", cvtValue) + "\t" + keyPortStr);
                        } else {
                            tmpList.add(filePath.replace("${"+parameter+"}", cvtValue));
                        }
                    } else {
                        for (String path : tmpPathList) {
                            String cvtValue = convertKeyPort(key, parameter, keyPort);
                            if (hasPort && KEY_PORT.equalsIgnoreCase(key)) {
                                tmpList.add(path.replace("${"+parameter+"}", cvtValue) + "\t" + JsonUtil.toString(keyPort));
                            } else if (!hasPort && index == 0) {
                                tmpList.add(path.replace("${"+parameter+"}", cvtValue) + "\t" + keyPortStr);
                            } else {
                                tmpList.add(path.replace("${"+parameter+"}", cvtValue));
                            }
                        }
                    }
                }
                if (index == 0) {
                    pathList.addAll(tmpList);
                } else {
                    tmpPathList = tmpList;
                }
            } else {
                // A parameter not in keyDict is a date expression, resolved once per partial path.
                List<String> tmpList = new ArrayList<>();
                if (tmpPathList.size() == 0) {
                    String cvtValue = convertHday(parameter,date,cHday);
                    tmpList.add(filePath.replace("${"+parameter+"}", cvtValue) + (!hasPort && index == 0 ? "\t" + keyPortStr : ""));
                } else {
                    for (String path : tmpPathList) {
                        String cvtValue = convertHday(parameter,date,cHday);
                        tmpList.add(path.replace("${"+parameter+"}", cvtValue) + (!hasPort && index == 0 ? "\t" + keyPortStr : ""));
                    }
                }
                if (index == 0) {
                    pathList.addAll(tmpList);
                } else {
                    tmpPathList = tmpList;
                }
            }
        }
        // When nothing was added on the last step, the unexpanded path is returned with the empty
        // KeyPort JSON.
        if (pathList.size() == 0) {
            pathList.add(filePath + "\t" + keyPortStr);
        }
        // Bracketed date stamps are formatted last, on the full entry including its JSON tail.
        for (int i = 0; i < pathList.size(); i++) {
            String tmpPath = pathList.get(i);
            pathList.set(i, parseName(tmpPath, date));
        }
        return pathList;
    }
    /**
     * <p> 方 法 名: parseFilePathList </p>
     * <p> 方法描述: 获取文件路径集合 </p>
     * <p> 参    数: [keyDict 关键字字段,filePath 源文件路径,date 要处理的日期 , pojoGroup cHday 交易市场代码] </p>
     * <p> 返 回 值: java.util.List<java.lang.String> </p>
     **/
    public List<String> parseFilePathList(Map<String, List<KeyPort>> keyDict, String filePath, Date date, ImpCfgGroup pojoGroup) throws Exception {
        // Uses the same right-to-left expansion as parseFilePathListWithKeyPortStr, but adds no
        // JSON tails and does no port filtering.
        String cHday = pojoGroup.getC_HDay_Code();
        List<String> pathList = new ArrayList<>();
        //判断文件名是否包含 日期标识
        List<String> paramList = getParamList(filePath);
        List<String> tmpPathList = new ArrayList<>();
        int index = paramList.size();
        //获取 文件包含日期标识
        for (String parameter : paramList) {
            index--;
            String key = parameter.replace(".CODE", "").replace(".NAME", "");
            if (keyDict.containsKey(key)) {
                List<KeyPort> list = keyDict.get(key);
                if (list == null) {
                    continue;
                }
                List<String> tmpList = new ArrayList<>();
                for (KeyPort keyPort : list) {
                    if (tmpPathList.size() == 0) {
                        String cvtValue = convertKeyPort(key, parameter, keyPort);
                        tmpList.add(filePath.replace("${" + parameter + "}", cvtValue));
                    } else {
                        for (String path : tmpPathList) {
                            String cvtValue = convertKeyPort(key, parameter, keyPort);
                            tmpList.add(path.replace("${" + parameter + "}", cvtValue));
                        }
                    }
                }
                if (index == 0) {
                    pathList.addAll(tmpList);
                } else {
                    tmpPathList = tmpList;
                }
            } else {
                List<String> tmpList = new ArrayList<>();
                if (tmpPathList.size() == 0) {
                    String cvtValue = convertHday(parameter,date,cHday);
                    // When a date conversion fails, it returns the parameter itself, and that path
                    // is dropped; an empty converted date is still kept.
                    if(!parameter.equals(cvtValue))
                    tmpList.add(filePath.replace("${" + parameter + "}", cvtValue));
                } else {
                    for (String path : tmpPathList) {
                        String cvtValue = convertHday(parameter,date,cHday);
                        if(!parameter.equals(cvtValue))
                        tmpList.add(path.replace("${" + parameter + "}", cvtValue));
                    }
                }
                if (index == 0) {
                    pathList.addAll(tmpList);
                } else {
                    tmpPathList = tmpList;
                }
            }
        }
        // If every path was dropped or nothing expanded, the raw filePath is used.
        if (pathList.size() == 0) {
            pathList.add(filePath);
        }
        for (int i = 0; i < pathList.size(); i++) {
            String tmpPath = pathList.get(i);
            pathList.set(i, parseName(tmpPath, date));
        }
        return pathList;
    }
    
    public Map<String,String> getFtpInfo(String realPath) throws Exception {
    	Map<String,String> ftpInfo = new HashMap<String,String>();
    	try {
    		String ftpPath = null;
    		String hostIP = null;
    		String port = "21";
    		int len = realPath.indexOf("@");
    		// An @ after the first character means credentials follow; the text before it is the
    		// connection part stored as ftpPath.
    		if (len > 0) {
    	    	ftpPath = realPath.substring(0,len);
    	    	String[] ftpPathParts = ftpPath.split(":");
    	    	ftpInfo.put("FTP_TYPE", ftpPathParts[0]);
    	    	if (ftpPathParts[0].toUpperCase().equalsIgnoreCase("SFTP")) {
    	    		port = "22";
    	    	}
				// substring(2) drops the // that follows the colon after the type.
				hostIP = ftpPathParts[1].substring(2);
				if (ftpPathParts.length > 2) {
					String portPart = ftpPathParts[2];
					port = portPart.split("/")[0];
					ftpInfo.put("port", port);
					ftpInfo.put("hostIP",hostIP);
				} else {
					if (hostIP.contains("/")) {
						hostIP = hostIP.split("/")[0];
					}
					ftpInfo.put("hostIP", hostIP);
					ftpInfo.put("port", port);
				}
				
				// Username and password are the first and second colon-separated parts after the
				// @.
				String account = realPath.substring(len + 1);
				String[] accountParts = account.split(":");
	    		String username = accountParts[0];
	    		String pwd = accountParts[1];
	    		ftpInfo.put("userName", username);
	    		ftpInfo.put("pwd", pwd);
    		} else {
    			// Without an @, no credentials are stored and the whole input becomes ftpPath.
    			ftpPath = realPath;
    			String[] pathParts = realPath.split(":");
    			ftpInfo.put("FTP_TYPE", pathParts[0]);
    			if (pathParts[0].toUpperCase().equalsIgnoreCase("SFTP")) {
    				port = "22";
    			}
	    		if (pathParts.length > 2) {
	    			port = pathParts[2].split("/")[0];
	    		}
	    		hostIP = pathParts[1].substring(2);
	    		if (hostIP.contains("/")) {
	    			hostIP = hostIP.split("/")[0];
	    		}
	    		ftpInfo.put("hostIP", hostIP);
	    		ftpInfo.put("port",port);
    		}
    		ftpInfo.put("ftpPath", ftpPath);
    		return ftpInfo;
    	} catch (Exception e) {
    		// Any parse failure, such as a missing host or password part, is replaced by one
    		// generic exception, and the original cause is not attached.
    		throw new Exception("获取FTP信息出错，请检查FTP路径配置是否正确后重试！");
    	}
    	
    }

    /**
     * Runs getFtpInfo once on a fixed path and discards the returned map.
     */
    public static void main(String[] args) throws Exception {
    	String realPath = "ftp://192.168.18.163/150706/@FTP01:PASSWORD";
    	PathNameParse parse = new PathNameParse();
    	parse.getFtpInfo(realPath);
    }
}
