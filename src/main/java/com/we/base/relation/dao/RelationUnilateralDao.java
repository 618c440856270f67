/*
 * Builds SQL by joining a caller-given table name with fixed clauses and binds all values as named
 * parameters. Each read that returns rows goes through query, which adds the live-row filter,
 * orders by id and, given a page, appends limit and offset; byObject and byExtend compose its
 * where clause from a mode and the extend filters that are set. Soft deletes touch only unmarked
 * rows, so their counts are rows newly marked, while the two physics deletes remove rows whether
 * marked or not.
 */
package com.we.base.relation.dao;

import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationModeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.relation.dto.RelationDto;
import com.we.base.relation.entity.RelationUnilateralEntity;
import com.we.base.relation.param.unilateral.ObjectIdExtendParam;
import com.we.base.relation.param.unilateral.ObjectIdListExtendParam;
import com.we.base.relation.param.unilateral.RelationAdd;
import com.we.base.relation.param.unilateral.RelationDelete;
import com.we.base.relation.param.unilateral.RelationDeleteByMasterId;
import com.we.base.relation.param.unilateral.RelationDeleteBySlaveId;
import com.we.base.relation.param.unilateral.RelationExist;
import com.we.base.relation.service.RelationUnilateralBaseService;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * Relations in the table that the service names; deletes mark live rows, reads see live rows only.
 */
@Repository
public class RelationUnilateralDao {

	/**
	 * Starts with and so it extends the where clause after the delete_mark test; its source must
	 * supply masterId, masterType, slaveId and slaveType.
	 */
	private static final String BY_PAIR = " and master_id = :masterId and master_type = :masterType and slave_id = :slaveId and slave_type = :slaveType";
	/**
	 * Maps snake_case columns onto the DTO's camelCase properties, so master_id fills masterId.
	 */
	private static final RowMapper<RelationDto> ROW = BeanPropertyRowMapper.newInstance(RelationDto.class);

	@Autowired
	private NamedParameterJdbcTemplate jdbc;

	public void addOne(RelationAdd relationAdd, String tableName) {
		// No column list is given, so the thirteen values must follow the table's column order in
		// schema.sql; each is read from the RelationAdd's getter of that name.
		jdbc.update("insert into " + tableName + " values (:id, :masterId, :masterType, :slaveId, :slaveType, :productType,"
				+ " :extend1, :extend2, :extend3, :extend4, :createTime, :updateTime, :deleteMark)", new BeanPropertySqlParameterSource(relationAdd));
	}

	public int update(RelationDto relation, String tableName) {
		// Matches by id alone, marked or not, and leaves product_type, create_time and delete_mark
		// unchanged; update_time takes the database clock. Returns 0 when no row has the id.
		return jdbc.update("update " + tableName + " set master_id = :masterId, master_type = :masterType, slave_id = :slaveId, slave_type = :slaveType,"
				+ " extend1 = :extend1, extend2 = :extend2, extend3 = :extend3, extend4 = :extend4, update_time = current_timestamp where id = :id",
				new BeanPropertySqlParameterSource(relation));
	}

	public int deleteUnilateral(RelationDelete relationDelete, String tableName) {
		// Repeating the same delete returns 0, since the row is already marked.
		return jdbc.update("update " + tableName + " set delete_mark = true where delete_mark = false" + BY_PAIR, new BeanPropertySqlParameterSource(relationDelete));
	}

	public int deleteMaserIdBySlaveId(Long masterId, Long slaveId, String tableName) {
		// Matches ids without either type, so one call can mark rows of several master or slave
		// types.
		return jdbc.update("update " + tableName + " set delete_mark = true where delete_mark = false and master_id = :masterId and slave_id = :slaveId",
				new MapSqlParameterSource("masterId", masterId).addValue("slaveId", slaveId));
	}

	public int deleteByIds(List<Long> idList) {
		return deleteInEveryTable("id in (:idList)", new MapSqlParameterSource("idList", idList));
	}

