/*
 * One master-slave pair, named as BY_PAIR binds them.
 */
package com.we.base.relation.param.unilateral;

import lombok.Data;

@Data
public class RelationExist {
	private long masterId;
	private int masterType;
	private long slaveId;
	private int slaveType;
	private int productType;
}
