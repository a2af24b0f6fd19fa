-- Voucher management schema and seed over the platform's object store.

-- object types; the batch and voucher pages show them on their dashboard views
insert into nc_object_types values (9138713037713419147, 'Number Range', null);
insert into nc_object_types values (9137892150913160100, 'Generation Specification', null);
insert into nc_object_types values (9137892255313160100, 'Voucher Specification', null);
insert into nc_object_types values (9139389049213358301, 'Voucher Batch', 'view_object_id=9139379544813353706');
insert into nc_object_types values (9139379795713353919, 'Voucher', 'view_object_id=9139389049213358320');
insert into nc_object_types values (9139389049213358330, 'Voucher Payment', null);
insert into nc_object_types values (9139389049213358340, 'VOMS Configuration', null);

-- attributes
insert into nc_attributes values (9138713037713419201, 'TEXT', 'Prefix');
insert into nc_attributes values (9138713037713419206, 'NUMBER', 'First Number');
insert into nc_attributes values (9138713037713419208, 'NUMBER', 'Last Number');
insert into nc_attributes values (9138774776713443894, 'NUMBER', 'Current Number');
insert into nc_attributes values (9138773310313441721, 'REFERENCE', 'Default Number Range');
insert into nc_attributes values (9137892150913160134, 'NUMBER', 'Serial Number Length');
insert into nc_attributes values (9137892150913160110, 'NUMBER', 'Secret Code Length');
insert into nc_attributes values (9137892255313160141, 'DATE', 'Start Date');
insert into nc_attributes values (9137892255313160142, 'DATE', 'End Date');
insert into nc_attributes values (9137892255313160145, 'LIST', 'Holder Assignment');
insert into nc_attributes values (9137892255313160148, 'LIST', 'Authorization Mode');
insert into nc_attributes values (9137892720913160459, 'LIST', 'Batch State');
insert into nc_attributes values (9137892387013160322, 'TEXT', 'Batch Number');
insert into nc_attributes values (9137892720913160443, 'NUMBER', 'Quantity');
insert into nc_attributes values (9137892720913160435, 'REFERENCE', 'Generation Specification');
insert into nc_attributes values (9137892720913160437, 'REFERENCE', 'Voucher Specification');
insert into nc_attributes values (9138774387213443191, 'REFERENCE', 'Number Range');
insert into nc_attributes values (9137892720913160451, 'NUMBER', 'Activity Period');
insert into nc_attributes values (9137892720913160452, 'DATE', 'Voucher Start Date');
insert into nc_attributes values (9137892720913160453, 'DATE', 'Voucher End Date');
insert into nc_attributes values (9137892720913160454, 'DATE', 'Assign Start From');
insert into nc_attributes values (9137892720913160455, 'REFERENCE', 'Customer Account');
insert into nc_attributes values (9139389049213358302, 'LIST', 'Voucher State');
insert into nc_attributes values (9139389049213358303, 'TEXT', 'Serial Number');
insert into nc_attributes values (9139389049213358304, 'TEXT', 'Secret Code');
insert into nc_attributes values (9139389049213358305, 'REFERENCE', 'Holder');
insert into nc_attributes values (9139389049213358306, 'REFERENCE', 'Billing Account');
insert into nc_attributes values (9139389049213358307, 'TEXT', 'Subscriber Identity');
insert into nc_attributes values (9139389049213358308, 'DATE', 'Voucher End Date');
insert into nc_attributes values (9139389049213358309, 'REFERENCE', 'Consumed By');
insert into nc_attributes values (9139389049213358310, 'DATE', 'Consumption Date');
insert into nc_attributes values (9139389049213358331, 'LIST', 'Refund Payment');
insert into nc_attributes values (9139389049213358341, 'TEXT', 'Report Link');
insert into nc_attributes values (9139389049213358361, 'DATE', 'Created When');
insert into nc_attributes values (9139389049213358362, 'DATE', 'Modified When');
insert into nc_attributes values (9139389049213358363, 'TEXT', 'Last Operation Description');

-- list values
insert into nc_list_values values (9137988781813181788, 9137892720913160459, 'NEW');
insert into nc_list_values values (9138064934413204167, 9137892720913160459, 'GENERATING');
insert into nc_list_values values (9137988781813181789, 9137892720913160459, 'GENERATED');
insert into nc_list_values values (9137988781813181790, 9137892720913160459, 'ACTIVE');
insert into nc_list_values values (9139389049213358311, 9139389049213358302, 'GENERATED');
insert into nc_list_values values (9139389049213358312, 9139389049213358302, 'ACTIVE');
insert into nc_list_values values (9139389049213358313, 9139389049213358302, 'BLOCKED');
insert into nc_list_values values (9139389049213358314, 9139389049213358302, 'CONSUMED');
insert into nc_list_values values (9137892255313160146, 9137892255313160145, 'ALLOWED');
insert into nc_list_values values (9137892255313160147, 9137892255313160145, 'NOT_ALLOWED');
insert into nc_list_values values (9139389049213358332, 9139389049213358331, 'YES');
insert into nc_list_values values (9139389049213358333, 9139389049213358331, 'NO');

-- settings and the VOMS configuration
insert into nc_properties values ('nc.vm.MinSerialNumberLength', '4');
insert into nc_properties values ('nc.vm.MinSecretCodeLength', '4');
-- key of the secret codes' encryption (AES, 128 bits of the text's SHA-256)
insert into nc_properties values ('nc.vm.SecretCodeKey', 'vm-secret-code-key-0001');
insert into nc_objects values (9139389049213358342, 9139389049213358340, null, 'VOMS Configuration');
insert into nc_params(object_id, attr_id, value) values (9139389049213358342, 9139389049213358341, '/reports/voucher-batch.csv?batch_number=%batch_number%');

