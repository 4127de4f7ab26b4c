package com.brabelor.uco.deployment.config.check.enums;

/**
 * 配置类型
 */

public enum ConfigType {
	/**
	 * Marks an item as backed by a configuration file, as opposed to any other kind of setting.
	 */
	CONFIG_FILE,//配置文件
	CONFIG_OTHER//其他
	;
}
