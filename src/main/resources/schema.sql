-- The tables of the business layer, in their plainest form. Loaded into a new database by the
-- settings' URL (INIT=RUNSCRIPT); each statement may run again.

CREATE TABLE IF NOT EXISTS ts_cdsdtl (c_cod VARCHAR(50), c_cdslst_id VARCHAR(50), c_nam VARCHAR(200));

CREATE TABLE IF NOT EXISTS ta_dptcod (c_dptcod VARCHAR(50), c_dptnam VARCHAR(200));

CREATE TABLE IF NOT EXISTS tba_gesconman (c_gesnum VARCHAR(50), c_connam VARCHAR(100),
  c_mailadd VARCHAR(200), c_telnum VARCHAR(50), c_phonenum VARCHAR(50), c_sex VARCHAR(10),
  c_headship VARCHAR(100), c_mainflg VARCHAR(10), c_myfile VARCHAR(200));

CREATE TABLE IF NOT EXISTS ta_regset (c_regnum VARCHAR(50), c_regnam VARCHAR(200), c_reginnnum VARCHAR(100),
  c_upregnum VARCHAR(50));

CREATE TABLE IF NOT EXISTS tba_gescod (c_gesnum VARCHAR(50), c_gesnam VARCHAR(200), c_reg VARCHAR(50),
  c_add VARCHAR(200), c_pos VARCHAR(200), c_tratel VARCHAR(200), c_conmbl VARCHAR(200), c_eml VARCHAR(200),
  c_ecopro VARCHAR(200), c_bnkacc VARCHAR(200), c_opnbnk VARCHAR(200), c_taxnum VARCHAR(200),
  c_hlpmrk VARCHAR(200), c_oth VARCHAR(200), c_gestyp VARCHAR(200), c_geslev VARCHAR(200),
  c_gessrc VARCHAR(200), c_gesind VARCHAR(200), c_gestrkdft VARCHAR(200), c_gestrk VARCHAR(200),
  c_ex1 VARCHAR(200), c_ex2 VARCHAR(200), c_ex3 VARCHAR(200), c_ex4 VARCHAR(200), c_ex5 VARCHAR(200),
  c_ex6 VARCHAR(200), c_ex7 VARCHAR(200), c_ex8 VARCHAR(200), c_ex9 VARCHAR(200), c_ex10 VARCHAR(200),
  c_ex11 VARCHAR(200), c_ex12 VARCHAR(200), c_ex13 VARCHAR(200), c_ex14 VARCHAR(200), c_ex15 VARCHAR(200),
  c_ex16 VARCHAR(200), c_ex17 VARCHAR(200), c_ex18 VARCHAR(200), c_ex19 VARCHAR(200), c_ex20 VARCHAR(200),
  c_ex21 VARCHAR(200), c_ex22 VARCHAR(200), c_ex23 VARCHAR(200), c_ex24 VARCHAR(200), c_ex25 VARCHAR(200),
  c_ex26 VARCHAR(200), c_ex27 VARCHAR(200), c_ex28 VARCHAR(200), c_ex29 VARCHAR(200), c_ex30 VARCHAR(200),
  c_ex31 VARCHAR(200), c_ex32 VARCHAR(200), c_web VARCHAR(200), c_gesother VARCHAR(200),
  c_conmanother VARCHAR(200), c_gestel VARCHAR(200), c_othereml VARCHAR(200), c_gesothereml VARCHAR(200),
  c_gesprop VARCHAR(200), c_audflg VARCHAR(200), c_hotges VARCHAR(200), c_priceterms VARCHAR(200),
  c_paymode VARCHAR(200), c_cursys VARCHAR(200), c_tranmode VARCHAR(200), c_destport VARCHAR(200),
  c_searchkeywords VARCHAR(200), c_concerns VARCHAR(200), c_gesnamshort VARCHAR(200), c_credit VARCHAR(200),
  c_setgesusr VARCHAR(200), c_laststfnums VARCHAR(200), c_setmrk VARCHAR(200), c_modifystfnum VARCHAR(200),
  c_setgesdat TIMESTAMP, c_modifydate TIMESTAMP, c_firsttransactiontime TIMESTAMP,
  c_firsttransactionamt NUMERIC(18,2));

CREATE TABLE IF NOT EXISTS ts_customformulas (c_modnum VARCHAR(50), c_colnum VARCHAR(50),
  c_formulasid VARCHAR(200), c_decimalplaces VARCHAR(10));

CREATE TABLE IF NOT EXISTS ts_formula (c_id VARCHAR(50), c_formula VARCHAR(500), c_modnum VARCHAR(50));

CREATE TABLE IF NOT EXISTS ts_moddspqry (c_modnum VARCHAR(50), c_colnum VARCHAR(50), c_clsnum VARCHAR(50),
  c_inputtyp VARCHAR(10), c_setflg VARCHAR(10), c_length VARCHAR(10), c_coldftnam VARCHAR(100),
  c_colcurnam VARCHAR(100), c_colenam VARCHAR(100), c_dsplbl VARCHAR(10), c_ord INT, c_qryord INT,
  c_tabnam VARCHAR(100), c_mustflg VARCHAR(10), c_datatyp VARCHAR(10), c_editflg VARCHAR(10),
  c_openflg VARCHAR(10), c_mainflg VARCHAR(10), c_cdslstid VARCHAR(50));

CREATE TABLE IF NOT EXISTS ts_opt (c_optnam VARCHAR(100), c_optval VARCHAR(1000));

CREATE TABLE IF NOT EXISTS ts_optusr (c_usr_id VARCHAR(50), c_optnam VARCHAR(100), c_optval VARCHAR(1000));

