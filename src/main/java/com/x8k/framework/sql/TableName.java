/*
 * Shared table-name constants; none of these tables is created by DDSQLiteOpenHelper.
 */
package com.x8k.framework.sql;

public class TableName {

	/** 版本更新表 */
	public static String VERSION_UPDATE = "version_update";

	/** 系统配置表 */
	public static String SYS_VERSION = "sys_version";

	/** 城市配置表 */
	public static String CITY_DATA = "city_data";
}
