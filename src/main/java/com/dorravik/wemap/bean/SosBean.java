/*
 * Reuses FamilyBean's numbers string, list and toList unchanged for SOS numbers.
 */
package com.dorravik.wemap.bean;

/** SOS 号码, 与亲情号码同样以逗号分隔 */
public class SosBean extends FamilyBean {
	private static final long serialVersionUID = 1L;
}
