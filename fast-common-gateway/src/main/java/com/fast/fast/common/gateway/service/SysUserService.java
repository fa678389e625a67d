package com.fast.fast.common.gateway.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fast.fast.common.base.vo.Result;
import com.fast.fast.common.gateway.entity.SysUser;

/**
 * <p>
 * 用户表 服务类
 * </p>
 *
 */
public interface SysUserService extends IService<SysUser> {
    /**
     * 根据用户名和密码查询用户
     *
     * @param sysUser
     * @return
     */
    Result<SysUser> getByUsernameAndPwd(SysUser sysUser);
}