-- users and logins
CREATE TABLE IF NOT EXISTS ts_usr (c_id VARCHAR(50), c_nam VARCHAR(100), c_curpwd VARCHAR(100),
  c_pwd VARCHAR(100), c_corpId VARCHAR(100), c_qywxuserid VARCHAR(100), c_stf_id VARCHAR(50),
  c_dptcod VARCHAR(50), c_stopflg VARCHAR(10), c_dzyflg VARCHAR(10), c_gdyflg VARCHAR(10));

CREATE TABLE IF NOT EXISTS ts_usronl2 (c_usrnum VARCHAR(50), c_pdasid VARCHAR(200), c_pdadate TIMESTAMP);

-- mail lists, flags, audit, previews
CREATE TABLE IF NOT EXISTS ts_mail (c_id VARCHAR(50), c_user VARCHAR(50), c_mailadd VARCHAR(200),
  c_from VARCHAR(500), c_subject VARCHAR(1000), c_senddate TIMESTAMP, c_msg_id VARCHAR(500),
  c_bodyid VARCHAR(100), c_body VARCHAR, c_readflg VARCHAR(10), c_filenam VARCHAR(2000),
  c_folder VARCHAR(100), c_delflg VARCHAR(10), c_importflg INTEGER, c_audflg VARCHAR(10),
  c_copycc VARCHAR(2000), c_gesnum VARCHAR(50), c_gesnam VARCHAR(200), c_secretto VARCHAR(2000),
  c_sendstatus VARCHAR(10), c_resendtime INTEGER, c_ex5 VARCHAR(1000), c_direct VARCHAR(10),
  c_tasknum VARCHAR(50), c_cacheflag VARCHAR(10));

CREATE TABLE IF NOT EXISTS ts_mailbody (c_bodyid VARCHAR(100), c_body VARCHAR);

CREATE TABLE IF NOT EXISTS ts_mailrefuseUID (c_user VARCHAR(50), c_mailadd VARCHAR(200),
  c_msg_id VARCHAR(500), c_refusemail VARCHAR(500), c_senddate TIMESTAMP);

CREATE TABLE IF NOT EXISTS ts_mailusr (c_mailadd VARCHAR(200), c_cstnam VARCHAR(200), c_usr VARCHAR(50));

CREATE TABLE IF NOT EXISTS ts_auditing (c_usrid VARCHAR(50), c_type VARCHAR(10), c_audid VARCHAR(1000));

CREATE TABLE IF NOT EXISTS ts_groupmailaudit (c_audUsr VARCHAR(1000), c_pass INTEGER);

CREATE TABLE IF NOT EXISTS ts_groupmail (c_tasknum VARCHAR(50), c_tasknam VARCHAR(200), c_status VARCHAR(10),
  c_senddate TIMESTAMP);

CREATE TABLE IF NOT EXISTS tbr_gestrk (c_id VARCHAR(50), c_subjct VARCHAR(1000), c_maifrm VARCHAR(500),
  c_mailadd VARCHAR(300), c_trkdat TIMESTAMP, c_importflg INTEGER, c_direct VARCHAR(10),
  c_dtlid VARCHAR(100));

CREATE TABLE IF NOT EXISTS tbr_gestrkdtl (c_dtlid VARCHAR(100), c_dtl VARCHAR);

-- mail store, sending, mailbox settings

CREATE TABLE IF NOT EXISTS ts_mailexpand (c_id VARCHAR(50), c_messageid VARCHAR(1000));

CREATE TABLE IF NOT EXISTS ts_mailparam (c_mailadd VARCHAR(200), c_user VARCHAR(50), c_mailusr VARCHAR(200),
  c_mailpsw VARCHAR(200), c_mailsendusr VARCHAR(200), c_mailpopadd VARCHAR(200), c_mailpopport VARCHAR(10),
  c_mailpopsslflg VARCHAR(10), c_mailsmtpadd VARCHAR(200), c_mailsmtpport VARCHAR(10),
  c_mailsmtpsslflg VARCHAR(10), c_maildelflg VARCHAR(10), c_maildeldat VARCHAR(10), c_isprm VARCHAR(10),
  c_type VARCHAR(50), c_resvType VARCHAR(50), c_rechead VARCHAR(50), c_mailsentbox VARCHAR(100),
  c_mailtimelimit VARCHAR(50), c_mailjunkbox VARCHAR(100), c_listno VARCHAR(50));

CREATE TABLE IF NOT EXISTS ts_mailparamdefault (c_maildomain VARCHAR(200), c_mailpopadd VARCHAR(200),
  c_mailpopport VARCHAR(10), c_mailpopsllport VARCHAR(10), c_mailpoptlsport VARCHAR(10),
  c_mailsmtpadd VARCHAR(200), c_mailsmtpport VARCHAR(10), c_mailsmtpsllport VARCHAR(10),
  c_mailsmtptlsport VARCHAR(10), c_mailimapadd VARCHAR(200), c_mailimapport VARCHAR(10),
  c_mailimapsllport VARCHAR(10), c_mailimaptlsport VARCHAR(10), c_mailsentbox VARCHAR(100),
  c_mailjunkbox VARCHAR(100));

-- products, options, permissions, module columns

CREATE TABLE IF NOT EXISTS ts_prmgrpdtl (c_grpnum VARCHAR(50), c_typ VARCHAR(10), c_dtlnum VARCHAR(50),
  c_dtlnam VARCHAR(100));

