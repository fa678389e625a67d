package com.fast.fast.common.base.constant;

import java.time.Duration;

public interface CacheConstants {
    /**
     * redis缓存默认时间
     */
    Duration GLOBAL_REDIS_TTL = Duration.ofDays(7);

    /**
     * 验证码
     */
    String GATEWAY_LOGIN_VERIFY_CODE_PREFIX = "gateway:login:verifyCode:";

    /**
     * 登录用户：userId:sysUser
     */
    String GATEWAY_LOGIN_SYS_USER_USERID_PREFIX = "gateway:login:sysUser:userId:";

    /**
     * 登录用户：userId:SysPerm:CODE
     */
    String GATEWAY_LOGIN_SYS_PERM_CODE_USERID = "gateway:login:sysPermCode:userId";

    /**
     * 登录用户：userId:SysPerm
     */
    String GATEWAY_LOGIN_SYS_PERM_USERID = "gateway:login:sysPerm:userId";

    /**
     * 登录用户：userId:SysRole:CODE
     */
    String GATEWAY_LOGIN_SYS_ROLE_CODE_USERID = "gateway:login:sysRoleCode:userId";

    /**
     * 动态权限
     */
    String GATEWAY_SYS_PERM_DYNAMIC_PERM = "gateway:sysPerm:dynamicPerm";

    /**
     * satoken登录会话
     */
    String SATOKEN_LOGIN_SESSION = "satoken:login:session:";

    /**
     * satoken登录Token
     */
    String SATOKEN_LOGIN_TOKEN = "satoken:login:token:";
}
