package com.dorravik.wemap.tools;

/**
 * 日期工具
 */
public class DateUtil {
	/** 星期名称，下标 0 为周日（与 Calendar.DAY_OF_WEEK - 1 一致） */
	public static String[] weekName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
}
