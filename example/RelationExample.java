/*
 * Builds a Spring context from RelationConfig, takes the relation service bean from it, adds three
 * user-to-class relations and prints the rows read back for the user.
 */
import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.relation.config.RelationConfig;
import com.we.base.relation.param.unilateral.RelationAdd;
import com.we.base.relation.service.IRelationUnilateralBaseService;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

// puts user 1 in classes 10 to 12 and prints what is read back
public class RelationExample {

	public static void main(String[] args) {
		// Closing the context when the try ends also shuts down the embedded database made for it,
		// so each run starts empty.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(RelationConfig.class)) {
			IRelationUnilateralBaseService service = context.getBean(IRelationUnilateralBaseService.class);
			for (long classId = 10; classId <= 12; classId++) {
				RelationAdd relationAdd = new RelationAdd();
				relationAdd.setMasterId(1L);
				relationAdd.setMasterType(1);
				relationAdd.setSlaveId(classId);
				relationAdd.setSlaveType(2);
				relationAdd.setProductType(ProductTypeEnum.USER_CLASS.intKey());
				service.add(relationAdd);
			}
			// Mode 1 reads by the master side, so this prints the rows whose master is user 1 of
			// type 1.
			service.list(1L, 1, ProductTypeEnum.USER_CLASS.intKey(), 1).forEach(System.out::println);
		}
	}
}
