CREATE TABLE IF NOT EXISTS sys_user (
    id BIGINT PRIMARY KEY, tenant_id BIGINT NOT NULL, username VARCHAR(64) NOT NULL, password VARCHAR(64) NOT NULL,
    dept_id BIGINT, status INT NOT NULL DEFAULT 0,
    version INT, create_by VARCHAR(64), create_time DATETIME, update_by VARCHAR(64), update_time DATETIME,
    UNIQUE KEY uk_tenant_username (tenant_id, username)
);
CREATE TABLE IF NOT EXISTS sys_dept (
    id BIGINT PRIMARY KEY, tenant_id BIGINT NOT NULL, name VARCHAR(64),
    version INT, create_by VARCHAR(64), create_time DATETIME, update_by VARCHAR(64), update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sys_post LIKE sys_dept;
CREATE TABLE IF NOT EXISTS sys_role (
    id BIGINT PRIMARY KEY, tenant_id BIGINT NOT NULL, code VARCHAR(64),
    version INT, create_by VARCHAR(64), create_time DATETIME, update_by VARCHAR(64), update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sys_perm (
    id BIGINT PRIMARY KEY, tenant_id BIGINT NOT NULL, pid BIGINT NOT NULL DEFAULT 0, code VARCHAR(64),
    sort INT NOT NULL DEFAULT 0, disabled INT NOT NULL DEFAULT 0,
    version INT, create_by VARCHAR(64), create_time DATETIME, update_by VARCHAR(64), update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sys_user_role (
    id BIGINT PRIMARY KEY, tenant_id BIGINT NOT NULL, user_id BIGINT NOT NULL, role_id BIGINT NOT NULL,
    version INT, create_by VARCHAR(64), create_time DATETIME, update_by VARCHAR(64), update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sys_user_post (
    id BIGINT PRIMARY KEY, tenant_id BIGINT NOT NULL, user_id BIGINT NOT NULL, post_id BIGINT NOT NULL,
    version INT, create_by VARCHAR(64), create_time DATETIME, update_by VARCHAR(64), update_time DATETIME
);
CREATE TABLE IF NOT EXISTS sys_role_perm (
    id BIGINT PRIMARY KEY, tenant_id BIGINT NOT NULL, role_id BIGINT NOT NULL, perm_id BIGINT NOT NULL,
    version INT, create_by VARCHAR(64), create_time DATETIME, update_by VARCHAR(64), update_time DATETIME
);
