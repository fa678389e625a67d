package com.fast.fast.common.gateway.util;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.util.ObjectUtil;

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


    @Autowired
    private RedisUtils redisUtils;

    /**
     * 清理当前登陆用户的角色信息
     *
     * @return 始终为 true
     */
    public boolean clearLoginUserRoleList() {
        redisUtils.delete("gateway:login:sysRoleCode:userId::" + StpUtil.getLoginId());
        return true;
    }

    /**
     * 清理指定用户的角色信息
     *
     * @param userIds 清理已登陆的用户角色信息
     * @return 列表为空时返回 false，否则返回 true
     */
    public boolean clearSpecifiedUserRoleList(List<?> userIds) {
        if (ObjectUtil.isEmpty(userIds)) {
            return false;
        }
        userIds.forEach(o -> {
            redisUtils.delete("gateway:login:sysRoleCode:userId::" + o);
        });
        return true;
    }

    /**
     * 清理全部已登陆用户的角色信息
     *
     * @return 始终为 true
     */
    public boolean clearAllUserRoleList() {
        redisUtils.deleteByPrefix("gateway:login:sysRoleCode:userId::");
        return true;
    }


    /**
     * 清理当前登陆用户的权限信息
     *
     * @return 始终为 true
     */
    public boolean clearLoginUserPermList() {
        redisUtils.delete("gateway:login:sysPermCode:userId::" + StpUtil.getLoginId());
        redisUtils.delete("gateway:login:sysPerm:userId::" + StpUtil.getLoginId());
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
            redisUtils.delete("gateway:login:sysPermCode:userId::" + o);
            redisUtils.delete("gateway:login:sysPerm:userId::" + o);
        });
        return true;
    }

    /**
     * 清理全部已登陆用户的权限信息
     *
     * @return 始终为 true
     */
    public boolean clearAllUserPermList() {
        redisUtils.deleteByPrefix("gateway:login:sysPermCode:userId::");
        redisUtils.deleteByPrefix("gateway:login:sysPerm:userId::");
        return true;
    }


    /**
     * 清理当前登陆用户的全部登陆信息
     *
     * @return 始终为 true
     */
    public boolean clearLoginUserLoginInfo() {
        redisUtils.delete("gateway:login:sysUser:userId:" + StpUtil.getLoginId());
        redisUtils.delete("gateway:login:sysRoleCode:userId::" + StpUtil.getLoginId());
        redisUtils.delete("gateway:login:sysPermCode:userId::" + StpUtil.getLoginId());
        redisUtils.delete("gateway:login:sysPerm:userId::" + StpUtil.getLoginId());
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
            redisUtils.delete("gateway:login:sysUser:userId:" + o);
            redisUtils.delete("gateway:login:sysRoleCode:userId::" + o);
            redisUtils.delete("gateway:login:sysPermCode:userId::" + o);
            redisUtils.delete("gateway:login:sysPerm:userId::" + o);
        });
        return true;
    }

}
