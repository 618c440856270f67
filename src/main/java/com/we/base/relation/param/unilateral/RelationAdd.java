/*
 * Insert parameter; the DAO binds each entity property by name.
 */
package com.we.base.relation.param.unilateral;

import com.we.base.relation.entity.RelationUnilateralEntity;

public class RelationAdd extends RelationUnilateralEntity {
}
