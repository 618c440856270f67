// Stand-in for the com.we.core library.
package com.we.core.common.util;

public class ExceptionUtil {

	public static void checkEmpty(Object object, String message) {
		if (Util.isEmpty(object)) {
			throw new IllegalArgumentException(message);
		}
	}
}
