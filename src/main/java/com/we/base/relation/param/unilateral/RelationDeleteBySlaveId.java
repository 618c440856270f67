/*
 * All relations of one slave; the constructor takes slaveId, slaveType, productType in that order.
 */
package com.we.base.relation.param.unilateral;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RelationDeleteBySlaveId {
	private Long slaveId;
	private Integer slaveType;
	private Integer productType;
}
