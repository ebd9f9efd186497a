// Replacement for afinal's java.util.Arrays backport: only asList.
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {
	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
