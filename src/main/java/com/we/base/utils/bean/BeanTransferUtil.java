package com.we.base.utils.bean;

import org.springframework.beans.BeanUtils;

public class BeanTransferUtil {

	/**
	 * A new instance of the type, with the properties that it shares with the source copied.
	 */
	public static <T> T toObject(Object source, Class<T> type) {
		// type needs a no-argument constructor. Only properties with the same names are copied.
		T target = BeanUtils.instantiateClass(type);
		BeanUtils.copyProperties(source, target);
		return target;
	}
}
