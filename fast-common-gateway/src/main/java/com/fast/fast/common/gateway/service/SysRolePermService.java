package com.fast.fast.common.gateway.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fast.fast.common.gateway.entity.SysRolePerm;

/**
 * <p>
 * 角色-权限表 服务类
 * </p>
 *
 */
public interface SysRolePermService extends IService<SysRolePerm> {

}
