/*
 * Carries one address string through the event bus. The public field is set by the constructor.
 */
package com.dorravik.wemap.event;

/**
 * 逆地址解析结果
 */
public class AddressEvent {
	public String address;

	public AddressEvent(String address) {
		this.address = address;
	}
}
