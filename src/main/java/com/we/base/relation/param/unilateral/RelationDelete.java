/*
 * One master-slave pair whose live rows a delete marks.
 */
package com.we.base.relation.param.unilateral;

import lombok.Data;

@Data
public class RelationDelete {
	private long masterId;
	private int masterType;
	private long slaveId;
	private int slaveType;
	private int productType;
}
