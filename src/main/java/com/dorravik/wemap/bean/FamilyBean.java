/*
 * Serializable holder for a comma-separated numbers string, which toList splits into a trimmed
 * list and a count.
 */
package com.dorravik.wemap.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 亲情号码(最多4个) */
public class FamilyBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 号码, 逗号分隔 */
	public String numbers = "";
	public ArrayList<String> list = new ArrayList<String>();
	public int count;

	/** 把 numbers 拆成 list, count 为号码个数 */
	public void toList() {
		// The list is cleared first so repeated calls don't pile up. Example: " 123, ,456" gives
		// the list [123, 456] and a count of 2.
		list.clear();
		for (String n : numbers.split(",")) {
			if (!"".equals(n.trim()))
				list.add(n.trim());
		}
		count = list.size();
	}
}
