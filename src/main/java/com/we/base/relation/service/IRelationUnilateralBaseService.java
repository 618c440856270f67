/*
 * Operations on master-to-slave relations, mostly told apart by parameter type or by a product
 * type passed with the call. Reads choose a side with a mode; the tests show mode 2 reading by
 * slave and modes 1 and 3 by master, optionally narrowed by the other side's type, extend values
 * or a page.
 */
package com.we.base.relation.service;

import com.we.base.common.service.ObjectIdParam;
import com.we.base.relation.dto.RelationDto;
import com.we.base.relation.param.unilateral.ObjectIdExtendParam;
import com.we.base.relation.param.unilateral.ObjectIdListExtendParam;
import com.we.base.relation.param.unilateral.RelationAdd;
import com.we.base.relation.param.unilateral.RelationDelete;
import com.we.base.relation.param.unilateral.RelationDeleteByMasterId;
import com.we.base.relation.param.unilateral.RelationDeleteBySlaveId;
import com.we.base.relation.param.unilateral.RelationExist;
import com.we.base.relation.param.unilateral.RelationExists;
import com.we.core.db.page.Page;

import java.util.List;

public interface IRelationUnilateralBaseService {

	/**
	 * In the tests the returned DTO carries the id, and a relation with id -1 comes back without
	 * being stored.
	 */
	RelationDto add(RelationAdd relationAdd);

	/**
	 * In the tests an unstored item with id -1 still counts: three given, three counted.
	 */
	int add(List<RelationAdd> relationAddList);

	int update(RelationDto relation);

	int delete(RelationDelete relationDelete);

	void delete(List<RelationDelete> relationDeleteList);

	int delete(long id);

	/**
	 * The tests expect an empty list to be refused with IllegalArgumentException.
	 */
	int deleteByIds(List<Long> idList);

	int delete(RelationDeleteByMasterId relationDeleteByMasterId);

	int delete(RelationDeleteBySlaveId relationDeleteBySlaveId);

	int deletePhysicsByMasterId(RelationDeleteByMasterId relationDeleteByMasterId);

	int deletePhysicsBySlaveId(RelationDeleteBySlaveId relationDeleteBySlaveId);

	/**
	 * With no mode the tests get the same rows as mode 1.
	 */
	List<RelationDto> list(long objectId, int objectType, int productType, Page page);

	List<RelationDto> list(long objectId, int objectType, int productType, int mode);

	List<RelationDto> list(long objectId, int objectType, int productType, int mode, Page page);

	List<RelationDto> list(long objectId, int objectType, int productType, int mode, int childProductType);

	int deleteMaserIdBySlaveId(Long masterid, Long slaveid);

	List<Long> findUserIdAndRoleId(Long masterId, Long masterType, Long slaveId, Long slaveType, int productType);

	List<RelationDto> list(long objectId, int objectType, int productType, int mode, int childProductType, Page page);

	int getSlaveCount(long slaveId, int slaveType, int productType);

	boolean isExist(RelationExist relationExist);

	boolean isExists(RelationExists relationExists);

	/**
	 * The tests get 2 for class 10 after both its rows were already deleted, so this count
	 * includes rows deleted earlier.
	 */
	int deleteBatch(ObjectIdParam objectIdParam);

	List<RelationDto> list(ObjectIdParam objectIdParam);

	List<RelationDto> listByParamForm(ObjectIdParam objectIdParam);

	List<RelationDto> listExtend(ObjectIdExtendParam objectIdExtendParam);

	Page<RelationDto> listExtend(ObjectIdExtendParam objectIdExtendParam, Page page);

	List<RelationDto> listIdsExtend(ObjectIdListExtendParam objectIdListExtendParam);

	List<Long> findUserIdAndSubject(Long userId, int productType);

	List<RelationDto> getUserIdAndTermId(long userId, long type, int productType);

	Page<RelationDto> listIdsExtend(ObjectIdListExtendParam objectIdListExtendParam, Page page);

	/**
	 * With extend4 1 the tests get the two role-1 rows here, and all three rows from
	 * qryUserIdOfClass.
	 */
	List<RelationDto> qryTeacherIdOfClass(ObjectIdListExtendParam objectIdListExtendParam);

	List<RelationDto> qryUserIdOfClass(ObjectIdListExtendParam objectIdListExtendParam);
}
