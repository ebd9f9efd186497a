// Stand-in for Baidu's panorama SDK manager: nothing to set up, so init always succeeds.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
