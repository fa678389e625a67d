/*
 * Removes cached login, role and permission entries from Redis through RedisUtils. Each key is a
 * CacheConstants prefix plus a user id; the current user's id comes from StpUtil.getLoginId(),
 * other users' ids come from the caller's list, and the clear-all methods delete by prefix. Role
 * clearing deletes one key per user, permission clearing two, and login-info clearing four.
 */
package com.fast.fast.common.gateway.util;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.util.ObjectUtil;

import com.fast.fast.common.base.constant.CacheConstants;
import com.fast.fast.common.redis.util.RedisUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * auth信息清理类
 *
 */
@Component
public class ClearAuthUtils {


    /**
     * Injected by Spring; every deletion in this class goes through this helper.
     */
    @Autowired
    private RedisUtils redisUtils;

    /**
     * 清理当前登陆用户的角色信息
     *
     * @return 始终为 true
     */
    public boolean clearLoginUserRoleList() {
        // For login id 7 the key is the role prefix followed by "::7". Sa-Token's getLoginId
        // throws when no user is logged in, so nothing is deleted in that case.
        redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_ROLE_CODE_USERID + "::" + StpUtil.getLoginId());
        return true;
    }

    /**
     * 清理指定用户的角色信息
     *
     * @param userIds 清理已登陆的用户角色信息
     * @return 列表为空时返回 false，否则返回 true
     */
    public boolean clearSpecifiedUserRoleList(List<?> userIds) {
        // ObjectUtil.isEmpty treats both null and an empty list as empty, so false means no key
        // was touched.
        if (ObjectUtil.isEmpty(userIds)) {
            return false;
        }
        // Each element is joined to the key through string concatenation, so ids of any type work;
        // a duplicate id just deletes the same key again.
        userIds.forEach(o -> {
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_ROLE_CODE_USERID + "::" + o);
        });
        return true;
    }

    /**
     * 清理全部已登陆用户的角色信息
     *
     * @return 始终为 true
     */
    public boolean clearAllUserRoleList() {
        // The prefix includes "::", so the role keys of all users are removed in one call.
        redisUtils.deleteByPrefix(CacheConstants.GATEWAY_LOGIN_SYS_ROLE_CODE_USERID + "::");
        return true;
    }


    /**
     * 清理当前登陆用户的权限信息
     *
     * @return 始终为 true
     */
    public boolean clearLoginUserPermList() {
        // Permission data for a user sits under two keys, so both must go for the cache to be
        // fully cleared.
        redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_CODE_USERID + "::" + StpUtil.getLoginId());
        redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_USERID + "::" + StpUtil.getLoginId());
        return true;
    }

    /**
     * 清理指定用户的权限信息
     *
     * @param userIds 清理已登陆的用户信息
     * @return 列表为空时返回 false，否则返回 true
     */
    public boolean clearSpecifiedUserPermList(List<?> userIds) {
        if (ObjectUtil.isEmpty(userIds)) {
            return false;
        }
        userIds.forEach(o -> {
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_CODE_USERID + "::" + o);
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_USERID + "::" + o);
        });
        return true;
    }

    /**
     * 清理全部已登陆用户的权限信息
     *
     * @return 始终为 true
     */
    public boolean clearAllUserPermList() {
        redisUtils.deleteByPrefix(CacheConstants.GATEWAY_LOGIN_SYS_PERM_CODE_USERID + "::");
        redisUtils.deleteByPrefix(CacheConstants.GATEWAY_LOGIN_SYS_PERM_USERID + "::");
        return true;
    }


    /**
     * 清理当前登陆用户的全部登陆信息
     *
     * @return 始终为 true
     */
    public boolean clearLoginUserLoginInfo() {
        // The user-record prefix is used without the "::" separator, unlike the other three keys.
        redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_USER_USERID_PREFIX + StpUtil.getLoginId());
        redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_ROLE_CODE_USERID + "::" + StpUtil.getLoginId());
        redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_CODE_USERID + "::" + StpUtil.getLoginId());
        redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_USERID + "::" + StpUtil.getLoginId());
        return true;
    }

    /**
     * 清理指定用户的全部登陆信息
     *
     * @param userIds 清理已登陆的用户信息
     * @return 列表为空时返回 false，否则返回 true
     */
    public boolean clearSpecifiedUserLoginInfo(List<?> userIds) {
        if (ObjectUtil.isEmpty(userIds)) {
            return false;
        }
        userIds.forEach(o -> {
            // Deletes the same four keys as clearLoginUserLoginInfo, once for each listed id.
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_USER_USERID_PREFIX + o);
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_ROLE_CODE_USERID + "::" + o);
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_CODE_USERID + "::" + o);
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_USERID + "::" + o);
        });
        return true;
    }

}