	public int delete(RelationUnilateralEntity entity) {
		// Each null field drops its condition: masterId 1 with the other three null gives
		// product_type = :productType and master_id = :masterId, marking that master's live rows
		// in every table.
		return deleteInEveryTable("product_type = :productType"
				+ (entity.getMasterId() == null ? "" : " and master_id = :masterId")
				+ (entity.getMasterType() == null ? "" : " and master_type = :masterType")
				+ (entity.getSlaveId() == null ? "" : " and slave_id = :slaveId")
				+ (entity.getSlaveType() == null ? "" : " and slave_type = :slaveType"), new BeanPropertySqlParameterSource(entity));
	}

	// the deletes that get no table name run on every product's table
	private int deleteInEveryTable(String where, SqlParameterSource params) {
		int count = 0;
		for (ProductTypeEnum productType : ProductTypeEnum.values()) {
			// Each table name is TABLE_PREFIX followed by the constant name, all lowercased, as
			// with USER_CLASS; the per-table counts are summed.
			count += jdbc.update("update " + (RelationUnilateralBaseService.TABLE_PREFIX + productType).toLowerCase()
					+ " set delete_mark = true where delete_mark = false and " + where, params);
		}
		return count;
	}

	public int deletePhysicsByMasterId(RelationDeleteByMasterId param, String tableName) {
		return jdbc.update("delete from " + tableName + " where master_id = :masterId and master_type = :masterType", new BeanPropertySqlParameterSource(param));
	}

	public int deletePhysicsBySlaveId(RelationDeleteBySlaveId param, String tableName) {
		return jdbc.update("delete from " + tableName + " where slave_id = :slaveId and slave_type = :slaveType", new BeanPropertySqlParameterSource(param));
	}

	// a child product type other than 0 is the type of the other side
	public List<RelationDto> list4Unilateral(long objectId, int objectType, int productType, int mode, int childProductType, String tableName, Page<?> page) {
		// The other side is opposite the one byObject reads: with mode 2 and childProductType 2
		// this adds master_type = :childProductType, with mode 1 slave_type.
		String otherSide = mode == RelationModeEnum.REVERSE.intKey() ? "master" : "slave";
		return query(tableName, byObject(mode, "objectId") + (childProductType == 0 ? "" : " and " + otherSide + "_type = :childProductType"),
				new MapSqlParameterSource("objectId", objectId).addValue("objectType", objectType).addValue("childProductType", childProductType), page);
	}

	public List<RelationDto> list4UnilateralAll(long objectId, int objectType, int productType, int mode, int childProductType, String tableName) {
		return list4Unilateral(objectId, objectType, productType, mode, childProductType, tableName, null);
	}

	public List<RelationDto> listByParamForm(String tableName, ObjectIdParam param) {
		// childProductType 0 leaves the other side's type unfiltered.
		return list4UnilateralAll(param.getObjectId(), param.getObjectType(), param.getProductType(), param.getMode(), 0, tableName);
	}

	public List<RelationDto> list4UnilateralExtend(ObjectIdExtendParam param, String tableName) {
		return list4UnilateralExtend(param, tableName, null);
	}

	public List<RelationDto> list4UnilateralExtend(ObjectIdExtendParam param, String tableName, Page<?> page) {
		// The bean source exposes objectId, objectType and extend1 to extend4 under the names
		// byObject and byExtend write.
		return query(tableName, byObject(param.getMode(), "objectId") + byExtend(param.getExtend1(), param.getExtend2(), param.getExtend3(), param.getExtend4()),
				new BeanPropertySqlParameterSource(param), page);
	}

	public List<RelationDto> list4IdsExtend(ObjectIdListExtendParam param, String tableName) {
		return list4IdsExtend(param, tableName, null);
	}

