package com.fast.fast.common.gateway.util;

import com.fast.fast.common.gateway.entity.SysPerm;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 权限树工具类
 */
public class TreeUtils {

    /**
     * 将全部权限中 pid 为 root 的节点递归挂到 root 的 children 下
     *
     * @param all  全部权限
     * @param root 根节点
     * @return root
     */
    public static SysPerm listNodes(List<SysPerm> all, SysPerm root) {
        List<SysPerm> children = all.stream()
                .filter(o -> root.getId().equals(o.getPid()))
                .map(o -> listNodes(all, o))
                .collect(Collectors.toList());
        return root.setChildren(children);
    }
}
