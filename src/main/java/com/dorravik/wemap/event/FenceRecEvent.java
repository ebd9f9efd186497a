/*
 * Holds the chosen reminder settings as list indexes, plus the value of the selected reminder
 * type.
 */
package com.dorravik.wemap.event;

/**
 * 围栏提醒设置：提醒方式、间隔、次数的下标
 */
public class FenceRecEvent {
	public int rec_typeIndex;
	public int rec_SpaceIndex;
	public int rec_MaxIndex;
	/** 选中的提醒方式（by_sms/by_email/by_call）的取值，"1" 为开启 */
	public String recTypeValue = "1";
}
