/*
 * Names which kind of change was made to the device list. state is null until the sender sets it.
 */
package com.dorravik.wemap.event;

/**
 * 设备列表已更新，通知各界面刷新
 */
public class DeviceAddDelModifyEvent {
	public enum STATE {
		ADD, MODIFY, DEL
	}

	public STATE state;
}
