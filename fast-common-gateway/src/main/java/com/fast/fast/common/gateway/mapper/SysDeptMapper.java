package com.fast.fast.common.gateway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fast.fast.common.gateway.entity.SysDept;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 部门表 Mapper接口
 * </p>
 *
 */
@Mapper
public interface SysDeptMapper extends BaseMapper<SysDept> {

}