-- batch numbers
create sequence vm_batch_number_seq start with 100001;
create schema pkg_voucher_management;
create alias pkg_voucher_management.get_next_unique_number as '
java.math.BigDecimal next(java.sql.Connection connection) throws java.sql.SQLException {
    try (java.sql.ResultSet next = connection.createStatement().executeQuery("select vm_batch_number_seq.nextval from dual")) {
        next.next();
        return next.getBigDecimal(1);
    }
}';

-- batches and vouchers as the object store holds them; a batch without its own range uses its
-- generation specification's default range
create view vm_voucher_batch as
select o.object_id id,
    (select p.list_value_id from nc_params p where p.object_id = o.object_id and p.attr_id = 9137892720913160459) state,
    coalesce((select r.reference from nc_references r where r.object_id = o.object_id and r.attr_id = 9138774387213443191),
        (select d.reference from nc_references g, nc_references d where g.object_id = o.object_id
            and g.attr_id = 9137892720913160435 and d.object_id = g.reference and d.attr_id = 9138773310313441721)) number_range,
    (select p.value from nc_params p where p.object_id = o.object_id and p.attr_id = 9137892387013160322) batch_number,
    (select r.reference from nc_references r where r.object_id = o.object_id and r.attr_id = 9137892720913160435) generation_specification,
    (select r.reference from nc_references r where r.object_id = o.object_id and r.attr_id = 9137892720913160437) voucher_specification
from nc_objects o where o.object_type_id = 9139389049213358301;

create view vm_voucher as
select v.object_id id, v.parent_id batch_id,
    (select r.reference from nc_references r where r.object_id = v.parent_id and r.attr_id = 9137892720913160437) voucher_specification
from nc_objects v where v.object_type_id = 9139379795713353919;

-- localized texts of the checks
insert into nc_localized_strings values (9140106798513369384, 'The first number must be greater than zero.');
insert into nc_localized_strings values (9140106798513369385, 'The last number must be greater than zero.');
insert into nc_localized_strings values (9140106798513369386, 'The last number may not be less than the first number.');
insert into nc_localized_strings values (9140106798513369387, 'The numbers overlap another number range with the same prefix.');
insert into nc_localized_strings values (9140106798513369388, 'Vouchers are being generated from this number range.');
insert into nc_localized_strings values (9140106798513369391, 'The last number may not be less than the numbers already used.');
insert into nc_localized_strings values (9140106798513369392, 'The number range is in use and cannot be deleted.');
insert into nc_localized_strings values (9140106798513369402, 'A batch is generating vouchers from this number range.');
insert into nc_localized_strings values (9140106798513369403, 'No number range is defined for the batch.');
insert into nc_localized_strings values (9140106798513369405, 'The number range has not enough free numbers.');
insert into nc_localized_strings values (9140106798513369404, 'The first number has more digits than the serial number length.');
insert into nc_localized_strings values (9140106798513369393, 'The serial number length is below the minimum.');
insert into nc_localized_strings values (9140106798513369394, 'The secret code length is below the minimum.');
insert into nc_localized_strings values (9140106798513369396, 'The generation specification is used by generated batches and cannot be changed.');
insert into nc_localized_strings values (9140106798513369397, 'The generation specification is used by a batch and cannot be deleted.');
insert into nc_localized_strings values (9140106798513369382, 'The voucher specification is used by vouchers and cannot be changed.');
insert into nc_localized_strings values (9140106798513369383, 'The voucher specification is used by a batch and cannot be deleted.');
insert into nc_localized_strings values (9140106798513369398, 'A batch with this number already exists.');
insert into nc_localized_strings values (9140106798513369399, 'The quantity must be greater than zero.');
insert into nc_localized_strings values (9140106798513369400, 'The activity period may not be negative.');
insert into nc_localized_strings values (9140106798513369401, 'The activity period is longer than the vouchers are valid.');
insert into nc_localized_strings values (9140106798513369406, 'The batch is not new.');
insert into nc_localized_strings values (9140106798513369409, 'The batch has expired.');
insert into nc_localized_strings values (9140106798513369408, 'The batch is not generated.');
insert into nc_localized_strings values (9140106798513369447, 'The batch is not active.');
insert into nc_localized_strings values (9140106798513369428, 'The voucher does not exist.');
insert into nc_localized_strings values (9140106798513369419, 'The voucher is not active.');
insert into nc_localized_strings values (9140106798513369421, 'The voucher is not blocked.');
insert into nc_localized_strings values (9140106798513369418, 'Only an active voucher can be released.');
insert into nc_localized_strings values (9140106798513369411, 'Only an active voucher can be assigned.');
insert into nc_localized_strings values (9140106798513369412, 'The voucher is already assigned.');
insert into nc_localized_strings values (9140106798513369413, 'The voucher specification does not allow assigning vouchers.');
insert into nc_localized_strings values (9140106798513369417, 'Only an active voucher can be transferred.');
insert into nc_localized_strings values (9140106798513369427, 'Only an active voucher can be consumed.');
insert into nc_localized_strings values (9140106798513369437, 'The voucher has expired.');
insert into nc_localized_strings values (9140106798513369438, 'The voucher is assigned to another customer.');
insert into nc_localized_strings values (9140106798513369441, 'The voucher is not consumed.');
insert into nc_localized_strings values (9140106798513369432, 'Enter the serial number or the secret code.');
