/*
 * Relation type keys read as integers; CLASS is 2.
 */
package com.we.base.common.enums;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum RelationTypeEnum {
	CLASS(2);

	private final int key;

	public int intKey() {
		return key;
	}
}
