/*
 * Key 2 makes the DAO read relations by their slave side.
 */
package com.we.base.common.enums;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum RelationModeEnum {
	REVERSE(2);

	private final int key;

	public int intKey() {
		return key;
	}
}
