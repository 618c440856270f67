/*
 * Runs each service operation against its own embedded database and checks results through reads
 * that skip deleted rows. Helpers build every parameter type from one RelationAdd shape, so the
 * same user, class and role values drive adds, deletes and existence checks; classesOf lists a
 * user's class ids in id order.
 */
package com.we.base.relation.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.relation.config.RelationConfig;
import com.we.base.relation.dto.RelationDto;
import com.we.base.relation.param.unilateral.*;
import com.we.base.utils.bean.BeanTransferUtil;
import com.we.core.db.page.Page;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

// Users (type 1) in classes (type 2) with a role in extend4, in the user-class table.
public class RelationUnilateralBaseServiceTest {

	private static final int USER = 1, CLASS = 2, TABLE = ProductTypeEnum.USER_CLASS.intKey();
	/**
	 * JUnit makes a new instance per test, so each test gets its own context and, through the
	 * unique database name, empty tables.
	 */
	private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(RelationConfig.class);
	private final IRelationUnilateralBaseService service = context.getBean(IRelationUnilateralBaseService.class);

	@After
	public void close() {
		context.close();
	}

	private static <T> T relation(Class<T> type, long user, long classId, long role) {
		RelationAdd relation = new RelationAdd();
		relation.setMasterId(user);
		relation.setMasterType(USER);
		relation.setSlaveId(classId);
		relation.setSlaveType(CLASS);
		relation.setProductType(TABLE);
		relation.setExtend4(role);
		// Copies the shared properties into the wanted type; RelationExists has no slave fields,
		// so classId is dropped there.
		return BeanTransferUtil.toObject(relation, type);
	}

	private RelationDto add(long user, long classId, long role) {
		return service.add(relation(RelationAdd.class, user, classId, role));
	}

	private static List<Long> classes(List<RelationDto> relations) {
		return relations.stream().map(RelationDto::getSlaveId).collect(Collectors.toList());
	}

	private List<Long> classesOf(long user) {
		return classes(service.list(user, USER, TABLE, 1));
	}

	private static ObjectIdExtendParam param(long objectId, int objectType, int mode) {
		ObjectIdExtendParam param = new ObjectIdExtendParam();
		param.setObjectId(objectId);
		param.setObjectType(objectType);
		param.setProductType(TABLE);
		param.setMode(mode);
		return param;
	}

	@Test
	public void addStoresAllButNegativeIds() {
		RelationAdd unstored = relation(RelationAdd.class, 1, 10, 0);
		unstored.setId(-1L);
		// The -1 id comes back, yet classesOf below finds no class 10, so that relation was not
		// stored.
		assertEquals(-1L, (long) service.add(unstored).getId());
		assertEquals(3, service.add(asList(relation(RelationAdd.class, 1, 11, 0), unstored, relation(RelationAdd.class, 1, 12, 0))));
		assertEquals(asList(11L, 12L), classesOf(1));
	}

	@Test
	public void update() {
		RelationDto relation = add(1, 10, 0);
		relation.setSlaveId(11L);
		assertEquals(1, service.update(relation));
		assertEquals(asList(11L), classesOf(1));
	}

	@Test
	public void deletesHideRowsFromListsAndCounts() {
		long[] ids = new long[6];
		for (int i = 0; i < 6; i++) {
			// ids[2] to ids[4] are the rows of classes 12 to 14, deleted by id below.
			ids[i] = add(1, 10 + i, 0).getId();
		}
		// Four delete paths mark five of the six rows, leaving class 15 alone in the list.
		assertEquals(1, service.delete(relation(RelationDelete.class, 1, 10, 0)));
		service.delete(asList(relation(RelationDelete.class, 1, 11, 0)));
		assertEquals(1, service.delete(ids[2]));
		assertEquals(2, service.deleteByIds(asList(ids[3], ids[4])));
		assertEquals(asList(15L), classesOf(1));
		// Marked rows leave the slave count: class 10 gives 0, untouched class 15 gives 1.
		assertEquals(0, service.getSlaveCount(10, CLASS, TABLE));
		assertEquals(1, service.getSlaveCount(15, CLASS, TABLE));
	}

	@Test(expected = IllegalArgumentException.class)
	public void deleteByNoIdsIsRefused() {
		service.deleteByIds(asList());
	}

