package com.fast.fast.common.gateway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fast.fast.common.gateway.entity.SysPerm;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 权限表 Mapper接口
 * </p>
 *
 */
@Mapper
public interface SysPermMapper extends BaseMapper<SysPerm> {

}
