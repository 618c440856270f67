/*
 * All relations of one master; the constructor takes masterId, masterType, productType in that
 * order.
 */
package com.we.base.relation.param.unilateral;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RelationDeleteByMasterId {
	private Long masterId;
	private Integer masterType;
	private Integer productType;
}