CREATE TABLE IF NOT EXISTS ts_usrmodprm (c_usr_id VARCHAR(50), c_modnum VARCHAR(50), c_add VARCHAR(10),
  c_upddpt VARCHAR(10), c_dspdpt VARCHAR(10), c_deldpt VARCHAR(10), c_upd VARCHAR(10), c_dsp VARCHAR(10),
  c_del VARCHAR(10), c_prn VARCHAR(10), c_amt VARCHAR(10));

CREATE TABLE IF NOT EXISTS ts_qrycnd (c_modnum VARCHAR(50), c_usr_id VARCHAR(50), c_cndnam VARCHAR(100),
  c_cnd VARCHAR(2000));

CREATE TABLE IF NOT EXISTS tba_goocod (c_goonum VARCHAR(50), c_goonam VARCHAR(200), c_clsnum VARCHAR(50),
  c_gooimg VARCHAR(1000), c_gooimgpathsign VARCHAR(10), c_ex1 VARCHAR(200), c_ex2 VARCHAR(200),
  c_ex3 VARCHAR(200), c_ex31 VARCHAR(200), c_ex32 VARCHAR(200), c_ex33 VARCHAR(200), c_ex34 VARCHAR(200),
  c_ex35 VARCHAR(200), c_ex36 VARCHAR(200), c_ex37 VARCHAR(200), c_ex38 VARCHAR(200), c_ex39 VARCHAR(200),
  c_ex40 VARCHAR(200), c_ex41 VARCHAR(200), c_ex42 VARCHAR(200), c_ex43 VARCHAR(200), c_ex44 VARCHAR(200),
  c_ex45 VARCHAR(200), c_ex46 VARCHAR(200), c_ex47 VARCHAR(200), c_ex48 VARCHAR(200), c_ex49 VARCHAR(200),
  c_ex50 VARCHAR(200), c_ex51 VARCHAR(200), c_ex52 VARCHAR(200), c_ex53 VARCHAR(200), c_ex54 VARCHAR(200),
  c_ex55 VARCHAR(200), c_ex56 VARCHAR(200), c_ex57 VARCHAR(200), c_ex58 VARCHAR(200), c_ex59 VARCHAR(200),
  c_ex60 VARCHAR(200), c_estandard VARCHAR(500), c_splnam VARCHAR(200), c_splgoonum VARCHAR(50),
  c_barcod VARCHAR(50), c_egoodes VARCHAR(1000), c_goodes VARCHAR(1000), c_refsalpri NUMERIC(18,4),
  c_salpri1cursys VARCHAR(10), c_salpri2cursys VARCHAR(10), c_salpri3cursys VARCHAR(10),
  c_costcursys VARCHAR(10), c_matercost NUMERIC(18,4), c_qrcode VARCHAR(200), c_rootgoonum VARCHAR(50),
  c_mrk VARCHAR(10), c_credat TIMESTAMP, c_creman VARCHAR(100), c_updman VARCHAR(1000), c_splnum VARCHAR(50),
  c_basunt VARCHAR(50), c_othunt VARCHAR(50), c_packmode VARCHAR(100), c_perwgh NUMERIC(18,4),
  c_pervol NUMERIC(18,6), c_ex4 VARCHAR(200), c_ex5 VARCHAR(200), c_ex6 VARCHAR(200), c_ex7 VARCHAR(200),
  c_ex8 VARCHAR(200), c_ex9 VARCHAR(200), c_ex10 VARCHAR(200), c_ex11 VARCHAR(200), c_ex12 VARCHAR(200),
  c_ex13 VARCHAR(200));

CREATE TABLE IF NOT EXISTS tba_goocls (c_clsnum VARCHAR(50), c_clsnam VARCHAR(200), c_clsinnnum VARCHAR(100),
  c_shareflag VARCHAR(10), c_usrcls VARCHAR(1000));

CREATE TABLE IF NOT EXISTS tba_goocod_price (c_goonum VARCHAR(50), c_price NUMERIC(18,4));

CREATE TABLE IF NOT EXISTS tba_cursys (c_cursys VARCHAR(10), c_cursysnam VARCHAR(100),
  c_ecursysnam VARCHAR(100), c_symbol VARCHAR(10), c_exrate NUMERIC(18,6));

CREATE TABLE IF NOT EXISTS tba_splgoocod (c_splcod VARCHAR(50), c_goonum VARCHAR(50), c_cursys VARCHAR(10));

-- purchase orders and stock-in
CREATE TABLE IF NOT EXISTS ta_dptman (c_dptcod VARCHAR(50), c_manager VARCHAR(100));
CREATE TABLE IF NOT EXISTS ta_stfcod (c_stfnum VARCHAR(50), c_stfnam VARCHAR(100), c_dptcod VARCHAR(50));

CREATE TABLE IF NOT EXISTS tbt_tradeflowreg (c_flowcode VARCHAR(50), c_appurl VARCHAR(500));
CREATE TABLE IF NOT EXISTS tbt_tradeflow (c_flowcode VARCHAR(50), c_flownum VARCHAR(50),
  c_appusr VARCHAR(1000));
CREATE TABLE IF NOT EXISTS tbt_tradeappterm (c_flowcode VARCHAR(50), c_tacheseqno VARCHAR(10),
  c_appterm VARCHAR(500));

