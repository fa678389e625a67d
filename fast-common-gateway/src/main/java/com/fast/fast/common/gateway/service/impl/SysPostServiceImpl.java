package com.fast.fast.common.gateway.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fast.fast.common.gateway.entity.SysPost;
import com.fast.fast.common.gateway.mapper.SysPostMapper;
import com.fast.fast.common.gateway.service.SysPostService;

import org.springframework.stereotype.Service;

/**
 * 岗位表 服务实现类
 */

@Service
public class SysPostServiceImpl extends ServiceImpl<SysPostMapper, SysPost> implements SysPostService {

}
