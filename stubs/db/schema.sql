-- Stand-in of the host server's classification store (the server cannot be had here): the tables the plug-in's
-- SQL reads, with seed rows. Loaded by stubs/db/setup.sh; tests load it again to start from these rows.
drop table if exists PSMLB0, PSMLB1, PPARENT, PUNCT_DICT, PICM0, PWORKSPACEOBJECT;

-- classes and groups: ptype group, abstract or storage
create table PSMLB0 (puid varchar(32) primary key, pcid varchar(32) not null, pname varchar(64), ptype varchar(16));
-- a class's parent (pval_0 = parent class ID, pseq 1)
create table PPARENT (puid varchar(32), pseq integer, pval_0 varchar(32));
-- a class's attributes: the attribute (punct) and its column psmNN of PICM0 (pdbindex)
create table PSMLB1 (rtag_to_headeru varchar(32), punct integer, pdbindex integer, pmandatory integer default 0);
-- the attributes: name, format (0 string, 1 integer, 2 real), size, decimals, unit, key list "key=value;..."
create table PUNCT_DICT (punct integer primary key, pname varchar(64), pformat integer, psize integer, pdecimals integer, punit varchar(16), pkeylov varchar(256));
-- the classified objects (rerefu = the object's UID) and their attribute values
create table PICM0 (puid varchar(64), pid varchar(64), pcid varchar(32), rerefu varchar(64),
	psm01 varchar(128), psm02 varchar(128), psm03 varchar(128), psm04 varchar(128), psm05 varchar(128),
	psm06 varchar(128), psm07 varchar(128), psm08 varchar(128), psm09 varchar(128), psm10 varchar(128));
create table PWORKSPACEOBJECT (puid varchar(64), pobject_name varchar(128));

-- the two-argument form the given SQL uses: removes every match
create or replace function regexp_replace(text, text) returns text as $$ select regexp_replace($1, $2, '', 'g') $$ language sql immutable;

-- class IDs: a storage class's ID is its parent's and four characters
insert into PSMLB0 values
	('c_icm', 'ICM', '分类根', 'group'),
	('c_wl', 'ICM01', '物料编码', 'group'),
	('c_jgj', 'ICM0101', '紧固件', 'abstract'),
	('c_ls', 'ICM01010001', '螺栓', 'storage'),
	('c_lm', 'ICM01010002', '螺母', 'storage'),
	('c_wj', 'ICM02', '文件编码', 'group'),
	('c_tz', 'ICM020001', '图纸', 'storage'),
	('c_dz', 'ICM03', '电子件编码', 'group'),
	('c_dzq', 'ICM0301', '电阻', 'abstract'),
	('c_tpdz', 'ICM03010001', '贴片电阻', 'storage'),
	('c_mb', 'ICM04', '模板编码', 'group'),
	('c_bbmb', 'ICM040001', '报表模板', 'storage');
insert into PPARENT values
	('c_wl', 1, 'ICM'), ('c_jgj', 1, 'ICM01'), ('c_ls', 1, 'ICM0101'), ('c_lm', 1, 'ICM0101'),
	('c_wj', 1, 'ICM'), ('c_tz', 1, 'ICM02'),
	('c_dz', 1, 'ICM'), ('c_dzq', 1, 'ICM03'), ('c_tpdz', 1, 'ICM0301'),
	('c_mb', 1, 'ICM'), ('c_bbmb', 1, 'ICM04');
insert into PUNCT_DICT values
	(1001, '直径', 2, 6, 2, 'mm', null),
	(1002, '长度', 1, 4, 0, 'mm', null),
	(1003, '材质', 0, 10, 0, null, 'Q235=碳钢;304=不锈钢'),
	(1004, '规格', 0, 30, 0, null, null),
	(1005, '单位', 0, 10, 0, null, null),
	(1006, '品牌', 0, 20, 0, null, 'SIE=西门子;SCH=施耐德'),
	(1007, '阻值', 0, 10, 0, null, null),
	(2001, '文件类型', 0, 20, 0, null, null),
	(2002, '密级', 0, 10, 0, null, null);
insert into PSMLB1 values
	('c_jgj', 1003, 4, 0),
	('c_ls', 1004, 1, 1), ('c_ls', 1001, 2, 1), ('c_ls', 1002, 3, 0), ('c_ls', 1003, 4, 0), ('c_ls', 1005, 5, 0), ('c_ls', 1006, 6, 0),
	('c_lm', 1004, 1, 1), ('c_lm', 1001, 2, 0), ('c_lm', 1003, 4, 0),
	('c_tz', 2001, 1, 0), ('c_tz', 2002, 2, 0),
	('c_tpdz', 1004, 1, 1), ('c_tpdz', 1007, 2, 1),
	('c_bbmb', 1004, 1, 1), ('c_bbmb', 2001, 2, 0);

-- an item of the site data (stubs/site/items.txt) classified as a bolt
insert into PICM0 (puid, pid, pcid, rerefu, psm01, psm02, psm03, psm04, psm05, psm06) values
	('ico_it_bolt', 'WL01019999', 'ICM01010001', 'it_bolt', 'M8X20', '8', '20', 'Q235', '个', 'SIE');
insert into PWORKSPACEOBJECT values ('it_bolt', '螺栓');
