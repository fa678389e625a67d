package com.fast.fast.common.gateway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fast.fast.common.gateway.entity.SysUserPost;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 用户 - 岗位表 Mapper接口
 * </p>
 *
 */
@Mapper
public interface SysUserPostMapper extends BaseMapper<SysUserPost> {

}
