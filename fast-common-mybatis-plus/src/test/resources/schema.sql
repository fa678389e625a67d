CREATE TABLE IF NOT EXISTS demo (id BIGINT PRIMARY KEY, tenant_id BIGINT, name VARCHAR(64), version INT,
    create_by VARCHAR(64), create_time DATETIME, update_by VARCHAR(64), update_time DATETIME);
CREATE TABLE IF NOT EXISTS demo_shared LIKE demo;
DELETE FROM demo;
DELETE FROM demo_shared;
