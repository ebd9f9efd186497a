// Stand-in for Baidu's outline style (only drawing uses it).
package com.baidu.mapapi.map;

public class Stroke {
	public Stroke(int width, int color) {
	}
}
