// Stand-in for Baidu's overlay options: each kind makes its overlay from what it holds when added.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
