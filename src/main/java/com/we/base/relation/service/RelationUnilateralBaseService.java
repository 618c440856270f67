/*
 * Stores, removes and queries one-directional relation rows between objects by delegating each
 * call to RelationUnilateralDao. Most methods pick the physical table at call time by appending
 * the ProductTypeEnum value found for the request's product type to TABLE_PREFIX and lowercasing
 * the whole string, so one service serves a family of per-product tables. Several read methods
 * start their own read-only transaction, and the ObjectIdParam-based methods route to master-side
 * or slave-side operations by the request's mode.
 */
package com.we.base.relation.service;

import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationModeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.common.enums.RoleTypeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.relation.dao.RelationUnilateralDao;
import com.we.base.relation.dto.RelationDto;
import com.we.base.relation.entity.RelationUnilateralEntity;
import com.we.base.relation.param.unilateral.ObjectIdExtendParam;
import com.we.base.relation.param.unilateral.ObjectIdListExtendParam;
import com.we.base.relation.param.unilateral.RelationAdd;
import com.we.base.relation.param.unilateral.RelationDelete;
import com.we.base.relation.param.unilateral.RelationDeleteByMasterId;
import com.we.base.relation.param.unilateral.RelationDeleteBySlaveId;
import com.we.base.relation.param.unilateral.RelationExist;
import com.we.base.relation.param.unilateral.RelationExists;
import com.we.base.utils.bean.BeanTransferUtil;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.idgen.IIdGen;
import com.we.core.db.page.Page;
import com.we.core.web.util.SpringContextUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RelationUnilateralBaseService implements IRelationUnilateralBaseService {

	/**
	 * 间关系_中间层持久层
	 */
	@Autowired
	private RelationUnilateralDao relationUnilateralDao;
	/**
	 * ID生产器
	 */
	@Autowired
	private IIdGen idGen;

	private static ApplicationContext applicationContext;

	/**
	 * 中间关系_持久层拼接表名前缀 br_relation_
	 */
	public static final String TABLE_PREFIX = "br_relation_";


	/**
	 * Single insert: a caller-supplied negative id marks a relation that is echoed back as a
	 * RelationDto without touching the database. Otherwise any given id is replaced by a generated
	 * one, and the request object itself is filled with id, timestamps and a false delete mark
	 * before the insert, so the caller sees those values afterwards.
	 */
	@Override
	public RelationDto add(RelationAdd relationAdd) {
		//id为负数时不入库，直接返回
		if(!Util.isEmpty(relationAdd.getId()) && 0 > relationAdd.getId()){
			return BeanTransferUtil.toObject(relationAdd, RelationDto.class);
		}
		//生成ID
		relationAdd.setId(idGen.getId());

		//设置创建，修改时间，删除标识
		relationAdd.setCreateTime(new Date());
		relationAdd.setUpdateTime(new Date());
		relationAdd.setDeleteMark(false);
		//调用持久层添加
		relationUnilateralDao.addOne(relationAdd, ( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(relationAdd.getProductType()))).toLowerCase());
		return BeanTransferUtil.toObject(relationAdd, RelationDto.class);
	}

	/**
	 * Adds each element through the single add, one at a time, and returns how many elements were
	 * processed; negative-id elements are counted even though they are not stored, and an empty
	 * input gives 0.
	 */
	@Override
	public int add(List<RelationAdd> relationAddList) {
		List<RelationDto> relationList = CollectionUtil.list();

		relationAddList.stream().forEach(e->relationList.add(add(e)));

		return Util.isEmpty(relationList)?0:relationList.size();
	}

	/**
	 * The table name is derived from the DTO's product type, so the DTO must carry the product
	 * type of the table that holds the row.
	 */
	@Override
	public int update(RelationDto relation) {
		//调用持久层更新
		return relationUnilateralDao.update(relation, ( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(relation.getProductType()))).toLowerCase());
	}

	@Override
	public int delete(RelationDelete relationDelete) {
		//调用持久层删除
		return relationUnilateralDao.deleteUnilateral(relationDelete, ( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(relationDelete.getProductType())) ).toLowerCase());
	}

	/**
	 * Each element may target a different table, because the table name is derived per element;
	 * the per-row counts from the DAO are discarded.
	 */
	@Override
	public void delete(List<RelationDelete> relationDeleteList) {
		for (RelationDelete delete : relationDeleteList) {
			//调用持久层删除
			relationUnilateralDao.deleteUnilateral(delete, ( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(delete.getProductType())) ).toLowerCase());
		}
	}

	/**
	 * Delegates to deleteByIds with a one-element list, so it shares that method's non-empty
	 * check.
	 */
	@Override
	public int delete(long id) {
		return deleteByIds(Collections.singletonList(id));
	}

	/**
	 * Unlike the product-typed deletes, no table name is passed here, so table selection is left
	 * to the DAO.
	 */
	@Override
	public int deleteByIds(List<Long> idList) {
		//检查id集合
		ExceptionUtil.checkEmpty(idList, "\u5173\u7cfbid\u96c6\u5408\u4e0d\u53ef\u4e3a\u7a7a");

		//调用持久层删除
		return relationUnilateralDao.deleteByIds(idList);
	}

	/**
	 * Converts the request to a RelationUnilateralEntity and passes no table name, unlike
	 * deletePhysicsByMasterId below, which passes the derived table.
	 */
	@Override
	public int delete(RelationDeleteByMasterId relationDeleteByMasterId) {
		//调用持久层删除
		return relationUnilateralDao.delete(BeanTransferUtil.toObject(relationDeleteByMasterId, RelationUnilateralEntity.class));
	}

	/**
	 * Same conversion path as the master-id variant, filled from the slave-id request instead.
	 */
	@Override
	public int delete(RelationDeleteBySlaveId relationDeleteBySlaveId) {
		//调用持久层删除
		return relationUnilateralDao.delete(BeanTransferUtil.toObject(relationDeleteBySlaveId, RelationUnilateralEntity.class));
	}

	@Override
	public int deletePhysicsByMasterId(RelationDeleteByMasterId relationDeleteByMasterId) {
		//调用持久层删除
		return relationUnilateralDao.deletePhysicsByMasterId(relationDeleteByMasterId, (TABLE_PREFIX+(ProductTypeEnum.getProductTypeEnum(relationDeleteByMasterId.getProductType()))).toLowerCase());
	}

	@Override
	public int deletePhysicsBySlaveId(RelationDeleteBySlaveId relationDeleteBySlaveId) {
		//调用持久层删除
		return relationUnilateralDao.deletePhysicsBySlaveId(relationDeleteBySlaveId, (TABLE_PREFIX+(ProductTypeEnum.getProductTypeEnum(relationDeleteBySlaveId.getProductType()))).toLowerCase());
	}

	/**
	 * Paged listing with mode fixed at 1 and child product type 0; REQUIRES_NEW suspends any
	 * caller transaction and runs this read in a new read-only one.
	 */
	@Override
	@Transactional(readOnly = true,propagation = Propagation.REQUIRES_NEW)
	public List<RelationDto> list(long objectId, int objectType, int productType, Page page) {
		//调用持久层查询
		return relationUnilateralDao.list4Unilateral(objectId, objectType,
            productType, 1, 0,
            (TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(productType))).toLowerCase(), page);
	}

	/**
	 * Unpaged listing for an explicit mode with child product type 0; list(ObjectIdParam) looks
	 * this bean up from the Spring context to call this method.
	 */
	@Override
	@Transactional(readOnly = true,propagation = Propagation.REQUIRES_NEW)
	public List<RelationDto> list(long objectId, int objectType, int productType, int mode) {
		//调用持久层查询
		return relationUnilateralDao.list4UnilateralAll(objectId, objectType,
            productType, mode, 0,
            (TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(productType))).toLowerCase());
	}

	/**
	 * Same query as the paged list above but with the caller's mode; this overload carries no
	 * transactional annotation.
	 */
	@Override
	public List<RelationDto> list(long objectId, int objectType, int productType, int mode, Page page) {
		//调用持久层查询
		return relationUnilateralDao.list4Unilateral(objectId, objectType,
            productType, mode, 0,
            (TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(productType))).toLowerCase(), page);
	}

	/**
	 * Unpaged listing that also filters by child product type; the table is still chosen by the
	 * parent productType, not by childProductType.
	 */
	@Override
	@Transactional(readOnly = true,propagation = Propagation.REQUIRES_NEW)
	public List<RelationDto> list(long objectId, int objectType, int productType, int mode, int childProductType) {
		//调用持久层查询
		return relationUnilateralDao.list4UnilateralAll(objectId, objectType,
            productType, mode, childProductType,
            (TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(productType))).toLowerCase());
	}

	/**
	 * Always targets the fixed table br_relation_user_user, whatever product type the ids belong
	 * to.
	 */
	@Override
	public int deleteMaserIdBySlaveId(Long masterid, Long slaveid) {
		return relationUnilateralDao.deleteMaserIdBySlaveId(masterid, slaveid, "br_relation_user_user");
	}

	/**
	 * The table is derived from productType while the id and type arguments are passed on
	 * unchanged.
	 */
	@Override
	public List<Long> findUserIdAndRoleId(Long masterId, Long masterType, Long slaveId, Long slaveType, int productType) {
		return relationUnilateralDao.findUserIdAndRoleId(masterId, masterType, slaveId,slaveType,(TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(productType))).toLowerCase());
	}

	@Override
	public List<RelationDto> list(long objectId, int objectType, int productType, int mode, int childProductType,
            Page page) {
		//调用持久层查询
		return relationUnilateralDao.list4Unilateral(objectId, objectType,
            productType, mode, childProductType,
            (TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(productType))).toLowerCase(), page);
	}

	/**
	 * Counts rows by slave id and type in the table for productType, inside a new read-only
	 * transaction.
	 */
	@Override
	@Transactional(readOnly = true,propagation = Propagation.REQUIRES_NEW)
	public int getSlaveCount(long slaveId, int slaveType, int productType) {

		return relationUnilateralDao.getSlaveCount(slaveId, slaveType, productType,
            (TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(productType))).toLowerCase());
	}

	/**
	 * Any non-empty result from findOne counts as existing.
	 */
	@Override
	@Transactional(readOnly = true,propagation = Propagation.REQUIRES_NEW)
    public boolean isExist(RelationExist relationExist) {
		return !Util.isEmpty(relationUnilateralDao.findOne(relationExist, (TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(relationExist.getProductType()))).toLowerCase()));
	}

	@Override
	@Transactional(readOnly = true,propagation = Propagation.REQUIRES_NEW)
    public boolean isExists(RelationExists relationExists) {

		// Mode is fixed to 1 with child product type 0.
		return !Util.isEmpty(relationUnilateralDao.list4UnilateralAll(relationExists.getMasterId(), relationExists.getMasterType(), relationExists.getProductType(), 1, 0, (TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(relationExists.getProductType()))).toLowerCase()));
	}

	/**
	 * Mode 1 physically deletes by master id and the REVERSE mode key deletes by slave id, in both
	 * cases with the request's object id and type. Mode 1 is tested first, and any other mode
	 * deletes nothing and returns 0.
	 */
	@Override
	public int deleteBatch(ObjectIdParam objectIdParam) {
		int mode = objectIdParam.getMode();
		if(mode == 1){
			return deletePhysicsByMasterId(new RelationDeleteByMasterId(objectIdParam.getObjectId(),objectIdParam.getObjectType(),objectIdParam.getProductType()));
		}else if(mode == RelationModeEnum.REVERSE.intKey()){
			return deletePhysicsBySlaveId(new RelationDeleteBySlaveId(objectIdParam.getObjectId(),objectIdParam.getObjectType(),objectIdParam.getProductType()));
		}
		return 0;

	}

	/**
	 * For mode 1 or REVERSE it calls the unpaged mode overload on the bean fetched from the Spring
	 * context rather than on this, so the call goes through the Spring proxy and that method's
	 * REQUIRES_NEW transaction applies; a direct self-call would bypass it. Other modes return the
	 * empty list created at the start.
	 */
	@Override
	public List<RelationDto> list(ObjectIdParam objectIdParam) {
		int mode = objectIdParam.getMode();
		List<RelationDto> relationDtoList = CollectionUtil.list();
		if(mode == 1 || mode == RelationModeEnum.REVERSE.intKey()){
			RelationUnilateralBaseService relationUnilateralBaseService = (RelationUnilateralBaseService)SpringContextUtil.getBean("relationUnilateralBaseService");
			relationDtoList = relationUnilateralBaseService.list(objectIdParam.getObjectId(), objectIdParam.getObjectType(), objectIdParam.getProductType(), mode);
		}
		return relationDtoList;
	}

	/**
	 * Passes the whole ObjectIdParam plus the derived table name to the DAO.
	 */
	@Override
	public List<RelationDto> listByParamForm(ObjectIdParam objectIdParam){
		String tableName = ( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(objectIdParam.getProductType()))).toLowerCase();
		return relationUnilateralDao.listByParamForm(tableName,objectIdParam);
	}

	/**
	 * An empty extend3 or extend4 is set to 0L on the caller's parameter object before querying,
	 * so the object is changed by this call.
	 */
	@Override
	public List<RelationDto> listExtend(ObjectIdExtendParam objectIdExtendParam) {
		if(Util.isEmpty(objectIdExtendParam.getExtend3())){
			objectIdExtendParam.setExtend3(0L);
		}
		if(Util.isEmpty(objectIdExtendParam.getExtend4())){
			objectIdExtendParam.setExtend4(0L);
		}
		return relationUnilateralDao.list4UnilateralExtend(objectIdExtendParam,( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(objectIdExtendParam.getProductType()))).toLowerCase());
	}

	/**
	 * Paged form of listExtend with the same 0L defaults; the DAO result is stored into the given
	 * page, and the value page.setList returns is handed back.
	 */
	@Override
	public Page<RelationDto> listExtend(ObjectIdExtendParam objectIdExtendParam, Page page) {
		if(Util.isEmpty(objectIdExtendParam.getExtend3())){
			objectIdExtendParam.setExtend3(0L);
		}
		if(Util.isEmpty(objectIdExtendParam.getExtend4())){
			objectIdExtendParam.setExtend4(0L);
		}
		return page.setList(relationUnilateralDao.list4UnilateralExtend(objectIdExtendParam,(TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(objectIdExtendParam.getProductType()))).toLowerCase(), page));
	}

	/**
	 * Table chosen from the parameter's product type; the id list and extend fields are passed
	 * through untouched.
	 */
	@Override
	public List<RelationDto> listIdsExtend(ObjectIdListExtendParam objectIdListExtendParam) {
		return relationUnilateralDao.list4IdsExtend(objectIdListExtendParam, ( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(objectIdListExtendParam.getProductType()))).toLowerCase());
	}

	/**
	 * Pass-through to the DAO with the table derived from productType.
	 */
	@Override
	public List<Long> findUserIdAndSubject(Long userId, int productType) {

		return relationUnilateralDao.findUserIdAndSubject(userId,( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(productType))).toLowerCase());
	}

	/**
	 * Pass-through to the DAO with userId, type and the table derived from productType.
	 */
	@Override
	public List<RelationDto> getUserIdAndTermId(long userId, long type, int productType) {

		return relationUnilateralDao.getUserIdAndTermId(userId,type,( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(productType))).toLowerCase());
	}

	/**
	 * Paged form of listIdsExtend: the DAO result is set into the supplied page.
	 */
	@Override
	public Page<RelationDto> listIdsExtend(ObjectIdListExtendParam objectIdListExtendParam, Page page) {
		return page.setList(relationUnilateralDao.list4IdsExtend(objectIdListExtendParam, ( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(objectIdListExtendParam.getProductType()))).toLowerCase(), page));
	}

	/**
	 * Only the object id list is taken from the argument. The query is rebuilt with CLASS relation
	 * type, REVERSE mode, USER_CLASS product type and the TEACHER role key, so the table always
	 * comes from USER_CLASS whatever product type the caller set.
	 */
	@Override
	public List<RelationDto> qryTeacherIdOfClass(ObjectIdListExtendParam objectIdListExtendParam) {
		ObjectIdListExtendParam param = new ObjectIdListExtendParam(objectIdListExtendParam.getObjectIdList(), RelationTypeEnum.CLASS.intKey(), RelationModeEnum.REVERSE.intKey(), ProductTypeEnum.USER_CLASS.intKey(),"", "",0L,RoleTypeEnum.TEACHER.intKey());
		return relationUnilateralDao.list4IdsExtend(param,( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(param.getProductType()))).toLowerCase());
	}

	/**
	 * Built like qryTeacherIdOfClass, except that 0L is passed where that method passes the
	 * TEACHER role key.
	 */
	@Override
	public List<RelationDto> qryUserIdOfClass(ObjectIdListExtendParam objectIdListExtendParam) {
		ObjectIdListExtendParam param = new ObjectIdListExtendParam(objectIdListExtendParam.getObjectIdList(), RelationTypeEnum.CLASS.intKey(), RelationModeEnum.REVERSE.intKey(), ProductTypeEnum.USER_CLASS.intKey(),"", "",0L,0L);
		return relationUnilateralDao.list4IdsExtend(param,( TABLE_PREFIX + (ProductTypeEnum.getProductTypeEnum(param.getProductType()))).toLowerCase());
	}

}
