/*
 * Serializable electronic fence tied to a device. It holds a name, an on/off status, a coordinate
 * type, and the nested alarm and circle settings.
 */
package com.dorravik.wemap.bean;

import java.io.Serializable;

/** 电子围栏 */
public class FenceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String fence_id;
	public String device_id;
	public String name;
	/** "1" 开启, "0" 关闭 */
	public String status = "1";
	/** "1" 百度坐标, "2" 谷歌 */
	public String map_type;
	public AlarmBean alarm;
	public CircleBean circle;
}