	public List<RelationDto> list4IdsExtend(ObjectIdListExtendParam param, String tableName, Page<?> page) {
		// The template expands the objectIdList list into one placeholder per id inside in (...),
		// so the same byObject clause serves one id or many.
		return query(tableName, byObject(param.getMode(), "objectIdList") + byExtend(param.getExtend1(), param.getExtend2(), param.getExtend3(), param.getExtend4()),
				new BeanPropertySqlParameterSource(param), page);
	}

	public RelationDto findOne(RelationExist relationExist, String tableName) {
		// With several live rows for the pair, the lowest id wins; null when there is none.
		List<RelationDto> list = query(tableName, BY_PAIR, new BeanPropertySqlParameterSource(relationExist), null);
		return list.isEmpty() ? null : list.get(0);
	}

	public int getSlaveCount(long slaveId, int slaveType, int productType, String tableName) {
		return jdbc.queryForObject("select count(*) from " + tableName + " where delete_mark = false and slave_id = :slaveId and slave_type = :slaveType",
				new MapSqlParameterSource("slaveId", slaveId).addValue("slaveType", slaveType), Integer.class);
	}

	// the roles, kept in extend4
	public List<Long> findUserIdAndRoleId(Long masterId, Long masterType, Long slaveId, Long slaveType, String tableName) {
		// A pair stored twice gives one role per row, in id order; a row with no role adds null.
		return query(tableName, BY_PAIR, new MapSqlParameterSource("masterId", masterId).addValue("masterType", masterType).addValue("slaveId", slaveId).addValue("slaveType", slaveType), null)
				.stream().map(RelationDto::getExtend4).collect(Collectors.toList());
	}

	public List<Long> findUserIdAndSubject(Long userId, String tableName) {
		// Slave ids of every live row with this master id, whatever the master or slave type.
		return query(tableName, " and master_id = :userId", new MapSqlParameterSource("userId", userId), null)
				.stream().map(RelationDto::getSlaveId).collect(Collectors.toList());
	}

	public List<RelationDto> getUserIdAndTermId(long userId, long type, String tableName) {
		// The type is compared with slave_type.
		return query(tableName, " and master_id = :userId and slave_type = :type", new MapSqlParameterSource("userId", userId).addValue("type", type), null);
	}

	// mode 2 reads the relations whose slave is the object, any other mode those whose master is
	private static String byObject(int mode, String idParam) {
		// For example mode 2 with objectId gives and slave_id in (:objectId) and slave_type =
		// :objectType; one id inside in (...) acts as equality.
		String side = mode == RelationModeEnum.REVERSE.intKey() ? "slave" : "master";
		return " and " + side + "_id in (:" + idParam + ") and " + side + "_type = :objectType";
	}

	// each extend filter that is set: not empty, or not 0
	private static String byExtend(String extend1, String extend2, long extend3, long extend4) {
		// Null and empty strings both leave extend1 and extend2 unfiltered; for extend3 and
		// extend4 only 0 does.
		return (Util.isEmpty(extend1) ? "" : " and extend1 = :extend1") + (Util.isEmpty(extend2) ? "" : " and extend2 = :extend2")
				+ (extend3 == 0 ? "" : " and extend3 = :extend3") + (extend4 == 0 ? "" : " and extend4 = :extend4");
	}

	private List<RelationDto> query(String tableName, String where, SqlParameterSource params, Page<?> page) {
		// Ordering by id keeps page boundaries stable and fixes which row findOne returns.
		String sql = "select * from " + tableName + " where delete_mark = false" + where + " order by id";
		if (page == null) {
			return jdbc.query(sql, params, ROW);
		}
		// currentPage counts from 1: page 2 of size 1 gives offset (2 - 1) * 1 = 1, skipping one
		// row. The caller's parameters are copied in so both sets bind from one source.
		MapSqlParameterSource paged = new MapSqlParameterSource("pageSize", page.getPageSize())
				.addValue("offset", (page.getCurrentPage() - 1) * page.getPageSize());
		for (String name : params.getParameterNames()) {
			paged.addValue(name, params.getValue(name));
		}
		return jdbc.query(sql + " limit :pageSize offset :offset", paged, ROW);
	}
}
