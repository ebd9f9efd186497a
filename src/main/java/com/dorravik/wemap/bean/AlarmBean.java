/*
 * Serializable alarm settings for a fence, with every value kept as a string. The defaults make a
 * new alarm an entry alert with no notification targets.
 */
package com.dorravik.wemap.bean;

import java.io.Serializable;

/** 围栏报警设置 */
public class AlarmBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** "1" 进入提醒, "2" 离开提醒 */
	public String alarm_type = "1";
	/** 通知号码/邮箱, 空为不通知 */
	public String by_sms = "";
	public String by_email = "";
	public String by_call = "";
	/** 间隔(分钟) */
	public String rate;
	/** 最多提醒次数 */
	public String limit;
}
