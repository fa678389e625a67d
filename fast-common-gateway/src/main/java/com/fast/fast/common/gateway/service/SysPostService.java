package com.fast.fast.common.gateway.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fast.fast.common.gateway.entity.SysPost;

/**
 * <p>
 * 岗位表 服务类
 * </p>
 *
 */
public interface SysPostService extends IService<SysPost> {

}
