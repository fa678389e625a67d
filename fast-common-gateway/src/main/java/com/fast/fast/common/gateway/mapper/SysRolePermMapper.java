package com.fast.fast.common.gateway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fast.fast.common.gateway.entity.SysRolePerm;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 角色-权限表 Mapper接口
 * </p>
 *
 */
@Mapper
public interface SysRolePermMapper extends BaseMapper<SysRolePerm> {

}
