/*
 * Reads many objects of one type at once; the all-args constructor follows field order, so mode
 * precedes productType, and extend3 and extend4 default to 0.
 */
package com.we.base.relation.param.unilateral;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ObjectIdListExtendParam {
	private List<Long> objectIdList;
	private int objectType;
	private int mode;
	private int productType;
	private String extend1;
	private String extend2;
	private long extend3;
	private long extend4;
}
