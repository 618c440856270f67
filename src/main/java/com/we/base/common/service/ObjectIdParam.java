/*
 * One side of relations to read: id, type, product and mode.
 */
package com.we.base.common.service;

import lombok.Data;

@Data
public class ObjectIdParam {
	private long objectId;
	private int objectType;
	private int productType;
	private int mode;
}
