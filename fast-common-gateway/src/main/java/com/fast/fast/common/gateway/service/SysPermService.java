package com.fast.fast.common.gateway.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fast.fast.common.gateway.entity.SysPerm;

import java.util.List;

/**
 * <p>
 * 权限表 服务类
 * </p>
 *
 */
public interface SysPermService extends IService<SysPerm> {
    /**
     * 查询出当前登录的用户具有的所有权限码
     *
     * @param userId
     * @return
     */
    List<String> listPermCodesByLoginId(Long userId);

    /**
     * 查询出当前登录的用户具有的所有权限
     *
     * @param userId
     * @return
     */
    List<SysPerm> listPermObjsByLoginId(Long userId);
}
