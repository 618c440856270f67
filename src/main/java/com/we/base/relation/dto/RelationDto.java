/*
 * Row type the DAO's reads return; it adds nothing to the entity.
 */
package com.we.base.relation.dto;

import com.we.base.relation.entity.RelationUnilateralEntity;

public class RelationDto extends RelationUnilateralEntity {
}