CREATE TABLE IF NOT EXISTS tbt_manufactureh (c_manunum VARCHAR(50), c_contractnum VARCHAR(50),
  c_gesnum VARCHAR(50), c_splnum VARCHAR(50), c_deptnam VARCHAR(100), c_followman VARCHAR(50),
  c_operator VARCHAR(100), c_status VARCHAR(10), c_billtype VARCHAR(10), c_leavedate TIMESTAMP,
  c_shipdate TIMESTAMP, c_billdate TIMESTAMP, c_orderdate TIMESTAMP, c_paymentdate TIMESTAMP,
  c_amt NUMERIC(18,4), c_cursys VARCHAR(10), c_exrate NUMERIC(18,6), c_rmbamt NUMERIC(18,4),
  c_overrate NUMERIC(18,6), c_exenum VARCHAR(100), c_packing VARCHAR(500), c_remark VARCHAR(2000),
  c_mark VARCHAR(2000), c_deladd VARCHAR(500), c_compnum VARCHAR(50), c_awoketerm VARCHAR(50),
  c_awagaincyc VARCHAR(50), c_filename VARCHAR(500), c_picturemark VARCHAR(200),
  c_picturemarkpath VARCHAR(200), c_picturesidemark VARCHAR(200), c_picturesidemarkpath VARCHAR(200),
  c_ex1 VARCHAR(200), c_ex2 VARCHAR(200), c_ex3 VARCHAR(200), c_ex4 VARCHAR(200), c_ex5 VARCHAR(200),
  c_ex6 VARCHAR(200), c_ex7 VARCHAR(200), c_ex8 VARCHAR(200), c_ex9 VARCHAR(200), c_ex10 VARCHAR(200),
  c_ex11 VARCHAR(200), c_ex12 VARCHAR(200), c_ex13 VARCHAR(200), c_ex14 VARCHAR(200), c_ex15 VARCHAR(200),
  c_customterms1 VARCHAR(2000), c_customterms2 VARCHAR(2000), c_customterms3 VARCHAR(2000),
  c_customterms4 VARCHAR(2000), c_customterms5 VARCHAR(2000), c_fee1 NUMERIC(18,4), c_fee2 NUMERIC(18,4),
  c_fee3 NUMERIC(18,4), c_fee4 NUMERIC(18,4), c_fee5 NUMERIC(18,4), c_fee6 NUMERIC(18,4),
  c_fee7 NUMERIC(18,4), c_fee8 NUMERIC(18,4), c_fee9 NUMERIC(18,4), c_fee10 NUMERIC(18,4));
CREATE TABLE IF NOT EXISTS tbt_manufactured (c_seqno VARCHAR(50), c_mununum VARCHAR(50),
  c_orseqno VARCHAR(50), c_songooflg VARCHAR(10), c_orderid NUMERIC(10), c_goonum VARCHAR(50),
  c_gooname VARCHAR(200), c_standard VARCHAR(500), c_estandard VARCHAR(500), c_filename VARCHAR(200),
  c_unit VARCHAR(20), c_color VARCHAR(50), c_pic VARCHAR(500), c_qty NUMERIC(18,4), c_otherqty NUMERIC(18,4),
  c_instockqty NUMERIC(18,4), c_packsize NUMERIC(18,4), c_price NUMERIC(18,4), c_amt NUMERIC(18,4),
  c_remark VARCHAR(500), c_ex13 VARCHAR(200), c_ex31 VARCHAR(200), c_ex32 VARCHAR(200), c_ex33 VARCHAR(200),
  c_ex34 VARCHAR(200), c_ex35 VARCHAR(200), c_ex36 VARCHAR(200), c_ex37 VARCHAR(200), c_ex38 VARCHAR(200),
  c_ex39 VARCHAR(200), c_ex40 VARCHAR(200), c_ex41 VARCHAR(200), c_ex42 VARCHAR(200), c_ex43 VARCHAR(200),
  c_ex44 VARCHAR(200), c_ex45 VARCHAR(200), c_ex46 VARCHAR(200), c_ex47 VARCHAR(200), c_ex48 VARCHAR(200),
  c_ex49 VARCHAR(200), c_ex50 VARCHAR(200), c_ex51 VARCHAR(200), c_ex52 VARCHAR(200), c_ex53 VARCHAR(200),
  c_ex54 VARCHAR(200), c_ex55 VARCHAR(200), c_ex56 VARCHAR(200), c_ex57 VARCHAR(200), c_ex58 VARCHAR(200),
  c_ex59 VARCHAR(200), c_ex60 VARCHAR(200));
CREATE TABLE IF NOT EXISTS tbt_manufactured_qty (c_mununum VARCHAR(50), c_seqno VARCHAR(50),
  c_goonum VARCHAR(50), c_color VARCHAR(50), c_qty NUMERIC(18,4));
CREATE TABLE IF NOT EXISTS tbs_color (c_clrid VARCHAR(50), c_clrnam VARCHAR(100));
CREATE TABLE IF NOT EXISTS tbs_goocod_clr (c_goonum VARCHAR(50), c_clrid VARCHAR(50));
CREATE TABLE IF NOT EXISTS tba_splcod (c_splnum VARCHAR(50), c_splnam VARCHAR(200), c_splnam2 VARCHAR(200));
CREATE TABLE IF NOT EXISTS tbt_exportincinfo (c_compnum VARCHAR(50), c_compnam VARCHAR(200),
  c_logo VARCHAR(200), c_signature VARCHAR(200));
CREATE TABLE IF NOT EXISTS tbt_tradealert (c_billno VARCHAR(50), c_billtype VARCHAR(10),
  c_listno NUMERIC(10), c_subject VARCHAR(200), c_execdate TIMESTAMP, c_contents VARCHAR(2000),
  c_promptdate TIMESTAMP, c_remark VARCHAR(500), c_flowflg VARCHAR(10));
