CREATE DATABASE IF NOT EXISTS dictionary;
USE dictionary;
CREATE TABLE IF NOT EXISTS flexions
(
    flexion_key INT UNSIGNED NOT NULL,
    flexion_content TEXT,
    flexion_type VARCHAR(20),
    flexion_category VARCHAR(20),
    PRIMARY KEY (flexion_key)
);
CREATE INDEX IF NOT EXISTS flexions_idx ON flexions(flexion_type,flexion_category);
CREATE TABLE IF NOT EXISTS canonicalforms
(
    canonical_form_key INT UNSIGNED NOT NULL,
    canonical_form_wording VARCHAR(255),
    canonical_form_comment VARCHAR(255),
    canonical_form_gender VARCHAR(20),
    flexion_key INT UNSIGNED,
    PRIMARY KEY (canonical_form_key),
    CONSTRAINT flexion_foreign_key FOREIGN KEY (flexion_key) REFERENCES flexions(flexion_key) ON DELETE CASCADE
);
CREATE INDEX IF NOT EXISTS canonicalforms_idx ON canonicalforms(canonical_form_wording);
CREATE TABLE IF NOT EXISTS flexedforms
(
    flexed_form_key INT UNSIGNED NOT NULL,
    flexed_form_is_canonical INT UNSIGNED,
    flexed_form_wording VARCHAR(255),
    flexed_form_gender VARCHAR(20),
    flexed_form_person VARCHAR(20),
    flexed_form_number VARCHAR(20),
    flexed_form_tense VARCHAR(20),
    flexed_form_status VARCHAR(20),
    flexed_form_comment VARCHAR(255),
    canonical_form_key INT UNSIGNED,
    PRIMARY KEY (flexed_form_key),
    CONSTRAINT canonical_foreign_key FOREIGN KEY (canonical_form_key) REFERENCES canonicalforms(canonical_form_key) ON DELETE CASCADE
);
CREATE INDEX IF NOT EXISTS flexedforms_idx ON flexedforms(flexed_form_wording);
-- The words of lkparam/french/french.dic (form,lemma.CATEGORY:tense person number)
INSERT IGNORE INTO flexions VALUES
(1,'','V',''),
(2,'','N',''),
(3,'','PREP',''),
(4,'','DET',''),
(5,'','PRO',''),
(6,'','CONJC',''),
(7,'','A',''),
(8,'','ADV','');
INSERT IGNORE INTO canonicalforms VALUES
(1,'avoir','','',1),
(2,'chat','','',2),
(3,'chien','','',2),
(4,'dans','','',3),
(5,'de','','',3),
(6,'un','','',4),
(7,'dormir','','',1),
(8,'du','','',4),
(9,'elle','','',5),
(10,'et','','',6),
(11,'fermer','','',1),
(12,'ferme','','',2),
(13,'ferme','','',7),
(14,'grand','','',7),
(15,'il','','',5),
(16,'jardin','','',2),
(17,'le','','',4),
(18,'le','','',5),
(19,'maison','','',2),
(20,'manger','','',1),
(21,'ne','','',8),
(22,'noir','','',7),
(23,'pas','','',8),
(24,'pas','','',2),
(25,'petit','','',7),
(26,'souris','','',2),
(27,'sur','','',3);
INSERT IGNORE INTO flexedforms VALUES
(1,0,'a','','3','s','P','','',1),
(2,1,'chat','','','ms','','','',2),
(3,0,'chats','','','mp','','','',2),
(4,0,'chatte','','','fs','','','',2),
(5,1,'chien','','','ms','','','',3),
(6,0,'chiens','','','mp','','','',3),
(7,1,'dans','','','','','','',4),
(8,1,'de','','','','','','',5),
(9,0,'des','','','mp','','','',6),
(10,0,'dorment','','3','p','P','','',7),
(11,0,'dort','','3','s','P','','',7),
(12,1,'du','','','ms','','','',8),
(13,1,'elle','','3','fs','','','',9),
(14,1,'et','','','','','','',10),
(15,0,'ferme','','3','s','P','','',11),
(16,1,'ferme','','','fs','','','',12),
(17,1,'ferme','','','ms','','','',13),
(18,1,'grand','','','ms','','','',14),
(19,0,'grande','','','fs','','','',14),
(20,1,'il','','3','ms','','','',15),
(21,0,'ils','','3','mp','','','',15),
(22,1,'jardin','','','ms','','','',16),
(23,0,'la','','','fs','','','',17),
(24,0,'la','','3','fs','','','',18),
(25,1,'le','','','ms','','','',17),
(26,1,'le','','3','ms','','','',18),
(27,0,'les','','','mp','','','',17),
(28,0,'les','','','fp','','','',17),
(29,1,'maison','','','fs','','','',19),
(30,0,'mange','','3','s','P','','',20),
(31,0,'mangent','','3','p','P','','',20),
(32,1,'manger','','','','W','','',20),
(33,1,'ne','','','','','','',21),
(34,1,'noir','','','ms','','','',22),
(35,0,'noire','','','fs','','','',22),
(36,0,'ont','','3','p','P','','',1),
(37,1,'pas','','','','','','',23),
(38,1,'pas','','','ms','','','',24),
(39,1,'petit','','','ms','','','',25),
(40,0,'petite','','','fs','','','',25),
(41,0,'petits','','','mp','','','',25),
(42,1,'souris','','','fs','','','',26),
(43,1,'souris','','','fp','','','',26),
(44,1,'sur','','','','','','',27),
(45,1,'un','','','ms','','','',6),
(46,0,'une','','','fs','','','',6);
