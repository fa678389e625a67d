/*
 * Gives sa-token the permission codes and role codes of a login id, looked up through the
 * permission and role services. loginType is ignored, so every login type gets the same lists.
 */
package com.fast.fast.common.gateway.service.impl;

import cn.dev33.satoken.stp.StpInterface;

import com.fast.fast.common.gateway.service.SysPermService;
import com.fast.fast.common.gateway.service.SysRoleService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * 为 sa-token 提供登录用户的权限码与角色码
 */
@Component
@RequiredArgsConstructor
public class StpInterfaceImpl implements StpInterface {

    private final SysPermService sysPermService;
    private final SysRoleService sysRoleService;

    @Override
    public List<String> getPermissionList(Object loginId, String loginType) {
        // The login id is converted through toString to Long. A non-numeric id throws
        // NumberFormatException.
        return sysPermService.listPermCodesByLoginId(Long.valueOf(loginId.toString()));
    }

    @Override
    public List<String> getRoleList(Object loginId, String loginType) {
        // Same conversion as above. Roles are looked up by the same numeric id, which is passed as
        // the user id.
        return sysRoleService.listRoleCodesByUserId(Long.valueOf(loginId.toString()));
    }
}
