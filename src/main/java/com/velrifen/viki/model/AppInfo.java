package com.velrifen.viki.model;

/**
 * 定义APP级别一些常规变量
 * @project Viki
 * @package com.velrifen.viki.model
 * @file AppInfo.java
 * 
 */
public class AppInfo {
	/**
	 * Public and not final, so any class can reassign it.
	 */
	public static String  appName="Viki";
}
