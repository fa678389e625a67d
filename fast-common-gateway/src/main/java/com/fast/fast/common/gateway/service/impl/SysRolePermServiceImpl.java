package com.fast.fast.common.gateway.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fast.fast.common.gateway.entity.SysRolePerm;
import com.fast.fast.common.gateway.mapper.SysRolePermMapper;
import com.fast.fast.common.gateway.service.SysRolePermService;

import org.springframework.stereotype.Service;

/**
 * 角色权限关联 服务实现类
 */

@Service
public class SysRolePermServiceImpl extends ServiceImpl<SysRolePermMapper, SysRolePerm> implements SysRolePermService {

}
