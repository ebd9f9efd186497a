/*
 * Carries one fence and whether it was added, modified or deleted.
 */
package com.dorravik.wemap.event;

import com.dorravik.wemap.bean.FenceBean;

/**
 * 围栏新增/修改/删除
 */
public class FenceAddModifyEvent {
	public enum STATE {
		ADD, MODIFY, DEL
	}

	public STATE state;
	public FenceBean fenceBean;
}
