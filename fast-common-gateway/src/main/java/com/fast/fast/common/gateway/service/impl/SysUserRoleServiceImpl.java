package com.fast.fast.common.gateway.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fast.fast.common.gateway.entity.SysUserRole;
import com.fast.fast.common.gateway.mapper.SysUserRoleMapper;
import com.fast.fast.common.gateway.service.SysUserRoleService;

import org.springframework.stereotype.Service;

/**
 * 用户角色关联 服务实现类
 */

@Service
public class SysUserRoleServiceImpl extends ServiceImpl<SysUserRoleMapper, SysUserRole> implements SysUserRoleService {

}
