/*
 * Looks up a user from the credentials in a SysUser and, on a match, fills in the names of the
 * user's posts from the user-post link table. The lookup itself is a custom mapper query. A miss
 * comes back as an error Result, and LoginServiceImpl passes its message to the client.
 */
package com.fast.fast.common.gateway.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fast.fast.common.base.entity.BaseEntity;
import com.fast.fast.common.base.vo.Result;
import com.fast.fast.common.gateway.entity.SysPost;
import com.fast.fast.common.gateway.entity.SysUser;
import com.fast.fast.common.gateway.entity.SysUserPost;
import com.fast.fast.common.gateway.mapper.SysUserMapper;
import com.fast.fast.common.gateway.service.SysPostService;
import com.fast.fast.common.gateway.service.SysUserPostService;
import com.fast.fast.common.gateway.service.SysUserService;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * 用户表 服务实现类
 */

@Service
@RequiredArgsConstructor
public class SysUserServiceImpl extends ServiceImpl<SysUserMapper, SysUser> implements SysUserService {

    /**
     * These two resolve post names: the links give post ids, and the posts give names.
     */
    private final SysUserPostService sysUserPostService;
    private final SysPostService sysPostService;

    @Override
    public Result<SysUser> getByUsernameAndPwd(SysUser sysUser) {
        // The SysUser is passed whole to the mapper; LoginServiceImpl calls this with the password
        // already MD5-hashed.
        SysUser one = this.getBaseMapper().getByUsernameAndPwd(sysUser);
        if (ObjectUtil.isEmpty(one)) return Result.error("用户名或密码错误");
        // 岗位冗余名称
        List<Long> postIds = sysUserPostService.list(Wrappers.<SysUserPost>lambdaQuery().eq(SysUserPost::getUserId, one.getId()))
                .stream().map(SysUserPost::getPostId).collect(Collectors.toList());
        // When the user has no post links, postNames stays as the mapper returned it.
        if (ObjectUtil.isNotEmpty(postIds)) {
            // Names follow the row order of the IN query, not the order of the links.
            List<String> postNames = sysPostService.list(Wrappers.<SysPost>lambdaQuery().in(BaseEntity::getId, postIds))
                    .stream().map(SysPost::getName).collect(Collectors.toList());
            one.setPostNames(postNames);
        }
        return Result.ok(one);
    }

}
