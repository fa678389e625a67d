/*
 * Lists a user's role codes by reading the user-role links and then the matching role rows,
 * dropping roles that have no code. Spring caches the result per user id under the cache name that
 * logout clears with the cacheName::userId key.
 */
package com.fast.fast.common.gateway.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fast.fast.common.base.constant.CacheConstants;
import com.fast.fast.common.gateway.entity.SysRole;
import com.fast.fast.common.gateway.entity.SysUserRole;
import com.fast.fast.common.gateway.mapper.SysRoleMapper;
import com.fast.fast.common.gateway.service.SysRoleService;
import com.fast.fast.common.gateway.service.SysUserRoleService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 角色表 服务实现类
 */
@Service
@RequiredArgsConstructor
public class SysRoleServiceImpl extends ServiceImpl<SysRoleMapper, SysRole> implements SysRoleService {

    private final SysUserRoleService sysUserRoleService;

    /**
     * A null user id or a user with no roles yields an empty list, which is cached like any other
     * result.
     */
    @Override
    @Cacheable(cacheNames = CacheConstants.GATEWAY_LOGIN_SYS_ROLE_CODE_USERID)
    public List<String> listRoleCodesByUserId(Long userId) {
        // 为空判断
        if (ObjectUtil.isEmpty(userId)) return CollUtil.newArrayList();
        // 查询用户对应的角色id
        List<Long> roleIds = sysUserRoleService.list(Wrappers.<SysUserRole>lambdaQuery()
                .eq(SysUserRole::getUserId,userId)).stream().map(SysUserRole::getRoleId).collect(Collectors.toList());
        if (ObjectUtil.isEmpty(roleIds)) return CollUtil.newArrayList();
        // The query sets no ordering, so codes follow the order in which the database returns the
        // rows; null codes are filtered out.
        return list(Wrappers.<SysRole>lambdaQuery()
                .in(CollUtil.isNotEmpty(roleIds),SysRole::getId,roleIds)).stream()
                .map(SysRole::getCode).filter(Objects::nonNull).collect(Collectors.toList());
    }

}