CREATE TABLE IF NOT EXISTS tbt_salecontracth (c_contractnum VARCHAR(50), c_gesnum VARCHAR(200),
  c_gesnam VARCHAR(200), c_stfnum VARCHAR(200), c_subdate TIMESTAMP, c_subadd VARCHAR(200),
  c_cursys VARCHAR(200), c_amt NUMERIC(18,4), c_shipdate TIMESTAMP, c_ordernum VARCHAR(200),
  c_stfnam VARCHAR(200), c_followman VARCHAR(200), c_pricecond VARCHAR(200), c_loadport VARCHAR(200),
  c_mark VARCHAR(2000), c_destport VARCHAR(200), c_transport VARCHAR(200), c_tranship VARCHAR(200),
  c_packterms VARCHAR(2000), c_checkterms VARCHAR(2000), c_inseterms VARCHAR(2000),
  c_tranterms VARCHAR(2000), c_payterms VARCHAR(2000), c_claimterms VARCHAR(2000), c_paymode VARCHAR(200),
  c_status VARCHAR(200), c_remark VARCHAR(2000), c_ex1 VARCHAR(200), c_ex2 VARCHAR(200), c_ex3 VARCHAR(200),
  c_ex4 VARCHAR(200), c_ex5 VARCHAR(200), c_ex6 VARCHAR(200), c_ex7 VARCHAR(200), c_ex8 VARCHAR(200),
  c_ex9 VARCHAR(200), c_ex10 VARCHAR(200), c_overrate NUMERIC(18,4), c_prepayrate NUMERIC(18,4),
  c_shipfee NUMERIC(18,4), c_insurefee NUMERIC(18,4), c_otherfee NUMERIC(18,4),
  c_commisionrate NUMERIC(18,4), c_discrate NUMERIC(18,4), c_rmbamt NUMERIC(18,4), c_exrate NUMERIC(18,4),
  c_middlemun VARCHAR(200), c_filename VARCHAR(200), c_picturemark VARCHAR(200), c_sidemark VARCHAR(2000),
  c_picturesidemark VARCHAR(200), c_picturemarkpath VARCHAR(200), c_picturesidemarkpath VARCHAR(200),
  c_deptnam VARCHAR(200), c_qualityterms VARCHAR(2000), c_consiterms VARCHAR(2000),
  c_exprterms VARCHAR(2000), c_customterm1 VARCHAR(2000), c_customterm2 VARCHAR(2000),
  c_customterm3 VARCHAR(2000), c_customterm4 VARCHAR(2000), c_customterm5 VARCHAR(2000),
  c_creman VARCHAR(200), c_updman VARCHAR(200), c_upddate TIMESTAMP, c_periods NUMERIC(18,4),
  c_dptcod VARCHAR(200), c_clsnum VARCHAR(200), c_gesadd VARCHAR(200), c_conman VARCHAR(200),
  c_createdate TIMESTAMP, c_validdate TIMESTAMP, c_tradetype VARCHAR(200), c_customfees1 NUMERIC(18,4),
  c_customfees2 NUMERIC(18,4), c_customfees3 NUMERIC(18,4), c_customfees4 NUMERIC(18,4),
  c_customfees5 NUMERIC(18,4));
CREATE TABLE IF NOT EXISTS tbt_tradeflowmove (c_billno VARCHAR(50), c_flowcode VARCHAR(50),
  c_flownum VARCHAR(50), c_tacheseqno INTEGER, c_tachename VARCHAR(100), c_dptcod VARCHAR(50),
  c_flowflag VARCHAR(10), c_pendingappman VARCHAR(1000), c_movemsg VARCHAR(1000), c_appstatus VARCHAR(10),
  c_referdate TIMESTAMP);

CREATE TABLE IF NOT EXISTS tbt_instockh (c_instocknum VARCHAR(50), c_manunum VARCHAR(50),
  c_splnum VARCHAR(50), c_operator VARCHAR(50), c_billtype VARCHAR(10), c_status VARCHAR(10),
  c_balastatus VARCHAR(10), c_billdate TIMESTAMP, c_shipmentnum VARCHAR(100), c_shipmentdate TIMESTAMP,
  c_baladate TIMESTAMP, c_creatdate TIMESTAMP, c_realbilldates TIMESTAMP, c_amt NUMERIC(18,4),
  c_subscription NUMERIC(18,4), c_bamt NUMERIC(18,4), c_cursys VARCHAR(10), c_exrate NUMERIC(18,6),
  c_rmbamt NUMERIC(18,4), c_compnum VARCHAR(50), c_wahnum VARCHAR(50), c_filename VARCHAR(500),
  c_clsnum VARCHAR(50), c_remark VARCHAR(2000));
CREATE TABLE IF NOT EXISTS tbt_instockd (c_seqno VARCHAR(50), c_instocknum VARCHAR(50),
  c_orseqno VARCHAR(50), c_orderid NUMERIC(10), c_goonum VARCHAR(50), c_goonam VARCHAR(200),
  c_standard VARCHAR(500), c_filename VARCHAR(200), c_unit VARCHAR(20), c_color VARCHAR(500),
  c_pic VARCHAR(500), c_qty NUMERIC(18,4), c_price NUMERIC(18,4), c_amt NUMERIC(18,4), c_remark VARCHAR(500),
  c_ex31 VARCHAR(200), c_ex32 VARCHAR(200), c_ex33 VARCHAR(200), c_ex34 VARCHAR(200), c_ex35 VARCHAR(200),
  c_ex36 VARCHAR(200), c_ex37 VARCHAR(200), c_ex38 VARCHAR(200), c_ex39 VARCHAR(200), c_ex40 VARCHAR(200),
  c_ex41 VARCHAR(200), c_ex42 VARCHAR(200), c_ex43 VARCHAR(200), c_ex44 VARCHAR(200), c_ex45 VARCHAR(200),
  c_ex46 VARCHAR(200), c_ex47 VARCHAR(200), c_ex48 VARCHAR(200), c_ex49 VARCHAR(200), c_ex50 VARCHAR(200),
  c_ex51 VARCHAR(200), c_ex52 VARCHAR(200), c_ex53 VARCHAR(200), c_ex54 VARCHAR(200), c_ex55 VARCHAR(200),
  c_ex56 VARCHAR(200), c_ex57 VARCHAR(200), c_ex58 VARCHAR(200), c_ex59 VARCHAR(200), c_ex60 VARCHAR(200));

