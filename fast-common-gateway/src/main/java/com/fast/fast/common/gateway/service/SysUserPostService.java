package com.fast.fast.common.gateway.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fast.fast.common.gateway.entity.SysUserPost;

/**
 * <p>
 * 用户 - 岗位表 服务类
 * </p>
 *
 */
public interface SysUserPostService extends IService<SysUserPost> {

}
