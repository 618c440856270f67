/*
 * Wires one embedded H2 database to a named-parameter JDBC template and a transaction manager, and
 * scans com.we for the components that use them. Both JDBC beans take the same DataSource, so
 * template calls inside a transactional method run on that transaction's connection.
 */
package com.we.base.relation.config;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.transaction.annotation.EnableTransactionManagement;

// class proxies, since list(ObjectIdParam) casts the bean to the service class
@Configuration
@ComponentScan("com.we")
@EnableTransactionManagement(proxyTargetClass = true)
public class RelationConfig {

	@Bean
	public DataSource dataSource() {
		// The unique name gives every context its own fresh database, so separate contexts share
		// no rows; schema.sql creates the tables when it is built.
		return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).generateUniqueName(true).addScript("schema.sql").build();
	}

	@Bean
	public NamedParameterJdbcTemplate namedParameterJdbcTemplate(DataSource dataSource) {
		return new NamedParameterJdbcTemplate(dataSource);
	}

	@Bean
	public DataSourceTransactionManager transactionManager(DataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}
}