-- the columns of the purchase and stock-in modules (shown, open), kept once however often this runs
MERGE INTO ts_moddspqry (c_modnum,c_colnum,c_tabnam,c_colcurnam,c_dsplbl,c_ord,c_qryord,c_datatyp,c_openflg)
  KEY (c_modnum,c_colnum) VALUES
  ('T0110_desk','c_manunum',null,'询价单号','Y',1,1,'C','Y'),
  ('T0110_desk','c_gesnam',null,'客户','Y',2,2,'C','Y'),
  ('T0110_desk','c_leavedate',null,'交货日期','Y',3,3,'C','Y'),
  ('T0110_desk','c_amt',null,'金额','Y',4,4,'N','Y'),
  ('T0115_desk','c_manunum',null,'采购单号','Y',1,1,'C','Y'),
  ('T0115_desk','c_splnam',null,'供应商','Y',2,2,'C','Y'),
  ('T0115_desk','c_amt',null,'金额','Y',3,3,'N','Y'),
  ('T0115_desk','c_billdate',null,'制单日期','Y',4,4,'C','Y'),
  ('T0115_Set','c_manunum','tbt_manufactureh','采购单号','Y',1,1,'C','Y'),
  ('T0115_Set','c_splnum','tbt_manufactureh','供应商','Y',2,2,'C','Y'),
  ('T0115_Set','c_cursys','tbt_manufactureh','币种','Y',3,3,'C','Y'),
  ('T0115_Set','c_amt','tbt_manufactureh','金额','Y',4,4,'N','Y'),
  ('T0115_Set','c_leavedate','tbt_manufactureh','交货日期','Y',5,5,'C','Y'),
  ('T0115_edit','c_goonum',null,'产品编号','Y',1,1,'C','Y'),
  ('T0115_edit','c_gooname',null,'品名','Y',2,2,'C','Y'),
  ('T0115_edit','c_color',null,'颜色','Y',3,3,'C','Y'),
  ('T0115_edit','c_qty',null,'数量','Y',4,4,'N','Y'),
  ('T0115_edit','c_price',null,'单价','Y',5,5,'N','Y'),
  ('T0115_edit','c_amt',null,'金额','Y',6,6,'N','Y'),
  ('T0115_fees','c_fee1',null,'运费','Y',1,1,'N','Y'),
  ('T0115_fees','c_fee2',null,'杂费','Y',2,2,'N','Y'),
  ('T0125_desk','c_instocknum',null,'入库单号','Y',1,1,'C','Y'),
  ('T0125_desk','c_splnam',null,'供应商','Y',2,2,'C','Y'),
  ('T0125_desk','c_billdate',null,'入库日期','Y',3,3,'C','Y'),
  ('T0125_desk','c_amt',null,'金额','Y',4,4,'N','Y'),
  ('T0125_edit','c_goonum',null,'产品编号','Y',1,1,'C','Y'),
  ('T0125_edit','c_goonam',null,'品名','Y',2,2,'C','Y'),
  ('T0125_edit','c_color',null,'颜色','Y',3,3,'C','Y'),
  ('T0125_edit','c_unit',null,'单位','Y',4,4,'C','Y'),
  ('T0125_edit','c_price',null,'单价','Y',5,5,'N','Y'),
  ('T0125_edit','c_amt',null,'金额','Y',6,6,'N','Y'),
  ('T0125_edit','c_qty',null,'数量','Y',7,7,'N','Y'),
  ('Imin_desk','c_instocknum',null,'入库单号','Y',1,1,'C','Y'),
  ('Imin_desk','c_splnam',null,'供应商','Y',2,2,'C','Y'),
  ('Imin_desk','c_billdate',null,'入库日期','Y',3,3,'C','Y'),
  ('Imin_desk','c_amt',null,'金额','Y',4,4,'N','Y'),
  ('Imin_edit','c_goonum',null,'产品编号','Y',1,1,'C','Y'),
  ('Imin_edit','c_goonam',null,'品名','Y',2,2,'C','Y'),
  ('Imin_edit','c_color',null,'颜色','Y',3,3,'C','Y'),
  ('Imin_edit','c_unit',null,'单位','Y',4,4,'C','Y'),
  ('Imin_edit','c_price',null,'单价','Y',5,5,'N','Y'),
  ('Imin_edit','c_amt',null,'金额','Y',6,6,'N','Y'),
  ('Imin_edit','c_qty',null,'数量','Y',7,7,'N','Y');

