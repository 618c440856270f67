/*
 * Role keys read as integers; TEACHER is 1.
 */
package com.we.base.common.enums;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum RoleTypeEnum {
	TEACHER(1);

	private final int key;

	public int intKey() {
		return key;
	}
}
