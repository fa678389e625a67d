package com.fast.fast.common.gateway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fast.fast.common.gateway.entity.SysUserRole;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 用户 - 角色表 Mapper接口
 * </p>
 *
 */
@Mapper
public interface SysUserRoleMapper extends BaseMapper<SysUserRole> {

}