-- sales contracts
CREATE TABLE IF NOT EXISTS tbt_salecontractd (c_contractnum VARCHAR(50), c_seqno NUMERIC(10),
  c_goonum VARCHAR(50), c_ciqgoonum VARCHAR(50), c_gooname VARCHAR(200), c_gooengname VARCHAR(200),
  c_gesgoonum VARCHAR(50), c_standard VARCHAR(500), c_estandard VARCHAR(500), c_filename VARCHAR(200),
  c_unit VARCHAR(20), c_qty NUMERIC(18,4), c_price NUMERIC(18,4), c_amt NUMERIC(18,4), c_pcs NUMERIC(18,4),
  c_otherqty NUMERIC(18,4), c_cubage NUMERIC(18,4), c_netweight NUMERIC(18,4), c_grossweight NUMERIC(18,4),
  c_untreadtaxamt NUMERIC(18,4), c_pic VARCHAR(500), c_ex31 VARCHAR(200), c_ex32 VARCHAR(200),
  c_ex33 VARCHAR(200), c_ex34 VARCHAR(200), c_ex35 VARCHAR(200), c_ex36 VARCHAR(200), c_ex37 VARCHAR(200),
  c_ex38 VARCHAR(200), c_ex39 VARCHAR(200), c_ex40 VARCHAR(200), c_ex41 VARCHAR(200), c_ex42 VARCHAR(200),
  c_ex43 VARCHAR(200), c_ex44 VARCHAR(200), c_ex45 VARCHAR(200), c_ex46 VARCHAR(200), c_ex47 VARCHAR(200),
  c_ex48 VARCHAR(200), c_ex49 VARCHAR(200), c_ex50 VARCHAR(200), c_ex51 VARCHAR(200), c_ex52 VARCHAR(200),
  c_ex53 VARCHAR(200), c_ex54 VARCHAR(200), c_ex55 VARCHAR(200), c_ex56 VARCHAR(200), c_ex57 VARCHAR(200),
  c_ex58 VARCHAR(200), c_ex59 VARCHAR(200), c_ex60 VARCHAR(200));
CREATE TABLE IF NOT EXISTS tbt_salecontractd_songoo (c_contractnum VARCHAR(50), c_oriseqno NUMERIC(10),
  c_orderid NUMERIC(10), c_clsnum VARCHAR(50), c_goonum VARCHAR(50), c_goonam VARCHAR(200),
  c_qty NUMERIC(18,4), c_remark VARCHAR(500));
CREATE TABLE IF NOT EXISTS tbt_costcalculator (c_billno VARCHAR(50), c_type VARCHAR(10),
  c_vataxrate NUMERIC(18,6), c_vataxamt NUMERIC(18,4), c_untreadtaxrate NUMERIC(18,6),
  c_untreadtaxamt NUMERIC(18,4), c_fee1rate NUMERIC(18,6), c_fee1amt NUMERIC(18,4), c_fee2rate NUMERIC(18,6),
  c_fee2amt NUMERIC(18,4), c_fee3rate NUMERIC(18,6), c_fee3amt NUMERIC(18,4), c_fee4rate NUMERIC(18,6),
  c_fee4amt NUMERIC(18,4), c_otherfeeFrate NUMERIC(18,6), c_otherfeeFamt NUMERIC(18,4),
  c_allfeeFrate NUMERIC(18,6), c_allfeeFamt NUMERIC(18,4), c_remarkF VARCHAR(500),
  c_allcostamt NUMERIC(18,4), c_shipfeerate NUMERIC(18,6), c_shipfeeamt NUMERIC(18,4),
  c_bankfeerate NUMERIC(18,6), c_bankfeeamt NUMERIC(18,4), c_insurefeerate NUMERIC(18,6),
  c_insurefeeamt NUMERIC(18,4), c_commisionrate NUMERIC(18,6), c_commisionamt NUMERIC(18,4),
  c_agiorate NUMERIC(18,6), c_agioamt NUMERIC(18,4), c_otherfeeSrate NUMERIC(18,6),
  c_otherfeeSamt NUMERIC(18,4), c_allfeeSrate NUMERIC(18,6), c_allfeeSamt NUMERIC(18,4),
  c_remarkS VARCHAR(500), c_allsellamt NUMERIC(18,4), c_exchangerate NUMERIC(18,6), c_gainrate NUMERIC(18,6),
  c_gainUSDamt NUMERIC(18,4), c_gainRMBamt NUMERIC(18,4), c_managefeeamt NUMERIC(18,4),
  c_sinosurefeeamt NUMERIC(18,4));
CREATE TABLE IF NOT EXISTS tbt_gatherplan (c_contractnum VARCHAR(50), c_seqno NUMERIC(10),
  c_gathertype VARCHAR(50), c_plandate TIMESTAMP, c_planamt NUMERIC(18,4), c_remark VARCHAR(500));
CREATE TABLE IF NOT EXISTS tbt_modifyrecord (c_modnum VARCHAR(50), c_billno VARCHAR(50),
  c_version VARCHAR(20), c_user VARCHAR(100), c_content VARCHAR(2000), c_modifydate TIMESTAMP);
CREATE TABLE IF NOT EXISTS tbt_salecontractalert (c_alertid NUMERIC(10), c_contractnum VARCHAR(50),
  c_topics VARCHAR(200), c_impdate TIMESTAMP, c_coare VARCHAR(2000), c_tipdate TIMESTAMP,
  c_remark VARCHAR(500), c_sharpur VARCHAR(10));
CREATE TABLE IF NOT EXISTS tbt_documentsplan (c_billno VARCHAR(50), c_billtype VARCHAR(10),
  c_seqno NUMERIC(10), c_sernum VARCHAR(50), c_title VARCHAR(200), c_body VARCHAR(2000), c_bday TIMESTAMP,
  c_eday TIMESTAMP, c_stfnam VARCHAR(100), c_stfnum VARCHAR(50), c_ex4 VARCHAR(500), c_finista VARCHAR(10));
CREATE TABLE IF NOT EXISTS tba_usrges (c_gesnum VARCHAR(50), c_stfnum VARCHAR(50), c_stfnam VARCHAR(100));
CREATE TABLE IF NOT EXISTS tba_hscod (c_hscod VARCHAR(50), c_hsnam VARCHAR(200), c_stockflg VARCHAR(10));
CREATE TABLE IF NOT EXISTS tba_compinfo (c_compnum VARCHAR(50), c_compnam VARCHAR(200));

