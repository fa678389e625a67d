/*
 * Supplies Sa-Token's permission and role lists by fetching one map from the gateway and returning
 * its perms or roles entry; each lookup is a separate remote call.
 */
package com.fast.fast.example;

import cn.dev33.satoken.stp.StpInterface;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * 当前登录用户的权限与角色取自网关
 */
@Component
@RequiredArgsConstructor
public class StpInterfaceImpl implements StpInterface {

    private final GatewayClient gatewayClient;

    @Override
    public List<String> getPermissionList(Object loginId, String loginType) {
        return listOf("perms");
    }

    @Override
    public List<String> getRoleList(Object loginId, String loginType) {
        return listOf("roles");
    }

    @SuppressWarnings("unchecked")
    private List<String> listOf(String name) {
        // The entry is cast unchecked to List<String>; a missing key yields null.
        return (List<String>) gatewayClient.getPermAndRole().getData().get(name);
    }
}
