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
