/*
 * Carries one device and whether it was added, modified or deleted, as an EventBus message.
 */
package com.dorravik.wemap.event;

import com.dorravik.wemap.bean.DeviceBean;

/**
 * 设备增删改（由操作界面发出，MapActivity 更新列表和数据库后转发 DeviceAddDelModifyEvent）
 */
public class DeviceEvent {
	public enum STATE {
		ADD, MODIFY, DEL
	}

	public STATE state;
	public DeviceBean deviceBean;
}
