/*
 * Tells listeners to start or stop following, with the state fixed at construction.
 */
package com.dorravik.wemap.event;

/**
 * 跟踪页显示/离开时开始/停止跟踪
 */
public class FollowEvent {
	public enum STATE {
		FOLLOW_START, FOLLOW_STOP
	}

	public STATE state;

	public FollowEvent(STATE state) {
		this.state = state;
	}
}
