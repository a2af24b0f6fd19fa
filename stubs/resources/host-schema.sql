-- Stand-in for the platform's database schema (H2 in Oracle mode): the object store, the
-- attribute kinds, list values, object types with their properties, settings and localized texts.
create table nc_objects (object_id number primary key, object_type_id number not null, parent_id number, name varchar2(4000));
create index nc_objects_parent on nc_objects(parent_id);
create table nc_params (object_id number not null, attr_id number not null, value varchar2(4000), list_value_id number, date_value timestamp);
create index nc_params_object on nc_params(object_id);
create table nc_references (object_id number not null, attr_id number not null, reference number not null);
create index nc_references_object on nc_references(object_id);
create index nc_references_reference on nc_references(reference);
-- attr_type: TEXT, NUMBER, DATE, LIST or REFERENCE; an attribute not listed holds text
create table nc_attributes (attr_id number primary key, attr_type varchar2(20) not null, name varchar2(200));
create table nc_list_values (list_value_id number primary key, attr_id number not null, value varchar2(200));
-- properties: the object type's properties in java.util.Properties form
create table nc_object_types (object_type_id number primary key, name varchar2(200), properties varchar2(4000));
create table nc_properties (name varchar2(200) primary key, value varchar2(4000));
create table nc_localized_strings (resource_id number primary key, value varchar2(4000));
create sequence nc_object_seq start with 9160000000000000000;
create alias to_number for "com.lorbevia.platform.host.Database.toNumber";

insert into nc_attributes values (9139389049213358360, 'TEXT', 'Description');
insert into nc_object_types values (9139389049213358350, 'User', null);
insert into nc_objects values (9139389049213358351, 9139389049213358350, null, 'Administrator');
insert into nc_object_types values (9135697671913322700, 'Customer', null);
insert into nc_object_types values (9135697671913322790, 'Postpaid Billing Account', null);
insert into nc_object_types values (9135697671913322818, 'Prepaid Billing Account', null);
