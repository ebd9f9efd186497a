/*
 * Serializable track point. TrackGeoMapActivity parses lonlat into a marker position and times
 * into a stop interval.
 */
package com.dorravik.wemap.bean;

import java.io.Serializable;

/** 轨迹点 */
public class TrackBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** GPS 坐标 "经度,纬度" */
	public String lonlat;
	public String speed;
	/** "1" GPS, 其他 LBS */
	public String loc_way;
	/** 停留的开始和结束时间(毫秒) "开始,结束" */
	public String times;
}
