/*
 * Adds four extend filters to ObjectIdParam; equality also compares the inherited fields.
 */
package com.we.base.relation.param.unilateral;

import com.we.base.common.service.ObjectIdParam;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ObjectIdExtendParam extends ObjectIdParam {
	private String extend1;
	private String extend2;
	private Long extend3;
	private Long extend4;
}
