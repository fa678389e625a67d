/*
 * Resolves a user's permissions by walking user-role links, then role-permission links, then
 * enabled permission rows ordered by sort. The two public methods share that lookup and differ
 * only in shape: flat permission codes, or a list built from the root permissions with
 * TreeUtils.listNodes. Spring's cache stores both results per user id, and logout deletes those
 * entries.
 */
package com.fast.fast.common.gateway.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fast.fast.common.base.constant.CacheConstants;
import com.fast.fast.common.gateway.entity.SysPerm;
import com.fast.fast.common.gateway.entity.SysRolePerm;
import com.fast.fast.common.gateway.entity.SysUserRole;
import com.fast.fast.common.gateway.mapper.SysPermMapper;
import com.fast.fast.common.gateway.service.SysPermService;
import com.fast.fast.common.gateway.service.SysRolePermService;
import com.fast.fast.common.gateway.service.SysUserRoleService;
import com.fast.fast.common.gateway.util.TreeUtils;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 权限表 服务实现类
 */

@Service
@RequiredArgsConstructor
public class SysPermServiceImpl extends ServiceImpl<SysPermMapper, SysPerm> implements SysPermService {

    private final SysUserRoleService sysUserRoleService;
    private final SysRolePermService sysRolePermService;

    /**
     * 查询用户的权限字符平铺列表
     */
    @Override
    @Cacheable(cacheNames = CacheConstants.GATEWAY_LOGIN_SYS_PERM_CODE_USERID)
    public List<String> listPermCodesByLoginId(Long userId) {
        // The cache key is the userId argument, so each user gets one cached list, and empty lists
        // are cached too.
        List<SysPerm> sysPerms = listPermByLoginId(userId);
        if (ObjectUtil.isEmpty(sysPerms)) return CollUtil.newArrayList();
        return sysPerms.stream().map(SysPerm::getCode).collect(Collectors.toList());
    }

    @Override
    @Cacheable(cacheNames = CacheConstants.GATEWAY_LOGIN_SYS_PERM_USERID)
    public List<SysPerm> listPermObjsByLoginId(Long userId) {
        List<SysPerm> sysPerms = listPermByLoginId(userId);
        if (ObjectUtil.isEmpty(sysPerms)) return CollUtil.newArrayList();
        // Only permissions with pid 0 become top-level elements, and each is passed to
        // TreeUtils.listNodes together with the full list.
        return sysPerms.stream().filter(o -> o.getPid() == 0L).map(o -> TreeUtils.listNodes(sysPerms, o)).collect(Collectors.toList());
    }

    /**
     * Private and called through this, so it is not cached itself. Each step that finds nothing
     * returns an empty list early.
     */
    private List<SysPerm> listPermByLoginId(Long userId) {
        if (ObjectUtil.isEmpty(userId)) return CollUtil.newArrayList();
        // 查询用户对应的角色id
        List<Long> roleIds = sysUserRoleService.list(Wrappers.<SysUserRole>lambdaQuery()
                .eq(SysUserRole::getUserId,userId)).stream().map(SysUserRole::getRoleId).collect(Collectors.toList());
        if (ObjectUtil.isEmpty(roleIds)) return CollUtil.newArrayList();
        // 查询角色对应的权限id
        List<Long> permIds = sysRolePermService.list(Wrappers.<SysRolePerm>lambdaQuery()
                .in(ObjectUtil.isNotEmpty(roleIds),SysRolePerm::getRoleId,roleIds)).stream()
                .map(SysRolePerm::getPermId).collect(Collectors.toList());
        // A permission granted by several roles appears in permIds more than once, but the IN
        // query returns each row once.
        if (ObjectUtil.isEmpty(permIds)) return CollUtil.newArrayList();
        // Only rows with disabled equal to 0 are kept, sorted ascending by sort, which fixes the
        // order of both the codes and the tree roots.
        return this.list(Wrappers.<SysPerm>lambdaQuery()
                .eq(SysPerm::getDisabled,0)
                .in(CollUtil.isNotEmpty(permIds),SysPerm::getId,permIds)
                .orderByAsc(SysPerm::getSort));
    }

}
