/*
 * Serializable alert message as shown by MessageAdapter. t holds milliseconds as text and may be
 * empty.
 */
package com.dorravik.wemap.bean;

import java.io.Serializable;

/** 报警消息 */
public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String nick_name;
	public String head_icon;
	public String msg;
	public String addr;
	/** GPS 坐标 "经度,纬度" */
	public String lonlat;
	/** 时间(毫秒) */
	public String t;
}
