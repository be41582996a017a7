/*
 * Turns an epoch-millisecond timestamp into a year-month-day string in the default time zone.
 */
package com.philips.translator.util;

import java.text.SimpleDateFormat;

/**
 * 文件描述：简单的数据操作，如，日期格式化
 */
public class SimpleDataManager {

	
	public static String formatTimeLong(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(time);
	}
}
