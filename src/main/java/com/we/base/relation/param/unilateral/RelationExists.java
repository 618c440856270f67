/*
 * Master side and product only, with no slave fields.
 */
package com.we.base.relation.param.unilateral;

import lombok.Data;

@Data
public class RelationExists {
	private long masterId;
	private int masterType;
	private int productType;
}
