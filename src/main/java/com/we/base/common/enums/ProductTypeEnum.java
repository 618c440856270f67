/*
 * Product type keys; getProductTypeEnum maps a key back to its constant, giving null when no
 * constant has that key.
 */
package com.we.base.common.enums;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum ProductTypeEnum {
	USER_USER(1), USER_CLASS(2);

	private final int key;

	public int intKey() {
		return key;
	}

	public static ProductTypeEnum getProductTypeEnum(int key) {
		for (ProductTypeEnum productType : values()) {
			if (productType.key == key) {
				return productType;
			}
		}
		return null;
	}
}
