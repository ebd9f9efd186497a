// Stand-in for Baidu's panorama SDK listener (key check result).
package com.baidu.lbsapi;

public interface MKGeneralListener {
	void onGetPermissionState(int error);
}
