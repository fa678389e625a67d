package com.fast.fast.common.gateway.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fast.fast.common.gateway.entity.SysDept;
import com.fast.fast.common.gateway.mapper.SysDeptMapper;
import com.fast.fast.common.gateway.service.SysDeptService;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * 部门表 服务实现类
 */

@Service
@RequiredArgsConstructor
public class SysDeptServiceImpl extends ServiceImpl<SysDeptMapper, SysDept> implements SysDeptService {

}
