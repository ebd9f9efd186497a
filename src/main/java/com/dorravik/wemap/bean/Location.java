/*
 * Serializable last known position of a device, nested in DeviceBean.location, with every value
 * kept as a string.
 */
package com.dorravik.wemap.bean;

import java.io.Serializable;

/** 设备位置 */
public class Location implements Serializable {
	private static final long serialVersionUID = 1L;

	/** GPS 坐标 "经度,纬度" */
	public String lonlat;
	public String address;
	/** "1" GPS, 其他 LBS */
	public String loc_way;
	/** km/h, 整数 */
	public String speed;
	/** 定位时间(毫秒) */
	public String time;
}
