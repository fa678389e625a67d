package com.fast.fast.common.gateway.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fast.fast.common.gateway.entity.SysDept;

/**
 * <p>
 * 部门表 服务类
 * </p>
 *
 */
public interface SysDeptService extends IService<SysDept> {

}
