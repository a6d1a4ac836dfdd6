-- The tables of the business layer, in their plainest form. Loaded into a new database by the
-- settings' URL (INIT=RUNSCRIPT); each statement may run again.

CREATE TABLE IF NOT EXISTS ts_cdsdtl (c_cod VARCHAR(50), c_cdslst_id VARCHAR(50), c_nam VARCHAR(200));

CREATE TABLE IF NOT EXISTS ta_dptcod (c_dptcod VARCHAR(50), c_dptnam VARCHAR(200));

CREATE TABLE IF NOT EXISTS tba_gesconman (c_gesnum VARCHAR(50), c_connam VARCHAR(100), c_mailadd VARCHAR(200),
  c_telnum VARCHAR(50), c_phonenum VARCHAR(50), c_sex VARCHAR(10), c_headship VARCHAR(100));

CREATE TABLE IF NOT EXISTS ta_regset (c_regnum VARCHAR(50), c_regnam VARCHAR(200), c_reginnnum VARCHAR(100),
  c_upregnum VARCHAR(50));

CREATE TABLE IF NOT EXISTS tba_gescod (c_gesnum VARCHAR(50), c_gesnam VARCHAR(200), c_reg VARCHAR(50));

CREATE TABLE IF NOT EXISTS ts_customformulas (c_modnum VARCHAR(50), c_colnum VARCHAR(50), c_formulasid VARCHAR(200),
  c_decimalplaces VARCHAR(10));

CREATE TABLE IF NOT EXISTS ts_formula (c_id VARCHAR(50), c_formula VARCHAR(500), c_modnum VARCHAR(50));

CREATE TABLE IF NOT EXISTS ts_moddspqry (c_modnum VARCHAR(50), c_colnum VARCHAR(50), c_clsnum VARCHAR(50),
  c_inputtyp VARCHAR(10), c_setflg VARCHAR(10), c_length VARCHAR(10));

CREATE TABLE IF NOT EXISTS ts_opt (c_optnam VARCHAR(100), c_optval VARCHAR(1000));

CREATE TABLE IF NOT EXISTS ts_optusr (c_usr_id VARCHAR(50), c_optnam VARCHAR(100), c_optval VARCHAR(1000));

-- users and logins (issue 3)
CREATE TABLE IF NOT EXISTS ts_usr (c_id VARCHAR(50));
ALTER TABLE ts_usr ADD COLUMN IF NOT EXISTS c_nam VARCHAR(100);
ALTER TABLE ts_usr ADD COLUMN IF NOT EXISTS c_curpwd VARCHAR(100);
ALTER TABLE ts_usr ADD COLUMN IF NOT EXISTS c_pwd VARCHAR(100);
ALTER TABLE ts_usr ADD COLUMN IF NOT EXISTS c_corpId VARCHAR(100);
ALTER TABLE ts_usr ADD COLUMN IF NOT EXISTS c_qywxuserid VARCHAR(100);

CREATE TABLE IF NOT EXISTS ts_usronl2 (c_usrnum VARCHAR(50), c_pdasid VARCHAR(200), c_pdadate TIMESTAMP);

-- end of users and logins

-- mail lists, flags, audit, previews (issue 4)

-- end of mail lists

-- mail store, sending, mailbox settings (issue 5)

-- end of mail store

-- products, options, permissions, module columns (issue 6)

-- end of products

-- purchase orders and stock-in (issues 7, 8)

-- end of purchase orders

-- sales contracts (issue 9)

-- end of sales contracts

-- quotations (issue 10)

-- end of quotations

-- customers (issue 11)

-- end of customers
