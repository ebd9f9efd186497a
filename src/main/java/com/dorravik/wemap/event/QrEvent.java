/*
 * Carries the text of one scanned QR code, set at construction.
 */
package com.dorravik.wemap.event;

/**
 * 二维码扫描结果
 */
public class QrEvent {
	public String scanValue;

	public QrEvent(String scanValue) {
		this.scanValue = scanValue;
	}
}
