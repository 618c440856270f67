// Stand-in for the com.we.core library.
package com.we.core.common.util;

import org.springframework.util.ObjectUtils;

public class Util {

	// true for null and an empty string, collection, map or array
	public static boolean isEmpty(Object object) {
		return ObjectUtils.isEmpty(object);
	}
}