	@Test
	public void deleteAllOfAMasterOrASlave() {
		add(1, 10, 0);
		add(2, 10, 0);
		add(2, 11, 0);
		add(3, 12, 0);
		add(3, 13, 0);
		// User 1 has one relation; after it, class 10 keeps only user 2's live row, hence 1 on the
		// next line.
		assertEquals(1, service.delete(new RelationDeleteByMasterId(1L, USER, TABLE)));
		assertEquals(1, service.delete(new RelationDeleteBySlaveId(10L, CLASS, TABLE)));
		assertEquals(asList(11L), classesOf(2));
		// Mode 1 deletes by master, so user 3's classes 12 and 13 go.
		assertEquals(2, service.deleteBatch(param(3, USER, 1)));
		assertEquals(2, service.deleteBatch(param(10, CLASS, 2)));
		// Mode 3 works by master, and no master is object 11 of type 2, so nothing goes.
		assertEquals(0, service.deleteBatch(param(11, CLASS, 3)));
		assertEquals(asList(), classesOf(3));
	}

	@Test
	public void lists() {
		add(1, 10, 0);
		add(2, 10, 0);
		add(1, 11, 0);
		RelationAdd other = relation(RelationAdd.class, 1, 12, 0);
		// Slave type 3 keeps class 12 out of filters on the CLASS type.
		other.setSlaveType(3);
		service.add(other);
		Page<RelationDto> page = new Page<>();
		page.setCurrentPage(2);
		page.setPageSize(1);
		// User 1 holds classes 10, 11 and 12 in id order; page 2 of size 1 skips one row and takes
		// 11.
		assertEquals(asList(11L), classes(service.list(1, USER, TABLE, page)));
		assertEquals(asList(11L), classes(service.list(1, USER, TABLE, 1, page)));
		// Child type CLASS drops class 12, whose slave type is 3.
		assertEquals(asList(10L, 11L), classes(service.list(1, USER, TABLE, 1, CLASS)));
		assertEquals(asList(11L), classes(service.list(1, USER, TABLE, 1, CLASS, page)));
		assertEquals(2, service.list(param(10, CLASS, 2)).size());
		assertEquals(0, service.list(param(10, CLASS, 3)).size());
		assertEquals(2, service.listByParamForm(param(10, CLASS, 2)).size());
		assertEquals(asList(10L, 11L, 12L), service.findUserIdAndSubject(1L, TABLE));
		// Type 3 matches slave type, so only class 12 comes back.
		assertEquals(asList(12L), classes(service.getUserIdAndTermId(1, 3, TABLE)));
	}

	@Test
	public void userUserRelationsAndRoles() {
		RelationAdd friend = relation(RelationAdd.class, 1, 2, 0);
		friend.setProductType(ProductTypeEnum.USER_USER.intKey());
		service.add(friend);
		// No product type is passed, yet the user-user row is found and marked.
		assertEquals(1, service.deleteMaserIdBySlaveId(1L, 2L));
		add(1, 10, 1);
		add(1, 10, 3);
		// Two rows for the same pair keep both roles, in insertion order.
		assertEquals(asList(1L, 3L), service.findUserIdAndRoleId(1L, 1L, 10L, 2L, TABLE));
	}

	@Test
	public void exists() {
		add(1, 10, 0);
		assertEquals(true, service.isExist(relation(RelationExist.class, 1, 10, 0)));
		assertEquals(false, service.isExist(relation(RelationExist.class, 1, 11, 0)));
		// Only the master is checked: user 1 has a relation, user 2 none.
		assertEquals(true, service.isExists(relation(RelationExists.class, 1, 0, 0)));
		assertEquals(false, service.isExists(relation(RelationExists.class, 2, 0, 0)));
	}

	@Test
	public void extendFilters() {
		add(1, 10, 1);
		add(2, 10, 0);
		add(3, 11, 1);
		ObjectIdExtendParam param = param(10, CLASS, 2);
		assertEquals(2, service.listExtend(param).size());
		// Role 1 narrows class 10's two users to user 1.
		param.setExtend4(1L);
		assertEquals(1, service.listExtend(param, new Page<>()).getList().size());
		param.setExtend1("b");
		assertEquals(0, service.listExtend(param).size());
		// Empty strings and extend3 0 add no filter; extend4 1 keeps users 1 and 3 in classes 10
		// and 11.
		ObjectIdListExtendParam ids = new ObjectIdListExtendParam(asList(10L, 11L), CLASS, 2, TABLE, "", "", 0, 1);
		assertEquals(2, service.listIdsExtend(ids).size());
		assertEquals(2, service.listIdsExtend(ids, new Page<>()).getList().size());
		assertEquals(2, service.qryTeacherIdOfClass(ids).size());
		assertEquals(3, service.qryUserIdOfClass(ids).size());
	}
}
