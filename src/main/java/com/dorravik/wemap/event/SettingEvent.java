package com.dorravik.wemap.event;

/**
 * 设置已修改，设置界面刷新
 */
public class SettingEvent {
}
