-- one relation table for each ProductTypeEnum constant
create table br_relation_user_user (id bigint primary key, master_id bigint, master_type int, slave_id bigint, slave_type int, product_type int,
	extend1 varchar(255), extend2 varchar(255), extend3 bigint, extend4 bigint, create_time timestamp, update_time timestamp, delete_mark boolean);
create table br_relation_user_class (id bigint primary key, master_id bigint, master_type int, slave_id bigint, slave_type int, product_type int,
	extend1 varchar(255), extend2 varchar(255), extend3 bigint, extend4 bigint, create_time timestamp, update_time timestamp, delete_mark boolean);
