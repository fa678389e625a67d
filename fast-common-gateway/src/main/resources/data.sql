-- 租户 1: 研发部; admin 拥有 admin 角色与全部权限, user 仅有 user 角色与 monitor 权限, disabled 已停用; 密码均为 123456 (md5)
INSERT IGNORE INTO sys_dept (id, tenant_id, name) VALUES (1, 1, '研发部');
INSERT IGNORE INTO sys_post (id, tenant_id, name) VALUES (1, 1, 'Java工程师');
INSERT IGNORE INTO sys_user (id, tenant_id, username, password, dept_id, status) VALUES
    (1, 1, 'admin', MD5('123456'), 1, 0),
    (2, 1, 'user', MD5('123456'), 1, 0),
    (3, 1, 'disabled', MD5('123456'), 1, 1);
INSERT IGNORE INTO sys_role (id, tenant_id, code) VALUES (1, 1, 'admin'), (2, 1, 'user');
INSERT IGNORE INTO sys_perm (id, tenant_id, pid, code, sort) VALUES
    (1, 1, 0, 'system', 1),
    (2, 1, 1, 'system:user', 1),
    (3, 1, 2, 'system:user:edit', 1),
    (4, 1, 0, 'monitor', 2);
INSERT IGNORE INTO sys_user_role (id, tenant_id, user_id, role_id) VALUES (1, 1, 1, 1), (2, 1, 2, 2), (3, 1, 3, 2);
INSERT IGNORE INTO sys_user_post (id, tenant_id, user_id, post_id) VALUES (1, 1, 1, 1);
INSERT IGNORE INTO sys_role_perm (id, tenant_id, role_id, perm_id) VALUES
    (1, 1, 1, 1), (2, 1, 1, 2), (3, 1, 1, 3), (4, 1, 1, 4), (5, 1, 2, 4);
