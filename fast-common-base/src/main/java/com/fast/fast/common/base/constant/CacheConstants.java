package com.fast.fast.common.base.constant;

import java.time.Duration;

/**
 * 缓存key前缀
 *
 */
public interface CacheConstants {

    /**
     * 缓存失效时间
     * <p>
     * 参考 java.time.Duration
     * 命名格式 : 模块_动作_redis_超时
     */
    Duration GLOBAL_REDIS_TTL = Duration.ofDays(7);

    /*
     * Gateway模块缓存
     * */

    /**
     * 缓存权限验证码 ( value = 随机码 )
     */
    String GATEWAY_LOGIN_VERIFY_CODE_PREFIX = "gateway:login:verifyCode:";

    /**
     * 缓存用户对象 (附带用户所有信息) ( value = userTokenInfo.toString)
     *
     */
    String GATEWAY_LOGIN_SYS_USER_USERID_PREFIX = "gateway:login:sysUser:userId:";

    /**
     * 缓存用户权限编码列表 ( value = permCodes )
     */
    String GATEWAY_LOGIN_SYS_PERM_CODE_USERID = "gateway:login:sysPermCode:userId";


    /**
     * 缓存用户权限列表 ( value = perms )
     */
    String GATEWAY_LOGIN_SYS_PERM_USERID = "gateway:login:sysPerm:userId";

    /**
     * 缓存用户角色列表 ( value = roleCodes )
     */
    String GATEWAY_LOGIN_SYS_ROLE_CODE_USERID = "gateway:login:sysRoleCode:userId";

    /**
     * 动态权限
     */
    String GATEWAY_SYS_PERM_DYNAMIC_PERM = "gateway:sysPerm:dynamicPerm";

    /*
     * SaToken模块缓存
     * */

    /**
     * 缓存登录会话 ( value = session)
     */
    String SATOKEN_LOGIN_SESSION = "satoken:login:session:";

    /**
     * 缓存登录令牌 ( value = loginId )
     */
    String SATOKEN_LOGIN_TOKEN = "satoken:login:token:";
}
