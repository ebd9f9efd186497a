/*
 * Serializable circular fence: a centre point and a radius in metres, both kept as text.
 */
package com.dorravik.wemap.bean;

import java.io.Serializable;

/** 圆形围栏 */
public class CircleBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 圆心 "经度,纬度" */
	public String lonlat;
	/** 半径(米), 整数 */
	public String radius;
}
