// Stand-in for an overlay on Baidu's map: keeps its extra info and can take itself off the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	BaiduMap map;
	Bundle extraInfo;

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void remove() {
		map.overlays.remove(this);
	}
}
