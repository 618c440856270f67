/*
 * One row of a relation table: master and slave ids with types, product, four extend values,
 * timestamps and the soft-delete mark. Fields are boxed, so null can mean unset, which the DAO's
 * delete(entity) uses.
 */
package com.we.base.relation.entity;

import java.util.Date;

import lombok.Data;

@Data
public class RelationUnilateralEntity {
	private Long id;
	private Long masterId;
	private Integer masterType;
	private Long slaveId;
	private Integer slaveType;
	private Integer productType;
	private String extend1;
	private String extend2;
	private Long extend3;
	/** the role, such as teacher */
	private Long extend4;
	private Date createTime;
	private Date updateTime;
	private Boolean deleteMark;
}
