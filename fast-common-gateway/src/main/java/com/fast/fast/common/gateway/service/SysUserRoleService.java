package com.fast.fast.common.gateway.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fast.fast.common.gateway.entity.SysUserRole;

/**
 * <p>
 * 用户 - 角色表 服务类
 * </p>
 *
 */
public interface SysUserRoleService extends IService<SysUserRole> {

}
