package com.dorravik.wemap.event;

/**
 * 收到推送消息，消息列表重新加载
 */
public class MessageEvent {
}
