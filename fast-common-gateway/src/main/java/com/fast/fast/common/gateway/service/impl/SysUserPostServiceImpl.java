package com.fast.fast.common.gateway.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fast.fast.common.gateway.entity.SysUserPost;
import com.fast.fast.common.gateway.mapper.SysUserPostMapper;
import com.fast.fast.common.gateway.service.SysUserPostService;

import org.springframework.stereotype.Service;

/**
 * 用户岗位关联 服务实现类
 */

@Service
public class SysUserPostServiceImpl extends ServiceImpl<SysUserPostMapper, SysUserPost> implements SysUserPostService {

}
