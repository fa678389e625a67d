package com.fast.fast.common.gateway.service;

import com.fast.fast.common.base.vo.Result;
import com.fast.fast.common.gateway.entity.SysUser;

import java.util.Map;

/**
 * <p>
 * 登录 服务类
 * </p>
 *
 */
public interface LoginService  {
    /**
     * 登录并获取token
     *
     * @param sysUser
     * @return
     */
    Result<Map<String,Object>> login(SysUser sysUser);

    /**
     * 退出登录
     *
     * @return
     */
    Result<?> logout();

    /**
     * 返回权限和角色
     *
     * @return
     */
    Result<?> getPermAndRole();

    /**
     * 刷新权限和角色
     *
     * @return
     */
    Result<?> refreshPermAndRole();

    /**
     * 查询在线用户
     *
     * @param sysUser
     * @return
     */
    Result<?> listOnlineUsers(SysUser sysUser);

}
