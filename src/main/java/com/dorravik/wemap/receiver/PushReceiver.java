/*
 * Turns every broadcast it receives, whatever the intent holds, into a MessageEvent on the default
 * EventBus.
 */
package com.dorravik.wemap.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorravik.wemap.event.MessageEvent;

import de.greenrobot.event.EventBus;

/**
 * 推送消息接收：收到自定义消息后通知消息界面刷新
 */
public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		EventBus.getDefault().post(new MessageEvent());
	}
}
