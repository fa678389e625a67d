package com.fast.fast.common.gateway.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.fast.fast.common.gateway.entity.SysPost;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 岗位表 Mapper接口
 * </p>
 *
 */
@Mapper
public interface SysPostMapper extends BaseMapper<SysPost> {

}