-- quotations

CREATE TABLE IF NOT EXISTS tbt_quotationh (c_quotnum VARCHAR(50), c_type VARCHAR(10), c_status VARCHAR(10),
  c_quotdate TIMESTAMP, c_createdate TIMESTAMP, c_opername VARCHAR(100), c_stfnum VARCHAR(50),
  c_gesnam VARCHAR(200), c_gesnum VARCHAR(50), c_geslev VARCHAR(50), c_askdate TIMESTAMP,
  c_usefuldate TIMESTAMP, c_shipport VARCHAR(100), c_destport VARCHAR(100), c_paymode VARCHAR(100),
  c_payterms VARCHAR(4000), c_conveyance VARCHAR(100), c_priceterms VARCHAR(100), c_priceterms2 VARCHAR(100),
  c_cursys VARCHAR(20), c_commisionrate NUMERIC(18,6), c_discrate NUMERIC(18,6), c_amt NUMERIC(18,4),
  c_filename VARCHAR(1000), c_remark VARCHAR(4000), c_approvedate TIMESTAMP, c_approvename VARCHAR(100),
  c_approvedes VARCHAR(4000), c_gesrestoredate TIMESTAMP, c_gesrestoredes VARCHAR(4000), c_remindnd INTEGER,
  c_ex2 VARCHAR(200), c_ex3 VARCHAR(200), c_compnum VARCHAR(50), c_factoryasknum VARCHAR(50),
  c_quotgesasknum VARCHAR(50), c_exrate NUMERIC(18,6), c_rmbamt NUMERIC(18,4), c_deliverydate VARCHAR(200),
  c_mailid VARCHAR(50), c_brand VARCHAR(200), c_qualityterms VARCHAR(4000), c_checkterms VARCHAR(4000),
  c_packterms VARCHAR(4000), c_consiterms VARCHAR(4000), c_inseterms VARCHAR(4000),
  c_tranterms VARCHAR(4000), c_claimterms VARCHAR(4000), c_exprterms VARCHAR(4000),
  c_customterms1 VARCHAR(4000), c_customterms2 VARCHAR(4000), c_customterms3 VARCHAR(4000),
  c_customterms4 VARCHAR(4000), c_customterms5 VARCHAR(4000), c_offtel VARCHAR(50), c_movtel VARCHAR(50),
  c_email VARCHAR(200), c_periods INTEGER);

CREATE TABLE IF NOT EXISTS tbt_quotationd (c_quotnum VARCHAR(50), c_seqno VARCHAR(50), c_orderid INTEGER,
  c_goonum VARCHAR(50), c_gooname VARCHAR(200), c_gooengname VARCHAR(200), c_standard VARCHAR(1000),
  c_estandard VARCHAR(1000), c_filename VARCHAR(1000), c_pic VARCHAR(1000), c_unit VARCHAR(50),
  c_pcs NUMERIC(18,4), c_qty NUMERIC(18,4), c_saleprice NUMERIC(18,6), c_amt NUMERIC(18,4),
  c_cubage NUMERIC(18,6), c_netweight NUMERIC(18,4), c_grossweight NUMERIC(18,4),
  c_untreadtaxamt NUMERIC(18,4), c_remark VARCHAR(1000), c_ex31 VARCHAR(200), c_ex32 VARCHAR(200),
  c_ex33 VARCHAR(200), c_ex34 VARCHAR(200), c_ex35 VARCHAR(200), c_ex36 VARCHAR(200), c_ex37 VARCHAR(200),
  c_ex38 VARCHAR(200), c_ex39 VARCHAR(200), c_ex40 VARCHAR(200), c_ex41 VARCHAR(200), c_ex42 VARCHAR(200),
  c_ex43 VARCHAR(200), c_ex44 VARCHAR(200), c_ex45 VARCHAR(200), c_ex46 VARCHAR(200), c_ex47 VARCHAR(200),
  c_ex48 VARCHAR(200), c_ex49 VARCHAR(200), c_ex50 VARCHAR(200), c_ex51 VARCHAR(200), c_ex52 VARCHAR(200),
  c_ex53 VARCHAR(200), c_ex54 VARCHAR(200), c_ex55 VARCHAR(200), c_ex56 VARCHAR(200), c_ex57 VARCHAR(200),
  c_ex58 VARCHAR(200), c_ex59 VARCHAR(200), c_ex60 VARCHAR(200));

CREATE TABLE IF NOT EXISTS tbt_quotationd_songoo (c_quotnum VARCHAR(50), c_orderid INTEGER,
  c_goonum VARCHAR(50), c_songoonum VARCHAR(50), c_splnum VARCHAR(50), c_splnam VARCHAR(200),
  c_qty NUMERIC(18,4), c_saleprice NUMERIC(18,6), c_amt NUMERIC(18,4), c_cost NUMERIC(18,6),
  c_remark VARCHAR(1000));

CREATE TABLE IF NOT EXISTS ts_interfaceconfig (c_code VARCHAR(50), c_config VARCHAR(1000));

-- customers
-- c_firsttransactionamt is compared with '' as SQL Anywhere allows: the stand-in compares isnull(x,'') as text.
CREATE TABLE IF NOT EXISTS tbr_geslikgoo (c_gesnum VARCHAR(50), c_goo VARCHAR(50));
CREATE TABLE IF NOT EXISTS tba_gescodbank (c_gescod VARCHAR(50), c_bankname VARCHAR(200),
  c_code VARCHAR(100), c_ismajor VARCHAR(10));

