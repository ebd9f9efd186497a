/*
 * Serializable device record, read by gson from the server's device list, with status and location
 * as nested objects. It travels between screens as the "device" intent extra. SQLDeviceImpl stores
 * it as gson JSON keyed by device_id.
 */
package com.dorravik.wemap.bean;

import java.io.Serializable;

/**
 * 设备：服务端设备列表的一项（gson 读入），状态值都是字符串，"1" 为开。
 */
public class DeviceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The key for SQLDeviceImpl rows and for App.hm lookups.
	 */
	public String device_id;
	public String nick_name;
	public String head_icon;
	public String imei;
	public String sim_mobile;
	/** "1" 在线 */
	public String online;
	public Status status;
	public Location location;

	/**
	 * The nested types are Serializable too, so the whole record can go into an intent extra.
	 */
	public static class Status implements Serializable {
		private static final long serialVersionUID = 1L;

		/** 电量百分比 */
		public String power;
		/** 定位间隔(秒) */
		public String loop;
		/** 最高限速 km/h */
		public String top_speed;
		public String overspeed_warn;
		public String lowpower_warn;
		public String nopower_warn;
		public String shake_warn;
		public String acc_warn;
		/** 断油电 */
		public String acc;
		/** 设防 */
		public String is_defend;
		/** "1" 短信, "2" 电话 */
		public String sos_mode;
		public String call_monitor;
		public String power_saving;
		public WorkMode work_mode;
	}

	/**
	 * Nested inside Status as work_mode.
	 */
	public static class WorkMode implements Serializable {
		private static final long serialVersionUID = 1L;

		/** "1" 正常, "2" 一般省电, "3" 省电 */
		public String mode;
		/** 开机时间 "HHmm" */
		public String work_time;
		public String sleep;
	}
}
